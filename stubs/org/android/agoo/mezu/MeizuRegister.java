package org.android.agoo.mezu;

import android.content.Context;

/**
 * Stand-in for Umeng's Meizu push channel (not served by any registry). That channel needs the
 * vendor's push service on the device; there is none here, so registering does nothing.
 */
public class MeizuRegister {

    public static void register(Context context, String appId, String appKey) {
    }
}
