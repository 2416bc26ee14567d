// Stand-in for the Alipay SDK's PayTask: Alipay is a billing service that cannot be reached here, so
// every payment answers "not paid" (6001, cancelled) unless a test's own call to setNextResult says otherwise.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static String sNextResultStatus;

    /** The real one opens its pay screen over this activity; there is none to open here. */
    public PayTask(Activity activity) {
    }

    /**
     * For tests only (nothing in the app calls it): the resultStatus the next payV2 answers with,
     * e.g. "9000" for paid; used once, after which payments are unpaid again.
     */
    public static synchronized void setNextResult(String resultStatus) {
        sNextResultStatus = resultStatus;
    }

    private static synchronized String takeNextResult() {
        String status = sNextResultStatus;
        sNextResultStatus = null;
        return status;
    }

    /**
     * Answers as Alipay's pay screen would, with the keys resultStatus, result and memo. Without a
     * test's setNextResult the user is taken to have cancelled (6001).
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // Returns at once, unlike the SDK's payV2, which blocks until its pay screen closes.
        String status = takeNextResult();
        if (status == null) {
            status = "6001";
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", memoOf(status));
        return result;
    }

    private static String memoOf(String status) {
        switch (status) {
            case "9000":
                return "处理成功";
            case "8000":
                return "正在处理中";
            case "4000":
                return "订单支付失败";
            case "6002":
                return "网络连接出错";
            case "6001":
                return "用户中途取消";
            default:
                return "";
        }
    }
}
