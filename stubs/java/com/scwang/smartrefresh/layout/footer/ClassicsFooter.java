/*
 * Stand-in for SmartRefreshLayout 1.0.5's ClassicsFooter (com.scwang.smartrefresh): a line of text shown
 * below the list while more rows load.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;

import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class ClassicsFooter extends ClassicsHeader {
    public ClassicsFooter(Context context) {
        super(context, "正在加载...");
    }
}
