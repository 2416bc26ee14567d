/*
 * Builds a signed GET request. The constructor joins each parameter's key and value, in insertion
 * order, into data. generateUrl signs data with GetEncryptParameter, adds token and time to the
 * same map, and has UrlDecorator append every entry to the relative URL.
 */
package com.prisato.http;

import android.content.Context;

import java.util.LinkedHashMap;

public class BaseGetReq extends BaseReq {

    private final String mURL;
    private final Class<? extends BaseRes> mResClass;
    private final Context mContext;
    LinkedHashMap<String, String> mMapParameter;
    String data = "";
    String Token;
    String time;

    public BaseGetReq(Context context, LinkedHashMap<String, String> getParams, String relativeURL, Class<? extends BaseRes> res_class, Object obj) {

        mMapParameter = getParams;

        if(mMapParameter==null) {
            mMapParameter = new LinkedHashMap<String, String>();
        }

        mContext = context;
        this.mURL = relativeURL;
        this.mResClass = res_class;
        // For example, status "1" and next "" give data "status1next"; a null value becomes ""
        // first, so only its key is signed.
        for (String key : mMapParameter.keySet()) {
            if (mMapParameter.get(key) == null) mMapParameter.put(key, "");//null值按空字符串参与签名
            data += key + mMapParameter.get(key);
        }
        super.setTag(obj);

    }

    public BaseGetReq(Context context, LinkedHashMap<String, String> getParams, String relativeURL, Class<? extends BaseRes> res_class) {
        this(context, getParams, relativeURL, res_class, null);
    }

    @Override
    public String generateUrl() {
        GetEncryptParameter en = new GetEncryptParameter(data, mContext);
        Token = en.Token;
        time = en.time;
        // token and time are added after data was built, so they are sent but not part of the
        // signed string; calling generateUrl again overwrites them.
        mMapParameter.put("token", Token);
        mMapParameter.put("time", time);
        UrlDecorator mUrlDecorator = new UrlDecorator();
        return mUrlDecorator.add(mMapParameter, this.mURL);
    }

    @Override
    public Class<? extends BaseRes> getResClass() {
        return this.mResClass;
    }
}
