// Stand-in for the Amap navigation SDK (a navigation device that cannot run here): a position reported while
// navigating. The stand-in never moves along a route, so none is ever made; the type exists because
// INaviInfoCallback declares it.
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
