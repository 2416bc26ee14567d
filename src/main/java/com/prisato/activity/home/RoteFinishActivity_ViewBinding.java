/*
 * Binds the map, two text labels, the distance total and the close icon of the route-finish screen
 * into the activity's fields, and clears them on unbind. The constructor runs once on the UI
 * thread. After unbind the stored target is null, so unbinding again throws.
 */
package com.prisato.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.amap.api.maps.MapView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisato.R;

public class RoteFinishActivity_ViewBinding<T extends RoteFinishActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws if the id is absent from source or has another view type.
   */
  @UiThread
  public RoteFinishActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.tv_left = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tv_left'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.tv_distanceAccount = Utils.findRequiredViewAsType(source, R.id.tv_distanceAccount, "field 'tv_distanceAccount'", TextView.class);
    target.img_close = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'img_close'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, because the last step nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mapView = null;
    target.tv_left = null;
    target.tv_right = null;
    target.tv_distanceAccount = null;
    target.img_close = null;

    this.target = null;
  }
}
