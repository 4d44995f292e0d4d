/*
 * Shows the result screen after a two-player quiz match and, for won hall matches, walks the
 * player through claiming a red packet. On start it counts both scores up from zero, picks the
 * draw, loss or win image and sound, and adjusts the cached contest score. It then posts the
 * answered questions as JSON, with both scores, to one of two server calls depending on whether
 * the match was a friend PK. A successful post of a won hall match starts a chain: award, then
 * detail, then an open dialog, then open, then a result dialog. Any failed step shows a two-button
 * dialog whose retry button repeats that step. The steps share the fields matching, isWin and
 * packetId; isWin must be set by setViewData before the post callback reads it.
 */
package com.im.doc.sharedentist.game;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.im.doc.baselibrary.utils.AntiShakeUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.JsonUtils;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.app.AppConstant;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Matching;
import com.im.doc.sharedentist.bean.Mycontest;
import com.im.doc.sharedentist.bean.PostQuestion;
import com.im.doc.sharedentist.bean.Redpacket;
import com.im.doc.sharedentist.bean.RedpacketRaiseshare;
import com.im.doc.sharedentist.bean.Share;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.manager.MediaManager;
import com.im.doc.sharedentist.redPacket.RedPacketDetailActivity;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.im.doc.sharedentist.utils.WeiXinShareUtil;

import java.util.ArrayList;

public class AgainstResultsActivity extends BaseActivity {
    /**
     * Extra keys shared by startAction, which writes them, and initView, which reads them back.
     */
    private static String MATCHING = "matching";
    private static String POSTQUESTIONARRAYLIST = "postquestionarraylist";
    /**
     * Read from the launching intent; score1 and score2 must hold integer strings because
     * setViewData parses them with Integer.parseInt.
     */
    private Matching matching;
    /**
     * Serialized to JSON in postQuestResult and sent as the detail of the match.
     */
    private ArrayList<PostQuestion> postQuestionArrayList;
    private Share share;
    @BindView(R.id.hisNickName_TextView)
    TextView hisNickName_TextView;
    @BindView(R.id.myPhoto_ImageView)
    ImageView myPhoto_ImageView;
    @BindView(R.id.myNickName_TextView)
    TextView myNickName_TextView;
    @BindView(R.id.hisPhoto_ImageView)
    ImageView hisPhoto_ImageView;
    @BindView(R.id.myScore_TextView)
    TextView myScore_TextView;
    @BindView(R.id.hisScore_TextView)
    TextView hisScore_TextView;
    @BindView(R.id.status_ImageView)
    ImageView status_ImageView;
    @BindView(R.id.totalScore_TextView)
    TextView totalScore_TextView;
    @BindView(R.id.redPacket_TextView)
    TextView redPacket_TextView;
    @BindView(R.id.scoreRoot_LinearLayout)
    LinearLayout scoreRoot_LinearLayout;
    @BindView(R.id.bottom_logo_ImageView)
    ImageView bottom_logo_ImageView;
    @BindView(R.id.continue_TextView)
    TextView continue_TextView;
    @BindView(R.id.driver2)
    View driver2;
    @BindView(R.id.redPacket_LinearLayout)
    LinearLayout redPacket_LinearLayout;

    /**
     * Casts context to Activity, so it must be called from an Activity or the cast throws
     * ClassCastException; the result screen is started for result with request code 1.
     */
    public static void startAction(Context context, Matching matching
            , ArrayList<PostQuestion> postQuestionArrayList) {
        Intent intent = new Intent(context, AgainstResultsActivity.class);
        intent.putExtra(MATCHING, matching);
        intent.putExtra(POSTQUESTIONARRAYLIST, postQuestionArrayList);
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
        TextView title_TextView = toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("对战");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        // The extras must be read before setViewData, which dereferences matching at once; a
        // missing extra would throw NullPointerException there.
        matching = (Matching) getIntent().getSerializableExtra(MATCHING);
        postQuestionArrayList = (ArrayList<PostQuestion>) getIntent().
                getSerializableExtra(POSTQUESTIONARRAYLIST);
        // setViewData runs first so that isWin is already decided when the asynchronous post
        // callback checks it.
        setViewData();
        postQuestResult();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_against_results;
    }


    @Override
    public void attachPresenterView() {

    }

    /**
     * Both server calls take the same arguments and PostListen handles both results; the retry
     * button in PostListen calls this method again, so a retry resends the same JSON.
     */
    private void postQuestResult() {
        String detail = JsonUtils.toJson(postQuestionArrayList);
        if (matching.fromFriendPk) {
            BaseInterfaceManager.postPKQuestResult(this, matching.vsid, detail,
                    matching.uid1, matching.uid2, matching.score1, matching.score2, new PostListen());
        } else {
            BaseInterfaceManager.postQuestResult(this, matching.vsid, detail,
                    matching.uid1, matching.uid2, matching.score1, matching.score2, new PostListen());
        }
    }

    /**
     * Handles the match upload: 200 is success, and -1, -2 and -3 pick a retry message. Any other
     * failing state leaves the message empty but still shows the retry dialog.
     */
    class PostListen extends Listener<Integer, Share> {

        @Override
        public void onCallBack(Integer state, Share data) {
            share = data;
            // Only a won hall match, one that is not a friend PK, goes on to claim a red packet; a
            // successful draw, loss or friend PK ends here.
            if (state == 200) {
                if (!matching.fromFriendPk) {
                    if (isWin)
                        redpacketContestAward();
                }

            } else {
                String msg = "";
                if (state == -1)
                    msg = "提交结果：连接网络错误，请重试";
                else if (state == -2)
                    msg = "提交结果：网络错误，请重试";
                else if (state == -3)
                    msg = "提交结果：未知错误，请重试";


                DialogUtil.showDoubleDialog(AgainstResultsActivity.this, null, msg, "取消", "重试"
                        , false, new Listener<Integer, String>() {
                            @Override
                            public void onCallBack(Integer result, String data) {
                                // Result 1 is the second button, labelled retry; any other result
                                // just closes the dialog with nothing resent.
                                if (result == 1) {
                                    postQuestResult();
                                }
                            }
                        });

            }
        }
    }

    /**
     * True only when myScore is greater than hisScore; draws and losses set it false.
     */
    boolean isWin;

    /**
     * Fills both player rows, decides the outcome and updates the cached contest score; runs once
     * from initView.
     */
    private void setViewData() {
        ImageLoaderUtils.displayRound(this, myPhoto_ImageView, matching.photo1);
        myNickName_TextView.setText(FormatUtil.checkValue(matching.nickName1));
        // Counts the text from 0 up to the score over 600 ms, for example "80" shows 0, 1, … 80; a
        // non-numeric score throws NumberFormatException here and is not caught.
        ValueAnimator animator1 = ValueAnimator.ofInt(0, Integer.parseInt(matching.score1));
        animator1.setDuration(600);
        animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                myScore_TextView.setText(animation.getAnimatedValue().toString());
            }
        });
        animator1.start();
        ImageLoaderUtils.displayRound(this, hisPhoto_ImageView, matching.photo2);
        hisNickName_TextView.setText(FormatUtil.checkValue(matching.nickName2));
        ValueAnimator animator2 = ValueAnimator.ofInt(0, Integer.parseInt(matching.score2));
        animator2.setDuration(600);
        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                hisScore_TextView.setText(animation.getAnimatedValue().toString());
            }
        });
        animator2.start();
        // Parsed again so the comparison works on ints; the animators only hold their own copies.
        int myScore = Integer.parseInt(matching.score1);
        int hisScore = Integer.parseInt(matching.score2);

        // A draw shows +0 points, plays the victory track and leaves the cached score unchanged.
        if (myScore == hisScore) {
            //平手
            status_ImageView.setImageResource(R.drawable.imag_zsjs_draw);
            totalScore_TextView.setText("+0积分");
            MediaManager.playMusic(this, "match_victory.mp3", new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MediaManager.release();
                }
            });
            isWin = false;
        } else if (myScore < hisScore) {
            //失败
            status_ImageView.setImageResource(R.drawable.imag_zsjs_failed);
            // A loss costs the round score held in AppCache, not the score gap; the text is set
            // before parsing, so it shows even if the value is not a number.
            String roundscore = AppCache.getInstance().getRoundscore();
            totalScore_TextView.setText("-" + FormatUtil.checkValue(roundscore) + "积分");
            MediaManager.playMusic(this, "match_failure.mp3", new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MediaManager.release();
                }
            });
            isWin = false;
            try {
                int roundScore = Integer.parseInt(roundscore);
                Mycontest mycontest = AppCache.getInstance().getMycontest();
                if (mycontest != null) {
                    // Clamped at zero: with a cached score of 30 and a round score of 50 the
                    // result is 0, not -20.
                    int score = mycontest.score - roundScore;
                    if (score < 0)
                        score = 0;
                    mycontest.score = score;
                    AppCache.getInstance().setMycontest(mycontest);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (myScore > hisScore) {
            //胜利
            status_ImageView.setImageResource(R.drawable.imag_zsjs_succeed);
            // A win adds the player's own score, not the gap: a cached 100 with myScore 80 becomes
            // 180, shown as "+80积分".
            totalScore_TextView.setText("+" + myScore + "积分");
            MediaManager.playMusic(this, "match_victory.mp3", new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MediaManager.release();
                }
            });
            isWin = true;
            try {
                Mycontest mycontest = AppCache.getInstance().getMycontest();
                if (mycontest != null) {
                    mycontest.score = mycontest.score + myScore;
                    AppCache.getInstance().setMycontest(mycontest);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Friend PK hides the points panel (INVISIBLE keeps its space) and offers a rematch; the
        // hall branch shows points, the ad logo and the entry animations.
        if (matching.fromFriendPk) {
            //好友PK
            scoreRoot_LinearLayout.setVisibility(View.INVISIBLE);
            continue_TextView.setText("再来一局");
        } else {
            scoreRoot_LinearLayout.setVisibility(View.VISIBLE);
            continue_TextView.setText("继续挑战");
            ImageLoaderUtils.displayThumbnailNoPlaceholder(this, bottom_logo_ImageView,
                    AppCache.getInstance().getAdvpic());
            // The status image fades in while shrinking from 3x to normal size around its centre;
            // fill-after keeps the final state once the animation ends.
            AlphaAnimation alphaAnimation1 = new AlphaAnimation(0, 1);
            alphaAnimation1.setDuration(600);
            alphaAnimation1.setFillAfter(true);
            ScaleAnimation scaleAnimation = new ScaleAnimation(3f, 1f, 3f, 1f
                    , Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(600);
            scaleAnimation.setFillAfter(true);
            AnimationSet set = new AnimationSet(false);
            set.addAnimation(alphaAnimation1);
            set.addAnimation(scaleAnimation);
            // The 600 ms offset starts the entry animations just as the 600 ms score count-up
            // finishes.
            set.setStartOffset(600);
            status_ImageView.startAnimation(set);

            AlphaAnimation alphaAnimation2 = new AlphaAnimation(0, 1);
            alphaAnimation2.setDuration(600);
            alphaAnimation2.setFillAfter(true);
            // The points text uses the same timing, starting from 2.5x so it lands less sharply
            // than the status image.
            ScaleAnimation scaleAnimation2 = new ScaleAnimation(2.5f, 1f, 2.5f, 1f
                    , Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation2.setDuration(600);
            scaleAnimation2.setFillAfter(true);
            AnimationSet set2 = new AnimationSet(false);
            set2.addAnimation(alphaAnimation2);
            set2.addAnimation(scaleAnimation2);
            set2.setStartOffset(600);
            totalScore_TextView.startAnimation(set2);
        }
    }

    /**
     * Set by a successful award and read by redpacketDetail, so a retried detail request reuses
     * the same packet id.
     */
    String packetId;

    /**
     * Asks the server for the match's red packet by vsid; on success the returned string is the
     * packet id. For state -1 the message includes the server's text.
     */
    private void redpacketContestAward() {
        BaseInterfaceManager.redpacketContestAward(this, matching.vsid, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer state, String data) {
                if (state == 200) {
                    packetId = data;
                    redpacketDetail();
                } else {
                    String msg = "";
                    if (state == -1)
                        msg = "获取红包：" + data + "，请重试";
                    else if (state == -2)
                        msg = "获取红包：网络错误，请重试";
                    else if (state == -3)
                        msg = "获取红包：未知错误，请重试";
                    DialogUtil.showDoubleDialog(AgainstResultsActivity.this, null, msg, "取消", "重试"
                            , false, new Listener<Integer, String>() {
                                @Override
                                public void onCallBack(Integer state, String data) {
                                    if (state == 1) {
                                        redpacketContestAward();
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * Chooses the dialog from the packet state: already claimed shows the result with the claimed
     * amount and no follow-up, no packets left shows the empty dialog, and anything else offers
     * the open dialog.
     */
    private void redpacketDetail() {
        BaseInterfaceManager.redpacketDetail2(this, packetId, new Listener<Integer, Redpacket>() {
            @Override
            public void onCallBack(Integer state, Redpacket data) {
                if (state == 200) {
                    if (data.got != null) {
                        //已领取
                        showRedPacketOpenResultDia(data, data.got.money, null, false);
                    } else if (data.num >= data.size) {
                        //抢完
                        showRedPacketBroughtOutDia(data, null);
                    } else {
                        showRedPacketOpenDia(data);
                    }
                } else {
                    String msg = "";
                    if (state == -1)
                        msg = "红包详情：连接网络错误，请重试";
                    else if (state == -2)
                        msg = "红包详情：网络错误，请重试";
                    else if (state == -3)
                        msg = "红包详情：未知错误，请重试";
                    DialogUtil.showDoubleDialog(AgainstResultsActivity.this, null, msg, "取消", "重试"
                            , false, new Listener<Integer, String>() {
                                @Override
                                public void onCallBack(Integer state, String data) {
                                    if (state == 1) {
                                        redpacketDetail();
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * The dialog cannot be cancelled by back or outside taps, so close or open are the only ways
     * out; open passes this dialog on so the next dialog can dismiss it.
     */
    private void showRedPacketOpenDia(Redpacket data) {
        AlertDialog dialog1 = new AlertDialog.Builder(this).create();
        View view = getLayoutInflater().inflate(R.layout.red_packet_open, null);
        TextView memo_TextView = view.findViewById(R.id.memo_TextView);

        String memo = TextUtils.isEmpty(data.memo) ? "恭喜发财，万事如意！" : data.memo;
        memo_TextView.setText(memo);
        view.findViewById(R.id.close_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        view.findViewById(R.id.open_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When AntiShakeUtil.check returns true for this view id the tap is dropped, so
                // rapid taps do not send several open requests.
                if (AntiShakeUtil.check(v.getId())) {
                    return;
                }
                redpacketOpen(dialog1, data);
            }
        });
        dialog1.setView(view);
        dialog1.setCancelable(false);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog1.show();
    }

    /**
     * 开抢红包
     *
     * @param data
     */
    private void redpacketOpen(AlertDialog dialog1, Redpacket data) {
        // The packet id is turned into a string by concatenation; any non-200 state is treated as
        // the packet being gone and shows the empty dialog instead of retrying.
        BaseInterfaceManager.redpacketOpen(this, "" + data.id, matching.vsid, new Listener<Integer, Double>() {
            @Override
            public void onCallBack(Integer state, Double data1) {
                if (state == 200) {
                    showRedPacketOpenResultDia(data, data1, dialog1, true);
                    // A successful open also reveals the amount row on the result screen, for
                    // example "¥ 1.5助学金" for 1.5.
                    redPacket_LinearLayout.setVisibility(View.VISIBLE);
                    driver2.setVisibility(View.VISIBLE);
                    redPacket_TextView.setText("¥ " + data1 + "助学金");
                } else {
                    showRedPacketBroughtOutDia(data, dialog1);
                }
            }
        });
    }

    /**
     * 开抢结果
     *
     * @param data
     * @param money
     */
    private void showRedPacketOpenResultDia(Redpacket data, Double money, AlertDialog dialog1, boolean flag) {
        // Used both for a fresh open, where dialog1 is the open dialog and flag is true, and for
        // an already claimed packet, where dialog1 is null and flag is false.
        AlertDialog dialog2 = new AlertDialog.Builder(this).create();
        View view = getLayoutInflater().inflate(R.layout.red_packet_open_result, null);
        view.findViewById(R.id.close_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });
        TextView check_TextView = view.findViewById(R.id.check_TextView);
        check_TextView.setVisibility(View.INVISIBLE);
        check_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RedPacketDetailActivity.startAction(AgainstResultsActivity.this, "" + data.id);
            }
        });
        TextView memo_TextView = view.findViewById(R.id.memo_TextView);
        String memo_str = TextUtils.isEmpty(data.memo) ? "恭喜发财，万事如意！" : data.memo;
        memo_TextView.setText(memo_str);
        TextView money_TextView = view.findViewById(R.id.money_TextView);
        money_TextView.setText("¥ " + money);

        // Fills the share area of this dialog view asynchronously; the dialog is shown without
        // waiting for that request.
        redpacketRaiseshare(view);

        dialog2.setView(view);
        dialog2.setCancelable(false);
        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog2.show();

        // The previous dialog is dismissed only after this one is shown, so there is no moment
        // with no dialog on screen.
        if (dialog1 != null) {
            dialog1.dismiss();
        }

        if (flag)
            getCertLast();

    }

    public void getCertLast() {
    }

    /**
     * 抢完了
     */
    private void showRedPacketBroughtOutDia(Redpacket data, AlertDialog dialog1) {
        AlertDialog dialog2 = new AlertDialog.Builder(this).create();
        View view = getLayoutInflater().inflate(R.layout.red_packet_brought_out, null);
        TextView memo_TextView = view.findViewById(R.id.memo_TextView);
        String memo_str = "恭喜发财，万事如意！";
        if (data == null)
            memo_TextView.setText(memo_str);
        else {
            memo_str = TextUtils.isEmpty(data.memo) ? "恭喜发财，万事如意！" : data.memo;
            memo_TextView.setText(memo_str);
        }
        view.findViewById(R.id.close_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });
        TextView check_TextView = view.findViewById(R.id.check_TextView);
        check_TextView.setVisibility(View.INVISIBLE);
        check_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RedPacketDetailActivity.startAction(AgainstResultsActivity.this, "" + data.id);
            }
        });
        redpacketRaiseshare(view);
        dialog2.setView(view);
        dialog2.setCancelable(false);
        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog2.show();

        if (dialog1 != null) {
            dialog1.dismiss();
        }
    }


    /**
     * Continue starts a new hall game with the cached contest for hall matches, and in both modes
     * closes this screen; share needs the contest share permission and a non-empty share post,
     * otherwise it returns silently.
     */
    @OnClick({R.id.continue_TextView, R.id.share_TextView})
    public void OnClick(View v) {
        // Repeated taps on the same view id are dropped when AntiShakeUtil.check returns true.
        if (AntiShakeUtil.check(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.continue_TextView:
                if (!matching.fromFriendPk) {
                    //大厅对打
                    GreateGameActivity.startAction(this, AppCache.getInstance().getMycontest());
                }
                finish();
                break;
            case R.id.share_TextView:
                if (!BaseUtil.isAllowed(this, AppConstant.CONTEST_SHARE))
                    return;
                String sharepost = AppCache.getInstance().getSharepost();
                if (TextUtils.isEmpty(sharepost))
                    return;
                // Created lazily and shared with the share button inside the red-packet dialogs,
                // so both paths reuse one instance.
                if (weiXinShareUtil == null)
                    weiXinShareUtil = new WeiXinShareUtil(this);
                weiXinShareUtil.showInviteFriendsDialog(this, sharepost, sharepost);
                break;
        }
    }

    private WeiXinShareUtil weiXinShareUtil;

    /**
     * Loads the share banner into the given dialog view; only a 200 reply binds the share button,
     * so on failure the button gets no listener from here.
     */
    private void redpacketRaiseshare(View view) {
        ImageView ratePic_ImageView = view.findViewById(R.id.ratePic_ImageView);
        TextView notice_TextView = view.findViewById(R.id.notice_TextView);
        TextView share_TextView = view.findViewById(R.id.share_TextView);
        BaseInterfaceManager.redpacketRaiseshare(this, false, new Listener<Integer, RedpacketRaiseshare>() {
            @Override
            public void onCallBack(Integer state, RedpacketRaiseshare data) {
                if (state == 200) {
                    ImageLoaderUtils.displayCornerThumbnailNoPlaceholder(AgainstResultsActivity.this
                            , ratePic_ImageView, data.ratePic);
                    notice_TextView.setText(FormatUtil.checkValue(data.notice));
                    //分享
                    share_TextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty share picture shows a short toast instead of opening the
                            // share dialog.
                            if (TextUtils.isEmpty(data.sharePic)) {
                                ToastUitl.showShort("暂无分享内容");
                                return;
                            }
                            if (weiXinShareUtil == null)
                                weiXinShareUtil = new WeiXinShareUtil(AgainstResultsActivity.this);
                            weiXinShareUtil.showInviteFriendsDialog(AgainstResultsActivity.this, false, data.sharePic, data.sharePic);
                        }
                    });
                }
            }
        });
    }

}
