package com.im.doc.sharedentist.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.im.doc.baselibrary.utils.JsonUtils;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.app.AppConstant;
import com.im.doc.sharedentist.bean.Authority;
import com.im.doc.sharedentist.bean.SendRedpacket;
import com.im.doc.sharedentist.bean.UrlLink;
import com.im.doc.sharedentist.bean.User;

import java.util.List;
import java.util.Map;

public class BaseUtil {

    static final String NOT_ALLOWED_MESSAGE = "您暂无该功能的使用权限";

    // ---- server permissions ----

    /**
     * The user holds permission code (e.g. 103 comment, 601 jobs): the login and /check answers
     * list it in user.authorities with status 1. Otherwise the app's message is shown and false
     * is returned.
     */
    public static boolean isAllowed(Context context, int code) {
        if (hasAuthority(code)) {
            return true;
        }
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            new AlertDialog.Builder(context).setTitle("温馨提示").setMessage(NOT_ALLOWED_MESSAGE)
                    .setPositiveButton("确定", null).show();
        } else {
            ToastUitl.showShort(NOT_ALLOWED_MESSAGE);
        }
        return false;
    }

    /** As isAllowed, but a screen opened without the permission closes when the message is confirmed. */
    public static boolean isAllowedAndFinish(final Activity activity, int code) {
        if (hasAuthority(code)) {
            return true;
        }
        new AlertDialog.Builder(activity).setTitle("温馨提示").setMessage(NOT_ALLOWED_MESSAGE).setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                }).show();
        return false;
    }

    /** As isAllowed, without any message. */
    public static boolean isAllowedNoRemand(Context context, int code) {
        return hasAuthority(code);
    }

    static boolean hasAuthority(int code) {
        if (AppCache.getInstance().getUser() == null) {
            return false;
        }
        List<Authority> authorities = AppCache.getInstance().getAuthorityList();
        if (authorities == null) {
            return false;
        }
        for (Authority authority : authorities) {
            if (authority != null && authority.authority == code && authority.status == 1) {
                return true;
            }
        }
        return false;
    }

    /** The logged-in user is one of the platform's admins. */
    public static boolean isAdmin() {
        User user = AppCache.getInstance().getUser();
        return user != null && isAdmin(user.uid);
    }

    /** The uid is in the admin list sent at login. */
    public static boolean isAdmin(String uid) {
        Map<String, Integer> admUids = AppCache.getInstance().getAdmUids();
        return !TextUtils.isEmpty(uid) && admUids != null && admUids.containsKey(uid);
    }

    // ---- lists and text ----

    /** Colours of the pull-to-refresh spinner. */
    public static int[] getSrlSchemeResource() {
        return new int[]{R.color.base_blue, R.color.base_orange_font, R.color.red};
    }

    /** The address a picture is shown from: a net address as it is, a path on the image host; "" for none. */
    public static String getNetPic(String path) {
        return TextUtils.isEmpty(path) ? "" : path.startsWith("http") ? path : "http://img.example" + path;
    }

    public static String listToString(List<String> list) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        return TextUtils.join(",", list);
    }

    public static boolean checkListEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }

    public static boolean isOdd(int number) {
        return number % 2 != 0;
    }

    /** Doctor titles by level, 1 to 4, as in the titleLevel_array picker. */
    private static final String[] TITLE_LEVELS = {"主任医师", "副主任医师", "主治医师", "住院医师"};

    public static String getTextByLevel(int level) {
        return level >= 1 && level <= TITLE_LEVELS.length ? TITLE_LEVELS[level - 1] : "";
    }

    /** The level of a title text; 0 when the text is no known title. */
    public static int getLevelByText(String text) {
        for (int i = 0; i < TITLE_LEVELS.length; i++) {
            if (TITLE_LEVELS[i].equals(text)) {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * The preview of a chat message in conversation lists: text as it is, other types as a
     * label ("[图片]", "[语音]", "[位置]", "[商品]", "[视频]", "[链接]title", "[红包]memo").
     */
    public static String getLatestMessageTextByType(String content, String type) {
        if (TextUtils.isEmpty(type) || "0".equals(type)) {
            return content;
        }
        switch (type) {
            case "1":
                return "[图片]";
            case "2":
                return "[语音]";
            case "3":
                return "[位置]";
            case "4":
                return "[商品]";
            case "5":
                return "[视频]";
            case "6":
                UrlLink urlLink = JsonUtils.fromJson(content, UrlLink.class);
                return "[链接]" + (urlLink == null || urlLink.urlTitle == null ? "" : urlLink.urlTitle);
            case "7":
                SendRedpacket redpacket = JsonUtils.fromJson(content, SendRedpacket.class);
                return "[红包]" + (redpacket == null || TextUtils.isEmpty(redpacket.packetMemo) ? "恭喜发财，万事如意！" : redpacket.packetMemo);
            default:
                return content;
        }
    }

    /** Section label of a pushed item by its type 1 to 9. */
    public static String getPushMultipleTextByType(int type) {
        switch (type) {
            case AppConstant.PUSH_TYPE_HEADLINES:
                return "头条";
            case AppConstant.PUSH_TYPE_SHOP:
                return "商品";
            case AppConstant.PUSH_TYPE_RECRUITMENT:
                return "招聘";
            case AppConstant.PUSH_TYPE_CASES:
                return "病例";
            case AppConstant.PUSH_TYPE_TRANSFER:
                return "转让";
            case AppConstant.PUSH_TYPE_LOVE:
                return "同窗牵手";
            case AppConstant.PUSH_TYPE_CONTACTS:
            case AppConstant.PUSH_TYPE_MORE_CONTACTS:
                return "人脉";
            case AppConstant.PUSH_TYPE_LIVE:
                return "直播";
            default:
                return "";
        }
    }

    /** The app with this package name is installed. */
    public static boolean isAvilible(Activity activity, String packageName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Keeps spaces and special symbols out of the field. */
    public static void setEditTextInhibitInputSpaChat(EditText editText) {
        final String specialChars = " `~!@#$%^&*()+=|{}':;,\\[].<>/?！￥…（）—【】‘；：”“’。，、？";
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (specialChars.indexOf(c) < 0 && !Character.isWhitespace(c)) {
                    kept.append(c);
                }
            }
            return kept.length() == end - start ? null : kept.toString();
        };
        editText.setFilters(new InputFilter[]{filter});
    }
}
