/*
 * Reply model extending BaseRes whose data is a list of RoteLineInfo entries.
 */
package com.prisato.res;

import com.prisato.bean.RoteLineInfo;
import com.prisato.http.BaseRes;

import java.util.ArrayList;

public class GetRoteLineListRes extends BaseRes {

    public ArrayList<RoteLineInfo> data;
}
