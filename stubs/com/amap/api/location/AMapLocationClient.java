// Stand-in for the Amap location SDK (a location device that cannot run here): fixes come from Android's
// LocationManager (the newest last known GPS or network location) and are delivered on the main looper.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.StandInGeo;

public class AMapLocationClient {

    /** The SDK's codes for a missing permission, for no position at all and for a refused mock position. */
    private static final int ERROR_NO_PERMISSION = 12;
    private static final int ERROR_NO_POSITION = 13;
    private static final int ERROR_MOCK = 15;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            AMapLocation fix = locate();
            if (listener != null)
                listener.onLocationChanged(fix);
            if (!option.onceLocation)
                handler.postDelayed(this, option.interval);
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /**
     * The first fix is posted at once, the next ones every interval unless the option asks for one fix.
     */
    public void startLocation() {
        if (started)
            return;
        started = true;
        handler.post(locate);
    }

    /**
     * Stops locating for good: no fix is delivered after this.
     */
    public void onDestroy() {
        handler.removeCallbacks(locate);
        listener = null;
    }

    private AMapLocation locate() {
        Location newest;
        try {
            newest = StandInGeo.deviceLocation(context);
        } catch (SecurityException e) {
            return failure(ERROR_NO_PERMISSION, "缺少定位权限");
        }
        if (newest == null)
            return failure(ERROR_NO_POSITION, "定位失败，GPS和网络都没有位置");
        if (!option.mockEnable && newest.isFromMockProvider())
            return failure(ERROR_MOCK, "定位结果被模拟导致定位失败");
        AMapLocation fix = new AMapLocation(newest);
        fix.setLocationType(LocationManager.GPS_PROVIDER.equals(newest.getProvider())
                ? AMapLocation.LOCATION_TYPE_GPS : AMapLocation.LOCATION_TYPE_WIFI);
        if (option.needAddress) {
            double lat = newest.getLatitude();
            double lon = newest.getLongitude();
            fix.setCity(StandInGeo.city(lat, lon));
            fix.setDistrict(StandInGeo.district(lat, lon));
            fix.setAddress(StandInGeo.placeName(lat, lon));
            fix.setAoiName(StandInGeo.placeName(lat, lon));
        }
        return fix;
    }

    private static AMapLocation failure(int code, String info) {
        AMapLocation fix = new AMapLocation("lbs");
        fix.setErrorCode(code);
        fix.setErrorInfo(info);
        return fix;
    }
}
