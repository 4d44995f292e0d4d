/*
 * Shows a replay video lesson: it loads the lesson from the server and fills the cover, counters,
 * teacher text, related lessons and comments, then plays the replay URL in a SuperPlayerView. The
 * Live held in live is the shared state. The intent supplies a first copy, getLiveDetail replaces
 * it with the server copy, and setData redraws every section from it, so a change to live only
 * shows once setData runs or the views are set directly. Paid series playback stops after a free
 * trial and leads to an order and PayActivity. A "pay_callback" EventBus string then marks the
 * lesson bought. Entering and leaving full screen hides and restores the toolbar and bottom bars
 * and puts back the scroll position.
 */
package com.im.doc.sharedentist.liveShow;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.manager.AppManager;
import com.im.doc.baselibrary.utils.AntiShakeUtil;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.StatusBarCompat;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.baselibrary.view.RecycleViewDivider;
import com.im.doc.sharedentist.app.AppConstant;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Comment;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Live;
import com.im.doc.sharedentist.bean.Share;
import com.im.doc.sharedentist.bean.Ticket;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.bean.Wallet;
import com.im.doc.sharedentist.main.PayActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.manager.JaxmppManager;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.KeyBoardUtils;
import com.im.doc.sharedentist.utils.SoftKeyBoardListener;
import com.im.doc.sharedentist.utils.UrlUtil;
import com.im.doc.sharedentist.utils.WeiXinShareUtil;
import com.lzy.okgo.OkGo;
import com.tencent.liteav.demo.play.SuperPlayerGlobalConfig;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;

import java.util.ArrayList;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播 视频回顾
 */
public class LiveDetailActivity extends AppCompatActivity implements SuperPlayerView.OnSuperPlayerViewCallback {

    /**
     * Found by findViewById in onCreate rather than bound by ButterKnife, because the back, title
     * and share views are looked up inside it.
     */
    Toolbar toolbar;
    TextView title_TextView;
    @BindView(R.id.main_super_player_view)
    SuperPlayerView mSuperPlayerView;

    /**
     * True only when a purchase starts from the trial-limit dialog, so the pay callback resumes
     * the paused video; the price button sets it false, so buying from there does not start
     * playback.
     */
    private boolean resumeLive;

    @BindView(R.id.cover_ImageView)
    ImageView cover_ImageView;
    @BindView(R.id.play_ImageView)
    ImageView play_ImageView;

    @BindView(R.id.zanCount_TextView)
    TextView zanCount_TextView;
    @BindView(R.id.hit_TextView)
    TextView hit_TextView;
    @BindView(R.id.zan_ImageView)
    ImageView zan_ImageView;
    @BindView(R.id.teacher_TextView)
    TextView teacher_TextView;

    @BindView(R.id.serialPrice_TextView)
    TextView serialPrice_TextView;

    @BindView(R.id.comment_RecyclerView)
    RecyclerView comment_RecyclerView;

    /* 底部视图 */
    @BindView(R.id.comment_LinearLayout)
    LinearLayout comment_LinearLayout;
    @BindView(R.id.buy_LinearLayout)
    LinearLayout buy_LinearLayout;

    @BindView(R.id.content_EditText)
    EditText content_EditText;

    @BindView(R.id.other_RecyclerView)
    RecyclerView other_RecyclerView;

    @BindView(R.id.adPic_ImageView)
    ImageView adPic_ImageView;

    @BindView(R.id.teaIntroTitle_TextView)
    TextView teaIntroTitle_TextView;
    @BindView(R.id.teaIntro_TextView)
    TextView teaIntro_TextView;
    @BindView(R.id.intro_TextView)
    TextView intro_TextView;

    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;

    /**
     * Comment rows; setData replaces the list, and send inserts a locally built comment at index 0
     * without reloading.
     */
    BaseQuickAdapter commentAdapter = new BaseQuickAdapter<Comment, BaseViewHolder>(R.layout.live_comment_list_item) {
        @Override
        protected void convert(BaseViewHolder helper, Comment item) {
            // FormatUtil.checkValue wraps every text field, so missing comment fields do not reach
            // setText as raw values.
            ImageView imageView = helper.getView(R.id.photo_ImageView);
            ImageLoaderUtils.displayCornerAvatar(LiveDetailActivity.this, imageView, item.photo);
            helper.setText(R.id.nickName_TextView, FormatUtil.checkValue(item.nickName));
            helper.setText(R.id.createDt_TextView, FormatUtil.checkValue(item.createDt));
            helper.setText(R.id.content_TextView, FormatUtil.checkValue(item.content));
        }
    };

    /**
     * Index of the related lesson currently shown, or -1 when none is highlighted; setData sets it
     * and item clicks change it.
     */
    int clickPosition = -1;

    BaseQuickAdapter otherAdapter = new BaseQuickAdapter<Live, BaseViewHolder>(R.layout.live_other_list_item) {
        @Override
        protected void convert(BaseViewHolder helper, Live item) {
            ImageView imageView = helper.getView(R.id.photo_ImageView);
            ImageLoaderUtils.displayThumbnailNoPlaceholder(LiveDetailActivity.this, imageView, item.coverurl);

            TextView title_TextView = helper.getView(R.id.title_TextView);
            title_TextView.setText(FormatUtil.checkValue(item.title));

            ImageView playStatus_ImageView = helper.getView(R.id.playStatus_ImageView);
            ImageView start_ImageView = helper.getView(R.id.start_ImageView);

            // The position is captured at bind time and compared with clickPosition both for
            // highlighting and for ignoring a repeat click on the current item.
            final int pos = helper.getLayoutPosition();
            if (clickPosition == pos) {
                playStatus_ImageView.setVisibility(View.VISIBLE);
                start_ImageView.setVisibility(View.GONE);
                title_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
            } else {
                playStatus_ImageView.setVisibility(View.GONE);
                start_ImageView.setVisibility(View.VISIBLE);
                title_TextView.setTextColor(getResources().getColor(R.color.base_black_font));
            }

            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the lesson already playing does nothing, which avoids resetting the
                    // player and reloading the same detail.
                    if (clickPosition == pos) {
                        return;
                    }
                    // The click swaps live to the tapped item, redraws every row so only the new
                    // one is highlighted, and stops the old video. getLiveDetail then fetches the
                    // new lesson, and setData shows its cover and play button again.
                    clickPosition = pos;
                    live = item;
                    notifyDataSetChanged();
                    mSuperPlayerView.resetPlayer();
                    getLiveDetail();
                }
            });
        }
    };

    /**
     * Kept so the trial-limit dialog is not stacked: txVodPlayProgress builds a new one only when
     * this is null or not showing.
     */
    AlertDialog dialog;
    /**
     * 300*1000 = 300000, compared directly with the progress value in txVodPlayProgress; this
     * matches the five-minute trial named in the dialog, so progress is taken in milliseconds.
     */
    int freeWatctTime = 300*1000;


    /**
     * Created on the first share request and reused after that.
     */
    WeiXinShareUtil weiXinShareUtil;


    /**
     * Scroll offset saved when full screen starts, restored after full screen ends.
     */
    int beforeFullScreenScrollY;
    /**
     * Kept current by the scroll listener so the position is known at the moment full screen
     * starts.
     */
    int lastScrollY;

    /**
     * Replaced as a whole by getLiveDetail and by related-item clicks; the handlers below read it
     * and change fields on it in place.
     */
    Live live;

    private static final String LIVE = "Live";

    /**
     * Entry point; the Live is passed as a serializable extra, and onCreate reads its title and id
     * at once, so the extra must be present.
     */
    public static void startAction(Context context, Live live) {
        Intent intent = new Intent(context, LiveDetailActivity.class);
        intent.putExtra(LIVE, live);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with AppManager here and removed in onDestroy through finishActivity.
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_live_test);

        ButterKnife.bind(this);

        // This copy only seeds the title and request ids; most views stay empty until the detail
        // request answers.
        live = (Live) getIntent().getSerializableExtra(LIVE);

        toolbar = findViewById(R.id.toolbar);
        View back_ImageView = toolbar.findViewById(R.id.back_ImageView);
        back_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        title_TextView = toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText(FormatUtil.checkValue(live.title));
        // The toolbar's right icon opens the share popup.
        toolbar.findViewById(R.id.right_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInviteFriendsDialog();
            }
        });

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        setStatusBarColor();

        // Registration is needed for onEventMainThread to get the payment result; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);

        // The ad image keeps a 355:70 ratio across the screen width less 20dp; for example a
        // 1080px screen at density 3 gives width 1080-60=1020 and height 70*1020/355=201 after
        // integer division.
        int width = DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(20);
        int height = 70*width/355;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) adPic_ImageView.getLayoutParams();
        params.width = width;
        params.height = height;
        adPic_ImageView.setLayoutParams(params);

        comment_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecycleViewDivider dividerItemDecoration = new RecycleViewDivider(
                this, LinearLayoutManager.HORIZONTAL, DisplayUtil.mm2px(this, 0.5f), getResources().getColor(R.color.driver_line));
        comment_RecyclerView.addItemDecoration(dividerItemDecoration);

        commentAdapter.bindToRecyclerView(comment_RecyclerView);

        LinearLayoutManager linearLayoutManage = new LinearLayoutManager(this);
        linearLayoutManage.setOrientation(LinearLayoutManager.HORIZONTAL);
        other_RecyclerView.setLayoutManager(linearLayoutManage);

        otherAdapter.bindToRecyclerView(other_RecyclerView);

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int i, int scrollY, int i2, int i3) {
                lastScrollY = scrollY;
            }
        });

        // The keyboard height is cached for use elsewhere; hiding the keyboard always swaps back
        // from the comment bar to the buy bar, which undoes what the comment button shows.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                AppCache.getInstance().setKeyboardHeight(height);
            }

            @Override
            public void keyBoardHide(int height) {
                buy_LinearLayout.setVisibility(View.VISIBLE);
                comment_LinearLayout.setVisibility(View.GONE);
            }
        });

        // Player settings are applied before the first detail request, so they are in place before
        // any play click.
        initSuperPlayerView();

        getLiveDetail();
    }

    private void getLiveDetail() {
        // An id of 0 is sent as null, so the server looks the lesson up by outid alone; any other
        // id is sent as text together with outid.
        String id = "" + live.id;
        BaseInterfaceManager.getLiveDetail(this, live.id == 0 ? null : id, live.outid,
                new Listener<Integer, Live>() {
                    @Override
                    public void onCallBack(Integer code, Live live) {
                        // Only a 200 reply replaces live and redraws; on any other code the screen
                        // keeps the intent data with empty sections.
                        if (code == 200) {
                            LiveDetailActivity.this.live = live;
                            setData();
                        }
                    }
                });
    }


    private void setData() {
        // Cover and play button are shown again on each load because the play click hides them;
        // this resets the player area after a related-item switch.
        cover_ImageView.setVisibility(View.VISIBLE);
        ImageLoaderUtils.displayThumbnailNoPlaceholder(this, cover_ImageView, live.coverurl);
        play_ImageView.setVisibility(View.VISIBLE);
        title_TextView.setText(FormatUtil.checkValue(live.title));
        teacher_TextView.setText("讲师：" + FormatUtil.checkValue(live.teacher));
        zan_ImageView.setImageResource(live.zan == 1 ? R.drawable.live_icon_zan_press : R.drawable.live_icon_zan_normal);
        zanCount_TextView.setText("" + live.zanCount);
        hit_TextView.setText("" + live.hit);
        // The related list shows only with more than one entry, since a single entry would be the
        // current lesson alone.
        if (BaseUtil.checkListEmpty(live.otherList)) {
            if (live.otherList.size() > 1) {
                other_RecyclerView.setVisibility(View.VISIBLE);
                // Selects the entry whose id matches the lesson; the last match wins, and if none
                // matches, clickPosition keeps its old value.
                for (int i = 0; i < live.otherList.size(); i++) {
                    if (live.otherList.get(i).id == live.id) {
                        clickPosition = i;
                    }
                }
                otherAdapter.replaceData(live.otherList);
            } else {
                other_RecyclerView.setVisibility(View.GONE);
            }
        } else {
            other_RecyclerView.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(live.adPic)) {
            adPic_ImageView.setVisibility(View.GONE);
        } else {
            adPic_ImageView.setVisibility(View.VISIBLE);
            ImageLoaderUtils.displayThumbnailNoPlaceholder(this, adPic_ImageView, live.adPic);
        }

        teaIntroTitle_TextView.setText("讲师介绍-" + FormatUtil.checkValue(live.teacher));
        teaIntro_TextView.setText(FormatUtil.checkValue(live.teaIntro));
        intro_TextView.setText(FormatUtil.checkValue(live.intro));

        // A null list becomes empty so replaceData gets a list that send can later insert into.
        if (live.commentList == null) {
            live.commentList = new ArrayList<>();
        }
        commentAdapter.replaceData(live.commentList);
        // The empty-state layout is attached when checkListEmpty reports false for the comment
        // list, the same test that hides the related list.
        if (!BaseUtil.checkListEmpty(live.commentList)) {
            commentAdapter.setEmptyView(R.layout.base_empty_layout_dp);
        }

        // Three states for the price button: a paid series without a ticket can be bought, a paid
        // series with a ticket shows as bought and is disabled, and a free lesson shows as free
        // and is disabled.
        if (live.serialPrice > 0) {
            if (TextUtils.isEmpty(live.ticket)) {
                serialPrice_TextView.setText("购买系列课程¥" + FormatUtil.reserveCapital(live.serialPrice));
                serialPrice_TextView.setBackgroundResource(R.drawable.fillet91);
                serialPrice_TextView.setEnabled(true);
            } else {
                serialPrice_TextView.setText("已购买该系列课程");
                serialPrice_TextView.setBackgroundResource(R.drawable.fillet159);
                serialPrice_TextView.setEnabled(false);
            }
        } else {
            serialPrice_TextView.setText("免费观看");
            serialPrice_TextView.setBackgroundResource(R.drawable.fillet91);
            serialPrice_TextView.setEnabled(false);
        }
    }

    private void initSuperPlayerView() {
        // The activity receives full-screen and window callbacks from the player.
        mSuperPlayerView.setPlayerViewCallback(this);

        // These options are set on a global singleton, so they hold for every player that reads
        // SuperPlayerGlobalConfig, not only this one.
        SuperPlayerGlobalConfig prefs = SuperPlayerGlobalConfig.getInstance();
        // 关闭悬浮窗播放
        prefs.enableFloatWindow = false;
        // 设置播放器默认缓存个数
        prefs.maxCacheItem = 5;
        // 开启硬件加速
        prefs.enableHWAcceleration = true;
        // 设置渲染模式
        prefs.renderMode = 1;
    }

    private void showInviteFriendsDialog() {
        if (live == null) {
            return;
        }
        // Nothing is shared when BaseUtil.isAllowed refuses the LIVE_SHARE action.
        if (!BaseUtil.isAllowed(this, AppConstant.LIVE_SHARE)) {
            return;
        }

        Share share = new Share();
        share.shareUrl = live.shareUrl;
        share.shareTitle = live.shareTitle;
        share.shareLogo = live.shareLogo;
        share.shareDesc = live.shareDesc;
        if (weiXinShareUtil == null) {
            weiXinShareUtil = new WeiXinShareUtil(this);
        }
        weiXinShareUtil.showSharePopupWindow(this, "", true, share.shareUrl, share.shareTitle, share.shareDesc, share.shareLogo, -1);
    }

    @OnClick({R.id.zan_ImageView, R.id.play_ImageView, R.id.toComment_LinearLayout, R.id.serialPrice_TextView,
            R.id.sent_TextView, R.id.adPic_ImageView})
    public void OnClick(View v) {
        // The click is ignored when AntiShakeUtil.check returns true for this view id.
        if (AntiShakeUtil.check(v.getId())) {
            return;
        }

        // Guards every action below, since each reads fields of live.
        if (live == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.serialPrice_TextView:// 系列课程
                resumeLive = false;
                Livev2SerialBuy("" + live.id, "" + live.serialId);
                break;
            // Plays the replay URL of the current lesson and hides the cover and play button over
            // the player; the trial limit is enforced later by txVodPlayProgress.
            case R.id.play_ImageView:
                SuperPlayerModel playerModel = new SuperPlayerModel();
                playerModel.title = FormatUtil.checkValue(live.title);
                playerModel.url = live.replayUrl;
                mSuperPlayerView.playWithModel(playerModel);
                cover_ImageView.setVisibility(View.GONE);
                play_ImageView.setVisibility(View.GONE);
                break;
            // Swaps the buy bar for the comment bar, then focuses the input and opens the
            // keyboard; keyBoardHide reverses the swap.
            case R.id.toComment_LinearLayout:
                buy_LinearLayout.setVisibility(View.GONE);
                comment_LinearLayout.setVisibility(View.VISIBLE);
                content_EditText.setFocusable(true);
                content_EditText.setFocusableInTouchMode(true);
                content_EditText.requestFocus();
                KeyBoardUtils.openKeybord(content_EditText, this);
                break;
            case R.id.sent_TextView:
                send();
                break;
            case R.id.zan_ImageView:
                // A lesson already liked (zan == 1) sends no request, so one user can add at most
                // one like per loaded lesson.
                if (live.zan != 1) {
                    zan();
                }
                break;
            case R.id.adPic_ImageView:
                if (!TextUtils.isEmpty(live.adUrl)) {
                    UrlUtil.skipByLink(this, live.adUrl);
                }
                break;
        }
    }

    private void zan() {
        BaseInterfaceManager.Livev2Zan(this, "" + live.id,
                new Listener<Integer, String>() {
                    @Override
                    public void onCallBack(Integer code, String msg) {
                        // On success the like is applied locally, with the icon, flag and count
                        // raised by one, so the screen matches without another detail request.
                        if (code == 200) {
                            ToastUitl.showShort(msg);
                            zan_ImageView.setImageResource(R.drawable.live_icon_zan_press);
                            live.zan = 1;
                            live.zanCount++;
                            zanCount_TextView.setText("" + live.zanCount);
                        }
                    }
                });
    }

    public void send() {
        // Commenting stops silently when BaseUtil.isAllowed refuses LIVE_COMMENT.
        if (!BaseUtil.isAllowed(this, AppConstant.LIVE_COMMENT)) {
            return;
        }

        // Input is trimmed, so text made only of spaces is treated as empty and nothing is sent.
        final String content = content_EditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }

        // The text is captured as final before the request so the callback uses what was sent,
        // even if the field changes meanwhile.
        BaseInterfaceManager.publishLiveComment(this, live.id, content, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer code, String msg) {
                if (code == 200) {
                    ToastUitl.showShort("发表成功");
                    // The new comment is built from the cached user with a fixed "just now" time
                    // label and put at the top. Closing the keyboard afterwards triggers
                    // keyBoardHide, which brings the buy bar back.
                    Comment comment = new Comment();
                    User user = AppCache.getInstance().getUser();
                    comment.photo = user.photo;
                    comment.nickName = user.nickName;
                    comment.createDt = "刚刚";
                    comment.content = content;
                    commentAdapter.addData(0, comment);
                    comment_RecyclerView.scrollToPosition(0);
                    content_EditText.setText("");
                    KeyBoardUtils.closeKeybord(LiveDetailActivity.this, content_EditText);
                }
            }
        });
    }

    @Override
    public void onStartFullScreenPlay() {
        // The current scroll offset is saved before the layout changes so onStopFullScreenPlay can
        // return to it.
        beforeFullScreenScrollY = lastScrollY;
        toolbar.setVisibility(View.GONE);
        comment_LinearLayout.setVisibility(View.GONE);
        buy_LinearLayout.setVisibility(View.GONE);
        KeyBoardUtils.closeKeybord(this, content_EditText);

        // The player switches to full screen 500 ms after the bars are hidden and the keyboard
        // close is requested.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSuperPlayerView.fullScreen(true);
            }
        }, 500);
    }

    @Override
    public void onStopFullScreenPlay() {
        setStatusBarColor();
        toolbar.setVisibility(View.VISIBLE);
        buy_LinearLayout.setVisibility(View.VISIBLE);

        // After 150 ms the scroll view is laid out again, and the scroll is posted so it runs
        // after that layout pass, when the restored views have their sizes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                nestedScrollView.requestLayout();
                nestedScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        nestedScrollView.scrollTo(0, beforeFullScreenScrollY);
                    }
                });
            }
        }, 150);
    }

    @Override
    public void onClickFloatCloseBtn() {

    }

    @Override
    public void onClickSmallReturnBtn() {

    }

    @Override
    public void onStartFloatWindowPlay() {

    }

    private void setStatusBarColor() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.blue));
    }

    @Override
    public void txVodPlayProgress(int progress) {
        if (mSuperPlayerView == null) {
            return;
        }
        // Trial checks run only while the player reports state 1.
        if (mSuperPlayerView.getPlayState() != 1) {
            return;
        }
        // The trial limit applies only to a paid series (serialPrice > 0) with no ticket; a bought
        // lesson (ticket set here or by the pay callback) or a free one plays on.
        if (progress > freeWatctTime && live.ticket == null && live.serialPrice > 0.0) {
            mSuperPlayerView.mVodController.pause();

            if (dialog == null || !dialog.isShowing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("温馨提示");
                builder.setMessage("您已试看五分钟，购买后可观看完整视频");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        fullScreen();
                    }
                });
                builder.setPositiveButton("购买", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        dialog.dismiss();

                        resumeLive = true;
                        // In play mode 2 (full screen) the player is first taken back with
                        // onBackPress(2), and the order request waits 300 ms; in any other mode it
                        // is sent at once.
                        if (mSuperPlayerView.getPlayMode() == 2) {
                            mSuperPlayerView.mVodController.onBackPress(2);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Livev2SerialBuy("" + live.id, "" + live.serialId);
                                }
                            }, 300);
                        } else {
                            Livev2SerialBuy("" + live.id, "" + live.serialId);
                        }
                    }
                });
                // The dialog cannot be dismissed by back or outside touch; the user must choose
                // cancel or buy.
                builder.setCancelable(false);
                // Any dismissal, including the ones done by the buttons, returns a full-screen
                // player to full screen.
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        fullScreen();
                    }
                });
                dialog = builder.show();
            }

            // Runs on every over-limit progress call, whether or not a new dialog was built.
            fullScreen();
        }
    }

    /**
     * Only restates full screen when the player is already in mode 2; in other modes it does
     * nothing.
     */
    private void fullScreen() {
        // 2: 全屏播放模式
        if (mSuperPlayerView.getPlayMode() == 2) {
            mSuperPlayerView.fullScreen(true);
        }
    }

    private void buyticket() {
        BaseInterfaceManager.buyticket(this, live.id, new Listener<Integer, Ticket>() {
            @Override
            public void onCallBack(Integer code, Ticket ticket) {
                if (code == 200) {
                    ToastUitl.showShort("购买成功");
                    live.ticket = ticket.ticket;

                    User user = AppCache.getInstance().getUser();
                    Wallet w = user.wallet;
                    if (w == null) {
                        w = new Wallet();
                    }
                    w.mbi -= (int) live.serialPrice;
                    user.wallet = w;
                    AppCache.getInstance().setUser(user);
                    EventBus.getDefault().post(user);

                    mSuperPlayerView.mVodController.resume();
                }
                fullScreen();
            }
        });
    }

    /**
     * Asks the server for an order for the series. A 200 reply opens PayActivity with the returned
     * order id and the formatted price; the payment result arrives later as the "pay_callback"
     * event.
     */
    private void Livev2SerialBuy(String id, String serialId) {
        BaseInterfaceManager.Livev2SerialBuy(this, id, serialId, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer integer, String orderId) {
                if (integer == 200) {
                    PayActivity.startAction(LiveDetailActivity.this, orderId, FormatUtil.reserveCapital(live.serialPrice),
                            "14", "1", "1", "1", "", "", "");
                }
            }
        });
    }

    @Override
    protected void onResume() {

        super.onResume();
        // The login check runs on every return to the screen, including the return from
        // PayActivity.
        JaxmppManager.getInstance().checkLogin();
        // Player state is restored only while state is 1: mode 3 is moved to mode 1, and mode 2 is
        // put back into full screen.
        if (mSuperPlayerView.getPlayState() == 1) {
            mSuperPlayerView.onResume();
            if (mSuperPlayerView.getPlayMode() == 3) {
                mSuperPlayerView.requestPlayMode(1);
            } else if (mSuperPlayerView.getPlayMode() == 2) {
                mSuperPlayerView.fullScreen(true);
            }
        }
        fullScreen();
        int orientation = getResources().getConfiguration().orientation;
        // In landscape the buy bar stays hidden so it does not show over the player.
        if (orientation != Configuration.ORIENTATION_PORTRAIT) {
            buy_LinearLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        fullScreen();
        // The player is not paused when in mode 3, so playback continues there while the activity
        // is paused.
        if (mSuperPlayerView.getPlayMode() != 3) {
            mSuperPlayerView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released first; resetPlayer is skipped in mode 3, the same mode onPause
        // leaves running.
        mSuperPlayerView.release();
        if (mSuperPlayerView.getPlayMode() != 3) {
            mSuperPlayerView.resetPlayer();
        }

        // Cancels OkGo requests tagged with this activity.
        OkGo.getInstance().cancelTag(this);

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        AppManager.getAppManager().finishActivity(this);

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        // Only the "pay_callback" string is handled; other string events on the bus are ignored.
        if ("pay_callback".equals(event)
                && (live != null)) {

            serialPrice_TextView.setText("已购买该系列课程");
            serialPrice_TextView.setBackgroundResource(R.drawable.fillet159);
            serialPrice_TextView.setEnabled(false);
            // A random UUID stands in as the ticket so later checks (live.ticket == null in the
            // trial limit, TextUtils.isEmpty in setData) treat the lesson as bought until the
            // server copy is reloaded.
            live.ticket = UUID.randomUUID().toString();//标记课程已经购买
            // Playback resumes only when the purchase came from the trial dialog; a purchase from
            // the price button leaves the player as it was.
            if (resumeLive) {
                mSuperPlayerView.mVodController.resume();
            }
        }
    }
}
