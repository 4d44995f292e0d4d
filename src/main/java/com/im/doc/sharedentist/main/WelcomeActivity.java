/*
 * Shows a full-screen, swipeable guide made of one image per entry in imageIdArray, and reveals
 * the start button only on the last page. initView hides the button, builds the pager and stores a
 * Welcome record in AppCache with the current version code. The start button sends the user to
 * MainActivity with auto-login when a user is cached, and to NewLoginActivity otherwise, then
 * closes the guide. GuidePageAdapter serves the prebuilt views directly, so each page object is
 * its own view.
 */
package com.im.doc.sharedentist.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Welcome;
import com.im.doc.sharedentist.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @BindView(R.id.guide_vp)
    ViewPager guide_vp;
    @BindView(R.id.ib_start)
    Button ib_start;

    private List<View> viewList;
    /**
     * Both the page count and the last-page check in onPageSelected depend on this array's length.
     */
    private int[] imageIdArray = {R.drawable.guide_page_1, R.drawable.guide_page_2, R.drawable.guide_page_3};   //图片ID数组

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void doBeforeSetcontentView() {
        super.doBeforeSetcontentView();
        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void attachPresenterView() {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The button starts hidden because the pager opens on page 0, and onPageSelected reveals
        // it later.
        ib_start.setVisibility(View.GONE);
        SetTranslanteBar();
        initViewPager();
        Welcome version = new Welcome();
        version.isShow = true;
        version.verson = DeviceUtils.getVersionCode(this);
        // The record is saved as soon as the guide is set up, not when the start button is
        // pressed.
        AppCache.getInstance().setWelcome(version);
    }

    @OnClick({R.id.ib_start})
    public void OnClick(View view) {
        Intent intent = null;
        // A cached user decides the route.
        if (AppCache.getInstance().getUser() != null) {
            intent = new Intent(this, MainActivity.class);
            intent.putExtra("autoLogin", true);
        } else {
            intent = new Intent(this, NewLoginActivity.class);
        }
        startActivity(intent);
        // Finishing the guide keeps Back from returning to it.
        finish();
    }

    private void initViewPager() {
        viewList = new ArrayList<View>();//将要分页显示的View装入数组中

        //需要兼容各种型号的手机，会有拉伸的效果
        LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        //利用循环将图片ID装入viewList
        for (int id : imageIdArray) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(vp);
            // The drawable is set as a background, so it stretches to fill the page.
            imageView.setBackgroundResource(id);
            viewList.add(imageView);
        }
        guide_vp.setAdapter(new GuidePageAdapter(viewList));
        guide_vp.addOnPageChangeListener(this);
    }

    class GuidePageAdapter extends PagerAdapter {
        private List<View> viewList;

        public GuidePageAdapter(List<View> viewList) {
            this.viewList = viewList;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages.
            return viewList != null ? viewList.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view itself is returned as the page key, which matches the identity test in
            // isViewFromObject.
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewList.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view == object);
        }
    }

    /**
     * 这个方法利于动画效果
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        //当滑动到最后一个页面的时候显示进入按钮
        if (position == imageIdArray.length - 1) {
            ib_start.setVisibility(View.VISIBLE);
        } else {
            ib_start.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
