// Stand-in for the Amap search SDK (a map server that cannot be reached here): reverse geocoding computed from
// the coordinates (see StandInGeo), answered on the main looper.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StandInGeo;

import java.util.ArrayList;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The address of the query point, with the place at the point, the keyword places found within the radius
     * and one place halfway to the edge of the radius on each compass side.
     */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        double lat = query.point.getLatitude();
        double lon = query.point.getLongitude();
        ArrayList<PoiItem> pois = new ArrayList<>();
        pois.add(StandInGeo.place(StandInGeo.placeName(lat, lon), lat, lon));
        pois.addAll(StandInGeo.namedPlacesNear(lat, lon, query.radius));
        double step = query.radius / 2;
        double[][] steps = {{step, 0}, {0, step}, {-step, 0}, {0, -step}};
        for (double[] s : steps) {
            LatLonPoint p = StandInGeo.offset(lat, lon, s[0], s[1]);
            pois.add(StandInGeo.place(StandInGeo.placeName(p.getLatitude(), p.getLongitude()), p.getLatitude(), p.getLongitude()));
        }
        final RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(StandInGeo.placeName(lat, lon),
                StandInGeo.city(lat, lon), StandInGeo.district(lat, lon), pois));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onRegeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
