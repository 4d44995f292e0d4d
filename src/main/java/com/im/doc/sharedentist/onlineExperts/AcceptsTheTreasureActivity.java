/*
 * Lists orders fetched page by page from BaseInterfaceManager.expertOrderList, with
 * pull-to-refresh and load-more at the end of the list; each row's action button opens a chat
 * about that order. A refresh resets curpage to 1 and replaces the adapter data, and load-more
 * advances curpage and appends. Both go through expertOrderList, whose callback decides whether
 * more pages exist and restores the list controls. curpage is the only paging state, so the
 * refresh listener disables load-more until a reply arrives. The toolbar's right icon opens
 * ExpertsSettingActivity.
 */
package com.im.doc.sharedentist.onlineExperts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Contacts;
import com.im.doc.sharedentist.bean.ExpertsOrder;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.chat.ChattingActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;

import java.util.List;

public class AcceptsTheTreasureActivity extends BaseActivity {

    SwipeRefreshLayout swipeLayout;
    RecyclerView recy;

    /**
     * curpage is 1-based and holds the last page requested. pageSize is also the threshold for
     * deciding that the last page has arrived.
     */
    int curpage = 1;
    int pageSize = 20;

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            curpage = 1;
            // Load-more is turned off while a refresh runs, so scrolling to the bottom cannot
            // request another page at the same time; the callback turns it back on.
            adapter.setEnableLoadMore(false);
            expertOrderList(true);
        }
    };

    BaseQuickAdapter<ExpertsOrder, BaseViewHolder> adapter = new BaseQuickAdapter<ExpertsOrder, BaseViewHolder>(R.layout.expert_order_item) {
        @Override
        protected void convert(BaseViewHolder helper, final ExpertsOrder order) {
            helper.setText(R.id.OrderNumber_TextView,"订单编号：" + order.id);
            helper.setText(R.id.nickName_TextView,"申请机构：" + order.nickName);
            LinearLayout teethLayout = helper.getView(R.id.teeth_LinearLayout);
            String serviceType = "坐诊项目：" + order.content;
            // The implant-count row is shown, and the count appended to the service line, only
            // when serviceId is 4.
            if (order.serviceId == 4){
                teethLayout.setVisibility(View.VISIBLE);
                helper.setText(R.id.implantNum_TextView,order.implantNum+"");
                serviceType += "  " + order.implantNum + "颗";
            } else {
                teethLayout.setVisibility(View.GONE);
            }
            helper.setText(R.id.serviceType_TextView,serviceType);

            TextView timeTextView = helper.getView(R.id.appointmentDate_TextView);
            String date = TimeUtil.getTimeStr(order.appointmentDate,false);
            String week = TimeUtil.getWeekNumber(order.appointmentDate, TimeUtil.dateFormatYMDHMS);
            String appointmentTime = "";
            // appointmentTime values 0 to 3 each map to a fixed label. Any other value leaves the
            // label empty, so the line ends with a blank after the week.
            if (order.appointmentTime == 0){
                appointmentTime = "不坐诊";
            } else if (order.appointmentTime == 1){
                appointmentTime = "上午";
            } else if (order.appointmentTime == 2){
                appointmentTime = "下午";
            } else if (order.appointmentTime == 3){
                appointmentTime = "全天";
            }
            timeTextView.setText("坐诊时间：" + date + " " + week + " " + appointmentTime);
            helper.setText(R.id.createDt_TextView,TimeUtil.getTimeStr(order.createDt,true));
            // price goes through Double.valueOf before formatting, so a non-numeric value throws
            // while the row is bound.
            helper.setText(R.id.price_TextView,"¥" + FormatUtil.reserveCapital(Double.valueOf(order.price)));

            helper.getView(R.id.action_TextView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Contacts contacts = new Contacts();
                    contacts.nickName = order.nickName;
                    contacts.photo = order.userPhoto;
                    contacts.loginUserUid = AppCache.getInstance().getUser().uid;
                    contacts.jid = order.uid + "_" + order.id + "_" + order.expertId +"@chat.example";
                    contacts.myId = contacts.loginUserUid + "@chat.example" + "+" + contacts.jid;
                    Intent intent = new Intent(AcceptsTheTreasureActivity.this, ChattingActivity.class);
                    intent.putExtra("CHAT_WITH_USER_KEY" , contacts);
                    startActivity(intent);
                }
            });
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_accepts_the_treasure;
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
        ((TextView)toolbar.findViewById(R.id.title_TextView)).setText("接诊宝");


        final ImageView rightImageView = (ImageView) toolbar.findViewById(R.id.right_ImageView);
        rightImageView.setVisibility(View.VISIBLE);
        rightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ExpertsSettingActivity.class);
            }
        });
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);
        recy = (RecyclerView) findViewById(R.id.recy);

        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(onRefreshListener);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recy.setLayoutManager(linearLayoutManager);
        // Binding gives the adapter the RecyclerView that the load-more listener set up below
        // attaches to.
        adapter.bindToRecyclerView(recy);


        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is advanced before the request and is rolled back on
                // failure, so a failed load-more retries the same page on the next attempt.
                curpage++;
                expertOrderList(false);
            }
        }, recy);

        // The first load takes the same path as a pull-down.
        onRefresh();

    }

    @Override
    public void attachPresenterView() {

    }

    /**
     * 刷新订单列表
     */
    private void onRefresh(){
        // setRefreshing(true) does not call the listener, so the listener is invoked directly
        // after the spinner is shown.
        swipeLayout.setRefreshing(true);
        onRefreshListener.onRefresh();
    }

    private void expertOrderList(final boolean isRefresh){
        // "1" is passed unchanged to BaseInterfaceManager.expertOrderList, together with the
        // current page and the page size.
        BaseInterfaceManager.expertOrderList(this, curpage, pageSize, "1", new Listener<Integer, List<ExpertsOrder>>() {
            @Override
            public void onCallBack(Integer code, List<ExpertsOrder> orders) {
                if(code == 200 &&  orders != null) {
                    // The empty view is set only when the first page comes back with no rows.
                    if (curpage == 1 && orders.size() == 0){
                        adapter.setEmptyView(R.layout.base_empty_layout);
                    }
                    if (isRefresh){
                        adapter.setNewData(orders);
                    } else {
                        adapter.addData(orders);
                    }
                    // A page shorter than pageSize is the last one. With pageSize 20, a reply of
                    // 13 orders ends loading, while exactly 20 keeps load-more active for the next
                    // page.
                    if (orders.size() < pageSize){
                        adapter.loadMoreEnd(false);
                    } else {
                        adapter.loadMoreComplete();
                    }
                } else if (!isRefresh) {
                    curpage--;
                    adapter.loadMoreFail();
                }
                // Runs after success and failure alike: it re-enables the load-more that a refresh
                // disabled and hides the spinner.
                adapter.setEnableLoadMore(true);
                swipeLayout.setRefreshing(false);
            }
        });
    }
}
