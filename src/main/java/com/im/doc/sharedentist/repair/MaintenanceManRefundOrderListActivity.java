/*
 * Lists refund requests in pages of pageSize with pull-to-refresh and load-more, and opens the
 * detail screen for a tapped row. A refresh resets curpage to 1 and replaces the adapter data.
 * Load-more increments curpage and appends. The activity listens on EventBus and reloads from page
 * 1 whenever a RepairRefund event arrives, as after the detail screen answers a refund.
 */
package com.im.doc.sharedentist.repair;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.RepairApplyInfo;
import com.im.doc.sharedentist.bean.RepairRefund;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MaintenanceManRefundOrderListActivity extends BaseActivity {

    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;


    /**
     * 1-based page counter shared by refresh and load-more; pageSize also decides when the last
     * page has been reached.
     */
    int curpage = 1;
    int pageSize = 20;

    /**
     * Load-more is disabled while a refresh runs so that a scroll cannot start a page load against
     * the reset counter; the request callback enables it again.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            curpage = 1;
            adapter.setEnableLoadMore(false);
            maintainOrderApplyMylist(true);
        }
    };

    BaseQuickAdapter adapter = new BaseQuickAdapter<RepairApplyInfo, BaseViewHolder>(R.layout.my_repair_refund_order_list_item) {
        @Override
        protected void convert(BaseViewHolder helper, RepairApplyInfo item) {
            // Status 1 shows pending, 2 or 4 approved, 3 rejected; any other value passes an empty
            // string to checkValue.
            helper.setText(R.id.status_TextView, "退款状态：" + FormatUtil.checkValue(
                    (item.refundStatus == 1) ? "待处理" : (item.refundStatus == 2 || item.refundStatus == 4) ? "已同意"
                            : (item.refundStatus == 3) ? "已拒绝" : ""));
            helper.setText(R.id.item_TextView, "维修项目：" + FormatUtil.checkValue(item.orderItem));
            helper.setText(R.id.orderAddress_TextView, "地址：" + FormatUtil.checkValue(item.orderAddress));
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_maintenance_man_refund_order_list;
    }

    @Override
    public void attachPresenterView() {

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
        ((TextView) toolbar.findViewById(R.id.title_TextView)).setText("退款订单");
        setStatusBarFull(toolbar);

        setSupportActionBar(toolbar);

        recy.setLayoutManager(new LinearLayoutManager(this));
        // bindToRecyclerView attaches the adapter and lets it use this RecyclerView for load-more
        // and the empty view.
        adapter.bindToRecyclerView(recy);
        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(onRefreshListener);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request; if the request fails the counter is
                // rolled back.
                curpage++;
                maintainOrderApplyMylist(false);
            }
        }, recy);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // orderId is turned into a string because the detail screen takes its id as a
                // String extra.
                RepairApplyInfo info = (RepairApplyInfo) adapter.getItem(position);
                MaintenanceManRefundOrderDetailActivity.startAction(MaintenanceManRefundOrderListActivity.this
                        , "" + info.orderId);
            }
        });

        // Registered before the first refresh so that events posted from the detail screen reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
        refresh();
    }

    /**
     * 获取维修退款订单列表
     */
    private void maintainOrderApplyMylist(final boolean isRefresh) {
        // The four leading filters are null and the fifth is "1"; curpage and pageSize select the
        // page.
        BaseInterfaceManager.maintainOrderApplyMylist(this, null, null
                , null, null, "1", curpage, pageSize,
                new Listener<Integer, List<RepairApplyInfo>>() {
                    @Override
                    public void onCallBack(Integer result, List<RepairApplyInfo> data) {
                        if (result == 200) {
                            // The empty view is set only when the first page comes back with no
                            // rows.
                            if (curpage == 1 && data.size() == 0) {
                                adapter.setEmptyView(R.layout.base_empty_layout);
                            }
                            // A refresh replaces the list; a load-more appends to it.
                            if (isRefresh) {
                                adapter.setNewData(data);
                            } else {
                                adapter.addData(data);
                            }
                            // A short page means there is no more data. With pageSize 20, a page
                            // of 20 keeps load-more active, while a page of 7 calls
                            // loadMoreEnd(false).
                            if (data.size() < pageSize) {
                                adapter.loadMoreEnd(false);
                            } else {
                                adapter.loadMoreComplete();
                            }
                        } else if (!isRefresh) {
                            curpage--;
                            adapter.loadMoreFail();
                        }
                        // Load-more is re-enabled and the spinner stopped after every response,
                        // whether it succeeded or failed.
                        adapter.setEnableLoadMore(true);
                        swipeLayout.setRefreshing(false);
                    }
                });
    }

    /***
     * 刷新列表
     */
    public void refresh() {
        // The null check skips the call when the swipe layout is not bound.
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(true);
            // setRefreshing(true) only shows the spinner and does not notify the listener, so the
            // listener is called directly to start the load.
            onRefreshListener.onRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RepairRefund refund) {
        // Any non-null refund event reloads the whole list from page 1; the event's contents are
        // not used.
        if (refund != null) {
            refresh();
        }
    }
}
