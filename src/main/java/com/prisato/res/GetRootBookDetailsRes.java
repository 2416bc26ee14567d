/*
 * Reply whose data is a single RoteBookDetailsInfo; GetRoteBookDetailsRes carries
 * DynamicDetailsInfo instead.
 */
package com.prisato.res;

import com.prisato.bean.RoteBookDetailsInfo;
import com.prisato.http.BaseRes;

public class GetRootBookDetailsRes extends BaseRes {

    public RoteBookDetailsInfo data;
}
