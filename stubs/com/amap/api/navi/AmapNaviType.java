// Stand-in for the Amap navigation SDK (a navigation device that cannot run here): the way of travelling.
package com.amap.api.navi;

public enum AmapNaviType {
    DRIVER
}
