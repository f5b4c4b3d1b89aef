/*
 * Shows one web page under a fixed title. JavaScript is enabled, and the progress bar is hidden
 * when the page finishes loading.
 */
package com.beldeto.zouyizou.ui.home;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.view.TopTitleLayout;

/**
 * 打开 INTENT_URL 指定的网页；布局与 UserAgreement 相同
 */
public class CommonWebViewUrlActivity extends BaseCommonActivityWithFragment {
	/**
	 * Extra key for the page address; initData loads whatever string is stored under it.
	 */
	public static String INTENT_URL = "intent_url";

	private WebView webView;
	private ProgressBar web_progress;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_user_agreement);
	}

	@Override
	protected void initView() {
		TopTitleLayout titleLayout = (TopTitleLayout) findViewById(R.id.user_agreement);
		titleLayout.setTitle("走一走");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		webView = (WebView) findViewById(R.id.webview);
		web_progress = (ProgressBar) findViewById(R.id.web_progress);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// INVISIBLE keeps the bar's space in the layout, and nothing here shows it again
				// for later pages.
				web_progress.setVisibility(View.INVISIBLE);
			}
		});
	}

	@Override
	protected void initData() {
		webView.loadUrl(getIntent().getStringExtra(INTENT_URL));
	}
}
