/*
 * Shows a paged, filterable list of resumes with a banner of ads above it. initView wires the
 * adapter, pull-to-refresh and filter lists, registers for EventBus, then loads the ads and starts
 * a refresh. Every refresh or filter change resets paging and calls getData. getData builds its
 * query from the labels currently shown in the filter TextViews, and load-more advances curpage. A
 * Handler loads city data on a background thread and sets isLoaded, so the area picker opens only
 * after that data is ready.
 */
package com.im.doc.sharedentist.recruit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.utils.ColorUtils;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.app.AppConstant;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.HomeAdv;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Resume;
import com.im.doc.sharedentist.callback.JsonCallback;
import com.im.doc.sharedentist.fragment.BaseFragment;
import com.im.doc.sharedentist.recruit.adapter.ResumeListAdapter;
import com.im.doc.sharedentist.recruit.utils.ChooseUtil;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.ChoosePickerUtil;
import com.im.doc.sharedentist.utils.UrlUtil;
import com.im.doc.sharedentist.view.CycleViewPagerCircular;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ResumeListFragment extends BaseFragment {
    @BindView(R.id.ll_TopTitle)
    LinearLayout llTopTitle;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.ll_condition)
    LinearLayout llCondition;
    @BindView(R.id.tv_latest)
    TextView tvLatest;
    @BindView(R.id.tv_recommend)
    TextView tvRecommend;
    @BindView(R.id.type_TextView)
    TextView type_TextView;
    @BindView(R.id.workYear_TextView)
    TextView workYear_TextView;
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    private ResumeListAdapter adapter;

    /**
     * One-based page number sent to the server: load-more increments it, a refresh resets it to 1,
     * and a failed load-more rolls it back.
     */
    int curpage = 1;
    /**
     * Besides sizing each request, this is the threshold for the end of the list: a page shorter
     * than it stops load-more. The Resume event handler sets it to 10, and it stays 10 for later
     * requests.
     */
    int pageSize = 20;
    /**
     * Holds the id of the first resume on the first page after a successful fetch; it is reset to
     * 0 before each refresh.
     */
    int resumeId = 0;
    /**
     * Set only by Handler message 2; until then, taps on the area selector do nothing.
     */
    private boolean isLoaded;
    /**
     * Created lazily by getChooseUtil and set to null when switching to recommended mode, so the
     * next picker gets a fresh instance.
     */
    ChooseUtil chooseUtil;
    /**
     * "1" in recommended mode and null in latest mode; it is sent as the "recommended" query
     * parameter.
     */
    String recomended;
    String keyword;
    String cityName;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_resume_list;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Pads the title bar by the cached safe-area height so it sits below the system inset.
        DisplayUtil.setTopPaddingAndHeight(llTopTitle, AppCache.getInstance().getSafeAreaHeight());
        // Starts city loading before the list is built; the outcome comes back to mHandler as
        // message 2 or 3.
        mHandler.sendEmptyMessage(1);
        adapter = new ResumeListAdapter(getActivity());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicks are ignored unless the browse permission check passes.
                if (!BaseUtil.isAllowed(getActivity(), AppConstant.RECRUITMENT_BROWSE)) {
                    return;
                }
                Resume resume = (Resume) adapter.getItem(position);
                Intent intent = new Intent(getActivity(), ResumeDetailsActivity.class);
                intent.putExtra("Resume", resume);
                startActivity(intent);
            }
        });

        // Bound to recy; the page is advanced before the fetch, and onError undoes the increment
        // if the fetch fails.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                curpage++;
                getData(false);
            }
        }, recy);

        recy.setLayoutManager(new LinearLayoutManager(parentActivity));
        recy.setAdapter(adapter);
        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        // The same listener object is called by onRefresh(), so a swipe and a programmatic refresh
        // share one reset path.
        swipeLayout.setOnRefreshListener(onRefreshListener);

        //性质
        String[] natureArray = getResources().getStringArray(R.array.type_search_recruit_resume_array);
        // Copies the string array into a list for showNaturePop; it is built here so it exists
        // before any filter tap.
        natureList = new ArrayList<>();
        for (int i = 0; i < natureArray.length; i++) {
            natureList.add(natureArray[i]);
        }

        //工龄
        String[] workYearArray = getResources().getStringArray(R.array.workYear_search_resume_array);
        workYearList = new ArrayList<>();
        for (int i = 0; i < workYearArray.length; i++) {
            workYearList.add(workYearArray[i]);
        }

        // Paired with the unregister in onDestroy; while registered, a posted Resume event reloads
        // the list.
        EventBus.getDefault().register(this);

        //首先请求广告位图片的数据
        jobsAdvs();

        // 然后刷新招聘简历数据
        onRefresh();
    }

    /**
     * 触发下拉刷新
     */
    private void onRefresh() {
        // Calling the listener directly does not show the spinner, so it is turned on here; both
        // getData callbacks turn it off.
        swipeLayout.setRefreshing(true);
        onRefreshListener.onRefresh();
    }


    /**
     * Builds the banner header from the ad list and replaces any header already on the adapter.
     */
    private void initHeaderView(ArrayList<HomeAdv> data) {
        View headerView = getLayoutInflater().inflate(R.layout.resume_list_header, null);
        CycleViewPagerCircular mCycleViewPager = headerView.findViewById(R.id.cycle_view);

        //设置图片大小
        int width = DisplayUtil.getScreenWidth(parentActivity) - DisplayUtil.mm2px(parentActivity, 30);
        // Keeps a 356:100 aspect ratio with integer division; for example, a width of 990 px gives
        // 99000 / 356 = 278 px height.
        int height = width * 100 / 356;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mCycleViewPager.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        mCycleViewPager.setLayoutParams(layoutParams);
        mCycleViewPager.setIndicators(R.drawable.ad_select, R.drawable.ad_unselect);
        mCycleViewPager.setRoun(DisplayUtil.mm2px(parentActivity, 4f));
        ArrayList<String> mData = new ArrayList<>();
        // Only picurl is taken, in the same order as data, so a click position can be mapped back
        // to its HomeAdv.
        for (HomeAdv homeAdv : data) {
            mData.add(homeAdv.picurl);
        }
        mCycleViewPager.setData(mData, new CycleViewPagerCircular.ImageCycleViewListener() {
            @Override
            public void onImageClick(String url, int position, View imageView) {
                // The listener reads data at position - 1, so positions arrive offset by one from
                // the list index; the link is followed only when non-empty.
                if (mCycleViewPager != null && mCycleViewPager.isCycle() && FormatUtil.checkListEmpty(data)) {
                    HomeAdv homeAdv = data.get(position - 1);
                    if (!TextUtils.isEmpty(homeAdv.link)) {
                        UrlUtil.skipByLink(parentActivity, homeAdv.link);
                    }
                }
            }
        });
        // Removing first keeps repeated ad loads from stacking several headers.
        adapter.removeAllHeaderView();
        adapter.setHeaderView(headerView);

    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Load-more is disabled while page 1 reloads so the two requests cannot interleave;
            // both callbacks re-enable it.
            adapter.setEnableLoadMore(false);
            curpage = 1;
            resumeId = 0;
            getData(true);
        }
    };


    public void getData(final boolean isRefresh) {
        // Filters are taken from the visible labels, not stored state; the label 全国 means no city
        // filter and is sent as an empty string.
        cityName = tvArea.getText().toString().trim();
        if ("全国".equals(cityName)) {
            cityName = "";
        }

        // 性质/不限:不传, 多点执业:1, 实习:2, 全职及其他:0
        String typeStr = type_TextView.getText().toString().trim();
        // Placeholder or unrestricted labels send no type. 全职 sends "0", 多点执业 "1" and 实习 "2", and
        // any other label keeps the default "0".
        String type = "0";
        if ("性质".equals(typeStr) || "不限".equals(typeStr)) {
            type = null;
        } else if ("全职".equals(typeStr)) {
            type = "0";
        } else if ("多点执业".equals(typeStr)) {
            type = "1";
        } else if ("实习".equals(typeStr)) {
            type = "2";
        }

        // 经验/全部:不传
        String workYear = workYear_TextView.getText().toString().trim();
        // The work-year label is sent as it is shown, unless it is the placeholder 经验 or 全部.
        if ("经验".equals(workYear) || "全部".equals(workYear)) {
            workYear = null;
        }

        // Tagging with this groups the request under the fragment, so it can be handled together
        // with the fragment's other requests.
        OkGo.<LzyResponse<ArrayList<Resume>>>get("http://203.0.113.1:8083/jobs/resume/list")
                .tag(this)
                .params("keyword", keyword)
                .params("cityName", cityName)
                .params("recommended", recomended)
                .params("type", type)
                .params("workYear", workYear)
                .params("curpage", curpage)
                .params("pageSize", pageSize)
                .execute(new JsonCallback<LzyResponse<ArrayList<Resume>>>() {

                    @Override
                    public void onSuccess(Response<LzyResponse<ArrayList<Resume>>> response) {
                        LzyResponse<ArrayList<Resume>> body = response.body();
                        // When data is null, the list is left unchanged and only the load-more
                        // state is completed.
                        if (body.data != null) {
                            // A refresh replaces the list; load-more appends to it.
                            if (isRefresh) {
                                adapter.setNewData(body.data);
                            } else {
                                adapter.addData(body.data);
                            }
                            // Only the first page records the newest id in AppCache, or shows the
                            // empty layout when nothing came back.
                            if (curpage == 1) {
                                if (body.data.size() > 0) {
                                    resumeId = body.data.get(0).id;
                                    AppCache.getInstance().setResumeLastId(resumeId);
                                } else {
                                    adapter.setEmptyView(R.layout.base_empty_layout);
                                }
                            }

                            // With pageSize 20, a page of 13 ends load-more, while a full page of
                            // 20 leaves room to request another.
                            if (body.data.size() < pageSize) {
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

                    @Override
                    public void onError(Response<LzyResponse<ArrayList<Resume>>> response) {
                        super.onError(response);
                        // Rolls the page back so a retry asks for the same page again; a refresh
                        // leaves curpage at 1.
                        if (!isRefresh && curpage > 1) {
                            curpage--;
                        }
                        adapter.loadMoreFail();
                        ToastUitl.showShort("下载失败：" + response.message());
                        adapter.setEnableLoadMore(true);
                        swipeLayout.setRefreshing(false);
                    }
                });
    }


    /**
     * Fetches type "1" banner ads. A non-empty list builds the header and an empty one removes it;
     * on error the current header is kept.
     */
    private void jobsAdvs() {
        OkGo.<LzyResponse<ArrayList<HomeAdv>>>get("http://203.0.113.1:8083/jobs/advs")
                .tag(this)
                .params("type", "1")
                .execute(new JsonCallback<LzyResponse<ArrayList<HomeAdv>>>() {

                    @Override
                    public void onSuccess(Response<LzyResponse<ArrayList<HomeAdv>>> response) {
                        LzyResponse<ArrayList<HomeAdv>> body = response.body();
                        ArrayList<HomeAdv> data = body.data;
                        if (FormatUtil.checkListEmpty(data)) {
                            initHeaderView(data);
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


    //#############################################  选择地址 #####################################
    ChoosePickerUtil choosePickerUtil = new ChoosePickerUtil();
    /**
     * Message 1 spawns a thread that loads city data through choosePickerUtil, which reports back
     * on this same handler. Message 2 marks the data as loaded, and message 3 shows a
     * parse-failure toast.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            choosePickerUtil.initCityDataAll(getActivity(), mHandler);
                        }
                    }).start();
                    break;
                case 2:
                    isLoaded = true;
                    break;
                case 3:
                    ToastUitl.showShort("Parse Failed");
                    break;
                default:
                    break;
            }
        }
    };

    //#############################################筛选条件 ###############################

    private ChooseUtil getChooseUtil() {
        // Lazily creates the picker helper; it is recreated after a switch to recommended mode.
        if (chooseUtil == null) {
            chooseUtil = new ChooseUtil();
        }
        return chooseUtil;
    }

    ArrayList<String> natureList;
    ArrayList<String> workYearList;

    /**
     * One handler dispatches all filter-bar, menu and search taps by view id.
     */
    @OnClick({R.id.tv_latest, R.id.tv_recommend, R.id.ll_area, R.id.type_TextView, R.id.workYear_TextView, R.id.iv_right, R.id.ll_search})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_latest:
                // Highlights the latest tab in blue, 15 mm and bold, and dims the recommended tab
                // to grey, 13 mm and normal, before clearing recomended and reloading.
                tvLatest.setTextColor(ColorUtils.getColor(R.color.blue));
                tvLatest.setTextSize(TypedValue.COMPLEX_UNIT_MM, 15);
                tvLatest.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                tvRecommend.setTextColor(ColorUtils.string2Int("#444444"));
                tvRecommend.setTextSize(TypedValue.COMPLEX_UNIT_MM, 13);
                tvRecommend.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                recomended = null;
                onRefresh();
                break;
            case R.id.tv_recommend:
                tvRecommend.setTextColor(ColorUtils.getColor(R.color.blue));
                tvRecommend.setTextSize(TypedValue.COMPLEX_UNIT_MM, 15);
                tvRecommend.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                tvLatest.setTextColor(ColorUtils.string2Int("#444444"));
                tvLatest.setTextSize(TypedValue.COMPLEX_UNIT_MM, 13);
                tvLatest.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                // Recommended mode forces the nationwide label and drops chooseUtil, so a later
                // area pick starts from fresh picker state.
                recomended = "1";
                //点击推荐是，地址栏显示全国
                tvArea.setText("全国");
                chooseUtil = null;
                onRefresh();
                break;
            case R.id.ll_area:
                // Area selection is blocked in recommended mode, and a toast names the tab.
                if ("1".equals(recomended)) {
                    ToastUitl.showShort(tvRecommend.getText().toString().trim() + "下不允许选择地区");
                    return;
                }
                // Until the background city load posts message 2, this tap does nothing.
                if (isLoaded) {

                    // The picker is handed tvArea, the same label getData reads, so the callback
                    // only needs to trigger a refresh.
                    getChooseUtil().chooseCity(parentActivity, tvArea, choosePickerUtil.options1Items, new Listener<Integer, String>() {
                        @Override
                        public void onCallBack(Integer integer, String s) {
                            onRefresh();
                        }
                    });
                }
                break;
            case R.id.type_TextView:
                // Same pattern: the pop-up gets the label view that getData parses, and its
                // callback reloads the first page.
                getChooseUtil().showNaturePop(parentActivity, type_TextView, natureList, new Listener<Integer, String>() {
                    @Override
                    public void onCallBack(Integer integer, String s) {
                        onRefresh();
                    }
                });
                break;
            case R.id.workYear_TextView:
                getChooseUtil().showWorkYearPop(parentActivity, workYear_TextView, workYearList, new Listener<Integer, String>() {
                    @Override
                    public void onCallBack(Integer integer, String s) {
                        onRefresh();
                    }
                });

                break;
            case R.id.iv_right:
                showMore();
                break;
            case R.id.ll_search:
                startActivity(ResumeSearchActivity.class);
                break;
        }
    }

    /**
     * Opens a drop-down menu anchored to the right icon with entries for publishing, managing and
     * switching roles.
     */
    private void showMore() {
        @SuppressLint("InflateParams")
        final PopupWindow popupWindow = new PopupWindow(parentActivity);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        View view = LayoutInflater.from(parentActivity).inflate(R.layout.resume_add_more, null);

        //发布招聘
        view.findViewById(R.id.tv_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(PublishRecruitOneActivity.class);
                popupWindow.dismiss();
            }
        });

        //招聘管理
        view.findViewById(R.id.tv_manager).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(RecruitManagementActivity.class);
                popupWindow.dismiss();
            }
        });

        //切换身份
        view.findViewById(R.id.tv_switch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before swapping fragments; the cast requires the parent fragment to be
                // a JobFragment.
                popupWindow.dismiss();
                ((JobFragment) getParentFragment()).setFragment(new JobChooseFragment());
            }
        });
        popupWindow.setContentView(view);
        // A transparent background with outside touch and focus enabled lets a tap outside the
        // menu or the back key close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Shifts the menu up by 18 mm so it overlaps the anchor icon.
        popupWindow.showAsDropDown(this.ivRight, 0, -DisplayUtil.mm2px(parentActivity, 18));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in initView so events stop arriving after destruction.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any posted Resume reloads the first page with a page size of 10, skipping the spinner and
     * load-more reset that onRefresh performs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Resume resume) {
        curpage = 1;
        pageSize = 10;
        resumeId = 0;
        getData(true);
    }
}
