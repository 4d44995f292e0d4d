/*
 * Shows a paged, pull-to-refresh list that mixes resumes and job postings, fetched through
 * BaseInterfaceManager.jobsHome. initView wires the toolbar, the refresh layout and the adapter's
 * load-more and item-click listeners, then starts the first refresh. A refresh resets curpage to 1
 * and replaces the list, while load-more increments curpage and appends; a failed load-more rolls
 * curpage back. The inner adapter draws each row with a layout chosen by item type, and tapping a
 * row opens the matching detail screen carrying only the id. The toggle saves a push preference in
 * AppCache.
 */
package com.im.doc.sharedentist.recruit;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.JobHunting;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Recruit;
import com.im.doc.sharedentist.bean.Resume;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 最新招聘求职列表
 */
public class LatestJobRecruitmentActivity extends BaseActivity {

    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.toggleButton)
    ToggleButton toggleButton;

    /**
     * Holds the list rows; created in initView with no data and filled only by jobsHome.
     */
    MultipleItemQuickAdapter adapter;
    /**
     * One-based page index shared by refresh and load-more. Refresh sets it to 1, load-more raises
     * it before the request, and a failed load-more lowers it again.
     */
    int curpage = 1;
    /**
     * Rows requested per page; a reply shorter than this is taken as the last page.
     */
    int pageSize = 20;

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_latest_job_recruitment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title_TextView = toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("招聘求职");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(onRefreshListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recy.setLayoutManager(layoutManager);
        // Binding to recy lets setEmptyView in jobsHome inflate a layout by id against this
        // RecyclerView.
        adapter = new MultipleItemQuickAdapter(null);
        adapter.bindToRecyclerView(recy);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request, so jobsHome must undo it when the
                // request fails.
                curpage++;
                jobsHome(false);
            }
        }, recy);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                JobHunting jobHunting = (JobHunting) adapter.getItem(position);
                // job 0 marks a resume and any other value marks a posting. Each detail screen
                // gets a new object whose only field set is the id.
                if (jobHunting.job == 0) {
                    Resume resume = new Resume();
                    resume.id = jobHunting.id;
                    Intent intent = new Intent(LatestJobRecruitmentActivity.this, ResumeDetailsActivity.class);
                    intent.putExtra("Resume", resume);
                    startActivity(intent);
                } else {
                    Recruit recruit = new Recruit();
                    recruit.id = jobHunting.id;
                    Intent intent = new Intent(LatestJobRecruitmentActivity.this, RecruitDetailsActivity.class);
                    intent.putExtra("Recruit", recruit);
                    startActivity(intent);
                }
            }
        });
        // setChecked does not fire the click listener, so restoring the saved state does not write
        // it back.
        toggleButton.setChecked(AppCache.getInstance().getIsPushLastJob());
        // The first load goes through the same listener as a user's pull, with the spinner shown.
        onRefresh();
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            curpage = 1;
            adapter.setEnableLoadMore(false);//这里的作用是防止下拉刷新的时候还可以上拉加载
            jobsHome(true);
        }
    };

    /**
     * setRefreshing(true) only shows the spinner and does not call the listener, so the listener
     * is invoked directly.
     */
    private void onRefresh() {
        swipeLayout.setRefreshing(true);
        onRefreshListener.onRefresh();
    }

    private void jobsHome(final boolean isRefresh) {
        BaseInterfaceManager.jobsHome(LatestJobRecruitmentActivity.this, curpage, pageSize, new Listener<Integer, ArrayList<JobHunting>>() {
            @Override
            public void onCallBack(Integer integer, ArrayList<JobHunting> jobHunting) {
                // A reply counts as success only with code 200 and a non-null list.
                if (integer == 200 && jobHunting != null) {
                    // The empty view is set only when the first page comes back with no rows.
                    if (curpage == 1 && jobHunting.size() == 0) {
                        adapter.setEmptyView(R.layout.base_empty_layout);
                    }
                    if (isRefresh) {
                        adapter.setNewData(jobHunting);
                    } else {
                        adapter.addData(jobHunting);
                    }
                    // With pageSize 20, a reply of 13 rows calls loadMoreEnd and stops further
                    // paging. A reply of exactly 20 allows another request, which may then return
                    // 0 rows and end paging there.
                    if (jobHunting.size() < pageSize) {
                        adapter.loadMoreEnd(false);
                    } else {
                        adapter.loadMoreComplete();
                    }
                } else if (!isRefresh) {
                    curpage--;
                    adapter.loadMoreFail();
                }
                // Runs after every outcome, re-enabling load-more (turned off when the refresh
                // began) and hiding the spinner.
                adapter.setEnableLoadMore(true);
                swipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Saves the toggle's new state in AppCache on each tap.
     */
    @OnClick({R.id.toggleButton})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.toggleButton:
                AppCache.getInstance().setIsPushLastJob(toggleButton.isChecked());
                break;
        }
    }


    /**
     * Type 0 uses the resume layout and type 1 the posting layout. convert reads its date, title,
     * type, salary, details and photo views on every row, so both layouts need them.
     */
    public class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<JobHunting, BaseViewHolder> {
        public MultipleItemQuickAdapter(List<JobHunting> data) {
            super(data);
            addItemType(0, R.layout.last_resume_list_item);
            addItemType(1, R.layout.last_recruit_list_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, JobHunting item) {
            TextView createDt_TextView = (TextView) helper.getView(R.id.createDt_TextView);
            // Uses the update time when one is set, otherwise the creation time.
            String createDt = TextUtils.isEmpty(item.updateDt) ? item.createDt : item.updateDt;
            String currentTime = TimeUtil.getTimeStr(createDt, false);
            createDt_TextView.setText(currentTime);
            // The date header is shown only when this row's formatted date differs from the row
            // above, and always on the first row. For example, two rows that both format to the
            // same day hide the second header. Both branches set visibility because view holders
            // are reused.
            int position = helper.getLayoutPosition();
            if (position > 0) {
                JobHunting jobHuntingLast = getItem(position - 1);
                String createDtLast = TextUtils.isEmpty(jobHuntingLast.updateDt) ? jobHuntingLast.createDt : jobHuntingLast.updateDt;
                String currentTimeLast = TimeUtil.getTimeStr(createDtLast, false);
                if (FormatUtil.checkValue(currentTime).equals(FormatUtil.checkValue(currentTimeLast))) {
                    createDt_TextView.setVisibility(View.GONE);
                } else {
                    createDt_TextView.setVisibility(View.VISIBLE);
                }
            } else {
                createDt_TextView.setVisibility(View.VISIBLE);
            }
            helper.setText(R.id.title_TextView, FormatUtil.checkValue(item.title));
            TextView type_TextView = (TextView) helper.getView(R.id.type_TextView);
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
            String cityStr = null;
            if (!TextUtils.isEmpty(item.cityName)) {
                // Slashes are removed, then the text between 省 and 市 is kept: "广东省/深圳市" becomes
                // "深圳", and "北京市" becomes "北京" because indexOf -1 plus 1 is 0. With no 市 the end
                // index is -1, substring throws, and the slash-free name is kept.
                cityStr = item.cityName.replace("/", "");
                try {
                    cityStr = cityStr.substring(cityStr.indexOf("省") + 1, cityStr.indexOf("市"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Names longer than four characters are cut to four plus "...".
            if (!TextUtils.isEmpty(cityStr) && cityStr.length() > 4) {
                cityStr = cityStr.substring(0, 4) + "...";
            }
            TextView others_TextView = (TextView) helper.getView(R.id.others_TextView);
            String others = FormatUtil.checkValue(cityStr) + " | "
                    + FormatUtil.checkValue(item.workYear) + " | "
                    + FormatUtil.checkValue(item.education) + " | ";
            ImageView userPhoto_ImageView = (ImageView) helper.getView(R.id.userPhoto_ImageView);
            if (item.job == 0) {
                //简历
                if (TextUtils.isEmpty(item.photo)) {
                    userPhoto_ImageView.setImageResource(R.drawable.radius_gray_bg);
                } else {
                    ImageLoaderUtils.displayRound(LatestJobRecruitmentActivity.this, userPhoto_ImageView, item.photo);
                }
                others += item.age + "岁 | " + FormatUtil.checkValue(item.sex);
                others_TextView.setText(others);
                helper.setText(R.id.position_TextView, FormatUtil.checkValue(item.position));
            } else {
                //招聘
                others += FormatUtil.checkValue(item.doctorTitle);
                others_TextView.setText(others);
                ImageLoaderUtils.displayCornerAvatar(LatestJobRecruitmentActivity.this, userPhoto_ImageView, item.photo);
                helper.setText(R.id.corFullName_TextView, FormatUtil.checkValue(item.corFullName));
                TextView treatment_TextView = (TextView) helper.getView(R.id.treatment_TextView);
                String treatmentText = item.treatment;
                // After the emptiness check, split yields no parts only when the text is all
                // commas, such as ",", because Java drops trailing empty strings.
                if (TextUtils.isEmpty(treatmentText) || treatmentText.split(",").length == 0) {
                    treatment_TextView.setText(FormatUtil.checkValue(treatmentText));
                } else {
                    String[] treatments = treatmentText.split(",");
                    treatmentText = "";
                    // Each part becomes " part  ,". Then the last comma is dropped: "a,bc" gives "
                    // a  , bc  ,", which becomes " a  , bc  ".
                    for (int k = 0; k < treatments.length; k++) {
                        treatmentText = treatmentText + " " + treatments[k] + "  ,";
                    }
                    treatmentText = treatmentText.substring(0, treatmentText.length() - 1);
                    // 以逗号分割成字符数组
                    String id[] = treatmentText.split(",");
                    // 去掉逗号后的显示文字
                    String idTxt = treatmentText.replaceAll(",", "");
                    SpannableString spannableStr = new SpannableString(idTxt);
                    int left = 0; // 每段文字的起始位置
                    // Traced for the example: the spans run from 0 to 3 and then from 4 to 8,
                    // leaving one plain space after each styled segment.
                    for (int j = 0; j < id.length; j++) {
                        int right = left + id[j].length(); // 每段文字的结束位置
                        // 设置文字颜色和背景，不包括每段末尾的空格
                        spannableStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.base_light_gray_font)), left, right - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableStr.setSpan(new BackgroundColorSpan(Color.parseColor("#F5F5F5")), left, right - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        left += id[j].length();// 下一段文字的起始位置
                    }
                    treatment_TextView.setText(spannableStr);
                }
            }
        }
    }
}
