/*
 * Shows one recorded lecture. SuperPlayerView plays live.replayUrl after the play button is
 * tapped, while the scroll area lists the teacher, like and view counts, an ad image, recommended
 * lectures and comments, and a bottom bar offers the paid series. The live field is the shared
 * state. The intent's object is shown until getLiveDetail fetches the full record and setData
 * fills every view from it, and tapping another recommended row swaps live and repeats that path.
 * Player callbacks hide or restore the page around full screen, and txVodPlayProgress pauses
 * unpaid series playback after 300000 ms and offers purchase through Livev2SerialBuy and
 * PayActivity.
 */
package com.im.doc.sharedentist.liveShow;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.widget.NestedScrollView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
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
import com.im.doc.sharedentist.bean.SingleClick;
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
import com.tencent.liteav.demo.play.SuperPlayerGlobalConfig;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;

import java.util.ArrayList;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播播放页
 */
public class LiveTestActivity extends AppCompatActivity implements SuperPlayerView.OnSuperPlayerViewCallback {
    /**
     * Extra key shared by startAction and onCreate; both must use it for the Live to arrive.
     */
    private static final String LIVE = "Live";

    /**
     * onCreate reads the extra back with getSerializableExtra, so the Live must travel as a
     * Serializable. If live is missing, onCreate fails when it reads live.title.
     */
    public static void startAction(Context ctx, Live live) {
        Intent in = new Intent(ctx, LiveTestActivity.class);
        in.putExtra(LIVE, live);
        ctx.startActivity(in);
    }

    /**
     * These fields are filled by ButterKnife.bind in onCreate and set back to null by
     * ButterKnife.unbind in onDestroy. None of them may be used outside that span.
     */
    @Bind(R.id.main_super_player_view)
    SuperPlayerView mSuperPlayerView;
    @Bind(R.id.cover_ImageView)
    ImageView cover_ImageView;
    @Bind(R.id.play_ImageView)
    ImageView play_ImageView;
    @Bind(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @Bind(R.id.teacher_TextView)
    TextView teacher_TextView;
    @Bind(R.id.zan_ImageView)
    ImageView zan_ImageView;
    @Bind(R.id.zanCount_TextView)
    TextView zanCount_TextView;
    @Bind(R.id.hit_TextView)
    TextView hit_TextView;
    @Bind(R.id.other_RecyclerView)
    RecyclerView other_RecyclerView;
    @Bind(R.id.adPic_ImageView)
    ImageView adPic_ImageView;
    @Bind(R.id.teaIntroTitle_TextView)
    TextView teaIntroTitle_TextView;
    @Bind(R.id.teaIntro_TextView)
    TextView teaIntro_TextView;
    @Bind(R.id.intro_TextView)
    TextView intro_TextView;
    @Bind(R.id.comment_RecyclerView)
    RecyclerView comment_RecyclerView;
    @Bind(R.id.comment_LinearLayout)
    LinearLayout comment_LinearLayout;
    @Bind(R.id.content_EditText)
    EditText content_EditText;
    @Bind(R.id.buy_LinearLayout)
    LinearLayout buy_LinearLayout;
    @Bind(R.id.serialPrice_TextView)
    TextView serialPrice_TextView;

    /**
     * The current lecture. It starts as the intent's object and is replaced by each successful
     * getLiveDetail and by a tapped recommended item. Several handlers return early while it is
     * null.
     */
    Live live;
    Toolbar toolbar;
    TextView title_TextView;
    /**
     * Created on the first share tap and reused afterwards.
     */
    WeiXinShareUtil weiXinShareUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_test);
        // Must run right after setContentView and before any bound field below is touched.
        ButterKnife.bind(this);
        live = (Live) getIntent().getSerializableExtra(LIVE);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        title_TextView = (TextView) toolbar.findViewById(R.id.title_TextView);
        // Gives the toolbar a title from the intent data until setData refreshes it from the
        // server record.
        title_TextView.setText(FormatUtil.checkValue(live.title));
        toolbar.findViewById(R.id.right_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInviteFriendsDialog();
            }
        });
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        setStatusBarColor();

        // Needed for onEventMainThread to receive "pay_callback"; it is matched by unregister in
        // onDestroy.
        EventBus.getDefault().register(this);

        //广告图片显示大小
        int adPicWidth = DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(20);
        // Keeps the ad at a 355:70 ratio over the screen width less 20 dp. On a 1080 px screen at
        // density 3, the width is 1080 - 60 = 1020 and the height is 1020 * 70 / 355 = 201 after
        // integer division. The cast assumes the ad's parent is a LinearLayout.
        int adPicHeight = adPicWidth * 70 / 355;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) adPic_ImageView.getLayoutParams();
        layoutParams.width = adPicWidth;
        layoutParams.height = adPicHeight;
        adPic_ImageView.setLayoutParams(layoutParams);

        //评论list
        comment_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecycleViewDivider recycleViewDivider = new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, DisplayUtil.mm2px(this, 0.5f), getResources().getColor(R.color.driver_line));
        comment_RecyclerView.addItemDecoration(recycleViewDivider);
        // Both adapters are field initialisers, so they already exist at this point;
        // bindToRecyclerView attaches each one to its list.
        commentAdapter.bindToRecyclerView(comment_RecyclerView);
        //推荐视频list
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        other_RecyclerView.setLayoutManager(lm);
        otherAdapter.bindToRecyclerView(other_RecyclerView);

        //记录滚动位置
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Only records the offset. onStartFullScreenPlay copies it so that
                // onStopFullScreenPlay can scroll back to it.
                lastScrollY = scrollY;
            }
        });

        //软键盘显示/隐藏监听
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // Stores the measured keyboard height in the app-wide AppCache.
                AppCache.getInstance().setKeyboardHeight(height);
            }

            @Override
            public void keyBoardHide(int height) {
                // Reverses the toComment_LinearLayout case of OnClick: when the keyboard closes,
                // the comment input is swapped back for the buy bar.
                buy_LinearLayout.setVisibility(View.VISIBLE);
                comment_LinearLayout.setVisibility(View.GONE);
            }
        });

        initSuperPlayerView();

        // Runs after the player is configured; setData fills the views once the reply arrives.
        getLiveDetail();
    }

    private void getLiveDetail() {
        final String liveId = live.id + "";
        // An id of 0 is sent as null rather than "0", with outid passed alongside.
        BaseInterfaceManager.getLiveDetail(this, live.id == 0 ? null : liveId, live.outid, new Listener<Integer, Live>() {
            @Override
            public void onCallBack(Integer code, Live data) {
                // Any other code leaves live and the views as they were.
                if (code == 200) {
                    live = data;
                    setData();
                }
            }
        });
    }

    private void setData() {
        // Every load returns the page to the cover with a play button. This also covers a switch
        // from a recommended row, where resetPlayer has already stopped playback.
        cover_ImageView.setVisibility(View.VISIBLE);
        ImageLoaderUtils.displayThumbnailNoPlaceholder(this, cover_ImageView, live.coverurl);
        play_ImageView.setVisibility(View.VISIBLE);
        title_TextView.setText(FormatUtil.checkValue(live.title));
        teacher_TextView.setText("讲师：" + FormatUtil.checkValue(live.teacher));
        zan_ImageView.setImageResource(live.zan == 1 ? R.drawable.live_icon_zan_press : R.drawable.live_icon_zan_normal);
        zanCount_TextView.setText(live.zanCount + "");
        hit_TextView.setText(live.hit + "");
        //other list
        if (BaseUtil.checkListEmpty(live.otherList)) {
            if (live.otherList.size() > 1) {
                other_RecyclerView.setVisibility(View.VISIBLE);
                // Highlights the row whose id equals the current lecture. The loop does not stop
                // at a match, so with duplicate ids the last one wins. With no match,
                // clickPosition keeps its earlier value.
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
        //ad pic
        if (TextUtils.isEmpty(live.adPic)) {
            adPic_ImageView.setVisibility(View.GONE);
        } else {
            adPic_ImageView.setVisibility(View.VISIBLE);
            ImageLoaderUtils.displayThumbnailNoPlaceholder(this, adPic_ImageView, live.adPic);
        }
        teaIntroTitle_TextView.setText("讲师介绍-" + FormatUtil.checkValue(live.teacher));
        teaIntro_TextView.setText(FormatUtil.checkValue(live.teaIntro));
        intro_TextView.setText(FormatUtil.checkValue(live.intro));
        //comments
        if (live.commentList == null) {
            live.commentList = new ArrayList<>();
        }
        commentAdapter.replaceData(live.commentList);
        if (!BaseUtil.checkListEmpty(live.commentList)) {
            // The empty-state layout is attached only when there are no comments.
            commentAdapter.setEmptyView(R.layout.base_empty_layout_dp);
        }
        //系列是否购买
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String action) {
        // Any other string is ignored, and with no live loaded this event does nothing.
        if ("pay_callback".equals(action)) {
            if (live != null) {
                serialPrice_TextView.setText("已购买该系列课程");
                serialPrice_TextView.setBackgroundResource(R.drawable.fillet159);
                serialPrice_TextView.setEnabled(false);
                // The ticket only needs to be present: setData checks isEmpty and
                // txVodPlayProgress checks null. A random UUID therefore lifts the preview limit
                // until the next getLiveDetail replaces live.
                live.ticket = UUID.randomUUID().toString();
                // resumeLive is true only when the purchase began from the preview dialog, so
                // paying through serialPrice_TextView does not restart playback.
                if (resumeLive) {
                    mSuperPlayerView.mVodController.resume();
                }
            }
        }
    }

    private boolean resumeLive;

    /**
     * The settings are written to the SuperPlayerGlobalConfig singleton, so they hold for the
     * whole process rather than only for this view; the float window is switched off.
     */
    private void initSuperPlayerView() {
        mSuperPlayerView.setPlayerViewCallback(this);
        SuperPlayerGlobalConfig prefs = SuperPlayerGlobalConfig.getInstance();
        prefs.enableFloatWindow = false;
        prefs.maxCacheItem = 5;
        prefs.enableHWAcceleration = true;
        prefs.renderMode = 1;
    }

    /**
     * 显示分享面板
     */
    private void showInviteFriendsDialog() {
        // Sharing needs a loaded lecture and a passing BaseUtil.isAllowed check for LIVE_SHARE; if
        // either fails, the method returns without sharing.
        if (live == null) {
            return;
        }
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

    /**
     * Adapter position of the highlighted recommended row; -1 highlights none.
     */
    int clickPosition = -1;
    BaseQuickAdapter<Live, BaseViewHolder> otherAdapter = new BaseQuickAdapter<Live, BaseViewHolder>(R.layout.live_other_list_item) {
        @Override
        protected void convert(BaseViewHolder helper, final Live item) {
            ImageView photo_ImageView = helper.getView(R.id.photo_ImageView);
            ImageLoaderUtils.displayThumbnailNoPlaceholder(LiveTestActivity.this, photo_ImageView, item.coverurl);
            TextView title_TextView = helper.getView(R.id.title_TextView);
            title_TextView.setText(FormatUtil.checkValue(item.title));
            final ImageView playStatus_ImageView = helper.getView(R.id.playStatus_ImageView);
            final ImageView start_ImageView = helper.getView(R.id.start_ImageView);
            // Captured at bind time. The click listener compares it with clickPosition, so tapping
            // the row already playing does nothing.
            final int layoutPosition = helper.getLayoutPosition();
            if (clickPosition == layoutPosition) {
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
                    if (clickPosition == layoutPosition) return;
                    clickPosition = layoutPosition;
                    // live becomes the list item only until getLiveDetail returns.
                    // notifyDataSetChanged moves the highlight at once, and resetPlayer stops the
                    // previous lecture before the new record loads.
                    live = item;
                    notifyDataSetChanged();
                    mSuperPlayerView.resetPlayer();
                    getLiveDetail();
                }
            });
        }
    };

    BaseQuickAdapter<Comment, BaseViewHolder> commentAdapter = new BaseQuickAdapter<Comment, BaseViewHolder>(R.layout.live_comment_list_item) {
        @Override
        protected void convert(BaseViewHolder helper, Comment item) {
            ImageView photo_ImageView = helper.getView(R.id.photo_ImageView);
            ImageLoaderUtils.displayCornerAvatar(LiveTestActivity.this, photo_ImageView, item.photo);
            helper.setText(R.id.nickName_TextView, FormatUtil.checkValue(item.nickName));
            helper.setText(R.id.createDt_TextView, FormatUtil.checkValue(item.createDt));
            helper.setText(R.id.content_TextView, FormatUtil.checkValue(item.content));
        }
    };

    @OnClick({R.id.adPic_ImageView, R.id.play_ImageView, R.id.sent_TextView, R.id.zan_ImageView, R.id.serialPrice_TextView, R.id.toComment_LinearLayout})
    @SingleClick
    public void OnClick(View view) {
        // All six click targets need a loaded lecture.
        if (live == null) return;
        switch (view.getId()) {
            case R.id.adPic_ImageView:
                if (!TextUtils.isEmpty(live.adUrl)) {
                    UrlUtil.skipByLink(this, live.adUrl);
                }
                break;
            case R.id.play_ImageView:
                // Playback starts only from this tap, using replayUrl. The cover and the button
                // stay hidden until the next setData shows them again.
                SuperPlayerModel model = new SuperPlayerModel();
                model.title = FormatUtil.checkValue(live.title);
                model.url = live.replayUrl;
                mSuperPlayerView.playWithModel(model);
                cover_ImageView.setVisibility(View.GONE);
                play_ImageView.setVisibility(View.GONE);
                break;
            case R.id.sent_TextView:
                send();
                break;
            case R.id.zan_ImageView:
                // A second like is blocked locally. live.zan becomes 1 only after the server
                // accepts the like in zan().
                if (live.zan != 1) {
                    zan();
                }
                break;
            case R.id.toComment_LinearLayout:
                buy_LinearLayout.setVisibility(View.GONE);
                comment_LinearLayout.setVisibility(View.VISIBLE);
                // Focus is made possible before it is requested, and then the keyboard opens.
                // keyBoardHide restores the buy bar when the keyboard closes.
                content_EditText.setFocusable(true);                //软键盘
                content_EditText.setFocusableInTouchMode(true);
                content_EditText.requestFocus();
                KeyBoardUtils.openKeybord(content_EditText, this);
                break;
            case R.id.serialPrice_TextView:
                // Clears resumeLive so that a payment started here does not resume a paused
                // preview.
                resumeLive = false;
                // Ids are sent as decimal strings, so an id of 0 goes out as "0", unlike in
                // getLiveDetail.
                Livev2SerialBuy(live.id + "", live.serialId + "");
                break;
        }
    }

    private void zan() {
        // The like count is updated locally instead of being reloaded: a count of 12 shows 13 once
        // the server returns 200.
        BaseInterfaceManager.Livev2Zan(this, live.id + "", new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer code, String message) {
                if (code == 200) {
                    ToastUitl.showShort(message);
                    zan_ImageView.setImageResource(R.drawable.live_icon_zan_press);
                    live.zan = 1;
                    live.zanCount++;
                    zanCount_TextView.setText(live.zanCount + "");
                }
            }
        });
    }

    /**
     * Requires LIVE_COMMENT permission and non-blank text; because of the trim, spaces alone send
     * nothing. On success the comment is built from the cached user and inserted at the top with
     * "刚刚" as its time, without reloading the list. The input is then cleared and the keyboard
     * closed.
     */
    public void send() {
        if (!BaseUtil.isAllowed(this, AppConstant.LIVE_COMMENT)) {
            return;
        }
        final String content = content_EditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        BaseInterfaceManager.publishLiveComment(this, live.id, content, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer code, String message) {
                if (code == 200) {
                    ToastUitl.showShort("发表成功");
                    Comment comment = new Comment();
                    User user = AppCache.getInstance().getUser();
                    comment.photo = user.photo;
                    comment.nickName = user.nickName;
                    comment.createDt = "刚刚";
                    comment.content = content;
                    commentAdapter.addData(0, comment);
                    comment_RecyclerView.scrollToPosition(0);
                    content_EditText.setText("");
                    KeyBoardUtils.closeKeybord(LiveTestActivity.this, content_EditText);
                }
            }
        });
    }

    // ============================== 播放器回调 ==============================

    int beforeFullScreenScrollY;
    /**
     * lastScrollY follows every scroll. beforeFullScreenScrollY freezes it when full screen
     * starts, so later scroll events cannot overwrite the offset to restore.
     */
    int lastScrollY;

    /**
     * 开始全屏播放时回调
     */
    @Override
    public void onStartFullScreenPlay() {
        // The offset is saved before the toolbar and bars are hidden. fullScreen(true) is posted
        // 500 ms later on a main-looper Handler, after the keyboard has been asked to close.
        beforeFullScreenScrollY = lastScrollY;
        toolbar.setVisibility(View.GONE);
        comment_LinearLayout.setVisibility(View.GONE);
        buy_LinearLayout.setVisibility(View.GONE);
        KeyBoardUtils.closeKeybord(this, content_EditText);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSuperPlayerView.fullScreen(true);
            }
        }, 500);
    }

    /**
     * 停止全屏播放时回调
     */
    @Override
    public void onStopFullScreenPlay() {
        // Restores the status bar, toolbar and buy bar, but not the comment bar. After 150 ms it
        // requests a layout and queues the scroll on the view, returning to the offset saved in
        // onStartFullScreenPlay.
        setStatusBarColor();
        toolbar.setVisibility(View.VISIBLE);
        buy_LinearLayout.setVisibility(View.VISIBLE);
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

    /**
     * Left empty; the float window is turned off in initSuperPlayerView.
     */
    @Override
    public void onClickFloatCloseBtn() {
    }

    @Override
    public void onClickSmallReturnBtn() {
    }

    @Override
    public void onStartFloatWindowPlay() {
    }

    /**
     * 设置statusBar颜色
     */
    private void setStatusBarColor() {
        // setSystemUiVisibility replaces all flags with the light-status-bar flag alone, which
        // gives dark icons on the gray bar. onStopFullScreenPlay calls this again after full
        // screen ends.
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.base_gray_bg3));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Runs on each progress report but acts only while getPlayState() is 1. Past freeWatctTime,
     * with a null ticket and a positive price, it pauses on every tick: a playTime of 300001
     * pauses, but 300000 does not. A new dialog is built only when none is showing, so repeated
     * ticks reuse the open one.
     */
    @Override
    public void txVodPlayProgress(int playTime) {
        if (mSuperPlayerView == null) return;
        if (mSuperPlayerView.getPlayState() != 1) return;
        //超过免费试看时长后提示购买课程
        if (playTime > freeWatctTime && live.ticket == null && live.serialPrice > 0) {
            mSuperPlayerView.mVodController.pause();
            if (dialog == null || !dialog.isShowing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("温馨提示");
                builder.setMessage("您已试看五分钟，购买后可观看完整视频");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Both buttons dismiss the dialog, which also fires the dismiss listener,
                        // so fullScreen runs there as well.
                        fullScreen();
                    }
                });
                builder.setPositiveButton("购买", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Lets pay_callback resume playback after this purchase.
                        resumeLive = true;
                        // In play mode 2, the mode that fullScreen() re-applies, the player first
                        // leaves it through onBackPress(2) and the buy request follows 300 ms
                        // later. Otherwise the request is sent at once.
                        if (mSuperPlayerView.getPlayMode() == 2) {
                            mSuperPlayerView.mVodController.onBackPress(2);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Livev2SerialBuy(live.id + "", live.serialId + "");
                                }
                            }, 300);
                        } else {
                            Livev2SerialBuy(live.id + "", live.serialId + "");
                        }
                    }
                });
                // The back key and outside taps cannot close the dialog; only its two buttons can.
                builder.setCancelable(false);
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        fullScreen();
                    }
                });
                // Kept in a field so later ticks can see it is showing.
                dialog = builder.show();
            }
            fullScreen();
        }
    }

    AlertDialog dialog;

    /**
     * Re-applies full screen only when already in play mode 2. It is called from the lifecycle and
     * dialog paths to keep that mode.
     */
    private void fullScreen() {
        if (mSuperPlayerView.getPlayMode() == 2) {
            mSuperPlayerView.fullScreen(true);
        }
    }

    /**
     * 5 * 60 * 1000 = 300000 ms, matching the five minutes in the dialog text; txVodPlayProgress
     * compares it with playTime.
     */
    int freeWatctTime = 5 * 60 * 1000;

    /**
     * On success it stores the ticket and charges the cached wallet by serialPrice truncated to
     * int: an mbi of 100 and a price of 9.9 leave 91. If there is no wallet, it creates one with
     * the default balance. It then saves and posts the user on EventBus and resumes the player.
     * fullScreen runs whatever the code.
     */
    private void buyticket() {
        BaseInterfaceManager.buyticket(this, live.id, new Listener<Integer, Ticket>() {
            @Override
            public void onCallBack(Integer code, Ticket ticket) {
                if (code == 200) {
                    ToastUitl.showShort("购买成功");
                    live.ticket = ticket.ticket;
                    User user = AppCache.getInstance().getUser();
                    Wallet wallet = user.wallet == null ? new Wallet() : user.wallet;
                    wallet.mbi = wallet.mbi - (int) live.serialPrice;
                    user.wallet = wallet;
                    AppCache.getInstance().setUser(user);
                    EventBus.getDefault().post(user);
                    mSuperPlayerView.mVodController.resume();
                }
                fullScreen();
            }
        });
    }

    private void Livev2SerialBuy(String liveId, String serialId) {
        // Asks the server for a batch id and opens PayActivity with it and the formatted price;
        // the payment result is not read here.
        BaseInterfaceManager.Livev2SerialBuy(this, liveId, serialId, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer code, String batchId) {
                if (code == 200) {
                    PayActivity.startAction(LiveTestActivity.this, batchId, FormatUtil.reserveCapital(live.serialPrice), "14", "1", "1", "1", "", "", "");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // checkLogin runs on every return to the page.
        JaxmppManager.getInstance().checkLogin();

        // While getPlayState() is 1, the player resumes; mode 3 is switched to mode 1, and mode 2
        // re-enters full screen. A non-portrait return hides the buy bar.
        if (mSuperPlayerView.getPlayState() == 1) {
            mSuperPlayerView.onResume();
            if (mSuperPlayerView.getPlayMode() == 3) {
                mSuperPlayerView.requestPlayMode(1);
            } else if (mSuperPlayerView.getPlayMode() == 2) {
                mSuperPlayerView.fullScreen(true);
            }
        }
        fullScreen();
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            buy_LinearLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        fullScreen();
        // The player is paused unless it is in play mode 3.
        if (mSuperPlayerView.getPlayMode() != 3) {
            mSuperPlayerView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters first so no event reaches views that are being torn down. The player is then
        // released and reset unless in mode 3, and unbind nulls the bound fields before
        // super.onDestroy.
        EventBus.getDefault().unregister(this);
        mSuperPlayerView.release();
        if (mSuperPlayerView.getPlayMode() != 3) {
            mSuperPlayerView.resetPlayer();
        }
        ButterKnife.unbind(this);
        super.onDestroy();
    }

}
