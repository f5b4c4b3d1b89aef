/*
 * Keeps a list of strings and a current index, and draws the rows around the current one with
 * mOffset moving them while dragging. A drag changes the index one row at a time through
 * setCurrentItem, which clamps the index and notifies the listener. The view is measured five rows
 * high and as wide as the widest text plus one row height.
 */
package com.beldeto.core.view.wheel;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滚轮：竖排显示几项文字，中间一行是选中项（画在 centerSelectDrawable 上），上下拖动换项。
 */
public class WheelView extends View {

	public static interface OnWheelChangedListener {
		void onChanged(WheelView wheel, int oldValue, int newValue);
	}

	/**
	 * The number of rows shown. The measured height is this many row heights.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private List<String> mItems = new ArrayList<String>();
	private int mCurrent;
	private Drawable mCenterDrawable;
	private OnWheelChangedListener mListener;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * The height of one row, twice the text size.
	 */
	private int mItemHeight;
	private float mLastY;
	/**
	 * How far the rows are shifted in pixels during a drag. It stays within half a row and goes
	 * back to 0 on release.
	 */
	private int mOffset;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 18 sp, scaled by the user's font size setting.
		mPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mItemHeight = (int) (mPaint.getTextSize() * 2);
	}

	public void setCenterSelectDrawable(Drawable d) {
		mCenterDrawable = d;
		invalidate();
	}

	public void setItems(List<String> items) {
		mItems = items;
		// Clamps the current index to the new list, and the listener fires if that changes it.
		// Index 30 in a 28-item list becomes 27.
		setCurrentItem(mCurrent);
		requestLayout();
		invalidate();
	}

	public void setOnWheelChangedListener(OnWheelChangedListener listener) {
		mListener = listener;
	}

	public int getCurrentItem() {
		return mCurrent;
	}

	public void setCurrentItem(int index) {
		// An empty list clamps to 0. Index 40 in a 12-item list becomes 11.
		index = Math.max(0, Math.min(index, mItems.size() - 1));
		// Nothing is notified when the index is unchanged, so setting the same index is silent.
		if (index != mCurrent) {
			int old = mCurrent;
			mCurrent = index;
			if (mListener != null) {
				mListener.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float textWidth = 0;
		for (String item : mItems) {
			textWidth = Math.max(textWidth, mPaint.measureText(item));
		}
		// Example: widest text 40px and row height 72 gives width 112 and height 360, before
		// resolveSize applies the parent's limits.
		setMeasuredDimension(resolveSize((int) textWidth + mItemHeight, widthMeasureSpec),
				resolveSize(mItemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int center = getHeight() / 2;
		if (mCenterDrawable != null) {
			// The highlight band is one row high and centred on the view.
			mCenterDrawable.setBounds(0, center - mItemHeight / 2, getWidth(), center + mItemHeight / 2);
			mCenterDrawable.draw(canvas);
		}
		int size = mItems.size();
		// Moves the baseline so the text is centred vertically on each row's midpoint.
		float baseline = -(mPaint.ascent() + mPaint.descent()) / 2;
		// Draws from row -3 to 3, one extra row past each visible end, so rows sliding in during a
		// drag already show.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = mCurrent + i;
			if (index < 0 || index >= size) {
				continue;
			}
			mPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(mItems.get(index), getWidth() / 2, center + i * mItemHeight + mOffset + baseline, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getY();
			if (getParent() != null) {
				// Stops a parent scroller from taking over vertical drags on the wheel.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			// 往下拖露出前面的项
			mOffset += (int) (ev.getY() - mLastY);
			mLastY = ev.getY();
			// Example: row height 72 and an offset that grows to 40, past 36. The offset becomes
			// -32 and the index moves up by one.
			while (mOffset > mItemHeight / 2 && mCurrent > 0) {
				mOffset -= mItemHeight;
				setCurrentItem(mCurrent - 1);
			}
			while (mOffset < -mItemHeight / 2 && mCurrent < mItems.size() - 1) {
				mOffset += mItemHeight;
				setCurrentItem(mCurrent + 1);
			}
			// At either end of the list the offset is capped at half a row, so the list cannot be
			// dragged further past its first or last item.
			mOffset = Math.max(-mItemHeight / 2, Math.min(mOffset, mItemHeight / 2));
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// On release the rows snap back to the current item. There is no fling.
			mOffset = 0;
			invalidate();
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
