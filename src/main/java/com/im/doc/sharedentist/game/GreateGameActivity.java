package com.im.doc.sharedentist.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Matching;
import com.im.doc.sharedentist.bean.Mycontest;
import com.im.doc.sharedentist.bean.Question;
import com.im.doc.sharedentist.callback.JsonCallback;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 排位赛匹配: shows the user's card with spinning circles while the server finds an opponent.
 * The match arrives as a Matching event (chat system message 100); its questions are fetched and
 * the game opens.
 */
public class GreateGameActivity extends BaseActivity {

    /**
     * Extra key for the Mycontest passed by startAction and read back with getSerializableExtra.
     */
    private static String MYCONTEST = "mycontest";

    @BindView(R.id.bigCircle_ImageView)
    ImageView bigCircle_ImageView;
    @BindView(R.id.smallCircle_ImageView)
    ImageView smallCircle_ImageView;
    @BindView(R.id.photo_ImageView)
    ImageView photo_ImageView;
    @BindView(R.id.nickName_TextView)
    TextView nickName_TextView;
    @BindView(R.id.cityName_TextView)
    TextView cityName_TextView;
    @BindView(R.id.score_TextView)
    TextView score_TextView;
    @BindView(R.id.bottom_logo_ImageView)
    ImageView bottom_logo_ImageView;

    private TextView status_TextView;
    private Mycontest mycontest;
    /**
     * Set by the first Matching; later ones are ignored.
     */
    private Matching matching;

    public static void startAction(Context context, Mycontest mycontest) {
        Intent intent = new Intent(context, GreateGameActivity.class);
        intent.putExtra(MYCONTEST, mycontest);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_greate_game;
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.base_yellow));
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView title_TextView = toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("排位赛");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        status_TextView = findViewById(R.id.status_TextView);

        // This is null if the activity was not started through startAction. setViewData catches
        // the resulting failure.
        mycontest = (Mycontest) getIntent().getSerializableExtra(MYCONTEST);
        Animation circleAnimation = AnimationUtils.loadAnimation(this, R.anim.img_animation);
        circleAnimation.setInterpolator(new LinearInterpolator());
        bigCircle_ImageView.startAnimation(circleAnimation);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.counterclockwise_img_animation);
        animation.setInterpolator(new LinearInterpolator());
        smallCircle_ImageView.startAnimation(animation);
        setViewData();

        // Registers before joining so a Matching event that arrives right after the join is not
        // missed.
        EventBus.getDefault().register(this);
        joinGame();
    }

    private void setViewData() {
        // The whole block is guarded, so a missing contest or field only leaves views unfilled.
        try {
            ImageLoaderUtils.displayRound(this, photo_ImageView, mycontest.photo);
            nickName_TextView.setText(FormatUtil.checkValue(mycontest.nickName));
            if (!TextUtils.isEmpty(mycontest.cityName)) {
                // Slashes are removed before looking for the province and city markers.
                String city = mycontest.cityName.replace("/", "");
                if (!TextUtils.isEmpty(city)) {
                    // For example, "广东省深圳市" gives "深圳", and "北京市" (no 省) gives "北京". Without 市,
                    // substring throws and the catch shows the whole name.
                    try {
                        // the part between the province and city markers, else the whole name
                        String substring = city.substring(city.indexOf("省") + 1, city.indexOf("市"));
                        cityName_TextView.setText("来自: " + FormatUtil.checkValue(substring));
                    } catch (Exception e) {
                        e.printStackTrace();
                        cityName_TextView.setText("来自: " + FormatUtil.checkValue(city));
                    }
                }
            }
            score_TextView.setText("积分: " + mycontest.score);
            ImageLoaderUtils.displayThumbnailNoPlaceholder(this, bottom_logo_ImageView, AppCache.getInstance().getAdvpic());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enters the ranked-match queue; a refusal closes the screen with the server's message.
     */
    private void joinGame() {
        // The request is tagged so onDestroy can cancel it.
        OkGo.<LzyResponse>post("http://203.0.113.10:8083/contest/join/game")
                .tag(this)
                .execute(new JsonCallback<LzyResponse>() {
                    @Override
                    public void onSuccess(Response<LzyResponse> response) {
                        LzyResponse lzyResponse = response.body();
                        // A ret of 0 means the user joined the queue. The screen then waits for
                        // the Matching event.
                        if (lzyResponse.ret != 0) {
                            ToastUitl.showShort(lzyResponse.msg);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse> response) {
                        super.onError(response);
                        ToastUitl.showShort("匹配失败，请稍后再试");
                        finish();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Matching match) {
        // Only the first match is used. A repeated event cannot open a second game.
        if (match == null || matching != null) {
            return;
        }
        matching = match;
        status_TextView.setText("匹配成功，正在准备题目...");
        BaseInterfaceManager.getpkquestion(this, matching.vsid, new Listener<Integer, ArrayList<Question>>() {
            @Override
            public void onCallBack(Integer code, ArrayList<Question> questions) {
                // The game opens only on code 200 with a question list that passes checkListEmpty.
                if (code == 200 && FormatUtil.checkListEmpty(questions)) {
                    QualifyingGameActivity.startAction(GreateGameActivity.this, matching, questions);
                    finish();
                } else {
                    ToastUitl.showShort("题目获取失败");
                    // Leaves the queue when the questions cannot be loaded, before the screen
                    // closes.
                    BaseInterfaceManager.quitGame(GreateGameActivity.this, null);
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // leaving before the game opens takes the user out of the queue
        BaseInterfaceManager.quitGame(this, null);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this);
        // Cancels a join still in flight so its callback cannot finish an activity that is already
        // destroyed.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
