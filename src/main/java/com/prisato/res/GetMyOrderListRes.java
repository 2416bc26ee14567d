/*
 * Reply whose data pairs a next string with a datas list of MyReserveInfo entries, the same shape
 * as other list replies.
 */
package com.prisato.res;

import com.prisato.bean.MyReserveInfo;
import com.prisato.http.BaseRes;

import java.util.ArrayList;

public class GetMyOrderListRes extends BaseRes{
    public MyReserveListData data;

    public  class MyReserveListData{
       public String next;
       public ArrayList<MyReserveInfo> datas;
    }
}
