// Stand-in for the Amap search SDK (a map server that cannot be reached here): one keyword suggestion.
package com.amap.api.services.help;

public class Tip {

    private final String poiID;
    private final String name;
    private final String address;

    Tip(String poiID, String name, String address) {
        this.poiID = poiID;
        this.name = name;
        this.address = address;
    }

    /**
     * The id PoiSearch.searchPOIIdAsyn takes.
     */
    public String getPoiID() {
        return poiID;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
