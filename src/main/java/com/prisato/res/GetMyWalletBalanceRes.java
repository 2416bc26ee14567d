/*
 * Reply model extending BaseRes whose data is one MyWalletInfo object.
 */
package com.prisato.res;

import com.prisato.bean.MyWalletInfo;
import com.prisato.http.BaseRes;

public class GetMyWalletBalanceRes extends BaseRes{

    public MyWalletInfo data;
}
