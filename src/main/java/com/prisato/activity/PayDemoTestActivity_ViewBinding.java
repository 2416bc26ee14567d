/*
 * Binds and releases the four view fields of PayDemoTestActivity. The constructor finds each view
 * by id in source, as its required type, and assigns it to the target; unbind clears them again.
 */
package com.prisato.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisato.R;

public class PayDemoTestActivity_ViewBinding<T extends PayDemoTestActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PayDemoTestActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.et_shopId = Utils.findRequiredViewAsType(source, R.id.et_shopId, "field 'et_shopId'", EditText.class);
    target.et_shopNum = Utils.findRequiredViewAsType(source, R.id.et_shopNum, "field 'et_shopNum'", EditText.class);
    target.tv_aliPay = Utils.findRequiredViewAsType(source, R.id.tv_aliPay, "field 'tv_aliPay'", TextView.class);
    target.tv_weixinPay = Utils.findRequiredViewAsType(source, R.id.tv_weixinPay, "field 'tv_weixinPay'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_shopId = null;
    target.et_shopNum = null;
    target.tv_aliPay = null;
    target.tv_weixinPay = null;

    this.target = null;
  }
}
