/*
 * Shows a full-width bottom sheet with one action button and a cancel button as soon as it is
 * constructed. The action label is '删除' when operation is OPERATION_DELETE and '回复' for any other
 * value. Tapping it closes the dialog and then calls the listener with no arguments, so the caller
 * must keep track of which comment the action targets. Cancel only closes the dialog.
 */
package com.prisato.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.prisato.R;

/**
 * 评论操作：自己的评论可删除，别人的评论可回复，点击后回调 clickListener
 */
public class CommentOperationDialog {
    public static final int OPERATION_DELETE = 1;
    public static final int OPERATION_REPLY = 2;

    private Context context;
    private Dialog dialog;
    private int operation;
    private ClickOperationListener operationListener;

    public interface ClickOperationListener {
        void clickListener();
    }

    /**
     * The dialog is built and shown inside the constructor, so creating the object is enough and
     * there is no separate show call. context must be able to host a dialog.
     */
    public CommentOperationDialog(Context context, int operation, ClickOperationListener operationListener) {
        this.context = context;
        this.operation = operation;
        this.operationListener = operationListener;
        initView();
    }

    private void initView() {
        dialog = new Dialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_comment_operation, null);
        dialog.setContentView(view);
        TextView tv_operation = view.findViewById(R.id.tv_operation);
        tv_operation.setText(operation == OPERATION_DELETE ? "删除" : "回复");
        tv_operation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before the callback, so the sheet is already closing when the listener
                // runs.
                dismissDialog();
                if (operationListener != null) {
                    operationListener.clickListener();
                }
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        Window win = dialog.getWindow();
        // Removes the window's default padding so that the MATCH_PARENT width spans the screen
        // edge to edge.
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
