// Plain stand-in for the Tencent map SDK (a renderer): the camera changes the app asks for.
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(latLng, current.zoom, current.tilt, current.bearing);
            }
        });
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(current.target, clampZoom(zoom), current.tilt, current.bearing);
            }
        });
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(position.target, clampZoom(position.zoom), position.tilt, position.bearing);
            }
        });
    }

    /**
     * Fits the bounds into the view less the padding; before the view has a size the zoom stays
     * and only the centre moves.
     */
    public static CameraUpdate newLatLngBoundsRect(final LatLngBounds bounds, final int paddingLeft, final int paddingRight,
                                                   final int paddingTop, final int paddingBottom) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition current, int width, int height) {
                double[] sw = Projection.toWorld(bounds.southwest);
                double[] ne = Projection.toWorld(bounds.northeast);
                double spanX = ne[0] - sw[0];
                double spanY = sw[1] - ne[1];
                int w = width - paddingLeft - paddingRight;
                int h = height - paddingTop - paddingBottom;
                float zoom = current.zoom;
                if (w > 0 && h > 0) {
                    double scale = Math.min(spanX > 0 ? w / spanX : Double.MAX_VALUE, spanY > 0 ? h / spanY : Double.MAX_VALUE);
                    zoom = clampZoom((float) (Math.log(scale) / Math.log(2)));
                }
                // The padded rectangle's centre lies off the view centre by half the padding difference.
                double scale = Math.pow(2, zoom);
                double x = (sw[0] + ne[0]) / 2 - (paddingLeft - paddingRight) / 2.0 / scale;
                double y = (sw[1] + ne[1]) / 2 - (paddingTop - paddingBottom) / 2.0 / scale;
                return new CameraPosition(Projection.fromWorld(x, y), zoom, current.tilt, current.bearing);
            }
        });
    }

    private static float clampZoom(float zoom) {
        return Math.max(Projection.MIN_ZOOM, Math.min(Projection.MAX_ZOOM, zoom));
    }
}
