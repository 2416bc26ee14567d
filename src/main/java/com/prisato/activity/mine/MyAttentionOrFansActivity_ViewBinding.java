/*
 * Binds the list, its swipe-refresh container, the back label and the title of the
 * attention-or-fans screen into the activity, and releases them on unbind. Lookups throw for a
 * missing id or a wrong type. Unbind works once.
 */
package com.prisato.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisato.R;

public class MyAttentionOrFansActivity_ViewBinding<T extends MyAttentionOrFansActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyAttentionOrFansActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rv_persons = Utils.findRequiredViewAsType(source, R.id.rv_persons, "field 'rv_persons'", RecyclerView.class);
    target.tv_back = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tv_back'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // The RecyclerView and the refresh layout are bound as separate fields; the activity wires
    // them together.
    target.srl_persons = Utils.findRequiredViewAsType(source, R.id.srl_persons, "field 'srl_persons'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_persons = null;
    target.tv_back = null;
    target.tv_title = null;
    target.srl_persons = null;

    this.target = null;
  }
}
