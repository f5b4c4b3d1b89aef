package com.beldeto.zouyizou;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import android.widget.EditText;

import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.ui.login.LoginActivity;

import com.beldeto.zouyizou.server.StubServer;

/** Starts the server stand-in once per JVM, points the app at it, and waits for background work. */
public final class AppEnv {
	private static int port;

	public static synchronized void start() throws Exception {
		if (port == 0) {
			port = StubServer.start();
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(port));
		}
	}

	/** Logs in as the user would, on the login screen, and waits until the app holds the user. */
	public static void login(String mobile, String password) throws Exception {
		start();
		ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
		((EditText) c.get().findViewById(R.id.login_mobile)).setText(mobile);
		((EditText) c.get().findViewById(R.id.login_password)).setText(password);
		c.get().findViewById(R.id.btn_login).performClick();
		waitUntil(() -> ZHApplication.getInstance().getIslogin());
		c.destroy();
	}

	/** Idles the main looper until done answers true, or fails after ten seconds. */
	public static void waitUntil(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (done.call())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			Thread.sleep(20);
		}
	}
}
