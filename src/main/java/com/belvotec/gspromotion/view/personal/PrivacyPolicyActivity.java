/*
 * Reuses UserAgreementActivity's page and sets the privacy policy title and text instead.
 */
package com.belvotec.gspromotion.view.personal;

import com.belvotec.gspromotion.R;

/**
 * The privacy policy page.
 */
public class PrivacyPolicyActivity extends UserAgreementActivity {

    public PrivacyPolicyActivity() {
        mTitleRes = R.string.privacy_policy;
        mTextRes = R.string.privacy_policy_text;
    }
}
