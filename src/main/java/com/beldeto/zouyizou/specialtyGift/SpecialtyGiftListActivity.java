/*
 * Special-goods list built on SearchResultActivity, with its own adapter and a query that adds the
 * user's position.
 */
package com.beldeto.zouyizou.specialtyGift;

import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.zouyizou.adapter.Specail_giftListAdapter;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.model.ListInfo;
import com.beldeto.zouyizou.ui.search.SearchResultActivity;

import java.util.List;

/**
 * 特产礼品：type 5 的分类列表，但列的是特产店的商品；点击进入商品所在的店铺
 */
public class SpecialtyGiftListActivity extends SearchResultActivity {

	@Override
	protected BaseListAdapter<ListInfo> newAdapter() {
		return new Specail_giftListAdapter(this);
	}

	@Override
	protected List<ListInfo> query(int page, int avgpage) throws NetworkUnavailableException, HttpApiException, HttpParseException {
		ZHApplication app = ZHApplication.getInstance();
		return app.getApi().getSpecialGoods(page, avgpage,
				app.getLat(), app.getLng());
	}
}
