/*
 * Presets a PopupWindow as a full-width, content-height, focusable menu that closes on touches
 * outside it.
 */
package com.beldeto.zouyizou.wight;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 下拉菜单：整宽，可获焦点让列表收到点击，点外面关闭
 */
public class PopMenu extends PopupWindow {

	public PopMenu(View contentView) {
		super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Older Android releases dismiss a PopupWindow on outside touches only when it has a
		// background drawable.
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setOutsideTouchable(true);
	}
}
