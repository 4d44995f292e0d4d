// Plain stand-in for the Tencent map SDK (a renderer): a change of the camera, applied by TencentMap.
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;

public final class CameraUpdate {

    interface Change {
        /** width and height are the map view's size in pixels, 0 before it is laid out. */
        CameraPosition apply(CameraPosition current, int width, int height);
    }

    final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }
}
