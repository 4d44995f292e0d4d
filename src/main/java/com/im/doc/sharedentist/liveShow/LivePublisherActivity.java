/*
 * Runs a live broadcast screen that pushes camera or screen video to a room's RTMP address through
 * TXLivePusher and carries a text chat in the same room over XMPP multi-user chat. initView sets
 * things up in order: the chat list, the MUC handlers and then the join, the pusher and its
 * config, an observer on the auto-rotate setting, the permission request, the phone-call listener,
 * and finally the push. mLivePusher and mLivePushConfig are shared by the rotation observer, push
 * events, lifecycle callbacks and the call listener, and each change to the config is reapplied
 * with setConfig. Chat messages travel as Gson JSON of XiaoXi both ways, and onDestroy undoes the
 * registrations and stops the push.
 */
package com.im.doc.sharedentist.liveShow;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Surface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.im.doc.baselibrary.activity.BaseActivity;
import com.im.doc.baselibrary.bean.ExtendElement;
import com.im.doc.baselibrary.utils.StatusBarCompat;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.LiveRoom;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.bean.XiaoXi;
import com.im.doc.sharedentist.manager.JaxmppManager;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import telnolor.jaxmpp.core.client.SessionObject;
import telnolor.jaxmpp.core.client.exceptions.JaxmppException;
import telnolor.jaxmpp.core.client.xml.Element;
import telnolor.jaxmpp.core.client.xml.XMLException;
import telnolor.jaxmpp.core.client.xmpp.modules.muc.Affiliation;
import telnolor.jaxmpp.core.client.xmpp.modules.muc.MucModule;
import telnolor.jaxmpp.core.client.xmpp.modules.muc.Occupant;
import telnolor.jaxmpp.core.client.xmpp.modules.muc.Room;
import telnolor.jaxmpp.core.client.xmpp.stanzas.Message;

/**
 * 视频推流页面：通过 RTMP 推送摄像头画面，并在直播间内收发聊天消息。
 */
public class LivePublisherActivity extends BaseActivity implements ITXLivePushListener {
    private static final String TAG = LivePublisherActivity.class.getSimpleName();
    /**
     * Selects camera or screen capture in startPublishRtmp and onActivityRotation; onResume and
     * onStop pause and resume only a camera push.
     */
    private static final int VIDEO_SRC_CAMERA = 0;
    private static final int VIDEO_SRC_SCREEN = 1;

    private TXLivePusher mLivePusher;
    private TXLivePushConfig mLivePushConfig;
    /**
     * These beauty levels go to the pusher in initView, and the first three are copied into the
     * config again before a camera push.
     */
    private int mBeautyLevel = 5;
    private int mWhiteningLevel = 3;
    private int mRuddyLevel = 2;
    private int mBeautyStyle = 0;

    /**
     * True from a started push until stopPublishRtmp; the lifecycle methods only pause or resume
     * the pusher while it is set.
     */
    private boolean mVideoPublish;
    private int mVideoSrc = VIDEO_SRC_CAMERA;
    private boolean mPortrait = true;
    /**
     * Base resolution index for screen capture, which onActivityRotation turns into a portrait or
     * a landscape value.
     */
    private int mCurrentVideoResolution = 0;
    /**
     * Records the current encoder mode: event 1103 clears it, event 1008 sets it from its first
     * parameter, and stopPublishRtmp copies it into the config.
     */
    private boolean mHWVideoEncode = true;
    private RotationObserver mRotationObserver;
    private Handler mMainHandler;
    private boolean mFrontCamera = true;
    /**
     * Kept so onDestroy can unregister the same listener instance.
     */
    private TXPhoneStateListener mPhoneListener = null;

    @Bind(R.id.video_view)
    TXCloudVideoView mCaptureView;
    @Bind(R.id.recy)
    RecyclerView recy;
    @Bind(R.id.send_Button)
    Button send_Button;
    @Bind(R.id.text_EditText)
    EditText text_EditText;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    private LiveRoom liveRoom;
    private User user;
    private JaxmppManager jaxmppManager;
    private MucModule mucModule;
    /**
     * The handlers are held in fields because onDestroy must hand the same instances back to the
     * event bus to remove them.
     */
    private MucModule.YouJoinedHandler youJoinedHandler;
    private MucModule.OccupantComesHandler occupantComesHandler;
    private MucModule.OccupantLeavedHandler occupantLeavedHandler;
    private MucModule.MucMessageReceivedHandler mucMessageReceivedHandler;
    /**
     * Written by the join thread once the join succeeds and null until then; sendRommMessage
     * refuses to send while it is null.
     */
    private Room chatRoom;
    Gson gson = new Gson();

    ArrayList<XiaoXi> xiaoXis = new ArrayList<>();
    private BaseQuickAdapter<XiaoXi, BaseViewHolder> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_publisher;
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The intent must carry a LiveRoom under LIVEROOM_KEY: its roomName titles the toolbar and
        // names the chat room, and its pushurl feeds startPublishRtmp.
        liveRoom = (LiveRoom) getIntent().getSerializableExtra("LIVEROOM_KEY");
        toolbar.setTitle(liveRoom.roomName);
        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        StatusBarCompat.translucentStatusBar(this);
        // 固定工具栏高度
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
        // LayoutParams height is in pixels, so the toolbar's on-screen size changes with screen
        // density.
        linearParams.height = 200;
        toolbar.setLayoutParams(linearParams);
        adapter = new BaseQuickAdapter<XiaoXi, BaseViewHolder>(R.layout.liveroom_message_item) {
            @Override
            protected void convert(BaseViewHolder helper, XiaoXi item) {
                // Each row shows the sender's nickname followed by a full-width colon, then the
                // message text.
                helper.setText(R.id.nackName_TextView, item.senderNickName + "：");
                helper.setText(R.id.content_TextView, item.text);
            }
        };
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recy.setLayoutManager(linearLayoutManager);
        recy.setAdapter(adapter);
        this.user = AppCache.getInstance().getUser();
        jaxmppManager = JaxmppManager.getShareJaxmppManager();
        // A new MucModule is registered on the shared client each time this screen is created, and
        // the handlers below are added with this instance as their event source.
        mucModule = JaxmppManager.jaxmpp.getModulesManager().register(new MucModule());
        // Handlers are added before the join starts, so the joined event of this join already has
        // a listener.
        registerMuc();
        joinMuc();
        //创建LivePusher对象
        mLivePusher = new TXLivePusher(this);

        // 默认配置
        mLivePushConfig = new TXLivePushConfig();
        // 美颜配置
        mLivePusher.setBeautyFilter(mBeautyStyle, mBeautyLevel, mWhiteningLevel, mRuddyLevel);

        // Applies the default config once; startPublishRtmp edits this same config object and
        // applies it again before pushing.
        mLivePusher.setConfig(mLivePushConfig);

        //横竖屏监听
        mRotationObserver = new RotationObserver(new Handler());
        // The observer reacts to changes of the system auto-rotate setting, not to each turn of
        // the device.
        mRotationObserver.startObserver();

        mMainHandler = new Handler(Looper.getMainLooper());

        // 权限检查
        checkPublishPermission();
        // 监听电话状态
        mPhoneListener = new TXPhoneStateListener(mLivePusher);
        TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Call-state changes pause the pusher while a call rings or is active and resume it when
        // the phone is idle.
        tm.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);

        // 开始推流！
        startPublishRtmp();
    }

    //进入聊天室
    public void joinMuc() {
        final ExtendElement extendElement = new ExtendElement("extend", "{ name:\"张三\", avatar\"http://headimg\"}");
        // The join runs on its own thread to keep the network round trip off the UI thread; a
        // JaxmppException is only logged and leaves chatRoom null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The room is named by the LiveRoom, and the user's uid is passed as the
                    // nickname argument.
                    chatRoom = mucModule.join(liveRoom.roomName, "muc.chat.example", user.uid, extendElement);
                } catch (JaxmppException e) {
                    e.printStackTrace();
                    System.out.println("进入直播间出错： " + e.toString());
                }
            }
        }).start();
    }

    /**
     * 注册聊天回话的监听事件
     */
    public void registerMuc() {

        // Each of the four handlers is added with mucModule as its event source; onDestroy removes
        // them with the same event class, source and instance.
        jaxmppManager.jaxmpp.getEventBus().addHandler(MucModule.YouJoinedHandler.YouJoinedEvent.class, mucModule, youJoinedHandler = new MucModule.YouJoinedHandler() {

            @Override
            public void onYouJoined(SessionObject sessionObject, Room room, String asNickname, Affiliation affiliation) {
                //成功进入直播间的监听方法
                System.out.println("成功进入直播间： " + room.getRoomJid() + " as " + asNickname + "  " + affiliation);
            }
        });

        jaxmppManager.jaxmpp.getEventBus().addHandler(MucModule.OccupantComesHandler.OccupantComesEvent.class, mucModule, occupantComesHandler = new MucModule.OccupantComesHandler() {

            @Override
            public void onOccupantComes(SessionObject sessionObject, Room room, Occupant occupant, String nickname, Element extend) {
                //有新成员加入直播间的监听方法
                Affiliation affiliation = occupant.getAffiliation();
                try {
                    // extend is null when the arriving occupant carries none; getAsString may
                    // throw XMLException, which is only logged.
                    System.out.println(nickname + "" + affiliation + "有新成员加入 extend: " + (extend == null ? null : extend.getAsString()));
                } catch (XMLException e) {
                    e.printStackTrace();
                }
            }
        });

        jaxmppManager.jaxmpp.getEventBus().addHandler(MucModule.OccupantLeavedHandler.OccupantLeavedEvent.class, mucModule, occupantLeavedHandler = new MucModule.OccupantLeavedHandler() {

            @Override
            public void onOccupantLeaved(SessionObject sessionObject, Room room, Occupant occupant, String nickname) {
                //有成员离开直播间的监听方法
                System.out.println(nickname + " 成员离开 " + room.getRoomJid());

            }
        });

        jaxmppManager.jaxmpp.getEventBus().addHandler(MucModule.MucMessageReceivedHandler.MucMessageReceivedEvent.class, mucModule, mucMessageReceivedHandler = new MucModule.MucMessageReceivedHandler() {

            @Override
            public void onMucMessageReceived(SessionObject sessionObject, Message message, Room room, String nickname,
                                             Date timestamp) {
                //有新消息的监听方法
                try {
                    System.out.println("收到了直播间消息: " + timestamp + " " + room.getRoomJid() + " 消息内容：" + message.getBody() +
                            " 消息来自 " + nickname);
                    // The body is expected to be the JSON form of XiaoXi that sendRommMessage
                    // writes. XMLException and malformed JSON are caught here.
                    String jsonStr = message.getBody();
                    // A body that is not XiaoXi JSON throws JsonSyntaxException and is dropped
                    // before it reaches either list.
                    final XiaoXi xiaoXi = gson.fromJson(jsonStr, XiaoXi.class);
                    xiaoXis.add(xiaoXi);
                    // Adapter changes and scrolling must run on the UI thread, so they are posted
                    // there; xiaoXi is final so the Runnable can capture it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.addData(xiaoXi);
                            // Scrolls to the last index so the newest message stays visible, for
                            // example position 2 once three messages are shown.
                            recy.scrollToPosition(adapter.getItemCount() - 1);
                        }
                    });
                } catch (XMLException e) {
                    e.printStackTrace();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @OnClick({R.id.send_Button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_Button:
                // The text is trimmed, so input made only of spaces counts as empty and gets the
                // prompt instead of being sent.
                String text = text_EditText.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastUitl.showShort("请输入要发表的内容");
                } else {
                    sendRommMessage(text);
                }
                break;
        }
    }

    private void sendRommMessage(final String message) {
        // chatRoom is copied once into a local, so the null check and the send on the worker
        // thread use the same room.
        final Room room = chatRoom;
        if (room == null) {
            ToastUitl.showShort("尚未进入直播间");
            return;
        }
        // Each message is sent on a new thread to keep network I/O off the UI thread. The sent
        // message is not added to the list here; it appears only if the room delivers it back
        // through the receive handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    XiaoXi xiaoXi = new XiaoXi();
                    xiaoXi.text = message;
                    xiaoXi.senderNickName = user.nickName;
                    // The body is Gson JSON holding the text and the sender's nickname, the same
                    // form the receive handler parses back into XiaoXi.
                    String jsonStr = gson.toJson(xiaoXi);
                    room.sendMessage(jsonStr);
                    System.out.println("发直播间消息成功： ");
                } catch (JaxmppException e) {
                    e.printStackTrace();
                    System.out.println("发直播间消息出错： " + e.toString());
                }
            }
        }).start();
    }

    private boolean startPublishRtmp() {
        boolean encode = true;
        String rtmpUrl = "";

        //推流地址，取 "###" 之前的部分
        String inputUrl = liveRoom.pushurl;

        if (!TextUtils.isEmpty(inputUrl)) {
            // Only the part before the first ### is the push address: a pushurl of a###b gives a,
            // and a string without ### is kept whole.
            String[] url = inputUrl.split("###");
            // A pushurl of exactly ### splits into an empty array, so this check leaves rtmpUrl
            // empty and the address is rejected below.
            if (url.length > 0) {
                rtmpUrl = url[0];
            }
        }
        if (TextUtils.isEmpty(rtmpUrl) || !rtmpUrl.trim().toLowerCase().startsWith("rtmp://")) {
            Toast.makeText(getApplicationContext(), "推流地址不合法，目前支持rtmp推流!", Toast.LENGTH_SHORT).show();
            encode = false;
        } else {
            if (mVideoSrc != VIDEO_SRC_SCREEN) {
                mCaptureView.setVisibility(View.VISIBLE);
            }

            int customModeType = 0;

            // With auto-rotate on, the current display rotation sets the home orientation before
            // pushing; with it off the config keeps its existing orientation.
            if (isActivityCanRotation()) {
                onActivityRotation();
            }
            mLivePushConfig.setCustomModeType(customModeType);
            mLivePusher.setPushListener(this);

            mLivePushConfig.setPauseImg(300, 5);
            // Decoded through decodeResource so the pause bitmap keeps its stored pixel size
            // instead of being scaled to the screen density.
            Bitmap bitmap = decodeResource(getResources(), R.drawable.pause_publish);
            mLivePushConfig.setPauseImg(bitmap);
            mLivePushConfig.setPauseFlag(3);

            if (mVideoSrc == VIDEO_SRC_SCREEN) {
                // 录屏推流
                mLivePusher.setConfig(mLivePushConfig);
                mLivePusher.startScreenCapture();
            } else {
                // 摄像头推流
                mLivePushConfig.setFrontCamera(mFrontCamera);

                // The config gets the same three levels the pusher got in initView, but without
                // mBeautyStyle.
                mLivePushConfig.setBeautyFilter(mBeautyLevel, mWhiteningLevel, mRuddyLevel);
                mLivePusher.setConfig(mLivePushConfig);
                mLivePusher.startCameraPreview(mCaptureView);
            }
            // The push starts only after the camera preview or screen capture has been set up on
            // the applied config.
            mLivePusher.startPusher(rtmpUrl.trim());
            mVideoPublish = true;
        }
        return encode;
    }

    private void stopPublishRtmp() {
        // Clearing the flag first stops onResume and onStop from pausing or resuming a pusher that
        // is no longer pushing.
        mVideoPublish = false;
        mLivePusher.stopBGM();
        mLivePusher.stopCameraPreview(true);
        mLivePusher.stopScreenCapture();
        // The listener is detached before stopPusher, so events raised while stopping are not
        // delivered back to onPushEvent.
        mLivePusher.setPushListener(null);
        mLivePusher.stopPusher();
        mCaptureView.setVisibility(View.GONE);
        // The config keeps the last known encoder mode for any later use of this config.
        mLivePushConfig.setHardwareAcceleration(mHWVideoEncode ? 1 : 0);

        if ( null != mLivePushConfig) {
            mLivePushConfig.setPauseImg(null);
        }
    }

    @Override
    public void onPushEvent(int event, Bundle param) {

        Log.e("NotifyCode", "LivePublisherActivity :" + event);
        String msg = param.getString("EVT_MSG");

        // Any negative event code shows its EVT_MSG text as a toast.
        if (event < 0) {
            Toast.makeText(getApplicationContext(), param.getString("EVT_MSG"), Toast.LENGTH_SHORT).show();
        }

        // Codes -1301 and -1302 are checked apart from the chain below, where -1307, -1309 and
        // -1308 also stop the push; each of these codes leads to one stopPublishRtmp call.
        if (event == -1301 || event == -1302) {
            stopPublishRtmp();
        }
        if (event == -1307) {
            stopPublishRtmp();
        } else if (event == 1103) {
            // 硬件编码失败，切换为软件编码
            Toast.makeText(getApplicationContext(), param.getString("EVT_MSG"), Toast.LENGTH_SHORT).show();
            // Switches the config to software encoding (0) and reapplies it, and clears
            // mHWVideoEncode so stopPublishRtmp also keeps software mode.
            mLivePushConfig.setHardwareAcceleration(0);
            mLivePusher.setConfig(mLivePushConfig);
            mHWVideoEncode = false;
        } else if (event == -1309) {
            stopPublishRtmp();
        } else if (event == -1308) {
            stopPublishRtmp();
        } else if (event == 1005) {
            Log.d(TAG, "change resolution to " + param.getInt("EVT_PARAM2") + ", bitrate to" + param.getInt("EVT_PARAM1"));
        } else if (event == 1006) {
            Log.d(TAG, "change bitrate to" + param.getInt("EVT_PARAM1"));
        } else if (event == 1008) {
            int encType = param.getInt("EVT_PARAM1");
            // A first parameter of 1 sets mHWVideoEncode, and any other value clears it.
            mHWVideoEncode = encType == 1;
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
        String str = getNetStatusString(status);
        // Logs one line from the status bundle, using the same keys that getNetStatusString lays
        // out.
        Log.d(TAG, "Current status, CPU:" + status.getString("CPU_USAGE") +
                ", RES:" + status.getInt("VIDEO_WIDTH") + "*" + status.getInt("VIDEO_HEIGHT") +
                ", SPD:" + status.getInt("NET_SPEED") + "Kbps" +
                ", FPS:" + status.getInt("VIDEO_FPS") +
                ", ARA:" + status.getInt("AUDIO_BITRATE") + "Kbps" +
                ", VRA:" + status.getInt("VIDEO_BITRATE") + "Kbps");
    }

    /**
     * 把视频质量监控数值格式化为文本
     *
     * @param status
     */
    protected String getNetStatusString(Bundle status) {
        // Lays out eleven values as a fixed-width table: three rows of three columns padded to 14,
        // 14 and 12 characters, then a row of two. A value longer than its width is not cut, so it
        // pushes the later columns of its row to the right.
        return String.format("%-14s %-14s %-12s\n%-14s %-14s %-12s\n%-14s %-14s %-12s\n%-14s %-12s",
                "CPU:" + status.getString("CPU_USAGE"),
                "RES:" + status.getInt("VIDEO_WIDTH") + "*" + status.getInt("VIDEO_HEIGHT"),
                "SPD:" + status.getInt("NET_SPEED") + "Kbps",
                "JIT:" + status.getInt("NET_JITTER"),
                "FPS:" + status.getInt("VIDEO_FPS"),
                "ARA:" + status.getInt("AUDIO_BITRATE") + "Kbps",
                "QUE:" + status.getInt("CODEC_CACHE") + "|" + status.getInt("CACHE_SIZE"),
                "DRP:" + status.getInt("CODEC_DROP_CNT") + "|" + status.getInt("DROP_SIZE"),
                "VRA:" + status.getInt("VIDEO_BITRATE") + "Kbps",
                "SVR:" + status.getString("SERVER_IP"),
                "AVRA:" + status.getInt("SET_VIDEO_BITRATE"));
    }

    // 位图
    private Bitmap decodeResource(Resources resources, int id) {
        TypedValue value = new TypedValue();
        // Opening the raw resource with a TypedValue fills in that resource's density.
        resources.openRawResource(id, value);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Setting the target density to the resource's own density makes the scale factor 1, so an
        // image stored at 200×200 pixels decodes at 200×200 on any screen.
        opts.inTargetDensity = value.density;
        return BitmapFactory.decodeResource(resources, id, opts);
    }

    //横竖屏监听
    private class RotationObserver extends ContentObserver {
        ContentResolver mResolver;

        public RotationObserver(Handler handler) {
            super(handler);
            mResolver = getContentResolver();
        }

        //屏幕旋转设置变化时调用此方法
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (isActivityCanRotation()) {
                onActivityRotation();
            } else {
                mPortrait = true;
                mLivePushConfig.setHomeOrientation(1);
                mLivePusher.setRenderRotation(0);
                mLivePusher.setConfig(mLivePushConfig);
            }
        }

        public void startObserver() {
            // notifyForDescendants is false, so only this exact setting's URI triggers onChange.
            mResolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
        }

        public void stopObserver() {
            // Pairs with startObserver; onDestroy calls it so the resolver drops its hold on this
            // observer.
            mResolver.unregisterContentObserver(this);
        }
    }

    //是否可旋转
    protected boolean isActivityCanRotation() {
        // 并没有禁用系统方向检测开关，那么一定是可以旋转的
        int flag = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        // A missing setting reads as 0, so the screen then counts as not rotatable.
        if (flag != 0) {
            return true;
        }
        return false;
    }

    //旋转时，根据旋转方向设置推流图像和主页键位置
    protected void onActivityRotation() {
        int mobileRotation = getWindowManager().getDefaultDisplay().getRotation();

        int pushRotation = 1;
        boolean screenCaptureLandscape = false;

        // Maps display rotation to home orientation: ROTATION_0 gives 1, ROTATION_270 gives 2 and
        // ROTATION_90 gives 0. ROTATION_180 has no case and keeps the defaults of 1 and portrait.
        switch (mobileRotation) {
            case Surface.ROTATION_0:        // 手机屏幕底边在下
                screenCaptureLandscape = false;
                pushRotation = 1;
                break;
            case Surface.ROTATION_270:      // 手机屏幕底边在左
                screenCaptureLandscape = true;
                pushRotation = 2;
                break;
            case Surface.ROTATION_90:       // 手机屏幕底边在右
                screenCaptureLandscape = true;
                pushRotation = 0;
                break;
        }

        mLivePusher.setRenderRotation(0);
        mLivePushConfig.setHomeOrientation(pushRotation);

        // While pushing, the capture must restart to take the new orientation; when not pushing,
        // the new orientation takes effect at the next setConfig, such as the one in
        // startPublishRtmp.
        if (mLivePusher.isPushing()) {
            if (mVideoSrc == VIDEO_SRC_CAMERA) {
                mLivePusher.setConfig(mLivePushConfig);
                mLivePusher.stopCameraPreview(true);
                // The camera preview is stopped and started again on the same view after the new
                // config is applied.
                mLivePusher.startCameraPreview(mCaptureView);
            } else if (VIDEO_SRC_SCREEN == mVideoSrc) {
                // 录屏时按横竖屏切换对应的分辨率
                switch (mCurrentVideoResolution) {
                    // Each base index 0, 1 or 2 stays the same in portrait and becomes index plus
                    // 3 in landscape, so 1 becomes 4; any other index leaves the resolution
                    // unchanged.
                    case 0:
                        if (screenCaptureLandscape) {
                            mLivePushConfig.setVideoResolution(3);
                        } else {
                            mLivePushConfig.setVideoResolution(0);
                        }
                        break;
                    case 1:
                        if (screenCaptureLandscape) {
                            mLivePushConfig.setVideoResolution(4);
                        } else {
                            mLivePushConfig.setVideoResolution(1);
                        }
                        break;
                    case 2:
                        if (screenCaptureLandscape) {
                            mLivePushConfig.setVideoResolution(5);
                        } else {
                            mLivePushConfig.setVideoResolution(2);
                        }
                        break;
                }
                mLivePusher.setConfig(mLivePushConfig);
                mLivePusher.stopScreenCapture();
                mLivePusher.startScreenCapture();
            }
        }
    }

    //如果安卓版本是6.0及以上，需要检测权限
    private boolean checkPublishPermission() {
        // Below API 23 these permissions are granted at install time, so the method returns true
        // at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }

            // Only permissions not yet granted are asked for, all in one request with code 100;
            // false means a request is pending, and its answer comes to
            // onRequestPermissionsResult.
            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), 100);
                return false;
            }
        }
        return true;
    }

    //检测权限后的回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                for (int ret : grantResults) {
                    if (PackageManager.PERMISSION_GRANTED != ret) {
                        break;
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the video view first, then the pusher, but only for a camera push in progress;
        // this is the counterpart of onStop, not of onPause.
        if (mCaptureView != null) {
            mCaptureView.onResume();
        }
        if (mVideoPublish && mLivePusher != null && mVideoSrc == VIDEO_SRC_CAMERA) {
            mLivePusher.resumePusher();
            mLivePusher.resumeBGM();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pausing happens in onStop rather than onPause, so the push keeps running while the
        // activity is only partly covered.
        if (mCaptureView != null) {
            mCaptureView.onPause();
        }
        if (mVideoPublish && mLivePusher != null && mVideoSrc == VIDEO_SRC_CAMERA) {
            mLivePusher.pausePusher();
            mLivePusher.pauseBGM();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the four handlers with the same event classes, source and instances they were
        // added with in registerMuc.
        JaxmppManager.jaxmpp.getEventBus().remove(MucModule.YouJoinedHandler.YouJoinedEvent.class, mucModule, youJoinedHandler);
        JaxmppManager.jaxmpp.getEventBus().remove(MucModule.OccupantComesHandler.OccupantComesEvent.class, mucModule, occupantComesHandler);
        JaxmppManager.jaxmpp.getEventBus().remove(MucModule.OccupantLeavedHandler.OccupantLeavedEvent.class, mucModule, occupantLeavedHandler);
        JaxmppManager.jaxmpp.getEventBus().remove(MucModule.MucMessageReceivedHandler.MucMessageReceivedEvent.class, mucModule, mucMessageReceivedHandler);
        // Leaves the chat room through the shared manager before the push is stopped.
        JaxmppManager.leaveRoom(mucModule, chatRoom);
        stopPublishRtmp();
        if (mCaptureView != null) {
            mCaptureView.onDestroy();
        }

        // Unregisters the auto-rotate observer started in initView.
        mRotationObserver.stopObserver();

        // 取消监听电话状态
        TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Listening with LISTEN_NONE on the same listener object ends its call-state callbacks.
        tm.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * 手机电话状态，来电或通话中暂停推流，挂断后恢复
     */
    static class TXPhoneStateListener extends PhoneStateListener {
        /**
         * The pusher is held weakly because the listener is registered with a system service; once
         * the pusher has been collected, call-state changes are ignored.
         */
        WeakReference<TXLivePusher> mPusher;

        public TXPhoneStateListener(TXLivePusher pusher) {
            mPusher = new WeakReference<TXLivePusher>(pusher);
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            TXLivePusher pusher = mPusher.get();

            // Ringing and off-hook both pause the push and idle resumes it. Android reports the
            // current state as soon as listening starts, so on an idle phone resumePusher also
            // runs right after registration.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    if (pusher != null) {
                        pusher.resumePusher();
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    if (pusher != null) {
                        pusher.pausePusher();
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (pusher != null) {
                        pusher.pausePusher();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
