/*
 * Runs one live-stream room: when the room has no push URL it plays the room's FLV stream, and
 * otherwise it pushes the camera to that URL; a chat list, a member avatar strip and an online
 * count sit on top of the video. initView first sets up the toolbar and both lists. It then
 * registers multi-user-chat handlers on a freshly registered MucModule, joins the room on a
 * background thread, and after a successful join fetches the member list; separately it asks the
 * HTTP API for the online count. Chat messages travel as RoomMessage JSON bodies and member
 * details as MyliveInfo JSON in an "extend" element. The XMPP callbacks post their UI changes
 * through runOnUiThread, and onDestroy removes the handlers, leaves the room and stops the stream.
 */
package com.im.doc.sharedentist.liveShow;

import android.app.Service;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.ViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.im.doc.baselibrary.activity.BaseActivity;
import com.im.doc.baselibrary.bean.ExtendElement;
import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.utils.AndroidBug5497Workaround;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.JsonUtils;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.LiveRoom;
import com.im.doc.sharedentist.bean.MyliveInfo;
import com.im.doc.sharedentist.bean.RoomMessage;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.callback.JsonCallback;
import com.im.doc.sharedentist.chat.EmotionMainFragment;
import com.im.doc.sharedentist.manager.JaxmppManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.zejian.emotionkeyboard.utils.SpanStringUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import telnolor.jaxmpp.core.client.BareJID;
import telnolor.jaxmpp.core.client.JID;
import telnolor.jaxmpp.core.client.SessionObject;
import telnolor.jaxmpp.core.client.XMPPException;
import telnolor.jaxmpp.core.client.exceptions.JaxmppException;
import telnolor.jaxmpp.core.client.xml.Element;
import telnolor.jaxmpp.core.client.xml.XMLException;
import telnolor.jaxmpp.core.client.xmpp.modules.disco.DiscoveryModule;
import telnolor.jaxmpp.core.client.xmpp.modules.muc.Affiliation;
import telnolor.jaxmpp.core.client.xmpp.modules.muc.MucModule;
import telnolor.jaxmpp.core.client.xmpp.modules.muc.Occupant;
import telnolor.jaxmpp.core.client.xmpp.modules.muc.Room;
import telnolor.jaxmpp.core.client.xmpp.stanzas.Message;
import telnolor.jaxmpp.core.client.xmpp.stanzas.Stanza;
import telnolor.jaxmpp.core.client.xmpp.utils.EscapeUtils;

public class LiveShowingActivity extends BaseActivity implements View.OnLayoutChangeListener {

    @Bind(R.id.rootView)
    FrameLayout rootView;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.member_RecyclerView)
    RecyclerView member_RecyclerView;
    @Bind(R.id.member_TextView)
    TextView member_TextView;
    @Bind(R.id.video_view)
    TXCloudVideoView mCaptureView;
    @Bind(R.id.text_EditText)
    EditText text_EditText;
    @Bind(R.id.send_Button)
    Button send_Button;
    @Bind(R.id.recy)
    RecyclerView recy;
    @Bind(R.id.whoEnter_TextView)
    TextView whoEnter_TextView;
    @Bind(R.id.emotion_button)
    public ImageView emotion_button;
    @Bind(R.id.fl_emotionview_main)
    public FrameLayout fl_emotionview_main;
    @Bind(R.id.chat_LinearLayout)
    public LinearLayout chat_LinearLayout;

    /**
     * Read from the "LIVEROOM_KEY" extra in initView; its pushurl picks the push or play mode, and
     * its roomId names the chat room.
     */
    private LiveRoom liveRoom;
    /**
     * Chat lines; rows are appended only by the message-received handler.
     */
    private BaseQuickAdapter<RoomMessage, BaseViewHolder> adapter;
    /**
     * Avatar strip; filled in bulk by getRoomMember and added to at the front by the
     * occupant-comes handler.
     */
    private BaseQuickAdapter<MyliveInfo, BaseViewHolder> memberAdapter;
    Gson gson = new Gson();
    private MucModule mucModule;
    private MucModule.YouJoinedHandler youJoinedHandler;
    private MucModule.OccupantComesHandler occupantComesHandler;
    private MucModule.OccupantLeavedHandler occupantLeavedHandler;
    private MucModule.MucMessageReceivedHandler mucMessageReceivedHandler;
    /**
     * Set on the join thread once mucModule.join returns; until then it is null and
     * sendRommMessage refuses to send.
     */
    private Room chatRoom;
    ArrayList<RoomMessage> xiaoXis = new ArrayList<>();
    private JaxmppManager jaxmppManager;
    private User user;
    private DiscoveryModule discoItemsModule;
    private Drawable rootViewDrawable;
    private EmotionMainFragment emotionMainFragment;
    /**
     * Holds either a PlayerTXPhoneStateListener or a PusherTXPhoneStateListener, matching
     * whichever of mLivePlayer or mLivePusher initView creates.
     */
    private PhoneStateListener mPhoneListener = null;
    private TXLivePushConfig mLivePushConfig;
    private TXLivePusher mLivePusher;
    private TXLivePlayer mLivePlayer;
    /**
     * Starts true and is flipped by the camera menu item, which then also stores it in
     * mLivePushConfig.
     */
    private boolean mFrontCamera  = true;
    @Override
    public int getLayoutId() {
        return R.layout.activity_live_showing;
    }

    @Override
    public void attachPresenterView() {

    }

    /**
     * 设置状态栏高度
     * @param toolBar
     */
    protected void setStatusBarPaddingAndHeight(View toolBar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (toolBar == null) {
                return;
            }

            int statusBarHeight = getStatusBarHeight(this);
            //设置statusBar高度
            toolBar.setPadding(toolBar.getPaddingLeft(), statusBarHeight, toolBar.getPaddingRight(), toolBar.getPaddingBottom());
            //设置ToolBar高度
            toolBar.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,45,this.getResources().getDisplayMetrics()) + statusBarHeight;
        }
    }

    /**
     * Looks up the framework dimension "status_bar_height" by name; getIdentifier returns 0 when
     * it is not found, and the method then returns 0.
     */
    public  static int getStatusBarHeight(Context context) {
        int result = 0;
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            result = context.getResources().getDimensionPixelOffset(resId);
        }
        return result;
    }
    @Override
    public void initView(Bundle savedInstanceState) {
        // The extra must be present: liveRoom is used on the next line and throughout, and a null
        // would throw there.
        liveRoom = (LiveRoom) getIntent().getSerializableExtra("LIVEROOM_KEY");

        toolbar.setTitle(liveRoom.roomName);
        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setOnMenuItemClickListener(onMenuItemClick);

        // The toolbar is padded down by the status bar height because the window flags below let
        // content draw underneath the status bar.
        setStatusBarPaddingAndHeight(toolbar);
        //透明状态栏
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            //设置透明状态栏,这样才能让 ContentView 向上
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On LOLLIPOP and later the translucent flag is cleared again and transparency
                // comes from setStatusBarColor instead; when isEMUI3_1 returns true the flag is
                // left set.
                if (!isEMUI3_1()) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                //需要设置这个才能设置状态栏颜色
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //设置状态栏颜色
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
        AndroidBug5497Workaround.assistActivity(findViewById(android.R.id.content));
        //直播间成员
        memberAdapter = new BaseQuickAdapter<MyliveInfo, BaseViewHolder>(R.layout.liveroom_member_item) {
            @Override
            protected void convert(BaseViewHolder helper, MyliveInfo item) {
                ImageView member_ImageView = helper.getView(R.id.member_ImageView);
                // Each avatar is loaded as a rounded image from the member's avatar field.
                ImageLoaderUtils.displayRound(LiveShowingActivity.this,member_ImageView,item.avatar);
            }
        };

        LinearLayoutManager memberLayoutManager = new LinearLayoutManager(this);
        memberLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        member_RecyclerView.setLayoutManager(memberLayoutManager);
        member_RecyclerView.setAdapter(memberAdapter);

        //聊天信息列表
        adapter = new BaseQuickAdapter<RoomMessage, BaseViewHolder>(R.layout.liveroom_message_item) {

            @Override
            protected void convert(BaseViewHolder helper, RoomMessage item) {
                TextView nackName_TextView = helper.getView(R.id.nackName_TextView);
                TextView content_TextView = helper.getView(R.id.content_TextView);
                // Type "1" marks a system notice: no name and the accent colour. Any other type,
                // including "0" as sent by sendRommMessage, shows "name：" in white.
                if("1".equals(item.type)){//系统提示
                    nackName_TextView.setText("");
                    content_TextView.setTextColor(LiveShowingActivity.this.getResources().getColor(R.color.colorAccent));
                }else {
                    nackName_TextView.setText(item.name + "：");
                    content_TextView.setTextColor(LiveShowingActivity.this.getResources().getColor(R.color.white));
                }
                if (!TextUtils.isEmpty(item.content)) {
                    // The content is turned into a SpannableString by SpanStringUtils before
                    // display; an empty content skips setText.
                    SpannableString emotionContent = SpanStringUtils.getExpressionString(mContext, 1, item.content);
                    content_TextView.setText(emotionContent);
                }
            }
        };

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recy.setLayoutManager(linearLayoutManager);
        recy.setAdapter(adapter);
        // 发送表情按钮
        initEmotionMainFragment();
        user = AppCache.getInstance().getUser();
        jaxmppManager = JaxmppManager.getShareJaxmppManager();
        // Registers a new MucModule on the shared client each time this screen opens. The event
        // handlers in registerMuc are tied to this instance, and onDestroy removes them again.
        mucModule = JaxmppManager.jaxmpp.getModulesManager().register(new MucModule());
        discoItemsModule = JaxmppManager.jaxmpp.getModule(DiscoveryModule.class);
        //注册监听
        registerMuc();
        // 加入房间
        joinMuc();
        // Fetches the room's online count over HTTP, independently of the XMPP join.
        getMyRoomInfo(liveRoom.uid);

        // An empty pushurl means viewer mode: the room's flv URL is played as a live FLV stream
        // into mCaptureView.
        if(TextUtils.isEmpty(liveRoom.pushurl)){
            mLivePlayer = new TXLivePlayer(this);

            mPhoneListener = new PlayerTXPhoneStateListener(mLivePlayer);
            mLivePlayer.setPlayerView(mCaptureView);
            mLivePlayer.startPlay(liveRoom.flv , TXLivePlayer.PLAY_TYPE_LIVE_FLV);
        }else {
            // Broadcaster mode: a default push config is applied, pushing to pushurl starts, and
            // the camera preview is drawn into the same mCaptureView.
            mLivePusher = new TXLivePusher(this);
            mPhoneListener = new PusherTXPhoneStateListener(mLivePusher);
            mLivePushConfig = new TXLivePushConfig();
            mLivePusher.setConfig(mLivePushConfig);
            mLivePusher.startPusher(liveRoom.pushurl);
            //启动本地预览
            mLivePusher.startCameraPreview(mCaptureView);
        }

        TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Service.TELEPHONY_SERVICE);
        // Call state changes go to the listener chosen above, which mutes the player or pauses the
        // pusher during a call.
        tm.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);

        // The room picture, blurred and cached on disk, becomes the rootView background; the
        // default picture is shown while loading and on failure.
        Glide.with(this).load(liveRoom.picture).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL) //设置缓存
                .placeholder(R.drawable.default_pic).error(R.drawable.default_pic)
                .transform(new BlurTransformation(14,3))
                .into(new ViewTarget<View, Drawable>(rootView) {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                        // getCurrent takes the drawable's current state so it can be set directly
                        // as the background.
                        rootViewDrawable = resource.getCurrent();
                        rootView.setBackground(rootViewDrawable);
                    }
                });
    }

    /**
     *
     * @return true if EMUI 3.1 else false
     */
    public static boolean isEMUI3_1() {
        if ("EmotionUI_3.1".equals(getEmuiVersion())) {
            return true;
        }
        return false;
    }

    /**
     * Reads the system property "ro.build.version.emui" by reflection on
     * android.os.SystemProperties.get. Any exception falls through to the empty-string return,
     * which never matches in isEMUI3_1.
     */
    private static String getEmuiVersion() {
        try {
            Class<?> classType = Class.forName("android.os.SystemProperties");
            Method getMethod = classType.getDeclaredMethod("get", String.class);
            // get is static, so the object passed as receiver to invoke is ignored.
            return (String) getMethod.invoke(classType, "ro.build.version.emui");
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        } catch (Exception e) {
        }
        return "";
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight,
                               int oldBottom) {
    }

    /**
     * Send takes the trimmed text: an empty result only shows a toast, anything else is sent.
     * Emotion shows the emoji panel and swaps the button icon.
     */
    @OnClick({R.id.send_Button, R.id.emotion_button})
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.send_Button://发送按钮
                String text = text_EditText.getText().toString().trim();
                if(TextUtils.isEmpty(text)){
                    ToastUitl.showShort("请输入要发表的内容");
                }else {
                    sendRommMessage(text);
                    // The field is cleared right away, before the background send finishes; a
                    // failed send is only logged.
                    text_EditText.setText("");
                }
                break;
            case R.id.emotion_button:
                fl_emotionview_main.setVisibility(View.VISIBLE);
                // The icon reflects the emoji keyboard's current isShow state, and it is set only
                // once the fragment has created mEmotionKeyboard.
                if (emotionMainFragment.mEmotionKeyboard != null) {
                    boolean show = emotionMainFragment.mEmotionKeyboard.isShow();
                    emotion_button.setImageResource(show ? R.drawable.bottom_keyboard_selector : R.drawable.bottom_face_selector);
                }

                break;
        }
    }

    //发送直播间消息
    private void sendRommMessage(final String  message){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RoomMessage roomMessage = new RoomMessage();
                    roomMessage.name = user.nickName;
                    roomMessage.content = message;
                    roomMessage.type = "0";
                    String s = gson.toJson(roomMessage);
                    // chatRoom is read once into a local, so the null check and the send use the
                    // same room.
                    Room room = chatRoom;
                    if (room == null) {
                        System.out.println("发直播间消息出错： 尚未进入直播间");
                        return;
                    }
                    room.sendMessage(s);
                    System.out.println("发直播间消息成功： ");
                } catch (JaxmppException e) {
                    e.printStackTrace();
                    System.out.println("发直播间消息出错： "+e.toString());
                }
            }
        }).start();
    }

    /**
     * Sends the user's uid, nickname and photo as MyliveInfo JSON in an "extend" element with the
     * join. Other occupants read that element in onOccupantComes and in the member list. Joining
     * blocks, so it runs on its own thread.
     */
    public void joinMuc(){
        MyliveInfo myliveInfo = new MyliveInfo();
        myliveInfo.uid = user.uid;
        myliveInfo.name = user.nickName;
        myliveInfo.avatar = user.photo;
        String extend = gson.toJson(myliveInfo);
        final ExtendElement extendElement = new ExtendElement("extend", extend);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //加入某一个聊天室
                    chatRoom = mucModule.join(liveRoom.roomId+"", "muc.chat.example", user.uid,extendElement);
                    //访问直播间成员
                    getRoomMember();
                } catch (JaxmppException e) {
                    e.printStackTrace();
                    System.out.println("进入直播间出错： "+e.toString());
                }
            }
        }).start();
    }

    //获取房间成员信息
    private void getRoomMember() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JID jidInstance = JID.jidInstance(liveRoom.roomId+"", "muc.chat.example");
                    discoItemsModule.getItems(jidInstance, new MucModule.MucOccupantsItemsAsyncCallback() {
                        public void onTimeout() throws JaxmppException {
                        }

                        public void onInfoReceived(String node, ArrayList<DiscoveryModule.Item> items)
                                throws XMLException {
                        }

                        public void onError(Stanza stanza, XMPPException.ErrorCondition error) throws JaxmppException {
                        }

                        public void occupantsListReceived(BareJID roomJid, ArrayList<DiscoveryModule.Item> items) {
                            if (items == null) {
                                return;
                            }
                            try {
                                List<MyliveInfo> memberList = new ArrayList<MyliveInfo>();
                                for (DiscoveryModule.Item item : items){
                                    String value = item.getExtend().getValue();
                                    // The extend value arrives XML-escaped and must be unescaped
                                    // before JSON parsing.
                                    String unescape = EscapeUtils.unescape(value);
                                    MyliveInfo myliveInfo = JsonUtils.fromJson(unescape, MyliveInfo.class);
                                    memberList.add(myliveInfo);
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        memberAdapter.addData(memberList);
                                    }
                                });

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                } catch (JaxmppException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Adds four handlers to the shared client's event bus, keyed by this screen's mucModule. Each
     * handler is kept in a field because onDestroy must pass the same instance to remove it.
     */
    public void registerMuc(){
        //我加入群聊后的回调方法
        JaxmppManager.jaxmpp.getEventBus().addHandler(MucModule.YouJoinedHandler.YouJoinedEvent.class, mucModule, youJoinedHandler = new MucModule.YouJoinedHandler() {
            @Override
            public void onYouJoined(SessionObject sessionObject, Room room, String nickname, Affiliation affiliation) {
                System.out.println("成功进入直播间： " + room.getRoomJid() + " as " + nickname + "  " + affiliation);
            }
        });

        //有新成员进入的回调方法 加入群的人的对象
        JaxmppManager.jaxmpp.getEventBus().addHandler(MucModule.OccupantComesHandler.OccupantComesEvent.class, mucModule, occupantComesHandler = new MucModule.OccupantComesHandler() {
            @Override
            public void onOccupantComes(SessionObject sessionObject, Room room, Occupant occupant, String nickname, Element extensions) {
                Affiliation affiliation = occupant.getAffiliation();
                try {
                    // The extensions element carries the newcomer's escaped MyliveInfo JSON, as
                    // sent by joinMuc.
                    String value = EscapeUtils.unescape(extensions.getValue());
                    final MyliveInfo myliveInfo = gson.fromJson(value, MyliveInfo.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Example: an HTTP count of 5 followed by two arrivals shows "7人",
                            // with the newest avatar placed first at position 0.
                            if(whoEnter_TextView!=null){
                                whoEnter_TextView.setText(myliveInfo.name+"进入直播间");
                                memberCount++;
                                member_TextView.setText(memberCount+"人");
                                memberAdapter.addData(0,myliveInfo);
                            }

                        }
                    });
                } catch (XMLException e) {
                    e.printStackTrace();
                    System.out.println("有新成员加入 出错:"+e.toString());
                }
            }
        });

        JaxmppManager.jaxmpp.getEventBus().addHandler(MucModule.OccupantLeavedHandler.OccupantLeavedEvent.class, mucModule, occupantLeavedHandler = new MucModule.OccupantLeavedHandler() {
            @Override
            public void onOccupantLeaved(SessionObject sessionObject, Room room, Occupant occupant, String nickname) {
                System.out.println(nickname + " 成员离开 " + room.getRoomJid());
                // 回调不在主线程，界面更新切回主线程
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The count drops by one on each leave, and the avatar strip is left as it
                        // is. Example: 7 becomes "6人".
                        memberCount--;
                        if(member_TextView != null){
                            member_TextView.setText(memberCount+"人");
                        }
                    }
                });
            }
        });

        JaxmppManager.jaxmpp.getEventBus().addHandler(MucModule.MucMessageReceivedHandler.MucMessageReceivedEvent.class, mucModule, mucMessageReceivedHandler = new MucModule.MucMessageReceivedHandler() {
            @Override
            public void onMucMessageReceived(SessionObject sessionObject, Message message, Room room, String nickname, Date timestamp) {
                try {
                    System.out.println("收到了直播间消息: " + timestamp + " " + room.getRoomJid() + " 消息内容："+message.getBody()+" 消息来自 "+nickname );
                    String body = message.getBody();
                    // The body is parsed as RoomMessage JSON. A body that isn't valid JSON throws
                    // a Gson exception, which is caught below and the message dropped.
                    final RoomMessage roomMessage = gson.fromJson(body, RoomMessage.class);
                    xiaoXis.add(roomMessage);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.addData(roomMessage);
                            if(recy != null){
                                // Scrolls to the last row so the newest message stays visible.
                                recy.scrollToPosition(adapter.getItemCount()-1);
                            }
                        }
                    });
                } catch (XMLException | JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Online count: set from the HTTP reply and then moved by one on each arrival or leave; every
     * change happens inside a runOnUiThread block or an OkGo callback. A reply that arrives after
     * some events overwrites the changes those events made.
     */
    int memberCount;
    //获取直播间详细信息
    private void getMyRoomInfo(String uid) {
        // GET with the room owner's uid as the "uid" parameter, tagged with this activity. When
        // data is null the count stays as it is.
        OkGo.<LzyResponse<LiveRoom>>get("http://api.dentalapp.example/live/room/uid").tag(this)
                .params("uid", uid)
                .execute(new JsonCallback<LzyResponse<LiveRoom>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<LiveRoom>> response) {
                        LzyResponse<LiveRoom> body = response.body();
                        LiveRoom myLiveRoom = body.data;
                        if(myLiveRoom!=null){
                            memberCount = myLiveRoom.online;
                            member_TextView.setText(memberCount+"人");
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<LiveRoom>> response) {
                        // A failed request only shows a toast with the response message.
                        ToastUitl.showShort("查询房间信息失败："+response.message());
                    }
                });

    }

    /**
     * 初始化表情面板内容
     */
    public void initEmotionMainFragment() {
        //构建传递参数
        Bundle bundle = new Bundle();
        //绑定主内容编辑框
        bundle.putBoolean(EmotionMainFragment.BIND_TO_EDITTEXT, true);
        //隐藏控件
        bundle.putBoolean(EmotionMainFragment.HIDE_BAR_EDITTEXT_AND_BTN, false);

        // The fragment receives the ids of the emotion button and the input field.
        bundle.putInt(EmotionMainFragment.TYPE, emotion_button.getId());
        bundle.putInt(EmotionMainFragment.EDITTEXTID, text_EditText.getId());
        //替换fragment
        //创建修改实例
        emotionMainFragment = (EmotionMainFragment) EmotionMainFragment.newInstance(EmotionMainFragment.class, bundle);
        emotionMainFragment.bindToContentView(recy);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_emotionview_main, emotionMainFragment);
        // Putting the fragment on the back stack means the first Back press pops the emoji panel
        // fragment before the activity is finished.
        transaction.addToBackStack(null);
        //提交修改
        transaction.commit();
    }

    @Override
    public void onResume() {
        // Resumes whichever of pusher or player exists. It pairs with onStop, which pauses them,
        // so the stream keeps running while the activity is only partly covered.
        super.onResume();
        if (mCaptureView != null) {
            mCaptureView.onResume();
        }
        if (mLivePusher != null) {
            mLivePusher.resumePusher();
            mLivePusher.resumeBGM();
        }
        if (mLivePlayer != null) {
            mLivePlayer.resume();
        }
        // Adds this activity as a layout-change listener of rootView on every resume.
        rootView.addOnLayoutChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        // Pausing happens here rather than in onPause, so playback or pushing stops only once the
        // screen is fully hidden.
        super.onStop();

        if (mCaptureView != null) {
            mCaptureView.onPause();
        }
        if (mLivePusher != null) {
            mLivePusher.pausePusher();
            mLivePusher.pauseBGM();
        }
        if (mLivePlayer != null) {
            mLivePlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JaxmppManager.jaxmpp.getEventBus().remove(MucModule.YouJoinedHandler.YouJoinedEvent.class, mucModule, youJoinedHandler);
        JaxmppManager.jaxmpp.getEventBus().remove(MucModule.OccupantComesHandler.OccupantComesEvent.class, mucModule, occupantComesHandler);
        JaxmppManager.jaxmpp.getEventBus().remove(MucModule.OccupantLeavedHandler.OccupantLeavedEvent.class, mucModule, occupantLeavedHandler);
        JaxmppManager.jaxmpp.getEventBus().remove(MucModule.MucMessageReceivedHandler.MucMessageReceivedEvent.class, mucModule, mucMessageReceivedHandler);
        JaxmppManager.leaveRoom(mucModule, chatRoom);
        if (mLivePusher != null) {
            stopPublishRtmp();
        }
        if (mLivePlayer != null) {
            // The player is nulled so a later onResume or onStop skips it.
            mLivePlayer.stopPlay(true); // true代表清除最后一帧画面
            mLivePlayer = null;
        }

        if (mCaptureView != null) {
            mCaptureView.onDestroy();
            mCaptureView = null;
        }
    }
    /**
     * Stops background music, the camera and screen capture, drops the push listener and then
     * stops pushing; the config's pause image is cleared too.
     */
    private void stopPublishRtmp() {
        mLivePusher.stopBGM();//for Bgm
        mLivePusher.stopCameraPreview(true); // 关闭摄像头采集并且停止预览
        mLivePusher.stopScreenCapture();  //for gameCapture
        mLivePusher.setPushListener(null);
        mLivePusher.stopPusher();
        if (mLivePushConfig != null)
            mLivePushConfig.setPauseImg(null);
    }

    /**
     * Handles only publish_item, which onCreateOptionsMenu inflates only in broadcaster mode, when
     * mLivePusher and mLivePushConfig are set. The camera is switched live only while pushing, and
     * the config records the chosen side either way. Any item returns true, meaning handled.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menu) {
            switch (menu.getItemId()) {
                case R.id.publish_item: {
                    mFrontCamera = !mFrontCamera;
                    if (mLivePusher.isPushing()){
                        mLivePusher.switchCamera();
                    }
                    mLivePushConfig.setFrontCamera(mFrontCamera);
                    break;
                }
            }
            return true;
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if(!TextUtils.isEmpty(liveRoom.pushurl)){
            getMenuInflater().inflate(R.menu.menu_recruit, menu);
            MenuItem gMenuItem = menu.findItem(R.id.publish_item);
            gMenuItem.setIcon(getResources().getDrawable(R.drawable.icon_sxt));
            return true;
        }
        return false;
    }

    /**
     * Holds the player only through a WeakReference, so the telephony registration does not keep
     * it alive. Ringing and an active call mute the player, and hanging up unmutes it; other
     * states are ignored.
     */
    static class PlayerTXPhoneStateListener extends PhoneStateListener {
        WeakReference<TXLivePlayer> mPlayer;

        public PlayerTXPhoneStateListener(TXLivePlayer player) {
            mPlayer = new WeakReference<>(player);
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            TXLivePlayer player = mPlayer.get();

            switch (state) {
                //电话等待接听
                case TelephonyManager.CALL_STATE_RINGING:
                    if (player != null) {
                        player.setMute(true);
                    }
                    break;
                //电话接听
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (player != null) {
                        player.setMute(true);
                    }
                    break;
                //电话挂机
                case TelephonyManager.CALL_STATE_IDLE:
                    if (player != null) {
                        player.setMute(false);
                    }
                    break;
            }
        }
    }

    /**
     * Same call handling for the broadcaster: ringing or an active call pauses pushing, and
     * returning to idle resumes it.
     */
    static class PusherTXPhoneStateListener extends PhoneStateListener {
        WeakReference<TXLivePusher> mPusher;

        public PusherTXPhoneStateListener(TXLivePusher pusher) {
            mPusher = new WeakReference<>(pusher);
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            TXLivePusher pusher = mPusher.get();

            switch (state) {
                //电话等待接听
                case TelephonyManager.CALL_STATE_RINGING:
                    if (pusher != null) {
                        pusher.pausePusher();
                    }
                    break;
                //电话接听
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (pusher != null) {
                        pusher.pausePusher();
                    }
                    break;
                //电话挂机
                case TelephonyManager.CALL_STATE_IDLE:
                    if (pusher != null) {
                        pusher.resumePusher();
                    }
                    break;
            }
        }
    }

}
