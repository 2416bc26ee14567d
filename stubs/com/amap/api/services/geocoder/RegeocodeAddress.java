// Stand-in for the Amap search SDK (a map server that cannot be reached here): the address found for a point.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class RegeocodeAddress {

    private final String formatAddress;
    private final String city;
    private final String district;
    private final ArrayList<PoiItem> pois;

    RegeocodeAddress(String formatAddress, String city, String district, ArrayList<PoiItem> pois) {
        this.formatAddress = formatAddress;
        this.city = city;
        this.district = district;
        this.pois = pois;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    /**
     * An ArrayList at run time, as in the SDK (the app casts it).
     */
    public List<PoiItem> getPois() {
        return pois;
    }
}
