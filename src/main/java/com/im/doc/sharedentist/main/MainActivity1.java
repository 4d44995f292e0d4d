/*
 * Runs the app's main screen: a five-page pager whose page changes only through bottom-bar taps or
 * advert actions, with setSelect restyling the toolbar and tabs for each page. Before the content
 * view exists it may launch a splash advert from config cached on an earlier run. initView then
 * validates the stored token with the server. Only a successful check stores the refreshed user
 * and starts connectivity watching, location, the welcome message, friend remarks and adverts.
 * EventBus events drive forced logout, re-checks and the XMPP failure dialog, and the static
 * isXmppLogined flag decides whether screen-on and failure events act at all.
 */
package com.im.doc.sharedentist.main;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import androidx.fragment.app.Fragment;
import androidx.core.app.NotificationCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.geek.thread.GeekThreadPools;
import com.im.doc.baselibrary.adapter.BaseFragmentAdapter;
import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.manager.AppManager;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.baselibrary.view.ViewPagerFixed;
import com.im.doc.sharedentist.app.AppConstant;
import com.im.doc.sharedentist.R;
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
import com.im.doc.sharedentist.bean.MtLocation;
import com.im.doc.sharedentist.bean.News;
import com.im.doc.sharedentist.bean.PublicEventBusEvent;
import com.im.doc.sharedentist.bean.Resume;
import com.im.doc.sharedentist.bean.SystemNotification;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.bean.XiaoXi;
import com.im.doc.sharedentist.callback.JsonCallback;
import com.im.doc.sharedentist.chat.ChatMessageFragment;
import com.im.doc.sharedentist.chat.ChattingActivity;
import com.im.doc.sharedentist.dentistRing.DentistRingFragment;
import com.im.doc.sharedentist.dentistRing.PublishDynamicActivity;
import com.im.doc.sharedentist.erweima.MyQRcodeActivity;
import com.im.doc.sharedentist.erweima.zxing.activity.CaptureActivity;
import com.im.doc.sharedentist.game.GameMainActivity;
import com.im.doc.sharedentist.liveShow.NewVideoTeachingActivity;
import com.im.doc.sharedentist.maiquan.ApplyTopicActivity;
import com.im.doc.sharedentist.maiquan.MaiQuanHomeNewFragment;
import com.im.doc.sharedentist.maitui.ToolsFragment;
import com.im.doc.sharedentist.mall.home.MallHomeActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.manager.JaxmppManager;
import com.im.doc.sharedentist.my.MeFragment;
import com.im.doc.sharedentist.my.MyKeyWordActivity;
import com.im.doc.sharedentist.my.MyContactsBookActivity;
import com.im.doc.sharedentist.receiver.NetBroadcastReceiver;
import com.im.doc.sharedentist.receiver.ScreenListener;
import com.im.doc.sharedentist.recruit.PublishRecruitOneActivity;
import com.im.doc.sharedentist.recruit.PublishResumeActivity;
import com.im.doc.sharedentist.recruit.ResumeDetailsActivity;
import com.im.doc.sharedentist.setting.SettingActivity;
import com.im.doc.sharedentist.transparentActivity.LoginErrorActivity;
import com.im.doc.sharedentist.utils.AppUtil;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.CheckAppUpdateUtil;
import com.im.doc.sharedentist.utils.DeviceUtils;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.im.doc.sharedentist.utils.UrlUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.leolin.shortcutbadger.ShortcutBadger;
import me.toptas.fancyshowcase.FancyShowCaseView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also acts as the location listener that initLocation registers, so onLocationChanged and
 * onStatusUpdate receive the location SDK's callbacks on the main looper.
 */
public class MainActivity1 extends BaseActivity implements TencentLocationListener {
    //腾讯定位
    private TencentLocationManager locationManager;
    private TencentLocationRequest locationRequest;
    /**
     * The order here fixes the page indices 0 to 4 that setSelect, OnClick, onResume and
     * clickTopRight all switch on, so reordering it breaks every one of them.
     */
    private ArrayList<Fragment> fragmentList;
    public Toolbar toolbar;
    public TextView title_TextView;
    ImageView right_ImageView;
    News news;
    @Bind(R.id.viewPager)
    public ViewPagerFixed viewPager;
    ;
    @Bind(R.id.bottom_LinearLayout)
    public LinearLayout bottom_LinearLayout;
    @Bind(R.id.message_ImageView)
    ImageView message_ImageView;
    @Bind(R.id.message_TextView)
    TextView message_TextView;
    @Bind(R.id.messageCount_TextView)
    TextView messageCount_TextView;
    @Bind(R.id.maiquan_ImageView)
    ImageView maiquan_ImageView;
    @Bind(R.id.maiquanh_TextView)
    public TextView maiquan_TextView;
    @Bind(R.id.maiQuanDain_TextView)
    public TextView maiQuanDain_TextView;
    @Bind(R.id.tool_ImageView)
    ImageView tool_ImageView;
    @Bind(R.id.tool_TextView)
    public TextView tool_TextView;
    @Bind(R.id.mallCount_TextView)
    TextView mallCount_TextView;
    @Bind(R.id.my_ImageView)
    ImageView my_ImageView;
    @Bind(R.id.my_TextView)
    public TextView my_TextView;
    /**
     * Dot on the last tab. It stays visible until that tab has been opened once, which is
     * persisted through AppCache's MyClick flag.
     */
    @Bind(R.id.myDain_TextView)
    public TextView myDain_TextView;
    @Bind(R.id.news_ImageView)
    ImageView news_ImageView;
    @Bind(R.id.news_TextView)
    TextView news_TextView;
    @Bind(R.id.newsDain_TextView)
    public TextView newsDain_TextView;
    @Bind(R.id.dongtaiCount_TextView)
    public TextView dongtaiCount_TextView;
    private ChatMessageFragment chatMessageFragment;
    public MaiQuanHomeNewFragment maiQuanHomeFragment;
    private ToolsFragment toolsFragment;
    private DentistRingFragment dentistRingFragment;
    private MeFragment myFragment;
    private AlertDialog publishDialog;
    /**
     * Built lazily on the first top-right tap on page 0 and reused for every later tap.
     */
    private PopupWindow popupWindow;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long mExitTime;
    /**
     * Static, so it is shared by every instance of this activity. initView resets it and a
     * jaxmpp_login_success event sets it. Until it is true, screen-on re-login and the
     * connection-failure dialog are skipped.
     */
    public static boolean isXmppLogined;
    /**
     * Last status reported by the connectivity receiver. Its default 0 counts as connected in
     * isNetConnect, so no offline bar appears before the first broadcast.
     */
    private int netType;
    /**
     * Connection-failure dialog. It is kept so a later failure or success event can dismiss it
     * instead of stacking a second one.
     */
    private AlertDialog xmppDialog;
    private CheckAppUpdateUtil checkAppUpdateUtil;
    /**
     * Registered in initJaxmpp and unregistered in onDestroy.
     */
    private NetBroadcastReceiver netBroadcastReceiver;
    private ScreenListener screenListener;

    @Override
    public void doBeforeSetcontentView() {
        // The base setup runs first. The splash activity is then started before this activity's
        // own layout is set, so it appears on top of the main screen from the start.
        super.doBeforeSetcontentView();
        setSplashAdv();
    }

    /**
     * Reads only the first cached START advert. Its config holds comma-separated key=value pairs,
     * for example "time=3,endt=T": the loop yields imageShowTime "3" and endTime T, and if
     * TimeUtil.getdiffer(T) is positive the splash runs for 3 with the advert's picture and link.
     * The list is cached by getSplashStartAdv on an earlier run, so nothing shows when the cache
     * is empty.
     */
    private void setSplashAdv() {
        try {
            List<HomeAdv> homeAdvList = AppCache.getInstance().getSplashStartAdvList();
            // In this class a true result from checkListEmpty is treated as "the list has items",
            // as the get(0) on the next line relies on.
            if (FormatUtil.checkListEmpty(homeAdvList)) {
                HomeAdv homeAdv = homeAdvList.get(0);
                String config = homeAdv.config;
                if (!TextUtils.isEmpty(config)) {
                    String[] params = config.split(",");
                    if (params != null && params.length > 0) {
                        String imageShowTime = null;
                        String endTime = null;
                        for (int i = 0; i < params.length; i++) {
                            String item = params[i];
                            // Each pair is split on "=". A later duplicate of a key overwrites the
                            // earlier value.
                            String[] split1 = item.split("=");
                            if (split1 != null && split1.length > 0) {
                                String key = split1[0];
                                String timeString = split1[1];
                                if ("time".equals(key)) {
                                    imageShowTime = timeString;
                                } else if ("endt".equals(key)) {
                                    endTime = timeString;
                                }
                            }
                        }
                        // The splash starts only when both keys are present and getdiffer reports
                        // a positive difference for the end time.
                        if (!TextUtils.isEmpty(endTime) && TimeUtil.getdiffer(endTime) > 0) {
                            if (!TextUtils.isEmpty(imageShowTime)) {
                                // A non-numeric time value throws here. The catch below swallows
                                // it, so the app simply continues without a splash.
                                int imageCountTime = Integer.parseInt(imageShowTime);
                                SplashAdvActivity.startActivity(this, homeAdv.picurl, imageCountTime, homeAdv.link);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void attachPresenterView() {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Clears the shared flag so a login success from an earlier instance cannot trigger
        // screen-on re-login before this instance's own XMPP login succeeds.
        isXmppLogined = false;
        toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setVisibility(View.GONE);
        title_TextView = toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("牙医工具");
        right_ImageView = toolbar.findViewById(R.id.right_ImageView);
        right_ImageView.setVisibility(View.VISIBLE);
        right_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickTopRight();
            }
        });
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        // Fragments are kept in fields because this activity later calls into them directly, for
        // example from checkToken and setSelect.
        chatMessageFragment = new ChatMessageFragment();
        maiQuanHomeFragment = new MaiQuanHomeNewFragment();
        toolsFragment = new ToolsFragment();
        dentistRingFragment = new DentistRingFragment();
        myFragment = new MeFragment();
        fragmentList = new ArrayList<>();
        fragmentList.add(chatMessageFragment);
        fragmentList.add(maiQuanHomeFragment);
        fragmentList.add(toolsFragment);
        fragmentList.add(dentistRingFragment);
        fragmentList.add(myFragment);
        BaseFragmentAdapter baseFragmentAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragmentList);
        // Swiping is turned off, so pages change only through OnClick, advert actions or the
        // setCurrentItem call below.
        viewPager.setScanScroll(false);
        // The limit equals the page count, so the pager keeps all five fragments alive instead of
        // recreating pages while the user moves between tabs.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setAdapter(baseFragmentAdapter);

        screenListener = new ScreenListener(this);
        // Screen off always drops the XMPP connection. Screen on reconnects only if a login has
        // already succeeded in this process.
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

        // Restores the last tab's dot from the persisted flag that setSelect(4) sets.
        if (AppCache.getInstance().getMyIsClick()) {
            myDain_TextView.setVisibility(View.INVISIBLE);
        } else {
            myDain_TextView.setVisibility(View.VISIBLE);
        }
        // The app opens on page 2 with the toolbar hidden. setSelect(2) is not run here, so only
        // the toolbar visibility is matched by hand.
        toolbar.setVisibility(View.GONE);
        viewPager.setCurrentItem(2);
        // Registration happens before checkToken, so events posted while its results are handled
        // reach the subscriber methods below.
        EventBus.getDefault().register(this);
        mtwalletCheck();
        // The update check runs after a delay, and checkToken starts at once. The startup network
        // work therefore does not depend on the update prompt.
        checkAppUpdate();
        checkToken();
    }

    /**
     * Posts to the main looper 3000 ms later. The update helper is created once and reused if this
     * runs again.
     */
    private void checkAppUpdate() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (checkAppUpdateUtil == null) {
                    checkAppUpdateUtil = new CheckAppUpdateUtil(MainActivity1.this);
                }
                checkAppUpdateUtil.checkAppUpdate(true);
            }
        }, 3000);
    }

    /**
     * Sends the fixed argument "2". Only a 200 result stores the returned integer, as a string, in
     * AppCache. Any other result leaves the cached value as it was.
     */
    private void mtwalletCheck() {
        BaseInterfaceManager.mtwalletCheck(this, "2", new Listener<Integer, Integer>() {
            @Override
            public void onCallBack(Integer ret, Integer data) {
                if (200 == ret) {
                    AppCache.getInstance().setWalletCheckMall(data + "");
                }
            }
        });
    }

    //底部菜单栏选择
    private void setSelect(int i) {
        switch (i) {
            //消息
            case 0:
                toolbar.setVisibility(View.VISIBLE);
                title_TextView.setText("消息");
                right_ImageView.setVisibility(View.VISIBLE);
                right_ImageView.setImageResource(R.drawable.icon_table_xx_dy);
                message_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_base_news_press));
                message_TextView.setTextColor(getResources().getColor(R.color.base_blue));
                maiquan_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.navi_icon_maiquan_default));
                maiquan_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                tool_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.navi_icon_tool_default));
                tool_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                my_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_base_me_normal));
                my_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                news_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.navi_icon_dynamic_default));
                news_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                // Asks the chat page to check whether any group topic has new messages each time
                // the tab is chosen.
                chatMessageFragment.groupTopicLastMsgHasNew();

                break;
            //脉圈
            case 1:
                toolbar.setVisibility(View.VISIBLE);
                title_TextView.setText("脉推群");
                right_ImageView.setVisibility(View.GONE);
                message_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_base_news_normal));
                message_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                maiquan_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.navi_icon_maiquan_pressed));
                maiquan_TextView.setTextColor(getResources().getColor(R.color.base_blue));
                tool_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.navi_icon_tool_default));
                tool_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                my_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_base_me_normal));
                my_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                news_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.navi_icon_dynamic_default));
                news_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                maiQuanDain_TextView.setVisibility(View.INVISIBLE);
                // The second tab reuses getFriendLast, so the fourth tab's unread count is
                // refreshed from here as well.
                getFriendLast();
                break;
            //工具
            case 2:
                // The toolbar is hidden on this page, but the right icon is still swapped, so it
                // is correct whenever the toolbar is shown again.
                toolbar.setVisibility(View.GONE);
                right_ImageView.setVisibility(View.VISIBLE);
                right_ImageView.setImageResource(R.drawable.tool_icon_service);
                message_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_base_news_normal));
                message_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                maiquan_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.navi_icon_maiquan_default));
                maiquan_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                tool_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.navi_icon_tool_pressed));
                tool_TextView.setTextColor(getResources().getColor(R.color.base_blue));
                my_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_base_me_normal));
                my_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                news_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.navi_icon_dynamic_default));
                news_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                // Refreshes the mall unread count shown by the tools page.
                mallConsultMsgNumUnread();
                break;
            //动态
            case 3:
                toolbar.setVisibility(View.VISIBLE);
                title_TextView.setText("动态");
                right_ImageView.setVisibility(View.VISIBLE);
                right_ImageView.setImageResource(R.drawable.dongtai_icon_publish);
                message_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_base_news_normal));
                message_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                maiquan_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.navi_icon_maiquan_default));
                maiquan_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                tool_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.navi_icon_tool_default));
                tool_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                my_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_base_me_normal));
                my_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                news_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.navi_icon_dynamic_pressed));
                news_TextView.setTextColor(getResources().getColor(R.color.base_blue));
                // Only the dot is hidden here. The numeric count on this tab is managed by
                // getFriendLast.
                newsDain_TextView.setVisibility(View.INVISIBLE);
                break;
            //我的
            case 4:
                toolbar.setVisibility(View.VISIBLE);
                title_TextView.setText("我");
                right_ImageView.setVisibility(View.VISIBLE);
                right_ImageView.setImageResource(R.drawable.icon_me_shezhi);
                // The profile and visitor count are reloaded on every visit to this tab, not just
                // the first one.
                myFragment.setUserInfo();
                myFragment.getVisitorNum();
                message_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_base_news_normal));
                message_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                maiquan_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.navi_icon_maiquan_default));
                maiquan_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                tool_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.navi_icon_tool_default));
                tool_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                my_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_base_me_press));
                my_TextView.setTextColor(getResources().getColor(R.color.base_blue));
                // Persisting the click keeps the dot hidden on later launches, because initView
                // reads the same flag.
                AppCache.getInstance().setMyClick(true);
                myDain_TextView.setVisibility(View.INVISIBLE);
                news_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.navi_icon_dynamic_default));
                news_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                break;
        }
    }

    /**
     * Styling runs before the page switch for every tab. The mall entry opens its own activity and
     * leaves the current page and tab styling unchanged.
     */
    @OnClick({R.id.message_RelativeLayout, R.id.maiquan_RelativeLayout, R.id.tool_RelativeLayout, R.id.mall_RelativeLayout, R.id.news_RelativeLayout, R.id.my_RelativeLayout})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.message_RelativeLayout:
                setSelect(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.maiquan_RelativeLayout:
                setSelect(1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.tool_RelativeLayout:
                setSelect(2);
                viewPager.setCurrentItem(2);
                break;
            case R.id.mall_RelativeLayout:
                startActivity(MallHomeActivity.class);
                break;

            case R.id.news_RelativeLayout:
                setSelect(3);
                viewPager.setCurrentItem(3);
                break;
            case R.id.my_RelativeLayout:
                setSelect(4);
                viewPager.setCurrentItem(4);
                break;
        }
    }

    /**
     * Posts the device sign and the cached token. tag(this) ties the request to this activity. A
     * suspended account (status 2) or any non-zero ret opens the login-error screen. On success
     * the server's user is completed with local and login fields and cached, and the follow-up
     * steps run in order, because several of them read the user back from AppCache.
     */
    private void checkToken() {
        // Assumes a user is already cached. The token and password both come from it.
        final User muser = AppCache.getInstance().getUser();
        final String did = DeviceUtils.getPhoneSign(this);
        String url = "http://203.0.113.10:8083/check";
        OkGo.<LzyResponse<LonginResponseData>>post(url).tag(this)
                .params("did", did).params("token", muser.token)
                .execute(new JsonCallback<LzyResponse<LonginResponseData>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<LonginResponseData>> response) {
                        LzyResponse<LonginResponseData> body = response.body();
                        // Success here is ret 0, unlike the BaseInterfaceManager callbacks in this
                        // class, which test for 200.
                        if (body.ret == 0) {
                            LonginResponseData loginResponse = body.data;
                            User user = loginResponse.user;
                            if (user.status == 2) {
                                showLoginError("您的账号被暂停使用");
                            } else {
                                // The server's user object has no password field filled, so the
                                // locally stored password is carried over. The XMPP JID is built
                                // from the uid plus the fixed domain suffix.
                                user.password = muser.password;
                                user.xmppJid = user.uid + "@messaging.example";
                                user.xmppPassword = loginResponse.xmppPassword;
                                user.ckey = loginResponse.ckey;
                                user.skey = loginResponse.skey;
                                user.shareActionUrl = loginResponse.shareActionUrl;
                                user.managerHomePage = loginResponse.managerHomePage;
                                // The user is cached before the calls below, because insertXzs and
                                // the chat helpers read it back from AppCache and need the new
                                // xmppJid.
                                AppCache.getInstance().setUser(user);
                                AppCache.getInstance().setAuthorities(user.authorities);
                                initAdmUids(loginResponse.admUids);
                                chatMessageFragment.setInterestNum(user.interestNum);
                                chatMessageFragment.setCaselinearlayoutVisibility();
                                chatMessageFragment.setRepairLinearlayoutVisibility();
                                chatMessageFragment.setGuanJiaVisibility();
                                myFragment.setUserInfo();
                                checkIsNotificationEnabled();
                                checkLocation();
                                // Connectivity watching starts only after the token check
                                // succeeds. The XMPP login checks are then driven by the
                                // receiver's callbacks.
                                initJaxmpp();
                                initXGPush();
                                insertXzs();
                                getFriendRemarkList();
                                getHomeAdv();
                                getSplashStartAdv();
                            }
                        } else {
                            showLoginError(body.msg);
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<LonginResponseData>> response) {
                        // Network or parse failures only show a toast when a message exists. There
                        // is no retry, and none of the post-login steps run.
                        if (!TextUtils.isEmpty(response.getException().getMessage())) {
                            ToastUitl.showShort(response.getException().getMessage());
                        }
                    }
                });
    }

    /**
     * Fetches START-position adverts and caches them for setSplashAdv on the next launch. A null
     * list is stored as empty, which clears any old splash. Each picture is loaded into an empty
     * Glide target using the ALL disk strategy, so the only effect is warming the disk cache for
     * the splash screen.
     */
    private void getSplashStartAdv() {
        BaseInterfaceManager.getHomeAdv(this, "START", "DEFAULT", new Listener<Integer, List<HomeAdv>>() {
            @Override
            public void onCallBack(Integer ret, List<HomeAdv> data) {
                if (ret == 200) {
                    if (data == null) {
                        data = new ArrayList<>();
                    }
                    //缓存launch页面广告数据
                    AppCache.getInstance().setSplashStartAdvList(data);
                    for (HomeAdv homeAdv : data) {
                        int advId = homeAdv.id;
                        Glide.with(MainActivity1.this)
                                .asBitmap()
                                .load(homeAdv.picurl)
                                .format(DecodeFormat.PREFER_ARGB_8888)
                                .priority(Priority.HIGH)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                                    }
                                });
                    }
                }
            }
        });
    }

    /**
     * Fetches adverts with no position filter and keeps those whose config has an endt value for
     * which getdiffer is positive. The time key is not read here. Example: for three adverts whose
     * end values give differences 5, -1 and 2, the first and third are shown, in that order.
     */
    private void getHomeAdv() {
        BaseInterfaceManager.getHomeAdv(this, null, "DEFAULT", new Listener<Integer, List<HomeAdv>>() {
            @Override
            public void onCallBack(Integer ret, List<HomeAdv> data) {
                if (ret == 200) {
                    if (FormatUtil.checkListEmpty(data)) {
                        List<HomeAdv> showAgain = new ArrayList<>();
                        // If any config throws while it is parsed, the loop stops there. Adverts
                        // collected before the failure are still passed to showAdvDialog, because
                        // that call follows the catch.
                        try {
                            for (HomeAdv homeAdv : data) {
                                String config = homeAdv.config;
                                if (!TextUtils.isEmpty(config)) {
                                    String[] params = config.split(",");
                                    if (params != null && params.length > 0) {
                                        String endTime = null;
                                        for (int i = 0; i < params.length; i++) {
                                            String item = params[i];
                                            String[] split1 = item.split("=");
                                            String key = split1[0];
                                            String timeString = split1[1];
                                            if ("endt".equals(key)) {
                                                endTime = timeString;
                                            }
                                        }
                                        if (!TextUtils.isEmpty(endTime) && TimeUtil.getdiffer(endTime) > 0) {
                                            showAgain.add(homeAdv);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        showAdvDialog(showAgain);
                    }
                }
            }
        });
    }

    /**
     * Shows the given adverts one at a time in a dialog that cannot be cancelled. The dialog is
     * shown only once Glide has delivered the first picture, so a failed first load means no
     * dialog at all. The close button steps through the list; for three adverts, close moves 0 to
     * 1 and 1 to 2, and at 2 it dismisses. Tapping the picture dismisses the dialog and acts on
     * the advert shown at that moment.
     */
    private void showAdvDialog(List<HomeAdv> reply) {
        if (!FormatUtil.checkListEmpty(reply)) {
            return;
        }
        // Resets the shared index, because the field keeps its value from any earlier dialog.
        advPosition = 0;
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = getLayoutInflater().inflate(R.layout.home_adv_item, null);
        ImageView adv_ImageView = view.findViewById(R.id.adv_ImageView);
        ImageView closeImageView = view.findViewById(R.id.close_ImageView);
        adv_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                HomeAdv homeAdv = reply.get(advPosition);
                //类型 OUTLINK : 外链  INLINK:内连
                String type = homeAdv.type;
                String link = homeAdv.link;
                // Both link types go through the same URL handler. The CONTEST variants set the
                // game type first, because the game screen reads it from AppCache.
                if ("OUTLINK".equals(type) || "INLINK".equals(type)) {
                    UrlUtil.skipByLink(MainActivity1.this, link);
                } else if ("CONTEST_0".equals(type)) {
                    AppCache.getInstance().setGameType("0");
                    startActivity(GameMainActivity.class);
                } else if ("CONTEST_1".equals(type)) {
                    AppCache.getInstance().setGameType("1");
                    startActivity(GameMainActivity.class);
                } else if ("CONTEST".equals(type)) {
                    //跳到动态
                    setSelect(3);
                    viewPager.setCurrentItem(3);
                } else if ("LIVE".equals(type)) {
                    //直播列表
                    if (!BaseUtil.isAllowed(MainActivity1.this, AppConstant.LIVE_BROWSE)) {
                        return;
                    }
                    startActivity(new Intent(MainActivity1.this, NewVideoTeachingActivity.class));
                }
            }
        });
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At the last index close dismisses. Otherwise it advances and loads the next
                // picture into the same image view without a placeholder.
                if (reply.size() - 1 == advPosition) {
                    dialog.dismiss();
                } else {
                    advPosition++;
                    ImageLoaderUtils.displayThumbnailNoPlaceholder(MainActivity1.this, adv_ImageView, reply.get(advPosition).picurl);
                }
            }
        });
        dialog.setView(view);
        // A transparent background leaves only the advert layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Back and outside taps are both disabled, so only the close button or a tap on the
        // picture ends the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        HomeAdv homeAdv = reply.get(advPosition);
        Glide.with(this).asBitmap().load(homeAdv.picurl)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        Log.e("首页", e.getMessage());
                        // Returning true marks the failure as handled, so Glide does not apply an
                        // error drawable and the dialog stays unshown.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        dialog.show();
                        // Returning false lets Glide put the bitmap into adv_ImageView after the
                        // dialog is shown.
                        return false;
                    }
                })
                .into(adv_ImageView);
    }

    /**
     * Index of the advert currently shown. It is a field so the dialog's click listeners can both
     * read and advance it.
     */
    int advPosition;

    /**
     * Builds a map from friend uid to remark. If a friend uid appears twice, the last remark wins.
     * The map is cached, then the change is broadcast as a string event. This activity's own
     * String subscriber also receives that event and ignores it.
     */
    private void getFriendRemarkList() {
        BaseInterfaceManager.getFriendRemarkList(this, new Listener<Integer, List<FriendRemark>>() {
            @Override
            public void onCallBack(Integer ret, List<FriendRemark> data) {
                if (ret == 200 && FormatUtil.checkListEmpty(data)) {
                    Map<String, String> myFriendRemark = new HashMap<>();
                    for (FriendRemark friendRemark : data) {
                        myFriendRemark.put(friendRemark.friendUid, friendRemark.remark);
                    }
                    AppCache.getInstance().setMyFriendRemark(myFriendRemark);
                    EventBus.getDefault().post("friend_remarks_change");
                }
            }
        });
    }

    /**
     * Stores the admin uid map, then redraws the chat page's friends and the ring page's list so
     * they reflect it. This relies on dentistRingFragment's adapter already existing when the
     * token check returns.
     */
    private void initAdmUids(Map<String, Integer> admUids) {
        AppCache.getInstance().setAdmUids(admUids);
        chatMessageFragment.notifyFriend();
        dentistRingFragment.baseQuickAdapter.notifyDataSetChanged();
    }

    /**
     * Adds the assistant's welcome message once per install, guarded by the XZSSendWelcome flag. A
     * serviceId of 0 skips it. The message is saved locally, then the assistant's contact row is
     * inserted, or updated with one more unread message (2 unread becomes 3). The device vibrates
     * for 800 ms, the flag is set, and the chat list is reloaded to show the new row.
     */
    private void insertXzs() {
        User user = AppCache.getInstance().getUser();
        long serviceId = user.serviceId;
        if (serviceId == 0 || AppCache.getInstance().getXZSSendWelcome()) return;
        XiaoXi xiaoXi = new XiaoXi();
        xiaoXi.id = UUID.randomUUID().toString();
        xiaoXi.senderJid = serviceId + "@messaging.example";
        // bothJid puts the user's own JID first and the sender's second, joined by "+".
        xiaoXi.bothJid = user.xmppJid + "+" + xiaoXi.senderJid;
        String time = TimeUtil.getCurrentTimeStamp1();
        xiaoXi.time = time;
        xiaoXi.text = "亲～欢迎您来到" + getResources().getString(R.string.app_name) + "，我是您的脉推小助手，很高兴可以为您服务，请问有什么可以帮助您的吗？";
        xiaoXi.xiaoXiType = "0";
        xiaoXi.fromType = 1;
        xiaoXi.loginUserUid = user.uid;
        xiaoXi.isRead = "0";
        AppApplication.getTigerDB().save(xiaoXi);

        Contacts contacts = new Contacts();
        contacts.jid = serviceId + "@messaging.example";
        contacts.nickName = "脉推小助手";
        contacts.latestTime = time;
        contacts.latestMessage = xiaoXi.text;
        contacts.loginUserUid = user.uid;
        // The row key is the user's own JID plus "+" plus the assistant JID. clickTopRight builds
        // the same key, so the chat opened there matches this row.
        contacts.myId = user.uid + "@messaging.example+" + contacts.jid;
        // Looks up the row by its key, so an existing row keeps its count plus one instead of
        // being reset.
        Contacts contacts1 = AppApplication.getTigerDB().query(Contacts.class, contacts.myId);
        if (contacts1 == null) {
            contacts.noReadMsgCount++;
            AppApplication.getTigerDB().save(contacts);
        } else {
            contacts.noReadMsgCount = contacts1.noReadMsgCount + 1;
            AppApplication.getTigerDB().update(contacts);
        }
        Vibrator vibrator = (Vibrator) AppApplication.getAppContext().getSystemService(
                Context.VIBRATOR_SERVICE);
        vibrator.vibrate(800);
        AppCache.getInstance().setXZSSendWelcome(true);
        chatMessageFragment.initContacts();
    }

    /**
     * Replaces any earlier connectivity receiver before creating a new one. A repeated checkToken,
     * for example after permission_change_notification, therefore never leaves two receivers
     * registered. Every status change updates netType, toggles the offline bar and, when
     * connected, asks the XMPP manager to check its login.
     */
    private void initJaxmpp() {
        //实例化IntentFilter对象
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        if (netBroadcastReceiver != null) {
            unregisterReceiver(netBroadcastReceiver);
        }
        netBroadcastReceiver = new NetBroadcastReceiver();
        netBroadcastReceiver.setNetChangeListener(new NetBroadcastReceiver.NetChangeListener() {
            @Override
            public void onChangeListener(int status) {
                netType = status;
                Log.i("netType", "netType:" + status);
                if (!isNetConnect()) {
                    setNetErrorVisible(View.VISIBLE);
                } else {
                    setNetErrorVisible(View.GONE);
                    JaxmppManager.getInstance().checkLogin();
                }
            }
        });
        //注册广播接收
        registerReceiver(netBroadcastReceiver, filter);
    }

    //上线下线通知
    public void setNetErrorVisible(int visibility) {
        // The chat fragment's view may not exist yet, so both the fragment and its status bar are
        // checked before use.
        if (chatMessageFragment != null && chatMessageFragment.netStatus_LinearLayout != null) {
            chatMessageFragment.netStatus_LinearLayout.setVisibility(visibility);
        }
    }

    /**
     * Only statuses 0 and 1 count as connected. Any other value reported by the receiver means
     * offline.
     */
    public boolean isNetConnect() {
        if (netType == 1) {
            return true;
        } else if (netType == 0) {
            return true;
        }
        return false;
    }

    private void showLoginError(String msg) {
        LoginErrorActivity.startAction(this, msg);
    }

    //发布选择弹窗
    private void showPublishPop() {
        publishDialog = new AlertDialog.Builder(this).create();
        View view = getLayoutInflater().inflate(R.layout.home_publish_pop, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                publishDialog.dismiss();
            }
        });
        view.findViewById(R.id.dynamic_LinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                publishDialog.dismiss();
                startActivity(MyKeyWordActivity.class);
            }
        });
        view.findViewById(R.id.case_LinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                publishDialog.dismiss();
                // Camera permission is requested before scanning. On grant checkCameraPermission
                // also dismisses this dialog if it is still showing.
                checkCameraPermission();
            }
        });
        view.findViewById(R.id.recruitment_LinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                publishDialog.dismiss();
                if (!BaseUtil.isAllowed(MainActivity1.this, AppConstant.RECRUITMENT_PUBLISH_RECRUIT)) {
                    return;
                }
                startActivity(PublishRecruitOneActivity.class);
            }
        });
        view.findViewById(R.id.job_LinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                publishDialog.dismiss();
                if (!BaseUtil.isAllowed(MainActivity1.this, AppConstant.RECRUITMENT_PUBLISH_RESUME)) {
                    return;
                }
                getMyResumeList();
            }
        });
        final ImageView closeImageView = view.findViewById(R.id.close_ImageView);

        publishDialog.setView(view);
        Window window = publishDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mypopwindow_anim_style1);
        publishDialog.show();
        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.degrees_0_90_rotation_anim);
        rotate.setFillAfter(true);
        closeImageView.startAnimation(rotate);
    }

    /**
     * Asks for page 1 with page size 1, which only tests whether the user has any resume. If one
     * is found, it opens in the details screen marked editable. An empty result or any request
     * error opens the publish-resume screen instead.
     */
    public void getMyResumeList() {
        OkGo.<LzyResponse<ArrayList<Resume>>>get("http://203.0.113.10:8083/jobs/resume/uid")
                .tag(this)
                .params("curpage", 1).params("pageSize", 1)
                .params("uid", AppCache.getInstance().getUser().uid)
                .execute(new JsonCallback<LzyResponse<ArrayList<Resume>>>() {
            @Override
            public void onSuccess(Response<LzyResponse<ArrayList<Resume>>> response) {
                LzyResponse<ArrayList<Resume>> body = response.body();
                if (FormatUtil.checkListEmpty(body.data)) {
                    Resume resume = body.data.get(0);
                    Intent intent = new Intent(MainActivity1.this, ResumeDetailsActivity.class);
                    resume.canEdit = true;
                    intent.putExtra("Resume", resume);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MainActivity1.this, PublishResumeActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onError(Response<LzyResponse<ArrayList<Resume>>> response) {
                super.onError(response);
                Intent intent = new Intent(MainActivity1.this, PublishResumeActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Example: 150 shows "99+", 5 shows "5", and 0 or a negative number clears and hides the
     * badge. INVISIBLE keeps the badge's layout space.
     */
    public void setMsgNoReadCount(int msgCount) {
        if (msgCount > 0) {
            if (msgCount > 99) {
                messageCount_TextView.setText("99+");
            } else {
                messageCount_TextView.setText(msgCount + "");
            }
            messageCount_TextView.setVisibility(View.VISIBLE);
        } else {
            messageCount_TextView.setText("");
            messageCount_TextView.setVisibility(View.INVISIBLE);
        }
    }

    public void setMaiQuanMsgNoReadCount(int msgCount) {
        if (msgCount > 0) {
            maiQuanDain_TextView.setVisibility(View.VISIBLE);
        } else {
            maiQuanDain_TextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Dispatches on string tags posted anywhere in the app, on the main thread. Forced logout and
     * login elsewhere first drop the XMPP connection, then show the error screen. Unmatched
     * strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)  //最普通的订阅事件
    public void onEventMainThread(String event) {
        if (event.equals("forbid_login")) {
            JaxmppManager.getInstance().disconnect(true);
            showLoginError("您的账号被暂停使用");
        } else if (event.equals("others_login")) {
            JaxmppManager.getInstance().disconnect(true);
            showLoginError("此账号在其他设备登录，请重新登录");
        } else if (event.equals("attestation_result")) {
            myFragment.getCertLast(false);
        } else if (event.equals("permission_change_notification")) {//权限改变后刷新登录获取权限和ckey
            checkToken();
        } else if (event.equals("jaxmpp_login_fail")) {
            // Failures are ignored until one XMPP login has succeeded in this process, so early
            // failed attempts during startup show no dialog.
            if (!isXmppLogined) return;
            if (xmppDialog != null && xmppDialog.isShowing()) {
                xmppDialog.dismiss();
            }
            setNetErrorVisible(View.VISIBLE);
            // The dialog is built only while some activity of the app is started, and on the
            // current top activity rather than on this one, so it appears over whatever screen is
            // visible.
            if (BaseAppLifeCycle.activityStartCount > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AppManager.getAppManager().currentActivity());
                builder.setTitle("温馨提示").setMessage("网络连接失败，请检查网络设置");
                // A null listener is given first and the button is replaced after show(), because
                // getButton returns the button only once the dialog is shown. The replacement
                // opens settings without dismissing the dialog.
                builder.setPositiveButton("检查网络", null);
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                xmppDialog = builder.create();
                xmppDialog.setCancelable(false);
                xmppDialog.setCanceledOnTouchOutside(false);
                xmppDialog.show();
                xmppDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(intent);
                    }
                });
            }
        } else if (event.equals("jaxmpp_login_success")) {
            // Setting the flag lets later failures show the dialog and lets screen-on trigger a
            // login check.
            isXmppLogined = true;
            if (xmppDialog != null && xmppDialog.isShowing()) {
                xmppDialog.dismiss();
            }
            setNetErrorVisible(View.GONE);
        } else if (event.equals("test_change")) {
        }
    }

    /**
     * Only events tagged as received while the app runs in the foreground become a local
     * notification. Other PublicEventBusEvent tags are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)  //最普通的订阅事件
    public void runningforeground(PublicEventBusEvent publicEventBusEvent) {
        if ("receviemsg_when_app_runningforeground".equals(publicEventBusEvent.tag)) {
            showNotification(publicEventBusEvent.title, publicEventBusEvent.otherData);
        }
    }

    /**
     * Only system notifications whose type is "21" refresh the mall unread count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)  //最普通的订阅事件
    public void onShotEventMainThread(SystemNotification systemNotification) {
        if ("21".equals(systemNotification.type)) {
            mallConsultMsgNumUnread();
        }
    }

    /**
     * Refreshes data for the visible page when returning. Pages 1 and 4 refresh nothing here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (viewPager.getCurrentItem() == 0) {
            chatMessageFragment.groupTopicLastMsgHasNew();
        } else if (viewPager.getCurrentItem() == 2) {
            mallConsultMsgNumUnread();
        } else if (viewPager.getCurrentItem() == 3) {
            getFriendLast();
        }
    }

    /**
     * Counts, off the main thread, the current user's unread system notifications of type "5" or
     * "6". The result is then posted to the UI. A positive count shows the number and hides the
     * dot. A zero count hides the number and leaves the dot unchanged. Exceptions from the query
     * are printed and the views are not touched.
     */
    private void getFriendLast() {
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    // The query takes its values from bound parameters, in the order uid, type,
                    // type, read flag.
                    String sql = "select count(*) from SystemNotification where loginUserUid=? and (type=? or type=?) and isReaded=?";
                    String[] str = new String[4];
                    str[0] = AppCache.getInstance().getUser().uid;
                    str[1] = "5";
                    str[2] = "6";
                    str[3] = "0";
                    final long count = AppApplication.getTigerDB().queryTotal(sql, str);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dongtaiCount_TextView.setText(count + "");
                            if (count > 0) {
                                dongtaiCount_TextView.setVisibility(View.VISIBLE);
                                newsDain_TextView.setVisibility(View.INVISIBLE);
                            } else {
                                dongtaiCount_TextView.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Passes null as the second argument. Only a 200 result forwards the count to the tools page.
     */
    private void mallConsultMsgNumUnread() {
        BaseInterfaceManager.mallConsultMsgNumUnread(this, null, new Listener<Integer, Integer>() {
            @Override
            public void onCallBack(Integer ret, Integer data) {
                if (ret == 200) {
                    toolsFragment.setMallMessageCount(data);
                }
            }
        });
    }

    /**
     * Increments the shared badge counter and applies it to the launcher icon. On API 26 and above
     * it creates the chat channel if it is missing. The ID is always 1, so each new message
     * replaces the previous notification, while setNumber shows the running total. Below API 26
     * the channel id stays null, which the compat builder accepts.
     */
    private void showNotification(String title, String content) {
        BaseAppLifeCycle.badgeCount++;
        ShortcutBadger.applyCount(this, BaseAppLifeCycle.badgeCount); //红点数
        NotificationManager systemService = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        String chat_channel_id = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            chat_channel_id = "chat_channel_id";
            NotificationChannel notificationChannel = systemService.getNotificationChannel(chat_channel_id);
            if (notificationChannel == null) {
                notificationChannel = new NotificationChannel(chat_channel_id, "新消息通知", NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.setShowBadge(true);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                notificationChannel.setBypassDnd(true);
                systemService.createNotificationChannel(notificationChannel);
            }
        }
        NotificationCompat.Builder notification = new NotificationCompat.Builder(this, chat_channel_id);
        Intent intent = new Intent(this, MainActivity1.class);
        // Request code 0 and flags 0 are used, so repeated notifications share one PendingIntent
        // that opens this activity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        notification.setContentIntent(pendingIntent);
        notification.setSmallIcon(R.mipmap.launcher);
        notification.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.launcher));
        notification.setContentTitle(title);
        notification.setContentText(content);
        notification.setAutoCancel(true);
        notification.setDefaults(NotificationCompat.DEFAULT_ALL);//呼吸灯，震动，默认声音
        notification.setNumber(BaseAppLifeCycle.badgeCount);
        // The full-screen intent is set only on API 21 exactly. From 21 upward the notification is
        // also marked public on the lock screen.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            notification.setFullScreenIntent(pendingIntent, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {  //LOLLIPOP 即 android 5.0
            notification.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        }
        systemService.notify(1, notification.build());
    }

    /**
     * Acts on the visible page. Page 0 shows a drop-down of scan, QR code and contact book
     * options. Page 1 opens topic application, page 2 opens a chat with the assistant, page 3
     * opens publishing (authority-checked) and page 4 opens settings.
     */
    private void clickTopRight() {
        if (viewPager.getCurrentItem() == 0) {
            if (popupWindow == null) {
                View popView = LayoutInflater.from(this).inflate(R.layout.add_popupwindow, null);
                popView.findViewById(R.id.scan_LinearLayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The scan entry does not dismiss the popup itself. checkCameraPermission
                        // dismisses it only after the permission is granted.
                        checkCameraPermission();
                    }
                });
                popView.findViewById(R.id.myQRcode_LinearLayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                        startActivity(MyQRcodeActivity.class);
                    }
                });
                popView.findViewById(R.id.phone_LinearLayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                        startActivity(MyContactsBookActivity.class);
                    }
                });

                popupWindow = new PopupWindow(this);
                popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setContentView(popView);
                popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
            }
            // The popup is anchored below the title. Focusable plus outside-touchable means a tap
            // outside closes it.
            popupWindow.showAsDropDown(title_TextView);
        } else if (viewPager.getCurrentItem() == 1) {
            //申请话题
            startActivity(ApplyTopicActivity.class);
        } else if (viewPager.getCurrentItem() == 2) {
            //给脉推小助手发消息，直接跳去和他聊天
            User user = AppCache.getInstance().getUser();
            // Builds an in-memory contact with the same key form as insertXzs, so the chat screen
            // addresses the assistant's existing row.
            Contacts contacts = new Contacts();
            contacts.jid = user.serviceId + "@messaging.example";
            contacts.nickName = "脉推小助手";
            contacts.loginUserUid = user.uid;
            contacts.myId = user.uid + "@messaging.example+" + contacts.jid;
            Intent intent = new Intent(this, ChattingActivity.class);
            intent.putExtra("CHAT_WITH_USER_KEY", contacts);
            startActivity(intent);
        } else if (viewPager.getCurrentItem() == 3) {
            // 发动态
            if (!BaseUtil.isAllowed(this, AppConstant.TRENDS_PUBLISH)) {
                return;
            }
            startActivity(PublishDynamicActivity.class);
        } else if (viewPager.getCurrentItem() == 4) {
            startActivity(SettingActivity.class);
        }
    }

    /**
     * The camera is the only permission the scanner requests.
     */
    String[] cameraPermissionList = new String[]{Manifest.permission.CAMERA};

    /**
     * Requests the camera permission. Granted closes any open popup or publish dialog, then opens
     * the scanner. A refusal that can still be asked again shows a notice whose callback does
     * nothing. A permanent refusal shows a notice whose callback opens this app's details page in
     * system settings.
     */
    private void checkCameraPermission() {
        PermissionsHelper.init(this).requestEachPermissions(cameraPermissionList, new IPermissionListenerWrap.IEachPermissionListener() {

            @Override
            public void onAccepted(Permission permission) {
                if (permission.granted) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    if (publishDialog != null && publishDialog.isShowing()) {
                        publishDialog.dismiss();
                    }
                    goScanner();
                } else if (permission.shouldShowRequestPermissionRationale) {
                    DialogUtil.showSimpleSingleCallBackDialog(MainActivity1.this,
                            "您拒绝了使用相机权限，为了您的正常使用，请重新授予", true,
                            new Listener<Integer, String>() {
                                @Override
                                public void onCallBack(Integer ret, String data) {

                                }
                            });
                } else {
                    DialogUtil.showSimpleSingleCallBackDialog(MainActivity1.this,
                            "您禁用了使用相机权限，为了您的正常使用，请手动去设置授予", true,
                            new Listener<Integer, String>() {
                                @Override
                                public void onCallBack(Integer ret, String data) {
                                    Uri packageURI = Uri.parse("package:" + getPackageName());
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                    // Opens the app's details page for result with request code
                                    // 99.
                                    startActivityForResult(intent, 99);
                                }
                            });
                }
            }

            @Override
            public void onException(Throwable throwable) {
                // Request failures are shown only as a toast with the exception message.
                ToastUitl.showShort(throwable.getMessage());
            }
        });
    }

    private void goScanner() {
        Intent openCameraIntent = new Intent(this, CaptureActivity.class);
        startActivity(openCameraIntent);
    }

    /**
     * If the app's notifications are turned off, a dialog that cannot be cancelled offers the app
     * settings page. Otherwise, on API 26 and above, a chat channel set to no importance sends the
     * user to that channel's settings with a toast. A missing channel is created here with the
     * same id and settings that showNotification uses, so whichever runs first creates an
     * identical channel.
     */
    private void checkIsNotificationEnabled() {
        boolean areNotificationsEnabled = AppUtil.isNotificationEnabled(this);
        Log.d("检查通知栏权限是否开启：", "" + areNotificationsEnabled);
        if (!areNotificationsEnabled) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("温馨提示");
            builder.setMessage("为了给您提供更好的体验，需要您为本app开启通知，是否前去开启？");
            builder.setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    gotoNotificationSetting(MainActivity1.this);
                }
            });
            builder.setNegativeButton("暂不开启", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setCancelable(false);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else {
            NotificationManager systemService = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            String chat_channel_id = "chat_channel_id";
            String chat_channel_name = "新消息通知";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = systemService.getNotificationChannel(chat_channel_id);
                if (notificationChannel != null) {
                    int importance = notificationChannel.getImportance();
                    //判断重要性是否为none，若为none证明用户选择了禁止通知
                    if (importance == NotificationManager.IMPORTANCE_NONE) {
                        //直接跳设置提示用户更改
                        Intent intent = new Intent(android.provider.Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                        intent.putExtra(Settings.EXTRA_CHANNEL_ID, notificationChannel.getId());
                        startActivity(intent);
                        Toast.makeText(this, "请手动将通知类别：" + chat_channel_name + "打开", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    //如果没有创建过系统就创建
                    NotificationChannel notificationChannel1 = new NotificationChannel(chat_channel_id, chat_channel_name, NotificationManager.IMPORTANCE_HIGH);
                    notificationChannel1.enableLights(true);
                    notificationChannel1.setLightColor(Color.RED);
                    notificationChannel1.setShowBadge(true);
                    notificationChannel1.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                    notificationChannel1.setBypassDnd(true);
                    systemService.createNotificationChannel(notificationChannel1);
                }
            }
        }
    }

    /**
     * Opens the app's details settings in a new task. If starting it throws, it falls back to the
     * general settings screen for result with request code 1.
     */
    public static void gotoNotificationSetting(Activity activity) {
        ApplicationInfo applicationInfo = activity.getApplicationInfo();
        String pckName = activity.getApplicationContext().getPackageName();
        int uid = applicationInfo.uid;

        Intent intent = new Intent();
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");

            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 1);
        }
    }

    /**
     * The connection is dropped, the receivers are released and location stops before the base
     * class is destroyed. This keeps callbacks from reaching a finished activity.
     */
    @Override
    protected void onDestroy() {
        JaxmppManager.getInstance().disconnect(true);
        if (netBroadcastReceiver != null) {
            unregisterReceiver(netBroadcastReceiver);
        }
        if (screenListener != null) {
            screenListener.unregisterListener();
        }
        stopLocation();
        super.onDestroy();
    }

    /**
     * Any key first hides a visible showcase overlay. Only the first back press of a press is
     * consumed and handled by exit. Auto-repeated back events and other keys fall through to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (FancyShowCaseView.isVisible(this)) {
            FancyShowCaseView.hideCurrent(this);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Two back presses within 2000 ms quit the app. Example: with mExitTime 0, a press at 10000
     * shows the toast and stores 10000. A press at 11500 is only 1500 later, so it disconnects
     * XMPP and exits.
     */
    public void exit() {
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            ToastUitl.showShort("再按一次退出" + getString(R.string.app_name));
            mExitTime = System.currentTimeMillis();
        } else {
            JaxmppManager.getInstance().disconnect(true);
            AppManager.getAppManager().AppExit(this);
        }
    }

    /**
     * Accepts a fix only when there is no error and both latitude and longitude are above zero.
     * The fix is cached, updates stop, and it is uploaded as "province/city/district". Once a fix
     * is accepted the 60 s interval no longer applies. Rejected fixes leave updates running, and
     * errors are only logged.
     */
    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        if (error == TencentLocation.ERROR_OK) {
            if (location == null) return;
            double lat = location.getLatitude();
            double lng = location.getLongitude();
            if (lat > 0 && lng > 0) {
                MtLocation mtLocation = new MtLocation();
                mtLocation.setLatitude(lat);
                mtLocation.setLongitude(lng);
                mtLocation.setProvince(location.getProvince());
                mtLocation.setCity(location.getCity());
                AppCache.getInstance().setLocation(mtLocation);
                stopLocation();
                updateloc(lng, lat, location.getProvince() + "/" + location.getCity() + "/" + location.getDistrict());
            }
        } else {
            Log.e("location", "location failed:" + reason);
        }
    }

    /**
     * Coordinates are sent as strings, longitude first. The result is not acted on.
     */
    private void updateloc(double lng, double lat, String locstr) {
        BaseInterfaceManager.updateloc(this, lng + "", lat + "", locstr, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer ret, String data) {
                if (ret == 200) {

                }
            }
        });
    }

    /**
     * Status changes from location providers are not used.
     */
    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }

    /**
     * Asks for fine and coarse location and phone state together. Location starts only when all
     * are granted, and a denial does nothing. This runs only from a successful token check.
     */
    public void checkLocation() {
        // 1. 检查权限
        checkPermission(this,
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        initLocation();
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                    }
                },
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * 向用户申请权限
     *
     * @param context
     * @param listener   权限申请结果回调
     * @param permission 可以传入多个权限进行申请，当然也可以传数组
     */
    public void checkPermission(Context context, AcpListener listener, String... permission) {
        // Builds the request from the given permissions and hands the outcome to listener.
        Acp.getInstance(context).request(new AcpOptions.Builder()
                .setPermissions(permission)
                .build(), listener);
    }

    // 2. 初始化并创建 TencentLocationManager 实例，自动加载libtencentloc.so
    private void initLocation() {
        //设置坐标系为 gcj-02
        locationManager = TencentLocationManager.getInstance(this);
        locationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);
        // 3. 创建 TencentLocationRequest 实例
        locationRequest = TencentLocationRequest.create();
        // 设置定位周期（位置监听器回调周期）为60s
        locationRequest.setInterval(60 * 1000);
        //设置请求级别为行政区划
        locationRequest.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);
        //设置允许使用GPS
        locationRequest.setAllowGPS(true);
        // 4. 启动定位
        // 1：设备缺少使用腾讯定位服务需要的基本条件；2：manifest中配置的key不正确；3：自动加载libtencentloc.so出错
        int error = locationManager.requestLocationUpdates(locationRequest, this, getMainLooper());
        switch (error) {
            case 1:
                Toast.makeText(this, "设备缺少使用腾讯定位服务需要的基本条件", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(this, "manifest 中配置的 key 不正确", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(this, "自动加载libtencentloc.so失败", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    // 停止定位
    private void stopLocation() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        locationManager = null;
        locationRequest = null;
    }

    private void initXGPush() {
    }
}
