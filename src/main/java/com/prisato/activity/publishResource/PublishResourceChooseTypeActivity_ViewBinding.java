/*
 * Binds four views of PublishResourceChooseTypeActivity (the menu grid, the close icon, the
 * confirm text and the tip text) to its fields, and sets them back to null in unbind. A missing or
 * mistyped id throws during construction.
 */
package com.prisato.activity.publishResource;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisato.R;

public class PublishResourceChooseTypeActivity_ViewBinding<T extends PublishResourceChooseTypeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PublishResourceChooseTypeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.gv_menu = Utils.findRequiredViewAsType(source, R.id.gv_menu, "field 'gv_menu'", GridView.class);
    target.img_close = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'img_close'", ImageView.class);
    target.tv_sure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tv_sure'", TextView.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gv_menu = null;
    target.img_close = null;
    target.tv_sure = null;
    target.tv_tip = null;

    this.target = null;
  }
}
