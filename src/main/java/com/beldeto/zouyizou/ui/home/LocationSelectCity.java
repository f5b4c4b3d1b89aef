/*
 * City picker. QueryCityTask fetches the server's cities and adds their names to a string adapter
 * in list order. A tap looks up the same index in cityList, saves that city's name and id on the
 * application, broadcasts INTENT_REFRESH_MAINDATA and closes. The adapter rows and cityList must
 * stay in step for the index lookup to pick the right city.
 */
package com.beldeto.zouyizou.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.constant.ActionCode;
import com.beldeto.zouyizou.model.AreaInfo;
import com.beldeto.zouyizou.view.TopTitleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市：列出服务器的城市，选中后保存城市名和 id，通知首页重新加载并关闭
 */
public class LocationSelectCity extends BaseCommonActivityWithFragment {
	private TopTitleLayout titleLayout;
	private ListView listView;
	private ArrayAdapter<String> adapter;
	/**
	 * Starts empty and is replaced by the task's result, so row i of the adapter is
	 * cityList.get(i).
	 */
	private List<AreaInfo> cityList = new ArrayList<AreaInfo>();

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ticket_list);
	}

	@Override
	protected void initView() {
		titleLayout = (TopTitleLayout) findViewById(R.id.head);
		titleLayout.setTitle("选择城市");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		listView = (ListView) findViewById(R.id.list);
		adapter = new ArrayAdapter<String>(this, R.layout.item_city, R.id.city_name);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Safe only because the adapter rows were added in the same order as cityList.
				AreaInfo city = cityList.get(position);
				ZHApplication.getInstance().setCityName(city.getCityName());
				ZHApplication.getInstance().setCityID(city.getCityId());
				// The name and id are saved before the broadcast, so receivers reading them see
				// the new city.
				sendBroadcast(new Intent(ActionCode.INTENT_REFRESH_MAINDATA));
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		new QueryCityTask(this).execute();
	}

	class QueryCityTask extends CommonAsyncTask<List<AreaInfo>> {

		public QueryCityTask(Context context) {
			// Shows the loading string while the query runs.
			super(context, R.string.loading);
		}

		@Override
		public List<AreaInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			return ZHApplication.getInstance().getApi().getCityList();
		}

		@Override
		public void onAfterDoInBackgroup(List<AreaInfo> result) {
			// A null result leaves the list and the adapter empty, so there is nothing to tap.
			if (result != null) {
				cityList = result;
				for (AreaInfo city : result) {
					adapter.add(city.getCityName());
				}
			}
		}
	}
}
