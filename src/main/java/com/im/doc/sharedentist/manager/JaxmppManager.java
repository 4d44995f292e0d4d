/*
 * Keeps one XMPP client connection for the app. It builds and logs in the client, keeps it alive
 * with periodic pings and reconnects when the link drops. It also sends chat bodies as JSON and
 * turns incoming stanzas into stored messages, contact rows and EventBus events. The client and
 * its presence, message and ping modules sit in static fields shared with the singleton, so
 * initJaxmpp must run before login, sendMessage or the blacklist calls do anything, and disconnect
 * nulls them so the next initJaxmpp rebuilds everything. Login runs on a pool thread and reports
 * to a Handler, which starts the heartbeat and the disconnect listener on success or retries on
 * failure. Incoming stanzas are de-duplicated by id and then routed as admin notifications or
 * friend messages.
 */
package com.im.doc.sharedentist.manager;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;

import com.geek.thread.GeekThreadPools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.im.doc.baselibrary.bean.Body;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.JsonUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.app.AppApplication;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Contacts;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.LoveAuditing;
import com.im.doc.sharedentist.bean.MallChatMessage;
import com.im.doc.sharedentist.bean.Matching;
import com.im.doc.sharedentist.bean.PublicEventBusEvent;
import com.im.doc.sharedentist.bean.SystemNotification;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.bean.XiaoXi;
import com.im.doc.sharedentist.bean.XmppMessage;
import com.im.doc.sharedentist.constant.XmppMsgType;
import com.im.doc.sharedentist.utils.AppUtil;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.DeviceUtils;
import com.im.doc.sharedentist.utils.FileUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import telnolor.jaxmpp.core.client.BareJID;
import telnolor.jaxmpp.core.client.Connector;
import telnolor.jaxmpp.core.client.JID;
import telnolor.jaxmpp.core.client.JaxmppCore;
import telnolor.jaxmpp.core.client.SessionObject;
import telnolor.jaxmpp.core.client.XMPPException;
import telnolor.jaxmpp.core.client.exceptions.JaxmppException;
import telnolor.jaxmpp.core.client.xml.Element;
import telnolor.jaxmpp.core.client.xml.ElementFactory;
import telnolor.jaxmpp.core.client.xml.XMLException;
import telnolor.jaxmpp.core.client.xmpp.modules.PingModule;
import telnolor.jaxmpp.core.client.xmpp.modules.ResourceBinderModule;
import telnolor.jaxmpp.core.client.xmpp.modules.chat.Chat;
import telnolor.jaxmpp.core.client.xmpp.modules.chat.MessageDeliveryReceiptsExtension;
import telnolor.jaxmpp.core.client.xmpp.modules.chat.MessageModule;
import telnolor.jaxmpp.core.client.xmpp.modules.muc.MucModule;
import telnolor.jaxmpp.core.client.xmpp.modules.muc.Room;
import telnolor.jaxmpp.core.client.xmpp.modules.presence.PresenceModule;
import telnolor.jaxmpp.core.client.xmpp.stanzas.IQ;
import telnolor.jaxmpp.core.client.xmpp.stanzas.Stanza;
import telnolor.jaxmpp.core.client.xmpp.stanzas.StanzaType;
import telnolor.jaxmpp.j2se.J2SEPresenceStore;
import telnolor.jaxmpp.j2se.Jaxmpp;

/**
 * Used as a lazily created singleton through getInstance; most state it touches is static, so
 * every caller shares the same client and modules.
 */
public class JaxmppManager {
    /**
     * Joined to bare user ids to form JIDs, pinged by the heartbeat, and used to recognise the
     * admin sender of system notifications.
     */
    private static final String DOMAIN = "chat.example";
    /**
     * Set by disconnect; while true, MyDisconnectedHandler treats a connection loss as intended
     * and does not reconnect. initJaxmpp clears it again.
     */
    public static boolean isZhuDongBreak = false;
    /**
     * Port used when the sharedentist.chat system property is empty; otherwise the port comes from
     * that property.
     */
    private static final int PORT = 15222;
    /**
     * Counts consecutive failed login attempts. The handler stops retrying once it reaches 4, and
     * checkLogin, initJaxmpp, disconnect and a successful login reset it to 0.
     */
    public static int loginFailCunt = 0;//记录登陆失败次数
    private static JaxmppManager instance;
    /**
     * These modules are static so repeated initJaxmpp calls reuse the same objects, which lets the
     * unregister-then-register pattern find the earlier registration; disconnect sets them to null
     * so a fresh set is built.
     */
    private static PresenceModule presenceModule;
    private static MessageModule messageModule;
    private static MucModule mucmodule;
    /**
     * The one client shared by all callers: null until initJaxmpp runs and null again once
     * disconnect has finished.
     */
    public static Jaxmpp jaxmpp;
    /**
     * Keeps login from starting a second attempt while one is still running. login sets it; the
     * handler clears it on LOGINSUCCESS or LOGINFAIL, and a failed send also clears it before
     * reconnecting.
     */
    boolean isLogining;
    /**
     * Message codes that pool threads post to the handler below, so results are processed on the
     * handler's thread rather than the worker's.
     */
    int LOGINSUCCESS = 1;
    int LOGINFAIL = 2;
    int REJECTED = 3;
    /**
     * Created on the first initJaxmpp and reused, so removeExtension and remove(...) calls can
     * find the same instance that was added before.
     */
    private MessageDeliveryReceiptsExtension messageDeliveryReceiptsExtension;
    private MyMessageReceivedHandler myMessageReceivedHandler;
    private MyDisconnectedHandler myDisconnectedHandler;
    private PingModule pingModule;
    private Timer xinTiaoTimer;
    private TimerTask xinTiaoTask;

    private MucModule mucModule;
    private Room room;
    /**
     * Bound to the Looper of the thread that constructs the singleton. Pool threads post result
     * codes here, so retry decisions, heartbeat start and toasts run on that thread instead of the
     * worker.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // On success the guard and retry counter are cleared, the heartbeat countdown is
            // restarted and the disconnect listener is registered before listeners hear of the
            // login.
            if (msg.what == LOGINSUCCESS) {
                isLogining = false;
                loginFailCunt = 0;
                initXinTiaoTimer();//循环发送心跳包
                registerDisconnected();//  监听连接断开
                EventBus.getDefault().post("jaxmpp_login_success");
            } else if (msg.what == LOGINFAIL) {
                isLogining = false;
                // Retry cap traced: the first attempt fails with the count at 0 and it becomes 1,
                // then 2, 3 and 4 on the next failures; the fifth failure sees 4 and gives up, so
                // five attempts run in total.
                if (loginFailCunt >= 4) {
                    System.out.println("多次登录Xmpp失败，不再重连");
                    EventBus.getDefault().post("jaxmpp_login_fail");
                } else {
                    // The count is raised before login so the next failure compares against the
                    // updated value; isLogining was cleared above, so this login call is not
                    // skipped.
                    loginFailCunt++;
                    System.out.println("重连" + loginFailCunt);
                    login();
                }
            } else if (msg.what == REJECTED) {
                // Triggered from the receive handler when an error stanza with code 503 comes back
                // for a message this client sent.
                ToastUitl.showShort("消息已发出，被对方拒收了");
            }
        }
    };

    /**
     * Lazily creates the single manager; the second null check inside the lock keeps two threads
     * that both saw null from each constructing an instance.
     */
    public static JaxmppManager getInstance() {
        if (instance == null) {
            synchronized (JaxmppManager.class) {
                if (instance == null) {
                    instance = new JaxmppManager();
                }
            }
        }
        return instance;
    }

    /**
     * 登录前验证xmpp是否已连接
     */
    public void checkLogin() {
        // Resetting the count gives an explicit check a full set of retries, even after an earlier
        // run gave up at the cap.
        loginFailCunt=0;
        // With no client the full setup path runs and ends in login; otherwise only login is
        // called, which returns at once if an attempt is already in flight.
        if (jaxmpp == null) {
            initJaxmpp();
        } else {
            jaxmpp.getConnector().getState();
            login();
        }
    }

    /**
     * Builds or reuses the client, fills in session and connection settings from the cached user,
     * registers the presence, message and ping modules plus the receive listener, and then starts
     * login; any exception stops setup before login.
     */
    public void initJaxmpp() {
        try {
            if (jaxmpp == null) {
                jaxmpp = new Jaxmpp();
            }
            // Cleared so that drops after this setup trigger reconnects again, even if a previous
            // disconnect set it.
            isZhuDongBreak = false;
            loginFailCunt = 0;
            // The cached user must be present with xmppJid and xmppPassword set; a null user makes
            // the following lines throw, and the catch at the end then skips login.
            User user = AppCache.getInstance().getUser();
            // sharedentist.chat = "host:port" points the chat host at this machine; empty, the code's own stands.
            String chatAddress = System.getProperty("sharedentist.chat", "");
            // The property value must hold a colon: for "h:5222" the host is "h". lastIndexOf
            // keeps any earlier colons inside the host part.
            jaxmpp.getSessionObject().setProperty("socket#ServerHost", TextUtils.isEmpty(chatAddress) ? "im-server.example" : chatAddress.substring(0, chatAddress.lastIndexOf(':')));
            jaxmpp.getSessionObject().setProperty("userBareJid", BareJID.bareJIDInstance(user.xmppJid));
            jaxmpp.getSessionObject().setProperty("password", user.xmppPassword);
            // The resource string from getResource carries the app version and, when allowed, the
            // push token, so the server sees both at bind time.
            jaxmpp.getSessionObject().setProperty("resource", getResource());
            jaxmpp.getProperties().setUserProperty("CONNECTOR#DISABLEDEBUGLOG", Boolean.TRUE);
            jaxmpp.getProperties().setUserProperty("INITIAL_PRESENCE_ENABLED", true);// 设置是否需要在连接成功后自动在线
            jaxmpp.getProperties().setUserProperty("PresenceModule#PRESENCE_STORE", new J2SEPresenceStore());
            // Both SCRAM keys come from the cached user and fall back to a fixed string when the
            // user's value is empty.
            jaxmpp.getProperties().setUserProperty("SCRAM_CLIENT_KEY", TextUtils.isEmpty(user.ckey) ? "CLIENT_KEY_PLACEHOLDER" : user.ckey);
            jaxmpp.getProperties().setUserProperty("SCRAM_SERVER_KEY", TextUtils.isEmpty(user.skey) ? "SERVER_KEY_PLACEHOLDER" : user.skey);
            // Parsed from the text after the last colon, so "h:5222" gives port 5222; a
            // non-numeric tail makes parseInt throw and setup stops in the catch.
            jaxmpp.getConnectionConfiguration().setPort(TextUtils.isEmpty(chatAddress) ? PORT : Integer.parseInt(chatAddress.substring(chatAddress.lastIndexOf(':') + 1)));// 设置XMPP服务器的端口号
            jaxmpp.getConnectionConfiguration().setUseSASL(true);// 必须设置进行SASL安全验证
            if (presenceModule == null) {
                presenceModule = new PresenceModule();
            }
            // Unregistering before registering means a repeated initJaxmpp call does not stack a
            // second copy of the same module on the client.
            jaxmpp.getModulesManager().unregister(presenceModule);
            jaxmpp.getModulesManager().register(presenceModule);
            // 注册消息模块（发送消息时需要）
            if (messageModule == null) {
                messageModule = new MessageModule();
            }
            jaxmpp.getModulesManager().unregister(messageModule);
            jaxmpp.getModulesManager().register(messageModule);
            // The receipts extension is made from this client's context on first use and is
            // removed before being added, so the message module carries it once.
            if (messageDeliveryReceiptsExtension == null) {
                messageDeliveryReceiptsExtension = new MessageDeliveryReceiptsExtension(jaxmpp.getContext());
            }
            messageModule.removeExtension(messageDeliveryReceiptsExtension);
            messageModule.addExtension(messageDeliveryReceiptsExtension);
            if (pingModule == null) {
                pingModule = new PingModule();
            }
            jaxmpp.getModulesManager().unregister(pingModule);
            jaxmpp.getModulesManager().register(pingModule);
            // The receive listener is attached before login starts, so it is already in place when
            // the first stanzas arrive after authentication.
            registerMessageReceive();//监听消息接收
            login();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置xmpp的resource并重新绑定
     */
    public void resetResource() {
        // Rebinding talks to the server, so it runs on a pool thread; with no client it does
        // nothing and errors are only printed.
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    if (jaxmpp != null) {
                        // The new resource must be in the session before bind, because bind reads
                        // it from there.
                        jaxmpp.getSessionObject().setProperty("resource", getResource());
                        jaxmpp.getModulesManager().getModule(ResourceBinderModule.class).bind();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * For version 1.2 this gives "V_1.2"; with do-not-disturb off and push token T it gives
     * "T:V_1.2", and with do-not-disturb on the token is left out.
     */
    public String getResource() {
        String uniquePsuedoID = "V_" + DeviceUtils.getVersionName(AppApplication.getInstance());
        if (!AppCache.getInstance().getMessageDisturb()) {
            String pushRomToken = AppCache.getInstance().getPushRomToken();
            if (!TextUtils.isEmpty(pushRomToken)) {
                uniquePsuedoID = pushRomToken + ":" + uniquePsuedoID;
            }
        }
        return uniquePsuedoID;
    }

    /**
     * 登录xmpp
     */
    public synchronized void login() {
        // No client means no-op: callers must go through initJaxmpp or checkLogin first.
        if (jaxmpp == null) {
            return;
        }
        if (isLogining) {
            return;
        }
        // Claimed inside this synchronized method, so a second caller returns at the check above
        // until the handler clears the flag.
        isLogining = true;
        // The heartbeat stays off while (re)connecting and restarts only when the handler receives
        // LOGINSUCCESS.
        stopXinTiaoTimer();
        Connector.State state = jaxmpp.getConnector().getState();
        // Only the disconnected state starts a real login; connected, connecting and disconnecting
        // all fall through to an immediate success report.
        if (state.equals(Connector.State.disconnected)) {
            System.out.println("======xmpp连接状态============:disconnected");
            GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Blocking login on the worker thread; the outcome is posted to the
                        // handler rather than handled here.
                        jaxmpp.login();
                        System.out.println("======登录成功============");
                        handler.sendEmptyMessage(LOGINSUCCESS);
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("======登录失败============" + e.toString());
                        handler.sendEmptyMessage(LOGINFAIL);
                    }
                }
            });
        } else {
            if (state.equals(Connector.State.connected)) {
                System.out.println("======xmpp连接状态============:connected");
            } else if (state.equals(Connector.State.connecting)) {
                System.out.println("======xmpp连接状态============:connecting");
            } else if (state.equals(Connector.State.disconnecting)) {
                System.out.println("======xmpp连接状态============:disconnecting");
            } else {
                System.out.println("======xmpp连接状态============:未知");
            }
            // Reporting success for the other states re-arms the heartbeat and disconnect listener
            // and clears isLogining, without opening a second connection.
            handler.sendEmptyMessage(LOGINSUCCESS);
        }
    }

    /**
     * A 60 s countdown that ticks every 10 s; each tick sends a ping, and onFinish starts it
     * again, so pings keep going about every 10 s until cancel is called.
     */
    CountDownTimer xinTiaoCountDownTimer = new CountDownTimer(60 * 1000, 10 * 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            ping();
        }

        @Override
        public void onFinish() {
            // Restarting from onFinish is what turns the one-shot countdown into a repeating
            // heartbeat.
            start();
        }
    };

    /*
     * 开启定时器循环发送心跳包
     */
    private synchronized void initXinTiaoTimer() {
        // Cancelling first means a repeated success restarts one countdown from the full 60 s
        // instead of leaving the earlier one running beside it.
        if (xinTiaoCountDownTimer != null) {
            xinTiaoCountDownTimer.cancel();
            xinTiaoCountDownTimer.start();
        }
    }

    /**
     * 停止心跳定时器
     */
    public synchronized void stopXinTiaoTimer() {
        // Called by login and disconnect; after this no tick fires until initXinTiaoTimer runs
        // again.
        if (xinTiaoCountDownTimer != null) {
            xinTiaoCountDownTimer.cancel();
        }
    }

    /**
     * 发送ping探测消息
     */
    private synchronized void ping() {
        // Each ping runs on a pool thread. Its callbacks only print, so a failed ping does not
        // reconnect by itself; reconnection comes from the disconnect listener.
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    // After disconnect nulls the ping module, a tick that is still pending does
                    // nothing.
                    if (pingModule == null) {
                        return;
                    }
                    pingModule.ping(JID.jidInstance(DOMAIN), new PingModule.PingAsyncCallback() {
                        @Override
                        public void onError(Stanza stanza, XMPPException.ErrorCondition error) throws JaxmppException {
                            System.out.println("ping error ");
                        }

                        @Override
                        public void onTimeout() throws JaxmppException {
                            System.out.println("ping onTimeout");
                        }

                        @Override
                        protected void onPong(long timestamp) {
                            System.out.println("ping success " + timestamp);
                        }

                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("ping 出错 " + e.toString());
                }
            }
        });
    }

    /**
     * 发送xmpp
     * 留言格式为：摩友Jid_某个会话Id_xxx@chat.example
     */
    public synchronized void sendMessage(Contacts contacts, XiaoXi xiaoXi, Body body) {
        // No callback, and the local message row is updated with the send result.
        sendMessage(contacts, xiaoXi, body, false, null);
    }

    /**
     * Same singleton as getInstance.
     */
    public static JaxmppManager getShareJaxmppManager() {
        return getInstance();
    }

    /**
     * @param noLocalStatus true for messages with no local row to update (game invites)
     * @param listener      gets 200 when sent, 500 when sending failed; may be null
     */
    public synchronized void sendMessage(Contacts contacts, XiaoXi xiaoXi, Body body, boolean noLocalStatus, Listener<Integer, String> listener) {
        // The whole send runs on a pool thread, so the caller returns at once. The outcome arrives
        // through the listener, the XiaoXi status field and an EventBus post.
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    // contacts.jid must be non-null; a null jid throws at contains and is handled
                    // as a send failure below.
                    String jid = contacts.jid;
                    Gson gson = new Gson();
                    String content = gson.toJson(body);
                    String otherhaoyouId = "";
                    if (jid.contains("_")) {
                        String[] jids = jid.split("_");
                        jid = jids[0] + "@" + DOMAIN;
                        otherhaoyouId = jids[1];
                        String otherUrl = jids[2];
                        String[] otherUrls = otherUrl.split("@");
                        body.uid = body.uid + "_" + otherhaoyouId + "_" + otherUrls[0];
                        // Re-serialised because the extended uid must be in the JSON that is
                        // actually sent.
                        content = gson.toJson(body);
                    }
                    // An existing chat for the bare target is reused; otherwise one is created
                    // locally, with no server round trip.
                    Chat chat = messageModule.getChatManager().getChat(JID.jidInstance(jid), null);
                    if (chat == null) {
                        chat = messageModule.getChatManager().createChat(JID.jidInstance(jid), null);//此方法不会向服务器请求，而是在本地创建一个会话
                    }
                    // The XiaoXi id becomes the stanza id, so an error stanza that echoes this id
                    // can be matched to the row in the receive handler; with no XiaoXi, null is
                    // passed.
                    messageModule.sendMessage(xiaoXi == null ? null : xiaoXi.id, chat, content);
                    // The listener hears 200 right after sendMessage returns, before the local row
                    // is touched.
                    if (listener != null) {
                        listener.onCallBack(200, "");
                    }
                    // Type "200" bodies and callers that asked for no local status skip the row
                    // update; everyone else has status 2 saved and posted.
                    if (!"200".equals(body.type) && !noLocalStatus) {//200是商城的浏览记录，不需要更新本地状态
                        xiaoXi.status = 2;//消息发送成功
                        AppApplication.getTigerDB().update(xiaoXi);
                        //更新消息的发送状态
                        EventBus.getDefault().post(xiaoXi);
                    }
                    System.out.println("======发送成功============" + TimeUtil.getCurrentTime());
                    FileUtils.writeLog("======发送成功============" + TimeUtil.getCurrentTime());
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("======发送失败============" + e.toString());
                    FileUtils.writeLog("======发送失败============" + e.toString());
                    // The guard is cleared so checkLogin's login call is not skipped while an
                    // older attempt is marked as running; checkLogin also resets the retry count.
                    isLogining = false;
                    checkLogin();
                    // The listener gets 500 and the exception text, then the row, when one
                    // applies, is marked with status 3 and posted.
                    if (listener != null) {
                        listener.onCallBack(500, e.toString());
                    }
                    if (!"200".equals(body.type) && !noLocalStatus) {//200是商城的浏览记录，不需要更新本地状态
                        xiaoXi.status = 3;//消息发送失败
                        AppApplication.getTigerDB().update(xiaoXi);
                        EventBus.getDefault().post(xiaoXi);
                    }
                }
            }
        });
    }

    /**
     * 处理收到的消息
     */
    private void getFriendMsg(String bodyText, String jid, String timeStr) {
        // Plain friend message with no session info, so it takes the non-mall path.
        getFriendMsg(bodyText, jid, timeStr, null);
    }


    /**
     * 处理收到的消息
     *
     * @param sessInfoMap:会话信息：如商城消息的sessId
     */
    private void getFriendMsg(String bodyText, String jid, String timeStr, Map<String, String> sessInfoMap) {
        // Parses the JSON body. Browse and game types go out only as events; any other body
        // refreshes the contact row and its unread count and saves a XiaoXi for non-mall messages.
        // A background notice may be raised, and the phone vibrates in every case.
        User user = AppCache.getInstance().getUser();
        String messageJid = jid;
        Gson g = new Gson();
        // A null or empty bodyText gives a null body, which skips straight to the vibration at the
        // end.
        Body body = g.fromJson(bodyText, Body.class);
        if (body != null) {
            if ("200".equals(body.type)) {//浏览记录
                EventBus.getDefault().post(body);
                return;
            }
            // Game invitations and acceptances are forwarded as tagged events carrying the raw
            // content; nothing is stored and there is no vibration.
            if (XmppMsgType.GAME_INVITE_PK.equals(body.type) || XmppMsgType.GAME_COME_IN_ROOM.equals(body.type)) {//GAME_INVITE_PK PK邀请, GAME_COME_IN_ROOM 对方接受邀请
                PublicEventBusEvent event = new PublicEventBusEvent();
                event.tag = XmppMsgType.GAME_INVITE_PK.equals(body.type) ? "game_pk_invite" : "game_pk_come_in";
                event.otherData = body.content;
                EventBus.getDefault().post(event);
                return;
            }
            if (TextUtils.isEmpty(body.uid)) {
                messageJid = jid.toString();//格式为摩友JID
            } else {
                messageJid = body.uid + "@" + DOMAIN;//格式为:摩友Uid
            }
            Contacts contacts = new Contacts();
            if (sessInfoMap != null && (!TextUtils.isEmpty(sessInfoMap.get("sessId")))) {//商城
                contacts.otherInfoMap = JsonUtils.toJson(sessInfoMap);
                messageJid = "sessId" + sessInfoMap.get("sessId") + "-" + messageJid;//对联系人的特殊标注，防止多个商家与买家发送消息商家用户头像覆盖的情况
            } else {
                // A random id is used here because the stanza id is only kept in the
                // de-duplication table.
                String messageId = UUID.randomUUID().toString();
                XiaoXi xiaoXi = new XiaoXi();
                xiaoXi.id = messageId;
                xiaoXi.senderJid = messageJid;//哪个好友发过来的信息
                // Own JID plus "+" plus the sender JID identifies the conversation this message
                // belongs to.
                xiaoXi.bothJid = user.xmppJid + "+" + xiaoXi.senderJid;//我的jid+好友的jid  确定唯一的对谈
                xiaoXi.time = timeStr;
                xiaoXi.photo = body.myAvatar;//发件人头像
                xiaoXi.locationLatitude = body.locationLatitude;
                xiaoXi.locationLongitude = body.locationLongitude;
                xiaoXi.locationName = body.locationName;
                xiaoXi.locationAddress = body.locationAddress;
                xiaoXi.text = body.content;
                xiaoXi.xiaoXiType = body.type;//消息类型
                xiaoXi.imageWidth = body.imageWidth;
                xiaoXi.imageHeight = body.imageHeight;
                xiaoXi.isAdv = body.isAdv;
                xiaoXi.advUrl = body.advUrl;
                xiaoXi.fromType = 1;//1:其他人发送的；2：自己发送的；0，时间标签
                xiaoXi.voiceTime = body.voiceTime;
                xiaoXi.loginUserUid = user.uid;
                xiaoXi.isRead = "0";//消息未读
                // Saved before posting so subscribers that read the database see the new row.
                AppApplication.getTigerDB().save(xiaoXi);
                //发布数据到 会话界面和信息界面
                EventBus.getDefault().post(xiaoXi);
            }
            contacts.jid = messageJid;
            // Own uid@domain plus "+" plus the contact JID is the contact's key for the lookup
            // below.
            contacts.myId = AppCache.getInstance().getUser().uid + "@" + DOMAIN + "+" + contacts.jid;
            // Matches only when the conversation is with the service account, which then gets a
            // fixed nickname instead of the sender's name.
            String xiaoZhushoujid = user.xmppJid + "+" + user.serviceId + "@" + DOMAIN;
            if (contacts.myId.equals(xiaoZhushoujid)) {
                contacts.nickName = "云诊小助手";
            } else {
                contacts.nickName = body.myName;//会话列表中要显示
            }
            contacts.photo = body.myAvatar;
            contacts.latestTime = timeStr;
            contacts.latestMessage = body.content;//会话界面最近生成的信息
            contacts.loginUserUid = user.uid;
            // This value replaces the raw content set two lines above, so the list shows text
            // derived from the message type.
            contacts.latestMessage = BaseUtil.getLatestMessageTextByType(body.content, body.type);
            contacts.latestMessageType = body.type;
            // Read-modify-write of the unread count: a new contact gets its default count plus
            // one, and an existing one gets the stored count plus one.
            Contacts contactsSql = AppApplication.getTigerDB().query(Contacts.class, contacts.myId);
            if (contactsSql == null) {
                contacts.noReadMsgCount = contacts.noReadMsgCount + 1;
                AppApplication.getTigerDB().save(contacts);
            } else {
                contacts.noReadMsgCount = contactsSql.noReadMsgCount + 1;
                AppApplication.getTigerDB().update(contacts);
            }
            EventBus.getDefault().post(contacts);
            //显示消息到通知栏
            notifyIfInBackground(contacts.nickName, contacts.latestMessage);

        }
        // Runs for every call, including a null body; vibrator itself respects do-not-disturb.
        vibrator();
    }

    private void vibrator() {
        // Vibrates for 800 ms, but only while do-not-disturb is off.
        if (!AppCache.getInstance().getMessageDisturb()) {
            Vibrator vibrator = (Vibrator) AppApplication.getInstance().getSystemService(AppApplication.getInstance().VIBRATOR_SERVICE);
            vibrator.vibrate(800); //设置震动时间
        }
    }

    /**
     * 通知栏信息提醒
     */
    private void notifyIfInBackground(String title, String otherData) {
        // The notice is raised only while the app is in the background and do-not-disturb is off;
        // the actual notification comes from whoever subscribes to this event tag.
        if (AppUtil.isRunningForeground(AppApplication.getInstance())) {//显示在前台，信息不显示在通知栏
        } else {
            if (!AppCache.getInstance().getMessageDisturb()) {
                PublicEventBusEvent publicEventBusEvent = new PublicEventBusEvent();
                publicEventBusEvent.tag = "receviemsg_when_app_runningforeground";
                publicEventBusEvent.title = title;
                publicEventBusEvent.otherData = otherData;
                EventBus.getDefault().post(publicEventBusEvent);
            }
        }
    }

    /**
     * Entry point for every incoming message stanza. It drops ids it has seen before, marks own
     * sent messages failed when an error comes back, handles admin notifications by type and
     * routes everything else to getFriendMsg.
     */
    class MyMessageReceivedHandler implements MessageModule.MessageReceivedHandler {
        @Override
        public void onMessageReceived(SessionObject sessionObject, Chat chat, telnolor.jaxmpp.core.client.xmpp.stanzas.Message message) {
            // Locking on the handler instance runs deliveries one at a time, so the duplicate
            // lookup and the save of the id cannot interleave for the same message.
            synchronized (this) {//防止一次接受两次
                try {
                    String id = message.getId();
                    String msgText = message.getBody();
                    //判断messageId是否已存在，是则跳过
                    System.out.println("收到信息：" + msgText);
                    FileUtils.writeLog("收到信息：" + msgText);
                    XMPPException.ErrorCondition errorCondition = message.getErrorCondition();
                    // No error condition means a normal delivery; an error condition means the
                    // server bounced one of this client's own messages.
                    if (errorCondition == null) {
                        // An id already in the table means this stanza was processed before, so it
                        // is ignored.
                        XmppMessage xmppMessage = AppApplication.getTigerDB().query(XmppMessage.class, id);
                        if (xmppMessage != null) {
                            System.out.println("messageId：" + id + "已存在，跳过该消息");
                            return;
                        } else {
                            List<XmppMessage> xmppMessages = AppApplication.getTigerDB().queryAll(XmppMessage.class);
                            // Keeps the table small. With 12 rows, cunt is 2 and the loop deletes
                            // indices 0 to 2, leaving 9; saving the new id then brings it back to
                            // 10.
                            if (FormatUtil.checkListEmpty(xmppMessages) && xmppMessages.size() >= 10) {
                                int cunt = xmppMessages.size() - 10;
                                for (int i = 0; i < cunt + 1; i++) {
                                    XmppMessage xmppMessage1 = xmppMessages.get(i);
                                    AppApplication.getTigerDB().delete(xmppMessage1);
                                }
                            }
                            // 用于消息是否已接收
                            xmppMessage = new XmppMessage(id);
                            AppApplication.getTigerDB().save(xmppMessage);
                        }
                        User user = AppCache.getInstance().getUser();
                        //获得消息的发件人jid
                        String senderUserJid = chat.getJid().getBareJid().toString();
                        // The stanza's timestamp is formatted to millisecond text; when it yields
                        // nothing the current time is used instead.
                        String timeStr = TimeUtil.getStringByFormat(message.getTimeStamp(), "yyyy-MM-dd HH:mm:ss.SSS");
                        if (TextUtils.isEmpty(timeStr)) {
                            //如果没获取到Message Delays(XEP-0203) 消息延时
                            timeStr = TimeUtil.getCurrentTimeStamp1();
                        }
                        //服务器的消息单独处理
                        if (("admin@" + DOMAIN).equals(senderUserJid)) {//接收到服务器发来的消息
                            // Messages from the admin account carry a JSON notification whose
                            // numeric type picks the action; messages from any other sender go to
                            // getFriendMsg as friend chats.
                            Gson gson = new Gson();
                            SystemNotification systemNotification = gson.fromJson(msgText, SystemNotification.class);
                            // The type must be numeric text for parseInt to succeed.
                            int systemType = Integer.parseInt(systemNotification.type);
                            // Only types 0 to 53, 99 and 100 get type-specific handling; other
                            // types skip straight to the notification stage below.
                            if ((systemType >= 0 && systemType <= 53) || systemType == 99 || systemType == 100) {
                                if ("7".equals(systemNotification.type)) {
                                    EventBus.getDefault().post("forbid_login");
                                } else if ("9".equals(systemNotification.type)) {//用户已经成为VIP
                                    User user1 = AppCache.getInstance().getUser();
                                    user1.userType = 1;
                                    AppCache.getInstance().setUser(user1);
                                } else if ("12".equals(systemNotification.type)) {
                                    // Another device logged in: this only applies when the
                                    // notification id differs from the cached token and the event
                                    // is at most 60 seconds old.
                                    if (!TextUtils.isEmpty(user.token) && (!systemNotification.id.equals(user.token))) {//被别的设备踢下线
                                        //登录后60秒内登录有效
                                        String systemTime = TimeUtil.getCurrentDate(TimeUtil.dateFormatYMDHMS);
                                        String beginTime = systemNotification.createDt;
                                        // The difference is taken in milliseconds and then
                                        // converted to seconds for the 60 s test.
                                        String timeCha = String.valueOf(TimeUtil.getTimeDifferenceSSS(TimeUtil.dateFormatYMDHMS, beginTime, systemTime));//毫秒
                                        if (TimeUtil.convertToSecond(timeCha) <= 60) {
                                            EventBus.getDefault().post("others_login");
                                        }
                                    }
                                } else if ("16".equals(systemNotification.type)) {
                                    LoveAuditing loveAuditing = JsonUtils.fromJson(systemNotification.content, LoveAuditing.class);
                                    AppCache.getInstance().setLovePhotoStatus(loveAuditing.status);
                                } else if ("19".equals(systemNotification.type)) {
                                    EventBus.getDefault().post(systemNotification);
                                } else if ("20".equals(systemNotification.type)) {
                                    EventBus.getDefault().post(systemNotification);
                                } else if ("21".equals(systemNotification.type)) {//商城推送
                                    // Type 21 carries a mall chat: listeners get the raw
                                    // notification, and a non-empty inner message is also stored
                                    // as a session-scoped friend message.
                                    EventBus.getDefault().post(systemNotification);
                                    String content = systemNotification.content;
                                    if (!TextUtils.isEmpty(content)) {
                                        MallChatMessage mallChatMessage = JsonUtils.fromJson(content, MallChatMessage.class);
                                        if (mallChatMessage != null && (!TextUtils.isEmpty(mallChatMessage.content))) {
                                            Map<String, String> sessInfoMap = new HashMap<>();
                                            sessInfoMap.put("contacts_type_key", "2");
                                            sessInfoMap.put("sessId", mallChatMessage.sessId + "");
                                            sessInfoMap.put("shopId", mallChatMessage.shopId + "");
                                            Type type = new TypeToken<Map<String, String>>() {
                                            }.getType();
                                            // The inner JSON becomes a map with the sender's name
                                            // and avatar added, so the body that getFriendMsg
                                            // parses has its sender name and avatar fields filled.
                                            Map<String, String> contentMap = (Map<String, String>) JsonUtils.fromJson(mallChatMessage.content, type);
                                            contentMap.put("myName", mallChatMessage.senderNickName);
                                            contentMap.put("myAvatar", mallChatMessage.senderPhoto);
                                            // This event is posted before the message is stored.
                                            EventBus.getDefault().post("mall_message_remind");
                                            //商城消息
                                            getFriendMsg(JsonUtils.toJson(contentMap), senderUserJid, timeStr, sessInfoMap);
                                        }
                                    }
                                } else if ("36".equals(systemNotification.type)) {
                                    // Types 36, 38 and 42 only post a string event; nothing is
                                    // stored.
                                    EventBus.getDefault().post("new_acceptsthetreasure_order");
                                } else if ("38".equals(systemNotification.type)) {
                                    EventBus.getDefault().post("maiquan_unread_remind");
                                } else if ("41".equals(systemNotification.type)) {
                                } else if ("42".equals(systemNotification.type)) {
                                    EventBus.getDefault().post("random_redpacket");
                                } else if ("51".equals(systemNotification.type)) {
                                    // Types 51 and 99 carry a friend-message body in content and
                                    // take the normal friend path.
                                    getFriendMsg(systemNotification.content, senderUserJid, timeStr);
                                } else if ("53".equals(systemNotification.type)) {
                                    EventBus.getDefault().post(systemNotification);
                                } else if ("99".equals(systemNotification.type)) {//普通消息提醒
                                    getFriendMsg(systemNotification.content, senderUserJid, timeStr);
                                } else if ("100".equals(systemNotification.type)) {
                                    // Type 100 is parsed again from the whole message text as a
                                    // Matching object rather than from content.
                                    Matching matching = new Gson().fromJson(msgText, Matching.class);
                                    EventBus.getDefault().post(matching);
                                } else {
                                    // Every type in range that is not named above lands here.
                                    // Types 5 and 6 become stored notifications, and all others
                                    // become messages from the service account.
                                    if ("5".equals(systemNotification.type) || "6".equals(systemNotification.type)) {//与动态相关的消息提醒记录
                                        systemNotification.loginUserUid = user.uid;
                                        systemNotification.isReaded = "0";
                                        systemNotification.muid = UUID.randomUUID().toString();
                                        systemNotification.createDt = timeStr;
                                        AppApplication.getTigerDB().save(systemNotification);
                                        EventBus.getDefault().post("dongtai_about_me_change");
                                    } else {
                                        // Types 13 and 14 set stoppub to 1 or 0 in the cached
                                        // user; 15, 43, 44, 46, 49 and 50 post their own events.
                                        // Each type in this branch then also gets a stored message
                                        // from the service account.
                                        if ("13".equals(systemNotification.type)) {//禁止发布
                                            User user1 = AppCache.getInstance().getUser();
                                            user1.stoppub = 1;
                                            AppCache.getInstance().setUser(user1);
                                            EventBus.getDefault().post("permission_change_notification");
                                        } else if ("14".equals(systemNotification.type)) {//允许发布
                                            User user1 = AppCache.getInstance().getUser();
                                            user1.stoppub = 0;
                                            AppCache.getInstance().setUser(user1);
                                            EventBus.getDefault().post("permission_change_notification");
                                        } else if ("15".equals(systemNotification.type)) {
                                            //认证结果
                                            EventBus.getDefault().post("attestation_result");
                                        } else if ("43".equals(systemNotification.type)) {
                                            PublicEventBusEvent publicEventBusEvent = new PublicEventBusEvent();
                                            publicEventBusEvent.tag = "repairor_applyoreder_change";//有维修指令
                                            publicEventBusEvent.otherData = systemNotification.id;
                                            EventBus.getDefault().post(publicEventBusEvent);
                                        } else if ("44".equals(systemNotification.type)) {
                                            PublicEventBusEvent publicEventBusEvent = new PublicEventBusEvent();
                                            publicEventBusEvent.tag = "repair_clinic_orderstatus_change";//刷新维修订单的状态
                                            publicEventBusEvent.otherData = systemNotification.id;
                                            EventBus.getDefault().post(publicEventBusEvent);
                                        } else if ("46".equals(systemNotification.type)) {
                                            PublicEventBusEvent publicEventBusEvent = new PublicEventBusEvent();
                                            publicEventBusEvent.tag = "repair_repairor_orderstatus_change";//刷新维修订单的状态
                                            publicEventBusEvent.otherData = systemNotification.id;
                                            EventBus.getDefault().post(publicEventBusEvent);
                                        } else if ("49".equals(systemNotification.type)) {//认证消息
                                            EventBus.getDefault().post("repairor_attestation_succeed");
                                        } else if ("50".equals(systemNotification.type)) {
                                            PublicEventBusEvent publicEventBusEvent = new PublicEventBusEvent();
                                            publicEventBusEvent.tag = "repair_percel_orderstatus_change";//刷新维修订单的状态
                                            publicEventBusEvent.otherData = systemNotification.id;
                                            EventBus.getDefault().post(publicEventBusEvent);
                                        }
                                        // The phone vibrates for every type in this branch, even
                                        // when the event above was the only change needed.
                                        vibrator();
                                        XiaoXi xiaoXi = new XiaoXi();
                                        // A fresh random row id; otherId keeps the notification's
                                        // own id for later lookups.
                                        xiaoXi.id = UUID.randomUUID().toString() + "";
                                        xiaoXi.otherId = systemNotification.id;//消息Id
                                        xiaoXi.senderJid = user.serviceId + "@" + DOMAIN;
                                        xiaoXi.bothJid = user.xmppJid + "+" + xiaoXi.senderJid;//我的jid+好友的jid  确定唯一的对谈
                                        xiaoXi.time = timeStr;
                                        xiaoXi.text = systemNotification.content;
                                        xiaoXi.xiaoXiType = "0";//消息类型
                                        xiaoXi.fromType = 1;//1:其他人发送的；2：自己发送的；0，时间标签
                                        xiaoXi.loginUserUid = user.uid;
                                        xiaoXi.isRead = "0";//消息未读
                                        xiaoXi.notificationType = systemNotification.type;
                                        xiaoXi.notificationTitle = systemNotification.title;
                                        Contacts contacts = new Contacts();
                                        contacts.jid = user.serviceId + "@" + DOMAIN;
                                        contacts.nickName = "云诊小助手";
                                        contacts.latestTime = timeStr;
                                        contacts.latestMessage = systemNotification.content;
                                        contacts.loginUserUid = user.uid;
                                        AppApplication.getTigerDB().save(xiaoXi);
                                        //发布数据到 会话界面和信息界面
                                        EventBus.getDefault().post(xiaoXi);
                                        // Same key scheme as in getFriendMsg, so these notices
                                        // share one contact row with other messages from the
                                        // service account.
                                        contacts.myId = AppCache.getInstance().getUser().uid + "@" + DOMAIN + "+" + contacts.jid;
                                        Contacts contactsSql = AppApplication.getTigerDB().query(Contacts.class, contacts.myId);
                                        if (contactsSql == null) {
                                            contacts.noReadMsgCount = contacts.noReadMsgCount + 1;
                                            AppApplication.getTigerDB().save(contacts);
                                        } else {
                                            // Carries the stored unread count forward and adds
                                            // one, the same way friend messages do.
                                            contacts.noReadMsgCount = contactsSql.noReadMsgCount + 1;
                                            AppApplication.getTigerDB().update(contacts);
                                        }
                                        EventBus.getDefault().post(contacts);
                                    }
                                }
                            }
                            // Notification stage, reached after every admin message whose handling
                            // did not throw, including types outside the accepted range.
                            String title = "系统通知";
                            String otherData = "您收到一条新消息，请及时查看";
                            if (AppUtil.isRunningForeground(AppApplication.getInstance())) {
                                return;//显示在前台，信息不显示在通知栏
                            } else {
                                // For these types the notice shows the notification content
                                // instead of the default text.
                                if ("0".equals(systemNotification.type) || "1".equals(systemNotification.type) ||
                                        "2".equals(systemNotification.type) || "3".equals(systemNotification.type)
                                        || "4".equals(systemNotification.type) || "8".equals(systemNotification.type)
                                        || "11".equals(systemNotification.type) || "13".equals(systemNotification.type) ||
                                        "14".equals(systemNotification.type) || "15".equals(systemNotification.type)
                                        || "16".equals(systemNotification.type) || "17".equals(systemNotification.type) ||
                                        "18".equals(systemNotification.type) || "22".equals(systemNotification.type)
                                        || "23".equals(systemNotification.type) || "24".equals(systemNotification.type) ||
                                        "25".equals(systemNotification.type) || "26".equals(systemNotification.type)
                                        || "27".equals(systemNotification.type) || "28".equals(systemNotification.type) ||
                                        "29".equals(systemNotification.type) || "30".equals(systemNotification.type)
                                        || "31".equals(systemNotification.type) || "32".equals(systemNotification.type) ||
                                        "33".equals(systemNotification.type) || "34".equals(systemNotification.type)
                                        || "35".equals(systemNotification.type) || "36".equals(systemNotification.type) ||
                                        "37".equals(systemNotification.type) || "38".equals(systemNotification.type)
                                        || "42".equals(systemNotification.type) || "43".equals(systemNotification.type) ||
                                        "44".equals(systemNotification.type) || "45".equals(systemNotification.type)
                                        || "46".equals(systemNotification.type) || "47".equals(systemNotification.type) ||
                                        "48".equals(systemNotification.type) || "49".equals(systemNotification.type)
                                        ) {
                                    otherData = systemNotification.content;
                                } else if ("21".equals(systemNotification.type)) {//商城推送
                                    // Mall pushes use their own title, and the text is derived
                                    // from the inner body's content and type when both levels
                                    // parse.
                                    title = "云诊商城";
                                    String content = systemNotification.content;
                                    if (!TextUtils.isEmpty(content)) {
                                        MallChatMessage mallChatMessage = JsonUtils.fromJson(content, MallChatMessage.class);
                                        if (mallChatMessage != null) {
                                            Body mallBody = JsonUtils.fromJson(mallChatMessage.content, Body.class);
                                            if (mallBody != null) {
                                                otherData = BaseUtil.getLatestMessageTextByType(mallBody.content, mallBody.type);
                                            }
                                        }
                                    }
                                } else if ("5".equals(systemNotification.type) || "6".equals(systemNotification.type) ||
                                        "7".equals(systemNotification.type) || "9".equals(systemNotification.type)
                                        || "10".equals(systemNotification.type) || "12".equals(systemNotification.type) ||
                                        "19".equals(systemNotification.type) || "20".equals(systemNotification.type)
                                        || "100".equals(systemNotification.type)) {//这些类型不在通知栏提醒
                                    // These types never raise a background notice.
                                    return;
                                }
                                notifyIfInBackground(title, otherData);
                            }
                        } else {
                            //获得发件人的jid
                            getFriendMsg(msgText, senderUserJid, timeStr);
                        }
                    } else {
                        // The bounced stanza's id is looked up as a XiaoXi id, which matches
                        // because sendMessage uses the XiaoXi id as the stanza id.
                        XiaoXi xiaoXi = AppApplication.getTigerDB().query(XiaoXi.class, id);
                        if (xiaoXi != null) {
                            xiaoXi.status = 3;
                            // Code 503 additionally shows the rejection toast through the handler;
                            // the row is marked failed for any error code.
                            if (errorCondition.getErrorCode() == 503) {
                                handler.sendEmptyMessage(REJECTED);
                            }
                            AppApplication.getTigerDB().update(xiaoXi);
                            EventBus.getDefault().post(xiaoXi);
                        }
                    }
                } catch (XMLException e) {
                    // Only XML errors are caught here and are written to the log; the message is
                    // then dropped.
                    e.printStackTrace();
                    System.out.println("接收信息出错：" + e.toString());
                    FileUtils.writeLog("接收信息出错：" + e.toString());
                }
            }
        }
    }

    /**
     * 注册消息接受监听
     */
    private synchronized void registerMessageReceive() {
        // Removing before adding means repeated setup leaves one registration of this handler on
        // the client's event bus.
        if (jaxmpp == null) {
            return;
        }
        if (myMessageReceivedHandler == null) {
            myMessageReceivedHandler = new MyMessageReceivedHandler();
        }
        jaxmpp.getEventBus().remove(MessageModule.MessageReceivedHandler.MessageReceivedEvent.class, myMessageReceivedHandler);
        jaxmpp.getEventBus().addHandler(MessageModule.MessageReceivedHandler.MessageReceivedEvent.class, myMessageReceivedHandler);
    }

    /**
     * 注册监听连接断开
     */
    private synchronized void registerDisconnected() {
        // Called after each successful login, so the same handler object is reused rather than a
        // new one being added each time.
        if (jaxmpp == null) {
            return;
        }
        if (myDisconnectedHandler == null) {
            myDisconnectedHandler = new MyDisconnectedHandler();
        }
        jaxmpp.getEventBus().remove(MessageModule.MessageReceivedHandler.MessageReceivedEvent.class, myDisconnectedHandler);
        jaxmpp.getEventBus().addHandler(JaxmppCore.DisconnectedHandler.DisconnectedEvent.class, myDisconnectedHandler);
    }

    /*
   * 监听连接是否断开
   */
    class MyDisconnectedHandler implements JaxmppCore.DisconnectedHandler {
        @Override
        public void onDisconnected(SessionObject sessionObject) {
            // After an intended disconnect only a log line is written; otherwise checkLogin
            // rebuilds or re-logs in with a fresh retry count.
            if (isZhuDongBreak) {//主动断开
                System.out.println("======onDisconnected============主动断开xmpp连接");
            } else {
                System.out.println("======onDisconnected============xmpp连接断开，尝试重连");
                checkLogin();
            }
        }
    }

    /**
     * Sends a privacy-list "add" item for this uid; see sendBlacklistItem.
     */
    public void addBlacklist(String uid) {
        sendBlacklistItem(uid, "add");
    }

    /**
     * Sends the same item with "remove"; see sendBlacklistItem.
     */
    public void removeBlacklist(String uid) {
        sendBlacklistItem(uid, "remove");
    }

    /**
     * Adds uid to the default privacy list ("add") or takes it off ("remove").
     */
    private void sendBlacklistItem(final String uid, final String exec) {
        // With no client nothing is sent and the call returns silently.
        if (jaxmpp == null) {
            return;
        }
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    IQ iq = Stanza.createIQ();
                    // A set request in the privacy-list namespace: list "default" with one item
                    // that denies the JID uid@domain, with order 1 and the exec attribute carrying
                    // "add" or "remove".
                    Element query = ElementFactory.create("query", "jabber:iq:privacy", new String[]{}, new String[]{});
                    Element list = ElementFactory.create("list", null, new String[]{"name"}, new String[]{"default"});
                    Element item = ElementFactory.create("item", null, new String[]{"exec", "value", "action", "type", "order"}, new String[]{exec, uid + "@" + DOMAIN, "deny", "jid", "1"});
                    list.addChild(item);
                    query.addChild(list);
                    // A random id is set; send returns without waiting for the server's reply, and
                    // errors are only printed.
                    iq.setId(UUID.randomUUID().toString());
                    iq.setType(StanzaType.set);
                    iq.addChild(query);
                    jaxmpp.send(iq);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Requests the privacy list named "default" on a pool thread; this method sends the request
     * and does not wait for or read the reply.
     */
    public void getBlacklist() {
        if (jaxmpp == null) {
            return;
        }
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    IQ iq = Stanza.createIQ();
                    Element query = ElementFactory.create("query", "jabber:iq:privacy", new String[]{}, new String[]{});
                    Element list = ElementFactory.create("list", null, new String[]{"name", }, new String[]{"default"});
                    query.addChild(list);
                    iq.setId(UUID.randomUUID().toString());
                    iq.setType(StanzaType.get);
                    iq.addChild(query);
                    jaxmpp.send(iq);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Leaves a live room, if it was joined, and unregisters its MucModule, on a background thread,
     * as a live screen does when it closes.
     */
    public static void leaveRoom(final MucModule module, final Room room) {
        // Runs on its own thread; the module is unregistered even if leaving the room throws, but
        // the static client must still be non-null at that point.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (room != null) {
                        module.leave(room);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                jaxmpp.getModulesManager().unregister(module);
            }
        }).start();
    }

    /**
     * 注销
     */
    public synchronized void disconnect(boolean isBreak) {
        // Passing true marks the drop as intended, so the disconnect listener will not reconnect.
        JaxmppManager.isZhuDongBreak = isBreak;
        loginFailCunt = 0;
        stopXinTiaoTimer();
        // Dropping queued handler messages stops a pending LOGINFAIL retry or LOGINSUCCESS from
        // restarting the heartbeat after logout.
        handler.removeCallbacksAndMessages(null);
        // Each module and handler is detached from the client when one exists and then nulled, so
        // the next initJaxmpp creates new instances.
        if (pingModule != null) {
            if (jaxmpp != null) {
                jaxmpp.getModulesManager().unregister(pingModule);
            }
            pingModule = null;
        }
        if (myMessageReceivedHandler != null) {
            if (jaxmpp != null) {
                jaxmpp.getEventBus().remove(MessageModule.MessageReceivedHandler.MessageReceivedEvent.class, myMessageReceivedHandler);
            }
            myMessageReceivedHandler = null;
        }
        if (myDisconnectedHandler != null) {
            if (jaxmpp != null) {
                jaxmpp.getEventBus().remove(MessageModule.MessageReceivedHandler.MessageReceivedEvent.class, myDisconnectedHandler);
            }
            myDisconnectedHandler = null;
        }
        // The message module is torn down only when the receipts extension also exists, which
        // holds after a completed initJaxmpp.
        if (messageModule != null && messageDeliveryReceiptsExtension != null) {
            messageModule.removeExtension(messageDeliveryReceiptsExtension);
            if (jaxmpp != null) {
                jaxmpp.getModulesManager().unregister(messageModule);
            }
            messageModule = null;
            messageDeliveryReceiptsExtension = null;
        }
        if (presenceModule != null) {
            if (jaxmpp != null) {
                jaxmpp.getModulesManager().unregister(presenceModule);
            }
            presenceModule = null;
        }
        if (jaxmpp != null) {
            // A connected client is closed on a pool thread and nulled afterwards; in any other
            // state it is nulled at once, without a network call.
            if (jaxmpp.getConnector().getState().equals(Connector.State.connected)) {
                GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (jaxmpp != null) {
                                if (jaxmpp.getConnector().getState().equals(Connector.State.connected)) {
                                    jaxmpp.disconnect();
                                }
                                // Nulled even if the state changed before this check, so the next
                                // checkLogin always takes the initJaxmpp path.
                                jaxmpp = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            jaxmpp = null;
                            System.out.println("xmpp断开失败" + e.getMessage());
                        }
                    }
                });
            } else {
                // Not connected, so the reference is simply dropped.
                jaxmpp = null;
            }
        }
    }
}
