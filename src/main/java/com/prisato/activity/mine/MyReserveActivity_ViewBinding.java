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

public class MyReserveActivity_ViewBinding<T extends MyReserveActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyReserveActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is missing or the view is not of the
    // given class, and the quoted field name appears in that error.
    target.srl_reserve = Utils.findRequiredViewAsType(source, R.id.srl_reserve, "field 'srl_reserve'", SwipeRefreshLayout.class);
    target.rv_reserve = Utils.findRequiredViewAsType(source, R.id.rv_reserve, "field 'rv_reserve'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.srl_reserve = null;
    target.rv_reserve = null;

    // Clearing the target marks the bindings as released, so a second unbind throws the exception
    // above.
    this.target = null;
  }
}
