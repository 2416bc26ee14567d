/*
 * Serializable holder for one list of HomeResourceInfo; the getter returns null when the list was
 * never set.
 */
package com.prisato.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 功能：首页线路区域
 */
public class MapNavLocalInfo implements Serializable {

    /**
     * Stored and returned by reference, so changes made through the getter affect this object.
     */
    private ArrayList<HomeResourceInfo> homeResourceInfos;

    public ArrayList<HomeResourceInfo> getHomeResourceInfos() {
        return homeResourceInfos;
    }

    public void setHomeResourceInfos(ArrayList<HomeResourceInfo> homeResourceInfos) {
        this.homeResourceInfos = homeResourceInfos;
    }
}
