/*
 * Shows live-video categories as swipeable tabs. initView wires the toolbar and tab styling and
 * then calls getLiveCategoryList. On a 200 response, that method puts a local first category (id
 * -1) in front of the server list. It then fills the parallel titles and fragmentList lists, with
 * one VideoTeachingFragment per category, attaches them to the pager and replaces each tab with a
 * custom view from getTabView. The tab listener then restyles tabs as the selection changes.
 */
package com.im.doc.sharedentist.liveShow;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.im.doc.baselibrary.adapter.BaseFragmentAdapter;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.view.ViewPagerFixed;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.LiveType;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;

import java.util.ArrayList;
import java.util.List;

public class NewVideoTeachingActivity extends BaseActivity {
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.viewPager)
    ViewPagerFixed viewPager;
    /**
     * Kept index-aligned with fragmentList: entry i is both the tab label and the title passed to
     * the adapter for page i.
     */
    private List<String> titles = new ArrayList<>();
    public List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Pixel text sizes for selected and unselected tabs. They are set in initView before any tab
     * exists, so both the listener and getTabView can read them.
     */
    int selSize,unSelSize;
    @Override
    public int getLayoutId() {
        return R.layout.activity_new_video_teaching;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        View tab_back_ImageView = toolbar.findViewById(R.id.back_ImageView);
        tab_back_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        toolbar.findViewById(R.id.right_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(WatchHistoryActivity.class);
            }
        });

        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        // The results are used as raw pixels, which is why every setTextSize call below passes
        // COMPLEX_UNIT_PX.
        selSize = DisplayUtil.mm2px(this,16);
        unSelSize = DisplayUtil.mm2px(this,14);

        // Registered before any tabs exist, so it also handles the tabs that setupWithViewPager
        // creates later in the category callback.
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // The cast throws ClassCastException unless the custom view that getTabView
                // installed is itself a TextView; the null check covers a tab that has no custom
                // view yet.
                TextView tabTextView = (TextView)tab.getCustomView();
                if(tabTextView!=null&&tabTextView instanceof TextView){
                    tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,selSize);
                    tabTextView.setTextColor(getResources().getColor(R.color.colorAccent));
                    tabTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tabTextView = (TextView)tab.getCustomView();
                if(tabTextView!=null&&tabTextView instanceof TextView){
                    tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,unSelSize);
                    String tabText = tabTextView.getText().toString().trim();
                    tabTextView.setTextColor(getResources().getColor(R.color.base_black_font));
                    tabTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        getLiveCategoryList();
    }

    /**
     * Only a 200 result builds the UI; any other code leaves the pager and tabs empty. Example:
     * the server returns 3 categories, the local one is inserted at index 0, and the result is 4
     * tabs and 4 fragments, where page 0 is built with id -1.
     */
    private void getLiveCategoryList(){
        BaseInterfaceManager.getLiveCategoryList(this, new Listener<Integer, List<LiveType>>() {
            @Override
            public void onCallBack(Integer integer, List<LiveType> list) {
                if(integer==200){
                    LiveType liveType = new LiveType();
                    liveType.title="推荐";
                    liveType.id = -1;
                    list.add(0,liveType);

                    for (int i = 0; i < list.size(); i++) {
                        LiveType item = list.get(i);
                        titles.add(item.title);
                        VideoTeachingFragment teachingFragment = new VideoTeachingFragment(item.id);
                        fragmentList.add(teachingFragment);
                    }

                    BaseFragmentAdapter fragmentAdapter = new BaseFragmentAdapter(getSupportFragmentManager(),fragmentList,titles);
                    // A limit equal to the tab count keeps every category fragment alive once it
                    // is created, so switching tabs does not rebuild pages.
                    viewPager.setOffscreenPageLimit(titles.size());
                    viewPager.setAdapter(fragmentAdapter);
                    tablayout.setupWithViewPager(viewPager);
                    // Custom views can only be attached after setupWithViewPager has created one
                    // tab per adapter title, so this loop must come after it.
                    for (int i = 0; i < tablayout.getTabCount(); i++) {
                        TabLayout.Tab tabAt = tablayout.getTabAt(i);
                        if(tabAt!=null){
                            tabAt.setCustomView(getTabView(i));
                        }
                    }
                }

            }
        });
    }

    /**
     * Position 0 gets the selected size and accent color because the pager starts on page 0. It is
     * not made bold; the bold style only appears once onTabSelected runs for a tab.
     */
    private View getTabView(int position) {
        View v = LayoutInflater.from(this).inflate(R.layout.layout_live_tab, null);
        TextView textView = (TextView) v.findViewById(R.id.tab_item_textview);
        textView.setText(titles.get(position));
        if(position==0){
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,selSize);
            textView.setTextColor(getResources().getColor(R.color.colorAccent));
        }else{
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,unSelSize);
            textView.setTextColor(getResources().getColor(R.color.base_black_font));
        }
        return v;
    }


    @Override
    public void attachPresenterView() {

    }

    /**
     * Reached through the click listener that the view binding attaches to search_LinearLayout,
     * which is the only id handled here.
     */
    @OnClick({R.id.search_LinearLayout})
    public void OnClick(View view){
        switch (view.getId()) {
            case R.id.search_LinearLayout:
                startActivity(LiveSearchHomeActivity.class);
                break;
        }
    }
}
