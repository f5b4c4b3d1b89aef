package com.beldeto.zouyizou;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.util.SharedPreferenceUtil;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.model.UserInfo;
import com.beldeto.zouyizou.task.LoginTask;
import com.beldeto.zouyizou.task.ZanTask;
import com.beldeto.zouyizou.ui.leftfragment.BroadParkingActivity;
import com.beldeto.zouyizou.ui.leftfragment.ParkingActivity;
import com.beldeto.zouyizou.ui.login.LoginActivity;
import com.beldeto.zouyizou.ui.threed.ThreeDListActivity;
import com.beldeto.zouyizou.util.BitmapUtils;
import com.beldeto.zouyizou.util.DialogUtil;
import com.beldeto.zouyizou.view.FailedView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class H4ScratchTest {

	@Test
	public void all() throws Exception {
		AppEnv.start();
		// 3D list
		final ThreeDListActivity three = Robolectric.buildActivity(ThreeDListActivity.class).setup().get();
		final ListView lv3 = ((PullToRefreshListView) three.findViewById(R.id.list)).getActureListView();
		AppEnv.waitUntil(new Callable<Boolean>() { public Boolean call() { return lv3.getAdapter() != null && lv3.getAdapter().getCount() > 0; } });
		View row = ((android.widget.HeaderViewListAdapter) lv3.getAdapter()).getWrappedAdapter().getView(0, null, lv3);
		System.out.println("3D row: " + ((TextView) row.findViewById(R.id.title)).getText());

		// parking
		final ParkingActivity park = Robolectric.buildActivity(ParkingActivity.class).setup().get();
		final ListView lvp = ((PullToRefreshListView) park.findViewById(R.id.list)).getActureListView();
		AppEnv.waitUntil(new Callable<Boolean>() { public Boolean call() { return lvp.getAdapter().getCount() > 0; } });
		row = ((android.widget.HeaderViewListAdapter) lvp.getAdapter()).getWrappedAdapter().getView(0, null, lvp);
		System.out.println("park row: " + ((TextView) row.findViewById(R.id.park_name)).getText() + " | "
				+ ((TextView) row.findViewById(R.id.park_num)).getText() + " | " + ((TextView) row.findViewById(R.id.park_time)).getText());

		// broad parking popmenu
		final BroadParkingActivity bp = Robolectric.buildActivity(BroadParkingActivity.class).setup().get();
		Thread.sleep(1500);
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		bp.findViewById(R.id.clicktitle).performClick();
		System.out.println("popup shown: " + org.robolectric.shadows.ShadowPopupWindow.class);

		// DialogUtil.showDialog -> login
		DialogUtil.showDialog(three);
		android.app.AlertDialog d = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
		d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick(); org.robolectric.shadows.ShadowLooper.idleMainLooper();
		Intent next = Shadows.shadowOf(three).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

		// FailedView
		FailedView fv = new FailedView(three, three.findViewById(R.id.head));
		fv.closePopupwindow();
		fv.showpopwindow();
		fv.showpopwindow();
		fv.imageView.start();
		fv.closePopupwindow();

		// Bitmap
		File src = File.createTempFile("h4src", ".jpg");
		Bitmap b = Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888);
		FileOutputStream fos = new FileOutputStream(src);
		b.compress(Bitmap.CompressFormat.JPEG, 90, fos);
		fos.close();
		String out = BitmapUtils.getThumbUploadPath(src.getPath(), 480);
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(out, o);
		System.out.println("thumb " + out + " " + o.outWidth + "x" + o.outHeight);
		

		// Login + Zan
		SharedPreferenceUtil.setString("mobile", "13800000001");
		SharedPreferenceUtil.setString("wtf", "123456");
		new LoginTask(three).execute();
		AppEnv.waitUntil(new Callable<Boolean>() { public Boolean call() throws Exception { return ZHApplication.getInstance().getUser_2() != null; } });
		System.out.println("user " + ZHApplication.getInstance().getUser_2().getUserName());
		final TextView tv = new TextView(three);
		new ZanTask(three, R.string.zan_loading, "x", "s1", "1", tv).execute();
		AppEnv.waitUntil(new Callable<Boolean>() { public Boolean call() { return tv.getText().length() > 0; } });
		System.out.println("zan: " + tv.getText());
	}
}
