/*
 * Brief read-only person record holding user id, nickname, avatar and bio. Each is exposed through
 * a getter, with no setters.
 */
package com.prisato.bean;

import java.io.Serializable;

/**
 * 功能：人员简要信息
 */
public class PeronInfo implements Serializable {

    private String userId;

    private String name;//昵称

    private String icon;//头像

    private String comment;//个人简介

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getComment() {
        return comment;
    }
}
