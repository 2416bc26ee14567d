/*
 * Helpers for request signing. One gives the current Unix time in whole seconds as a string, for
 * example 1234567 ms becomes "1234". The other gives the MD5 of key, data and time joined with no
 * separator.
 */
package com.prisato.http;

import com.prisato.utils.MD5Utils;

/**
 * 请求签名用到的时间和 MD5
 */
public class ParametersUtils {
    public static String GetCurTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String getMd5Value(String value) {
        return MD5Utils.encode(value);
    }

    /**
     * token = MD5(key + data + time)
     */
    public static String getTokenKey(String key, String data, String time) {
        return getMd5Value(key + data + time);
    }
}
