/*
 * Keeps one process-wide XMPP client logged in from an Android Service, stores each incoming chat
 * or system message in the local SQLite database and announces changes on EventBus. onStartCommand
 * either builds the client through initJaxmpp, which sets the session properties, registers the
 * presence, message and ping modules and the receive handler, or simply calls login again. login
 * connects on a background thread and hands the outcome to a main-thread Handler. On success that
 * Handler starts a 45-second ping timer and a 5-second connection check and registers the
 * disconnect handler; on failure it retries up to four times. The client, the modules and the two
 * login flags are static and shared with other classes, and disconnect takes everything down and
 * leaves jaxmpp null so the next start does a full init.
 */
package com.im.doc.sharedentist.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import cn.ittiger.database.SQLiteDB;

import com.google.gson.Gson;
import com.im.doc.baselibrary.bean.Body;
import com.im.doc.baselibrary.utils.JsonUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppApplication;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Attestation;
import com.im.doc.sharedentist.bean.Contacts;
import com.im.doc.sharedentist.bean.HeadsUpNotifica;
import com.im.doc.sharedentist.bean.LoveAuditing;
import com.im.doc.sharedentist.bean.Matching;
import com.im.doc.sharedentist.bean.SystemNotification;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.bean.XiaoXi;
import com.im.doc.sharedentist.utils.AppUtil;
import com.im.doc.sharedentist.utils.DeviceUtils;
import com.im.doc.sharedentist.utils.FileUtils;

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
import telnolor.jaxmpp.core.client.xml.XMLException;
import telnolor.jaxmpp.core.client.xmpp.modules.PingModule;
import telnolor.jaxmpp.core.client.xmpp.modules.chat.Chat;
import telnolor.jaxmpp.core.client.xmpp.modules.chat.MessageDeliveryReceiptsExtension;
import telnolor.jaxmpp.core.client.xmpp.modules.chat.MessageModule;
import telnolor.jaxmpp.core.client.xmpp.modules.muc.MucModule;
import telnolor.jaxmpp.core.client.xmpp.modules.muc.Room;
import telnolor.jaxmpp.core.client.xmpp.modules.presence.PresenceModule;
import telnolor.jaxmpp.core.client.xmpp.stanzas.Stanza;
import telnolor.jaxmpp.j2se.J2SEPresenceStore;
import telnolor.jaxmpp.j2se.Jaxmpp;

/**
 * Not bindable, since onBind returns null; other components drive it through startService, the
 * static sendMessage and the public static fields.
 */
public class JaxmppService extends Service {
    /**
     * Bare domain that ping targets; the same domain is written out as a literal in the JID
     * strings built further down.
     */
    private static final String DOMAIN = "messaging.example";
    private static final int PORT = 15222;
    private static final String MUC_SERVER = "muc.messaging.example";//群聊

    private String lastbareJidStr;
    private String lasteReceiveTime;


    private MucModule mucModule;
    private Room room;

    /**
     * Receipts extension attached to messageModule; it is built from the current client's context
     * and is dropped together with messageModule in disconnect.
     */
    private MessageDeliveryReceiptsExtension messageDeliveryReceiptsExtension;


    /**
     * When true, MyDisconnectedHandler only logs a dropped connection and does not log in again.
     * initJaxmpp resets it to false, so a fresh init always allows reconnects.
     */
    public static boolean isZhuDong = false;//登录是否是手动操作的主动行为
    /**
     * Counts consecutive failed login attempts for the retry rule in handler; onStartCommand,
     * initJaxmpp, a successful login and disconnect all reset it to 0.
     */
    public static int loginFailCunt = 0;//登录失败次数

    /**
     * It is null before the first init and again as soon as disconnect() is called; the old client
     * is closed on a background thread. onStartCommand checks this to choose between a full init
     * and a plain login.
     */
    public  static  Jaxmpp jaxmpp ;
    /**
     * Module instances are static so that they outlive one service instance and can be reused
     * across re-inits; sendMessage reaches the chat manager through messageModule and therefore
     * needs initJaxmpp to have run first.
     */
    private static PresenceModule presenceModule;
    private static MessageModule messageModule;
    private static MucModule mucmodule;
    /**
     * Database handle taken once when the service is constructed; the methods below call
     * AppApplication.getTigerDB() directly instead of using it.
     */
    SQLiteDB tigerDB = AppApplication.getTigerDB();


    public JaxmppService() {

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Synchronized so two start requests cannot both see jaxmpp as null and build two clients. The
     * service's value is whatever the base Service implementation returns.
     */
    @Override
    @SuppressLint("WrongConstant")
    public synchronized int onStartCommand(Intent intent, int flags, int startId) {
        // Each explicit start gives the login a fresh retry budget of five attempts.
        loginFailCunt = 0;
        // A null client means either the first start or a start after disconnect; both need the
        // full setup. Otherwise the modules are already registered and only the connection has to
        // be re-established.
        if (jaxmpp == null) {
            initJaxmpp();
        }else{
            login();
        }
        return super.onStartCommand(intent,Service.START_STICKY, startId);
    }


    //初始化jaxmpp，并登陆
    public synchronized void initJaxmpp() {
        // Sets up the client and then logs in. Every step is wrapped in one catch, so an error
        // such as a missing cached user stops setup there and is only printed; login is then never
        // reached.
        try {

            // Reuses an existing client, so calling this again only rewrites its properties and
            // re-registers the modules.
            if (jaxmpp == null) {
                jaxmpp = new Jaxmpp();
            }
            isZhuDong = false;
            loginFailCunt = 0;

            User userInfo = AppCache.getInstance().getUser();

            // 设置账户名及密码
             jaxmpp.getSessionObject().setProperty("socket#ServerHost", "xmpp." + "chathost.example");//外网
            // The JID, password and SCRAM keys come from the cached User; the resource carries the
            // app version name, so each installed version logs in as its own resource.
            jaxmpp.getSessionObject().setProperty("userBareJid", BareJID.bareJIDInstance(userInfo.xmppJid));
            jaxmpp.getSessionObject().setProperty("password", userInfo.xmppPassword);
            jaxmpp.getSessionObject().setProperty("resource", "V_" + DeviceUtils.getVersionName(AppApplication.getAppContext()));
            jaxmpp.getProperties().setUserProperty("CONNECTOR#DISABLEDEBUGLOG", true);//不保存调试日志
            jaxmpp.getProperties().setUserProperty("INITIAL_PRESENCE_ENABLED", true);
            jaxmpp.getProperties().setUserProperty("PresenceModule#PRESENCE_STORE", new J2SEPresenceStore());
            // An empty ckey or skey from the user record is replaced by a fixed string, so the
            // property is never set to an empty value.
            jaxmpp.getProperties().setUserProperty("SCRAM_CLIENT_KEY", TextUtils.isEmpty(userInfo.ckey) ? "SCRAM_CLIENT_KEY_PLACEHOLDER" : userInfo.ckey);
            jaxmpp.getProperties().setUserProperty("SCRAM_SERVER_KEY", TextUtils.isEmpty(userInfo.skey) ? "SCRAM_SERVER_KEY_PLACEHOLDER" : userInfo.skey);
            jaxmpp.getConnectionConfiguration().setPort(PORT);
            jaxmpp.getConnectionConfiguration().setUseSASL(true);

            // Module objects are created only once and kept in the static fields, so a later call
            // works with the same instances.
            if (presenceModule == null) {
                presenceModule = new PresenceModule();
            }
            // Unregister before register so that a repeated init leaves exactly one registration
            // of the same module instead of stacking duplicates.
            jaxmpp.getModulesManager().unregister(presenceModule);
            jaxmpp.getModulesManager().register(presenceModule);
            if (messageModule == null) {
                messageModule = new MessageModule();
            }
            jaxmpp.getModulesManager().unregister(messageModule);
            jaxmpp.getModulesManager().register(messageModule);
            // Kept only when it already exists; after disconnect nulls it, a new one is built
            // against the current client's context.
            if (messageDeliveryReceiptsExtension == null) {
                messageDeliveryReceiptsExtension = new MessageDeliveryReceiptsExtension(jaxmpp.getContext());
            }
            // Same remove-then-add pattern as the modules: the extension is attached to
            // messageModule once, even after several inits.
            messageModule.removeExtension(messageDeliveryReceiptsExtension);
            messageModule.addExtension(messageDeliveryReceiptsExtension);

            // disconnect sets pingModule to null, so a re-init after disconnect always gets a new
            // PingModule here.
            if (pingModule == null) {
                pingModule = new PingModule();
            }
            jaxmpp.getModulesManager().unregister(pingModule);
            jaxmpp.getModulesManager().register(pingModule);

            // The receive handler must be on the client's event bus before login, or messages
            // delivered straight after the session opens would not reach it.
            registerMessageReceive();
            login();
        } catch (Exception c) {
            c.printStackTrace();
        }

    }

    /**
     * what codes passed from the login thread to handler.
     */
    int LOGINSUCCESS=1;
    int LOGINFAIL=2;

    //登录
    public synchronized void login() {
        // Both timers are stopped before every attempt, including retries from handler and from
        // the disconnect or check callbacks; handler restarts them only after a success.
        stopXinTiaoTimer();//防止心跳一直跑
        stopCheckConnectTimer();//防止心跳一直跑
        // Runs on a new thread because the network connect must not run on the main thread; the
        // outcome is passed back through handler, not returned.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Short pause before the state is read; calls to login that come in quick
                    // succession each start their own thread.
                    Thread.sleep(100);

                    // login() is only called when the connector reports disconnected. In any other
                    // state, such as connecting or connected, the code falls through and reports
                    // success without opening a second connection.
                    if(jaxmpp.getConnector().getState().equals(Connector.State.disconnected)) {
                        // 登陆在定义password时的自动验证;
                        jaxmpp.login();
                    }
                    System.out.println("======登录成功============");
                    FileUtils.writeLog("======登录成功============");
                    // Reaching this line means login returned without throwing, or was skipped
                    // because the client was not disconnected.
                    handler.sendEmptyMessage(LOGINSUCCESS);

                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("======登录失败============" + e.toString());
                    FileUtils.writeLog("======登录失败============" + e.toString());
                    // Any exception from the state check or the login, including one thrown
                    // because jaxmpp is null, counts as a failure and goes into the retry logic.
                    handler.sendEmptyMessage(LOGINFAIL);
                }

            }
        }).start();
    }

    /**
     * Created with the no-argument constructor while the service is being built, so it is bound to
     * the main thread's looper; all success and retry handling therefore runs on the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Success resets the failure count and starts both timers. It then registers the
            // disconnect handler, so drops are only handled after the first successful login of a
            // client.
            if (msg.what == LOGINSUCCESS) {//登录成功
                loginFailCunt = 0;
                //登录成功后，启动心跳机制
                initXinTiaoTimer();
                initcheckConnectTimer();
                registerDisconnected();
                EventBus.getDefault().post("jaxmpp_login_success");
            } else if (msg.what == LOGINFAIL) {//登录失败,重新登录
                // Retry trace: a failure with count 0 becomes 1 and retries, and so on up to 4.
                // The fifth failed attempt finds the count at 4, posts jaxmpp_login_fail and
                // stops. That makes five attempts in total with no delay between them except the
                // 100 ms pause in login.
                if (loginFailCunt == 4) {
                    //已重试4次仍失败，不再登陆
                    System.out.println("多次登录Xmpp失败，不再重连");
                    FileUtils.writeLog("多次登录Xmpp失败，不再重连");
                    EventBus.getDefault().post("jaxmpp_login_fail");
                } else {
                    // The retry calls login directly, so it skips initJaxmpp and reuses the
                    // existing client and modules.
                    loginFailCunt++;
                    System.out.println("重连" + loginFailCunt);
                    FileUtils.writeLog("重连" + loginFailCunt);
                    login();//重新登录
                }
            }
        }
    };


    //发送XMPP消息
    public static synchronized void sendMessage(final Contacts contacts, final XiaoXi xiaoXi, final Body body) {

        // Sends on a new thread and reports the outcome by changing xiaoXi.status and posting it,
        // not through a return value. The whole Body is serialized to JSON with Gson and sent as
        // the message text.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String content = body.content;
                    Gson gson=new Gson();
                    String contentMessage = gson.toJson(body);
                    // Reuses an open chat with the contact's JID and creates one only when the
                    // chat manager has none, so repeated sends share a single Chat object.
                    Chat chat = messageModule.getChatManager().getChat(JID.jidInstance(contacts.jid), null);
                    if (chat == null) {
                        chat = messageModule.getChatManager().createChat(JID.jidInstance(contacts.jid), null);
                    }
                    messageModule.sendMessage(chat, contentMessage);


                    // Type 200 is the heartbeat body. It never changes a stored message, while any
                    // other type is marked status 2 after a send that did not throw and status 3
                    // in the catch below, and is posted so the UI can refresh.
                    if(!"200".equals(body.type)){//200为心跳包，不更新
                        xiaoXi.status=2;
                        AppApplication.getTigerDB().update(xiaoXi);
                        EventBus.getDefault().post(xiaoXi);
                    }

                    System.out.println("======发送成功============" + TimeUtil.getCurrentTime());
                    FileUtils.writeLog("======发送成功============" + TimeUtil.getCurrentTime());
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("======发送失败============" + e.toString());
                    FileUtils.writeLog("======发送失败============" + e.toString());

                    if(!"200".equals(body.type)){//200为心跳包，不更新
                        xiaoXi.status=3;
                        AppApplication.getTigerDB().update(xiaoXi);
                        EventBus.getDefault().post(xiaoXi);
                    }

                }
            }
        }).start();


    }


    /**
     * Created lazily in registerMessageReceive and reused, so remove and add on the event bus
     * always refer to the same instance.
     */
    private MyMessageReceivedHandler myMessageReceivedHandler;

    /**
     * Receive handler called by the client for each incoming message. Messages from the admin
     * account are handled as JSON system notifications and all others as JSON chat Body objects.
     * It updates AppCache or the database and then posts EventBus events.
     */
    class MyMessageReceivedHandler implements MessageModule.MessageReceivedHandler {
        @Override
        public void onMessageReceived(SessionObject sessionObject, Chat chat, final telnolor.jaxmpp.core.client.xmpp.stanzas.Message message) {
            // Locks on the handler instance, so messages are processed one at a time and the
            // read-then-update of unread counts below cannot interleave.
            synchronized (this) {//线程安全

                try {

                    User user = AppCache.getInstance().getUser();
                    // The sender is taken from the chat's bare JID, without the resource, so
                    // messages from any client of the same account map to the same contact row.
                    final BareJID fromBareJid = chat.getJid().getBareJid();
                    String messageText = message.getBody();
                    System.out.println("收到信息："+messageText);
                    FileUtils.writeLog("收到信息："+messageText);
                    final Gson gson = new Gson();
                    // The server timestamp is formatted once with milliseconds and reused as the
                    // message time, the contact's latest time and the notification time.
                    String str = TimeUtil.getStringByFormat(message.getTimeStamp(), "yyyy-MM-dd HH:mm:ss.SSS");
                    // Only this exact bare JID is treated as the system channel; every other
                    // sender is parsed as a chat Body.
                    if ("admin@messaging.example".equals(fromBareJid.toString())) {//系统消息

                        SystemNotification systemNotification = gson.fromJson(messageText, SystemNotification.class);
                        int type = Integer.parseInt(systemNotification.type);
                                // Only types 0 to 18 and 100 are acted on; any other numeric type
                                // is parsed and then skipped, but it still reaches the foreground
                                // check below.
                                if ((type >= 0 && type <= 18) || type==100) {
                                    if ("7".equals(systemNotification.type)) {//禁止登陆
                                        EventBus.getDefault().post("forbid_login");
                                    } else if ("9".equals(systemNotification.type)) {//实名认证通过

                                        User userInfo = AppCache.getInstance().getUser();
                                        userInfo.userType = 1;//1代表认证通过，其他都是认证失败
                                        AppCache.getInstance().setUser(userInfo);

                                    } else if ("12".equals(systemNotification.type)) {//当前用户在其他用户登录
                                        // Posts others_login only when this device holds a
                                        // non-empty token and the notification's id differs from
                                        // it. A notification that carries this device's own token,
                                        // or one arriving while the token is empty, is ignored.
                                        if (!TextUtils.isEmpty(user.token) && !systemNotification.id.equals(user.token)) {
                                            //此设备已异地登陆,发送广播
                                            EventBus.getDefault().post("others_login");
                                        }

                                    } else if ("16".equals(systemNotification.type)) {//爱心照片审核

                                        // For type 16 the content field holds another JSON
                                        // document, which is parsed a second time into
                                        // LoveAuditing.
                                        LoveAuditing loveAuditing = JsonUtils.fromJson(systemNotification.content, LoveAuditing.class);
                                        AppCache.getInstance().setLovePhotoStatus(loveAuditing.status);
                                    } else if ("100".equals(systemNotification.type)) {
                                        // Type 100 parses the whole message text again as a
                                        // Matching and only posts it; nothing is stored.
                                        Matching matching = gson.fromJson(messageText, Matching.class);
                                        EventBus.getDefault().post(matching);
                                    }else {

                                        // Every remaining type is turned into a local notification
                                        // record with a new random muid, unread status and a local
                                        // creation time.
                                        systemNotification.loginUserUid = user.uid;
                                        systemNotification.isReaded = "0";//0未读，1已读
                                        systemNotification.muid = UUID.randomUUID().toString();
                                        systemNotification.createDt = TimeUtil.getCurrentTimeStamp1();
                                        String title = systemNotification.title;
                                        String content = "系统消息: " + systemNotification.content;
                                        // Types 5 and 6 are only saved as SystemNotification rows
                                        // and signalled with dongtai_change, with no vibration.
                                        // All other types in this branch vibrate, update the user
                                        // flags for 13 and 14 and are also stored as a chat
                                        // message from the helper account.
                                        if(!"5".equals(systemNotification.type) && !"6".equals(systemNotification.type)){

                                            Vibrator vibrator =(Vibrator) AppApplication.getAppContext().getSystemService(Service.VIBRATOR_SERVICE);
                                            vibrator.vibrate(800);

                                            EventBus.getDefault().post("tongzhi_change");


                                            if ("13".equals(systemNotification.type)) {//停用
                                                User userInfo = AppCache.getInstance().getUser();
                                                userInfo.isStop = 1;//1代表停用，0代表未停用
                                                AppCache.getInstance().setUser(userInfo);
                                                EventBus.getDefault().post(new Attestation());

                                            } else if ("14".equals(systemNotification.type)) {//启用
                                                User userInfo = AppCache.getInstance().getUser();
                                                userInfo.isStop = 0;//1代表停用，0代表未停用
                                                AppCache.getInstance().setUser(userInfo);
                                                EventBus.getDefault().post(new Attestation());
                                            } else if ("15".equals(systemNotification.type)) {//审核
                                                EventBus.getDefault().post("attestation_result");
                                            }

                                            // Besides the notification event, the message is
                                            // stored as a XiaoXi in the chat with the helper
                                            // account whose JID is serviceId at the domain, so it
                                            // appears in the normal message list.
                                            EventBus.getDefault().post(systemNotification);
                                            XiaoXi xiaoXi = new XiaoXi();
                                            xiaoXi.id = UUID.randomUUID().toString();
                                            xiaoXi.otherId = systemNotification.id;
                                            xiaoXi.senderJid = user.serviceId + "@messaging.example";
                                            // bothJid joins the user's JID and the sender's JID
                                            // with a plus sign; other code can use this pair to
                                            // select one conversation's messages.
                                            xiaoXi.bothJid = user.xmppJid + "+" + xiaoXi.senderJid;
                                            xiaoXi.time = str;
                                            xiaoXi.text = systemNotification.content;
                                            xiaoXi.xiaoXiType = "0";
                                            xiaoXi.fromType = 1;//0发送出的，1接收到的
                                            xiaoXi.loginUserUid = user.uid;
                                            xiaoXi.isRead = "0";//0未读
                                            xiaoXi.notificationType = systemNotification.type;
                                            xiaoXi.notificationTitle = systemNotification.title;

                                            Contacts contacts = new Contacts();
                                            contacts.jid = user.serviceId + "@messaging.example";
                                            contacts.nickName = "消息小助手";
                                            contacts.latestTime = str;
                                            contacts.latestMessage = systemNotification.content;
                                            contacts.loginUserUid = user.uid;


                                            AppApplication.getTigerDB().save(xiaoXi);//保存消息记录
                                            //刷新Message消息
                                            EventBus.getDefault().post(xiaoXi);

                                            // Primary key of the contact row: the user's uid at
                                            // the domain, a plus sign, then the contact JID. It is
                                            // unique per logged-in user and peer.
                                            contacts.myId = AppCache.getInstance().getUser().uid + "@messaging.example" + "+" + contacts.jid;
                                            Contacts contacts1 = AppApplication.getTigerDB().query(Contacts.class, contacts.myId);
                                            // Unread count: a new row is saved with the fresh
                                            // object's count plus one; an existing row with 3
                                            // unread is overwritten by this object with 4. The
                                            // update replaces the stored contact with the newly
                                            // built fields.
                                            if (contacts1 == null) {
                                                contacts.noReadMsgCount = contacts.noReadMsgCount + 1;
                                                AppApplication.getTigerDB().save(contacts);
                                            } else {
                                                contacts.noReadMsgCount = contacts1.noReadMsgCount + 1;
                                                AppApplication.getTigerDB().update(contacts);
                                            }

                                            //刷新聊天列表
                                            EventBus.getDefault().post(contacts);
                                        } else {
                                            // Types 5 and 6 are kept only in the notification
                                            // table, not in the chat history.
                                            AppApplication.getTigerDB().save(systemNotification);
                                            EventBus.getDefault().post("dongtai_change");
                                        }
                                    }
                                }

                    } else {//聊天内容

                        // A null Body is skipped, but the vibration and foreground check after
                        // this block still run.
                        final Body body = gson.fromJson(messageText, Body.class);
                        if (body != null) {
                            // A heartbeat reply is only posted and returns early, so it is never
                            // stored, never vibrates and never raises a heads-up notification.
                            if("200".equals(body.type)){//返回心跳信息，不做提醒
                                EventBus.getDefault().post(body);
                                return;
                            }
                            // Each received message gets a new random id, so a redelivered stanza
                            // would be stored as a second row.
                            XiaoXi xiaoXi = new XiaoXi();
                            xiaoXi.id = UUID.randomUUID().toString();
                            xiaoXi.senderJid = fromBareJid.toString();
                            xiaoXi.bothJid = user.xmppJid + "+" + xiaoXi.senderJid;
                            xiaoXi.time = str;
                            xiaoXi.photo = body.myAvatar;
                            xiaoXi.locationLatitude = body.locationLatitude;
                            xiaoXi.locationLongitude = body.locationLongitude;
                            xiaoXi.locationName = body.locationName;
                            xiaoXi.locationAddress = body.locationAddress;

                            final String bodyContent = body.content;
                            final String bodyType = body.type;
                            xiaoXi.text = bodyContent;
                            xiaoXi.xiaoXiType = bodyType;
                            xiaoXi.imageWidth = body.imageWidth;
                            xiaoXi.imageHeight = body.imageHeight;

                            xiaoXi.fromType = 1;//0发送出的，1接收到的
                            xiaoXi.voiceTime = body.voiceTime;
                            xiaoXi.loginUserUid = user.uid;
                            xiaoXi.isRead = "0";//0未读

                            Contacts contacts = new Contacts();
                            contacts.jid = fromBareJid.toString();
                            // Same key format as the system branch, so a given sender always maps
                            // to one contact row.
                            contacts.myId = AppCache.getInstance().getUser().uid + "@messaging.example" + "+" + contacts.jid;//用于对数据库中判断有没有
                            String greeting = user.xmppJid + "+" + user.serviceId + "@messaging.example";//打招呼人jid
                            // Matches only when the user's JID equals uid at the domain and the
                            // sender is the helper account serviceId at the domain; in that case
                            // the contact is shown as the helper instead of the sender's myName.
                            if (contacts.myId.equals(greeting)) {//来自小助手账号的消息，显示为小助手
                                contacts.nickName = "消息小助手";
                            } else {
                                contacts.nickName = body.myName;
                            }
                            contacts.photo = body.myAvatar;

                            contacts.latestTime = str;
                            contacts.latestMessage = body.content;
                            contacts.loginUserUid = user.uid;

                            //非文本消息显示摘要，不支持的类型提醒升级
                            if (!bodyType.equals("0")) {
                                // Type 0 is text and keeps the content as the preview. Types 1 to
                                // 5 replace the preview with a bracketed label; any other type
                                // also replaces the stored text with an upgrade prompt. The msg
                                // strings built here are not used afterwards.
                                if(bodyType.equals("1")) {
                                    contacts.latestMessage = "[图片]";
                                    String msg = body.myName + ": " + "[图片]";
                                }else if(bodyType.equals("2")){
                                    contacts.latestMessage = "[语音]";
                                    String msg = body.myName + ": " + "[语音]";
                                }else if(bodyType.equals("3")){
                                    contacts.latestMessage = "[位置]";
                                    String msg = body.myName + ": " + "[位置]";
                                }else if(bodyType.equals("4")){
                                    contacts.latestMessage = "[商品]";
                                    String msg = body.myName + ": " + "[商品]";
                                }else if(bodyType.equals("5")){
                                    contacts.latestMessage = "[视频]";
                                    String msg = body.myName + ": " + "[视频]";
                                }else{
                                    String msg = body.myName + ": " + "您的app版本不支持该消息类型，请升级";
                                    xiaoXi.text = "未知消息类型，请升级app";
                                    contacts.latestMessage = "您的app版本不支持该消息类型，请升级";
                                }


                            }



                            // The message is saved before the contact row is touched, so observers
                            // of the XiaoXi event can already read it back.
                            AppApplication.getTigerDB().save(xiaoXi);//保存消息记录
                            //刷新Message消息
                            EventBus.getDefault().post(xiaoXi);

                            // Same unread rule as the system branch: existing count plus one, or
                            // one more than the fresh object for a new contact.
                            Contacts contacts1 = AppApplication.getTigerDB().query(Contacts.class, contacts.myId);
                            if (contacts1 == null) {
                                contacts.noReadMsgCount = contacts.noReadMsgCount + 1;
                                AppApplication.getTigerDB().save(contacts);
                            } else {
                                contacts.noReadMsgCount = contacts1.noReadMsgCount + 1;
                                AppApplication.getTigerDB().update(contacts);
                            }

                            //刷新聊天列表
                            EventBus.getDefault().post(contacts);
                        }


                        // Vibrates for every chat message that gets here, including one whose body
                        // parsed to null.
                        Vibrator vibrator =(Vibrator) AppApplication.getAppContext().getSystemService(Service.VIBRATOR_SERVICE);
                        vibrator.vibrate(800);

                    }



                    // When the app is not in the foreground, a generic heads-up event is posted
                    // for both system and chat messages; the heartbeat reply and the 5 and 6 types
                    // with their own path still differ only in vibration, since only the heartbeat
                    // returns early.
                    if(!AppUtil.isRunningForeground(AppApplication.getAppContext())){
                        final HeadsUpNotifica hun = new HeadsUpNotifica();
                        hun.title = getResources().getString(R.string.app_name);
                        hun.content = "您收到一条新消息，请及时查看";
                        hun.time = str;
                        EventBus.getDefault().post(hun);
                    }
                } catch (XMLException e) {
                    e.printStackTrace();
                    System.out.println("接收信息出错："+e.toString());
                    FileUtils.writeLog("接收信息出错："+e.toString());
                }

            }
        }
    }



    /**
     * Called on every init; removing before adding keeps the event bus at a single registration of
     * this handler.
     */
    private synchronized void registerMessageReceive() {
        if (myMessageReceivedHandler == null) {
            myMessageReceivedHandler = new MyMessageReceivedHandler();
        }
        jaxmpp.getEventBus().remove(MessageModule.MessageReceivedHandler.MessageReceivedEvent.class, myMessageReceivedHandler);
        jaxmpp.getEventBus().addHandler(MessageModule.MessageReceivedHandler.MessageReceivedEvent.class, myMessageReceivedHandler);

    }

    /**
     * Registered only after a successful login and removed in disconnect.
     */
    private MyDisconnectedHandler myDisconnectedHandler;//断开用

    /**
     * Runs when the client reports a lost connection. Unless isZhuDong is set it calls login,
     * which re-enters the retry cycle with the current failure count.
     */
    class MyDisconnectedHandler implements JaxmppCore.DisconnectedHandler {//断开回调

        @Override
        public void onDisconnected(SessionObject sessionObject) {
            // isZhuDong is the only switch between a quiet disconnect and an automatic reconnect.
            if (isZhuDong) {//主动断开xmpp连接
                System.out.println("======onDisconnected============主动断开xmpp连接");
                FileUtils.writeLog("======onDisconnected============主动断开xmpp连接");
            } else {//xmpp连接断开，尝试重连
                System.out.println("======onDisconnected============xmpp连接断开，尝试重连");
                FileUtils.writeLog("======onDisconnected============xmpp连接断开，尝试重连");
                login();//重新登陆
            }

        }
    }

    /**
     * Called from handler on every successful login; the guard returns early if disconnect has
     * already cleared the client.
     */
    private synchronized void registerDisconnected() {
        if (jaxmpp == null) {
            return;
        }

        if (myDisconnectedHandler == null) {
            myDisconnectedHandler = new MyDisconnectedHandler();
        }

        // Remove-then-add again, because every successful login calls this and the handler must
        // not fire twice for one drop.
        jaxmpp.getEventBus().remove(JaxmppCore.DisconnectedHandler.DisconnectedEvent.class, myDisconnectedHandler);
        jaxmpp.getEventBus().addHandler(JaxmppCore.DisconnectedHandler.DisconnectedEvent.class, myDisconnectedHandler);

    }

    /**
     * Connection check timer and its task; both are replaced on every successful login and cleared
     * on each login attempt.
     */
    private TimerTask checkConnectTask;
    private Timer checkConnectTimer;

    //定时检测xmpp连接状态
    private synchronized void initcheckConnectTimer() {
        // Cancelling first guarantees a single check timer even when successful logins follow each
        // other.
        stopCheckConnectTimer();
        checkConnectTimer = new Timer();
        checkConnectTask = new TimerTask() {

            @Override
            public void run() {

                // Runs on the Timer's own thread every 5 seconds starting 1 second after login; a
                // disconnected state starts a new login, which stops this timer until that login
                // succeeds.
                if (jaxmpp.getConnector().getState().equals(Connector.State.disconnected)) {//掉线了,重连
                    System.out.println("检查连接状态：掉线，重新");
                    FileUtils.writeLog("检查连接状态：掉线，重新");
                    login();
                } else {
                    System.out.println("检查连接状态：已连接");
                    FileUtils.writeLog("检查连接状态：已连接");
                }

            }
        };

        //一秒后开始调度，隔5秒循环执行
        checkConnectTimer.schedule(checkConnectTask, 1000, 5*1000);
    }

    //关闭循环检测xmpp连接
    public synchronized void stopCheckConnectTimer() {
        // Timer.cancel ends the timer thread and TimerTask.cancel stops the task; both references
        // are nulled so a later init creates fresh ones, since a cancelled Timer cannot be
        // rescheduled.
        if (checkConnectTimer != null) {
            checkConnectTimer.cancel();
            checkConnectTimer = null;
        }
        if (checkConnectTask != null) {
            checkConnectTask.cancel();
            checkConnectTask = null;
        }
    }

    /**
     * Ping module plus the heartbeat timer that drives it every 45 seconds after a 1-second delay.
     */
    private PingModule pingModule;
    private TimerTask xinTiaoTask;
    private Timer xinTiaoTimer;

    //打开心跳机制
    private synchronized void initXinTiaoTimer() {
        // Stops any earlier heartbeat so only one ping schedule runs.
        stopXinTiaoTimer();
        xinTiaoTimer = new Timer();
        xinTiaoTask = new TimerTask() {

            @Override
            public void run() {
                ping();
            }
        };

        //一秒后开始调度，隔45秒循环执行
        xinTiaoTimer.schedule(xinTiaoTask, 1000, 45*1000);

    }

    //发送心跳机制
    private synchronized void ping() {

        // Pings on a separate thread so the timer thread is not blocked; error, timeout and pong
        // results are only logged and never trigger a reconnect, which is left to the connection
        // check timer.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // pingModule is null after disconnect, so a tick that fires during teardown
                    // does nothing.
                    if (pingModule == null)
                        return;
                    // Pings the bare server domain rather than a user JID, checking the link to
                    // the server itself.
                    pingModule.ping(JID.jidInstance(DOMAIN), new PingModule.PingAsyncCallback() {

                        @Override
                        public void onError(Stanza responseStanza, XMPPException.ErrorCondition errorCondition)
                                throws JaxmppException {
                            System.out.println("ping error ");
                            FileUtils.writeLog("ping error ");
                        }

                        @Override
                        public void onTimeout() throws JaxmppException {
                            System.out.println("ping onTimeout");
                            FileUtils.writeLog("ping onTimeout");
                        }

                        @Override
                        protected void onPong(long t) {
                            System.out.println("ping success "+t);
                            FileUtils.writeLog("ping success "+t);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("ping 出错 "+e.toString());
                    FileUtils.writeLog("ping 出错 "+e.toString());
                }
            }
        }).start();

    }

    /**
     * Public so callers outside the timer logic can stop the heartbeat; like stopCheckConnectTimer
     * it is a no-op when nothing is running.
     */
    public synchronized void stopXinTiaoTimer() {
        if (xinTiaoTimer != null) {
            xinTiaoTimer.cancel();
            xinTiaoTimer = null;
        }
        if (xinTiaoTask != null) {
            xinTiaoTask.cancel();
            xinTiaoTask = null;
        }
    }


    //关闭xmpp连接
    public synchronized void disconnect() {
        // Timers stop first so no check or ping tick can start a new login or use a module while
        // they are being removed.
        stopCheckConnectTimer();//停止检测
        stopXinTiaoTimer();//停止心跳机制
        // Each handler and module is taken off the client and its field nulled, so the next
        // initJaxmpp rebuilds them against a new client.
        if (pingModule != null) {
            jaxmpp.getModulesManager().unregister(pingModule);
            pingModule = null;
        }

        if (myMessageReceivedHandler != null) {
            jaxmpp.getEventBus().remove(MessageModule.MessageReceivedHandler.MessageReceivedEvent.class, myMessageReceivedHandler);
            myMessageReceivedHandler = null;
        }
        if (myDisconnectedHandler != null) {
            jaxmpp.getEventBus().remove(JaxmppCore.DisconnectedHandler.DisconnectedEvent.class, myDisconnectedHandler);
            myDisconnectedHandler = null;
        }
        // The receipts extension and messageModule are cleared together, since the extension was
        // created with the client's context and belongs to that module.
        if (messageModule != null && messageDeliveryReceiptsExtension != null) {
            messageModule.removeExtension(messageDeliveryReceiptsExtension);
            jaxmpp.getModulesManager().unregister(messageModule);
            messageModule = null;
            messageDeliveryReceiptsExtension = null;
        }
        if (presenceModule != null) {
            jaxmpp.getModulesManager().unregister(presenceModule);
            presenceModule = null;
        }

        loginFailCunt = 0;

        // The static field is cleared before the network disconnect starts, so a start request
        // that arrives meanwhile sees null and does a full init with a new client; the background
        // thread holds the only reference to the old one.
        final Jaxmpp client = jaxmpp;
        jaxmpp = null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (client != null) {
                        client.disconnect();
                    }


                } catch (Exception c) {
                    c.printStackTrace();

                }
            }
        }).start();
    }

    //进行服务的销毁过程中，停止线程
    @Override
    public void onDestroy() {
        // When the service is destroyed, the same teardown as an explicit disconnect runs, so
        // timers and the client do not outlive it.
        super.onDestroy();
        disconnect();

    }


}
