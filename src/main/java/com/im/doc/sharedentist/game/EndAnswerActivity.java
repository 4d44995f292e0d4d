/*
 * Shows the result of a practice round: how many questions were answered, how many were right, and
 * the accuracy. It then reports the round to the server through BaseInterfaceManager. startAction
 * opens it for a result with request code 1. The continue button returns RESULT_OK so the caller
 * can close too, and the share button opens a share dialog with the cached poster.
 */
package com.im.doc.sharedentist.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.sharedentist.app.AppConstant;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Share;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.WeiXinShareUtil;

public class EndAnswerActivity extends BaseActivity {

  private static String CHARTERID = "charterid";
  private static String ANSWERQUESTIONCOUNT = "answerQuestionCount";
  private static String ANSWERRIGHTCOUNT = "answerRightCount";

  private int charterid;
  private int answerQuestionCount;
  private int answerRightCount;
  private Share share;
  /**
   * Created on the first share tap and reused for later ones.
   */
  private WeiXinShareUtil weiXinShareUtil;

  @BindView(R.id.answerResults_TextView)
  TextView answerResults_TextView;
  @BindView(R.id.accuracy_TextView)
  TextView accuracy_TextView;

  @BindView(R.id.bottom_logo_ImageView)
  ImageView bottom_logo_ImageView;

  @Override
  public void initView(Bundle savedInstanceState) {
    Toolbar toolbar = findViewById(R.id.toolbar);
    toolbar.setBackgroundColor(getResources().getColor(R.color.base_yellow));
    View view = toolbar.findViewById(R.id.back_ImageView);
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    TextView textView = toolbar.findViewById(R.id.title_TextView);
    textView.setText("题库练习");
    setStatusBarFull(toolbar);
    setSupportActionBar(toolbar);
    charterid = getIntent().getIntExtra(CHARTERID, 0);
    answerQuestionCount = getIntent().getIntExtra(ANSWERQUESTIONCOUNT, 0);
    answerRightCount = getIntent().getIntExtra(ANSWERRIGHTCOUNT, 0);
    answerResults_TextView.setText("本次共" + answerQuestionCount + "道题  答对" + answerRightCount
        + "道题");
    // Float division times 100, truncated by the int cast. For example, 7 right of 9 gives 77.77
    // and shows 77%. With both counts 0 the result is NaN, which casts to 0.
    float zql = (float) answerRightCount / answerQuestionCount * 100;
    accuracy_TextView.setText("正确率: " + (int) zql + "%");
    ImageLoaderUtils.displayThumbnailNoPlaceholder(this, bottom_logo_ImageView,
        AppCache.getInstance().getAdvpic());
    postQuestExam();
  }

  private void postQuestExam(){
    // No request is sent for an empty round, which also keeps equest below from being NaN.
    if (answerQuestionCount == 0){
      return;
    }
    // Accuracy is sent as a fraction, not a percent: 7 of 9 gives about 0.778.
    double equest = (double) answerRightCount / answerQuestionCount;
    BaseInterfaceManager.postQuestExam(this, charterid, answerQuestionCount, answerRightCount, equest,
        new Listener<Integer, Share>() {
          @Override
          public void onCallBack(Integer integer, Share reply) {
            // The reply is only stored in share; no view changes when it arrives.
            share = reply;
          }
        });
  }

  @Override
  public void attachPresenterView() {
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_end_answer;
  }


  /**
   * Takes an Activity rather than a Context because it needs startActivityForResult. The counts
   * travel as int extras that read back as 0 when absent.
   */
  public static void startAction(Activity context, int charterid, int answerQuestionCount, int answerRightCount) {
    Intent intent = new Intent(context, EndAnswerActivity.class);
    intent.putExtra(CHARTERID, charterid);
    intent.putExtra(ANSWERQUESTIONCOUNT, answerQuestionCount);
    intent.putExtra(ANSWERRIGHTCOUNT, answerRightCount);
    context.startActivityForResult(intent, 1);
  }

  @OnClick({R.id.continue_TextView, R.id.share_TextView})
  public void OnClick(View v) {
    if (v.getId() == R.id.continue_TextView) {
      // RESULT_OK with request code 1 is what DownLoadQuestionActivity checks before finishing
      // itself.
      setResult(RESULT_OK);
      finish();
    } else if (v.getId() == R.id.share_TextView) {
      // The share runs only when BaseUtil.isAllowed passes for CONTEST_SHARE; with no share poster
      // cached nothing happens.
      if (BaseUtil.isAllowed(this, AppConstant.CONTEST_SHARE)) {
        String sharepost = AppCache.getInstance().getSharepost();
        if (TextUtils.isEmpty(sharepost)) {
          return;
        }
        if (weiXinShareUtil == null) {
          weiXinShareUtil = new WeiXinShareUtil(this);
        }
        // The same poster string is passed for both arguments.
        weiXinShareUtil.showInviteFriendsDialog(this, sharepost, sharepost);
      }
    }
  }
}
