/*
 * Shows one repair order together with the repair workers who applied to take it, and lets the
 * order's owner cancel the order. initView wires the toolbar, both lists and paging, then reads
 * the order id from the launch Intent and starts two independent requests: the paged applicant
 * list and the order detail. The detail response fills repairOrder and, through setData, the
 * header text and media grid; until it arrives repairOrder is null, so the cancel button and
 * applicant taps do nothing. Applicant pages flow into applyAdapter with curpage as shared paging
 * state, which is reset to 1 when an EventBus change event names this order. Cancelling marks the
 * order with status 6, posts it on EventBus and closes the screen.
 */
package com.im.doc.sharedentist.repair;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.oblevex.mediapicker.activity.WeiXinVideoActivity;
import com.oblevex.mediapicker.entity.Photo;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Contacts;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.PublicEventBusEvent;
import com.im.doc.sharedentist.bean.RepairApplyInfo;
import com.im.doc.sharedentist.bean.RepairOrder;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.chat.ChattingActivity;
import com.im.doc.sharedentist.dentistRing.BigImagePagerActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.repair.utils.RepairUtil;
import com.im.doc.sharedentist.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 接单维修人员列表页
 */

public class ApplyMyOrderMaintenanceManListActivity extends BaseActivity {

    /**
     * Intent extra key: startAction stores the order id under it and initView reads it back.
     */
    private static String ORDERID = "orderId";

    @BindView(R.id.item_TextView)
    TextView item_TextView;

    @BindView(R.id.addrDetail_TextView)
    TextView addrDetail_TextView;

    @BindView(R.id.content_TextView)
    TextView content_TextView;

    @BindView(R.id.pic_RecyclerView)
    RecyclerView pic_RecyclerView;

    @BindView(R.id.apply_RecyclerView)
    RecyclerView apply_RecyclerView;

    /**
     * curpage is the 1-based page last requested from the applicant list. pageSize is both the
     * page size sent to the server and the threshold that decides whether another page may exist.
     */
    int curpage = 1, pageSize = 20;

    String orderid;

    private TextView title_TextView;
    private RepairOrder repairOrder;

    /**
     * The order id is the only input the screen receives; the order and its applicants are both
     * fetched from it.
     */
    public static void startAction(Activity activity, String orderId) {
        Intent intent = new Intent(activity, ApplyMyOrderMaintenanceManListActivity.class);
        intent.putExtra(ORDERID, orderId);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_myorder_maintenanceman_list;
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        title_TextView = (TextView) toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("接单维修员列表");

        // The button's own text is reused in the confirmation prompt, so the dialog asks
        // "确定取消订单？".
        final TextView right_TextView = (TextView) toolbar.findViewById(R.id.right_TextView);
        right_TextView.setText("取消订单");
        right_TextView.setVisibility(View.VISIBLE);
        right_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order id needed for closing comes from repairOrder, so taps before the
                // detail response arrives are ignored.
                if (repairOrder != null) {
                    DialogUtil.showDoubleDialog(ApplyMyOrderMaintenanceManListActivity.this, "", "确定" + right_TextView.getText().toString().trim() + "？", "取消", "确定", true, new Listener<Integer, String>() {
                        @Override
                        public void onCallBack(Integer integer, String data) {
                            // A callback value of 1 is treated as the confirm choice; any other
                            // value leaves the order open.
                            if (integer == 1) {
                                maintainOrderClose(repairOrder.id);
                            }
                        }
                    });
                }
            }
        });

        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        // Registration lets onEventMainThread receive the applicant-change events.
        EventBus.getDefault().register(this);

        pic_RecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        pic_RecyclerView.setAdapter(picAdapter);

        apply_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // bindToRecyclerView is used instead of setAdapter so the adapter can manage the header,
        // empty view and load-more footer on this RecyclerView.
        applyAdapter.bindToRecyclerView(apply_RecyclerView);
        applyAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is advanced before the request. A failed load puts it
                // back, so the retry asks for the same page.
                curpage++;
                maintainOrderApplyList(false);
            }
        }, apply_RecyclerView);
        applyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RepairApplyInfo item = (RepairApplyInfo) applyAdapter.getItem(position);
                // Applicants with status 4 are drawn with the cancel marker and do not open the
                // detail screen; the chat and comment buttons make the same check.
                if (repairOrder != null && item.status != 4) {
                    RepairApplyInfo repairApplyInfo = (RepairApplyInfo) applyAdapter.getItem(position);
                    MaintenanceManDetailActivity.startAction(ApplyMyOrderMaintenanceManListActivity.this, repairOrder, repairApplyInfo);
                }
            }
        });

        // orderid must be set before maintainOrderApplyList runs, because the request reads the
        // field rather than taking a parameter.
        orderid = getIntent().getStringExtra(ORDERID);
        // The header is inflated once and reused; removeAllHeaderView runs before each add so a
        // page-1 reload never shows it twice.
        headerView = getLayoutInflater().inflate(R.layout.repair_wxyyjd_header, null);
        // The two requests run side by side and their callbacks can arrive in either order.
        maintainOrderApplyList(true);
        maintainOrderDetail(orderid);
    }

    /**
     * Only a 200 response stores the order; on any other code repairOrder stays null, the header
     * stays blank and cancelling stays inert.
     */
    private void maintainOrderDetail(String id) {
        BaseInterfaceManager.maintainOrderDetail(this, id, new Listener<Integer, RepairOrder>() {
            @Override
            public void onCallBack(Integer integer, RepairOrder o) {
                if (integer == 200) {
                    repairOrder = o;
                    setData();
                }
            }
        });
    }

    View headerView;

    /**
     * Grid of the order's media. An item with a non-empty cover is a video whose path is the video
     * address; any other item is an image whose path is the picture address.
     */
    BaseQuickAdapter picAdapter = new BaseQuickAdapter<Photo, BaseViewHolder>(R.layout.pic_item4) {

        @Override
        protected void convert(final BaseViewHolder helper, final Photo item) {
            ImageView pic_ImageView = helper.getView(R.id.pic_ImageView);
            ImageView play_ImageView = helper.getView(R.id.play_ImageView);
            ImageView delete_ImageView = helper.getView(R.id.delete_ImageView);
            delete_ImageView.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(item.cover)) {
                play_ImageView.setVisibility(View.VISIBLE);
                ImageLoaderUtils.displayCornerThumbnailNoPlaceholder(ApplyMyOrderMaintenanceManListActivity.this, pic_ImageView, item.cover);
            } else {
                play_ImageView.setVisibility(View.GONE);
                ImageLoaderUtils.displayCornerThumbnailNoPlaceholder(ApplyMyOrderMaintenanceManListActivity.this, pic_ImageView, item.path);
            }
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(item.cover)) {
                        WeiXinVideoActivity.startAction(
                                ApplyMyOrderMaintenanceManListActivity.this,
                                item.path, item.cover, 0, 0);
                    } else {
                        // The image pager gets only image paths, so the tapped position is lowered
                        // once per video. Example: [video, imgA, imgB] and a tap on position 2
                        // gives index 1, which is imgB in [imgA, imgB]. The loop subtracts for
                        // every video in the list, which matches because setData adds at most one
                        // video and puts it first.
                        List<Photo> photos = getData();
                        List<String> tmpList = new ArrayList<>();
                        // image index excludes the video entries
                        int position = helper.getLayoutPosition();
                        for (Photo photo : photos) {
                            if (!TextUtils.isEmpty(photo.cover)) {
                                position--;
                            } else {
                                tmpList.add(photo.path);
                            }
                        }
                        BigImagePagerActivity.startImagePagerActivity(ApplyMyOrderMaintenanceManListActivity.this, tmpList, position);
                    }
                }
            });
        }
    };

    /**
     * Changing headers while the RecyclerView is computing a layout is deferred with post so it
     * runs after that layout pass.
     */
    private void removeAllHeaderView() {
        if (apply_RecyclerView.isComputingLayout()) {
            apply_RecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    applyAdapter.removeAllHeaderView();
                }
            });
        } else {
            applyAdapter.removeAllHeaderView();
        }
    }

    /**
     * isRefresh true replaces the list (first load or refresh event); false appends the page
     * fetched by load-more.
     */
    private void maintainOrderApplyList(final boolean isRefresh) {

        BaseInterfaceManager.maintainOrderApplyList(this, orderid, curpage, pageSize, null, new Listener<Integer, List<RepairApplyInfo>>() {
            @Override
            public void onCallBack(Integer integer, List<RepairApplyInfo> data) {
                if (integer == 200) {
                    // Page 1 decides the screen state: no applicants shows the empty layout and
                    // title "等待接单"; otherwise the header is (re)attached and the title becomes
                    // "选择维修员".
                    if (curpage == 1) {
                        if (data.size() == 0) {
                            applyAdapter.setEmptyView(R.layout.repair_apply_empty_layout);
                            title_TextView.setText("等待接单");
                        } else {
                            removeAllHeaderView();
                            applyAdapter.addHeaderView(headerView);
                            title_TextView.setText("选择维修员");
                        }
                    }
                    if (isRefresh) {
                        applyAdapter.setNewData(data);
                    } else {
                        applyAdapter.addData(data);
                    }
                    // A short page means the server has no more. Example with pageSize 20: 20
                    // items calls loadMoreComplete, so scrolling requests page 2; 7 items calls
                    // loadMoreEnd and stops paging.
                    if (data.size() < pageSize) {
                        applyAdapter.loadMoreEnd(false);
                    } else {
                        applyAdapter.loadMoreComplete();
                    }
                } else if (!isRefresh) {
                    curpage--;
                    applyAdapter.loadMoreFail();
                }
                // Runs for every response, success or failure, so load-more is re-enabled after
                // each request.
                applyAdapter.setEnableLoadMore(true);
            }
        });

    }

    /**
     * One row per applicant: avatar, name, optional company, score, order count, distance, arrival
     * time, price, service-range tags, plus chat and comment buttons.
     */
    BaseQuickAdapter applyAdapter = new BaseQuickAdapter<RepairApplyInfo, BaseViewHolder>(R.layout.repair_apply_list_item) {

        @Override
        protected void convert(BaseViewHolder helper, final RepairApplyInfo item) {
            ImageView photo_ImageView = helper.getView(R.id.photo_ImageView);
            ImageLoaderUtils.displayRound(ApplyMyOrderMaintenanceManListActivity.this, photo_ImageView, item.photo);

            helper.setText(R.id.nickName_TextView, FormatUtil.checkValue(item.nickName));
            TextView corpName_TextView = (TextView) helper.getView(R.id.corpName_TextView);
            if (!TextUtils.isEmpty(item.corpName)) {
                corpName_TextView.setVisibility(View.VISIBLE);
                corpName_TextView.setText(FormatUtil.checkValue(item.corpName));
            } else {
                corpName_TextView.setVisibility(View.GONE);
            }
            helper.setText(R.id.score_TextView, item.score + "");
            helper.setText(R.id.orderNum_TextView, "订单总数：" + item.orderNum);
            helper.setText(R.id.distance_TextView, "路程" + FormatUtil.getDistance(item.distance));
            helper.setText(R.id.workTime_TextView, "预计到达时间：" + FormatUtil.checkValue(RepairUtil.getWorkTime(item.workTime)));
            helper.setText(R.id.payPrice_TextView, "¥" + FormatUtil.reserveCapital(item.payPrice));

            ImageView cancale_ImageView = helper.getView(R.id.cancale_ImageView);
            // Status 4 shows the cancel marker on the row.
            cancale_ImageView.setVisibility(item.status == 4 ? View.VISIBLE : View.GONE);

            RecyclerView range_RecyclerView = (RecyclerView) helper.getView(R.id.range_RecyclerView);
            // Touches on the tag list are passed to the row view, so a tap landing on the tags
            // still acts as a tap on the row.
            range_RecyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return helper.getConvertView().onTouchEvent(motionEvent);
                }
            });

            // A new tag adapter and layout manager are built on every bind of the row, replacing
            // those of the row's previous item.
            BaseQuickAdapter adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.repair_range_list_item) {

                @Override
                protected void convert(BaseViewHolder helper, String item) {
                    TextView range_TextView = (TextView) helper.getView(R.id.range_TextView);
                    range_TextView.setText(FormatUtil.checkValue(item));
                }
            };

            // Tags flow left to right and wrap onto new lines; vertical scrolling is turned off so
            // the inner list does not scroll on its own inside the outer list.
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(ApplyMyOrderMaintenanceManListActivity.this, FlexDirection.ROW, FlexWrap.WRAP) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            range_RecyclerView.setLayoutManager(flexboxLayoutManager);
            adapter.bindToRecyclerView(range_RecyclerView);

            List<String> data = new ArrayList<>();
            // range is a comma-separated list, e.g. "a,b" gives two tags; a null or empty range
            // gives none, and replaceData with the empty list clears tags left over from a
            // recycled row.
            String range = item.range;
            if (!TextUtils.isEmpty(range)) {
                String[] array = range.split(",");
                if (array != null && array.length > 0) {
                    for (String string : array) {
                        data.add(string);
                    }
                }
            }
            adapter.replaceData(data);

            helper.getView(R.id.chat_TextView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Chat is disabled for status 4 applicants.
                    if (item.status == 4) {
                        return;
                    }
                    Contacts contacts = new Contacts();
                    User user = AppCache.getInstance().getUser();
                    contacts.nickName = item.nickName;
                    contacts.photo = item.photo;
                    contacts.loginUserUid = user.uid;
                    // The chat peer id is the applicant uid with the "@chat.example" suffix. myId joins
                    // the logged-in user's id and the peer id with "+".
                    contacts.jid = item.uid + "@chat.example";
                    contacts.myId = contacts.loginUserUid + "@chat.example+" + contacts.jid;
                    Intent intent = new Intent(ApplyMyOrderMaintenanceManListActivity.this, ChattingActivity.class);
                    intent.putExtra("CHAT_WITH_USER_KEY", contacts);
                    startActivity(intent);
                }
            });

            helper.getView(R.id.pingjia_TextView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.status == 4) {
                        return;
                    }
                    // Opens the comment list for this worker, passing the uid as a string.
                    MaintenanceManCommentListActivity.startAction(ApplyMyOrderMaintenanceManListActivity.this, "" + item.uid);
                }
            });
        }
    };

    /**
     * Fills the header from repairOrder. The media list puts the video first when a cover exists,
     * then the images in picUrls order; e.g. a videoCover plus picUrls "a,b" gives [video, a, b].
     */
    private void setData() {
        if (repairOrder == null) {
            return;
        }
        item_TextView.setText("维修项目：" + FormatUtil.checkValue(repairOrder.item));
        addrDetail_TextView.setText("地址：" + FormatUtil.checkValue(repairOrder.addrDetail) + "（" + FormatUtil.checkValue(repairOrder.addrName) + "）");
        content_TextView.setText("故障描述：" + FormatUtil.checkValue(repairOrder.content));

        List<Photo> data = new ArrayList<>();
        if (!TextUtils.isEmpty(repairOrder.videoCover)) {
            Photo photo = new Photo();
            photo.path = repairOrder.videoUrl;
            photo.cover = repairOrder.videoCover;
            data.add(photo);
        }
        if (!TextUtils.isEmpty(repairOrder.picUrls)) {
            String[] array = repairOrder.picUrls.split(",");
            if (array != null && array.length > 0) {
                for (String string : array) {
                    Photo photo = new Photo();
                    photo.path = string;
                    data.add(photo);
                }
            }
        }
        // replaceData swaps in the whole list, so a repeated detail load never duplicates media.
        picAdapter.replaceData(data);
    }

    /**
     * Only a 200 response acts: it shows the server's message, sets the local order's status to 6,
     * posts the updated order on the default EventBus and finishes; any other code leaves the
     * screen open without feedback.
     */
    private void maintainOrderClose(long id) {
        BaseInterfaceManager.maintainOrderClose(this, id + "", new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer integer, String data) {
                if (integer == 200) {
                    ToastUitl.showShort(data);
                    repairOrder.status = 6;
                    EventBus.getDefault().post(repairOrder);
                    finish();
                }
            }
        });
    }

    /**
     * Delivered on the main thread so the adapter is changed on the UI thread. The refresh runs
     * only when the tag matches and otherData equals this order's id as a string, so events before
     * the detail loads, or for other orders, are ignored; curpage is reset to 1 before reloading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PublicEventBusEvent event) {
        if ("repairor_applyoreder_change".equals(event.tag)) {
            if (repairOrder != null && (repairOrder.id + "").equals(event.otherData)) {
                curpage = 1;
                maintainOrderApplyList(true);
            }
        }
    }

}
