// Part of the stand-in for the Amap SDK (a map server and location device that cannot run here): the geometry
// and place naming its search, route, location and navigation stand-ins compute their answers with.
package com.amap.api.services.core;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Places are named from their coordinates, as there is no map data here: the city is the 1-degree cell
 * ("北纬31°东经121°"), the district the 0.1-degree cell and the place itself its position to 4 decimals
 * (about 10 m). A place id carries the position and the name, so a search by id gives the same place back.
 */
public final class StandInGeo {

    private static final double EARTH_RADIUS = 6371000d;
    /** Average driving speed used for route durations, in metres per second (40 km/h). */
    private static final double DRIVING_SPEED = 40000d / 3600d;
    /** Keyword places lie at the centre and this far to the north, east, south and west of it. */
    private static final double KEYWORD_SPREAD = 1000d;
    /** The keyword places handed out so far: as in the real POI data, a reverse geocode finds them again. */
    private static final Map<String, PoiItem> NAMED = new LinkedHashMap<>();

    private StandInGeo() {
    }

    /**
     * Great-circle distance in metres.
     */
    public static float distance(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return (float) (2 * EARTH_RADIUS * Math.asin(Math.min(1d, Math.sqrt(a))));
    }

    public static long drivingSeconds(float metres) {
        return Math.round(metres / DRIVING_SPEED);
    }

    /**
     * The point that lies the given metres north and east of (lat, lon).
     */
    public static LatLonPoint offset(double lat, double lon, double north, double east) {
        double dLat = Math.toDegrees(north / EARTH_RADIUS);
        double dLon = Math.toDegrees(east / (EARTH_RADIUS * Math.cos(Math.toRadians(lat))));
        return new LatLonPoint(lat + dLat, lon + dLon);
    }

    public static String city(double lat, double lon) {
        return cell(lat, lon, 0);
    }

    public static String district(double lat, double lon) {
        return cell(lat, lon, 1);
    }

    public static String placeName(double lat, double lon) {
        return cell(lat, lon, 4);
    }

    private static String cell(double lat, double lon, int decimals) {
        double unit = Math.pow(10, decimals);
        String format = "%s%." + decimals + "f°%s%." + decimals + "f°";
        return String.format(Locale.US, format, lat < 0 ? "南纬" : "北纬", Math.floor(Math.abs(lat) * unit) / unit,
                lon < 0 ? "西经" : "东经", Math.floor(Math.abs(lon) * unit) / unit);
    }

    /**
     * A place with the given name at (lat, lon), its address, city and district named from the coordinates.
     */
    public static PoiItem place(String name, double lat, double lon) {
        String id = String.format(Locale.US, "%.6f,%.6f,%s", lat, lon, name);
        PoiItem item = new PoiItem(id, new LatLonPoint(lat, lon), name, placeName(lat, lon));
        item.setCityName(city(lat, lon));
        item.setAdName(district(lat, lon));
        return item;
    }

    /**
     * The place a {@link #place} id stands for, or null if the id is not one.
     */
    public static PoiItem placeOfId(String poiId) {
        String[] parts = poiId == null ? new String[0] : poiId.split(",", 3);
        if (parts.length < 3)
            return null;
        try {
            return place(parts[2], Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The places a keyword search finds around a centre: one named after the keyword at the centre and one
     * at each compass point around it. Empty when no centre is known.
     */
    public static ArrayList<PoiItem> placesNamed(String keyword, Location centre) {
        ArrayList<PoiItem> places = new ArrayList<>();
        if (centre == null || keyword == null || keyword.trim().isEmpty())
            return places;
        double lat = centre.getLatitude();
        double lon = centre.getLongitude();
        places.add(place(keyword, lat, lon));
        String[] sides = {"北", "东", "南", "西"};
        double[][] steps = {{1, 0}, {0, 1}, {-1, 0}, {0, -1}};
        for (int i = 0; i < sides.length; i++) {
            LatLonPoint p = offset(lat, lon, steps[i][0] * KEYWORD_SPREAD, steps[i][1] * KEYWORD_SPREAD);
            places.add(place(keyword + "(" + sides[i] + ")", p.getLatitude(), p.getLongitude()));
        }
        synchronized (NAMED) {
            for (PoiItem place : places)
                NAMED.put(place.getPoiId(), place);
        }
        return places;
    }

    /**
     * The keyword places handed out so far that lie within the radius (metres) of (lat, lon).
     */
    public static ArrayList<PoiItem> namedPlacesNear(double lat, double lon, double radius) {
        ArrayList<PoiItem> near = new ArrayList<>();
        synchronized (NAMED) {
            for (PoiItem place : NAMED.values()) {
                LatLonPoint p = place.getLatLonPoint();
                if (distance(lat, lon, p.getLatitude(), p.getLongitude()) <= radius)
                    near.add(place);
            }
        }
        return near;
    }

    /**
     * The device's newest last known position from the GPS and network providers (GPS wins a tie), or null.
     * Searches use it as their centre, as the real service uses where the caller is.
     *
     * @throws SecurityException if the app may not read the location
     */
    public static Location deviceLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime()))
                newest = location;
        }
        return newest;
    }
}
