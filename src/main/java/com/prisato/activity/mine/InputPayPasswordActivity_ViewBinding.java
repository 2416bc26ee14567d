/*
 * Binds the views of InputPayPasswordActivity's layout to that activity's fields through
 * ButterKnife. The constructor looks up each id in the given root view and stores the cast view on
 * the target. unbind later nulls the same seven fields and drops the target. So the binding must
 * be built after the layout is inflated, and it can be unbound only once.
 */
package com.prisato.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisato.R;

public class InputPayPasswordActivity_ViewBinding<T extends InputPayPasswordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public InputPayPasswordActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup needs the id to be present in source with the stated view type. The quoted field
    // name is what the error reports when it is not.
    target.gv_password = Utils.findRequiredViewAsType(source, R.id.gv_password, "field 'gv_password'", GridView.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.tv_forgetPassword = Utils.findRequiredViewAsType(source, R.id.tv_forgetPassword, "field 'tv_forgetPassword'", TextView.class);
    target.tv_sure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tv_sure'", TextView.class);
    target.img_close = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'img_close'", ImageView.class);
    target.ll_balance = Utils.findRequiredViewAsType(source, R.id.ll_balance, "field 'll_balance'", LinearLayout.class);
    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target marks a binding that was already unbound, so a second unbind fails here
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.gv_password = null;
    target.et_password = null;
    target.tv_forgetPassword = null;
    target.tv_sure = null;
    target.img_close = null;
    target.ll_balance = null;
    target.tv_balance = null;

    this.target = null;
  }
}
