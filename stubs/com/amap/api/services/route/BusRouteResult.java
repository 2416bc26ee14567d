// Stand-in for the Amap search SDK (a map server that cannot be reached here): the answer to a bus route search,
// which the app never asks for; the type exists because RouteSearch.OnRouteSearchListener declares it.
package com.amap.api.services.route;

public class BusRouteResult {
}
