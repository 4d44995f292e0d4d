/*
 * Shows one place on a Tencent map and offers driving directions to it. initView reads the place's
 * coordinates, name and address from the launching intent and draws a marker there. It also starts
 * device location, and starts it again one second later through a permission request. The first
 * successful fix is cached in AppCache, drawn as a second marker, and stops the updates; after
 * that, the locate button can pan to it. The navigate button opens a bottom dialog that hands the
 * destination to Baidu Maps or Amap, or opens the app's market listing when it is absent.
 */
package com.im.doc.sharedentist.location;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.MtLocation;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.SupportMapFragment;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.net.URISyntaxException;
import java.util.List;

public class LocationInfoActivity extends BaseActivity implements TencentLocationListener {

    @BindView(R.id.locationName_TextView)
    TextView locationName_TextView;
    @BindView(R.id.locationAddresss_TextView)
    TextView locationAddresss_TextView;

    @BindView(R.id.daohang_ImageView)
    ImageView daohang_ImageView;

    /**
     * Raw strings from the intent. initMap parses the two coordinates, so both must be present and
     * numeric, or Double.parseDouble throws during initView.
     */
    private String locationLatitude;
    private String locationLongitude;
    private String locationName;
    /**
     * Only the value "1" switches the destination marker to the repair_destination icon. Any other
     * value, including null, uses location_info.
     */
    private String whereFrom;

    private TencentMap tencentMap;

    private Marker mLocationMarker;
    private TencentLocationManager locationManager = null;
    private TencentLocationRequest locationRequest = null;

    private TencentLocation mLocation;    //定位

    /**
     * Stays null until onLocationChanged receives a successful fix. The locate case in OnClick
     * checks it before panning.
     */
    private LatLng myNowlatLng;    //定位   自己的位置

    /**
     * Constant for the coordinate conversion in the Baidu branch of OnClick: pi scaled by
     * 3000/180.
     */
    private double x_pi = 3.14159265358979324 * 3000.0 / 180.0; //ump 转百度 坐标

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_location_info;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView title_TextView = toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("位置信息");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        //取得传递过来的位置信息
        locationLatitude = getIntent().getStringExtra("locationLatitude");
        locationLongitude = getIntent().getStringExtra("locationLongitude");
        locationName = getIntent().getStringExtra("locationName");
        whereFrom = getIntent().getStringExtra("whereFrom");
        String locationAddress = getIntent().getStringExtra("locationAddress");

        locationName_TextView.setText(FormatUtil.checkValue(locationName));
        locationAddresss_TextView.setText(FormatUtil.checkValue(locationAddress));

        // Must run after the extras are read, because initMap parses the coordinates.
        initMap();

        // The no-argument Handler posts to the looper of the thread running initView. After one
        // second, checkLocation asks for permissions and, once they are granted, starts location a
        // second time.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkLocation();
            }
        }, 1000);
    }

    /**
     * 初始化腾讯地图地图
     */
    private void initMap() {
        // 获得MapFragment
        SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_frag);
        // Relies on the layout holding a SupportMapFragment with id map_frag. Without it, fragment
        // is null and getMap throws.
        tencentMap = fragment.getMap();
        initLocation();

        //初始定位
        LatLng latLng = new LatLng(Double.parseDouble(locationLatitude), Double.parseDouble(locationLongitude));
        // The marker icon is built by inflating a layout and rendering it to a bitmap. whereFrom
        // chooses which layout is used.
        BitmapDescriptor bDesc = null;
        if ("1".equals(whereFrom)) {
            bDesc = BitmapDescriptorFactory.fromBitmap(ImageLoaderUtils.createBitmapFromView((LinearLayout) getLayoutInflater().inflate(R.layout.repair_destination, null)));
        } else {
            bDesc = BitmapDescriptorFactory.fromBitmap(ImageLoaderUtils.createBitmapFromView((LinearLayout) getLayoutInflater().inflate(R.layout.location_info, null)));
        }
        MarkerOptions markerOptions = new MarkerOptions();// 初始化标记
        markerOptions.icon(bDesc);// 设置标记图标
        markerOptions.position(latLng);// 设置标记经纬
        // Anchoring at (0.5, 0.5) centres the rendered icon on the coordinate instead of placing
        // its bottom edge there.
        markerOptions.anchor(0.5f, 0.5f);   // 设置标记偏移量
        tencentMap.addMarker(markerOptions);

        //移动到目标位置
        tencentMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));

        //设置缩放级别
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(15f);
        // The camera first jumps to the destination, then animates to zoom level 15, so the zoom
        // happens around the marker.
        tencentMap.animateCamera(cameraUpdate);
    }

    /**
     * Registers this activity for Tencent location updates in GCJ-02 coordinates, with a 60,000 ms
     * interval and GPS allowed, delivered on the calling thread's looper. It runs from initMap and
     * again after permission is granted. Each call replaces the manager and request fields.
     */
    private void initLocation() {
        // 初始化定位对象
        locationManager = TencentLocationManager.getInstance(this);
        /**
         * 强制使用 GCJ02
         */
        locationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);
        // 创建定位请求
        locationRequest = TencentLocationRequest.create();
        // 修改定位请求参数
        /**
         * 期望的定位间隔，单位毫秒
         */
        locationRequest.setInterval(1000 * 60);
        // 允许使用 GPS
        locationRequest.setAllowGPS(true);
        // 启动定位
        int error = locationManager.requestLocationUpdates(locationRequest, this, Looper.myLooper());
        // A return code of 0 needs no action. Codes 1 to 3 each show a toast naming the problem,
        // and any other code passes silently.
        switch (error) {
            case 0:
                break;
            case 1:
                Toast.makeText(this, "设备缺少使用腾讯定位服务需要的基本条件", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(this, "manifest 中配置的 key 不正确", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(this, "自动加载libtencentloc.so失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Provider status changes are ignored; only onLocationChanged updates the screen.
     */
    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }

    @OnClick({R.id.daohang_ImageView, R.id.dingwei_ImageView})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.daohang_ImageView:
                // Each chooser button dismisses this dialog after acting, whether it launched the
                // app or opened the market page.
                final AlertDialog ville = new AlertDialog.Builder(LocationInfoActivity.this).create();
                View tmep = getLayoutInflater().inflate(R.layout.choose_map, null);
                tmep.findViewById(R.id.baidu_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        boolean install = BaseUtil.isAvilible(LocationInfoActivity.this, "com.baidu.BaiduMap");
                        if (install) {
                            try {
                                // Worked example of the conversion: for longitude 0 and latitude
                                // 0, z is 0 and theta is 0.000003, giving a Baidu longitude of
                                // 0.0065 and latitude of 0.006. In general, the point is slightly
                                // rescaled and rotated, then shifted by those offsets. Only
                                // URISyntaxException is caught here.
                                double bd_lon = Double.parseDouble(locationLongitude);
                                double bd_lat = Double.parseDouble(locationLatitude);
                                double x = bd_lon, y = bd_lat;
                                double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
                                double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
                                double bd_lng = z * Math.cos(theta) + 0.0065;
                                double bd_lat2 = z * Math.sin(theta) + 0.006;
                                // The Baidu destination puts latitude before longitude in one
                                // latlng value, with the place name appended after a pipe.
                                Intent i1 = Intent.getIntent("intent://map/direction?" + "destination=latlng:"  //坐标
                                        + bd_lat2 + "," + bd_lng + "|name:" + locationName                      //终点
                                        + "&mode=driving&&" + "sy=0" + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                                startActivity(i1);
                            } catch (URISyntaxException e) {
                                Log.e("intent", e.getMessage());
                            }
                        } else {
                            // Without the app installed, a market URI opens its store listing.
                            // startActivity throws ActivityNotFoundException if no installed app
                            // handles market links.
                            ToastUitl.showShort("您尚未安装百度地图");
                            Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                        ville.dismiss();
                    }
                });
                tmep.findViewById(R.id.gaode_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        boolean installed = BaseUtil.isAvilible(LocationInfoActivity.this, "com.autonavi.minimap");
                        if (installed) {
                            try {
                                // Amap receives the intent coordinates unchanged, as separate dlat
                                // and dlon parameters, with the name as dname.
                                Intent intent = Intent.getIntent("amapuri://route/plan/?"
                                        + "dlat=" + locationLatitude
                                        + "&dlon=" + locationLongitude
                                        + "&dname=" + locationName
                                        + "&t=0");
                                startActivity(intent);
                            } catch (URISyntaxException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUitl.showShort("您尚未安装高德地图");
                            Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                        ville.dismiss();
                    }
                });

                ville.setView(tmep);

                Window window = ville.getWindow();

                // A transparent background, bottom gravity, zero decor padding and a width equal
                // to the screen width together make the dialog a full-width sheet at the bottom
                // edge. All of this is set before show.
                window.setBackgroundDrawable(new ColorDrawable(0x00000000));
                // 设置Dialog从窗体底部弹出
                window.setGravity(Gravity.BOTTOM);
                // 取消内边距
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setWindowAnimations(R.style.mypopwindow_anim_style);

                WindowManager.LayoutParams temp_params = window.getAttributes();
                temp_params.width = DisplayUtil.getScreenWidth(LocationInfoActivity.this);
                window.setAttributes(temp_params);
                ville.show();
                break;
            case R.id.dingwei_ImageView:
                // No fix has arrived yet, either because permission was refused or because
                // location has not reported. The user is asked to check GPS and permissions
                // instead of the camera moving.
                if (myNowlatLng == null) {
                    ToastUitl.showShort("暂时无法获取到当前位置，请检查是否开启了GPS和定位权限");
                    return;
                }
                tencentMap.animateCamera(CameraUpdateFactory.newLatLng(myNowlatLng));
                break;
        }
    }

    /**
     * 请求定位权限，获得后开始定位
     */
    private void checkLocation() {
        // onDenied does nothing. After a refusal, only the registration made from initMap remains,
        // and the locate button keeps showing its toast while no fix arrives.
        checkPermission(LocationInfoActivity.this, new AcpListener() {
            @Override
            public void onGranted() {
                initLocation();
            }

            @Override
            public void onDenied(List<String> permissions) {
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);    //ACCESS_FINE_LOCATION定位权限
    }

    /**
     * @param ctx      上下文
     * @param listener 接收处理结果
     * @param permissions   一个或多个权限
     */
    public void checkPermission(Context ctx, AcpListener listener, String... permissions) {
        //检查权限-请求权限-处理结果
        Acp.getInstance(ctx).request(new AcpOptions.Builder().setPermissions(permissions).build(), listener);
    }

    /**
     * stopLocation
     *
     * @Description:停止定位
     */
    private void stopLocation() {
        // 移除定位请求
        if (locationManager != null)
            locationManager.removeUpdates(this);
        // Nulling both fields makes later calls skip removeUpdates, so onDestroy after an earlier
        // stop does nothing further.
        locationManager = null;
        locationRequest = null;
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
        // Only a successful result is used. Failures are logged with the reason, and the request
        // stays registered for later updates.
        if (i == TencentLocation.ERROR_OK) {
            MtLocation mtLocation = new MtLocation();
            mtLocation.setLatitude(tencentLocation.getLatitude());
            mtLocation.setLongitude(tencentLocation.getLongitude());
            mtLocation.setProvince(tencentLocation.getProvince());
            mtLocation.setCity(tencentLocation.getCity());
            // Stores the fix's latitude, longitude, province and city in the shared AppCache
            // singleton.
            AppCache.getInstance().setLocation(mtLocation);
            myNowlatLng = new LatLng(tencentLocation.getLatitude(), tencentLocation.getLongitude());
            // A separate own-position icon marks the device. Each successful fix adds a new marker
            // without removing earlier ones.
            BitmapDescriptor bDesc = BitmapDescriptorFactory.fromBitmap(ImageLoaderUtils.createBitmapFromView((LinearLayout) getLayoutInflater().inflate(R.layout.repair_mylocation, null)));
            MarkerOptions markerOptions = new MarkerOptions();// 初始化标记
            markerOptions.icon(bDesc);// 设置标记图标
            markerOptions.position(myNowlatLng);// 设置标记经纬
            markerOptions.anchor(0.5f, 0.5f);   // 设置标记偏移量
            tencentMap.addMarker(markerOptions);
            // Stopping after the first fix makes this a one-shot lookup, unless the permission
            // callback later calls initLocation and registers again.
            stopLocation();
        } else {
            Log.e("location", "location failed:" + s);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the update registration before the activity is destroyed, so the manager stops
        // calling back into it.
        stopLocation();
        super.onDestroy();
    }
}
