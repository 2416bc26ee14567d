/*
 * Wraps one feed post: the post id, the source id, the type and the current user's flags, with the
 * poster in user and the content in data. The follow and like flags have setters for local
 * updates, but the favourite flag does not.
 */
package com.prisato.bean;

import java.io.Serializable;

/**
 * 功能：车友圈动态
 */
public class DynamicInfo implements Serializable {

    private String id;//动态id（点赞、举报用）

    private String sourceId;//来源id（评论、分享、路书详情用）

    /**
     * 1 is a road book; 2 and 4 are places.
     */
    private int type;

    private int isGod;//是否已关注发布者 1是

    private int isPraise;//是否点赞 1是

    private int isFavorite;//是否收藏 1是

    private PeronInfo user;//发布者

    private DynamicDetailsInfo data;//动态内容

    public String getId() {
        return id;
    }

    public String getSourceId() {
        return sourceId;
    }

    public int getType() {
        return type;
    }

    public int getIsGod() {
        return isGod;
    }

    public void setIsGod(int isGod) {
        this.isGod = isGod;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public PeronInfo getUser() {
        return user;
    }

    public DynamicDetailsInfo getData() {
        return data;
    }
}
