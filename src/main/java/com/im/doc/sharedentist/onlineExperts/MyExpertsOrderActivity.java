/*
 * Shows the user's paged list of expert consultation orders, with pull-to-refresh and load-more.
 * The toolbar button checks the user's own expert application. curpage is shared by the refresh
 * listener, the load-more listener and consultOrderList: refresh resets it to 1 and replaces the
 * data, load-more increments it and appends, and a failed load-more rolls it back. Tapping a row
 * records clickPosition and opens ExpertsOrderDetailActivity; a later "expertise_change" string
 * event marks that row as status 3. Each row's action text opens ChattingActivity with a Contacts
 * built from the order.
 */
package com.im.doc.sharedentist.onlineExperts;

import android.content.Intent;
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
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Contacts;
import com.im.doc.sharedentist.bean.Experts;
import com.im.doc.sharedentist.bean.ExpertsOrder;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.chat.ChattingActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.DialogUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyExpertsOrderActivity extends BaseActivity {
    RecyclerView recy;
    SwipeRefreshLayout swipeLayout;
    /**
     * One-based page number sent with each request. pageSize also serves as the threshold for
     * spotting the last page.
     */
    int curpage = 1;
    int pageSize = 20;
    /**
     * Adapter position of the last tapped row, read back by the EventBus handler.
     */
    private int clickPosition;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_experts_order;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyExpertsOrderActivity.this.finish();
            }
        });
        ((TextView) toolbar.findViewById(R.id.title_TextView)).setText("求助历史");
        TextView right_TextView = toolbar.findViewById(R.id.right_TextView);
        right_TextView.setVisibility(View.VISIBLE);
        right_TextView.setText("申请接诊");
        right_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expertDetail();
            }
        });
        setStatusBarFull(toolbar);

        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        swipeLayout = this.findViewById(R.id.swipe);
        recy = this.findViewById(R.id.recy);

        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(onRefreshListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recy.setLayoutManager(layoutManager);
        adapter.bindToRecyclerView(recy);
        // Load-more advances curpage before the request, so consultOrderList always reads the page
        // it should fetch; its failure path undoes the increment.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                curpage++;
                consultOrderList(false);
            }
        }, recy);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                clickPosition = position;
                ExpertsOrder order = (ExpertsOrder) adapter.getItem(position);
                // The numeric order id is passed as a String by concatenating it with an empty
                // string.
                ExpertsOrderDetailActivity.startAction(MyExpertsOrderActivity.this, order.id + "");
            }
        });
        // Registers for events, then starts the first load through onRefresh so the spinner shows
        // while page 1 is fetched.
        EventBus.getDefault().register(this);
        onRefresh();
    }


    @Override
    public void attachPresenterView() {

    }

    /**
     * serviceId 1, 2 and 3 each pick a type icon; any other value sets no image in this method.
     */
    BaseQuickAdapter<ExpertsOrder, BaseViewHolder> adapter = new BaseQuickAdapter<ExpertsOrder, BaseViewHolder>(R.layout.my_expert_order_item) {
        @Override
        protected void convert(BaseViewHolder helper, final ExpertsOrder order) {

            ImageView type_ImageView = helper.getView(R.id.type_ImageView);
            if (order.serviceId == 1) {
                type_ImageView.setImageResource(R.drawable.expert_icon_record_refer);
            } else if (order.serviceId == 2) {
                type_ImageView.setImageResource(R.drawable.expert_icon_record_project);
            } else if (order.serviceId == 3) {
                type_ImageView.setImageResource(R.drawable.expert_icon_record_visit);
            }
            helper.setText(R.id.serviceType_TextView, order.content);
            helper.setText(R.id.OrderNumber_TextView, "订单编号：" + order.id);
            helper.setText(R.id.price_TextView, order.price + "元");
            helper.setText(R.id.expertName_TextView, "接诊人：" + order.expertName);
            helper.setText(R.id.createDt_TextView, "求助时间：" + order.createDt);

            TextView status_TextView = helper.getView(R.id.status_TextView);
            TextView action_TextView = helper.getView(R.id.action_TextView);
            // Status 1 gets an orange label and the chat action text. Every other status gets gray
            // text, a label for 0, 2, 3 or 4, and a different action text. Both action texts open
            // the same chat screen.
            if (order.status == 1) {
                status_TextView.setTextColor(Color.parseColor("#FF8800"));
                status_TextView.setText("进行中");
                action_TextView.setText("聊一聊");
            } else {
                status_TextView.setTextColor(MyExpertsOrderActivity.this.getResources().getColor(R.color.base_gray_font));
                if (order.status == 0) {
                    status_TextView.setText("未生效");
                } else if (order.status == 2) {
                    status_TextView.setText("待评价");
                } else if (order.status == 3) {
                    status_TextView.setText("已结束");
                } else if (order.status == 4) {
                    status_TextView.setText("已退款");
                }
                action_TextView.setText("查找记录");
            }
            action_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Contacts contacts = new Contacts();
                    contacts.nickName = order.expertName;
                    contacts.photo = order.expertPhoto;
                    contacts.loginUserUid = AppCache.getInstance().getUser().uid;
                    // The jid joins expertUid, order id and expertId with underscores and appends
                    // a fixed domain; expertUid 7, order 15 and expertId 3 give "7_15_3" before
                    // the suffix. myId is the logged-in uid with the same domain, then "+", then
                    // the jid.
                    contacts.jid = order.expertUid + "_" + order.id + "_" + order.expertId + "@chat.example";
                    contacts.myId = contacts.loginUserUid + "@chat.example+" + contacts.jid;
                    Intent mIntent = new Intent(MyExpertsOrderActivity.this, ChattingActivity.class);
                    mIntent.putExtra("CHAT_WITH_USER_KEY", contacts);
                    MyExpertsOrderActivity.this.startActivity(mIntent);
                }
            });
        }
    };

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            curpage = 1;
            // Load-more is switched off while a refresh is in flight so the two cannot run
            // together; the callback switches it back on after every response.
            adapter.setEnableLoadMore(false);
            consultOrderList(true);
        }
    };

    /**
     * Requests page curpage and applies the result: a refresh replaces the adapter data, a
     * load-more appends to it.
     */
    private void consultOrderList(final boolean isRefresh) {
        BaseInterfaceManager.consultOrderList(this, curpage, pageSize, new Listener<Integer, List<ExpertsOrder>>() {
            @Override
            public void onCallBack(Integer errorCode, List<ExpertsOrder> orderList) {
                if (errorCode == 200) {
                    if (orderList != null) {
                        // The empty view is set only when page 1 comes back with no items.
                        if (curpage == 1 && orderList.size() == 0) {
                            adapter.setEmptyView(R.layout.base_empty_layout);
                        }
                        if (isRefresh) {
                            adapter.setNewData(orderList);
                        } else {
                            adapter.addData(orderList);
                        }
                        // A short page ends paging. With pageSize 20, a page of 20 items keeps
                        // load-more available, while 19 means loadMoreEnd stops further requests.
                        if (orderList.size() < pageSize) {
                            adapter.loadMoreEnd(false);
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }
                } else if (!isRefresh) {
                    curpage--;
                    adapter.loadMoreFail();
                }
                // Reached on every response, so the spinner stops and load-more is re-enabled even
                // after an error.
                adapter.setEnableLoadMore(true);
                swipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Sets the spinner by hand, because calling the listener directly does not show it.
     */
    private void onRefresh() {
        swipeLayout.setRefreshing(true);
        onRefreshListener.onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String message) {
        // Other strings are ignored. On "expertise_change" the row at clickPosition is set to
        // status 3 and rebound, so it shows the gray status-3 label and the non-chat action text.
        if (message.equals("expertise_change")) {
            ExpertsOrder order = adapter.getItem(clickPosition);
            order.status = 3;
            adapter.notifyItemChanged(clickPosition, order);
        }
    }

    /**
     * Fetches the user's own expert record. A null record on a 200 response opens
     * ApplyExpertsActivity. Otherwise status 0, 1 or 2 picks a dialog, and 0 and 2 share the same
     * text. Non-200 responses and other statuses show nothing.
     */
    private void expertDetail() {
        BaseInterfaceManager.expertDetail(this, new Listener<Integer, Experts>() {
            @Override
            public void onCallBack(Integer errorCode, Experts expert) {
                if (errorCode == 200) {
                    if (expert == null) {
                        startActivity(ApplyExpertsActivity.class);
                    } else {
                        if (expert.status == 0) {
                            DialogUtil.showSimpleSingleDialog(MyExpertsOrderActivity.this, "您的资料已提交，我们的工作人员会尽快与您联系！");
                        } else if (expert.status == 1) {
                            DialogUtil.showSimpleSingleDialog(MyExpertsOrderActivity.this, "恭喜您成为我们的合约专家！");
                        } else if (expert.status == 2) {
                            DialogUtil.showSimpleSingleDialog(MyExpertsOrderActivity.this, "您的资料已提交，我们的工作人员会尽快与您联系！");
                        }
                    }
                }
            }
        });
    }
}
