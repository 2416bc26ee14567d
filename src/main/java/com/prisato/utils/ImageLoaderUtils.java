/*
 * Loads image URLs into ImageViews through Glide, with each helper fixing one mix of placeholder,
 * error image, crop and corner or circle transform. The shared defaults LOADING, ERROR and
 * ERROR_IMAGES are read at call time. The flag-taking overloads delegate to simpler ones, and
 * which error image results depends on whether Java resolves the Activity or the Context overload.
 */
package com.prisato.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prisato.R;

/**
 * Glide图片加载
 */
public class ImageLoaderUtils {

    /** 设置默认与失败图片 */
    public static int LOADING = R.drawable.head_photo_default;
    /**
     * These defaults are not final, so reassigning one changes every later load that reads it;
     * ERROR is a color resource, so it shows as a flat fill.
     */
    public static int ERROR = R.color.gray_bg_color;

    // 圆形ImageView失败与默认使用一张图
    public static int[] ERROR_IMAGES = new int[]{R.drawable.head_photo_default};

    /** 直接加载图片，不设默认与失败图片 */
    public static void load(Context context, String url, ImageView imageView)
    {
        // No placeholder or error drawable is set here, unlike the Activity overload.
        Glide.with(context).load(url).into(imageView);
    }

    /** 加载图片, 四角圆角, 失败时使用默认图片 */
    public static void loadWithOutDefaultColor(Context context, String url, ImageView imageView) {
        // The radius is 4 dp converted to pixels; with all except flags false, all four corners
        // get rounded.
        CornerTransform cornerTransform = new CornerTransform(context,
                DensityUtil.dip2px(context, 4));
        //设置哪个角不需要进行圆角弧度切割
        cornerTransform.setExceptCorner(false, false, false, false);
        // The memory cache is skipped, but DiskCacheStrategy.ALL keeps both source and transformed
        // results on disk, so repeat loads avoid the network.
        Glide.with(context)
                .load(url)
                .asBitmap()
                .error(R.drawable.icon_homepage_line_default)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(cornerTransform)
                .into(imageView);
    }

    /** 加载圆角图片，左侧角不做圆角 */
    public static void loadWithOutLeftCorner(Context context, String url, ImageView imageView) {
        // Same as the four-corner variant, but with a 10 dp radius and the first except flag set.
        CornerTransform cornerTransform = new CornerTransform(context,
                DensityUtil.dip2px(context, 10));
        //设置哪个角不需要进行圆角弧度切割
        cornerTransform.setExceptCorner(true, false, false, false);
        // Both caches are off, so every call fetches the URL again.
        Glide.with(context)
                .load(url)
                .asBitmap()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(cornerTransform)
                .into(imageView);
    }

    /** 加载圆角图片，右侧角不做圆角 */
    public static void loadWithOutRightCorner(Context context, String url, ImageView imageView) {
        CornerTransform cornerTransform = new CornerTransform(context,
                DensityUtil.dip2px(context, 10));
        //设置哪个角不需要进行圆角弧度切割
        cornerTransform.setExceptCorner(false, true, false, false);
        Glide.with(context)
                .load(url)
                .asBitmap()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(cornerTransform)
                .into(imageView);
    }

    /** 加载图片并居中裁剪，加载中与失败均使用灰色背景 */
    public static void loadCenterCrop(Context context, String url, ImageView imageView) {
        // Gray is both the placeholder and, through ERROR, the failure image, so loading and
        // failure look the same.
        Glide.with(context).load(url).placeholder(R.color.gray_bg_color).centerCrop().error(ERROR).into(imageView);
    }

    public static void load(Activity activity, String url, ImageView imageView) {
        // Whenever the argument's static type is Activity, this overload is chosen over the
        // Context one, so failures show icon_homepage_line_default.
        Glide.with(activity).load(url).error(R.drawable.icon_homepage_line_default).into(imageView);
    }

    /**
     * 加载图片
     * @param context 上下文实例
     * @param url 图片地址
     * @param imageView 图片控件
     * @param isError 是否使用失败图片
     */
    public static void load(Context context, String url, ImageView imageView, boolean isError){
        if(isError){
            Glide.with(context).load(url).error(ERROR).into(imageView);
        }else {
            load(context, url, imageView);
        }
    }

    /**
     * 加载图片
     * @param activity activity实例
     * @param url 图片地址
     * @param imageView 图片控件
     * @param isError 是否使用失败图片
     * @param isLoading 是否使用默认图片
     */
    public static void load(Activity activity, String url, ImageView imageView, boolean isError, boolean isLoading) {
        if(isError && isLoading){
            Glide.with(activity).load(url).placeholder(LOADING).error(ERROR).into(imageView);
        }else if (isError){
            // With only isError set, the boolean argument makes this call resolve to the Context
            // overload, so it gets ERROR without a placeholder.
            load(activity, url, imageView, isError);
        }else if (isLoading){
            Glide.with(activity).load(url).placeholder(LOADING).into(imageView);
        }else {
            // With neither flag set, the call resolves to the Activity overload, so failures still
            // show icon_homepage_line_default.
            load(activity, url, imageView);
        }
    }

    /**
     * 使用圆形加载图片, centerCrop与GlideCircleTransform的结合
     * @param context 上下文实例
     * @param imageView 图片控件
     * @param url 图片地址
     */
    public static void setCircleImageBitmap(Context context, ImageView imageView, String url) {
        // ERROR_IMAGES[0] is both the placeholder and the error image, so the default shows until
        // a load succeeds.
        Glide.with(context)
                .load(url)
                .centerCrop()
                .error(ERROR_IMAGES[0])
                .placeholder(ERROR_IMAGES[0])
                .transform(new GlideCircleTransform(context))
                .into(imageView);
    }

    /** 使用圆形加载图片，加载中使用默认背景颜色，失败使用默认头像 */
    public static void setCircleImageBitmapMineHeader(Context context, ImageView imageView, String url) {
        // Unlike setCircleImageBitmap, the gray ERROR color is the placeholder, and only a failure
        // shows head_photo_default.
        Glide.with(context).load(url).centerCrop()
                .error(ERROR_IMAGES[0])
                .placeholder(ERROR)
                .transform(new GlideCircleTransform(context)).into(imageView);
    }
}
