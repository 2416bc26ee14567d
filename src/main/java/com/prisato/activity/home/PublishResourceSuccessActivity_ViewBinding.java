/*
 * Binds the eight views of the publish-success screen into fields of the given activity, and
 * clears them again on unbind. The constructor looks up each id in the source view and casts it to
 * the listed type; ButterKnife's findRequiredViewAsType throws when the id is missing. unbind
 * nulls the same fields and the stored target, so the pair can run only once.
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

public class PublishResourceSuccessActivity_ViewBinding<T extends PublishResourceSuccessActivity> implements Unbinder {
  protected T target;

  /**
   * Must run on the UI thread. The quoted string names the field in the error raised for a missing
   * view.
   */
  @UiThread
  public PublishResourceSuccessActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.tv_areaName = Utils.findRequiredViewAsType(source, R.id.tv_areaName, "field 'tv_areaName'", TextView.class);
    target.tv_areaCity = Utils.findRequiredViewAsType(source, R.id.tv_areaCity, "field 'tv_areaCity'", TextView.class);
    target.tv_distance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tv_distance'", TextView.class);
    target.img_resourceType = Utils.findRequiredViewAsType(source, R.id.img_resourceType, "field 'img_resourceType'", ImageView.class);
    target.img_collect = Utils.findRequiredViewAsType(source, R.id.img_collect, "field 'img_collect'", ImageView.class);
    target.img_share = Utils.findRequiredViewAsType(source, R.id.img_share, "field 'img_share'", ImageView.class);
    target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
  }

  /**
   * The field list here has to match the constructor's, or a view stays referenced after unbind.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared last, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mapView = null;
    target.tv_areaName = null;
    target.tv_areaCity = null;
    target.tv_distance = null;
    target.img_resourceType = null;
    target.img_collect = null;
    target.img_share = null;
    target.img_back = null;

    this.target = null;
  }
}
