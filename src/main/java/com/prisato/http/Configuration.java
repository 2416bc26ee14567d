/*
 * Loads the signing key from string resources into static mKey on each construction.
 */
package com.prisato.http;

import android.content.Context;

import com.prisato.R;

public class Configuration {
    Context mContext;
    public static String mKey;

    public Configuration(Context context) {
        mContext = context;
        mKey = mContext.getString(R.string.str_url_sign_key);
    }
}
