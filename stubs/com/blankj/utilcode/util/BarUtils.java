// Stand-in for blankj utilcode's BarUtils (older static API): the served 1.30.7 needs androidx,
// so the status bar height the app reads is written here.
package com.blankj.utilcode.util;

import android.content.res.Resources;

public final class BarUtils {

    private BarUtils() {
    }

    /** The system's status bar height in px (0 if the system names none). */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId == 0 ? 0 : resources.getDimensionPixelSize(resourceId);
    }
}
