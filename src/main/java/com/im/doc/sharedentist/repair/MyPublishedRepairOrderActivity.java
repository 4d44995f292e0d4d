/*
 * Shows a toolbar screen with one list page: initView wires the back button to finish, sets the
 * title text, hides the tab bar, configures a single MyPublishedRepairOrderListFragment and hands
 * it to a BaseFragmentAdapter on the ViewPagerFixed. The activity registers on the default
 * EventBus so that any non-null RepairOrder posted there makes that same fragment reload. The
 * fragment instance is created with the activity, so the event handler and the pager refer to one
 * object.
 */
package com.im.doc.sharedentist.repair;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.im.doc.baselibrary.adapter.BaseFragmentAdapter;
import com.im.doc.baselibrary.view.ViewPagerFixed;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.RepairOrder;
import com.im.doc.sharedentist.main.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyPublishedRepairOrderActivity extends BaseActivity {


    public List<Fragment> fragmentList =new ArrayList<>();

    /**
     * Shared by initView, which adds it as the only page, and onEventMainThread, which refreshes
     * it.
     */
    public MyPublishedRepairOrderListFragment allFragment = new MyPublishedRepairOrderListFragment();

    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.viewPager)
    ViewPagerFixed viewPager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_published_repair_order;
    }

    int selSize, unSelSize;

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
        TextView title_TextView = (TextView) toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("历史订单");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        EventBus.getDefault().register(this);

        tablayout.setVisibility(View.GONE);

        // Configures the only page with the string "5,6" and a null second argument before the
        // adapter receives it.
        allFragment.setStatus("5,6",null);


        fragmentList.add(allFragment);


        BaseFragmentAdapter adapter = new BaseFragmentAdapter(this.getSupportFragmentManager(), fragmentList);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RepairOrder obj) {
        if (obj!=null) {
            allFragment.refresh();
        }
    }

}
