package com.beldeto.core.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beldeto.core.R;

/**
 * 带下拉刷新和底部“加载更多”的 ListView。滚到底停下或点底部时调用 onFooterRefresh()。
 * 底部是 ListView 最后的 footer（不可选中），所以 item 的位置不受影响。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	private View mFooter;
	private TextView mFooterText;
	private View mFooterProgress;
	private boolean mFooterAdded;
	private boolean mLoadingMore;
	private AbsListView.OnScrollListener mOnScrollListener;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mFooter = LayoutInflater.from(context).inflate(R.layout.pull_to_item_footer, mRefreshableView, false);
		mFooterText = (TextView) mFooter.findViewById(R.id.more);
		mFooterProgress = mFooter.findViewById(R.id.more_progress);
		mFooter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startFooterRefresh();
			}
		});
		mRefreshableView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
						&& view.getLastVisiblePosition() >= view.getCount() - 1) {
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

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context);
	}

	@Override
	protected boolean isReadyForPull() {
		ListView list = mRefreshableView;
		return list.getChildCount() == 0
				|| (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
	}

	public ListView getActureListView() {
		return mRefreshableView;
	}

	public void setAdapter(ListAdapter adapter) {
		// 放在调用方自己的 header/footer 之后
		if (!mFooterAdded) {
			mRefreshableView.addFooterView(mFooter, null, false);
			mFooterAdded = true;
		}
		mRefreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	private void startFooterRefresh() {
		if (mLoadingMore || isHeaderRefreshing() || mOnRefreshListener == null) {
			return;
		}
		mLoadingMore = true;
		mFooterText.setText("正在加载...");
		mFooterProgress.setVisibility(View.VISIBLE);
		mOnRefreshListener.onFooterRefresh();
	}

	@Override
	protected void onFooterRefreshComplete() {
		mLoadingMore = false;
		mFooterText.setText("加载更多");
		mFooterProgress.setVisibility(View.GONE);
	}
}
