/*
 * Lists all ticket groups of one scenic spot in an expandable list for booking. QueryTicketsTask
 * first fetches the spot's detail and then its ticket categories in the background, and keeps the
 * detail in detailInfo for the UI step. When results arrive, the title becomes the spot name. An
 * ExpandTicketsAdapter is then built from the categories, their goods lists, the spot name,
 * shopSeq and buy rule, and every group is expanded.
 */
package com.beldeto.zouyizou.ui.tickets;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.adapter.ExpandTicketsAdapter;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.model.ClassifyInfo;
import com.beldeto.zouyizou.model.DetailInfo;
import com.beldeto.zouyizou.model.Goods;
import com.beldeto.zouyizou.view.TopTitleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 景点的全部门票，预订进入 YuDingActivity
 */
public class TicketYuDingDTActivity extends BaseCommonActivityWithFragment {

	private String shopId;
	private TopTitleLayout titleLayout;
	private ExpandableListView expandableListView;
	/**
	 * Written on the background thread in onDoInBackgroup and read in onAfterDoInBackgroup; it is
	 * non-null whenever the result is non-null, because the ticket query runs only after the
	 * detail query succeeds.
	 */
	private DetailInfo detailInfo;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ticket_yuding_dt);
	}

	@Override
	protected void initView() {
		titleLayout = (TopTitleLayout) findViewById(R.id.head);
		titleLayout.setTitle("门票预订");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		shopId = getIntent().getStringExtra("shopId");
		expandableListView = (ExpandableListView) findViewById(R.id.expand_list);
	}

	@Override
	protected void initData() {
		new QueryTicketsTask(this, R.string.ticket_scen).execute();
	}

	class QueryTicketsTask extends CommonAsyncTask<List<ClassifyInfo>> {

		public QueryTicketsTask(Context context, int resid) {
			super(context, resid);
		}

		@Override
		public void onAfterDoInBackgroup(List<ClassifyInfo> result) {
			// Null covers both a missing detail and a null ticket list; the screen then keeps the
			// title "门票预订" and no adapter.
			if (result == null) {
				return;
			}
			titleLayout.setTitle(detailInfo.getShopName());
			// child.get(i) holds the goods of result.get(i): the two lists run in parallel in the
			// same order.
			List<List<Goods>> child = new ArrayList<List<Goods>>();
			for (ClassifyInfo info : result) {
				child.add(info.getGoodsList());
			}
			ExpandTicketsAdapter adapter = new ExpandTicketsAdapter(TicketYuDingDTActivity.this,
					result, child, detailInfo.getShopName(), detailInfo.getShopSeq());
			adapter.setBuyWay(detailInfo.getBuyRule());
			expandableListView.setAdapter(adapter);
			// Every group is expanded, so all tickets show without a tap.
			for (int i = 0; i < result.size(); i++) {
				expandableListView.expandGroup(i);
			}
		}

		@Override
		public List<ClassifyInfo> onDoInBackgroup() throws NetworkUnavailableException,
				HttpApiException, HttpParseException {
			HttpApi api = (HttpApi) mApplication.getApi();
			// 先取景点详情：预订要带景点名和 shopSeq
			detailInfo = api.QueryTicketsInfoTask(shopId);
			// Skips the ticket query when the detail is missing, which keeps detailInfo non-null
			// in the UI step.
			return detailInfo == null ? null : api.QueryScenery_ticketsTask(shopId);
		}
	}
}
