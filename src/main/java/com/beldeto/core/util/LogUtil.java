/*
 * Writes debug and error messages to logcat under one fixed tag.
 */
package com.beldeto.core.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "zouyizou";

    public static void DEBUG(String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void ERROR(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void ERROR(Throwable t) {
        // Passing t as the third argument adds its stack trace to the log entry.
        Log.e(TAG, String.valueOf(t), t);
    }
}
