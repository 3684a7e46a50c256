/*
 * Sets up the push SDK, keeps the device token and routes notification clicks. init configures the
 * SDK, then registers the agent, the click handler and the vendor push channels. When the
 * registration callback receives a changed token, it saves the token to shared preferences and
 * clears boundSuccess; other code sets the flag again through setBoundSuccess. Clicks on
 * custom-action notifications are parsed as JSON, and a web_url type opens CommonWebViewActivity.
 * If handling throws, the app's launch activity is started instead.
 */
package com.belvotec.gspromotion.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.belvotec.gspromotion.base.MyApplication;
import com.belvotec.gspromotion.model.PushCustomInfo;
import com.belvotec.gspromotion.util.ChannelUtils;
import com.belvotec.gspromotion.util.LogUtils;
import com.belvotec.gspromotion.util.SharedPreferencesUtils;
import com.belvotec.gspromotion.view.home.CommonWebViewActivity;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class PushManager {
    private static PushManager mInstance;
    public PushAgent mPushAgent;
    /**
     * Seeded from local storage so that a token from an earlier run is available before
     * registration completes.
     */
    private String mDeviceToken = SharedPreferencesUtils.getInstance().getFromLocal("device_token");
    private boolean boundSuccess;

    private PushManager() {

    }

    public static PushManager getInstance() {
        if (null == mInstance) {
            mInstance = new PushManager();
        }
        return mInstance;
    }

    public void init(Context context) {
        UMConfigure.init(context, "UMENG_APPKEY_PLACEHOLDER", ChannelUtils.getChannel(context), 1, "UMENG_PUSH_SECRET_PLACEHOLDER");
        // The SDK is configured before register runs, because the agent is obtained and registered
        // only after that.
        register(context);
    }

    private void register(Context context) {
        mPushAgent = PushAgent.getInstance(context);
        mPushAgent.setDisplayNotificationNumber(0);
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                LogUtils.log("友盟注册成功："+deviceToken);
                // A changed token clears boundSuccess, so isBoundSuccess reports false until
                // setBoundSuccess(true) is called again; an unchanged token leaves the flag as it
                // was.
                if (!deviceToken.equals(mDeviceToken)) {
                    boundSuccess = false;
                    SharedPreferencesUtils.getInstance().saveToLocal("device_token", deviceToken);
                    mDeviceToken = deviceToken;
                }
                mDeviceToken = deviceToken;
            }
            @Override
            public void onFailure(String code, String message) {
                LogUtils.log("友盟注册失败："+code+","+message);
            }
        });

        // 注册各厂商推送通道
        MiPushRegistar.register(context, "MIPUSH_APP_ID_PLACEHOLDER", "MIPUSH_APP_KEY_PLACEHOLDER");
        // The cast means init must receive the MyApplication instance; any other Context throws
        // ClassCastException.
        HuaWeiRegister.register((MyApplication) context);
        MeizuRegister.register(context, "***", "***");
        OppoRegister.register(context, "OPPO_APP_KEY_PLACEHOLDER",
                "OPPO_APP_SECRET_PLACEHOLDER");
    }

    public String getDeviceToken() {
        return mDeviceToken;
    }

    public boolean isBoundSuccess() {
        return boundSuccess;
    }

    public void setBoundSuccess(boolean success) {
        boundSuccess = success;
    }

    /**
     * 处理友盟点击事件
     */
    private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
        @Override
        public void dealWithCustomAction(Context context, UMessage uMessage) {
            LogUtils.log("Umeng notification click:" + uMessage);
            try {
                // uMessage.custom carries the JSON payload that handleClick parses.
                handleClick(context,uMessage.custom,false);
            } catch (Exception e) {
                e.printStackTrace();
                // If the click cannot be handled, the app starts from its launch activity.
                // NEW_TASK is needed when starting from the application context, and
                // RESET_TASK_IF_NEEDED brings an existing task forward.
                Intent launchIntent = MyApplication.getContextObject().getPackageManager().getLaunchIntentForPackage("com.belvotec.gspromotion");
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                MyApplication.getContextObject().startActivity(launchIntent);
            }
        }
    };

    /**
     * Null or empty input does nothing. Parsed JSON whose type is anything other than web_url is
     * ignored, while a web_url payload opens the web view with its value as the URL extra.
     */
    public void handleClick(Context context, String clickStr, boolean showList) {
        if (!TextUtils.isEmpty(clickStr)) {
            PushCustomInfo pushCustomInfo = new Gson().fromJson(clickStr, PushCustomInfo.class);
            if ("web_url".equals(pushCustomInfo.type)) { //打开网页地址
                String url = pushCustomInfo.value;
                Intent intent = new Intent(context, CommonWebViewActivity.class);
                // NEW_TASK allows the start from a non-activity context, such as the one passed to
                // the click handler.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(CommonWebViewActivity.EXTRA_URL, url);
                context.startActivity(intent);
            }
        }
    }
}
