// Plain stand-in for the Tencent map SDK (a renderer): Web Mercator, a 256-pixel world at zoom 0.
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

final class Projection {

    static final float MIN_ZOOM = 3;
    static final float MAX_ZOOM = 20;

    private Projection() {
    }

    /** {x, y} in world pixels at zoom 0. */
    static double[] toWorld(LatLng p) {
        double sin = Math.sin(Math.toRadians(p.latitude));
        double x = (p.longitude + 180) / 360 * 256;
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * 256;
        return new double[]{x, y};
    }

    static LatLng fromWorld(double x, double y) {
        double n = Math.PI - 2 * Math.PI * y / 256;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(n))), x / 256 * 360 - 180);
    }
}
