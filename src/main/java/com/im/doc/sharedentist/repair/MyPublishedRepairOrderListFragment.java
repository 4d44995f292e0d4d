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
import com.im.doc.sharedentist.bean.RepairOrder;
import com.im.doc.sharedentist.fragment.BaseFragment;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;

import java.util.List;

/**
 * The repair orders the user published, filtered by order status and comment status.
 */
public class MyPublishedRepairOrderListFragment extends BaseFragment {

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recy)
    RecyclerView recy;

    int curpage = 1;
    int pageSize = 20;

    String status;
    String commentStatus;

    @Override
    public int getLayoutId() {
        return R.layout.order_list_fragment;
    }

    @Override
    public void initPresenter() {

    }

    /**
     * Must be called before the view is created: initView loads the first page with these values.
     */
    public void setStatus(String status, String commentStatus) {
        this.status = status;
        this.commentStatus = commentStatus;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        recy.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.bindToRecyclerView(recy);

        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(onRefreshListener);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                curpage++;
                maintainOrderMylist(false);
            }
        }, recy);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                RepairOrder repairOrder = (RepairOrder) adapter1.getItem(position);
                MyPublishedRepairOrderDetailActivity.startAction(getActivity(), repairOrder.id + "");
            }
        });
        refresh();
    }

    /**
     * Does nothing before the view is bound, so an event-driven refresh that arrives earlier is
     * dropped.
     */
    public void refresh() {
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(true);
            onRefreshListener.onRefresh();
        }
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            curpage = 1;
            adapter.setEnableLoadMore(false);
            maintainOrderMylist(true);
        }
    };

    private void maintainOrderMylist(final boolean isRefresh) {
        BaseInterfaceManager.maintainOrderMylist(getActivity(), null, null, status, commentStatus, curpage, pageSize, new Listener<Integer, List<RepairOrder>>() {
            @Override
            public void onCallBack(Integer code, List<RepairOrder> list) {
                if (code == 200) {
                    if (curpage == 1 && list.size() == 0) {
                        adapter.setEmptyView(R.layout.base_empty_layout);
                    }
                    if (isRefresh) {
                        adapter.setNewData(list);
                    } else {
                        adapter.addData(list);
                    }
                    if (list.size() < pageSize) {
                        adapter.loadMoreEnd(false);
                    } else {
                        adapter.loadMoreComplete();
                    }
                } else if (!isRefresh) {
                    curpage--;
                    adapter.loadMoreFail();
                }
                adapter.setEnableLoadMore(true);
                swipeLayout.setRefreshing(false);
            }
        });
    }

    BaseQuickAdapter adapter = new BaseQuickAdapter<RepairOrder, BaseViewHolder>(R.layout.repair_order_list_item) {
        @Override
        protected void convert(BaseViewHolder helper, RepairOrder item) {
            helper.setText(R.id.clinic_TextView, FormatUtil.checkValue(item.clinic))
                    .setText(R.id.updateDt_TextView, FormatUtil.checkValue(TimeUtil.getTimeStr2(item.updateDt)))
                    .setText(R.id.item_TextView, "维修项目：" + FormatUtil.checkValue(item.item))
                    .setText(R.id.addrDetail_TextView, "地址：" + FormatUtil.checkValue(item.addrDetail))
                    .setText(R.id.applyStatus_TextView, FormatUtil.checkValue(item.statusDesc));
            // the publisher's own order: no distance to show
            helper.getView(R.id.distance_TextView).setVisibility(View.GONE);
        }
    };
}
