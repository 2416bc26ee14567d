/*
 * Holds one saved route-book draft: title, save time, the places on it, a selection flag used for
 * deleting, and photo JSON text. getMedia parses that text through MyMediaInfo.listOf on every
 * call, so the text field, not any returned list, is the stored state.
 */
package com.prisato.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 功能：路书草稿
 */
public class MyDraftInfo implements Serializable {

    /**
     * Public and written directly. getMedia returns parsed objects, not this text.
     */
    public String media;//图片信息 JSON 数组字符串

    private String title;//路书标题

    private ArrayList<HomeResourceInfo> resourceInfos;//路书上的地点

    private String createTime;//保存时间

    private boolean choose;//是否选中（删除用）

    // media 为 JSON 数组字符串，解析为媒体信息列表
    public ArrayList<MyMediaInfo> getMedia() {
        return MyMediaInfo.listOf(media);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<HomeResourceInfo> getResourceInfos() {
        return resourceInfos;
    }

    public void setResourceInfos(ArrayList<HomeResourceInfo> resourceInfos) {
        this.resourceInfos = resourceInfos;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
