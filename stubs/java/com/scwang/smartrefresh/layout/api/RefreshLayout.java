/*
 * Stand-in for SmartRefreshLayout 1.0.5's RefreshLayout (com.scwang.smartrefresh), which no
 * registry here serves: only the members this app calls.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishLoadmore();

    RefreshLayout finishLoadmore(int delayed);

    RefreshLayout finishLoadmore(boolean success);
}
