/*
 * Shows a paged, pull-to-refresh list of guide entries loaded ten at a time from the server.
 * Pulling the header reloads the list and pulling the footer asks for more, both through
 * GetThreeDAdapterInfo with a shared RefreshInfo whose refresh flag selects the mode. Tapping an
 * entry bumps a view counter kept on the application object. Once that counter reaches three while
 * the user is not logged in, a dialog is shown instead of navigation. Otherwise entries with a
 * shop id open GuideMapActivity.
 */
package com.beldeto.zouyizou.ui.threed;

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
import com.beldeto.core.util.StringUtil;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.adapter.ThreeDAdapter;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.map.GuideMapActivity;
import com.beldeto.zouyizou.model.ThreeDInfo;
import com.beldeto.zouyizou.util.DialogUtil;
import com.beldeto.zouyizou.view.TopTitleLayout;

import java.util.ArrayList;
import java.util.List;

public class ThreeDListActivity extends BaseCommonActivityWithFragment {

	TopTitleLayout titleLayout;
	PullToRefreshListView listView;
	ThreeDAdapter adapter;

	List<ThreeDInfo> infos = new ArrayList<ThreeDInfo>();

	/**
	 * Shared by every load task; it carries the page size, the current page and the refresh flag.
	 */
	RefreshInfo refreshInfo = new RefreshInfo();

	private ZHApplication zhAPP = ZHApplication.getInstance();
	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_threed);
	}

	@Override
	protected void initView() {
		titleLayout = (TopTitleLayout) findViewById(R.id.head);
		titleLayout.setTitle("3D导览");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		listView = (PullToRefreshListView) findViewById(R.id.list);

		adapter = new ThreeDAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		// Page size sent with every request.
		refreshInfo.setAvgpage(10);

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			public void onHeaderRefresh() {
				refreshinfo();
			}

			@Override
			public void onFooterRefresh() {
				getmore();
			}
		});
		refreshinfo();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {

				// The counter is raised before the check on every tap, including taps that only
				// show the dialog: taps one and two navigate, and from tap three on a logged-out
				// user gets the dialog.
				int num = zhAPP.getGuideMap();
				zhAPP.setGuideMap(++num);
				if (zhAPP.getGuideMap() >= 3 && zhAPP.getIslogin() == false) {
					DialogUtil.showDialog(ThreeDListActivity.this);
				} else {
					// Entries with an empty shop id do nothing when tapped, though they still
					// raise the counter.
					if (!StringUtil
							.isEmpty(adapter.getItem(position).getShopId())) {
						Intent intent = new Intent();
						intent.putExtra("viewspotId", adapter.getItem(position)
								.getShopId());

						intent.setClass(ThreeDListActivity.this,
								GuideMapActivity.class);
						startActivity(intent);
					}
				}
			}
		});
	}

	void refreshinfo() {
		// Marks the shared RefreshInfo as a full reload before the task starts, so the task sees
		// the mode through the object it is given.
		refreshInfo.refresh = true;
		new GetThreeDAdapterInfo(this, listView, refreshInfo, adapter)
				.execute();
	}

	void getmore() {
		// Same task as refreshinfo, with the flag cleared to mark an append load.
		refreshInfo.refresh = false;
		new GetThreeDAdapterInfo(this, listView, refreshInfo, adapter)
				.execute();
	}

	class GetThreeDAdapterInfo extends BaseListAsyncTask<ThreeDInfo> {

		public GetThreeDAdapterInfo(Context context,
				PullToRefreshListView listView, RefreshInfo listRefresh,
				BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);
		}

		@Override
		public List<ThreeDInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			HttpApi api = ZHApplication.getInstance().getApi();

			// Asks for whatever page the shared RefreshInfo currently holds, using the page size
			// set in initData.
			return api.getThreeDInfo(refreshInfo.page,
					refreshInfo.getAvgpage());
		}

		@Override
		protected void onAfterRefresh(List<ThreeDInfo> result) {

			// A refresh that returns nothing leaves the previously shown entries in place instead
			// of clearing the list.
			if (result != null && result.size() > 0) {

				adapter.clear();
				adapter.addAll(result);
				adapter.notifyDataSetChanged();
			}

		}
	}

}
