/*
 * Shows a paged, pull-to-refresh list of repair orders that the user can apply for, filtered by a
 * search keyword, a city chosen from a province/city popup and a distance range around a location.
 * Startup sends message 1 to mHandler to parse city data on a worker thread and asks for location
 * permissions; the list only loads when a cached location already exists, otherwise a dialog is
 * shown and the first location fix rebuilds the screen. Each filter change calls refresh(), which
 * resets to page 1 and calls maintainOrderList, which reads the current filter texts back from the
 * views and sends them with lat/lng and the page number. Tapping an order first looks up the
 * user's application for it and then opens either the apply screen or the detail screen. An
 * EventBus event later updates the apply status of the last tapped row.
 */
package com.im.doc.sharedentist.repair;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.JsonBean;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.MtLocation;
import com.im.doc.sharedentist.bean.PublicEventBusEvent;
import com.im.doc.sharedentist.bean.RepairApplyInfo;
import com.im.doc.sharedentist.bean.RepairOrder;
import com.im.doc.sharedentist.location.ChooseLocationActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.ChoosePickerUtil;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.im.doc.sharedentist.utils.KeyBoardUtils;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also receives Tencent location callbacks on the main looper. That is where the first fix is
 * cached and the screen rebuilt if it had no location at start.
 */
public class CanApplyRepairOrderListActivity extends BaseActivity implements TencentLocationListener {
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    /**
     * The page to ask for next. onRefresh sets it back to 1, each load-more adds 1, and a failed
     * load-more subtracts 1 again.
     */
    int curpage = 1;
    int pageSize = 20;
    /**
     * Holds the parsed province/city tree in options1Items. It is filled on the thread started by
     * handler message 1 and read by the city popup adapters.
     */
    ChoosePickerUtil choosePickerUtil = new ChoosePickerUtil();

    // 1：开始解析城市数据，2：解析完成，3：解析失败
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 parses the city data on a worker thread, and that thread reports back
            // through this same handler with 2 (done) or 3 (failed). Until 2 arrives, isLoaded
            // stays false and the city popup refuses to open. initView sends message 1.
            switch (msg.what) {
                case 2:
                    isLoaded = true;
                    break;
                case 3:
                    ToastUitl.showShort("Parse Failed");
                    break;
                case 1:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            choosePickerUtil.initCityDataAll(CanApplyRepairOrderListActivity.this, mHandler);
                        }
                    }).start();
                    break;
            }
        }
    };

    /**
     * Resets to the first page and turns load-more off before the request, so a scroll-triggered
     * load-more cannot run alongside the refresh. maintainOrderList turns it back on when the
     * response arrives.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            curpage = 1;
            adapter.setEnableLoadMore(false);
            maintainOrderList(true);
        }
    };

    /**
     * Row adapter for repair orders. applyStatus 1 gets the white-on-fillet159 "applied" style;
     * any other value gets the dark-text fillet147 style. Rows are rebound on scroll, so both
     * branches must set text, color and background.
     */
    BaseQuickAdapter adapter = new BaseQuickAdapter<RepairOrder, BaseViewHolder>(R.layout.repair_order_list_item) {
        @Override
        protected void convert(BaseViewHolder helper, RepairOrder item) {
            helper.setText(R.id.clinic_TextView, FormatUtil.checkValue(item.clinic));
            helper.setText(R.id.updateDt_TextView, FormatUtil.checkValue(TimeUtil.getTimeStr2(item.updateDt)));

            helper.setText(R.id.item_TextView, "维修项目：" + FormatUtil.checkValue(item.item));
            helper.setText(R.id.addrDetail_TextView, "地址：" + FormatUtil.checkValue(item.addrDetail));
            helper.setText(R.id.distance_TextView, "路程：" + FormatUtil.getDistance(item.distance));

            TextView applyStatus_TextView = helper.getView(R.id.applyStatus_TextView);
            if (item.applyStatus == 1) {  //        1已申请
                applyStatus_TextView.setText("已申请");
                applyStatus_TextView.setTextColor(getResources().getColor(R.color.white));
                applyStatus_TextView.setBackground(getResources().getDrawable(R.drawable.fillet159));
            } else {
                applyStatus_TextView.setText("申请接单");
                applyStatus_TextView.setTextColor(getResources().getColor(R.color.base_black_font));
                applyStatus_TextView.setBackground(getResources().getDrawable(R.drawable.fillet147));
            }
        }
    };


    @BindView(R.id.keyword_TextView)
    TextView keyword_TextView;
    @BindView(R.id.cityName_TextView)
    TextView cityName_TextView;
    @BindView(R.id.cityName_LinearLayout)
    LinearLayout cityName_LinearLayout;
    @BindView(R.id.range_TextView)
    TextView range_TextView;
    @BindView(R.id.range_LinearLayout)
    LinearLayout range_LinearLayout;

    private PopupWindow cityPop;
    private PopupWindow rangePop;

    /**
     * Set to true only by handler message 2. OnClick checks it so the city popup never opens
     * before options1Items is filled.
     */
    private boolean isLoaded;
    /**
     * Selection state of the city popup. Province 0 is highlighted by default and -1 means no city
     * chosen. Both survive dismissing the popup, because cityPop is built once and reused.
     */
    int provincesClickPosition = 0;
    int cityClickPosition = -1;
    List<String> rangeList;
    BaseQuickAdapter<String, BaseViewHolder> rangeAdapter;

    /**
     * Location taken from AppCache in initView. It stays null when no fix was cached, and
     * showRangePop then refuses to open.
     */
    MtLocation location;
    /**
     * Coordinates sent with every list request, as strings. They come from the cached location and
     * are replaced by the point picked in ChooseLocationActivity (request 3333).
     */
    String lat, lng;



    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        View backView = toolbar.findViewById(R.id.back_ImageView);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView titleView = toolbar.findViewById(R.id.title_TextView);
        titleView.setText("接单宝");
        ImageView rightImage = toolbar.findViewById(R.id.right_ImageView);
        rightImage.setImageResource(R.drawable.icon_lt_gerenxinxi);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MaintenanceManMyInfoActivity.class);
            }
        });
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);


        //定位
        checkLocation();
        // Starts the city data parse now, so it can run while the location and list requests are
        // in flight.
        mHandler.sendEmptyMessage(1);


        // The location is read from the cache right away. checkLocation only starts an
        // asynchronous request, so on a first launch the cache can still be empty here. In that
        // case the dialog offers to close the screen, and the list, listeners and EventBus
        // registration are all skipped until the first fix builds the screen again.
        location = AppCache.getInstance().getLocation();
        if (null == location) {
            DialogUtil.showSimpleSingleCallBackDialog(CanApplyRepairOrderListActivity.this, "无法获取到当前位置，请检查是否开启了GPS和定位权限", false, new Listener<Integer, String>() {
                @Override
                public void onCallBack(Integer position, String content) {
                    if (position == 1) {
                        CanApplyRepairOrderListActivity.this.finish();
                    }
                }
            });
            return;
        } else {
            // Number-to-string concatenation. A latitude of 22.5 becomes "22.5", the form the list
            // request takes.
            lat = location.getLatitude() + "";
            lng = location.getLongitude() + "";
        }

        // The adapter must be bound to the RecyclerView before the load-more listener is set with
        // recy. The listener then triggers when the list scrolls to its end.
        recy.setLayoutManager(new LinearLayoutManager(this));
        adapter.bindToRecyclerView(recy);
        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(onRefreshListener);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Moves to the next page before the request. If the request fails,
                // maintainOrderList rolls curpage back.
                curpage = curpage + 1;
                maintainOrderList(false);
            }
        }, recy);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Stored so the apply-status event received after returning from the opened screen
                // updates this same row.
                clickOrderPosition = position;
                RepairOrder item = (RepairOrder) adapter.getItem(position);
                //查询当前维修申请状态
                maintainOrderApplyMylist(item);
            }
        });

        EventBus.getDefault().register(this);


        // Checks for orders already in progress, then loads the first page of the list. Both
        // requests run independently.
        myRepairing();
        refresh();
    }

    /**
     * Asks for a single application record (page 1, size 1) using the fixed filter arguments
     * shown. If one comes back with code 200, a dialog offers to open it. Button position 1 opens
     * MyMaintenanceManOrderActivity with that record's orderStatus. Cancelling, an empty list or
     * any other code does nothing.
     */
    private void myRepairing() {
        BaseInterfaceManager.maintainOrderApplyMylist(this, null, null, "2,3,4", "2", null, 1, 1, new Listener<Integer, List<RepairApplyInfo>>() {
            @Override
            public void onCallBack(Integer code, List<RepairApplyInfo> list) {
                if (code == 200) {
                    if (FormatUtil.checkListEmpty(list)) {
                        DialogUtil.showDoubleDialog(CanApplyRepairOrderListActivity.this, "", "您有订单待维修", "取消", "进入", false, new Listener<Integer, String>() {
                            @Override
                            public void onCallBack(Integer pos, String content) {
                                if (pos == 1) {
                                    RepairApplyInfo repairOrder = list.get(0);
                                    MyMaintenanceManOrderActivity.startAction(CanApplyRepairOrderListActivity.this, repairOrder.orderStatus + "");
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Looks up this user's application for the tapped order by its id, limited to one record. A
     * record with status 4 opens the apply screen again. Any other status opens the order detail
     * screen. No record opens the apply screen. A non-200 response opens nothing, so the tap has
     * no visible effect.
     */
    private void maintainOrderApplyMylist(RepairOrder item) {
        BaseInterfaceManager.maintainOrderApplyMylist(this, item.id + "", null, null, null, null, 1, 1, new Listener<Integer, List<RepairApplyInfo>>() {
            @Override
            public void onCallBack(Integer code, List<RepairApplyInfo> list) {
                if (code == 200) {
                    if (FormatUtil.checkListEmpty(list)) {
                        RepairApplyInfo repairApplyInfo = list.get(0);
                        if (repairApplyInfo.status == 4) {
                            ApplyRepairOrderActivity.startAction(CanApplyRepairOrderListActivity.this, item.id + "");
                        } else {
                            MaintenanceManOrderDetailActivity.startAction(CanApplyRepairOrderListActivity.this, item.id + "");
                        }
                    } else {
                        ApplyRepairOrderActivity.startAction(CanApplyRepairOrderListActivity.this, item.id + "");
                    }
                }
            }
        });
    }

    /**
     * Entry point for every filter change. It shows the spinner itself, because calling onRefresh
     * directly does not show it. The null check covers calls made when the bound views are not
     * available.
     */
    public void refresh() {
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(true);
            onRefreshListener.onRefresh();
        }
    }

    /**
     * 获取维修单列表(搜索维修单)
     */
    private void maintainOrderList(boolean isRefresh) {
        // Each filter is read back from its TextView, so the text shown is the filter that is
        // sent. Blank values become null, and the request presumably omits them.
        String keyword = keyword_TextView.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            keyword = null;
        }
        String cityName = cityName_TextView.getText().toString().trim();
        // The literal "全国" placeholder also becomes null, so no city filter is sent in that case.
        if (TextUtils.isEmpty(cityName) || "全国".equals(cityName)) {
            cityName = null;
        }
        // Range texts look like "30km". Stripping "km" gives "30", which the parse below turns
        // into 30000, the value sent. The "不限距离" option is not changed by the replace and becomes
        // null on the next line.
        String distance = range_TextView.getText().toString().trim().replace("km", "");
        if (TextUtils.isEmpty(distance) || "不限距离".equals(distance)) {
            distance = null;
        }
        if (!TextUtils.isEmpty(distance)) {
            try {
                // Converts km to metres, for example 10 becomes 10000. If the text is not an
                // integer, the exception is printed and the unconverted string is sent as it is.
                distance = Integer.parseInt(distance) * 1000 + "";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        BaseInterfaceManager.maintainOrderList(this, keyword, cityName, lat, lng, distance, curpage, pageSize, new Listener<Integer, List<RepairOrder>>() {
            @Override
            public void onCallBack(Integer code, List<RepairOrder> list) {
                if (code == 200) {
                    // The empty view is set only when the first page comes back with no rows.
                    // Later empty pages only end load-more.
                    if (curpage == 1 && list.size() == 0) {
                        adapter.setEmptyView(R.layout.base_empty_layout);
                    }
                    // Refresh replaces the whole list and scrolls back to the top. Load-more
                    // appends the new rows below the existing ones.
                    if (isRefresh) {
                        adapter.setNewData(list);
                        recy.scrollToPosition(0);
                    } else {
                        adapter.addData(list);
                    }
                    // A short page marks the end. With pageSize 20, getting 7 rows ends load-more,
                    // while getting exactly 20 allows another request, which may then return 0
                    // rows and end it.
                    if (list.size() < pageSize) {
                        adapter.loadMoreEnd(false);
                    } else {
                        adapter.loadMoreComplete();
                    }
                } else if (!isRefresh) {
                    curpage = curpage - 1;
                    adapter.loadMoreFail();
                }
                // This runs for every response code, so a failed request still stops the spinner
                // and turns load-more back on. A failed load-more puts curpage back, so the retry
                // asks for the same page.
                adapter.setEnableLoadMore(true);
                swipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Highlighted index in the range popup. The default 4 is the position of "不限距离" in rangeList,
     * the fifth of the five options.
     */
    int clickRangePosition = 4;

    @OnClick({R.id.cityName_LinearLayout, R.id.range_LinearLayout, R.id.search_LinearLayout})
    public void OnClick(View v) {
        // Hides the keyboard before any popup or the search screen opens.
        KeyBoardUtils.closeKeybord(CanApplyRepairOrderListActivity.this, cityName_TextView);
        switch (v.getId()) {
            case R.id.search_LinearLayout:
                // Request code 99 is matched in onActivityResult, which puts the returned keyword
                // into keyword_TextView and reloads.
                startActivityForResult(RepairHistorySearchActivity.class, 99);
                break;
            case R.id.cityName_LinearLayout:
                if (isLoaded) {
                    showCityPop();
                } else {
                    Toast.makeText(this, "Please waiting until the data is parsed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.range_LinearLayout:
                showRangePop();
                break;
        }
    }


    /**
     * The popup and its adapters are built on the first call and kept in cityPop. Later calls only
     * show it again, so it keeps the province and city highlighted last time. The city column
     * starts with no rows until a province is tapped.
     */
    private void showCityPop() {
        if (cityPop == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.choose_city_pop_view, null);
            View cancaleView = view.findViewById(R.id.cancale_View);
            cancaleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cityPop.dismiss();
                }
            });
            RecyclerView provincesRecyclerView = view.findViewById(R.id.provinces_RecyclerView);
            RecyclerView cityRecyclerView = view.findViewById(R.id.city_RecyclerView);
            RecyclerView districtRecyclerView = view.findViewById(R.id.county_RecyclerView);

            provincesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            cityRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            districtRecyclerView.setLayoutManager(new LinearLayoutManager(this));

            BaseQuickAdapter<JsonBean.CityBean, BaseViewHolder> cityAdapter = new BaseQuickAdapter<JsonBean.CityBean, BaseViewHolder>(R.layout.choose_city_pop_list_item) {
                @Override
                protected void convert(BaseViewHolder helper, JsonBean.CityBean item) {
                    // The position is captured at bind time for the click listener. Every
                    // selection calls notifyDataSetChanged, which rebinds each row, so the
                    // captured positions stay current.
                    final int layoutPosition = helper.getLayoutPosition();
                    View convertView = helper.getConvertView();
                    convertView.setBackgroundColor(Color.parseColor("#F5F5F5"));
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Records the picked city and rebinds the column so only this row is
                            // drawn in the accent color.
                            cityClickPosition = layoutPosition;
                            notifyDataSetChanged();

                            JsonBean.CityBean cityBean = choosePickerUtil.options1Items.get(provincesClickPosition).getCityList().get(cityClickPosition);
                            String cityText = item.getName();
                            // Only the first row has a leading "全" removed, so a name like "全X" in
                            // row 0 shows as "X" in the filter. Names in other rows are kept as
                            // they are.
                            if (layoutPosition == 0 && cityText.startsWith("全")) {  //避免“全北京”、“全深圳”等现象
                                cityText = cityText.substring(1);
                            }
                            cityName_TextView.setText(cityText);
                            cityName_TextView.setTextColor(getResources().getColor(R.color.colorAccent));

                            // The new city text is already in cityName_TextView, so the refresh
                            // picks it up. The popup is dismissed afterwards.
                            refresh();

                            cityPop.dismiss();
                        }
                    });
                    View indicationView = helper.getView(R.id.Indication_View);
                    indicationView.setVisibility(View.INVISIBLE);

                    TextView name_TextView = helper.getView(R.id.name_TextView);
                    if (layoutPosition == cityClickPosition) {
                        name_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                    } else {
                        name_TextView.setTextColor(getResources().getColor(R.color.base_gray_font));
                    }
                    name_TextView.setText(FormatUtil.checkValue(item.getName()));
                }
            };

            BaseQuickAdapter<JsonBean, BaseViewHolder> provincesAdapter = new BaseQuickAdapter<JsonBean, BaseViewHolder>(R.layout.choose_city_pop_list_item) {
                @Override
                protected void convert(BaseViewHolder helper, JsonBean item) {
                    final int layoutPosition = helper.getLayoutPosition();
                    View convertView = helper.getConvertView();
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Picking a province clears any city choice (-1) and rebinds the
                            // column so the new province is highlighted.
                            provincesClickPosition = layoutPosition;
                            cityClickPosition = -1;
                            notifyDataSetChanged();

                            List<JsonBean.CityBean> cityBeanList = choosePickerUtil.options1Items.get(provincesClickPosition).getCityList();
                            // A province whose city list has a single unnamed entry has no cities
                            // to choose from. The province name becomes the filter at once and the
                            // popup closes.
                            if (cityBeanList.size() == 1 && TextUtils.isEmpty(cityBeanList.get(0).getName())) {
                                cityName_TextView.setText(FormatUtil.checkValue(item.getName()));
                                cityName_TextView.setTextColor(getResources().getColor(R.color.colorAccent));

                                refresh();

                                cityPop.dismiss();

                                // Empties the city column so it does not show a stale list on the
                                // next opening.
                                cityAdapter.replaceData(new ArrayList<JsonBean.CityBean>());
                            } else {
                                cityAdapter.replaceData(cityBeanList);
                                // A province with cities fills the city column and scrolls it back
                                // to the top, so it does not keep the scroll offset of the
                                // previous province.
                                cityRecyclerView.scrollToPosition(0);
                            }
                        }
                    });
                    View indicationView = helper.getView(R.id.Indication_View);
                    TextView name_TextView = helper.getView(R.id.name_TextView);
                    if (layoutPosition == provincesClickPosition) {
                        convertView.setBackgroundColor(Color.parseColor("#F5F5F5"));
                        indicationView.setVisibility(View.VISIBLE);
                        name_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                    } else {
                        convertView.setBackgroundColor(getResources().getColor(R.color.white));
                        indicationView.setVisibility(View.INVISIBLE);
                        name_TextView.setTextColor(getResources().getColor(R.color.base_gray_font));
                    }
                    name_TextView.setText(FormatUtil.checkValue(item.getName()));
                }
            };
            provincesAdapter.bindToRecyclerView(provincesRecyclerView);
            cityAdapter.bindToRecyclerView(cityRecyclerView);
            // The provinces come from the parsed data. OnClick only lets this method run after
            // isLoaded is set, so the list is already filled here.
            provincesAdapter.replaceData(choosePickerUtil.options1Items);

            cityPop = new PopupWindow(this);
            cityPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            cityPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            cityPop.setContentView(view);
            // A transparent background drawable, together with outside-touchable and focusable,
            // lets a tap outside the popup close it.
            cityPop.setBackgroundDrawable(new ColorDrawable(0));
            cityPop.setOutsideTouchable(true);//PopupWindow的弹窗外部可点击
            cityPop.setFocusable(true);
        }
        cityPop.showAsDropDown(cityName_LinearLayout);
    }


    /**
     * 选取范围pop
     */
    private void showRangePop() {
        // Without a starting location there are no coordinates to measure a range from, so the
        // popup does not open.
        if (null == location) {
            return;
        }

        // checkListEmpty is used here as "list has items", so the five options are built only
        // once, when rangeList is still null or empty.
        if (!FormatUtil.checkListEmpty(rangeList)) {
            rangeList = new ArrayList<>();
            rangeList.add("10km");
            rangeList.add("30km");
            rangeList.add("50km");
            rangeList.add("100km");
            rangeList.add("不限距离");
        }

        if (null == rangeAdapter) {
            rangeAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.repair_choose_range_pop_list_item) {
                @Override
                protected void convert(final BaseViewHolder helper, String item) {
                    TextView range_TextView = helper.getView(R.id.range_TextView);
                    range_TextView.setText(FormatUtil.checkValue(item));

                    if (clickRangePosition == helper.getLayoutPosition()) {
                        range_TextView.setBackground(getResources().getDrawable(R.drawable.fillet156));
                        range_TextView.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        range_TextView.setBackground(getResources().getDrawable(R.drawable.fillet155));
                        range_TextView.setTextColor(getResources().getColor(R.color.base_gray_font));
                    }

                    // Tapping an option only moves the highlight. The filter text and the list
                    // change only when OK is pressed.
                    range_TextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickRangePosition = helper.getLayoutPosition();
                            notifyDataSetChanged();
                        }
                    });
                }
            };
        }

        // On a reopening, the highlight is reset to the option that matches the current filter
        // text. A choice that was highlighted and then cancelled does not carry over. If no option
        // matches, the old index is kept.
        if (null != rangePop) {
            String range = range_TextView.getText().toString().trim();
            for (int i=0;i<rangeList.size();i++) {
                if (rangeList.get(i).equals(range)) {
                    clickRangePosition = i;
                    break;
                }
            }
            rangeAdapter.notifyDataSetChanged();
        } else {
            View view = LayoutInflater.from(this).inflate(R.layout.repair_choose_range_pop_view, null);

            view.findViewById(R.id.cancale_View).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rangePop.dismiss();
                }
            });

            view.findViewById(R.id.cancale_TextView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rangePop.dismiss();
                }
            });

            // Dismisses the popup, writes the highlighted option into range_TextView, then
            // reloads, so the request reads the new range.
            view.findViewById(R.id.ok_TextView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rangePop.dismiss();
                    //每次选取完设置距离范围
                    if (FormatUtil.checkListEmpty(rangeList)) {
                        String distance = rangeList.get(clickRangePosition);
                        range_TextView.setText(distance);
                    }
                    refresh();
                }
            });

            view.findViewById(R.id.address_LinearLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 3333 is handled in onActivityResult, which replaces lat/lng and
                    // updates address_TextView.
                    ChooseLocationActivity.startAction(CanApplyRepairOrderListActivity.this, false, 3333);
                }
            });
            // Kept as a field so onActivityResult can show the chosen place name inside this
            // popup.
            address_TextView = view.findViewById(R.id.address_TextView);

            RecyclerView range_RecyclerView = view.findViewById(R.id.range_RecyclerView);
            // Three columns, so the five options fill two rows: 3, then 2.
            range_RecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            rangeAdapter.bindToRecyclerView(range_RecyclerView);
            rangeAdapter.replaceData(rangeList);

            rangePop = new PopupWindow(this);
            rangePop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            rangePop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            rangePop.setContentView(view);
            rangePop.setBackgroundDrawable(new ColorDrawable(0));
            rangePop.setOutsideTouchable(true);//PopupWindow的弹窗外部可点击
            rangePop.setFocusable(true);
        }
        rangePop.showAsDropDown(range_LinearLayout);
    }

    TextView address_TextView;


    /**
     * Set by initLocation and cleared by stopLocation. A non-null manager means updates are still
     * registered.
     */
    private TencentLocationRequest locationRequest = null;
    private TencentLocationManager locationManager = null;


    /**
     * Location starts only after the Acp permission request is granted. If it is denied, nothing
     * happens here, and the initView dialog remains the only notice.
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
                }, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Status callbacks are ignored. Only onLocationChanged is used.
     */
    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }

    /**
     * Wraps the given permission names into Acp options and lets the library request them and call
     * back acpListener with the result.
     */
    public void checkPermission(Context context, AcpListener acpListener, String... str) {
        AcpOptions options = new AcpOptions.Builder().setPermissions(str).build();
        Acp.getInstance(context).request(options, acpListener);
    }

    /**
     * 开始定位
     */
    private void initLocation() {
        // 1. 获取 TencentLocationManager 实例
        locationManager = TencentLocationManager.getInstance(this);

        // 2. 设置坐标系为 GCJ02
        locationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);

        // 3. 创建 TencentLocationRequest 实例
        locationRequest = TencentLocationRequest.create();

        // ======== 通用设置 START
        // 设置定位周期，单位毫秒
        locationRequest.setInterval(60000);

        // 设置请求级别为行政区划，可获取到省、市信息
        locationRequest.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);
        // 设置 是否允许使用GPS
        locationRequest.setAllowGPS(true);

        // 4. 开始定位
        int result = locationManager.requestLocationUpdates(locationRequest, this, Looper.getMainLooper());

        // Codes 1–3 each show their own toast. Any other result, including success, shows nothing,
        // and fixes then arrive through onLocationChanged.
        switch (result) {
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
        // ======== 通用设置 END
    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        // 4. 更新时停止定位
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }

        // 5. 释放 TencentLocationManager 资源
        locationManager = null;
        locationRequest = null;
    }


    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int errorCode, String s1) {
        // Failed or null callbacks are skipped without a message, and updates keep running until a
        // usable fix arrives.
        if (errorCode == TencentLocation.ERROR_OK && tencentLocation != null) {
            // 5. 处理定位结果
            double latitude = tencentLocation.getLatitude(); // 获取纬度
            double longitude = tencentLocation.getLongitude(); // 获取经度

            // Only positive coordinates are accepted, and a zero lat or lng is treated as not yet
            // fixed. The first valid fix is cached and updates stop, so this is a one-shot request
            // despite the 60 s interval. The fix goes into AppCache and is not copied into lat/lng
            // here; a screen opened before any fix is built again, so its list loads from it.
            if (latitude > 0 && longitude > 0) {
                MtLocation location1 = new MtLocation();
                location1.setLatitude(tencentLocation.getLatitude());
                location1.setLongitude(tencentLocation.getLongitude());
                location1.setProvince(tencentLocation.getProvince());
                location1.setCity(tencentLocation.getCity());
                AppCache.getInstance().setLocation(location1);
                stopLocation();
                // A screen that already had a cached location when it was created is not rebuilt.
                // A later fix therefore only updates AppCache, and the lat/lng this screen sends
                // stay the same.
                if (location == null && !isFinishing()) {
                    recreate();
                }
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Search result: an OK result with data replaces the keyword and reloads from page 1.
        // Cancelling leaves the current list and keyword as they are.
        if (requestCode == 99) {
            if (resultCode == Activity.RESULT_OK) {
                if (null != data) {
                    String keyword = data.getStringExtra("keyword");
                    keyword_TextView.setText(FormatUtil.checkValue(keyword));
                    refresh();
                }
            }
        } else if (requestCode == 3333) {
            if (resultCode == Activity.RESULT_OK) {
                if (null != data) {
                    // Only the coordinates and the label change here. The list is not reloaded
                    // until the next refresh, for example when OK in the range popup calls
                    // refresh().
                    lat = data.getStringExtra("locationLatitude");
                    lng = data.getStringExtra("locationLongitude");
                    String locationName = data.getStringExtra("locationName");

                    if (null != address_TextView) {
                        address_TextView.setText(FormatUtil.checkValue(locationName));
                    }
                }
            }
        }
    }

    /**
     * Index of the last tapped order row, read by the EventBus handler.
     */
    private int clickOrderPosition;


    /**
     * Description ：监听Event事件
     *
     * @param event EventBus事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PublicEventBusEvent event) {
        // Other event tags are ignored. For this tag, otherData must parse as an int status, which
        // is written into the row at clickOrderPosition and redrawn. A bad number, or a position
        // with no item after the list was refreshed, ends in the catch and nothing changes.
        if ("repair_order_apply_status_change".equals(event.tag)) {
            try {
                int status = Integer.parseInt(event.otherData);
                RepairOrder autoOrderListInfo = (RepairOrder) adapter.getItem(clickOrderPosition);
                autoOrderListInfo.applyStatus = status;
                adapter.notifyItemChanged(clickOrderPosition, autoOrderListInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Unregisters the location listener so no fix is delivered to this activity after it is
        // destroyed.
        stopLocation();
        super.onDestroy();
    }


    @Override
    public int getLayoutId() {
        // Layout resource for this screen. It must contain every view id bound above.
        return R.layout.activity_can_apply_repair_order;
    }

    @Override
    public void attachPresenterView() {
    }
}
