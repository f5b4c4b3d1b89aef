/*
 * Shows a web page whose URL, title and RecommendInfo come from the launching intent, with an
 * optional action button and a share button. initView reads the extras and sets up the buttons,
 * the truncated title and the WebView. initData then loads the URL. Links open inside the same
 * WebView, except tel: links, which are handed to the system.
 */
package com.beldeto.zouyizou.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.util.share.onkeyshare.OnekeyShare;
import com.beldeto.zouyizou.Luckdraw.LuckyDrawActivity;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.model.RecommendInfo;
import com.beldeto.zouyizou.view.TopTitleLayout;

public class WebViewUrlActivity extends BaseCommonActivityWithFragment {
	/**
	 * Extra keys; initView dereferences the title and the RecommendInfo without null checks, so a
	 * caller must supply all three.
	 */
	public static String INTENT_TITLE = "intent_title";
	public static String INTENT_URL = "intent_url";
	public static String INTENT_BEAN = "intent_bean";

	private TopTitleLayout toptitlelayout;
	private String title;
	private String loadFile;
	private WebView webView;
	private ProgressBar web_progress;
	private Button btn_add, btn_share;
	private View btn_layout;
	private RecommendInfo recInfo;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.webview_layout);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initView() {
		btn_layout = findViewById(R.id.btn_layout);
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_share = (Button) findViewById(R.id.btn_share);
		toptitlelayout = (TopTitleLayout) findViewById(R.id.title_layout);
		toptitlelayout.getLeftButton().setVisibility(View.VISIBLE);

		title = getIntent().getStringExtra(INTENT_TITLE);
		loadFile = getIntent().getStringExtra(INTENT_URL);
		recInfo = (RecommendInfo) getIntent().getSerializableExtra(INTENT_BEAN);

		// The button row shows only when getIsShowBut() is "1"; any other value hides it.
		if (recInfo.getIsShowBut().equals("1")) {
			btn_layout.setVisibility(View.VISIBLE);
		} else {
			btn_layout.setVisibility(View.GONE);
		}
		btn_add.setText(recInfo.getButContent());
		btn_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The share text and every link field carry the page title and URL read from the
				// intent.
				OnekeyShare oks = new OnekeyShare();
				oks.setNotification(R.drawable.ic_launcher, "走一走");
				oks.setTitle("【走一走】");
				oks.setComment("别说我没告诉你,【走一走】活动" + title + "开始了，大家都在抢，迟了就没了！ 详情地址：" + loadFile);
				oks.setText("别说我没告诉你,【走一走】活动" + title + "开始了，大家都在抢，迟了就没了！ 详情地址：" + loadFile);
				oks.setTitleUrl(loadFile);
				oks.setImageUrl(loadFile);
				oks.setUrl(loadFile);
				oks.setTitleUrl(loadFile);
				oks.setUrl(loadFile);
				oks.setSiteUrl(loadFile);
				oks.setSite("走一走");
				oks.setSilent(false);
				oks.show(WebViewUrlActivity.this);
			}
		});
		btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// getButRelateType() picks the target. "1" and "3" open LuckyDrawActivity, and "2"
				// opens CommonWebViewUrlActivity with getButRelateContent() as its URL. Any other
				// value does nothing.
				if (recInfo.getButRelateType().equals("1")) {
					Intent intent = new Intent(WebViewUrlActivity.this, LuckyDrawActivity.class);
					startActivity(intent);
				} else if (recInfo.getButRelateType().equals("2")) {
					Intent intent = new Intent(WebViewUrlActivity.this, CommonWebViewUrlActivity.class);
					intent.putExtra(CommonWebViewUrlActivity.INTENT_URL, recInfo.getButRelateContent());
					startActivity(intent);
				} else if (recInfo.getButRelateType().equals("3")) {
					Intent intent = new Intent(WebViewUrlActivity.this, LuckyDrawActivity.class);
					startActivity(intent);
				}
			}
		});
		// Titles longer than 8 characters are cut: a 12-character title becomes its first 9
		// characters plus "...", while one of 8 or fewer is shown whole.
		if (title.length() > 8) {
			toptitlelayout.setTitle(title.substring(0, 9) + "...");
		} else {
			toptitlelayout.setTitle(title);
		}
		webView = (WebView) findViewById(R.id.webview);
		web_progress = (ProgressBar) findViewById(R.id.web_progress);
		// A transparent background lets the layout behind the page show through.
		webView.setBackgroundColor(Color.TRANSPARENT);
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setSupportZoom(true);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		ws.setDefaultTextEncodingName("utf-8");
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				web_progress.setVisibility(View.INVISIBLE);// 当所有资源请求完毕就消除进度条
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				} else {
					view.loadUrl(url);
				}
				return true;
			}
		});
	}

	@Override
	protected void initData() {
		// loadFile is read from the intent in initView, so this load must follow it.
		webView.loadUrl(loadFile);
	}
}
