/*
 * Shows parking lots as a pull-to-refresh list with 8 lots per page, plus a warning notice
 * returned with the data. A header pull runs refresh and a footer pull runs getmore; both start
 * the same GetParkinginfo task and differ only in refreshInfo.refresh. The task fetches the page
 * named by refreshInfo in the background and keeps the notice in a field, and onAfterRefresh puts
 * the lots and notice on screen. Tapping a lot opens the map screen with its coordinates and a
 * name and space summary.
 */
package com.beldeto.zouyizou.ui.leftfragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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
import com.beldeto.zouyizou.adapter.ParkAdapter;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.map.GDAddressLocationMapActivity;
import com.beldeto.zouyizou.model.FitnessModel;
import com.beldeto.zouyizou.model.ParkingInfo;
import com.beldeto.zouyizou.view.TopTitleLayout;

import java.util.ArrayList;
import java.util.List;

public class ParkingActivity extends BaseCommonActivityWithFragment {
	private TopTitleLayout titleLayout;
	/**
	 * Shared with every GetParkinginfo task; carries the page size, the current page and the
	 * refresh flag.
	 */
	private RefreshInfo refreshInfo=new RefreshInfo();
	private String notice;//停车场警示
	private TextView noticeTextView;
	private PullToRefreshListView listView;
	private ParkAdapter adapter;
	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
	setContentView(R.layout.activity_parking);
	}

	@Override
	protected void initView() {
		ZHApplication.getInstance().setCurrentActivity(ParkingActivity.this);
		titleLayout=(TopTitleLayout)findViewById(R.id.head);
		titleLayout.setTitle("停车场播报");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		titleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ParkingActivity.this.finish();
			}
		});
		noticeTextView=(TextView)findViewById(R.id.notice);
		listView=(PullToRefreshListView)findViewById(R.id.list);
		adapter = new ParkAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The map screen receives extras "lat", "lon" and "name", the last joining the lot
				// name with its free and total spaces.
				Intent intent = new Intent(ParkingActivity.this, GDAddressLocationMapActivity.class);
				intent.putExtra("lat", adapter.getItem(position).getLatitude());
				intent.putExtra("lon", adapter.getItem(position).getLongitude());
				intent.putExtra("name", "停车场名称："+adapter.getItem(position).getName()
						+ "\n车位状况："
						+ Html.fromHtml("<font color=#18A207>"
								+ adapter.getItem(position)
										.getSurplusNum()
								+ "空位</font>" + "<font color=#000000>/"
								+ adapter.getItem(position).getNum()
								+ "总车位</font>"));
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initData() {
		// Page size passed to the server as the rows-per-page argument of getParkingInfo.
		refreshInfo.setAvgpage(8);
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
		// Loads the first page as soon as the screen opens.
		refresh();
	}

	private void refresh() {
		// Both methods reuse the same task class, so this flag is the only thing telling a header
		// reload from a footer load.
		refreshInfo.refresh=true;
		new GetParkinginfo(this,listView,refreshInfo,adapter).execute();
	}
	private void getmore() {
		refreshInfo.refresh=false;
		new GetParkinginfo(this,listView,refreshInfo,adapter).execute();
	}
	class GetParkinginfo extends BaseListAsyncTask<ParkingInfo> {

		public GetParkinginfo(Context context, PullToRefreshListView listView,
							  RefreshInfo listRefresh,
							  BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);
		}
		@Override
		public List<ParkingInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
			// The notice is stored before the result code is checked, so a failed response with
			// data can still update it.
			FitnessModel models = ZHApplication.getInstance().getApi().getParkingInfo(refreshInfo.getAvgpage(), refreshInfo.page);
			if (models.getD() != null) {
				notice = models.getD().getNotice();
			}
			List<ParkingInfo> results = new ArrayList<ParkingInfo>();
			// A result code of "1" yields null, so onAfterRefresh empties the list.
			if (models.getA().equals("1")) {
				return null;
			}
			if (models.getD() != null && !StringUtil.isEmpty(models.getD().getRows())) {
					results = JSON.parseArray(models.getD().getRows(), ParkingInfo.class);
					}
			return results;
		}
		@Override
		protected void onAfterRefresh(List<ParkingInfo> results) {
			if (results != null && results.size() > 0) {
			// The notice is only refreshed when lots came back; otherwise the previous text stays.
			noticeTextView.setText(notice);
				adapter.clear();
				adapter.addAll(results);
				adapter.notifyDataSetChanged();
			} else {
				adapter.clear();
				adapter.notifyDataSetChanged();
			}
			// The base class call runs after the adapter is updated.
			super.onAfterRefresh(results);
		}
	}
}
