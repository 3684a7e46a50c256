package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for SmartRefreshLayout (not served by any registry): a layout around one content view.
 * A pull down while the content is at its top calls onRefresh; a pull up while it is at its bottom
 * calls onLoadmore, while load-more is enabled. The header or footer shows until finishRefresh or
 * finishLoadmore.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private final int mTouchSlop;
    private final int mTriggerDistance;

    private View mContentView;
    private View mHeaderView;
    private View mFooterView;
    private OnRefreshListener mOnRefreshListener;
    private OnLoadmoreListener mOnLoadmoreListener;
    private boolean mEnableLoadmore = true;
    private boolean mRefreshing;
    private boolean mLoading;
    private float mDownY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContentView = getChildAt(0);
        mContentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setRefreshHeader(ClassicsHeader header) {
        removeView(mHeaderView);
        mHeaderView = header;
        header.setVisibility(mRefreshing ? VISIBLE : GONE);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRefreshFooter(ClassicsFooter footer) {
        removeView(mFooterView);
        mFooterView = footer;
        footer.setVisibility(mLoading ? VISIBLE : GONE);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        mOnLoadmoreListener = listener;
    }

    @Override
    public void finishRefresh() {
        mRefreshing = false;
        show(mHeaderView, false);
    }

    public void finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                finishRefresh();
            }
        }, delayed);
    }

    @Override
    public void finishLoadmore() {
        mLoading = false;
        show(mFooterView, false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return pullDirection(ev.getY() - mDownY) != 0;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - mDownY;
            int direction = Math.abs(dy) < mTriggerDistance ? 0 : pullDirection(dy);
            if (direction > 0) {
                mRefreshing = true;
                show(mHeaderView, true);
                mOnRefreshListener.onRefresh(this);
            } else if (direction < 0) {
                mLoading = true;
                show(mFooterView, true);
                mOnLoadmoreListener.onLoadmore(this);
            }
        }
        return true;
    }

    /**
     * 1 for a pull down with the content at its top, -1 for a pull up with it at its bottom and
     * load-more on, 0 otherwise or while a refresh or load is running.
     */
    private int pullDirection(float dy) {
        if (mRefreshing || mLoading || Math.abs(dy) < mTouchSlop) {
            return 0;
        }
        if (dy > 0 && mOnRefreshListener != null && !mContentView.canScrollVertically(-1)) {
            return 1;
        }
        if (dy < 0 && mEnableLoadmore && mOnLoadmoreListener != null && !mContentView.canScrollVertically(1)) {
            return -1;
        }
        return 0;
    }

    /**
     * Without setRefreshHeader or setRefreshFooter there is no view to show here, so a refresh or
     * load runs with nothing on screen, unlike the library, which builds a default header and
     * footer when none is set.
     */
    private static void show(View view, boolean show) {
        if (view != null) {
            view.setVisibility(show ? VISIBLE : GONE);
        }
    }
}
