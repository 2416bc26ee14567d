/*
 * Carries a payType int; no constants are defined here, and it is not Serializable.
 */
package com.prisato.bean.EventBusBean;

public class EB_PaySuccessSureClick {

    public int payType = 0;

    public EB_PaySuccessSureClick(int payType){
        this.payType = payType;
    }
}
