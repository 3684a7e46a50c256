package com.belvotec.gspromotion.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Screens set their content in onCreateView, look up their views in initView and fill them in
 * initData, in that order.
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView();
        initView();
        initData();
    }

    protected abstract void onCreateView();

    protected abstract void initView();

    protected abstract void initData();
}
