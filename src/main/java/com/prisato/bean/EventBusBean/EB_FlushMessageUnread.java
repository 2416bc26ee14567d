/*
 * Carries one flush flag; the constructor always sets it, so the false default never survives.
 */
package com.prisato.bean.EventBusBean;

import java.io.Serializable;

/**
 * 功能：刷新未读消息
 */
public class EB_FlushMessageUnread implements Serializable {

    public boolean isFlush = false;

    public EB_FlushMessageUnread(boolean isFlush){
        this.isFlush = isFlush;
    }
}
