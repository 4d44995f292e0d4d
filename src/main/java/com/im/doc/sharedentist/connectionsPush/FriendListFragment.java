/*
 * Shows a paged list of pushed recommendations with pull-to-refresh and load-on-scroll, plus a
 * header with keyword-settings and search entries. The first onCreateView inflates and binds the
 * layout, then initView sets up the adapter, header, load-more listener and refresh listener, and
 * requests page 1. The refresh and load-more paths both go through getPushCommendlist and share
 * curpage with it. Refresh resets curpage to 1 and replaces the rows, while load-more increments
 * it and appends. The fragment itself is the click listener for the header views.
 */
package com.im.doc.sharedentist.connectionsPush;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.im.doc.sharedentist.app.AppConstant;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.PushCommend;
import com.im.doc.sharedentist.friend.SearchFriendActivity;
import com.im.doc.sharedentist.main.MainActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.my.MyKeyWordActivity;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 联系人列表
 */
public class FriendListFragment extends Fragment implements View.OnClickListener {


    @Bind(R.id.recy)
    RecyclerView recy;
    @Bind(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;


    /**
     * Cast from getActivity() in initView; hosting this fragment anywhere but MainActivity throws
     * ClassCastException.
     */
    private MainActivity activity;


    /**
     * Kept across view destruction; only the first onCreateView inflates and binds it.
     */
    private View rootView;
    private Intent intent;


    private OnRefreshListener onRefreshListener;


    private PushMultipleIAdapter pushMultipleIAdapter;


    private String keyword;

    /**
     * Page index shared by refresh, load-more and the request; pageSize 10 is also the threshold
     * for detecting the last page.
     */
    int curpage = 1;
    int pageSize = 10;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_friendlist1, container, false);
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            ButterKnife.bind(this, rootView);
            initView(savedInstanceState);
        }
        return rootView;
    }


    public void initView(Bundle savedInstanceState) {
        activity = (MainActivity) getActivity();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recy.setLayoutManager(layoutManager);
        List<PushCommend> mlist = new ArrayList<PushCommend>();
        // The adapter starts empty; rows arrive only through getPushCommendlist.
        pushMultipleIAdapter= new PushMultipleIAdapter(activity, mlist);

        // The header lives inside the adapter, so it scrolls with the rows and its clicks reach
        // onClick.
        initHeader();
        recy.setAdapter(pushMultipleIAdapter);
        pushMultipleIAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: after page 1 returns 10 items, scrolling to the end asks for page 2; if
                // that returns 4 items, fewer than pageSize, loading ends.
                curpage++;
                getPushCommendlist(false);
            }
        }, recy);

        swipeLayout.setColorSchemeResources(R.color.colorAccent, R.color.base_orange_font, R.color.red);

        onRefreshListener = new OnRefreshListener();
        swipeLayout.setOnRefreshListener(onRefreshListener);

        // isRefresh true so the first page replaces the empty list.
        getPushCommendlist(true);
    }


    private void initHeader(){

        View view=LayoutInflater.from(getActivity()).inflate(R.layout.fragment_friendlist_header,null);
        pushMultipleIAdapter.addHeaderView(view);
        // Both header views report to this fragment's onClick, which dispatches on view id.
        view.findViewById(R.id.search_TextView).setOnClickListener(FriendListFragment.this);
        view.findViewById(R.id.keyword_LinearLayout).setOnClickListener(FriendListFragment.this);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {



            case R.id.keyword_LinearLayout:
                activity.startActivity(MyKeyWordActivity.class);

                break;
            case R.id.search_TextView:
                // 201: permission code for searching contacts
                if (!BaseUtil.isAllowed(getActivity(), AppConstant.PUSH_SEARCH)) return;
                // Reached only when BaseUtil.isAllowed passes; otherwise the click stops here.
                intent = new Intent(activity, SearchFriendActivity.class);
                intent.putExtra("whereFrom", "人脉搜索");
                startActivity(intent);


                break;
        }
    }


    private void showShopRemind() {

        new AlertDialog.Builder(getActivity())
                .setTitle("温馨提示")//设置对话框标题
                .setMessage(getString(R.string.shop_remind))//设置显示的内容
                .setPositiveButton("我知道了", null).show();

    }


    private void getPushCommendlist(final boolean isRefresh) {
        // A failed request delivers a null list: a failed load-more steps the page back and marks
        // the footer failed, so a retry asks for the same page.
        BaseInterfaceManager.getPushCommendlist(getActivity(), curpage, pageSize, new Listener<Integer, List<PushCommend>>() {
            @Override
            public void onCallBack(Integer integer, List<PushCommend> data) {
                // The refresh spinner is stopped on every outcome, success or failure.
                swipeLayout.setRefreshing(false);
                // A non-200 code and a null list are handled the same way.
                if (integer != 200 || data == null) {
                    if (!isRefresh) {
                        curpage--;
                        pushMultipleIAdapter.loadMoreFail();
                    }
                    pushMultipleIAdapter.setEnableLoadMore(true);
                    return;
                }
                // A refresh replaces the rows, and a load-more appends to them.
                if (isRefresh) {
                    pushMultipleIAdapter.setNewData(data);
                } else {
                    pushMultipleIAdapter.addData(data);
                }
                // Fewer than 10 items marks the last page and stops further requests, while a full
                // page lets scrolling ask for the next one.
                if (data.size() < pageSize) {
                    pushMultipleIAdapter.loadMoreEnd(false);
                } else {
                    pushMultipleIAdapter.loadMoreComplete();
                }
                pushMultipleIAdapter.setEnableLoadMore(true);
            }
        });


    }


    @Override
    public void onDestroy() {
        OkGo.getInstance().cancelTag(this);
        // Unbinding happens in onDestroy rather than onDestroyView, which matches keeping rootView
        // across view recreation.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Detaches the kept root view so a later onCreateView can return it to a new container.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        super.onDestroyView();
    }


    class OnRefreshListener implements SwipeRefreshLayout.OnRefreshListener{

        @Override
        public void onRefresh() {
            // Resetting to page 1 and disabling load-more keeps a scroll-triggered request from
            // running alongside the refresh.
            curpage=1;
            pushMultipleIAdapter.setEnableLoadMore(false);
            getPushCommendlist(true);
        }
    }
}
