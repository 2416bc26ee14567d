/*
 * Encodes a bitmap to an in-memory JPEG at quality 90, optionally recycling it afterwards.
 */
package com.prisato.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 图片转字节（微信分享缩略图）
 */
public class StreamUtils {

    public static byte[] bmpToByteArray(Bitmap bmp) {
        return bmpToByteArray(bmp, false);
    }

    /**
     * JPEG 编码；needRecycle 为 true 时编码后回收 bmp
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 90, output);
        // Recycling comes only after compress, which still reads the pixels; once needRecycle is
        // true the caller must not use bmp again.
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
