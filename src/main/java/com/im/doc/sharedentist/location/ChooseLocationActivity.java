/*
 * Lets the user pick a place on a Tencent map and returns it to the calling activity as intent
 * extras, optionally with a compressed JPG snapshot of the map. The screen has two modes that
 * share one list adapter: while the map is shown, each time the camera settles a reverse geocode
 * lists the POIs around the map center, and while a keyword is typed the map is hidden and keyword
 * suggestions fill the list. A single location fix, requested one second after setup once
 * permissions are granted, places the user's marker, is cached in AppCache, and supplies the city
 * that scopes suggestions. The selected row index, currentPosition, is shared by the text watcher,
 * the adapter, the search callbacks and send.
 */
package com.im.doc.sharedentist.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.baselibrary.view.RecycleViewDivider;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Location;
import com.im.doc.sharedentist.bean.MtLocation;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.utils.FileUtils;
import com.im.doc.sharedentist.utils.SoftKeyBoardListener;
import com.im.doc.sharedentist.view.CenterIcon;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.httpresponse.Poi;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.SuggestionResultObject;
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
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.bither.util.NativeUtil;

/**
 * 选择位置
 */

public class ChooseLocationActivity extends BaseActivity implements TencentLocationListener,
        TencentMap.OnCameraChangeListener {
    /**
     * Intent extra key, written by startAction and read back in initView.
     */
    private static String NEEDSCREENSHOT = "needScreenShot";
    /**
     * Gates the POI search in onCameraChangeFinished. It starts false, so the first camera settle
     * only records the center. A row tap in map mode sets it false, so the camera move that
     * follows does not search again and wipe the list.
     */
    private boolean isActiveMove = false;
    private TencentMap tencentMap;
    private Marker mCenterMarker;

    /**
     * Map center from the last settled camera move; send places the snapshot marker here.
     */
    private LatLng centerTarget;
    private Marker myLocationMarker;
    /**
     * Latest known user position, from the AppCache value or a live fix. It is null when neither
     * exists, and the recenter button and the text watcher check for that.
     */
    private LatLng myNowlatLng;
    private CenterIcon centerIcon = null;
    private TencentLocation tencentLocation;
    private boolean needScreenshot;
    private TencentLocationManager locationManager;
    private TencentLocationRequest locationRequest;
    private ChooseLocationAdater chooseLocationAdater;
    /**
     * Index of the selected row in the adapter. It is 0 after POI results or when the keyword is
     * cleared, and -1 while a keyword is typed, so no radio button is checked.
     */
    int currentPosition;
    Toolbar toolbar;
    TextView right_TextView;

    @BindView(R.id.search_LinearLayout)
    LinearLayout search_LinearLayout;
    @BindView(R.id.map_RelativeLayout)
    RelativeLayout map_RelativeLayout;
    @BindView(R.id.poi_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.search_ProgressBar)
    ProgressBar search_ProgressBar;
    @BindView(R.id.dingwei_ImageView)
    ImageView dingwei_ImageView;
    @BindView(R.id.keyword_EditText)
    EditText keyword_EditText;


    /**
     * The caller gets the result in onActivityResult under requestCode, with the lat/lng, name and
     * address extras set in send, plus mapScreenShotPath when needScreenshot is true.
     */
    public static void startAction(Activity activity, boolean needScreenshot, int requestCode) {
        Intent intent = new Intent(activity, ChooseLocationActivity.class);
        intent.putExtra(NEEDSCREENSHOT, needScreenshot);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_location;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        //初始化ToolBar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        View backView = toolbar.findViewById(R.id.back_ImageView);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title_TextView = (TextView) toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("选择位置");
        right_TextView = (TextView) toolbar.findViewById(R.id.right_TextView);
        right_TextView.setVisibility(View.VISIBLE);
        right_TextView.setText("确定");
        right_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });

        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        // When the extra is missing the default is true, so a snapshot is taken.
        needScreenshot = getIntent().getBooleanExtra(NEEDSCREENSHOT, true);

        iniRecycerView();

        keyword_EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty keyword returns to map mode: the first row is selected again, and the
                // suggestion list is cleared only if the map was hidden, which means suggestions
                // were showing. The map comes back and recenters only if a user position is known.
                if (TextUtils.isEmpty(s.toString())) {
                    currentPosition = 0;
                    if (map_RelativeLayout.getVisibility() == View.GONE) {
                        chooseLocationAdater.getData().clear();
                    }
                    chooseLocationAdater.notifyDataSetChanged();
                    if (myNowlatLng != null) {
                        if (map_RelativeLayout.getVisibility() == View.GONE) {
                            map_RelativeLayout.setVisibility(View.VISIBLE);
                            right_TextView.setVisibility(View.VISIBLE);
                            //显示中间图标
                            if (centerIcon != null) {
                                centerIcon.setVisibility(View.VISIBLE);
                                centerIcon.postInvalidate();
                            }
                            tencentMap.animateCamera(CameraUpdateFactory.newLatLng(myNowlatLng));
                        }
                    }
                } else {
                    // A non-empty keyword clears the selection and queries suggestions. The map is
                    // hidden only when the suggestion response arrives.
                    currentPosition = -1;
                    suggestion(s.toString());
                }
            }
        });
        //监听是否打开键盘
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                AppCache.getInstance().setKeyboardHeight(height);
            }

            @Override
            public void keyBoardHide(int height) {
                // centerIcon is null until the post in initMap runs, hence the check.
                keyword_EditText.clearFocus();
                if (map_RelativeLayout.getVisibility() == View.VISIBLE) {
                    //如果隐藏键盘，显示中间图标
                    if (centerIcon != null) {
                        centerIcon.setVisibility(View.VISIBLE);
                        centerIcon.postInvalidate();
                    }
                }

            }
        });

        initMap();

        // The permission request and location start run one second after setup.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkLocation();
            }
        }, 1000);
    }

    @Override
    public void attachPresenterView() {

    }

    /**
     * 初始腾讯地图控件
     */
    private void initMap() {

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map_frag);
        // The camera listener is this activity, so every settled camera move reaches
        // onCameraChangeFinished.
        tencentMap = mapFragment.getMap();
        tencentMap.setOnCameraChangeListener(this);

        //在oncreate方法中此时控件还没有加载完成获得的高度是0，所以只能利用这种方式
        search_LinearLayout.post(new Runnable() {
            @Override
            public void run() {
                int toolbarHeiht = toolbar.getHeight();
                int keyword_LinearLayout_height = search_LinearLayout.getHeight();
                centerIcon = new CenterIcon(ChooseLocationActivity.this, map_RelativeLayout, toolbarHeiht + keyword_LinearLayout_height);
                getWindow().addContentView(centerIcon, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        });

        //初始化自己的位置
        MtLocation location = AppCache.getInstance().getLocation();
        // A position cached by an earlier fix places the marker right away, before any new fix
        // arrives.
        if (location != null) {
            myNowlatLng = new LatLng(location.getLatitude(), location.getLongitude());
            setMyLocation(myNowlatLng);
        }

    }

    /**
     * The first call creates the marker from an inflated layout rendered to a bitmap, centered on
     * the point, then moves the camera there and animates to zoom 15. Later calls only move the
     * marker and leave the camera alone.
     */
    private void setMyLocation(LatLng latLng) {

        if (myLocationMarker == null) {
            LinearLayout view_point = (LinearLayout) getLayoutInflater().inflate(R.layout.repair_mylocation, null);
            Bitmap bitmap = ImageLoaderUtils.createBitmapFromView(view_point);
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.icon(bitmapDescriptor);
            markerOptions.position(latLng);
            markerOptions.anchor(0.5f, 0.5f);
            myLocationMarker = tencentMap.addMarker(markerOptions);

            tencentMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));

            CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(15);
            tencentMap.animateCamera(cameraUpdate);

        } else {
            myLocationMarker.setPosition(latLng);
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinished(CameraPosition cameraPosition) {
        // The center is recorded even when no search follows, so send has a target after the first
        // settle.
        centerTarget = cameraPosition.target;
        if (isActiveMove) {
            // The center icon drops 100 px down into place over 500 ms with linear speed and no
            // repeat, as feedback that a new center was picked.
            TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0, -100f, 0);//从一点移到另一点
            translateAnimation.setDuration(500);
            translateAnimation.setRepeatCount(0);
            translateAnimation.setRepeatMode(Animation.RESTART);
            translateAnimation.setInterpolator(new LinearInterpolator());
            centerIcon.setAnimation(translateAnimation);
            translateAnimation.start();//开始运行
            //搜索周边
            searchPoi(centerTarget);
        }
        // From here on, any settle searches unless a row tap resets the flag first.
        isActiveMove = true;
    }


    /**
     * 开始定位
     */
    private void initLocation() {
        //腾讯定位管理类
        locationManager = TencentLocationManager.getInstance(this);
        //设置坐标系
        locationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);
        //腾讯的定位请求 参数值分别为：定位请求的间隔 请求级别 是否允许使用GPS
        locationRequest = TencentLocationRequest.create().setInterval(60000).setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA).setAllowGPS(true);

        // Callbacks are delivered on the looper of the calling thread. The returned code is shown
        // as a toast for 1, 2 or 3, using the messages below; any other value, 0 included, shows
        // nothing.
        int error = locationManager.requestLocationUpdates(locationRequest, this, Looper.myLooper());
        switch (error) {
            case 1:
                Toast.makeText(ChooseLocationActivity.this, "设备缺少使用腾讯定位服务需要的基本条件", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(ChooseLocationActivity.this, "manifest 中配置的 key 不正确", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(ChooseLocationActivity.this, "自动加载libtencentloc.so失败", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    //当定位改变
    @Override
    public void onLocationChanged(final TencentLocation tencentLocation1, int error, String s) {
        // Fixes that report an error are ignored, and updates keep running until a good one
        // arrives.
        if (error == TencentLocation.ERROR_OK) {
            // The full location is kept because suggestion needs its city. Before the first good
            // fix, keyword search does nothing.
            this.tencentLocation = tencentLocation1;
            MtLocation location = new MtLocation();
            location.setLatitude(tencentLocation1.getLatitude());
            location.setLongitude(tencentLocation1.getLongitude());
            location.setProvince(tencentLocation1.getProvince());
            location.setCity(tencentLocation1.getCity());
            // The fix is cached app-wide, so the next time this screen opens initMap can place the
            // marker at once.
            AppCache.getInstance().setLocation(location);
            LatLng latLng = new LatLng(tencentLocation1.getLatitude(), tencentLocation1.getLongitude());
            myNowlatLng = latLng;
            setMyLocation(latLng);
            // Only one good fix is used; updates are removed right after it.
            stopLocation();
            ChooseLocationActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }


    @Override
    protected void onDestroy() {
        stopLocation();
        super.onDestroy();
    }


    /**
     * This can be called more than once. After the fields are nulled, the call from onDestroy does
     * nothing if a fix already stopped updates.
     */
    private void stopLocation() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        locationManager = null;
        locationRequest = null;
    }

    @OnClick({R.id.dingwei_ImageView})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.dingwei_ImageView:
                if (myNowlatLng == null) {
                    ToastUitl.showShort("暂时无法获取到当前位置，请检查是否开启了GPS和定位权限");
                    return;
                } else {
                    // The camera recenters without a zoom change, and the settle that follows runs
                    // a POI search around the user.
                    tencentMap.animateCamera(CameraUpdateFactory.newLatLng(myNowlatLng));
                }
                break;
        }
    }

    private void send() {

        // The chosen row is whatever currentPosition points to. Nothing happens unless getItem
        // returns a row.
        Location location = chooseLocationAdater.getItem(currentPosition);

        if (location != null) {
            final Intent intent = new Intent();
            // Coordinates travel as strings, because Location keeps them in the form the search
            // callbacks built with string concatenation.
            intent.putExtra("locationLatitude", location.locationLatitude);
            intent.putExtra("locationLongitude", location.locationLongitude);
            intent.putExtra("locationName", location.locationName);
            intent.putExtra("locationAddress", location.locationAddress);
            // Without a snapshot, the result returns at once.
            if (!needScreenshot) {
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // The marker is drawn by the map itself, so it appears in the snapshot. It is
                // created on the first send and moved on later ones.
                if (mCenterMarker == null) {
                    Bitmap bitmap = ImageLoaderUtils.createBitmapFromView(getTuDinView());
                    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);

                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.icon(bitmapDescriptor);
                    markerOptions.position(centerTarget);
                    markerOptions.anchor(0.5f, 0.5f);
                    mCenterMarker = tencentMap.addMarker(markerOptions);
                } else {
                    mCenterMarker.setPosition(centerTarget);
                }
                // The result is set and the screen finishes only inside the callback, after the
                // map image has been written. The file is named from the current timestamp in the
                // user folder and compressed by native code.
                tencentMap.snapshot(new TencentMap.SnapshotReadyCallback() {
                    @Override
                    public void onSnapshotReady(Bitmap bitmap) {
                        AppCache.getInstance().getUser();
                        String userFolderPath = FileUtils.createUserFolderPath();
                        File mapFile = new File(userFolderPath, TimeUtil.getCurrentTimeStamp() + ".jpg");
                        // 调用native层的图片压缩方法：
                        NativeUtil.compressBitmap(bitmap, mapFile.getAbsolutePath());
                        intent.putExtra("mapScreenShotPath", mapFile.getAbsolutePath());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }, Bitmap.Config.ARGB_8888);
            }
        }
    }


    /**
     * 作取到中心位置的坐标后调用这个方法 搜索周边
     */
    private void searchPoi(LatLng latLng) {
        //更新
        if (search_ProgressBar != null) {
            search_ProgressBar.setVisibility(View.VISIBLE);
        }

        chooseLocationAdater.getData().clear();
        chooseLocationAdater.notifyDataSetChanged();
        TencentSearch tencentSearch = new TencentSearch(ChooseLocationActivity.this);
        //逆地址/经纬度解析 获取周边的数据
        Geo2AddressParam geo2AddressParam = new Geo2AddressParam(latLng).getPoi(true).setPoiOptions(new Geo2AddressParam.PoiOptions().setPolicy(2));
        tencentSearch.geo2address(geo2AddressParam, new HttpResponseListener<BaseObject>() {
            @Override
            public void onSuccess(int statusCode, BaseObject object) {

                // The listener may run off the UI thread, so the list and progress bar are updated
                // through runOnUiThread.
                ChooseLocationActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (object != null) {

                            Geo2AddressResultObject geo2AddressResultObject = (Geo2AddressResultObject) object;
                            Geo2AddressResultObject.ReverseAddressResult result = geo2AddressResultObject.result;
                            List<Location> personLocations = new ArrayList<Location>();
                            if (result.pois != null) {
                                // New results select the first row. A click on a suggestion ends
                                // here too, with the first nearby POI preselected.
                                currentPosition = 0;
                                for (Poi poi : result.pois) {
                                    Location location = new Location();
                                    LatLng location1 = poi.latLng;
                                    location.locationLongitude = location1.longitude + "";
                                    location.locationLatitude = location1.latitude + "";
                                    location.locationName = poi.title;
                                    location.locationAddress = poi.address;
                                    personLocations.add(location);
                                }
                                chooseLocationAdater.replaceData(personLocations);
                            }

                        }

                        if (search_ProgressBar != null) {
                            search_ProgressBar.setVisibility(View.GONE);
                        }

                    }
                });


            }

            @Override
            public void onFailure(int statusCode, final String message, final Throwable throwable) {
                ChooseLocationActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure only the progress bar is hidden; the list stays empty.
                        search_ProgressBar.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Queries suggestions only after a location fix in this activity, scoped to that fix's city.
     * Otherwise typing has no effect on the list.
     */
    protected void suggestion(String key) {
        TencentSearch tencentSearch = new TencentSearch(ChooseLocationActivity.this);
        if (tencentLocation != null) {
            String province = tencentLocation.getProvince();
            String city = tencentLocation.getCity();
            String district = tencentLocation.getDistrict();
            String address = tencentLocation.getAddress();

            SuggestionParam suggestionParam = new SuggestionParam(key, city);
            tencentSearch.suggestion(suggestionParam, new HttpResponseListener<BaseObject>() {
                @Override
                public void onSuccess(int statusCode, BaseObject bean) {
                    SuggestionResultObject studentResultObject = (SuggestionResultObject) bean;
                    List<SuggestionResultObject.SuggestionData> datas = studentResultObject.data;
                    final List<Location> personLocations = new ArrayList<Location>();
                    // Rows are built only when FormatUtil.checkListEmpty passes for the data;
                    // otherwise an empty list is shown.
                    if (FormatUtil.checkListEmpty(datas)) {
                        for (SuggestionResultObject.SuggestionData poi : datas) {
                            Location location = new Location();
                            LatLng location1 = poi.latLng;
                            location.locationLongitude = location1.longitude + "";
                            location.locationLatitude = location1.latitude + "";
                            location.locationName = poi.title;
                            location.locationAddress = poi.address;
                            personLocations.add(location);
                        }
                    }
                    ChooseLocationActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Suggestion mode: the map and center icon are hidden, and the confirm
                            // button is made invisible while still keeping its space in the
                            // toolbar.
                            map_RelativeLayout.setVisibility(View.GONE);
                            centerIcon.setVisibility(View.GONE);
                            right_TextView.setVisibility(View.INVISIBLE);
                            chooseLocationAdater.replaceData(personLocations);
                        }
                    });
                }

                @Override
                public void onFailure(int statusCode, String responseString, final Throwable throwable) {
                    ChooseLocationActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Failures are reported with the throwable's message as a toast.
                            ToastUitl.showShort(throwable.getMessage());
                        }
                    });
                }
            });
        }
    }



    /**
     * 初始化RV的视图，关联方法
     */
    private void iniRecycerView() {

        // Vertical list with black dividers about 0.65 mm tall, converted to pixels by
        // DisplayUtil.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        chooseLocationAdater = new ChooseLocationAdater();
        mRecyclerView.setAdapter(chooseLocationAdater);

        int dividerHeight = DisplayUtil.mm2px(this, 0.65f);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, dividerHeight, getResources().getColor(R.color.black)));
    }


    /**
     * One adapter serves both POI results and suggestions. Selection lives in the activity's
     * currentPosition, not in the rows.
     */
    class ChooseLocationAdater extends BaseQuickAdapter<Location, BaseViewHolder> {

        public ChooseLocationAdater() {
            super(R.layout.item_select_location_view);
        }

        @Override
        protected void convert(BaseViewHolder helper, final Location item) {
            helper.setText(R.id.location_name, item.locationName);

            TextView location_addr = helper.getView(R.id.location_addr);
            // The address line is hidden when empty, so the row shows only the name.
            location_addr.setVisibility(TextUtils.isEmpty(item.locationAddress) ? View.GONE : View.VISIBLE);
            location_addr.setText(item.locationAddress);
            RadioButton choose_RadioButton = (RadioButton) helper.getView(R.id.choose_RadioButton);
            // The position is captured at bind time and used by the click handler below.
            final int position = helper.getPosition();
            // Only the row at currentPosition shows a checked radio button. With -1, none does.
            if (currentPosition == position) {
                choose_RadioButton.setVisibility(View.VISIBLE);
                choose_RadioButton.setChecked(true);
            } else {
                choose_RadioButton.setVisibility(View.INVISIBLE);
                choose_RadioButton.setChecked(false);
            }
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Marks this row selected and rebinds every row so the radio buttons update.
                    currentPosition = position;
                    notifyDataSetChanged();

                    String latStr = item.locationLatitude;
                    String lonstr = item.locationLongitude;
                    // Parses back the string coordinates the search callbacks built.
                    LatLng latLng = new LatLng(Double.parseDouble(latStr), Double.parseDouble(lonstr));

                    // In map mode the camera move should not re-search, so the list and the
                    // selection stay. From suggestion mode the map returns, the keyword is cleared
                    // and the list is emptied, and the search on the following settle fills it
                    // with POIs around the picked place.
                    if (map_RelativeLayout.isShown()) {
                        isActiveMove = false;
                    } else {
                        isActiveMove = true;
                        map_RelativeLayout.setVisibility(View.VISIBLE);
                        right_TextView.setVisibility(View.VISIBLE);
                        centerIcon.setVisibility(View.VISIBLE);
                        right_TextView.setVisibility(View.VISIBLE);
                        // The map is already visible when this fires the text watcher, so the
                        // watcher does not clear the list itself; the lines below do.
                        keyword_EditText.setText("");
                        keyword_EditText.clearFocus();
                        chooseLocationAdater.getData().clear();
                        chooseLocationAdater.notifyDataSetChanged();
                    }
                    // The camera moves without animation; the settle callback then applies the
                    // isActiveMove value chosen above.
                    tencentMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));

                }
            });

        }
    }


    /**
     * Requests the given runtime permissions through Acp and reports the outcome to the listener.
     */
    public void checkPermission(Context context, AcpListener listener, String... permissions) {
        Acp.getInstance(context).request(new AcpOptions.Builder().setPermissions(permissions).build(), listener);
    }


    /**
     * 定位检测
     */
    private void checkLocation() {


        // Location starts only when all requested permissions are granted. Denial does nothing, so
        // the position stays at the cached value or null.
        checkPermission(ChooseLocationActivity.this, new AcpListener() {
            @Override
            public void onGranted() {
                initLocation();
            }

            @Override
            public void onDenied(List<String> permissions) {

            }
        }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);


    }

    /**
     * Inflated without a parent and turned into a bitmap by send for the snapshot marker.
     */
    private View getTuDinView() {
        return getLayoutInflater().inflate(R.layout.location_info, null);
    }

}
