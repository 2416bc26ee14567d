/*
 * Reply model extending BaseRes whose data is a list of HomeResourceInfo entries.
 */
package com.prisato.res;

import com.prisato.bean.HomeResourceInfo;
import com.prisato.http.BaseRes;

import java.util.ArrayList;

public class MyAreaRes extends BaseRes {

    public ArrayList<HomeResourceInfo> data;
}
