/*
 * Shows one repair order to the assigned repairer and drives it through departure, arrival,
 * inspection report and completion. The order id from the launching Intent is fetched,
 * setOrderData fills the shared project card and bills, and, unless the order is cancelled, a
 * second request loads the repairer's own application, after which setApplyInfoData picks the
 * title, hints and action button from the application status and the order status. The detached
 * projectView is moved between two containers depending on the stage. Button presses call the
 * server, then post EventBus events and refetch the order. EventBus events from other screens also
 * trigger a refetch, and a one-shot location fix supplies the coordinates sent on arrival.
 */
package com.im.doc.sharedentist.repair;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblevex.mediapicker.activity.WeiXinVideoActivity;
import com.oblevex.mediapicker.entity.Photo;
import com.im.doc.baselibrary.utils.AntiShakeUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Contacts;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.MtLocation;
import com.im.doc.sharedentist.bean.PublicEventBusEvent;
import com.im.doc.sharedentist.bean.RepairApplyInfo;
import com.im.doc.sharedentist.bean.RepairOrder;
import com.im.doc.sharedentist.bean.RepairOrderBill;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.chat.ChattingActivity;
import com.im.doc.sharedentist.dentistRing.BigImagePagerActivity;
import com.im.doc.sharedentist.location.LocationInfoActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.repair.bean.Report;
import com.im.doc.sharedentist.repair.utils.RepairUtil;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 维修人员维修订单详情
 */
public class MaintenanceManOrderDetailActivity extends BaseActivity implements TencentLocationListener {

    /**
     * Intent extra key for the order id, written by startAction and read back in initView.
     */
    private static String ORDERID="orderId";
    @BindView(R.id.action_TextView) TextView action_TextView;
    @BindView(R.id.cancale_LinearLayout) LinearLayout cancale_LinearLayout;
    @BindView(R.id.accessoryPrice_TextView) TextView accessoryPrice_TextView;
    @BindView(R.id.peijianPrice_LinearLayout) LinearLayout peijianPrice_LinearLayout;
    @BindView(R.id.reportBill_LinearLayout) LinearLayout reportBill_LinearLayout;
    @BindView(R.id.reportbBill_ImageView) ImageView reportbBill_ImageView;
    @BindView(R.id.reportBill_RecyclerView) RecyclerView reportBill_RecyclerView;
    @BindView(R.id.bill_RecyclerView) RecyclerView bill_RecyclerView;
    @BindView(R.id.billingDetails_LinearLayout) LinearLayout billingDetails_LinearLayout;
    @BindView(R.id.bill_ImageView) ImageView bill_ImageView;
    @BindView(R.id.root_LinearLayout) LinearLayout root_LinearLayout;
    @BindView(R.id.repairingStatus_TextView) TextView repairingStatus_TextView;
    @BindView(R.id.repairingFwf_LinearLayout) LinearLayout repairingFwf_LinearLayout;
    @BindView(R.id.repairingWorkTime_TextView) TextView repairingWorkTime_TextView;
    @BindView(R.id.repairingStatus_linearlayout) LinearLayout repairingStatus_linearlayout;
    @BindView(R.id.repairingFreightPrice_TextView) TextView repairingFreightPrice_TextView;
    @BindView(R.id.arrow_ImageView) ImageView arrow_ImageView;
    @BindView(R.id.finishProject_LinearLayout) LinearLayout finishProject_LinearLayout;
    @BindView(R.id.repairfinishWorkTime_LinearLayout) LinearLayout repairfinishWorkTime_LinearLayout;
    @BindView(R.id.finishWorkTime_TextView) TextView finishWorkTime_TextView;
    @BindView(R.id.freightPayInfo_LinearLayout) LinearLayout freightPayInfo_LinearLayout;
    @BindView(R.id.finishfreightPrice_TextView) TextView finishfreightPrice_TextView;
    @BindView(R.id.finishfreightPrice1_TextView) TextView finishfreightPrice1_TextView;
    @BindView(R.id.freightDistStaff_TextView) TextView freightDistStaff_TextView;
    @BindView(R.id.reportDistStaff_TextView) TextView reportDistStaff_TextView;
    @BindView(R.id.report_LinearLayout) LinearLayout report_LinearLayout;
    @BindView(R.id.reportStatus_TextView) TextView reportStatus_TextView;
    @BindView(R.id.reportPayPrice_TextView) TextView reportPayPrice_TextView;
    @BindView(R.id.freightpayHint_TextView) TextView freightpayHint_TextView;
    @BindView(R.id.hint_TextView) TextView hint_TextView;
    @BindView(R.id.empty_LinearLayout) LinearLayout empty_LinearLayout;
    @BindView(R.id.empty_ImageView) ImageView empty_ImageView;
    /**
     * Looked up by hand rather than bound, because these views live in projectView or the toolbar.
     */
    TextView  title_TextView,right_TextView;
    TextView clinic_TextView,item_TextView,addrDetail_TextView,content_TextView;
    RecyclerView pic_RecyclerView;

    /**
     * Project card (clinic, item, address, remarks, media), inflated separately and reparented
     * into the finished-stage or repairing-stage container as the status changes.
     */
    View projectView;
    /**
     * First application record returned for this order; it is null until that second request
     * succeeds.
     */
    private RepairApplyInfo applyInfo;
    /**
     * Latest order detail from the server. It is replaced on every successful refetch, and OnClick
     * ignores taps while it is null.
     */
    private RepairOrder repairOrder;

    /**
     * Launches the screen for an order; the id is passed as a string and sent to the server
     * unchanged.
     */
    public static void startAction(Activity activity,String orderId){
        Intent intent = new Intent(activity,MaintenanceManOrderDetailActivity.class);
        intent.putExtra(ORDERID,orderId);
        activity.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar mToolbar = (Toolbar)findViewById(R.id.toolbar);
        // The toolbar's back icon behaves like the system back key.
        mToolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        title_TextView = mToolbar.findViewById(R.id.title_TextView);
        // Placeholder title until the order and application data arrive and overwrite it.
        title_TextView.setText("已申请");
        right_TextView = mToolbar.findViewById(R.id.right_TextView);
        setStatusBarFull(mToolbar);
        setSupportActionBar(mToolbar);
        // Required for the two @Subscribe handlers below to receive order and report change
        // events.
        EventBus.getDefault().register(this);

        // Order bills and inspection-report bills use two separate instances of the same adapter
        // class, so each list keeps its own data.
        bill_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        bill_RecyclerView.setAdapter(billAdapter);

        reportBill_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        reportBill_RecyclerView.setAdapter(reportBillAdapter);

        // The detail request is sent first and projectView is inflated right after; setOrderData
        // writes into projectView's text views.
        String orderId = getIntent().getStringExtra(ORDERID);
        maintainOrderDetail(orderId);
        initProjectView();
    }

    /**
     * 项目
     */
    private void initProjectView() {
        // Inflated with no parent so it can later be added to whichever container matches the
        // order stage; a view can have only one parent at a time.
        projectView = getLayoutInflater().inflate(R.layout.repair_base_project_view,null);

        clinic_TextView =  projectView.findViewById(R.id.clinic_TextView);
        item_TextView =  projectView.findViewById(R.id.item_TextView);
        addrDetail_TextView =  projectView.findViewById(R.id.addrDetail_TextView);
        // Copies the address without its label: the shown text starts with the three-character
        // prefix set in setOrderData, so substring(3) leaves the address detail plus the bracketed
        // place name.
        projectView.findViewById(R.id.copy_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = addrDetail_TextView.getText().toString().trim();
                // For example "地址：Room 3（Plaza）" becomes "Room 3（Plaza）".
                String replace = msg.substring(3,msg.length());
                ClipboardManager cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("Label", replace));
                ToastUitl.showShort("已复制");
            }
        });
        content_TextView =  projectView.findViewById(R.id.content_TextView);

        pic_RecyclerView =  projectView.findViewById(R.id.pic_RecyclerView);
        // Media thumbnails are laid out four per row.
        pic_RecyclerView.setLayoutManager(new GridLayoutManager(this,4));
        pic_RecyclerView.setAdapter(picAdapter);
    }

    /**
     * Paging arguments for the application lookup; only page 1 of 20 is requested, and only its
     * first entry is used.
     */
    int curpage= 1;
    int pageSize= 20;
    /**
     * 维修订单详情
     */
    private void maintainOrderDetail(String orderId) {
        // Only code 200 updates the screen; any other code leaves the current display unchanged.
        BaseInterfaceManager.maintainOrderDetail(this, orderId, new Listener<Integer, RepairOrder>() {
            @Override
            public void onCallBack(Integer code, RepairOrder repairOrder) {
                if(code==200){
                    // The field must be set before setOrderData, because setApplyInfoData, reached
                    // through it, checks repairOrder and reads its status.
                    MaintenanceManOrderDetailActivity.this.repairOrder = repairOrder;
                    setOrderData(repairOrder);
                }
            }
        });
    }

    /**
     * Thumbnail grid for the order's media. A Photo with a non-empty cover is the video, and all
     * others are plain images.
     */
    BaseQuickAdapter picAdapter  = new BaseQuickAdapter<Photo,BaseViewHolder>(R.layout.pic_item4) {
        @Override
        protected void convert(final BaseViewHolder helper, final Photo item) {
            ImageView pic_ImageView = helper.getView(R.id.pic_ImageView);
            ImageView play_ImageView = helper.getView(R.id.play_ImageView);
            ImageView delete_ImageView = helper.getView(R.id.delete_ImageView);
            // The delete button from the shared item layout is hidden, because the media here can
            // only be viewed.
            delete_ImageView.setVisibility(View.INVISIBLE);
            // Videos show the cover image plus a play badge; images show the image path itself.
            if(!TextUtils.isEmpty(item.cover)){
                play_ImageView.setVisibility(View.VISIBLE);
                ImageLoaderUtils.displayCornerThumbnailNoPlaceholder(MaintenanceManOrderDetailActivity.this,pic_ImageView,item.cover);
            }else {
                play_ImageView.setVisibility(View.GONE);
                ImageLoaderUtils.displayCornerThumbnailNoPlaceholder(MaintenanceManOrderDetailActivity.this,pic_ImageView,item.path);
            }

            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the video plays it; tapping an image opens the pager over the images
                    // only.
                    if(!TextUtils.isEmpty(item.cover)){
                        WeiXinVideoActivity.startAction(MaintenanceManOrderDetailActivity.this,item.path,item.cover,0,0);
                    }else {
                        // The pager list skips video entries, so the start index is lowered once
                        // for each video in the data. With [video, a.jpg, b.jpg], tapping b.jpg at
                        // layout position 2 opens picList [a.jpg, b.jpg] at index 1.
                        List<Photo> data = getData();
                        List<String> picList = new ArrayList<>();
                        int pos = helper.getLayoutPosition();
                        for (Photo photo:data){
                            if(TextUtils.isEmpty(photo.cover)){
                                picList.add(photo.path);
                            }else {
                                pos--;
                            }
                        }
                        BigImagePagerActivity.startImagePagerActivity(MaintenanceManOrderDetailActivity.this, picList, pos);
                    }
                }
            });
        }
    };


    /**
     * 检查单
     */
    Report report;
    /**
     * Redraws the order-level parts: it resets all stage sections, handles the cancelled state
     * directly or starts the application lookup, then fills the project card, media and bills. It
     * runs again after every refetch, so each section's visibility is decided from scratch.
     */
    private void setOrderData(RepairOrder order) {
        // A null order leaves the screen as it was.
        if(order == null){return;}
        // Hidden on every redraw; only the applied branch of setApplyInfoData shows it again with
        // the cancel-application action.
        right_TextView.setVisibility(View.GONE);
        // The status-4 branches turn this text red, so its normal colour is restored before the
        // new state is applied.
        repairingWorkTime_TextView.setTextColor(getResources().getColor(R.color.base_black_font));
        //先把所有的 下面的view都隐藏
        for (int i=0;i<root_LinearLayout.getChildCount();i++){
            // Every direct child of the root container starts hidden, and the later branches turn
            // back on only the sections their state needs.
            root_LinearLayout.getChildAt(i).setVisibility(View.GONE);
        }
        // Hidden explicitly as well, so the accessory-fee row appears only when a status-4 or
        // status-5 branch re-enables it.
        peijianPrice_LinearLayout.setVisibility(View.GONE);

        // Cancelled orders (status 6) skip the application lookup. They show the project card,
        // expanded, at the top of the finished container together with the cancellation section.
        if(order.status == 6){//已取消
            title_TextView.setText("已取消");
            finishProject_LinearLayout.setVisibility(View.VISIBLE);
            // The card is detached from both possible parents before addView, because adding a
            // view that still has a parent throws.
            repairingFwf_LinearLayout.removeView(projectView);
            finishProject_LinearLayout.removeView(projectView);
            projectView.setVisibility(View.VISIBLE);
            finishProject_LinearLayout.addView(projectView,0);
            cancale_LinearLayout.setVisibility(View.VISIBLE);
        }else{//照章节点走
            // Any other status needs the repairer's application to choose the stage, so that is
            // fetched asynchronously and rendered by setApplyInfoData.
            maintainOrderApplyMylist(order);
        }

        // These fields sit inside projectView, so they are filled for every status no matter which
        // container holds the card.
        clinic_TextView.setText(FormatUtil.checkValue(order.clinic));
        item_TextView.setText("维修项目："+ FormatUtil.checkValue(order.item));
        addrDetail_TextView.setText("地址："+FormatUtil.checkValue(order.addrDetail)+"（"+FormatUtil.checkValue(order.addrName)+"）");
        content_TextView.setText("备注："+FormatUtil.checkValue(order.content));


        // The video, if any, goes first and is followed by the comma-separated picture URLs; for
        // example "a.jpg,b.jpg" yields two image entries after it.
        List<Photo> picList = new ArrayList<>();
        if(!TextUtils.isEmpty(order.videoCover)){
            Photo photo = new Photo();
            photo.path = order.videoUrl;
            photo.cover = order.videoCover;
            picList.add(photo);
        }
        if(!TextUtils.isEmpty(order.picUrls)){
            String[] picUrls = order.picUrls.split(",");
            if(picUrls!=null&&picUrls.length>0){
                for (String picUrl:picUrls){
                    Photo photo = new Photo();
                    photo.path = picUrl;
                    picList.add(photo);
                }
            }
        }
        picAdapter.replaceData(picList);

        // The order bill section is shown only when checkListEmpty accepts order.bill, and the
        // adapter data is replaced rather than appended.
        if(FormatUtil.checkListEmpty(order.bill)){
            billingDetails_LinearLayout.setVisibility(View.VISIBLE);
            billAdapter.replaceData(order.bill);
        }else {
            billingDetails_LinearLayout.setVisibility(View.GONE);
        }

        if(FormatUtil.checkListEmpty(order.reportList)){
            // Kept in the field so the report-detail tap can open it. The amounts below are filled
            // only when the report lists accessories, which is the case where a parts fee is
            // charged.
            report = order.reportList.get(0);
            if(FormatUtil.checkListEmpty(report.accessoryList)){
                accessoryPrice_TextView.setText("¥"+FormatUtil.reserveCapital(Double.valueOf(report.totalAmount)));
                reportPayPrice_TextView.setText("合计：¥"+FormatUtil.reserveCapital(Double.valueOf(report.totalAmount)));
                reportDistStaff_TextView.setText("¥"+FormatUtil.reserveCapital(Double.valueOf(report.distStaff)));
                // The report's own bill list is shown in the same way as the order bill, using the
                // second adapter.
                if(FormatUtil.checkListEmpty(order.reportBill)){
                    reportBill_LinearLayout.setVisibility(View.VISIBLE);
                    reportBillAdapter.replaceData(order.reportBill);
                }else {
                    reportBill_LinearLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 获取单个订单的申请信息
     */
    private void  maintainOrderApplyMylist(RepairOrder order) {
        // Asks for this order's applications by order id, with the other filters left null and the
        // fixed paging above.
        BaseInterfaceManager.maintainOrderApplyMylist(this, order.id+"", null, null, null, null,curpage,pageSize,new Listener<Integer, List<RepairApplyInfo>>() {
            @Override
            public void onCallBack(Integer code, List<RepairApplyInfo> repairApplyInfos) {
                //返回数据，起码是申请中
                if(code==200&& FormatUtil.checkListEmpty(repairApplyInfos)){
                    // Only the first returned application is used to decide the stage.
                    applyInfo = repairApplyInfos.get(0);
                    setApplyInfoData();
                }
            }
        });
    }

    /**
     * Chooses the stage from two status fields: the application status (1 applied, 2 accepted, 3
     * rejected) and, for accepted applications, the order status (2 waiting to leave, 3 on the
     * way, 4 on site, 5 finished).
     */
    private void setApplyInfoData() {
        // Both the application and the order are needed, because the accepted branches read
        // repairOrder's status and reports.
        if(applyInfo==null||repairOrder==null){return;}
        //判断所处的具体的阶段
        if(applyInfo.status ==1){//已申请
            title_TextView.setText("已申请");
            right_TextView.setText("取消申请");
            right_TextView.setVisibility(View.VISIBLE);
            // The cancel-application action exists only in this state; button index 1 of the
            // dialog is the confirm button.
            right_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.showDoubleDialog(MaintenanceManOrderDetailActivity.this, "", "确定取消申请吗", "取消", "确定", true, new Listener<Integer, String>() {
                        @Override
                        public void onCallBack(Integer button, String s) {
                            if(button==1){
                                orderApplyClose(applyInfo.id);
                            }
                        }
                    });
                }
            });
            // While the application is pending, the card sits at the top of the finished
            // container, where it stays in the visibility set by earlier renders.
            repairingFwf_LinearLayout.removeView(projectView);
            finishProject_LinearLayout.removeView(projectView);
            finishProject_LinearLayout.addView(projectView,0);
            finishProject_LinearLayout.setVisibility(View.VISIBLE);


            //半屏显示 等待图
            empty_LinearLayout.setVisibility(View.VISIBLE);
            empty_ImageView.setImageResource(R.drawable.iamg_waiting1);
        }else if(applyInfo.status==2){//已同意
            // Statuses 2 to 4 share the repairing layout: booking time, paid visiting fee, and the
            // project card collapsed under an expand arrow.
            if(repairOrder.status == 2||repairOrder.status == 3||repairOrder.status ==4){
                //维修中的各个阶段
                repairingStatus_linearlayout.setVisibility(View.VISIBLE);
                String workTime = applyInfo.workTime;
                repairingWorkTime_TextView.setText("预约时间："+RepairUtil.getWorkTime(workTime));
                repairingFwf_LinearLayout.setVisibility(View.VISIBLE);
                repairingFreightPrice_TextView.setText("已支付上门维修服务"+FormatUtil.reserveCapital(Double.valueOf(applyInfo.freightPrice))+"元");
                arrow_ImageView.setImageResource(R.drawable.down_arrow);
                // The card is removed from both containers and then inserted at index 1 of the
                // repairing container, starting hidden with a down arrow; the orderArrow tap
                // toggles it.
                repairingFwf_LinearLayout.removeView(projectView);
                projectView.setVisibility(View.GONE);
                finishProject_LinearLayout.removeView(projectView);
                repairingFwf_LinearLayout.removeView(projectView);
                repairingFwf_LinearLayout.addView(projectView, 1);
                // Order status 2 offers the "leave now" action; the action_TextView handler sends
                // status 2 orders to the departure confirmation.
                if(repairOrder.status==2){//同意状态 等待出发
                    title_TextView.setText("待出发");
                    repairingStatus_TextView.setText("对方已同意您的申请，请您尽快出发…");
                    action_TextView.setText("马上出发");
                    action_TextView.setVisibility(View.VISIBLE);
                }else if(repairOrder.status==3){//出发状态等待到达
                    title_TextView.setText("待到达");
                    // A location fix is requested only on the way to the site and only if none has
                    // been stored yet, so that arrival can send coordinates.
                    if(latitude==null){checkLocation();}
                    repairingStatus_TextView.setText("您已出发，正在去往目的地的路上");
                    //半屏显示 等待图
                    empty_LinearLayout.setVisibility(View.VISIBLE);
                    empty_ImageView.setImageResource(R.drawable.iamg_waiting2);


                }else if(repairOrder.status==4){//到达状态等待检修报告
                    // Once on site, the text depends on whether an inspection report exists,
                    // whether it lists accessories, and the report status (1 waiting for payment,
                    // 2 paid, 3 refused).
                    title_TextView.setText("维修中");
                    repairingStatus_linearlayout.setVisibility(View.VISIBLE);
                    repairingFwf_LinearLayout.setVisibility(View.VISIBLE);
                    if(FormatUtil.checkListEmpty(repairOrder.reportList)){
                        //判断 检修报告的步骤
                        Report report = repairOrder.reportList.get(0);
                        // Reports with accessories show the parts-fee row, and the wording follows
                        // the customer's payment state.
                        if(FormatUtil.checkListEmpty(report.accessoryList)){//需要支付配件费的
                            peijianPrice_LinearLayout.setVisibility(View.VISIBLE);
                            if(report.status==1){//等待对方支付
                                repairingStatus_TextView.setText("您的检修报告已发送成功…");
                                repairingWorkTime_TextView.setText("等待客户确认支付");
                                repairingWorkTime_TextView.setTextColor(getResources().getColor(R.color.red2));
                                report_LinearLayout.setVisibility(View.VISIBLE);
                                reportStatus_TextView.setText("需收取配件费");
                            }else if(report.status==2){//对方已支付，等待维修完成，支付维修费订单
                                repairingStatus_TextView.setText("客户已支付配件费，请尽快完成维修");
                                repairingWorkTime_TextView.setText("维修完成后，需要求客户确认订单完成");
                                repairingWorkTime_TextView.setTextColor(getResources().getColor(R.color.red2));
                                report_LinearLayout.setVisibility(View.VISIBLE);
                                reportStatus_TextView.setText("对方已付款");
                            }else if(report.status==3){//对方拒绝付款
                                repairingStatus_TextView.setText("用户未同意您的检修报告…");
                                repairingWorkTime_TextView.setText("请重新发送");
                                action_TextView.setText("重新发送检修报告");
                                action_TextView.setVisibility(View.VISIBLE);
                            }
                        }else {
                            repairingStatus_TextView.setText("您的检修报告已发送成功…");
                            repairingWorkTime_TextView.setText("等待客户确认支付");
                            repairingWorkTime_TextView.setTextColor(getResources().getColor(R.color.red2));
                            report_LinearLayout.setVisibility(View.VISIBLE);
                            reportStatus_TextView.setText("检修报告");
                        }
                    }else {
                        repairingStatus_TextView.setText("您已到达目的地，请与客户沟通…");
                        action_TextView.setText("发送检修报告");
                        action_TextView.setVisibility(View.VISIBLE);
                    }

                }
            }else if(repairOrder.status == 5){//已完成
                title_TextView.setText("已完成");
                finishProject_LinearLayout.setVisibility(View.VISIBLE);
                finishProject_LinearLayout.removeView(projectView);
                projectView.setVisibility(View.VISIBLE);
                repairingFwf_LinearLayout.removeView(projectView);
                finishProject_LinearLayout.removeView(projectView);
                finishProject_LinearLayout.addView(projectView,0);
                //显示预约时间
                repairfinishWorkTime_LinearLayout.setVisibility(View.VISIBLE);
                String finishWorkTime = applyInfo.workTime;
                finishWorkTime_TextView.setText(RepairUtil.getWorkTime(finishWorkTime));

                String freightPrice = FormatUtil.reserveCapital(applyInfo.freightPrice);
                freightPayInfo_LinearLayout.setVisibility(View.VISIBLE);
                finishfreightPrice_TextView.setText("¥"+freightPrice);
                finishfreightPrice1_TextView.setText("合计：¥"+freightPrice);
                freightDistStaff_TextView.setText("¥"+FormatUtil.reserveCapital(Double.valueOf(applyInfo.distStaff)));

                // The report row is shown only when a report exists; it is labelled by payment
                // status when accessories are listed, and otherwise as a plain report.
                if(FormatUtil.checkListEmpty(repairOrder.reportList)){
                report_LinearLayout.setVisibility(View.VISIBLE);
                Report report = repairOrder.reportList.get(0);
                if(FormatUtil.checkListEmpty(report.accessoryList)){
                    peijianPrice_LinearLayout.setVisibility(View.VISIBLE);
                    if(report.status==1){
                        reportStatus_TextView.setText("需收取配件费");

                    }else if(report.status==2){
                        reportStatus_TextView.setText("对方已付款");
                    }

                }else {
                    reportStatus_TextView.setText("检修报告");
                }
                }

                hint_TextView.setVisibility(View.VISIBLE);
                hint_TextView.setText("用户已确认订单完成。\n维修费会在24小时内到达您的账户。");
            }
        }else if(applyInfo.status==3){//已拒绝
            title_TextView.setText("被拒绝");
            freightpayHint_TextView.setText("需收取费用");
            //半屏显示 拒绝原因
            hint_TextView.setVisibility(View.VISIBLE);
            hint_TextView.setText("该订单被拒绝");
        }
    }


    /**
     *关闭申请
     */
    private void orderApplyClose(long id) {
        BaseInterfaceManager.orderApplyClose(this,id+"",new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer code, String message) {
                if(code==200){
                    ToastUitl.showShort(message);
                    PublicEventBusEvent event = new PublicEventBusEvent();
                    event.tag = "repair_order_apply_status_change";
                    event.otherData = "0";
                    EventBus.getDefault().post(event);
                    finish();
                }
            }
        });
    }

    /**
     * Click handler for the bound rows and the action button. Repeated taps on the same id are
     * filtered by AntiShakeUtil, and taps before the order has loaded are ignored.
     */
    @OnClick({R.id.chat_LinearLayout,R.id.action_TextView,R.id.reportBill_LinearLayout,R.id.lookRoute_LinearLayout,R.id.phone_LinearLayout,R.id.billingDetails_LinearLayout,R.id.orderArrow_LinearLayout,R.id.reportDetail_LinearLayout})
    public void OnClick(View view){
        if(AntiShakeUtil.check(view.getId())){
            return;
        }
        if(repairOrder==null){return;}
        switch (view.getId()){
            case R.id.reportDetail_LinearLayout://检修报告的配件费
                // The report is set in setOrderData only when the order has a report, so this does
                // nothing before then.
                if(report!=null){
                    ReportDetailActivity.startAction(this,report);
                }

                break;
            case R.id.billingDetails_LinearLayout:
                // The bill list and its arrow icon toggle together between shown and hidden.
                if(bill_RecyclerView.getVisibility()==View.GONE){
                    bill_RecyclerView.setVisibility(View.VISIBLE);
                    bill_ImageView.setImageResource(R.drawable.up_arrow);
                }else {
                    bill_RecyclerView.setVisibility(View.GONE);
                    bill_ImageView.setImageResource(R.drawable.down_arrow);
                }
                break;
            case R.id.orderArrow_LinearLayout://展开
                // Expands or collapses the project card inside the repairing container, keeping
                // the arrow icon in step.
                if(projectView.getVisibility()==View.GONE){
                    projectView.setVisibility(View.VISIBLE);
                    arrow_ImageView.setImageResource(R.drawable.up_arrow);
                }else {
                    projectView.setVisibility(View.GONE);
                    arrow_ImageView.setImageResource(R.drawable.down_arrow);
                }
                break;
            case R.id.reportBill_LinearLayout:
                if(reportBill_RecyclerView.getVisibility()==View.GONE){
                    reportBill_RecyclerView.setVisibility(View.VISIBLE);
                    reportbBill_ImageView.setImageResource(R.drawable.up_arrow);
                }else {
                    reportBill_RecyclerView.setVisibility(View.GONE);
                    reportbBill_ImageView.setImageResource(R.drawable.down_arrow);
                }
                break;
            case R.id.phone_LinearLayout:
                if(!TextUtils.isEmpty(repairOrder.phone))
                {
                    // ACTION_DIAL only opens the dialer with the number filled in; no call is
                    // placed without the user.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + repairOrder.phone));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            case R.id.lookRoute_LinearLayout:
                lookRoute(repairOrder);
                break;
            case R.id.action_TextView://立即出发 检修报告 重新发送检修报告
                // The single action button means different things by order status: confirm
                // departure at 2, confirm arrival at 3, and write or resend the inspection report
                // at 4.
                if(repairOrder.status==2){
                    DialogUtil.showDoubleDialog(this, "", "确认马上出发？", "再等等", "出发", true, new Listener<Integer, String>() {
                        @Override
                        public void onCallBack(Integer button, String s) {
                            if(button==1){
                                //立即出发
                                maintainOrderSetout(repairOrder.id);
                            }
                        }
                    });
                }else if(repairOrder.status == 3){
                    DialogUtil.showDoubleDialog(this, "", "您是否已到达维修地址？", "未到达", "已到达", true, new Listener<Integer, String>() {
                        @Override
                        public void onCallBack(Integer button, String s) {
                            if(button==1){
                                //已经到达了
                                maintainOrderArrive(repairOrder.id);
                           }
                        }
                    });
                }else if(repairOrder.status == 4){//发送检修报告 重新发送检修报告
                    // The report editor needs both the order id and the application id, so it is
                    // not opened before the application has loaded.
                    if(applyInfo!=null){
                        AddInspectionActivity.startAction(MaintenanceManOrderDetailActivity.this, repairOrder.id+"", applyInfo.id+"");
                   }
                }
                break;
            case R.id.chat_LinearLayout:
                Contacts contacts = new Contacts();
                User loginUser = AppCache.getInstance().getUser();
                contacts.nickName = repairOrder.nickName;
                contacts.photo = repairOrder.photo;
                contacts.loginUserUid =loginUser.uid;
                contacts.jid = repairOrder.uid+"@chat.example";
                contacts.myId = contacts.loginUserUid+"@chat.example"+"+"+contacts.jid;
                Intent intent = new Intent(MaintenanceManOrderDetailActivity.this,ChattingActivity.class);
                intent.putExtra("CHAT_WITH_USER_KEY", contacts);
                startActivity(intent);
                break;
        }
    }

    /**
     * 查看路线
     */
    private void lookRoute(RepairOrder repairOrder) {
        // Passes the order's coordinates as strings, along with the place name and address, to the
        // map screen.
        if(repairOrder!=null){
            Intent intent = new Intent(this, LocationInfoActivity.class);
            intent.putExtra("locationLatitude", ""+repairOrder.lat);
            intent.putExtra("locationLongitude", ""+repairOrder.lng);
            intent.putExtra("locationName", repairOrder.addrName);
            intent.putExtra("locationAddress", repairOrder.addrDetail);
            startActivity(intent);
        }
    }

    /**
     * 立即出发
     */
    private void maintainOrderSetout(long id){
        // After a successful departure the route is shown first, and the local order is set to
        // status 3 and broadcast. It is then refetched, so the server's version replaces the local
        // change.
        BaseInterfaceManager.maintainOrderSetout(this, id+"", new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer code, String s) {
                if(code == 200){
                    lookRoute(repairOrder);
                    repairOrder.status= 3;
                    EventBus.getDefault().post(repairOrder);
                    maintainOrderDetail(id+"");

                }
            }
        });
    }

    /**
     * Reports arrival with the stored fix. latitude and longitude are still null if no valid fix
     * has arrived. On success, location updates stop and the order is broadcast as status 4, then
     * refetched.
     */
    private void maintainOrderArrive(long id) {
        BaseInterfaceManager.maintainOrderArrive(this, id+"",latitude,longitude, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer code, String s) {
                if(code == 200){
                    stopLocation();
                    repairOrder.status= 4;
                    EventBus.getDefault().post(repairOrder);
                    maintainOrderDetail(id+"");
                }
            }
        });
    }

    /**
     * 检修报告状态通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String type){
        // Any report change reloads the current order, because report status drives the on-site
        // texts; nothing happens before the first load.
        if(("repair_report_change").equals(type)){
            if(MaintenanceManOrderDetailActivity.this.repairOrder!=null){
                maintainOrderDetail(this.repairOrder.id+"");
            }
        }
    }

    /**
     * 通知订单状态变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PublicEventBusEvent event) {
        // Reloads only when the event's payload equals this order's id as a string; for example,
        // for id 42 the payload must be "42".
        if("repair_repairor_orderstatus_change".equals(event.tag)){
            if(MaintenanceManOrderDetailActivity.this.repairOrder!=null){
                String otherData = event.otherData;
                if((this.repairOrder.id+"").equals(otherData)){
                    maintainOrderDetail(this.repairOrder.id+"");
                }
            }

        }
    }

    /**
     * Each adapter shows bill lines as name plus value, with a null name passed through checkValue
     * and the value converted with string concatenation.
     */
    BillAdater billAdapter = new BillAdater();
    BillAdater reportBillAdapter = new BillAdater();
    class BillAdater extends BaseQuickAdapter<RepairOrderBill,BaseViewHolder>{

        public BillAdater(){
            super(R.layout.repair_order_bill_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, RepairOrderBill item) {
            helper.setText(R.id.billName_TextView, FormatUtil.checkValue(item.name));
            helper.setText(R.id.billVal_TextView, item.val+"");
        }
    }

    /**
     * Coordinates of the latest accepted fix, stored as strings for the arrival request; they stay
     * null until then.
     */
    private String latitude;
    private String longitude;
    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
        // Fixes with non-positive latitude or longitude are discarded.
        if (i == TencentLocation.ERROR_OK && tencentLocation != null && tencentLocation.getLatitude() > 0l && tencentLocation.getLongitude() > 0l) {
            // An accepted fix is saved to the app-wide cache with its province and city, kept here
            // for the arrival call, and updates stop after this first one.
            MtLocation mtLocation = new MtLocation();
            mtLocation.setLatitude(tencentLocation.getLatitude());
            mtLocation.setLongitude(tencentLocation.getLongitude());
            mtLocation.setProvince(tencentLocation.getProvince());
            mtLocation.setCity(tencentLocation.getCity());
            AppCache.getInstance().setLocation(mtLocation);
            latitude =tencentLocation.getLatitude()+""; longitude = tencentLocation.getLongitude()+"";

            stopLocation();
        }
    }
    TencentLocationManager mLocationManager;


    @Override
    protected void onDestroy() {
        // Location updates are removed before the activity goes away, so the location manager
        // keeps no callbacks to it.
        stopLocation();
        super.onDestroy();
    }

    private  TencentLocationRequest locationRequest;
    private  TencentLocationManager locationManager;

    /**
     * Location starts only after fine and coarse location and phone-state permissions are granted;
     * on denial nothing happens and no fix is recorded.
     */
    private void checkLocation() {
        AcpListener listener = new AcpListener() {
            @Override
            public void onGranted() {
                initLocation();
            }

            @Override
            public void onDenied(List<String> permissions) {
            }
        };
        checkPermission(this,listener, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.READ_PHONE_STATE);
    }


    /**
     * Wraps the permission library: the listed permissions are requested in one batch, and the
     * result goes to the given listener.
     */
    public void checkPermission(Context context, AcpListener listener, String... permissions) {
        Acp.getInstance(context).request(new AcpOptions.Builder()
                        .setPermissions(permissions)
                        .build(),
                listener);
    }
    /**
     * Starts periodic updates in GCJ-02 coordinates at admin-area level, with GPS allowed and a
     * 60000 ms (60 s) interval. Callbacks arrive on the calling thread's Looper.
     */
    private void initLocation() {
        locationManager = TencentLocationManager.getInstance(this);
        //设置坐标系为 gcj-02
        locationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);
        locationRequest =  TencentLocationRequest.create();
        //设置定位周期（位置监听器回调周期）为60s
        locationRequest.setInterval(60000);
        //设置定位level
        locationRequest.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);
        locationRequest.setAllowGPS(true);
        // The return code is checked at once; codes 1 to 3 show a toast describing the setup
        // problem, and any other value is treated as started.
        int error = locationManager.requestLocationUpdates(locationRequest, this, Looper.myLooper());
        //根据返回的错误码查阅错误详情
        switch (error) {
            case 1:
                //设备缺少使用腾讯定位服务需要的基本条件。
                Toast.makeText(this, "设备缺少使用腾讯定位服务需要的基本条件", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(this, "manifest 中配置的 key 不正确", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(this, "自动加载libtencentloc.so失败", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * Removes this listener when a manager exists and clears both references, so calling it again,
     * as onDestroy does after an arrival or a fix, does nothing.
     */
    private void stopLocation() {

        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        locationManager = null;
        locationRequest = null;

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_maintenance_man_order_detail;
    }

    @Override
    public void attachPresenterView() {

    }

    /**
     * Status callback from the location listener interface; provider status changes are ignored
     * here.
     */
    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }
}
