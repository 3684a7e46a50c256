/*
 * Receives payment results from WeChat and shows the outcome before closing. onCreate passes the
 * launching intent to the shared IWXAPI from WxManager, which calls back onReq or onResp here.
 * Only responses whose type is COMMAND_PAY_BY_WX produce feedback.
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
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_entry);
        IWXAPI weixinapi = WxManager.getInstance().getWxApi();
        try {
            // Any exception here is printed and onResp is then never reached, so finish() is not
            // called.
            weixinapi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Logs only, with the same text as WXEntryActivity; a new intent is not handed to
        // handleIntent.
        super.onNewIntent(intent);
        LogUtils.log("WXEntryActivity onNewIntent");
    }

    @Override
    public void onReq(BaseReq req) {
        LogUtils.log("WXEntryActivity onReq");
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any other response type gives no feedback, but still reaches finish().
        if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
            // Success and failure (with the SDK's message) are shown, a user cancel is only
            // logged. Any other code is silent.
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
        // Called for every response, so the activity does not stay on screen after the result
        // arrives.
        finish();
    }
}
