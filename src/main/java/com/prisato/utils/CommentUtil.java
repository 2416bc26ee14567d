/*
 * Single helper resolving the status bar height by name from the android package's dimension
 * resources.
 */
package com.prisato.utils;

import android.content.Context;

/**
 * 系统尺寸
 */
public class CommentUtil {

    /**
     * 状态栏高度（像素），取不到时为 0
     */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 for an unknown name, hence the resId > 0 check.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
