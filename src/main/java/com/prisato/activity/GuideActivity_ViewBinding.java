/*
 * Fills the view fields of GuideActivity from source and empties them on unbind. These are five
 * indicator images, the ViewPager and the tv_go text. Each lookup is required and typed, so a
 * missing id or a wrong class throws while the constructor runs. unbind resets every field it set,
 * then the target, which makes a repeated unbind fail.
 */
package com.prisato.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisato.R;

public class GuideActivity_ViewBinding<T extends GuideActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GuideActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each of the five circles, img_circle0 to img_circle4, has its own id, so the layout must
    // declare all five.
    target.img_circle0 = Utils.findRequiredViewAsType(source, R.id.img_circle0, "field 'img_circle0'", ImageView.class);
    target.img_circle1 = Utils.findRequiredViewAsType(source, R.id.img_circle1, "field 'img_circle1'", ImageView.class);
    target.img_circle2 = Utils.findRequiredViewAsType(source, R.id.img_circle2, "field 'img_circle2'", ImageView.class);
    target.img_circle3 = Utils.findRequiredViewAsType(source, R.id.img_circle3, "field 'img_circle3'", ImageView.class);
    target.img_circle4 = Utils.findRequiredViewAsType(source, R.id.img_circle4, "field 'img_circle4'", ImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tv_go = Utils.findRequiredViewAsType(source, R.id.tv_go, "field 'tv_go'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img_circle0 = null;
    target.img_circle1 = null;
    target.img_circle2 = null;
    target.img_circle3 = null;
    target.img_circle4 = null;
    target.viewPager = null;
    target.tv_go = null;

    this.target = null;
  }
}
