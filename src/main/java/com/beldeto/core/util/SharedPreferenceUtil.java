/*
 * Static wrapper over one SharedPreferences file named after the app package. init must run before
 * any other method, because every accessor reads the static sp that only init assigns.
 */
package com.beldeto.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的 SharedPreferences，由 BaseApplication.onCreate 初始化
 */
public class SharedPreferenceUtil {

    private static SharedPreferences sp;

    public static void init(Context context) {
        // MODE_PRIVATE limits the file to this app.
        sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public static void setString(String key, String value) {
        // commit writes to storage synchronously and blocks the calling thread until it is done.
        // setBoolean and remove work the same way.
        sp.edit().putString(key, value).commit();
    }

    public static void setBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    public static void remove(String key) {
        sp.edit().remove(key).commit();
    }
}
