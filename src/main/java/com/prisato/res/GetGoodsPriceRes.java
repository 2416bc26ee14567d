/*
 * Reply model extending BaseRes whose data is one GoodsPriceInfo object.
 */
package com.prisato.res;

import com.prisato.bean.GoodsPriceInfo;
import com.prisato.http.BaseRes;

public class GetGoodsPriceRes extends BaseRes{
    public GoodsPriceInfo data;
}
