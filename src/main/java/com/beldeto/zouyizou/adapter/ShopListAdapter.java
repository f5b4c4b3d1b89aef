/*
 * Reuses Shop_recomm_ListAdapter's rows unchanged; only the type name differs.
 */
package com.beldeto.zouyizou.adapter;

import android.content.Context;

/**
 * 店铺产品列表：与店铺推荐商品同样的行（带购买按钮）
 */
public class ShopListAdapter extends Shop_recomm_ListAdapter {

	public ShopListAdapter(Context context) {
		super(context);
	}
}
