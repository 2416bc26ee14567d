/*
 * Connects an EditShopActivity to its layout by giving each of its view fields the view with the
 * matching id found inside a source view, and later releases those references. The constructor
 * does every lookup at once. unbind is the only way back: it nulls every field the constructor
 * assigned and then the stored target. Construction belongs on the UI thread after the layout
 * exists, and each binding can be unbound once.
 */
package com.prisato.activity.publishResource;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisato.R;

public class EditShopActivity_ViewBinding<T extends EditShopActivity> implements Unbinder {
  /**
   * The bound activity. It is null once unbind has run, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  @UiThread
  public EditShopActivity_ViewBinding(T target, View source) {
    // Stored before the lookups so unbind can reach the same activity. If any lookup below throws,
    // the constructor fails and no binding object exists to unbind.
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class,
    // and the message names the field. Here R.id.img_shopCover must be a ViewPager.
    target.img_shopCover = Utils.findRequiredViewAsType(source, R.id.img_shopCover, "field 'img_shopCover'", ViewPager.class);
    target.tv_now = Utils.findRequiredViewAsType(source, R.id.tv_now, "field 'tv_now'", TextView.class);
    target.tv_totalNum = Utils.findRequiredViewAsType(source, R.id.tv_totalNum, "field 'tv_totalNum'", TextView.class);
    target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
    target.img_add = Utils.findRequiredViewAsType(source, R.id.img_add, "field 'img_add'", ImageView.class);
    target.et_shopName = Utils.findRequiredViewAsType(source, R.id.et_shopName, "field 'et_shopName'", EditText.class);
    target.tv_discount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tv_discount'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.img_editInfo = Utils.findRequiredViewAsType(source, R.id.img_editInfo, "field 'img_editInfo'", ImageView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.rl_top = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rl_top'", RelativeLayout.class);
    target.img_reserve = Utils.findRequiredViewAsType(source, R.id.img_reserve, "field 'img_reserve'", ImageView.class);
    target.tv_reserve = Utils.findRequiredViewAsType(source, R.id.tv_reserve, "field 'tv_reserve'", TextView.class);
    target.rv_goods = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'rv_goods'", RecyclerView.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    target.img_soldOut = Utils.findRequiredViewAsType(source, R.id.img_soldOut, "field 'img_soldOut'", ImageView.class);
    target.tv_soldOut = Utils.findRequiredViewAsType(source, R.id.tv_soldOut, "field 'tv_soldOut'", TextView.class);
    target.rl_destination = Utils.findRequiredViewAsType(source, R.id.rl_destination, "field 'rl_destination'", RelativeLayout.class);
    // iv_add and img_add are separate ids bound to separate fields, so the layout must contain
    // both views.
    target.iv_add = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'iv_add'", ImageView.class);
    target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextView.class);
    target.rl_edit_info = Utils.findRequiredViewAsType(source, R.id.rl_edit_info, "field 'rl_edit_info'", RelativeLayout.class);
    target.ll_shop_operate = Utils.findRequiredViewAsType(source, R.id.ll_shop_operate, "field 'll_shop_operate'", LinearLayout.class);
    target.ll_edit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'll_edit'", LinearLayout.class);
    target.rl_add_info = Utils.findRequiredViewAsType(source, R.id.rl_add_info, "field 'rl_add_info'", RelativeLayout.class);
    target.ll_share = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'll_share'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears exactly the 26 fields set in the constructor. A field added there needs a matching
    // line here.
    target.img_shopCover = null;
    target.tv_now = null;
    target.tv_totalNum = null;
    target.img_back = null;
    target.img_add = null;
    target.et_shopName = null;
    target.tv_discount = null;
    target.tv_address = null;
    target.tv_phone = null;
    target.img_editInfo = null;
    target.tabLayout = null;
    target.rl_top = null;
    target.img_reserve = null;
    target.tv_reserve = null;
    target.rv_goods = null;
    target.ll_bottom = null;
    target.img_soldOut = null;
    target.tv_soldOut = null;
    target.rl_destination = null;
    target.iv_add = null;
    target.tv_description = null;
    target.rl_edit_info = null;
    target.ll_shop_operate = null;
    target.ll_edit = null;
    target.rl_add_info = null;
    target.ll_share = null;

    // Dropping the target last releases the activity and arms the check above for any later call.
    this.target = null;
  }
}
