/*
 * Robolectric tests of search: the hot-tag pager, keyboard search with its history, the category
 * menu and the results screen. search() always opens SearchActivity with type "1". assertResult
 * checks that the next started Intent targets SearchResultActivity and carries the expected
 * keyword and type. Saved keywords live in the ZHApplication singleton. A keyword saved by one
 * screen is therefore visible both there and in the history list.
 */
package com.beldeto.zouyizou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.model.HotSearchInfo;
import com.beldeto.zouyizou.model.ListInfo;
import com.beldeto.zouyizou.specialtyGift.ShopDetailActivity;
import com.beldeto.zouyizou.ui.search.SearchActivity;
import com.beldeto.zouyizou.ui.search.SearchResultActivity;
import com.beldeto.zouyizou.ui.tickets.TicketsDetailActivity;

public class SearchTest extends AppEnv {

	private static SearchActivity search() {
		return Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("type", "1")).setup().get();
	}

	/**
	 * Collects every history row except the last, which is the clear row clicked in the history
	 * test; with no adapter yet it returns an empty list.
	 */
	private static List<String> history(Activity a) {
		List<String> l = new ArrayList<String>();
		ListAdapter h = ((ListView) a.findViewById(R.id.history_list)).getAdapter();
		for (int i = 0; h != null && i < h.getCount() - 1; i++)
			l.add((String) h.getItem(i));
		return l;
	}

	private static void assertResult(Activity a, String keyword, String type) {
		Intent i = opens(SearchResultActivity.class, a);
		assertEquals(keyword, i.getStringExtra("keyword"));
		assertEquals(type, i.getStringExtra("type"));
	}

	/** The server's hot tags come in pages of 12 behind the 热门搜索 header; a tag opens its results and is saved. */
	@Test
	public void hotTagsPageByTwelveAndOpenResults() throws Exception {
		SearchActivity a = search();
		final ViewPager pager = (ViewPager) a.findViewById(R.id.interface_viewpager);
		// The pager gets its adapter only after the hot tags arrive from the server.
		waitUntil(() -> pager.getAdapter() != null);
		// 15 cells, header included, make two pages: 12 cells on the first and 3 on the second.
		assertEquals(2, pager.getAdapter().getCount());
		GridView first = (GridView) pager.getChildAt(0).findViewById(R.id.pagerview_content_gv);
		GridView second = (GridView) pager.getChildAt(1).findViewById(R.id.pagerview_content_gv);
		assertEquals(12, first.getAdapter().getCount());
		assertEquals(3, second.getAdapter().getCount());
		assertEquals("热门搜索", ((HotSearchInfo) first.getAdapter().getItem(0)).getFeature());
		assertEquals("西湖", ((HotSearchInfo) first.getAdapter().getItem(1)).getFeature());
		// Cell 0 is the 热门搜索 header, so clicking it starts nothing.
		first.getAdapter().getView(0, null, first).findViewById(R.id.item_text).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		// Cell 1 of the second page is 古塔. Clicking it opens results with type "1" and puts 古塔 at
		// the head of the saved history.
		second.getAdapter().getView(1, null, second).findViewById(R.id.item_text).performClick();
		assertResult(a, "古塔", "1");
		assertEquals("古塔", ZHApplication.getInstance().getKeySearchHistory().get(0).getArray());
	}

	/** Keyboard search opens results and keeps non-empty keywords newest first; a history row searches again; clear empties it. */
	@Test
	public void keyboardSearchKeepsHistory() throws Exception {
		SearchActivity a = search();
		EditText edit = (EditText) a.findViewById(R.id.keywords_edit);
		assertEquals(View.GONE, a.findViewById(R.id.history_layout).getVisibility());
		// The empty keyword still opens results but is not stored, so the history holds only the
		// two non-empty words, newest first.
		for (String k : new String[] { "断桥", "雷峰塔", "" }) {
			edit.setText(k);
			edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			assertResult(a, k, "1");
		}
		assertEquals(View.VISIBLE, a.findViewById(R.id.history_layout).getVisibility());
		assertEquals(java.util.Arrays.asList("雷峰塔", "断桥"), history(a));
		ListView list = (ListView) a.findViewById(R.id.history_list);
		// Row 1 is the older keyword, 断桥, and clicking it searches for that word again.
		list.performItemClick(null, 1, 1);
		assertResult(a, "断桥", "1");
		// Row 2, after the two keywords, is the clear row. Clicking it empties the stored history
		// and hides the section.
		list.getAdapter().getView(2, null, list).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.history_layout).getVisibility());
		assertEquals(0, ZHApplication.getInstance().getKeySearchHistory().size());
	}

	/** Each entry of the right menu opens the results of its category without a keyword. */
	@Test
	public void rightMenuOpensResultsByCategory() throws Exception {
		SearchActivity a = search();
		// The ids are in menu order, so entry i is expected to send type i+1 with a null keyword:
		// scen_tickets_class sends "1" and special_gift_class sends "5".
		int[] ids = { R.id.scen_tickets_class, R.id.da_food_class, R.id.hotel_shop_class, R.id.entai_class, R.id.special_gift_class };
		for (int i = 0; i < ids.length; i++) {
			a.findViewById(ids[i]).performClick();
			assertResult(a, null, String.valueOf(i + 1));
		}
	}

	private static ListView results(String keyword, String type) throws Exception {
		Intent i = new Intent().putExtra("keyword", keyword).putExtra("type", type);
		final ListView list = list(Robolectric.buildActivity(SearchResultActivity.class, i).setup().get());
		// Results load from the server, so the test waits for more than one row before returning
		// the list.
		waitUntil(() -> list.getAdapter().getCount() > 1);
		return list;
	}

	/** Results list the server's matches and open the spot detail for type 1, else the shop detail. */
	@Test
	public void resultsListMatchesAndOpenDetail() throws Exception {
		ListView list = results("古塔", "1");
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("雷峰塔", ((ListInfo) list.getAdapter().getItem(0)).getShopName());
		assertEquals("六和塔", ((ListInfo) list.getAdapter().getItem(1)).getShopName());
		// Type "1" results open TicketsDetailActivity with a shopId extra; the type "2" list below
		// opens ShopDetailActivity with INTENT_SHOP_ID instead.
		list.performItemClick(null, 1, 1);
		assertEquals("s6", opens(TicketsDetailActivity.class, (Activity) list.getContext()).getStringExtra("shopId"));
		// A null keyword with type "2" lists that category without filtering by text.
		list = results(null, "2");
		assertEquals("楼外楼", ((ListInfo) list.getAdapter().getItem(0)).getShopName());
		list.performItemClick(null, 0, 0);
		assertEquals("s12", opens(ShopDetailActivity.class, (Activity) list.getContext()).getStringExtra(ShopDetailActivity.INTENT_SHOP_ID));
	}
}
