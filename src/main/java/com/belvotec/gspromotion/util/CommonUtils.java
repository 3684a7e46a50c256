/*
 * Small shared helpers: app version text, date and seek-bar time formatting, opening a page in
 * CommonWebViewActivity, sizing a Fresco image to its picture, reading the screen width, and
 * moving work onto the main thread. All methods are static and keep no state between calls.
 * ToastUtils and ProgressDialogUtils both rely on runOnMainThread to stay on the UI thread.
 */
package com.belvotec.gspromotion.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.belvotec.gspromotion.view.home.CommonWebViewActivity;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtils {

    public static String getAppVersionName(Context context) {
        try {
            // Flag 0 asks for no extra package data. A NameNotFoundException gives "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getVersion(Context context) {
        // For example, version name 1.2.0 gives "当前版本：1.2.0" ("current version: 1.2.0"). If the
        // lookup fails, the text ends after the colon.
        return "当前版本：" + getAppVersionName(context);
    }

    public static String formatTime(long timeMillis, String pattern) {
        // A new formatter is made on every call because SimpleDateFormat is not safe to share
        // across threads. The default locale and time zone apply.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    /**
     * Opens url in the web page screen. With a requestCode above 0 and an Activity as context, the
     * caller gets onActivityResult when the page closes.
     */
    public static void jumpUrl(Context context, String url, String title, int requestCode) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra(CommonWebViewActivity.EXTRA_URL, url);
        intent.putExtra(CommonWebViewActivity.EXTRA_TITLE, title);
        // A requestCode of 0 or less, or a context that is not an Activity, falls through to a
        // plain start.
        if (requestCode > 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            if (!(context instanceof Activity)) {
                // Starting an activity from a context that is not an Activity, such as the
                // application, needs a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Milliseconds as mm:ss, e.g. 83000 → 01:23.
     */
    public static String generateSeekBarTime(long timeMillis) {
        long seconds = timeMillis / 1000;
        // Minutes are not wrapped into hours: 3723000 ms gives 62:03.
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Loads url into view and, once the image is known, sizes the view to the given height and the
     * image's aspect ratio.
     */
    public static void setControllerListener(final SimpleDraweeView view, String url, final int height) {
        // Passing the old controller lets Fresco reuse it when the view is bound again.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setUri(url)
                .setOldController(view.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        // Without image info, or with a height of zero, there is nothing to scale
                        // by, and the division below would divide by zero.
                        if (imageInfo == null || imageInfo.getHeight() == 0) {
                            return;
                        }
                        ViewGroup.LayoutParams lp = view.getLayoutParams();
                        lp.height = height;
                        // Integer maths that truncates: height 300 and an 800 by 600 image give
                        // width 300 * 800 / 600 = 400.
                        lp.width = height * imageInfo.getWidth() / imageInfo.getHeight();
                        view.setLayoutParams(lp);
                    }
                })
                .build());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Runs r now on the main thread, or posts it there from any other thread.
     */
    public static void runOnMainThread(Runnable r) {
        // On the main thread, r runs before this method returns. From any other thread, it runs
        // later, after the post.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
