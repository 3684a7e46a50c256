/*
 * Shows a web page in an in-app WebView with a back button that closes the activity. The caller
 * supplies the address and an optional title as intent extras. initView finds the title and web
 * views, and initData then configures the WebView and loads the address. A page title reported by
 * the WebChromeClient is shown only when the caller gave no title.
 */
package com.belvotec.gspromotion.view.home;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belvotec.gspromotion.R;
import com.belvotec.gspromotion.base.BaseActivity;

/**
 * The page of every link: shows EXTRA_URL under a title bar with a back button. Without
 * EXTRA_TITLE the page's own title is shown.
 */
public class CommonWebViewActivity extends BaseActivity {
    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_TITLE = "extra_title";

    private TextView mTitleTV;
    private WebView mContentWV;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_common_web_view);
    }

    @Override
    protected void initView() {
        mTitleTV = findViewById(R.id.tv_title);
        mContentWV = findViewById(R.id.wv_content);

        findViewById(R.id.ll_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Kept final so the WebChromeClient callback below can read it and tell whether the caller
        // gave a title.
        final String title = getIntent().getStringExtra(EXTRA_TITLE);
        mTitleTV.setText(title);
        // Relies on initView having already set mContentWV and mTitleTV.
        mContentWV.getSettings().setJavaScriptEnabled(true);
        // Links inside the page open here rather than in a browser.
        mContentWV.setWebViewClient(new WebViewClient());
        mContentWV.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // A title from the intent always wins, so a page reporting its own title never
                // overwrites it.
                if (TextUtils.isEmpty(title)) {
                    mTitleTV.setText(pageTitle);
                }
            }
        });
        // Loads only after both clients are set, so the first page's navigation and title already
        // go through them.
        mContentWV.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
