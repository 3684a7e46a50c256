/*
 * Binds each push message to one row of item_push_message, filling its title, content and creation
 * time, and registers the row's ll_main view for child-click callbacks.
 */
package com.belvotec.gspromotion.view.personal.adapter;

import android.content.Context;

import com.belvotec.gspromotion.Body;
import com.belvotec.gspromotion.R;
import com.belvotec.gspromotion.util.CommonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Rows of the push message list; ll_main, the whole row, is the child whose clicks are reported.
 */
public class PushMessageAdapter extends BaseQuickAdapter<Body.AppPushMsgInfo, BaseViewHolder> {

    public PushMessageAdapter(Context context, List<Body.AppPushMsgInfo> data) {
        super(R.layout.item_push_message, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Body.AppPushMsgInfo item) {
        helper.setText(R.id.tv_push_title, item.getTitle());
        helper.setText(R.id.tv_push_content, item.getContent());
        // The creation time is multiplied by a long literal to get milliseconds, so the product is
        // computed in long arithmetic.
        helper.setText(R.id.tv_push_time, CommonUtils.formatTime(item.getCreateTime() * 1000L, "yyyy-MM-dd HH:mm"));
        // BaseQuickAdapter reports clicks on ll_main to the adapter's child click listener instead
        // of its item click listener.
        helper.addOnClickListener(R.id.ll_main);
    }
}
