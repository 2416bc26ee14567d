/*
 * Builder-style wrapper around one PopupWindow. The setters only collect settings, which take
 * effect in apply; apply needs setContentView first and must come before showAtAnchorView, and
 * later setter calls do not change the built window. showAtAnchorView measures the content to
 * learn its size, then turns the gravity codes into offsets for showAsDropDown, which by default
 * places the popup below the anchor's bottom-left corner.
 */
package com.prisato.widget.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * PopupWindow 的链式构建：create().setContentView(..)...apply()，再 showAtAnchorView 显示在锚点旁边。
 * 竖直位置：0 居中 1 上方 2 下方 3 顶部对齐 4 底部对齐；水平位置：0 居中 1 左侧 2 右侧 3 左对齐 4 右对齐
 */
public class EasyPopup {
    private PopupWindow popupWindow;
    private View contentView;
    /**
     * The default is WRAP_CONTENT; later code treats any negative size, WRAP_CONTENT or
     * MATCH_PARENT, as a cue to measure the content.
     */
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean focusAndOutsideEnable = true;
    private PopupWindow.OnDismissListener onDismissListener;
    private OnViewListener onViewListener;

    public interface OnViewListener {
        void initViews(View view);
    }

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setContentView(Context context, int layoutId) {
        // Inflating with a null root drops the layout root's layout_width and layout_height; the
        // popup's size comes from width and height instead.
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        return this;
    }

    /**
     * true：可获得焦点，点外部或返回键关闭
     */
    public EasyPopup setFocusAndOutsideEnable(boolean focusAndOutsideEnable) {
        this.focusAndOutsideEnable = focusAndOutsideEnable;
        return this;
    }

    public EasyPopup setWidth(int width) {
        this.width = width;
        return this;
    }

    public EasyPopup setHeight(int height) {
        this.height = height;
        return this;
    }

    public EasyPopup setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    public EasyPopup setOnViewListener(OnViewListener onViewListener) {
        this.onViewListener = onViewListener;
        return this;
    }

    /**
     * 按前面的设置建出 PopupWindow，并把内容 View 交给 OnViewListener 初始化
     */
    public EasyPopup apply() {
        // contentView is used as it is, so setContentView must have run before this.
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setFocusable(focusAndOutsideEnable);
        popupWindow.setOutsideTouchable(focusAndOutsideEnable);
        // 有背景时点外部才会关闭
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(onDismissListener);
        if (onViewListener != null) {
            // Runs after the window exists, so handlers set up here can already call dismiss.
            onViewListener.initViews(contentView);
        }
        return this;
    }

    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity) {
        // Measures at the configured size, or unbounded when that is negative, to learn the
        // popup's size before it is shown.
        contentView.measure(makeMeasureSpec(width), makeMeasureSpec(height));
        // A fixed size wins over the measured one, e.g. width 300 gives 300 whatever the content
        // needs.
        int popWidth = width >= 0 ? width : contentView.getMeasuredWidth();
        int popHeight = height >= 0 ? height : contentView.getMeasuredHeight();
        int x = 0;
        int y = 0;
        switch (vertGravity) {
            case 0://居中
                // Offsets are measured from the anchor's bottom-left; e.g. anchor 100 high and
                // popup 60 high give y = -(100 + 60) / 2 = -80, so the popup runs from 80 to 20 px
                // above the anchor's bottom, centred on it.
                y = -(anchor.getHeight() + popHeight) / 2;
                break;
            case 1://上方
                y = -(anchor.getHeight() + popHeight);
                break;
            case 2://下方
                // No offset is needed, because showAsDropDown already places the popup just below
                // the anchor.
                break;
            case 3://顶部对齐
                y = -anchor.getHeight();
                break;
            case 4://底部对齐
                // y = -popHeight puts the popup's bottom edge on the anchor's bottom edge.
                y = -popHeight;
                break;
        }
        // An unknown code in either switch leaves that offset at 0, the same as below or
        // left-aligned.
        switch (horizGravity) {
            case 0://居中
                // E.g. an anchor 200 wide and a popup 120 wide give x = 40.
                x = (anchor.getWidth() - popWidth) / 2;
                break;
            case 1://左侧
                x = -popWidth;
                break;
            case 2://右侧
                x = anchor.getWidth();
                break;
            case 3://左对齐
                break;
            case 4://右对齐
                x = anchor.getWidth() - popWidth;
                break;
        }
        popupWindow.showAsDropDown(anchor, x, y);
    }

    private static int makeMeasureSpec(int size) {
        // UNSPECIFIED lets wrap-content and match-parent content report its natural size; EXACTLY
        // is used for fixed pixel sizes.
        return size >= 0 ? View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    public void dismiss() {
        // Safe to call before apply; without a built window it does nothing.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
