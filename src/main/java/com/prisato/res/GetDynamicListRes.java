/*
 * Reply whose data pairs a next string with a datas list of DynamicInfo, following the same
 * next-plus-list shape as other replies.
 */
package com.prisato.res;

import com.prisato.bean.DynamicInfo;
import com.prisato.http.BaseRes;

import java.util.ArrayList;

public class GetDynamicListRes extends BaseRes{

    public DynamicListData data;
    public class DynamicListData{
        public String next;
        public ArrayList<DynamicInfo> datas;
    }
}
