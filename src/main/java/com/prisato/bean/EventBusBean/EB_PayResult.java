/*
 * Carries one success flag, always replaced by the constructor argument.
 */
package com.prisato.bean.EventBusBean;

import java.io.Serializable;

/**
 * 功能：支付结果
 */
public class EB_PayResult implements Serializable {

    public boolean success = false;

    public EB_PayResult(boolean success){
        this.success = success;
    }
}
