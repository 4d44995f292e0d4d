/*
 * Runs a one-to-one chat screen. It reads the conversation's stored XiaoXi rows from the local
 * SQLiteDB a page at a time, shows them through a multi-type RecyclerView adapter, and sends text,
 * image, voice, location, product, video, link and red-packet messages. Every send goes through
 * senMessage, which builds a Body and a XiaoXi, saves or updates that row and the Contacts
 * summary, posts the contact on EventBus, and then either uploads a local file first or hands the
 * message to JaxmppManager. Incoming messages and send-status changes arrive as XiaoXi events on
 * the main thread and are appended or patched by id, while String, Gallery, Video and Share events
 * drive panel actions. A partner jid containing an underscore marks an expert-consult chat whose
 * second underscore part is the order id, and that order's status decides whether the input bar is
 * shown.
 */
package com.im.doc.sharedentist.chat;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import cn.ittiger.database.SQLiteDB;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblevex.mediapicker.activity.WeiXinVideoActivity;
import com.oblevex.mediapicker.entity.Photo;
import com.oblevex.mediapicker.util.GalleryFinal;
import com.im.doc.baselibrary.bean.Body;
import com.im.doc.baselibrary.utils.AntiShakeUtil;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.ImageUtil;
import com.im.doc.baselibrary.utils.JsonUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.baselibrary.view.RecyclerViewDriverLine;
import com.im.doc.sharedentist.app.AppConstant;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppApplication;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.app.Gallery;
import com.im.doc.sharedentist.attestation.CertificationResultsActivity;
import com.im.doc.sharedentist.bean.Contacts;
import com.im.doc.sharedentist.bean.ExpertsOrder;
import com.im.doc.sharedentist.bean.FastReply;
import com.im.doc.sharedentist.bean.LinkClickListener;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Live;
import com.im.doc.sharedentist.bean.MallOrder;
import com.im.doc.sharedentist.bean.MeExpert;
import com.im.doc.sharedentist.bean.NoUnderlineSpan;
import com.im.doc.sharedentist.bean.Recorder;
import com.im.doc.sharedentist.bean.Redpacket;
import com.im.doc.sharedentist.bean.RepairOrder;
import com.im.doc.sharedentist.bean.Resume;
import com.im.doc.sharedentist.bean.SendRedpacket;
import com.im.doc.sharedentist.bean.Share;
import com.im.doc.sharedentist.bean.Shop;
import com.im.doc.sharedentist.bean.UrlLink;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.bean.Video;
import com.im.doc.sharedentist.bean.XiaoXi;
import com.im.doc.sharedentist.dentistRing.BigImagePagerActivity;
import com.im.doc.sharedentist.dentistRing.CameraActivity;
import com.im.doc.sharedentist.doctor.ApplyDoctorActivity;
import com.im.doc.sharedentist.friend.FriendDetailActivity;
import com.im.doc.sharedentist.illness.HistoryPublishActivity;
import com.im.doc.sharedentist.illness.PublishCaseActivity;
import com.im.doc.sharedentist.illness.ReceivedOrderActivity;
import com.im.doc.sharedentist.liveShow.LiveDetailActivity;
import com.im.doc.sharedentist.location.LocationInfoActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.mall.order.OrderDetailActivity;
import com.im.doc.sharedentist.mall.order.RefundDetailActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.manager.JaxmppManager;
import com.im.doc.sharedentist.manager.MediaManager;
import com.im.doc.sharedentist.noteTheCooperation.CredentialsDetailActivity;
import com.im.doc.sharedentist.onlineExperts.AcceptsTheTreasureActivity;
import com.im.doc.sharedentist.onlineExperts.CaseDetailActivity;
import com.im.doc.sharedentist.recorder.AudioRecordButton;
import com.im.doc.sharedentist.recruit.InterviewDetailsActivity;
import com.im.doc.sharedentist.recruit.ResumeDetailsActivity;
import com.im.doc.sharedentist.redPacket.RedPacketDetailActivity;
import com.im.doc.sharedentist.repair.ApplyMyOrderMaintenanceManListActivity;
import com.im.doc.sharedentist.repair.CanApplyRepairOrderListActivity;
import com.im.doc.sharedentist.repair.MaintenanceManCommentListActivity;
import com.im.doc.sharedentist.repair.MaintenanceManOrderDetailActivity;
import com.im.doc.sharedentist.repair.MaintenanceManRefundOrderDetailActivity;
import com.im.doc.sharedentist.repair.MyPublishedRepairOrderDetailActivity;
import com.im.doc.sharedentist.repair.PercelOrderDetailActivity;
import com.im.doc.sharedentist.setting.ReportReasonListActivity;
import com.im.doc.sharedentist.transfer.TransferDetailActivity;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.im.doc.sharedentist.utils.FileUtils;
import com.im.doc.sharedentist.utils.LinkMovementMethodEx;
import com.im.doc.sharedentist.utils.SoftKeyBoardListener;
import com.im.doc.sharedentist.utils.UrlUtil;
import com.im.doc.sharedentist.view.PopupWindowList;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.sj.emoji.EmojiBean;
import com.zejian.emotionkeyboard.utils.SpanStringUtils;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.bither.util.NativeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.interfaces.EmoticonClickListener;
import sj.keyboard.widget.EmoticonsEditText;
import sj.keyboard.widget.FuncLayout;

/**
 * 聊天页
 */
public class ChattingActivity extends BaseActivity implements FuncLayout.OnFuncKeyBoardListener {

    /**
     * One database handle, taken when the activity object is built, serves every XiaoXi and
     * Contacts query, save, update and delete in this class, including those made from adapter
     * callbacks and the background loading thread.
     */
    public SQLiteDB tigerDB = AppApplication.getTigerDB();
    /**
     * The logged-in user as it was when this object was built. Its xmppJid is the left half of
     * every bothJid key written or queried here, and its photo and nickName fill outgoing Bodies.
     * Some methods read AppCache.getInstance().getUser() again instead, for the expert and uid
     * checks.
     */
    User user = AppCache.getInstance().getUser();
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.keyboard)
    SimpleUserdefEmoticonsKeyBoard ekBar;
    /**
     * The chat partner, read from the intent in initView before anything else uses it. senMessage
     * writes latestTime and latestMessage into it and saves it, keyed by myId. Its jid selects the
     * plain-chat or expert-chat behaviour throughout the class.
     */
    private Contacts contacts;
    private List<XiaoXi> xiaoXiList = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    private MultipleItemQuickAdapter multipleItemQuickAdapter;

    int curpage = 1;
    /**
     * Number of rows read per page. initXizoXiList also uses it to decide whether the list stacks
     * from the end, and as the scroll target after older rows are prepended.
     */
    int pageSize = 10;

    private int screenWidth = 0;
    /**
     * Filled in initView from the default display. setImageLayout takes 30 percent of the height
     * as the longest side of an ordinary image bubble.
     */
    private int screenHeight = 0;

    /**
     * The custom function panel inside the keyboard bar. consultOrderDetail calls its init() again
     * after it changes the expert tool type in AppCache, so the panel can be rebuilt once the
     * order is known.
     */
    private SimpleUserDefAppsGridView simpleUserDefAppsGridView;

    /**
     * Replaced with a new popup on each long press; showPopWindows keeps it in this field so the
     * item-click handler can hide it.
     */
    private PopupWindowList mPopupWindowList;

    private View voiceAnim;

    /**
     * A product passed in the "shop" intent extra, or null. onWindowFocusChanged shows it once as
     * a card under the toolbar, and that card's button sends it as a type "4" message.
     */
    private Shop shop;

    Toolbar toolbar;
    TextView title_TextView;

    /**
     * Display width for advertisement images, set in initView to the screen width minus
     * DisplayUtil.mm2px(mContext, 107). setImageLayout gives ad images this width and scales their
     * height to match.
     */
    private int advMaxWidth;

    /**
     * Opens a chat with the user of this uid, the contact built as the profile screen builds it.
     */
    public static void startAction(Context context, String uid, String nickName, String photo) {
        // The contact is built with the same shapes the rest of the class depends on: jid is the
        // uid plus the chat domain suffix, and myId joins the login uid's jid and the partner jid
        // with "+". senMessage saves the Contacts row under myId, and onBackPressed looks it up by
        // the same key.
        User loginUser = AppCache.getInstance().getUser();
        Contacts contacts = new Contacts();
        contacts.nickName = nickName;
        contacts.photo = photo;
        contacts.loginUserUid = loginUser.uid;
        contacts.jid = uid + "@chat.example";
        // myId has to match the key under which senMessage saves this conversation's Contacts row,
        // so a chat opened from here updates the existing summary instead of adding a second one.
        contacts.myId = contacts.loginUserUid + "@chat.example" + "+" + contacts.jid;
        Intent intent = new Intent(context, ChattingActivity.class);
        intent.putExtra("CHAT_WITH_USER_KEY", contacts);
        context.startActivity(intent);
    }

    @Override
    public void attachPresenterView() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chatting;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // The toolbar is looked up before the contact is read because both the title view and the
        // right-hand profile button sit inside it.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        View backImageView = toolbar.findViewById(R.id.back_ImageView);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        title_TextView = (TextView) toolbar.findViewById(R.id.title_TextView);
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        Intent intent = getIntent();
        // The contact must be in the intent: the title lookup and the jid checks just below
        // dereference it without a null check.
        contacts = (Contacts) intent.getSerializableExtra("CHAT_WITH_USER_KEY");

        // The keyboard bar is built before the expert-chat check below, so its content row starts
        // visible and the expert branch then hides it until the order status has been fetched.
        initEmoticonsKeyBoardBar();

        // 初始化商品对象
        shop = (Shop) intent.getSerializableExtra("shop");

        // The title prefers the friend remark stored in AppCache. It falls back to the nickname
        // when there is no remark map or no non-empty entry for this friend. For example, a jid of
        // "123" plus the suffix is looked up under the key "123".
        Map<String, String> map = AppCache.getInstance().getMyFriendRemark();
        if (map == null) {
            title_TextView.setText(contacts.nickName);
        } else {
            String name = map.get(contacts.jid.replace("@chat.example", ""));
            if (TextUtils.isEmpty(name)) {
                title_TextView.setText(contacts.nickName);
            } else {
                title_TextView.setText(name);
            }
        }

        // An underscore in the jid means a consult chat tied to an order, so the input row stays
        // hidden until consultOrderDetail sees status 1. A plain friend chat instead gets a
        // profile button on the toolbar and clears the expert tool type.
        if (contacts.jid.contains("_")) {
            ekBar.content_RelativeLayout.setVisibility(View.GONE);
            consultOrderDetail();
        } else {
            ImageView rightImageView = (ImageView) toolbar.findViewById(R.id.right_ImageView);
            rightImageView.setColorFilter(Color.WHITE);
            rightImageView.setImageResource(R.drawable.icon_lt_gerenxinxi);
            rightImageView.setVisibility(View.VISIBLE);
            rightImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ChattingActivity.this, FriendDetailActivity.class);
                    User user = new User();
                    // The profile screen receives a User holding just the uid, which is the part
                    // of the jid before "@".
                    user.uid = contacts.jid.split("@")[0];
                    intent.putExtra("user", user);
                    startActivity(intent);
                }
            });
            // The expert tool type lives in AppCache rather than in this screen, so it is cleared
            // here to keep a plain friend chat from inheriting the tools set by an earlier consult
            // chat.
            AppCache.getInstance().setExpertChatToolType("");
        }

        // 屏幕分辨率
        screenWidth = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // Both sizes are read once here; rotation or window resizing later does not refresh them.
        screenHeight = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();

        // Computed once here, before any rows are bound, because setImageLayout reads it for every
        // advertisement image.
        advMaxWidth = DisplayUtil.getScreenWidth(this) - DisplayUtil.mm2px(mContext, 107);

        // The measured soft-keyboard height is stored in AppCache each time the keyboard opens.
        // Hiding the keyboard changes nothing.
        SoftKeyBoardListener.setListener(ChattingActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                AppCache.getInstance().setKeyboardHeight(height);
            }

            @Override
            public void keyBoardHide(int height) {
            }
        });

        linearLayoutManager = new LinearLayoutManager(this);
        recy.setLayoutManager(linearLayoutManager);

        // 聊天页触摸任何地方重置工具条
        recy.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (ekBar != null) {
                    ekBar.reset();
                }
                // Returning false lets the RecyclerView go on handling the same touch, so
                // scrolling still works after the keyboard bar has been reset.
                return false;
            }
        });

        // 下拉加载更多历史数据
        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        // Pulling down loads the next older page, with loadMore set to true, so the rows are
        // prepended rather than replacing the list.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                curpage++;
                initXizoXiList(true);
            }
        });

        // The adapter holds the rows actually shown. initXizoXiList, senMessage and the event
        // handlers all go through it (addData, replaceData, getData) to change what is on screen.
        multipleItemQuickAdapter = new MultipleItemQuickAdapter(this, xiaoXiList);
        recy.setAdapter(multipleItemQuickAdapter);

        // Registration comes before the first load, so status updates and incoming messages posted
        // while the history is still loading reach the event methods below.
        EventBus.getDefault().register(this);
        // The first load replaces the list, scrolls to the bottom and may auto-send content that
        // was passed in the intent.
        initXizoXiList(false);
    }

    /**
     * The consult order fetched by consultOrderDetail, or null until a fetch returns 200. The
     * refund dialog reads its price and refundObject, and finishing the order reads its
     * completeObject.
     */
    private ExpertsOrder expertsOrder;

    /**
     * 专家问诊订单详情获取
     */
    private void consultOrderDetail() {
        // The order id is the second underscore-separated part of the jid. For example, "5_77_9"
        // followed by the domain suffix gives "77". A jid without an underscore would throw here,
        // so callers check for one first.
        String oid = contacts.jid.split("_")[1];
        BaseInterfaceManager.consultOrderDetail(ChattingActivity.this, oid, new Listener<Integer, ExpertsOrder>() {
            @Override
            public void onCallBack(Integer result, ExpertsOrder order) {
                // 200 with status 1 reopens the input row. Any other status hides it and shows a
                // toast that the service has ended. A non-200 result also hides it, without a
                // toast.
                if (result == 200) {
                    expertsOrder = order;
                    if (expertsOrder.status == 1) {
                        ekBar.content_RelativeLayout.setVisibility(View.VISIBLE);
                        MeExpert meExpert = AppCache.getInstance().getUser().expert;
                        // The expert-only tools (fast reply, refund, finish) are turned on when
                        // the logged-in user's expert id matches the order's expert. A patient in
                        // the same chat keeps the default panel.
                        if (meExpert != null && order.expert.id == meExpert.expertId) {
                            String toolType = "";
                            if (ChattingActivity.this.contacts.jid.contains("_")) {
                                toolType = "快捷回复_退款_结束";
                            }
                            AppCache.getInstance().setExpertChatToolType(toolType);
                            // The panel is rebuilt after the AppCache tool type has been set, so
                            // the new type is in place before init() runs.
                            simpleUserDefAppsGridView.init();
                        }
                    } else {
                        ekBar.content_RelativeLayout.setVisibility(View.GONE);
                        ToastUitl.showShort("本次服务已结束");
                    }
                } else {
                    ekBar.content_RelativeLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 跳转目的地
     */
    private void whereGoto(XiaoXi xiaoXi) {
        // Dispatches on the notification type string carried by a system message. Types that match
        // none of the branches do nothing. The layout of otherId differs from branch to branch: a
        // plain number, two parts joined by "-", or an underscore-separated order jid.
        String type = xiaoXi.notificationType;
        // These types have no target screen; the message is shown in a dialog using its own title
        // and text.
        if ("0".equals(type) || "13".equals(type) || "14".equals(type)) {
            new AlertDialog.Builder(ChattingActivity.this)
                    .setTitle(xiaoXi.notificationTitle)
                    .setMessage(xiaoXi.text)
                    .setPositiveButton("我知道了", null)
                    .show();
        } else if ("2".equals(type)) {
            // The "alter" flag is passed to the doctor application screen.
            Intent intent = new Intent(this, ApplyDoctorActivity.class);
            intent.putExtra("alter", true);
            startActivity(intent);
        } else if ("3".equals(type)) {
            startActivity(HistoryPublishActivity.class);
        } else if ("4".equals(type)) {
            startActivity(ReceivedOrderActivity.class);
        } else if ("11".equals(type)) {
            Live live = new Live();
            // The live id is otherId read as a long; isMy is set to false for the detail screen.
            live.id = Long.parseLong(xiaoXi.otherId);
            live.isMy = false;
            LiveDetailActivity.startAction(this, live);
        } else if ("15".equals(type)) {
            CertificationResultsActivity.startAction(this, null);
        } else if ("17".equals(type)) {
            String otherId = xiaoXi.otherId;
            if (!TextUtils.isEmpty(otherId)) {
                // otherId holds two values joined by "-", and they are passed in reverse order.
                // For example, "12-34" calls startAction(this, "34", "12"). An empty otherId opens
                // nothing.
                String[] strings = otherId.split("-");
                InterviewDetailsActivity.startAction(this, strings[1], strings[0]);
            }
        } else if ("18".equals(type)) {
            String otherId = xiaoXi.otherId;
            if (!TextUtils.isEmpty(otherId)) {
                // The résumé id is the part before "-": "12-34" opens résumé 12. It is opened with
                // bePost set to true and canEdit set to false.
                String[] strings = otherId.split("-");
                Intent intent = new Intent(this, ResumeDetailsActivity.class);
                Resume resume = new Resume();
                resume.id = Integer.parseInt(strings[0]);
                resume.bePost = true;
                resume.canEdit = false;
                intent.putExtra("Resume", resume);
                startActivity(intent);
            }
        } else if ("22".equals(type) || "23".equals(type)) {
            String otherId = xiaoXi.otherId;
            if (!TextUtils.isEmpty(otherId)) {
                CredentialsDetailActivity.startAction(this, otherId, true);
            }
        } else if ("24".equals(type) || "25".equals(type)) {
            String otherId = xiaoXi.otherId;
            if (!TextUtils.isEmpty(otherId)) {
                // A non-numeric otherId is logged here and no screen opens.
                try {
                    Shop shop = new Shop();
                    shop.productId = Integer.parseInt(otherId);
                    Intent intent = new Intent(this, TransferDetailActivity.class);
                    intent.putExtra("Shop", shop);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if ("26".equals(type) || "27".equals(type)) {
            String otherId = xiaoXi.otherId;
            if (!TextUtils.isEmpty(otherId)) {
                CaseDetailActivity.startAction(this, otherId, true);
            }
        } else if ("29".equals(type) || "30".equals(type)) {
            String otherId = xiaoXi.otherId;
            if (!TextUtils.isEmpty(otherId)) {
                // otherId is an order jid; its second underscore part is fetched as the order id,
                // and a 200 with an order opens a new chat with that order's expert.
                BaseInterfaceManager.consultOrderDetail(this, otherId.split("_")[1], new Listener<Integer, ExpertsOrder>() {
                    @Override
                    public void onCallBack(Integer result, ExpertsOrder order) {
                        if (result == 200) {
                            if (order != null) {
                                Contacts contacts = new Contacts();
                                contacts.nickName = order.expertName;
                                contacts.photo = order.expertPhoto;
                                contacts.loginUserUid = AppCache.getInstance().getUser().uid;
                                // The jid is rebuilt as expertUid_orderId_expertId plus the
                                // suffix, the underscore form that initView treats as a consult
                                // chat. For example, expertUid 5, id 77 and expertId 9 give
                                // "5_77_9" plus the suffix.
                                contacts.jid = order.expertUid + "_" + order.id + "_" + order.expertId + "@chat.example";
                                contacts.myId = contacts.loginUserUid + "@chat.example+" + contacts.jid;
                                Intent intent = new Intent(ChattingActivity.this, ChattingActivity.class);
                                intent.putExtra("CHAT_WITH_USER_KEY", contacts);
                                ChattingActivity.this.startActivity(intent);
                            }
                        }
                    }
                });
            }
        } else if ("31".equals(type) || "32".equals(type)) {
            String otherId = xiaoXi.otherId;
            if (!TextUtils.isEmpty(otherId)) {
                try {
                    MallOrder mallOrder = new MallOrder();
                    mallOrder.id = Integer.parseInt(otherId);
                    OrderDetailActivity.startAction(this, mallOrder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if ("33".equals(type) || "34".equals(type) || "35".equals(type)) {
            String otherId = xiaoXi.otherId;
            if (!TextUtils.isEmpty(otherId)) {
                try {
                    RefundDetailActivity.startAction(this, Long.parseLong(otherId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if ("36".equals(type)) {
            startActivity(AcceptsTheTreasureActivity.class);
        } else if ("43".equals(type)) {
            final String otherId = xiaoXi.otherId;
            // The repair order's current status is fetched before choosing the screen. Status 1
            // opens the list of engineers who applied; anything else opens the order detail. A
            // failed fetch opens nothing.
            BaseInterfaceManager.maintainOrderDetail(this, otherId, new Listener<Integer, RepairOrder>() {
                @Override
                public void onCallBack(Integer result, RepairOrder repairOrder) {
                    if (result == 200 && repairOrder != null) {
                        if (repairOrder.status == 1) {
                            // 进入申请维修的工程师列表
                            ApplyMyOrderMaintenanceManListActivity.startAction(ChattingActivity.this, otherId);
                        } else {
                            // 进入维修订单详情页
                            MyPublishedRepairOrderDetailActivity.startAction(ChattingActivity.this, otherId);
                        }
                    }
                }
            });
        } else if ("44".equals(type)) {
            //进入维修订单详情页
            MyPublishedRepairOrderDetailActivity.startAction(this, xiaoXi.otherId);
        } else if ("45".equals(type)) {
            // 进入可申请的维修单列表
            startActivity(CanApplyRepairOrderListActivity.class);
        } else if ("46".equals(type)) {
            //进入维修订单详情页
            MaintenanceManOrderDetailActivity.startAction(this, xiaoXi.otherId);
        } else if ("47".equals(type)) {
            //进入维修单退款订单详情页
            MaintenanceManRefundOrderDetailActivity.startAction(this, xiaoXi.otherId);
        } else if ("48".equals(type)) {
            // 进入评论列表页
            startActivity(MaintenanceManCommentListActivity.class);
        } else if ("50".equals(type)) {
            //进入快递单详情页
            PercelOrderDetailActivity.startAction(this, xiaoXi.otherId);
        } else if ("52".equals(type)) {
            //进入指定地址
            UrlUtil.skipByLink(this, xiaoXi.otherId);
        }
    }

    /**
     * True while a long-press menu is open. The link handler in the adapter swallows link clicks
     * while it is set, so lifting the finger after a long press on a link does not also open the
     * link.
     */
    private boolean copyPopShow;

    /**
     * Builds a fresh menu anchored to the pressed bubble. "复制" copies copyText to the clipboard;
     * "删除" asks for confirmation and then deletes the message. The menu entries themselves are
     * decided by the caller.
     */
    private void showPopWindows(final XiaoXi xiaoXi, final int xxPosition, final List<String> dataList, View targetView, final String copyText) {
        copyPopShow = true;
        // The popup is built from the target view's context so it attaches to the same window as
        // the bubble it is anchored to.
        mPopupWindowList = new PopupWindowList(targetView.getContext());
        // 设置数据
        mPopupWindowList.setAnchorView(targetView);
        mPopupWindowList.setItemData(dataList);
        mPopupWindowList.setModal(true);

        mPopupWindowList.show();

        mPopupWindowList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPopupWindowList.hide();
                // The click is matched on the entry's label, so the labels added by the adapter's
                // long-press handlers must stay the same as the strings tested here.
                String text = dataList.get(position);
                if ("复制".equals(text)) {
                    // android.text.ClipboardManager is the type returned for CLIPBOARD_SERVICE
                    // here, and setText copies plain text.
                    ClipboardManager cbm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    cbm.setText(copyText);
                } else if ("删除".equals(text)) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(ChattingActivity.this);
                    builder.setTitle("温馨提示");
                    builder.setMessage("确定删除该条聊天记录吗?");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The row is removed from the adapter before the summary is
                            // recomputed, so updataContactslatestMessage reads the last message
                            // that remains. xxPosition is the adapter position read when the long
                            // press happened.
                            multipleItemQuickAdapter.remove(xxPosition);
                            tigerDB.delete(xiaoXi);
                            // The deleted message's text is passed along; the summary method
                            // parses it for link messages.
                            multipleItemQuickAdapter.updataContactslatestMessage(xxPosition, xiaoXi.text);
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.show();
                }
            }
        });
        // Cleared on dismiss whatever the cause (an item click, an outside tap or back), so link
        // clicks work again.
        mPopupWindowList.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                copyPopShow = false;
            }
        });
    }

    /**
     * A null product, the usual case when no "shop" extra was passed, shows nothing.
     */
    private void initPopupWindow(final Shop item) {
        if (item == null) {
            return;
        }
        final PopupWindow popupWindow = new PopupWindow(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View popupWindow_view = inflater.inflate(R.layout.shop_list_chat_item, null, false);
        ImageView picturesImageView = (ImageView) popupWindow_view.findViewById(R.id.pictures_ImageView);
        TextView titleTextView = (TextView) popupWindow_view.findViewById(R.id.title_TextView);
        ImageView closeImageView = (ImageView) popupWindow_view.findViewById(R.id.close_ImageView);
        TextView priceTextView = (TextView) popupWindow_view.findViewById(R.id.price_TextView);
        Button button = (Button) popupWindow_view.findViewById(R.id.chat_Button);


        // The thumbnail is the first URL in the comma-separated pictures list, passed through
        // BaseUtil.getNetPic. With no pictures an empty URL is passed to the loader.
        String pictures = item.pictures;
        String picUrl = "";
        if (!TextUtils.isEmpty(pictures)) {
            picUrl = BaseUtil.getNetPic(pictures.split(",")[0]);
        }
        ImageLoaderUtils.displayThumbnail(this, picturesImageView, picUrl);
        titleTextView.setText(FormatUtil.checkValue(item.title));
        // The price is read from the shop field rather than from item; the single caller passes
        // that same field.
        priceTextView.setText("¥：" + FormatUtil.reserveCapital(shop.price));

        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        // Sending dismisses the card and sends the whole product, serialized to JSON, as a type
        // "4" message. The chat bubble and its click handler later parse it back into a Shop.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                String text = JsonUtils.toJson(item);
                senMessage("", text, 0, null, null, null, null, "4", null);
            }
        });

        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popupWindow_view);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Neither focusable nor closed by outside touches: the chat below stays usable, and the
        // card stays until it is closed or sent.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        // Dropped 30 pixels below the toolbar, full width, with a transparent background.
        popupWindow.showAsDropDown(toolbar, 0, 30);
    }

    /**
     * Pages run through three steps: the row count and the adapter count are read on the UI
     * thread, the SQL query runs on a new thread, and the rows are handed back through
     * runOnUiThread. Pull-to-refresh is enabled only while older rows remain beyond the next page.
     */
    private void initXizoXiList(final boolean loadMore) {

        // Rows are fetched with LIMIT offset,size counted from the start of this conversation's
        // rows, so paging works backwards from the newest end. Example with 35 stored rows and a
        // page size of 10: the first load has queryCount 0, and 35 > 10, so offset is 35 - 0 - 10 =
        // 25 and rows 25..34 are read. After one pull (curpage 2, queryCount 10), 35 > 20, so
        // offset is 15.
        final String[] args = {user.xmppJid + "+" + contacts.jid};
        // Counts every stored row of this conversation. Rows are grouped by bothJid, the user's
        // jid and the partner jid joined by "+", the same key senMessage writes.
        int count = (int) tigerDB.queryTotal(XiaoXi.class, "bothJid=?", args);
        int queryCount = multipleItemQuickAdapter.getItemCount();

        final int offset;
        final int size;
        // The last, partial page reads from offset 0. Continuing the 35-row example: after a third
        // pull the adapter holds 30 rows, and 35 > 40 is false, so offset 0 and size 5 read rows
        // 0..4 and refresh is turned off. With no stored rows, size is 0 and nothing is read.
        if (count > queryCount + pageSize) {
            offset = count - queryCount - pageSize;
            size = pageSize;
            swipeLayout.setEnabled(true);
        } else {
            offset = 0;
            size = count - queryCount;
            swipeLayout.setEnabled(false);
        }

        // The query runs off the main thread. The offset and size are fixed before the thread
        // starts, so rows that arrive meanwhile do not change which slice is read.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The offset and size are concatenated into the SQL as integers computed above,
                // and bothJid is bound as an argument.
                final List<XiaoXi> query = tigerDB.queryBySQL(XiaoXi.class, "select * from XiaoXi where bothJid=? limit " + offset + "," + size, args);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (query != null) {
                            if (loadMore) {
                                // Older rows go in at index 0. Scrolling to pageSize - 1 then puts
                                // the last of the newly added rows on screen, so the messages seen
                                // before the pull stay just below it when a full page was added.
                                multipleItemQuickAdapter.addData(0, query);
                                recy.requestLayout();
                                recy.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Posted after requestLayout so the scroll happens once
                                        // the prepended rows have been laid out.
                                        recy.scrollToPosition(pageSize - 1);
                                    }
                                });
                            } else {
                                // Stacking from the end is used when the first page is full, so a
                                // long chat opens at its newest message. A short chat lists from
                                // the top.
                                linearLayoutManager.setStackFromEnd(query.size() >= pageSize);

                                multipleItemQuickAdapter.replaceData(query);
                                scrollToBottom();

                                // 自动发送传入的内容
                                Intent intent = getIntent();
                                // An optional Body as JSON in "chat_auto_send_content_key" is sent
                                // automatically after the first load. It is passed whole to
                                // senMessage, which then uses it as-is instead of building a Body,
                                // and takes the message type from body.type.
                                String contentJson = intent.getStringExtra("chat_auto_send_content_key");
                                final Body body = JsonUtils.fromJson(contentJson, Body.class);
                                if (body != null) {
                                    // The 500 ms delay lets the first page's replaceData and
                                    // scroll finish before the new message is appended below them.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            senMessage("", body.content, 0, null, null, null, null, null, body);
                                        }
                                    }, 500);
                                }
                            }
                        }
                        // The refresh spinner is stopped whether or not rows came back.
                        swipeLayout.setRefreshing(false);
                    }
                });
            }
        }).start();
    }

    /**
     * Guards the product card so it is shown on the first window focus only; later focus changes,
     * such as returning from another screen, do not show it again.
     */
    boolean isFirst = true;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The card is shown from here rather than from initView because showAsDropDown needs the
        // toolbar attached to a window, which is the case once the window has focus.
        if (hasFocus && isFirst) {
            isFirst = false;
            initPopupWindow(shop);
        }
    }

    /**
     * 消息图片或者视频
     */
    private void setPic(ProgressBar receive_ProgressBar, ImageView pic_BubbleImageView, RelativeLayout video_RelativeLayout, ImageView iv_play, TextView videoTime_TextView, XiaoXi xiaoXi) {
        // Image rows show text as the image URL. A type "5" row holds Video JSON in text instead;
        // its coverImageUrl becomes the image and hasVideo turns on the play icon. If the JSON
        // does not parse, the text itself is loaded as the image and no duration is shown.
        Video video = null;
        String imgUrl = xiaoXi.text;
        boolean hasVideo = false;
        // "5" is the video message type, matching the type senMessage gives to Video JSON.
        boolean isVideo = "5".equals(xiaoXi.xiaoXiType);
        if (isVideo) {
            video = JsonUtils.fromJson(xiaoXi.text, Video.class);
            if (video != null) {
                imgUrl = video.coverImageUrl;
                hasVideo = true;
            }
        }

        if (videoTime_TextView != null) {
            if (video != null) {
                // The stored length may be fractional and is cut to whole seconds before
                // formatting; for example "12.7" becomes 12. A value that fails to parse is logged
                // and the label keeps its previous text.
                try {
                    videoTime_TextView.setText(FormatUtil.checkValue(TimeUtil.calculateTime((int) Double.parseDouble(video.videoTimeLength))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                videoTime_TextView.setText("");
            }
        }

        setImageLayout(receive_ProgressBar, hasVideo, imgUrl, pic_BubbleImageView, video_RelativeLayout, iv_play, xiaoXi);
    }

    /**
     * Called on each bind of a voice row. When the file named after the remote path is not yet in
     * the user folder, it is downloaded, and on 200 the row's text is switched to the local path
     * and saved. Once saved, the later file check finds the file and no further download starts.
     */
    public void setVoice(final XiaoXi item) {
        String fileNameByPath = FileUtils.getFileNameByPath(item.text);
        String folderPath = FileUtils.createUserFolderPath();
        File file = new File(folderPath, fileNameByPath);
        // 未下载时先下载
        if (!file.exists()) {
            // The download is asynchronous, so a first bind can still show the remote path. The
            // click handler also checks for the file and downloads it itself before playing.
            BaseInterfaceManager.downloadFile(ChattingActivity.this, item.text, folderPath, fileNameByPath, new Listener<Integer, String>() {
                @Override
                public void onCallBack(Integer result, String localPath) {
                    if (result == 200) {
                        // The bound item is mutated as well as the database row, so the adapter's
                        // copy points at the local file from then on.
                        item.text = localPath;
                        tigerDB.update(item);
                    }
                }
            });
        }
    }

    /**
     * Fraction of the screen height used as the longest side of an ordinary image or video bubble.
     */
    private static final float IMAGE_MAX_HEIGHTORWIDTH = 0.3f;

    /**
     * 重置图片大小
     *
     * @param hasVideo
     */
    private void setImageLayout(final ProgressBar receive_ProgressBar, boolean hasVideo, String imgUrl, final ImageView pic_BubbleImageView, RelativeLayout video_RelativeLayout, ImageView iv_play, XiaoXi xiaoXi) {
        //如果有广告图标，则图片按设计固定宽度，实际高度等比例变化
        if (!TextUtils.isEmpty(xiaoXi.imageWidth) && !TextUtils.isEmpty(xiaoXi.imageHeight)) {
            // Bubble size is set only when both stored dimensions are present; otherwise the
            // layout keeps whatever size the recycled view already had.
            ViewGroup.LayoutParams vl = pic_BubbleImageView.getLayoutParams();
            int w = Integer.parseInt(xiaoXi.imageWidth);
            int h = Integer.parseInt(xiaoXi.imageHeight);
            // An advertisement takes the full ad width and keeps its aspect ratio. For example,
            // 600 by 300 with advMaxWidth 900 becomes 900 by 450, since 300 * 900 / 600 = 450.
            if ("1".equals(xiaoXi.isAdv)) {
                vl.width = advMaxWidth;
                vl.height = (h * advMaxWidth) / w;
            } else {
                // Otherwise the longer side is scaled to 30 percent of the screen height. With
                // screenHeight 2000 the longest side is 600, so 800 by 400 becomes 600 by 300, and
                // 400 by 800 becomes 300 by 600.
                float hw = IMAGE_MAX_HEIGHTORWIDTH * screenHeight;
                if (w >= h) {
                    vl.width = (int) hw;
                    vl.height = (int) (h * hw / w);
                } else {
                    vl.height = (int) hw;
                    vl.width = (int) (w * hw / h);
                }
            }
            //重置视频图标
            if (video_RelativeLayout != null) {
                // The video overlay is 10 dp narrower than the bubble.
                int padding = DisplayUtil.dip2px(10);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(vl.width - padding, vl.height);
                // fromType 1 marks the other side's messages; their overlay is shifted right by
                // the same 10 dp, while the user's own overlay sits at the left edge.
                if (xiaoXi.fromType == 1) {
                    params.setMargins(padding, 0, 0, 0);// 相当于左上右下
                } else {
                    params.setMargins(0, 0, 0, 0);// 相当于左上右下
                }
                video_RelativeLayout.setLayoutParams(params);
            }
            pic_BubbleImageView.setLayoutParams(vl);
        }

        //显示图片
        if (receive_ProgressBar != null) {
            // The progress bar shows until Glide reports either success or failure; both listener
            // paths hide it.
            receive_ProgressBar.setVisibility(View.VISIBLE);
        }

        // The request is bound to this activity, so Glide tracks it with the activity's lifecycle.
        // The default picture is used both as the placeholder and on error.
        Glide.with(this)
                .asBitmap()
                .load(imgUrl)
                //解码格式
                .format(DecodeFormat.PREFER_ARGB_8888)
                //定义优先级
                .priority(Priority.HIGH)
                //磁盘缓存
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                //默认加载项
                .placeholder(R.drawable.default_pic)
                //错误加载项
                .error(R.drawable.default_pic)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        if (receive_ProgressBar != null) {
                            receive_ProgressBar.setVisibility(View.GONE);
                        }
                        // Returning false from both callbacks leaves Glide to put the bitmap or
                        // the error drawable into the view itself; the listener just hides the
                        // progress bar.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (receive_ProgressBar != null) {
                            receive_ProgressBar.setVisibility(View.GONE);
                        }
                        return false;
                    }
                }).into(pic_BubbleImageView);

        // The play icon depends on whether the Video JSON parsed, not on the message type alone.
        iv_play.setVisibility(hasVideo ? View.VISIBLE : View.GONE);
    }

    /**
     * 初始化表情键盘工具条
     */
    private void initEmoticonsKeyBoardBar() {
        // 商家账号显示客服工具
        if (AppCache.getInstance().getUser().shopId > 0L) {
            // A logged-in user with a shopId above 0 gets the customer-service tool type. It is
            // written to AppCache before the apps grid is built below.
            AppCache.getInstance().setShopChatToolType("客服快捷回复_商品");
        }
        // Both the input field and the emoticon adapter come from SimpleCommonUtils, which wires
        // them to emoticonClickListener.
        SimpleCommonUtils.initEmoticonsEditText(ekBar.getEtChat());
        ekBar.setAdapter(SimpleCommonUtils.getCommonAdapter(this, emoticonClickListener));

        // Visible by default; initView hides it again for consult chats.
        ekBar.content_RelativeLayout.setVisibility(View.VISIBLE);
        //事件监听
        ekBar.addOnFuncKeyBoardListener(this);
        //自定义功能
        simpleUserDefAppsGridView = new SimpleUserDefAppsGridView(this);
        // The apps grid is the function view added to the keyboard bar. consultOrderDetail
        // re-inits this same instance later.
        ekBar.addFuncView(simpleUserDefAppsGridView);

        // When the input field grows or shrinks, for example as typed lines wrap, the list is
        // scrolled so the newest message stays in view.
        ekBar.getEtChat().setOnSizeChangedListener(new EmoticonsEditText.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                scrollToBottom();
            }
        });

        ekBar.getBtnSend().setBackground(getResources().getDrawable(R.drawable.bottom_sent));
        ekBar.getBtnSend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The send button sends the typed text as a type "0" message.
                OnSendBtnClick(multipleItemQuickAdapter.getItemCount() - 1, ekBar.getEtChat().getText().toString());
            }
        });

        // The voice button is made long-clickable; recording finishes through
        // MyAudioRecordFinishListener, which sends the file as a voice message.
        ekBar.getBtnVoice().setLongClickable(true);
        ((AudioRecordButton) ekBar.getBtnVoice()).setAudioRecordFinishListener(new MyAudioRecordFinishListener());
    }

    /**
     * requestLayout first and a post second, so the scroll runs after the next layout pass with
     * the final item count.
     */
    private void scrollToBottom() {
        recy.requestLayout();
        // The item count is read when the runnable runs, so items added before then are included.
        recy.post(new Runnable() {
            @Override
            public void run() {
                recy.scrollToPosition(multipleItemQuickAdapter.getItemCount() - 1);
            }
        });
    }

    /**
     * 发送
     *
     * @param contentJson
     * @param voiceTime
     * @param body
     */
    public void senMessage(String xiaoXiId, String contentJson, float voiceTime, String locationLatitude, String locationLongitude,
                           String locationName, String locationAddress, String type, Body body) {
        // 判断是否能发
        if (!(AppCache.getInstance().getUser().serviceId + "").equals(contacts.jid.replace("@chat.example", ""))
                && !BaseUtil.isAllowed(ChattingActivity.this, AppConstant.FRIENDDETAIL_CHAT)) {
            // A message goes out when the partner jid without the suffix equals the user's
            // serviceId, or when BaseUtil.isAllowed grants FRIENDDETAIL_CHAT. Otherwise the method
            // returns before touching the input field or the database.
            return;
        }

        // The input is cleared before the empty check, so sending empty text just clears it.
        ekBar.getEtChat().setText("");

        // contentJson is the message content itself: plain text, a local or remote file path, or
        // JSON for products, videos, links and red packets.
        if (!TextUtils.isEmpty(contentJson)) {
            // A Body passed in, from auto-send, is used unchanged. Otherwise one is built from the
            // user and the arguments.
            if (body == null) {
                body = new Body();
                body.content = contentJson;
                MeExpert meExpert = user.expert;
                // In a consult chat an expert user sends under the expert photo and name; everyone
                // else sends under their own photo and nickname.
                if (meExpert != null && contacts.jid.contains("_")) {
                    body.myAvatar = meExpert.expertPhoto;
                    body.myName = meExpert.expertName;
                } else {
                    body.myAvatar = user.photo;
                    body.myName = user.nickName;
                }
                body.uid = user.uid;
                body.type = type;
                body.voiceTime = voiceTime;
                body.locationLatitude = locationLatitude;
                body.locationLongitude = locationLongitude;
                body.locationName = locationName;
                body.locationAddress = locationAddress;
            }
            // An empty type argument falls back to body.type. The auto-send path passes null and
            // relies on this.
            type = TextUtils.isEmpty(type) ? body.type : type;
            XiaoXi xiaoXi = new XiaoXi();
            // Resend passes the failed row's id so the same row is updated; a new send gets a
            // random UUID.
            if (TextUtils.isEmpty(xiaoXiId)) {
                xiaoXi.id = UUID.randomUUID().toString();
            } else {
                xiaoXi.id = xiaoXiId;
            }
            // Same bothJid key that initXizoXiList queries, so the row is picked up by paging.
            xiaoXi.bothJid = user.xmppJid + "+" + contacts.jid;
            xiaoXi.time = TimeUtil.getCurrentTimeStamp1();
            xiaoXi.text = contentJson;
            xiaoXi.senderJid = user.xmppJid;
            // fromType 2 is an outgoing message; the adapter's status handling and the event
            // handler's status patching apply to these rows.
            xiaoXi.fromType = 2;
            xiaoXi.xiaoXiType = type; //0文本，1图片，2语音,3位置
            xiaoXi.voiceTime = body.voiceTime;
            xiaoXi.photo = user.photo;
            // Status 1 shows the send spinner until a XiaoXi event or an upload failure changes
            // it: 2 hides both indicators and 3 shows the retry view.
            xiaoXi.status = 1;
            xiaoXi.loginUserUid = user.uid;
            xiaoXi.locationLatitude = locationLatitude;
            xiaoXi.locationLongitude = locationLongitude;
            xiaoXi.locationName = locationName;
            xiaoXi.locationAddress = locationAddress;
            //更新最后会话记录
            contacts.latestTime = xiaoXi.time;
            // The summary starts as the raw content, and the type branches below replace it with a
            // short label for non-text messages.
            contacts.latestMessage = contentJson;

            // Labels per type: "1" image, "2" voice, "3" location, "4" product, "5" video, "6"
            // link plus its title, and "7" red packet plus its memo or a default greeting.
            if (!xiaoXi.xiaoXiType.equals("0")) {
                if (xiaoXi.xiaoXiType.equals("1")) {
                    // 本地图片才设置宽高
                    if (ImageUtil.isLocalImg(xiaoXi.text)) {
                        // Width and height are read from a local image file before it is uploaded
                        // and stored on both the Body and the row. For a remote image they come
                        // from the Body passed in.
                        int[] imageWidthHeight = ImageUtil.getImageWidthHeight(contentJson);
                        body.imageWidth = imageWidthHeight[0] + "";
                        body.imageHeight = imageWidthHeight[1] + "";
                    }
                    // Both fields are copied onto the row so setImageLayout can size the bubble
                    // from the local database.
                    xiaoXi.imageWidth = body.imageWidth;
                    xiaoXi.imageHeight = body.imageHeight;
                    contacts.latestMessage = "[图片]";
                } else if (xiaoXi.xiaoXiType.equals("2")) {
                    contacts.latestMessage = "[语音]";
                } else if (xiaoXi.xiaoXiType.equals("3")) {
                    contacts.latestMessage = "[位置]";
                } else if (xiaoXi.xiaoXiType.equals("4")) {
                    contacts.latestMessage = "[商品]";
                } else if (xiaoXi.xiaoXiType.equals("5")) {
                    // The cover's size is stored on the row and the Body; uploadCover later copies
                    // the Body's values into the Video JSON that is sent.
                    Video video = JsonUtils.fromJson(contentJson, Video.class);
                    int[] imageWidthHeight = ImageUtil.getImageWidthHeight(video.coverImageUrl);
                    xiaoXi.imageWidth = imageWidthHeight[0] + "";
                    xiaoXi.imageHeight = imageWidthHeight[1] + "";

                    body.imageWidth = imageWidthHeight[0] + "";
                    body.imageHeight = imageWidthHeight[1] + "";
                    contacts.latestMessage = "[视频]";
                } else if (xiaoXi.xiaoXiType.equals("6")) {
                    UrlLink urlLink = JsonUtils.fromJson(contentJson, UrlLink.class);
                    contacts.latestMessage = "[链接]" + urlLink.urlTitle;
                } else if (xiaoXi.xiaoXiType.equals("7")) {
                    SendRedpacket response = JsonUtils.fromJson(contentJson, SendRedpacket.class);
                    contacts.latestMessage = "[红包]" + (TextUtils.isEmpty(response.packetMemo) ? "恭喜发财，万事如意！" : response.packetMemo);
                }
            }


            // The id decides between a new message and a resend: a new id is saved, appended and
            // scrolled into view, and a known id is updated in place with its status refreshed on
            // screen.
            if (tigerDB.query(XiaoXi.class, xiaoXi.id) == null) {
                tigerDB.save(xiaoXi);
                multipleItemQuickAdapter.addData(xiaoXi);
                recy.scrollToPosition(multipleItemQuickAdapter.getItemCount() - 1);
            } else {
                // On resend the status goes back to 1, so the retry view turns into a spinner.
                tigerDB.update(xiaoXi);
                notifyXiaoXiAdapter(xiaoXi);
            }

            // 更新最近更新会话记录，EventBus到聊天列表刷新数据
            if (tigerDB.query(Contacts.class, contacts.myId) == null) {
                // The summary row is keyed by myId: the first message creates it, and later ones
                // update it.
                tigerDB.save(contacts);
            } else {
                tigerDB.update(contacts);
            }
            // The updated contact is posted on EventBus so subscribers elsewhere can refresh the
            // conversation summary.
            EventBus.getDefault().post(contacts);

            // Image, voice, location and video messages whose file is still local are uploaded
            // first; everything else goes straight to JaxmppManager.
            if (xiaoXi.xiaoXiType.equals("1") || xiaoXi.xiaoXiType.equals("2") || xiaoXi.xiaoXiType.equals("3") || xiaoXi.xiaoXiType.equals("5")) {
                // 本地
                if (ImageUtil.isLocalImg("5".equals(xiaoXi.xiaoXiType) ? JsonUtils.fromJson(xiaoXi.text, Video.class).videoUrl : xiaoXi.text)) {
                    // For a video the video URL is checked; for the other types the text itself,
                    // whether an image path, recording path or map screenshot, is checked.
                    // uploadFile sends the message once the upload finishes.
                    uploadFile(contacts, xiaoXi, body);
                } else {
                    JaxmppManager.getInstance().sendMessage(contacts, xiaoXi, body);
                }
            } else {
                JaxmppManager.getInstance().sendMessage(contacts, xiaoXi, body);
            }
        }
    }

    /**
     * A big emoticon is sent as text: its icon URI prefixed with "[img]", as a type "0" message.
     */
    private void OnSendImage(String paths) {
        if (!TextUtils.isEmpty(paths)) {
            OnSendBtnClick(multipleItemQuickAdapter.getItemCount() - 1, "[img]" + paths);
        }
    }

    /**
     * Every text send routes here as message type "0".
     */
    private void OnSendBtnClick(int count, String text) {
        senMessage("", text, 0, null, null, null, null, "0", null);
    }

    /**
     * 录音完成后的回调
     */
    class MyAudioRecordFinishListener implements AudioRecordButton.AudioRecordFinishListener {

        @Override
        public void onFinish(float seconds, String filePath) {
            // Fields on this local XiaoXi do not reach the sent message; senMessage builds its own
            // row from the arguments below.
            Recorder recorder = new Recorder(seconds, filePath);
            XiaoXi xiaoXi = new XiaoXi();
            xiaoXi.id = UUID.randomUUID().toString();
            xiaoXi.bothJid = user.xmppJid + "+" + contacts.jid;
            xiaoXi.time = TimeUtil.getCurrentTime();
            xiaoXi.text = filePath;
            xiaoXi.senderJid = user.xmppJid;
            xiaoXi.xiaoXiType = "2";
            xiaoXi.fromType = 2;
            xiaoXi.voiceTime = seconds;
            // The recording's path and length go through senMessage as type "2", and its
            // local-path check then starts an upload before sending.
            senMessage("", filePath, seconds, null, null, null, null, "2", null);
        }
    }


    @Override
    public void OnFuncPop(int height) {
        // Opening the function panel shrinks the list, so it is scrolled to keep the newest
        // message visible.
        scrollToBottom();
    }

    @Override
    public void OnFuncClose() {

    }

    /**
     * 表情图片监听
     */
    EmoticonClickListener emoticonClickListener = new EmoticonClickListener() {

        // Handles three cases: the delete key removes the character before the cursor, a big image
        // is sent at once as a message, and an emoji or small emoticon is inserted into the input
        // field.
        @Override
        public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {
            //判断是否是删除键
            if (isDelBtn) {
                // Deletion is delegated to SimpleCommonUtils so an emoticon span is removed as a
                // whole.
                SimpleCommonUtils.delClick(ekBar.getEtChat());
            } else {
                if (o == null) {
                    return;
                }
                // Big-image emoticons skip the input field and are sent directly through
                // OnSendImage.
                if (actionType == Constants.EMOTICON_CLICK_BIGIMAGE) {
                    if (o instanceof EmoticonEntity) {
                        OnSendImage(((EmoticonEntity) o).getIconUri());
                    }
                } else {
                    String body = null;
                    if (o instanceof EmojiBean) { //emoji表情
                        body = ((EmojiBean) o).emoji;
                    } else if (o instanceof EmoticonEntity) { //大表情
                        body = ((EmoticonEntity) o).getContent();
                    }
                    if (TextUtils.isEmpty(body)) {
                        return;
                    }
                    // The emoticon text is inserted at the cursor. For example, input "ab" with
                    // the cursor at 1 and a two-character body becomes "a" + body + "b", and the
                    // cursor moves to 3.
                    int index = ekBar.getEtChat().getSelectionStart();
                    StringBuilder builder = new StringBuilder(ekBar.getEtChat().getText().toString());
                    builder.insert(index, body);

                    // The whole text is re-spanned so every emoticon code, old and new, is shown
                    // as its image.
                    SpannableString spannableString = SpanStringUtils.getEmotionContent(1, mContext, ekBar.getEtChat(), builder.toString());
                    ekBar.getEtChat().setText(spannableString);
                    // The cursor goes right after the inserted text, so a second emoticon lands
                    // after the first.
                    ekBar.getEtChat().setSelection(index + body.length());
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are told apart by resultCode first and requestCode second. The camera screen
        // reports with its own codes 101, 102 and 103, so its results do not collide with the
        // red-packet request code, which is also 100.
        super.onActivityResult(requestCode, resultCode, data);

        // The picker grid's result: each selected image is compressed into the user folder
        // and sent as its own message.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // 多张图片选择
            int TO_CHAT = 2222;
            // The request code must be 2222. Any other request code with the picker's result shows
            // "no data".
            if (data != null && requestCode == TO_CHAT) {
                // Each selected ImageItem's path is rewritten to the compressed copy before it is
                // sent as a type "1" message.
                ArrayList<ImageItem> items = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                for (ImageItem item : items) {
                    String userFolderPath = FileUtils.createUserFolderPath();
                    // The file name is a timestamp, so selections processed within the same
                    // timestamp step get the same name.
                    File file = new File(userFolderPath, TimeUtil.getCurrentTimeStamp() + ".jpg");//选择图片的名字
                    NativeUtil.compressBitmap(item.path, file.getAbsolutePath());
                    item.path = file.getAbsolutePath();

                    senMessage("", item.path, 0, null, null, null, null, "1", null);
                }

            } else {
                ToastUitl.showShort("没有数据");
            }
        } else if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // A location result sends the map screenshot path as the content, with
                // coordinates, name and address as separate fields, as type "3".
                if (requestCode == ChattingAppsAdapter.REQUEST_LOCATION) {
                    String locationLatitude = data.getStringExtra("locationLatitude");
                    String locationLongitude = data.getStringExtra("locationLongitude");
                    String locationName = data.getStringExtra("locationName");
                    String locationAddress = data.getStringExtra("locationAddress");
                    String mapScreenShotPath = data.getStringExtra("mapScreenShotPath"); //截图
                    // The screenshot is a local file, so senMessage uploads it before the message
                    // goes out.
                    senMessage("", mapScreenShotPath, 0, locationLatitude, locationLongitude, locationName, locationAddress, "3", null);
                } else if (requestCode == 100) {
                    // 发红包的返回结果
                    String uid = AppCache.getInstance().getUser().uid;
                    // A successful red packet comes back as "id_memo". For example, "88_hello"
                    // sets packetId "88" and memo "hello". With no underscore the memo stays unset
                    // and the default greeting is shown. With more than two parts, such as
                    // "88_a_b", the memo is not set either.
                    String result = data.getStringExtra("send_red_packet_success");
                    if (!TextUtils.isEmpty(result)) {
                        // 成功
                        String[] blessAndId = result.split("_");
                        SendRedpacket sendRedpacket = new SendRedpacket();
                        sendRedpacket.packetId = blessAndId[0];
                        // The memo is taken only when the split gives exactly two parts.
                        if (blessAndId.length == 2) {
                            sendRedpacket.packetMemo = blessAndId[1];
                        }
                        senMessage("", JsonUtils.toJson(sendRedpacket), 0, null, null, null, null, "7", null);
                    }
                }
            }
        } else if (resultCode == 101) {// 拍照
            // A photo result is sent as an image message from the returned local path.
            String picPath = data.getStringExtra("picPath");
            senMessage("", picPath, 0, null, null, null, null, "1", null);
        } else if (resultCode == 102) {// 拍视频
            String picPath = data.getStringExtra("picPath");
            // A video result carries both the video and its cover image path; both are local and
            // are uploaded in turn by uploadFile and uploadCover.
            String videoPath = data.getStringExtra("videoPath");
            Video video = new Video();
            video.videoUrl = videoPath;
            video.coverImageUrl = picPath;
            // The duration is read from the local video file and stored in the Video JSON that
            // setPic formats.
            video.videoTimeLength = FileUtils.getRingDuring(videoPath);
            senMessage("", JsonUtils.toJson(video), 0, null, null, null, null, "5", null);
        } else if (resultCode == 103) {// 相机不可用
            // Result code 103 reports that the camera could not be used, and only a toast is
            // shown.
            Toast.makeText(this, "请检查相机权限~", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the media picker with a target path for a recorded video in the user folder; the
     * arguments 3 and 5 are passed as given.
     */
    private void gotoPick() {
        String originalPath = FileUtils.getUserFolderPath();
        String videoPath = originalPath + "/" + TimeUtil.getCurrentTimeStamp() + ".mp4";

        // The listener receives the selection and a progress dialog; compression runs on a new
        // thread and each send goes back to the UI thread.
        GalleryFinal.selectMedias(this, 3, 5, videoPath, new GalleryFinal.OnSelectMediaListener() {
            @Override
            public void onSelected(final ArrayList<Photo> photoArrayList, final ProgressDialog progressDialog) {
                // 逐个处理所选文件
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Items are handled one after another on the same thread, each one
                        // compressed before its send is posted.
                        for (final Photo photo : photoArrayList) {
                            String mimetype = photo.getMimetype();
                            // Items without a MIME type are skipped.
                            if (TextUtils.isEmpty(mimetype)) {
                                continue;
                            }

                            // 视频和图片
                            if (mimetype.contains("video")) {
                                // 获取一帧图像
                                MediaMetadataRetriever media = new MediaMetadataRetriever();
                                // The first frame available from getFrameAtTime becomes the cover.
                                media.setDataSource(photo.getPath());
                                // The frame is compressed straight into a JPEG in the user folder,
                                // named after the video's file name, so re-sending the same video
                                // reuses that name.
                                final Bitmap coverBitmap = media.getFrameAtTime();

                                // 保存到本地
                                String photoPath = photo.getPath();
                                String fileNameWithOutExtensionByPath = FileUtils.getFileNameWithOutExtensionByPath(photoPath);
                                // The cover's path is named after the video, for example
                                // "clip.mp4" gives "clip.jpg".
                                final String saveFilePath = FileUtils.createUserFolderPath() + "/" + fileNameWithOutExtensionByPath + ".jpg";
                                NativeUtil.compressBitmap(coverBitmap, saveFilePath);

                                // senMessage touches views and the adapter, so the send is posted
                                // to the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Video video = new Video();
                                        video.videoUrl = photo.getPath();
                                        video.coverImageUrl = saveFilePath;
                                        video.videoTimeLength = FileUtils.getRingDuring(photo.getPath());

                                        String json = JsonUtils.toJson(video);
                                        senMessage("", json, 0, null, null, null, null, "5", null);

                                        // The dialog is dismissed after each item is sent, not
                                        // once at the end.
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                        }
                                        // An empty Photo list is posted on EventBus after each
                                        // item.
                                        EventBus.getDefault().post(new ArrayList<Photo>());
                                    }
                                });
                            } else {
                                // Selected images are compressed into a timestamp-named JPEG in
                                // the user folder and then sent from there as type "1".
                                String userFolderPath = FileUtils.createUserFolderPath();
                                final File file = new File(userFolderPath, TimeUtil.getCurrentTimeStamp() + ".jpg");//选择图片的名字
                                NativeUtil.compressBitmap(photo.getPath(), file.getAbsolutePath());
                                // Like the video branch, the send and the dialog dismissal run on
                                // the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        senMessage("", file.getAbsolutePath(), 0, null, null, null, null, "1", null);
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                        }
                                        EventBus.getDefault().post(new ArrayList<Photo>());
                                    }
                                });
                            }
                        }
                    }
                }).start();
            }
        });
    }

    // 相机功能类型
    int features = 3;

    /**
     * Camera capture goes through the permission check first.
     */
    private void gotoCapture() {
        // getPermissions opens the camera straight away when permissions are already held;
        // otherwise onRequestPermissionsResult opens it after they are granted.
        getPermissions();
    }

    /**
     * Uploads the local file of a media message. For non-video types the returned path becomes the
     * Body content and the message is sent. For a video the video URL is swapped into the JSON and
     * the cover is uploaded next. The row's own text keeps the local path, so the bubble goes on
     * showing the local file.
     */
    private void uploadFile(final Contacts contacts, final XiaoXi xiaoXi, final Body body) {
        String filePath = xiaoXi.text;
        final Video video;
        // For a video the uploaded file is the videoUrl inside the JSON, not the text.
        if ("5".equals(xiaoXi.xiaoXiType)) {
            video = JsonUtils.fromJson(xiaoXi.text, Video.class);
            filePath = video.videoUrl;
        } else {
            video = null;
        }

        // The upload result arrives asynchronously; 200 carries the uploaded content, which is
        // passed through BaseUtil.getNetPic.
        BaseInterfaceManager.uploadPic(ChattingActivity.this, filePath, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer integer, String content) {
                if (integer == 200) {
                    String netPic = BaseUtil.getNetPic(content);

                    // Video messages take a second step: the video URL is stored first, and the
                    // cover upload below sends the message when it finishes.
                    if ("5".equals(xiaoXi.xiaoXiType)) {
                        video.videoUrl = netPic;
                        String json = JsonUtils.toJson(video);
                        body.content = json;
                        // 再上传封面
                        uploadCover(contacts, video, xiaoXi, body);
                    } else {
                        // For images, voice and locations the Body now carries the uploaded
                        // reference instead of the local path.
                        body.content = netPic;
                        JaxmppManager.getInstance().sendMessage(contacts, xiaoXi, body);
                    }
                } else {
                    // A failed upload marks the row as failed (status 3) in the database and
                    // refreshes its bubble, which shows the retry view.
                    xiaoXi.status = 3;
                    AppApplication.getTigerDB().update(xiaoXi);
                    List<XiaoXi> data = multipleItemQuickAdapter.getData();
                    // Searched from the end, since a message just sent is near the bottom; the
                    // first match is updated and the loop stops.
                    for (int i = data.size() - 1; i >= 0; i--) {
                        XiaoXi xiaoXi1 = data.get(i);
                        if (xiaoXi1.id.equals(xiaoXi.id)) {
                            xiaoXi1.status = xiaoXi.status;
                            multipleItemQuickAdapter.notifyItemChanged(i, xiaoXi1);
                            return;
                        }
                    }
                }
            }
        });
    }

    /**
     * Second step for video messages. The cover is uploaded, its URL and the size stored on the
     * Body are written into the Video JSON, and the message is sent. On failure the row is marked
     * 3, like a failed video upload.
     */
    private void uploadCover(final Contacts contacts, final Video video1, final XiaoXi xiaoXi, final Body body) {
        BaseInterfaceManager.uploadPic(ChattingActivity.this, video1.coverImageUrl, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer result, String urlOrPath) {
                if (result == 200) {
                    String netPic = BaseUtil.getNetPic(urlOrPath);
                    video1.coverImageUrl = netPic;
                    // The size comes from the Body, where senMessage stored the local cover's
                    // measured size.
                    video1.imageWidth = body.imageWidth;
                    video1.imageHeight = body.imageHeight;
                    String json = JsonUtils.toJson(video1);
                    body.content = json;
                    JaxmppManager.getInstance().sendMessage(contacts, xiaoXi, body);
                } else {
                    // The row in the database and the on-screen copy are both set to failed.
                    xiaoXi.status = 3;
                    AppApplication.getTigerDB().update(xiaoXi);
                    notifyXiaoXiAdapter(xiaoXi);
                }
            }
        });
    }

    /**
     * Copies a row's status onto the adapter's copy with the same id and refreshes just that item.
     * The database and the adapter may hold different objects for one message, so the status is
     * copied rather than the object replaced.
     */
    private void notifyXiaoXiAdapter(XiaoXi xiaoXi) {
        List<XiaoXi> data = multipleItemQuickAdapter.getData();
        // Searched backwards; the most recent match is updated, and the loop stops there.
        for (int i = data.size() - 1; i >= 0; i--) {
            XiaoXi xiaoXi1 = data.get(i);
            if (xiaoXi1.id.equals(xiaoXi.id)) {
                xiaoXi1.status = xiaoXi.status;
                // Passing the item as payload asks for a partial rebind of that position.
                multipleItemQuickAdapter.notifyItemChanged(i, xiaoXi1);
                break;
            }
        }
    }

    /**
     * Receives XiaoXi events on the main thread. Incoming messages (fromType 1) are appended if
     * they come from this partner. Other events patch the status of an on-screen message with the
     * same id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(XiaoXi xiaoXi) {
        if (xiaoXi.fromType == 1) {
            // Messages from other senders are ignored here, so a message from another conversation
            // does not land in this list.
            if (contacts.jid.equals(xiaoXi.senderJid)) {
                // Checked before the row is added: false means the list was already at the bottom.
                boolean canScroll = recy.canScrollVertically(1);
                multipleItemQuickAdapter.addData(xiaoXi);
                // The list follows new messages only when the user was at the bottom; someone
                // reading older history is not pulled down.
                if (!canScroll) {
                    scrollToBottom();
                }
            }
        } else {
            // Status events carry the row's id; the first match from the end is updated, and
            // unknown ids do nothing.
            List<XiaoXi> data = multipleItemQuickAdapter.getData();
            for (int i = data.size() - 1; i >= 0; i--) {
                XiaoXi xiaoXi1 = data.get(i);
                if (xiaoXi1.id.equals(xiaoXi.id)) {
                    xiaoXi1.status = xiaoXi.status;
                    multipleItemQuickAdapter.notifyItemChanged(i, xiaoXi1);
                    return;
                }
            }
        }
    }

    /**
     * String events carry panel commands and a remark change. The command strings here must match
     * the ones posted elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String s) {
        // A remark change repeats initView's title lookup, so a renamed friend shows the new name
        // in an open chat.
        if (s.equals("friend_remarks_change")) {
            Map<String, String> map = AppCache.getInstance().getMyFriendRemark();
            if (map == null) {
                title_TextView.setText(contacts.nickName);
            } else {
                // The remark map is keyed by the friend's uid, the jid without "@chat.example", as in
                // initView.
                String jid = contacts.jid.replace("@chat.example", "");
                String name = map.get(jid);
                if (TextUtils.isEmpty(name)) {
                    title_TextView.setText(contacts.nickName);
                } else {
                    title_TextView.setText(name);
                }
            }
        } else if ("chat_click_report".equals(s)) {
            // Reporting receives the partner's uid, the jid before "@".
            ReportReasonListActivity.startAction(ChattingActivity.this, contacts.jid.split("@")[0]);
        } else if ("chat_click_fast_reply".equals(s)) {
            // Expert fast replies are fetched on the first use and then reused from fastReplyList;
            // the fetch callback opens the dialog itself.
            if (FormatUtil.checkListEmpty(fastReplyList)) {
                showComplainPopupWindow(fastReplyList);
            } else {
                expertWords();
            }
        } else if ("chat_click_kefu_fast_reply".equals(s)) {
            // Same pattern for customer-service replies, kept in shopFastReplyList.
            if (FormatUtil.checkListEmpty(shopFastReplyList)) {
                showComplainPopupWindow(shopFastReplyList);
            } else {
                mallShopWords();
            }
        } else if ("chat_click_finish_experts".equals(s)) {
            // Finishing and refunding both work on the order id taken from the consult jid.
            expertOrdeFinish();
        } else if ("chat_click_refund".equals(s)) {
            expertOrdeRefund();
        } else if ("chat_click_publish_illness".equals(s)) {
            startActivity(PublishCaseActivity.class);
        }
    }

    /**
     * 专家退款:(消息)退款申请已提交
     */
    private void expertOrdeRefund() {
        // Refund needs the fetched order: the dialog shows its price, and nothing happens before
        // consultOrderDetail has stored it.
        if (expertsOrder != null) {
            // Result 1 from the two-button dialog is the confirm button.
            DialogUtil.showDoubleDialog(ChattingActivity.this, null, "确认退款(" + expertsOrder.price + "元)", "取消", "确认", true, new Listener<Integer, String>() {
                @Override
                public void onCallBack(Integer result, String content) {
                    // The jid check guards the split below, which needs an underscore to find the
                    // order id.
                    if (result == 1) {
                        final String jid = contacts.jid;
                        if (jid.contains("_")) {
                            // The order id is the second underscore part, as in
                            // consultOrderDetail.
                            String oid = jid.split("_")[1];
                            BaseInterfaceManager.expertOrdeRefund(ChattingActivity.this, oid, new Listener<Integer, String>() {
                                @Override
                                public void onCallBack(Integer result, String content) {
                                    if (result == 200) {
                                        // After a successful refund the order's refundObject is
                                        // sent into the chat as a link message (type "6"); with no
                                        // refundObject nothing is posted.
                                        if (expertsOrder != null && expertsOrder.refundObject != null) {
                                            Share refundObject = expertsOrder.refundObject;
                                            UrlLink urlLink = new UrlLink();
                                            urlLink.urlTitle = refundObject.shareTitle;
                                            urlLink.urlDesc = refundObject.shareDesc;
                                            urlLink.urlAddress = refundObject.shareUrl;
                                            urlLink.urlLogo = refundObject.shareLogo;
                                            String json = JsonUtils.toJson(urlLink);
                                            senMessage("", json, 0, null, null, null, null, "6", null);
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Expert fast replies, fetched on first use and kept for the life of this screen.
     */
    private List<String> fastReplyList;
    /**
     * Customer-service fast replies, cached in the same way.
     */
    private List<String> shopFastReplyList;

    /**
     * 获取专家快捷回复
     */
    private void expertWords() {
        // A 200 with a non-empty list keeps each reply's content text, caches the list and opens
        // the picker dialog.
        BaseInterfaceManager.expertWords(this, new Listener<Integer, List<FastReply>>() {
            @Override
            public void onCallBack(Integer result, List<FastReply> fastReplies) {
                if (result == 200) {
                    // An empty or failed fetch leaves the cache unset, so the next tap fetches
                    // again.
                    if (FormatUtil.checkListEmpty(fastReplies)) {
                        fastReplyList = new ArrayList<>();
                        for (FastReply fastReply : fastReplies) {
                            fastReplyList.add(fastReply.content);
                        }
                        showComplainPopupWindow(fastReplyList);
                    }
                }
            }
        });
    }

    /**
     * 获取客服快捷回复
     */
    private void mallShopWords() {
        // Same flow as expertWords, filling shopFastReplyList from the shop reply endpoint.
        BaseInterfaceManager.mallShopWords(this, new Listener<Integer, List<FastReply>>() {
            @Override
            public void onCallBack(Integer result, List<FastReply> fastReplies) {
                if (result == 200) {
                    if (FormatUtil.checkListEmpty(fastReplies)) {
                        shopFastReplyList = new ArrayList<>();
                        for (FastReply fastReply : fastReplies) {
                            shopFastReplyList.add(fastReply.content);
                        }
                        showComplainPopupWindow(shopFastReplyList);
                    }
                }
            }
        });
    }

    /***
     * 专家问诊订单完结
     */
    private void expertOrdeFinish() {
        // Finishing reads the order id from the jid, as refund does.
        String jid = contacts.jid;
        // Without an underscore in the jid nothing is requested.
        if (jid.contains("_")) {
            String oid = jid.split("_")[1];
            BaseInterfaceManager.expertOrdeFinish(ChattingActivity.this, oid, new Listener<Integer, String>() {
                @Override
                public void onCallBack(Integer result, String content) {
                    if (result == 200) {
                        // The completion link is posted from the order fetched earlier, if it has
                        // a completeObject.
                        if (expertsOrder != null && expertsOrder.completeObject != null) {
                            Share completeObject = expertsOrder.completeObject;
                            UrlLink urlLink = new UrlLink();
                            urlLink.urlTitle = completeObject.shareTitle;
                            urlLink.urlDesc = completeObject.shareDesc;
                            urlLink.urlAddress = completeObject.shareUrl;
                            urlLink.urlLogo = completeObject.shareLogo;
                            String json = JsonUtils.toJson(urlLink);
                            senMessage("", json, 0, null, null, null, null, "6", null);
                        }
                        // The keyboard bar is reset so an open function panel closes.
                        ekBar.reset();
                        // Fetching the order again lets its new status hide the input row and show
                        // the ended-service toast.
                        consultOrderDetail();
                    }
                }
            });
        }
    }

    /**
     * Shows the reply strings in a bottom dialog; tapping one appends it to the input and focuses
     * the field.
     */
    public void showComplainPopupWindow(List<String> fastReplyList) {
        // Returns early when the list fails FormatUtil.checkListEmpty, the same check the fetch
        // methods use before caching a list.
        if (!FormatUtil.checkListEmpty(fastReplyList)) {
            return;
        }
        // A fresh dialog and adapter are built on each call.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View popupView = getLayoutInflater().inflate(R.layout.fast_reply_layout, null);
        RecyclerView complainText_RecyclerView = (RecyclerView) popupView.findViewById(R.id.complainText_RecyclerView);
        TextView finnish_TextView = (TextView) popupView.findViewById(R.id.finnish_TextView);
        finnish_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        complainText_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.complain_text_item) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                TextView text = (TextView) helper.getView(R.id.complain_TextView);
                text.setText(FormatUtil.checkValue(item));
            }
        };

        // The dialog closes before the text changes.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                dialog.dismiss();
                String item = (String) adapter.getItem(position);
                // The existing input is trimmed before the reply is appended. For example, "hi "
                // plus "ok" gives "hiok".
                String editText = ekBar.getEtChat().getText().toString().trim();
                ekBar.getEtChat().setText(editText + item);
                ekBar.getEtChat().setFocusable(true);
                ekBar.getEtChat().setFocusableInTouchMode(true);
                ekBar.getEtChat().requestFocus();
                // The cursor is put at the end of the combined text.
                ekBar.getEtChat().setSelection((editText + item).length());
            }
        });
        complainText_RecyclerView.setAdapter(adapter);
        RecyclerViewDriverLine drivingLine = new RecyclerViewDriverLine(1);
        drivingLine.setColor(ContextCompat.getColor(this, R.color.driver_line2));
        drivingLine.setSize(DisplayUtil.dip2px(1f));
        complainText_RecyclerView.addItemDecoration(drivingLine);

        // Data is added after the adapter and divider are set on the RecyclerView.
        adapter.addData(fastReplyList);
        dialog.setView(popupView);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Bottom gravity, zero decor padding and full screen width make the dialog span the bottom
        // edge.
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        //设置动画
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The width is set after the layout params are fetched and before show().
        layoutParams.width = DisplayUtil.getScreenWidth(this);
        window.setAttributes(layoutParams);
        dialog.show();
    }


    /**
     * Binds XiaoXi rows to layouts by view type. 101 to 108 use the other side's layouts and 201
     * to 208 use the user's own. 102 and 106, like 202 and 206, share the image layout, which
     * setPic also uses for video bubbles. Which views a layout contains decides which of convert's
     * sections below run.
     */
    public class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<XiaoXi, BaseViewHolder> {
        public MultipleItemQuickAdapter(Context context, List data) {
            // The adapter starts empty; initXizoXiList fills it later with replaceData.
            super(null);

            // 对方消息，fromType == 1
            addItemType(101, R.layout.wechatcell_text_his_love);
            // 102 and 106 both inflate the image layout; convert tells images from videos by
            // xiaoXiType.
            addItemType(102, R.layout.wechatcell_image_his_love);
            addItemType(103, R.layout.wechatcell_voice_his_love);
            addItemType(104, R.layout.wechatcell_location_his_love);
            addItemType(105, R.layout.wechatcell_shop_his_love);
            addItemType(106, R.layout.wechatcell_image_his_love);
            addItemType(107, R.layout.wechatcell_link_his_love);
            addItemType(108, R.layout.wechatcell_redpacket_his);

            // 我的消息，fromType == 2
            addItemType(201, R.layout.wechatcell_text_my_love);
            // The user's own layouts follow the same order as the other side's, so a view type
            // minus 100 gives the matching layout.
            addItemType(202, R.layout.wechatcell_image_my_love);
            addItemType(203, R.layout.wechatcell_voice_my_love);

            addItemType(204, R.layout.wechatcell_location_my_love);
            addItemType(205, R.layout.wechatcell_shop_my_love);
            // Like 102 and 106, 206 reuses the user's image layout.
            addItemType(206, R.layout.wechatcell_image_my_love);
            addItemType(207, R.layout.wechatcell_link_my_love);
            addItemType(208, R.layout.wechatcell_redpacket_my);
        }

        /**
         * Each bind finds its optional views by id and fills the sections whose views exist. Voice
         * rows also start, pause or resume playback here, driven by voicePlayingId.
         */
        @Override
        protected void convert(final BaseViewHolder helper, final XiaoXi item) {

            List<XiaoXi> data = getData();

            final View content_RelativeLayout = helper.getView(R.id.content_RelativeLayout);

            // Captured at bind time. The red-packet click handler uses it, while the long-press
            // handlers read the position again when pressed.
            final int position = helper.getLayoutPosition();
            final int itemViewType = helper.getItemViewType();

            TextView time_TextView = helper.getView(R.id.time_TextView);

            String chatTime = null;
            long milliseconds = 0;
            // A time that fails to parse leaves chatTime null and milliseconds 0, and shows the
            // exception in a toast.
            try {
                milliseconds = TimeUtil.stringToLong(item.time, "yyyy-MM-dd HH:mm");
                chatTime = TimeUtil.getNewChatTime(milliseconds);
            } catch (ParseException e) {
                e.printStackTrace();
                ToastUitl.showShort(e.toString());
            }
            time_TextView.setVisibility(View.VISIBLE);
            // The time label appears on the first row and where a row is at least a minute after
            // the one before it. For example, 10:00 followed by 10:00 hides it, and 10:00 followed
            // by 10:01 shows it.
            if (position == 0) {
                // 第一条显示时间
                time_TextView.setText(chatTime);
            } else {
                // Compares with the previous row in the adapter's data, so after older rows are
                // prepended the comparison uses the newly adjacent row.
                XiaoXi xiaoXi = data.get(position - 1);
                try {
                    long lastTime = TimeUtil.stringToLong(xiaoXi.time, "yyyy-MM-dd HH:mm");
                    long offectMinutes = TimeUtil.getOffectMinutes(milliseconds, lastTime);
                    // Gaps under one minute hide the label.
                    if (offectMinutes >= 1) {
                        time_TextView.setText(chatTime);
                    } else {
                        time_TextView.setVisibility(View.GONE);
                    }
                } catch (ParseException e) {
                    ToastUitl.showShort(e.toString());
                }
            }


            LinearLayout love_LinearLayout = (LinearLayout) helper.getView(R.id.love_LinearLayout);
            // Both the love layout and the nickname are hidden on every bind.
            love_LinearLayout.setVisibility(View.GONE);

            // 姓名，有可能没有
            TextView nickName_TextView = helper.getView(R.id.nickName_TextView);
            if (nickName_TextView != null) {
                nickName_TextView.setVisibility(View.GONE);
            }

            // The avatar view is used by every layout without a null check, so every layout listed
            // above must contain it.
            final ImageView headIcon_ImageView = (ImageView) helper.getView(R.id.icon_ImageView);

            final TextView text_TextView = (TextView) helper.getView(R.id.text_TextView);
            final TextView look_more_TextView = (TextView) helper.getView(R.id.look_more_TextView);
            if (look_more_TextView != null) {
                look_more_TextView.setVisibility(View.GONE);
            }
            // 与服务号的会话
            String serviceJid = user.xmppJid + "+" + user.serviceId + "@chat.example";
            // The service conversation's bothJid is the user's jid, "+", and the user's serviceId
            // with the chat suffix.
            boolean isBindService = false;
            if (serviceJid.equals(item.bothJid)) {
                isBindService = true;
            }

            // In the service conversation incoming messages get a fixed drawable avatar, skipping
            // disk caching, and outgoing ones the user's photo.
            if (isBindService) {
                if (item.fromType == 1) {
                    // 系统消息
                    Glide.with(mContext)
                            .load(R.drawable.imag_head_mitizhushou)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .placeholder(R.drawable.imag_head_mitizhushou)
                            .error(R.drawable.imag_head_mitizhushou)
                            .into(headIcon_ImageView);

                    // Only non-empty text is set; an empty text keeps what the recycled view
                    // showed before.
                    if (text_TextView != null && !TextUtils.isEmpty(item.text)) {
                        String content;
                        Spannable span;
                        // A service message ending in the nine-character detail marker has the
                        // marker cut off, and the separate look-more link is shown instead.
                        if (item.text.endsWith("点击查看详情>>>")) {
                            if (item.text.contains("\n\n")) {
                                // Double line breaks are collapsed in the bound item itself, so
                                // later binds see the shortened text.
                                item.text = item.text.replace("\n\n", "\n");
                            }

                            // The last nine characters, the marker, are dropped. For example, a
                            // 20-character text becomes its first 11 characters.
                            content = item.text.substring(0, item.text.length() - 9).toString();

                            span = SpanStringUtils.getExpressionString(mContext, 1, content);

                            if (look_more_TextView != null) {
                                look_more_TextView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            span = SpanStringUtils.getExpressionString(mContext, 1, item.text);
                            if (look_more_TextView != null) {
                                look_more_TextView.setVisibility(View.GONE);
                            }
                        }

                        text_TextView.setText(span);
                    }
                } else if (item.fromType == 2) {
                    // Outgoing service messages use the user's photo and black text.
                    ImageLoaderUtils.displayAvatar(mContext, headIcon_ImageView, FormatUtil.checkValue(user.photo));

                    if (text_TextView != null && !TextUtils.isEmpty(item.text)) {
                        Spannable span = SpanStringUtils.getExpressionString(mContext, 1, item.text);
                        // The colour span covers the whole text, overriding any link colour the
                        // expression string may carry.
                        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.base_black_font)), 0, item.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        text_TextView.setText(span);
                    }
                }
            } else {
                // Other chats: the partner's avatar is the contact photo stored in the intent's
                // Contacts, not a per-message photo.
                if (item.fromType == 1) {
                    ImageLoaderUtils.displayAvatar(mContext, headIcon_ImageView, FormatUtil.checkValue(contacts.photo));
                    if (text_TextView != null) {
                        String text = item.text;
                        if (!TextUtils.isEmpty(item.text)) {
                            String xiaoXiType = item.xiaoXiType;
                            try {
                                // A numeric type above 7 is shown as a request to upgrade the app,
                                // not as its raw content. A non-numeric type is logged and the
                                // text is shown unchanged.
                                int type = Integer.parseInt(xiaoXiType);
                                // For example, type "8" is replaced with the notice, while type
                                // "7" shows its text.
                                if (type > 7) {
                                    text = "您的app版本不支持该消息类型，请升级";
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Spannable span = SpanStringUtils.getExpressionString(mContext, 1, text);
                            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.base_black_font)), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            text_TextView.setText(span);
                        }
                    }
                } else if (item.fromType == 2) {
                    // In a consult chat the user's avatar is the expert photo when the jid's third
                    // underscore part equals the user's expert id; otherwise it is the ordinary
                    // photo.
                    if (contacts.jid.contains("_")) {
                        MeExpert meExpert = AppCache.getInstance().getUser().expert;
                        if (meExpert == null) {
                            ImageLoaderUtils.displayAvatar(mContext, headIcon_ImageView, FormatUtil.checkValue(user.photo));
                        } else {
                            // For example, a jid of "5_77_9" plus the suffix has the suffix
                            // removed and gives "9" as the expert id.
                            String expertId = contacts.jid.replace("@chat.example", "").split("_")[2];
                            if (expertId.equals(meExpert.expertId + "")) {
                                ImageLoaderUtils.displayAvatar(mContext, headIcon_ImageView, FormatUtil.checkValue(user.expert.expertPhoto));
                            } else {
                                ImageLoaderUtils.displayAvatar(mContext, headIcon_ImageView, FormatUtil.checkValue(user.photo));
                            }
                        }
                    } else {
                        ImageLoaderUtils.displayAvatar(mContext, headIcon_ImageView, FormatUtil.checkValue(user.photo));
                    }
                    if (text_TextView != null && !TextUtils.isEmpty(item.text)) {
                        Spannable span = SpanStringUtils.getExpressionString(mContext, 1, item.text);
                        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.base_black_font)), 0, item.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        text_TextView.setText(span);
                    }
                }
            }


            //设置TextView的点击监听
            if (text_TextView != null) {
                // 把可点击的URLSpan取出，去掉下划线再添加回去
                if (text_TextView.getText() instanceof Spannable) {
                    // Each URLSpan's URL is re-added over the same range as a NoUnderlineSpan.
                    Spannable s = (Spannable) text_TextView.getText();
                    URLSpan[] spans = s.getSpans(0, text_TextView.getText().length() - 1, URLSpan.class);
                    for (URLSpan span : spans) {
                        String url = span.getURL();
                        int start = s.getSpanStart(span);
                        int end = s.getSpanEnd(span);
                        // The new span is laid over the old one's start and end, so the link keeps
                        // its target.
                        NoUnderlineSpan span1 = new NoUnderlineSpan(url);
                        s.setSpan(span1, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                // 自定义的链接点击处理
                text_TextView.setMovementMethod(new LinkMovementMethodEx(new LinkClickListener() {
                    // Returning true consumes the click; false leaves it to LinkMovementMethodEx.
                    @Override
                    public boolean onLinkClick(String url) {
                        // While the long-press menu is open, link clicks are swallowed so the
                        // press does not also open the link.
                        if (copyPopShow) {
                            return true;
                        }
                        // Web URLs open through UrlUtil.skipByLink; other links are not handled
                        // here.
                        if (UrlUtil.isWebUrl(url)) {
                            UrlUtil.skipByLink(ChattingActivity.this, url);
                            return true;
                        } else {
                            // Non-web links such as phone numbers fall through with false.
                            return false;
                        }
                    }
                }));

                // The long press on the text needs its own handler because the movement method on
                // the TextView takes its touches.
                text_TextView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        List<String> list = new ArrayList<>();
                        String copyText = "";
                        // "复制" is offered for plain text rows (101 and 201), whose text is what
                        // gets copied; "删除" is offered for every row.
                        if (101 == itemViewType || 201 == itemViewType) {
                            list.add("复制");
                            if (text_TextView != null) {
                                copyText = text_TextView.getText().toString();
                            }
                        }
                        list.add("删除");
                        // The position is read when pressed rather than at bind time, so it is
                        // still right after older rows have been prepended above.
                        int p = helper.getPosition();
                        showPopWindows(item, p, list, content_RelativeLayout, copyText);
                        return true;
                    }
                });
            }

            // The look-more link uses the same navigation as tapping a text bubble, through
            // whereGoto.
            if (look_more_TextView != null) {
                look_more_TextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        whereGoto(item);
                    }
                });
            }

            // In consult chats the avatar does nothing; in other chats it opens the sender's
            // profile.
            headIcon_ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A consult jid contains an underscore, and for those the profile screen is
                    // not opened.
                    if (!contacts.jid.contains("_")) {
                        Intent intent = new Intent(ChattingActivity.this, FriendDetailActivity.class);
                        User user = new User();
                        // The profile is built from the message itself: the uid before "@" of
                        // senderJid, plus the sender's nickname and photo.
                        user.uid = item.senderJid.split("@")[0];
                        user.nickName = item.senderNickName;
                        user.photo = item.photo;
                        intent.putExtra("user", user);
                        startActivity(intent);
                    }
                }
            });


            // 消息图片或者视频
            final ImageView pic_BubbleImageView = (ImageView) helper.getView(R.id.pic_BubbleImageView);
            // Image and video rows only: the pic bubble exists in the image layouts.
            if (pic_BubbleImageView != null) {
                final ProgressBar receive_ProgressBar = (ProgressBar) helper.getView(R.id.receive_ProgressBar);
                final RelativeLayout video_RelativeLayout = (RelativeLayout) helper.getView(R.id.video_RelativeLayout);
                final ImageView iv_play = (ImageView) helper.getView(R.id.iv_play);
                TextView videoTime_TextView = (TextView) helper.getView(R.id.videoTime_TextView);

                // setPic sizes the bubble and loads the cover or image, then the click below
                // decides what opening it does.
                setPic(receive_ProgressBar, pic_BubbleImageView, video_RelativeLayout, iv_play, videoTime_TextView, item);
                pic_BubbleImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A video opens the player with the stored size. Missing sizes, or sizes
                        // that fail to parse, fall back to 0 and 0.
                        boolean isVideo = "5".equals(item.xiaoXiType);
                        if (isVideo) {
                            Video video = JsonUtils.fromJson(item.text, Video.class);
                            if (video != null) {
                                FileUtils.createUserFolderPath();
                                FileUtils.getFileNameByPath(video.videoUrl);

                                String videoPath = video.videoUrl;
                                String coverImg = video.coverImageUrl;

                                // The player is passed height before width, in that order.
                                if (TextUtils.isEmpty(item.imageHeight) || TextUtils.isEmpty(item.imageWidth)) {
                                    WeiXinVideoActivity.startAction(ChattingActivity.this, videoPath, coverImg, 0, 0);
                                } else {
                                    try {
                                        // A parse failure is logged and the player opens with 0 by
                                        // 0 instead.
                                        WeiXinVideoActivity.startAction(ChattingActivity.this, videoPath, coverImg, Integer.parseInt(item.imageHeight), Integer.parseInt(item.imageWidth));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        WeiXinVideoActivity.startAction(ChattingActivity.this, videoPath, coverImg, 0, 0);
                                    }
                                }
                            }
                        } else if ("1".equals(item.xiaoXiType)) {
                            // An image without an ad URL opens a pager over the images in this
                            // list; an ad image opens its URL instead.
                            if (TextUtils.isEmpty(item.advUrl)) {
                                List<XiaoXi> data = getData();
                                int size = data.size();
                                ArrayList<String> urlList = new ArrayList<>();
                                int position = 0;
                                // Only rows of type "1" are collected, in list order; videos are
                                // not included.
                                for (int i = 0; i < size; i++) {
                                    XiaoXi xiaoXi = data.get(i);
                                    if ("1".equals(xiaoXi.xiaoXiType)) {
                                        urlList.add(xiaoXi.text);
                                    }
                                }

                                // The pager starts at the first URL equal to this row's text, so
                                // repeated images open at their first occurrence.
                                for (int i = 0; i < urlList.size(); i++) {
                                    if (urlList.get(i).equals(item.text)) {
                                        position = i;
                                        break;
                                    }
                                }
                                BigImagePagerActivity.startImagePagerActivity(ChattingActivity.this, urlList, position);
                            } else {
                                // Ad images open their advUrl through UrlUtil.skipByLink.
                                UrlUtil.skipByLink(ChattingActivity.this, item.advUrl);
                            }
                        }
                    }
                });

                // Image bubbles offer delete only, with nothing to copy.
                pic_BubbleImageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        List<String> list = new ArrayList<>();
                        list.add("删除");
                        int p = helper.getPosition();
                        showPopWindows(item, p, list, content_RelativeLayout, "");
                        return true;
                    }
                });
            }

            // 语音消息
            final ImageView voice_ImageView = (ImageView) helper.getView(R.id.voice_ImageView);
            // Present in voice layouts; shows the unread dot for incoming voice messages.
            final TextView isRead_TextView = (TextView) helper.getView(R.id.isRead_TextView);
            // Voice rows only. Playback is driven by rebinding: a click sets voicePlayingId and
            // calls notifyDataSetChanged, and the bind of the matching row then starts, pauses or
            // resumes.
            if (voice_ImageView != null) {
                // Starts the download of an undownloaded recording on each bind, keeping the
                // stored path local once it completes.
                setVoice(item);
                if (1 == item.fromType) {
                    // Incoming rows matching the playing id get the animated drawable; others get
                    // the still icon.
                    if (voicePlayingId.equals(item.id)) {
                        voice_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.play_voice_hantu));
                        // The drawable is cast to AnimationDrawable, so play_voice_hantu must be
                        // an animation list.
                        final AnimationDrawable animationDrawable = ((AnimationDrawable) voice_ImageView.getDrawable());
                        if (animationDrawable.isRunning()) {
                            animationDrawable.stop();
                        }
                        // With no player, playback starts from the file. With a player, a paused
                        // one resumes and a playing one pauses.
                        if (MediaManager.mediaPlayer == null) {
                            //开始播放
                            animationDrawable.start();
                            // release is called before playSound.
                            MediaManager.release();

                            // On completion the player is released, the icon restored and
                            // voicePlayingId cleared, so the next rebind does not start it again.
                            MediaManager.playSound(item.text, new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    MediaManager.release();
                                    voice_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.wechatvoice3));
                                    animationDrawable.stop();
                                    voicePlayingId = "";
                                }
                            });
                        } else {
                            // MediaManager.isPause tells whether the existing player is paused.
                            if (MediaManager.isPause) {
                                //继续播放
                                animationDrawable.start();
                                MediaManager.resume();
                            } else {
                                //暂停播放
                                MediaManager.pause();
                                voice_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.wechatvoice3));
                            }
                        }
                    } else {
                        // Rows not being played show the still icon, which resets any animation
                        // left on a recycled view.
                        voice_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.wechatvoice3));
                    }
                } else {
                    // Outgoing voice rows follow the same logic with play_voice_user and
                    // wechatvoice4.
                    if (voicePlayingId.equals(item.id)) {
                        voice_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.play_voice_user));
                        final AnimationDrawable animationDrawable = ((AnimationDrawable) voice_ImageView.getDrawable());
                        if (animationDrawable.isRunning()) {
                            animationDrawable.stop();
                        }
                        if (MediaManager.mediaPlayer == null) {
                            //开始播放
                            animationDrawable.start();
                            MediaManager.release();

                            MediaManager.playSound(item.text, new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    MediaManager.release();
                                    voice_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.wechatvoice4));
                                    animationDrawable.stop();
                                    voicePlayingId = "";
                                }
                            });
                        } else {
                            if (MediaManager.isPause) {
                                //继续播放
                                animationDrawable.start();
                                MediaManager.resume();
                            } else {
                                //暂停播放
                                MediaManager.pause();
                                voice_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.wechatvoice4));
                            }
                        }
                    } else {
                        voice_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.wechatvoice4));
                    }
                }


                if (isRead_TextView != null) {
                    // "0" shows the unread dot and "1" hides it; any other value leaves the
                    // recycled visibility as it was.
                    if ("0".equals(item.isRead)) {
                        isRead_TextView.setVisibility(View.VISIBLE);
                    } else if ("1".equals(item.isRead)) {
                        isRead_TextView.setVisibility(View.GONE);
                    }
                }
                TextView persistTime_TextView = (TextView) helper.getView(R.id.persistTime_TextView);
                // The length is rounded to whole seconds, so 3.6 shows as 4 followed by a
                // double-quote mark.
                persistTime_TextView.setText(Math.round(item.voiceTime) + "\"");
            }

            final ImageView shopPic_ImageView = (ImageView) helper.getView(R.id.shopPic_ImageView);
            // Product rows only; the text is parsed as a Shop.
            if (shopPic_ImageView != null) {
                // The JSON is the serialized Shop that the product card sends.
                Shop shop = JsonUtils.fromJson(item.text, Shop.class);
                String pictures = shop.pictures;
                String picUrl = "";
                if (!TextUtils.isEmpty(pictures)) {
                    picUrl = BaseUtil.getNetPic(pictures.split(",")[0]);
                }
                ImageLoaderUtils.displayThumbnail(ChattingActivity.this, shopPic_ImageView, picUrl);
                helper.setText(R.id.title_TextView, FormatUtil.checkValue(shop.title));

                TextView price_TextView = (TextView) helper.getView(R.id.price_TextView);
                price_TextView.setText("¥：" + FormatUtil.reserveCapital(shop.price));
            }

            final LinearLayout location_LinearLayout = (LinearLayout) helper.getView(R.id.location_LinearLayout);
            // Location rows only; name, address and the map image come from the row.
            if (location_LinearLayout != null) {
                helper.setText(R.id.locationName_TextView, item.locationName);
                helper.setText(R.id.locationAddress_TextView, item.locationAddress);
                ImageView location_ImageView = (ImageView) helper.getView(R.id.location_ImageView);
                // The map thumbnail is the row's text, the screenshot path or its uploaded
                // reference.
                ImageLoaderUtils.displayThumbnail(ChattingActivity.this, location_ImageView, item.text);
            }


            // 链接
            TextView urlTitle_TextView = (TextView) helper.getView(R.id.urlTitle_TextView);
            TextView urlDesc_TextView = (TextView) helper.getView(R.id.urlDesc_TextView);
            ImageView urlLogo_ImageView = (ImageView) helper.getView(R.id.urlLogo_ImageView);
            // The link card is filled only when all three link views exist and the JSON parses.
            if (urlTitle_TextView != null && urlDesc_TextView != null && urlLogo_ImageView != null) {
                UrlLink link = JsonUtils.fromJson(item.text, UrlLink.class);
                if (link != null) {
                    urlTitle_TextView.setText(FormatUtil.checkValue(link.urlTitle));
                    urlDesc_TextView.setText(FormatUtil.checkValue(link.urlDesc));
                    ImageLoaderUtils.displayThumbnail(ChattingActivity.this, urlLogo_ImageView, link.urlLogo);
                }
            }

            final TextView packetMemo_TextView = (TextView) helper.getView(R.id.packetMemo_TextView);
            // Red-packet rows only.
            if (packetMemo_TextView != null) {
                // A red packet whose JSON does not parse returns here, leaving the rest of the
                // bind (status view and click listeners) unset for this row.
                SendRedpacket openPacket = JsonUtils.fromJson(item.text, SendRedpacket.class);
                if (openPacket == null) {
                    return;
                }
                boolean isDefaultResource = false;
                TextView packetStatus_TextView = (TextView) helper.getView(R.id.packetStatus_TextView);
                //1：已领取，2：已失效，3：抢完了
                Integer status = AppCache.getInstance().getRedPacketStatusMap().get(openPacket.packetId);
                // The cached status comes from AppCache, keyed by packet id. None, or 0, shows the
                // unopened label and background; 1, 2 and 3 show claimed, expired and all taken.
                if (status != null) {
                    if (status == 0) {
                        packetStatus_TextView.setText("查看红包");
                        isDefaultResource = true;
                    } else if (status == 1) {
                        packetStatus_TextView.setText("红包已领取");
                    } else if (status == 2) {
                        packetStatus_TextView.setText("红包已失效");
                    } else if (status == 3) {
                        packetStatus_TextView.setText("红包被领完");
                    }
                } else {
                    packetStatus_TextView.setText("查看红包");
                    isDefaultResource = true;
                }

                // The bubble side follows fromType, and the drawable follows whether the packet
                // still looks unopened.
                if (1 == item.fromType) {
                    content_RelativeLayout.setBackgroundResource(isDefaultResource ? R.drawable.maiquan_imag_default_red_packet_left : R.drawable.maiquan_imag_pressed_red_packet_left);
                } else {
                    content_RelativeLayout.setBackgroundResource(isDefaultResource ? R.drawable.maiquan_imag_default_red_packet_right : R.drawable.maiquan_imag_pressed_red_packet_right);
                }
                // An empty memo shows the default greeting.
                packetMemo_TextView.setText(TextUtils.isEmpty(openPacket.packetMemo) ? "恭喜发财，万事如意！" : openPacket.packetMemo);
            }

            final View status_View = helper.getView(R.id.status_View);
            // Outgoing rows only: status view and send progress bar.
            if (status_View != null) {
                // The progress bar is dereferenced without a null check, so every layout with a
                // status view must have one.
                final ProgressBar send_ProgressBar = (ProgressBar) helper.getView(R.id.send_ProgressBar);
                // 1发送中，3发送失败
                if (item.status == 1) {
                    // Status 1 (sending) shows the spinner, 2 (sent) shows neither, and 3 (failed)
                    // shows the tap-to-retry view.
                    status_View.setVisibility(View.GONE);
                    send_ProgressBar.setVisibility(View.VISIBLE);
                } else if (item.status == 2) {
                    status_View.setVisibility(View.GONE);
                    send_ProgressBar.setVisibility(View.GONE);
                } else if (item.status == 3) {
                    status_View.setVisibility(View.VISIBLE);
                    send_ProgressBar.setVisibility(View.GONE);
                }

                // Tapping the failed indicator asks before resending.
                status_View.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(ChattingActivity.this);
                        builder.setTitle("温馨提示");
                        builder.setMessage("是否重新发送?");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The resend reuses the row's id, text, voice length and location
                                // fields, with a null Body so senMessage builds one again.
                                senMessage(item.id, item.text, item.voiceTime, item.locationLatitude, item.locationLongitude, item.locationName, item.locationAddress, item.xiaoXiType, null);
                            }
                        });
                        builder.setNegativeButton("取消", null);
                        builder.show();
                    }
                });
            }

            // Tapping a bubble acts by view type: text navigates, voice plays, location opens the
            // map, a product opens its page, a link opens, and a red packet is checked.
            content_RelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Text rows run whereGoto, which does nothing unless the row has a
                    // notification type it recognises.
                    if (101 == itemViewType || 201 == itemViewType) {
                        whereGoto(item);
                    } else if (103 == itemViewType || 203 == itemViewType) {
                        // 播放音频
                        String fileName = FileUtils.getFileNameByPath(item.text);
                        String folderPath = FileUtils.createUserFolderPath();
                        // The recording is looked up in the user folder under the file name of its
                        // stored path, the same place setVoice downloads to.
                        final File file = new File(folderPath, fileName);
                        // 已下载
                        if (file.exists()) {
                            // 已读
                            item.isRead = "1";
                            // Marking the row read is saved before playback so the unread dot
                            // stays off after the list is reloaded.
                            tigerDB.update(item);
                            if (isRead_TextView != null) {
                                isRead_TextView.setVisibility(View.GONE);
                            }
                            // Switching to another recording releases the current one first, so
                            // the bind below starts a new player; tapping the same row leaves the
                            // player to be paused or resumed.
                            if (!voicePlayingId.equals(item.id)) {
                                // 切换到另一条语音时先释放当前播放
                                MediaManager.release();
                            }
                            // Setting the id and rebinding every row is how playback starts,
                            // pauses or resumes.
                            voicePlayingId = item.id;
                            // Rebinding everything also resets the icons of rows that are no
                            // longer playing.
                            multipleItemQuickAdapter.notifyDataSetChanged();
                        } else {
                            // A recording not yet downloaded is fetched first, and on 200 the same
                            // read-and-play steps run.
                            BaseInterfaceManager.downloadFile(ChattingActivity.this, item.text, folderPath, fileName, new Listener<Integer, String>() {
                                @Override
                                public void onCallBack(Integer result, String localPath) {
                                    // 已下载
                                    if (result == 200) {
                                        item.isRead = "1";
                                        tigerDB.update(item);

                                        if (isRead_TextView != null) {
                                            isRead_TextView.setVisibility(View.GONE);
                                        }

                                        if (!voicePlayingId.equals(item.id)) {
                                            // 切换到另一条语音时先释放当前播放
                                            MediaManager.release();
                                        }
                                        voicePlayingId = item.id;
                                        multipleItemQuickAdapter.notifyDataSetChanged();

                                    }
                                }
                            });
                        }
                    } else if (104 == itemViewType || 204 == itemViewType) {
                        // 查看位置
                        Intent intent = new Intent(ChattingActivity.this, LocationInfoActivity.class);
                        // The location screen receives the four location fields as separate
                        // extras.
                        intent.putExtra("locationLatitude", item.locationLatitude);
                        intent.putExtra("locationLongitude", item.locationLongitude);
                        intent.putExtra("locationName", item.locationName);
                        intent.putExtra("locationAddress", item.locationAddress);
                        startActivity(intent);
                    } else if (105 == itemViewType || 205 == itemViewType) {
                        // 查看商品
                        Shop shop = JsonUtils.fromJson(item.text, Shop.class);
                        // isZhuanRang 0 opens the mall page for the productId in the browser flow;
                        // 1 opens the transfer detail screen with the parsed Shop.
                        if (shop.isZhuanRang == 0) {
                            String url = "http://m.mall.example/mall/deta.html?pid=" + shop.productId;
                            UrlUtil.skipByLink(ChattingActivity.this, url);
                        } else if (shop.isZhuanRang == 1) {
                            // Transfer items open the same detail screen whereGoto uses for their
                            // notifications.
                            Intent intent = new Intent(ChattingActivity.this, TransferDetailActivity.class);
                            intent.putExtra("Shop", shop);
                            startActivity(intent);
                        }
                    } else if (107 == itemViewType || 207 == itemViewType) {
                        // 打开链接
                        UrlLink urlLink = JsonUtils.fromJson(item.text, UrlLink.class);
                        // Link JSON that fails to parse does nothing.
                        if (urlLink == null) {
                            return;
                        }
                        UrlUtil.skipByLink(ChattingActivity.this, urlLink.urlAddress);
                    } else if (108 == itemViewType || 208 == itemViewType) {
                        // 查看红包
                        SendRedpacket openPacket = JsonUtils.fromJson(item.text, SendRedpacket.class);
                        if (openPacket == null) {
                            return;
                        }
                        // The red-packet check receives the bind-time position so its dialogs can
                        // rebind the right row after the status changes.
                        redpacketDetail(position, openPacket);
                    }
                }
            });

            // Captured in a final local for the long-press handler below.
            final TextView copyTextView = text_TextView;
            // The bubble's long press offers the same menu as the text's long press, for every row
            // type.
            content_RelativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    List<String> list = new ArrayList<>();
                    String copyText = "";
                    if (101 == itemViewType || 201 == itemViewType) {
                        list.add("复制");
                        if (copyTextView != null) {
                            copyText = copyTextView.getText().toString();
                        }
                    }
                    list.add("删除");
                    // As with the text handler, the position is read at press time.
                    int p = helper.getPosition();

                    showPopWindows(item, p, list, content_RelativeLayout, copyText);
                    return true;
                }
            });

        }

        /**
         * 更新联系人列表最新会话记录
         *
         * @param longText 消息长文本
         */
        private void updataContactslatestMessage(int position, String longText) {
            // Called after the deleted row has been removed. With more than one row left, the
            // summary becomes the last row's text, or its type label. With one or no rows left,
            // the summary is cleared.
            if (multipleItemQuickAdapter.getItemCount() > 1) {//有多条信息时 将最近消息赋值给最近文本记录
                XiaoXi item = getItem(multipleItemQuickAdapter.getItemCount() - 1);
                // The raw text is used for type "0" and any type without a label below, such as
                // red packets.
                contacts.latestMessage = item.text; // 移除后最后条的消息
                if (item.xiaoXiType.equals("1")) {
                    contacts.latestMessage = "[图片]";
                } else if (item.xiaoXiType.equals("2")) {
                    contacts.latestMessage = "[语音]";
                } else if (item.xiaoXiType.equals("3")) {
                    contacts.latestMessage = "[位置]";
                } else if (item.xiaoXiType.equals("4")) {
                    contacts.latestMessage = "[商品]";
                } else if (item.xiaoXiType.equals("5")) {
                    contacts.latestMessage = "[视频]";
                } else if (item.xiaoXiType.equals("6")) {
                    // For links the title comes from longText, the text that was passed in, not
                    // from the last row's text.
                    UrlLink urlLink = JsonUtils.fromJson(longText, UrlLink.class);
                    if (urlLink != null) {
                        contacts.latestMessage = "[链接]" + urlLink.urlTitle;
                    }

                }
            } else {
                // The item read here is not used; the summary is set to empty.
                XiaoXi item = multipleItemQuickAdapter.getItem(0);
                // For example, deleting one of two messages leaves one row, and the summary
                // becomes empty.
                contacts.latestMessage = "";
            }
            // The contact is updated, not saved, so it must already exist, which senMessage
            // ensures on the first send.
            tigerDB.update(contacts);
            EventBus.getDefault().post(contacts);
        }
    }


    /**
     * Id of the voice row the next bind should play, pause or resume; empty means none.
     */
    String voicePlayingId = "";

    /**
     * Leaving the screen stops playback and clears the playing id, so nothing resumes on return.
     */
    @Override
    protected void onPause() {
        // Released before the id is cleared and the rows are rebound.
        MediaManager.release();
        voicePlayingId = "";
        if (multipleItemQuickAdapter != null) {
            // Rebinding resets the voice icons, since no row matches the cleared id.
            multipleItemQuickAdapter.notifyDataSetChanged();
        }
        super.onPause();
    }

    private AnimationDrawable animation;


    /**
     * A Gallery event from the function panel opens the media picker.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGalleryEventMainThread(Gallery gallery) {
        // gotoPick sends each chosen item as its own message.
        gotoPick();
    }

    /**
     * A Video event opens the camera through the permission check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShotEventMainThread(Video video) {
        gotoCapture();
    }

    /**
     * A Share event is turned into a link message: title, description, URL and logo are mapped
     * onto a UrlLink and sent as type "6".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShotEventMainThread(Share share) {
        // The same field mapping is used for refund and finish links.
        UrlLink urlLink = new UrlLink();
        urlLink.urlTitle = share.shareTitle;
        urlLink.urlDesc = share.shareDesc;
        urlLink.urlAddress = share.shareUrl;
        urlLink.urlLogo = share.shareLogo;
        // Sent like any link message, so the summary becomes the link label plus the title.
        senMessage("", JsonUtils.toJson(urlLink), 0, null, null, null, null, "6", null);
    }

    /**
     * 查看红包详情
     *
     * @param openPacket
     */
    private void redpacketDetail(final int position, final SendRedpacket openPacket) {
        // Chooses a dialog from the packet's state: already claimed shows the result, expired
        // sends the sender to details and shows others the expired dialog, unclaimed slots open
        // the open dialog, and none left shows the all-taken dialog.
        BaseInterfaceManager.redpacketDetail(ChattingActivity.this, openPacket.packetId, new Listener<Integer, Redpacket>() {
            @Override
            public void onCallBack(Integer result, Redpacket redPacket) {
                if (result == 200) {
                    // A non-null got means this user already claimed it, and its money is shown.
                    if (redPacket.got != null) {
                        showRedPacketOpenResultDia(redPacket, redPacket.got.money, position, null);
                    } else {
                        // Status 2 is treated as expired: the sender goes to the detail page and
                        // anyone else sees the expired dialog.
                        if (redPacket.status == 2) {
                            // 判断是否是自己的红包
                            if (AppCache.getInstance().getUser().uid.equals(redPacket.uid + "")) {
                                // The sender is recognised by comparing the user's uid with the
                                // packet's uid as a string.
                                RedPacketDetailActivity.startAction(ChattingActivity.this, redPacket.id + "");
                            } else {
                                showRedPacketInvalidDia(redPacket, position);
                            }
                        } else {
                            // Claims are still possible while num is below size; for example num 3
                            // and size 5 offers opening, while 5 and 5 shows all taken.
                            if (redPacket.num < redPacket.size) {
                                showRedPacketOpenDia(redPacket, position);
                            } else {
                                showRedPacketBroughtOutDia(redPacket, position, null);
                            }
                        }
                    }
                } else if (redPacket != null) {
                    // A failed request that still returns a packet is shown as all taken.
                    showRedPacketBroughtOutDia(redPacket, position, null);
                }
            }
        });
    }

    /**
     * 开红包
     *
     * @param redPacket
     */
    private void redpacketOpen(final AlertDialog openDialog, final Redpacket redPacket, final int position) {
        // The open call runs from the open dialog's button; that dialog is passed on so it closes
        // when the next one appears.
        BaseInterfaceManager.redpacketOpen(ChattingActivity.this, redPacket.id + "", null, new Listener<Integer, Double>() {
            @Override
            public void onCallBack(Integer result, Double money) {
                if (result == 200) {
                    // Success shows the claimed amount and closes the open dialog.
                    showRedPacketOpenResultDia(redPacket, money, position, openDialog);
                } else {
                    // Any failure is shown as all taken.
                    showRedPacketBroughtOutDia(redPacket, position, openDialog);
                }
            }
        });
    }

    /**
     * 开红包
     *
     * @param openPacket
     */
    private void showRedPacketOpenDia(final Redpacket openPacket, final int position) {
        // A sender tapping their own packet goes straight to the detail page instead of an open
        // dialog.
        if (AppCache.getInstance().getUser().uid.equals(openPacket.uid + "")) {
            RedPacketDetailActivity.startAction(ChattingActivity.this, openPacket.id + "");
        } else {
            final AlertDialog dialog = new AlertDialog.Builder(this).create();
            final View popupView = getLayoutInflater().inflate(R.layout.red_packet_open, null);
            TextView memo_TextView = (TextView) popupView.findViewById(R.id.memo_TextView);
            memo_TextView.setText(TextUtils.isEmpty(openPacket.memo) ? "恭喜发财，万事如意！" : openPacket.memo);

            popupView.findViewById(R.id.close_ImageView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            popupView.findViewById(R.id.open_TextView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // AntiShakeUtil.check with the popup's id ignores a repeated tap so the open
                    // call is not made twice.
                    if (AntiShakeUtil.check(popupView.getId())) {
                        return;
                    }
                    redpacketOpen(dialog, openPacket, position);
                }
            });
            dialog.setView(popupView);
            // Not cancelable, so it closes through its close button or a later dialog.
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }
    }

    /**
     * 开红包结果
     *
     * @param openPacket
     */
    private void showRedPacketOpenResultDia(final Redpacket openPacket, Double money, int position, AlertDialog openDialog) {
        // The packet is marked claimed (1) in AppCache and the row is rebound, so its bubble
        // switches to the pressed background.
        setRedPacketStatusMap(openPacket, 1);
        // The position comes from the bubble that was tapped.
        multipleItemQuickAdapter.notifyItemChanged(position);

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View popupView = getLayoutInflater().inflate(R.layout.red_packet_open_result, null);
        popupView.findViewById(R.id.close_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        TextView check_TextView = (TextView) popupView.findViewById(R.id.check_TextView);
        // The detail link exists in the layout but is hidden.
        check_TextView.setVisibility(View.GONE);
        check_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                RedPacketDetailActivity.startAction(ChattingActivity.this, openPacket.id + "");
            }
        });

        TextView memo_TextView = (TextView) popupView.findViewById(R.id.memo_TextView);
        memo_TextView.setText(TextUtils.isEmpty(openPacket.memo) ? "恭喜发财，万事如意！" : openPacket.memo);

        TextView money_TextView = (TextView) popupView.findViewById(R.id.money_TextView);
        money_TextView.setText(money + "");
        dialog.setView(popupView);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // The open dialog closes after the result dialog is shown.
        if (openDialog != null) {
            openDialog.dismiss();
        }
    }

    /**
     * 开红包手慢了
     *
     * @param openPacket
     */
    private void showRedPacketBroughtOutDia(final Redpacket openPacket, int position, AlertDialog openDialog) {
        // Marks the packet all taken (3) and rebinds its row before deciding what to show.
        setRedPacketStatusMap(openPacket, 3);
        multipleItemQuickAdapter.notifyItemChanged(position);

        // The sender goes to the detail page; others see the all-taken dialog, which also closes
        // the open dialog.
        if (AppCache.getInstance().getUser().uid.equals(openPacket.uid + "")) {
            RedPacketDetailActivity.startAction(ChattingActivity.this, openPacket.id + "");
        } else {
            final AlertDialog dialog = new AlertDialog.Builder(this).create();
            View popupView = getLayoutInflater().inflate(R.layout.red_packet_brought_out, null);
            TextView memo_TextView = (TextView) popupView.findViewById(R.id.memo_TextView);
            String defaultMemo = "恭喜发财，万事如意！";
            if (openPacket == null) {
                memo_TextView.setText(defaultMemo);
            } else {
                memo_TextView.setText(TextUtils.isEmpty(openPacket.memo) ? defaultMemo : openPacket.memo);
            }
            popupView.findViewById(R.id.close_ImageView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            TextView check_TextView = (TextView) popupView.findViewById(R.id.check_TextView);
            check_TextView.setVisibility(View.GONE);
            check_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    RedPacketDetailActivity.startAction(ChattingActivity.this, openPacket.id + "");
                }
            });

            dialog.setView(popupView);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
            if (openDialog != null) {
                openDialog.dismiss();
            }
        }
    }

    /**
     * 红包已失效
     *
     * @param openPacket
     */
    private void showRedPacketInvalidDia(Redpacket openPacket, int position) {
        // Marks the packet expired (2) and rebinds its row.
        setRedPacketStatusMap(openPacket, 2);
        multipleItemQuickAdapter.notifyItemChanged(position);

        // As in the other dialogs, the sender is sent to the detail page instead.
        if (AppCache.getInstance().getUser().uid.equals(openPacket.uid + "")) {
            RedPacketDetailActivity.startAction(ChattingActivity.this, openPacket.id + "");
        } else {
            final AlertDialog dialog = new AlertDialog.Builder(this).create();
            View popupView = getLayoutInflater().inflate(R.layout.red_packet_invalid, null);
            TextView memo_TextView = (TextView) popupView.findViewById(R.id.memo_TextView);
            String defaultMemo = "恭喜发财，万事如意！";
            if (openPacket == null) {
                memo_TextView.setText(defaultMemo);
            } else {
                memo_TextView.setText(TextUtils.isEmpty(openPacket.memo) ? defaultMemo : openPacket.memo);
            }
            popupView.findViewById(R.id.close_ImageView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.setView(popupView);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }
    }

    /**
     * Reads the shared status map from AppCache, writes one entry and stores the map back.
     */
    private void setRedPacketStatusMap(Redpacket openPacket, int status) {
        Map<String, Integer> redPacketStatusMap = AppCache.getInstance().getRedPacketStatusMap();
        // Entries are written under the packet's outid, while the bubble reads its status under
        // packetId from the message JSON, so both must hold the same value for the bubble to
        // change.
        redPacketStatusMap.put(openPacket.outid + "", status);
        AppCache.getInstance().setRedPacketStatusMap(redPacketStatusMap);
    }

    /**
     * 回退
     */
    @Override
    public void onBackPressed() {
        // Leaving the chat resets the stored unread count. Nothing happens when myId is empty or
        // no Contacts row exists yet.
        if (!TextUtils.isEmpty(contacts.myId)) {
            Contacts c = tigerDB.query(Contacts.class, contacts.myId);
            if (c != null) {
                // The stored row is updated, not the in-memory contact, so other fields stay as
                // saved.
                c.noReadMsgCount = 0;
                AppApplication.getTigerDB().update(c);
                // An empty Contacts is posted as the refresh signal.
                Contacts contacts = new Contacts();
                EventBus.getDefault().post(contacts);
            }
        }
        super.onBackPressed();
    }

    /**
     * Request code for the camera permission prompt. The camera screen is opened with 100 as well,
     * and the red-packet result is matched on 100, so results are told apart by resultCode.
     */
    private final int GET_PERMISSION_REQUEST = 100; //权限申请自定义码

    private void getPermissions() {
        // Runtime permissions apply from API 23; below that the camera opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Storage, audio and camera must all be granted before the camera opens; if any one is
            // missing, all three are requested.
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this,
                    Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this
                        , new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}
                        , GET_PERMISSION_REQUEST);
            } else {
                // With all three granted the camera opens at once with the stored features value.
                CameraActivity.startAction(this, 100, features);
            }
        } else {
            // Below API 23 no prompt is shown.
            CameraActivity.startAction(this, 100, features);
        }
    }

    /**
     * Results come in the order requested: index 0 storage, 1 audio, 2 camera.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are left to the superclass.
        if (requestCode == GET_PERMISSION_REQUEST) {
            int size = 0;
            if (grantResults.length >= 1) {
                // Each denied permission adds to a count; a count of zero opens the camera.
                int writeResult = grantResults[0];
                boolean writeGranted = writeResult == PackageManager.PERMISSION_GRANTED;//读写内存权限
                if (!writeGranted) {
                    size++;
                }
                //录音权限
                int recordPermissionResult = grantResults[1];
                // Index 1 is the audio permission, matching the request array.
                boolean recordPermissionGranted = recordPermissionResult == PackageManager.PERMISSION_GRANTED;
                if (!recordPermissionGranted) {
                    size++;
                }

                //相机权限
                int cameraPermissionResult = grantResults[2];
                boolean cameraPermissionGranted = cameraPermissionResult == PackageManager.PERMISSION_GRANTED;
                if (!cameraPermissionGranted) {
                    size++;
                }

                // 全部已授权
                if (size == 0) {
                    // Everything granted: the camera opens as it would have without a prompt.
                    CameraActivity.startAction(this, 100, features);
                } else {
                    // The message lists each denied permission's label in request order.
                    String content = "";
                    if (!writeGranted) {
                        content += "读写存储空间权限";
                    }
                    if (!recordPermissionGranted) {
                        content += "、录音权限";
                    }
                    if (!cameraPermissionGranted) {
                        content += "、使用相机权限";
                    }
                    // The message asks the user to grant the listed permissions manually in
                    // settings.
                    String contentStr = "您拒绝了" + content + "，为了您的正常使用，请手动去设置授予";
                    DialogUtil.showSimpleSingleCallBackDialog(this, contentStr, false, new Listener<Integer, String>() {
                        @Override
                        public void onCallBack(Integer result, String content) {
                            // The dialog's callback opens this app's details page in system
                            // settings.
                            Uri packageURI = Uri.parse("package:" + getPackageName());
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            // Opened with request code 99, which onActivityResult does not handle,
                            // so returning from settings does nothing here.
                            startActivityForResult(intent, 99);
                        }
                    });
                }
            }
        }
    }
}
