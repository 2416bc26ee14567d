/*
 * Carries a request to add or remove one resource on a route, with the operation code and the
 * resource.
 */
package com.prisato.bean.EventBusBean;

import com.prisato.bean.HomeResourceInfo;

import java.io.Serializable;

/**
 * 功能：添加或者删除路线中的线路
 */
public class EB_AddOrDeleteOnTheLine implements Serializable {

    /**
     * Here 1 means delete, while in the cover events 1 means add, so the codes are not
     * interchangeable.
     */
    public static final int DELETE = 1;//删除在线路中的标记

    public static final int ADDED = 2;//添加

    /**
     * Holds DELETE or ADDED.
     */
    public int operationType;//操作类型

    public HomeResourceInfo homeResourceInfo;

    public EB_AddOrDeleteOnTheLine(int operationType, HomeResourceInfo homeResourceInfo){
        this.operationType = operationType;
        this.homeResourceInfo = homeResourceInfo;
    }

}
