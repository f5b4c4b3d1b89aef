package com.beldeto.zouyizou.ui.threed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.zouyizou.AppEnv;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.map.GuideMapActivity;
import com.beldeto.zouyizou.model.ThreeDInfo;
import com.beldeto.zouyizou.ui.login.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class ThreeDTest {
	private ThreeDListActivity a;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		AppEnv.start();
	}

	private void open() throws Exception {
		a = Robolectric.buildActivity(ThreeDListActivity.class).setup().get();
		list = ((PullToRefreshListView) a.findViewById(R.id.list)).getActureListView();
		AppEnv.waitUntil(() -> list.getAdapter().getCount() == 11);
	}

	private Intent tap(int pos) {
		list.performItemClick(null, pos, pos);
		return shadowOf(a).getNextStartedActivity();
	}

	/** A tap on a spot opens its guide map. */
	@Test
	public void tapOpensGuideMap() throws Exception {
		open();
		assertEquals("西湖", ((ThreeDInfo) list.getAdapter().getItem(0)).getShopName());
		Intent map = tap(1);
		assertEquals(GuideMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("s2", map.getStringExtra("viewspotId"));
	}

	/** Footer loads page 2; the item without shop id does nothing; logged out, the third tap asks to log in. */
	@Test
	public void pagingEmptyItemAndLoginGate() throws Exception {
		open();
		list.getAdapter().getView(10, null, list).performClick();
		AppEnv.waitUntil(() -> list.getAdapter().getCount() == 12);
		assertEquals("", ((ThreeDInfo) list.getAdapter().getItem(10)).getShopId());
		assertNull(tap(10));
		assertEquals("s1", tap(0).getStringExtra("viewspotId"));
		assertNull(tap(0));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请先登录后再查看导览图", shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/** A logged-in user keeps opening guide maps past the third tap. */
	@Test
	public void loggedInIsNotLimited() throws Exception {
		AppEnv.login("13800000001", "123456");
		open();
		for (int i = 0; i < 4; i++)
			assertEquals("s" + (i + 1), tap(i).getStringExtra("viewspotId"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
