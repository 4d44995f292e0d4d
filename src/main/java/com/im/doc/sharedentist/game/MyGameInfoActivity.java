/*
 * Shows one contest player's profile from a Mycontest object passed in the launching Intent:
 * avatar, nickname, level, progress toward the next level, grant amount, rank title, score,
 * matches, wins, win rate and national ranking. startAction puts the object under the MYCONTEST
 * key, and initView styles the toolbar, sizes the semicircle view from the screen width, reads the
 * extra back and calls setViewData to fill the views. The share icon reaches OnClick through the
 * binding class, which must have run before initView uses the bound fields. OnClick checks a
 * permission and a cached share URL before it opens the share dialog of a helper that is created
 * once and reused.
 */
package com.im.doc.sharedentist.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.sharedentist.app.AppConstant;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Mycontest;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.WeiXinShareUtil;

/**
 * 我的赛位信息
 */
public class MyGameInfoActivity extends BaseActivity {

    /**
     * Intent extra key; startAction writes and initView reads under this same key, so changing it
     * in one place breaks the other.
     */
    private static String MYCONTEST = "mycontest";

    @BindView(R.id.nickName_TextView)
    TextView               nickName_TextView;
    @BindView(R.id.photo_ImageView)
    ImageView              photo_ImageView;
    @BindView(R.id.level_TextView)
    TextView               level_TextView;
    @BindView(R.id.progress_bar)
    ProgressBar            progress_bar;
    @BindView(R.id.redPacket_TextView)
    TextView               redPacket_TextView;
    @BindView(R.id.liveTitle_TextView)
    TextView               liveTitle_TextView;
    @BindView(R.id.score_TextView)
    TextView               score_TextView;
    @BindView(R.id.used_TextView)
    TextView               used_TextView;
    @BindView(R.id.win_TextView)
    TextView               win_TextView;
    @BindView(R.id.winRate_TextView)
    TextView               winRate_TextView;
    @BindView(R.id.ranking_TextView)
    TextView               ranking_TextView;
    @BindView(R.id.semicircleDrawView)
    SemicircleDrawView     semicircleDrawView;

    /**
     * Set once in initView; null when the Intent carried no extra, in which case setViewData
     * leaves every view as laid out.
     */
    private Mycontest       mycontest;
    /**
     * Created on the first allowed share click and reused on later clicks.
     */
    private WeiXinShareUtil weiXinShareUtil;

    /**
     * The Mycontest travels as a Serializable extra and is read back with getSerializableExtra in
     * initView.
     */
    public static void startAction(Context context, Mycontest mycontest) {
        Intent intent = new Intent(context, MyGameInfoActivity.class);
        intent.putExtra(MYCONTEST, mycontest);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_game_info;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.base_yellow));
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title_TextView = toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("个人信息");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        // 半圆中心位于屏幕水平中点，半径为屏幕宽度的0.6倍
        int width = getWindowManager().getDefaultDisplay().getWidth();
        semicircleDrawView.setFxPosition(width/2);
        // On a 1080-pixel-wide display this gives a centre x of 540 and a radius of 648.
        int radius = (int)(width * 0.6);
        semicircleDrawView.setRadius(radius);
        // Requests a redraw so the view paints with the new centre and radius.
        semicircleDrawView.invalidate();

        // getSerializableExtra returns null when no extra was put, which setViewData treats as no
        // data.
        mycontest = (Mycontest) getIntent().getSerializableExtra(MYCONTEST);

        setViewData();
    }

    /**
     * Copies mycontest fields into the bound views; must run after binding and after mycontest is
     * read.
     */
    private void setViewData() {
        if (mycontest == null) {
            return;
        }

        ImageLoaderUtils.displayRound(this, photo_ImageView, mycontest.photo);
        nickName_TextView.setText(FormatUtil.checkValue(mycontest.nickName));
        level_TextView.setText("LV" + mycontest.level);

        // When the next threshold is below the base score the bar is simply shown full instead of
        // computing a ratio.
        if (mycontest.nextScore < mycontest.baseScore) {
            progress_bar.setProgress(100);
        } else {
            // Example: baseScore 100, nextScore 200, score 150 gives range 100, ratio 0.5 and
            // progress 50; the int cast truncates, so 0.999 shows as 99.
            int range = mycontest.nextScore - mycontest.baseScore;
            float ratio = (float)(mycontest.score - mycontest.baseScore) / (float)range;
            int newRatio = (int)(ratio * 100);
            progress_bar.setProgress(newRatio);
        }

        redPacket_TextView.setText("助学金: ¥" + FormatUtil.reserveCapital(mycontest.redpacket));
        liveTitle_TextView.setText("段位: " + FormatUtil.checkValue(mycontest.levelTitle));
        score_TextView.setText("总积分: " + mycontest.score);
        used_TextView.setText("比赛场次: " + mycontest.used);
        win_TextView.setText("胜场: " + mycontest.win);
        // The cast drops any fraction, so a win rate of 66.7 shows as "66%".
        winRate_TextView.setText("胜率: " + (int)mycontest.winRate + "%");
        ranking_TextView.setText("全国排名: " + mycontest.ranking);
    }

    @Override
    public void attachPresenterView() {

    }

    @OnClick(R.id.share_ImageView)
    public void OnClick(View v){
        if (v.getId() == R.id.share_ImageView) {

            // Sharing stops here unless BaseUtil.isAllowed passes for CONTEST_SHARE.
            if (!BaseUtil.isAllowed(this, AppConstant.CONTEST_SHARE)) {
                return;
            }

            //通过缓存取邀请注册的URL
            String sharepost = AppCache.getInstance().getSharepost();
            // With no share URL in the cache, a click does nothing.
            if (TextUtils.isEmpty(sharepost)) {
                return;
            }

            if (weiXinShareUtil == null) {
                weiXinShareUtil = new WeiXinShareUtil(this);
            }
            // The same cached URL is passed as both arguments of the invite dialog.
            weiXinShareUtil.showInviteFriendsDialog(this,sharepost,sharepost);
        }
    }
}
