/*
 * Shows travel directions by car, bus and subway, taken straight from the intent extras "car",
 * "bus" and "subway" with no network request; a missing extra leaves its text empty.
 */
package com.beldeto.zouyizou.ui.tickets;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.view.TopTitleLayout;

/**
 * 交通指引：驾车、公交、地铁
 */
public class TicketTraficActivity extends BaseCommonActivityWithFragment {

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ticket_trafic);
	}

	@Override
	protected void initView() {
		TopTitleLayout titleLayout = (TopTitleLayout) findViewById(R.id.head);
		titleLayout.setTitle("交通指引");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.txt_car)).setText(getIntent().getStringExtra("car"));
		((TextView) findViewById(R.id.txt_bus)).setText(getIntent().getStringExtra("bus"));
		((TextView) findViewById(R.id.txt_subway)).setText(getIntent().getStringExtra("subway"));
	}

	/**
	 * Nothing to load, since all content comes from the intent in initView.
	 */
	@Override
	protected void initData() {
	}
}
