// Plain stand-in for the Tencent map search SDK: a driving route answer.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.List;

public class DrivingResultObject extends BaseObject {

    public Result result;

    public static class Result {
        public List<Route> routes;
    }

    public static class Route {
        public List<LatLng> polyline;
        /** Metres. */
        public float distance;
    }
}
