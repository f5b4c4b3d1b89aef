/*
 * Lists the recommended routes of one scenic spot. initView reads the "shopId" extra and connects
 * a plain ListView to a RoadListAdapter with an empty view. initData starts QueryRoadTask, which
 * fetches the routes through HttpApi.getShopRoads and replaces the adapter contents.
 */
package com.beldeto.zouyizou.ui.tickets;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.adapter.RoadListAdapter;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.model.TravelNews;
import com.beldeto.zouyizou.view.TopTitleLayout;

import java.util.List;

/**
 * 景点线路
 */
public class TicketRoadActivity extends BaseCommonActivityWithFragment {

	private String shopId;
	private RoadListAdapter adapter;
	private TextView emptyView;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ticket_list);
	}

	@Override
	protected void initView() {
		TopTitleLayout titleLayout = (TopTitleLayout) findViewById(R.id.head);
		titleLayout.setTitle("推荐线路");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		shopId = getIntent().getStringExtra("shopId");
		ListView listView = (ListView) findViewById(R.id.list);
		adapter = new RoadListAdapter(this);
		listView.setAdapter(adapter);
		emptyView = (TextView) findViewById(R.id.empty);
		// The ListView shows emptyView whenever the adapter has no rows, including while loading.
		listView.setEmptyView(emptyView);
	}

	@Override
	protected void initData() {
		new QueryRoadTask(this, R.string.loading).execute();
	}

	class QueryRoadTask extends CommonAsyncTask<List<TravelNews>> {

		public QueryRoadTask(Context context, int resid) {
			super(context, resid);
		}

		@Override
		public void onAfterDoInBackgroup(List<TravelNews> result) {
			// The empty text is set only once a response is handled, so while loading the empty
			// view keeps whatever text the layout gives it.
			emptyView.setText("暂无线路");
			// Clears before adding, so the routes replace any rows already shown.
			adapter.clear();
			adapter.addAll(result);
			adapter.notifyDataSetChanged();
		}

		@Override
		public List<TravelNews> onDoInBackgroup() throws NetworkUnavailableException,
				HttpApiException, HttpParseException {
			return ((HttpApi) mApplication.getApi()).getShopRoads(shopId);
		}
	}
}
