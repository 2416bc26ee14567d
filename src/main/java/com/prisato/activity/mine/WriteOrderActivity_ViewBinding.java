/*
 * Binds the views of a WriteOrderActivity to its fields, using a root view, and clears them again
 * later. The constructor finds fifteen views by resource id and stores each in a field of the
 * target. unbind sets those same fields to null and then drops the target, so each binding can be
 * cleared only once.
 */
package com.prisato.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisato.R;

public class WriteOrderActivity_ViewBinding<T extends WriteOrderActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses a null here to mean the bindings are
   * already cleared.
   */
  protected T target;

  @UiThread
  public WriteOrderActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType fails if the id is absent from source or the view is
    // not of the given class, and puts the quoted field name in the error message.
    target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextView.class);
    target.et_num = Utils.findRequiredViewAsType(source, R.id.et_num, "field 'et_num'", EditText.class);
    target.et_contact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'et_contact'", EditText.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.tv_startTime = Utils.findRequiredViewAsType(source, R.id.tv_startTime, "field 'tv_startTime'", TextView.class);
    target.tv_endTime = Utils.findRequiredViewAsType(source, R.id.tv_endTime, "field 'tv_endTime'", TextView.class);
    target.rl_vip = Utils.findRequiredViewAsType(source, R.id.rl_vip, "field 'rl_vip'", RelativeLayout.class);
    target.tv_vip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'tv_vip'", TextView.class);
    target.tv_deduction = Utils.findRequiredViewAsType(source, R.id.tv_deduction, "field 'tv_deduction'", TextView.class);
    target.tv_totalPrice = Utils.findRequiredViewAsType(source, R.id.tv_totalPrice, "field 'tv_totalPrice'", TextView.class);
    target.tv_pay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tv_pay'", TextView.class);
    target.tv_numTip = Utils.findRequiredViewAsType(source, R.id.tv_numTip, "field 'tv_numTip'", TextView.class);
    target.tv_contactTip = Utils.findRequiredViewAsType(source, R.id.tv_contactTip, "field 'tv_contactTip'", TextView.class);
    // leave_line is looked up as a plain View, so no class check is made.
    target.leave_line = Utils.findRequiredView(source, R.id.leave_line, "field 'leave_line'");
    target.rl_leave = Utils.findRequiredViewAsType(source, R.id.rl_leave, "field 'rl_leave'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the target holds no references to the bound views.
    target.tv_description = null;
    target.et_num = null;
    target.et_contact = null;
    target.et_phone = null;
    target.tv_startTime = null;
    target.tv_endTime = null;
    target.rl_vip = null;
    target.tv_vip = null;
    target.tv_deduction = null;
    target.tv_totalPrice = null;
    target.tv_pay = null;
    target.tv_numTip = null;
    target.tv_contactTip = null;
    target.leave_line = null;
    target.rl_leave = null;

    // Cleared only after every field is nulled, so the guard above trips only once the bindings
    // are fully released.
    this.target = null;
  }
}
