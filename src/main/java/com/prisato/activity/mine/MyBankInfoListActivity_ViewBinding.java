/*
 * Binds MyBankInfoListActivity's card list and add-card button to its fields through ButterKnife,
 * and clears them again on unbind. The constructor needs the layout to exist already. unbind works
 * once, since a second call finds the target null and throws.
 */
package com.prisato.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisato.R;

public class MyBankInfoListActivity_ViewBinding<T extends MyBankInfoListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyBankInfoListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rv_bank = Utils.findRequiredViewAsType(source, R.id.rv_bank, "field 'rv_bank'", RecyclerView.class);
    target.tv_bandBank = Utils.findRequiredViewAsType(source, R.id.tv_bandBank, "field 'tv_bandBank'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.rv_bank = null;
    target.tv_bandBank = null;

    this.target = null;
  }
}
