/*
 * Tests StartActivity's splash timing, its cached ad countdown and ad link, and the first-run
 * WelcomeGuideActivity. Host.idleFor advances the main looper's clock, so timed steps are checked
 * by moving time forward and then popping the next started activity with Host.nextStarted. Which
 * path the splash takes depends on the "first_open" flag and the cached "start_ad_image_url" and
 * "start_ad_link_url" preferences, so each test seeds these before starting.
 */
package com.belvotec.gspromotion;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvotec.gspromotion.util.Constants;
import com.belvotec.gspromotion.util.SharedPreferencesUtils;
import com.belvotec.gspromotion.view.MainActivity;
import com.belvotec.gspromotion.view.StartActivity;
import com.belvotec.gspromotion.view.WelcomeGuideActivity;
import com.belvotec.gspromotion.view.home.CommonWebViewActivity;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash, its cached ad, and the first-run guide.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunOpensGuideAfter100ms() {
        // Starting the splash also initialises Fresco through the application.
        StartActivity start = Host.start(StartActivity.class, null);
        assertTrue(Fresco.hasBeenInitialized());
        // With no cached ad, the skip button stays hidden and nothing starts until 100 ms have
        // passed.
        assertEquals(View.GONE, start.findViewById(R.id.tv_skip).getVisibility());
        assertNull(Host.nextStarted(start));
        Host.idleFor(100);
        // First run, with no "first_open" flag saved, leads to the guide, and the splash finishes.
        assertEquals(WelcomeGuideActivity.class.getName(), Host.nextStarted(start));
        assertTrue(start.isFinishing());
    }

    @Test
    public void laterRunsGoStraightToMain() {
        // Once "first_open" is false, the same 100 ms delay leads to the main screen instead.
        SharedPreferencesUtils.getInstance().saveToLocal("first_open", false);
        StartActivity start = Host.start(StartActivity.class, null);
        Host.idleFor(100);
        assertEquals(MainActivity.class.getName(), Host.nextStarted(start));
    }

    @Test
    public void guideDotFollowsPageAndEnterSavesFirstOpen() {
        WelcomeGuideActivity guide = Host.start(WelcomeGuideActivity.class, null);
        ViewPager pager = guide.findViewById(R.id.welcome_vp);
        LinearLayout dots = guide.findViewById(R.id.ll_view_point);
        // Three guide pages match three dots, and the first dot starts selected.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());
        // Jumping straight to page 2 moves the selection from dot 0 to dot 2.
        pager.setCurrentItem(2, false);
        assertFalse(dots.getChildAt(0).isSelected());
        assertTrue(dots.getChildAt(2).isSelected());

        guide.findViewById(R.id.btn_enter_main).performClick();
        // Entering saves "first_open" as false, so later starts skip the guide.
        assertFalse(SharedPreferencesUtils.getInstance().getBooleanFromLocal("first_open", true));
        assertEquals(MainActivity.class.getName(), Host.nextStarted(guide));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void cachedAdCountsDownAndGoesOnWhenSkippedOrTimedOut() {
        SharedPreferencesUtils.getInstance().saveToLocal("start_ad_image_url", "image/start_ad.png");
        StartActivity start = Host.start(StartActivity.class, null);
        TextView skip = start.findViewById(R.id.tv_skip);
        assertEquals(View.VISIBLE, skip.getVisibility());
        // With a cached ad the skip button shows a single-digit countdown.
        assertTrue(skip.getText().toString().matches("跳过 \\d"));
        // Nothing starts by 5000 ms, but by 6000 ms the guide has started, so the ad times out
        // somewhere between five and six seconds.
        Host.idleFor(5000);
        assertNull(Host.nextStarted(start));
        Host.idleFor(1000);
        assertEquals(WelcomeGuideActivity.class.getName(), Host.nextStarted(start));

        // The cached ad is still in preferences, so a new splash shows it again; skipping moves on
        // at once, without waiting.
        StartActivity skipped = Host.start(StartActivity.class, null);
        skipped.findViewById(R.id.tv_skip).performClick();
        assertEquals(WelcomeGuideActivity.class.getName(), Host.nextStarted(skipped));
    }

    @Test
    public void tappedAdOpensItsLinkAndGoesOnWhenThePageCloses() {
        String link = Constants.OSS_URL_PREFIX + "page/start_ad.html";
        SharedPreferencesUtils.getInstance().saveToLocal("start_ad_image_url", "image/start_ad.png");
        SharedPreferencesUtils.getInstance().saveToLocal("start_ad_link_url", link);
        StartActivity start = Host.start(StartActivity.class, null);
        // Tapping the ad opens its link for a result, request code 234.
        start.findViewById(R.id.sdv_ad).performClick();
        ShadowActivity.IntentForResult page = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(234, page.requestCode);
        assertEquals(link, page.intent.getStringExtra("extra_url"));
        // The same page start is also seen through nextStarted.
        assertEquals(CommonWebViewActivity.class.getName(), Host.nextStarted(start));
        // While the ad page is open the countdown does not move on: even 10 s later nothing else
        // has started.
        Host.idleFor(10000);
        assertNull(Host.nextStarted(start));

        // Any result from the page, here a cancel, resumes the flow to the guide.
        shadowOf(start).receiveResult(page.intent, StartActivity.RESULT_CANCELED, new Intent());
        assertEquals(WelcomeGuideActivity.class.getName(), Host.nextStarted(start));
    }
}
