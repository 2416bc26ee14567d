/*
 * Binds the five agreement-screen views onto a ResourceShareAgreementActivity by id, then clears
 * them again. The constructor must run before unbind. unbind nulls each field and the stored
 * target, and a second call throws IllegalStateException.
 */
package com.prisato.activity.publishResource;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisato.R;

public class ResourceShareAgreementActivity_ViewBinding<T extends ResourceShareAgreementActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ResourceShareAgreementActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup fail, and the message names the
    // field.
    target.img_close = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'img_close'", ImageView.class);
    target.tv_disagree = Utils.findRequiredViewAsType(source, R.id.tv_disagree, "field 'tv_disagree'", TextView.class);
    target.tv_agree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'tv_agree'", TextView.class);
    target.img_choose = Utils.findRequiredViewAsType(source, R.id.img_choose, "field 'img_choose'", ImageView.class);
    target.tv_read = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tv_read'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields releases the views while the activity object remains.
    target.img_close = null;
    target.tv_disagree = null;
    target.tv_agree = null;
    target.img_choose = null;
    target.tv_read = null;

    this.target = null;
  }
}
