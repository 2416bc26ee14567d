package com.prisato.bean;

import java.io.Serializable;

/**
 * 功能：聊天消息列表项（列表行不绑定任何数据）
 */
public class MyMessageInfo implements Serializable {
}
