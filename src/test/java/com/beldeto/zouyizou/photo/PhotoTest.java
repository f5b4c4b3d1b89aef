/*
 * Robolectric tests of the photo upload screen: choosing a label, attaching photos from the camera
 * or the album, the six-photo limit, deletion, and an upload reaching the server and both photo
 * lists. open builds PhotoUpLoadActivity either from the Intent another screen started or
 * directly, then waits for the label grid. pick drives the add cell, the popup choice and the
 * activity result using a real PNG file. Effects on the server are checked through
 * StubServer.state(), and login switches the user inside a test.
 */
package com.beldeto.zouyizou.photo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

import android.app.*;
import android.content.*;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.*;

import com.alibaba.fastjson.JSONObject;
import com.beldeto.zouyizou.*;
import com.beldeto.zouyizou.constant.ActionCode;
import com.beldeto.zouyizou.model.TravelNews;
import com.beldeto.zouyizou.server.StubServer;

public class PhotoTest extends AppEnv {

	@Before
	public void setUp() {
		// Reports external storage as mounted before each test, so the screen sees storage as
		// available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private static PhotoUpLoadActivity open(Activity from) throws Exception {
		Intent i = from != null ? opens(PhotoUpLoadActivity.class, from) : new Intent(RuntimeEnvironment.getApplication(), PhotoUpLoadActivity.class);
		final PhotoUpLoadActivity a = Robolectric.buildActivity(PhotoUpLoadActivity.class, i).setup().get();
		// Labels come from the server; more than one cell means tags have arrived besides the ＋
		// cell.
		waitUntil(() -> grid(a).getAdapter().getCount() > 1);
		return a;
	}

	private static AdapterView<?> grid(Activity a) {
		return (AdapterView<?>) a.findViewById(R.id.scen_gridview);
	}

	private static AdapterView<?> photos(Activity a) {
		return (AdapterView<?>) a.findViewById(R.id.horizontalListView);
	}

	private static void tap(AdapterView<?> v, int pos) {
		// Idles the main looper so a popup or dialog posted by the click exists before the test
		// looks for it.
		v.performItemClick(v, pos, pos);
		ShadowLooper.idleMainLooper();
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/**
	 * Returns the first TravelNews row and skips rows of other types; it returns null while
	 * nothing has loaded.
	 */
	private static TravelNews first(Activity a) {
		ListAdapter l = list(a).getAdapter();
		for (int i = 0; i < l.getCount(); i++)
			if (l.getItem(i) instanceof TravelNews)
				return (TravelNews) l.getItem(i);
		return null;
	}

	/** Taps the add cell, picks the camera or the album, and feeds back a photo written under the files dir. */
	private static void pick(PhotoUpLoadActivity a, boolean camera) throws Exception {
		// The last cell of the photo strip is the add cell.
		tap(photos(a), photos(a).getAdapter().getCount() - 1);
		popup().getContentView().findViewById(camera ? R.id.btn_camera : R.id.btn_album).performClick();
		Intent req = shadowOf(a).getNextStartedActivity();
		// nanoTime keeps repeated album picks from sharing a file name. For the camera, f is
		// replaced by the path the screen put in EXTRA_OUTPUT, and the image is written there as a
		// camera app would.
		File f = new File(a.getFilesDir(), "pick" + System.nanoTime() + ".png");
		Intent data = new Intent();
		if (camera)
			f = new File(((Uri) req.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		else
			data.setData(Uri.fromFile(f));
		// Creates the parent directory, which the camera path may not have yet.
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		// Writes a real 64×48 PNG so the screen has an image to decode.
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Answers the captured request with RESULT_OK. Album data carries the file URI, while
		// camera data stays empty.
		shadowOf(a).receiveResult(req, Activity.RESULT_OK, data);
	}

	/** Upload from 拍拍: label, comment and photos reach the server, the screen closes, both photo lists show it. */
	@Test
	public void uploadReachesServerAndList() throws Exception {
		login("13800000002", "654321");
		// Opened first so it can later show the new upload; its list must load before btn_up_photo
		// is used.
		final Activity hands = Robolectric.buildActivity(HandsPhotoActivity.class).setup().get();
		waitUntil(() -> first(hands) != null);
		hands.findViewById(R.id.btn_up_photo).performClick();
		final PhotoUpLoadActivity a = open(hands);
		// Label cell 1 is the one expected as activityName on the server.
		tap(grid(a), 1);
		// A unique comment lets the test count only this run's records in the shared server state.
		final String comment = "照片" + System.nanoTime();
		type(a, R.id.ed_content, comment);
		pick(a, false);
		pick(a, true);
		// Two photos plus the add cell.
		assertEquals(3, photos(a).getAdapter().getCount());
		a.findViewById(R.id.right_text).performClick();
		waitUntil(() -> a.isFinishing());
		int n = 0;
		for (Object o : StubServer.state().getJSONArray("photos")) {
			JSONObject p = (JSONObject) o;
			if (comment.equals(p.getString("activityDesc"))) {
				n++;
				assertEquals("u2", p.getString("userId"));
				assertEquals(grid(a).getItemAtPosition(1), p.getString("activityName"));
			}
		}
		// Each photo is stored as its own record, so two photos give two records with the same
		// comment and label.
		assertEquals(2, n);
		// The upload broadcasts INTENT_REFRESH_OTHERHANDSPHOTO. The 拍拍 list then shows the new
		// entry first, and after switching user OtherhandsPhotoActivity shows it too.
		assertTrue(shadowOf(a.getApplication()).getBroadcastIntents().stream()
				.anyMatch(b -> ActionCode.INTENT_REFRESH_OTHERHANDSPHOTO.equals(b.getAction())));
		waitUntil(() -> comment.equals(first(hands).getActivityDesc()));
		login("13800000001", "123456");
		final Activity other = Robolectric.buildActivity(OtherhandsPhotoActivity.class).setup().get();
		waitUntil(() -> first(other) != null && comment.equals(first(other).getActivityDesc()));
	}

	/** Labels: server tags, then kept custom labels, then ＋; no label → 请选择标签 and nothing sent. */
	@Test
	public void labels() throws Exception {
		login("13800000001", "123456");
		PhotoUpLoadActivity a = open(null);
		// The stub's tags under key "1" fill the grid, followed by the ＋ cell.
		int tags = StubServer.state().getJSONObject("tags").getJSONArray("1").size();
		assertEquals(tags + 1, grid(a).getAdapter().getCount());
		assertEquals("＋", grid(a).getItemAtPosition(tags));
		int before = StubServer.state().getJSONArray("photos").size();
		pick(a, false);
		a.findViewById(R.id.right_text).performClick();
		// With photos but no label, submitting only toasts; the photo count checked at the end
		// shows nothing was sent.
		assertEquals("请选择标签", ShadowToast.getTextOfLatestToast());
		tap(grid(a), tags);
		EditText ed = (EditText) popup().getContentView().findViewById(R.id.ed_content);
		// An empty label is refused with a toast.
		popup().getContentView().findViewById(R.id.btn_add).performClick();
		assertEquals("请先输入景点标签", ShadowToast.getTextOfLatestToast());
		ed.setText("荷花");
		popup().getContentView().findViewById(R.id.btn_add).performClick();
		// A new label goes in just before ＋, and a freshly opened screen still shows it, so custom
		// labels outlive the screen.
		assertEquals("荷花", grid(a).getItemAtPosition(tags));
		assertEquals("＋", grid(a).getItemAtPosition(tags + 1));
		AdapterView<?> again = grid(open(null));
		assertEquals("荷花", again.getItemAtPosition(tags));
		assertEquals("＋", again.getItemAtPosition(tags + 1));
		assertEquals(before, StubServer.state().getJSONArray("photos").size());
	}

	/** At most six photos; a tap on a photo asks before deleting it. */
	@Test
	public void sixPhotosAndDelete() throws Exception {
		PhotoUpLoadActivity a = open(null);
		// Alternates camera and album for six picks in all.
		for (int i = 0; i < 6; i++)
			pick(a, i % 2 == 0);
		assertEquals(7, photos(a).getAdapter().getCount());
		// With six photos, the add cell only toasts and starts no picker.
		tap(photos(a), 6);
		assertEquals("最多支持上传六张图片", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
		Object second = photos(a).getItemAtPosition(1);
		// Tapping a photo asks for confirmation. Confirming removes it, and the next photo moves
		// to position 0.
		tap(photos(a), 0);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定删除此张图片？", shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(6, photos(a).getAdapter().getCount());
		assertEquals(second, photos(a).getItemAtPosition(0));
	}
}
