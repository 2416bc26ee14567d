/*
 * Carries one login flag, always set from the constructor argument.
 */
package com.prisato.bean.EventBusBean;

import java.io.Serializable;

/**
 * 功能：登录成功
 */
public class EB_LoginSuccess implements Serializable {

    public boolean isLogin = false;

    public EB_LoginSuccess(boolean isLogin){
        this.isLogin = isLogin;
    }
}
