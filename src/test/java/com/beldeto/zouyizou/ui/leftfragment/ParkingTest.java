/*
 * Robolectric tests of the parking screens, checked against the parking data the stub server
 * keeps. The lot list loads eight lots and shows the server's notice. Tapping the list footer
 * loads one more lot, and a second tap adds none. Tapping a lot opens the address map with its
 * position and a text made from the lot's fields. The publish form needs a chosen lot and keeps
 * the count within zero and the lot's total. A send completes only once a location fix arrives,
 * and only then is the count written to the server state.
 */
package com.beldeto.zouyizou.ui.leftfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.beldeto.core.util.ItiYan_DateUtil;
import com.beldeto.zouyizou.AppEnv;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.map.GDAddressLocationMapActivity;
import com.beldeto.zouyizou.server.StubServer;

public class ParkingTest extends AppEnv {

	/**
	 * Reads lot i straight from the stub server's state, so the values asserted are the same ones
	 * the server hands the screen.
	 */
	private static JSONObject lot(int i) {
		return StubServer.state().getJSONObject("parking").getJSONArray("lots").getJSONObject(i);
	}

	/** The lots come by 8 with the notice, the footer appends the last page, and a tap maps the lot. */
	@Test
	public void lots() throws Exception {
		ParkingActivity a = Robolectric.buildActivity(ParkingActivity.class).setup().get();
		final ListView list = list(a);
		final HeaderViewListAdapter h = (HeaderViewListAdapter) list.getAdapter();
		// The first page holds eight lots; the wrapped adapter is counted so the footer row of the
		// header adapter is left out.
		waitUntil(() -> h.getWrappedAdapter().getCount() == 8);
		assertEquals(StubServer.state().getJSONObject("parking").getString("notice"), text(a, R.id.notice));
		// The footer is the last view of the header adapter; clicking it asks for the next page,
		// which here holds one lot.
		h.getView(h.getCount() - 1, null, list).performClick();
		waitUntil(() -> h.getWrappedAdapter().getCount() == 9);
		h.getView(h.getCount() - 1, null, list).performClick();
		// A second footer click finds no more lots, so the test waits for the footer's spinner to
		// go away and then checks the count is still 9.
		waitUntil(() -> h.getView(h.getCount() - 1, null, list).findViewById(com.beldeto.core.R.id.more_progress)
				.getVisibility() != android.view.View.VISIBLE);
		assertEquals(9, h.getWrappedAdapter().getCount());
		// Position 8 is the ninth lot, lot(8), which came from the second page; this only holds
		// while the list has no header row before it.
		list.performItemClick(null, 8, 8);
		Intent map = opens(GDAddressLocationMapActivity.class, a);
		JSONObject k9 = lot(8);
		assertEquals(k9.getString("latitude"), map.getStringExtra("lat"));
		// The map's label is built from name, free spaces and total, in that order, with a newline
		// between the name line and the space line.
		assertEquals("停车场名称：" + k9.getString("name") + "\n车位状况：" + k9.getString("surplusNum") + "空位/"
				+ k9.getString("num") + "总车位", map.getStringExtra("name"));
	}

	/** Publishing: a lot must be chosen, +/- stay within 0..total (a cleared count is 0), a fix stores the count, and a later send without a fix times out. */
	@Test
	public void publish() throws Exception {
		login("13800000001", "123456");
		// Sends wait for a network location, so the provider must be on before the screen starts.
		locations().setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		final BroadParkingActivity a = Robolectric.buildActivity(BroadParkingActivity.class).setup().get();
		a.findViewById(R.id.send).performClick();
		// Sending before any lot is chosen only shows a toast.
		assertEquals("请先选择", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.clicktitle).performClick();
		final ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.list);
		// The popup lists the nine lots the server holds; row 1 is lot(1).
		waitUntil(() -> menu.getAdapter().getCount() == 9);
		JSONObject k2 = lot(1);
		menu.performItemClick(null, 1, 1);
		assertEquals(k2.getString("name"), text(a, R.id.title));
		assertEquals(k2.getString("surplusNum"), text(a, R.id.num_txt));
		String old = text(a, R.id.time);
		EditText num = (EditText) a.findViewById(R.id.num_txt);
		// Typing the lot's full total and pressing plus hits the upper bound: a warning toast
		// appears and the text keeps the total.
		num.setText(k2.getString("num"));
		a.findViewById(R.id.btn_order_add).performClick();
		assertEquals("请注意数量", ShadowToast.getTextOfLatestToast());
		assertEquals(k2.getString("num"), text(a, R.id.num_txt));
		num.setText("1");
		a.findViewById(R.id.btn_order_reduce).performClick();
		// From 1 the first minus reaches 0 quietly, so the toast is cleared to prove the second
		// minus, below 0, is the one that warns.
		ShadowToast.reset();
		a.findViewById(R.id.btn_order_reduce).performClick();
		assertEquals("请注意数量", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.btn_order_add).performClick();
		// Two presses from 0 leave a count of 2, which is the value the server should store.
		a.findViewById(R.id.btn_order_add).performClick();
		a.findViewById(R.id.send).performClick();
		// The fix is given only after send, so the publish waits for it before it succeeds.
		locations().simulateLocation(fix(30.259, 120.152));
		waitUntil(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject stored = lot(1);
		assertEquals("2", stored.getString("surplusNum"));
		assertEquals("u1", stored.getString("userId"));
		assertEquals("2", text(a, R.id.parkremain));
		assertEquals(ItiYan_DateUtil.formatDateStrToOtherStrmy(stored.getString("createDate")), text(a, R.id.time));
		// The time label changes to the server's new createDate, formatted by the app's date util.
		assertNotEquals(old, text(a, R.id.time));
		num.setText("");
		a.findViewById(R.id.btn_order_add).performClick();
		// An empty count counts as 0, so plus makes it 1.
		assertEquals("1", text(a, R.id.num_txt));
		a.findViewById(R.id.send).performClick();
		// No fix is sent this time; running the main looper ten seconds ahead lets the location
		// wait run out and show the relocate toast.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertEquals("定位失败，请点上拉重新定位！", ShadowToast.getTextOfLatestToast());
	}
}
