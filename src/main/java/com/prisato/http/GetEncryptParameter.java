/*
 * Appends the app version and client resource pairs to data, takes the current time, and computes
 * Token from the key, the extended data and the time. All results live in static fields, so each
 * new instance overwrites what earlier ones set; callers copy Token and time right after
 * constructing.
 */
package com.prisato.http;

import android.content.Context;

import com.prisato.R;

public class GetEncryptParameter {
    Context mContext = null;
    public static String mData;
    public static String time;
    public static String Token;

    public GetEncryptParameter(String data, Context context) {
        //追加版本和客户端参数
        StringBuffer sBuffer = new StringBuffer(data);
        sBuffer.append(context.getResources().getString(R.string.app_version)).append(context.getResources().getString(R.string.app_version_value));
        sBuffer.append(context.getResources().getString(R.string.app_client)).append(context.getResources().getString(R.string.app_client_value));
        mData = sBuffer.toString();

        /**
         * 获得时间，用于计算token
         */
        time = ParametersUtils.GetCurTime();
        mContext = context;
        // Built only for its side effect of setting Configuration.mKey, which the token line then
        // reads.
        Configuration mConfigInit = new Configuration(mContext);
        sBuffer = new StringBuffer(data);

        Token = ParametersUtils.getTokenKey(Configuration.mKey, mData, time);
    }

}
