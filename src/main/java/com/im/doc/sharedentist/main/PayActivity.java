/*
 * Runs the checkout screen for one order: it reads the order and its allowed payment methods from
 * the launch intent and shows a bottom sheet offering Alipay, WeChat Pay, the doctor wallet and
 * the IOU credit line. The wallet and credit rows are filled in asynchronously from server lookups
 * and are enabled only when their balance covers the price. The chosen method then starts a server
 * request: either a direct charge, or a prepay call whose result comes back through the Alipay SDK
 * thread or a WeChat EventBus event. Every outcome ends in gotoNext, which posts a success event,
 * follows the success or failure link and finishes the activity.
 */
package com.im.doc.sharedentist.main;

import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.alipay.sdk.app.PayTask;
import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.AlipayInfo;
import com.im.doc.sharedentist.bean.Attestation;
import com.im.doc.sharedentist.bean.Commision;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.PayResult;
import com.im.doc.sharedentist.bean.WXPayResult;
import com.im.doc.sharedentist.bean.WxPayInfo;
import com.im.doc.sharedentist.mall.bean.Ious;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.UrlUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayActivity extends BaseActivity {



    /**
     * Extra keys written by startAction and read back in initView; the two must use the same
     * constants or the values arrive as null.
     */
    private static String ORDERID="orderid";
    private static String PRICE="price";
    private static String PAYTYPE="paytype";
    private static String ZFB="zfb";
    private static String WXPAY="wxpay";
    private static String MTACCOUNT="mtaccount";
    private static String MTIOUS="mtious";
    private static String SUCLINK="suclink";
    private static String FAILDLINK="faildlink";

    /**
     * Success and failure links kept from the intent for gotoNext; gotoNext overwrites each with
     * its URL-decoded form when it is used.
     */
    String suclink;
    String faildlink;


    /**
     * Every flag is passed as a string, and a payment method is offered only when its flag equals
     * "1"; any other value, including null, hides it.
     */
    public static void startAction(Context context, String orderid, String price, String paytype,String zfb,String wxpay,String mtaccount,String mtious,String suclink,String faildlink) {

        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra(ORDERID, orderid);
        intent.putExtra(PRICE, price);
        intent.putExtra(PAYTYPE, paytype);
        intent.putExtra(ZFB, zfb);
        intent.putExtra(WXPAY, wxpay);
        intent.putExtra(MTACCOUNT, mtaccount);
        intent.putExtra(MTIOUS, mtious);
        intent.putExtra(SUCLINK, suclink);
        intent.putExtra(FAILDLINK, faildlink);

        context.startActivity(intent);
    }

    /**
     * No presenter is attached; all requests are made directly from this activity.
     */
    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.pay_activity;
    }

    /**
     * Makes the toolbar transparent, reads all extras and opens the payment sheet at once, so the
     * activity has no content of its own beyond the dialog.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        Intent intent = getIntent();
        String orderid = intent.getStringExtra(ORDERID);
        String price = intent.getStringExtra(PRICE);
        String paytype = intent.getStringExtra(PAYTYPE);
        String zfb = intent.getStringExtra(ZFB);
        String wxpay = intent.getStringExtra(WXPAY);
        String mtaccount = intent.getStringExtra(MTACCOUNT);
        String mtious = intent.getStringExtra(MTIOUS);
        suclink = intent.getStringExtra(SUCLINK);
        faildlink = intent.getStringExtra(FAILDLINK);
        // Registration must happen before a WeChat payment is started, or the WXPayResult event
        // handled in onEventMainThread would be missed.
        EventBus.getDefault().register(this);

        //1:支付宝 2 微信 3 医生钱包 4 白条
        showPayWayDialog(orderid, price, paytype, zfb, wxpay, mtaccount,mtious);

    }

    /**
     * Selected method: 0 none, 1 Alipay, 2 WeChat, 3 wallet, 4 IOU; read by the pay button to pick
     * the request.
     */
    int payWay=0;//1 zfb 2wx 3m 4ious

    public void showPayWayDialog(String orderid,String mprice,String paytype, String zfb,String wxpay,String mtaccount,String mtious) {

        // Reset so a sheet always starts with no choice until a default or a tap sets one.
        payWay=0;


        final AlertDialog mDialog = new AlertDialog.Builder(this).create();
        View layout = getLayoutInflater().inflate(R.layout.pay_way, null);

        CheckBox alipay_CheckBox = layout.findViewById(R.id.Alipay_CheckBox);
        CheckBox weChat_CheckBox = layout.findViewById(R.id.WeChat_CheckBox);
        CheckBox wallet_CheckBox = layout.findViewById(R.id.wallet_CheckBox);
        CheckBox ious_CheckBox = layout.findViewById(R.id.ious_CheckBox);

        TextView price_TextView=layout.findViewById(R.id.price_TextView);
        // The price string is shown with a ¥ prefix after formatting; the raw string is later
        // parsed as a double for balance checks, so it must be numeric.
        price_TextView.setText("¥"+FormatUtil.reserveCapital(mprice));

        LinearLayout alipayLayout = layout.findViewById(R.id.Alipay_LinearLayout);
        alipay_CheckBox.setChecked(false);
        // Default selection follows a fixed priority: Alipay if offered, else WeChat, else wallet,
        // else IOU. For example zfb "0" and wxpay "1" leaves payWay at 2 with the WeChat box
        // ticked.
        if("1".equals(zfb)){
            alipayLayout.setVisibility(View.VISIBLE);
            payWay=1;
            alipay_CheckBox.setChecked(true);
        }else{
            alipayLayout.setVisibility(View.GONE);
        }

        LinearLayout weChatLayout = layout.findViewById(R.id.WeChat_LinearLayout);
        if("1".equals(wxpay)){
            weChatLayout.setVisibility(View.VISIBLE);
            // WeChat becomes the default only when Alipay is not offered, so Alipay keeps
            // priority.
            if(!"1".equals(zfb)) {
                payWay = 2;
                weChat_CheckBox.setChecked(true);
            }
        }else{
            weChatLayout.setVisibility(View.GONE);
        }

        // Wallet and IOU rows start hidden and disabled; only the async callbacks below can reveal
        // or enable them, so a failed lookup leaves them out of the sheet.
        LinearLayout wallet_LinearLayout = layout.findViewById(R.id.wallet_LinearLayout);
        wallet_LinearLayout.setVisibility(View.GONE);
        wallet_LinearLayout.setEnabled(false);
        ImageView wallet_ImageView = layout.findViewById(R.id.wallet_ImageView);
        TextView wallet_TextView = layout.findViewById(R.id.wallet_TextView);

        LinearLayout ious_LinearLayout = layout.findViewById(R.id.ious_LinearLayout);
        ious_LinearLayout.setVisibility(View.GONE);
        ious_LinearLayout.setEnabled(false);
        ImageView ious_ImageView = layout.findViewById(R.id.ious_ImageView);
        TextView ious_TextView = layout.findViewById(R.id.ious_TextView);
        if("1".equals(mtaccount)) {
            boolean useable=true;
            //paytype 为 2 时，需商城开启钱包支付才可用
            if ("2".equals(paytype)&&!"1".equals(AppCache.getInstance().getWalletCheckMall())) {
                useable=false;
            }

            if(useable){
                // Two chained lookups: the latest certification first, and only a certification
                // with status 1 leads to the commission balance request. A non-200 result does
                // nothing, so the row stays hidden.
                BaseInterfaceManager.getCertLast(this, false, new Listener<Integer, Attestation>() {
                    @Override
                    public void onCallBack(Integer value, Attestation attestation) {
                        if (value == 200) {
                            if(attestation!=null&&attestation.status==1) {
                                BaseInterfaceManager.commisionUid(PayActivity.this, new Listener<Integer, Commision>() {
                                    @Override
                                    public void onCallBack(Integer value, Commision commision) {
                                        if (value == 200) {
                                            // A null balance hides the row instead of showing it.
                                            Double amountD=commision.commision;
                                            if(amountD!=null) {
                                                wallet_LinearLayout.setVisibility(View.VISIBLE);
                                                wallet_TextView.setText("医生钱包（余额" + amountD + "）");
                                                double avail = Double.parseDouble(mprice);
                                                // Rows whose balance cannot cover the price stay
                                                // visible but disabled, so their click listener does
                                                // not fire. Example: price "100.00" and balance 80.0
                                                // gives 80 < 100, so the row shows the grey icon and
                                                // cannot be chosen.
                                                if (amountD < avail) {
                                                    wallet_LinearLayout.setEnabled(false);
                                                    wallet_ImageView.setImageResource(R.drawable.maiquan_icon_pay_moneyless);
                                                    wallet_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                                                } else {
                                                    wallet_LinearLayout.setEnabled(true);
                                                    wallet_ImageView.setImageResource(R.drawable.maiquan_icon_pay_money);
                                                    wallet_TextView.setTextColor(getResources().getColor(R.color.base_black_font));
                                                    // The wallet becomes the default only when neither
                                                    // Alipay nor WeChat is offered. Because this runs in
                                                    // a callback, it sets payWay after the sheet is
                                                    // already shown.
                                                    if (!"1".equals(zfb) && !"1".equals(wxpay)) {
                                                        payWay = 3;
                                                        wallet_CheckBox.setChecked(true);
                                                    }
                                                }
                                            }else{
                                                wallet_LinearLayout.setVisibility(View.GONE);
                                            }
                                        }
                                    }

                                });
                            }else{
                                // An uncertified user still sees the wallet row, but disabled and
                                // labelled as not certified.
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
        }else{
            wallet_LinearLayout.setVisibility(View.GONE);
        }

        if("1".equals(mtious)) {
            // The IOU row is shown only when the call returns 200 with a non-null free balance;
            // any other result keeps it hidden.
            BaseInterfaceManager.mallIousDetail(this, new Listener<Integer, Ious>() {
                @Override
                public void onCallBack(Integer value, Ious ious) {
                    if (value == 200&&ious!=null&&ious.free!=null) {
                        ious_LinearLayout.setVisibility(View.VISIBLE);
                        ious_TextView.setText("白条支付（余额" + ious.free + "）");
                        double avail=Double.parseDouble(mprice);
                        // Same rule as the wallet: a free balance below the price disables the
                        // row. For example free 50.0 against price "60" gives 50 < 60, so the row
                        // is disabled.
                        if (ious.free < avail) {
                            ious_LinearLayout.setEnabled(false);
                            ious_ImageView.setImageResource(R.drawable.store_me_icon_iou_24_1);
                            ious_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                        } else {
                            ious_LinearLayout.setEnabled(true);
                            ious_ImageView.setImageResource(R.drawable.store_me_icon_iou_24);
                            ious_TextView.setTextColor(getResources().getColor(R.color.base_black_font));
                            // IOU is the default only when the Alipay, WeChat and wallet flags are
                            // all not "1". This checks the wallet flag, not whether the wallet row
                            // was actually enabled.
                            if (!"1".equals(zfb) && !"1".equals(wxpay)&& !"1".equals(mtaccount)) {
                                payWay = 4;
                                ious_CheckBox.setChecked(true);
                            }
                        }
                    }else{
                        ious_LinearLayout.setVisibility(View.GONE);
                    }
                }
            });
        }else{
            ious_LinearLayout.setVisibility(View.GONE);
        }

        ImageView close_ImageView = layout.findViewById(R.id.close_ImageView);
        // Closing the sheet dismisses it and then finishes the activity 200 ms later through a
        // Handler posted on the main thread.
        close_ImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 200);

            }
        });

        // Each row click ticks its own box, clears the other three and sets payWay, so exactly one
        // box is ticked after any tap.
        alipayLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                alipay_CheckBox.setChecked(true);
                weChat_CheckBox.setChecked(false);
                wallet_CheckBox.setChecked(false);
                ious_CheckBox.setChecked(false);
                payWay=1;
            }
        });

        weChatLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                alipay_CheckBox.setChecked(false);
                weChat_CheckBox.setChecked(true);
                wallet_CheckBox.setChecked(false);
                ious_CheckBox.setChecked(false);
                payWay=2;
            }
        });

        wallet_LinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                alipay_CheckBox.setChecked(false);
                weChat_CheckBox.setChecked(false);
                wallet_CheckBox.setChecked(true);
                ious_CheckBox.setChecked(false);
                payWay=3;
            }
        });

        ious_LinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                alipay_CheckBox.setChecked(false);
                weChat_CheckBox.setChecked(false);
                wallet_CheckBox.setChecked(false);
                ious_CheckBox.setChecked(true);
                payWay=4;
            }
        });

        // Starts payment for the current payWay. With no choice it only shows a toast and keeps
        // the sheet open; otherwise it dismisses the sheet, which is not shown again, so every
        // path after this must end the activity.
        layout.findViewById(R.id.toPay_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if(payWay==0){
                    ToastUitl.showShort("请选择支付方式");
                    return;
                }
                mDialog.dismiss();
                if(payWay==1){
                    getAlipayPayPrepay(orderid,paytype);
                }else if(payWay==2){
                    getWxPayPrepay(orderid,paytype);
                }else if(payWay==3){
                    commisionPay(orderid,paytype);
                }else if(payWay==4){
                    creditPay(orderid,paytype);
                }
            }
        });

        // Back presses and outside taps do not dismiss the sheet; only the close icon and the pay
        // button end it.
        mDialog.setCancelable(false);

        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        mDialog.setView(layout);
        Window win = mDialog.getWindow();
        // A transparent background, bottom gravity and zero decor padding make the layout span the
        // bottom edge with its own styling.
        win.setBackgroundDrawable(new ColorDrawable(0));
        win.setGravity(Gravity.BOTTOM);  // 此处可以设置dialog显示的位置
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.setWindowAnimations(R.style.mypopwindow_anim_style); // 添加动画
        WindowManager.LayoutParams lp = win.getAttributes();
        // Full screen width; the height is DisplayUtil.mm2px applied to 400.
        lp.width = DisplayUtil.getScreenWidth(this);
        lp.height = DisplayUtil.mm2px(this,400);
        win.setAttributes(lp);
        mDialog.show();

    }

    /**
     * Shows a message and finishes the activity however the dialog is dismissed, so every error or
     * alert ends the checkout.
     */
    private void showErrorDialog(String error){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage( error);
        builder.setPositiveButton("我知道了", null);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        builder.show();
    }

    /**
     * Charges the order to the IOU credit line in one POST with type and orderId. A ret of 0
     * counts as paid and any other ret shows the server's msg.
     */
    private void creditPay(String orderid, String paytype){

        OkGo.<LzyResponse>post( "http://203.0.113.10:8083/credit/pay")
                .tag(this)
                .params("type", paytype)
                .params("orderId", orderid)
                .execute(new com.im.doc.sharedentist.callback.DialogCallback<LzyResponse>(this){
                    @Override
                    public void onSuccess(Response<LzyResponse> response) {
                        LzyResponse body = response.body();
                        if (body != null) {
                            if(body.ret==0) {
                                gotoNext(true,"支付成功");
                            }else {
                                showErrorDialog(body.msg);
                            }
                        } else {
                            showErrorDialog("数据异常，请稍后再试");
                        }
                    }

                    // Calls the DialogCallback error handling first, then shows the exception
                    // message in the finishing error dialog.
                    @Override
                    public void onError(Response<LzyResponse> response) {
                        super.onError(response);
                        showErrorDialog(response.getException().getMessage());
                    }
                });
    }

    /**
     * Same flow as creditPay for the doctor wallet, but sent as a GET with the same two
     * parameters.
     */
    private void commisionPay(String orderid, String paytype){

        OkGo.<LzyResponse>get( "http://203.0.113.10:8083/mtwallet/pay")
                .tag(this)
                .params("type", paytype)
                .params("orderId", orderid)
                .execute(new com.im.doc.sharedentist.callback.DialogCallback<LzyResponse>(this){
                    @Override
                    public void onSuccess(Response<LzyResponse> response) {
                        LzyResponse body = response.body();
                        if (body != null) {
                            if(body.ret==0) {
                               gotoNext(true,"支付成功");
                            }else {
                                showErrorDialog(body.msg);
                            }
                        } else {
                            showErrorDialog("数据异常，请稍后再试");
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse> response) {
                        super.onError(response);
                        showErrorDialog(response.getException().getMessage());
                    }
                });
    }

    /**
     *
     * 获取微信支付预支付码
     */
    private void getWxPayPrepay(String orderid, String paytype){

        // Asks the server for WeChat prepay data for the order. A non-zero ret, a null body or
        // null data ends in the finishing error dialog.
        OkGo.<LzyResponse<WxPayInfo>>post( "http://203.0.113.10:8083/wxpay/prepay")
                .tag(this)
                .params("orderId", orderid)
                .params("type", paytype)
                .execute(new com.im.doc.sharedentist.callback.DialogCallback<LzyResponse<WxPayInfo>>(this){
                    @Override
                    public void onSuccess(Response<LzyResponse<WxPayInfo>> response) {
                        LzyResponse<WxPayInfo> body = response.body();
                        if (body != null) {
                            if(body.ret==0) {
                                WxPayInfo wxPayInfo=body.data;
                                if (wxPayInfo!=null){
                                    // The API object is created and registered under a fixed app
                                    // id, while the request itself carries the appid returned by
                                    // the server.
                                    IWXAPI api = WXAPIFactory.createWXAPI(PayActivity.this, "YOUR_WECHAT_APP_ID", false);
                                    api.registerApp("YOUR_WECHAT_APP_ID");
                                    PayReq request = new PayReq();
                                    request.appId = wxPayInfo.appid;
                                    request.partnerId = wxPayInfo.partnerid;
                                    request.prepayId= wxPayInfo.prepayid;
                                    request.nonceStr= wxPayInfo.noncestr;
                                    request.timeStamp= wxPayInfo.timestamp;
                                    // The package field is the fixed value the WeChat SDK expects,
                                    // not a server value; the other fields are copied from
                                    // WxPayInfo unchanged.
                                    request.packageValue = "Sign=WXPay";
                                    request.sign= wxPayInfo.sign;
                                    // Hands the request to WeChat; the activity stays open and the
                                    // outcome arrives later as a WXPayResult event.
                                    api.sendReq(request);
                                }else {
                                    showErrorDialog("数据异常，请稍后再试");
                                }
                            }else {
                                showErrorDialog(body.msg);
                            }
                        } else {
                            showErrorDialog("数据异常，请稍后再试");
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<WxPayInfo>> response) {
                        super.onError(response);
                        showErrorDialog(response.getException().getMessage());
                    }
                });


    }

    /**
     * 微信支付结果回调
     * @param resultInfo
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WXPayResult resultInfo) {

        // Runs on the main thread because of ThreadMode.MAIN and passes the event's success flag
        // and text straight to gotoNext.
        boolean isSuccess  = resultInfo.isPaySucceed;
        String resultStr = resultInfo.resultStr;
        gotoNext(isSuccess,resultStr);

    }

    /**
     * 获取支付宝支付订单信息
     */
    public void getAlipayPayPrepay(String orderid, String paytype) {

        // Fetches a signed Alipay order string for the order. An empty string, null data, null
        // body or non-zero ret all end in the error dialog instead of opening Alipay.
        OkGo.<LzyResponse<AlipayInfo>>post( "http://203.0.113.10:8083/alipay/orderinfo")
                .tag(this)
                .params("orderId", orderid)
                .params("type", paytype)
                .execute(new com.im.doc.sharedentist.callback.DialogCallback<LzyResponse<AlipayInfo>>(this){
                    @Override
                    public void onSuccess(Response<LzyResponse<AlipayInfo>> response) {
                        LzyResponse<AlipayInfo> body = response.body();
                        if (body != null) {
                            if(body.ret==0) {
                                AlipayInfo alipayInfo=body.data;
                                if (alipayInfo!=null){
                                    String data = alipayInfo.data;
                                    if(!TextUtils.isEmpty(data)){
                                        // payV2 blocks until Alipay returns, so it runs on a new
                                        // thread and passes its result map back through mHandler
                                        // to the main thread.
                                        Runnable payRunnable = new Runnable() {

                                            @Override
                                            public void run() {
                                                PayTask alipay = new PayTask(PayActivity.this);
                                                // Returns Alipay's result map, which mHandler wraps
                                                // in PayResult. The false argument turns off the
                                                // SDK's loading indicator.
                                                Map<String, String> result = alipay.payV2(data, false);
                                                Message msg = new Message();
                                                msg.what = SDK_PAY_FLAG;
                                                msg.obj = result;
                                                mHandler.sendMessage(msg);
                                            }
                                        };

                                        // 在子线程中发起支付
                                        Thread payThread = new Thread(payRunnable);
                                        payThread.start();


                                    }else {
                                        showErrorDialog("数据异常，请稍后再试");
                                    }
                                }else {
                                    showErrorDialog("数据异常，请稍后再试");
                                }
                            }else {
                                showErrorDialog(body.msg);
                            }
                        } else {
                            showErrorDialog("数据异常，请稍后再试");
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<AlipayInfo>> response) {
                        super.onError(response);
                        showErrorDialog(response.getException().getMessage());
                    }
                });


    }


    /**
     * Clears pending messages so an Alipay result that arrives after the activity is destroyed is
     * not handled.
     */
    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();

    }

    /**
     * The message code used by the payment thread and matched in handleMessage.
     */
    public static final int SDK_PAY_FLAG = 1;
    /**
     * Created with the no-argument Handler constructor while the activity is built, so it is bound
     * to the main looper and handleMessage runs on the UI thread.
     */
    public Handler mHandler=  new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case SDK_PAY_FLAG:
                    // msg.obj must be the Map that payV2 returned; PayResult reads the result
                    // status from it.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        gotoNext(true,"支付成功");
                    } else {
                        String resultStr="";
                        // 判断resultStatus 为非9000则代表可能支付失败
                        if (TextUtils.equals(resultStatus, "6001")) {
                            resultStr = "用户取消支付";
                        } else {
                            resultStr="支付失败:"+payResult;
                        }
                        gotoNext(false,resultStr);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Ends every payment path: it shows a toast, then picks the success or failure link and either
     * follows it or shows its message.
     */
    private void gotoNext(boolean isSuccess,String msg){


        // The message passes through FormatUtil.checkValue before the toast, so a null message
        // from an event or server is handled there.
        ToastUitl.showShort(FormatUtil.checkValue(msg));
        if(isSuccess){
            // The string "pay_callback" is posted on the default bus for other subscribers, only
            // on success.
            EventBus.getDefault().post("pay_callback");
            if(!TextUtils.isEmpty(suclink)){
                // The link is decoded once and stored back into the field, and its mtgoto
                // parameter is then read from the decoded form.
                suclink= UrlUtil.uRLDecoder(suclink);

                String mt = UrlUtil.getValueByName(suclink, "mtgoto");
                // An mtgoto of "alert" shows the link's msg value in the error dialog, which
                // finishes the activity when closed. For example a link with mtgoto=alert&msg=Done
                // shows "Done" and then closes.
                if("alert".equals(mt)){
                    String message = UrlUtil.getValueByName(suclink, "msg");
                    showErrorDialog(message);
                }else{
                    // Any other mtgoto value is treated as a navigation link: skipByLink opens it
                    // and the activity finishes right after. An empty link simply finishes.
                    UrlUtil.skipByLink(PayActivity.this,suclink);
                    finish();
                }
            }else{
                finish();
            }
        }else{

            // The failure path follows the same rules using faildlink: an alert shows its msg, any
            // other link is opened, and an empty link just finishes.
            if(!TextUtils.isEmpty(faildlink)){
                faildlink= UrlUtil.uRLDecoder(faildlink);

                String mt = UrlUtil.getValueByName(faildlink, "mtgoto");
                if("alert".equals(mt)){
                    String message = UrlUtil.getValueByName(faildlink, "msg");
                    showErrorDialog(message);
                }else{
                    UrlUtil.skipByLink(PayActivity.this,faildlink);
                    finish();
                }
            }else{
                finish();
            }
        }
    }
}
