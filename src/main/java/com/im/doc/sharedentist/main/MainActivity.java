/*
 * Runs the app's main tabbed screen: five pages (messages, jobs, a mall web page, a teaching web
 * page and the user's own page) sit in a ViewPager whose bottom bar is kept in step by setSelect.
 * On creation it checks the stored login token with the server. Only when that check succeeds does
 * it rebuild the cached user and start the later steps: network watching that drives the chat
 * connection, the one-time welcome message, friend remarks, and the home and splash ads. Screen
 * on/off and connectivity broadcasts feed the chat connection through JaxmppManager. EventBus
 * string and PublicEventBusEvent posts from elsewhere trigger logout, tab switches, chat state
 * changes, push token updates and notifications while the app is in the foreground.
 */
package com.im.doc.sharedentist.main;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.im.doc.baselibrary.adapter.BaseFragmentAdapter;
import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.manager.AppManager;
import com.im.doc.baselibrary.utils.ColorUtils;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.baselibrary.view.ViewPagerFixed;
import com.im.doc.sharedentist.app.AppConstant;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.Web.WebFragment;
import com.im.doc.sharedentist.activePermissions.permission.IPermissionListenerWrap;
import com.im.doc.sharedentist.activePermissions.permission.Permission;
import com.im.doc.sharedentist.activePermissions.permission.PermissionsHelper;
import com.im.doc.sharedentist.app.AppApplication;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.app.BaseAppLifeCycle;
import com.im.doc.sharedentist.bean.Contacts;
import com.im.doc.sharedentist.bean.FriendRemark;
import com.im.doc.sharedentist.bean.HomeAdv;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.LonginResponseData;
import com.im.doc.sharedentist.bean.MallHomeShare;
import com.im.doc.sharedentist.bean.MtLocation;
import com.im.doc.sharedentist.bean.PublicEventBusEvent;
import com.im.doc.sharedentist.bean.SystemNotification;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.bean.XiaoXi;
import com.im.doc.sharedentist.callback.JsonCallback;
import com.im.doc.sharedentist.chat.MessageFragment;
import com.im.doc.sharedentist.erweima.zxing.util.GetScan;
import com.im.doc.sharedentist.game.GameMainActivity;
import com.im.doc.sharedentist.guanjia.util.GetContact;
import com.im.doc.sharedentist.liveShow.NewVideoTeachingActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.manager.JaxmppManager;
import com.im.doc.sharedentist.manager.LocationManager;
import com.im.doc.sharedentist.my.MeFragment;
import com.im.doc.sharedentist.receiver.NetBroadcastReceiver;
import com.im.doc.sharedentist.receiver.ScreenListener;
import com.im.doc.sharedentist.recruit.JobFragment;
import com.im.doc.sharedentist.setting.FeedbackActivity;
import com.im.doc.sharedentist.utils.AppUtil;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.CheckAppUpdateUtil;
import com.im.doc.sharedentist.utils.DeviceUtils;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.im.doc.sharedentist.utils.PuShUtil;
import com.im.doc.sharedentist.utils.UrlUtil;
import com.im.doc.sharedentist.utils.WeiXinShareUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered as its own location listener, so a location started by checkLocation comes back
 * through onLocationChanged.
 */
public class MainActivity extends BaseActivity implements LocationManager.LocationListener {
    /**
     * Intent extra key holding the tab index read in initData; a missing extra reads as -1 and
     * leaves the pager on its first page.
     */
    public static final String INTENT_POSITION = "position";

    @BindView(R.id.viewPager)
    public ViewPagerFixed viewPager;
    @BindView(R.id.job_ImageView)
    ImageView job_ImageView;
    @BindView(R.id.job_TextView)
    TextView job_TextView;
    @BindView(R.id.message_ImageView)
    ImageView message_ImageView;
    @BindView(R.id.message_TextView)
    TextView message_TextView;
    @BindView(R.id.mall_ImageView)
    ImageView mall_ImageView;
    @BindView(R.id.mall_TextView)
    TextView mall_TextView;
    @BindView(R.id.my_ImageView)
    ImageView my_ImageView;
    @BindView(R.id.my_TextView)
    TextView my_TextView;
    /**
     * Unread dot on the messages tab, toggled only by setMsgNoReadCount.
     */
    @BindView(R.id.messageDian_TextView)
    TextView messageDian_TextView;
    @BindView(R.id.rootView)
    public LinearLayout rootView;

    @BindView(R.id.teaching_ImageView)
    ImageView teaching_ImageView;
    @BindView(R.id.teaching_TextView)
    TextView teaching_TextView;


    private NetBroadcastReceiver netBroadcastReceiver;

    /**
     * Index of the ad currently shown by showAdvDialog; reset to 0 for each new dialog and
     * advanced by the close button.
     */
    int advPosition;

    /**
     * Static and shared across instances; the shown code only ever sets it to true, on the first
     * chat login success event. It gates the screen-on reconnect check, push registration and the
     * handling of chat login failures.
     */
    public static boolean isXmppLogined;
    private AlertDialog xmppDialog;
    /**
     * Page order fixes the tab indexes used everywhere else: 0 messages, 1 jobs, 2 mall, 3
     * teaching, 4 me.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private MessageFragment messageFragment = new MessageFragment();
    private JobFragment jobFragment = new JobFragment();
    /**
     * Created in initView rather than here because its URL needs the safe-area height, which is
     * only read there.
     */
    private WebFragment mallFragment;
    private MeFragment meFragment = new MeFragment();
    private WebFragment teachingFragment;

    private ScreenListener screenListener;
    /**
     * Time of the last back press in milliseconds; it starts at 0, so the first press always shows
     * the exit hint.
     */
    private long mExitTime;

    /**
     * Opens the main screen on the given tab; initData reads the index back through
     * INTENT_POSITION.
     */
    public static void startAction(Activity activity, int position) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra(INTENT_POSITION, position);
        activity.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusBarFull(null);
        fragmentList.add(messageFragment);
        fragmentList.add(jobFragment);
        // Safe-area height divided by the DisplayUtil.getScale value, truncated to int: 96 at
        // scale 3.0 gives 32, and 100 at 3.0 gives 33. The result is passed to both web pages.
        int extraHeight = (int) (AppCache.getInstance().getSafeAreaHeight() / DisplayUtil.getScale(MainActivity.this)); //extraheight
        // The mall URL also carries the current time to the minute, so the URL text changes from
        // one minute to the next.
        mallFragment = WebFragment.newInstance("http://m.app.example/mall2/pro/0802/index.html?extraheight=" + extraHeight + "&mttime="+TimeUtil.getCurrentDate("yyyyMMddHHmm"));
        fragmentList.add(mallFragment);
        teachingFragment = WebFragment.newInstance("http://m.app.example/dentist/pro/index.html?extraheight=" + extraHeight);
        fragmentList.add(teachingFragment);
        fragmentList.add(meFragment);
        BaseFragmentAdapter adapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragmentList);
        // An offscreen limit equal to the page count keeps all five pages alive. Switching tabs
        // then never recreates the fragments that this activity calls into directly.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the bottom bar in step with both swipes and setCurrentItem calls, since
                // both end up in onPageSelected when the page actually changes.
                setSelect(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // 创建屏幕监听器
        screenListener = new ScreenListener(this);
        // Screen off always drops the chat connection. Screen on reconnects only after chat has
        // logged in once this process.
        screenListener.begin(new ScreenListener.ScreenStateListener() {
            @Override
            public void onUserPresent() {

            }

            @Override
            public void onScreenOn() {
                if (isXmppLogined) {
                    JaxmppManager.getInstance().checkLogin();
                }
            }

            @Override
            public void onScreenOff() {
                JaxmppManager.getInstance().disconnect(true);
            }
        });
        EventBus.getDefault().register(this);

        // These three start-up calls run independently: the wallet flag and token check go out at
        // once, and the update check waits three seconds.
        mtwalletCheck();
        checkAppUpdate();
        checkToken();
    }

    @Override
    public void initData() {
        super.initData();
        // Runs after initView has built the adapter, so the requested index can be applied
        // directly; false skips the scroll animation.
        int position = getIntent().getIntExtra(INTENT_POSITION, -1);
        if (position >= 0) {
            viewPager.setCurrentItem(position, false);
        }
    }

    /**
     * Sends the device signature and the cached token to the server. The cached user must already
     * be non-null, since its token is read here. Success replaces the cached user and then runs
     * every step that depends on the refreshed data.
     */
    private void checkToken() {
        User user = AppCache.getInstance().getUser();
        String did = DeviceUtils.getPhoneSign(MainActivity.this);

        OkGo.<LzyResponse<LonginResponseData>>post("http://203.0.113.10:8083/check")
                .tag(this)//
                .params("did", did)
                .params("token", user.token)
                .execute(new JsonCallback<LzyResponse<LonginResponseData>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<LonginResponseData>> response) {
                        LzyResponse<LonginResponseData> reply = response.body();
                        // ret 0 is the only success value; any other ret shows the server message
                        // through the logout dialog.
                        if (reply.ret == 0) {
                            LonginResponseData data = reply.data;
                            User loginUser = data.user;

                            // Status 2 is handled as a suspended account and goes straight to the
                            // logout dialog without touching the cache.
                            if(loginUser.status == 2){
                                showLoginError("您的账号被暂停使用");
                            }else {
                                // The reply's user carries no password, so the locally stored one
                                // is copied over before the user is cached again.
                                loginUser.password = user.password;

                                // The chat id is built from the uid plus a fixed chat domain, the
                                // same form insertXzs uses for the helper contact.
                                loginUser.xmppJid = loginUser.uid + "@chat.example";
                                loginUser.xmppPassword = data.xmppPassword;
                                loginUser.ckey = data.ckey;
                                loginUser.skey = data.skey;
                                loginUser.shareActionUrl = data.shareActionUrl;
                                loginUser.managerHomePage = data.managerHomePage;
                                // The new user must be cached before the fragment refreshes and
                                // the later calls, because they read it back from AppCache.
                                AppCache.getInstance().setUser(loginUser);
                                AppCache.getInstance().setAuthorities(loginUser.authorities);
                                initAdmUids(data.admUids);
                                messageFragment.setRepairLinearlayoutVisibility();
                                messageFragment.setGuanJiaVisibility();
                                meFragment.setUserInfo();

                                // Notification checks, chat network watching, the welcome message,
                                // remarks and ads all start only after a successful token check.
                                checkIsNotificationEnabled();

                                initJaxmpp();
                                insertXzs();
                                getFriendRemarkList();
                                getHomeAdv();
                                getSplashStartAdv();
                            }

                        } else {
                            showLoginError(reply.msg);
                        }

                    }

                    @Override
                    public void onError(Response<LzyResponse<LonginResponseData>> response) {
                        // A network or parse failure only shows a toast when there is a message;
                        // the user stays on this screen with the old cached data.
                        if (!TextUtils.isEmpty(response.getException().getMessage())) {
                            ToastUitl.showShort(response.getException().getMessage());
                        }
                    }
                });
    }

    /**
     * Reached from the "splashadv_finished" event. Only failures are reported; granted or denied
     * results are not acted on here.
     */
    public void checkOtherPermission() {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        PermissionsHelper.init(this).requestEachPermissions(permissions, new IPermissionListenerWrap.IEachPermissionListener() {
            @Override
            public void onException(Throwable error) {
                ToastUitl.showShort(error.getMessage());
            }

            @Override
            public void onAccepted(Permission permission) {

            }
        });
    }

    /**
     * Passes this activity as the listener, so fixes arrive in onLocationChanged and are uploaded
     * from there.
     */
    public void checkLocation() {
        LocationManager.getInstance().initLocation(this, this);
    }

    /**
     * When notifications are off for the whole app, it asks the user to turn them on. When they
     * are on, from Android O it checks the chat channel and either sends the user to that
     * channel's settings or creates the channel.
     */
    private void checkIsNotificationEnabled() {
        boolean notifyEnabled = AppUtil.isNotificationEnabled(this);
        Log.d("检查通知栏权限是否开启：", "" + notifyEnabled);
        if (!notifyEnabled) {
            DialogUtil.showDoubleDialog(MainActivity.this, "", "为了给您提供更好的体验，需要您为本app开启通知，是否前去开启", "暂不开启", "去开启", false, new Listener<Integer, String>() {
                @Override
                public void onCallBack(Integer type, String name) {
                    // Type 1 is handled as the confirm choice; any other type closes the dialog
                    // and does nothing.
                    if (type == 1) {
                        gotoNotificationSetting(MainActivity.this);
                    }
                }
            });
        } else {//通知可以开启
            NotificationManager notifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String id = "chat_channel_id";
                String name = "新消息通知";
                NotificationChannel notificationChannel = notifyManager.getNotificationChannel(id);
                if (notificationChannel != null) {//目前有这个channel
                    // IMPORTANCE_NONE means the channel exists but was switched off. The app
                    // cannot raise that importance itself, so it opens the channel's system
                    // settings instead.
                    if (notificationChannel.getImportance() == NotificationManager.IMPORTANCE_NONE) {//重要性是 IMPORTANCE_NONE 说明用户自己把这个通知类别给关闭了
                        Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                        intent.putExtra(Settings.EXTRA_CHANNEL_ID, notificationChannel.getId());
                        startActivity(intent);
                        Toast.makeText(MainActivity.this, "请手动将通知类别：新消息通知打开", Toast.LENGTH_SHORT).show();
                    }
                } else {//没有这个channel  创建出来
                    // These channel settings are the same as those in showNotification, and
                    // whichever runs first creates the channel. They have to stay identical,
                    // because the later call finds the channel already there and skips creating
                    // it.
                    NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
                    channel.enableLights(true);
                    channel.setLightColor(Color.RED);
                    channel.setShowBadge(true);

                    channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                    channel.setBypassDnd(true);

                    notifyManager.createNotificationChannel(channel);
                }
            }
        }
    }

    /**
     * Opens this app's system details page from any activity; NEW_TASK allows the launch without
     * depending on the caller's task.
     */
    public static void gotoNotificationSetting(Activity activity) {
        ApplicationInfo appInfo = activity.getApplicationInfo();
        String pkg = activity.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));

            activity.startActivity(intent);

        } catch (Exception e) {
            //打开失败 加载总设置
            activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 1);
        }
    }

    /**
     * Caches the START ads, storing an empty list rather than null when there are none. It then
     * loads each image into Glide's disk and memory caches through an empty target, so the images
     * are already cached when they are shown later.
     */
    private void getSplashStartAdv() {
        BaseInterfaceManager.getHomeAdv(this, "START", "DEFAULT", new Listener<Integer, List<HomeAdv>>() {
            @Override
            public void onCallBack(Integer type, List<HomeAdv> reply) {
                if (type == 200) {
                    if (reply == null) {
                        reply = new ArrayList<>();
                    }
                    AppCache.getInstance().setSplashStartAdvList(reply);
                    for (HomeAdv tb_adv : reply) {
                        int tb_adv_id = tb_adv.id;
                        Glide.with(mContext).asBitmap().load(tb_adv.picurl).format(DecodeFormat.PREFER_ARGB_8888).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap arg0, Transition<? super Bitmap> arg1) {
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 首页广告
     */
    private void getHomeAdv() {
        // Asks for ads with no position filter and shows a dialog only for ads whose config names
        // an "endt" entry for which TimeUtil.getdiffer returns a positive value.
        BaseInterfaceManager.getHomeAdv(this, null, "DEFAULT", new Listener<Integer, List<HomeAdv>>() {
            @Override
            public void onCallBack(Integer code, List<HomeAdv> data) {
                if (code == 200) {
                    // Continues only when FormatUtil.checkListEmpty(data) is true, the same test
                    // showAdvDialog uses before it shows anything.
                    if (FormatUtil.checkListEmpty(data)) {
                        List<HomeAdv> temp_List = new ArrayList<>();
                        try {
                            for (int i = 0; i < data.size(); i++) {
                                HomeAdv tbAdv = data.get(i);
                                String config = tbAdv.config;
                                // Ads with an empty config are skipped, as are ads whose config
                                // has no "endt" key.
                                if (TextUtils.isEmpty(config)) {
                                    continue;
                                }

                                // Config is read as comma-separated key=value pairs. "a=1,endt=X"
                                // yields endtime "X", and when a key repeats, the last value wins.
                                String[] configArray = config.split(",");
                                if (configArray != null && configArray.length > 0) {
                                    String endtime = null;
                                    for (int j = 0; j < configArray.length; j++) {
                                        String dataItem = configArray[j];
                                        // A pair with no "=" throws an index exception at
                                        // itemArray[1]. The catch below then ends the whole scan,
                                        // and only the ads collected before that point are shown.
                                        String[] itemArray = dataItem.split("=");
                                        String key = itemArray[0];
                                        String value = itemArray[1];
                                        if ("endt".equals(key)) {
                                            endtime = value;
                                        }
                                    }

                                    if (!TextUtils.isEmpty(endtime)) {
                                        long differTime = TimeUtil.getdiffer(endtime);
                                        if (differTime > 0) {
                                            temp_List.add(tbAdv);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Called even when nothing passed the filter; showAdvDialog returns early
                        // in that case.
                        showAdvDialog(temp_List);
                    }
                }
            }
        });
    }

    /**
     * Shows the filtered ads one at a time in a modal dialog. The dialog only appears once the
     * first image has loaded; if that load fails it never shows.
     */
    private void showAdvDialog(List<HomeAdv> reply) {
        if (!FormatUtil.checkListEmpty(reply)) {
            return;
        }
        // Each dialog starts from the first ad; the click handlers read this shared field rather
        // than a captured index.
        advPosition = 0;
        AlertDialog dialog = new AlertDialog.Builder(MainActivity.this).create();
        View view = getLayoutInflater().inflate(R.layout.home_adv_item, null);
        ImageView adv_ImageView = view.findViewById(R.id.adv_ImageView);
        ImageView closeImageView = view.findViewById(R.id.close_ImageView);

        adv_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before acting, so the ad's action runs with the dialog already gone,
                // including when the LIVE permission check returns early.
                dialog.dismiss();
                HomeAdv tbAdv = reply.get(advPosition);
                String onclickType = tbAdv.type;

                if ("OUTLINK".equals(onclickType) || "INLINK".equals(onclickType)) {
                    UrlUtil.skipByLink(MainActivity.this, tbAdv.link);
                } else if ("CONTEST_0".equals(onclickType)) {
                    AppCache.getInstance().setGameType("0");
                    startActivity(GameMainActivity.class);
                } else if ("CONTEST_1".equals(onclickType)) {
                    AppCache.getInstance().setGameType("1");
                    startActivity(GameMainActivity.class);
                } else if ("CONTEST".equals(onclickType)) {
                    // setSelect is called directly as well, so the bar is updated even when tab 3
                    // is already current and setCurrentItem fires no page change.
                    setSelect(3);
                    viewPager.setCurrentItem(3);
                } else if ("LIVE".equals(onclickType)) {
                    // If the LIVE permission check fails, the click ends silently.
                    if (!BaseUtil.isAllowed(MainActivity.this, AppConstant.LIVE_BROWSE)) {
                        return;
                    }
                    startActivity(new Intent(MainActivity.this, NewVideoTeachingActivity.class));
                }
            }
        });
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With three ads, the close button moves from 0 to 1 to 2, and the third press
                // dismisses the dialog. Each step loads the next ad's image into the same view.
                if (reply.size() - 1 == advPosition) {
                    dialog.dismiss();
                } else {
                    advPosition++;
                    ImageLoaderUtils.displayThumbnailNoPlaceholder(MainActivity.this, adv_ImageView, reply.get(advPosition).picurl);
                }
            }
        });
        dialog.setView(view);
        // Transparent window background, so only the inflated layout is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // With both of these set, only the close button or an ad click can end the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        HomeAdv tb_adv = reply.get(advPosition);
        Glide.with(this).asBitmap().load(tb_adv.picurl)
                .format(DecodeFormat.PREFER_ARGB_8888).priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop().listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // The dialog is shown on the first successful decode. Returning false lets Glide
                // still place the bitmap into adv_ImageView.
                dialog.show();
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // On a failed load the dialog is never shown, and the remaining ads in the list
                // are not tried.
                return false;
            }
        }).into(adv_ImageView);
    }


    /**
     * 小助手欢迎消息
     */
    private void insertXzs() {
        // Runs once per stored flag. It saves a welcome message from the helper service account
        // and puts that contact into the local contact table with one more unread message.
        User user = AppCache.getInstance().getUser();
        // A serviceId of 0 means there is no helper account, so nothing is inserted.
        if (user.serviceId != 0) {
            boolean isXzsSendWelcome = AppCache.getInstance().getXZSSendWelcome();
            if (!isXzsSendWelcome) {
                XiaoXi xiaoxi = new XiaoXi();
                xiaoxi.id = UUID.randomUUID().toString();
                xiaoxi.senderJid = user.serviceId + "@chat.example";
                // bothJid is the user's chat id, "+", then the sender id; contact.myId below is
                // built the same way from the uid and the helper jid.
                xiaoxi.bothJid = user.xmppJid + "+" + xiaoxi.senderJid;
                xiaoxi.time = TimeUtil.getCurrentTimeStamp1();

                String appName = getResources().getString(R.string.app_name);
                xiaoxi.text = "亲～欢迎您来到" + appName + "，我是您的云橙小助手，很高兴可以为您服务，请问有什么可以帮助您的吗？";
                xiaoxi.xiaoXiType = "0";
                xiaoxi.fromType = 1;
                xiaoxi.loginUserUid = user.uid;
                xiaoxi.isRead = "0";
                AppApplication.getTigerDB().save(xiaoxi);

                Contacts contact = new Contacts();
                contact.jid = user.serviceId + "@chat.example";
                contact.nickName = "云橙小助手";
                contact.latestTime = xiaoxi.time;
                contact.latestMessage = xiaoxi.text;
                contact.loginUserUid = user.uid;
                contact.myId = user.uid + "@chat.example+" + contact.jid;
                // The lookup is keyed by myId. With uid 7 and serviceId 3, myId joins the user's
                // own jid for uid 7 with the helper's jid for 3, separated by "+".
                Contacts temp = AppApplication.getTigerDB().query(Contacts.class, contact.myId);
                if (temp == null) {
                    // A new contact starts from 0, so it is saved with exactly one unread message.
                    contact.noReadMsgCount++;
                    AppApplication.getTigerDB().save(contact);
                } else {
                    // An existing contact keeps its stored unread count plus one. The update
                    // writes the new latest message and time over the stored record.
                    contact.noReadMsgCount = temp.noReadMsgCount + 1;
                    AppApplication.getTigerDB().update(contact);
                }
                Vibrator vibrator = (Vibrator) AppApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(800);
                // The flag is set only after both rows are written, so a failure before this point
                // leaves it unset and the welcome is tried again on the next successful token
                // check.
                AppCache.getInstance().setXZSSendWelcome(true);
                // Reloads the contact list so the new helper conversation appears without
                // switching tabs.
                messageFragment.initContacts(false);
            }
        }
    }

    /**
     * Builds a map from friend uid to remark and caches it. When a uid appears twice, the later
     * remark overwrites the earlier one.
     */
    private void getFriendRemarkList() {
        BaseInterfaceManager.getFriendRemarkList(this, new Listener<Integer, List<FriendRemark>>() {
            @Override
            public void onCallBack(Integer code, List<FriendRemark> data) {
                if (code == 200) {
                    if (FormatUtil.checkListEmpty(data)) {
                        Map<String, String> map = new HashMap<>();
                        for (int i = 0; i < data.size(); i++) {
                            FriendRemark myFriendRemark = data.get(i);
                            map.put(myFriendRemark.friendUid, myFriendRemark.remark);
                        }

                        AppCache.getInstance().setMyFriendRemark(map);
                        // Other screens listen for this string to reload remarks; it is only
                        // posted when at least one remark arrived.
                        EventBus.getDefault().post("friend_remarks_change");
                    }
                }
            }
        });
    }

    /**
     * The admin uid map must be cached before notifyFriend so the message page reads the new
     * values.
     */
    private void initAdmUids(Map<String, Integer> admUids) {
        AppCache.getInstance().setAdmUids(admUids);
        messageFragment.notifyFriend();
    }

    // 退出登录
    private void showLoginError(String error) {
        // The event is posted before the dialog so other screens can react at once, whether or not
        // the user confirms.
        EventBus.getDefault().post("MAIN_LOGIN_FIAL");
        System.out.println("登录错误");
        // Shown over whichever activity is on top, since a login error can arrive while another
        // screen is in front.
        DialogUtil.showSimpleSingleCallBackDialog(AppManager.getAppManager().currentActivity(), FormatUtil.checkValue(error), false, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer type, String name) {
                // On confirm, the chat session is dropped and the user and cache are cleared
                // before login opens. All other activities are then finished so only login
                // remains.
                if (type == 1) {
                    JaxmppManager.getInstance().disconnect(true);
                    AppCache.getInstance().setUser(null);
                    AppCache.getInstance().clearCache();
                    startActivity(NewLoginActivity.class);
                    AppManager.getAppManager().finishOtherActivity(NewLoginActivity.class);
                }
            }
        });
    }

    private void checkAppUpdate() {
        // Runs on the looper of the thread that created the Handler, here the main thread during
        // initView, three seconds after start-up.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                new CheckAppUpdateUtil(MainActivity.this).checkAppUpdate(true);
            }
        }, 1000 * 3);
    }

    private void mtwalletCheck() {
        BaseInterfaceManager.mtwalletCheck(this, "2", new Listener<Integer, Integer>() {
            @Override
            public void onCallBack(Integer arg0, Integer arg1) {
                // The second value is stored as a string only when the first equals 200.
                if (200 == arg0) {
                    AppCache.getInstance().setWalletCheckMall(arg1 + "");
                }
            }
        });
    }

    /**
     * Registers a connectivity receiver that shows or hides the network error bar and asks the
     * chat manager to check its login whenever a network is present.
     */
    private void initJaxmpp(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // checkToken can run again on a permission change, so any earlier receiver is removed
        // first to avoid two receivers sending duplicate callbacks.
        if (netBroadcastReceiver != null) {
            unregisterReceiver(netBroadcastReceiver);
        }
        netBroadcastReceiver = new NetBroadcastReceiver();
        netBroadcastReceiver.setNetChangeListener(new NetBroadcastReceiver.NetChangeListener() {
            @Override
            public void onChangeListener(int type) {
                Log.i("netType", "netType:" + type);
                // Type -1 is handled as no network. Any other type hides the bar and calls
                // checkLogin, the path that starts the chat login before isXmppLogined becomes
                // true.
                if (type == -1) {
                    setNetErrorVisible(View.VISIBLE);
                } else {
                    setNetErrorVisible(View.GONE);
                    JaxmppManager.getInstance().checkLogin();
                }
            }
        });
        registerReceiver(netBroadcastReceiver, filter);
    }

    private void initPush(){
        // Called only once per process, on the first chat login success, because of the
        // isXmppLogined check in the event handler.
        PuShUtil.registerPush(this);
    }

    public void setNetErrorVisible(int visible){
        // Both checks guard against the message page's view not being bound yet, for example when
        // an event arrives before the fragment has created its layout.
        if(messageFragment != null){
            if(messageFragment.netStatus_LinearLayout != null){
                messageFragment.netStatus_LinearLayout.setVisibility(visible);
            }
        }
    }

    /**
     * Each tab maps to its fragmentList index and switches without animation; the bar itself is
     * updated by the page change listener.
     */
    @OnClick({R.id.job_RelativeLayout, R.id.message_RelativeLayout, R.id.mall_RelativeLayout, R.id.teaching_RelativeLayout, R.id.my_RelativeLayout})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.job_RelativeLayout:
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.message_RelativeLayout:
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.mall_RelativeLayout:
                viewPager.setCurrentItem(2, false);
                break;
            case R.id.teaching_RelativeLayout:
                viewPager.setCurrentItem(3, false);
                break;
            case R.id.my_RelativeLayout:
                viewPager.setCurrentItem(4, false);
                break;
        }
    }

    /**
     * Each case sets all five icons and labels, giving the selected tab the blue colour and the
     * rest the grey one. An index outside 0 to 4 changes nothing.
     */
    private void setSelect(int index) {
        switch (index) {
            case 0:
                message_ImageView.setImageResource(R.drawable.nav_msg_selected);
                message_TextView.setTextColor(ColorUtils.getColor(R.color.base_blue));

                job_ImageView.setImageResource(R.drawable.nav_job_normal);
                job_TextView.setTextColor(ColorUtils.getColor(R.color.color4F));

                mall_ImageView.setImageResource(R.drawable.nav_shop_normal);
                mall_TextView.setTextColor(ColorUtils.getColor(R.color.color4F));

                teaching_ImageView.setImageResource(R.drawable.nav_study_normal);
                teaching_TextView.setTextColor(ColorUtils.getColor(R.color.color4F));

                my_ImageView.setImageResource(R.drawable.nav_user_normal);
                my_TextView.setTextColor(ColorUtils.getColor(R.color.color4F));
                // Opening the messages tab also reloads contacts and the unread counts.
                messageFragment.initContacts(false);
                messageFragment.maiQuanUnread();
                break;
            case 1:
                message_ImageView.setImageResource(R.drawable.nav_msg_normal);
                message_TextView.setTextColor(ColorUtils.getColor(R.color.color4F));

                job_ImageView.setImageResource(R.drawable.nav_job_selected);
                job_TextView.setTextColor(ColorUtils.getColor(R.color.base_blue));

                mall_ImageView.setImageResource(R.drawable.nav_shop_normal);
                mall_TextView.setTextColor(ColorUtils.getColor(R.color.color4F));

                teaching_ImageView.setImageResource(R.drawable.nav_study_normal);
                teaching_TextView.setTextColor(ColorUtils.getColor(R.color.color4F));

                my_ImageView.setImageResource(R.drawable.nav_user_normal);
                my_TextView.setTextColor(ColorUtils.getColor(R.color.color4F));

                break;
            case 2:
                message_ImageView.setImageResource(R.drawable.nav_msg_normal);
                message_TextView.setTextColor(ColorUtils.getColor(R.color.color4F));

                job_ImageView.setImageResource(R.drawable.nav_job_normal);
                job_TextView.setTextColor(ColorUtils.getColor(R.color.color4F));

                mall_ImageView.setImageResource(R.drawable.nav_shop_selected);
                mall_TextView.setTextColor(ColorUtils.getColor(R.color.base_blue));

                teaching_ImageView.setImageResource(R.drawable.nav_study_normal);
                teaching_TextView.setTextColor(ColorUtils.getColor(R.color.color4F));

                my_ImageView.setImageResource(R.drawable.nav_user_normal);
                my_TextView.setTextColor(ColorUtils.getColor(R.color.color4F));

                break;
            case 3:
                message_ImageView.setImageResource(R.drawable.nav_msg_normal);
                message_TextView.setTextColor(ColorUtils.getColor(R.color.color4F));

                job_ImageView.setImageResource(R.drawable.nav_job_normal);
                job_TextView.setTextColor(ColorUtils.getColor(R.color.color4F));

                mall_ImageView.setImageResource(R.drawable.nav_shop_normal);
                mall_TextView.setTextColor(ColorUtils.getColor(R.color.color4F));

                teaching_ImageView.setImageResource(R.drawable.nav_study_selected);
                teaching_TextView.setTextColor(ColorUtils.getColor(R.color.base_blue));

                my_ImageView.setImageResource(R.drawable.nav_user_normal);
                my_TextView.setTextColor(ColorUtils.getColor(R.color.color4F));

                break;
            case 4:
                message_ImageView.setImageResource(R.drawable.nav_msg_normal);
                message_TextView.setTextColor(ColorUtils.getColor(R.color.color4F));

                job_ImageView.setImageResource(R.drawable.nav_job_normal);
                job_TextView.setTextColor(ColorUtils.getColor(R.color.color4F));

                mall_ImageView.setImageResource(R.drawable.nav_shop_normal);
                mall_TextView.setTextColor(ColorUtils.getColor(R.color.color4F));

                teaching_ImageView.setImageResource(R.drawable.nav_study_normal);
                teaching_TextView.setTextColor(ColorUtils.getColor(R.color.color4F));

                my_ImageView.setImageResource(R.drawable.nav_user_selected);
                my_TextView.setTextColor(ColorUtils.getColor(R.color.base_blue));
                // Opening the user's own page refreshes its data each time.
                meFragment.fresh();
                break;
        }
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    /**
     * INVISIBLE rather than GONE keeps the tab's layout from shifting; zero or a negative count
     * hides the dot.
     */
    public void setMsgNoReadCount(int count) {
        if (count > 0) {
            messageDian_TextView.setVisibility(View.VISIBLE);
        } else {
            messageDian_TextView.setVisibility(View.INVISIBLE);
        }
    }

    public void setMaiQuanMsgNoReadCount(int count) {

    }

    @Override
    public void onLocationChanged(MtLocation location) {
        // A null fix is ignored. Null province, city or district values are appended as the text
        // "null" in the "province/city/district" string.
        if (location != null) {
            double longitude = location.getLongitude(); // 获取经度
            double latitude = location.getLatitude(); // 获取纬度
            String province = location.getProvince();
            String city = location.getCity();
            String district = location.getDistrict();
            StringBuffer sb = new StringBuffer();
            sb.append(province).append("/").append(city).append("/").append(district);

            // The upload result is not used; the same fix is also passed to the message page for
            // its repair order.
            updateloc(longitude, latitude, sb.toString());//上传经纬度到服务器
            messageFragment.repairOrder(city, "" + latitude, "" + longitude);
        }
    }

    /**
     * 上传经纬度方法
     * @param longitude
     * @param latitude
     * @param locaddress
     */
    private void updateloc(double longitude, double latitude, String locaddress) {
        BaseInterfaceManager.updateloc(MainActivity.this, longitude + "", latitude + "", locaddress, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer code, String data) {

            }
        });
    }

    /**
     * Dispatches EventBus string codes on the main thread; unknown codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String eventCode) {
        if (eventCode.equals("forbid_login")) {
            // Forced logout events drop the chat session first, then show the logout dialog with
            // their own message.
            JaxmppManager.getInstance().disconnect(true);
            showLoginError("您的账号被暂停使用");
        } else if (eventCode.equals("others_login")) {
            JaxmppManager.getInstance().disconnect(true);
            showLoginError("此账号在其他设备登录，请重新登录");
        } else if (eventCode.equals("attestation_result")) {
            meFragment.getCertLast(false);
        } else if (eventCode.equals("permission_change_notification")) {//更新权限
            // A permission change re-runs the whole token check, which also re-caches the user and
            // re-registers the network receiver.
            checkToken();
        } else if (eventCode.equals("jaxmpp_login_fail")) {
            // Chat login failures are ignored until chat has succeeded once, so the first
            // connection attempts show no error bar.
            if (!isXmppLogined) {
                return;
            }
            if (xmppDialog != null && xmppDialog.isShowing()) {
                xmppDialog.dismiss();
            }

            setNetErrorVisible(View.VISIBLE);
            int startCount = BaseAppLifeCycle.activityStartCount;
        } else if (eventCode.equals("jaxmpp_login_success")) {
            // Push is registered on the first success only, and the flag is set afterwards so
            // later successes skip it.
            if(!isXmppLogined){
                initPush();
            }
            isXmppLogined = true;
            if (xmppDialog != null && xmppDialog.isShowing()) {
                xmppDialog.dismiss();
            }
            setNetErrorVisible(View.GONE);
        } else if (eventCode.equals("test_change")) {
        } else if (eventCode.equals("splashadv_finished")) {
            // Storage and phone permissions are requested only after the splash ad has finished.
            checkOtherPermission();
        } else if (eventCode.equals("return_main_mall")) {
            viewPager.setCurrentItem(2, false);
        } else if (eventCode.equals("mall_home_more_click")) {
            showHomeShareDialog();
        }
    }

    /** The mall page's "more" sheet, as MallHomeActivity shows it: share the mall, help, feedback. */
    private void showHomeShareDialog() {
        // Bottom sheet with share, help, feedback and cancel entries, all routed through one
        // listener.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = getLayoutInflater().inflate(R.layout.mall_home_share, null);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every entry dismisses first; cancel matches none of the branches below, so
                // dismissing is all it does.
                dialog.dismiss();
                if (v.getId() == R.id.share_TextView) {
                    BaseInterfaceManager.mallShare(MainActivity.this, new Listener<Integer, MallHomeShare>() {
                        @Override
                        public void onCallBack(Integer integer, MallHomeShare mallShare) {
                            // The share dialog is shown only when the call returns 200 and both
                            // the result and its poster are non-null; otherwise the tap ends
                            // silently.
                            if (integer == 200 && mallShare != null && mallShare.sharePoster != null) {
                                new WeiXinShareUtil(MainActivity.this).showInviteFriendsDialog(MainActivity.this,
                                        mallShare.sharePoster.preview, mallShare.sharePoster.detail);
                            }
                        }
                    });
                } else if (v.getId() == R.id.help_TextView) {
                    UrlUtil.skipByLink(MainActivity.this, "http://m.shop.example/share/helpPage/index.html");
                } else if (v.getId() == R.id.feedback_TextView) {
                    FeedbackActivity.startAction(MainActivity.this, true);
                }
            }
        };
        // Cancel is in this list so it gets the dismissing listener too.
        for (int id : new int[]{R.id.cancale_TextView, R.id.share_TextView, R.id.help_TextView, R.id.feedback_TextView}) {
            view.findViewById(id).setOnClickListener(listener);
        }
        dialog.setView(view);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        // Pinned to the bottom, with the decor padding removed and the width set to the full
        // screen width, so the sheet spans edge to edge.
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DisplayUtil.getScreenWidth(this);
        window.setAttributes(lp);
        dialog.show();
    }

    /** A contact pick or a scan started by the page in the current tab (UrlUtil) answers that page. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes to the fragment of the tab that is current when it returns; any other
        // request code stops here.
        if (requestCode == GetContact.REQUEST_CODE || requestCode == GetScan.REQUEST_CODE) {
            fragmentList.get(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void runningforeground(PublicEventBusEvent eventBusEvent) {
        if ("receviemsg_when_app_runningforeground".equals(eventBusEvent.tag)) {
            String title = eventBusEvent.title;
            String text = eventBusEvent.otherData;
            showNotification(title, text);
        }else if("push_token_change".equals(eventBusEvent.tag)){
            // Both parts must be non-empty; the stored token is "title:otherData", for example
            // "a:b".
            if(!TextUtils.isEmpty(eventBusEvent.title) && !TextUtils.isEmpty(eventBusEvent.otherData)){
                String pushRomToken=eventBusEvent.title+":"+eventBusEvent.otherData;
                Log.d("推送token",pushRomToken);

                AppCache.getInstance().setPushRomToken(pushRomToken);
                // The chat resource is reset after the new token is cached.
                JaxmppManager.getInstance().resetResource();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShotEventMainThread(SystemNotification systemNotification) {
        String type = systemNotification.type;
        if ("21".equals(type)) {

        }
    }

    /**
     * 显示通知栏点击跳转到指定Activity,状态栏显示
     */
    private void showNotification(String title, String desp) {
        // The badge counter is shared through BaseAppLifeCycle and only grows here; each
        // notification adds one to the launcher badge and to the number shown.
        BaseAppLifeCycle.badgeCount++;
        ShortcutBadger.applyCount(this, BaseAppLifeCycle.badgeCount);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Stays null below Android O, where channels do not exist; from O the same chat channel as
        // in checkIsNotificationEnabled is looked up or created.
        String channelId = null;
        // 8.0 以上需要特殊处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = "chat_channel_id";
            NotificationChannel channel = manager.getNotificationChannel(channelId);
            if (channel == null) {
                String channelName = "新消息通知";
                channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                channel.enableLights(true);//开启指示灯
                channel.setLightColor(Color.RED);//指示灯颜色
                channel.setShowBadge(true); //显示桌面角标
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);//设置私密通知显示
                channel.setBypassDnd(true);//设置绕过免打扰模式
                manager.createNotificationChannel(channel);
            }
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, channelId);
        // CLEAR_TOP with SINGLE_TOP brings the existing main screen forward instead of stacking a
        // new copy; FLAG_IMMUTABLE keeps the intent from being altered by others.
        Intent notificationIntent = new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setSmallIcon(R.mipmap.launcher);//设置图标
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.launcher));
        mBuilder.setContentTitle(title);//标题
        mBuilder.setContentText(desp);//内容
        mBuilder.setAutoCancel(true);//点击通知后通知消失
        mBuilder.setDefaults(Notification.DEFAULT_ALL);
        mBuilder.setNumber(BaseAppLifeCycle.badgeCount);
        // The full-screen intent is set on API 21 only; every API from 21 up gets public
        // lock-screen visibility.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {//只有 LOLLIPOP 不同
            mBuilder.setFullScreenIntent(pendingIntent, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
        }

        Notification notification = mBuilder.build();
        // Fixed id 1, so each new message replaces the previous notification while the number
        // keeps counting up.
        manager.notify(1, notification);
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit. Pressing at 10000 ms shows the hint and stores the
        // time; 11500 gives a gap of 1500 and exits, while 12500 gives 2500 and shows the hint
        // again.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            ToastUitl.showShort("再按一次退出" + getString(R.string.app_name));
            mExitTime = System.currentTimeMillis();
        } else {
            AppManager.getAppManager().AppExit(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes only the current tab. The inited check keeps the message page from reloading
        // before it has set itself up.
        if(viewPager.getCurrentItem() == 0){
            if(messageFragment.inited){
                messageFragment.initContacts(false);
                messageFragment.maiQuanUnread();
            }
        }else if(viewPager.getCurrentItem() == 4){
            meFragment.fresh();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the chat session, removes both receivers and stops location before the base class
        // tears down.
        JaxmppManager.getInstance().disconnect(true);
        if (netBroadcastReceiver != null) {
            unregisterReceiver(netBroadcastReceiver);
        }
        if (screenListener != null) {
            screenListener.unregisterListener();
        }
        LocationManager.getInstance().stopLocation();
        super.onDestroy();
    }

}
