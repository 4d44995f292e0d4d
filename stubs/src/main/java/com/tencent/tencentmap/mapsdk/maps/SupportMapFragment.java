// Plain stand-in for the Tencent map SDK (a renderer): an androidx Fragment (the SDK's own extends
// the old support Fragment) whose map draws on a plain view.
package com.tencent.tencentmap.mapsdk.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {

    private TencentMap map;

    /** Ready as soon as the fragment exists, before its view is made. */
    public TencentMap getMap() {
        if (map == null) {
            map = new TencentMap();
        }
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapSurface surface = new MapSurface(inflater.getContext(), getMap());
        getMap().setSurface(surface);
        return surface;
    }

    @Override
    public void onDestroyView() {
        getMap().setSurface(null);
        super.onDestroyView();
    }
}
