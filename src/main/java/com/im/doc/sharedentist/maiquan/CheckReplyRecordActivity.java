/*
 * Shows a read-only, paged chat history of the replies to one group topic, drawn as chat bubbles.
 * startAction passes a topic id, an anchor reply id and a uid. initView loads the first page,
 * load-more appends pages anchored on the last row, and pull-to-refresh prepends pages anchored on
 * the first row. groupTopicReplyList turns each TopicReply into a XiaoXi through getXiaoXi and
 * hands the list to a multi-type adapter. The adapter's convert fills only the views the chosen
 * layout contains. The fields replyId, sort and withIdMsg are shared request state that each
 * listener rewrites just before it calls groupTopicReplyList. The cached GroupTopic decides who
 * may open profiles and who sees the mute and delete menu.
 */
package com.im.doc.sharedentist.maiquan;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblevex.mediapicker.activity.WeiXinVideoActivity;
import com.im.doc.baselibrary.bean.Body;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.JsonUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.app.AppConstant;
import com.im.doc.sharedentist.bean.GroupTopic;
import com.im.doc.sharedentist.bean.LinkClickListener;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.NoUnderlineSpan;
import com.im.doc.sharedentist.bean.SendRedpacket;
import com.im.doc.sharedentist.bean.Shop;
import com.im.doc.sharedentist.bean.TopicMember;
import com.im.doc.sharedentist.bean.TopicReply;
import com.im.doc.sharedentist.bean.UrlLink;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.bean.Video;
import com.im.doc.sharedentist.bean.XiaoXi;
import com.im.doc.sharedentist.dentistRing.BigImagePagerActivity;
import com.im.doc.sharedentist.friend.FriendDetailActivity;
import com.im.doc.sharedentist.location.LocationInfoActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.manager.MediaManager;
import com.im.doc.sharedentist.transfer.TransferDetailActivity;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.FileUtils;
import com.im.doc.sharedentist.utils.LinkMovementMethodEx;
import com.im.doc.sharedentist.utils.UrlUtil;
import com.im.doc.sharedentist.view.PopupWindowList;
import com.zejian.emotionkeyboard.utils.SpanStringUtils;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CheckReplyRecordActivity extends BaseActivity {
    /**
     * Fraction of the screen height used as the longest side of a non-ad image bubble in
     * setImageLayout; on a 2000 px tall screen that gives 600 px.
     */
    private static final float IMAGE_MAX_HEIGHTORWIDTH = 0.3F;
    @BindView(R.id.record_RecyclerView)
    RecyclerView record_RecyclerView;
    @BindView(R.id.record_SwipeRefreshLayout)
    SwipeRefreshLayout record_SwipeRefreshLayout;
    /**
     * Read from AppCache in initView and dereferenced by convert for its type, uid and meRole, so
     * it must be cached before any row binds.
     */
    GroupTopic groupTopic;
    private MultipleItemQuickAdapter multipleItemQuickAdapter;
    /**
     * Request key for every call to the server; if it is empty, initView sends no first request
     * and the list stays empty.
     */
    String topicId;
    /**
     * Paging anchor sent with each request: the id from the launching intent at first, then the
     * otherId (server reply id) of the first or last row.
     */
    String replyId;
    String uid;
    /**
     * Sent as the sort argument: "2" for the first load and for load-more, "1" for
     * pull-to-refresh.
     */
    String sort = "2";
    /**
     * Starts as "1" for the first request only; both the refresh and load-more listeners set it to
     * "0" before their requests.
     */
    String withIdMsg = "1";
    private static String TOPICID = "topicId";
    private static String REPLYID = "replyId";
    private static String UID = "uid";
    /**
     * Page size sent to the server; a page with fewer rows than this is taken to mean there is
     * nothing more in that direction.
     */
    int pageSize = 20;
    private int screenHeight;
    private int screenWidth;
    /**
     * True while the copy popup from showPopWindows is open; the link-click handler swallows
     * clicks while it is set, and the popup's dismiss listener clears it.
     */
    private boolean copyPopShow;
    /**
     * Fixed width for ad images in setImageLayout: the screen width minus DisplayUtil.mm2px(107).
     */
    private int advMaxWidth;
    /**
     * Pull-to-refresh: anchors the request on the first row's server id and asks with sort "1", so
     * the reply page is prepended above the current rows.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {

            if (multipleItemQuickAdapter.getData().size() > 0) {
                XiaoXi firstXiaoXi = multipleItemQuickAdapter.getItem(0);
                if (firstXiaoXi != null) {
                    replyId = firstXiaoXi.otherId;
                }
            }
            sort = "1";
            withIdMsg = "0";
            // Load-more stays off while the refresh runs; the callback turns it back on, after a
            // 500 ms delay on success.
            multipleItemQuickAdapter.setEnableLoadMore(false);
            groupTopicReplyList(false);
        }
    };


    /**
     * Entry point; the three values become intent extras that initView reads back under the same
     * keys.
     */
    public static void startAction(Context context, String topicId, String replyId, String uid) {
        Intent intent = new Intent(context, CheckReplyRecordActivity.class);
        intent.putExtra(TOPICID, topicId);
        intent.putExtra(REPLYID, replyId);
        intent.putExtra(UID, uid);
        context.startActivity(intent);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_reply_record;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) toolbar.findViewById(R.id.title_TextView)).setText("聊天记录");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        screenWidth = DisplayUtil.getScreenWidth(this);
        screenHeight = DisplayUtil.getScreenHeight(this);
        // Ad bubble width leaves room beside the bubble for the avatar and margins.
        advMaxWidth = DisplayUtil.getScreenWidth(this) - DisplayUtil.mm2px(mContext, 107);
        record_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        record_SwipeRefreshLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        record_SwipeRefreshLayout.setOnRefreshListener(onRefreshListener);

        multipleItemQuickAdapter = new MultipleItemQuickAdapter(this);
        // Binding to the RecyclerView is needed before setOnLoadMoreListener, which is given the
        // same RecyclerView.
        multipleItemQuickAdapter.bindToRecyclerView(record_RecyclerView);
        // Load-more: anchors on the last row's server id and asks with sort "2"; the new rows are
        // appended below.
        multipleItemQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                List<XiaoXi> datas = multipleItemQuickAdapter.getData();
                if (datas.size() > 0) {
                    XiaoXi lastXiaoXi = multipleItemQuickAdapter.getItem(datas.size() - 1);
                    if (lastXiaoXi != null) {
                        replyId = lastXiaoXi.otherId;
                    }
                }
                sort = "2";
                withIdMsg = "0";
                groupTopicReplyList(true);
            }
        }, record_RecyclerView);
        //获取上个界面传递的值
        topicId = getIntent().getStringExtra(TOPICID);
        replyId = getIntent().getStringExtra(REPLYID);
        uid = getIntent().getStringExtra(UID);

        // Must be non-null before rows bind, because convert and the avatar click read its fields
        // without checks.
        groupTopic = AppCache.getInstance().getGroupTopic();

        // The first request uses the intent's replyId as the anchor, with sort "2" and withIdMsg
        // "1" from the field defaults.
        if (!TextUtils.isEmpty(topicId)) {
            groupTopicReplyList(true);
        }

    }

    /**
     * Calls the server with the shared anchor, sort and withIdMsg, then converts the replies and
     * adds them to the end (loadMore true) or the start (false). It also updates the load-more and
     * pull-to-refresh state: a short page ends paging in that direction.
     */
    private void groupTopicReplyList(final boolean loadMore) {
        BaseInterfaceManager.groupTopicReplyList(this, topicId, replyId, sort, pageSize, null, withIdMsg, uid, new Listener<Integer, List<TopicReply>>() {
            @Override
            public void onCallBack(Integer code, List<TopicReply> result) {
                // The spinner stops on every response, including errors and empty pages.
                record_SwipeRefreshLayout.setRefreshing(false);
                if (code == 200) {
                    // The true branch converts and adds the rows; the else branch adds nothing and
                    // only updates the paging state.
                    if (FormatUtil.checkListEmpty(result)) {
                        if (!loadMore) {
                            // Only refresh pages are sorted, using TopicReply's own compareTo,
                            // before they are prepended; load-more pages keep the server's order.
                            Collections.sort(result);
                        }
                        User loginUser = AppCache.getInstance().getUser();
                        List<XiaoXi> xiaoXis = new ArrayList<>();
                        for (TopicReply reply : result) {
                            XiaoXi xiaoXi = getXiaoXi(reply);
                            xiaoXis.add(xiaoXi);
                        }
                        if (loadMore) {
                            multipleItemQuickAdapter.addData(xiaoXis);
                            // With pageSize 20, a 12-row page calls loadMoreEnd and stops further
                            // load-more; a full 20-row page calls loadMoreComplete so the footer
                            // can ask again.
                            if (result.size() < pageSize) {
                                multipleItemQuickAdapter.loadMoreEnd(false);
                            } else {
                                multipleItemQuickAdapter.loadMoreComplete();
                            }
                            multipleItemQuickAdapter.setEnableLoadMore(true);

                        } else {
                            // Prepending at index 0 shifts every existing row down by the number
                            // of new rows.
                            multipleItemQuickAdapter.addData(0, xiaoXis);
                            if (result.size() < pageSize) {
                                // A short prepended page means nothing is left above it, so
                                // pull-to-refresh is turned off for good.
                                record_SwipeRefreshLayout.setEnabled(false);
                                // Scrolls to the last prepended row, the one just above the
                                // previously first row; with 12 new rows that is position 11.
                                record_RecyclerView.scrollToPosition(result.size() - 1);
                            } else {
                                record_SwipeRefreshLayout.setEnabled(true);
                                // A full page prepends 20 rows, so position 19 is the row just
                                // above the old first item, and pull-to-refresh stays on for
                                // another page.
                                record_RecyclerView.scrollToPosition(pageSize - 1);
                            }
                            // Load-more is turned back on only after 500 ms, through a Handler on
                            // the calling thread's looper, once the list has been scrolled.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    multipleItemQuickAdapter.setEnableLoadMore(true);
                                }
                            }, 500);
                        }
                    } else {
                        if (loadMore) {
                            if (result.size() < pageSize) {
                                multipleItemQuickAdapter.loadMoreEnd(false);
                            } else {
                                multipleItemQuickAdapter.loadMoreComplete();
                            }
                            multipleItemQuickAdapter.setEnableLoadMore(true);
                        } else {
                            // An empty refresh page also means nothing more exists above, so
                            // pull-to-refresh is turned off.
                            record_SwipeRefreshLayout.setEnabled(false);
                            multipleItemQuickAdapter.setEnableLoadMore(true);
                        }
                    }
                } else {
                    if (loadMore) {
                        // A failed load-more request shows the adapter's retry state; a failed
                        // refresh only turns load-more back on.
                        multipleItemQuickAdapter.loadMoreFail();
                    } else {
                        multipleItemQuickAdapter.setEnableLoadMore(true);
                    }
                }
            }
        });
    }

    @Override
    public void attachPresenterView() {

    }

    /**
     * Registers sixteen item-type codes, each with a bubble layout. convert checks each optional
     * view for null, and that decides which sections run for a row.
     */
    public class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<XiaoXi, BaseViewHolder> {

        public MultipleItemQuickAdapter(Context context) {
            // Starts with no data list; rows arrive only through addData in groupTopicReplyList.
            super(null);
            addItemType(101, R.layout.wechatcell_text_his_love);
            addItemType(102, R.layout.wechatcell_image_his_love);
            addItemType(103, R.layout.wechatcell_voice_his_love);
            addItemType(104, R.layout.wechatcell_location_his_love);
            addItemType(105, R.layout.wechatcell_shop_his_love);
            addItemType(106, R.layout.wechatcell_image_his_love);
            addItemType(107, R.layout.wechatcell_link_his_love);
            addItemType(108, R.layout.wechatcell_redpacket_his);

            addItemType(201, R.layout.wechatcell_text_my_love);
            addItemType(202, R.layout.wechatcell_image_my_love);
            addItemType(203, R.layout.wechatcell_voice_my_love);
            addItemType(204, R.layout.wechatcell_location_my_love);
            addItemType(205, R.layout.wechatcell_shop_my_love);
            addItemType(206, R.layout.wechatcell_image_my_love);
            addItemType(207, R.layout.wechatcell_link_my_love);
            addItemType(208, R.layout.wechatcell_redpacket_my);
        }

        @Override
        protected void convert(BaseViewHolder helper, XiaoXi item) {
            List<XiaoXi> livingDatas = getData();
            final View content_RelativeLayout = helper.getView(R.id.content_RelativeLayout);
            // The layout position is used to find the previous row for the time-divider check
            // below.
            final int position = helper.getLayoutPosition();
            final int itemViewType = helper.getItemViewType();
            TextView timetextview = (TextView) helper.getView(R.id.time_TextView);

            long linkMillion = 0L;
            String time = null;
            try {
                // Times are parsed at minute precision; if parsing fails, linkMillion stays 0,
                // time stays null and a toast shows the error.
                linkMillion = TimeUtil.stringToLong(item.time, "yyyy-MM-dd HH:mm");
                time = TimeUtil.getNewChatTime(linkMillion);
            } catch (ParseException e) {
                e.printStackTrace();
                ToastUitl.showShort(e.toString());
            }
            timetextview.setVisibility(View.VISIBLE);
            // The first row always shows its time; later rows show it only when getOffectMinutes
            // against the previous row is at least 1.
            if (position == 0) {
                timetextview.setText(time);
            } else {
                long offectMinutes;
                XiaoXi xiaoXi = livingDatas.get(position - 1);
                try {
                    // Both stamps carry no seconds, so two replies in the same minute parse to
                    // equal values.
                    offectMinutes = TimeUtil.getOffectMinutes(linkMillion, TimeUtil.stringToLong(xiaoXi.time, "yyyy-MM-dd HH:mm"));
                    if (offectMinutes >= 1) {
                        timetextview.setText(time);
                    } else {
                        timetextview.setVisibility(View.GONE);
                    }
                } catch (ParseException e) {
                    ToastUitl.showShort(e.toString());
                }
            }

            TextView nickName_TextView = (TextView) helper.getView(R.id.nickName_TextView);
            if (nickName_TextView != null) {
                nickName_TextView.setVisibility(View.VISIBLE);
                // The love name is added in brackets only for type 1 topics, when loveShow is 1
                // and a loveName exists, giving "nick (loveName)".
                if (groupTopic.type == 1 && item.loveShow == 1 && !TextUtils.isEmpty(item.loveName)) {
                    nickName_TextView.setText(FormatUtil.checkValue(item.senderNickName) + " (" + item.loveName + ")");
                } else {
                    nickName_TextView.setText(FormatUtil.checkValue(item.senderNickName));
                }
            }

            LinearLayout love_LinearLayout = helper.getView(R.id.love_LinearLayout);
            // The love section is always hidden in this history view.
            love_LinearLayout.setVisibility(View.GONE);


            TextView packetMemo_TextView = helper.getView(R.id.packetMemo_TextView);
            // Only red-packet layouts contain this view, and item.text holds the packet as JSON.
            if (packetMemo_TextView != null) {
                SendRedpacket sendRedpacket = JsonUtils.fromJson(item.text, SendRedpacket.class);
                // If the JSON does not parse, convert returns here, so none of the sections or
                // click listeners below are bound for this row.
                if (sendRedpacket == null) return;
                TextView packetStatus_TextView = helper.getView(R.id.packetStatus_TextView);

                // true 显示的是张开的红包
                final boolean isOpen;
                // The status comes from the shared AppCache map keyed by packetId. A missing
                // status or 0 shows the unopened style, 1, 2 and 3 each set their own label, and
                // any other value keeps the opened style with the label left as it was.
                Map<String, Integer> redPacketStatusMap = AppCache.getInstance().getRedPacketStatusMap();
                Integer status = redPacketStatusMap.get(sendRedpacket.packetId);
                if (status != null) {
                    if (status == 0) {
                        packetStatus_TextView.setText("查看红包");
                        isOpen = true;
                    } else {
                        isOpen = false;
                        if (status == 1) {
                            packetStatus_TextView.setText("红包已领取");
                        } else if (status == 2) {
                            packetStatus_TextView.setText("红包已失效");
                        } else if (status == 3) {
                            packetStatus_TextView.setText("红包被领完");
                        }
                    }
                } else {
                    packetStatus_TextView.setText("查看红包");
                    isOpen = true;
                }

                // fromType 1 rows use the left-side backgrounds and other rows the right-side
                // ones, in the unopened or opened style.
                if (1 == item.fromType) {
                    if (isOpen) {
                        content_RelativeLayout.setBackgroundResource(R.drawable.maiquan_imag_default_red_packet_left);
                    } else {
                        content_RelativeLayout.setBackgroundResource(R.drawable.maiquan_imag_pressed_red_packet_left);
                    }
                } else {
                    if (isOpen) {
                        content_RelativeLayout.setBackgroundResource(R.drawable.maiquan_imag_default_red_packet_right);
                    } else {
                        content_RelativeLayout.setBackgroundResource(R.drawable.maiquan_imag_pressed_red_packet_right);
                    }
                }
                // An empty memo falls back to a fixed greeting.
                packetMemo_TextView.setText(TextUtils.isEmpty(sendRedpacket.packetMemo) ? "恭喜发财，万事如意！" : sendRedpacket.packetMemo);
            }

            TextView lookMoreTV = (TextView) helper.getView(R.id.look_more_TextView);
            if (lookMoreTV != null) {
                lookMoreTV.setVisibility(View.GONE);
            }

            ImageView icon_ImageView = helper.getView(R.id.icon_ImageView);

            TextView text_TextView = (TextView) helper.getView(R.id.text_TextView);
            //加载头像
            ImageLoaderUtils.displayAvatar(mContext, icon_ImageView, FormatUtil.checkValue(item.photo));

            // Only incoming text is checked for unknown types. An xiaoXiType above XIXI_TYPE_MAX is replaced
            // by an upgrade notice. A non-numeric type is only logged, and the text is shown
            // unchanged.
            if (item.fromType == 1) {
                // The whole body of text is coloured; compatibleText is used for the span length
                // because it may be the replacement notice.
                if (text_TextView != null) {
                    String compatibleText = item.text;
                    if (!TextUtils.isEmpty(item.text)) {
                        String xiaoXiType = item.xiaoXiType;
                        try {
                            // A null or non-numeric xiaoXiType throws NumberFormatException, which
                            // is caught, and the original text is shown.
                            int i = Integer.parseInt(xiaoXiType);
                            if (i > AppConstant.XIXI_TYPE_MAX) {
                                compatibleText = "您的app版本不支持该消息类型，请升级";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        SpannableString spannableString = SpanStringUtils.getExpressionString(mContext, 1, compatibleText);
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.base_black_font));
                        spannableString.setSpan(colorSpan, 0, compatibleText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        text_TextView.setText(spannableString);
                    }
                }
            } else if (item.fromType == 2) {
                // Text from the logged-in user (fromType 2) is coloured white; an empty text
                // leaves the view as it was.
                if (text_TextView != null && !TextUtils.isEmpty(item.text)) {
                    SpannableString spannableString = SpanStringUtils.getExpressionString(mContext, 1, item.text);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.white));
                    spannableString.setSpan(colorSpan, 0, item.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    text_TextView.setText(spannableString);
                }
            }

            if (text_TextView != null) {
                // Any URLSpan in the text is covered by a NoUnderlineSpan with the same address
                // over the same range.
                if (text_TextView.getText() instanceof Spannable) {
                    URLSpan[] urls = ((Spannable) text_TextView.getText()).getSpans(0, text_TextView.getText().length() - 1, URLSpan.class);
                    for (URLSpan url : urls) {
                        String urlStr = url.getURL();
                        int start = ((Spannable) text_TextView.getText()).getSpanStart(url); // span插入的开始位置
                        int end = ((Spannable) text_TextView.getText()).getSpanEnd(url); // span插入的结束位置
                        NoUnderlineSpan myURLSpan = new NoUnderlineSpan(urlStr);
                        ((Spannable) text_TextView.getText()).setSpan(myURLSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                // Link clicks are consumed while the copy popup is open. Web URLs open through
                // UrlUtil.skipByLink, and any other link returns false to LinkMovementMethodEx.
                text_TextView.setMovementMethod(new LinkMovementMethodEx(new LinkClickListener() {
                    @Override
                    public boolean onLinkClick(String url) {
                        if (copyPopShow) return true;

                        if (UrlUtil.isWebUrl(url)) {
                            UrlUtil.skipByLink(CheckReplyRecordActivity.this, url);
                            return true;
                        }
                        return false;
                    }
                }));

            }

            icon_ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In type 2 topics, only the topic owner (the user's uid equal to
                    // groupTopic.uid) or a member with role 1 can open profiles; anyone else's tap
                    // does nothing.
                    if (groupTopic.type == 2 && !AppCache.getInstance().getUser().uid.equals("" + groupTopic.uid)) {
                        if (groupTopic.meRole != null && groupTopic.meRole.role == 1) {
                            //管理员可以查看个人资料
                        } else {
                            return;
                        }
                    }
                    Intent intent = new Intent(CheckReplyRecordActivity.this, FriendDetailActivity.class);
                    final User user = new User();
                    // getXiaoXi built senderJid as the uid followed by "@", so splitting on "@"
                    // gives the uid back; "123@host" gives "123".
                    user.uid = item.senderJid.split("@")[0];
                    user.nickName = item.senderNickName;
                    user.photo = item.photo;
                    intent.putExtra("user", user);
                    startActivity(intent);
                }
            });

            final ImageView pic_BubbleImageView = helper.getView(R.id.pic_BubbleImageView);
            // Only image, video and ad layouts contain this view; setPic sizes it and loads the
            // picture or the video cover.
            if (pic_BubbleImageView != null) {
                final ProgressBar receive_ProgressBar = (ProgressBar) helper.getView(R.id.receive_ProgressBar);
                final RelativeLayout video_RelativeLayout = (RelativeLayout) helper.getView(R.id.video_RelativeLayout);
                final ImageView iv_play = (ImageView) helper.getView(R.id.iv_play);
                final TextView videoTime_TextView = (TextView) helper.getView(R.id.videoTime_TextView);
                setPic(receive_ProgressBar, pic_BubbleImageView, video_RelativeLayout, iv_play, videoTime_TextView, item);
                pic_BubbleImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For type "5", item.text is a Video JSON holding the video and cover
                        // URLs.
                        boolean isVideo = "5".equals(item.xiaoXiType);

                        if (isVideo) {
                            Video video = JsonUtils.fromJson(item.text, Video.class);
                            if (video != null) {
                                String fileUserFolderPath = FileUtils.createUserFolderPath();
                                String localPath = FileUtils.getFileNameByPath(video.videoUrl);
                                String netUrl = video.coverImageUrl;
                                String imageHeight = item.imageHeight;
                                String imageWidth = item.imageWidth;
                                // The stored dimensions are passed only when both exist and parse
                                // as integers, and height comes before width; otherwise both are
                                // sent as 0.
                                if (!TextUtils.isEmpty(imageHeight) && !TextUtils.isEmpty(imageWidth)) {
                                    try {
                                        WeiXinVideoActivity.startAction(CheckReplyRecordActivity.this, video.videoUrl, netUrl, Integer.parseInt(item.imageHeight), Integer.parseInt(item.imageWidth));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        WeiXinVideoActivity.startAction(CheckReplyRecordActivity.this, video.videoUrl, netUrl, 0, 0);
                                    }
                                } else {
                                    WeiXinVideoActivity.startAction(CheckReplyRecordActivity.this, video.videoUrl, netUrl, 0, 0);
                                }
                            }
                        } else {
                            //广告 或者直接转链
                            if ("1".equals(item.xiaoXiType)) {
                                // Without an ad link, the pager gets the URLs of every loaded type
                                // "1" row, in list order, and opens at the first URL equal to this
                                // one. Of images A, B, C, tapping B opens index 1; duplicate URLs
                                // open at their first copy.
                                if (TextUtils.isEmpty(item.advUrl)) {
                                    List<XiaoXi> datas = multipleItemQuickAdapter.getData();
                                    int size = datas.size();
                                    ArrayList<String> pictureList = new ArrayList<>();
                                    for (int i = 0; i < size; i++) {
                                        XiaoXi xiaoXi = datas.get(i);
                                        if ("1".equals(xiaoXi.xiaoXiType)) {
                                            pictureList.add(xiaoXi.text);
                                        }
                                    }
                                    int index = 0;
                                    for (int i = 0; i < pictureList.size(); i++) {
                                        String picUrl = pictureList.get(i);
                                        if (picUrl.equals(item.text)) {
                                            index = i;
                                            break;
                                        }
                                    }
                                    BigImagePagerActivity.startImagePagerActivity(CheckReplyRecordActivity.this, pictureList, index);
                                    return;
                                }
                                // An image with an ad link opens that link instead of the pager.
                                UrlUtil.skipByLink(CheckReplyRecordActivity.this, item.advUrl);
                            }
                        }
                    }
                });
            }

            final ImageView voice_ImageView = (ImageView) helper.getView(R.id.voice_ImageView);
            final TextView isRead_TextView = (TextView) helper.getView(R.id.isRead_TextView);
            if (voice_ImageView != null) {
                // Starts a background download when the voice file is missing; playback below
                // happens only on tap.
                setVoice(item);
                if (1 == item.fromType) {
                    voice_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.wechatvoice3));
                    // getXiaoXi sets isRead to "1" on every row, so for rows loaded here the
                    // unread marker is hidden.
                    if ("0".equals(item.isRead)) {
                        isRead_TextView.setVisibility(View.VISIBLE);
                    } else if ("1".equals(item.isRead)) {
                        isRead_TextView.setVisibility(View.GONE);
                    }
                } else {
                    voice_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.wechatvoice4));
                }
                TextView persistTime_TextView = (TextView) helper.getView(R.id.persistTime_TextView);
                // Duration is rounded to whole seconds, so 3.6 shows as 4 followed by a double
                // quote.
                persistTime_TextView.setText(Math.round(item.voiceTime) + "\"");
            }

            ImageView shopPic_ImageView = (ImageView) helper.getView(R.id.shopPic_ImageView);
            if (shopPic_ImageView != null) {
                //item.text 保存 商品 详情信息(用json保存 Shop对象的各值)
                Shop shop = JsonUtils.fromJson(item.text, Shop.class);
                // pictures is a comma-separated list; only the first entry is shown, so
                // "a.jpg,b.jpg" turns "a.jpg" into a full address through getNetPic.
                String shoppic = shop.pictures;
                String imageUrl = "";
                if (!TextUtils.isEmpty(shoppic)) {
                    // 图片转成完整的地址
                    imageUrl = BaseUtil.getNetPic(shoppic.split(",")[0]);
                }
                ImageLoaderUtils.displayThumbnail(CheckReplyRecordActivity.this, shopPic_ImageView, imageUrl);
                helper.setText(R.id.title_TextView, FormatUtil.checkValue(shop.title));
                TextView price_TextView = (TextView) helper.getView(R.id.price_TextView);
                price_TextView.setText("¥：" + FormatUtil.reserveCapital(shop.price));
            }

            LinearLayout location_LinearLayout = (LinearLayout) helper.getView(R.id.location_LinearLayout);
            if (location_LinearLayout != null) {
                // For location rows, item.text holds the map thumbnail URL rather than message
                // text.
                helper.setText(R.id.locationName_TextView, item.locationName);
                helper.setText(R.id.locationAddress_TextView, item.locationAddress);
                ImageView location_ImageView = (ImageView) helper.getView(R.id.location_ImageView);
                //string 为图片的地址

                ImageLoaderUtils.displayThumbnail(CheckReplyRecordActivity.this, location_ImageView, item.text);
            }

            TextView urlTitle_TextView = (TextView) helper.getView(R.id.urlTitle_TextView);
            final TextView urlDesc_TextView = (TextView) helper.getView(R.id.urlDesc_TextView);
            ImageView urlLogo_ImageView = (ImageView) helper.getView(R.id.urlLogo_ImageView);
            // The link card is filled only when the layout has all three views and the text parses
            // as UrlLink.
            if (urlTitle_TextView != null && urlDesc_TextView != null && urlLogo_ImageView != null) {
                //json 转成UrlLink 对象  保存 保存的是 网页链接的{"urlTitle":urlTitle,"urlDesc":urlDesc,"urlLogo":urlLogo}
                UrlLink urlLink = JsonUtils.fromJson(item.text, UrlLink.class);
                if (urlLink != null) {
                    urlTitle_TextView.setText(FormatUtil.checkValue(urlLink.urlTitle));
                    urlDesc_TextView.setText(FormatUtil.checkValue(urlLink.urlDesc));
                    ImageLoaderUtils.displayThumbnail(CheckReplyRecordActivity.this, urlLogo_ImageView, urlLink.urlLogo);
                }
            }


            View status_View = helper.getView(R.id.status_View);
            if (status_View != null) {
                ProgressBar send_ProgressBar = helper.getView(R.id.send_ProgressBar);
                // getXiaoXi sets status to 2 on every row, so rows loaded here hide both the
                // failure marker and the spinner.
                if (item.status == 1) {//发送中
                    status_View.setVisibility(View.GONE);
                    send_ProgressBar.setVisibility(View.VISIBLE);
                } else if (item.status == 2) {//成功
                    status_View.setVisibility(View.GONE);
                    send_ProgressBar.setVisibility(View.GONE);
                } else if (item.status == 3) {//失败
                    status_View.setVisibility(View.VISIBLE);
                    send_ProgressBar.setVisibility(View.GONE);
                }
                status_View.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(CheckReplyRecordActivity.this);
                        builder.setTitle("温馨提示");
                        builder.setMessage("是否重新发送?");
                        //设置确定按钮单击事件
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        //设置取消按钮单击事件
                        builder.setNegativeButton("取消", null);
                        //显示提示框
                        builder.show();
                    }
                });
            }

            ImageView topicSet_ImageView = (ImageView) helper.getView(R.id.topicSet_ImageView);
            if (topicSet_ImageView != null) {
                // The settings icon shows for the topic owner and for members whose meRole is 1;
                // everyone else sees it hidden.
                if (AppCache.getInstance().getUser().uid.equals("" + groupTopic.uid)) {
                    //楼主
                    topicSet_ImageView.setVisibility(View.VISIBLE);
                } else {
                    //管理员
                    if (groupTopic.meRole != null && groupTopic.meRole.role == 1) {
                        topicSet_ImageView.setVisibility(View.VISIBLE);
                    } else {
                        topicSet_ImageView.setVisibility(View.GONE);
                    }
                }
                topicSet_ImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The member's current state is fetched before the menu is built. The
                        // first item's label depends on result.status, and nextStatus is the value
                        // the chosen action will send; "delete" is always second.
                        BaseInterfaceManager.groupTopicMemberDetail(CheckReplyRecordActivity.this, topicId, item.senderUid, new Listener<Integer, TopicMember>() {
                            @Override
                            public void onCallBack(Integer code, TopicMember result) {
                                if (code == 200) {
                                    List<String> dataList = new ArrayList<>();
                                    int nextStatus;
                                    if (result.status == 0) {
                                        nextStatus = 1;
                                        dataList.add("解除禁言");
                                    } else {
                                        nextStatus = 0;
                                        dataList.add("禁言");
                                    }
                                    dataList.add("删除");
                                    // The position is read at click time, and the remove callbacks
                                    // later use that same index.
                                    showTopicSetPopWindows(item, helper.getPosition(), dataList, topicSet_ImageView, nextStatus);

                                }
                            }
                        });

                    }
                });
            }

            content_RelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Text and image bubbles do nothing here; images handle taps on their own
                    // picture view.
                    if (101 == itemViewType || 201 == itemViewType) {
                        return;
                    } else if (102 == itemViewType || 202 == itemViewType) {
                        return;
                    } else if (103 == itemViewType || 203 == itemViewType) {
                        // Voice files are cached under the user folder by file name. An existing
                        // file plays at once; otherwise it is downloaded first and plays only if
                        // the download returns 200.
                        String voiceFileName = FileUtils.getFileNameByPath(item.text);
                        final String fileFolderPath = FileUtils.createUserFolderPath();
                        File file = new File(fileFolderPath, voiceFileName);
                        if (file.exists()) {
                            if (isRead_TextView != null) {
                                isRead_TextView.setVisibility(View.GONE);
                            }
                            if (1 == item.fromType) {
                                voice_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.play_voice_hantu));
                            } else {
                                voice_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.play_voice_user));
                            }
                            // The play drawables are cast to AnimationDrawable. Stopping a running
                            // animation first makes start begin again from the first frame.
                            final AnimationDrawable voicePlayDrawable = ((AnimationDrawable) voice_ImageView.getDrawable());
                            if (voicePlayDrawable.isRunning()) {
                                voicePlayDrawable.stop();
                            }
                            voicePlayDrawable.start();
                            // Plays item.text, which setVoice replaces with the download's result
                            // once its background download succeeds.
                            MediaManager.playSound(item.text,
                                    new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            if (1 == item.fromType) {
                                                voice_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.wechatvoice3));
                                            } else {
                                                voice_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.wechatvoice4));
                                            }
                                            // When playback completes, the static icon for the
                                            // bubble side is restored and the animation stops.
                                            voicePlayDrawable.stop();
                                        }
                                    });
                        } else {
                            BaseInterfaceManager.downloadFile(CheckReplyRecordActivity.this, item.text, fileFolderPath, voiceFileName, new Listener<Integer, String>() {
                                @Override
                                public void onCallBack(Integer code, String result) {
                                    if (code == 200) {
                                        if (isRead_TextView != null) {
                                            isRead_TextView.setVisibility(View.GONE);
                                        }
                                        if (1 == item.fromType) {
                                            voice_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.play_voice_hantu));
                                        } else {
                                            voice_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.play_voice_user));
                                        }
                                        final AnimationDrawable voicePlayDrawable = ((AnimationDrawable) voice_ImageView.getDrawable());
                                        if (voicePlayDrawable.isRunning()) {
                                            voicePlayDrawable.stop();
                                        }
                                        voicePlayDrawable.start();
                                        MediaManager.playSound(item.text,
                                                new MediaPlayer.OnCompletionListener() {
                                                    @Override
                                                    public void onCompletion(MediaPlayer mp) {
                                                        if (1 == item.fromType) {
                                                            voice_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.wechatvoice3));
                                                        } else {
                                                            voice_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.wechatvoice4));
                                                        }
                                                        voicePlayDrawable.stop();
                                                    }
                                                });
                                    }
                                }
                            });
                        }
                    } else if (104 == itemViewType || 204 == itemViewType) {
                        Intent intent = new Intent(CheckReplyRecordActivity.this, LocationInfoActivity.class);
                        intent.putExtra("locationLatitude", item.locationLatitude);
                        intent.putExtra("locationLongitude", item.locationLongitude);
                        intent.putExtra("locationName", item.locationName);
                        intent.putExtra("locationAddress", item.locationAddress);
                        startActivity(intent);
                    } else if (105 == itemViewType || 205 == itemViewType) {
                        // 转让 和 商城(事业急转)
                        Shop shop = JsonUtils.fromJson(item.text, Shop.class);
                        // isZhuanRang 0 opens the shop's product page, built from productId, in
                        // UrlUtil. A value of 1 opens TransferDetailActivity with the Shop, and
                        // any other value does nothing.
                        if (shop.isZhuanRang == 0) {
                            //商城
                            String url = "http://m.shop.example/mall/deta.html?pid=" + shop.productId;
                            UrlUtil.skipByLink(CheckReplyRecordActivity.this,url);
                        } else if (shop.isZhuanRang == 1) {
                            Intent intent = new Intent(CheckReplyRecordActivity.this, TransferDetailActivity.class);
                            intent.putExtra("Shop", shop);
                            startActivity(intent);
                        }

                    } else if (107 == itemViewType || 207 == itemViewType) {
                        //json 转成UrlLink 对象  保存 保存的是 网页链接的{"urlTitle":urlTitle,"urlDesc":urlDesc,"urlLogo":urlLogo}
                        UrlLink urlLink = JsonUtils.fromJson(item.text, UrlLink.class);
                        // Link bubbles open the urlAddress field of the same UrlLink JSON that the
                        // card was filled from.
                        UrlUtil.skipByLink(CheckReplyRecordActivity.this, urlLink.urlAddress);

                    }
                }
            });
        }
    }


    /**
     * Shows a modal list anchored on a view and sets copyPopShow until it is dismissed. Picking
     * the copy entry puts the given text on the clipboard through the android.text
     * ClipboardManager.
     */
    private void showPopWindows(final XiaoXi item, final int position, final List<String> dataList, View anchorView, final String text) {
        copyPopShow = true;
        final PopupWindowList mPopupWindowList = new PopupWindowList(anchorView.getContext());
        mPopupWindowList.setAnchorView(anchorView);
        mPopupWindowList.setItemData(dataList);
        mPopupWindowList.setModal(true);
        mPopupWindowList.show();
        mPopupWindowList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPopupWindowList.hide();
                if ("复制".equals(dataList.get(position))) {
                    //得到剪贴板管理器
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(text);
                }
            }
        });

        mPopupWindowList.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                copyPopShow = false;
            }
        });
    }


    /**
     * 设置图片的大小，显示图片
     *
     * @param: progressBar          图片加载进度
     * @param: pic_BubbleImageView  要显示图片的 ImageView
     * @param: relativeLayout       视频控件的布局
     * @param: iv_play              视频播放图标
     * @param: videoTime_TextView   视频时长
     * @return: void
     */
    private void setPic(final ProgressBar progressBar, final ImageView pic_BubbleImageView, RelativeLayout relativeLayout,
                        final ImageView iv_play, TextView videoTime_TextView, XiaoXi item) {
        // Non-video rows use item.text as the image URL. Type "5" rows use the cover URL from the
        // Video JSON, and if that JSON does not parse, the raw text is used.
        String imageUrl = item.text;
        boolean isVideo = false;
        Video video = null;
        if ("5".equals(item.xiaoXiType)) {
            video = JsonUtils.fromJson(item.text, Video.class);
            if (video != null) {
                imageUrl = video.coverImageUrl;
                isVideo = true;
            }
        }
        if (videoTime_TextView != null) {
            if (video != null) {
                try {
                    // The length string is parsed as a double and cut to whole seconds, so "12.7"
                    // becomes 12 before calculateTime; on a parse error the view keeps its earlier
                    // text.
                    int videoTimeLength = (int) Double.parseDouble(video.videoTimeLength);
                    String vidoeTime = TimeUtil.calculateTime(videoTimeLength);
                    videoTime_TextView.setText(FormatUtil.checkValue(vidoeTime));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                videoTime_TextView.setText("");
            }
        }
        setImageLayout(progressBar, isVideo, imageUrl, pic_BubbleImageView, relativeLayout, iv_play, item);
    }

    /**
     * Sizes the bubble from the stored dimensions when both exist. It then loads the image with
     * Glide, shows a progress bar until the load ends, and shows the play icon only for video.
     */
    private void setImageLayout(final ProgressBar progressBar, final boolean isVideo, String path, final ImageView pic_BubbleImageView, RelativeLayout relativeLayout,
                                final ImageView iv_play, XiaoXi item) {
        if (!TextUtils.isEmpty(item.imageWidth) && !TextUtils.isEmpty(item.imageHeight)) {
            ViewGroup.LayoutParams para = pic_BubbleImageView.getLayoutParams();
            int imageWidth = Integer.parseInt(item.imageWidth);
            int imageHeight = Integer.parseInt(item.imageHeight);
            if ("1".equals(item.isAdv)) {
                //广告
                //控制广告的宽度一致
                para.width = advMaxWidth;
                // Ads keep their aspect ratio at a fixed width: an 800x400 ad with advMaxWidth 900
                // gets height 400*900/800 = 450.
                para.height = imageHeight * advMaxWidth / imageWidth;
            } else {
                // The longer side is set to 30% of the screen height. With 600 px, an 800x400
                // image becomes 600x300 and a 400x800 image becomes 300x600.
                float maxWidthOrHeight = screenHeight * IMAGE_MAX_HEIGHTORWIDTH;
                //宽是长边  以宽控制
                if (imageWidth >= imageHeight) {
                    para.width = (int) maxWidthOrHeight;
                    para.height = (int) (imageHeight * maxWidthOrHeight / imageWidth);
                } else {
                    //高是长边 以高控制
                    para.height = (int) maxWidthOrHeight;
                    para.width = (int) (imageWidth * maxWidthOrHeight / imageHeight);
                }
            }
            if (relativeLayout != null) {
                int dp2px = DisplayUtil.dip2px(10);
                // The video overlay is 10 dp narrower than the image, which is 30 px at density 3,
                // so a 600 px image gets a 570 px overlay. fromType 1 rows shift it 10 dp from the
                // left.
                RelativeLayout.LayoutParams paramees = new RelativeLayout.LayoutParams(para.width - dp2px, para.height);
                if (item.fromType == 1) {
                    paramees.setMargins(dp2px, 0, 0, 0);
                } else {
                    paramees.setMargins(0, 0, 0, 0);
                }
                relativeLayout.setLayoutParams(paramees);
            }
            pic_BubbleImageView.setLayoutParams(para);
        }

        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        Glide.with(this)
                .asBitmap()
                .load(path)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存源资源和转化后的资源
                .placeholder(R.drawable.default_pic)
                .error(R.drawable.default_pic)
                .listener(new RequestListener<Bitmap>() {
                    // Both listener methods only hide the progress bar and return false, so Glide
                    // still shows the error drawable or the loaded bitmap.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        return false;
                    }
                })
                .into(pic_BubbleImageView);
        // iv_play is used without a null check, so every layout that has the picture view must
        // also contain it.
        iv_play.setVisibility(isVideo ? View.VISIBLE : View.GONE);
    }

    /**
     * Downloads the voice file in the background only when it is not already cached under the user
     * folder. On a 200 response, item.text is replaced with the callback's result, and later
     * playback uses that value.
     */
    public void setVoice(final XiaoXi item) {
        String voiceFileName = FileUtils.getFileNameByPath(item.text);
        final String fileFolderPath = FileUtils.createUserFolderPath();
        File file = new File(fileFolderPath, voiceFileName);
        if (!file.exists()) {
            BaseInterfaceManager.downloadFile(this, item.text, fileFolderPath, voiceFileName, new Listener<Integer, String>() {
                @Override
                public void onCallBack(Integer code, String result) {
                    if (code == 200) {
                        item.text = result;
                    }
                }
            });
        }
    }


    /**
     * Reply content is either a Body JSON or plain text. Text that does not parse becomes a type
     * "0" body holding the raw content. Sender uid, name and avatar always come from the reply,
     * not from the JSON.
     */
    private XiaoXi getXiaoXi(TopicReply reply) {
        String biaoQingStr = reply.content;
        Body body = null;
        body = JsonUtils.fromJson(biaoQingStr, Body.class);
        if (body == null) {
            body = new Body();
            body.type = "0";
            body.content = biaoQingStr;
        }
        body.uid = reply.uid + "";
        body.myName = reply.nickName;
        body.myAvatar = reply.userPhoto;

        XiaoXi xiaoXi = new XiaoXi();
        // The local id is a fresh random UUID, while otherId keeps the server reply id that the
        // paging listeners and delete use.
        xiaoXi.id = UUID.randomUUID().toString();
        xiaoXi.otherId = reply.id + "";
        xiaoXi.senderJid = body.uid + "@chat.example";
        xiaoXi.senderUid = body.uid;
        xiaoXi.status = 2;
        xiaoXi.time = reply.createDt;
        xiaoXi.photo = body.myAvatar;
        xiaoXi.senderNickName = reply.nickName;
        xiaoXi.locationLatitude = body.locationLatitude;
        xiaoXi.locationLongitude = body.locationLongitude;
        xiaoXi.locationName = body.locationName;
        xiaoXi.locationAddress = body.locationAddress;
        xiaoXi.text = body.content;
        xiaoXi.xiaoXiType = body.type;
        xiaoXi.imageWidth = body.imageWidth;
        xiaoXi.imageHeight = body.imageHeight;

        User user = AppCache.getInstance().getUser();
        // A reply sent by the logged-in user gets fromType 2 and any other sender gets 1; convert
        // uses this to pick the bubble side and colours.
        if (user.uid.equals(body.uid)) {
            xiaoXi.fromType = 2;
        } else {
            xiaoXi.fromType = 1;
        }
        xiaoXi.voiceTime = body.voiceTime;

        xiaoXi.loginUserUid = user.uid;

        xiaoXi.isRead = "1";// 默认已读


        return xiaoXi;
    }

    /**
     * Handles the moderation menu. Both toggle labels contain the mute word, so either label goes
     * to groupTopicMemberStatus with the prepared nextStatus. Delete removes rows with status 2 on
     * the server, and any other row only from the local list.
     */
    private void showTopicSetPopWindows(final XiaoXi item, final int xxPosition, final List<String> dataList, View anchorView, final int nextStatus) {
        final PopupWindowList mPopupWindowList = new PopupWindowList(anchorView.getContext());
        mPopupWindowList.setAnchorView(anchorView);
        mPopupWindowList.setItemData(dataList);
        mPopupWindowList.setModal(true);
        mPopupWindowList.show();
        mPopupWindowList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String st = dataList.get(position);
                if (TextUtils.isEmpty(st)) {
                    return;
                } else if (st.contains("禁言")) {
                    groupTopicMemberStatus(item, xxPosition, mPopupWindowList, nextStatus);
                } else if (st.contains("删除")) {
                    if (item.status == 2) {
                        groupTopicReplyRemove(item, xxPosition, mPopupWindowList);
                    } else {
                        multipleItemQuickAdapter.remove(xxPosition);
                        mPopupWindowList.hide();
                    }
                }
            }
        });
    }

    /**
     * Sends nextStatus for the sender in this topic. On 200, the toast depends on nextStatus and
     * the menu closes; on any other code the menu stays open.
     */
    private void groupTopicMemberStatus(final XiaoXi item, final int position, final PopupWindowList mPopupWindowList, final int nextStatus) {
        BaseInterfaceManager.groupTopicMemberStatus(CheckReplyRecordActivity.this, topicId, item.senderUid, nextStatus + "", new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer code, String result) {
                if (code == 200) {
                    if (nextStatus == 1) {
                        ToastUitl.showShort("此用户解除禁言成功");
                    } else {
                        ToastUitl.showShort("此用户禁言成功");
                    }
                    mPopupWindowList.hide();
                }
            }
        });

    }

    /**
     * Deletes by the server reply id (otherId) with the extra argument "0". On 200, it removes the
     * row at the position captured when the menu opened.
     */
    private void groupTopicReplyRemove(final XiaoXi item, final int position, final PopupWindowList mPopupWindowList) {
        BaseInterfaceManager.groupTopicReplyRemove(CheckReplyRecordActivity.this, topicId, item.otherId, "0", new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer code, String result) {
                if (code == 200) {
                    ToastUitl.showShort("删除成功");
                    mPopupWindowList.hide();
                    multipleItemQuickAdapter.remove(position);
                }
            }
        });
    }
}
