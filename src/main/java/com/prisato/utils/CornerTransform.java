/*
 * Glide Transformation that draws the source into a pooled or new ARGB_8888 bitmap of the
 * requested size through a scaled, centred shader, clipped by a rounded rectangle. Corners flagged
 * by setExceptCorner are then painted over with plain squares from the same shader, so they stay
 * square. getId folds the radius and all four flags into the cache key, so the flags should be set
 * before Glide uses the transform.
 */
package com.prisato.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * Glide 圆角：图片居中裁剪到目标大小后切圆角，setExceptCorner 指定的角保持直角
 */
public class CornerTransform implements Transformation<Bitmap> {

    private final BitmapPool mBitmapPool;
    private final float radius;
    /**
     * The flags default to false, so every corner is rounded unless setExceptCorner changes it.
     */
    private boolean exceptLeftTop;
    private boolean exceptRightTop;
    private boolean exceptLeftBottom;
    private boolean exceptRightBottom;

    /**
     * @param radius 圆角半径（像素）
     */
    public CornerTransform(Context context, float radius) {
        this.mBitmapPool = Glide.get(context).getBitmapPool();
        this.radius = radius;
    }

    /**
     * 为 true 的角不切圆角
     */
    public void setExceptCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        this.exceptLeftTop = leftTop;
        this.exceptRightTop = rightTop;
        this.exceptLeftBottom = leftBottom;
        this.exceptRightBottom = rightBottom;
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        // A non-positive requested size falls back to the source bitmap's own dimension.
        int width = outWidth > 0 ? outWidth : source.getWidth();
        int height = outHeight > 0 ? outHeight : source.getHeight();

        // Reuses a pooled bitmap of exactly this size and config when one exists; otherwise a new
        // one is allocated.
        Bitmap result = mBitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        // 居中裁剪：按较大的缩放比铺满目标，再居中
        float scale = Math.max(width / (float) source.getWidth(), height / (float) source.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // E.g. a 200x100 source into 100x100 gives scale = max(0.5, 1) = 1 and an x shift of (100
        // - 200) / 2 = -50, so the middle 100 columns show.
        matrix.postTranslate((width - source.getWidth() * scale) / 2f, (height - source.getHeight() * scale) / 2f);
        // CLAMP only repeats edge pixels, and after centre-crop scaling the image covers the whole
        // target, so clamped edges fall outside the drawn area.
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);

        Canvas canvas = new Canvas(result);
        // Draws the image clipped to a rectangle whose corners are arcs of the given radius.
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // 不要圆角的角补回直角
        if (exceptLeftTop) {
            // Each square is radius by radius in its corner and is filled from the same shader, so
            // it repaints exactly the image pixels that the arc cut off.
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (exceptRightTop) {
            canvas.drawRect(width - radius, 0, width, radius, paint);
        }
        if (exceptLeftBottom) {
            canvas.drawRect(0, height - radius, radius, height, paint);
        }
        if (exceptRightBottom) {
            canvas.drawRect(width - radius, height - radius, width, height, paint);
        }
        // Wrapping with the pool lets Glide return the bitmap to that pool when the resource is
        // released.
        return BitmapResource.obtain(result, mBitmapPool);
    }

    @Override
    public String getId() {
        // Transforms with a different radius or different flags must produce different ids, or
        // Glide's cache could hand back a bitmap drawn with the wrong corners.
        return getClass().getName() + radius + exceptLeftTop + exceptRightTop + exceptLeftBottom + exceptRightBottom;
    }
}
