// Stand-in for Tencent IM SDK's TIMConversationType: the IM SDK is not served here; only the
// one-to-one type the app uses is kept.
package com.tencent.imsdk;

public enum TIMConversationType {
    /**
     * Only C2C is kept; the IM SDK also names Group and System.
     */
    C2C
}
