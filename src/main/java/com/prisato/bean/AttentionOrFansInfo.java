/*
 * Serializable record of one follow link: the fan's id, the followed user's id and the creation
 * time, plus optional full profile objects for both sides and an isGod flag. Each accessor only
 * reads or writes its own field. Nothing is validated, so the ids and profile objects are never
 * checked against each other.
 */
package com.prisato.bean;

import java.io.Serializable;

/**
 * 功能：关注和粉丝实体信息类
 */
public class AttentionOrFansInfo implements Serializable {
    private String id;//主键id

    private String fansId;//粉丝id

    private String godId;//大神id

    /**
     * Stored as a raw string, so no date parsing or format check happens here.
     */
    private String createAt;//创建时间

    private PeronInfo fansUserInfo;//粉丝人员信息

    private PeronInfo godUserInfo;//大神信息

    /**
     * An int rather than a boolean; it stays 0 until set, and no range is enforced.
     */
    private int isGod;//是否是大神


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFansId() {
        return fansId;
    }

    public void setFansId(String fansId) {
        this.fansId = fansId;
    }

    public String getGodId() {
        return godId;
    }

    public void setGodId(String godId) {
        this.godId = godId;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public PeronInfo getFansUserInfo() {
        return fansUserInfo;
    }

    public void setFansUserInfo(PeronInfo fansUserInfo) {
        this.fansUserInfo = fansUserInfo;
    }

    public PeronInfo getGodUserInfo() {
        return godUserInfo;
    }

    public void setGodUserInfo(PeronInfo godUserInfo) {
        this.godUserInfo = godUserInfo;
    }

    public int getIsGod() {
        return isGod;
    }

    public void setIsGod(int isGod) {
        this.isGod = isGod;
    }
}
