/*
 * Hosts the main screen: a title bar, a bottom tab bar and one container holding a home fragment
 * and a course fragment, which are added once and then switched with show and hide. initData
 * relies on the views bound in initView, so initView must run first. The activity listens on the
 * default EventBus from creation until destruction. A successful LoginEvent is turned into a
 * RefreshDataEvent, which refetches the start advertisement and the newest push message. The
 * advertisement is cached in shared preferences under the keys StartActivity reads on the next
 * launch, and the push message decides the unread dot.
 */
package com.belvotec.gspromotion.view;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.belvotec.gspromotion.Body;
import com.belvotec.gspromotion.Define;
import com.belvotec.gspromotion.R;
import com.belvotec.gspromotion.base.BaseActivity;
import com.belvotec.gspromotion.http.RetrofitClient;
import com.belvotec.gspromotion.manager.UpdateManager;
import com.belvotec.gspromotion.manager.UserManager;
import com.belvotec.gspromotion.util.CommonUtils;
import com.belvotec.gspromotion.util.Constants;
import com.belvotec.gspromotion.util.ErrorCodeParseUtils;
import com.belvotec.gspromotion.util.NotificationsUtils;
import com.belvotec.gspromotion.util.SharedPreferencesUtils;
import com.belvotec.gspromotion.util.ToastUtils;
import com.belvotec.gspromotion.util.event.LoginEvent;
import com.belvotec.gspromotion.util.event.RefreshDataEvent;
import com.belvotec.gspromotion.view.course.CourseFragment;
import com.belvotec.gspromotion.view.diagnose.DiagnoseActivity;
import com.belvotec.gspromotion.view.dialog.NotificationDialogFragment;
import com.belvotec.gspromotion.view.home.CommonVipDialogFragment;
import com.belvotec.gspromotion.view.home.HomeFragment;
import com.belvotec.gspromotion.view.personal.LoginActivity;
import com.belvotec.gspromotion.view.personal.PushMessageListActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the message list screen; onActivityResult matches it to hide the unread
     * dot.
     */
    private final int PUSH_MSG_REQ_CODE = 123;

    private LinearLayout mTitleLoginLL;
    private TextView mTitleTV;
    private RelativeLayout mTitleMessageRL;
    private ImageView mMessageUnreadDotIV;

    /**
     * Only the home and course tabs switch fragments; the kline and double tabs open a VIP dialog
     * instead.
     */
    private LinearLayout mTabHomeLL, mTabKlineLL, mTabDoubleLL, mTabCourseLL;
    private ImageView mDiagnoseIV;

    private HomeFragment mHomeFragment;
    private CourseFragment mCourseFragment;

    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show the toast.
     */
    private long mExitTime = 0;//退出时间
    /**
     * Milliseconds allowed between two back presses for them to count as an exit.
     */
    private final int DOUBLE_CLICK_INTERVAL = 1000;//定义双击间隔时间

    @Override
    protected void onCreateView() {

        // Registration is paired with the unregister in onDestroy; without it the @Subscribe
        // methods below never receive events.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_main);

    }

    @Override
    protected void initView() {

        mTabHomeLL = findViewById(R.id.ll_tab_home);
        mTabKlineLL = findViewById(R.id.ll_tab_kline);
        mTabDoubleLL = findViewById(R.id.ll_tab_double);
        mTabCourseLL = findViewById(R.id.ll_tab_course);
        mDiagnoseIV = findViewById(R.id.iv_diagnose);
        mTitleLoginLL = findViewById(R.id.ll_title_login);
        mTitleMessageRL = findViewById(R.id.rl_title_message);
        mMessageUnreadDotIV = findViewById(R.id.iv_message_unread_dot);
        mTitleTV = findViewById(R.id.tv_title);


        // Every listener is this activity, and onClick tells the views apart by id.
        mTabHomeLL.setOnClickListener(this);
        mTabKlineLL.setOnClickListener(this);
        mTabDoubleLL.setOnClickListener(this);
        mTabCourseLL.setOnClickListener(this);
        mDiagnoseIV.setOnClickListener(this);
        mTitleLoginLL.setOnClickListener(this);
        mTitleMessageRL.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        // 初始化诊股动画
        initDiagnoseAnim();
        // 初始化首页和课程fragment
        initFragment();

        // 检查bugly更新
        UpdateManager.getInstance().checkBuglyUpdate(false, false);

        // Runs onClick for the home tab, which selects it and shows the home fragment; this must
        // come after initFragment because changeFragment uses both fragment fields.
        mTabHomeLL.performClick();

        // 请求更新用户信息
        if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().reqUpdateSession();
        }

        //检测通知是否打开
        checkNotificationPermission();
    }

    /**
     * Moves the diagnose icon up by 10% of its own height and back, forever; a 100 px tall icon
     * rises 10 px over one second, decelerating, then returns.
     */
    private void initDiagnoseAnim() {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -0.1f);
        //x轴开始位置float fromXDelta, x轴结束位置float toXDelta, y轴开始位置float fromYDelta, y轴结束位置float toYDelta)
        animation.setDuration(1000);//动画时间
        animation.setInterpolator(new DecelerateInterpolator());//动画变化
        // REVERSE makes each odd repeat play back down, so the icon bobs instead of jumping back
        // to its start.
        animation.setRepeatMode(Animation.REVERSE);//重复的方式,这里是逆向。
        animation.setRepeatCount(Animation.INFINITE);//重复播放的次数是无数次。

        mDiagnoseIV.setAnimation(animation);//给ImageView添加要执行的动画
        mDiagnoseIV.startAnimation(animation);//启动动画
    }

    /**
     * 请求广告列表
     */
    private void reqStartAdvertisement() {
        // Fetches the advertisement list using the fixed code given here and keeps only the first
        // entry, storing its link and image path for StartActivity to use on the next launch.
        RetrofitClient.getInstance().getWebAPI().reqAdvertisementList("appqd01").enqueue(new Callback<Body.AdvertisementListResp>() {
            @Override
            public void onResponse(Call<Body.AdvertisementListResp> call, Response<Body.AdvertisementListResp> response) {
                if (response != null && response.isSuccessful()) {
                    Body.AdvertisementListResp resp = response.body();
                    if (resp.getErrorCode() == Define.ErrorCode.Success_VALUE) {
                        if (resp.getAdvertisementListCount() > 0) {
                            Body.AdvertisementInfo ad = resp.getAdvertisementList(0);
                            SharedPreferencesUtils.getInstance().saveToLocal("start_ad_link_url", ad.getLinkUrl());
                            SharedPreferencesUtils.getInstance().saveToLocal("start_ad_image_url", ad.getImageUrl());

                            // Prefetches the image into Fresco's bitmap and disk caches, using the
                            // same OSS_URL_PREFIX that StartActivity.showAd prepends, so the
                            // splash can load it from the cache.
                            if (!TextUtils.isEmpty(ad.getImageUrl())) {
                                // 预缓存
                                ImageRequest imageRequest = ImageRequest.fromUri(Uri.parse(Constants.OSS_URL_PREFIX + ad.getImageUrl()));
                                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                                imagePipeline.prefetchToBitmapCache(imageRequest, MainActivity.this);
                                imagePipeline.prefetchToDiskCache(imageRequest, MainActivity.this);
                            }
                        } else {
                            // Empty strings make TextUtils.isEmpty true in StartActivity.initData,
                            // so the next launch skips the ad and uses the short default stay.
                            SharedPreferencesUtils.getInstance().saveToLocal("start_ad_image_url", "");
                            SharedPreferencesUtils.getInstance().saveToLocal("start_ad_link_url", "");
                        }

                    } else {
                        // On a server error code only a toast is shown; the stored keys stay as
                        // they were, so the previous ad is kept.
                        ToastUtils.toast(ErrorCodeParseUtils.getErrorMsg(resp.getErrorCode()));
                    }
                } else {
                    ToastUtils.responseWrong();
                }

            }

            @Override
            public void onFailure(Call<Body.AdvertisementListResp> call, Throwable t) {
                ToastUtils.netWrong();
            }
        });
    }

    /**
     * Shows the notification prompt at most once per calendar day. The date is saved whether or
     * not the dialog appears, so a second launch on the same day finds the stored string equal to
     * today's and shows nothing, even if notifications are still off.
     */
    private void checkNotificationPermission() {
        String nowStr = CommonUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd");
        String lastDate = SharedPreferencesUtils.getInstance().getFromLocal("notification_date");
        // 检测系统通知是否打开，并且当前是否不在同一天
        if (!nowStr.equals(lastDate) && !NotificationsUtils.isNotificationEnabled(this)) {
            NotificationDialogFragment dialog = new NotificationDialogFragment();
            dialog.show(getSupportFragmentManager(), "tag");
        }
        SharedPreferencesUtils.getInstance().saveToLocal("notification_date", nowStr);
    }

    /**
     * The null check keeps fragments from being added twice when onAttachFragment has already
     * filled mHomeFragment from fragments the FragmentManager restored.
     */
    private void initFragment() {
        if (mHomeFragment == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            mHomeFragment = new HomeFragment();
            mCourseFragment = new CourseFragment();

            // Both fragments share one container; changeFragment decides which one is visible.
            ft.add(R.id.fl_fragment, mHomeFragment);
            ft.add(R.id.fl_fragment, mCourseFragment);

            ft.commit();
        }
    }


    /**
     * 请求最新推送消息
     */
    private void reqPushMessageList() {
        // Loads the newest push message with the fixed arguments given here and compares its id
        // with "latest_push_msg_id" stored locally, which defaults to 0.
        RetrofitClient.getInstance().getWebAPI().reqPushMsgList(1, 1).enqueue(new Callback<Body.AppPushMsgListResp>() {
            @Override
            public void onResponse(Call<Body.AppPushMsgListResp> call, Response<Body.AppPushMsgListResp> response) {
                if (response != null && response.isSuccessful()) {
                    Body.AppPushMsgListResp resp = response.body();
                    if (resp.getErrorCode() == Define.ErrorCode.Success_VALUE && resp.getMsgListCount() > 0) {
                        int localLatestId = SharedPreferencesUtils.getInstance().getIntFromLocal("latest_push_msg_id", 0);
                        // For example, a server id of 58 against a stored 57 shows the dot, while
                        // equal ids hide it; errors and failures leave the dot as it was.
                        if (resp.getMsgList(0).getPkId() != localLatestId) {
                            mMessageUnreadDotIV.setVisibility(View.VISIBLE);
                        } else {
                            mMessageUnreadDotIV.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Body.AppPushMsgListResp> call, Throwable t) {

            }
        });
    }


    /**
     * Handles only positions 0 and 4; any other value clears both selections and leaves the title
     * unchanged.
     */
    public void changeTabStatus(int position) {
        mTabHomeLL.setSelected(false);
        mTabCourseLL.setSelected(false);
        if (position == 0) {
            mTabHomeLL.setSelected(true);
            mTitleTV.setText(getString(R.string.app_name));
        } else if (position == 4) {
            mTabCourseLL.setSelected(true);
            mTitleTV.setText("名师课程");
        }
    }

    /**
     * Positions other than 0 and 4 commit an empty transaction, leaving visibility as it was.
     */
    public void changeFragment(int position) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (position == 0) {
            ft.show(mHomeFragment);
            ft.hide(mCourseFragment);
        } else if (position == 4) {
            ft.show(mCourseFragment);
            ft.hide(mHomeFragment);
        }

        ft.commit();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

        // Each field is filled only while it is still null, so the instances created by
        // initFragment are never replaced.
        if (mHomeFragment == null && fragment instanceof HomeFragment) {
            mHomeFragment = (HomeFragment) fragment;
        } else if (mCourseFragment == null && fragment instanceof CourseFragment) {
            mCourseFragment = (CourseFragment) fragment;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_title_message:
                // The result code is ignored; any return from the message list hides the unread
                // dot in onActivityResult.
                startActivityForResult(new Intent(this, PushMessageListActivity.class), PUSH_MSG_REQ_CODE);
                break;
            case R.id.ll_tab_home:
                changeTabStatus(0);
                changeFragment(0);
                break;
            case R.id.ll_tab_double:
            case R.id.ll_tab_kline:
                // Neither the selected tab nor the visible fragment changes; only the dialog
                // appears.
                CommonVipDialogFragment dialog = new CommonVipDialogFragment();
                dialog.show(getSupportFragmentManager(), "tag");
                break;
            case R.id.ll_tab_course:
                changeTabStatus(4);
                changeFragment(4);
                break;
            case R.id.iv_diagnose:
                startActivity(new Intent(this, DiagnoseActivity.class));
                break;
            case R.id.ll_title_login:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            default:
                break;
        }

    }

    /**
     * Two back presses within DOUBLE_CLICK_INTERVAL exit the app. A press at time t shows the
     * toast and stores t; the next press at t+800 finishes the activity and ends the process,
     * while one at t+1500 shows the toast again and resets the time.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 点两次间隔时间内才退出
            if ((System.currentTimeMillis() - mExitTime) > DOUBLE_CLICK_INTERVAL) {
                Toast.makeText(MainActivity.this, "再按一次退出", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            // Consuming the event stops the default back handling from finishing the activity on
            // the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PUSH_MSG_REQ_CODE) {
            mMessageUnreadDotIV.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvLoginEvent(LoginEvent event) {
        // A failed login triggers no refresh.
        if (event.isSuccess) {
            EventBus.getDefault().post(new RefreshDataEvent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvRefreshDataEvent(RefreshDataEvent event) {
        // The two requests run independently; each updates its own stored data or view when its
        // response arrives.
        reqStartAdvertisement();
        reqPushMessageList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }
}
