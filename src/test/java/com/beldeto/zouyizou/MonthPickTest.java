/*
 * Robolectric tests of the monthly picks: the home grid's three picks, the web-page pick screen
 * and the activity-detail pick screen. Each test builds activities through setup() and asserts on
 * the Intents they start and on view state. pick builds the RecommendInfo bean, and web builds the
 * web screen; the second test uses web three times with different titles, button flags and relate
 * types. Grid contents, titles and the HTML body come from the server the test environment answers
 * with. For that reason the grid and the body are polled with waitUntil rather than read right
 * after setup.
 */
package com.beldeto.zouyizou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.beldeto.zouyizou.Luckdraw.LuckyDrawActivity;
import com.beldeto.zouyizou.model.RecommendInfo;
import com.beldeto.zouyizou.strategy.HomeActivityDetails;
import com.beldeto.zouyizou.ui.home.CommonWebViewUrlActivity;
import com.beldeto.zouyizou.ui.home.MenuAcitivity;
import com.beldeto.zouyizou.ui.home.WebViewUrlActivity;

public class MonthPickTest extends AppEnv {

	/**
	 * Builds the bean passed as INTENT_BEAN. In these tests isShowBut "1" shows the button bar and
	 * "0" hides it. butRelateType picks where btn_add goes: "1" and "3" lead to LuckyDrawActivity,
	 * and "2" to CommonWebViewUrlActivity with butRelateContent as its URL.
	 */
	private static RecommendInfo pick(String isShowBut, String butRelateType) {
		RecommendInfo r = new RecommendInfo();
		r.setIsShowBut(isShowBut);
		r.setButContent("去看看");
		r.setButRelateType(butRelateType);
		r.setButRelateContent("http://m.example/page/rule.html");
		return r;
	}

	/**
	 * setup() runs the full create/start/resume cycle, so the WebView has already been asked to
	 * load the page URL before any assertion.
	 */
	private static WebViewUrlActivity web(String title, RecommendInfo r) {
		Intent i = new Intent().putExtra(WebViewUrlActivity.INTENT_TITLE, title)
				.putExtra(WebViewUrlActivity.INTENT_URL, "http://m.example/page/xixi.html").putExtra(WebViewUrlActivity.INTENT_BEAN, r);
		return Robolectric.buildActivity(WebViewUrlActivity.class, i).setup().get();
	}

	/** Each monthly pick on the home screen opens the screen of its relateType. */
	@Test
	public void picksOpenTheScreenOfTheirType() throws Exception {
		MenuAcitivity home = Robolectric.buildActivity(MenuAcitivity.class).setup().get();
		final GridView grid = (GridView) home.findViewById(R.id.gridview_recom);
		// The grid fills only after the server answers, so the test polls for all three picks
		// before clicking.
		waitUntil(() -> grid.getAdapter().getCount() == 3);
		// Position 0 is the web pick, 1 the activity pick carrying activityId a13, and 2 the lucky
		// draw.
		grid.performItemClick(null, 0, 0);
		Intent web = opens(WebViewUrlActivity.class, home);
		assertEquals("湿地泛舟", web.getStringExtra(WebViewUrlActivity.INTENT_TITLE));
		assertEquals("http://m.example/page/xixi.html", web.getStringExtra(WebViewUrlActivity.INTENT_URL));
		grid.performItemClick(null, 1, 1);
		assertEquals("a13", opens(HomeActivityDetails.class, home).getStringExtra("activityId"));
		grid.performItemClick(null, 2, 2);
		opens(LuckyDrawActivity.class, home);
	}

	/** The web pick cuts long titles, shows the button bar for isShowBut "1", routes the button by type and shares. */
	@Test
	public void webPickCutsTitleAndRoutesButtonAndShare() throws Exception {
		// The 12-character title shows its first 9 characters plus "...". The 8-character title
		// further down stays whole.
		WebViewUrlActivity a = web("西溪湿地芦花节活动开幕啦", pick("1", "2"));
		assertEquals("西溪湿地芦花节活动...", title(a, R.id.title_layout));
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_layout).getVisibility());
		assertEquals("http://m.example/page/xixi.html", shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
		Intent page = opens(CommonWebViewUrlActivity.class, click(a, R.id.btn_add));
		assertEquals("http://m.example/page/rule.html", page.getStringExtra(CommonWebViewUrlActivity.INTENT_URL));
		// Sharing starts a chooser that wraps an ACTION_SEND intent, and the shared text holds the
		// full, uncut title and the page URL.
		Intent share = click(a, R.id.btn_share);
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("活动西溪湿地芦花节活动开幕啦开始了，大家都在抢，迟了就没了！ 详情地址：http://m.example/page/xixi.html"));
		// isShowBut "0" hides the bar, yet a click on btn_add still routes type "1" to the lucky
		// draw.
		a = web("八个字的活动标题", pick("0", "1"));
		assertEquals("八个字的活动标题", title(a, R.id.title_layout));
		assertEquals(View.GONE, a.findViewById(R.id.btn_layout).getVisibility());
		opens(LuckyDrawActivity.class, click(a, R.id.btn_add));
		opens(LuckyDrawActivity.class, click(web("抽奖", pick("1", "3")), R.id.btn_add));
	}

	/** The activity pick loads its HTML body from the server, ends its loading offline too, and cuts titles after five characters. */
	@Test
	public void activityPickShowsServerHtml() throws Exception {
		Intent i = new Intent().putExtra("activityId", "a13").putExtra("title", "河坊街元宵灯会")
				.putExtra(HomeActivityDetails.INTENT_BEAN, pick("0", null));
		HomeActivityDetails a = Robolectric.buildActivity(HomeActivityDetails.class, i).setup().get();
		// On this screen the 7-character title keeps its first six characters plus "...".
		assertEquals("河坊街元宵灯...", title(a, R.id.title_Layout));
		assertEquals(View.GONE, a.findViewById(R.id.btn_layout).getVisibility());
		final WebView body = (WebView) a.findViewById(R.id.intrc_detail);
		// The body arrives asynchronously through loadDataWithBaseURL rather than loadUrl, so that
		// shadow call is polled.
		waitUntil(() -> shadowOf(body).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("正月十五，河坊街挂满花灯。"));
		// Builds the same screen with the network cut and expects the loading dialog to close
		// anyway.
		offline(() -> Robolectric.buildActivity(HomeActivityDetails.class, i).setup(), () -> dialogsClosed());
	}
}
