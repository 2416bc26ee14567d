/*
 * Serializable route record with the creator, start and end, distance, and per-category counts and
 * icon strings for scenery, repair, food and hotel. It lists the route's resources both as ids and
 * as full objects. Media is stored as raw JSON text but read back as a list parsed again on each
 * call, so its getter and setter differ in type. All other accessors only read or write their own
 * field.
 */
package com.prisato.bean;

import com.prisato.utils.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 功能：路线实体类
 */
public class RoteLineInfo implements Serializable {

    private String id;

    private String userId;//创建者id

    /**
     * The counts are plain ints, 0 until set, and nothing here ties them to the number of entries
     * in resources.
     */
    private int scenery;//风景数量

    private String sceneryIcon;

    private int repair;//维修数量

    private String repairIcon;

    private int food;//美食数量

    private String foodIcon;

    private int hotel;//酒店

    private String hotelIcon;

    private String media;//视频信息

    private int distance;//路线距离

    private String begin;//起点

    private String end;//终点

    /**
     * Held apart from resources, and no code here keeps the two lists in step; both getters return
     * null if the list was never set.
     */
    private ArrayList<String> resourceIds;

    private ArrayList<HomeResourceInfo> resources;//路线上的资源

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getScenery() {
        return scenery;
    }

    public void setScenery(int scenery) {
        this.scenery = scenery;
    }

    public String getSceneryIcon() {
        return sceneryIcon;
    }

    public void setSceneryIcon(String sceneryIcon) {
        this.sceneryIcon = sceneryIcon;
    }

    public int getRepair() {
        return repair;
    }

    public void setRepair(int repair) {
        this.repair = repair;
    }

    public String getRepairIcon() {
        return repairIcon;
    }

    public void setRepairIcon(String repairIcon) {
        this.repairIcon = repairIcon;
    }

    public int getFood() {
        return food;
    }

    public void setFood(int food) {
        this.food = food;
    }

    public String getFoodIcon() {
        return foodIcon;
    }

    public void setFoodIcon(String foodIcon) {
        this.foodIcon = foodIcon;
    }

    public int getHotel() {
        return hotel;
    }

    public void setHotel(int hotel) {
        this.hotel = hotel;
    }

    public String getHotelIcon() {
        return hotelIcon;
    }

    public void setHotelIcon(String hotelIcon) {
        this.hotelIcon = hotelIcon;
    }

    // media 为 JSON 数组字符串，解析为媒体信息列表
    public ArrayList<MyMediaInfo> getMedia() {

        // A new list is built on every call, so changes to the returned list never reach the
        // stored media string.
        ArrayList<MyMediaInfo> myMediaInfos = new ArrayList<>();

        // A line saved without media has none to parse.
        if (media == null) {
            return myMediaInfos;
        }
        try {
            // A malformed media string throws JSONException here, so the caller gets an empty list
            // instead of an error.
            JSONArray jsonArray = new JSONArray(media);

            if (jsonArray != null && jsonArray.length() > 0) {
                // getJSONObject throws for any element that is not an object, and the catch below
                // then returns only the items parsed so far; for example, an array of one object
                // followed by 5 yields one item.
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element is turned back into text and passed to JsonParser.fromJson to
                    // build a MyMediaInfo, and whatever it returns is added as is.
                    MyMediaInfo myMediaInfo = JsonParser.fromJson(jsonArray.getJSONObject(i).toString(), MyMediaInfo.class);
                    myMediaInfos.add(myMediaInfo);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return myMediaInfos;
    }

    /**
     * Takes the raw JSON array text that getMedia parses. Nothing is checked here, so bad text
     * only shows up later as a shorter or empty list.
     */
    public void setMedia(String media) {
        this.media = media;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getBegin() {
        return begin;
    }

    public void setBegin(String begin) {
        this.begin = begin;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public ArrayList<String> getResourceIds() {
        return resourceIds;
    }

    public void setResourceIds(ArrayList<String> resourceIds) {
        this.resourceIds = resourceIds;
    }

    public ArrayList<HomeResourceInfo> getResources() {
        return resources;
    }

    public void setResources(ArrayList<HomeResourceInfo> resources) {
        this.resources = resources;
    }
}
