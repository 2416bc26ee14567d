/*
 * Wallet payment response: BaseRes plus a single string data payload.
 */
package com.prisato.res;

import com.prisato.http.BaseRes;

/**
 * 钱包支付返回
 */
public class WalletPayResultRes extends BaseRes{

    public String data;
}
