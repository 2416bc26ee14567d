/*
 * Binds six views of HomeImageListActivity, including the head bar, the goods RecyclerView and the
 * sort and location controls, and releases them on unbind. Every lookup is required and throws if
 * its id is absent. unbind nulls all six fields and the target, so a second call throws
 * IllegalStateException.
 */
package com.prisato.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisato.R;

public class HomeImageListActivity_ViewBinding<T extends HomeImageListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public HomeImageListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // wld_head_left_img is looked up without a class, so any View type fits the field. The other
    // five are checked against the class named in each call.
    target.wld_head_left_img = Utils.findRequiredView(source, R.id.wld_head_left_img, "field 'wld_head_left_img'");
    target.rv_goods = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'rv_goods'", RecyclerView.class);
    target.rl_head = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rl_head'", RelativeLayout.class);
    target.iv_arrow_sort = Utils.findRequiredViewAsType(source, R.id.iv_arrow_sort, "field 'iv_arrow_sort'", ImageView.class);
    target.tv_sort = Utils.findRequiredViewAsType(source, R.id.tv_sort, "field 'tv_sort'", TextView.class);
    target.tv_location = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tv_location'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.wld_head_left_img = null;
    target.rv_goods = null;
    target.rl_head = null;
    target.iv_arrow_sort = null;
    target.tv_sort = null;
    target.tv_location = null;

    this.target = null;
  }
}
