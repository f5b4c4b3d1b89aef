/*
 * Lists shops near a coordinate given in the intent, page by page with pull-to-refresh. initView
 * parses the "lat" and "long" string extras into Double fields. initData wires header pulls to
 * refresh and footer pulls to getmore, then starts the first load. Each load runs QueryNearByTask,
 * which passes the coordinate and the shared RefreshInfo's paging state to HttpApi.getNearby.
 */
package com.beldeto.zouyizou.ui.tickets;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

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
import com.beldeto.zouyizou.adapter.SearchResultListAdapter;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.model.ListInfo;
import com.beldeto.zouyizou.view.TopTitleLayout;

import java.util.List;

/**
 * 周边：某点附近的店铺，近的在前
 */
public class NearByActivity extends BaseCommonActivityWithFragment {

	private PullToRefreshListView listView;
	private SearchResultListAdapter adapter;
	private RefreshInfo refreshInfo = new RefreshInfo();
	/**
	 * Filled once in initView and then read on each task's background thread.
	 */
	private Double lat, lng;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_threed);
	}

	@Override
	protected void initView() {
		TopTitleLayout titleLayout = (TopTitleLayout) findViewById(R.id.head);
		titleLayout.setTitle("周边");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		// 坐标是字符串
		lat = Double.valueOf(getIntent().getStringExtra("lat"));
		// The longitude extra's key is "long", not "lng".
		lng = Double.valueOf(getIntent().getStringExtra("long"));
		listView = (PullToRefreshListView) findViewById(R.id.list);
		// Reuses the search result adapter, so nearby rows look like search results.
		adapter = new SearchResultListAdapter(this);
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
	}

	private void refresh() {
		// Only the refresh flag differs between refresh() and getmore(); both share one
		// RefreshInfo.
		refreshInfo.refresh = true;
		new QueryNearByTask(this, listView, refreshInfo, adapter).execute();
	}

	private void getmore() {
		refreshInfo.refresh = false;
		new QueryNearByTask(this, listView, refreshInfo, adapter).execute();
	}

	class QueryNearByTask extends BaseListAsyncTask<ListInfo> {

		public QueryNearByTask(Context context, PullToRefreshListView listView,
				RefreshInfo listRefresh, BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);
		}

		@Override
		public List<ListInfo> onDoInBackgroup() throws NetworkUnavailableException,
				HttpApiException, HttpParseException {
			// 不按类别筛选：周边的各类店铺都列出
			return ((HttpApi) mApplication.getApi()).getNearby(lat, lng,
					refreshInfo.page, refreshInfo.getAvgpage());
		}

		@Override
		protected void onAfterRefresh(List<ListInfo> result) {
			// Clears before adding, so a refresh replaces the rows rather than appending to them.
			adapter.clear();
			adapter.addAll(result);
			adapter.notifyDataSetChanged();
		}
	}
}
