// Stand-in for the Amap search SDK (a map server that cannot be reached here): keyword suggestions named after
// the keyword around the device's last known position (see StandInGeo), answered on the main looper.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StandInGeo;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.context = context;
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<>();
        // Unlike the SDK, throws SecurityException without location permission; no last fix gives
        // no tips.
        for (PoiItem place : StandInGeo.placesNamed(query.keyword, StandInGeo.deviceLocation(context)))
            tips.add(new Tip(place.getPoiId(), place.getTitle(), place.getSnippet()));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onGetInputtips(tips, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
