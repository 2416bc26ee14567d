/*
 * Reply model extending BaseRes whose data is one UserInfo object.
 */
package com.prisato.res;

import com.prisato.bean.UserInfo;
import com.prisato.http.BaseRes;

public class GetUserInfoRes extends BaseRes {
    public UserInfo data;
}
