/*
 * Reply model extending BaseRes whose data is one RealNameCertificationInfo object.
 */
package com.prisato.res;

import com.prisato.bean.RealNameCertificationInfo;
import com.prisato.http.BaseRes;

public class GetRealNameCertificationRes extends BaseRes {
    public RealNameCertificationInfo data;
}
