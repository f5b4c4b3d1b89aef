/*
 * Robolectric tests for the ticket spot detail screen, run against the data that StubServer
 * serves. Each test opens TicketsDetailActivity for a shop id through open, then checks field
 * text, switch states and the intents that its links, title buttons and taps start. Helpers such
 * as text, click, opens, start, shop, login, waitUntil and offline are inherited from AppEnv.
 * Tests that change server data restore it or clear it first, so the other tests still see the
 * data they expect: the s2 image list is put back, and any u1/s1 favourite is removed before one
 * is added.
 */
package com.beldeto.zouyizou.ui.tickets;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldeto.zouyizou.AppEnv;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.constant.ActionCode;
import com.beldeto.zouyizou.map.GDAddressLocationMapActivity;
import com.beldeto.zouyizou.map.GuideMapActivity;
import com.beldeto.zouyizou.server.StubServer;
import com.beldeto.zouyizou.view.TopTitleLayout;

public class TicketsDetailTest extends AppEnv {

	/**
	 * Starts the activity with the shop id as the shopId extra and runs it through setup. It
	 * returns only after the name view has text, so callers can read the detail fields without
	 * waiting again.
	 */
	public static TicketsDetailActivity open(String shopId) throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), TicketsDetailActivity.class).putExtra("shopId", shopId);
		final TicketsDetailActivity a = Robolectric.buildActivity(TicketsDetailActivity.class, i).setup().get();
		waitUntil(() -> text(a, R.id.ticket_detail_name).length() > 0);
		return a;
	}

	/**
	 * Returns View.VISIBLE, INVISIBLE or GONE for the view with that id. findViewById gives null
	 * for an id that is not in the layout, and the call then throws here.
	 */
	static int shown(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	/** s1 shows its fields, the cut intro, switches on, one ticket group open at a time and the note toggle. */
	@Test
	public void fullSpotShowsDetail() throws Exception {
		final TicketsDetailActivity a = open("s1");
		String intro = shop("s1").getString("introduce");
		assertEquals("西湖", text(a, R.id.ticket_detail_name));
		// The intro is cut to its first 50 characters plus "...". The substring throws if the
		// served intro is shorter than 50 characters.
		assertEquals(intro.substring(0, 50) + "...", text(a, R.id.scenery_description));
		assertEquals("全天开放", text(a, R.id.ticket_open_time));
		assertEquals("较舒适", text(a, R.id.fitness));
		assertEquals("赞(" + shop("s1").getString("goodAppraiseNum") + ")", text(a, R.id.order_total_number));
		assertTrue(a.findViewById(R.id.eltickets).isEnabled() && a.findViewById(R.id.guidevoice).isEnabled()
				&& a.findViewById(R.id.dguide).isEnabled());
		final ExpandableListView list = (ExpandableListView) a.findViewById(R.id.expandablePinnedListView);
		// The ticket groups can still be missing after open returns, so the test waits for the
		// adapter and its two groups before it touches the list.
		waitUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
		assertEquals(View.VISIBLE, shown(a, R.id.reline));
		// Group 1 is expanded before group 0 so that the check shows opening a later group closes
		// the one before. Expanding 0 first would prove nothing.
		list.expandGroup(1);
		list.expandGroup(0);
		assertTrue(list.isGroupExpanded(0));
		assertFalse(list.isGroupExpanded(1));
		assertEquals(View.VISIBLE, shown(a, R.id.order_note_layout));
		// The first tap hides the note and shows blank_view in its place; the second tap shows the
		// note again.
		click(a, R.id.order_note);
		assertEquals(View.GONE, shown(a, R.id.order_note_layout));
		assertEquals(View.VISIBLE, shown(a, R.id.blank_view));
		click(a, R.id.order_note);
		assertEquals(View.VISIBLE, shown(a, R.id.order_note_layout));
	}

	/** A "无" note and a missing note start collapsed (a tap opens them); "0" flags leave the switches off. */
	@Test
	public void noteNoneStartsCollapsedAndFlagsOff() throws Exception {
		TicketsDetailActivity a = open("s2");
		assertEquals(View.GONE, shown(a, R.id.order_note_layout));
		assertTrue(a.findViewById(R.id.eltickets).isEnabled());
		assertFalse(a.findViewById(R.id.dguide).isEnabled());
		click(a, R.id.order_note);
		assertEquals(View.VISIBLE, shown(a, R.id.order_note_layout));
		// Reassigning a opens a fresh activity for s3; the s2 activity is left as it is.
		a = open("s3");
		assertEquals(View.GONE, shown(a, R.id.order_note_layout));
		assertEquals(View.VISIBLE, shown(a, R.id.blank_view));
		assertFalse(a.findViewById(R.id.eltickets).isEnabled() || a.findViewById(R.id.guidevoice).isEnabled());
	}

	/** Each link opens its screen with the spot's data, and those screens show it; no images send no image. */
	@Test
	public void linksOpenSubScreens() throws Exception {
		TicketsDetailActivity a = open("s1");
		JSONObject s1 = shop("s1");
		opens(GDAddressLocationMapActivity.class, click(a, R.id.scenery_pot_layout));
		assertEquals("http://m.example/img/s1a.png", opens(TicketsGuideActivity.class, click(a, R.id.guidevoice)).getStringExtra("imageUrl"));
		((TopTitleLayout) a.findViewById(R.id.title_ticket)).getRightButton().performClick();
		// The share button starts a chooser, so the text is read from the intent wrapped in its
		// EXTRA_INTENT.
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).startsWith("西湖这个景点很好玩哟"));

		// Each sub-screen is started from the intent the link produced. Screens that load their
		// own data are checked inside waitUntil, and the counts they wait for are those of s1's
		// served data.
		TicketTraficActivity trafic = start(TicketTraficActivity.class, click(a, R.id.details_review));
		assertEquals(s1.getString("undergroundRoadmap"), text(trafic, R.id.txt_subway));
		final TicketsDetail_IntroActivity intro = start(TicketsDetail_IntroActivity.class, click(a, R.id.details_activity));
		waitUntil(() -> text(intro, R.id.content).equals(s1.getString("introduce")));
		final CommonAskActivity ask = start(CommonAskActivity.class, click(a, R.id.common_ask_layout));
		waitUntil(() -> text(ask, R.id.content).equals(s1.getString("faq")));
		final TicketRoadActivity road = start(TicketRoadActivity.class, click(a, R.id.relative_line));
		waitUntil(() -> ((ListView) road.findViewById(R.id.list)).getAdapter().getCount() == 2);
		final DetailPictureAcitivity pics = start(DetailPictureAcitivity.class, click(a, R.id.details_picture));
		waitUntil(() -> ((android.widget.GridView) pics.findViewById(R.id.gridview)).getAdapter().getCount() == 3);
		final NearByActivity near = start(NearByActivity.class, click(a, R.id.details_side));
		waitUntil(() -> list(near).getAdapter().getCount() > 1);
		final TicketYuDingDTActivity more = start(TicketYuDingDTActivity.class, click(a, R.id.txt_more_order));
		waitUntil(() -> ((ExpandableListView) more.findViewById(R.id.expand_list)).getExpandableListAdapter() != null);
		assertEquals(2, ((ExpandableListView) more.findViewById(R.id.expand_list)).getExpandableListAdapter().getGroupCount());
		// A spot without images opens the guide with no image from each of its three links.
		JSONArray images = shop("s2").getJSONArray("imgList");
		// imgList is emptied before s2 is opened and put back in finally, so later tests see its
		// images even if open throws. open has already waited for the load, so this activity keeps
		// the data without images.
		shop("s2").put("imgList", new JSONArray());
		try {
			a = open("s2");
		} finally {
			shop("s2").put("imgList", images);
		}
		// btn_guide_layout and txt_guide_layout are the two other links that open the guide.
		for (int id : new int[] { R.id.guidevoice, R.id.btn_guide_layout, R.id.txt_guide_layout })
			assertNull(opens(TicketsGuideActivity.class, click(a, id)).getStringExtra("imageUrl"));
	}

	/** Favourite broadcasts and stores on the server; like asks a logged-out user to log in, else counts up. */
	@Test
	public void favouriteAndLike() throws Exception {
		TicketsDetailActivity a = open("s1");
		// Still logged out here, so this tap only gives the login toast.
		click(a, R.id.zan_layout);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		login("13800000001", "123456");
		JSONArray favs = StubServer.state().getJSONArray("favs");
		// Any u1/s1 favourite left by an earlier test is removed first. Without this, the contains
		// check below could pass before the tap is handled.
		favs.removeIf(f -> ((JSONObject) f).getString("userId").equals("u1") && ((JSONObject) f).getString("shopId").equals("s1"));
		((TopTitleLayout) a.findViewById(R.id.title_ticket)).getRight_first_image().performClick();
		// The favourite tap broadcasts INTENT_FAV with type "10". The wait below compares whole
		// JSONObjects by their maps, so the stored favourite must hold exactly these three keys
		// and values.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(b -> ActionCode.INTENT_FAV.equals(b.getAction()) && "10".equals(b.getStringExtra("type"))));
		waitUntil(() -> favs.contains(new JSONObject().fluentPut("userId", "u1").fluentPut("shopId", "s1").fluentPut("type", "10")));
		// This is computed before the tap from the server's current count, so it expects one more.
		// For example, 12 stored gives 赞(13).
		final String likes = "赞(" + (shop("s1").getIntValue("goodAppraiseNum") + 1) + ")";
		click(a, R.id.zan_layout);
		waitUntil(() -> text(a, R.id.order_total_number).equals(likes));
	}

	/** The guide map opens twice for a logged-out user, the third tap asks to log in; logged in it opens. */
	@Test
	public void guideMapRefusedFromThirdUseWhenLoggedOut() throws Exception {
		TicketsDetailActivity a = open("s1");
		// The first two taps each start GuideMapActivity with the spot id as viewspotId.
		for (int i = 0; i < 2; i++) {
			assertEquals("s1", opens(GuideMapActivity.class, click(a, R.id.dguide)).getStringExtra("viewspotId"));
		}
		// A null from click means no activity was started; the third tap shows a dialog instead.
		assertNull(click(a, R.id.dguide));
		assertEquals("请先登录后再查看导览图", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// After login, a further tap opens the map again.
		login("13800000001", "123456");
		opens(GuideMapActivity.class, click(a, R.id.dguide));
	}

	/** A load that cannot reach the server shows the retry view; a retry after the network is back loads. */
	@Test
	public void failedLoadShowsRetryAndRetryLoads() throws Exception {
		// The activity is built while offline, so its first load fails. offline returns once the
		// retry popup is showing.
		final TicketsDetailActivity a = offline(() -> Robolectric.buildActivity(TicketsDetailActivity.class,
				new Intent().putExtra("shopId", "s1")).setup().get(), () -> popup() != null && popup().isShowing());
		// Nothing was loaded, so the name is still empty.
		assertEquals("", text(a, R.id.ticket_detail_name));
		((ViewGroup) popup().getContentView()).getChildAt(0).performClick();
		// Tapping the popup's first child retries the load. The wait needs both the loaded name
		// and the popup closed.
		waitUntil(() -> text(a, R.id.ticket_detail_name).equals("西湖") && !popup().isShowing());
	}

	/**
	 * Robolectric records the latest PopupWindow shown in the application; this is how the test
	 * reaches the retry view without an id.
	 */
	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}
}
