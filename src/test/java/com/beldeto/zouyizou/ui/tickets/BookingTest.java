/*
 * Robolectric tests of ticket booking from a spot's detail screen to the order the stub server
 * stores. A ticket row is picked in the detail screen, the booking form is started from that
 * intent, and a date is chosen in the calendar, whose result is handed back by hand. The test then
 * checks the form's prices and the order the server records. Further tests check the login gate on
 * buying, the bounds on the ticket count, rounding of the totals, and refusal of orders that are
 * incomplete or that the server rejects.
 */
package com.beldeto.zouyizou.ui.tickets;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.beldeto.zouyizou.ui.tickets.TicketsDetailTest.*;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldeto.zouyizou.AppEnv;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.clander.CalendarActivity;
import com.beldeto.zouyizou.server.StubServer;
import com.beldeto.zouyizou.ui.home.MenuAcitivity;
import com.beldeto.zouyizou.ui.login.LoginActivity;
import com.beldeto.zouyizou.ui.personal.PersonMyOrderActivity;

public class BookingTest extends AppEnv {

	/**
	 * Waits until the expandable list has groups, renders the given child row and clicks its order
	 * button; returns the activity it started, or null when none was started.
	 */
	private static Intent buy(TicketsDetailActivity a, int group, int child) throws Exception {
		final ExpandableListView list = (ExpandableListView) a.findViewById(R.id.expandablePinnedListView);
		waitUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
		list.getExpandableListAdapter().getChildView(group, child, false, null, list).findViewById(R.id.btn_child_order).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	/** A logged-in user books g1 on a calendar date; the server stores the order; the result screen opens 我的订单 and goes home. */
	@Test
	public void bookTicketFromSpot() throws Exception {
		login("13800000001", "123456");
		Intent form = buy(open("s1"), 0, 0);
		YuDingActivity yd = start(YuDingActivity.class, form);
		assertEquals("西湖游船成人票", text(yd, R.id.yuding_title_name));
		assertEquals("¥80", text(yd, R.id.price));
		// The contact field is filled with the logged-in user's name.
		assertEquals("张三", text(yd, R.id.txt_get_way));
		Intent toCal = click(yd, R.id.txt_time);
		CalendarActivity cal = start(CalendarActivity.class, toCal);
		ListView dates = (ListView) cal.findViewById(R.id.list);
		// The calendar lists two dates for g1; row 1 is 2030-05-02.
		assertEquals(2, dates.getAdapter().getCount());
		dates.performItemClick(null, 1, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(cal).getResultCode());
		// The calendar's result is passed to the form by hand, because a finished activity's
		// result is not routed back to its caller here.
		shadowOf(yd).receiveResult(toCal, Activity.RESULT_OK, shadowOf(cal).getResultIntent());
		assertEquals("2030-05-02", text(yd, R.id.txt_time));
		// The chosen date's price, 85, replaces the base ¥80, and both totals show it as a
		// decimal.
		assertEquals("85", text(yd, R.id.price));
		assertEquals("85.0", text(yd, R.id.all_price));
		assertEquals("85.0", text(yd, R.id.amount_all));
		click(yd, R.id.btn_order_add);
		// Plus makes the count 2, so the total is 2 × 85 = 170.0.
		assertEquals("170.0", text(yd, R.id.all_price));
		final JSONArray orders = StubServer.state().getJSONArray("orders");
		final int before = orders.size();
		click(yd, R.id.txt_sub_order);
		final Intent[] next = new Intent[1];
		// The order is placed asynchronously, so the test waits for the started activity and keeps
		// it in a one-slot array, because a lambda may not assign a local.
		waitUntil(() -> (next[0] = shadowOf(yd).getNextStartedActivity()) != null);
		opens(YuDingResultActivity.class, next[0]);
		assertEquals(before + 1, orders.size());
		JSONObject o = orders.getJSONObject(orders.size() - 1);
		assertEquals("10", o.getString("categoryId"));
		// The form's 2030-05-02 is stored on the server without dashes, and one day gives the same
		// start and end date.
		assertEquals("20300502", o.getString("reserveStartDate"));
		assertEquals("20300502", o.getString("reserveEndDate"));
		assertEquals("u1", o.getString("userId"));
		JSONObject g = o.getJSONArray("orderGoodsList").getJSONObject(0);
		assertEquals("g1", g.getString("recordId"));
		assertEquals("2", g.getString("num"));
		assertTrue(yd.isFinishing());

		YuDingResultActivity result = Robolectric.buildActivity(YuDingResultActivity.class).setup().get();
		Intent home = click(result, R.id.btn_go_home);
		opens(MenuAcitivity.class, home);
		// Home is opened with CLEAR_TOP, so the activities above the menu are removed.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		opens(PersonMyOrderActivity.class, click(result, R.id.btn_my_orders));
	}

	/** Logged out a buy goes to login; logged in an unbuyable ticket only toasts. */
	@Test
	public void buyNeedsLoginAndBuyableGoods() throws Exception {
		TicketsDetailActivity a = open("s1");
		opens(LoginActivity.class, buy(a, 0, 0));
		login("13800000001", "123456");
		// Child 1 of group 0 is not buyable, so the tap only shows a toast and starts nothing.
		assertNull(buy(a, 0, 1));
		assertEquals("此商品还未能购买", ShadowToast.getTextOfLatestToast());
	}

	/** Count stays in 1..99 by buttons and typing, totals are rounded to cents, incomplete or bad orders are refused. */
	@Test
	public void countBoundsTotalsAndRefusals() throws Exception {
		// The price has three decimals so the tests can see rounding, and recordId nosuch is a
		// record the server will refuse.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), YuDingActivity.class).putExtra("price", "12.345")
				.putExtra("ticketname", "票").putExtra("title", "票").putExtra("fromtype", "10").putExtra("recordId", "nosuch")
				.putExtra("pricelist", new ArrayList<>());
		YuDingActivity yd = start(YuDingActivity.class, i);
		View add = yd.findViewById(R.id.btn_order_add), reduce = yd.findViewById(R.id.btn_order_reduce);
		reduce.performClick();
		assertEquals("门票至少选择1张", ShadowToast.getTextOfLatestToast());
		assertEquals("1", text(yd, R.id.num_txt));
		add.performClick();
		// 2 × 12.345 = 24.69.
		assertEquals("24.69", text(yd, R.id.all_price));
		type(yd, R.id.num_txt, "3");
		// 3 × 12.345 = 37.035, shown rounded up to 37.04 in both totals.
		assertEquals("37.04", text(yd, R.id.all_price));
		assertEquals("37.04", text(yd, R.id.amount_all));
		type(yd, R.id.num_txt, "150");
		assertEquals("99", text(yd, R.id.num_txt));
		// 12345678901 is larger than Integer.MAX_VALUE (2147483647), yet the field still clamps to
		// 99.
		type(yd, R.id.num_txt, "12345678901");
		assertEquals("99", text(yd, R.id.num_txt));
		add.performClick();
		assertEquals("门票至多选择99张", ShadowToast.getTextOfLatestToast());
		assertEquals("99", text(yd, R.id.num_txt));
		type(yd, R.id.num_txt, "0");
		// A typed 0 is raised to the minimum of 1.
		assertEquals("1", text(yd, R.id.num_txt));
		click(yd, R.id.txt_sub_order);
		// With the count valid but the contact, phone and ID card empty, the order is refused
		// before anything is sent.
		assertEquals("请填写完整的订单信息！", ShadowToast.getTextOfLatestToast());
		type(yd, R.id.txt_get_way, "王五");
		type(yd, R.id.txt_phone, "13900000000");
		type(yd, R.id.card_code, "330102199001010000");
		click(yd, R.id.txt_sub_order);
		// With all fields filled, the server rejects the unknown recordId and the form shows the
		// failure toast without starting the result screen.
		waitUntil(() -> "下单失败，请填写正确的信息".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(yd).getNextStartedActivity());
	}
}
