/*
 * Reply model extending BaseRes whose payload is a single string in data.
 */
package com.prisato.res;

import com.prisato.http.BaseRes;

public class AgreeRes extends BaseRes {

    public String data;
}
