/*
 * Shows a full-width notice dialog from the constructor, with confirm and cancel buttons that both
 * just close it. tv_cancel is kept as a field so that callers can, after construction, hide it
 * with setCancelGone or replace its click handler with setCancelListener.
 */
package com.prisato.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.prisato.R;

/**
 * 导航服务须知：确定关闭；取消按钮可隐藏，也可由调用方设置点击事件
 */
public class MapNavReadmeDialog {
    private Context context;
    private Dialog dialog;
    TextView tv_cancel;

    public MapNavReadmeDialog(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        dialog = new Dialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_map_nav_readme, null);
        dialog.setContentView(view);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        // setCancelListener replaces this default handler entirely. A replacement that should also
        // close the dialog must call dismissDialog itself.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        Window win = dialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
        dialog.show();
    }

    /**
     * 只读须知时隐藏取消按钮
     */
    public void setCancelGone() {
        // GONE also removes the button's space from the layout, unlike INVISIBLE.
        tv_cancel.setVisibility(View.GONE);
    }

    public void setCancelListener(View.OnClickListener listener) {
        tv_cancel.setOnClickListener(listener);
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
