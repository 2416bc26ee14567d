/*
 * Dialog that asks for a refund amount when agreeing to cancel an order, and shows the order total
 * next to it. Confirm rejects an empty input, a lone "." or an amount above the total, each with a
 * toast. Otherwise it passes the typed amount to the listener and closes. The constructor builds
 * and shows the dialog at once.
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
import android.widget.TextView;

import com.prisato.R;
import com.prisato.utils.ToastUtil;

import java.text.DecimalFormat;

public class AgreeCancelOrderDialog {
    private AgreeCancelOrderListener cancelOrderListener;
    private Context context;
    private Dialog dialog;
    TextView tv_sure, tv_length;
    EditText et_money;
    /**
     * Raw total string, used both for the display and for the limit check on confirm.
     */
    private String totalPrice;

    /**
     * Receives the amount exactly as typed, for example "12.5". It is not converted back to
     * hundredths.
     */
    public interface AgreeCancelOrderListener {
        void returnMoney(String money);
    }

    public AgreeCancelOrderDialog(Context context, AgreeCancelOrderListener cancelOrderListener, String totalPrice) {
        this.context = context;
        this.cancelOrderListener = cancelOrderListener;
        this.totalPrice = totalPrice;
        initView();
    }
    /**
     * 格式化金额
     */
    private String getFormatMoney(double money) {
        DecimalFormat decimalFormat = new DecimalFormat("0.##");
        return decimalFormat.format(money / 100);
    }
    private void initView() {
        dialog = new Dialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_agree_cancel_order, null);
        dialog.setContentView(view);
        et_money = view.findViewById(R.id.et_money);
        tv_length = view.findViewById(R.id.tv_length);
        tv_sure = view.findViewById(R.id.tv_sure);
        TextView tv_totalPrice = view.findViewById(R.id.tv_totalPrice);
        if (!TextUtils.isEmpty(totalPrice)){
            // totalPrice is in fen; it is shown, and checked below, in yuan.
            tv_totalPrice.setText("￥"+ getFormatMoney(Double.parseDouble(totalPrice)));
        }
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field or a lone "." would fail to parse, so both are refused before any
                // number is read.
                if (TextUtils.isEmpty(et_money.getText().toString()) || ".".equals(et_money.getText().toString())){
                    ToastUtil.showToast(context,"请输入返还金额");
                }else{
                    // Rejects a refund only when it is strictly greater than the total. An equal
                    // amount is accepted. A null or non-numeric totalPrice throws here.
                    if (Double.parseDouble(totalPrice) / 100 < Double.parseDouble(et_money.getText().toString())){
                        ToastUtil.showToast(context,"返还金额不能大于订单总金额");
                    }else{
                        cancelOrderListener.returnMoney(et_money.getText().toString());
                        dismissDialog();
                    }
                }
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        // Zero decor padding and MATCH_PARENT width stretch the dialog across the screen.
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
