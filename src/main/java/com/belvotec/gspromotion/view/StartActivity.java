/*
 * Splash screen that either shows the cached start advertisement with a skip countdown or waits
 * DEFAULT_STAY_TIME and moves on. The ad paths come from the shared preference keys written by
 * MainActivity.reqStartAdvertisement. Whether the user skips, the countdown ends, or they return
 * from the ad link, the result goes through nextActivity. That method opens the welcome guide
 * until "first_open" is false and MainActivity after that, then finishes this screen. The back key
 * is swallowed here.
 */
package com.belvotec.gspromotion.view;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belvotec.gspromotion.R;
import com.belvotec.gspromotion.base.BaseActivity;
import com.belvotec.gspromotion.util.CommonUtils;
import com.belvotec.gspromotion.util.Constants;
import com.belvotec.gspromotion.util.LogUtils;
import com.belvotec.gspromotion.util.SharedPreferencesUtils;
import com.belvotec.gspromotion.util.event.LoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StartActivity extends BaseActivity {


    /**
     * Runs the delayed jump when there is no ad; onDestroy removes the pending callback.
     */
    private Handler mHandler = new Handler();

    /**
     * Read when the instance is constructed, so values saved during this activity's lifetime are
     * not seen until the next launch.
     */
    private String mAdImageUrl = SharedPreferencesUtils.getInstance().getFromLocal("start_ad_image_url");
    private String mAdLinkUrl = SharedPreferencesUtils.getInstance().getFromLocal("start_ad_link_url");

    private SimpleDraweeView mAdSdv;
    private TextView mSkipTV;

    private final int OPEN_WEBVIEW_REQ_CODE = 234;

    private CountDownTimer mSkipTimer;
    /**
     * An ad stays for 5000 ms; without one the screen waits only 100 ms.
     */
    private static final int AD_STAY_TIME = 5000;
    private static final int DEFAULT_STAY_TIME = 100;

    @Override
    protected void onCreateView() {

        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_start);
    }

    @Override
    protected void initView() {

        mAdSdv = findViewById(R.id.sdv_ad);
        mSkipTV = findViewById(R.id.tv_skip);

        // 点击跳过广告
        mSkipTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first stops onFinish from calling nextActivity a second time.
                mSkipTimer.cancel();
                nextActivity();
            }
        });

        // 点击广告跳转
        mAdSdv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSkipTimer.cancel();
                // The countdown is stopped while the link is open; returning with the request code
                // below goes on to nextActivity.
                CommonUtils.jumpUrl(StartActivity.this, mAdLinkUrl, "", OPEN_WEBVIEW_REQ_CODE);
            }
        });

    }

    @Override
    protected void initData() {

        // A missing or empty stored path hides the skip label and schedules the jump.
        if (TextUtils.isEmpty(mAdImageUrl)) {
            mSkipTV.setVisibility(View.GONE);
            mHandler.postDelayed(mNextActivityRunnable, DEFAULT_STAY_TIME);
        } else {
            showAd();
        }

    }

    private void showAd() {
        mAdSdv.setImageURI(Constants.OSS_URL_PREFIX + mAdImageUrl);
        mSkipTV.setVisibility(View.VISIBLE);
        // Sets the label to 5 before the timer starts, matching what the first tick shows.
        mSkipTV.setText(String.format(getString(R.string.start_skip), AD_STAY_TIME / 1000));

        // The total is one second longer than AD_STAY_TIME. The first tick comes with just under
        // 6000 ms left, which truncates to 5, so the label counts down from 5 rather than 6.
        mSkipTimer = new CountDownTimer(AD_STAY_TIME + 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                long left = millisUntilFinished / 1000;
                LogUtils.log("millisUntilFinished:" + millisUntilFinished + " - " + left);
                String skipTip = String.format(getString(R.string.start_skip), left);
                mSkipTV.setText(skipTip);
            }

            @Override
            public void onFinish() {
                // Disabling the skip label stops a late tap from starting the next activity twice.
                mSkipTV.setEnabled(false);
                nextActivity();
            }
        };
        mSkipTimer.start();
    }

    /**
     * 跳转到下一页
     */
    private void nextActivity() {

        // Defaults to true; it becomes false only in WelcomeGuideActivity.onEnterMain, so the
        // guide shows on every launch until the user leaves it through that method.
        boolean isFirst = SharedPreferencesUtils.getInstance().getBooleanFromLocal("first_open", true);
        if (isFirst) {
            startActivity(new Intent(this, WelcomeGuideActivity.class));
            // Finishing keeps the splash out of the back stack in both branches.
            finish();
        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    private Runnable mNextActivityRunnable = new Runnable() {
        @Override
        public void run() {
            nextActivity();
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvLoginEvent(LoginEvent loginEvent) {
        if (loginEvent.isSuccess) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result code continues, including a cancelled web view.
        if (requestCode == OPEN_WEBVIEW_REQ_CODE) {
            nextActivity();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key-down is consumed, so the splash cannot be left with the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        // Removing the runnable stops a pending jump from firing after destruction; the timer
        // exists only when showAd ran, hence the null check.
        mHandler.removeCallbacks(mNextActivityRunnable);
        if (mSkipTimer != null) {
            mSkipTimer.cancel();
        }
    }
}
