/*
 * Paged list of company staff, shown with pull-to-refresh and load-more. Both paths go through
 * maintainCorpStaffs with the shared curpage and pageSize: a refresh resets to page 1 and replaces
 * the list, while load-more moves to the next page and appends. The response size decides whether
 * more pages are offered. Each callback re-enables load-more and stops the refresh spinner.
 */
package com.im.doc.sharedentist.repair;

import android.os.Bundle;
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
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.RepairMaintenanceManInfo;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;

import java.util.List;

public class RepairCompanyMemberListActivity extends BaseActivity {

    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    /**
     * Pages start at 1; curpage holds the page of the latest request, or the last loaded page
     * after a failed load-more.
     */
    int curpage = 1, pageSize = 20;

    /**
     * Load-more is disabled during a refresh so the two requests cannot overlap on curpage; the
     * callback turns it back on.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            curpage = 1;
            adapter.setEnableLoadMore(false);
            maintainCorpStaffs(true);
        }
    };

    /**
     * Fills one row per staff member: a round photo, name, score, order count, income prefixed
     * with a currency sign, and specialties.
     */
    BaseQuickAdapter adapter = new BaseQuickAdapter<RepairMaintenanceManInfo, BaseViewHolder>(R.layout.repair_company_member_list_item) {
        @Override
        protected void convert(BaseViewHolder helper, RepairMaintenanceManInfo item) {
            ImageView imageView = helper.getView(R.id.photo_ImageView);
            ImageLoaderUtils.displayRound(RepairCompanyMemberListActivity.this,imageView, item.photo);
            helper.setText(R.id.nickName_TextView, FormatUtil.checkValue(item.nickName));
            helper.setText(R.id.score_TextView,item.score + "");
            helper.setText(R.id.orderNum_TextView,"订单总数：" + item.orderNum);
            helper.setText(R.id.incomeTotal_TextView,"\u00A5" + FormatUtil.reserveCapital(Double.valueOf(item.incomeTotal)));
            helper.setText(R.id.range_TextView,"擅长：" + FormatUtil.checkValue(item.range));
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_repair_company_member_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        View back_ImageView = toolbar.findViewById(R.id.back_ImageView);
        back_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView title_TextView = (TextView) toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("公司成员");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        recy.setLayoutManager(new LinearLayoutManager(this));
        adapter.bindToRecyclerView(recy);
        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(onRefreshListener);
        // The listener is attached to recy so the adapter can trigger it when the list is scrolled
        // near its end.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // curpage is raised before the request and lowered again when the request fails.
                curpage += 1;
                maintainCorpStaffs(false);
            }
        }, recy);
        // Starts with the spinner showing and page 1 requested.
        refresh();
    }

    /**
     * isRefresh chooses between replacing the list and appending to it. It also decides whether a
     * failed request rolls back curpage.
     */
    private void maintainCorpStaffs(final boolean isRefresh){
        BaseInterfaceManager.maintainCorpStaffs(this, curpage, pageSize, new Listener<Integer, List<RepairMaintenanceManInfo>>() {
            @Override
            public void onCallBack(Integer integer, List<RepairMaintenanceManInfo> repairMaintenanceManInfos) {
                if (integer == 200){
                    // The empty view is set only when the first page comes back with no rows.
                    if (curpage == 1 && repairMaintenanceManInfos.size() == 0) {//首次请求无数据
                        adapter.setEmptyView(R.layout.base_empty_layout);
                    }
                    if (isRefresh) {
                        adapter.setNewData(repairMaintenanceManInfos);
                        // After a refresh the list jumps back to the top so that the new first
                        // page is visible.
                        recy.scrollToPosition(0);
                    } else {
                        adapter.addData(repairMaintenanceManInfos);
                    }
                    // A short page means there are no more pages: with pageSize 20, 13 rows end
                    // loading, while exactly 20 allow another request.
                    if (repairMaintenanceManInfos.size() < pageSize) {
                        adapter.loadMoreEnd(false);//数据已经全部加载完毕
                    } else {
                        adapter.loadMoreComplete();
                    }
                } else if (!isRefresh) {
                    curpage -= 1;
                    adapter.loadMoreFail();
                }
                // Runs after success and failure alike, so neither load-more nor the spinner can
                // stay stuck.
                adapter.setEnableLoadMore(true);
                swipeLayout.setRefreshing(false);
            }
        });
    }

    public void refresh() {
        // The null check skips the refresh when the swipe layout was never bound.
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(true);
            onRefreshListener.onRefresh();
        }
    }

    @Override
    public void attachPresenterView() {

    }
}
