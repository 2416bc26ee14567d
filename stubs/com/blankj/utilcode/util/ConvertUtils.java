// Stand-in for blankj utilcode's ConvertUtils (older static API): the served 1.30.7 needs
// androidx, so the dp conversion the app calls is written here.
package com.blankj.utilcode.util;

import android.content.res.Resources;

public final class ConvertUtils {

    private ConvertUtils() {
    }

    public static int dp2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
