/*
 * Carries a phone string stored as given, with no format or null check.
 */
package com.prisato.bean.EventBusBean;

import java.io.Serializable;

public class EB_CallPhone implements Serializable {

    public String phone;

    public EB_CallPhone(String phone){
        this.phone = phone;
    }
}
