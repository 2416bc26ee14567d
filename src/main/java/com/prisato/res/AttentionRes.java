/*
 * Reply model extending BaseRes, carrying its payload as one string field.
 */
package com.prisato.res;

import com.prisato.http.BaseRes;

public class AttentionRes extends BaseRes {

    public String data;
}
