/*
 * Carries only an id string, which the constructor stores unchecked.
 */
package com.prisato.bean.EventBusBean;

import java.io.Serializable;

/**
 * 功能：创建评论
 */
public class EB_CreateCommnt implements Serializable {

    public String id;

    public EB_CreateCommnt(String id){
        this.id = id;
    }

}
