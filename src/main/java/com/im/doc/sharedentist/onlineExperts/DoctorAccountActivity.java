/*
 * Builds the doctor wallet screen: a collapsing header whose toolbar fades in as it scrolls, a
 * commission balance, shortcut rows to other screens, switches for consult and visit availability,
 * and a four-tab pager of the user's cases split by status. initView wires the views, registers
 * with EventBus, and then starts the expert-detail request, the scroll listener and the commission
 * request, in that order. The experts field is set only by the expert-detail callback, and it
 * decides what the experts row does in onClick. EventBus messages, delivered on the main thread,
 * re-fetch the commission or refresh case tabs through the four fragment fields.
 */
package com.im.doc.sharedentist.onlineExperts;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.im.doc.baselibrary.adapter.BaseFragmentAdapter;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.baselibrary.view.ViewPagerFixed;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.CaseChangeEvent;
import com.im.doc.sharedentist.bean.Commision;
import com.im.doc.sharedentist.bean.Experts;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.MeExpert;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DoctorAccountActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The toolbar and its three child views are looked up by hand in initView rather than bound,
     * and the offset listener recolours them as the header collapses.
     */
    Toolbar toolbar;
    ImageView back_ImageView;
    TextView title_TextView;
    TextView right_TextView;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.iv_bg)
    ImageView iv_bg;
    @BindView(R.id.contractSpecialist_ImageView)
    ImageView contractSpecialist_ImageView;
    @BindView(R.id.commision_TextView)
    TextView commision_TextView;
    @BindView(R.id.withdraw_TextView)
    TextView withdraw_TextView;

    @BindView(R.id.expertPart_LinearLayout)
    LinearLayout expertPart_LinearLayout;
    @BindView(R.id.choose_LinearLayout)
    LinearLayout choose_LinearLayout;
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.mviewPager)
    ViewPagerFixed viewPager;
    private List<String> titles;
    public List<Fragment> fragmentList;
    /**
     * Looked up in initView; their checked state is set from the expert's consult and visit flags
     * once expertDetail answers, and a click sends the new state to the server.
     */
    ToggleButton consult_ToggleButton;
    ToggleButton visit_ToggleButton;

    /**
     * One MyCaseListFragment per tab, created in the same order as titles, so pager index 0 to 3
     * matches status "0" to "3"; the CaseChangeEvent handler depends on this order.
     */
    private MyCaseListFragment unpublishedFragment, auditFragment,
            publishedFragment, notPassFragment;
    /**
     * Null until the expertDetail callback runs, so a tap on the experts row before then opens the
     * apply screen.
     */
    private Experts experts;

    @Override
    public void initView(Bundle savedInstanceState) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        back_ImageView = toolbar.findViewById(R.id.back_ImageView);
        back_ImageView.setImageResource(R.drawable.white_back);
        back_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_TextView = (TextView) toolbar.findViewById(R.id.title_TextView);
        title_TextView.setTextColor(getResources().getColor(R.color.white));
        title_TextView.setText("医生钱包");
        right_TextView = (TextView) toolbar.findViewById(R.id.right_TextView);
        right_TextView.setTextColor(getResources().getColor(R.color.white));
        right_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showSimpleSingleDialog(DoctorAccountActivity.this,
                        "请联系示例小助手");
            }
        });
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        int screenWidth = DisplayUtil.getScreenWidth(this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                iv_bg.getLayoutParams();
        layoutParams.width = screenWidth;
        // Keeps the header image at a 375:224 width-to-height ratio of the screen, e.g. a 1080 px
        // wide screen gives 1080 * 224 / 375 = 645 px after integer division.
        layoutParams.height = screenWidth * 224 / 375;
        iv_bg.setLayoutParams(layoutParams);
        findViewById(R.id.addCase_LinearLayout).setOnClickListener(this);
        findViewById(R.id.experts_LinearLayout).setOnClickListener(this);
        findViewById(R.id.withdraw_LinearLayout).setOnClickListener(this);
        findViewById(R.id.transMb_LinearLayout).setOnClickListener(this);
        findViewById(R.id.buyRecords_LinearLayout).setOnClickListener(this);
        findViewById(R.id.AcceptsHistory_LinearLayout).setOnClickListener(this);
        findViewById(R.id.checkComment_LinearLayout).setOnClickListener(this);

        consult_ToggleButton = (ToggleButton) findViewById(R.id.consult_ToggleButton);
        consult_ToggleButton.setOnClickListener(this);
        visit_ToggleButton = (ToggleButton) findViewById(R.id.visit_ToggleButton);
        visit_ToggleButton.setOnClickListener(this);

        titles = new ArrayList<>();
        titles.add("未发布");
        titles.add("审核中");
        titles.add("已发布");
        titles.add("未通过");

        fragmentList = new ArrayList<>();
        unpublishedFragment = new MyCaseListFragment();
        unpublishedFragment.setStatus("0");
        fragmentList.add(unpublishedFragment);
        auditFragment = new MyCaseListFragment();
        auditFragment.setStatus("1");
        fragmentList.add(auditFragment);
        publishedFragment = new MyCaseListFragment();
        publishedFragment.setStatus("2");
        fragmentList.add(publishedFragment);
        notPassFragment = new MyCaseListFragment();
        notPassFragment.setStatus("3");
        fragmentList.add(notPassFragment);
        BaseFragmentAdapter adapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragmentList,
                titles);
        // A limit equal to the page count keeps all four case pages retained beside whichever one
        // is shown.
        viewPager.setOffscreenPageLimit(titles.size());
        viewPager.setAdapter(adapter);
        tablayout.setupWithViewPager(viewPager);
        // Registration happens before the requests below, so both @Subscribe handlers are live by
        // the time any result could post an event.
        EventBus.getDefault().register(this);
        expertDetail();
        setAvatorChange();
        commisionUid();
    }

    private void setAvatorChange() {
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // Fraction of the header scrolled away, from 0 when expanded to 1 when collapsed,
                // e.g. offset -200 with a scroll range of 400 gives 0.5.
                float percent = Math.abs(offset * 1.0f) / (appBarLayout.getTotalScrollRange());

                Log.e("percent", percent + "");
                // The toolbar gets the gray background with its alpha scaled by percent, so it
                // fades in as the header scrolls out.
                toolbar.setBackgroundColor(changeAlpha(getResources()
                        .getColor(R.color.base_gray_bg3), percent));
                // Until the header is fully collapsed the image still shows behind the toolbar, so
                // white icons and text are kept and the layout stays full screen; only at exactly
                // 1 do they switch to dark.
                if (percent < 1) {
                    back_ImageView.setImageResource(R.drawable.white_back);
                    title_TextView.setTextColor(getResources().getColor(R.color.white));
                    right_TextView.setTextColor(getResources().getColor(R.color.white));
                    getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                } else {
                    back_ImageView.setImageResource(R.drawable.black_back);
                    title_TextView.setTextColor(getResources().getColor(R.color.base_black_font));
                    right_TextView.setTextColor(getResources().getColor(R.color.base_black_font));
                }

            }
        });
    }

    /**
     * Scales only the alpha channel and keeps RGB, truncating to int, e.g. alpha 255 with fraction
     * 0.5 gives 127.
     */
    public int changeAlpha(int color, float fraction) {
        int a = 0;
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        a = (int) (Color.alpha(color) * fraction);
        return Color.argb(a, r, g, b);
    }

    private void expertDetail() {
        BaseInterfaceManager.expertDetail(this, new Listener<Integer, Experts>() {
            @Override
            public void onCallBack(Integer integer, Experts experts2) {
                experts = experts2;
                // experts is assigned before this check, so whatever the callback delivers decides
                // the experts-row branch in onClick even when the code is not 200.
                if (integer == 200 && experts2 != null) {
                    int isConsult = experts2.isConsult;
                    // Any nonzero flag counts as on, e.g. isConsult 2 still checks the switch.
                    consult_ToggleButton.setChecked(isConsult != 0);
                    int isVisit = experts2.isVisit;
                    visit_ToggleButton.setChecked(isVisit != 0);
                }
            }
        });
    }

    private void commisionUid() {
        BaseInterfaceManager.commisionUid(this, new Listener<Integer, Commision>() {
            @Override
            public void onCallBack(Integer code, Commision commision) {
                // Also called again from onEventMainThread on "commission_change", so this
                // callback is what refreshes the balance after new commission arrives.
                if (code == 200) {
                    double commision2 = commision.commision;
                    // String concatenation of a double always shows a decimal part, e.g. 100
                    // appears as "100.0".
                    commision_TextView.setText(commision2 + "");
                    withdraw_TextView.setText("可提现金额:" + commision.forCashout + "元");
                }
            }
        });
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_doctor_account;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addCase_LinearLayout:
                startActivity(AddCaseActivity.class);
                break;
            case R.id.experts_LinearLayout:
                // With no expert record yet the user is sent to apply; otherwise only a dialog is
                // shown for the current status.
                if (experts == null) {
                    startActivity(ApplyExpertsActivity.class);
                } else {
                    // Status 0 and 2 show the same "submitted" message and 1 shows the
                    // contract-expert message; any other status shows nothing.
                    if (experts.status == 0) {
                        DialogUtil.showSimpleSingleDialog(this, "您的资料已提交，我们的工作人员会尽快与您联系！");
                    } else if (experts.status == 1) {
                        DialogUtil.showSimpleSingleDialog(this, "恭喜您成为我们的合约专家！");
                    } else if (experts.status == 2) {
                        DialogUtil.showSimpleSingleDialog(this, "您的资料已提交，我们的工作人员会尽快与您联系！");
                    }
                }
                break;
            case R.id.withdraw_LinearLayout:
                startActivity(WithdrawDepositActivity.class);
                break;
            case R.id.transMb_LinearLayout:
                startActivity(TransMbActivity.class);
                break;
            case R.id.buyRecords_LinearLayout:
                startActivity(MyBuyedCaseListActivity.class);
                break;
            case R.id.AcceptsHistory_LinearLayout:
                startActivity(ExpertOrderHistoryActivity.class);
                break;
            case R.id.checkComment_LinearLayout: //查看评价
                // Reads the expert id from the cached user, not from the experts field, so this
                // row does nothing when the cached user has no expert.
                MeExpert mExpert = AppCache.getInstance().getUser().expert;
                if (mExpert != null) {
                    EvaluateForExpertActivity.startAction(this, mExpert.expertId + "");
                }
                break;
            case R.id.visit_ToggleButton: //会诊开关
                // A ToggleButton flips before its click listener runs, so isChecked is already the
                // new state; only this flag is sent, and the other argument is null.
                expertUpdate(null, visit_ToggleButton.isChecked() ? "1" : "0");
                break;
            case R.id.consult_ToggleButton: //咨询开关
                expertUpdate(consult_ToggleButton.isChecked() ? "1" : "0", null);
                break;
        }
    }

    /**
     * Plain string events are told apart by exact text; unknown strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String msg) {
        if ("commission_change".equals(msg)) { //有佣金到账
            commisionUid();
        } else if ("expert_apply_finnish_change".equals(msg)) {
            DialogUtil.showSimpleSingleDialog(this, "您的资料已提交，我们的工作人员会尽快与您联系！");
        }
    }

    // 根据变化类型刷新受影响的病例列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CaseChangeEvent event) {
        // Type 1 refreshes only the unpublished tab; types 2 and 3 refresh the visible tab when it
        // is unpublished (0) or not passed (3), and 3 also always refreshes the audit tab.
        int type = event.changeType;
        if (type == 1) {
            unpublishedFragment.onRefresh();
        } else if (type == 2) {
            int position = viewPager.getCurrentItem();
            if (position == 0) {
                unpublishedFragment.onRefresh();
            } else if (position == 3) {
                notPassFragment.onRefresh();
            }
        } else if (type == 3) {
            int position = viewPager.getCurrentItem();
            if (position == 0) {
                unpublishedFragment.onRefresh();
            } else if (position == 3) {
                notPassFragment.onRefresh();
            }
            auditFragment.onRefresh();
        } else if (type == 4) {
            // Type 4 always refreshes the unpublished tab and also the visible tab when it is
            // audit (1) or published (2), e.g. type 4 while on tab 2 refreshes tabs 0 and 2.
            unpublishedFragment.onRefresh();
            int position = viewPager.getCurrentItem();
            if (position == 1) {
                auditFragment.onRefresh();
            } else if (position == 2) {
                publishedFragment.onRefresh();
            }
        }
    }

    /**
     * Passing null for one flag lets each switch update only its own setting; success shows a
     * toast and failure leaves the switch as the user set it.
     */
    private void expertUpdate(String isConsult, String isVisit) {
        BaseInterfaceManager.expertUpdate(this, isConsult, isVisit, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer code, String msg) {
                if (code == 200) {
                    ToastUitl.showShort("设置成功");
                }
            }
        });
    }
}
