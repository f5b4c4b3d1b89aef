/*
 * Keeps one child view per adapter item and rebuilds them all when the adapter reports a change.
 * onMeasure adds up the children's widths, and onLayout places them left to right, records the
 * largest scroll in mMaxScroll and applies any pending selection. onTouchEvent reads drags and
 * taps: a drag moves the view through scrollToClamped, and a tap becomes performItemClick on the
 * item under the finger.
 */
package com.beldeto.core.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表：adapter 的每一项从左到右排开，左右拖动滚动，点一项调用 OnItemClickListener。
 * 项数少（上传图片的几张缩略图），所以数据一变每项都重新建出来，不做回收。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/**
	 * -1 means no pending jump. setSelectionFromLeft sets it, and the next layout uses it and
	 * clears it.
	 */
	private int mPendingPosition = -1;
	private int mPendingX;
	/**
	 * The largest allowed scrollX, recomputed on every layout. It is 0 when every item fits.
	 */
	private int mMaxScroll;
	private float mDownX, mLastX;
	private boolean mDragging;
	private int mTouchSlop;

	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Old children are dropped and each item is rebuilt with a null convertView, so
			// adapter views are never reused.
			removeAllViewsInLayout();
			for (int i = 0; i < mAdapter.getCount(); i++) {
				View child = mAdapter.getView(i, null, HorizontalListView.this);
				// Index -1 appends the child. preventRequestLayout is true because a single
				// requestLayout follows the loop.
				addViewInLayout(child, -1, child.getLayoutParams(), true);
			}
			requestLayout();
			invalidate();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter;
		// Calling onChanged right after registering builds the children at once instead of waiting
		// for the first data change. adapter must not be null.
		adapter.registerDataSetObserver(mObserver);
		mObserver.onChanged();
	}

	@Override
	public View getSelectedView() {
		// No selection is tracked, so there is never a selected view.
		return null;
	}

	@Override
	public void setSelection(int position) {
		setSelectionFromLeft(position, 0);
	}

	/** 滚动到第 position 项离左边 x 像素处（到头时停在两端） */
	public void setSelectionFromLeft(int position, int x) {
		mPendingPosition = position;
		mPendingX = x;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int padV = getPaddingTop() + getPaddingBottom();
		int width = 0, height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = child.getLayoutParams();
			// A fixed child width is kept. wrap_content and match_parent children get UNSPECIFIED
			// and take their natural width, because there is no parent width in a scrolling row
			// for them to fill.
			int ws = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			// Child height follows this view's height spec, less vertical padding, and the child's
			// own lp.height.
			child.measure(ws, getChildMeasureSpec(heightMeasureSpec, padV, lp.height));
			width += child.getMeasuredWidth();
			height = Math.max(height, child.getMeasuredHeight());
		}
		// resolveSize limits the total content width to what the parent allows. Anything wider is
		// reached by scrolling.
		setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height + padV, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
		// Example: three items 200px wide, no padding, view 450px wide. left ends at 600, so
		// mMaxScroll is 150.
		mMaxScroll = Math.max(0, left + getPaddingRight() - (r - l));
		int x = getScrollX();
		if (mPendingPosition >= 0 && mPendingPosition < getChildCount()) {
			// Scrolls so the item's left edge sits mPendingX pixels right of the left padding. An
			// item at left 400 with padding 0 and x 50 gives 350, which is then clamped to
			// mMaxScroll.
			x = getChildAt(mPendingPosition).getLeft() - getPaddingLeft() - mPendingX;
		}
		// The request is cleared even when the position is out of range, so it cannot be applied
		// again on a later layout.
		mPendingPosition = -1;
		// Clamping on every layout keeps the scroll valid after items are removed or get narrower.
		scrollToClamped(x);
	}

	private void scrollToClamped(int x) {
		scrollTo(Math.max(0, Math.min(x, mMaxScroll)), 0);
	}

	/** 项本身不接收点击，所以触摸都到这里：横向拖过一段就滚动，否则松手时点中那一项 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag starts only after horizontal travel beyond the touch slop. The parent is then
			// told not to intercept, so an outer scroller cannot take the gesture.
			if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (mDragging) {
				// Moving the finger left raises scrollX. A move from x 300 to x 280 adds 20.
				scrollToClamped(getScrollX() + (int) (mLastX - ev.getX()));
			}
			mLastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
			if (!mDragging) {
				// Converts the tap to content coordinates, because children keep their layout
				// positions while the view scrolls.
				int x = (int) ev.getX() + getScrollX();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight()) {
						performItemClick(child, i, mAdapter.getItemId(i));
						break;
					}
				}
			}
			break;
		}
		// Every event is consumed, DOWN included, so the MOVE and UP events of the gesture keep
		// arriving here.
		return true;
	}
}
