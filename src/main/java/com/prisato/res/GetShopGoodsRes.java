/*
 * Reply model extending BaseRes whose data is a list of GoodsInfo entries.
 */
package com.prisato.res;

import com.prisato.bean.GoodsInfo;
import com.prisato.http.BaseRes;

import java.util.ArrayList;

public class GetShopGoodsRes extends BaseRes{

    public ArrayList<GoodsInfo> data;
}
