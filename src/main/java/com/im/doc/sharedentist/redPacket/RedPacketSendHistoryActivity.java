/*
 * Lists Redpacket rows page by page with pull-to-refresh and load-more, and each row opens
 * RedPacketDetailActivity. The int extra "target" picks the toolbar title and is passed unchanged
 * to every server request. Paging matches the received history: refresh resets curpage to 1,
 * load-more raises it, and the callback replaces or appends rows and ends paging on a short page.
 */
package com.im.doc.sharedentist.redPacket;

import android.app.Activity;
import android.content.Intent;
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
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Redpacket;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;

import java.util.List;

public class RedPacketSendHistoryActivity extends BaseActivity {
    /**
     * Intent extra key written by startAction and read back in initView.
     */
    private static String TARGET = "target";
    private int target;

    @BindView(R.id.recy)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    int curpage = 1;
    int pageSize = 20;
    MyAdater adapter;

    /**
     * Opens this screen. A target of 0 gives the first title and any other value gives the second;
     * the value is also passed to redpacketListUid.
     */
    public static void startAction(Activity activity, int target) {
        Intent intent = new Intent(activity, RedPacketSendHistoryActivity.class);
        intent.putExtra(TARGET, target);
        activity.startActivity(intent);
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        // A missing extra reads as 0, so a plain start without startAction behaves like target 0.
        target = getIntent().getIntExtra(TARGET, 0);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView textView = toolbar.findViewById(R.id.title_TextView);
        textView.setText(target == 0 ? "历史红包" : "赞助历史");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        adapter = new MyAdater();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.bindToRecyclerView(recyclerView);
        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(onRefreshListener);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // curpage is bumped before the request and reverted if the request fails.
                curpage++;
                redpacketListUid(false);
            }
        }, recyclerView);
        // Fills page 1 on open with the spinner showing.
        onRefresh();
    }


    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Blocks load-more during a refresh so curpage stays 1 until page 1 arrives. The
            // callback re-enables it on every result.
            adapter.setEnableLoadMore(false);
            curpage = 1;
            redpacketListUid(true);
        }
    };

    /**
     * The spinner is turned on here because calling the listener directly does not show it.
     */
    private void onRefresh() {
        swipeLayout.setRefreshing(true);
        onRefreshListener.onRefresh();
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_red_packet_send_history;
    }

    class MyAdater extends BaseQuickAdapter<Redpacket, BaseViewHolder> {

        public MyAdater() {
            super(R.layout.send_red_packet_history_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, final Redpacket item) {
            helper.setText(R.id.total_TextView, item.total + "元");
            helper.setText(R.id.createDt_TextView, TimeUtil.getTimeStr(item.createDt, true));
            TextView textView = (TextView) helper.getView(R.id.status_TextView);
            // Status is checked in order: status 2 wins over the counts, and otherwise num
            // reaching size means all were claimed. Example: status 1 with num 3 and size 5 gives
            // the not-fully-claimed text followed by "（3/5）". Status 2 with 5/5 still shows the
            // returned text.
            String status = "";
            if (item.status == 2) {
                status = "已退回";
            } else if (item.num >= item.size) {
                status = "已领完";
            } else {
                status = "未领完";
            }
            textView.setText(status + "（" + item.num + "/" + item.size + "）");
            // The listener is set on every bind, so a recycled row opens the packet it currently
            // shows. The id is passed as a string.
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RedPacketDetailActivity.startAction(RedPacketSendHistoryActivity.this, item.id + "");
                }
            });
        }
    }


    private void redpacketListUid(final boolean isRefresh) {
        BaseInterfaceManager.redpacketListUid(this, target, curpage, pageSize, new Listener<Integer, List<Redpacket>>() {
            @Override
            public void onCallBack(Integer code, List<Redpacket> list) {
                // A 200 reply with rows replaces the list on refresh and appends on load-more. A
                // page under 20 rows calls loadMoreEnd and a full one calls loadMoreComplete; for
                // example, 20 rows and then 7 rows ends paging after page 2. A null list completes
                // without adding rows, and a failed refresh keeps the old rows.
                if (code == 200) {
                    if (list != null) {
                        if (isRefresh)
                            adapter.setNewData(list);
                        else
                            adapter.addData(list);
                        // The empty view appears only for an empty first page; an empty later page
                        // just ends paging.
                        if (curpage == 1 && list.size() == 0) {
                            adapter.setEmptyView(R.layout.base_empty_layout);
                        }
                        if (list.size() < pageSize) {
                            adapter.loadMoreEnd(false);
                        } else {
                            adapter.loadMoreComplete();
                        }
                    } else {
                        adapter.loadMoreComplete();
                    }
                } else if (!isRefresh) {
                    // Refresh failures never reach this branch, so curpage stays at 1.
                    curpage--;
                    adapter.loadMoreFail();
                }
                adapter.setEnableLoadMore(true);
                swipeLayout.setRefreshing(false);
            }
        });
    }


}
