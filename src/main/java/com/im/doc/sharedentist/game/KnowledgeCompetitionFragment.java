/*
 * Drives a contest home screen with an auto-scrolling advert pager, a status line with a live
 * countdown, and the user's contest card. onCreateView inflates the layout once and initView then
 * starts three server requests: adverts, contest rules and the user's record. The rules callback
 * stores the start and end dates and times, and setTimeText turns them into status text, a
 * countdown target and the isStartTime flag. Two java.util.Timer tasks run off the main thread and
 * post messages to the shared handler, which updates the pager and countdown views. The handler
 * also calls setTimeText again on every countdown tick. Click handling reads isStartTime and
 * myContest, and onDestroy cancels both timers and unregisters from EventBus.
 */
package com.im.doc.sharedentist.game;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.view.ViewPagerFixed;
import com.im.doc.sharedentist.app.AppConstant;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.adapter.ViewPagerImageAdapter;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Advert;
import com.im.doc.sharedentist.bean.ContestRules;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Mycontest;
import com.im.doc.sharedentist.main.MainActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.UrlUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//口腔知识大赛
public class KnowledgeCompetitionFragment extends Fragment{

    /**
     * The cached root view lets later onCreateView calls reuse the layout that was already
     * inflated and bound, instead of inflating and binding it again.
     */
    private View rootView;
    @BindView(R.id.guideGroup)
    LinearLayout guideGroup;
    @BindView(R.id.pager)
    ViewPagerFixed viewPager;
    private ViewPagerImageAdapter mAdapter;
    @BindView(R.id.semicircleDrawView)
    SemicircleDrawView semicircleDrawView;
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
    @BindView(R.id.photo_ImageView)
    ImageView photo_ImageView;
    @BindView(R.id.nickName_TextView)
    TextView nickName_TextView;
    @BindView(R.id.cityName_TextView)
    TextView cityName_TextView;
    @BindView(R.id.score_TextViewF)
    TextView score_TextViewF;
    @BindView(R.id.unused_TextView)
    TextView unused_TextView;
    @BindView(R.id.practice_RelativeLayout)
    RelativeLayout practice_RelativeLayout;

    private MainActivity parentActivity;
    /**
     * One indicator dot per advert image, in pager order; onPageSelected indexes this list by
     * image position, so it must be at least as long as imgUrls.
     */
    private List<View> guideViewList = new ArrayList<>();//存放圆点的数组
    private List<Advert> advertList;//广告列表
    /**
     * Picture URLs are appended in the same order as advertList, so a pager position maps back to
     * the matching advert when clicked.
     */
    private ArrayList<String> imgUrls = new ArrayList<>();

    private Timer viewPagerTimer;
    /**
     * While this is non-null a countdown is running and initCountdownTimer ignores new targets; a
     * new target only takes effect after stopCountdownTimer clears it.
     */
    private Timer countdownTimer;
    private TimerTask countdownTimerTask;
    /**
     * The last record loaded by getMycontest; it is passed to every activity started from the
     * click handler and stays null until a request succeeds.
     */
    private Mycontest myContest;

    public KnowledgeCompetitionFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, binding, listener setup and the requests happen only on the first call for
        // this fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_knowledge_competition, container, false);
            initView();
        }

        // A reused root view may still be attached to the container from a previous view creation;
        // detaching it first lets the framework add it again without a parent conflict.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (null != parent) {
            parent.removeView(rootView);
        }

        return rootView;
    }



    private void initView(){

        // ButterKnife binds the annotated fields against rootView, so none of them may be touched
        // before this point.
        parentActivity = ((MainActivity)getActivity());
        ButterKnife.bind(this,rootView);

        // Places the arc centre halfway across the screen and 190 px above the top, with a radius
        // of 60% of the width; for example, a width of 1080 gives centre x 540 and radius 648.
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        semicircleDrawView.setFxPosition(width/2);
        semicircleDrawView.setFyPosition(-190);
        semicircleDrawView.setRadius((int) (width*0.6));
        semicircleDrawView.invalidate();

        mAdapter = new ViewPagerImageAdapter(getActivity());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {

                // Only the dot for the shown page is marked selected; all the others are cleared.
                for (int i = 0; i < imgUrls.size(); i++) {
                    guideViewList.get(i).setSelected(i == position);
                }

                // Remembering a swiped-to page lets the auto-scroll timer continue from there
                // instead of jumping back to its own count.
                scrollPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mAdapter.setOnItemClickListen(new ViewPagerImageAdapter.OnItemClickListen() {
            @Override
            public void OnItemClick(int position) {
                // The position indexes advertList directly, which matches the image shown because
                // imgUrls was built from advertList in order; adverts with an empty link do
                // nothing on click.
                Advert bean = advertList.get(position);
                if(!TextUtils.isEmpty(bean.link)){
                    UrlUtil.skipByLink(getActivity(),bean.link);
                }
            }
        });
        viewPager.setAdapter(mAdapter);

        // The matching unregister is in onDestroy; registering here means it happens once per
        // inflated view.
        EventBus.getDefault().register(this);

        // The three requests run independently, and each callback fills only its own part of the
        // screen.
        getContestAdvert();
        getContestRules();
        getMycontest();

    }

    private void getContestRules(){

        // Only a 200 response is used, and any exception while reading the list or computing the
        // status is printed and swallowed, so the screen stays up without a status line.
        BaseInterfaceManager.getContestRules(getActivity(), new Listener<Integer, List<ContestRules>>() {
            @Override
            public void onCallBack(Integer code, List<ContestRules> contestRulesList) {
                try{
                    if (code == 200){
                        AppCache.getInstance().setContestRulesList(contestRulesList);
                        // Keys are matched exactly and unknown keys are skipped; a repeated key
                        // overwrites the earlier one, so the last value wins. ADVPIC is only
                        // stored in the app cache.
                        for (ContestRules contestRules:contestRulesList){
                            String key = contestRules.key;
                            if ("STARTDATE".equals(key)){
                                startdate = contestRules.value;
                                continue;
                            }
                            if ("STARTTIME".equals(key)){
                                starttime = contestRules.value;
                                continue;
                            }
                            if ("ENDDATE".equals(key)){
                                enddate = contestRules.value;
                                continue;
                            }
                            if ("ENDTIME".equals(key)){
                                endtime = contestRules.value;
                                continue;
                            }
                            if ("RULES".equals(key)){
                                rules = contestRules.value;
                                continue;
                            }
                            if ("ADVPIC".equals(key)){
                                AppCache.getInstance().setAdvpic(contestRules.value);
                                continue;
                            }

                        }
                        // Called only after the loop, so setTimeText sees every date and time
                        // value from this response.
                        setTimeText();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * True only while the current moment lies inside a day's contest window; setTimeText
     * recomputes it, and the qualifier click reads it.
     */
    boolean isStartTime = false;
    /**
     * Dates are split on "-" as year, month and day, and times are split on ":" with hour and
     * minute first; date and time are joined with a space for the full date-time format.
     */
    String startdate = null;
    String starttime = null;
    String enddate = null;
    String endtime = null;
    private String rules;

    /**
     * Decides the phase by comparing today with the start day, then with the end day, then with
     * that day's start and end times. Each branch sets the status text and, except after the
     * season, a countdown target. Because the handler calls this every second, the text stays
     * current, but a new countdown target only applies once the running timer has been stopped.
     */
    private void setTimeText(){

        // Reset first so that every branch except the two "in progress" ones leaves the qualifier
        // closed.
        isStartTime = false;
        long startLong = TimeUtil.getDatelongMills(TimeUtil.dateFormatYMD,startdate);
        long todayLong = System.currentTimeMillis();

        int startOffectDay = TimeUtil.getOffectDay(todayLong,startLong);
        // Before the start day, the month and day parts lose a leading zero, so "07月" shows as
        // "7月". The countdown runs to the first start moment.
        if (startOffectDay < 0){//今天在比赛日之前
            String[] arr = startdate.split("-");
            String syear = arr[0]+"年";
            String smonth = arr[1]+"月";
            String sday = arr[2]+"日";

            // The year part is dropped when TimeUtil.isThisYear accepts it, so only the month and
            // day show.
            if (TimeUtil.isThisYear(syear)){
                syear = "";
            }
            if (smonth.startsWith("0")){
                smonth = smonth.substring(1,smonth.length());
            }
            if (sday.startsWith("0")){
                sday = sday.substring(1,sday.length());
            }
            status_TextView.setText("口腔技能大赛"+syear+ smonth+sday+"开始");

            initCountdownTimer(startdate+" "+starttime);
        } else if (startOffectDay == 0){//今天是比赛日
            long startCurTime = TimeUtil.getDatelongMills(TimeUtil.dateFormatYMDHMS,startdate+" "+starttime);
            long endCurTime = TimeUtil.getDatelongMills(TimeUtil.dateFormatYMDHMS,startdate+" "+endtime);
            // A negative offset from getOffectHour is treated here as now being before the start
            // time.
            int curStartOffect = TimeUtil.getOffectHour(todayLong,startCurTime);
            String[] startArr = starttime.split(":");
            if (curStartOffect < 0){
                status_TextView.setText("今天"+startArr[0]+"点"+startArr[1]+"分开赛");
                initCountdownTimer(startdate+" "+starttime);
            }else {
                int endTimeOffect = TimeUtil.getOffectHour(endCurTime,todayLong);
                if (endTimeOffect > 0){//比赛进行中
                    status_TextView.setText("口腔技能大赛进行中");

                    initCountdownTimer(startdate+" "+endtime);
                    isStartTime = true;
                }else {//比赛已结束
                    status_TextView.setText("明天"+startArr[0]+"点"+startArr[1]+"分开赛");
                    // Tomorrow is found by adding one calendar day to now and formatting it as
                    // yyyy-MM-dd, the same layout the countdown target parser receives elsewhere.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    Date curDate =  new Date();//获取当前时间
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(curDate);
                    calendar.add(calendar.DATE,1);//把日期往后增加一天.整数往后推,负数往前移动
                    curDate=calendar.getTime();   //这个时间就是日期往后推一天的结果
                    String dateString = formatter.format(curDate);

                    initCountdownTimer(dateString+" "+starttime);

                }
            }
        }else if (startOffectDay > 0){//今天在比赛日之后
            // After the start day, the same daily window repeats on each day up to enddate, using
            // today's date with the configured start and end times.
            int endOffectDay = TimeUtil.getOffectDay(todayLong,TimeUtil.getDatelongMills(TimeUtil.dateFormatYMD,enddate));

            if (endOffectDay < 0){//今天在结束日之前
                String today1 = TimeUtil.getToday();
                long startCurTime = TimeUtil.getDatelongMills(TimeUtil.dateFormatYMDHMS,today1+" "+starttime);
                long endCurTime = TimeUtil.getDatelongMills(TimeUtil.dateFormatYMDHMS,today1+" "+endtime);
                int curStartOffect = TimeUtil.getOffectHour(todayLong,startCurTime);
                String[] startArr = starttime.split(":");
                if (curStartOffect < 0){
                    status_TextView.setText("今天"+startArr[0]+"点"+startArr[1]+"分开赛");
                    initCountdownTimer(today1+" "+starttime);
                }else {
                    int endTimeOffect = TimeUtil.getOffectHour(endCurTime,todayLong);
                    if (endTimeOffect > 0){//比赛进行中
                        status_TextView.setText("口腔技能大赛进行中");

                        initCountdownTimer(today1+" "+endtime);
                        isStartTime = true;
                    }else {//比赛已结束
                        status_TextView.setText("明天"+startArr[0]+"点"+startArr[1]+"分开赛");
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        Date curDate =  new Date();//获取当前时间
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(curDate);
                        calendar.add(calendar.DATE,1);//把日期往后增加一天.整数往后推,负数往前移动
                        curDate=calendar.getTime();   //这个时间就是日期往后推一天的结果
                        String dateString = formatter.format(curDate);

                        initCountdownTimer(dateString+" "+starttime);

                    }
                }

            } else if (endOffectDay == 0){//今天是结束日
                // On the end day the logic matches other days, except that once the window closes
                // the season is reported over and no new countdown starts.
                String today1 = TimeUtil.getToday();
                long startCurTime = TimeUtil.getDatelongMills(TimeUtil.dateFormatYMDHMS,today1+" "+starttime);
                long endCurTime = TimeUtil.getDatelongMills(TimeUtil.dateFormatYMDHMS,today1+" "+endtime);
                int curStartOffect = TimeUtil.getOffectHour(todayLong,startCurTime);
                String[] startArr = starttime.split(":");
                if (curStartOffect < 0){
                    status_TextView.setText("今天"+startArr[0]+"点"+startArr[1]+"分开赛");
                    initCountdownTimer(today1+" "+starttime);
                }else {
                    int endTimeOffect = TimeUtil.getOffectHour(endCurTime,todayLong);
                    if (endTimeOffect > 0){//比赛进行中
                        status_TextView.setText("口腔技能大赛进行中");

                        initCountdownTimer(today1+" "+endtime);
                        isStartTime = true;
                    }else {//比赛已结束
                        status_TextView.setText("本赛季已结束");
                    }
                }

            }else if (endOffectDay > 0){//今天在结束日之后
                // After the end date, only the status changes; the countdown fields keep whatever
                // they last showed.
                status_TextView.setText("本赛季已结束");
            }

        }

    }

    /**
     * Any posted Mycontest only triggers a fresh fetch; the posted object itself is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Mycontest bean) {
        getMycontest();
    }

    private void getMycontest(){

        // Only a 200 response updates the cache and the card; on other codes the previous values
        // stay on screen.
        BaseInterfaceManager.getMycontest(getActivity(), new Listener<Integer, Mycontest>() {
            @Override
            public void onCallBack(Integer code, Mycontest mycontest) {

                if (code == 200){
                    AppCache.getInstance().setMycontest(mycontest);
                    setMycontest(mycontest);
                }
            }
        });
    }

    private void setMycontest(Mycontest mycontest){

        try{
            this.myContest = mycontest;

            ImageLoaderUtils.displayRound(getActivity(),photo_ImageView,mycontest.photo);
            nickName_TextView.setText(FormatUtil.checkValue(mycontest.nickName));
            score_TextViewF.setText("积分 "+mycontest.score);

            // The city name is split on "/" and the second part is kept, with a trailing "市"
            // removed, so "广东/深圳市" shows as "深圳". A name with no "/" throws at the index and is
            // caught below.
            String sityName = mycontest.cityName;
            if (!TextUtils.isEmpty(sityName)){
                String [] nameArr = sityName.split("/");
                sityName = nameArr[1];

                if (sityName.endsWith("市")){
                    sityName = sityName.substring(0,sityName.length()-1);
                }

                cityName_TextView.setText("来自"+FormatUtil.checkValue(sityName));
            }

            unused_TextView.setText("入场券 "+mycontest.unused);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    //实现图片自动滚动
    private void initViewPagerTimer() {

        // The first step comes after 3 s and then every 3 s. The task runs on the timer thread, so
        // it only advances scrollPosition and leaves the view update to message 1 on the handler.
        viewPagerTimer = new Timer();
        viewPagerTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                // The position wraps after the last image; with three images it goes 0, 1, 2, 0.
                if (scrollPosition >= imgUrls.size() - 1) {
                    scrollPosition = 0;
                } else {
                    scrollPosition++;
                }
                handler.sendEmptyMessage(1);

            }
        }, 1000 * 3, 1000 * 3);
    }

    /**
     * The target time is a joined date-time string. The task fires immediately and then every
     * second until the timer is cancelled.
     */
    private void initCountdownTimer(final String time) {
        if (countdownTimer == null) {
            countdownTimer = new Timer();
            countdownTimerTask = new TimerTask() {
                @Override
                public void run() {

                    //每1秒发送一个
                    long differ = TimeUtil.getdiffer(time);
                    // Milliseconds become whole seconds and are split by division and remainder;
                    // for example, 93,784,000 ms gives 93,784 s, which is 1 day 2 h 3 min 4 s. Any
                    // remainder under one second, of either sign, becomes 0 because integer
                    // division truncates toward zero.
                    differ = differ/1000;
                    long seconds = differ%60;
                    long minutes = differ/60;

                    long hour = minutes/60;
                    minutes = minutes%60;

                    long day = hour/24;
                    hour = hour%24;

                    // The four values are packed as "d_h_m_s" for the handler, which splits on "_"
                    // and watches for "0_0_0_0".
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = day+"_"+hour+"_"+minutes+"_"+seconds;
                    handler.sendMessage(msg);

                }
            };
            countdownTimer.schedule(countdownTimerTask, 0, 1000);
        }

    }

    /**
     * Both references are cleared so the next initCountdownTimer call creates a fresh timer for a
     * new target.
     */
    private void stopCountdownTimer(){

        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (countdownTimerTask != null) {
            countdownTimerTask.cancel();
            countdownTimerTask = null;
        }
    }

    private void getContestAdvert(){
        BaseInterfaceManager.getContestAdvert(getActivity(), new Listener<Integer, List<Advert>>() {
            @Override
            public void onCallBack(Integer code, List<Advert> beans) {

                // On success the image list, adapter, dots and first page are set up before
                // auto-scrolling starts, so the timer never runs before the adapter has data.
                if (code == 200){
                    advertList = beans;
                    for (Advert bean:advertList){
                        imgUrls.add(bean.picurl);
                    }
                    mAdapter.setDatas(imgUrls);
                    mAdapter.notifyDataSetChanged();

                    addGuideView(guideGroup,0,imgUrls);

                    viewPager.setCurrentItem(0);
                    initViewPagerTimer();

                }

            }
        });
    }

    /**
     *
     * @param s 圆点的容器
     * @param position 当前位置
     * @param data 图片地址
     */
    private void addGuideView(LinearLayout s, int position, ArrayList<String> data){
        // A null or empty list adds no dots. The cleared list is refilled so each dot index
        // matches a pager page.
        if (data != null && data.size() > 0){

            guideViewList.clear();

            for (int i = 0; i < data.size(); i++) { // 创建圆点视图
                View view = new View(getActivity());
                view.setBackgroundResource(R.drawable.selector_guide_bg);
                view.setSelected(i == position ? true : false);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.gudieview_width),getResources().getDimensionPixelSize(R.dimen.gudieview_heigh));
                // Each dot gets a 10 px left margin, and only the dot at the given position starts
                // selected.
                params.setMargins(10, 0, 0, 0);
                s.addView(view,params);
                guideViewList.add(view);
            }

        }
    }

    public void gotoRule(){
        // The rules text comes from the rules request and is still null if that request has not
        // finished.
        RuleActivity.startAction(getActivity(),rules);
    }

    @OnClick({R.id.qualifier_LinearLayout, R.id.myInfo_LinearLayout,R.id.practice_RelativeLayout,R.id.ranking_RelativeLayout})
    public void OnClick(View view){
        // One handler serves the qualifier, profile, practice and ranking entries; the qualifier
        // and practice entries first pass BaseUtil.isAllowed and return early when it refuses.
        switch (view.getId()){
            case R.id.qualifier_LinearLayout:
                if (!BaseUtil.isAllowed(getActivity(),AppConstant.CONTEST_QUALIFIER)){
                    return;
                }

                // Outside a contest window the qualifier does not open. Instead, a dialog offers
                // the rules or the practice area, and the practice choice repeats the permission
                // check.
                if (!isStartTime){
                    AlertDialog.Builder builder= new AlertDialog.Builder(getActivity());
                    builder.setTitle("温馨提示");
                    builder.setMessage("还没有开赛，先到练习场玩玩吧");
                    builder.setPositiveButton("了解规则", new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            RuleActivity.startAction(getActivity(),rules);
                            dialogInterface.dismiss();
                        }
                    });
                    builder.setNegativeButton("去练习场", new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            if (!BaseUtil.isAllowed(getActivity(),AppConstant.CONTEST_PRACTICE)){
                                return;
                            }
                            QuestionPracticeActivity.startAction(getActivity(),myContest);
                            dialogInterface.dismiss();
                        }
                    });
                    builder.show();

                    return;
                }

                // The contest record goes along as loaded and may still be null if getMycontest
                // has not returned.
                GreateGameActivity.startAction(getActivity(),myContest);
                break;
            case R.id.myInfo_LinearLayout:
                MyGameInfoActivity.startAction(getActivity(),myContest);
                break;
            case R.id.practice_RelativeLayout:
                if (!BaseUtil.isAllowed(getActivity(),AppConstant.CONTEST_PRACTICE)){
                    return;
                }
                QuestionPracticeActivity.startAction(getActivity(),myContest);
                break;
            case R.id.ranking_RelativeLayout:
                RankingListActivity.startAction(getActivity(),myContest);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both timers are cancelled, so their tasks stop posting to the handler once the fragment
        // is gone; EventBus is left only if registration actually happened.
        if (viewPagerTimer != null) {
            viewPagerTimer.cancel();
            viewPagerTimer = null;
        }

        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Written by the page listener on the UI thread and by the auto-scroll task on the timer
     * thread, and read by the handler when message 1 arrives.
     */
    int scrollPosition = 0;
    /**
     * The handler is bound to the looper of the thread that creates the fragment, and it serves
     * both timers: what 1 moves the pager and what 2 shows a countdown tick.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1){
                viewPager.setCurrentItem(scrollPosition);
            }else if (msg.what == 2){
                String temp = (String) msg.obj;
                String[] str = temp.split("_");

                day_TextView.setText(FormatUtil.checkValue(str[0]));
                hour_TextView.setText(FormatUtil.checkValue(str[1]));
                minutes_TextView.setText(FormatUtil.checkValue(str[2]));
                seconds_TextView.setText(FormatUtil.checkValue(str[3]));

                // When the countdown reaches zero the timer is stopped, so the setTimeText call
                // below can start a new one for the next phase; for example, a countdown to the
                // start time rolls over into a countdown to the end time.
                if ("0_0_0_0".equals(temp)){
                    stopCountdownTimer();
                }
                // Runs on every tick, so the status text and isStartTime follow the clock even
                // while the countdown target stays fixed.
                setTimeText();
            }

            super.handleMessage(msg);
        };
    };

}
