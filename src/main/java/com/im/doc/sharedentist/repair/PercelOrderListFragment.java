/*
 * Shows a paged, pull-to-refresh list of PercelOrder records for one status filter inside
 * MyPercelOrderListActivity, and opens the detail screen when a row is tapped. initView wires the
 * adapter and the refresh and load-more listeners, then calls refresh. A pull resets curpage to 1,
 * and load-more increments it; both paths funnel into maintainPercelOrderMylist, which replaces or
 * appends the adapter data. Every request sends statusArray, so a status set after initView only
 * affects later loads. A page shorter than pageSize marks the end of the list.
 */
package com.im.doc.sharedentist.repair;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.fragment.BaseFragment;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.repair.bean.PercelOrder;
import com.im.doc.sharedentist.utils.BaseUtil;

import java.util.List;

/**
 * 维修的配件提交记录
 */
public class PercelOrderListFragment extends BaseFragment {

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recy)
    RecyclerView recy;

    /**
     * Status filter sent with every list request; it stays null until setStatus is called.
     */
    private String statusArray;

    public void setStatus(String status) {
        this.statusArray = status;
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_list_fragment;
    }

    @Override
    public void initPresenter() {

    }

    private MyPercelOrderListActivity parentActivity;

    @Override
    public void initView(Bundle savedInstanceState) {
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        parentActivity = (MyPercelOrderListActivity) getActivity();

        recy.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Binding through the adapter attaches it to recy, so later setEmptyView(layoutId) and the
        // load-more footer have a RecyclerView to work with.
        adapter.bindToRecyclerView(recy);

        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(onRefreshListener);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request; the callback steps it back if the
                // load-more fails, so the next attempt asks for the same page again.
                curpage++;
                maintainPercelOrderMylist(false);
            }
        }, recy);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PercelOrder order = (PercelOrder) adapter.getItem(position);
                // Concatenating with an empty string turns the order id into the String that
                // startAction takes.
                PercelOrderDetailActivity.startAction(getActivity(), "" + order.id);
            }
        });

        // Starts the first page load at once and shows the refresh spinner while it runs.
        refresh();
    }

    /**
     * Page index sent to the server, starting at 1. It is reset to 1 on refresh and incremented
     * before each load-more.
     */
    int curpage = 1;
    /**
     * A response with fewer items than this is treated as the last page.
     */
    int pageSize = 20;

    public void refresh() {
        // Guards against calls made while swipeLayout is still null; such a call does nothing.
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(true);
            // Calling the listener directly runs the same reset-and-load path as a user pull,
            // since setRefreshing(true) alone does not fire it.
            onRefreshListener.onRefresh();
            // Posted so the scroll runs after pending layout, returning the list to the top once
            // the refresh has started.
            recy.post(new Runnable() {
                @Override
                public void run() {
                    recy.scrollToPosition(0);
                }
            });
        }
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            curpage = 1;
            // Load-more is switched off while a refresh is in flight, so the footer cannot request
            // another page in parallel; the callback turns it back on.
            adapter.setEnableLoadMore(false);
            maintainPercelOrderMylist(true);
        }
    };

    BaseQuickAdapter adapter = new BaseQuickAdapter<PercelOrder, BaseViewHolder>(R.layout.repair_my_percel_order_list_item) {
        @Override
        protected void convert(BaseViewHolder helper, PercelOrder item) {
            helper.setText(R.id.status_TextView, "订单状态：" + (item.status == 7 ? "已完成" : item.status == 8 ? "已取消" : "进行中"));//状态：7已完成、8已取消，其余为进行中

            helper.setText(R.id.updateDt_TextView, TimeUtil.getTimeStr2(item.createDt));
            helper.setText(R.id.accessoryNames_TextView, "维修设备：" + FormatUtil.checkValue(item.accessoryNames));
            // The amount shown is reportPayAmount, formatted by reserveCapital behind a yuan sign.
            helper.setText(R.id.payAmount_TextView, "¥" + FormatUtil.reserveCapital(item.reportPayAmount));
        }
    };

    private void maintainPercelOrderMylist(final boolean isRefresh) {
        BaseInterfaceManager.maintainPercelOrderMylist(getActivity(), statusArray, curpage, pageSize, new Listener<Integer, List<PercelOrder>>() {
            @Override
            public void onCallBack(Integer integer, List<PercelOrder> orderList) {
                if (integer == 200) {
                    // The empty view is set only when the first page comes back empty; a short
                    // later page just ends loading.
                    if (curpage == 1 && orderList.size() == 0) {
                        adapter.setEmptyView(R.layout.base_empty_layout);
                    }
                    if (isRefresh) {
                        adapter.setNewData(orderList);
                    } else {
                        adapter.addData(orderList);
                    }

                    // Example: with pageSize 20, a page of 20 items keeps load-more open, while a
                    // page of 19 or 0 items calls loadMoreEnd(false), which stops loading and
                    // keeps the end footer visible.
                    if (orderList.size() < pageSize) {
                        adapter.loadMoreEnd(false);
                    } else {
                        adapter.loadMoreComplete();
                    }
                } else if (!isRefresh) {
                    // A failed refresh changes no rows and leaves curpage at 1; only a failed
                    // load-more steps the page back.
                    curpage--;
                    adapter.loadMoreFail();
                }
                // Runs on success and failure alike: it re-enables the load-more that onRefresh
                // switched off and stops the spinner.
                adapter.setEnableLoadMore(true);
                swipeLayout.setRefreshing(false);
            }
        });
    }
}
