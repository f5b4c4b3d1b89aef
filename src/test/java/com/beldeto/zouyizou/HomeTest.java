/*
 * Robolectric tests of the home screen: first data, paging and reload, title fade on scroll,
 * automatic login, the first location fix and the back key. home() builds the activity, stores its
 * inner hot list in the list field and waits for three rows and the weather. hot() and title()
 * read that field, so home() must run first in every test. Expected values come from the live
 * StubServer state, which pagingAndReload changes and restores.
 */
package com.beldeto.zouyizou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.security.Permission;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;

import com.alibaba.fastjson.JSONObject;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.util.SharedPreferenceUtil;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.constant.ActionCode;
import com.beldeto.zouyizou.model.RecommendInfo;
import com.beldeto.zouyizou.model.UserInfo;
import com.beldeto.zouyizou.server.StubServer;
import com.beldeto.zouyizou.ui.home.MenuAcitivity;

public class HomeTest extends AppEnv {
	private ListView list;

	private MenuAcitivity home() throws Exception {
		MenuAcitivity a = Robolectric.buildActivity(MenuAcitivity.class).setup().get();
		list = ((PullToRefreshListView) a.findViewById(R.id.hot_recommend)).getActureListView();
		// The first page is expected to hold three data rows.
		waitUntil(() -> hot() == 3 && text(a, R.id.txt_title).length() > 0);
		return a;
	}

	private int hot() {
		// Counts only data rows by removing the list's header and footer views from the adapter
		// count.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private String title(int i) {
		// Shifts by the header count so that i indexes data rows.
		return ((RecommendInfo) list.getAdapter().getItem(list.getHeaderViewsCount() + i)).getTitle();
	}

	/**
	 * Live server object; a put changes what the next request returns.
	 */
	private JSONObject rec(int i) {
		return StubServer.state().getJSONArray("recommends").getJSONObject(i);
	}

	/** The launcher opens on 首页 of five tabs with the server's hot list, weather, monthly picks and the city without 市. */
	@Test
	public void launcherShowsHome() throws Exception {
		MenuAcitivity a = home();
		TabHost tabs = (TabHost) a.findViewById(android.R.id.tabhost);
		assertEquals(5, tabs.getTabWidget().getTabCount());
		assertEquals("首页", tabs.getCurrentTabTag());
		for (int i = 0; i < 3; i++)
			assertEquals(rec(i).getString("title"), title(i));
		JSONObject w = StubServer.state().getJSONArray("cities").getJSONObject(0).getJSONObject("weather");
		// The weather line is built from temp2, "~", temp1, two spaces and the weather text.
		assertEquals(w.getString("temp2") + "~" + w.getString("temp1") + "  " + w.getString("weather"), text(a, R.id.txt_title));
		GridView month = (GridView) a.findViewById(R.id.gridview_recom);
		waitUntil(() -> month.getCount() == 3);
		// The city name must show without its 市 suffix.
		assertEquals("杭州", text(a, R.id.txt_city));
	}

	/** Pull-up appends the next page (none past the end); the refresh broadcast and pull-down reload page one; the pull header shows only while pulled. */
	@Test
	public void pagingAndReload() throws Exception {
		MenuAcitivity a = home();
		// The footer's clickable view is the parent of the core "more" text view.
		View more = (View) a.findViewById(com.beldeto.core.R.id.more).getParent();
		more.performClick();
		// The second page is expected to add two rows, for five in all.
		waitUntil(() -> hot() == 5);
		assertEquals(rec(4).getString("title"), title(4));
		more.performClick();
		// A click past the end turns the footer text back to 加载更多 and adds no rows.
		waitUntil(() -> "加载更多".equals(text(a, com.beldeto.core.R.id.more)));
		assertEquals(5, hot());
		String old = rec(0).getString("title");
		// The finally block restores the first title, because other tests read the same server
		// state.
		try {
			rec(0).put("title", "广播刷新");
			a.sendBroadcast(new Intent(ActionCode.INTENT_REFRESH_MAINDATA));
			// The broadcast must reload page one, so the count drops back to three and shows the
			// new title.
			waitUntil(() -> hot() == 3 && "广播刷新".equals(title(0)));
			rec(0).put("title", "下拉刷新");
			PullToRefreshListView p = (PullToRefreshListView) a.findViewById(R.id.hot_recommend);
			// The pull header is the first child of the pull view and has no height while idle.
			View header = p.getChildAt(0);
			assertEquals(0, header.getHeight());
			long t = SystemClock.uptimeMillis();
			// Sends down, a 600 px move and up; the check before each event expects the header
			// hidden before DOWN and MOVE and shown only before UP.
			for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 600 }, { MotionEvent.ACTION_UP, 600 } }) {
				ShadowLooper.idleMainLooper();
				assertEquals(e[0] == MotionEvent.ACTION_UP, header.getHeight() > 0);
				p.onTouchEvent(MotionEvent.obtain(t, t, e[0], 10, e[1], 0));
			}
			// After release the list reloads with the new title and the header collapses again.
			waitUntil(() -> "下拉刷新".equals(title(0)) && header.getHeight() == 0);
		} finally {
			rec(0).put("title", old);
		}
	}

	/** The title bar's alpha follows the scroll: half at 300 px, opaque from 600 px. */
	@Test
	public void titleFadesByScroll() throws Exception {
		MenuAcitivity a = home();
		// The title bar is the second child of the list's grandparent.
		View title = ((ViewGroup) list.getParent().getParent()).getChildAt(1);
		// Each case is a row index, its top offset and the expected alpha: 300 px down gives 126,
		// just under half of 255, and the fourth row at top gives full 255.
		int[][] cases = { { 0, -300, 126 }, { 3, 0, 255 } };
		for (int[] k : cases) {
			list.setSelectionFromTop(k[0], k[1]);
			ShadowLooper.idleMainLooper();
			assertEquals(k[2], title.getBackground().getAlpha());
		}
	}

	/** A stored user is logged in again at start and refreshed from the server. */
	@Test
	public void autoLoginAtStart() throws Exception {
		// A stale user is set first, so the check shows it was replaced from the server.
		UserInfo stale = new UserInfo();
		stale.setUserName("旧名字");
		ZHApplication.getInstance().setUser(stale);
		SharedPreferenceUtil.setString("mobile", "13800000001");
		SharedPreferenceUtil.setString("wtf", "123456");
		home();
		// Completion shows when the stored useid becomes the server's id for this user.
		waitUntil(() -> "u1".equals(SharedPreferenceUtil.getString("useid", "")));
		assertEquals("张三", ZHApplication.getInstance().getUser_2().getUserName());
	}

	/** The first location fix stores lat/lng, the retry message for an empty address, and stops locating. */
	@Test
	public void locationFixStored() throws Exception {
		// The provider is enabled before home starts, so the activity begins locating.
		locations().setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		home();
		locations().simulateLocation(fix(30.25, 120.16));
		ZHApplication app = ZHApplication.getInstance();
		waitUntil(() -> app.getLat() != null);
		assertEquals(30.25, app.getLat(), 1e-9);
		assertEquals(120.16, app.getLng(), 1e-9);
		assertEquals("无法获取到您的位置,请点击刷新重试!", app.getAddress());
		// After three idle seconds a second fix must leave the stored latitude unchanged, showing
		// that locating stopped after the first fix.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		locations().simulateLocation(fix(31.0, 121.0));
		ShadowLooper.idleMainLooper();
		assertEquals(30.25, app.getLat(), 1e-9);
	}

	/** Back closes an open side menu; else once shows the toast, twice within 2 s exits. */
	@Test
	public void backKey() throws Exception {
		MenuAcitivity a = home();
		// Turns System.exit into a SecurityException so the test JVM survives; the empty
		// checkPermission allows everything else.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit");
			}
		});
		try {
			MenuAcitivity.menuView.getSlidingMenu().showMenu();
			ShadowLooper.idleMainLooper();
			assertTrue(MenuAcitivity.menuView.getSlidingMenu().isMenuShowing());
			back(a);
			assertFalse(MenuAcitivity.menuView.getSlidingMenu().isMenuShowing());
			// Closing the menu uses the press, so no toast is shown yet.
			assertEquals(0, ShadowToast.shownToastCount());
			back(a);
			assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
			// The second press soon after the toast reaches the exit call.
			assertThrows(SecurityException.class, () -> back(a));
		} finally {
			// Removing the manager in finally keeps later tests able to exit normally.
			System.setSecurityManager(null);
		}
		// The activity finishes and the process is killed before the exit call.
		assertTrue(a.isFinishing() && ShadowProcess.wasKilled(android.os.Process.myPid()));
		// Over the whole sequence exactly one toast is shown.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	private static void back(MenuAcitivity a) {
		// Calls onKeyDown directly with a back key-down event instead of dispatching a key press.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
