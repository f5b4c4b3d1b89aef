/*
 * Reads device state through system services: it hides the soft keyboard for a window, reports
 * whether a network is connected, and reports whether a location provider is on.
 */
package com.beldeto.core.util;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

public class AppUtil {

    /**
     * windowToken usually comes from a view's getWindowToken(). flags go straight to
     * InputMethodManager, and 0 is the common value.
     */
    public static void HideKeyBoard(Context context, IBinder windowToken, int flags) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(windowToken, flags);
    }

    /** 是否有可用网络 */
    public static boolean isNetConnect(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, and that case counts
        // as not connected.
        return info != null && info.isConnected();
    }

    /** 是否打开了位置服务（GPS 或网络定位） */
    public static boolean isOpenLoaction(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider is enough. The result is false only when both GPS and network location
        // are off.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
