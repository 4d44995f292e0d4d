/*
 * Loads a mall order by the id given to startAction and shows it as a pay-on-behalf page: shop
 * name, product rows, a price breakdown and a status block whose text depends on whether the
 * signed-in user placed the order and on orderStatus. initView requests the order, and the network
 * callback stores it in mallOrder and calls setData. While the order is unpaid, setData starts a
 * thread that refreshes a countdown every second. The pay button opens PayActivity, and a
 * "pay_callback" string posted on EventBus makes the page reload the order and redraw it.
 * stopThread ends the countdown on back press and in onDestroy.
 */
package com.im.doc.sharedentist.mall.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.AntiShakeUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.MallCommodity;
import com.im.doc.sharedentist.bean.MallOrder;
import com.im.doc.sharedentist.bean.MallProduct;
import com.im.doc.sharedentist.bean.MallShop;
import com.im.doc.sharedentist.bean.Package;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.main.PayActivity;
import com.im.doc.sharedentist.mall.commodity.CommodityDetailActivity;
import com.im.doc.sharedentist.mall.utils.StoreHomeGoUtil;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Calendar;

/**
 * 代付详情
 */
public class AskForHelpPayDetailActivity extends BaseActivity {

    /**
     * Extra key shared by startAction, which writes the order id, and initView, which reads it
     * back.
     */
    private static String ORDERID = "orderId";
    public static void startAction(Context context, String orderId){
        Intent intent = new Intent(context, AskForHelpPayDetailActivity.class);
        intent.putExtra(ORDERID, orderId);
        context.startActivity(intent);
    }
    @BindView(R.id.shopName_TextView)
    TextView shopNameTextView;

    @BindView(R.id.userInfo_LinearLayout)
    LinearLayout userInfo_LinearLayout;
    @BindView(R.id.photo_ImageView)
    ImageView photo_ImageView;
    @BindView(R.id.nickName_TextView)
    TextView nickName_TextView;
    @BindView(R.id.helpPayStatus_TextView)
    TextView helpPayStatus_TextView;
    @BindView(R.id.helpPay_LinearLayout)
    LinearLayout helpPay_LinearLayout;
    @BindView(R.id.helpPaytitle_TextView)
    TextView helpPaytitle_TextView;
    @BindView(R.id.helpPayPrice_TextView)
    TextView helpPayPrice_TextView;
    @BindView(R.id.toPay_TextView)
    TextView toPay_TextView;


    @BindView(R.id.leftTime_LinearLayout)
    LinearLayout leftTime_LinearLayout;
    @BindView(R.id.leftTime_TextView)
    TextView leftTime_TextView;

    @BindView(R.id.recy)
    RecyclerView recy;
    private ProductAdapter productAdapter;
    @BindView(R.id.productPrice_TextView)
    TextView productPrice_TextView;
    @BindView(R.id.freight_TextView)
    TextView freight_TextView;
    @BindView(R.id.shopCouponAmount_LinearLayout)
    LinearLayout shopCouponAmount_LinearLayout;
    @BindView(R.id.shopCouponAmount_TextView)
    TextView shopCouponAmount_TextView;
    @BindView(R.id.couponAmount_LinearLayout)
    LinearLayout couponAmount_LinearLayout;
    @BindView(R.id.couponAmount_TextView)
    TextView couponAmount_TextView;
    @BindView(R.id.totalPrice_TextView)
    TextView totalPrice_TextView;

    /**
     * Null until the first successful detail request; OnClick and onEventMainThread check for null
     * before using it, while setData and the adapter rely on it being set.
     */
    private MallOrder mallOrder;

    /**
     * Replaced together with timeThread in setLeftTime and cleared together in stopThread, so at
     * most one countdown thread is tracked at a time.
     */
    private MytimeRunable timeRunable; //关闭线程的标志
    private Thread timeThread;         //定时 线程
    /**
     * Worked out on the first countdown tick from the order's createDt and payExpired, then kept;
     * a later reload of the order does not recompute it because the field is no longer empty.
     */
    private String payEndDt; //拍下成功后，剩余支付结束的日期时间

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AskForHelpPayDetailActivity.this.finish();
            }
        });
        ((TextView)toolbar.findViewById(R.id.title_TextView)).setText("代付付款");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        recy.setLayoutManager(new LinearLayoutManager(this));
        productAdapter = new ProductAdapter();
        // Binding once here means setData only has to call replaceData on each load.
        productAdapter.bindToRecyclerView(recy);

        // Registering here lets onEventMainThread receive the "pay_callback" post that follows a
        // payment.
        EventBus.getDefault().register(this);

        // 读取订单信息
        mallOrderDetail(getIntent().getStringExtra(ORDERID));
    }

    /**
     * An empty or null id sends no request, and any response code other than 200 leaves the
     * current order and screen unchanged.
     */
    private void mallOrderDetail(String orderId) {
        if (TextUtils.isEmpty(orderId)) return;
        BaseInterfaceManager.mallOrderDetail(this, orderId, new Listener<Integer, MallOrder>() {
            @Override
            public void onCallBack(Integer code, MallOrder data) {
                if (code == 200) {
                    mallOrder = data;
                    setData();
                }
            }
        });
    }

    /**
     * 显示订单信息，并根据订单状态显示代付信息
     */
    private void setData() {
        // Hides every child of the status block first, so a redraw after a reload does not leave
        // views from the previous state visible, such as the pay button; each branch below shows
        // again only the views it needs.
        int count = helpPay_LinearLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = helpPay_LinearLayout.getChildAt(i);
            childView.setVisibility(View.GONE);
        }
        helpPayPrice_TextView.setVisibility(View.VISIBLE);

        String payPriceText = FormatUtil.reserveCapital(mallOrder.payPrice);
        // The order uid is turned into a string to compare it with the cached user's uid; a match
        // means the viewer placed the order, so the avatar and nickname row is hidden.
        if (AppCache.getInstance().getUser().uid.equals(""+ mallOrder.uid)) {
            userInfo_LinearLayout.setVisibility(View.GONE);
            // Status 0 gets the waiting text and a running countdown, 4 gets the cancelled text,
            // and every other value is shown as paid.
            if (mallOrder.orderStatus == 0) {
                helpPayPrice_TextView.setText("等待支付");
                setLeftTime();
            }else if (mallOrder.orderStatus == 4) {
                helpPayPrice_TextView.setText("订单已取消");
            }else {
                helpPayPrice_TextView.setText("订单已支付");
            }
        }else {
            userInfo_LinearLayout.setVisibility(View.VISIBLE);
            ImageLoaderUtils.displayRound(this, photo_ImageView, mallOrder.photo);
            nickName_TextView.setText(FormatUtil.checkValue(mallOrder.nickname));
            // For any other viewer, only status 0 shows the amount, the title and the pay button,
            // which is the only way to reach the toPay branch of OnClick.
            if (mallOrder.orderStatus == 0) {
                helpPayStatus_TextView.setText("Hi~ 快来帮我付款吧！");
                helpPaytitle_TextView.setVisibility(View.VISIBLE);
                helpPayPrice_TextView.setText("¥"+payPriceText);
                setLeftTime();
                toPay_TextView.setVisibility(View.VISIBLE);
            }
            else if (mallOrder.orderStatus == 4) {
                helpPayStatus_TextView.setText("好遗憾，我的订单已取消~");
                helpPayPrice_TextView.setText("订单已取消");
            }else {
                helpPayStatus_TextView.setText("我的订单已经支付了~");
                helpPayPrice_TextView.setText("订单已支付");
            }
        }

        // 门店名称
        shopNameTextView.setText(FormatUtil.checkValue(mallOrder.shopName));

        // 商品列表
        if (mallOrder.productList != null) {
            productAdapter.replaceData(mallOrder.productList);
        }

        productPrice_TextView.setText("¥"+FormatUtil.reserveCapital(mallOrder.productPrice));
        freight_TextView.setText("¥" + FormatUtil.reserveCapital(mallOrder.freight));
        // A coupon row is shown only for an amount above zero; zero or less hides it.
        if (mallOrder.shopCouponAmount > 0) {
            shopCouponAmount_LinearLayout.setVisibility(View.VISIBLE);
            shopCouponAmount_TextView.setText("¥" + FormatUtil.reserveCapital(mallOrder.shopCouponAmount));
        }else {
            shopCouponAmount_LinearLayout.setVisibility(View.GONE);
        }
        if (mallOrder.couponAmount > 0) {
            couponAmount_LinearLayout.setVisibility(View.VISIBLE);
            couponAmount_TextView.setText("¥" + FormatUtil.reserveCapital(mallOrder.couponAmount));
        }else {
            couponAmount_LinearLayout.setVisibility(View.GONE);
        }
        totalPrice_TextView.setText("¥" + FormatUtil.reserveCapital(mallOrder.payPrice));
    }

    @OnClick({R.id.shop_LinearLayout, R.id.toPay_TextView})
    public void OnClick(final View v) {
        // A true result from AntiShakeUtil.check for this view id drops the click as a repeat;
        // clicks made before the order has loaded are ignored as well.
        if (AntiShakeUtil.check(v.getId()))
            return;
        if (mallOrder == null) return;
        switch (v.getId()) {
            case R.id.shop_LinearLayout:
                MallShop mallStore = new MallShop();
                mallStore.id = mallOrder.shopId;
                StoreHomeGoUtil.whereGoto(AskForHelpPayDetailActivity.this, ""+mallStore.id);
                break;
            case R.id.toPay_TextView:
                // Combined payment is offered ("1") only when both iousPay and behalfIousPay are
                // 1; any other combination passes "0".
                String canCombinePaym = (mallOrder.iousPay == 1 && mallOrder.behalfIousPay==1) ? "1" : "0";
                PayActivity.startAction(this, ""+mallOrder.id, ""+mallOrder.payPrice, "2", "1", "1","1", canCombinePaym,"","");
                break;
        }
    }

    /**
     * 定时线程
     */
    class MytimeRunable implements Runnable {
        /**
         * Written by stopThread on the UI thread and read by the loop on the timer thread.
         */
        boolean endThread;

        public MytimeRunable() {
        }

        @Override
        public void run() {
            // The loop ends when endThread is set or the thread is interrupted. An interrupt
            // during sleep throws, reaches the catch and breaks out, so stopThread ends the thread
            // promptly either way.
            while (!endThread && !Thread.interrupted()) {
                try {
                    Thread.sleep(1000);
                    // The text update is posted to the UI thread because only that thread may
                    // change views; a tick posted just before stopping can still run once.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            getTimingTime();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    }

    /**
     * 关闭定时线程
     */
    public void stopThread() {
        // Nulling both fields makes repeated calls do nothing, for example onBackPressed followed
        // by onDestroy.
        if (timeRunable != null) {
            timeRunable.endThread = true;
            timeRunable = null;
        }
        if (timeThread != null) {
            timeThread.interrupt();
            timeThread = null;
        }
    }

    /**
     * 定时获取剩余的支付时间
     */
    private void getTimingTime() {
        if (TextUtils.isEmpty(payEndDt)) {
            payEndDt = TimeUtil.getStringByOffset(mallOrder.createDt, TimeUtil.dateFormatYMDHMS,
                    Calendar.HOUR_OF_DAY, mallOrder.payExpired);
        }

        if (!TextUtils.isEmpty(payEndDt)) {
            String currentDt = TimeUtil.getCurrentDate(TimeUtil.dateFormatYMDHMS);
            long diffMS = TimeUtil.getTimeDifferenceSSS(TimeUtil.dateFormatYMDHMS, currentDt, payEndDt);
            // Splits the remaining milliseconds into days, hours, minutes and seconds by repeated
            // division and subtraction, and clamps each part at zero, so a passed deadline shows
            // 00时00分00秒. Example: 90061000 ms gives 1 day and leaves 3661000, then 1 hour and
            // leaves 61000, then 1 minute and 1 second, shown as 01天01时01分01秒.
            long day = diffMS / (24 * 60 * 60 * 1000);
            if (day < 0) day = 0;
            diffMS = diffMS - 24 * 60 * 60 * 1000 * day;
            long hour = diffMS / (60 * 60 * 1000);
            if (hour < 0) hour = 0;
            diffMS = diffMS - 60 * 60 * 1000 * hour;
            long minute = diffMS / (60 * 1000);
            if (minute < 0) minute = 0;
            diffMS = diffMS - 60 * 1000 * minute;
            long second = diffMS / 1000;
            if (second < 0) second = 0;
            String daytext = "";
            // The day part appears only when at least one whole day remains. The length test
            // matches a one-digit number plus its unit, which is two characters, so a single digit
            // gets a leading zero: 5 becomes 05时.
            if (day > 0) {
                daytext = day + "天";
                if (daytext.length() == "0天".length()) {
                    daytext = "0" + daytext;
                }
            }

            String hourtext = hour + "时";
            if (hourtext.length() == "0时".length()) {
                hourtext = "0" + hourtext;
            }
            String minutetext = minute + "分";
            if (minutetext.length() == "0分".length()) {
                minutetext = "0" + minutetext;
            }
            String secondtext = second + "秒";
            if (secondtext.length() == "0秒".length()) {
                secondtext = "0" + secondtext;
            }
            String orderTimeText = daytext+hourtext+minutetext+secondtext;
            // After unbind has cleared the bindings this field is null, and a late tick then skips
            // the update.
            if (leftTime_TextView != null) {
                leftTime_TextView.setText(FormatUtil.checkValue(orderTimeText));
            }
        }
    }

    /**
     * 设置支付状态倒计时
     */
    private void setLeftTime() {
        // Draws the first value at once instead of waiting a second. It then stops any earlier
        // thread before starting a new one, so reloading an unpaid order does not leave two timers
        // running.
        leftTime_LinearLayout.setVisibility(View.VISIBLE);
        getTimingTime();

        stopThread();
        timeRunable = new MytimeRunable();
        timeThread = new Thread(timeRunable);
        timeThread.start();
    }

    // 监听相关事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String tag) {
        // Only the "pay_callback" string triggers a reload, and only after an order has loaded,
        // because the id to reload comes from mallOrder.
        if ("pay_callback".equals(tag)) {
            if (mallOrder != null) {
                // 刷新订单信息
                mallOrderDetail(""+mallOrder.id);
            }
        }
    }

    @Override
    public void onBackPressed() {
        stopThread();
        super.onBackPressed();
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ask_for_help_pay_detail;
    }

    @Override
    protected void onDestroy() {
        stopThread();
        super.onDestroy();
    }

    /**
     * Each row is one product entry of the order, and tapping a row opens that product's detail
     * page by productId.
     */
    class ProductAdapter extends BaseQuickAdapter<MallProduct, BaseViewHolder> {

        public ProductAdapter() {
            super(R.layout.mall_order_detail_product_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, final MallProduct item) {
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MallCommodity mallCommodity = new MallCommodity();
                    mallCommodity.id = item.productId;
                    CommodityDetailActivity.startAction(AskForHelpPayDetailActivity.this, mallCommodity);
                }
            });

            ImageView pic_ImageView = helper.getView(R.id.pic_ImageView);
            ImageLoaderUtils.displayThumbnail(AskForHelpPayDetailActivity.this,
                    pic_ImageView, item.productPhoto);

            helper.setText(R.id.title_TextView, FormatUtil.checkValue(item.productName));

            String itemPriceText = FormatUtil.reserveCapital(item.price);
            helper.setText(R.id.itemprice_TextView, "¥" + itemPriceText);
            helper.setText(R.id.itemcount_TextView, "x" + item.num);

            TextView specName_TextView = helper.getView(R.id.specName_TextView);
            TextView lcspecName_TextView = helper.getView(R.id.lcspecName_TextView);
            // A positive unionId switches the row to the alternative spec line, with a per-item
            // price and a nested package list. The nested list is filled from the order-level
            // packageList, so every product row shows the same packages.
            if (mallOrder.unionId != null && mallOrder.unionId > 0 ) {
                specName_TextView.setVisibility(View.GONE);
                lcspecName_TextView.setVisibility(View.VISIBLE);
                lcspecName_TextView.setText("¥" + itemPriceText + "/件  "+ FormatUtil.checkValue(item.specName));

                RecyclerView lcpackage_RecyclerView = helper.getView(R.id.lcpackage_RecyclerView);
                lcpackage_RecyclerView.setVisibility(View.VISIBLE);
                // A new package adapter and layout manager are created each time a row is bound.
                BaseQuickAdapter<Package, BaseViewHolder> packageAdapter = new BaseQuickAdapter<Package, BaseViewHolder>(R.layout.package_item) {
                    @Override
                    protected void convert(BaseViewHolder helper, Package item) {
                        helper.setText(R.id.pname_TextView, FormatUtil.checkValue(item.pname));
                        helper.setText(R.id.pnum_TextView, "x"+item.num);
                    }
                };
                lcpackage_RecyclerView.setLayoutManager(new LinearLayoutManager(AskForHelpPayDetailActivity.this));
                packageAdapter.bindToRecyclerView(lcpackage_RecyclerView);
                if (mallOrder.packageList != null)
                    packageAdapter.replaceData(mallOrder.packageList);
            }else {
                specName_TextView.setVisibility(View.VISIBLE);
                lcspecName_TextView.setVisibility(View.GONE);
                specName_TextView.setText(FormatUtil.checkValue(item.specName));
            }

            RelativeLayout afterSale_RelativeLayout = helper.getView(R.id.afterSale_RelativeLayout);
            // The after-sale area is hidden for every row on this page.
            afterSale_RelativeLayout.setVisibility(View.GONE);
        }
    }

}
