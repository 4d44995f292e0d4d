/*
 * Hosts a tabbed case-management screen made of five MyCaseListFragment pages, given the status
 * codes "0" to "4" in page order and shown in a ViewPagerFixed whose tab labels come from the
 * parallel titles list. The toolbar's right button opens AddCaseActivity. The activity registers
 * with the default EventBus so that each CaseChangeEvent refreshes only the lists its change type
 * affects. Titles and fragments must stay aligned by index, because the adapter pairs them by
 * position and the event handler chooses fragments by the pager's current index.
 */
package com.im.doc.sharedentist.onlineExperts;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.im.doc.baselibrary.adapter.BaseFragmentAdapter;
import com.im.doc.baselibrary.view.ViewPagerFixed;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.CaseChangeEvent;
import com.im.doc.sharedentist.main.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCaseListPublishedActivity extends BaseActivity {

    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.mviewPager)
    ViewPagerFixed viewPager;

    private List<String> titles;
    /**
     * Pages in tab order, where index i holds the fragment with status code i. Page 0 is
     * unpublishedFragment, 1 is auditFragment, 2 is publishedFragment, 3 is notPassFragment and 4
     * is buyedCaseListFragment.
     */
    public List<Fragment> fragmentList;
    private MyCaseListFragment unpublishedFragment;
    private MyCaseListFragment auditFragment;
    private MyCaseListFragment publishedFragment;
    private MyCaseListFragment notPassFragment;

    /**
     * Fifth page, given status "4", paired with the last title; onEventMainThread never refreshes
     * it.
     */
    private MyCaseListFragment buyedCaseListFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_case_list_published;
    }

    @Override
    public void initView(Bundle save) {
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        ImageView back_ImageView = (ImageView) toolbar.findViewById(R.id.back_ImageView);
        back_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCaseListPublishedActivity.this.finish();
            }
        });
        ((TextView) toolbar.findViewById(R.id.title_TextView)).setText("病例管理");
        final TextView right_TextView = toolbar.findViewById(R.id.right_TextView);
        right_TextView.setText("发布");
        right_TextView.setVisibility(View.VISIBLE);
        right_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AddCaseActivity.class);
            }
        });
        setStatusBarFull(toolbar);
        this.setSupportActionBar(toolbar);

        titles = new ArrayList<>();
        titles.add("未发布");
        titles.add("审核中");
        titles.add("已发布");
        titles.add("未通过");
        titles.add("已购买");

        fragmentList = new ArrayList<>();
        unpublishedFragment = new MyCaseListFragment();
        // Each status is set before the fragment goes into the list, so it is already in place
        // when the adapter attaches the page.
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

        buyedCaseListFragment = new MyCaseListFragment();
        buyedCaseListFragment.setStatus("4");
        fragmentList.add(buyedCaseListFragment);

        BaseFragmentAdapter mAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragmentList, titles);
        // With the offscreen limit equal to the page count (5 pages, limit 5), swiping away does
        // not destroy any page once it has been created.
        viewPager.setOffscreenPageLimit(titles.size());
        viewPager.setAdapter(mAdapter);
        // setupWithViewPager builds one tab per adapter page and labels it with the adapter's page
        // title, so the titles list supplies the labels.
        tablayout.setupWithViewPager(viewPager);

        // Registration comes after every fragment field is assigned, so a delivered event never
        // finds one of them null.
        EventBus.getDefault().register(this);
    }

    @Override
    public void attachPresenterView() {

    }

    /**
     * Runs on the main thread and maps changeType to refreshes. Type 1 refreshes page 0 only.
     * Types 2 and 5 refresh page 0 or page 3, and only when that page is showing. Type 3 does the
     * same and also always refreshes page 1. Type 4 always refreshes page 0, plus page 1 or page 2
     * if one of them is showing. For example, type 4 with page 2 showing refreshes the status "0"
     * and "2" lists. Any other value does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CaseChangeEvent event) {
        int changeType = event.changeType;
        int currentItem = viewPager.getCurrentItem();
        if (changeType == 1) {
            unpublishedFragment.onRefresh();
        } else if (changeType == 2) {
            if (currentItem == 0) {
                unpublishedFragment.onRefresh();
            } else if (currentItem == 3) {
                notPassFragment.onRefresh();
            }
        } else if (changeType == 3) {
            if (currentItem == 0) {
                unpublishedFragment.onRefresh();
            } else if (currentItem == 3) {
                notPassFragment.onRefresh();
            }
            auditFragment.onRefresh();
        } else if (changeType == 4) {
            unpublishedFragment.onRefresh();
            if (currentItem == 1) {
                auditFragment.onRefresh();
            } else if (currentItem == 2) {
                publishedFragment.onRefresh();
            }
        } else if (changeType == 5) {
            if (currentItem == 0) {
                unpublishedFragment.onRefresh();
            } else if (currentItem == 3) {
                notPassFragment.onRefresh();
            }
        }
    }


}
