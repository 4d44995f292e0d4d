/*
 * Shows a paged list of visitors fetched from the server. refresh starts the spinner and runs
 * onRefreshListener, which resets curpage to 1, blocks load-more and requests page 1. Reaching the
 * end of the list increments curpage and requests the next page to append. The callback replaces
 * or appends the rows, sets the end-of-list state and stops the spinner. Tapping a row opens
 * FriendDetailActivity for that visitor.
 */
package com.im.doc.sharedentist.my;

import android.content.Intent;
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
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.view.RecycleViewDivider;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.bean.Visitor;
import com.im.doc.sharedentist.friend.FriendDetailActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;

import java.util.List;

/**
 * 介绍    访客界面
 */
public class VisitorActivity extends BaseActivity {
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recy)
    RecyclerView recy;

    /**
     * curpage is shared between the load-more listener and the response callback, which reads it
     * to detect the first page.
     */
    int curpage = 1;
    int pageSize = 20;

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) toolbar.findViewById(R.id.title_TextView)).setText("访客");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is incremented before the request, so the callback sees the page
                // it just asked for.
                curpage++;
                getVisitorList(false);
            }
        }, recy);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Visitor entity = (Visitor) adapter.getItem(position);
                Intent intent = new Intent(VisitorActivity.this, FriendDetailActivity.class);
                User user = new User();
                // Only uid is filled in on the User passed to the detail screen. The other fields
                // keep their defaults.
                user.uid = "" + entity.visitorUid;
                intent.putExtra("user", user);
                startActivity(intent);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recy.setLayoutManager(manager);
        recy.setAdapter(adapter);
        recy.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, DisplayUtil.mm2px(VisitorActivity.this, 0.7f), getResources().getColor(R.color.driver_line3)));

        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(onRefreshListener);
        // The first page is loaded as soon as the screen is set up.
        refresh();
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            curpage = 1;
            adapter.setEnableLoadMore(false);
            getVisitorList(true);
        }
    };

    private void refresh() {
        swipeLayout.setRefreshing(true);
        onRefreshListener.onRefresh();
    }

    /**
     * The adapter is declared with a raw type, which is why the item click handler casts getItem's
     * result to Visitor.
     */
    BaseQuickAdapter adapter = new BaseQuickAdapter<Visitor, BaseViewHolder>(R.layout.visitor_list_item) {
        @Override
        protected void convert(BaseViewHolder helper, Visitor entity) {
            ImageView visitorPhoto_ImageView = helper.getView(R.id.visitorPhoto_ImageView);
            ImageLoaderUtils.displayThumbnail(VisitorActivity.this, visitorPhoto_ImageView, FormatUtil.checkValue(entity.visitorPhoto));
            TextView visitorNickName_TextView = helper.getView(R.id.visitorNickName_TextView);
            visitorNickName_TextView.setText(FormatUtil.checkValue(entity.visitorNickName));
            // visitDt is formatted by TimeUtil.getTimeStr before checkValue is applied to the
            // result.
            helper.setText(R.id.visitDt_TextView, FormatUtil.checkValue(TimeUtil.getTimeStr(entity.visitDt, true)));
        }
    };

    private void getVisitorList(final boolean isRefresh) {
        BaseInterfaceManager.getVisitorList(this, curpage, pageSize, new Listener<Integer, List<Visitor>>() {
            @Override
            public void onCallBack(Integer code, List<Visitor> data) {
                if (code == 200) {
                    // The empty layout is shown only when page 1 comes back with no rows.
                    if (curpage == 1 && data.size() == 0) {
                        adapter.setEmptyView(R.layout.base_empty_layout);
                    }

                    if (isRefresh) {
                        // A refresh replaces the whole list, while a load-more response is
                        // appended.
                        adapter.setNewData(data);
                    } else {
                        adapter.addData(data);
                    }

                    // A short page ends paging. For example, page 3 returning 12 of 20 rows calls
                    // loadMoreEnd.
                    if (data.size() < pageSize) {
                        adapter.loadMoreEnd(false);
                    } else {
                        adapter.loadMoreComplete();
                    }
                    adapter.setEnableLoadMore(true);
                } else {
                    // A failed response turns load-more off. Only a later successful response
                    // turns it back on.
                    adapter.setEnableLoadMore(false);
                }
                swipeLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_visitor;
    }

    @Override
    public void attachPresenterView() {

    }
}
