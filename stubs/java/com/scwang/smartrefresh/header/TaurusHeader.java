/*
 * Stand-in for SmartRefreshHeader 1.0.5's TaurusHeader (com.scwang.smartrefresh): a line of text
 * shown above the list while it refreshes.
 */
package com.scwang.smartrefresh.header;

import android.content.Context;

import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class TaurusHeader extends ClassicsHeader {
    public TaurusHeader(Context context) {
        super(context, "起飞刷新中...");
    }
}
