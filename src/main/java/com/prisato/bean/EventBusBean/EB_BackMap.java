/*
 * Carries one flag whose default is always replaced by the constructor argument.
 */
package com.prisato.bean.EventBusBean;

import java.io.Serializable;

/**
 * 功能：返回地图界面
 */
public class EB_BackMap implements Serializable {

    public boolean isBackMap = false;

    public EB_BackMap(boolean isBackMap){
        this.isBackMap = isBackMap;
    }
}
