// Plain stand-in for the Tencent map search SDK: a reverse-geocoding query.
package com.tencent.lbssearch.object.param;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class Geo2AddressParam {

    private final LatLng location;
    private boolean withPoi;

    public Geo2AddressParam(LatLng location) {
        this.location = location;
    }

    /** Whether the answer lists places. */
    public Geo2AddressParam getPoi(boolean getPoi) {
        this.withPoi = getPoi;
        return this;
    }

    // The stand-in has one place to list, so no policy changes the answer.
    public Geo2AddressParam setPoiOptions(PoiOptions poiOptions) {
        return this;
    }

    public LatLng getLocation() {
        return location;
    }

    public boolean isWithPoi() {
        return withPoi;
    }

    public static class PoiOptions {
        public PoiOptions setPolicy(int policy) {
            return this;
        }
    }
}
