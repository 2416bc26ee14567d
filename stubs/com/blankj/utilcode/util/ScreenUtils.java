// Stand-in for blankj utilcode's ScreenUtils (older static API): the served 1.30.7 needs androidx,
// so the screen size the app reads is written here.
package com.blankj.utilcode.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** Screen width in px. */
    public static int getScreenWidth() {
        return screenSize().x;
    }

    /** Screen height in px. */
    public static int getScreenHeight() {
        return screenSize().y;
    }

    private static Point screenSize() {
        // A null WindowManager throws here; utilcode returns -1.
        WindowManager wm = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getRealSize(point);
        return point;
    }
}
