/*
 * Content of one notification: who acted (id, nickname, avatar), what was acted on (resourceId,
 * view type, icon, name, area, image) and any text. Only resourceId is public; the other fields
 * are read through getters.
 */
package com.prisato.bean;

import java.io.Serializable;

/**
 * 功能：消息内容
 */
public class TipMessageInfo implements Serializable {

    private String userId;//操作人id

    private String userName;//操作人昵称

    private String userIcon;//操作人头像

    public String resourceId;//被操作的资源或路线id

    /**
     * Only 1 means a route. Every other value, including the default 0, means a place.
     */
    private int viewType;//1 路线，其他为地点

    private String viewIcon;//资源类型图标

    private String viewName;//资源名称

    private String viewArea;//资源区域

    private String image;//资源图片

    private String content;//文字内容

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public int getViewType() {
        return viewType;
    }

    public String getViewIcon() {
        return viewIcon;
    }

    public String getViewName() {
        return viewName;
    }

    public String getViewArea() {
        return viewArea;
    }

    public String getImage() {
        return image;
    }

    public String getContent() {
        return content;
    }
}
