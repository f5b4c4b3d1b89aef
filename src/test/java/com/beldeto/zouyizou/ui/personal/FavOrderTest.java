/*
 * Robolectric tests of the favourites and orders screens, set up by adding rows to the stub
 * server's favs and orders arrays. Two helpers find a shop or an order in the screen's list,
 * skipping rows of any other type, so the tests can wait for a given row to appear or vanish. The
 * favourites test checks that favouriting a spot elsewhere adds it to the open list, and that
 * tapping it opens the spot. The orders test checks the login gate: logged out only the login
 * button shows, and a pause and resume makes the screen check the session again.
 */
package com.beldeto.zouyizou.ui.personal;

import static org.junit.Assert.*;

import org.junit.*;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.view.*;
import android.widget.*;

import com.alibaba.fastjson.JSON;
import com.beldeto.zouyizou.*;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.model.*;
import com.beldeto.zouyizou.server.StubServer;
import com.beldeto.zouyizou.ui.login.LoginActivity;
import com.beldeto.zouyizou.ui.tickets.TicketsDetailActivity;
import com.beldeto.zouyizou.ui.tickets.TicketsDetailTest;

public class FavOrderTest extends AppEnv {

	/**
	 * Returns the adapter position of the ListInfo row with this shopId, or -1 when there is none,
	 * so a test can both click it and check it is absent.
	 */
	private static int find(Activity a, String shopId) {
		ListAdapter l = list(a).getAdapter();
		for (int i = 0; i < l.getCount(); i++)
			if (l.getItem(i) instanceof ListInfo && shopId.equals(((ListInfo) l.getItem(i)).getShopId()))
				return i;
		return -1;
	}

	/**
	 * Renders the order's row and returns its goods text and order-number text joined by "|", or
	 * null when no YuDingInfo row has this id.
	 */
	private static String orderRow(Activity a, String orderId) {
		ListAdapter l = list(a).getAdapter();
		for (int i = 0; i < l.getCount(); i++)
			if (l.getItem(i) instanceof YuDingInfo && orderId.equals(((YuDingInfo) l.getItem(i)).getOrderId())) {
				View v = l.getView(i, null, list(a));
				return ((TextView) v.findViewById(R.id.order_goods)).getText() + "|" + ((TextView) v.findViewById(R.id.order_id)).getText();
			}
		return null;
	}

	/** 我的收藏 lists the user's favourites, reloads when a spot is favourited and opens it. */
	@Test
	public void favourites() throws Exception {
		login("13800000002", "654321");
		// The favourite is added before the screen is built, so it comes with the first load.
		StubServer.state().getJSONArray("favs").add(JSON.parseObject("{userId:'u2',shopId:'s10',type:'10'}"));
		final Activity fav = Robolectric.buildActivity(PersonMyFavActivity.class).setup().get();
		waitUntil(() -> find(fav, "s10") >= 0);
		assertEquals(-1, find(fav, "s9"));
		// Favouriting s9 from its detail screen must make the favourites screen, which is already
		// open, reload and show it.
		TicketsDetailTest.open("s9").findViewById(R.id.right_first_image).performClick();
		waitUntil(() -> find(fav, "s9") >= 0);
		int pos = find(fav, "s9");
		list(fav).performItemClick(null, pos, pos);
		assertEquals("s9", opens(TicketsDetailActivity.class, fav).getStringExtra("shopId"));
	}

	/** 我的订单 logged out shows only the login button; logging in lists the user's orders, logging out empties it. */
	@Test
	public void ordersAndLoginGate() throws Exception {
		ActivityController<PersonMyOrderActivity> c = Robolectric.buildActivity(PersonMyOrderActivity.class).setup();
		final Activity a = c.get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_login).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.list).getVisibility());
		opens(LoginActivity.class, click(a, R.id.btn_login));
		// The nanoTime suffix makes the id unique, so the row found can only be this order.
		final String id = "t6o" + System.nanoTime();
		StubServer.state().getJSONArray("orders").add(JSON.parseObject("{orderId:'" + id + "',userId:'u1',"
				+ "createDate:'2015-06-01 10:00:00',orderGoodsList:[{num:'2',recordId:'g1',goodsName:'成人票',price:'80'}]}"));
		login("13800000001", "123456");
		// Logging in while the screen is open does not refresh it; pause and resume make it check
		// the session again and load u1's orders.
		c.pause().resume();
		assertEquals(View.GONE, a.findViewById(R.id.btn_login).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.list).getVisibility());
		waitUntil(() -> orderRow(a, id) != null);
		// The goods line is name, ×count and ¥price; for this order that is 成人票 ×2  ¥80.
		assertEquals("成人票 ×2  ¥80|订单号：" + id, orderRow(a, id));
		ZHApplication.getInstance().logout();
		c.pause().resume();
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_login).getVisibility());
		assertNull(orderRow(a, id));
	}
}
