/*
 * A form for publishing a door-to-door repair order, over a map of nearby repair staff. initView
 * restores the last clinic name, asks the server for a certification clinic name, and starts
 * initMap. initMap asks for location permission and loads the user's open order into the status
 * banner. The first valid location fix stops further updates and draws staff markers plus a count
 * marker. Pickers started with request codes 97, 98, 99 and 3333 fill the fields through
 * onActivityResult. Publish uploads each photo or video one at a time through checkuploadPicCount,
 * then sends the order with the collected URLs.
 */
package com.im.doc.sharedentist.repair;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.oblevex.mediapicker.entity.Photo;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Attestation;
import com.im.doc.sharedentist.bean.Compile;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.MtLocation;
import com.im.doc.sharedentist.bean.RepairMaintenanceManInfo;
import com.im.doc.sharedentist.bean.RepairOrder;
import com.im.doc.sharedentist.compile.CompileInputActivity;
import com.im.doc.sharedentist.location.ChooseLocationActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.im.doc.sharedentist.utils.UrlUtil;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.SupportMapFragment;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 上门维修
 */
public class DoorRepairActivity extends BaseActivity implements TencentLocationListener, TencentMap.OnCameraChangeListener {
    /**
     * Set once in initMap from the map fragment; later marker and camera calls in the location
     * callbacks rely on it being non-null.
     */
    private TencentMap tencentMap;

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.repair_door_activity;
    }

    /**
     * Coordinates sent with the order, kept as strings. They are seeded from the cached location,
     * replaced by a GPS fix while no place is chosen, and replaced again by the place picker.
     */
    String lat, lng;
    /**
     * Filled from the form fields when publish is pressed, except videoUrl and videoCover, which
     * are set by the upload callbacks.
     */
    String clinic, addrName, addrDetail, item, content, videoUrl, videoCover;
    Photo emptyvideoPhoto, emptyPicPhoto;//上传
    @BindView(R.id.publish_TextView)
    TextView publish_TextView;
    int maxSum = 8;//最多能上传几张
    /**
     * Media attached to the problem description. A non-empty cover marks a video entry. The list
     * is replaced wholesale by the result of request 98.
     */
    ArrayList<Photo> localPhotoPathList = new ArrayList<>();
    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DoorRepairActivity.this.onBackPressed();
            }
        });
        TextView title_TextView = toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("上门维修");
        ImageView right_ImageView=toolbar.findViewById(R.id.right_ImageView);
        right_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MyPublishedRepairOrderActivity.class);
            }
        });
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        // Posted so it runs after layout; measuring sooner can give zero width and height.
        publish_LinearLayout.post(new Runnable() {
            @Override
            public void run() {
                int height = publish_LinearLayout.getHeight();
                int width = publish_LinearLayout.getWidth();
                // 让applying_LinearLayout与publish_LinearLayout大小一致
                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) applying_LinearLayout.getLayoutParams();
                // Copies the publish area's measured size onto the banner. The cast needs the
                // banner's parent to be a RelativeLayout.
                linearParams.width = width;
                linearParams.height = height;

                applying_LinearLayout.setLayoutParams(linearParams);
            }
        });
        // Prefills the clinic name saved after the last successful publish; getCertLast may
        // overwrite it later.
        String lastText = AppCache.getInstance().getLastPublishDoorRepairClinic();
        if (!TextUtils.isEmpty(lastText)) {
            clinic_TextView.setText(lastText);
        }
        getCertLast();
        initMap();

    }

    /**
     * Asks the server for the latest certification. Only a 200 status with type 3 and non-null
     * data writes the clinic name, so other results leave the cached name in place.
     */
    private void getCertLast() {
        BaseInterfaceManager.getCertLast(this, false, new Listener<Integer, Attestation>() {
            @Override
            public void onCallBack(Integer status, Attestation attestation) {
                if (status == 200) {
                    if (attestation != null) {
                        if (attestation.type == 3) {
                            if (attestation.data != null) {
                                clinic_TextView.setText(FormatUtil.checkValue(attestation.data.clinicName));
                            }
                        }
                    }

                }
            }
        });
    }
    @BindView(R.id.applying_LinearLayout)
    LinearLayout applying_LinearLayout;
    @BindView(R.id.statusDesc_TextView)
    TextView statusDesc_TextView;
    /**
     * The first open order from maintainOrderMylist; lookOrder uses its id and status and does
     * nothing while it is null.
     */
    RepairOrder order;
    /**
     * The permission request and location start are issued first. The camera then moves to the
     * cached location, if any, at zoom 10 with the two zeros for tilt and bearing, so the map
     * shows something before a fresh fix arrives.
     */
    private void initMap() {
        checkLocation();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_frag);
        tencentMap = mapFragment.getMap();
        tencentMap.setOnCameraChangeListener(this);

        //默认显示地图的中心点
        MtLocation location = AppCache.getInstance().getLocation();//定位中心点
        if (location != null) {
            // Seeds the order coordinates so publish has values even if no fix or place pick ever
            // happens.
            lat = location.getLatitude() + "";
            lng = location.getLongitude() + "";
            LatLng latlng = new LatLng(location.getLatitude(), location.getLongitude());
            CameraPosition cameraPosition = new CameraPosition(latlng, 10, 0, 0);
            tencentMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
        // The first open-order load happens here, which is why onResume skips its first call.
        maintainOrderMylist();
    }

    /**
     * Fetches at most one of the user's orders, passing the status filter string "1,2,3,4" and 1,
     * 1 as the last two numbers.
     */
    private void maintainOrderMylist() {
        BaseInterfaceManager.maintainOrderMylist(DoorRepairActivity.this, null, null, "1,2,3,4", null, 1, 1, new Listener<Integer, List<RepairOrder>>() {
            @Override
            public void onCallBack(Integer status, List<RepairOrder> list) {
                if (status == 200) {
                    // The true branch reads list.get(0), so a true result here stands for a list
                    // with items; then the banner shows that order's status text, otherwise the
                    // banner is hidden.
                    if (FormatUtil.checkListEmpty(list)) {
                        applying_LinearLayout.setVisibility(View.VISIBLE);
                        order = list.get(0);
                        statusDesc_TextView.setText(FormatUtil.checkValue(order.statusDesc));
                    } else {
                        applying_LinearLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Passed to maintainStaffs as page 1 of up to 1000 staff, so one request is expected to return
     * everyone nearby.
     */
    int curpage = 1, pageSize = 1000;

    /**
     * Loads staff around the given fix and redraws all markers. Each staff member within
     * maxDistance gets a name marker, and one count marker goes at the fix.
     */
    private void maintainStaffs(TencentLocation location) {
        BaseInterfaceManager.maintainStaffs(DoorRepairActivity.this, location.getLatitude() + "", location.getLongitude() + "", curpage, pageSize, new Listener<Integer, List<RepairMaintenanceManInfo>>() {
            @Override
            public void onCallBack(Integer status, List<RepairMaintenanceManInfo> list) {
                if (status == 200) {
                    if (list != null) {
                        try {
                            // Clears earlier markers so a repeated call does not stack duplicates.
                            tencentMap.clearAllOverlays();
                            int nearbyCount = 0;
                            for (RepairMaintenanceManInfo temp : list) {
                                // Staff farther than maxDistance are neither drawn nor counted.
                                // For example, distances 50000 and 150000 against 100000 give a
                                // count of 1.
                                if (temp.distance > maxDistance) {
                                    continue;
                                }
                                nearbyCount = nearbyCount + 1;
                                LatLng latlng = new LatLng(temp.lat, temp.lng);
                                // The layout is inflated without a parent and turned into a
                                // bitmap, because markers take images, not live views.
                                LinearLayout mapItemView = (LinearLayout) getLayoutInflater().inflate(R.layout.repair_wxy_location, null);
                                TextView nickName_TextView = mapItemView.findViewById(R.id.nickName_TextView);
                                nickName_TextView.setHorizontallyScrolling(false);
                                nickName_TextView.setText(FormatUtil.checkValue(temp.nickName));
                                Bitmap iconBmp = ImageLoaderUtils.createBitmapFromView(mapItemView);
                                BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(iconBmp);
                                MarkerOptions marker = new MarkerOptions();
                                marker.icon(icon);
                                marker.position(latlng);
                                // The anchor at horizontal centre and bottom edge puts the
                                // marker's lower middle point on the coordinate.
                                marker.anchor(0.5f, 1.0f);
                                tencentMap.addMarker(marker);
                            }
                            // The count marker reflects only the staff that passed the distance
                            // filter in the loop above.
                            LatLng latlng = new LatLng(location.getLatitude(), location.getLongitude());
                            LinearLayout mapItemView = (LinearLayout) getLayoutInflater().inflate(R.layout.repair_wxy_count, null);
                            TextView count_TextView = mapItemView.findViewById(R.id.count_TextView);
                            count_TextView.setHorizontallyScrolling(false);
                            count_TextView.setText("附近有" + nearbyCount + "位维修员");

                            Bitmap iconBmp = ImageLoaderUtils.createBitmapFromView(mapItemView);
                            BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(iconBmp);
                            MarkerOptions marker = new MarkerOptions();
                            marker.icon(icon);
                            // A higher z-index than the staff markers' default keeps the count on
                            // top where they overlap.
                            marker.zIndex(1.0f);
                            marker.position(latlng);
                            marker.anchor(0.5f, 1.0f);
                            tencentMap.addMarker(marker);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    @BindView(R.id.where_TextView)
    TextView where_TextView;
    @BindView(R.id.project_TextView)
    TextView project_TextView;
    @BindView(R.id.problem_TextView)
    TextView problem_TextView;
    @BindView(R.id.clinic_TextView)
    TextView clinic_TextView;
    /**
     * One handler for all clickable rows, selected by view id.
     */
    @OnClick({R.id.clinic_LinearLayout,R.id.lookOrder_TextView, R.id.where_LinearLayout, R.id.project_LinearLayout, R.id.problem_LinearLayout, R.id.publish_TextView,R.id.recruiting_ImageView})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.lookOrder_TextView:
                if (order != null) {
                    // Status 1 opens the list of staff applying for the order; any other status
                    // opens the order detail. Either way this screen finishes.
                    if (order.status == 1) {
                        ApplyMyOrderMaintenanceManListActivity.startAction(DoorRepairActivity.this, order.id + "");
                    } else {
                        MyPublishedRepairOrderDetailActivity.startAction(DoorRepairActivity.this, order.id + "");
                    }
                    finish();
                }
                break;
            case R.id.where_LinearLayout:
                // Request 3333; the result sets lat, lng, addrName and addrDetail in
                // onActivityResult.
                ChooseLocationActivity.startAction(DoorRepairActivity.this, false, 3333);
                break;
            case R.id.project_LinearLayout:
                // Rebuilds the current selection from the displayed text so the picker can
                // preselect it. For example, "A,B" becomes ["A","B"], and empty text gives an
                // empty list.
                ArrayList<String> oldList = new ArrayList<>();
                String projectText = project_TextView.getText().toString().trim();
                if (!TextUtils.isEmpty(projectText)) {
                    String[] temp = projectText.split(",");
                    if (temp != null && temp.length > 0) {
                        for (String text : temp) {
                            oldList.add(text);
                        }
                    }
                }
                RepairProjectActivity.startActionForResult(DoorRepairActivity.this, oldList, 1, 99);
                break;
            case R.id.problem_LinearLayout:
                // Passes the current text and photo list so the editor starts from them; request
                // 98 returns both.
                EquipmentProblemActivity.startAction(DoorRepairActivity.this, problem_TextView.getText().toString().trim(), localPhotoPathList, 98);
                break;
            case R.id.clinic_LinearLayout:
                // Opens a text editor seeded with the current clinic text and hint; request 97
                // returns the edited text.
                CompileInputActivity.startAction(this, new Compile("机构名称", clinic_TextView.getText().toString().trim(), clinic_TextView.getHint().toString().trim(), 50,""), 97);
                break;
            case R.id.recruiting_ImageView:
                // Opens a web page with the current user's outid appended; this needs AppCache to
                // hold a user.
                UrlUtil.skipByLink(this, "http://m.repair-share.example/share-dev/shangmenweixiu/index.html?outid=" + AppCache.getInstance().getUser().outid + "&nomorebtn=1");
                break;
            // Checks the fields in a fixed order and toasts the first one missing. The media check
            // uses the same true-means-non-empty reading of checkListEmpty.
            case R.id.publish_TextView:
                clinic = clinic_TextView.getText().toString().trim();
                if (TextUtils.isEmpty(clinic)) {
                    ToastUitl.showShort("请输入机构名称");
                    return;
                }
                addrName = where_TextView.getText().toString().trim();
                if (TextUtils.isEmpty(addrName)) {
                    ToastUitl.showShort("请选择您的位置");
                    return;
                }
                item = project_TextView.getText().toString().trim();
                if (TextUtils.isEmpty(item)) {
                    ToastUitl.showShort("请选择您要维修的项目");
                    return;
                }
                content = problem_TextView.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUitl.showShort("请描述您的设备问题");
                    return;
                }

                if (!FormatUtil.checkListEmpty(localPhotoPathList)) {
                    ToastUitl.showShort("请为设备问题添加视频或图片");
                    return;
                }

                // Resets the upload state so each confirmed publish starts collecting URLs from
                // index 0.
                picUrlList = new ArrayList<>();
                uploadPosition = 0;
                videoUrl = null;
                videoCover = null;
                String localVideoCover = null;
                // Finds a video cover; if several entries have covers, the last one wins.
                for (Photo photo : localPhotoPathList) {
                    if (!TextUtils.isEmpty(photo.cover)) {
                        localVideoCover = photo.cover;
                    }
                }
                String finalLocalVideoCover = localVideoCover;
                // Only callback value 1, the confirm button, starts the upload; anything else
                // leaves the form unchanged.
                DialogUtil.showDoubleDialog(this, "", "确定发布？", "取消", "确定", true, new Listener<Integer, String>() {
                    @Override
                    public void onCallBack(Integer i, String s) {
                        if (i == 1) {
                            if (!TextUtils.isEmpty(finalLocalVideoCover)) {
                                Photo photo = new Photo();//得把截图插入到list
                                photo.path = finalLocalVideoCover;
                                photo.cover = finalLocalVideoCover;
                                // The cover is inserted at index 0 as its own entry with cover
                                // equal to path. The upload callback uses that equality to tell
                                // the cover from the video, whose path differs from its cover.
                                localPhotoPathList.add(0, photo);
                            }
                            showDialog(DoorRepairActivity.this);
                            // Starts the upload chain with the progress dialog already shown;
                            // every later step only updates or dismisses that dialog.
                            checkuploadPicCount();
                        }

                    }
                });

                break;
        }
    }

    /**
     * Index of the next entry in localPhotoPathList to upload; it equals the list size once all
     * uploads are done.
     */
    int uploadPosition;
    /**
     * URLs of uploaded plain pictures, in list order; BaseUtil.listToString turns them into one
     * string for the order request.
     */
    ArrayList<String> picUrlList;

    /**
     * Uploads one entry per call and calls itself from the success callback, so uploads run one
     * after another. For example, with [cover, video, pic], the calls store videoCover, then
     * videoUrl, then one picture URL, and then submit the order.
     */
    private void checkuploadPicCount() {
        // The stop condition; with an empty list the order would be submitted right away, but
        // publish rejects empty media before getting here.
        if (uploadPosition == localPhotoPathList.size()) {
            udapteDialog("正在上传数据");
            // lat and lng come from the place picked for request 3333 or, until a place is picked,
            // from the last GPS fix. addrDetail is only set by the place picker and may still be
            // null here.
            BaseInterfaceManager.maintainOrderAdd(this, clinic, addrName, addrDetail, lat, lng, item, content, BaseUtil.listToString(picUrlList), videoCover, videoUrl, new Listener<Integer, String>() {
                @Override
                public void onCallBack(Integer status, String orderId) {
                    dismissDialog();
                    if (status == 200) {
                        ToastUitl.showShort("发布成功");
                        AppCache.getInstance().setLastPublishDoorRepairClinic(clinic);
                        ApplyMyOrderMaintenanceManListActivity.startAction(DoorRepairActivity.this, orderId);
                        finish();
                    }
                }
            });
        } else {
            Photo photo = localPhotoPathList.get(uploadPosition);
            if (!TextUtils.isEmpty(photo.cover)) {
                udapteDialog("正在上传视频");
            } else {
                udapteDialog("正在上传图片");
            }
            // The entry is captured by the callback, which then sorts the returned URL by the
            // entry's cover and path.
            BaseInterfaceManager.uploadPic(this, photo.path, new Listener<Integer, String>() {
                @Override
                public void onCallBack(Integer status, String url) {
                    if (status == 200) {
                        // Moves forward only on success, so the recursion always moves to the next
                        // entry and cannot repeat one.
                        uploadPosition++;
                        if (!TextUtils.isEmpty(photo.cover)) {
                            if (photo.cover.equals(photo.path)) {
                                videoCover = url;
                            } else {
                                videoUrl = url;
                            }
                        } else {
                            picUrlList.add(url);
                        }
                        checkuploadPicCount();
                    } else {
                        // On failure the chain stops with uploadPosition left where it failed;
                        // nothing is sent, and pressing publish again restarts from 0.
                        dismissDialog();
                    }
                }
            });
        }
    }


    /**
     * Repeats the publish checks without toasts, to switch the button between its ready and
     * not-ready drawable and text color.
     */
    public void setSendViewBgColor() {
        String clinicText = clinic_TextView.getText().toString().trim();
        String addrNameText = where_TextView.getText().toString().trim();
        String itemText = project_TextView.getText().toString().trim();
        String contentText = problem_TextView.getText().toString().trim();
        // All four texts must be non-empty and the media list must give true from checkListEmpty
        // for the ready style.
        if (!TextUtils.isEmpty(clinicText) && !TextUtils.isEmpty(addrNameText) && !TextUtils.isEmpty(itemText) && !TextUtils.isEmpty(contentText) && FormatUtil.checkListEmpty(localPhotoPathList)) {
            publish_TextView.setBackground(getResources().getDrawable(R.drawable.fillet160));
            publish_TextView.setTextColor(getResources().getColor(R.color.base_black_font));
        } else {
            publish_TextView.setBackground(getResources().getDrawable(R.drawable.fillet164));
            publish_TextView.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Routes each picker result by request code. Only RESULT_OK with non-null data changes state,
     * and the button style is refreshed after every result.
     */
    @Override
    public void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);
        if (reqCode == 97) {
            if (resCode == RESULT_OK) {
                if (data != null) {
                    String valueStr = data.getStringExtra("text");
                    clinic_TextView.setText(FormatUtil.checkValue(valueStr));
                }
            }
        } else if (reqCode == 98) {
            if (resCode == RESULT_OK) {
                if (data != null) {
                    String valueStr = data.getStringExtra("text");
                    problem_TextView.setText(FormatUtil.checkValue(valueStr));
                    // Replaces the media list with the editor's own list rather than merging it,
                    // so removed items are dropped here too.
                    localPhotoPathList = (ArrayList<Photo>) data.getSerializableExtra("photoList");
                }
            }
        } else if (reqCode == 99) {
            if (resCode == RESULT_OK) {
                if (data != null) {
                    ArrayList<String> list = data.getStringArrayListExtra("item");
                    // The picked items are joined into one string for display; the project click
                    // handler later splits that text on commas.
                    String valueStr = BaseUtil.listToString(list);
                    project_TextView.setText(FormatUtil.checkValue(valueStr));
                }
            }
        } else if (reqCode == 3333) {
            if (resCode == RESULT_OK) {
                if (data != null) {
                    // A picked place takes precedence over GPS: once addrName is set,
                    // onLocationChanged no longer overwrites lat and lng.
                    lat = data.getStringExtra("locationLatitude");
                    lng = data.getStringExtra("locationLongitude");
                    addrName = data.getStringExtra("locationName");
                    addrDetail = data.getStringExtra("locationAddress");
                    where_TextView.setText(FormatUtil.checkValue(addrName));
                }
            }
        }
        // Runs for every request code, including unknown ones, so the button always matches the
        // current fields.
        setSendViewBgColor();
    }

    /**
     * Location updates start only after the permissions are granted. A denial does nothing, so no
     * fix arrives and the map keeps the cached position.
     */
    private void checkLocation() {
        checkPermission(this, new AcpListener() {
            @Override
            public void onGranted() {
                initLocation();
            }

            @Override
            public void onDenied(List<String> permissions) {
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    /**********
     * 申请权限（ACP框架）
     **********/
    public void checkPermission(Context context, AcpListener acpListener, String... requestPermissions) {
        // Builds the option set for the given permissions and hands the result to the listener.
        AcpOptions options = new AcpOptions.Builder()
                .setPermissions(requestPermissions)
                .build();
        Acp.getInstance(context).request(options, acpListener);
    }

    @BindView(R.id.publish_LinearLayout)
    LinearLayout publish_LinearLayout;

    /**
     * Non-null only between initLocation and stopLocation; stopLocation checks it so that calling
     * it again, or before location starts, is harmless.
     */
    private TencentLocationManager locationManager;
    private TencentLocationRequest locationRequest;
    /**
     * Lets onResume skip its first call, since initMap already loaded the open order during
     * initView.
     */
    boolean isFirst = true;
    /**
     * The distance cutoff for staff markers, 100 * 1000 = 100000 in the unit of the staff distance
     * field.
     */
    int maxDistance = 100 * 1000;

    /**
     * 开启定位
     */
    private void initLocation() {
        // Asks for GCJ-02 coordinates, the system the Tencent map uses, so markers and the camera
        // line up with the fix.
        locationManager = TencentLocationManager.getInstance(this);
        locationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);

        locationRequest = TencentLocationRequest.create();
        //定位间隔
        locationRequest.setInterval(60 * 1000);

        // The administrative-area level includes province and city, which the callback saves into
        // the cached location.
        locationRequest.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);
        //允许使用GPS定位
        locationRequest.setAllowGPS(true);


        //注册定位回调，此回调必须为Looper线程
        int error = locationManager.requestLocationUpdates(locationRequest, this, Looper.myLooper());
        // Non-zero codes only show a toast; no fix will arrive, so the screen keeps the cached
        // position.
        switch (error) {
            case 1:
                Toast.makeText(this, "设备缺少使用腾讯定位服务需要的基本条件", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(this, "manifest 中配置的 key 不正确", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(this, "自动加载libtencentloc.so失败", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * 定位回调
     */
    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
        // A fix counts only when the error code is ERROR_OK and both coordinates are strictly positive,
        // so a fix at 0,0 or any negative coordinate is treated as failure. On failure the dialog
        // finishes the activity when confirmed.
        if (i == TencentLocation.ERROR_OK && tencentLocation != null && tencentLocation.getLatitude() > 0 && tencentLocation.getLongitude() > 0) {
            // GPS updates the order coordinates only while the user has not chosen a place.
            if (TextUtils.isEmpty(addrName)) {
                lat = tencentLocation.getLatitude() + "";
                lng = tencentLocation.getLongitude() + "";
            }

            // Saves the fix to the app-wide cache, so initMap can center on it the next time the
            // screen opens.
            MtLocation location = new MtLocation();
            location.setLatitude(tencentLocation.getLatitude());
            location.setLongitude(tencentLocation.getLongitude());
            location.setProvince(tencentLocation.getProvince());
            location.setCity(tencentLocation.getCity());
            AppCache.getInstance().setLocation(location);

            LatLng latlng = new LatLng(tencentLocation.getLatitude(), tencentLocation.getLongitude());
            tencentMap.moveCamera(CameraUpdateFactory.newLatLng(latlng));
            // Updates stop after the first good fix, so the staff query runs once per screen, even
            // though a 60-second interval was requested.
            stopLocation();
            // maintainStaffs queries with the location passed in and places the count marker
            // there as well.
            maintainStaffs(tencentLocation);
        } else {
            // The dialog is shown with false as its third argument, and only callback status 1
            // finishes the activity.
            DialogUtil.showSimpleSingleCallBackDialog(this, "无法获取到当前位置，请检查是否开启了GPS和定位权限", false, new Listener<Integer, String>() {
                @Override
                public void onCallBack(Integer status, String text) {
                    if (status == 1) {
                        finish();
                    }
                }
            });
        }
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinished(CameraPosition cameraPosition) {

    }

    /**
     * After the first resume, each return to this screen reloads the open order, so the banner
     * reflects changes made in screens opened from here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isFirst) {
            maintainOrderMylist();
        }
        isFirst = false;
    }

    @Override
    protected void onDestroy() {
        stopLocation();
        super.onDestroy();
    }

    private void stopLocation() {
        // The if covers only the next call; the two null assignments below always run.
        if (locationManager != null)
            // 移除定位监听器
            locationManager.removeUpdates(this);
        locationManager = null;
        locationRequest = null;
    }
}
