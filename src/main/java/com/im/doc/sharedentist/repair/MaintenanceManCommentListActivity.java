package com.im.doc.sharedentist.repair;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.RepairComment;
import com.im.doc.sharedentist.bean.Star;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表: the reviews a repairer received. Without a uid extra it lists the logged-in
 * repairer's own reviews.
 */
public class MaintenanceManCommentListActivity extends BaseActivity {

    private static String UID = "uid";
    SwipeRefreshLayout swipeLayout;
    RecyclerView recy;
    int curpage = 1;
    int pageSize = 20;

    private String uid;

    public static void startAction(Activity activity, String uid) {
        Intent intent = new Intent(activity, MaintenanceManCommentListActivity.class);
        intent.putExtra(UID, uid);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_maintenance_man_comment_list;
    }

    @Override
    public void attachPresenterView() {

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
        title_TextView.setText("评论列表");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        swipeLayout = findViewById(R.id.swipeLayout);
        recy = findViewById(R.id.recy);
        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(onRefreshListener);
        recy.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 2,
                getResources().getColor(R.color.driver_line)));
        recy.setLayoutManager(new LinearLayoutManager(this));
        adapter.bindToRecyclerView(recy);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                curpage++;
                maintainOrderCommentList(false);
            }
        }, recy);

        uid = getIntent().getStringExtra(UID);
        if (TextUtils.isEmpty(uid)) {
            uid = AppCache.getInstance().getUser().uid;
        }
        refresh();
    }

    private void refresh() {
        swipeLayout.setRefreshing(true);
        onRefreshListener.onRefresh();
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            curpage = 1;
            adapter.setEnableLoadMore(false);
            maintainOrderCommentList(true);
        }
    };

    private void maintainOrderCommentList(final boolean isRefresh) {
        BaseInterfaceManager.maintainOrderCommentList(this, uid, null, curpage, pageSize, new Listener<Integer, List<RepairComment>>() {
            @Override
            public void onCallBack(Integer status, List<RepairComment> data) {
                if (status == 200) {
                    if (curpage == 1 && data.size() == 0) {
                        adapter.setEmptyView(R.layout.base_empty_layout);
                    }
                    if (isRefresh) {
                        adapter.setNewData(data);
                    } else {
                        adapter.addData(data);
                    }
                    if (data.size() < pageSize) {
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

    BaseQuickAdapter<RepairComment, BaseViewHolder> adapter = new BaseQuickAdapter<RepairComment, BaseViewHolder>(R.layout.maintenance_man_comment_item) {
        @Override
        protected void convert(BaseViewHolder helper, RepairComment item) {
            ImageView photo_ImageView = helper.getView(R.id.photo_ImageView);
            ImageLoaderUtils.displayRound(MaintenanceManCommentListActivity.this, photo_ImageView, item.photo);
            helper.setText(R.id.nickName_TextView, FormatUtil.checkValue(item.nickName));
            helper.setText(R.id.updateDt_TextView, TimeUtil.getTimeStr(item.updateDt, false));
            helper.setText(R.id.content_TextView, FormatUtil.checkValue(item.content));

            RecyclerView star_RecyclerView = helper.getView(R.id.star_RecyclerView);
            star_RecyclerView.setLayoutManager(new GridLayoutManager(MaintenanceManCommentListActivity.this, 5));
            BaseQuickAdapter<Star, BaseViewHolder> starAdapter = new BaseQuickAdapter<Star, BaseViewHolder>(R.layout.repair_star_item1) {
                @Override
                protected void convert(BaseViewHolder helper, Star item) {
                    ImageView imageView = helper.getView(R.id.star_ImageView);
                    imageView.setImageResource(item.check ? R.drawable.maintenance_icon_star : R.drawable.maintenance_icon_star_gray);
                }
            };
            starAdapter.bindToRecyclerView(star_RecyclerView);
            List<Star> stars = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                Star star = new Star();
                star.check = i < item.score;
                stars.add(star);
            }
            starAdapter.replaceData(stars);

            // The repairer's reply, if any, under the review: the label dark, the text light.
            TextView reply_TextView = helper.getView(R.id.reply_TextView);
            if (TextUtils.isEmpty(item.reply)) {
                reply_TextView.setVisibility(View.GONE);
            } else {
                reply_TextView.setVisibility(View.VISIBLE);
                String label = "维修员回复：";
                String content = label + item.reply;
                SpannableString spannableString = new SpannableString(content);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.base_black_font)), 0, label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.base_light_gray_font)), label.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                reply_TextView.setText(spannableString);
            }
        }
    };
}
