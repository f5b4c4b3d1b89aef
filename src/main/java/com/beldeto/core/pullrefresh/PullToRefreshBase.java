package com.beldeto.core.pullrefresh;

/**
 * 下拉刷新列表的监听（列表见 PullToRefreshListView）。
 */
public abstract class PullToRefreshBase {

	public static interface OnRefreshListener {
		void onHeaderRefresh();

		void onFooterRefresh();
	}
}
