/*
 * Shows one repair order's details and lets the user apply to take the job, entering an arrival
 * time, a repair fee, whether parts are included and a call-out fee. initView sets up the views,
 * starts the map and location tracking, then loads the order. The order callback and the first
 * good location fix both call checkBoth, which draws both markers and plans a driving route only
 * once both values are known. The planned route's distance is sent with the application, so
 * applying does nothing until a route has arrived. Fee fields hold text with a "¥" prefix that is
 * stripped before the value is checked or sent.
 */
package com.im.doc.sharedentist.repair;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblevex.mediapicker.activity.WeiXinVideoActivity;
import com.oblevex.mediapicker.entity.Photo;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.MoneyTextWatcher;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Compile;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.MtLocation;
import com.im.doc.sharedentist.bean.PublicEventBusEvent;
import com.im.doc.sharedentist.bean.RepairOrder;
import com.im.doc.sharedentist.bean.RepairWorkDayBean;
import com.im.doc.sharedentist.compile.CompileInputActivity;
import com.im.doc.sharedentist.dentistRing.BigImagePagerActivity;
import com.im.doc.sharedentist.location.LocationInfoActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.repair.utils.RepairUtil;
import com.im.doc.sharedentist.utils.ChoosePickerUtil;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.DrivingParam;
import com.tencent.lbssearch.object.result.DrivingResultObject;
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
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

public class ApplyRepairOrderActivity extends BaseActivity implements TencentLocationListener {
    /**
     * Intent extra key under which startAction stores the order id and initView reads it back.
     */
    private static String ORDERID = "orderId";

    @BindView(R.id.clinic_TextView)
    TextView clinic_TextView;
    @BindView(R.id.item_TextView)
    TextView item_TextView;
    @BindView(R.id.addrDetail_TextView)
    TextView addrDetail_TextView;
    @BindView(R.id.content_TextView)
    TextView content_TextView;
    @BindView(R.id.pic_RecyclerView)
    RecyclerView pic_RecyclerView;
    @BindView(R.id.withAccessories_TextView)
    TextView withAccessories_TextView;
    @BindView(R.id.workPrice_TextView)
    TextView workPrice_TextView;
    @BindView(R.id.freightPrice_TextView)
    EditText freightPrice_TextView;
    @BindView(R.id.workTime_TextView)
    TextView workTime_TextView;
    
    /**
     * Picker helper for the parts-included choice; the picked option text lands in
     * withAccessories_TextView, which the apply step later reads.
     */
    ChoosePickerUtil choosePickerUtil1 = new ChoosePickerUtil();
    /**
     * Arrival time in the server's "date time:00" form, written only by the picker in
     * getNextSevenData; applying is refused while it is empty.
     */
    private String workTime;

    /**
     * Read-only media grid for the order: a Photo with a cover is the video entry, and one without
     * is a plain image.
     */
    BaseQuickAdapter picAdapter = new BaseQuickAdapter<Photo, BaseViewHolder>(R.layout.pic_item4) {
        @Override
        protected void convert(BaseViewHolder helper, final Photo item) {
            ImageView pic_ImageView = helper.getView(R.id.pic_ImageView);
            ImageView play_ImageView = helper.getView(R.id.play_ImageView);
            ImageView delete_ImageView = helper.getView(R.id.delete_ImageView);
            // The delete control is kept hidden (INVISIBLE, so it still takes up space) because
            // the order's media cannot be edited on this screen.
            delete_ImageView.setVisibility(View.INVISIBLE);
            // A non-empty cover marks a video, so the cover is shown with a play badge; otherwise
            // the image path itself is the thumbnail.
            if (!TextUtils.isEmpty(item.cover)) {
                play_ImageView.setVisibility(View.VISIBLE);
                ImageLoaderUtils.displayCornerThumbnailNoPlaceholder(ApplyRepairOrderActivity.this, pic_ImageView, item.cover);
            } else {
                play_ImageView.setVisibility(View.GONE);
                ImageLoaderUtils.displayCornerThumbnailNoPlaceholder(ApplyRepairOrderActivity.this, pic_ImageView, item.path);
            }
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(item.cover)) {
                        WeiXinVideoActivity.startAction(ApplyRepairOrderActivity.this, item.path, item.cover, 0, 0);
                    } else {
                        // The pager gets images only, so the tapped index is shifted down by one
                        // for each video entry. Example: a video plus three images, tapping layout
                        // position 2 gives a path list of three and index 1, the second image.
                        List<Photo> data = getData();
                        List<String> pathList = new ArrayList<>();
                        int position = helper.getLayoutPosition();
                        for (Photo photo : data) {
                            if (TextUtils.isEmpty(photo.cover)) {
                                pathList.add(photo.path);
                            } else {
                                position--;
                            }
                        }
                        BigImagePagerActivity.startImagePagerActivity(ApplyRepairOrderActivity.this
                                , pathList, position);
                    }
                }
            });
        }
    };
    /**
     * Loaded order; it is null until maintainOrderDetail succeeds, and OnClick ignores every click
     * while it is null.
     */
    private RepairOrder repairOrder;

    /**
     * Entry point; the order id travels in the intent under ORDERID.
     */
    public static void startAction(Activity context, String orderId) {
        Intent intent = new Intent(context, ApplyRepairOrderActivity.class);
        intent.putExtra(ORDERID, orderId);
        context.startActivity(intent);
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        View back_ImageView = toolbar.findViewById(R.id.back_ImageView);
        back_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView title_TextView = toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("申请接单");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        // Four thumbnails per row.
        pic_RecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        pic_RecyclerView.setAdapter(picAdapter);
        setFreightView();
        String orderId = getIntent().getStringExtra(ORDERID);
        // initMap runs before the order request so tencentMap is set by the time setData draws the
        // repair marker.
        initMap();
        maintainOrderDetail(orderId);
    }

    private void maintainOrderDetail(String orderId) {
        // Only code 200 stores the order; on any other code the fields stay blank and the screen
        // ignores clicks.
        BaseInterfaceManager.maintainOrderDetail(this, orderId, new Listener<Integer, RepairOrder>() {
            @Override
            public void onCallBack(Integer code, RepairOrder repairOrder) {
                if (code == 200) {
                    ApplyRepairOrderActivity.this.repairOrder = repairOrder;
                    setData();
                    checkBoth();
                }
            }
        });
    }

    /**
     * Called from both the order callback and the location callback. Whichever arrives second
     * triggers the redraw, so neither order of arrival is missed.
     */
    private void checkBoth() {
        if (repairOrder != null && myNowlatLng != null) {
            // Markers drawn earlier by initMap and setData are cleared first so the redraw does
            // not stack duplicates.
            tencentMap.clearAllOverlays();
            setRepairLocation(repairOrder);
            setMyLocation(myNowlatLng, false);
            //计算路线
            getDrivingPlan(myNowlatLng);
        }
    }

    /**
     * Draws the repair site as a marker whose icon is a layout inflated and rendered to a bitmap,
     * centred on the point by the 0.5/0.5 anchor.
     */
    private void setRepairLocation(RepairOrder repairOrder) {
        LatLng latLng = new LatLng(repairOrder.lat, repairOrder.lng);
        LinearLayout repair = (LinearLayout) getLayoutInflater().inflate(R.layout.repair_destination, null);
        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.fromBitmap(ImageLoaderUtils.createBitmapFromView(repair)));
        options.position(latLng);
        options.anchor(0.5f, 0.5f);
        tencentMap.addMarker(options);
    }

    /**
     * Fills the text fields and the media grid from repairOrder and draws the repair marker; the
     * checkValue calls guard the text against missing fields.
     */
    private void setData() {
        if (repairOrder == null) {
            return;
        }
        clinic_TextView.setText(FormatUtil.checkValue(repairOrder.clinic));
        item_TextView.setText("维修项目：" + FormatUtil.checkValue(repairOrder.item));
        addrDetail_TextView.setText("地址：" + FormatUtil.checkValue(repairOrder.addrDetail) + "（" +
                FormatUtil.checkValue(repairOrder.addrName) + "）");
        content_TextView.setText("故障描述：" + FormatUtil.checkValue(repairOrder.content));

        List<Photo> photoList = new ArrayList<>();
        // The video, when it has a cover, goes first, so it is always at grid position 0; the
        // image index shift in the adapter depends on this.
        if (!TextUtils.isEmpty(repairOrder.videoCover)) {
            Photo photo = new Photo();
            photo.path = repairOrder.videoUrl;
            photo.cover = repairOrder.videoCover;
            photoList.add(photo);
        }
        if (!TextUtils.isEmpty(repairOrder.picUrls)) {
            // picUrls is a comma-separated list; each piece becomes one image entry in order.
            String[] images = repairOrder.picUrls.split(",");
            if (images != null && images.length > 0) {
                for (String image : images) {
                    Photo photo = new Photo();
                    photo.path = image;
                    photoList.add(photo);
                }
            }
        }
        picAdapter.replaceData(photoList);
        //绘制维修点
        setRepairLocation(repairOrder);
    }

    /**
     * One handler for all bound controls; every branch needs repairOrder, which is why the null
     * check comes first.
     */
    @OnClick({R.id.copy_TextView, R.id.masking_View, R.id.workTime_LinearLayout, R.id.workPrice_LinearLayout,
            R.id.withAccessories_LinearLayout, 2131297021, R.id.apply_TextView})
    public void OnClick(View v) {
        if (repairOrder == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.masking_View:
                // Coordinates are passed as strings, built by concatenating with an empty string.
                Intent intent = new Intent(ApplyRepairOrderActivity.this, LocationInfoActivity.class);
                intent.putExtra("locationLatitude", "" + repairOrder.lat);
                intent.putExtra("locationLongitude", "" + repairOrder.lng);
                intent.putExtra("locationName", repairOrder.addrName);
                intent.putExtra("locationAddress", repairOrder.addrDetail);
                intent.putExtra("whereFrom", "1");
                startActivity(intent);
                break;
            case R.id.copy_TextView:
                String addr = addrDetail_TextView.getText().toString().trim();
                // Drops the first three characters, which is the address label that setData puts
                // in front, so the copied text is the address with its bracketed place name.
                addr = addr.substring(3, addr.length());
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("Label", addr));
                ToastUitl.showShort("已复制");
                break;
            case R.id.withAccessories_LinearLayout:
                String[] items1 = {"是", "否"};
                choosePickerUtil1.ShowOptionsPickerView(this, withAccessories_TextView, "请选择是否包括配件费用", items1);
                break;
            case R.id.workPrice_LinearLayout:
                // Opens the text editor with the current fee minus its "¥"; request code 99 routes
                // the result back to workPrice_TextView in onActivityResult.
                CompileInputActivity.startAction(this, new Compile("设备维修费(¥)",
                        workPrice_TextView.getText().toString().trim().replace("¥", ""), 20, "3"), 99);
                break;
            case R.id.workTime_LinearLayout:
                try {
                    // The half-hour slot list from 09:00 to 18:00 is built once and kept in
                    // allWorkTimeList for later taps.
                    if (!FormatUtil.checkListEmpty(allWorkTimeList)) {
                        allWorkTimeList = new ArrayList<>();
                        allWorkTimeList.add("09:00");
                        allWorkTimeList.add("09:30");
                        allWorkTimeList.add("10:00");
                        allWorkTimeList.add("10:30");
                        allWorkTimeList.add("11:00");
                        allWorkTimeList.add("11:30");
                        allWorkTimeList.add("12:00");
                        allWorkTimeList.add("12:30");
                        allWorkTimeList.add("13:00");
                        allWorkTimeList.add("13:30");
                        allWorkTimeList.add("14:00");
                        allWorkTimeList.add("14:30");
                        allWorkTimeList.add("15:00");
                        allWorkTimeList.add("15:30");
                        allWorkTimeList.add("16:00");
                        allWorkTimeList.add("16:30");
                        allWorkTimeList.add("17:00");
                        allWorkTimeList.add("17:30");
                        allWorkTimeList.add("18:00");
                    }
                    // Both the current time and each slot are parsed through the same "HH:mm"
                    // format, so they land on the same base day and only the time of day is
                    // compared.
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    String HH = sdf.format(new Date()); // 当前时分
                    Date time_now = sdf.parse(HH);
                    long time_now_long = time_now.getTime();

                    ArrayList<String> nowWorkTimeList = new ArrayList<>();
                    boolean hasToday = false;
                    for (String w : allWorkTimeList) {
                        Date time_w = sdf.parse(w);
                        long time_w_long = time_w.getTime();
                        // Only slots strictly later than now count for today. Example: at 10:00
                        // the "10:00" slot is dropped and today starts at "10:30"; after 18:00
                        // none remain, so hasToday stays false.
                        if (time_now_long < time_w_long) {
                            hasToday = true;
                            nowWorkTimeList.add(w);
                        }
                    }
                    getNextSevenData(hasToday, nowWorkTimeList, allWorkTimeList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.apply_TextView:
                //申请
                if (TextUtils.isEmpty(workTime)) {
                    ToastUitl.showShort(workTime_TextView.getHint().toString());
                    return;
                }
                final String freightPrice = freightPrice_TextView.getText().toString().trim().replace("¥", "");
                if (TextUtils.isEmpty(freightPrice)) {
                    ToastUitl.showShort(freightPrice_TextView.getHint().toString());
                    return;
                }
                try {
                    // The fee must be at least the order's basePrice. Example: with basePrice 50,
                    // entering 30 is rejected and nothing is sent.
                    double d = 0 + Double.parseDouble(freightPrice);
                    //判断是否低于基础定价
                    if (d < repairOrder.basePrice) {
                        ToastUitl.showShort("上门维修服务费不得低于" + repairOrder.basePrice);
                        return;
                    }
                    DialogUtil.showDoubleDialog(ApplyRepairOrderActivity.this, null, "确定申请接单吗？", "取消", "确定", true, new Listener<Integer, String>() {
                        @Override
                        public void onCallBack(Integer leftOrRight, String from) {
                            //1是确定
                            if (leftOrRight == 1) {
                                // Repair cost is sent without the "¥" prefix, or "0" when empty, and the
                                // material flag is the picked text.
                                // maintainOrderApplyAdd turns any value other than "是" into "0".
                                String workPrice = workPrice_TextView.getText().toString().trim().replace("¥", "");
                                maintainOrderApplyAdd(workTime, TextUtils.isEmpty(workPrice) ? "0" : workPrice,
                                        withAccessories_TextView.getText().toString().trim(), freightPrice);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUitl.showShort(e.getMessage());
                }
                break;
        }
    }

    /**
     * Shared half-hour slot list, filled on the first arrival-time tap and reused as the slot list
     * for every later day.
     */
    ArrayList<String> allWorkTimeList;

    /**
     * Builds seven selectable days with their slots and shows a two-level picker. Today is
     * included only when it still has later slots; then it takes one of the seven places.
     */
    public void getNextSevenData(boolean hasToday, ArrayList<String> todayWorkTimeList, ArrayList<String> allWorkTimeList) {
        final List<RepairWorkDayBean> options1Items = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // The calendar is switched to the GMT+8 zone before the year, month and day are read.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));//设置时区
        int dayOfMonth = calendar.getActualMaximum(Calendar.DATE);//获得当月最后一天的日期
        int currentYear = calendar.get(Calendar.YEAR);//当前年份的数
        int currentMonth = calendar.get(Calendar.MONTH) + 1;//当前月份的数
        int currentDate = calendar.get(Calendar.DATE);//当前日期的数

        // The total is always seven days: six following days when today is listed, seven when it
        // is not.
        int needDay = 7;
        if (hasToday) {
            needDay = 6;
            String mm = currentMonth + "";
            String monthStr = mm.length() == 1 ? "0" + mm : mm;
            String ddt = currentDate + "";
            String dateStr = ddt.length() == 1 ? "0" + ddt : ddt;
            String dayStr1 = monthStr + "月" + dateStr + "日(今天)";
            String standardStr = currentYear + "-" + monthStr + "-" + dateStr;
            RepairWorkDayBean repairWorkDayBean = new RepairWorkDayBean();
            repairWorkDayBean.standardDay = standardStr;
            repairWorkDayBean.day = dayStr1;
            repairWorkDayBean.timeList = todayWorkTimeList;
            options1Items.add(repairWorkDayBean);
        }

        // Days roll over by hand against the current month's last day. Example: from day 30 of a
        // 31-day month the next days are 31, then 1 of the next month; December rolls into January
        // of the next year.
        for (int i = 0; i < needDay; i++) {
            currentDate = currentDate + 1;
            if (currentDate > dayOfMonth) {
                currentDate = 1;
                //获取下一个月
                currentMonth = currentMonth + 1;
                if (currentMonth > 12) {
                    currentMonth = 1;
                    currentYear = currentYear + 1;
                }
            }
            String mm = currentMonth + "";
            String monthStr = mm.length() == 1 ? "0" + mm : mm;
            String ddt = currentDate + "";
            String dateStr = ddt.length() == 1 ? "0" + ddt : ddt;
            // The weekday label comes from RepairUtil, applied to the built "yyyy-MM-dd" style
            // string.
            String week = RepairUtil.getWeekNumber(currentYear + "-" + monthStr + "-" + dateStr, TimeUtil.dateFormatYMD);
            String dayStr1 = monthStr + "月" + dateStr + "日(" + week + ")";
            RepairWorkDayBean repairWorkDayBean1 = new RepairWorkDayBean();
            repairWorkDayBean1.standardDay = currentYear + "-" + monthStr + "-" + dateStr;;
            repairWorkDayBean1.day = dayStr1;
            repairWorkDayBean1.timeList = allWorkTimeList;
            options1Items.add(repairWorkDayBean1);
        }

        // Second-level lists run parallel to options1Items, so picker index i selects day i's
        // slots.
        final List<ArrayList<String>> options2Items = new ArrayList<>();
        for (RepairWorkDayBean repairWorkDayBean : options1Items) {
            options2Items.add(repairWorkDayBean.timeList);
        }

        //选项选择器
        OptionsPickerView pvCustomOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The label shown is the display day plus the slot, while workTime gets the
                // standard date, the slot and ":00" seconds.
                RepairWorkDayBean repairWorkDayBean = options1Items.get(options1);
                String time = repairWorkDayBean.timeList.get(options2);
                workTime_TextView.setText(repairWorkDayBean.day + " " + time);
                workTime = repairWorkDayBean.standardDay + " " + time + ":00";
            }
        }).setDividerColor(Color.BLACK)//设置横线颜色
                .setTitleText("预计到达时间")
                .setTextColorCenter(0xff057fed)//设置选中项文字颜色
                .setContentTextSize(20)
                .build();
        // The picker opens on the last choice. The shown text is split on the space into day label
        // and slot; if the day is not found, the first day is used, and the slot is then searched
        // in that day's list.
        String textStr = workTime_TextView.getText().toString().trim();
        int first_index = 0;
        int second_index = 0;
        if (!TextUtils.isEmpty(textStr)) {//被选择的时间
            String[] split = textStr.split(" ");
            for (int i = 0; i < options1Items.size(); i++) {
                RepairWorkDayBean repairWorkDayBean = options1Items.get(i);
                if (split[0].equals(repairWorkDayBean.day)) {
                    first_index = i;
                    break;
                }
            }
            ArrayList<String> nextList = options1Items.get(first_index).timeList;
            if (FormatUtil.checkListEmpty(nextList)) {
                for (int i = 0; i < nextList.size(); i++) {
                    String s = nextList.get(i);
                    if (split[1].equals(s)) {
                        second_index = i;
                        break;
                    }
                }
            }
        }
        pvCustomOptions.setSelectOptions(first_index, second_index);//设置默认选中项
        pvCustomOptions.setPicker(options1Items, options2Items);
        pvCustomOptions.show();
    }

    /**
     * Sends the application. It returns silently when no route has been planned, because the route
     * distance is part of the request.
     */
    private void maintainOrderApplyAdd(String workTime,String maintenanceCost,String materialCost,String freight) {
        if (repairOrder == null || route == null) {
            return;
        }
        // The distance is cast to int, so any fraction is truncated. The parts flag becomes "1"
        // only for the exact yes text.
        BaseInterfaceManager.maintainOrderApplyAdd(this, repairOrder.id + "", (int) route.distance, workTime, maintenanceCost, "是".equals(materialCost) ? "1" : "0", freight, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer code, String describe) {
                if (code == 200) {
                    ToastUitl.showShort(describe);
                    // On success the detail screen opens, other screens get an event with tag
                    // "repair_order_apply_status_change" and otherData "1", and this screen
                    // finishes.
                    MaintenanceManOrderDetailActivity.startAction(ApplyRepairOrderActivity.this,repairOrder.id+"");
                    PublicEventBusEvent publicEventBusEvent = new PublicEventBusEvent();
                    publicEventBusEvent.tag = "repair_order_apply_status_change";
                    publicEventBusEvent.otherData = "1";
                    EventBus.getDefault().post(publicEventBusEvent);
                    finish();
                }
            }
        });
    }

    /**
     * 地图start****
     */
    private TencentMap tencentMap;

    /**
     * Shows the cached app-wide location at once, with the camera moved there, then starts a live
     * location request for a fresh fix.
     */
    private void initMap() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_frag);
        // The map fragment must exist in the layout under map_frag; tencentMap is used by every
        // drawing method below.
        tencentMap = mapFragment.getMap();
        MtLocation mtLocation = AppCache.getInstance().getLocation();
        if (mtLocation != null) {
            LatLng latLng = new LatLng(mtLocation.getLatitude(), mtLocation.getLongitude());
            setMyLocation(latLng, true);
        }
        initLocation();
    }

    /**
     * Adds a centred marker for the user's position; the camera moves to zoom 15 only when asked,
     * so the route view set later is not overridden.
     */
    private void setMyLocation(LatLng latLng, boolean moveCamera) {
        LinearLayout myLocationIcon = (LinearLayout) getLayoutInflater().inflate(R.layout.repair_mylocation, null);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(ImageLoaderUtils.createBitmapFromView(myLocationIcon));
        MarkerOptions options = new MarkerOptions();
        options.icon(bitmapDescriptor);
        options.position(latLng);
        options.anchor(0.5f, 0.5f);
        tencentMap.addMarker(options);
        if (moveCamera) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 15, 0, 0));
            tencentMap.moveCamera(cameraUpdate);
        }
    }

    private TencentLocationManager mLocationManager;
    private TencentLocationRequest locationRequest;
    private TencentLocationManager locationManager;
    private LatLng myNowlatLng;

    /**
     * Requests location updates in GCJ-02 coordinates every 60 seconds at administrative-area
     * detail, delivered on the calling thread's looper to onLocationChanged.
     */
    private void initLocation() {
        //单例初始化
        locationManager = TencentLocationManager.getInstance(this);
        //设置坐标系
        locationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);
        locationRequest = TencentLocationRequest.create();
        //两次定位之间的间隔,单位ms
        locationRequest.setInterval(60 * 1000);
        locationRequest.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);
        locationRequest.setAllowGPS(true);
        // A non-zero return means the request failed; codes 1 to 3 each show a specific toast, and
        // any other value is ignored.
        int error = locationManager.requestLocationUpdates(locationRequest,
                this, Looper.myLooper());
        switch (error) {
            case 1:
                Toast.makeText(this, "设备缺少使用腾讯定位服务需要的基本条件", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(this, "manifest 中配置的 key 不正确", Toast.LENGTH_SHORT).show(); break;
            case 3:
                Toast.makeText(this, "自动加载libtencentloc.so失败", Toast.LENGTH_SHORT).show(); break;
            default:break;
        }
    }

    /**腾讯地图接口：驾车路线规划*/
    protected void getDrivingPlan(LatLng myNowlatLng) {
        // Plans a driving route from the current position to the repair site; needs both ends, so
        // it does nothing until both are known.
        if (myNowlatLng == null || repairOrder == null) {
            return;
        }
        TencentSearch mTencentSearch = new TencentSearch(this);
        DrivingParam dp = new DrivingParam();
        //起点为当前位置，终点为维修点
        LatLng from = myNowlatLng;
        LatLng to = new LatLng(repairOrder.lat, repairOrder.lng);
        dp.from(from);
        dp.to(to);
        mTencentSearch.getRoutePlan(dp, new HttpResponseListener<DrivingResultObject>() {
            @Override
            public void onSuccess(int arg0, DrivingResultObject obj) {
                // A null result object ends the call; onFailure does nothing either, so route
                // stays as it was and applying stays blocked.
                if (obj == null) {
                    return ;
                }
                List<DrivingResultObject.Route> routes ;
                routes = obj.result.routes;
                if (FormatUtil.checkListEmpty(routes)) {
                    // Only the first route is used; it is stored in route for the distance sent on
                    // apply.
                    route = routes.get(0);
                    List<LatLng> polyline = route.polyline;
                    if (FormatUtil.checkListEmpty(polyline)) {
                        tencentMap.addPolyline(new PolylineOptions().addAll(polyline).width(20).color(getResources().getColor(R.color.colorAccent)));
                        // The start and end points are added to the point list before the bounds
                        // are built, so both markers stay inside the camera view.
                        polyline.add(from);
                        polyline.add(to);
                        LatLngBounds bounds = new LatLngBounds.Builder().include(polyline).build();
                        // The camera fits the route with a 20 mm margin on three sides and a 170
                        // mm margin on the fourth, each converted to pixels.
                        int padding = DisplayUtil.mm2px(ApplyRepairOrderActivity.this,20);
                        int all = DisplayUtil.mm2px(ApplyRepairOrderActivity.this,170);
                        tencentMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds,padding,padding,padding,all));
                    }
                }
            }
            @Override
            public void onFailure(int arg0, String arg1, Throwable arg2) {

            }
        });
    }

    /**
     * Planned route, set only by a successful getDrivingPlan; maintainOrderApplyAdd needs it.
     */
    private DrivingResultObject.Route route;
    /**地图end****/

    private void setFreightView() {
        // Only digits can be typed into the fee field, so no decimal point can be entered by key;
        // MoneyTextWatcher then handles the money formatting.
        char[] chars = new char[]{'1','2','3','4','5','6','7','8','9','0'};
        freightPrice_TextView.setKeyListener(new DecimalTextWatcher(chars,InputType.TYPE_CLASS_NUMBER));
        freightPrice_TextView.addTextChangedListener(new MoneyTextWatcher(freightPrice_TextView));
    }

    /**
     * Key listener that accepts only the given characters and reports the given input type for the
     * keyboard.
     */
    class DecimalTextWatcher extends NumberKeyListener {
        char[] chars;
        private int inputType;

        public DecimalTextWatcher(char[] chars, int inputType) {
            this.chars = chars;
            this.inputType = inputType;
        }

        @Override
        protected char[] getAcceptedChars() {
            return chars;
        }

        @Override
        public int getInputType() {
            return inputType;
        }
    }

    /**
     * Stops the updates and drops the manager and request; it is safe to call twice because of the
     * null check.
     */
    private void stopLocation() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        locationManager = null;
        locationRequest = null;
    }

    /**
     * Location updates are removed before teardown so no fix is delivered to a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        stopLocation();
        super.onDestroy();
    }

    /**
     * Only an OK result with data changes a field; cancelling leaves the current value as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            String priceText = data.getStringExtra(CompileInputActivity.RESULT_TEXT);
            // Non-empty text gets a "¥" prefix, which the apply step strips again before parsing.
            priceText = TextUtils.isEmpty(priceText) ? "" : "¥" + FormatUtil.reserveCapital(priceText);
            // Request code 99 is the repair fee opened from OnClick.
            if (requestCode == 99) {
                workPrice_TextView.setText(priceText);
            } else if (requestCode == 98){
                freightPrice_TextView.setText(priceText);
            }
        }
    }

    private void checkLocation() {
        checkPermission(this, new AcpListener() {
            @Override
            public void onGranted() {
                initLocation();
            }

            @Override
            public void onDenied(List<String> permissions) {
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Asks for the given permissions at runtime and reports back through the listener.
     */
    public void checkPermission(Context context, AcpListener acpListener, String... permissions) {
        Acp.getInstance(context).request(new AcpOptions.Builder()
                .setPermissions(permissions)
                .build(), acpListener);
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        // A fix is used only when error is ERROR_OK. It is cached app-wide, updates are stopped, and
        // then the route is tried.
        if (error == TencentLocation.ERROR_OK) {
            MtLocation mtLocation = new MtLocation();
            mtLocation.setLatitude(tencentLocation.getLatitude());
            mtLocation.setLongitude(tencentLocation.getLongitude());
            mtLocation.setProvince(tencentLocation.getProvince());
            mtLocation.setCity(tencentLocation.getCity());
            AppCache.getInstance().setLocation(mtLocation);
            //定位成功
            stopLocation();
            // The fix is stored before checkBoth so the route can be planned if the order has
            // already arrived.
            myNowlatLng = new LatLng(tencentLocation.getLatitude(), tencentLocation.getLongitude());
            checkBoth();
        }
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_can_apply_repair_order_detail;
    }

    /**
     * Back, from the toolbar or the device, shows the exit dialog instead of closing the screen
     * directly.
     */
    @Override
    public void onBackPressed() {
        DialogUtil.showExitSaveDialog(this);
    }

}
