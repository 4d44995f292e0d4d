package com.im.doc.sharedentist.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.MtbTask;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.bean.VipInfo;
import com.im.doc.sharedentist.bean.Wallet;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.maituibi.MaiTuiBiHomeActivity;
import com.im.doc.sharedentist.maituibi.bean.UserCheckinVO;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的脉推币：余额、年卡状态、本月签到、赚币任务、充值
 */
public class MyAccountActivity extends BaseActivity {

    @BindView(R.id.top_LinearLayout)
    LinearLayout top_LinearLayout;
    @BindView(R.id.sign_LinearLayout)
    LinearLayout sign_LinearLayout;
    @BindView(R.id.mbi_TextView)
    TextView mbi_TextView;
    @BindView(R.id.vipStatus_ImageView)
    ImageView vipStatus_ImageView;
    @BindView(R.id.vipStatus_TextView)
    TextView vipStatus_TextView;
    @BindView(R.id.sign_TextView)
    TextView sign_TextView;
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.task_RecyclerView)
    RecyclerView task_RecyclerView;
    @BindView(R.id.mbiExplain_TextView)
    TextView mbiExplain_TextView;

    BaseQuickAdapter<UserCheckinVO, BaseViewHolder> signAdapter = new BaseQuickAdapter<UserCheckinVO, BaseViewHolder>(R.layout.maituibi_sign_list_item) {
        @Override
        protected void convert(BaseViewHolder helper, UserCheckinVO item) {
            // The row shows the day of the month and the reward. For example, a check-in on the
            // 3rd worth 5 coins shows "3日 +5".
            helper.setText(R.id.tv_date, TimeUtil.getStringByFormat(item.getRewardDt(), TimeUtil.dateFormatYMD, "d日") + " +" + item.getReward());
        }
    };

    BaseQuickAdapter<MtbTask, BaseViewHolder> taskAdapter = new BaseQuickAdapter<MtbTask, BaseViewHolder>(R.layout.mtb_task_list_item) {
        @Override
        protected void convert(BaseViewHolder helper, MtbTask item) {
            helper.setText(R.id.mtitle_TextView, FormatUtil.checkValue(item.title));
            helper.setText(R.id.mtb_TextView, "+" + item.mb + "脉推币");
            helper.setText(R.id.used_TextView, item.used + "");
            TextView remark_TextView = helper.getView(R.id.remark_TextView);
            remark_TextView.setText("（" + FormatUtil.checkValue(item.remark) + "）");
            remark_TextView.setVisibility(TextUtils.isEmpty(item.remark) ? View.GONE : View.VISIBLE);
            helper.setText(R.id.action_TextView, "去完成");
            // Every task opens the same screen. The listener is set again on each bind, so
            // recycled rows never keep an old one.
            helper.getView(R.id.action_TextView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(GetMTBActivity.class);
                }
            });
        }
    };

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_account;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusBarFull(top_LinearLayout);

        // Seven columns, so each row of the check-in grid holds a week.
        recy.setLayoutManager(new GridLayoutManager(this, 7));
        recy.setAdapter(signAdapter);
        task_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        task_RecyclerView.setAdapter(taskAdapter);

        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        // Shows the cached balance at once. The detail, VIP, check-in and task requests then
        // refresh it.
        setWallet();
        getUserDetail();
        vipUid();
        getCheckinList();
        getMtbTask();
    }

    private void setWallet() {
        Wallet wallet = AppCache.getInstance().getUser().wallet;
        // If no wallet is cached, the balance and explanation come from a default Wallet instead
        // of failing.
        if (wallet == null) {
            wallet = new Wallet();
        }
        mbi_TextView.setText(wallet.mbi + "");
        mbiExplain_TextView.setText(FormatUtil.checkValue(wallet.mbiExplain));
    }

    /**
     * The balance comes with the user's detail; it is kept in the cached user for the coin dialogs.
     */
    private void getUserDetail() {
        final User user = AppCache.getInstance().getUser();
        BaseInterfaceManager.getUserDetail(this, user.uid, new Listener<Integer, User>() {
            @Override
            public void onCallBack(Integer code, User detail) {
                // The cached user and the balance change only on success with a wallet. Otherwise
                // the old values stay.
                if (code == 200 && detail != null && detail.wallet != null) {
                    user.wallet = detail.wallet;
                    AppCache.getInstance().setUser(user);
                    setWallet();
                }
            }
        });
    }

    private void vipUid() {
        BaseInterfaceManager.vipUid(this, new Listener<Integer, VipInfo>() {
            @Override
            public void onCallBack(Integer code, VipInfo vipInfo) {
                // Only status 1 shows the expiry date, taken from a full timestamp and cut to the
                // date. Any other status, a failure or a null result shows the card as not opened.
                if (code == 200 && vipInfo != null && vipInfo.status == 1) {
                    vipStatus_TextView.setText("脉推年卡有效期至：" + TimeUtil.getStringByFormat(vipInfo.endDt, TimeUtil.dateFormatYMDHMS, TimeUtil.dateFormatYMD));
                } else {
                    vipStatus_TextView.setText("未开通脉推年卡");
                }
            }
        });
    }

    /**
     * This month's days; a day with a reward is a check-in, today's means the user has already signed in.
     */
    private void getCheckinList() {
        // The query covers the current month, from its first to its last day, in date-only format.
        String startDate = TimeUtil.getFirstDayOfMonth(TimeUtil.dateFormatYMD);
        String endDate = TimeUtil.getLastDayOfMonth(TimeUtil.dateFormatYMD);
        BaseInterfaceManager.getCheckinList(this, startDate, endDate, new Listener<Integer, List<UserCheckinVO>>() {
            @Override
            public void onCallBack(Integer code, List<UserCheckinVO> data) {
                // On failure the grid and button keep what they already show.
                if (code != 200) {
                    return;
                }
                List<UserCheckinVO> signed = new ArrayList<>();
                boolean signedToday = false;
                String today = TimeUtil.getToday();
                if (data != null) {
                    for (UserCheckinVO item : data) {
                        // Entries with no date or a zero reward are not check-ins and are left out
                        // of the grid.
                        if (TextUtils.isEmpty(item.getRewardDt()) || item.getReward() == 0) {
                            continue;
                        }
                        signed.add(item);
                        // The match compares the text as it is, so today's check-in is found only
                        // when both dates use the same form.
                        if (today.equals(item.getRewardDt())) {
                            signedToday = true;
                        }
                    }
                }
                signAdapter.replaceData(signed);
                sign_TextView.setText(signedToday ? "今日已签到" : "签到");
            }
        });
    }

    private void getMtbTask() {
        // Only the first page of 20 tasks is loaded, and tasks past 20 are never shown.
        BaseInterfaceManager.getMtbTask(this, 1, 20, new Listener<Integer, ArrayList<MtbTask>>() {
            @Override
            public void onCallBack(Integer code, ArrayList<MtbTask> list) {
                // A failed or empty response keeps the previous task list.
                if (code == 200 && list != null) {
                    taskAdapter.replaceData(list);
                }
            }
        });
    }

    @OnClick({R.id.sign_TextView, R.id.recharge_ImageView})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sign_TextView:
                startActivity(MaiTuiBiHomeActivity.class);
                break;
            case R.id.recharge_ImageView:
                startActivity(MTBRechargeActivity.class);
                break;
        }
    }

    /**
     * A "mtb_change" post reloads the balance, check-ins and tasks. Any other key is ignored. It
     * runs on the main thread because the callbacks update views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String key) {
        if ("mtb_change".equals(key)) {
            getUserDetail();
            getCheckinList();
            getMtbTask();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
