// Stand-in for Tencent IM SDK's TIMFriendshipManager: the IM SDK is not served here, so the own
// profile is kept in memory and every change is answered as a success on the main thread.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class TIMFriendshipManager {

    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    private final HashMap<String, Object> selfProfile = new HashMap<>();

    private TIMFriendshipManager() {
    }

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    /**
     * Stores the given profile fields (e.g. "Tag_Profile_IM_Nick") and answers onSuccess.
     */
    public void modifySelfProfile(HashMap<String, Object> profileMap, final TIMCallBack callBack) {
        synchronized (selfProfile) {
            selfProfile.putAll(profileMap);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }
        });
    }
}
