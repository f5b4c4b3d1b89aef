/*
 * Inherits all behaviour from ShopListActivity and adds only two extra keys.
 */
package com.beldeto.zouyizou.specialtyGift;

/**
 * 店铺产品：ShopListActivity，由店铺详情的“显示更多”打开
 */
public class ShopProductDetailActivity extends ShopListActivity {
	public static final String INTRUC_SHOP_ID = "intruc_shop_id";
	public static final String INTRUC_SHOPNAME = "intruc_shopname";
}
