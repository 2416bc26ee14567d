/*
 * Holds one product category, whose id is matched against GoodsInfo.goodsType; name and icon are
 * for display.
 */
package com.prisato.bean;

import java.io.Serializable;

/**
 * 功能：商品类型
 */
public class GoodsTypeInfo implements Serializable {

    /**
     * "1" is food (reservable), "2" is hotel.
     */
    private String id;

    private String name;//类型名称

    private String icon;//类型图标

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
