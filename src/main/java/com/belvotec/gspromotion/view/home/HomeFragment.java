/*
 * Builds the home screen: a rotating advertisement banner, today's diagnose count drawn one digit
 * per view, product and course shortcuts, and a three-page message area with two copies of its tab
 * bar. initView binds views and click listeners. initData then wires scrolling, pull-to-refresh,
 * the banner pager, the message pager and a background timer that advances the banner through
 * mHandler. Banner content comes from reqAdvertisementList, which runs at startup when logged in
 * and on every RefreshDataEvent; its result also resets the scroll threshold for the second tab
 * bar. onDestroy unregisters from EventBus, stops the timer and clears the handler.
 */
package com.belvotec.gspromotion.view.home;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belvotec.gspromotion.Body;
import com.belvotec.gspromotion.Define;
import com.belvotec.gspromotion.R;
import com.belvotec.gspromotion.base.BaseFragment;
import com.belvotec.gspromotion.http.RetrofitClient;
import com.belvotec.gspromotion.manager.CourseManager;
import com.belvotec.gspromotion.manager.UserManager;
import com.belvotec.gspromotion.model.CourseInfo;
import com.belvotec.gspromotion.util.CommonUtils;
import com.belvotec.gspromotion.util.Constants;
import com.belvotec.gspromotion.util.DiagnoseCountUtils;
import com.belvotec.gspromotion.util.ErrorCodeParseUtils;
import com.belvotec.gspromotion.util.LogUtils;
import com.belvotec.gspromotion.util.ToastUtils;
import com.belvotec.gspromotion.util.event.RefreshDataEvent;
import com.belvotec.gspromotion.view.MainActivity;
import com.belvotec.gspromotion.view.diagnose.DiagnoseActivity;
import com.belvotec.gspromotion.view.home.adapter.BannerPagerAdapter;
import com.belvotec.gspromotion.view.home.adapter.CommonFragmentPagerAdapter;
import com.belvotec.gspromotion.widget.CalcHeightViewPager;
import com.belvotec.gspromotion.widget.DynamicLine;
import com.belvotec.gspromotion.widget.MyScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Seconds between automatic banner advances, used as both the first delay and the period;
     * initBannerVP also reuses it as the banner pager's offscreen page limit.
     */
    private static final int BANNER_INTERVAL = 10;
    private Context mContext;

    //control scroll
    private MyScrollView mHomeSV;
    private SmartRefreshLayout mHomeSrl;

    //banner
    private ViewPager mBannerVP;
    /**
     * Single background thread that runs BannerTask; created in initBannerSchedule and shut down
     * in onDestroy.
     */
    private ScheduledExecutorService mBannerSchedule;
    /**
     * The banner adapter is built over this same list, so initBannerView refills it in place and
     * then notifies the adapter instead of creating a new one.
     */
    private List<View> mBannerViewList = new ArrayList<>();
    private BannerPagerAdapter mBannerPagerAdapter;
    private LinearLayout mBannerPointLL;
    private Handler mHandler;
    /**
     * Banner index shared by two threads: the page listener records the scrolled position on the
     * UI side, and BannerTask increments it on the executor thread before posting message 1023.
     */
    private int mCurrBannerItem = 0;
    private RelativeLayout mBannerRL;

    //diagnose
    private LinearLayout mDiagnoseCountContainerLL;

    //course
    private TextView mCourseAllTV;
    private ImageView mCourseThumbnailIV;

    //message
    private View mTab1Include;
    private TextView mStreamMessage1TV;
    private TextView mQaMessage1TV;
    private TextView mArticleMessage1TV;
    private DynamicLine mTabLine1DL;

    /**
     * Second copy of the message tab bar, shown by the scroll listener only past mShowHideTabY;
     * both copies are always given the same selection, bold state and underline position.
     */
    private View mTab2Include;
    private TextView mStreamMessage2TV;
    private TextView mQaMessage2TV;
    private TextView mArticleMessage2TV;
    private DynamicLine mTabLine2DL;

    /**
     * The three message pages, created in initMessageFragment and placed in mFragmentList in this
     * order.
     */
    private HomeLiveStreamListFragment mLiveStreamListFragment;
    private HomeQaListFragment mQaListFragment;
    private HomeArticleListFragment mArticleListFragment;

    private CalcHeightViewPager mMessageVP;
    private CommonFragmentPagerAdapter mMessagePagerAdapter;

    /**
     * Its size is the divisor in every underline position, so initMessageFragment must fill it
     * before initMessageTabParams runs.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private int mCurrPosition = 0;

    /**
     * Left and right x of the underline at rest under mCurrPosition; onPageScrolled offsets from
     * these during a swipe and onPageScrollStateChanged rebases them when the pager goes idle.
     */
    private float mStartX;
    private float mEndX;
    /**
     * Width of the whole tab row: the screen width minus message_tab_padding on both sides. Each
     * tab gets an equal share of it.
     */
    private float mTabWidth;
    private float mTabLineWidth;

    /**
     * Scroll y beyond which the second tab bar is shown; set in initScrollView and recomputed when
     * the ad list arrives.
     */
    private int mShowHideTabY = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater) {
        // Registered here so onRecvRefreshDataEvent receives refresh posts, including the one this
        // fragment posts itself on pull-to-refresh.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.fragment_home, null);
    }

    @Override
    protected void initView(View v) {
        //control scroll
        mHomeSV = v.findViewById(R.id.sv_home);
        mHomeSrl = v.findViewById(R.id.srl_home);

        //banner
        mBannerVP = v.findViewById(R.id.vp_banner);
        mBannerPointLL = v.findViewById(R.id.ll_banner_point);

        //diagnose
        mDiagnoseCountContainerLL = v.findViewById(R.id.ll_diagnose_count_container);

        //course
        mCourseAllTV = v.findViewById(R.id.tv_course_all);
        mCourseThumbnailIV = v.findViewById(R.id.iv_course_thumbnail);

        //message
        mMessageVP = v.findViewById(R.id.vp_message);
        mBannerRL = v.findViewById(R.id.rl_banner);

        mTab1Include = v.findViewById(R.id.include_tab1);
        // Both tab bars are inflated from the same layout and share ids, so each control is looked
        // up inside its own include rather than in the whole view.
        mStreamMessage1TV = mTab1Include.findViewById(R.id.tv_message_stream);
        mQaMessage1TV = mTab1Include.findViewById(R.id.tv_message_qa);
        mArticleMessage1TV = mTab1Include.findViewById(R.id.tv_message_article);
        mTabLine1DL = mTab1Include.findViewById(R.id.dl_tab_line);

        mTab2Include = v.findViewById(R.id.include_tab2);
        mStreamMessage2TV = mTab2Include.findViewById(R.id.tv_message_stream);
        mQaMessage2TV = mTab2Include.findViewById(R.id.tv_message_qa);
        mArticleMessage2TV = mTab2Include.findViewById(R.id.tv_message_article);
        mTabLine2DL = mTab2Include.findViewById(R.id.dl_tab_line);

        //product
        v.findViewById(R.id.ll_product1).setOnClickListener(this);
        v.findViewById(R.id.ll_product2).setOnClickListener(this);
        v.findViewById(R.id.ll_product3).setOnClickListener(this);
        v.findViewById(R.id.ll_product4).setOnClickListener(this);
        v.findViewById(R.id.ll_product5).setOnClickListener(this);

        //want diagnose
        v.findViewById(R.id.ll_want_diagnose).setOnClickListener(this);
        mCourseAllTV.setOnClickListener(this);
        mCourseThumbnailIV.setOnClickListener(this);

        mStreamMessage1TV.setOnClickListener(this);
        mQaMessage1TV.setOnClickListener(this);
        mArticleMessage1TV.setOnClickListener(this);

        mStreamMessage2TV.setOnClickListener(this);
        mQaMessage2TV.setOnClickListener(this);
        mArticleMessage2TV.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initScrollView();
        initSmartRefreshLayout();

        updateDiagnoseCount();
        initHandler();
        initBannerVP();
        // Ads are only requested when logged in; otherwise the banner list stays empty until a
        // RefreshDataEvent arrives.
        if (UserManager.getInstance().isLogin()) {
            reqAdvertisementList();
        }
        // Order matters here: the fragment list must be filled before initMessageTabParams divides
        // by its size, and mHandler must exist before initBannerSchedule starts posting to it.
        initMessageFragment();
        initMessageTabParams();
        initMessageVP();

        initBannerSchedule();
    }

    private void initScrollView() {
        // Starting threshold is the sum of the icon, banner, diagnose and course heights, so it
        // assumes the banner is shown until updateShowHideTabY says otherwise.
        mShowHideTabY = (int) (getResources().getDimension(R.dimen.home_icon_height) +
                getResources().getDimension(R.dimen.home_banner_height) +
                getResources().getDimension(R.dimen.home_diagnose_height) +
                getResources().getDimension(R.dimen.home_course_height));
        LogUtils.log("mShowHideTabY:" + mShowHideTabY);
        mHomeSV.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int y) {
                if (mShowHideTabY != 0) {
                    // Strictly greater: at exactly the threshold the second tab bar stays hidden.
                    if (y > mShowHideTabY) {
                        mTab2Include.setVisibility(View.VISIBLE);
                    } else {
                        mTab2Include.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void updateShowHideTabY(List<Body.AdvertisementInfo> advertisementInfoList) {
        // With at least one ad the banner height is counted; with an empty list it is left out,
        // matching initBannerView hiding mBannerRL in that case.
        if (advertisementInfoList != null && advertisementInfoList.size() > 0) {
            mShowHideTabY = (int) (getResources().getDimension(R.dimen.home_icon_height) +
                    getResources().getDimension(R.dimen.home_banner_height) +
                    getResources().getDimension(R.dimen.home_diagnose_height) +
                    getResources().getDimension(R.dimen.home_course_height));
        } else {
            mShowHideTabY = (int) (getResources().getDimension(R.dimen.home_icon_height) +
                    getResources().getDimension(R.dimen.home_diagnose_height) +
                    getResources().getDimension(R.dimen.home_course_height));
        }
    }

    private void initSmartRefreshLayout() {
        mHomeSrl.setRefreshHeader(new ClassicsHeader(mContext));
        mHomeSrl.setRefreshFooter(new ClassicsFooter(mContext));
        mHomeSrl.setEnableLoadmore(false);
        mHomeSrl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // When logged in, a refresh posts RefreshDataEvent, which this fragment handles by
                // re-requesting ads, and redraws the diagnose count; otherwise it only asks
                // UserManager to update the session.
                if (UserManager.getInstance().isLogin()) {
                    EventBus.getDefault().post(new RefreshDataEvent());
                    updateDiagnoseCount();
                } else {
                    UserManager.getInstance().reqUpdateSession();
                }
                // The spinner is closed after 1000 ms regardless of whether any request has
                // finished.
                mHomeSrl.finishRefresh(1000);
            }
        });
    }

    private void initMessageTabParams() {
        mTabLineWidth = getResources().getDimension(R.dimen.message_tab_line);
        mTabWidth = CommonUtils.getScreenWidth(mContext) - getResources().getDimension(R.dimen.message_tab_padding) * 2;

        // The underline is centred under the first tab. Example: mTabWidth 900 and three pages
        // give a half-tab of 150; with a line width of 60, mStartX is 120 and mEndX is 180.
        mStartX = mTabWidth / (mFragmentList.size() * 2) - mTabLineWidth / 2;
        mEndX = mTabWidth / (mFragmentList.size() * 2) + mTabLineWidth / 2;
        mTabLine1DL.updateView(mStartX, mEndX);
        mTabLine2DL.updateView(mStartX, mEndX);
    }

    private void updateDiagnoseCount() {
        // Each character becomes its own inflated digit view; a count of 105 yields three views
        // showing 1, 0 and 5.
        String todayCount = String.valueOf(DiagnoseCountUtils.getTodayCount());
        // Cleared first so repeated calls from pull-to-refresh replace the digits instead of
        // appending to them.
        mDiagnoseCountContainerLL.removeAllViews();
        if (todayCount.length() > 0) {
            int length = todayCount.length();
            for (int i = 0; i < length; i++) {
                View v = LayoutInflater.from(mContext).inflate(R.layout.diagnose_today_count, null);
                TextView tv = v.findViewById(R.id.tv_num);
                tv.setText(String.valueOf(todayCount.charAt(i)));
                mDiagnoseCountContainerLL.addView(v);
            }
        }
    }

    private void initBannerSchedule() {
        mBannerSchedule = Executors.newSingleThreadScheduledExecutor();
        // The first run comes after 10 seconds and then every 10 seconds. BannerTask only computes
        // the next index and posts message 1023, so the page change runs on the thread whose
        // Looper mHandler was created with.
        mBannerSchedule.scheduleAtFixedRate(new BannerTask(), BANNER_INTERVAL, BANNER_INTERVAL, TimeUnit.SECONDS);
    }

    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // sent by BannerTask to advance the banner
                    case 1023:
                        // mCurrBannerItem has already been advanced by BannerTask; true animates
                        // the move.
                        mBannerVP.setCurrentItem(mCurrBannerItem, true);
                        break;
                }
            }
        };
    }

    private void initBannerVP() {
        mBannerPagerAdapter = new BannerPagerAdapter(mBannerViewList);
        mBannerVP.setAdapter(mBannerPagerAdapter);
        mBannerVP.setCurrentItem(0);
        // Keeps up to 10 pages on each side attached, so banner views are not destroyed while they
        // cycle.
        mBannerVP.setOffscreenPageLimit(BANNER_INTERVAL);
        mBannerVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a drag this reports the left page, so mCurrBannerItem follows user swipes
                // and the next automatic advance continues from there.
                mCurrBannerItem = position;
            }

            @Override
            public void onPageSelected(int position) {
                int pointCount = mBannerPointLL.getChildCount();
                for (int i = 0; i < pointCount; i++) {
                    mBannerPointLL.getChildAt(i).setSelected(false);
                }
                // Selects the point for the new page only when a matching point exists; all other
                // points are cleared first.
                if (position < pointCount) {
                    mBannerPointLL.getChildAt(position).setSelected(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * bannerInfoList must be non-null. Everything is reset to page 0 once rebuilt, and the first
     * point starts selected.
     */
    private void initBannerView(final List<Body.AdvertisementInfo> bannerInfoList) {
        mBannerViewList.clear();
        mBannerPointLL.removeAllViews();
        mCurrBannerItem = 0;
        // An empty list hides the whole banner area.
        if (bannerInfoList.size() > 0) {
            mBannerRL.setVisibility(View.VISIBLE);
        } else {
            mBannerRL.setVisibility(View.GONE);
        }
        for (int i = 0; i < bannerInfoList.size(); i++) {
            final Body.AdvertisementInfo bannerInfo = bannerInfoList.get(i);
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_banner_vp, null);
            ((SimpleDraweeView) v.findViewById(R.id.sdv_banner)).setImageURI(Constants.OSS_URL_PREFIX + bannerInfo.getImageUrl());
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ads without a link do nothing when tapped.
                    if (!TextUtils.isEmpty(bannerInfo.getLinkUrl())) {
                        CommonUtils.jumpUrl(mContext, bannerInfo.getLinkUrl(), "", 0);
                    }
                }
            });
            mBannerViewList.add(v);

            ImageView pointIV = new ImageView(mContext);
            pointIV.setImageResource(R.drawable.xml_banner_point);
            int pointSize = getResources().getDimensionPixelSize(R.dimen.point_size);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(pointSize, pointSize);
            // The first point gets no left margin and starts selected, matching the pager being
            // reset to page 0 below; later points are spaced by point_margin.
            if (i > 0) {
                layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.point_margin);
                pointIV.setSelected(false);
            } else {
                pointIV.setSelected(true);
            }
            pointIV.setLayoutParams(layoutParams);
            mBannerPointLL.addView(pointIV);
        }
        // The list was changed in place, so the adapter must be told before the pager is moved
        // back to page 0.
        mBannerPagerAdapter.notifyDataSetChanged();
        mBannerVP.setCurrentItem(0);
    }

    private void initMessageFragment() {
        mFragmentList.clear();
        mLiveStreamListFragment = new HomeLiveStreamListFragment();
        mQaListFragment = new HomeQaListFragment();
        mArticleListFragment = new HomeArticleListFragment();
        mFragmentList.add(mLiveStreamListFragment);
        mFragmentList.add(mQaListFragment);
        mFragmentList.add(mArticleListFragment);
    }

    private void initMessageVP() {
        mStreamMessage1TV.setSelected(true);
        mStreamMessage2TV.setSelected(true);

        mMessagePagerAdapter = new CommonFragmentPagerAdapter(getChildFragmentManager(), mFragmentList);
        mMessageVP.setAdapter(mMessagePagerAdapter);

        // Three keeps all three message fragments alive while switching tabs.
        mMessageVP.setOffscreenPageLimit(3);
        mMessageVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                float animStartX,animEndX;
                // step is one tab width. position is the left page of the pair on screen and
                // positionOffset is the progress toward the next page. The underline stretches
                // then shrinks: the leading edge moves in the first half and the trailing edge
                // catches up in the second. Example: step 300, resting at 120 to 180 on page 0,
                // swiping right. Offset 0.25 gives 120 to 330; offset 0.75 gives 270 to 480; near
                // 1 it approaches 420 to 480, under tab 1.
                float step = mTabWidth / mFragmentList.size();
                if (mCurrPosition > position) {
                    if (positionOffset < 0.5) {
                        // Moving left, e.g. from page 1 (420 to 480) with position 0 at offset
                        // 0.75: the else branch gives 270 to 480, so the left edge leads.
                        animStartX = mStartX - (int) step * (mCurrPosition - position);
                        animEndX = mEndX - (int) (2 * step * (0.5 - positionOffset) * (mCurrPosition - position));
                    } else {
                        animStartX = mStartX - (int) ((1 - positionOffset) * step * 2) * (mCurrPosition - position);
                        animEndX = mEndX - step * (mCurrPosition - position - 1);
                    }
                } else {
                    if (positionOffset < 0.5) {
                        animStartX = mStartX + (int) step * (position - mCurrPosition);
                        // Resting on a page other than mCurrPosition, as after a tab click jumping
                        // from 0 to 2, draws the whole line under the new page: 720 to 780 with
                        // the numbers above.
                        if (positionOffset == 0 && position != mCurrPosition) {
                            animEndX = mEndX + step * (position - mCurrPosition);
                        } else {
                            animEndX = (int) (2 * step * positionOffset * (position - mCurrPosition + 1)) + mEndX;
                        }
                    } else {
                        animStartX = mStartX + (int) (step * (positionOffset - 0.5) * 2) * (position - mCurrPosition + 1);
                        animEndX = mEndX + step * (position - mCurrPosition + 1);
                    }
                }
                mTabLine1DL.updateView(animStartX, animEndX);
                mTabLine2DL.updateView(animStartX, animEndX);
            }

            @Override
            public void onPageSelected(int position) {
                // Selection and bold state are set identically on both tab bar copies so they
                // never disagree.
                mStreamMessage1TV.setSelected(position == 0);
                mQaMessage1TV.setSelected(position == 1);
                mArticleMessage1TV.setSelected(position == 2);

                mStreamMessage2TV.setSelected(position == 0);
                mQaMessage2TV.setSelected(position == 1);
                mArticleMessage2TV.setSelected(position == 2);

                mStreamMessage1TV.getPaint().setFakeBoldText(position == 0);
                mQaMessage1TV.getPaint().setFakeBoldText(position == 1);
                mArticleMessage1TV.getPaint().setFakeBoldText(position == 2);

                mStreamMessage2TV.getPaint().setFakeBoldText(position == 0);
                mQaMessage2TV.getPaint().setFakeBoldText(position == 1);
                mArticleMessage2TV.getPaint().setFakeBoldText(position == 2);

                // Requests a new layout pass for the message pager after the page changes.
                mMessageVP.requestLayout();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Offsets are rebased only once a swipe has settled.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // The page scrolls to the tab threshold only when the settled page differs
                    // from the previous one.
                    if (mCurrPosition != mMessageVP.getCurrentItem()) {
                        mCurrPosition = mMessageVP.getCurrentItem();
                        mHomeSV.smoothScrollTo(0, mShowHideTabY);
                    }
                    LogUtils.log("mCurrPosition:" + mCurrPosition);
                    // Centre of tab mCurrPosition plus or minus half the line width; for page 2
                    // with the numbers above this gives 150 × 5 − 30 = 720 to 780.
                    mStartX = mTabWidth / (mFragmentList.size() * 2) * (mCurrPosition * 2 + 1) - mTabLineWidth / 2;
                    mEndX = mTabWidth / (mFragmentList.size() * 2) * (1 + 2 * mCurrPosition) + mTabLineWidth / 2;
                    mTabLine1DL.updateView(mStartX, mEndX);
                    mTabLine2DL.updateView(mStartX, mEndX);
                }
            }
        });
    }

    private void reqAdvertisementList() {
        // The comma-separated codes are sent as given. Success rebuilds the banner and the
        // threshold, a server error code shows its parsed message, a non-successful HTTP response
        // shows a generic toast, and a transport failure shows the network toast.
        RetrofitClient.getInstance().getWebAPI().reqAdvertisementList("appsy01,appsy02,appsy03,appsy04,appsy05,appsy06").enqueue(new retrofit2.Callback<Body.AdvertisementListResp>() {
            @Override
            public void onResponse(Call<Body.AdvertisementListResp> call, Response<Body.AdvertisementListResp> response) {
                if (null != response && response.isSuccessful()) {
                    Body.AdvertisementListResp advertisementListResp = response.body();
                    int errorCode = advertisementListResp.getErrorCode();
                    if (errorCode == Define.ErrorCode.Success_VALUE) {
                        initBannerView(advertisementListResp.getAdvertisementListList());
                        updateShowHideTabY(advertisementListResp.getAdvertisementListList());
                    } else {
                        ToastUtils.toast(ErrorCodeParseUtils.getErrorMsg(errorCode));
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

    private void onCourseDetailClick() {
        // Opens the first course held by CourseManager, using its web URL and title.
        CourseInfo courseInfo = CourseManager.getInstance().getCourseList().get(0);
        CommonUtils.jumpUrl(mContext, courseInfo.webUrl, courseInfo.title, 0);
    }

    private void onCourseAllClick() {
        // Only acts when the host is MainActivity, switching to its tab index 4 and updating the
        // tab bar to match.
        if (mContext instanceof MainActivity) {
            ((MainActivity) mContext).changeFragment(4);
            ((MainActivity) mContext).changeTabStatus(4);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_product1:
            case R.id.ll_product2:
            case R.id.ll_product3:
            case R.id.ll_product4:
                // All four product entries open the same VIP dialog; the parent fragment manager
                // is preferred, with the child manager used when it returns null.
                CommonVipDialogFragment fragment = new CommonVipDialogFragment();
                if (getFragmentManager() != null) {
                    fragment.show(getFragmentManager(), "tag");
                } else {
                    fragment.show(getChildFragmentManager(), "tag");
                }
                break;
            case R.id.ll_want_diagnose:
                startActivity(new Intent(mContext, DiagnoseActivity.class));
                break;
            case R.id.tv_course_all:
                onCourseAllClick();
                break;
            // Product 5 shares the course thumbnail's action and opens the first course.
            case R.id.ll_product5:
            case R.id.iv_course_thumbnail:
                onCourseDetailClick();
                break;
            // Tabs in both bars share these ids, so one case serves both; setCurrentItem then
            // drives the pager listener that moves the underline and updates selection.
            case R.id.tv_message_stream:
                mMessageVP.setCurrentItem(0);
                break;
            case R.id.tv_message_qa:
                mMessageVP.setCurrentItem(1);
                break;
            case R.id.tv_message_article:
                mMessageVP.setCurrentItem(2);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvRefreshDataEvent(RefreshDataEvent refreshDataEvent) {
        reqAdvertisementList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // shutdownNow stops further BannerTask runs, and removing all handler messages drops any
        // pending 1023 so the pager is not moved after destroy.
        mBannerSchedule.shutdownNow();
        mHandler.removeCallbacksAndMessages(null);
    }

    private class BannerTask implements Runnable {
        @Override
        public void run() {
            // Locks on the banner pager object around reading the list size and advancing the
            // index.
            synchronized (mBannerVP) {
                int size = mBannerViewList.size();
                if (size > 0) {
                    // Wraps around: with 3 banners, index 2 becomes 0. With no banners nothing is
                    // posted.
                    mCurrBannerItem = (mCurrBannerItem + 1) % size;
                    mHandler.sendEmptyMessage(1023);
                }
            }
        }
    }
}
