/*
 * Shows the full detail of one cooperation credential entry and offers actions on it: share, phone
 * or chat with the poster, or delete and refresh when opened from the user's own list. The three
 * start methods put either an id, an outside id or an id plus the own-list flag into the intent;
 * initView reads them, picks which action bar to show and starts the detail request. Until that
 * request returns 200 the shared credentials field stays null, so every click handler and the
 * share button do nothing. Phone contact goes through a paid gate that may buy the entry first,
 * while chat opens directly.
 */
package com.im.doc.sharedentist.noteTheCooperation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.im.doc.baselibrary.utils.AntiShakeUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.BuyResult;
import com.im.doc.sharedentist.bean.Contacts;
import com.im.doc.sharedentist.bean.Credentials;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Share;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.bean.Wallet;
import com.im.doc.sharedentist.chat.ChattingActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.im.doc.sharedentist.utils.WeiXinShareUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 合作资质详情证书
 */
public class CredentialsDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Toolbar share button; setViewData shows it only for entries whose status is 1.
     */
    ImageView right_ImageView;
    ImageView photo_ImageView;
    TextView mtitle_TextView;
    TextView updateDt_TextView, intro_TextView;
    TextView type_TextView, credentials_TextView, cityName_TextView, signDt_TextView;
    private static final String CREDENTIALSID = "credentialsId";
    private static final String CREDENTIALSOUTID = "credentialsOutid";
    private static final String ISFROMMY = "isFromMy";
    /**
     * Only one of the two ids is set when the screen is opened, depending on which start method
     * was used; the other stays null and both are passed to the detail request as they are.
     */
    private String credentialsId;
    private String credentialsOutid;
    private boolean isFromMy;

    private WeiXinShareUtil weiXinShareUtil;
    /**
     * Loaded entry, null until credentialsDetail gets a 200 reply; each later action checks it
     * before use.
     */
    private Credentials credentials;

    public static void startAction(Context mContext, String credentialsId) {
        Intent intent = new Intent(mContext, CredentialsDetailActivity.class);
        intent.putExtra(CREDENTIALSID, credentialsId);
        mContext.startActivity(intent);
    }

    /**
     * Opens the same screen by the outside id instead of the normal id; the own-list flag then
     * defaults to false.
     */
    public static void startActionOut(Context mContext, String credentialsOutid) {
        Intent intent = new Intent(mContext, CredentialsDetailActivity.class);
        intent.putExtra(CREDENTIALSOUTID, credentialsOutid);
        mContext.startActivity(intent);
    }

    /**
     * With isFromMy true the delete and refresh bar replaces the phone and chat bar.
     */
    public static void startAction(Context mContext, String credentialsId, boolean isFromMy) {
        Intent intent = new Intent(mContext, CredentialsDetailActivity.class);
        intent.putExtra(CREDENTIALSID, credentialsId);
        intent.putExtra(ISFROMMY, isFromMy);
        mContext.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_credentials_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title_TextView = toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("详情信息");
        right_ImageView = toolbar.findViewById(R.id.right_ImageView);
        right_ImageView.setImageResource(R.drawable.case_icon_details_share);
        right_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSharePopupWindow();
            }
        });

        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        mtitle_TextView = findViewById(R.id.mtitle_TextView);
        updateDt_TextView = findViewById(R.id.updateDt_TextView);
        photo_ImageView = findViewById(R.id.photo_ImageView);

        intro_TextView = findViewById(R.id.intro_TextView);
        type_TextView = findViewById(R.id.type_TextView);
        credentials_TextView = findViewById(R.id.credentials_TextView);
        cityName_TextView = findViewById(R.id.cityName_TextView);
        signDt_TextView = findViewById(R.id.signDt_TextView);

        LinearLayout others_operation_LinearLayout = findViewById(R.id.others_operation_LinearLayout);
        findViewById(R.id.phone_LinearLayout).setOnClickListener(this);
        findViewById(R.id.chat_LinearLayout).setOnClickListener(this);
        LinearLayout my_operation_LinearLayout = findViewById(R.id.my_operation_LinearLayout);
        findViewById(R.id.delete_TextView).setOnClickListener(this);
        findViewById(R.id.refresh_LinearLayout).setOnClickListener(this);

        credentialsId = getIntent().getStringExtra(CREDENTIALSID);
        credentialsOutid = getIntent().getStringExtra(CREDENTIALSOUTID);
        // A missing flag reads as false, so the startAction and startActionOut entry points always
        // show the phone and chat bar.
        isFromMy = getIntent().getBooleanExtra(ISFROMMY, false);
        if (isFromMy) {
            others_operation_LinearLayout.setVisibility(View.GONE);
            my_operation_LinearLayout.setVisibility(View.VISIBLE);
        } else {
            others_operation_LinearLayout.setVisibility(View.VISIBLE);
            my_operation_LinearLayout.setVisibility(View.GONE);
        }

        // Runs once per creation; nothing here reloads the entry after a purchase, delete or
        // refresh.
        credentialsDetail();
    }

    @Override
    public void attachPresenterView() {

    }

    private void credentialsDetail() {
        BaseInterfaceManager.credentialsDetail(this, credentialsId, credentialsOutid, new Listener<Integer, Credentials>() {
            @Override
            public void onCallBack(Integer code, Credentials credentials) {
                // Any other code leaves the fields empty and credentials null, so the page stays
                // blank and its buttons inert.
                if (code == 200) {
                    CredentialsDetailActivity.this.credentials = credentials;
                    setViewData();
                }
            }
        });
    }

    private void setViewData() {
        if (credentials == null)
            return;

        right_ImageView.setVisibility(credentials.status == 1 ? View.VISIBLE : View.GONE);

        mtitle_TextView.setText(FormatUtil.checkValue(credentials.title));
        updateDt_TextView.setText(FormatUtil.checkValue(TimeUtil.getTimeStr(credentials.updateDt, false)));
        ImageLoaderUtils.displayRound(this, photo_ImageView, credentials.photo);
        intro_TextView.setText(FormatUtil.checkValue(credentials.intro));
        credentials_TextView.setText("合作类型：" + FormatUtil.checkValue(credentials.credentials));
        cityName_TextView.setText("合作区域：" + FormatUtil.checkValue(credentials.cityName));

        // Type 1 is shown as renting out and signDt as an issue date; every other type value is
        // shown as seeking to rent and the same signDt field is labelled as years of practice.
        if (credentials.type == 1) {
            type_TextView.setText("合作类型：出租");
            signDt_TextView.setText("签发日期：" + credentials.signDt);
        } else {
            type_TextView.setText("合作类型：求租");
            signDt_TextView.setText("执业年限：" + credentials.signDt);
        }

    }


    @Override
    public void onClick(View v) {
        // A true result from the anti-shake check drops the tap, so quick repeated taps on the
        // same view do not fire a second request or dialog.
        if (AntiShakeUtil.check(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.phone_LinearLayout:
                // Phone goes through the payment gate in showMtbDialog, while chat below calls
                // action directly with no price check.
                showMtbDialog(1);
                break;
            case R.id.chat_LinearLayout:
                action(2);
                break;
            case R.id.delete_TextView:
                DialogUtil.showDoubleDialog(CredentialsDetailActivity.this, "", "确定删除吗？", "取消", "确定", true, new Listener<Integer, String>() {
                    @Override
                    public void onCallBack(Integer integer, String s) {
                        // Only the confirm choice, reported as 1, deletes; cancelling does
                        // nothing.
                        if (integer == 1)
                            credentialsDel();
                    }
                });
                break;
            case R.id.refresh_LinearLayout:
                credentialsFlush();
                break;
        }
    }

    private void showMtbDialog(final int type) {
        if (credentials == null)
            return;
        // The purchase dialog is shown only when all three hold: price above 0, user not VIP, and
        // entry not yet paid. For example price 5, non-VIP and paid 0 asks to buy; the same entry
        // with paid 1, or any VIP user, goes straight to the action.
        if (credentials.price > 0 && !AppCache.getInstance().getIsVip()) {
            if (credentials.paid == 0) {
                // The callback does not inspect the returned value, so any callback from this
                // dialog starts the purchase.
                DialogUtil.showMtbDialog(CredentialsDetailActivity.this, "" + credentials.price, "购买此信息", -1, new Listener<Integer, String>() {
                    @Override
                    public void onCallBack(Integer integer, String s) {
                        credentialsBuy(type, credentials.id);
                    }
                });
            } else {
                action(type);
            }
        } else {
            action(type);
        }
    }

    private void action(int type) {
        // Type 1 opens the dialer prefilled with the number rather than calling, and only when a
        // phone number is present; any other type opens a chat.
        if (type == 1) {
            //打电话
            if (credentials != null && !TextUtils.isEmpty(credentials.phone)) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + credentials.phone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } else {
            if (credentials != null) {
                Contacts contact = new Contacts();
                // Needs a cached logged-in user; its uid forms the local side of the chat id.
                User loginUser = AppCache.getInstance().getUser();
                contact.nickName = credentials.nickName;
                contact.photo = credentials.photo;
                contact.loginUserUid = loginUser.uid;
                // Both chat ids are built from uids plus a fixed domain suffix. For a poster uid
                // 42 and login uid 7 the result is jid "42" plus suffix, and myId "7" plus suffix,
                // then "+", then that jid.
                contact.jid = credentials.uid + "@chat.example";
                contact.myId = contact.loginUserUid + "@chat.example" + "+" + contact.jid;
                Intent intent = new Intent(CredentialsDetailActivity.this, ChattingActivity.class);
                intent.putExtra("CHAT_WITH_USER_KEY", contact);
                startActivity(intent);
            }
        }
    }

    private void credentialsBuy(final int type, int id) {
        BaseInterfaceManager.credentialsBuy(CredentialsDetailActivity.this, id + "", new Listener<Integer, BuyResult>() {
            @Override
            public void onCallBack(Integer code, BuyResult buyRsult) {
                if (code == 200) {
                    // The reply carries the new coin balance, which is written into the cached
                    // user's wallet so other screens see the reduced amount; a user without a
                    // wallet object keeps the cache unchanged.
                    int account = buyRsult.account;
                    User user = AppCache.getInstance().getUser();
                    Wallet wallet = user.wallet;
                    if (wallet != null) {
                        wallet.mbi = account;
                        user.wallet = wallet;
                        AppCache.getInstance().setUser(user);
                    }
                    ToastUitl.showShort("购买成功");

                    // Marking the entry paid locally lets later taps skip the purchase dialog
                    // without reloading, and the original phone or chat action then continues.
                    credentials.paid = 1;
                    action(type);
                }
            }
        });
    }

    private void credentialsDel() {
        if (credentials != null)
            BaseInterfaceManager.credentialsDel(CredentialsDetailActivity.this, credentials.id + "", new Listener<Integer, String>() {
                @Override
                public void onCallBack(Integer code, String s) {
                    if (code == 200) {
                        // This broadcast string lets screens listing the user's own entries
                        // refresh after the deletion, before this screen closes.
                        EventBus.getDefault().post("my_notethecooperation_change");
                        ToastUitl.showShort("删除成功");
                        finish();
                    }
                }
            });
    }

    private void credentialsFlush() {
        if (credentials != null)
            BaseInterfaceManager.credentialsFlush(CredentialsDetailActivity.this, credentials.id + "", new Listener<Integer, String>() {
                @Override
                public void onCallBack(Integer code, String s) {
                    if (code == 200) {
                        // Only a toast is shown; the displayed entry is not reloaded after the
                        // refresh.
                        ToastUitl.showShort("刷新成功");
                    }
                }
            });
    }

    /**
     * 分享弹出框
     */
    private void showSharePopupWindow() {
        // Sharing needs the loaded entry and its share object; without either the button does
        // nothing.
        if (credentials != null && credentials.shareObject != null) {
            Share share = credentials.shareObject;
            // The share helper is created on first use and reused for later taps.
            if (weiXinShareUtil == null) {
                weiXinShareUtil = new WeiXinShareUtil(this);
            }
            weiXinShareUtil.showSharePopupWindow(this, "", true, share.shareUrl, share.shareTitle, share.shareDesc, share.shareLogo, -1);
        }
    }
}
