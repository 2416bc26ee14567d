/*
 * Reply whose data is a list of VipPriceData entries, each with an id, a name and a double price.
 */
package com.prisato.res;

import com.prisato.http.BaseRes;

import java.util.ArrayList;

public class GetVipPriceRes extends BaseRes {
    public ArrayList<VipPriceData> data;

    public class VipPriceData{
        public String id;
        public double price;
        public String name;

    }
}
