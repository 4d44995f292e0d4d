/*
 * Shows the resumes received for one Recruit on two swipeable pages, each a ReceiveResumeFragment
 * for recruit.id: page 0 uses type 0 and page 1 uses type 1. startAction packs the Recruit into
 * the intent under RECRUIT, and initView reads it back, so the screen must be opened with that
 * extra. The RadioGroup and the ViewPager drive each other: checking a button moves the pager, and
 * swiping to a page checks the matching button.
 */
package com.im.doc.sharedentist.recruit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.im.doc.baselibrary.adapter.BaseFragmentAdapter;
import com.im.doc.baselibrary.view.ViewPagerFixed;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Recruit;
import com.im.doc.sharedentist.main.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ReceiveResumeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private static final String RECRUIT = "recruit";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.offMap_RadioGroup)
    RadioGroup offMap_RadioGroup;
    @BindView(R.id.local_RadioButton)
    RadioButton local_RadioButton;
    @BindView(R.id.cl_RadioButton)
    RadioButton cl_RadioButton;
    @BindView(R.id.viewPager)
    public ViewPagerFixed viewPager;

    public List<Fragment> fragmentList;
    private BaseFragmentAdapter baseFragmentAdapter;
    private ReceiveResumeFragment inviteFragment;
    private ReceiveResumeFragment noInviteFragment;

    private Recruit recruit;

    //启动方法
    public static void startAction(Context mContext, Recruit recruit){
        Intent intent = new Intent(mContext, ReceiveResumeActivity.class);
        intent.putExtra(RECRUIT, recruit);
        mContext.startActivity(intent);
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_receive_resume;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusBarFull(toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        offMap_RadioGroup.setOnCheckedChangeListener(this);

        //接收数据
        recruit = (Recruit) getIntent().getSerializableExtra(RECRUIT);

        fragmentList = new ArrayList<Fragment>();
        // List order fixes the page index: index 0 is the type 0 fragment and index 1 the type 1
        // fragment, which matches the radio buttons in onPageSelected and onCheckedChanged.
        noInviteFragment = new ReceiveResumeFragment(recruit.id, 0);
        fragmentList.add(noInviteFragment);
        inviteFragment = new ReceiveResumeFragment(recruit.id, 1);
        fragmentList.add(inviteFragment);
        baseFragmentAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragmentList);
        // With a limit equal to the page count, both fragments stay alive off screen, so each
        // keeps its loaded list instead of being rebuilt when the user swipes back.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setAdapter(baseFragmentAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checking a button here also reaches onCheckedChanged, which then asks for the
                // page that is already selected.
                if (position == 0) {
                    local_RadioButton.setChecked(true);
                    cl_RadioButton.setChecked(false);
                } else if (position == 1) {
                    local_RadioButton.setChecked(false);
                    cl_RadioButton.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than the two buttons leaves the pager where it is.
        if (checkedId == R.id.local_RadioButton) {
            viewPager.setCurrentItem(0);
        } else if (checkedId == R.id.cl_RadioButton) {
            viewPager.setCurrentItem(1);
        }
    }
}
