/*
 * Gets a one-off device location through the Tencent location SDK and stores it in the app cache.
 * initLocation keeps the context and listener and asks for fine and coarse location permission.
 * Only when permission is granted does it start updates every 10 seconds, with this class as the
 * SDK listener. The first fix with positive latitude and longitude becomes an MtLocation: it is
 * cached, updates are stopped, and the listener is told. A denied permission or an SDK error code
 * shows a toast instead.
 */
package com.im.doc.sharedentist.manager;

import android.Manifest;
import android.content.Context;

import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.MtLocation;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.util.List;

/**
 * 定位
 */

public class LocationManager implements TencentLocationListener {

    private static LocationManager instance=null;

    /**
     * Lazily builds the shared instance; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static LocationManager getInstance(){
        if (instance==null){
            synchronized (LocationManager.class){
                if (instance==null){
                    instance=new LocationManager();
                }
            }
        }
        return instance;
    }


    private TencentLocationManager mLocationManager;


    private TencentLocationRequest locationRequest=null;

    /**
     * Each call replaces the stored context and listener, so only the latest caller is told of the
     * next fix.
     */
    public void initLocation(final Context context, LocationListener locationListener){
        this.locationListener=locationListener;
        this.context=context;

        //Acp是一个开源库 对android 权限管理封装好的类库，用来处理ANDROID 6.0以后权限管理能够很方便的适应各种情况的解决方案

        Acp.getInstance(context).request(new AcpOptions.Builder()
                .setPermissions(Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION)
                .build(), new AcpListener() {
            @Override
            public void onGranted() {

                mLocationManager=TencentLocationManager.getInstance(context.getApplicationContext());
                locationRequest=TencentLocationRequest.create();
                locationRequest.setInterval(10*1000);                   //设置定位周期
                locationRequest.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);                  //设置定位level
                locationRequest.setAllowGPS(true);                      //设置是否允许gps
                locationRequest.setIndoorLocationMode(true);            //设置是否开启室内定位
                mLocationManager.requestLocationUpdates(locationRequest,LocationManager.this);

            }

            @Override
            public void onDenied(List<String> permissions) {
                ToastUitl.showShort("抱歉，定位权限申请失败，将不能获得您当前的所在的位置,请检查定位相关设置");
            }
        });
    }

    private Context context;
    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
        if (i == TencentLocation.ERROR_OK) {
            if (tencentLocation != null) {
                double lat = tencentLocation.getLatitude();   //获取纬度
                double lng = tencentLocation.getLongitude();  //获取经度
                String name=tencentLocation.getCity();

                // A fix with either coordinate zero or below is skipped without stopping updates,
                // e.g. lat 31.2, lng 121.5 is kept but lat 0.0 waits for the next 10-second
                // update.
                if (lat>0&&lng>0){
                    MtLocation mtLocation=new MtLocation();
                    mtLocation.setLatitude(lat);
                    mtLocation.setLongitude(lng);
                    mtLocation.setProvince(tencentLocation.getProvince());
                    mtLocation.setCity(tencentLocation.getCity());
                    mtLocation.setDistrict(tencentLocation.getDistrict());
                    AppCache.getInstance().setLocation(mtLocation);
                    // Updates are removed before the listener runs, so one accepted fix ends
                    // locating until initLocation is called again.
                    stopLocation();
                    if (locationListener!=null){
                        locationListener.onLocationChanged(mtLocation);
                    }
                }

            }
        }else{
            ToastUitl.showShort("抱歉，定位失败，请检查是否打开定位权限或者开启gps");
        }
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }


    private LocationListener locationListener;
    public interface LocationListener{
        void onLocationChanged(MtLocation mtLocation);
    }

    /**
     * Nulls the manager and request even if updates were never started, so a second call just
     * skips removeUpdates.
     */
    public void stopLocation(){
        if (mLocationManager!=null){
            mLocationManager.removeUpdates(this);
        }

        mLocationManager=null;
        locationRequest=null;
    }

}
