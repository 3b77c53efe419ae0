/*
 * Stand-in for SmartRefreshLayout 1.0.5 (com.scwang.smartrefresh), which no registry here serves:
 * only the members this app calls. Its content is the child of the layout; pulling the content
 * down from its top refreshes, pulling it up from its bottom loads more.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private View header;
    private View footer;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private float downY;
    private final int dragDistance;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        dragDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
    }

    public SmartRefreshLayout setRefreshHeader(View view) {
        removeView(header);
        header = view;
        header.setVisibility(GONE);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(View view) {
        removeView(footer);
        footer = view;
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && content != null) {
            float dy = ev.getY() - downY;
            return (dy > dragDistance && !content.canScrollVertically(-1))
                    || (dy < -dragDistance && !content.canScrollVertically(1));
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            if (dy > dragDistance) {
                show(header);
                if (refreshListener != null) {
                    refreshListener.onRefresh(this);
                }
            } else if (dy < -dragDistance) {
                show(footer);
                if (loadmoreListener != null) {
                    loadmoreListener.onLoadmore(this);
                }
            }
        }
        return true;
    }

    private void show(View view) {
        if (view != null) {
            view.setVisibility(VISIBLE);
        }
    }

    private RefreshLayout hideLater(final View view, int delayed) {
        if (view != null) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(GONE);
                }
            }, delayed);
        }
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        return hideLater(header, delayed);
    }

    public RefreshLayout finishRefresh(boolean success) {
        return hideLater(header, 0);
    }

    @Override
    public RefreshLayout finishLoadmore() {
        return hideLater(footer, 0);
    }

    @Override
    public RefreshLayout finishLoadmore(int delayed) {
        return hideLater(footer, delayed);
    }

    @Override
    public RefreshLayout finishLoadmore(boolean success) {
        return hideLater(footer, 0);
    }

    public RefreshLayout finishLoadMore(boolean success) {
        return hideLater(footer, 0);
    }
}
