/*
 * Hosts the "my live" screen: two MyLiveFragment pages in a ViewPagerFixed, one for lives the user
 * created and one for lives the user bought. The user switches pages by swiping or with a
 * two-button RadioGroup. initView builds both fragments, sets each one's mode before handing them
 * to BaseFragmentAdapter, and wires the pager and the radio group so each follows the other. The
 * toolbar offers a back button and a permission-gated link to ApplyLiveActivity. The activity
 * registers with the default EventBus and reloads the created-lives page when the string
 * "refresh_mylive" is posted.
 */
package com.im.doc.sharedentist.liveShow;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.im.doc.baselibrary.adapter.BaseFragmentAdapter;
import com.im.doc.baselibrary.view.ViewPagerFixed;
import com.im.doc.sharedentist.app.AppConstant;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.utils.BaseUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的直播
 *
 * */
public class MyLiveActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.moffMap_RadioGroup)
    RadioGroup offMap_RadioGroup;
    @BindView(R.id.mlocal_RadioButton)
    RadioButton local_RadioButton;
    @BindView(R.id.mcl_RadioButton)
    RadioButton cl_RadioButton;
    @BindView(R.id.viewPager)
    public ViewPagerFixed viewPager;
    private BaseFragmentAdapter baseFragmentAdapter;
    /**
     * Page 0: with purchaseRecord set to false it loads the user's own lives.
     */
    private MyLiveFragment myLiveFragment = new MyLiveFragment();
    /**
     * Page 1: with purchaseRecord set to true it loads the purchase record; the two pages are the
     * same class and differ only by that flag.
     */
    private MyLiveFragment ticketPurchaseRecordFragment = new MyLiveFragment();;
    public List<Fragment> fragmentList;

    @Override
    public void attachPresenterView() {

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
        toolbar.findViewById(R.id.right_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直播申请
                if (!BaseUtil.isAllowed(MyLiveActivity.this,AppConstant.LIVE_PUBLISH)){
                    return;
                }
                startActivity(ApplyLiveActivity.class);
            }
        });
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        offMap_RadioGroup.setOnCheckedChangeListener(this);
        fragmentList = new ArrayList<Fragment>();

        // The flag must be set before the fragment's own initView runs, because that method calls
        // refresh(), which reads purchaseRecord to choose which list to request.
        myLiveFragment.setIsPurchaseRecord(false);
        fragmentList.add(myLiveFragment);

        ticketPurchaseRecordFragment.setIsPurchaseRecord(true);
        fragmentList.add(ticketPurchaseRecordFragment);

        baseFragmentAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragmentList);
        // A limit equal to the page count (2) keeps both fragments alive off screen, so switching
        // tabs does not rebuild a list and lose the pages it has loaded.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setAdapter(baseFragmentAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the radio buttons in step with swipes; setChecked fires onCheckedChanged,
                // which calls setCurrentItem with the page already shown.
                if (position == 0) {
                    local_RadioButton.setChecked(true);
                    cl_RadioButton.setChecked(false);
                } else {
                    local_RadioButton.setChecked(false);
                    cl_RadioButton.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        EventBus.getDefault().register(this);
    }

    /**
     * Only the created-lives page reacts, so the purchase page is not reloaded by this event; MAIN
     * thread mode matters because refresh() touches the SwipeRefreshLayout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        if ("refresh_mylive".equals(event)) {//我的直播
            myLiveFragment.refresh();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_live;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each button id to its page index; any other id leaves the pager where it is.
        if (checkedId == R.id.mlocal_RadioButton) {//我创建的
            viewPager.setCurrentItem(0);
        } else if (checkedId == R.id.mcl_RadioButton) {//我订阅的
            viewPager.setCurrentItem(1);
        }
    }
}
