/*
 * Shows one post with its pictures, author, like summary and comment list, and lets the user
 * comment, reply, delete their own comment and copy text. initView binds the keyboard bar and
 * adapters, then either renders the post passed in the intent or fetches it by id first; both
 * routes end in setDataToView followed by getCommentList. The clickComment field is the shared
 * state that decides what a send means: null posts a top-level comment, non-null makes the send a
 * reply to that comment, and several paths reset it. Every interactive entry point first checks
 * userType == 1 and, for that account type, shows the same reminder dialog instead of acting.
 * Comment-list changes are posted on EventBus so other screens can follow along.
 */
package com.im.doc.sharedentist.dentistRing;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.activity.BaseActivity;
import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.bean.PageInfo;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.baselibrary.view.CustomLinearLayoutManager;
import com.im.doc.baselibrary.view.RecyclerViewDriverLine;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Comment;
import com.im.doc.sharedentist.bean.Liker;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.News;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.callback.DialogCallback;
import com.im.doc.sharedentist.callback.JsonCallback;
import com.im.doc.sharedentist.chat.Constants;
import com.im.doc.sharedentist.chat.SimpleCommonUtils;
import com.im.doc.sharedentist.chat.SimpleUserdefEmoticonsKeyBoard1;
import com.im.doc.sharedentist.friend.FriendDetailActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.SoftKeyBoardListener;
import com.im.doc.sharedentist.view.PopupWindowList;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.sj.emoji.EmojiBean;
import com.zejian.emotionkeyboard.utils.SpanStringUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.interfaces.EmoticonClickListener;

/**
 * Page lifecycle (layout id, initView, onDestroy) is driven by BaseActivity; views are filled in
 * by the generated binder before initView runs.
 */
public class CommentDetailActivity1 extends BaseActivity {


    @Bind(R.id.keyboard)
    SimpleUserdefEmoticonsKeyBoard1 ekBar;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.scrollView)
    ScrollView scrollView;
    @Bind(R.id.icon_ImageView)
    ImageView icon_ImageView;
    @Bind(R.id.nickName_TextView)
    TextView nickName_TextView;
    @Bind(R.id.content_TextView)
    TextView content_TextView;
    @Bind(R.id.pic_RecyclerView)
    RecyclerView pic_RecyclerView;
    @Bind(R.id.createDt_TextView)
    TextView createDt_TextView;
    @Bind(R.id.comment_ImageView)
    ImageView comment_ImageView;
    @Bind(R.id.comments_LinearLayout)
    LinearLayout comments_LinearLayout;
    @Bind(R.id.like_LinearLayout)
    LinearLayout like_LinearLayout;
    @Bind(R.id.liker_TextView)
    TextView liker_TextView;
    @Bind(R.id.comments_RecyclerView)
    RecyclerView comments_RecyclerView;
    @Bind(R.id.leave_TextView)
    TextView leave_TextView;
    @Bind(R.id.comment_EditText)
    EditText comment_EditText;
    @Bind(R.id.sendComment_Button)
    Button sendComment_Button;

    /**
     * Intent extra key under which a serialized News can be passed; without it the activity falls
     * back to the "dongtaiId" string extra.
     */
    public static String NEWS_DETAIL = "news_detail";
    /**
     * Set from the intent or from the detail fetch; the comment request, the send and the liker
     * list all read its themeId, so those paths run only after this is non-null.
     */
    private News currentNew;
    private PopupWindowList mPopupWindowList;
    /**
     * Page counter for the comment request; the remaining-comments label increments it before
     * loading more.
     */
    int curpage = 1;
    /**
     * Large page size, so the first request asks for up to 10000 comments at once.
     */
    int pageSize = 10000;
    /**
     * Id of the first comment on page one, sent back with later pages so the server can page
     * relative to it; stays 0 until page one returns at least one item.
     */
    int id = 0;

    private BaseQuickAdapter<Comment, BaseViewHolder> commentsAdapter;
    private BaseQuickAdapter<String, BaseViewHolder> pictureAdapter;
    private User user;
    /**
     * Target of the current reply or delete; null means the next send is a top-level comment on
     * the post.
     */
    private Comment clickComment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment_detail1;
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {

        toolbar.setTitle("详情");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initEmoticonsKeyBoardBar();

        user = AppCache.getInstance().getUser();

        // May be null when the activity was opened with only a post id; the branch near the end of
        // this method handles that case.
        currentNew = (News) getIntent().getSerializableExtra(NEWS_DETAIL);

        // Stores the measured soft keyboard height in AppCache each time the keyboard appears; the
        // hide event is ignored.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                AppCache.getInstance().setKeyboardHeight(height);
            }

            @Override
            public void keyBoardHide(int height) {
            }
        });

        // Recycle Views
        commentsAdapter = new BaseQuickAdapter<Comment, BaseViewHolder>(R.layout.comment_detail_item) {
            @Override
            protected void convert(final BaseViewHolder helper, final Comment item) {
                final TextView nickName_TextView = helper.getView(R.id.nickName_TextView);
                // No reply target: the line is just the author followed by a colon, and if the
                // nickname is empty the TextView keeps whatever text it had.
                if (TextUtils.isEmpty(item.replyNickName)) {
                    if (!TextUtils.isEmpty(item.nickName)) {
                        String text = item.nickName + ": ";
                        SpannableString spannableString = SpanStringUtils.getExpressionString(mContext, 1, text);
                        // Span covers only the nickname characters, not the trailing ": ", so only
                        // the name is tappable and blue.
                        spannableString.setSpan(new MyClickableSpan(item.uid), 0, item.nickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new TextAppearanceSpan(CommentDetailActivity1.this, R.style.BlueFont), 0, item.nickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        nickName_TextView.setText(spannableString, TextView.BufferType.SPANNABLE);
                    }
                }
                else {
                    // Reply line is author, a two-character connector, then the replied-to name;
                    // the span offsets below depend on that connector being exactly 2 characters.
                    String text = item.nickName + "回复" + item.replyNickName + ": ";
                    SpannableString spannableString = SpanStringUtils.getExpressionString(mContext, 1, text);
                    if (!TextUtils.isEmpty(item.nickName)) {
                        spannableString.setSpan(new MyClickableSpan(item.uid), 0, item.nickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new TextAppearanceSpan(CommentDetailActivity1.this, R.style.BlueFont), 0, item.nickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Example: nickName "Ann" and replyNickName "Bob" give the text "Ann" +
                        // connector + "Bob: "; the author span is [0,3), the connector is styled
                        // black over [3,5) and the reply-target span is [5,8).
                        spannableString.setSpan(new TextAppearanceSpan(CommentDetailActivity1.this, R.style.BlackFont), item.nickName.length(), item.nickName.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new MyClickableSpan(item.replyUid), item.nickName.length() + 2, item.nickName.length() + 2 + item.replyNickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new TextAppearanceSpan(CommentDetailActivity1.this, R.style.BlueFont), item.nickName.length() + 2, item.nickName.length() + 2 + item.replyNickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    nickName_TextView.setText(spannableString, TextView.BufferType.SPANNABLE);
                }

                // LinkMovementMethod is what turns the ClickableSpans into real tap targets;
                // without it the spans would only be styled.
                nickName_TextView.setMovementMethod(LinkMovementMethod.getInstance());

                String newChatTime = null;
                if (!TextUtils.isEmpty(item.createDt)) {
                    try {
                        // The time is parsed with minute precision; on a parse failure newChatTime
                        // stays null and the error is shown as a toast.
                        long mills = TimeUtil.stringToLong(item.createDt, "yyyy-MM-dd HH:mm");
                        newChatTime = TimeUtil.getNewChatTime(mills);
                        // Keeps only the text before the first space of the formatted time, so a
                        // value with a date and a clock part shows just its first part.
                        newChatTime = newChatTime.split(" ")[0];
                    }
                    catch (ParseException e) {
                        e.printStackTrace();
                        ToastUitl.showShort(e.toString());
                    }
                }
                // checkValue covers the null case left by an empty createDt or a parse failure.
                helper.setText(R.id.time_TextView, FormatUtil.checkValue(newChatTime));

                final TextView content_TextView = helper.getView(R.id.content_TextView);
                SpannableString spannableString = SpanStringUtils.getExpressionString(mContext, 1, item.content);
                content_TextView.setText(spannableString, TextView.BufferType.SPANNABLE);
                content_TextView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // The last argument is the background color restored when the copy popup
                        // closes; comment rows use the gray row color, the post body uses white.
                        showPopWindows(content_TextView, item.content, getResources().getColor(R.color.base_item_gray_bg1));
                        return true;
                    }
                });
                // A tap on the row either offers deletion, for the current user's own comment, or
                // turns the keyboard bar into a reply to that comment.
                helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppCache.getInstance().getUser().userType == 1) {
                            showShopRemind();
                        }
                        else {
                            // Stored before branching so both the delete callback and a later send
                            // can read which comment was tapped.
                            clickComment = item;
                            // item.uid is an int and user.uid a String, so the int is turned into
                            // text before the comparison.
                            if (("" + item.uid).equals(user.uid)) {
                                final AlertDialog.Builder normalDialog = new AlertDialog.Builder(CommentDetailActivity1.this);
                                normalDialog.setTitle("温馨提示");
                                normalDialog.setMessage("确定要删除该评论吗？");
                                normalDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // 删除
                                        BaseInterfaceManager.commentDelete(CommentDetailActivity1.this, clickComment.id, new Listener<Integer, Response>() {
                                            @Override
                                            public void onCallBack(Integer state, Response response) {
                                                clickComment = null;
                                                if (state == 200) {
                                                    ToastUitl.showShort("删除成功");
                                                    // The position is read when the server answers, not
                                                    // when the row was tapped, so it reflects the row's
                                                    // place in the adapter at that moment.
                                                    commentsAdapter.remove(helper.getPosition());
                                                    // Posts the adapter's whole comment list so EventBus
                                                    // subscribers elsewhere can refresh their count and
                                                    // contents.
                                                    EventBus.getDefault().post(commentsAdapter.getData());
                                                }
                                            }
                                        });
                                    }
                                });
                                normalDialog.setNegativeButton("取消", null);
                                normalDialog.show();
                            }
                            else {
                                // Opening the keyboard with the replied-to nickname as hint; the
                                // actual reply target is the clickComment set above.
                                ekBar.setSoftKeyboardPop();
                                ekBar.getEtChat().setHint("回复:" + item.nickName);
                            }
                        }
                    }
                });
            }
        };
        // All comments come in one request, so the adapter's own load-more footer stays off; extra
        // pages come from the label instead.
        commentsAdapter.setEnableLoadMore(false);
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this);
        // Scrolling is turned off because the list sits inside the page's ScrollView and should
        // scroll with it.
        linearLayoutManager.setScrollEnabled(false);
        comments_RecyclerView.setLayoutManager(linearLayoutManager);
        comments_RecyclerView.setAdapter(commentsAdapter);
        RecyclerViewDriverLine driverLine = new RecyclerViewDriverLine(1);
        driverLine.setColor(ContextCompat.getColor(this, R.color.driver_line));
        driverLine.setSize(DisplayUtil.dip2px(1));
        comments_RecyclerView.addItemDecoration(driverLine);

        // Registered before any request; onDestroy unregisters, and the subscriber below reacts to
        // the keyboard reset event.
        EventBus.getDefault().register(this);

        // Without a serialized post, the post is fetched by id and its callback then renders it
        // and loads the comments.
        if (currentNew == null) {
            String dongtaiId = getIntent().getStringExtra("dongtaiId");
            getFriendDetail(dongtaiId);
        }
        else {
            setDataToView();

            getCommentList(false);
        }
    }

    private AlertDialog shopAlertDialog;
    /**
     * The dialog is built and shown once, then reused; a later call only shows it again if it is
     * not already on screen.
     */
    private void showShopRemind() {
        if (shopAlertDialog == null) {
            AlertDialog.Builder shopBuilder = new AlertDialog.Builder(this)
                    .setTitle("温馨提示")
                    .setMessage(getString(R.string.shop_remind))
                    .setPositiveButton("我知道了", null);
            shopAlertDialog = shopBuilder.create();
            shopAlertDialog.show();
        }
        else {
            if (!shopAlertDialog.isShowing()) {
                shopAlertDialog.show();
            }
        }
    }


    /**
     * Only a 200 state renders the post and loads its comments; other states leave the page empty.
     */
    private void getFriendDetail(String dongtaiId) {
        BaseInterfaceManager.getFriendDetail(this, dongtaiId, new Listener<Integer, Response<LzyResponse<News>>>() {
            @Override
            public void onCallBack(Integer state, Response<LzyResponse<News>> response) {
                if (state == 200) {
                    News result = response.body().data;
                    currentNew = result;
                    setDataToView();

                    getCommentList(false);
                }
            }
        });
    }

    EmoticonClickListener emoticonClickListener = new EmoticonClickListener() {
        @Override
        public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {
            if (isDelBtn) {
                SimpleCommonUtils.delClick(ekBar.getEtChat());
            }
            else {
                if (o == null) {
                    return;
                }
                // Big-image emoticons are accepted but produce no insert.
                if (actionType == Constants.EMOTICON_CLICK_BIGIMAGE) {
                    if (o instanceof EmoticonEntity) {
                    }
                }
                else {
                    String content = null;
                    if (o instanceof EmojiBean) {
                        content = ((EmojiBean) o).emoji;
                    }
                    else if (o instanceof EmoticonEntity) {
                        content = ((EmoticonEntity) o).getContent();
                    }

                    // An emoticon with no text, or an object of another type, inserts nothing.
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    // Example: input "hi" with the cursor at 1 and a two-character emoji gives "h"
                    // + emoji + "i", and the cursor is moved to 3, right after the inserted text.
                    int index = ekBar.getEtChat().getSelectionStart();
                    StringBuilder stringBuilder = new StringBuilder(ekBar.getEtChat().getText().toString());
                    stringBuilder.insert(index, content);
                    ekBar.getEtChat().setText(SpanStringUtils.getEmotionContent(1, mContext, ekBar.getEtChat(), stringBuilder.toString()));
                    // The cursor is set again because setText replaces the content and would
                    // otherwise move the selection.
                    ekBar.getEtChat().setSelection(index + content.length());
                }
            }
        }
    };

    /**
     * For userType 1 the bar's content layout is hidden and no emoticon adapter or send handler is
     * installed at all.
     */
    private void initEmoticonsKeyBoardBar() {

        if (AppCache.getInstance().getUser().userType == 1) {
            ekBar.showContentLayoutVisibility(false);
            ekBar.setContentLayoutVisibility(false);
        }
        else {
            SimpleCommonUtils.initEmoticonsEditText(ekBar.getEtChat());
            ekBar.showContentLayoutVisibility(true);
            ekBar.setmBtnVoiceOrTextVisibility(false);
            ekBar.setAdapter(SimpleCommonUtils.getCommonAdapter(this, emoticonClickListener));

            ekBar.getEtChat().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Any text change shows the send button and hides the add button; the send
                    // background only tells empty input from non-empty.
                    ekBar.getBtnSend().setVisibility(View.VISIBLE);
                    ekBar.setAddVisibility(false);
                    if (TextUtils.isEmpty(editable)) {
                        ekBar.getBtnSend().setBackground(getResources().getDrawable(R.drawable.btn_send_bg_disable));
                    }
                    else {
                        ekBar.getBtnSend().setBackground(getResources().getDrawable(R.drawable.bottom_sent));
                    }
                }
            });

            //替换为自己的事件发送
            ekBar.getBtnSend().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppCache.getInstance().getUser().userType == 1) {
                        showShopRemind();
                    } else {
                        String content = ekBar.getEtChat().getText().toString().trim();
                        if (!TextUtils.isEmpty(content)) {
                            String trim = ekBar.getEtChat().getText().toString().trim();
                            // clickComment decides whether this send is a top-level comment or a
                            // reply carrying the target's uid and nickname.
                            if (clickComment == null) {
                                sendComment(user.uid, currentNew.themeId, trim, null, null);
                            } else {
                                sendComment(user.uid, currentNew.themeId, trim, "" + clickComment.uid, clickComment.nickName);
                            }
                            // The bar is reset right after the request is queued, not after the
                            // server answers.
                            ekBar.reset();
                        }
                    }
                }
            });
        }
    }

    /**
     * With shouldClear false the results are appended to the adapter, otherwise they replace it;
     * the label and section visibility are then recomputed from the server's totalCount.
     */
    private void getCommentList(final boolean shouldClear) {
        GetRequest<LzyResponse<ArrayList<Comment>>> request = OkGo.get("http://api.dental-ring.example/friend/comment/list");
        request.tag(this);
        request.params("themeId", currentNew.themeId);
        request.params("curpage", curpage);
        request.params("pageSize", pageSize);
        // Page one sends a null id; later pages send the id of the first comment from page one.
        request.params("id", curpage == 1 ? null : "" + id);
        request.execute(new JsonCallback<LzyResponse<ArrayList<Comment>>>() {
            @Override
            public void onSuccess(Response<LzyResponse<ArrayList<Comment>>> response) {
                LzyResponse<ArrayList<Comment>> aResponse = response.body();
                PageInfo pageInfo = aResponse.pageInfo;
                ArrayList<Comment> result = aResponse.data;
                // A null data list leaves the adapter and all visibility unchanged.
                if (result != null) {
                     // 更新adapter
                    if (!shouldClear) {
                        commentsAdapter.addData(result);
                    }
                    else {
                        commentsAdapter.setNewData(result);
                    }
                    // The anchor id is taken only from a non-empty first page, so it is not
                    // replaced while paging.
                    if (curpage == 1 && result.size() > 0) {
                        id = result.get(0).id;
                    }
                    // Compares the adapter's total, not this page's size, with the server count;
                    // example: 12 loaded and totalCount 15 shows the label with 3 remaining.
                    int currentCount = commentsAdapter.getItemCount();
                    final int TOTALCOUNT = pageInfo.totalCount;
                    // When everything is loaded the label is hidden and the comment section is
                    // shown; the likes row is shown only when the post has likes.
                    if (currentCount == TOTALCOUNT) {
                        leave_TextView.setVisibility(View.GONE);
                        if (result == null || result.size() <= 0) {
                            comments_RecyclerView.setVisibility(View.GONE);
                            if (!(currentNew.likes == null || currentNew.likes.size() <= 0)) {
                                comments_LinearLayout.setVisibility(View.VISIBLE);
                            }
                            else {
                                comments_LinearLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        else {
                            comments_LinearLayout.setVisibility(View.VISIBLE);
                            comments_RecyclerView.setVisibility(View.VISIBLE);

                            if (!(currentNew.likes == null || currentNew.likes.size() <= 0)) {
                                like_LinearLayout.setVisibility(View.VISIBLE);
                            }
                            else {
                                like_LinearLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                    else {
                        leave_TextView.setVisibility(View.VISIBLE);
                        leave_TextView.setText("还剩" + (TOTALCOUNT - currentCount) + "条评论");
                    }
                }
            }

            @Override
            public void onError(Response<LzyResponse<ArrayList<Comment>>> response) {
                super.onError(response);
                String message = response.getException().getMessage();
                if (!TextUtils.isEmpty(message) && message.contains("找不到相关评论")) {
                    return;
                }
                ToastUitl.showShort(message);
            }
        });
    }

    /**
     * Posts a comment or reply; on success a local Comment is built from the response id and
     * appended, so the list updates without reloading.
     */
    private void sendComment(String uid, int themeId, final String content, String replyUid, final String nickName) {
        PostRequest<LzyResponse<String>> request = OkGo.post("http://api.dental-ring.example/friend/comment");
        request.tag(this);
        request.params("uid", uid);
        request.params("themeId", themeId);
        request.params("content", content);
        // replyUid is null for a top-level comment, which marks the request as a plain comment.
        request.params("replyUid", replyUid);
        request.execute(new DialogCallback<LzyResponse<String>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<String>> response) {
                // Success and error both restore the content layout, clear the input and drop the
                // reply target, so the next send starts as a top-level comment.
                ekBar.setContentLayoutVisibility(true);

                LzyResponse<String> body = response.body();
                String result = body.data;

                ekBar.getEtChat().setText("");
                clickComment = null;

                // ret 0 is treated as success; any other value keeps the list unchanged and shows
                // a failure toast.
                if (body.ret == 0) {
                    // 更新列表
                    Comment comment = new Comment();
                    comment.nickName = user.nickName;
                    comment.content = content;
                    // The current user's uid string must be numeric here, since Comment.uid is an
                    // int.
                    comment.uid = Integer.parseInt(user.uid);
                    // The response data is the new comment's id and is parsed as an int, which
                    // later lets the author delete it from the row tap.
                    comment.id = Integer.parseInt(body.data.toString());
                    comment.createDt = TimeUtil.getCurrentTime();
                    // replyNickName is set only for replies, so convert renders the "author
                    // connector target" line only for those.
                    if (!TextUtils.isEmpty(replyUid)) {
                        comment.replyNickName = nickName;
                    }
                    commentsAdapter.addData(comment);
                    comments_LinearLayout.setVisibility(View.VISIBLE);
                    comments_RecyclerView.setVisibility(View.VISIBLE);
                    // Same list broadcast as after a delete, keeping subscribers in step with the
                    // adapter.
                    EventBus.getDefault().post(commentsAdapter.getData());
                }
                else {
                    ToastUitl.showShort("发表评论失败：" + response.message());
                }

                comment_EditText.setText("");

            }

            @Override
            public void onError(Response<LzyResponse<String>> response) {
                ekBar.setContentLayoutVisibility(true);
                comment_EditText.setText("");
                clickComment = null;
            }
        });
    }


    /**
     * Renders the post header and likes; it hides the comment section and the likes row first, so
     * getCommentList decides whether they reappear.
     */
    private void setDataToView() {
        if (currentNew != null) {
            // 图片
            if (!TextUtils.isEmpty(currentNew.pictures)) {
                pic_RecyclerView.setVisibility(View.VISIBLE);

                // Pictures are laid out three per row.
                final GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 3);
                pic_RecyclerView.setLayoutManager(mGridLayoutManager);
                // pictures is a comma-separated list; an empty entry, such as from a trailing
                // comma, renders as a hidden cell.
                String[] temp = currentNew.pictures.split(",");
                final List<String> picList = Arrays.asList(temp);

                pictureAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.pic_item2, picList) {
                    @Override
                    protected void convert(BaseViewHolder helper, String item) {
                        ImageView pic_ImageView = helper.getView(R.id.pic_ImageView);
                        if (!TextUtils.isEmpty(item)) {
                            pic_ImageView.setVisibility(View.VISIBLE);
                            ImageLoaderUtils.displayThumbnail(CommentDetailActivity1.this, pic_ImageView, item);
                        }
                        else {
                            pic_ImageView.setVisibility(View.GONE);
                        }
                    }
                };
                pic_RecyclerView.setAdapter(pictureAdapter);
                pictureAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Opens the pager on the same list at the tapped index.
                        BigImagePagerActivity.startImagePagerActivity(CommentDetailActivity1.this, picList, position);
                    }
                });
            }
            else {
                pic_RecyclerView.setVisibility(View.GONE);
            }

            // Sections start hidden here and are shown again by the likes block below or by the
            // comment-list result.
            comments_LinearLayout.setVisibility(View.GONE);
            comments_RecyclerView.setVisibility(View.GONE);
            like_LinearLayout.setVisibility(View.GONE);

            // Avatar and nickname both open the author's profile with a User built from the post's
            // uid, nickname and photo.
            ImageLoaderUtils.displayAvatar(mContext, icon_ImageView, currentNew.photo);
            icon_ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppCache.getInstance().getUser().userType == 1) {
                        showShopRemind();
                    }
                    else {
                        Intent intent = new Intent(CommentDetailActivity1.this, FriendDetailActivity.class);
                        User user = new User();
                        user.uid = "" + currentNew.uid;
                        user.nickName = currentNew.nickName;
                        user.photo = currentNew.photo;
                        intent.putExtra("user", user);
                        startActivity(intent);
                    }
                }
            });
            nickName_TextView.setText(FormatUtil.checkValue(currentNew.nickName));
            nickName_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppCache.getInstance().getUser().userType == 1) {
                        showShopRemind();
                    }
                    else {
                        Intent intent = new Intent(CommentDetailActivity1.this, FriendDetailActivity.class);
                        User user = new User();
                        user.uid = "" + currentNew.uid;
                        user.nickName = currentNew.nickName;
                        user.photo = currentNew.photo;
                        intent.putExtra("user", user);
                        startActivity(intent);
                    }
                }
            });
            if (!TextUtils.isEmpty(currentNew.content)) {
                SpannableString spannableString = SpanStringUtils.getExpressionString(mContext, 1, currentNew.content);
                content_TextView.setText(spannableString);
                content_TextView.setVisibility(View.VISIBLE);
            }
            else {
                content_TextView.setVisibility(View.GONE);
            }
            // The long-press copies the displayed text and restores a white background when the
            // popup closes.
            content_TextView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    showPopWindows(content_TextView, content_TextView.getText().toString(), getResources().getColor(R.color.white));
                    return true;
                }
            });

            // The post time is parsed with seconds precision, unlike the comment rows, and
            // checkValue covers a null result.
            String time = TimeUtil.formatDateStr2Desc(currentNew.createDt, "yyyy-MM-dd HH:mm:ss");
            createDt_TextView.setText(FormatUtil.checkValue(time));

            List<Liker> likes = currentNew.likes;
            if (likes != null && likes.size() > 0) {
                comments_LinearLayout.setVisibility(View.VISIBLE);
                like_LinearLayout.setVisibility(View.VISIBLE);
                // Example: likers "A" and "B" with likeCount 5 give "A,B" followed by a suffix
                // carrying 5; if likeCount is 2 no suffix is added.
                StringBuffer stringBuffer = new StringBuffer();
                for (Liker liker : likes) {
                    String nickname = liker.nickName;
                    if (!TextUtils.isEmpty(nickname)) {
                        stringBuffer.append(nickname).append(",");
                    }
                }
                // Removes the trailing comma left by the loop; skipped when every nickname was
                // empty.
                if (stringBuffer.length() > 0) {
                    stringBuffer = stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                }
                // The suffix appears only when the post reports more likes than the names listed.
                if (likes.size() < currentNew.likeCount) {
                    stringBuffer.append("等" + currentNew.likeCount + "人觉得很赞");
                }
                liker_TextView.setText(stringBuffer.toString());

                // 点赞人的列表
                liker_TextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppCache.getInstance().getUser().userType == 1) {
                            showShopRemind();
                        }
                        else {
                            Intent intent = new Intent(CommentDetailActivity1.this, LikedPeopleListActivity.class);
                            intent.putExtra("themeId", "" + currentNew.themeId);
                            startActivity(intent);
                        }
                    }
                });
            }
            else {
                like_LinearLayout.setVisibility(View.GONE);
            }

        }
    }


    /**
     * Highlights the pressed TextView, shows a one-item copy menu anchored to it, and restores
     * needChangeColor on dismiss.
     */
    private void showPopWindows(final TextView mview, final String text, final int needChangeColor) {
        mview.setBackgroundColor(getResources().getColor(R.color.base_item_gray_bg));
        List<String> dataList = new ArrayList<>();
        dataList.add("复制");

        // One popup is created lazily and reused; its anchor, items and listeners are set again on
        // every call, so the latest text is the one copied.
        if (mPopupWindowList == null) {
            mPopupWindowList = new PopupWindowList(mview.getContext());
        }
        mPopupWindowList.setAnchorView(mview);
        mPopupWindowList.setItemData(dataList);
        mPopupWindowList.setModal(true);
        mPopupWindowList.show();
        mPopupWindowList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                mPopupWindowList.hide();

                // 得到剪贴板管理器
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Uses the android.text ClipboardManager's plain setText, which replaces the
                // current clipboard text.
                cm.setText(text);
            }
        });
        // Dismissal, whether from a menu pick or a tap outside, is the only place the background
        // color is restored.
        mPopupWindowList.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 恢复
                mview.setBackgroundColor(needChangeColor);
            }
        });
    }

    @OnClick({R.id.leave_TextView, R.id.comment_ImageView})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leave_TextView:
                // Loads the next page and appends it; the label stays visible until the adapter's
                // count matches the server's total.
                curpage ++;
                getCommentList(false);
                break;
            case R.id.comment_ImageView:
                if (AppCache.getInstance().getUser().userType == 1) {
                    showShopRemind();
                }
                else {
                    // Commenting from the post icon clears any pending reply target and resets the
                    // hint before opening the keyboard.
                    clickComment = null;
                    ekBar.getEtChat().setHint("点击输入文字");
                    ekBar.setSoftKeyboardPop();
                }
                break;
        }
    }


    /**
     * Span for a user's name in a comment row; a tap opens that user's profile with only the uid
     * filled in.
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
            }
            else {
                Intent intent = new Intent(CommentDetailActivity1.this, FriendDetailActivity.class);
                User user = new User();
                user.uid = "" + uid;
                intent.putExtra("user", user);
                startActivity(intent);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        if (event.equals("emoticonskeyboard_reset")) {
            clickComment = null;
            ekBar.getEtChat().setHint("点击输入文字");
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown so no event is delivered to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
