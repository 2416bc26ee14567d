/*
 * Reply whose data is a list of entries, each with resourceId, an int type and an icon string.
 * Each entry also has two HomeResourceInfo fields, named resource and data.
 */
package com.prisato.res;

import com.prisato.bean.HomeResourceInfo;
import com.prisato.http.BaseRes;

import java.util.ArrayList;

public class RoteLineDetailsRes extends BaseRes {

    public ArrayList<RoteLineDetailsData> data;
    public class RoteLineDetailsData{
        public String resourceId;
        public int type;
        public String icon;
        public HomeResourceInfo resource;
        public HomeResourceInfo data;
    }
}
