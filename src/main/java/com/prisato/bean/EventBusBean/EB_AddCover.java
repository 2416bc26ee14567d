/*
 * Carries a cover add, delete or edit request with the position picked on the main screen and the
 * affected resource, passed in that order.
 */
package com.prisato.bean.EventBusBean;

import com.prisato.bean.HomeResourceInfo;

import java.io.Serializable;

/**
 * 功能：添加封面
 */
public class EB_AddCover implements Serializable {

    /**
     * The constructor always overwrites this default, and no check rejects values other than the
     * three constants below.
     */
    public int operationType = ADD_OPERATION;//添加的时候是1  删除是2 编辑是3

    public static final int ADD_OPERATION = 1;

    public static final int DELETE_OPERATION = 2;

    public static final int EDIT_OPERATION = 3;

    public int selectIndex = 0;//在主界面上其实选择的位置

    public HomeResourceInfo homeResourceInfo;

    public EB_AddCover(int operationType, int selectIndex, HomeResourceInfo homeResourceInfo){
        this.operationType = operationType;
        this.selectIndex = selectIndex;
        this.homeResourceInfo = homeResourceInfo;
    }

}
