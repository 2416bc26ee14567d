/*
 * Describes one favourites entry: its id, the kind of thing saved, the saved content and its
 * poster, plus a local selection flag. CollectData carries the content itself, and its media is
 * reached only as a parsed list through getMedia.
 */
package com.prisato.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 功能：我的收藏列表项
 */
public class CollectListData implements Serializable {

    private String id;//收藏id

    private int type;//1 路书/路线，2、4 地点

    private String contentId;//被收藏内容的id

    private PeronInfo user;//发布者，可能为空

    private CollectData data;//被收藏的内容

    /**
     * This is the only field with a setter, so the selection is the one part of the entry a screen
     * can change.
     */
    private boolean choose;//是否选中（删除用）

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getContentId() {
        return contentId;
    }

    public PeronInfo getUser() {
        return user;
    }

    public CollectData getData() {
        return data;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    /**
     * 功能：被收藏的路书或地点
     */
    public static class CollectData implements Serializable {

        public String id;

        public String name;//名称

        public String city;

        public String icon;//类型图标

        public double latitude;

        public double longitude;

        public ArrayList<HomeResourceInfo> addrs;//路书上的地点

        /**
         * Example: a distance of 12500 is 12.5 km.
         */
        public int distance;//全程距离，单位米

        public String reliable;//靠谱度

        public float star;//星级

        public String comment;//评价

        public String createAt;//创建时间

        public int praiseCount;//点赞数

        public int commentCount;//评论数

        public int relayCount;//转发数

        public int isGod;//是否已关注发布者 1是

        public int isPraise;//是否点赞 1是

        private String media;//图片信息 JSON 数组字符串

        // media 为 JSON 数组字符串，解析为媒体信息列表
        public ArrayList<MyMediaInfo> getMedia() {
            return MyMediaInfo.listOf(media);
        }
    }
}
