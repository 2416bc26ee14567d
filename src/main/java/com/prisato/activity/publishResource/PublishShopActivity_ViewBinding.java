/*
 * Wires the publish-shop screen's fourteen views into the fields of a PublishShopActivity, then
 * clears them again. The constructor looks up each view by id under the given source view and
 * stores it on the target. unbind nulls the same fields and drops the target, so it must come
 * after construction and can run only once per instance.
 */
package com.prisato.activity.publishResource;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisato.R;

public class PublishShopActivity_ViewBinding<T extends PublishShopActivity> implements Unbinder {
  /**
   * The activity whose fields get filled. The constructor sets it and unbind resets it to null,
   * which is how a second unbind is detected.
   */
  protected T target;

  @UiThread
  public PublishShopActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup goes through ButterKnife's findRequiredViewAsType, which fails if the id is
    // absent from the layout or the view is not of the given class; the quoted field name appears
    // in that failure message.
    target.rl_img = Utils.findRequiredViewAsType(source, R.id.rl_img, "field 'rl_img'", RelativeLayout.class);
    target.img_shopCover = Utils.findRequiredViewAsType(source, R.id.img_shopCover, "field 'img_shopCover'", ImageView.class);
    target.et_discount = Utils.findRequiredViewAsType(source, R.id.et_discount, "field 'et_discount'", EditText.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.img_identityCamera = Utils.findRequiredViewAsType(source, R.id.img_identityCamera, "field 'img_identityCamera'", ImageView.class);
    target.img_certificationCamera = Utils.findRequiredViewAsType(source, R.id.img_certificationCamera, "field 'img_certificationCamera'", ImageView.class);
    target.et_shopName = Utils.findRequiredViewAsType(source, R.id.et_shopName, "field 'et_shopName'", EditText.class);
    target.img_bossIdentity = Utils.findRequiredViewAsType(source, R.id.img_bossIdentity, "field 'img_bossIdentity'", ImageView.class);
    target.img_shopCertification = Utils.findRequiredViewAsType(source, R.id.img_shopCertification, "field 'img_shopCertification'", ImageView.class);
    target.tv_commit = Utils.findRequiredViewAsType(source, R.id.tv_commit, "field 'tv_commit'", TextView.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.rl_phone = Utils.findRequiredViewAsType(source, R.id.rl_phone, "field 'rl_phone'", RelativeLayout.class);
    target.rl_identity = Utils.findRequiredViewAsType(source, R.id.rl_identity, "field 'rl_identity'", RelativeLayout.class);
    target.rl_chooseAddress = Utils.findRequiredViewAsType(source, R.id.rl_chooseAddress, "field 'rl_chooseAddress'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field lets the views and their layout be released while the activity
    // object lives on.
    target.rl_img = null;
    target.img_shopCover = null;
    target.et_discount = null;
    target.tv_address = null;
    target.img_identityCamera = null;
    target.img_certificationCamera = null;
    target.et_shopName = null;
    target.img_bossIdentity = null;
    target.img_shopCertification = null;
    target.tv_commit = null;
    target.et_phone = null;
    target.rl_phone = null;
    target.rl_identity = null;
    target.rl_chooseAddress = null;

    this.target = null;
  }
}
