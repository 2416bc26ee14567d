/*
 * Holds one place (resource) as a plain bean: address text, coordinates, type and icon, rating and
 * cost, social counters, an optional shop, and a few flags used only on the device. The media
 * field keeps raw JSON text, and getMediaList turns it into MyMediaInfo objects on demand through
 * MyMediaInfo.listOf. Most fields are reached through getters, and only some have setters.
 * description, isShop and isCover are public and are read and written directly.
 */
package com.prisato.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 功能：地点（资源）实体类
 */
public class HomeResourceInfo implements Serializable {

    /**
     * Kept apart from resourceId, and the two are set independently. setId writes only this field,
     * and resourceId has no setter in this class.
     */
    private String id;

    private String resourceId;//资源id

    private String name;//名称

    private String city;//城市

    private String area;//区域

    private String detail;//详细地址

    private String comment;//评价

    /**
     * Public and without accessors, so callers read and assign it directly.
     */
    public String description;//简介

    private String type;//资源类型id

    private String icon;//类型图标

    /**
     * 0 shows the local type icon; any other value loads icon and raises the marker.
     */
    private int recommend;//是否推荐

    /**
     * Paired with longitude. Both default to 0.0 until a setter or a loader fills them.
     */
    private double latitude;

    private double longitude;

    private String media;//图片信息 JSON 数组字符串

    private double score;//评分

    private int isFavorite;//是否收藏 1是

    /**
     * Public int flag with no accessor, where 1 means a shop. The details themselves live in shop.
     */
    public int isShop;//是否是商铺 1是

    private ShopInfo shop;//商铺信息

    private PraisesListInfo praises;//点赞的人

    /**
     * Stored separately from praises.total. setPraiseCount changes only this counter, so after a
     * local change the two values can differ.
     */
    private int praiseCount;//点赞数

    private int commentCount;//评论数

    private int relayCount;//转发数

    /**
     * Has a setter, like praiseCount, so the liked state and the count can be changed together on
     * the device.
     */
    private int isPraise;//是否点赞 1是

    private String createAt;//创建时间

    private double consumption;//人均消费

    private String shopImage;//商铺图片

    public boolean isCover;//是否是路书封面（本地使用）

    /**
     * There is no getter, only setToCircle, so nothing in this class reads the value back.
     */
    private boolean toCircle;//是否发布到车友圈（本地使用）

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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getRecommend() {
        return recommend;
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

    /**
     * The raw JSON text, as it is sent back to the server.
     */
    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    // media 为 JSON 数组字符串，解析为媒体信息列表；本地新建的地点没有 media，得到空列表
    public ArrayList<MyMediaInfo> getMediaList() {
        // Parses the JSON again on each call and returns a new list. Editing the returned list
        // does not change media; store changes with setMedia.
        return MyMediaInfo.listOf(media);
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public ShopInfo getShop() {
        return shop;
    }

    public PraisesListInfo getPraises() {
        return praises;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getRelayCount() {
        return relayCount;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public String getCreateAt() {
        return createAt;
    }

    public double getConsumption() {
        return consumption;
    }

    public String getShopImage() {
        return shopImage;
    }

    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }
}
