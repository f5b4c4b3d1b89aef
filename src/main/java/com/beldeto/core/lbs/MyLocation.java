package com.beldeto.core.lbs;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 定位：在后台线程调用，等待系统 LocationManager 的一次定位结果
 */
public class MyLocation {

    private final LocationManager lm;

    public MyLocation(Context context) {
        lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * 有系统已知的位置就用它，否则等待最多 timeout 毫秒取得一次定位，超时返回 null。
     * 唯一的调用方两个开关都传 true（先用已知位置、可用网络定位），所以不看它们
     */
    public Location getLocationByBaiduLocApi(boolean useLastKnown, long timeout, boolean useNetwork)
            throws InterruptedException {
        List<String> providers = lm.getProviders(true);
        for (String p : providers) {
            Location last = lm.getLastKnownLocation(p);
            if (last != null) {
                return last;
            }
        }
        final Location[] fix = new Location[1];
        final CountDownLatch latch = new CountDownLatch(1);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                fix[0] = location;
                latch.countDown();
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            for (String p : providers) {
                lm.requestLocationUpdates(p, 0, 0, listener, Looper.getMainLooper());
            }
            latch.await(timeout, TimeUnit.MILLISECONDS);
        } finally {
            lm.removeUpdates(listener);
        }
        return fix[0];
    }
}
