/*
 * Builds a full-size white popup holding a spinning refresh icon and a hint, shown just below an
 * anchor view so that the anchor stays visible. Callers reach the icon through the public
 * imageView to attach a click handler and start the spin. Both showing and closing stop the spin,
 * so a retry that fails again shows a still icon.
 */
package com.beldeto.zouyizou.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beldeto.zouyizou.R;

/**
 * 联网失败视图：盖在标题栏下面的弹窗，点刷新图标重试
 */
public class FailedView {

	/** 刷新图标，点击时 start() 转起来 */
	public RefreshImageView imageView;
	private PopupWindow popupWindow;
	/**
	 * The popup drops down from this view on each show.
	 */
	private View anchor;

	public FailedView(Context context, View anchor) {
		this.anchor = anchor;
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER);
		content.setBackgroundColor(Color.WHITE);
		imageView = new RefreshImageView(context);
		imageView.setImageResource(R.drawable.failed_refresh);
		content.addView(imageView);
		TextView text = new TextView(context);
		text.setText("网络连接失败，点击上方图标重试");
		text.setTextColor(Color.DKGRAY);
		content.addView(text);
		// Fills the width and height it is given below the anchor.
		popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/** 显示；已显示时只停下刷新动画 */
	public void showpopwindow() {
		// Stops a spin left over from an earlier retry before showing again.
		imageView.stop();
		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(anchor);
		}
	}

	/** 关闭；没显示时什么也不做 */
	public void closePopupwindow() {
		imageView.stop();
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	public static class RefreshImageView extends ImageView {

		public RefreshImageView(Context context) {
			super(context);
		}

		public void start() {
			// Rotates about the icon's own centre, since both pivots are 0.5 of its size.
			RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			// One full turn every 800 ms, repeated until stop(), with a linear interpolator so the
			// speed is constant.
			rotate.setDuration(800);
			rotate.setRepeatCount(Animation.INFINITE);
			rotate.setInterpolator(new LinearInterpolator());
			startAnimation(rotate);
		}

		public void stop() {
			// Clearing the view animation ends the infinite rotation.
			clearAnimation();
		}
	}
}
