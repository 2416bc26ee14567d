/*
 * Fills the activity's swipe-refresh layout and recycler view fields by id from the inflated view,
 * and nulls them again on unbind.
 */
package com.prisato.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisato.R;

public class MyRoteLineActivity_ViewBinding<T extends MyRoteLineActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyRoteLineActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is missing or the view is not of the
    // given class, and the quoted field name appears in that error.
    target.srl_roteLine = Utils.findRequiredViewAsType(source, R.id.srl_roteLine, "field 'srl_roteLine'", SwipeRefreshLayout.class);
    target.rv_roteLine = Utils.findRequiredViewAsType(source, R.id.rv_roteLine, "field 'rv_roteLine'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.srl_roteLine = null;
    target.rv_roteLine = null;

    // Clearing the target marks the bindings as released, so a second unbind throws the exception
    // above.
    this.target = null;
  }
}
