// Stand-in for Tencent TUIKit's IUIKitCallBack: TUIKit is not served here, so the callback
// interface the app implements is written from its callers.
package com.tencent.qcloud.tim.uikit.base;

public interface IUIKitCallBack {
    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
