// Stand-in for Tencent TUIKit's TUIKitConfigs: TUIKit is not served here; it holds the face
// config the app sets.
package com.tencent.qcloud.tim.uikit.config;

public class TUIKitConfigs {

    private CustomFaceConfig customFaceConfig;

    public TUIKitConfigs setCustomFaceConfig(CustomFaceConfig customFaceConfig) {
        this.customFaceConfig = customFaceConfig;
        return this;
    }
}
