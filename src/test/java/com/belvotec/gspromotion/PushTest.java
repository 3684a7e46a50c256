/*
 * Tests the push message list, push registration, notification clicks, the TransferActivity route
 * into pages and the WeChat callback activities. The list test first logs in through UserManager
 * and then uses Host.drag on the refresh layout to load more and to refresh. The notification
 * tests call PushAgent's click handling directly on the application and read the intents it
 * records. PAGE and webUrlMessage build the "web_url" payload that both the click handling and
 * TransferActivity must turn into a CommonWebViewActivity start.
 */
package com.belvotec.gspromotion;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvotec.gspromotion.manager.PushManager;
import com.belvotec.gspromotion.manager.UserManager;
import com.belvotec.gspromotion.util.Constants;
import com.belvotec.gspromotion.util.SharedPreferencesUtils;
import com.belvotec.gspromotion.view.StartActivity;
import com.belvotec.gspromotion.view.home.CommonWebViewActivity;
import com.belvotec.gspromotion.view.personal.PushMessageListActivity;
import com.belvotec.gspromotion.wxapi.WXEntryActivity;
import com.belvotec.gspromotion.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The push message list, push registration and clicks, and WeChat callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * The link carried by a web_url message, built from the same OSS prefix the app uses.
     */
    private static final String PAGE = Constants.OSS_URL_PREFIX + "page/push.html";

    private static JSONObject webUrlMessage() throws Exception {
        // The "custom" field is itself a JSON string, with a type and, for "web_url", the page URL
        // as its value.
        return new JSONObject().put("custom", "{\"type\":\"web_url\",\"value\":\"" + PAGE + "\"}");
    }

    @Test
    public void listPagesBy15LoadsMoreUntilAShortPageAndOpensLinks() {
        // The list needs a session; without one it shows the error case tested below.
        UserManager.getInstance().reqUpdateSession();
        Host.waitFor(() -> UserManager.getInstance().isLogin());
        PushMessageListActivity list = Host.start(PushMessageListActivity.class, null);
        RecyclerView rv = list.findViewById(R.id.rv_message);
        ViewGroup srl = list.findViewById(R.id.srl_message);
        // The refresh layout's last child is taken as its load-more footer.
        View footer = srl.getChildAt(srl.getChildCount() - 1);
        // The first page holds 15 items. Opening the list records the newest id, 17, as the latest
        // seen push.
        Host.waitFor(() -> rv.getAdapter().getItemCount() == 15);
        assertEquals(17, SharedPreferencesUtils.getInstance().getIntFromLocal("latest_push_msg_id", 0));

        // The first row opens its link with the URL and a title built from the message.
        rv.getChildAt(0).performClick();
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(PAGE, page.getStringExtra("extra_url"));
        assertEquals("盘前提醒 17", page.getStringExtra("extra_title"));
        rv.getChildAt(1).performClick();
        // The second row starts nothing.
        assertNull(Host.nextStarted(list));

        // The list must be scrolled to its last row, and laid out, before an upward drag counts as
        // a load-more pull.
        rv.scrollToPosition(14);
        Host.idleFor(100);
        Host.drag(srl, 0, -400);
        // The second page brings the total from 15 to 17, a page of 2 that is shorter than 15, so
        // loading stops and a further pull leaves the footer hidden.
        Host.waitFor(() -> rv.getAdapter().getItemCount() == 17);
        Host.drag(srl, 0, -400);
        assertEquals(View.GONE, footer.getVisibility());

        rv.scrollToPosition(0);
        Host.idleFor(100);
        // Pulling down at the top refreshes back to the first page of 15.
        Host.drag(srl, 0, 400);
        Host.waitFor(() -> rv.getAdapter().getItemCount() == 15);
    }

    @Test
    public void listShowsTheErrorAndEmptyViewWithoutASession() {
        // No session is requested here, so the load fails with the not-logged-in toast.
        PushMessageListActivity list = Host.start(PushMessageListActivity.class, null);
        Host.waitFor(() -> "未登录，请先登录".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView rv = list.findViewById(R.id.rv_message);
        // On failure the adapter shows a single empty-view row, whose first child holds the empty
        // text.
        assertEquals(1, rv.getAdapter().getItemCount());
        TextView empty = (TextView) ((ViewGroup) rv.getChildAt(0)).getChildAt(0);
        assertEquals("暂无消息", empty.getText().toString());
    }

    @Test
    public void registrationSavesTokenAndClicksOpenThePageOrTheApp() throws Exception {
        // Registration runs when the app starts; the device token arrives asynchronously, so wait
        // until it is saved.
        Host.waitFor(() -> !SharedPreferencesUtils.getInstance().getFromLocal("device_token").isEmpty());
        assertEquals(SharedPreferencesUtils.getInstance().getFromLocal("device_token"), PushManager.getInstance().getDeviceToken());

        Application app = RuntimeEnvironment.getApplication();
        PushAgent.getInstance(app).clickNotification(new UMessage(webUrlMessage()));
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(PAGE, page.getStringExtra("extra_url"));
        // The page is started from the application, not an activity, so the intent must carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // A "custom" field that does not parse as JSON falls back to launching the app from
        // StartActivity.
        PushAgent.getInstance(app).clickNotification(new UMessage(new JSONObject().put("custom", "not json")));
        assertEquals(StartActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        PushAgent.getInstance(app).clickNotification(new UMessage(new JSONObject().put("custom", "{\"type\":\"other\"}")));
        // Valid JSON with an unknown type starts nothing at all.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void transferActivityOpensThePageOrFallsBackToTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // TransferActivity reads the message from its "body" extra.
        TransferActivity transfer = Host.start(TransferActivity.class,
                new Intent(app, TransferActivity.class).putExtra("body", webUrlMessage().toString()));
        assertEquals(CommonWebViewActivity.class.getName(), Host.nextStarted(transfer));
        assertTrue(transfer.isFinishing());

        // An unparseable body falls back to StartActivity; the activity finishes either way.
        TransferActivity bad = Host.start(TransferActivity.class, new Intent(app, TransferActivity.class).putExtra("body", "oops"));
        assertEquals(StartActivity.class.getName(), Host.nextStarted(bad));
        assertTrue(bad.isFinishing());
    }

    @Test
    public void wechatCallbacksToastAndAlwaysFinish() {
        WXEntryActivity entry = Host.start(WXEntryActivity.class, new Intent());
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A cancelled WeChat login shows a toast and still finishes the entry activity.
        entry.onResp(auth);
        assertEquals("用户取消登录", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());

        WXPayEntryActivity pay = Host.start(WXPayEntryActivity.class, new Intent());
        PayResp paid = new PayResp();
        // An error code of -1 on a payment maps to the unknown-reason failure toast.
        paid.errCode = -1;
        pay.onResp(paid);
        assertEquals("支付失败：未知原因", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
    }
}
