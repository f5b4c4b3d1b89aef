/*
 * Robolectric tests of the update check that runs when the home screen opens. The expected dialog
 * texts and apk come from the version object in StubServer.state(), which these tests read and
 * change. home() waits until an AlertDialog has appeared. refuseAndSameVersion changes fourced and
 * versionCode and sets them back to "0" and 2 in finally, so later tests still see a newer,
 * unforced version.
 */
package com.beldeto.zouyizou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.beldeto.zouyizou.server.StubServer;
import com.beldeto.zouyizou.ui.home.MenuAcitivity;

public class UpdateTest extends AppEnv {

	private static JSONObject version() {
		return StubServer.state().getJSONObject("version");
	}

	private static MenuAcitivity home() throws Exception {
		MenuAcitivity a = Robolectric.buildActivity(MenuAcitivity.class).setup().get();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return a;
	}

	/** A newer version shows its name and text; 立即尝鲜 downloads the apk and opens the installer. */
	@Test
	public void newerVersionDownloadsAndInstalls() throws Exception {
		MenuAcitivity a = home();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本 " + version().getString("versionName"), shadowOf(d).getTitle().toString());
		assertEquals(version().getString("modifyDesc"), shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the dismissal and the toast posted to the main looper before asserting on them.
		ShadowLooper.idleMainLooper();
		assertFalse(d.isShowing());
		assertEquals("正在下载 " + version().getString("versionName"), ShadowToast.getTextOfLatestToast());
		Intent[] it = new Intent[1];
		// The download runs off the main thread, so the test polls for the installer Intent. The
		// one-element array lets the lambda hand that Intent out.
		waitUntil(() -> (it[0] = shadowOf(a).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, it[0].getAction());
		assertEquals("application/vnd.android.package-archive", it[0].getType());
		File apk = new File(it[0].getData().getPath());
		assertTrue(version().getString("apkFileUrl").endsWith("/" + apk.getName()));
		// The saved apk is expected to hold 4096 bytes.
		assertEquals(4096, apk.length());
	}

	/** 残忍拒绝 closes the screen only on a forced update; the same version shows no dialog. */
	@Test
	public void refuseAndSameVersion() throws Exception {
		try {
			for (String forced : new String[] { "0", "1" }) {
				// With fourced "1", refusing finishes the home screen; with "0" the screen stays
				// open.
				version().put("fourced", forced);
				MenuAcitivity a = home();
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
				ShadowLooper.idleMainLooper();
				assertFalse(d.isShowing());
				assertEquals(forced.equals("1"), a.isFinishing());
				// Clears the recorded dialog so the next round's wait sees only its own dialog.
				ShadowAlertDialog.reset();
			}
			// With versionCode 1 the server offers no newer version, so no dialog should appear.
			version().put("versionCode", 1);
			Robolectric.buildActivity(MenuAcitivity.class).setup();
			boolean[] done = new boolean[1];
			// Queues a marker on AsyncTask.SERIAL_EXECUTOR. Once it runs, any work queued before
			// it on that serial executor has finished, so the missing dialog is checked after that
			// work rather than too early.
			AsyncTask.SERIAL_EXECUTOR.execute(() -> done[0] = true);
			waitUntil(() -> done[0]);
			ShadowLooper.idleMainLooper();
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		} finally {
			version().put("fourced", "0");
			version().put("versionCode", 2);
		}
	}
}
