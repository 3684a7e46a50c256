package com.belvotec.gspromotion.manager;

import com.belvotec.gspromotion.base.MyApplication;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The WeChat open SDK entry, registered with the app id once on first use.
 */
public class WxManager {
    private static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";
    private static WxManager mInstance;
    private IWXAPI mWxApi;

    private WxManager() {

    }

    public static WxManager getInstance() {
        if (mInstance == null) {
            mInstance = new WxManager();
        }
        return mInstance;
    }

    public IWXAPI getWxApi() {
        if (mWxApi == null) {
            mWxApi = WXAPIFactory.createWXAPI(MyApplication.getContextObject(), WX_APP_ID, true);
            mWxApi.registerApp(WX_APP_ID);
        }
        return mWxApi;
    }

    /**
     * Opens the released version of the mini program userName at path in WeChat.
     */
    public void startMiniProgram(String userName, String path) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        getWxApi().sendReq(req);
    }
}
