/*
 * Full-width confirmation dialog, shown as soon as it is constructed. Cancel always closes it. The
 * confirm button also closes it, until setListener swaps in the caller's handler.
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
 * 确认对话框：显示一句提示，取消只关闭，确定执行 setListener 设置的操作（由调用方自己 dismissDialog）
 */
public class YesOrNoDialog {
    private Context context;
    private Dialog dialog;
    private String content;
    /**
     * Kept as a field so setListener can replace its click handler after the dialog is already
     * showing.
     */
    TextView tv_sure;

    public YesOrNoDialog(Context context) {
        // Without a given text, the prompt asks the user to confirm a deletion.
        this(context, "确定删除吗？");
    }

    public YesOrNoDialog(Context context, String content) {
        this.context = context;
        this.content = content;
        initView();
    }

    private void initView() {
        dialog = new Dialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_yes_or_no, null);
        dialog.setContentView(view);
        TextView tv_content = view.findViewById(R.id.tv_content);
        tv_content.setText(content);
        tv_sure = view.findViewById(R.id.tv_sure);
        // 没有设置监听时确定也只是关闭
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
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
     * 确定按钮的点击事件
     */
    public void setListener(View.OnClickListener listener) {
        // A view holds only one click listener, so this drops the default dismiss handler instead
        // of adding to it.
        tv_sure.setOnClickListener(listener);
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
