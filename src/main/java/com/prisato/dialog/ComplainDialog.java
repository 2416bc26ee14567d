/*
 * Shows a full-width dialog with four reason rows and a cancel row, starting from the constructor.
 * One shared listener serves all four reasons: it closes the dialog and passes the tapped row's
 * own text to the callback, so the reason sent is whatever the layout displays. Cancel closes
 * without calling back.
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
 * 举报原因选择：点中的原因文字回调给调用方，由调用方提交举报
 */
public class ComplainDialog {
    private Context context;
    private Dialog dialog;
    private ChooseComplainListener complainListener;

    public interface ChooseComplainListener {
        void onChooseComplainListener(String complainText);
    }

    public ComplainDialog(Context context, ChooseComplainListener complainListener) {
        this.context = context;
        this.complainListener = complainListener;
        initView();
    }

    private void initView() {
        dialog = new Dialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_complain, null);
        dialog.setContentView(view);
        // 原因文字就是布局里各项显示的文字
        View.OnClickListener reasonListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                if (complainListener != null) {
                    // Casts the clicked view to TextView, so any view wired to reasonListener must
                    // be a TextView or this throws ClassCastException.
                    complainListener.onChooseComplainListener(((TextView) v).getText().toString());
                }
            }
        };
        // Adding a reason means adding a row to the layout and one more line here; nothing else in
        // this class needs to change.
        view.findViewById(R.id.tv_reason0).setOnClickListener(reasonListener);
        view.findViewById(R.id.tv_reason1).setOnClickListener(reasonListener);
        view.findViewById(R.id.tv_reason2).setOnClickListener(reasonListener);
        view.findViewById(R.id.tv_reason3).setOnClickListener(reasonListener);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        Window win = dialog.getWindow();
        // Clearing the decor padding lets the width set below reach the screen edges. Unlike
        // CommentOperationDialog, no gravity is set, so the window keeps the style's default
        // position.
        win.getDecorView().setPadding(0, 0, 0, 0);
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
