/*
 * Carries one HomeResourceInfo used as a search marker, stored unchanged in a public field.
 */
package com.prisato.bean.EventBusBean;

import com.prisato.bean.HomeResourceInfo;

import java.io.Serializable;

/**
 * 功能：根据edit的搜索标记
 */
public class EB_QueryMarker implements Serializable {

    public HomeResourceInfo homeResourceInfo;

    public EB_QueryMarker(HomeResourceInfo homeResourceInfo){
        this.homeResourceInfo = homeResourceInfo;
    }
}
