/*
 * Route-book details: an ordered list of places and a favorite flag, where 1 means favorited.
 * There are getters only.
 */
package com.prisato.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 功能：路书详情（启动链接打开的路书）
 */
public class RoteBookDetailsInfo implements Serializable {

    private ArrayList<HomeResourceInfo> addrs;//路书上的地点

    private int isFavorite;//是否已收藏 1是

    public ArrayList<HomeResourceInfo> getAddrs() {
        return addrs;
    }

    public int getIsFavorite() {
        return isFavorite;
    }
}
