// Stand-in for Tencent IM SDK's TIMCallBack: the IM SDK is not served here, so the callback
// interface the app implements is written from its callers.
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
