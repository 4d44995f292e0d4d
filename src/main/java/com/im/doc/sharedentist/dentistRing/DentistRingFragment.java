/*
 * Shows a paged feed of posts in a pull-to-refresh list, with likes, comments, replies,
 * copy-on-long-press, deletion and muting. getData requests one page using curpage, pageSize and
 * maxThemeId, and resolveData either replaces or appends the adapter's rows. Each row is bound
 * through the adapter's convert helpers. Like and comment actions call the server, change the
 * row's News object in place, and redraw the row through setLike or setCommentData instead of
 * reloading. Comment sending is a round trip: showEkBar saves the tapped post and its row views in
 * fields and opens SendCommentActivity. The text comes back as an EventBus Comment event, and
 * sendComment uses those saved fields to refresh the right row.
 */
package com.im.doc.sharedentist.dentistRing;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblevex.mediapicker.activity.WeiXinVideoActivity;
import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.FullScreenDisplayUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.LinkMovementClickMethod;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.baselibrary.view.RecyclerViewDriverLine;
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
import com.im.doc.sharedentist.fragment.BaseFragment;
import com.im.doc.sharedentist.friend.FriendDetailActivity;
import com.im.doc.sharedentist.main.MainActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.transparentActivity.SendCommentActivity;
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
import com.zejian.emotionkeyboard.utils.SpanStringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment that owns the feed list, the search bar, the area picker and the notice banner. It is
 * bound to its layout through the ButterKnife fields below. All network callbacks and EventBus
 * handlers read and write the shared fields declared here.
 */
public class DentistRingFragment extends BaseFragment {
    @BindView(R.id.keyword_EditText)
    EditText keyword_EditText;
    @BindView(R.id.area_TextView)
    TextView area_TextView;
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.notice_LinearLayout)
    LinearLayout notice_LinearLayout;
    @BindView(R.id.notice_TextView)
    TextView notice_TextView;
    @BindView(R.id.search_LinearLayout)
    LinearLayout search_LinearLayout;
    @BindView(R.id.search_TextView)
    TextView search_TextView;
    @BindView(R.id.close_ImageView)
    ImageView close_ImageView;
    /**
     * One-based page index. Refresh, search and the "my_dongtai_change" event reset it to 1.
     * Load-more increments it before requesting, and onError steps it back when a page after the
     * first fails.
     */
    int curpage = 1;
    /**
     * Page size sent to the server. resolveData treats a response with fewer rows than this as the
     * last page.
     */
    int pageSize = 20;
    /**
     * Set from the first row of page 1. It is sent as the themeId parameter only on later pages,
     * so every load-more request carries the anchor taken from the first page.
     */
    public int maxThemeId = 0;
    /**
     * Holds the city data used by the area picker. The data is filled on a background thread that
     * mHandler starts when it receives message 1.
     */
    ChoosePickerUtil choosePickerUtil = new ChoosePickerUtil();
    /**
     * Becomes true only when mHandler receives message 2. The area click opens the picker only
     * after that; before it, a waiting toast is shown.
     */
    private boolean isLoaded;
    private static final float IMAGE_MAX_HEIGHTORWIDTH = 0.3F;
    /**
     * When empty, getData uses the general list endpoint; otherwise it uses the per-user endpoint
     * and sends this value as uid.
     */
    private String friendUid;
    private User friend;
    /**
     * The comment the user tapped, which is the reply target. It is null when the comment icon
     * starts a new top-level comment. onSendCommentEventMainThread reads it to decide between a
     * plain comment and a reply.
     */
    private Comment clickComment;
    /**
     * The post the next sent comment belongs to. Both tap paths set it before SendCommentActivity
     * opens, and sendComment appends the new comment to it.
     */
    private News clickNews;
    private PopupWindow morePop;
    /**
     * True while the copy popup is open. The content link handler returns early while it is set,
     * so the long press that opened the popup does not also follow a link.
     */
    private boolean copyPopShow;
    /**
     * Created once on the first long press and reused afterwards. Each show re-anchors it to the
     * pressed TextView.
     */
    private PopupWindowList mPopupWindowList;
    private MainActivity parentActivity;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dentis_ring;
    }


    @Override
    public void initPresenter() {
    }

    /**
     * Small message loop for the city data. Message 1 starts the parse on a new thread and passes
     * this handler along. Message 2 marks the data ready, and message 3 shows a parse-failed
     * toast.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // The parse runs off the main thread so the UI does not stall while city data
                    // loads.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            choosePickerUtil.initCityDataAll(parentActivity, mHandler);
                        }
                    }).start();
                    break;
                case 2:
                    isLoaded = true;
                    break;

                case 3:
                    ToastUitl.showShort("Parse Failed");
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * Adapter data index of the post whose "more comments" link was tapped. It excludes header
     * views. onEventMainThread(List<Comment>) uses it to find which post the returned comments
     * belong to. The negative start value means no post has been opened yet.
     */
    private int clickNewsPosition = -100;

    /**
     * The setup order matters. The adapter and its listeners are attached first, then EventBus is
     * registered, city parsing starts, and finally the first page and the unread-message header
     * are requested.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        parentActivity = (MainActivity) getActivity();
        screenWidth = DisplayUtil.getScreenWidth(parentActivity);
        screenHeight = DisplayUtil.getScreenHeight(parentActivity);
        keyword_EditText.setEnabled(false);
        //上拉加载监听
        baseQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                curpage++;
                getData();
            }
        }, recy);
        recy.setLayoutManager(new LinearLayoutManager(parentActivity));
        recy.addItemDecoration(new RecyclerViewDriverLine(1, ContextCompat.getColor(parentActivity, R.color.driver_line), 2));
        // Glide requests are paused while the list is dragged or settling and resumed when it goes
        // idle, so images do not load in the middle of a fling. The getContext check and the catch
        // keep a scroll event that arrives after detach from crashing.
        recy.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        try {
                            if (getContext() != null) {
                                Glide.with(parentActivity).resumeRequests();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        try {
                            if (getContext() != null) {
                                Glide.with(parentActivity).pauseRequests();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
        recy.setAdapter(baseQuickAdapter);
        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        // A refresh goes back to page 1 and turns load-more off, so a load-more cannot run
        // alongside it. resolveData and onError both turn load-more back on.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                curpage = 1;
                baseQuickAdapter.setEnableLoadMore(false);
                getData();
            }
        });
        // The last keyboard height is cached in AppCache. showEkBar reads it later to work out how
        // far to scroll the tapped post above the input box.
        SoftKeyBoardListener.setListener(parentActivity, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                AppCache.getInstance().setKeyboardHeight(height);
            }

            @Override
            public void keyBoardHide(int height) {

            }
        });
        // Registers the three @Subscribe handlers below, for comment lists, string messages and
        // sent comments.
        EventBus.getDefault().register(this);
        // Starts the background city parse so the area picker can open without waiting later.
        mHandler.sendEmptyMessage(1);
        // Shows the spinner for the first load. resolveData or onError hides it.
        swipeLayout.setRefreshing(true);
        getData();
        initNoRead();
    }


    /**
     * Row adapter for posts. convert runs the helpers in a fixed order. Each helper captures the
     * row's helper and item in its click listeners, so a listener always acts on the post that was
     * bound when the click happens.
     */
    public BaseQuickAdapter<News, BaseViewHolder> baseQuickAdapter = new BaseQuickAdapter<News, BaseViewHolder>(R.layout.friend_list_item) {
        @Override
        protected void convert(BaseViewHolder helper, News item) {
            //海报头像
            setPosterAvatar(helper, item);
            //海报昵称
            setPosterNickName(helper, item);
            //设置广告
            setAdver(helper, item);
            //内容
            setContentText(helper, item);
            //链接
            setLink(helper, item);
            //时间
            setPostTime(helper, item);
            //内容图片
            setContentImage(helper, item);
            // The like/comment container is hidden first. setZan and setComments each show it
            // again only when the post has likes or comments, so a recycled row never keeps the
            // visibility of its previous post.
            LinearLayout likeAndcommentsLinearLayout = helper.getView(R.id.comments_LinearLayout);
            likeAndcommentsLinearLayout.setVisibility(View.GONE);
            //虚线
            View driverView = helper.getView(R.id.driver_View);
            //点赞列表
            setZan(likeAndcommentsLinearLayout, driverView, helper, item);

            //评论
            setComments(likeAndcommentsLinearLayout, driverView, helper, item);

            //管理员可以删除动态
            setNoSpeakAndDelete(helper, item);
        }

        /**
         * 管理员禁言和删除
         */
        private void setNoSpeakAndDelete(BaseViewHolder helper, News item) {
            // Delete is offered when the post belongs to the logged-in user or the user is an
            // admin. Mute is offered to admins only. The uid is compared as a string because
            // item.uid is concatenated with "".
            ImageView noSpeakImageView = helper.getView(R.id.noSpeak_ImageView);
            ImageView deleteTextView = helper.getView(R.id.delete_TextView);
            User user = AppCache.getInstance().getUser();
            if (user != null) {
                deleteTextView.setVisibility((user.uid.equals("" + item.uid) || BaseUtil.isAdmin()) ? View.VISIBLE : View.GONE);
            } else {
                deleteTextView.setVisibility(View.GONE);
            }
            if (BaseUtil.isAdmin()) {
                noSpeakImageView.setVisibility(View.VISIBLE);
            } else {
                noSpeakImageView.setVisibility(View.GONE);
            }

            noSpeakImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a dialog result of 1 sends the mute request, and only a response code
                    // of 200 shows the success toast.
                    DialogUtil.showDoubleDialog(getActivity(), "", "确定要禁言该用户吗?", "取消", "确定", true, new Listener<Integer, String>() {
                        @Override
                        public void onCallBack(Integer result, String result2) {
                            if (result == 1) {
                                BaseInterfaceManager.friendStoppub(getActivity(), "" + item.uid,
                                        new Listener<Integer, String>() {

                                            @Override
                                            public void onCallBack(Integer result1, String result2) {
                                                if (result1 == 200) {
                                                    ToastUitl.showShort("禁言成功");
                                                }
                                            }
                                        });
                            }
                        }
                    });

                }
            });
            deleteTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On confirm, friendDelete is called. On a 200 response the row is removed
                    // locally instead of reloading the list.
                    final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                    alert.setTitle("温馨提示");
                    alert.setMessage("确定要删除该动态吗？");
                    alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            BaseInterfaceManager.friendDelete(getActivity(), item.themeId, new Listener<Integer, Response>() {
                                @Override
                                public void onCallBack(Integer result1, Response result2) {
                                    if (result1 == 200) {
                                        ToastUitl.showShort("删除成功");
                                        // The holder position counts header views, so the header
                                        // count is subtracted to get the data index. For example,
                                        // with the unread header shown, holder position 3 is data
                                        // index 2.
                                        baseQuickAdapter.remove(helper.getPosition() - baseQuickAdapter.getHeaderLayoutCount());

                                        // Deleting one of the user's own posts posts
                                        // "my_dongtai_change". This fragment also subscribes to
                                        // that message, so it reloads page 1.
                                        User loginUser = AppCache.getInstance().getUser();
                                        if (loginUser.uid.equals("" + item.uid)) {
                                            //发送我的动态发生变化的消息
                                            EventBus.getDefault().post("my_dongtai_change");
                                        }
                                    }
                                }
                            });

                        }
                    });
                    alert.setNegativeButton("取消", null);
                    alert.show();
                }
            });

        }

        /**
         * 设置点赞
         *
         * @param likeAndcommentsLinearLayout
         * @param helper
         * @param item
         */
        private void setZan(LinearLayout likeAndcommentsLinearLayout, View driverView, BaseViewHolder helper, News item) {
            // Binds the liker line and the like toggle. The toggle changes the post's likes,
            // likeCount and isLike locally after the server answers 200, and then redraws with
            // setLike.
            LinearLayout like_LinearLayout = helper.getView(R.id.like_LinearLayout);
            TextView liker_TextView = helper.getView(R.id.liker_TextView);
            ImageView like_ImageView = helper.getView(R.id.like_ImageView);
            liker_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), LikedPeopleListActivity.class);
                    intent.putExtra("themeId", "" + item.themeId);
                    startActivity(intent);
                }
            });
            // Cleared before setLike so a recycled row with no likes does not show the previous
            // post's names.
            liker_TextView.setText("");
            setLike(item, likeAndcommentsLinearLayout, like_LinearLayout, liker_TextView, driverView, like_ImageView);

            like_ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If BaseUtil.isAllowed returns false for the praise permission, the click
                    // stops here.
                    if (!BaseUtil.isAllowed(getActivity(), AppConstant.TRENDS_PRAISE)) {
                        //是否被禁言
                        return;
                    }
                    // isLike decides which request to send: 1 means unlike, anything else means
                    // like.
                    if (item.isLike == 1) {
                        BaseInterfaceManager.friendUnLike(getActivity(), "" + AppCache.getInstance().getUser().uid, "" + item.themeId, new Listener<Integer, Response>() {

                            @Override
                            public void onCallBack(Integer result, Response result2) {
                                if (result == 200) {


                                    // Only the first liker whose uid matches the logged-in user is
                                    // removed. The break stops the for-each right after the
                                    // removal, so the loop never advances over the modified list.
                                    if (FormatUtil.checkListEmpty(item.likes)) {
                                        for (Liker liker : item.likes) {
                                            if (("" + liker.uid).equals(AppCache.getInstance().getUser().uid)) {
                                                item.likes.remove(liker);
                                                break;
                                            }
                                        }
                                    }
                                    // likeCount and isLike are adjusted locally to match the
                                    // server change. The row then redraws without a refetch.
                                    item.likeCount--;
                                    item.isLike = 0;
                                    setLike(item, likeAndcommentsLinearLayout, like_LinearLayout, liker_TextView, driverView, like_ImageView);
                                }
                            }
                        });
                    } else {
                        BaseInterfaceManager.friendLike(getActivity(), "" + AppCache.getInstance().getUser().uid, "" + item.themeId, new Listener<Integer, Response>() {
                            @Override
                            public void onCallBack(Integer result, Response result2) {
                                if (result == 200) {
                                    ToastUitl.showShort("点赞成功");
                                    Liker addLiker = new Liker();
                                    addLiker.nickName = AppCache.getInstance().getUser().nickName;
                                    addLiker.themeId = item.themeId;
                                    // The logged-in uid is stored as a string and parsed to int
                                    // here. It must be numeric, or parseInt throws.
                                    addLiker.uid = Integer.parseInt(AppCache.getInstance().getUser().uid);
                                    // A post whose likes were null gets a new list holding just
                                    // this liker.
                                    if (item.likes == null) {
                                        ArrayList<Liker> objects = new ArrayList<>();
                                        objects.add(addLiker);
                                        item.likes = objects;
                                    } else {
                                        item.likes.add(addLiker);
                                    }
                                    item.isLike = 1;
                                    item.likeCount++;

                                    setLike(item, likeAndcommentsLinearLayout, like_LinearLayout, liker_TextView, driverView, like_ImageView);
                                }
                            }
                        });
                    }
                }
            });
        }

        /**
         * 评论
         *
         * @param likeAndcommentsLinearLayout
         * @param helper
         * @param item
         */
        private void setComments(LinearLayout likeAndcommentsLinearLayout, View driverView, BaseViewHolder helper, News item) {
            // Builds a new nested comments adapter on every bind of the row. Its data comes from
            // item.comments through setCommentData.
            RecyclerView commentsRecyclerView = helper.getView(R.id.comments_RecyclerView);
            TextView leave_TextView = helper.getView(R.id.leave_TextView);
            // Comment adapter. Each comment is rendered into one spannable line, with clickable
            // names that open profiles, plus a tap action (delete or reply) and a long-press copy.
            BaseQuickAdapter commentsAdapter = new BaseQuickAdapter<Comment, BaseViewHolder>(R.layout.comment_item) {

                @Override
                protected void convert(BaseViewHolder commentsHelper, Comment comment) {
                    TextView nickNameAndContent_TextView = commentsHelper.getView(R.id.nickNameAndContent_TextView);
                    // Without a reply target the line reads "name: content". With one it reads
                    // "name回复reply: content". Each name prefers the friend remark stored under
                    // that uid and falls back to the nickname.
                    if (TextUtils.isEmpty(comment.replyNickName)) {
                        Map<String, String> friendRemark = AppCache.getInstance().getMyFriendRemark();
                        String pullName = "";
                        if (friendRemark == null) {
                            pullName = comment.nickName;
                        } else {
                            pullName = friendRemark.get("" + comment.uid);
                            if (TextUtils.isEmpty(pullName)) {
                                pullName = comment.nickName;
                            }
                        }
                        String text = pullName + ": " + comment.content;
                        SpannableString spannableString = SpanStringUtils.getExpressionString(mContext, 1, text);
                        if (!TextUtils.isEmpty(pullName)) {
                            // The style ranges depend on the text layout. For name "Ann", 0..3 is
                            // clickable and blue, the ": " at 3..5 gets no style, and 5 to the end
                            // is black.
                            spannableString.setSpan(new MyClickableSpan(comment.uid), 0, pullName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new TextAppearanceSpan(parentActivity, R.style.BlueFont), 0, pullName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new TextAppearanceSpan(parentActivity, R.style.BlackFont), pullName.length() + 2, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        nickNameAndContent_TextView.setText(spannableString, TextView.BufferType.SPANNABLE);

                    } else {
                        Map<String, String> friendRemark = AppCache.getInstance().getMyFriendRemark();
                        String pullName = "";
                        String replyPullName = "";
                        if (friendRemark == null) {
                            pullName = comment.nickName;
                            replyPullName = comment.replyNickName;
                        } else {
                            pullName = friendRemark.get("" + comment.uid);
                            if (TextUtils.isEmpty(pullName)) {
                                pullName = comment.nickName;
                            }
                            replyPullName = friendRemark.get("" + comment.replyUid);
                            if (TextUtils.isEmpty(replyPullName)) {
                                replyPullName = comment.replyNickName;
                            }
                        }
                        String text = pullName + "回复" + replyPullName + ": " + comment.content;
                        SpannableString spannableString = SpanStringUtils.getExpressionString(mContext, 1, text);
                        if (!TextUtils.isEmpty(pullName)) {
                            spannableString.setSpan(new MyClickableSpan(comment.uid), 0, pullName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new TextAppearanceSpan(parentActivity, R.style.BlueFont), 0, pullName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // "回复" is two characters, which is why the reply name starts at
                            // pullName.length()+2. For "Ann回复Bob: hi", 0..3 is clickable for uid,
                            // 3..5 is black, 5..8 is clickable for replyUid, and 8 to the end is
                            // black.
                            spannableString.setSpan(new TextAppearanceSpan(parentActivity, R.style.BlackFont), pullName.length(), pullName.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            spannableString.setSpan(new MyClickableSpan(comment.replyUid), pullName.length() + 2, pullName.length() + 2 + replyPullName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new TextAppearanceSpan(parentActivity, R.style.BlueFont), pullName.length() + 2, pullName.length() + 2 + replyPullName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new TextAppearanceSpan(parentActivity, R.style.BlackFont), pullName.length() + 2 + replyPullName.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        nickNameAndContent_TextView.setText(spannableString, TextView.BufferType.SPANNABLE);
                    }
                    // A movement method is required for the ClickableSpans on the names to receive
                    // taps.
                    nickNameAndContent_TextView.setMovementMethod(new LinkMovementClickMethod());
                    // This local shadows the fragment's feed adapter field. The delete callback
                    // below therefore removes from this comment list, not from the post list.
                    BaseQuickAdapter baseQuickAdapter = this;
                    View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // If BaseUtil.isAllowed returns false for the comment permission, the
                            // tap does nothing.
                            if (!BaseUtil.isAllowed(getActivity(), AppConstant.TRENDS_COMMENT)) {
                                //是否被禁言
                                return;
                            }
                            // Both paths need these fields. The delete callback reads
                            // clickComment, and the reply path relies on
                            // onSendCommentEventMainThread reading clickComment and clickNews when
                            // the text comes back.
                            clickComment = comment;
                            clickNews = item;
                            String userUid = "" + comment.uid;
                            User user = AppCache.getInstance().getUser();
                            // The comment's author or an admin gets a delete prompt. Anyone else
                            // opens a reply prompt addressed to the commenter's nickname.
                            if (userUid.equals(user.uid) || BaseUtil.isAdmin()) {
                                DialogUtil.showDoubleDialog(parentActivity, null, "确定要删除该评论吗？", "取消", "确定", true, new Listener<Integer, String>() {
                                    @Override
                                    public void onCallBack(Integer result, String result2) {
                                        if (result == 1) {
                                            //删除评论
                                            BaseInterfaceManager.commentDelete(getActivity(), clickComment.id, new Listener<Integer, Response>() {
                                                @Override
                                                public void onCallBack(Integer result, Response result2) {
                                                    if (result == 200) {
                                                        ToastUitl.showShort("删除成功");
                                                        // The comment is removed from both the adapter and
                                                        // item.comments, and commentCount is lowered.
                                                        // setCommentData then recalculates the container,
                                                        // divider and "more comments" line.
                                                        baseQuickAdapter.remove(commentsHelper.getPosition());
                                                        if (FormatUtil.checkListEmpty(item.comments)) {
                                                            item.comments.remove(clickComment);
                                                            item.commentCount--;
                                                            setCommentData(item, baseQuickAdapter, leave_TextView, likeAndcommentsLinearLayout, driverView);
                                                        }
                                                    }
                                                    // Cleared after the delete response whether it
                                                    // succeeded or not.
                                                    clickComment = null;
                                                }
                                            });
                                        }
                                    }
                                });
                            } else {
                                showEkBar("回复:" + comment.nickName, item, helper, baseQuickAdapter, likeAndcommentsLinearLayout, driverView, leave_TextView);
                            }


                        }
                    };
                    //长按事件
                    View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // A long press offers to copy the raw comment text, not the spannable.
                            // The row background is restored to base_item_gray_bg1 when the popup
                            // closes.
                            showPopWindows(nickNameAndContent_TextView, comment.content, getResources().getColor(R.color.base_item_gray_bg1));
                            return true;
                        }
                    };
                    nickNameAndContent_TextView.setOnClickListener(onClickListener);
                    nickNameAndContent_TextView.setOnLongClickListener(onLongClickListener);
                }
            };
            commentsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            commentsRecyclerView.setAdapter(commentsAdapter);
            // Fills the nested list and sets the container and "more comments" visibility for the
            // current data.
            setCommentData(item, commentsAdapter, leave_TextView, likeAndcommentsLinearLayout, driverView);
            leave_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The post's data index is stored before opening the detail screen. The
                    // comment list that comes back over EventBus can then be applied to this post.
                    clickNewsPosition = helper.getPosition() - baseQuickAdapter.getHeaderLayoutCount();
                    Intent intent = new Intent(getActivity(), CommentDetailActivity.class);
                    intent.putExtra(CommentDetailActivity.NEWS_DETAIL, item);
                    startActivity(intent);
                }
            });
            ImageView comment_ImageView = helper.getView(R.id.comment_ImageView);
            comment_ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!BaseUtil.isAllowed(getActivity(), AppConstant.TRENDS_COMMENT)) {
                        //是否被禁言
                        return;
                    }
                    // A null clickComment marks the next sent text as a top-level comment, not a
                    // reply.
                    clickComment = null;
                    clickNews = item;
                    showEkBar("点击输入文字", item, helper, commentsAdapter, likeAndcommentsLinearLayout, driverView, leave_TextView);
                }
            });
        }

        /***
         *
         * 设置广告
         * @param helper
         * @param item
         */
        private void setAdver(BaseViewHolder helper, News item) {
            TextView isAd_TextView = helper.getView(R.id.isAd_TextView);
            // The ad label is shown only when isAd is 1.
            if (item.isAd == 1) {
                isAd_TextView.setVisibility(View.VISIBLE);
            } else {
                isAd_TextView.setVisibility(View.GONE);
            }
        }

        private void setLink(BaseViewHolder helper, News item) {
            LinearLayout link_LinearLayout = helper.getView(R.id.link_LinearLayout);
            ImageView linkLogo_ImageView = helper.getView(R.id.linkLogo_ImageView);
            TextView linkTitle_TextView = helper.getView(R.id.linkTitle_TextView);
            // The link card is shown only for Link-type posts, with the logo thumbnail and a title
            // defaulted by FormatUtil.checkValue.
            if (item.type == News.Type.Link.getValue()) {
                //链接
                link_LinearLayout.setVisibility(View.VISIBLE);
                ImageLoaderUtils.displayThumbnail(getActivity(), linkLogo_ImageView, item.linkLogo);
                linkTitle_TextView.setText(FormatUtil.checkValue(item.linkTitle));
            } else {
                link_LinearLayout.setVisibility(View.GONE);
            }
            link_LinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap opens item.linkUrl through UrlUtil. The card is hidden for other
                    // post types, so on those rows it cannot be tapped.
                    UrlUtil.skipByLink(getActivity(), item.linkUrl);
                }
            });
        }

        /**
         * 设置发布者头像
         */
        private void setPosterAvatar(BaseViewHolder helper, News item) {
            ImageView icon_ImageView = helper.getView(R.id.icon_ImageView);
            // The tap opens the poster's profile with a User built from the post's uid, nickname
            // and photo.
            ImageLoaderUtils.displayPicassoAvatar(mContext, icon_ImageView, item.photo);
            icon_ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), FriendDetailActivity.class);
                    User user = new User();
                    user.uid = "" + item.uid;
                    user.nickName = item.nickName;
                    user.photo = item.photo;
                    intent.putExtra("user", user);
                    startActivity(intent);
                }
            });
        }

        /**
         * 设置内容
         */
        private void setContentText(BaseViewHolder helper, News item) {
            TextView content_TextView = helper.getView(R.id.content_TextView);
            // Empty content hides the text view. Otherwise the text is rendered through
            // SpanStringUtils.
            if (!TextUtils.isEmpty(item.content)) {
                content_TextView.setText(SpanStringUtils.getExpressionString(mContext, 1, item.content));
                content_TextView.setVisibility(View.VISIBLE);
            } else {
                content_TextView.setVisibility(View.GONE);
            }
            if (content_TextView.getText() instanceof Spannable) {
                // Each URLSpan in the content is given a NoUnderlineSpan for the same URL over the
                // same start and end.
                URLSpan[] urlSpans = ((Spannable) content_TextView.getText()).getSpans(0, content_TextView.getText().length() - 1, URLSpan.class);
                for (URLSpan urlSpan : urlSpans) {
                    final String url = urlSpan.getURL();
                    int start = ((Spannable) content_TextView.getText()).getSpanStart(urlSpan);
                    int end = ((Spannable) content_TextView.getText()).getSpanEnd(urlSpan);
                    NoUnderlineSpan urlSpanNoUnderline = new NoUnderlineSpan(url);
                    ((Spannable) content_TextView.getText()).setSpan(urlSpanNoUnderline, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            content_TextView.setMovementMethod(new LinkMovementMethodEx(new LinkClickListener() {
                @Override
                public boolean onLinkClick(String link) {
                    // While the copy popup is open, link clicks are consumed and ignored.
                    // Otherwise only web URLs are opened, and the return value reports whether the
                    // click was handled.
                    if (copyPopShow) {
                        return true;
                    }
                    boolean webUrl = UrlUtil.isWebUrl(link);
                    if (webUrl) {
                        UrlUtil.skipByLink(getActivity(), link);
                    }
                    return webUrl;
                }
            }));
            content_TextView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press copies the displayed text, trimmed. The background returns to
                    // white when the popup closes.
                    showPopWindows(content_TextView, content_TextView.getText().toString().trim(), getResources().getColor(R.color.white));
                    return true;
                }
            });
        }

        /**
         * 设置内容中的图片
         *
         * @param helper
         * @param item
         */
        private void setContentImage(BaseViewHolder helper, News item) {
            NineGridTestLayout layout_nine_grid = helper.getView(R.id.layout_nine_grid);

            // Only types 0, 1 and 2 get the image grid. Any other type, or a post without
            // pictures, hides it. setUrlList(null) also clears the images a recycled row may still
            // hold.
            if (item.type == 0 || item.type == 1 || item.type == 2) {
                //图片
                if (item.isAd == 1) {
                    // The third setSize argument is 1 for ads and 0 otherwise, together with the
                    // post's picture width and height.
                    layout_nine_grid.setSize(item.picWidth, item.picHeight, 1);
                } else {
                    layout_nine_grid.setSize(item.picWidth, item.picHeight, 0);
                }
                layout_nine_grid.setIsShowAll(true); //当传入的图片数大于单布局内的图片数时，是否显示全部图片，
                if (!TextUtils.isEmpty(item.pictures)) {
                    layout_nine_grid.setVisibility(View.VISIBLE);
                    layout_nine_grid.setTag(item.type);
                    List<String> picList = null;
                    if (item.type == 0 || item.type == 1) {
                        // Types 0 and 1 split a comma-separated list; for example, "a.jpg,b.jpg"
                        // gives two cells. Type 2 shows a single cell with videoCover and a
                        // duration label built from videoTime.
                        picList = Arrays.asList((item.pictures).split(","));
                    } else if (item.type == 2) {
                        picList = new ArrayList<>();
                        picList.add(item.videoCover);
                        try {
                            layout_nine_grid.setTimeText(FormatUtil.checkValue(TimeUtil.calculateTime(item.videoTime)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // A single image gets no spacing. Several images are spaced by 4 converted
                    // with DisplayUtil.mm2px.
                    if (picList.size() == 1) {
                        layout_nine_grid.setSpacing(0);
                    } else {
                        layout_nine_grid.setSpacing(DisplayUtil.mm2px(mContext, 4));
                    }
                    layout_nine_grid.setUrlList(picList);
                    // An effectively final copy, so the anonymous listener can capture the list it
                    // passes to the image pager.
                    List<String> finalPicList = picList;
                    layout_nine_grid.setOnClickImageListen(new NineGridTestLayout.OnClickImageListen() {
                        @Override
                        public void onClickImage(int i, String url, List<String> urlList) {
                            // Tapping a cell plays the video when the post is a Video type with a
                            // URL. Otherwise an ad opens adUrl, and a normal post opens the pager
                            // at the tapped index.
                            if (item.type == News.Type.Video.getValue() && !TextUtils.isEmpty(item.videoUrl)) {
                                WeiXinVideoActivity.startAction(getActivity(), item.videoUrl, item.videoCover, item.picHeight, item.picWidth);
                            } else {
                                if (item.isAd == 1) {
                                    UrlUtil.skipByLink(parentActivity, item.adUrl);
                                } else {
                                    BigImagePagerActivity.startImagePagerActivity(getActivity(), finalPicList, i);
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

        private void setPostTime(BaseViewHolder helper, News item) {
            // createDt is parsed with the "yyyy-MM-dd HH:mm:ss" pattern and shown as the text
            // TimeUtil returns.
            helper.setText(R.id.createDt_TextView, TimeUtil.formatDateStr2Desc(item.createDt, "yyyy-MM-dd HH:mm:ss"));
        }

        /**
         * 设置海报昵称
         */
        private void setPosterNickName(BaseViewHolder helper, News item) {
            TextView nickName_TextView = helper.getView(R.id.nickName_TextView);

            // Tapping the nickname opens the same profile screen as tapping the avatar.
            nickName_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), FriendDetailActivity.class);
                    User user = new User();
                    user.uid = "" + item.uid;
                    user.nickName = item.nickName;
                    user.photo = item.photo;
                    intent.putExtra("user", user);
                    startActivity(intent);
                }
            });
            // The friend remark for the poster's uid takes priority over the nickname when one
            // exists.
            Map<String, String> friendRemark = AppCache.getInstance().getMyFriendRemark();
            if (friendRemark == null) {
                nickName_TextView.setText(FormatUtil.checkValue(item.nickName));
            } else {
                String friendName = friendRemark.get("" + item.uid);
                if (TextUtils.isEmpty(friendName)) {
                    nickName_TextView.setText(FormatUtil.checkValue(item.nickName));
                } else {
                    nickName_TextView.setText(friendName);
                }
            }
            TextView keywords_TextView = helper.getView(R.id.keywords_TextView);
            String keywords = item.keywords;
            // Without keywords the tag line is hidden and its text is reset, so a recycled row
            // shows nothing stale.
            if (TextUtils.isEmpty(keywords)) {
                keywords_TextView.setVisibility(View.GONE);
                keywords_TextView.setText(FormatUtil.checkValue(item.keywords));
            } else {
                keywords_TextView.setVisibility(View.VISIBLE);
                // Each keyword becomes a padded chip. For "a,bc" the loop builds " a  , bc  ,".
                // Dropping the last comma gives the chunks " a  " and " bc  ", and removing the
                // commas gives " a   bc  ". The spans then cover 0..3 and 4..8. Each chip keeps a
                // leading space and one trailing space, and the last space of each chunk stays
                // unstyled as a gap.
                String[] split = keywords.split(",");
                String word = "";
                for (int i = 0; i < split.length; i++) {
                    word = word + " " + split[i] + "  ,";
                }
                word = word.substring(0, word.length() - 1);
                String[] split1 = word.split(",");
                //去除其中的","
                word = word.replaceAll(",", "");
                SpannableString spannableString = new SpannableString(word);
                int k = 0;
                for (int i = 0; i < split1.length; i++) {
                    int m = k + split1[i].length();
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), k, m - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);   // 设置字体前景色
                    spannableString.setSpan(new BackgroundColorSpan(Color.parseColor("#EAF9FA")), k, m - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);   // 设置字体背景色
                    k = m;
                }


                keywords_TextView.setText(spannableString);
            }
        }
    };

    /**
     * Null comments become an empty list first, so later appends and removals always have a list.
     * The container shows when there are comments or likes. The divider shows only when both
     * exist. The "more comments" line appears when commentCount exceeds the rows shown; for
     * example, a count of 12 with 10 loaded gives "还有2条评论".
     */
    private void setCommentData(News item, BaseQuickAdapter commentsAdapter, TextView leave_TextView, LinearLayout likeAndcommentsLinearLayout, View driverView) {
        if (item.comments == null) {
            item.comments = new ArrayList<>();
        }
        commentsAdapter.replaceData(item.comments);
        if (FormatUtil.checkListEmpty(item.comments)) {
            likeAndcommentsLinearLayout.setVisibility(View.VISIBLE);
            driverView.setVisibility(FormatUtil.checkListEmpty(item.likes) ? View.VISIBLE : View.GONE);
        } else {
            likeAndcommentsLinearLayout.setVisibility(FormatUtil.checkListEmpty(item.likes) ? View.VISIBLE : View.GONE);
            driverView.setVisibility(View.GONE);
        }
        if (item.commentCount > commentsAdapter.getItemCount()) {
            leave_TextView.setVisibility(View.VISIBLE);
            leave_TextView.setText("还有" + (item.commentCount - commentsAdapter.getItemCount()) + "条评论");
        } else {
            leave_TextView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the comma-separated liker line. Friend remarks replace nicknames by uid, and an empty
     * nickname is replaced with "未知昵称" on the Liker itself. For likes Ann and Bob with likeCount
     * 5, the line is "Ann,Bob等5人觉得很赞". The suffix is added only when fewer likers are loaded than
     * likeCount.
     */
    private void setLike(News item, LinearLayout likeAndcommentsLinearLayout, LinearLayout like_LinearLayout, TextView liker_TextView, View driverView, ImageView like_ImageView) {
        if (FormatUtil.checkListEmpty(item.likes)) {
            likeAndcommentsLinearLayout.setVisibility(View.VISIBLE);
            like_LinearLayout.setVisibility(View.VISIBLE);

            driverView.setVisibility(FormatUtil.checkListEmpty(item.comments) ? View.VISIBLE : View.GONE);
            Map<String, String> friendRemark = AppCache.getInstance().getMyFriendRemark();
            String commentStr = "";
            for (Liker liker : item.likes) {
                if (TextUtils.isEmpty(liker.nickName)) {
                    liker.nickName = "未知昵称";
                }
                String likeName = liker.nickName.trim();
                if (!TextUtils.isEmpty(likeName)) {
                    if (friendRemark != null) {
                        String friendName = friendRemark.get("" + liker.uid);
                        if (!TextUtils.isEmpty(friendName)) {
                            likeName = friendName;
                        }
                    }
                    commentStr = commentStr + likeName + ",";
                }
            }
            // Removes the comma left after the last name.
            commentStr = commentStr.substring(0, commentStr.length() - 1);
            if (item.likes.size() < item.likeCount) {
                commentStr = commentStr + "等" + item.likeCount + "人觉得很赞";
            }

            SpannableString spannableString = new SpannableString(commentStr);
            // 设置字体前景色
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#546893")), 0, commentStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            liker_TextView.setText(spannableString);
        } else {
            like_LinearLayout.setVisibility(View.GONE);
            driverView.setVisibility(View.GONE);
            // With no likes, the container stays visible only when the post has comments.
            likeAndcommentsLinearLayout.setVisibility(FormatUtil.checkListEmpty(item.comments) ? View.VISIBLE : View.GONE);
        }
        // The icon follows isLike, so it updates right after a local toggle.
        if (item.isLike == 1) {
            like_ImageView.setImageResource(R.drawable.icon_yydt_dzl);
        } else {
            like_ImageView.setImageResource(R.drawable.icon_yydt_dz);
        }
    }

    private int screenWidth = 0;
    private int screenHeight = 0;

    // 弹出评论输入框，并把该条动态滚动到输入框上方
    private void showEkBar(String content, final News item, BaseViewHolder helper, BaseQuickAdapter adapter, LinearLayout likeAndcommentsLinearLayout, View driverView, TextView leave_TextView) {
        // Saves the tapped post, its comment adapter and its row views. sendComment redraws this
        // row when the server accepts the comment. Only one set is kept, so the most recently
        // opened prompt wins.
        clickNews = item;
        clickCommentsAdapter = adapter;
        this.clickLikeAndcommentsLinearLayout = likeAndcommentsLinearLayout;
        this.clickLikeAndcommentsDriverView = driverView;
        this.clickCommentsLeaveTextView = leave_TextView;


        // SendCommentActivity reports the input box height. The scroll is posted so it runs after
        // the current message, once the input has been laid out.
        SendCommentActivity.startAction(parentActivity, content, new Listener<Integer, Integer>() {
            @Override
            public void onCallBack(Integer code, Integer inputHeight) {
                recy.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The space the row needs below the top: the row's own height, plus 44
                        // converted with mm2px, the safe-area height, and the search bar and
                        // notice banner heights when they are shown.
                        int bottom = helper.getConvertView().getHeight() + (DisplayUtil.mm2px(parentActivity, 44) + AppCache.getInstance().getSafeAreaHeight()) + (search_LinearLayout.isShown() ? search_LinearLayout.getHeight() : 0) + (notice_LinearLayout.isShown() ? notice_LinearLayout.getHeight() : 0);

                        int replyEditHeight = inputHeight;
                        Log.d("评论输入框高度", replyEditHeight + "");
                        // The input box height plus the keyboard height cached by the
                        // SoftKeyBoardListener in initView.
                        int keyboardHeight = replyEditHeight + AppCache.getInstance().getKeyboardHeight();

                        // On all-screen devices the real height is used when no navigation bar
                        // exists. Otherwise the regular screen height is used.
                        int usableHeight = FullScreenDisplayUtil.isAllScreenDevice(parentActivity) ? (FullScreenDisplayUtil.isNavigationBarExist(parentActivity) ? DisplayUtil.getScreenHeight(parentActivity) : FullScreenDisplayUtil.getRealHight(parentActivity)) : DisplayUtil.getScreenHeight(parentActivity);
                        int visibleHeight = usableHeight - keyboardHeight;
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recy.getLayoutManager();
                        // The row is scrolled so its bottom sits just above the input. For
                        // example, a usable height of 2000 with 800 for keyboard and input gives a
                        // visible height of 1200. With bottom 500, the row is placed at offset
                        // 700.
                        layoutManager.scrollToPositionWithOffset(helper.getPosition(), visibleHeight - bottom);
                    }
                }, 0);
            }
        });
    }

    /**
     * 获取消息提示
     */
    private void getFriendNotice() {
        // The banner is shown only when ret is 0 and the message is not empty. An empty message
        // hides it.
        BaseInterfaceManager.getFriendNotice(parentActivity, new Listener<Integer, Response<LzyResponse>>() {
            @Override
            public void onCallBack(Integer result, Response<LzyResponse> result2) {
                if (result2.body().ret == 0) {
                    String msg = result2.body().msg;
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
     * These four fields are written by showEkBar and read by sendComment. They tell the success
     * callback which row's comment list to redraw.
     */
    BaseQuickAdapter<Comment, BaseViewHolder> clickCommentsAdapter;
    LinearLayout clickLikeAndcommentsLinearLayout;
    View clickLikeAndcommentsDriverView;
    TextView clickCommentsLeaveTextView;

    /**
     * 发表评论
     *
     * @param content
     */
    private void sendComment(String uid, int themeId, String content, String nickName, String replyUid) {
        // The nickName argument is not sent to the server. It is used only to label the locally
        // built reply.
        OkGo.<LzyResponse<String>>post("http://203.0.113.10:8083/friend/comment")
                .tag(this)
                .params("uid", uid)
                .params("themeId", themeId)
                .params("content", content)
                .params("replyUid", replyUid)
                .execute(new JsonCallback<LzyResponse<String>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<String>> response) {
                        //发表评论成功
                        LzyResponse<String> body = response.body();
                        // On ret 0 a Comment is built locally from the logged-in user and the
                        // submitted text. Its id is parsed from the response data, which must be
                        // an integer string.
                        if (body.ret == 0) {
                            ToastUitl.showShort("发表评论成功");
                            //把新评论添加到RecyclerView上面
                            Comment comment = new Comment();
                            comment.nickName = AppCache.getInstance().getUser().nickName;
                            comment.content = content;
                            comment.uid = Integer.parseInt(AppCache.getInstance().getUser().uid);
                            comment.id = Integer.parseInt((body.data).toString());
                            // The reply name is set only for replies, so the comment adapter
                            // renders the "回复" form only when replyUid was given.
                            if (!TextUtils.isEmpty(replyUid)) {
                                comment.replyNickName = nickName;
                            }
                            // commentCount and the post's comment list are updated locally.
                            // setCommentData then redraws the saved row instead of reloading the
                            // feed.
                            clickNews.commentCount++;
                            if (clickNews.comments != null) {
                                clickNews.comments.add(comment);
                            } else {
                                ArrayList<Comment> objects = new ArrayList<>();
                                objects.add(comment);
                                clickNews.comments = objects;
                            }
                            setCommentData(clickNews, clickCommentsAdapter, clickCommentsLeaveTextView, clickLikeAndcommentsLinearLayout, clickLikeAndcommentsDriverView);

                        } else {
                            ToastUitl.showShort("发表评论失败" + body.msg);
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<String>> response) {
                        // Network or parse failures show the exception message after the failure
                        // text.
                        ToastUitl.showShort("发表评论失败" + response.getException().getMessage());
                    }
                });


    }


    public void getData() {
        // Empty values become null. The city is also null for an empty label or the "全国" choice,
        // so no city filter is applied. The themeId anchor is sent only for pages after the first.
        String keyword = TextUtils.isEmpty(keyword_EditText.getText().toString().trim()) ? null : keyword_EditText.getText().toString().trim();
        String cityName = TextUtils.isEmpty(area_TextView.getText().toString().trim()) ? null : ("全国".equals(area_TextView.getText().toString().trim()) ? null : area_TextView.getText().toString().trim());
        String url = TextUtils.isEmpty(friendUid) ? "http://203.0.113.10:8083/friend/list" : "http://203.0.113.10:8083/friend/u/list";
        OkGo.<LzyResponse<ArrayList<News>>>get(url)
                .tag(this)
                .params("keyword", keyword)
                .params("cityName", cityName)
                .params("curpage", curpage)
                .params("pageSize", pageSize)
                .params("themeId", curpage == 1 ? null : (maxThemeId + ""))
                .params("uid", friendUid)
                .params("auid", AppCache.getInstance().getUser().uid)
                .cacheKey("DentistRingActivity")
                .execute(new JsonCallback<LzyResponse<ArrayList<News>>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<ArrayList<News>>> response) {
                        resolveData(response);
                    }

                    @Override
                    public void onError(Response<LzyResponse<ArrayList<News>>> response) {
                        super.onError(response);
                        // A failed later page lowers curpage, so the next load-more asks for the
                        // same page again. The adapter is told the load failed, load-more is
                        // re-enabled, and the spinner is stopped.
                        if (curpage > 1) {
                            curpage--;
                        }
                        baseQuickAdapter.loadMoreFail();
                        ToastUitl.showShort(response.getException().getMessage());
                        baseQuickAdapter.setEnableLoadMore(true);
                        swipeLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Page 1 replaces the list and records maxThemeId from its first row. An empty first page
     * shows the empty layout instead. Later pages append.
     */
    private void resolveData(Response<LzyResponse<ArrayList<News>>> response) {
        final LzyResponse<ArrayList<News>> listLzyResponse = response.body();
        if (listLzyResponse.data != null) {
            if (curpage != 1) {
                baseQuickAdapter.addData(listLzyResponse.data);
            } else {
                baseQuickAdapter.setNewData(listLzyResponse.data);
                if (listLzyResponse.data.size() > 0) {
                    maxThemeId = (listLzyResponse.data.get(0)).themeId;
                    int lastThemeId = AppCache.getInstance().getFriendLastThemeId();
                    if (maxThemeId != lastThemeId) {
                        parentActivity.viewPager.getCurrentItem();
                    }
                } else {
                    //设置空布局
                    baseQuickAdapter.setEmptyView(R.layout.base_empty_layout);
                }
            }


            // A short page ends paging. For example, 13 rows with pageSize 20 calls loadMoreEnd,
            // while exactly 20 rows leave load-more available. A null data list just completes the
            // current load.
            if (listLzyResponse.data.size() < pageSize) {
                baseQuickAdapter.loadMoreEnd(false);
            } else {
                baseQuickAdapter.loadMoreComplete();
            }
        } else {
            baseQuickAdapter.loadMoreComplete();
        }
        // Always re-enabled here because the refresh listener turns it off before requesting.
        baseQuickAdapter.setEnableLoadMore(true);
        if (null != swipeLayout) {
            swipeLayout.setRefreshing(false);
        }
    }

    @OnClick({R.id.area_TextView, R.id.close_ImageView, R.id.search_TextView})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.search_TextView:
                // A search closes the keyboard and reloads from page 1 with the current keyword
                // and area.
                KeyBoardUtils.closeKeybord(getActivity(), search_TextView);
                swipeLayout.setRefreshing(true);
                curpage = 1;
                getData();
                break;
            case R.id.close_ImageView:
                notice_LinearLayout.setVisibility(View.GONE);
                break;
            case R.id.area_TextView: {
                KeyBoardUtils.closeKeybord(parentActivity, search_TextView);
                // The picker needs the parsed city data. Before message 2 arrives, only a waiting
                // toast is shown.
                if (isLoaded) {
                    choosePickerUtil.ShowCityPickerViewAll(area_TextView);
                } else {
                    Toast.makeText(getActivity(), "Please waiting until the data is parsed", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }


    /**
     * Receives a comment list after the comment detail screen, looked up by clickNewsPosition. The
     * list replaces the post's comments when it had none or fewer than 10. commentCount is set to
     * the list's size in every case, and the row is redrawn at its holder position, which includes
     * the header count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(List<Comment> commentList) {
        //更新该条动态的评论集合
        News news = baseQuickAdapter.getItem(clickNewsPosition);
        if (news == null) {
            return;
        }
        if (news.comments == null) {
            news.comments = commentList;
        } else {
            if (news.comments.size() < 10) {
                news.comments = commentList;
            }
        }
        news.commentCount = commentList.size();
        baseQuickAdapter.notifyItemChanged(clickNewsPosition + baseQuickAdapter.getHeaderLayoutCount());

    }

    /**
     * Plain-string events. "dongtai_about_me_change" re-checks unread messages,
     * "friend_remarks_change" redraws every row so new remarks show, and "my_dongtai_change"
     * reloads from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String message) {
        if (message.equals("dongtai_about_me_change")) {
            //有关我的动态有新增
            initNoRead();
        } else if ("friend_remarks_change".equals(message)) {
            baseQuickAdapter.notifyDataSetChanged();
        } else if (message.equals("my_dongtai_change")) {
            //我的动态有变化
            curpage = 1;
            swipeLayout.setRefreshing(true);
            getData();
        }
    }

    /**
     * 评论输入框发送过来的事件
     *
     * @param comment
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendCommentEventMainThread(Comment comment) {
        // Comes back from SendCommentActivity. clickNews must already be set, which both tap paths
        // do. A null clickComment sends a top-level comment; otherwise the reply is addressed with
        // the tapped comment's nickname and its uid as a string.
        if (clickComment == null) {
            sendComment(AppCache.getInstance().getUser().uid, clickNews.themeId, comment.content, null, null);
        } else {
            sendComment(AppCache.getInstance().getUser().uid, clickNews.themeId, comment.content, clickComment.nickName, clickComment.uid + "");
        }
    }

    /**
     * Highlights the pressed view and shows a one-item "复制" popup. Choosing the item copies
     * content to the clipboard. Dismissing restores backRes and clears copyPopShow, so link taps
     * work again.
     */
    private void showPopWindows(final TextView tv, final String content, final int backRes) {
        copyPopShow = true;
        tv.setBackgroundColor(getResources().getColor(R.color.base_item_gray_bg));
        final List<String> dataList = new ArrayList<>();
        dataList.add("复制");
        if (mPopupWindowList == null) {
            mPopupWindowList = new PopupWindowList(tv.getContext());
        }
        mPopupWindowList.setAnchorView(tv);
        mPopupWindowList.setItemData(dataList);
        mPopupWindowList.setModal(true);
        mPopupWindowList.show();
        mPopupWindowList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPopupWindowList.hide();
                // 从API11开始android推荐使用android.content.ClipboardManager
                // 为了兼容低版本我们这里使用旧版的android.text.ClipboardManager，虽然提示deprecated，但不影响使用。
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setText(content);
                // The toast appears only when the chosen item is the copy entry, the only item in
                // dataList.
                if ("复制".equals(dataList.get(position))) {
                    ToastUitl.showShort("已复制");
                }
            }
        });
        mPopupWindowList.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv.setBackgroundColor(backRes);
                copyPopShow = false;
            }
        });
    }

    /**
     * 移除头部视图
     */
    private void removeAllHeaderView() {
        // Changing adapter headers while the RecyclerView is computing layout makes RecyclerView
        // throw. In that case the removal is posted to run after the layout pass.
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
     * 查询未读系统消息数
     */
    private void initNoRead() {
        // Both database queries run on a new thread. The view work then returns to the UI thread
        // through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The values fill the placeholders in order: the logged-in uid, two type
                    // values and the isReaded value. The count and the latest-row query use the
                    // same filter.
                    String[] param = {AppCache.getInstance().getUser().uid, "5", "6", "0"};
                    long total = AppApplication.getTigerDB().queryTotal("select count(*) from " + SystemNotification.class.getSimpleName() + " where loginUserUid=? and (type=? or type=?) and isReaded=?", param);
                    String sql = "select * from SystemNotification where loginUserUid=? and (type=? or type=?) and isReaded=? order by createDt desc limit 0,1";
                    List<SystemNotification> systemNotifications = AppApplication.getTigerDB().queryBySQL(SystemNotification.class, sql, param);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A positive count adds a header with the count and the latest
                            // notification's photo. Tapping it opens NoReadActivity with request
                            // code 100 and removes the header. A count of zero removes any
                            // existing header.
                            if ((int) total > 0) {
                                View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.dental_ring_header, null);
                                LinearLayout header_LinearLayout = headerView.findViewById(R.id.header_LinearLayout);
                                header_LinearLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //消息列表
                                        parentActivity.startActivityForResult(NoReadActivity.class, 100);
                                        removeAllHeaderView();
                                    }
                                });
                                ImageView pic_ImageView = (ImageView) headerView.findViewById(R.id.pic_ImageView);

                                TextView notRead_TextView = headerView.findViewById(R.id.notRead_TextView);
                                notRead_TextView.setText(total + "条消息");
                                // Index 0 is the newest matching row, because the list query sorts
                                // by createDt descending with the same filter as the count.
                                SystemNotification latestSystemNotification = systemNotifications.get(0);
                                ImageLoaderUtils.displayThumbnail(getActivity(), pic_ImageView, latestSystemNotification.userPhoto);
                                baseQuickAdapter.setHeaderView(headerView);
                                // Scrolls to the top so the newly added header is visible.
                                recy.scrollToPosition(0);
                                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recy.getLayoutManager();
                                linearLayoutManager.scrollToPositionWithOffset(0, 0);
                            } else {
                                removeAllHeaderView();
                            }
                        }
                    });
                } catch (Exception e) {
                    // If a query or view step throws, the error is printed and the header is left
                    // as it was.
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Clickable name span that opens a profile for its uid, passing a User that has only the uid
     * set.
     */
    class MyClickableSpan extends ClickableSpan {
        private int uid;

        public MyClickableSpan(int uid) {
            this.uid = uid;
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(getActivity(), FriendDetailActivity.class);
            User user = new User();
            user.uid = "" + uid;
            intent.putExtra("user", user);
            startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the underline is turned off. Because super is not called, the link color is not
            // applied, and the TextAppearanceSpan over the same range sets the color.
            ds.setUnderlineText(false);
        }
    }
}
