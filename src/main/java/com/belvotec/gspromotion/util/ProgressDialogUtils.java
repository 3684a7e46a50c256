/*
 * Holds the one dialog in mProgressDialog. Showing a new dialog first dismisses any dialog already
 * up. Both public calls do their work on the main thread, so the field is only touched there.
 */
package com.belvotec.gspromotion.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog at a time, shown and dismissed from any thread; calls off the main thread
 * are posted to it.
 */
public class ProgressDialogUtils {
    private static ProgressDialogUtils mInstance;
    private ProgressDialog mProgressDialog;

    public static ProgressDialogUtils getInstance() {
        if (mInstance == null) {
            mInstance = new ProgressDialogUtils();
        }
        return mInstance;
    }

    public void showProgressDialogMessage(final Context context) {
        CommonUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Replaces an earlier dialog instead of stacking a second one on top.
                dismiss();
                mProgressDialog = new ProgressDialog(context);
                // "加载中..." means "loading...". Touches outside the dialog do not close it, but the
                // back key still can.
                mProgressDialog.setMessage("加载中...");
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.show();
            }
        });
    }

    public void dissmissProgressDialog() {
        CommonUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    private void dismiss() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next show starts fresh.
        mProgressDialog = null;
    }
}
