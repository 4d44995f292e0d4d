/*
 * Lists the cooperation credential entries the user has bought, 20 per page, with pull-to-refresh
 * and load-more on scroll. A refresh resets the page to 1 and replaces the list, while load-more
 * raises the page and appends; both go through credentialsOrderUid, which sets the empty view,
 * ends or continues paging and stops the spinner. Tapping a row opens CredentialsDetailActivity
 * with the own-list flag off, so the phone and chat actions are offered.
 */
package com.im.doc.sharedentist.noteTheCooperation;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Credentials;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;

import java.util.List;

/**
 * 我的-已购买-合作资质证书
 */
public class MyBuyedNoteTheCooperationActivity extends BaseActivity {
    private SwipeRefreshLayout swipe;
    private RecyclerView recy;
    MyAdapter adapter;
    /**
     * Widest a row title may be: screen width minus 82 mm converted to pixels, so the title cannot
     * push the other row content off screen.
     */
    private int titleMaxWith;

    /**
     * One-based page number shared by refresh and load-more; refresh resets it and load-more
     * increments it.
     */
    int curpage = 1;
    int pageSize = 20;

    @Override
    public int getLayoutId() {
        return R.layout.activity_note_the_cooperation;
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
        title_TextView.setText("已购买");

        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        swipe = (SwipeRefreshLayout)findViewById(R.id.swipe);
        recy = (RecyclerView)findViewById(R.id.recy);
        swipe.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipe.setOnRefreshListener(onRefreshListener);

        adapter = new MyAdapter();
        recy.setLayoutManager(new LinearLayoutManager(this));
        adapter.bindToRecyclerView(recy);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // curpage is raised before the request and is stepped back on failure, so a retry
                // asks for the same page again.
                curpage ++;
                credentialsOrderUid(false);
            }
        }, recy);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Credentials credentials = (Credentials) adapter.getItem(position);

                CredentialsDetailActivity.startAction(MyBuyedNoteTheCooperationActivity.this, credentials.id+"", false);

            }
        });

        titleMaxWith = DisplayUtil.getScreenWidth(this) - DisplayUtil.mm2px(this, 82);

        onRefresh();
    }

    private void onRefresh() {
        // The spinner is turned on by hand because calling the listener directly does not show it.
        swipe.setRefreshing(true);
        onRefreshListener.onRefresh();
    }

    @Override
    public void attachPresenterView() {

    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            curpage = 1;
            // Load-more is switched off while page 1 is loading so a scroll cannot start a second,
            // overlapping request; the reply turns it back on.
            adapter.setEnableLoadMore(false);
            credentialsOrderUid(true);
        }
    };


    private void credentialsOrderUid(final boolean isRefresh) {
        BaseInterfaceManager.credentialsOrderUid(this, curpage, pageSize, new Listener<Integer, List<Credentials>>() {
            @Override
            public void onCallBack(Integer code, List<Credentials> ccs) {
                if (code == 200) {
                    // The empty placeholder is set only when page 1 comes back with no rows.
                    if (curpage == 1 && ccs.size() == 0) {
                        adapter.setEmptyView(R.layout.base_empty_layout);
                    }
                    if (isRefresh) {
                        adapter.setNewData(ccs);
                    } else {
                        adapter.addData(ccs);
                    }

                    // A short page means there is no more data: 13 rows on page 2 ends paging. A
                    // full page of 20 allows one more request, and an empty next page then ends
                    // it.
                    if (ccs.size() < pageSize) {
                        adapter.loadMoreEnd(false);
                    } else {
                        adapter.loadMoreComplete();
                    }
                } else if (!isRefresh) {
                    curpage--;
                    adapter.loadMoreFail();
                }

                // Runs after every reply, success or failure, so load-more is enabled again and
                // the pull spinner stops.
                adapter.setEnableLoadMore(true);
                swipe.setRefreshing(false);
            }
        });
    }


    class MyAdapter extends BaseQuickAdapter<Credentials, BaseViewHolder> {
        public MyAdapter() {
            super(R.layout.credentials_list_tem);
        }

        @Override
        protected void convert(BaseViewHolder helper, Credentials item) {
            TextView title_TextView = helper.getView(R.id.title_TextView);

            title_TextView.setMaxWidth(titleMaxWith);
            title_TextView.setText(FormatUtil.checkValue(item.title));
            helper.setText(R.id.credentials_TextView, FormatUtil.checkValue(item.credentials));
            helper.setText(R.id.updateDt_TextView, FormatUtil.checkValue(TimeUtil.getTimeStr(item.updateDt, false)));
            helper.setText(R.id.cityName_TextView, FormatUtil.checkValue(item.cityName));
            helper.setText(R.id.signDt_TextView, FormatUtil.checkValue(item.signDt));

            TextView type_TextView = helper.getView(R.id.type_TextView);
            TextView signDtTitle_TextView = helper.getView(R.id.signDtTitle_TextView);
            // Type 1 rows show a renting-out tag in the accent colour with an issue-date label,
            // type 2 rows show a seeking tag in orange with a years-of-practice label.
            if (item.type == 1) {
                type_TextView.setText("出租");
                type_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
                type_TextView.setBackgroundResource(R.drawable.fillet132);
                signDtTitle_TextView.setText("签发日期");
            } else if (item.type == 2) {
                type_TextView.setText("求租");
                type_TextView.setTextColor(Color.parseColor("#F89204"));
                type_TextView.setBackgroundResource(R.drawable.fillet131);
                signDtTitle_TextView.setText("执业年限");
            }

            ImageView auditStatus_ImageView = helper.getView(R.id.auditStatus_ImageView);
            // Bought entries never show the audit status badge that the shared row layout
            // contains.
            auditStatus_ImageView.setVisibility(View.GONE);

        }
    }
}
