package com.beldeto.zouyizou.ui.personal;

import android.os.Bundle;
import android.view.View;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.wxapi.OrderFragment;
import com.beldeto.zouyizou.view.TopTitleLayout;

/**
 * 我的订单：标题下显示 OrderFragment
 */
public class PersonMyOrderActivity extends BaseCommonActivityWithFragment {
	private TopTitleLayout titleLayout;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_person_host);
	}

	@Override
	protected void initView() {
		titleLayout = (TopTitleLayout) findViewById(R.id.head);
		titleLayout.setTitle("我的订单");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
	}

	@Override
	protected void initData() {
		getSupportFragmentManager().beginTransaction().add(R.id.content, new OrderFragment()).commit();
	}
}
