/*
 * Runs a timed multiple-choice practice session over the question list held in AppCache, one
 * question at a time, starting from the position stored in the Mycontest passed to startAction.
 * Each question is loaded by setQuestionData and introduced by a 600 ms "第N题" animation from
 * initDisappear. Only when that animation ends does a java.util.Timer start posting one message
 * per second to mHandler, which counts down on the main thread and reveals the answer at zero. A
 * tap on an option in OnClick grades it, and the shared choosed flag blocks further taps while
 * answerQuestionCount and answerRightCount keep the tally. The exit paths hand those two counts to
 * EndAnswerActivity, and the current position is written back to AppCache for resuming.
 */
package com.im.doc.sharedentist.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.im.doc.baselibrary.utils.AntiShakeUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.baselibrary.view.RingProgressBar;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.ContestRules;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Mycontest;
import com.im.doc.sharedentist.bean.Question;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TestGameActivity extends BaseActivity {

    /**
     * Intent extra key under which startAction stores the Mycontest and setUserInfo reads it back,
     * so both sides must use this same key.
     */
    private static String MYCONTEST = "mycontest";
    /**
     * Set from the intent in setUserInfo. It supplies the starting questionPosition and the
     * charterid used for saving progress and for every EndAnswerActivity launch, so it must be
     * assigned before setQuestionData runs.
     */
    private Mycontest mycontest;

    /**
     * Both animations are rebuilt in initDisappear for each question, and the set is played on
     * number_TextView when mHandler handles message 2.
     */
    private AlphaAnimation alpha;
    private AnimationSet animationSet;


    /**
     * Icons drawn beside option text through setCompoundDrawables, which uses the bounds set in
     * initView. The right and false icons mark the picked option, and unCheck fills the other slot
     * and resets the options.
     */
    Drawable rightDrawable;
    Drawable falseDrawable;
    Drawable unCheckDrawable;

    /**
     * Re-read from AppCache each time a question loads; every index access assumes
     * questionPosition lies inside it, and List.get throws otherwise.
     */
    private List<Question> questionList;
    /**
     * The question currently shown, set in setQuestionData and read by the error-correction dialog
     * and addReport. It stays null until a question has loaded, and in that case the dialog's
     * submit button gets no listener.
     */
    private Question question;
    /**
     * Toolbar "我要纠错" entry. It is hidden each time a question loads and shown again after an
     * option is tapped, so a report can only be opened once the question is answered.
     */
    TextView right_TextView;

    @BindView(R.id.progress_bar)
    RingProgressBar mRingProgressBar;
    /**
     * Seconds elapsed on the current question; it is reset to 0 per question and compared with
     * maxTime on each timer tick.
     */
    private int progress = 0;

    @BindView(R.id.photoMy_ImageView)
    ImageView photoMy_ImageView;
    @BindView(R.id.nickNameMy_TextView)
    TextView nickNameMy_TextView;
    @BindView(R.id.number_TextView)
    TextView number_TextView;
    @BindView(R.id.question_LinearLayout)
    LinearLayout question_LinearLayout;
    @BindView(R.id.remainingTime_TextView)
    TextView remainingTime_TextView;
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
    @BindView(R.id.answerParse_TextView)
    TextView answerParse_TextView;
    @BindView(R.id.next_TextView)
    TextView next_TextView;

    @BindView(R.id.bottom_logo_ImageView)
    ImageView bottom_logo_ImageView;

    /**
     * The Timer runs on its own background thread, so its task only posts message 1, and every
     * view change happens in mHandler on the main thread.
     */
    private Timer timer;
    private TimerTask timerTask;

    private int totalScore;//总分
    /**
     * Seconds left on the current question. The initial 30 is replaced by the ANSWERTIME rule in
     * initView and reset to maxTime for every question.
     */
    private int remainingTime = 30;
    /**
     * Index into questionList. It starts from mycontest.testGamePositionTag so a session can
     * resume, and only the next button advances it.
     */
    private int questionPosition = 0;
    private int answerQuestionCount = 0;//答题数量
    private int answerRightCount = 0;//回答正确数量

    /**
     * True once the current question is settled, either by a tap or by timeout. OnClick ignores
     * taps while it is true, which keeps each question counted at most once; setQuestionData
     * clears it.
     */
    boolean choosed = false;

    /**
     * Launches with request code 1 and the Mycontest as a serializable extra. The context is cast
     * to Activity, so passing any other kind of Context throws ClassCastException.
     */
    public static void startAction(Context context, Mycontest mycontest) {
        Intent intent = new Intent(context, TestGameActivity.class);
        intent.putExtra(MYCONTEST, mycontest);
        ((Activity) context).startActivityForResult(intent, 1);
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
        ((TextView) toolbar.findViewById(R.id.title_TextView)).setText("题库练习");
        right_TextView = toolbar.findViewById(R.id.right_TextView);
        right_TextView.setVisibility(View.VISIBLE);
        right_TextView.setText("我要纠错");
        right_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showErrorCorrectionPop();
            }
        });

        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        // The listener is left empty, so the ring reaching its end triggers nothing; all timeout
        // handling lives in mHandler.
        mRingProgressBar.setOnProgressListener(new RingProgressBar.OnProgressListener() {
            @Override
            public void progressToComplete() {
            }
        });

        //初始化答题时间
        List<ContestRules> contestRulesList = AppCache.getInstance().getContestRulesList();
        // The first rule whose key is "ANSWERTIME" sets both the per-question limit and maxTime.
        // Integer.parseInt throws NumberFormatException if its value is not an integer, and with
        // no such rule maxTime keeps -1.
        for (ContestRules item : contestRulesList) {
            if ("ANSWERTIME".equals(item.key)) {
                remainingTime = Integer.parseInt(item.value);
                maxTime = remainingTime;
                break;
            }
        }

        // Bounds are required because setCompoundDrawables, unlike the intrinsic-bounds variant,
        // draws each icon in the rectangle set here, which is sized to the drawable's minimum
        // width and height.
        rightDrawable = getResources().getDrawable(R.drawable.icon_zsjs_true);
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        falseDrawable = getResources().getDrawable(R.drawable.icon_zsjs_false);
        falseDrawable.setBounds(0, 0, falseDrawable.getMinimumWidth(), falseDrawable.getMinimumHeight());
        unCheckDrawable = getResources().getDrawable(R.drawable.icon_zsjs_uncheck);
        unCheckDrawable.setBounds(0, 0, unCheckDrawable.getMinimumWidth(), unCheckDrawable.getMinimumHeight());

        // Without an ANSWERTIME rule (maxTime still -1), the screen stays at its layout defaults:
        // no user info, no question and no countdown are loaded.
        if (maxTime < 0) {
            return;
        }

        // Order matters: setUserInfo sets mycontest and questionPosition, which setQuestionData
        // reads. initDisappear then labels the same position and starts the intro that later
        // starts the timer.
        setUserInfo();
        setQuestionData();
        initDisappear();
    }

    /**
     * Resets every option to its neutral state, then fills in the question at questionPosition and
     * rewinds the countdown. The body runs only when FormatUtil.checkListEmpty returns true for
     * the cached list; otherwise nothing on screen changes.
     */
    private void setQuestionData() {
        questionList = AppCache.getInstance().getLastTestCharterQuestionList();
        if (FormatUtil.checkListEmpty(questionList)) {
            // The background, icon and text-colour resets are needed because OnClick and the
            // timeout leave the previous question's highlights on these reused views.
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
            // Kept hidden during the intro; message 2's animation-end callback makes it visible
            // again.
            question_LinearLayout.setVisibility(View.GONE);
            question = questionList.get(questionPosition);

            // Example: with questionPosition 0 the content is shown prefixed with "1.".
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
            // A question with no optionE hides the fifth choice, so only four are shown.
            if (TextUtils.isEmpty(question.optionE))
                chooseE_TextView.setVisibility(View.GONE);
            else
                chooseE_TextView.setVisibility(View.VISIBLE);

            // With maxTime 30 the ring gets max 31 and progress 31, so it starts full; the label
            // shows 30 and elapsed progress is 0.
            choosed = false;
            progress = 0;
            remainingTime = maxTime;
            mRingProgressBar.setVisibility(View.VISIBLE);
            if (mRingProgressBar != null) {
                mRingProgressBar.setMax(maxTime + 1);
                mRingProgressBar.setProgress(maxTime + 1);
            }
            remainingTime_TextView.setText(remainingTime + "");
            answerParse_TextView.setVisibility(View.GONE);
            next_TextView.setText("下一题");
            right_TextView.setVisibility(View.GONE);
            //记录
            AppCache.getInstance().setTestGamePositionTag(mycontest.charterid, questionPosition + "");
        }
    }

    /**
     * Reads the Mycontest extra and restores the saved position. getSerializableExtra returns null
     * when the extra is absent, and the next line would then throw.
     */
    private void setUserInfo() {
        mycontest = (Mycontest) getIntent().getSerializableExtra(MYCONTEST);
        questionPosition = mycontest.testGamePositionTag;
        ImageLoaderUtils.displayRound(TestGameActivity.this, photoMy_ImageView, mycontest.photo);
        nickNameMy_TextView.setText(FormatUtil.checkValue(mycontest.nickName));
        // The bottom banner comes from AppCache's advert picture and does not depend on the
        // contest.
        ImageLoaderUtils.displayThumbnailNoPlaceholder(this, bottom_logo_ImageView, AppCache.getInstance().getAdvpic());
    }

    /**
     * Stops any previous timer first so that only one ticks at a time. With delay 0 and period
     * 1000 the first tick posts immediately, so the label drops from maxTime to maxTime-1 as soon
     * as the intro ends.
     */
    private void initRemainingTimer() {
        stopRemainingTimer();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Can be called when nothing is running. Nulling the fields lets the null checks elsewhere
     * tell whether a timer exists.
     */
    private void stopRemainingTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * The value -1 means no ANSWERTIME rule was found, and initView then stops before loading any
     * question.
     */
    private int maxTime = -1;

    /**
     * Created while the activity is constructed on the main thread, so messages from the timer
     * thread are handled here, where views may be touched. Message 1 is one countdown tick and
     * message 2 plays the question intro.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Worked example with maxTime 30: ticks 1 to 30 raise progress to 30 and lower
                // remainingTime to 0, so the 30th tick takes the timeout branch. The 31st tick
                // finds progress no longer below maxTime, cancels the timer and hides the ring.
                if (progress < maxTime) {
                    progress++;
                    remainingTime--;
                    mRingProgressBar.setProgress(progress);
                    remainingTime_TextView.setText(remainingTime + "");
                    // On timeout the right option is found by comparing answer with the first
                    // character of each option's trimmed text; for example, text "C 12" gives "C".
                    // Only that option is highlighted, and no count changes, so a timed-out
                    // question counts as neither answered nor right.
                    if (remainingTime == 0) {//超时
                        String correctResult = questionList.get(questionPosition).answer;
                        String option_A = chooseA_TextView.getText().toString().trim();
                        String option_B = chooseB_TextView.getText().toString().trim();
                        String option_C = chooseC_TextView.getText().toString().trim();
                        String option_D = chooseD_TextView.getText().toString().trim();
                        String option_E = chooseE_TextView.getText().toString().trim();
                        String optionA = TextUtils.isEmpty(option_A) ? option_A : option_A.substring(0, 1);
                        String optionB = TextUtils.isEmpty(option_B) ? option_B : option_B.substring(0, 1);
                        String optionC = TextUtils.isEmpty(option_C) ? option_C : option_C.substring(0, 1);
                        String optionD = TextUtils.isEmpty(option_D) ? option_D : option_D.substring(0, 1);
                        String optionE = TextUtils.isEmpty(option_E) ? option_E : option_E.substring(0, 1);
                        if (correctResult.equals(optionA)) {
                            chooseA_TextView.setBackgroundResource(R.drawable.fillet49);
                            chooseA_TextView.setTextColor(getResources().getColor(R.color.white));
                        } else if (correctResult.equals(optionB)) {
                            chooseB_TextView.setBackgroundResource(R.drawable.fillet49);
                            chooseB_TextView.setTextColor(getResources().getColor(R.color.white));
                        } else if (correctResult.equals(optionC)) {
                            chooseC_TextView.setBackgroundResource(R.drawable.fillet49);
                            chooseC_TextView.setTextColor(getResources().getColor(R.color.white));
                        } else if (correctResult.equals(optionD)) {
                            chooseD_TextView.setBackgroundResource(R.drawable.fillet49);
                            chooseD_TextView.setTextColor(getResources().getColor(R.color.white));
                        } else if (correctResult.equals(optionE)) {
                            chooseE_TextView.setBackgroundResource(R.drawable.fillet49);
                            chooseE_TextView.setTextColor(getResources().getColor(R.color.white));
                        }

                        // Marks the question as settled so a late tap is ignored, and shows the
                        // buttons for moving on.
                        choosed = true;
                        answerParse_TextView.setVisibility(View.VISIBLE);
                        next_TextView.setVisibility(View.VISIBLE);
                        // When time runs out on the last question, the saved position is cleared
                        // and the session goes straight to EndAnswerActivity.
                        if (questionPosition == questionList.size() - 1) {
                            AppCache.getInstance().setTestGamePositionTag(mycontest.charterid, "");
                            EndAnswerActivity.startAction(TestGameActivity.this, mycontest.charterid, answerQuestionCount, answerRightCount);
                            finish();
                        }
                    }
                } else {
                    // The field is not nulled here, so a later stopRemainingTimer still calls
                    // cancel, and cancelling an already-cancelled Timer has no effect.
                    timer.cancel();
                    mRingProgressBar.setVisibility(View.GONE);
                }
            } else if (msg.what == 2) {
                // The listener is attached anew for each intro. When the 600 ms animation ends, it
                // shows the question, hides the label and only then starts the countdown, so intro
                // time is not charged to answer time.
                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        question_LinearLayout.setVisibility(View.VISIBLE);

                        // INVISIBLE rather than GONE keeps the label's space in the layout.
                        number_TextView.setVisibility(View.INVISIBLE);
                        next_TextView.setVisibility(View.VISIBLE);
                        answerParse_TextView.setVisibility(View.VISIBLE);
                        //倒计时
                        initRemainingTimer();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                number_TextView.setVisibility(View.VISIBLE);
                number_TextView.startAnimation(animationSet);
            }
        }
    };

    /**
     * Builds the intro for the current question: the "第N题" label shrinks from 1.3x to normal size
     * about its centre while fading out, both over 600 ms. fillAfter holds the final state, and
     * passing false to AnimationSet lets each child keep its own interpolator.
     */
    private void initDisappear() {
        number_TextView.setText("第" + (questionPosition + 1) + "题");
        alpha = new AlphaAnimation(1f, 0f);
        alpha.setDuration(600); // 设置时间
        alpha.setFillAfter(true);
        //消失动画
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.3f, 1.0f, 1.3f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(600);
        scaleAnimation.setFillAfter(true);

        animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alpha);

        // Message 2 in mHandler attaches the end listener and starts the animation, and the
        // countdown begins from there.
        mHandler.sendEmptyMessage(2);
    }

    /**
     * Grades one tap per question; a tap is dropped when AntiShakeUtil.check returns true for the
     * view id. The picked option always gets white text. On a match it turns fillet49 with the
     * right icon and answerRightCount rises; otherwise it turns fillet50 with the false icon, and
     * the correct option gets fillet49 and white text but no icon.
     */
    @OnClick({R.id.chooseA_TextView, R.id.chooseB_TextView, R.id.chooseC_TextView, R.id.chooseD_TextView, R.id.chooseE_TextView})
    public void OnClick(View view) {
        if (AntiShakeUtil.check(view.getId())) return;
        if (!choosed) {
            // Counted before grading, so every graded tap counts as answered, whether right or
            // wrong.
            answerQuestionCount++;
            String correctResult = questionList.get(questionPosition).answer;
            // Stops the countdown, so no timeout can follow a tap on this question.
            if (timer != null) {
                timer.cancel();
            }
            String option_A = chooseA_TextView.getText().toString().trim();
            String option_B = chooseB_TextView.getText().toString().trim();
            String option_C = chooseC_TextView.getText().toString().trim();
            String option_D = chooseD_TextView.getText().toString().trim();
            String option_E = chooseE_TextView.getText().toString().trim();
            // Reduces each option to its first character for comparison with answer; an option
            // whose text is empty stays as it is.
            if (!TextUtils.isEmpty(option_A)) option_A = option_A.substring(0, 1);
            if (!TextUtils.isEmpty(option_B)) option_B = option_B.substring(0, 1);
            if (!TextUtils.isEmpty(option_C)) option_C = option_C.substring(0, 1);
            if (!TextUtils.isEmpty(option_D)) option_D = option_D.substring(0, 1);
            if (!TextUtils.isEmpty(option_E)) option_E = option_E.substring(0, 1);

            // The five cases differ only in which view was picked. Each else-chain checks the
            // other four options in A-to-E order and highlights the first match.
            switch (view.getId()) {
                case R.id.chooseA_TextView:
                    chooseA_TextView.setTextColor(getResources().getColor(R.color.white));
                    if (correctResult.equals(option_A)) {
                        answerRightCount++;
                        chooseA_TextView.setBackgroundResource(R.drawable.fillet49);
                        chooseA_TextView.setCompoundDrawables(rightDrawable, null, unCheckDrawable, null);
                    } else {
                        chooseA_TextView.setBackgroundResource(R.drawable.fillet50);
                        chooseA_TextView.setCompoundDrawables(falseDrawable, null, unCheckDrawable, null);

                        if (correctResult.equals(option_B)) {
                            chooseB_TextView.setBackgroundResource(R.drawable.fillet49);
                            chooseB_TextView.setTextColor(getResources().getColor(R.color.white));
                        } else if (correctResult.equals(option_C)) {
                            chooseC_TextView.setBackgroundResource(R.drawable.fillet49);
                            chooseC_TextView.setTextColor(getResources().getColor(R.color.white));
                        } else if (correctResult.equals(option_D)) {
                            chooseD_TextView.setBackgroundResource(R.drawable.fillet49);
                            chooseD_TextView.setTextColor(getResources().getColor(R.color.white));
                        } else if (correctResult.equals(option_E)) {
                            chooseE_TextView.setBackgroundResource(R.drawable.fillet49);
                            chooseE_TextView.setTextColor(getResources().getColor(R.color.white));
                        }
                    }

                    break;
                case R.id.chooseB_TextView:
                    chooseB_TextView.setTextColor(getResources().getColor(R.color.white));
                    if (correctResult.equals(option_B)) {
                        answerRightCount++;
                        chooseB_TextView.setBackgroundResource(R.drawable.fillet49);
                        chooseB_TextView.setCompoundDrawables(rightDrawable, null, unCheckDrawable, null);
                    } else {
                        chooseB_TextView.setBackgroundResource(R.drawable.fillet50);
                        chooseB_TextView.setCompoundDrawables(falseDrawable, null, unCheckDrawable, null);

                        if (correctResult.equals(option_A)) {
                            chooseA_TextView.setBackgroundResource(R.drawable.fillet49);
                            chooseA_TextView.setTextColor(getResources().getColor(R.color.white));
                        } else if (correctResult.equals(option_C)) {
                            chooseC_TextView.setBackgroundResource(R.drawable.fillet49);
                            chooseC_TextView.setTextColor(getResources().getColor(R.color.white));
                        } else if (correctResult.equals(option_D)) {
                            chooseD_TextView.setBackgroundResource(R.drawable.fillet49);
                            chooseD_TextView.setTextColor(getResources().getColor(R.color.white));
                        } else if (correctResult.equals(option_E)) {
                            chooseE_TextView.setBackgroundResource(R.drawable.fillet49);
                            chooseE_TextView.setTextColor(getResources().getColor(R.color.white));
                        }
                    }

                    break;
                case R.id.chooseC_TextView:
                    chooseC_TextView.setTextColor(getResources().getColor(R.color.white));
                    if (correctResult.equals(option_C)) {
                        answerRightCount++;
                        chooseC_TextView.setBackgroundResource(R.drawable.fillet49);
                        chooseC_TextView.setCompoundDrawables(rightDrawable, null, unCheckDrawable, null);
                    } else {
                        chooseC_TextView.setBackgroundResource(R.drawable.fillet50);
                        chooseC_TextView.setCompoundDrawables(falseDrawable, null, unCheckDrawable, null);

                        if (correctResult.equals(option_A)) {
                            chooseA_TextView.setBackgroundResource(R.drawable.fillet49);
                            chooseA_TextView.setTextColor(getResources().getColor(R.color.white));
                        } else if (correctResult.equals(option_B)) {
                            chooseB_TextView.setBackgroundResource(R.drawable.fillet49);
                            chooseB_TextView.setTextColor(getResources().getColor(R.color.white));
                        } else if (correctResult.equals(option_D)) {
                            chooseD_TextView.setBackgroundResource(R.drawable.fillet49);
                            chooseD_TextView.setTextColor(getResources().getColor(R.color.white));
                        } else if (correctResult.equals(option_E)) {
                            chooseE_TextView.setBackgroundResource(R.drawable.fillet49);
                            chooseE_TextView.setTextColor(getResources().getColor(R.color.white));
                        }
                    }

                    break;
                case R.id.chooseD_TextView:
                    chooseD_TextView.setTextColor(getResources().getColor(R.color.white));
                    if (correctResult.equals(option_D)) {
                        answerRightCount++;
                        chooseD_TextView.setBackgroundResource(R.drawable.fillet49);
                        chooseD_TextView.setCompoundDrawables(rightDrawable, null, unCheckDrawable, null);
                    } else {
                        chooseD_TextView.setBackgroundResource(R.drawable.fillet50);
                        chooseD_TextView.setCompoundDrawables(falseDrawable, null, unCheckDrawable, null);

                        if (correctResult.equals(option_A)) {
                            chooseA_TextView.setBackgroundResource(R.drawable.fillet49);
                            chooseA_TextView.setTextColor(getResources().getColor(R.color.white));
                        } else if (correctResult.equals(option_B)) {
                            chooseB_TextView.setBackgroundResource(R.drawable.fillet49);
                            chooseB_TextView.setTextColor(getResources().getColor(R.color.white));
                        } else if (correctResult.equals(option_C)) {
                            chooseC_TextView.setBackgroundResource(R.drawable.fillet49);
                            chooseC_TextView.setTextColor(getResources().getColor(R.color.white));
                        } else if (correctResult.equals(option_E)) {
                            chooseE_TextView.setBackgroundResource(R.drawable.fillet49);
                            chooseE_TextView.setTextColor(getResources().getColor(R.color.white));
                        }
                    }

                    break;
                case R.id.chooseE_TextView:
                    chooseE_TextView.setTextColor(getResources().getColor(R.color.white));
                    if (correctResult.equals(option_E)) {
                        answerRightCount++;
                        chooseE_TextView.setBackgroundResource(R.drawable.fillet49);
                        chooseE_TextView.setCompoundDrawables(rightDrawable, null, unCheckDrawable, null);
                    } else {
                        chooseE_TextView.setBackgroundResource(R.drawable.fillet50);
                        chooseE_TextView.setCompoundDrawables(falseDrawable, null, unCheckDrawable, null);

                        if (correctResult.equals(option_A)) {
                            chooseA_TextView.setBackgroundResource(R.drawable.fillet49);
                            chooseA_TextView.setTextColor(getResources().getColor(R.color.white));
                        } else if (correctResult.equals(option_B)) {
                            chooseB_TextView.setBackgroundResource(R.drawable.fillet49);
                            chooseB_TextView.setTextColor(getResources().getColor(R.color.white));
                        } else if (correctResult.equals(option_C)) {
                            chooseC_TextView.setBackgroundResource(R.drawable.fillet49);
                            chooseC_TextView.setTextColor(getResources().getColor(R.color.white));
                        } else if (correctResult.equals(option_D)) {
                            chooseD_TextView.setBackgroundResource(R.drawable.fillet49);
                            chooseD_TextView.setTextColor(getResources().getColor(R.color.white));
                        }
                    }

                    break;
            }
            // On the last question the "结束" text set below is what the next button's handler
            // checks to end the session.
            choosed = true;
            answerParse_TextView.setVisibility(View.VISIBLE);
            if (questionPosition == questionList.size() - 1)
                next_TextView.setText("结束");
            // Reveals the correction entry now that the question is answered.
            right_TextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A tap on answerParse_TextView ends the session at once with the current counts.
     * next_TextView either ends the session or moves to the next question.
     */
    @OnClick({R.id.next_TextView, R.id.answerParse_TextView})
    public void OtherOnClick(View view) {
        switch (view.getId()) {
            case R.id.answerParse_TextView:
                EndAnswerActivity.startAction(TestGameActivity.this, mycontest.charterid, answerQuestionCount, answerRightCount);
                finish();
                break;
            case R.id.next_TextView:
                // The session ends when the button text is "结束" (set once the last question is
                // answered, reset to "下一题" each time a question loads) or on the last question.
                if ("结束".equals(next_TextView.getText().toString().trim()) || questionPosition >= questionList.size() - 1) {
                    EndAnswerActivity.startAction(TestGameActivity.this, mycontest.charterid, answerQuestionCount, answerRightCount);
                    finish();
                } else {
                    // Hiding the button until the next intro ends means it cannot be tapped again
                    // while the new question is loading.
                    next_TextView.setVisibility(View.GONE);
                    // Drops ticks already queued by the old timer and any pending intro, so a
                    // stale tick cannot count down the question about to load.
                    mHandler.removeCallbacksAndMessages(null);
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    // Order: advance the index, then setQuestionData loads and saves the new
                    // position, then initDisappear plays the intro that starts a fresh timer.
                    questionPosition++;
                    setQuestionData();
                    initDisappear();
                }
                break;
        }
    }

    /**
     * Shows the current question's analysis in a full-screen popup anchored to the bottom of the
     * decor view. "Continue" dismisses the popup, and "end" finishes the session with the current
     * counts.
     */
    private void showParsingPopupWindow() {
        View view1 = getLayoutInflater().inflate(R.layout.game_parsing, null);

        final PopupWindow mBottomSheetPop = new PopupWindow(this);
        TextView analysis_TextView = view1.findViewById(R.id.analysis_TextView);
        analysis_TextView.setText(FormatUtil.checkValue(questionList.get(questionPosition).analysis));
        view1.findViewById(R.id.continue_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetPop.dismiss();
            }
        });
        view1.findViewById(R.id.endAnswer_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EndAnswerActivity.startAction(TestGameActivity.this, mycontest.charterid, answerQuestionCount, answerRightCount);
                finish();
            }
        });

        mBottomSheetPop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        mBottomSheetPop.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);

        mBottomSheetPop.setContentView(view1);
        // ColorDrawable(0) is a fully transparent background. With outside touch and focus
        // enabled, a touch outside the popup or the back key dismisses it.
        mBottomSheetPop.setBackgroundDrawable(new ColorDrawable(0));
        mBottomSheetPop.setOutsideTouchable(true);
        mBottomSheetPop.setFocusable(true);
        // With clipping disabled, the popup may extend past the screen bounds.
        mBottomSheetPop.setClippingEnabled(false);
        View rootView = getWindow().getDecorView();
        mBottomSheetPop.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Error-report dialog for the current question. The submit handler passes the trimmed typed
     * text to addReport, which closes the dialog only when the server reports success.
     */
    private void showErrorCorrectionPop() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view1 = getLayoutInflater().inflate(R.layout.game_error_recovery, null);
        TextView title_TextView = view1.findViewById(R.id.title_TextView);
        final EditText rightAnswer_EditText = view1.findViewById(R.id.rightAnswer_EditText);
        if (question != null) {
            title_TextView.setText("题目: " + FormatUtil.checkValue(question.content));
            view1.findViewById(R.id.submit_TextView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String content = rightAnswer_EditText.getText().toString().trim();
                    addReport(content, dialog);
                }
            });
        }

        dialog.setView(view1);
        Window window = dialog.getWindow();
        // A transparent window background means only the inflated layout's own shape is visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();

        // The width is applied after show(), once the dialog window's attributes exist. It is 0.8
        // of the display width; for example, 1080 px gives 864 px.
        WindowManager.LayoutParams params =
                window.getAttributes();
        params.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        window.setAttributes(params);
    }

    /**
     * Rejects blank input with a toast and keeps the dialog open. Otherwise it sends the question
     * id, the content and the typed text through BaseInterfaceManager.
     */
    private void addReport(String content, final AlertDialog dialog) {
        if (TextUtils.isEmpty(content)) {
            ToastUitl.showLong("请输入错题描述");
            return;
        }
        BaseInterfaceManager.addReport(this, question.id, question.content, content, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer integer, String o) {
                // Only code 200 shows success and dismisses the dialog; any other code leaves it
                // open without a message. The Integer is unboxed here, so a null code would throw
                // NullPointerException.
                if (integer == 200) {
                    ToastUitl.showLong("提交成功");
                    if (dialog != null)
                        dialog.dismiss();
                }
            }
        });
    }

    /**
     * The results screen is shown only when at least one tap has been graded. Timeouts alone
     * change no count, so leaving after only timeouts just closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (answerQuestionCount != 0 || answerRightCount != 0) {
            EndAnswerActivity.startAction(TestGameActivity.this, mycontest.charterid, answerQuestionCount, answerRightCount);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When an activity started with request code 1 reports RESULT_OK, that result is passed on
        // to this screen's own caller and this screen closes.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Removes queued messages and stops the timer, so no tick or intro touches views after the
     * activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_test_game;
    }

}
