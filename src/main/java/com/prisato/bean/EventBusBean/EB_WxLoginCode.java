/*
 * Carries one code string, stored unchecked by the constructor.
 */
package com.prisato.bean.EventBusBean;

import java.io.Serializable;

public class EB_WxLoginCode implements Serializable {

    public String code;

    public EB_WxLoginCode(String code){
        this.code = code;
    }
}
