// Device/SDK stand-in for the AMap location SDK's com.amap.api.location.LocationManagerProxy
// (that SDK is not served): hands requests on to Android's LocationManager (network provider)
// and delivers each fix as an AMapLocation on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

public class LocationManagerProxy {

	private Context context;
	private LocationManager locationManager;
	private LocationListener forward;

	private LocationManagerProxy(Context context) {
		this.context = context.getApplicationContext();
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/** provider（"lbs"）由网络定位代替 */
	public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		requestLocationUpdates(provider, minTime, minDistance, listener);
	}

	/** 只转交定位结果；调用方的状态回调都是空的 */
	public void requestLocationUpdates(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		forward = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(new AMapLocation(context, location));
			}
		};
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTime, minDistance, forward,
				Looper.getMainLooper());
	}

	public void removeUpdates(AMapLocationListener listener) {
		// Ignores the listener and stops the last request made through this proxy, whereas AMap
		// stops that listener's updates.
		destory();
	}

	public void destory() {
		if (forward != null) {
			locationManager.removeUpdates(forward);
			forward = null;
		}
	}
}
