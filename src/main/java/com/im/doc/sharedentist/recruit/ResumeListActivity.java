/*
 * Shows a paged, filterable list of resumes with an optional advert carousel header, loaded from a
 * jobs endpoint. The filter bar's labels (keyword title, city, employment type, work years) are
 * the filter state: getData reads them back from the TextViews on every request. Refresh resets
 * paging to page 1 and load-more advances it. The three dropdowns write a new label and then
 * trigger a refresh. The city dropdown needs province/city/area data parsed on a background
 * thread, and the Handler marks that data ready through isLoaded. A Resume posted on EventBus also
 * causes a refresh.
 */
package com.im.doc.sharedentist.recruit;

import android.content.Context;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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
import com.im.doc.sharedentist.app.AppConstant;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.HomeAdv;
import com.im.doc.sharedentist.bean.JobsNum;
import com.im.doc.sharedentist.bean.JsonBean;
import com.im.doc.sharedentist.bean.Recruit;
import com.im.doc.sharedentist.bean.Resume;
import com.im.doc.sharedentist.callback.JsonCallback;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.ChoosePickerUtil;
import com.im.doc.sharedentist.utils.KeyBoardUtils;
import com.im.doc.sharedentist.utils.UrlUtil;
import com.im.doc.sharedentist.view.CycleViewPagerCircular;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen state is spread across fields: the paging counters, the click positions of each dropdown,
 * and the lazily built popups and dialog. The popups and dialog are created on first use and
 * reused afterwards.
 */
public class ResumeListActivity extends BaseActivity {


    @BindView(R.id.top_LinearLayout)
    LinearLayout top_LinearLayout;
    @BindView(R.id.title_TextView)
    TextView title_TextView;
    @BindView(R.id.search_LinearLayout)
    LinearLayout search_LinearLayout;
    @BindView(R.id.publish_ImageView)
    ImageView publish_ImageView;
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    /**
     * List adapter. Its header holds the advert carousel, and its load-more listener drives
     * paging.
     */
    MyAdapter adapter;
    @BindView(R.id.cityName_TextView)
    TextView cityName_TextView;
    @BindView(R.id.type_TextView)
    TextView type_TextView;
    @BindView(R.id.workYear_TextView)
    TextView workYear_TextView;
    @BindView(R.id.choose_LinearLayout)
    LinearLayout choose_LinearLayout;


    /**
     * Labels for the type and work-year dropdowns, copied from string arrays in initView. They
     * must be filled before either popup is first built, because the popup adapters load them at
     * creation.
     */
    ArrayList<String> natureList;
    ArrayList<String> workYearList;

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recruit_list;
    }


    /**
     * Opens the list with a search keyword. The keyword becomes the title text, which getData then
     * sends as the keyword parameter, and the advert header is not requested.
     */
    public static void startAction(Context context, String title) {
        Intent intent = new Intent(context, ResumeListActivity.class);
        intent.putExtra(KEYWORD, title);
        context.startActivity(intent);
    }

    /**
     * Opens the list pre-filtered to a city. The name goes into the city label, which getData
     * sends unless it equals "全国".
     */
    public static void startAction2(Context context, String cityName) {
        Intent intent = new Intent(context, ResumeListActivity.class);
        intent.putExtra(CITYNAME, cityName);
        context.startActivity(intent);
    }

    /**
     * Wires the views and then starts the first load. The adapter must be attached before jobsAdvs
     * and onRefresh run, because both of them touch it.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusBarFull(top_LinearLayout);

        search_LinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ResumeSearchActivity.class);
            }
        });

        // The list adapter is created here rather than at field level. The header, empty view and
        // load-more calls below all use this instance.
        adapter = new MyAdapter();
        recy.setLayoutManager(new LinearLayoutManager(this));
        recy.setAdapter(adapter);

        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(onRefreshListener);

        // Load-more advances curpage before fetching. If that fetch fails, getData's onError steps
        // it back, so the same page is retried next time.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                curpage++;
                getData(false);
            }
        }, recy);

        // Tapping a row first checks the browse permission and silently does nothing if it is
        // refused. Otherwise the Resume is passed as an extra to the details screen.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!BaseUtil.isAllowed(ResumeListActivity.this, AppConstant.RECRUITMENT_BROWSE)) {
                    return;
                }

                Resume resume = (Resume) adapter.getItem(position);
                Intent intent = new Intent(ResumeListActivity.this, ResumeDetailsActivity.class);
                intent.putExtra("Resume", resume);
                startActivity(intent);
            }
        });

        // Message 1 makes the Handler start the background parse of the region data. The city
        // dropdown stays blocked until a message 2 sets isLoaded.
        mHandler.sendEmptyMessage(1);
        EventBus.getDefault().register(this);

        // The string arrays are copied into ArrayLists because the popup adapters take them
        // through replaceData.
        String[] arrays = getResources().getStringArray(R.array.type_search_recruit_resume_array);
        natureList = new ArrayList<>();
        for (int i = 0; i < arrays.length; i++) {
            natureList.add(arrays[i]);
        }
        arrays = getResources().getStringArray(R.array.workYear_search_resume_array);
        workYearList = new ArrayList<>();
        for (int i = 0; i < arrays.length; i++) {
            workYearList.add(arrays[i]);
        }

        // The adverts are fetched only when there is no keyword. A keyword search shows the
        // keyword as the title instead of the carousel.
        String keyword = getIntent().getStringExtra(KEYWORD);
        if (TextUtils.isEmpty(keyword)) {
            jobsAdvs();
        } else {
            title_TextView.setText(keyword);
        }

        // An empty city extra leaves the city label at its layout default.
        String cityName = getIntent().getStringExtra(CITYNAME);
        if (!TextUtils.isEmpty(cityName)) {
            cityName_TextView.setText(cityName);
        }

        publish_ImageView.setImageResource(R.drawable.recruit_btn_manage);
        // The first page is loaded only after all the labels above are set, because getData reads
        // its filters from them.
        onRefresh();
    }

    private boolean isLoaded;//解析数据是否完成
    /**
     * Holds the parsed region tree. Its options1Items list is what the city popup's three lists
     * index into, using the click-position fields.
     */
    ChoosePickerUtil choosePickerUtil = new ChoosePickerUtil();
    /**
     * Runs on the main thread. Case 1 hands a background thread this same Handler, so the parser
     * can post back. Case 2 unblocks the city dropdown and case 3 shows a failure toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 子线程中解析省市区数据
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            choosePickerUtil.initCityDataAll(ResumeListActivity.this, mHandler);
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
     * curpage is 1-based and is reset to 1 on every refresh. pageSize is also the threshold for
     * deciding that no further pages exist.
     */
    int curpage = 1, pageSize = 20;
    /**
     * Set to the first resume's id when page 1 arrives, and cleared on refresh. Nothing in this
     * class reads it.
     */
    int resumeId = 0;

    /**
     * Requests type "1" adverts. The carousel header is built only when FormatUtil.checkListEmpty
     * accepts the returned list; otherwise any existing header is removed. Errors are left to the
     * base callback.
     */
    private void jobsAdvs() {
        OkGo.<LzyResponse<ArrayList<HomeAdv>>>get("http://203.0.113.10:8083/jobs/advs")
                .tag(this)
                .params("type", "1")
                .execute(new JsonCallback<LzyResponse<ArrayList<HomeAdv>>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<ArrayList<HomeAdv>>> response) {
                        LzyResponse<ArrayList<HomeAdv>> resp = response.body();
                        advArrayList = resp.data;
                        // advArrayList is assigned before the check because the carousel click
                        // listener later reads ads from it by index.
                        if (FormatUtil.checkListEmpty(advArrayList)) {

                            initHeaderView(advArrayList);
                        } else {

                            adapter.removeAllHeaderView();
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<ArrayList<HomeAdv>>> response) {
                        super.onError(response);

                    }
                });
    }

    CycleViewPagerCircular mCycleViewPager;
    ArrayList<HomeAdv> advArrayList;
    MAdCycleViewListener mAdCycleViewListener;

    /**
     * Inflates the header, sizes the carousel, feeds it the advert image URLs in list order and
     * replaces any earlier header. Removing the old header first means a repeat call never stacks
     * two carousels.
     */
    private void initHeaderView(ArrayList<HomeAdv> advList) {
        View headView = getLayoutInflater().inflate(R.layout.resume_list_header, null);
        mCycleViewPager = headView.findViewById(R.id.cycle_view);

        // The carousel keeps a 356:100 width-to-height ratio. For example, a 1080px screen minus a
        // 30px margin gives a width of 1050 and a height of 1050*100/356 = 294 (integer division).
        int width = DisplayUtil.getScreenWidth(this) - DisplayUtil.mm2px(this, 30);
        int height = width * 100 / 356;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mCycleViewPager.getLayoutParams();
        lp.width = width;
        lp.height = height;
        mCycleViewPager.setLayoutParams(lp);

        mCycleViewPager.setIndicators(R.drawable.ad_select, R.drawable.ad_unselect);
        mCycleViewPager.setRoun(DisplayUtil.mm2px(mContext, 8));
        mAdCycleViewListener = new MAdCycleViewListener();

        ArrayList<String> lists = new ArrayList<>();
        for (HomeAdv homeAdv : advList) {
            lists.add(homeAdv.picurl);
        }
        // The URL list is built in the same order as advList, so a carousel position maps back to
        // an entry of advArrayList.
        mCycleViewPager.setData(lists, mAdCycleViewListener);

        // Any earlier header is removed before the new one is set, so the list carries at most one
        // carousel.
        adapter.removeAllHeaderView();
        adapter.setHeaderView(headView);
    }

    /**
     * Opens an advert's link when its image is tapped.
     */
    class MAdCycleViewListener implements CycleViewPagerCircular.ImageCycleViewListener {
        public MAdCycleViewListener() {
        }

        @Override
        public void onImageClick(String photoPath, int position, View imageView) {

            // Clicks are handled only while the carousel is cycling. The ad is then read at
            // position - 1, and ads with an empty link do nothing.
            if (mCycleViewPager != null && mCycleViewPager.isCycle()) {

                if (FormatUtil.checkListEmpty(advArrayList)) {
                    HomeAdv homeAdv = advArrayList.get(position - 1);
                    if (!TextUtils.isEmpty(homeAdv.link)) {
                        UrlUtil.skipByLink(ResumeListActivity.this, homeAdv.link);
                    }
                }
            }
        }

    }

    /**
     * Paging restart used by both pull-to-refresh and the private onRefresh. Load-more is switched
     * off until the request finishes, so a page-2 request cannot overlap page 1. Both callbacks in
     * getData switch it back on.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Re-enabled in getData's onSuccess and onError. If this line is removed, a scroll
            // during a refresh could append onto stale data.
            adapter.setEnableLoadMore(false);
            curpage = 1;
            resumeId = 0;
            getData(true);
        }
    };

    /**
     * Used after a filter change. Calling the listener directly does not show the spinner, so the
     * spinner is turned on first. getData's callbacks turn it off again.
     */
    private void onRefresh() {
        swipeLayout.setRefreshing(true);
        onRefreshListener.onRefresh();
    }

    /**
     * Intent extra keys shared by startAction, startAction2 and initView.
     */
    private static String KEYWORD = "keyword";//入参
    private static String CITYNAME = "cityName";//入参

    /**
     * Builds the query from the current labels and fetches page curpage. With refresh set, the
     * list is replaced and scrolled to the top; otherwise the page is appended. A null parameter
     * stands for "no filter" on that field.
     */
    public void getData(final boolean refresh) {
        // An empty title means no keyword. Any other title text, including a layout default, is
        // sent as the search keyword.
        String keyword = title_TextView.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            keyword = null;
        }
        // "全国" is the city label that means no city filter.
        String cityName = cityName_TextView.getText().toString().trim();
        if ("全国".equals(cityName)) {
            cityName = null;
        }
        // Maps the type label to the server code: "全职" becomes 0, "多点执业" becomes 1 and "实习"
        // becomes 2. "性质" and "不限" send no filter. Any other text falls through to "0".
        String type = type_TextView.getText().toString().trim();
        if ("性质".equals(type) || "不限".equals(type)) {
            type = null;
        } else if ("全职".equals(type)) {
            type = "0";
        } else if ("多点执业".equals(type)) {
            type = "1";
        } else if ("实习".equals(type)) {
            type = "2";
        } else {
            type = "0";
        }
        // The work-year label is sent as its raw text unless it is "经验" or "全部", which mean no
        // filter.
        String workYear = workYear_TextView.getText().toString().trim();
        if ("经验".equals(workYear) || "全部".equals(workYear)) {
            workYear = null;
        }

        OkGo.<LzyResponse<ArrayList<Resume>>>get("http://203.0.113.10:8083/jobs/resume/list")
                .tag(this)
                .params("keyword", keyword)//搜索字段
                .params("cityName", cityName)
                .params("type", type)//聘用性质  0：全职；1：多点执业；2：实习；为空表示不限
                .params("workYear", workYear)//经验要求，为空表示全部
                .params("curpage", curpage)
                .params("pageSize", pageSize)
                .execute(new JsonCallback<LzyResponse<ArrayList<Resume>>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<ArrayList<Resume>>> response) {
                        LzyResponse<ArrayList<Resume>> resp = response.body();
                        // A null data list keeps the current rows and only completes the
                        // load-more. Paging stays enabled, so the next scroll asks for the
                        // following page.
                        if (resp.data != null) {
                            if (refresh) {
                                adapter.setNewData(resp.data);
                                recy.scrollToPosition(0);
                            } else {
                                adapter.addData(resp.data);
                            }

                            // Only page 1 can set resumeId or show the empty view. An empty later
                            // page simply ends paging through the size check below.
                            if (curpage == 1) {
                                if (resp.data.size() > 0) {
                                    resumeId = resp.data.get(0).id;
                                } else {
                                    adapter.setEmptyView(R.layout.base_empty_layout);
                                }
                            }

                            // A short page means the last page. For example, with pageSize 20, a
                            // page of 13 rows calls loadMoreEnd, while exactly 20 rows leaves
                            // load-more open even if nothing follows.
                            if (resp.data.size() < pageSize) {
                                adapter.loadMoreEnd(false);
                            } else {
                                adapter.loadMoreComplete();
                            }
                        } else {
                            adapter.loadMoreComplete();
                        }
                        adapter.setEnableLoadMore(true);
                        swipeLayout.setRefreshing(false);
                    }

                    // Only a failed load-more rolls curpage back. A failed refresh leaves it at 1.
                    // Either way the toast shows the exception message, and the spinner and
                    // load-more are reset.
                    @Override
                    public void onError(Response<LzyResponse<ArrayList<Resume>>> response) {
                        super.onError(response);
                        if (!refresh) {
                            curpage--;
                        }
                        adapter.loadMoreFail();
                        ToastUitl.showShort(response.getException().getMessage());
                        adapter.setEnableLoadMore(true);
                        swipeLayout.setRefreshing(false);
                    }
                });

    }

    /**
     * Binds one resume row: the photo, the name, a type badge, the salary, a summary line and the
     * position.
     */
    class MyAdapter extends BaseQuickAdapter<Resume, BaseViewHolder> {
        public MyAdapter() {
            super(R.layout.resume_list_item);
        }

        /**
         * Rows are recycled, so every view touched here is set on every bind. A missing photo
         * falls back to a grey placeholder drawable.
         */
        @Override
        protected void convert(BaseViewHolder helper, Resume item) {
            ImageView userPhoto_ImageView = helper.getView(R.id.userPhoto_ImageView);
            if (TextUtils.isEmpty(item.photo)) {
                userPhoto_ImageView.setImageResource(R.drawable.radius_gray_bg);
            } else {
                ImageLoaderUtils.displayRound(ResumeListActivity.this, userPhoto_ImageView, item.photo);
            }
            helper.setText(R.id.familyName_TextView, FormatUtil.checkValue(item.familyName));

            TextView type_TextView = helper.getView(R.id.type_TextView);
            // Only types 0 and 1 set a text colour and background. Types 2 and any other value set
            // the text alone.
            if (item.type == 0) {
                type_TextView.setText("全职");
                type_TextView.setTextColor(Color.parseColor("#F89204"));
                type_TextView.setBackgroundResource(R.drawable.fillet131);
            } else if (item.type == 1) {
                type_TextView.setText("多点执业");
                type_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                type_TextView.setBackgroundResource(R.drawable.fillet132);
            } else if (item.type == 2) {
                type_TextView.setText("实习");
            } else {
                type_TextView.setText("未知");
            }

            helper.setText(R.id.salary_TextView, FormatUtil.checkValue(item.salary));

            // The work-place string is reduced to its city part. Slashes are removed, then the
            // code keeps what lies after "省" and before "市". For example, "X省/Y市/Z区" gives "Y".
            // With no "省" it starts at index 0, because indexOf returns -1 and adding 1 gives 0.
            String city = null;
            if (!TextUtils.isEmpty(item.workPlace)) {
                city = item.workPlace.replace("/", "");
                try {
                    // If "市" is missing, substring gets an end of -1 and throws. The catch then
                    // keeps the slash-stripped whole string.
                    city = city.substring(city.indexOf("省") + 1, city.indexOf("市"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Long city names are cut to four characters plus "...". For example, a six-character
            // name shows as its first four characters followed by "...".
            if (!TextUtils.isEmpty(city) && city.length() > 4) {
                city = city.substring(0, 4) + "...";
            }
            TextView others_TextView = helper.getView(R.id.others_TextView);
            // The fields are joined with " | ". Null text fields pass through
            // FormatUtil.checkValue; age is an int and is printed directly with "岁".
            others_TextView.setText(FormatUtil.checkValue(city) + " | " + FormatUtil.checkValue(item.workYear) + " | " + FormatUtil.checkValue(item.maxEducation) + " | " + item.age + "岁 | " + FormatUtil.checkValue(item.sex));

            helper.setText(R.id.position_TextView, FormatUtil.checkValue(item.position));
        }
    }

    /**
     * These track the current highlight in each city-popup column. A province starts at 0 and the
     * other two at -1 (none). The values survive between popup openings because the popup is
     * reused.
     */
    int provincesClickPosition = 0, cityClickPosition = -1, countyClickPosition = -1;

    /**
     * Handles the filter-bar and publish buttons. The keyboard is closed first so it does not
     * cover the dropdown.
     */
    @OnClick({R.id.workYear_LinearLayout, R.id.publish_ImageView
            , R.id.type_LinearLayout, R.id.cityName_LinearLayout})
    public void OnClick(View v) {
        KeyBoardUtils.closeKeybord(ResumeListActivity.this, cityName_TextView);
        switch (v.getId()) {
            case R.id.cityName_LinearLayout:
                // The city popup is built from choosePickerUtil's data. Until the parse signals
                // completion, a toast is shown instead, so the popup is never built from partial
                // data.
                if (isLoaded) {

                    showCityPop();
                } else {
                    Toast.makeText(ResumeListActivity.this, "Please waiting until the data is parsed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.publish_ImageView:
                startActivity(PublishRecruitOneActivity.class);
                break;
            case R.id.type_LinearLayout:
                showNaturePop();
                break;
            case R.id.workYear_LinearLayout:
                showWorkYearPop();
                break;
        }
    }

    /**
     * Any Resume event posted on EventBus triggers a full refresh on the main thread. The event's
     * contents are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Resume event) {
        onRefresh();
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Built once by showNoRecruit and reused. jobsNum dismisses it once the counts are non-zero.
     */
    AlertDialog noRecruitDialog;

    /**
     * Asks for the user's first recruit only (page 1, size 1) to learn whether any exist. If one
     * exists, the management screen opens. If none exist or the request fails, the dismissible
     * form of the no-recruit dialog is shown.
     */
    public void getMyRecruitList() {
        OkGo.<LzyResponse<ArrayList<Recruit>>>get("http://203.0.113.10:8083/jobs/recruit/uid")
                .tag(this)
                .params("curpage", 1)
                .params("pageSize", 1)
                .params("uid", AppCache.getInstance().getUser().uid)
                .execute(new JsonCallback<LzyResponse<ArrayList<Recruit>>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<ArrayList<Recruit>>> response) {
                        LzyResponse<ArrayList<Recruit>> resp = response.body();

                        // The management screen opens only when FormatUtil.checkListEmpty accepts
                        // the list; any other result shows the dialog.
                        if (FormatUtil.checkListEmpty(resp.data)) {
                            startActivity(RecruitManagementActivity.class);
                        } else {
                            showNoRecruit(true);
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<ArrayList<Recruit>>> response) {
                        super.onError(response);
                        showNoRecruit(true);
                    }
                });
    }

    /**
     * Fetches the recruit and resume totals. A successful response with a zero sum, a non-zero
     * ret, or a network error shows the closing form of the dialog. A positive sum dismisses any
     * dialog already shown. A successful response with null data does nothing.
     */
    private void jobsNum() {
        OkGo.<LzyResponse<JobsNum>>get("http://203.0.113.10:8083/jobs/num")
                .tag(this)
                .execute(new JsonCallback<LzyResponse<JobsNum>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<JobsNum>> response) {
                        LzyResponse<JobsNum> resp = response.body();

                        if (resp.ret == 0) {
                            JobsNum jobsNum = resp.data;
                            if (jobsNum != null) {
                                // For example, recruitNum 0 plus resumeNum 0 gives 0, which is
                                // below 1, so the dialog is shown. Any positive total dismisses
                                // it.
                                if (jobsNum.recruitNum + jobsNum.resumeNum < 1) {
                                    showNoRecruit(false);
                                } else {
                                    if (noRecruitDialog != null) {
                                        noRecruitDialog.dismiss();
                                    }
                                }
                            }
                        } else {
                            showNoRecruit(false);
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<JobsNum>> response) {
                        super.onError(response);
                        showNoRecruit(false);
                    }
                });
    }

    /**
     * cancale decides what the buttons do. When true, cancel only dismisses and publish dismisses
     * too. When false, cancel also finishes the activity, and publish leaves the dialog up behind
     * the publish screen.
     */
    private void showNoRecruit(boolean cancale) {
        // The dialog and its click listeners are built only on the first call. The listeners
        // capture that call's cancale, so later calls with a different value reuse the first
        // behaviour.
        if (noRecruitDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            noRecruitDialog = builder.create();

            View inflate = getLayoutInflater().inflate(R.layout.no_public_recruit, null);
            inflate.findViewById(R.id.cancale_TextView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    noRecruitDialog.dismiss();
                    // In the closing form, cancelling leaves the screen. setCancelable(false)
                    // stops back or outside touches from dismissing the dialog instead.
                    if (!cancale) {
                        finish();
                    }
                }
            });
            inflate.findViewById(R.id.publish_TextView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PublishRecruitOneActivity.startAction(ResumeListActivity.this, false);
                    // The publish screen is started before any dismiss, so in the closing form the
                    // dialog is still showing when the user comes back.
                    if (cancale) {
                        noRecruitDialog.dismiss();
                    }
                }
            });
            noRecruitDialog.setView(inflate);

            // The window background is made transparent so only the custom layout's shape shows.
            // The width is set to 80% of the display width.
            Window dialogWindow = noRecruitDialog.getWindow();
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8f); // 宽度
            dialogWindow.setAttributes(lp);
        }

        // The isShowing check lets repeated calls from both request paths show the dialog only
        // once.
        if (!noRecruitDialog.isShowing()) {
            noRecruitDialog.show();
        }
    }

    private PopupWindow cityPop;

    /**
     * Builds a three-column province, city and area picker on first use, then reuses it. A click
     * in one column resets the columns to its right. The choice is made at whichever level has no
     * real children. That choice is written to the city label and triggers a refresh.
     */
    private void showCityPop() {

        if (cityPop == null) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.choose_city_pop_view, null);
            inflate.findViewById(R.id.cancale_View).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cityPop.dismiss();
                }
            });
            RecyclerView provinces_RecyclerView = (RecyclerView) inflate.findViewById(R.id.provinces_RecyclerView);
            RecyclerView city_RecyclerView = (RecyclerView) inflate.findViewById(R.id.city_RecyclerView);
            RecyclerView county_RecyclerView = (RecyclerView) inflate.findViewById(R.id.county_RecyclerView);
            provinces_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
            city_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
            county_RecyclerView.setLayoutManager(new LinearLayoutManager(this));

            // Area column. Each row's click captures its bind-time position. The click highlights
            // that row, writes the area name to the city label, refreshes and closes the popup.
            BaseQuickAdapter<JsonBean.AreaBean, BaseViewHolder> countyAdapter = new BaseQuickAdapter<JsonBean.AreaBean, BaseViewHolder>(R.layout.choose_city_pop_list_item) {
                @Override
                protected void convert(BaseViewHolder helper, JsonBean.AreaBean item) {
                    // The position is read at bind time and captured by the listener. The listener
                    // therefore uses the position the row had when it was last bound.
                    int layoutPosition = helper.getLayoutPosition();
                    View convertView = helper.getConvertView();
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            countyClickPosition = layoutPosition;
                            notifyDataSetChanged();
                            String area = item.getName();
                            // A leading "全" is dropped only for the first row. For example, a
                            // first row named "全X" sets the label to "X".
                            if (layoutPosition == 0 && area.startsWith("全")) {
                                area = area.substring(1);
                            }
                            cityName_TextView.setText(FormatUtil.checkValue(area));
                            cityName_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                            onRefresh();
                            cityPop.dismiss();
                        }
                    });
                    convertView.setBackgroundColor(Color.parseColor("#F5F5F5"));
                    View Indication_View = helper.getView(R.id.Indication_View);
                    Indication_View.setVisibility(View.INVISIBLE);
                    TextView name_TextView = helper.getView(R.id.name_TextView);
                    // Only the row matching countyClickPosition is shown in the accent colour.
                    // notifyDataSetChanged in the click rebinds all rows so the old highlight
                    // clears.
                    if (helper.getLayoutPosition() == countyClickPosition) {
                        name_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                    } else {
                        name_TextView.setTextColor(getResources().getColor(R.color.base_gray_font));
                    }
                    name_TextView.setText(FormatUtil.checkValue(item.getName()));
                }
            };
            // City column. A click resets the area choice and looks up that city's areas through
            // the shared province and city positions.
            BaseQuickAdapter<JsonBean.CityBean, BaseViewHolder> cityAdapter = new BaseQuickAdapter<JsonBean.CityBean, BaseViewHolder>(R.layout.choose_city_pop_list_item) {
                @Override
                protected void convert(BaseViewHolder helper, JsonBean.CityBean item) {
                    int layoutPosition = helper.getLayoutPosition();
                    View convertView = helper.getConvertView();
                    convertView.setBackgroundColor(Color.parseColor("#F5F5F5"));
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cityClickPosition = layoutPosition;
                            countyClickPosition = -1;
                            notifyDataSetChanged();
                            // This indexes options1Items with provincesClickPosition. The province
                            // column must therefore have been clicked, or still be at its initial
                            // 0, for this to match the visible city list.
                            List<JsonBean.AreaBean> area = choosePickerUtil.options1Items.get(provincesClickPosition).getCityList().get(cityClickPosition).getArea();
                            // A single area with an empty name means the city has no areas. The
                            // city itself then becomes the filter, with a leading "全" stripped on
                            // the first row as in the area column.
                            if (area.size() == 1 && TextUtils.isEmpty(area.get(0).getName())) {
                                String areaName = item.getName();
                                if (layoutPosition == 0 && areaName.startsWith("全")) {
                                    areaName = areaName.substring(1);
                                }

                                cityName_TextView.setText(areaName);
                                cityName_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                                onRefresh();
                                cityPop.dismiss();
                                // The area column is emptied so no areas of a previous city stay
                                // visible behind the chosen city.
                                countyAdapter.replaceData(new ArrayList<>());
                            } else {
                                countyAdapter.replaceData(area);
                                county_RecyclerView.scrollToPosition(0);
                            }
                        }
                    });
                    View Indication_View = helper.getView(R.id.Indication_View);
                    Indication_View.setVisibility(View.INVISIBLE);
                    TextView name_TextView = helper.getView(R.id.name_TextView);
                    if (layoutPosition == cityClickPosition) {
                        name_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                    } else {
                        name_TextView.setTextColor(getResources().getColor(R.color.base_gray_font));
                    }
                    name_TextView.setText(FormatUtil.checkValue(item.getName()));
                }
            };

            // Province column. It is the only column that shows the side indicator and a different
            // background on the selected row.
            BaseQuickAdapter<JsonBean, BaseViewHolder> provincesAdapter = new BaseQuickAdapter<JsonBean, BaseViewHolder>(R.layout.choose_city_pop_list_item) {
                @Override
                protected void convert(BaseViewHolder helper, JsonBean item) {
                    int layoutPosition = helper.getLayoutPosition();
                    View convertView = helper.getConvertView();
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Choosing a province clears both lower selections before their lists
                            // are reloaded. Without this, stale positions would highlight rows in
                            // the new lists.
                            provincesClickPosition = layoutPosition;
                            cityClickPosition = -1;
                            countyClickPosition = -1;
                            notifyDataSetChanged();
                            List<JsonBean.CityBean> cityList = choosePickerUtil.options1Items.get(provincesClickPosition).getCityList();
                            // The same empty-child rule as the city column: a province whose only
                            // city has an empty name is chosen directly, and the city column is
                            // emptied.
                            if (cityList.size() == 1 && TextUtils.isEmpty(cityList.get(0).getName())) {
                                cityName_TextView.setText(FormatUtil.checkValue(item.getName()));
                                cityName_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                                onRefresh();
                                cityPop.dismiss();
                                cityAdapter.replaceData(new ArrayList<>());
                            } else {
                                cityAdapter.replaceData(cityList);
                                city_RecyclerView.scrollToPosition(0);
                            }
                            // The area column is cleared on every province click, whether or not
                            // the province is chosen directly.
                            countyAdapter.replaceData(new ArrayList<>());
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
            // Each adapter is bound to its own RecyclerView. The click handlers above call the
            // city and area adapters' replaceData on these bound instances.
            provincesAdapter.bindToRecyclerView(provinces_RecyclerView);
            cityAdapter.bindToRecyclerView(city_RecyclerView);
            countyAdapter.bindToRecyclerView(county_RecyclerView);
            // Only the province column starts filled. The city and area columns stay empty until a
            // row to their left is clicked.
            provincesAdapter.replaceData(choosePickerUtil.options1Items);

            // The transparent background together with outside-touchable and focusable lets a tap
            // outside or the back key dismiss the popup.
            cityPop = new PopupWindow(this);
            cityPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            cityPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            cityPop.setContentView(inflate);
            cityPop.setBackgroundDrawable(new ColorDrawable(0x00000000));
            cityPop.setOutsideTouchable(true);
            cityPop.setFocusable(true);
        }
        // Every call shows the same cached popup, so the column contents and highlights from the
        // last visit are kept.
        cityPop.showAsDropDown(choose_LinearLayout);
    }

    /**
     * natureClickPosition starts at 0, so the first type entry is highlighted before any choice is
     * made.
     */
    private PopupWindow naturePop;
    int natureClickPosition;

    /**
     * Type dropdown. A click stores the position, writes the label into type_TextView and
     * refreshes. getData then turns that label into the type code.
     */
    private void showNaturePop() {

        if (naturePop == null) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.choose_title_pop_view, null);
            inflate.findViewById(R.id.cancale_View).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    naturePop.dismiss();
                }
            });
            RecyclerView title_RecyclerView = (RecyclerView) inflate.findViewById(R.id.title_RecyclerView);
            // This local adapter shadows the activity's list adapter field within this method.
            // Code here that names adapter refers to the popup list.
            BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.choose_title_pop_list_item) {
                @Override
                protected void convert(BaseViewHolder helper, String item) {
                    int layoutPosition = helper.getLayoutPosition();
                    helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The popup is dismissed before the refresh starts, so the list
                            // spinner is visible straight away.
                            natureClickPosition = layoutPosition;
                            notifyDataSetChanged();
                            naturePop.dismiss();
                            type_TextView.setText(FormatUtil.checkValue(item));
                            type_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                            onRefresh();
                        }
                    });
                    TextView title_TextView = helper.getView(R.id.title_TextView);
                    title_TextView.setText(FormatUtil.checkValue(item));
                    if (layoutPosition == natureClickPosition) {
                        title_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                    } else {
                        title_TextView.setTextColor(getResources().getColor(R.color.base_gray_font));
                    }
                }
            };
            title_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter.bindToRecyclerView(title_RecyclerView);
            adapter.replaceData(natureList);

            naturePop = new PopupWindow(this);
            naturePop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            naturePop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            naturePop.setContentView(inflate);
            naturePop.setBackgroundDrawable(new ColorDrawable(0x00000000));
            naturePop.setOutsideTouchable(true);
            naturePop.setFocusable(true);
        }

        naturePop.showAsDropDown(choose_LinearLayout);
    }

    /**
     * workYearClickPosition starts at 0, so the first work-year entry is highlighted until a
     * choice is made.
     */
    private PopupWindow workYearPop;
    int workYearClickPosition;

    /**
     * Work-year dropdown. It mirrors showNaturePop but writes workYear_TextView. getData sends
     * that label as raw text unless it is "经验" or "全部".
     */
    private void showWorkYearPop() {

        if (workYearPop == null) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.choose_title_pop_view, null);
            inflate.findViewById(R.id.cancale_View).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    workYearPop.dismiss();
                }
            });
            RecyclerView title_RecyclerView = (RecyclerView) inflate.findViewById(R.id.title_RecyclerView);
            // The local adapter shadows the list adapter field here as well. It is loaded from
            // workYearList, which must already be filled by initView.
            BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.choose_title_pop_list_item) {
                @Override
                protected void convert(BaseViewHolder helper, String item) {
                    int layoutPosition = helper.getLayoutPosition();
                    helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The stored position drives the highlight on the next bind. The
                            // refresh reads the new label from workYear_TextView.
                            workYearClickPosition = layoutPosition;
                            notifyDataSetChanged();
                            workYearPop.dismiss();
                            workYear_TextView.setText(FormatUtil.checkValue(item));
                            workYear_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                            onRefresh();
                        }
                    });
                    TextView title_TextView = helper.getView(R.id.title_TextView);
                    title_TextView.setText(FormatUtil.checkValue(item));
                    if (layoutPosition == workYearClickPosition) {
                        title_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                    } else {
                        title_TextView.setTextColor(getResources().getColor(R.color.base_gray_font));
                    }
                }
            };
            title_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter.bindToRecyclerView(title_RecyclerView);
            adapter.replaceData(workYearList);

            workYearPop = new PopupWindow(this);
            workYearPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            workYearPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            workYearPop.setContentView(inflate);
            workYearPop.setBackgroundDrawable(new ColorDrawable(0x00000000));
            workYearPop.setOutsideTouchable(true);
            workYearPop.setFocusable(true);
        }
        // The popup anchors below the filter bar, the same as the other two dropdowns.
        workYearPop.showAsDropDown(choose_LinearLayout);
    }

}
