/*
 * Carries an area add, delete or edit request with the chosen main-screen position and the
 * affected resource.
 */
package com.prisato.bean.EventBusBean;

import com.prisato.bean.HomeResourceInfo;

import java.io.Serializable;

/**
 * 功能：点击开辟转路创建书本中获得的区域
 */
public class EB_CreateBookGetArea implements Serializable {

    /**
     * Takes 1, 2 or 3 by the constants below; the constructor overwrites this default without
     * checking the value.
     */
    public int operationType = ADD_OPERATION;

    public static final int ADD_OPERATION = 1;

    public static final int DELETE_OPERATION = 2;

    public static final int EDIT_OPERATION = 3;

    public int selectIndex = 0;//在主界面上其实选择的位置

    public HomeResourceInfo homeResourceInfo;

    public EB_CreateBookGetArea(int operationType, int selectIndex, HomeResourceInfo homeResourceInfo){
        this.operationType = operationType;
        this.selectIndex = selectIndex;
        this.homeResourceInfo = homeResourceInfo;
    }

}
