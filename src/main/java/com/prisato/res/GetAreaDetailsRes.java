/*
 * Reply model extending BaseRes whose data is one HomeResourceInfo object.
 */
package com.prisato.res;

import com.prisato.bean.HomeResourceInfo;
import com.prisato.http.BaseRes;

public class GetAreaDetailsRes extends BaseRes {
    public HomeResourceInfo data;
}
