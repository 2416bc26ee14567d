/*
 * Fills nine view fields of PublishRoteBookActivity from the source view, among them a
 * RecyclerView and an AMap MapView, and clears the same nine fields in unbind. Each lookup throws
 * when its id is absent or the view's type differs, so the layout must keep all nine ids with
 * these types.
 */
package com.prisato.activity.publishResource;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.amap.api.maps.MapView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisato.R;

public class PublishRoteBookActivity_ViewBinding<T extends PublishRoteBookActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PublishRoteBookActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_to_circle = Utils.findRequiredViewAsType(source, R.id.iv_to_circle, "field 'iv_to_circle'", ImageView.class);
    target.tv_to_circle = Utils.findRequiredViewAsType(source, R.id.tv_to_circle, "field 'tv_to_circle'", TextView.class);
    target.tv_save = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tv_save'", TextView.class);
    target.tv_publish = Utils.findRequiredViewAsType(source, R.id.tv_publish, "field 'tv_publish'", TextView.class);
    target.rv_area = Utils.findRequiredViewAsType(source, R.id.rv_area, "field 'rv_area'", RecyclerView.class);
    target.et_title = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'et_title'", EditText.class);
    // The MapView is only stored here; this binding makes no map lifecycle calls.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.tv_distanceCount = Utils.findRequiredViewAsType(source, R.id.tv_distanceCount, "field 'tv_distanceCount'", TextView.class);
    target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind; target is set to null at the end, so any later call fails at
    // this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_to_circle = null;
    target.tv_to_circle = null;
    target.tv_save = null;
    target.tv_publish = null;
    target.rv_area = null;
    target.et_title = null;
    target.mapView = null;
    target.tv_distanceCount = null;
    target.img_back = null;

    this.target = null;
  }
}
