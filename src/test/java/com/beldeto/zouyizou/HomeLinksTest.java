/*
 * Robolectric tests of the home screen's links, city change, lottery overlay and title bar across
 * tabs, run against the live StubServer state. Tests read expected values from that state, and
 * some tests write to it to set up a case. Each test builds a fresh MenuAcitivity through home(),
 * which waits for the weather text before returning.
 */
package com.beldeto.zouyizou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import com.alibaba.fastjson.JSONObject;
import com.beldeto.zouyizou.Luckdraw.LuckyDrawActivity;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.server.StubServer;
import com.beldeto.zouyizou.ui.home.LocationSelectCity;
import com.beldeto.zouyizou.ui.home.MenuAcitivity;
import com.beldeto.zouyizou.ui.tickets.TicketsGuideActivity;
import com.beldeto.zouyizou.view.TopTitleLayoutTriangle;

public class HomeLinksTest extends AppEnv {

	/**
	 * The weather text marks that home has loaded, so clicks made afterwards see bound data.
	 */
	private static ActivityController<MenuAcitivity> home() throws Exception {
		ActivityController<MenuAcitivity> c = Robolectric.buildActivity(MenuAcitivity.class).setup();
		waitUntil(() -> text(c.get(), R.id.txt_title).length() > 0);
		return c;
	}

	private static String opened(Activity a, View v) {
		v.performClick();
		// Drops everything up to the last dot, leaving the simple class name of the started
		// activity.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName().replaceAll(".*\\.", "");
	}

	/**
	 * Returns the live first user object, so a put here changes what the server returns from then
	 * on.
	 */
	private static JSONObject u1() {
		return StubServer.state().getJSONArray("users").getJSONObject(0);
	}

	/** The nine tiles, the city, search and the side menu's entries open their screens. */
	@Test
	public void tilesAndLinks() throws Exception {
		MenuAcitivity a = home().get();
		// ids[i] is expected to open to[i]; the two arrays must stay the same length and order.
		int[] ids = { R.id.beautiful_layout, R.id.food_layout, R.id.shopping_layout, R.id.flower_layout, R.id.gonglu_layout,
				R.id.ticket_layout, R.id.guide_layout, R.id.three_guide_layout, R.id.more_service_layout, R.id.txt_city, R.id.right };
		String[] to = { "StrategySceneClassify", "StrategyFoodClassify", "StrategySpecialClassify", "StrategyMSClassify", "StrategyActivity",
				"TicketListActivity", "TicketsGuideActivity", "ThreeDListActivity", "MoreServiceActivity", "LocationSelectCity", "SearchActivity" };
		// The first four tiles must each carry a title and a categoryId; the two extras are
		// compared joined together.
		String[] extra = { "美景160404", "美食160405", "特产160406", "民俗160407" };
		for (int i = 0; i < ids.length; i++) {
			Intent it = click(a, ids[i]);
			assertTrue(it.getComponent().getClassName().endsWith("." + to[i]));
			if (i < 4)
				assertEquals(extra[i], it.getStringExtra("title") + it.getStringExtra("categoryId"));
		}
		// Only the guide tile is checked for FROMTYPE "HOME", which puts TicketsGuideActivity in
		// spot mode.
		assertEquals("HOME", click(a, R.id.guide_layout).getStringExtra(TicketsGuideActivity.FROMTYPE));
		assertEquals("1", click(a, R.id.right).getStringExtra("type"));
		a.findViewById(R.id.left).performClick();
		// The sliding menu is reached through the static menuView, so the state checked belongs to
		// the last created home.
		assertTrue(MenuAcitivity.menuView.getSlidingMenu().isMenuShowing());
		assertEquals("ParkingActivity", opened(a, a.findViewById(R.id.parking)));
		assertEquals("BroadParkingActivity", opened(a, a.findViewById(R.id.broad_parking)));
	}

	/** Choosing a city stores it and reloads home: its weather, and its name without 市. */
	@Test
	public void cityChangeReloadsHome() throws Exception {
		ActivityController<MenuAcitivity> c = home();
		// start checks that the click targets LocationSelectCity and builds that activity from the
		// intent.
		LocationSelectCity s = start(LocationSelectCity.class, click(c.get(), R.id.txt_city));
		ListView list = (ListView) s.findViewById(R.id.list);
		waitUntil(() -> list.getCount() == 3);
		JSONObject city = StubServer.state().getJSONArray("cities").getJSONObject(1);
		assertEquals(city.getString("cityName"), list.getItemAtPosition(1));
		// Picks the second of the three cities; the selection screen must finish, and the app must
		// store that city's id.
		shadowOf(list).performItemClick(1);
		assertTrue(s.isFinishing());
		assertEquals(city.getString("cityId"), ZHApplication.getInstance().getCityID());
		JSONObject w = city.getJSONObject("weather");
		// The expected weather line is temp2, "~", temp1, two spaces and the weather text.
		waitUntil(() -> text(c.get(), R.id.txt_title).equals(w.getString("temp2") + "~" + w.getString("temp1") + "  " + w.getString("weather")));
		// Pausing and resuming the home is what makes the city label show the new name.
		c.pause().resume();
		assertEquals("黄山", text(c.get(), R.id.txt_city));
	}

	/** A user with chances sees the lottery overlay once; a draw uses a chance and shows a prize; none left: the server's message and no overlay. */
	@Test
	public void lotteryOverlayAndDraw() throws Exception {
		// Two chances are set before login so that home sees them when it loads.
		u1().put("drawChance", 2);
		login("13800000001", "123456");
		ActivityController<MenuAcitivity> c = home();
		View overlay = c.get().findViewById(R.id.choujiang_layout);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		// Opening the draw hides the overlay, and a pause and resume keeps it hidden, so it shows
		// once.
		Intent it = opens(LuckyDrawActivity.class, click(c.get(), R.id.image_view));
		assertEquals(View.GONE, overlay.getVisibility());
		c.pause().resume();
		assertEquals(View.GONE, overlay.getVisibility());
		LuckyDrawActivity d = Robolectric.buildActivity(LuckyDrawActivity.class, it).setup().get();
		assertEquals("剩余抽奖次数：2", text(d, R.id.draw_chance));
		d.findViewById(R.id.btn_draw).performClick();
		waitUntil(() -> text(d, R.id.draw_result).length() > 0);
		// substring(6) cuts the six-character label before the prize name; the name followed by a
		// quote must end a string in the prizes JSON.
		assertTrue(StubServer.state().getJSONArray("prizes").toJSONString().contains(text(d, R.id.draw_result).substring(6) + "\""));
		assertEquals("剩余抽奖次数：1", text(d, R.id.draw_chance));
		// The server state itself must drop to one chance, not only the label.
		assertEquals(1, u1().getIntValue("drawChance"));
		u1().put("drawChance", 0);
		d.findViewById(R.id.btn_draw).performClick();
		// With no chances left, the server's message must arrive as a toast.
		waitUntil(() -> "抽奖机会已用完".equals(ShadowToast.getTextOfLatestToast()));
		// Restores the chances, then logs in as the second user, whose home must not show the
		// overlay.
		u1().put("drawChance", 2);
		ZHApplication.getInstance().logout();
		login("13800000002", "654321");
		assertEquals(View.GONE, home().get().findViewById(R.id.choujiang_layout).getVisibility());
	}

	/** Tab changes set the title and the right button: search on 首页, login or friends' photos on 拍拍. */
	@Test
	public void tabChanges() throws Exception {
		MenuAcitivity a = home().get();
		TabHost tabs = (TabHost) a.findViewById(android.R.id.tabhost);
		TopTitleLayoutTriangle bar = (TopTitleLayoutTriangle) a.findViewById(R.id.title_layout);
		String[] names = { "收藏", "订单", "拍拍", "我的" };
		// Expected right-button visibility for each tab in names; only 拍拍 shows it.
		int[] right = { View.GONE, View.GONE, View.VISIBLE, View.GONE };
		for (int i = 0; i < 4; i++) {
			tabs.setCurrentTabByTag(names[i]);
			assertEquals(View.VISIBLE, bar.getVisibility());
			assertEquals(names[i], bar.getTitleView().getText().toString());
			assertEquals(right[i], bar.getRightButton().getVisibility());
		}
		tabs.setCurrentTabByTag("拍拍");
		// Logged out, the 拍拍 right button leads to login; after login it opens the friends' photo
		// list.
		assertEquals("LoginActivity", opened(a, bar.getRightButton()));
		login("13800000001", "123456");
		assertEquals("OtherhandsPhotoActivity", opened(a, bar.getRightButton()));
		tabs.setCurrentTabByTag("首页");
		// On 首页 the bar is hidden, yet clicking its right button still opens search.
		assertEquals(View.GONE, bar.getVisibility());
		assertEquals("SearchActivity", opened(a, bar.getRightButton()));
	}
}
