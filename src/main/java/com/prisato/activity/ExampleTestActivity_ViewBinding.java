/*
 * Binds the nine view fields of an ExampleTestActivity to views found by id under a given root
 * view, and clears them again on unbind. The constructor fills every field; unbind nulls them all
 * along with the stored target, so a second unbind call throws.
 */
package com.prisato.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisato.R;

public class ExampleTestActivity_ViewBinding<T extends ExampleTestActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ExampleTestActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the id is absent from source or the
    // view has another type, so a layout lacking any of these ids stops construction.
    target.rv_test = Utils.findRequiredViewAsType(source, R.id.rv_testExample, "field 'rv_test'", RecyclerView.class);
    target.srl_testExample = Utils.findRequiredViewAsType(source, R.id.srl_testExample, "field 'srl_testExample'", SwipeRefreshLayout.class);
    target.bt_add = Utils.findRequiredViewAsType(source, R.id.bt_add, "field 'bt_add'", Button.class);
    target.bt_delete = Utils.findRequiredViewAsType(source, R.id.bt_delete, "field 'bt_delete'", Button.class);
    target.bt_update = Utils.findRequiredViewAsType(source, R.id.bt_update, "field 'bt_update'", Button.class);
    target.bt_query = Utils.findRequiredViewAsType(source, R.id.bt_query, "field 'bt_query'", Button.class);
    target.bt_run = Utils.findRequiredViewAsType(source, R.id.bt_run, "field 'bt_run'", Button.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.img_example = Utils.findRequiredViewAsType(source, R.id.img_example, "field 'img_example'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call is an error rather than a silent
    // no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_test = null;
    target.srl_testExample = null;
    target.bt_add = null;
    target.bt_delete = null;
    target.bt_update = null;
    target.bt_query = null;
    target.bt_run = null;
    target.et_name = null;
    target.img_example = null;

    // Clearing the target reference is what makes the check above fire on any later call.
    this.target = null;
  }
}
