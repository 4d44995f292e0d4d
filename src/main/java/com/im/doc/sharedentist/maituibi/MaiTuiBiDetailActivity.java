/*
 * Shows a paged history of account entries in a list with sticky month headers. initView wires
 * pull-to-refresh and load-more to getMTBDetailList and starts an automatic refresh. The callback
 * replaces the rows on page 1 or appends them on later pages, then decides whether more pages
 * remain.
 */
package com.im.doc.sharedentist.maituibi;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.AccountUsedInfo;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.StickHeaderDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

public class MaiTuiBiDetailActivity extends BaseActivity {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Draws the sticky group headers. It is added in initView and registered again after each
     * non-empty first page.
     */
    StickHeaderDecoration stickHeaderDecoration;

    /**
     * 1-based page last requested. Refresh resets it to 1 and load-more increments it before
     * fetching, and the callback reads it to choose between replacing and appending.
     */
    int curpage = 1;
    int pageSize = 20;

    MaiTuiBiDetailAdapter adapter = new MaiTuiBiDetailAdapter();

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle("脉推币明细", true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                curpage = 1;
                getMTBDetailList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                curpage++;
                getMTBDetailList();
            }
        });
        adapter.bindToRecyclerView(rv);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        stickHeaderDecoration = new StickHeaderDecoration(mContext);
        rv.addItemDecoration(stickHeaderDecoration);
        refresh();
    }

    private void refresh() {
        refreshLayout.autoRefresh();
    }

    private void getMTBDetailList() {
        BaseInterfaceManager.getMTBDetailList(mContext,
                curpage,
                pageSize,
                new Listener<Integer, List<AccountUsedInfo>>() {
            @Override
            public void onCallBack(Integer integer, List<AccountUsedInfo> list) {
                // On page 1, an empty list shows the empty layout. A non-empty list removes the
                // decoration if any decoration is attached and then adds it again, so it ends up
                // attached once. A null list keeps the old rows.
                if (curpage == 1) {
                    if (list != null) {
                        if (list.size() == 0) {
                            adapter.setEmptyView(R.layout.base_empty_layout);
                        } else {
                            if (rv.getItemDecorationCount() > 0) {
                                rv.removeItemDecoration(stickHeaderDecoration);
                            }

                            rv.addItemDecoration(stickHeaderDecoration);
                        }
                        adapter.replaceData(list);
                    }
                    // The refresh animation ends as successful only for status code 200.
                    refreshLayout.finishRefresh(200 == integer);

                } else {
                    if (list != null) {
                        adapter.addData(list);
                    }
                }
                // A null or short page ends load-more, so 15 entries with pageSize 20 means there
                // is no more data. A full page of 20 allows another load.
                if (list == null || list.size() < pageSize) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mai_tui_bi_detail;
    }

    @Override
    public void attachPresenterView() {

    }
}
