/*
 * Gets the shared TUIKit configuration, attaches a new custom-face configuration to it, and
 * returns that same object to the caller.
 */
package com.prisato.activity.helper;

import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.config.CustomFaceConfig;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

public class ConfigHelper {
    public ConfigHelper() {
    }

    public TUIKitConfigs getConfigs() {
        TUIKitConfigs configs = TUIKit.getConfigs();
        configs.setCustomFaceConfig(initCustomFaceConfig());
        return configs;
    }

    private CustomFaceConfig initCustomFaceConfig() {
        return new CustomFaceConfig();
    }
}
