/*
 * Shows a list of question-and-answer items fetched from the server, one inflated row per item
 * inside a LinearLayout. initData requests the list if the user is logged in, and each
 * RefreshDataEvent requests it again; every successful response replaces all rows. Both the ask
 * area and the ask button open a new CommonVipDialogFragment. EventBus registration happens in
 * onCreateView and is undone in onDestroy.
 */
package com.belvotec.gspromotion.view.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belvotec.gspromotion.Body.QaInfo;
import com.belvotec.gspromotion.Body.QaListResp;
import com.belvotec.gspromotion.Define;
import com.belvotec.gspromotion.R;
import com.belvotec.gspromotion.base.BaseFragment;
import com.belvotec.gspromotion.http.RetrofitClient;
import com.belvotec.gspromotion.manager.UserManager;
import com.belvotec.gspromotion.util.CommonUtils;
import com.belvotec.gspromotion.util.ErrorCodeParseUtils;
import com.belvotec.gspromotion.util.ToastUtils;
import com.belvotec.gspromotion.util.event.RefreshDataEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeQaListFragment extends BaseFragment {
    /**
     * Set in onAttach and used to inflate each row.
     */
    private Context mContext;

    private LinearLayout mQaLL;

    private RelativeLayout mQaAskRL;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater) {
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.fragment_home_qa_list, null);
    }

    @Override
    protected void initView(View view) {
        mQaLL = view.findViewById(R.id.ll_qa);
        mQaAskRL = view.findViewById(R.id.rl_qa_ask);

        // The area and the button below both show a new dialog with the tag "tag", so each tap
        // opens a separate instance.
        view.findViewById(R.id.rl_qa_ask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CommonVipDialogFragment().show(getFragmentManager(), "tag");
            }
        });

        view.findViewById(R.id.btn_qa_ask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CommonVipDialogFragment().show(getFragmentManager(), "tag");
            }
        });
    }

    @Override
    protected void initData() {
        // Logged out: no request until a RefreshDataEvent arrives.
        if (UserManager.getInstance().isLogin()) {
            reqQaList();
        }
    }

    private void reqQaList() {
        // Arguments are passed to the API as written; callbacks arrive on the main thread, so
        // views are updated directly.
        RetrofitClient.getInstance().getWebAPI().reqQaList(1, 1, 25).enqueue(new Callback<QaListResp>() {
            @Override
            public void onResponse(Call<QaListResp> call, Response<QaListResp> response) {
                // HTTP failure or a non-2xx status only shows a toast and keeps the current rows.
                if (response == null || !response.isSuccessful()) {
                    ToastUtils.responseWrong();
                } else {
                    QaListResp resp = response.body();
                    // Rows are rebuilt only on the success code; any other code is shown as a
                    // parsed message.
                    if (resp.getErrorCode() == Define.ErrorCode.Success_VALUE) {
                        updateQaListView(resp.getQaListList());
                    } else {
                        ToastUtils.toast(ErrorCodeParseUtils.getErrorMsg(resp.getErrorCode()));
                    }
                }
            }

            @Override
            public void onFailure(Call<QaListResp> call, Throwable t) {
                ToastUtils.netWrong();
            }
        });
    }

    /**
     * Replaces every row with one per item; an empty list leaves the container empty.
     */
    private void updateQaListView(List<QaInfo> list) {
        mQaLL.removeAllViews();
        for (QaInfo qaInfo : list) {
            // Each row reads avatar and nickname through getWxInfo, and the question time is
            // scaled from seconds to milliseconds with 1000L before formatting.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_qa, null);
            ((SimpleDraweeView) view.findViewById(R.id.sdv_avatar)).setImageURI(qaInfo.getWxInfo().getAvatarURL());
            ((TextView) view.findViewById(R.id.tv_nickname)).setText(qaInfo.getWxInfo().getNickname());
            ((TextView) view.findViewById(R.id.tv_question_date)).setText(CommonUtils.formatTime(qaInfo.getQuestionTime() * 1000L, "MM/dd HH:mm发布问题"));
            ((TextView) view.findViewById(R.id.tv_question)).setText(qaInfo.getQuestionMessage());
            ((TextView) view.findViewById(R.id.tv_answer)).setText(qaInfo.getAnswerMessage());

            // Rows are appended in list order.
            mQaLL.addView(view);
        }
    }

    /**
     * Runs on the main thread; each event sends a new request, and whichever response arrives last
     * sets the rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvRefreshDataEvent(RefreshDataEvent event) {
        reqQaList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery to this destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
