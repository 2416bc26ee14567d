/*
 * Binds the phone, name and code inputs, the code button and the confirm button into the
 * pay-password verification screen, and releases them on unbind. Each view must exist in the
 * source layout with the type given. Unbind clears every field and then the target, so it works
 * only once.
 */
package com.prisato.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisato.R;

public class GetVerifyCodeForPayPasswordActivity_ViewBinding<T extends GetVerifyCodeForPayPasswordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GetVerifyCodeForPayPasswordActivity_ViewBinding(T target, View source) {
    this.target = target;

    // et_phone is looked up as a TextView, not as an EditText like the two fields after it.
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", TextView.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.et_verifyCode = Utils.findRequiredViewAsType(source, R.id.et_verifyCode, "field 'et_verifyCode'", EditText.class);
    target.tv_verifyCode = Utils.findRequiredViewAsType(source, R.id.tv_verifyCode, "field 'tv_verifyCode'", TextView.class);
    target.tv_sure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tv_sure'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind because the target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_phone = null;
    target.et_name = null;
    target.et_verifyCode = null;
    target.tv_verifyCode = null;
    target.tv_sure = null;

    this.target = null;
  }
}
