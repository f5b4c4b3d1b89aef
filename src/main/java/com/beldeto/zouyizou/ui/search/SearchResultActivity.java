/*
 * Lists search results from the API page by page, filtered by keyword and a category type, and
 * opens a detail screen for a tapped row. initData reads "keyword" and "type" from the intent,
 * with type defaulting to "1". It then sets the title, wires pull-to-refresh and item clicks, and
 * starts the first load. refresh() and getmore() both run SearchTask over one RefreshInfo and
 * differ only in its refresh flag. The task calls query(), which subclasses may replace together
 * with newAdapter().
 */
package com.beldeto.zouyizou.ui.search;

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
import com.beldeto.zouyizou.adapter.SearchResultListAdapter;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.model.ListInfo;
import com.beldeto.zouyizou.specialtyGift.ShopDetailActivity;
import com.beldeto.zouyizou.ui.tickets.TicketsDetailActivity;
import com.beldeto.zouyizou.view.TopTitleLayout;

import java.util.List;

/**
 * 搜索结果：按关键字和分类（type 1 景点 2 美食 3 酒店 4 休闲 5 特产）分页查询，没有关键字时列出整个分类；
 * 子类可换列表项和查询（newAdapter、query）
 */
public class SearchResultActivity extends BaseCommonActivityWithFragment {
	/**
	 * Indexed by type minus one: type "1" gives TITLES[0] and "5" gives TITLES[4]; used only when
	 * no keyword is given.
	 */
	private static final String[] TITLES = { "景点门票", "美食小吃", "酒店客栈", "休闲娱乐", "特产礼品" };
	TopTitleLayout titleLayout;
	PullToRefreshListView listView;
	BaseListAdapter<ListInfo> adapter;
	RefreshInfo info = new RefreshInfo();
	/**
	 * Both are set in initData from the intent; type stays a string and is compared with "1" in
	 * the click handler.
	 */
	String keyword, type;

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
	 * Called from initView, before initData reads the intent, so an adapter built here cannot
	 * depend on keyword or type.
	 */
	protected BaseListAdapter<ListInfo> newAdapter() {
		return new SearchResultListAdapter(this);
	}

	/**
	 * Runs on SearchTask's background thread; keyword may be null or empty here, and is passed on
	 * as it is.
	 */
	protected List<ListInfo> query(int page, int avgpage) throws NetworkUnavailableException, HttpApiException, HttpParseException {
		ZHApplication app = ZHApplication.getInstance();
		// 发送用户位置，服务器返回距离
		return app.getApi().QuerySearchList(keyword, type,
				page, avgpage, app.getLat(), app.getLng());
	}

	@Override
	protected void initData() {
		keyword = getIntent().getStringExtra("keyword");
		type = getIntent().getStringExtra("type");
		if (type == null) {
			type = "1";
		}
		// Example: with no keyword and type "3", the title is TITLES[2]. A type that is not a
		// number throws NumberFormatException, and a number outside 1 to 5 throws
		// ArrayIndexOutOfBoundsException, only on this path without a keyword.
		titleLayout.setTitle(StringUtil.isEmpty(keyword) ? TITLES[Integer.parseInt(type) - 1] : keyword);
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
				ListInfo item = adapter.getItem(position);
				Intent intent;
				// 景点进入景点详情，其他进入店铺详情
				if (type.equals("1")) {
					intent = new Intent(SearchResultActivity.this, TicketsDetailActivity.class);
					intent.putExtra("shopId", item.getShopId());
					intent.putExtra("ShopName", item.getShopName());
				} else {
					intent = new Intent(SearchResultActivity.this, ShopDetailActivity.class);
					intent.putExtra(ShopDetailActivity.INTENT_SHOP_ID, item.getShopId());
				}
				startActivity(intent);
			}
		});
		// First load when the screen opens; without it the list stays empty until the user pulls.
		refresh();
	}

	void refresh() {
		info.refresh = true;
		new SearchTask(this, listView, info, adapter).execute();
	}

	void getmore() {
		info.refresh = false;
		new SearchTask(this, listView, info, adapter).execute();
	}

	class SearchTask extends BaseListAsyncTask<ListInfo> {
		public SearchTask(Context context, PullToRefreshListView listView,
				RefreshInfo listRefresh, BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);
		}

		@Override
		public List<ListInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// Uses the same RefreshInfo that refresh() and getmore() flag, so the page comes from
			// its shared state.
			return query(info.getPage(), info.getAvgpage());
		}

		@Override
		protected void onAfterRefresh(List<ListInfo> list) {
			// Clears before adding, so a refresh replaces the rows rather than appending to them.
			adapter.clear();
			adapter.addAll(list);
			adapter.notifyDataSetChanged();
		}
	}
}
