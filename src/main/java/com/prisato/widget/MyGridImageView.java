/*
 * ImageView whose height, once a drawable is set, is forced to its width divided by imageScale
 * (2), e.g. width 600px gives height 300px; without a drawable it measures normally.
 */
package com.prisato.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class MyGridImageView extends ImageView {

    int imageScale = 2;

    public MyGridImageView(Context context) {
        super(context);
    }

    public MyGridImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        if (d != null) {
            int widthSize= MeasureSpec.getSize(widthMeasureSpec);
            // EXACTLY fixes the height whatever the parent's height spec was; the cast truncates,
            // e.g. 601 / 2f = 300.5 gives 300.
            heightMeasureSpec= MeasureSpec.makeMeasureSpec((int) (widthSize/(float) imageScale),MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
