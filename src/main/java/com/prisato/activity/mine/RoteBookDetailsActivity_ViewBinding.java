/*
 * Binds the thirteen views of the route-book details screen into the activity. These are the start
 * and end addresses, the area list, the distance count, the start button, three action icons, a
 * number strip, a ViewPager, the map, and the current and total counters. unbind nulls the same
 * set. The constructor runs on the UI thread, and unbinding is allowed once.
 */
package com.prisato.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.amap.api.maps.MapView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisato.R;

public class RoteBookDetailsActivity_ViewBinding<T extends RoteBookDetailsActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws at once if its id is missing, so later fields stay unset.
   */
  @UiThread
  public RoteBookDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The descriptive strings match the field names and appear only in the error for a failed
    // lookup.
    target.tv_startAddress = Utils.findRequiredViewAsType(source, R.id.tv_startAddress, "field 'tv_startAddress'", TextView.class);
    target.tv_endAddress = Utils.findRequiredViewAsType(source, R.id.tv_endAddress, "field 'tv_endAddress'", TextView.class);
    target.rv_area = Utils.findRequiredViewAsType(source, R.id.rv_area, "field 'rv_area'", RecyclerView.class);
    target.tv_distanceCount = Utils.findRequiredViewAsType(source, R.id.tv_distanceCount, "field 'tv_distanceCount'", TextView.class);
    target.tv_begin = Utils.findRequiredViewAsType(source, R.id.tv_begin, "field 'tv_begin'", TextView.class);
    target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
    target.img_delete = Utils.findRequiredViewAsType(source, R.id.img_delete, "field 'img_delete'", ImageView.class);
    target.img_share = Utils.findRequiredViewAsType(source, R.id.img_share, "field 'img_share'", ImageView.class);
    target.ll_num = Utils.findRequiredViewAsType(source, R.id.ll_num, "field 'll_num'", LinearLayout.class);
    // The ViewPager and the tv_now and tv_totalNum labels are bound side by side; the activity
    // decides how they relate.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // Only the reference to the MapView is bound here.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.tv_now = Utils.findRequiredViewAsType(source, R.id.tv_now, "field 'tv_now'", TextView.class);
    target.tv_totalNum = Utils.findRequiredViewAsType(source, R.id.tv_totalNum, "field 'tv_totalNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Stops a second unbind, since the target is nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_startAddress = null;
    target.tv_endAddress = null;
    target.rv_area = null;
    target.tv_distanceCount = null;
    target.tv_begin = null;
    target.img_back = null;
    target.img_delete = null;
    target.img_share = null;
    target.ll_num = null;
    target.viewPager = null;
    target.mapView = null;
    target.tv_now = null;
    target.tv_totalNum = null;

    // Dropping the activity reference lets it be collected after unbind.
    this.target = null;
  }
}
