/*
 * Binds the views of ImageDetailsActivity from source. These are a back image, a ViewPager, index
 * and size texts, the poster's head image and name, a score with a RatingBar, comment text and an
 * attention Button. Each typed lookup throws if its id is absent or holds another class, so the
 * layout must provide all ten. unbind sets the same ten fields to null and then drops the target.
 * A second unbind therefore throws IllegalStateException.
 */
package com.prisato.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisato.R;

public class ImageDetailsActivity_ViewBinding<T extends ImageDetailsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ImageDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Lookups run in order, so if one throws, the fields assigned before it stay set and the rest
    // stay unset.
    target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tv_index = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'tv_index'", TextView.class);
    target.tv_size = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tv_size'", TextView.class);
    target.img_head = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'img_head'", ImageView.class);
    target.tv_userName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tv_userName'", TextView.class);
    target.tv_score = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tv_score'", TextView.class);
    target.tv_comment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tv_comment'", TextView.class);
    target.rb_star = Utils.findRequiredViewAsType(source, R.id.rb_star, "field 'rb_star'", RatingBar.class);
    target.bt_attention = Utils.findRequiredViewAsType(source, R.id.bt_attention, "field 'bt_attention'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The null check on target is the only guard: unbind can run once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img_back = null;
    target.viewPager = null;
    target.tv_index = null;
    target.tv_size = null;
    target.img_head = null;
    target.tv_userName = null;
    target.tv_score = null;
    target.tv_comment = null;
    target.rb_star = null;
    target.bt_attention = null;

    this.target = null;
  }
}
