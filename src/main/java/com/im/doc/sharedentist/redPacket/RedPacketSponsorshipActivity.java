/*
 * Runs the sponsorship screen where the user enters a red-packet count, a total amount and a memo,
 * and then pays for it. The entries are checked against limits that the server returns in
 * initView. The payment-method dialog comes next, and it asks the server for verification status
 * and wallet balance before it offers the wallet. Paying first creates the red packet on the
 * server, then pays for its id by Alipay (on a worker thread, with the result handed back through
 * mHandler), by WeChat (with the result arriving as a WXPayResult event) or from the wallet. The
 * size, total, memo and payWay fields are shared state: OnClick and the dialog write them, and
 * redpacketSend reads them.
 */
package com.im.doc.sharedentist.redPacket;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.MoneyTextWatcher;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.AlipayInfo;
import com.im.doc.sharedentist.bean.Attestation;
import com.im.doc.sharedentist.bean.Commision;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.PayResult;
import com.im.doc.sharedentist.bean.RedPacketSetting;
import com.im.doc.sharedentist.bean.WXPayResult;
import com.im.doc.sharedentist.bean.WxPayInfo;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我要赞助
*/
public class RedPacketSponsorshipActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_red_packet_sponsorship;
    }
    @Override
    public void attachPresenterView() {
    }
    @BindView(R.id.size_LinearLayout)
    LinearLayout size_LinearLayout;
    @BindView(R.id.size_EditText)
    EditText size_EditText;
    @BindView(R.id.totalTitle_TextView)
    TextView totalTitle_TextView;
    @BindView(R.id.total_EditText)
    EditText total_EditText;
    @BindView(R.id.memo_EditText)
    EditText memo_EditText;
    @BindView(R.id.notice_TextView)
    TextView notice_TextView;

    /**
     * Holds the chosen payment method, with 0 meaning none. showPayWayDialog resets it to 1 each
     * time it opens, and the three dialog rows then set it to 1, 2 or 3.
     */
    int payWay=0;//1,支付宝，2，微信，3，钱包

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar mToolbar=findViewById(R.id.toolbar);
        mToolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ((TextView)mToolbar.findViewById(R.id.title_TextView)).setText("我要赞助");
        TextView right_TextView=mToolbar.findViewById(R.id.right_TextView);
        right_TextView.setText("赞助历史");
        right_TextView.setVisibility(View.VISIBLE);
        right_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RedPacketSendHistoryActivity.startAction(RedPacketSponsorshipActivity.this,1);
            }
        });
        setStatusBarFull(mToolbar);
        setSupportActionBar(mToolbar);
        // This registration lets onEventMainThread receive the WXPayResult that ends a WeChat
        // payment.
        EventBus.getDefault().register(this);

        // Limits the total field to digits and '.'. The number input type brings up a numeric
        // keyboard, while the accepted characters still allow a decimal point.
        total_EditText.setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                char[] numberChars = {'1', '2','3','4','5','6','7','8','9', '0','.'};
                return numberChars;
            }
            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_NUMBER;
            }
        });

        size_EditText.addTextChangedListener(new MoneyTextWatcher(size_EditText));
        total_EditText.addTextChangedListener(new MoneyTextWatcher(total_EditText));

        // Loads the server limits that OnClick parses. Until the callback returns 200,
        // redPacketSetting stays null.
        redpacketSettings();
    }

    /**
     * Server limits in string form (spSizeMin, spSizeMax, spMax, spRecMin) plus the notice text.
     * Set only by the redpacketSettings callback.
     */
    private RedPacketSetting redPacketSetting;

    private void redpacketSettings(){

        BaseInterfaceManager.redpacketSettings(RedPacketSponsorshipActivity.this, new Listener<Integer, RedPacketSetting>() {
            @Override
            public void onCallBack(Integer integer, RedPacketSetting redPacketSetting) {
                // Only a 200 status stores the settings and fills the notice. For any other
                // status, both keep their previous values.
                if (integer==200){
                    RedPacketSponsorshipActivity.this.redPacketSetting=redPacketSetting;
                    notice_TextView.setText(FormatUtil.checkValue(RedPacketSponsorshipActivity.this.redPacketSetting.spNotic));
                    // Pre-fills the memo cached by showPayWayDialog on an earlier attempt, so a
                    // retry keeps the last message.
                    memo_EditText.setText(FormatUtil.checkValue(AppCache.getInstance().getGameSponsorshipMemo()));
                }

            }
        });
    }

    @OnClick(R.id.send_TextView)
    public void OnClick(View v){
        if (v.getId()==R.id.send_TextView){//发送
            // The trimmed strings are kept in fields rather than as parsed numbers, because
            // redpacketSend sends these exact strings to the server.
            size=size_EditText.getText().toString().trim();
            if (TextUtils.isEmpty(size)){
                ToastUitl.showShort("请输入红包个数");
                return;
            }
            total=total_EditText.getText().toString().trim();
            memo=memo_EditText.getText().toString().trim();
            if (TextUtils.isEmpty(total)){
                ToastUitl.showShort("请输入现金总数");
                return;
            }

            // A NumberFormatException from parsing the user's input or the setting strings lands
            // in the catch below. For example, a count of "2.5" fails Integer.parseInt and shows
            // the format-error toast.
            try {
                int iSize=Integer.parseInt(size);
                if (iSize<=0){
                    DialogUtil.showSimpleSingleDialog(this,"请输入红包个数");
                    return;
                }
                double dTotal=Double.parseDouble(total);

                int spSizeMin=Integer.parseInt(redPacketSetting.spSizeMin);
                if (iSize<spSizeMin){
                    DialogUtil.showSimpleSingleDialog(this,"红包个数不能低于"+spSizeMin);
                    return;
                }
                int spSizeMax=Integer.parseInt(redPacketSetting.spSizeMax);
                if (iSize>spSizeMax){
                    DialogUtil.showSimpleSingleDialog(this,"最多只能发"+spSizeMax+"个红包");
                    return;
                }
                if (dTotal<=0){
                    DialogUtil.showSimpleSingleDialog(this,"请输入红包总金额");
                    return;
                }
                double spMax=Double.parseDouble(redPacketSetting.spMax);
                if (dTotal>spMax){
                    DialogUtil.showSimpleSingleDialog(this,"最多只能发"+ FormatUtil.reserveCapital(spMax)+"元红包");
                    return;
                }
                double spRecMin=Double.parseDouble(redPacketSetting.spRecMin);
                // Checks the average amount per packet. With 10 packets and a spRecMin of 0.5, a
                // total of 5 gives 0.5 and passes, while a total of 4 gives 0.4 and is rejected.
                if (dTotal/iSize<spRecMin){
                    DialogUtil.showSimpleSingleDialog(this,"每个红包最低"+spRecMin+"元");
                    return;
                }

                showPayWayDialog(dTotal);

            }catch (Exception e){
                e.printStackTrace();
                ToastUitl.showShort("红包个数或者总金额格式错误");
            }
        }
    }

    String size,total,memo;
    Double commision;

    /**
     * Builds and shows a bottom payment sheet for the validated total. Certificate and balance
     * requests then update the wallet row after the sheet is already visible.
     */
    private void showPayWayDialog(final double price){

        // Caches the memo before payment, so the text is still there if the user leaves without
        // paying.
        AppCache.getInstance().setGameSponsorshipMemo(memo);
        // Defaults to Alipay to match the checkbox state set further down. The dialog's toPay
        // handler reads this field.
        payWay=1;
        commision=null;
        final AlertDialog payWayDialogdialog=new AlertDialog.Builder(RedPacketSponsorshipActivity.this).create();
        final View layout = getLayoutInflater().inflate(R.layout.red_envelopes_pay_way,null);
        final CheckBox alipay_CheckBox = layout.findViewById(R.id.Alipay_CheckBox);
        final CheckBox weChat_CheckBox = layout.findViewById(R.id.WeChat_CheckBox);
        final CheckBox wallet_CheckBox = layout.findViewById(R.id.wallet_CheckBox);
        final LinearLayout wallet_LinearLayout = layout.findViewById(R.id.wallet_LinearLayout);
        // The wallet row stays invisible until the server replies. If getCertLast does not return
        // 200, the row never appears.
        wallet_LinearLayout.setVisibility(View.INVISIBLE);
        final ImageView wallet_ImageView = layout.findViewById(R.id.wallet_ImageView);
        final TextView wallet_TextView = layout.findViewById(R.id.wallet_TextView);
        // Chains two requests. A verified certificate (status 1) leads to a balance fetch. Any
        // other certificate shows the wallet as disabled and labelled as unverified.
        BaseInterfaceManager.getCertLast(this, false, new Listener<Integer, Attestation>() {
            @Override
            public void onCallBack(Integer integer, Attestation attestation) {
                if (integer == 200) {
                    if (attestation != null && attestation.status == 1) {
                        BaseInterfaceManager.commisionUid(RedPacketSponsorshipActivity.this, new Listener<Integer, Commision>() {
                            @Override
                            public void onCallBack(Integer msgId, Commision data) {
                                if (msgId == 200) {
                                    Double commision = data.commision;
                                    if (commision != null) {
                                        wallet_LinearLayout.setVisibility(View.VISIBLE);
                                        wallet_TextView.setText("医生钱包（余额" + commision + "）");
                                        // Compares the balance with the total being paid. A
                                        // balance of 3.0 against a price of 5.0 greys the row out
                                        // and disables it, while a balance of exactly 5.0 enables
                                        // it.
                                        if (commision < price) {
                                            wallet_LinearLayout.setEnabled(false);
                                            wallet_ImageView.setImageResource(R.drawable.maiquan_icon_pay_moneyless);
                                            wallet_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                                        } else {
                                            wallet_LinearLayout.setEnabled(true);
                                            wallet_ImageView.setImageResource(R.drawable.maiquan_icon_pay_money);
                                            wallet_TextView.setTextColor(getResources().getColor(R.color.base_black_font));
                                        }
                                    } else {
                                        // No balance in the response hides the wallet row
                                        // entirely.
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

        ImageView close_ImageView = layout.findViewById(R.id.close_ImageView);
        close_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payWayDialogdialog.dismiss();
            }
        });
        // Each row checks its own box and clears the other two by hand, so exactly one method
        // appears chosen. Each row also sets payWay to match.
        layout.findViewById(R.id.Alipay_LinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipay_CheckBox.setChecked(true);
                weChat_CheckBox.setChecked(false);
                wallet_CheckBox.setChecked(false);
                payWay=1;
            }
        });
        layout.findViewById(R.id.WeChat_LinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipay_CheckBox.setChecked(false);
                weChat_CheckBox.setChecked(true);
                wallet_CheckBox.setChecked(false);
                payWay=2;
            }
        });
        // While this row is disabled by setEnabled(false) above, Android does not deliver taps on
        // it, so payWay cannot become 3.
        wallet_LinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipay_CheckBox.setChecked(false);
                weChat_CheckBox.setChecked(false);
                wallet_CheckBox.setChecked(true);
                payWay=3;
            }
        });
        layout.findViewById(R.id.toPay_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payWay==0){
                    ToastUitl.showShort("请选择支付方式");

                }else{
                    // The dialog closes before the server call. The outcome is reported afterwards
                    // only through toasts and gotoNext.
                    payWayDialogdialog.dismiss();
                    redpacketSend(payWay);

                }
            }
        });
        alipay_CheckBox.setChecked(true);
        weChat_CheckBox.setChecked(false);

        // Not cancelable, so only the close icon or the pay button dismisses the sheet.
        payWayDialogdialog.setCancelable(false);
        payWayDialogdialog.setView(layout);

        Window window =payWayDialogdialog.getWindow();
        // A transparent background, bottom gravity, zero decor padding and full width together
        // make the dialog display as a bottom sheet.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));//设置背景色透明
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.mypopwindow_anim_style);//添加动画
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        payWayDialogdialog.show();
    }

    /**
     * Creates the red packet on the server using the size, total and memo saved by OnClick. The
     * payWay parameter is a copy taken when the pay button was tapped. On 200, the returned id
     * goes to the matching payment path; any other status does nothing further.
     */
    public void redpacketSend(final int payWay){
        BaseInterfaceManager.redpacketSend(RedPacketSponsorshipActivity.this, "1",total,size,memo,1, null, null, new Listener<Integer, Long>() {
            @Override
            public void onCallBack(Integer status, Long redPacketId) {
                if (status==200){
                    if (payWay==1){//支付宝
                        getAlipayPayPrepay(""+redPacketId);
                    }else if (payWay==2){//微信
                        getWxPayPrepay(""+redPacketId);
                    }else if (payWay==3){//钱包
                        commisionPay(""+redPacketId);
                    }
                }

            }
        });
    }

    /**
     * Pays for red packet rid from the wallet. Only a 200 status triggers gotoNext(true); on any
     * other status the screen stays as it is with no message here.
     */
    public void commisionPay(String rid){
        BaseInterfaceManager.commisionPay(RedPacketSponsorshipActivity.this, "8",rid, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer status, String data) {
                if (status==200){
                    gotoNext(true);
                }

            }
        });
    }

    /**
     * Tags the Alipay result message so that mHandler can tell it apart.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * 支付宝支付
     */
    private void getAlipayPayPrepay(String rid) {
        BaseInterfaceManager.getAlipayPayPrepay(RedPacketSponsorshipActivity.this, rid, "8", new Listener<Integer, AlipayInfo>() {
            @Override
            public void onCallBack(Integer msgId, AlipayInfo data) {
                if (msgId == 200) {
                    final String orderInfo = data.data;
                    // If the order string is empty, no payment starts and the user gets no
                    // message.
                    if (!TextUtils.isEmpty(orderInfo)) {
                        // payV2 blocks until the payment flow ends, so it runs on a new thread.
                        // Its result map is posted to mHandler for processing.
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(RedPacketSponsorshipActivity.this);
                                Map<String, String> result = alipay.payV2(orderInfo, false);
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
     * Created when the activity is constructed on the main thread, so handleMessage, with its
     * toasts and finish(), runs on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUitl.showShort("支付成功");
                        gotoNext(true);
                    } else {
                        if (TextUtils.equals(resultStatus, "6001")) {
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


    /**
     * Fills a WeChat PayReq with the prepay fields from the server for red packet rid, using the
     * fixed package value "Sign=WXPay". The payment outcome does not come back here; this screen
     * learns it only through a WXPayResult event.
     */
    private void getWxPayPrepay(String rid) {
        BaseInterfaceManager.getWxPayPrepay(RedPacketSponsorshipActivity.this, rid, "8", new Listener<Integer, WxPayInfo>() {
            @Override
            public void onCallBack(Integer msgId, WxPayInfo data) {
                if (msgId == 200) {
                    String APP_ID = "YOUR_WECHAT_APP_ID";
                    IWXAPI api = WXAPIFactory.createWXAPI(RedPacketSponsorshipActivity.this, APP_ID, false);
                    api.registerApp(APP_ID);
                    PayReq request = new PayReq();
                    request.appId = data.appid;
                    request.partnerId = data.partnerid;
                    request.prepayId = data.prepayid;
                    request.nonceStr = data.noncestr;
                    request.timeStamp = data.timestamp;
                    request.packageValue = "Sign=WXPay";
                    request.sign = data.sign;
                    api.sendReq(request);

                }
            }
        });
    }

    /**
     * Delivered on the main thread by EventBus. It finishes the screen only when the event reports
     * success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WXPayResult event){
        gotoNext(event.isPaySucceed);
    }

    /**
     * Common end point for all three payment methods. Success shows a thank-you toast and closes
     * the screen; failure leaves the form in place.
     */
    private void gotoNext(boolean isPaySucceed){
        if (isPaySucceed){
            ToastUitl.showShort("红包已发出，感谢您的赞助");
            finish();
        }
    }
}
