/*
 * Shows the account's transaction list page by page, with pull-to-refresh and loading on scroll. A
 * refresh resets curpage to 1 and replaces the adapter's data, while a load-more advances curpage
 * and appends. Both paths go through mbiBill, whose callback decides whether more pages exist and
 * restores the adapter and spinner state. curpage is the only paging state and both paths share
 * it.
 */
package com.im.doc.sharedentist.my;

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
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.view.RecycleViewDivider;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.AccountUsedInfo;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;

import java.util.ArrayList;

/**
 * 明细列表
 */
public class MyAccountDetailListActivity extends BaseActivity {
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    /**
     * curpage counts from 1; pageSize is also the threshold used to detect the last page.
     */
    int curpage = 1, pageSize = 20;
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // Load-more is switched off during a refresh so a scroll cannot start a page request
            // that races with page 1; the callback switches it back on in every branch.
            adapter.setEnableLoadMore(false);
            curpage = 1;
            mbiBill(true);
        }
    };

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        ((TextView) toolbar.findViewById(R.id.title_TextView)).setText("明细");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        recy.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, DisplayUtil.mm2px(this, 0.5f), getResources().getColor(R.color.driver_line3)));
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recy.setLayoutManager(linearLayoutManager);
        recy.setAdapter(adapter);

        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(onRefreshListener);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is advanced before the request; a failed page steps it
                // back, so a retry fetches the same page again.
                curpage++;
                mbiBill(false);
            }
        }, recy);

        // Starts the first load as soon as the screen opens, with the spinner shown.
        onRefresh();
    }

    private void onRefresh() {
        // The spinner is shown by hand, because calling the listener directly does not display it
        // the way a user's pull does.
        swipeLayout.setRefreshing(true);
        onRefreshListener.onRefresh();
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_account_detail_list;
    }

    private void mbiBill(final boolean isRefresh) {
        BaseInterfaceManager.mbiBill(this, curpage,pageSize, new Listener<Integer, ArrayList<AccountUsedInfo>>() {
            @Override
            public void onCallBack(Integer integer, ArrayList<AccountUsedInfo> infos) {
                if (integer == 200) {
                    if (infos != null) {
                        if (isRefresh) {
                            adapter.setNewData(infos);
                        } else {
                            adapter.addData(infos);
                        }
                        // Only an empty first page shows the empty layout; an empty later page
                        // just ends loading and keeps the rows already shown.
                        if(curpage == 1 && infos.size() == 0){
                            adapter.setEmptyView(R.layout.base_empty_layout);
                        }

                        // A short page marks the end. With 45 records, pages 1 and 2 return 20
                        // each and call loadMoreComplete, then page 3 returns 5 and calls
                        // loadMoreEnd. With exactly 40, a third request returns 0 and ends there.
                        if (infos.size() < pageSize) {
                            adapter.loadMoreEnd(false);
                        } else {
                            adapter.loadMoreComplete();
                        }
                    } else {
                        // A null list leaves the data unchanged but still finishes the load-more
                        // cycle.
                        adapter.loadMoreComplete();
                    }
                    adapter.setEnableLoadMore(true);
                    swipeLayout.setRefreshing(false);
                } else {
                    // Only a failed load-more steps back; a failed refresh leaves curpage at 1,
                    // the page it asked for.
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

    /**
     * Declared after onRefreshListener but only used once initView runs, by which time all fields
     * have been initialised.
     */
    BaseQuickAdapter<AccountUsedInfo, BaseViewHolder> adapter = new BaseQuickAdapter<AccountUsedInfo, BaseViewHolder>(R.layout.account_used_info_list_item) {
        @Override
        protected void convert(BaseViewHolder helper, AccountUsedInfo item) {
            helper.setText(R.id.srcTitle_TextView, FormatUtil.checkValue(item.srcTitle));
            helper.setText(R.id.createDt_TextView, FormatUtil.checkValue(item.createDt));
            TextView mb_TextView = (TextView) helper.getView(R.id.mb_TextView);
            // Positive amounts get an explicit plus sign, while zero and negatives use their own
            // text: 5 shows as "+5", 0 as "0" and -3 as "-3".
            if (item.mb > 0) {
                mb_TextView.setText("+" + item.mb);
            } else {
                mb_TextView.setText("" + item.mb);
            }
        }
    };
}
