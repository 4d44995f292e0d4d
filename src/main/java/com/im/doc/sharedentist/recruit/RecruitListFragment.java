/*
 * Shows a paged, pull-to-refresh list of recruitment posts with an optional advert carousel
 * header, filtered by the type, work-year, area and recommended/latest controls. Every filter
 * change and refresh goes through OnRefreshListener, which resets paging and calls getData;
 * getData reads the current filter labels off the TextViews, turns them into query parameters, and
 * either replaces or appends the adapter's data. City options load on a background thread started
 * from initView, and the area picker stays closed until the Handler receives what 2. The top-right
 * menu looks up the user's own resume or swaps the parent JobFragment's child. EventBus
 * registration and requests tagged with this fragment begin in initView and are released in
 * onDestroy.
 */
package com.im.doc.sharedentist.recruit;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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
import com.im.doc.sharedentist.bean.Recruit;
import com.im.doc.sharedentist.bean.Resume;
import com.im.doc.sharedentist.callback.DialogCallback;
import com.im.doc.sharedentist.callback.JsonCallback;
import com.im.doc.sharedentist.fragment.BaseFragment;
import com.im.doc.sharedentist.recruit.adapter.RecruitListAdapter;
import com.im.doc.sharedentist.recruit.utils.ChooseUtil;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.ChoosePickerUtil;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.im.doc.sharedentist.utils.UrlUtil;
import com.im.doc.sharedentist.view.CycleViewPagerCircular;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 招聘列表
 */
public class RecruitListFragment extends BaseFragment {

    @BindView(R.id.iv_right)
    ImageView ivRight;
    /**
     * Created in initView and used by the paging callbacks, the advert header code and the refresh
     * listener.
     */
    private BaseQuickAdapter adapter;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.type_TextView)
    TextView type_TextView;
    @BindView(R.id.workYear_TextView)
    TextView workYear_TextView;
    @BindView(R.id.ll_TopTitle)
    LinearLayout llTopTitle;
    @BindView(R.id.tv_recommend)
    TextView tvRecommend;
    @BindView(R.id.tv_latest)
    TextView tvLatest;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.ll_condition)
    LinearLayout llCondition;
    /**
     * 1-based page number sent to the server. It is incremented before a load-more request and set
     * back to 1 by every refresh.
     */
    int curpage = 1;
    /**
     * A page with fewer items than this is treated as the last page.
     */
    int pageSize = 10;
    /**
     * Id of the first post on page 1 of the latest result. It is 0 after a refresh resets it and
     * stays 0 until a non-empty first page arrives.
     */
    int recruitId = 0;
    ArrayList<String> natureList;
    ArrayList<String> workYearList;
    String keyword;
    /**
     * recomended is "1" while the recommended tab is chosen and null for latest. It is sent as the
     * recommended parameter and also blocks the area picker.
     */
    String cityName, recomended;
    /**
     * Built lazily by getChooseUtil. It is cleared when switching to the recommended tab, so the
     * next picker starts from a new instance.
     */
    ChooseUtil chooseUtil;
    /**
     * Kept so the carousel click listener can map a clicked page back to its advert.
     */
    ArrayList<HomeAdv> advArrayList;
    /**
     * Built on the first showNoResume call and reused after that.
     */
    AlertDialog noResumeDialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recruit_list;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Pads and sizes the title bar by the cached safe-area height.
        DisplayUtil.setTopPaddingAndHeight(llTopTitle, AppCache.getInstance().getSafeAreaHeight());
        // Starts loading city data. The area click does nothing until the handler has set
        // isLoaded.
        mHandler.sendEmptyMessage(1);
        adapter = new RecruitListAdapter(parentActivity);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Stops here without opening details when BaseUtil denies the browse permission.
                if (!BaseUtil.isAllowed(getActivity(), AppConstant.RECRUITMENT_BROWSE)) {
                    return;
                }
                Recruit item = (Recruit) adapter.getItem(position);
                Intent intent = new Intent(getActivity(), RecruitDetailsActivity.class);
                intent.putExtra("Recruit", item);
                startActivity(intent);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request. getData's error path steps it back, so
                // a retry asks for the same page.
                curpage++;
                getData(false);
            }
        }, recy);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recy.setLayoutManager(layoutManager);
        recy.setAdapter(adapter);
        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        // This must be assigned before the onRefresh() call at the end of this method, which
        // invokes it directly.
        onRefreshListener = new OnRefreshListener();
        swipeLayout.setOnRefreshListener(onRefreshListener);
        // Paired with the unregister in onDestroy. While registered, posted Recruit events reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
        // The picker option lists are copied from string-array resources into the ArrayLists that
        // ChooseUtil receives.
        String[] types = getResources().getStringArray(R.array.type_search_recruit_resume_array);
        natureList = new ArrayList<>();
        for (int i = 0; i < types.length; i++) {
            natureList.add(types[i]);
        }
        String[] workyear = getResources().getStringArray(R.array.workYear_search_recruit_array);
        workYearList = new ArrayList<>();
        for (int i = 0; i < workyear.length; i++) {
            workYearList.add(workyear[i]);
        }
        // The advert request runs independently of the first list request, so the header may
        // appear before or after the items.
        jobsAdvs();
        onRefresh();
    }

    /**
     * Shows the spinner and then runs the same path as a pull gesture. setRefreshing(true) alone
     * would not call the listener.
     */
    private void onRefresh() {
        swipeLayout.setRefreshing(true);
        onRefreshListener.onRefresh();
    }

    /**
     * Runs on the thread that creates the fragment. what 1 loads all city data on a new thread and
     * passes this handler to ChoosePickerUtil. what 2 sets isLoaded, and what 3 shows a
     * parse-failure toast.
     */
    private Handler mHandler = new Handler() {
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
            }
        }
    };
    /**
     * False until the handler gets what 2. The area click reads it.
     */
    private boolean isLoaded;
    /**
     * Its options1Items is the option list given to the area picker once loading is done.
     */
    ChoosePickerUtil choosePickerUtil = new ChoosePickerUtil();

    /**
     * Fetches type "2" adverts. When FormatUtil.checkListEmpty accepts the returned list it builds
     * the carousel header; otherwise any existing header is removed.
     */
    private void jobsAdvs() {
        OkGo.<LzyResponse<ArrayList<HomeAdv>>>get("http://203.0.113.1:8083/jobs/advs").tag(this)
                .params("type", "2")
                .execute(new JsonCallback<LzyResponse<ArrayList<HomeAdv>>>() {

                    @Override
                    public void onSuccess(Response<LzyResponse<ArrayList<HomeAdv>>> response) {
                        LzyResponse<ArrayList<HomeAdv>> body = response.body();
                        advArrayList = body.data;
                        if (FormatUtil.checkListEmpty(advArrayList)) {
                            initHeaderView(advArrayList);
                        } else {
                            adapter.removeAllHeaderView();
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<ArrayList<HomeAdv>>> response) {
                        // Errors get only JsonCallback's default handling, so any existing header
                        // stays as it is.
                        super.onError(response);
                    }
                });
    }

    private void initHeaderView(ArrayList<HomeAdv> list) {
        @SuppressLint("InflateParams") View headerView = getLayoutInflater().inflate(R.layout.resume_list_header, null);
        CycleViewPagerCircular cycleViewPager = headerView.findViewById(R.id.cycle_view);
        // Width is the screen width minus 30mm converted to px. Height keeps a 100:356 ratio with
        // integer truncation; for example a width of 712 px gives 712*100/356 = 200 px.
        int screenWidth = DisplayUtil.getScreenWidth(parentActivity) - DisplayUtil.mm2px(parentActivity, 30);
        int height = screenWidth * 100 / 356;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cycleViewPager.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = height;
        cycleViewPager.setLayoutParams(layoutParams);
        cycleViewPager.setIndicators(R.drawable.ad_select, R.drawable.ad_unselect);
        // Corner radius of 4mm, converted to px.
        cycleViewPager.setRoun(DisplayUtil.mm2px(parentActivity, 4));
        ArrayList<String> imagepaths = new ArrayList<>();
        for (HomeAdv advs : list) {
            imagepaths.add(advs.picurl);
        }
        cycleViewPager.setData(imagepaths, new CycleViewPagerCircular.ImageCycleViewListener() {
            @Override
            public void onImageClick(String imageUrl, int position, View imageView) {
                // Runs only while the pager is cycling. position is treated as 1-based, so
                // position 1 maps to advArrayList index 0, and the field is read at click time.
                if (cycleViewPager != null && cycleViewPager.isCycle()) {
                    if (FormatUtil.checkListEmpty(advArrayList)) {
                        HomeAdv homeAdv = advArrayList.get(position - 1);
                        // Adverts with an empty link do nothing when clicked.
                        if (!TextUtils.isEmpty(homeAdv.link)) {
                            UrlUtil.skipByLink(parentActivity, homeAdv.link);
                        }
                    }
                }
            }
        });
        // Removing first means repeated calls leave exactly one header.
        adapter.removeAllHeaderView();
        adapter.addHeaderView(headerView);
    }

    /**
     * Builds the query from the on-screen filter labels and fetches page curpage. isRefresh true
     * replaces the adapter's data and false appends to it. Both success and error re-enable
     * load-more and stop the spinner, undoing what OnRefreshListener disabled.
     */
    public void getData(final boolean isRefresh) {
        cityName = tvArea.getText().toString().trim();
        // The "全国" label is sent as an empty cityName.
        if ("全国".equals(cityName)) {
            cityName = "";
        }
        // Maps the type label to a code. The placeholder "性质" or "不限" sends null, and a label
        // matched by none of the branches keeps "0". For example, "实习" becomes type "2".
        String nature = "0";
        String ntText = type_TextView.getText().toString().trim();
        if ("性质".equals(ntText) || "不限".equals(ntText)) {
            nature = null;
        } else if ("全职".equals(ntText)) {
            nature = "0";
        } else if ("多点执业".equals(ntText)) {
            nature = "1";
        } else if ("实习".equals(ntText)) {
            nature = "2";
        }
        String Ynum = null;
        String workYearText = workYear_TextView.getText().toString().trim();
        // Any work-year label other than the two placeholders is sent unchanged as workYear.
        if ("经验".equals(workYearText) || "全部".equals(workYearText)) {
            Ynum = null;
        } else {
            Ynum = workYearText;
        }
        OkGo.<LzyResponse<ArrayList<Recruit>>>get("http://203.0.113.1:8083/jobs/recruit/list").tag(this)
                .params("keyword", keyword)
                .params("cityName", cityName)
                .params("recommended", recomended)
                .params("type", nature)
                .params("workYear", Ynum)
                .params("curpage", curpage)
                .params("pageSize", pageSize)
                .execute(new JsonCallback<LzyResponse<ArrayList<Recruit>>>() {

                    @Override
                    public void onSuccess(Response<LzyResponse<ArrayList<Recruit>>> response) {
                        LzyResponse<ArrayList<Recruit>> body = response.body();
                        if (body.data != null) {
                            if (isRefresh) {
                                adapter.setNewData(body.data);
                            } else {
                                adapter.addData(body.data);
                            }
                            // Only page 1 records recruitId or shows the empty layout.
                            if (curpage == 1) {
                                if (body.data.size() > 0) {
                                    recruitId = body.data.get(0).id;
                                } else {
                                    adapter.setEmptyView(R.layout.base_empty_layout);
                                }
                            }
                            // With pageSize 10, a page of 7 items calls loadMoreEnd(false) and
                            // stops further paging, while a full page of 10 allows another
                            // request.
                            if (body.data.size() < pageSize) {
                                adapter.loadMoreEnd(false);
                            } else {
                                adapter.loadMoreComplete();
                            }
                        } else {
                            // Null data completes the load without ending paging and leaves the
                            // list unchanged.
                            adapter.loadMoreComplete();
                        }
                        adapter.setEnableLoadMore(true);
                        swipeLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Response<LzyResponse<ArrayList<Recruit>>> response) {
                        super.onError(response);
                        // A refresh keeps curpage at 1, so only a failed load-more rolls the page
                        // back.
                        if (!isRefresh) {
                            curpage--;
                        }
                        adapter.loadMoreFail();
                        ToastUitl.showShort("下载失败：" + response.message());
                        adapter.setEnableLoadMore(true);
                        swipeLayout.setRefreshing(false);
                    }
                });
    }

    private OnRefreshListener onRefreshListener;

    /**
     * The single entry point for reloading from page 1, used by the pull gesture, by onRefresh(),
     * and by Recruit events.
     */
    class OnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // Load-more stays off while page 1 is requested, so no scroll-triggered page request
            // runs alongside it. getData turns it back on in both callbacks.
            adapter.setEnableLoadMore(false);
            curpage = 1;
            recruitId = 0;
            getData(true);
        }
    }

    /**
     * Lazily creates the ChooseUtil shared by the three pickers until something clears the field.
     */
    private ChooseUtil getChooseUtil() {
        if (chooseUtil == null) {
            chooseUtil = new ChooseUtil();
        }
        return chooseUtil;
    }

    /**
     * Tab clicks restyle both tabs (the chosen one blue, 15mm and bold; the other #444444, 13mm
     * and normal) and then refresh. Each picker receives the TextView whose text getData later
     * reads, and each refreshes through its callback.
     */
    @OnClick({R.id.ll_search, R.id.type_TextView, R.id.workYear_TextView, R.id.tv_recommend, R.id.tv_latest, R.id.ll_area, R.id.iv_right})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_recommend:
                tvRecommend.setTextColor(ColorUtils.getColor(R.color.blue));
                tvRecommend.setTextSize(TypedValue.COMPLEX_UNIT_MM, 15);
                tvRecommend.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvLatest.setTextColor(ColorUtils.string2Int("#444444"));
                tvLatest.setTextSize(TypedValue.COMPLEX_UNIT_MM, 13);
                tvLatest.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                // Recommended mode resets the area label to "全国" and drops chooseUtil, because
                // area picking is refused in this mode.
                recomended = "1";
                tvArea.setText("全国");
                chooseUtil = null;
                onRefresh();
                break;
            case R.id.tv_latest:
                tvLatest.setTextColor(ColorUtils.getColor(R.color.blue));
                tvLatest.setTextSize(TypedValue.COMPLEX_UNIT_MM, 15);
                tvLatest.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvRecommend.setTextColor(ColorUtils.string2Int("#444444"));
                tvRecommend.setTextSize(TypedValue.COMPLEX_UNIT_MM, 13);
                tvRecommend.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                // Latest mode keeps whatever area label is currently shown.
                recomended = null;
                onRefresh();
                break;
            case R.id.type_TextView:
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
            case R.id.ll_area:
                // Refused in recommended mode; the toast uses the tab's own text.
                if ("1".equals(recomended)) {
                    ToastUitl.showShort(tvRecommend.getText().toString().trim() + "下不允许选择地区");
                    return;
                }
                // Before the city data is loaded the tap is ignored silently.
                if (isLoaded) {
                    getChooseUtil().chooseCity(parentActivity, tvArea, choosePickerUtil.options1Items, new Listener<Integer, String>() {
                        @Override
                        public void onCallBack(Integer integer, String s) {
                            onRefresh();
                        }
                    });
                }
                break;
            case R.id.ll_search:
                startActivity(RecruitSearchActivity.class);
                break;
            case R.id.iv_right:
                showMore();
                break;
            default:
                break;
        }
    }

    /**
     * Opens a popup under ivRight, raised by 18mm. Publish and manager both go through
     * getMyResumeList. Switch casts getParentFragment() to JobFragment, so this fragment must be
     * hosted by one.
     */
    private void showMore() {
        final PopupWindow popupWindow = new PopupWindow(parentActivity);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(parentActivity).inflate(R.layout.recruit_add_more, null);
        view.findViewById(R.id.tv_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMyResumeList();
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_manager).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMyResumeList();
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_switch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                //切换身份
                JobFragment jobFragment = (JobFragment) getParentFragment();
                jobFragment.setFragment(new JobChooseFragment());
            }
        });
        popupWindow.setContentView(view);
        // A transparent background plus outside-touchable lets a tap outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(ivRight, 0, -DisplayUtil.mm2px(parentActivity, 18));
    }

    /**
     * Requests one resume (page 1, size 1) for the cached user's uid, behind a DialogCallback.
     * With ret 0, an accepted list caches the first resume and opens it as editable, and any other
     * list prompts to publish one. A non-zero ret shows body.msg in a dialog.
     */
    public void getMyResumeList() {
        OkGo.<LzyResponse<ArrayList<Resume>>>get("http://203.0.113.1:8083/jobs/resume/uid").tag(this)
                .params("curpage", 1)
                .params("pageSize", 1)
                .params("uid", AppCache.getInstance().getUser().uid)
                .execute(new DialogCallback<LzyResponse<ArrayList<Resume>>>(parentActivity) {

                    @Override
                    public void onSuccess(Response<LzyResponse<ArrayList<Resume>>> response) {
                        LzyResponse<ArrayList<Resume>> body = response.body();
                        if (body != null) {
                            if (body.ret == 0) {
                                if (FormatUtil.checkListEmpty(body.data)) {
                                    Resume resume = body.data.get(0);
                                    AppCache.getInstance().setMyLastResum(resume);
                                    Intent intent = new Intent(parentActivity, ResumeDetailsActivity.class);
                                    // canEdit is set before putExtra, so the details screen
                                    // receives the editable flag.
                                    resume.canEdit = true;
                                    intent.putExtra("Resume", resume);
                                    startActivity(intent);
                                } else {
                                    showNoResume(true);
                                }
                            } else {
                                DialogUtil.showSimpleSingleDialog(parentActivity, body.msg);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<ArrayList<Resume>>> response) {
                        super.onError(response);
                        // Shows the exception's message in a dialog.
                        DialogUtil.showSimpleSingleDialog(parentActivity, response.getException().getMessage());
                    }
                });
    }

    /**
     * The publish button keeps the canCancle of the first call, because later calls reuse the
     * dialog without rebuilding its listeners.
     */
    private void showNoResume(final boolean canCancle) {
        if (noResumeDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
            // Back and outside taps cannot close it, so only its two buttons can.
            builder.setCancelable(false);
            noResumeDialog = builder.create();
            @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.no_public_resume, null);
            view.findViewById(R.id.cancale_TextView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    noResumeDialog.dismiss();
                }
            });
            view.findViewById(R.id.publish_TextView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(PublishResumeActivity.class);
                    if (canCancle) {
                        noResumeDialog.dismiss();
                    }
                }
            });
            noResumeDialog.setView(view);
        }
        // Skips the call if the dialog is already visible, so it is never shown twice.
        if (!noResumeDialog.isShowing()) {
            Window window = noResumeDialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(0));
            noResumeDialog.show();
            WindowManager.LayoutParams params = window.getAttributes();
            // Width is 80% of the display width, set after show(); for example 1080 px gives 864
            // px.
            params.width = (int) (parentActivity.getWindowManager().getDefaultDisplay().getWidth() * 0.8F);
            window.setAttributes(params);
        }

    }

    /**
     * EventBus订阅方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Recruit recruit) {
        // Any posted Recruit reloads page 1. The listener is called directly, so the spinner is
        // not shown.
        onRefreshListener.onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels the advert, list and resume requests, all of which were tagged with this
        // fragment.
        OkGo.getInstance().cancelTag(this);
    }
}
