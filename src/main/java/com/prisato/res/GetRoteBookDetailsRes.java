/*
 * Reply whose data is a single DynamicDetailsInfo, unlike GetRootBookDetailsRes.
 */
package com.prisato.res;

import com.prisato.bean.DynamicDetailsInfo;
import com.prisato.http.BaseRes;

public class GetRoteBookDetailsRes extends BaseRes {

    public DynamicDetailsInfo data;
}
