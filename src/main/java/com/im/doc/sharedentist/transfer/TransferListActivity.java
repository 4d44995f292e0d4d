/*
 * Shows transfer listings in a two-column grid, fetched page by page and filtered by a region name
 * and a search text. initView builds the grid adapter, wires pull-to-refresh and load-more,
 * subscribes to EventBus Shop events and starts the first load. Every refresh resets curpage and
 * productId, then calls getTransferList, whose callback replaces or appends adapter data. City
 * data is parsed on a worker thread through mHandler, and the region popup stays refused until
 * that parse reports success. The popup's province, city and county lists share selection indices,
 * and a chosen leaf's name is written to cityName_TextView before a refresh; search text comes
 * back from TransferSearchActivity under request code 99.
 */
package com.im.doc.sharedentist.transfer;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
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
import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.baselibrary.view.GridDividerItemDecoration;
import com.im.doc.sharedentist.app.AppConstant;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.JsonBean;
import com.im.doc.sharedentist.bean.Shop;
import com.im.doc.sharedentist.callback.JsonCallback;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.ChoosePickerUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TransferListActivity extends BaseActivity {

    @BindView(R.id.choose_LinearLayout)
    LinearLayout choose_LinearLayout;
    @BindView(R.id.cityName_TextView)
    TextView cityName_TextView;
    @BindView(R.id.search_TextView)
    TextView search_TextView;
    @BindView(R.id.clear_ImageView)
    ImageView clear_ImageView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recy)
    RecyclerView recy;
    /**
     * Kept as a field so the initial load, filter changes and EventBus events all run the same
     * reset-and-fetch logic as the pull gesture.
     */
    private OnRefreshListener onRefreshListener;
    /**
     * Null on each refresh. After page 1 arrives it holds the first item's productId and is sent
     * with every later page request.
     */
    String productId;
    /**
     * Page numbers start at 1. Load-more increments this before fetching, and onError rolls it
     * back.
     */
    int curpage = 1;
    /**
     * A page shorter than this is taken as the last one.
     */
    int pageSize = 10;
    /**
     * Its options1Items is the province tree that the popup adapters read by index. It is filled
     * by initCityDataAll on the worker thread.
     */
    ChoosePickerUtil choosePickerUtil = new ChoosePickerUtil();
    /**
     * MSG_LOAD_CITY_DATA starts the city-data parse off the main thread. The parser is handed this
     * handler and posts MSG_LOAD_CITY_SUCCESS on success, which sets isLoaded, or
     * MSG_LOAD_CITY_FAILED on failure, which shows a toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AppConstant.MSG_LOAD_CITY_DATA:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            choosePickerUtil.initCityDataAll(TransferListActivity.this, mHandler);//初始化城市数据
                        }
                    }).start();
                    break;
                case AppConstant.MSG_LOAD_CITY_SUCCESS:
                    // Read by OnClick to decide whether the region popup may open.
                    isLoaded = true;
                    break;
                case AppConstant.MSG_LOAD_CITY_FAILED:
                    ToastUitl.showShort("Parse Failed");
                    break;
            }
        }
    };

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_transfer_list;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title_TextView = toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("合作转让");
        toolbar.findViewById(R.id.right_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPublish();
            }
        });

        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        // The city parse starts before the list loads, so the city picker stays unavailable until
        // MSG_LOAD_CITY_SUCCESS arrives.
        mHandler.sendEmptyMessage(AppConstant.MSG_LOAD_CITY_DATA);
        // Side length of each square thumbnail: half the width left after the margin. For example,
        // if the margin converts to 60 px on a 1080 px screen, each image is (1080-60)/2 = 510 px.
        int itemWith = (DisplayUtil.getScreenWidth(this)-DisplayUtil.mm2px(this,23))/2;

        adapter = new BaseQuickAdapter<Shop, BaseViewHolder>(R.layout.shop_list_item) {

            @Override
            protected void convert(BaseViewHolder helper, Shop item) {
                final View top_View = helper.getView(R.id.top_View);
                // Positions 0 and 1 form the top row of the two-column grid, so only they show the
                // top spacer.
                if (helper.getLayoutPosition() == 0 || helper.getLayoutPosition() == 1) {
                    top_View.setVisibility(View.VISIBLE);
                } else {
                    top_View.setVisibility(View.GONE);
                }

                ImageView pictures_ImageView = helper.getView(R.id.pictures_ImageView);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pictures_ImageView.getLayoutParams();
                params.width = itemWith;
                params.height = itemWith;
                pictures_ImageView.setLayoutParams(params);
                // Only the first entry of the comma-separated pictures string is shown; for
                // "a.jpg,b.jpg" that is "a.jpg", passed through BaseUtil.getNetPic. An empty or
                // missing field falls back to the placeholder drawable.
                String picture = "";
                if (!TextUtils.isEmpty(item.pictures)) {
                    picture = BaseUtil.getNetPic(item.pictures.split(",")[0]);
                }

                if (TextUtils.isEmpty(picture)) {
                    ImageLoaderUtils.display(TransferListActivity.this, pictures_ImageView, R.drawable.icon_wutu);
                } else {
                    ImageLoaderUtils.displayThumbnail(TransferListActivity.this, pictures_ImageView, picture);
                }
                helper.setText(R.id.title_TextView, FormatUtil.checkValue(item.title))
                        .setText(R.id.price_TextView, "" + FormatUtil.reserveCapital(Double.valueOf(item.price)))
                        .setText(R.id.cityName_TextView, FormatUtil.checkValue(item.cityName + ""));

            }
        };


        // Two spans match the half-width item size computed above.
        recy.setLayoutManager(new GridLayoutManager(this, 2));
        recy.addItemDecoration(new GridDividerItemDecoration(DisplayUtil.mm2px(this, 3), getResources().getColor(R.color.base_gray_bg5)));
        adapter.bindToRecyclerView(recy);
        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        onRefreshListener = new OnRefreshListener();
        swipeLayout.setOnRefreshListener(onRefreshListener);
        // The whole Shop object is handed to the detail screen as the "Shop" extra.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Shop shop = (Shop) adapter.getItem(position);

                Intent intent = new Intent(TransferListActivity.this,TransferDetailActivity.class);
                intent.putExtra("Shop",shop);
                startActivity(intent);
            }
        });
        // The page number advances before the request; getTransferList(false) appends the result.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                curpage++;
                getTransferList(false);
            }
        }, recy);

        // Lets onEventMainThread receive Shop events posted on the default bus.
        EventBus.getDefault().register(this);

        // The first load goes through the same path as a pull, with the spinner shown.
        onRefresh();
    }

    /**
     * Calling the listener directly does not show the spinner, so it is switched on first to match
     * a user pull.
     */
    private void onRefresh() {
        swipeLayout.setRefreshing(true);
        onRefreshListener.onRefresh();
    }

    /**
     * 下拉刷新接口
     */
    class OnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // The reset clears the page-1 anchor and disables load-more so no append runs during
            // the refresh; both callbacks re-enable it.
            productId = null;
            curpage = 1;
            adapter.setEnableLoadMore(false);
            getTransferList(true);
        }

    }


    /**
     * Reads the search and region filters from the text views on each call. isRefresh chooses
     * between replacing and appending the adapter data.
     */
    private void getTransferList(final boolean isRefresh) {
        String search = search_TextView.getText().toString().trim();
        String cityName = cityName_TextView.getText().toString().trim();
        // The 全国 label means no region filter, so an empty cityName is sent.
        if ("全国".equals(cityName)) {
            cityName = "";
        }
        // The request is tagged with this activity. productId is null on page 1 and set from that
        // page's first item for later pages.
        OkGo.<LzyResponse<ArrayList<Shop>>>get("http://203.0.113.10:8083/transfer/list")
                .tag(this)
                .params("curpage", curpage)
                .params("pageSize", pageSize)
                .params("cityName", cityName)
                .params("title", search)
                .params("productId", productId)
                .execute(new JsonCallback<LzyResponse<ArrayList<Shop>>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<ArrayList<Shop>>> response) {
                        LzyResponse<ArrayList<Shop>> data = response.body();
                        // A null list only completes the load-more state and leaves the shown
                        // items untouched.
                        if (data.data != null) {
                            if (isRefresh) {
                                adapter.setNewData(data.data);
                            } else {
                                adapter.addData(data.data);
                            }
                            // Page 1 either records the anchor productId from its first item or,
                            // when empty, installs the empty layout.
                            if (curpage == 1) {
                                if (data.data.size() > 0) {
                                    productId = data.data.get(0).productId + "";
                                } else {
                                    adapter.setEmptyView(R.layout.base_empty_layout);
                                }
                            }
                            // For example, 7 items (fewer than 10) end paging with
                            // loadMoreEnd(false). A full page of 10 keeps load-more open for the
                            // next page.
                            if (data.data.size() < pageSize) {
                                adapter.loadMoreEnd(false);
                            } else {
                                adapter.loadMoreComplete();
                            }

                        } else {
                            adapter.loadMoreComplete();
                        }
                        // Re-enabled after every success path, undoing the disable done in the
                        // refresh reset.
                        adapter.setEnableLoadMore(true);
                        swipeLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Response<LzyResponse<ArrayList<Shop>>> response) {
                        super.onError(response);
                        // Marking load-more as failed lets the user retry the same page. curpage
                        // has already been incremented, so it is rolled back here.
                        if (!isRefresh) {
                            curpage--;
                        }
                        // Shows the retry state for the failed page; the spinner and load-more
                        // switch are reset just as on success.
                        adapter.loadMoreFail();
                        ToastUitl.showShort("下载失败：" + response.message());
                        adapter.setEnableLoadMore(true);
                        swipeLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Publishing is gated by BaseUtil.isAllowed with TRANSFER_PUBLISH and returns early when that is
     * refused.
     */
    private void toPublish() {
        if (!BaseUtil.isAllowed(this, AppConstant.TRANSFER_PUBLISH)) {
            return;
        }
        startActivity(PublishTranferActivity.class);
    }

    /**
     * Any Shop event triggers a full reset. MAIN thread mode keeps adapter and spinner updates on
     * the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Shop shop) {
        onRefreshListener.onRefresh();
    }

    /**
     * Built once on first open and reused, so the highlighted selections persist between openings.
     */
    private PopupWindow cityPop;

    /**
     * Assumes choosePickerUtil.options1Items is already filled, which OnClick ensures by checking
     * isLoaded.
     */
    private void showCityPop() {
        if (cityPop == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.choose_city_pop_view, null);
            View cancale_View = view.findViewById(R.id.cancale_View);
            cancale_View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cityPop.dismiss();
                }
            });
            RecyclerView provinces_RecyclerView = view.findViewById(R.id.provinces_RecyclerView);
            RecyclerView city_RecyclerView = view.findViewById(R.id.city_RecyclerView);
            RecyclerView county_RecyclerView = view.findViewById(R.id.county_RecyclerView);

            provinces_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
            city_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
            county_RecyclerView.setLayoutManager(new LinearLayoutManager(this));

            // County list: clicking an entry highlights it, writes its name as the filter,
            // refreshes and closes the popup.
            final BaseQuickAdapter countyAdapter = new BaseQuickAdapter<JsonBean.AreaBean, BaseViewHolder>(R.layout.choose_city_pop_list_item) {
                @Override
                protected void convert(BaseViewHolder helper, final JsonBean.AreaBean item) {
                    final int layoutPosition = helper.getLayoutPosition();
                    View convertView = helper.getConvertView();
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            countyClickPosition = layoutPosition;
                            notifyDataSetChanged();

                            String areaName = item.getName();
                            // Only the first entry has a leading 全 removed, so a name of 全
                            // followed by a region name filters by that region name.
                            if (layoutPosition == 0 && areaName.startsWith("全")) {
                                areaName = areaName.substring(1);
                            }
                            cityName_TextView.setText(FormatUtil.checkValue(areaName));
                            onRefresh();
                            cityPop.dismiss();
                        }
                    });
                    // County rows always use the same fixed background and a hidden indicator;
                    // only the text color marks the selection.
                    convertView.setBackgroundColor(Color.parseColor("#F5F5F5"));
                    helper.getView(R.id.Indication_View).setVisibility(View.INVISIBLE);
                    TextView name_TextView = helper.getView(R.id.name_TextView);
                    if (helper.getLayoutPosition() == countyClickPosition) {
                        name_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                    } else {
                        name_TextView.setTextColor(getResources().getColor(R.color.base_gray_font));
                    }
                    name_TextView.setText(FormatUtil.checkValue(item.getName()));
                }
            };
            // City list: a click clears the county selection, then either applies the city
            // directly or loads its counties.
            final BaseQuickAdapter cityAdapter = new BaseQuickAdapter<JsonBean.CityBean, BaseViewHolder>(R.layout.choose_city_pop_list_item) {
                @Override
                protected void convert(BaseViewHolder h, final JsonBean.CityBean item) {
                    final int layoutPosition = h.getLayoutPosition();
                    View convertView = h.getConvertView();
                    convertView.setBackgroundColor(Color.parseColor("#F5F5F5"));
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cityClickPosition = layoutPosition;
                            countyClickPosition = -1;
                            notifyDataSetChanged();

                            // Indexes options1Items by the stored province and city positions, so
                            // these must match the lists currently shown.
                            List<JsonBean.AreaBean> area = choosePickerUtil.options1Items.get(provincesClickPosition).getCityList().get(cityClickPosition).getArea();
                            // A city whose area list is one nameless entry has no counties, so it
                            // is treated as the final choice and the county list is emptied.
                            if (area.size() == 1&&TextUtils.isEmpty(area.get(0).getName())) {
                                String areaName = item.getName();
                                if (layoutPosition == 0 && areaName.startsWith("全")) {
                                    areaName = areaName.substring(1);
                                }
                                cityName_TextView.setText(areaName);
                                onRefresh();
                                cityPop.dismiss();
                                countyAdapter.replaceData(new ArrayList<JsonBean.AreaBean>());
                            } else {
                                countyAdapter.replaceData(area);
                                county_RecyclerView.scrollToPosition(0);
                            }
                        }
                    });
                    h.getView(R.id.Indication_View).setVisibility(View.INVISIBLE);
                    TextView name_TextView = h.getView(R.id.name_TextView);
                    if (layoutPosition == cityClickPosition) {
                        name_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                    } else {
                        name_TextView.setTextColor(getResources().getColor(R.color.base_gray_font));
                    }
                    name_TextView.setText(FormatUtil.checkValue(item.getName()));
                }
            };
            // Province list: the selected row gets the highlight background, a visible indicator
            // and the accent text color.
            BaseQuickAdapter<JsonBean, BaseViewHolder> provincesAdapter = new BaseQuickAdapter<JsonBean, BaseViewHolder>(R.layout.choose_city_pop_list_item) {
                @Override
                protected void convert(BaseViewHolder helper, final JsonBean item) {
                    final int layoutPosition = helper.getLayoutPosition();
                    View convertView = helper.getConvertView();
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Picking a province clears the city and county selections before the
                            // rows are redrawn.
                            provincesClickPosition = layoutPosition;
                            cityClickPosition = -1;
                            countyClickPosition = -1;
                            notifyDataSetChanged();

                            List<JsonBean.CityBean> cityBeans = choosePickerUtil.options1Items.get(provincesClickPosition).getCityList();
                            // A province whose city list is one nameless entry has no cities, so
                            // its own name becomes the filter at once.
                            if (cityBeans.size() == 1 && TextUtils.isEmpty(cityBeans.get(0).getName())) {
                                cityName_TextView.setText(FormatUtil.checkValue(item.getName()));
                                onRefresh();
                                cityPop.dismiss();
                                cityAdapter.replaceData(new ArrayList<JsonBean.CityBean>());
                            } else {
                                cityAdapter.replaceData(cityBeans);
                                city_RecyclerView.scrollToPosition(0);
                            }
                            // The county list is emptied on every province click, because any
                            // earlier city choice no longer applies.
                            countyAdapter.replaceData(new ArrayList<JsonBean.AreaBean>());
                        }
                    });
                    View Indication_View = helper.getView(R.id.Indication_View);
                    TextView name_TextView = helper.getView(R.id.name_TextView);
                    if (layoutPosition == provincesClickPosition) {
                        convertView.setBackgroundColor(Color.parseColor("#F5F5F5"));
                        Indication_View.setVisibility(View.VISIBLE);
                        name_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                    } else {
                        convertView.setBackgroundColor(getResources().getColor(R.color.white));
                        Indication_View.setVisibility(View.INVISIBLE);
                        name_TextView.setTextColor(getResources().getColor(R.color.base_gray_font));
                    }
                    name_TextView.setText(FormatUtil.checkValue(item.getName()));
                }
            };
            provincesAdapter.bindToRecyclerView(provinces_RecyclerView);
            cityAdapter.bindToRecyclerView(city_RecyclerView);
            countyAdapter.bindToRecyclerView(county_RecyclerView);
            // The province list is filled once, when the popup is first built; later openings
            // reuse the same data.
            provincesAdapter.replaceData(choosePickerUtil.options1Items);
            cityPop = new PopupWindow(this);
            cityPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            cityPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            cityPop.setContentView(view);
            // A fully transparent background together with outside-touchable lets a tap outside
            // the popup dismiss it.
            cityPop.setBackgroundDrawable(new ColorDrawable(0x00000000));
            cityPop.setOutsideTouchable(true);
            cityPop.setFocusable(true);
        }
        // The popup drops down below choose_LinearLayout.
        cityPop.showAsDropDown(choose_LinearLayout);
    }

    private BaseQuickAdapter<Shop, BaseViewHolder> adapter;
    /**
     * Selection indices shared by the three popup lists, with -1 meaning nothing selected.
     * Province 0 starts highlighted, but its cities appear only after a click.
     */
    int provincesClickPosition = 0;
    int cityClickPosition = -1;
    int countyClickPosition = -1;
    /**
     * Set only by MSG_LOAD_CITY_SUCCESS and never reset.
     */
    private boolean isLoaded;

    @OnClick({R.id.cityName_LinearLayout, R.id.search_LinearLayout
            , R.id.clear_ImageView})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.cityName_LinearLayout:
                // Before the parse succeeds, the popup would read an unfilled province list, so a
                // toast is shown instead.
                if (isLoaded) {
                    showCityPop();
                } else {
                    Toast.makeText(this, "Please waiting until the data is parsed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.search_LinearLayout:
                // Request code 99 is the one onActivityResult checks for the returned search text.
                TransferSearchActivity.startAction(this, 99);
                break;
            case R.id.clear_ImageView:
                // Clearing the search hides the clear button and reloads from page 1 with an empty
                // title filter.
                search_TextView.setText("");
                clear_ImageView.setVisibility(View.GONE);
                onRefresh();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 99 with non-null data applies the "text" extra, shows the
        // clear button and refreshes.
        if (resultCode == RESULT_OK && requestCode == 99) {
            if (data!=null){
                String text = data.getStringExtra("text");
                search_TextView.setText(text);
                clear_ImageView.setVisibility(View.VISIBLE);
                onRefresh();
            }
        }
    }
}
