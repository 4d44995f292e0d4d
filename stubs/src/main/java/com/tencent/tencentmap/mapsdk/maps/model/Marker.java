// Plain stand-in for the Tencent map SDK (a renderer): a marker the map keeps and draws.
package com.tencent.tencentmap.mapsdk.maps.model;

public final class Marker {

    private final MarkerOptions options;
    private final Runnable onChange;

    /** Made by TencentMap.addMarker; onChange redraws the map. */
    public Marker(MarkerOptions options, Runnable onChange) {
        this.options = new MarkerOptions().position(options.getPosition()).icon(options.getIcon())
                .anchor(options.getAnchorU(), options.getAnchorV()).zIndex(options.getZIndex());
        this.onChange = onChange;
    }

    public void setPosition(LatLng position) {
        options.position(position);
        onChange.run();
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public MarkerOptions getOptions() {
        return options;
    }
}
