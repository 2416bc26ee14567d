/*
 * Reply whose data pairs a next string with a datas list of HomeResourceInfo, unlike
 * GetHomeResourceRes, which holds the bare list.
 */
package com.prisato.res;

import com.prisato.bean.HomeResourceInfo;
import com.prisato.http.BaseRes;

import java.util.ArrayList;

public class GetHomeResourceImg extends BaseRes {

    public GetHomeImg data;

    public class GetHomeImg {
        public String next;
        public ArrayList<HomeResourceInfo> datas;
    }
}
