/*
 * Distance helpers. The one-point getDistance builds a DPoint from the location cached on
 * MyApplication and delegates to the two-point haversine form, which returns kilometres rounded to
 * two decimals. getFriendlyLength turns a metre count into display text.
 */
package com.prisato.utils;

import com.amap.api.location.DPoint;
import com.prisato.base.MyApplication;

import java.util.Locale;

/**
 * 地图距离计算与显示
 */
public class AMapUtil {

    /**
     * Mean Earth radius in kilometres; every distance scales linearly with it.
     */
    private static final double EARTH_RADIUS_KM = 6371.0088;

    /**
     * 当前定位（MyApplication.aMapLocation）到该点的距离，单位公里，保留两位小数；还没有定位时为 0
     */
    public static double getDistance(DPoint point) {
        if (MyApplication.aMapLocation == null || point == null) {
            return 0;
        }
        return getDistance(new DPoint(MyApplication.aMapLocation.getLatitude(), MyApplication.aMapLocation.getLongitude()), point);
    }

    /**
     * 两点间的球面距离，单位公里，保留两位小数（拼成字符串时是普通小数，不会出现科学计数法）
     */
    public static double getDistance(DPoint start, DPoint end) {
        double lat1 = Math.toRadians(start.getLatitude());
        double lat2 = Math.toRadians(end.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(end.getLongitude() - start.getLongitude());
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // Haversine step: min(1, ...) keeps the asin argument in range when floating-point error
        // pushes sqrt(a) just above 1, which would otherwise give NaN.
        double km = 2 * EARTH_RADIUS_KM * Math.asin(Math.min(1, Math.sqrt(a)));
        // Rounds to two decimals, e.g. 3.14159 km gives round(314.159) = 314, then 3.14.
        return Math.round(km * 100) / 100.0;
    }

    /**
     * 米数转显示文字：不足 1 公里显示 "xx米"，否则 "x.x公里"
     */
    public static String getFriendlyLength(int lenMeter) {
        if (lenMeter < 1000) {
            return lenMeter + "米";
        }
        // Locale.US forces a dot as the decimal separator, e.g. 1234 m gives 1.234f, shown as
        // 1.2公里.
        return String.format(Locale.US, "%.1f公里", lenMeter / 1000f);
    }
}
