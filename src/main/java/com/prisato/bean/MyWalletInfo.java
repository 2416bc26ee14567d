/*
 * Wallet balance in fen, with a getter only; for example, 150 means 1.50 yuan.
 */
package com.prisato.bean;

import java.io.Serializable;

/**
 * 功能：钱包余额
 */
public class MyWalletInfo implements Serializable {

    private int num;//余额，单位分

    public int getNum() {
        return num;
    }
}
