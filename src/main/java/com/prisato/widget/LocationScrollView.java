/*
 * ScrollView that forwards the new vertical offset of every scroll change to an optional listener,
 * after the base class has handled the change.
 */
package com.prisato.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 每次滚动都把当前 scrollY 报给 OnScrollListener（详情页用来让分类条吸顶）
 */
public class LocationScrollView extends ScrollView {
    /**
     * Holds at most one listener; setting another replaces it, and setting null stops the reports.
     */
    private OnScrollListener onScrollListener;

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    public LocationScrollView(Context context) {
        super(context);
    }

    public LocationScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocationScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // t is the new scrollY; the horizontal offset and the old values are not passed on.
            onScrollListener.onScroll(t);
        }
    }
}
