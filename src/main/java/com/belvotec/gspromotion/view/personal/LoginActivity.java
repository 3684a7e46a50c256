/*
 * Shows a login form with an agreement checkbox and handles every registered tap in one click
 * listener. initView binds the views and attaches listeners, and it must run before initData,
 * which reads the checkbox it binds. A login tap checks the input step by step and shows a toast
 * for the first failure. Only when every check passes does it show a progress dialog and start a
 * short background task.
 */
package com.belvotec.gspromotion.view.personal;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvotec.gspromotion.R;
import com.belvotec.gspromotion.base.BaseActivity;
import com.belvotec.gspromotion.manager.WxManager;
import com.belvotec.gspromotion.util.AccountValidatorUtils;
import com.belvotec.gspromotion.util.CommonUtils;
import com.belvotec.gspromotion.util.ProgressDialogUtils;
import com.belvotec.gspromotion.util.ToastUtils;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mCloseLL;
    private EditText mUsernameET;
    private EditText mPasswordET;
    private TextView mLoginTV;
    private TextView mContactTV;
    private TextView mWykTV;
    private LinearLayout mAgreeLL;
    /**
     * The agreement state lives in this ImageView's selected flag, not in a separate boolean:
     * initData sets it, the ll_agree tap flips it and onLoginClick reads it.
     */
    private ImageView mAgreeCheckboxIV;
    private TextView mUserAgreementTV;
    private TextView mPrivacyPolicyTV;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initView() {
        mCloseLL = findViewById(R.id.ll_close);
        mUsernameET = findViewById(R.id.et_username);
        mPasswordET = findViewById(R.id.et_password);
        mLoginTV = findViewById(R.id.tv_login);
        mContactTV = findViewById(R.id.tv_contact);
        mWykTV = findViewById(R.id.tv_wyk);
        mAgreeLL = findViewById(R.id.ll_agree);
        mAgreeCheckboxIV = findViewById(R.id.iv_agree_checkbox);
        mUserAgreementTV = findViewById(R.id.tv_user_agreement);
        mPrivacyPolicyTV = findViewById(R.id.tv_privacy_policy);

        findViewById(R.id.ll_product1).setOnClickListener(this);
        findViewById(R.id.ll_product2).setOnClickListener(this);
        findViewById(R.id.ll_product3).setOnClickListener(this);
        findViewById(R.id.ll_product4).setOnClickListener(this);
        // The whole agree row, not just the icon, is clickable, so a tap anywhere on it flips the
        // checkbox.
        mAgreeLL.setOnClickListener(this);
        mUserAgreementTV.setOnClickListener(this);
        mPrivacyPolicyTV.setOnClickListener(this);
        mCloseLL.setOnClickListener(this);
        mLoginTV.setOnClickListener(this);
        mContactTV.setOnClickListener(this);

        // A long press on this text shows the app version from CommonUtils as a toast; returning
        // false reports the long press as not consumed.
        mWykTV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ToastUtils.toast(CommonUtils.getVersion(LoginActivity.this));
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        // The checkbox starts selected, so the agreement counts as accepted until the user taps
        // the row to clear it.
        mAgreeCheckboxIV.setSelected(true);
    }

    /**
     * Checks run in a fixed order: empty username, username format, empty password, password
     * format, then agreement. The first failure shows its toast and returns, so the user sees at
     * most one message per tap.
     */
    private void onLoginClick() {
        final String username = mUsernameET.getText().toString();
        final String password = mPasswordET.getText().toString();

        if (TextUtils.isEmpty(username)) {
            ToastUtils.toast("请输入用户名");
            return ;
        } else if (!AccountValidatorUtils.isUsername(username) && !AccountValidatorUtils.isMobile(username) && !AccountValidatorUtils.isEmail(username)) {
            ToastUtils.toast("请输入合法的用户名");
            return ;
        }

        if (TextUtils.isEmpty(password)) {
            ToastUtils.toast("请输入密码");
            return ;
        } else if (!AccountValidatorUtils.isPassword(password)) {
            ToastUtils.toast("请输入合法的密码");
            return ;
        }

        // This reads the selected flag set in initData and toggled by the ll_agree case in
        // onClick.
        if (!mAgreeCheckboxIV.isSelected()) {
            ToastUtils.toast("请同意用户协议");
            return ;
        }

        // The dialog shown here is dismissed by the worker thread below, after its 500 ms sleep.
        ProgressDialogUtils.getInstance().showProgressDialogMessage(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                ProgressDialogUtils.getInstance().dissmissProgressDialog();
                ToastUtils.toast("账号或密码错误");
            }
        }).start();
    }

    @Override
    public void onClick(View view) {
        // The switch dispatches on view id; an id with no case is ignored.
        switch (view.getId()) {
            case R.id.ll_close:
                finish();
                break;
            case R.id.tv_contact:
                WxManager.getInstance().startMiniProgram("YOUR_MINI_PROGRAM_ID", "pages/server/server");
                break;
            case R.id.tv_login:
                onLoginClick();
                break;
            case R.id.tv_user_agreement:
                startActivity(new Intent(LoginActivity.this, UserAgreementActivity.class));
                break;
            case R.id.tv_privacy_policy:
                startActivity(new Intent(LoginActivity.this, PrivacyPolicyActivity.class));
                break;
            case R.id.ll_agree:
                // This flips the selected flag, so two taps return the checkbox to its starting
                // state.
                mAgreeCheckboxIV.setSelected(!mAgreeCheckboxIV.isSelected());
                break;
        }
    }
}
