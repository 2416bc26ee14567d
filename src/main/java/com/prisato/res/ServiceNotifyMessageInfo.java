/*
 * Read-only push message record holding an id, a creation-time string and the message body. Java
 * serialization of an instance also needs MyServiceNotifyMessageInfo to be Serializable, because
 * content is a non-transient field.
 */
package com.prisato.res;

import com.prisato.bean.MyServiceNotifyMessageInfo;

import java.io.Serializable;

/**
 * 功能：推送消息（GetPushMessageListRes.data 的元素）
 */
public class ServiceNotifyMessageInfo implements Serializable {

    private String msgId;//消息id

    private String createAt;//时间

    private MyServiceNotifyMessageInfo content;//消息主体

    public String getMsgId() {
        return msgId;
    }

    public String getCreateAt() {
        return createAt;
    }

    public MyServiceNotifyMessageInfo getContent() {
        return content;
    }
}
