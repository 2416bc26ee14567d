/*
 * Assigns IdentificationsActivity's two row layouts and two status labels from a source view by
 * id, each through ButterKnife's findRequiredViewAsType, which fails on a missing id or wrong
 * type. unbind sets them and the held target back to null.
 */
package com.prisato.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisato.R;

public class IdentificationsActivity_ViewBinding<T extends IdentificationsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public IdentificationsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rl_identity = Utils.findRequiredViewAsType(source, R.id.rl_identity, "field 'rl_identity'", RelativeLayout.class);
    target.rl_profession = Utils.findRequiredViewAsType(source, R.id.rl_profession, "field 'rl_profession'", RelativeLayout.class);
    target.tv_realNameStatus = Utils.findRequiredViewAsType(source, R.id.tv_realNameStatus, "field 'tv_realNameStatus'", TextView.class);
    target.tv_professionStatus = Utils.findRequiredViewAsType(source, R.id.tv_professionStatus, "field 'tv_professionStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind cleared target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_identity = null;
    target.rl_profession = null;
    target.tv_realNameStatus = null;
    target.tv_professionStatus = null;

    this.target = null;
  }
}
