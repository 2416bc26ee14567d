// Stand-in for blankj utilcode's ToastUtils (older static API): the served 1.30.7 needs androidx and
// has no static setGravity, so the static toast calls the app makes are written here.
package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {

    private static int sGravity = -1;
    private static int sXOffset = -1;
    private static int sYOffset = -1;
    private static Toast sToast;

    private ToastUtils() {
    }

    /** Position of the toasts shown from now on; (-1, -1, -1) restores the system default. */
    public static void setGravity(int gravity, int xOffset, int yOffset) {
        sGravity = gravity;
        sXOffset = xOffset;
        sYOffset = yOffset;
    }

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    /**
     * Shows on the main thread with the position set when called, replacing the toast shown
     * before.
     */
    private static void show(final CharSequence text, final int duration) {
        final int gravity = sGravity;
        final int xOffset = sXOffset;
        final int yOffset = sYOffset;
        Runnable showIt = new Runnable() {
            @Override
            public void run() {
                if (sToast != null) {
                    sToast.cancel();
                }
                sToast = Toast.makeText(Utils.getApp(), text, duration);
                if (gravity != -1 || xOffset != -1 || yOffset != -1) {
                    sToast.setGravity(gravity, xOffset, yOffset);
                }
                sToast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showIt.run();
        } else {
            new Handler(Looper.getMainLooper()).post(showIt);
        }
    }
}
