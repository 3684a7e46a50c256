package com.umeng.message;

/**
 * Stand-in for Umeng push (not served by any registry): the result of PushAgent.register.
 */
public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
