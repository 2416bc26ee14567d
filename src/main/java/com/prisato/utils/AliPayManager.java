/*
 * Runs an Alipay payment off the main thread and reduces its outcome to a single success flag.
 * doAliPay starts a thread for the blocking payV2 call, checks the status in the result map, then
 * posts EB_PayResult through the main looper.
 */
package com.prisato.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.prisato.bean.EventBusBean.EB_PayResult;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * 支付宝支付：在子线程调起支付，结果（resultStatus 为 "9000" 即成功）在主线程以 EB_PayResult 发出
 */
public class AliPayManager {

    private static final String PAY_SUCCESS = "9000";

    private final Activity activity;
    private final String orderInfo;

    public AliPayManager(Activity activity, String orderInfo) {
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    public void doAliPay() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                // payV2 blocks until the payment flow returns, which is why it runs on its own
                // thread rather than the caller's.
                Map<String, String> result = payTask.payV2(orderInfo, true);
                // A null map, a missing resultStatus key or any other status is reported as
                // failure.
                final boolean success = result != null && PAY_SUCCESS.equals(result.get("resultStatus"));
                // The event is posted from the main thread, not from the pay thread that produced
                // it.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new EB_PayResult(success));
                    }
                });
            }
        }).start();
    }
}
