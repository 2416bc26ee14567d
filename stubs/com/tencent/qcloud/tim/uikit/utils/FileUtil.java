// Stand-in for Tencent TUIKit's FileUtil: TUIKit is not served here; initPath creates the
// media folders TUIKit keeps under external storage, as the real one does.
package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.os.Environment;

import com.tencent.qcloud.tim.uikit.TUIKit;

import java.io.File;

public class FileUtil {

    private static final String[] DIRS = {
            "record/download", "video/download", "image/download", "media", "file/download"
    };

    /**
     * Creates &lt;external storage&gt;/&lt;package&gt;/{record,video,image,media,file}/...; does nothing
     * before TUIKit.init, as there is no package to name the folder after.
     */
    public static void initPath() {
        Context context = TUIKit.getAppContext();
        if (context == null) {
            return;
        }
        File appDir = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
        for (String dir : DIRS) {
            File f = new File(appDir, dir);
            if (!f.exists()) {
                f.mkdirs();
            }
        }
    }
}
