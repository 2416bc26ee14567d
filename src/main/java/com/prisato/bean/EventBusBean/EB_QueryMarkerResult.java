/*
 * Carries one flag for whether a marker came back, always set from the constructor argument.
 */
package com.prisato.bean.EventBusBean;

import java.io.Serializable;

/**
 * 功能：通知终点搜索框是否有edit返回过来的标识数据
 */
public class EB_QueryMarkerResult implements Serializable {

    public boolean isHaveMarkerOnLine = false;

    public EB_QueryMarkerResult(boolean isHaveMarkerOnLine){
        this.isHaveMarkerOnLine = isHaveMarkerOnLine;
    }
}
