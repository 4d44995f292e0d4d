/*
 * Drives a social feed screen: it pages posts from a server into a RecyclerView and renders each
 * post's author, text, links, images or video, likes and comments. It also handles following,
 * liking, commenting, replying, deleting and muting in place. Paging state (curpage, maxThemeId),
 * the post and comment currently being answered (clickNews, clickComment and the cached row views)
 * and the copy-popup flag are activity fields shared between the row binders, the emoticon input
 * bar and the network callbacks. initView wires the views, shows any cached first page, then
 * starts the feed load, the unread-notification header, the notice banner and city-data parsing.
 * EventBus string and comment-list events refresh the feed or patch one row.
 */
package com.im.doc.sharedentist.dentistRing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.geek.thread.GeekThreadPools;
import com.oblevex.mediapicker.activity.WeiXinVideoActivity;
import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.FullScreenDisplayUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.LinkMovementClickMethod;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.app.AppConstant;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppApplication;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Comment;
import com.im.doc.sharedentist.bean.Liker;
import com.im.doc.sharedentist.bean.LinkClickListener;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.News;
import com.im.doc.sharedentist.bean.NoUnderlineSpan;
import com.im.doc.sharedentist.bean.SystemNotification;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.callback.JsonCallback;
import com.im.doc.sharedentist.chat.Constants;
import com.im.doc.sharedentist.chat.SimpleCommonUtils;
import com.im.doc.sharedentist.chat.SimpleUserdefEmoticonsKeyBoard1;
import com.im.doc.sharedentist.friend.FriendDetailActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.ChoosePickerUtil;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.im.doc.sharedentist.utils.KeyBoardUtils;
import com.im.doc.sharedentist.utils.LinkMovementMethodEx;
import com.im.doc.sharedentist.utils.SoftKeyBoardListener;
import com.im.doc.sharedentist.utils.UrlUtil;
import com.im.doc.sharedentist.view.NineGridTestLayout;
import com.im.doc.sharedentist.view.PopupWindowList;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.sj.emoji.EmojiBean;
import com.zejian.emotionkeyboard.utils.SpanStringUtils;

import java.security.AccessController;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.interfaces.EmoticonClickListener;

/**
 * Works in two modes chosen by the "friendUid" extra. With no extra it is the general feed, with
 * search, a city filter and a cached first page. With the extra it shows one user's posts, and the
 * search bar is hidden.
 */
public class DentistRingActivity extends BaseActivity {

    private static final float IMAGE_MAX_HEIGHTORWIDTH = 0.3F;
    @BindView(R.id.area_TextView)
    TextView area_TextView;
    @BindView(R.id.search_LinearLayout)
    LinearLayout search_LinearLayout;
    @BindView(R.id.search_TextView)
    TextView search_TextView;
    @BindView(R.id.keyword_EditText)
    EditText keyword_EditText;
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.notice_LinearLayout)
    LinearLayout notice_LinearLayout;
    @BindView(R.id.notice_TextView)
    TextView notice_TextView;
    @BindView(R.id.close_ImageView)
    ImageView close_ImageView;
    @BindView(R.id.keyboard)
    SimpleUserdefEmoticonsKeyBoard1 ekBar;

    Toolbar toolbar;

    LinearLayout clickComments_LinearLayout;
    RecyclerView clickComments_RecyclerView;
    LinearLayout clickLikeAndcommentsLinearLayout;
    View clickLikeAndcommentsDriverView;
    TextView clickCommentsLeaveTextView;
    TextView clickCommentCount_TextView;
    private BaseQuickAdapter<Comment, BaseViewHolder> clickCommentsAdapter;
    private User user;
    private String friendUid;
    /**
     * One-based page counter shared by refresh, search, load-more and getData. It is reset to 1
     * for a fresh load and incremented before each load-more request.
     */
    int curpage = 1;
    int pageSize = 15;
    private User friend;
    /**
     * 第一页数据中最大的themeId，用于请求非第一页时的参数
     */
    int maxThemeId = 0;
    /**
     * City picker helper. Its data is parsed on a background thread started from mHandler, and the
     * picker may only be shown once isLoaded is true.
     */
    ChoosePickerUtil choosePickerUtil = new ChoosePickerUtil();
    /**
     * Set on the main thread when the city parse reports success through mHandler. Until then,
     * tapping the area label shows a wait toast instead of the picker.
     */
    private boolean isLoaded;
    /**
     * Main-thread message hub for the city parse. Message 1 (sent at the end of initView) starts
     * the parse on a new thread and passes this handler along. The parser then reports back with 2
     * on success, which sets isLoaded, or with 3 on failure.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 解析失败
                case 3:
                    ToastUitl.showShort("Parse Failed");
                    break;
                // 解析完成
                case 2:
                    isLoaded = true;
                    break;
                // 初始数据就绪，开始解析城市数据
                case 1:
                    // The parse runs off the main thread so that a large city list does not block
                    // the UI. Results come back as messages to this same handler.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            choosePickerUtil.initCityDataAll(DentistRingActivity.this, mHandler);
                        }
                    }).start();
                    break;
            }
        }
    };
    private PopupWindowList mPopupWindowList;
    /**
     * The post and comment the input bar is currently answering. A null clickComment means a
     * top-level comment, and a non-null one means a reply to that comment's author. Both are
     * written by the row click handlers and read by the send button and sendComment.
     */
    private News clickNews;
    private Comment clickComment;

    @Override
    public void initView(Bundle savedInstanceState) {

        // The cached user must already be present, since its uid is compared and sent with every
        // request. The extra decides which toolbar action, title and search bar are shown.
        user = AppCache.getInstance().getUser();
        friendUid = getIntent().getStringExtra("friendUid");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        View back_ImageView = toolbar.findViewById(R.id.back_ImageView);
        back_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView title = (TextView) toolbar.findViewById(R.id.title_TextView);
        title.setText("动态");
        ImageView rightImageView = (ImageView) toolbar.findViewById(R.id.right_ImageView);
        // In the general feed the right icon publishes a post, but only after BaseUtil.isAllowed
        // passes for the publish permission. On the user's own feed it opens the publish/history
        // menu instead. On someone else's feed the icon is left in its layout state.
        if (TextUtils.isEmpty(friendUid)) {
            rightImageView.setVisibility(View.VISIBLE);
            rightImageView.setImageResource(R.drawable.dongtai_icon_publish);
            rightImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BaseUtil.isAllowed(DentistRingActivity.this, AppConstant.TRENDS_PUBLISH)) {
                        startActivity(PublishDynamicActivity.class);
                    }
                }
            });
        } else {
            if (user.uid.equals(friendUid)) {
                rightImageView.setVisibility(View.VISIBLE);
                rightImageView.setImageResource(R.drawable.more);
                rightImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showChoosePopupWindow();
                    }
                });
            }
        }
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        initEmoticonsKeyBoardBar();
        //做一层适配输入法高度的处理
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // The measured soft-keyboard height is kept in AppCache so that showEkBar can
                // later work out how much screen is left above the keyboard and input bar.
                AppCache.getInstance().setKeyboardHeight(height);
            }

            @Override
            public void keyBoardHide(int height) {

            }
        });
        if (!TextUtils.isEmpty(friendUid)) {
            search_LinearLayout.setVisibility(View.GONE);
            if (user.uid.equals(friendUid)) {
                title.setText("我的动态");
            }
        }
        // Load-more bumps the page first and then fetches. If the request fails, getData's error
        // path steps curpage back so the same page is retried.
        baseQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                curpage++;
                getData();
            }
        }, recy);
        recy.setLayoutManager(new LinearLayoutManager(this));
        recy.setAdapter(baseQuickAdapter);
        recy.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loading is paused while the list is dragged or flinging and resumed when
                // it goes idle. This keeps scrolling smooth. Failures are only printed, so
                // scrolling never stops because of them.
                switch (newState) {
                    // 拖动或惯性滑动中
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        try {
                            if (AccessController.getContext() != null) {
                                Glide.with(DentistRingActivity.this).pauseRequests(); // 停止加载
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // 停止滚动
                    case RecyclerView.SCROLL_STATE_IDLE:
                        try {
                            if (AccessController.getContext() != null) {
                                Glide.with(DentistRingActivity.this).resumeRequests(); // 恢复加载
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1. Load-more is disabled so a refresh and a
                // page-2 request cannot run together. resolveData or the error path turns it back
                // on.
                curpage = 1;
                //当下拉刷新的时候,不允许加载更多
                baseQuickAdapter.setEnableLoadMore(false);
                getData();
            }
        });
        recy.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //重置底部栏状态
                ekBar.reset();
                ekBar.setContentLayoutVisibility(false);
                // Any touch on the list collapses the emoticon bar and hides its input area.
                // Returning false lets the RecyclerView still receive the touch and scroll.
                return false;
            }
        });
        // Registered before any load, so that events such as my_dongtai_change posted by this
        // screen's own delete handler also reach it.
        EventBus.getDefault().register(this);
        swipeLayout.setRefreshing(true);
        // Only the general feed shows the last cached page at once, while the refresh spinner
        // runs. The fresh page 1 later replaces it in resolveData.
        if (TextUtils.isEmpty(friendUid)) {
            List<News> lastFriendNewsList = AppCache.getInstance().getLastFriendNewsList();

            baseQuickAdapter.replaceData(lastFriendNewsList);
        }

        // Startup work runs in this order: feed page, unread header (DB query on its own thread),
        // notice banner, then the city parse via message 1. Each finishes independently.
        getData();
        initNoRead();

        getFriendNotice();
        mHandler.sendEmptyMessage(1);
    }

    /**
     * Re-renders a post's comment block from news.comments and commentCount using the row views
     * passed in. Row binding and comment send/delete callbacks all call it, so the views must
     * belong to the same row as the news item.
     */
    private void setCommentData(News news, BaseQuickAdapter<Comment, BaseViewHolder> finalCommentsAdapter, TextView clickCommentsLeaveTextView, LinearLayout likeAndcommentsLinearLayout, View driver_View, TextView commentCount_TextView) {
        // A null list is replaced by an empty one stored back on the post, so later adds in
        // sendComment and the adapter both see the same non-null list.
        if (news.comments == null) {
            news.comments = new ArrayList<>();
        }
        finalCommentsAdapter.replaceData(news.comments);
        // Shows the shared likes-and-comments container when there are comments. The divider
        // between likes and comments appears only when likes also pass the list check. With no
        // comments, the container depends on likes alone and the divider is hidden.
        if (FormatUtil.checkListEmpty(news.comments)) {
            likeAndcommentsLinearLayout.setVisibility(View.VISIBLE);
            driver_View.setVisibility(FormatUtil.checkListEmpty(news.likes) ? View.VISIBLE :
                    View.GONE);
        } else {
            likeAndcommentsLinearLayout.setVisibility(FormatUtil.checkListEmpty(news.likes) ?
                    View.VISIBLE :
                    View.GONE);

            driver_View.setVisibility(View.GONE);
        }
        if (news.commentCount > 0) {
            commentCount_TextView.setText(news.commentCount + "");

        } else {
            commentCount_TextView.setText("评论");
        }
        // If the server count is larger than the rows loaded here, a "more comments" label shows
        // the difference. For example, commentCount 12 with 10 loaded rows shows "还有2条评论".
        // Otherwise the label is hidden.
        if (news.commentCount > finalCommentsAdapter.getItemCount()) {
            clickCommentsLeaveTextView.setVisibility(View.VISIBLE);
            clickCommentsLeaveTextView.setText("还有" + (news.commentCount - finalCommentsAdapter.getItemCount()) + "条评论");
        } else {
            clickCommentsLeaveTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Renders the like row and the like button from news.likes, likeCount and isLike. Like and
     * unlike callbacks reuse it after changing the post locally, so the row updates without a
     * reload.
     */
    private void setLike(News news, LinearLayout likeAndcommentsLinearLayout, LinearLayout dianlike_LinearLayout, TextView liker_TextView, View driver_View, ImageView like_ImageView, TextView likeCount_TextView) {
        if (FormatUtil.checkListEmpty(news.likes)) {
            likeAndcommentsLinearLayout.setVisibility(View.VISIBLE);
            dianlike_LinearLayout.setVisibility(View.VISIBLE);
            driver_View.setVisibility(FormatUtil.checkListEmpty(news.comments) ? View.VISIBLE :
                    View.GONE);
            //目前显示备注名称
            Map<String, String> myFriendRemark =
                    AppCache.getInstance().getMyFriendRemark();
            String name = "";
            String value = null;
            // Builds a comma-joined list of liker names. A blank nickname is replaced with "未知昵称"
            // on the Liker itself. A friend remark from AppCache, keyed by the liker uid as a
            // string, takes the place of the nickname when present.
            for (Liker liker : news.likes) {
                if (TextUtils.isEmpty(liker.nickName)) {
                    liker.nickName = "未知昵称";
                }

                value = liker.nickName.trim();
                if (!TextUtils.isEmpty(value)) {
                    if (myFriendRemark != null && !TextUtils.isEmpty(myFriendRemark.get("" + liker.uid))) {
                        value = myFriendRemark.get(liker.uid + "");
                    }
                    name += value + ",";

                }


            }
            // Drops the trailing comma added after the last name.
            name = name.substring(0, name.length() - 1);
            // When the server holds more likers than were sent, a total is appended. For example,
            // two names and likeCount 5 give "A,B等5人觉得很赞".
            if (news.likes.size() < news.likeCount) {
                name += "等" + news.likeCount + "人觉得很赞";
            }
            SpannableString ss = new SpannableString(name);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#546893")), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            liker_TextView.setText(ss);

        } else {
            dianlike_LinearLayout.setVisibility(View.GONE);
            driver_View.setVisibility(View.GONE);
            likeAndcommentsLinearLayout.setVisibility(FormatUtil.checkListEmpty(news.comments) ?
                    View.VISIBLE :
                    View.GONE);
        }
        //是否是赞过
        if (news.isLike == 1) {
            like_ImageView.setImageResource(R.drawable.icon_yydt_dzl);
        } else {
            like_ImageView.setImageResource(R.drawable.icon_yydt_dz);
        }
        //赞的数量
        if (news.likeCount > 0) {
            likeCount_TextView.setText(news.likeCount + "");
        } else {
            likeCount_TextView.setText("喜欢");
        }
    }


    /**
     * Shows the follow button on posts by other users and hides it (keeping its space) on the
     * user's own posts. interest == 1 shows the followed style, and any other value shows the
     * follow action.
     */
    private void setNotice(BaseViewHolder helper, News news) {
        //是否是自己
        String myUid = AppCache.getInstance().getUser().uid;
        LinearLayout followMe_LinearLayout = helper.getView(R.id.followMe_LinearLayout);
        ImageView followMe_ImageView = helper.getView(R.id.followMe_ImageView);
        TextView followMe_TextView = helper.getView(R.id.followMe_TextView);
        if (myUid.equals(news.uid + "")) {
            followMe_LinearLayout.setVisibility(View.INVISIBLE);
        } else {
            followMe_LinearLayout.setVisibility(View.VISIBLE);
            if (news.interest == 1) {
                followMe_LinearLayout.setBackgroundResource(R.drawable.fillet177);
                followMe_TextView.setText("已关注");
                followMe_TextView.setTextColor(ContextCompat.getColor(DentistRingActivity.this,
                        R.color.base_light_gray_font));
                followMe_ImageView.setImageResource(R.drawable.icon_followed);

            } else {
                followMe_LinearLayout.setBackgroundResource(R.drawable.fillet176);
                followMe_TextView.setText("关注");
                followMe_TextView.setTextColor(ContextCompat.getColor(DentistRingActivity.this, R.color.white));
                followMe_ImageView.setImageResource(R.drawable.icon_add_notice);
            }

        }

        followMe_LinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Already-followed posts ignore taps, so the follow request is sent only from the
                // unfollowed state.
                if (news.interest == 1) {
                    return;
                }
                BaseInterfaceManager.inter(DentistRingActivity.this, false, myUid, news.uid + "",
                        null, new Listener<Integer, String>() {

                            @Override
                            public void onCallBack(Integer code, String data) {
                                if (code == 200) {
                                    // On success every loaded post by the same author is marked
                                    // followed, so all of that author's rows switch style
                                    // together. The list is walked on a thread pool and the
                                    // adapter is refreshed back on the UI thread.
                                    GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
                                        @Override
                                        public void run() {


                                            List<News> newsList =
                                                    baseQuickAdapter.getData();
                                            if (FormatUtil.checkListEmpty(newsList)) {
                                                for (News news1 : newsList) {
                                                    if (news.uid == news1.uid) {
                                                        news1.interest = 1;
                                                    }
                                                }
                                            }

                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    baseQuickAdapter.notifyDataSetChanged();
                                                }
                                            });

                                        }
                                    });


                                }
                            }
                        });
            }
        });


    }


    private void setAdver(BaseViewHolder helper, News news) {
        TextView isAd_TextView = helper.getView(R.id.isAd_TextView);
        if (news.isAd == 1) {
            isAd_TextView.setVisibility(View.VISIBLE);
        } else {
            isAd_TextView.setVisibility(View.GONE);
        }
    }

    private void setPostTime(BaseViewHolder helper, News news) {
        //创建时间
        String time = TimeUtil.getStringByFormat(news.createDt,
                "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
        // The server time is reparsed with seconds and reformatted without them, for example
        // "HH:mm:ss" becomes "HH:mm".
        helper.setText(R.id.createDt_TextView, time);
    }

    /**
     * Tapping the nickname opens the author's detail page with a User built from the post's uid,
     * nickname and photo. The displayed name prefers the friend remark for that uid, falling back
     * to the checked nickname.
     */
    private void setPosterNickName(BaseViewHolder helper, News news) {
        //发帖人昵称
        TextView nickName_TextView = helper.getView(R.id.nickName_TextView);
        nickName_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //处理用户点击昵称
                Intent intent = new Intent(DentistRingActivity.this,
                        FriendDetailActivity.class);
                User friend = new User();
                friend.uid = news.uid + "";
                friend.nickName = news.nickName;
                friend.photo = news.photo;
                intent.putExtra("user", friend);
                startActivity(intent);
            }
        });
        Map<String, String> myFriendRemark =
                AppCache.getInstance().getMyFriendRemark();
        if (myFriendRemark == null) {
            nickName_TextView.setText(FormatUtil.checkValue(news.nickName));
        } else {
            String name = myFriendRemark.get(news.uid + "");
            if (TextUtils.isEmpty(name)) {
                nickName_TextView.setText(FormatUtil.checkValue(news.nickName));
            } else {
                nickName_TextView.setText(name);
            }
        }

        TextView keywords_TextView = helper.getView(R.id.keywords_TextView);
        String keywords = news.keywords;

        // Blank keywords hide the label. Otherwise each comma-separated keyword is padded and
        // given its own colored span with a background.
        if (TextUtils.isEmpty(keywords)) {
            keywords_TextView.setVisibility(View.GONE);
            //关键字
            keywords_TextView.setText(FormatUtil.checkValue(keywords));
        } else {
            keywords_TextView.setVisibility(View.VISIBLE);
            // Trace for "a,b": s becomes " a  , b  ," and then " a  , b  " once the last comma is
            // cut. Splitting again gives " a  " and " b  ", and removing commas gives " a   b  "
            // (8 chars).
            String[] split = keywords.split(",");
            String s = "";
            for (int i = 0; i < split.length; i++) {
                s = s + " " + split[i] + "  ,";
            }
            s = s.substring(0, s.length() - 1);
            String[] split1 = s.split(",");
            String replace = s.replaceAll(",", "");

            SpannableString ss = new SpannableString(replace);

            //设置字体颜色
            int start = 0;
            int end = 0;
            // Each piece is colored over [start, end-1), so for the example the spans are 0..3 and
            // 4..7. The last space of each piece stays plain and separates the highlighted chips.
            // start moves on by each piece's length because the commas were removed.
            for (int i = 0; i < split1.length; i++) {
                end = end + split1[i].length();
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)),
                        start, end - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                //设置背景
                ss.setSpan(new BackgroundColorSpan(Color.parseColor("#EAF9FA")), start, end - 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = end;
            }
            keywords_TextView.setText(ss);

        }
    }

    /**
     * Opens the comment input for a row and remembers that row's views in fields. sendComment
     * needs them to redraw the same row after the asynchronous reply. The row is then scrolled so
     * it sits just above the keyboard.
     */
    private void showEkBar(String hint, News clickNews, BaseViewHolder helper,
                           BaseQuickAdapter<Comment, BaseViewHolder> finalCommentsAdapter,
                           LinearLayout likeAndcommentsLinearLayout, View driver_View,
                           TextView clickCommentsLeaveTextView, TextView commentCount_TextView) {
        this.clickNews = clickNews;
        clickCommentsAdapter = finalCommentsAdapter;
        this.clickLikeAndcommentsLinearLayout = likeAndcommentsLinearLayout;
        this.clickLikeAndcommentsDriverView = driver_View;
        this.clickCommentsLeaveTextView = clickCommentsLeaveTextView;
        this.clickCommentCount_TextView = commentCount_TextView;
        ekBar.setContentLayoutVisibility(true);
        //编辑框获取焦点，并显示软件盘
        ekBar.setSoftKeyboardPop();
        ekBar.getEtChat().setHint(hint);
        // Posted so that the scroll runs after the input bar and keyboard have been requested. The
        // row's measured height is then available.
        ekBar.getEtChat().postDelayed(new Runnable() {
            @Override
            public void run() {
                //计算出适合的位置
                int bottom =
                        helper.getConvertView().getHeight() + toolbar.getHeight() + (search_LinearLayout.isShown() ? search_LinearLayout.getHeight() : 0)
                                + (notice_LinearLayout.isShown() ? notice_LinearLayout.getHeight() : 0);
                int inputBarHeight = DisplayUtil.dip2px(45f);
                Log.d("评论输入框高度", inputBarHeight + "");
                // keyboardHeight adds the 45dp input bar to the stored keyboard height. bottom is
                // the row height plus the toolbar and whichever of the search and notice bars are
                // on screen, because the list starts below them.
                int keyboardHeight = inputBarHeight + AppCache.getInstance().getKeyboardHeight();


                int screenHeight;
                boolean allScreenDevice =
                        FullScreenDisplayUtil.isAllScreenDevice(DentistRingActivity.this);
                if (allScreenDevice) {
                    boolean navigationBarExist =
                            FullScreenDisplayUtil.isNavigationBarExist(DentistRingActivity.this);
                    if (navigationBarExist) {
                        screenHeight = DisplayUtil.getScreenHeight(DentistRingActivity.this);
                    } else {
                        screenHeight =  FullScreenDisplayUtil.getRealHight(DentistRingActivity.this);
                    }

                } else {
                    screenHeight = DisplayUtil.getScreenHeight(DentistRingActivity.this);
                }
                // Example: screen 2000, keyboard 700 and bar 135 give a visible height of 1165. A
                // row of 400 with a toolbar of 150 and a search bar of 100 gives bottom 650. The
                // offset of 515 places the row's top 515px into the list, so its bottom ends at
                // 1165, right above the input bar.
                int visibleHeight =
                        screenHeight - keyboardHeight;
                LinearLayoutManager layoutManager =
                        (LinearLayoutManager) recy.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(helper.getPosition(), visibleHeight - bottom);


            }
        }, 0);

    }

    /**
     * Shows the banner only when the server returns ret 0 with a non-empty message. An empty
     * message hides it. Any other ret leaves the banner as it was.
     */
    private void getFriendNotice() {


        BaseInterfaceManager.getFriendNotice(this,
                new Listener<Integer, Response<LzyResponse>>() {
                    @Override
                    public void onCallBack(Integer code, Response<LzyResponse> data) {
                        if (data.body().ret == 0) {
                            String msg = data.body().msg;
                            if (!TextUtils.isEmpty(msg)) {
                                notice_TextView.setText(msg);
                                notice_LinearLayout.setVisibility(View.VISIBLE);
                            } else {
                                notice_LinearLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                });

    }

    /**
     * True while the copy popup is open. Link clicks in post text are swallowed during that time,
     * so a long press that also counts as a tap does not open the link.
     */
    private boolean copyPopShow;

    /**
     * Highlights the pressed text view and shows a one-item "复制" popup anchored to it. The popup
     * is created once and reused. Choosing the item puts text on the clipboard, and dismissal
     * restores the background to needChangeColor and clears copyPopShow.
     */
    private void showPopWindows(TextView mview, final String text, final int needChangeColor) {
        copyPopShow = true;
        mview.setBackgroundColor(getResources().getColor(R.color.base_item_gray_bg));
        final List<String> dataList = new ArrayList<>();
        dataList.add("复制");
        if (mPopupWindowList == null) {
            mPopupWindowList = new PopupWindowList(mview.getContext());
        }
        mPopupWindowList.setAnchorView(mview);
        mPopupWindowList.setItemData(dataList);
        mPopupWindowList.setModal(true);
        mPopupWindowList.show();
        mPopupWindowList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPopupWindowList.hide();

                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); //获取系统剪贴板

                clipboard.setText(text);
                if ("复制".equals(dataList.get(position))) {
                    ToastUitl.showShort("已复制");
                }


            }
        });
        // The caller passes the row's normal background color, white for post text and a gray for
        // comments, because the highlight overwrote it.
        mPopupWindowList.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mview.setBackgroundColor(needChangeColor);
                copyPopShow = false;
            }
        });
    }

    /**
     * Binds one post per row of friend_list_item. The binders run in a fixed order, and the likes
     * and comments binders share the container and divider views that decide the block's
     * visibility.
     */
    BaseQuickAdapter<News, BaseViewHolder> baseQuickAdapter =
            new BaseQuickAdapter<News, BaseViewHolder>(R.layout.friend_list_item) {

                @Override
                protected void convert(final BaseViewHolder helper, final News news) {
                    setPosterAvatar(helper, news);
                    setPosterNickName(helper, news);
                    setNotice(helper, news);
                    setAdver(helper, news);
                    setContentText(helper, news);
                    setLink(helper, news);

                    setPostTime(helper, news);
                    setContentImage(helper, news);



                    LinearLayout likeAndcommentsLinearLayout =
                            helper.getView(R.id.comments_LinearLayout);
                    // The container is hidden first on every bind, since holders are recycled.
                    // setZan and setComments then show it again if the post has likes or comments.
                    likeAndcommentsLinearLayout.setVisibility(View.GONE);
                    final View driver_View = helper.getView(R.id.driver_View);
                    //赞部分
                    setZan(likeAndcommentsLinearLayout, driver_View, helper, news);

                    //评论部分
                    setComments(likeAndcommentsLinearLayout, driver_View, helper, news);

                    setNoSpeakAndDelete(helper, news);
                }

                private void setNoSpeakAndDelete(BaseViewHolder helper, News news) {
                    LinearLayout noSpeak_LinearLayout = helper.getView(R.id.noSpeak_LinearLayout);
                    LinearLayout delete_LinearLayout = helper.getView(R.id.delete_LinearLayout);

                    User user = AppCache.getInstance().getUser();
                    // Delete is offered to the post's author or an admin. INVISIBLE keeps the row
                    // layout steady. Mute is offered to admins only.
                    if (user != null) {
                        //只有管理员和自己才能删除
                        delete_LinearLayout.setVisibility(
                                (user.uid.equals(news.uid +
                                        "") || BaseUtil.isAdmin()) ? View.VISIBLE : View.INVISIBLE);
                    } else {
                        delete_LinearLayout.setVisibility(View.INVISIBLE);
                    }
                    if (BaseUtil.isAdmin()) {
                        noSpeak_LinearLayout.setVisibility(View.VISIBLE);
                    } else {
                        noSpeak_LinearLayout.setVisibility(View.INVISIBLE);
                    }
                    noSpeak_LinearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DialogUtil.showDoubleDialog(mContext, "", "确定要禁言该用户吗?", "取消",
                                    "确定", true, new Listener<Integer, String>() {
                                        @Override
                                        public void onCallBack(Integer code, String data) {
                                            // Dialog result 1 is handled as confirmation. The
                                            // server call then reports success with code 200, and
                                            // only that shows a toast.
                                            if (code == 1) {
                                                BaseInterfaceManager.friendStoppub((Activity) mContext,
                                                        news.uid + "",
                                                        new Listener<Integer, String>() {
                                                            @Override
                                                            public void onCallBack(Integer code,
                                                                                   String data) {

                                                                if (code == 200) {
                                                                    ToastUitl.showShort("禁言成功");
                                                                }
                                                            }
                                                        });
                                            }
                                        }
                                    });
                        }
                    });
                    delete_LinearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DialogUtil.showDoubleDialog(mContext, "", "确定要删除该动态吗?", "取消",
                                    "确定", true, new Listener<Integer, String>() {
                                        @Override
                                        public void onCallBack(Integer code, String data) {
                                            if (code == 1) {
                                                BaseInterfaceManager.friendDelete(mContext,
                                                        news.themeId,
                                                        new Listener<Integer, Response>() {
                                                            @Override
                                                            public void onCallBack(Integer code,
                                                                                   Response data) {

                                                                if (code == 200) {
                                                                    ToastUitl.showShort("删除成功");
                                                                    // The adapter position includes any header view, so
                                                                    // the header count is subtracted to get the data
                                                                    // index. For example, with the unread header shown,
                                                                    // the row at position 3 removes data item 2.
                                                                    baseQuickAdapter.remove(helper.getPosition() - baseQuickAdapter.getHeaderLayoutCount());
                                                                    //如果是自己的动态，同时操作自己的首页数据
                                                                    if (AppCache.getInstance().getUser().uid.equals(news.uid+"")){
                                                                        EventBus.getDefault().post("my_dongtai_change");
                                                                    }
                                                                }
                                                            }
                                                        });
                                            }
                                        }
                                    });
                        }
                    });

                }

                // Builds a per-row comment adapter over news.comments and wires comment taps, long
                // presses, the "more comments" link and the comment button. All of them share this
                // row's views through setCommentData.
                private void setComments(LinearLayout likeAndcommentsLinearLayout, View driver_View, BaseViewHolder helper, News news) {
                    LinearLayout comment_LinearLayout = helper.getView(R.id.comment_LinearLayout);
                    TextView commentCount_TextView = helper.getView(R.id.commentCount_TextView);
                    RecyclerView comments_RecyclerView =
                            helper.getView(R.id.comments_RecyclerView);
                    TextView clickCommentsLeaveTextView =
                            helper.getView(R.id.leave_TextView);
                    // A fresh adapter is created on every bind, so each row's comment list and
                    // callbacks close over that row's post and views.
                    final BaseQuickAdapter<Comment, BaseViewHolder> finalCommentsAdapter =
                            new BaseQuickAdapter<Comment, BaseViewHolder>(R.layout.comment_item) {
                                @Override
                                protected void convert(BaseViewHolder commentsHelper, final Comment item) {
                                    TextView textView =
                                            commentsHelper.getView(R.id.nickNameAndContent_TextView);
                                    // A plain comment renders as "name: content". A reply renders
                                    // as "name回复replyName: content". Names prefer friend remarks
                                    // by uid, and emoji codes become images through
                                    // getExpressionString.
                                    if (TextUtils.isEmpty(item.replyNickName)) {
                                        Map<String, String> myFriendRemark =
                                                AppCache.getInstance().getMyFriendRemark();
                                        String name = "";
                                        if (myFriendRemark == null) {
                                            name = item.nickName;
                                        } else {
                                            name = myFriendRemark.get(item.uid + "");
                                            if (TextUtils.isEmpty(name)) {
                                                name = item.nickName;
                                            }
                                        }
                                        String content = name + ": " + item.content;
                                        SpannableString expressionString =
                                                SpanStringUtils.getExpressionString(mContext,
                                                        1,
                                                        content);
                                        if (!TextUtils.isEmpty(name)) {
                                            // Trace for name "Tom", content "Tom: hi": the
                                            // clickable blue span covers 0..3, and black starts at
                                            // 5 (3 + 2), leaving ": " unstyled. Spans are skipped
                                            // when the name is empty.
                                            expressionString.setSpan(new MyClickableSpan(item.uid), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            expressionString.setSpan(new TextAppearanceSpan(mContext, R.style.BlueFont), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            expressionString.setSpan(new TextAppearanceSpan(mContext, R.style.BlackFont), (name.length() + 2), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        }
                                        textView.setText(expressionString,
                                                TextView.BufferType.SPANNABLE);
                                    } else {
                                        Map<String, String> myFriendRemark =
                                                AppCache.getInstance().getMyFriendRemark();
                                        String name = "";
                                        String replyName = "";
                                        if (myFriendRemark == null) {
                                            name = item.nickName;
                                            replyName = item.replyNickName;

                                        } else {
                                            name = myFriendRemark.get(item.uid + "");
                                            if (TextUtils.isEmpty(name)) {
                                                name = item.nickName;
                                            }
                                            replyName = myFriendRemark.get(item.replyUid + "");
                                            if (TextUtils.isEmpty(replyName)) {
                                                replyName = item.replyNickName;
                                            }
                                        }
                                        String content = name + "回复" + replyName + ": " +
                                                item.content;
                                        SpannableString expressionString =
                                                SpanStringUtils.getExpressionString(mContext,
                                                        1,
                                                        content);
                                        if (!TextUtils.isEmpty(name)) {
                                            // Trace for "Tom回复Ann: hi": name spans 0..3, "回复" 3..5
                                            // is black, and replyName 5..8 gets its own click span
                                            // and blue. The rest, from 8 to the end, is black. The
                                            // +2 works because "回复" is two characters long.
                                            expressionString.setSpan(new MyClickableSpan(item.uid), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            expressionString.setSpan(new TextAppearanceSpan(mContext, R.style.BlueFont), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            expressionString.setSpan(new TextAppearanceSpan(mContext, R.style.BlackFont), name.length(), name.length()+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            expressionString.setSpan(new MyClickableSpan(item.replyUid), name.length()+2, (name.length() + 2 + replyName.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            expressionString.setSpan(new TextAppearanceSpan(mContext, R.style.BlueFont), (name.length() + 2), (name.length() + 2 + replyName.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            expressionString.setSpan(new TextAppearanceSpan(mContext, R.style.BlackFont), (name.length() + 2 + replyName.length()), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        }
                                        textView.setText(expressionString,
                                                TextView.BufferType.SPANNABLE);
                                    }
                                    // Needed so the ClickableSpans on names receive taps.
                                    textView.setMovementMethod(new LinkMovementClickMethod());

                                    final BaseQuickAdapter adapter = this;
                                    View.OnClickListener myonClickListener =
                                            new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                        /*当登录状态，禁言状态下的二级评论和一级评论*/
                                            if (!BaseUtil.isAllowed(mContext, AppConstant.TRENDS_COMMENT)) {
                                                return;
                                            }
                                            // The shared fields are set before branching, so the
                                            // send button replies to this comment and the delete
                                            // callback removes it.
                                            clickComment = item;
                                            clickNews = news;
                                            // Other users' comments open a reply prompt. The
                                            // user's own comments, and every comment for an admin,
                                            // open a delete confirmation instead.
                                            if (!(item.uid + "").equals(AppCache.getInstance()
                                                    .getUser().uid) && !BaseUtil.isAdmin()) {
                                                showEkBar("回复:" + item.nickName, news, helper, adapter,
                                                        likeAndcommentsLinearLayout, driver_View,
                                                        clickCommentsLeaveTextView,
                                                        commentCount_TextView);
                                            } else {
                                                //删除评论
                                                DialogUtil.showDoubleDialog(mContext, null,
                                                        "确定要删除该评论吗？", "取消",
                                                        "确定", true,
                                                        new Listener<Integer, String>() {
                                                    @Override
                                                    public void onCallBack(Integer code,
                                                                           String data) {
                                                        if (code == 1) {
                                                            // Deletes by the stored clickComment id. On 200 the
                                                            // adapter row goes, the comment is removed from the
                                                            // post and commentCount drops by one. The block is
                                                            // then redrawn so the counts and the "more" label
                                                            // stay in step.
                                                            BaseInterfaceManager.commentDelete(mContext, clickComment.id, new Listener<Integer, Response>() {
                                                                @Override
                                                                public void onCallBack(Integer code, Response data) {
                                                                    if (code == 200) {
                                                                        ToastUitl.showShort("删除成功");
                                                                        adapter.remove(commentsHelper.getPosition());

                                                                        if (FormatUtil.checkListEmpty(news.comments)) {
                                                                            news.comments.remove(clickComment);
                                                                            news.commentCount--;
                                                                            setCommentData(news, adapter, clickCommentsLeaveTextView, likeAndcommentsLinearLayout, driver_View, commentCount_TextView);
                                                                        }

                                                                    }
                                                                    // Cleared after any response, so a later send from
                                                                    // the input bar is treated as a top-level comment
                                                                    // unless a comment is tapped again.
                                                                    clickComment = null;


                                                                }
                                                            });
                                                        }
                                                    }
                                                });

                                            }
                                        }
                                    };
                                    View.OnLongClickListener longOnClickListener =
                                            new View.OnLongClickListener() {
                                        @Override
                                        public boolean onLongClick(View view) {
                                            showPopWindows(textView,
                                                    item.content,
                                                    getResources().getColor(R.color.base_item_gray_bg1));

                                            return true;
                                        }
                                    };
                                    textView.setOnClickListener(myonClickListener);
                                    textView.setOnLongClickListener(longOnClickListener);


                                }

                            };
                    comments_RecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                    comments_RecyclerView.setAdapter(finalCommentsAdapter);
                    // Draws the initial block. The tap on the "more comments" label records this
                    // post's data index so the List<Comment> event from the detail page can patch
                    // the right row.
                    setCommentData(news, finalCommentsAdapter, clickCommentsLeaveTextView,likeAndcommentsLinearLayout,driver_View,commentCount_TextView);
                    clickCommentsLeaveTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //跳转到评论详情页面
                            clickNewsPosition = helper.getPosition() - baseQuickAdapter.getHeaderLayoutCount();
                            Intent intent = new Intent(mContext,
                                    CommentDetailActivity.class);
                            intent.putExtra(CommentDetailActivity.NEWS_DETAIL, news);
                            startActivity(intent);

                        }
                    });
                    if (news.commentCount > 0) {
                        commentCount_TextView.setText(news.commentCount + "");

                    } else {
                        commentCount_TextView.setText("评论");
                    }
                    // The comment button checks the comment permission, clears any reply target
                    // and opens the input with the default hint.
                    comment_LinearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!BaseUtil.isAllowed(mContext, AppConstant.TRENDS_COMMENT)) {
                                return;
                            }
                            clickComment = null;
                            clickNews = news;
                            showEkBar("点击输入文字", news, helper, finalCommentsAdapter,
                                    likeAndcommentsLinearLayout,
                                    driver_View, clickCommentsLeaveTextView, commentCount_TextView);
                        }
                    });
                }

                // Wires the like row and the like button. The like_LinearLayout passed to setLike
                // is the row of liker names it shows or hides, while taps on dianlike_LinearLayout
                // send like or unlike.
                private void setZan(LinearLayout likeAndcommentsLinearLayout, View driver_View, BaseViewHolder helper, News news) {
                    LinearLayout like_LinearLayout = helper.getView(R.id.like_LinearLayout);
                    TextView liker_TextView = helper.getView(R.id.liker_TextView);
                    LinearLayout dianlike_LinearLayout =
                            helper.getView(R.id.dianlike_LinearLayout);
                    TextView likeCount_TextView = helper.getView(R.id.likeCount_TextView);
                    ImageView like_ImageView = helper.getView(R.id.like_ImageView);

                    liker_TextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, LikedPeopleListActivity.class);
                            intent.putExtra("themeId", news.themeId + "");
                            startActivity(intent);
                        }
                    });
                    //喜欢的数量
                    if (news.likeCount > 0) {
                        likeCount_TextView.setText(news.likeCount + "");

                    } else {
                        likeCount_TextView.setText("喜欢");
                    }
                    // Cleared before setLike so a recycled row never keeps a previous post's liker
                    // names.
                    liker_TextView.setText("");
                    //处理赞

                    setLike(news, likeAndcommentsLinearLayout, like_LinearLayout, liker_TextView,
                            driver_View, like_ImageView, likeCount_TextView);


                    //点赞,处理点击
                    dianlike_LinearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!BaseUtil.isAllowed(mContext, AppConstant.TRENDS_PRAISE)) {
                                return;
                            }
                            //取消赞
                            if (news.isLike == 1) {
                                // isLike == 1 sends unlike, otherwise like. On 200 the post is
                                // changed locally (likers list, likeCount, isLike) and setLike
                                // redraws the row without a reload.
                                BaseInterfaceManager.friendUnLike(mContext, AppCache.getInstance().getUser().uid + "",
                                        news.themeId + "", new Listener<Integer, Response>() {

                                            @Override
                                            public void onCallBack(Integer code, Response data) {
                                                if (code == 200) {

                                                    //从点赞列表中移除自己
                                                    if (FormatUtil.checkListEmpty(news.likes)) {
                                                        // Removes only the first Liker matching the current
                                                        // user's uid. The loop breaks at once after
                                                        // removing.
                                                        for (Liker liker : news.likes) {
                                                            if ((liker.uid + "").equals(AppCache.getInstance().getUser().uid)) {
                                                                news.likes.remove(liker);
                                                                break;
                                                            }
                                                        }

                                                    }
                                                    news.likeCount--;
                                                    news.isLike = 0;


                                                    setLike(news, likeAndcommentsLinearLayout, like_LinearLayout, liker_TextView, driver_View, like_ImageView, likeCount_TextView);


                                                }
                                            }
                                        });

                            } else {
                                //点赞
                                BaseInterfaceManager.friendLike(mContext, AppCache.getInstance().getUser().uid + "",
                                        news.themeId + "", new Listener<Integer, Response>() {

                                            @Override
                                            public void onCallBack(Integer code, Response data) {
                                                if (code == 200) {
                                                    ToastUitl.showShort("点赞成功");
                                                    // The new Liker uses the current user's nickname and
                                                    // uid (parsed to int) and is appended. This creates
                                                    // the list if the post had none, so setLike can show
                                                    // the user's name at once.
                                                    Liker liker = new Liker();
                                                    liker.nickName =
                                                            AppCache.getInstance().getUser().nickName;
                                                    liker.themeId = news.themeId;
                                                    liker.uid =
                                                            Integer.parseInt(AppCache.getInstance().getUser().uid);
                                                    if (news.likes == null) {
                                                        ArrayList<Liker> likerList =
                                                                new ArrayList<>();
                                                        likerList.add(liker);
                                                        news.likes = likerList;
                                                    } else {
                                                        news.likes.add(liker);
                                                    }
                                                    news.isLike = 1;
                                                    news.likeCount++;


                                                    setLike(news, likeAndcommentsLinearLayout, like_LinearLayout, liker_TextView, driver_View, like_ImageView, likeCount_TextView);
                                                }


                                            }
                                        });
                            }
                        }
                    });
                }

                // Only posts of the Link type show the link card with logo and title. The click
                // handler is set regardless and opens linkUrl through UrlUtil.
                private void setLink(BaseViewHolder helper, News news) {
                    //链接布局
                    LinearLayout link_LinearLayout = helper.getView(R.id.link_LinearLayout);

                    ImageView linkLogo_ImageView = helper.getView(R.id.linkLogo_ImageView);

                    TextView linkTitle_TextView = helper.getView(R.id.linkTitle_TextView);
                    if (news.type == News.Type.Link.getValue()) {
                        link_LinearLayout.setVisibility(View.VISIBLE);
                        ImageLoaderUtils.displayThumbnail(DentistRingActivity.this,
                                linkLogo_ImageView,
                                news.linkLogo);
                        linkTitle_TextView.setText(FormatUtil.checkValue(news.linkTitle));
                    } else {
                        link_LinearLayout.setVisibility(View.GONE);
                    }

                    link_LinearLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            UrlUtil.skipByLink(DentistRingActivity.this, news.linkUrl);
                        }
                    });
                }

                // Loads the author's avatar, and a tap opens the same FriendDetailActivity as the
                // nickname, built from the post's uid, nickname and photo.
                private void setPosterAvatar(BaseViewHolder helper, News news) {
                    //发帖人头像
                    ImageView icon_ImageView = helper.getView(R.id.icon_ImageView);
                    ImageLoaderUtils.displayPicassoAvatar(mContext, icon_ImageView, news.photo);
                    icon_ImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //处理用户点击头像
                            Intent intent = new Intent(DentistRingActivity.this,
                                    FriendDetailActivity.class);
                            User friend = new User();
                            friend.uid = news.uid + "";
                            friend.nickName = news.nickName;
                            friend.photo = news.photo;
                            intent.putExtra("user", friend);
                            startActivity(intent);
                        }
                    });
                }

                // Empty content hides the text view. Otherwise emoji codes are turned into image
                // spans before display.
                private void setContentText(BaseViewHolder helper, News news) {
                    //内容
                    final TextView content_TextView = helper.getView(R.id.content_TextView);
                    if (TextUtils.isEmpty(news.content)) {
                        content_TextView.setVisibility(View.GONE);
                    } else {
                        content_TextView.setText(SpanStringUtils.getExpressionString(mContext, 1, news.content));
                        content_TextView.setVisibility(View.VISIBLE);
                    }

                //解决超链接下面有条线的问题,将系统点击事件改成自定义
                if (content_TextView.getText() instanceof Spannable) {
                    // Each URLSpan in the text is covered by a NoUnderlineSpan over the same
                    // range, which keeps the URL and drops the underline.
                    URLSpan[] urlSpans = ((Spannable) content_TextView.getText()).getSpans(0,
                            content_TextView.getText().length() - 1,
                            URLSpan.class);
                    for (URLSpan urlSpan : urlSpans) {
                        String url = urlSpan.getURL();

                        int spanStart =
                                ((Spannable) content_TextView.getText()).getSpanStart(urlSpan);
                        int spanEnd = ((Spannable) content_TextView.getText()).getSpanEnd(urlSpan);

                        NoUnderlineSpan noUnderlineSpan = new NoUnderlineSpan(url);
                        ((Spannable) content_TextView.getText()).setSpan(noUnderlineSpan,
                                spanStart,
                                spanEnd,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }

                }
                // Link taps go through this listener. They are swallowed while the copy popup is
                // open, web URLs open via UrlUtil, and any other URL returns false to
                // LinkMovementMethodEx.
                LinkMovementMethodEx linkMovementMethodEx = new LinkMovementMethodEx(new LinkClickListener() {
                    @Override
                    public boolean onLinkClick(String url) {
                        if (copyPopShow) {
                            return true;
                        }
                        if (UrlUtil.isWebUrl(url)) {
                            UrlUtil.skipByLink(DentistRingActivity.this, url);
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
                content_TextView.setMovementMethod(linkMovementMethodEx);
                // A long press offers to copy the trimmed text and restores a white background
                // when the popup closes.
                content_TextView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        showPopWindows(content_TextView,
                                content_TextView.getText().toString().trim(),
                                getResources().getColor(R.color.white));
                        return true;
                    }
                });

            }

                // Types 0 and 1 show the comma-separated pictures, and type 2 shows the single
                // video cover with its duration. Other types, or an empty pictures field, hide the
                // grid and clear its URLs, so a recycled row shows no old images.
                private void setContentImage(BaseViewHolder helper, News news) {
                    //显示图片
                    NineGridTestLayout layout_nine_grid =
                            helper.getView(R.id.layout_nine_grid);
                    // isAd is passed to setSize as 1 or 0 along with the picture size. The post
                    // type is stored as the grid's tag.
                    if (news.type == 0 || news.type == 1 || news.type == 2) {
                        if (news.isAd == 1) {
                            layout_nine_grid.setSize(news.picWidth, news.picHeight, 1);
                        } else {
                            layout_nine_grid.setSize(news.picWidth, news.picHeight, 0);
                        }
                        layout_nine_grid.setIsShowAll(true);

                        if (!TextUtils.isEmpty(news.pictures)) {


                            layout_nine_grid.setVisibility(View.VISIBLE);
                            layout_nine_grid.setTag(news.type);
                            List<String> picList = null;
                            if (news.type == 0 || news.type == 1) {
                                picList = Arrays.asList(news.pictures.split(","));
                            } else if (news.type == 2) {
                                picList = new ArrayList<>();
                                picList.add(news.videoCover);
                                try {
                                    // A failure while formatting the duration is only printed, so
                                    // the cover still shows without a time label.
                                    layout_nine_grid.setTimeText(FormatUtil.checkValue(
                                            TimeUtil.calculateTime(news.videoTime)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            layout_nine_grid.setUrlList(picList);

                            final List<String> finalPicList = picList;
                            // A tap plays the video when the post is a video with a URL. Otherwise
                            // an ad opens its adUrl, and any other post opens the image pager at
                            // the tapped index.
                            layout_nine_grid.setOnClickImageListen(new NineGridTestLayout.OnClickImageListen() {
                                @Override
                                public void onClickImage(int position,
                                                         String url,
                                                         List<String> urlList) {

                                    // 播放视频或查看大图
                                    if (news.type == News.Type.Video.getValue() && !TextUtils.isEmpty(news.videoUrl)) {
                                        WeiXinVideoActivity.startAction(DentistRingActivity.this, news.videoUrl, news.videoCover, news.picHeight, news.picWidth);
                                    } else {
                                        if (news.isAd == 1) {
                                            //处理跳转广告页面
                                            UrlUtil.skipByLink(DentistRingActivity.this, news.adUrl);

                                        } else {
                                            BigImagePagerActivity.startImagePagerActivity(DentistRingActivity.this
                                                    , finalPicList,
                                                    position);
                                        }
                                    }

                                }
                            });
                        } else {
                            layout_nine_grid.setUrlList(null);
                            layout_nine_grid.setVisibility(View.GONE);
                        }
                    } else {
                        layout_nine_grid.setUrlList(null);
                        layout_nine_grid.setVisibility(View.GONE);
                    }
                }
            };

    /**
     * Counts unread notifications in the local database on a worker thread, then on the UI thread
     * shows or removes the header row. The header holds the count and the newest notification's
     * photo.
     */
    private void initNoRead() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String[] args = {user.uid, "5", "6", "0"};
                    // Both queries share the same bound args: the user's uid, two type values and
                    // the read flag. The second query takes only the newest matching row.
                    long total = AppApplication.getTigerDB().queryTotal("select count(*) from SystemNotification where loginUserUid=? and (type=? or type=?) and isReaded=?", args);
                    List<SystemNotification> query = AppApplication.getTigerDB().queryBySQL(SystemNotification.class, "select * from SystemNotification where loginUserUid=? and (type=? or type=?) and isReaded=? order by createDt desc limit 0,1", args);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // With unread items the header is set and the list scrolled to the top
                            // so it is seen. Tapping it opens NoReadActivity for result 100 and
                            // removes the header at once.
                            if (total > 0) {

                                View header1 = LayoutInflater.from(DentistRingActivity.this).inflate(R.layout.dental_ring_header, null);
                                LinearLayout header_LinearLayout =
                                        header1.findViewById(R.id.header_LinearLayout);
                                header_LinearLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        startActivityForResult(NoReadActivity.class, 100);
                                        removeAllHeaderView();


                                    }
                                });


                                ImageView pic_ImageView = header1.findViewById(R.id.pic_ImageView);
                                TextView notRead_TextView =
                                        header1.findViewById(R.id.notRead_TextView);
                                notRead_TextView.setText(total + "条消息");
                                SystemNotification systemNotification = query.get(0);
                                ImageLoaderUtils.displayThumbnail(DentistRingActivity.this,
                                        pic_ImageView, systemNotification.userPhoto);
                                baseQuickAdapter.setHeaderView(header1);
                                recy.scrollToPosition(0);
                                LinearLayoutManager layoutManager =
                                        (LinearLayoutManager) recy.getLayoutManager();
                                layoutManager.scrollToPositionWithOffset(0, 0);
                            } else {
                                removeAllHeaderView();
                            }


                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Removing a header while the RecyclerView is computing layout would throw, so in that case
     * the removal is posted to run after the current pass.
     */
    private void removeAllHeaderView() {
        if (recy.isComputingLayout()) {
            recy.post(new Runnable() {
                @Override
                public void run() {
                    baseQuickAdapter.removeAllHeaderView();
                }
            });

        } else {
            baseQuickAdapter.removeAllHeaderView();

        }


    }

    /**
     * Posts a comment or reply for themeId. On success a local Comment is added to clickNews and
     * the row is redrawn using the views stored by showEkBar, so clickNews and those fields must
     * still describe the row that opened the input.
     */
    private void sendComment(String uid, final int themeId, final String content,
                             final String nickName, String replyUid) {
        OkGo.<LzyResponse<String>>post("http://203.0.113.1:8083/friend/comment")
                .tag(this)
                .params("uid", uid)//发送人id
                .params("themeId", themeId)//帖子id
                .params("content", content)//内容
                .params("replyUid", replyUid)//回复的人
                .execute(new JsonCallback<LzyResponse<String>>() {

                    @Override
                    public void onSuccess(Response<LzyResponse<String>> data) {
                        LzyResponse<String> rspData = data.body();
                        if (rspData.ret == 0) {
                            ToastUitl.showShort("发表评论成功");
                            ekBar.getEtChat().setText("");
                            Comment comment = new Comment();
                            comment.nickName = user.nickName;
                            comment.content = content;
                            comment.uid = Integer.parseInt(user.uid);
                            // The server's data field is taken as the new comment id, so a later
                            // delete of this local copy uses the id the server knows.
                            comment.id = Integer.parseInt(rspData.data.toString());
                            if (!TextUtils.isEmpty(replyUid)) {
                                comment.replyNickName = nickName;

                            }
                            // Count and list are both updated, so the "还有N条评论" difference in
                            // setCommentData stays unchanged after a local add.
                            clickNews.commentCount++;
                            if (clickNews.comments != null) {
                                clickNews.comments.add(comment);
                            } else {
                                List<Comment> commentList = new ArrayList<>();
                                commentList.add(comment);
                                clickNews.comments = commentList;
                            }
                            setCommentData(clickNews, clickCommentsAdapter, clickCommentsLeaveTextView, clickLikeAndcommentsLinearLayout, clickLikeAndcommentsDriverView, clickCommentCount_TextView);
                        } else {
                            ToastUitl.showShort("发表评论失败" + rspData.msg);
                        }

                    }

                    @Override
                    public void onError(Response<LzyResponse<String>> data) {
                        ToastUitl.showShort("发表评论失败" + data.getException().getMessage());
                    }
                });

    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dentist_ring;
    }

    /**
     * Search restarts at page 1 with the current keyword and city. The area label opens the city
     * picker only after parsing finished, and otherwise shows a wait toast.
     */
    @OnClick({R.id.close_ImageView, R.id.search_TextView, R.id.area_TextView})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.close_ImageView:
                notice_LinearLayout.setVisibility(View.GONE);
                break;
            case R.id.search_TextView:
                KeyBoardUtils.closeKeybord(this, search_TextView);
                swipeLayout.setRefreshing(true);
                curpage = 1;
                getData();
                break;

            case R.id.area_TextView:
                KeyBoardUtils.closeKeybord(this, search_TextView);
                if (isLoaded) {
                    choosePickerUtil.ShowCityPickerViewAll(area_TextView);
                } else {
                    Toast.makeText(DentistRingActivity.this, "Please waiting until the data is parsed", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }


    /**
     * Requests page curpage using the keyword, city, viewed user and current user. Results go to
     * resolveData. On error the spinner and load-more are reset, and a failed load-more page is
     * undone.
     */
    public void getData() {
        // Blank input becomes null so the parameter is dropped. A city of "全国" is treated like no
        // city filter.
        String keyword = TextUtils.isEmpty(keyword_EditText.getText().toString().trim()) ? null :
                keyword_EditText.getText().toString().trim();
        String cityName = TextUtils.isEmpty(area_TextView.getText().toString().trim()) || "全国".equals(area_TextView.getText().toString().trim()) ? null :
                area_TextView.getText().toString().trim();
        // The general feed and a user's own feed use different endpoints. Pages after the first
        // send maxThemeId from page 1 as an anchor, while page 1 sends none.
        GetRequest<LzyResponse<ArrayList<News>>> request =
                OkGo.<LzyResponse<ArrayList<News>>>get(TextUtils.isEmpty(friendUid) ?
                        "http://203.0.113.1:8083/friend/list" :
                        "http://203.0.113.1:8083/friend/u/list").tag(this)
                        .params("keyword", keyword)
                        .params("cityName", cityName)
                        .params("curpage", curpage)
                        .params("pageSize", pageSize)
                        .params("themeId", curpage == 1 ? null : maxThemeId + "")
                        .params("uid", friendUid)
                        .params("auid", user.uid);


        request.execute(new JsonCallback<LzyResponse<ArrayList<News>>>() {
            @Override
            public void onSuccess(Response<LzyResponse<ArrayList<News>>> data) {
                resolveData(data);
            }

            @Override
            public void onError(Response<LzyResponse<ArrayList<News>>> data) {
                super.onError(data);
                // Only load-more raises curpage before the request, so only then is it lowered
                // again. Page 1 stays at 1.
                if (curpage > 1) {
                    curpage--;
                }
                baseQuickAdapter.loadMoreFail();
                ToastUitl.showShort(data.getException().getMessage());
                baseQuickAdapter.setEnableLoadMore(true);
                swipeLayout.setRefreshing(false);
            }
        });

    }

    /**
     * Page 1 replaces the list (and, for the general feed, refreshes the cache). Later pages are
     * appended. Page 1 also sets maxThemeId from its first item, or shows the empty layout when no
     * posts came back.
     */
    private void resolveData(Response<LzyResponse<ArrayList<News>>> data) {
        LzyResponse<ArrayList<News>> body = data.body();


        if (body.data != null) {
            if (curpage == 1) {
                baseQuickAdapter.replaceData(body.data);
                if (TextUtils.isEmpty(friendUid)) {
                    AppCache.getInstance().setLastFriendNewsList(body.data);
                }

            } else {
                baseQuickAdapter.addData(body.data);
            }
            if (curpage == 1) {
                if (body.data.size() > 0) {
                    maxThemeId = body.data.get(0).themeId;
                } else {
                    baseQuickAdapter.setEmptyView(R.layout.base_empty_layout);
                }
            }
            // A page shorter than pageSize means the end was reached. For example, 9 items with
            // pageSize 15 calls loadMoreEnd, while exactly 15 allows another load-more.
            if (body.data.size() < pageSize) {
                baseQuickAdapter.loadMoreEnd(false);
            } else {
                baseQuickAdapter.loadMoreComplete();
            }
        } else {
            //数据为空则显示为加载完毕
            baseQuickAdapter.loadMoreComplete();


        }
        // Load-more is turned back on here because refresh switched it off. The null check guards
        // a callback that arrives after the views are gone.
        baseQuickAdapter.setEnableLoadMore(true);
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * Sets up the emoticon input bar: emoji-aware text field, emoticon grid, 200-character limit,
     * send button styling and the send action.
     */
    private void initEmoticonsKeyBoardBar() {
        SimpleCommonUtils.initEmoticonsEditText(ekBar.getEtChat());
        ekBar.setAdapter(SimpleCommonUtils.getCommonAdapter(this, emoticonClickListener));
        //初始化底部栏
        ekBar.setContentLayoutVisibility(false);

        ekBar.getEtChat().setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        ekBar.getEtChat().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ekBar.getBtnSend().setVisibility(View.VISIBLE);
                ekBar.setAddVisibility(false);
                // The send button stays visible. Its background marks it disabled while the text
                // is empty and active once text exists.
                if (TextUtils.isEmpty(s)) {
                    ekBar.getBtnSend().setBackground(getResources().getDrawable(R.drawable.btn_send_bg_disable));
                } else {
                    ekBar.getBtnSend().setBackground(getResources().getDrawable(R.drawable.bottom_sent));
                }

            }
        });
        ekBar.getBtnSend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Blank text is ignored. Otherwise the bar is collapsed before sending, and the
                // target is clickNews, with clickComment choosing a reply or a top-level comment.
                if (!TextUtils.isEmpty(ekBar.getEtChat().getText().toString().trim())) {
                    //然后隐藏底部编辑框
                    ekBar.reset();
                    ekBar.setContentLayoutVisibility(false);
                    final String content = ekBar.getEtChat().getText().toString().trim();
                    if (clickComment == null) {
                        sendComment(user.uid, clickNews.themeId, content, null, null);
                    } else {
                        sendComment(user.uid, clickNews.themeId, content, clickComment.nickName,
                                clickComment.uid + "");
                    }

                }
            }
        });

    }

    /**
     * 表情点击类
     */
    EmoticonClickListener emoticonClickListener = new EmoticonClickListener() {
        @Override
        public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {
            // The delete key removes through SimpleCommonUtils. Emoji and emoticon entities insert
            // their text code at the cursor. Null or empty content is ignored.
            if (isDelBtn) {
                SimpleCommonUtils.delClick(ekBar.getEtChat());
            } else {
                if (o == null) {
                    return;
                }
                if (actionType == Constants.EMOTICON_CLICK_BIGIMAGE) {
                    if (o instanceof EmoticonEntity) {
                    }
                } else {
                    String content = null;

                    if (o instanceof EmojiBean) {
                        content = ((EmojiBean) o).emoji;
                    } else if (o instanceof EmoticonEntity) {
                        content = ((EmoticonEntity) o).getContent();
                    }
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    // The code is inserted into the plain text at the cursor, and the whole text
                    // is re-rendered with emotion spans.
                    int index = ekBar.getEtChat().getSelectionStart();
                    StringBuilder builder = new StringBuilder(ekBar.getEtChat().getText().toString());
                    builder.insert(index, content);
                    ekBar.getEtChat().setText(SpanStringUtils.getEmotionContent(1, mContext, ekBar.getEtChat(), builder.toString()));
                    // The cursor moves just past the inserted code but is clamped to the new text
                    // length, so setSelection never gets an index beyond the end.
                    ekBar.getEtChat().setSelection(Math.min(index + content.length(), ekBar.getEtChat().getText().length()));


                }
            }
        }
    };






    /**
     * my_dongtai_change reloads page 1 with the spinner. friend_remarks_change rebinds rows so new
     * remark names show. dongtai_about_me_change recounts unread notifications for the header.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        if (event.equals("my_dongtai_change")) {
            curpage = 1;
            //模拟刷新效果
            swipeLayout.setRefreshing(true);
            getData();

        }else if ("friend_remarks_change".equals(event)) {
            baseQuickAdapter.notifyDataSetChanged();
         }else if (event.equals("dongtai_about_me_change")){
            initNoRead();
        }
    }

    /**
     * Data index of the post whose comment detail page was opened last. -100 is out of range, so
     * until such a page is opened getItem returns null and comment-list events are ignored.
     */
    private int clickNewsPosition = -100;

    /**
     * Receives the comment list from the detail page. The list replaces the post's comments when
     * it had none or fewer than 10. commentCount becomes the list size, and the row is redrawn at
     * its adapter position (data index plus header count).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(List<Comment> comments) {
        News news = baseQuickAdapter.getItem(clickNewsPosition);
        if (news == null) {
            return;
        }
        if (news.comments == null) {
            news.comments = comments;
        } else {
            if (news.comments.size() < 10) {
                news.comments = comments;
            }
        }
        news.commentCount = comments.size();
        baseQuickAdapter.notifyItemChanged(clickNewsPosition + baseQuickAdapter.getHeaderLayoutCount());
    }

    /**
     * Name span inside comment text. A tap opens the user's detail page with only the uid filled
     * in. Underlining is turned off while the style spans supply the color.
     */
    class MyClickableSpan extends ClickableSpan {
        private int uid;

        public MyClickableSpan(int uid) {
            this.uid = uid;
        }

        @Override
        public void onClick(@NonNull View view) {
            Intent intent = new Intent(DentistRingActivity.this, FriendDetailActivity.class);
            User friend = new User();
            friend.uid = uid + "";
            intent.putExtra("user", friend);
            startActivity(intent);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

    /**
     * Bottom dialog on the user's own feed offering publish, history or cancel. Each choice
     * dismisses the dialog.
     */
    private void showChoosePopupWindow() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view =
                getLayoutInflater().inflate(R.layout.my_dentistring_more_layout, null);
        TextView publish_TextView = view.findViewById(R.id.publish_TextView);
        TextView history_TextView = view.findViewById(R.id.history_TextView);
        TextView cancale_TextView = view.findViewById(R.id.cancale_TextView);

        publish_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(PublishDynamicActivity.class);
                dialog.dismiss();

            }
        });
        history_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(HistoryMessageActivity.class);
                dialog.dismiss();
            }
        });
        cancale_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        int screenWidth = DisplayUtil.getScreenWidth(this);
        dialog.setView(view);
        Window window = dialog.getWindow();
        // A transparent background, zero decor padding and screen-wide attributes make the custom
        // layout span the full width at the bottom, with its own enter and exit animation.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = screenWidth;
        window.setAttributes(attributes);
        dialog.show();


    }





}
