/*
 * Shows a title and a block of text, both taken from string resources, with a back button that
 * closes the activity. A subclass picks other texts by assigning mTitleRes and mTextRes in its
 * constructor, and initData reads both after the activity's views exist.
 */
package com.belvotec.gspromotion.view.personal;

import android.view.View;
import android.widget.TextView;

import com.belvotec.gspromotion.R;
import com.belvotec.gspromotion.base.BaseActivity;

/**
 * A text page under a title bar: the user agreement here, other texts in subclasses.
 */
public class UserAgreementActivity extends BaseActivity {
    /**
     * These initializers run before any subclass constructor body, so a subclass's assignments
     * replace them before initData reads them.
     */
    protected int mTitleRes = R.string.user_agreement;
    protected int mTextRes = R.string.user_agreement_text;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_text_page);
    }

    @Override
    protected void initView() {
        findViewById(R.id.ll_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText(mTitleRes);
        ((TextView) findViewById(R.id.tv_content)).setText(mTextRes);
    }
}
