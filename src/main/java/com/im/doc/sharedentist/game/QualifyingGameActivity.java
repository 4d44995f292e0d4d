/*
 * Runs a timed multiple-choice quiz match between the local player and a rival, who is either
 * another user reached through chat messages sent by JaxmppManager, or a simulated AI when
 * matching.ai is "1". Each question follows one cycle: setQuestionData resets the options and, for
 * AI, schedules a fake answer; initIndexDisappear plays a "question N" banner; the banner's end
 * starts a one-second Timer that ticks through mHandler; checkNext reveals both answers once the
 * flags choosed and received are both true, then posts the next question or the results two
 * seconds later. Local answers go through sendMessage and rival answers through receive, and both
 * fill postQuestionArrayList, which is handed to AgainstResultsActivity at the end. The Timer,
 * pending handler messages and the AI CountDownTimer are torn down before each new question and
 * when the screen closes.
 */
package com.im.doc.sharedentist.game;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.im.doc.baselibrary.bean.Body;
import com.im.doc.baselibrary.utils.AntiShakeUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.JsonUtils;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.baselibrary.view.RingProgressBar;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Contacts;
import com.im.doc.sharedentist.bean.ContestRules;
import com.im.doc.sharedentist.bean.GameContent;
import com.im.doc.sharedentist.bean.GameContentValues;
import com.im.doc.sharedentist.bean.Matching;
import com.im.doc.sharedentist.bean.PostQuestion;
import com.im.doc.sharedentist.bean.Question;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.manager.JaxmppManager;
import com.im.doc.sharedentist.manager.MediaManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QualifyingGameActivity extends BaseActivity {

    /**
     * Intent extra keys shared by startAction and initView; the Matching and the question list
     * must travel under these names to be read back.
     */
    private static String MATCHING = "matching";
    private static String QUESTIONLIST = "questionlist";

    @BindView(R.id.progress_bar)
    RingProgressBar mRingProgressBar;
    @BindView(R.id.remainingTime_TextView)
    TextView remainingTime_TextView;
    @BindView(R.id.number_TextView)
    TextView number_TextView;
    @BindView(R.id.question_LinearLayout)
    LinearLayout question_LinearLayout;
    @BindView(R.id.content_TextView)
    TextView content_TextView;
    @BindView(R.id.chooseA_TextView)
    TextView chooseA_TextView;
    @BindView(R.id.chooseB_TextView)
    TextView chooseB_TextView;
    @BindView(R.id.chooseC_TextView)
    TextView chooseC_TextView;
    @BindView(R.id.chooseD_TextView)
    TextView chooseD_TextView;
    @BindView(R.id.chooseE_TextView)
    TextView chooseE_TextView;
    /**
     * The "My" views show the local player and the "His" views the rival; setUserInfo decides
     * which side of the Matching fills each one.
     */
    @BindView(R.id.userInfoMy_LinearLayout)
    LinearLayout userInfoMy_LinearLayout;
    @BindView(R.id.userInfoHis_LinearLayout)
    LinearLayout userInfoHis_LinearLayout;
    @BindView(R.id.photoMy_ImageView)
    ImageView photoMy_ImageView;
    @BindView(R.id.photoHis_ImageView)
    ImageView photoHis_ImageView;
    @BindView(R.id.nickNameMy_TextView)
    TextView nickNameMy_TextView;
    @BindView(R.id.nickNameHis_TextView)
    TextView nickNameHis_TextView;
    @BindView(R.id.bottom_logo_ImageView)
    ImageView bottom_logo_ImageView;
    @BindView(R.id.totalScoreMy_TextView)
    TextView totalScoreMy_TextView;
    @BindView(R.id.totalScoreHis_TextView)
    TextView totalScoreHis_TextView;
    /**
     * Both score bars get the same maximum in setUserInfo; a total of zero is drawn as 2 rather
     * than 0 on either bar.
     */
    @BindView(R.id.myScroce_ProgressBar)
    ProgressBar myScroce_ProgressBar;
    @BindView(R.id.hisScroce_ProgressBar)
    ProgressBar hisScroce_ProgressBar;

    /**
     * Seconds elapsed on the current question. It is reset to 0 in setQuestionData, raised by each
     * timer tick, and used both in the score formula and as the answer time sent to the rival.
     */
    private int progress = 0;
    /**
     * Seconds left, shown in remainingTime_TextView. It stays -1 until the ANSWERTIME rule is
     * read, and when it reaches 0 the question is closed as timed out.
     */
    private int remainingTime = -1;
    private int maxTime = -1;//单题最长时间
    /**
     * Points per unused second, read from the SCORE rule; a correct answer after progress seconds
     * earns (maxTime - progress) * secondScore.
     */
    private int secondScore;//每秒分值
    /**
     * Running total for the local player; only correct taps add to it, and it is sent with every
     * answer message.
     */
    private int totalScore;//我的总得分
    /**
     * The AI's running total, used only in AI mode and raised in the AI countdown when its random
     * draw makes it answer correctly.
     */
    private int aiTotalScore;//对手总得分（ai模式）
    /**
     * Timer whose task runs off the main thread, so the task only posts message 1 to mHandler and
     * all view work happens there.
     */
    private Timer timer;
    private TimerTask timerTask;
    private AlphaAnimation alpha;
    private AnimationSet animationSet;
    /**
     * Countdown after which the AI answers the current question; it is replaced in every
     * setQuestionData and cancelled in onDestroy and on quit.
     */
    private CountDownTimer aiDownTimer;
    private List<Question> questionList;
    /**
     * Index into questionList of the question on screen; raised by message 3, or jumped ahead by a
     * rival index message or by onResume in AI mode.
     */
    private int questionPosition = 0;
    /**
     * Candidate AI answer delays in whole seconds, filled in initView; one entry is drawn at
     * random for each question.
     */
    int [] aiDownTimerArr;
    private Matching matching;
    /**
     * Drives the screen on the main thread: 1 is a timer tick, 2 plays the question banner, 3
     * moves to the next question, 4 opens the results. checkNext posts 3 and 4 with a two-second
     * delay so the revealed answers stay visible meanwhile.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // While progress is below maxTime a tick advances the clock; once progress has
                // reached maxTime any further tick stops the timer and hides the ring. Example
                // with maxTime 20: the 20th tick brings progress to 20 and remainingTime to 0,
                // which closes the question.
                if (progress < maxTime) {
                    progress++;
                    remainingTime--;
                    if (mRingProgressBar != null) {
                        mRingProgressBar.setProgress(progress);
                    }
                    if (remainingTime_TextView != null) {
                        remainingTime_TextView.setText("" + remainingTime);
                    }
                    // Time is up. If neither side answered, a bare record holding only the index
                    // and question id is added so the results still list this question. Both flags
                    // are then forced true so checkNext reveals the answers and moves on.
                    if (remainingTime <= 0) {
                        if (!choosed && !received) {
                            PostQuestion postQuestion = new PostQuestion();
                            postQuestion.index = "" + questionPosition;
                            postQuestion.qid = "" + questionList.get(questionPosition).id;
                            if (!postQuestionArrayList.contains(postQuestion)) {
                                postQuestionArrayList.add(postQuestion);
                            }
                        }
                        choosed = true;
                        received = true;
                        checkNext();
                    }
                } else {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    if (timerTask != null) {
                        timerTask.cancel();
                        timerTask = null;
                    }
                    mRingProgressBar.setVisibility(View.GONE);
                }
            } else if (msg.what == 2) {
                // The listener is attached before startAnimation so the question and the
                // per-second timer appear only when the banner has finished; the clock therefore
                // never counts during the 600 ms banner.
                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        question_LinearLayout.setVisibility(View.VISIBLE);
                        number_TextView.setVisibility(View.INVISIBLE);
                        initRemainingTimer();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                number_TextView.setVisibility(View.VISIBLE);
                number_TextView.startAnimation(animationSet);
            } else if (msg.what == 3) {
                // Advance by one question; setQuestionData resets the round state and
                // initIndexDisappear plays the banner that later starts the timer.
                questionPosition++;
                setQuestionData();
                initIndexDisappear();
            }else if(msg.what==4){
                // Builds the result so that side 1 is always the local player: when the user is
                // uid2, the two sides are swapped. Scores are read from the displayed totals,
                // whose 500 ms animations have ended because this message is posted 2000 ms after
                // the last reveal. If the user matches neither uid, only vsid and fromFriendPk are
                // set.
                Matching m = new Matching();
                User user = AppCache.getInstance().getUser();
                if (user.uid.equals(matching.uid1)) {
                    m.uid1 = matching.uid1;
                    m.nickName1 = matching.nickName1;
                    m.photo1 = matching.photo1;
                    m.score1 = totalScoreMy_TextView.getText().toString().trim();
                    m.uid2 = matching.uid2;
                    m.nickName2 = matching.nickName2;
                    m.photo2 = matching.photo2;
                    m.score2 = totalScoreHis_TextView.getText().toString().trim();
                }else if(user.uid.equals(matching.uid2)){
                    m.uid1 = matching.uid2;
                    m.nickName1 = matching.nickName2;
                    m.photo1 = matching.photo2;
                    m.score1 = totalScoreMy_TextView.getText().toString().trim();
                    m.uid2 = matching.uid1;
                    m.nickName2 = matching.nickName1;
                    m.photo2 = matching.photo1;
                    m.score2 = totalScoreHis_TextView.getText().toString().trim();
                }
                m.vsid = matching.vsid;
                // Pending handler messages and the timer are dropped before leaving, so no tick or
                // question change fires on the closing screen.
                mHandler.removeCallbacksAndMessages(null);
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                if (timerTask != null) {
                    timerTask.cancel();
                    timerTask = null;
                }
                m.fromFriendPk = matching.fromFriendPk;
                // The per-question records go with the result, so every answer stored by
                // sendMessage and receive ends up on the results screen.
                AgainstResultsActivity.startAction(QualifyingGameActivity.this,m,postQuestionArrayList);
                finish();
            }
        }
    };
    /**
     * Count of questions answered by tap and of correct taps; both are raised only in OnClick.
     */
    private int answerQuestionCount = 0;
    private int answerRightCount = 0;
    /**
     * Markers for the option views: the left drawable marks the local player's choice and the
     * right one the rival's, with unCheckDrawable as the neutral state.
     */
    Drawable rightDrawable;
    Drawable falseDrawable;
    Drawable unCheckDrawable;

    /**
     * Opens the match with request code 1. The context must be an Activity because of the cast,
     * and the list travels as a Serializable extra, which is why an ArrayList is taken here.
     */
    public static void startAction(Context context, Matching matching, ArrayList<Question> qlist) {
        Intent intent = new Intent(context, QualifyingGameActivity.class);
        intent.putExtra(MATCHING, matching);
        intent.putExtra(QUESTIONLIST, qlist);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qualify_game;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.base_yellow));
        ImageView back_ImageView = toolbar.findViewById(R.id.back_ImageView);
        back_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back icon goes through the same confirmation dialog as the back key.
                onBackPressed();
            }
        });
        TextView title_TextView = toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("对战");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        mRingProgressBar.setOnProgressListener(new RingProgressBar.OnProgressListener() {
            @Override
            public void progressToComplete() {

            }
        });
        // The question list from startAction; every question index used below, including indexes
        // carried in rival messages, points into it.
        questionList = (List<Question>) getIntent().getSerializableExtra(QUESTIONLIST);

        // Reads the time limit (ANSWERTIME) and the points per second (SCORE) from the cached
        // contest rules; the loop stops early once both are positive. A value that is not a number
        // makes parseInt throw NumberFormatException here.
        List<ContestRules> rulesList = AppCache.getInstance().getContestRulesList();
        if (FormatUtil.checkListEmpty(rulesList)) {
            for (ContestRules contestRules : rulesList) {
                String key = contestRules.key;
                if ("ANSWERTIME".equals(key)) {
                    String value = contestRules.value;
                    maxTime = Integer.parseInt(value);
                    remainingTime = maxTime;
                } else if ("SCORE".equals(key)) {
                    String value = contestRules.value;
                    secondScore = Integer.parseInt(value);
                }
                if (maxTime > 0 && secondScore > 0) {
                    break;
                }
            }
        }
        // Clears any pause time left from an earlier game, so the first onResume does not treat it
        // as time spent away.
        AppCache.getInstance().setGameOnPauseTime("");
        // setCompoundDrawables draws with each drawable's current bounds, so every marker is given
        // bounds equal to its minimum size here; without bounds the markers would not appear.
        rightDrawable = getResources().getDrawable(R.drawable.icon_zsjs_true);
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        falseDrawable = getResources().getDrawable(R.drawable.icon_zsjs_false);
        falseDrawable.setBounds(0, 0, falseDrawable.getMinimumWidth(), falseDrawable.getMinimumHeight());
        unCheckDrawable = getResources().getDrawable(R.drawable.icon_zsjs_uncheck);
        unCheckDrawable.setBounds(0, 0, unCheckDrawable.getMinimumWidth(), unCheckDrawable.getMinimumHeight());
        matching = (Matching) getIntent().getSerializableExtra(MATCHING);
        // AI answer delay range. Example: aiatMin "3" and aiatMax "6" give {3, 4, 5, 6}. A maximum
        // of 0 or less, or any exception while parsing or sizing the array, falls back to delays
        // of 3 to 10 seconds.
        try {
            String aiatMin = matching.aiatMin;
            String aiatMax = matching.aiatMax;
            int aiatMinInt = Integer.parseInt(aiatMin);
            int aiatMaxInt = Integer.parseInt(aiatMax);
            if(aiatMaxInt>0){
                aiDownTimerArr = new int[aiatMaxInt-aiatMinInt+1];
                for(int i=aiatMinInt;i<=aiatMaxInt;i++){
                    aiDownTimerArr[i-aiatMinInt] = i;
                }
            }else {
                aiDownTimerArr = new int[]{3, 4, 5, 6, 7, 8, 9, 10};
            }
        } catch (Exception e) {
            e.printStackTrace();
            aiDownTimerArr = new int[]{3, 4, 5, 6, 7, 8, 9, 10};
        }
        // The game starts only when both rules were found positive; otherwise the screen stays
        // without questions, timers or an EventBus registration. setUserInfo runs before
        // setQuestionData so that rivalQuited is already copied when the first round starts.
        if (maxTime > 0 && secondScore > 0) {
            mRingProgressBar.setMax(maxTime + 1);
            EventBus.getDefault().register(this);
            setUserInfo();
            setQuestionData();
            initIndexDisappear();
        }
    }

    /**
     * Shows questionList[questionPosition] and resets the per-question state; it returns at once
     * when checkListEmpty does not report a usable list. Callers must keep questionPosition inside
     * the list. It ends by announcing the index to a human rival through sendIndexMessage.
     */
    private void setQuestionData() {
        boolean hasQuestions = FormatUtil.checkListEmpty(questionList);
        if (!hasQuestions) return;
        // All five options go back to the neutral background and markers, undoing the colours left
        // by the previous reveal.
        chooseA_TextView.setBackgroundResource(R.drawable.fillet48);
        chooseA_TextView.setCompoundDrawables(unCheckDrawable, null, unCheckDrawable, null);
        chooseB_TextView.setBackgroundResource(R.drawable.fillet48);
        chooseB_TextView.setCompoundDrawables(unCheckDrawable, null, unCheckDrawable, null);
        chooseC_TextView.setBackgroundResource(R.drawable.fillet48);
        chooseC_TextView.setCompoundDrawables(unCheckDrawable, null, unCheckDrawable, null);
        chooseD_TextView.setBackgroundResource(R.drawable.fillet48);
        chooseD_TextView.setCompoundDrawables(unCheckDrawable, null, unCheckDrawable, null);
        chooseE_TextView.setBackgroundResource(R.drawable.fillet48);
        chooseE_TextView.setCompoundDrawables(unCheckDrawable, null, unCheckDrawable, null);

        // The question stays hidden until the banner animation ends (handler message 2).
        question_LinearLayout.setVisibility(View.GONE);
        Question question = questionList.get(questionPosition);
        content_TextView.setText((questionPosition + 1) + "." + FormatUtil.checkValue(question.content));
        chooseA_TextView.setText(FormatUtil.checkValue(question.optionA));
        chooseA_TextView.setTextColor(getResources().getColor(R.color.base_black_font));
        chooseB_TextView.setText(FormatUtil.checkValue(question.optionB));
        chooseB_TextView.setTextColor(getResources().getColor(R.color.base_black_font));
        chooseC_TextView.setText(FormatUtil.checkValue(question.optionC));
        chooseC_TextView.setTextColor(getResources().getColor(R.color.base_black_font));
        chooseD_TextView.setText(FormatUtil.checkValue(question.optionD));
        chooseD_TextView.setTextColor(getResources().getColor(R.color.base_black_font));
        chooseE_TextView.setText(FormatUtil.checkValue(question.optionE));
        chooseE_TextView.setTextColor(getResources().getColor(R.color.base_black_font));
        // The fifth option is optional; an empty optionE hides its view so that four-choice
        // questions show four rows.
        if (TextUtils.isEmpty(question.optionE)) {
            chooseE_TextView.setVisibility(View.GONE);
        } else {
            chooseE_TextView.setVisibility(View.VISIBLE);
        }
        // Round flags. received starts true when the rival has already quit, so the round then
        // waits only for the local choice or the time-out.
        choosed = false;
        received = rivalQuited;
        progress = 0;
        // "无" marks that no answer has been given yet. If time runs out it stays in place, so
        // checkNext sees the player as not having chosen the correct option.
        myAnswer = "无";
        rivalAnswer = "无";
        remainingTime = maxTime;
        if (mRingProgressBar != null) {
            mRingProgressBar.setMax(remainingTime + 1);
            mRingProgressBar.setProgress(maxTime + 1);
        }
        remainingTime_TextView.setText("" + remainingTime);
        // AI mode: collects the first character of each non-empty option as the set of possible
        // answers, the same letter form that OnClick uses and compares with question.answer.
        if ("1".equals(matching.ai)) {
            List<String> stringList = new ArrayList<>();
            if (!TextUtils.isEmpty(question.optionA)) {
                stringList.add(question.optionA.substring(0, 1));
            }
            if (!TextUtils.isEmpty(question.optionB)) {
                stringList.add(question.optionB.substring(0, 1));
            }
            if (!TextUtils.isEmpty(question.optionC)) {
                stringList.add(question.optionC.substring(0, 1));
            }
            if (!TextUtils.isEmpty(question.optionD)) {
                stringList.add(question.optionD.substring(0, 1));
            }
            if (!TextUtils.isEmpty(question.optionE)) {
                stringList.add(question.optionE.substring(0, 1));
            }
            // Any countdown left from the previous question is cancelled first, so only one AI
            // answer is ever pending.
            if (aiDownTimer != null) {
                aiDownTimer.cancel();
            }
            // The AI countdown starts here, before the banner and the question timer, and lasts a
            // delay drawn at random from aiDownTimerArr.
            int randomPosition = new Random().nextInt(aiDownTimerArr.length);
            final int aiAnswerTime = aiDownTimerArr[randomPosition];
            aiDownTimer = new CountDownTimer(aiAnswerTime * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    Body body = new Body();
                    body.type = "200";
                    GameContent gameContent = new GameContent();
                    gameContent.type = "2";
                    gameContent.vsid = matching.vsid;
                    GameContentValues values = new GameContentValues();
                    values.index = "" + questionPosition;
                    values.answerTime = "" + aiAnswerTime;
                    Random random = new Random();
                    // The AI answers correctly when a draw from 1 to 100 is at most aiwr * 100.
                    // Example: aiwr "0.7" gives a threshold of 70, so 70 of the 100 draws are
                    // correct. A correct AI answer after 5 s with maxTime 20 and secondScore 10
                    // scores (20 - 5) * 10 = 150.
                    int aiWrongPostion = random.nextInt(100) + 1;
                    String answer = questionList.get(questionPosition).answer;
                    int qscore = 0;
                    if (aiWrongPostion <=(int)(Double.parseDouble(matching.aiwr)*100)) {
                        values.answer = answer;
                        qscore = maxTime * secondScore - aiAnswerTime * secondScore;
                        aiTotalScore += qscore;
                    } else {
                        // A wrong AI answer removes the correct letter from the candidates and
                        // picks one of the rest at random; it scores 0 and leaves the AI total
                        // unchanged.
                        stringList.remove(answer);
                        Random rand = new Random();
                        int randomWrongPostion = rand.nextInt(stringList.size());
                        String wrongAnswer = stringList.get(randomWrongPostion);
                        values.answer = wrongAnswer;
                    }
                    values.questionScore = "" + qscore;
                    values.totalScore = "" + aiTotalScore;
                    gameContent.values = values;
                    body.content = JsonUtils.toJson(gameContent);
                    receive(body);
                }
            };
            aiDownTimer.start();
        }
        sendIndexMessage();
    }

    /**
     * Slides both player panels in from 500 px outside their positions over 500 ms, then fills
     * names and avatars from the side of the Matching that belongs to the local user.
     */
    private void setUserInfo() {
        userInfoHis_LinearLayout.setVisibility(View.VISIBLE);
        int leftMy = userInfoMy_LinearLayout.getLeft();
        int topMy = userInfoMy_LinearLayout.getTop();
        TranslateAnimation translateAnimationMy = new TranslateAnimation(leftMy - 500, leftMy, topMy, topMy);
        translateAnimationMy.setDuration(500);
        translateAnimationMy.setFillAfter(true);
        userInfoMy_LinearLayout.startAnimation(translateAnimationMy);
        int rightHis = userInfoHis_LinearLayout.getRight();
        int topHis = userInfoHis_LinearLayout.getTop();
        TranslateAnimation translateAnimationHis = new TranslateAnimation(rightHis + 500, rightHis, topHis, topHis);
        translateAnimationHis.setDuration(500);
        translateAnimationHis.setFillAfter(true);
        userInfoHis_LinearLayout.startAnimation(translateAnimationHis);
        ImageLoaderUtils.displayThumbnailNoPlaceholder(this, bottom_logo_ImageView, AppCache.getInstance().getAdvpic());
        User user = AppCache.getInstance().getUser();
        if (user.uid.equals(matching.uid1)) {
            ImageLoaderUtils.displayRound(this, photoMy_ImageView, matching.photo1);
            nickNameMy_TextView.setText(FormatUtil.checkValue(matching.nickName1));
            ImageLoaderUtils.displayRound(this, photoHis_ImageView, matching.photo2);
            nickNameHis_TextView.setText(FormatUtil.checkValue(matching.nickName2));
        } else if (user.uid.equals(matching.uid2)) {
            ImageLoaderUtils.displayRound(this, photoMy_ImageView, matching.photo2);
            nickNameMy_TextView.setText(FormatUtil.checkValue(matching.nickName2));
            ImageLoaderUtils.displayRound(this, photoHis_ImageView, matching.photo1);
            nickNameHis_TextView.setText(FormatUtil.checkValue(matching.nickName1));
        }
        // Both bars share a maximum of maxTime * secondScore * question count, the most any player
        // could reach; for example 20 * 10 * 5 = 1000.
        int totalScore = maxTime * secondScore*questionList.size();
        myScroce_ProgressBar.setMax(totalScore);
        hisScroce_ProgressBar.setMax(totalScore);
        // The rival may already have left when the match opens; copying the flag here means the
        // first setQuestionData starts with received already true.
        rivalQuited = matching.rivalQuited;
    }

    /**
     * Restarts the per-question clock. Any earlier timer is cancelled first so two timers never
     * tick together, then the task posts message 1 every second, starting one second from now.
     */
    private void initRemainingTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);

            }
        };
        timer.schedule(timerTask, 1000, 1000);
    }

    /**
     * Builds the "第N题" banner, which shrinks from 1.3x to normal size while fading out over 600
     * ms, with fillAfter keeping it transparent. A fresh AnimationSet is made each time because
     * message 2 attaches its end listener to whatever animationSet holds.
     */
    private void initIndexDisappear() {
        number_TextView.setText("第" + (questionPosition + 1) + "题");
        alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(600);
        alpha.setFillAfter(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.3f, 1, 1.3f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(600);
        scaleAnimation.setFillAfter(true);
        animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alpha);
        mHandler.sendEmptyMessage(2);
    }

    /**
     * choosed and received are the two halves of a round, and checkNext proceeds only when both
     * are true. received is set by a rival answer for the current index, by a rival quit, or by
     * the time-out.
     */
    boolean choosed = false;//自己是否已选择答案
    boolean received = false;
    /**
     * Set once the rival sends a quit message or the match says so; from then on every round
     * starts with received true.
     */
    boolean rivalQuited = false;
    /**
     * Answer letters for the current round, used by checkNext to place the markers.
     */
    private String rivalAnswer = "无";
    private String myAnswer = "无";

    /**
     * Handles a tap on any option. AntiShakeUtil filters repeated taps on the same view, and after
     * the first choice the round ignores further taps. The chosen letter is the first character of
     * the option's text, so "C. ..." gives "C", which is compared with the question's answer.
     */
    @OnClick({R.id.chooseA_TextView, R.id.chooseB_TextView, R.id.chooseC_TextView, R.id.chooseD_TextView, R.id.chooseE_TextView})
    public void OnClick(View v) {
        if (AntiShakeUtil.check(v.getId())) {
            return;
        }
        if (choosed) {
            return;
        }
        answerQuestionCount++;
        String correctAnswer = FormatUtil.checkValue(questionList.get(questionPosition).answer);
        String a = chooseA_TextView.getText().toString().trim();
        String b = chooseB_TextView.getText().toString().trim();
        String c = chooseC_TextView.getText().toString().trim();
        String d = chooseD_TextView.getText().toString().trim();
        String e = chooseE_TextView.getText().toString().trim();
        //答案处理
        if (!TextUtils.isEmpty(a)) {
            a = a.substring(0, 1);
        }
        if (!TextUtils.isEmpty(b)) {
            b = b.substring(0, 1);
        }
        if (!TextUtils.isEmpty(c)) {
            c = c.substring(0, 1);
        }
        if (!TextUtils.isEmpty(d)) {
            d = d.substring(0, 1);
        }
        if (!TextUtils.isEmpty(e)) {
            e = e.substring(0, 1);
        }
        // Only a correct choice scores: (maxTime - progress) * secondScore. Example: maxTime 20,
        // secondScore 10 and a tap after 4 ticks give 160, while a wrong choice sends 0 and leaves
        // totalScore unchanged. The five cases differ only in the view and letter used; each
        // colours the tapped option at once and sets the local (left) marker to right or wrong.
        int questionScore = 0;
        switch (v.getId()){
            case R.id.chooseA_TextView:
                chooseA_TextView.setTextColor(getResources().getColor(R.color.white));
                if (correctAnswer.equals(a)) {
                    answerRightCount++;
                    chooseA_TextView.setBackgroundResource(R.drawable.fillet49);
                    chooseA_TextView.setCompoundDrawables(rightDrawable, null, unCheckDrawable, null);
                    questionScore = maxTime * secondScore - progress * secondScore;
                    totalScore += maxTime * secondScore - progress * secondScore;

                    // The sound player is released when playback finishes.
                    MediaManager.playMusic(this, "correct_answer.mp3", new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            MediaManager.release();
                        }
                    });
                } else {
                    chooseA_TextView.setBackgroundResource(R.drawable.fillet50);
                    chooseA_TextView.setCompoundDrawables(falseDrawable, null, unCheckDrawable, null);
                    MediaManager.playMusic(this, "wrong_answer.mp3", new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            MediaManager.release();
                        }
                    });
                }
                // sendMessage must run after totalScore is updated, since it animates to and sends
                // the new total.
                sendMessage(a, questionScore, totalScore);
                break;
            case R.id.chooseB_TextView:
                chooseB_TextView.setTextColor(getResources().getColor(R.color.white));
                if (correctAnswer.equals(b)) {
                    answerRightCount++;
                    chooseB_TextView.setBackgroundResource(R.drawable.fillet49);
                    chooseB_TextView.setCompoundDrawables(rightDrawable, null, unCheckDrawable, null);
                    questionScore = maxTime * secondScore - progress * secondScore;
                    totalScore += maxTime * secondScore - progress * secondScore;
                    MediaManager.playMusic(this, "correct_answer.mp3", new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            MediaManager.release();
                        }
                    });
                } else {
                    chooseB_TextView.setBackgroundResource(R.drawable.fillet50);
                    chooseB_TextView.setCompoundDrawables(falseDrawable, null, unCheckDrawable, null);
                    MediaManager.playMusic(this, "wrong_answer.mp3", new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            MediaManager.release();
                        }
                    });
                }
                sendMessage(b, questionScore, totalScore);
                break;
            case R.id.chooseC_TextView:
                chooseC_TextView.setTextColor(getResources().getColor(R.color.white));
                if (correctAnswer.equals(c)) {
                    answerRightCount++;
                    chooseC_TextView.setBackgroundResource(R.drawable.fillet49);
                    chooseC_TextView.setCompoundDrawables(rightDrawable, null, unCheckDrawable, null);
                    questionScore = maxTime * secondScore - progress * secondScore;
                    totalScore += maxTime * secondScore - progress * secondScore;
                    MediaManager.playMusic(this, "correct_answer.mp3", new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            MediaManager.release();
                        }
                    });
                } else {
                    chooseC_TextView.setBackgroundResource(R.drawable.fillet50);
                    chooseC_TextView.setCompoundDrawables(falseDrawable, null, unCheckDrawable, null);
                    MediaManager.playMusic(this, "wrong_answer.mp3", new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            MediaManager.release();
                        }
                    });
                }
                sendMessage(c, questionScore, totalScore);
                break;
            case R.id.chooseD_TextView:
                chooseD_TextView.setTextColor(getResources().getColor(R.color.white));
                if (correctAnswer.equals(d)) {
                    answerRightCount++;
                    chooseD_TextView.setBackgroundResource(R.drawable.fillet49);
                    chooseD_TextView.setCompoundDrawables(rightDrawable, null, unCheckDrawable, null);
                    questionScore = maxTime * secondScore - progress * secondScore;
                    totalScore += maxTime * secondScore - progress * secondScore;
                    MediaManager.playMusic(this, "correct_answer.mp3", new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            MediaManager.release();
                        }
                    });
                } else {
                    chooseD_TextView.setBackgroundResource(R.drawable.fillet50);
                    chooseD_TextView.setCompoundDrawables(falseDrawable, null, unCheckDrawable, null);
                    MediaManager.playMusic(this, "wrong_answer.mp3", new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            MediaManager.release();
                        }
                    });
                }
                sendMessage(d, questionScore, totalScore);
                break;
            case R.id.chooseE_TextView:
                chooseE_TextView.setTextColor(getResources().getColor(R.color.white));
                if (correctAnswer.equals(e)) {
                    answerRightCount++;
                    chooseE_TextView.setBackgroundResource(R.drawable.fillet49);
                    chooseE_TextView.setCompoundDrawables(rightDrawable, null, unCheckDrawable, null);
                    questionScore = maxTime * secondScore - progress * secondScore;
                    totalScore += maxTime * secondScore - progress * secondScore;
                    MediaManager.playMusic(this, "correct_answer.mp3", new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            MediaManager.release();
                        }
                    });
                } else {
                    chooseE_TextView.setBackgroundResource(R.drawable.fillet50);
                    chooseE_TextView.setCompoundDrawables(falseDrawable, null, unCheckDrawable, null);
                    MediaManager.playMusic(this, "wrong_answer.mp3", new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            MediaManager.release();
                        }
                    });
                }
                sendMessage(e, questionScore, totalScore);
                break;
        }

        // A zero total shows as 2 on the bar rather than 0, the same rule the rival bar follows in
        // receive.
        if (totalScore == 0) {
            if (myScroce_ProgressBar != null) {
                myScroce_ProgressBar.setProgress(2);
            }
        } else {
            if (myScroce_ProgressBar != null) {
                myScroce_ProgressBar.setProgress(totalScore);
            }
        }
        // Marking the choice and then calling checkNext advances the round only if the rival's
        // answer is already in; otherwise receive or the time-out calls checkNext later.
        choosed = true;
        checkNext();
    }

    /**
     * Records and reports the local answer. The score text animates from its displayed value to
     * the new total over 500 ms, so the displayed text must parse as an int. The answer is stored
     * in the uid1 fields of the record for this question id, created if missing, because the local
     * player always fills side 1 here and in the result.
     */
    public void sendMessage(String myAnswer, int score, int totalScore) {
        this.myAnswer = myAnswer;
        int oldTotalScore = Integer.parseInt(totalScoreMy_TextView.getText().toString().trim());
        ValueAnimator animator_value = ValueAnimator.ofInt(oldTotalScore, totalScore);
        animator_value.setDuration(500);
        animator_value.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                totalScoreMy_TextView.setText(animation.getAnimatedValue().toString());
            }
        });
        animator_value.start();

        Question question = questionList.get(questionPosition);
        PostQuestion postQuestion = new PostQuestion();
        postQuestion.qid = "" + question.id;
        postQuestion.index = questionPosition + "";
        int position = -1;
        for (int i = 0, size = postQuestionArrayList.size(); i < size; i++) {
            if (postQuestionArrayList.get(i).qid.equals(postQuestion.qid)) {
                position = i;
                break;
            }
        }
        if (position == -1) {
            postQuestion.uid1_answer = myAnswer;
            postQuestion.uid1_time = "" + progress;
            postQuestion.uid1_score = "" + score;
            postQuestionArrayList.add(postQuestion);
        } else {
            PostQuestion postQuestion1 = postQuestionArrayList.get(position);
            postQuestion1.uid1_answer = myAnswer;
            postQuestion1.uid1_time = "" + progress;
            postQuestion1.uid1_score = "" + score;
        }
        // The message goes to the uid on the other side of the match.
        User user = AppCache.getInstance().getUser();
        Contacts contacts = new Contacts();
        if (user.uid.equals(matching.uid1)) {
            contacts.jid = matching.uid2 + "@chat.example";
        } else if (user.uid.equals(matching.uid2)) {
            contacts.jid = matching.uid1 + "@chat.example";
        }
        if ("1".equals(matching.ai)) {//如果是AI比赛则不进行下述操作
            return;
        }
        // Answer message: body type "200" with content type "2", carrying the index, the answer
        // letter, the time in seconds, the question score and the running total; receive on the
        // other device reads these same fields.
        Body body = new Body();
        body.myName = user.nickName;
        body.uid = user.uid;
        body.type = "200";
        body.myAvatar = user.photo;
        GameContent gameContent = new GameContent();
        gameContent.type = "2";
        gameContent.vsid = matching.vsid;
        GameContentValues values = new GameContentValues();
        values.index = "" + questionPosition;
        values.answer = "" + myAnswer;
        values.answerTime = "" + progress;
        values.questionScore = "" + score;
        values.totalScore = "" + totalScore;
        gameContent.values = values;
        body.content = JsonUtils.toJson(gameContent);
        JaxmppManager.getInstance().sendMessage(contacts, null, body);
    }

    /**
     * Leaving is reported through BaseInterfaceManager.quitGame; the rival is told separately by
     * sendQuitMessage.
     */
    public void quitGame() {
        BaseInterfaceManager.quitGame(this, null);
    }

    /**
     * Tells a human rival that this player left: content type "3" with no values, which receive on
     * the other side treats as a quit that also completes its current round.
     */
    public void sendQuitMessage() {
        if ("1".equals(matching.ai)) {//如果是AI比赛则不进行下述操作
            return;
        }
        User user = AppCache.getInstance().getUser();
        Contacts contacts = new Contacts();
        if (user.uid.equals(matching.uid1)) {
            contacts.jid = matching.uid2 + "@chat.example";
        } else if (user.uid.equals(matching.uid2)) {
            contacts.jid = matching.uid1 + "@chat.example";
        }
        Body body = new Body();
        body.myName = user.nickName;
        body.uid = user.uid;
        body.type = "200";
        body.myAvatar = user.photo;
        GameContent gameContent = new GameContent();
        gameContent.type = "3";
        gameContent.vsid = matching.vsid;
        body.content = JsonUtils.toJson(gameContent);
        JaxmppManager.getInstance().sendMessage(contacts, null, body);
    }

    /**
     * Announces the question index now shown with content type "7"; a rival whose screen is behind
     * jumps ahead to it in receive, which keeps both devices on the same question.
     */
    public void sendIndexMessage() {
        if ("1".equals(matching.ai)) {//如果是AI比赛则不进行下述操作
            return;
        }
        User user = AppCache.getInstance().getUser();
        Contacts contacts = new Contacts();
        if (user.uid.equals(matching.uid1)) {
            contacts.jid = matching.uid2 + "@chat.example";
        } else if (user.uid.equals(matching.uid2)) {
            contacts.jid = matching.uid1 + "@chat.example";
        }
        Body body = new Body();
        body.myName = user.nickName;
        body.uid = user.uid;
        body.type = "200";
        body.myAvatar = user.photo;
        GameContent gameContent = new GameContent();
        gameContent.type = "7";
        gameContent.vsid = matching.vsid;
        GameContentValues values = new GameContentValues();
        values.index = "" + questionPosition;
        gameContent.values = values;
        body.content = JsonUtils.toJson(gameContent);
        JaxmppManager.getInstance().sendMessage(contacts, null, body);
    }

    /**
     * Per-question records passed to the results: one entry per question id, with uid1 fields from
     * the local player and uid2 fields from the rival, plus bare entries for questions that timed
     * out.
     */
    ArrayList<PostQuestion> postQuestionArrayList = new ArrayList<>();

    /**
     * Bodies are handled here whenever the rival is a person (a friend PK or a ranked match not
     * against the AI); AI answers reach receive() directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Body body) {
        if (matching != null && !"1".equals(matching.ai)) {
            receive(body);
        }
    }

    /**
     * Handles bodies of type "200" whose vsid matches this match; other types and other matches
     * are ignored. Content type "2" is an answer, "3" a quit and "7" a question index.
     */
    private void receive(Body body) {
        if (body != null && "200".equals(body.type)) {
            String content = body.content;
            GameContent gameContent = JsonUtils.fromJson(content, GameContent.class);
            if (gameContent.vsid.equals(matching.vsid)) {
                if ("2".equals(gameContent.type)) {
                    // The rival's displayed total animates to the total carried in the message,
                    // and the rival bar shows it, with 0 drawn as 2.
                    String totalScore = gameContent.values.totalScore;
                    int oldScore = Integer.parseInt(totalScoreHis_TextView.getText().toString().trim());
                    int newScore = Integer.parseInt(totalScore);
                    ValueAnimator animator_value = ValueAnimator.ofInt(oldScore, newScore);
                    animator_value.setDuration(500);
                    animator_value.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            if (totalScoreHis_TextView != null) {
                                totalScoreHis_TextView.setText(animation.getAnimatedValue().toString());
                            }
                        }
                    });
                    animator_value.start();
                    int score = Integer.parseInt(totalScore);
                    if (score == 0) {
                        if (hisScroce_ProgressBar != null) {
                            hisScroce_ProgressBar.setProgress(2);
                        }
                    } else {
                        if (hisScroce_ProgressBar != null) {
                            hisScroce_ProgressBar.setProgress(score);
                        }
                    }
                    // The answer is stored against the question named by the message index, not
                    // the one on screen, so a late answer still lands in the right record.
                    GameContentValues values = gameContent.values;
                    Question question = questionList.get(Integer.parseInt(values.index));
                    PostQuestion postQuestion = new PostQuestion();
                    postQuestion.qid = "" + question.id;
                    postQuestion.index = values.index;
                    int position = -1;
                    for (int i = 0, size = postQuestionArrayList.size(); i < size; i++) {
                        if (postQuestionArrayList.get(i).qid.equals(postQuestion.qid)) {
                            position = i;
                            break;
                        }
                    }
                    if (position == -1) {
                        postQuestion.uid2_answer = values.answer;
                        postQuestion.uid2_time = "" + values.answerTime;
                        postQuestion.uid2_score = "" + values.questionScore;
                        postQuestionArrayList.add(postQuestion);
                    } else {
                        PostQuestion postQuestion1 = postQuestionArrayList.get(position);
                        postQuestion1.uid2_answer = values.answer;
                        postQuestion1.uid2_time = "" + values.answerTime;
                        postQuestion1.uid2_score = "" + values.questionScore;
                    }
                    // Only an answer for the question on screen completes the round; an answer to
                    // an earlier question is recorded but leaves received unchanged.
                    if (Integer.parseInt(values.index) == questionPosition) {
                        rivalAnswer = values.answer;
                        received = true;
                    }
                    checkNext();
                } else if ("3".equals(gameContent.type)) {
                    // A quit completes the current round, and rivalQuited keeps later rounds from
                    // waiting for the rival.
                    received = true;
                    rivalQuited = true;
                    if (gameContent.values != null) {
                        rivalAnswer = gameContent.values.answer;
                    }
                    checkNext();
                } else if ("7".equals(gameContent.type)) {
                    // Moves only forward: when the rival is on a later question, pending messages
                    // and the timer are cleared and this side shows that question. An equal or
                    // earlier index is ignored.
                    GameContentValues values = gameContent.values;
                    int index = Integer.parseInt(values.index);
                    if (index > questionPosition) {
                        mHandler.removeCallbacksAndMessages(null);
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        if (timerTask != null) {
                            timerTask.cancel();
                            timerTask = null;
                        }
                        questionPosition = index;
                        setQuestionData();
                        initIndexDisappear();
                    }
                }
            }
        }
    }

    /**
     * Reveals the round once both sides are settled, then schedules the next step. It waits 300 ms
     * first, then marks options by matching each option text's prefix against the answers: the
     * left marker is the local player's and the right one the rival's, with the fillet49
     * background for correct and fillet50 for wrong.
     */
    private void checkNext() {
        if (choosed && received) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            String correctAnswer = FormatUtil.checkValue(questionList.get(questionPosition).answer);
            String a = chooseA_TextView.getText().toString().trim();
            String b = chooseB_TextView.getText().toString().trim();
            String c = chooseC_TextView.getText().toString().trim();
            String d = chooseD_TextView.getText().toString().trim();
            String e = chooseE_TextView.getText().toString().trim();
            // Rival correct: its option gets the correct style and a right marker on the right
            // side; the left marker is also right if the local player picked it too. The local
            // player's own option was already coloured at tap time.
            if (correctAnswer.equals(rivalAnswer)) {//对手答对
                if (a.startsWith(rivalAnswer)) {//表示此人选择了a并且是对的
                    chooseA_TextView.setBackgroundResource(R.drawable.fillet49);
                    chooseA_TextView.setTextColor(getResources().getColor(R.color.white));
                    if (a.startsWith(myAnswer)) {//自己也选了并且是对的
                        chooseA_TextView.setCompoundDrawables(rightDrawable, null, rightDrawable, null);
                    } else {
                        chooseA_TextView.setCompoundDrawables(unCheckDrawable, null, rightDrawable, null);
                    }
                } else if (b.startsWith(rivalAnswer)) {//表示此人选择了b并且是对的
                    chooseB_TextView.setBackgroundResource(R.drawable.fillet49);
                    chooseB_TextView.setTextColor(getResources().getColor(R.color.white));
                    if (b.startsWith(myAnswer)) {//自己也选了并且是对的
                        chooseB_TextView.setCompoundDrawables(rightDrawable, null, rightDrawable, null);
                    } else {
                        chooseB_TextView.setCompoundDrawables(unCheckDrawable, null, rightDrawable, null);
                    }
                } else if (c.startsWith(rivalAnswer)) {//表示此人选择了c并且是对的
                    chooseC_TextView.setBackgroundResource(R.drawable.fillet49);
                    chooseC_TextView.setTextColor(getResources().getColor(R.color.white));
                    if (c.startsWith(myAnswer)) {//自己也选了并且是对的
                        chooseC_TextView.setCompoundDrawables(rightDrawable, null, rightDrawable, null);
                    } else {
                        chooseC_TextView.setCompoundDrawables(unCheckDrawable, null, rightDrawable, null);
                    }
                } else if (d.startsWith(rivalAnswer)) {//表示此人选择了d并且是对的
                    chooseD_TextView.setBackgroundResource(R.drawable.fillet49);
                    chooseD_TextView.setTextColor(getResources().getColor(R.color.white));
                    if (d.startsWith(myAnswer)) {//自己也选了并且是对的
                        chooseD_TextView.setCompoundDrawables(rightDrawable, null, rightDrawable, null);
                    } else {
                        chooseD_TextView.setCompoundDrawables(unCheckDrawable, null, rightDrawable, null);
                    }
                } else if (e.startsWith(rivalAnswer)) {//表示此人选择了e并且是对的
                    chooseE_TextView.setBackgroundResource(R.drawable.fillet49);
                    chooseE_TextView.setTextColor(getResources().getColor(R.color.white));
                    if (e.startsWith(myAnswer)) {//自己也选了并且是对的
                        chooseE_TextView.setCompoundDrawables(rightDrawable, null, rightDrawable, null);
                    } else {
                        chooseE_TextView.setCompoundDrawables(unCheckDrawable, null, rightDrawable, null);
                    }
                }
            } else {//对手答错
                // Rival wrong. If the local player was wrong as well, the correct option is
                // highlighted so the right answer still shows; if the local player was right, the
                // tap already coloured it.
                if (!correctAnswer.equals(rivalAnswer)) {//对手的答案是错的
                    if(!myAnswer.equals(correctAnswer)){//自己的答案也是错的
                        if (a.startsWith(correctAnswer)) {//a为正确答案
                            chooseA_TextView.setBackgroundResource(R.drawable.fillet49);
                            chooseA_TextView.setTextColor(getResources().getColor(R.color.white));
                        } else if (b.startsWith(correctAnswer)) {//b为正确答案
                            chooseB_TextView.setBackgroundResource(R.drawable.fillet49);
                            chooseB_TextView.setTextColor(getResources().getColor(R.color.white));
                        } else if (c.startsWith(correctAnswer)) {//c为正确答案
                            chooseC_TextView.setBackgroundResource(R.drawable.fillet49);
                            chooseC_TextView.setTextColor(getResources().getColor(R.color.white));
                        } else if (d.startsWith(correctAnswer)) {//d为正确答案
                            chooseD_TextView.setBackgroundResource(R.drawable.fillet49);
                            chooseD_TextView.setTextColor(getResources().getColor(R.color.white));
                        } else if (e.startsWith(correctAnswer)) {//e为正确答案
                            chooseE_TextView.setBackgroundResource(R.drawable.fillet49);
                            chooseE_TextView.setTextColor(getResources().getColor(R.color.white));
                        }
                    }
                    //对手的
                    if (a.startsWith(rivalAnswer)) {//表示此人选择了a并且是错的
                        chooseA_TextView.setBackgroundResource(R.drawable.fillet50);
                        chooseA_TextView.setTextColor(getResources().getColor(R.color.white));
                        if (a.startsWith(myAnswer)) {//自己也选了并且是错的
                            chooseA_TextView.setCompoundDrawables(falseDrawable, null, falseDrawable, null);
                        } else {
                            chooseA_TextView.setCompoundDrawables(unCheckDrawable, null, falseDrawable, null);
                        }
                    } else if (b.startsWith(rivalAnswer)) {//表示此人选择了b并且是错的
                        chooseB_TextView.setBackgroundResource(R.drawable.fillet50);
                        chooseB_TextView.setTextColor(getResources().getColor(R.color.white));
                        if (b.startsWith(myAnswer)) {//自己也选了并且是错的
                            chooseB_TextView.setCompoundDrawables(falseDrawable, null, falseDrawable, null);
                        } else {
                            chooseB_TextView.setCompoundDrawables(unCheckDrawable, null, falseDrawable, null);
                        }
                    } else if (c.startsWith(rivalAnswer)) {//表示此人选择了c并且是错的
                        chooseC_TextView.setBackgroundResource(R.drawable.fillet50);
                        chooseC_TextView.setTextColor(getResources().getColor(R.color.white));
                        if (c.startsWith(myAnswer)) {//自己也选了并且是错的
                            chooseC_TextView.setCompoundDrawables(falseDrawable, null, falseDrawable, null);
                        } else {
                            chooseC_TextView.setCompoundDrawables(unCheckDrawable, null, falseDrawable, null);
                        }
                    } else if (d.startsWith(rivalAnswer)) {//表示此人选择了d并且是错的
                        chooseD_TextView.setBackgroundResource(R.drawable.fillet50);
                        chooseD_TextView.setTextColor(getResources().getColor(R.color.white));
                        if (d.startsWith(myAnswer)) {//自己也选了并且是错的
                            chooseD_TextView.setCompoundDrawables(falseDrawable, null, falseDrawable, null);
                        } else {
                            chooseD_TextView.setCompoundDrawables(unCheckDrawable, null, falseDrawable, null);
                        }
                    } else if (e.startsWith(rivalAnswer)) {//表示此人选择了e并且是错的
                        chooseE_TextView.setBackgroundResource(R.drawable.fillet50);
                        chooseE_TextView.setTextColor(getResources().getColor(R.color.white));
                        if (e.startsWith(myAnswer)) {//自己也选了并且是错的
                            chooseE_TextView.setCompoundDrawables(falseDrawable, null, falseDrawable, null);
                        } else {
                            chooseE_TextView.setCompoundDrawables(unCheckDrawable, null, falseDrawable, null);
                        }
                    }
                }
            }
            // On the last question the results open 2000 ms later through message 4; otherwise
            // pending messages are cleared and message 3 shows the next question after 2000 ms,
            // leaving the reveal on screen meanwhile.
            if(questionPosition==questionList.size()-1){
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                if (timerTask != null) {
                    timerTask.cancel();
                    timerTask = null;
                }
                mHandler.sendEmptyMessageDelayed(4,2000);
            }else {
                mHandler.removeCallbacksAndMessages(null);
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                if (timerTask != null) {
                    timerTask.cancel();
                    timerTask = null;
                }
                mHandler.sendEmptyMessageDelayed(3, 2000);
            }
        }
    }

    /**
     * When a screen started with request code 1 returns RESULT_OK, this passes RESULT_OK on to
     * this screen's own caller and closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Stores the wall-clock time of leaving, so onResume can tell how long the player was away.
     */
    @Override
    protected void onPause() {
        Date date = new Date();
        long time = date.getTime();
        AppCache.getInstance().setGameOnPauseTime(time + "");
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only AI matches catch up after an absence: each full 30 seconds away skips one question.
        // Example: 95 s away gives 3, so play resumes at index 4 from index 1, and an index past
        // the last question ends the match with a toast. Absences under 30 s return early with no
        // change.
        if (matching != null && "1".equals(matching.ai)) {
            String gameOnPauseTime = AppCache.getInstance().getGameOnPauseTime();
            if (!TextUtils.isEmpty(gameOnPauseTime)) {
                Date date = new Date();
                long time = date.getTime();
                long pauseTime = Long.parseLong(gameOnPauseTime);
                long useTime = time - pauseTime;
                long second = useTime / 1000;
                if(second<30){//如果小于30秒不进行处理
                    return;
                }else{//如果大于30秒，按离开的时长跳到对应的题目
                    int int_secondIndex = (int) (second / 30);//得到应跳过的题数
                    int questionIndex = questionPosition + int_secondIndex;
                    mHandler.removeCallbacksAndMessages(null);
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    if (timerTask != null) {
                        timerTask.cancel();
                        timerTask = null;
                    }
                    if(questionIndex>=questionList.size()){
                        ToastUitl.showLong("比赛已结束");
                        finish();
                    }else {
                        questionPosition = questionIndex;
                        setQuestionData();
                        initIndexDisappear();
                    }
                }
            }
        }
        // Cleared so that a later resume without a new pause does not apply the same absence
        // twice.
        AppCache.getInstance().setGameOnPauseTime("");
    }

    /**
     * Stops every timer and pending message, cancels the AI countdown and dismisses the quit
     * dialog, so nothing keeps running after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (aiDownTimer != null) {
            aiDownTimer.cancel();
        }
        if (noticeDialog != null) {
            noticeDialog.dismiss();
        }
        AppCache.getInstance().setGameOnPauseTime("");
        super.onDestroy();
    }

    /**
     * Asks for confirmation before leaving; the dialog cannot be dismissed by the back key or by
     * touching outside, only by its buttons. Confirming tells a human rival, reports the quit,
     * stops all timers and the AI countdown, and closes the screen.
     */
    @Override
    public void onBackPressed() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("温馨提示");
        builder.setMessage("确定退出吗");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendQuitMessage();
                quitGame();
                mHandler.removeCallbacksAndMessages(null);
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                if (timerTask != null) {
                    timerTask.cancel();
                    timerTask = null;
                }
                if (aiDownTimer != null) {
                    aiDownTimer.cancel();
                }
                finish();
            }
        });
        builder.setCancelable(false);
        noticeDialog = builder.create();
        noticeDialog.show();
    }

    /**
     * Held so that onDestroy can dismiss the quit dialog if it is still showing.
     */
    Dialog noticeDialog;

    @Override
    public void attachPresenterView() {

    }
}
