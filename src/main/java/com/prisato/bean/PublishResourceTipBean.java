package com.prisato.bean;

import java.io.Serializable;

/**
 * 功能：采风记录小标签
 */
public class PublishResourceTipBean implements Serializable {

    public int type;

    /**
     * Only the values 1 and 2 are named; nothing here stops other values.
     */
    public int status; //1增加 2减少

    public int imageId;//该标签图片

    public String name;//显示名称

    public String id;//该标签的id

    public String icon;//显示的图片地址

    public String createAt;//创建时间

    /**
     * Starts unselected and is the only field given a default.
     */
    public boolean isChoose = false;//是否是选中

}
