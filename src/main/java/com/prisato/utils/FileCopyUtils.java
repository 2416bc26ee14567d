/*
 * Writes a bitmap to a file, first creating any missing parent folders and picking the encoding
 * from the file name.
 */
package com.prisato.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件保存
 */
public class FileCopyUtils {

    /**
     * 把图片写到文件里（.png 存 PNG，其他存 JPEG），写失败只打印异常
     */
    public static void saveMyBitmap(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // Creates every missing ancestor directory so that the output stream can be opened.
            parent.mkdirs();
        }
        // The check ignores case, so "A.PNG" is saved as PNG; any other name, including ".jpg" or
        // no extension at all, gets JPEG.
        Bitmap.CompressFormat format = file.getName().toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG quality; PNG is lossless and ignores the quality
            // value.
            bitmap.compress(format, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file handle even when writing or flushing threw.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
