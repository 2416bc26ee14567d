/*
 * Carries one finish flag for the home search result, always set from the constructor.
 */
package com.prisato.bean.EventBusBean;

import java.io.Serializable;

/**
 * 功能：通知首页是否是完成搜索结果了
 */
public class EB_NotifyHomeResultIsFinish implements Serializable {

    public boolean isFinish = false;

    public EB_NotifyHomeResultIsFinish(boolean isFinish){
        this.isFinish = isFinish;
    }
}
