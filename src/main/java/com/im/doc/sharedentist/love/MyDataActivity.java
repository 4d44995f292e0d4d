package com.im.doc.sharedentist.love;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.baselibrary.view.ViewPagerFixed;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.adapter.ViewPagerImageAdapter;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.app.AppConstant;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.LovePersonalData;
import com.im.doc.sharedentist.bean.LoveTag;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.ChoosePickerUtil;
import com.im.doc.sharedentist.utils.KeyBoardUtils;

import java.util.ArrayList;
import java.util.List;

import butterknife.Bind;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyDataActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.status_TextView)
    TextView status_TextView;
    @Bind(R.id.pager)
    ViewPagerFixed viewPager;
    @Bind(R.id.headimg1_RelativeLayout)
    RelativeLayout headimg1_RelativeLayout;
    @Bind(R.id.guideGroup)
    LinearLayout guideGroup;
    @Bind(R.id.chooseHeadimg_ImageView)
    ImageView chooseHeadimg_ImageView;
    @Bind(R.id.fullname_sex_age_TextView)
    TextView fullname_sex_age_TextView;
    @Bind(R.id.sex_age_LinearLayout)
    LinearLayout sex_age_LinearLayout;
    @Bind(R.id.sex_ImageView)
    ImageView sex_ImageView;
    @Bind(R.id.age_TextView)
    TextView age_TextView;
    @Bind(R.id.likeme_LinearLayout)
    LinearLayout likeme_LinearLayout;
    @Bind(R.id.belikeNum_TextView)
    TextView belikeNum_TextView;
    @Bind(R.id.mylike_LinearLayout)
    LinearLayout mylike_LinearLayout;
    @Bind(R.id.likeNum_TextView)
    TextView likeNum_TextView;
    @Bind(R.id.city_TextView)
    TextView city_TextView;
    @Bind(R.id.love_title_TextView)
    TextView title_TextView;
    @Bind(R.id.goodat_TextView)
    TextView goodat_TextView;
    @Bind(R.id.lable_RecyclerView)
    RecyclerView lable_RecyclerView;
    ChoosePickerUtil choosePickerUtil = new ChoosePickerUtil();
    private ViewPagerImageAdapter viewPagerImageAdapter;
    private LovePersonalData lovePersonalData;

    private boolean isLoaded;//判断是否加载了地址选择器
    /**
     * Message protocol: MSG_LOAD_CITY_DATA starts a background load of the city picker data,
     * MSG_LOAD_CITY_SUCCESS marks it loaded, MSG_LOAD_CITY_FAILED reports a parse failure. The
     * MSG_LOAD_CITY_DATA load runs off the main thread, so initCityData receives this handler to
     * post MSG_LOAD_CITY_SUCCESS or MSG_LOAD_CITY_FAILED back.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AppConstant.MSG_LOAD_CITY_DATA:
                    // The load runs on a plain new thread; sending MSG_LOAD_CITY_DATA again would
                    // start a second concurrent load.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            choosePickerUtil.initCityData(MyDataActivity.this, mHandler);
                        }
                    }).start();
                    break;
                case AppConstant.MSG_LOAD_CITY_SUCCESS:
                    // isLoaded is only written here and never read in this class.
                    isLoaded = true;
                    break;
                case AppConstant.MSG_LOAD_CITY_FAILED:
                    ToastUitl.showShort("Parse Failed");
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_love_preson_data;
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusBarFull(toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.base_yellow));
        toolbar.setTitle("个人资料");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The header area is made square at full screen width, e.g. a 1080 px wide screen gives a
        // 1080 x 1080 photo pager.
        int width = DisplayUtil.getScreenWidth(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
        headimg1_RelativeLayout.setLayoutParams(params);
        viewPagerImageAdapter = new ViewPagerImageAdapter(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int selectedPosition) {
                // Loops over the dots that exist. setViewData clears them and changes the page
                // before addGuideView rebuilds them, so at that moment there are none to mark.
                for (int i = 0; i < guideViewList.size(); i++) {
                    View view = guideViewList.get(i);
                    if (i == selectedPosition) {
                        view.setSelected(true);
                    } else {
                        view.setSelected(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setAdapter(viewPagerImageAdapter);
        //启动线程加载地址选择器数据
        mHandler.sendEmptyMessage(AppConstant.MSG_LOAD_CITY_DATA);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        lable_RecyclerView.setLayoutManager(layoutManager);
        lable_RecyclerView.setNestedScrollingEnabled(false);
        lable_RecyclerView.setAdapter(titleAdater);
        // Registered here and unregistered in onDestroy; any LovePersonalData posted on the bus,
        // for example after an edit screen saves, triggers a full reload.
        EventBus.getDefault().register(this);
        getLovePersonData();
    }

    /***
     * 获取个人资料
     */
    private void getLovePersonData() {
        // Assumes a logged-in user in AppCache; getUser() returning null would throw here. The
        // callback ignores code and passes data through unchecked.
        BaseInterfaceManager.getLovePersonData(this, AppCache.getInstance().getUser().uid, new Listener<Integer, LovePersonalData>() {
            @Override
            public void onCallBack(Integer code, LovePersonalData data) {
                setViewData(data);
            }
        });
    }

    /**
     * Rebuilds every view from one profile. photoStatus: 0 pending review, 1 approved (banner
     * hidden), 2 rejected (banner with reason). Any other value leaves the banner as it was.
     */
    private void setViewData(LovePersonalData lovePersonalData) {
        this.lovePersonalData = lovePersonalData;
        if (this.lovePersonalData.photoStatus == 0) {
            status_TextView.setVisibility(View.VISIBLE);
            status_TextView.setText("照片审核中");
        } else if (this.lovePersonalData.photoStatus == 1) {
            status_TextView.setVisibility(View.GONE);
        } else if (this.lovePersonalData.photoStatus == 2) {
            status_TextView.setVisibility(View.VISIBLE);
            status_TextView.setText("照片审核未通过: " + FormatUtil.checkValue(lovePersonalData.photoStatusReason));
        }
        //获取要展示的图片
        String headimg1 = lovePersonalData.headimg1;
        // Both lists are cleared before refilling so a reload does not append to the previous
        // photos.
        imgUrls.clear();
        guideViewList.clear();
        // Empty slots are skipped, so pager positions are compacted. If only headimg2 and headimg5
        // are set, they become pages 0 and 1.
        if (!TextUtils.isEmpty(headimg1)) {
            headimg1 = BaseUtil.getNetPic(headimg1);
            imgUrls.add(headimg1);
        }
        String headimg2 = lovePersonalData.headimg2;
        if (!TextUtils.isEmpty(headimg2)) {
            headimg2 = BaseUtil.getNetPic(headimg2);
            imgUrls.add(headimg2);
        }
        String headimg3 = lovePersonalData.headimg3;
        if (!TextUtils.isEmpty(headimg3)) {
            headimg3 = BaseUtil.getNetPic(headimg3);
            imgUrls.add(headimg3);
        }
        String headimg4 = lovePersonalData.headimg4;
        if (!TextUtils.isEmpty(headimg4)) {
            headimg4 = BaseUtil.getNetPic(headimg4);
            imgUrls.add(headimg4);
        }
        String headimg5 = lovePersonalData.headimg5;
        if (!TextUtils.isEmpty(headimg5)) {
            headimg5 = BaseUtil.getNetPic(headimg5);
            imgUrls.add(headimg5);
        }
        String headimg6 = lovePersonalData.headimg6;
        if (!TextUtils.isEmpty(headimg6)) {
            headimg6 = BaseUtil.getNetPic(headimg6);
            imgUrls.add(headimg6);
        }
        viewPagerImageAdapter.setDatas(imgUrls);
        viewPagerImageAdapter.notifyDataSetChanged();
        // Resets to the first page because the earlier selection may no longer exist after the
        // reload.
        viewPager.setCurrentItem(0);
        addGuideView(guideGroup, 0, imgUrls);
        fullname_sex_age_TextView.setText(FormatUtil.checkValue(lovePersonalData.fullname));
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DisplayUtil.dip2px(3));
        // Only 1 and 2 set an icon and color. Any other value leaves the icon unchanged and the
        // pill background uncolored.
        if (lovePersonalData.sex == 1) {//男
            sex_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_thqs_man_press));
            drawable.setColor(Color.parseColor("#77AAFF"));
        } else if (lovePersonalData.sex == 2) {//女
            sex_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_thqs_woman));
            drawable.setColor(Color.parseColor("#FF77FF"));
        }
        sex_age_LinearLayout.setBackground(drawable);
        age_TextView.setText("" + lovePersonalData.age);
        belikeNum_TextView.setText("" + lovePersonalData.belikeNum);
        likeNum_TextView.setText("" + lovePersonalData.likeNum);
        city_TextView.setText(FormatUtil.checkValue(lovePersonalData.city));
        title_TextView.setText(FormatUtil.checkValue(lovePersonalData.title));
        goodat_TextView.setText(FormatUtil.checkValue(lovePersonalData.goodat));

        // Assumes tagList is non-null; only tags with isOn == 1 are shown.
        List<LoveTag> list = lovePersonalData.tagList;
        List<LoveTag> tagList = new ArrayList<>();
        for (LoveTag loveTag : list) {
            if (loveTag.isOn == 1)
                tagList.add(loveTag);
        }
        titleAdater.replaceData(tagList);
    }

    /**
     * Shows each enabled tag as a white-on-color pill in a three-column grid.
     */
    BaseQuickAdapter titleAdater = new BaseQuickAdapter<LoveTag, BaseViewHolder>(R.layout.title_good_item) {
        @Override
        protected void convert(BaseViewHolder holder, LoveTag loveTag) {
            TextView keywordStr_TextView = holder.getView(R.id.keywordStr_TextView);
            keywordStr_TextView.setText(FormatUtil.checkValue(loveTag.tagName));
            holder.getPosition();
            GradientDrawable drawable = new GradientDrawable();
            // loveTag.color is expected as a hex string without '#', e.g. "FF7700". A malformed
            // value makes Color.parseColor throw.
            drawable.setColor(Color.parseColor('#' + loveTag.color));
            // A 50 dp radius is larger than the pill height, so the ends render fully rounded.
            drawable.setCornerRadius(DisplayUtil.dip2px(50));
            keywordStr_TextView.setBackground(drawable);
            keywordStr_TextView.setTextColor(Color.WHITE);
        }
    };

    /**
     * Holds one indicator dot per entry in imgUrls, in page order. onPageSelected toggles their
     * selected state.
     */
    private List<View> guideViewList = new ArrayList<>();

    /***
     * 加入图片指示点
     *
     * @param guideGroup
     * @param selectedPosition 当前的位置
     * @param imgCountis       图片地址列表
     */
    private void addGuideView(LinearLayout guideGroup, int selectedPosition, ArrayList<String> imgCountis) {
        // Old dots are always removed first, so an empty or null list leaves no dots showing.
        guideGroup.removeAllViews();
        if (null != imgCountis && imgCountis.size() > 0) {
            int list_size = imgCountis.size();
            guideViewList.clear();
            View guide_view;
            LinearLayout.LayoutParams params;
            for (int i = 0; i < list_size; i++) {
                guide_view = new View(this);
                guide_view.setBackgroundResource(R.drawable.selector_guide_bg);
                guide_view.setSelected((i == selectedPosition) ? true : false);
                params = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.gudieview_width),
                        getResources().getDimensionPixelSize(R.dimen.gudieview_heigh));
                // The 10 px left margin is raw pixels, not dp, so dot spacing varies with screen
                // density.
                params.setMargins(10, 0, 0, 0);
                guideGroup.addView(guide_view, params);
                guideViewList.add(guide_view);
            }
        }
    }

    private ArrayList<String> imgUrls = new ArrayList<>();

    /**
     * This list must match the ids the view binder wires up. Name, city, title and expertise are
     * bound but have no case in the switch, so tapping them only closes the keyboard.
     */
    @OnClick({R.id.editMaterial_TextView, R.id.status_TextView, R.id.chooseHeadimg_ImageView, R.id.likeme_LinearLayout,
            R.id.mylike_LinearLayout, R.id.fullname_sex_age_TextView, R.id.city_TextView, R.id.love_title_TextView,
            R.id.goodat_TextView
    })
    public void OnClick(View view) {
        KeyBoardUtils.closeKeybord(this, view);
        switch (view.getId()) {
            case R.id.status_TextView:
            case R.id.chooseHeadimg_ImageView:
                // Tapping the review banner and tapping the photo icon both open the photo editor.
                MyLovePhotoActivity.startAction(this, lovePersonalData);
                break;
            case R.id.editMaterial_TextView:
                UpdatePersonalDataActivity.startAction(this, lovePersonalData);
                break;
            case R.id.likeme_LinearLayout:
                MyLikeListActivity.startAction(this, 1);
                break;
            case R.id.mylike_LinearLayout:
                MyLikeListActivity.startAction(this, 2);
                break;
        }
    }

    private void updateMyLoveProfile(String address) {
        // Sends only the address; every other profile field is passed as null. A code of 200
        // counts as success, and any other code shows the server message.
        BaseInterfaceManager.updateMyLoveProfile(this, AppCache.getInstance().getUser().uid, null, null, null,
                null, null, null, address, null, null, null,
                null, null, new Listener<Integer, String>() {
                    @Override
                    public void onCallBack(Integer code, String message) {
                        if (code == 200) {
                            ToastUitl.showShort("保存成功");
                        } else {
                            ToastUitl.showShort(message);
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LovePersonalData lovePersonalData) {
        getLovePersonData();
    }

    @Override
    protected void onDestroy() {
        // The guard lets onDestroy run safely even if initView never reached register().
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
