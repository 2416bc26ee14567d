// Stand-in for Tencent TUIKit's entry class: the IM SDK and TUIKit are not served here, so init
// keeps the context and configs and login answers onSuccess on the main thread.
package com.tencent.qcloud.tim.uikit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

public class TUIKit {

    private static Context sAppContext;
    private static TUIKitConfigs sConfigs;

    public static synchronized void init(Context context, int sdkAppId, TUIKitConfigs configs) {
        // The sdkAppId is ignored; the real init starts the IM SDK with it.
        sAppContext = context.getApplicationContext();
        sConfigs = configs;
    }

    /**
     * The shared configuration; the same object on every call, created on first use.
     */
    public static synchronized TUIKitConfigs getConfigs() {
        if (sConfigs == null) {
            sConfigs = new TUIKitConfigs();
        }
        return sConfigs;
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static void login(String userId, String userSig, final IUIKitCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onSuccess(null);
                }
            }
        });
    }
}
