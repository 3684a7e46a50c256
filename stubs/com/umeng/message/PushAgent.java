package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.entity.UMessage;

import java.util.UUID;

/**
 * Stand-in for Umeng's push service (not served by any registry). register answers, on the main
 * thread, a device token made once for this install; clickNotification hands a message to the
 * click handler the way a tapped notification does.
 */
public class PushAgent {
    private static final String PREFS = "umeng_push_stand_in";
    private static PushAgent mInstance;

    private final Context mContext;
    private UmengNotificationClickHandler mClickHandler;

    private PushAgent(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new PushAgent(context);
        }
        return mInstance;
    }

    /**
     * This stand-in draws no notifications, so there are none to limit.
     */
    public void setDisplayNotificationNumber(int number) {
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        mClickHandler = handler;
    }

    public void register(final IUmengRegisterCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (UMConfigure.getAppKey() == null) {
                    callback.onFailure("-1", "UMConfigure.init was not called");
                    return;
                }
                SharedPreferences prefs = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                String token = prefs.getString("device_token", null);
                if (token == null) {
                    token = UUID.randomUUID().toString().replace("-", "");
                    prefs.edit().putString("device_token", token).apply();
                }
                callback.onSuccess(token);
            }
        });
    }

    /**
     * What the push service does when the user taps a notification carrying msg.
     */
    public void clickNotification(UMessage msg) {
        if (mClickHandler != null) {
            mClickHandler.dealWithCustomAction(mContext, msg);
        }
    }
}
