/*
 * Carries one update flag; the constructor argument always replaces its false default.
 */
package com.prisato.bean.EventBusBean;

import java.io.Serializable;

/**
 * 功能：通知更新商品列表，支付成功
 */
public class EB_UpdateGoodsList implements Serializable {

    public boolean isUpdate = false;

    public EB_UpdateGoodsList(boolean isUpdate){
        this.isUpdate = isUpdate;
    }
}
