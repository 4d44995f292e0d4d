/*
 * Shows the current user's recruitment posts in a paged list with pull-to-refresh and load-more. A
 * refresh resets the page counter to 1 and replaces the adapter data, while load-more advances the
 * counter and appends. Both go through getData, which tags its request with the fragment so
 * onDestroy can cancel it. The curpage field is the only paging state, so load-more is turned off
 * while a refresh is in flight. Initial setup, the swipe gesture and Recruit events from the
 * EventBus all trigger the same refresh, and tapping an item opens its detail screen.
 */
package com.im.doc.sharedentist.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Recruit;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.callback.DialogCallback;
import com.im.doc.sharedentist.callback.JsonCallback;
import com.im.doc.sharedentist.fragment.BaseFragment;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 招聘管理界面
 */
public class RecruitManagementFragment extends BaseFragment {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recy)
    RecyclerView recy;
    private BaseQuickAdapter<Recruit, BaseViewHolder> adapter;
    /**
     * One-based page number sent with each request; every refresh resets it to 1, and a failed
     * load-more rolls it back by one.
     */
    int curpage = 1;
    /**
     * Also marks the end of data: a page with fewer than 10 items tells the adapter there is
     * nothing more to load.
     */
    int pageSize = 10;
    private RefreshListene refreshListene;
    private User user;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recruit_management;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        toolbar.setVisibility(View.GONE);
        // Read once here; getData sends its uid with every request, so this must run before the
        // first refresh at the end of initView.
        user= AppCache.getInstance().getUser();
        (adapter = new BaseQuickAdapter<Recruit, BaseViewHolder>(R.layout.recruit_list_item) {
            @Override
            protected void convert(final BaseViewHolder helper, Recruit item) {
                helper.setText(R.id.title_TextView, FormatUtil.checkValue(item.title));
                helper.setText(R.id.salary_TextView,FormatUtil.checkValue(item.salary));
                // Type 0 shows the full-time label and 2 the internship label; any other value
                // falls through to the third label.
                helper.setText(R.id.type_TextView,item.type==0?"全职":item.type==2?"实习":"多点执业");
                helper.setText(R.id.education_TextView,FormatUtil.checkValue(item.education));
                helper.setText(R.id.workYear_TextView,FormatUtil.checkValue(item.workYear));
                helper.setText(R.id.corFullName_TextView,FormatUtil.checkValue(item.corFullName));

            }
        })
        .setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Recruit recruit = (Recruit) adapter.getItem(position);
                Intent intent = new Intent(getActivity(), RecruitDetailsActivity.class);
                intent.putExtra("whereFrom", "RecruitManagementActivity");
                // The whole Recruit travels as an extra, so it must be serializable or parcelable.
                intent.putExtra("Recruit", recruit);
                startActivityForResult(intent, 100);

            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Incremented before the request so getData asks for the next page; onError undoes
                // this if the request fails.
                curpage += 1;
                getData(false);
            }
        }, recy);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recy.setLayoutManager(layoutManager);
        recy.setAdapter(adapter);
        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        refreshListene = new RefreshListene();
        swipeLayout.setOnRefreshListener(refreshListene);
        // Registered before the first refresh and paired with unregister in onDestroy, so the bus
        // does not keep delivering to a destroyed fragment.
        EventBus.getDefault().register(this);//注册
        // Loads page 1 right away, without waiting for the user to pull.
        refreshListene.onRefresh();

    }

    /**
     * 获取招聘列表
     */
    public void getData(final boolean isRefresh) {
        GetRequest<LzyResponse<ArrayList<Recruit>>> getRequest =OkGo.get("http://203.0.113.10:8083/jobs/recruit/uid");
        // The tag lets onDestroy cancel this request while it is still pending.
        getRequest.tag(this);
        getRequest.params("curpage", curpage);
        getRequest.params("pageSize", pageSize);
        getRequest.params("uid",user.uid);
        getRequest.execute(new JsonCallback<LzyResponse<ArrayList<Recruit>>>() {
            @Override
            public void onSuccess(Response<LzyResponse<ArrayList<Recruit>>> response) {
                LzyResponse<ArrayList<Recruit>> lzyResponse = response.body();
                if (lzyResponse.data != null) {
                    if (isRefresh) {
                        // A refresh replaces the list and load-more appends to it; for example, 10
                        // items from a refresh plus 4 from page 2 give 14 rows.
                        adapter.setNewData(lzyResponse.data);
                    } else {
                        adapter.addData(lzyResponse.data);
                    }
                    // The empty view is set only when the first page comes back with zero items;
                    // an empty later page just ends loading.
                    if (curpage == 1) {
                        if (lzyResponse.data.size() == 0) {
                            View view = getLayoutInflater().inflate(R.layout.base_empty_layout, null);
                            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            adapter.setEmptyView(view);
                        }
                    }
                    // With pageSize 10, a full page of 10 calls loadMoreComplete so more can
                    // follow, while 4 items call loadMoreEnd and stop further requests.
                    if (lzyResponse.data.size() < pageSize) {
                        adapter.loadMoreEnd(false);
                    } else {
                        adapter.loadMoreComplete();
                    }

                } else {
                    // Null data still completes the load-more so its spinner stops, but curpage
                    // stays advanced.
                    adapter.loadMoreComplete();
                }
                // Turns load-more back on after onRefresh disabled it, and stops the swipe spinner
                // on every success.
                adapter.setEnableLoadMore(true);
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void onError(Response<LzyResponse<ArrayList<Recruit>>> response) {
                super.onError(response);
                // Only load-more advanced curpage, so only it is rolled back; a failed refresh
                // leaves curpage at 1.
                if (!isRefresh) {
                    curpage -= 1;
                }
                adapter.loadMoreFail();
                ToastUitl.showShort(response.getException().getMessage());
                adapter.setEnableLoadMore(true);
                swipeLayout.setRefreshing(false);

            }
        });
    }

    @Override
    public void initPresenter() {

    }

    /**
     * 删除招聘信息
     */
    private void recruitModify(int id) {
        PostRequest stringPostRequest = OkGo.post("http://203.0.113.10:8083/jobs/recruit/modify");
        stringPostRequest.tag(this);
        stringPostRequest.params("id",id);
        stringPostRequest.params("status",1);
        stringPostRequest.execute(new DialogCallback<LzyResponse>(getActivity()) {
            @Override
            public void onSuccess(Response<LzyResponse> response) {
                LzyResponse lzyResponse = response.body();
                if (lzyResponse.ret==0) {
                    ToastUitl.showShort("删除成功");
                    refreshListene.onRefresh();
                }else {
                    ToastUitl.showShort(lzyResponse.msg);
                }

            }

            @Override
            public void onError(Response<LzyResponse> response) {
                if (response.body() != null && response.body().msg != null) {
                    ToastUitl.showShort(response.body().msg);
                }

            }
        });
    }
    /**
     * Any Recruit posted on the default bus reloads page 1 on the main thread; the event's content
     * is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Recruit postedJob) {
        refreshListene.onRefresh();
    }

    class RefreshListene implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            curpage = 1;
            // Keeps a load-more from changing curpage while page 1 is loading; getData enables it
            // again when the response or error arrives.
            adapter.setEnableLoadMore(false);
            getData(true);
        }
    }




    @Override
    public void onDestroy() {
        // Cancels any pending request tagged with this fragment, so its callbacks cannot touch the
        // adapter or views after destruction.
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);//解绑
        super.onDestroy();
    }

}
