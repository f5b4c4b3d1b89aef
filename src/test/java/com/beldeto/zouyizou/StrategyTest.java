/*
 * Robolectric tests of the strategy lists and their shared detail screen. list starts a list
 * activity with a categoryId and a title, then waits until the adapter holds one row more than the
 * strategies expected. tap clicks a row and returns the Intent aimed at StrategyDetailsActivity,
 * and detail starts that screen from it. The category lists are selected by the categoryId values
 * 160404 to 160407.
 */
package com.beldeto.zouyizou;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.constant.ActionCode;
import com.beldeto.zouyizou.model.StrategyListInfo;
import com.beldeto.zouyizou.strategy.StrategyActivity;
import com.beldeto.zouyizou.strategy.StrategyDetailsActivity;
import com.beldeto.zouyizou.strategy.StrategyFoodClassify;
import com.beldeto.zouyizou.strategy.StrategyMSClassify;
import com.beldeto.zouyizou.strategy.StrategySceneClassify;
import com.beldeto.zouyizou.strategy.StrategySpecialClassify;

public class StrategyTest extends AppEnv {

	private static ListView list(Class<? extends Activity> c, String categoryId, int rows) throws Exception {
		Intent i = new Intent().putExtra("categoryId", categoryId).putExtra("title", "攻略");
		final ListView l = list(Robolectric.buildActivity(c, i).setup().get());
		// The adapter holds one row beyond the strategies, so a page of 10 means 11 rows. Polling
		// keeps the assertions after the server answer has landed.
		waitUntil(() -> l.getAdapter().getCount() == rows + 1);
		return l;
	}

	private static String name(ListView l, int i) {
		return ((StrategyListInfo) l.getAdapter().getItem(i)).getActivityName();
	}

	private static Intent tap(ListView l, int i) {
		l.performItemClick(null, i, i);
		return opens(StrategyDetailsActivity.class, (Activity) l.getContext());
	}

	private static StrategyDetailsActivity detail(Intent i) {
		return Robolectric.buildActivity(StrategyDetailsActivity.class, i).setup().get();
	}

	/** All strategies page by ten; a tap opens the detail, which shows the server's HTML body (offline, its loading still ends) and cuts titles after eight. */
	@Test
	public void strategiesPageAndOpenDetail() throws Exception {
		ListView l = list(StrategyActivity.class, null, 10);
		assertEquals("苏堤春晓", name(l, 0));
		// After the next page, the list ends at 12 strategies with 元宵灯会 last.
		more(l, 12);
		assertEquals("元宵灯会", name(l, 11));
		Intent i = tap(l, 1);
		assertEquals("a2", i.getStringExtra("activityId"));
		StrategyDetailsActivity d = detail(i);
		// A four-character title shows whole.
		assertEquals("九溪烟树", title(d, R.id.title_Layout));
		final WebView body = (WebView) d.findViewById(R.id.intrc_detail);
		waitUntil(() -> shadowOf(body).getLastLoadDataWithBaseURL() != null);
		assertEquals("<p>沿溪而行，十八涧水声不断。</p>", shadowOf(body).getLastLoadDataWithBaseURL().data);
		// Built with the network cut, the detail screen must still close its loading dialog.
		offline(() -> detail(i), () -> dialogsClosed());
		// putExtra changes i in place, so each call replaces the title. The 11-character title
		// keeps nine characters plus "...", and the 8-character title below stays whole.
		assertEquals("九溪烟树十八涧水声...", title(detail(i.putExtra("title", "九溪烟树十八涧水声不断")), R.id.title_Layout));
		assertEquals("九溪烟树十八涧水", title(detail(i.putExtra("title", "九溪烟树十八涧水")), R.id.title_Layout));
	}

	/** Category lists show only their category; the special list pages by five and reloads on INTENT_REFRESH_SP. */
	@Test
	public void categoriesFilterAndSpecialReloads() throws Exception {
		ListView food = list(StrategyFoodClassify.class, "160405", 2);
		assertEquals("龙井虾仁", name(food, 1));
		assertEquals("a5", tap(food, 1).getStringExtra("activityId"));
		// The 160407 list holds a single strategy, a13.
		assertEquals("a13", tap(list(StrategyMSClassify.class, "160407", 1), 0).getStringExtra("activityId"));
		// The special list pages by five: 5 strategies first, then 6 after loading more.
		ListView sp = list(StrategySpecialClassify.class, "160406", 5);
		assertEquals("龙井茶", name(sp, 0));
		more(sp, 6);
		assertEquals("定胜糕", name(sp, 5));
		// INTENT_REFRESH_SP is broadcast app-wide and makes the special list reload. After the
		// reload it is expected to have 6 rows again, with row 4 still mapping to a11.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ActionCode.INTENT_REFRESH_SP));
		waitUntil(() -> sp.getAdapter().getCount() == 6);
		assertEquals("a11", tap(sp, 4).getStringExtra("activityId"));
	}

	private static String distance(ListView l, int i) {
		// Builds the row view fresh to read its distance label.
		return ((TextView) l.getAdapter().getView(i, null, l).findViewById(R.id.distance)).getText().toString();
	}

	/** The scene list shows metres up to 1000 m, else kilometres to one place, and "...km" without a location. */
	@Test
	public void sceneListShowsDistances() throws Exception {
		ListView l = list(StrategySceneClassify.class, "160404", 3);
		// With no location stored on the application, the label reads "...km".
		assertEquals("...km", distance(l, 0));
		// The list is rebuilt after the position is set. 445 m stays in metres with the 距离:
		// prefix, while the second row shows 3.8km, one decimal place.
		ZHApplication.getInstance().setLat(30.242);
		ZHApplication.getInstance().setLng(120.142);
		l = list(StrategySceneClassify.class, "160404", 3);
		assertEquals("距离:445米", distance(l, 0));
		assertEquals("3.8km", distance(l, 1));
	}
}
