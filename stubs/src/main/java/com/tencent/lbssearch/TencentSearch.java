// Plain stand-in for the Tencent map search SDK: answers without a network from the location
// stand-in's setting (com.tencent.map.geolocation.LocationSetting): a suggestion at the device
// position, reverse geocoding to the device address, a straight-line route. Answers arrive on the
// main looper.
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.httpresponse.Poi;
import com.tencent.lbssearch.object.param.DrivingParam;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.lbssearch.object.result.DrivingResultObject;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.SuggestionResultObject;
import com.tencent.map.geolocation.LocationSetting;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;

public class TencentSearch {

    private static final int HTTP_OK = 200;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TencentSearch(Context context) {
    }

    /** One suggestion named as typed, at the device position; none for a blank keyword. */
    public void suggestion(SuggestionParam param, HttpResponseListener<? super SuggestionResultObject> listener) {
        TencentLocation here = LocationSetting.read();
        SuggestionResultObject answer = new SuggestionResultObject();
        answer.data = new ArrayList<>();
        // The region is ignored here.
        String keyword = param.getKeyword() == null ? "" : param.getKeyword().trim();
        if (!keyword.isEmpty()) {
            SuggestionResultObject.SuggestionData data = new SuggestionResultObject.SuggestionData();
            data.title = keyword;
            data.address = here.getAddress();
            data.latLng = new LatLng(here.getLatitude(), here.getLongitude());
            answer.data.add(data);
        }
        deliver(listener, answer);
    }

    /** Any point resolves to the device address; the one place listed stands at the point asked. */
    public void geo2address(Geo2AddressParam param, HttpResponseListener<? super Geo2AddressResultObject> listener) {
        TencentLocation here = LocationSetting.read();
        Geo2AddressResultObject answer = new Geo2AddressResultObject();
        answer.result = new Geo2AddressResultObject.ReverseAddressResult();
        if (param.isWithPoi()) {
            Poi poi = new Poi();
            poi.title = here.getAddress();
            poi.address = here.getProvince() + here.getCity() + here.getDistrict();
            poi.latLng = param.getLocation();
            answer.result.pois = new ArrayList<>();
            answer.result.pois.add(poi);
        }
        deliver(listener, answer);
    }

    /** One route: the straight line from start to end, with its length in metres. */
    public void getRoutePlan(DrivingParam param, HttpResponseListener<? super DrivingResultObject> listener) {
        LatLng from = param.getFrom();
        LatLng to = param.getTo();
        float[] metres = new float[1];
        android.location.Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, metres);
        DrivingResultObject.Route route = new DrivingResultObject.Route();
        route.polyline = new ArrayList<>();
        route.polyline.add(from);
        route.polyline.add(to);
        route.distance = metres[0];
        DrivingResultObject answer = new DrivingResultObject();
        answer.result = new DrivingResultObject.Result();
        answer.result.routes = new ArrayList<>();
        answer.result.routes.add(route);
        deliver(listener, answer);
    }

    /**
     * onFailure is never called here, whereas the SDK reports network and service errors through
     * it.
     */
    private <T extends BaseObject> void deliver(final HttpResponseListener<? super T> listener, final T answer) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(HTTP_OK, answer);
            }
        });
    }
}
