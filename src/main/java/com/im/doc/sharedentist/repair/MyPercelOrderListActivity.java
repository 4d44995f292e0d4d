/*
 * Holds two tabs of PercelOrderListFragment lists: an in-progress tab filtered by statuses
 * "1,2,3,4,5,6" and a finished tab filtered by "7,8". initView sets up the toolbar, the tab
 * styling listener, the fragments and the pager, then puts custom views in place of the tab
 * labels. The pager always starts on the first tab. Unlike MyMaintenanceManOrderActivity, this
 * class reads no intent extra and receives no events.
 */
package com.im.doc.sharedentist.repair;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.im.doc.baselibrary.adapter.BaseFragmentAdapter;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.view.ViewPagerFixed;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.main.BaseActivity;

import java.util.ArrayList;
import java.util.List;

//接单人维修的单
public class MyPercelOrderListActivity extends BaseActivity {




    @Override
    public int getLayoutId() {
        return R.layout.repair_activity_my_percel_order_list;
    }
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.viewPager)
    public ViewPagerFixed viewPager;

    private List<String> titles = new ArrayList<>();
    public List<Fragment> fragmentList = new ArrayList<>();

    /**
     * Each filter is set in initView before the fragment goes to the pager adapter.
     */
    PercelOrderListFragment repairingFragment=new PercelOrderListFragment();
    PercelOrderListFragment repairFinnishFragment=new PercelOrderListFragment();

    @Override
    public void initView(Bundle savedInstanceState) {

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title_TextView=(TextView)toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("我的订单");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        // DisplayUtil.mm2px converts 16 for the selected size and 14 (8 × 1.75) for the unselected
        // size into pixels, which the views use with COMPLEX_UNIT_PX.
        selSize=DisplayUtil.mm2px(MyPercelOrderListActivity.this, 8 * 2);
        unSelSize=DisplayUtil.mm2px(MyPercelOrderListActivity.this, 8 * 1.75f);

        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                MyPercelOrderListActivity.this.viewPager.setCurrentItem(tab.getPosition());

                TextView customView = (TextView)tab.getCustomView();
                // The custom view is null for any tab event fired before the loop at the end of
                // initView sets it, so those events change no styling.
                if (customView != null && customView instanceof TextView) {

                    customView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selSize);
                    customView.setTextColor(getResources().getColor(R.color.colorAccent));

                    customView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                TextView customView = (TextView)tab.getCustomView();
                if (customView != null && customView instanceof TextView) {

                    customView.setTextSize(TypedValue.COMPLEX_UNIT_PX, unSelSize);
                    String name = customView.getText().toString().trim();
                    customView.setTextColor(getResources().getColor(R.color.base_light_gray_font));

                    customView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        titles.add("进行中");
        titles.add("维修完成");

        // PercelOrderListFragment takes a single comma-separated status string, so statuses 1 to 6
        // share the in-progress tab.
        repairingFragment.setStatus("1,2,3,4,5,6");
        fragmentList.add(repairingFragment);

        repairFinnishFragment.setStatus("7,8");
        fragmentList.add(repairFinnishFragment);

        BaseFragmentAdapter adapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragmentList, titles);

        // A limit of 2, the number of tabs, keeps both fragments alive while the user switches
        // between them.
        viewPager.setOffscreenPageLimit(titles.size());

        viewPager.setAdapter(adapter);
        tablayout.setupWithViewPager(viewPager);
        // This has to follow setupWithViewPager, which builds the tabs from the adapter titles;
        // each default label is then replaced by an inflated view.
        for (int i = 0; i < tablayout.getTabCount(); i++) {
            TabLayout.Tab tab = tablayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(i));
            }
        }
    }

    int selSize ;
    int unSelSize ;

    private View getTabView(int position) {
        View v = LayoutInflater.from(this).inflate(R.layout.layout_live_tab, null);
        TextView tv = (TextView) v.findViewById(R.id.tab_item_textview);
        tv.setText(titles.get(position));

        // Position 0 gets the selected size and color because the pager always opens on the first
        // page.
        if(position==0){
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, selSize);
            tv.setTextColor(getResources().getColor(R.color.colorAccent));
        }else{
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, unSelSize);
            tv.setTextColor(getResources().getColor(R.color.base_light_gray_font));
        }
        return v;
    }

    @Override
    public void attachPresenterView() {

    }
}
