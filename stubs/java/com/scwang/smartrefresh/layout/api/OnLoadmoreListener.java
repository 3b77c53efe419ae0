/*
 * Stand-in for SmartRefreshLayout 1.0.5's OnLoadmoreListener (com.scwang.smartrefresh).
 */
package com.scwang.smartrefresh.layout.api;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
