/*
 * Shows one category of strategy topics as a pull-to-refresh list, five items per page, and opens
 * a detail screen when an item is tapped. initView finds the views, attaches the adapter and
 * registers a broadcast receiver. initData reads the category id and title from the launching
 * intent, wires the refresh and click listeners and starts the first load. Every load runs
 * getStrategyInfo, which reads page and page size from the shared RefreshInfo and the category id
 * from this activity. Any broadcast of the refresh action reloads the list until onDestroy
 * unregisters the receiver.
 */
package com.beldeto.zouyizou.strategy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.pullrefresh.PullToRefreshBase;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.task.BaseListAsyncTask;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.adapter.StrategySpecileListAdapter;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.constant.ActionCode;
import com.beldeto.zouyizou.model.StrategyListInfo;
import com.beldeto.zouyizou.view.TopTitleLayout;

import java.util.List;

/**
 * 攻略专题分类页面
 */
public class StrategySpecialClassify extends BaseCommonActivityWithFragment {
    TopTitleLayout titleLayout;
    PullToRefreshListView listView;
    View headview;
    String categoryId;
    StrategySpecileListAdapter adapter;

    String title;

    /**
     * 页码控制
     */
    RefreshInfo info = new RefreshInfo();

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_special_strategy);

    }

    @Override
    protected void initView() {
        titleLayout = ((TopTitleLayout) findViewById(R.id.head));
        // 左上角返回
        titleLayout.getLeftButton().setVisibility(View.VISIBLE);
        listView = (PullToRefreshListView) findViewById(R.id.list);
        adapter = new StrategySpecileListAdapter(StrategySpecialClassify.this);
        listView.setAdapter(adapter);
        // The receiver is registered here and unregistered in onDestroy, so the two calls must
        // stay paired; unregistering a receiver that was never registered throws.
        registerReceiver(refreshRecive, new IntentFilter(ActionCode.INTENT_REFRESH_SP));

    }

    @Override
    protected void initData() {
        // Relies on initView having run first, because titleLayout and listView are assigned
        // there. A missing "categoryId" extra leaves categoryId null, and it is passed as is to
        // the request.
        categoryId = getIntent().getStringExtra("categoryId");
        title = getIntent().getStringExtra("title");
        titleLayout.setTitle(title);
        // The page size of 5 is passed to getStrategyActivity as its second argument, next to the
        // current page.
        info.setAvgpage(5);

        // 下拉显示与刷新
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onHeaderRefresh() {
                refresh();
            }

            @Override
            public void onFooterRefresh() {
                getmore();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                Intent intent = new Intent();
                // Each extra reads the same adapter row at the tapped position, so the detail
                // screen gets id, name, description and source under the keys "activityId",
                // "title", "dec" and "from".
                intent.putExtra("activityId",
                        adapter.getItem(position).getActivityId());
                intent.putExtra("title",
                        adapter.getItem(position).getActivityName());
                intent.putExtra("dec",
                        adapter.getItem(position).getActivityDesc());
                intent.putExtra("from",
                        adapter.getItem(position).getActivitySource());
                intent.setClass(StrategySpecialClassify.this,
                        StrategyDetailsActivity.class);
                startActivity(intent);

            }
        });
        refresh();
    }

    void refresh() {
        // refresh() and getmore() differ only in the flag they set on the shared RefreshInfo
        // before starting an identical task. That object is handed to the task's base class, so
        // the flag must be set before execute.
        info.refresh = true;
        new getStrategyInfo(StrategySpecialClassify.this, listView, info, adapter).execute();
    }

    void getmore() {
        info.refresh = false;
        new getStrategyInfo(StrategySpecialClassify.this, listView, info, adapter).execute();
    }

    class getStrategyInfo extends BaseListAsyncTask<StrategyListInfo> {

        public getStrategyInfo(Context context, PullToRefreshListView listView, RefreshInfo listRefresh, BaseListAdapter adapter) {
            super(context, listView, listRefresh, adapter);
        }

        @Override
        public List<StrategyListInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {

            // Page and page size come from the same RefreshInfo that refresh() and getmore() flag,
            // and categoryId comes from the launching intent.
            return ZHApplication.getInstance().getApi().getStrategyActivity(
                    info.getPage(), info.getAvgpage(), categoryId
            );
        }

        @Override
        protected void onAfterRefresh(List<StrategyListInfo> result) {
            super.onAfterRefresh(result);
            // Only a non-empty result replaces the adapter contents; a null or empty result leaves
            // the rows already shown in place.
            if (result != null && result.size() > 0) {
                adapter.clear();
                adapter.addAll(result);
                adapter.notifyDataSetChanged();
            }

        }

    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(refreshRecive);// 注销广播
        super.onDestroy();
    }

    private BroadcastReceiver refreshRecive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast with the refresh action goes through the same path as a pull-down
            // refresh.
            refresh();
        }
    };
}
