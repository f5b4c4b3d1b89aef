/*
 * Robolectric tests of the more-services grid and the gift list that one of its cells opens. Each
 * test starts from a freshly built MoreServiceActivity. The grid test clicks every cell in turn
 * and checks which screen starts and what type extra it is given, if any. The gift test starts the
 * screen that cell 7 launches and checks its title and the first of the type-5 goods the server
 * returns.
 */
package com.beldeto.zouyizou.ui.moreservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.beldeto.zouyizou.AppEnv;
import com.beldeto.zouyizou.Entertainment.EntertainMentListActivity;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.food.FoodListActivity;
import com.beldeto.zouyizou.hotel.HotelListActivity;
import com.beldeto.zouyizou.map.GDMoreServiceLocationMapActivity;
import com.beldeto.zouyizou.model.ListInfo;
import com.beldeto.zouyizou.photo.HandsPhotoActivity;
import com.beldeto.zouyizou.specialtyGift.SpecialtyGiftListActivity;
import com.beldeto.zouyizou.strategy.StrategyActivity;
import com.beldeto.zouyizou.ui.personal.PersonMyFavActivity;
import com.beldeto.zouyizou.ui.threed.ThreeDListActivity;
import com.beldeto.zouyizou.ui.tickets.TicketListActivity;
import com.beldeto.zouyizou.ui.tickets.TicketsGuideActivity;

public class MoreServiceTest extends AppEnv {
	private MoreServiceActivity more;

	@Before
	public void setUp() {
		more = Robolectric.buildActivity(MoreServiceActivity.class).setup().get();
	}

	/**
	 * Clicks a grid cell and returns the activity it started, or null when the click started none;
	 * each call takes that intent from the shadow.
	 */
	private Intent cell(int pos) {
		((GridView) more.findViewById(R.id.gridview)).performItemClick(null, pos, pos);
		return shadowOf(more).getNextStartedActivity();
	}

	/** Eleven cells open their screens with their types; the twelfth does nothing. */
	@Test
	public void cellsOpenTheirScreens() throws Exception {
		Class<?>[] screens = { TicketListActivity.class, TicketsGuideActivity.class, ThreeDListActivity.class,
				StrategyActivity.class, HotelListActivity.class, FoodListActivity.class, EntertainMentListActivity.class,
				SpecialtyGiftListActivity.class, GDMoreServiceLocationMapActivity.class, HandsPhotoActivity.class,
				PersonMyFavActivity.class };
		// null marks the screens that are opened with no type extra; the hotel, food,
		// entertainment and gift cells send 3, 2, 4 and 5.
		String[] types = { "1", null, null, null, "3", "2", "4", "5", null, null, null };
		for (int i = 0; i < screens.length; i++)
			assertEquals(types[i], opens(screens[i], cell(i)).getStringExtra("type"));
		// The guide cell also sends FROMTYPE HOME, which TicketsGuideActivity reads to list spots
		// rather than points.
		assertEquals("HOME", cell(1).getStringExtra(TicketsGuideActivity.FROMTYPE));
		// Index 11 is the twelfth cell; clicking it starts nothing.
		assertNull(cell(11));
	}

	/** 特产礼品 is titled by its type and lists the server's type-5 goods. */
	@Test
	public void giftListShowsTypeFiveGoods() throws Exception {
		// Cell 7 is the gift cell, so its intent carries type 5 into the list screen.
		Activity a = start(SpecialtyGiftListActivity.class, cell(7));
		ListView gifts = list(a);
		waitUntil(() -> gifts.getAdapter().getCount() == 11);
		assertEquals("特产礼品", title(a, R.id.head));
		assertEquals("明前龙井250g", ((ListInfo) gifts.getAdapter().getItem(0)).getGoodsName());
	}
}
