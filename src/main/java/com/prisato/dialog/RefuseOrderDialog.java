/*
 * Shows a full-width dialog with a reason field, starting from the constructor. Confirm trims the
 * text: blank input only shows a toast and keeps the dialog open, and otherwise the reason goes to
 * the listener and the dialog closes. Cancel closes without calling back.
 */
package com.prisato.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.prisato.R;
import com.prisato.utils.ToastUtil;

/**
 * 商家拒绝订单：填写拒绝原因后回调给调用方
 */
public class RefuseOrderDialog {
    private RefuseOrderListener refuseOrderListener;
    private Context context;
    private Dialog dialog;
    EditText et_reason;

    public interface RefuseOrderListener {
        void refuseReason(String reason);
    }

    public RefuseOrderDialog(Context context, RefuseOrderListener refuseOrderListener) {
        this.context = context;
        this.refuseOrderListener = refuseOrderListener;
        initView();
    }

    private void initView() {
        dialog = new Dialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_refuse_order, null);
        dialog.setContentView(view);
        et_reason = view.findViewById(R.id.et_reason);
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim() makes whitespace-only input count as empty, so '   ' brings up the prompt
                // instead of a callback.
                String reason = et_reason.getText().toString().trim();
                if (TextUtils.isEmpty(reason)) {
                    ToastUtil.showToast(context, "请输入拒绝原因");
                } else {
                    // refuseOrderListener is required here, because a null listener throws
                    // NullPointerException on confirm. The callback runs before the dialog closes.
                    refuseOrderListener.refuseReason(reason);
                    dismissDialog();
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
