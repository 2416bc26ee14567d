/*
 * Binds the 28 views of AreaDetailsActivity from source into its fields and releases them on
 * unbind. Besides platform widgets, the list includes an AMap MapView and two app views,
 * LocationScrollView and MyAreaDetailsHeaderView. Each lookup is required: a missing id throws
 * while the constructor runs, and so does a wrong class for the typed lookups. Fields set before
 * the failing lookup keep their views. unbind nulls every field it set and then the target.
 */
package com.prisato.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.maps.MapView;
import com.prisato.widget.LocationScrollView;
import com.prisato.widget.MyAreaDetailsHeaderView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisato.R;

public class AreaDetailsActivity_ViewBinding<T extends AreaDetailsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AreaDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // App views are cast the same way as platform ones, so the layout must use these exact classes
    // under these ids.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", LocationScrollView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    // This lookup passes no class, so the field takes whatever View sits at rl_scroller_classify.
    // It still throws if the id is absent.
    target.rl_scroller_classify = Utils.findRequiredView(source, R.id.rl_scroller_classify, "field 'rl_scroller_classify'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextView.class);
    target.tv_areaName = Utils.findRequiredViewAsType(source, R.id.tv_areaName, "field 'tv_areaName'", TextView.class);
    target.tv_areaCity = Utils.findRequiredViewAsType(source, R.id.tv_areaCity, "field 'tv_areaCity'", TextView.class);
    target.areaHeaderView = Utils.findRequiredViewAsType(source, R.id.areaHeaderView, "field 'areaHeaderView'", MyAreaDetailsHeaderView.class);
    target.tv_score = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tv_score'", TextView.class);
    target.rb_star = Utils.findRequiredViewAsType(source, R.id.rb_star, "field 'rb_star'", RatingBar.class);
    // rv_comment and rv_goods are two separate RecyclerViews with their own ids. Mixing them up
    // would swap the lists each one shows.
    target.rv_comment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rv_comment'", RecyclerView.class);
    target.rv_goods = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'rv_goods'", RecyclerView.class);
    target.tv_distance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tv_distance'", TextView.class);
    target.tv_addToRote = Utils.findRequiredViewAsType(source, R.id.tv_addToRote, "field 'tv_addToRote'", TextView.class);
    target.img_collect = Utils.findRequiredViewAsType(source, R.id.img_collect, "field 'img_collect'", ImageView.class);
    target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
    target.img_share = Utils.findRequiredViewAsType(source, R.id.img_share, "field 'img_share'", ImageView.class);
    target.tv_callShop = Utils.findRequiredViewAsType(source, R.id.tv_callShop, "field 'tv_callShop'", TextView.class);
    target.rl_add = Utils.findRequiredViewAsType(source, R.id.rl_add, "field 'rl_add'", RelativeLayout.class);
    target.rl_order = Utils.findRequiredViewAsType(source, R.id.rl_order, "field 'rl_order'", RelativeLayout.class);
    target.tv_order = Utils.findRequiredViewAsType(source, R.id.tv_order, "field 'tv_order'", TextView.class);
    target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
    target.tv_totalNum = Utils.findRequiredViewAsType(source, R.id.tv_totalNum, "field 'tv_totalNum'", TextView.class);
    target.tv_now = Utils.findRequiredViewAsType(source, R.id.tv_now, "field 'tv_now'", TextView.class);
    target.img_resourceType = Utils.findRequiredViewAsType(source, R.id.img_resourceType, "field 'img_resourceType'", ImageView.class);
    target.ll_num = Utils.findRequiredViewAsType(source, R.id.ll_num, "field 'll_num'", LinearLayout.class);
    target.iv_change_type = Utils.findRequiredViewAsType(source, R.id.iv_change_type, "field 'iv_change_type'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Setting target to null at the end of unbind means a repeated call fails here instead of
    // running again on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All 28 fields assigned in the constructor are reset here. A new binding needs both a lookup
    // above and a reset below, or the view stays referenced after unbind.
    target.scrollView = null;
    target.tabLayout = null;
    target.rl_scroller_classify = null;
    target.viewPager = null;
    target.mapView = null;
    target.tv_description = null;
    target.tv_areaName = null;
    target.tv_areaCity = null;
    target.areaHeaderView = null;
    target.tv_score = null;
    target.rb_star = null;
    target.rv_comment = null;
    target.rv_goods = null;
    target.tv_distance = null;
    target.tv_addToRote = null;
    target.img_collect = null;
    target.img_back = null;
    target.img_share = null;
    target.tv_callShop = null;
    target.rl_add = null;
    target.rl_order = null;
    target.tv_order = null;
    target.tv_total = null;
    target.tv_totalNum = null;
    target.tv_now = null;
    target.img_resourceType = null;
    target.ll_num = null;
    target.iv_change_type = null;

    this.target = null;
  }
}
