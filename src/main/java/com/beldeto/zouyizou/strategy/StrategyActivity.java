/*
 * Lists strategy items in a pull-to-refresh list and opens StrategyDetailsActivity for a tapped
 * row. initView creates the adapter and attaches it to the list. initData wires the header and
 * footer gestures to refresh and getmore and loads the first page. Each load starts a new
 * getStrategyInfo task that reads its page and page size from one shared RefreshInfo, whose
 * refresh flag is set just before the task starts.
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
import com.beldeto.zouyizou.adapter.StrategyAdapter;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.model.StrategyListInfo;
import com.beldeto.zouyizou.view.TopTitleLayout;

import java.util.List;

public class StrategyActivity extends BaseCommonActivityWithFragment {
	StrategyAdapter adapter;
	PullToRefreshListView listView;
	/**
	 * Paging state shared by every task this screen starts; no page size is set on it here, so the
	 * RefreshInfo default applies.
	 */
	RefreshInfo info=new RefreshInfo();
	View headview;
	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_strategy_travel);
	}

	TopTitleLayout titleLayout;
	@Override
	protected void initView() {
		titleLayout=(TopTitleLayout) findViewById(R.id.head);
		titleLayout.setTitle("攻略详情");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		listView=(PullToRefreshListView) findViewById(R.id.list);
		adapter = new StrategyAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initData() {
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
		refresh();
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					// Passes the row's id, name, description and source under the four keys that
					// StrategyDetailsActivity reads in its initData.
					Intent intent=new Intent();
					intent.putExtra("activityId", adapter.getItem(position).getActivityId());
					intent.putExtra("title",adapter.getItem(position).getActivityName());
					intent.putExtra("dec", adapter.getItem(position).getActivityDesc());
					intent.putExtra("from", adapter.getItem(position).getActivitySource());
					intent.setClass(StrategyActivity.this, StrategyDetailsActivity.class);
					startActivity(intent);
			}
		});
	}

	/**
	 * Marks the next load as a refresh, while getmore clears the flag for a next-page load. Both
	 * reuse the same info object and adapter.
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
			// Passes an empty string as the third argument, where StrategyFoodClassify passes its
			// categoryId.
			return httpapi.getStrategyActivity(info.getPage(),
					info.getAvgpage(),"");
		}

		@Override
		protected void onAfterRefresh(List<StrategyListInfo> list) {
			if (list != null && list.size() > 0) {
				adapter.clear();
				adapter.addAll(list);
				adapter.notifyDataSetChanged();
			}

		}
	}
}
