/*
 * Signs the raw data with the key and current time, without the version and client values. Results
 * go into static fields shared by every instance.
 */
package com.prisato.http;

import android.content.Context;

public class GetH5EncryptParameter {
    Context mContext = null;
    public static String mData;
    public static String time;
    public static String Token;

    public GetH5EncryptParameter(String data,Context context){
        mData = data;
        time = ParametersUtils.GetCurTime();
        mContext = context;
        Configuration mConfigInit = new Configuration(mContext);
        Token = ParametersUtils.getTokenKey(Configuration.mKey, mData, time);
    }

}
