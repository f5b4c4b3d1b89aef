/*
 * Changes only the height measure spec and passes the width spec through unchanged.
 */
package com.beldeto.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 不滚动的 ExpandableListView：量出全部行的高度，由外层的滚动 view 整体滚动。
 */
public class NoScrollExpandableListView extends ExpandableListView {

	public NoScrollExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The shift keeps the size inside the bits MeasureSpec keeps for size. With AT_MOST and
		// that limit, the list adds up the heights of all its rows instead of stopping at the
		// parent's height.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
