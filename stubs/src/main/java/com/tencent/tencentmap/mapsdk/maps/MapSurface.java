// Plain stand-in for the Tencent map SDK (a renderer): the plain view a SupportMapFragment shows.
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

final class MapSurface extends View {

    private final TencentMap map;

    MapSurface(Context context, TencentMap map) {
        super(context);
        this.map = map;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        map.draw(canvas, getWidth(), getHeight());
    }
}
