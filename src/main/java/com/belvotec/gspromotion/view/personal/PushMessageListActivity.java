/*
 * Shows a paged list of push messages with pull-to-refresh and load-more. initData sets up the
 * refresh layout and RecyclerView, then fetches page 1 behind a progress dialog. Each successful
 * response appends to mMessageList, which the adapter shares, and advances mPageIndex. A refresh
 * resets the index to 1, so the next response clears the list first. Load-more just requests
 * whatever page the index now holds. When page 1 has messages, the first one's id is also saved in
 * shared preferences.
 */
package com.belvotec.gspromotion.view.personal;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belvotec.gspromotion.Body;
import com.belvotec.gspromotion.Define;
import com.belvotec.gspromotion.R;
import com.belvotec.gspromotion.base.BaseActivity;
import com.belvotec.gspromotion.http.RetrofitClient;
import com.belvotec.gspromotion.util.CommonUtils;
import com.belvotec.gspromotion.util.ErrorCodeParseUtils;
import com.belvotec.gspromotion.util.ProgressDialogUtils;
import com.belvotec.gspromotion.util.SharedPreferencesUtils;
import com.belvotec.gspromotion.util.ToastUtils;
import com.belvotec.gspromotion.view.personal.adapter.PushMessageAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PushMessageListActivity extends BaseActivity {

    private RecyclerView mMessageRV;
    private SmartRefreshLayout mMessageSrl;

    private PushMessageAdapter mPushMessageAdapter;

    /**
     * The adapter is built on this same list object, so it must be changed in place with clear and
     * addAll; replacing it would leave the adapter showing the old list.
     */
    private List<Body.AppPushMsgInfo> mMessageList = new ArrayList<>();
    /**
     * This is the 1-based number of the next page to request, and it only advances after a
     * successful response.
     */
    private int mPageIndex = 1;
    /**
     * A response with fewer items than this marks the last page.
     */
    private int mPageSize = 15;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_push_message_list);
    }

    @Override
    protected void initView() {
        mMessageRV = findViewById(R.id.rv_message);
        mMessageSrl = findViewById(R.id.srl_message);

        findViewById(R.id.ll_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PushMessageListActivity.this.finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Both views must be configured before the first request, because its callback calls
        // finishRefresh, finishLoadmore and notifyDataSetChanged on them.
        initSmartRefreshLayout();
        initRecyclerView();

        ProgressDialogUtils.getInstance().showProgressDialogMessage(this);
        reqPushMessageList();
    }

    private void initSmartRefreshLayout() {
        mMessageSrl.setRefreshHeader(new ClassicsHeader(this));
        mMessageSrl.setRefreshFooter(new ClassicsFooter(this));
        mMessageSrl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The index is reset before the request, so the callback treats the response as
                // page 1 and clears the old items.
                mPageIndex = 1;
                reqPushMessageList();
            }
        });
        mMessageSrl.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Load-more sends the current mPageIndex, which already points past the last page
                // loaded.
                reqPushMessageList();
            }
        });
    }

    private void initRecyclerView() {
        mPushMessageAdapter = new PushMessageAdapter(this, mMessageList);
        // The adapter shows this empty view whenever the list has no items, including after a
        // first page that comes back empty.
        mPushMessageAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.item_empty_view, null));
        mMessageRV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mMessageRV.setAdapter(mPushMessageAdapter);
        mPushMessageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes mMessageList directly, since the adapter displays that same
                // list.
                Body.AppPushMsgInfo messageInfo = mMessageList.get(position);
                switch (view.getId()) {
                    case R.id.ll_main:
                        // A message with no link URL ignores the tap.
                        if (TextUtils.isEmpty(messageInfo.getLinkUrl())) {
                            return ;
                        }
                        CommonUtils.jumpUrl(PushMessageListActivity.this, messageInfo.getLinkUrl(), messageInfo.getTitle(), 0);
                        break;
                }
            }
        });
    }

    private void reqPushMessageList() {
        RetrofitClient.getInstance().getWebAPI()
                .reqPushMsgList(mPageIndex, mPageSize)
                .enqueue(new Callback<Body.AppPushMsgListResp>() {
                    @Override
                    public void onResponse(Call<Body.AppPushMsgListResp> call, Response<Body.AppPushMsgListResp> response) {
                        // The dialog and both refresh indicators are stopped before any check, so
                        // an error response cannot leave a spinner running.
                        ProgressDialogUtils.getInstance().dissmissProgressDialog();
                        mMessageSrl.finishRefresh();
                        mMessageSrl.finishLoadmore();
                        // A missing or non-2xx response shows a generic toast and leaves the list
                        // and page index unchanged.
                        if (response == null || !response.isSuccessful()) {
                            ToastUtils.responseWrong();
                            return ;
                        }
                        Body.AppPushMsgListResp resp = response.body();
                        if (resp.getErrorCode() == Define.ErrorCode.Success_VALUE) {
                            // On page 1 the old items are cleared, and if the page has any
                            // messages, the first entry's pkId is stored under
                            // "latest_push_msg_id".
                            if (mPageIndex == 1) {
                                mMessageList.clear();
                                if (resp.getMsgListCount() > 0) {
                                    SharedPreferencesUtils.getInstance().saveToLocal("latest_push_msg_id", resp.getMsgList(0).getPkId());
                                }
                            }
                            // With mPageSize 15, a page of 9 turns load-more off, while a full
                            // page of 15 keeps it on. So when the total is an exact multiple of
                            // 15, it takes one more request returning 0 items to turn it off.
                            if (resp.getMsgListCount() < mPageSize) {
                                mMessageSrl.setEnableLoadmore(false);
                            } else {
                                mMessageSrl.setEnableLoadmore(true);
                            }
                            mMessageList.addAll(resp.getMsgListList());
                            mPushMessageAdapter.notifyDataSetChanged();
                            // The index advances only here, so a failed load-more retries the same
                            // page next time.
                            mPageIndex++;
                        } else {
                            // An error code from the server is turned into a message, and the list
                            // and index stay as they were.
                            ToastUtils.toast(ErrorCodeParseUtils.getErrorMsg(resp.getErrorCode()));
                        }
                    }

                    @Override
                    public void onFailure(Call<Body.AppPushMsgListResp> call, Throwable t) {
                        // A network failure does the same cleanup as a response but leaves the
                        // list and page index untouched.
                        ToastUtils.netWrong();
                        ProgressDialogUtils.getInstance().dissmissProgressDialog();
                        mMessageSrl.finishRefresh();
                        mMessageSrl.finishLoadmore();
                    }
                });
    }
}
