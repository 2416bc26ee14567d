/*
 * Single helper that enlarges a child view's touch area through its parent's TouchDelegate.
 */
package com.prisato.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * 控件工具
 */
public class ViewUtils {

    /**
     * 把 view 的点击范围向四周各扩大 expandPx 像素（交给父控件的 TouchDelegate，等布局完成后再算）
     */
    public static void setTouchDelegate(final View view, final int expandPx) {
        final View parent = (View) view.getParent();
        // Without a parent there is nothing to delegate to, so the call just returns.
        if (parent == null) {
            return;
        }
        // Posting defers reading the hit rect until after pending layout, when the view has its
        // real bounds.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                view.getHitRect(rect);
                rect.left -= expandPx;
                rect.top -= expandPx;
                rect.right += expandPx;
                rect.bottom += expandPx;
                // A parent holds only one TouchDelegate, so a second call for another child of the
                // same parent replaces the first.
                parent.setTouchDelegate(new TouchDelegate(rect, view));
            }
        });
    }
}
