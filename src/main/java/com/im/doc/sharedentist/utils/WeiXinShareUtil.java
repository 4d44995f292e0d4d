/*
 * Builds bottom-anchored share dialogs and sends link or picture messages to WeChat through the
 * SDK client created in the constructor. showSharePopupWindow shares a web link: its two WeChat
 * buttons go to sendShare, and its in-app buttons open PublishDynamicActivity,
 * ChooseMaiQuanActivity or ChooseCustomerActivity. The two invite dialogs preview one picture and
 * send another, with their WeChat buttons going to sendPicShare. Apart from sendShare's
 * local-drawable branch, the send methods load a bitmap asynchronously with Glide and build and
 * send the request only inside the load callback. URLs that are not picture files get the cached
 * user's auid and phone appended, so AppCache must hold a user.
 */
package com.im.doc.sharedentist.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.im.doc.baselibrary.bean.Body;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.JsonUtils;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Link;
import com.im.doc.sharedentist.bean.Share;
import com.im.doc.sharedentist.bean.UrlLink;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.dentistRing.PublishDynamicActivity;
import com.im.doc.sharedentist.guanjia.ChooseCustomerActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.maiquan.ChooseMaiQuanActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Method;

/**
 * Each instance owns one WeChat client. The dialog listeners call the instance methods sendShare
 * and sendPicShare, so they keep a reference to the object that showed them.
 */
public class WeiXinShareUtil {
    /**
     * Created and registered in the constructor. Every WeChat request from sendShare and
     * sendPicShare goes out through sendReq on this client.
     */
    private IWXAPI api;

    /**
     * Creates the client for this activity and registers the app id with it, so requests can be
     * sent as soon as the object exists.
     */
    public WeiXinShareUtil(Activity activity) {
        api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Shows a full-width sheet at the bottom of the screen for sharing a web link. An empty title
     * falls back to a fixed default. isInside decides whether the in-app targets appear, while the
     * two WeChat buttons keep their layout visibility. shareLogo is the thumbnail URL, and
     * shareLogoId is the drawable that sendShare uses when shareLogo is empty. Each button starts
     * its action and then dismisses the dialog.
     */
    public void showSharePopupWindow(Activity activity, String title, boolean isInside, String shareUrl, String shareTitle,
                                     String shareDesc, String shareLogo, int shareLogoId) {
        // Created but not shown until the window is configured at the end. The listeners below
        // capture it so each one can dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        // Inflated with no parent, so the root's own layout params are not applied. The width is
        // forced through the window attributes further down.
        View view = activity.getLayoutInflater().inflate(R.layout.share_buttom, null);

        TextView title_TextView = (TextView) view.findViewById(R.id.title_TextView);
        title_TextView.setText(TextUtils.isEmpty(title)?"分享":title);

        LinearLayout detisRing_LinearLayout = view.findViewById(R.id.detisRing_LinearLayout);
        // The detisRing and maiquan buttons are visible only when isInside is true.
        detisRing_LinearLayout.setVisibility(isInside?View.VISIBLE:View. GONE);
        detisRing_LinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Packs the four share fields into a Link and passes it to PublishDynamicActivity.
                // The dialog closes after the activity is started.
                Link link = new Link();
                link.linkUrl = shareUrl;
                link.linkLogo = shareLogo;
                link.linkTitle = shareTitle;
                link.linkDesc = shareDesc;
                PublishDynamicActivity.startAction(activity, link);
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.friend_LinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WXSceneSession targets a single chat and WXSceneTimeline below targets Moments.
                // sendShare may return before the thumbnail has loaded, so the dialog closes
                // before anything is sent.
                sendShare(activity, SendMessageToWX.Req.WXSceneSession, shareUrl, shareTitle, shareDesc, shareLogo, shareLogoId);
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.friendRing_LinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendShare(activity, SendMessageToWX.Req.WXSceneTimeline, shareUrl, shareTitle, shareDesc, shareLogo, shareLogoId);
                dialog.dismiss();
            }
        });
        LinearLayout maiquan_LinearLayout = view.findViewById(R.id.maiquan_LinearLayout);
        maiquan_LinearLayout.setVisibility(isInside?View.VISIBLE:View.GONE);
        maiquan_LinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Share share = new Share();
                share.shareTitle = shareTitle;
                share.shareDesc = shareDesc;
                share.shareUrl = shareUrl;
                share.shareLogo = shareLogo;
                // The Share is tagged with type "6", the same string given to the Body in the kehu
                // handler below.
                share.shareType = "6";
                ChooseMaiQuanActivity.startAction(activity, share);
                dialog.dismiss();
            }
        });

        LinearLayout kehu_LinearLayout = view.findViewById(R.id.kehu_LinearLayout);
        if (isInside){
            // Visible only when isInside is true and the cached user's manager field equals 1. For
            // example, isInside true with manager 0 gives GONE. When isInside is false, AppCache
            // is not read here.
            kehu_LinearLayout.setVisibility(AppCache.getInstance().getUser().manager==1?View.VISIBLE:View. GONE);
        }else {
            kehu_LinearLayout.setVisibility(View. GONE);
        }
        kehu_LinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is sent as a Body whose content is the UrlLink serialized to JSON, so
                // that JSON ends up as a string inside the outer JSON. The sender fields come from
                // the cached user at click time, not from when the dialog opened.
                UrlLink urlLink = new UrlLink();
                urlLink.urlAddress = shareUrl;
                urlLink.urlTitle = shareTitle;
                urlLink.urlDesc = shareDesc;
                urlLink.urlLogo = shareLogo;
                Body obj = new Body();
                User user = AppCache.getInstance().getUser();
                obj.uid = user.uid;
                obj.myName = user.nickName;
                obj.myAvatar = user.photo;
                obj.content = JsonUtils.toJson(urlLink);
                obj.type = "6";
                String json = JsonUtils.toJson(obj);
                ChooseCustomerActivity.startAction(activity, "1", json);
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.cancle_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setView(view);
        Window dialogWindow = dialog.getWindow();
        // A transparent background and zero decor padding let the inflated layout reach the window
        // edges, so lp.width below spans the full screen width.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DisplayUtil.getScreenWidth(activity);
        dialogWindow.setAttributes(lp);
        dialog.show();
    }
    /**
     * Convenience overload that always offers the in-app targets by passing onlyWeiXin as false.
     */
    public void showInviteFriendsDialog(Activity activity, String url, String shareLogo) {
        showInviteFriendsDialog(activity, false, url, shareLogo);
    }

    /**
     * Shows a near-full-screen dialog that previews the picture at startPageUrl and shares the
     * picture at shareLogo. If both are empty, it shows a toast and returns. The detisRing and
     * kehu buttons cast activity to BaseActivity, so those buttons require the activity to extend
     * it.
     */
    public void showInviteFriendsDialog(Activity activity, boolean onlyWeiXin, String startPageUrl, String shareLogo) {
        if (TextUtils.isEmpty(startPageUrl)&&TextUtils.isEmpty(shareLogo)){
            ToastUitl.showShort("暂无分享内容");
            return;
        }
        // Links that are not pictures get the user's auid and phone appended when missing
        if (!TextUtils.isEmpty(startPageUrl)){
            if (!FileUtils.isPic(startPageUrl)){
                // FileUtils.isPic decides the branch, and picture URLs are left untouched. Each
                // parameter is checked separately, so a page link that already carries auid but no
                // phone gets only phone appended.
                if (TextUtils.isEmpty(UrlUtil.getValueByName(startPageUrl, "auid"))){
                    startPageUrl = UrlUtil.addParam(startPageUrl, "auid", AppCache.getInstance().getUser().uid);
                }
                if (TextUtils.isEmpty(UrlUtil.getValueByName(startPageUrl, "phone"))){
                    startPageUrl = UrlUtil.addParam(startPageUrl, "phone", AppCache.getInstance().getUser().phone);
                }
            }
        }
        // shareLogo gets the same treatment. sendPicShare repeats the check, but it adds nothing
        // more because both parameters are already present.
        if (!TextUtils.isEmpty(shareLogo)){
            if (!FileUtils.isPic(shareLogo)){
                if (TextUtils.isEmpty(UrlUtil.getValueByName(shareLogo, "auid"))){
                    shareLogo = UrlUtil.addParam(shareLogo, "auid", AppCache.getInstance().getUser().uid);
                }
                if (TextUtils.isEmpty(UrlUtil.getValueByName(shareLogo, "phone"))){
                    shareLogo = UrlUtil.addParam(shareLogo, "phone", AppCache.getInstance().getUser().phone);
                }
            }
        }
        int width = DisplayUtil.getScreenWidth(activity);
        // The cast truncates. For example, a 2000-pixel screen gives height 1800 and a 1999-pixel
        // screen gives 1799. picHeight is that value minus the pixel amount that mm2px returns.
        int height = (int) (DisplayUtil.getScreenHeight(activity) * 0.9);
        int picHeight = height - DisplayUtil.mm2px(activity, 202.1f);
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        View view = activity.getLayoutInflater().inflate(R.layout.union_invite_friend, null);
        // The root gets an explicit size because it was inflated without a parent. The window
        // attributes at the end are set to the same width and height.
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        ImageView pic_ImageView = view.findViewById(R.id.pic_ImageView);
        // The cast assumes the ImageView's parent in this layout is a LinearLayout. The same
        // params object is changed again in the load callback.
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pic_ImageView.getLayoutParams();
        // Initial size used until the preview bitmap arrives.
        layoutParams.width = DisplayUtil.mm2px(activity, 300f);
        layoutParams.height = picHeight;
        pic_ImageView.setLayoutParams(layoutParams);

        // The preview loads from startPageUrl, not shareLogo. Only onResourceReady is handled, so
        // a failed load leaves the initial size and an empty image.
        Glide.with(activity)
                .asBitmap()
                .load(startPageUrl)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        int w = resource.getWidth();
                        int h = resource.getHeight();
                        layoutParams.height = picHeight;
                        // Keeps the bitmap's aspect ratio at a fixed height, using integer
                        // division. For example, picHeight 1400 and a 750x1334 bitmap give
                        // 1400*750/1334 = 787 pixels wide.
                        layoutParams.width = picHeight * w / h;
                        pic_ImageView.setLayoutParams(layoutParams);
                        pic_ImageView.setImageBitmap(resource);
                    }
                });

        // Tapping the root outside any child that has its own listener dismisses the dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.cancle_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // A copy is needed because shareLogo was reassigned above, and the anonymous listeners can
        // only capture effectively final locals.
        String finalShareLogo = shareLogo;
        view.findViewById(R.id.friendRing_LinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then hands the URL to sendPicShare, which loads and sends the
                // bitmap on its own.
                dialog.dismiss();
                sendPicShare(activity, SendMessageToWX.Req.WXSceneTimeline, finalShareLogo, -1);
            }
        });
        view.findViewById(R.id.friend_LinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sendPicShare(activity, SendMessageToWX.Req.WXSceneSession, finalShareLogo, -1);
            }
        });

        LinearLayout maiquan_LinearLayout = view.findViewById(R.id.maiquan_LinearLayout);
        // The visibility rule here is the reverse of showSharePopupWindow: these in-app targets
        // appear only when onlyWeiXin is false.
        maiquan_LinearLayout.setVisibility(onlyWeiXin?View.GONE:View. VISIBLE);
        maiquan_LinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Share share = new Share();
                share.shareLogo = finalShareLogo;
                // Only the picture URL and type "1" are set. The title, description and link
                // fields are left unset on this path.
                share.shareType = "1";
                ChooseMaiQuanActivity.startAction(activity, share);
            }
        });

        LinearLayout detisRing_LinearLayout = view.findViewById(R.id.detisRing_LinearLayout);
        detisRing_LinearLayout.setVisibility(onlyWeiXin?View.GONE:View.VISIBLE);
        detisRing_LinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Throws ClassCastException if the activity is not a BaseActivity. The progress
                // dialog belongs to the activity, so it stays up after the share dialog closes,
                // until the load succeeds or fails.
                BaseActivity baseActivity = (BaseActivity) activity;
                baseActivity.showDialog(activity);
                dialog.dismiss();

                Glide.with(activity)
                        .asBitmap()
                        .load(finalShareLogo)
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // The progress dialog is closed when the bitmap is ready, or in
                                // onLoadFailed when the load fails.
                                baseActivity.dismissDialog();
                                // The bitmap is loaded only to pass its pixel width and height
                                // along with the URL.
                                int[] ints = {resource.getWidth(), resource.getHeight()};
                                PublishDynamicActivity.startAction(activity, finalShareLogo, ints);
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                baseActivity.dismissDialog();
                            }
                        });
            }
        });

        LinearLayout kehu_LinearLayout = view.findViewById(R.id.kehu_LinearLayout);
        if (onlyWeiXin){
            kehu_LinearLayout.setVisibility(View. GONE);
        }else {
            // Reads AppCache while the dialog is being built. A manager value other than 1 hides
            // the button.
            kehu_LinearLayout.setVisibility(AppCache.getInstance().getUser().manager==1?View.VISIBLE:View. GONE);
        }
        kehu_LinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BaseActivity baseActivity = (BaseActivity) activity;
                baseActivity.showDialog(activity);
                dialog.dismiss();

                Glide.with(activity)
                        .asBitmap()
                        .load(finalShareLogo)
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                baseActivity.dismissDialog();
                                // The dimensions travel as decimal strings in the Body, with the
                                // raw URL as content. Unlike the link path in
                                // showSharePopupWindow, no JSON is nested here.
                                int imageWidth = resource.getWidth();
                                int imageHeight = resource.getHeight();
                                Body obj = new Body();
                                User user = AppCache.getInstance().getUser();
                                obj.uid = user.uid;
                                obj.myName = user.nickName;
                                obj.myAvatar = user.photo;
                                obj.content = finalShareLogo;
                                obj.type = "1";
                                obj.imageWidth = imageWidth+"";
                                obj.imageHeight = imageHeight+"";
                                String json = JsonUtils.toJson(obj);
                                ChooseCustomerActivity.startAction(activity, "1", json);
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                baseActivity.dismissDialog();
                            }
                        });

            }
        });

        // Unlike showSharePopupWindow, the height is also set, so the window matches the 90%
        // height given to the root.
        dialog.setView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = width;
        lp.height = height;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }
    /**
     * Variant of the invite dialog with its own layout and sizes converted by dip2px. It appends
     * nothing to either URL and leaves every button's visibility as the layout defines.
     * sendPicShare still appends auid and phone for the two WeChat buttons, so those send a
     * different URL from the one the maiquan and detisRing buttons use.
     */
    public void showInviteFriendsDialogDp(Activity activity, String startPageUrl, String shareLogo) {
        if (TextUtils.isEmpty(startPageUrl)&&TextUtils.isEmpty(shareLogo)){
            ToastUitl.showShort("暂无分享内容");
            return;
        }
        int width = DisplayUtil.getScreenWidth(activity);
        int height = (int) (DisplayUtil.getScreenHeight(activity) * 0.9);
        // For example, a 2000-pixel screen gives height 1800, and picHeight is 1800 minus
        // dip2px(202.1f).
        int picHeight = height - DisplayUtil.dip2px(202.1f);
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        View view = activity.getLayoutInflater().inflate(R.layout.union_invite_friend_dp, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        ImageView pic_ImageView = view.findViewById(R.id.pic_ImageView);
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pic_ImageView.getLayoutParams();
        layoutParams.width = DisplayUtil.dip2px(300f);
        layoutParams.height = picHeight;
        pic_ImageView.setLayoutParams(layoutParams);

        Glide.with(activity)
                .asBitmap()
                .load(startPageUrl)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        int w = resource.getWidth();
                        int h = resource.getHeight();
                        layoutParams.height = picHeight;
                        // Same fixed-height, aspect-preserving resize as the other invite dialog.
                        // For example, a square 1000x1000 bitmap at picHeight 1400 gets width
                        // 1400.
                        layoutParams.width = picHeight * w / h;
                        pic_ImageView.setLayoutParams(layoutParams);
                        pic_ImageView.setImageBitmap(resource);
                    }
                });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.cancle_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.friendRing_LinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sendPicShare(activity, SendMessageToWX.Req.WXSceneTimeline, shareLogo, -1);
            }
        });
        view.findViewById(R.id.friend_LinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sendPicShare(activity, SendMessageToWX.Req.WXSceneSession, shareLogo, -1);
            }
        });

        view.findViewById(R.id.maiquan_LinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Share share = new Share();
                share.shareLogo = shareLogo;
                share.shareType = "1";
                ChooseMaiQuanActivity.startAction(activity, share);
            }
        });

        view.findViewById(R.id.detisRing_LinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same BaseActivity precondition and progress-dialog order as in
                // showInviteFriendsDialog, but the URL is shareLogo exactly as passed in.
                BaseActivity baseActivity = (BaseActivity) activity;
                baseActivity.showDialog(activity);
                dialog.dismiss();

                Glide.with(activity)
                        .asBitmap()
                        .load(shareLogo)
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                baseActivity.dismissDialog();
                                int[] ints = {resource.getWidth(), resource.getHeight()};
                                PublishDynamicActivity.startAction(activity, shareLogo, ints);
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                baseActivity.dismissDialog();
                            }
                        });

            }
        });

        dialog.setView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = width;
        lp.height = height;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }
    /**
     * Returns the framework's navigation_bar_height dimension in pixels whenever a
     * config_showNavigationBar resource id exists, without reading that boolean's value. Returns 0
     * only when the id lookup gives 0.
     */
    public static int getDaoHangHeight(Context context) {
        int resourceId = 0;
        int rid = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (rid != 0) {
            resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            return context.getResources().getDimensionPixelSize(resourceId);
        } else
            return 0;
    }
    /**
     * Edge length in pixels of the square thumbnail sent as thumbData. Both send methods scale to
     * exactly 150 by 150, whatever the source's aspect ratio.
     */
    public static final int THUMB_SIZE = 150;

    /**
     * Starts from the framework's config_showNavigationBar boolean, or false when that resource is
     * absent, and then lets the qemu.hw.mainkeys system property override it.
     */
    public static boolean checkDeviceHasNavigationBar(Context ctx) {
        boolean hasNavigationBar = false;
        Resources rs = ctx.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {

            hasNavigationBar = rs.getBoolean(id);
        }
        // The emulator property overrides the resource setting
        try {
            // android.os.SystemProperties is a hidden framework class, so it is reached by
            // reflection. get is static, so the receiver passed to invoke is ignored. Any failure
            // falls into the empty catch and keeps the resource value.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // For example, "1" yields false and "0" yields true. Null, empty or any other value
            // leaves the resource result unchanged.
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;

    }

    /**
     * Sets the alpha of the activity's whole window, from 0 (transparent) to 1 (opaque). The value
     * stays in effect until this is called again.
     */
    public void backgroundAlpha(Activity activity,float alpha) {

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();

        lp.alpha = alpha;

        activity.getWindow().setAttributes(lp);
    }

    /**
     * Shares a web page to WeChat with a title, description and a 150-pixel thumbnail. With a
     * non-empty thumb, the thumbnail is fetched asynchronously and the request is sent from the
     * callback. Otherwise the localDrawable resource is decoded synchronously and the request is
     * sent at once. The try block covers only the synchronous work, so exceptions thrown later
     * inside the Glide callback are not caught here.
     */
    public void sendShare(final Activity activity, final int scene, final String shareUrl, final String title,
                          final String description, final String thumb, final int localDrawable) {
        try {
            if (!TextUtils.isEmpty(thumb)) {
                Glide.with(activity)
                        .asBitmap()
                        .load(thumb)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                WXWebpageObject webpage = new WXWebpageObject();
                                webpage.webpageUrl = shareUrl;
                                WXMediaMessage msg = new WXMediaMessage(webpage);
                                msg.title = title;
                                msg.description = description;

                                // Only a scaled copy distinct from resource is released; resource
                                // stays owned by the image loader.
                                Bitmap thumbBmp = Bitmap.createScaledBitmap(resource, THUMB_SIZE, THUMB_SIZE, true);
                                // createScaledBitmap can return resource itself when it is already
                                // 150 by 150, which is why the flag compares references.
                                msg.thumbData = WeiXinUtil.bmpToByteArray(thumbBmp, thumbBmp != resource);

                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.transaction = WeiXinUtil.buildTransaction("webpage");
                                req.message = msg;
                                // scene comes straight from the caller, so the same code serves
                                // both chat and Moments.
                                req.scene = scene;
                                api.sendReq(req);
                            }
                        });
            } else {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = shareUrl;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = title;
                msg.description = description;

                // localDrawable must be a valid drawable id here. The -1 passed elsewhere in this
                // class goes only to sendPicShare, which never reads it.
                Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), localDrawable);
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
                // The full-size decode is recycled right after scaling because only the thumbnail
                // is kept.
                bmp.recycle();
                msg.thumbData = WeiXinUtil.bmpToByteArray(thumbBmp, true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = WeiXinUtil.buildTransaction("webpage");
                req.message = msg;
                req.scene = scene;
                api.sendReq(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Synchronous failures reach the user as a long toast showing the exception message.
            ToastUitl.showLong(e.getMessage().toString());
        }


    }

    /**
     * Shares a picture, not a link. The full bitmap becomes the image object and a 150-pixel copy
     * becomes the thumbnail. localDrawable is never read. A thumb that is not a picture URL gets
     * auid and phone appended when missing, as in showInviteFriendsDialog. Only onResourceReady is
     * overridden, so nothing is sent if the load fails.
     */
    public void sendPicShare(final Activity activity, final int scene, String thumb, int localDrawable) {
        try {

            if (!TextUtils.isEmpty(thumb)){
                if (!FileUtils.isPic(thumb)){
                    if (TextUtils.isEmpty(UrlUtil.getValueByName(thumb, "auid"))){
                        thumb = UrlUtil.addParam(thumb, "auid", AppCache.getInstance().getUser().uid);
                    }
                    if (TextUtils.isEmpty(UrlUtil.getValueByName(thumb, "phone"))){
                        thumb = UrlUtil.addParam(thumb, "phone", AppCache.getInstance().getUser().phone);
                    }
                }
            }

            Glide.with(activity)
                    .asBitmap()
                    .load(thumb)
                    .priority(Priority.HIGH)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // The full bitmap is wrapped as the image that is sent, and the scaled
                            // copy below serves only as the preview.
                            WXImageObject imgObj = new WXImageObject(resource);
                            WXMediaMessage msg = new WXMediaMessage();
                            msg.mediaObject = imgObj;
                            // resource stays owned by the image loader and is not recycled
                            // here. Only a scaled copy distinct from resource is released.
                            Bitmap thumbBmp = Bitmap.createScaledBitmap(resource, THUMB_SIZE, THUMB_SIZE, true);
                            msg.thumbData = WeiXinUtil.bmpToByteArray(thumbBmp, thumbBmp != resource);

                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = WeiXinUtil.buildTransaction("img");
                            req.message = msg;
                            req.scene = scene;
                            api.sendReq(req);
                        }
                    });


        } catch (Exception e) {
            e.printStackTrace();
            ToastUitl.showLong(e.getMessage().toString());
        }

    }



}
