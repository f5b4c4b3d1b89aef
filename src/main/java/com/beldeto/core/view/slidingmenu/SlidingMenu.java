/*
 * Holds two FrameLayouts: mBehind with the menu and mAbove with the activity content. mPercent,
 * from 0 to 1, sets how far mAbove is moved across. setPercent applies it and is called both by
 * the animator and by layout. On touch, onInterceptTouchEvent records the DOWN point and decides
 * mCanDrag, and then swipe flips mShowing and animates once the drag passes the slop. drawChild
 * clips and darkens the menu, and dispatchDraw adds a shadow at the content edge.
 */
package com.beldeto.core.view.slidingmenu;

import java.util.ArrayList;
import java.util.List;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：菜单在下面（behind），活动的内容在上面（above），打开时内容向旁边滑开。
 * attachToActivity 把活动的内容移进来，本 view 留在活动窗口的 content 里，
 * 所以 findViewById 和 FragmentManager 仍能找到菜单里的 id。
 */
public class SlidingMenu extends ViewGroup {

	/**
	 * Lets callers move or scale the menu canvas as it opens. percentOpen runs from 0 (closed) to
	 * 1 (open).
	 */
	public static interface CanvasTransformer {
		void transformCanvas(Canvas canvas, float percentOpen);
	}

	/**
	 * Called when an opening animation ends with the menu fully open.
	 */
	public static interface OnOpenedListener {
		void onOpened();
	}

	private FrameLayout mBehind;
	private FrameLayout mAbove;
	private View mMenu;
	private int mMode; // 0 菜单在左，1 在右
	private int mTouchModeAbove; // 0 从边缘滑出，1 整个内容上都能滑出
	/**
	 * -1 means the width comes from the offset. A value from setBehindWidthRes overrides the
	 * offset.
	 */
	private int mBehindWidth = -1;
	private int mBehindOffset;
	private Drawable mShadow;
	private int mShadowWidth;
	private float mFadeDegree;
	private Paint mFadePaint = new Paint();
	private CanvasTransformer mTransformer;
	private OnOpenedListener mOpenedListener;
	/**
	 * A horizontal drag that starts on one of these views does not open the menu.
	 */
	private List<View> mIgnoredViews = new ArrayList<View>();

	/**
	 * 0 is closed and 1 is open. It is the fraction of the menu width by which the content is
	 * moved.
	 */
	private float mPercent;
	/**
	 * The target state. It is set when an animation starts, so it tells where the menu is going
	 * rather than where it is now.
	 */
	private boolean mShowing;
	private ValueAnimator mAnimator;
	private float mDownX, mDownY;
	/**
	 * Whether the current gesture may still toggle the menu. It is cleared after one toggle, so
	 * one drag toggles at most once.
	 */
	private boolean mCanDrag;
	private int mTouchSlop;
	/**
	 * The edge strip, 48 dp wide, where a touch can start opening the menu in edge mode.
	 */
	private int mMargin;

	public SlidingMenu(Context context) {
		super(context);
		mBehind = new FrameLayout(context);
		mAbove = new FrameLayout(context);
		// mBehind is added first so it draws below mAbove.
		addView(mBehind);
		addView(mAbove);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mMargin = (int) (48 * getResources().getDisplayMetrics().density);
		// Starts closed, with the menu invisible.
		setPercent(0);
	}

	/** 把活动现有的内容移到菜单上面；slideStyle 1 表示滑动内容（标题栏是各页面自己的） */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// Always takes index 0, because each removal moves the remaining children down one place.
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeView(child);
			mAbove.addView(child);
		}
		TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
		// Gives the content the window background, so the menu does not show through see-through
		// parts of the content while it slides.
		mAbove.setBackgroundDrawable(a.getDrawable(0));
		a.recycle();
		// This view goes into the now-empty content frame, so findViewById on the activity still
		// reaches both the moved content and the menu.
		content.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutResId) {
		mBehind.removeAllViews();
		// Inflated against mBehind but not attached, so the layout's params are built as
		// FrameLayout params.
		mMenu = LayoutInflater.from(getContext()).inflate(layoutResId, mBehind, false);
		mBehind.addView(mMenu);
	}

	public View getMenu() {
		return mMenu;
	}

	public void setMode(int mode) {
		mMode = mode;
		requestLayout();
	}

	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	public void setTouchModeBehind(int mode) {
		// 菜单打开时只在露出的内容上拖回或点回（MARGIN），这是唯一的方式
	}

	/** 菜单打开后内容还露出的宽度 */
	public void setBehindOffset(int px) {
		mBehindOffset = px;
		// Resets any width set through setBehindWidthRes, so whichever of the two setters runs
		// last decides the menu width.
		mBehindWidth = -1;
		requestLayout();
	}

	public void setBehindOffsetRes(int resId) {
		setBehindOffset(getResources().getDimensionPixelSize(resId));
	}

	public void setBehindWidthRes(int resId) {
		mBehindWidth = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	public void setShadowWidthRes(int resId) {
		mShadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		mShadow = getResources().getDrawable(resId);
		invalidate();
	}

	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
	}

	public void setBehindCanvasTransformer(CanvasTransformer transformer) {
		mTransformer = transformer;
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		mOpenedListener = listener;
	}

	/** 在这些 view 上的横向拖动不打开菜单 */
	public void addIgnoredView(View v) {
		mIgnoredViews.add(v);
	}

	public void showMenu() {
		animateTo(true);
	}

	public void showContent() {
		animateTo(false);
	}

	public void toggle() {
		animateTo(!mShowing);
	}

	public boolean isMenuShowing() {
		return mShowing;
	}

	private void animateTo(boolean open) {
		mShowing = open;
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		// The animation starts from the current mPercent, so reversing halfway continues from that
		// point instead of jumping. It lasts 250 ms.
		mAnimator = ValueAnimator.ofFloat(mPercent, open ? 1f : 0f);
		mAnimator.setDuration(250);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setPercent((Float) animation.getAnimatedValue());
			}
		});
		mAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Checks mShowing because a later toggle may have changed the target before this
				// animation ended.
				if (mShowing && mPercent == 1f && mOpenedListener != null) {
					mOpenedListener.onOpened();
				}
			}
		});
		mAnimator.start();
	}

	private void setPercent(float percent) {
		mPercent = percent;
		// Example: menu 300px wide at percent 0.5. In left mode the content moves 150px right, and
		// in right mode 150px left.
		mAbove.setTranslationX((mMode == 0 ? 1 : -1) * percent * mBehind.getWidth());
		// At 0 the menu is INVISIBLE, so it neither draws nor receives touches under the closed
		// content.
		mBehind.setVisibility(percent > 0 ? VISIBLE : INVISIBLE);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(w, h);
		// Example: width 1080 and offset 200 with no explicit width gives a menu 880px wide.
		int menuWidth = mBehindWidth >= 0 ? mBehindWidth : w - mBehindOffset;
		// The content always fills the whole view. It is moved across, not resized.
		mAbove.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		mBehind.measure(MeasureSpec.makeMeasureSpec(Math.max(0, menuWidth), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l;
		int menuWidth = mBehind.getMeasuredWidth();
		// Left mode puts the menu against the left edge, and right mode against the right edge.
		int left = mMode == 0 ? 0 : w - menuWidth;
		mAbove.layout(0, 0, w, b - t);
		mBehind.layout(left, 0, left + menuWidth, b - t);
		// The translation is reapplied because it is percent times the menu width, and that width
		// may have just changed.
		setPercent(mPercent);
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		if (child != mBehind) {
			return super.drawChild(canvas, child, drawingTime);
		}
		canvas.save();
		// Clips to the menu's own bounds, so a transformer that scales or moves the canvas cannot
		// draw over the content.
		canvas.clipRect(mBehind.getLeft(), 0, mBehind.getRight(), getHeight());
		if (mTransformer != null) {
			mTransformer.transformCanvas(canvas, mPercent);
		}
		boolean more = super.drawChild(canvas, child, drawingTime);
		canvas.restore();
		// 没打开时菜单暗，越开越亮
		mFadePaint.setColor(Color.argb((int) (255 * mFadeDegree * (1 - mPercent)), 0, 0, 0));
		// Drawn after restore, so the dark layer is not affected by the transformer but still
		// covers the menu's full bounds.
		canvas.drawRect(mBehind.getLeft(), 0, mBehind.getRight(), getHeight(), mFadePaint);
		return more;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The shadow is drawn after the children, so it sits above both the menu and the content.
		super.dispatchDraw(canvas);
		if (mShadow != null && mPercent > 0) {
			// The content is laid out at x 0, so its translation is its left edge. At 300 in left
			// mode the shadow spans 300 - mShadowWidth to 300.
			int left = (int) mAbove.getTranslationX();
			if (mMode == 0) {
				mShadow.setBounds(left - mShadowWidth, 0, left, getHeight());
			} else {
				// In right mode the content's right edge is its translation plus the view width.
				mShadow.setBounds(left + getWidth(), 0, left + getWidth() + mShadowWidth, getHeight());
			}
			mShadow.draw(canvas);
		}
	}

	/**
	 * x is in this view's coordinates, and the content's hit range moves with its translation.
	 */
	private boolean onContent(float x) {
		float left = mAbove.getTranslationX();
		return x >= left && x < left + mAbove.getWidth();
	}

	private boolean isIgnored(MotionEvent ev) {
		int[] me = new int[2];
		int[] other = new int[2];
		getLocationOnScreen(me);
		for (View v : mIgnoredViews) {
			v.getLocationOnScreen(other);
			// Converts the event point from this view's coordinates into v's coordinates, using
			// both views' screen positions.
			float x = ev.getX() + me[0] - other[0];
			float y = ev.getY() + me[1] - other[1];
			// Views that are not shown do not block dragging.
			if (v.isShown() && x >= 0 && x < v.getWidth() && y >= 0 && y < v.getHeight()) {
				return true;
			}
		}
		return false;
	}

	/** 横向滑过一段（关着时朝打开的方向，开着时朝关上的方向）就打开或关上菜单 */
	private boolean swipe(MotionEvent ev) {
		// The sign flips in right mode, so a positive dx always points in the opening direction.
		float dx = (ev.getX() - mDownX) * (mMode == 0 ? 1 : -1);
		// The move must pass the slop and be more horizontal than vertical. Example in left mode
		// with slop 16: closed, 40px right and 10px down opens the menu; open, a leftward move is
		// needed.
		boolean swiped = mCanDrag && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)
				&& (mShowing ? dx < 0 : dx > 0);
		if (swiped) {
			// Cleared before animating, so later moves in the same gesture do not toggle again.
			mCanDrag = false;
			animateTo(!mShowing);
		}
		return swiped;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
			if (mShowing) {
				// 菜单打开时，点在露出的内容上由这里处理
				mCanDrag = onContent(mDownX);
				// Returning true takes the whole gesture, so taps on the exposed content do not
				// reach the content's views while the menu is open.
				return mCanDrag;
			}
			// When closed, a drag may start anywhere in full mode or inside the 48 dp edge strip,
			// but not on an ignored view. Returning false lets children still get the DOWN; the
			// gesture is taken only on a qualifying MOVE.
			mCanDrag = !isIgnored(ev)
					&& (mTouchModeAbove == 1 || (mMode == 0 ? mDownX < mMargin : mDownX > getWidth() - mMargin));
			return false;
		}
		// Only MOVE can start interception here. UP and CANCEL never do.
		return ev.getAction() == MotionEvent.ACTION_MOVE && swipe(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Claims the gesture only when a drag may follow. Returning false makes the rest of
			// the gesture go elsewhere.
			return mCanDrag;
		}
		// swipe runs on every event first. A tap closes the menu only when no swipe toggled it
		// during this UP.
		if (!swipe(ev) && ev.getAction() == MotionEvent.ACTION_UP && mCanDrag && mShowing) {
			// 点一下露出的内容关上菜单
			showContent();
		}
		// Every event after DOWN is consumed.
		return true;
	}
}
