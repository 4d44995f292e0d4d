/*
 * Shows a paged list of evaluations for the expert whose id arrives in the launch intent, with
 * pull-to-refresh and scroll-to-load-more. initView wires the views and adapter, reads the id and
 * starts a first refresh. The refresh listener and the load-more listener both go through
 * consultCommentList and share the curpage counter with its reply callback. Refresh resets curpage
 * to 1 and replaces the list, load-more raises curpage first and appends, and the callback uses
 * the page size to decide whether more pages remain. Each row draws a five-star rating from the
 * item's score.
 */
package com.im.doc.sharedentist.onlineExperts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.view.RecycleViewDivider;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.ExpertEvaluate;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Star;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;

import java.util.ArrayList;
import java.util.List;

public class EvaluateForExpertActivity extends BaseActivity {

    /**
     * Intent extra key written by startAction and read in initView, so both sides must use this
     * same constant.
     */
    private static String EXPORTID = "exportId";
    SwipeRefreshLayout swipeLayout;
    RecyclerView recy;
    /**
     * 1-based number of the page last requested; shared by refresh, load-more and the reply
     * callback, which steps it back when a load-more fails.
     */
    int curpage = 1;
    /**
     * Sent to the server as the page size and also used as the threshold that decides whether the
     * last page has arrived.
     */
    int pageSize = 20;

    private String exportId;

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
        title_TextView.setText("评论");
        setStatusBarFull(toolbar);
        toolbar.setTitle("");
        // activity中启用toolbar
        setSupportActionBar(toolbar);

        swipeLayout = findViewById(R.id.swipe);
        recy = findViewById(R.id.recy);

        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(onRefreshListener);
        recy.addItemDecoration(
                new RecycleViewDivider(
                        this,
                        LinearLayoutManager.VERTICAL,
                        2,
                        getResources().getColor(R.color.driver_line)
                )
        );
        recy.setLayoutManager(new LinearLayoutManager(this));
        // Binding first gives the adapter its RecyclerView, which the load-more listener below is
        // attached to.
        adapter.bindToRecyclerView(recy);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request goes out, so consultCommentList sends
                // the next page number.
                curpage++;
                consultCommentList(false);
            }
        }, recy);

        // Must be read before onRefresh, because the first request sends this id.
        exportId = getIntent().getStringExtra(EXPORTID);
        onRefresh();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_evaluate_for_expert;
    }

    @Override
    public void attachPresenterView() {

    }


    /**
     * 主动刷新
     */
    private void onRefresh() {
        // The spinner is started by hand because calling the listener directly, unlike a user
        // pull, does not show it.
        swipeLayout.setRefreshing(true);
        onRefreshListener.onRefresh();
    }

    /**
     * 刷新数据
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Resetting to page 1 and switching load-more off keeps a load-more from running
            // against a list that is about to be replaced; the reply turns it back on.
            curpage = 1;
            adapter.setEnableLoadMore(false);
            consultCommentList(true);
        }
    };


    BaseQuickAdapter<ExpertEvaluate, BaseViewHolder> adapter = new BaseQuickAdapter<ExpertEvaluate, BaseViewHolder>(R.layout.expert_evaluate_item) {
        @Override
        protected void convert(BaseViewHolder helper, ExpertEvaluate item) {

            ImageView userPhoto_ImageView = helper.getView(R.id.userPhoto_ImageView);
            ImageLoaderUtils.displayRound(EvaluateForExpertActivity.this, userPhoto_ImageView, item.userPhoto);

            helper.setText(R.id.nickName_TextView, FormatUtil.checkValue(item.nickName));
            helper.setText(R.id.createDt_TextView, TimeUtil.getTimeStr(item.createDt, false));
            helper.setText(R.id.content_TextView, FormatUtil.checkValue(item.content));


            RecyclerView star_recyclerView = helper.getView(R.id.star_RecyclerView);
            star_recyclerView.setLayoutManager(
                    new GridLayoutManager(
                            EvaluateForExpertActivity.this, 5)
            );
            // A new star adapter is built each time a row is bound, replacing the one a recycled
            // row held before.
            BaseQuickAdapter<Star, BaseViewHolder> star_adapter = new BaseQuickAdapter<Star, BaseViewHolder>(R.layout.eva_expert_star_item) {
                @Override
                protected void convert(BaseViewHolder helper, Star item) {
                    ImageView star_ImageView = helper.getView(R.id.star_ImageView);
                    star_ImageView.setImageResource(item.check ? R.drawable.expert_icon_review_pressed:R.drawable.expert_icon_review_default);
                }
            };
            star_adapter.bindToRecyclerView(star_recyclerView);
            List<Star> data = new ArrayList<>();
            // Always five stars, the first score of them lit: a score of 3 gives checked, checked,
            // checked, unchecked, unchecked, and a score of 0 lights none.
            for (int i = 0; i < 5; i++) {
                Star star = new Star();
                star.check = i < item.score;
                data.add(star);
            }
            star_adapter.replaceData(data);

        }
    };

    private void consultCommentList(boolean isRefresh) {
        BaseInterfaceManager.consultCommentList(
                this, exportId, curpage, pageSize,
                new Listener<Integer, List<ExpertEvaluate>>() {
                    @Override
                    public void onCallBack(Integer integer,
                                           final List<ExpertEvaluate> data) {
                        if (integer == 200) {
                            // The empty layout is set only when the first page comes back with no
                            // items.
                            if (curpage == 1 && data.size() == 0) {
                                adapter.setEmptyView(R.layout.base_empty_layout);
                            }

                            // A refresh replaces the whole list with page 1; a load-more appends
                            // the new page below the rows already shown.
                            if (isRefresh) {
                                adapter.setNewData(data);
                            } else {
                                adapter.addData(data);
                            }

                            // A short page means no more data: with pageSize 20, a reply of 13
                            // items ends loading, while exactly 20 allows another request, which
                            // may then return 0 items and end it.
                            if (data.size() < pageSize) {
                                adapter.loadMoreEnd(false);
                            } else {
                                adapter.loadMoreComplete();
                            }

                        } else if (!isRefresh) {
                            // A failed refresh rolls nothing back, since curpage is already 1, and
                            // the rows already shown stay as they were.
                            curpage--;
                            adapter.loadMoreFail();
                        }
                        // Runs even when the code is not 200, so a failed request still ends the
                        // spinner and turns load-more back on; a failed load-more has stepped
                        // curpage back by then.
                        adapter.setEnableLoadMore(true);
                        swipeLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Entry point for other screens; the expert id travels under EXPORTID for initView to read.
     */
    public static void startAction(Context context, String exportId) {
        Intent intent = new Intent(context, EvaluateForExpertActivity.class);
        intent.putExtra(EXPORTID, exportId);
        context.startActivity(intent);
    }
}
