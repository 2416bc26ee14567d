// Stand-in for the Amap navigation SDK (a navigation device that cannot run here): instead of opening the route
// page it computes the route like the route-search stand-in (straight legs through the waypoints) and reports,
// on the main looper, the calculated route, its spoken summary and the start of navigation.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.StandInGeo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AmapNaviPage {

    /** The SDK's navigation type for navigating on the device's real position. */
    private static final int NAVI_TYPE_GPS = 1;

    private static AmapNaviPage instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int lastRouteId;

    private AmapNaviPage() {
    }

    public static synchronized AmapNaviPage getInstance() {
        if (instance == null)
            instance = new AmapNaviPage();
        return instance;
    }

    public void showRouteActivity(Context context, AmapNaviParams params, final INaviInfoCallback callback) {
        List<Poi> stops = new ArrayList<>();
        stops.add(params.start);
        if (params.wayPoints != null)
            stops.addAll(params.wayPoints);
        stops.add(params.end);
        float metres = 0;
        for (int i = 1; i < stops.size(); i++) {
            LatLng a = stops.get(i - 1).getCoordinate();
            LatLng b = stops.get(i).getCoordinate();
            metres += StandInGeo.distance(a.latitude, a.longitude, b.latitude, b.longitude);
        }
        final int routeId = ++lastRouteId;
        final String summary = String.format(Locale.US, "全程%.1f公里，大约需要%d分钟",
                metres / 1000f, (StandInGeo.drivingSeconds(metres) + 59) / 60);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onCalculateRouteSuccess(new int[]{routeId});
                callback.onGetNavigationText(summary);
                callback.onStartNavi(NAVI_TYPE_GPS);
            }
        });
    }
}
