package com.beldeto.core.pullrefresh;

import java.text.SimpleDateFormat;
import java.util.Date;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldeto.core.R;

/**
 * 下拉刷新的外壳：上面是 pull_to_refresh_header，下面是可刷新的 view。
 * 在顶部往下拉过头部高度后松手调用 onHeaderRefresh()。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static interface OnRefreshListener {
		void onHeaderRefresh();

		void onFooterRefresh();
	}

	private static final int DONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;

	protected OnRefreshListener mOnRefreshListener;
	protected T mRefreshableView;
	private View mHeader;
	private ImageView mHeaderImage;
	private View mHeaderProgress;
	private TextView mHeaderText;
	private TextView mHeaderUpdatedAt;
	private int mHeaderHeight;
	private int mState = DONE;
	private float mDownY;
	private int mTouchSlop;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeader = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
		mHeaderImage = (ImageView) mHeader.findViewById(R.id.pull_to_refresh_image);
		mHeaderProgress = mHeader.findViewById(R.id.pull_to_refresh_progress);
		mHeaderText = (TextView) mHeader.findViewById(R.id.pull_to_refresh_text);
		mHeaderUpdatedAt = (TextView) mHeader.findViewById(R.id.pull_to_refresh_updated_at);
		mHeader.measure(0, 0);
		mHeaderHeight = mHeader.getMeasuredHeight();
		addView(mHeader, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.FILL_PARENT, 0, 1));
		setState(DONE, 0);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 可刷新的 view 是否已经在最顶端 */
	protected abstract boolean isReadyForPull();

	/** 列表底部的“加载更多”回到空闲状态 */
	protected abstract void onFooterRefreshComplete();

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	protected boolean isHeaderRefreshing() {
		return mState == REFRESHING;
	}

	/** 一次加载结束：头部收起，底部恢复 */
	public void onRefreshComplete() {
		if (mState == REFRESHING) {
			mHeaderUpdatedAt.setText("更新于: " + new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
		}
		setState(DONE, 0);
		onFooterRefreshComplete();
	}

	private void setState(int state, int pull) {
		mState = state;
		mHeaderProgress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		mHeaderImage.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
		mHeaderImage.setRotation(state == RELEASE ? 180 : 0);
		if (state == RELEASE) {
			mHeaderText.setText("松开刷新");
		} else if (state == REFRESHING) {
			mHeaderText.setText("正在刷新...");
		} else {
			mHeaderText.setText("下拉刷新");
		}
		int top = state == DONE ? -mHeaderHeight : state == REFRESHING ? 0 : pull - mHeaderHeight;
		mHeader.setPadding(0, top, 0, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			return mState != REFRESHING && ev.getY() - mDownY > mTouchSlop && isReadyForPull();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mState == REFRESHING) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			return isReadyForPull();
		case MotionEvent.ACTION_MOVE:
			// 拉动距离减半，拉过头部高度即可松手刷新
			int pull = Math.max(0, (int) (ev.getY() - mDownY) / 2);
			setState(pull >= mHeaderHeight ? RELEASE : PULL, pull);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mState == RELEASE && ev.getAction() == MotionEvent.ACTION_UP) {
				setState(REFRESHING, 0);
				if (mOnRefreshListener != null) {
					mOnRefreshListener.onHeaderRefresh();
				}
			} else {
				setState(DONE, 0);
			}
			return true;
		}
		return false;
	}
}
