package com.im.doc.sharedentist.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.sharedentist.app.AppConstant;
import com.im.doc.sharedentist.app.MallSess;
import com.im.doc.sharedentist.bean.AccountUsedInfo;
import com.im.doc.sharedentist.bean.Advert;
import com.im.doc.sharedentist.bean.AfterSale;
import com.im.doc.sharedentist.bean.AlipayInfo;
import com.im.doc.sharedentist.bean.Attestation;
import com.im.doc.sharedentist.bean.BaseTypeValue;
import com.im.doc.sharedentist.bean.Brand;
import com.im.doc.sharedentist.bean.BrandShop;
import com.im.doc.sharedentist.bean.BuyResult;
import com.im.doc.sharedentist.bean.CaseBasedataResponse;
import com.im.doc.sharedentist.bean.CaseResponse;
import com.im.doc.sharedentist.bean.Clinic;
import com.im.doc.sharedentist.bean.CommentCategory;
import com.im.doc.sharedentist.bean.Commision;
import com.im.doc.sharedentist.bean.CommisiondSource;
import com.im.doc.sharedentist.bean.ContestFriend;
import com.im.doc.sharedentist.bean.ContestRoom;
import com.im.doc.sharedentist.bean.ContestRules;
import com.im.doc.sharedentist.bean.Credentials;
import com.im.doc.sharedentist.bean.Delivery;
import com.im.doc.sharedentist.bean.EduExperience;
import com.im.doc.sharedentist.bean.ExpertCase;
import com.im.doc.sharedentist.bean.ExpertEvaluate;
import com.im.doc.sharedentist.bean.Experts;
import com.im.doc.sharedentist.bean.ExpertsListResponses;
import com.im.doc.sharedentist.bean.ExpertsOrder;
import com.im.doc.sharedentist.bean.FastReply;
import com.im.doc.sharedentist.bean.FileUploadResponse;
import com.im.doc.sharedentist.bean.FootPrint;
import com.im.doc.sharedentist.bean.FriendRemark;
import com.im.doc.sharedentist.bean.GroupTopic;
import com.im.doc.sharedentist.bean.HeaderNew;
import com.im.doc.sharedentist.bean.HomeAdv;
import com.im.doc.sharedentist.bean.Illness;
import com.im.doc.sharedentist.bean.Invoice;
import com.im.doc.sharedentist.bean.JobHunting;
import com.im.doc.sharedentist.bean.KeyValue;
import com.im.doc.sharedentist.bean.KeyWord;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Live;
import com.im.doc.sharedentist.bean.LiveKeyWord;
import com.im.doc.sharedentist.bean.LiveType;
import com.im.doc.sharedentist.bean.LoveConfig;
import com.im.doc.sharedentist.bean.LovePersonalData;
import com.im.doc.sharedentist.bean.LoveTag;
import com.im.doc.sharedentist.bean.MallAddress;
import com.im.doc.sharedentist.bean.MallCategory;
import com.im.doc.sharedentist.bean.MallChatSess;
import com.im.doc.sharedentist.bean.MallComment;
import com.im.doc.sharedentist.bean.MallCommodity;
import com.im.doc.sharedentist.bean.MallCommodityCollection;
import com.im.doc.sharedentist.bean.MallHome;
import com.im.doc.sharedentist.bean.MallHomeShare;
import com.im.doc.sharedentist.bean.MallKefu;
import com.im.doc.sharedentist.bean.MallOrder;
import com.im.doc.sharedentist.bean.MallShop;
import com.im.doc.sharedentist.bean.MallStat;
import com.im.doc.sharedentist.bean.Module;
import com.im.doc.sharedentist.bean.MtbTask;
import com.im.doc.sharedentist.bean.Mycontest;
import com.im.doc.sharedentist.bean.News;
import com.im.doc.sharedentist.bean.Notice;
import com.im.doc.sharedentist.bean.OrderDelivery;
import com.im.doc.sharedentist.bean.ProductFindKeyword;
import com.im.doc.sharedentist.bean.PushCommend;
import com.im.doc.sharedentist.bean.Question;
import com.im.doc.sharedentist.bean.QuestionCharter;
import com.im.doc.sharedentist.bean.Ranking;
import com.im.doc.sharedentist.bean.Recruit;
import com.im.doc.sharedentist.bean.RedPacketSetting;
import com.im.doc.sharedentist.bean.Redpacket;
import com.im.doc.sharedentist.bean.RedpacketRaiseshare;
import com.im.doc.sharedentist.bean.RepairApplyInfo;
import com.im.doc.sharedentist.bean.RepairComment;
import com.im.doc.sharedentist.bean.RepairCompanyOrder;
import com.im.doc.sharedentist.bean.RepairCorp;
import com.im.doc.sharedentist.bean.RepairMaintenanceManInfo;
import com.im.doc.sharedentist.bean.RepairOrder;
import com.im.doc.sharedentist.bean.RepairRefund;
import com.im.doc.sharedentist.bean.RepairorWallet;
import com.im.doc.sharedentist.bean.RepairorWalletBill;
import com.im.doc.sharedentist.bean.Resume;
import com.im.doc.sharedentist.bean.Share;
import com.im.doc.sharedentist.bean.ShareDental;
import com.im.doc.sharedentist.bean.ShareDentis;
import com.im.doc.sharedentist.bean.Shop;
import com.im.doc.sharedentist.bean.ShopCategory;
import com.im.doc.sharedentist.bean.ShopEnter;
import com.im.doc.sharedentist.bean.StoreCollection;
import com.im.doc.sharedentist.bean.SystemRaiseshare;
import com.im.doc.sharedentist.bean.Ticket;
import com.im.doc.sharedentist.bean.TopicMember;
import com.im.doc.sharedentist.bean.TopicReply;
import com.im.doc.sharedentist.bean.TrandMb;
import com.im.doc.sharedentist.bean.UnionInfo;
import com.im.doc.sharedentist.bean.UnionPing;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.bean.Verson;
import com.im.doc.sharedentist.bean.VipCardListResponse;
import com.im.doc.sharedentist.bean.VipInfo;
import com.im.doc.sharedentist.bean.Visitor;
import com.im.doc.sharedentist.bean.Wallet;
import com.im.doc.sharedentist.bean.WebShare;
import com.im.doc.sharedentist.bean.WelfareRecipients;
import com.im.doc.sharedentist.bean.WorkExperience;
import com.im.doc.sharedentist.bean.WxPayInfo;
import com.im.doc.sharedentist.callback.DialogCallback;
import com.im.doc.sharedentist.callback.JsonCallback;
import com.im.doc.sharedentist.callback.JsonConvert;
import com.im.doc.sharedentist.guanjia.bean.Customer;
import com.im.doc.sharedentist.guanjia.bean.MsgType;
import com.im.doc.sharedentist.guanjia.bean.QuanFaMsg;
import com.im.doc.sharedentist.maituibi.bean.UserCheckinVO;
import com.im.doc.sharedentist.mall.bean.Coupon;
import com.im.doc.sharedentist.mall.bean.Ious;
import com.im.doc.sharedentist.onlineExperts.bean.Schedule;
import com.im.doc.sharedentist.repair.bean.PercelCategorySub;
import com.im.doc.sharedentist.repair.bean.PercelOrder;
import com.im.doc.sharedentist.repair.bean.PercelShop;
import com.im.doc.sharedentist.utils.DeviceUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's server calls. Each method sends one request to the API host through callback/JsonCallback (which
 * adds auid, token and the signature) and reports to its listener, which may be null:
 * 200 with the data when ret is 0; the server's ret otherwise; -1 for a refusal JsonConvert turns into an error;
 * -2 when the network fails; -3 for anything else. A Listener&lt;Integer, String&gt; gets the data as text when
 * there is some, else the server's msg. Request fields are the arguments' names; a null argument is not sent.
 */
public class BaseInterfaceManager {

    /**
     * Every path below starts with "/" and is appended to this. Only downloadFile takes a full url
     * instead.
     */
    private static final String HOST = "http://203.0.113.10:8083";

    /** What a listener gets: the parsed data, the data or msg as text, the OkGo Response, or the LzyResponse. */
    private static final int DATA = 0;
    private static final int TEXT = 1;
    private static final int RESPONSE = 2;
    private static final int BODY = 3;

    // ---- login/account
    public static void checkAppUpdate(Context ctx, Listener<Integer, Response<LzyResponse<Verson>>> listener) {
        get(ctx, "/check/app/update", resp(Verson.class), listener);
    }

    /**
     * With a String.class result, the listener gets the data as text, or the server's msg when
     * there is none.
     */
    public static void checkToken(Context ctx, Listener<Integer, String> listener) {
        post(ctx, "/check", String.class, listener, "did", DeviceUtils.getPhoneSign(ctx));
    }

    /**
     * Null pictures are left out of the request. type is an int, so it is always sent.
     */
    public static void feedback(Context ctx, String content, String pic1, String pic2, String pic3, String pic4,
            String pic5, int type, String objid, Listener<Integer, String> listener) {
        post(ctx, "/feedback", String.class, listener, "content", content, "pic1", pic1, "pic2", pic2, "pic3", pic3,
                "pic4", pic4, "pic5", pic5, "type", type, "objid", objid);
    }

    public static void getCaptcha(Context ctx, String phone, Listener<Integer, String> listener) {
        post(ctx, "/captcha", String.class, listener, "phone", phone);
    }

    /**
     * The User is passed only when ret is 0; for any other status it is null.
     */
    public static void getKeFu(Context ctx, Listener<Integer, User> listener) {
        get(ctx, "/ke/fu", User.class, listener);
    }

    /**
     * resp(...) hands over the whole OkGo Response, so the caller can read ret, msg and data from
     * its LzyResponse even when ret is not 0.
     */
    public static void getShopDetail(Context ctx, String uid,
            Listener<Integer, Response<LzyResponse<Clinic>>> listener) {
        get(ctx, "/shop/detail", resp(Clinic.class), listener, "uid", uid);
    }

    public static void getUserDetail(Context ctx, String uid, Listener<Integer, User> listener) {
        get(ctx, "/user/detail", User.class, listener, "uid", uid);
    }

    public static void getUserKeywordListByType(Context ctx, Listener<Integer, List<KeyWord>> listener) {
        get(ctx, "/user/keyword/list/by/type", list(KeyWord.class), listener);
    }

    /**
     * Paging ints are always sent because an int is never null; 0 goes as "0".
     */
    public static void getVisitorList(Context ctx, int curpage, int pageSize,
            Listener<Integer, List<Visitor>> listener) {
        get(ctx, "/visitor/list", list(Visitor.class), listener, "curpage", curpage, "pageSize", pageSize);
    }

    /**
     * The Integer is null unless the status is OK_CODE, so unboxing it before checking the status
     * throws a NullPointerException.
     */
    public static void getVisitorNum(Context ctx, Listener<Integer, Integer> listener) {
        get(ctx, "/visitor/num", Integer.class, listener);
    }

    /**
     * A GET that may show the loading dialog. The listener gets the Response whose body holds a
     * List<User>.
     */
    public static void queryUser(Context ctx, boolean showDialog, String cityName, String phone, String keyword,
            int curpage, int pageSize, Listener<Integer, Response> listener) {
        send(ctx, false, showDialog, "/query/user", params(new HttpParams(), "cityName", cityName, "phone", phone,
                "keyword", keyword, "curpage", curpage, "pageSize", pageSize), resp(list(User.class)), listener);
    }

    public static void resetPassword(Context ctx, String phone, String password, String captcha,
            Listener<Integer, String> listener) {
        post(ctx, "/reset/password", String.class, listener, "phone", phone, "password", password, "captcha", captcha);
    }

    public static void smsInviteQyb(Context ctx, String phone, String nickName, Listener<Integer, String> listener) {
        post(ctx, "/sms/invite/qyb", String.class, listener, "phone", phone, "nickName", nickName);
    }

    public static void updateloc(Context ctx, String longitude, String latitude, String locaddress,
            Listener<Integer, String> listener) {
        post(ctx, "/updateloc", String.class, listener, "longitude", longitude, "latitude", latitude,
                "locaddress", locaddress);
    }

    // ---- friends/contacts
    public static void blackAdd(Context ctx, String uid, Listener<Integer, String> listener) {
        post(ctx, "/black/add", String.class, listener, "uid", uid);
    }

    public static void blackDel(Context ctx, String uid, Listener<Integer, String> listener) {
        post(ctx, "/black/del", String.class, listener, "uid", uid);
    }

    public static void friendOpenpub(Context ctx, String uid, Listener<Integer, String> listener) {
        post(ctx, "/friend/openpub", String.class, listener, "uid", uid);
    }

    public static void friendStoppub(Context ctx, String uid, Listener<Integer, String> listener) {
        post(ctx, "/friend/stoppub", String.class, listener, "uid", uid);
    }

    public static void getFriendRemarkList(Context ctx, Listener<Integer, List<FriendRemark>> listener) {
        get(ctx, "/friend/remark/list", list(FriendRemark.class), listener);
    }

    public static void getPushCommendlist(Context ctx, int curpage, int pageSize,
            Listener<Integer, List<PushCommend>> listener) {
        get(ctx, "/push/commendlist", list(PushCommend.class), listener, "curpage", curpage, "pageSize", pageSize);
    }

    /**
     * Same as the overload below, with the dialog shown.
     */
    public static void inter(Context ctx, String uid, String interestUid, String doctorLevel,
            Listener<Integer, String> listener) {
        inter(ctx, true, uid, interestUid, doctorLevel, listener);
    }

    /**
     * A POST. The dialog appears only when showDialog is true and ctx is an Activity.
     */
    public static void inter(Context ctx, boolean showDialog, String uid, String interestUid, String doctorLevel,
            Listener<Integer, String> listener) {
        send(ctx, true, showDialog, "/inter", params(new HttpParams(), "uid", uid, "interestUid", interestUid,
                "doctorLevel", doctorLevel), String.class, listener);
    }

    public static void interBook(Context ctx, String keyword, int curpage, int pageSize,
            Listener<Integer, List<Notice>> listener) {
        get(ctx, "/inter/book", list(Notice.class), listener, "keyword", keyword, "curpage", curpage,
                "pageSize", pageSize);
    }

    public static void interUser(Context ctx, String keyword, int curpage, int pageSize,
            Listener<Integer, List<Notice>> listener) {
        get(ctx, "/inter/user", list(Notice.class), listener, "keyword", keyword, "curpage", curpage,
                "pageSize", pageSize);
    }

    public static void setFriendRemark(Context ctx, String friendUid, String remark,
            Listener<Integer, String> listener) {
        post(ctx, "/set/friend/remark", String.class, listener, "friendUid", friendUid, "remark", remark);
    }

    public static void systemCommentDel(Context ctx, String uid, Listener<Integer, String> listener) {
        post(ctx, "/system/comment/del", String.class, listener, "uid", uid);
    }

    // ---- social feed
    public static void commentDelete(Context ctx, int id, Listener<Integer, Response> listener) {
        // Response.class has no type argument, so this is RESPONSE mode with data parsed as
        // Object. Gson then yields maps, lists, strings or Doubles; an id of 12 comes back as
        // 12.0.
        post(ctx, "/friend/comment/delete", Response.class, listener, "id", id);
    }

    public static void friendDelete(Context ctx, int themeId, Listener<Integer, Response> listener) {
        post(ctx, "/friend/delete", Response.class, listener, "themeId", themeId);
    }

    public static void friendLike(Context ctx, String uid, String themeId, Listener<Integer, Response> listener) {
        post(ctx, "/friend/like", Response.class, listener, "uid", uid, "themeId", themeId);
    }

    public static void friendUnLike(Context ctx, String uid, String themeId, Listener<Integer, Response> listener) {
        post(ctx, "/friend/unlike", Response.class, listener, "uid", uid, "themeId", themeId);
    }

    public static void getFriendDetail(Context ctx, String themeId,
            Listener<Integer, Response<LzyResponse<News>>> listener) {
        get(ctx, "/friend/detail", resp(News.class), listener, "themeId", themeId);
    }

    /**
     * The same untyped Response mode, so the LzyResponse in it carries Object data.
     */
    public static void getFriendNotice(Context ctx, Listener<Integer, Response<LzyResponse>> listener) {
        get(ctx, "/friend/notice", Response.class, listener);
    }

    // ---- chat groups / mass msg
    public static void expertWords(Context ctx, Listener<Integer, List<FastReply>> listener) {
        get(ctx, "/expert/words", list(FastReply.class), listener);
    }

    public static void groupTopicJoinapplyAudit(Context ctx, String applyId, String topicId, String status,
            Listener<Integer, String> listener) {
        post(ctx, "/group/topic/joinapply/audit", String.class, listener, "applyId", applyId, "topicId", topicId,
                "status", status);
    }

    public static void groupTopicJoinapplyList(Context ctx, String topicId, String status, int curpage, int pageSize,
            Listener<Integer, List<TopicMember>> listener) {
        get(ctx, "/group/topic/joinapply/list", list(TopicMember.class), listener, "topicId", topicId,
                "status", status, "curpage", curpage, "pageSize", pageSize);
    }

    public static void groupTopicList(Context ctx, int curpage, int pageSize, String keyword, String type,
            Listener<Integer, List<GroupTopic>> listener) {
        get(ctx, "/group/topic/list", list(GroupTopic.class), listener, "curpage", curpage, "pageSize", pageSize,
                "keyword", keyword, "type", type);
    }

    public static void groupTopicManagerList(Context ctx, String topicId,
            Listener<Integer, List<TopicMember>> listener) {
        get(ctx, "/group/topic/manager/list", list(TopicMember.class), listener, "topicId", topicId);
    }

    public static void groupTopicMemberDetail(Context ctx, String topicId, String uid,
            Listener<Integer, TopicMember> listener) {
        get(ctx, "/group/topic/member/detail", TopicMember.class, listener, "topicId", topicId, "uid", uid);
    }

    public static void groupTopicMemberList(Context ctx, String topicId,
            Listener<Integer, List<TopicMember>> listener) {
        get(ctx, "/group/topic/member/list", list(TopicMember.class), listener, "topicId", topicId);
    }

    public static void groupTopicMemberRole(Context ctx, String topicId, String opUid, String role,
            Listener<Integer, String> listener) {
        post(ctx, "/group/topic/member/role", String.class, listener, "topicId", topicId, "opUid", opUid, "role", role);
    }

    public static void groupTopicMemberStatus(Context ctx, String topicId, String opUid, String status,
            Listener<Integer, String> listener) {
        post(ctx, "/group/topic/member/status", String.class, listener, "topicId", topicId, "opUid", opUid,
                "status", status);
    }

    /**
     * The Integer is null unless the status is OK_CODE.
     */
    public static void groupTopicReplyAdd(Context ctx, String topicId, String content, String replyId,
            Listener<Integer, Integer> listener) {
        post(ctx, "/group/topic/reply/add", Integer.class, listener, "topicId", topicId, "content", content,
                "replyId", replyId);
    }

    /**
     * pageSize is always sent. A null topicId, replyId, sort, keyword, withIdMsg or creater is
     * left out of the query.
     */
    public static void groupTopicReplyList(Context ctx, String topicId, String replyId, String sort, int pageSize,
            String keyword, String withIdMsg, String creater, Listener<Integer, List<TopicReply>> listener) {
        get(ctx, "/group/topic/reply/list", list(TopicReply.class), listener, "topicId", topicId, "replyId", replyId,
                "sort", sort, "pageSize", pageSize, "keyword", keyword, "withIdMsg", withIdMsg, "creater", creater);
    }

    public static void groupTopicReplyRemove(Context ctx, String topicId, String otherId, String status,
            Listener<Integer, String> listener) {
        post(ctx, "/group/topic/reply/remove", String.class, listener, "topicId", topicId, "otherId", otherId,
                "status", status);
    }

    public static void mallShopWords(Context ctx, Listener<Integer, List<FastReply>> listener) {
        get(ctx, "/mall/shop/words", list(FastReply.class), listener);
    }

    public static void managerGroupMsgList(Context ctx, int curpage, int pageSize,
            Listener<Integer, List<QuanFaMsg>> listener) {
        get(ctx, "/manager/group/msg/list", list(QuanFaMsg.class), listener, "curpage", curpage, "pageSize", pageSize);
    }

    /** params holds receiverList[i].uid / receiverList[i].nickName and content, as the caller built them. */
    public static void managerGroupMsgSend(Context ctx, HttpParams params, Listener<Integer, String> listener) {
        // params is sent exactly as the caller built it. params() is not run on it here, so there
        // is no null filtering and no dialog.
        send(ctx, true, false, "/manager/group/msg/send", params, String.class, listener);
    }

    public static void managerGroupMsgType(Context ctx, Listener<Integer, List<MsgType>> listener) {
        get(ctx, "/manager/group/msg/type", list(MsgType.class), listener);
    }

    public static void managerGroupMsgUserList(Context ctx, String type, int curpage, int pageSize,
            Listener<Integer, List<Customer>> listener) {
        get(ctx, "/manager/group/msg/user/list", list(Customer.class), listener, "type", type, "curpage", curpage,
                "pageSize", pageSize);
    }

    // ---- payment
    public static void commisionPay(Context ctx, String orderType, String orderId, Listener<Integer, String> listener) {
        post(ctx, "/commision/pay", String.class, listener, "orderType", orderType, "orderId", orderId);
    }

    public static void creditPay(Context ctx, String type, String orderId, Listener<Integer, String> listener) {
        post(ctx, "/credit/pay", String.class, listener, "type", type, "orderId", orderId);
    }

    public static void getAlipayPayPrepay(Context ctx, String orderId, String type,
            Listener<Integer, AlipayInfo> listener) {
        post(ctx, "/alipay/orderinfo", AlipayInfo.class, listener, "orderId", orderId, "type", type);
    }

    public static void getWxPayPrepay(Context ctx, String orderId, String type, Listener<Integer, WxPayInfo> listener) {
        post(ctx, "/wxpay/prepay", WxPayInfo.class, listener, "orderId", orderId, "type", type);
    }

    // ---- mall: chat/consult
    public static void mallConsultMsgNumUnread(Context ctx, String sessId, Listener<Integer, Integer> listener) {
        get(ctx, "/mall/consult/msg/num/unread", Integer.class, listener, "sessId", sessId);
    }

    public static void mallConsultMsgRead(Context ctx, String sessId, String shopId,
            Listener<Integer, String> listener) {
        post(ctx, "/mall/consult/msg/read", String.class, listener, "sessId", sessId, "shopId", shopId);
    }

    public static void mallConsultSessCreate(Context ctx, String shopId, String relObject, String cuid, String oid,
            Listener<Integer, MallChatSess> listener) {
        post(ctx, "/mall/consult/sess/create", MallChatSess.class, listener, "shopId", shopId,
                "relObject", relObject, "cuid", cuid, "oid", oid);
    }

    public static void mallConsultSessDel(Context ctx, String id, Listener<Integer, String> listener) {
        post(ctx, "/mall/consult/sess/del", String.class, listener, "id", id);
    }

    public static void mallConsultSessNextUid(Context ctx, int pageSize, String startSessId,
            Listener<Integer, List<MallSess>> listener) {
        get(ctx, "/mall/consult/sess/next/uid", list(MallSess.class), listener, "pageSize", pageSize,
                "startSessId", startSessId);
    }

    public static void mallShopServiceConnect(Context ctx, String uid, Listener<Integer, MallKefu> listener) {
        post(ctx, "/mall/shop/service/connect", MallKefu.class, listener, "uid", uid);
    }

    // ---- mall: orders/cart/coupons/ious
    public static void certLast2(Context ctx, Listener<Integer, ShopEnter> listener) {
        get(ctx, "/cert/last2", ShopEnter.class, listener);
    }

    public static void deleteAddr(Context ctx, int addressId, Listener<Integer, String> listener) {
        post(ctx, "/delete/addr", String.class, listener, "addressId", addressId);
    }

    public static void getAddressList(Context ctx, Listener<Integer, List<MallAddress>> listener) {
        get(ctx, "/address/list", list(MallAddress.class), listener);
    }

    public static void getCartList(Context ctx, Listener<Integer, List<MallOrder>> listener) {
        get(ctx, "/cart/list", list(MallOrder.class), listener);
    }

    public static void getInvoiceList(Context ctx, Listener<Integer, List<Invoice>> listener) {
        get(ctx, "/invoice/list", list(Invoice.class), listener);
    }

    public static void getMyOrderlist(Context ctx, String orderStatus, String payStatus, String commentStatus,
            String keyword, int curpage, int pageSize, Listener<Integer, List<MallOrder>> listener) {
        get(ctx, "/my/orderlist", list(MallOrder.class), listener, "orderStatus", orderStatus,
                "payStatus", payStatus, "commentStatus", commentStatus, "keyword", keyword, "curpage", curpage,
                "pageSize", pageSize);
    }

    public static void mallCartBatchAdd(Context ctx, String items, Listener<Integer, String> listener) {
        post(ctx, "/mall/cart/batch/add", String.class, listener, "items", items);
    }

    public static void mallCartDel(Context ctx, String cartItemIds, Listener<Integer, String> listener) {
        // This overload shows the dialog.
        mallCartDel(ctx, true, cartItemIds, listener);
    }

    public static void mallCartDel(Context ctx, boolean showDialog, String cartItemIds,
            Listener<Integer, String> listener) {
        send(ctx, true, showDialog, "/mall/cart/del", params(new HttpParams(), "cartItemIds", cartItemIds),
                String.class, listener);
    }

    public static void mallCouponlist(Context ctx, int curpage, int pageSize, String searchkey, String searchval,
            Listener<Integer, List<Coupon>> listener) {
        get(ctx, "/mall/couponlist", list(Coupon.class), listener, "curpage", curpage, "pageSize", pageSize,
                "searchkey", searchkey, "searchval", searchval);
    }

    public static void mallCouponReceive(Context ctx, String id, Listener<Integer, String> listener) {
        post(ctx, "/mall/coupon/receive", String.class, listener, "id", id);
    }

    public static void mallIousDetail(Context ctx, Listener<Integer, Ious> listener) {
        get(ctx, "/mall/ious/detail", Ious.class, listener);
    }

    public static void mallOrderCancle(Context ctx, String id, Listener<Integer, String> listener) {
        post(ctx, "/mall/order/cancle", String.class, listener, "id", id);
    }

    public static void mallOrderdelete(Context ctx, String id, Listener<Integer, String> listener) {
        post(ctx, "/mall/orderdelete", String.class, listener, "id", id);
    }

    public static void mallOrderDelivery(Context ctx, String orderId, Listener<Integer, OrderDelivery> listener) {
        get(ctx, "/mall/order/delivery", OrderDelivery.class, listener, "orderId", orderId);
    }

    public static void mallOrderDetail(Context ctx, String orderId, Listener<Integer, MallOrder> listener) {
        get(ctx, "/mall/order/detail", MallOrder.class, listener, "orderId", orderId);
    }

    public static void mallOrdereMailcert(Context ctx, String id, String toEmail, Listener<Integer, String> listener) {
        post(ctx, "/mall/ordere/mailcert", String.class, listener, "id", id, "toEmail", toEmail);
    }

    public static void mallOrderFinish(Context ctx, String id, Listener<Integer, String> listener) {
        post(ctx, "/mall/order/finish", String.class, listener, "id", id);
    }

    public static void mallOrderServiceCancel(Context ctx, String afterSaleId, Listener<Integer, String> listener) {
        post(ctx, "/mall/order/service/cancel", String.class, listener, "afterSaleId", afterSaleId);
    }

    public static void mallOrderServiceDetail(Context ctx, String serviceId, Listener<Integer, AfterSale> listener) {
        get(ctx, "/mall/order/service/detail", AfterSale.class, listener, "serviceId", serviceId);
    }

    public static void mallOrderServiceList(Context ctx, String status, int curpage, int pageSize,
            Listener<Integer, List<AfterSale>> listener) {
        get(ctx, "/mall/order/service/list", list(AfterSale.class), listener, "status", status, "curpage", curpage,
                "pageSize", pageSize);
    }

    public static void mallOrderSrviceAdd(Context ctx, String shopId, String orderId, String productId,
            String specId, String refundType, String orderStatus, String reason, String price, String content,
            String pics, Listener<Integer, Integer> listener) {
        post(ctx, "/mall/order/srvice/add", Integer.class, listener, "shopId", shopId, "orderId", orderId,
                "productId", productId, "specId", specId, "refundType", refundType, "orderStatus", orderStatus,
                "reason", reason, "price", price, "content", content, "pics", pics);
    }

    public static void mallOrderStat(Context ctx, Listener<Integer, MallStat> listener) {
        get(ctx, "/mall/order/stat", MallStat.class, listener);
    }

    public static void mallOrderUnion(Context ctx, String unionId, Listener<Integer, UnionInfo> listener) {
        get(ctx, "/mall/order/union", UnionInfo.class, listener, "unionId", unionId);
    }

    public static void mallOrderUnionList(Context ctx, String orderStatus, String unionStatus, int curpage,
            int pageSize, Listener<Integer, List<MallOrder>> listener) {
        get(ctx, "/mall/order/union/list", list(MallOrder.class), listener, "orderStatus", orderStatus,
                "unionStatus", unionStatus, "curpage", curpage, "pageSize", pageSize);
    }

    public static void mallUnionList(Context ctx, int curpage, int pageSize, String productId,
            Listener<Integer, List<UnionPing>> listener) {
        get(ctx, "/mall/union/list", list(UnionPing.class), listener, "curpage", curpage, "pageSize", pageSize,
                "productId", productId);
    }

    /**
     * placetimes is an int and always sent; each string is sent only when it is non-null.
     */
    public static void placeOrder(Context ctx, String area, String items, String shopIdCountIds, String remarkIds,
            int placetimes, String unionPackages, String unionId, String freightIds,
            Listener<Integer, List<MallOrder>> listener) {
        post(ctx, "/place/order", list(MallOrder.class), listener, "area", area, "items", items,
                "shopIdCountIds", shopIdCountIds, "remarkIds", remarkIds, "placetimes", placetimes,
                "unionPackages", unionPackages, "unionId", unionId, "freightIds", freightIds);
    }

    /**
     * isDef is sent as its decimal text, e.g. 1 as "1", and is never left out.
     */
    public static void settleOrder(Context ctx, String name, String area, String phone, String address, int isDef,
            String items, String shopIdCountIds, String withCertIds, String packageIds, String unionId,
            String remarkIds, String invoiceId, String freightIds, Listener<Integer, String> listener) {
        post(ctx, "/settle/order", String.class, listener, "name", name, "area", area, "phone", phone,
                "address", address, "isDef", isDef, "items", items, "shopIdCountIds", shopIdCountIds,
                "withCertIds", withCertIds, "packageIds", packageIds, "unionId", unionId, "remarkIds", remarkIds,
                "invoiceId", invoiceId, "freightIds", freightIds);
    }

    public static void userInvoiceDel(Context ctx, String id, Listener<Integer, String> listener) {
        post(ctx, "/user/invoice/del", String.class, listener, "id", id);
    }

    // ---- mall: products/shops
    public static void addCollection(Context ctx, String productIds, Listener<Integer, String> listener) {
        post(ctx, "/add/collection", String.class, listener, "productIds", productIds);
    }

    public static void getEsMallProductList(Context ctx, String shopId, String tag, String category, String keyword,
            String brand, String sortKey, String sortType, String searchKey, String searchVal, int curpage,
            int pageSize, Listener<Integer, List<MallCommodity>> listener) {
        get(ctx, "/es/mall/product/list", list(MallCommodity.class), listener, "shopId", shopId, "tag", tag,
                "category", category, "keyword", keyword, "brand", brand, "sortKey", sortKey, "sortType", sortType,
                "searchKey", searchKey, "searchVal", searchVal, "curpage", curpage, "pageSize", pageSize);
    }

    public static void getMallHome(Context ctx, Listener<Integer, MallHome> listener) {
        get(ctx, "/mall/home", MallHome.class, listener);
    }

    public static void getMallProductDetail(Context ctx, String shopId, String productId, String kw,
            Listener<Integer, MallCommodity> listener) {
        get(ctx, "/mall/product/detail", MallCommodity.class, listener, "shopId", shopId, "productId", productId,
                "kw", kw);
    }

    public static void getMallProductList(Context ctx, String shopId, String tag, String category, String keyword,
            String brand, String sortKey, String sortType, String searchKey, String searchVal, int curpage,
            int pageSize, Listener<Integer, List<MallCommodity>> listener) {
        get(ctx, "/mall/product/list", list(MallCommodity.class), listener, "shopId", shopId, "tag", tag,
                "category", category, "keyword", keyword, "brand", brand, "sortKey", sortKey, "sortType", sortType,
                "searchKey", searchKey, "searchVal", searchVal, "curpage", curpage, "pageSize", pageSize);
    }

    public static void getProductCategorylist(Context ctx, String parentId, String type,
            Listener<Integer, List<ShopCategory>> listener) {
        get(ctx, "/product/categorylist", list(ShopCategory.class), listener, "parentId", parentId, "type", type);
    }

    public static void getProductCollections(Context ctx, int curpage, int pageSize, String keyword,
            Listener<Integer, List<MallCommodityCollection>> listener) {
        get(ctx, "/product/collections", list(MallCommodityCollection.class), listener, "curpage", curpage,
                "pageSize", pageSize, "keyword", keyword);
    }

    public static void getProductComment(Context ctx, String tag, int curpage, int pageSize, int productId,
            Listener<Integer, List<MallComment>> listener) {
        get(ctx, "/product/comment", list(MallComment.class), listener, "tag", tag, "curpage", curpage,
                "pageSize", pageSize, "productId", productId);
    }

    public static void getProductCommentTag(Context ctx, int curpage, int pageSize, int productId,
            Listener<Integer, List<CommentCategory>> listener) {
        get(ctx, "/product/comment/tag", list(CommentCategory.class), listener, "curpage", curpage,
                "pageSize", pageSize, "productId", productId);
    }

    public static void mallActivityProduct(Context ctx, String type, int curpage, int pageSize,
            Listener<Integer, List<MallCommodity>> listener) {
        get(ctx, "/mall/activity/product", list(MallCommodity.class), listener, "type", type, "curpage", curpage,
                "pageSize", pageSize);
    }

    public static void mallBrandList(Context ctx, int curpage, int pageSize, Listener<Integer, List<Brand>> listener) {
        get(ctx, "/mall/brand/list", list(Brand.class), listener, "curpage", curpage, "pageSize", pageSize);
    }

    public static void mallCategoryList(Context ctx, String parentId, int curpage, int pageSize,
            Listener<Integer, List<MallCategory>> listener) {
        get(ctx, "/mall/category/list", list(MallCategory.class), listener, "parentId", parentId, "curpage", curpage,
                "pageSize", pageSize);
    }

    public static void mallProductCommentAdd(Context ctx, String jsonArray, String shopScore, String deliveryScore,
            String orderId, Listener<Integer, String> listener) {
        post(ctx, "/mall/product/comment/add", String.class, listener, "jsonArray", jsonArray,
                "shopScore", shopScore, "deliveryScore", deliveryScore, "orderId", orderId);
    }

    public static void mallProductEmailcert(Context ctx, String id, String toEmail,
            Listener<Integer, String> listener) {
        post(ctx, "/mall/product/emailcert", String.class, listener, "id", id, "toEmail", toEmail);
    }

    public static void mallProductKeyword(Context ctx, Listener<Integer, List<ProductFindKeyword>> listener) {
        get(ctx, "/mall/product/keyword", list(ProductFindKeyword.class), listener);
    }

    public static void mallProductRush(Context ctx, String items, Listener<Integer, String> listener) {
        post(ctx, "/mall/product/rush", String.class, listener, "items", items);
    }

    public static void mallProductShowkeyword(Context ctx, String keyword,
            Listener<Integer, List<ProductFindKeyword>> listener) {
        get(ctx, "/mall/product/showkeyword", list(ProductFindKeyword.class), listener, "keyword", keyword);
    }

    public static void mallProductUserfoot(Context ctx, int curpage, int pageSize,
            Listener<Integer, List<FootPrint>> listener) {
        get(ctx, "/mall/product/userfoot", list(FootPrint.class), listener, "curpage", curpage, "pageSize", pageSize);
    }

    public static void mallProductUserfootRemove(Context ctx, String footIds, Listener<Integer, String> listener) {
        post(ctx, "/mall/product/userfoot/remove", String.class, listener, "footIds", footIds);
    }

    public static void mallShare(Context ctx, Listener<Integer, MallHomeShare> listener) {
        get(ctx, "/mall/share", MallHomeShare.class, listener);
    }

    public static void mallShopCategory(Context ctx, String shopId, Listener<Integer, List<ShopCategory>> listener) {
        get(ctx, "/mall/shop/category", list(ShopCategory.class), listener, "shopId", shopId);
    }

    public static void mallShopCollectionAdd(Context ctx, String shopId, Listener<Integer, String> listener) {
        post(ctx, "/mall/shop/collection/add", String.class, listener, "shopId", shopId);
    }

    public static void mallShopCollectionRemove(Context ctx, String startCollectionIds,
            Listener<Integer, String> listener) {
        post(ctx, "/mall/shop/collection/remove", String.class, listener, "startCollectionIds", startCollectionIds);
    }

    public static void mallShopCollections(Context ctx, int curpage, int pageSize,
            Listener<Integer, List<StoreCollection>> listener) {
        get(ctx, "/mall/shop/collections", list(StoreCollection.class), listener, "curpage", curpage,
                "pageSize", pageSize);
    }

    /**
     * showDialog comes first here, unlike the other dialog overloads. This is a GET.
     */
    public static void mallShopInfo(boolean showDialog, Context ctx, String uid, String shopId,
            Listener<Integer, MallShop> listener) {
        send(ctx, false, showDialog, "/mall/shop/info", params(new HttpParams(), "uid", uid, "shopId", shopId),
                MallShop.class, listener);
    }

    public static void mallShopList(Context ctx, Listener<Integer, List<BrandShop>> listener) {
        get(ctx, "/mall/shop/list", list(BrandShop.class), listener);
    }

    public static void mallShopProduct(Context ctx, int curpage, int pageSize, String shopId, String tag,
            String keyword, String sortKey, String sortType, String category,
            Listener<Integer, List<MallCommodity>> listener) {
        get(ctx, "/mall/shop/product", list(MallCommodity.class), listener, "curpage", curpage, "pageSize", pageSize,
                "shopId", shopId, "tag", tag, "keyword", keyword, "sortKey", sortKey, "sortType", sortType,
                "category", category);
    }

    public static void productCollectionRemove(Context ctx, String productId, Listener<Integer, String> listener) {
        post(ctx, "/product/collection/remove", String.class, listener, "productId", productId);
    }

    public static void removeCollection(Context ctx, String productId, Listener<Integer, String> listener) {
        post(ctx, "/remove/collection", String.class, listener, "productId", productId);
    }

    public static void stockNoticeAdd(Context ctx, String productId, String specId,
            Listener<Integer, String> listener) {
        post(ctx, "/stock/notice/add", String.class, listener, "productId", productId, "specId", specId);
    }

    // ---- repair
    public static void maintainCategoryList(Context ctx, Listener<Integer, List<Brand>> listener) {
        get(ctx, "/maintain/category/list", list(Brand.class), listener);
    }

    public static void maintainCorpDetail(Context ctx, String uid, Listener<Integer, RepairCorp> listener) {
        get(ctx, "/maintain/corp/detail", RepairCorp.class, listener, "uid", uid);
    }

    public static void maintainCorpStaffreg(Context ctx, String cid, Listener<Integer, String> listener) {
        post(ctx, "/maintain/corp/staffreg", String.class, listener, "cid", cid);
    }

    public static void maintainCorpStaffs(Context ctx, int curpage, int pageSize,
            Listener<Integer, List<RepairMaintenanceManInfo>> listener) {
        get(ctx, "/maintain/corp/staffs", list(RepairMaintenanceManInfo.class), listener, "curpage", curpage,
                "pageSize", pageSize);
    }

    public static void maintainCorpStaffUnreg(Context ctx, String uid, Listener<Integer, String> listener) {
        post(ctx, "/maintain/corp/staff/unreg", String.class, listener, "uid", uid);
    }

    public static void maintainCorpUpdate(Context ctx, String distRate, String accDistRate,
            Listener<Integer, String> listener) {
        post(ctx, "/maintain/corp/update", String.class, listener, "distRate", distRate, "accDistRate", accDistRate);
    }

    public static void maintainOrderAdd(Context ctx, String clinic, String addrName, String addrDetail, String lat,
            String lng, String item, String content, String picUrls, String videoCover, String videoUrl,
            Listener<Integer, String> listener) {
        post(ctx, "/maintain/order/add", String.class, listener, "clinic", clinic, "addrName", addrName,
                "addrDetail", addrDetail, "lat", lat, "lng", lng, "item", item, "content", content,
                "picUrls", picUrls, "videoCover", videoCover, "videoUrl", videoUrl);
    }

    public static void maintainOrderApplyAdd(Context ctx, String orderId, int distance, String workTime,
            String maintenanceCost, String materialCost, String freight, Listener<Integer, String> listener) {
        post(ctx, "/maintain/order/apply/add", String.class, listener, "orderId", orderId, "distance", distance,
                "workTime", workTime, "maintenanceCost", maintenanceCost, "materialCost", materialCost,
                "freight", freight);
    }

    public static void maintainOrderApplyList(Context ctx, String orderId, int curpage, int pageSize, String status,
            Listener<Integer, List<RepairApplyInfo>> listener) {
        get(ctx, "/maintain/order/apply/list", list(RepairApplyInfo.class), listener, "orderId", orderId,
                "curpage", curpage, "pageSize", pageSize, "status", status);
    }

    public static void maintainOrderApplyMylist(Context ctx, String orderId, String keyword, String orderStatus,
            String applyStatus, String status, int curpage, int pageSize,
            Listener<Integer, List<RepairApplyInfo>> listener) {
        get(ctx, "/maintain/order/apply/mylist", list(RepairApplyInfo.class), listener, "orderId", orderId,
                "keyword", keyword, "orderStatus", orderStatus, "applyStatus", applyStatus, "status", status,
                "curpage", curpage, "pageSize", pageSize);
    }

    public static void maintainOrderArrive(Context ctx, String id, String latitude, String longitude,
            Listener<Integer, String> listener) {
        post(ctx, "/maintain/order/arrive", String.class, listener, "id", id, "latitude", latitude,
                "longitude", longitude);
    }

    public static void maintainOrderClose(Context ctx, String id, Listener<Integer, String> listener) {
        post(ctx, "/maintain/order/close", String.class, listener, "id", id);
    }

    public static void maintainOrderCommentList(Context ctx, String uid, String orderId, int curpage, int pageSize,
            Listener<Integer, List<RepairComment>> listener) {
        get(ctx, "/maintain/order/comment/list", list(RepairComment.class), listener, "uid", uid, "orderId", orderId,
                "curpage", curpage, "pageSize", pageSize);
    }

    public static void maintainOrderCorplist(Context ctx, int status, int curpage, int pageSize,
            Listener<Integer, List<RepairCompanyOrder>> listener) {
        get(ctx, "/maintain/order/corplist", list(RepairCompanyOrder.class), listener, "status", status,
                "curpage", curpage, "pageSize", pageSize);
    }

    public static void maintainOrderDetail(Context ctx, String orderId, Listener<Integer, RepairOrder> listener) {
        get(ctx, "/maintain/order/detail", RepairOrder.class, listener, "orderId", orderId);
    }

    public static void maintainOrderFinish(Context ctx, String id, Listener<Integer, String> listener) {
        post(ctx, "/maintain/order/finish", String.class, listener, "id", id);
    }

    public static void maintainOrderList(Context ctx, String keyword, String cityName, String lat, String lng,
            String distance, int curpage, int pageSize, Listener<Integer, List<RepairOrder>> listener) {
        get(ctx, "/maintain/order/list", list(RepairOrder.class), listener, "keyword", keyword, "cityName", cityName,
                "lat", lat, "lng", lng, "distance", distance, "curpage", curpage, "pageSize", pageSize);
    }

    public static void maintainOrderMylist(Context ctx, String keyword, String cityName, String status,
            String commentStatus, int curpage, int pageSize, Listener<Integer, List<RepairOrder>> listener) {
        get(ctx, "/maintain/order/mylist", list(RepairOrder.class), listener, "keyword", keyword,
                "cityName", cityName, "status", status, "commentStatus", commentStatus, "curpage", curpage,
                "pageSize", pageSize);
    }

    public static void maintainOrderRefundAdd(Context ctx, String orderId, String applyId, String finalPrice,
            String content, String pics, Listener<Integer, String> listener) {
        post(ctx, "/maintain/order/refund/add", String.class, listener, "orderId", orderId, "applyId", applyId,
                "finalPrice", finalPrice, "content", content, "pics", pics);
    }

    /**
     * The Double is null unless the status is OK_CODE.
     */
    public static void maintainOrderRefundAvailable(Context ctx, String orderId, Listener<Integer, Double> listener) {
        get(ctx, "/maintain/order/refund/available", Double.class, listener, "orderId", orderId);
    }

    public static void maintainOrderRefundDetail(Context ctx, String id, Listener<Integer, RepairRefund> listener) {
        get(ctx, "/maintain/order/refund/detail", RepairRefund.class, listener, "id", id);
    }

    public static void maintainOrderRefundUpdate(Context ctx, String id, String status,
            Listener<Integer, String> listener) {
        post(ctx, "/maintain/order/refund/update", String.class, listener, "id", id, "status", status);
    }

    /** params holds accessoryList[i].name / num / totalAmount / warranty / remark, as the caller built them. */
    public static void maintainOrderReportAdd(Context ctx, String orderId, String applyId, String content,
            HttpParams params, Listener<Integer, String> listener) {
        // orderId, applyId and content are put into the caller's HttpParams object itself, so that
        // object is changed in place.
        send(ctx, true, false, "/maintain/order/report/add",
                params(params, "orderId", orderId, "applyId", applyId, "content", content), String.class, listener);
    }

    public static void maintainOrderReportRefuse(Context ctx, String id, Listener<Integer, String> listener) {
        post(ctx, "/maintain/order/report/refuse", String.class, listener, "id", id);
    }

    public static void maintainOrderSetout(Context ctx, String id, Listener<Integer, String> listener) {
        post(ctx, "/maintain/order/setout", String.class, listener, "id", id);
    }

    public static void maintainPercelCategory(Context ctx, String type,
            Listener<Integer, List<PercelCategorySub>> listener) {
        get(ctx, "/maintain/percel/category", list(PercelCategorySub.class), listener, "type", type);
    }

    /** params is the whole order (accessoryList[i].*, shopId, sender*, kdType...), as the caller built it. */
    public static void maintainPercelOrderAdd(Context ctx, HttpParams params, Listener<Integer, String> listener) {
        // The caller's params are sent unchanged; null values are not filtered out here.
        send(ctx, true, false, "/maintain/percel/order/add", params, String.class, listener);
    }

    public static void maintainPercelOrderCancel(Context ctx, String orderId, Listener<Integer, String> listener) {
        post(ctx, "/maintain/percel/order/cancel", String.class, listener, "orderId", orderId);
    }

    public static void maintainPercelOrderDetail(Context ctx, String orderId, Listener<Integer, PercelOrder> listener) {
        get(ctx, "/maintain/percel/order/detail", PercelOrder.class, listener, "orderId", orderId);
    }

    public static void maintainPercelOrderFinish(Context ctx, String orderId, Listener<Integer, String> listener) {
        post(ctx, "/maintain/percel/order/finish", String.class, listener, "orderId", orderId);
    }

    public static void maintainPercelOrderLogisticAdd(Context ctx, String orderId, String courierId,
            String logisticNo, Listener<Integer, String> listener) {
        post(ctx, "/maintain/percel/order/logistic/add", String.class, listener, "orderId", orderId,
                "courierId", courierId, "logisticNo", logisticNo);
    }

    public static void maintainPercelOrderMylist(Context ctx, String statusArray, int curpage, int pageSize,
            Listener<Integer, List<PercelOrder>> listener) {
        get(ctx, "/maintain/percel/order/mylist", list(PercelOrder.class), listener, "statusArray", statusArray,
                "curpage", curpage, "pageSize", pageSize);
    }

    public static void maintainPercelOrderStop(Context ctx, String orderId, Listener<Integer, String> listener) {
        post(ctx, "/maintain/percel/order/stop", String.class, listener, "orderId", orderId);
    }

    public static void maintainPercelShop(Context ctx, String detail, Listener<Integer, PercelShop> listener) {
        get(ctx, "/maintain/percel/shop", PercelShop.class, listener, "detail", detail);
    }

    public static void maintainStaffs(Context ctx, String lat, String lng, int curpage, int pageSize,
            Listener<Integer, List<RepairMaintenanceManInfo>> listener) {
        get(ctx, "/maintain/staffs", list(RepairMaintenanceManInfo.class), listener, "lat", lat, "lng", lng,
                "curpage", curpage, "pageSize", pageSize);
    }

    public static void maintainUserDetail(Context ctx, Listener<Integer, RepairMaintenanceManInfo> listener) {
        get(ctx, "/maintain/user/detail", RepairMaintenanceManInfo.class, listener);
    }

    public static void maintainUserUpdate(Context ctx, String item, Listener<Integer, String> listener) {
        post(ctx, "/maintain/user/update", String.class, listener, "item", item);
    }

    public static void maintainWalletBills(Context ctx, int curpage, int pageSize,
            Listener<Integer, List<RepairorWalletBill>> listener) {
        get(ctx, "/maintain/wallet/bills", list(RepairorWalletBill.class), listener, "curpage", curpage,
                "pageSize", pageSize);
    }

    public static void maintainWalletCashoutAdd(Context ctx, String realCommision, String realAccount,
            String realname, Listener<Integer, String> listener) {
        post(ctx, "/maintain/wallet/cashout/add", String.class, listener, "realCommision", realCommision,
                "realAccount", realAccount, "realname", realname);
    }

    public static void maintainWalletDetail(Context ctx, Listener<Integer, RepairorWallet> listener) {
        get(ctx, "/maintain/wallet/detail", RepairorWallet.class, listener);
    }

    public static void orderApplyClose(Context ctx, String id, Listener<Integer, String> listener) {
        post(ctx, "/order/apply/close", String.class, listener, "id", id);
    }

    // ---- recruiting/resumes
    public static void beInviteList(Context ctx, int curpage, int pageSize, String resumeId, String recruitId,
            String status, Listener<Integer, ArrayList<Delivery>> listener) {
        get(ctx, "/be/invite/list", list(Delivery.class), listener, "curpage", curpage, "pageSize", pageSize,
                "resumeId", resumeId, "recruitId", recruitId, "status", status);
    }

    public static void buyResume(Context ctx, String resumeId, Listener<Integer, BuyResult> listener) {
        post(ctx, "/buy/resume", BuyResult.class, listener, "resumeId", resumeId);
    }

    /**
     * The listener expects an ArrayList. Gson builds a List as an ArrayList, so the list type
     * built here still yields that class.
     */
    public static void deliveryList(Context ctx, int curpage, int pageSize, String resumeId, String recruitId,
            String status, Listener<Integer, ArrayList<Delivery>> listener) {
        get(ctx, "/delivery/list", list(Delivery.class), listener, "curpage", curpage, "pageSize", pageSize,
                "resumeId", resumeId, "recruitId", recruitId, "status", status);
    }

    public static void getRecruitLast(Context ctx, Listener<Integer, Recruit> listener) {
        get(ctx, "/recruit/last", Recruit.class, listener);
    }

    public static void getRecruitList(Context ctx, String keyword, String cityName, String type, int curpage,
            int pageSize, Listener<Integer, ArrayList<Recruit>> listener) {
        get(ctx, "/jobs/recruit/list", list(Recruit.class), listener, "keyword", keyword, "cityName", cityName,
                "type", type, "curpage", curpage, "pageSize", pageSize);
    }

    public static void getResumeList(Context ctx, String keyword, String cityName, String type, int curpage,
            int pageSize, Listener<Integer, ArrayList<Resume>> listener) {
        get(ctx, "/jobs/resume/list", list(Resume.class), listener, "keyword", keyword, "cityName", cityName,
                "type", type, "curpage", curpage, "pageSize", pageSize);
    }

    public static void jobsHome(Context ctx, int curpage, int pageSize,
            Listener<Integer, ArrayList<JobHunting>> listener) {
        get(ctx, "/jobs/home", list(JobHunting.class), listener, "curpage", curpage, "pageSize", pageSize);
    }

    public static void jobsPost(Context ctx, String recruitId, String resumeId, Listener<Integer, String> listener) {
        post(ctx, "/jobs/post", String.class, listener, "recruitId", recruitId, "resumeId", resumeId);
    }

    public static void jobsResumeEduList(Context ctx, String uid, Listener<Integer, List<EduExperience>> listener) {
        get(ctx, "/jobs/resume/edu/list", list(EduExperience.class), listener, "uid", uid);
    }

    public static void jobsResumeOrderDel(Context ctx, String orderId, Listener<Integer, String> listener) {
        post(ctx, "/jobs/resume/order/del", String.class, listener, "orderId", orderId);
    }

    public static void jobsResumeWorkList(Context ctx, String uid, Listener<Integer, List<WorkExperience>> listener) {
        get(ctx, "/jobs/resume/work/list", list(WorkExperience.class), listener, "uid", uid);
    }

    public static void resumeOrderList(Context ctx, int curpage, int pageSize,
            Listener<Integer, ArrayList<Resume>> listener) {
        get(ctx, "/resume/order/list", list(Resume.class), listener, "curpage", curpage, "pageSize", pageSize);
    }

    // ---- transfer/second-hand/illness/share
    public static void deletePublishedIllness(Context ctx, int illnessId, Listener<Integer, Response> listener) {
        post(ctx, "/illness/delete", Response.class, listener, "illnessId", illnessId);
    }

    public static void deleteShareDoctor(Context ctx, int shareId, String uid, Listener<Integer, Response> listener) {
        post(ctx, "/shareDoctor/delete", Response.class, listener, "shareId", shareId, "uid", uid);
    }

    public static void getIillnessList(Context ctx, String keyword, String cityName, int curpage, int pageSize,
            String illnessId, Listener<Integer, ArrayList<Illness>> listener) {
        get(ctx, "/illness", list(Illness.class), listener, "keyword", keyword, "cityName", cityName,
                "curpage", curpage, "pageSize", pageSize, "illnessId", illnessId);
    }

    public static void getProductDetai(Context ctx, int productId, Listener<Integer, Response> listener) {
        get(ctx, "/product/detail", resp(Shop.class), listener, "productId", productId);
    }

    public static void getProductList(Context ctx, String cityName, String title, String productId, int curpage,
            int pageSize, Listener<Integer, ArrayList<Shop>> listener) {
        get(ctx, "/product/list", list(Shop.class), listener, "cityName", cityName, "title", title,
                "productId", productId, "curpage", curpage, "pageSize", pageSize);
    }

    public static void getTransferList(Context ctx, String cityName, String title, String productId, int curpage,
            int pageSize, Listener<Integer, ArrayList<Shop>> listener) {
        get(ctx, "/transfer/list", list(Shop.class), listener, "cityName", cityName, "title", title,
                "productId", productId, "curpage", curpage, "pageSize", pageSize);
    }

    public static void publishShareDental(Context ctx, String title, String salary, String zyRequire, String company,
            String cityName, String address, String contactPhone, String uid, String nickName, String content,
            Listener<Integer, LzyResponse<ShareDental>> listener) {
        // body(...) passes the LzyResponse itself, with ret and msg, for every ret.
        post(ctx, "/shareDental", body(ShareDental.class), listener, "title", title, "salary", salary,
                "zyRequire", zyRequire, "company", company, "cityName", cityName, "address", address,
                "contactPhone", contactPhone, "uid", uid, "nickName", nickName, "content", content);
    }

    public static void publishShareDoctor(Context ctx, String good, String salary, String familyName, String sex,
            String age, String titleLevel, String workYear, String dentalTime, String contactPhone, String cityName,
            String cityCode, String uid, String nickName, String intro,
            Listener<Integer, LzyResponse<ShareDentis>> listener) {
        post(ctx, "/shareDoctor", body(ShareDentis.class), listener, "good", good, "salary", salary,
                "familyName", familyName, "sex", sex, "age", age, "titleLevel", titleLevel, "workYear", workYear,
                "dentalTime", dentalTime, "contactPhone", contactPhone, "cityName", cityName, "cityCode", cityCode,
                "uid", uid, "nickName", nickName, "intro", intro);
    }

    // ---- live
    public static void applyLive(Context ctx, String uid, String teacher, int categoryid, String title,
            String startDt, String starttime, int length, String coverurl, String teaIntro, String intro,
            Listener<Integer, LzyResponse> listener) {
        // A raw LzyResponse.class gives BODY mode with untyped data.
        post(ctx, "/apply/live", LzyResponse.class, listener, "uid", uid, "teacher", teacher,
                "categoryid", categoryid, "title", title, "startDt", startDt, "starttime", starttime,
                "length", length, "coverurl", coverurl, "teaIntro", teaIntro, "intro", intro);
    }

    /**
     * A long id goes as its decimal text.
     */
    public static void buyticket(Context ctx, long id, Listener<Integer, Ticket> listener) {
        post(ctx, "/buyticket", Ticket.class, listener, "id", id);
    }

    public static void cancleLive(Context ctx, long id, Listener<Integer, String> listener) {
        post(ctx, "/cancle/live", String.class, listener, "id", id);
    }

    public static void getBuyedLiveList(Context ctx, int curpage, int pageSize,
            Listener<Integer, List<Live>> listener) {
        get(ctx, "/buyed/live/list", list(Live.class), listener, "curpage", curpage, "pageSize", pageSize);
    }

    public static void getHomeLiveList(Context ctx, int curpage, int pageSize, Listener<Integer, List<Live>> listener) {
        get(ctx, "/home/live/list", list(Live.class), listener, "curpage", curpage, "pageSize", pageSize);
    }

    public static void getHomeReplayLiveList(Context ctx, String categoryId, int curpage, int pageSize,
            Listener<Integer, List<Live>> listener) {
        get(ctx, "/home/replay/live/list", list(Live.class), listener, "categoryId", categoryId, "curpage", curpage,
                "pageSize", pageSize);
    }

    public static void getKeyWordList(Context ctx, Listener<Integer, List<LiveKeyWord>> listener) {
        get(ctx, "/key/word/list", list(LiveKeyWord.class), listener);
    }

    public static void getLiveCategoryList(Context ctx, Listener<Integer, List<LiveType>> listener) {
        get(ctx, "/live/category/list", list(LiveType.class), listener);
    }

    public static void getLiveDetail(Context ctx, String id, String outid, Listener<Integer, Live> listener) {
        get(ctx, "/live/detail", Live.class, listener, "id", id, "outid", outid);
    }

    public static void getMyLiveList(Context ctx, int curpage, int pageSize, Listener<Integer, List<Live>> listener) {
        get(ctx, "/my/live/list", list(Live.class), listener, "curpage", curpage, "pageSize", pageSize);
    }

    public static void getSearchLiveList(Context ctx, int curpage, int pageSize, String keyWord,
            Listener<Integer, List<Live>> listener) {
        get(ctx, "/search/live/list", list(Live.class), listener, "curpage", curpage, "pageSize", pageSize,
                "keyWord", keyWord);
    }

    public static void livev2HistoryDel(Context ctx, String id, Listener<Integer, String> listener) {
        post(ctx, "/livev2/history/del", String.class, listener, "id", id);
    }

    public static void livev2HistoryList(Context ctx, int curpage, int pageSize,
            Listener<Integer, List<Live>> listener) {
        get(ctx, "/livev2/history/list", list(Live.class), listener, "curpage", curpage, "pageSize", pageSize);
    }

    public static void Livev2SerialBuy(Context ctx, String id, String serialId, Listener<Integer, String> listener) {
        post(ctx, "/livev2/serial/buy", String.class, listener, "id", id, "serialId", serialId);
    }

    public static void Livev2Zan(Context ctx, String id, Listener<Integer, String> listener) {
        post(ctx, "/livev2/zan", String.class, listener, "id", id);
    }

    public static void publishLiveComment(Context ctx, long id, String content, Listener<Integer, String> listener) {
        post(ctx, "/publish/live/comment", String.class, listener, "id", id, "content", content);
    }

    public static void startLive(Context ctx, long id, Listener<Integer, String> listener) {
        post(ctx, "/start/live", String.class, listener, "id", id);
    }

    public static void stopLive(Context ctx, long id, Listener<Integer, String> listener) {
        post(ctx, "/stop/live", String.class, listener, "id", id);
    }

    public static void uploadBackLive(Context ctx, String id, int isupload, Listener<Integer, String> listener) {
        post(ctx, "/upload/back/live", String.class, listener, "id", id, "isupload", isupload);
    }

    // ---- experts/cases (+commission wallet)
    public static void commisionCashout(Context ctx, String realCommision, String realAccount, String realname,
            Listener<Integer, String> listener) {
        post(ctx, "/commision/cashout", String.class, listener, "realCommision", realCommision,
                "realAccount", realAccount, "realname", realname);
    }

    public static void commisionDepositAdd(Context ctx, String amount, Listener<Integer, Long> listener) {
        // The Long is null unless the status is OK_CODE.
        post(ctx, "/commision/deposit/add", Long.class, listener, "amount", amount);
    }

    public static void commisionDetail(Context ctx, Listener<Integer, Commision> listener) {
        get(ctx, "/commision/detail", Commision.class, listener);
    }

    public static void commisionList(Context ctx, int curpage, int pageSize,
            Listener<Integer, List<CommisiondSource>> listener) {
        get(ctx, "/commision/list", list(CommisiondSource.class), listener, "curpage", curpage, "pageSize", pageSize);
    }

    public static void commisionTransfer(Context ctx, String srcType, Listener<Integer, String> listener) {
        post(ctx, "/commision/transfer", String.class, listener, "srcType", srcType);
    }

    public static void commisionTransferList(Context ctx, Listener<Integer, List<TrandMb>> listener) {
        get(ctx, "/commision/transfer/list", list(TrandMb.class), listener);
    }

    public static void commisionUid(Context ctx, Listener<Integer, Commision> listener) {
        get(ctx, "/commision/uid", Commision.class, listener);
    }

    public static void consultCommentAdd(Context ctx, String expertId, String orderId, String commentForExpert,
            int score, Listener<Integer, String> listener) {
        post(ctx, "/consult/comment/add", String.class, listener, "expertId", expertId, "orderId", orderId,
                "commentForExpert", commentForExpert, "score", score);
    }

    public static void consultCommentList(Context ctx, String exportId, int curpage, int pageSize,
            Listener<Integer, List<ExpertEvaluate>> listener) {
        get(ctx, "/consult/comment/list", list(ExpertEvaluate.class), listener, "exportId", exportId,
                "curpage", curpage, "pageSize", pageSize);
    }

    public static void consultDetail(Context ctx, String exportId, Listener<Integer, Experts> listener) {
        get(ctx, "/consult/detail", Experts.class, listener, "exportId", exportId);
    }

    public static void consultList(Context ctx, String longitude, String latitude, String cityName, String title,
            String goodat, int curpage, int pageSize, Listener<Integer, ExpertsListResponses> listener) {
        get(ctx, "/consult/list", ExpertsListResponses.class, listener, "longitude", longitude, "latitude", latitude,
                "cityName", cityName, "title", title, "goodat", goodat, "curpage", curpage, "pageSize", pageSize);
    }

    public static void consultOrderAdd(Context ctx, String expertId, String serviceId, String count, String theDate,
            String theTime, Listener<Integer, String> listener) {
        post(ctx, "/consult/order/add", String.class, listener, "expertId", expertId, "serviceId", serviceId,
                "count", count, "theDate", theDate, "theTime", theTime);
    }

    public static void consultOrderDetail(Context ctx, String oid, Listener<Integer, ExpertsOrder> listener) {
        get(ctx, "/consult/order/detail", ExpertsOrder.class, listener, "oid", oid);
    }

    public static void consultOrderList(Context ctx, int curpage, int pageSize,
            Listener<Integer, List<ExpertsOrder>> listener) {
        get(ctx, "/consult/order/list", list(ExpertsOrder.class), listener, "curpage", curpage, "pageSize", pageSize);
    }

    public static void consultServiceSchedule(Context ctx, String doctorId, String serviceId, String timeStr,
            String daySum, Listener<Integer, List<Schedule>> listener) {
        get(ctx, "/consult/service/schedule", list(Schedule.class), listener, "doctorId", doctorId,
                "serviceId", serviceId, "timeStr", timeStr, "daySum", daySum);
    }

    public static void doctorcaseAdd(Context ctx, String department, String mainDesc, String patientName,
            String patientGender, String patientAge, String checkPictures, String checkDesc, String imagingPictures,
            String imagingDesc, String planDesc, String operationPictures, String operationDesc, String summary,
            String priceType, String doctorLevel, Listener<Integer, String> listener) {
        post(ctx, "/doctorcase/add", String.class, listener, "department", department, "mainDesc", mainDesc,
                "patientName", patientName, "patientGender", patientGender, "patientAge", patientAge,
                "checkPictures", checkPictures, "checkDesc", checkDesc, "imagingPictures", imagingPictures,
                "imagingDesc", imagingDesc, "planDesc", planDesc, "operationPictures", operationPictures,
                "operationDesc", operationDesc, "summary", summary, "priceType", priceType,
                "doctorLevel", doctorLevel);
    }

    public static void doctorcaseBasedata(Context ctx, Listener<Integer, CaseBasedataResponse> listener) {
        get(ctx, "/doctorcase/basedata", CaseBasedataResponse.class, listener);
    }

    public static void doctorcaseBuy(Context ctx, String caseId, Listener<Integer, String> listener) {
        post(ctx, "/doctorcase/buy", String.class, listener, "caseId", caseId);
    }

    public static void doctorcaseDelete(Context ctx, String caseId, Listener<Integer, String> listener) {
        post(ctx, "/doctorcase/delete", String.class, listener, "caseId", caseId);
    }

    public static void doctorcaseDetail(Context ctx, String caseId, Listener<Integer, ExpertCase> listener) {
        get(ctx, "/doctorcase/detail", ExpertCase.class, listener, "caseId", caseId);
    }

    public static void doctorcaseList(Context ctx, String uid, String searchKeyword, String etitle,
            String department, String sortKey, String sortType, int curpage, int pageSize,
            Listener<Integer, CaseResponse> listener) {
        get(ctx, "/doctorcase/list", CaseResponse.class, listener, "uid", uid, "searchKeyword", searchKeyword,
                "etitle", etitle, "department", department, "sortKey", sortKey, "sortType", sortType,
                "curpage", curpage, "pageSize", pageSize);
    }

    public static void doctorcaseOrderUid(Context ctx, int curpage, int pageSize,
            Listener<Integer, CaseResponse> listener) {
        get(ctx, "/doctorcase/order/uid", CaseResponse.class, listener, "curpage", curpage, "pageSize", pageSize);
    }

    public static void doctorcasePublish(Context ctx, String caseId, String busOper,
            Listener<Integer, String> listener) {
        post(ctx, "/doctorcase/publish", String.class, listener, "caseId", caseId, "busOper", busOper);
    }

    public static void doctorcaseUid(Context ctx, String status, int curpage, int pageSize,
            Listener<Integer, CaseResponse> listener) {
        get(ctx, "/doctorcase/uid", CaseResponse.class, listener, "status", status, "curpage", curpage,
                "pageSize", pageSize);
    }

    public static void doctorcaseUpdate(Context ctx, String caseId, String department, String mainDesc,
            String patientName, String patientGender, String patientAge, String checkPictures, String checkDesc,
            String imagingPictures, String imagingDesc, String planDesc, String operationPictures,
            String operationDesc, String summary, String priceType, String doctorLevel,
            Listener<Integer, String> listener) {
        post(ctx, "/doctorcase/update", String.class, listener, "caseId", caseId, "department", department,
                "mainDesc", mainDesc, "patientName", patientName, "patientGender", patientGender,
                "patientAge", patientAge, "checkPictures", checkPictures, "checkDesc", checkDesc,
                "imagingPictures", imagingPictures, "imagingDesc", imagingDesc, "planDesc", planDesc,
                "operationPictures", operationPictures, "operationDesc", operationDesc, "summary", summary,
                "priceType", priceType, "doctorLevel", doctorLevel);
    }

    public static void expertDetail(Context ctx, Listener<Integer, Experts> listener) {
        get(ctx, "/expert/detail", Experts.class, listener);
    }

    public static void expertGoodatList(Context ctx, Listener<Integer, List<BaseTypeValue>> listener) {
        get(ctx, "/expert/goodat/list", list(BaseTypeValue.class), listener);
    }

    public static void expertOrdeFinish(Context ctx, String oid, Listener<Integer, String> listener) {
        post(ctx, "/expert/orde/finish", String.class, listener, "oid", oid);
    }

    public static void expertOrdeRefund(Context ctx, String oid, Listener<Integer, String> listener) {
        post(ctx, "/expert/orde/refund", String.class, listener, "oid", oid);
    }

    public static void expertOrderHistory(Context ctx, int curpage, int pageSize,
            Listener<Integer, List<ExpertsOrder>> listener) {
        get(ctx, "/expert/order/history", list(ExpertsOrder.class), listener, "curpage", curpage, "pageSize", pageSize);
    }

    public static void expertOrderList(Context ctx, int curpage, int pageSize, String status,
            Listener<Integer, List<ExpertsOrder>> listener) {
        get(ctx, "/expert/order/list", list(ExpertsOrder.class), listener, "curpage", curpage, "pageSize", pageSize,
                "status", status);
    }

    public static void expertPriceUpdate(Context ctx, String eid, String sid, String price,
            Listener<Integer, String> listener) {
        post(ctx, "/expert/price/update", String.class, listener, "eid", eid, "sid", sid, "price", price);
    }

    public static void expertSave(Context ctx, String uname, String phone, String title, String goodatitle,
            Listener<Integer, String> listener) {
        post(ctx, "/expert/save", String.class, listener, "uname", uname, "phone", phone, "title", title,
                "goodatitle", goodatitle);
    }

    public static void expertscheduleSet(Context ctx, String exportId, String dateStr, String timeCode,
            Listener<Integer, String> listener) {
        post(ctx, "/expertschedule/set", String.class, listener, "exportId", exportId, "dateStr", dateStr,
                "timeCode", timeCode);
    }

    public static void expertTitleList(Context ctx, Listener<Integer, List<BaseTypeValue>> listener) {
        get(ctx, "/expert/title/list", list(BaseTypeValue.class), listener);
    }

    public static void expertUpdate(Context ctx, String isConsult, String isVisit, Listener<Integer, String> listener) {
        post(ctx, "/expert/update", String.class, listener, "isConsult", isConsult, "isVisit", isVisit);
    }

    public static void getDoctorGoodAt(Context ctx, Listener<Integer, List<BaseTypeValue>> listener) {
        get(ctx, "/doctor/good/at", list(BaseTypeValue.class), listener);
    }

    // ---- red packets
    public static void redpacketClose(Context ctx, String packetId, Listener<Integer, String> listener) {
        post(ctx, "/redpacket/close", String.class, listener, "packetId", packetId);
    }

    public static void redpacketContestAward(Context ctx, String vsid, Listener<Integer, String> listener) {
        post(ctx, "/redpacket/contest/award", String.class, listener, "vsid", vsid);
    }

    public static void redpacketDetail(Context ctx, String packetId, Listener<Integer, Redpacket> listener) {
        get(ctx, "/redpacket/detail", Redpacket.class, listener, "packetId", packetId);
    }

    public static void redpacketDetail2(Context ctx, String packetId, Listener<Integer, Redpacket> listener) {
        get(ctx, "/redpacket/detail2", Redpacket.class, listener, "packetId", packetId);
    }

    public static void redpacketHistory(Context ctx, String packetId, int curpage, int pageSize,
            Listener<Integer, List<WelfareRecipients>> listener) {
        get(ctx, "/redpacket/history", list(WelfareRecipients.class), listener, "packetId", packetId,
                "curpage", curpage, "pageSize", pageSize);
    }

    public static void redpacketHistoryRecv(Context ctx, int curpage, int pageSize,
            Listener<Integer, List<WelfareRecipients>> listener) {
        get(ctx, "/redpacket/history/recv", list(WelfareRecipients.class), listener, "curpage", curpage,
                "pageSize", pageSize);
    }

    public static void redpacketListUid(Context ctx, int target, int curpage, int pageSize,
            Listener<Integer, List<Redpacket>> listener) {
        get(ctx, "/redpacket/list/uid", list(Redpacket.class), listener, "target", target, "curpage", curpage,
                "pageSize", pageSize);
    }

    /**
     * The amount is a Double, null unless the status is OK_CODE.
     */
    public static void redpacketOpen(Context ctx, String packetId, String vsid, Listener<Integer, Double> listener) {
        post(ctx, "/redpacket/open", Double.class, listener, "packetId", packetId, "vsid", vsid);
    }

    /**
     * A GET with no fields and an optional dialog.
     */
    public static void redpacketRaiseshare(Context ctx, boolean showDialog,
            Listener<Integer, RedpacketRaiseshare> listener) {
        send(ctx, false, showDialog, "/redpacket/raiseshare", new HttpParams(), RedpacketRaiseshare.class, listener);
    }

    /**
     * list(Long.class) is DATA mode, so Gson reads each item as a Long.
     */
    public static void redpacketRewardList(Context ctx, Listener<Integer, List<Long>> listener) {
        get(ctx, "/redpacket/reward/list", list(Long.class), listener);
    }

    public static void redpacketRewardNew(Context ctx, String friendUid, String type,
            Listener<Integer, String> listener) {
        post(ctx, "/redpacket/reward/new", String.class, listener, "friendUid", friendUid, "type", type);
    }

    /**
     * target is an int and always sent; a null toGroupId or toUid is left out.
     */
    public static void redpacketSend(Context ctx, String type, String total, String size, String memo, int target,
            String toGroupId, String toUid, Listener<Integer, Long> listener) {
        post(ctx, "/redpacket/send", Long.class, listener, "type", type, "total", total, "size", size, "memo", memo,
                "target", target, "toGroupId", toGroupId, "toUid", toUid);
    }

    public static void redpacketSettings(Context ctx, Listener<Integer, RedPacketSetting> listener) {
        get(ctx, "/redpacket/settings", RedPacketSetting.class, listener);
    }

    public static void systemRaiseshare(Context ctx, Listener<Integer, SystemRaiseshare> listener) {
        get(ctx, "/system/raiseshare", SystemRaiseshare.class, listener);
    }

    // ---- games/contest
    public static void addReport(Context ctx, int questionId, String questionContent, String content,
            Listener<Integer, String> listener) {
        post(ctx, "/contest/add/report", String.class, listener, "questionId", questionId,
                "questionContent", questionContent, "content", content);
    }

    public static void contestExamUnlock(Context ctx, String charterId, Listener<Integer, Wallet> listener) {
        post(ctx, "/contest/exam/unlock", Wallet.class, listener, "charterId", charterId);
    }

    public static void contestFriendList(Context ctx, String keyword, int curpage, int pageSize,
            Listener<Integer, List<ContestFriend>> listener) {
        get(ctx, "/contest/friend/list", list(ContestFriend.class), listener, "keyword", keyword, "curpage", curpage,
                "pageSize", pageSize);
    }

    /**
     * A GET with a String result: the listener gets the data as text, or the msg.
     */
    public static void contestLast(Context ctx, String type, Listener<Integer, String> listener) {
        get(ctx, "/contest/last", String.class, listener, "type", type);
    }

    public static void contestOnlineList(Context ctx, int curpage, int pageSize,
            Listener<Integer, List<ContestFriend>> listener) {
        get(ctx, "/contest/online/list", list(ContestFriend.class), listener, "curpage", curpage, "pageSize", pageSize);
    }

    /**
     * The listener expects an ArrayList, the same case as the delivery lists.
     */
    public static void contestQuestion(Context ctx, int charterId, Listener<Integer, ArrayList<Question>> listener) {
        get(ctx, "/contest/question", list(Question.class), listener, "charterId", charterId);
    }

    public static void contestSeasonUpdate(Context ctx, Listener<Integer, String> listener) {
        // A POST with no fields.
        post(ctx, "/contest/season/update", String.class, listener);
    }

    public static void getContestAdvert(Context ctx, Listener<Integer, List<Advert>> listener) {
        get(ctx, "/contest/advert", list(Advert.class), listener);
    }

    public static void getContestRules(Context ctx, Listener<Integer, List<ContestRules>> listener) {
        get(ctx, "/contest/rules", list(ContestRules.class), listener);
    }

    public static void getContestUserRanking(Context ctx, int curpage, int pageSize,
            Listener<Integer, Ranking> listener) {
        get(ctx, "/contest/user/ranking", Ranking.class, listener, "curpage", curpage, "pageSize", pageSize);
    }

    public static void getMycontest(Context ctx, Listener<Integer, Mycontest> listener) {
        get(ctx, "/contest/mycontest", Mycontest.class, listener);
    }

    public static void getpkquestion(Context ctx, String vsid, Listener<Integer, ArrayList<Question>> listener) {
        get(ctx, "/contest/pkquestion", list(Question.class), listener, "vsid", vsid);
    }

    public static void getQuestionCharter(Context ctx, Listener<Integer, List<QuestionCharter>> listener) {
        get(ctx, "/contest/question/charter", list(QuestionCharter.class), listener);
    }

    public static void joinpk(Context ctx, String roomId, Listener<Integer, String> listener) {
        post(ctx, "/contest/joinpk", String.class, listener, "roomId", roomId);
    }

    public static void mtbGiven(Context ctx, String uid, String fuid, String count,
            Listener<Integer, String> listener) {
        post(ctx, "/contest/mtb/given", String.class, listener, "uid", uid, "fuid", fuid, "count", count);
    }

    public static void newpk(Context ctx, Listener<Integer, ContestRoom> listener) {
        post(ctx, "/contest/newpk", ContestRoom.class, listener);
    }

    public static void postPKQuestResult(Context ctx, String vsid, String detail, String uid1, String uid2,
            String score1, String score2, Listener<Integer, Share> listener) {
        post(ctx, "/contest/post/pk/quest/result", Share.class, listener, "vsid", vsid, "detail", detail,
                "uid1", uid1, "uid2", uid2, "score1", score1, "score2", score2);
    }

    /**
     * equest goes through String.valueOf(double): 0.5 is sent as "0.5" and 1 as "1.0".
     */
    public static void postQuestExam(Context ctx, int charterid, int answerQuestionCount, int answerRightCount,
            double equest, Listener<Integer, Share> listener) {
        post(ctx, "/contest/post/quest/exam", Share.class, listener, "charterid", charterid,
                "answerQuestionCount", answerQuestionCount, "answerRightCount", answerRightCount, "equest", equest);
    }

    public static void postQuestResult(Context ctx, String vsid, String detail, String uid1, String uid2,
            String score1, String score2, Listener<Integer, Share> listener) {
        post(ctx, "/contest/post/quest/result", Share.class, listener, "vsid", vsid, "detail", detail, "uid1", uid1,
                "uid2", uid2, "score1", score1, "score2", score2);
    }

    public static void quitGame(Context ctx, Listener<Integer, String> listener) {
        post(ctx, "/contest/quit/game", String.class, listener);
    }

    public static void quitPKGame(Context ctx, String vsid, Listener<Integer, String> listener) {
        post(ctx, "/contest/quit/pk/game", String.class, listener, "vsid", vsid);
    }

    /**
     * There is no listener, so the answer and any failure are dropped.
     */
    public static void userOnlineOff(Context ctx) {
        post(ctx, "/contest/user/online/off", String.class, null);
    }

    /**
     * There is no listener here either. A null expire sends the call with no fields.
     */
    public static void userOnlineOn(Context ctx, String expire) {
        post(ctx, "/contest/user/online/on", String.class, null, "expire", expire);
    }

    // ---- love/dating
    public static void addMyLoveProfile(Context ctx, String uid, String headimg1, String fullname, int sex,
            String birthday, String city, String lng, String lat, String title, String goodat, String tags,
            Listener<Integer, String> listener) {
        // sex is an int here and always sent, while updateMyLoveProfile takes it as a String and
        // leaves it out when null.
        post(ctx, "/add/my/love/profile", String.class, listener, "uid", uid, "headimg1", headimg1,
                "fullname", fullname, "sex", sex, "birthday", birthday, "city", city, "lng", lng, "lat", lat,
                "title", title, "goodat", goodat, "tags", tags);
    }

    public static void dellike(Context ctx, int likeId, Listener<Integer, String> listener) {
        post(ctx, "/dellike", String.class, listener, "likeId", likeId);
    }

    public static void getLoveConfig(Context ctx, Listener<Integer, LoveConfig> listener) {
        get(ctx, "/love/config", LoveConfig.class, listener);
    }

    public static void getLovePersonData(Context ctx, String uid, Listener<Integer, LovePersonalData> listener) {
        get(ctx, "/love/person/data", LovePersonalData.class, listener, "uid", uid);
    }

    public static void getLoveTagList(Context ctx, Listener<Integer, List<LoveTag>> listener) {
        get(ctx, "/love/tag/list", list(LoveTag.class), listener);
    }

    public static void getMybelikeList(Context ctx, int curpage, int pageSize,
            Listener<Integer, List<LovePersonalData>> listener) {
        get(ctx, "/mybelike/list", list(LovePersonalData.class), listener, "curpage", curpage, "pageSize", pageSize);
    }

    public static void getMyLikeList(Context ctx, int curpage, int pageSize,
            Listener<Integer, List<LovePersonalData>> listener) {
        get(ctx, "/my/like/list", list(LovePersonalData.class), listener, "curpage", curpage, "pageSize", pageSize);
    }

    public static void loveLike(Context ctx, String uid, Listener<Integer, String> listener) {
        post(ctx, "/love/like", String.class, listener, "uid", uid);
    }

    public static void replyloveLike(Context ctx, String uid, String state, Listener<Integer, String> listener) {
        post(ctx, "/replylove/like", String.class, listener, "uid", uid, "state", state);
    }

    public static void updateMyLoveProfile(Context ctx, String uid, String headimg1, String headimg2,
            String headimg3, String fullname, String sex, String birthday, String city, String lng, String lat,
            String title, String goodat, String tags, Listener<Integer, String> listener) {
        // This overload does not send headimg4 to headimg6 or intro; the longer one below sends
        // them.
        post(ctx, "/update/my/love/profile", String.class, listener, "uid", uid, "headimg1", headimg1,
                "headimg2", headimg2, "headimg3", headimg3, "fullname", fullname, "sex", sex, "birthday", birthday,
                "city", city, "lng", lng, "lat", lat, "title", title, "goodat", goodat, "tags", tags);
    }

    public static void updateMyLoveProfile(Context ctx, String uid, String headimg1, String headimg2,
            String headimg3, String headimg4, String headimg5, String headimg6, String fullname, String sex,
            String birthday, String city, String lng, String lat, String title, String goodat, String intro,
            String tags, Listener<Integer, String> listener) {
        post(ctx, "/update/my/love/profile", String.class, listener, "uid", uid, "headimg1", headimg1,
                "headimg2", headimg2, "headimg3", headimg3, "headimg4", headimg4, "headimg5", headimg5,
                "headimg6", headimg6, "fullname", fullname, "sex", sex, "birthday", birthday, "city", city,
                "lng", lng, "lat", lat, "title", title, "goodat", goodat, "intro", intro, "tags", tags);
    }

    // ---- certification
    public static void applyBusiness(Context ctx, String inviterPhone, String clientUid, String clinicName,
            String name, String intro, String mobile, String account, String realname, String cityName,
            String address, String bzLicenceFrontPhoto, String picUrl, Listener<Integer, Integer> listener) {
        post(ctx, "/apply/business", Integer.class, listener, "inviterPhone", inviterPhone, "clientUid", clientUid,
                "clinicName", clinicName, "name", name, "intro", intro, "mobile", mobile, "account", account,
                "realname", realname, "cityName", cityName, "address", address,
                "bzLicenceFrontPhoto", bzLicenceFrontPhoto, "picUrl", picUrl);
    }

    public static void applyClinic(Context ctx, String inviterPhone, String clientUid, String clinicName,
            String name, String mobile, String account, String realname, String idCard, String cityName,
            String address, String bzLicenceFrontPhoto, String medicalBusinessLicensePhoto, String carPhotos,
            Listener<Integer, Integer> listener) {
        post(ctx, "/apply/clinic", Integer.class, listener, "inviterPhone", inviterPhone, "clientUid", clientUid,
                "clinicName", clinicName, "name", name, "mobile", mobile, "account", account, "realname", realname,
                "idCard", idCard, "cityName", cityName, "address", address,
                "bzLicenceFrontPhoto", bzLicenceFrontPhoto,
                "medicalBusinessLicensePhoto", medicalBusinessLicensePhoto, "carPhotos", carPhotos);
    }

    public static void applyDctorClinic(Context ctx, String familyName, String idCard, int titleLevel,
            String clinicName, String name, String mobile, String cityName, String address, String cardFrontPhoto,
            String cardBackPhoto, String certFrontPhoto, String licenseFrontPhoto, String titleFrontPhoto,
            String bzLicenceFrontPhoto, String medicalBusinessLicensePhoto, String otherCertPhoto,
            Listener<Integer, Integer> listener) {
        post(ctx, "/apply/dctor/clinic", Integer.class, listener, "familyName", familyName, "idCard", idCard,
                "titleLevel", titleLevel, "clinicName", clinicName, "name", name, "mobile", mobile,
                "cityName", cityName, "address", address, "cardFrontPhoto", cardFrontPhoto,
                "cardBackPhoto", cardBackPhoto, "certFrontPhoto", certFrontPhoto,
                "licenseFrontPhoto", licenseFrontPhoto, "titleFrontPhoto", titleFrontPhoto,
                "bzLicenceFrontPhoto", bzLicenceFrontPhoto,
                "medicalBusinessLicensePhoto", medicalBusinessLicensePhoto, "otherCertPhoto", otherCertPhoto);
    }

    public static void applyDoctor(Context ctx, String inviterPhone, String clientUid, String occupation,
            String familyName, String idCard, int titleLevel, String cityName, String account, String realname,
            String cardFrontPhoto, String cardBackPhoto, String certFrontPhoto, String licenseFrontPhoto,
            String titleFrontPhoto, Listener<Integer, Integer> listener) {
        post(ctx, "/apply/doctor", Integer.class, listener, "inviterPhone", inviterPhone, "clientUid", clientUid,
                "occupation", occupation, "familyName", familyName, "idCard", idCard, "titleLevel", titleLevel,
                "cityName", cityName, "account", account, "realname", realname, "cardFrontPhoto", cardFrontPhoto,
                "cardBackPhoto", cardBackPhoto, "certFrontPhoto", certFrontPhoto,
                "licenseFrontPhoto", licenseFrontPhoto, "titleFrontPhoto", titleFrontPhoto);
    }

    public static void certCheck(Context ctx, String clinicName, String idCard, Listener<Integer, String> listener) {
        get(ctx, "/cert/check", String.class, listener, "clinicName", clinicName, "idCard", idCard);
    }

    /**
     * A GET with no fields and an optional dialog.
     */
    public static void getCertLast(Context ctx, boolean showDialog, Listener<Integer, Attestation> listener) {
        send(ctx, false, showDialog, "/cert/last", new HttpParams(), Attestation.class, listener);
    }

    public static void getCertLastByUid(Context ctx, String uid, Listener<Integer, Attestation> listener) {
        get(ctx, "/cert/last/by/uid", Attestation.class, listener, "uid", uid);
    }

    public static void getDoctorTitle(Context ctx, Listener<Integer, List<BaseTypeValue>> listener) {
        get(ctx, "/doctor/title", list(BaseTypeValue.class), listener);
    }

    // ---- wallet/coins/sign-in/VIP
    public static void getCheckinList(Context ctx, String startDate, String endDate,
            Listener<Integer, List<UserCheckinVO>> listener) {
        get(ctx, "/checkin/list", list(UserCheckinVO.class), listener, "startDate", startDate, "endDate", endDate);
    }

    public static void getMTBDetailList(Context ctx, int curpage, int pageSize,
            Listener<Integer, List<AccountUsedInfo>> listener) {
        get(ctx, "/mtb/detail/list", list(AccountUsedInfo.class), listener, "curpage", curpage, "pageSize", pageSize);
    }

    public static void getMtbTask(Context ctx, int curpage, int pageSize,
            Listener<Integer, ArrayList<MtbTask>> listener) {
        get(ctx, "/mtb/task", list(MtbTask.class), listener, "curpage", curpage, "pageSize", pageSize);
    }

    public static void mbiBill(Context ctx, int curpage, int pageSize,
            Listener<Integer, ArrayList<AccountUsedInfo>> listener) {
        get(ctx, "/mbi/bill", list(AccountUsedInfo.class), listener, "curpage", curpage, "pageSize", pageSize);
    }

    public static void mtwalletCheck(Context ctx, String type, Listener<Integer, Integer> listener) {
        get(ctx, "/mtwallet/check", Integer.class, listener, "type", type);
    }

    public static void taskCallBack(Context ctx, String taskId, String phone, Listener<Integer, String> listener) {
        post(ctx, "/task/call/back", String.class, listener, "taskId", taskId, "phone", phone);
    }

    public static void vipCardList(Context ctx, int curpage, int pageSize,
            Listener<Integer, VipCardListResponse> listener) {
        get(ctx, "/vip/card/list", VipCardListResponse.class, listener, "curpage", curpage, "pageSize", pageSize);
    }

    public static void vipOrderSettle(Context ctx, String vipCardId, Listener<Integer, Long> listener) {
        post(ctx, "/vip/order/settle", Long.class, listener, "vipCardId", vipCardId);
    }

    public static void vipOrderUpdate(Context ctx, String orderId, String name, String area, String address,
            String phone, Listener<Integer, String> listener) {
        post(ctx, "/vip/order/update", String.class, listener, "orderId", orderId, "name", name, "area", area,
                "address", address, "phone", phone);
    }

    public static void vipUid(Context ctx, Listener<Integer, VipInfo> listener) {
        get(ctx, "/vip/uid", VipInfo.class, listener);
    }

    public static void walletMbiOrderAdd(Context ctx, String moneyId, Listener<Integer, String> listener) {
        post(ctx, "/wallet/mbi/order/add", String.class, listener, "moneyId", moneyId);
    }

    public static void walletMmbiProductList(Context ctx, Listener<Integer, ArrayList<TrandMb>> listener) {
        get(ctx, "/wallet/mmbi/product/list", list(TrandMb.class), listener);
    }

    // ---- notes/credentials
    public static void credentialsAdd(Context ctx, String type, String title, String intro, String credentials,
            String signDt, String cityName, String phone, Listener<Integer, String> listener) {
        post(ctx, "/credentials/add", String.class, listener, "type", type, "title", title, "intro", intro,
                "credentials", credentials, "signDt", signDt, "cityName", cityName, "phone", phone);
    }

    public static void credentialsBuy(Context ctx, String credentialsId, Listener<Integer, BuyResult> listener) {
        post(ctx, "/credentials/buy", BuyResult.class, listener, "credentialsId", credentialsId);
    }

    public static void credentialsDel(Context ctx, String id, Listener<Integer, String> listener) {
        post(ctx, "/credentials/del", String.class, listener, "id", id);
    }

    public static void credentialsDetail(Context ctx, String credentialsId, String credentialsOutid,
            Listener<Integer, Credentials> listener) {
        get(ctx, "/credentials/detail", Credentials.class, listener, "credentialsId", credentialsId,
                "credentialsOutid", credentialsOutid);
    }

    public static void credentialsFlush(Context ctx, String id, Listener<Integer, String> listener) {
        post(ctx, "/credentials/flush", String.class, listener, "id", id);
    }

    public static void credentialsList(Context ctx, String uid, String keyword, int curpage, int pageSize,
            Listener<Integer, List<Credentials>> listener) {
        get(ctx, "/credentials/list", list(Credentials.class), listener, "uid", uid, "keyword", keyword,
                "curpage", curpage, "pageSize", pageSize);
    }

    public static void credentialsOrderUid(Context ctx, int curpage, int pageSize,
            Listener<Integer, List<Credentials>> listener) {
        get(ctx, "/credentials/order/uid", list(Credentials.class), listener, "curpage", curpage, "pageSize", pageSize);
    }

    // ---- uploads/downloads
    /** Saves the file at url as filePath/fileName; the listener gets the local path. */
    public static void downloadFile(Context ctx, String url, final String filePath, final String fileName,
            final Listener<Integer, String> listener) {
        // This call does not go through send. The url is used as given, not joined to HOST, and
        // the listener gets a local path rather than server data.
        OkGo.<String>get(url).tag(ctx).execute(new AbsCallback<String>() {
            @Override
            public String convertResponse(okhttp3.Response response) throws Throwable {
                // A non-2xx answer throws here. fail() then reports -3 with "HTTP " and the code,
                // e.g. "HTTP 404", because the raw response was not successful.
                if (!response.isSuccessful()) {
                    throw new IllegalStateException("HTTP " + response.code());
                }
                File file = new File(filePath, fileName);
                // Creates any missing folders and ignores the result; an existing folder is fine.
                // If the folder cannot be made, opening the FileOutputStream throws.
                file.getParentFile().mkdirs();
                // Both streams close even when the copy throws. A write or open error is an
                // IOException, so it reaches the listener as -2 with the network message.
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    // The body is copied in 8192-byte chunks, so the file is never held in memory
                    // whole.
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
                // This path becomes response.body() in onSuccess.
                return file.getAbsolutePath();
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (listener != null) {
                    // A finished download always reports OK_CODE; there is no ret to read here.
                    listener.onCallBack(AppConstant.OK_CODE, response.body());
                }
            }

            @Override
            public void onError(Response<String> response) {
                // The base handling runs before the file is removed and the listener is told.
                super.onError(response);
                // Removes the partial file. When the request fails before writing, this also
                // removes a file an earlier download left at that path.
                new File(filePath, fileName).delete();
                // In TEXT mode the listener gets the failure message, not a path.
                fail(response, TEXT, listener);
            }
        });
    }

    /** Uploads the picture at path (multipart part "file"); the listener gets its path on the image host. */
    public static void uploadPic(Context ctx, String path, final Listener<Integer, String> listener) {
        // The inner listener is never null, so every outcome passes through it. The "file" value
        // is a File, which makes this POST multipart.
        post(ctx, "/upload", FileUploadResponse.class, new Listener<Integer, FileUploadResponse>() {
            @Override
            public void onCallBack(Integer status, FileUploadResponse result) {
                if (listener != null) {
                    // result is null on any failure and on a nonzero ret, so the caller gets a
                    // null path with that status.
                    listener.onCallBack(status, result == null ? null : result.filePath);
                }
            }
        }, "file", new File(path));
    }

    // ---- ads/config/share
    public static void advDoctorTools(Context ctx, Listener<Integer, List<HomeAdv>> listener) {
        get(ctx, "/adv/doctor/tools", list(HomeAdv.class), listener);
    }

    /**
     * There is no listener, so the server's answer is ignored.
     */
    public static void broadcastModule(Context ctx, String module) {
        post(ctx, "/broadcast/module", String.class, null, "module", module);
    }

    /**
     * A List<String> result is DATA mode, not TEXT. The listener gets the list itself, null unless
     * the status is OK_CODE.
     */
    public static void broadcastService(Context ctx, String serviceType,
            Listener<Integer, ArrayList<String>> listener) {
        get(ctx, "/broadcast/service", list(String.class), listener, "serviceType", serviceType);
    }

    public static void getAppModule(Context ctx, Listener<Integer, List<Module>> listener) {
        get(ctx, "/app/module", list(Module.class), listener);
    }

    public static void getAppShare(Context ctx, String contentId, String contentType, String extraValue,
            Listener<Integer, Share> listener) {
        get(ctx, "/app/share", Share.class, listener, "contentId", contentId, "contentType", contentType,
                "extraValue", extraValue);
    }

    public static void getAppWeblink(Context ctx, Listener<Integer, List<KeyValue>> listener) {
        get(ctx, "/app/weblink", list(KeyValue.class), listener);
    }

    public static void getHomeAdv(Context ctx, String position, String type,
            Listener<Integer, List<HomeAdv>> listener) {
        get(ctx, "/home/adv", list(HomeAdv.class), listener, "position", position, "type", type);
    }

    public static void getLastNews(Context ctx, Listener<Integer, HeaderNew> listener) {
        get(ctx, "/last/news", HeaderNew.class, listener);
    }

    public static void getLastProduct(Context ctx, Listener<Integer, HeaderNew> listener) {
        get(ctx, "/last/product", HeaderNew.class, listener);
    }

    /**
     * The url goes as a query field, not as part of the path.
     */
    public static void parseUrl(Context ctx, String url, Listener<Integer, WebShare> listener) {
        get(ctx, "/parse/url", WebShare.class, listener, "url", url);
    }

    public static void plain(Context ctx, String content, String url, Listener<Integer, String> listener) {
        post(ctx, "/plain", String.class, listener, "content", content, "url", url);
    }

    // ---- requests

    private static Type list(Type item) {
        // For example, list(User.class) is List<User>, the type Gson needs to build each item as a
        // User.
        return TypeToken.getParameterized(List.class, item).getType();
    }

    /** The listener gets the OkGo Response whose body is an LzyResponse of data. */
    private static Type resp(Type data) {
        // This takes the data type, not an LzyResponse. resp(User.class) is Response<User>, and
        // send reads User from it as the data.
        return TypeToken.getParameterized(Response.class, data).getType();
    }

    /** The listener gets the LzyResponse of data itself. */
    private static Type body(Type data) {
        // body(User.class) is LzyResponse<User>. send also uses this to build the parse type for
        // every call.
        return TypeToken.getParameterized(LzyResponse.class, data).getType();
    }

    private static void get(Context ctx, String path, Type result, Listener listener, Object... fields) {
        // A GET: OkGo puts the fields into the query string. This path never shows the dialog.
        send(ctx, false, false, path, params(new HttpParams(), fields), result, listener);
    }

    private static void post(Context ctx, String path, Type result, Listener listener, Object... fields) {
        // A POST: the fields go as a form body, or as multipart when one is a File. This path
        // never shows the dialog.
        send(ctx, true, false, path, params(new HttpParams(), fields), result, listener);
    }

    /** fields are name, value pairs; a File value makes the POST multipart. */
    private static HttpParams params(HttpParams params, Object... fields) {
        // This steps by two, so fields must be name, value pairs with String names. An odd count
        // throws ArrayIndexOutOfBoundsException at the last name.
        for (int i = 0; i < fields.length; i += 2) {
            Object value = fields[i + 1];
            if (value instanceof File) {
                params.put((String) fields[i], (File) value);
            } else if (value != null) {
                // Numbers and booleans become text: 3 as "3", 2.5 as "2.5", true as "true".
                params.put((String) fields[i], String.valueOf(value));
            }
        }
        // Returns the same object that came in, so a caller's HttpParams is changed in place.
        return params;
    }

    /**
     * result is the listener's result type: String, a bean, List of beans, Response(of data) or LzyResponse(of data).
     * dialog shows the loading dialog of DialogCallback when ctx is an Activity.
     */
    private static void send(Context ctx, boolean post, boolean dialog, String path, HttpParams params, Type result,
            final Listener listener) {
        // A plain Class is its own raw type; List<User> has the raw type List.
        Type raw = result instanceof ParameterizedType ? ((ParameterizedType) result).getRawType() : result;
        // Mode by result: String.class gives TEXT; resp(User) or Response.class gives RESPONSE;
        // body(User) or LzyResponse.class gives BODY; User.class or list(User) gives DATA.
        final int mode = result == String.class ? TEXT
                : raw == Response.class ? RESPONSE : raw == LzyResponse.class ? BODY : DATA;
        // The data type to parse. TEXT keeps any JSON shape as a JsonElement for text(). DATA
        // parses into result itself. RESPONSE and BODY take the type argument, or Object when
        // there is none; resp(list(User)) parses data as List<User>.
        Type data = mode == TEXT ? JsonElement.class : mode == DATA ? result
                : result instanceof ParameterizedType ? ((ParameterizedType) result).getActualTypeArguments()[0]
                : Object.class;
        // Every request is parsed as an LzyResponse of that data, e.g. list(User) becomes
        // LzyResponse<List<User>>.
        final Type type = body(data);
        Request<LzyResponse<Object>, ?> request = post
                ? OkGo.<LzyResponse<Object>>post(HOST + path) : OkGo.<LzyResponse<Object>>get(HOST + path);
        // The dialog needs an Activity. With any other Context the request runs without it, even
        // when dialog is true.
        if (dialog && ctx instanceof Activity) {
            // Both branches tag with ctx, so OkGo.getInstance().cancelTag(ctx) cancels every call
            // made for that screen.
            request.tag(ctx).params(params).execute(new DialogCallback<LzyResponse<Object>>((Activity) ctx) {
                @Override
                public LzyResponse<Object> convertResponse(okhttp3.Response response) throws Throwable {
                    // Parses with the same computed type as the JsonCallback branch, so the
                    // listener gets the same result either way.
                    return new JsonConvert<LzyResponse<Object>>(type).convertResponse(response);
                }

                @Override
                public void onSuccess(Response<LzyResponse<Object>> response) {
                    deliver(response, mode, listener);
                }

                @Override
                public void onError(Response<LzyResponse<Object>> response) {
                    // The base class's error handling runs before the listener hears of the
                    // failure.
                    super.onError(response);
                    fail(response, mode, listener);
                }
            });
        } else {
            request.tag(ctx).params(params).execute(new JsonCallback<LzyResponse<Object>>(type) {
                @Override
                public void onSuccess(Response<LzyResponse<Object>> response) {
                    deliver(response, mode, listener);
                }

                @Override
                public void onError(Response<LzyResponse<Object>> response) {
                    super.onError(response);
                    fail(response, mode, listener);
                }
            });
        }
    }

    private static void deliver(Response<LzyResponse<Object>> response, int mode, Listener listener) {
        LzyResponse<Object> body = response.body();
        // An answer with no body counts as a failure. With no exception set, fail reports -3 and
        // "未知错误".
        if (body == null) {
            fail(response, mode, listener);
            return;
        }
        // A call with no listener ends here.
        if (listener == null) {
            return;
        }
        // ret 0 maps to OK_CODE; any other ret passes unchanged. A server ret of -1, -2 or -3
        // therefore reads the same as the local failure codes.
        int status = body.ret == 0 ? AppConstant.OK_CODE : body.ret;
        if (mode == RESPONSE) {
            // RESPONSE and BODY hand over everything for any ret, so the caller checks the status
            // before using the data.
            listener.onCallBack(status, response);
        } else if (mode == BODY) {
            listener.onCallBack(status, body);
        } else if (mode == TEXT) {
            listener.onCallBack(status, text(body));
        } else {
            // DATA passes data only on success. A nonzero ret gives null even when the server sent
            // data.
            listener.onCallBack(status, body.ret == 0 ? body.data : null);
        }
    }

    /** The data as text when it is there (an id, a URL, or an object's JSON), else msg. */
    private static String text(LzyResponse<Object> body) {
        // In TEXT mode the data was parsed as a JsonElement, so this cast holds.
        JsonElement data = (JsonElement) body.data;
        // A nonzero ret, missing data or a JSON null all fall back to msg.
        if (body.ret != 0 || data == null || data.isJsonNull()) {
            return body.msg;
        }
        // A primitive gives its plain value: 42 becomes "42", and "abc" comes without quotes. An
        // object or array gives its JSON: [1,2] becomes "[1,2]".
        String text = data.isJsonPrimitive() ? data.getAsString() : data.toString();
        // Empty text falls back to msg as well.
        return TextUtils.isEmpty(text) ? body.msg : text;
    }

    private static void fail(Response<?> response, int mode, Listener listener) {
        if (listener == null) {
            return;
        }
        // e is null when the body was missing; that case ends as -3.
        Throwable e = response.getException();
        // raw is null when no HTTP answer arrived, which keeps such a case out of -1.
        okhttp3.Response raw = response.getRawResponse();
        // JsonConvert throws IllegalStateException(msg) for a ret it does not pass on; the HTTP answer was fine.
        int status = e instanceof IOException ? -2
                : e instanceof IllegalStateException && raw != null && raw.isSuccessful() ? -1 : -3;
        // -2 always shows the fixed network message instead of the exception's. -1 and -3 use the
        // exception's message when it has one, else "未知错误".
        String msg = status == -2 ? "网络繁忙，请稍后再试"
                : e != null && !TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : "未知错误";
        // RESPONSE gets the Response, whose body may be null; TEXT gets the message; DATA and BODY
        // get null. Only the status tells which failure it was.
        listener.onCallBack(status, mode == RESPONSE ? response : mode == TEXT ? msg : null);
    }
}
