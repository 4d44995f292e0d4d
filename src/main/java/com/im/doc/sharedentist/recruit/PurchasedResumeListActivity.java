/*
 * Lists resumes returned by BaseInterfaceManager.resumeOrderList in a pull-to-refresh
 * RecyclerView, a page at a time. initView wires the list and starts a refresh, which resets
 * curpage to 1 and calls getData(true). Scrolling to the end raises curpage and calls
 * getData(false). The callback then replaces or appends rows and either ends or re-arms paging.
 * Both paths share curpage, so a refresh turns load-more off until its reply arrives. Each row
 * opens the resume's details, or deletes the row through jobsResumeOrderDel using the row's own
 * id.
 */
package com.im.doc.sharedentist.recruit;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Resume;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;

import java.util.ArrayList;

/*已购买简历列表*/
public class PurchasedResumeListActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_purchased_resume_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The back view inside the toolbar closes this screen.
        View back_ImageView = toolbar.findViewById(R.id.back_ImageView);
        back_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title_TextView = toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("已购买简历");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        setSupportActionBar(toolbar);

        recy.setLayoutManager(new LinearLayoutManager(this));
        recy.setAdapter(adapter);

        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(onRefreshListener);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number advances before the request; getData steps it back if the
                // load-more fails, so the next attempt asks for the same page again.
                curpage++;
                getData(false);
            }
        }, recy);
        // Shows the spinner by hand and runs the same refresh path a pull gesture would, so the
        // first page loads as soon as the screen opens.
        onRefresh();
    }

    private void onRefresh() {
        swipeLayout.setRefreshing(true);
        onRefreshListener.onRefresh();
    }

    /**
     * This is the 1-based page requested next; pageSize also serves as the threshold for deciding
     * that the last page was reached.
     */
    int curpage = 1;
    int pageSize = 20;

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Load-more is switched off while page 1 reloads, so a scroll-triggered request cannot
            // change curpage in between; getData switches it back on in every reply.
            adapter.setEnableLoadMore(false);
            curpage = 1;
            getData(true);
        }
    };

    BaseQuickAdapter<Resume, BaseViewHolder> adapter = new BaseQuickAdapter<Resume, BaseViewHolder>(R.layout.buyed_resume_list_item) {
        @Override
        protected void convert(BaseViewHolder helper, Resume item) {
            helper.getView(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Details receive a fresh Resume that holds only resumeId, not the row itself;
                    // item.id, which deletion uses, is a separate id.
                    Intent intent = new Intent(PurchasedResumeListActivity.this, ResumeDetailsActivity.class);
                    Resume resume = new Resume();
                    resume.id = item.resumeId;
                    intent.putExtra("Resume", resume);
                    startActivity(intent);
                }
            });
            helper.getView(R.id.delete_TextView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the row's layout position, read at click time, for local removal and
                    // the row's id for the server call.
                    jobsResumeOrderDel(helper.getLayoutPosition(), item.id);
                }
            });
            ImageView userPhoto_ImageView = helper.getView(R.id.userPhoto_ImageView);
            if (TextUtils.isEmpty(item.photo)) {
                userPhoto_ImageView.setImageResource(R.drawable.radius_gray_bg);
            } else {
                ImageLoaderUtils.displayRound(PurchasedResumeListActivity.this, userPhoto_ImageView, item.photo);
            }

            helper.setText(R.id.familyName_TextView, FormatUtil.checkValue(item.familyName));

            TextView type_TextView = helper.getView(R.id.type_TextView);
            // Types 0 and 1 set their own text color and background; type 2 and unknown values set
            // only the label text.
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

            String workPlaceStr = null;
            if (!TextUtils.isEmpty(item.workPlace)) {
                // The slash is dropped first, then the text between the first 省 and the first 市 is
                // kept: "广东省/深圳市" becomes "广东省深圳市" and then "深圳". Without 省, indexOf gives -1, so
                // the cut starts at 0; without 市 the end index is -1, substring throws, and the
                // slash-free text is kept.
                workPlaceStr = item.workPlace.replace("/", "");
                try {
                    workPlaceStr = workPlaceStr.substring(workPlaceStr.indexOf("省") + 1, workPlaceStr.indexOf("市"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            TextView others_TextView = helper.getView(R.id.others_TextView);
            // A place name longer than four characters is cut to four plus "...", so "abcdefg"
            // shows as "abcd..."; a null place goes to checkValue unchanged.
            others_TextView.setText(
                    FormatUtil.checkValue((workPlaceStr != null && workPlaceStr.length() > 4 ? workPlaceStr.substring(0, 4) + "..." : workPlaceStr)) + " | " +
                            FormatUtil.checkValue(item.workYear) + " | " +
                            FormatUtil.checkValue(item.maxEducation) + " | " +
                            item.age + "岁" + " | " +
                            FormatUtil.checkValue(item.sex));

            helper.setText(R.id.createDt_TextView, TimeUtil.getTimeStr(item.updateDt, false));
            helper.setText(R.id.position_TextView, FormatUtil.checkValue(item.position));
        }
    };

    /**
     * isRefresh chooses between replacing and appending rows; the page sent is whatever curpage
     * holds when the call is made.
     */
    public void getData(final boolean isRefresh) {
        BaseInterfaceManager.resumeOrderList(this, curpage, pageSize, new Listener<Integer, ArrayList<Resume>>() {
            @Override
            public void onCallBack(Integer o, ArrayList<Resume> resumes) {
                if (o == 200) {
                    if (resumes != null) {
                        if (isRefresh) {
                            adapter.setNewData(resumes);
                        } else {
                            adapter.addData(resumes);
                        }
                        // The empty view is set only when page 1 comes back with no rows.
                        if (curpage == 1) {
                            if (resumes.size() <= 0) {
                                adapter.setEmptyView(R.layout.base_empty_layout);
                            }
                        }
                        // A short page means there is nothing more: with 45 records the pages
                        // return 20, 20 and 5, and the 5 ends paging; with exactly 40, a third
                        // request returns 0 and ends it.
                        if (resumes.size() < pageSize) {
                            adapter.loadMoreEnd(false);
                        } else {
                            adapter.loadMoreComplete();
                        }
                    } else {
                        // A 200 reply with a null list keeps the current rows and leaves load-more
                        // open.
                        adapter.loadMoreComplete();
                    }
                    adapter.setEnableLoadMore(true);
                    swipeLayout.setRefreshing(false);
                } else {
                    // A failed refresh leaves curpage at 1 and keeps the rows already on screen;
                    // in either case the spinner stops and load-more is re-armed.
                    if (!isRefresh) {
                        curpage--;
                    }
                    adapter.loadMoreFail();
                    adapter.setEnableLoadMore(true);
                    swipeLayout.setRefreshing(false);
                }
            }
        });
    }

    //删除指定简历
    private void jobsResumeOrderDel(final int position, int orderId) {
        // The id is sent as a string. On code 200 a toast is shown and the row at the captured
        // position is removed; any other code changes nothing on screen.
        BaseInterfaceManager.jobsResumeOrderDel(this, orderId + "", new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer code, String msg) {
                if (code == 200) {
                    ToastUitl.showShort("删除成功");
                    if (adapter != null) {
                        adapter.remove(position);
                    }
                }
            }
        });
    }
}
