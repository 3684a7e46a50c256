package com.belvotec.gspromotion.base;

import android.app.Application;
import android.content.Context;

import com.belvotec.gspromotion.manager.PushManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.bugly.Bugly;

public class MyApplication extends Application {
    private static final String BUGLY_APP_ID = "BUGLY_APP_ID_PLACEHOLDER";
    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: the managers read SharedPreferencesUtils, which needs it, when they are built.
        mContext = this;
        initFresco();
        PushManager.getInstance().init(this);
        // Bugly's upgrade module, which UpdateManager asks for updates.
        Bugly.init(this, BUGLY_APP_ID, false);
    }

    protected void initFresco() {
        Fresco.initialize(this);
    }

    public static Context getContextObject() {
        return mContext;
    }
}
