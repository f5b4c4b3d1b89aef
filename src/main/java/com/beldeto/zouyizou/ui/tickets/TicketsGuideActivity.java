/*
 * Shows one pull-to-refresh list in one of two modes, chosen from the starting intent. With
 * FROMTYPE "HOME" it pages through the spots that have audio guides, and tapping a spot opens this
 * activity again for that spot. Otherwise it loads every guide point of the shopId extra in one
 * request and shows the imageUrl picture above the list; tapping a point hands its sound URL to
 * GuideAcPlayerService. Every QueryGuideTask shares the one refreshInfo, and initView must run
 * before initData because the listeners and tasks read listView, adapter and the mode fields it
 * sets.
 */
package com.beldeto.zouyizou.ui.tickets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.core.pullrefresh.PullToRefreshBase;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.task.BaseListAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.adapter.SearchResultListAdapter;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.model.ListInfo;
import com.beldeto.zouyizou.service.GuideAcPlayerService;
import com.beldeto.zouyizou.view.TopTitleLayout;

import java.util.List;

/**
 * 语音导游：从首页进入时列出有语音导游的景点；带 shopId 时列出该景点的讲解点，点击播放
 */
public class TicketsGuideActivity extends BaseCommonActivityWithFragment {

	/**
	 * Intent extra key for the entry mode; only the value "HOME" selects spot mode, and any other
	 * value or a missing extra selects point mode.
	 */
	public static final String FROMTYPE = "fromtype";

	private boolean fromHome;
	private String shopId;
	private PullToRefreshListView listView;
	private SearchResultListAdapter adapter;
	private RefreshInfo refreshInfo = new RefreshInfo();

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_tickets_guide);
	}

	@Override
	protected void initView() {
		TopTitleLayout titleLayout = (TopTitleLayout) findViewById(R.id.head);
		titleLayout.setTitle("语音导游");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		// Calling equals on the constant gives false instead of failing when the extra is absent.
		fromHome = "HOME".equals(getIntent().getStringExtra(FROMTYPE));
		// Null in spot mode, where it is never read; point mode passes it to getGuidePoints.
		shopId = getIntent().getStringExtra("shopId");
		if (!fromHome) {
			ImageView guideImg = (ImageView) findViewById(R.id.guide_img);
			guideImg.setVisibility(View.VISIBLE);
			// Shows default_big until the image at the imageUrl extra is loaded.
			CacheImageUtil.setCacheImageLoad(this, R.drawable.default_big, 0, guideImg,
					getIntent().getStringExtra("imageUrl"));
		}
		listView = (PullToRefreshListView) findViewById(R.id.list);
		adapter = new SearchResultListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ListInfo info = adapter.getItem(position);
				if (fromHome) {
					// The new intent carries no FROMTYPE, so the started copy runs in point mode
					// for the tapped spot.
					Intent intent = new Intent(TicketsGuideActivity.this, TicketsGuideActivity.class);
					intent.putExtra("shopId", info.getShopId());
					intent.putExtra("imageUrl", info.getMainPic());
					startActivity(intent);
				} else {
					// Each tap sends a fresh start request carrying the point's sound URL; the
					// toast only names the point.
					Intent intent = new Intent(TicketsGuideActivity.this, GuideAcPlayerService.class);
					intent.putExtra(GuideAcPlayerService.INTENT_URL, info.getSoundUrl());
					startService(intent);
					ActivityUtil.showToastView(TicketsGuideActivity.this, "正在播放：" + info.getShopName());
				}
			}
		});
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
				// 讲解点一次取全，只有景点列表分页
				if (fromHome) {
					// Clearing the shared flag marks the next task as an append, in contrast to
					// refresh(), which sets it.
					refreshInfo.refresh = false;
					new QueryGuideTask(TicketsGuideActivity.this, listView, refreshInfo, adapter).execute();
				} else {
					// Ends the footer's loading state at once, because no request is made in point
					// mode.
					listView.onRefreshComplete();
				}
			}
		});
		// First load when the screen opens; later loads come only from pulls.
		refresh();
	}

	private void refresh() {
		// Sets the shared flag before the task starts, so the task sees it as a reload.
		refreshInfo.refresh = true;
		new QueryGuideTask(this, listView, refreshInfo, adapter).execute();
	}

	class QueryGuideTask extends BaseListAsyncTask<ListInfo> {

		public QueryGuideTask(Context context, PullToRefreshListView listView,
				RefreshInfo listRefresh, BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);
		}

		@Override
		public List<ListInfo> onDoInBackgroup() throws NetworkUnavailableException,
				HttpApiException, HttpParseException {
			HttpApi api = (HttpApi) mApplication.getApi();
			// The mode decides the call: spot mode is paged by refreshInfo, while point mode
			// ignores paging and returns the whole list.
			if (fromHome) {
				return api.getGuideSpots(refreshInfo.page, refreshInfo.getAvgpage());
			}
			return api.getGuidePoints(shopId);
		}

		@Override
		protected void onAfterRefresh(List<ListInfo> result) {
			// A reload replaces the adapter contents instead of adding to them, so repeated header
			// pulls do not duplicate rows.
			adapter.clear();
			adapter.addAll(result);
			adapter.notifyDataSetChanged();
		}
	}
}
