// Stand-in for the Amap location SDK (a location device that cannot run here): receives the fixes of AMapLocationClient.
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
