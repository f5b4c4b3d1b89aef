/*
 * Shows the full introduction text of one scenic spot. QueryIntroTask fetches the spot's detail
 * for the "shopId" extra through QueryTicketsInfoTask. On a non-null result the title changes from
 * "景点介绍" to the spot name and the content view shows its introduction. A null result leaves the
 * default title and empty content.
 */
package com.beldeto.zouyizou.ui.tickets;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.model.DetailInfo;
import com.beldeto.zouyizou.view.TopTitleLayout;

/**
 * 景点介绍（完整）
 */
public class TicketsDetail_IntroActivity extends BaseCommonActivityWithFragment {

	private TopTitleLayout titleLayout;
	private TextView content;
	private String shopId;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ticket_text);
	}

	@Override
	protected void initView() {
		titleLayout = (TopTitleLayout) findViewById(R.id.head);
		titleLayout.setTitle("景点介绍");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		content = (TextView) findViewById(R.id.content);
		// Read in initView, before initData starts the task, so the task sees the value.
		shopId = getIntent().getStringExtra("shopId");
	}

	@Override
	protected void initData() {
		new QueryIntroTask(this, R.string.loading).execute();
	}

	class QueryIntroTask extends CommonAsyncTask<DetailInfo> {

		public QueryIntroTask(Context context, int resid) {
			super(context, resid);
		}

		@Override
		public void onAfterDoInBackgroup(DetailInfo result) {
			if (result != null) {
				titleLayout.setTitle(result.getShopName());
				content.setText(result.getIntroduce());
			}
		}

		@Override
		public DetailInfo onDoInBackgroup() throws NetworkUnavailableException,
				HttpApiException, HttpParseException {
			// The same detail call that DetailPictureAcitivity and TicketYuDingDTActivity make;
			// this screen uses only the shop name and introduction.
			return ((HttpApi) mApplication.getApi()).QueryTicketsInfoTask(shopId);
		}
	}
}
