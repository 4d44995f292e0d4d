/*
 * Shows the player's avatar, name, city and score over two counter-rotating circles while it gets
 * the question list for one chapter, then hands off to TestGameActivity. initView reads the two
 * intent extras, starts the animations, fills the views and calls contestQuestion. contestQuestion
 * takes the list from AppCache or from BaseInterfaceManager and, after a short delay, passes it to
 * next. next stores the list, offers to resume from a saved position for the chapter, and finishes
 * this screen once TestGameActivity is started.
 */
package com.im.doc.sharedentist.game;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Mycontest;
import com.im.doc.sharedentist.bean.Question;
import com.im.doc.sharedentist.bean.QuestionCharter;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;

import java.util.ArrayList;

public class DownLoadQuestionActivity extends BaseActivity {

  /**
   * Extra keys shared by startAction, which writes them, and initView, which reads them back.
   */
  private static String MYCONTEST = "mycontest";
  private static String QUESTIONCHARTER = "QuestionCharter";

  @BindView(R.id.photo_ImageView)
  ImageView photo_ImageView;

  @BindView(R.id.bigCircle_ImageView)
  ImageView bigCircle_ImageView;
  @BindView(R.id.smallCircle_ImageView)
  ImageView smallCircle_ImageView;

  @BindView(R.id.bottom_logo_ImageView)
  ImageView bottom_logo_ImageView;
  @BindView(R.id.nickName_TextView)
  TextView nickName_TextView;
  @BindView(R.id.cityName_TextView)
  TextView cityName_TextView;
  @BindView(R.id.score_TextView)
  TextView score_TextView;

  private Mycontest mycontest;
  private QuestionCharter questionCharter;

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
    mycontest = (Mycontest)getIntent().getSerializableExtra(MYCONTEST);
    questionCharter = (QuestionCharter)getIntent().getSerializableExtra(QUESTIONCHARTER);
    // Both extras must be present, because getSerializableExtra returns null for a missing key and
    // this line would then throw. The chapter id is copied into mycontest so next can look up the
    // saved position through mycontest.charterid.
    mycontest.charterid = questionCharter.id;
    Animation circleAnimation = AnimationUtils.loadAnimation(
        this, R.anim.img_animation);//加载动画
    circleAnimation.setInterpolator(new LinearInterpolator());//匀速旋转
    bigCircle_ImageView.startAnimation(circleAnimation);
    Animation animation = AnimationUtils.loadAnimation(
        this, R.anim.counterclockwise_img_animation);//加载动画
    animation.setInterpolator(new LinearInterpolator());//匀速旋转
    smallCircle_ImageView.startAnimation(animation);
    setViewData();
    contestQuestion();
  }

  private void contestQuestion(){
    // Cached questions are keyed by chapter id. When the check passes on the cached list, the
    // network request is skipped and next runs after 1000 ms, so the loading screen stays up that
    // long.
    final ArrayList<Question> list = AppCache.getInstance().getTestQuestionList(questionCharter.id);
    if (FormatUtil.checkListEmpty(list)){
      new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
          next(list);
          return false;
        }
      }).sendEmptyMessageDelayed(0,1000);
  }else {
      // Otherwise the list comes from the server. When the check passes on the reply, the list is
      // cached under the chapter id, so the next visit takes the branch above, and next runs after
      // 500 ms.
      BaseInterfaceManager.contestQuestion(this, questionCharter.id, new Listener<Integer, ArrayList<Question>>() {
        @Override
        public void onCallBack(Integer integer, final ArrayList<Question> reply) {
          if (FormatUtil.checkListEmpty(reply)) {
            AppCache.getInstance().setTestQuestionList(questionCharter.id, reply);
            new Handler(new Handler.Callback() {
              @Override
              public boolean handleMessage(Message message) {
                next(reply);
                return false;
              }
            }).sendEmptyMessageDelayed(0, 500);
          }else{
            // Without a usable reply, the dialog says the chapter has no questions and its only
            // button closes this screen, instead of leaving the user on the spinner.
            AlertDialog.Builder builder = new AlertDialog.Builder(DownLoadQuestionActivity.this);
            builder.setTitle("温馨提示");
            builder.setMessage("该章节下没有题目");
            builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
              }
            });
            builder.show();
          }
        }
      });
    }
  }

  private void next(ArrayList<Question> list){
    // The full list is saved before any choice is made, so it is in place whichever button starts
    // TestGameActivity.
    AppCache.getInstance().setLastTestCharterQuestionList(list);
    final String positionTag = AppCache.getInstance().getTestGamePositionTag(mycontest.charterid);
    if (TextUtils.isEmpty(positionTag)) {
      mycontest.testGamePositionTag = 0;
      TestGameActivity.startAction(DownLoadQuestionActivity.this, mycontest);
      finish();
    } else {
      // The saved tag is a zero-based index. A tag of "4" makes the message name question 5, and
      // continuing starts at index 4. A non-numeric tag makes parseInt throw.
      final int i = Integer.parseInt(positionTag);
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle("温馨提示");
      builder.setMessage("您上次进行到第"+(i+1) + "题，是否继续练习");
      builder.setPositiveButton("继续练习", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          mycontest.testGamePositionTag = i;
          TestGameActivity.startAction(DownLoadQuestionActivity.this, mycontest);
          finish();
        }
      });
      builder.setNegativeButton("重新开始", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          mycontest.testGamePositionTag = 0;
          TestGameActivity.startAction(DownLoadQuestionActivity.this, mycontest);
          finish();
        }
      });
      // The dialog can't be cancelled, so the user must pick continue or restart. Either choice
      // starts TestGameActivity and finishes this screen.
      builder.setCancelable(false);
      builder.show();
    }
  }

  private void setViewData() {
    // Any failure in this block is only logged, and the views after the failing step keep their
    // layout defaults.
    try {
      ImageLoaderUtils.displayRound(this, photo_ImageView, mycontest.photo);
      nickName_TextView.setText(FormatUtil.checkValue(mycontest.nickName));
      if (!TextUtils.isEmpty(mycontest.cityName)) {
        // Slashes are removed, then the text between the first 省 and the first 市 is kept. For
        // example, "广东省/广州市" becomes "广东省广州市", which gives indexes 2 and 5 and the result "广州".
        // With no 省 the cut starts at 0. With no 市, substring throws and the whole city is shown
        // instead.
        String city = mycontest.cityName.replace("/", "");
        if (!TextUtils.isEmpty(city)) {
          try {
            String substring = city.substring(city.indexOf("省") + 1, city.indexOf("市"));
            cityName_TextView.setText("来自: " + FormatUtil.checkValue(substring));
          } catch (Exception e) {
            e.printStackTrace();
            cityName_TextView.setText("来自: " + FormatUtil.checkValue(city));
          }
        }
      }
      score_TextView.setText("积分: " + mycontest.score);
      ImageLoaderUtils.displayThumbnailNoPlaceholder(this,bottom_logo_ImageView,
          AppCache.getInstance().getAdvpic());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void attachPresenterView() {
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_down_load_question;
  }

  /**
   * Both objects travel as serializable extras and are read back in initView, which dereferences
   * both, so callers must pass non-null values.
   */
  public static void startAction(Context context, Mycontest mycontest,
      QuestionCharter questionCharter) {
    Intent intent = new Intent(context, DownLoadQuestionActivity.class);
    intent.putExtra(MYCONTEST, mycontest);
    intent.putExtra(QUESTIONCHARTER, questionCharter);
    context.startActivity(intent);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 1 is the one EndAnswerActivity.startAction uses, and that screen's continue
    // button returns RESULT_OK, so this screen closes when such a result reaches it.
    if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
      this.finish();
    }
  }
}
