/*
 * Read-only bank card entry holding the bank name, card number and icon. There are getters only,
 * no setters.
 */
package com.prisato.bean;

import java.io.Serializable;

/**
 * 功能：我的银行卡
 */
public class MyBankInfo implements Serializable {

    private String name;//银行名称

    private String cardNo;//卡号

    private String cardIcon;//银行图标

    public String getName() {
        return name;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardIcon() {
        return cardIcon;
    }
}
