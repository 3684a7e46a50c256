package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for Umeng's SDK set-up (not served by any registry): keeps the app key the push
 * stand-in needs before it registers.
 */
public class UMConfigure {
    private static String sAppKey;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        sAppKey = appKey;
    }

    public static String getAppKey() {
        return sAppKey;
    }
}
