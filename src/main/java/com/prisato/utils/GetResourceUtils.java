/*
 * Resolves a drawable id from its name in the app's own package; the result is 0 when no drawable
 * has that name.
 */
package com.prisato.utils;

import android.content.Context;

/**
 * 按名字取资源 id
 */
public class GetResourceUtils {
    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
