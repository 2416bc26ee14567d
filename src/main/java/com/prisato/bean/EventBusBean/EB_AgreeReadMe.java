/*
 * Carries one agree flag, false unless the constructor is given true.
 */
package com.prisato.bean.EventBusBean;

import java.io.Serializable;

public class EB_AgreeReadMe implements Serializable {

    public boolean isAgree = false;

    public EB_AgreeReadMe(boolean isAgree){
        this.isAgree = isAgree;
    }
}
