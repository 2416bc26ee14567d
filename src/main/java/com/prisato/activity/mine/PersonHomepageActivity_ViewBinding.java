/*
 * Connects PersonHomepageActivity's view fields to the views of its layout through ButterKnife.
 * The constructor finds each view by id under the given source view, casts it to the field's type
 * and assigns it. unbind later sets every one of those same fields back to null. Each binding is
 * meant to be unbound once, and the two field lists must stay in step so no view reference is left
 * behind.
 */
package com.prisato.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisato.R;

/**
 * The type parameter lets this same binding serve any subclass of the activity.
 */
public class PersonHomepageActivity_ViewBinding<T extends PersonHomepageActivity> implements Unbinder {
  /**
   * The bound activity; it becomes null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  @UiThread
  public PersonHomepageActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing from the source view or is the wrong type, naming
    // the quoted field in its message.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.img_head = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'img_head'", ImageView.class);
    target.img_identity = Utils.findRequiredViewAsType(source, R.id.img_identity, "field 'img_identity'", ImageView.class);
    target.img_profession = Utils.findRequiredViewAsType(source, R.id.img_profession, "field 'img_profession'", ImageView.class);
    target.img_merchant = Utils.findRequiredViewAsType(source, R.id.img_merchant, "field 'img_merchant'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_attentionInfo = Utils.findRequiredViewAsType(source, R.id.tv_attentionInfo, "field 'tv_attentionInfo'", TextView.class);
    target.tv_introduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tv_introduce'", TextView.class);
    target.rb_star = Utils.findRequiredViewAsType(source, R.id.rb_star, "field 'rb_star'", RatingBar.class);
    target.tv_score = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tv_score'", TextView.class);
    target.img_close = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'img_close'", ImageView.class);
    target.img_transpond = Utils.findRequiredViewAsType(source, R.id.img_transpond, "field 'img_transpond'", ImageView.class);
    target.tv_attention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'tv_attention'", TextView.class);
    target.tv_sendMessage = Utils.findRequiredViewAsType(source, R.id.tv_sendMessage, "field 'tv_sendMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabLayout = null;
    target.viewPager = null;
    target.img_head = null;
    target.img_identity = null;
    target.img_profession = null;
    target.img_merchant = null;
    target.tv_name = null;
    target.tv_attentionInfo = null;
    target.tv_introduce = null;
    target.rb_star = null;
    target.tv_score = null;
    target.img_close = null;
    target.img_transpond = null;
    target.tv_attention = null;
    target.tv_sendMessage = null;

    // Cleared last, so a repeated unbind reaches the exception above instead of nulling the fields
    // again.
    this.target = null;
  }
}
