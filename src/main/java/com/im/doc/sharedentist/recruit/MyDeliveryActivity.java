package com.im.doc.sharedentist.recruit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Delivery;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Recruit;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;

import java.util.ArrayList;

/**
 * type 0: 我的投递 (job posts my resume was sent to); type 1: 面试邀请 (invitations my resume got).
 */
public class MyDeliveryActivity extends BaseActivity {
    private static final String TYPE = "type";
    // The job seeker's side of the delivery lists; the recruiter's side (ReceiveResumeFragment) sends "2".
    private static final String STATUS_SEEKER = "1";

    private int type;
    SwipeRefreshLayout swipeLayout;
    int curpage = 1;
    int pageSize = 20;

    public static void startAction(Activity activity, int type) {
        Intent intent = new Intent(activity, MyDeliveryActivity.class);
        intent.putExtra(TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_delivery;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        type = getIntent().getIntExtra(TYPE, 0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title_TextView = toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText(type == 0 ? "我的投递" : "面试邀请");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        RecyclerView recy = findViewById(R.id.recy);
        recy.setLayoutManager(new LinearLayoutManager(this));
        recy.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                curpage++;
                getData(false);
            }
        }, recy);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Delivery item = adapter.getItem(position);
                if (type == 0) {
                    Intent intent = new Intent(MyDeliveryActivity.this, RecruitDetailsActivity.class);
                    intent.putExtra("Recruit", item.recruit);
                    startActivity(intent);
                } else {
                    InterviewDetailsActivity.startAction(MyDeliveryActivity.this, item.recruitId + "", item.resumeId + "");
                }
            }
        });

        swipeLayout = findViewById(R.id.swipeLayout);
        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(onRefreshListener);
        swipeLayout.setRefreshing(true);
        onRefreshListener.onRefresh();
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            adapter.setEnableLoadMore(false);
            curpage = 1;
            getData(true);
        }
    };

    BaseQuickAdapter<Delivery, BaseViewHolder> adapter = new BaseQuickAdapter<Delivery, BaseViewHolder>(R.layout.recruit_list_item) {
        @Override
        protected void convert(BaseViewHolder helper, Delivery item) {
            Recruit recruit = item.recruit == null ? new Recruit() : item.recruit;
            helper.setText(R.id.title_TextView, FormatUtil.checkValue(recruit.title));
            helper.setText(R.id.salary_TextView, FormatUtil.checkValue(recruit.salary));
            helper.setText(R.id.corFullName_TextView, FormatUtil.checkValue(recruit.corFullName));
            helper.setText(R.id.education_TextView, FormatUtil.checkValue(recruit.education));
            helper.setText(R.id.workYear_TextView, FormatUtil.checkValue(recruit.workYear));
            if (type == 0) {
                helper.setText(R.id.createDt_TextView, "投递时间：" + FormatUtil.checkValue(item.createDt));
            } else {
                helper.setText(R.id.createDt_TextView, "面试时间：" + FormatUtil.checkValue(item.ivDate) + " " + FormatUtil.checkValue(item.ivTime));
            }
        }
    };

    private void getData(boolean isRefresh) {
        if (type == 0) {
            BaseInterfaceManager.deliveryList(this, curpage, pageSize, null, null, STATUS_SEEKER, new MyListen(isRefresh));
        } else {
            BaseInterfaceManager.beInviteList(this, curpage, pageSize, null, null, STATUS_SEEKER, new MyListen(isRefresh));
        }
    }

    class MyListen extends Listener<Integer, ArrayList<Delivery>> {

        private final boolean isRefresh;

        public MyListen(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        @Override
        public void onCallBack(Integer code, ArrayList<Delivery> deliveries) {
            if (code == 200 && deliveries != null) {
                if (isRefresh) {
                    adapter.setNewData(deliveries);
                } else {
                    adapter.addData(deliveries);
                }
                if (curpage == 1 && deliveries.size() == 0) {
                    adapter.setEmptyView(R.layout.base_empty_layout);
                }
                if (deliveries.size() < pageSize) {
                    adapter.loadMoreEnd(false);
                } else {
                    adapter.loadMoreComplete();
                }
            } else {
                if (!isRefresh) {
                    curpage--;
                }
                adapter.loadMoreFail();
            }
            adapter.setEnableLoadMore(true);
            swipeLayout.setRefreshing(false);
        }
    }
}
