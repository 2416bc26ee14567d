/*
 * Fills the five view fields of a MyCollectActivity from the given root view by id when
 * constructed, and sets them back to null on unbind. Each lookup requires the view to exist with
 * the stated type. unbind also drops the target reference, so a second call throws
 * IllegalStateException instead of clearing the fields again.
 */
package com.prisato.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisato.R;

public class MyCollectActivity_ViewBinding<T extends MyCollectActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyCollectActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is used in the error raised when a view is missing or has the wrong
    // type.
    target.rv_collection = Utils.findRequiredViewAsType(source, R.id.rv_collection, "field 'rv_collection'", RecyclerView.class);
    target.srl_collection = Utils.findRequiredViewAsType(source, R.id.srl_collection, "field 'srl_collection'", SwipeRefreshLayout.class);
    target.rl_bottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rl_bottom'", RelativeLayout.class);
    target.ll_allChoose = Utils.findRequiredViewAsType(source, R.id.ll_allChoose, "field 'll_allChoose'", LinearLayout.class);
    target.img_choose = Utils.findRequiredViewAsType(source, R.id.img_choose, "field 'img_choose'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_collection = null;
    target.srl_collection = null;
    target.rl_bottom = null;
    target.ll_allChoose = null;
    target.img_choose = null;

    this.target = null;
  }
}
