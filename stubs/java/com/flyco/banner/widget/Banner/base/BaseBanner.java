/*
 * Stand-in for FlycoBanner's BaseBanner (com.flyco.banner), which no registry here serves: shows
 * one item of its source at a time, moves on every few seconds, and reports a tap on the item.
 */
package com.flyco.banner.widget.Banner.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBanner<E, T extends BaseBanner<E, T>> extends FrameLayout {
    private static final long PERIOD = 5000;
    protected List<E> mDatas = new ArrayList<>();
    private int current;
    private OnItemClickL onItemClickL;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            showItem((current + 1) % mDatas.size());
            postDelayed(this, PERIOD);
        }
    };

    public BaseBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract View onCreateItemView(int position);

    @SuppressWarnings("unchecked")
    public T setSource(List<E> list) {
        mDatas = list;
        return (T) this;
    }

    public void startScroll() {
        removeCallbacks(next);
        if (mDatas.isEmpty()) {
            return;
        }
        showItem(0);
        postDelayed(next, PERIOD);
    }

    /**
     * Swaps in a single child view, so items change only on the timer; the library's banner pages
     * them in a ViewPager that can also be swiped.
     */
    private void showItem(final int position) {
        current = position;
        removeAllViews();
        View item = onCreateItemView(position);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickL != null) {
                    onItemClickL.onItemClick(position);
                }
            }
        });
        addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnItemClickL(OnItemClickL onItemClickL) {
        this.onItemClickL = onItemClickL;
    }

    public interface OnItemClickL {
        void onItemClick(int position);
    }
}
