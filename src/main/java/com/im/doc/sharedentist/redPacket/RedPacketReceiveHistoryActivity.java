/*
 * Shows received red packets as a paged list with pull-to-refresh and load-more. initView wires
 * the views and then calls onRefresh, which resets to page 1. Scrolling to the end raises curpage
 * and fetches the next page through redpacketHistoryRecv. Both paths share curpage and the
 * adapter, and the server callback decides whether rows are replaced or appended and whether more
 * pages may load.
 */
package com.im.doc.sharedentist.redPacket;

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
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.WelfareRecipients;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;

import java.util.List;

public class RedPacketReceiveHistoryActivity extends BaseActivity {

    @BindView(R.id.recy)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    /**
     * One-based page number sent to the server: refresh sets it to 1, load-more raises it, and a
     * failed load-more lowers it again.
     */
    int curpage = 1;
    /**
     * Page size; a reply with fewer rows than this is treated as the last page.
     */
    int pageSize = 20;
    MyAdater adapter;

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView textView = toolbar.findViewById(R.id.title_TextView);
        textView.setText("收到的红包");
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
                // curpage is raised before the request. A failed request rolls it back, so the
                // next load-more asks for that page again.
                curpage++;
                redpacketHistoryRecv(false);
            }
        },recyclerView);
        // Loads page 1 right away with the spinner showing, so the list fills without a user pull.
        onRefresh();
    }


    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Load-more is switched off while page 1 loads, so a scroll cannot raise curpage
            // during a refresh. The callback switches it back on whatever the result.
            adapter.setEnableLoadMore(false);
            curpage=1;
            redpacketHistoryRecv(true);
        }
    };

    /**
     * Calling the listener directly does not show the spinner the way a user pull does, so it is
     * turned on here first.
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

    class MyAdater extends BaseQuickAdapter<WelfareRecipients, BaseViewHolder> {

        public MyAdater() {
            super(R.layout.red_packet_welfare_recipients_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, WelfareRecipients item) {
            // Rows reuse the recipients item layout with the photo hidden; only nickname, time and
            // amount are shown.
            ImageView imageView= (ImageView) helper.getView(R.id.photo_ImageView);
            imageView.setVisibility(View.GONE);
            helper.setText(R.id.nickName_TextView, FormatUtil.checkValue(item.nickName));
            helper.setText(R.id.createDt_TextView, FormatUtil.checkValue(TimeUtil.getTimeStr(item.createDt,true)));
            ((TextView)helper.getView(R.id.money_TextView)).setText(item.money+"元");
        }
    }

    private void redpacketHistoryRecv(final boolean isRefresh) {
        BaseInterfaceManager.redpacketHistoryRecv(this, curpage, pageSize, new Listener<Integer, List<WelfareRecipients>>() {
            @Override
            public void onCallBack(Integer code, List<WelfareRecipients> list) {
                // Example with pageSize 20 and 45 rows: pages 1 and 2 each return 20 and call
                // loadMoreComplete, and page 3 returns 5 and calls loadMoreEnd. A failed refresh
                // keeps the old rows and only re-enables load-more and stops the spinner.
                if (code == 200) {
                    if (list != null) {
                        if (isRefresh)
                            adapter.setNewData(list);
                        else
                            adapter.addData(list);
                        // The empty layout is set only when the first page comes back empty. An
                        // empty later page, such as page 3 after exactly 40 rows, just ends
                        // paging.
                        if (curpage == 1 && list.size() == 0) {
                            adapter.setEmptyView(R.layout.base_empty_layout);
                        }
                        if (list.size() < pageSize) {
                            adapter.loadMoreEnd(false);
                        } else {
                            adapter.loadMoreComplete();
                        }
                    } else {
                        // A null list adds no rows but still completes the load, which leaves
                        // load-more open.
                        adapter.loadMoreComplete();
                    }
                } else if (!isRefresh) {
                    // A failed refresh never reaches this branch, so curpage stays at 1.
                    curpage--;
                    adapter.loadMoreFail();
                }
                adapter.setEnableLoadMore(true);
                swipeLayout.setRefreshing(false);
            }
        });
    }

}
