/*
 * Robolectric tests of login, registration, the user agreement page and the personal tab of the
 * home menu, run against the stub server. Accounts, SMS codes and favourites are read from or
 * added to the server's shared state, so an assertion can compare the screens with what the server
 * holds. The personal test logs in and out several times and checks that the favourites tab shows
 * the favourites of whoever is logged in at that moment. While no one is logged in, adding a
 * favourite fails and adds nothing to the stored list.
 */
package com.beldeto.zouyizou.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.TabHost;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldeto.zouyizou.AppEnv;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.model.ListInfo;
import com.beldeto.zouyizou.server.StubServer;
import com.beldeto.zouyizou.ui.home.MenuAcitivity;
import com.beldeto.zouyizou.ui.tickets.TicketsDetailTest;

public class AccountTest extends AppEnv {

	private static void toast(final String text) throws Exception {
		// The condition is the latest toast text, so the screen's async reply must show exactly
		// this text.
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Opens the screen a link of LoginActivity starts. */
	private static <T extends Activity> T fromLogin(int link, Class<T> screen) {
		// Builds a fresh LoginActivity, clicks the given link and starts whatever activity that
		// click launched.
		return start(screen, click(Robolectric.buildActivity(LoginActivity.class).setup().get(), link));
	}

	/** A wrong password keeps the user out; the right one stores the user and closes the screen. */
	@Test
	public void login() throws Exception {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(a, R.id.login_mobile, "13800000002");
		type(a, R.id.login_password, "123456");
		a.findViewById(R.id.btn_login).performClick();
		// 13800000002 belongs to the account whose password is 654321, so 123456 is refused and
		// the screen stays open.
		toast("登录失败，请检查手机号和密码");
		assertFalse(ZHApplication.getInstance().getIslogin());
		assertFalse(a.isFinishing());
		type(a, R.id.login_password, "654321");
		a.findViewById(R.id.btn_login).performClick();
		toast("登录成功");
		assertEquals("李四", ZHApplication.getInstance().getUser_2().getUserName());
		assertTrue(a.isFinishing());
	}

	/** Registration: the SMS code the server made registers the phone, empty fields and a wrong code don't. */
	@Test
	public void register() throws Exception {
		Activity a = fromLogin(R.id.txt_register, RegistAcivity1.class);
		a.findViewById(R.id.register_get_code).performClick();
		assertEquals("请先输入电话", ShadowToast.getTextOfLatestToast());
		// The last eight digits come from nanoTime mod 10^8, zero-padded, so each run likely uses
		// a phone number the server has not seen yet.
		final String phone = "139" + String.format("%08d", System.nanoTime() % 100000000);
		final JSONObject sms = StubServer.state().getJSONObject("sms");
		type(a, R.id.register_phone, phone);
		a.findViewById(R.id.register_get_code).performClick();
		toast("短信发送成功");
		// The server keeps the code it sent in the sms object under the phone number, which lets
		// the test type the real code.
		String code = sms.getString(phone);
		assertNotNull(code);
		a.findViewById(R.id.btn_register).performClick();
		assertEquals("请先完整填写内容", ShadowToast.getTextOfLatestToast());
		type(a, R.id.register_password, "pw" + phone);
		// The wrong code is the real one plus 1, wrapped to four digits: 0427 gives 0428 and 9999
		// gives 0000, so for a four-digit code it never matches.
		type(a, R.id.register_code, String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
		a.findViewById(R.id.btn_register).performClick();
		toast("注册失败，稍后再试");
		assertFalse(a.isFinishing());
		type(a, R.id.register_code, code);
		a.findViewById(R.id.btn_register).performClick();
		toast("注册成功");
		assertTrue(a.isFinishing());
		// Logging in with the new phone and password shows the account really exists on the
		// server.
		login(phone, "pw" + phone);
		assertEquals(phone, ZHApplication.getInstance().getUser_2().getMobile());
	}

	/** The agreement page loads its web page and hides the progress bar when it is done. */
	@Test
	public void agreement() throws Exception {
		Activity a = fromLogin(R.id.user_protocal_link, UserAgreement.class);
		WebView web = (WebView) a.findViewById(R.id.webview);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/protocol.html"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.web_progress).getVisibility());
		// The WebViewClient is called by hand, because nothing finishes a page load here; only
		// that call hides the progress bar.
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.web_progress).getVisibility());
	}

	/** The 收藏 tab's shop ids. */
	private static List<String> favs(Activity m) {
		List<String> r = new ArrayList<String>();
		ListAdapter l = list(m).getAdapter();
		// Only ListInfo rows are counted; any other kind of row in the adapter is skipped.
		for (int i = 0; i < l.getCount(); i++)
			if (l.getItem(i) instanceof ListInfo)
				r.add(((ListInfo) l.getItem(i)).getShopId());
		return r;
	}

	/** 我的 shows the logged-in user and logs out, ending the session; the 收藏 tab follows whoever is logged in. */
	@Test
	public void personal() throws Exception {
		JSONArray favs = StubServer.state().getJSONArray("favs");
		// u1 owns s3 and u2 owns s4, so whichever id shows up tells which user the tab is loading
		// for.
		favs.add(JSON.parseObject("{userId:'u1',shopId:'s3',type:'10'}"));
		favs.add(JSON.parseObject("{userId:'u2',shopId:'s4',type:'10'}"));
		login("13800000002", "654321");
		MenuAcitivity m = Robolectric.buildActivity(MenuAcitivity.class).setup().get();
		TabHost tabs = (TabHost) m.findViewById(android.R.id.tabhost);
		tabs.setCurrentTab(0);
		waitUntil(() -> favs(m).contains("s4"));
		tabs.setCurrentTab(4);
		assertEquals("李四", text(m, R.id.user_name));
		m.findViewById(R.id.btn_logout).performClick();
		assertFalse(ZHApplication.getInstance().getIslogin());
		assertEquals(View.GONE, m.findViewById(R.id.user_name).getVisibility());
		// Drains the started activities the logout left behind, so the next check reads the one
		// the login button starts.
		while (shadowOf(m).getNextStartedActivity() != null)
			;
		opens(LoginActivity.class, click(m, R.id.btn_login));
		int stored = favs.size();
		// Favouriting s5 while logged out must fail and leave the server list the same length.
		TicketsDetailTest.open("s5").findViewById(R.id.right_first_image).performClick();
		toast("收藏失败");
		assertEquals(stored, favs.size());
		tabs.setCurrentTab(0);
		assertEquals(View.VISIBLE, m.findViewById(R.id.btn_login).getVisibility());
		// Logged out, the tab shows its login button and no favourites.
		assertEquals(0, favs(m).size());
		login("13800000001", "123456");
		// TabHost does nothing when asked for the tab it is already on, so the test switches away
		// to tab 2 and back to make tab 0 reload for u1.
		tabs.setCurrentTab(2);
		tabs.setCurrentTab(0);
		waitUntil(() -> favs(m).contains("s3") && !favs(m).contains("s4"));
	}
}
