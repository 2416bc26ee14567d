/*
 * Binds the draft RecyclerView into its activity and clears it on unbind. The lookup throws when
 * the id is missing, and a second unbind throws too.
 */
package com.prisato.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisato.R;

public class MyDraftListActivity_ViewBinding<T extends MyDraftListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyDraftListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rv_draft = Utils.findRequiredViewAsType(source, R.id.rv_draft, "field 'rv_draft'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Fails on a repeat call, because the target was nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_draft = null;

    this.target = null;
  }
}
