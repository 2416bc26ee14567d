// Stand-in for the Amap search SDK (a map server that cannot be reached here): keyword and id searches computed
// from their input around the device's last known position (see StandInGeo), answered on the main looper.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StandInGeo;

public class PoiSearch {

    /** The SDK's code for an invalid parameter, here an id no search gave out. */
    private static final int CODE_INVALID_PARAMETER = 1901;

    public static class Query {

        final String query;

        /**
         * @param ctgr the place category and {@code city} the city; the stand-in has neither categories nor a
         *             city table, so it searches around the device
         */
        public Query(String query, String ctgr, String city) {
            this.query = query;
        }

        /**
         * All places the stand-in finds fit on one page.
         */
        public void setPageNum(int pageNum) {
        }

        /**
         * All places the stand-in finds fit on one page, whatever its size.
         */
        public void setPageSize(int pageSize) {
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context;
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        // Unlike the SDK, this throws SecurityException on the calling thread without location
        // permission, and with no last known fix the result holds no places.
        final PoiResult result = new PoiResult(StandInGeo.placesNamed(query.query, StandInGeo.deviceLocation(context)));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    public void searchPOIIdAsyn(String poiId) {
        final PoiItem item = StandInGeo.placeOfId(poiId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onPoiItemSearched(item, item != null ? AMapException.CODE_AMAP_SUCCESS : CODE_INVALID_PARAMETER);
            }
        });
    }
}
