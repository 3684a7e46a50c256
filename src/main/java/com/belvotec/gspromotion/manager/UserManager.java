/*
 * Tracks the login session. reqUpdateSession requests a session asynchronously. On a success error
 * code, it marks the user logged in, saves the returned token id locally and sets it as the
 * session cookie on RetrofitClient. In every outcome it posts a LoginEvent on EventBus that
 * carries whether login succeeded.
 */
package com.belvotec.gspromotion.manager;

import com.belvotec.gspromotion.Body;
import com.belvotec.gspromotion.Define;
import com.belvotec.gspromotion.http.RetrofitClient;
import com.belvotec.gspromotion.util.ErrorCodeParseUtils;
import com.belvotec.gspromotion.util.SharedPreferencesUtils;
import com.belvotec.gspromotion.util.ToastUtils;
import com.belvotec.gspromotion.util.event.LoginEvent;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserManager {
    private static UserManager mInstance;
    /**
     * Loaded from local storage at construction, but isLogin stays false until a session request
     * succeeds in this process.
     */
    private String mTokenId = SharedPreferencesUtils.getInstance().getFromLocal("token_id");
    private boolean isLogin;
    private UserManager() {

    }

    public static UserManager getInstance() {
        if (mInstance == null) {
            mInstance = new UserManager();
        }
        return mInstance;
    }

    public void reqUpdateSession() {
        // need_guest is passed as null, so that field is left out of the form.
        RetrofitClient.getInstance().getWebAPI().reqUpdateSession(Define.ProductType.PT_Web_VALUE, Define.CompanyType.CT_GS_VALUE, null).enqueue(new Callback<Body.WebUpdateSessionResp>() {
            @Override
            public void onResponse(Call<Body.WebUpdateSessionResp> call, Response<Body.WebUpdateSessionResp> response) {
                boolean loginSuccess = false;
                // A non-2xx response shows a generic error toast; a 2xx body with a failing code
                // shows the message mapped from that code.
                if (response != null && response.isSuccessful()) {
                    Body.WebUpdateSessionResp resp =response.body();
                    if (resp.getErrorCode() == Define.ErrorCode.Success_VALUE) {
                        loginSuccess = true;
                        isLogin = true;
                        mTokenId = resp.getTokenId();
                        SharedPreferencesUtils.getInstance().saveToLocal("token_id", mTokenId);
                        // The token becomes the session cookie in the shared store, so later
                        // requests through the shared client can carry it.
                        RetrofitClient.getInstance().setCookie("cerium_security_session", mTokenId);
                    } else {
                        ToastUtils.toast(ErrorCodeParseUtils.getErrorMsg(resp.getErrorCode()));
                    }
                } else {
                    ToastUtils.responseWrong();
                }
                EventBus.getDefault().post(new LoginEvent(loginSuccess));
            }

            @Override
            public void onFailure(Call<Body.WebUpdateSessionResp> call, Throwable t) {
                ToastUtils.netWrong();
                EventBus.getDefault().post(new LoginEvent(false));
            }
        });
    }

    public boolean isLogin() {
        return isLogin;
    }
}
