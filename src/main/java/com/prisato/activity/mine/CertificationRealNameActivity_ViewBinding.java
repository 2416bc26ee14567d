/*
 * Butter Knife binding for the real-name screen: the constructor finds each view by id and writes
 * it into the activity's fields, and unbind sets them back to null.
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

public class CertificationRealNameActivity_ViewBinding<T extends CertificationRealNameActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CertificationRealNameActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Field names differ from the ids: et_realName, et_cardNo and et_phone read the views with ids
    // et_uniName, et_workName and et_otherInfo, and the quoted text names the field in the
    // exception thrown when a view is missing or of the wrong type.
    target.et_realName = Utils.findRequiredViewAsType(source, R.id.et_uniName, "field 'et_realName'", EditText.class);
    target.et_cardNo = Utils.findRequiredViewAsType(source, R.id.et_workName, "field 'et_cardNo'", EditText.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_otherInfo, "field 'et_phone'", EditText.class);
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
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_realName = null;
    target.et_cardNo = null;
    target.et_phone = null;
    target.rl_img = null;
    target.img_add = null;
    target.tv_imageTip = null;
    target.img_info = null;
    target.tv_sure = null;

    // Dropping target stops the binding from keeping the activity reachable.
    this.target = null;
  }
}
