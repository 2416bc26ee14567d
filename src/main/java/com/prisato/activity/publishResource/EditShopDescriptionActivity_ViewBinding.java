/*
 * Binds the EditText field et_info of EditShopDescriptionActivity from the source view and sets it
 * back to null on unbind. The lookup throws if the id is missing or the view is not an EditText.
 */
package com.prisato.activity.publishResource;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisato.R;

public class EditShopDescriptionActivity_ViewBinding<T extends EditShopDescriptionActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EditShopDescriptionActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.et_info = Utils.findRequiredViewAsType(source, R.id.et_info, "field 'et_info'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_info = null;

    this.target = null;
  }
}
