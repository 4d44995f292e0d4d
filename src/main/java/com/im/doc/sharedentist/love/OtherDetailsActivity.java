/*
 * Shows one person's profile: a square photo pager with dot indicators, name, a sex and age badge,
 * city, title, goodat text, a grid of coloured tags and a pulsing like button. initView configures
 * the views and adapters, then fetches the full profile by the uid of the LovePersonalData passed
 * in the intent. The callback, setViewData, fills the text, builds the photo URL list and feeds it
 * to the pager and the tag adapter. A Timer sends message 1 to the handler every 500 ms to swap
 * the like icon. A successful like request sends message 2, which animates and hides
 * dissmiss_ImageView, and onDestroy cancels the timer.
 */
package com.im.doc.sharedentist.love;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.view.ViewPagerFixed;
import com.im.doc.sharedentist.app.AppConstant;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.LovePersonalData;
import com.im.doc.sharedentist.bean.LoveTag;
import com.im.doc.sharedentist.dentistRing.BigImagePagerActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class OtherDetailsActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.viewPagerFixed_RelativeLayout)
    RelativeLayout viewPagerFixed_RelativeLayout;
    @Bind(R.id.pager)
    ViewPagerFixed viewPager;
    @Bind(R.id.guideGroup)
    LinearLayout guideGroup;

    @Bind(R.id.fullname_TextView)
    TextView fullname_TextView;
    @Bind(R.id.sex_age_LinearLayout)
    LinearLayout sex_age_LinearLayout;
    @Bind(R.id.sex_ImageView)
    ImageView sex_ImageView;
    @Bind(R.id.age_TextView)
    TextView age_TextView;
    @Bind(R.id.city_TextView)
    TextView city_TextView;
    @Bind(R.id.love_title_TextView)
    TextView title_TextView;
    @Bind(R.id.goodat_TextView)
    TextView goodat_TextView;
    @Bind(R.id.dissmiss_ImageView)
    ImageView dissmiss_ImageView;
    @Bind(R.id.love_ImageView)
    ImageView love_ImageView;
    @Bind(R.id.lable_RecyclerView)
    RecyclerView lable_RecyclerView;
    /**
     * Intent extra key shared by startAction, which writes the profile, and initView, which reads
     * it back.
     */
    private static final String LOVEPERSONALDATA = "LovePersonalData";
    /**
     * Holds the profile from the intent at first, where only uid is used, then the fetched profile
     * from setViewData; loveLike flips its islike flag after a successful like.
     */
    private LovePersonalData lovePersonalData;
    private Timer timer;
    private AnimationSet set;
    private ImageAdapter mAdapter;
    /**
     * Created with the no-argument constructor on the thread that builds the activity, so messages
     * sent from the Timer thread are handled on that thread. what 1 is a heartbeat tick and what 2
     * triggers the dismiss animation.
     */
    Handler handler = new Handler() {
        // Tick counter; move only uses its parity, so the icon alternates on every 500 ms tick.
        int i = 0;

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                i++;
                move(i);
            } else if (msg.what == 2) {
                // Starts the set built by initDisappear and hides the view right away.
                dissmiss_ImageView.startAnimation(set);
                dissmiss_ImageView.setVisibility(View.GONE);
            }
            super.handleMessage(msg);
        }
    };
    //初始化小灰点
    private List<View> guideViewList = new ArrayList<>();

    /**
     * Full URLs of the non-empty headimg1 to headimg6 slots in slot order, so from zero to six
     * entries. The pager adapter receives this same list object.
     */
    private ArrayList<String> imgUrls = new ArrayList<>();

    /**
     * The profile must travel as a Parcelable extra; the screen only needs its uid because it
     * fetches the full profile again.
     */
    public static void startAction(Context mContext, LovePersonalData lovePersonalData) {
        Intent intent = new Intent(mContext, OtherDetailsActivity.class);
        intent.putExtra(LOVEPERSONALDATA, lovePersonalData);
        mContext.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusBarFull(toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.base_yellow));
        toolbar.setTitle("同行牵手");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Makes the photo area square at the screen width; for example, a 1080 px wide screen
        // gives a 1080 by 1080 area.
        int screenWidth = DisplayUtil.getScreenWidth(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, screenWidth);
        viewPagerFixed_RelativeLayout.setLayoutParams(layoutParams);
        // Must be read before getLovePersonData, which dereferences lovePersonalData.uid.
        lovePersonalData = getIntent().getParcelableExtra(LOVEPERSONALDATA);
        // The adapter is created empty here and is only attached to the pager in setViewData, once
        // URLs exist.
        mAdapter = new ImageAdapter(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < imgUrls.size(); i++) {
                    guideViewList.get(i).setSelected(i == position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Lays the tags out three per row, and turns off nested scrolling so the grid does not
        // scroll on its own inside its parent.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        lable_RecyclerView.setLayoutManager(layoutManager);
        lable_RecyclerView.setNestedScrollingEnabled(false);
        lable_RecyclerView.setAdapter(titleAdater);
        // The fetch is asynchronous; the heartbeat and the dismiss animation are set up straight
        // away without waiting for its result.
        getLovePersonData();
        initHeartbeat();
        initDisappear();
    }

    private void getLovePersonData() {
        // The uid is turned into a string by concatenation. The callback ignores the integer and
        // passes the response to setViewData.
        BaseInterfaceManager.getLovePersonData(this, lovePersonalData.uid + "", new Listener<Integer, LovePersonalData>() {
            @Override
            public void onCallBack(Integer integer, LovePersonalData response) {
                setViewData(response);
            }
        });
    }

    /**
     * Renders each LoveTag as a white-text pill. The tag colour is stored without '#', so one is
     * prepended; a missing or malformed value makes Color.parseColor throw. A 50 dp radius gives
     * fully rounded ends at normal text heights.
     */
    BaseQuickAdapter titleAdater = new BaseQuickAdapter<LoveTag, BaseViewHolder>(R.layout.title_good_item) {
        @Override
        protected void convert(BaseViewHolder helper, LoveTag tag) {

            TextView keywordStr_TextView = helper.getView(R.id.keywordStr_TextView);
            keywordStr_TextView.setText(FormatUtil.checkValue(tag.tagName));
            helper.getPosition();
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor("#" + tag.color));
            gradientDrawable.setCornerRadius(DisplayUtil.dip2px(50));
            keywordStr_TextView.setBackground(gradientDrawable);
            keywordStr_TextView.setTextColor(Color.WHITE);
        }
    };

    /**
     * Builds the set that message 2 plays. Over 2 s it moves the view 300 px right and 300 px up
     * from its left/top values while fading alpha from 1 to 0; for example, left 0 and top 0 move
     * from (0,0) to (300,-300). fillAfter on the alpha part keeps it transparent after the end.
     * AnimationSet(false) lets each child keep its own interpolator.
     */
    private void initDisappear() {
        int left_x = dissmiss_ImageView.getLeft();
        int top_y = dissmiss_ImageView.getTop();
        TranslateAnimation translateAnimation = new TranslateAnimation(left_x, left_x + 300, top_y, top_y - 300);
        translateAnimation.setDuration(2000);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(2000);
        alphaAnimation.setFillAfter(true);
        set = new AnimationSet(false);
        set.addAnimation(translateAnimation);
        set.addAnimation(alphaAnimation);
    }

    /**
     * Replaces the held profile with the fetched one. Sex 1 gives the man icon on a blue badge and
     * 2 the woman icon on a pink badge; any other value sets no icon and leaves the badge drawable
     * without a colour.
     */
    private void setViewData(LovePersonalData data) {
        lovePersonalData = data;
        toolbar.setTitle(FormatUtil.checkValue(lovePersonalData.fullname));
        fullname_TextView.setText(FormatUtil.checkValue(lovePersonalData.fullname));
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DisplayUtil.dip2px(3));
        if (lovePersonalData.sex == 1) {
            sex_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_thqs_man_press));
            gradientDrawable.setColor(Color.parseColor("#77AAFF"));
        } else if (lovePersonalData.sex == 2) {
            sex_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_thqs_woman));
            gradientDrawable.setColor(Color.parseColor("#FF77FF"));
        }
        sex_age_LinearLayout.setBackground(gradientDrawable);
        // Concatenating with "" turns the int age into a CharSequence, so the text overload of
        // setText is used instead of the resource-id overload.
        age_TextView.setText(lovePersonalData.age + "");
        city_TextView.setText(FormatUtil.checkValue(lovePersonalData.city));
        title_TextView.setText(FormatUtil.checkValue(lovePersonalData.title));
        goodat_TextView.setText(FormatUtil.checkValue(lovePersonalData.goodat));
        // Each non-empty slot is passed through BaseUtil.getNetPic and added in slot order; for
        // example, if only headimg1 and headimg3 are set, the pager gets two pages.
        if (!TextUtils.isEmpty(lovePersonalData.headimg1)) {
            imgUrls.add(BaseUtil.getNetPic(lovePersonalData.headimg1));
        }
        if (!TextUtils.isEmpty(lovePersonalData.headimg2)) {
            imgUrls.add(BaseUtil.getNetPic(lovePersonalData.headimg2));
        }
        if (!TextUtils.isEmpty(lovePersonalData.headimg3)) {
            imgUrls.add(BaseUtil.getNetPic(lovePersonalData.headimg3));
        }
        if (!TextUtils.isEmpty(lovePersonalData.headimg4)) {
            imgUrls.add(BaseUtil.getNetPic(lovePersonalData.headimg4));
        }
        if (!TextUtils.isEmpty(lovePersonalData.headimg5)) {
            imgUrls.add(BaseUtil.getNetPic(lovePersonalData.headimg5));
        }
        if (!TextUtils.isEmpty(lovePersonalData.headimg6)) {
            imgUrls.add(BaseUtil.getNetPic(lovePersonalData.headimg6));
        }

        // setDatas keeps the reference itself, so the adapter and the activity share imgUrls.
        mAdapter.setDatas(imgUrls);
        mAdapter.notifyDataSetChanged();
        // The adapter is set only after the list is filled, and the dots are built with position 0
        // to match setCurrentItem(0).
        viewPager.setAdapter(mAdapter);
        viewPager.setCurrentItem(0);
        addGuideView(guideGroup, 0, imgUrls);
        titleAdater.replaceData(lovePersonalData.tagList);
    }

    /**
     * Ticks start at once and repeat every 500 ms on the Timer's own thread, which is why the task
     * only sends a message instead of touching views.
     */
    private void initHeartbeat() {

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // hand over to the UI thread
                handler.sendEmptyMessage(1);
            }
        }, 0, 500);
    }


    @Override
    protected void onDestroy() {
        // cancel stops future ticks; clearing the field means a second call to onDestroy skips
        // this block.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    /**
     * Even values show hand_heart and odd values show hand_heart_1; the counter is already 1 on
     * the first tick, so that tick shows hand_heart_1.
     */
    void move(int i) {
        Drawable hand_heart = getResources().getDrawable(R.drawable.icon_thqs_hand_heart);
        Drawable hand_heart_1 = getResources().getDrawable(R.drawable.icon_thqs_hand_heart_1);
        if (i % 2 == 0) {
            love_ImageView.setImageDrawable(hand_heart);
        } else {
            love_ImageView.setImageDrawable(hand_heart_1);
        }
    }

    @OnClick({R.id.love_ImageView})
    public void OnClick(View view) {
        // The id check guards the action, although only love_ImageView is wired to this handler.
        if (view.getId() == R.id.love_ImageView) {
            // Returns early when BaseUtil.isAllowed refuses LOVE_LIKE.
            if (!BaseUtil.isAllowed(this, AppConstant.LOVE_LIKE)) return;

            loveLike(lovePersonalData);
        }
    }

    /**
     * An already-liked profile only gets a dialog and no request. On code 200 islike is set to 1,
     * so a later tap takes the dialog branch. The dismiss view is made visible before message 2
     * starts its animation. Any other code shows the response text in a dialog.
     */
    private void loveLike(final LovePersonalData lovePersonalData) {
        if (lovePersonalData.islike == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("温馨提示");
            builder.setMessage("已经喜欢过了");
            builder.setPositiveButton("我知道了", null);
            builder.show();
            return;
        }

        BaseInterfaceManager.loveLike(this, lovePersonalData.uid + "", new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer code, String response) {
                if (code == 200) {
                    lovePersonalData.islike = 1;
                    dissmiss_ImageView.setVisibility(View.VISIBLE);
                    Message message = new Message();
                    message.what = 2;
                    handler.sendMessage(message);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(OtherDetailsActivity.this);
                    builder.setTitle("温馨提示");
                    builder.setMessage(response);
                    builder.setPositiveButton("我知道了", null);
                    builder.show();
                }

            }
        });
    }

    /**
     * Does nothing for a null or empty list. Otherwise it clears guideViewList and appends one dot
     * per image, selecting only the one at position; the selector background shows the selected
     * state. Each dot has a 10 px left margin.
     */
    private void addGuideView(LinearLayout container, int position, ArrayList<String> imgList) {
        if (imgList != null && imgList.size() > 0) {
            guideViewList.clear();
            for (int i = 0; i < imgList.size(); i++) {
                View view = new View(this);
                view.setBackgroundResource(R.drawable.selector_guide_bg);
                if (i == position) {
                    view.setSelected(true);
                } else {
                    view.setSelected(false);
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.gudieview_width), getResources().getDimensionPixelSize(R.dimen.gudieview_heigh));
                layoutParams.setMargins(10, 0, 0, 0);
                container.addView(view, layoutParams);
                guideViewList.add(view);
            }
        }
    }

    /**
     * Pages one FrameLayout-rooted image view per URL in datas. Tapping a page opens the full-size
     * pager at that index.
     */
    private class ImageAdapter extends PagerAdapter {
        private List<String> datas = new ArrayList<>();
        private LayoutInflater inflater;
        private Context context;

        public ImageAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        public void setDatas(List<String> datas) {
            // A null list is ignored and the previous list stays in place.
            if (datas != null) {
                this.datas = datas;
            }
        }

        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View imageLayout = inflater.inflate(R.layout.item_shop_image, container, false);
            if (imageLayout != null) {
                final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes every URL and the tapped position, so the full-size viewer opens
                        // on the same photo.
                        BigImagePagerActivity.startImagePagerActivity(OtherDetailsActivity.this, datas, position);
                    }
                });

                final ProgressBar loading = new ProgressBar(context);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                loading.setLayoutParams(layoutParams);
                ((FrameLayout) imageLayout).addView(loading);
                String url = datas.get(position);
                ImageLoaderUtils.isLocalImg(url);

                loading.setVisibility(View.VISIBLE);
                // A half-size thumbnail loads first and the placeholder covers the wait. Both
                // listener methods hide the spinner and return false, so Glide still shows the
                // loaded bitmap or the error drawable.
                Glide.with(OtherDetailsActivity.this)
                        .asBitmap()
                        .load(url)
                        .centerCrop()
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.default_pic)
                        .error(R.drawable.default_pic)
                        .thumbnail(0.5f)
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                loading.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                loading.setVisibility(View.GONE);
                                return false;
                            }
                        }).into(imageView);
                // The page view is inserted at index 0 and returned as the key object that
                // isViewFromObject and destroyItem use.
                container.addView(imageLayout, 0);
            }
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged recreate every page instead of reusing
            // existing ones.
            return PagerAdapter.POSITION_NONE;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_other_details;
    }

    @Override
    public void attachPresenterView() {

    }
}
