package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout (not served by any registry): the layout a refresh or load-more
 * listener is called from, and ends.
 */
public interface RefreshLayout {
    void finishRefresh();

    void finishLoadmore();
}
