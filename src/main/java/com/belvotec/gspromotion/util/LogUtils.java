/*
 * Debug-level logging under one fixed tag, gspromotion.
 */
package com.belvotec.gspromotion.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "gspromotion";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
