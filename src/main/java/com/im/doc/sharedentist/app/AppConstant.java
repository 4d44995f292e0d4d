/*
 * Holds the app's shared named values as public static final fields, so that all classes use one
 * spelling of each string token and one number for each code. The string fields hold short text
 * tokens, mostly lowercase. The int fields form numbered families: user action codes grouped by
 * module, push page types 1 to 9, chat send states, and chat item codes built from a sender digit
 * and a message type. All of these are compile-time constants, so their values are copied into the
 * classes that use them, and a changed value takes effect there only after those classes are
 * recompiled. Numbers repeat across families, so a code only has meaning together with the family
 * it came from.
 */
package com.im.doc.sharedentist.app;

/**
 * Contains only constants and no methods, so there is no state or behaviour to initialise; the
 * default public constructor is its only constructor.
 */
public class AppConstant {
	/**
	 * The login success and fail tokens are distinct strings. Like every string token here, they
	 * match only exactly and case-sensitively, so changing a value means text that still carries
	 * the old value no longer matches.
	 */
	public static final String JAXMPP_LOGIN_SUCCESS = "jaxmpp_login_success";
	public static final String JAXMPP_LOGIN_FAIL = "jaxmpp_login_fail";
	public static final String PAY_FINISH = "pay_finish";
	public static final String PAY_CALLBACK = "pay_callback";
	/**
	 * The parentheses around this literal and others further down do not change the value or stop
	 * it from being a constant expression. USER_KEY, CHAT_WITH_USER_KEY and the authority list key
	 * hold uppercase text, while KEFU_KEY holds lowercase text, so a field name's case tells
	 * nothing about its value's case.
	 */
	public static final String CHAT_WITH_USER_KEY = ("CHAT_WITH_USER_KEY");
	public static final String USER_KEY = ("USER_KEY");
	public static final String authority_list_key = ("AUTHORITY_LIST_KEY");
	public static final String KEFU_KEY = ("kefu_key");
	public static final String MYINTER_RECOMMEND_LAST_MAP_KEY = "myinter_recommend_last_map_key";
	public static final String WALLETCHECK_MALL_KEY = "walletcheck_mall_key";
	public static final String PERMISSION_CHANGE_NOTIFICATION = "permission_change_notification";
	public static final String RECEVIEMSG_WHEN_APP_RUNNINGFOREGROUND = "receviemsg_when_app_runningforeground";
	public static final String FORBID_LOGIN = "forbid_login";
	public static final String OTHERS_LOGIN = "others_login";
	/**
	 * Despite the names, these three hold short token strings such as "xmpp_ip", not host
	 * addresses.
	 */
	public static final String REDPACKETAPI_IP = "redpacketapi_ip";
	public static final String GROUPAPI_IP = "groupapi_ip";
	public static final String XMPP_IP = "xmpp_ip";

	/** 历史搜索key **/
	/**
	 * 名片好友
	 */
	public static final String FRIEND_HISTORY_SEARCH_KEY = "friend_history_search_key";
	/**
	 * 招聘
	 */
	public static final String RECRUIT_HISTORY_SEARCH_KEY = "recruit_history_search_key";
	/**
	 * 简历
	 */
	public static final String RESUME_HISTORY_SEARCH_KEY = "resume_history_search_key";
	/**
	 * 转让
	 */
	public static final String TRANSFER_HISTORY_SEARCH_KEY = "transfer_history_search_key";
	/**
	 * Belongs with the per-module search history keys around it, although its value ends in
	 * "_list_key" rather than "_key".
	 */
	public static final String LIVE_HISTORY_SEARCH_LIST_KEY = "live_history_search_list_key";

	/**
	 * 上门维修 历史记录
	 */
	public static final String REPAIR_HISTORY_SEARCH_KEY = "repair_history_search_key";

	/**
	 * 病例
	 */
	public static final String CASE_HISTORY_SEARCH_KEY = "case_history_search_key";

	/**
	 * 商城商品
	 */
	public static final String MALL_HISTORY_PRODUCT_SEARCH_KEY = "mall_history_product_search_key";

	/** 相关推送key **/

	/**
	 * 头条最后一条消息的id
	 */
	public static final String LASTSHAREID_KEY = ("lastshareid_key");

	/**
	 * 病例最后一条消息的id
	 */
	public static final String LAST_CASESID_KEY = ("last_casesid_key");

	/**
	 * 招聘最后一条消息的id
	 */
	public static final String PUSH_LASTJOB_KEY = "push_lastjob_key";

	/**
	 * 上门筹医最后一条消息的id
	 */
	public static final String LAST_PUBLISH_DOORREPAIR_CLINIC_KEY = "last_publish_doorrepair_clinic_key";

	/**
	 * 头条一条点赞消息的id
	 */
	public static final String DIANZAN_KEY = ("dianzan_key");
	/**
	 * 活动最后一条消息的id
	 */
	public static final String LASTSHARESID_KEY = ("lastsharesid_key");

	/**
	 * These continue the last-id keys above. Each value is distinct from every other key in the
	 * class, so an entry under one key never collides with another module's.
	 */
	public static final String JOBSHOME_LAST_ID_KEY = ("jobshome_last_id_key");
	public static final String LIVE_LAST_ID_KEY = "live_last_id_key";
	public static final String CREDENTIALS_LAST_ID_KEY = "credentials_last_id_key";

	/**
	 * Education and work experience each have a CHANGE and a RETURN token with different values,
	 * four strings in all, so each of the four cases can be told apart by its text alone.
	 */
	public static final String EDUEXPERIENCE_CHANGE = "eduexperience_change";
	public static final String WORKEXPERIENCE_CHANGE = "workexperience_change";
	public static final String WORKEXPERIENCE_RETURN = "workexperience_return";
	public static final String EDUEXPERIENCE_RETURN = "eduexperience_return";
	public static final String EXPERTISE_CHANGE = "expertise_change";
	public static final String EMOTICONSKEYBOARD_RESET = "emoticonskeyboard_reset";
	public static final String PUSH_TOKEN_CHANGE = ("push_token_change");
	public static final String SP_PUSH_ROM_TOKEN_KEY = ("sp_push_rom_token_key");
	public static final String my_friendremark_key = "my_friendremark_key";
	/**
	 * Its value is "friendlastthemeid", without the "_key" ending that the field name and most of
	 * its neighbours carry.
	 */
	public static final String FRIENDLASTTHEMEID_KEY = ("friendlastthemeid");
	public static final String FRIENDLASTNEWS_ISREAD_KEY = "friendlastnews_isread_key";
	public static final String LASTSHARE_ISREAD_KEY = ("lastshare_isread_key");
	public static final String LASTSHAREDENTAL_ISREAD_KEY = ("lastsharedental_isread_key");
	public static final String LASTILLNESSID_KEY = ("lastillnessid_key");
	public static final String LASTILLNESSID_ISREAD_KEY = ("lastillnessid_isread_key");
	public static final String LAST_ADD_REPAIR_REPORT_KEY = "last_add_repair_report_key";
	public static final String SP_GROUPTOPIC_LIST_KEY = ("sp_grouptopic_list_key");
	public static final String SAFE_AREA_HEIGHT_KEY = ("safe_area_height_key");
	public static final String KEYBOARDHEIGHT_KEY = ("keyboardheight_key");
	public static final String LAST_EXPERT_ORDERID_KEY = "last_expert_orderid_key";
	public static final String SP_SPLASHADVSHOWTIME_KEY = "sp_splashadvshowtime_key";
	public static final String CONTACT_UPLOAD_STATUS = "contact_upload_status";
	public static final String ATTESTATION_RESULT = "attestation_result";
	public static final String ATTESTATION_REMAINED_DAY = "attestation_remained_day";

	// 上传聊天失败记录
	public static final String CHAT_AUTO_SEND_CONTENT_KEY = "chat_auto_send_content_key";
	/**
	 * 推送类型
	 */
	public static final int PUSH_SEARCH = (201);
	/**
	 * PUSH_DETAIL and PUSH_KEYWORD follow PUSH_SEARCH as 202 and 203. These same numbers 201 to
	 * 203 are also FROM_MY_SEND_TEXT_KEY, FROM_MY_SEND_PIC_KEY and FROM_MY_SEND_VOICE_KEY, so the
	 * number alone cannot tell which family a value came from.
	 */
	public static final int PUSH_DETAIL = (202);
	public static final int PUSH_KEYWORD = (203);
	/**
	 * 动态
	 */
	public static final int TRENDS_BROWSE = 101;// 浏览动态
	/**
	 * The action codes from here on are grouped by module. The digits before the last two name the
	 * module and the last two name the action: 103 is a comment in the trends group (1), and 1003
	 * is a comment in the news group (10). Trends' 101 also equals FROM_HIS_SEND_TEXT_KEY.
	 */
	public static final int TRENDS_PRAISE = 102;// 给动态点赞
	public static final int TRENDS_COMMENT = 103;// 给动态评论
	public static final int TRENDS_PUBLISH = 104;// 发布动态
	/**
	 * 好友名片
	 */
	public static final int FRIENDDETAIL_BROWSE = 301;// 查看好友详情
	public static final int FRIENDDETAIL_NOTICE = 302;// 好友页面活跃值提醒
	public static final int FRIENDDETAIL_CHAT = 303;// 好友发起聊天
	/**
	 * 竞赛
	 */
	public static final int CONTEST_PRACTICE = 1101;// 练习赛
	/**
	 * The contest codes start at 1101 and the news codes at 1001, so their module numbers are 11
	 * and 10. Reading only the leading digit would confuse both with the trends codes 101 to 104.
	 */
	public static final int CONTEST_QUALIFIER = 1102;// 资格赛
	public static final int CONTEST_SHARE = 1103;// 分享
	/**
	 * 交友
	 */
	public static final int LOVE_BROWSE = 1201;// 浏览
	public static final int LOVE_DISLIKE = 1202;// 不喜欢
	public static final int LOVE_LIKE = 1203;// 喜欢
	public static final int LOVE_CHAT = 1204;// 发起聊天
	/**
	 * 资讯
	 */
	public static final int NEWS_BROWSE = 1001;// 浏览咨询
	public static final int NEWS_SHARE = 1002;// 分享咨询
	public static final int NEWS_COMMENT = 1003;// 咨询评论
	public static final int NEWS_LIKE = 1004;// 咨询点赞
	public static final int NEWS_PUBLISH = 1005;// 发布咨询
	/**
	 * 直播
	 */
	public static final int LIVE_BROWSE = 901;// 浏览直播
	public static final int LIVE_COMMENT = 902;// 直播评论
	public static final int LIVE_SHARE = 903;// 分享直播
	public static final int LIVE_PUBLISH = 904;// 发布直播
	/**
	 * 接待
	 */
	public static final int RECEPTION_BROWSE = 501;// 浏览接待
	public static final int RECEPTION_APPLY = 502;// 申请接待
	public static final int RECEPTION_SHARE = 503;// 分享接待
	public static final int RECEPTION_CHAT = 504;// 接待发起聊天
	/**
	 * 商城
	 */
	public static final int MALL_BROWSE = 701;// 浏览商城
	public static final int MALL_PUBLISH = 702;// 发布宝贝
	public static final int MALL_CHAT = 703;// 发起聊天
	public static final int MALL_PHONE = 704;// 拨打电话
	public static final int MALL_SHARE = 705;// 分享商品
	/**
	 * 招聘
	 */
	public static final int RECRUITMENT_BROWSE = 601;// 浏览招聘
	public static final int RECRUITMENT_CHAT = 602;// 发起聊天
	public static final int RECRUITMENT_PHONE = 603;// 打电话
	public static final int RECRUITMENT_SHARE = 604;// 分享招聘
	public static final int RECRUITMENT_PUBLISH_RECRUIT = 605;// 发布招聘信息
	public static final int RECRUITMENT_PUBLISH_RESUME = 606;// 发布我的简历

	/**
	 * 转让医院
	 */
	public static final int TRANSFER_BROWSE = 801;// 浏览医院

	/**
	 * The transfer codes run 801 to 805. The blank lines between them do not affect the values.
	 */
	public static final int TRANSFER_PUBLISH = 802;// 发布医院

	public static final int TRANSFER_CHAT = 803;// 发起聊天

	public static final int TRANSFER_PHONE = 804;// 拨打电话

	public static final int TRANSFER_SHARE = 805;// 分享医院
	/**
	 * 病例趣分享
	 */
	public static final int ILLNESS_PUBLISH = 401;// 发布病例
	/**
	 * 全部页面推送
	 */
	public static final int PUSH_TYPE_HEADLINES = 1;// 头条
	/**
	 * The push page types form one sequence from 1 to 9 with no gaps; 7 and 9 are the two entries
	 * without a trailing description. The low numbers 1, 2 and 3 are reused by the city loading
	 * messages, the send states, the request codes and the two sender digits.
	 */
	public static final int PUSH_TYPE_SHOP = 2;// 商城
	public static final int PUSH_TYPE_RECRUITMENT = 3;// 招聘
	public static final int PUSH_TYPE_CASES = 4;// 案例
	public static final int PUSH_TYPE_TRANSFER = 5;// 转让
	public static final int PUSH_TYPE_LOVE = 6;// 交友
	public static final int PUSH_TYPE_CONTACTS = 7;
	public static final int PUSH_TYPE_LIVE = 8;// 直播
	public static final int PUSH_TYPE_MORE_CONTACTS = 9;

	/** 直播分类列表 **/
	public static final String LIVE_TYPE_LIST_KEY = "live_type_list_key";

	public static final String SPLASHADV_FINISHED = "splashadv_finished";
	public static final String WELCOME_KEY = "welcome_key";
	public static final String LIVEROOM_KEY = "LIVEROOM_KEY";
	public static final String MYLIVEROOM_KEY = "MYLIVEROOM_KEY";
	public static final String REFRESH_MYLIVE = "refresh_mylive";

	/**
	 * 首页更多标签点击tag
	 */
	public static final String MALL_HOME_MORE_CLICK = "mall_home_more_click";// 跳到商城
	/**
	 * MALL_HOME_MORE_CLICK and GOTO_MALL_HOME carry the same trailing description but hold
	 * different strings, so a match on one never matches the other.
	 */
	public static final String GOTO_MALL_HOME = "goto_mall_home";// 跳到商城
	public static final String WEB_MORE_CLICK = "web_more_click";// 跳到web页面
	public static final String WEB_MORE_VIEW_DISMISS = "web_more_view_dismiss";// 消失
	public static final String PUBLISH_TRANFER_LAST_CITY = "publish_tranfer_last_city";// 发布转让记住选过城市
	public static final String RANDOM_REDPACKET = "random_redpacket";// 随机红包
	/**
	 * 用户是否点过
	 */
	public static final String myisclick_key = "myisclick_key";
	public static final String REFUND_CHANGE = "refund_change";// 退款
	public static final String INVOICE_CHANGE = "invoice_change";// 申请开发票
	public static final String MY_NOTETHECOOPERATION_CHANGE = "my_notethecooperation_change";// 通知合作
	public static final String MAIQUAN_TOPIC_READED_CHANGE = "maiquan_topic_readed_change";// 麦圈点击后将新闻变为读的状态
	public static final String MAIQUAN_UNREAD_REMIND = "maiquan_unread_remind";// 麦圈点击后将麦圈的enter的红点去掉
	public static final String MALL_MESSAGE_REMIND = "mall_message_remind";// 商城红点去掉
	public static final String Maiquan_un = "my_notethecooperation_change";// 麦圈未读数

	public static final String JAVASCRIPT_INTERFACE_NAME = "javascriptInterfaceName";
	/**
	 * Unlike the tokens around it, CHAT_CHANNEL_NAME holds readable Chinese text rather than an
	 * identifier-style string, while CHAT_CHANNEL_ID next to it holds an identifier-style string.
	 */
	public static final String CHAT_CHANNEL_NAME = "新消息通知";
	public static final String CHAT_CHANNEL_ID = "chat_channel_id";

	/**
	 * 加载城市信息
	 */
	public static final int MSG_LOAD_CITY_DATA = 1;
	/**
	 * With MSG_LOAD_CITY_DATA these form the values 1, 2 and 3, in the same order as their names:
	 * data, success, failed.
	 */
	public static final int MSG_LOAD_CITY_SUCCESS = 2;
	public static final int MSG_LOAD_CITY_FAILED = 3;

	/**
	 * The send states are 1 sending, 2 success and 3 failure. XIXI_TYPE_MAX sits among them at 7,
	 * the same digit as the highest message type string, XIXI_TYPE_REDPACKET's "7". One is an int
	 * and the other a String, so they are never equal.
	 */
	public static final int XIXI_SEND_SENDING = 1;// 消息发送中
	public static final int XIXI_SEND_SUCCESS = 2;// 消息发送成功
	public static final int XIXI_TYPE_FAIL = 3;// 消息发送失败
	public static final int XIXI_TYPE_MAX = 7;

	/**
	 * 消息类型
	 */
	public static final String XIXI_TYPE_TEXT = "0";
	/**
	 * Message types are the strings "0" to "7", not ints, so they compare only as text: the int 0
	 * or 7 never equals one of them. Each type maps to a chat item code below by adding one to its
	 * digit: voice "2" gives 103 for the other side and 203 for one's own.
	 */
	public static final String XIXI_TYPE_PIC = "1";
	public static final String XIXI_TYPE_VOICE = "2";
	public static final String XIXI_TYPE_LOCATION = "3";
	public static final String XIXI_TYPE_SHOP = "4";
	public static final String XIXI_TYPE_VIDEO = "5";
	public static final String XIXI_TYPE_LINK = "6";
	public static final String XIXI_TYPE_REDPACKET = "7";

	/**
	 * 对方发送的消息
	 */
	public static final int FROM_HIS_SEND_KEY = 1;
	/**
	 * The code is the sender digit FROM_HIS_SEND_KEY (1) times 100, plus the type digit plus one.
	 * Text "0" gives 101 and red packet "7" gives 108; because of the added one, no item code ends
	 * in 00.
	 */
	public static final int FROM_HIS_SEND_TEXT_KEY = 101;
	public static final int FROM_HIS_SEND_PIC_KEY = 102;
	public static final int FROM_HIS_SEND_VOICE_KEY = 103;
	public static final int FROM_HIS_SEND_LOCATION_KEY = 104;
	public static final int FROM_HIS_SEND_SHOP_KEY = 105;
	public static final int FROM_HIS_SEND_VIDEO_KEY = 106;
	public static final int FROM_HIS_SEND_LINK_KEY = 107;
	public static final int FROM_HIS_SEND_REDPACKET_KEY = 108;
	/**
	 * 我发送的消息
	 */
	public static final int FROM_MY_SEND_KEY = 2;
	/**
	 * These mirror the codes above using sender digit 2 (FROM_MY_SEND_KEY). Picture "1" gives 202
	 * and video "5" gives 206, so for any type the own-message code equals the other-side code
	 * plus 100.
	 */
	public static final int FROM_MY_SEND_TEXT_KEY = 201;
	public static final int FROM_MY_SEND_PIC_KEY = 202;
	public static final int FROM_MY_SEND_VOICE_KEY = 203;
	public static final int FROM_MY_SEND_LOCATION_KEY = 204;
	public static final int FROM_MY_SEND_SHOP_KEY = 205;
	public static final int FROM_MY_SEND_VIDEO_KEY = 206;
	public static final int FROM_MY_SEND_LINK_KEY = 207;
	public static final int FROM_MY_SEND_REDPACKET_KEY = 208;

	public static final int GETCONTACT_REQUESTCODE = 1;
	public static final int GETSCAN_REQUESTCODE = 2;

	public static final String MAI_QUAN_LASTREPLYID_KEY = "mai_quan_lastreplyid_key";
	public static final String MALL_LAST_EMAIL_KEY = "mall_last_email_key";
	public static final String LAST_INVITATION_KEY = "last_invitation_key";
	/**
	 * Lowercase field names such as this one and homeadvshowedcount_key below are ordinary
	 * constants like the uppercase ones; their case affects only the Java identifier, not the
	 * value.
	 */
	public static final String maitui_module_list_key = "maitui_module_list_key";

	public static final String homeadvshowedcount_key = "homeadvshowedcount_key";
	public static final String splash_start_adv_key = "splash_start_adv_key";

	public static final String JOB_CHOOSE_TYPE_KEY = ("job_choose_type_key");
	/**
	 * 我的兴趣数量
	 */
	public static final String MY_INTEREST_NUM_KEY = "my_interest_num_key";

	public static final String LAST_FRIENDNEWS_LIST = "last_friendnews_list";

	/**
	 * All the CHAT_CLICK_ values share the "chat_click_" prefix. The two fast-reply tokens below
	 * differ by the inserted "kefu_", so each still matches only its own constant.
	 */
	public static final String CHAT_CLICK_REFUND = "chat_click_refund";
	public static final String CHAT_CLICK_REPORT = "chat_click_report";
	public static final String CHAT_CLICK_PRODUCT = "chat_click_product";
	/**
	 * 发布病例
	 */
	public static final String CHAT_CLICK_PUBLISH_ILLNESS = "chat_click_publish_illness";
	/**
	 * 自助，专家完成方案
	 */
	public static final String CHAT_CLICK_FINISH_EXPERTS = "chat_click_finish_experts";
	public static final String CHAT_CLICK_FAST_REPLY = "chat_click_fast_reply";
	public static final String CHAT_CLICK_KEFU_FAST_REPLY = "chat_click_kefu_fast_reply";
	public static final String ORDER_DETAIL_CLOSE = "order_detail_close";
	public static final String default_address_key = "default_address_key";
	public static final String cart_product_local_count_key = "cart_product_local_count_key";
	public static final String GAME_SPONSORSHIP_MEMO = "game_sponsorship_memo";
	public static final String GANME_CONTEST_RULES_LIST_KEY = "ganme_contest_rules_list_key";
	/**
	 * PAGESIZE is the number 20 and OK_CODE is 200. The token check in BaseAppLifeCycle tests
	 * against the same 200, written there as a literal rather than through OK_CODE.
	 */
	public static final int PAGESIZE = 20;
	public static final int OK_CODE = 200;

	/**
	 * 订单变化，刷新订单
	 */
	public static final String ORDER_CHANGE = "order_change";
	public static final String NEW_ACCEPTSTHETREASURE_ORDER = "new_acceptsthetreasure_order";
	public static final String LAST_BE_LOVE_ID = "last_be_love_id";
	public static final String LOVEPHOTOSTATUS_KEY = "lovephotostatus_key";
	public static final String LOVE_GUIDE_SHOWED = "love_guide_showed";
	/**
	 * 试题题目缓存
	 */
	public static final String GETQUESTIONVER_KEY = "getquestionver_key";
	public static final String GETTESTQUESTIONLIST_KEY = "gettestquestionlist_keyTONGZHI";
	public static final String KEYWORD_GUIDELINES_KEY = "keyword_guidelines_key";
	public static final String LOVE_GUIDELINES_KEY = "love_guidelines_key";
	public static final String REPAIR_REPAIROR_ORDERSTATUS_CHANGE = "repair_repairor_orderstatus_change";
	public static final String REPAIR_REPORT_CHANGE = "repair_report_change";
	public static final String REPAIROR_ATTESTATION_SUCCEED = "repairor_attestation_succeed";
	public static final String REPAIROR_APPLYOREDER_CHANGE = "repairor_applyoreder_change";
	public static final String REPAIROR_WALLET_CHANGE = "repairor_wallet_change";
	public static final String REPAIR_CLINIC_ORDERSTATUS_CHANGE = "repair_clinic_orderstatus_change";
	public static final String REPAIR_PERCEL_ORDERSTATUS_CHANGE = "repair_percel_orderstatus_change";
	public static final String REPAIR_ORDER_APPLY_STATUS_CHANGE = "repair_order_apply_status_change";
	/**
	 * 上门服务id
	 */
	public static final String DOOR_TO_DOOR_SERVICE_ID = "door_to_door_service_id";
	public static final String myRzclick_key = "myRzclick_key";
	public static final String myMtbclick_key = "myMtbclick_key";
	/**
	 * 好友备注改变
	 */
	public static final String FRIEND_REMARKS_CHANGE = "friend_remarks_change";
	/**
	 * 我的动态变化
	 */
	public static final String MY_DONGTAI_CHANGE = "my_dongtai_change";
	/**
	 * The value contains an underscore, "xzssend_welcome_key", that the field name's lowercase
	 * form lacks, so searching for the field name in lowercase will not find the value.
	 */
	public static final String xzssendwelcome_key = "xzssend_welcome_key";
	/**
	 * 商城聊天未读数变化
	 */
	public static final String MALL_CHAT_NO_READ_CHANGE = "mall_chat_no_read_change";
	public static final String MALL_CHAT_CLEAR_SESS_NOREAD = "mall_chat_clear_sess_noread";
	/**
	 * 小测试游戏位置和轨迹
	 */
	public static final String TEST_GAME_POSITION_TAG = "test_game_position_tag";
	/**
	 * 关于我动态隐私权限改变
	 */
	public static final String DONGTAI_ABOUT_ME_CHANGE = "dongtai_about_me_change";

	/**
	 * 商城分类列表
	 */
	public static final String GET_SHOP_CATEGORY_LIST_KEY = "get_shop_category_list_key";
	public static final String MALL_HOME_DATA_CACHE_KEY = "mall_home_data_cache_key";

	/****************
	 * //游戏相关eventbus
	 ********************/
	public static final String TEST_CHANGE = "test_change";
	/**
	 * 商城商品搜索
	 */
	public static final String RETURN_MALL_PRODUCT_SEARCH = "return_mall_product_search";
	public static final String REFRESH_MALL_PRODUCT_SEARCH = "refresh_mall_product_search";

	public static final String MTB_CHANGE = "mtb_change";
	/**
	 * The value is the mixed-case "VIP_change"; matching is case-sensitive, so "vip_change" would
	 * not match it.
	 */
	public static final String VIP_CHANGE = "VIP_change";
	public static final String TOPIC_COLLECT_CHANGE = "topic_collect_change";
	public static final String GUANJIA_MY_QUNFA_MSG_CHANGE = "guanjia_my_qunfa_msg_change";

	public static final String ADMUIDS_KEY = "admuids_key";
	public static final String RESUME_MODIFY = "resume_modify";///我的简历发生动态变化
	public static final String COMMISSION_CHANGE = "commission_change";//我的佣金
	public static final String SEND_RED_PACKET_SUCCESS = "send_red_packet_success";///发红包
	public static final String ADDRESS_CHANGE = "address_change";//地址发生变化
	public static final String EXPERT_APPLY_FINNISH_CHANGE = "expert_apply_finnish_change";//专家接待申请完成
	public static final String RESUME_LAST_ID_KEY ="resume_last_id_key";//我的简历id
	public static final String MYNOTICE_LAST_CLICK_TIME_KEY ="mynotice_last_click_time_key";//我的消息上次点击时间
	 public static final String MY_LOCATION_KEY = "my_location_key";
	public static final String MY_INTEREST_NUM_CHANGE = "my_interest_num_change";

	public static final String HEADER_LAST_ID_KEY = "header_last_id_key";
	public static final String RED_PACKET_IS_VALID_KEY = "red_packet_is_valid_key";

	/**
	 * 游戏数据处理
	 */
	public static final String game_upload_fail_key="game_upload_fail_key";
	public static final String game_with_ai_onpause_time_key="game_with_ai_onpause_time_key";
	/**
	 * It is declared final static rather than static final; the modifier order makes no difference
	 * in Java.
	 */
	public final static String gameBottomAdvpic_key = "gameBottomAdvpic_key";

	public static final String help_pay_user_list_key = "help_pay_user_list_key";
	public static final String message_disturb_key = "message_disturb_key";
	public static final String SHOP_LAST_PRODUCTID_KEY = "shop_last_productid_key";
	public static final String TRANSFER_LAST_PRODUCTID_KEY = "transfer_last_productid_key";
	public static final String SHOP_NEWS_LAST_ID_KEY = "shop_news_last_id_key";
	public static final String RECRUIT_MODIFY = "recruit_modify";
	public static final String RECRUIT_LAST_ID_KEY = "recruit_last_id_key";

	/**
	 * 联系人类型
	 */
	public static final String CONTACTS_TYPE_KEY = "contacts_type_key";
	/**
	 * XZS and MALL are the only two contact types defined here, and they are the strings "1" and
	 * "2". Being Strings, they never equal the int 2 of PUSH_TYPE_SHOP or any other numeric code.
	 */
	public static final String CONTACTS_TYPE_XZS = "1";
	public static final String CONTACTS_TYPE_MALL = "2";
	public static final String SP_REQUEST_MALL_CONTACTS_KEY = "sp_request_mall_contacts_key";
	public static final String ADVDOCTORTOOLS_LIST = "advdoctortools_list";

}
