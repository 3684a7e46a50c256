package com.belvotec.gspromotion.util;

import android.widget.Toast;

import com.belvotec.gspromotion.base.MyApplication;

/**
 * Toasts from any thread; a call off the main thread is posted to it.
 */
public class ToastUtils {

    public static void toast(final String msg) {
        CommonUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyApplication.getContextObject(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void responseWrong() {
        toast("服务器响应异常，请稍后再试");
    }

    public static void netWrong() {
        toast("网络连接失败，请检查网络");
    }
}
