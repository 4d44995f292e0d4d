/*
 * Shows a paged list of posts, each with pictures, likes and comments. Without a friendUid extra
 * it is the general feed, filtered by a keyword and an area; with one it lists that user's posts.
 * initView builds the row adapter, whose convert fills every row and builds a nested comments
 * adapter, then starts the first load. getData fetches a page for curpage, and resolveData merges
 * it and takes the first post's themeId from page one as a cursor for later pages. Writing a
 * comment works through shared state: showEkBar stores the target post, row position and row views
 * in the click* fields, and the keyboard's send button reads them through sendComment, which
 * patches that row locally. EventBus events reload the list, drop header views, or swap in a
 * post's comments sent back from the detail screen.
 */
package com.im.doc.sharedentist.dentistRing;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.activity.BaseActivity;
import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.baselibrary.view.RecyclerViewDriverLine;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppApplication;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Comment;
import com.im.doc.sharedentist.bean.Liker;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.News;
import com.im.doc.sharedentist.bean.Picture;
import com.im.doc.sharedentist.bean.SystemNotification;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.callback.JsonCallback;
import com.im.doc.sharedentist.chat.Constants;
import com.im.doc.sharedentist.chat.SimpleCommonUtils;
import com.im.doc.sharedentist.chat.SimpleUserdefEmoticonsKeyBoard1;
import com.im.doc.sharedentist.friend.FriendDetailActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.ChoosePickerUtil;
import com.im.doc.sharedentist.utils.KeyBoardUtils;
import com.im.doc.sharedentist.view.PopupWindowList;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.sj.emoji.EmojiBean;
import com.zejian.emotionkeyboard.utils.SpanStringUtils;

import java.security.AccessControlContext;
import java.security.AccessController;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.interfaces.EmoticonClickListener;

public class DentistRingActivity1 extends BaseActivity {
    @Bind(R.id.search_LinearLayout)
    LinearLayout search_LinearLayout;
    @Bind(R.id.area_TextView)
    TextView area_TextView;
    @Bind(R.id.keyword_EditText)
    EditText keyword_EditText;
    @Bind(R.id.search_TextView)
    TextView search_TextView;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.recy)
    RecyclerView recy;
    @Bind(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @Bind(R.id.base_empty_layout)
    LinearLayout base_empty_layout;
    @Bind(R.id.notice_LinearLayout)
    LinearLayout notice_LinearLayout;
    @Bind(R.id.notice_TextView)
    TextView notice_TextView;
    @Bind(R.id.close_ImageView)
    ImageView close_ImageView;


    /**
     * The logged-in user, read once from AppCache in initView. Its uid is sent as auid with every
     * list request. It is also compared with comment and liker uids to find the user's own
     * entries, and copied into comments and likers that are built locally.
     */
    private User user;
    /**
     * 1-based page number for getData. It is reset to 1 by pull-to-refresh, search and the Picture
     * event, and raised by load-more.
     */
    int curpage = 1;
    /**
     * Also the threshold in resolveData: a page with fewer than pageSize posts ends load-more.
     */
    int pageSize = 15;
    /**
     * Set only from a non-empty first page, as the themeId of its first post, and copied to
     * AppCache at the same time. It stays 0 until such a page arrives.
     */
    int maxThemeId = 0;
    private BaseQuickAdapter<News, BaseViewHolder> baseQuickAdapter;
    /**
     * Loads the area data used by the city picker and later shows that picker for area_TextView;
     * see mHandler and OnClick.
     */
    ChoosePickerUtil choosePickerUtil = new ChoosePickerUtil();
    /**
     * Message loop for loading the area data. 0x01 is sent once from initView and starts a
     * background thread that runs initJsonData1 with this handler. 0x02 sets isLoaded. 0x03 shows
     * a parse-failure toast.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x01: {
                    // A new thread is started so that initJsonData1 runs off the main thread. The
                    // handler is passed along so that work can message back to it.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            choosePickerUtil.initJsonData1(DentistRingActivity1.this, mHandler);
                        }
                    });
                    thread.start();
                }
                break;
                case 0x02: {
                    isLoaded = true;
                }
                break;

                case 0x03: {
                    ToastUitl.showShort("Parse Failed");
                }
                break;
            }
        }
    };
    /**
     * Set only when message 0x02 is handled. Until then, tapping the area field shows a wait toast
     * instead of the city picker.
     */
    private boolean isLoaded;


    /**
     * Kept as a field so showEkBar can scroll a given row to a computed pixel offset.
     */
    private LinearLayoutManager linearLayoutManager;
    /**
     * Created once, on the first long press, and reused by showPopWindows with a new anchor and
     * new listeners each time.
     */
    private PopupWindowList mPopupWindowList;
    /**
     * Holder position (header views included) of the row being commented on. showEkBar sets it,
     * and sendComment rebinds that row after a successful send. It is -1 before any comment box
     * has opened.
     */
    private int clickPosition = -1;


    /**
     * The emoticon keyboard that holds the comment box. Its content layout is hidden by
     * initEmoticonsKeyBoardBar, shown by showEkBar, and hidden again when a comment is sent.
     */
    @Bind(R.id.keyboard)
    SimpleUserdefEmoticonsKeyBoard1 ekBar;
    /**
     * The toolbar's single action item, captured in onCreateOptionsMenu. Its title is read back by
     * onMenuItemClick to decide what a tap does.
     */
    private MenuItem gMenuItem;
    /**
     * When set from the intent, the screen works in album mode: the search bar is hidden and
     * getData uses the per-user list URL with this uid.
     */
    private String friendUid;
    private User friend;

    /**
     * Handles keys on the emoticon keyboard. The delete key removes text through delClick. An
     * emoji or emoticon with non-empty content is inserted into the comment box at the cursor.
     */
    EmoticonClickListener emoticonClickListener = new EmoticonClickListener() {

        @Override
        public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {

            // Delete is checked first, because the delete key may come with a null object, which
            // the next branch would drop.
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

                    // Null or empty content, for example an EmoticonEntity without text, inserts
                    // nothing and leaves the cursor where it is.
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    // The text is rebuilt rather than edited in place. The content is spliced in
                    // at the selection start, the whole string is re-rendered through
                    // getEmotionContent so emoticon codes show as images, and the cursor is moved
                    // past the insert. Example: text "ab", cursor at 1 and content of length 4
                    // give "a" + content + "b" with the cursor at 5.
                    int index = ekBar.getEtChat().getSelectionStart();
                    StringBuilder stringBuilder = new StringBuilder(ekBar.getEtChat().getText().toString());
                    stringBuilder.insert(index, content);
                    ekBar.getEtChat().setText(SpanStringUtils.getEmotionContent(
                            1, mContext, ekBar.getEtChat(), stringBuilder.toString()));

                    ekBar.getEtChat().setSelection(index + content.length());

                }

            }

        }
    };
    /**
     * Built on the first call to showShopRemind and kept, so later calls show the same dialog
     * again instead of stacking new ones.
     */
    private AlertDialog shopAlertDialog;


    @Override
    public int getLayoutId() {
        return R.layout.activity_dentist_ring1;
    }

    @Override
    public void attachPresenterView() {

    }

    /**
     * Builds the screen in order. Toolbar and keyboard come first, then city loading starts and
     * album mode is applied, then the row adapter, load-more, divider, scroll and refresh
     * listeners are set up, and only then does the first load run. getData(true) must come after
     * the adapter is attached, because resolveData writes into baseQuickAdapter and reads
     * swipeLayout. initNoRead and getFriendNotice run last and fill the header and the notice
     * banner on their own.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        user = AppCache.getInstance().getUser();
        toolbar.setTitle("牙医圈");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Taps on the menu go to onMenuItemClick. The item itself is created later, in
        // onCreateOptionsMenu, which stores it in gMenuItem for that listener.
        toolbar.setOnMenuItemClickListener(onMenuItemClick);
        initEmoticonsKeyBoardBar();
        // Starts the area data load for the picker; see mHandler for what each message does.
        mHandler.sendEmptyMessage(0x01);
        friendUid = getIntent().getStringExtra("friendUid");
        // Album mode hides the search bar. When the uid is the logged-in user's own, the title
        // changes as well, and onCreateOptionsMenu gives the action item its history title.
        if (!TextUtils.isEmpty(friendUid)) {
            search_LinearLayout.setVisibility(View.GONE);
            if (user.uid.equals(friendUid)) {
                toolbar.setTitle("我的相册");
            }

        }
        // One manager for the outer list, also used by showEkBar to scroll a row to an offset.
        linearLayoutManager = new LinearLayoutManager(this);
        // Row adapter for posts. convert runs on every bind of a recycled row, so each listener,
        // text and visibility below is set again on every pass. Each listener captures the News
        // that was bound at that moment.
        baseQuickAdapter = new BaseQuickAdapter<News, BaseViewHolder>(R.layout.friend_list_item) {


            @Override
            protected void convert(BaseViewHolder helper, News news) {
                // Tapping anywhere on the row opens the comment detail screen for this post.
                helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stored as a data index, the holder position minus the header count, so
                        // onEventMainThread(List<Comment>) can find this post when the detail
                        // screen sends its comments back. Example: with the unread header present,
                        // the row at holder position 3 is item 2.
                        clickNewsPosition = helper.getPosition() - baseQuickAdapter.getHeaderLayoutCount();
                        Intent intent = new Intent(DentistRingActivity1.this, CommentDetailActivity1.class);
                        intent.putExtra(CommentDetailActivity1.NEWS_DETAIL, news);
                        startActivity(intent);
                    }
                });
                TextView nickName_TextView = helper.getView(R.id.nickName_TextView);
                nickName_TextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Users with userType 1 get only the reminder dialog. Everyone else opens
                        // the author's profile with a User built from the post's uid, nickname and
                        // photo. The avatar, the like line, the like icon and the comment icon all
                        // repeat this gate.
                        if (AppCache.getInstance().getUser().userType == 1) {
                            showShopRemind();
                        } else {
                            Intent intent = new Intent(DentistRingActivity1.this, FriendDetailActivity.class);
                            User user = new User();
                            user.uid = news.uid + "";
                            user.nickName = news.nickName;
                            user.photo = news.photo;
                            intent.putExtra("user", user);
                            startActivity(intent);
                        }
                    }
                });
                nickName_TextView.setText(FormatUtil.checkValue(news.nickName));
                TextView content_TextView = helper.getView(R.id.content_TextView);
                // Content goes through getExpressionString so emoticon codes show as images. Empty
                // content hides the view so the row closes up.
                if (!TextUtils.isEmpty(news.content)) {
                    SpannableString spannableString = SpanStringUtils.getExpressionString(mContext, 1, news.content);
                    content_TextView.setText(spannableString);
                    content_TextView.setVisibility(View.VISIBLE);
                } else {
                    content_TextView.setVisibility(View.GONE);
                }
                // A long press offers to copy the trimmed displayed text. White is the background
                // restored when the popup closes.
                content_TextView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showPopWindows(content_TextView, content_TextView.getText().toString().trim(), getResources().getColor(R.color.white));
                        return true;
                    }
                });
                // createDt is parsed with the given pattern, and formatDateStr2Desc turns it into
                // the text shown.
                String time = TimeUtil.formatDateStr2Desc(news.createDt, "yyyy-MM-dd HH:mm:ss");
                helper.setText(R.id.createDt_TextView, time);

                ImageView icon_ImageView = helper.getView(R.id.icon_ImageView);
                ImageLoaderUtils.displayPicassoAvatar(mContext, icon_ImageView, news.photo);
                icon_ImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppCache.getInstance().getUser().userType == 1) {
                            showShopRemind();
                        } else {
                            Intent intent = new Intent(DentistRingActivity1.this, FriendDetailActivity.class);
                            User user = new User();
                            user.uid = news.uid + "";
                            user.nickName = news.nickName;
                            user.photo = news.photo;
                            intent.putExtra("user", user);
                            startActivity(intent);
                        }
                    }
                });
                RecyclerView pic_RecyclerView = helper.getView(R.id.pic_RecyclerView);
                // Nested scrolling is turned off on the inner lists so they do not take scroll
                // gestures from the outer feed.
                pic_RecyclerView.setNestedScrollingEnabled(false);
                if (!TextUtils.isEmpty(news.pictures)) {
                    pic_RecyclerView.setVisibility(View.VISIBLE);
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(DentistRingActivity1.this, 3);
                    pic_RecyclerView.setLayoutManager(gridLayoutManager);
                    // pictures is a comma-separated list of image addresses, shown in a
                    // three-column grid. An empty piece, as in "a,,b", keeps its cell but hides
                    // the image. String.split drops trailing empty pieces, so "a,b," gives two
                    // cells.
                    final List<String> picList = Arrays.asList(news.pictures.split(","));
                    BaseQuickAdapter<String, BaseViewHolder> pictureAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.pic_item2, picList) {
                        @Override
                        protected void convert(BaseViewHolder helper, String item) {
                            ImageView pic_ImageView = helper.getView(R.id.pic_ImageView);
                            if (!TextUtils.isEmpty(item)) {
                                pic_ImageView.setVisibility(View.VISIBLE);
                                ImageLoaderUtils.displayThumbnail(DentistRingActivity1.this, pic_ImageView, item);//显示网络图片
                            } else {
                                pic_ImageView.setVisibility(View.GONE);
                            }

                        }
                    };
                    pic_RecyclerView.setAdapter(pictureAdapter);
                    // Tapping a cell opens the image pager over the whole list, starting at that
                    // cell's index.
                    pictureAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            BigImagePagerActivity.startImagePagerActivity(DentistRingActivity1.this, picList, position);
                        }
                    });
                } else {
                    pic_RecyclerView.setVisibility(View.GONE);
                }
                LinearLayout like_LinearLayout = helper.getView(R.id.like_LinearLayout);
                TextView liker_TextView = helper.getView(R.id.liker_TextView);
                LinearLayout comments_LinearLayout = helper.getView(R.id.comments_LinearLayout);
                RecyclerView comments_RecyclerView = helper.getView(R.id.comments_RecyclerView);
                comments_RecyclerView.setNestedScrollingEnabled(false);
                TextView leave_TextView = helper.getView(R.id.leave_TextView);
                // These are the post's own list objects, not copies. The like, delete and send
                // paths change them and then rebind the row so convert redraws from the updated
                // post.
                final List<Comment> comments = news.comments;
                final List<Liker> likes = news.likes;

                final View driver_View = helper.getView(R.id.driver_View);


                // Shows each comment as one styled line: "nick: content", or, when it is a reply,
                // nick followed by a two-character reply marker, the replied-to nick, ": " and the
                // content. Nicknames get a MyClickableSpan that opens that user's profile, plus a
                // blue style; the rest of the line is black. If nickName is empty, no spans are
                // set.
                final BaseQuickAdapter<Comment, BaseViewHolder> commentsAdapter = new BaseQuickAdapter<Comment, BaseViewHolder>(R.layout.comment_item, comments) {
                    @Override
                    protected void convert(BaseViewHolder commentsHelper, Comment item) {
                        TextView nickNameAndContent_TextView = commentsHelper.getView(R.id.nickNameAndContent_TextView);
                        if (TextUtils.isEmpty(item.replyNickName)) {
                            // Example: nickName "Ann" and content "hi" give "Ann: hi". The link
                            // and blue cover 0..3, and black covers 5..7, so the ": " separator
                            // between them gets no style.
                            String s = item.nickName + ": " + item.content;
                            SpannableString spannableString = SpanStringUtils.getExpressionString(mContext, 1, s);
                            if (!TextUtils.isEmpty(item.nickName)) {
                                spannableString.setSpan(new MyClickableSpan(item.uid),
                                        0, item.nickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(new TextAppearanceSpan(DentistRingActivity1.this, R.style.BlueFont),
                                        0, item.nickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(new TextAppearanceSpan(DentistRingActivity1.this, R.style.BlackFont),
                                        item.nickName.length() + 2, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            nickNameAndContent_TextView.setText(spannableString, TextView.BufferType.SPANNABLE);

                        } else {
                            // The reply marker is two characters long, which is why the second
                            // name starts at nickName.length()+2. Example: "Ann", the marker and
                            // "Bob: hi" put the first link at 0..3, the marker in black at 3..5,
                            // the second link at 5..8, and black from 8 to the end, ": " included.
                            String s = item.nickName + "回复" + item.replyNickName + ": " + item.content;
                            SpannableString spannableString = SpanStringUtils.getExpressionString(mContext, 1, s);
                            if (!TextUtils.isEmpty(item.nickName)) {
                                spannableString.setSpan(new MyClickableSpan(item.uid),
                                        0, item.nickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(new TextAppearanceSpan(DentistRingActivity1.this, R.style.BlueFont),
                                        0, item.nickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(new TextAppearanceSpan(DentistRingActivity1.this, R.style.BlackFont),
                                        item.nickName.length(), item.nickName.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(new MyClickableSpan(item.replyUid),
                                        item.nickName.length() + 2, item.nickName.length() + 2 + item.replyNickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(new TextAppearanceSpan(DentistRingActivity1.this, R.style.BlueFont),
                                        item.nickName.length() + 2, item.nickName.length() + 2 + item.replyNickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(new TextAppearanceSpan(DentistRingActivity1.this, R.style.BlackFont),
                                        item.nickName.length() + 2 + item.replyNickName.length(), s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            nickNameAndContent_TextView.setText(spannableString, TextView.BufferType.SPANNABLE);
                        }
                        // LinkMovementMethod lets the clickable spans receive taps. Without it, a
                        // tap on a nickname would reach only the text view's own listener.
                        nickNameAndContent_TextView.setMovementMethod(LinkMovementMethod.getInstance());
                        // Inside convert, this is the comments adapter. It is captured so the
                        // delete callback can remove the row from it.
                        final BaseQuickAdapter adapter = this;
                        nickNameAndContent_TextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (AppCache.getInstance().getUser().userType == 1) {
                                    showShopRemind();
                                } else {
                                    clickComment = item;
                                    clickNews = news;
                                    // A tap on your own comment offers to delete it; a tap on
                                    // anyone else's opens the keyboard to reply. Ownership is
                                    // tested by comparing the comment's uid, as a string, with the
                                    // logged-in uid.
                                    if (("" + item.uid).equals(user.uid)) {//是自己
                                        final AlertDialog.Builder normalDialog =
                                                new AlertDialog.Builder(DentistRingActivity1.this);
                                        normalDialog.setTitle("温馨提示");
                                        normalDialog.setMessage("确定要删除该评论吗？");
                                        normalDialog.setPositiveButton("确定",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        // On code 200, the comment row is removed from the
                                                        // comments adapter, the comment is dropped from the
                                                        // post's list, commentCount goes down by one, and
                                                        // the outer row is rebound so the remaining-count
                                                        // text is recomputed. clickComment is cleared
                                                        // whatever the result.
                                                        BaseInterfaceManager.commentDelete(DentistRingActivity1.this, clickComment.id, new Listener<Integer, Response>() {
                                                            @Override
                                                            public void onCallBack(Integer integer, Response reply) {
                                                                if (integer == 200) {
                                                                    ToastUitl.showShort("删除成功");
                                                                    commentsHelper.getPosition();
                                                                    adapter.remove(commentsHelper.getPosition());
                                                                    if (comments != null) {
                                                                        comments.remove(clickComment);
                                                                        news.commentCount--;
                                                                        baseQuickAdapter.notifyItemChanged(helper.getPosition());
                                                                    }
                                                                }
                                                                clickComment = null;
                                                            }
                                                        });

                                                    }
                                                });
                                        normalDialog.setNegativeButton("取消",
                                                null);
                                        normalDialog.show();
                                    } else {
                                        // The reply goes through showEkBar with this row's holder,
                                        // adapter and views, so sendComment can refresh this post
                                        // when the reply is stored.
                                        showEkBar("回复:" + item.nickName, news, helper, (BaseQuickAdapter<Comment, BaseViewHolder>) adapter, comments_LinearLayout, comments_RecyclerView);
                                    }
                                }
                            }
                        });


                        nickNameAndContent_TextView.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                // The copy offers only the raw comment content, without the
                                // nickname prefix shown in the line.
                                showPopWindows(nickNameAndContent_TextView, item.content, getResources().getColor(R.color.base_item_gray_bg1));
                                return true;
                            }
                        });
                    }
                };


                // Reset first, because a recycled row may still show the like text and comment
                // views of another post.
                liker_TextView.setText("");
                comments_LinearLayout.setVisibility(View.GONE);
                comments_RecyclerView.setVisibility(View.GONE);
                if (!FormatUtil.checkListEmpty(comments) && !FormatUtil.checkListEmpty(likes)) {
                    //既没有评论，也没有点赞
                    comments_LinearLayout.setVisibility(View.GONE);
                } else {
                    comments_LinearLayout.setVisibility(View.VISIBLE);
                    if (FormatUtil.checkListEmpty(comments) && FormatUtil.checkListEmpty(likes)) {
                        driver_View.setVisibility(View.VISIBLE);
                    } else {
                        driver_View.setVisibility(View.GONE);
                    }
                    // The like line joins the non-empty liker nicknames with commas. When the
                    // server sent fewer likers than likeCount, it adds a phrase with the full
                    // count. Example: likers A and B with likeCount 5 give "A,B" followed by that
                    // phrase with 5.
                    if (likes != null && likes.size() > 0) {
                        like_LinearLayout.setVisibility(View.VISIBLE);
                        StringBuffer likesStr = new StringBuffer("");
                        for (Liker liker : likes) {
                            String nickName = liker.nickName;
                            if (!TextUtils.isEmpty(nickName)) {
                                likesStr.append(nickName).append(",");
                            }
                        }
                        // Drops the trailing comma. If every nickname was empty the buffer is
                        // empty, so nothing is deleted.
                        if (likesStr.length() > 0) {
                            likesStr = likesStr.deleteCharAt(likesStr.length() - 1);
                        }
                        if (likes.size() < news.likeCount) {
                            likesStr.append("等" + news.likeCount + "人觉得很赞");
                        }
                        liker_TextView.setText(likesStr.toString());
                        liker_TextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (AppCache.getInstance().getUser().userType == 1) {
                                    showShopRemind();
                                } else {
                                    // The full list of likers is loaded by themeId on its own
                                    // screen.
                                    Intent intent = new Intent(DentistRingActivity1.this, LikedPeopleListActivity.class);
                                    intent.putExtra("themeId", news.themeId + "");
                                    startActivity(intent);
                                }
                            }
                        });
                    } else {
                        like_LinearLayout.setVisibility(View.GONE);
                    }
                    if (comments != null && comments.size() > 0) {
                        comments_RecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        comments_RecyclerView.setVisibility(View.GONE);
                    }
                    // The inner list gets a new layout manager and this bind's comments adapter on
                    // each pass.
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(DentistRingActivity1.this);
                    comments_RecyclerView.setLayoutManager(linearLayoutManager);
                    comments_RecyclerView.setAdapter(commentsAdapter);
                    // The remaining-count link is shown only when the server total is more than
                    // the comments held locally. Example: commentCount 12 with 10 comments shows 2
                    // more, and tapping it opens the detail screen.
                    if (news.commentCount > commentsAdapter.getItemCount()) {
                        leave_TextView.setVisibility(View.VISIBLE);
                        leave_TextView.setText("还有" + (news.commentCount - commentsAdapter.getItemCount()) + "条评论");
                    } else {
                        leave_TextView.setVisibility(View.GONE);
                    }
                }

                ImageView like_ImageView = helper.getView(R.id.like_ImageView);


                // isLike equal to 1 picks both the filled icon and whether a tap unlikes or likes
                // the post.
                if (news.isLike == 1) {
                    like_ImageView.setImageResource(R.drawable.icon_yydt_dzl);
                } else {
                    like_ImageView.setImageResource(R.drawable.icon_yydt_dz);
                }
                like_ImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppCache.getInstance().getUser().userType == 1) {
                            showShopRemind();
                        } else {
                            if (news.isLike == 1) {//取消点赞了
                                // Unlike: on code 200, the first liker whose uid matches the user
                                // is removed, likeCount and isLike go down, and notifyItemChanged
                                // reruns convert with the updated post. The loop breaks right
                                // after the remove, so the for-each never steps past a changed
                                // list.
                                BaseInterfaceManager.friendUnLike(DentistRingActivity1.this, user.uid + "", news.themeId + "", new Listener<Integer, Response>() {
                                    @Override
                                    public void onCallBack(Integer code, Response reply) {

                                        if (code == 200) {
                                            if (likes != null && likes.size() > 0) {

                                                for (Liker liker : likes) {
                                                    if (("" + liker.uid).equals(user.uid)) {
                                                        likes.remove(liker);
                                                        break;
                                                    }
                                                }
                                                news.likes = likes;
                                            }
                                            news.likeCount--;
                                            news.isLike = 0;
                                            notifyItemChanged(helper.getPosition());
                                        }
                                    }
                                });
                            } else {
                                // Like: on code 200, a Liker for the current user is added, with a
                                // new list created when the post had none, then isLike and
                                // likeCount go up and the row is rebound. The icon and the
                                // containers are also updated directly.
                                BaseInterfaceManager.friendLike(DentistRingActivity1.this, user.uid + "", news.themeId + "", new Listener<Integer, Response>() {
                                    @Override
                                    public void onCallBack(Integer code, Response reply) {
                                        if (code == 200) {
                                            ToastUitl.showShort("点赞成功");
                                            comments_LinearLayout.setVisibility(View.VISIBLE);
                                            like_LinearLayout.setVisibility(View.VISIBLE);
                                            like_ImageView.setImageResource(R.drawable.icon_yydt_dzl);
                                            Liker liker = new Liker();
                                            liker.nickName = user.nickName;
                                            liker.themeId = news.themeId;
                                            // Integer.parseInt throws NumberFormatException if the
                                            // cached uid is not a decimal integer.
                                            liker.uid = Integer.parseInt(user.uid);
                                            if (likes == null) {
                                                ArrayList<Liker> nlikes = new ArrayList<>();
                                                nlikes.add(liker);
                                                news.likes = nlikes;
                                            } else {
                                                likes.add(liker);
                                                news.likes = likes;
                                            }
                                            news.isLike = 1;
                                            news.likeCount++;
                                            notifyItemChanged(helper.getPosition());
                                        }
                                    }
                                });
                            }

                        }
                    }
                });
                leave_TextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The same data-index bookkeeping as the row tap, so the comments that
                        // come back from the detail screen land on this post.
                        clickNewsPosition = helper.getPosition() - baseQuickAdapter.getHeaderLayoutCount();
                        Intent intent = new Intent(DentistRingActivity1.this, CommentDetailActivity1.class);
                        intent.putExtra(CommentDetailActivity1.NEWS_DETAIL, news);
                        startActivity(intent);
                    }
                });
                TextView delete_TextView = helper.getView(R.id.delete_TextView);
                // Delete is offered only when the post's nickname equals the logged-in user's
                // nickname.
                if (user.nickName.equals(news.nickName)) {
                    delete_TextView.setVisibility(View.VISIBLE);
                } else {
                    delete_TextView.setVisibility(View.GONE);
                }
                delete_TextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final AlertDialog.Builder normalDialog =
                                new AlertDialog.Builder(DentistRingActivity1.this);
                        normalDialog.setTitle("温馨提示");
                        normalDialog.setMessage("确定要删除该动态吗？");
                        normalDialog.setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // On code 200, the post is removed at its data index,
                                        // which is the holder position minus the header views.
                                        BaseInterfaceManager.friendDelete(DentistRingActivity1.this, news.themeId, new Listener<Integer, Response>() {
                                            @Override
                                            public void onCallBack(Integer integer, Response reply) {
                                                if (integer == 200) {
                                                    ToastUitl.showShort("删除成功");
                                                    baseQuickAdapter.remove(helper.getPosition() - baseQuickAdapter.getHeaderLayoutCount());

                                                }
                                            }
                                        });


                                    }
                                });
                        normalDialog.setNegativeButton("取消",
                                null);
                        normalDialog.show();
                    }
                });

                ImageView comment_ImageView = helper.getView(R.id.comment_ImageView);
                final BaseQuickAdapter<Comment, BaseViewHolder> finalCommentsAdapter = commentsAdapter;
                comment_ImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppCache.getInstance().getUser().userType == 1) {
                            showShopRemind();
                        } else {
                            // A null clickComment marks a new top-level comment rather than a
                            // reply. The send button checks it to choose between the two.
                            clickComment = null;
                            clickNews = news;
                            showEkBar("点击输入文字", news, helper, finalCommentsAdapter, comments_LinearLayout, comments_RecyclerView);
                        }
                    }
                });

            }
        };

        baseQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is bumped before the request is made and stepped back if it
                // fails. The themeId cursor is sent alongside it for pages after the first.
                ++curpage;
                getData(false);
            }
        }, recy);
        recy.setLayoutManager(linearLayoutManager);
        recy.setAdapter(baseQuickAdapter);

        // A gray divider between rows, 1 dp thick, converted to pixels.
        RecyclerViewDriverLine driverLine = new RecyclerViewDriverLine(1);
        driverLine.setColor(ContextCompat.getColor(this, R.color.gray));
        driverLine.setSize(DisplayUtil.dip2px(1));
        recy.addItemDecoration(driverLine);
        // Glide loads are paused while the list is dragged or settling and resumed once it is
        // idle, so image requests do not compete with scrolling. Any exception here is only
        // printed.
        recy.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:

                        try {
                            AccessControlContext context = AccessController.getContext();
                            if (context != null) {
                                Glide.with(DentistRingActivity1.this).resumeRequests();//恢复 Glide 的加载
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;

                    case RecyclerView.SCROLL_STATE_DRAGGING:

                        try {
                            AccessControlContext context = AccessController.getContext();
                            if (context != null) {
                                Glide.with(DentistRingActivity1.this).pauseRequests();//暂停 Glide 的加载
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case RecyclerView.SCROLL_STATE_SETTLING:

                        try {
                            AccessControlContext context = AccessController.getContext();
                            if (context != null) {
                                Glide.with(DentistRingActivity1.this).pauseRequests();//暂停 Glide 的加载
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                }

            }

        });
        swipeLayout.setColorSchemeResources(R.color.base_orange_font, R.color.colorAccent, R.color.red);
        // Pull-to-refresh restarts at page 1 and turns load-more off, so a load-more request
        // cannot run during the refresh. resolveData and onError both turn it back on.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                curpage = 1;
                baseQuickAdapter.setEnableLoadMore(false);
                getData(true);
            }
        });
        // Registered here and unregistered in onDestroy. The three onEventMainThread subscribers
        // depend on it.
        EventBus.getDefault().register(this);
        // setRefreshing(true) does not call onRefresh, so the spinner is shown by hand and the
        // first load is started directly.
        swipeLayout.setRefreshing(true);
        getData(true);
        initNoRead();
        getFriendNotice();
    }

    /**
     * Opens the comment box for one post and records in the click* fields what sendComment needs
     * later: the post, its holder position, its comments adapter and its comment containers.
     * Callers set clickComment first, to null for a new comment or to the comment being answered.
     */
    private void showEkBar(String hint, final News news, final BaseViewHolder helper, final BaseQuickAdapter<Comment, BaseViewHolder> finalCommentsAdapter, final LinearLayout comments_LinearLayout, final RecyclerView comments_RecyclerView) {

        clickNews = news;
        clickPosition = helper.getPosition();
        clickCommentsAdapter = finalCommentsAdapter;
        clickComments_LinearLayout = comments_LinearLayout;
        clickComments_RecyclerView = comments_RecyclerView;
        ekBar.setContentLayoutVisibility(true);
        ekBar.setSoftKeyboardPop();
        ekBar.getEtChat().setHint(hint);
        // Posted with no delay so the scroll runs after the current event, once the box has been
        // asked to open.
        ekBar.getEtChat().postDelayed(new Runnable() {
            @Override
            public void run() {
                //让该条目滚动到输入框和键盘的上方
                int h = helper.getConvertView().getHeight();
                int toolbarHeight = toolbar.getHeight();
                int offset = h + toolbarHeight;
                int contehtHeight = ekBar.content_RelativeLayout.getHeight();
                int keyboardHeight = AppCache.getInstance().getKeyboardHeight();
                int contehtAndKeyboardHeight = contehtHeight + keyboardHeight;
                int searchHeight = search_LinearLayout.getHeight();
                // The row's top is placed at (input bar + keyboard height) minus (row + toolbar +
                // search bar height). Example: bar 100, keyboard 600, row 300, toolbar 150 and
                // search bar 120 give an offset of 130.
                linearLayoutManager.scrollToPositionWithOffset(helper.getPosition(), contehtAndKeyboardHeight - offset - searchHeight);
            }
        }, 0);
    }

    /**
     * A dialog is built only on the first call. Later calls show it again only when it is not
     * already on screen, so repeated taps never stack dialogs.
     */
    private void showShopRemind() {
        if (shopAlertDialog == null) {
            AlertDialog.Builder shopBuilder = new AlertDialog.Builder(this)
                    .setTitle("温馨提示").setMessage(getString(R.string.shop_remind)).setPositiveButton("我知道了", null);
            shopAlertDialog = shopBuilder.create();
            shopAlertDialog.show();
        } else {
            if (!shopAlertDialog.isShowing()) {
                shopAlertDialog.show();
            }
        }
    }

    /**
     * With ret 0, a non-empty msg fills and shows the notice banner, and an empty msg hides it.
     * Any other ret leaves the banner as it is.
     */
    private void getFriendNotice() {
        BaseInterfaceManager.getFriendNotice(this, new Listener<Integer, Response<LzyResponse>>() {
            @Override
            public void onCallBack(Integer integer, Response<LzyResponse> reply) {
                if (reply.body().ret == 0) {
                    String msg = reply.body().msg;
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
     * Highlights the pressed view, shows a one-item copy menu anchored to it, and sets
     * needChangeColor as the background when the menu closes. Choosing the item hides the menu and
     * puts text on the system clipboard.
     */
    private void showPopWindows(final TextView mview, final String text, final int needChangeColor) {
        mview.setBackgroundColor(getResources().getColor(R.color.base_item_gray_bg));
        List<String> dataList = new ArrayList();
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
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); // 将文本内容放到系统剪贴板里。
                cm.setText(text);
            }
        });
        mPopupWindowList.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mview.setBackgroundColor(needChangeColor);
            }
        });


    }

    private void friendLike(int themeId) {
        BaseInterfaceManager.friendLike(this, user.uid, themeId + "", new Listener<Integer, Response>() {
            @Override
            public void onCallBack(Integer code, Response reply) {
                if (code == 200) {
                    ToastUitl.showShort("点赞成功");
                }
            }
        });
    }

    /**
     * Runs both notification queries on a background thread, then switches to the UI thread to
     * change the adapter. A positive unread count adds a header with that count and the newest
     * entry's photo; a zero count removes all header views. The same four values fill the
     * placeholders of both queries, in order.
     */
    private void initNoRead() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String[] strings = {user.uid, "5", "6", "0"};
                final long noReadCount = AppApplication.getTigerDB().queryTotal("select count(*) from SystemNotification where loginUserUid=? and (type=? or type=?) and isReaded=?", strings);
                final List<SystemNotification> query = AppApplication.getTigerDB().queryBySQL(SystemNotification.class, "select * from SystemNotification where loginUserUid=? and (type=? or type=?) and isReaded=? order by createDt desc limit 0,1", strings);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (noReadCount > 0) {
                            View header = LayoutInflater.from(DentistRingActivity1.this).inflate(R.layout.dental_ring_header, null);
                            LinearLayout header_LinearLayout = (LinearLayout) header.findViewById(R.id.header_LinearLayout);
                            header_LinearLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens the unread list with request code 100.
                                    startActivityForResult(NoReadActivity.class, 100);
                                }
                            });
                            ImageView pic_ImageView = (ImageView) header.findViewById(R.id.pic_ImageView);
                            TextView notRead_TextView = (TextView) header.findViewById(R.id.notRead_TextView);
                            notRead_TextView.setText(noReadCount + "条消息");
                            // Both queries share the same filter, and the row query is ordered by
                            // createDt descending with a limit of one. A positive count therefore
                            // means this list holds the newest matching row.
                            SystemNotification systemNotification = query.get(0);
                            ImageLoaderUtils.displayThumbnail(DentistRingActivity1.this, pic_ImageView, systemNotification.userPhoto);//显示网络图片

                            baseQuickAdapter.addHeaderView(header);

                            // Scrolls to the top so the header just added is visible.
                            recy.scrollToPosition(0);
                            LinearLayoutManager mLayoutManager =
                                    (LinearLayoutManager) recy.getLayoutManager();
                            mLayoutManager.scrollToPositionWithOffset(0, 0);

                        } else {
                            baseQuickAdapter.removeAllHeaderView();
                        }

                    }
                });
            }
        }).start();

    }

    /**
     * Posts a comment, or a reply when replyUid is non-empty. On ret 0 it builds the Comment
     * locally instead of reloading: the comment is appended to clickNews, commentCount goes up,
     * the comment views are shown, and the row at clickPosition is rebound. The input is cleared
     * only on success, so a failed send keeps the text for another try.
     */
    private void sendComment(String uid, int themeId, final String content, final String nickName, final String replyUid) {
        OkGo.<LzyResponse<String>>post("http://api.service.example/friend/comment")
                .tag(this)
                .params("uid", uid)
                .params("themeId", themeId)
                .params("content", content)
                .params("replyUid", replyUid)
                .execute(new JsonCallback<LzyResponse<String>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<String>> response) {
                        LzyResponse<String> body = response.body();
                        if (body.ret == 0) {
                            ToastUitl.showShort("发表评论成功");

                            ekBar.getEtChat().setText("");

                            Comment comment = new Comment();
                            comment.nickName = user.nickName;
                            comment.content = content;
                            comment.uid = Integer.parseInt(user.uid);
                            // The response data carries the new comment's id as a decimal string.
                            // The id is kept so the comment can later be deleted from this screen.
                            comment.id = Integer.parseInt(body.data.toString());
                            if (!TextUtils.isEmpty(replyUid)) {
                                comment.replyNickName = nickName;
                            }

                            clickNews.commentCount++;
                            if (clickNews.comments != null) {
                                clickNews.comments.add(comment);
                            } else {
                                ArrayList<Comment> commentArrayList = new ArrayList<Comment>();
                                commentArrayList.add(comment);
                                clickNews.comments = commentArrayList;
                            }
                            clickComments_LinearLayout.setVisibility(View.VISIBLE);
                            clickComments_RecyclerView.setVisibility(View.VISIBLE);
                            baseQuickAdapter.notifyItemChanged(clickPosition);
                        } else {
                            ToastUitl.showShort("发表评论失败" + body.msg);
                        }

                    }

                    @Override
                    public void onError(Response<LzyResponse<String>> response) {
                        ToastUitl.showShort("发表评论失败" + response.getException().getMessage());
                    }
                });

    }

    /**
     * Shared comment-target state. It is written by showEkBar and the comment tap handlers, and
     * read by the send button and sendComment.
     */
    private Comment clickComment;
    private News clickNews;
    BaseQuickAdapter<Comment, BaseViewHolder> clickCommentsAdapter;
    LinearLayout clickComments_LinearLayout;
    RecyclerView clickComments_RecyclerView;

    /**
     * Fetches the page for curpage and hands a success to resolveData. An empty keyword becomes
     * null. An empty area, or the area 全国, also becomes null. Album mode switches to the per-user
     * list URL, and the logged-in uid is always sent as auid.
     */
    public void getData(final boolean isRefresh) {
        String keyword = null;
        if (!TextUtils.isEmpty(keyword_EditText.getText().toString().trim())) {
            keyword = keyword_EditText.getText().toString().trim();
        }
        String cityName = null;
        if (!TextUtils.isEmpty(area_TextView.getText().toString().trim()) &&
                !"全国".equals(area_TextView.getText().toString().trim())) {
            cityName = area_TextView.getText().toString().trim();
        }
        String url = "http://api.service.example/friend/list";
        if (!TextUtils.isEmpty(friendUid)) {
            //相册
            url = "http://api.service.example/friend/u/list";
        }
        OkGo.<LzyResponse<ArrayList<News>>>get(url)
                .tag(this)
                .params("keyword", keyword)
                .params("cityName", cityName)
                .params("curpage", curpage)
                .params("pageSize", pageSize)
                .params("themeId", curpage == 1 ? null : ("" + maxThemeId))
                .params("uid", friendUid)
                .params("auid", user.uid)
                .cacheKey("DentistRingActivity1")
                .execute(new JsonCallback<LzyResponse<ArrayList<News>>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<ArrayList<News>>> response) {
                        resolveData(isRefresh, response);
                    }

                    @Override
                    public void onCacheSuccess(Response<LzyResponse<ArrayList<News>>> response) {

                    }

                    @Override
                    public void onError(Response<LzyResponse<ArrayList<News>>> response) {
                        super.onError(response);
                        // Example: load-more raised the page from 2 to 3. A failure puts it back
                        // to 2, so the next attempt asks for page 3 again. Page 1 is never
                        // lowered.
                        if (curpage > 1) {
                            curpage--;
                        }
                        // loadMoreFail shows the failed footer, and load-more is turned back on
                        // because a refresh may have turned it off.
                        baseQuickAdapter.loadMoreFail();
                        ToastUitl.showShort(response.getException().getMessage());
                        baseQuickAdapter.setEnableLoadMore(true);
                        swipeLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * A refresh replaces the adapter data; load-more appends to it. Only page 1 sets the themeId
     * cursor, saves it to AppCache along with FriendLastIsRead set to 2, or shows the empty view
     * when the page has no posts. Null data only completes the load-more. The spinner stops in
     * every case.
     */
    private void resolveData(boolean isRefresh, Response<LzyResponse<ArrayList<News>>> response) {
        // The empty view is hidden first and shown again only for an empty first page.
        base_empty_layout.setVisibility(View.GONE);
        LzyResponse<ArrayList<News>> body = response.body();
        if (body.data != null) {
            if (isRefresh) {
                baseQuickAdapter.setNewData(body.data);
            } else {
                baseQuickAdapter.addData(body.data);
            }
            if (curpage == 1) {
                if (body.data.size() > 0) {
                    maxThemeId = body.data.get(0).themeId;
                    AppCache.getInstance().setFriendLastThemeId(maxThemeId);
                    AppCache.getInstance().setFriendLastIsRead(2);
                } else {
                    base_empty_layout.setVisibility(View.VISIBLE);
                }

            }
            // Example: with pageSize 15, a page of 15 keeps load-more on and a page of 9 ends it.
            // A last page of exactly 15 costs one more request, which comes back shorter.
            if (body.data.size() < pageSize) {
                baseQuickAdapter.loadMoreEnd(false);
            } else {
                baseQuickAdapter.loadMoreComplete();
            }
        } else {
            baseQuickAdapter.loadMoreComplete();
        }
        baseQuickAdapter.setEnableLoadMore(true);
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
    }


    /**
     * Wires the comment box. Emoticons insert through emoticonClickListener, the keyboard content
     * starts hidden, the send button's background follows whether the box is empty, and sending
     * reads clickComment to choose between a comment and a reply.
     */
    private void initEmoticonsKeyBoardBar() {
        SimpleCommonUtils.initEmoticonsEditText(ekBar.getEtChat());
        ekBar.setAdapter(SimpleCommonUtils.getCommonAdapter(this, emoticonClickListener));
        ekBar.setContentLayoutVisibility(false);
        ekBar.getEtChat().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any text change shows the send button and hides the add button. Empty text gets
                // the disabled background; any other text gets the active one.
                ekBar.getBtnSend().setVisibility(View.VISIBLE);

                ekBar.setAddVisibility(false);
                if (TextUtils.isEmpty(editable)) {
                    ekBar.getBtnSend().setBackground(getResources().getDrawable(R.drawable.btn_send_bg_disable));
                } else {
                    ekBar.getBtnSend().setBackground(getResources().getDrawable(R.drawable.bottom_sent));
                }
            }
        });
        ekBar.getBtnSend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input does nothing. clickNews must already have been
                // set by showEkBar or a comment tap, because both send paths read its themeId.
                String trim = ekBar.getEtChat().getText().toString().trim();
                if (!TextUtils.isEmpty(trim)) {
                    ekBar.reset();
                    ekBar.setContentLayoutVisibility(false);
                    String s = ekBar.getEtChat().getText().toString().trim();
                    // A null clickComment sends a top-level comment. Otherwise the reply carries
                    // the nickname and uid of the comment being answered.
                    if (clickComment == null) {
                        sendComment(user.uid, clickNews.themeId, s, null, null);
                    } else {
                        sendComment(user.uid, clickNews.themeId, s, clickComment.nickName, clickComment.uid + "");
                    }


                }
            }
        });

    }

    class ContentClickableSpan extends ClickableSpan {

        private final News mclickNews;
        private final Comment mclickComment;
        private final BaseViewHolder mcommentsHelper;
        private final BaseQuickAdapter<Comment, BaseViewHolder> mcommentsAdapter;
        private final List<Comment> mcomments;
        private final BaseViewHolder mnewsHelper;
        private final LinearLayout mcomments_LinearLayout;
        private final RecyclerView mcomments_RecyclerView;

        public ContentClickableSpan(News clickNews, Comment clickComment, BaseViewHolder commentsHelper, BaseQuickAdapter<Comment, BaseViewHolder> commentsAdapter, List<Comment> comments,
                                    BaseViewHolder newsHelper, LinearLayout comments_LinearLayout, RecyclerView comments_RecyclerView) {
            mclickNews = clickNews;
            mclickComment = clickComment;
            mcommentsHelper = commentsHelper;
            mcommentsAdapter = commentsAdapter;
            mcomments = comments;
            mnewsHelper = newsHelper;
            mcomments_LinearLayout = comments_LinearLayout;
            mcomments_RecyclerView = comments_RecyclerView;
        }

        @Override
        public void onClick(View v) {
            if (AppCache.getInstance().getUser().userType == 1) {
                showShopRemind();
            } else {
                clickComment = mclickComment;
                clickNews = mclickNews;
                if (("" + clickComment.uid).equals(AppCache.getInstance().getUser().uid)) {//是自己
                    final AlertDialog.Builder normalDialog =
                            new AlertDialog.Builder(DentistRingActivity1.this);
                    normalDialog.setTitle("温馨提示");
                    normalDialog.setMessage("确定要删除该评论吗？");
                    normalDialog.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    BaseInterfaceManager.commentDelete(DentistRingActivity1.this, clickComment.id, new Listener<Integer, Response>() {
                                        @Override
                                        public void onCallBack(Integer integer, Response reply) {
                                            if (integer == 200) {
                                                ToastUitl.showShort("删除成功");
                                                mcommentsAdapter.remove(mcommentsHelper.getPosition());
                                                if (mcomments != null) {
                                                    mcomments.remove(clickComment);
                                                    clickNews.commentCount--;
                                                    baseQuickAdapter.notifyItemChanged(mnewsHelper.getPosition());
                                                }
                                            }
                                            clickComment = null;
                                        }
                                    });
                                }
                            });
                    normalDialog.setNegativeButton("取消",
                            null);
                    normalDialog.show();
                } else {
                    showEkBar("回复:" + mclickComment.nickName, mclickNews, mnewsHelper, mcommentsAdapter, mcomments_LinearLayout, mcomments_RecyclerView);
                }
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

    /**
     * One handler for the three views wired by the view binder. Close hides the notice banner.
     * Search hides the keyboard and reloads page 1 with the current keyword and area. Area opens
     * the city picker once the area data has loaded.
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
                getData(true);
                break;
            case R.id.area_TextView:
                KeyBoardUtils.closeKeybord(this, search_TextView);
                // isLoaded guards the picker, because the area data is loaded on a background
                // thread started from initView.
                if (isLoaded) {
                    choosePickerUtil.ShowCityPickerView3(area_TextView);
                } else {
                    Toast.makeText(this, "Please waiting until the data is parsed", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    /**
     * The item's title selects what a tap does. The title 历史记录 opens the message history. Any
     * other title opens the publish screen, except that userType 1 users get the reminder and the
     * click is reported as not handled.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            boolean ret = true;
            switch (menuItem.getItemId()) {
                case R.id.photo_item:
                    if ("历史记录".equals(gMenuItem.getTitle().toString())) {
                        startActivity(HistoryMessageActivity.class);
                    } else {
                        if (AppCache.getInstance().getUser().userType == 1) {
                            showShopRemind();
                            ret = false;
                        } else {
                            startActivity(PublishDynamicActivity.class);
                        }
                    }
                    break;
            }
            return ret;
        }
    };

    /**
     * Sets the action item's title by mode, and onMenuItemClick reads it back. The feed gets 发布,
     * the user's own album gets 历史记录, and another user's album gets an empty title.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dentistring, menu);
        gMenuItem = menu.findItem(R.id.photo_item);
        if (TextUtils.isEmpty(friendUid)) {
            gMenuItem.setTitle("发布");
        } else {
            if (user.uid.equals(friendUid)) {
                gMenuItem.setTitle("历史记录");
            } else {
                gMenuItem.setTitle("");
            }
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A Picture event reloads the list from page 1 with the spinner shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Picture picture) {
        curpage = 1;
        swipeLayout.setRefreshing(true);
        getData(true);
    }

    /**
     * The event string dongtai_change removes every header view, including the unread header added
     * by initNoRead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        if (event.equals("dongtai_change")) {
            baseQuickAdapter.removeAllHeaderView();
        }
    }

    /**
     * Takes the comment list sent back from the detail screen for the post at clickNewsPosition, a
     * data index set when that post was opened. commentCount becomes the list size, and the row is
     * rebound at the data index plus the header count. Example: with one header and
     * clickNewsPosition 4, holder position 5 is rebound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(List<Comment> commentList) {
        News item = baseQuickAdapter.getItem(clickNewsPosition);
        if (item.comments == null) {
            item.comments = commentList;
        } else {
            // The list replaces the post's comments only when the post had none or fewer than 10.
            // A post already holding 10 or more keeps its own list and gets only the new count.
            if (item.comments.size() < 10) {
                item.comments = commentList;
            }
        }
        item.commentCount = commentList.size();
        baseQuickAdapter.notifyItemChanged(clickNewsPosition + baseQuickAdapter.getHeaderLayoutCount());
    }

    /**
     * -100 until a post is opened from the row, the comment detail link, or the remaining-count
     * link.
     */
    private int clickNewsPosition = -100;

    /**
     * Link span placed on nicknames in comment lines. A tap opens the profile of the stored uid,
     * or shows the reminder for userType 1.
     */
    class MyClickableSpan extends ClickableSpan {

        private int uid;

        public MyClickableSpan(int uid) {
            this.uid = uid;
        }

        @Override
        public void onClick(View view) {
            if (AppCache.getInstance().getUser().userType == 1) {
                showShopRemind();
            } else {
                Intent intent = new Intent(DentistRingActivity1.this, com.im.doc.sharedentist.friend.FriendDetailActivity.class);
                User user = new User();
                user.uid = uid + "";
                intent.putExtra("user", user);
                startActivity(intent);
            }
        }

        /**
         * Overriding without calling super turns off the underline and also skips the link color.
         * The color comes from the TextAppearanceSpan laid over the same range.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

    /**
     * Unregisters the subscriber registered in initView, so EventBus stops delivering events to
     * this activity once it is destroyed.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
