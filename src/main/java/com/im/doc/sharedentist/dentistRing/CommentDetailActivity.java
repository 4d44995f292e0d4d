/*
 * Shows one feed post with its pictures or video cover, link preview, author, text and likers, and
 * lets the user read, add, reply to, copy and delete the post's comments. The post comes in as a
 * serialized extra or, when that is absent, is fetched by the "dongtaiId" extra; either way
 * setDataToView renders it and getCommentList then loads its comments into commentsAdapter. The
 * emoticon keyboard bar sends new comments, and clickComment holds the comment being replied to
 * until a send finishes, fails or the keyboard resets. Every change to the comment list is
 * broadcast over EventBus as the adapter's data list. String events on the same bus reset the
 * reply target or redraw names after friend remarks change.
 */
package com.im.doc.sharedentist.dentistRing;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblevex.mediapicker.activity.WeiXinVideoActivity;
import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.bean.PageInfo;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.baselibrary.view.CustomLinearLayoutManager;
import com.im.doc.baselibrary.view.RecyclerViewDriverLine;
import com.im.doc.sharedentist.app.AppConstant;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Comment;
import com.im.doc.sharedentist.bean.Liker;
import com.im.doc.sharedentist.bean.LinkClickListener;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.News;
import com.im.doc.sharedentist.bean.NoUnderlineSpan;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.callback.DialogCallback;
import com.im.doc.sharedentist.callback.JsonCallback;
import com.im.doc.sharedentist.chat.Constants;
import com.im.doc.sharedentist.chat.SimpleCommonUtils;
import com.im.doc.sharedentist.chat.SimpleUserdefEmoticonsKeyBoard1;
import com.im.doc.sharedentist.friend.FriendDetailActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.FileUtils;
import com.im.doc.sharedentist.utils.LinkMovementMethodEx;
import com.im.doc.sharedentist.utils.SoftKeyBoardListener;
import com.im.doc.sharedentist.utils.UrlUtil;
import com.im.doc.sharedentist.view.NineGridTestLayout;
import com.im.doc.sharedentist.view.PopupWindowList;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.sj.emoji.EmojiBean;
import com.zejian.emotionkeyboard.utils.SpanStringUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.interfaces.EmoticonClickListener;

public class CommentDetailActivity extends BaseActivity {
    /**
     * Page number sent with the comment request. It starts at 1 and only a tap on leave_TextView
     * increments it; getCommentList sends the id anchor only when it is past 1.
     */
    int curpage = 1;
    /**
     * Large page size, so the first request normally returns every comment at once and later pages
     * are rarely needed.
     */
    int pageSize = 10000;
    /**
     * Id of the first comment returned on page 1, sent as the "id" parameter on later pages. It
     * stays 0 until page 1 comes back non-empty.
     */
    int id = 0;
    /**
     * True while the copy popup is open. The link click handler checks it, so the long press that
     * opens the popup does not also follow a link in the text.
     */
    private boolean copyPopShow;
    /**
     * Logged-in user read from AppCache in initView. Its uid is compared with each comment's uid
     * to choose between delete and reply, and it supplies the author of new comments.
     */
    private User user;
    /**
     * Comment most recently tapped for reply or delete. While non-null, the send button posts a
     * reply to its author. The comment button, the send callbacks, the delete callback and the
     * keyboard reset event all clear it.
     */
    private Comment clickComment;
    @BindView(R.id.comment_ImageView)
    ImageView comment_ImageView;
    @BindView(R.id.comments_RecyclerView)
    RecyclerView comments_RecyclerView;
    @BindView(R.id.nickName_TextView)
    TextView nickName_TextView;
    @BindView(R.id.content_TextView)
    TextView content_TextView;
    @BindView(R.id.createDt_TextView)
    TextView createDt_TextView;
    // 评论的线性布局
    @BindView(R.id.comments_LinearLayout)
    LinearLayout comments_LinearLayout;
    @BindView(R.id.like_LinearLayout)
    LinearLayout like_LinearLayout;
    @BindView(R.id.liker_TextView)
    TextView liker_TextView;
    @BindView(R.id.leave_TextView)
    TextView leave_TextView;
    @BindView(R.id.link_LinearLayout)
    LinearLayout link_LinearLayout;
    @BindView(R.id.linkLogo_ImageView)
    ImageView linkLogo_ImageView;
    @BindView(R.id.linkTitle_TextView)
    TextView linkTitle_TextView;
    @BindView(R.id.layout_nine_grid)
    NineGridTestLayout layout_nine_grid;
    @BindView(R.id.icon_ImageView)
    ImageView icon_ImageView;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    /**
     * Emoticon keyboard bar that owns the text input and send button used for comments and
     * replies.
     */
    @BindView(R.id.keyboard)
    SimpleUserdefEmoticonsKeyBoard1 ekBar;
    /**
     * Intent extra key under which a caller passes a serialized News to show.
     */
    public static String NEWS_DETAIL = "news_detail";
    /**
     * Post being shown. It is null until the intent extra or getFriendDetail supplies it, and the
     * send button ignores taps while it is null.
     */
    private News currentNew;
    private BaseQuickAdapter<Comment, BaseViewHolder> commentsAdapter;
    private BaseQuickAdapter<String, BaseViewHolder> pictureAdapter;
    /**
     * Copy popup, created on the first long press and reused for every later one.
     */
    private PopupWindowList mPopupWindowList;
    private AlertDialog shopAlertDialog;

    /**
     * Sets up the toolbar and keyboard, reads the user and the post, builds the comment adapter
     * and list, registers for EventBus, and only then calls getData. Registering first means
     * events posted while data is loading are already delivered to onEventMainThread.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView title_TextView = (TextView) toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("详情");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        // The send handler installed here reads user only when clicked, so it is fine that user is
        // assigned on the next line.
        initEmoticonsKeyBoardBar();
        user = AppCache.getInstance().getUser();
        currentNew = (News) getIntent().getSerializableExtra(NEWS_DETAIL);
        // Stores the soft keyboard height in AppCache each time the keyboard appears; hiding is
        // ignored.
        SoftKeyBoardListener.setListener(CommentDetailActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                AppCache.getInstance().setKeyboardHeight(height);
            }

            @Override
            public void keyBoardHide(int height) {
            }
        });
        (commentsAdapter = new BaseQuickAdapter<Comment, BaseViewHolder>(R.layout.comment_detail_item) {
            @Override
            protected void convert(BaseViewHolder helper, Comment item) {
                TextView nickName_TextView = helper.getView(R.id.nickName_TextView);
                // Two label forms: "name: " when the comment replies to no one, and
                // "name回复replyName: " when it does. For each uid, a non-empty friend remark from
                // AppCache replaces the nickname.
                if (TextUtils.isEmpty(item.replyNickName)) {
                    if (!TextUtils.isEmpty(item.nickName)) {
                        Map<String, String> map = AppCache.getInstance().getMyFriendRemark();
                        String name = null;
                        if (map == null) {
                            name = item.nickName;
                        } else {
                            name = map.get("" + item.uid);
                            if (TextUtils.isEmpty(name)) {
                                name = item.nickName;
                            }
                        }
                        // Spans cover only the name's characters, so the trailing ": " stays plain
                        // and cannot be clicked. For example, name "Amy" gives "Amy: " with the
                        // blue clickable span on 0..3.
                        SpannableString spannableString = SpanStringUtils.getExpressionString(mContext, 1, name + ": ");
                        spannableString.setSpan(new MyClickableSpan(item.uid), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new TextAppearanceSpan(CommentDetailActivity.this, R.style.BlueFont), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        nickName_TextView.setText(spannableString, TextView.BufferType.SPANNABLE);
                    }
                } else {
                    Map<String, String> map = AppCache.getInstance().getMyFriendRemark();
                    String name = null;
                    String replyName = null;
                    if (map == null) {
                        name = item.nickName;
                        replyName = item.replyNickName;
                    } else {
                        name = map.get("" + item.uid);
                        if (TextUtils.isEmpty(name)) {
                            name = item.nickName;
                        }
                        replyName = map.get("" + item.replyUid);
                        if (TextUtils.isEmpty(replyName)) {
                            replyName = item.replyNickName;
                        }
                    }
                    // Offsets come from the name length and the two-character reply word. For name
                    // "Amy" and reply name "Bo", the text is "Amy回复Bo: ": Amy spans 0..3 in blue
                    // and clickable, the reply word 3..5 in black, and Bo 5..7 in blue and
                    // clickable.
                    SpannableString spannableString = SpanStringUtils.getExpressionString(mContext, 1, name + "回复" + replyName + ": ");
                    // Spans are applied only when the commenter has a nickname; otherwise the
                    // label shows as plain text.
                    if (!TextUtils.isEmpty(item.nickName)) {
                        spannableString.setSpan(new MyClickableSpan(item.uid), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new TextAppearanceSpan(CommentDetailActivity.this, R.style.BlueFont), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new TextAppearanceSpan(CommentDetailActivity.this, R.style.BlackFont), name.length(), name.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new MyClickableSpan(item.replyUid), name.length() + 2, name.length() + 2 + replyName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new TextAppearanceSpan(CommentDetailActivity.this, R.style.BlueFont), name.length() + 2, name.length() + 2 + replyName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    nickName_TextView.setText(spannableString, TextView.BufferType.SPANNABLE);
                }
                // A LinkMovementMethod is required for the MyClickableSpan instances in the label
                // to receive taps.
                nickName_TextView.setMovementMethod(LinkMovementMethod.getInstance());
                String timeStr = null;
                // Parses createDt as "yyyy-MM-dd HH:mm", formats it with getNewChatTime and keeps
                // only the part before the first space. On a parse error it toasts the exception
                // and timeStr stays null.
                if (!TextUtils.isEmpty(item.createDt)) {
                    try {
                        timeStr = TimeUtil.getNewChatTime(TimeUtil.stringToLong(item.createDt, "yyyy-MM-dd HH:mm"));
                        String[] split = timeStr.split(" ");
                        timeStr = split[0];
                    } catch (ParseException e) {
                        e.printStackTrace();
                        ToastUitl.showShort(e.toString());
                    }
                }
                helper.setText(R.id.time_TextView, FormatUtil.checkValue(timeStr));
                TextView content_TextView = helper.getView(R.id.content_TextView);
                // Converts the comment body to a spannable with SpanStringUtils so it can be shown
                // with styling.
                content_TextView.setText(SpanStringUtils.getExpressionString(mContext, 1, item.content), TextView.BufferType.SPANNABLE);
                // Long press opens the copy popup. The gray color passed in is the background
                // restored when the popup closes.
                content_TextView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        showPopWindows(content_TextView, item.content, getResources().getColor(R.color.base_item_gray_bg1));
                        return true;
                    }
                });
                // Tapping a row first checks the TRENDS_COMMENT permission. A row whose author is
                // the current user offers deletion; any other row switches the input into reply
                // mode for that author.
                helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!BaseUtil.isAllowed(CommentDetailActivity.this, AppConstant.TRENDS_COMMENT)) {
                            return;
                        }
                        clickComment = item;
                        // Compared as strings because user.uid is a String while the comment's uid
                        // is an int.
                        if (("" + item.uid).equals(user.uid)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(CommentDetailActivity.this);
                            builder.setTitle("温馨提示");
                            builder.setMessage("确定要删除该评论吗？");
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // The callback clears clickComment on every result. Only
                                    // status 200 removes the row, using the holder's position at
                                    // callback time, and then broadcasts the shortened list.
                                    BaseInterfaceManager.commentDelete(CommentDetailActivity.this, clickComment.id, new Listener<Integer, Response>() {
                                        @Override
                                        public void onCallBack(Integer ret, Response response) {
                                            clickComment = null;
                                            if (ret == 200) {
                                                ToastUitl.showShort("删除成功");
                                                commentsAdapter.remove(helper.getPosition());
                                                EventBus.getDefault().post(commentsAdapter.getData());
                                            }
                                        }
                                    });
                                }
                            });
                            builder.setNegativeButton("取消", null);
                            builder.show();
                        } else {
                            // clickComment was set above, so the next send becomes a reply to this
                            // comment's author.
                            ekBar.setSoftKeyboardPop();
                            ekBar.getEtChat().setHint("回复:" + item.nickName);
                        }
                    }
                });
            }
        }).setEnableLoadMore(false);
        // Scrolling is turned off on the list's own layout manager, leaving the enclosing
        // scrollView to move the page.
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this);
        linearLayoutManager.setScrollEnabled(false);
        comments_RecyclerView.setLayoutManager(linearLayoutManager);
        comments_RecyclerView.setAdapter(commentsAdapter);

        // Draws a divider between comment rows, 1 dp thick, in the driver_line color.
        RecyclerViewDriverLine decoration = new RecyclerViewDriverLine(1);
        decoration.setColor(ContextCompat.getColor(this, R.color.driver_line));
        decoration.setSize(DisplayUtil.dip2px(1));
        comments_RecyclerView.addItemDecoration(decoration);
        EventBus.getDefault().register(this);
        getData();
    }

    /**
     * A post already in memory is rendered and its comments requested right away. Otherwise both
     * steps wait for the network fetch.
     */
    private void getData() {
        if (currentNew == null) {
            // The id comes from the "dongtaiId" extra. Rendering and comment loading happen only
            // inside the callback, after a 200 status.
            getFriendDetail(getIntent().getStringExtra("dongtaiId"));
        } else {
            setDataToView();
            getCommentList(false);
        }
    }

    /**
     * Builds the reminder dialog on the first call and reuses it afterward, showing it again only
     * when it is not already on screen so repeated calls never stack dialogs.
     */
    private void showShopRemind() {
        if (shopAlertDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("温馨提示")
                    .setMessage(getString(R.string.shop_remind))
                    .setPositiveButton("我知道了", null);
            shopAlertDialog = builder.create();
            shopAlertDialog.show();
        } else {
            if (!shopAlertDialog.isShowing()) {
                shopAlertDialog.show();
            }
        }
    }

    /**
     * On status 200, stores the returned News, renders it and loads its comments. Any other status
     * leaves currentNew null, so the page stays empty and sends are ignored.
     */
    private void getFriendDetail(String id) {
        BaseInterfaceManager.getFriendDetail(this, id, new Listener<Integer, com.lzy.okgo.model.Response<LzyResponse<News>>>() {
            @Override
            public void onCallBack(Integer status, com.lzy.okgo.model.Response<LzyResponse<News>> response) {
                if (status == 200) {
                    News news = response.body().data;
                    currentNew = news;
                    setDataToView();
                    getCommentList(false);
                }
            }
        });
    }

    /**
     * 初始化表情面板内容
     */
    private void initEmoticonsKeyBoardBar() {
        // When BaseUtil.isAllowedNoRemand rejects code 103, the keyboard content is hidden and the
        // method returns before any text watcher or send handler is attached.
        if(!BaseUtil.isAllowedNoRemand(this, 103)){
            ekBar.showContentLayoutVisibility(false);
            ekBar.setContentLayoutVisibility(false);
            return;
        }
        //绑定需要表情符的EditText
        SimpleCommonUtils.initEmoticonsEditText(ekBar.getEtChat());
        ekBar.showContentLayoutVisibility(true);
        ekBar.setmBtnVoiceOrTextVisibility(false);
        ekBar.setAdapter(SimpleCommonUtils.getCommonAdapter(this, emoticonClickListener));
        // Comment input is capped at 200 characters.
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
                // After any edit the send button is shown and the add button hidden. Its
                // background switches between disabled and active looks by emptiness, but the
                // button stays clickable and the click handler checks the text again.
                ekBar.getBtnSend().setVisibility(View.VISIBLE);
                ekBar.setAddVisibility(false);
                if (TextUtils.isEmpty(s)) {
                    ekBar.getBtnSend().setBackground(getResources().getDrawable(R.drawable.btn_send_bg_disable));
                } else {
                    ekBar.getBtnSend().setBackground(getResources().getDrawable(R.drawable.bottom_sent));
                }
            }
        });
        ekBar.getBtnSend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards run in this order: permission, post loaded, then non-blank trimmed text.
                // A set clickComment turns the send into a reply carrying that comment's uid and
                // nickname.
                if (!BaseUtil.isAllowed(CommentDetailActivity.this, AppConstant.TRENDS_COMMENT)) {
                    return;
                }
                if (currentNew == null) {
                    return;
                }
                if (!TextUtils.isEmpty(ekBar.getEtChat().getText().toString().trim())) {
                    String content = ekBar.getEtChat().getText().toString().trim();
                    if (clickComment == null) {
                        sendComment(user.uid, currentNew.themeId, content, null, null);
                    } else {
                        sendComment(user.uid, currentNew.themeId, content, "" + clickComment.uid, clickComment.nickName);
                    }
                    // Resets the keyboard as soon as the request is queued; the request itself
                    // finishes asynchronously in sendComment.
                    ekBar.reset();
                }
            }
        });
    }


    private void getCommentList(boolean shouldClear) {
        // GETs the post's comments by themeId, curpage and pageSize. The id anchor is null on page
        // 1 and the remembered first-comment id on later pages. shouldClear true replaces the
        // adapter data and false appends; every call in this class passes false.
        OkGo.<LzyResponse<ArrayList<Comment>>>get("http://203.0.113.10:8083/friend/comment/list").
                tag(this).
                params("themeId", currentNew.themeId).
                params("curpage", curpage).
                params("pageSize", pageSize).
                params("id", curpage == 1 ? null : id + "").
                execute(new JsonCallback<LzyResponse<ArrayList<Comment>>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<ArrayList<Comment>>> response) {
                        LzyResponse<ArrayList<Comment>> lzyResponse = response.body();
                        PageInfo pageInfo = lzyResponse.pageInfo;
                        if (lzyResponse.data != null) {
                            if (!shouldClear) {
                                commentsAdapter.addData(lzyResponse.data);
                            } else {
                                commentsAdapter.setNewData(lzyResponse.data);
                            }
                            // Remembers the first comment of page 1 as the anchor for later page
                            // requests.
                            if (curpage == 1 && !lzyResponse.data.isEmpty()) {
                                id = lzyResponse.data.get(0).id;
                            }
                            // Compares the adapter count with the server's totalCount. When they
                            // are equal, the "remaining" label is hidden. Otherwise it shows the
                            // difference: for a total of 25 with 10 loaded, it reads "还剩15条评论".
                            int currentCounts = commentsAdapter.getItemCount();
                            int sumCounts = pageInfo.totalCount;
                            if (currentCounts == sumCounts) {
                                leave_TextView.setVisibility(View.GONE);
                                // With everything loaded and a non-empty page, the comment section
                                // and list are shown, and the like row follows whether the post
                                // has likers.
                                if (lzyResponse.data != null && lzyResponse.data.size() > 0) {
                                    comments_LinearLayout.setVisibility(View.VISIBLE);
                                    comments_RecyclerView.setVisibility(View.VISIBLE);
                                    if(currentNew.likes != null && currentNew.likes.size() > 0){
                                        like_LinearLayout.setVisibility(View.VISIBLE);
                                    }else{
                                        like_LinearLayout.setVisibility(View.GONE);
                                    }
                                } else {
                                    // An empty final page hides the comment list itself.
                                    comments_RecyclerView.setVisibility(View.GONE);
                                    if(currentNew.likes != null && currentNew.likes.size() > 0){
                                        comments_LinearLayout.setVisibility(View.VISIBLE);
                                    }else{
                                        comments_LinearLayout.setVisibility(View.VISIBLE);
                                    }

                                }

                            } else {
                                leave_TextView.setVisibility(View.VISIBLE);
                                leave_TextView.setText("还剩" + (sumCounts - currentCounts) + "条评论");
                            }

                        }
                    }



                    @Override
                    public void onError(Response<LzyResponse<ArrayList<Comment>>> response) {
                        super.onError(response);
                        // Toasts the error message unless it contains the server's "no related
                        // comments" text, so a post with no comments shows no error.
                        String error = response.getException().getMessage();
                        if(TextUtils.isEmpty(error) || !error.contains("找不到相关评论")){
                            ToastUitl.showShort(error);
                        }
                    }
                });
    }

    /**
     * Handles emoticon panel taps. The delete key removes input through SimpleCommonUtils.delClick
     * and big-image emoticons do nothing. Any other emoticon has its text inserted at the cursor,
     * after which the whole input is re-rendered.
     */
    EmoticonClickListener emoticonClickListener = new EmoticonClickListener() {

        @Override
        public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {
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
                    // The cursor is read before setText, because replacing the text resets the
                    // selection. For input "ab" with the cursor at 1 and a 3-character code, the
                    // text becomes "a" + code + "b" and the cursor moves to min(4, new length).
                    int index = ekBar.getEtChat().getSelectionStart();
                    StringBuilder builder = new StringBuilder(ekBar.getEtChat().getText().toString());
                    builder.insert(ekBar.getEtChat().getSelectionStart(), content);
                    ekBar.getEtChat().setText(SpanStringUtils.getEmotionContent(1, mContext, ekBar.getEtChat(), builder.toString()));
                    // 设置新的光标所在位置
                    ekBar.getEtChat().setSelection(Math.min(index + content.length(), ekBar.getEtChat().getText().length()));
                }
            }
        }
    };

    /**
     * POSTs uid, themeId, content and replyUid, with replyUid null for a top-level comment.
     * replyNickName is not sent; it is used only to label the locally added row.
     */
    private void sendComment(String uid, int themeId, String content, String replyUid, String replyNickName) {
        PostRequest<LzyResponse<String>> request = OkGo.<LzyResponse<String>>post("http://203.0.113.10:8083/friend/comment").
                tag(this).
                params("uid", uid).
                params("themeId", themeId).
                params("content", content).
                params("replyUid", replyUid);
        request.execute(new DialogCallback<LzyResponse<String>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<String>> response) {
                // Whatever the server result, the keyboard content is restored, the input cleared
                // and the reply target dropped.
                ekBar.setContentLayoutVisibility(true);
                LzyResponse<String> dataFromServer = response.body();
                String ret = dataFromServer.data;
                ekBar.getEtChat().setText("");
                clickComment = null;
                // ret 0 means success. The row is built locally, with the returned data as its id
                // and the current time as createDt, and appended without reloading the list.
                if (dataFromServer.ret == 0) {

                    Comment comment = new Comment();
                    comment.nickName = user.nickName;
                    comment.content = content;
                    comment.uid = Integer.parseInt(user.uid);
                    comment.id = Integer.parseInt(dataFromServer.data.toString());
                    comment.createDt = TimeUtil.getCurrentTime();
                    if (!TextUtils.isEmpty(replyUid)) {
                        comment.replyNickName = replyNickName;
                    }
                    commentsAdapter.addData(comment);
                    comments_LinearLayout.setVisibility(View.VISIBLE);
                    comments_RecyclerView.setVisibility(View.VISIBLE);
                    // Scrolling is posted to run after the current message, once the new row has
                    // been laid out, so the page reaches the true bottom.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
                        }
                    });
                    // Broadcasts the full updated comment list.
                    EventBus.getDefault().post(commentsAdapter.getData());
                } else {
                    // The toast appends the HTTP response message to the failure text.
                    ToastUitl.showShort("发表评论失败：" + response.message());
                }
            }

            @Override
            public void onError(Response<LzyResponse<String>> response) {
                // On a network error, the keyboard is restored and the reply target cleared, but
                // the typed text is kept.
                ekBar.setContentLayoutVisibility(true);
                clickComment = null;
            }
        });
    }

    /**
     * Renders the post. It runs on first load and again on remark changes, so it resets every
     * section's visibility each time instead of assuming the initial layout.
     */
    private void setDataToView() {
        if(currentNew == null){
            return;
        }
        // Type 1 shows the comma-separated picture URLs and type 2 shows the video cover as a
        // single image. The type is stored as the grid's tag.
        if (currentNew.type == 1 || currentNew.type == 2) {
            if (!TextUtils.isEmpty(currentNew.pictures)) {
                layout_nine_grid.setVisibility(View.VISIBLE);
                layout_nine_grid.setTag(currentNew.type);
                List<String> picList = null;
                if (currentNew.type == 1) {
                    picList = Arrays.asList(currentNew.pictures.split(","));
                } else if (currentNew.type == 2) {
                    picList = new ArrayList<>();
                    picList.add(currentNew.videoCover);
                }
                layout_nine_grid.setUrlList(picList);
                //点击图片进入预览模式
                List<String> finalPicList = picList;
                layout_nine_grid.setOnClickImageListen(new NineGridTestLayout.OnClickImageListen() {
                    @Override
                    public void onClickImage(int i, String url, List<String> urlList) {
                        // Tapping a video post that has a URL opens the video player with the
                        // cover and dimensions. Any other tap opens the image pager at the tapped
                        // index.
                        if(currentNew.type == News.Type.Video.getValue() && !TextUtils.isEmpty(currentNew.videoUrl)){
                            FileUtils.createUserFolderPath();
                            FileUtils.getFileNameByPath(currentNew.videoUrl);
                            WeiXinVideoActivity.startAction(CommentDetailActivity.this, currentNew.videoUrl,currentNew.videoCover,currentNew.picHeight,currentNew.picWidth);
                        }else{
                            BigImagePagerActivity.startImagePagerActivity(CommentDetailActivity.this, finalPicList, i);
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
        // Only link-type posts show the logo and title row.
        if (currentNew.type == News.Type.Link.getValue()) {
            // 显示链接布局
            link_LinearLayout.setVisibility(View.VISIBLE);
            ImageLoaderUtils.displayThumbnail(this, linkLogo_ImageView, currentNew.linkLogo);
            linkTitle_TextView.setText(FormatUtil.checkValue(currentNew.linkTitle));
        } else {
            link_LinearLayout.setVisibility(View.GONE);
        }
        // The click listener is attached for every type, but the row is hidden unless the post is
        // a link.
        link_LinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UrlUtil.skipByLink(CommentDetailActivity.this, currentNew.linkUrl);
            }
        });

        // Hides the comment and like sections. The like block below and a later comment load show
        // them again as needed.
        comments_LinearLayout.setVisibility(View.GONE);
        comments_RecyclerView.setVisibility(View.GONE);
        like_LinearLayout.setVisibility(View.GONE);
        ImageLoaderUtils.displayAvatar(mContext, icon_ImageView, currentNew.photo);
        // The avatar and the name both open FriendDetailActivity with a User built from the post's
        // uid, nickname and photo.
        icon_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CommentDetailActivity.this, FriendDetailActivity.class);
                User user = new User();
                user.uid = "" + currentNew.uid;
                user.nickName = currentNew.nickName;
                user.photo = currentNew.photo;
                intent.putExtra("user", user);
                startActivity(intent);
            }
        });
        // A non-empty friend remark for the author's uid is shown instead of the nickname.
        Map<String, String> map = AppCache.getInstance().getMyFriendRemark();
        if (map == null) {
            nickName_TextView.setText(FormatUtil.checkValue(currentNew.nickName));
        } else {
            String remark = map.get(currentNew.uid + "");
            if (TextUtils.isEmpty(remark)) {
                nickName_TextView.setText(FormatUtil.checkValue(currentNew.nickName));
            } else {
                nickName_TextView.setText(remark);
            }
        }
        nickName_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CommentDetailActivity.this, FriendDetailActivity.class);
                User user = new User();
                user.uid = "" + currentNew.uid;
                user.nickName = currentNew.nickName;
                user.photo = currentNew.photo;
                intent.putExtra("user", user);
                startActivity(intent);
            }
        });
        if (!TextUtils.isEmpty(currentNew.content)) {
            SpannableString content = SpanStringUtils.getExpressionString(mContext, 1, currentNew.content);
            content_TextView.setText(content);
            content_TextView.setVisibility(View.VISIBLE);
        } else {
            content_TextView.setVisibility(View.GONE);
        }
        // Replaces each URLSpan with a NoUnderlineSpan over the same range and with the same URL.
        // This runs only when the text is Spannable.
        if(content_TextView.getText() instanceof Spannable ) {
            URLSpan[] urlSpans = ((Spannable) content_TextView.getText()).getSpans(0, content_TextView.getText().length() - 1, URLSpan.class);
            for (URLSpan urlSpan : urlSpans) {
                String url = urlSpan.getURL();
                int start = ((Spannable) content_TextView.getText()).getSpanStart(urlSpan);
                int end = ((Spannable) content_TextView.getText()).getSpanEnd(urlSpan);
                NoUnderlineSpan noUnderlineSpan = new NoUnderlineSpan(url);
                ((Spannable) content_TextView.getText()).setSpan(noUnderlineSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Link taps are swallowed while the copy popup is open. Web URLs open through UrlUtil, and
        // returning false for any other URL leaves it unhandled here.
        content_TextView.setMovementMethod(new LinkMovementMethodEx(new LinkClickListener() {
            @Override
            public boolean onLinkClick(String url) {
                if (copyPopShow) return true;
                if (UrlUtil.isWebUrl(url)) {
                    UrlUtil.skipByLink(CommentDetailActivity.this, url);
                    return true;
                } else {
                    return false;
                }
            }
        }));
        // Long press copies the full post text; white is the background restored when the popup
        // closes.
        content_TextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showPopWindows(content_TextView, content_TextView.getText().toString(), getResources().getColor(R.color.white));
                return true;
            }
        });
        // Turns the post's "yyyy-MM-dd HH:mm:ss" timestamp into a descriptive time string.
        String strTime = TimeUtil.formatDateStr2Desc(currentNew.createDt, "yyyy-MM-dd HH:mm:ss");
        createDt_TextView.setText(FormatUtil.checkValue(strTime));
        List<Liker> likes = currentNew.likes;
        // Joins the likers' non-empty nicknames, or their remarks by uid, with commas and drops
        // the trailing comma. When fewer likers were sent than likeCount, a total is appended:
        // likers A and B with likeCount 5 give "A,B等5人觉得很赞".
        if (likes != null && likes.size() > 0) {
            comments_LinearLayout.setVisibility(View.VISIBLE);
            like_LinearLayout.setVisibility(View.VISIBLE);
            StringBuffer nickNameListStr = new StringBuffer();
            for (int i = 0; i < likes.size(); i++) {
                Liker liker = likes.get(i);
                String nickName = liker.nickName;
                if (!TextUtils.isEmpty(nickName)) {
                    if (map == null) {
                        nickNameListStr.append(nickName);
                        nickNameListStr.append(",");
                    } else {
                        String remark = map.get("" + liker.uid);
                        if (TextUtils.isEmpty(remark)) {
                            nickNameListStr.append(nickName);
                            nickNameListStr.append(",");
                        } else {
                            nickNameListStr.append(remark);
                            nickNameListStr.append(",");
                        }
                    }
                }
            }
            // 去掉末尾多余的逗号
            if (nickNameListStr.length() > 0) {
                nickNameListStr = nickNameListStr.deleteCharAt(nickNameListStr.length() - 1);
            }
            if (likes.size() < currentNew.likeCount) {
                nickNameListStr.append("等" + currentNew.likeCount + "人觉得很赞");
            }
            liker_TextView.setText(nickNameListStr.toString());
            // Opens the full liker list, passing themeId as a string extra.
            liker_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(CommentDetailActivity.this, LikedPeopleListActivity.class);
                    intent.putExtra("themeId", "" + currentNew.themeId);
                    startActivity(intent);
                }
            });
        } else {
            like_LinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the popup open, highlights the view in gray and shows a single copy item. Choosing it
     * hides the popup and puts text on the clipboard, and dismissing restores needChangeColor and
     * clears copyPopShow.
     */
    private void showPopWindows(final TextView mview, final String text, final int needChangeColor) {
        copyPopShow = true;
        mview.setBackgroundColor(getResources().getColor(R.color.base_item_gray_bg));
        List<String> strings = new ArrayList<>();
        strings.add("复制");
        if (mPopupWindowList == null) {
            // 初始化
            mPopupWindowList = new PopupWindowList(mview.getContext());
        }
        mPopupWindowList.setAnchorView(mview);
        mPopupWindowList.setItemData(strings);
        mPopupWindowList.setModal(true);
        mPopupWindowList.show();
        // Listeners are set again on every call so they capture the current view, text and restore
        // color rather than those of an earlier long press.
        mPopupWindowList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                mPopupWindowList.hide();
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(text);
            }
        });
        //设置PopupWindow的dismiss监听器
        mPopupWindowList.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mview.setBackgroundColor(needChangeColor);
                copyPopShow = false;
            }
        });
    }


    /**
     * The comment icon starts a top-level comment by clearing the reply target, resetting the hint
     * and opening the keyboard. The remaining-count label requests the next page and appends it.
     */
    @OnClick({R.id.comment_ImageView, R.id.leave_TextView})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.comment_ImageView:
                if (!BaseUtil.isAllowed(CommentDetailActivity.this, AppConstant.TRENDS_COMMENT)) {
                    return;
                }
                clickComment = null;
                ekBar.getEtChat().setHint("点击输入文字");
                ekBar.setSoftKeyboardPop();
                break;
            case R.id.leave_TextView:
                curpage++;
                getCommentList(false);
                break;

        }
    }

    /**
     * "emoticonskeyboard_reset" drops the reply target and restores the hint.
     * "friend_remarks_change" re-renders the post and rebinds comment rows so the new remarks
     * appear.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String str) {
        if (str.equals("emoticonskeyboard_reset")) {
            clickComment = null;
            ekBar.getEtChat().setHint("点击输入文字");
        }
        if ("friend_remarks_change".equals(str)) {
            setDataToView();
            if (commentsAdapter != null) {
                commentsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Balances the register call in initView so a destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment_detail;
    }

    @Override
    public void attachPresenterView() {

    }

    /**
     * Clickable name span in comment rows. It opens FriendDetailActivity with a User holding only
     * this uid, and draws the name without an underline.
     */
    class MyClickableSpan extends ClickableSpan {
        private int uid = 0;

        public MyClickableSpan(int uid) {
            super();
            this.uid = uid;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(CommentDetailActivity.this, FriendDetailActivity.class);
            User user = new User();
            user.uid = "" + uid;
            intent.putExtra("user", user);
            startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false); //去掉下划线
        }
    }

}
