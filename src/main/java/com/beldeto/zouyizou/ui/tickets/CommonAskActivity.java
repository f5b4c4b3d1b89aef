/*
 * Shows the common-questions text of one scenic spot or shop. initView reads the shop id from the
 * intent under INTENT_SHOP_ID, and initData starts QueryAskTask. That task fetches the text
 * through HttpApi.getCommonAsk and puts the result's d field into the content view.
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
import com.beldeto.core.model.BaseResult;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.view.TopTitleLayout;

/**
 * 常见问题（景点或店铺）
 */
public class CommonAskActivity extends BaseCommonActivityWithFragment {

	/**
	 * Callers put the id under this key; without it shopId is null and is passed to getCommonAsk
	 * as null.
	 */
	public static final String INTENT_SHOP_ID = "intent_shop_id";

	private TextView content;
	private String shopId;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ticket_text);
	}

	@Override
	protected void initView() {
		TopTitleLayout titleLayout = (TopTitleLayout) findViewById(R.id.head);
		titleLayout.setTitle("常见问题");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		content = (TextView) findViewById(R.id.content);
		// Read in initView, before initData starts the task, so the task sees the value.
		shopId = getIntent().getStringExtra(INTENT_SHOP_ID);
	}

	@Override
	protected void initData() {
		new QueryAskTask(this, R.string.loading).execute();
	}

	class QueryAskTask extends CommonAsyncTask<BaseResult> {

		public QueryAskTask(Context context, int resid) {
			super(context, resid);
		}

		@Override
		public void onAfterDoInBackgroup(BaseResult result) {
			// 失败时 d 为服务器的提示
			if (result != null) {
				content.setText(result.getD());
			}
		}

		@Override
		public BaseResult onDoInBackgroup() throws NetworkUnavailableException,
				HttpApiException, HttpParseException {
			// The application's API object is cast to HttpApi, which declares getCommonAsk.
			return ((HttpApi) mApplication.getApi()).getCommonAsk(shopId);
		}
	}
}
