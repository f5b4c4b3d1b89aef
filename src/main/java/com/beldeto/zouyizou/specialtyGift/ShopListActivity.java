/*
 * Lists a shop's products in a pull-to-refresh list, ten per page. Pulling the header or the
 * footer sets the refresh flag on the shared RefreshInfo and starts a new getShopListTask with the
 * same list view, paging state and adapter. The task fetches with the shop id taken from the
 * launching intent and, after a refresh, replaces the adapter's items. The first load starts from
 * initView, while initData does nothing.
 */
package com.beldeto.zouyizou.specialtyGift;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.pullrefresh.PullToRefreshBase;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.task.BaseListAsyncTask;
import com.beldeto.core.util.IntentUtil;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.adapter.ShopListAdapter;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.model.DetailInfo;
import com.beldeto.zouyizou.ui.search.SearchActivity;
import com.beldeto.zouyizou.view.TopTitleLayout;

import java.util.List;

public class ShopListActivity extends BaseCommonActivityWithFragment implements
		View.OnClickListener {
	private LayoutInflater layoutInflater;
	private PullToRefreshListView shopList;
	private ShopListAdapter shoplistadapter;
	private TopTitleLayout titleLayout;
	/**
	 * Paging state shared by every getShopListTask; refreshData and getMore set its refresh flag
	 * just before each task is created.
	 */
	private RefreshInfo mRefresh = new RefreshInfo();

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.shop_list_layout);
	}

	@Override
	protected void initView() {
		shopList = (PullToRefreshListView) findViewById(R.id.shopList);
		shoplistadapter = new ShopListAdapter(ShopListActivity.this);
		shopList.setAdapter(shoplistadapter);
		titleLayout = (TopTitleLayout) findViewById(R.id.title_layout);
		titleLayout.setTitle("店铺产品");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		titleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleLayout.getRightButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentUtil.startIntent(ShopListActivity.this,
						SearchActivity.class);
			}
		});
		shopList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onHeaderRefresh() {
				refreshData();
			}

			@Override
			public void onFooterRefresh() {
				getMore();
			}

		});
		// The page size must be set before the first refreshData, since the background call reads
		// it.
		mRefresh.setAvgpage(10);
		refreshData();
	}

	@Override
	protected void initData() {

	}

	/**
	 * Runs for the first load and for each header pull, marking the shared state as a refresh.
	 */
	private void refreshData() {
		mRefresh.refresh = true;
		new getShopListTask(ShopListActivity.this, shopList, mRefresh,
				shoplistadapter).execute();
	}

	/**
	 * Runs on each footer pull; the false flag marks this load as not a refresh.
	 */
	private void getMore() {
		mRefresh.refresh = false;
		new getShopListTask(ShopListActivity.this, shopList, mRefresh,
				shoplistadapter).execute();
	}

	@Override
	public void onClick(View v) {

	}

	class getShopListTask extends BaseListAsyncTask<DetailInfo> {

		public getShopListTask(Context context,
				PullToRefreshListView listView, RefreshInfo listRefresh,
				BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);

		}

		@Override
		public List<DetailInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// All goods of the shop whose id the caller (ShopDetailActivity's 显示更多) sends.
			return ((HttpApi) mApplication.getApi()).QuerShopRecom(getIntent().getStringExtra(ShopProductDetailActivity.INTRUC_SHOP_ID), null, null, mRefresh.getAvgpage(), mRefresh.page);
		}

		@Override
		protected void onAfterRefresh(List<DetailInfo> result) {
			if (result != null && result.size() > 0) {
				shoplistadapter.clear();
				shoplistadapter.addAll(result);
				shoplistadapter.notifyDataSetChanged();
			} else { // 当没有产品的时候
				shoplistadapter.clear();
				shoplistadapter.notifyDataSetChanged();
			}
			super.onAfterRefresh(result);
		}
	}

}
