/*
 * Shows one page-by-page, pull-to-refresh list of repair applications, filtered by an order status
 * and an apply status, and opens the order detail screen when a row is tapped. setStatus has to
 * run before initView, because initView starts the first refresh at once and that request sends
 * the stored filters. A refresh resets the page to 1 and replaces the rows. Load-more raises the
 * page and appends. Both go through maintainOrderApplyMylist, whose callback shows the empty view,
 * ends paging or rolls back a failed page.
 */
package com.im.doc.sharedentist.repair;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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
import com.im.doc.sharedentist.fragment.BaseFragment;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.repair.utils.RepairUtil;
import com.im.doc.sharedentist.utils.BaseUtil;

import java.util.List;

//我的
public class MyApplyedRepairOrderListFragment  extends BaseFragment{

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recy)
    RecyclerView recy;

    /**
     * Page number sent with the next request, starting at 1.
     */
    int curpage=1;
    /**
     * Rows asked for per page; a reply with fewer rows than this marks the last page.
     */
    int pageSize=20;

    /**
     * Comma-separated order statuses sent to the server, such as "2,3" for the first tab of
     * MyMaintenanceManOrderActivity; null until setStatus runs.
     */
    String orderStatus;
    String applyStatus;

    @Override
    public int getLayoutId() {
        return R.layout.order_list_fragment;
    }

    @Override
    public void initPresenter() {

    }
    private MyMaintenanceManOrderActivity parentActivity;

    /**
     * Only stores the filters and does not reload, so a change made after the list is shown
     * applies from the next refresh or load-more.
     */
    public void setStatus(String or, String applyStatus){
        orderStatus=or;
        this.applyStatus=applyStatus;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The cast throws ClassCastException if this fragment is hosted by any other activity.
        parentActivity = (MyMaintenanceManOrderActivity)getActivity();

        recy.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Binding the adapter to this RecyclerView lets it place its load-more footer and empty
        // view in this list.
        adapter.bindToRecyclerView(recy);

        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(onRefreshListener);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request and is rolled back if the request
                // fails, so a failed page is requested again on the next load.
                curpage++;
                maintainOrderApplyMylist(false);
            }
        },recy);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {

                // The tapped item is kept in a field, but only its orderId is passed on, turned
                // into a string.
                clickRepairApplyInfo =(RepairApplyInfo) adapter1.getItem(position);
                //注意：这里接单人 跳转 订单详情
                MaintenanceManOrderDetailActivity.startAction(getActivity(),clickRepairApplyInfo.orderId+"");
            }
        });
        // The first load starts here, so the filters from setStatus must already be set.
        refresh();
    }

    private RepairApplyInfo clickRepairApplyInfo;

    /**
     * Does nothing while swipeLayout is not yet bound, so the activity can call this on fragments
     * whose views do not exist yet.
     */
    public void refresh() {
        if(swipeLayout!=null) {
            swipeLayout.setRefreshing(true);
            onRefreshListener.onRefresh();
        }
    }
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Load-more is switched off during a refresh so that scrolling to the bottom cannot
            // ask for page 2 while page 1 replaces the rows; the callback switches it back on.
            curpage=1;
            adapter.setEnableLoadMore(false);
            maintainOrderApplyMylist(true);
        }
    };

    /**
     * isRefresh chooses between replacing and appending the rows on success, and decides whether a
     * failure undoes the page increment.
     */
    private void maintainOrderApplyMylist(final boolean isRefresh){
        BaseInterfaceManager.maintainOrderApplyMylist(getActivity(), null,null,orderStatus,applyStatus,null,curpage,pageSize,new Listener<Integer, List<RepairApplyInfo>>() {
            @Override
            public void onCallBack(Integer code, List<RepairApplyInfo> listBean) {

                if (code == 200) {
                    // The empty view is set only when page 1 comes back with no rows.
                    if (curpage == 1) {
                        if(listBean.size()==0) {
                            adapter.setEmptyView(R.layout.base_empty_layout);
                        }
                    }

                    if(isRefresh){
                        adapter.setNewData(listBean);
                    }else{
                        adapter.addData(listBean);
                    }

                    // With pageSize 20, a reply of 20 rows allows another load, while a reply of 7
                    // rows ends paging; loadMoreEnd(false) leaves the end footer visible.
                    if (listBean.size() < pageSize) {
                        adapter.loadMoreEnd(false);
                    } else {
                        adapter.loadMoreComplete();
                    }
                } else if (!isRefresh) {
                    curpage--;
                    adapter.loadMoreFail();
                }
                // These two steps run after every reply, successful or not, so load-more is
                // enabled again and the spinner stops.
                adapter.setEnableLoadMore(true);
                swipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Rows are recycled, so the action label is hidden first on every bind. It is shown only when
     * status is 2 and orderStatus is 2 or 3: for example, status 2 with orderStatus 3 shows "已出发"
     * on a transparent background.
     */
    BaseQuickAdapter adapter = new BaseQuickAdapter<RepairApplyInfo,BaseViewHolder>(R.layout.my_applyed_repair_order_list_item){
        @Override
        protected void convert(BaseViewHolder helper, RepairApplyInfo item) {
            TextView action_TextView=helper.getView(R.id.action_TextView);
            action_TextView.setVisibility(View.GONE);
            if(item.status==1){

            }else if(item.status==2){
                if(item.orderStatus==1){

                }else if(item.orderStatus==2){
                    action_TextView.setBackgroundResource(R.drawable.fillet147);
                    action_TextView.setText("马上出发");
                    action_TextView.setVisibility(View.VISIBLE);
                }else if(item.orderStatus==3){
                    action_TextView.setBackgroundColor(getResources().getColor(R.color.transparent));
                    action_TextView.setText("已出发");
                    action_TextView.setVisibility(View.VISIBLE);
                }else if(item.orderStatus==4){

                }else if(item.orderStatus==5){

                }
            }
            // Each text is a fixed caption followed by the field passed through FormatUtil, and
            // workTime goes through RepairUtil.getWorkTime first.
            helper.setText(R.id.clinic_TextView, FormatUtil.checkValue(item.clinic))
                .setText(R.id.item_TextView,"维修项目："+FormatUtil.checkValue(item.orderItem))
                .setText(R.id.workTime_TextView,"预计到达时间："+ FormatUtil.checkValue(RepairUtil.getWorkTime(item.workTime)) )
                .setText(R.id.orderAddress_TextView,"地址："+FormatUtil.checkValue(item.orderAddress))
                .setText(R.id.distance_TextView,"路程"+ FormatUtil.getDistance(item.distance) )
            ;
        }
    };
}
