/*
 * Reply model extending BaseRes whose data is one OssConfigInfo object.
 */
package com.prisato.res;

import com.prisato.bean.OssConfigInfo;
import com.prisato.http.BaseRes;

public class GetOssConfigInfoRes extends BaseRes{
    public OssConfigInfo data;
}
