/*
 * Serializable holder for a list of viewed HomeResourceInfo entries, whose getter never returns
 * null.
 */
package com.prisato.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 功能：浏览区域的记录
 */
public class NavAreaRecordInfo implements Serializable {

    private ArrayList<HomeResourceInfo> homeResourceInfos;

    public ArrayList<HomeResourceInfo> getHomeResourceInfos() {
        // When unset, this returns a new empty list each time without storing it, so items added
        // to that list are not kept here.
        return homeResourceInfos == null ? new ArrayList<HomeResourceInfo>() : homeResourceInfos;
    }

    public void setHomeResourceInfos(ArrayList<HomeResourceInfo> homeResourceInfos) {
        this.homeResourceInfos = homeResourceInfos;
    }
}
