/*
 * Robolectric tests that drive the main screen's home tab and the screens it opens, mostly through
 * the Host helper, and check the results through Robolectric shadows: started intents, toasts,
 * dialogs and media player states. The expected counts of banners, stream rows, questions and
 * articles follow from the sample data the app loads. Each audio test registers a MediaInfo for
 * AUDIO_URL before the main screen starts, because ShadowMediaPlayer looks up media info by data
 * source when a player is given that source.
 */
package com.belvotec.gspromotion;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belvotec.gspromotion.manager.UserManager;
import com.belvotec.gspromotion.util.Constants;
import com.belvotec.gspromotion.util.DiagnoseCountUtils;
import com.belvotec.gspromotion.util.SharedPreferencesUtils;
import com.belvotec.gspromotion.util.event.RefreshDataEvent;
import com.belvotec.gspromotion.view.MainActivity;
import com.belvotec.gspromotion.view.diagnose.DiagnoseActivity;
import com.belvotec.gspromotion.view.home.CommonVipDialogFragment;
import com.belvotec.gspromotion.view.home.CommonWebViewActivity;
import com.belvotec.gspromotion.view.home.HomeFragment;
import com.belvotec.gspromotion.view.home.PhotoViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab's banner, refresh, entries and message pages, and the screens they open.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * getNextStartedActivity takes the intent off the queue, so calls made one after another check
     * launches in order. The literal "extra_url" has to stay equal to
     * CommonWebViewActivity.EXTRA_URL.
     */
    private static void assertOpened(MainActivity main, String url) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("extra_url"));
    }

    private static boolean vipDialogShown(MainActivity main) {
        // Runs pending main-looper work so that a dialog whose showing was posted has been shown
        // before the check.
        Host.idleFor(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The VIP dialog is told apart from other dialogs by its tv_ok button.
        return dialog.isShowing() && dialog.findViewById(R.id.tv_ok) != null;
    }

    /**
     * The first stream row is expected to play audio from this address.
     */
    private static final String AUDIO_URL = Constants.OSS_URL_PREFIX + "audio/comment1.wav";

    /**
     * Three banner pages with one dot each; selecting page 1 selects only dot 1, and only banners
     * that have a link start a page.
     */
    @Test
    public void bannerPagesAdsWithDotsOpensLinksAndAdvances() {
        MainActivity main = Host.startMain();
        ViewPager banner = main.findViewById(R.id.vp_banner);
        LinearLayout dots = main.findViewById(R.id.ll_banner_point);
        assertEquals(3, banner.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        banner.setCurrentItem(1, false);
        assertTrue(dots.getChildAt(1).isSelected());
        assertFalse(dots.getChildAt(0).isSelected());

        banner.getChildAt(0).performClick();
        assertOpened(main, Constants.OSS_URL_PREFIX + "page/banner1.html");
        banner.getChildAt(2).performClick();
        // The third banner has no link, so tapping it starts nothing.
        assertNull(Host.nextStarted(main));

        // The banner moves on by itself every 10 s.
        Host.waitFor(() -> banner.getCurrentItem() == 2);
    }

    /**
     * Starting from page 2, a refresh event must return both the pager and the selected dot to the
     * first page.
     */
    @Test
    public void refreshBringsTheBannerBackToItsFirstPage() {
        MainActivity main = Host.startMain();
        ViewPager banner = main.findViewById(R.id.vp_banner);
        LinearLayout dots = main.findViewById(R.id.ll_banner_point);
        banner.setCurrentItem(2, false);
        EventBus.getDefault().post(new RefreshDataEvent());
        Host.waitFor(() -> dots.getChildAt(0).isSelected());
        assertEquals(0, banner.getCurrentItem());
        assertFalse(dots.getChildAt(2).isSelected());
    }

    /**
     * After recreation the banner must hold exactly 3 pages and 3 dots, the same as the first
     * creation and no more.
     */
    @Test
    public void recreatedMainScreenShowsTheBanner() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits for login before recreating, so the recreated screen starts while the user is
        // logged in.
        Host.waitFor(() -> UserManager.getInstance().isLogin());
        MainActivity main = controller.recreate().get();
        Host.waitFor(() -> Host.childCount(main, R.id.ll_banner_point) == 3);
        assertEquals(3, ((ViewPager) main.findViewById(R.id.vp_banner)).getAdapter().getCount());
    }

    /**
     * Today's diagnose count is shown one digit per TextView, and only a pull-to-refresh updates
     * it.
     */
    @Test
    public void pullDownWhenLoggedInRefreshesTodaysDiagnoseCount() {
        MainActivity main = Host.startMain();
        for (int i = 0; i < 12; i++) {
            DiagnoseCountUtils.addTodayCount();
        }
        LinearLayout count = main.findViewById(R.id.ll_diagnose_count_container);
        // The count shown stays at 0 until a refresh, even though 12 diagnoses were added after
        // the screen started.
        assertEquals("0", ((TextView) count.getChildAt(0)).getText().toString());
        Host.drag(main.findViewById(R.id.srl_home), 0, 400);
        // Twelve splits into two digit views, 1 and 2.
        assertEquals(2, count.getChildCount());
        assertEquals("1", ((TextView) count.getChildAt(0)).getText().toString());
        assertEquals("2", ((TextView) count.getChildAt(1)).getText().toString());
    }

    /**
     * Each home entry goes to its own target: the VIP dialog, the course page, the diagnose screen
     * or the course tab.
     */
    @Test
    public void entriesOpenVipCourseAndDiagnose() {
        MainActivity main = Host.start(MainActivity.class, null);
        main.findViewById(R.id.ll_product1).performClick();
        assertTrue(vipDialogShown(main));
        main.findViewById(R.id.ll_product5).performClick();
        assertOpened(main, Constants.COURSE1_URL);
        main.findViewById(R.id.iv_course_thumbnail).performClick();
        assertOpened(main, Constants.COURSE1_URL);
        main.findViewById(R.id.ll_want_diagnose).performClick();
        assertEquals(DiagnoseActivity.class.getName(), Host.nextStarted(main));
        main.findViewById(R.id.tv_course_all).performClick();
        Host.idleFor(0);
        // Switching to the course tab is checked through the title bar text after idling.
        assertEquals("名师课程", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
    }

    /**
     * The two tab strips stay in step, and the second is visible only once the scroll passes the
     * first strip's top.
     */
    @Test
    public void messageTabsSwitchPagesAndSecondStripShowsOnceScrolledPast() {
        MainActivity main = Host.startMain();
        ViewPager pager = main.findViewById(R.id.vp_message);
        View strip1 = main.findViewById(R.id.include_tab1);
        View strip2 = main.findViewById(R.id.include_tab2);
        assertEquals(3, pager.getAdapter().getCount());
        // Article is index 2 and QA is index 1; a click in the second strip also updates the
        // selection in the first.
        strip2.findViewById(R.id.tv_message_article).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(strip1.findViewById(R.id.tv_message_article).isSelected());
        assertFalse(strip1.findViewById(R.id.tv_message_stream).isSelected());
        strip1.findViewById(R.id.tv_message_qa).performClick();
        assertEquals(1, pager.getCurrentItem());

        // Scrolling 10 px past this top shows the second strip, and 10 px short of it hides the
        // strip again.
        int blocksAbove = strip1.getTop();
        main.findViewById(R.id.sv_home).scrollTo(0, blocksAbove + 10);
        assertEquals(View.VISIBLE, strip2.getVisibility());
        main.findViewById(R.id.sv_home).scrollTo(0, blocksAbove - 10);
        assertEquals(View.GONE, strip2.getVisibility());
    }

    /**
     * The stream shows 25 rows, none with video content, and an image row opens the photo viewer
     * with the image's address.
     */
    @Test
    public void streamShowsNewest25WithoutVideoAndImagesOpenTheViewer() {
        MainActivity main = Host.startMain();
        LinearLayout rows = main.findViewById(R.id.ll_live_stream);
        assertEquals(25, rows.getChildCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            assertFalse(((TextView) rows.getChildAt(i).findViewById(R.id.tv_content)).getText().toString().startsWith("视频"));
        }
        // Row 1 holds an image, so its audio controls are hidden.
        View imageRow = rows.getChildAt(1);
        assertEquals(View.GONE, imageRow.findViewById(R.id.ll_audio).getVisibility());
        imageRow.findViewById(R.id.sdv_image).performClick();
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(Constants.OSS_URL_PREFIX + "image/stream1.png", viewer.getStringExtra(PhotoViewActivity.IMAGE_URL));
    }

    /**
     * The player reports a 5000 ms duration and prepares with no delay; the total-time label,
     * 00:02, comes from the row's data and not from the player.
     */
    @Test
    public void audioRowPlaysPausesSeeksAndCompletes() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO_URL), new ShadowMediaPlayer.MediaInfo(5000, 0));
        MainActivity main = Host.startMain();
        View row = ((LinearLayout) main.findViewById(R.id.ll_live_stream)).getChildAt(0);
        ImageView play = row.findViewById(R.id.iv_audio_play);
        SeekBar seek = row.findViewById(R.id.sb_audio);
        TextView current = row.findViewById(R.id.tv_audio_curr_time);
        assertEquals("00:02", ((TextView) row.findViewById(R.id.tv_audio_total_time)).getText().toString());
        assertFalse(seek.isEnabled());
        assertEquals(R.drawable.audio_play, shadowOf(play.getDrawable()).getCreatedFromResId());

        row.findViewById(R.id.ll_audio_play).performClick();
        // Idling lets preparation finish, which enables the seek bar and switches the icon to
        // pause.
        Host.idleFor(0);
        assertTrue(seek.isEnabled());
        assertEquals(R.drawable.audio_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        row.findViewById(R.id.ll_audio_play).performClick();
        assertEquals(R.drawable.audio_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        row.findViewById(R.id.ll_audio_play).performClick();
        Host.idleFor(2500);
        // Play, pause and play again, then 2500 ms of playing must leave a progress of at least
        // 1900.
        assertTrue(seek.getProgress() >= 1900);

        // Dragging the bar left by its full width seeks to 0, and the current time label follows
        // at once.
        Host.drag(seek, -seek.getWidth(), 0);
        assertEquals("00:00", current.getText().toString());
        Host.idleFor(1000);
        assertTrue(seek.getProgress() < 1500);
        assertEquals(R.drawable.audio_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        // After 5000 more ms playback has passed its 5000 ms length, so completion restores the
        // play icon, disables the bar and resets its progress to 0.
        Host.idleFor(5000);
        assertEquals(R.drawable.audio_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertFalse(seek.isEnabled());
        assertEquals(0, seek.getProgress());
    }

    /**
     * With a 500 ms preparation delay a loading dialog is shown; a refresh event during
     * preparation must close it and leave the row's seek bar disabled.
     */
    @Test
    public void refreshWhileAudioPreparesDropsItWithoutCrashing() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO_URL), new ShadowMediaPlayer.MediaInfo(5000, 500));
        MainActivity main = Host.startMain();
        View row = ((LinearLayout) main.findViewById(R.id.ll_live_stream)).getChildAt(0);
        row.findViewById(R.id.ll_audio_play).performClick();
        Host.idleFor(0);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        EventBus.getDefault().post(new RefreshDataEvent());
        Host.idleFor(1000);
        assertFalse(loading.isShowing());
        assertFalse(row.findViewById(R.id.sb_audio).isEnabled());
    }

    /**
     * An error at 2500 ms during playback shows its codes in a toast and disables the row; tapping
     * the row again prepares the same first player anew.
     */
    @Test
    public void tappingARowAgainAfterAPlaybackErrorPlaysItAnew() {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(5000, 200);
        info.scheduleErrorAtOffset(2500, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO_URL), info);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        MainActivity main = Host.startMain();
        View row = ((LinearLayout) main.findViewById(R.id.ll_live_stream)).getChildAt(0);
        SeekBar seek = row.findViewById(R.id.sb_audio);
        row.findViewById(R.id.ll_audio_play).performClick();
        Host.idleFor(3000);
        // MEDIA_ERROR_UNKNOWN is 1 and the scheduled extra is 0, which gives this text.
        assertEquals("error code:1,i1:0", ShadowToast.getTextOfLatestToast());
        assertFalse(seek.isEnabled());
        row.findViewById(R.id.ll_audio_play).performClick();
        // Only one player was created, so the retry reuses it and sets it preparing again.
        assertEquals(ShadowMediaPlayer.State.PREPARING, players.get(0).getState());
        Host.idleFor(1500);
        assertTrue(seek.isEnabled());
        // 1500 ms minus the 200 ms preparation leaves about 1300 ms of play, which clears the 900
        // threshold.
        assertTrue(seek.getProgress() >= 900);
    }

    /**
     * Destroying the main screen must shut down the banner's scheduled executor and release the
     * audio player, after which the progress bar no longer moves.
     */
    @Test
    public void closingTheMainScreenStopsTheBannerAndReleasesThePlayer() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO_URL), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Host.waitFor(() -> Host.childCount(main, R.id.ll_live_stream) > 0);
        View row = ((LinearLayout) main.findViewById(R.id.ll_live_stream)).getChildAt(0);
        SeekBar seek = row.findViewById(R.id.sb_audio);
        row.findViewById(R.id.ll_audio_play).performClick();
        Host.idleFor(1500);
        // The banner scheduler is private to HomeFragment, so reflection reads it; the home
        // fragment is the first one in the fragment manager.
        Field schedule = HomeFragment.class.getDeclaredField("mBannerSchedule");
        schedule.setAccessible(true);
        Object home = main.getSupportFragmentManager().getFragments().get(0);

        controller.pause().stop().destroy();
        assertTrue(((ExecutorService) schedule.get(home)).isShutdown());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        int progress = seek.getProgress();
        Host.idleFor(2000);
        // An unchanged progress after 2000 ms shows that no progress updates run after
        // destruction.
        assertEquals(progress, seek.getProgress());
    }

    /**
     * Two public questions are listed with nickname, question, answer and a date label, and asking
     * a question opens the VIP dialog.
     */
    @Test
    public void qaShowsPublicQuestionsAndAskingIsForVip() {
        MainActivity main = Host.startMain();
        LinearLayout rows = main.findViewById(R.id.ll_qa);
        assertEquals(2, rows.getChildCount());
        View first = rows.getChildAt(0);
        assertEquals("稳健投资者", ((TextView) first.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("半导体板块还能继续持有吗？", ((TextView) first.findViewById(R.id.tv_question)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.tv_answer)).getText().toString().startsWith("板块趋势未破"));
        assertTrue(((TextView) first.findViewById(R.id.tv_question_date)).getText().toString().endsWith("发布问题"));
        main.findViewById(R.id.btn_qa_ask).performClick();
        assertTrue(vipDialogShown(main));
    }

    /**
     * Two articles are listed, the first with the expected title, and tapping it opens its page.
     */
    @Test
    public void articlesOfTheAppsTypeAndCompanyOpenTheirPage() {
        MainActivity main = Host.startMain();
        LinearLayout rows = main.findViewById(R.id.ll_article);
        assertEquals(2, rows.getChildCount());
        assertEquals("三大指数集体收涨，成交额重回万亿",
                ((TextView) rows.getChildAt(0).findViewById(R.id.tv_article_title)).getText().toString());
        rows.getChildAt(0).performClick();
        assertOpened(main, Constants.OSS_URL_PREFIX + "page/article1.html");
    }

    /**
     * A drag of zero distance acts as a tap on the photo view, and a tap finishes the viewer.
     */
    @Test
    public void photoViewerClosesOnTap() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoViewActivity.class)
                .putExtra(PhotoViewActivity.IMAGE_URL, Constants.OSS_URL_PREFIX + "image/stream1.png");
        PhotoViewActivity viewer = Host.start(PhotoViewActivity.class, intent);
        Host.drag(viewer.findViewById(R.id.pdv_image), 0, 0);
        assertTrue(viewer.isFinishing());
    }

    /**
     * The course tab lists two courses; the second shows its resource name and opens the second
     * course address.
     */
    @Test
    public void courseTabListsCoursesThatOpenTheirPage() {
        MainActivity main = Host.start(MainActivity.class, null);
        main.findViewById(R.id.ll_tab_course).performClick();
        LinearLayout rows = main.findViewById(R.id.ll_course);
        assertEquals(2, rows.getChildCount());
        assertEquals(main.getString(R.string.course2_name),
                ((TextView) rows.getChildAt(1).findViewById(R.id.tv_course_title)).getText().toString());
        rows.getChildAt(1).performClick();
        assertOpened(main, Constants.COURSE2_URL);
    }

    /**
     * A diagnosis needs a stock code and then counts toward today; the full report opens the VIP
     * dialog fragment under the tag "tag".
     */
    @Test
    public void diagnoseNeedsACodeCountsForTodayAndFullReportIsVip() {
        DiagnoseActivity diagnose = Host.start(DiagnoseActivity.class, null);
        diagnose.findViewById(R.id.tv_diagnose).performClick();
        assertEquals("请输入股票代码", ShadowToast.getTextOfLatestToast());
        // The empty-code attempt only shows a toast and does not count.
        assertEquals(0, DiagnoseCountUtils.getTodayCount());
        ((TextView) diagnose.findViewById(R.id.et_stock_code)).setText("600519");
        diagnose.findViewById(R.id.tv_diagnose).performClick();
        assertEquals(1, DiagnoseCountUtils.getTodayCount());
        assertTrue(((TextView) diagnose.findViewById(R.id.tv_result)).getText().toString().contains("600519"));
        diagnose.findViewById(R.id.tv_full_report).performClick();
        Host.idleFor(0);
        assertTrue(diagnose.getSupportFragmentManager().findFragmentByTag("tag") instanceof CommonVipDialogFragment);

        // A main screen started after the diagnosis shows today's count of 1.
        MainActivity main = Host.start(MainActivity.class, null);
        LinearLayout count = main.findViewById(R.id.ll_diagnose_count_container);
        assertEquals("1", ((TextView) count.getChildAt(0)).getText().toString());

        // Storing an earlier date under diagnose_count_date makes the stored count belong to
        // another day, so today's count reads 0.
        SharedPreferencesUtils.getInstance().saveToLocal("diagnose_count_date", "2000-01-01");
        assertEquals(0, DiagnoseCountUtils.getTodayCount());
    }
}
