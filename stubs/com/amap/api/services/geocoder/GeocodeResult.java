// Stand-in for the Amap search SDK (a map server that cannot be reached here): the answer to a forward geocode,
// which the app never asks for; the type exists because its listener declares it.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
