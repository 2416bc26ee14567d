/*
 * Holds one comment, and through comments its replies as further CommentInfo objects, so a thread
 * forms a tree. The expand flag is the only writable field and lives on the object itself, so it
 * follows the comment wherever that object is shown.
 */
package com.prisato.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 功能：评论信息
 */
public class CommentInfo implements Serializable {

    private String id;//评论id

    private String userId;//评论人id

    private String userName;//评论人昵称

    private String headImage;//评论人头像

    private String content;//评论内容

    private String createAt;//评论时间

    private String originalUserName;//被回复人的昵称

    /**
     * The field is not initialized here, so it is null unless filled in; check before iterating.
     */
    private ArrayList<CommentInfo> comments;//回复列表

    private boolean expand;//是否展开回复（本地使用）

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getContent() {
        return content;
    }

    public String getCreateAt() {
        return createAt;
    }

    public String getOriginalUserName() {
        return originalUserName;
    }

    public ArrayList<CommentInfo> getComments() {
        return comments;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
