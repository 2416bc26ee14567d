// Stand-in for the Amap search SDK (a map server that cannot be reached here): its result codes.
package com.amap.api.services.core;

public class AMapException extends Exception {

    public static final int CODE_AMAP_SUCCESS = 1000;
}
