/*
 * Robolectric tests of the voice guide, the spot and guide maps, and the nearby-places map. The
 * guide test goes from the home list of spots to one spot's points. Tapping a point starts
 * GuideAcPlayerService, which the test drives by hand to check that each new track replaces and
 * releases the previous player. The map tests read markers and the camera from the AMap 2D map,
 * and feed location through the shadow LocationManager. They also cover a spot with no guide map
 * and a device with location turned off.
 */
package com.beldeto.zouyizou.ui.tickets;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.*;

import org.junit.*;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import android.app.*;
import android.content.*;
import android.graphics.drawable.BitmapDrawable;
import android.location.*;
import android.media.MediaPlayer;
import android.provider.Settings;
import android.view.View;
import android.widget.*;

import com.amap.api.maps2d.*;
import com.amap.api.maps2d.model.*;
import com.beldeto.zouyizou.*;
import com.beldeto.zouyizou.map.*;
import com.beldeto.zouyizou.model.ListInfo;
import com.beldeto.zouyizou.service.GuideAcPlayerService;

public class GuideTest extends AppEnv {

	/** The rows' names; taps the row named tap, if given. */
	private static List<String> rows(Activity a, String tap) {
		ListView l = list(a);
		List<String> r = new ArrayList<String>();
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			if (l.getAdapter().getItem(i) instanceof ListInfo) {
				r.add(((ListInfo) l.getAdapter().getItem(i)).getShopName());
				if (r.get(r.size() - 1).equals(tap))
					l.performItemClick(null, i, i);
			}
		return r;
	}

	private static AMap map(Activity a) {
		return ((MapView) a.findViewById(R.id.map)).getMap();
	}

	/** 语音导游 from home: the spots with a guide, a spot's points; a tap plays its audio, the next replaces it. */
	@Test
	public void spotsPointsAndPlay() throws Exception {
		Intent home = new Intent(RuntimeEnvironment.getApplication(), TicketsGuideActivity.class)
				.putExtra(TicketsGuideActivity.FROMTYPE, "HOME");
		final Activity spots = Robolectric.buildActivity(TicketsGuideActivity.class, home).setup().get();
		waitUntil(() -> rows(spots, null).size() > 0);
		assertEquals(Arrays.asList("西湖", "灵隐寺"), rows(spots, "西湖"));
		// Tapping 西湖 starts TicketsGuideActivity again, this time listing that spot's points.
		final Activity points = start(TicketsGuideActivity.class, shadowOf(spots).getNextStartedActivity());
		waitUntil(() -> rows(points, null).size() > 0);
		assertEquals(View.VISIBLE, points.findViewById(R.id.guide_img).getVisibility());
		assertEquals(Arrays.asList("断桥残雪", "三潭印月"), rows(points, "断桥残雪"));
		assertEquals("正在播放：断桥残雪", ShadowToast.getTextOfLatestToast());
		// Taken before the second tap so this intent is the first point's; the second point's
		// intent stays queued for later.
		Intent play = shadowOf(points).getNextStartedService();
		rows(points, "三潭印月");
		String[] urls = { "http://m.example/audio/p1.mp3", "http://m.example/audio/p2.mp3" };
		for (String u : urls)
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(u), new ShadowMediaPlayer.MediaInfo(5000, 0));
		ServiceController<GuideAcPlayerService> sc = Robolectric.buildService(GuideAcPlayerService.class, play).create()
				.startCommand(0, 1);
		ShadowLooper.idleMainLooper();
		// The player is read from the service's mediaPlayer field so its shadow state can be
		// checked.
		ShadowMediaPlayer first = shadowOf((MediaPlayer) ReflectionHelpers.getField(sc.get(), "mediaPlayer"));
		assertEquals(ShadowMediaPlayer.State.STARTED, first.getState());
		// The second point's intent goes to the same service; the old player must end and a new
		// one start on the second URL.
		sc.withIntent(shadowOf(points).getNextStartedService()).startCommand(0, 2);
		ShadowLooper.idleMainLooper();
		ShadowMediaPlayer second = shadowOf((MediaPlayer) ReflectionHelpers.getField(sc.get(), "mediaPlayer"));
		assertEquals(ShadowMediaPlayer.State.END, first.getState());
		assertEquals(DataSource.toDataSource(urls[1]), second.getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, second.getState());
		sc.destroy();
		// Destroying the service ends the player that is still playing.
		assertEquals(ShadowMediaPlayer.State.END, second.getState());
	}

	/** A spot's map: one marker titled with name and address, the camera on it; its guide-map image. */
	@Test
	public void placeAndGuideMap() throws Exception {
		Activity detail = TicketsDetailTest.open("s1");
		Activity a = Robolectric.buildActivity(GDAddressLocationMapActivity.class, click(detail, R.id.scenery_pot_layout)).setup().get();
		List<Marker> marks = map(a).getMapScreenMarkers();
		assertEquals(1, marks.size());
		assertEquals("名称：西湖\n地址：杭州市西湖区龙井路1号", marks.get(0).getTitle());
		// The marker and the camera are both on the spot's coordinates; the camera is compared
		// within 1e-4 degrees.
		assertEquals(new LatLng(30.243, 120.150), marks.get(0).getPosition());
		assertEquals(30.243, map(a).getCameraPosition().target.latitude, 1e-4);
		assertEquals(120.150, map(a).getCameraPosition().target.longitude, 1e-4);
		final Activity g = Robolectric.buildActivity(GuideMapActivity.class, click(detail, R.id.dguide)).setup().get();
		// The guide image loads asynchronously, so the test waits for it to become a bitmap.
		waitUntil(() -> ((ImageView) g.findViewById(R.id.guide_map_img)).getDrawable() instanceof BitmapDrawable);
		// An unknown viewspot id leads to the no-guide-map toast.
		Robolectric.buildActivity(GuideMapActivity.class, new Intent().putExtra("viewspotId", "none")).setup();
		waitUntil(() -> "没有导览图".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** 周边信息: the user is located and the places near them are marked, nearest first. */
	@Test
	public void nearbyPlaces() throws Exception {
		locations().setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// With a last known fix on the network provider, the screen can place the user at once.
		locations().setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(30.242, 120.101));
		final Activity a = Robolectric.buildActivity(GDMoreServiceLocationMapActivity.class).setup().get();
		waitUntil(() -> map(a).getMapScreenMarkers().size() > 2);
		List<Marker> marks = map(a).getMapScreenMarkers();
		assertEquals("我的位置", marks.get(0).getTitle());
		assertEquals(new LatLng(30.242, 120.101), marks.get(0).getPosition());
		// The first marker is the user and the second is the nearest place, 灵隐寺.
		assertEquals("灵隐寺", marks.get(1).getTitle());
	}

	/** No location service: the settings dialog, then 请打开位置服务 and no markers. */
	@Test
	public void noLocationService() throws Exception {
		locations().setLocationEnabled(false);
		final Activity a = Robolectric.buildActivity(GDMoreServiceLocationMapActivity.class).setup().get();
		// With location off, the screen asks at once whether to open the settings.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("位置服务未打开，是否去设置？", shadowOf(d).getMessage().toString());
		waitUntil(() -> "请打开位置服务".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, map(a).getMapScreenMarkers().size());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The dialog's positive button opens the system location settings.
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
	}
}
