/*
 * Turns links raised inside the app into native screens, dialogs, share panels, the dialer or the
 * in-app browser, and holds the small query-string helpers that this routing needs. The private
 * link method does all the dispatching, and every public skipByLink entry point ends there. A tel:
 * link goes to the dialer. An http(s) link whose host is on the isAppUrl list is steered by its
 * mtgoto or mtshare query parameter. Any other http(s) link opens in WebActivity after
 * paramsEncoder re-encodes its query. Parameter values are read with getValueByName and usually
 * decoded a second time by uRLDecoder, and the logged-in user is read from AppCache where needed.
 */
package com.im.doc.sharedentist.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Patterns;
import android.webkit.URLUtil;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.reflect.TypeToken;
import com.im.doc.baselibrary.bean.Body;
import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.manager.AppManager;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.JsonUtils;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.app.AppConstant;
import com.im.doc.sharedentist.Web.WebActivity;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.attestation.CertificationResultsActivity;
import com.im.doc.sharedentist.attestation.ChooseAttestationTypeActivity;
import com.im.doc.sharedentist.bean.ActivitySkip;
import com.im.doc.sharedentist.bean.Attestation;
import com.im.doc.sharedentist.bean.Contacts;
import com.im.doc.sharedentist.bean.HomeProductType;
import com.im.doc.sharedentist.bean.Illness;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Live;
import com.im.doc.sharedentist.bean.MallCategory;
import com.im.doc.sharedentist.bean.MallChatContacts;
import com.im.doc.sharedentist.bean.MallChatSess;
import com.im.doc.sharedentist.bean.MallCommodity;
import com.im.doc.sharedentist.bean.MallOrder;
import com.im.doc.sharedentist.bean.MallShop;
import com.im.doc.sharedentist.bean.PublicEventBusEvent;
import com.im.doc.sharedentist.bean.Recruit;
import com.im.doc.sharedentist.bean.Resume;
import com.im.doc.sharedentist.bean.Share;
import com.im.doc.sharedentist.bean.Shop;
import com.im.doc.sharedentist.bean.UrlLink;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.callback.DialogCallback;
import com.im.doc.sharedentist.chat.ChattingActivity;
import com.im.doc.sharedentist.dentistRing.BigImagePagerActivity;
import com.im.doc.sharedentist.erweima.utils.GoScannerUtil;
import com.im.doc.sharedentist.erweima.zxing.util.GetScan;
import com.im.doc.sharedentist.game.GameMainActivity;
import com.im.doc.sharedentist.guanjia.QunFaMsgListActivity;
import com.im.doc.sharedentist.guanjia.util.GetContact;
import com.im.doc.sharedentist.guanjia.util.UploadContac;
import com.im.doc.sharedentist.illness.PublishCaseActivity;
import com.im.doc.sharedentist.liveShow.LiveDetailActivity;
import com.im.doc.sharedentist.liveShow.NewVideoTeachingActivity;
import com.im.doc.sharedentist.main.MainActivity;
import com.im.doc.sharedentist.main.PayActivity;
import com.im.doc.sharedentist.maiquan.TopicChatActivity;
import com.im.doc.sharedentist.mall.cart.ShoppingCartActivity;
import com.im.doc.sharedentist.mall.commodity.CommodityDetailActivity;
import com.im.doc.sharedentist.mall.commodity.GetCouponActivity;
import com.im.doc.sharedentist.mall.commodity.MallProductSearchActivity;
import com.im.doc.sharedentist.mall.commodity.MallProductSearchResultListActivity;
import com.im.doc.sharedentist.mall.commodity.StoreDetailActivity;
import com.im.doc.sharedentist.mall.commodity.StoreListActivity;
import com.im.doc.sharedentist.mall.commodity.StoreProductClassificationActivity;
import com.im.doc.sharedentist.mall.message.MallChattingActivity;
import com.im.doc.sharedentist.mall.order.AskForHelpPayDetailActivity;
import com.im.doc.sharedentist.mall.order.OrderDetailActivity;
import com.im.doc.sharedentist.mall.type.MallTypeActivity;
import com.im.doc.sharedentist.mall.utils.StoreHomeGoUtil;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.my.MTBRechargeActivity;
import com.im.doc.sharedentist.noteTheCooperation.CredentialsDetailActivity;
import com.im.doc.sharedentist.noteTheCooperation.NoteTheCooperationActivity;
import com.im.doc.sharedentist.onlineExperts.CaseDetailActivity;
import com.im.doc.sharedentist.onlineExperts.CaseListActivity;
import com.im.doc.sharedentist.onlineExperts.ExpertsOrderDetailActivity;
import com.im.doc.sharedentist.onlineExperts.MyExpertsOrderActivity;
import com.im.doc.sharedentist.onlineExperts.OnlineExpertsListActivity;
import com.im.doc.sharedentist.recruit.PublishResumeActivity;
import com.im.doc.sharedentist.recruit.RecruitDetailsActivity;
import com.im.doc.sharedentist.recruit.RecruitListActivity;
import com.im.doc.sharedentist.recruit.ResumeDetailsActivity;
import com.im.doc.sharedentist.recruit.ResumeListActivity;
import com.im.doc.sharedentist.repair.utils.RepairUtil;
import com.im.doc.sharedentist.transfer.TransferDetailActivity;
import com.im.doc.sharedentist.transfer.TransferListActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds only static methods and no fields, so each call depends only on its arguments, on AppCache
 * and on the activity stack that AppManager tracks.
 */
public class UrlUtil {


    //指定的域名
    public static boolean isAppUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url.contains("://") ? url : "http://" + url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // Lowercasing with Locale.ROOT makes the match case-insensitive and keeps the device
        // language from changing letters, as a Turkish locale does with "I". The host is then
        // tested against a fixed list of domains, and each domain also covers all of its
        // subdomains.
        host = host.toLowerCase(Locale.ROOT);
        return isHostOf(host, "weixin.qq.com") || isHostOf(host, "toutiao.com") || isHostOf(host, "toutiaocdn.com") || isHostOf(host, "apphost.example") || isHostOf(host, "mallhost.example");
    }

    private static boolean isHostOf(String host, String domain) {
        // Passes on an exact match or on a match at a dot boundary. With domain "apphost.example",
        // both "apphost.example" and "m.apphost.example" pass. "xapphost.example" fails, because
        // the suffix that is checked is ".apphost.example" with its leading dot.
        return host.equals(domain) || host.endsWith("." + domain);
    }

    //添加personuid 和个人信息并返回
    public static String addAppParams(String url) {
        // Without a logged-in user the URL comes back unchanged. Each parameter is added only when
        // it is absent or empty, so a second call adds nothing twice. For example, "…?a=1" with
        // uid "12" gains "&mt_auid=12" and then the user's outid. addParam encodes both values.
        User user = AppCache.getInstance().getUser();
        if (user != null) {
            if (TextUtils.isEmpty(getValueByName(url, "mt_auid"))) {
                url = addParam(url, "mt_auid", user.uid);
            }

            if (TextUtils.isEmpty(getValueByName(url, "outid"))) {
                url = addParam(url, "outid", user.outid);
            }
        }
        return url;
    }

    //是否是网址
    public static boolean isWebUrl(String url) {
        // Passing either check is enough. Patterns.WEB_URL must match the whole string, so a bare
        // "apphost.example/x" passes it. URLUtil.isValidUrl instead looks for a known scheme
        // prefix at the start.
        return Patterns.WEB_URL.matcher(url).matches() || URLUtil.isValidUrl(url);
    }

    //获取 url 上的 对应参数
    public static String getValueByName(String url, String name) {
        // Returns the decoded value of the first pair with this name, or null when the name is
        // absent. This works only on hierarchical URIs: for an opaque one such as "tel:123", Uri
        // throws UnsupportedOperationException instead of returning null.
        Uri uri = Uri.parse(url);
        return uri.getQueryParameter(name);
    }

    //url添加参数
    public static String addParam(String url, String name, String value) {
        try {
            // buildUpon keeps the existing query and fragment, and appendQueryParameter adds
            // "name=value" with the value percent-encoded. If anything throws, the URL is returned
            // unchanged and the caller is not interrupted.
            Uri uri = Uri.parse(url);
            Uri.Builder ub = uri.buildUpon();
            ub.appendQueryParameter(name, value);
            url = ub.build().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return url;
    }

    //替换参数
    public static String replaceParam(String url, String name, String value) {
        // Rewrites every pair whose name starts right after '?' or '&', and leaves all other pairs
        // alone. For example, "a?x=1&y=2" with name "x" and value "9" gives "a?x=9&y=2". A name
        // that is only the tail of another, such as x inside "ax=1", is not touched. Pattern.quote
        // makes regex characters in the name literal, and quoteReplacement stops '$' or '\' in the
        // value from acting as group references. A name that is absent is not added.
        return url.replaceAll("(?<=[?&])" + Pattern.quote(name) + "=[^&]*", Matcher.quoteReplacement(name + "=" + value));
    }

    //对参数进行编码
    public static String paramsEncoder(String url) {
        try {
            // Re-encodes each query value: Uri first hands the value back decoded, and URLEncoder
            // then encodes it as UTF-8. So "q=a%20b" becomes "q=a+b", and a decoded '&' inside a
            // value becomes "%26". Only the first value of each name is read, and replaceParam
            // writes it over every pair with that name. Names themselves are left as they are.
            // Only an encoding exception is caught here.
            Uri uri = Uri.parse(url);
            uri.getQueryParameterNames();
            Set<String> set = uri.getQueryParameterNames();
            for (String name : set) {
                String value = uri.getQueryParameter(name);
                url = replaceParam(url, name, URLEncoder.encode(value, "utf-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }


    //对编码后的参数再进行解码
    public static String uRLDecoder(String desUrl) {
        // Both null and "" give "", so every caller gets "" rather than null for a missing
        // parameter. A missing chatName, for instance, ends up as "" in the Contacts built by
        // link.
        if (desUrl == null || desUrl.equals("")) {
            return "";
        }

        String desUrl2 = null;
        try {
            // Android's default charset is UTF-8, so this byte round trip leaves the text as it
            // was. The decode that follows is a second pass on top of the one getValueByName
            // already made. A value sent as "a%2520b" arrives here as "a%20b" and leaves as "a b",
            // and any '+' becomes a space. A malformed escape such as "%zz" throws
            // IllegalArgumentException, which is not caught here and reaches the outer handler in
            // link.
            desUrl2 = new String(desUrl.getBytes(), "UTF-8");
            return URLDecoder.decode(desUrl2, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }


    //通过超链接跳转，带回调
    public static void skipByLinkCallBack(final Activity context, final String url, final Listener<Integer, String> lst) {
        // Uses the same dispatcher as skipByLink with webViewTag 0, and hands the listener on to
        // link.
        link(context, url, 0, lst);
    }

    //用外部浏览器打开
    public static void openByOtherBrowser(Context context, String url) {
        // FLAG_ACTIVITY_NEW_TASK lets a Context that is not an Activity start the view. The system
        // chooses which app handles ACTION_VIEW, so the URL leaves this app. If no app can handle
        // it, startActivity throws ActivityNotFoundException, which is not caught here.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    //通过超链接跳转
    public static void skipByLink(Activity context, String url) {
        // 0 is the default webViewTag. The tag only reaches WebActivity when the link is on an app
        // host and carries neither mtgoto nor mtshare.
        link(context, url, 0, null);
    }

    //通过超链接跳转
    public static void skipByLink(Activity context, String url, int webViewTag) {
        // Works like the two-argument form, but forwards the given webViewTag to WebActivity for
        // app-host links that end up shown as plain web pages.
        link(context, url, webViewTag, null);
    }


    //通过超链接跳转
    private static void link(final Activity context, final String finalUrl, int webViewTag, final Listener<Integer, String> lst) {
        // Null or empty links are dropped quietly, with no toast.
        if (TextUtils.isEmpty(finalUrl)) {
            return;
        }

        // All the branches below run inside one catch-all. A failed Integer.parseInt or a
        // malformed escape in uRLDecoder stops the navigation and shows the exception message as a
        // toast instead of crashing. Branches with their own try blocks handle such failures
        // before they reach this point.
        try {
            //电话号码
            if (finalUrl.startsWith("tel:")) {
                // Dialing needs the MALL_PHONE permission from BaseUtil, and the link is dropped
                // when it is refused. ACTION_DIAL only opens the dialer with the number filled in;
                // no call is placed until the user places it.
                if (!BaseUtil.isAllowed(context, AppConstant.MALL_PHONE)) {
                    return;
                }
                Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse(finalUrl));
                intentPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentPhone);
            } else if (finalUrl.startsWith("http")) {
                Uri uri = Uri.parse(finalUrl);

                // Only the host decides whether this is an app link; the path and query do not.
                // When the host is null, isAppUrl returns false and the link opens as a plain web
                // page at the end of this method.
                String host = uri.getHost();

                //1.应用内的地址，按 mtgoto 指令处理
                if (isAppUrl(host)) {
                    // The value is compared exactly, including case, against each command below.
                    // An unknown command does nothing, and unlike a link without mtgoto, it is not
                    // shown as a web page.
                    String mtgoto = UrlUtil.getValueByName(finalUrl, "mtgoto");
                    if (!TextUtils.isEmpty(mtgoto)) {
                        //打开视频教学
                        if ("videoteach".equals(mtgoto)) {
                            context.startActivity(new Intent(context, NewVideoTeachingActivity.class));
                        } else if ("gobuycar".equals(mtgoto)) {
                            context.startActivity(new Intent(context, ShoppingCartActivity.class));
                        } else if ("gocategory".equals(mtgoto)) {
                            context.startActivity(new Intent(context, MallTypeActivity.class));
                        } else if ("gorepairselect".equals(mtgoto)) {
                            RepairUtil.showRepairDialog(context);
                        } else if ("shopseckills".equals(mtgoto)) {
                            // Opens a fixed mall page in WebActivity with the "mall" tag, whatever
                            // the rest of the link says.
                            WebActivity.startAction(context, "http://m.mallhost.example/mall2/pro/seckill.html", "mall");
                        } else if ("shopclose".equals(mtgoto)) {
                            // "shopclose", like "closeself", finishes the activity passed in,
                            // which is the page that raised the link.
                            context.finish();
                        } else if ("shopmore".equals(mtgoto)) {
                            // Posts a plain string event on the default EventBus. Whatever screen
                            // is subscribed reacts to it, and the link itself gets no reply.
                            EventBus.getDefault().post("mall_home_more_click");
                        } else if ("shopscan".equals(mtgoto)) {
                            // The cast needs context to be a FragmentActivity. Any other Activity
                            // throws ClassCastException into the outer catch, and the same holds
                            // for the contact and scanner commands further down.
                            GoScannerUtil.openScanner((FragmentActivity) context);
                        } else if ("shopstores".equals(mtgoto)) {
                            context.startActivity(new Intent(context, StoreListActivity.class));
                        } else if ("chat".equals(mtgoto)) {
                            //客服聊天
                            if (!BaseUtil.isAllowed(context, AppConstant.MALL_CHAT)) {
                                return;
                            }

                            final String chatUidEcode = UrlUtil.getValueByName(finalUrl, "chatUid");
                            String chatUid = uRLDecoder(chatUidEcode);
                            String chatNameEcode = UrlUtil.getValueByName(finalUrl, "chatName");
                            String chatName = uRLDecoder(chatNameEcode);
                            String chatAvatarEcode = UrlUtil.getValueByName(finalUrl, "chatAvatar");
                            String chatAvatar = uRLDecoder(chatAvatarEcode);

                            final Intent intent = new Intent(context, ChattingActivity.class);
                            final Contacts contacts = new Contacts();
                            contacts.nickName = chatName;
                            contacts.photo = chatAvatar;
                            contacts.loginUserUid = AppCache.getInstance().getUser().uid;
                            contacts.jid = chatUid + "@chat.example";
                            contacts.myId = contacts.loginUserUid + "@chat.example" + "+" + contacts.jid;

                            //直接分享链接内容
                            String shareUrlParam = UrlUtil.getValueByName(finalUrl, "shareUrl");

                            //直接分享图片内容
                            String imageLinkParam = UrlUtil.getValueByName(finalUrl, "imagelink");
                            // shareUrl wins when both shareUrl and imagelink are present. With
                            // neither, no auto-send content is attached. In both cases the
                            // logged-in user's uid, name and avatar go into the Body as the
                            // sender. The link case stores the serialized UrlLink as content. The
                            // image case stores the decoded image link plus its width and height
                            // strings exactly as received.
                            if (!TextUtils.isEmpty(shareUrlParam)) {
                                String shareUrl = uRLDecoder(shareUrlParam);
                                String shareTitleParam = UrlUtil.getValueByName(finalUrl, "shareTitle");
                                String shareTitle = uRLDecoder(shareTitleParam);
                                String shareDescParam = UrlUtil.getValueByName(finalUrl, "shareDesc");
                                String shareDesc = uRLDecoder(shareDescParam);
                                String shareLogoParam = UrlUtil.getValueByName(finalUrl, "shareLogo");
                                String shareLogo = uRLDecoder(shareLogoParam);

                                UrlLink url = new UrlLink();
                                url.urlAddress = shareUrl;
                                url.urlTitle = shareTitle;
                                url.urlDesc = shareDesc;
                                url.urlLogo = shareLogo;
                                Body body = new Body();
                                User user = AppCache.getInstance().getUser();
                                body.uid = user.uid;
                                body.myName = user.nickName;
                                body.myAvatar = user.photo;
                                body.content = JsonUtils.toJson(url);
                                body.type = "6";


                                String jsonContent = JsonUtils.toJson(body);
                                // The whole Body is passed as one JSON string under the
                                // "chat_auto_send_content_key" extra.
                                intent.putExtra("chat_auto_send_content_key", jsonContent);
                            } else if (!TextUtils.isEmpty(imageLinkParam)) {
                                String imageLink = uRLDecoder(imageLinkParam);
                                String imagewidthParam = UrlUtil.getValueByName(finalUrl, "imagewidth");
                                String imagewidth = uRLDecoder(imagewidthParam);
                                String imageheightParam = UrlUtil.getValueByName(finalUrl, "imageheight");
                                String imageheight = uRLDecoder(imageheightParam);
                                Body body = new Body();
                                User user = AppCache.getInstance().getUser();
                                body.uid = user.uid;
                                body.myName = user.nickName;
                                body.myAvatar = user.photo;
                                body.content = imageLink;
                                body.type = "1";
                                body.imageWidth = imagewidth;
                                body.imageHeight = imageheight;

                                String jsonContent = JsonUtils.toJson(body);
                                intent.putExtra("chat_auto_send_content_key", jsonContent);
                            }

                            //如果有商品id，就去先调商品详情
                            if (finalUrl.contains("product_id")) {
                                String product_id = UrlUtil.getValueByName(finalUrl, "product_id");
                                product_id = UrlUtil.uRLDecoder(product_id);
                                BaseInterfaceManager.getProductDetai(context, Integer.parseInt(product_id), new Listener<Integer, Response>() {
                                    @Override
                                    public void onCallBack(Integer code, Response response) {
                                        if (code == 200) {
                                            // The raw Response body is cast to LzyResponse<Shop>.
                                            // isZhuanRang is forced to 0 before the shop is
                                            // attached alongside the contact.
                                            LzyResponse<Shop> lzyResponse = (LzyResponse<Shop>) response.body();
                                            Shop shop = lzyResponse.data;
                                            shop.isZhuanRang = 0;

                                            intent.putExtra("shop", shop);
                                            intent.putExtra("CHAT_WITH_USER_KEY", contacts);
                                            context.startActivity(intent);
                                        }
                                    }
                                });
                            } else {
                                intent.putExtra("CHAT_WITH_USER_KEY", contacts);
                                context.startActivity(intent);
                            }
                        } else if ("tel".equals(mtgoto)) {
                            //直接拨打电话
                            if (!BaseUtil.isAllowed(context, AppConstant.MALL_PHONE)) {
                                return;
                            }

                            String phone = UrlUtil.getValueByName(finalUrl, "phone");
                            phone = UrlUtil.uRLDecoder(phone);
                            Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                            intentPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intentPhone);


                        } else if ("share".equals(mtgoto)) {
                            //app内部分享  分享另一个接口，直接传全内容

                            String contentTypeEncode = UrlUtil.getValueByName(finalUrl, "contentType");
                            // Only contentType "MALL" is gated, by MALL_SHARE; every other type
                            // goes straight to the share request. contentId, contentType and
                            // extraValue are decoded and sent to getAppShare, whose Share supplies
                            // the URL, title, text and logo for the panel.
                            String contentType = uRLDecoder(contentTypeEncode);
                            if ("MALL".equals(contentType)) {
                                if (!BaseUtil.isAllowed(context, AppConstant.MALL_SHARE)) {
                                    return;
                                }
                            } else if ("NEWS".equals(contentType)) {

                            }

                            String contentIdEncode = UrlUtil.getValueByName(finalUrl, "contentId");
                            String contentId = uRLDecoder(contentIdEncode);

                            String extraValueEncode = UrlUtil.getValueByName(finalUrl, "extraValue");
                            String extraValue = uRLDecoder(extraValueEncode);

                            BaseInterfaceManager.getAppShare(context, contentId, contentType, extraValue, new Listener<Integer, Share>() {
                                @Override
                                public void onCallBack(Integer code, Share share) {
                                    // The response code is not checked; only a null Share stops
                                    // the panel from showing.
                                    if (share == null) {
                                        return;
                                    }

                                    WeiXinShareUtil weiXinShareUtil = new WeiXinShareUtil(context);
                                    //不管怎么样都要展示朋友圈
                                    weiXinShareUtil.showSharePopupWindow(context, "", true, share.shareUrl, share.shareTitle, share.shareDesc, share.shareLogo, -1);
                                }
                            });
                        } else if ("shareimage".equals(mtgoto)) {
                            //直接的分享功能
                            String imageLinkEncode = UrlUtil.getValueByName(finalUrl, "imagelink");
                            String imageLink = uRLDecoder(imageLinkEncode);

                            // Only the exact string "1" turns on justWX. "true", "0" or a missing
                            // value all leave it false. The decoded image link is passed twice to
                            // showInviteFriendsDialog.
                            String onlywx = UrlUtil.getValueByName(finalUrl, "onlywx");
                            boolean justWX = "1".equals(onlywx) ? true : false;

                            WeiXinShareUtil weiXinShareUtil = new WeiXinShareUtil(context);
                            weiXinShareUtil.showInviteFriendsDialog(context, justWX, imageLink, imageLink);
                        } else if ("sharelink".equals(mtgoto)) {
                            //直接的分享功能

                            String shareUrlEncode = UrlUtil.getValueByName(finalUrl, "shareUrl");
                            // All four share fields are decoded twice, and any that are missing
                            // reach the panel as "". justWX is inverted for the third argument, so
                            // onlywx=1 passes false.
                            String shareUrl = uRLDecoder(shareUrlEncode);

                            String shareTitleEncode = UrlUtil.getValueByName(finalUrl, "shareTitle");
                            String shareTitle = uRLDecoder(shareTitleEncode);

                            String shareDescEncode = UrlUtil.getValueByName(finalUrl, "shareDesc");
                            String shareDesc = uRLDecoder(shareDescEncode);

                            String shareLogoEncode = UrlUtil.getValueByName(finalUrl, "shareLogo");
                            String shareLogo = uRLDecoder(shareLogoEncode);

                            String onlywx = UrlUtil.getValueByName(finalUrl, "onlywx");
                            boolean justWX = "1".equals(onlywx) ? true : false;

                            WeiXinShareUtil weiXinShareUtil = new WeiXinShareUtil(context);
                            //只分享微信时不展示朋友圈
                            weiXinShareUtil.showSharePopupWindow(context, "", !justWX, shareUrl, shareTitle, shareDesc, shareLogo, -1);
                        } else if ("groupsend".equals(mtgoto)) {
                            context.startActivity(new Intent(context, QunFaMsgListActivity.class));
                        } else if ("picture".equals(mtgoto)) {
                            //查看大图
                            String[] strs = finalUrl.split("\\?");
                            String imgurl = strs[0];
                            List<String> imageList = new ArrayList<>();
                            imageList.add(imgurl);
                            BigImagePagerActivity.startImagePagerActivity(context, imageList, 0);
                        } else if ("closeself".equals(mtgoto)) {
                            //关闭自己的界面
                            context.finish();
                        } else if ("showmore".equals(mtgoto)) {
                            EventBus.getDefault().post("web_more_click");
                        } else if ("product".equals(mtgoto)) {
                            //打开商品详情

                            String pid = UrlUtil.getValueByName(finalUrl, "pid");
                            String sid = UrlUtil.getValueByName(finalUrl, "sid");
                            String uid = UrlUtil.getValueByName(finalUrl, "uid");

                            if (TextUtils.isEmpty(pid)) {
                                return;
                            }

                            pid = uRLDecoder(pid);

                            MallCommodity mallCommodity = new MallCommodity();
                            try {
                                mallCommodity.id = Integer.parseInt(pid);
                                if (!TextUtils.isEmpty(sid)) {
                                    sid = uRLDecoder(sid);
                                    mallCommodity.specId = Integer.parseInt(sid);
                                }
                                if (!TextUtils.isEmpty(uid)) {
                                    uid = uRLDecoder(uid);
                                    mallCommodity.unionId = uid;
                                }
                                CommodityDetailActivity.startAction(context, mallCommodity);

                            } catch (Exception e) {
                                e.printStackTrace();

                                ToastUitl.showShort(e.getMessage());
                            }


                        } else if ("shop".equals(mtgoto)) {
                            //打开店铺
                            String sid = UrlUtil.getValueByName(finalUrl, "sid");
                            if (TextUtils.isEmpty(sid)) {
                                return;
                            }
                            sid = uRLDecoder(sid);

                            try {
                                MallShop mallShop = new MallShop();
                                mallShop.id = Integer.parseInt(sid);
                                StoreHomeGoUtil.whereGoto(context, mallShop.id+"");
                            } catch (Exception e) {
                                e.printStackTrace();

                                ToastUitl.showShort(e.getMessage());
                            }
                        } else if ("gamesubject0".equals(mtgoto)) {
                            //牙牙  GameMainActivity
                            AppCache.getInstance().setGameType("0");
                            context.startActivity(new Intent(context, GameMainActivity.class));
                        } else if ("gamesubject1".equals(mtgoto)) {
                            //口腔
                            AppCache.getInstance().setGameType("1");
                            context.startActivity(new Intent(context, GameMainActivity.class));
                        } else if ("consultorder".equals(mtgoto)) {
                            //打开咨询订单
                            String orderIdEncode = UrlUtil.getValueByName(finalUrl, "orderId");
                            // A missing orderId decodes to "", and ExpertsOrderDetailActivity is
                            // still started with that empty string.
                            String orderId = uRLDecoder(orderIdEncode);
                            ExpertsOrderDetailActivity.startAction(context, orderId);
                        } else if ("illnesschat".equals(mtgoto)) {
                            //打开病历聊天，
                            String idEncode = UrlUtil.getValueByName(finalUrl, "id");
                            // The "id" parameter is handed on as the case outid.
                            String outid = uRLDecoder(idEncode);
                            PublishCaseActivity.startAction(context, outid);
                        } else if ("homeking".equals(mtgoto)) {
                            //首页的球王
                            String searchkeyEncode = UrlUtil.getValueByName(finalUrl, "searchkey");
                            // searchkey and searchval are both optional here; any that are missing
                            // become "" in the HomeProductType.
                            String searchkey = uRLDecoder(searchkeyEncode);

                            String searchvalEncode = UrlUtil.getValueByName(finalUrl, "searchval");
                            String searchval = uRLDecoder(searchvalEncode);

                            HomeProductType data = new HomeProductType();
                            data.searchKey = searchkey;
                            data.searchVal = searchval;

                            MallProductSearchResultListActivity.startActionFromHomeProType(context, data);
                        } else if ("homekingsecond".equals(mtgoto)) {
                            //首页的球王-转让界面

                            if (!BaseUtil.isAllowed(context, AppConstant.TRANSFER_BROWSE)) {
                                // The transfer list opens only when TRANSFER_BROWSE is allowed;
                                // otherwise the link is dropped.
                                return;
                            }

                            context.startActivity(new Intent(context, TransferListActivity.class));
                        } else if ("homekingbrand".equals(mtgoto)) {
                            //品牌检索，整个界面

                            context.startActivity(new Intent(context, StoreListActivity.class));
                        } else if ("mall".equals(mtgoto)) {
                            //首页的商城，但跳的是首页的一个页面

                            if (AppManager.getAppManager().isOpenActivity(MainActivity.class)) {
                                // If MainActivity is already open, the app returns to it and posts
                                // "return_main_mall" for its subscribers. Otherwise a new
                                // MainActivity is started with the argument 2.
                                AppManager.getAppManager().returnToActivity(MainActivity.class);
                                EventBus.getDefault().post("return_main_mall");
                            } else {
                                MainActivity.startAction(context, 2);
                            }
                        } else if ("mallcategory".equals(mtgoto)) {
                            //商品分类
                            String cid = UrlUtil.getValueByName(finalUrl, "cid");
                            // cid is required. A non-numeric cid fails parseInt outside any inner
                            // try, so it ends in the outer toast. cname may be missing, and then
                            // becomes "".
                            if (TextUtils.isEmpty(cid)) {
                                return;
                            }
                            cid = uRLDecoder(cid);

                            String cname = UrlUtil.getValueByName(finalUrl, "cname");
                            cname = uRLDecoder(cname);

                            MallCategory category = new MallCategory();
                            category.id = Integer.parseInt(cid);
                            category.cname = cname;
                            MallProductSearchResultListActivity.startCategoryAction(context, category);
                        } else if ("getcoupon".equals(mtgoto)) {
                            //获取优惠券界面
                            String searchkeyEncode = UrlUtil.getValueByName(finalUrl, "searchkey");
                            String searchvalEncode = UrlUtil.getValueByName(finalUrl, "searchval");
                            // Only searchkey is required; a missing searchval becomes "" after
                            // decoding.
                            if (TextUtils.isEmpty(searchkeyEncode)) {
                                return;
                            }
                            String searchkey = uRLDecoder(searchkeyEncode);
                            String searchval = uRLDecoder(searchvalEncode);

                            GetCouponActivity.startAction(context, searchkey, searchval);
                        }
                        else if ("expert".equals(mtgoto)) {
                            //在线专家
                            context.startActivity(new Intent(context, OnlineExpertsListActivity.class));
                        } else if ("doctorcase".equals(mtgoto)) {
                            //在线诊所
                            context.startActivity(new Intent(context, CaseListActivity.class));
                        } else if ("doctorcasedetail".equals(mtgoto)) {
                            //在线诊所 详情
                            String id = UrlUtil.getValueByName(finalUrl, "id");
                            // id is handed on without the second decode that most branches apply.
                            if (!TextUtils.isEmpty(id)) {
                                CaseDetailActivity.startAction(context, id);
                            }
                        } else if ("credentials".equals(mtgoto)) {
                            //B资质功能  在线招商
                            context.startActivity(new Intent(context, NoteTheCooperationActivity.class));
                        } else if ("credentialsdetail".equals(mtgoto)) {
                            //b资质功能 详情  在线招商
                            String outid = UrlUtil.getValueByName(finalUrl, "outid");
                            // outid is decoded only when it is present, and the detail screen is
                            // skipped when it is absent.
                            if (!TextUtils.isEmpty(outid)) {
                                CredentialsDetailActivity.startActionOut(context, UrlUtil.uRLDecoder(outid));
                            }
                        } else if ("group".equals(mtgoto)) {
                            //进入话题圈的聊天
                            String topicId = UrlUtil.getValueByName(finalUrl, "topicId");
                            // A missing topicId decodes to "", which is still passed to
                            // TopicChatActivity.
                            topicId = uRLDecoder(topicId);
                            TopicChatActivity.startAction(context, topicId);
                        } else if ("buymtb".equals(mtgoto)) {
                            //进入买点币界面
                            context.startActivity(new Intent(context, MTBRechargeActivity.class));
                        } else if ("experthistory".equals(mtgoto)) {
                            //进入历史订单
                            context.startActivity(new Intent(context, MyExpertsOrderActivity.class));
                        } else if ("qiuzhi".equals(mtgoto)) {
                            //进入招聘列表
                            String cityName = getValueByName(finalUrl, "cityName");
                            // A missing cityName becomes "", in both "qiuzhi" and "zhaopin".
                            cityName = uRLDecoder(cityName);
                            RecruitListActivity.startAction2(context, cityName);
                        } else if ("zhaopin".equals(mtgoto)) {
                            //进入简历列表
                            String cityName = getValueByName(finalUrl, "cityName");
                            cityName = uRLDecoder(cityName);
                            ResumeListActivity.startAction2(context, cityName);
                        } else if ("manageresume".equals(mtgoto)) {
                            //管理简历。  有简历就进去简历详情，没有就进去发布，网络接口判断简历是否存在
                            OkGo.<LzyResponse<ArrayList<Resume>>>get("http://203.0.113.10:8083/jobs/resume/uid")
                                    .tag(context)
                                    .params("curpage", 1)
                                    .params("pageSize", 1)
                                    .params("uid", AppCache.getInstance().getUser().uid)
                                    .execute(new DialogCallback<LzyResponse<ArrayList<Resume>>>(context) {
                                        @Override
                                        public void onSuccess(Response<LzyResponse<ArrayList<Resume>>> response) {
                                            LzyResponse<ArrayList<Resume>> lzyResponse = response.body();
                                            if (lzyResponse != null) {
                                                if (lzyResponse.ret == 0) {
                                                    if (FormatUtil.checkListEmpty(lzyResponse.data)) {
                                                        Resume resume = lzyResponse.data.get(0);
                                                        AppCache.getInstance().setMyLastResum(resume);
                                                        Intent intent1 = new Intent(context, ResumeDetailsActivity.class);
                                                        resume.canEdit = true;
                                                        intent1.putExtra("Resume", resume);
                                                        context.startActivity(intent1);
                                                    } else {
                                                        Intent intent2 = new Intent(context, PublishResumeActivity.class);
                                                        context.startActivity(intent2);
                                                    }
                                                } else {
                                                    DialogUtil.showSimpleSingleDialog(context, lzyResponse.msg);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(Response<LzyResponse<ArrayList<Resume>>> response) {
                                            super.onError(response);
                                            // Network or parse failures show the exception message
                                            // in a dialog after the callback's own error handling
                                            // has run.
                                            DialogUtil.showSimpleSingleDialog(context, response.getException().getMessage());
                                        }
                                    });
                        } else if ("bindcom".equals(mtgoto)) {
                            //绑定公司
                            final Activity activity = AppManager.getAppManager().preActivity();
                            String title = "";
                            String messgae = "确定要加入该公司吗";
                            DialogUtil.showDoubleDialog(activity, title, messgae, "加入", "取消", false, new Listener<Integer, String>() {
                                @Override
                                public void onCallBack(Integer code, String ss) {
                                    if (code == 0) {
                                        String cidEncode = getValueByName(finalUrl, "cid");
                                        final String cid = uRLDecoder(cidEncode);
                                        BaseInterfaceManager.maintainCorpStaffreg(activity, cid, new Listener<Integer, String>() {
                                            @Override
                                            public void onCallBack(Integer code, String data) {
                                                if (code == 200) {
                                                    ToastUitl.showShort(data);
                                                }
                                            }
                                        });
                                    }
                                }
                            });

                            // This runs as soon as the dialog is shown, not after the user answers
                            // it.
                            context.finish();
                        } else if ("pay".equals(mtgoto)) {
                            //支付和零钱界面,参数： orderid xxxx,price xxx
                            String orderId = UrlUtil.getValueByName(finalUrl, "orderid");
                            // orderid and price are required. paytype, zfb, wxpay, mtaccount,
                            // mtious, suclink and faildlink are optional, and they are passed on
                            // undecoded and possibly null.
                            String price = UrlUtil.getValueByName(finalUrl, "price");
                            String paytype = UrlUtil.getValueByName(finalUrl, "paytype");
                            String zfb = UrlUtil.getValueByName(finalUrl, "zfb");
                            String wxpay = UrlUtil.getValueByName(finalUrl, "wxpay");
                            String mtaccount = UrlUtil.getValueByName(finalUrl, "mtaccount");
                            String mtious = UrlUtil.getValueByName(finalUrl, "mtious");
                            String suclink = UrlUtil.getValueByName(finalUrl, "suclink");
                            String faildlink = UrlUtil.getValueByName(finalUrl, "faildlink");
                            if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(price)) {
                                return;
                            }
                            PayActivity.startAction(context, orderId, price, paytype, zfb, wxpay, mtaccount, mtious, suclink, faildlink);
                        } else if ("alert".equals(mtgoto)) {
                            String msg = UrlUtil.getValueByName(finalUrl, "msg");
                            // An empty msg skips the dialog. Otherwise msg is decoded a second
                            // time, exactly as in the "toast" command below.
                            if (!TextUtils.isEmpty(msg)) {
                                msg = UrlUtil.uRLDecoder(msg);
                                DialogUtil.showSimpleSingleDialog(context, msg);
                            }
                        } else if ("toast".equals(mtgoto)) {
                            String msg = UrlUtil.getValueByName(finalUrl, "msg");
                            if (!TextUtils.isEmpty(msg)) {
                                msg = UrlUtil.uRLDecoder(msg);
                                ToastUitl.showShort(msg);
                            }
                        } else if ("refresh".equals(mtgoto)) {
                            //当前是web就刷新
                            Activity currentActivity = AppManager.getAppManager().currentActivity();
                            Class<WebActivity> webClass = WebActivity.class;
                            if (webClass.equals(currentActivity.getClass())) {
                                WebActivity webActivity = (WebActivity) currentActivity;
                                webActivity.reload();
                            }
                        } else if ("uploadcontact".equals(mtgoto)) {
                            //上传通讯录
                            UploadContac uploadContac = new UploadContac();
                            // On callback code 200 the suclink target is followed; on any other
                            // code, the faildlink target. Each is decoded and fed back through
                            // skipByLink with tag 0, so it may itself be another mtgoto link.
                            // Nothing happens when the chosen link is missing.
                            uploadContac.checkContacPermission((FragmentActivity) context, new Listener<Integer, String>() {
                                @Override
                                public void onCallBack(Integer code, String data) {
                                    if (code == 200) {
                                        String successLinke = UrlUtil.getValueByName(finalUrl, "suclink");

                                        if (!TextUtils.isEmpty(successLinke)) {
                                            successLinke = uRLDecoder(successLinke);
                                            UrlUtil.skipByLink(context, successLinke);
                                        }

                                    } else {
                                        String faildLinke = UrlUtil.getValueByName(finalUrl, "faildlink");

                                        if (!TextUtils.isEmpty(faildLinke)) {
                                            faildLinke = uRLDecoder(faildLinke);
                                            UrlUtil.skipByLink(context, faildLinke);
                                        }
                                    }
                                }
                            });
                        } else if ("getcontact".equals(mtgoto)) {
                            //获取通讯录
                            String method = UrlUtil.getValueByName(finalUrl, "method");
                            // When given, the JavaScript method name is posted under the tag
                            // "javascriptInterfaceName" before checkPermission is called. The
                            // contact lookup starts whether or not a method was given.
                            if (!TextUtils.isEmpty(method)) {
                                PublicEventBusEvent eventBusEvent = new PublicEventBusEvent();
                                eventBusEvent.tag = "javascriptInterfaceName";
                                eventBusEvent.otherData = method;
                                EventBus.getDefault().post(eventBusEvent);
                            }

                            GetContact getContact = new GetContact();
                            getContact.checkPermission((FragmentActivity) context);
                        } else if ("openqrcodescan".equals(mtgoto)) {
                            //扫描二维码
                            String method = UrlUtil.getValueByName(finalUrl, "method");
                            // Same order as "getcontact": the method name event goes out first,
                            // and then GetScan checks its permission and starts the scan.
                            if (!TextUtils.isEmpty(method)) {
                                PublicEventBusEvent eventBusEvent = new PublicEventBusEvent();
                                eventBusEvent.tag = "javascriptInterfaceName";
                                eventBusEvent.otherData = method;
                                EventBus.getDefault().post(eventBusEvent);
                            }

                            GetScan getScan = new GetScan();
                            getScan.checkPermission((FragmentActivity) context);
                        } else if ("shopinfo".equals(mtgoto)) {
                            String sid = UrlUtil.getValueByName(finalUrl, "sid");
                            // A missing sid becomes "" and is passed to StoreDetailActivity
                            // unchanged, just as "shopcategory" does below.
                            String sidDecode = UrlUtil.uRLDecoder(sid);
                            StoreDetailActivity.startAction(context, sidDecode);
                        } else if ("shopsearch".equals(mtgoto)) {
                            String sid = UrlUtil.getValueByName(finalUrl, "sid");
                            // With a sid, the search is limited to that shop. If decoding throws,
                            // mallShop stays null. If parseInt fails, the MallShop already exists
                            // with its id unset. The search opens in every case. Without a sid, a
                            // hint is shown undecoded, or the search starts empty.
                            if (!TextUtils.isEmpty(sid)) {
                                MallShop mallShop = null;
                                try {
                                    sid = UrlUtil.uRLDecoder(sid);
                                    mallShop = new MallShop();
                                    mallShop.id = Integer.parseInt(sid);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                MallProductSearchActivity.startAction(context, mallShop);
                            } else {
                                String hint = UrlUtil.getValueByName(finalUrl, "hint");
                                if (!TextUtils.isEmpty(hint)) {
                                    MallProductSearchActivity.startActionWithhint(context, hint);
                                } else {
                                    MallProductSearchActivity.startAction(context, "");
                                }
                            }
                        } else if ("shopcategory".equals(mtgoto)) {
                            String sid = UrlUtil.getValueByName(finalUrl, "sid");
                            String sidDecode = UrlUtil.uRLDecoder(sid);
                            StoreProductClassificationActivity.startAction(context, sidDecode);
                        } else if ("helpcert".equals(mtgoto)) {

                            String uidEncode = UrlUtil.getValueByName(finalUrl, "uid");
                            // uid is required, and getCertLastByUid decides the next screen. On
                            // 200 with no record, the user picks a certification type. On 200 with
                            // a record, that record's result is shown. Any other code opens
                            // nothing.
                            if (TextUtils.isEmpty(uidEncode)) {
                                return;
                            }
                            final String uid = uRLDecoder(uidEncode);

                            BaseInterfaceManager.getCertLastByUid(context, uid, new Listener<Integer, Attestation>() {
                                @Override
                                public void onCallBack(Integer code, Attestation data) {
                                    if (code == 200) {
                                        if (data == null) {
                                            ChooseAttestationTypeActivity.startAction(context, uid);
                                        } else {
                                            CertificationResultsActivity.startAction(context, data, uid);
                                        }
                                    }
                                }
                            });
                        } else if ("helppay".equals(mtgoto)) {
                            String orderId = UrlUtil.getValueByName(finalUrl, "orderId");
                            // orderId is handed on undecoded, and the screen is skipped when it is
                            // missing.
                            if (!TextUtils.isEmpty(orderId)) {
                                AskForHelpPayDetailActivity.startAction(context, orderId);
                            }
                        } else if ("chatwithclient".equals(mtgoto)) {
                            String cuid = UrlUtil.getValueByName(finalUrl, "cuid");
                            String oid = UrlUtil.getValueByName(finalUrl, "oid");
                            // Both cuid and oid are needed to create the consult session. The chat
                            // partner is whichever of user1 and user2 is not the logged-in user.
                            // If neither matches, only sessId and shopId get set. The partner's
                            // uid must be numeric for parseInt.
                            if (TextUtils.isEmpty(cuid) || TextUtils.isEmpty(oid)) {
                                return;
                            }
                            BaseInterfaceManager.mallConsultSessCreate(context, null, null, cuid, oid, new Listener<Integer, MallChatSess>() {
                                @Override
                                public void onCallBack(Integer code, final MallChatSess reply) {
                                    if (code == 200) {
                                        if (reply != null) {
                                            User me = AppCache.getInstance().getUser();
                                            final MallChatContacts user = new MallChatContacts();

                                            if (reply.user1 != null && me.uid.equals(reply.user1.uid)) {
                                                user.uid = Integer.parseInt(reply.user2.uid);
                                                user.nickName = reply.user2.nickName;
                                                user.photo = reply.user2.photo;
                                            } else if (reply.user2 != null && me.uid.equals(reply.user2.uid)) {
                                                user.uid = Integer.parseInt(reply.user1.uid);
                                                user.nickName = reply.user1.nickName;
                                                user.photo = reply.user1.photo;
                                            }

                                            user.sessId = reply.id;
                                            user.shopId = reply.shopId;

                                            // The chat always opens once the user answers. Only
                                            // callback code 1 attaches the session's relObject as
                                            // an auto-send link, serialized as a UrlLink in the
                                            // same way as the shareUrl path of "chat".
                                            DialogUtil.showDoubleDialog(context, null, "是否同时发送该订单给对方？", "不发送", "发送", false, new Listener<Integer, String>() {
                                                @Override
                                                public void onCallBack(Integer code, String data) {
                                                    Share share;
                                                    if (code == 1) {
                                                        share = reply.relObject;
                                                        if (share != null) {
                                                            UrlLink url = new UrlLink();
                                                            url.urlTitle = share.shareTitle;
                                                            url.urlDesc = share.shareDesc;
                                                            url.urlAddress = share.shareUrl;
                                                            url.urlLogo = share.shareLogo;
                                                            String json = JsonUtils.toJson(url);
                                                            user.autoSendLinkJson = json;
                                                        }
                                                    }
                                                    MallChattingActivity.startAction(context, user);
                                                }
                                            });
                                        }
                                    }
                                }
                            });
                        } else if ("chatwithshop".equals(mtgoto)) {
                            // shopId and serviceUid must both parse as integers. A missing or
                            // non-numeric one is caught here, and the chat does not open. The name
                            // and avatar are decoded.
                            try {
                                String shopId = UrlUtil.getValueByName(finalUrl, "shopId");
                                String serviceUid = UrlUtil.getValueByName(finalUrl, "serviceUid");
                                String chatNameEncode = UrlUtil.getValueByName(finalUrl, "chatName");
                                String serviceNickName = uRLDecoder(chatNameEncode);
                                String chatAvatarEncode = UrlUtil.getValueByName(finalUrl, "chatAvatar");
                                String servicePhoto = uRLDecoder(chatAvatarEncode);

                                MallChatContacts user = new MallChatContacts();
                                user.shopId = Integer.parseInt(shopId);
                                user.uid = Integer.parseInt(serviceUid);
                                user.nickName = serviceNickName;
                                user.photo = servicePhoto;
                                MallChattingActivity.startAction(context, user);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if ("orderdetail".equals(mtgoto)) {
                            // id must be numeric. A parse failure is caught here without a toast,
                            // and the order detail does not open.
                            String id = UrlUtil.getValueByName(finalUrl, "id");
                            if (!TextUtils.isEmpty(id)) {
                                try {
                                    MallOrder mallOrder = new MallOrder();
                                    mallOrder.id = Integer.parseInt(id);
                                    OrderDetailActivity.startAction(context, mallOrder);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if ("videodetail".equals(mtgoto)) {
                            try {
                                String outid = UrlUtil.getValueByName(finalUrl, "outid");
                                String id = UrlUtil.getValueByName(finalUrl, "id");
                                // outid is used ahead of id when both are given, and id must parse
                                // as a long. With neither present, nothing opens.
                                if (TextUtils.isEmpty(outid) && TextUtils.isEmpty(id)) {

                                } else {
                                    Live live = new Live();
                                    live.isMy = false;
                                    if (!TextUtils.isEmpty(outid)) {
                                        live.outid = outid;
                                    } else if (!TextUtils.isEmpty(id)) {
                                        live.id = Long.parseLong(id);
                                    }
                                    LiveDetailActivity.startAction(context, live);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if ("commongoto".equals(mtgoto)) {
                            try {
                                // Class.forName throws for an unknown or missing name instead of
                                // returning null, so the catch below skips the launch. When
                                // androidParams is present, it is decoded as a JSON list of
                                // ActivitySkip entries, and each entry becomes one Intent extra.
                                String androidClassName = UrlUtil.getValueByName(finalUrl, "androidClassName");
                                Class cls = Class.forName(androidClassName);
                                if (cls != null) {
                                    Intent intent = new Intent();
                                    intent.setClass(context, cls);

                                    String androidParams = UrlUtil.getValueByName(finalUrl, "androidParams");
                                    if (!TextUtils.isEmpty(androidParams)) {
                                        androidParams = uRLDecoder(androidParams);
                                        Type type = new TypeToken<List<ActivitySkip>>() {
                                        }.getType();
                                        List<ActivitySkip> list = (List<ActivitySkip>) JsonUtils.fromJson(androidParams, type);
                                        if (FormatUtil.checkListEmpty(list)) {
                                            // type selects the parse. "string" is used as is.
                                            // "bool" goes through Boolean.parseBoolean, so
                                            // anything but "true" in any case is false. "int" and
                                            // "float" are parsed. "object" is deserialized into
                                            // beanClassName and put as Parcelable or Serializable,
                                            // per beanSequence. For example,
                                            // {"type":"int","intentExtra":"page","content":"3"}
                                            // adds the extra page=3. Unknown types are skipped,
                                            // and any parse or cast failure drops the whole
                                            // launch.
                                            for (ActivitySkip activitySkip : list) {
                                                if ("string".equals(activitySkip.type)) {
                                                    String value = activitySkip.content;
                                                    intent.putExtra(activitySkip.intentExtra, value);
                                                } else if ("bool".equals(activitySkip.type)) {
                                                    boolean value = Boolean.parseBoolean(activitySkip.content);
                                                    intent.putExtra(activitySkip.intentExtra, value);
                                                } else if ("int".equals(activitySkip.type)) {
                                                    int value = Integer.parseInt(activitySkip.content);
                                                    intent.putExtra(activitySkip.intentExtra, value);
                                                } else if ("float".equals(activitySkip.type)) {
                                                    float value = Float.parseFloat(activitySkip.content);
                                                    intent.putExtra(activitySkip.intentExtra, value);
                                                } else if ("object".equals(activitySkip.type)) {
                                                    Class clsBean = Class.forName(activitySkip.beanClassName);
                                                    Object value = JsonUtils.fromJson(activitySkip.content, clsBean);
                                                    if ("Parcelable".equals(activitySkip.beanSequence)) {
                                                        intent.putExtra(activitySkip.intentExtra, (Parcelable) value);
                                                    } else if ("Serializable".equals(activitySkip.beanSequence)) {
                                                        intent.putExtra(activitySkip.intentExtra, (Serializable) value);
                                                    }
                                                }
                                            }

                                        }
                                    }
                                    context.startActivity(intent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        //2.进入方法指定，需要进入的界面
                        String mtshare = UrlUtil.getValueByName(finalUrl, "mtshare");
                        // Reached only for app-host links without mtgoto. Each mtshare kind needs
                        // outid, which is decoded and put into an otherwise empty bean for the
                        // detail screen. Unknown mtshare values do nothing.
                        if (!TextUtils.isEmpty(mtshare)) {
                            //1.病例
                            if ("illness".equals(mtshare)) {
                                String outid = UrlUtil.getValueByName(finalUrl, "outid");
                                if (!TextUtils.isEmpty(outid)) {
                                    outid = UrlUtil.uRLDecoder(outid);
                                    Intent intent = new Intent(context, PublishCaseActivity.class);
                                    Illness illness = new Illness();
                                    illness.outid = outid;
                                    intent.putExtra("Illness", illness);
                                    context.startActivity(intent);
                                }
                            } else if ("recruit".equals(mtshare)) {//2.招聘
                                String outid = UrlUtil.getValueByName(finalUrl, "outid");
                                if (!TextUtils.isEmpty(outid)) {
                                    outid = UrlUtil.uRLDecoder(outid);
                                    Intent intent = new Intent(context, RecruitDetailsActivity.class);
                                    Recruit recruit = new Recruit();
                                    recruit.outid = outid;
                                    intent.putExtra("Recruit", recruit);
                                    context.startActivity(intent);
                                }
                            } else if ("resume".equals(mtshare)) {//3.简历
                                String outid = UrlUtil.getValueByName(finalUrl, "outid");
                                if (!TextUtils.isEmpty(outid)) {
                                    outid = UrlUtil.uRLDecoder(outid);
                                    // Resume details also need RECRUITMENT_BROWSE. This check runs
                                    // after decoding, so a decode failure still ends in the outer
                                    // toast.
                                    if (!BaseUtil.isAllowed(context, AppConstant.RECRUITMENT_BROWSE)) {
                                        return;
                                    }

                                    Intent intent = new Intent(context, ResumeDetailsActivity.class);
                                    Resume resume = new Resume();
                                    resume.outid = outid;
                                    intent.putExtra("Resume", resume);
                                    context.startActivity(intent);
                                }
                            } else if ("live".equals(mtshare)) {//4.直播
                                String outid = UrlUtil.getValueByName(finalUrl, "outid");
                                if (!TextUtils.isEmpty(outid)) {
                                    outid = UrlUtil.uRLDecoder(outid);
                                    // Live shares use LiveDetailActivity's own starter with isMy
                                    // set to false, like "videodetail".
                                    Live live = new Live();
                                    live.isMy = false;
                                    live.outid = outid;
                                    LiveDetailActivity.startAction(context, live);
                                }
                            } else if ("transfer".equals(mtshare)) {//5.转让
                                String outid = UrlUtil.getValueByName(finalUrl, "outid");
                                if (!TextUtils.isEmpty(outid)) {
                                    outid = UrlUtil.uRLDecoder(outid);
                                    Intent intent = new Intent(context, TransferDetailActivity.class);
                                    Shop shop = new Shop();
                                    shop.outid = outid;
                                    intent.putExtra("Shop", shop);
                                    context.startActivity(intent);
                                }
                            }
                        } else {
                            //最后，一般超连接
                            if (finalUrl.startsWith("http")) {
                                //1.这里 要再判断是否是触达的地址，如果是，要添加参数。
                                if (isAppUrl(finalUrl)) {
                                    // App-host pages get mt_auid and outid from addAppParams
                                    // first. paramsEncoder then re-encodes every value, those two
                                    // included, and the caller's webViewTag is passed on.
                                    String encodeUrl = paramsEncoder(addAppParams(finalUrl));
                                    WebActivity.startAction(context, encodeUrl, "", "", webViewTag);
                                } else {
                                    String encodeUrl = paramsEncoder(finalUrl);
                                    WebActivity.startAction(context, encodeUrl, "", "", "", false);
                                }
                            }
                        }
                    }
                } else {
                    // Links on other hosts get no user parameters. Their query is re-encoded, and
                    // they open in WebActivity with the same arguments used for plain links on app
                    // hosts.
                    String encodeUrl = paramsEncoder(finalUrl);
                    WebActivity.startAction(context, encodeUrl, "", "", "", false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The message comes from whatever exception ended the navigation, such as a
            // NumberFormatException for a non-numeric id.
            ToastUitl.showShort(e.getMessage());
        }
    }
}
