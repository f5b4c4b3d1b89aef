/*
 * Shows the order list under the title "我的订单" by having PersonHostActivity host a new
 * OrderFragment.
 */
package com.beldeto.zouyizou.ui.personal;

import android.support.v4.app.Fragment;

import com.beldeto.zouyizou.wxapi.OrderFragment;

/**
 * 我的订单：标题下显示 OrderFragment
 */
public class PersonMyOrderActivity extends PersonHostActivity {

	@Override
	protected String titleText() {
		return "我的订单";
	}

	@Override
	protected Fragment newFragment() {
		return new OrderFragment();
	}
}
