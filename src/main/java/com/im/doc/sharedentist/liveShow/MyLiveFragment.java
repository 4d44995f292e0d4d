/*
 * Shows one paged list of Live items: either the user's own lives or the ones bought, chosen by
 * the purchaseRecord flag. A pull-to-refresh or a call to refresh() resets to page 1, and a
 * load-more scroll advances curpage. Both paths go through getMyLiveList, which records in
 * isRefresh whether the reply should replace or append and sends the request to
 * BaseInterfaceManager. The shared listener then updates the adapter, the empty view, the
 * load-more state and the refresh spinner, and after a failed load-more it steps curpage back.
 */
package com.im.doc.sharedentist.liveShow;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Live;
import com.im.doc.sharedentist.fragment.BaseFragment;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;

import java.util.List;

/**
 * 我的直播
 * */
public class MyLiveFragment extends BaseFragment {

    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.base_empty_layout)
    LinearLayout base_empty_layout;

    private LiveLIstAdater adapter;
    private boolean purchaseRecord;

    @Override
    public int getLayoutId() {
        return R.layout.base_list_layout;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        adapter =new LiveLIstAdater(R.layout.my_live_list_item);
        adapter.setContext(getActivity());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is moved forward before the request is sent, and it is moved
                // back if that request fails.
                curpage ++;
                getMyLiveList(false);
            }
        },recy);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Live bean= (Live) adapter.getItem(position);
                // Marks the tapped item as the user's own only in created-lives mode, before
                // opening its detail screen.
                if (purchaseRecord){
                    bean.isMy = false;
                }else {
                    bean.isMy = true;
                }
                LiveDetailActivity.startAction(getActivity(),bean);
            };

        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recy.setLayoutManager(layoutManager);
        recy.setAdapter(adapter);
        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(onRefreshListener);
        // Loads page 1 as soon as the list is set up, so purchaseRecord has to be set before this
        // point.
        refresh();
    }


    @Override
    public void initPresenter() {

    }

    private boolean isRefresh;
    /**
     * Pages are 1-based; curpage is the page last requested and pageSize is the expected page
     * length.
     */
    int curpage= 1;
    int pageSize = 10;

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {//刷新
            curpage = 1;
            // Load-more is switched off during a refresh so a scroll cannot request the next page
            // while page 1 reloads; the listener switches it back on in both outcomes.
            adapter.setEnableLoadMore(false);
            getMyLiveList(true);
        }
    };

    public void setIsPurchaseRecord(boolean b) {
        this.purchaseRecord = b;
    }

    /**
     * Shows the spinner and runs the same path as a pull gesture; initView must have run first,
     * because this uses swipeLayout and adapter.
     */
    public void refresh() {
        swipeLayout.setRefreshing(true);
        onRefreshListener.onRefresh();
    }

    private void getMyLiveList(boolean isFresh){
        // Stored in a field because the callback has no other way to tell a refresh reply from a
        // load-more reply.
        isRefresh = isFresh;
        if (!purchaseRecord){//我创建的直播
            BaseInterfaceManager.getMyLiveList(getActivity(),curpage,pageSize, listener);
        }else {//我购买的直播
            BaseInterfaceManager.getBuyedLiveList(getActivity(),curpage,pageSize, listener);
        }

    }

    Listener listener = new Listener<Integer, List<Live>>() {
        @Override
        public void onCallBack(Integer status, List<Live> lives) {
            if (status == 200) {
                if (isRefresh){
                    adapter.setNewData(lives);
                }else {
                    adapter.addData(lives);
                }
                // The empty view is judged only on page 1, so an empty later page never hides a
                // list that is already filled.
                if (curpage == 1){
                    base_empty_layout.setVisibility(lives.size()>0?View.GONE:View.VISIBLE);
                }
                // A short page marks the end: with pageSize 10, a reply of 7 items calls
                // loadMoreEnd, while exactly 10 calls loadMoreComplete and allows another
                // load-more, even if that next page turns out empty.
                if (lives.size() < pageSize) {
                    adapter.loadMoreEnd(false);
                } else {
                    adapter.loadMoreComplete();
                }
                adapter.setEnableLoadMore(true);
                swipeLayout.setRefreshing(false);
            }else {
                // Undoes the increment made before a failed load-more, so a retry asks for the
                // same page again; a failed refresh leaves curpage at 1.
                if (!isRefresh) {
                    curpage --;
                }
                adapter.loadMoreFail();
                adapter.setEnableLoadMore(true);
                swipeLayout.setRefreshing(false);
            }
        }
    };

}
