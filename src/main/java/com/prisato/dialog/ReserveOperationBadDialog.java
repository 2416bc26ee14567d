/*
 * Confirms either an unsubscribe or a complaint on one order, then posts the new status to the
 * server and handles the reply through its own RequestListener methods. The dialog is shown from
 * the constructor. Tapping confirm sends the request but leaves the dialog open until a successful
 * UpdateOrderRes arrives. On success it shows a toast, closes, and, if the hosting context is a
 * refresh listener, triggers its refresh so the list shows the new status.
 */
package com.prisato.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.prisato.R;
import com.prisato.http.BaseRes;
import com.prisato.http.MyOkHttpClient;
import com.prisato.http.RequestListener;
import com.prisato.res.UpdateOrderRes;
import com.prisato.utils.ToastUtil;

import java.util.HashMap;

/**
 * 我的预定里的退订 / 投诉：确认后把订单状态改为 3（退订）或 8（投诉，平台处理中）
 */
public class ReserveOperationBadDialog implements RequestListener {
    /**
     * These codes match those listed on MyReserveInfo.status.
     */
    private static final int STATUS_UNSUBSCRIBE = 3;
    private static final int STATUS_COMPLAINT = 8;

    private Context context;
    private Dialog dialog;
    private boolean isUnSubscribe;
    private String orderId;

    public ReserveOperationBadDialog(Context context, boolean isUnSubscribe, String orderId) {
        this.context = context;
        this.isUnSubscribe = isUnSubscribe;
        this.orderId = orderId;
        initView();
    }

    private void initView() {
        dialog = new Dialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_reserve_operation_bad, null);
        dialog.setContentView(view);
        TextView tv_content = view.findViewById(R.id.tv_content);
        tv_content.setText(isUnSubscribe ? "确定要退订该订单吗？" : "确定要投诉该订单吗？\n投诉后平台将介入处理，请您注意接听电话。");
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateOrderStatus();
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

    private void updateOrderStatus() {
        // Casts context to Activity, so this dialog must be created from an Activity or the cast
        // throws ClassCastException.
        MyOkHttpClient okHttpClient = new MyOkHttpClient(this, (Activity) context);
        HashMap<String, String> map = new HashMap<>();
        // A null orderId is sent as an empty string rather than left out.
        map.put("orderId", orderId == null ? "" : orderId);
        // Builds the value as text: isUnSubscribe true gives "3", and false gives "8".
        map.put("status", "" + (isUnSubscribe ? STATUS_UNSUBSCRIBE : STATUS_COMPLAINT));
        okHttpClient.postParams("/v10/order/status", map, UpdateOrderRes.class);
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void successResponse(BaseRes baseRes) {
        // Only an UpdateOrderRes reply counts. Any other response type is ignored, and the dialog
        // stays open.
        if (baseRes instanceof UpdateOrderRes) {
            ToastUtil.showToast(context, isUnSubscribe ? "已退订" : "已投诉，平台处理中");
            dismissDialog();
            // 订单列表页（下拉刷新）重新加载，显示新状态
            if (context instanceof SwipeRefreshLayout.OnRefreshListener) {
                ((SwipeRefreshLayout.OnRefreshListener) context).onRefresh();
            }
        }
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {
        // Errors only show a toast, and the dialog stays open so the user can confirm again or
        // cancel.
        ToastUtil.showToast(context, errMssg);
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {

    }
}
