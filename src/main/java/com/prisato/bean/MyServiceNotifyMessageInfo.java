package com.prisato.bean;

import java.io.Serializable;

/**
 * 功能：推送消息的主体
 */
public class MyServiceNotifyMessageInfo implements Serializable {

    /**
     * Not sent inside the content; the interaction list copies it from the outer message.
     */
    public String msgId;//消息id

    /**
     * Values not listed here have no meaning in this class. Type 8 must stay hidden from the user.
     */
    private int type;//消息类型：1 赞 2 转发 3 评论 5/6 系统消息 8 不显示

    private int struct;//结构：1 图文交互

    /**
     * Carries the actor and the target; msgId is filled in separately, as noted above.
     */
    private TipMessageInfo content;//消息内容

    public int getType() {
        return type;
    }

    public int getStruct() {
        return struct;
    }

    public TipMessageInfo getContent() {
        return content;
    }
}
