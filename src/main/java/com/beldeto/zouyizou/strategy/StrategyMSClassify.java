/*
 * Paged strategy list for one category, with its category id and title taken from the launching
 * intent. Pull-down and pull-up both run a getStrategyInfo task that shares one RefreshInfo. The
 * refresh flag on that RefreshInfo tells the base task whether this is a reload or a next page.
 * The task reads the page and page size from the same RefreshInfo, so the flag must be set before
 * execute. newAdapter is the one hook subclasses replace.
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
import com.beldeto.zouyizou.adapter.StrategyMSListAdapter;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.model.StrategyListInfo;
import com.beldeto.zouyizou.view.TopTitleLayout;

import java.util.List;

/**
 * 民俗攻略分类页面；美景分类（StrategySceneClassify）只换了列表项
 */
public class StrategyMSClassify extends BaseCommonActivityWithFragment {
	BaseListAdapter<StrategyListInfo> adapter;
	PullToRefreshListView listView;
	/**
	 * Shared paging state: refresh and getmore set its flag, and each task reads its page and
	 * avgpage.
	 */
	RefreshInfo info = new RefreshInfo();
	String categoryId, title;
	TopTitleLayout titleLayout;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_scene_strategy);
	}

	@Override
	protected void initView() {
		titleLayout = (TopTitleLayout) findViewById(R.id.head);
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		listView = (PullToRefreshListView) findViewById(R.id.list);
		adapter = newAdapter();
		listView.setAdapter(adapter);
	}

	/**
	 * Overridden by StrategySceneClassify; called once from initView, before any data loads.
	 */
	protected BaseListAdapter<StrategyListInfo> newAdapter() {
		return new StrategyMSListAdapter(this);
	}

	@Override
	protected void initData() {
		categoryId = getIntent().getStringExtra("categoryId");
		title = getIntent().getStringExtra("title");
		titleLayout.setTitle(title);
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
				Intent intent = new Intent();
				// The detail screen receives id, name, description and source under the keys
				// activityId, title, dec and from.
				intent.putExtra("activityId", adapter.getItem(position).getActivityId());
				intent.putExtra("title", adapter.getItem(position).getActivityName());
				intent.putExtra("dec", adapter.getItem(position).getActivityDesc());
				intent.putExtra("from", adapter.getItem(position).getActivitySource());
				intent.setClass(StrategyMSClassify.this, StrategyDetailsActivity.class);
				startActivity(intent);
			}
		});
		// The first load is a reload, so page state starts from RefreshInfo's refresh path.
		refresh();
	}

	void refresh() {
		// The flag goes on the shared RefreshInfo before the task is built, because the task reads
		// it from there.
		info.refresh = true;
		new getStrategyInfo(this, listView, info, adapter).execute();
	}

	void getmore() {
		info.refresh = false;
		new getStrategyInfo(this, listView, info, adapter).execute();
	}

	/**
	 * A new instance is made per load, because an AsyncTask-style task can run only once.
	 */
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
			return ZHApplication.getInstance().getApi()
					.getStrategyActivity(info.getPage(), info.getAvgpage(), categoryId);
		}

		@Override
		protected void onAfterRefresh(List<StrategyListInfo> list) {
			super.onAfterRefresh(list);
			if (list != null && list.size() > 0) {
				adapter.clear();
				adapter.addAll(list);
				adapter.notifyDataSetChanged();
			}
		}
	}
}
