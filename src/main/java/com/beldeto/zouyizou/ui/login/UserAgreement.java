/*
 * Shows the app's user agreement as a web page: preparedCreate builds the title bar with a back
 * button that finishes the activity, loads a fixed page address into the WebView, and hides the
 * progress bar once the page finishes loading. The initView and initData hooks are empty, so all
 * setup happens in preparedCreate.
 */
package com.beldeto.zouyizou.ui.login;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.view.TopTitleLayout;

public class UserAgreement extends BaseCommonActivityWithFragment {
	// 标题
	private String title = "走一走用户协议";
	private TopTitleLayout user_agreement_title;
	private WebView webView;
	private String url;

	private ProgressBar web_progress;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_user_agreement);
		user_agreement_title = (TopTitleLayout) findViewById(R.id.user_agreement);
		user_agreement_title.setTitle(title);
		user_agreement_title.setLeftButton(R.drawable.back,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		webView = (WebView) findViewById(R.id.webview);
		url = "http://m.travel-app.example/app/protocol.html";
		webView.loadUrl(url);
		web_progress = (ProgressBar) findViewById(R.id.web_progress);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				// INVISIBLE keeps the bar's layout space, so the page does not shift when the bar
				// disappears.
				web_progress.setVisibility(View.INVISIBLE);
			}
		});
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {

	}

}
