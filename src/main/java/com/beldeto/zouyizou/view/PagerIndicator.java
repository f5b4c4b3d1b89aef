/*
 * Custom view that draws totalPage dots in a row, centred in its bounds, with the dot at index
 * currentPage drawn from a second drawable. Changes to the default drawable or the page count call
 * requestLayout because they change the size; the current drawable and current page only need a
 * redraw. The default drawable must be set before the first measure or draw, since both read its
 * intrinsic size.
 */
package com.beldeto.zouyizou.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 分页指示点：共 totalPage 个点，当前页用 current 图，其余用 default 图
 */
public class PagerIndicator extends View {

	private Drawable defaultDrawable;
	private Drawable currentDrawable;
	private int totalPage;
	private int currentPage;

	public PagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDefaultResource(int resId) {
		defaultDrawable = getResources().getDrawable(resId);
		requestLayout();
	}

	public void setCurrentResource(int resId) {
		currentDrawable = getResources().getDrawable(resId);
		invalidate();
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
		requestLayout();
		invalidate();
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
		invalidate();
	}

	/** 点的宽高取 default 图的大小，点与点之间隔一个点宽 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Dots and gaps are equally wide, so n dots take 2n−1 widths: 3 dots of 10 px need 50 px
		// plus padding.
		int width = totalPage > 0 ? defaultDrawable.getIntrinsicWidth() * (totalPage * 2 - 1) : 0;
		setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(defaultDrawable.getIntrinsicHeight() + getPaddingTop() + getPaddingBottom(),
						heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = defaultDrawable.getIntrinsicWidth();
		int h = defaultDrawable.getIntrinsicHeight();
		// Centres the row: in a 100 px wide view, 3 dots of 10 px start at x = (100 − 50) / 2 =
		// 25.
		int x = (getWidth() - w * (totalPage * 2 - 1)) / 2;
		int y = (getHeight() - h) / 2;
		for (int i = 0; i < totalPage; i++) {
			// A currentPage outside 0 to totalPage−1 highlights no dot.
			Drawable d = i == currentPage ? currentDrawable : defaultDrawable;
			d.setBounds(x, y, x + w, y + h);
			d.draw(canvas);
			// Steps one dot plus one gap, so with the example above dots start at 25, 45 and 65.
			x += w * 2;
		}
	}
}
