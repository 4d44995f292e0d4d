/*
 * Shows a full-screen splash advert whose image path, countdown length in seconds and optional
 * link arrive as Intent extras. initView reads the extras, then setData starts a countdown that
 * updates the skip label and closes the screen when it runs out, while Glide loads the image.
 * Tapping the image opens the link, if any, and closes the screen; tapping the skip area only
 * closes it. Today's date is recorded in AppCache as having shown the advert only once the bitmap
 * arrives. onDestroy stops the timer and posts a string event so other screens can react.
 */
package com.im.doc.sharedentist.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.im.doc.baselibrary.utils.AntiShakeUtil;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.utils.UrlUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashAdvActivity extends BaseActivity {

    @BindView(R.id.pic_ImageView)
    ImageView pic_ImageView;
    @BindView(R.id.time_LinearLayout)
    LinearLayout time_LinearLayout;
    @BindView(R.id.time_TextView)
    TextView time_TextView;

    /**
     * Extra keys written by startActivity and read in initView; both sides must use the same keys.
     */
    public static final String PATH = "path";
    public static final String TIME = "time";
    public static final String LINK = "link";
    String path;
    int time;
    String link;

    @Override
    public void attachPresenterView() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash_adv;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(mContext);
        Intent intent = getIntent();
        path = intent.getStringExtra(PATH);
        // A missing TIME extra gives a 3-second countdown.
        time = intent.getIntExtra(TIME, 3);
        link = intent.getStringExtra(LINK);
        setData();
    }

    @OnClick({R.id.pic_ImageView, R.id.time_LinearLayout})
    public void OnClick(View view) {
        // A true result drops the click, so rapid repeat taps do nothing.
        if (AntiShakeUtil.check(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.pic_ImageView:
                // A null or empty link skips navigation, but the tap still closes the screen.
                if (!TextUtils.isEmpty(link))
                    UrlUtil.skipByLink(this, link);
                finish();
                break;
            case R.id.time_LinearLayout:
                finish();
                break;
        }
    }

    private void setData() {
        try {
            time_TextView.setText("跳过 " + time);
            // The extra second covers integer truncation in onTick: with time 3 the timer runs
            // 4000 ms, and a remaining 3999 ms displays as 3, so the label counts down from the
            // requested value.
            downTimer = new CountDownTimer((time + 1) * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    time_TextView.setText(millisUntilFinished / 1000 + "");
                }

                @Override
                public void onFinish() {
                    time_TextView.setText("0");
                    finish();
                }
            }.start();
            Glide.with(this)
                    .asBitmap()
                    .load(path)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            // The flag is written only after a successful decode, so a failed load
                            // never marks today's advert as shown; the map holds a single entry
                            // keyed by today's date.
                            pic_ImageView.setImageBitmap(bitmap);
                            //标志已经显示过开屏广告
                            HashMap<String, Boolean> flag = new HashMap<>();
                            flag.put(TimeUtil.getToday(), true);
                            AppCache.getInstance().setSplashAdvShowed(flag);
                        }
                    });
        } catch (Exception e) {
            // Any exception while starting the timer or the load closes the screen rather than
            // leaving it without a countdown.
            e.printStackTrace();
            finish();
        }
    }

    private CountDownTimer downTimer;

    @Override
    protected void onDestroy() {
        // Cancelling stops a pending onFinish from calling finish on a screen that is already
        // being destroyed.
        if (downTimer != null) {
            downTimer.cancel();
            downTimer = null;
        }
        // Posted on every exit path, whether by tap, countdown end or failure.
        EventBus.getDefault().post("splashadv_finished");
        super.onDestroy();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String action) {
        // This string event stops the countdown, so the screen then stays open until it is tapped.
        if (action.equals("MAIN_LOGIN_FIAL")) {
            downTimer.cancel();
        }
    }

    public static void startActivity(Activity con, String path, int time, String link) {
        Intent i = new Intent(con, SplashAdvActivity.class);
        i.putExtra(PATH, path);
        i.putExtra(TIME, time);
        i.putExtra(LINK, link);
        con.startActivity(i);
    }
}
