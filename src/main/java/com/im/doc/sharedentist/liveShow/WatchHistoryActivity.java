/*
 * Lists the user's watch history as a paged vertical list with a delete action on each row.
 * initView sets up the toolbar, binds the adapter with load-more and starts a refresh; refresh and
 * load-more both call livev2HistoryList, which replaces or appends rows and settles the load-more
 * state. curpage is reset to 1 on refresh, raised before a load-more and lowered again if that
 * request fails. Deleting asks for confirmation, calls the server and removes the row only after a
 * 200 reply.
 */
package com.im.doc.sharedentist.liveShow;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.im.doc.sharedentist.bean.Live;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.DialogUtil;

import java.util.List;

public class WatchHistoryActivity extends BaseActivity {
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recy)
    RecyclerView recy;

    int curpage = 1;
    /**
     * A reply shorter than 20 rows is taken as the last page.
     */
    int pageSize = 20;

    @Override
    public int getLayoutId() {
        return R.layout.activity_watch_history;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        View preView = toolbar.findViewById(R.id.back_ImageView);
        preView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView title_TextView = (TextView) toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("观看历史");

        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        recy.setLayoutManager(new LinearLayoutManager(this));
        adapter.bindToRecyclerView(recy);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Raises the page first; the callback lowers it again on failure so the same page
                // is retried.
                curpage++;
                livev2HistoryList(false);
            }
        }, recy);

        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(onRefreshListener);

        refresh();
    }

    private void livev2HistoryList(final boolean isRefresh) {
        BaseInterfaceManager.livev2HistoryList(this, curpage, pageSize, new Listener<Integer, List<Live>>() {
            @Override
            public void onCallBack(Integer code, List<Live> lives) {

                if (code == 200) {
                    // The empty layout is set only when the first page comes back empty.
                    if (curpage == 1 && lives.size() == 0) {
                        adapter.setEmptyView(R.layout.base_empty_layout);
                    }
                    if (isRefresh) {
                        adapter.replaceData(lives);
                    } else {
                        adapter.addData(lives);
                    }
                    // Checked after the rows are added; a short page ends load-more, a full one
                    // allows the next request.
                    if (lives.size() < pageSize) {
                        adapter.loadMoreEnd(false);
                    } else {
                        adapter.loadMoreComplete();
                    }
                } else if (!isRefresh) {
                    curpage--;
                    adapter.loadMoreFail();
                }
                // Runs after success and failure alike, so the spinner stops and load-more, turned
                // off by onRefresh, is enabled again.
                adapter.setEnableLoadMore(true);
                swipeLayout.setRefreshing(false);
            }
        });

    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            curpage = 1;
            adapter.setEnableLoadMore(false);
            livev2HistoryList(true);
        }
    };

    private void refresh() {
        // Shows the spinner here because calling the listener directly does not start the
        // SwipeRefreshLayout animation.
        swipeLayout.setRefreshing(true);
        onRefreshListener.onRefresh();
    }


    BaseQuickAdapter adapter = new BaseQuickAdapter<Live, BaseViewHolder>(R.layout.watch_history_live_list_item) {
        @Override
        protected void convert(final BaseViewHolder helper, final Live item) {
            ImageView coverurl_ImageView = helper.getView(R.id.coverurl_ImageView);
            if (TextUtils.isEmpty(item.coverurl)) {
                ImageLoaderUtils.display(WatchHistoryActivity.this, coverurl_ImageView, R.drawable.icon_wutu);
            } else {
                ImageLoaderUtils.displayThumbnail(WatchHistoryActivity.this, coverurl_ImageView, item.coverurl);
            }
            // The free label shows for a serialPrice of zero or less; the bought mark shows only
            // when bought equals 1.
            helper.setVisible(R.id.clientfee_TextView, !(item.serialPrice > 0));
            helper.setVisible(R.id.bought_ImageView, item.bought == 1);
            helper.setText(R.id.hit_TextView, FormatUtil.checkValue("" + item.hit));
            helper.setText(R.id.title_TextView, FormatUtil.checkValue(item.title));
            helper.setText(R.id.teacher_TextView, "讲师：" + FormatUtil.checkValue(item.teacher));

            helper.getView(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LiveDetailActivity.startAction(WatchHistoryActivity.this, item);
                }
            });
            helper.getView(R.id.delete_TextView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.showDoubleDialog(WatchHistoryActivity.this, null, "确定删除吗", "取消", "确定", true, new Listener<Integer, String>() {
                        @Override
                        public void onCallBack(Integer numflag, String content) {
                            // A flag of 1 from the dialog triggers the delete; the row position is
                            // read now and used later, when the server replies.
                            if (numflag == 1) {
                                livev2HistoryDel(item.id, helper.getLayoutPosition());
                            }

                        }
                    });

                }
            });
        }
    };

    /**
     * Sends the id as a string and removes the row only on code 200; no header is added in this
     * activity, so the layout position passed in serves as the data index for remove.
     */
    private void livev2HistoryDel(long id, final int layoutPosition) {
        BaseInterfaceManager.livev2HistoryDel(this, ""+id, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer code, String camp) {
                if (code == 200) {
                    adapter.remove(layoutPosition);
                }
            }
        });
    }

    @Override
    public void attachPresenterView() {

    }
}
