/*
 * Shows a paged list of contest friends with their online state and lets the user invite one to a
 * PK match. Pull-to-refresh and load-more both call contestOnlineList, which reads curpage to
 * decide whether to replace rows or append them. Tapping a row's action button calls newpk: an
 * online friend gets an XMPP invite, while an offline friend, after confirming, gets a stored link
 * message. EventBus delivers incoming challenges and acceptances to onEventMainThread, which opens
 * the PK screen unless one is already open. The user is reported online in onResume and offline in
 * onDestroy.
 */
package com.im.doc.sharedentist.game;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.ittiger.database.SQLiteDB;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.bean.Body;
import com.im.doc.baselibrary.manager.AppManager;
import com.im.doc.baselibrary.utils.ColorUtils;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.JsonUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppApplication;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Contacts;
import com.im.doc.sharedentist.bean.ContestFriend;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Mycontest;
import com.im.doc.sharedentist.bean.PublicEventBusEvent;
import com.im.doc.sharedentist.bean.UrlLink;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.bean.XiaoXi;
import com.im.doc.sharedentist.chat.ChattingActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.manager.JaxmppManager;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.im.doc.sharedentist.utils.WeiXinShareUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 知识竞赛，邀请好友PK列表
 */
public class InviteFriendsPkListActivity extends BaseActivity {
    /**
     * Handles of each confirmation dialog shown since the last confirm. The list is created lazily
     * and set back to null after a confirm dismisses them all.
     */
    ArrayList<Object> remindDiaList;
    /**
     * Corner radius in pixels, converted once in initView by DisplayUtil.mm2px from 8. Both the
     * list rows and the dialogs use it.
     */
    int corner;
    Adapter adapter;
    /**
     * One-based page index. Refresh resets it to 1, load-more increments it before requesting, and
     * a later page that returns a null list steps it back.
     */
    int curpage = 1;
    /**
     * A page shorter than this is taken as the last one.
     */
    int pageSize = 20;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Created on the first tap of the empty view's invite button and reused on later taps.
     */
    private WeiXinShareUtil weiXinShareUtil;

    @Override
    public int getLayoutId() {
        return R.layout.game_activity_invite_friends_pk_list;
    }

    @Override
    public void attachPresenterView() {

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
        TextView title_TextView = (TextView) toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("邀请PK");

        TextView right_TextView = (TextView) toolbar.findViewById(R.id.right_TextView);
        right_TextView.setText("我的好友");
        right_TextView.setVisibility(View.VISIBLE);
        right_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MyGameFriendsListActivity.class);
            }
        });
        setStatusBarFull(toolbar);

        // Refresh restarts at page 1, so the callback replaces the adapter data instead of
        // appending.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                curpage = 1;
                contestOnlineList();
            }
        });

        // The page is advanced before the request, because the callback reads curpage to choose
        // append over replace.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                curpage++;
                contestOnlineList();
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new Adapter();
        adapter.bindToRecyclerView(rv);
        corner = DisplayUtil.mm2px(mContext, 8);
        // Registers mContext with EventBus; the subscriber in this class is onEventMainThread.
        EventBus.getDefault().register(mContext);


        // autoRefresh fires the refresh listener above, which loads page 1.
        refresh();
    }

    private void refresh() {
        refreshLayout.autoRefresh();
    }

    private void contestOnlineList() {
        // Requests page curpage and applies the result in the callback. On page 1 a non-null list
        // replaces the rows, and the refresh animation ends as a success only for status 200. A
        // null list on page 1 leaves the old rows in place.
        BaseInterfaceManager.contestOnlineList(mContext, curpage, pageSize, new Listener<Integer, List<ContestFriend>>() {
            @Override
            public void onCallBack(Integer integer, List<ContestFriend> list) {
                if (curpage == 1) {
                    if (list != null) adapter.replaceData(list);
                    refreshLayout.finishRefresh(integer == 200);
                } else {
                    // A null list on a later page adds nothing and steps the page counter back, so
                    // the next load-more asks for the same page.
                    if (list != null) adapter.addData(list); else curpage--;
                }
                // When no rows exist at all, an empty view is installed whose button opens a share
                // dialog for the cached PK share post.
                if (adapter.getItemCount() == 0) {
                    View emptyView = getLayoutInflater().inflate(R.layout.pk_friend_empty_layout, null);
                    emptyView.findViewById(R.id.tv_invite).setOnClickListener(v -> {
                        String pkSharepost = AppCache.getInstance().getPkSharepost();
                        // Nothing happens when no share post is cached.
                        if (TextUtils.isEmpty(pkSharepost)) return;
                        if (weiXinShareUtil == null) {
                            weiXinShareUtil = new WeiXinShareUtil(mContext);
                        }
                        weiXinShareUtil.showInviteFriendsDialog(mContext, pkSharepost, pkSharepost);
                    });
                    adapter.setEmptyView(emptyView);
                } else {
                    // With pageSize 20, a page of 15 rows calls finishLoadMoreWithNoMoreData. A
                    // full page of 20, or a null list, only closes the current load. This check
                    // also runs after page 1.
                    if (list != null && list.size() < pageSize) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        });
    }

    /**
     * Adapter position of the row whose invite button was tapped last. It is used by the send
     * callback, so a later tap overwrites it.
     */
    int position;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PublicEventBusEvent event) {
        // An incoming challenge is ignored while a PK screen is open. Otherwise it is shown in the
        // type-1 dialog, and accepting opens CreatePkActivity through startAction2 with the
        // challenger's uid.
        if ("game_pk_invite".equals(event.tag)) {//对方邀请我pk
            if (isPking()) {
                return;
            }
            ContestFriend friend = JsonUtils.fromJson(event.otherData, ContestFriend.class);
            showReserveDia(friend, 1, new Listener<Integer, String>() {
                @Override
                public void onCallBack(Integer integer, String s) {
                    if (integer == 200) {
                        CreatePkActivity.startAction2(mContext, friend.getUid() + "");
                    }
                }
            });

        } else if ("game_pk_come_in".equals(event.tag)) {//对方接受我的邀请
            if (isPking()) {
                return;
            }
            // An acceptance of my invite opens CreatePkActivity with the room id carried in the
            // event.
            ContestFriend friend = JsonUtils.fromJson(event.otherData, ContestFriend.class);
            CreatePkActivity.startAction(mContext, friend.getRoomId() + "");
            // After one second, the accepting friend's invited flag is cleared so the friend can be
            // invited again. The row is found by the friend's uid.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    List<ContestFriend> data = adapter.getData();
                    for (int i = 0; i < data.size(); i++) {
                        ContestFriend item = data.get(i);
                        // Uids are compared as strings, and only the first matching row is
                        // updated.
                        if (item != null && (item.getUid() + "").equals(friend.getUid() + "")) {
                            item.setInvited(false);
                            adapter.notifyItemChanged(i, item);
                            break;
                        }
                    }
                }
            },1000);

        }
    }

    /**
     * A PK counts as in progress when AppManager reports either CreatePkActivity or
     * QualifyingGameActivity as open.
     */
    private boolean isPking() {
        boolean openActivity = AppManager.getAppManager().isOpenActivity(CreatePkActivity.class);
        boolean openActivity1 = AppManager.getAppManager().isOpenActivity(QualifyingGameActivity.class);
        return openActivity || openActivity1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reports the user online again; the string argument is passed unchanged to
        // BaseInterfaceManager.
        userOnlineOn();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Reports the user offline before the base class tears down.
        userOnlineOff();
        super.onDestroy();
    }

    private void userOnlineOff() {
        BaseInterfaceManager.userOnlineOff(mContext);
    }

    private void userOnlineOn() {
        BaseInterfaceManager.userOnlineOn(mContext, "86400");
    }

    /**
     * Invites one friend. An online friend gets a type-201 XMPP message carrying the sender's
     * contest profile. An offline friend needs a confirmation first, then receives a link message
     * that is also saved locally as a chat record and conversation.
     */
    private void newpk(ContestFriend item) {
        // An online friend already marked invited is refused with a toast. Offline friends pass
        // this check whatever their flag.
        if (item.getOnline() == 1 && item.isInvited()) {
            ToastUitl.showShort("已邀请该用户进行PK");
            return;
        }
        //---------------------------------------------------------
        User user = AppCache.getInstance().getUser();
        Contacts contacts = new Contacts();
        // The receiver's chat address is the friend's uid followed by a fixed host suffix.
        contacts.jid = item.getUid() + "@chat-host.example";

        //---------------------------------------------------------
        Body body = new Body();
        // These sender fields are set once and shared by both branches below.
        body.myName = user.nickName;
        body.myAvatar = user.photo;
        body.uid = user.uid;
        //---------------------------------------------------------
        if (item.getOnline() == 1) {
            // This code equals XmppMsgType.GAME_INVITE_PK.
            body.type = "201";
            Map<String, Object> hashMap = new HashMap<>();
            Mycontest mycontest = AppCache.getInstance().getMycontest();
            // Without a cached Mycontest the map stays empty and is still serialized as the
            // content.
            if (mycontest != null) {
                hashMap.put("uid", mycontest.uid);
                hashMap.put("photo", mycontest.photo);
                hashMap.put("level", mycontest.level + "");
                hashMap.put("nickName", mycontest.nickName);
                hashMap.put("pkWinRate", mycontest.pkWinRate);
                hashMap.put("pkNum", mycontest.pkNum);
            }

            body.content = JsonUtils.toJson(hashMap);

            XiaoXi xiaoXi = new XiaoXi();
            // The id starts with the type code and is made unique by a random UUID.
            xiaoXi.id = "201_" + UUID.randomUUID().toString();

            JaxmppManager.getInstance().sendMessage(contacts, xiaoXi, body, true, new Listener<Integer, String>() {
                @Override
                public void onCallBack(Integer integer, String s) {
                    if (integer == 200) {
                        // The send callback switches to the UI thread before touching the item and
                        // adapter. It marks the friend invited, stores the invite time keyed by
                        // uid, and redraws the row at position.
                        runOnUiThread(() -> {
                            item.setInvited(true);
                            ToastUitl.showShort("已邀请该用户进行PK");
                            AppCache.getInstance().setFriendInvitePkLastTime(item.getUid() + "", TimeUtil.getCurrentTimeStamp1());
                            adapter.notifyItemChanged(position, item);
                        });

                    }
                }
            });
        } else {
            showReserveDia(item, 2, new Listener<Integer, String>() {
                @Override
                public void onCallBack(Integer integer, String s) {
                    if (integer == 200) {
                        // Type 6 sends a link card whose JSON content is the UrlLink built below.
                        body.type = "6";
                        body.myAvatar = user.photo;
                        body.myName = user.nickName;
                        UrlLink urlLink = new UrlLink();
                        urlLink.urlAddress = "http://m.share-app.example/app.html?mtgoto=joinpk";
                        urlLink.urlTitle = "一起来PK-知识竞赛答题";
                        urlLink.urlDesc = "来哇，我在等着跟你PK，一决高下，来赢答题币！";
                        urlLink.urlLogo = "http://img.share-app.example/2022/3/2022351646104309378gnKAlw.png";
                        body.content = JsonUtils.toJson(urlLink);

                        XiaoXi xiaoXi = new XiaoXi();
                        xiaoXi.id = UUID.randomUUID().toString();
                        // bothJid joins the sender and receiver addresses with a plus sign; myId
                        // below follows the same pattern, built from the sender's uid.
                        xiaoXi.bothJid = user.xmppJid + "+" + contacts.jid;
                        xiaoXi.time = TimeUtil.getCurrentTimeStamp1();
                        xiaoXi.text = body.content;
                        xiaoXi.senderJid = user.xmppJid;

                        xiaoXi.fromType = 2;
                        xiaoXi.xiaoXiType = body.type;
                        xiaoXi.photo = user.photo;

                        xiaoXi.status = 1;
                        xiaoXi.loginUserUid = user.uid;
                        contacts.nickName = item.getNickName();
                        contacts.photo = item.getPhoto();
                        contacts.latestMessage = "[链接]" + urlLink.urlTitle;
                        contacts.latestTime = xiaoXi.time;
                        //---------------------------------------------------------
                        contacts.loginUserUid = user.uid;
                        contacts.myId = contacts.loginUserUid + "@chat-host.example" + "+" + contacts.jid;
                        contacts.latestTime = xiaoXi.time;
                        // The message is inserted when its id is not yet stored and updated
                        // otherwise.
                        SQLiteDB tigerDB = AppApplication.getTigerDB();
                        XiaoXi xiaoXi1 = tigerDB.query(XiaoXi.class, xiaoXi.id);
                        if (xiaoXi1 == null) {
                            tigerDB.save(xiaoXi);
                        } else {
                            tigerDB.update(xiaoXi);
                        }
                        //如果是已存在朋友列表就更新会话，否则就保存到本地
                        Contacts contacts1 = tigerDB.query(Contacts.class, contacts.myId);
                        // The contact is upserted by myId in the same way, so an existing
                        // conversation gets its latest message and time replaced.
                        if (contacts1 == null) {
                            tigerDB.save(contacts);
                        } else {
                            tigerDB.update(contacts);
                        }
                        //---------------------------------------------------------

                        EventBus.getDefault().post(contacts);
                        // The contact is posted on EventBus before this send, so subscribers get
                        // the conversation whatever the send result.
                        JaxmppManager.getInstance().sendMessage(contacts, xiaoXi, body, false, new Listener<Integer, String>() {
                            @Override
                            public void onCallBack(Integer integer, String s) {
                                if (integer == 200) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUitl.showShort("已邀请该用户进行PK");
                                        }
                                    });
                                }
                            }
                        });

                    }
                }
            });
        }
    }

    /**
     * Shows the friend's card in a custom dialog. Type 1 words it as answering an incoming
     * challenge; any other value words it as confirming an outgoing invite. The callback receives
     * 200 only on confirm, and cancel just closes this one dialog.
     */
    private void showReserveDia(ContestFriend item, int type, Listener<Integer, String> callback) {

        DialogUtil.showCustomlog(mContext, R.layout.game_reserve_dia, false, new Listener<Object, View>() {
            @Override
            public void onCallBack(Object o, View dialogView) {
                // Every opened dialog is tracked so that one confirm can close all the stacked
                // ones.
                if (remindDiaList == null) {
                    remindDiaList = new ArrayList<>();
                }
                remindDiaList.add(o);

                ImageView iv_photo = dialogView.findViewById(R.id.iv_photo);
                ImageLoaderUtils.displayCorner(mContext, iv_photo, item.getPhoto(), corner);
                TextView tv_level = dialogView.findViewById(R.id.tv_level);
                TextView tv_nickName = dialogView.findViewById(R.id.tv_nickName);
                TextView tv_winRate = dialogView.findViewById(R.id.tv_winRate);
                TextView tv_pkWinNum = dialogView.findViewById(R.id.tv_pkWinNum);
                tv_level.setText("LV." + item.getLevel());
                tv_nickName.setText(FormatUtil.checkValue(item.getNickName()));
                // The win rate is cast to int before the percent sign is appended.
                tv_winRate.setText("胜率：" + (int) item.getPkWinRate() + "%");
                tv_pkWinNum.setText("PK：" + item.getPkNum() + "次");

                TextView tv_hint = dialogView.findViewById(R.id.tv_hint);
                TextView tv_sure = dialogView.findViewById(R.id.tv_sure);
                TextView tv_cancel = dialogView.findViewById(R.id.tv_cancel);
                if (type == 1) {
                    tv_hint.setText("邀请您PK，是否应战？");
                    tv_sure.setText("应战");
                    tv_cancel.setText("下次吧");
                } else {
                    tv_hint.setText("是否确定邀请该用户进行PK？");
                    tv_sure.setText("确定");
                    tv_cancel.setText("取消");
                }
                tv_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The callback runs before the dialogs are dismissed.
                        callback.onCallBack(200, "");
                        //alldismiss
                        if (FormatUtil.checkListEmpty(remindDiaList)) {
                            for (Object obj : remindDiaList) {
                                DialogUtil.dismissCustomlog(obj);
                            }
                        }
                        // After the list is cleared and dropped, the next dialog starts a fresh
                        // list.
                        remindDiaList.clear();
                        remindDiaList = null;
                    }
                });
                tv_cancel.setOnClickListener(v -> {
                    DialogUtil.dismissCustomlog(o);
                });
            }
        });

    }

    /**
     * Binds one ContestFriend per row. The colors and the button radius are resolved once, when
     * the adapter is built.
     */
    class Adapter extends BaseQuickAdapter<ContestFriend, BaseViewHolder> {

        int grayColor = ColorUtils.getColor(R.color.base_light_gray_font);
        int eeeeeeColor = ColorUtils.string2Int("#EEEEEE");
        int whiteColor = ColorUtils.getColor(R.color.white);
        int greenColor = ColorUtils.string2Int("#5C9B23");
        int yellowColor = ColorUtils.string2Int("#FD9A02");
        int actionRadius = DisplayUtil.mm2px(InviteFriendsPkListActivity.this, 12);

        public Adapter() {
            super(R.layout.game_invite_friend_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, ContestFriend item) {
            ImageView imageView = helper.getView(R.id.iv_photo);
            ImageLoaderUtils.displayCorner(mContext, imageView, item.getPhoto(), corner);

            helper.setText(R.id.tv_level, "LV." + item.getLevel())
                    .setText(R.id.tv_nickName, FormatUtil.checkValue(item.getNickName()))
                    .setText(R.id.tv_winRate, "胜率：" + ((int) item.getPkWinRate()) + "%");

            ImageView iv_statusDot = helper.getView(R.id.iv_statusDot);
            TextView tv_status = helper.getView(R.id.tv_status);
            GradientDrawable gradientDrawable1 = new GradientDrawable();
            gradientDrawable1.setShape(GradientDrawable.OVAL);

            TextView tv_action = helper.getView(R.id.tv_action);
            GradientDrawable gradientDrawable2 = new GradientDrawable();
            gradientDrawable2.setCornerRadius(actionRadius);
            // Offline rows always show an active invite button. Online rows turn gray once
            // invited, which matches the refusal in newpk.
            if (item.getOnline() == 0) {//离线
                gradientDrawable1.setColor(grayColor);

                tv_status.setTextColor(grayColor);
                tv_status.setText("离线");

                tv_action.setTextColor(whiteColor);
                gradientDrawable2.setColor(yellowColor);
                tv_action.setText("邀请");
            } else {
                if (item.isInvited()) {//已经邀请过 也不可再邀请
                    gradientDrawable1.setColor(grayColor);

                    tv_status.setTextColor(grayColor);
                    tv_status.setText("已邀请");

                    tv_action.setTextColor(grayColor);
                    gradientDrawable2.setColor(eeeeeeColor);
                } else {
                    gradientDrawable1.setColor(greenColor);

                    tv_status.setTextColor(greenColor);
                    tv_status.setText("在线");

                    tv_action.setTextColor(whiteColor);
                    gradientDrawable2.setColor(yellowColor);
                }

                tv_action.setText("邀请pk");

            }
            iv_statusDot.setImageDrawable(gradientDrawable1);
            tv_action.setBackground(gradientDrawable2);
            tv_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at tap time, so the value reflects the row's
                    // current place in the list.
                    position = helper.getLayoutPosition();
                    newpk(item);
                }
            });
            // The chat icon opens a conversation with the friend, identified by uid, nickname and
            // photo.
            helper.getView(R.id.chat_iv).setOnClickListener(v -> {
                ChattingActivity.startAction(mContext,item.getUid()+"",item.getNickName(),item.getPhoto());
            });
        }
    }


}
