/*
 * Tests MainActivity against the backend that TestMyApplication starts: the session update and its
 * cookie, the refresh that caches the splash ad and drives the unread dot, tab switching, the
 * first back press, the notification prompt and the update check. Most tests start the activity
 * and then either run the main looper with Host.waitFor until an async result lands, or with
 * Host.idleFor(0) to run posted fragment work. Preferences written during a test persist for the
 * rest of that test, which is what lets later starts in the same test behave differently.
 */
package com.belvotec.gspromotion;

import android.app.NotificationManager;
import android.content.Context;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belvotec.gspromotion.http.PersistentCookieStore;
import com.belvotec.gspromotion.manager.UserManager;
import com.belvotec.gspromotion.util.Constants;
import com.belvotec.gspromotion.util.SharedPreferencesUtils;
import com.belvotec.gspromotion.util.event.RefreshDataEvent;
import com.belvotec.gspromotion.view.MainActivity;
import com.belvotec.gspromotion.view.diagnose.DiagnoseActivity;
import com.belvotec.gspromotion.view.dialog.NotificationDialogFragment;
import com.belvotec.gspromotion.view.home.CommonVipDialogFragment;
import com.belvotec.gspromotion.view.home.HomeFragment;
import com.belvotec.gspromotion.view.course.CourseFragment;
import com.belvotec.gspromotion.view.personal.LoginActivity;
import com.belvotec.gspromotion.view.personal.PushMessageListActivity;
import com.tencent.bugly.beta.Beta;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's session, refresh, tabs, notification prompt and update check.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /**
     * Shortcut to the preferences singleton used to read what the screen saved.
     */
    private static SharedPreferencesUtils prefs() {
        return SharedPreferencesUtils.getInstance();
    }

    @Test
    public void sessionUpdateSavesTokenAndSetsSessionCookie() {
        Host.start(MainActivity.class, null);
        // Starting the main screen is enough to request a session; logged-in state only appears
        // once the response has been handled.
        Host.waitFor(() -> UserManager.getInstance().isLogin());
        String token = prefs().getFromLocal("token_id");
        assertFalse(token.isEmpty());
        // Exactly one cookie is stored for the server URL: the session cookie, whose value is the
        // saved token.
        List<Cookie> cookies = PersistentCookieStore.getInstance().get(HttpUrl.parse(Constants.SERVER_URL));
        assertEquals(1, cookies.size());
        assertEquals("cerium_security_session", cookies.get(0).name());
        assertEquals(token, cookies.get(0).value());
    }

    @Test
    public void refreshCachesSplashAdAndShowsUnreadDotForNewPush() {
        MainActivity main = Host.start(MainActivity.class, null);
        View dot = main.findViewById(R.id.iv_message_unread_dot);
        // The dot only becomes visible after the refresh response arrives, which also stores the
        // splash ad's image path and its full link.
        Host.waitFor(() -> dot.getVisibility() == View.VISIBLE);
        assertEquals("image/start_ad.png", prefs().getFromLocal("start_ad_image_url"));
        assertEquals(Constants.OSS_URL_PREFIX + "page/start_ad.html", prefs().getFromLocal("start_ad_link_url"));

        // Saving 17 as the latest seen push id, then posting a refresh, must hide the dot: the
        // backend's newest message is 17 (PushTest reads the same id), so nothing is newer.
        prefs().saveToLocal("latest_push_msg_id", 17);
        EventBus.getDefault().post(new RefreshDataEvent());
        Host.waitFor(() -> dot.getVisibility() == View.GONE);

        // Forcing the dot back on shows that returning from the message list hides it even when
        // the result is RESULT_CANCELED.
        dot.setVisibility(View.VISIBLE);
        main.findViewById(R.id.rl_title_message).performClick();
        ShadowActivity.IntentForResult list = shadowOf(main).getNextStartedActivityForResult();
        // The message list is opened for a result with request code 123.
        assertEquals(123, list.requestCode);
        assertEquals(PushMessageListActivity.class.getName(), list.intent.getComponent().getClassName());
        shadowOf(main).receiveResult(list.intent, MainActivity.RESULT_CANCELED, null);
        assertEquals(View.GONE, dot.getVisibility());
    }

    @Test
    public void tabsSwitchFragmentsAndOpenScreens() {
        MainActivity main = Host.start(MainActivity.class, null);
        TextView title = main.findViewById(R.id.tv_title);
        // Index 0 of the fragment manager holds HomeFragment and index 1 CourseFragment; the
        // course tab starts hidden.
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        CourseFragment course = (CourseFragment) main.getSupportFragmentManager().getFragments().get(1);
        assertEquals(main.getString(R.string.app_name), title.getText().toString());
        assertTrue(course.isHidden());

        main.findViewById(R.id.ll_tab_course).performClick();
        // Tab changes commit fragment transactions on the main looper; idleFor(0) runs them so the
        // hidden states can be checked.
        Host.idleFor(0);
        assertEquals("名师课程", title.getText().toString());
        assertTrue(main.findViewById(R.id.ll_tab_course).isSelected());
        assertTrue(home.isHidden());
        assertFalse(course.isHidden());

        // The kline tab does not switch fragments; it shows a CommonVipDialogFragment under the
        // tag "tag".
        main.findViewById(R.id.ll_tab_kline).performClick();
        Host.idleFor(0);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tag") instanceof CommonVipDialogFragment);
        main.findViewById(R.id.iv_diagnose).performClick();
        assertEquals(DiagnoseActivity.class.getName(), Host.nextStarted(main));
        main.findViewById(R.id.ll_title_login).performClick();
        assertEquals(LoginActivity.class.getName(), Host.nextStarted(main));

        // The second press within a second ends the process (System.exit), so only the first is tried.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // The first back press only shows this toast and returns true, leaving the activity
        // unfinished.
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void notificationPromptOncePerDayOpensSettings() {
        // Turning notifications off makes the main screen show its notification prompt on start.
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).setNotificationsEnabled(false);
        MainActivity main = Host.start(MainActivity.class, null);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("tag");
        assertTrue(dialog instanceof NotificationDialogFragment);
        // The prompt's open button sends the user to this app's notification settings page.
        dialog.getView().findViewById(R.id.tv_open).performClick();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        // A second start in the same test shows no prompt: the earlier showing is remembered in
        // preferences, which persist within the test.
        MainActivity again = Host.start(MainActivity.class, null);
        assertNull(again.getSupportFragmentManager().findFragmentByTag("tag"));
    }

    /**
     * Records Bugly's update checks in place of the real SDK, for the one test that asks for it.
     */
    @Implements(Beta.class)
    public static class ShadowBeta {
        /**
         * Static, so it keeps entries across tests in this class loader; the test clears it first.
         */
        static final List<String> checks = new ArrayList<>();

        @Implementation
        protected static void checkUpgrade(boolean manual, boolean silence) {
            // Each call is recorded as "manual,silence", e.g. "false,false".
            checks.add(manual + "," + silence);
        }
    }

    @Test
    @Config(shadows = ShadowBeta.class)
    public void mainScreenChecksForUpdateThroughBugly() {
        ShadowBeta.checks.clear();
        Host.start(MainActivity.class, null);
        // Starting the main screen must check for an update exactly once, neither manually nor
        // silently.
        assertEquals(Collections.singletonList("false,false"), ShadowBeta.checks);
    }
}
