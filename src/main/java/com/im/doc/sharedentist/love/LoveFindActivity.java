package com.im.doc.sharedentist.love;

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
import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.LovePersonalData;
import com.im.doc.sharedentist.callback.JsonCallback;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

/**
 * 缘分：交友资料列表，点进对方资料
 */
public class LoveFindActivity extends BaseActivity {
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recy)
    RecyclerView recy;

    int curpage = 1;
    int pageSize = 20;

    BaseQuickAdapter<LovePersonalData, BaseViewHolder> adapter = new BaseQuickAdapter<LovePersonalData, BaseViewHolder>(R.layout.visitor_list_item) {
        @Override
        protected void convert(BaseViewHolder helper, LovePersonalData item) {
            ImageView photo_ImageView = helper.getView(R.id.visitorPhoto_ImageView);
            ImageLoaderUtils.displayThumbnail(LoveFindActivity.this, photo_ImageView, TextUtils.isEmpty(item.headimg1) ? item.photo : item.headimg1);
            helper.setText(R.id.visitorNickName_TextView, FormatUtil.checkValue(item.fullname));
            helper.setText(R.id.visitDt_TextView, item.age + "岁 " + FormatUtil.checkValue(item.city) + " " + FormatUtil.checkValue(item.title));
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_visitor;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) toolbar.findViewById(R.id.title_TextView)).setText("缘分");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        recy.setLayoutManager(new LinearLayoutManager(this));
        adapter.bindToRecyclerView(recy);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                curpage++;
                loveList(false);
            }
        }, recy);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                OtherDetailsActivity.startAction(LoveFindActivity.this, (LovePersonalData) adapter.getItem(position));
            }
        });
        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                curpage = 1;
                adapter.setEnableLoadMore(false);
                loveList(true);
            }
        });
        swipeLayout.setRefreshing(true);
        loveList(true);
    }

    private void loveList(final boolean isRefresh) {
        OkGo.<LzyResponse<ArrayList<LovePersonalData>>>get("http://203.0.113.10:8083/love/list")
                .tag(this)
                .params("curpage", curpage)
                .params("pageSize", pageSize)
                .execute(new JsonCallback<LzyResponse<ArrayList<LovePersonalData>>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<ArrayList<LovePersonalData>>> response) {
                        swipeLayout.setRefreshing(false);
                        ArrayList<LovePersonalData> data = response.body().data;
                        if (data == null) {
                            data = new ArrayList<>();
                        }
                        if (curpage == 1 && data.isEmpty()) {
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
                        adapter.setEnableLoadMore(true);
                    }

                    @Override
                    public void onError(Response<LzyResponse<ArrayList<LovePersonalData>>> response) {
                        super.onError(response);
                        swipeLayout.setRefreshing(false);
                        if (isRefresh) {
                            adapter.setEnableLoadMore(true);
                        } else {
                            curpage--;
                            adapter.loadMoreFail();
                        }
                    }
                });
    }

    @Override
    public void attachPresenterView() {

    }
}
