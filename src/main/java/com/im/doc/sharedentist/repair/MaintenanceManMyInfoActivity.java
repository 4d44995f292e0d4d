/*
 * Shows the repair worker's profile, wallet totals and a paged list of wallet bills, and routes to
 * the order, refund, comment, skill-editing and withdrawal screens. initView sets up the toolbar,
 * the bill list and scroll paging, registers for EventBus messages, then calls onRefresh.
 * onRefresh fires three independent requests, for user detail, wallet detail and the first bill
 * page, and each reply updates views only when its status is 200. The scroll listener, onRefresh
 * and the bills callback share the paging state in curpage and lcNoMoreData. A wallet-change
 * message re-runs onRefresh, and a skills result for request 99 is saved to the server and echoed
 * into range_TextView.
 */
package com.im.doc.sharedentist.repair;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Commision;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.RepairMaintenanceManInfo;
import com.im.doc.sharedentist.bean.RepairorWallet;
import com.im.doc.sharedentist.bean.RepairorWalletBill;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.onlineExperts.BalanceWithdrawActivity;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 维修工个人中心页面
 */

public class MaintenanceManMyInfoActivity extends BaseActivity {

    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.nickName_TextView)
    TextView nickName_TextView;
    @BindView(R.id.photo_ImageView)
    ImageView photo_ImageView;
    @BindView(R.id.score_TextView)
    TextView score_TextView;
    @BindView(R.id.range_TextView)
    TextView range_TextView;
    @BindView(R.id.balance_TextView)
    TextView balance_TextView;
    @BindView(R.id.available_TextView)
    TextView available_TextView;
    @BindView(R.id.recy)
    RecyclerView recy;

    /**
     * Toolbar action whose text, visibility and click behaviour are set by setUserData from the
     * company fields of the user detail.
     */
    private TextView right_TextView;
    /**
     * Last wallet detail received with status 200; it stays null until then, and the withdrawal
     * click does nothing while it is null.
     */
    private RepairorWallet repairorWallet;

    @Override
    public int getLayoutId() {
        return R.layout.activity_maintenance_man_my_info;
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) toolbar.findViewById(R.id.title_TextView)).setText("个人中心");
        right_TextView = toolbar.findViewById(R.id.right_TextView);
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        //滚动到底部时加载下一页账单
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int i, int i1, int i2, int i3) {
                // i1 is the new vertical scroll offset. It equals the child height minus the
                // viewport height only at the very bottom: 3000 px of content in an 1800 px
                // viewport reaches the bottom at offset 1200, and that loads the next page,
                // appended to the list.
                if (i1 == (nestedScrollView.getChildAt(0).getMeasuredHeight() - nestedScrollView.getMeasuredHeight())) {
                    if (!lcNoMoreData) {
                        curpage++;
                        maintainWalletBills(false);
                    }
                }
            }
        });

        recy.setLayoutManager(new LinearLayoutManager(this));
        adapter.bindToRecyclerView(recy);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
            }
        }, recy);

        EventBus.getDefault().register(this);

        // Runs after the adapter is bound and EventBus is registered, so the first replies have a
        // list to fill.
        onRefresh();
    }


    private void onRefresh() {
        maintainUserDetail();
        maintainWalletDetail();
        // Paging state is reset before the request, so the first page replaces the current list
        // rather than being appended to it.
        lcNoMoreData = false;
        curpage = 1;
        maintainWalletBills(true);
    }

    /**
     * One-based page number of the last bill page requested; the scroll listener increments it and
     * onRefresh resets it to 1.
     */
    int curpage = 1;
    int pageSize = 20;
    /**
     * Set when the last bill page came back shorter than pageSize or a request failed. It blocks
     * further scroll loading until onRefresh clears it.
     */
    boolean lcNoMoreData;

    BaseQuickAdapter<RepairorWalletBill, BaseViewHolder> adapter = new BaseQuickAdapter<RepairorWalletBill, BaseViewHolder>(R.layout.commission_detail_item) {
        @Override
        protected void convert(BaseViewHolder baseViewHolder, RepairorWalletBill data) {
            baseViewHolder.setText(R.id.title_TextView, TextUtils.isEmpty(data.typeText) ? "未知" : data.typeText);
            baseViewHolder.setText(R.id.time_TextView, FormatUtil.checkValue(data.updateDt));
            // Positive amounts get an explicit plus sign while zero and negative amounts print as
            // they are, so 12 becomes "+12元" and -3 becomes "-3元".
            baseViewHolder.setText(R.id.price_TextView, (data.money > 0 ? "+" + data.money : data.money) + "元");
        }
    };

    private void maintainWalletBills(final boolean isRefresh) {
        BaseInterfaceManager.maintainWalletBills(this, curpage, pageSize, new Listener<Integer, List<RepairorWalletBill>>() {
            @Override
            public void onCallBack(Integer integer, List<RepairorWalletBill> reply) {
                if (integer == 200) {
                    if (reply != null) {
                        // The empty placeholder applies only when the very first page is empty; an
                        // empty later page just ends paging.
                        if (curpage == 1 && reply.size() == 0) {
                            adapter.setEmptyView(R.layout.base_empty_layout);
                        }
                        // A refresh replaces the list, while a scroll load appends to it.
                        if (isRefresh) {
                            adapter.setNewData(reply);
                        } else {
                            adapter.addData(reply);
                        }
                        // A short page means there are no more bills. With pageSize 20, a reply of
                        // 7 items ends paging, while exactly 20 lets the next scroll ask for
                        // another page.
                        if (reply.size() < pageSize) {
                            adapter.loadMoreEnd(false);
                            lcNoMoreData = true;
                        } else {
                            adapter.loadMoreComplete();
                            lcNoMoreData = false;
                        }
                    }
                } else {
                    // A non-200 status stops scroll paging, so reaching the bottom again does not
                    // retry; only onRefresh clears it.
                    lcNoMoreData = true;
                }
                adapter.setEnableLoadMore(true);
            }
        });
    }

    private void maintainWalletDetail() {
        BaseInterfaceManager.maintainWalletDetail(this, new Listener<Integer, RepairorWallet>() {
            @Override
            public void onCallBack(Integer integer, RepairorWallet repairorWallet) {
                if (integer == 200) {
                    MaintenanceManMyInfoActivity.this.repairorWallet = repairorWallet;
                    setWalletData(repairorWallet);
                }
            }
        });
    }

    /**
     * Shows the in-progress withdrawal amount beside the available amount only when it is above
     * zero. A null wallet leaves the previous text in place.
     */
    private void setWalletData(RepairorWallet repairorWallet) {
        if (repairorWallet != null) {
            balance_TextView.setText("¥" + FormatUtil.reserveCapital(repairorWallet.balance));
            if (repairorWallet.cashouting > 0) {
                available_TextView.setText("可提现：¥" + FormatUtil.reserveCapital(repairorWallet.available) + "       提现中：¥" + FormatUtil.reserveCapital(repairorWallet.cashouting));
            } else {
                available_TextView.setText("可提现：¥" + FormatUtil.reserveCapital(repairorWallet.available));
            }
        }
    }

    private void maintainUserDetail() {
        BaseInterfaceManager.maintainUserDetail(this, new Listener<Integer, RepairMaintenanceManInfo>() {
            @Override
            public void onCallBack(Integer integer, RepairMaintenanceManInfo reply) {
                if (integer == 200) {
                    setUserData(reply);
                }
            }
        });
    }

    private void setUserData(final RepairMaintenanceManInfo reply) {
        if (reply != null) {
            // The click listener repeats the checks of the visibility code below. A company owner
            // (isCorp 1) opens company management with the reply's uid, and a worker bound to a
            // company (corpId above 0) is asked to confirm unbinding. Anyone else gets no action.
            right_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (reply.isCorp == 1) {//公司管理
                        RepairCompanyManagementActivity.startAction(MaintenanceManMyInfoActivity.this, reply.uid + "");
                    } else if (reply.corpId > 0) {//解绑公司
                        DialogUtil.showDoubleDialog(MaintenanceManMyInfoActivity.this, "",
                                "您确定与公司解绑？", "确定", "取消", true,
                                new Listener<Integer, String>() {
                                    @Override
                                    public void onCallBack(Integer integer, String message) {
                                        // In this dialog callback, 0 is the result of the confirm
                                        // button.
                                        if (integer == 0) {//确认解绑
                                            maintainCorpStaffUnreg();
                                        }
                                    }
                                });
                    }
                }
            });

            if (reply.isCorp == 1) {//显示公司管理
                right_TextView.setVisibility(View.VISIBLE);
                right_TextView.setText("公司管理");
            } else if (reply.corpId > 0) {//解绑公司
                right_TextView.setVisibility(View.VISIBLE);
                right_TextView.setText("解绑公司");
            }
            ImageLoaderUtils.displayRound(this, photo_ImageView, reply.photo);//展示头像
            // The company name takes precedence over the nickname whenever it is non-empty.
            nickName_TextView.setText(FormatUtil.checkValue(TextUtils.isEmpty(reply.corpName) ? reply.nickName : reply.corpName));
            score_TextView.setText(reply.score + "   订单总数：" + reply.orderNum);
            range_TextView.setText(FormatUtil.checkValue(reply.range));
        }
    }

    private void maintainCorpStaffUnreg() {
        // Uses the uid of the cached logged-in user rather than the uid in the detail reply. On
        // success the unbind button is hidden.
        BaseInterfaceManager.maintainCorpStaffUnreg(this, AppCache.getInstance().getUser().uid, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer integer, String message) {
                if (200 == integer) {
                    ToastUitl.showShort(message);
                    right_TextView.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick({R.id.userInfo_LinearLayout, R.id.myOrder_LinearLayout, R.id.refund_LinearLayout, R.id.comment_LinearLayout, R.id.withdrawal_TextView})
    public void OnClick(View v) {
        switch (v.getId()) {
            // Turns the comma-separated range text into the list of preselected items, so "A,B"
            // gives ["A", "B"]; empty text gives an empty list.
            case R.id.userInfo_LinearLayout://编辑修改维修工技能
                ArrayList<String> list = new ArrayList<>();
                String s = range_TextView.getText().toString().trim();
                if (!TextUtils.isEmpty(s)) {
                    String[] sx = s.split(",");
                    if (sx != null && sx.length > 0) {
                        for (String x : sx) {
                            list.add(x);
                        }
                    }
                }
                // Request code 99 must match the check in onActivityResult, which saves the chosen
                // items.
                RepairProjectActivity.startActionForResult(this, list, 2, 99);
                break;
            case R.id.myOrder_LinearLayout://我的订单
                startActivity(MyMaintenanceManOrderActivity.class);
                break;
            case R.id.refund_LinearLayout://退款列表
                startActivity(MaintenanceManRefundOrderListActivity.class);
                break;
            case R.id.comment_LinearLayout://我的评论列表
                startActivity(MaintenanceManCommentListActivity.class);
                break;
            case R.id.withdrawal_TextView://提现
                // Withdrawal needs the cached wallet, so a tap before the wallet detail arrives is
                // ignored.
                if (repairorWallet != null) {
                    Commision commision = new Commision();
                    commision.type = 1;
                    commision.commision = repairorWallet.balance;
                    commision.forCashout = repairorWallet.available;
                    commision.account = repairorWallet.account;
                    commision.realname = repairorWallet.realname;
                    BalanceWithdrawActivity.startAction(MaintenanceManMyInfoActivity.this, commision);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 99 && resultCode == RESULT_OK) {
            if (data != null) {
                // The chosen items come back as the "item" string list, are joined into one string
                // and sent to the server.
                maintainUserUpdate(BaseUtil.listToString(data.getStringArrayListExtra("item")));
            }
        }
    }

    private void maintainUserUpdate(final String item) {
        BaseInterfaceManager.maintainUserUpdate(this, item, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer integer, String message) {
                if (integer == 200) {
                    ToastUitl.showShort(message);
                    // On success the same string is shown locally without reloading, and the next
                    // skill edit splits this text on commas.
                    range_TextView.setText(FormatUtil.checkValue(item));
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String msg) {
        // A wallet-change message reloads the profile, the wallet totals and the first bill page.
        if ("repairor_wallet_change".equals(msg)) {//钱包变动
            onRefresh();
        }
    }
}
