/*
 * Carries a shop cover add, delete or edit request with the chosen main-screen position and the
 * affected resource.
 */
package com.prisato.bean.EventBusBean;

import com.prisato.bean.HomeResourceInfo;

import java.io.Serializable;

public class EB_AddShopCover implements Serializable {

    /**
     * The constructor always replaces this default; any int is accepted, including values outside
     * 1 to 3.
     */
    public int operationType = ADD_OPERATION;//添加的时候是1  删除是2 编辑是3

    public static final int ADD_OPERATION = 1;

    public static final int DELETE_OPERATION = 2;

    public static final int EDIT_OPERATION = 3;

    public int selectIndex = 0;//在主界面上其实选择的位置

    public HomeResourceInfo homeResourceInfo;

    public EB_AddShopCover(int operationType, int selectIndex, HomeResourceInfo homeResourceInfo){
        this.operationType = operationType;
        this.selectIndex = selectIndex;
        this.homeResourceInfo = homeResourceInfo;
    }

}
