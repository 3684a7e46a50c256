/*
 * Shows up to 25 articles as rows in a LinearLayout and opens an article's link when its row is
 * tapped. initData fetches the list only while a user is logged in. A RefreshDataEvent received
 * from EventBus fetches it again whatever the login state. Each successful response rebuilds every
 * row, so the newest response replaces what is shown. The fragment registers with EventBus when
 * its view is created and unregisters in onDestroy.
 */
package com.belvotec.gspromotion.view.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvotec.gspromotion.Body.ArticleInfo;
import com.belvotec.gspromotion.Body.ArticleListResp;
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

/**
 * Lists up to 25 articles once logged in; a tap opens the article. Reloads when a
 * RefreshDataEvent arrives.
 */
public class HomeArticleListFragment extends BaseFragment {
    /**
     * Taken in onAttach and used both to inflate rows and as the context passed to
     * CommonUtils.jumpUrl when a row is tapped.
     */
    private Context mContext;

    private LinearLayout mArticleLL;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater) {
        // Pairs with the unregister in onDestroy; while registered, every RefreshDataEvent posted
        // to the default bus triggers a new request.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.fragment_home_article_list, null);
    }

    @Override
    protected void initView(View view) {
        mArticleLL = view.findViewById(R.id.ll_article);
    }

    @Override
    protected void initData() {
        // When logged out, nothing is requested here and the list stays empty until a refresh
        // event arrives.
        if (UserManager.getInstance().isLogin()) {
            reqArticleList();
        }
    }

    private void reqArticleList() {
        // Asks for page 1 with a page size of 25, which is why at most 25 rows appear; the
        // callback runs later, after enqueue returns.
        RetrofitClient.getInstance().getWebAPI().reqArticleList("GS001", Define.CompanyType.CT_GS_VALUE, 1, 25).enqueue(new Callback<ArticleListResp>() {
            @Override
            public void onResponse(Call<ArticleListResp> call, Response<ArticleListResp> response) {
                // A missing or non-2xx response shows a generic toast and leaves the rows already
                // shown untouched.
                if (response == null || !response.isSuccessful()) {
                    ToastUtils.responseWrong();
                } else {
                    ArticleListResp resp = response.body();
                    // Only a body whose error code equals Define.ErrorCode.Success_VALUE updates
                    // the list; any other code is turned into a message by ErrorCodeParseUtils.
                    if (resp.getErrorCode() == Define.ErrorCode.Success_VALUE) {
                        updateArticleListView(resp.getArticleListList());
                    } else {
                        ToastUtils.toast(ErrorCodeParseUtils.getErrorMsg(resp.getErrorCode()));
                    }
                }
            }

            @Override
            public void onFailure(Call<ArticleListResp> call, Throwable t) {
                ToastUtils.netWrong();
            }
        });
    }

    private void updateArticleListView(List<ArticleInfo> list) {
        // Clearing first makes each reload replace the rows instead of appending to them; an empty
        // list leaves no rows.
        mArticleLL.removeAllViews();
        for (final ArticleInfo articleInfo : list) {
            // Each row gets its own inflated item_article view, and the final loop variable is
            // captured by that row's click listener.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_article, null);
            ((TextView) view.findViewById(R.id.tv_article_title)).setText(articleInfo.getTitle());
            ((TextView) view.findViewById(R.id.tv_article_date)).setText(CommonUtils.formatTime(articleInfo.getCreateTime() * 1000L, "MM/dd HH:mm"));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row whose article has no link is shown but does nothing when tapped.
                    if (!TextUtils.isEmpty(articleInfo.getLinkUrl())) {
                        CommonUtils.jumpUrl(mContext, articleInfo.getLinkUrl(), articleInfo.getTitle(), 0);
                    }
                }
            });
            mArticleLL.addView(view);
        }
    }

    /**
     * MAIN delivers the event on the UI thread, so the request it starts and the row rebuild that
     * follows never touch views from a posting background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvRefreshDataEvent(RefreshDataEvent event) {
        reqArticleList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops refresh events from reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
