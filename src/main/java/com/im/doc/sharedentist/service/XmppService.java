/*
 * Runs an Android service that keeps one shared XMPP client logged in and turns incoming
 * one-to-one chat messages into stored records and EventBus events for the UI. onStartCommand
 * calls initJaxmpp, which fills the session from the cached User and registers the presence,
 * message, ping and MUC modules. It then starts a background login, a 10-second reconnect check
 * and a 60-second ping, and registers the receive and disconnect handlers. The client, message
 * module, handlers and timers sit in static fields, so the static sendMessage and disconnect
 * depend on initJaxmpp having run. isZhuDong tells the disconnect handler whether to stay offline
 * or log in again.
 */
package com.im.doc.sharedentist.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.Vibrator;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.im.doc.baselibrary.bean.Body;
import com.im.doc.baselibrary.bean.ExtendElement;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.sharedentist.IRemoteAidlInterface;
import com.im.doc.sharedentist.app.AppApplication;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Contacts;
import com.im.doc.sharedentist.bean.HeadsUpNotifica;
import com.im.doc.sharedentist.bean.SystemNotification;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.bean.XiaoXi;
import com.im.doc.sharedentist.utils.AppUtil;
import com.im.doc.sharedentist.utils.NetUtil;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import telnolor.jaxmpp.core.client.BareJID;
import telnolor.jaxmpp.core.client.JID;
import telnolor.jaxmpp.core.client.JaxmppCore;
import telnolor.jaxmpp.core.client.SessionObject;
import telnolor.jaxmpp.core.client.XMPPException;
import telnolor.jaxmpp.core.client.exceptions.JaxmppException;
import telnolor.jaxmpp.core.client.xml.Element;
import telnolor.jaxmpp.core.client.xml.XMLException;
import telnolor.jaxmpp.core.client.xmpp.modules.PingModule;
import telnolor.jaxmpp.core.client.xmpp.modules.chat.Chat;
import telnolor.jaxmpp.core.client.xmpp.modules.chat.MessageDeliveryReceiptsExtension;
import telnolor.jaxmpp.core.client.xmpp.modules.chat.MessageModule;
import telnolor.jaxmpp.core.client.xmpp.modules.muc.Affiliation;
import telnolor.jaxmpp.core.client.xmpp.modules.muc.MucModule;
import telnolor.jaxmpp.core.client.xmpp.modules.muc.Occupant;
import telnolor.jaxmpp.core.client.xmpp.modules.muc.Room;
import telnolor.jaxmpp.core.client.xmpp.modules.presence.PresenceModule;
import telnolor.jaxmpp.core.client.xmpp.stanzas.Message;
import telnolor.jaxmpp.core.client.xmpp.stanzas.Stanza;
import telnolor.jaxmpp.j2se.J2SEPresenceStore;
import telnolor.jaxmpp.j2se.Jaxmpp;

/**
 * 使用开源库XMPP连接聊天服务器
 */
public class XmppService extends Service {
    private String TAG = "XmppService";

    /**
     * Shared by every instance and by the static methods; initJaxmpp reuses it if present and
     * disconnect sets it to null, so the next initJaxmpp builds a fresh client.
     */
    public static Jaxmpp jaxmpp;

    /**
     * Static so the null checks in registerMessageReceive and registerDisconnected add each
     * handler once per client, even when onStartCommand runs again; disconnect clears them so the
     * next init registers them anew.
     */
    private static MyMessageReceivedHandler myMessageReceivedHandler;
    private static MyDisconnectedHandler myDisconnectedHandler;


    /**
     * Reset to false by every initJaxmpp and changed otherwise only through setIsZhuDong;
     * MyDisconnectedHandler reads it to decide between just logging and calling login.
     */
    public static boolean isZhuDong = false;

    /**
     * Static so the static disconnect can cancel them; the init methods stop any previous timer
     * first, so repeated starts never leave two copies running.
     */
    private static Timer checkConnectTimer;//定期检查jaxmpp连接状态的定时器
    private static TimerTask checkConnectTask;//定期检查jaxmpp连接状态的任务

    private static Timer xinTiaoTimer;//定期的xmpp心跳任务
    private static TimerTask xinTiaoTask;//定期的xmpp心跳任务

    private Context mContext;
    /**
     * Static so the static sendMessage can reach it; assigned in initJaxmpp and left in place by
     * disconnect.
     */
    private static telnolor.jaxmpp.core.client.xmpp.modules.chat.MessageModule messageModule;

    private MyBinder myBinder;//用于进程之间的通信
    private MyConn myConn;//用于进程之间的通信

    /**
     * Formatted timestamp and bare JID of the last accepted message, compared in onMessageReceived
     * to drop an immediate repeat.
     */
    private String lasteReceiveTime;
    private String lastbareJidStr;

    /**
     * Builds the binder that onBind hands out; myConn is the connection MyConn passes to
     * bindService when it rebinds RemoteService.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        myBinder = new MyBinder();
        if (myConn == null) {
            myConn = new MyConn();
        }
    }

    public XmppService() {
    }

    /**
     * Every start request re-runs initJaxmpp. START_REDELIVER_INTENT makes the system restart a
     * killed service and deliver the last intent again, so the client is set up once more.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mContext = this;
        initJaxmpp();
        return START_REDELIVER_INTENT;

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return myBinder;
    }

    /**
     * DOMAIN is the ping target, MUC_SERVER hosts the room joined in joinMuc, and PORT is set on
     * the connection configuration.
     */
    private static final String DOMAIN = "chatdomain.example";
    private final static String MUC_SERVER = "muc.chatdomain.example";
    private static final int PORT = 15222;

    /**
     * Requires AppCache to hold a User with xmppJid and xmppPassword; any exception, such as a
     * missing user, is printed and skips every later step, so no login, timers or handlers are
     * started.
     */
    public void initJaxmpp() {

        if (jaxmpp == null) {
            jaxmpp = new Jaxmpp();
        }

        try {
            // Cleared so that a drop after a new init leads to an automatic login.
            isZhuDong = false;

            User user = AppCache.getInstance().getUser();

            jaxmpp.getSessionObject().setProperty("socket#ServerHost", "chatserver.example");
            jaxmpp.getSessionObject().setProperty("userBareJid", BareJID.bareJIDInstance(user.xmppJid));
            jaxmpp.getSessionObject().setProperty("password", user.xmppPassword);
            // Client properties: connector debug log off, presence sent on login, and a presence
            // store for the presence module.
            jaxmpp.getProperties().setUserProperty("CONNECTOR#DISABLEDEBUGLOG", Boolean.TRUE);
            jaxmpp.getProperties().setUserProperty("INITIAL_PRESENCE_ENABLED", true);
            jaxmpp.getProperties().setUserProperty("PresenceModule#PRESENCE_STORE", new J2SEPresenceStore());

            jaxmpp.getProperties().setUserProperty("SCRAM_CLIENT_KEY", "YOUR_SCRAM_CLIENT_KEY");
            jaxmpp.getProperties().setUserProperty("SCRAM_SERVER_KEY", "YOUR_SCRAM_SERVER_KEY");

            jaxmpp.getConnectionConfiguration().setPort(PORT);
            jaxmpp.getConnectionConfiguration().setUseSASL(true);

            // Modules are registered before login so they handle stanzas from the first session;
            // the returned instances are kept for sending, pinging and room calls, and delivery
            // receipts are added to message handling.
            presenceModule = jaxmpp.getModulesManager().register(new PresenceModule());
            messageModule = jaxmpp.getModulesManager().register(new MessageModule());
            messageModule.addExtension(new MessageDeliveryReceiptsExtension(jaxmpp.getContext()));
            pingModule = jaxmpp.getModulesManager().register(new PingModule());
            mucModule = jaxmpp.getModulesManager().register(new MucModule());


            // login returns at once and connects on its own thread, so the timers and handlers
            // below are set up while connecting; a failed login is retried by the check timer.
            login();
            initcheckConnectTimer();
            initXinTiaoTimer();
            registerMessageReceive();
            registerDisconnected();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static MucModule mucmodule;
    /**
     * Set in initJaxmpp and used by joinMuc and registerMuc.
     */
    private MucModule mucModule;
    /**
     *  已进入的直播间
     */
    private Room room;
    /**
     * Joins room "10001" on MUC_SERVER with the user's uid as nickname and an extend element, on a
     * new thread because join does network I/O; on success it stores the room for sendRommMessage
     * and adds the room handlers, and on failure it only prints and leaves room as it was.
     */
    public void joinMuc() {
        ExtendElement extendElement = new ExtendElement("extend", "{ name:\"hah\", avatar\"http://headimg\"}");
        final User user = AppCache.getInstance().getUser();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    room = mucModule.join("10001", MUC_SERVER, user.uid,extendElement);
                    System.out.println("进入直播间成功： ");
                    registerMuc();
                } catch (JaxmppException e) {
                    e.printStackTrace();
                    System.out.println("进入直播间出错： " + e.toString());
                }
            }
        }).start();
    }

    /**
     * Adds four handlers to the client's event bus with mucModule as source: join confirmation, an
     * occupant arriving, an occupant leaving, and a room message; each only prints. Every call
     * adds new handler instances.
     */
    public void registerMuc() {


        jaxmpp.getEventBus().addHandler(MucModule.YouJoinedHandler.YouJoinedEvent.class, mucModule,
                new MucModule.YouJoinedHandler() {
                    @Override
                    public void onYouJoined(SessionObject sessionObject, Room room, String asNickname, Affiliation affiliation) {
                        System.out.println("成功进入直播间： " + room.getRoomJid()
                                + " as " + asNickname + "  "+affiliation);
                    }
                });


        jaxmpp.getEventBus().addHandler(MucModule.OccupantComesHandler.OccupantComesEvent.class, mucModule,
                new MucModule.OccupantComesHandler() {
                    @Override
                    public void onOccupantComes(SessionObject sessionObject, Room room,
                                                Occupant occupant, String nickname, Element extend) {
                        Affiliation affiliation=occupant.getAffiliation();
                        try {
                            // extend is null when the arriving occupant carried no extend element,
                            // hence the guard before getAsString, which may throw XMLException.
                            System.out.println(nickname+affiliation+"有新成员加入 extend: "+(extend==null ? null:extend.getAsString()));
                        } catch (XMLException e) {
                            e.printStackTrace();
                        }
                    }
                });


        jaxmpp.getEventBus().addHandler(MucModule.OccupantLeavedHandler.OccupantLeavedEvent.class, mucModule,
                new MucModule.OccupantLeavedHandler() {
                    @Override
                    public void onOccupantLeaved(SessionObject sessionObject, Room room,
                                                 Occupant occupant, String nickname) {
                        System.out.println(nickname+" 成员离开 " +room.getRoomJid());
                    }
                });



        jaxmpp.getEventBus().addHandler(MucModule.MucMessageReceivedHandler.MucMessageReceivedEvent.class, mucModule,
                new MucModule.MucMessageReceivedHandler() {
                    @Override
                    public void onMucMessageReceived(SessionObject sessionObject, Message message, Room room,
                                                     String nickname, Date timestamp) {
                        try {
                            System.out.println("收到了直播间消息: " + timestamp + " "
                                    + room.getRoomJid() + " 消息内容："
                                    + message.getBody() + " 消息来自 " + nickname);

                        } catch (XMLException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Sends on a new thread; with no room joined yet it prints and returns without sending, and
     * after a successful send it calls registerMuc again.
     */
    public void sendRommMessage(final String message) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (room == null) {
                        System.out.println("发直播间消息出错： 未进入直播间");
                        return;
                    }
                    room.sendMessage(message);
                    System.out.println("发直播间消息成功： ");
                    registerMuc();
                } catch (JaxmppException e) {
                    e.printStackTrace();
                    System.out.println("发直播间消息出错： " + e.toString());
                }
            }
        }).start();
    }

    //注册接受信息事件
    private void registerMessageReceive() {
        // Registers only when no handler exists, so there is one per client until disconnect
        // clears it.
        if (myMessageReceivedHandler == null) {
            myMessageReceivedHandler = new MyMessageReceivedHandler();
            jaxmpp.getEventBus().addHandler(telnolor.jaxmpp.core.client.xmpp.modules.chat.MessageModule.MessageReceivedHandler.MessageReceivedEvent.class, myMessageReceivedHandler);
        }
    }

    /**
     * Connects on a new thread and does nothing if already connected, so the check timer and the
     * disconnect handler can call it freely; a failure is only printed, and retrying is left to
     * the check timer.
     */
    public void login() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!jaxmpp.isConnected()) {
                        jaxmpp.login();
                        System.out.println("======登录成功============");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("======登录失败============"+e.toString());
                }
            }
        }).start();
    }

    /**
     * Serializes the whole Body to JSON with Gson and sends it as the message body, which the
     * receiving side parses back into a Body as onMessageReceived does. It reuses the chat for the
     * contact's JID or creates one. Success sets xiaoXi.status to 2 and any exception sets 3,
     * including a null messageModule before initJaxmpp; either way the record is updated and
     * posted on EventBus.
     */
    public static void sendMessage(final Contacts contacts, final XiaoXi xiaoXi, final Body body) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String content = body.content;

                    Gson gson = new Gson();
                    String s = gson.toJson(body);

                    Chat chat = messageModule.getChatManager().getChat(JID.jidInstance(contacts.jid), null);
                    if (chat == null) {
                        System.out.println("Create chat");
                        chat = messageModule.getChatManager().createChat(JID.jidInstance(contacts.jid), null);
                    }
                    messageModule.sendMessage(chat, s);
                    xiaoXi.status = 2;
                    AppApplication.getTigerDB().update(xiaoXi);
                    EventBus.getDefault().post(xiaoXi);

                    System.out.println("======发送成功============" + TimeUtil.getCurrentTime());
                } catch (Exception e) {
                    System.out.println("======发送失败============" + e.toString());
                    xiaoXi.status = 3;
                    AppApplication.getTigerDB().update(xiaoXi);
                    EventBus.getDefault().post(xiaoXi);
                }
            }
        }).start();
    }


    //初始化检查连接定时器任务
    private void initcheckConnectTimer() {
        // 停掉现有定时任务
        stopCheckConnectTimer();
        // Each tick calls login when the client reports not connected and otherwise only logs.
        checkConnectTimer = new Timer();
        checkConnectTask = new TimerTask() {
            public void run() {
                if (!jaxmpp.isConnected()) {
                    System.out.println("检查连接状态：掉线，重新");
                    login();
                } else {
                    System.out.println("检查连接状态：已连接");
                }
            }
        };
        // First check after 1000 ms, then every 10000 ms: a start at t=0 checks at 1 s, 11 s, 21 s
        // and so on.
        checkConnectTimer.schedule(checkConnectTask, 1000, 10000L);
    }

    //初始化发送心跳定时器任务
    private void initXinTiaoTimer() {
        // 停掉现有定时任务
        stopXinTiaoTimer();
        xinTiaoTimer = new Timer();
        xinTiaoTask = new TimerTask() {
            public void run() {
                ping();
            }
        };
        // First ping after 1000 ms, then every 60000 ms.
        xinTiaoTimer.schedule(xinTiaoTask, 1000, 60000L);
    }

    /**
     * Cancels and clears both timer and task so later null checks and a new init start fresh; does
     * nothing when already stopped.
     */
    private static void stopCheckConnectTimer() {
        if (checkConnectTimer != null) {
            checkConnectTimer.cancel();
            checkConnectTimer = null;
        }
        if (checkConnectTask != null) {
            checkConnectTask.cancel();
            checkConnectTask = null;
        }
    }

    private static void stopXinTiaoTimer() {
        if (xinTiaoTimer != null) {
            xinTiaoTimer.cancel();
            xinTiaoTimer = null;
        }
        if (xinTiaoTask != null) {
            xinTiaoTask.cancel();
            xinTiaoTask = null;
        }
    }


    private static PresenceModule presenceModule;
    private PingModule pingModule;

    /**
     * Pings the DOMAIN JID on a new thread; the pong, an error stanza or a timeout arrives through
     * the callback and is only printed, so reconnecting is left to the check timer and the
     * disconnect handler.
     */
    private void ping() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    pingModule.ping(JID.jidInstance(DOMAIN), new PingModule.PingAsyncCallback() {
                        @Override
                        protected void onPong(long l) {
                            System.out.println("ping success "+l );
                        }
                        @Override
                        public void onError(Stanza stanza, XMPPException.ErrorCondition errorCondition) throws JaxmppException {
                            System.out.println("ping error ");
                        }
                        @Override
                        public void onTimeout() throws JaxmppException {
                            System.out.println("ping onTimeout");
                        }
                    });
                } catch (JaxmppException e) {
                    e.printStackTrace();
                    System.out.println("ping 出错 " +e.toString());
                }
            }
        }).start();
    }

    /**
     * 注册断开连接事件
     */
    private void registerDisconnected() {
        // Same once-per-client registration as registerMessageReceive.
        if (myDisconnectedHandler == null) {
            myDisconnectedHandler = new MyDisconnectedHandler();
            jaxmpp.getEventBus().addHandler(JaxmppCore.DisconnectedHandler.DisconnectedEvent.class, myDisconnectedHandler);
        }
    }

    //断开连接事件
    class MyDisconnectedHandler implements JaxmppCore.DisconnectedHandler {
        /**
         * Does nothing when either NetUtil check reports no network, leaving the reconnect to the
         * check timer. Otherwise it only logs if isZhuDong is true, and logs in again at once if
         * not.
         */
        @Override
        public void onDisconnected(SessionObject sessionObject) {
            if (!NetUtil.netState(AppApplication.getAppContext())) {
                return;
            }
            if (!NetUtil.isNetworkAvalible(AppApplication.getAppContext())) {
                return;
            }
            if (isZhuDong) {
                System.out.println("======onDisconnected============"+"主动断开xmpp连接");
            }else {
                System.out.println("======onDisconnected============"+"xmpp连接断开，尝试重连");
                //服务器断开xmpp连接
                login();
            }
        }
    }

    /**
     * On a new thread it disconnects a connected client, removes both handlers and nulls them,
     * nulls the client and stops both timers. It does not change isZhuDong; that flag comes only
     * from setIsZhuDong and decides what the disconnect handler does.
     */
    public static void disconnect() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (jaxmpp != null && jaxmpp.isConnected()) {
                        jaxmpp.disconnect();
                    }
                    if (myMessageReceivedHandler != null) {
                        jaxmpp.getEventBus().remove(telnolor.jaxmpp.core.client.xmpp.modules.chat.MessageModule.MessageReceivedHandler.MessageReceivedEvent.class, myMessageReceivedHandler);
                        myMessageReceivedHandler = null;
                    }
                    if (myDisconnectedHandler != null) {
                        jaxmpp.getEventBus().remove(JaxmppCore.DisconnectedHandler.DisconnectedEvent.class, myDisconnectedHandler);
                        myDisconnectedHandler = null;
                    }
                    // Nulled so the next initJaxmpp creates a new client instead of reusing this
                    // one.
                    jaxmpp = null;

                    stopCheckConnectTimer();
                    stopXinTiaoTimer();
                } catch (JaxmppException e) {

                }
            }
        }).start();
    }

    //消息接受事件
    class MyMessageReceivedHandler implements MessageModule.MessageReceivedHandler {

        /**
         * Synchronized on the handler so messages are processed one at a time. It parses the JSON
         * body, saves it as a system notification or a chat record, updates the contact, vibrates
         * and posts events. Only XMLException is caught.
         */
        @Override
        public void onMessageReceived(SessionObject sessionObject, Chat chat, Message message) {
            synchronized (this) {
                try {

                    User user = AppCache.getInstance().getUser();

                    JID jid = chat.getJid();
                    BareJID bareJid = jid.getBareJid();

                    System.out.println("收到信息jid：" + jid);
                    String m = message.getBody();
                    System.out.println("收到信息：" + m);
                    Gson gson = new Gson();


                    String title = "";
                    String content = "";

                    // Formatted to the millisecond for the duplicate check and reused as the
                    // stored time of the message and contact.
                    String currentTiem = TimeUtil.getStringByFormat(message.getTimeStamp().longValue(), "yyyy-MM-dd HH:mm:ss.SSS");
                    // 跳过与上一条时间和发送者都相同的重复消息
                    if (!currentTiem.equals(lasteReceiveTime) || !bareJid.toString().equals(lastbareJidStr)) {
                        lastbareJidStr = bareJid.toString();
                        lasteReceiveTime = currentTiem;
                        // Messages from this fixed bare JID are system notifications and are never
                        // stored as chat records.
                        if ("admin@chatdomain.example".equals(bareJid.toString())) {

                            //系统通知
                            SystemNotification systemNotification = gson.fromJson(m, SystemNotification.class);
                            systemNotification.loginUserUid = user.uid;
                            systemNotification.isReaded = "0";
                            systemNotification.muid = UUID.randomUUID().toString();
                            title = systemNotification.title;
                            content = "系统消息: " + systemNotification.content;
                            AppApplication.getTigerDB().save(systemNotification);
                            if ("5".equals(systemNotification.type)||"6".equals(systemNotification.type)) {
                                EventBus.getDefault().post("dongtai_change");
                            } else {
                                Vibrator vibrator = (Vibrator) AppApplication.getAppContext().getSystemService(Service.VIBRATOR_SERVICE);
                                vibrator.vibrate(800);
                                EventBus.getDefault().post("tongzhi_change");

                            }
                            EventBus.getDefault().post(systemNotification);
                        } else {

                            //用户消息
                            Body body = gson.fromJson(m, Body.class);
                            // An empty body skips the chat record and contact update, but the
                            // vibration below and the heads-up notification still run, with title
                            // and content left empty.
                            if (!TextUtils.isEmpty(m)) {
                                //保存消息
                                XiaoXi xiaoXi = new XiaoXi();
                                xiaoXi.id = UUID.randomUUID().toString();
                                xiaoXi.senderJid = bareJid.toString();
                                xiaoXi.bothJid = user.xmppJid + "+" + xiaoXi.senderJid;
                                xiaoXi.time = currentTiem;
                                xiaoXi.photo = body.myAvatar;
                                xiaoXi.locationLatitude = body.locationLatitude;
                                xiaoXi.locationLongitude = body.locationLongitude;
                                xiaoXi.locationName = body.locationName;
                                xiaoXi.locationAddress = body.locationAddress;
                                String s = body.content;
                                String type = body.type;
                                xiaoXi.text = s;
                                xiaoXi.xiaoXiType = body.type;
                                xiaoXi.fromType = 1;
                                xiaoXi.voiceTime = body.voiceTime;
                                xiaoXi.loginUserUid = user.uid;
                                xiaoXi.isRead = "0";
                                AppApplication.getTigerDB().save(xiaoXi);
                                EventBus.getDefault().post(xiaoXi);

                                //更新联系人
                                Contacts contacts = new Contacts();
                                contacts.jid = bareJid.toString();
                                contacts.nickName = body.myName;
                                contacts.photo = body.myAvatar;
                                contacts.latestTime = currentTiem;
                                contacts.latestMessage = body.content;
                                contacts.loginUserUid = user.uid;

                                title = "您有新的消息";
                                // Types "1" to "4" replace both the contact's latest message and
                                // the notification text with a bracketed label; any other type
                                // shows the raw content, such as "Tom: hi".
                                if (type.equals("1")) {
                                    contacts.latestMessage = "[图片]";
                                    content = body.myName + ": " + "[图片]";
                                } else if (type.equals("2")) {
                                    contacts.latestMessage = "[语音]";
                                    content = body.myName + ": " + "[语音]";
                                } else if (type.equals("3")) {
                                    contacts.latestMessage = "[位置]";
                                    content = body.myName + ": " + "[位置]";
                                } else if (type.equals("4")) {
                                    contacts.latestMessage = "[商品]";
                                    content = body.myName + ": " + "[商品]";
                                } else {
                                    content = body.myName + ": " + s;
                                }

                                // The key joins the current uid, the domain suffix, "+" and the
                                // sender JID, and must match the key used to save contacts so the
                                // lookup finds an existing row.
                                contacts.myId = AppCache.getInstance().getUser().uid + "@chatdomain.example" + "+" + contacts.jid;
                                Contacts temp = AppApplication.getTigerDB().query(Contacts.class, contacts.myId);
                                // A new contact's unread count is its initial value plus one; an
                                // existing row, say count 2, is replaced by these fresh fields
                                // with the count set to 3.
                                if (temp == null) {
                                    contacts.noReadMsgCount++;
                                    AppApplication.getTigerDB().save(contacts);
                                } else {
                                    contacts.noReadMsgCount = temp.noReadMsgCount + 1;
                                    AppApplication.getTigerDB().update(contacts);
                                }

                                EventBus.getDefault().post(contacts);

                            }


                            // Vibrates for every accepted message from a user, even one with an
                            // empty body.
                            Vibrator vibrator = (Vibrator) AppApplication.getAppContext().getSystemService(Service.VIBRATOR_SERVICE);
                            vibrator.vibrate(800);
                        }

                        // Only when the app is in the background does it post a HeadsUpNotifica
                        // with the title and content set above.
                        if (!AppUtil.isRunningForeground(AppApplication.getAppContext())) {

                            HeadsUpNotifica headsUpNotifica=new HeadsUpNotifica();
                            headsUpNotifica.title=title;
                            headsUpNotifica.content=content;
                            headsUpNotifica.time=currentTiem;

                            EventBus.getDefault().post(headsUpNotifica);

                        }

                    }

                } catch (XMLException e) {
                    e.printStackTrace();
                    System.out.println("接收信息出错：" + e.toString());
                }

            }
        }
    }


    /**
     * Sets the flag MyDisconnectedHandler reads; true makes the next drop stay offline, while
     * initJaxmpp resets it to false.
     */
    public static void setIsZhuDong(boolean isZhuDong) {
        XmppService.isZhuDong = isZhuDong;
    }

    /**
     * When the connection to RemoteService drops, it starts and rebinds that service with
     * BIND_IMPORTANT, passing myConn again so every later drop repeats the same rebinding.
     */
    class MyConn implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.e(TAG, "绑定了remoteservice");

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.e(TAG, "remotesercie断开了");
            XmppService.this.startService(new Intent(XmppService.this, RemoteService.class));
            XmppService.this.bindService(new Intent(XmppService.this, RemoteService.class), myConn, Context.BIND_IMPORTANT);
        }
    }

    /**
     * AIDL binder returned from onBind; getServiceName gives the other process a fixed name for
     * this service.
     */
    class MyBinder extends IRemoteAidlInterface.Stub {

        @Override
        public String getServiceName() throws RemoteException {
            return "XmppService";
        }

    }
}
