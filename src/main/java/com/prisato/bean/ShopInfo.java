/*
 * Holds one shop: contact and address, coordinates, type ids, discount, booking flags, licence
 * images and the goods types it offers. shopImage comes in two formats, and getImageList hides
 * that difference by returning MyMediaInfo items for either one; JSON arrays are handed to
 * MyMediaInfo.listOf. Some fields have setters for local editing, and the rest have only getters.
 */
package com.prisato.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 功能：商铺信息
 */
public class ShopInfo implements Serializable {

    private String id;//商铺id

    private String resourceId;//对应的资源id

    private String name;//商铺名称

    private String phone;//联系电话

    private String detail;//详细地址

    private String city;

    private String area;

    private double latitude;

    private double longitude;

    private String icon;//类型图标

    private String type;//资源类型id

    /**
     * This class never splits the string; setTypes replaces it as a whole.
     */
    private String types;//类型id串，首位为主类型

    private String discount;//协议折扣

    public String shopComment;//商铺介绍

    /**
     * Either one image url (set when the shop is published) or the JSON array text of the cover
     * images (set by the cover editor); getImageList reads both.
     */
    private String shopImage;//商铺图片

    /**
     * Both pause and status can stop bookings. This class keeps them as separate ints and does not
     * combine them.
     */
    private int pause;//是否暂停预定 1是

    private int status;//1 停止预定

    private String shopLicence;//营业执照

    private String legalPersonCardImg;//法人身份证

    private ArrayList<GoodsTypeInfo> validGoodsType;//商铺可用的商品类型

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public String getDetail() {
        return detail;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getIcon() {
        return icon;
    }

    public String getType() {
        return type;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public String getDiscount() {
        return discount;
    }

    public String getShopImage() {
        return shopImage;
    }

    public void setShopImage(String shopImage) {
        this.shopImage = shopImage;
    }

    // shopImage 为 JSON 数组字符串时解析为图片列表，为单个地址时作为一张图片
    public ArrayList<MyMediaInfo> getImageList() {
        // A null value, or text whose first non-blank character is '[', is treated as JSON and
        // handed to listOf. listOf builds a new list and leaves it empty when parsing gives null.
        if (shopImage == null || shopImage.trim().startsWith("[")) {
            return MyMediaInfo.listOf(shopImage);
        }
        // A single url is one image; an empty string gives no image.
        ArrayList<MyMediaInfo> imageList = new ArrayList<>();
        // trim() makes whitespace-only text count as empty too, so "  " gives an empty list.
        if (!shopImage.trim().isEmpty()) {
            MyMediaInfo myMediaInfo = new MyMediaInfo();
            // The url is stored untrimmed, so any surrounding spaces stay in it.
            myMediaInfo.setUrl(shopImage);
            // Marks the item with the "image" type, the same kind of value that entries parsed
            // from the JSON form carry in their media field.
            myMediaInfo.setMedia("image");
            imageList.add(myMediaInfo);
        }
        return imageList;
    }

    public int getPause() {
        return pause;
    }

    public int getStatus() {
        return status;
    }

    public String getShopLicence() {
        return shopLicence;
    }

    public String getLegalPersonCardImg() {
        return legalPersonCardImg;
    }

    public ArrayList<GoodsTypeInfo> getValidGoodsType() {
        return validGoodsType;
    }

    /**
     * Stores the given list reference itself, so later changes to that list show up here.
     */
    public void setValidGoodsType(ArrayList<GoodsTypeInfo> validGoodsType) {
        this.validGoodsType = validGoodsType;
    }
}
