/*
 * Pages one kind of received resume for a recruit: type 0 loads from
 * BaseInterfaceManager.deliveryList and type 1 from beInviteList, both for recruitId. Arguments
 * arrive through the Bundle and are read in initView, which wires the list and starts a refresh.
 * Refresh and load-more share curpage and the adapter. MyListen carries the isRefresh flag of its
 * own request; its callback replaces or appends rows and decides whether paging ends. Tapping a
 * row opens ResumeDetailsActivity with the delivery's resume.
 */
package com.im.doc.sharedentist.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Delivery;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Resume;
import com.im.doc.sharedentist.fragment.BaseFragment;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;

import java.util.ArrayList;

public class ReceiveResumeFragment extends BaseFragment {

    int recruitId; //职位id
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    //0投递;1邀请投递
    private int type;

    /**
     * Arguments are kept in a Bundle, so a fragment rebuilt by the system through the no-argument
     * constructor reads them back in initView.
     */
    public ReceiveResumeFragment(int recruitId, int type) {
        Bundle args = new Bundle();
        args.putInt("recruitId", recruitId);
        args.putInt("type", type);
        setArguments(args);
    }

    public ReceiveResumeFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recevie_resume_list;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // getArguments must not be null here, so the fragment has to be built with the
        // two-argument constructor or restored with its saved arguments.
        recruitId = getArguments().getInt("recruitId");
        type = getArguments().getInt("type");
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recy.setLayoutManager(manager);
        recy.setAdapter(adapter);
        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(onRefreshListener);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // curpage is incremented before the request and rolled back on failure.
                curpage++;
                myDeliveryList(false);
            }
        }, recy);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows hold Delivery objects, so the untyped getItem result is cast back to
                // Delivery.
                Delivery item = (Delivery) adapter.getItem(position);
                Intent intent = new Intent(getActivity(), ResumeDetailsActivity.class);
                //根据类型获取参数 0未邀请1已邀请
                if (type == 0) {
                    // bePost is written onto the resume held in the list itself, and that same
                    // object is then sent as the extra.
                    item.resume.bePost = true;
                } else {
                    item.resume.bePost = false;
                }
                intent.putExtra("Resume", item.resume);
                startActivity(intent);
            }
        });
        // Shows the spinner and runs the refresh path directly, so the first page loads as soon as
        // the view is set up.
        onRefresh();
    }

    private void onRefresh() {
        swipeLayout.setRefreshing(true);
        onRefreshListener.onRefresh();
    }

    /**
     * This is the 1-based page for the next request; a page shorter than pageSize ends paging.
     */
    int curpage = 1;
    int pageSize = 20;

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Load-more stays off while page 1 reloads, which keeps a scroll-triggered request
            // from moving curpage mid-refresh; MyListen re-enables it on every reply.
            adapter.setEnableLoadMore(false);
            curpage = 1;
            myDeliveryList(true);
        }
    };

    BaseQuickAdapter<Delivery, BaseViewHolder> adapter = new BaseQuickAdapter<Delivery, BaseViewHolder>(R.layout.invitation_resume_list_item) {
        @Override
        protected void convert(BaseViewHolder helper, Delivery item) {
            helper.setText(R.id.createDt_TextView, FormatUtil.checkValue(item.createDt));
            // Each Delivery is expected to carry a resume, since its fields are read below without
            // a null check.
            Resume resume = item.resume;

            ImageView userPhoto_ImageView = helper.getView(R.id.userPhoto_ImageView);
            if (TextUtils.isEmpty(resume.photo)) {
                userPhoto_ImageView.setImageResource(R.drawable.radius_gray_bg);
            } else {
                ImageLoaderUtils.displayRound(getActivity(), userPhoto_ImageView, resume.photo);
            }

            helper.setText(R.id.familyName_TextView, FormatUtil.checkValue(resume.familyName));

            helper.setText(R.id.salary_TextView, FormatUtil.checkValue(resume.salary));

            String workPlaceStr = null;
            if (!TextUtils.isEmpty(resume.workPlace)) {
                // Uses the same place trimming as the purchased list: "广东省/深圳市" becomes "深圳".
                // Without 省 the cut starts at 0; without 市 substring throws and the slash-free
                // text is kept. Unlike that list, the result is not shortened to four characters.
                workPlaceStr = resume.workPlace.replace("/", "");
                try {
                    workPlaceStr = workPlaceStr.substring(workPlaceStr.indexOf("省") + 1, workPlaceStr.indexOf("市"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            TextView others_TextView = helper.getView(R.id.others_TextView);
            others_TextView.setText(
                    FormatUtil.checkValue(workPlaceStr) + " | " +
                            FormatUtil.checkValue(resume.workYear) + " | " +
                            FormatUtil.checkValue(resume.maxEducation) + " | " +
                            resume.age + "岁" + " | " +
                            FormatUtil.checkValue(resume.sex));
        }
    };

    private void myDeliveryList(final boolean isRefresh) {
        // type picks the endpoint, and only types 0 and 1 send a request; recruitId is sent as a
        // string.
        if (type==0){
            BaseInterfaceManager.deliveryList(getActivity(), curpage, pageSize, null, recruitId+"", "2", new MyListen(isRefresh));
        }else if (type==1){
            BaseInterfaceManager.beInviteList(getActivity(), curpage, pageSize, null, recruitId+"", "2", new MyListen(isRefresh));
        }
    }

    /**
     * One instance is made per request, so each reply is handled with the isRefresh value of the
     * call that made it, even if a newer call followed.
     */
    class MyListen extends Listener<Integer, ArrayList<Delivery>> {

        private final boolean isRefresh;

        public MyListen(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        @Override
        public void onCallBack(Integer o, ArrayList<Delivery> deliveries) {
            if (o == 200) {
                if (deliveries != null) {
                    if (isRefresh) {
                        adapter.setNewData(deliveries);
                    } else {
                        adapter.addData(deliveries);
                    }
                    // The empty view is set only for a page-1 reply with no rows.
                    if (curpage == 1) {
                        if (deliveries.size()==0) adapter.setEmptyView(R.layout.base_empty_layout);
                    }
                    // With 25 deliveries, page 1 returns 20 and keeps paging open, and page 2
                    // returns 5 and ends it.
                    if (deliveries.size() < pageSize) {
                        adapter.loadMoreEnd(false);
                    } else {
                        adapter.loadMoreComplete();
                    }
                } else {
                    adapter.loadMoreComplete();
                }
                adapter.setEnableLoadMore(true);
                swipeLayout.setRefreshing(false);
            } else {
                // On any non-200 code the spinner stops and load-more is re-armed; a failed
                // refresh keeps curpage at 1 and the rows already shown.
                if (!isRefresh) {
                    curpage--;
                }
                adapter.loadMoreFail();
                adapter.setEnableLoadMore(true);
                swipeLayout.setRefreshing(false);
            }
        }
    }

}
