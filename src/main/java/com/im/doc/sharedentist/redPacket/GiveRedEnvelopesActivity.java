/*
 * Lets the user send a red packet and pay for it. After loading the red packet settings, the
 * screen shows one GiveRedEnvelopesFragment in the pager. Payment goes through
 * commisionDepositAdd, which creates an order and then asks for either an Alipay or a WeChat
 * prepay. Alipay returns its result on a worker thread that posts to mHandler, while WeChat
 * reports back through a WXPayResult EventBus event. commisionPay skips the third-party step. All
 * three paths end in gotoNext, which closes the screen only on success.
 */
package com.im.doc.sharedentist.redPacket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.im.doc.baselibrary.adapter.BaseFragmentAdapter;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.baselibrary.view.ViewPagerFixed;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.AlipayInfo;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.PayResult;
import com.im.doc.sharedentist.bean.RedPacketSetting;
import com.im.doc.sharedentist.bean.WXPayResult;
import com.im.doc.sharedentist.bean.WxPayInfo;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发红包
 */
public class GiveRedEnvelopesActivity extends BaseActivity {

    /**
     * Stays null until the settings request succeeds, since it is only built in that callback.
     */
    ArrayList<Fragment> fragmentList;//初始化Fragment列表
    @BindView(R.id.viewPager)
    public ViewPagerFixed viewPager;//碎片集

    /**
     * Extra key shared by startAction, which writes the group id, and redpacketSettings, which
     * reads it back.
     */
    private static String TOGROUPID="toGroupId";
    public static void startAction(Activity ac,String toGroupId) {
        Intent intent = new Intent(ac, GiveRedEnvelopesActivity.class);
        intent.putExtra(TOGROUPID,toGroupId);
        // Launched for a result, so the caller sees the outcome under request code 100.
        ac.startActivityForResult(intent,100);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_give_red_envelopes;
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {

        //处理标题栏
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Goes through onBackPressed rather than finish, so any back handling in the
                // activity or its fragments also runs.
                onBackPressed();
            }
        });
        final TextView title_TextView = toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("发红包");

        final TextView right_TextView = toolbar.findViewById(R.id.right_TextView);
        right_TextView.setText("历史红包");
        right_TextView.setVisibility(View.VISIBLE);
        right_TextView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                //红包发送记录
                startActivity(RedPacketSendHistoryActivity.class);
            }
        });

        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        // Registration is needed for onEventMainThread to receive WXPayResult events on the main
        // thread.
        EventBus.getDefault().register(this);//注册事件

        //初始化页面
       redpacketSettings();
    }



    //获取红包设置
    private void redpacketSettings() {
        // The pager stays empty until this request returns 200; with any other code the screen has
        // no fragment.
        BaseInterfaceManager.redpacketSettings(this, new Listener<Integer, RedPacketSetting>(){

            @Override
            public void onCallBack(Integer rspCode, RedPacketSetting data) {
                if(rspCode==200){
                    //初始化碎片
                    String toGroupId= getIntent().getStringExtra(TOGROUPID);
                    fragmentList = new ArrayList<>();
                    // The fragment gets the loaded settings and the group id from the launch
                    // Intent; getStringExtra gives null when the activity was started without that
                    // extra.
                    GiveRedEnvelopesFragment luckGiveRedEnvelopesFragment=new GiveRedEnvelopesFragment(data,1,toGroupId);
                    fragmentList.add(luckGiveRedEnvelopesFragment);
                    //适配器
                    BaseFragmentAdapter myAdapter = new BaseFragmentAdapter (getSupportFragmentManager(),fragmentList);
                    // Setting the offscreen limit to the list size (1 here) keeps every page alive
                    // instead of recreating it on swipe.
                    viewPager.setOffscreenPageLimit(fragmentList.size());
                    viewPager.setAdapter(myAdapter);//设置适配器
                }
            }
        });
    }

    //支付宝/微信下预支付调取
    public void commisionDepositAdd(int payWay, String amount) {
        // The order is created first and its id drives the prepay request: payWay 1 goes to
        // Alipay, 2 goes to WeChat, and any other value creates the order but starts no payment.
        BaseInterfaceManager.commisionDepositAdd(this, amount, new Listener<Integer, Long>() {
            @Override
            public void onCallBack(Integer rspCode, Long orderId) {
                if(rspCode==200){
                    if(payWay==1){
                        // The Long id is turned into decimal text, so order 1024 is sent as
                        // "1024".
                        getAlipayPayPrepay(""+orderId);
                    }else if(payWay==2){
                        getWxPayPrepay(""+orderId);
                    }
                }
            }
        });
    }


    //提交佣金记录
    public void commisionPay(String amount) {
        // No third-party payment is started; a 200 response finishes the screen through
        // gotoNext(true), and any other code leaves it open without a message.
        BaseInterfaceManager.commisionPay(this, "8", amount, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer rspCode, String data) {
                if(rspCode==200){
                    gotoNext(true);
                }
            }
        });
    }


    /**
     * Tags the messages posted from the Alipay thread so that mHandler can tell them apart.
     */
    private static final int SDK_PAY_FLAG = 1;
    public void getAlipayPayPrepay(String orderId) {
        BaseInterfaceManager.getAlipayPayPrepay(this, orderId, "8", new Listener<Integer, AlipayInfo>() {
            @Override
            public void onCallBack(Integer rspCode, AlipayInfo data) {
                if (rspCode == 200) {
                    String payInfo=data.data;
                    // An empty or null order string starts nothing and shows no message.
                    if(!TextUtils.isEmpty(payInfo)){
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // payV2 blocks until the Alipay flow ends, so it runs on this new
                                // thread, and the result map is handed back through mHandler
                                // instead of touching views here.
                                PayTask alipay = new PayTask(GiveRedEnvelopesActivity.this);
                                Map<String, String> result = alipay.payV2(payInfo, false);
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

    //处理支付结果-支付宝
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // mHandler is built during field setup on the main thread, so this runs on the main
            // looper, where toasts and finish are allowed.
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();
                    // The status string decides the branch; PayResult only wraps the map sent from
                    // the pay thread.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        ToastUitl.showShort("支付成功");
                        gotoNext(true);
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        if(TextUtils.equals(resultStatus, "6001")){
                            ToastUitl.showShort("用户取消支付");
                        }else{
                            ToastUitl.showShort("支付失败:"+payResult);
                        }
                        // gotoNext(false) does nothing, so after a failed or cancelled payment the
                        // screen stays open.
                        gotoNext(false);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    public void getWxPayPrepay(String orderId) {
        // Uses the same "8" literal as commisionPay and getAlipayPayPrepay.
        BaseInterfaceManager.getWxPayPrepay(this, orderId, "8",new Listener<Integer, WxPayInfo>() {
            @Override
            public void onCallBack(Integer rspCode, WxPayInfo data) {
                if (rspCode == 200) {
                    WXPaySucceed(data);
                }
            }
        });
    }

    //唤起微信APP
    private void WXPaySucceed(WxPayInfo data) {
        // The app id is registered before sendReq so the request can be sent to WeChat.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Every field except packageValue is copied from the server's WxPayInfo; "Sign=WXPay" is
        // the fixed package value for WeChat app pay. sendReq only opens WeChat, and the outcome
        // arrives later as a WXPayResult event.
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


    //微信支付状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WXPayResult event) {
        // Sends the WeChat outcome down the same gotoNext path as Alipay and commisionPay.
        gotoNext(event.isPaySucceed);
    }

    /**
     * Only true has an effect: it shows "红包已发出" and finishes; after an Alipay success the user
     * therefore sees two toasts.
     */
    public void gotoNext(boolean isPaySucceed) {
        if(isPaySucceed){
            ToastUitl.showShort("红包已发出");
            finish();
        }
    }


}
