/*
 * Reuses the parent's map screen but first finds the device's position. initData starts a
 * LocationTask, and on a non-null fix it stores the fix, marks "我的位置", zooms to 15 and starts
 * QueryNearByTask. That task passes the fix's coordinates to getNearby and adds one marker per
 * returned ListInfo, with the shop name as title and the distance as snippet. The location field
 * is the state shared between the two steps.
 */
package com.beldeto.zouyizou.map;

import android.content.Context;
import android.location.Location;
import android.view.View;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.model.ListInfo;
import com.beldeto.zouyizou.task.LocationTask;
import com.beldeto.zouyizou.view.TopTitleLayout;

import java.util.List;

/**
 * 周边信息：先定位，再在地图上标出附近的店铺（地图页面同 GDAddressLocationMapActivity）
 */
public class GDMoreServiceLocationMapActivity extends GDAddressLocationMapActivity {

	/**
	 * Assigned only in the location callback and read by QueryNearByTask, so it must be set before
	 * the task starts.
	 */
	private Location location;

	@Override
	protected void initView() {
		TopTitleLayout titleLayout = (TopTitleLayout) findViewById(R.id.head);
		titleLayout.setTitle("周边信息");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
	}

	@Override
	protected void initData() {
		// Overrides the parent's initData, so no "lat"/"lon" extras are read on this screen.
		LocationTask task = new LocationTask(this, R.string.text_location);
		task.setLocationListener(new LocationTask.LocationListener() {
			@Override
			public void onFinish(Location loc, boolean sameCity) {
				// 定位失败时 LocationTask 已提示
				if (loc != null) {
					// Stored before the task is created, because onDoInBackgroup reads this field.
					location = loc;
					LatLng me = new LatLng(loc.getLatitude(), loc.getLongitude());
					aMap.addMarker(new MarkerOptions().position(me).title("我的位置"));
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(me, 15));
					// Started only after a successful fix; a null fix leaves the map with no
					// markers.
					new QueryNearByTask(GDMoreServiceLocationMapActivity.this, R.string.loading).execute();
				}
			}
		});
		task.execute();
	}

	/**
	 * Inner (non-static) class, so it reads the activity's aMap and location directly.
	 */
	class QueryNearByTask extends CommonAsyncTask<List<ListInfo>> {

		public QueryNearByTask(Context context, int resid) {
			super(context, resid);
		}

		@Override
		public void onAfterDoInBackgroup(List<ListInfo> result) {
			// A null result adds nothing. Each item's latitude and longitude strings are parsed
			// with Double.parseDouble, so a row with non-numeric coordinates throws during the
			// loop.
			if (result != null) {
				for (ListInfo info : result) {
					aMap.addMarker(new MarkerOptions()
							.position(new LatLng(Double.parseDouble(info.getLatitude()),
									Double.parseDouble(info.getLongitude())))
							.title(info.getShopName()).snippet(info.getDistance()));
				}
			}
		}

		@Override
		public List<ListInfo> onDoInBackgroup() throws NetworkUnavailableException,
				HttpApiException, HttpParseException {
			// Passes the stored fix's latitude and longitude plus the fixed arguments 1 and 20 to
			// getNearby.
			return ((HttpApi) mApplication.getApi()).getNearby(location.getLatitude(),
					location.getLongitude(), 1, 20);
		}
	}
}
