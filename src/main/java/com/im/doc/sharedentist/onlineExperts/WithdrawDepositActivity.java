/*
 * Shows the user's commission account: balance figures and a notice from commisionDetail, plus a
 * paged list of commission entries from commisionList, 20 per page. onRefresh reloads both when
 * the screen opens and whenever the string "commission_change" arrives on EventBus. The fields
 * curpage, lcLoading and lcNoMoreData decide whether reaching the bottom of the scroll view
 * requests another page. The withdraw button first checks the latest identity certification. It
 * opens the withdrawal screen with the stored Commision only when that certification's status is
 * 1; otherwise it offers a dialog that leads to certification.
 */
package com.im.doc.sharedentist.onlineExperts;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.view.RecycleViewDivider;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.attestation.CertificationResultsActivity;
import com.im.doc.sharedentist.attestation.ChooseAttestationTypeActivity;
import com.im.doc.sharedentist.bean.Attestation;
import com.im.doc.sharedentist.bean.Commision;
import com.im.doc.sharedentist.bean.CommisiondSource;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.DialogUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WithdrawDepositActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.iv_bg)
    ImageView iv_bg;
    @BindView(R.id.notice_TextView)
    TextView notice_TextView;
    @BindView(R.id.recy)
    RecyclerView recy;
    TextView commision_TextView;
    TextView forCashout_TextView;
    TextView total_TextView;
    TextView cashout_TextView;
    /**
     * curpage is a 1-based page index. It is raised before each further page is requested and
     * reset to 1 by onRefresh, so a callback that sees 1 is handling the first page.
     */
    int curpage = 1, pageSize = 20;
    /**
     * Renders one CommisiondSource per row. A positive amount gets a leading "+"; zero or negative
     * amounts are shown as FormatUtil.reserveCapital returns them.
     */
    BaseQuickAdapter<CommisiondSource, BaseViewHolder> adapter = new BaseQuickAdapter<CommisiondSource, BaseViewHolder>(R.layout.commission_detail_item) {

        @Override
        protected void convert(BaseViewHolder helper, CommisiondSource o) {
            helper.setText(R.id.title_TextView, FormatUtil.checkValue(o.srcTitle));
            helper.setText(R.id.time_TextView, FormatUtil.checkValue(o.createDt));
            String v = FormatUtil.reserveCapital(o.commision);
            if (o.commision > 0) v = "+" + v;
            helper.setText(R.id.price_TextView, v);
        }
    };
    /**
     * Set when a page comes back shorter than pageSize or a list request fails, which stops scroll
     * paging. It is cleared only by onRefresh or by a full page.
     */
    boolean lcNoMoreData;
    /**
     * Set while a list request is pending, so scrolling to the bottom does not request another page.
     */
    boolean lcLoading;

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdraw_deposit;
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
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The bottom is reached when scrollY equals the content height minus the viewport
                // height. For example, 3000 px of content in an 1800 px view reaches the bottom at
                // scrollY 1200.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {//nestedScrollView滑动到底部
// 加载更多数据的逻辑
                    if (!lcNoMoreData && !lcLoading) {
                        // The page number is raised before the request, so commisionList asks the
                        // server for the next page.
                        curpage++;
                        commisionList(false);
                    }
                }
            }
        });
        int screenWidth = DisplayUtil.getScreenWidth(this);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_bg.getLayoutParams();
        lp.width = screenWidth;
        // Keeps the header image at a 375:160 ratio to the screen width. With integer division, a
        // 1080 px wide screen gives 1080 * 160 / 375 = 460 px of height.
        lp.height = screenWidth * 160 / 375;
        iv_bg.setLayoutParams(lp);
        recy.setLayoutManager(new LinearLayoutManager(this));
        recy.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.driver_line2)));
        findViewById(R.id.withdraw_ImageView).setOnClickListener(this);
        commision_TextView = findViewById(R.id.commision_TextView);
        forCashout_TextView = findViewById(R.id.forCashout_TextView);
        total_TextView = findViewById(R.id.total_TextView);
        cashout_TextView = findViewById(R.id.cashout_TextView);
        adapter.bindToRecyclerView(recy);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

            }
        }, recy);
        // Registration is what lets onEventMainThread receive "commission_change" posts.
        EventBus.getDefault().register(this);
        // Loads the first page and the summary as soon as the views are ready.
        onRefresh();

    }

    private void commisionList(final boolean isRefresh) {
        // Raised before the request and lowered in the callback whatever the result, so the scroll
        // listener cannot start a second request for the same page.
        lcLoading = true;
        BaseInterfaceManager.commisionList(this, curpage, pageSize, new Listener<Integer, List<CommisiondSource>>() {
            @Override
            public void onCallBack(Integer code, List<CommisiondSource> strings) {
                lcLoading = false;
                if (code == 200) {
                    if (strings != null) {
                        // The empty layout is set only when the first page has no rows; an empty
                        // later page just appends nothing.
                        if (curpage == 1 && strings.size() == 0) {
                            adapter.setEmptyView(R.layout.base_empty_layout);
                        }
                        // A refresh replaces the rows with page 1; a scroll load appends its page
                        // to what is shown.
                        if (isRefresh) {
                            adapter.setNewData(strings);
                        } else {
                            adapter.addData(strings);
                        }
                        // A short page marks the end. For example, with pageSize 20, a page of 7
                        // rows ends paging, while a page of 20 allows another request.
                        if (strings.size() < pageSize) {
                            adapter.loadMoreEnd(false);
                            lcNoMoreData = true;
                        } else {
                            adapter.loadMoreComplete();
                            lcNoMoreData = false;
                        }
                    }
                } else {
                    // A non-200 code also stops scroll paging until the next onRefresh.
                    lcNoMoreData = true;
                }
                adapter.setEnableLoadMore(true);
            }
        });
    }

    private void onRefresh() {
        // The flag is cleared and curpage reset to 1 before the list request, so the refresh
        // always starts from the first page. The summary request does not depend on either value.
        lcNoMoreData = false;
        commisionDetail();
        curpage = 1;
        commisionList(true);
    }

    private void commisionDetail() {
        BaseInterfaceManager.commisionDetail(this, new Listener<Integer, Commision>() {
            @Override
            public void onCallBack(Integer code, Commision o) {
                if (code == 200 && o != null) {
                    // Keeps the latest summary so the withdraw button can pass it on. Until a call
                    // succeeds, the field stays null.
                    commision = o;
                    commision_TextView.setText(FormatUtil.reserveCapital(Double.valueOf(o.commision)));
                    forCashout_TextView.setText("可提现金额:" + FormatUtil.reserveCapital(Double.valueOf(o.forCashout)) + "元");
                    total_TextView.setText(FormatUtil.reserveCapital(Double.valueOf(o.total)) + "元");
                    cashout_TextView.setText(FormatUtil.reserveCapital(Double.valueOf(o.cashout)) + "元");
                    notice_TextView.setText(FormatUtil.checkValue(o.notice));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.withdraw_ImageView) {
            getCertLast();
        }
    }

    /**
     * Written only by a successful commisionDetail callback. While it is null, a certified user's
     * withdraw tap does nothing.
     */
    private Commision commision;

    public void getCertLast() {
        BaseInterfaceManager.getCertLast(this, true, new Listener<Integer, Attestation>() {
            @Override
            public void onCallBack(Integer code, final Attestation attestation) {
                if (code == 200) {
                    // Status 1 opens the withdrawal screen, but only once a summary has loaded. No
                    // certification, or any other status, leads to the certification dialog. A
                    // non-200 code does nothing.
                    if (attestation != null && attestation.status == 1) {
                        if (commision != null)
                            BalanceWithdrawActivity.startAction(WithdrawDepositActivity.this, commision);
                    } else {
                        DialogUtil.showDoubleDialog(WithdrawDepositActivity.this, "", "开通提现功能，请先进行身份认证", "取消", "立即认证", true, new Listener<Integer, String>() {
                            @Override
                            public void onCallBack(Integer integer, String s) {
                                // When the dialog reports 1, a missing certification starts
                                // choosing a certification type; an existing one opens its result
                                // screen.
                                if (integer == 1) {
                                    if (attestation == null)
                                        ChooseAttestationTypeActivity.startAction(WithdrawDepositActivity.this, attestation);
                                    else
                                        CertificationResultsActivity.startAction(WithdrawDepositActivity.this, attestation);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String msg) {
        // Any other string posted on the bus is ignored.
        if ("commission_change".equals(msg)) {
            onRefresh();
        }
    }
}
