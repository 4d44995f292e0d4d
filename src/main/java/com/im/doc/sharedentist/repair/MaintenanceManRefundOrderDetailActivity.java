/*
 * Shows one repair order and its refund request to the repair worker, and lets them approve or
 * reject the refund. initView reads the order id from the intent and sends two independent
 * requests. Each callback stores its result in repairOrder or repairRefund and renders its half,
 * so the two halves can appear in either order. OnClick does nothing until both have arrived.
 * Answering the refund sends the new status, re-renders the refund section and posts the updated
 * RepairRefund on EventBus.
 */
package com.im.doc.sharedentist.repair;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Contacts;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.RepairOrder;
import com.im.doc.sharedentist.bean.RepairRefund;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.chat.ChattingActivity;
import com.im.doc.sharedentist.dentistRing.BigImagePagerActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MaintenanceManRefundOrderDetailActivity extends BaseActivity {
    /**
     * Intent extra key written by startAction and read in initView; changing it in only one place
     * would leave the order id null.
     */
    private static String ORDERID = "orderId";
    /**
     * Not bound by ButterKnife: initView looks it up inside the toolbar, and setRefundData
     * rewrites it for each refund status.
     */
    TextView title_TextView;
    @BindView(R.id.item_TextView)
    TextView item_TextView;
    @BindView(R.id.addrDetail_TextView)
    TextView addrDetail_TextView;
    @BindView(R.id.content_TextView)
    TextView content_TextView;
    @BindView(R.id.pic_RecyclerView)
    RecyclerView pic_RecyclerView;
    @BindView(R.id.refundPayPrice_TextView)
    TextView refundPayPrice_TextView;
    @BindView(R.id.refundPrice_TextView)
    TextView refundPrice_TextView;
    @BindView(R.id.refundContent_TextView)
    TextView refundContent_TextView;
    @BindView(R.id.refundPic_RecyclerView)
    RecyclerView refundPic_RecyclerView;
    @BindView(R.id.hint_TextView)
    TextView hint_TextView;
    @BindView(R.id.others_operation_LinearLayout)
    LinearLayout others_operation_LinearLayout;

    /**
     * The same orderId is later used as the id for both the order detail request and the refund
     * detail request.
     */
    public static void startAction(Activity context, String orderId) {
        Intent in = new Intent(context, MaintenanceManRefundOrderDetailActivity.class);
        in.putExtra(ORDERID, orderId);
        context.startActivity(in);
    }

    int curpage = 1;
    int pageSize = 20;
    /**
     * Both stay null until their request returns code 200; OnClick and maintainOrderRefundUpdate
     * depend on them being set.
     */
    private RepairOrder repairOrder;
    private RepairRefund repairRefund;

    @Override
    public int getLayoutId() {
        return R.layout.repair_activity_maintenance_man_refund_order_detail;
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_TextView = ((TextView) toolbar.findViewById(R.id.title_TextView));
        // Placeholder title shown until the refund loads; it matches the pending status text.
        title_TextView.setText("待处理");
        setStatusBarFull(toolbar);

        setSupportActionBar(toolbar);

        // Four-column media grid; picAdapter is a field initializer, so it already exists when it
        // is attached here.
        pic_RecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        pic_RecyclerView.setAdapter(picAdapter);

        String orderId = getIntent().getStringExtra(ORDERID);
        // Both requests are sent at once with the same id and are not chained.
        maintainOrderDetail(orderId);
        maintainOrderRefundDetail(orderId);
    }

    /**
     * 维修订单详情
     */
    private void maintainOrderDetail(String id) {
        BaseInterfaceManager.maintainOrderDetail(this, id, new Listener<Integer, RepairOrder>() {
            @Override
            public void onCallBack(Integer result, RepairOrder order) {
                // Only code 200 stores and shows the order; any other code leaves the fields empty
                // and repairOrder null, so the action rows stay inert.
                if (result == 200) {
                    repairOrder = order;
                    setOrderData(repairOrder);
                }
            }
        });
    }

    /**
     * 维修订单退款详情
     */
    private void maintainOrderRefundDetail(String id) {
        BaseInterfaceManager.maintainOrderRefundDetail(this, id, new Listener<Integer, RepairRefund>() {
            @Override
            public void onCallBack(Integer result, RepairRefund refund) {
                if (result == 200) {
                    repairRefund = refund;
                    setRefundData(repairRefund);
                }
            }
        });
    }

    /**
     * 显示退款数据
     */
    private void setRefundData(RepairRefund refund) {
        // A null refund leaves the whole refund section as it was.
        if (refund == null) {
            return;
        }
        // 申请状态：1申请中，2、4已同意，3已拒绝
        if (refund.status == 1) {
            // Pending shows the action row and hides the hint; the answered statuses do the
            // reverse. A status outside 1 to 4 leaves title and visibility unchanged but still
            // fills the amounts and pictures below.
            title_TextView.setText("待处理");
            others_operation_LinearLayout.setVisibility(View.VISIBLE);
            hint_TextView.setVisibility(View.GONE);
        } else if (refund.status == 2 || refund.status == 4) {
            title_TextView.setText("已同意");
            others_operation_LinearLayout.setVisibility(View.GONE);
            hint_TextView.setVisibility(View.VISIBLE);
            hint_TextView.setText("你已同意该退款申请");
        } else if (refund.status == 3) {
            title_TextView.setText("已拒绝");
            others_operation_LinearLayout.setVisibility(View.GONE);
            hint_TextView.setVisibility(View.VISIBLE);
            hint_TextView.setText("你已拒绝该退款申请");
        }
        // Both amounts get a ¥ prefix; the number text comes from FormatUtil.reserveCapital.
        refundPayPrice_TextView.setText("¥" + FormatUtil.reserveCapital(refund.payPrice));
        refundPrice_TextView.setText("¥" + FormatUtil.reserveCapital(refund.refundPrice));
        refundContent_TextView.setText(FormatUtil.checkValue(refund.content));


        // A new adapter is built and bound on every call, so re-rendering after an update replaces
        // the previous adapter instead of reusing it.
        BaseQuickAdapter adapter2 = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.pic_item4) {
            @Override
            protected void convert(BaseViewHolder helper, String s) {
                ImageView pic_ImageView = helper.getView(R.id.pic_ImageView);
                ImageLoaderUtils.displayCornerThumbnailNoPlaceholder(MaintenanceManRefundOrderDetailActivity.this
                        , pic_ImageView, s);
            }
        };
        adapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<String> data = adapter.getData();
                // The image pager opens only when FormatUtil.checkListEmpty returns true for the
                // adapter's current data.
                if (FormatUtil.checkListEmpty(data)) {
                    BigImagePagerActivity.startImagePagerActivity(MaintenanceManRefundOrderDetailActivity.this,
                            data, position);
                }
            }
        });
        refundPic_RecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        adapter2.bindToRecyclerView(refundPic_RecyclerView);
        List<String> list2 = new ArrayList<>();
        // picUrls is comma-separated: "a.jpg,b.jpg" gives two thumbnails, while a null or empty
        // value gives an empty list and clears the grid.
        if (!TextUtils.isEmpty(refund.picUrls)) {
            String[] arrays = refund.picUrls.split(",");
            if (arrays != null && arrays.length > 0) {
                for (String temp : arrays) {
                    list2.add(temp);
                }
            }
        }
        // Replaces the whole data set, so refund pictures are never appended twice.
        adapter2.replaceData(list2);

    }

    /**
     * 显示订单数据
     */
    private void setOrderData(RepairOrder order) {
        if (order == null) {
            return;
        }
        // Each field gets a fixed label, and the address puts addrName in full-width brackets
        // after addrDetail.
        item_TextView.setText("维修项目：" + FormatUtil.checkValue(order.item));
        addrDetail_TextView.setText("地址：" + FormatUtil.checkValue(order.addrDetail) + "（" + FormatUtil.checkValue(order.addrName) + "）");
        content_TextView.setText("备注：" + FormatUtil.checkValue(order.content));

        // A video is added only when videoCover is non-empty, and always at index 0 before any
        // pictures. picAdapter treats a non-empty cover as marking the video entry.
        List<Photo> photoList = new ArrayList<>();
        if (!TextUtils.isEmpty(order.videoCover)) {
            Photo photo = new Photo();
            // For the video entry, path holds the video URL and cover its thumbnail; picture
            // entries keep cover empty.
            photo.path = order.videoUrl;
            photo.cover = order.videoCover;
            photoList.add(photo);
        }
        if (!TextUtils.isEmpty(order.picUrls)) {
            String[] arrays = order.picUrls.split(",");
            if (arrays != null && arrays.length > 0) {
                for (String temp : arrays) {
                    Photo photo = new Photo();
                    photo.path = temp;
                    photoList.add(photo);
                }
            }
        }
        picAdapter.replaceData(photoList);
    }

    /**
     * Row adapter for the order media grid. It shows the cover with a play icon for the video and
     * the path for pictures, and a tap opens the video player or the image pager.
     */
    BaseQuickAdapter picAdapter = new BaseQuickAdapter<Photo, BaseViewHolder>(R.layout.pic_item4) {
        @Override
        protected void convert(BaseViewHolder helper, Photo item) {
            ImageView pic_ImageView = helper.getView(R.id.pic_ImageView);
            ImageView play_ImageView = helper.getView(R.id.play_ImageView);
            ImageView delete_ImageView = helper.getView(R.id.delete_ImageView);
            // The grid is read-only, so the delete icon is hidden; INVISIBLE keeps its space in
            // the cell layout.
            delete_ImageView.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(item.cover)) {
                play_ImageView.setVisibility(View.VISIBLE);
                ImageLoaderUtils.displayCornerThumbnailNoPlaceholder(MaintenanceManRefundOrderDetailActivity.this
                        , pic_ImageView, item.cover);
            } else {
                play_ImageView.setVisibility(View.GONE);
                ImageLoaderUtils.displayCornerThumbnailNoPlaceholder(MaintenanceManRefundOrderDetailActivity.this
                        , pic_ImageView, item.path);
            }

            // A fresh listener is set on every bind so it captures this row's item and holder.
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(item.cover)) {
                        WeiXinVideoActivity.startAction(MaintenanceManRefundOrderDetailActivity.this
                                , item.path, item.cover, 0, 0);
                    } else {
                        // Converts the adapter position to an index among pictures only: each
                        // entry with a cover is skipped and lowers position by one. Example: for
                        // [video, p1, p2, p3], tapping p2 at layout position 2 gives list2 [p1,
                        // p2, p3] and position 1, which is p2.
                        List<Photo> data = getData();
                        List<String> list2 = new ArrayList<>();
                        int position = helper.getLayoutPosition();
                        // 视频不进入图片浏览，位置需扣除
                        for (Photo photo : data) {
                            if (TextUtils.isEmpty(photo.cover)) {
                                list2.add(photo.path);
                            } else {
                                position--;
                            }
                        }
                        BigImagePagerActivity.startImagePagerActivity(MaintenanceManRefundOrderDetailActivity.this
                                , list2, position);
                    }
                }
            });
        }
    };

    @OnClick({R.id.phone_LinearLayout, R.id.chat_LinearLayout, R.id.allow_LinearLayout})
    public void OnClick(View v) {
        // The click is dropped when AntiShakeUtil.check returns true for this view id.
        if (AntiShakeUtil.check(v.getId())) {
            return;
        }
        // All three actions read repairOrder, and the refund update reads repairRefund, so taps
        // are ignored until both requests have succeeded.
        if (repairOrder == null || repairRefund == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.phone_LinearLayout://电话
                if (!TextUtils.isEmpty(repairOrder.phone)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + repairOrder.phone));
                    // Opens the dialer with the number filled in; an order with an empty phone
                    // does nothing.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            case R.id.chat_LinearLayout://聊天
                // The chat contact is built from the order's uid, nickname and photo. jid and myId
                // are composed from the customer's uid and the logged-in user's uid, so AppCache
                // must hold a user here.
                Contacts contacts = new Contacts();
                User user = AppCache.getInstance().getUser();
                contacts.nickName = repairOrder.nickName;
                contacts.photo = repairOrder.photo;
                contacts.loginUserUid = user.uid;
                contacts.jid = repairOrder.uid + "@chat.example";
                contacts.myId = contacts.loginUserUid + "@chat.example" + "+" + contacts.jid;
                Intent intent = new Intent(this, ChattingActivity.class);
                intent.putExtra("CHAT_WITH_USER_KEY", contacts);
                startActivity(intent);
                break;
            case R.id.allow_LinearLayout://允许
                // Result 0 maps to status 2, approve; any other result maps to status 3, reject.
                DialogUtil.showDoubleDialog(this, null, "您是否同意退款？",
                        "同意", "不同意", true, new Listener<Integer, String>() {
                            @Override
                            public void onCallBack(Integer result, String data) {
                                if (result == 0) {
                                    maintainOrderRefundUpdate(2);
                                } else {
                                    maintainOrderRefundUpdate(3);
                                }
                            }
                        });
                break;
        }

    }

    /**
     * @param status 申请状态. 1申请中, 2通过, 3拒绝
     */
    private void maintainOrderRefundUpdate(int status) {
        // The refund id and new status are both sent as strings.
        BaseInterfaceManager.maintainOrderRefundUpdate(this, repairRefund.id + ""
                , status + "", new Listener<Integer, String>() {
                    @Override
                    public void onCallBack(Integer result, String data) {
                        if (result == 200) {
                            // Local status changes only after a 200; re-rendering then hides the
                            // action row and shows the matching hint. On failure the screen stays
                            // unchanged.
                            repairRefund.status = status;
                            setRefundData(repairRefund);
                            // Posts the updated refund object;
                            // MaintenanceManRefundOrderListActivity subscribes to RepairRefund
                            // events and reloads its list from page 1.
                            EventBus.getDefault().post(repairRefund);
                        }
                    }
                });
    }
}
