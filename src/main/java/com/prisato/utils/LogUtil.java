/*
 * Debug logging helpers that join their non-empty string arguments into one message; all five
 * level methods write it through Log.i, and only while the isDebug constant is true.
 */
package com.prisato.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * 日志
 */
public class LogUtil {

    /**
     * true  调试状态
     * false 发布状态
     */
    private static final boolean isDebug = true;

    /** 提示 */
    public static void i(String tag, String... args) {
        if (isDebug) Log.i(tag, getLog(tag, args));
    }
    /** 提示 */
    public static void d(String tag, String... args) {
        if (isDebug) Log.i(tag, getLog(tag, args));
    }
    /** 提示 */
    public static void v(String tag, String... args) {
        if (isDebug) Log.i(tag, getLog(tag, args));
    }
    /** 提示 */
    public static void w(String tag, String... args) {
        if (isDebug) Log.i(tag, getLog(tag, args));
    }
    /** 提示 */
    public static void e(String tag, String... args) {
        if (isDebug) Log.i(tag, getLog(tag, args));
    }

    private static String getLog(String tag, String... args) {
        StringBuilder sb = new StringBuilder();
        // Null and empty arguments are skipped and no separator is added, so i(tag, "a", null,
        // "b") logs "ab".
        for (String arg : args) if (!TextUtils.isEmpty(arg)) sb.append(arg);
        return sb.toString();
    }

}
