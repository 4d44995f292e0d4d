/*
 * Shows the company's repair orders as a paged list with pull-to-refresh and scroll-to-load-more.
 * Both paths go through maintainOrderCorplist and share curpage with the listeners. A refresh
 * resets curpage to 1 and replaces the data, while a load-more advances it and appends. Load-more
 * is switched off while a refresh runs and switched back on in every callback. initView starts the
 * first load through refresh once the views are bound.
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
import com.im.doc.sharedentist.bean.RepairCompanyOrder;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;

import java.util.List;

public class RepairCompanyOrderListActivity extends BaseActivity {

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recy)
    RecyclerView recy;

    /**
     * Page number for the next request, starting at 1. The refresh and load-more listeners set it
     * before each request, and the callback steps it back when a load-more fails.
     */
    int curpage = 1;
    int pageSize = 20;
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            curpage = 1;
            // Load-more is disabled so a scroll cannot append a page while the first page is being
            // replaced; the request callback turns it back on.
            adapter.setEnableLoadMore(false);
            maintainOrderCorplist(true);
        }
    };
    BaseQuickAdapter adapter = new BaseQuickAdapter<RepairCompanyOrder, BaseViewHolder>(R.layout.repair_company_order_list_item) {
        @Override
        protected void convert(BaseViewHolder helper, RepairCompanyOrder item) {
            ImageView photo_ImageView = helper.getView(R.id.photo_ImageView);
            ImageLoaderUtils.displayRound(RepairCompanyOrderListActivity.this, photo_ImageView, item.photo);
            // nickName and updateDt pass through FormatUtil.checkValue, while the money, item and
            // address fields are concatenated to their labels as they are.
            helper.setText(R.id.nickName_TextView, FormatUtil.checkValue(item.nickName));
            helper.setText(R.id.updateDt_TextView, FormatUtil.checkValue(item.updateDt));
            helper.setText(R.id.staffMoney_TextView, "维修员收入：" + item.staffMoney);
            helper.setText(R.id.corpMoney_TextView, "公司抽成：" + item.corpMoney);
            helper.setText(R.id.refundPrice_TextView, "退款金额：" + item.refundPrice);
            helper.setText(R.id.orderItem_TextView, "维修项目：" + item.orderItem);
            helper.setText(R.id.orderAddress_TextView, "地址：" + item.orderAddress);
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.repair_activity_company_order_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title_TextView = toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("公司订单");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        recy.setLayoutManager(new LinearLayoutManager(this));
        adapter.bindToRecyclerView(recy);
        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(onRefreshListener);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // curpage is advanced before the request so the callback sees the page it asked
                // for; on failure the callback moves it back.
                curpage++;
                maintainOrderCorplist(false);
            }
        }, recy);
        refresh();
    }

    private void maintainOrderCorplist(boolean isRefresh) {
        // The 5 is passed through unchanged with the current page and page size. The callback gets
        // a status code, where only 200 is treated as success, and the page of orders.
        BaseInterfaceManager.maintainOrderCorplist(this, 5, curpage, pageSize, new Listener<Integer, List<RepairCompanyOrder>>() {
            @Override
            public void onCallBack(Integer status, List<RepairCompanyOrder> result) {
                // On a non-200 status the list is left as is, but load-more and the spinner are
                // still reset below. A failed load-more steps curpage back and reports the failure.
                if (status == 200) {
                    // The empty view is set only when the first page comes back empty; later empty
                    // pages just end load-more.
                    if (curpage == 1 && result.size() == 0) {
                        adapter.setEmptyView(R.layout.base_empty_layout);
                    }
                    if (isRefresh) {
                        adapter.setNewData(result);
                    } else {
                        adapter.addData(result);
                    }
                    // A short page means no more data. With pageSize 20, a page of 13 calls
                    // loadMoreEnd, while a full page of 20 calls loadMoreComplete so the next
                    // scroll asks for page curpage+1.
                    if (result.size() < pageSize) {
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

    public void refresh() {
        // Does nothing until the views are bound. Otherwise it shows the spinner itself, because
        // the listener is called directly rather than by a pull gesture.
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(true);
            onRefreshListener.onRefresh();
        }
    }

    @Override
    public void attachPresenterView() {

    }
}
