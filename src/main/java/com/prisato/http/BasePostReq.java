/*
 * Builds a signed POST request whose parameters travel in the body, while only token and time go
 * into the URL query. data stays empty, so the token covers only the version and client strings
 * that GetEncryptParameter appends, together with the time.
 */
package com.prisato.http;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class BasePostReq extends BaseReq {

    private final String mURL;
    private final Class<? extends BaseRes> mResClass;
    private final Context mContext;
    LinkedHashMap<String, String> mMapParameter;
    String data = "";
    String Token;
    String time;

    public BasePostReq(Context context, LinkedHashMap<String, String> map, String relativeURL, Class<? extends BaseRes> res_class, Object obj) {

        mMapParameter = map;

        if(mMapParameter==null) {
            mMapParameter = new LinkedHashMap<String, String>();
        }

        mContext = context;
        this.mURL = relativeURL;
        this.mResClass = res_class;
        for (String key : mMapParameter.keySet()) {
            // Null values become "" so every field in the body has a string value.
            if (mMapParameter.get(key) == null) mMapParameter.put(key, "");
        }
        super.setTag(obj);

    }

    public BasePostReq(Context context, LinkedHashMap<String, String> map, String relativeURL, Class<? extends BaseRes> res_class) {
        this(context, map, relativeURL, res_class, null);
    }

    @Override
    public String generateUrl() {

        GetEncryptParameter en = new GetEncryptParameter(data, mContext);
        Token = en.Token;
        time = en.time;
        LinkedHashMap<String, String> hm = new LinkedHashMap<>();
        hm.put("token", Token);
        hm.put("time", time);

        UrlDecorator mUrlDecorator = new UrlDecorator();
        return mUrlDecorator.add(hm, this.mURL);
    }

    @Override
    public LinkedHashMap<String, String> getPostParams() {
        // getPostParams and getStringParts return the same map, so the form body and any multipart
        // string parts carry identical fields.
        return mMapParameter;
    }

    @Override
    public Map<String, String> getStringParts() {
        return mMapParameter;
    }

    @Override
    public Class<? extends BaseRes> getResClass() {
        return this.mResClass;
    }
}
