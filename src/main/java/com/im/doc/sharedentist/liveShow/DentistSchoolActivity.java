/*
 * Shows two LiveListFragment pages in a ViewPager, the first with setIsPlayBack(false) and the
 * second with true. A two-button RadioGroup, the pager and one toolbar menu item are kept in step.
 * Checking a button moves the pager, and selecting a page checks the matching button and changes
 * the menu item between a title and a search icon. Tapping that item opens MyLiveActivity on page
 * 0 and LiveSearchHomeActivity on page 1.
 */
package com.im.doc.sharedentist.liveShow;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.im.doc.baselibrary.adapter.BaseFragmentAdapter;
import com.im.doc.baselibrary.view.ViewPagerFixed;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.main.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播
 */
public class DentistSchoolActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {


    @BindView(R.id.viewPager)
    public ViewPagerFixed viewPager;


    @BindView(R.id.toolbar)
    Toolbar toolbar;


    @BindView(R.id.offMap_RadioGroup)
    RadioGroup offMap_RadioGroup;

    @BindView(R.id.local_RadioButton)
    RadioButton local_RadioButton;


    @BindView(R.id.cl_RadioButton)
    RadioButton cl_RadioButton;


    private BaseFragmentAdapter baseFragmentAdapter;


    public List<Fragment> fragmentList;

    /**
     * Both pages are the same fragment class; only the setIsPlayBack flag given in initView tells
     * them apart.
     */
    private LiveListFragment liveListFragment = new LiveListFragment();

    private LiveListFragment livePlayBackFragment = new LiveListFragment();

    /**
     * Set only in onCreateOptionsMenu, which may run after a page change, hence the null checks
     * before use.
     */
    private MenuItem gMenuItem;


    @Override
    public void initView(Bundle bundle) {
        setStatusBarFull(toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setOnMenuItemClickListener(onMenuItemClick);
        offMap_RadioGroup.setOnCheckedChangeListener(this);

        fragmentList = new ArrayList<>();
        liveListFragment.setIsPlayBack(false);
        livePlayBackFragment.setIsPlayBack(true);
        fragmentList.add(liveListFragment);
        fragmentList.add(livePlayBackFragment);


        baseFragmentAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragmentList);
        // A limit equal to the page count (2) keeps both pages alive, so switching tabs does not
        // recreate either fragment.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setAdapter(baseFragmentAdapter);
        // 设置viewpager滑动监听事件
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                if (position == 0) {
                    // Checking a button re-enters onCheckedChanged, which asks for the page
                    // already shown, so the update does not loop back here.
                    local_RadioButton.setChecked(true);
                    cl_RadioButton.setChecked(false);
                    if (gMenuItem != null)
                    {
                        gMenuItem.setTitle("我的直播");
                        // Icon 0 removes the icon so only the title text shows on page 0.
                        gMenuItem.setIcon(0);
                    }
                } else {
                    local_RadioButton.setChecked(false);
                    cl_RadioButton.setChecked(true);

                    if (gMenuItem != null)
                    {
                        // Page 1 shows only the search icon, so the title is emptied.
                        gMenuItem.setTitle("");
                        gMenuItem.setIcon(R.drawable.white_search);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dentist_school;
    }


    @Override
    public void attachPresenterView() {

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_recruit, menu);
        gMenuItem = menu.findItem(R.id.publish_item);
        // Title matches page 0, the page shown when the pager starts.
        gMenuItem.setTitle("我的直播");
        return true;
    }

    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {

            if (menuItem.getItemId() == R.id.publish_item) {
                // The action follows the current page rather than the item's title or icon.
                if (viewPager.getCurrentItem() == 0) {
                    startActivity(MyLiveActivity.class);
                } else {
                    startActivity(LiveSearchHomeActivity.class);
                }
            }
            // Returns true for every item, so every click counts as handled.
            return true;
        }
    };


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other id, such as -1 when the group is cleared, leaves the pager alone.
        if (checkedId == R.id.local_RadioButton) {
            viewPager.setCurrentItem(0);
        } else if (checkedId == R.id.cl_RadioButton) {
            viewPager.setCurrentItem(1);

        }
    }
}
