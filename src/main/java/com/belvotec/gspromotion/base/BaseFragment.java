package com.belvotec.gspromotion.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragments give their view in onCreateView(inflater), then look up its views in initView and fill
 * them in initData.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = onCreateView(inflater);
        initView(view);
        initData();
        return view;
    }

    protected abstract View onCreateView(LayoutInflater inflater);

    protected abstract void initView(View view);

    protected abstract void initData();
}
