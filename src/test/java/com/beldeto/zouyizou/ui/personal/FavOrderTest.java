package com.beldeto.zouyizou.ui.personal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Intent;
import android.view.*;
import android.widget.*;

import com.alibaba.fastjson.JSON;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.zouyizou.*;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.model.*;
import com.beldeto.zouyizou.server.StubServer;
import com.beldeto.zouyizou.ui.login.LoginActivity;
import com.beldeto.zouyizou.ui.tickets.TicketsDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class FavOrderTest {

	@Before
	public void setUp() throws Exception {
		AppEnv.start();
	}

	private static ListAdapter rows(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.list)).getActureListView().getAdapter();
	}

	private static int find(ListAdapter l, String shopId) {
		for (int i = 0; i < l.getCount(); i++)
			if (l.getItem(i) instanceof ListInfo && shopId.equals(((ListInfo) l.getItem(i)).getShopId()))
				return i;
		return -1;
	}

	private static String orderRow(Activity a, String orderId) {
		ListAdapter l = rows(a);
		for (int i = 0; i < l.getCount(); i++)
			if (l.getItem(i) instanceof YuDingInfo && orderId.equals(((YuDingInfo) l.getItem(i)).getOrderId())) {
				View v = l.getView(i, null, (ViewGroup) a.findViewById(R.id.list));
				return ((TextView) v.findViewById(R.id.order_goods)).getText() + "|" + ((TextView) v.findViewById(R.id.order_id)).getText();
			}
		return null;
	}

	private static String addOrder(String userId) {
		String id = "t6o" + System.nanoTime();
		StubServer.state().getJSONArray("orders").add(JSON.parseObject("{orderId:'" + id + "',userId:'" + userId
				+ "',createDate:'2015-06-01 10:00:00',orderGoodsList:[{num:'2',recordId:'g1',goodsName:'成人票',price:'80'}]}"));
		return id;
	}

	/** 我的收藏 reloads when a spot is favourited and opens it; 我的订单 lists the user's orders. */
	@Test
	public void favouritesAndOrders() throws Exception {
		AppEnv.login("13800000002", "654321");
		final String id = addOrder("u2");
		StubServer.state().getJSONArray("favs").add(JSON.parseObject("{userId:'u2',shopId:'s10',type:'10'}"));
		final Activity fav = Robolectric.buildActivity(PersonMyFavActivity.class).setup().get();
		AppEnv.waitUntil(() -> find(rows(fav), "s10") >= 0);
		assertEquals(-1, find(rows(fav), "s9"));
		Intent i = new Intent(fav, TicketsDetailActivity.class).putExtra("shopId", "s9").putExtra("ShopName", "x");
		final Activity detail = Robolectric.buildActivity(TicketsDetailActivity.class, i).setup().get();
		AppEnv.waitUntil(() -> ((TextView) detail.findViewById(R.id.ticket_detail_name)).getText().length() > 0);
		detail.findViewById(R.id.right_first_image).performClick();
		AppEnv.waitUntil(() -> find(rows(fav), "s9") >= 0);
		assertTrue(StubServer.state().getJSONArray("favs").contains(JSON.parseObject("{userId:'u2',shopId:'s9',type:'10'}")));
		int pos = find(rows(fav), "s9");
		((PullToRefreshListView) fav.findViewById(R.id.list)).getActureListView().performItemClick(null, pos, pos);
		assertEquals("s9", shadowOf(fav).getNextStartedActivity().getStringExtra("shopId"));

		final Activity order = Robolectric.buildActivity(PersonMyOrderActivity.class).setup().get();
		AppEnv.waitUntil(() -> orderRow(order, id) != null);
		assertEquals("成人票 ×2  ¥80|订单号：" + id, orderRow(order, id));
	}

	/** Logged out a list shows only the login button; logging in loads it, logging out empties it. */
	@Test
	public void loginGate() throws Exception {
		ActivityController<PersonMyOrderActivity> c = Robolectric.buildActivity(PersonMyOrderActivity.class).setup();
		final Activity a = c.get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_login).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.list).getVisibility());
		a.findViewById(R.id.btn_login).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		final String id = addOrder("u1");
		AppEnv.login("13800000001", "123456");
		c.pause().resume();
		assertEquals(View.GONE, a.findViewById(R.id.btn_login).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.list).getVisibility());
		AppEnv.waitUntil(() -> orderRow(a, id) != null);
		ZHApplication.getInstance().logout();
		c.pause().resume();
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_login).getVisibility());
		assertNull(orderRow(a, id));
	}
}
