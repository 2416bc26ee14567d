/*
 * Reply whose data pairs a next string with a datas list of CollectListData entries.
 */
package com.prisato.res;

import com.prisato.bean.CollectListData;
import com.prisato.http.BaseRes;

import java.util.ArrayList;

public class MyCollectListRes extends BaseRes {

    public MyCollectListData data;
    public class MyCollectListData{
        public String next;
        public ArrayList<CollectListData> datas;
    }
}
