/*
 * Carries one HomeResourceInfo in a public, mutable field, stored exactly as passed to the
 * constructor.
 */
package com.prisato.bean.EventBusBean;

import com.prisato.bean.HomeResourceInfo;

import java.io.Serializable;

public class EB_AddAreaInfo implements Serializable {

    public HomeResourceInfo homeResourceInfo;

    public EB_AddAreaInfo(HomeResourceInfo homeResourceInfo){
        this.homeResourceInfo = homeResourceInfo;
    }
}
