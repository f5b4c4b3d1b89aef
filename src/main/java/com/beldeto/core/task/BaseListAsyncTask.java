package com.beldeto.core.task;

import android.content.Context;

import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.util.RefreshInfo;

import java.util.List;

/**
 * 分页列表任务：RefreshInfo.refresh 为 true 时请求第一页并交给 onAfterRefresh，
 * 否则请求下一页并追加到 adapter（没有数据时页码不变）。每次结束都收起列表的刷新状态。
 */
public abstract class BaseListAsyncTask<T> extends CommonAsyncTask<List<T>> {

    private PullToRefreshListView mListView;
    private RefreshInfo mListRefresh;
    private BaseListAdapter<T> mListAdapter;
    private boolean mIsRefresh;

    @SuppressWarnings("unchecked")
    public BaseListAsyncTask(Context context, PullToRefreshListView listView, RefreshInfo listRefresh,
            BaseListAdapter adapter) {
        super(context);
        this.mListView = listView;
        this.mListRefresh = listRefresh;
        this.mListAdapter = adapter;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mIsRefresh = mListRefresh.refresh;
        if (mIsRefresh) {
            mListRefresh.page = 1;
        } else {
            mListRefresh.page++;
        }
    }

    @Override
    public void onAfterDoInBackgroup(List<T> result) {
        if (mIsRefresh) {
            onAfterRefresh(result);
        } else if (result != null && result.size() > 0) {
            mListAdapter.addAll(result);
            mListAdapter.notifyDataSetChanged();
        } else {
            mListRefresh.page--;
        }
        mListView.onRefreshComplete();
    }

    /** 刷新（第一页）的结果；子类填充 adapter，这里不清空也不填充 */
    protected void onAfterRefresh(List<T> result) {
    }

    @Override
    protected void onNetworkUnavailable() {
        super.onNetworkUnavailable();
        failed();
    }

    @Override
    protected void onHttpRequestError() {
        super.onHttpRequestError();
        failed();
    }

    @Override
    protected void onParseError() {
        super.onParseError();
        failed();
    }

    private void failed() {
        if (!mIsRefresh) {
            mListRefresh.page--;
        }
        mListView.onRefreshComplete();
    }
}
