/*
 * Holds a user's profile: ids, nickname, avatar, phone and bio, three certification states, follow
 * state and counts, IM account, and whether a wallet password is set. Nickname, avatar, phone, bio
 * and the follow flag have setters for local updates. The ids, certification states, counts, IM
 * account and wallet flag have only getters.
 */
package com.prisato.bean;

import java.io.Serializable;

/**
 * 功能：用户信息
 */
public class UserInfo implements Serializable {

    /**
     * id and userId carry the same value; callers read both.
     */
    private String id;

    private String userId;

    private String nickName;//昵称

    private String headImage;//头像

    private String phone;//手机号

    private String comment;//个人简介

    /**
     * Certification flags: -1 none, 0 pending, 1 approved, 2 rejected.
     */
    private int nameCer;//实名认证

    /**
     * Read with the same codes as nameCer. The int default of 0 falls on the pending code.
     */
    private int jobCer;//职业认证

    private int shopCer;//商家认证

    /**
     * setIsGod changes only this flag. godsCount and fansCount have no setters, so they keep the
     * values they were loaded with.
     */
    private int isGod;//是否已关注 1是

    private int godsCount;//关注数

    private int fansCount;//粉丝数

    private String imUserId;//IM账号

    private int isSetWalletPassword;//是否设置支付密码 1是

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getNameCer() {
        return nameCer;
    }

    public int getJobCer() {
        return jobCer;
    }

    public int getShopCer() {
        return shopCer;
    }

    public int getIsGod() {
        return isGod;
    }

    public void setIsGod(int isGod) {
        this.isGod = isGod;
    }

    public int getGodsCount() {
        return godsCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public String getImUserId() {
        return imUserId;
    }

    public int getIsSetWalletPassword() {
        return isSetWalletPassword;
    }
}
