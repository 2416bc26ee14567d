/*
 * Serializable holder for three prices, kept as strings. Nothing here parses them or does
 * arithmetic, so callers must convert them before comparing or adding, and every getter returns
 * null until its setter is called.
 */
package com.prisato.bean;

import java.io.Serializable;

/**
 * 功能：商品价格信息
 */
public class GoodsPriceInfo implements Serializable {

    /**
     * Kept as a string, so a value such as "9.90" passes through unchanged, with no rounding.
     */
    private String registerPrice;//注册价格

    private String normalPrice;//原价

    private String vipRegisterPrice;//vip注册价格

    public String getRegisterPrice() {
        return registerPrice;
    }

    public void setRegisterPrice(String registerPrice) {
        this.registerPrice = registerPrice;
    }

    public String getNormalPrice() {
        return normalPrice;
    }

    public void setNormalPrice(String normalPrice) {
        this.normalPrice = normalPrice;
    }

    public String getVipRegisterPrice() {
        return vipRegisterPrice;
    }

    public void setVipRegisterPrice(String vipRegisterPrice) {
        this.vipRegisterPrice = vipRegisterPrice;
    }
}
