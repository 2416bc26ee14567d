/*
 * Wraps a cancelable loading dialog that shows an animated image. Constructing it already puts it
 * on screen, and show, dismiss and isShow all act on that one dialog.
 */
package com.prisato.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;

import com.prisato.R;

import pl.droidsonroids.gif.GifImageView;

public class GetLoadingDialog
{
	Context		mContext;
	Dialog		mDia;
	View		mView;
	GifImageView mPic;
	Animation   mAnim;
	
	public boolean isShow()
	{
		return mDia.isShowing();
	}
	
	public GetLoadingDialog(Context c)
	{	
		mContext = c;
		Init();
	}

	private void Init()
	{
		mDia = new AlertDialog.Builder(mContext,R.style.loadingDialog).create();
		mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_loading_get, null);

		// The dialog is shown before its content view is set, so the constructor returns with it
		// visible. Back can cancel it, but a touch outside cannot.
		mDia.show();
		mDia.setContentView(mView);
		mDia.setCancelable(true);		
		mDia.setCanceledOnTouchOutside(false);	
		mPic=mView.findViewById(R.id.image_loading_get);

		// If the image fails to load, the error is logged and the dialog stays up without it.
		try {
			mPic.setImageResource(R.drawable.load_bee);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void show()
	{
		mDia.show();
	}
	
	public void dismiss()
	{
		mDia.dismiss();
		
	}
	
	
	
}
