/*
 * Reply model extending BaseRes whose data is one ShopInfo object.
 */
package com.prisato.res;

import com.prisato.bean.ShopInfo;
import com.prisato.http.BaseRes;

public class GetShopInfoRes extends BaseRes {
    public ShopInfo data;
}
