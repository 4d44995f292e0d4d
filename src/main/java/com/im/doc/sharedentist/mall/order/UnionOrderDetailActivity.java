/*
 * Shows the detail screen of a group-buy order: the product, how many units have been joined, a
 * countdown to the deadline, the current stage, and the actions that fit that stage. startAction
 * passes a MallOrder in the Intent. initView binds the views and then calls mallOrderDetail, which
 * uses that order's id to fetch fresh data. On a 200 response the result replaces mallOrder and
 * setDataView renders it. The field mallOrder is shared state read later by the click handlers,
 * which open the commodity page, a WeChat share dialog, or the full order detail.
 */
package com.im.doc.sharedentist.mall.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.MallCommodity;
import com.im.doc.sharedentist.bean.MallOrder;
import com.im.doc.sharedentist.bean.MallProduct;
import com.im.doc.sharedentist.bean.UnionUser;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.mall.commodity.CommodityDetailActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.WeiXinShareUtil;

public class UnionOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key: startAction writes the order under it and initView reads it back.
     */
    private static String MALLORDER = "mallOrder";

    RecyclerView unionUser_RecyclerView;
    private ImageView pic_ImageView;
    private TextView productName_TextView;
    private TextView price_TextView;
    private TextView rawprice_TextView;
    ProgressBar progress_bar;
    private TextView unionJoined_TextView;
    private TextView unionNoJoin_TextView;
    private TextView countdown_TextView;
    private TextView unionState_TextView;
    private LinearLayout unionning_LinearLayout;
    private ImageView orderState_ImageView;
    private TextView startUnion_TextView;
    private TextView inviteFriendUnion_TextView;
    private TextView unionSuccess_TextView;
    private TextView continueBuy_TextView;
    private TextView inviteFriends_TextView;
    private TextView checkOrder_TextView;

    /**
     * Starts as the copy passed in the Intent and is replaced by the server response when the
     * fetch succeeds, so clicks after that act on the fresh data.
     */
    private MallOrder mallOrder;
    /**
     * Created on the first invite tap and reused for later taps.
     */
    private WeiXinShareUtil weiXinShareUtil;

    /**
     * initView reads the extra back with getParcelableExtra, so the order travels as a Parcelable.
     */
    public static void startAction(Context context, MallOrder mallOrder) {
        Intent intent = new Intent(context, UnionOrderDetailActivity.class);
        intent.putExtra(MALLORDER, mallOrder);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_union_order_detail;
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar tb = findViewById(R.id.toolbar);
        tb.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnionOrderDetailActivity.this.finish();
            }
        });
        ((TextView) tb.findViewById(R.id.title_TextView)).setText("拼单详情");
        setStatusBarFull(tb);
        setSupportActionBar(tb);

        unionUser_RecyclerView = findViewById(R.id.unionUser_RecyclerView);

        pic_ImageView = findViewById(R.id.pic_ImageView);
        productName_TextView = findViewById(R.id.productName_TextView);
        price_TextView = findViewById(R.id.price_TextView);
        rawprice_TextView = findViewById(R.id.rawprice_TextView);
        progress_bar = findViewById(R.id.progress_bar);
        unionJoined_TextView = findViewById(R.id.unionJoined_TextView);
        unionNoJoin_TextView = findViewById(R.id.unionNoJoin_TextView);
        countdown_TextView = findViewById(R.id.countdown_TextView);
        unionning_LinearLayout = findViewById(R.id.unionning_LinearLayout);
        unionState_TextView = findViewById(R.id.unionState_TextView);
        orderState_ImageView = findViewById(R.id.orderState_ImageView);
        startUnion_TextView = findViewById(R.id.startUnion_TextView);
        inviteFriendUnion_TextView = findViewById(R.id.inviteFriendUnion_TextView);
        unionSuccess_TextView = findViewById(R.id.unionSuccess_TextView);
        continueBuy_TextView = findViewById(R.id.continueBuy_TextView);
        continueBuy_TextView.setOnClickListener(this);
        inviteFriends_TextView = findViewById(R.id.inviteFriends_TextView);
        inviteFriends_TextView.setOnClickListener(this);
        checkOrder_TextView = findViewById(R.id.checkOrder_TextView);
        checkOrder_TextView.setOnClickListener(this);

        unionUser_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is a field initializer, so it already exists here when it is attached to the
        // list.
        unionUserAdapter.bindToRecyclerView(unionUser_RecyclerView);

        // The extra must be present, because mallOrderDetail dereferences mallOrder.id straight
        // away.
        mallOrder = getIntent().getParcelableExtra(MALLORDER);
        mallOrderDetail();
    }

    private void mallOrderDetail() {
        // The id is sent as a string.
        BaseInterfaceManager.mallOrderDetail(this, mallOrder.id + "", new Listener<Integer, MallOrder>() {
            @Override
            public void onCallBack(Integer state, MallOrder arg) {
                // Any state other than 200 leaves the views as they were laid out, with no update
                // and no message.
                if (state == 200) {
                    mallOrder = arg;
                    setDataView();
                }
            }
        });
    }

    private void setDataView() {
        // Only the first product of the order is shown.
        if (FormatUtil.checkListEmpty(mallOrder.productList)) {
            MallProduct mallProduct = mallOrder.productList.get(0);
            String photo = "";
            if (!TextUtils.isEmpty(mallProduct.productPhoto)) {
                // productPhoto holds comma-separated entries and only the first is used; with no
                // photo an empty string is passed to the loader.
                photo = mallProduct.productPhoto.split(",")[0];
            }
            ImageLoaderUtils.displayThumbnail(this, pic_ImageView, photo);
            productName_TextView.setText(FormatUtil.checkValue(mallProduct.productName));
            price_TextView.setText("拼单价 ¥" + FormatUtil.reserveCapital(mallProduct.price));
            // The original price goes through Double.valueOf before formatting and is drawn struck
            // through, next to the group price.
            rawprice_TextView.setText("¥" + FormatUtil.reserveCapital(Double.valueOf(mallProduct.rawprice)));
            rawprice_TextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);// 设置中划线并加清晰
        }
        // This shows the raw joined count, before the clamping below.
        unionJoined_TextView.setText("已拼单" + mallOrder.unionNum + "件");
        int unionSize = mallOrder.unionSize;
        int unionNum = mallOrder.unionNum;
        // Clamping keeps the progress bar in 0–100. With a target of 5 and 7 joined, unionNum
        // becomes 5, giving "还差0件" and 100%. With a target of 0 and 3 joined, unionSize becomes 3,
        // which also gives 100%.
        if (unionNum > unionSize) {// 超拼
            if (unionSize == 0) {// 自由拼
                unionSize = unionNum;
            } else {
                unionNum = unionSize;
            }
        }
        unionNoJoin_TextView.setText("还差" + (unionSize - unionNum) + "件");
        // Float division. For example 2 of 5 gives 0.4, shown as 40. If both values are 0, 0f/0 is
        // NaN and (int) NaN is 0, so the bar shows 0.
        float rate = (float) unionNum / unionSize;
        progress_bar.setProgress((int) (rate * 100));
        // Statuses 0 and 1 are pending and depend on the counts; 2 and 3 are treated as success; 4
        // is failure. Any other value matches no case and leaves the layout's default state.
        switch (mallOrder.orderStatus) {
            case 0:
            case 1:
                // This check uses the unclamped fields, so an order with unionSize 0 counts as
                // succeeded at any joined count.
                if (mallOrder.unionNum >= mallOrder.unionSize) {// 拼单成功
                    setUnionSucceed();
                } else {
                    // The difference is in milliseconds between now and unionLastDt, both read
                    // with the same date pattern. It is computed once per render, and nothing in
                    // this class refreshes it.
                    long dfs = TimeUtil.getTimeDifferenceSSS(TimeUtil.dateFormatYMDHMS, TimeUtil.getCurrentDate(TimeUtil.dateFormatYMDHMS), mallOrder.unionLastDt);
                    if (dfs <= 0) {
                        countdown_TextView.setText("0天0时0分0秒");
                    } else {
                        // Example: dfs = 90061000 ms gives 1 day (86400000 ms), leaving 3661000
                        // ms, which is 1 hour, 1 minute and 1 second, so the text is "1天1时1分1秒".
                        long day = dfs / (1000 * 60 * 60 * 24);
                        long hour = (dfs - day * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                        long minute = (dfs - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60)) / (1000 * 60);
                        long second = (dfs - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60) - minute * (1000 * 60)) / 1000;
                        countdown_TextView.setText(day + "天" + hour + "时" + minute + "分" + second + "秒");
                    }
                    // Pending state: the first two stage labels are red and the success label is
                    // gray. Continue and invite are offered, and the order-check button is hidden.
                    unionning_LinearLayout.setVisibility(View.VISIBLE);
                    unionState_TextView.setVisibility(View.GONE);
                    orderState_ImageView.setImageResource(R.drawable.imag_shangcheng_jindutiao_liancaizhong);
                    startUnion_TextView.setTextColor(getResources().getColor(R.color.red2));
                    inviteFriendUnion_TextView.setTextColor(getResources().getColor(R.color.red2));
                    unionSuccess_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                    continueBuy_TextView.setVisibility(View.VISIBLE);
                    inviteFriends_TextView.setVisibility(View.VISIBLE);
                    checkOrder_TextView.setVisibility(View.GONE);
                }
                break;
            case 2:
            case 3:
                setUnionSucceed();
                break;
            case 4:
                unionning_LinearLayout.setVisibility(View.GONE);
                // Failure state: only the first stage label stays red, and the only action left is
                // checking the order.
                unionState_TextView.setText("拼单失败");
                unionState_TextView.setVisibility(View.VISIBLE);
                orderState_ImageView.setImageResource(R.drawable.imag_shangcheng_jindutiao_liancaishibai);
                startUnion_TextView.setTextColor(getResources().getColor(R.color.red2));
                inviteFriendUnion_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                unionSuccess_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                continueBuy_TextView.setVisibility(View.GONE);
                inviteFriends_TextView.setVisibility(View.GONE);
                checkOrder_TextView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Used by pending orders that have reached their target and by statuses 2 and 3. All three
     * stage labels turn red and only the order-check button is shown.
     */
    private void setUnionSucceed() {
        unionning_LinearLayout.setVisibility(View.GONE);
        unionState_TextView.setText("拼单成功");
        unionState_TextView.setTextColor(getResources().getColor(R.color.red2));
        unionState_TextView.setVisibility(View.VISIBLE);
        orderState_ImageView.setImageResource(R.drawable.imag_shangcheng_jindutiao_liancaichenggong);
        startUnion_TextView.setTextColor(getResources().getColor(R.color.red2));
        inviteFriendUnion_TextView.setTextColor(getResources().getColor(R.color.red2));
        unionSuccess_TextView.setTextColor(getResources().getColor(R.color.red2));
        continueBuy_TextView.setVisibility(View.GONE);
        inviteFriends_TextView.setVisibility(View.GONE);
        checkOrder_TextView.setVisibility(View.VISIBLE);
    }

    /**
     * Built when the activity object is constructed, so it exists before initView binds it. Each
     * row shows a participant's avatar, name, payment status and finished count.
     */
    BaseQuickAdapter unionUserAdapter = new BaseQuickAdapter<UnionUser, BaseViewHolder>(R.layout.lc_union_user_item) {
        @Override
        protected void convert(BaseViewHolder holder, UnionUser u) {
            ImageView userPhoto_ImageView = holder.getView(R.id.userPhoto_ImageView);
            ImageLoaderUtils.displayThumbnail(UnionOrderDetailActivity.this, userPhoto_ImageView, u.userPhoto);
            TextView userName_TextView = holder.getView(R.id.userName_TextView);
            // The row's uid is turned into a string to compare it with the cached user's uid, and
            // a match gets the "（我）" suffix. This needs a logged-in user in AppCache.
            if (AppCache.getInstance().getUser().uid.equals(u.uid + "")) {
                userName_TextView.setText(FormatUtil.checkValue(u.userName) + "（我）");
            } else {
                userName_TextView.setText(FormatUtil.checkValue(u.userName));
            }
            // Only payStatus 1 counts as paid; any other value shows unpaid.
            holder.setText(R.id.payStatus_TextView, u.payStatus == 1 ? "已支付" : "未支付");
            holder.setText(R.id.finishNum_TextView, u.finishNum + "件");
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reopens the first product with the same spec and this order's unionId, so the
            // purchase is tied to the same group. Nothing happens when the order has no products.
            case R.id.continueBuy_TextView:
                if (FormatUtil.checkListEmpty(mallOrder.productList)) {
                    MallProduct mallProduct = mallOrder.productList.get(0);
                    MallCommodity commodity = new MallCommodity();
                    commodity.id = mallProduct.productId;
                    commodity.specId = mallProduct.specId;
                    commodity.unionId = mallOrder.unionId + "";
                    CommodityDetailActivity.startAction(this, commodity);
                }
                break;
            case R.id.inviteFriends_TextView:
                showInviteFriendsDialog();
                break;
            case R.id.checkOrder_TextView:
                // Finishing after the launch takes this screen off the back stack, so Back from
                // the order detail skips it.
                OrderDetailActivity.startAction(this, mallOrder);
                finish();
                break;
        }
    }

    private void showInviteFriendsDialog() {// 邀请好友
        // With no share poster, the tap does nothing. Otherwise the poster's preview and detail
        // are passed to the dialog.
        if (mallOrder != null && mallOrder.sharePoster != null) {
            if (weiXinShareUtil == null) {
                weiXinShareUtil = new WeiXinShareUtil(this);
            }
            weiXinShareUtil.showInviteFriendsDialog(this, mallOrder.sharePoster.preview, mallOrder.sharePoster.detail);
        }
    }
}
