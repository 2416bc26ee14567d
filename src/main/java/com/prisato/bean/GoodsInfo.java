/*
 * Holds one product with three price tiers kept as strings, plus a local selected flag that is the
 * only field with a setter.
 */
package com.prisato.bean;

import java.io.Serializable;

/**
 * 功能：商品信息
 */
public class GoodsInfo implements Serializable {

    private String id;//商品id

    /**
     * Compared with GoodsTypeInfo ids, so it is a string ("1" food, "2" hotel).
     */
    private String goodsType;//商品类型id

    private String name;//商品名称

    private String desc;//商品描述

    /**
     * Prices are strings, so parse them before any arithmetic or comparison.
     */
    private String normalPrice;//原价

    private String registerPrice;//注册价

    private String vipPrice;//vip价

    private String photo;//商品图片

    private String extra;//附加项，如 "13"

    /**
     * Status 1 means the product is on sale; no other value is named here.
     */
    private int status;//商品状态：1上架

    private boolean selected;//是否选中（本地使用）

    public String getId() {
        return id;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getNormalPrice() {
        return normalPrice;
    }

    public String getRegisterPrice() {
        return registerPrice;
    }

    public String getVipPrice() {
        return vipPrice;
    }

    public String getPhoto() {
        return photo;
    }

    public String getExtra() {
        return extra;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Selection is the only state a screen can change on a product.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
