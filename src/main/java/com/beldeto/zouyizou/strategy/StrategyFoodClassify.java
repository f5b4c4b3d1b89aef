/*
 * Lists strategy items for one category named by the launching Intent, in a pull-to-refresh list
 * whose taps open StrategyDetailsActivity. initView builds the adapter and attaches it. initData
 * reads categoryId and title and sets a page size of ten. It then wires the header and footer
 * gestures to refresh and getmore, sets the click handler, and loads the first page. Every
 * getStrategyInfo task reads the shared RefreshInfo and categoryId when it builds its request.
 */
package com.beldeto.zouyizou.strategy;

import android.content.Context;
import android.content.Intent;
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
import com.beldeto.zouyizou.adapter.StrategyFoodListAdapter;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.model.StrategyListInfo;
import com.beldeto.zouyizou.view.TopTitleLayout;

import java.util.List;

public class StrategyFoodClassify extends BaseCommonActivityWithFragment{
	StrategyFoodListAdapter adapter;
	PullToRefreshListView listView;
	RefreshInfo info=new RefreshInfo();
	View headview;
	/**
	 * Both are set once from the Intent in initData; categoryId is then read by every list
	 * request.
	 */
	String categoryId,title;
	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_scene_strategy);
	}
	TopTitleLayout titleLayout;
	@Override
	protected void initView() {
		titleLayout=(TopTitleLayout) findViewById(R.id.head);
		titleLayout.setTitle("旅游攻略");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		listView=(PullToRefreshListView) findViewById(R.id.list);
		adapter = new StrategyFoodListAdapter(StrategyFoodClassify.this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		categoryId=getIntent().getStringExtra("categoryId");
		title=getIntent().getStringExtra("title");
		// Replaces the fixed title set in initView with the one from the Intent.
		titleLayout.setTitle(title);
		// Ten items per page; this is set before the first refresh, so even the first request uses
		// it.
		info.setAvgpage(10);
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
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					Intent intent=new Intent();
					// Passes the row's id, name, description and source under the four keys that
					// StrategyDetailsActivity reads.
					intent.putExtra("activityId", adapter.getItem(position).getActivityId());
					intent.putExtra("title",adapter.getItem(position).getActivityName());
					intent.putExtra("dec", adapter.getItem(position).getActivityDesc());
					intent.putExtra("from", adapter.getItem(position).getActivitySource());
					intent.setClass(StrategyFoodClassify.this, StrategyDetailsActivity.class);
					startActivity(intent);
			}
		});
		
		// The first load starts only after both listeners are attached.
		refresh();
	}

	/**
	 * Marks the next load as a refresh, while getmore clears the flag for a next-page load; both
	 * share the same info and adapter.
	 */
	void refresh() {
		info.refresh = true;
		new getStrategyInfo(this, listView, info, adapter).execute();
	}

	void getmore() {
		info.refresh = false;
		new getStrategyInfo(this, listView, info, adapter).execute();
	}

	class getStrategyInfo extends BaseListAsyncTask<StrategyListInfo> {
		public getStrategyInfo(Context context,
				PullToRefreshListView listView, RefreshInfo listRefresh,
				BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);
		}

		@Override
		public List<StrategyListInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			HttpApi httpapi = ZHApplication.getInstance()
					.getApi();
			// The category id from the Intent goes in as the third argument, where
			// StrategyActivity passes an empty string.
			return httpapi.getStrategyActivity(info.getPage(),
					info.getAvgpage(),categoryId);
		}

		@Override
		protected void onAfterRefresh(List<StrategyListInfo> list) {
			// Runs the base handling first. The rows are then replaced only when the list is
			// non-empty, so a null or empty list leaves them as they were.
			super.onAfterRefresh(list);
			if (list != null && list.size() > 0) {
				adapter.clear();
				adapter.addAll(list);
				adapter.notifyDataSetChanged();
			}

		}

	}
}
