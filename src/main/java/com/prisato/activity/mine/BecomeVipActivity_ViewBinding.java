/*
 * Binds the VIP purchase screen's close button, menu grid and two buy buttons into
 * BecomeVipActivity's fields, and unbind sets them back to null. Each lookup is required, so a
 * missing id or a view of the wrong class throws when the binding is built.
 */
package com.prisato.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisato.R;

public class BecomeVipActivity_ViewBinding<T extends BecomeVipActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BecomeVipActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.img_close = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'img_close'", ImageView.class);
    target.gv_menu = Utils.findRequiredViewAsType(source, R.id.gv_menu, "field 'gv_menu'", GridView.class);
    target.tv_buy1 = Utils.findRequiredViewAsType(source, R.id.tv_buy1, "field 'tv_buy1'", TextView.class);
    target.tv_buy2 = Utils.findRequiredViewAsType(source, R.id.tv_buy2, "field 'tv_buy2'", TextView.class);
  }

  @Override
  @CallSuper
   public void unbind() {
    T target = this.target;
    // A second unbind finds target already cleared and throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img_close = null;
    target.gv_menu = null;
    target.tv_buy1 = null;
    target.tv_buy2 = null;

    this.target = null;
  }
}
