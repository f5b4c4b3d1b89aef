/*
 * Confirmation screen shown after a ticket order succeeds. initView sets the title and looks up
 * the two buttons, and initData uses those buttons to attach the listeners. "My orders" opens
 * PersonMyOrderActivity and finishes this screen; "go home" starts MenuAcitivity and leaves this
 * screen open.
 */
package com.beldeto.zouyizou.ui.tickets;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.util.IntentUtil;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.ui.home.MenuAcitivity;
import com.beldeto.zouyizou.ui.personal.PersonMyOrderActivity;
import com.beldeto.zouyizou.view.TopTitleLayout;

public class YuDingResultActivity extends BaseCommonActivityWithFragment {
	
	private TopTitleLayout topTitleLayout ;
	private Button btn_my_orders, btn_go_home;

	// ===========================第一步，前两项预加载===========================

		@Override
		protected void preparedCreate(Bundle savedInstanceState) {
			setContentView(R.layout.yuding_result_layout);
		}
		
		@Override
		protected void initView() {
			ZHApplication.getInstance().setCurrentActivity(this);
			topTitleLayout = (TopTitleLayout) findViewById(R.id.title_ticket);
			topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
			topTitleLayout.getTitleView().setText("订单提交成功");
		
			btn_my_orders = (Button) findViewById(R.id.btn_my_orders);
			btn_go_home = (Button) findViewById(R.id.btn_go_home);

		}

		@Override
		protected void initData() {
			btn_my_orders.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					IntentUtil.startIntent(YuDingResultActivity.this, PersonMyOrderActivity.class);
					finish();
				}
			});
			
			btn_go_home.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(YuDingResultActivity.this,MenuAcitivity.class);
					// With CLEAR_TOP, if MenuAcitivity is already in the task, the activities
					// above it, this screen included, are closed.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			});
		
		}
		
}
