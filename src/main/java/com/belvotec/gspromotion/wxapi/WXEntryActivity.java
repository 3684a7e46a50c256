/*
 * Receives the results WeChat sends back to the app after a login, share or payment request, and
 * turns each into user feedback before closing itself. onCreate hands the launching intent to the
 * shared IWXAPI, which calls back onReq or onResp on this activity. onResp sorts the response by
 * its class or its command type: login, share or pay. A failed login posts LoginEvent(false) on
 * the default EventBus.
 */
package com.belvotec.gspromotion.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.belvotec.gspromotion.R;
import com.belvotec.gspromotion.manager.WxManager;
import com.belvotec.gspromotion.util.LogUtils;
import com.belvotec.gspromotion.util.ToastUtils;
import com.belvotec.gspromotion.util.event.LoginEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_entry);
        // The IWXAPI comes from the WxManager singleton, so it must already exist before WeChat
        // can open this activity.
        IWXAPI weixinapi = WxManager.getInstance().getWxApi();
        try {
            // handleIntent parses the intent and calls back onReq or onResp on this activity;
            // onResp is the only place that calls finish().
            weixinapi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.log("WXEntryActivity onNewIntent");
    }

    @Override
    public void onReq(BaseReq req) {
        LogUtils.log("WXEntryActivity onReq");
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.log("WXEntryActivity onResp");
        if (resp instanceof SendAuth.Resp) {
            boolean isLogined = false;
            // Only ERR_OK sets isLogined; cancel, denial and any other code show a toast, and the
            // code in the default toast helps tell them apart.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    isLogined = true;
                    String code = ((SendAuth.Resp) resp).code;
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ToastUtils.toast("用户取消登录");
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    ToastUtils.toast("用户拒绝授权");
                    break;
                default:
                    ToastUtils.toast("未知错误：" + resp.errCode);
                    break;
            }
            // Success posts no event here; each failure posts LoginEvent(false) exactly once.
            if(!isLogined) {
                EventBus.getDefault().post(new LoginEvent(false));
            }
        } else if (resp instanceof SendMessageToWX.Resp) {
            int result = resp.errCode;//分享结果
        } else if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    ToastUtils.toast("支付成功");
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    ToastUtils.toast("支付失败：" + (!TextUtils.isEmpty(resp.errStr) ? resp.errStr : "未知原因"));
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    LogUtils.log("用户取消了支付");
                    break;
            }
        }
        // Runs for every response, including unrecognised types, so the activity closes after each
        // callback.
        finish();
    }
}
