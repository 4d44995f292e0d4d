/*
 * Holds three tabs, each a MyApplyedRepairOrderListFragment with its own order-status filter and
 * apply status "2". When a RepairOrder event arrives on the default EventBus, it refreshes the
 * tabs that the order is leaving or entering. initView sets up the toolbar, the tab styling
 * listener, the fragments and the pager. It then picks the starting tab from the orderStatus
 * intent extra and puts custom views in place of the tab labels. A selected tab gets larger
 * accent-colored bold text, and the others get smaller gray text.
 */
package com.im.doc.sharedentist.repair;

import android.app.Activity;
import android.content.Intent;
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
import com.im.doc.sharedentist.bean.RepairOrder;
import com.im.doc.sharedentist.main.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//技师接的单
public class MyMaintenanceManOrderActivity extends BaseActivity {

    /**
     * Intent extra key holding the order status that chooses the starting tab.
     */
    private static String ORDERSTATUS="orderStatus";

    /**
     * An orderStatus of "2" or "3" opens the first tab, "4" the second and "5" the third; any
     * other value, including null, leaves the pager on its first page.
     */
    public static void startAction(Activity mContext,String orderStatus){
        Intent intent = new Intent(mContext,MyMaintenanceManOrderActivity.class);
        intent.putExtra(ORDERSTATUS,orderStatus);
        mContext.startActivity(intent);
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_my_published_repair_order;
    }
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.viewPager)
    public ViewPagerFixed viewPager;

    private List<String> titles = new ArrayList<>();
    public List<Fragment> fragmentList = new ArrayList<>();

    /**
     * The fragments are created along with the activity so that the event handler can reach them
     * through these fields; refresh skips any fragment whose views are not yet bound.
     */
    public MyApplyedRepairOrderListFragment waitRepairFragment=new MyApplyedRepairOrderListFragment();

    public MyApplyedRepairOrderListFragment repairingFragment=new MyApplyedRepairOrderListFragment();
    public MyApplyedRepairOrderListFragment repairFinishFragment=new MyApplyedRepairOrderListFragment();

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
        // From here on, RepairOrder events posted on the default bus reach onEventMainThread.
        EventBus.getDefault().register(this);

        // DisplayUtil.mm2px converts 16 for the selected size and 14 (8 × 1.75) for the unselected
        // size into pixels, which the views then use with COMPLEX_UNIT_PX.
        selSize=DisplayUtil.mm2px(MyMaintenanceManOrderActivity.this, 8 * 2);
        unSelSize=DisplayUtil.mm2px(MyMaintenanceManOrderActivity.this, 8 * 1.75f);

        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Keeps the pager on the page of the tab that was just selected.
                MyMaintenanceManOrderActivity.this.viewPager.setCurrentItem(tab.getPosition());

                TextView customView = (TextView)tab.getCustomView();
                // getCustomView is null until the custom views are set at the end of initView, so
                // tab events fired earlier change no styling.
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

        titles.add("待维修");
        titles.add("维修中");
        titles.add("维修完成");


        // The first tab covers order statuses 2 and 3 together; every tab sends apply status "2".
        waitRepairFragment.setStatus("2,3","2");
        fragmentList.add(waitRepairFragment);

        repairingFragment.setStatus("4","2");
        fragmentList.add(repairingFragment);
		
        repairFinishFragment.setStatus("5","2");
        fragmentList.add(repairFinishFragment);

        BaseFragmentAdapter adapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragmentList, titles);

        // A limit equal to the number of tabs (3) keeps every fragment alive, so event-driven
        // refreshes find bound views.
        viewPager.setOffscreenPageLimit(titles.size());

        viewPager.setAdapter(adapter);
        tablayout.setupWithViewPager(viewPager);

        String orderStatus=getIntent().getStringExtra(ORDERSTATUS);

        if("2".equals(orderStatus)||"3".equals(orderStatus)){
            viewPager.setCurrentItem(0);
        }else if("4".equals(orderStatus)){
            viewPager.setCurrentItem(1);
        }else if("5".equals(orderStatus)){
            viewPager.setCurrentItem(2);
        }
        // This runs after setupWithViewPager, which builds the tabs from the adapter, and swaps
        // each default label for an inflated view with the same title.
        for (int i = 0; i < tablayout.getTabCount(); i++) {
            TabLayout.Tab tab = tablayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(i));
            }
        }
    }

    int selSize ;
    int unSelSize ;

    /**
     * Gives position 0 the selected size and color and every other position the unselected ones;
     * unlike the listener, it sets no typeface.
     */
    private View getTabView(int position) {
        View v = LayoutInflater.from(this).inflate(R.layout.layout_live_tab, null);
        TextView tv = (TextView) v.findViewById(R.id.tab_item_textview);
        tv.setText(titles.get(position));

        if(position==0){
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, selSize);
            tv.setTextColor(getResources().getColor(R.color.colorAccent));
        }else{
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, unSelSize);
            tv.setTextColor(getResources().getColor(R.color.base_light_gray_font));
        }
        return v;
    }

    /**
     * The refreshes match the filters set in initView: status 3 reloads the first tab, status 4
     * reloads the first and second tabs, and status 5 reloads the second and third. Null events
     * and other statuses change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RepairOrder repairOrder){
        if(repairOrder!=null){
            if(repairOrder.status==3){
                waitRepairFragment.refresh();
            }else if(repairOrder.status==4){
                waitRepairFragment.refresh();
                repairingFragment.refresh();
            }else if(repairOrder.status==5){
                repairingFragment.refresh();
                repairFinishFragment.refresh();
            }
        }
    }
    @Override
    public void attachPresenterView() {

    }
}
