/*
 * Binds views for MapViewNavActivity. The constructor looks up nine views by id in the source view
 * and assigns each to a field of the target activity. unbind nulls those fields and drops the
 * target, so the activity's views can be released. A second unbind throws instead of running
 * quietly.
 */
package com.prisato.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.navi.AMapNaviView;
import com.prisato.R;

public class MapViewNavActivity_ViewBinding<T extends MapViewNavActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MapViewNavActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has the wrong type. The quoted
    // string names the field in that error message.
    target.aMapNaviView = Utils.findRequiredViewAsType(source, R.id.aMapNav, "field 'aMapNaviView'", AMapNaviView.class);
    target.img_close = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'img_close'", ImageView.class);
    target.img_camera = Utils.findRequiredViewAsType(source, R.id.img_camera, "field 'img_camera'", ImageView.class);
    target.img_invitePeople = Utils.findRequiredViewAsType(source, R.id.img_invitePeople, "field 'img_invitePeople'", ImageView.class);
    target.img_exit = Utils.findRequiredViewAsType(source, R.id.img_exit, "field 'img_exit'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
    target.img_start = Utils.findRequiredViewAsType(source, R.id.img_start, "field 'img_start'", ImageView.class);
    target.rl_noNetWork = Utils.findRequiredViewAsType(source, R.id.rl_noNetWork, "field 'rl_noNetWork'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.aMapNaviView = null;
    target.img_close = null;
    target.img_camera = null;
    target.img_invitePeople = null;
    target.img_exit = null;
    target.tv_title = null;
    target.tv_tip = null;
    target.img_start = null;
    target.rl_noNetWork = null;

    this.target = null;
  }
}
