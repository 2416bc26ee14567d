/*
 * Binds the close, disagree and agree views of a ShopAgreementActivity by id, then clears them
 * again; unbind nulls those three fields and the target, and throws IllegalStateException if
 * called a second time.
 */
package com.prisato.activity.publishResource;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisato.R;

public class ShopAgreementActivity_ViewBinding<T extends ShopAgreementActivity> implements Unbinder {
  /**
   * Null after unbind, which is what the guard in unbind checks.
   */
  protected T target;

  @UiThread
  public ShopAgreementActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A lookup fails when the id is missing or the view is not of the requested type.
    target.img_close = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'img_close'", ImageView.class);
    target.tv_disagree = Utils.findRequiredViewAsType(source, R.id.tv_disagree, "field 'tv_disagree'", TextView.class);
    target.tv_agree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'tv_agree'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img_close = null;
    target.tv_disagree = null;
    target.tv_agree = null;

    this.target = null;
  }
}
