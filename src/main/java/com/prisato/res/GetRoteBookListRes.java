/*
 * Reply whose data pairs a next string with a list named list of DynamicDetailsInfo rather than
 * datas.
 */
package com.prisato.res;

import com.prisato.bean.DynamicDetailsInfo;
import com.prisato.http.BaseRes;

import java.util.ArrayList;

public class GetRoteBookListRes extends BaseRes {

    public BookListData data;
    public class BookListData{
        public String next;
        public ArrayList<DynamicDetailsInfo> list;
    }
}
