// Plain stand-in for the Tencent map search SDK: a place in a reverse-geocoding answer.
package com.tencent.lbssearch.httpresponse;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class Poi {

    public String title;
    public String address;
    public LatLng latLng;
}
