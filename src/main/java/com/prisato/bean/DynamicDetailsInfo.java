/*
 * Holds the body of one feed post: a road book with its places and total distance, or a place with
 * coordinates and a resource id. The like count and like flag have setters so a screen can change
 * them after a like without reloading, while every other field is read-only. Media arrives as a
 * JSON array string and is turned into a list only through getMedia.
 */
package com.prisato.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 功能：路书（动态内容）详情
 */
public class DynamicDetailsInfo implements Serializable {

    private String id;

    private String resourceId;//地点类动态的资源id

    private String name;//名称

    private String city;

    private String icon;//类型图标

    private double latitude;

    private double longitude;

    private ArrayList<HomeResourceInfo> addrs;//路书上的地点

    private String media;//图片信息 JSON 数组字符串

    /**
     * Example: a distance of 12500 is 12.5 km.
     */
    private int distance;//全程距离，单位米

    /**
     * Shown as text, so it is kept as a string.
     */
    private String reliable;//靠谱度

    private float star;//星级

    private String comment;//评价

    private String createAt;//创建时间

    /**
     * For a local like, both setters are needed so that the count and the flag agree; for example,
     * 7 with isPraise 0 becomes 8 with isPraise 1.
     */
    private int praiseCount;//点赞数

    private int commentCount;//评论数

    private int relayCount;//转发数

    private int isPraise;//是否点赞 1是

    public String getId() {
        return id;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getName() {
        return name;
    }

    public String getCity() {
        return city;
    }

    public String getIcon() {
        return icon;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public ArrayList<HomeResourceInfo> getAddrs() {
        return addrs;
    }

    // media 为 JSON 数组字符串，解析为媒体信息列表
    public ArrayList<MyMediaInfo> getMedia() {
        return MyMediaInfo.listOf(media);
    }

    public int getDistance() {
        return distance;
    }

    public String getReliable() {
        return reliable;
    }

    public float getStar() {
        return star;
    }

    public String getComment() {
        return comment;
    }

    public String getCreateAt() {
        return createAt;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    /**
     * Only the count and the like flag can be changed after loading.
     */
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
}
