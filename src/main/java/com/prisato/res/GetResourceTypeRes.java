/*
 * Reply model extending BaseRes whose data is a list of PublishResourceTipBean entries.
 */
package com.prisato.res;

import com.prisato.bean.PublishResourceTipBean;
import com.prisato.http.BaseRes;

import java.util.ArrayList;

public class GetResourceTypeRes extends BaseRes {

    public ArrayList<PublishResourceTipBean> data;
}
