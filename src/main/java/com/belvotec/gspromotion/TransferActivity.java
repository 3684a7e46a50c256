/*
 * Receives Umeng notification clicks. The "body" extra is parsed into a UMessage, whose custom
 * field goes to PushManager.handleClick. If parsing or handling throws, the app's launch activity
 * is started instead. The activity is finished either way.
 */
package com.belvotec.gspromotion;

import android.content.Intent;
import android.os.Bundle;

import com.belvotec.gspromotion.manager.PushManager;
import com.belvotec.gspromotion.util.LogUtils;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class TransferActivity extends UmengNotifyClickActivity {
    private static String TAG = "TransferActivity";
    private static final String PREFERENCE_MSG_ID_KEY = "umeng_msg_id_key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        LogUtils.log("TransferActivity message:" + body);
        try {
            // Finishing is requested before handling, so this transient screen closes even when
            // handleClick starts another activity.
            finish();
            UMessage msg = new UMessage(new JSONObject(body));
            PushManager.getInstance().handleClick(this,msg.custom, true);
        } catch (Exception e) {
            e.printStackTrace();
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.belvotec.gspromotion");
            // NEW_TASK together with RESET_TASK_IF_NEEDED brings the app's main task to the front.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(launchIntent);
        } finally {
            finish();
        }
    }
}
