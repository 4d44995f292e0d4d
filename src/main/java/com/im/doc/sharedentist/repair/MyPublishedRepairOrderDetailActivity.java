/*
 * Shows one repair order that the current user published and rebuilds the page from server data
 * whenever the order changes. initView reads the order id from the launching Intent and calls
 * maintainOrderDetail; its callback stores repairOrder and runs setOrderData. setOrderData resets
 * every section, then shows the sections for the order's status. For status 6 it loads refund
 * details; for every other status it loads the accepted repairer through maintainOrderApplyList,
 * which fills the repairer card and, for a finished and reviewed order, the latest comment.
 * Clicks, action callbacks and EventBus events all end in a fresh detail load through gotoNext or
 * close the screen.
 */
package com.im.doc.sharedentist.repair;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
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
import com.im.doc.sharedentist.bean.PublicEventBusEvent;
import com.im.doc.sharedentist.bean.RepairApplyInfo;
import com.im.doc.sharedentist.bean.RepairComment;
import com.im.doc.sharedentist.bean.RepairOrder;
import com.im.doc.sharedentist.bean.RepairRefund;
import com.im.doc.sharedentist.bean.Star;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.chat.ChattingActivity;
import com.im.doc.sharedentist.dentistRing.BigImagePagerActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.main.PayActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.repair.adater.CustomerOrderAccessorAdater;
import com.im.doc.sharedentist.repair.bean.Report;
import com.im.doc.sharedentist.repair.utils.RepairUtil;
import com.im.doc.sharedentist.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The page depends on two fields filled by separate server calls: repairOrder from the detail call
 * and repairApplyInfo from the apply-list call. OnClick does nothing until both are set.
 */
public class MyPublishedRepairOrderDetailActivity extends BaseActivity {

    /**
     * Toolbar views found in initView; setOrderData replaces the title text and the visibility of
     * right_TextView on every reload.
     */
    TextView title_TextView;
    TextView right_TextView;
    /**
     * Adapter for the order's own media: an optional video first, then one entry per picture URL.
     */
    BaseQuickAdapter picAdapter;
    /**
     * First entry of repairOrder.reportList, set in setOrderData. If a later load has an empty
     * report list, it keeps the value from the earlier load. OnClick uses it to pay for or refuse
     * parts.
     */
    private Report report;
    @BindView(R.id.top_LinearLayout)
    LinearLayout top_LinearLayout;
    @BindView(R.id.report_LinearLayout)
    LinearLayout report_LinearLayout;
    @BindView(R.id.reportPayStatus_ImageView)
    ImageView reportPayStatus_ImageView;
    @BindView(R.id.totalAmount_TextView)
    TextView totalAmount_TextView;
    @BindView(R.id.reportContent_TextView)
    TextView reportContent_TextView;
    @BindView(R.id.accessory_RecyclerView)
    RecyclerView accessory_RecyclerView;
    @BindView(R.id.content_TextView)
    TextView content_TextView;
    @BindView(R.id.item_TextView)
    TextView item_TextView;
    @BindView(R.id.addrDetail_TextView)
    TextView addrDetail_TextView;
    @BindView(R.id.commen_LinearLayout)
    LinearLayout commen_LinearLayout;
    @BindView(R.id.star_RecyclerView)
    RecyclerView star_RecyclerView;
    @BindView(R.id.comment_TextView)
    TextView comment_TextView;
    @BindView(R.id.reply_TextView)
    TextView reply_TextView;
    @BindView(R.id.pic_RecyclerView)
    RecyclerView pic_RecyclerView;
    @BindView(R.id.allow_TextView)
    TextView allow_TextView;
    @BindView(R.id.refusedAccessory_TextView)
    TextView refusedAccessory_TextView;
    @BindView(R.id.accessory_RelativeLayout)
    RelativeLayout accessory_RelativeLayout;
    private RepairOrder repairOrder;
    private RepairApplyInfo repairApplyInfo;
    @BindView(R.id.photo_ImageView)
    ImageView photo_ImageView;
    @BindView(R.id.nickName_TextView)
    TextView nickName_TextView;
    @BindView(R.id.score_TextView)
    TextView score_TextView;
    @BindView(R.id.range_RecyclerView)
    RecyclerView range_RecyclerView;
    @BindView(R.id.corpName_TextView)
    TextView corpName_TextView;
    @BindView(R.id.orderNum_TextView)
    TextView orderNum_TextView;
    @BindView(R.id.workTime_TextView)
    TextView workTime_TextView;
    @BindView(R.id.payPrice_TextView)
    TextView payPrice_TextView;
    @BindView(R.id.apply_LinearLayout)
    LinearLayout apply_LinearLayout;
    @BindView(R.id.project_LinearLayout)
    LinearLayout project_LinearLayout;
    @BindView(R.id.payInfo_LinearLayout)
    LinearLayout payInfo_LinearLayout;
    @BindView(R.id.accessoryPayInfo_LinearLayout)
    LinearLayout accessoryPayInfo_LinearLayout;
    @BindView(R.id.refuseaccessory_LinearLayout)
    LinearLayout refuseaccessory_LinearLayout;
    @BindView(R.id.empty_LinearLayout)
    LinearLayout empty_LinearLayout;
    @BindView(R.id.empty_ImageView)
    ImageView empty_ImageView;
    @BindView(R.id.hint_TextView)
    TextView hint_TextView;
    @BindView(R.id.payHint_TextView)
    TextView payHint_TextView;
    @BindView(R.id.accessoryPrice_TextView)
    TextView accessoryPrice_TextView;
    @BindView(R.id.refund_LinearLayout)
    LinearLayout refund_LinearLayout;
    @BindView(R.id.refundPayPrice_TextView)
    TextView refundPayPrice_TextView;
    @BindView(R.id.refundPrice_TextView)
    TextView refundPrice_TextView;
    @BindView(R.id.refundContent_TextView)
    TextView refundContent_TextView;
    @BindView(R.id.refundPic_RecyclerView)
    RecyclerView refundPic_RecyclerView;
    /**
     * Intent extra key, written by startAction and read back in initView.
     */
    private static String ORDERID = "orderId";
    @BindView(R.id.cancale_LinearLayout)
    LinearLayout cancale_LinearLayout;
    /**
     * Paging for the apply-list request: page 1 with up to 20 entries, although only the first
     * entry returned is used.
     */
    int curpage = 1;
    int pageSize = 20;
    /**
     * Order id from the launching Intent, used as the key for the apply-list request.
     */
    String orderid;
    @BindView(R.id.chat_LinearLayout)
    LinearLayout chat_LinearLayout;
    @BindView(R.id.phone_LinearLayout)
    LinearLayout phone_LinearLayout;
    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_published_repair_order_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The toolbar is a custom layout, so its back button, title and right-hand action are
        // looked up inside it rather than through the action bar API.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        title_TextView = toolbar.findViewById(R.id.title_TextView);
        // Placeholder title shown until the first detail load succeeds and setOrderData sets the
        // title for the real status.
        title_TextView.setText("待付款");
        right_TextView = toolbar.findViewById(R.id.right_TextView);
        right_TextView.setText("申请退款");
        // The right-hand action (labelled as a refund request) closes the order on the server; it
        // stays hidden unless setOrderData or maintainOrderRefundDetail shows it.
        right_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (repairOrder != null) {
                    maintainOrderClose(repairOrder.id);
                }
            }
        });
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        // Registration is needed for the two onEventMainThread subscribers, which reload the order
        // after a payment or a status change elsewhere.
        EventBus.getDefault().register(this);





        // Each cell shows a thumbnail with no delete button. An item with a cover is a video and
        // gets a play icon and opens the video player; any other item opens the full-screen image
        // pager.
        picAdapter = new BaseQuickAdapter<Photo, BaseViewHolder>(R.layout.pic_item4) {

            @Override
            protected void convert(BaseViewHolder helper, Photo item) {

                ImageView pic_ImageView = helper.getView(R.id.pic_ImageView);
                ImageView play_ImageView = helper.getView(R.id.play_ImageView);
                ImageView delete_ImageView = helper.getView(R.id.delete_ImageView);
                delete_ImageView.setVisibility(View.INVISIBLE);
                // A non-empty cover marks a video; its thumbnail is the cover image, while a
                // picture's thumbnail is its own path.
                if (!TextUtils.isEmpty(item.cover)) {//视频
                    play_ImageView.setVisibility(View.VISIBLE);
                    ImageLoaderUtils.displayCornerThumbnailNoPlaceholder(MyPublishedRepairOrderDetailActivity.this,pic_ImageView,item.cover );
                } else {
                    play_ImageView.setVisibility(View.GONE);
                    ImageLoaderUtils.displayCornerThumbnailNoPlaceholder(MyPublishedRepairOrderDetailActivity.this,pic_ImageView,item.path );
                }

                helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!TextUtils.isEmpty(item.cover)) {
                            WeiXinVideoActivity.startAction(MyPublishedRepairOrderDetailActivity.this, item.path, item.cover, 0, 0);
                        } else {
                            // The pager only receives pictures, so the tapped layout position is
                            // reduced by one for each video in the list. Example: with data
                            // [video, img1, img2], tapping img2 at position 2 gives 2 - 1 = 1, the
                            // index of img2 in [img1, img2]. This relies on setOrderData putting
                            // the only video first.
                            List<Photo> datas = getData();
                            List<String> pathStrs = new ArrayList<>();
                            int currentPostion = helper.getLayoutPosition();
                            for (Photo phto : datas) {
                                if (!TextUtils.isEmpty(phto.cover)) {//视频
                                    currentPostion--;
                                    continue;
                                }
                                pathStrs.add(phto.path);
                            }
                            BigImagePagerActivity.startImagePagerActivity(MyPublishedRepairOrderDetailActivity.this, pathStrs, currentPostion);
                        }


                    }
                });
            }
        };

        // Order media is laid out four per row.
        pic_RecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        pic_RecyclerView.setAdapter(picAdapter);


        orderid = getIntent().getStringExtra(ORDERID);
        // Nothing else is filled in until this request returns; setOrderData and the follow-up
        // requests all start from its callback.
        maintainOrderDetail(orderid);

    }


    /**
     * Opens this screen for one order; the id travels as the ORDERID extra and is read back in
     * initView.
     */
    public static void startAction(Activity activity, String orderId) {
        Intent intent = new Intent(activity, MyPublishedRepairOrderDetailActivity.class);
        intent.putExtra(ORDERID, orderId);
        activity.startActivity(intent);
    }

    /**
     * Requests apply entries for this order with the given status value, sent as a string
     * (setOrderData passes 2). It keeps only the first entry as repairApplyInfo. The callback
     * parameter named status is the HTTP-style result code and hides the method argument.
     * repairOrder must already be set, because the callback reads its status and comment state.
     */
    private void maintainOrderApplyList(int status) {

        BaseInterfaceManager.maintainOrderApplyList(this, orderid, curpage, pageSize, status + "", new Listener<Integer, List<RepairApplyInfo>>() {
            @Override
            public void onCallBack(Integer status, List<RepairApplyInfo> repairApplyInfoList) {
                if (status == 200) {
                    if (FormatUtil.checkListEmpty(repairApplyInfoList)) {
                        repairApplyInfo = repairApplyInfoList.get(0);
                        // The comment is only fetched for a finished order (status 5) whose
                        // commentStatus is 1; with commentStatus 0, setOrderData shows a review
                        // button instead.
                        if(repairOrder.status==5&&repairOrder.commentStatus==1){
                            maintainOrderCommentList(repairApplyInfo.uid + "", repairApplyInfo.orderId + "");
                        }
                        setApplyInfoData();
                    }

                }
            }
        });
    }

    /**
     * Fetches the order by id. On result 200 it replaces repairOrder and redraws the whole page,
     * so every refresh path in this class ends here. Any other result leaves the page as it was.
     */
    private void maintainOrderDetail(String orderId) {
        BaseInterfaceManager.maintainOrderDetail(this, orderId, new Listener<Integer, RepairOrder>() {
            @Override
            public void onCallBack(Integer status, RepairOrder repairOrder) {
                if (status == 200) {
                    MyPublishedRepairOrderDetailActivity.this.repairOrder = repairOrder;
                    setOrderData();
                }
            }
        });
    }


    /**
     * Redraws the page for the current repairOrder. Because it runs again after every refresh, it
     * first hides every status-specific view and then shows only the ones for the current status.
     * The shared order fields and media are filled in at the end for every status.
     */
    private void setOrderData() {
        if(repairOrder==null){
            return;
        }
        right_TextView.setVisibility(View.GONE);
        // Hides all children of the top container, so each status branch below must make its own
        // sections visible again.
        int count = top_LinearLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            top_LinearLayout.getChildAt(i).setVisibility(View.GONE);
        }
        accessory_RelativeLayout.setVisibility(View.GONE);
        refusedAccessory_TextView.setVisibility(View.GONE);
        reportPayStatus_ImageView.setVisibility(View.GONE);
        allow_TextView.setVisibility(View.GONE);
        // Judging by the get(0) right after it, FormatUtil.checkListEmpty returning true here
        // means the list has at least one entry. The same guard appears before every get(0) in
        // this class.
        if (FormatUtil.checkListEmpty(repairOrder.reportList)) {
            report = repairOrder.reportList.get(0);
        }

        // Status 6 shows the cancelled block and refund details and skips the repairer lookup. Any
        // other status first requests the repairer (apply status 2) and then branches on 2 and 3,
        // 4, or 5.
        if (repairOrder.status == 6) {
            title_TextView.setText("已取消");
            cancale_LinearLayout.setVisibility(View.VISIBLE);
            maintainOrderRefundDetail();
        } else {
            maintainOrderApplyList(2);
            if (repairOrder.status == 2 || repairOrder.status == 3) {
                // Status 2 is the only state in this branch where the right-hand close action is
                // shown; the hint text says a refund can no longer be requested once the repairer
                // sets out.
                if (repairOrder.status == 2) {
                    title_TextView.setText("待出发");
                    right_TextView.setVisibility(View.VISIBLE);
                    empty_ImageView.setImageResource(R.drawable.iamg_depart);
                    hint_TextView.setText("维修员出发后，订单不可申请退款");
                    hint_TextView.setVisibility(View.VISIBLE);
                } else {
                    // Status 3 offers the arrival confirmation; OnClick turns a tap on
                    // allow_TextView into a confirmation dialog and then maintainOrderArrive.
                    title_TextView.setText("在途中");
                    empty_ImageView.setImageResource(R.drawable.iamg_come);
                    allow_TextView.setText("确认到达");
                    allow_TextView.setVisibility(View.VISIBLE);

                }
                empty_LinearLayout.setVisibility(View.VISIBLE);
                apply_LinearLayout.setVisibility(View.VISIBLE);

            } else if (repairOrder.status == 4) {
                title_TextView.setText("维修中");
                apply_LinearLayout.setVisibility(View.VISIBLE);
                if (FormatUtil.checkListEmpty(repairOrder.reportList)) {

                    reportContent_TextView.setText(FormatUtil.checkValue(report.content));
                    if (FormatUtil.checkListEmpty(report.accessoryList)) {
                        // Formatted once and reused for both the total label and the pay button
                        // text, so the two always show the same figure.
                        String totalAmount=FormatUtil.reserveCapital(report.totalAmount);
                        totalAmount_TextView.setText("¥" + totalAmount);
                        accessory_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
                        // A new parts adapter is bound on each redraw, replacing any adapter from
                        // an earlier load.
                        CustomerOrderAccessorAdater adater = new CustomerOrderAccessorAdater();
                        adater.bindToRecyclerView(accessory_RecyclerView);
                        adater.replaceData(report.accessoryList);
                        totalAmount_TextView.setText("¥" + totalAmount);
                        if (report.status == 1) {//待付款
                            title_TextView.setText("确认检修报告");
                            report_LinearLayout.setVisibility(View.VISIBLE);
                            accessory_RelativeLayout.setVisibility(View.VISIBLE);
                            allow_TextView.setVisibility(View.VISIBLE);
                            // OnClick sees this same state (status 4, report status 1, parts
                            // present) and opens PayActivity instead of the finish dialog.
                            allow_TextView.setText("确认支付配件费¥" + totalAmount);
                            refusedAccessory_TextView.setVisibility(View.VISIBLE);
                        } else if (report.status == 2) {//已付款
                            report_LinearLayout.setVisibility(View.VISIBLE);
                            accessory_RelativeLayout.setVisibility(View.VISIBLE);
                            reportPayStatus_ImageView.setVisibility(View.VISIBLE);
                            allow_TextView.setVisibility(View.VISIBLE);
                            allow_TextView.setText("确认维修完成");
                        } else if (report.status == 3) {
                            empty_LinearLayout.setVisibility(View.VISIBLE);
                            empty_ImageView.setImageResource(R.drawable.iamg_underway);
                        }

                    } else {
                        report_LinearLayout.setVisibility(View.VISIBLE);
                        allow_TextView.setVisibility(View.VISIBLE);
                        allow_TextView.setText("确认维修完成");
                    }
                } else {
                    empty_LinearLayout.setVisibility(View.VISIBLE);
                    empty_ImageView.setImageResource(R.drawable.iamg_underway);
                }
            } else if (repairOrder.status == 5) {
                title_TextView.setText("已完成");
                project_LinearLayout.setVisibility(View.VISIBLE);
                apply_LinearLayout.setVisibility(View.VISIBLE);
                payInfo_LinearLayout.setVisibility(View.VISIBLE);
                if (FormatUtil.checkListEmpty(repairOrder.reportList)) {
                    // This local report is separate from the report field; it is used only for the
                    // price row below.
                    Report report = repairOrder.reportList.get(0);
                    if (FormatUtil.checkListEmpty(report.accessoryList)) {
                        accessoryPayInfo_LinearLayout.setVisibility(View.VISIBLE);
                        accessoryPrice_TextView.setText("¥" + FormatUtil.reserveCapital(Double.valueOf(report.totalAmount)));
                    } else {
                        refuseaccessory_LinearLayout.setVisibility(View.VISIBLE);
                    }
                }
                // commentStatus 0 offers a review. Otherwise the review is loaded in
                // maintainOrderApplyList when commentStatus is 1.
                if(repairOrder.commentStatus==0){
                    allow_TextView.setVisibility(View.VISIBLE);
                    allow_TextView.setText("去评价");
                }
            }
        }

        item_TextView.setText("维修项目："+FormatUtil.checkValue(repairOrder.item));
        // Shows the detailed address followed by the address name in full-width brackets;
        // checkValue is applied to each part before joining.
        addrDetail_TextView.setText("地址：" + FormatUtil.checkValue(repairOrder.addrDetail)+"（"+FormatUtil.checkValue(repairOrder.addrName)+"）");
        content_TextView.setText("故障描述：" + FormatUtil.checkValue(repairOrder.content));

        // Media is rebuilt from scratch: the video goes first only when it has a cover, and
        // picUrls is split on commas, one Photo per piece. Example: "a.jpg,b.jpg" with no video
        // gives two picture items.
        List<Photo> photos=new ArrayList<>();
        if (!TextUtils.isEmpty(repairOrder.videoCover)) {
            Photo photo=new Photo();
            photo.path=repairOrder.videoUrl;
            photo.cover=repairOrder.videoCover;
            photos.add(photo);
        }
        if (!TextUtils.isEmpty(repairOrder.picUrls)) {
            String[] pics = repairOrder.picUrls.split(",");
            if (pics != null && pics.length > 0) {
                for (String path : pics) {
                    Photo photo=new Photo();
                    photo.path=path;
                    photos.add(photo);
                }
            }
        }
        // replaceData swaps the whole list, so media from an earlier load does not build up across
        // refreshes.
        picAdapter.replaceData(photos);


    }

    /**
     * Used only for cancelled orders. refundStatus 0 means no refund record is requested: the
     * close action is shown again. Any other value hides it and fetches the refund record, which
     * then replaces the payment section with the refund section.
     */
    private void maintainOrderRefundDetail() {
        if(repairOrder==null){
            return;
        }
        if (repairOrder.refundStatus == 0) {
            right_TextView.setVisibility(View.VISIBLE);
        } else {
            right_TextView.setVisibility(View.GONE);
            BaseInterfaceManager.maintainOrderRefundDetail(this, repairOrder.id + "", new Listener<Integer, RepairRefund>() {
                @Override
                public void onCallBack(Integer status, RepairRefund repairRefund) {
                    if (status == 200 && repairRefund != null) {


                        hint_TextView.setVisibility(View.VISIBLE);
                        // Refund status 1 waits for the repairer, 2 and 4 share the same
                        // return-of-funds message, and 3 means refused and shows the close action
                        // again so the user can apply once more. Other values leave the hint
                        // visible with its earlier text.
                        if (repairRefund.status == 1) {
                            hint_TextView.setText("等待维修员同意");
                        } else if (repairRefund.status == 2 || repairRefund.status == 4) {
                            hint_TextView.setText("退款金额将在24小时之内原路返回");
                        } else if (repairRefund.status == 3) {
                            hint_TextView.setText("对方不同您的退款，您可以重新申请");
                            right_TextView.setVisibility(View.VISIBLE);
                        }

                        payInfo_LinearLayout.setVisibility(View.GONE);
                        refund_LinearLayout.setVisibility(View.VISIBLE);
                        // payPrice and refundPrice go through Double.valueOf before formatting, so
                        // both must be parseable numbers or the callback throws.
                        refundPayPrice_TextView.setText("¥" + FormatUtil.reserveCapital(Double.valueOf(repairRefund.payPrice)));
                        refundPrice_TextView.setText("¥" + FormatUtil.reserveCapital(Double.valueOf(repairRefund.refundPrice)));
                        refundContent_TextView.setText(FormatUtil.checkValue(repairRefund.content));

                        // Refund pictures get their own adapter, built on each successful load. It
                        // shows thumbnails only, with no video handling, and a tap opens the pager
                        // at the tapped index.
                        BaseQuickAdapter adapter1 = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.pic_item4) {
                            @Override
                            protected void convert(BaseViewHolder helper, String item) {
                                ImageView pic_ImageView = helper.getView(R.id.pic_ImageView);
                                ImageLoaderUtils.displayCornerThumbnailNoPlaceholder(MyPublishedRepairOrderDetailActivity.this,pic_ImageView,item );
                            }
                        };

                        adapter1.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                List<String> photos = adapter.getData();
                                if (FormatUtil.checkListEmpty(photos)) {
                                        BigImagePagerActivity.startImagePagerActivity(MyPublishedRepairOrderDetailActivity.this, photos, position);

                                }
                            }
                        });

                        // Refund pictures are laid out five per row.
                        refundPic_RecyclerView.setLayoutManager(new GridLayoutManager(MyPublishedRepairOrderDetailActivity.this, 5));
                        adapter1.bindToRecyclerView(refundPic_RecyclerView);

                        // Pictures come from a comma-separated URL string; an empty or null string
                        // leaves the grid empty.
                        List<String> photos = new ArrayList<>();
                        if (!TextUtils.isEmpty(repairRefund.picUrls)) {
                            String[] pics = repairRefund.picUrls.split(",");
                            if (pics != null && pics.length > 0) {
                                for (String url : pics) {
                                    photos.add(url);
                                }
                            }
                        }
                        adapter1.replaceData(photos);
                    }
                }
            });
        }
    }


    /**
     * Fills the repairer card from repairApplyInfo: avatar, name, score, service ranges, company,
     * order count, expected arrival time and travel fee. The ranges use their own adapter, rebuilt
     * on each call.
     */
    private void setApplyInfoData() {
        if (repairApplyInfo == null) {
            return;
        }
        ImageLoaderUtils.displayRound(this,photo_ImageView,repairApplyInfo.photo );
        nickName_TextView.setText(FormatUtil.checkValue(repairApplyInfo.nickName));
        score_TextView.setText(repairApplyInfo.score + "");

        BaseQuickAdapter adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.repair_range_list_item) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                TextView range_TextView = helper.getView(R.id.range_TextView);
                range_TextView.setText(FormatUtil.checkValue(item));
            }
        };
        // Ranges wrap across rows like chips. Vertical scrolling is turned off so the list lays
        // out fully inside the page instead of scrolling on its own.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        range_RecyclerView.setLayoutManager(layoutManager);
        adapter.bindToRecyclerView(range_RecyclerView);
        List<String> range = new ArrayList<>();
        // The range string is comma-separated, one chip per piece. Example: "A,B" gives two chips,
        // and an empty string gives none.
        String rangeStr = repairApplyInfo.range;
        if (!TextUtils.isEmpty(rangeStr)) {
            String[] rangeStrings = rangeStr.split(",");
            if (rangeStrings != null && rangeStrings.length > 0) {
                for (String rang : rangeStrings) {
                    range.add(rang);
                }
            }
        }
        adapter.replaceData(range);
        // The company line is shown only when a company name exists and hidden otherwise, so a
        // repairer without one leaves no blank row.
        if (!TextUtils.isEmpty(repairApplyInfo.corpName)) {
            corpName_TextView.setVisibility(View.VISIBLE);
            corpName_TextView.setText(FormatUtil.checkValue(repairApplyInfo.corpName));
        } else {
            corpName_TextView.setVisibility(View.GONE);
        }
        orderNum_TextView.setText("订单总数：" + repairApplyInfo.orderNum);
        // RepairUtil.getWorkTime turns the raw workTime value into the display text for the
        // expected arrival line.
        String workTimeStr=RepairUtil.getWorkTime(repairApplyInfo.workTime);
        workTime_TextView.setText("预计到达时间："+FormatUtil.checkValue(workTimeStr));
        // freightPrice is parsed through Double.valueOf before formatting, so a non-numeric value
        // would throw here.
        payPrice_TextView.setText("¥" + FormatUtil.reserveCapital(Double.valueOf(repairApplyInfo.freightPrice)));

    }


    /**
     * Single handler for all bound buttons. AntiShakeUtil filters repeated taps on the same view
     * id. The handler then needs both the order and the repairer entry, so it does nothing before
     * both loads have returned; on a cancelled order the repairer is not requested.
     */
    @OnClick({R.id.allow_TextView, R.id.seeEvaluation_TextView, R.id.refusedAccessory_TextView, R.id.tousu_LinearLayout, R.id.accessoryPayInfo_LinearLayout, R.id.refuseaccessory_LinearLayout,R.id.chat_LinearLayout,R.id.phone_LinearLayout})
    public void OnClick(View view) {
        if(AntiShakeUtil.check(view.getId())){
            return;
        }
        if (repairApplyInfo == null || repairOrder == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.allow_TextView:
                // allow_TextView means something different per order status: nothing for 1 and 2,
                // arrival confirmation for 3, paying for parts or confirming the finish for 4, and
                // a review for 5.
                if (repairOrder.status == 1 || repairOrder.status == 2) {
                } else if (repairOrder.status == 3) {
                    DialogUtil.showDoubleDialog(this, "", "维修员是否已到达目的地?", "未到达", "已到达", true, new Listener<Integer, String>() {
                        @Override
                        public void onCallBack(Integer position, String content) {
                            // The dialog reports the second button as position 1, which is the
                            // confirming choice in each dialog here.
                            if (position == 1) {
                                maintainOrderArrive(repairOrder.id);
                            }
                        }
                    });
                } else if (repairOrder.status == 4) {
                    if (report != null && report.status == 1 && FormatUtil.checkListEmpty(report.accessoryList)) {
                        // Starts payment for the parts report using its id and total; the
                        // remaining arguments are fixed values for PayActivity. The result comes
                        // back through the pay_callback event or onActivityResult.
                        PayActivity.startAction(this, report.id + "", report.totalAmount + "", "10", "1", "1", "1", "0", "", "");
                    } else {
                        DialogUtil.showDoubleDialog(this, "", "您的维修项目是否全部完成?", "否", "是", true, new Listener<Integer, String>() {
                            @Override
                            public void onCallBack(Integer position, String content) {
                                if (position == 1) {
                                    maintainOrderFinish(repairOrder.id);
                                }
                            }
                        });
                    }
                } else if (repairOrder.status == 5) {
                    EvaluateMaintenanceManActivity.startAction(this, repairOrder.id + "", repairApplyInfo.id + "");
                }
                break;
            case R.id.seeEvaluation_TextView:
                MaintenanceManCommentListActivity.startAction(this, repairApplyInfo.uid + "");
                break;
            case R.id.accessoryPayInfo_LinearLayout:
            case R.id.refuseaccessory_LinearLayout:
                if (report != null) {
                    ReportDetailActivity.startAction(this, report);
                }
                break;
            case R.id.tousu_LinearLayout: {
                //投诉
                User user = AppCache.getInstance().getUser();

                Contacts mChatContacts = new Contacts();
                mChatContacts.jid = user.serviceId + "@chat.example";
                mChatContacts.nickName = "脉推小助手";
                mChatContacts.loginUserUid = user.uid;
                mChatContacts.myId = user.uid + "@chat.example" + "+" + mChatContacts.jid;
                Intent chat_intent = new Intent(this, ChattingActivity.class);
                chat_intent.putExtra("CHAT_WITH_USER_KEY", mChatContacts);
                startActivity(chat_intent);
                break;
            }
            case R.id.refusedAccessory_TextView:
                if( report!=null){
                    // Refusing the parts needs a confirmed dialog; on success
                    // maintainOrderReportRefuse reloads the order.
                    DialogUtil.showDoubleDialog(this, "", "您确定不更换零配件吗?", "取消", "确定", true, new Listener<Integer, String>() {
                        @Override
                        public void onCallBack(Integer position, String content) {
                            if (position == 1) {
                                maintainOrderReportRefuse(report.id);
                            }
                        }
                    });

                }
                break;
            case R.id.chat_LinearLayout: {
                // Same contact scheme as the complaint chat, but the peer is the repairer, whose
                // name and avatar come from repairApplyInfo.
                Contacts mChatContacts = new Contacts();
                User user = AppCache.getInstance().getUser();
                mChatContacts.nickName = repairApplyInfo.nickName;
                mChatContacts.photo = repairApplyInfo.photo;
                mChatContacts.loginUserUid = user.uid;
                mChatContacts.jid =repairApplyInfo.uid + "@chat.example";
                mChatContacts.myId = mChatContacts.loginUserUid + "@chat.example" + "+" + mChatContacts.jid;
                Intent intent = new Intent(this, ChattingActivity.class);
                intent.putExtra("CHAT_WITH_USER_KEY", mChatContacts);
                startActivity(intent);
                break;
            }
            case R.id.phone_LinearLayout:
                // Opens the dialer with the number filled in and does not place the call itself;
                // nothing happens when the repairer has no phone number.
                if(!TextUtils.isEmpty(repairApplyInfo.phone)){
                    Intent phoneintent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + repairApplyInfo.phone));
                    phoneintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(phoneintent);
                }
                break;
        }
    }

    /**
     * Tells the server the user refuses the parts in the report, then reloads the order so
     * setOrderData shows the new report state.
     */
    private void maintainOrderReportRefuse(int id) {
        BaseInterfaceManager.maintainOrderReportRefuse(this, id + "", new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer status, String s) {
                if (status == 200) {
                    gotoNext();
                }
            }
        });
    }


    /**
     * Confirms arrival. On success it marks the local copy as status 4 and posts it on EventBus so
     * subscribers holding the order can update, then reloads this page from the server.
     */
    private void maintainOrderArrive(long id) {
        BaseInterfaceManager.maintainOrderArrive(this, id + "", null, null, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer status, String s) {
                if (status == 200) {
                    repairOrder.status = 4;
                    EventBus.getDefault().post(repairOrder);
                    maintainOrderDetail(id+"");
                }
            }
        });
    }


    /**
     * Confirms the repair is finished. On success it marks the local copy as status 5, posts it on
     * EventBus, opens the review screen when the repairer is known, and closes this page instead
     * of reloading it.
     */
    private void maintainOrderFinish(long id) {
        BaseInterfaceManager.maintainOrderFinish(this, id + "", new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer status, String s) {
                if (status == 200) {
                    ToastUitl.showShort("维修完成");
                    repairOrder.status = 5;
                    EventBus.getDefault().post(repairOrder);
                    if (repairApplyInfo != null) {
                        EvaluateMaintenanceManActivity.startAction(MyPublishedRepairOrderDetailActivity.this, id + "", repairApplyInfo.id + "");
                    }
                    finish();
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On request code 90 with RESULT_OK, posts a new RepairOrder that carries only status 90
        // on EventBus and reloads this order. It does nothing before the first load has set
        // repairOrder.
        if (requestCode == 90 && resultCode == Activity.RESULT_OK) {
            if (repairOrder != null) {
                RepairOrder repairOrder1=new RepairOrder();
                repairOrder1.status=90;
                EventBus.getDefault().post(repairOrder1);
                gotoNext();
            }
        }
    }

    /**
     * Fetches page 1 with size 1, so only the newest comment for this repairer and order is shown.
     */
    private void maintainOrderCommentList(String uid, String orderId) {
        BaseInterfaceManager.maintainOrderCommentList(this, uid, orderId, 1, 1, new Listener<Integer, List<RepairComment>>() {
            @Override
            public void onCallBack(Integer status, List<RepairComment> repairComments) {
                if(status==200&&FormatUtil.checkListEmpty(repairComments)){
                    commen_LinearLayout.setVisibility(View.VISIBLE);
                    RepairComment repairComment = repairComments.get(0);
                    BaseQuickAdapter adapter = new BaseQuickAdapter<Star, BaseViewHolder>(R.layout.repair_star_item1) {
                        @Override
                        protected void convert(BaseViewHolder helper, Star item) {


                            ImageView imageView = helper.getView(R.id.star_ImageView);
                            imageView.setImageResource(item.check ? R.drawable.maintenance_icon_star : R.drawable.maintenance_icon_star_gray);

                        }
                    };

                    star_RecyclerView.setLayoutManager(new GridLayoutManager(MyPublishedRepairOrderDetailActivity.this, 5));
                    adapter.bindToRecyclerView(star_RecyclerView);

                    // One lit star per score point and no grey ones. Example: score 4 gives four
                    // lit stars in the five-column grid, and score 0 gives an empty grid.
                    List<Star> stars = new ArrayList<>();
                    for (int i = 0; i < repairComment.score; i++) {
                        Star star = new Star();
                        star.check = true;
                        stars.add(star);
                    }
                    adapter.replaceData(stars);
                    comment_TextView.setText(FormatUtil.checkValue(repairComment.content));
                    if(TextUtils.isEmpty(repairComment.reply)){
                        reply_TextView.setVisibility(View.GONE);
                    }else{
                        reply_TextView.setVisibility(View.VISIBLE);
                        String content = "维修员回复：" + FormatUtil.checkValue(repairComment.reply);
                        SpannableString spannableString = new SpannableString(content);
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.base_black_font));
                        // The reply prefix is six characters long, so characters 0 to 6 are drawn
                        // in the dark colour and the reply text after it in light grey. Changing
                        // the prefix text means changing these offsets too.
                        spannableString.setSpan(foregroundColorSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.base_light_gray_font));
                        spannableString.setSpan(foregroundColorSpan1, 6, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        reply_TextView.setText(spannableString);
                    }


                }

            }
        });
    }

    /**
     * Closes the order on the server. On success it shows the server's message and leaves the
     * page; other results keep the page open with no message.
     */
    private void maintainOrderClose(long id) {

        BaseInterfaceManager.maintainOrderClose(this, id + "", new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer status, String s) {
                if (status == 200) {
                    ToastUitl.showShort(s);
                    finish();
                }
            }
        });
    }

    /**
     * Reloads the order when a payment screen posts the "pay_callback" string. The refresh is
     * skipped if the first load has not finished.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String tag) {

        if("pay_callback".equals(tag)){
            if (repairOrder != null) {
                gotoNext();
            }

        }
    }

    /**
     * Reloads only when the change event names this order. The id is compared as a string, so
     * order 42 matches otherData "42" exactly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PublicEventBusEvent event) {

        if ("repair_clinic_orderstatus_change".equals(event.tag)) {
            if (repairOrder != null) {
               if((repairOrder.id+"").equals(event.otherData)){
                   gotoNext();
               }
            }

        }
    }


    /**
     * Shared refresh step: fetches the current order again by its id, and does nothing if no order
     * has been loaded yet.
     */
    private void gotoNext() {
        if (repairOrder != null) {
            maintainOrderDetail(repairOrder.id+"");
        }
    }
}
