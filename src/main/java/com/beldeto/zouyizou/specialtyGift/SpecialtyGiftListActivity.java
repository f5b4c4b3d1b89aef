package com.beldeto.zouyizou.specialtyGift;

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
import com.beldeto.zouyizou.adapter.Specail_giftListAdapter;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.model.ListInfo;
import com.beldeto.zouyizou.view.TopTitleLayout;

import java.util.List;

/**
 * 特产礼品列表（type 5 的商品），点击进入商品所在的店铺
 */
public class SpecialtyGiftListActivity extends BaseCommonActivityWithFragment {
	TopTitleLayout titleLayout;
	PullToRefreshListView listView;
	Specail_giftListAdapter adapter;
	RefreshInfo info = new RefreshInfo();

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_scene_strategy);
	}

	@Override
	protected void initView() {
		titleLayout = (TopTitleLayout) findViewById(R.id.head);
		titleLayout.setTitle("特产礼品");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		listView = (PullToRefreshListView) findViewById(R.id.list);
		adapter = new Specail_giftListAdapter(SpecialtyGiftListActivity.this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initData() {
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
				Intent intent = new Intent(SpecialtyGiftListActivity.this, ShopDetailActivity.class);
				intent.putExtra(ShopDetailActivity.INTENT_SHOP_ID, adapter.getItem(position).getShopId());
				startActivity(intent);
			}
		});
		refresh();
	}

	void refresh() {
		info.refresh = true;
		new GiftListTask(this, listView, info, adapter).execute();
	}

	void getmore() {
		info.refresh = false;
		new GiftListTask(this, listView, info, adapter).execute();
	}

	class GiftListTask extends BaseListAsyncTask<ListInfo> {
		public GiftListTask(Context context, PullToRefreshListView listView,
				RefreshInfo listRefresh, BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);
		}

		@Override
		public List<ListInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			ZHApplication app = ZHApplication.getInstance();
			return ((HttpApi) app.getApi()).getSpecialGoods(info.getPage(),
					info.getAvgpage(), app.getLat(), app.getLng());
		}

		@Override
		protected void onAfterRefresh(List<ListInfo> list) {
			super.onAfterRefresh(list);
			adapter.clear();
			if (list != null) {
				adapter.addAll(list);
			}
			adapter.notifyDataSetChanged();
		}
	}
}
