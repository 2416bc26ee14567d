/*
 * Reads and writes string values in one private SharedPreferences file named by
 * ConstantsPool.MY_LOCAL_SP, which both methods open.
 */
package com.prisato.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.prisato.base.ConstantsPool;

/**
 * SharePreference 工具类
 */
public class SPUtils {

    /**
     * 读取本地String类型的SharePreference值
     */
    public static String getStringSpValue(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ConstantsPool.MY_LOCAL_SP, Context.MODE_PRIVATE);
        // Returns null when the key has never been saved.
        return sharedPreferences.getString(key, null);
    }

    /**
     * 保存本地String类型的SharePreference值
     */
    public static void saveStringSpValue(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ConstantsPool.MY_LOCAL_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // commit() writes synchronously before returning, so a read right after sees the value;
        // its boolean result is ignored.
        editor.commit();
    }
}
