// Stand-in for Tencent TUIKit's CustomFaceConfig: TUIKit is not served here; the app only
// creates an empty one (no custom face groups).
package com.tencent.qcloud.tim.uikit.config;

public class CustomFaceConfig {
    public CustomFaceConfig() {
    }
}
