/*
 * Builds a tools home screen: it sizes the header and the ad carousel to the screen, starts three
 * frame animations, and fills three auto-scrolling text rows from server broadcasts. Red-dot
 * markers compare ids held in AppCache with the newest items fetched from the server, and a tap on
 * an entry hides its dot and stores the id it was shown for. The red packet flow starts from a
 * list of packet ids, moves through a detail request that picks one of four dialogs, then an open
 * request whose result dialog refreshes the id list. Server replies arrive through Listener
 * callbacks that update views and fields directly, and an EventBus string event can also trigger
 * that refresh.
 */
package com.im.doc.sharedentist.maitui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.im.doc.baselibrary.utils.AntiShakeUtil;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.sharedentist.app.AppConstant;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.CaseResponse;
import com.im.doc.sharedentist.bean.Contacts;
import com.im.doc.sharedentist.bean.Credentials;
import com.im.doc.sharedentist.bean.ExpertCase;
import com.im.doc.sharedentist.bean.HomeAdv;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Live;
import com.im.doc.sharedentist.bean.Redpacket;
import com.im.doc.sharedentist.bean.Shop;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.chat.ChattingActivity;
import com.im.doc.sharedentist.fragment.BaseFragment;
import com.im.doc.sharedentist.friend.SearchFriendActivity;
import com.im.doc.sharedentist.game.GameMainActivity;
import com.im.doc.sharedentist.liveShow.NewVideoTeachingActivity;
import com.im.doc.sharedentist.main.MainActivity;
import com.im.doc.sharedentist.mall.home.MallHomeActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.noteTheCooperation.NoteTheCooperationActivity;
import com.im.doc.sharedentist.onlineExperts.CaseListActivity;
import com.im.doc.sharedentist.onlineExperts.OnlineExpertsListActivity;
import com.im.doc.sharedentist.recruit.RecruitListActivity;
import com.im.doc.sharedentist.recruit.ResumeListActivity;
import com.im.doc.sharedentist.redPacket.RedPacketDetailActivity;
import com.im.doc.sharedentist.repair.DoorRepairActivity;
import com.im.doc.sharedentist.repair.SendRepairActivity;
import com.im.doc.sharedentist.transfer.TransferListActivity;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.UrlUtil;
import com.im.doc.sharedentist.view.CycleViewPagerCircular;
import com.paradoxie.autoscrolltextview.VerticalTextview;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ToolsFragment extends BaseFragment {

    /**
     * Shown while AppCache holds a last live id other than -1; cleared to -1 when the live entry
     * is tapped.
     */
    @BindView(R.id.liveDian_TextView)
    TextView liveDian_TextView;
    @BindView(R.id.transDian_TextView)
    TextView transDian_TextView;
    @BindView(R.id.casesDian_TextView)
    TextView casesDian_TextView;
    @BindView(R.id.doorDian_TextView)
    TextView doorDian_TextView;
    @BindView(R.id.credentialsDian_TextView)
    TextView credentialsDian_TextView;
    /**
     * Positioned in initAnimation relative to business_LinearLayout and filled by
     * setMallMessageCount; it uses INVISIBLE rather than GONE, so its place in the layout stays
     * fixed.
     */
    @BindView(R.id.mallCount_TextView)
    TextView mallCount_TextView;
    @BindView(R.id.jobDian_TextView)
    TextView jobDian_TextView;
    @BindView(R.id.topSearch_LinearLayout)
    LinearLayout topSearch_LinearLayout;
    /**
     * Its AnimationDrawable is set in initAnimation, and it is made VISIBLE only after its margins
     * are computed from the laid-out job row.
     */
    @BindView(R.id.toolPin_ImageView)
    ImageView toolPin_ImageView;
    @BindView(R.id.redpacket_ImageView)
    ImageView redpacket_ImageView;
    @BindView(R.id.redpacketCount_TextView)
    TextView redpacketCount_TextView;
    @BindView(R.id.mall_ImageView)
    ImageView mall_ImageView;
    /**
     * Width and height are set in initView from the screen width, so the layout file's own size
     * for this view is replaced.
     */
    @BindView(R.id.adCycleView)
    CycleViewPagerCircular adCycleView;
    @BindView(R.id.jobVerticalTextview)
    VerticalTextview jobVerticalTextview;
    @BindView(R.id.teachVerticalTextview)
    VerticalTextview teachVerticalTextview;
    @BindView(R.id.mallVerticalTextview)
    VerticalTextview mallVerticalTextview;

    /**
     * Each broadcast row is made VISIBLE on a 200 reply and GONE on any other status, so a failed
     * request collapses the row and its space.
     */
    @BindView(R.id.broadcastService1_LinearLayout)
    LinearLayout broadcastService1_LinearLayout;
    @BindView(R.id.broadcastService2_LinearLayout)
    LinearLayout broadcastService2_LinearLayout;
    @BindView(R.id.broadcastService4_LinearLayout)
    LinearLayout broadcastService4_LinearLayout;
    @BindView(R.id.jobService_LinearLayout)
    LinearLayout jobService_LinearLayout;
    @BindView(R.id.business_LinearLayout)
    LinearLayout business_LinearLayout;


    /**
     * Ids of red packets from redpacketRewardList; a tap on the red packet entry opens only the
     * first id, and the badge shows the list size.
     */
    List<Long> redpacketRewardList;

    /**
     * Must stay in step with the URLs handed to adCycleView, because the click listener indexes
     * this list by the carousel position.
     */
    private List<HomeAdv> homeAdvList;

    private Live live;
    /**
     * trans, expertCase and credentials hold the newest item from their list requests and stay
     * null until a reply arrives; onClick saves their id to AppCache only when they are non-null.
     */
    private Shop trans;
    private ExpertCase expertCase;
    private Credentials credentials;

    /**
     * Set by a cast in initView, so hosting this fragment in any activity other than MainActivity
     * throws ClassCastException there.
     */
    private MainActivity parentActivity;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tools;
    }

    @Override
    public void initPresenter() {


    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Every later step uses parentActivity for sizes and requests, so this assignment has to
        // come first.
        parentActivity = (MainActivity) getActivity();

        int statusBarHeightWithNotchSize = DisplayUtil.getStatusBarHeightWithNotchSize(parentActivity);
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) topSearch_LinearLayout.getLayoutParams();
        // Pushes the search bar down by the status bar height including any notch, so the bar
        // starts below the system area.
        layoutParams1.setMargins(0, statusBarHeightWithNotchSize, 0, 0);
        topSearch_LinearLayout.setLayoutParams(layoutParams1);

        // The carousel is the screen width minus a 20 mm2px gutter, keeping a 355:155 aspect
        // ratio.
        int adCycleViewWidht = DisplayUtil.getScreenWidth(parentActivity) - DisplayUtil.mm2px(parentActivity, 20);
        // Multiplying before dividing keeps integer precision; for example, a width of 1000 gives
        // 1000 * 155 / 355 = 436 (155000 / 355 = 436.6, truncated).
        int adCycleViewHeight = adCycleViewWidht * 155 / 355;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) adCycleView.getLayoutParams();
        lp.width = adCycleViewWidht;
        lp.height = adCycleViewHeight;
        adCycleView.setLayoutParams(lp);

        // Order matters: animations and broadcast rows start, the dots are read from cache, the
        // ads load, and then the EventBus registration and the red packet count fetch follow.
        initAnimation();

        // Types "1", "2" and "4" feed the job, teaching and mall rows; each request is
        // independent, and its reply decides only its own row.
        broadcastService("1", broadcastService1_LinearLayout, jobVerticalTextview);
        broadcastService("2", broadcastService2_LinearLayout, teachVerticalTextview);
        broadcastService("4", broadcastService4_LinearLayout, mallVerticalTextview);

        //首页是否展示会客厅红点
        getHomeLiveList();
        //上门服务红点
        setDoorTodoorServiceDian();
        //广告位
        advDoctorTools();

        // Registering here lets onShotEventMainThread receive string events from this point on.
        EventBus.getDefault().register(this);

        redpacketRewardList();
    }

    /**
     * Fetches the red packet ids, stores them for the red packet tap, and shows their count in the
     * badge; it is called again after every packet result dialog and on the "random_redpacket"
     * event.
     */
    private void redpacketRewardList() {
        BaseInterfaceManager.redpacketRewardList(parentActivity, new Listener<Integer, List<Long>>() {

            @Override
            public void onCallBack(Integer status, List<Long> reply) {
                // A non-200 status leaves both the stored list and the badge as they were.
                if (status == 200) {
                    redpacketRewardList = reply;
                    // When checkListEmpty passes, the badge shows the size, such as "3" for three
                    // ids; otherwise the badge is hidden but the list field is still replaced with
                    // the reply.
                    if (FormatUtil.checkListEmpty(reply)) {
                        redpacketCount_TextView.setVisibility(View.VISIBLE);
                        redpacketCount_TextView.setText(reply.size() + "");
                    } else {
                        redpacketCount_TextView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 初始化动画资源
     */
    private void initAnimation() {
        //初始化红包动画
        AnimationDrawable animationDrawable2 = (AnimationDrawable) redpacket_ImageView.getDrawable();
        // Stopping a running animation first makes start() begin again from its first frame; the
        // same pattern repeats for the pen and mall animations.
        if (animationDrawable2 != null && animationDrawable2.isRunning()) {
            animationDrawable2.stop();
        }
        animationDrawable2.start();

        //初始化钢笔动画
        toolPin_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_tool_pin_animate));
        // The cast assumes that icon_tool_pin_animate inflates to an AnimationDrawable; any other
        // drawable type throws ClassCastException.
        AnimationDrawable animationDrawable3 = (AnimationDrawable) toolPin_ImageView.getDrawable();
        if (animationDrawable3 != null && animationDrawable3.isRunning()) {
            animationDrawable3.stop();
        }
        animationDrawable3.start();
        // post() defers the work until after layout, when getTop() returns the row's real position
        // instead of 0.
        jobService_LinearLayout.post(new Runnable() {
            @Override
            public void run() {
                //根据就业服务栏的位置，确定钢笔位置
                int toolPin_ImageViewMarginLeft = DisplayUtil.mm2px(parentActivity, 65);
                int toolPin_ImageViewMarginTop = DisplayUtil.mm2px(parentActivity, 14);
                int jobService_Y_LinearLayout = jobService_LinearLayout.getTop();
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) toolPin_ImageView.getLayoutParams();
                // The pen sits 65 mm2px from the left and 14 mm2px above the job row's top; for
                // example, a top of 800 and an offset of 40 gives a top margin of 760.
                layoutParams1.setMargins(toolPin_ImageViewMarginLeft, jobService_Y_LinearLayout - toolPin_ImageViewMarginTop, 0, 0);
                toolPin_ImageView.setLayoutParams(layoutParams1);
                toolPin_ImageView.setVisibility(View.VISIBLE);
            }
        });

        //初始化商城动画
        mall_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.tool_icon_store_animate));
        AnimationDrawable animationDrawable = (AnimationDrawable) mall_ImageView.getDrawable();
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        animationDrawable.start();
        // Also deferred with post() so that business_LinearLayout.getTop() has its laid-out value.
        business_LinearLayout.post(new Runnable() {
            @Override
            public void run() {
                //根据商城栏的位置，确定购物车数字位置
                int Y_mallCount_TextView = DisplayUtil.mm2px(parentActivity, 60);
                int Y_mallCount_TextViewTop = DisplayUtil.mm2px(parentActivity, 4);
                int business_Y_LinearLayout = business_LinearLayout.getTop();
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mallCount_TextView.getLayoutParams();
                // The count badge goes 60 mm2px from the left and 4 mm2px above the mall row's
                // top; for example, a top of 1200 and an offset of 12 gives 1188.
                layoutParams1.setMargins(Y_mallCount_TextView, business_Y_LinearLayout - Y_mallCount_TextViewTop, 0, 0);
                mallCount_TextView.setLayoutParams(layoutParams1);
            }
        });
    }

    /**
     * 工具栏广告
     */
    private void advDoctorTools() {
        // The indicator drawables and the corner value are set before any data is bound, so both
        // the cached pass and the network pass use them.
        adCycleView.setIndicators(R.drawable.ad_select, R.drawable.ad_unselect);
        int rounInt = DisplayUtil.mm2px(parentActivity, 4);
        adCycleView.setRoun(rounInt);

        // The local list shadows the field; cached ads are shown at once if there are any, and
        // setCycleViewData then sets the field.
        final List<HomeAdv> homeAdvList = AppCache.getInstance().getAdvDoctorToolsList();
        if (FormatUtil.checkListEmpty(homeAdvList)) {
            setCycleViewData(homeAdvList);
        }

        // Fetches fresh ads after the cached ones; a usable reply both updates AppCache and
        // rebinds the carousel, so the next visit starts from the newer list.
        BaseInterfaceManager.advDoctorTools(parentActivity, new Listener<Integer, List<HomeAdv>>() {

            @Override
            public void onCallBack(Integer status, List<HomeAdv> reply) {
                if (status == 200) {
                    // An empty or failed reply keeps whatever the cache had already shown.
                    if (FormatUtil.checkListEmpty(reply)) {
                        AppCache.getInstance().setAdvDoctorToolsList(reply);
                        setCycleViewData(reply);
                    }
                }
            }
        });

    }

    /**
     * 广告轮播图赋值
     */
    private void setCycleViewData(List<HomeAdv> homeAdvList) {
        // The field is replaced before setData, so a click on the new images indexes the same list
        // that produced their URLs.
        this.homeAdvList = homeAdvList;
        ArrayList<String> imageUrls = new ArrayList<>();
        for (HomeAdv homeAdv : this.homeAdvList) {
            imageUrls.add(homeAdv.picurl);
        }
        adCycleView.setData(imageUrls, imageCycleViewListener);
    }

    /**
     * Handles carousel taps by mapping the view position back to an ad and opening its link
     * through UrlUtil.skipByLink; ads with an empty link do nothing.
     */
    CycleViewPagerCircular.ImageCycleViewListener imageCycleViewListener = new CycleViewPagerCircular.ImageCycleViewListener() {

        @Override
        public void onImageClick(String imgUrl, int position, View imageView) {
            if (adCycleView != null) {
                // Taps are handled only when the pager reports isCycle(); in that mode position is
                // shifted down by one, so position 1 maps to homeAdvList index 0.
                if (adCycleView.isCycle()) {
                    position = position - 1;
                    HomeAdv homeAdv = homeAdvList.get(position);
                    if (!TextUtils.isEmpty(homeAdv.link)) {
                        UrlUtil.skipByLink(parentActivity, homeAdv.link);
                    }
                }
            }
        }
    };

    /**
     * Fetches the newest credentials entry and shows its dot when that entry's id differs from the
     * id stored in AppCache by the last tap.
     */
    private void credentialsList() {
        BaseInterfaceManager.credentialsList(parentActivity, null, null, 1, 1, new Listener<Integer, List<Credentials>>() {

            @Override
            public void onCallBack(Integer code, List<Credentials> credentials) {
                if (code == 200) {
                    if (FormatUtil.checkListEmpty(credentials)) {
                        ToolsFragment.this.credentials = credentials.get(0);
                        int credentialsLastId = ToolsFragment.this.credentials.id;
                        int lastCredentialsLastId = AppCache.getInstance().getCredentialsLastId();
                        // Equal ids mean the newest entry was already seen; for example, a cached
                        // 42 against a fetched 42 hides the dot, while a fetched 43 shows it.
                        if (credentialsLastId == lastCredentialsLastId) {
                            credentialsDian_TextView.setVisibility(View.INVISIBLE);
                        } else {
                            credentialsDian_TextView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }


    /**
     * Decides the live dot from the cache alone, with no request; -1 hides it and any other id
     * shows it.
     */
    private void getHomeLiveList() {
        int homeLiveId = AppCache.getInstance().getLastLiveId();
        if (homeLiveId == -1) {
            liveDian_TextView.setVisibility(View.INVISIBLE);
        } else {
            liveDian_TextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same rule as the live dot: a cached door-to-door id of -1 hides the dot, and tapping the
     * entry writes -1 back.
     */
    private void setDoorTodoorServiceDian() {
        int doortodoorserviceId = AppCache.getInstance().getDoortodoorserviceId();
        if (doortodoorserviceId == -1) {
            doorDian_TextView.setVisibility(View.INVISIBLE);
        } else {
            doorDian_TextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the first case of the listing requested with the "new" and "DESC" arguments, and
     * shows the cases dot when its id differs from the cached last cases id.
     */
    private void doctorcaseList() {
        BaseInterfaceManager.doctorcaseList(parentActivity, null, null, null, null, "new", "DESC", 1, 1, new Listener<Integer, CaseResponse>() {

            @Override
            public void onCallBack(Integer status, CaseResponse reply) {
                if (status == 200) {
                    // reply is dereferenced on a 200 status, and only the first element of
                    // reply.list is used.
                    List<ExpertCase> casylist = reply.list;
                    if (FormatUtil.checkListEmpty(casylist)) {
                        expertCase = casylist.get(0);
                        int lastCasesId = AppCache.getInstance().getLastCasesId();
                        int casesLastId = expertCase.id;
                        if (casesLastId == lastCasesId) {
                            casesDian_TextView.setVisibility(View.INVISIBLE);
                        } else {
                            casesDian_TextView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Same comparison as the cases list, but keyed on productId against the cached transfer
     * product id.
     */
    private void getTransferList() {
        BaseInterfaceManager.getTransferList(getActivity(), null, null, null, 1, 1, new Listener<Integer, ArrayList<Shop>>() {
            @Override
            public void onCallBack(Integer status, ArrayList<Shop> reply) {
                // This callback reads the list whatever the status value is; only an empty reply
                // skips the update.
                if (FormatUtil.checkListEmpty(reply)) {
                    ToolsFragment.this.trans = reply.get(0);
                    int transferLastId = trans.productId;
                    int lastProductId = AppCache.getInstance().getTransferLastProductId();
                    if (transferLastId == lastProductId) {
                        transDian_TextView.setVisibility(View.INVISIBLE);
                    } else {
                        transDian_TextView.setVisibility(View.VISIBLE);
                    }
                }

            }

        });
    }

    /**
     * 商城未读消息数
     */
    public void setMallMessageCount(int messageCount) {
        // Counts above 99 are capped in the text; for example, 150 shows "99+" and 7 shows "7".
        if (messageCount > 99) {
            mallCount_TextView.setText("99+");
        } else {
            mallCount_TextView.setText(messageCount + "");
        }
        // Zero or a negative count still writes its text but hides the badge, so 0 leaves "0" set
        // but not visible.
        mallCount_TextView.setVisibility(messageCount > 0 ? View.VISIBLE : View.INVISIBLE);

    }


    /**
     * 轮播数据
     */
    private void broadcastService(String serviceType, final LinearLayout linearLayout, final VerticalTextview verticalTextview) {
        // linearLayout and verticalTextview are captured as final, so each callback updates only
        // the row it was started for.
        BaseInterfaceManager.broadcastService(parentActivity, serviceType, new Listener<Integer, ArrayList<String>>() {

            @Override
            public void onCallBack(Integer status, ArrayList<String> reply) {
                if (status == 200) {
                    linearLayout.setVisibility(View.VISIBLE);
                    // The reply list is passed through to the scrolling view as is.
                    setServiceText(reply, verticalTextview);
                } else {
                    linearLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 填充数据
     */
    private void setServiceText(ArrayList<String> datas, VerticalTextview verticalTextview) {
        // The list is set before the text style and timings, and startAutoScroll comes last, once
        // everything is configured.
        verticalTextview.setTextList(datas);
        verticalTextview.setText(DisplayUtil.mm2px(parentActivity, 11), 0, getResources().getColor(R.color.base_black_font));
        verticalTextview.setTextStillTime(2000);
        verticalTextview.setAnimTime(300);
        verticalTextview.startAutoScroll();
    }

    /**
     * Each case either starts a screen or opens a dialog; entries with a dot hide it at the same
     * time.
     */
    @OnClick({R.id.kefu_ImageView, R.id.job_LinearLayout, R.id.doortodoorservice_linearlayout, R.id.trans_LinearLayout, R.id.cases_LinearLayout, R.id.live_LinearLayout, R.id.credentials_LinearLayout, R.id.redpacket_RelativeLayout, R.id.search_LinearLayout, R.id.mall_LinearLayout, R.id.experts_LinearLayout, R.id.contest_LinearLayout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mall_LinearLayout:
                parentActivity.startActivity(MallHomeActivity.class);
                break;
            case R.id.cases_LinearLayout:

                parentActivity.startActivity(CaseListActivity.class);
                // The dot is hidden even if the cases reply has not arrived, but the id is saved
                // only when expertCase exists, so the dot can come back after a later fetch.
                casesDian_TextView.setVisibility(View.INVISIBLE);
                if (expertCase != null) {
                    AppCache.getInstance().setLastCasesId(expertCase.id);
                }

                break;
            case R.id.live_LinearLayout:

                Intent startIntent3 = new Intent(getActivity(), NewVideoTeachingActivity.class);
                startActivity(startIntent3);
                liveDian_TextView.setVisibility(View.INVISIBLE);
                // Writing -1 makes getHomeLiveList hide the live dot on later visits as well.
                AppCache.getInstance().setLastLiveId(-1);

                break;
            case R.id.credentials_LinearLayout:

                Intent startIntent4 = new Intent(getActivity(), NoteTheCooperationActivity.class);
                startActivity(startIntent4);
                credentialsDian_TextView.setVisibility(View.INVISIBLE);
                if (credentials != null) {
                    AppCache.getInstance().setCredentialsLastId(credentials.id);
                }

                break;
            case R.id.trans_LinearLayout:

                Intent startIntent5 = new Intent(getActivity(), TransferListActivity.class);
                startActivity(startIntent5);
                transDian_TextView.setVisibility(View.INVISIBLE);
                // productId is stored so that getTransferList compares the next fetched product
                // against it.
                if (trans != null) {
                    int productId = trans.productId;
                    AppCache.getInstance().setTransferLastProductId(productId);
                }

                break;
            case R.id.search_LinearLayout:
                // Search opens only if BaseUtil.isAllowed permits the check with PUSH_SEARCH.
                // Otherwise the click does nothing more.
                if (!BaseUtil.isAllowed(getActivity(), AppConstant.PUSH_SEARCH)) {
                    return;
                }
                Intent startIntent = new Intent(getActivity(), SearchFriendActivity.class);
                startActivity(startIntent);

                break;
            case R.id.kefu_ImageView:
                // Builds a chat contact from the cached user: jid is serviceId plus a fixed
                // suffix, and myId is uid plus the same suffix, then "+", then jid.
                User user = AppCache.getInstance().getUser();
                Contacts contact = new Contacts();
                contact.jid = user.serviceId + "@chat.example";
                contact.nickName = "脉推小助手";
                contact.loginUserUid = user.uid;
                contact.myId = user.uid + "@chat.example" + "+"
                        + contact.jid;
                Intent intent = new Intent(parentActivity, ChattingActivity.class);
                // The contact travels in the intent under "CHAT_WITH_USER_KEY" for
                // ChattingActivity to read.
                intent.putExtra("CHAT_WITH_USER_KEY", contact);
                startActivity(intent);

                break;
            case R.id.job_LinearLayout:
                showChooseJobDialog();
                // The job dot is only hidden here; nothing is written to AppCache for it.
                jobDian_TextView.setVisibility(View.INVISIBLE);
                break;
            case R.id.doortodoorservice_linearlayout:
                doorDian_TextView.setVisibility(View.INVISIBLE);
                // Clears the cached id before the dialog opens, so the dot stays off even if the
                // dialog is closed without a choice.
                AppCache.getInstance().setDoortodoorserviceId(-1);
                showRepairDialog();
                break;
            case R.id.experts_LinearLayout:
                parentActivity.startActivity(OnlineExpertsListActivity.class);
                break;
            case R.id.contest_LinearLayout:
                // The game type is stored first, so the cache already holds "0" when
                // GameMainActivity starts.
                AppCache.getInstance().setGameType("0");

                parentActivity.startActivity(GameMainActivity.class);
                break;
            case R.id.redpacket_RelativeLayout:
                // Only the first stored packet id is opened, converted to a string; with no ids,
                // the no-packet dialog is shown.
                if (FormatUtil.checkListEmpty(redpacketRewardList)) {
                    redpacketDetail("" + redpacketRewardList.get(0));
                } else {
                    showNoRedPacketDialog();
                }
                break;
        }
    }

    /**
     * 就业招聘选择框
     */
    private void showChooseJobDialog() {
        // Shows a dialog with two choices, each of which dismisses it and then starts its list
        // screen; the close icon only dismisses.
        final AlertDialog dialog = new AlertDialog.Builder(parentActivity).create();
        View view = getLayoutInflater().inflate(R.layout.job_choose, null);
        view.findViewById(R.id.close_ImageView).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.recruitment_LinearLayout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //我招聘的
                parentActivity.startActivity(ResumeListActivity.class);
            }
        });
        view.findViewById(R.id.resume_LinearLayout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //我求职的
                parentActivity.startActivity(RecruitListActivity.class);
            }
        });
        dialog.setView(view);
        Window mWindow = dialog.getWindow();
        // A transparent window background lets the inflated layout draw its own shape with no
        // default frame behind it.
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        WindowManager.LayoutParams params = mWindow.getAttributes();
        // The width is set to 90% of the display after show(); for example, a 1080-pixel display
        // gives (int)(1080 * 0.9) = 972.
        params.width = (int) (parentActivity.getWindowManager().getDefaultDisplay().getWidth() * 0.9f);
        mWindow.setAttributes(params);
    }

    /**
     * 报修类型
     */
    private void showRepairDialog() {
        // Same structure as the job dialog: a close icon plus two choices that open
        // DoorRepairActivity or SendRepairActivity.
        final AlertDialog dialog = new AlertDialog.Builder(parentActivity).create();
        View view = getLayoutInflater().inflate(R.layout.repair_type_choose, null);
        view.findViewById(R.id.close_ImageView).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.door_LinearLayout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                parentActivity.startActivity(DoorRepairActivity.class);
            }
        });
        view.findViewById(R.id.mail_LinearLayout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                parentActivity.startActivity(SendRepairActivity.class);
            }
        });
        dialog.setView(view);
        Window mWindow = dialog.getWindow();
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        WindowManager.LayoutParams params = mWindow.getAttributes();
        params.width = (int) (parentActivity.getWindowManager().getDefaultDisplay().getWidth() * 0.9f);
        mWindow.setAttributes(params);
    }

    /**
     * 没有可抢的红包
     */
    private void showNoRedPacketDialog() {
        // Unlike the packet dialogs, this one keeps the default cancelable setting and width, so
        // back or an outside tap can close it.
        final AlertDialog dialog = new AlertDialog.Builder(parentActivity).create();
        View view = getLayoutInflater().inflate(R.layout.no_redpacket, null);
        view.findViewById(R.id.ok_View).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setView(view);
        Window mWindow = dialog.getWindow();
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * 打开红包
     */
    private void redpacketOpen(final Redpacket reply, final AlertDialog dialog) {
        // The open request uses reply.outid, while the detail screens elsewhere use reply.id.
        final String redpacketId = reply.outid + "";

        BaseInterfaceManager.redpacketOpen(parentActivity, redpacketId, null, new Listener<Integer, Double>() {

            @Override
            public void onCallBack(Integer status, Double money) {
                // On success the open dialog is dismissed and replaced by the result dialog
                // showing the returned money.
                if (status == 200) {
                    dialog.dismiss();
                    showRedPacketOpenResultDia(reply, money);
                } else {
                    // On failure the brought-out dialog appears without dismissing the open
                    // dialog, so both stay on screen.
                    showRedPacketBroughtOutDia(reply);
                }
            }
        });
    }

    /**
     * 点击红包，获取详情
     */
    private void redpacketDetail(String redpacketId) {

        // Picks a dialog from the detail in a fixed order: a prior grab shows the result with its
        // money, then an expired status, then a full count, and otherwise the open dialog.
        BaseInterfaceManager.redpacketDetail(parentActivity, redpacketId, new Listener<Integer, Redpacket>() {

            @Override
            public void onCallBack(Integer status, Redpacket redpacket) {
                if (status == 200) {
                    //是否领取过
                    if (redpacket.got != null) {
                        showRedPacketOpenResultDia(redpacket, redpacket.got.money);
                    } else {
                        if (redpacket.status == 2) {//已过期
                            showRedPacketInvalidDia(redpacket);
                        } else {
                            // num is compared against size; for example, num 5 with size 5 counts
                            // as fully taken, while num 4 allows opening.
                            if (redpacket.num >= redpacket.size) {//已领完
                                showRedPacketBroughtOutDia(redpacket);
                            } else {
                                showRedPacketOpenDia(redpacket);
                            }
                        }
                    }
                } else {
                    // A failed request reuses the brought-out dialog; redpacket may be null here,
                    // which that dialog handles.
                    showRedPacketBroughtOutDia(redpacket);
                }
            }
        });
    }

    /**
     * 红包领完
     */
    private void showRedPacketBroughtOutDia(final Redpacket reply) {
        // Each terminal red packet dialog refreshes the id list first, so the badge and the next
        // tap reflect the new state.
        redpacketRewardList();

        final AlertDialog dialog = new AlertDialog.Builder(parentActivity).create();
        View view = getLayoutInflater().inflate(R.layout.red_packet_brought_out, null);
        TextView memo_TextView = (TextView) view.findViewById(R.id.memo_TextView);
        String defaultMemo = "恭喜发财，万事如意！";
        // A null packet or an empty memo falls back to the default blessing text.
        if (reply == null) {
            memo_TextView.setText("恭喜发财，万事如意！");
        } else {
            memo_TextView.setText(TextUtils.isEmpty(reply.memo) ? defaultMemo : reply.memo);
        }
        view.findViewById(R.id.close_ImageView).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.check_TextView).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The detail screen opens only when there is a packet id, and the dialog is
                // dismissed in either case.
                if (reply != null) {
                    RedPacketDetailActivity.startAction(parentActivity, reply.id + "");
                }
            }
        });
        dialog.setView(view);
        // Not cancelable, so only the close or check buttons can dismiss it.
        dialog.setCancelable(false);
        Window mWindow = dialog.getWindow();
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * 红包过期
     */
    private void showRedPacketInvalidDia(Redpacket reply) {
        // Expired packets get their own layout but the same memo fallback; only the close button
        // dismisses it.
        redpacketRewardList();

        final AlertDialog dialog = new AlertDialog.Builder(parentActivity).create();
        View view = getLayoutInflater().inflate(R.layout.red_packet_invalid, null);
        TextView memo_TextView = (TextView) view.findViewById(R.id.memo_TextView);
        String defaultMemo = "恭喜发财，万事如意！";
        if (reply == null) {
            memo_TextView.setText("恭喜发财，万事如意！");
        } else {
            memo_TextView.setText(TextUtils.isEmpty(reply.memo) ? defaultMemo : reply.memo);
        }
        view.findViewById(R.id.close_ImageView).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setView(view);
        dialog.setCancelable(false);
        Window mWindow = dialog.getWindow();
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * 拆开红包结果
     */
    private void showRedPacketOpenResultDia(final Redpacket reply, Double money) {
        // Refreshes the id list, so an opened packet drops out of the badge count.
        redpacketRewardList();

        final AlertDialog dialog = new AlertDialog.Builder(parentActivity).create();
        View view = getLayoutInflater().inflate(R.layout.red_packet_open_result, null);
        view.findViewById(R.id.close_ImageView).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.check_TextView).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // reply is not null-checked here; both callers pass a packet they have already
                // dereferenced.
                RedPacketDetailActivity.startAction(parentActivity, reply.id + "");
            }
        });
        TextView memo_TextView = (TextView) view.findViewById(R.id.memo_TextView);
        String defaultMemo = "恭喜发财，万事如意！";
        memo_TextView.setText(TextUtils.isEmpty(reply.memo) ? defaultMemo : reply.memo);
        TextView money_TextView = (TextView) view.findViewById(R.id.money_TextView);
        money_TextView.setText("¥ " + FormatUtil.reserveCapital(money));
        TextView share_TextView = (TextView) view.findViewById(R.id.share_TextView);
        // The share option in this layout is always hidden on this screen.
        share_TextView.setVisibility(View.GONE);
        dialog.setView(view);
        dialog.setCancelable(false);
        Window mWindow = dialog.getWindow();
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * 拆开红包
     */
    private void showRedPacketOpenDia(final Redpacket reply) {
        // The memo is read without a null check, since redpacketDetail only reaches this dialog
        // with a non-null packet.
        final AlertDialog dialog = new AlertDialog.Builder(parentActivity).create();
        View view = getLayoutInflater().inflate(R.layout.red_packet_open, null);
        TextView memo_TextView = (TextView) view.findViewById(R.id.memo_TextView);
        String defaultMemo = "恭喜发财，万事如意！";
        memo_TextView.setText(TextUtils.isEmpty(reply.memo) ? defaultMemo : reply.memo);
        view.findViewById(R.id.close_ImageView).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.open_TextView).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap that AntiShakeUtil.check flags for this view id returns early and never
                // reaches redpacketOpen.
                if (AntiShakeUtil.check(v.getId())) {
                    return;
                }
                // The dialog is passed along so that redpacketOpen can dismiss it once the open
                // succeeds.
                redpacketOpen(reply, dialog);
            }
        });
        dialog.setView(view);
        dialog.setCancelable(false);
        Window mWindow = dialog.getWindow();
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts scrolling on each row whose isInit is true; null checks skip unbound views, and
        // rows whose isInit is false are left alone.
        if (jobVerticalTextview != null) {
            if (jobVerticalTextview.isInit) {
                jobVerticalTextview.startAutoScroll();
            }
        }
        if (teachVerticalTextview != null) {
            if (teachVerticalTextview.isInit) {
                teachVerticalTextview.startAutoScroll();
            }
        }
        if (mallVerticalTextview != null) {
            if (mallVerticalTextview.isInit) {
                mallVerticalTextview.startAutoScroll();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops scrolling under the same null and isInit guards used in onResume, so the rows
        // scroll only while the fragment is resumed.
        if (jobVerticalTextview != null) {
            if (jobVerticalTextview.isInit) {
                jobVerticalTextview.stopAutoScroll();
            }
        }
        if (teachVerticalTextview != null) {
            if (teachVerticalTextview.isInit) {
                teachVerticalTextview.stopAutoScroll();
            }
        }
        if (mallVerticalTextview != null) {
            if (mallVerticalTextview.isInit) {
                mallVerticalTextview.stopAutoScroll();
            }
        }
    }

    /**
     * Receives string events on the main thread, so the badge can be updated directly; only
     * "random_redpacket" refreshes the list, and any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShotEventMainThread(String message) {
        if ("random_redpacket".equals(message)) {
            redpacketRewardList();
        }
    }

}
