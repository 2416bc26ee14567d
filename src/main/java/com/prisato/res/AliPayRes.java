/*
 * Alipay payment response carrying one order string, read through getData.
 */
package com.prisato.res;

import com.prisato.http.BaseRes;

/**
 * 支付宝支付返回：data 为交给支付宝 SDK 的订单信息串
 */
public class AliPayRes extends BaseRes {

    private String data;

    public String getData() {
        return data;
    }
}
