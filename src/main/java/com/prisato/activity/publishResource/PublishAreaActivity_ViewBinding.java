/*
 * Looks up fourteen views of PublishAreaActivity by id and stores them in its fields, then nulls
 * the same fourteen fields in unbind. The constructor and unbind list exactly the same fields, so
 * a field added to one has to be added to the other.
 */
package com.prisato.activity.publishResource;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisato.R;

public class PublishAreaActivity_ViewBinding<T extends PublishAreaActivity> implements Unbinder {
  protected T target;

  /**
   * Runs on the UI thread with source holding the inflated layout. Each lookup throws if its id is
   * missing or the view is not the declared type, so a layout change that drops or retypes one of
   * these ids fails here, when the binding is created.
   */
  @UiThread
  public PublishAreaActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
    target.img_delete = Utils.findRequiredViewAsType(source, R.id.img_delete, "field 'img_delete'", ImageView.class);
    target.tv_sure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tv_sure'", TextView.class);
    target.rl_head = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rl_head'", RelativeLayout.class);
    target.rl_chooseAddress = Utils.findRequiredViewAsType(source, R.id.rl_chooseAddress, "field 'rl_chooseAddress'", RelativeLayout.class);
    target.gv_resource = Utils.findRequiredViewAsType(source, R.id.gv_resource, "field 'gv_resource'", GridView.class);
    target.gv_star = Utils.findRequiredViewAsType(source, R.id.gv_star, "field 'gv_star'", GridView.class);
    target.img_add = Utils.findRequiredViewAsType(source, R.id.img_add, "field 'img_add'", ImageView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tv_city = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tv_city'", TextView.class);
    target.et_description = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'et_description'", EditText.class);
    target.ll_imgs = Utils.findRequiredViewAsType(source, R.id.ll_imgs, "field 'll_imgs'", LinearLayout.class);
    target.iv_to_circle = Utils.findRequiredViewAsType(source, R.id.iv_to_circle, "field 'iv_to_circle'", ImageView.class);
    target.tv_to_circle = Utils.findRequiredViewAsType(source, R.id.tv_to_circle, "field 'tv_to_circle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img_back = null;
    target.img_delete = null;
    target.tv_sure = null;
    target.rl_head = null;
    target.rl_chooseAddress = null;
    target.gv_resource = null;
    target.gv_star = null;
    target.img_add = null;
    target.tv_address = null;
    target.tv_city = null;
    target.et_description = null;
    target.ll_imgs = null;
    target.iv_to_circle = null;
    target.tv_to_circle = null;

    // Dropping the reference marks the binding as used up, so the activity is no longer held by
    // it.
    this.target = null;
  }
}
