/*
 * Sort-option response whose data holds entries, each a display name paired with an integer code;
 * the code, not the name, goes into a later query.
 */
package com.prisato.res;

import com.prisato.http.BaseRes;

import java.util.ArrayList;

/**
 * 地点列表的排序方式
 */
public class FilterType extends BaseRes {

    public ArrayList<FilterTypeData> data;

    public class FilterTypeData {

        private String name;//显示名称

        private int value;//排序类型，查询时传给服务器

        public String getName() {
            return name;
        }

        public int getValue() {
            return value;
        }
    }
}
