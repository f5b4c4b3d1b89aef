/*
 * Robolectric run that starts the home screen against the StubServer with a device location, waits
 * for its data and prints the city, weather, hot list, monthly picks and tab labels. The network
 * provider and last known fix are set before the activity is built so that its first location
 * query finds them; simulateLocation afterwards delivers a live update.
 */
package com.beldeto.zouyizou;


import org.junit.Test;
import org.robolectric.Robolectric;

import android.location.Location;
import android.location.LocationManager;
import android.widget.ListAdapter;
import android.widget.TabWidget;
import android.widget.TextView;

import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.zouyizou.model.RecommendInfo;
import com.beldeto.zouyizou.ui.home.MenuAcitivity;

/**
 * Starts the app: the server stand-in, a device location, then the launcher screen, and prints what
 * the home screen shows. Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
public class AppStart extends AppEnv {

	@Test
	public void start() throws Exception {
		// The coordinates are in degrees, latitude first.
		Location here = fix(30.25, 120.16);
		locations().setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		locations().setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		final MenuAcitivity activity = Robolectric.buildActivity(MenuAcitivity.class).setup().get();
		locations().simulateLocation(here);
		final PullToRefreshListView hot = (PullToRefreshListView) activity.findViewById(R.id.hot_recommend);
		final ListAdapter grid = ((android.widget.GridView) activity.findViewById(R.id.gridview_recom)).getAdapter();
		final TextView weather = (TextView) activity.findViewById(R.id.txt_title);
		// Waits until the hot list adapter has more than two entries, the grid has items and the
		// weather text is set, so the prints read loaded data.
		waitUntil(() -> hot.getActureListView().getAdapter().getCount() > 2 && grid.getCount() > 0 && weather.getText().length() > 0);
		System.out.println("城市: " + ((TextView) activity.findViewById(R.id.txt_city)).getText());
		System.out.println("天气: " + weather.getText());
		ListAdapter list = hot.getActureListView().getAdapter();
		// Skips adapter entries that are not RecommendInfo.
		for (int i = 0; i < list.getCount(); i++)
			if (list.getItem(i) instanceof RecommendInfo)
				System.out.println("热门推荐: " + ((RecommendInfo) list.getItem(i)).getTitle());
		for (int i = 0; i < grid.getCount(); i++)
			System.out.println("本月推荐: " + ((RecommendInfo) grid.getItem(i)).getRecommendDesc());
		// Each tab label is read from the R.id.textview inside that tab's view.
		TabWidget tabs = ((android.widget.TabHost) activity.findViewById(android.R.id.tabhost)).getTabWidget();
		StringBuilder labels = new StringBuilder("标签:");
		for (int i = 0; i < tabs.getTabCount(); i++)
			labels.append(' ').append(((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.textview)).getText());
		System.out.println(labels);
	}
}
