/*
 * A modal loading indicator. Constructing it already shows the dialog with a still image; show()
 * adds a rotation, and dismiss() stops the rotation and hides the dialog. The back key cancels it,
 * but a touch outside does not.
 */
package com.prisato.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.prisato.R;

public class PostLoadingDialog {
    Context mContext;
    Dialog mDia;
    View mView;
    Animation mAnim;
    ImageView mPic;

    public boolean isShow() {
        // Reflects the dialog's own showing state, so it is true right after construction.
        return mDia.isShowing();
    }

    public PostLoadingDialog(Context c) {
        mContext = c;
        Init();
    }


    /**
     * 初始化
     */
    private void Init() {
        //包装布局
        mDia = new AlertDialog.Builder(mContext, R.style.loadingDialog).create();
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_loading_post, null);
        // The dialog is shown before setContentView because an AlertDialog builds its own layout
        // when first shown, which would replace a view set earlier.
        mDia.show();
        mDia.setContentView(mView);
        mDia.setCancelable(true);
        mDia.setCanceledOnTouchOutside(false);
        mPic = mView.findViewById(R.id.image_loading_get);
        mPic.setImageResource(R.drawable.loading_circle);
    }


    private Animation rotateAnimation;

    /**
     * 显示加载中Dialog
     */
    public void show() {
        // A fresh animation is loaded on each call and kept in the field so dismiss can cancel it.
        rotateAnimation =
                AnimationUtils.loadAnimation(mContext, R.anim.post_dialog);
        // The linear interpolator turns the image at constant speed instead of easing in and out.
        LinearInterpolator interpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(interpolator);
        mPic.setAnimation(rotateAnimation);
        rotateAnimation.start();
        mDia.show();
    }


    /**
     * 加载完成 gone
     */
    public void dismiss() {
        // the dialog is already shown by Init(), so show() may never have run
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
        mDia.dismiss();
    }


}
