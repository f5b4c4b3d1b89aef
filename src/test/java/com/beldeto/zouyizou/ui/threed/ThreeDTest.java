/*
 * Robolectric test of the 3D spot list, which is paged, contains one row without a shop id, and
 * lets a logged-out user see a guide map only once. The test taps rows by position and reads the
 * activity each tap starts. A null result means the tap started nothing. It then follows the login
 * dialog to LoginActivity and checks that a tap opens the map once the user has logged in.
 */
package com.beldeto.zouyizou.ui.threed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.beldeto.zouyizou.AppEnv;
import com.beldeto.zouyizou.map.GuideMapActivity;
import com.beldeto.zouyizou.model.ThreeDInfo;
import com.beldeto.zouyizou.ui.login.LoginActivity;

public class ThreeDTest extends AppEnv {
	private ThreeDListActivity a;
	private ListView list;

	/**
	 * Clicks the row at pos and returns the activity it started, or null when the tap started
	 * none.
	 */
	private Intent tap(int pos) {
		list.performItemClick(null, pos, pos);
		return shadowOf(a).getNextStartedActivity();
	}

	/** A tap on a spot opens its guide map; footer loads page 2; the item without shop id does nothing; logged out, the third tap asks to log in; logged in it opens. */
	@Test
	public void pagingEmptyItemAndLoginGate() throws Exception {
		a = Robolectric.buildActivity(ThreeDListActivity.class).setup().get();
		list = list(a);
		waitUntil(() -> list.getAdapter().getCount() == 11);
		assertEquals("西湖", ((ThreeDInfo) list.getAdapter().getItem(0)).getShopName());
		more(list, 11);
		// After the second page loads, row 10 has an empty shop id, and tapping it starts nothing.
		assertEquals("", ((ThreeDInfo) list.getAdapter().getItem(10)).getShopId());
		assertNull(tap(10));
		assertEquals("s1", opens(GuideMapActivity.class, tap(0)).getStringExtra("viewspotId"));
		// Logged out, the second tap on spot 0 starts nothing and shows a dialog asking the user
		// to log in.
		assertNull(tap(0));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请先登录后再查看导览图", shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dialog's button click runs through the main looper, so it is idled before checking
		// that LoginActivity started.
		ShadowLooper.idleMainLooper();
		opens(LoginActivity.class, a);
		login("13800000001", "123456");
		assertEquals("s1", tap(0).getStringExtra("viewspotId"));
	}
}
