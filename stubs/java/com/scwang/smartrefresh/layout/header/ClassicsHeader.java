/*
 * Stand-in for SmartRefreshLayout 1.0.5's ClassicsHeader (com.scwang.smartrefresh): a line of text
 * shown above the list while it refreshes.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class ClassicsHeader extends TextView {
    public ClassicsHeader(Context context) {
        this(context, "正在刷新...");
    }

    protected ClassicsHeader(Context context, String text) {
        super(context);
        setText(text);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }
}
