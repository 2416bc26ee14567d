/*
 * Binds CashWalletActivity's close button, change-bank row, card label, amount field, charge label
 * and confirm button from the inflated layout, and unbind sets each of them back to null. The
 * activity must not use these fields after unbind, and unbind can only be called once.
 */
package com.prisato.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisato.R;

public class CashWalletActivity_ViewBinding<T extends CashWalletActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CashWalletActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: an absent id, or a view that is not of the given class, makes the
    // constructor throw.
    target.img_close = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'img_close'", ImageView.class);
    target.rl_changeBank = Utils.findRequiredViewAsType(source, R.id.rl_changeBank, "field 'rl_changeBank'", RelativeLayout.class);
    target.tv_bankNo = Utils.findRequiredViewAsType(source, R.id.tv_bankNo, "field 'tv_bankNo'", TextView.class);
    target.et_money = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'et_money'", EditText.class);
    target.tv_wxCharge = Utils.findRequiredViewAsType(source, R.id.tv_wxCharge, "field 'tv_wxCharge'", TextView.class);
    target.tv_sure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tv_sure'", TextView.class);
  }

  @Override
  @CallSuper
   public void unbind() {
    T target = this.target;
    // A repeat call throws because target was cleared at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img_close = null;
    target.rl_changeBank = null;
    target.tv_bankNo = null;
    target.et_money = null;
    target.tv_wxCharge = null;
    target.tv_sure = null;

    this.target = null;
  }
}
