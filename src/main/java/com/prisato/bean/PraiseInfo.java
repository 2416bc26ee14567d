/*
 * One liker, described by user id and avatar, read through getters only.
 */
package com.prisato.bean;

import java.io.Serializable;

/**
 * 功能：点赞人信息
 */
public class PraiseInfo implements Serializable {

    private String userId;

    private String headImage;//头像

    public String getUserId() {
        return userId;
    }

    public String getHeadImage() {
        return headImage;
    }
}
