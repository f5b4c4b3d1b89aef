package com.beldeto.core.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beldeto.core.R;

/**
 * 带下拉刷新和底部“加载更多”的 ListView：上面是 pull_to_refresh_header，在顶部往下拉过头部高度后松手调用
 * onHeaderRefresh()；滚到底停下或点底部时调用 onFooterRefresh()。
 * 底部是 ListView 最后的 footer（不可选中），所以 item 的位置不受影响。
 */
public class PullToRefreshListView extends LinearLayout {

	private static final int DONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;

	private PullToRefreshBase.OnRefreshListener mOnRefreshListener;
	private ListView mListView;
	private View mHeader;
	private TextView mHeaderText;
	private int mHeaderHeight;
	private int mState = DONE;
	private float mDownY;
	private int mTouchSlop;
	private View mFooter;
	private TextView mFooterText;
	private View mFooterProgress;
	private boolean mFooterAdded;
	private boolean mLoadingMore;
	private AbsListView.OnScrollListener mOnScrollListener;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeader = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
		mHeaderText = (TextView) mHeader.findViewById(R.id.pull_to_refresh_text);
		mHeader.measure(0, 0);
		mHeaderHeight = mHeader.getMeasuredHeight();
		addView(mHeader, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		mListView = new ListView(context);
		addView(mListView, new LayoutParams(LayoutParams.FILL_PARENT, 0, 1));
		setState(DONE, 0);
		mFooter = LayoutInflater.from(context).inflate(R.layout.pull_to_item_footer, mListView, false);
		mFooterText = (TextView) mFooter.findViewById(R.id.more);
		mFooterProgress = mFooter.findViewById(R.id.more_progress);
		mFooter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startFooterRefresh();
			}
		});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1) {
					startFooterRefresh();
				}
				if (mOnScrollListener != null) {
					mOnScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (mOnScrollListener != null) {
					mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
		});
	}

	public ListView getActureListView() {
		return mListView;
	}

	public void setAdapter(ListAdapter adapter) {
		// 放在调用方自己的 header/footer 之后
		if (!mFooterAdded) {
			mListView.addFooterView(mFooter, null, false);
			mFooterAdded = true;
		}
		mListView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mListView.setOnItemClickListener(listener);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	public void setOnRefreshListener(PullToRefreshBase.OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	/** 一次加载结束：头部收起，底部恢复 */
	public void onRefreshComplete() {
		setState(DONE, 0);
		mLoadingMore = false;
		mFooterText.setText("加载更多");
		mFooterProgress.setVisibility(View.GONE);
	}

	private void startFooterRefresh() {
		if (mLoadingMore || mState == REFRESHING) {
			return;
		}
		mLoadingMore = true;
		mFooterText.setText("正在加载...");
		mFooterProgress.setVisibility(View.VISIBLE);
		mOnRefreshListener.onFooterRefresh();
	}

	private void setState(int state, int pull) {
		mState = state;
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

	/** 列表是否已经在最顶端 */
	private boolean isReadyForPull() {
		return mListView.getChildCount() == 0
				|| (mListView.getFirstVisiblePosition() == 0 && mListView.getChildAt(0).getTop() >= mListView.getPaddingTop());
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
				mOnRefreshListener.onHeaderRefresh();
			} else {
				setState(DONE, 0);
			}
			return true;
		}
		return false;
	}
}
