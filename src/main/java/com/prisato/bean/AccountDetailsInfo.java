/*
 * Read-only holder for one wallet entry; with no setters, its fields are filled by whatever
 * deserializes it.
 */
package com.prisato.bean;

import java.io.Serializable;

/**
 * 功能：钱包账户明细
 */
public class AccountDetailsInfo implements Serializable {

    private int type;//1支出  2收入

    /**
     * Example: a num of 1250 is 12.50.
     */
    private int num;//金额，单位分

    private String reason;//原因

    private String createAt;//时间

    public int getType() {
        return type;
    }

    public int getNum() {
        return num;
    }

    public String getReason() {
        return reason;
    }

    public String getCreateAt() {
        return createAt;
    }
}
