/*
 * Butter Knife binding for the job certification screen: the constructor looks up each annotated
 * view by id in the inflated layout and assigns it to the activity's fields, and unbind reverses
 * this by nulling them.
 */
package com.prisato.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisato.R;

public class CertificationProfessionActivity_ViewBinding<T extends CertificationProfessionActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CertificationProfessionActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is missing or the view
    // has another type, so the layout must contain all eight views.
    target.et_uniName = Utils.findRequiredViewAsType(source, R.id.et_uniName, "field 'et_uniName'", EditText.class);
    target.et_workName = Utils.findRequiredViewAsType(source, R.id.et_workName, "field 'et_workName'", EditText.class);
    target.et_otherInfo = Utils.findRequiredViewAsType(source, R.id.et_otherInfo, "field 'et_otherInfo'", EditText.class);
    target.rl_img = Utils.findRequiredViewAsType(source, R.id.rl_img, "field 'rl_img'", RelativeLayout.class);
    target.img_add = Utils.findRequiredViewAsType(source, R.id.img_add, "field 'img_add'", ImageView.class);
    target.tv_imageTip = Utils.findRequiredViewAsType(source, R.id.tv_imageTip, "field 'tv_imageTip'", TextView.class);
    target.img_info = Utils.findRequiredViewAsType(source, R.id.img_info, "field 'img_info'", ImageView.class);
    target.tv_sure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tv_sure'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_uniName = null;
    target.et_workName = null;
    target.et_otherInfo = null;
    target.rl_img = null;
    target.img_add = null;
    target.tv_imageTip = null;
    target.img_info = null;
    target.tv_sure = null;

    // Releasing target keeps this binding from holding on to the activity after unbind.
    this.target = null;
  }
}
