/*
 * Shows one mall order fetched from the server and lets its owner act on it: cancel, delete,
 * confirm receipt, pay, ask for help paying, invite friends or reopen a union order. The order
 * passed in the intent supplies only its id at first. initView builds the product list, registers
 * for EventBus and calls mallOrderDetail, whose reply replaces mallOrder and drives setDataView,
 * which picks labels, countdown and buttons from orderStatus and unionId. Each action that changes
 * the order posts "order_change" on EventBus and then finishes the page, so other screens can
 * refresh. Paying goes through a bottom sheet that sets payWay and hands off to one of four
 * routes: Alipay on a worker thread with its result returned through mHandler, WeChat with its
 * result arriving as a WXPayResult event, or wallet and credit requests on the server.
 */
package com.im.doc.sharedentist.mall.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.AlipayInfo;
import com.im.doc.sharedentist.bean.Attestation;
import com.im.doc.sharedentist.bean.Commision;
import com.im.doc.sharedentist.bean.DeliveryNode;
import com.im.doc.sharedentist.bean.Invoice;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.MallCommodity;
import com.im.doc.sharedentist.bean.MallOrder;
import com.im.doc.sharedentist.bean.MallProduct;
import com.im.doc.sharedentist.bean.MallShop;
import com.im.doc.sharedentist.bean.OrderDelivery;
import com.im.doc.sharedentist.bean.Package;
import com.im.doc.sharedentist.bean.PayResult;
import com.im.doc.sharedentist.bean.WXPayResult;
import com.im.doc.sharedentist.bean.WxPayInfo;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.mall.bean.Ious;
import com.im.doc.sharedentist.mall.commodity.CommodityDetailActivity;
import com.im.doc.sharedentist.mall.commodity.LookMallRegActivity;
import com.im.doc.sharedentist.mall.utils.StoreHomeGoUtil;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.im.doc.sharedentist.utils.UrlUtil;
import com.im.doc.sharedentist.utils.WeiXinShareUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderDetailActivity extends BaseActivity {
    /**
     * No presenter is attached; every server call in this class goes straight through static
     * BaseInterfaceManager methods.
     */
    @Override
    public void attachPresenterView() {

    }

    /**
     * Intent extra key shared by startAction, which writes the order, and initView, which reads it
     * back as a Parcelable; both must use this same key.
     */
    private static String MALLORDER = "mallOrder";

    /**
     * Opens the detail screen for an order. The order must carry a valid id, since mallOrderDetail
     * builds its request from that id before the server reply replaces the object.
     */
    public static void startAction(Context c, MallOrder mallOrder) {
        Intent intent = new Intent(c, OrderDetailActivity.class);
        intent.putExtra(MALLORDER, mallOrder);
        c.startActivity(intent);
    }

    @BindView(R.id.orderStatus_TextView)
    TextView orderStatus_TextView;
    @BindView(R.id.orderStatus_ImageView)
    ImageView orderStatus_ImageView;
    @BindView(R.id.leftTime_TextView)
    TextView leftTime_TextView;
    @BindView(R.id.delivery_LinearLayout)
    LinearLayout delivery_LinearLayout;
    @BindView(R.id.deliveryUpdateDt_TextView)
    TextView deliveryUpdateDt_TextView;
    @BindView(R.id.deliveryStatusText_TextView)
    TextView deliveryStatusText_TextView;

    @BindView(R.id.shopName_TextView)
    TextView shopNameTextView;
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.certList_TextView)
    TextView certList_TextView;
    @BindView(R.id.deliveryTypeText_TextView)
    TextView deliveryTypeText_TextView;
    @BindView(R.id.receiver_TextView)
    TextView receiverTextView;
    @BindView(R.id.receiverPhone_TextView)
    TextView receiverPhoneTextView;
    @BindView(R.id.receiverAddress_TextView)
    TextView receiverAddressTextView;
    @BindView(R.id.invoice_TextView)
    TextView invoice_TextView;
    @BindView(R.id.withCert_TextView)
    TextView withCert_TextView;
    @BindView(R.id.buyerRemark_TextView)
    TextView buyerRemark_TextView;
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
    @BindView(R.id.OrderNumber_TextView)
    TextView OrderNumber_TextView;
    @BindView(R.id.payType_TextView)
    TextView payType_TextView;
    @BindView(R.id.createDt_TextView)
    TextView createDt_TextView;
    @BindView(R.id.payDt_TextView)
    TextView payDt_TextView;
    @BindView(R.id.UnitedDetails_TextView)
    TextView UnitedDetails_TextView;

    /**
     * Starts as the order from the intent and is replaced by each successful mallOrderDetail
     * reply. The adapter, click handlers, countdown and pay sheet all read this field, so they see
     * the most recently fetched copy.
     */
    private MallOrder mallOrder;
    @BindView(R.id.invoiceTitle_TextView)
    TextView invoiceTitle_TextView;
    @BindView(R.id.bottom_LinearLayout)
    LinearLayout bottom_LinearLayout;
    @BindView(R.id.lookDelivery_TextView)
    TextView lookDelivery_TextView;
    @BindView(R.id.cancle_TextView)
    TextView cancle_TextView;
    @BindView(R.id.delete_TextView)
    TextView delete_TextView;
    @BindView(R.id.toPay_TextView)
    TextView toPay_TextView;
    @BindView(R.id.helpPay_TextView)
    TextView helpPay_TextView;
    @BindView(R.id.inviteFriends_TextView)
    TextView inviteFriends_TextView;
    @BindView(R.id.continueBuy_TextView)
    TextView continueBuy_TextView;
    @BindView(R.id.receive_TextView)
    TextView receive_TextView;
    @BindView(R.id.Evaluation_TextView)
    TextView Evaluation_TextView;
    @BindView(R.id.invoice_LinearLayout)
    LinearLayout invoice_LinearLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView titleTextView = (TextView) toolbar.findViewById(R.id.title_TextView);
        titleTextView.setText("订单详情");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        // Must be read before mallOrderDetail below, which builds its request from mallOrder.id.
        mallOrder = getIntent().getParcelableExtra(MALLORDER);

        recy.setLayoutManager(new LinearLayoutManager(this));
        productAdapter = new ProductAdapter();
        // The adapter is bound once here and is later only refilled by setDataView through
        // replaceData.
        productAdapter.bindToRecyclerView(recy);

        // Registration lets both onEventMainThread handlers receive close, refund and WeChat pay
        // events while this screen is alive.
        EventBus.getDefault().register(this);

        mallOrderDetail();
    }

    private void mallOrderDetail() {
        // Refetches the order by id. Only a 200 reply updates mallOrder and redraws; any other key
        // leaves the screen as it was. This is called again whenever a "refund_change" event
        // arrives.
        BaseInterfaceManager.mallOrderDetail(this, mallOrder.id + "", new Listener<Integer, MallOrder>() {
            @Override
            public void onCallBack(Integer key, MallOrder value) {
                if (key == 200) {
                    mallOrder = value;

                    setDataView();
                }
            }
        });
    }

    /**
     * Renders one row per product. Row content depends on the enclosing order as well as on the
     * item: unionId switches the row to the union layout with a package list, while orderStatus
     * and the item's refundId choose the after-sale label.
     */
    class ProductAdapter extends BaseQuickAdapter<MallProduct, BaseViewHolder> {
        public ProductAdapter() {
            super(R.layout.mall_order_detail_product_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, final MallProduct item) {
            // Tapping a row opens the commodity page with a fresh MallCommodity that carries only
            // the product id.
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MallCommodity mallCommodity = new MallCommodity();
                    mallCommodity.id = item.productId;
                    CommodityDetailActivity.startAction(OrderDetailActivity.this, mallCommodity);
                }
            });
            ImageView pic_ImageView = helper.getView(R.id.pic_ImageView);
            ImageLoaderUtils.displayThumbnail(OrderDetailActivity.this, pic_ImageView, item.productPhoto);
            helper.setText(R.id.title_TextView, FormatUtil.checkValue(item.productName));
            // Formatted once and reused for the union spec line below.
            String price = FormatUtil.reserveCapital(item.price);
            helper.setText(R.id.itemprice_TextView, "¥" + price);

            helper.setText(R.id.itemcount_TextView, "x" + item.num);
            TextView specName_TextView = helper.getView(R.id.specName_TextView);
            TextView lcspecName_TextView = helper.getView(R.id.lcspecName_TextView);
            // Union orders (unionId above zero) show the unit price next to the spec and a nested
            // package list; other orders show just the spec name.
            if (mallOrder.unionId != null && mallOrder.unionId > 0) {
                specName_TextView.setVisibility(View.GONE);
                lcspecName_TextView.setVisibility(View.VISIBLE);
                lcspecName_TextView.setText("¥" + price + "/件  " + FormatUtil.checkValue(item.specName));
                RecyclerView lcpackage_RecyclerView = helper.getView(R.id.lcpackage_RecyclerView);
                lcpackage_RecyclerView.setVisibility(View.VISIBLE);

                // A new adapter is created each time a row is bound and is filled with the order's
                // whole packageList, not a list taken from this item, so every product row of a
                // union order shows the same packages.
                BaseQuickAdapter<Package, BaseViewHolder> packageBaseQuickAdapter = new BaseQuickAdapter<Package, BaseViewHolder>(R.layout.package_item) {
                    @Override
                    protected void convert(BaseViewHolder helper, Package p) {
                        helper.setText(R.id.pname_TextView, FormatUtil.checkValue(p.pname));
                        helper.setText(R.id.pnum_TextView, "x" + p.num);
                    }
                };
                lcpackage_RecyclerView.setLayoutManager(new LinearLayoutManager(OrderDetailActivity.this));
                packageBaseQuickAdapter.bindToRecyclerView(lcpackage_RecyclerView);
                if (mallOrder.packageList != null) {
                    packageBaseQuickAdapter.replaceData(mallOrder.packageList);
                }
            } else {
                specName_TextView.setVisibility(View.VISIBLE);
                lcspecName_TextView.setVisibility(View.GONE);
                specName_TextView.setText(FormatUtil.checkValue(item.specName));
            }

            final RelativeLayout afterSale_RelativeLayout = helper.getView(R.id.afterSale_RelativeLayout);
            final TextView afterSale_TextView = helper.getView(R.id.afterSale_TextView);
            // Reset to hidden first because RecyclerView reuses row views; without this, a row
            // could keep the button of the item it showed before. The button stays hidden for
            // status 0, for status 4 and for any status not matched below.
            afterSale_RelativeLayout.setVisibility(View.GONE);
            // A refund already exists for this item, so the button links to its details whatever
            // the order status is.
            if (item.refundId > 0) {
                afterSale_RelativeLayout.setVisibility(View.VISIBLE);
                afterSale_TextView.setText("退款详情");
            } else {
                // 1-买家已付款，2-卖家已发货
                if (mallOrder.orderStatus == 1 || mallOrder.orderStatus == 2) {
                    // Union orders allow a refund only once the order has shipped (status 2);
                    // ordinary orders allow it at both 1 and 2.
                    if (mallOrder.unionId != null && mallOrder.unionId > 0) {
                        if (mallOrder.orderStatus == 2) {
                            afterSale_RelativeLayout.setVisibility(View.VISIBLE);
                            afterSale_TextView.setText("退款");
                        }
                    } else {
                        afterSale_RelativeLayout.setVisibility(View.VISIBLE);
                        afterSale_TextView.setText("退款");
                    }
                } else if (mallOrder.orderStatus == 3) {//交易成功
                    afterSale_RelativeLayout.setVisibility(View.VISIBLE);
                    afterSale_TextView.setText("申请售后");
                } else if (mallOrder.orderStatus == 4) {//交易关闭
                    afterSale_RelativeLayout.setVisibility(View.GONE);
                }
            }

            // The listener branches on refundId again, matching the label chosen above. With a
            // refund it opens RefundDetailActivity with that id; otherwise it opens
            // AfterSaleActivity with the item, for both the refund case and the after-sale case.
            afterSale_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.refundId > 0) {
                        RefundDetailActivity.startAction(OrderDetailActivity.this, item.refundId);
                    } else {
                        AfterSaleActivity.startAction(OrderDetailActivity.this, item);
                    }
                }
            });

            // Runs last so it overrides every choice above. When the logged-in uid differs from
            // the order's uid (converted to text for the comparison), no after-sale action is
            // offered.
            if (!AppCache.getInstance().getUser().uid.equals(mallOrder.uid + "")) {
                afterSale_RelativeLayout.setVisibility(View.GONE);
            }
        }
    }

    ProductAdapter productAdapter;

    /**
     * One handler serves all bound buttons, dispatched by view id, and it returns early while
     * mallOrder is null. Cancel, confirm receipt and delete first show a confirmation dialog, and
     * only callback key 1 from that dialog sends the request.
     */
    @OnClick({R.id.cancle_TextView, R.id.delete_TextView, R.id.toPay_TextView, R.id.helpPay_TextView,
            R.id.inviteFriends_TextView, R.id.continueBuy_TextView, R.id.receive_TextView, R.id.delivery_LinearLayout,
            R.id.Evaluation_TextView, R.id.certList_TextView, R.id.invoice_LinearLayout, R.id.UnitedDetails_TextView,
            R.id.shop_LinearLayout, R.id.lookDelivery_TextView})
    public void onViewClicked(View view) {
        if (mallOrder == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.shop_LinearLayout://跳转到商家
                MallShop shop = new MallShop();
                shop.id = mallOrder.shopId;
                // Only the shop id is needed; the MallShop object just holds it before it is
                // turned into text for StoreHomeGoUtil.
                StoreHomeGoUtil.whereGoto(this, shop.id + "");
                break;
            case R.id.UnitedDetails_TextView://跳转到联采单详情
                UnionOrderDetailActivity.startAction(this, mallOrder);
                break;
            case R.id.Evaluation_TextView://发布评价
                PublishedEvaluationActivity.startAction(this, mallOrder);
                break;
            case R.id.invoice_LinearLayout:
                if (mallOrder != null) {
                    String invoiceUrl = mallOrder.invoiceUrl;
                    if (!TextUtils.isEmpty(invoiceUrl)) {
                        // The savePic=1 parameter is appended to the invoice link before it is
                        // opened. Nothing happens when the order has no invoiceUrl, which is also
                        // the case in which setDataView leaves the tap hint out of the title.
                        invoiceUrl = UrlUtil.addParam(invoiceUrl, "savePic", "1");
                        UrlUtil.skipByLink(this, invoiceUrl);
                    }
                }
                break;
            case R.id.certList_TextView:
                // The list is copied into a new ArrayList and passed on together with the fixed
                // "2" argument and the order id, but only when FormatUtil.checkListEmpty returns
                // true.
                if (FormatUtil.checkListEmpty(mallOrder.certList)) {
                    LookMallRegActivity.startAction(OrderDetailActivity.this, new ArrayList<>(mallOrder.certList), "2", mallOrder.id + "");
                }
                break;
            case R.id.delivery_LinearLayout://物流信息
            // Both the delivery summary and the bottom button open the same delivery detail page
            // by order id.
            case R.id.lookDelivery_TextView://跳转到物流信息
                DeliveryDetailActivity.startAction(this, mallOrder.id);
                break;
            case R.id.cancle_TextView://取消按钮
                DialogUtil.showDoubleDialog(this, "确认取消订单？", "确定", "取消", true, new Listener<Integer, String>() {
                    @Override
                    public void onCallBack(Integer key, String value) {
                        if (key == 1) {
                            mallOrderCancle(mallOrder.id);
                        }
                    }
                });
                break;
            case R.id.receive_TextView://确认收货按钮
                DialogUtil.showDoubleDialog(this, "确认收货？", "确定", "取消", true, new Listener<Integer, String>() {
                    @Override
                    public void onCallBack(Integer key, String value) {
                        if (key == 1) {
                            mallOrderFinish(mallOrder.id);
                        }
                    }
                });
                break;
            case R.id.delete_TextView://删除按钮
                DialogUtil.showDoubleDialog(this, "确认删除订单？", "确定", "取消", true, new Listener<Integer, String>() {
                    @Override
                    public void onCallBack(Integer key, String value) {
                        if (key == 1) {
                            mallOrderdelete(mallOrder.id);
                        }
                    }
                });
                break;
            case R.id.toPay_TextView://去付款按钮
                showPayWayDialog(mallOrder);
                break;
            case R.id.helpPay_TextView://帮我买按钮
                AskForHelpPayActivity.startAction(this, mallOrder.id + "");
                break;
            case R.id.inviteFriends_TextView://邀请好友按钮
                showInviteFriendsDialog();
                break;
            case R.id.continueBuy_TextView://继续开团按钮

                // Reopens the union from the first product: the commodity page gets that product
                // and its spec, plus the order's unionId as text. setDataView shows this button
                // only for paid union orders that have a unionLastDt, so unionId is set whenever
                // the button is visible.
                MallProduct p = mallOrder.productList.get(0);
                MallCommodity mallCommodity = new MallCommodity();
                mallCommodity.id = p.productId;
                mallCommodity.specId = p.specId;
                mallCommodity.unionId = mallOrder.unionId + "";

                CommodityDetailActivity.startAction(OrderDetailActivity.this, mallCommodity);
                break;

        }
    }

    /**
     * Created on first use and kept, so repeated invite taps reuse one share helper.
     */
    private WeiXinShareUtil weiXinShareUtil;

    private void showInviteFriendsDialog() {
        // Does nothing until the order has a sharePoster; the poster's preview and detail are
        // handed to the share dialog.
        if (mallOrder != null && mallOrder.sharePoster != null) {
            if (weiXinShareUtil == null) {
                weiXinShareUtil = new WeiXinShareUtil(this);
            }
            weiXinShareUtil.showInviteFriendsDialog(this, mallOrder.sharePoster.preview, mallOrder.sharePoster.detail);
        }
    }

    /**
     * 删除订单
     */
    private void mallOrderdelete(int id) {
        // On a 200 reply, it tells other screens through "order_change" and closes the page. Any
        // other key leaves the page open and shows nothing from this callback.
        BaseInterfaceManager.mallOrderdelete(this, id + "", new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer key, String value) {
                if (key == 200) {
                    ToastUitl.showShort("删除成功");
                    EventBus.getDefault().post("order_change");
                    finish();
                }
            }
        });
    }

    /**
     * 取消订单
     */
    private void mallOrderCancle(int id) {
        // Same flow as mallOrderdelete, but it sends the cancel request.
        BaseInterfaceManager.mallOrderCancle(this, id + "", new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer key, String value) {
                if (key == 200) {
                    ToastUitl.showShort("取消成功");
                    EventBus.getDefault().post("order_change");
                    finish();
                }
            }
        });
    }

    /**
     * 确认完成订单
     */
    private void mallOrderFinish(int id) {
        // Same flow as mallOrderdelete, but it confirms receipt.
        BaseInterfaceManager.mallOrderFinish(this, id + "", new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer key, String value) {
                if (key == 200) {
                    ToastUitl.showShort("确定收货成功");
                    EventBus.getDefault().post("order_change");
                    finish();
                }
            }
        });
    }

    /**
     * Fills every section from mallOrder after a fetch. The status branch sets the title, icon,
     * countdown and which bottom buttons appear. The rest of the method fills delivery, receiver,
     * products, invoice, prices and times for every status. The two checks at the end run after
     * the status branch on purpose: union orders force the bottom bar on for the union details
     * button, and a viewer who is not the order's owner has the whole bar hidden.
     */
    private void setDataView() {
        //继续开团，邀请好友，取消订单，删除订单，帮我买，去付款，确认收货

        if (mallOrder.orderStatus == 0) {//待付款，使用订单创建时间，订单支付时长
            orderStatus_TextView.setText("等待买家付款");
            // The countdown is shown only when createDt is present; otherwise leftTime_TextView is
            // not touched.
            if (!TextUtils.isEmpty(mallOrder.createDt)) {
                leftTime_TextView.setVisibility(View.VISIBLE);
                // The deadline is derived from createDt, with payExpired as the offset and
                // Calendar.HOUR_OF_DAY as the field, so payExpired acts as a number of hours.
                // setTimingTime then turns that deadline into the remaining time.
                String orderExpired = TimeUtil.getStringByOffset(mallOrder.createDt, TimeUtil.dateFormatYMDHMS, Calendar.HOUR_OF_DAY, mallOrder.payExpired);
                setTimingTime(orderExpired);
            }
            orderStatus_ImageView.setImageResource(R.drawable.icon_sc_dd_daifukuan);

            // An unpaid order has no pay method or pay time to show, so both lines are hidden,
            // even though their text is still set further down.
            payType_TextView.setVisibility(View.GONE);
            payDt_TextView.setVisibility(View.GONE);


            bottom_LinearLayout.setVisibility(View.VISIBLE);
            cancle_TextView.setVisibility(View.VISIBLE);
            toPay_TextView.setVisibility(View.VISIBLE);
            helpPay_TextView.setVisibility(View.VISIBLE);
        } else if (mallOrder.orderStatus == 1) {
            orderStatus_TextView.setText("买家已付款");
            // For a paid union order, the invite and continue buttons appear only when unionLastDt
            // is set. The bottom bar they sit in is switched on by the union check at the end of
            // this method.
            if (mallOrder.unionId != null && mallOrder.unionId > 0) {//联采
                if (!TextUtils.isEmpty(mallOrder.unionLastDt)) {
                    inviteFriends_TextView.setVisibility(View.VISIBLE);
                    continueBuy_TextView.setVisibility(View.VISIBLE);
                }
            }
            orderStatus_ImageView.setImageResource(R.drawable.store_me_icon_details_pay_white);
        } else if (mallOrder.orderStatus == 2) {
            orderStatus_TextView.setText("卖家已发货");
            if (!TextUtils.isEmpty(mallOrder.deliveryDt)) {
                leftTime_TextView.setVisibility(View.VISIBLE);
                // Same derivation as the unpaid case, but it starts from deliveryDt and uses
                // orderExpired hours, which gives the automatic receipt deadline.
                String rWeek = TimeUtil.getStringByOffset(mallOrder.deliveryDt, TimeUtil.dateFormatYMDHMS, Calendar.HOUR_OF_DAY, mallOrder.orderExpired);
                setTimingTime(rWeek);
            }
            orderStatus_ImageView.setImageResource(R.drawable.icon_sc_dd_yifahuo);
            bottom_LinearLayout.setVisibility(View.VISIBLE);
            lookDelivery_TextView.setVisibility(View.VISIBLE);
            receive_TextView.setVisibility(View.VISIBLE);
            delete_TextView.setVisibility(View.GONE);
        } else if (mallOrder.orderStatus == 3) {
            orderStatus_TextView.setText("交易成功");
            orderStatus_ImageView.setImageResource(R.drawable.icon_sc_dd_jycg);
            bottom_LinearLayout.setVisibility(View.VISIBLE);
            delete_TextView.setVisibility(View.VISIBLE);
            // The review button appears only while commentStatus is 0.
            if (mallOrder.commentStatus == 0) {
                Evaluation_TextView.setVisibility(View.VISIBLE);
            }
        } else if (mallOrder.orderStatus == 4) {
            orderStatus_TextView.setText("交易关闭");
            orderStatus_ImageView.setImageResource(R.drawable.icon_sc_dd_ddgb);
            bottom_LinearLayout.setVisibility(View.VISIBLE);
            lookDelivery_TextView.setVisibility(View.GONE);
            delete_TextView.setVisibility(View.VISIBLE);
        }

        OrderDelivery orderDelivery = mallOrder.orderDelivery;
        // Without an orderDelivery, the whole delivery summary is hidden. With one whose node list
        // is empty, a fixed no-information text is shown instead of a node.
        if (orderDelivery != null) {
            delivery_LinearLayout.setVisibility(View.VISIBLE);
            deliveryUpdateDt_TextView.setText(FormatUtil.checkValue(orderDelivery.createDt));
            //获取最新物流信息
            if (FormatUtil.checkListEmpty(orderDelivery.nodeList)) {
                DeliveryNode deliveryNode = orderDelivery.nodeList.get(0);
                deliveryStatusText_TextView.setText(FormatUtil.checkValue(deliveryNode.activity));
            } else {
                deliveryStatusText_TextView.setText("暂时没有物流信息");
            }
        } else {
            delivery_LinearLayout.setVisibility(View.GONE);
        }

        receiverTextView.setText(FormatUtil.checkValue(mallOrder.receiver));
        receiverPhoneTextView.setText(FormatUtil.checkValue(mallOrder.receiverPhone));
        receiverAddressTextView.setText(FormatUtil.checkValue(mallOrder.receiverArea) + FormatUtil.checkValue(mallOrder.receiverAddress));
        shopNameTextView.setText(FormatUtil.checkValue(mallOrder.shopName));

        certList_TextView.setVisibility(View.GONE);
        if (mallOrder.productList != null) {
            // A null productList leaves the previous rows in place rather than clearing them.
            productAdapter.replaceData(mallOrder.productList);
        }

        deliveryTypeText_TextView.setText(FormatUtil.checkValue(mallOrder.deliveryTypeText));

        Invoice invoice = mallOrder.invoice;
        // The invoice line is written only when an invoice exists; otherwise it keeps whatever
        // text it had.
        if (invoice != null) {
            invoice_TextView.setText(FormatUtil.checkValue(invoice.kindName) + "-" + FormatUtil.checkValue(invoice.title));
        }

        String invoiceUrl = mallOrder.invoiceUrl;
        // The title advertises tapping only when invoiceUrl is set, which matches the
        // invoice_LinearLayout case in onViewClicked.
        if (!TextUtils.isEmpty(mallOrder.invoiceUrl)) {
            invoiceTitle_TextView.setText("发票信息（点击查看）");
        } else {
            invoiceTitle_TextView.setText("发票信息");
        }

        // Any withCert value other than 1 is shown as not needed.
        withCert_TextView.setText(mallOrder.withCert == 1 ? "需要" : "不需要");
        buyerRemark_TextView.setText(FormatUtil.checkValue(mallOrder.buyerRemark));
        productPrice_TextView.setText("¥" + FormatUtil.reserveCapital(mallOrder.productPrice));
        freight_TextView.setText("¥" + FormatUtil.reserveCapital(mallOrder.freight));

        // Coupon rows appear only for positive amounts; a zero or negative amount hides them.
        if (mallOrder.shopCouponAmount > 0) {
            shopCouponAmount_LinearLayout.setVisibility(View.VISIBLE);
            shopCouponAmount_TextView.setText("¥" + FormatUtil.reserveCapital(mallOrder.shopCouponAmount));
        } else {
            shopCouponAmount_LinearLayout.setVisibility(View.GONE);
        }

        if (mallOrder.couponAmount > 0) {
            couponAmount_LinearLayout.setVisibility(View.VISIBLE);
            couponAmount_TextView.setText("¥" + FormatUtil.reserveCapital(mallOrder.couponAmount));
        } else {
            couponAmount_LinearLayout.setVisibility(View.GONE);
        }

        totalPrice_TextView.setText("¥" + FormatUtil.reserveCapital(mallOrder.payPrice));
        OrderNumber_TextView.setText("订单编号：" + mallOrder.orderCode);
        //订单支付方式,1-微信，2-支付宝，3-医生钱包，4-白条
        if (mallOrder.payType == 1) {
            // Here payType 1 means WeChat, while in the pay sheet payWay 1 means Alipay. A payType
            // outside 1 to 4 leaves the text as it was.
            payType_TextView.setText("支付方式：微信支付");
        } else if (mallOrder.payType == 2) {
            payType_TextView.setText("支付方式：支付宝支付");
        } else if (mallOrder.payType == 3) {
            payType_TextView.setText("支付方式：医生钱包支付");
        } else if (mallOrder.payType == 4) {
            payType_TextView.setText("支付方式：白条支付");
        }
        createDt_TextView.setText("下单时间：" + FormatUtil.checkValue(mallOrder.createDt));
        payDt_TextView.setText("付款时间：" + FormatUtil.checkValue(mallOrder.payDt));

        // Union orders need the bottom bar for the union details button, even at statuses whose
        // branch above did not show it.
        if (mallOrder.unionId != null && mallOrder.unionId > 0) {
            bottom_LinearLayout.setVisibility(View.VISIBLE);
            UnitedDetails_TextView.setVisibility(View.VISIBLE);
        }
        // Checked last so it wins over every branch above: anyone but the order's owner sees no
        // action buttons.
        if (!AppCache.getInstance().getUser().uid.equals(mallOrder.uid + "")) {
            bottom_LinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the countdown to the deadline into leftTime_TextView. The millisecond gap from now to
     * futrueDate is split into whole days, hours and minutes, and any part that is zero is
     * dropped. For example, a gap of 93,780,000 ms gives 1 day (86,400,000), which leaves
     * 7,380,000 for 2 hours, which leaves 180,000 for 3 minutes, producing "还剩1天2时3分自动关闭". A
     * deadline already passed makes every part zero or negative, so the text carries no numbers.
     * An empty futrueDate writes nothing.
     */
    private void setTimingTime(String futrueDate) {

        if (!TextUtils.isEmpty(futrueDate)) {
            long timeDifferenceByCurr = 0;
            timeDifferenceByCurr = TimeUtil.getTimeDifferenceSSS(TimeUtil.dateFormatYMDHMS, TimeUtil.getCurrentDate(TimeUtil.dateFormatYMDHMS), futrueDate);
            long s = 1000;
            long m = s * 60;
            long h = m * 60;
            long d = h * 24;
            long day = timeDifferenceByCurr / d;
            long hour = (timeDifferenceByCurr - day * d) / h;
            long minutes = (timeDifferenceByCurr - day * d - hour * h) / m;
            String dayText = "";
            String hourText = "";
            String minutesText = "";
            if (day > 0) {
                dayText = day + "天";
            }
            if (hour > 0) {
                hourText = hour + "时";
            }
            if (minutes > 0) {
                minutesText = minutes + "分";
            }

            String orderStatusText = "";
            int orderStatus = mallOrder.orderStatus;
            // The text depends on the same union and status pair that setDataView uses. Union
            // orders get a closing countdown only at status 1. Ordinary orders get a closing
            // countdown at status 0 and an automatic receipt countdown, without minutes, at status
            // 2. Any other combination leaves orderStatusText empty.
            if (mallOrder.unionId != null && mallOrder.unionId > 0) {
                if (orderStatus == 1) {
                    orderStatusText = "还剩" + dayText + hourText + minutesText + "自动关闭";
                }
            } else {
                if (orderStatus == 0) {
                    orderStatusText = "还剩" + dayText + hourText + minutesText + "自动关闭";
                } else if (orderStatus == 2) {
                    orderStatusText = "还剩" + dayText + hourText + "自动确认收货";
                }
            }
            //还剩N天N时自动关闭
            //还剩N天N时自动确认收货
            if (leftTime_TextView != null) {
                leftTime_TextView.setText(FormatUtil.checkValue(orderStatusText));
            }
        }
    }

    //关闭页面或刷新订单
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        // "order_detail_close" closes the page, and "refund_change" refetches the order so refund
        // labels and buttons update. The "order_change" string this screen posts itself matches
        // neither case, so it never triggers a refetch here.
        if ("order_detail_close".equals(event)) {
            finish();
        }else if ("refund_change".equals(event)) {
            mallOrderDetail();
        }
    }

    /**
     * Any WeChat pay result, whether success or not, is treated as the end of payment: the event's
     * content is not read, other screens are told to refresh, and this page closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WXPayResult wxPayReult) {
        EventBus.getDefault().post("order_change");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any Alipay result message still queued, so handleMessage does not post events or
        // call finish after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    //支付方式1-支付宝,2-微信，3-医生钱包，4-白条
    int payWay = 0;

    /**
     * Builds and shows the bottom pay sheet for items. The Alipay and WeChat rows are always
     * offered. The wallet and credit rows start hidden and are revealed by server replies, which
     * may arrive after the sheet is already showing. Each row click checks only its own box and
     * sets payWay; the pay button dismisses the sheet and calls the request that matches payWay.
     */
    public void showPayWayDialog(final MallOrder items) {
        // Reset so a previous sheet's choice does not carry over; it is set to Alipay (1) again
        // just before showing.
        payWay = 0;
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = getLayoutInflater().inflate(R.layout.pay_way, null);

        final CheckBox Alipay_CheckBox = (CheckBox) view.findViewById(R.id.Alipay_CheckBox);

        final CheckBox WeChat_CheckBox = (CheckBox) view.findViewById(R.id.WeChat_CheckBox);
        final CheckBox wallet_CheckBox = (CheckBox) view.findViewById(R.id.wallet_CheckBox);
        final CheckBox ious_CheckBox = (CheckBox) view.findViewById(R.id.ious_CheckBox);

        TextView price_TextView = (TextView) view.findViewById(R.id.price_TextView);
        price_TextView.setText("¥" + FormatUtil.reserveCapital(items.payPrice));

        final LinearLayout wallet_LinearLayout = (LinearLayout) view.findViewById(R.id.wallet_LinearLayout);
        wallet_LinearLayout.setVisibility(View.GONE);
        final ImageView wallet_ImageView = (ImageView) view.findViewById(R.id.wallet_ImageView);

        final TextView wallet_TextView = (TextView) view.findViewById(R.id.wallet_TextView);
        final LinearLayout ious_LinearLayout = (LinearLayout) view.findViewById(R.id.ious_LinearLayout);
        ious_LinearLayout.setVisibility(View.GONE);
        // Disabled until the credit reply confirms enough balance. A disabled row ignores taps, so
        // payWay cannot become 4 before then.
        ious_LinearLayout.setEnabled(false);
        final ImageView ious_ImageView = (ImageView) view.findViewById(R.id.ious_ImageView);
        final TextView ious_TextView = (TextView) view.findViewById(R.id.ious_TextView);
        // The wallet row is considered only when AppCache reports "1" for the mall wallet check. A
        // certification lookup must then return status 1 before the balance is fetched.
        if ("1".equals(AppCache.getInstance().getWalletCheckMall())) {
            BaseInterfaceManager.getCertLast(this, false, new Listener<Integer, Attestation>() {
                @Override
                public void onCallBack(Integer key, Attestation attestationResultList) {
                    if (key == 200) {
                        if (attestationResultList != null && attestationResultList.status == 1) {//1-认证通过
                            //获取医生钱包
                            BaseInterfaceManager.commisionUid(OrderDetailActivity.this, new Listener<Integer, Commision>() {
                                @Override
                                public void onCallBack(Integer key, Commision commision) {
                                    if (key == 200) {
                                        Double commission = commision.commision;
                                        if (commission != null) {//有医生钱包
                                            wallet_LinearLayout.setVisibility(View.VISIBLE);
                                            wallet_TextView.setText("医生钱包（余额" + commission + "）");
                                            // payPrice is held as text and parsed here to compare
                                            // with the balance. For example, a balance of 50.0
                                            // against "80.00" disables the row and greys it out,
                                            // while a balance of 80.0 or more enables it.
                                            double v = Double.parseDouble(items.payPrice);
                                            if (commission < v) {
                                                wallet_LinearLayout.setEnabled(false);
                                                wallet_ImageView.setImageResource(R.drawable.maiquan_icon_pay_moneyless);
                                                wallet_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                                            } else {
                                                wallet_LinearLayout.setEnabled(true);
                                                wallet_ImageView.setImageResource(R.drawable.maiquan_icon_pay_money);
                                                wallet_TextView.setTextColor(getResources().getColor(R.color.base_black_font));
                                            }
                                        } else {
                                            //没有医生钱包
                                            wallet_LinearLayout.setEnabled(false);
                                            wallet_LinearLayout.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            });
                        } else {//未认证
                            // An uncertified user still sees the wallet row, but greyed out and
                            // disabled, so it cannot be chosen.
                            wallet_LinearLayout.setEnabled(false);
                            wallet_LinearLayout.setVisibility(View.VISIBLE);
                            wallet_TextView.setText("医生钱包（未认证）");
                            wallet_ImageView.setImageResource(R.drawable.maiquan_icon_pay_moneyless);
                            wallet_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                        }
                    }
                }
            });
        }


        // Credit is offered only when the order's iousPay flag is 1. The reply must carry a free
        // balance, or the row stays hidden.
        if (mallOrder.iousPay == 1) {
            //白条支付
            BaseInterfaceManager.mallIousDetail(this, new Listener<Integer, Ious>() {
                @Override
                public void onCallBack(Integer key, Ious ious) {
                    if (key == 200 && ious != null && ious.free != null) {
                        ious_LinearLayout.setVisibility(View.VISIBLE);
                        ious_TextView.setText("白条支付（余额" + ious.free + "）");
                        // Same balance test as the wallet: a free amount below the parsed payPrice
                        // disables the row.
                        double v = Double.parseDouble(items.payPrice);
                        if (ious.free < v) {
                            ious_LinearLayout.setEnabled(false);
                            ious_ImageView.setImageResource(R.drawable.store_me_icon_iou_24_1);
                            ious_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                        } else {
                            ious_LinearLayout.setEnabled(true);
                            ious_ImageView.setImageResource(R.drawable.store_me_icon_iou_24);
                            ious_TextView.setTextColor(getResources().getColor(R.color.base_black_font));
                        }
                    } else {
                        //没有白条
                        ious_LinearLayout.setVisibility(View.GONE);
                    }
                }
            });
        }

        view.findViewById(R.id.close_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The row clicks act as radio buttons: each one clears the other three boxes, so exactly
        // one is checked and payWay matches it.
        view.findViewById(R.id.Alipay_LinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Alipay_CheckBox.setChecked(true);
                WeChat_CheckBox.setChecked(false);
                wallet_CheckBox.setChecked(false);
                ious_CheckBox.setChecked(false);
                payWay = 1;
            }
        });
        view.findViewById(R.id.WeChat_LinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Alipay_CheckBox.setChecked(false);
                WeChat_CheckBox.setChecked(true);
                wallet_CheckBox.setChecked(false);
                ious_CheckBox.setChecked(false);
                payWay = 2;
            }
        });

        wallet_LinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Alipay_CheckBox.setChecked(false);
                WeChat_CheckBox.setChecked(false);
                wallet_CheckBox.setChecked(true);
                ious_CheckBox.setChecked(false);
                payWay = 3;
            }
        });

        ious_LinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Alipay_CheckBox.setChecked(false);
                WeChat_CheckBox.setChecked(false);
                wallet_CheckBox.setChecked(false);
                ious_CheckBox.setChecked(true);
                payWay = 4;
            }
        });

        view.findViewById(R.id.toPay_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payWay == 0) {
                    ToastUitl.showShort("请选择支付方式");
                } else {
                    // The sheet is dismissed before the request starts, and each request receives
                    // the order id as text.
                    dialog.dismiss();
                    if (payWay == 1) {
                        getAlipayPayPrepay(items.id + "");
                    } else if (payWay == 2) {
                        getWxPayPrepay(items.id + "");
                    } else if (payWay == 3) {
                        commisionPay(items.id + "");
                    } else if (payWay == 4) {
                        creditPay(items.id + "");
                    }
                }
            }
        });
        // The default choice is Alipay; only the Alipay and WeChat boxes are set here.
        Alipay_CheckBox.setChecked(true);
        WeChat_CheckBox.setChecked(false);
        payWay = 1;
        dialog.setView(view);
        Window window = dialog.getWindow();
        // A transparent background, bottom gravity and zero decor padding make the sheet span the
        // full screen width at the bottom. The height is a fixed size converted by
        // DisplayUtil.mm2px.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.BOTTOM);
        //去掉Dialog默认的padding
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        //设置Dialog的宽高
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = DisplayUtil.getScreenWidth(this);
        layoutParams.height = DisplayUtil.mm2px(this, 400);
        window.setAttributes(layoutParams);
        dialog.show();
    }

    /**
     * Pays from the credit balance on the server. A 200 reply is treated as paid: it posts
     * "order_change" and closes the page. The fixed "2" is the same value passed to every payment
     * request in this class.
     */
    public void creditPay(String id) {
        BaseInterfaceManager.creditPay(this, "2", id, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer key, String weChatPay) {
                if (key == 200) {
                    ToastUitl.showShort("支付成功");
                    EventBus.getDefault().post("order_change");
                    finish();
                }
            }
        });
    }

    /**
     * Same flow as creditPay, but it pays from the wallet instead.
     */
    public void commisionPay(String id) {
        BaseInterfaceManager.commisionPay(this, "2", id, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer key, String s) {
                if (key == 200) {
                    ToastUitl.showShort("支付成功");
                    EventBus.getDefault().post("order_change");
                    finish();
                }
            }
        });
    }

    /**
     * 获取微信预支付信息并调起微信支付
     *
     * @param id 订单id
     */
    public void getWxPayPrepay(String id) {
        // Only fetches the prepay data and opens WeChat. The outcome comes back later as a
        // WXPayResult event handled by onEventMainThread, not in this callback.
        BaseInterfaceManager.getWxPayPrepay(OrderDetailActivity.this, id, "2", new Listener<Integer, WxPayInfo>() {
            @Override
            public void onCallBack(Integer key, WxPayInfo wxPayInfo) {
                if (key == 200) {
                    // The API object is created and the app registered on every payment, before
                    // sendReq. The package value is fixed, and every other request field is copied
                    // from the server's prepay reply.
                    IWXAPI msgApi = WXAPIFactory.createWXAPI(OrderDetailActivity.this, "YOUR_WECHAT_APP_ID", false);
                    // 将该app注册到微信
                    msgApi.registerApp("YOUR_WECHAT_APP_ID");
                    PayReq request = new PayReq(); //调用微信支付的方法
                    request.appId = wxPayInfo.appid;
                    request.partnerId = wxPayInfo.partnerid;
                    request.prepayId = wxPayInfo.prepayid;
                    request.nonceStr = wxPayInfo.noncestr;
                    request.timeStamp = wxPayInfo.timestamp;
                    request.packageValue = "Sign=WXPay";
                    request.sign = wxPayInfo.sign;
                    msgApi.sendReq(request);
                }

            }
        });
    }


    public void getAlipayPayPrepay(String id) {

        // An empty data string from the server stops here with no message. Otherwise payV2 blocks
        // until the user finishes in Alipay, so it runs on a new thread and hands its result map
        // to mHandler as an SDK_PAY_FLAG message, which is handled back on the main thread.
        BaseInterfaceManager.getAlipayPayPrepay(OrderDetailActivity.this, id, "2", new Listener<Integer, AlipayInfo>() {
            @Override
            public void onCallBack(Integer key, AlipayInfo alipayInfo) {
                if (key == 200) {
                    final String data = alipayInfo.data;
                    if (!TextUtils.isEmpty(data)) {
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(OrderDetailActivity.this);
                                Map<String, String> result = alipay.payV2(data, false);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        // 必须异步调用
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                }
            }
        });
    }

    /**
     * The what value that tags Alipay result messages for mHandler.
     */
    public static final int SDK_PAY_FLAG = 1;

    /**
     * Built with the no-argument constructor on the activity's thread, so it delivers on the main
     * thread and can update views and call finish.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // obj is the result map from payV2, wrapped by PayResult to read the status.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUitl.showShort("支付成功");
                    } else {
                        // Status 6001 gets its own cancel message; any other non-success status
                        // shows the whole PayResult in the failure toast.
                        if (TextUtils.equals(resultStatus, "6001")) {
                            ToastUitl.showShort("用户取消支付");
                        } else {
                            ToastUitl.showShort("支付失败:" + payResult);
                        }
                    }
                    // Whatever the status, the page posts "order_change" and closes after the
                    // toast, so a cancelled or failed payment also leaves this screen.
                    EventBus.getDefault().post("order_change");
                    finish();
                    break;
                }
                default:
                    break;
            }
        }
    };
}
