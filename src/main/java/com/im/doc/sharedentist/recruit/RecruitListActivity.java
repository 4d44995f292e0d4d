/*
 * Shows a paged, filterable list of job postings, with an optional ad carousel header and
 * drop-down filters for city, job nature and years of experience. The on-screen filter labels are
 * the only filter state: getData reads the current text of the title, city, type and work-year
 * views and turns it into request parameters. Each popup therefore just sets its label and calls
 * onRefresh. A refresh resets to page 1 and replaces the list, while the adapter's load-more
 * callback advances curpage and appends. The city picker opens only after region data parsed on a
 * worker thread (started through mHandler) sets isLoaded. The top-right button opens the user's
 * latest resume, or a dialog asking them to publish one.
 */
package com.im.doc.sharedentist.recruit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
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
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.app.AppConstant;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.HomeAdv;
import com.im.doc.sharedentist.bean.JobsNum;
import com.im.doc.sharedentist.bean.JsonBean;
import com.im.doc.sharedentist.bean.Recruit;
import com.im.doc.sharedentist.bean.Resume;
import com.im.doc.sharedentist.callback.DialogCallback;
import com.im.doc.sharedentist.callback.JsonCallback;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.ChoosePickerUtil;
import com.im.doc.sharedentist.utils.DialogUtil;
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
 * 招聘列表
 */
public class RecruitListActivity extends BaseActivity {
    /**
     * Intent extra keys: startAction fills KEYWORD and startAction2 fills CITYNAME, and initView
     * reads both back from the launching intent.
     */
    private static String CITYNAME = "cityName";
    private static String KEYWORD = "keyword";

    @BindView(R.id.search_LinearLayout)
    LinearLayout search_LinearLayout;//搜索框所在布局
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;//刷新布局
    @BindView(R.id.recy)
    RecyclerView recy;//列表
    /**
     * Created in initView before any request is sent; getData, the ad callbacks and the refresh
     * listener all write into this one instance.
     */
    MyAdapter adapter;
    @BindView(R.id.cityName_TextView)
    TextView cityName_TextView;//城市名称
    @BindView(R.id.type_TextView)
    TextView type_TextView;//性质名称
    @BindView(R.id.workYear_TextView)
    TextView workYear_TextView;//工作年限
    @BindView(R.id.choose_LinearLayout)
    LinearLayout choose_LinearLayout;//筛选条件所在布局
    @BindView(R.id.top_LinearLayout)
    LinearLayout top_LinearLayout;//标题所在布局
    @BindView(R.id.title_TextView)
    TextView title_TextView;//关键字标题
    /**
     * Filled from string arrays in initView and handed to the popups, whose chosen entry becomes
     * the label text that getData later maps to a request value.
     */
    ArrayList<String> natureList;//性质的数据
    ArrayList<String> workYearList;//工作年限的数据
    private PopupWindow naturePop;//性质弹出窗
    MAdCycleViewListener mAdCycleViewListener;
    CycleViewPagerCircular mCycleViewPager;//广告
    ChoosePickerUtil choosePickerUtil = new ChoosePickerUtil();
    private PopupWindow cityPop;//城市弹出窗
    /**
     * Row highlighted in the nature popup. It starts at 0, so the first entry shows as selected
     * before the user picks anything.
     */
    int natureClickPosition;//性质点击的position
    int workYearClickPosition;//工作年限点击的position
    private PopupWindow workYearPop;//工作年限弹出窗
    @BindView(R.id.publish_ImageView)
    ImageView publish_ImageView;//右上脚的简历管理的图片

    /**
     * Maximum pixel widths for the institution name, set in initView. When the certificate icon is
     * hidden the name gets the extra room: 126 versus 86 mm units are taken off the screen width.
     */
    int maxCorFullNameLengthCert;//机构名称的最大长度
    int maxCorFullNameLengthNoCert;//机构名称的最大长度

    /**
     * Opens the list for a keyword. The keyword becomes the title text, which getData sends as the
     * keyword filter, and it suppresses the ad header request.
     */
    public static void startAction(Context context, String keyword) {
        Intent intent = new Intent(context, RecruitListActivity.class);
        intent.putExtra(KEYWORD, keyword);
        context.startActivity(intent);
    }

    /**
     * Opens the list with a city preset in the city label, so the very first request is already
     * filtered by that city.
     */
    public static void startAction2(Context context, String cityName) {
        Intent intent = new Intent(context, RecruitListActivity.class);
        intent.putExtra(CITYNAME, cityName);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recruit_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusBarFull(top_LinearLayout);
        // Searching happens on a separate screen; the search box here only navigates.
        search_LinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(RecruitSearchActivity.class);
            }
        });
        adapter = new MyAdapter();
        recy.setLayoutManager(new LinearLayoutManager(this));
        recy.setAdapter(adapter);
        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(onRefreshListener);
        // Load-more advances the page before requesting it. If the request fails, getData's error
        // path steps curpage back, so the next attempt asks for the same page.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                curpage++;
                getData(false);
            }
        }, recy);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Browsing is gated by a permission check; on refusal nothing is opened.
                if (!BaseUtil.isAllowed(RecruitListActivity.this, AppConstant.RECRUITMENT_BROWSE))
                    return;
                Recruit recruit = (Recruit) adapter.getItem(position);
                Intent intent = new Intent(RecruitListActivity.this, RecruitDetailsActivity.class);
                // uid is compared as a string because recruit.uid is concatenated with an empty
                // string. A match marks the posting editable for the detail screen.
                if (AppCache.getInstance().getUser().uid.equals(recruit.uid + "")) {
                    recruit.canEdit = true;
                }
                intent.putExtra("Recruit", recruit);
                startActivity(intent);
            }
        });
        // Message 1 starts parsing region data on a worker thread. The city filter stays disabled
        // until message 2 sets isLoaded.
        mHandler.sendEmptyMessage(1);
        // Registers onEventMainThread, so any posted Recruit triggers a refresh of this list.
        EventBus.getDefault().register(this);
        String[] natureArray = getResources().getStringArray(R.array.type_search_recruit_resume_array);
        natureList = new ArrayList<>();
        for (int i = 0; i < natureArray.length; i++) {
            natureList.add(natureArray[i]);
        }
        String[] workYearArray = getResources().getStringArray(R.array.workYear_search_recruit_array);
        workYearList = new ArrayList<>();
        for (int i = 0; i < workYearArray.length; i++) {
            workYearList.add(workYearArray[i]);
        }
        String keyword = getIntent().getStringExtra(KEYWORD);
        // With no keyword the screen shows the ad carousel; with a keyword the title shows the
        // keyword and no ads are fetched.
        if (TextUtils.isEmpty(keyword)) {
            jobsAdvs();
        } else {
            title_TextView.setText(keyword);
        }
        String cityName = getIntent().getStringExtra(CITYNAME);
        if (!TextUtils.isEmpty(cityName)) {
            cityName_TextView.setText(cityName);
        }
        publish_ImageView.setImageResource(R.drawable.resume_btn_manage);
        maxCorFullNameLengthCert = DisplayUtil.getScreenWidth(this) - DisplayUtil.mm2px(this, 126);
        maxCorFullNameLengthNoCert = DisplayUtil.getScreenWidth(this) - DisplayUtil.mm2px(this, 86);
        // Runs last, after the adapter and all labels are set, because getData reads the labels to
        // build the first request.
        onRefresh();
    }

    @Override
    public void attachPresenterView() {

    }

    /**
     * Binds one posting per row. Every view property is set again on each bind because rows are
     * recycled between postings.
     */
    class MyAdapter extends BaseQuickAdapter<Recruit, BaseViewHolder> {
        public MyAdapter() {
            super(R.layout.recruit_list_item);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, Recruit itemData) {
            Recruit recruit = itemData;
            // The pinned badge is shown only when isTop is exactly 1.
            baseViewHolder.setVisible(R.id.isTop_ImageView, recruit.isTop == 1);
            baseViewHolder.setText(R.id.title_TextView, FormatUtil.checkValue(recruit.title).trim());
            TextView type_TextView = baseViewHolder.getView(R.id.type_TextView);
            // Type codes 0, 1 and 2 map to labels. Only codes 0 and 1 set a text colour and
            // background here; code 2 and unknown codes set only the text.
            if (recruit.type == 0) {
                type_TextView.setText("全职");
                type_TextView.setTextColor(Color.parseColor("#F89204"));
                type_TextView.setBackgroundResource(R.drawable.fillet131);
            } else if (recruit.type == 1) {
                type_TextView.setText("多点执业");
                type_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                type_TextView.setBackgroundResource(R.drawable.fillet132);
            } else if (recruit.type == 2) {
                type_TextView.setText("实习");
            } else {
                type_TextView.setText("未知");
            }
            baseViewHolder.setText(R.id.salary_TextView, FormatUtil.checkValue(recruit.salary));
            String cityName = null;
            // Keeps only the part between the province marker and the city marker. For example,
            // "广东省/深圳市" loses its slash, so indexOf("省")+1 is 3 and indexOf("市") is 5, giving
            // "深圳". With no "省", indexOf returns -1 and the cut starts at 0. With no "市",
            // substring throws, the exception is caught, and the slash-free full string is kept.
            if (!TextUtils.isEmpty(recruit.cityName)) {
                cityName = recruit.cityName.replace("/", "");
                try {
                    cityName = cityName.substring(cityName.indexOf("省") + 1, cityName.indexOf("市"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Names longer than four characters are cut to four plus "...", so a six-character
            // name is shown as its first four characters followed by "...".
            if (!TextUtils.isEmpty(cityName) && cityName.length() > 4) {
                cityName = cityName.substring(0, 4) + "...";
            }
            // Location, experience, education and title are joined with " | ". checkValue is
            // applied to each, so a missing part leaves its slot between separators.
            baseViewHolder.setText(R.id.others_TextView, FormatUtil.checkValue(cityName) + " | " + FormatUtil.checkValue(recruit.workYear) + " | " + FormatUtil.checkValue(recruit.education) + " | " + FormatUtil.checkValue(recruit.doctorTitle));
            // The update time is shown when present; otherwise the creation time is used.
            baseViewHolder.setText(R.id.createDt_TextView, TimeUtil.getTimeStr(TextUtils.isEmpty(recruit.updateDt) ? recruit.createDt : recruit.updateDt, false));
            ImageView userPhoto_ImageView = baseViewHolder.getView(R.id.userPhoto_ImageView);
            ImageLoaderUtils.displayCornerAvatar(RecruitListActivity.this, userPhoto_ImageView, recruit.userPhoto);
            TextView corFullName_TextView = baseViewHolder.getView(R.id.corFullName_TextView);
            ImageView isCert_ImageView = baseViewHolder.getView(R.id.isCert_ImageView);
            // isCert 0 hides the certificate icon and gives the name the wider limit; any other
            // value shows the icon and uses the narrower limit.
            if (recruit.isCert == 0) {
                isCert_ImageView.setVisibility(View.GONE);
                corFullName_TextView.setMaxWidth(maxCorFullNameLengthNoCert);
            } else {
                isCert_ImageView.setVisibility(View.VISIBLE);
                corFullName_TextView.setMaxWidth(maxCorFullNameLengthCert);
            }
            corFullName_TextView.setText(FormatUtil.checkValue(recruit.corFullName));
            TextView treatment_TextView = baseViewHolder.getView(R.id.treatment_TextView);
            // Turns comma-separated benefits into grey chips. For "a,bb", newStr becomes " a  , bb
            // ," and then " a  , bb  ". Splitting gives " a  " (length 4) and " bb  " (length 5),
            // and removing the commas gives " a   bb  ". An input of only commas splits to an
            // empty array and falls through to the plain-text branch.
            String str = recruit.treatment;
            if (!TextUtils.isEmpty(str) && str.split(",").length > 0) {
                String[] mStrings = str.split(",");
                String newStr = "";
                for (int i = 0; i < mStrings.length; i++) {
                    newStr += " " + mStrings[i] + "  ,";
                }
                // Drops the trailing comma, so the following split yields exactly one piece per
                // benefit and no empty last piece.
                newStr = newStr.substring(0, newStr.length() - 1);
                String[] mStrings1 = newStr.split(",");
                newStr = newStr.replaceAll(",", "");
                SpannableString spannable = new SpannableString(newStr);
                int start = 0;
                for (int i = 0; i < mStrings1.length; i++) {
                    int end = mStrings1[i].length() + start;
                    // The span stops at end-1, so each piece's final space stays uncoloured and
                    // separates neighbouring chips. In the example, the spans are [0,3) and [4,8).
                    spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.base_light_gray_font)), start, end - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new BackgroundColorSpan(Color.parseColor("#F5F5F5")), start, end - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    start = end;
                }
                treatment_TextView.setText(spannable);
            } else {
                treatment_TextView.setText(FormatUtil.checkValue(str));
            }
        }
    }

    /**
     * Ads from the last response, read by MAdCycleViewListener to map a clicked slide back to its
     * link.
     */
    ArrayList<HomeAdv> advArrayList;

    /**
     * Requests type 2 ads. A list that checkListEmpty accepts becomes the carousel header;
     * otherwise any existing header is removed. It is called only when no keyword was given.
     */
    private void jobsAdvs() {
        OkGo.<LzyResponse<ArrayList<HomeAdv>>>get("http://203.0.113.1:8083/jobs/advs").tag(this).params("type", "2").execute(new JsonCallback<LzyResponse<ArrayList<HomeAdv>>>() {
            @Override
            public void onSuccess(Response<LzyResponse<ArrayList<HomeAdv>>> response) {
                LzyResponse<ArrayList<HomeAdv>> jobsAdvs = response.body();
                advArrayList = jobsAdvs.data;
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

    private void initHeaderView(ArrayList<HomeAdv> data) {
        View view = getLayoutInflater().inflate(R.layout.resume_list_header, null);
        mCycleViewPager = view.findViewById(R.id.cycle_view);
        // The carousel fills the screen width minus 30 mm units, and its height keeps a 356:100
        // ratio using integer division. For example, a width of 712 px gives a height of 200 px.
        int width = DisplayUtil.getScreenWidth(this) - DisplayUtil.mm2px(this, 30);
        int height = width * 100 / 356;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mCycleViewPager.getLayoutParams();
        params.width = width;
        params.height = height;
        mCycleViewPager.setLayoutParams(params);
        mCycleViewPager.setIndicators(R.drawable.ad_select, R.drawable.ad_unselect);
        mCycleViewPager.setRoun(DisplayUtil.mm2px(mContext, 4));
        mAdCycleViewListener = new MAdCycleViewListener();
        ArrayList<String> picuurlList = new ArrayList<>();
        // Picture URLs keep the order of data, so a slide position can be mapped back to its
        // HomeAdv.
        for (HomeAdv homeAdv : data) {
            picuurlList.add(homeAdv.picurl);
        }
        mCycleViewPager.setData(picuurlList, mAdCycleViewListener);
        // Existing headers are removed first, so repeated calls still leave exactly one carousel
        // header.
        adapter.removeAllHeaderView();
        adapter.addHeaderView(view);
    }

    /**
     * 轮播图
     */
    class MAdCycleViewListener implements CycleViewPagerCircular.ImageCycleViewListener {
        /**
         * Acts only while the carousel reports isCycle. The position is reduced by one before
         * indexing advArrayList, so position 1 opens the first ad; an ad with an empty link is
         * ignored.
         */
        public void onImageClick(String imageUrl, int position, View imageView) {
            if (mCycleViewPager != null) {
                if (mCycleViewPager.isCycle()) {
                    if (FormatUtil.checkListEmpty(advArrayList)) {
                        HomeAdv homeAdv = advArrayList.get(position - 1);
                        if (!TextUtils.isEmpty(homeAdv.link)) {
                            UrlUtil.skipByLink(RecruitListActivity.this, homeAdv.link);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the spinner and then runs the same listener as a pull gesture, so filter changes,
     * events and the first load share one refresh path.
     */
    private void onRefresh() {
        swipeLayout.setRefreshing(true);
        onRefreshListener.onRefresh();
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Load-more is turned off while page 1 loads, so a scroll-triggered page request
            // cannot run alongside the refresh. Both getData callbacks turn it back on.
            adapter.setEnableLoadMore(false);
            curpage = 1;
            // recruitId is cleared here and set again to the first item's id when page 1 comes
            // back non-empty.
            recruitId = 0;
            getData(true);
        }
    };
    /**
     * One-based page number; only a refresh resets it to 1.
     */
    int curpage = 1;//当前页
    int pageSize = 20;//每页个数
    int recruitId = 0;

    /**
     * Builds filters from the current label texts. isRefresh decides whether results replace or
     * extend the list and whether a failure rolls the page back.
     */
    public void getData(boolean isRefresh) {
        String keyword = title_TextView.getText().toString().trim();
        // A blank title means no keyword filter.
        if (TextUtils.isEmpty(keyword)) {
            keyword = null;
        }
        String cityName = cityName_TextView.getText().toString().trim();
        // The "全国" label means no city filter; any other label is sent as typed.
        if ("全国".equals(cityName)) {
            cityName = null;
        }
        String type = type_TextView.getText().toString().trim();
        // Placeholder or "不限" labels send no type. The three known labels map to "0", "1" and "2",
        // and any other text also falls back to "0".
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
        String workYear = workYear_TextView.getText().toString().trim();
        // Placeholder or "全部" labels send no experience filter; other labels are sent as their raw
        // text.
        if ("经验".equals(workYear) || "全部".equals(workYear)) {
            workYear = null;
        }
        OkGo.<LzyResponse<ArrayList<Recruit>>>get("http://203.0.113.1:8083/jobs/recruit/list").tag(this).params("keyword", keyword).params("cityName", cityName).params("type", type).params("workYear", workYear).params("curpage", curpage).params("pageSize", pageSize).execute(new JsonCallback<LzyResponse<ArrayList<Recruit>>>() {
            @Override
            public void onSuccess(Response<LzyResponse<ArrayList<Recruit>>> response) {
                LzyResponse<ArrayList<Recruit>> recruitList = response.body();
                // A response with null data only stops the load-more spinner and leaves the list
                // untouched.
                if (recruitList.data != null) {
                    // A refresh replaces the rows and scrolls to the top; load-more appends after
                    // the existing rows.
                    if (isRefresh) {
                        adapter.setNewData(recruitList.data);
                        recy.scrollToPosition(0);
                    } else {
                        adapter.addData(recruitList.data);
                    }
                    // The empty view is set only when page 1 itself is empty, never when a later
                    // page comes back empty.
                    if (curpage == 1) {
                        if (recruitList.data.size() > 0) {
                            recruitId = recruitList.data.get(0).id;
                        } else {
                            adapter.setEmptyView(R.layout.base_empty_layout);
                        }
                    }
                    // A short page ends paging. With pageSize 20, a page of 13 calls loadMoreEnd;
                    // a page of exactly 20 still allows one more request.
                    if (recruitList.data.size() < pageSize) {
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
            public void onError(Response<LzyResponse<ArrayList<Recruit>>> response) {
                super.onError(response);
                adapter.loadMoreFail();
                // Only a failed load-more steps the page back; a refresh is already on page 1.
                if (!isRefresh) {
                    curpage--;
                }
                ToastUitl.showShort(response.getException().getMessage());
                adapter.setEnableLoadMore(true);
                swipeLayout.setRefreshing(false);
            }
        });
    }

    @OnClick({R.id.cityName_LinearLayout, R.id.type_LinearLayout, R.id.workYear_LinearLayout, R.id.publish_ImageView})
    public void OnClick(View view) {
        // The keyboard is closed before any popup or navigation, whichever area was tapped.
        KeyBoardUtils.closeKeybord(this, cityName_TextView);
        switch (view.getId()) {
            case R.id.cityName_LinearLayout:
                // The city picker needs parsed region data, so it opens only after message 2 has
                // set isLoaded.
                if (isLoaded) {
                    showCityPop();
                } else {
                    Toast.makeText(this, "Please waiting until the data is parsed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.type_LinearLayout:
                showNaturePop();
                break;
            case R.id.workYear_LinearLayout:
                showWorkYearPop();
                break;
            case R.id.publish_ImageView:
                getMyResumeList();
                break;
        }
    }


    /**
     * Asks for page 1 with size 1 of the current user's resumes. If one exists it is cached with
     * setMyLastResum and opened as editable; an empty list shows the dismissable no-resume dialog,
     * and a non-zero ret shows the server message.
     */
    public void getMyResumeList() {
        OkGo.<LzyResponse<ArrayList<Resume>>>get("http://203.0.113.1:8083/jobs/resume/uid").tag(this).params("curpage", 1).params("pageSize", 1).params("uid", AppCache.getInstance().getUser().uid).execute(new DialogCallback<LzyResponse<ArrayList<Resume>>>(RecruitListActivity.this) {
            @Override
            public void onSuccess(Response<LzyResponse<ArrayList<Resume>>> response) {
                LzyResponse<ArrayList<Resume>> resumeList = response.body();
                if (resumeList != null) {
                    if (resumeList.ret == 0) {
                        if (FormatUtil.checkListEmpty(resumeList.data)) {
                            Resume resume = resumeList.data.get(0);
                            AppCache.getInstance().setMyLastResum(resume);
                            Intent intent = new Intent(RecruitListActivity.this, ResumeDetailsActivity.class);
                            resume.canEdit = true;
                            intent.putExtra("Resume", resume);
                            startActivity(intent);
                        } else {
                            showNoResume(true);
                        }
                    } else {
                        DialogUtil.showSimpleSingleDialog(RecruitListActivity.this, resumeList.msg);
                    }
                }
            }

            @Override
            public void onError(Response<LzyResponse<ArrayList<Resume>>> response) {
                super.onError(response);
                DialogUtil.showSimpleSingleDialog(RecruitListActivity.this, response.getException().getMessage());
            }
        });
    }


    /**
     * Delivered on the main thread, where onRefresh updates views; the event's content is not
     * read, and any Recruit triggers a full refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Recruit recruit) {
        onRefresh();
    }

    /**
     * Adds recruitNum and resumeNum. A total under 1, a non-zero ret or a failed request shows the
     * non-dismissable no-resume dialog; otherwise an open dialog is closed.
     */
    private void jobsNum() {
        OkGo.<LzyResponse<JobsNum>>get("http://203.0.113.1:8083/jobs/num").tag(this).execute(new JsonCallback<LzyResponse<JobsNum>>() {
            @Override
            public void onSuccess(Response<LzyResponse<JobsNum>> response) {
                LzyResponse<JobsNum> jobsNum = response.body();
                if (jobsNum.ret == 0) {
                    JobsNum jobsNum1 = jobsNum.data;
                    if (jobsNum1 != null) {
                        int number = jobsNum1.recruitNum + jobsNum1.resumeNum;
                        if (number < 1) {
                            showNoResume(false);
                        } else {
                            if (noResumeDialog != null && noResumeDialog.isShowing()) {
                                noResumeDialog.dismiss();
                            }
                        }
                    }
                } else {
                    showNoResume(false);
                }
            }

            @Override
            public void onError(Response<LzyResponse<JobsNum>> response) {
                super.onError(response);
                showNoResume(false);
            }
        });
    }

    /**
     * 没有简历无法发布信息
     */
    androidx.appcompat.app.AlertDialog noResumeDialog;

    /**
     * The dialog is built once, so both button listeners keep the canCancle value from the first
     * call and ignore later arguments. Cancel finishes the activity when canCancle is false.
     * Publish closes the dialog only when canCancle is true, so the non-dismissable version stays
     * open.
     */
    private void showNoResume(final boolean canCancle) {
        if (noResumeDialog == null) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setCancelable(false);
            noResumeDialog = builder.create();
            View view = getLayoutInflater().inflate(R.layout.no_public_resume, null);
            view.findViewById(R.id.cancale_TextView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    noResumeDialog.dismiss();
                    if (!canCancle) {
                        finish();
                    }
                }
            });
            view.findViewById(R.id.publish_TextView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(PublishResumeActivity.class);
                    if (canCancle) {
                        noResumeDialog.dismiss();
                    }
                }
            });
            noResumeDialog.setView(view);
        }
        // An already visible dialog is left alone, so repeated calls never show it twice.
        if (!noResumeDialog.isShowing()) {
            Window window = noResumeDialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            noResumeDialog.show();
            // The width is applied after show, when the window has been laid out, and set to 80%
            // of the display; a 1080 px display gives 864 px.
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8f);
            window.setAttributes(params);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A no-argument Handler binds to the looper of the thread that creates the activity, so
     * messages are handled there. Message 1 parses on a new thread and passes this handler to
     * initCityDataAll. Message 2 marks the data ready, and message 3 shows a failure toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // 写子线程中的操作,解析省市区数据
                            choosePickerUtil.initCityDataAll(RecruitListActivity.this, mHandler);
                        }
                    }).start();
                }
                break;

                case 2: {
                    isLoaded = true;
                }
                break;

                case 3: {
                    ToastUitl.showShort("Parse Failed");
                }
                break;
            }
        }
    };
    /**
     * Stays false until message 2 arrives; OnClick checks it before opening the city picker.
     */
    private boolean isLoaded;

    /**
     * 城市的弹出框
     */
    int provincesClickPosition = 0;
    /**
     * -1 means no city or county is selected. The province index starts at 0, so the first
     * province is highlighted on first opening.
     */
    int cityClickPosition = -1;
    int countyClickPosition = -1;

    /**
     * The three-column picker is built once and reused, so highlighted positions and loaded
     * columns persist between openings. It always drops down below the filter bar.
     */
    private void showCityPop() {
        if (cityPop == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.choose_city_pop_view, null);
            view.findViewById(R.id.cancale_View).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cityPop.dismiss();
                }
            });
            RecyclerView provinces_RecyclerView = view.findViewById(R.id.provinces_RecyclerView);
            RecyclerView city_RecyclerView = view.findViewById(R.id.city_RecyclerView);
            RecyclerView county_RecyclerView = view.findViewById(R.id.county_RecyclerView);
            provinces_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
            city_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
            county_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
            // A county tap is always a final choice: it sets the city label, refreshes the list
            // and closes the picker.
            final BaseQuickAdapter<JsonBean.AreaBean, BaseViewHolder> countyAdapter = new BaseQuickAdapter<JsonBean.AreaBean, BaseViewHolder>(R.layout.choose_city_pop_list_item) {
                @Override
                protected void convert(BaseViewHolder baseViewHolder, JsonBean.AreaBean item) {
                    // The position is captured at bind time. notifyDataSetChanged rebinds every
                    // row, so the highlight follows the latest tap.
                    final int layoutPosition = baseViewHolder.getLayoutPosition();
                    final JsonBean.AreaBean areaBean = item;
                    View itemView = baseViewHolder.getConvertView();
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            countyClickPosition = layoutPosition;
                            notifyDataSetChanged();
                            String str = areaBean.getName();
                            // Only the first entry has a leading "全" removed before it becomes the
                            // label; other names are used as they are.
                            if (layoutPosition == 0 && str.startsWith("全")) {
                                str = str.substring(1);
                            }
                            cityName_TextView.setText(FormatUtil.checkValue(str));
                            cityName_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                            onRefresh();
                            cityPop.dismiss();
                        }
                    });
                    itemView.setBackgroundColor(Color.parseColor("#F5F5F5"));
                    View Indication_View = baseViewHolder.getView(R.id.Indication_View);
                    Indication_View.setVisibility(View.INVISIBLE);
                    TextView name_TextView = baseViewHolder.getView(R.id.name_TextView);
                    if (layoutPosition == countyClickPosition) {
                        name_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                    } else {
                        name_TextView.setTextColor(getResources().getColor(R.color.base_gray_font));
                    }
                    name_TextView.setText(FormatUtil.checkValue(areaBean.getName()));
                }
            };
            final BaseQuickAdapter<JsonBean.CityBean, BaseViewHolder> cityAdapter = new BaseQuickAdapter<JsonBean.CityBean, BaseViewHolder>(R.layout.choose_city_pop_list_item) {
                @Override
                protected void convert(BaseViewHolder baseViewHolder, JsonBean.CityBean item) {
                    final int layoutPosition = baseViewHolder.getLayoutPosition();
                    final JsonBean.CityBean cityBean = item;
                    View itemView = baseViewHolder.getConvertView();
                    itemView.setBackgroundColor(Color.parseColor("#F5F5F5"));
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            cityClickPosition = layoutPosition;
                            countyClickPosition = -1;
                            notifyDataSetChanged();
                            // Areas are looked up through options1Items by the selected province
                            // and city indexes. This works because the province and city columns
                            // were filled from those same lists in the same order.
                            List<JsonBean.AreaBean> areaList = choosePickerUtil.options1Items.get(provincesClickPosition).getCityList().get(cityClickPosition).getArea();
                            // A single unnamed area means the city has no subdivisions, so the
                            // city itself is the final choice and the county column is emptied.
                            if (areaList.size() == 1 && TextUtils.isEmpty(areaList.get(0).getName())) {
                                String str = cityBean.getName();
                                if (layoutPosition == 0 && str.startsWith("全")) {
                                    str = str.substring(1);
                                }
                                cityName_TextView.setText(str);
                                cityName_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                                onRefresh();
                                cityPop.dismiss();
                                countyAdapter.replaceData(new ArrayList<JsonBean.AreaBean>());
                            } else {
                                // Otherwise the county column is filled and scrolled to its top,
                                // and the picker stays open for a county tap.
                                countyAdapter.replaceData(areaList);
                                county_RecyclerView.scrollToPosition(0);
                            }
                        }
                    });
                    View Indication_View = baseViewHolder.getView(R.id.Indication_View);
                    TextView name_TextView = baseViewHolder.getView(R.id.name_TextView);
                    Indication_View.setVisibility(View.INVISIBLE);
                    if (layoutPosition == cityClickPosition) {
                        name_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                    } else {
                        name_TextView.setTextColor(getResources().getColor(R.color.base_gray_font));
                    }
                    name_TextView.setText(FormatUtil.checkValue(cityBean.getName()));
                }
            };
            BaseQuickAdapter<JsonBean, BaseViewHolder> provincesAdapter = new BaseQuickAdapter<JsonBean, BaseViewHolder>(R.layout.choose_city_pop_list_item) {
                @Override
                protected void convert(BaseViewHolder baseViewHolder, JsonBean item) {
                    final int layoutPosition = baseViewHolder.getLayoutPosition();
                    final JsonBean jsonBean = item;
                    View itemView = baseViewHolder.getConvertView();
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            provincesClickPosition = layoutPosition;
                            cityClickPosition = -1;
                            countyClickPosition = -1;
                            notifyDataSetChanged();
                            List<JsonBean.CityBean> cityList = choosePickerUtil.options1Items.get(provincesClickPosition).getCityList();
                            // A single unnamed city means the province has no cities, so the
                            // province name is the final choice with no "全" stripping.
                            if (cityList.size() == 1 && TextUtils.isEmpty(cityList.get(0).getName())) {
                                String str = jsonBean.getName();
                                cityName_TextView.setText(FormatUtil.checkValue(str));
                                cityName_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                                onRefresh();
                                cityPop.dismiss();
                                cityAdapter.replaceData(new ArrayList<JsonBean.CityBean>());
                            } else {
                                cityAdapter.replaceData(cityList);
                                city_RecyclerView.scrollToPosition(0);
                            }
                            // Any province tap empties the county column, whichever branch ran
                            // above.
                            countyAdapter.replaceData(new ArrayList<JsonBean.AreaBean>());
                        }
                    });
                    View Indication_View = baseViewHolder.getView(R.id.Indication_View);
                    TextView name_TextView = baseViewHolder.getView(R.id.name_TextView);
                    // Only the province column shows the indicator and switches between a white
                    // and a grey background; the other columns always use grey.
                    if (layoutPosition == provincesClickPosition) {
                        itemView.setBackgroundColor(Color.parseColor("#F5F5F5"));
                        Indication_View.setVisibility(View.VISIBLE);
                        name_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                    } else {
                        itemView.setBackgroundColor(getResources().getColor(R.color.white));
                        Indication_View.setVisibility(View.INVISIBLE);
                        name_TextView.setTextColor(getResources().getColor(R.color.base_gray_font));
                    }
                    name_TextView.setText(FormatUtil.checkValue(jsonBean.getName()));
                }
            };
            provincesAdapter.bindToRecyclerView(provinces_RecyclerView);
            cityAdapter.bindToRecyclerView(city_RecyclerView);
            countyAdapter.bindToRecyclerView(county_RecyclerView);
            // The province list is read once, when the picker is first built, and OnClick allows
            // that only after isLoaded.
            provincesAdapter.replaceData(choosePickerUtil.options1Items);
            cityPop = new PopupWindow(this);
            cityPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            cityPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            cityPop.setContentView(view);
            // A transparent background together with outside-touchable and focusable settings lets
            // a tap outside the popup close it.
            cityPop.setBackgroundDrawable(new ColorDrawable(0));
            cityPop.setOutsideTouchable(true);
            cityPop.setFocusable(true);
        }
        cityPop.showAsDropDown(choose_LinearLayout);
    }

    /**
     * 性质的弹出框
     */
    private void showNaturePop() {
        // Built once and reused. A tap closes the popup, writes the chosen text into
        // type_TextView, which getData maps to a type code, and then refreshes.
        if (naturePop == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.choose_title_pop_view, null);
            view.findViewById(R.id.cancale_View).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    naturePop.dismiss();
                }
            });
            RecyclerView title_RecyclerView = view.findViewById(R.id.title_RecyclerView);
            BaseQuickAdapter<String, BaseViewHolder> mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.choose_title_pop_list_item) {
                @Override
                protected void convert(BaseViewHolder baseViewHolder, String item) {
                    final int layoutPosition = baseViewHolder.getLayoutPosition();
                    final String typeName = item;
                    View itemView = baseViewHolder.getConvertView();
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            natureClickPosition = layoutPosition;
                            notifyDataSetChanged();
                            naturePop.dismiss();
                            type_TextView.setText(FormatUtil.checkValue(typeName));
                            type_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                            onRefresh();
                        }
                    });
                    TextView title_TextView = baseViewHolder.getView(R.id.title_TextView);
                    title_TextView.setText(FormatUtil.checkValue(typeName));
                    if (layoutPosition == natureClickPosition) {
                        title_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                    } else {
                        title_TextView.setTextColor(getResources().getColor(R.color.base_gray_font));
                    }
                }
            };
            title_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mAdapter.bindToRecyclerView(title_RecyclerView);
            mAdapter.replaceData(natureList);
            naturePop = new PopupWindow(this);
            naturePop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            naturePop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            naturePop.setContentView(view);
            naturePop.setBackgroundDrawable(new ColorDrawable(0));
            naturePop.setOutsideTouchable(true);
            naturePop.setFocusable(true);
        }
        naturePop.showAsDropDown(choose_LinearLayout);
    }

    /**
     * 工作年限的弹出框
     */
    private void showWorkYearPop() {
        // Built the same way as the nature popup. The chosen text becomes the work-year label,
        // which getData sends as it is unless it is a placeholder.
        if (workYearPop == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.choose_title_pop_view, null);
            view.findViewById(R.id.cancale_View).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    workYearPop.dismiss();
                }
            });
            RecyclerView title_RecyclerView = view.findViewById(R.id.title_RecyclerView);
            BaseQuickAdapter<String, BaseViewHolder> mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.choose_title_pop_list_item) {
                @Override
                protected void convert(BaseViewHolder baseViewHolder, String item) {
                    final int layoutPosition = baseViewHolder.getLayoutPosition();
                    final String workYear = item;
                    View itemView = baseViewHolder.getConvertView();
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            workYearClickPosition = layoutPosition;
                            notifyDataSetChanged();
                            workYearPop.dismiss();
                            workYear_TextView.setText(FormatUtil.checkValue(workYear));
                            workYear_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                            onRefresh();
                        }
                    });
                    TextView title_TextView = baseViewHolder.getView(R.id.title_TextView);
                    title_TextView.setText(FormatUtil.checkValue(workYear));
                    if (layoutPosition == workYearClickPosition) {
                        title_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                    } else {
                        title_TextView.setTextColor(getResources().getColor(R.color.base_gray_font));
                    }
                }
            };
            title_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mAdapter.bindToRecyclerView(title_RecyclerView);
            mAdapter.replaceData(workYearList);
            workYearPop = new PopupWindow(this);
            workYearPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            workYearPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            workYearPop.setContentView(view);
            workYearPop.setBackgroundDrawable(new ColorDrawable(0));
            workYearPop.setOutsideTouchable(true);
            workYearPop.setFocusable(true);
        }
        workYearPop.showAsDropDown(choose_LinearLayout);
    }

    private MenuItem gMenuItem;
}
