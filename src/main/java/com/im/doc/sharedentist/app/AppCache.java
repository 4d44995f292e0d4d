/*
 * Holds app-wide state for the running process in one lazily created object. Some values live only
 * in fields. Most are written through SPUtils shared preferences as strings, ints or booleans,
 * with objects and lists turned into JSON by JsonUtils and Gson TypeTokens. Many getters read
 * storage on every call; others fill a field on first read, and the matching setter writes both
 * the field and storage. Many keys append the stored user's uid, or the current game type, so
 * those calls need setUser and setGameType done first. clearCache drops the object but leaves
 * every stored value in place.
 */
package com.im.doc.sharedentist.app;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.JsonUtils;
import com.im.doc.baselibrary.utils.SPUtils;
import com.im.doc.sharedentist.bean.Authority;
import com.im.doc.sharedentist.bean.ContestRules;
import com.im.doc.sharedentist.bean.GameUploadFail;
import com.im.doc.sharedentist.bean.GroupTopic;
import com.im.doc.sharedentist.bean.HomeAdv;
import com.im.doc.sharedentist.bean.JsonBean;
import com.im.doc.sharedentist.bean.KeyValue;
import com.im.doc.sharedentist.bean.LastInvitation;
import com.im.doc.sharedentist.bean.LiveRoom;
import com.im.doc.sharedentist.bean.LiveType;
import com.im.doc.sharedentist.bean.MallAddress;
import com.im.doc.sharedentist.bean.MallHome;
import com.im.doc.sharedentist.bean.MtLocation;
import com.im.doc.sharedentist.bean.Mycontest;
import com.im.doc.sharedentist.bean.News;
import com.im.doc.sharedentist.bean.Notice;
import com.im.doc.sharedentist.bean.Question;
import com.im.doc.sharedentist.bean.Resume;
import com.im.doc.sharedentist.bean.ShopCategory;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.bean.Welcome;
import com.im.doc.sharedentist.repair.bean.Report;
import com.im.doc.sharedentist.utils.BaseUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppCache {

    /**
     * Created by getInstance and set back to null by clearCache, so the next getInstance call
     * builds an object whose fields all start at their defaults.
     */
    private static AppCache instance;
    private Resume myLastResum;
    private User kefu;
    private LiveRoom myLiveRoom;
    private String illnessRelief = "";
    /**
     * Passed as the default to getKeyboardHeight, so it is returned when no height has been saved;
     * setKeyboardHeight replaces it in memory as well as in storage.
     */
    private int KeyBoardHeight = 787;
    private List<String> projectNameList;
    /**
     * -1 marks "not yet loaded": getLovePhotoStatus reads storage only while the field is -1, and
     * passes -1 as the default, so when nothing is stored it stays -1 and storage is read again on
     * the next call.
     */
    private int LovePhotoStatus = -1;
    /**
     * Appended to the keys for contest rules, test questions, question version and position tags,
     * so changing it switches which stored set those methods read and write; e.g. "0" gives
     * "getquestionver_key0".
     */
    private String gameType = "0";
    /**
     * These public fields are read and written directly by callers; no method in this class
     * touches them.
     */
    public int moptions1;
    public int moptions2;
    public int moptions3;
    public boolean showPublishCase=true;
    /**
     * Public lists with no accessor in this class; whoever sets them owns their contents, and
     * clearCache only drops them along with the whole object.
     */
    public ArrayList<JsonBean> options1Items;
    public ArrayList<ArrayList<String>> options2Items;
    public ArrayList<ArrayList<ArrayList<String>>> options3Items;
    /**
     * Kept only in memory, never stored, so it starts false in every new instance; clearCache also
     * sets it to false before dropping the object.
     */
    boolean isVip;
    private ArrayList<Question> lastCharterTestQuestionList; //宪章最后一次考试的题目
    private List<MallSess> mallSess;
    private LastInvitation lastInvitation;
    private List<KeyValue> webLinkList;
    private List<com.im.doc.sharedentist.bean.Module> moduleList;
    private List<ShopCategory> shopCategoryList; //商城分类
    private List<Authority> authorityList; //权限 模块
    private String expertChatToolType; //专家会话窗口是否显示加号键盘
    private String shopChatToolType; //商家会话窗口是否显示加号键盘
    private MallHome mallHome;
    private Map<String, String> friendRemarkMap;
    Map<String, Integer> admUidsMap;
    private ArrayList<Question> testQuestionList;
    private Mycontest mycontest;
    private GroupTopic groupTopic;
    private Map<String, String> maiQuanLastReplyIdMap;//使用id作为健

    private List<String> historyProductSearchList;
    private List<String> historyCaseSearchList;
    private List<String> historyResumeSearchList;
    private List<String> historyRecruitSearchList;
    private List<String> historyFriendSearchList;
    private List<String> historyTransferSearchList;
    private List<String> historyRepairSearchList;
    /**
     * Boxed so that null can mean "not yet read from storage"; once loaded, a false value is kept
     * and storage is not read again.
     */
    Boolean loveGuideIsShowed;
    private List<com.im.doc.sharedentist.bean.LiveType> liveTypeList;
    private List<String> liveHistorySearchList;
    private MtLocation location;
    private List<ContestRules> contestRulesList;

    boolean mallMeClick;
    /**
     * Values of zero or less count as "not loaded", so getSafeAreaHeight goes to storage until a
     * positive height is found.
     */
    private int safeAreaHeight;
    /**
     * These three strings live only in memory and are lost when the object is replaced.
     */
    String advpic;
    String roundscore;
    String sharepost;
    /**
     * Address-style strings and walletCheckMall are backed by storage; a null or empty field makes
     * the getter reload it.
     */
    String xmpp_ip;
    String redpacketapi_ip;
    String groupapi_ip;
    String walletCheckMall;

    private AppCache() {
    }

    /**
     * The first null check avoids taking the lock once the object exists; the second, inside the
     * lock, stops two threads that both saw null from each building an instance.
     */
    public static AppCache getInstance() {
        if (instance == null) {
            synchronized (AppCache.class) {
                if (instance == null) {
                    instance = new AppCache();
                }
            }
        }
        return instance;
    }

    /**
     * Callers that still hold a reference to the old object keep seeing its fields; only later
     * getInstance calls get the fresh one.
     */
    public void clearCache() {
        setIsVip(false);
        setMallMeClick(false);
        instance = null;
    }


    /**
     * Stored under one key for all users; the map is written as a single JSON string, replacing
     * whatever was there.
     */
    public void setSplashAdvShowed(Map<String, Boolean> map){
        SPUtils.setSharedStringData("sp_splashadvshowtime_key", JsonUtils.toJson(map));
    }

    public Map<String, Boolean> getSplashAdvShowed(){
        Map<String, Boolean> map= JsonUtils.fromJson(SPUtils.getSharedStringData("sp_splashadvshowtime_key"), new TypeToken<Map<String, Boolean>>() {
        }.getType());
        // When fromJson yields null, an empty map is returned so callers can read and update it
        // without a null check.
        if (map==null) return new HashMap<>();
        return map;
    }


    public void setPushRomToken(String token){
        SPUtils.setSharedStringData("sp_push_rom_token_key", token);
    }

    public String getPushRomToken(){
        return SPUtils.getSharedStringData("sp_push_rom_token_key");
    }

    public void setGroupTopicList(List<GroupTopic> list){
        SPUtils.setSharedStringData("sp_grouptopic_list_key", JsonUtils.toJson(list));
    }

    public List<GroupTopic> getGroupTopicList(){
        List<GroupTopic> list= JsonUtils.fromJson(SPUtils.getSharedStringData("sp_grouptopic_list_key"), new TypeToken<List<GroupTopic>>() {
        }.getType());
        // Null from parsing is turned into an empty list, so callers always get a list they can
        // iterate.
        if (list==null) return new ArrayList<>();
        return list;
    }

    public void setNeedRequestMallContacts(boolean need){
        SPUtils.setSharedBooleanData("sp_request_mall_contacts_key", need);
    }

    public boolean getNeedRequestMallContacts(){
        // Defaults to true, so the first check after install asks for a request until something
        // sets it to false.
        return SPUtils.getSharedBooleanData("sp_request_mall_contacts_key", true);
    }

    public void setJobChooseType(String type){
        // The key ends with the stored user's uid, so each account keeps its own choice; getUser()
        // must return a user here, or reading .uid throws a NullPointerException.
        SPUtils.setSharedStringData("job_choose_type_key"+AppCache.getInstance().getUser().uid, type);
    }

    public String getJobChooseType(){
        return SPUtils.getSharedStringData("job_choose_type_key"+AppCache.getInstance().getUser().uid);
    }

    /**
     * Reads storage only while the field is zero or less; with nothing saved the default 0 comes
     * back, so every call keeps going to storage until a positive height is set.
     */
    public int getSafeAreaHeight() {
        if (safeAreaHeight<=0){
            safeAreaHeight=SPUtils.getSharedIntData("safe_area_height_key", 0);
        }
        return safeAreaHeight;
    }

    /**
     * Updates the field and storage together, so the lazy getter and later processes see the same
     * value.
     */
    public void setSafeAreaHeight(int safeAreaHeight) {
        this.safeAreaHeight = safeAreaHeight;
        SPUtils.setSharedIntData("safe_area_height_key", safeAreaHeight);
    }

    public void setHelpPayUserList(List<User> list){
        String json=JsonUtils.toJson(list);
        // Per-user key: uid 42 gives "help_pay_user_list_key42".
        SPUtils.setSharedStringData("help_pay_user_list_key"+AppCache.getInstance().getUser().uid, json);
    }

    public List<User> getHelpPayUserList(){
        List<User> list=JsonUtils.fromJson(SPUtils.getSharedStringData("help_pay_user_list_key"+AppCache.getInstance().getUser().uid),
                new TypeToken<List<User>>(){}.getType());
        // Returns a new empty list rather than null when nothing usable is stored.
        if (list==null) return new ArrayList<>();
        return list;
    }

    public void setMyNoticeLastClickTime(String time){
        SPUtils.setSharedStringData("mynotice_last_click_time_key"+AppCache.getInstance().getUser().uid, time);
    }

    public String getMyNoticeLastClickTime(){
        return SPUtils.getSharedStringData("mynotice_last_click_time_key"+AppCache.getInstance().getUser().uid);
    }

    public void setMyInterRecommendMap(Map<String, List<Notice>> map){
        String json=JsonUtils.toJson(map);
        // The whole map is stored as one JSON value per user, so a partial change must go through
        // get, modify and set again.
        SPUtils.setSharedStringData("myinter_recommend_last_map_key"+AppCache.getInstance().getUser().uid, json);
    }

    public Map<String, List<Notice>> getMyInterRecommendMap(){
        Map<String, List<Notice>> map=JsonUtils.fromJson(SPUtils.getSharedStringData("myinter_recommend_last_map_key"+AppCache.getInstance().getUser().uid),
                new TypeToken<Map<String, List<Notice>>>(){}.getType());
        if (map==null) return new HashMap<>();
        return map;
    }

    public void setLastMallEmail(String email){
        SPUtils.setSharedStringData("mall_last_email_key", email);
    }

    public String getLastLastMallEmail(){
        return SPUtils.getSharedStringData("mall_last_email_key");
    }

    public void setLastPublishDoorRepairClinic(String name){
        SPUtils.setSharedStringData("last_publish_doorrepair_clinic_key",name);
    }

    public String getLastPublishDoorRepairClinic(){
        return SPUtils.getSharedStringData("last_publish_doorrepair_clinic_key");
    }

    /**
     * The key joins uid, reprotpid and orderid with no separator; e.g. uid 7, reprotpid "3",
     * orderid "45" gives "last_add_repair_report_key7345". Returns null when no text is stored for
     * that key.
     */
    public Report getLastAddRepairReport(String reprotpid, String orderid){
        String s=SPUtils.getSharedStringData("last_add_repair_report_key"+getUser().uid+reprotpid+orderid);
        if(TextUtils.isEmpty(s)) return null;
        return JsonUtils.fromJson(s, Report.class);
    }

    public void setLastAddRepairReport(String reprotpid, String orderid, Report report){
        SPUtils.setSharedStringData("last_add_repair_report_key"+getUser().uid+reprotpid+orderid,JsonUtils.toJson(report));
    }

    public void setLocation(MtLocation location) {
        this.location = location;
        // The field is set before storage, so getLocation returns this object without parsing
        // again.
        SPUtils.setSharedStringData("my_location_key", JsonUtils.toJson(location));
    }

    /**
     * Parses storage only while the field is null; any exception from reading or parsing is
     * printed and swallowed, leaving the field null so the next call tries again.
     */
    public MtLocation getLocation() {
        try {
            if (location == null) {
                location = JsonUtils.fromJson(SPUtils.getSharedStringData("my_location_key"), MtLocation.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return location;
    }

    public String getLastCityName() {
        MtLocation location = getLocation();
        // Uses getLocation, so it may trigger the stored-JSON load, and returns null instead of
        // throwing when no location is known.
        return location == null ? null : location.getCity();
    }

    public String getWalletCheckMall(){
        // A null or empty field sends the call to storage; a stored empty string keeps it
        // reloading on every call.
        if (TextUtils.isEmpty(walletCheckMall)){
            walletCheckMall=SPUtils.getSharedStringData("walletcheck_mall_key");
        }
        return walletCheckMall;
    }

    public void setWalletCheckMall(String walletCheckMall){
        this.walletCheckMall=walletCheckMall;
        SPUtils.setSharedStringData("walletcheck_mall_key", walletCheckMall);
    }

    public Boolean getIsPushLastJob(){
        // Boxed Boolean that defaults to true when this user has never set it.
        return SPUtils.getSharedBooleanData("push_lastjob_key"+getUser().uid,true);
    }


    public void setIsPushLastJob(boolean isPush){
        SPUtils.setSharedBooleanData("push_lastjob_key"+getUser().uid, isPush);
    }

    /**
     * Not cached: each call reads and parses the stored JSON again, so changes to the returned
     * User are not saved until setUser is called. Returns null when nothing is stored, which every
     * uid-keyed method here relies on not happening.
     */
    public User getUser() {
        String s = SPUtils.getSharedStringData("USER_KEY");
        if (TextUtils.isEmpty(s))
            return null;
        return JsonUtils.fromJson(s, User.class);
    }

    public void setUser(User user) {
        SPUtils.setSharedStringData("USER_KEY", JsonUtils.toJson(user));
    }


    public Resume getMyLastResum() {
        return myLastResum;
    }

    public void setMyLastResum(Resume myLastResum) {
        this.myLastResum = myLastResum;
    }

    /**
     * Lazy load; when nothing is stored it returns null without touching the field, so later calls
     * look in storage again.
     */
    public LiveRoom getMyLiveRoom() {

        if (myLiveRoom == null) {
            String s = SPUtils.getSharedStringData("MYLIVEROOM_KEY");
            if (TextUtils.isEmpty(s)) {
                return null;
            }

            myLiveRoom = JsonUtils.fromJson(s, LiveRoom.class);
        }
        return myLiveRoom;
    }

    public void setMyLiveRoom(LiveRoom myLiveRoom) {
        this.myLiveRoom = myLiveRoom;
        // Serialises whatever is passed, including null, so storage and the cached field always
        // match after this call.
        SPUtils.setSharedStringData("MYLIVEROOM_KEY", JsonUtils.toJson(myLiveRoom));
    }


    public int getMyInterestNum() {
        return SPUtils.getSharedIntData("my_interest_num_key", 0);
    }

    public void setMyInterestNum(int mynum) {
        SPUtils.setSharedIntData("my_interest_num_key", mynum);
    }

    public int getKeyboardHeight() {

        // Reads storage, falling back to the field; the field is 787 at first, or the last value
        // given to setKeyboardHeight in this instance.
        return SPUtils.getSharedIntData("keyboardheight_key", KeyBoardHeight);
    }

    public String getAdvpic() {
        return advpic;
    }

    public void setAdvpic(String advpic) {
        this.advpic = advpic;
    }

    public String getRoundscore() {
        return roundscore;
    }

    public void setRoundscore(String roundscore) {
        this.roundscore = roundscore;
    }

    public String getSharepost() {
        return sharepost;
    }

    public void setSharepost(String sharepost) {
        this.sharepost = sharepost;
    }

    // The PK invite shares the game's poster.
    public String getPkSharepost() {
        return sharepost;
    }

    public void setFriendInvitePkLastTime(String uid, String time) {
        // Keyed by the other user's uid passed in, not by the current user, so one time is kept
        // for each friend.
        SPUtils.setSharedStringData("friend_invite_pk_last_time_key" + uid, time);
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public int getLovePhotoStatus() {
        if (LovePhotoStatus == -1) {
            // The field itself is the default passed to storage, so with nothing saved it stays -1
            // and the check runs again next time.
            LovePhotoStatus = SPUtils.getSharedIntData("lovephotostatus_key", LovePhotoStatus);
        }
        return LovePhotoStatus;
    }

    public void setLovePhotoStatus(int status) {
        this.LovePhotoStatus = status;
        SPUtils.setSharedIntData("lovephotostatus_key", LovePhotoStatus);
    }

    public void setKeyboardHeight(int keyBoardHeight) {
        this.KeyBoardHeight = keyBoardHeight;
        SPUtils.setSharedIntData("keyboardheight_key", keyBoardHeight);
    }

    public String getIllnessRelief() {
        return illnessRelief;

    }

    public void setIllnessRelief(String illnessRelief) {
        this.illnessRelief = illnessRelief;
    }

    /**
     * Cached after the first successful parse; with nothing stored it returns null and leaves the
     * field empty.
     */
    public User getKeFu() {
        if (kefu == null) {
            String s = SPUtils.getSharedStringData("kefu_key");
            if (TextUtils.isEmpty(s)) {
                return null;
            }
            kefu = JsonUtils.fromJson(s, User.class);
        }
        return kefu;
    }

    public void setKeFu(User kefu) {
        this.kefu = kefu;
        SPUtils.setSharedStringData("kefu_key", JsonUtils.toJson(kefu));
    }

    public List<String> getProjectNameList() {
        return projectNameList;
    }

    public void setProjectNameList(List<String> projectNameList) {
        this.projectNameList = projectNameList;
    }


    public String getDianZanStr() {
        // Per-user key with the uid appended directly, e.g. uid 42 gives "dianzan_key42".
        return SPUtils.getSharedStringData("dianzan_key" + getUser().uid);
    }

    public void setDianZanStr(String s) {
        SPUtils.setSharedStringData("dianzan_key" + getUser().uid, s);
    }

    public int getFriendLastThemeId() {
        // These "last id" and "is read" values use fixed keys with no uid, so they are shared by
        // every account on the device; an absent key returns whatever SPUtils gives as its
        // default.
        return SPUtils.getSharedIntData("friendlastthemeid");
    }

    public void setFriendLastThemeId(int id) {
        SPUtils.setSharedIntData("friendlastthemeid", id);
    }


    public int getFriendLastIsRead() {
        return SPUtils.getSharedIntData("friendlastnews_isread_key");
    }

    public void setFriendLastIsRead(int isread) {
        SPUtils.setSharedIntData("friendlastnews_isread_key", isread);
    }

    public int getLastIllnessId() {
        return SPUtils.getSharedIntData("lastillnessid_key");
    }

    public void setLastIllnessId(int id) {
        SPUtils.setSharedIntData("lastillnessid_key", id);
    }

    public int getLastCasesId() {
        return SPUtils.getSharedIntData("last_casesid_key");
    }

    public void setLastCasesId(int id) {
        SPUtils.setSharedIntData("last_casesid_key", id);
    }

    public long getLastExpertOrderId() {
        // Uses SPUtils's long accessor, so values larger than the int range can be kept.
        return SPUtils.getSharedlongData("last_expert_orderid_key");
    }

    public void setLastExpertOrderId(long id) {
        SPUtils.setSharedlongData("last_expert_orderid_key", id);
    }




    public int getLastIllnessIsRead() {
        return SPUtils.getSharedIntData("lastillnessid_isread_key");
    }

    public void setLastIllnessIsRead(int lastillnessid) {
        SPUtils.setSharedIntData("lastillnessid_isread_key", lastillnessid);
    }

    public int getLastShareId() {
        return SPUtils.getSharedIntData("lastshareid_key");
    }

    public void setLastShareId(int id) {
        SPUtils.setSharedIntData("lastshareid_key", id);
    }

    public int getLastShareIsRead() {
        return SPUtils.getSharedIntData("lastshare_isread_key");
    }

    public void setLastShareIsRead(int id) {
        SPUtils.setSharedIntData("lastshare_isread_key", id);
    }


    public int getLastShareSId() {
        return SPUtils.getSharedIntData("lastsharesid_key");
    }

    public void setLastShareSId(int id) {
        SPUtils.setSharedIntData("lastsharesid_key", id);
    }

    public int getLastShareDentalIsRead() {
        return SPUtils.getSharedIntData("lastsharedental_isread_key");
    }

    public void setLastShareDentalIsRead(int id) {
        SPUtils.setSharedIntData("lastsharedental_isread_key", id);
    }

    public String getContactUploadStatus() {
        return SPUtils.getSharedStringData("contact_upload_status");
    }

    public void setContactUploadStatus(String is) {
        SPUtils.setSharedStringData("contact_upload_status", is);
    }


    /**
     * Like the neighbouring last-id methods, this reads and writes a single global int with no
     * caching.
     */
    public int getShopLastProductId() {
        return SPUtils.getSharedIntData("shop_last_productid_key");
    }

    public void setShopLastProductId(int id) {
        SPUtils.setSharedIntData("shop_last_productid_key", id);
    }

    public int getTransferLastProductId() {
        return SPUtils.getSharedIntData("transfer_last_productid_key");
    }

    public void setTransferLastProductId(int id) {
        SPUtils.setSharedIntData("transfer_last_productid_key", id);
    }

    public int getRecruitLastId() {
        return SPUtils.getSharedIntData("recruit_last_id_key");
    }

    public void setRecruitLastId(int id) {
        SPUtils.setSharedIntData("recruit_last_id_key", id);
    }

    public int getResumeLastId() {
        return SPUtils.getSharedIntData("resume_last_id_key");
    }

    public void setResumeLastId(int id) {
        SPUtils.setSharedIntData("resume_last_id_key", id);
    }

    public int getJobsHomeLastId() {
        return SPUtils.getSharedIntData("jobshome_last_id_key");
    }

    public void setJobsHomeLastId(int id) {
        SPUtils.setSharedIntData("jobshome_last_id_key", id);
    }

    public int getCredentialsLastId() {
        return SPUtils.getSharedIntData("credentials_last_id_key");
    }

    public void setCredentialsLastId(int id) {
        SPUtils.setSharedIntData("credentials_last_id_key", id);
    }


    public List<LiveType> getLiveTypeList() {
        // Reloads from storage whenever BaseUtil.checkListEmpty returns false for the cached list;
        // otherwise the cached list is returned as is.
        if (!BaseUtil.checkListEmpty(liveTypeList)) {
            String json = SPUtils.getSharedStringData("live_type_list_key");
            Type type = new TypeToken<List<LiveType>>() {
            }.getType();
            liveTypeList = JsonUtils.fromJson(json, type);
        }
        return liveTypeList;
    }

    public void setLiveTypeList(List<LiveType> liveTypeList) {
        // Field and storage are updated only when BaseUtil.checkListEmpty returns true for the
        // argument; otherwise both keep their earlier values.
        if (BaseUtil.checkListEmpty(liveTypeList)) {
            this.liveTypeList = liveTypeList;
            SPUtils.setSharedStringData("live_type_list_key", JsonUtils.toJson(liveTypeList));
        }
    }

    /**
     * Always parses storage and overwrites the field, so the field only holds a copy of the last
     * read.
     */
    public List<String> getLiveHistorySearchList() {
        String json = SPUtils.getSharedStringData("live_history_search_list_key");
        Type type = new TypeToken<List<String>>() {
        }.getType();
        liveHistorySearchList = JsonUtils.fromJson(json, type);
        return liveHistorySearchList;
    }

    public void setLiveHistorySearchList(List<String> liveHistorySearchList) {
        this.liveHistorySearchList = liveHistorySearchList;
        SPUtils.setSharedStringData("live_history_search_list_key", JsonUtils.toJson(liveHistorySearchList));
    }

    public int getLastLiveId() {
        return SPUtils.getSharedIntData("live_last_id_key");
    }

    public void setLastLiveId(int id) {
        SPUtils.setSharedIntData("live_last_id_key", id);
    }


    public int getDoortodoorserviceId() {
        return SPUtils.getSharedIntData("door_to_door_service_id");
    }

    public void setDoortodoorserviceId(int id) {
        SPUtils.setSharedIntData("door_to_door_service_id", id);
    }


    public int getLastHeaderNewId() {
        return SPUtils.getSharedIntData("header_last_id_key");
    }

    public void setLastHeaderNewId(int id) {
        SPUtils.setSharedIntData("header_last_id_key", id);
    }


    public int getLastShopNewId() {
        return SPUtils.getSharedIntData("shop_news_last_id_key");
    }

    public void setLastShopNewId(int id) {
        SPUtils.setSharedIntData("shop_news_last_id_key", id);
    }


    public List<ContestRules> getContestRulesList() {
        // The field is filled once and kept while non-null; the key uses the game type at load
        // time, e.g. "0" gives "ganme_contest_rules_list_key0", so a later setGameType does not
        // change a list that is already cached.
        if (contestRulesList == null) {
            String json = SPUtils.getSharedStringData("ganme_contest_rules_list_key" + AppCache.getInstance().getGameType());
            Type type = new TypeToken<List<ContestRules>>() {
            }.getType();
            contestRulesList = JsonUtils.fromJson(json, type);
        }

        return contestRulesList;
    }

    /**
     * Writes under the current game type's key and replaces the cached list, which
     * getContestRulesList then returns whatever the game type is.
     */
    public void setContestRulesList(List<ContestRules> contestRulesList) {
        this.contestRulesList = contestRulesList;
        String json = JsonUtils.toJson(contestRulesList);
        SPUtils.setSharedStringData("ganme_contest_rules_list_key" + AppCache.getInstance().getGameType(), json);
    }


    public void setMycontest(Mycontest mycontest) {
        this.mycontest = mycontest;
    }

    public Mycontest getMycontest() {
        return mycontest;
    }


    /**
     * Always reads storage; the key ends with game type then type, so game type "0" and type 2
     * give "gettestquestionlist_keyTONGZHI02".
     */
    public ArrayList<Question> getTestQuestionList(int type) {
        String json = SPUtils.getSharedStringData("gettestquestionlist_keyTONGZHI" + AppCache.getInstance().getGameType()+type);
        Type type1 = new TypeToken<ArrayList<Question>>() {
        }.getType();
        testQuestionList = JsonUtils.fromJson(json, type1);
        return testQuestionList;
    }

    public ArrayList<Question> getLastTestCharterQuestionList() {
        return lastCharterTestQuestionList;
    }

    public void setLastTestCharterQuestionList(ArrayList<Question> list) {
        this.lastCharterTestQuestionList = list;
    }

    /**
     * Stores under the same key formula as the getter, so the same game type and type must be used
     * to read this list back.
     */
    public void setTestQuestionList(int type, ArrayList<Question> testQuestionList) {
        this.testQuestionList = testQuestionList;
        String json = JsonUtils.toJson(testQuestionList);
        SPUtils.setSharedStringData("gettestquestionlist_keyTONGZHI" + AppCache.getInstance().getGameType()+type, json);

    }


    public String getQuestionVer() {
        // Per game type: each game type keeps its own question version string.
        return SPUtils.getSharedStringData("getquestionver_key" + AppCache.getInstance().getGameType());
    }

    public void setQuestionVer(String ver) {
        SPUtils.setSharedStringData("getquestionver_key" + AppCache.getInstance().getGameType(), ver);
    }


    public void setTestGamePositionTag(int position, String tag) {
        // Parts are joined with "+": position 3, uid 42, game type "0" give
        // "test_game_position_tag+3+42+0".
        SPUtils.setSharedStringData("test_game_position_tag+" + position + "+" + AppCache.getInstance().getUser().uid + "+" + AppCache.getInstance().getGameType(), tag);
    }

    public String getTestGamePositionTag(int position) {
        return SPUtils.getSharedStringData("test_game_position_tag+" + position + "+" + AppCache.getInstance().getUser().uid + "+" + AppCache.getInstance().getGameType());

    }

    public String getKeywordGuidelines(){
        // Per-user key with a "+" before the uid, e.g. "keyword_guidelines_key+42".
        return SPUtils.getSharedStringData("keyword_guidelines_key+"+AppCache.getInstance().getUser().uid);
    }

    public void setKeywordGuidelines(String text){
        SPUtils.setSharedStringData("keyword_guidelines_key+"+AppCache.getInstance().getUser().uid, text);
    }

    public String getLoveGuidelines(){
        return SPUtils.getSharedStringData("love_guidelines_key+"+AppCache.getInstance().getUser().uid);

    }
    public void setLoveGuidelines(String text){
        SPUtils.setSharedStringData("love_guidelines_key+"+AppCache.getInstance().getUser().uid, text);

    }

    /**
     * Writes the field and the key that getModuleList reads, so the two names work as a pair.
     */
    public void setAppModuleList(List<com.im.doc.sharedentist.bean.Module> list){
        this.moduleList=list;
        SPUtils.setSharedStringData("maitui_module_list_key", JsonUtils.toJson(list));


    }
    public List<com.im.doc.sharedentist.bean.Module> getModuleList(){
        // Reloads from storage whenever FormatUtil.checkListEmpty returns false for the cached
        // list.
        if (!FormatUtil.checkListEmpty(moduleList)){
            moduleList=JsonUtils.fromJson(SPUtils.getSharedStringData("maitui_module_list_key"),
                    new TypeToken<List<com.im.doc.sharedentist.bean.Module>>(){}.getType());
        }
        return moduleList;
    }

    public void setAppWebLinkList(List<KeyValue> webLinkList) {
        // Memory only; after clearCache this returns null until it is set again.
        this.webLinkList=webLinkList;
    }
    public List<KeyValue> getAppWebLinkList(){
        return webLinkList;
    }


    public void setWelcome(Welcome welcome) {

        SPUtils.setSharedStringData("welcome_key", JsonUtils.toJson(welcome));
    }

    /**
     * Not cached: every call parses the stored JSON again.
     */
    public Welcome getWelcome() {

        return JsonUtils.fromJson(SPUtils.getSharedStringData("welcome_key"), Welcome.class);
    }

    public void setNewSecretVerson(String verson) {
        SPUtils.setSharedStringData("new_secret_verson_key", verson);
    }

    public String getNewSecretVerson() {
        return SPUtils.getSharedStringData("new_secret_verson_key");
    }

    public void setModuleCick(String module, boolean isclick) {

        // The key is the uid followed directly by the module name, e.g. uid 42 and module "mall"
        // give "42mall".
        SPUtils.setSharedBooleanData(AppCache.getInstance().getUser().uid + module, isclick);
    }

    public boolean getModuleCick(String module) {
        return SPUtils.getSharedBooleanData(AppCache.getInstance().getUser().uid + module);

    }

    public void setShopCategoryList(List<ShopCategory> list){
        this.shopCategoryList=list;
        SPUtils.setSharedStringData("get_shop_category_list_key", JsonUtils.toJson(list));
    }

    public List<ShopCategory> getShopCategoryList(){
        if (!FormatUtil.checkListEmpty(shopCategoryList)){
            shopCategoryList=JsonUtils.fromJson(SPUtils.getSharedStringData("get_shop_category_list_key"),
                    new TypeToken<List<ShopCategory>>(){}.getType());
        }
        return shopCategoryList;
    }

    /**
     * Storage is per user, but the cached field is not keyed by uid; it goes away only when
     * clearCache replaces the object.
     */
    public void setAuthorities(List<Authority> authorities){
        this.authorityList=authorities;
        String json=JsonUtils.toJson(authorities);
        SPUtils.setSharedStringData("AUTHORITY_LIST_KEY"+AppCache.getInstance().getUser().uid, json);
    }

    public List<Authority> getAuthorityList(){
        // Refills from this user's key whenever FormatUtil.checkListEmpty returns false for the
        // cached list.
        if (!FormatUtil.checkListEmpty(authorityList)){
            authorityList=JsonUtils.fromJson(SPUtils.getSharedStringData("AUTHORITY_LIST_KEY"+AppCache.getInstance().getUser().uid),
                    new TypeToken<List<Authority>>(){}.getType());
        }
        return authorityList;
    }

    /**
     * The map is kept by reference as the cache, so later changes the caller makes to it show up
     * in getMyFriendRemark without being stored.
     */
    public void setMyFriendRemark(Map<String, String> map){
        String json = JsonUtils.toJson(map);
        friendRemarkMap=map;
        SPUtils.setSharedStringData("my_friendremark_key"+AppCache.getInstance().getUser().uid,json);
    }

    public Map<String, String> getMyFriendRemark(){
        // Loads only while the field is null; a null parse result leaves it null, so the next call
        // reads storage again.
        if (friendRemarkMap==null){
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            friendRemarkMap= JsonUtils.fromJson(SPUtils.getSharedStringData("my_friendremark_key"+AppCache.getInstance().getUser().uid), type);
        }
        return friendRemarkMap;
    }

    /**
     * Stored under one global key, not per user.
     */
    public void setAdmUids(Map<String, Integer> map){
        String json=JsonUtils.toJson(map);
        admUidsMap=map;
        SPUtils.setSharedStringData("admuids_key", json);
    }
    public Map<String, Integer> getAdmUids(){
        if (admUidsMap==null) {
            Type type = new TypeToken<Map<String, Integer>>() {
            }.getType();
            admUidsMap = JsonUtils.fromJson(SPUtils.getSharedStringData("admuids_key"), type);
        }
        return admUidsMap;
    }

    public LastInvitation getLastInvitation() {
        // Loads only while the field is null; with nothing stored it returns null without caching.
        if (lastInvitation==null){
            String s = SPUtils.getSharedStringData("last_invitation_key"+AppCache.getInstance().getUser().uid);
            if (TextUtils.isEmpty(s)) {
                return null;
            }
            lastInvitation = JsonUtils.fromJson(s, LastInvitation.class);
        }
        return lastInvitation;
    }

    public void setLastInvitation(LastInvitation lastInvitation) {
        this.lastInvitation = lastInvitation;
        SPUtils.setSharedStringData("last_invitation_key"+AppCache.getInstance().getUser().uid, JsonUtils.toJson(lastInvitation));
    }



    public void setMyClick(boolean isclick) {

        // These click flags use the uid as a prefix, e.g. uid 42 gives "42myisclick_key".
        SPUtils.setSharedBooleanData(AppCache.getInstance().getUser().uid + "myisclick_key", isclick);
    }

    public boolean getMyIsClick() {
        return SPUtils.getSharedBooleanData(AppCache.getInstance().getUser().uid + "myisclick_key");
    }




    public void setMyMtbClick(boolean isclick) {

        SPUtils.setSharedBooleanData(AppCache.getInstance().getUser().uid + "myMtbclick_key", isclick);
    }

    public boolean getMyMtbIsClick() {
        return SPUtils.getSharedBooleanData(AppCache.getInstance().getUser().uid + "myMtbclick_key");
    }





    public void setMyRzClick(boolean isclick) {

        SPUtils.setSharedBooleanData(AppCache.getInstance().getUser().uid + "myRzclick_key", isclick);
    }

    public boolean getMyRzIsClick() {
        return SPUtils.getSharedBooleanData(AppCache.getInstance().getUser().uid + "myRzclick_key");
    }

    public void setGameOnPauseTime(String time){
        SPUtils.setSharedStringData("game_with_ai_onpause_time_key", time);
    }

    public String getGameOnPauseTime(){
        return SPUtils.getSharedStringData("game_with_ai_onpause_time_key");
    }


    public void setSplashStartAdvList(List<HomeAdv> advList){
        SPUtils.setSharedStringData("splash_start_adv_key",JsonUtils.toJson(advList));
    }

    public List<HomeAdv> getSplashStartAdvList(){
        // Empty list instead of null when nothing is stored.
        List<HomeAdv> list= JsonUtils.fromJson(SPUtils.getSharedStringData("splash_start_adv_key"), new TypeToken<List<HomeAdv>>() {
        }.getType());
        if (list==null) return new ArrayList<>();
        return list;
    }


    public void setXZSSendWelcome(boolean isSend) {

        // Per-user flag keyed as uid followed by "xzssend_welcome_key".
        SPUtils.setSharedBooleanData(AppCache.getInstance().getUser().uid + "xzssend_welcome_key", isSend);
    }

    public boolean getXZSSendWelcome() {
        return SPUtils.getSharedBooleanData(AppCache.getInstance().getUser().uid + "xzssend_welcome_key");
    }


    public void setMessageDisturb(boolean isDisturb){
        SPUtils.setSharedBooleanData(AppCache.getInstance().getUser().uid + "message_disturb_key", isDisturb);
    }

    public boolean getMessageDisturb(){
        return SPUtils.getSharedBooleanData(AppCache.getInstance().getUser().uid + "message_disturb_key");
    }

    public MallAddress getDefaultAddress(){
        String s=SPUtils.getSharedStringData("default_address_key"+AppCache.getInstance().getUser().uid);
        // Returns null when no address is saved for this user, so callers must handle the absent
        // case.
        if (TextUtils.isEmpty(s)) return null;
        return JsonUtils.fromJson(s, MallAddress.class);
    }

    public void setDefaultAddress(MallAddress address){
        SPUtils.setSharedStringData("default_address_key"+AppCache.getInstance().getUser().uid,
                JsonUtils.toJson(address));
    }


    public void setCartProductCount(Map<String, String> map){
        SPUtils.setSharedStringData("cart_product_local_count_key"+AppCache.getInstance().getUser().uid,
                JsonUtils.toJson(map));
    }

    public Map<String, String> getCartProductCount(){
        // Returns fromJson's result directly, with no empty-map fallback, so callers must expect
        // null when nothing is stored.
        return JsonUtils.fromJson(SPUtils.getSharedStringData("cart_product_local_count_key"+AppCache.getInstance().getUser().uid),
                new TypeToken<Map<String, String>>(){}.getType());
    }

    // stored XXTEA-encrypted
    public void setGameUploadFailMap(Map<String, GameUploadFail> map){
        // The map is serialised first and the JSON string is then encrypted; the getter undoes
        // these steps in reverse order, decrypting before parsing.
        String s=AppSafe.generateXXTEAEncodedParas(JsonUtils.toJson(map), Constant.APPSecret);
        SPUtils.setSharedStringData("game_upload_fail_key"+AppCache.getInstance().getUser().uid, s);
    }

    public Map<String, GameUploadFail> getGameUploadFailMap(){
        // Decrypts the stored string with the same secret used when saving, then parses it; the
        // result is returned without a null fallback.
        String s=AppSafe.generateXXTEADecodeParas(SPUtils.getSharedStringData("game_upload_fail_key"+AppCache.getInstance().getUser().uid), Constant.APPSecret);
        return JsonUtils.fromJson(s,
                new TypeToken<Map<String, GameUploadFail>>(){}.getType());

    }

    /**
     * Memory only; the value is lost when clearCache replaces the object.
     */
    public void setExpertChatToolType(String expertChatToolType){
        this.expertChatToolType=expertChatToolType;
    }

    public String getExpertChatToolType(){
        return expertChatToolType;
    }

    public void setShopChatToolType(String type){
        this.shopChatToolType=type;
    }

    public String getShopChatToolType(){
        return shopChatToolType;
    }

    /**
     * Each search-history setter writes the field and a per-user key, so the lazy getter returns
     * this list without parsing.
     */
    public void setHistoryProductSearchList(List<String> list){
        this.historyProductSearchList=list;
        String json=JsonUtils.toJson(list);
        SPUtils.setSharedStringData("mall_history_product_search_key"+AppCache.getInstance().getUser().uid, json);
    }

    public List<String> getHistoryProductSearchList(){
        // Refills from storage whenever FormatUtil.checkListEmpty returns false for the cached
        // list.
        if (!FormatUtil.checkListEmpty(historyProductSearchList)){
            historyProductSearchList=JsonUtils.fromJson(SPUtils.getSharedStringData("mall_history_product_search_key"+AppCache.getInstance().getUser().uid),
                    new TypeToken<List<String>>(){}.getType());
        }
        return historyProductSearchList;
    }

    public void setHistoryCaseSearchList(List<String> list){
        this.historyCaseSearchList=list;
        String json=JsonUtils.toJson(list);
        SPUtils.setSharedStringData("case_history_search_key"+AppCache.getInstance().getUser().uid, json);
    }

    public List<String> getHistoryCaseSearchList(){
        if (!FormatUtil.checkListEmpty(historyCaseSearchList)){
            historyCaseSearchList=JsonUtils.fromJson(SPUtils.getSharedStringData("case_history_search_key"+AppCache.getInstance().getUser().uid),
                    new TypeToken<List<String>>(){}.getType());
        }
        return historyCaseSearchList;
    }

    public void setHistoryResumeSearchList(List<String> list){
        this.historyResumeSearchList=list;
        String json=JsonUtils.toJson(list);
        SPUtils.setSharedStringData("resume_history_search_key"+AppCache.getInstance().getUser().uid, json);
    }

    public List<String> getHistoryResumeSearchList(){
        if (!FormatUtil.checkListEmpty(historyResumeSearchList)){
            historyResumeSearchList=JsonUtils.fromJson(SPUtils.getSharedStringData("resume_history_search_key"+AppCache.getInstance().getUser().uid),
                    new TypeToken<List<String>>(){}.getType());
        }
        return historyResumeSearchList;
    }


    public void setHistoryRecruitSearchList(List<String> list){
        this.historyRecruitSearchList=list;
        String json=JsonUtils.toJson(list);
        SPUtils.setSharedStringData("recruit_history_search_key"+AppCache.getInstance().getUser().uid, json);
    }

    public List<String> getHistoryRecruitSearchList(){
        if (!FormatUtil.checkListEmpty(historyRecruitSearchList)){
            historyRecruitSearchList=JsonUtils.fromJson(SPUtils.getSharedStringData("recruit_history_search_key"+AppCache.getInstance().getUser().uid),
                    new TypeToken<List<String>>(){}.getType());
        }
        return historyRecruitSearchList;
    }

    public void setHistoryFriendSearchList(List<String> list){
        this.historyFriendSearchList=list;
        String json=JsonUtils.toJson(list);
        SPUtils.setSharedStringData("friend_history_search_key"+AppCache.getInstance().getUser().uid, json);
    }

    public List<String> getHistoryFriendSearchList(){
        if (!FormatUtil.checkListEmpty(historyFriendSearchList)){
            historyFriendSearchList=JsonUtils.fromJson(SPUtils.getSharedStringData("friend_history_search_key"+AppCache.getInstance().getUser().uid),
                    new TypeToken<List<String>>(){}.getType());
        }
        // Unlike the other history getters, this one stores an empty list in the field when
        // nothing parses, so it never returns null.
        if (historyFriendSearchList==null)
            historyFriendSearchList=new ArrayList<>();
        return historyFriendSearchList;
    }

    public void setHistoryTransferSearchList(List<String> list){
        this.historyTransferSearchList=list;
        String json=JsonUtils.toJson(list);
        SPUtils.setSharedStringData("transfer_history_search_key"+AppCache.getInstance().getUser().uid, json);
    }

    public List<String> getHistoryTransferSearchList(){
        if (!FormatUtil.checkListEmpty(historyTransferSearchList)){
            historyTransferSearchList=JsonUtils.fromJson(SPUtils.getSharedStringData("transfer_history_search_key"+AppCache.getInstance().getUser().uid),
                    new TypeToken<List<String>>(){}.getType());
        }
        return historyTransferSearchList;
    }

    public void setHistoryRepairSearchList(List<String> list){
        this.historyRepairSearchList=list;
        String json=JsonUtils.toJson(list);
        SPUtils.setSharedStringData("repair_history_search_key"+AppCache.getInstance().getUser().uid, json);
    }

    public List<String> getHistoryRepairSearchList(){
        if (!FormatUtil.checkListEmpty(historyRepairSearchList)){
            historyRepairSearchList=JsonUtils.fromJson(SPUtils.getSharedStringData("repair_history_search_key"+AppCache.getInstance().getUser().uid),
                    new TypeToken<List<String>>(){}.getType());
        }
        return historyRepairSearchList;
    }

    public MallHome getMallHome(){
        // Loads only while the field is null, so after a failed or empty load each later call goes
        // to storage again.
        if (mallHome==null){
            mallHome=JsonUtils.fromJson(SPUtils.getSharedStringData("mall_home_data_cache_key"), MallHome.class);
        }
        return mallHome;
    }

    public void setMallHome(MallHome home){
        // Replaces the cache and the stored copy together, so the next process start sees the same
        // home data.
        this.mallHome=home;
        SPUtils.setSharedStringData("mall_home_data_cache_key", JsonUtils.toJson(home));
    }


    public GroupTopic getGroupTopic() {
        return groupTopic;
    }

    public void setGroupTopic(GroupTopic groupTopic) {
        this.groupTopic = groupTopic;
    }

    public void setMaiQuanLastReplyIdMap(Map<String, String> map){
        this.maiQuanLastReplyIdMap=map;
        String s=JsonUtils.toJson(map);
        SPUtils.setSharedStringData("mai_quan_lastreplyid_key"+AppCache.getInstance().getUser().uid, s);
    }

    public Map<String, String> getMaiQuanLastReplyIdMap(){
        // Reads storage once; if parsing gives null, an empty map is cached, so later calls skip
        // storage and callers can add entries to it.
        if (maiQuanLastReplyIdMap==null){
            maiQuanLastReplyIdMap=JsonUtils.fromJson(SPUtils.getSharedStringData("mai_quan_lastreplyid_key"+AppCache.getInstance().getUser().uid),
                    new TypeToken<Map<String, String>>(){}.getType());
            if (maiQuanLastReplyIdMap==null){
                maiQuanLastReplyIdMap=new HashMap<>();
            }
        }
        return maiQuanLastReplyIdMap;
    }

    public boolean getLoveGuideIsShowed(){
        // Loaded once from storage and kept, so later calls return the cached value even if
        // storage is changed elsewhere.
        if (loveGuideIsShowed==null){
            loveGuideIsShowed=SPUtils.getSharedBooleanData("love_guide_showed");
        }
        return loveGuideIsShowed;
    }

    public void setLoveGuideIsShowed(boolean loveGuideIsShowed) {
        // Storage is written before the field, so a reader never sees the field updated while
        // storage still holds the old value.
        SPUtils.setSharedBooleanData("love_guide_showed", loveGuideIsShowed);
        this.loveGuideIsShowed = loveGuideIsShowed;
    }

    public void setRedPacketStatusMap(Map<String, Integer> map){
        String s=JsonUtils.toJson(map);
        SPUtils.setSharedStringData("red_packet_is_valid_key"+AppCache.getInstance().getUser().uid, s);
    }
    public Map<String, Integer> getRedPacketStatusMap(){
        Map<String, Integer> map=JsonUtils.fromJson(SPUtils.getSharedStringData("red_packet_is_valid_key"+AppCache.getInstance().getUser().uid),
                new TypeToken<Map<String, Integer>>(){}.getType());
        // Empty map instead of null when this user has nothing stored.
        if (map==null) return  new HashMap<>();
        return map;
    }

    public boolean getAttestationRemained(String module){
        // Key is the prefix, the uid and the module name, e.g. uid 42 and module "case" give
        // "attestation_remained_day42case".
        return SPUtils.getSharedBooleanData("attestation_remained_day"+AppCache.getInstance().getUser().uid+module);
    }

    public void setAttestationRemained(String module, boolean isNotDay){
        SPUtils.setSharedBooleanData("attestation_remained_day"+AppCache.getInstance().getUser().uid+module, isNotDay);
    }

    public int getLastBelikeId(){
        // Per-user int under "last_be_love_id" plus the uid.
        return SPUtils.getSharedIntData("last_be_love_id"+AppCache.getInstance().getUser().uid);
    }

    public void setLastBelikeId(int id){
        SPUtils.setSharedIntData("last_be_love_id"+AppCache.getInstance().getUser().uid, id);
    }

    public int getLastFriendNews(){
        return SPUtils.getSharedIntData("last_be_love_id"+AppCache.getInstance().getUser().uid);
    }


    public void setLastFriendNewsList(List<News> list){
        String json=JsonUtils.toJson(list);
        SPUtils.setSharedStringData("last_friendnews_list"+AppCache.getInstance().getUser().uid, json);
    }

    public List<News> getLastFriendNewsList(){
        List<News> list=JsonUtils.fromJson(SPUtils.getSharedStringData("last_friendnews_list"+AppCache.getInstance().getUser().uid),
                new TypeToken<List<News>>(){}.getType());
        // Returns an empty list when nothing is stored for this user.
        if (list==null) return  new ArrayList<>();
        return list;
    }



    public boolean getIsVip() {
        // Memory only; a new instance starts with false.
        return isVip;
    }

    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }

    public void setGameSponsorshipMemo(String memo){
        SPUtils.setSharedStringData("game_sponsorship_memo", memo);
    }

    public String getGameSponsorshipMemo(){
        return SPUtils.getSharedStringData("game_sponsorship_memo");
    }

    public void setPublishTranferLastCity(String city){
        SPUtils.setSharedStringData("publish_tranfer_last_city", city);
    }

    public String getPublishTranferLastCity(){
        return SPUtils.getSharedStringData("publish_tranfer_last_city");
    }

    public boolean isMallMeClick() {
        return mallMeClick;
    }

    public void setMallMeClick(boolean mallMeClick) {
        this.mallMeClick = mallMeClick;
    }


    public void setGroupApi(String api){
        groupapi_ip=api;
        SPUtils.setSharedStringData("groupapi_ip", api);
    }

    /**
     * Reloads from storage while the field is null or empty, then keeps the loaded address in the
     * field.
     */
    public String getGroupApi(){
        if (TextUtils.isEmpty(groupapi_ip)){
            groupapi_ip=SPUtils.getSharedStringData("groupapi_ip");
        }
       return groupapi_ip;
    }

    /**
     * Updates the field and storage together, so getRedpacketApi returns it without reading
     * storage.
     */
    public void setRedpacketApi(String api){
        redpacketapi_ip=api;
        SPUtils.setSharedStringData("redpacketapi_ip", api);
    }

    public String getRedpacketApi(){
        if (TextUtils.isEmpty(redpacketapi_ip)){
            redpacketapi_ip=SPUtils.getSharedStringData("redpacketapi_ip");
        }
        return redpacketapi_ip;
    }


    public void setXmppApi(String api){
        this.xmpp_ip=api;
        SPUtils.setSharedStringData("xmpp_ip", api);
    }

    /**
     * Same pattern as the other address getters: a null or empty field triggers a reload.
     */
    public String getXmppApi(){
        if (TextUtils.isEmpty(xmpp_ip)){
            xmpp_ip=SPUtils.getSharedStringData("xmpp_ip");
        }
        return xmpp_ip;
    }

    public void setAdvDoctorToolsList(List<HomeAdv> list){
        SPUtils.setSharedStringData("advdoctortools_list", JsonUtils.toJson(list));
    }

    public List<HomeAdv> getAdvDoctorToolsList(){

        List<HomeAdv> list= JsonUtils.fromJson(SPUtils.getSharedStringData("advdoctortools_list"), new TypeToken<List<HomeAdv>>() {
        }.getType());
        // Empty list instead of null when nothing is stored.
        if (list==null) return new ArrayList<>();
        return list;
    }

    public void setHistoryPublicSearchList(String moduleName, List<String> list){
        String json=JsonUtils.toJson(list);
        // The caller's module name is the whole key prefix, followed by the uid: "case" and uid 42
        // give "case42".
        SPUtils.setSharedStringData(moduleName+AppCache.getInstance().getUser().uid, json);
    }

    public List<String> getHistoryPublicSearchList(String moduleName){

        // Returns the parse result directly, so callers must expect null when nothing is stored
        // for that module.
        return JsonUtils.fromJson(SPUtils.getSharedStringData(moduleName+AppCache.getInstance().getUser().uid),
                new TypeToken<List<String>>(){}.getType());
    }
}
