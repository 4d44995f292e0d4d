/*
 * Lists past expert orders page by page, with pull-to-refresh and load-more, and lets each order
 * open its chat. Refresh and load-more both go through expertOrderHistory and share the curpage
 * counter with its reply callback: refresh resets it to 1 and replaces the list, load-more raises
 * it first and appends, and the reply decides from the page size whether another page exists. Each
 * row's convert builds the status, service, appointment, completion time and price texts from the
 * order. Its action button builds a Contacts entry from the order's ids and launches
 * ChattingActivity with it.
 */
package com.im.doc.sharedentist.onlineExperts;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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

public class ExpertOrderHistoryActivity extends BaseActivity {

    SwipeRefreshLayout swipeLayout;
    RecyclerView recy;
    /**
     * 1-based number of the page last requested; shared by refresh, load-more and the reply, which
     * steps it back when a load-more fails.
     */
    int curpage = 1;
    /**
     * Sent as the page size and also the threshold for deciding that no further page exists.
     */
    int pageSize = 20;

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
        title_TextView.setText("合作历史");
        setStatusBarFull(toolbar);
        // activity中启用toolbar
        setSupportActionBar(toolbar);

        swipeLayout = findViewById(R.id.swipe);
        recy = findViewById(R.id.recy);

        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(onRefreshListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recy.setLayoutManager(layoutManager);
        // Binding first gives the adapter its RecyclerView, which the load-more listener below is
        // attached to.
        adapter.bindToRecyclerView(recy);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Raised before the request so expertOrderHistory asks for the next page; a failed
                // reply restores it.
                curpage++;
                expertOrderHistory(false);
            }
        }, recy);

        onRefresh();
    }

    @Override
    public int getLayoutId() {
        // This layout must contain the toolbar, swipe and recy ids looked up in initView.
        return R.layout.activity_accepts_the_treasure;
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
            // Resetting to page 1 and turning load-more off stops a load-more from appending to a
            // list that is about to be replaced; the reply turns it back on.
            curpage = 1;
            adapter.setEnableLoadMore(false);
            expertOrderHistory(true);
        }
    };

    BaseQuickAdapter<ExpertsOrder, BaseViewHolder> adapter = new BaseQuickAdapter<ExpertsOrder, BaseViewHolder>(R.layout.expert_order_item) {
        @Override
        protected void convert(BaseViewHolder helper, final ExpertsOrder order) {

            // Only status 4 shows the refunded label; every other status shows the paid label.
            helper.setText(R.id.status_TextView, order.status == 4 ? "已退款" :"已支付");
            helper.setText(R.id.OrderNumber_TextView, "订单编号：" + order.id);
            helper.setText(R.id.nickName_TextView, "申请机构：" + order.nickName);
            LinearLayout teeth_LinearLayout = helper.getView(R.id.teeth_LinearLayout);
            String serviceType = "坐诊项目："+order.content;
            // Only serviceId 4 shows the teeth row and appends the implant count to the service
            // text: content "X" with implantNum 2 gives "坐诊项目：X  2颗".
            if (order.serviceId == 4) {
                teeth_LinearLayout.setVisibility(View.VISIBLE);
                helper.setText(R.id.implantNum_TextView,order.implantNum+"");
                serviceType += "  "+order.implantNum+"颗";
            } else {
                teeth_LinearLayout.setVisibility(View.GONE);
            }
            helper.setText(R.id.serviceType_TextView, serviceType);
            TextView appointmentDate_TextView = helper.getView(R.id.appointmentDate_TextView);
            String appointmentDate = TimeUtil.getTimeStr(order.appointmentDate, false);
            String week = TimeUtil.getWeekNumber(order.appointmentDate, TimeUtil.dateFormatYMDHMS);

            String timeStr = "";
            // appointmentTime values 0 to 3 each map to a label; any other value leaves timeStr
            // empty, so the line ends after the week and a trailing space.
            if(order.appointmentTime == 0){
                timeStr = "不坐诊";
            }
            else if(order.appointmentTime == 1){
                timeStr = "上午";
            }
            else if(order.appointmentTime == 2){
                timeStr = "下午";
            }
            else if(order.appointmentTime == 3){
                timeStr = "全天";
            }
            appointmentDate_TextView.setText("坐诊时间：" + appointmentDate + " " + week+" "+timeStr);
            helper.setText(R.id.createDt_TextView,
                    TimeUtil.getTimeStr(
                            //完成时间为空时显示退款时间
                            TimeUtil.getTimeStr( TextUtils.isEmpty(order.finishDt) ? FormatUtil.checkValue(order.returnDt) : order.finishDt, true)
                            , true));
            helper.setText(R.id.price_TextView, "¥" + FormatUtil.reserveCapital(Double.valueOf(order.price)));

            TextView action_TextView = helper.getView(R.id.action_TextView);
            action_TextView.setText("查找记录");
            action_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chat target is built from the order: jid joins order.uid, order.id and
                    // order.expertId with underscores before the domain, so uid 7, id 31 and
                    // expertId 5 give "7_31_5", and each order gets its own conversation.
                    Contacts contacts = new Contacts();
                    contacts.nickName = order.nickName;
                    contacts.photo = order.userPhoto;
                    // Reads the user held in AppCache, so a signed-in user must be cached when the
                    // button is tapped.
                    contacts.loginUserUid = AppCache.getInstance().getUser().uid;
                    contacts.jid = order.uid + "_" + order.id + "_"+order.expertId+"@chat.example";
                    contacts.myId = contacts.loginUserUid + "@chat.example+" + contacts.jid;
                    Intent intent = new Intent(ExpertOrderHistoryActivity.this, ChattingActivity.class);
                    intent.putExtra("CHAT_WITH_USER_KEY", contacts);
                    startActivity(intent);
                }
            });

        }
    };

    private void expertOrderHistory(boolean isRefresh) {
        BaseInterfaceManager.expertOrderHistory(
                this, curpage, pageSize,
                new Listener<Integer, List<ExpertsOrder>>() {
                    @Override
                    public void onCallBack(Integer integer,
                                           List<ExpertsOrder> data) {
                        // A reply with a null list counts as failed, so data.size() below is only
                        // read on a real list.
                        if (integer == 200 && data != null) {
                            // The empty layout is set only when the first page comes back with no
                            // items.
                            if (curpage == 1 && data.size() == 0) {
                                adapter.setEmptyView(R.layout.base_empty_layout);
                            }

                            // A refresh replaces the whole list with page 1; a load-more appends
                            // the new page below the existing rows.
                            if (isRefresh) {
                                adapter.setNewData(data);
                            } else {
                                adapter.addData(data);
                            }

                            // A short page means no more data: with pageSize 20, a reply of 13
                            // orders ends loading, while exactly 20 allows another request, which
                            // may then return 0 and end it.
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
                        // Runs on every reply, failed ones included, so the spinner stops and
                        // load-more comes back; a failed load-more gives curpage back its old value.
                        adapter.setEnableLoadMore(true);
                        swipeLayout.setRefreshing(false);
                    }
                });
    }
}
