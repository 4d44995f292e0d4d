/*
 * Shows one repair applicant's profile next to the repair order it applied for, and takes payment
 * for that applicant. startAction packs both objects into the Intent, and initView reads them back
 * before setData fills the header, the service-range chips and the order's video and picture grid.
 * The allow button opens a bottom payment dialog whose payWay field picks Alipay (1), WeChat (2)
 * or the wallet (3). Successful payments reach gotoNext: Alipay through a background thread and
 * mHandler, WeChat through a WXPayResult event on EventBus, and the wallet through its server
 * callback.
 */
package com.im.doc.sharedentist.repair;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.oblevex.mediapicker.activity.WeiXinVideoActivity;
import com.oblevex.mediapicker.entity.Photo;
import com.im.doc.baselibrary.manager.AppManager;
import com.im.doc.baselibrary.utils.AntiShakeUtil;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.AlipayInfo;
import com.im.doc.sharedentist.bean.Attestation;
import com.im.doc.sharedentist.bean.Commision;
import com.im.doc.sharedentist.bean.Contacts;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.PayResult;
import com.im.doc.sharedentist.bean.RepairApplyInfo;
import com.im.doc.sharedentist.bean.RepairOrder;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.bean.WXPayResult;
import com.im.doc.sharedentist.bean.WxPayInfo;
import com.im.doc.sharedentist.chat.ChattingActivity;
import com.im.doc.sharedentist.dentistRing.BigImagePagerActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.repair.utils.RepairUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MaintenanceManDetailActivity extends BaseActivity {
    /**
     * Intent extra keys. startAction writes both and initView reads both back with
     * getParcelableExtra, so the two sides must use the same keys and Parcelable types.
     */
    private static String REPAIRAPPLYINFO="repairApplyInfo";
    private static String REPAIRORDER="repairOrder";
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
    @BindView(R.id.allow_TextView)
    TextView allow_TextView;
    @BindView(R.id.orderDetail_LinearLayout)
    LinearLayout orderDetail_LinearLayout;
    @BindView(R.id.item_TextView)
    TextView item_TextView;
    @BindView(R.id.addrDetail_TextView)
    TextView addrDetail_TextView;
    @BindView(R.id.content_TextView)
    TextView content_TextView;
    @BindView(R.id.pic_RecyclerView)
    RecyclerView pic_RecyclerView;
    /**
     * Not bound by BindView; initView finds it inside the toolbar instead.
     */
    TextView title_TextView;
    /**
     * Both stay null until initView reads the Intent. setData and OnClick return early when
     * repairApplyInfo is missing, while gotoNext uses repairOrder without a check.
     */
    RepairApplyInfo repairApplyInfo;
    RepairOrder repairOrder;

    /**
     * Grid items for the order's media. An item with a non-empty cover is treated as a video: it
     * shows the play icon over the cover and opens the video player. Otherwise the item is a
     * picture whose path is loaded directly. The delete icon is always hidden on this screen.
     */
    BaseQuickAdapter picAdapter=new BaseQuickAdapter<Photo, BaseViewHolder>(R.layout.pic_item4){

        @Override
        protected void convert(BaseViewHolder helper, Photo item) {
            ImageView picImageView=helper.getView(R.id.pic_ImageView);
            ImageView playImageView=helper.getView(R.id.play_ImageView);
            ImageView deleteImageView=helper.getView(R.id.delete_ImageView);
            deleteImageView.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(item.cover)) {
                playImageView.setVisibility(View.VISIBLE);
                ImageLoaderUtils.displayCornerThumbnailNoPlaceholder(MaintenanceManDetailActivity.this, picImageView, item.cover);
            } else {
                playImageView.setVisibility(View.GONE);
                ImageLoaderUtils.displayCornerThumbnailNoPlaceholder(MaintenanceManDetailActivity.this, picImageView, item.path);
            }
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(item.cover)) {
                        WeiXinVideoActivity.startAction(MaintenanceManDetailActivity.this, item.path, item.cover, 0, 0);
                    } else {
                        List<Photo> dataList = getData();
                        List<String> urls = new ArrayList<>();
                        // The image pager gets only picture URLs, so the tapped position is
                        // shifted down once for each video item. With a video at 0 and pictures at
                        // 1 and 2, tapping position 2 builds two URLs and opens index 1. Every
                        // video in the list is counted, not only the earlier ones, which works
                        // because setData puts its single video first.
                        int truePosition = helper.getLayoutPosition();
                        for (Photo p : dataList) {
                            if (TextUtils.isEmpty(p.cover)) {
                                urls.add(p.path);
                            } else {
                                truePosition--;
                            }
                        }
                        BigImagePagerActivity.startImagePagerActivity(MaintenanceManDetailActivity.this, urls, truePosition);
                    }
                }
            });
        }
    };

    /**
     * Opens this screen for one applicant on one order; both objects travel as Intent extras under
     * the keys above.
     */
    public static void startAction(Activity activity,RepairOrder repairOrder,RepairApplyInfo repairApplyInfo){
        Intent intent=new Intent(activity,MaintenanceManDetailActivity.class);
        intent.putExtra(REPAIRAPPLYINFO,repairApplyInfo);
        intent.putExtra(REPAIRORDER,repairOrder);
        activity.startActivity(intent);
    }
    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        title_TextView = (TextView) toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("待付款");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        // Registration is what lets onEventMainThread receive the WXPayResult event after a WeChat
        // payment.
        EventBus.getDefault().register(this);
        // Media thumbnails are laid out four per row.
        pic_RecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        pic_RecyclerView.setAdapter(picAdapter);

        repairOrder=getIntent().getParcelableExtra(REPAIRORDER);
        repairApplyInfo=getIntent().getParcelableExtra(REPAIRAPPLYINFO);
        setData();
    }

    private void setData(){
        // Both objects are required. If either is missing, every view keeps its layout default.
        if(repairApplyInfo==null || repairOrder==null){
            return;
        }

        item_TextView.setText("维修项目："+FormatUtil.checkValue(repairOrder.item));
        addrDetail_TextView.setText("地址："+FormatUtil.checkValue(repairOrder.addrDetail)+"（"+FormatUtil.checkValue(repairOrder.addrName)+"）");
        content_TextView.setText("备注："+FormatUtil.checkValue(repairOrder.content));
        // The video, when present, is added first, so the picture-index math in picAdapter's click
        // handler stays right.
        List<Photo> list=new ArrayList<>();
        if(!TextUtils.isEmpty(repairOrder.videoCover)){
            Photo photo=new Photo();
            photo.path=repairOrder.videoUrl;
            photo.cover=repairOrder.videoCover;
            list.add(photo);
        }

        // picUrls is a comma-separated list, so "a.jpg,b.jpg" gives two picture items.
        // String.split drops trailing empty entries, but a middle one such as "a,,b" still adds an
        // item with an empty path.
        if(!TextUtils.isEmpty(repairOrder.picUrls)){
            String[] strings=repairOrder.picUrls.split(",");
            if(strings!=null && strings.length>0){
                for (String string:strings){
                    Photo photo=new Photo();
                    photo.path=string;
                    list.add(photo);
                }
            }
        }

        picAdapter.replaceData(list);

        ImageLoaderUtils.displayRound(this, photo_ImageView, repairApplyInfo.photo);
        nickName_TextView.setText(FormatUtil.checkValue(repairApplyInfo.nickName));
        // score is turned into text by appending an empty string.
        score_TextView.setText(repairApplyInfo.score+"");
        // The range adapter is built anew on each setData call and bound straight to
        // range_RecyclerView.
        BaseQuickAdapter<String,BaseViewHolder> adapter=new BaseQuickAdapter<String, BaseViewHolder>(R.layout.repair_range_list_item) {
            @Override
            protected void convert(BaseViewHolder holder, String s) {
                TextView range_TextView1=holder.getView(R.id.range_TextView);
                range_TextView1.setText(FormatUtil.checkValue(s));
            }
        };

        // Chips flow left to right and wrap onto new rows. Vertical scrolling is turned off so the
        // list does not scroll by itself.
        FlexboxLayoutManager layoutManager2 = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        range_RecyclerView.setLayoutManager(layoutManager2);
        adapter.bindToRecyclerView(range_RecyclerView);
        List<String> rangeList=new ArrayList<>();

        // range is comma-separated. "A,B,C" becomes three chips, and an empty or null range gives
        // no chips.
        String rangeStr=repairApplyInfo.range;
        if(!TextUtils.isEmpty(rangeStr)){
            String[] strings=rangeStr.split(",");
            if(strings!=null && strings.length>0){
                for (String s:strings){
                    rangeList.add(s);
                }
            }
        }
        adapter.replaceData(rangeList);
        // The company line is shown only when corpName is non-empty; otherwise it is removed from
        // the layout.
        if(!TextUtils.isEmpty(repairApplyInfo.corpName)){
            corpName_TextView.setVisibility(View.VISIBLE);
            corpName_TextView.setText(FormatUtil.checkValue(repairApplyInfo.corpName));
        }else{
            corpName_TextView.setVisibility(View.GONE);
        }
        orderNum_TextView.setText("订单总数："+repairApplyInfo.orderNum);
        String timeStr= RepairUtil.getWorkTime(repairApplyInfo.workTime);
        workTime_TextView.setText("预计到达时间："+FormatUtil.checkValue(timeStr));
        // The same payPrice is shown again in the payment dialog and compared there with the
        // wallet balance.
        payPrice_TextView.setText("¥"+FormatUtil.reserveCapital(repairApplyInfo.payPrice));
    }



    @Override
    public int getLayoutId() {
        return R.layout.activity_maintenance_man_detail;
    }

    @Override
    public void attachPresenterView() {

    }

    @OnClick({R.id.allow_TextView, R.id.phone_LinearLayout, R.id.chat_LinearLayout,R.id.seeEvaluation_TextView})
    public void OnClick(View v){
        // The click is dropped when AntiShakeUtil.check returns true for this view id.
        if(AntiShakeUtil.check(v.getId())){
            return;
        }
        if(repairApplyInfo==null){
            return;
        }
        switch (v.getId()){
            case R.id.allow_TextView:
                showPayWayDialog();
                break;
            case R.id.phone_LinearLayout:
                // ACTION_DIAL only opens the dialer with the number filled in; nothing happens
                // when the phone is empty.
                if(!TextUtils.isEmpty(repairApplyInfo.phone)){
                    Intent phoneIntent = new Intent("android.intent.action.DIAL",
                            Uri.parse("tel:" + repairApplyInfo.phone));
                    phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(phoneIntent);
                }
                break;
            case R.id.chat_LinearLayout:
                // Builds the chat contact from the applicant. jid is the applicant uid plus a
                // fixed domain suffix, and myId joins the login uid, that suffix, a plus sign and
                // the jid. For applicant 42 and login user 7, jid is 42 plus the suffix, and myId
                // starts with 7 plus the suffix and ends with that jid.
                Contacts contact = new Contacts();
                User loginUser = AppCache.getInstance().getUser();
                contact.nickName = repairApplyInfo.nickName;
                contact.photo = repairApplyInfo.photo;
                contact.loginUserUid = loginUser.uid;
                contact.jid = repairApplyInfo.uid + "@chat.example";
                contact.myId = contact.loginUserUid + "@chat.example+" + contact.jid;

                Intent intent = new Intent(this, ChattingActivity.class);
                intent.putExtra("CHAT_WITH_USER_KEY", contact);
                startActivity(intent);

                break;
            case R.id.seeEvaluation_TextView:
                // The comment list is keyed by the applicant's uid, passed as a string.
                MaintenanceManCommentListActivity.startAction(this,""+repairApplyInfo.uid);
                break;
        }
    }

    /**
     * Shared between the dialog's row listeners and its pay button: 1 means Alipay, 2 WeChat and 3
     * the wallet.
     */
    int payWay=1;
    private void showPayWayDialog(){

        // Reset on every opening so it matches the Alipay box, which is checked by default below.
        payWay=1;

        final AlertDialog dialog=new AlertDialog.Builder(this).create();
        View view=getLayoutInflater().inflate(R.layout.pay_way,null);
        CheckBox alipay_CheckBox=(CheckBox)view.findViewById(R.id.Alipay_CheckBox);
        CheckBox weChat_CheckBox=(CheckBox)view.findViewById(R.id.WeChat_CheckBox);
        CheckBox wallet_CheckBox=(CheckBox)view.findViewById(R.id.wallet_CheckBox);
        TextView priceTextView=(TextView)view.findViewById(R.id.price_TextView);

        alipay_CheckBox.setBackground(getResources().getDrawable(R.drawable.blue_gary_checkbox_selector));
        alipay_CheckBox.setChecked(true);

        weChat_CheckBox.setBackground(getResources().getDrawable(R.drawable.blue_gary_checkbox_selector));
        weChat_CheckBox.setChecked(false);

        wallet_CheckBox.setBackground(getResources().getDrawable(R.drawable.blue_gary_checkbox_selector));
        wallet_CheckBox.setChecked(false);

        priceTextView.setTextColor(getResources().getColor(R.color.colorAccent));
        priceTextView.setText("¥"+FormatUtil.reserveCapital(repairApplyInfo.payPrice));
        LinearLayout wallet_LinearLayout=view.findViewById(R.id.wallet_LinearLayout);
        // The wallet row stays hidden until the asynchronous certificate check below decides how
        // to show it.
        wallet_LinearLayout.setVisibility(View.INVISIBLE);
        ImageView wallet_ImageView=view.findViewById(R.id.wallet_ImageView);
        TextView wallet_TextView=view.findViewById(R.id.wallet_TextView);
        // The wallet row's state is decided in two steps. If the certificate request returns 200
        // with no attestation, or with a status other than 1, the row is shown but disabled and
        // greyed out. With status 1, the commission balance is fetched next. Any non-200 code
        // leaves the row hidden.
        BaseInterfaceManager.getCertLast(this, false, new Listener<Integer, Attestation>() {
            @Override
            public void onCallBack(Integer status, final Attestation attestation) {
                if (status == 200) {
                    if (attestation == null || attestation.status != 1) {
                        // A disabled view does not run its click listener, so payWay cannot become
                        // 3 from this row.
                        wallet_LinearLayout.setEnabled(false);
                        wallet_LinearLayout.setVisibility(View.VISIBLE);
                        wallet_TextView.setText("医生钱包（未认证）");
                        wallet_ImageView.setImageResource(R.drawable.maiquan_icon_pay_moneyless);
                        wallet_TextView.setTextColor(MaintenanceManDetailActivity.this.getResources().getColor(R.color.base_light_gray_font));

                    } else if (attestation.status==1) {
                        BaseInterfaceManager.commisionUid(MaintenanceManDetailActivity.this, new Listener<Integer, Commision>() {
                            @Override
                            public void onCallBack(Integer commisionCode, Commision commisionObject) {
                                if (commisionCode == 200) {
                                    Double comm = commisionObject.commision;
                                    if (comm != null) {
                                        wallet_LinearLayout.setVisibility(View.VISIBLE);
                                        wallet_TextView.setText("医生钱包（余额" + comm + "）");
                                        // The wallet is usable only when the balance covers the
                                        // price. For example, a balance of 50 against a price of
                                        // 80 greys the row out, while a balance of 80 enables it.
                                        if (comm < repairApplyInfo.payPrice) {
                                            wallet_LinearLayout.setEnabled(false);
                                            wallet_ImageView.setImageResource(R.drawable.maiquan_icon_pay_moneyless);
                                            wallet_TextView.setTextColor(MaintenanceManDetailActivity.this.getResources().getColor(R.color.base_light_gray_font));
                                        } else {
                                            wallet_LinearLayout.setEnabled(true);
                                            wallet_ImageView.setImageResource(R.drawable.maiquan_icon_pay_money);
                                            wallet_TextView.setTextColor(MaintenanceManDetailActivity.this.getResources().getColor(R.color.base_black_font));
                                        }
                                    } else {
                                        // A null balance hides the row again and keeps it
                                        // disabled.
                                        wallet_LinearLayout.setEnabled(false);
                                        wallet_LinearLayout.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
        view.findViewById(R.id.close_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Each payment row checks only its own box and sets payWay to match, so exactly one method
        // is selected.
        view.findViewById(R.id.Alipay_LinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipay_CheckBox.setChecked(true);
                weChat_CheckBox.setChecked(false);
                wallet_CheckBox.setChecked(false);
                payWay=1;
            }
        });
        view.findViewById(R.id.WeChat_LinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipay_CheckBox.setChecked(false);
                weChat_CheckBox.setChecked(true);
                wallet_CheckBox.setChecked(false);
                payWay=2;
            }
        });
        wallet_LinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipay_CheckBox.setChecked(false);
                weChat_CheckBox.setChecked(false);
                wallet_CheckBox.setChecked(true);
                payWay=3;
            }
        });



        TextView toPayTextView=(TextView)view.findViewById(R.id.toPay_TextView);
        toPayTextView.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        toPayTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(payWay==0){
                    ToastUitl.showShort("请选择支付方式");
                    return;
                }
                // The dialog closes before the payment starts, and the applicant record id is sent
                // as the order id.
                dialog.dismiss();
                if(payWay==1){
                    getAlipayPayPrepay(repairApplyInfo.id+"");
                }else if(payWay==2){
                    getWxPayPrepay(repairApplyInfo.id+"");
                }else if(payWay==3){
                    commisionPay(repairApplyInfo.id+"");
                }


            }
        });
        dialog.setView(view);
        Window window=dialog.getWindow();
        //去除黑色边角
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        window.setGravity(Gravity.BOTTOM);
        //去除window默认的 padding
        window.getDecorView().setPadding(0, 0, 0, 0);
        //设置动画
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        // The dialog spans the full screen width and gets a fixed height converted by
        // DisplayUtil.mm2px.
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = DisplayUtil.getScreenWidth(this);
        p.height = DisplayUtil.mm2px(this, 400);
        window.setAttributes(p);
        dialog.show();
    }

    /**
     * Asks the server for WeChat prepay parameters for this order, using type "9". On code 200 it
     * copies them into a PayReq and hands it to the WeChat SDK. The outcome comes back later as a
     * WXPayResult event; other codes do nothing.
     */
    private void getWxPayPrepay(String orderId){
        BaseInterfaceManager.getWxPayPrepay(this, orderId, "9", new Listener<Integer, WxPayInfo>() {
            @Override
            public void onCallBack(Integer code, WxPayInfo wxPayInfo) {
                if(code==200){
                    // The app id must be registered with the API object before sendReq will reach
                    // WeChat.
                    IWXAPI msgApi = WXAPIFactory.createWXAPI(MaintenanceManDetailActivity.this, "YOUR_WX_APP_ID", false);
                    msgApi.registerApp("YOUR_WX_APP_ID");

                    PayReq request = new PayReq();
                    request.appId = wxPayInfo.appid;
                    request.partnerId = wxPayInfo.partnerid;
                    request.prepayId = wxPayInfo.prepayid;
                    request.nonceStr = wxPayInfo.noncestr;
                    request.timeStamp = wxPayInfo.timestamp;
                    // The WeChat SDK expects this fixed package value for app payments.
                    request.packageValue = "Sign=WXPay";
                    request.sign = wxPayInfo.sign;
                    msgApi.sendReq(request);
                }
            }
        });
    }

    /**
     * Asks the server for the signed Alipay order string, using the same type "9". PayTask.payV2
     * blocks until the user finishes, so it runs on a new thread and posts its result map to
     * mHandler. An empty data string or a non-200 code starts nothing.
     */
    private void getAlipayPayPrepay(String orderId){
        BaseInterfaceManager.getAlipayPayPrepay(this, orderId, "9", new Listener<Integer, AlipayInfo>() {
            @Override
            public void onCallBack(Integer code, final AlipayInfo alipayInfo) {
                if(code==200){
                    final String data=alipayInfo.data;
                    if(!TextUtils.isEmpty(data)){
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(MaintenanceManDetailActivity.this);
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
     * Pays from the wallet balance. Only code 200 leads to gotoNext; other codes have no handling
     * here.
     */
    public void commisionPay(String orderId){
        BaseInterfaceManager.commisionPay(this, "9", orderId,  new Listener<Integer,String>(){

            @Override
            public void onCallBack(Integer code, String object) {
                if(code==200){
                    gotoNext(true);
                }
            }
        });
    }

    /**
     * Runs on the main thread and depends on the EventBus registration made in initView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WXPayResult event) {
        gotoNext(event.isPaySucceed);
    }

    private static final int SDK_PAY_FLAG = 1;

    /**
     * Created on the main thread with the activity, so handleMessage runs there too and can touch
     * views after the payment thread finishes.
     */
    private Handler mHandler = new Handler() {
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
                        // Status 6001 gets its own toast. Any other non-9000 status shows the
                        // PayResult text.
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
     * Only the success case does anything. It marks the order with status 2 and posts the same
     * RepairOrder on EventBus for its subscribers. It then closes this screen and the applicant
     * list screen, and opens the published-order detail for the applicant's orderId.
     */
    private void gotoNext(boolean isSuccess){
        if(isSuccess){
            repairOrder.status=2;
            EventBus.getDefault().post(repairOrder);
            ToastUitl.showShort("支付成功");
            finish();
            AppManager.getAppManager().finishActivity(ApplyMyOrderMaintenanceManListActivity.class);
            MyPublishedRepairOrderDetailActivity.startAction(this,""+repairApplyInfo.orderId);
        }

    }


}
