/*
 * Lets the user buy either a yearly VIP card or a pack of coins, and pays for the choice through
 * Alipay, WeChat or the doctor wallet. initView loads two server lists into two adapters. Tapping
 * a VIP card name, or picking a coin tile and pressing the recharge button, sets isClickYearVip
 * plus clickVipCard or clickPosition and opens the pay-way dialog. The dialog sets payWay, and its
 * confirm button creates a server order whose number goes to the matching payment call. Successful
 * payments end in gotoNext, which reads the same selection fields again, so they must not change
 * between opening the dialog and the result arriving.
 */
package com.im.doc.sharedentist.my;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.AntiShakeUtil;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.JsonUtils;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.baselibrary.view.GridDividerItemDecoration;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.AlipayInfo;
import com.im.doc.sharedentist.bean.Attestation;
import com.im.doc.sharedentist.bean.Commision;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.PayResult;
import com.im.doc.sharedentist.bean.TrandMb;
import com.im.doc.sharedentist.bean.TrandMbRemark;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.bean.VipCard;
import com.im.doc.sharedentist.bean.VipCardListExtras;
import com.im.doc.sharedentist.bean.VipCardListResponse;
import com.im.doc.sharedentist.bean.WXPayResult;
import com.im.doc.sharedentist.bean.Wallet;
import com.im.doc.sharedentist.bean.WxPayInfo;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：麦田币充值
 */
public class MTBRechargeActivity extends BaseActivity {

    /**
     * Shown and filled when FormatUtil.checkListEmpty returns true for the VIP card list, and set
     * to GONE otherwise.
     */
    @BindView(R.id.vip_LinearLayout)
    LinearLayout vip_LinearLayout;

    /**
     * Holds the coin grid and the recharge button. It is shown when FormatUtil.checkListEmpty
     * accepts the product list and set to GONE otherwise.
     */
    @BindView(R.id.recharge_LinearLayout)
    LinearLayout recharge_LinearLayout;

    /**
     * The two title/content pairs are filled from the response's extras and extras1 objects. Each
     * pair is set only when its object is non-null.
     */
    @BindView(R.id.extrasContent_TextView)
    TextView extrasContent_TextView;

    @BindView(R.id.extrasContent1_TextView)
    TextView extrasContent1_TextView;

    @BindView(R.id.extrasTitle_TextView)
    TextView extrasTitle_TextView;

    @BindView(R.id.extrasTitle1_TextView)
    TextView extrasTitle1_TextView;

    /**
     * Single-column list of VipCard rows, bound to Vipadapter in initView.
     */
    @BindView(R.id.vip_RecyclerView)
    RecyclerView vip_RecyclerView;

    /**
     * Two-column grid of TrandMb coin tiles, bound to Madapter.
     */
    @BindView(R.id.recy)
    RecyclerView recy;

    /**
     * Starts with the fillet125 background and grey text while no tile is chosen. A tile tap
     * switches it to fillet124 with white text.
     */
    @BindView(R.id.recharge_TextView)
    TextView recharge_TextView;

    private Vipadapter vipadapter;

    Madapter madapter;

    /**
     * Pixel width of one grid tile, computed once in initView before any list request starts.
     * Madapter.convert reads it to size each tile.
     */
    int itemWith; //充值的item宽度

    @Override
    public int getLayoutId() {
        return R.layout.activity_mtbrecharge;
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
        TextView title_TextView = toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("开通包年");

        // Applies BaseActivity's status bar handling to the toolbar before it becomes the action
        // bar.
        setStatusBarFull(toolbar);

        setSupportActionBar(toolbar);  //将toolbar设置给Activity（通常在super.onCreate()之后）

        // Two columns with white spacers mm2px(20) wide between tiles.
        recy.setLayoutManager(new GridLayoutManager(this, 2));
        int verticalMargin = DisplayUtil.mm2px(this, 20);
        recy.addItemDecoration(new GridDividerItemDecoration(verticalMargin, getResources().getColor(R.color.white)));

        madapter = new Madapter();
        madapter.bindToRecyclerView(recy);

        // Removes mm2px(60) of side space and halves what is left. For example, a 1080 px screen
        // minus 120 px gives (1080 - 120) / 2 = 480 px per tile.
        int mm30 = DisplayUtil.mm2px(this, 60);
        int screenWidth = DisplayUtil.getScreenWidth(this) - mm30;

        itemWith = screenWidth / 2;


        // Gives the button its unselected look, because clickPosition is still -1 here.
        recharge_TextView.setBackgroundResource(R.drawable.fillet125);
        recharge_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));

        vip_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        vipadapter = new Vipadapter();
        vipadapter.bindToRecyclerView(vip_RecyclerView);

        // Registration is needed for onEventMainThread to receive the WXPayResult posted after a
        // WeChat payment.
        EventBus.getDefault().register(this);

        // Each request updates only its own section, so it does not matter which response arrives
        // first.
        vipCardList();
        walletMmbiProductList();
    }

    @Override
    public void attachPresenterView() {

    }

    /**
     * Fetches the VIP cards with the fixed arguments 1 and 9999999. On any response code other
     * than 200 the callback does nothing, so the section keeps the visibility the layout gives it.
     */
    private void vipCardList() {
        BaseInterfaceManager.vipCardList(this, 1, 9999999, new Listener<Integer, VipCardListResponse>() {
            @Override
            public void onCallBack(Integer responseCode, VipCardListResponse vipCardListResponse) {
                if (responseCode == 200) {
                    List<VipCard> list = vipCardListResponse.list;
                    if (FormatUtil.checkListEmpty(list)) {
                        vip_LinearLayout.setVisibility(View.VISIBLE);
                        // replaceData swaps the adapter's list, and Vipadapter.convert then binds
                        // each card.
                        vipadapter.replaceData(list);

                        VipCardListExtras extras = vipCardListResponse.extras;
                        if (extras != null) {
                            extrasTitle_TextView.setText(FormatUtil.checkValue(extras.title));
                            extrasContent_TextView.setText(FormatUtil.checkValue(extras.content));
                        }

                        VipCardListExtras extras1 = vipCardListResponse.extras1;
                        if (extras1 != null) {
                            extrasTitle1_TextView.setText(FormatUtil.checkValue(extras1.title));
                            extrasContent1_TextView.setText(FormatUtil.checkValue(extras1.content));
                        }
                    } else {
                        vip_LinearLayout.setVisibility(View.GONE);
                    }

                }
            }
        });
    }

    /**
     * Fetches the coin products into Madapter. A non-200 response leaves the grid as it is, and
     * clickPosition stays at -1 until a tile is tapped.
     */
    private void walletMmbiProductList() {
        BaseInterfaceManager.walletMmbiProductList(this, new Listener<Integer, ArrayList<TrandMb>>() {
            @Override
            public void onCallBack(Integer responseCode, ArrayList<TrandMb> trandMbs) {
                if (responseCode == 200) {
                    if (FormatUtil.checkListEmpty(trandMbs)) {
                        madapter.replaceData(trandMbs);
                        recharge_LinearLayout.setVisibility(View.VISIBLE);
                    } else {
                        recharge_LinearLayout.setVisibility(View.GONE);
                    }

                }
            }
        });
    }

    /**
     * Creates a VIP order for the card id, sent as a string. The callback reads payWay when the
     * response arrives, then sends the returned order number with type "7" to Alipay, WeChat or
     * the wallet.
     */
    private void vipOrderSettle(long id) {
        BaseInterfaceManager.vipOrderSettle(this, id + "", new Listener<Integer, Long>() {
            @Override
            public void onCallBack(Integer responseCode, Long orderNo) {
                if (responseCode == 200) {

                    if (payWay == 1) {
                        getAlipayPayPrepay("" + orderNo, "7");
                    } else if (payWay == 2) {
                        getWxPayPrepay("" + orderNo, "7");
                    } else if (payWay == 3) {
                        //商城订单7
                        commisionPay("7", "" + orderNo);
                    }
                }

            }
        });
    }

    /**
     * The what code for Alipay result messages, matched in mHandler.handleMessage.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Selected payment route: 1 for Alipay, 2 for WeChat, 3 for the wallet. The order callbacks
     * read it later.
     */
    int payWay = 1;

    /**
     * Builds and shows a bottom sheet that shows the price of the current selection and lets the
     * user pick a payment route. Confirming starts the matching order request.
     */
    private void showPayWayDialog() {
        // Reset on each opening so payWay matches the Alipay box, which is checked by default
        // below.
        payWay = 1;

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = getLayoutInflater().inflate(R.layout.pay_way, null);

        final CheckBox alipay_CheckBox = (CheckBox) view.findViewById(R.id.Alipay_CheckBox);
        final CheckBox weChat_CheckBox = (CheckBox) view.findViewById(R.id.WeChat_CheckBox);
        final CheckBox wallet_CheckBox = (CheckBox) view.findViewById(R.id.wallet_CheckBox);

        final TextView view1 = (TextView) view.findViewById(R.id.price_TextView);

        alipay_CheckBox.setBackground(getResources().getDrawable(R.drawable.blue_gary_checkbox_selector));
        alipay_CheckBox.setChecked(true);

        weChat_CheckBox.setBackground(getResources().getDrawable(R.drawable.blue_gary_checkbox_selector));
        weChat_CheckBox.setChecked(false);

        wallet_CheckBox.setBackground(getResources().getDrawable(R.drawable.blue_gary_checkbox_selector));
        wallet_CheckBox.setChecked(false);

        view1.setTextColor(getResources().getColor(R.color.blue));

        // Stays 0 when neither a card nor a tile item is found, so the sheet shows ¥0 and any
        // non-negative balance enables the wallet row.
        Double price = 0d;
        if (isClickYearVip) {
            if (clickVipCard != null) {
                price = clickVipCard.price;
            }
        } else {
            // getItem(clickPosition) looks up the tile picked in the grid. The recharge button
            // only opens this dialog once clickPosition >= 0.
            TrandMb item = madapter.getItem(clickPosition);

            if (item != null) {
                price = item.price;
            }
        }

        // A second variable is needed because price is reassigned above, and the anonymous balance
        // callback can only capture a final value.
        final Double finalPrice = price;
        view1.setText("¥" + FormatUtil.reserveCapital(price));


        //钱包支付需要先查询是否已经认证
        final LinearLayout wallet_LinearLayout = (LinearLayout) view.findViewById(R.id.wallet_LinearLayout);
        // INVISIBLE keeps the row's space in the sheet but takes no taps, so the wallet cannot be
        // picked before its balance is known. If a request fails, the row stays hidden.
        wallet_LinearLayout.setVisibility(View.INVISIBLE);
        final ImageView wallet_ImageView = (ImageView) view.findViewById(R.id.wallet_ImageView);
        final TextView wallet_TextView = (TextView) view.findViewById(R.id.wallet_TextView);

        // Two steps: the certification status is checked first, and only a status of 1 leads to
        // the balance request. A null attestation or any other status shows the row disabled and
        // marked as uncertified.
        BaseInterfaceManager.getCertLast(this, false, new Listener<Integer, Attestation>() {
            @Override
            public void onCallBack(Integer responseCode, Attestation attestation) {
                if (responseCode == 200) {
                    if (attestation != null && attestation.status == 1) {
                        BaseInterfaceManager.commisionUid(MTBRechargeActivity.this, new Listener<Integer, Commision>() {
                            @Override
                            public void onCallBack(Integer responseCode, Commision model) {
                                if (responseCode == 200) {
                                    // Read without a null check on model, so a 200 response is
                                    // expected to carry a Commision body.
                                    Double commision = model.commision;
                                    if (commision != null) {
                                        wallet_LinearLayout.setVisibility(View.VISIBLE);
                                        String content = "医生钱包（余额" + commision + "）";
                                        wallet_TextView.setText(content);

                                        // Compares the balance with the captured price. For
                                        // example, a balance of 50.0 against a price of 98.0
                                        // disables the row with the moneyless icon. A balance of
                                        // exactly 98.0 enables it.
                                        if (commision < finalPrice) {
                                            wallet_LinearLayout.setEnabled(false);
                                            wallet_ImageView.setImageResource(R.drawable.maiquan_icon_pay_moneyless);
                                            wallet_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                                        } else {
                                            wallet_LinearLayout.setEnabled(true);
                                            wallet_ImageView.setImageResource(R.drawable.maiquan_icon_pay_money);
                                            wallet_TextView.setTextColor(getResources().getColor(R.color.base_black_font));
                                        }
                                    } else {
                                        // A null balance keeps the row hidden and disabled.
                                        wallet_LinearLayout.setEnabled(false);
                                        wallet_LinearLayout.setVisibility(View.INVISIBLE);
                                    }

                                }
                            }
                        });
                    } else {
                        wallet_LinearLayout.setEnabled(false);
                        wallet_LinearLayout.setVisibility(View.VISIBLE);
                        wallet_TextView.setText("医生钱包（未认证）");
                        wallet_ImageView.setImageResource(R.drawable.maiquan_icon_pay_moneyless);
                        wallet_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                    }
                }
            }
        });

        // Closing leaves payWay unchanged; it is reset anyway the next time the sheet opens.
        view.findViewById(R.id.close_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Each route row checks its own box and clears the other two, so one box stays checked and
        // payWay mirrors it.
        view.findViewById(R.id.Alipay_LinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alipay_CheckBox.setChecked(true);
                weChat_CheckBox.setChecked(false);
                wallet_CheckBox.setChecked(false);

                payWay = 1;
            }
        });

        view.findViewById(R.id.WeChat_LinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alipay_CheckBox.setChecked(false);
                weChat_CheckBox.setChecked(true);
                wallet_CheckBox.setChecked(false);

                payWay = 2;
            }
        });

        // This listener fires only while the row is visible and enabled, which requires a
        // certified account and a balance of at least the price.
        wallet_LinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alipay_CheckBox.setChecked(false);
                weChat_CheckBox.setChecked(false);
                wallet_CheckBox.setChecked(true);
                payWay = 3;
            }
        });

        TextView view4 = (TextView) view.findViewById(R.id.toPay_TextView);
        view4.setBackgroundColor(getResources().getColor(R.color.blue));
        view4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (payWay == 0) {
                    ToastUitl.showShort("请选择支付方式");
                    return;
                }
                // Dismissing first removes the confirm button before the order request starts.
                dialog.dismiss();

                // isClickYearVip picks the order endpoint. A VIP card orders by its id, and a coin
                // tile by the id of the item at clickPosition.
                if (isClickYearVip) {
                    if (clickVipCard != null) vipOrderSettle(clickVipCard.id);
                } else {
                    TrandMb item = madapter.getItem(clickPosition);

                    if (item != null) {
                        walletMbiOrderAdd(item.id);
                    }
                }
            }
        });

        dialog.setView(view);
        Window window = dialog.getWindow();// 得到对话框
        // A transparent background, bottom gravity, zero decor padding and full screen width turn
        // the dialog into a sheet across the bottom edge, mm2px(400) tall.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.BOTTOM); // 设置对话框位置

        window.getDecorView().setPadding(0, 0, 0, 0);

        window.setWindowAnimations(R.style.mypopwindow_anim_style); // 设置窗口弹出动画
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = DisplayUtil.getScreenWidth(this);
        wl.height = DisplayUtil.mm2px(this, 400);

        window.setAttributes(wl);
        dialog.show();
    }

    /**
     * Handles the recharge button, which only buys coins, so it clears isClickYearVip. Nothing
     * opens until a tile has been picked, since clickPosition starts at -1.
     */
    @OnClick({R.id.recharge_TextView})
    public void OnClick(View view) {
        if (view.getId() == R.id.recharge_TextView) {
            isClickYearVip = false;

            if (clickPosition >= 0) {
                showPayWayDialog();
            }
        }
    }

    //[支付宝、微信、商城订单]麦币充值入口
    private void walletMbiOrderAdd(int moneyId) {
        // Creates a coin order for the product id. The returned order number goes to the route in
        // payWay with order type "1", while VIP orders use "7".
        BaseInterfaceManager.walletMbiOrderAdd(this, "" + moneyId, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer responseCode, String orderNo) {
                if (responseCode == 200) {

                    if (payWay == 1) {
                        //支付宝支付
                        getAlipayPayPrepay(orderNo, "1");
                    } else if (payWay == 2) {
                        getWxPayPrepay(orderNo, "1");
                    } else if (payWay == 3) {
                        //商城订单1
                        commisionPay("1", orderNo);
                    }


                }
            }
        });
    }

    //商城订单支付接口
    public void commisionPay(String orderType, String orderNo) {
        // Pays an existing order from the doctor wallet without a payment SDK. A 200 response goes
        // straight to gotoNext(true); any other code does nothing.
        BaseInterfaceManager.commisionPay(this, orderType, orderNo, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer responseCode, String s) {
                if (responseCode == 200) {
                    gotoNext(true);
                }

            }
        });
    }

    //微信支付
    private void getWxPayPrepay(final String orderNo, String waresType) {
        // Fills a WeChat PayReq from the server's prepay fields, with the fixed package value
        // "Sign=WXPay", and hands it to the WeChat app. The outcome comes back later as a
        // WXPayResult event, not through this callback.
        BaseInterfaceManager.getWxPayPrepay(this, orderNo, waresType, new Listener<Integer, WxPayInfo>() {
            @Override
            public void onCallBack(Integer responseCode, WxPayInfo pay) {
                if (responseCode == 200) {
                    IWXAPI msgApi = WXAPIFactory.createWXAPI(MTBRechargeActivity.this, "YOUR_WECHAT_APP_ID", false);
                    msgApi.registerApp("YOUR_WECHAT_APP_ID");
                    PayReq request = new PayReq();
                    request.appId = pay.appid;
                    request.partnerId = pay.partnerid;
                    request.prepayId = pay.prepayid;
                    request.nonceStr = pay.noncestr;
                    request.timeStamp = pay.timestamp;
                    request.packageValue = "Sign=WXPay";
                    request.sign = pay.sign;
                    msgApi.sendReq(request);
                }
            }
        });
    }

    //支付宝
    private void getAlipayPayPrepay(String orderNo, String waresType) {
        BaseInterfaceManager.getAlipayPayPrepay(this, orderNo, waresType, new Listener<Integer, AlipayInfo>() {
            @Override
            public void onCallBack(Integer responseCode, AlipayInfo pay) {
                if (responseCode == 200) {

                    final String data = pay.data;

                    // An empty order string skips payment entirely, so no result message and no
                    // gotoNext call follow.
                    if (!TextUtils.isEmpty(data)) {
                        // payV2 waits until the Alipay flow finishes, so it runs on a new thread.
                        // Its result map goes back to the main thread through mHandler.
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(MTBRechargeActivity.this);

                                Map<String, String> result = alipay.payV2(data, false);

                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };

                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }


                }
            }
        });
    }

    /**
     * Created during activity construction on the main thread, so handleMessage runs there and can
     * show toasts and dialogs.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息

                    // Status "9000" counts as success. "6001" shows the cancel toast, and any
                    // other status shows the failure text with payResult appended. Every non-9000
                    // status calls gotoNext(false), which changes nothing.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        ToastUitl.showShort("支付成功");

                        gotoNext(true);

                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        if (TextUtils.equals(resultStatus,"6001")) {
                            ToastUitl.showShort("用户取消支付");
                        } else {
                            ToastUitl.showShort("支付失败:" + payResult);
                        }

                        gotoNext(false);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    //微信支付回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WXPayResult result) {
        // Delivered on the main thread. It depends on isClickYearVip and clickPosition still
        // describing the item that was paid for.
        gotoNext(result.isPaySucceed);
    }

    /**
     * On failure it does nothing. For a VIP card it marks the cached user as VIP and posts
     * "VIP_change". For coins it adds the tile's value to the cached wallet and posts
     * "mtb_change". Both then show a confirmation dialog, and a callback flag of 1 closes the
     * activity.
     */
    private void gotoNext(boolean isSuccess) {
        if (isSuccess) {
            if (isClickYearVip) {
                AppCache.getInstance().setIsVip(true);
                EventBus.getDefault().post("VIP_change");
            } else {
                User user = AppCache.getInstance().getUser();

                Wallet wallet = user.wallet;
                // A missing wallet is replaced by a new Wallet, so the addition starts from that
                // object's default mbi.
                if (wallet == null) wallet = new Wallet();

                TrandMb item = madapter.getItem(clickPosition);
                if (item != null) {
                    // Example: a cached mbi of 100 and a tile value of 60 store 160 back into the
                    // user through AppCache.setUser.
                    int mbi = item.value;
                    wallet.mbi = wallet.mbi + mbi;
                    user.wallet = wallet;

                    AppCache.getInstance().setUser(user);
                }

                EventBus.getDefault().post("mtb_change");
            }

            DialogUtil.showSimpleSingleCallBackDialog(this, "您已支付成功", false, new Listener<Integer, String>() {
                @Override
                public void onCallBack(Integer flag, String value) {
                    if (flag == 1) {
                        finish();
                    }
                }
            });
        }
    }

    //是否点击的是包年充值
    boolean isClickYearVip;

    /**
     * The card being bought, set together with isClickYearVip = true.
     */
    private VipCard clickVipCard;

    /**
     * One row per VipCard with its picture and name. Only the name text starts a purchase.
     */
    class Vipadapter extends BaseQuickAdapter<VipCard, BaseViewHolder> {

        public Vipadapter() {
            super(R.layout.vip_card_list_item);

        }

        @Override
        protected void convert(BaseViewHolder helper, final VipCard item) {
            ImageView picurl_ImageView = helper.getView(R.id.picurl_ImageView);
            ImageLoaderUtils.displayThumbnailNoPlaceholder(MTBRechargeActivity.this, picurl_ImageView, item.picurl);

            TextView cname_TextView = helper.getView(R.id.cname_TextView);
            cname_TextView.setText(FormatUtil.checkValue(item.cname));

            cname_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Returns early when AntiShakeUtil.check reports a repeated tap on this view
                    // id, so quick double taps don't stack dialogs.
                    if (AntiShakeUtil.check(view.getId())) return;

                    isClickYearVip = true;
                    clickVipCard = item;

                    showPayWayDialog();
                }
            });
        }
    }

    /**
     * Adapter index of the chosen coin tile, or -1 when none is chosen. It is read by the recharge
     * button, the dialog price, the order request and gotoNext.
     */
    int clickPosition = -1;

    //充值
    class Madapter extends BaseQuickAdapter<TrandMb, BaseViewHolder> {

        /**
         * Uses a fixed item layout. Each tile is resized in convert, because its width depends on
         * itemWith.
         */
        public Madapter() {
            super(R.layout.recharge_mb_price_list_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, final TrandMb item) {
            // Tile height keeps a 93:158 ratio with integer division. For example, a 480 px width
            // gives 480 * 93 / 158 = 282 px.
            int mm80 = itemWith * 93 / 158;

            RelativeLayout root_RelativeLayout = helper.getView(R.id.root_RelativeLayout);
            ViewGroup.LayoutParams layoutParams = root_RelativeLayout.getLayoutParams();
            layoutParams.width = itemWith;
            layoutParams.height = mm80;
            root_RelativeLayout.setLayoutParams(layoutParams);

            ImageView bg_ImageView = helper.getView(R.id.bg_ImageView);
            ImageView flag_ImageView = helper.getView(R.id.flag_ImageView);
            ImageView checkBg_ImageView = helper.getView(R.id.checkBg_ImageView);
            TextView value_TextView = helper.getView(R.id.value_TextView);
            TextView unit_TextView = helper.getView(R.id.unit_TextView);
            TextView price_TextView = helper.getView(R.id.price_TextView);

            // Only a flag of exactly 1 shows the corner badge.
            flag_ImageView.setVisibility(item.flag == 1 ? View.VISIBLE : View.GONE);
            value_TextView.setText("" + item.value);
            price_TextView.setText("售价¥" + FormatUtil.reserveCapital(item.price));

            // remark holds JSON. When it parses, its color string, which must be one
            // Color.parseColor accepts, tints the value, unit and price texts, and its pic is
            // loaded as the tile background. If parsing yields null, the layout defaults stay.
            TrandMbRemark trandMbRemark = JsonUtils.fromJson(item.remark, TrandMbRemark.class);
            if (trandMbRemark != null) {

                int color = Color.parseColor(trandMbRemark.color);
                value_TextView.setTextColor(color);
                unit_TextView.setTextColor(color);
                price_TextView.setTextColor(color);

                ImageLoaderUtils.displayThumbnailNoPlaceholder(MTBRechargeActivity.this, bg_ImageView, trandMbRemark.pic);
            }

            // Captured at bind time and compared with clickPosition, so only the chosen tile shows
            // the check background.
            final int layoutPosition = helper.getLayoutPosition();

            if (layoutPosition == clickPosition) {
                checkBg_ImageView.setVisibility(View.VISIBLE);
            } else {
                checkBg_ImageView.setVisibility(View.GONE);
            }

            root_RelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stores the selection. notifyDataSetChanged rebinds every tile so the old
                    // highlight clears, and the recharge button then takes its active look.
                    clickPosition = layoutPosition;
                    notifyDataSetChanged();

                    recharge_TextView.setBackgroundResource(R.drawable.fillet124);
                    recharge_TextView.setTextColor(getResources().getColor(R.color.white));
                }
            });
        }
    }
}
