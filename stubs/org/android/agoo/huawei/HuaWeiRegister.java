package org.android.agoo.huawei;

import android.app.Application;

/**
 * Stand-in for Umeng's Huawei push channel (not served by any registry). That channel needs the
 * vendor's push service on the device; there is none here, so registering does nothing.
 */
public class HuaWeiRegister {

    public static void register(Application application) {
    }
}
