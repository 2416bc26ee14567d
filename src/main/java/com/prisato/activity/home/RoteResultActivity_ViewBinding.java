/*
 * Binds the route-result screen's views into its activity's fields for ButterKnife. The
 * constructor looks up each view by id in the given source view and stores it on the target, and
 * unbind clears those same fields again. The activity's fields are only valid between construction
 * and unbind, and unbind may run just once.
 */
package com.prisato.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.prisato.R;

public class RoteResultActivity_ViewBinding<T extends RoteResultActivity> implements Unbinder {
  /**
   * The activity whose fields are filled in; unbind sets it to null, which marks the binding as
   * spent.
   */
  protected T target;

  @UiThread
  public RoteResultActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The map view is looked up like the other views; only its cast type differs, since it comes
    // from the map library rather than the Android widget package.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.tv_roteAccount = Utils.findRequiredViewAsType(source, R.id.tv_roteAccount, "field 'tv_roteAccount'", TextView.class);
    target.tv_left = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tv_left'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.img_close = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'img_close'", ImageView.class);
    target.tv_flush = Utils.findRequiredViewAsType(source, R.id.tv_flush, "field 'tv_flush'", TextView.class);
    target.tv_startAddress = Utils.findRequiredViewAsType(source, R.id.tv_startAddress, "field 'tv_startAddress'", TextView.class);
    target.tv_city = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tv_city'", TextView.class);
    target.tv_destination = Utils.findRequiredViewAsType(source, R.id.tv_destination, "field 'tv_destination'", TextView.class);
    target.tv_city2 = Utils.findRequiredViewAsType(source, R.id.tv_city2, "field 'tv_city2'", TextView.class);
    // The three route rows and their choose marks are bound in pairs (rl_rote1 with img_choose1,
    // and so on), in the same order that unbind clears them.
    target.rl_rote1 = Utils.findRequiredViewAsType(source, R.id.rl_rote1, "field 'rl_rote1'", RelativeLayout.class);
    target.img_choose1 = Utils.findRequiredViewAsType(source, R.id.img_choose1, "field 'img_choose1'", ImageView.class);
    target.rl_rote2 = Utils.findRequiredViewAsType(source, R.id.rl_rote2, "field 'rl_rote2'", RelativeLayout.class);
    target.img_choose2 = Utils.findRequiredViewAsType(source, R.id.img_choose2, "field 'img_choose2'", ImageView.class);
    target.rl_rote3 = Utils.findRequiredViewAsType(source, R.id.rl_rote3, "field 'rl_rote3'", RelativeLayout.class);
    target.img_choose3 = Utils.findRequiredViewAsType(source, R.id.img_choose3, "field 'img_choose3'", ImageView.class);
    target.ll_resourceDetails = Utils.findRequiredViewAsType(source, R.id.ll_resourceDetails, "field 'll_resourceDetails'", LinearLayout.class);
    target.rl_edit = Utils.findRequiredViewAsType(source, R.id.rl_edit, "field 'rl_edit'", RelativeLayout.class);
    target.tv_shopName = Utils.findRequiredViewAsType(source, R.id.tv_shopName, "field 'tv_shopName'", TextView.class);
    target.tv_shopCity = Utils.findRequiredViewAsType(source, R.id.tv_shopCity, "field 'tv_shopCity'", TextView.class);
    target.tv_distance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tv_distance'", TextView.class);
    target.tv_commentCount = Utils.findRequiredViewAsType(source, R.id.tv_commentCount, "field 'tv_commentCount'", TextView.class);
    target.tv_expense = Utils.findRequiredViewAsType(source, R.id.tv_expense, "field 'tv_expense'", TextView.class);
    target.tv_score = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tv_score'", TextView.class);
    target.img_resource = Utils.findRequiredViewAsType(source, R.id.img_resource, "field 'img_resource'", ImageView.class);
    target.img_resourceType = Utils.findRequiredViewAsType(source, R.id.img_resourceType, "field 'img_resourceType'", ImageView.class);
    target.tv_details = Utils.findRequiredViewAsType(source, R.id.tv_details, "field 'tv_details'", TextView.class);
    target.rl_destination = Utils.findRequiredViewAsType(source, R.id.rl_destination, "field 'rl_destination'", RelativeLayout.class);
  }

  @Override
  @CallSuper
   public void unbind() {
    // The field is read into a local first, so the check and the clearing below both work on one
    // reference.
    T target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Setting every bound field to null drops the activity's references to its views after unbind.
    target.mapView = null;
    target.tv_roteAccount = null;
    target.tv_left = null;
    target.tv_right = null;
    target.img_close = null;
    target.tv_flush = null;
    target.tv_startAddress = null;
    target.tv_city = null;
    target.tv_destination = null;
    target.tv_city2 = null;
    target.rl_rote1 = null;
    target.img_choose1 = null;
    target.rl_rote2 = null;
    target.img_choose2 = null;
    target.rl_rote3 = null;
    target.img_choose3 = null;
    target.ll_resourceDetails = null;
    target.rl_edit = null;
    target.tv_shopName = null;
    target.tv_shopCity = null;
    target.tv_distance = null;
    target.tv_commentCount = null;
    target.tv_expense = null;
    target.tv_score = null;
    target.img_resource = null;
    target.img_resourceType = null;
    target.tv_details = null;
    target.rl_destination = null;

    // Clearing the target here is what makes a repeated unbind fail the check above.
    this.target = null;
  }
}
