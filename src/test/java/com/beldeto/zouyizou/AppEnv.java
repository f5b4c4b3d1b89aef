package com.beldeto.zouyizou;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.ui.login.LoginActivity;
import com.beldeto.zouyizou.view.TopTitleLayout;

import com.beldeto.zouyizou.server.StubServer;

/** Base of the tests: starts the server stand-in once per JVM, points the app at it; the steps the tests share. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppEnv {
	/**
	 * Static and checked against 0, so the server starts once and later tests reuse it.
	 */
	private static int port;

	@Before
	public void startServer() throws Exception {
		if (port == 0) {
			port = StubServer.start();
			// All app HTTP requests are routed through this local port, where StubServer listens.
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(port));
		}
	}

	/** Logs in as the user would, on the login screen, and waits until the app holds the user. */
	public static void login(String mobile, String password) throws Exception {
		// setup runs the activity through resume, so its views are ready.
		ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
		type(c.get(), R.id.login_mobile, mobile);
		type(c.get(), R.id.login_password, password);
		c.get().findViewById(R.id.btn_login).performClick();
		waitUntil(() -> ZHApplication.getInstance().getIslogin());
		// Destroyed so later screens do not meet a leftover login screen.
		c.destroy();
	}

	/** Idles the main looper until done answers true, or fails after ten seconds. */
	public static void waitUntil(Callable<Boolean> done) throws Exception {
		// The deadline is in wall-clock time. The 20 ms sleep between turns gives background
		// threads time to finish.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Results posted to the main thread only run when the looper is idled.
			ShadowLooper.idleMainLooper();
			if (done.call())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			Thread.sleep(20);
		}
	}

	/** Makes what start makes while the server cannot be reached, waits until done, and returns it. */
	public static <T> T offline(Callable<T> start, Callable<Boolean> done) throws Exception {
		String port = System.getProperty("http.proxyPort");
		// Nothing listens on a port that was just freed, so requests fail at once, as they would
		// with no network.
		ServerSocket s = new ServerSocket(0);
		System.setProperty("http.proxyPort", String.valueOf(s.getLocalPort()));
		s.close();
		try {
			T t = start.call();
			waitUntil(done);
			return t;
		} finally {
			// Restores the server port even if start or the wait fails. This needs startServer to
			// have set the port first.
			System.setProperty("http.proxyPort", port);
		}
	}

	/** True when no dialog that was shown still shows, as when a screen's loading has ended. */
	public static boolean dialogsClosed() {
		// Also true when no dialog was ever shown.
		return ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The list of a's pull-to-refresh view R.id.list. */
	public static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.list)).getActureListView();
	}

	/** Clicks the list's footer and waits until it holds rows rows. */
	public static void more(ListView l, int rows) throws Exception {
		// The last adapter row is the footer. rows counts data rows only, so the footer makes the
		// total rows + 1.
		l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l).performClick();
		waitUntil(() -> l.getAdapter().getCount() == rows + 1);
	}

	/** The title a TopTitleLayout shows. */
	public static String title(Activity a, int id) {
		return ((TopTitleLayout) a.findViewById(id)).getTitleView().getText().toString();
	}

	public static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** Clicks the view and returns the activity it started, or null. */
	public static Intent click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Takes the intent off the started-activities queue, so a second read returns the next
		// one.
		return shadowOf(a).getNextStartedActivity();
	}

	/** Checks that i starts c, and returns it. */
	public static Intent opens(Class<?> c, Intent i) {
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	/** Checks that a started c last, and returns the intent. */
	public static Intent opens(Class<?> c, Activity a) {
		return opens(c, shadowOf(a).getNextStartedActivity());
	}

	/** Checks that i starts c, and starts it. */
	public static <T extends Activity> T start(Class<T> c, Intent i) {
		// setup takes the new activity through create, start and resume.
		return Robolectric.buildActivity(c, opens(c, i)).setup().get();
	}

	public static ShadowLocationManager locations() {
		return shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
	}

	/** A network location fix at lat, lng, taken now. */
	public static Location fix(double lat, double lng) {
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		// Stamped with the current elapsed time, so the fix reads as taken now.
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return l;
	}

	public static JSONObject shop(String id) {
		// Looks the shop up in the server's live state and returns null when absent. Edits to the
		// result change what the server returns.
		for (Object s : StubServer.state().getJSONArray("shops"))
			if (id.equals(((JSONObject) s).getString("shopId")))
				return (JSONObject) s;
		return null;
	}
}
