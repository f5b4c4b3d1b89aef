/*
 * Paged favourites list on PersonListFragment. query reads the collection endpoint, and item
 * clicks open TicketsDetailActivity for the tapped shop.
 */
package com.beldeto.zouyizou.ui.fav;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.zouyizou.adapter.SearchResultListAdapter;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.constant.ActionCode;
import com.beldeto.zouyizou.model.ListInfo;
import com.beldeto.zouyizou.ui.personal.PersonListFragment;
import com.beldeto.zouyizou.ui.tickets.TicketsDetailActivity;

import java.util.List;

/**
 * 我的收藏：登录用户收藏的景点，点击打开景点详情；收到 INTENT_FAV 广播时重新加载。未登录时显示登录按钮。
 */
public class FavFragment extends PersonListFragment<ListInfo> {

	@Override
	protected BaseListAdapter<ListInfo> newAdapter() {
		return new SearchResultListAdapter(getActivity());
	}

	@Override
	protected void initView(View rootView) {
		// Runs first so the inherited listView and adapter exist before the click listener is
		// attached.
		super.initView(rootView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), TicketsDetailActivity.class);
				// The detail screen expects the keys shopId and ShopName, with their exact
				// capitalisation.
				intent.putExtra("shopId", adapter.getItem(position).getShopId());
				intent.putExtra("ShopName", adapter.getItem(position).getShopName());
				startActivity(intent);
			}
		});
	}

	@Override
	protected List<ListInfo> query(int page, int avgpage) throws NetworkUnavailableException, HttpApiException,
			HttpParseException {
		return ZHApplication.getInstance().getApi().getCollectionList(page, avgpage);
	}

	/**
	 * 景点详情收藏时发出；收藏任务排在它之前执行，所以重新加载时已能读到新收藏
	 */
	@Override
	protected String refreshAction() {
		return ActionCode.INTENT_FAV;
	}
}
