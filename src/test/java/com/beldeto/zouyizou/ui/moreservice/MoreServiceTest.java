package com.beldeto.zouyizou.ui.moreservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.zouyizou.AppEnv;
import com.beldeto.zouyizou.Entertainment.EntertainMentListActivity;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.food.FoodListActivity;
import com.beldeto.zouyizou.hotel.HotelListActivity;
import com.beldeto.zouyizou.map.GDMoreServiceLocationMapActivity;
import com.beldeto.zouyizou.model.ListInfo;
import com.beldeto.zouyizou.photo.HandsPhotoActivity;
import com.beldeto.zouyizou.specialtyGift.ShopDetailActivity;
import com.beldeto.zouyizou.specialtyGift.SpecialtyGiftListActivity;
import com.beldeto.zouyizou.strategy.StrategyActivity;
import com.beldeto.zouyizou.ui.personal.PersonMyFavActivity;
import com.beldeto.zouyizou.ui.threed.ThreeDListActivity;
import com.beldeto.zouyizou.ui.tickets.TicketListActivity;
import com.beldeto.zouyizou.ui.tickets.TicketsDetailActivity;
import com.beldeto.zouyizou.ui.tickets.TicketsGuideActivity;
import com.beldeto.zouyizou.view.TopTitleLayout;

@RunWith(RobolectricTestRunner.class)
public class MoreServiceTest {
	private MoreServiceActivity more;

	@Before
	public void setUp() throws Exception {
		AppEnv.start();
		more = Robolectric.buildActivity(MoreServiceActivity.class).setup().get();
	}

	private Intent cell(int pos) {
		((GridView) more.findViewById(R.id.gridview)).performItemClick(null, pos, pos);
		return shadowOf(more).getNextStartedActivity();
	}

	/** Opens the list screen a cell starts and waits for its first page of n rows. */
	private static ListView list(Intent i, int n) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(c, i).setup().get();
		final ListView l = ((PullToRefreshListView) a.findViewById(R.id.list)).getActureListView();
		AppEnv.waitUntil(() -> l.getAdapter().getCount() == n + 1);
		return l;
	}

	private static Intent tap(ListView l, int pos) {
		l.performItemClick(null, pos, pos);
		return shadowOf((Activity) l.getContext()).getNextStartedActivity();
	}

	private static void more(ListView l, int n) throws Exception {
		l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l).performClick();
		AppEnv.waitUntil(() -> l.getAdapter().getCount() == n + 1);
	}

	/** Eleven cells open their screens with their types; the twelfth does nothing. */
	@Test
	public void cellsOpenTheirScreens() throws Exception {
		Class<?>[] screens = { TicketListActivity.class, TicketsGuideActivity.class, ThreeDListActivity.class,
				StrategyActivity.class, HotelListActivity.class, FoodListActivity.class, EntertainMentListActivity.class,
				SpecialtyGiftListActivity.class, GDMoreServiceLocationMapActivity.class, HandsPhotoActivity.class,
				PersonMyFavActivity.class };
		String[] types = { "1", null, null, null, "3", "2", "4", "5", null, null, null };
		for (int i = 0; i < screens.length; i++) {
			Intent in = cell(i);
			assertEquals(screens[i].getName(), in.getComponent().getClassName());
			assertEquals(types[i], in.getStringExtra("type"));
		}
		assertEquals("HOME", cell(1).getStringExtra(TicketsGuideActivity.FROMTYPE));
		assertNull(cell(11));
	}

	/** The category screens list the server's shops of their type, page on, and open the detail. */
	@Test
	public void categoryListsShowServerData() throws Exception {
		ListView tickets = list(cell(0), 10);
		assertEquals("景点门票", ((TopTitleLayout) ((Activity) tickets.getContext()).findViewById(R.id.head)).getTitleView().getText().toString());
		more(tickets, 11);
		Intent spot = tap(tickets, 10);
		assertEquals(TicketsDetailActivity.class.getName(), spot.getComponent().getClassName());
		assertEquals("s11", spot.getStringExtra("shopId"));
		String[][] rows = { { "s13", "湖畔客栈" }, { "s12", "楼外楼" }, { "s14", "印象西湖" } };
		for (int i = 0; i < 3; i++) {
			ListView l = list(cell(4 + i), 1);
			assertEquals(rows[i][1], ((ListInfo) l.getAdapter().getItem(0)).getShopName());
			assertEquals(rows[i][0], tap(l, 0).getStringExtra(ShopDetailActivity.INTENT_SHOP_ID));
		}
	}

	/** 特产礼品 lists the gift shop's goods page by page and opens their shop. */
	@Test
	public void giftListShowsGoods() throws Exception {
		ListView l = list(cell(7), 10);
		assertEquals("明前龙井250g", ((ListInfo) l.getAdapter().getItem(0)).getGoodsName());
		more(l, 11);
		Intent shop = tap(l, 10);
		assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("s15", shop.getStringExtra(ShopDetailActivity.INTENT_SHOP_ID));
	}
}
