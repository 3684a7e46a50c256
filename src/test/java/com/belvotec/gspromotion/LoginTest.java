/*
 * Tests LoginActivity: its field checks, a failed login attempt, its links to the agreement and
 * policy pages, and its version toast, plus AccountValidatorUtils' rules called directly.
 * Host.start creates each activity through Robolectric. tryLogin fills both fields, clicks login
 * and reads back the newest toast. The failed attempt gets its answer off the main thread, so
 * Host.waitFor keeps running the main looper until the error toast shows up.
 */
package com.belvotec.gspromotion;

import android.app.Dialog;
import android.widget.TextView;

import com.belvotec.gspromotion.util.AccountValidatorUtils;
import com.belvotec.gspromotion.view.personal.LoginActivity;
import com.belvotec.gspromotion.view.personal.PrivacyPolicyActivity;
import com.belvotec.gspromotion.view.personal.UserAgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The login screen's checks, attempt, pages and version.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Returns the newest toast, not necessarily one shown by this click: if the click shows none,
     * an earlier toast comes back, so callers only compare after clicks that are expected to
     * toast.
     */
    private static String tryLogin(LoginActivity login, String username, String password) {
        ((TextView) login.findViewById(R.id.et_username)).setText(username);
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void fieldsAreCheckedInOrderThenTheAttemptFailsFromItsThread() {
        LoginActivity login = Host.start(LoginActivity.class, null);
        // The username is checked before the password, so the bad password "bad" is never reached
        // here.
        assertEquals("请输入用户名", tryLogin(login, "", "bad"));
        // "1abc" fails the username format even though the password is empty, so format is checked
        // before the password is looked at.
        assertEquals("请输入合法的用户名", tryLogin(login, "1abc", ""));
        // An 11-digit mobile number passes as a username.
        assertEquals("请输入密码", tryLogin(login, "13812345678", ""));
        // An email address also passes as a username; "abc" then fails the password rule, which
        // accountRules shows needs at least six characters.
        assertEquals("请输入合法的密码", tryLogin(login, "trader@example.com", "abc"));
        // Agreement starts on, so this click turns it off; the agreement check only fires once
        // both fields are valid, and the next click turns it back on.
        login.findViewById(R.id.ll_agree).performClick();
        assertEquals("请同意用户协议", tryLogin(login, "trader01", "abc123"));
        login.findViewById(R.id.ll_agree).performClick();

        // Well-formed credentials reach the backend, so the progress dialog must be open at once
        // and closed again by the time the error toast comes back.
        tryLogin(login, "trader01", "abc123");
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        Host.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress.isShowing());
    }

    @Test
    public void accountRules() {
        // "trader_01" (9 chars) passes; "trade" (5 chars), a leading underscore and the 22-char
        // "trader01trader01trader" all fail.
        assertTrue(AccountValidatorUtils.isUsername("trader_01"));
        assertFalse(AccountValidatorUtils.isUsername("trade"));
        assertFalse(AccountValidatorUtils.isUsername("_trader01"));
        assertFalse(AccountValidatorUtils.isUsername("trader01trader01trader"));
        // Eleven digits starting "13" pass; a "12" prefix or only ten digits fail.
        assertTrue(AccountValidatorUtils.isMobile("13812345678"));
        assertFalse(AccountValidatorUtils.isMobile("12812345678"));
        assertFalse(AccountValidatorUtils.isMobile("1381234567"));
        // The email rule accepts dots and "+" in the local part but rejects a domain with no dot.
        assertTrue(AccountValidatorUtils.isEmail("a.b+c@mail.example.com"));
        assertFalse(AccountValidatorUtils.isEmail("a@example"));
        // Six characters pass, five fail, and a space is rejected even when the length is long
        // enough.
        assertTrue(AccountValidatorUtils.isPassword("abc123"));
        assertFalse(AccountValidatorUtils.isPassword("abc12"));
        assertFalse(AccountValidatorUtils.isPassword("abc 123"));
    }

    @Test
    public void agreementPagesContactAndVersion() throws Exception {
        LoginActivity login = Host.start(LoginActivity.class, null);
        // startNext takes the intent this click recorded and really creates the activity, so the
        // page's own text can be checked.
        login.findViewById(R.id.tv_user_agreement).performClick();
        UserAgreementActivity agreement = (UserAgreementActivity) Host.startNext(login);
        assertEquals(login.getString(R.string.user_agreement_text),
                ((TextView) agreement.findViewById(R.id.tv_content)).getText().toString());
        login.findViewById(R.id.tv_privacy_policy).performClick();
        PrivacyPolicyActivity policy = (PrivacyPolicyActivity) Host.startNext(login);
        assertEquals(login.getString(R.string.privacy_policy),
                ((TextView) policy.findViewById(R.id.tv_title)).getText().toString());

        // No WeChat is installed here, so the mini program request goes nowhere, without failing.
        login.findViewById(R.id.tv_contact).performClick();
        // A long press on this view, not a normal click, shows the version.
        login.findViewById(R.id.tv_wyk).performLongClick();
        assertEquals("当前版本：1.0.0", ShadowToast.getTextOfLatestToast());
        // The close control finishes the login screen rather than starting another activity.
        login.findViewById(R.id.ll_close).performClick();
        assertTrue(login.isFinishing());
    }
}
