package com.prisato.http;

import java.io.Serializable;

/**
 * 所有接口返回的外层：error 为 0 表示成功，否则 msg 是错误说明
 */
public class BaseRes implements Serializable {
    /**
     * VolleyService checks error before parsing into the subclass.
     */
    public int error;
    public String msg;
}
