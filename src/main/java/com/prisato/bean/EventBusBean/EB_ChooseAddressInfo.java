/*
 * Pairs a map search point with a chooseType code; the codes are listed on the field, and no check
 * limits them to that set.
 */
package com.prisato.bean.EventBusBean;

import com.amap.api.services.core.PoiItem;

import java.io.Serializable;

public class EB_ChooseAddressInfo implements Serializable {

    public PoiItem poiItem;

    public int chooseType;//1起点 2终点 3故障 4加油站 5避免到经过的地址

    public EB_ChooseAddressInfo(PoiItem poiItem, int chooseType){
        this.poiItem = poiItem;
        this.chooseType = chooseType;
    }
}
