/*
 * Reply whose data holds a flat extra list of HomeResourceInfo and a recommend list of lists, so
 * each recommend element is itself a list.
 */
package com.prisato.res;

import com.prisato.bean.HomeResourceInfo;
import com.prisato.http.BaseRes;

import java.util.ArrayList;

public class GetRoteListRes extends BaseRes {
    public GetRoteListData data;

    public class GetRoteListData {
        public ArrayList<HomeResourceInfo> extra;
        public ArrayList<ArrayList<HomeResourceInfo>> recommend;
    }
}
