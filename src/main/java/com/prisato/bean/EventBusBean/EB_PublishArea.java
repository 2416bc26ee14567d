/*
 * Carries one success flag; the constructor argument always replaces the false default.
 */
package com.prisato.bean.EventBusBean;

import java.io.Serializable;

/**
 * 功能：发布成功区域，通知地图显示区域标记
 */
public class EB_PublishArea implements Serializable {

    public boolean isSuccess = false;

    public EB_PublishArea(boolean isSuccess){
        this.isSuccess = isSuccess;
    }
}
