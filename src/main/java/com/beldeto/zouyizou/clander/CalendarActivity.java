/*
 * Lets the user pick a travel date from a serialized list of PriceList entries passed in by the
 * caller, and returns the choice as the activity result. initView builds the list, its empty view
 * and the click handling, and initData then fills the adapter from the intent extra. Picking a row
 * sets RESULT_OK and closes the screen.
 */
package com.beldeto.zouyizou.clander;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.model.PriceList;
import com.beldeto.zouyizou.view.TopTitleLayout;

import java.util.List;

/**
 * 出游日期：列出 pricelist 的日期和价格，点击带回 "data"（yyyy-MM-dd）和 "price"
 */
public class CalendarActivity extends BaseCommonActivityWithFragment {

	private ListView listView;
	private DateAdapter adapter;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		// Reuses the ticket-list layout, which supplies the head, list and empty views looked up
		// below.
		setContentView(R.layout.activity_ticket_list);
	}

	@Override
	protected void initView() {
		TopTitleLayout titleLayout = (TopTitleLayout) findViewById(R.id.head);
		titleLayout.setTitle("选择出游日期");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		listView = (ListView) findViewById(R.id.list);
		TextView emptyView = (TextView) findViewById(R.id.empty);
		emptyView.setText("暂无可预订的日期");
		// This view is shown whenever the passed list has no entries.
		listView.setEmptyView(emptyView);
		adapter = new DateAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PriceList price = adapter.getItem(position);
				Intent data = new Intent();
				data.putExtra("data", price.getDate());
				data.putExtra("price", price.getPrice());
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initData() {
		// The extra must hold a List of PriceList. Because the cast is unchecked, any other
		// element type fails only later, when a row is bound.
		adapter.addAll((List<PriceList>) getIntent().getSerializableExtra("pricelist"));
		adapter.notifyDataSetChanged();
	}

	class DateAdapter extends BaseListAdapter<PriceList> {

		public DateAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// There is no ViewHolder here, so both TextViews are looked up on every bind. The
				// price gets a ¥ in front, e.g. 120 shows as ¥120.
				convertView = mInflater.inflate(R.layout.item_calendar_date, parent, false);
			}
			PriceList price = getItem(position);
			((TextView) convertView.findViewById(R.id.txt_date)).setText(price.getDate());
			((TextView) convertView.findViewById(R.id.txt_price)).setText("¥" + price.getPrice());
			return convertView;
		}
	}
}
