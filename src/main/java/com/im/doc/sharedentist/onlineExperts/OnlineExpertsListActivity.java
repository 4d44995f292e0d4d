/*
 * Lists experts near the user's location, filtered by area, title and skill, with pull-to-refresh
 * and paged loading. initView wires the toolbar, filter bar and list, starts parsing the area data
 * on a worker thread, asks for location permission and, once a cached location exists, loads page
 * one and the ad list. consultList reads the current filter labels back from the three TextViews,
 * so each popup only has to set a label and call onRefresh. The title and skill options arrive
 * with each list reply, and the area popup waits for isLoaded. A location fix caches the position,
 * stops updates and rebuilds the screen if it opened without one.
 */
package com.im.doc.sharedentist.onlineExperts;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.app.AppConstant;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Experts;
import com.im.doc.sharedentist.bean.ExpertsGoodAt;
import com.im.doc.sharedentist.bean.ExpertsListResponses;
import com.im.doc.sharedentist.bean.Extras;
import com.im.doc.sharedentist.bean.HomeAdv;
import com.im.doc.sharedentist.bean.JsonBean;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.MtLocation;
import com.im.doc.sharedentist.game.GameMainActivity;
import com.im.doc.sharedentist.liveShow.NewVideoTeachingActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.ChoosePickerUtil;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.im.doc.sharedentist.utils.UrlUtil;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系专家列表
 */
public class OnlineExpertsListActivity extends BaseActivity implements View.OnClickListener, TencentLocationListener {

    /**
     * Anchor view under which all three filter popups drop down.
     */
    private LinearLayout choose_LinearLayout;
    /**
     * These labels are also the filter state: consultList reads their text back, and the default
     * labels stand for no filter.
     */
    TextView cityName_TextView, etitle_TextView, goodAt_TextView;
    SwipeRefreshLayout swipeLayout;
    RecyclerView recy;

    /**
     * Title and skill options from the latest successful list reply, each with a "全部" entry put at
     * index 0. They stay null until such a reply, and onClick opens no popup while they are null.
     */
    List<Extras> titleList, geoodatList;

    private PopupWindow cityPop, titlePop, goodAtPop;

    /**
     * curpage is the 1-based page being asked for; a reply shorter than pageSize marks the end of
     * the list.
     */
    int curpage = 1, pageSize = 20;

    /**
     * Holds the parsed province, city and area tree in options1Items, which the area popup reads
     * by index.
     */
    ChoosePickerUtil choosePickerUtil = new ChoosePickerUtil();
    /**
     * Set on the main thread by handler message 2; until then the area button only shows a toast.
     */
    private boolean isLoaded;

    /**
     * Main-thread handler. Message 1 starts the area parse on a new thread and hands it this same
     * handler; message 2 sets isLoaded and message 3 shows a toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            choosePickerUtil.initCityDataAll(OnlineExpertsListActivity.this, mHandler);
                        }
                    }).start();
                    break;
                case 2:
                    isLoaded = true;
                    break;
                case 3:
                    ToastUitl.showShort("Parse Failed");
                    break;
            }
        }
    };

    /**
     * Location read from AppCache in initView; its longitude and latitude go with every list
     * request, and onLocationChanged tests it for null to decide whether to rebuild the screen.
     */
    private MtLocation location;

    /**
     * Order matters here: the adapter is bound before any request, message 1 is sent before
     * checkLocation, and the location null check comes before onRefresh and getHomeAdv so no list
     * request runs without coordinates.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        // The back arrow in the toolbar closes the screen.
        myToolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titlte_TextView = (TextView) myToolbar.findViewById(R.id.title_TextView);
        titlte_TextView.setText("多点执业");

        final ImageView right_ImageView = (ImageView) myToolbar.findViewById(R.id.right_ImageView);
        right_ImageView.setVisibility(View.VISIBLE);
        right_ImageView.setImageResource(R.drawable.recruit_icon_top_manage);
        // The right toolbar icon opens MyExpertsOrderActivity.
        right_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MyExpertsOrderActivity.class);
            }
        });

        setStatusBarFull(myToolbar);

        setSupportActionBar(myToolbar);
        choose_LinearLayout = (LinearLayout) findViewById(R.id.choose_LinearLayout);
        findViewById(R.id.cityName_LinearLayout).setOnClickListener(this);
        cityName_TextView = (TextView) findViewById(R.id.cityName_TextView);
        findViewById(R.id.title_LinearLayout).setOnClickListener(this);
        etitle_TextView = (TextView) findViewById(R.id.etitle_TextView);
        findViewById(R.id.goodAt_LinearLayout).setOnClickListener(this);
        goodAt_TextView = (TextView) findViewById(R.id.goodAt_TextView);

        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);
        recy = (RecyclerView) findViewById(R.id.recy);

        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        // The same listener object is called directly by onRefresh, so manual and programmatic
        // refreshes share one path.
        swipeLayout.setOnRefreshListener(onRefreshListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recy.setLayoutManager(layoutManager);

        // Binding ties the adapter to recy so load-more can follow the scroll position of this
        // list.
        adapter.bindToRecyclerView(recy);
        // Load-more bumps curpage before asking for the next page, and consultList steps it back
        // if that page fails. Example: while on page 2, a failed call for page 3 returns curpage
        // to 2, so the next try asks for 3 again.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                curpage++;
                consultList(false);
            }
        }, recy);

        // The clicked item's numeric id is passed on as a string.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Experts experts = (Experts) adapter.getItem(position);
                ExpertsDetailActivity.startAction(OnlineExpertsListActivity.this, experts.id + "");
            }
        });

        // Message 1 makes the handler start the area parse on a worker thread, so the main thread
        // goes on to the permission request without waiting.
        mHandler.sendEmptyMessage(1);

        // The location permission request and the Tencent updates write the result into
        // AppCache. The check just below still reads whatever location was cached
        // before this call.
        checkLocation();

        // AppCache may already hold a location from an earlier fix, in which case the list loads
        // right away.
        location = AppCache.getInstance().getLocation();
        // Without a cached location, consultList would throw on location.getLongitude(). The
        // method therefore returns here, before any list or ad request is made, until the first
        // fix builds the screen again. A dialog callback value of 1 closes the screen.
        if (location == null) {
            DialogUtil.showSimpleSingleCallBackDialog(this, "无法获取到当前位置，请检查是否开启了GPS和定位权限", false, new Listener<Integer, String>() {
                @Override
                public void onCallBack(Integer integer, String key) {
                    if (integer == 1) {
                        finish();
                    }
                }
            });
            return;
        }


        // onRefresh shows the spinner and loads page one; getHomeAdv fetches ads on its own, so
        // either reply may arrive first.
        onRefresh();

        getHomeAdv();
    }

    /**
     * Adapter for the expert rows. Each bind builds fresh adapters for the organization and skill
     * lists, and every nested row hands its touches to the outer row view, so taps inside them are
     * handled by the row as well.
     */
    BaseQuickAdapter<Experts, BaseViewHolder> adapter = new BaseQuickAdapter<Experts, BaseViewHolder>(R.layout.experts_list_item) {
        @Override
        protected void convert(BaseViewHolder helper, final Experts item) {
            final View parentConvertView = helper.getConvertView();

            final ImageView photo_ImageView = helper.getView(R.id.photo_ImageView);
            ImageLoaderUtils.displayCornerThumbnailNoPlaceholder(OnlineExpertsListActivity.this, photo_ImageView, item.photo);

            ImageView isConsult_ImageView = helper.getView(R.id.isConsult_ImageView);
            // isConsult equal to 1 picks the online icon; any other value shows the disabled one.
            isConsult_ImageView.setImageResource(item.isConsult == 1 ? R.drawable.expert_icon_online_default : R.drawable.expert_icon_online_disabled);

            helper.setText(R.id.orderCount_TextView, "访问量：" + item.orderCount + "人");
            helper.setText(R.id.goodComment_TextView, "好评率：" + FormatUtil.checkValue(item.goodCommentRate));
            helper.setText(R.id.cname_TextView, FormatUtil.checkValue(item.cname));
            helper.setText(R.id.doctorTitle_TextView, FormatUtil.checkValue(item.doctorTitle));
            helper.setText(R.id.cityName_TextView, "合作区域：" + FormatUtil.checkValue(item.cityName));
            helper.setText(R.id.distance_TextView, FormatUtil.getDistance(item.distance));

            // A new listener is set on each bind, so a recycled row always opens the comments of
            // the expert it now shows.
            helper.getView(R.id.moreComment_TextView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EvaluateForExpertActivity.startAction(OnlineExpertsListActivity.this, item.id + "");
                }
            });

            RecyclerView organization_RecyclerView = helper.getView(R.id.organization_RecyclerView);
            // Without this the nested list would take the touch itself; returning the row view's
            // onTouchEvent result passes the gesture to the outer row.
            organization_RecyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return parentConvertView.onTouchEvent(event);
                }
            });
            // Built per bind, so it never holds organizations from an expert shown earlier in this
            // recycled row.
            BaseQuickAdapter<Experts.Organization, BaseViewHolder> oadapter = new BaseQuickAdapter<Experts.Organization, BaseViewHolder>(R.layout.experts_organization_list_item) {
                @Override
                protected void convert(BaseViewHolder helper, final Experts.Organization item) {

                    helper.setText(R.id.organization_TextView, FormatUtil.checkValue(item.cname));
                    helper.getConvertView().setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return parentConvertView.onTouchEvent(event);
                        }
                    });
                }
            };
            organization_RecyclerView.setLayoutManager(new LinearLayoutManager(OnlineExpertsListActivity.this));
            oadapter.bindToRecyclerView(organization_RecyclerView);

            // A null organization list counts as empty, and at most three are shown: with five
            // entries, subList(0, 3) shows the first three.
            List<Experts.Organization> organizationList = item.organizationList;
            if (organizationList == null) organizationList = new ArrayList<>();
            oadapter.replaceData(organizationList.size() > 3 ? organizationList.subList(0, 3) : organizationList);


            RecyclerView goodat_RecyclerView = helper.getView(R.id.goodat_RecyclerView);
            // Skill tags flow left to right and wrap onto new lines; vertical scrolling is turned
            // off so scrolling stays with the outer list.
            goodat_RecyclerView.setLayoutManager(new FlexboxLayoutManager(OnlineExpertsListActivity.this, FlexDirection.ROW, FlexWrap.WRAP) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            BaseQuickAdapter<ExpertsGoodAt, BaseViewHolder> gadapter = new BaseQuickAdapter<ExpertsGoodAt, BaseViewHolder>(R.layout.experts_good_list_item) {
                @Override
                protected void convert(BaseViewHolder helper, final ExpertsGoodAt item) {
                    TextView cgoodAt_TextView = (TextView) helper.getView(R.id.cgoodAt_TextView);
                    cgoodAt_TextView.setText(FormatUtil.checkValue(item.goodat));

                    helper.getConvertView().setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return parentConvertView.onTouchEvent(event);
                        }
                    });
                }
            };
            gadapter.bindToRecyclerView(goodat_RecyclerView);

            // A null skill list is shown as empty; unlike organizations, every skill tag is shown
            // with no cap.
            List<ExpertsGoodAt> goodatList = item.goodatList;
            if (goodatList == null) goodatList = new ArrayList<>();
            gadapter.replaceData(goodatList);
        }
    };

    /**
     * Pull-to-refresh and the filter popups both come here. Load-more is turned off so no
     * next-page request runs while page one loads; the reply turns it back on.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            curpage = 1;
            adapter.setEnableLoadMore(false);
            consultList(true);
        }
    };

    /**
     * Builds the request from the three filter labels and the cached location, then merges the
     * reply: isRefresh true replaces the rows, false appends them. location must be non-null
     * before this is called.
     */
    private void consultList(final boolean isRefresh) {


        String cityName = cityName_TextView.getText().toString().trim();
        // The "全国" label means no area filter and is sent as null.
        if ("全国".equals(cityName)) {
            cityName = null;
        }

        String title = etitle_TextView.getText().toString().trim();
        // The default label "职称" and the option "全部" both mean no title filter; the skill filter
        // below works the same way with "擅长".
        if ("职称".equals(title) || "全部".equals(title)) {
            title = null;
        }

        String goodat = goodAt_TextView.getText().toString().trim();
        if ("擅长".equals(goodat) || "全部".equals(goodat)) {
            goodat = null;
        }

        // Coordinates are sent as strings built from the doubles.
        BaseInterfaceManager.consultList(this, "" + location.getLongitude(), "" + location.getLatitude(), cityName, title, goodat, curpage, pageSize, new Listener<Integer, ExpertsListResponses>() {
            @Override
            public void onCallBack(Integer code, ExpertsListResponses data) {
                // Any code other than 200 counts as failure; for a refresh the old rows stay and
                // only the spinner stops.
                if (code == 200) {
                    List<Extras> titleList = data.extras1;
                    // Options are replaced only when the reply carries some, so an empty or
                    // missing list keeps the previous ones. "全部" goes first so picking it clears
                    // the filter in the checks above.
                    if (FormatUtil.checkListEmpty(titleList)) {
                        OnlineExpertsListActivity.this.titleList = titleList;
                        Extras ex = new Extras();
                        ex.value = "全部";
                        OnlineExpertsListActivity.this.titleList.add(0, ex);
                    }

                    List<Extras> geoodatList = data.extras2;
                    if (FormatUtil.checkListEmpty(geoodatList)) {
                        OnlineExpertsListActivity.this.geoodatList = geoodatList;
                        Extras ex = new Extras();
                        ex.value = "全部";
                        OnlineExpertsListActivity.this.geoodatList.add(0, ex);
                    }

                    // A null list changes no rows; load-more is still re-enabled and the spinner
                    // stopped below.
                    List<Experts> list = data.list;
                    if (list != null) {
                        // The empty view is set only when the first page comes back with no items.
                        if (curpage == 1 && list.size() == 0) {
                            adapter.setEmptyView(R.layout.base_empty_layout);
                        }
                        if (isRefresh) {
                            adapter.setNewData(list);
                        } else {
                            adapter.addData(list);
                        }
                        // Example with pageSize 20: 20 items mean more may follow, so loading
                        // completes normally; 13 items mean this was the last page, and
                        // loadMoreEnd(false) ends paging.
                        if (list.size() < pageSize) {
                            adapter.loadMoreEnd(false);
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }
                } else if (!isRefresh) {
                    // Only a failed load-more rolls curpage back, so the same page is asked for on
                    // the next try.
                    curpage--;
                    adapter.loadMoreFail();
                }
                // Runs on every reply, success or not, to undo the disabling done in the refresh
                // listener and to stop the spinner.
                adapter.setEnableLoadMore(true);
                swipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * The spinner is switched on by hand because calling the listener directly does not show it.
     */
    private void onRefresh() {
        swipeLayout.setRefreshing(true);
        onRefreshListener.onRefresh();
    }

    @Override
    public void onClick(View v) {
        // Each filter button opens its popup only once its data exists: the area tree after
        // message 2, titles and skills after a list reply that carried options.
        switch (v.getId()) {
            case R.id.cityName_LinearLayout:

                if (isLoaded) {
                    showCityPop();
                } else {
                    Toast.makeText(this, "Please waiting until the data is parsed", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.title_LinearLayout:
                if (titleList != null) {
                    showTitlePop();
                }
                break;
            case R.id.goodAt_LinearLayout:
                if (geoodatList != null) {
                    showGoodAtPop();
                }
                break;
        }
    }

    /**
     * Selected row in each area column. Province 0 highlights the first province when the popup
     * first opens; -1 means nothing chosen in that column. A province click resets both others, a
     * city click resets the county.
     */
    int provincesClickPosition = 0, cityClickPosition = -1, countyClickPosition = -1;

    /**
     * Built once and reused, so its adapters and selections stay between openings. Choosing a
     * final level sets the area label, refreshes the list and dismisses the popup.
     */
    private void showCityPop() {
        if (cityPop == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.choose_city_pop_view, null);
            contentView.findViewById(R.id.cancale_View).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cityPop.dismiss();
                }
            });
            RecyclerView provinces_RecyclerView = (RecyclerView) contentView.findViewById(R.id.provinces_RecyclerView);
            final RecyclerView city_RecyclerView = (RecyclerView) contentView.findViewById(R.id.city_RecyclerView);
            final RecyclerView county_RecyclerView = (RecyclerView) contentView.findViewById(R.id.county_RecyclerView);

            provinces_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
            city_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
            county_RecyclerView.setLayoutManager(new LinearLayoutManager(this));

            // County column; created first because the city and province click handlers refer to
            // it.
            final BaseQuickAdapter<JsonBean.AreaBean, BaseViewHolder> countyAdapter = new BaseQuickAdapter<JsonBean.AreaBean, BaseViewHolder>(R.layout.choose_city_pop_list_item) {
                @Override
                protected void convert(BaseViewHolder helper, final JsonBean.AreaBean item) {
                    // The position is taken at bind time and used by the click handler; the
                    // highlight comes from countyClickPosition.
                    final int position = helper.getLayoutPosition();

                    View convertView = helper.getConvertView();
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String name = item.getName();
                            countyClickPosition = position;
                            // Rebinding all rows moves the highlight to the clicked county only.
                            notifyDataSetChanged();

                            // A first entry whose name begins with "全" loses that character, so a
                            // name "全X" becomes "X" in the label.
                            if (position == 0 && name.startsWith("全")) {
                                name = name.substring(1);
                            }
                            cityName_TextView.setText(FormatUtil.checkValue(name));
                            cityName_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                            onRefresh();
                            cityPop.dismiss();
                        }
                    });
                    convertView.setBackgroundColor(Color.parseColor("#F5F5F5"));
                    helper.getView(R.id.Indication_View).setVisibility(View.INVISIBLE);
                    TextView name_TextView = (TextView) helper.getView(R.id.name_TextView);

                    if (helper.getLayoutPosition() == countyClickPosition) {
                        name_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                    } else {
                        name_TextView.setTextColor(getResources().getColor(R.color.base_gray_font));
                    }

                    name_TextView.setText(FormatUtil.checkValue(item.getName()));
                }
            };

            // City column: a click either ends the choice, when the city has no real area level,
            // or fills the county column.
            final BaseQuickAdapter<JsonBean.CityBean, BaseViewHolder> cityAdapter = new BaseQuickAdapter<JsonBean.CityBean, BaseViewHolder>(R.layout.choose_city_pop_list_item) {
                @Override
                protected void convert(BaseViewHolder helper, final JsonBean.CityBean item) {

                    final int position = helper.getLayoutPosition();
                    View convertView = helper.getConvertView();
                    convertView.setBackgroundColor(Color.parseColor("#F5F5F5"));
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cityClickPosition = position;
                            countyClickPosition = -1;
                            notifyDataSetChanged();

                            // The city is looked up again through provincesClickPosition, so it
                            // must match the province whose cities are on show.
                            JsonBean provinceBean = choosePickerUtil.options1Items.get(provincesClickPosition);
                            List<JsonBean.CityBean> cityList = provinceBean.getCityList();
                            JsonBean.CityBean itemCity = cityList.get(cityClickPosition);
                            List<JsonBean.AreaBean> area = itemCity.getArea();

                            // One area entry with an empty name means there is no county level, so
                            // the city itself becomes the label, with the same "全" stripping for
                            // the first entry.
                            if (area.size() == 1 && TextUtils.isEmpty(area.get(0).getName())) {
                                String name = item.getName();

                                if (position == 0 && name.startsWith("全")) {
                                    name = name.substring(1);
                                }
                                cityName_TextView.setText(name);
                                cityName_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                                onRefresh();
                                cityPop.dismiss();
                                // Counties are cleared because the choice ended at the city level.
                                countyAdapter.replaceData(new ArrayList<JsonBean.AreaBean>());
                            } else {
                                countyAdapter.replaceData(area);
                                county_RecyclerView.scrollToPosition(0);
                            }
                        }
                    });
                    helper.getView(R.id.Indication_View).setVisibility(View.INVISIBLE);
                    TextView name_TextView = (TextView) helper.getView(R.id.name_TextView);

                    if (position == cityClickPosition) {
                        name_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                    } else {
                        name_TextView.setTextColor(getResources().getColor(R.color.base_gray_font));
                    }

                    name_TextView.setText(FormatUtil.checkValue(item.getName()));
                }
            };

            // Province column: a click resets the city and county selections, then either picks
            // the province itself when its only city has an empty name, or shows its cities.
            BaseQuickAdapter<JsonBean, BaseViewHolder> provincesAdapter = new BaseQuickAdapter<JsonBean, BaseViewHolder>(R.layout.choose_city_pop_list_item) {
                @Override
                protected void convert(BaseViewHolder helper, final JsonBean item) {

                    final int position = helper.getLayoutPosition();
                    View convertView = helper.getConvertView();
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            provincesClickPosition = position;
                            cityClickPosition = -1;
                            countyClickPosition = -1;
                            notifyDataSetChanged();

                            JsonBean provinceBean = choosePickerUtil.options1Items.get(provincesClickPosition);
                            List<JsonBean.CityBean> cityList = provinceBean.getCityList();
                            // Each province must have at least one city, since get(0) runs before
                            // the size check.
                            String cityName = cityList.get(0).getName();
                            if (cityList.size() == 1 && TextUtils.isEmpty(cityName)) {
                                String name = item.getName();
                                cityName_TextView.setText(FormatUtil.checkValue(name));
                                cityName_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                                onRefresh();
                                cityPop.dismiss();
                                cityAdapter.replaceData(new ArrayList<JsonBean.CityBean>());
                            } else {
                                cityAdapter.replaceData(cityList);
                                city_RecyclerView.scrollToPosition(0);
                            }

                            // Counties are cleared on every province click so none from an earlier
                            // city remain.
                            countyAdapter.replaceData(new ArrayList<JsonBean.AreaBean>());
                        }
                    });

                    View indicationView = helper.getView(R.id.Indication_View);
                    TextView name_TextView = (TextView) helper.getView(R.id.name_TextView);

                    // Only the selected province gets the gray background, the visible indicator
                    // and accent text.
                    if (position == provincesClickPosition) {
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

            // All three adapters are bound, but only provinces are filled now; cities and counties
            // fill on clicks.
            provincesAdapter.bindToRecyclerView(provinces_RecyclerView);
            cityAdapter.bindToRecyclerView(city_RecyclerView);
            countyAdapter.bindToRecyclerView(county_RecyclerView);
            provincesAdapter.replaceData(choosePickerUtil.options1Items);


            cityPop = new PopupWindow(this);
            cityPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            cityPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            cityPop.setContentView(contentView);
            cityPop.setBackgroundDrawable(new ColorDrawable(0));//加这个才能消失
            cityPop.setOutsideTouchable(true);
            cityPop.setFocusable(true);
        }
        // Shown below the filter bar on every opening, with earlier selections still highlighted.
        cityPop.showAsDropDown(choose_LinearLayout);
    }

    /**
     * Starts at 0, so the first entry ("全部" once a reply has arrived) is highlighted before any
     * pick.
     */
    int titleClickPosition;

    /**
     * The adapter is given titleList only when the popup is first built; a later reply that
     * assigns a new list to the field does not reach it.
     */
    private void showTitlePop() {
        if (titlePop == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.choose_title_pop_view, null);
            contentView.findViewById(R.id.cancale_View).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    titlePop.dismiss();
                }
            });
            RecyclerView title_RecyclerView = (RecyclerView) contentView.findViewById(R.id.title_RecyclerView);

            BaseQuickAdapter<Extras, BaseViewHolder> adapter = new BaseQuickAdapter<Extras, BaseViewHolder>(R.layout.choose_title_pop_list_item) {
                @Override
                protected void convert(BaseViewHolder helper, final Extras item) {
                    final int position = helper.getLayoutPosition();
                    helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Order: highlight, dismiss, set the label, then refresh, which reads
                            // the new label in consultList.
                            titleClickPosition = position;
                            notifyDataSetChanged();
                            titlePop.dismiss();

                            etitle_TextView.setText(FormatUtil.checkValue(item.value));
                            etitle_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                            onRefresh();
                        }
                    });

                    TextView title_TextView = helper.getView(R.id.title_TextView);
                    title_TextView.setText(FormatUtil.checkValue(item.value));

                    if (position == titleClickPosition) {
                        title_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                    } else {
                        title_TextView.setTextColor(getResources().getColor(R.color.base_gray_font));
                    }
                }
            };

            title_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter.bindToRecyclerView(title_RecyclerView);
            adapter.replaceData(titleList);

            titlePop = new PopupWindow(this);
            titlePop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            titlePop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            titlePop.setContentView(contentView);
            titlePop.setBackgroundDrawable(new ColorDrawable(0));//加这个才能消失
            titlePop.setOutsideTouchable(true);
            titlePop.setFocusable(true);
        }
        titlePop.showAsDropDown(choose_LinearLayout);
    }

    /**
     * Starts at 0, so the first skill entry is highlighted before any pick.
     */
    int goodAtClickPosition;

    /**
     * Same pattern as the title popup, reusing its layout, for the skill options in geoodatList.
     */
    private void showGoodAtPop() {
        if (goodAtPop == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.choose_title_pop_view, null);
            contentView.findViewById(R.id.cancale_View).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goodAtPop.dismiss();
                }
            });
            RecyclerView title_RecyclerView = (RecyclerView) contentView.findViewById(R.id.title_RecyclerView);

            BaseQuickAdapter<Extras, BaseViewHolder> adapter = new BaseQuickAdapter<Extras, BaseViewHolder>(R.layout.choose_title_pop_list_item) {
                @Override
                protected void convert(BaseViewHolder helper, final Extras item) {
                    final int position = helper.getLayoutPosition();
                    helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goodAtClickPosition = position;
                            notifyDataSetChanged();
                            goodAtPop.dismiss();

                            goodAt_TextView.setText(FormatUtil.checkValue(item.value));
                            goodAt_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                            onRefresh();
                        }
                    });

                    TextView title_TextView = helper.getView(R.id.title_TextView);
                    title_TextView.setText(FormatUtil.checkValue(item.value));

                    if (position == goodAtClickPosition) {
                        title_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                    } else {
                        title_TextView.setTextColor(getResources().getColor(R.color.base_gray_font));
                    }
                }
            };

            title_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter.bindToRecyclerView(title_RecyclerView);
            adapter.replaceData(geoodatList);

            goodAtPop = new PopupWindow(this);
            goodAtPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            goodAtPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            goodAtPop.setContentView(contentView);
            goodAtPop.setBackgroundDrawable(new ColorDrawable(0));//加这个才能消失
            goodAtPop.setOutsideTouchable(true);
            goodAtPop.setFocusable(true);
        }
        goodAtPop.showAsDropDown(choose_LinearLayout);
    }


    /**
     * Layout resource holding the toolbar, filter bar, swipe layout and list looked up in
     * initView.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_online_experts;
    }

    /**
     * No presenter is attached for this screen.
     */
    @Override
    public void attachPresenterView() {

    }

    /**
     * Index of the ad shown in the dialog; it starts at 0 and only the close button moves it
     * forward.
     */
    int advPosition;

    /**
     * Asks for ads of kind "EXPERT" and keeps only those whose config has an endt entry for which
     * TimeUtil.getdiffer returns more than 0. Ads with no config or no endt are dropped.
     */
    private void getHomeAdv() {
        BaseInterfaceManager.getHomeAdv(this, null, "EXPERT", new Listener<Integer, List<HomeAdv>>() {
            @Override
            public void onCallBack(Integer integer, List<HomeAdv> data) {
                if (integer == 200) {
                    if (FormatUtil.checkListEmpty(data)) {

                        List<HomeAdv> advList = new ArrayList<>();
                        try {
                            for (HomeAdv adv : data) {
                                String config = adv.config;
                                if (TextUtils.isEmpty(config)) continue;
                                // config is a comma list of key=value pairs: "a=1,endt=X" gives
                                // endt "X", and if endt occurs twice the last one wins.
                                String[] configArrfs = config.split(",");
                                if (configArrfs == null || configArrfs.length <= 0)
                                    continue;
                                String endt = null;
                                for (int i = 0; i < configArrfs.length; i++) {
                                    // A piece with no "=" makes s[1] throw; the catch ends the
                                    // whole scan, so ads added before it are still shown and later
                                    // ones are skipped.
                                    String[] s = configArrfs[i].split("=");
                                    String key = s[0];
                                    String value = s[1];
                                    if ("endt".equals(key)) {
                                        endt = value;
                                    }
                                }

                                if (!TextUtils.isEmpty(endt)) {
                                    long tt = TimeUtil.getdiffer(endt);
                                    if (tt > 0) {
                                        advList.add(adv);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // An empty result is handled in showAdvDialog, which returns without a
                        // dialog.
                        showAdvDialog(advList);

                    }
                }
            }
        });
    }


    /**
     * Shows the kept ads one at a time in a dialog that only its own buttons close. Example with
     * three ads: closing at index 0 and 1 shows ads 1 and 2, and closing at index 2 dismisses.
     */
    private void showAdvDialog(final List<HomeAdv> advList) {
        if (!FormatUtil.checkListEmpty(advList)) return;

        final AlertDialog albertDialog = new AlertDialog.Builder(this).create();

        View view = getLayoutInflater().inflate(R.layout.home_adv_item, null);
        final ImageView adv_ImageView = (ImageView) view.findViewById(R.id.adv_ImageView);
        ImageView close_ImageView = (ImageView) view.findViewById(R.id.close_ImageView);
        adv_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an ad closes the dialog and then acts on its type; CONTEST and unknown
                // types do nothing more.
                albertDialog.dismiss();
                HomeAdv adv = advList.get(advPosition);
                final String type = adv.type;
                if ("OUTLINK".equals(type) || "INLINK".equals(type)) {
                    String url = adv.link;
                    UrlUtil.skipByLink(OnlineExpertsListActivity.this, url);
                } else if ("CONTEST_0".equals(type)) {
                    // The game type is stored in AppCache before GameMainActivity starts.
                    AppCache.getInstance().setGameType("0");
                    startActivity(GameMainActivity.class);
                } else if ("CONTEST_1".equals(type)) {
                    AppCache.getInstance().setGameType("1");
                    startActivity(GameMainActivity.class);
                } else if ("CONTEST".equals(type)) {

                } else if ("LIVE".equals(type)) {
                    // The LIVE ad opens its screen only if BaseUtil.isAllowed passes for LIVE_BROWSE.
                    // Otherwise the tap does nothing more after the dialog closes.
                    if (!BaseUtil.isAllowed(OnlineExpertsListActivity.this, AppConstant.LIVE_BROWSE)) return;
                    startActivity(new Intent(OnlineExpertsListActivity.this, NewVideoTeachingActivity.class));
                }
            }
        });
        close_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares with the last index, so the close button on the final ad ends the
                // dialog instead of stepping past it.
                if (advList.size() - 1 == advPosition) {
                    albertDialog.dismiss();
                } else {
                    advPosition++;
                    ImageLoaderUtils.displayThumbnailNoPlaceholder(OnlineExpertsListActivity.this, adv_ImageView, advList.get(advPosition).picurl);
                }
            }
        });
        albertDialog.setView(view);
        albertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Both are off, so back presses and outside taps leave the dialog open.
        albertDialog.setCanceledOnTouchOutside(false);
        albertDialog.setCancelable(false);
        HomeAdv adv = advList.get(advPosition);
        // The dialog is shown only after the first image has loaded; if that load fails the dialog
        // never appears. Returning false from both callbacks lets Glide still put the result into
        // the view.
        Glide.with(this).asBitmap().load(adv.picurl).format(DecodeFormat.PREFER_ARGB_8888).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                albertDialog.show();
                return false;
            }
        }).into(adv_ImageView);
    }


    /**
     * Asks for fine and coarse location and phone state together. Location updates start only in
     * onGranted; a denial does nothing, so a screen opened without a cached location keeps showing
     * the dialog from initView.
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

    /**
     * 检查权限
     */
    public void checkPermission(Context context, AcpListener acpListener, String... permission) {
        // Passes the permissions and listener to Acp.
        Acp.getInstance(context).request(new AcpOptions.Builder()
                        .setPermissions(permission)
                        .build(),
                acpListener);
    }


    private TencentLocationManager locationManager;
    private TencentLocationRequest locationRequest;


    /**
     * Coordinates in GCJ-02, updates every 60000 ms (60 s) at admin-area level, with GPS allowed.
     * Updates arrive on the main looper, so onLocationChanged can write to AppCache and call
     * recreate directly.
     */
    private void initLocation() {
        locationManager = TencentLocationManager.getInstance(this);

        locationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);
        locationRequest = TencentLocationRequest.create();
        locationRequest.setInterval(60000);
        locationRequest.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);
        locationRequest.setAllowGPS(true);

        int error = locationManager.requestLocationUpdates(locationRequest, this, Looper.getMainLooper());

        // Nonzero codes only produce a toast and no retry happens; code 0 shows nothing.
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
            default:

        }
    }

    /**
     * 取消定位
     */
    private void stopLocation() {
        // The null check lets this run again after an earlier call has already cleared the
        // manager.
        if (null != locationManager) {
            locationManager.removeUpdates(this);
        }
        locationManager = null;
        locationRequest = null;
    }

    @Override
    protected void onDestroy() {
        // Updates are removed before the activity goes away, so no later callback reaches this
        // screen.
        stopLocation();
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
        // Only successful callbacks with a non-null location are used; others are ignored and
        // updates keep running.
        if (i == TencentLocation.ERROR_OK && tencentLocation != null) {
            double latitude = tencentLocation.getLatitude();           //获取纬度
            double longitude = tencentLocation.getLongitude();          //获取经度
            // Both coordinates must be above zero; a 0,0 reading is skipped and updates continue
            // until a usable one arrives.
            if (latitude > 0 && longitude > 0) {
                MtLocation location = new MtLocation();
                location.setLatitude(tencentLocation.getLatitude());
                location.setLongitude(tencentLocation.getLongitude());
                location.setProvince(tencentLocation.getProvince());
                location.setCity(tencentLocation.getCity());
                // The new fix is cached. A list already loaded keeps the location read in initView;
                // a screen opened before any fix is built again, so its list loads from this fix.
                AppCache.getInstance().setLocation(location);

                // One usable fix is enough, so updates stop. The screen is rebuilt only if it
                // opened without a location and is not closing; the new initView then reads this
                // cached fix.
                stopLocation();
                if (this.location == null && !isFinishing()) {
                    recreate();
                }
            }
        }
    }

    /**
     * Status changes of the location providers are ignored.
     */
    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }
}
