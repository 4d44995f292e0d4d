/*
 * Shows the contest home screen: the user's contest profile, an advert carousel, a countdown to
 * the next phase of the daily contest, and entry points to practice, qualifier matching, ranking,
 * rules, room games and sponsorship. initView fires four server requests. The rules response fills
 * the date and time fields and starts the countdown through setTimeText, while the season-update
 * response loads the user's contest record into myContest. A java.util.Timer computes the
 * remaining time every second on its own thread and passes it through the main-thread Handler,
 * which updates the digit views and reruns setTimeText, so the status and target move on once a
 * countdown reaches zero. isStartTime, set by setTimeText, gates the qualifier entry, and
 * myContest gates the actions that pass the record on.
 */
package com.im.doc.sharedentist.game;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.im.doc.baselibrary.utils.AntiShakeUtil;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.sharedentist.app.AppConstant;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Advert;
import com.im.doc.sharedentist.bean.ContestRules;
import com.im.doc.sharedentist.bean.GameUploadFail;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Mycontest;
import com.im.doc.sharedentist.bean.Share;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.redPacket.GetBigRedPacketActivity;
import com.im.doc.sharedentist.redPacket.RedPacketSponsorshipActivity;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.UrlUtil;
import com.im.doc.sharedentist.utils.WeiXinShareUtil;
import com.im.doc.sharedentist.view.CycleViewPagerCircular;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class GameMainActivity extends BaseActivity {
    @BindView(R.id.semicircleDrawView)
    SemicircleDrawView semicircleDrawView;
    /**
     * Carousel click handler; it is built in initView before any adverts arrive, so it is ready
     * when getContestAdvert calls setData.
     */
    private AMdCycleViewListener mAdCycleViewListener;
    @BindView(R.id.cycle_view)
    CycleViewPagerCircular mCycleViewPager;
    private List<View> guideViewList;
    /**
     * Picture URLs in the same order as advertList; the carousel click maps a page back to its
     * advert through this shared index.
     */
    private ArrayList<String> imgUrls;
    private List<Advert> advertList;

    @BindView(R.id.photo_ImageView)
    ImageView photo_ImageView;
    @BindView(R.id.nickName_TextView)
    TextView nickName_TextView;
    @BindView(R.id.level_TextView)
    TextView level_TextView;
    @BindView(R.id.redpacket_TextView)
    TextView redpacket_TextView;
    @BindView(R.id.score_TextView)
    TextView score_TextView;
    @BindView(R.id.baseScore_TextView)
    TextView baseScore_TextView;
    @BindView(R.id.maxMatch_TextView)
    TextView maxMatch_TextView;
    @BindView(R.id.status_TextView)
    TextView status_TextView;
    @BindView(R.id.day_TextView)
    TextView day_TextView;
    @BindView(R.id.hour_TextView)
    TextView hour_TextView;
    @BindView(R.id.minutes_TextView)
    TextView minutes_TextView;
    @BindView(R.id.seconds_TextView)
    TextView seconds_TextView;
    @BindView(R.id.practice_RelativeLayout)
    RelativeLayout practice_RelativeLayout;

    /**
     * Latest contest record from getMycontest; it stays null until the first successful response,
     * and the click branches that pass it on return early while it is null.
     */
    private Mycontest myContest;
    /**
     * Rules text from the RULES entry, handed to RuleActivity; it is null until getContestRules
     * succeeds.
     */
    private String rules;
    /**
     * Created lazily on the first share tap and reused afterwards.
     */
    WeiXinShareUtil weiXinShareUtil;
    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.base_yellow));
        View back_ImageView = toolbar.findViewById(R.id.back_ImageView);
        back_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView textView = toolbar.findViewById(R.id.title_TextView);
        textView.setText("口腔医学答题赛");
        ImageView right_ImageView = toolbar.findViewById(R.id.right_ImageView);
        right_ImageView.setVisibility(View.VISIBLE);
        right_ImageView.setImageResource(R.drawable.game_icon_share_white);
        right_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInviteFriendsDialog();
            }
        });
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);


        guideViewList = new ArrayList<>();
        imgUrls = new ArrayList<String>();
        // The semicircle is centred horizontally with a radius of 60% of the screen width; for
        // example, a 1080 px wide screen gives centre 540 and radius 648.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        semicircleDrawView.setFxPosition(width/2);
        semicircleDrawView.setRadius((int)(width*0.6));
        semicircleDrawView.invalidate();

        mAdCycleViewListener = new AMdCycleViewListener();
        mCycleViewPager.setIndicators(R.drawable.ad_select, R.drawable.ad_unselect);
        mCycleViewPager.setBackgroundColor(getResources().getColor(R.color.base_yellow));
        mCycleViewPager.setRoun(DisplayUtil.mm2px(mContext, 8));

        BaseInterfaceManager.broadcastModule(this,"2");
        // These requests run independently and their callbacks may arrive in any order; the
        // contest record is requested only after the season update reports back.
        getContestAdvert();
        getContestRules();
        contestSeasonUpdate();

    }

    private void showInviteFriendsDialog(){
        String sharepost = AppCache.getInstance().getSharepost();
        // There is nothing to share until getContestRules has cached a SHAREPOST URL.
        if(TextUtils.isEmpty(sharepost))return;
        if(weiXinShareUtil==null)
            weiXinShareUtil = new WeiXinShareUtil(this);
        weiXinShareUtil.showInviteFriendsDialog(this,sharepost,sharepost);
    }

    private void contestSeasonUpdate() {
        BaseInterfaceManager.contestSeasonUpdate(this, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer status, String msg) {
                // The status and message are ignored, so the contest record is fetched whether or
                // not the season update succeeded.
                getMycontest();
            }
        });
    }

    private void getContestRules() {
        BaseInterfaceManager.getContestRules(this, new Listener<Integer, List<ContestRules>>() {
            @Override
            public void onCallBack(Integer status, List<ContestRules> data) {
                try {
                    // Any other status leaves the time fields null and starts no countdown;
                    // exceptions thrown while reading the rules are printed and swallowed.
                    if (status == 200) {
                        AppCache.getInstance().setContestRulesList(data);
                        // Each rule is a key/value pair; unknown keys are skipped and a repeated
                        // key overwrites the earlier value.
                        for (ContestRules contestRules : data) {
                            String key = contestRules.key;
                            if ("STARTDATE".equals(key)) {
                                startdate = contestRules.value;
                            } else if ("STARTTIME".equals(key)) {
                                starttime = contestRules.value;
                            } else if ("ENDDATE".equals(key)) {
                                enddate = contestRules.value;
                            } else if ("ENDTIME".equals(key)) {
                                endtime = contestRules.value;
                            } else if ("RULES".equals(key)) {
                                rules = contestRules.value;
                            }else if("ADVPIC".equals(key)){
                                AppCache.getInstance().setAdvpic(contestRules.value);
                            }else if("SHAREPOST".equals(key)){
                                String url = contestRules.value;
                                //已经有auid本次就不拼接了
                                if(TextUtils.isEmpty(UrlUtil.getValueByName(url, "auid"))){
                                    url = url+"?auid="+ AppCache.getInstance().getUser().uid;
                                }

                                if(TextUtils.isEmpty(UrlUtil.getValueByName(url, "phone"))){
                                    url = url+"&phone="+ AppCache.getInstance().getUser().phone;
                                }
                                AppCache.getInstance().setSharepost(url);
                            }else if("ROUNDSCORE".equals(key)){
                                String roundscore = contestRules.value;
                                AppCache.getInstance().setRoundscore(roundscore);
                            }
                        }
                        // Runs once after every rule is read, so all four date and time fields are
                        // set before a countdown target is chosen.
                        setTimeText();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Contest window from the rules: startdate and enddate are split on '-' into year, month and
     * day, and starttime is split on ':' into hour and minute, so each needs those parts. The
     * times are joined to a date for parsing with dateFormatYMDHMS.
     */
    String startdate = null;
    String starttime = null;//每天固定时间
    String enddate = null;
    String endtime = null;
    /**
     * Chooses the status text and countdown target from the current time. Before the start date it
     * counts to the first start. On a contest day it counts to today's start, to today's end while
     * the window is open, or to tomorrow's start once the window has passed. On the end date after
     * the window, or after the end date, it shows that the season is over and starts no countdown.
     * isStartTime is cleared first and set again only in the open-window branches.
     */
    private void setTimeText() {
        isStartTime = false;
        long startMills = TimeUtil.getDatelongMills(TimeUtil.dateFormatYMD,startdate);
        long currentTimeMillis = System.currentTimeMillis();
        int startday = TimeUtil.getOffectDay(currentTimeMillis,startMills);
        if(startday<0){
            // A negative day offset is handled as the start date not yet reached. The date is
            // shown with leading zeros dropped, so a month part "03" becomes "3", and the year is
            // omitted when TimeUtil.isThisYear accepts its text.
            String[] strings = startdate.split("-");
            String year = strings[0]+"年";
            String month = strings[1]+"月";
            String day = strings[2]+"日";
            if(TimeUtil.isThisYear(year)){
                year = "";
            }
            if(month.startsWith("0"))month = month.substring(1,month.length());
            if(day.startsWith("0"))day = day.substring(1,day.length());
            status_TextView.setText("口腔医学答题赛"+year+month+day+"开始");
            initCountdownTimer(startdate+" "+starttime);
        }else if(startday==0){
            long startTimeMills = TimeUtil.getDatelongMills(TimeUtil.dateFormatYMDHMS,startdate+" "+starttime);
            long endTimeMills = TimeUtil.getDatelongMills(TimeUtil.dateFormatYMDHMS,startdate+" "+endtime);
            int offectSecond = TimeUtil.getOffectSecond(currentTimeMillis,startTimeMills);
            String[] startTimeArr = starttime.split(":");

            if(offectSecond<0){//今天还没有开始
                status_TextView.setText("今天"+startTimeArr[0]+"点"+startTimeArr[1]+"分开赛");
                initCountdownTimer(startdate+" "+starttime);
            }else {//今天已经开始
                // endOffect is the number of seconds from now until the window ends; a positive
                // value means the contest is still open.
                int endOffect = TimeUtil.getOffectSecond(endTimeMills,currentTimeMillis);
                if(endOffect>0){
                    status_TextView.setText("口腔医学答题赛进行中");
                    initCountdownTimer(startdate+" "+endtime);
                    isStartTime = true;
                }else {
                    status_TextView.setText("明天"+startTimeArr[0]+"点"+startTimeArr[1]+"分开赛");
                    // Tomorrow's date in the same yyyy-MM-dd shape, so the target string parses
                    // like the others.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");// 可以方便地修改日期格式
                    Date today = new Date();
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(today);
                    calendar.add(Calendar.DATE,+1);//1代表明天
                    Date tomorrow = calendar.getTime();
                    String tomorrowStr = sdf.format(tomorrow);
                    initCountdownTimer(tomorrowStr+" "+starttime);
                }
            }
        }else if(startday>0){
            long enddateMills = TimeUtil.getDatelongMills(TimeUtil.dateFormatYMD,enddate);
            int endday = TimeUtil.getOffectDay(currentTimeMillis,enddateMills);
            if(endday<0){
                String today = TimeUtil.getToday();
                long startTimeMills = TimeUtil.getDatelongMills(TimeUtil.dateFormatYMDHMS,today+" "+starttime);
                long endTimeMills = TimeUtil.getDatelongMills(TimeUtil.dateFormatYMDHMS,today+" "+endtime);
                int offectSecond = TimeUtil.getOffectSecond(currentTimeMillis,startTimeMills);
                String[] startTimeArr = starttime.split(":");
                if(offectSecond<0){//今天还没有开始
                    status_TextView.setText("今天"+startTimeArr[0]+"点"+startTimeArr[1]+"分开赛");
                    initCountdownTimer(today+" "+starttime);
                }else {//今天已经开始
                    int endOffect = TimeUtil.getOffectSecond(endTimeMills,currentTimeMillis);
                    if(endOffect>0){
                        status_TextView.setText("口腔医学答题赛进行中");
                        initCountdownTimer(today+" "+endtime);
                        isStartTime = true;
                    }else {
                        status_TextView.setText("明天"+startTimeArr[0]+"点"+startTimeArr[1]+"分开赛");
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");// 可以方便地修改日期格式
                        Date today2 = new Date();
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(today2);
                        calendar.add(Calendar.DATE,+1);//1代表明天
                        Date tomorrow = calendar.getTime();
                        String tomorrowStr = sdf.format(tomorrow);
                        initCountdownTimer(tomorrowStr+" "+starttime);
                    }
                }
            }else if(endday==0){
                String today = TimeUtil.getToday();
                long startTimeMills = TimeUtil.getDatelongMills(TimeUtil.dateFormatYMDHMS,today+" "+starttime);
                long endTimeMills = TimeUtil.getDatelongMills(TimeUtil.dateFormatYMDHMS,today+" "+endtime);
                int offectSecond = TimeUtil.getOffectSecond(currentTimeMillis,startTimeMills);
                String[] startTimeArr = starttime.split(":");
                if(offectSecond<0){//今天还没有开始
                    status_TextView.setText("今天"+startTimeArr[0]+"点"+startTimeArr[1]+"分开赛");
                    initCountdownTimer(today+" "+starttime);
                }else {//今天已经开始
                    int endOffect = TimeUtil.getOffectSecond(endTimeMills,currentTimeMillis);
                    if(endOffect>0){
                        status_TextView.setText("口腔医学答题赛进行中");
                        initCountdownTimer(today+" "+endtime);
                        isStartTime = true;
                    }else {
                        status_TextView.setText("本赛季已结束");
                    }
                }
            }else if(endday>0){
                status_TextView.setText("本赛季已结束");
            }

        }
    }

    /**
     * Skips the first resume and leaves the initial record load to the contestSeasonUpdate
     * callback started in initView; later resumes, such as returning from a match, refresh the
     * record.
     */
    boolean isFirst = true;
    @Override
    protected void onResume() {
        super.onResume();
        if(!isFirst){
            getMycontest();
        }
        isFirst = false;
    }

    private void getMycontest() {
        BaseInterfaceManager.getMycontest(this,new Listener<Integer, Mycontest>(){
            @Override
            public void onCallBack(Integer status, Mycontest data) {
                // Non-200 responses keep the previous record and views.
                if(status==200){
                    AppCache.getInstance().setMycontest(data);
                    setMycontest(data);
                }
            }
        });
    }
    private void setMycontest(Mycontest data) {
        myContest = data;
        ImageLoaderUtils.displayRound(GameMainActivity.this,photo_ImageView,data.photo);
        nickName_TextView.setText(FormatUtil.checkValue(data.nickName));
        level_TextView.setText("LV"+data.level+ FormatUtil.checkValue(data.levelTitle));
        redpacket_TextView.setText("¥"+FormatUtil.reserveCapital(data.redpacket));
        // When nextScore is below baseScore, the raw score and baseScore are shown. Otherwise both
        // are shown relative to baseScore; for example, baseScore 100, score 150 and nextScore 200
        // shows 50 against 100.
        if(data.nextScore<data.baseScore){
            score_TextView.setText("游戏积分："+data.score);
            baseScore_TextView.setText(""+data.baseScore);
        }else{
            int nextScore = data.nextScore - data.baseScore;
            int score = data.score - data.baseScore;
            score_TextView.setText("游戏积分："+score);
            baseScore_TextView.setText(""+nextScore);
        }
        // Remaining tickets are maxMatch minus usedMatch, clamped at zero; for example, 3 allowed
        // and 5 used shows 0.
        int maxMatch = data.maxMatch - data.usedMatch;
        if(maxMatch<0)maxMatch = 0;
        maxMatch_TextView.setText("竞赛券 "+maxMatch);
    }



    @Override
    public int getLayoutId() {
        return R.layout.activity_game_main;
    }

    @Override
    public void attachPresenterView() {

    }


    /**
     * Maps a tapped carousel page back to its advert and opens that advert's link.
     */
    class AMdCycleViewListener implements CycleViewPagerCircular.ImageCycleViewListener {
        @Override
        public void onImageClick(String imageURL, int postion, View imageView) {
            // In cycle mode the reported position is reduced by one, so a reported 1 reads advert
            // 0.
            if (mCycleViewPager.isCycle()) {
                postion = postion - 1;
            }
            Advert advert = advertList.get(postion);
            // Adverts with an empty link do nothing when tapped.
            if (!TextUtils.isEmpty(advert.link)) {
                UrlUtil.skipByLink(GameMainActivity.this,advert.link);
            }
        }
    }

    @OnClick({R.id.qualifier_LinearLayout,R.id.myInfo_LinearLayout,R.id.maxMatch_TextView,
            R.id.ranking_RelativeLayout,R.id.practice_RelativeLayout,
            R.id.rule_LinearLayout,R.id.friend_pk_RelativeLayout,R.id.sponsorship_RelativeLayout})
    public void OnClick(View view){
        // Repeated taps on the same view within AntiShakeUtil's interval are dropped.
        if(AntiShakeUtil.check(view.getId()))return;
        switch (view.getId()){
            case R.id.practice_RelativeLayout:
                //练习场
                if (!BaseUtil.isAllowed(this,AppConstant.CONTEST_PRACTICE))return;
                if(myContest==null)return;
                QuestionPracticeActivity.startAction(GameMainActivity.this,myContest);

                break;
            case R.id.qualifier_LinearLayout:
                //排位赛
                if (!BaseUtil.isAllowed(this,AppConstant.CONTEST_QUALIFIER))return;
                if(myContest==null)return;
                // isStartTime comes from the last setTimeText run; outside the window, the dialog
                // offers the rules or practice instead of matching.
                if(!isStartTime){
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("温馨提示");
                    builder.setMessage("还没有开赛，先到练习场玩玩吧");
                    builder.setPositiveButton("了解规则",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            RuleActivity.startAction(GameMainActivity.this,rules);
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("去练习场", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The practice button rechecks the practice permission, because
                            // reaching this point passed only the qualifier check.
                            if (!BaseUtil.isAllowed(GameMainActivity.this,AppConstant.CONTEST_PRACTICE))return;
                            QuestionPracticeActivity.startAction(GameMainActivity.this,myContest);
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                    return;

                }
                //发起匹配
                GreateGameActivity.startAction(GameMainActivity.this,myContest);
                break;
            case R.id.myInfo_LinearLayout:
                //我的信息
                if(myContest==null)return;
                MyGameInfoActivity.startAction(GameMainActivity.this,myContest);
                break;
            case R.id.maxMatch_TextView:
                //查看竞赛券
                startActivity(GetBigRedPacketActivity.class);
                break;
            case R.id.ranking_RelativeLayout:
                //排行榜
                if(myContest==null)return;
                RankingListActivity.startAction(GameMainActivity.this,myContest);
                break;
            case R.id.rule_LinearLayout:
                //规则
                RuleActivity.startAction(GameMainActivity.this,rules);
                break;
            case R.id.sponsorship_RelativeLayout:
                //红包赞助
                startActivity(RedPacketSponsorshipActivity.class);
                break;
            case R.id.friend_pk_RelativeLayout:
                startActivity(CreateOrSearchGameRoomActivity.class);
                break;

        }
    }

    /**
     * True only while setTimeText has placed the current time inside a contest window; the
     * qualifier entry reads it.
     */
    boolean isStartTime = false;

    /**
     * The timer and its task live together: initCountdownTimer creates both and stopCountdownTimer
     * clears both.
     */
    private Timer countdownTimer;
    private TimerTask countdownTimerTask;
    /**
     * Creates a timer only when none exists, so later calls are ignored while one runs and it
     * keeps counting to its first target. A new target takes effect only after stopCountdownTimer
     * clears the timer. The task runs at once and then every second on the timer thread.
     */
    private void initCountdownTimer(String timeStr){
        if(countdownTimer==null){
            countdownTimer = new Timer();
            countdownTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // The remaining milliseconds are split into days, hours, minutes and seconds.
                    // For example, 90,061,000 ms is 90,061 s, which gives 1501 minutes and 1
                    // second, then 25 hours and 1 minute, then 1 day and 1 hour, producing
                    // 1_1_1_1.
                    long differ = TimeUtil.getdiffer(timeStr);
                    long m = differ/1000;
                    long minutes = m/60;
                    long seconds = m%60;

                    m = minutes;
                    long hours = m/60;
                    minutes = m%60;

                    m = hours;
                    long day = m/24;
                    hours = m%24;


                    String dhms = day+"_"+hours+"_"+minutes+"_"+seconds;
                    // The text goes through the handler, created on the main thread, because the
                    // views may be touched only on that thread.
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = dhms;
                    handler.sendMessage(msg);
                }
            };
            countdownTimer.schedule(countdownTimerTask, 0, 1000);
        }
    }
    /**
     * Cancels and nulls both the timer and its task, so the next initCountdownTimer call starts
     * afresh.
     */
    private void stopCountdownTimer() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (countdownTimerTask != null) {
            countdownTimerTask.cancel();
            countdownTimerTask = null;
        }
    }

    /**
     * Message 2 carries the countdown text; message 1 is accepted and does nothing.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 1:

                    break;
                case 2:
                    String obj = (String) msg.obj;
                    String[] split = obj.split("_");
                    day_TextView.setText(FormatUtil.checkValue(split[0]));
                    hour_TextView.setText(FormatUtil.checkValue(split[1]));
                    minutes_TextView.setText(FormatUtil.checkValue(split[2]));
                    seconds_TextView.setText(FormatUtil.checkValue(split[3]));
                    // Stopping at zero lets the setTimeText call below start a new timer for the
                    // next phase, since initCountdownTimer acts only when no timer exists.
                    if("0_0_0_0".equals(obj)){
                        //倒计时0了就停止计时
                        stopCountdownTimer();
                    }
                    // Runs on every tick, so the status text and isStartTime follow the clock;
                    // while a timer exists, its inner initCountdownTimer call does nothing.
                    setTimeText();
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Adverts are appended to imgUrls in list order, which keeps each URL index equal to its
     * advert index.
     */
    private void getContestAdvert() {
        BaseInterfaceManager.getContestAdvert(this, new Listener<Integer, List<Advert>>() {
            @Override
            public void onCallBack(Integer code, List<Advert> data) {
                if (code == 200) {
                    advertList = data;
                    for (Advert advert : advertList) {
                        imgUrls.add(advert.picurl);
                    }
                    mCycleViewPager.setData(imgUrls, mAdCycleViewListener);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued countdown messages so none reach the views after destruction, then cancels
        // the timer thread.
        handler.removeCallbacksAndMessages(null);
        if(countdownTimer!=null){
            countdownTimer.cancel();
            countdownTimer = null;
        }

        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }

    }


    /**
     * Retry state for results that failed to upload: the cached map, a list copy walked by
     * position, and the index of the next entry to send.
     */
    Map<String, GameUploadFail> gameUploadFailMap;
    ArrayList<GameUploadFail> gameUploadFailArrayList;
    int position = 0;
    /**
     * Copies the cached failures into a list and sends them one at a time; nothing happens when
     * the cache is null or empty.
     */
    private void uploadGameUploadFailData(){
        position = 0;
        gameUploadFailMap = AppCache.getInstance().getGameUploadFailMap();
        if(gameUploadFailMap==null)return;
        if(gameUploadFailMap.size()>0){
            gameUploadFailArrayList = new ArrayList<>();
            for (Map.Entry<String,GameUploadFail> entry: gameUploadFailMap.entrySet() ){
                String key = entry.getKey();
                GameUploadFail gameUploadFail = entry.getValue();
                gameUploadFailArrayList.add(gameUploadFail);
            }
            checkLast();
        }
    }
    /**
     * Sends the entry at position, then advances and recurses from the callback, so uploads run
     * strictly one after another. Once position reaches the list size, the contest record is
     * refreshed. A success removes the entry by its vsid and writes the map back to the cache; a
     * failure keeps the entry cached but still moves on.
     */
    private void checkLast(){
        if(position == gameUploadFailArrayList.size()){
            getMycontest();
            return;
        }
        GameUploadFail gameUploadFail = gameUploadFailArrayList.get(position);
        BaseInterfaceManager.postQuestResult(GameMainActivity.this, gameUploadFail.vsid, gameUploadFail.questions,
                gameUploadFail.auid, gameUploadFail.ouid, gameUploadFail.ascore, gameUploadFail.oscore, new Listener<Integer, Share>() {
                    @Override
                    public void onCallBack(Integer status, Share msg) {
                        if(status==200){
                            gameUploadFailMap.remove(gameUploadFail.vsid);
                            AppCache.getInstance().setGameUploadFailMap(gameUploadFailMap);
                        }
                        position++;
                        checkLast();
                    }
                });
    }
}
