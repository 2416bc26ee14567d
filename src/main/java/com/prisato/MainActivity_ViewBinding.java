/*
 * Binds views from a layout into a MainActivity's fields and later releases them. The constructor
 * looks up each view by resource id inside the given source view and writes it into the matching
 * field of the target, keeping the target so that unbind can null those same fields. Call unbind
 * once after construction: it clears the stored target, so a second call finds it null and throws
 * IllegalStateException.
 */
package com.prisato;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Generic over T so a subclass of MainActivity can use the same binding; the target is held only
 * from construction until unbind.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind sets it to null; unbind treats null as already
   * unbound.
   */
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    // Stored before the lookups so unbind later clears fields on this same object.
    this.target = target;

    // Each required lookup throws, with the quoted field description in its message, if the id is
    // missing under source or the view is not of the given class, so the layout must contain every
    // id bound below.
    target.rl_tab1 = Utils.findRequiredViewAsType(source, R.id.rl_tab1, "field 'rl_tab1'", RelativeLayout.class);
    target.rl_tab2 = Utils.findRequiredViewAsType(source, R.id.rl_tab2, "field 'rl_tab2'", RelativeLayout.class);
    target.rl_tab3 = Utils.findRequiredViewAsType(source, R.id.rl_tab3, "field 'rl_tab3'", RelativeLayout.class);
    target.rl_tab4 = Utils.findRequiredViewAsType(source, R.id.rl_tab4, "field 'rl_tab4'", RelativeLayout.class);
    target.img_tab = Utils.findRequiredViewAsType(source, R.id.img_tab, "field 'img_tab'", ImageView.class);
    target.img_message = Utils.findRequiredViewAsType(source, R.id.img_message, "field 'img_message'", ImageView.class);
    target.img_work = Utils.findRequiredViewAsType(source, R.id.img_work, "field 'img_work'", ImageView.class);
    target.img_mine = Utils.findRequiredViewAsType(source, R.id.img_mine, "field 'img_mine'", ImageView.class);
    target.tv_message = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tv_message'", TextView.class);
    target.tv_work = Utils.findRequiredViewAsType(source, R.id.tv_work, "field 'tv_work'", TextView.class);
    target.tv_mine = Utils.findRequiredViewAsType(source, R.id.tv_mine, "field 'tv_mine'", TextView.class);
    target.tv_newMessageCount = Utils.findRequiredViewAsType(source, R.id.tv_newMessageCount, "field 'tv_newMessageCount'", TextView.class);
    // Bound as a plain View with no type check, so any view class under this id is accepted.
    target.haveNewMessage = Utils.findRequiredView(source, R.id.haveNewMessage, "field 'haveNewMessage'");
    target.ll_message = Utils.findRequiredViewAsType(source, R.id.ll_message, "field 'll_message'", LinearLayout.class);
    target.ll_work = Utils.findRequiredViewAsType(source, R.id.ll_work, "field 'll_work'", LinearLayout.class);
    target.ll_mine = Utils.findRequiredViewAsType(source, R.id.ll_mine, "field 'll_mine'", LinearLayout.class);
    target.tv_chat = Utils.findRequiredViewAsType(source, R.id.tv_chat, "field 'tv_chat'", TextView.class);
    target.img_chat = Utils.findRequiredViewAsType(source, R.id.img_chat, "field 'img_chat'", ImageView.class);
    target.tv_newChatCount = Utils.findRequiredViewAsType(source, R.id.tv_newChatCount, "field 'tv_newChatCount'", TextView.class);
    target.tv_newOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_newOrderCount, "field 'tv_newOrderCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the null check and the clearing below use one reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every field the constructor set, so the activity holds no reference to these views
    // after unbinding.
    target.rl_tab1 = null;
    target.rl_tab2 = null;
    target.rl_tab3 = null;
    target.rl_tab4 = null;
    target.img_tab = null;
    target.img_message = null;
    target.img_work = null;
    target.img_mine = null;
    target.tv_message = null;
    target.tv_work = null;
    target.tv_mine = null;
    target.tv_newMessageCount = null;
    target.haveNewMessage = null;
    target.ll_message = null;
    target.ll_work = null;
    target.ll_mine = null;
    target.tv_chat = null;
    target.img_chat = null;
    target.tv_newChatCount = null;
    target.tv_newOrderCount = null;

    // Cleared last; any later unbind call then throws at the check above.
    this.target = null;
  }
}
