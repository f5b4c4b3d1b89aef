// Device/SDK stand-in for the AMap location SDK's com.amap.api.location.AMapLocationListener
// (that SDK is not served); only what the app calls. See LocationManagerProxy.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
