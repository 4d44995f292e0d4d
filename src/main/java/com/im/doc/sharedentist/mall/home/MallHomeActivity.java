/*
 * Hosts the mall section as a five-page pager (a web home page plus four fragment pages) switched
 * by a bottom tab bar, with a toolbar whose title and left action change per page. initView builds
 * the fragments and pager in a fixed order, and setSelect maps each index to toolbar state, tab
 * highlighting and a refresh call on that page's fragment; clicks, EventBus string events and
 * onResume all work through the same indices. A share sheet fetches share data once through
 * BaseInterfaceManager, caches it in mallHomeShare and hands its poster to WeiXinShareUtil. A
 * camera-permission flow entered through saomiao opens CaptureActivity when granted and sets
 * isClickDenture so the next onResume skips the per-page refresh.
 */
package com.im.doc.sharedentist.mall.home;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.im.doc.baselibrary.adapter.BaseFragmentAdapter;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.baselibrary.view.ViewPagerFixed;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.Web.WebFragment;
import com.im.doc.sharedentist.activePermissions.permission.IPermissionListenerWrap;
import com.im.doc.sharedentist.activePermissions.permission.Permission;
import com.im.doc.sharedentist.activePermissions.permission.PermissionsHelper;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.MallHomeShare;
import com.im.doc.sharedentist.erweima.zxing.activity.CaptureActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.mall.cart.ShoppingCartFragment;
import com.im.doc.sharedentist.mall.message.MallChatMessageFragment;
import com.im.doc.sharedentist.mall.order.MyOrderFragment;
import com.im.doc.sharedentist.mall.type.TypeFragment;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.setting.FeedbackActivity;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.im.doc.sharedentist.utils.UrlUtil;
import com.im.doc.sharedentist.utils.WeiXinShareUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Page indices 0 to 4 used in onViewClicked, setSelect and onResume follow the order in which
 * fragments are added to fragmentList in initView, so reordering that list means updating every
 * switch below.
 */
public class MallHomeActivity extends BaseActivity {
    @BindView(R.id.mallmessage_ImageView)
    ImageView messageImageView;

    @BindView(R.id.left_TextView)
    public TextView left_TextView;
    /**
     * setSelect(4) makes this view invisible; nothing in this class shows it again.
     */
    @BindView(R.id.orderDain_TextView)
    public TextView orderDain_TextView;
    @BindView(R.id.mallmessage_TextView)
    TextView messageTextView;
    /**
     * Unread badge for the messages tab, written only by setMessageNoReadCount.
     */
    @BindView(R.id.mallmessageCount_TextView)
    TextView mallmessageCount_TextView;
    @BindView(R.id.home_TextView)
    TextView homeTextView;
    @BindView(R.id.type_TextView)
    TextView typeTextView;
    @BindView(R.id.cart_TextView)
    TextView cartTextView;
    @BindView(R.id.order_TextView)
    TextView orderTextView;
    @BindView(R.id.home_ImageView)
    ImageView homeImageView;
    @BindView(R.id.type_ImageView)
    ImageView typeImageView;
    @BindView(R.id.cart_ImageView)
    ImageView cartImageView;
    @BindView(R.id.order_ImageView)
    ImageView orderImageView;


    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    /**
     * Not bound by annotation: initView looks it up inside the toolbar, so setSelect must not run
     * before initView or this field is still null.
     */
    TextView mallTitle_TextView;
    @BindView(R.id.viewPager)
    public ViewPagerFixed viewPager;
    /**
     * Holds the pages in index order: 0 web home, 1 type, 2 message, 3 cart, 4 order.
     */
    private ArrayList<Fragment> fragmentList;
    private WebFragment mallHomeFragment;
    private TypeFragment typeFragment;
    private MallChatMessageFragment messageFragment;
    private ShoppingCartFragment shoppingCartFragment;
    private MyOrderFragment myOrderFragment;
    /**
     * Share data from the first successful mallShare call; once set, later share taps skip the
     * network request.
     */
    private MallHomeShare mallHomeShare;

    private  final int REQUEST_PERMISION_CODE_CAMARE=0;
    private  final int RESULT_REQUEST_CODE=1;
    /**
     * Single permission requested by checkPermission; each entry produces its own onAccepted
     * callback.
     */
    String[] permissionList = { Manifest.permission.CAMERA};

    @Override
    public void attachPresenterView() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mall_home;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusBarFull(toolbar);
        toolbar.setTitle("");
        // The title view lives inside the toolbar layout, so it is found on the toolbar rather
        // than bound with the other views.
        mallTitle_TextView=(TextView) toolbar.findViewById(R.id.mallTitle_TextView);
        mallTitle_TextView.setText("采购商城");
        setSupportActionBar(toolbar);

        fragmentList = new ArrayList<>();
        // Starts hidden because page 0 is shown first, matching what setSelect(0) does for the web
        // home page.
        toolbar.setVisibility(View.GONE);
        mallHomeFragment = new WebFragment();
        // Safe-area height divided by the display scale and truncated to int, e.g. 73 with a scale
        // of 3 gives 24.33 and so 24, passed to the web page as extraheight.
        int extraheight=(int) (AppCache.getInstance().getSafeAreaHeight() /DisplayUtil.getScale(this));

        // Twelve-digit year-to-minute stamp, so the home URL's mttime parameter differs from one
        // minute to the next.
        String time= TimeUtil.getCurrentDate("yyyyMMddHHmm");
        mallHomeFragment.bindData("http://m.shop.example/mall2/pro/0802/index.html?extraheight="+extraheight+"&mttime="+time);

        typeFragment = new TypeFragment();
        messageFragment =new MallChatMessageFragment();
        shoppingCartFragment = new ShoppingCartFragment();
        myOrderFragment= new MyOrderFragment();
        fragmentList.add(mallHomeFragment);
        fragmentList.add(typeFragment);
        fragmentList.add(messageFragment);
        fragmentList.add(shoppingCartFragment);
        fragmentList.add(myOrderFragment);

        // The adapter receives fragmentList itself, so its order defines the page indices.
        BaseFragmentAdapter adapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setScanScroll(false);
        // Asks the pager to keep all five pages alive off screen, so setSelect and onResume can
        // call into any page's fragment.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setAdapter(adapter);
        // Needed for onEventMainThread to receive posted string events.
        EventBus.getDefault().register(this);

        BaseInterfaceManager.broadcastModule(this,"1");
    }

    @OnClick({R.id.back_ImageView, R.id.mallClose_ImageView, R.id.home_LinearLayout,R.id.type_LinearLayout,
            R.id.mallmessage_LinearLayout,R.id.cart_LinearLayout,R.id.order_LinearLayout,R.id.left_TextView,R.id.mallShare_ImageView})
    public void onViewClicked(View view) {
        // Any tab or toolbar click clears the flag set by saomiao, so the next onResume refreshes
        // the current page again.
        isClickDenture = false;
        switch (view.getId()) {
            case R.id.back_ImageView:
            case R.id.mallClose_ImageView:
                finish();
                break;
            case R.id.mallShare_ImageView:
                showHomeShareDialog();
                break;
            case R.id.home_LinearLayout:
                setSelect(0);
                break;
            case R.id.type_LinearLayout:
                setSelect(1);
                break;
            case R.id.mallmessage_LinearLayout:
                setSelect(2);
                break;
            case R.id.cart_LinearLayout:
                setSelect(3);
                break;
            case R.id.order_LinearLayout:
                setSelect(4);
                break;
            // The left toolbar action means different things per page: on page 2 it goes to
            // myOrderFragment.certLast2(true), on page 3 to the cart's managementClicked; on other
            // pages setSelect hides it, and a click does nothing.
            case R.id.left_TextView:
                int position=viewPager.getCurrentItem();
                if(position==2) {
                    if (myOrderFragment != null) {
                        myOrderFragment.certLast2(true);
                    }
                }else if(position==3){
                    if(shoppingCartFragment!=null){
                        shoppingCartFragment.managementClicked(left_TextView);
                    }
                }
                break;
        }
    }


    /**
     * Builds a bottom sheet with share, help, feedback and cancel rows; every row dismisses the
     * dialog before acting.
     */
    private void showHomeShareDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = getLayoutInflater().inflate(R.layout.mall_home_share, null);
        int width = DisplayUtil.getScreenWidth(this);
        view.findViewById(R.id.cancale_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.share_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // First share tap fetches data through mallShare, which opens the invite dialog
                // itself on success; later taps use the cached mallHomeShare directly.
                if (mallHomeShare==null){
                    mallShare();
                }else{
                   showInviteFriendsDialog();
                }
            }
        });
        view.findViewById(R.id.help_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                UrlUtil.skipByLink(MallHomeActivity.this,"http://m.shop.example/share/helpPage/index.html");
            }
        });
        view.findViewById(R.id.feedback_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                FeedbackActivity.startAction(MallHomeActivity.this,true);
            }
        });
        dialog.setView(view);
        Window window = dialog.getWindow();
        // A transparent background, bottom gravity and zero decor padding together let the
        // inflated layout span the full screen width set below.
        window.setBackgroundDrawable(new ColorDrawable(0));

        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.mypopwindow_anim_style);

        // Width is set in pixels from DisplayUtil.getScreenWidth, so the sheet matches the screen
        // edge to edge.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width;
        window.setAttributes(lp);
        dialog.show();
    }


    /**
     * Requests share data asynchronously; only the callback can store it, so callers must not read
     * mallHomeShare right after calling this.
     */
    private void mallShare(){
        BaseInterfaceManager.mallShare(this, new Listener<Integer, MallHomeShare>() {
            @Override
            public void onCallBack(Integer integer, MallHomeShare mallShare) {
                // Any code other than 200 is ignored silently: nothing is cached and no dialog
                // opens, so the next share tap retries the request.
                if(integer==200){
                    mallHomeShare=mallShare;
                    showInviteFriendsDialog();
                }
            }
        });
    }

    private WeiXinShareUtil weiXinShareUtil;

    /**
     * Does nothing unless share data and its poster are present; the poster's preview and detail
     * are passed on to the share dialog.
     */
    private void showInviteFriendsDialog() {
        if(mallHomeShare==null || mallHomeShare.sharePoster==null){
            return;
        }
        // Created lazily on first use and reused for later shares.
        if(weiXinShareUtil==null){
            weiXinShareUtil=new WeiXinShareUtil(this);
        }
        weiXinShareUtil.showInviteFriendsDialog(this,mallHomeShare.sharePoster.preview,mallHomeShare.sharePoster.detail);
    }

    /**
     * True only between saomiao and the next click through onViewClicked; onResume reads it to
     * skip the per-page refresh while returning from the scanner or permission flow.
     */
    boolean isClickDenture;

    /**
     * Entry point for scanning: marks the flag first so the resume that follows the permission
     * dialog or scanner does not refresh the current page.
     */
    public void saomiao(){
        isClickDenture=true;
        checkPermission();
    }

    /**
     * Requests the camera permission and branches on the result: granted opens the scanner, denied
     * with rationale available shows a notice only, and denied without rationale offers the system
     * settings page.
     */
    public  void checkPermission(){
        PermissionsHelper.init(this).requestEachPermissions(permissionList, new IPermissionListenerWrap.IEachPermissionListener() {
            @Override
            public void onAccepted(Permission permission) {
                if(permission.granted){
                    goScanner();
                }else if( permission.shouldShowRequestPermissionRationale){
                    DialogUtil.showSimpleSingleCallBackDialog(MallHomeActivity.this, "您拒绝了使用相机权限，为了您的正常使用，请重新授予", true, new Listener<Integer, String>() {
                        @Override
                        public void onCallBack(Integer integer, String s) {
                        }
                    });

                }else{
                    DialogUtil.showSimpleSingleCallBackDialog(MallHomeActivity.this, "您禁用了使用相机权限，为了您的正常使用，请手动去设置授予", true, new Listener<Integer, String>() {
                        @Override
                        public void onCallBack(Integer integer, String s) {
                            //对于不在提示的，去系统设置手动添加权限
                            Uri packageURI = Uri.parse("package:" +getPackageName());
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivityForResult(intent,99);
                        }
                    });
                }
            }
            @Override
            public void onException(Throwable throwable) {
               // Failures in the permission request are shown only as a short toast of the
               // exception message.
               ToastUitl.showShort(throwable.getMessage());
            }
        });
    }

    /**
     * Starts the scan screen without waiting for a result.
     */
    private void goScanner() {
        Intent scanner = new Intent(this, CaptureActivity.class);
        startActivity(scanner);
    }

    /**
     * Switches the pager and then rebuilds toolbar and tab-bar state for that index: one tab gets
     * the main color and pressed icon, the other four revert to gray text and normal icons. Pages
     * 2, 3 and 4 then trigger a refresh on their fragment; indices outside 0 to 4 only move the
     * pager.
     */
    private void setSelect(int position) {
        viewPager.setCurrentItem(position);
        switch (position){
            case 0:
                toolbar.setVisibility(View.GONE);
                left_TextView.setVisibility(View.GONE);
                mallTitle_TextView.setText("采购商城");
                homeTextView.setTextColor(getResources().getColor(R.color.mall_main_color));
                typeTextView.setTextColor(getResources().getColor(R.color.base_gray_font));
                messageTextView.setTextColor(getResources().getColor(R.color.base_gray_font));
                cartTextView.setTextColor(getResources().getColor(R.color.base_gray_font));
                orderTextView.setTextColor(getResources().getColor(R.color.base_gray_font));

                homeImageView.setImageResource(R.drawable.icon_base_house_press);
                typeImageView.setImageResource(R.drawable.icon_shangcheng_fenlei_normal);
                messageImageView.setImageResource(R.drawable.store_news_icon_tab_classify_default);
                cartImageView.setImageResource(R.drawable.icon_shangcheng_gouwuche_normal);
                orderImageView.setImageResource(R.drawable.icon_shangcheng_my_normal);

                break;
            case 1:
                toolbar.setVisibility(View.VISIBLE);
                left_TextView.setVisibility(View.GONE);
                mallTitle_TextView.setText("分类");
                homeTextView.setTextColor(getResources().getColor(R.color.base_gray_font));
                typeTextView.setTextColor(getResources().getColor(R.color.mall_main_color));
                messageTextView.setTextColor(getResources().getColor(R.color.base_gray_font));
                cartTextView.setTextColor(getResources().getColor(R.color.base_gray_font));
                orderTextView.setTextColor(getResources().getColor(R.color.base_gray_font));

                homeImageView.setImageResource(R.drawable.icon_base_house_normal);
                typeImageView.setImageResource(R.drawable.icon_shangcheng_fenlei_press);
                messageImageView.setImageResource(R.drawable.store_news_icon_tab_classify_default);
                cartImageView.setImageResource(R.drawable.icon_shangcheng_gouwuche_normal);
                orderImageView.setImageResource(R.drawable.icon_shangcheng_my_normal);
                break;
            case 2:
                toolbar.setVisibility(View.VISIBLE);
                left_TextView.setVisibility(View.VISIBLE);
                // The left action reads differently depending on whether myOrderFragment has a
                // non-empty shopHomeUrl, yet onViewClicked forwards it to the same certLast2(true)
                // call in both cases.
                if(myOrderFragment!=null&&!TextUtils.isEmpty(myOrderFragment.shopHomeUrl)){
                    left_TextView.setText("订单管理");
                }else{
                    left_TextView.setText("申请开店");
                }
                mallTitle_TextView.setText("消息");
                homeTextView.setTextColor(getResources().getColor(R.color.base_gray_font));
                typeTextView.setTextColor(getResources().getColor(R.color.base_gray_font));
                messageTextView.setTextColor(getResources().getColor(R.color.mall_main_color));
                cartTextView.setTextColor(getResources().getColor(R.color.base_gray_font));
                orderTextView.setTextColor(getResources().getColor(R.color.base_gray_font));

                homeImageView.setImageResource(R.drawable.icon_base_house_normal);
                typeImageView.setImageResource(R.drawable.icon_shangcheng_fenlei_normal);
                messageImageView.setImageResource(R.drawable.store_news_icon_tab_me_selected);
                cartImageView.setImageResource(R.drawable.icon_shangcheng_gouwuche_normal);
                orderImageView.setImageResource(R.drawable.icon_shangcheng_my_normal);
                // Re-queries the unread consult count each time the messages tab is opened.
                messageFragment.mallConsultMsgNumUnread();
                break;
            case 3:
                toolbar.setVisibility(View.VISIBLE);
                left_TextView.setVisibility(View.VISIBLE);
                // The left action here is the cart's manage toggle; managementClicked receives
                // this view.
                left_TextView.setText("管理");
                mallTitle_TextView.setText("购物车");

                homeTextView.setTextColor(getResources().getColor(R.color.base_gray_font));
                typeTextView.setTextColor(getResources().getColor(R.color.base_gray_font));
                messageTextView.setTextColor(getResources().getColor(R.color.base_gray_font));
                cartTextView.setTextColor(getResources().getColor(R.color.mall_main_color));
                orderTextView.setTextColor(getResources().getColor(R.color.base_gray_font));

                homeImageView.setImageResource(R.drawable.icon_base_house_normal);
                typeImageView.setImageResource(R.drawable.icon_shangcheng_fenlei_normal);
                messageImageView.setImageResource(R.drawable.store_news_icon_tab_classify_default);
                cartImageView.setImageResource(R.drawable.icon_shangcheng_gouwuche_press);
                orderImageView.setImageResource(R.drawable.icon_shangcheng_my_normal);

                // Reloads the cart every time its tab is selected.
                shoppingCartFragment.refresh();
                break;
            case 4:
                toolbar.setVisibility(View.VISIBLE);
                left_TextView.setVisibility(View.GONE);
                mallTitle_TextView.setText("个人中心");

                homeTextView.setTextColor(getResources().getColor(R.color.base_gray_font));
                typeTextView.setTextColor(getResources().getColor(R.color.base_gray_font));
                messageTextView.setTextColor(getResources().getColor(R.color.base_gray_font));
                cartTextView.setTextColor(getResources().getColor(R.color.base_gray_font));
                orderTextView.setTextColor(getResources().getColor(R.color.mall_main_color));

                homeImageView.setImageResource(R.drawable.icon_base_house_normal);
                typeImageView.setImageResource(R.drawable.icon_shangcheng_fenlei_normal);
                messageImageView.setImageResource(R.drawable.store_news_icon_tab_classify_default);
                cartImageView.setImageResource(R.drawable.icon_shangcheng_gouwuche_normal);
                orderImageView.setImageResource(R.drawable.icon_shangcheng_my_press);

                // Hides this indicator as soon as the personal tab is opened, and AppCache records
                // that the tab was clicked.
                orderDain_TextView.setVisibility(View.INVISIBLE);

                AppCache.getInstance().setMallMeClick(true);
                myOrderFragment.fresh();
                break;
        }

    }


    /**
     * Runs on the main thread because both branches touch views; strings other than the two
     * handled are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        if ("goto_mall_home".equals(event)) {
            setSelect(0);
        } else if ("mall_home_more_click".equals(event)) {
            showHomeShareDialog();
        }
    }


    /**
     * Clamps the badge text at 99, e.g. 150 shows 99+, 5 shows 5; the badge is visible only when
     * count is above zero, so 0 or a negative value hides it.
     */
    public void setMessageNoReadCount(int count) {
        // Guards against calls made before view binding has set the badge view.
        if (mallmessageCount_TextView != null) {
            if (count > 99) {
                mallmessageCount_TextView.setText("99+");
            } else {
                mallmessageCount_TextView.setText(count + "");
            }
            mallmessageCount_TextView.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * When not returning from the scan flow, refreshes the current page's data: unread count on
     * page 2, cart on page 3.
     */
    @Override
    protected void onResume() {
        if(!isClickDenture){
            int position=viewPager.getCurrentItem();
            if(position==2){
                if(messageFragment!=null){
                    messageFragment.mallConsultMsgNumUnread();
                }
            }else if(position==3){
                if(shoppingCartFragment!=null){
                    shoppingCartFragment.refresh();
                }
            }else if(position==4){

            }
        }

        // Runs on every resume regardless of isClickDenture or the current page.
        if(myOrderFragment!=null){
            myOrderFragment.fresh();
        }
        // Called only after the fragment refreshes have been requested.
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
