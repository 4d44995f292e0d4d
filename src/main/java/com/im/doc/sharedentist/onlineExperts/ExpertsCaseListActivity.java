/*
 * Shows a paged list of expert cases for one user id and lets the user buy and open them. initView
 * sets up the list, reads the uid from the launching Intent and starts the first load.
 * doctorcaseList then fills the adapter page by page, with curpage shared between swipe refresh
 * and load-more. Tapping a case either opens its detail or starts a purchase: doctorcaseBuy
 * returns "FREE" or an order id, and the order id goes to the Alipay or WeChat prepay call chosen
 * by payWay. Both payment paths end in gotoNext (Alipay through mHandler, WeChat through an
 * EventBus WXPayResult), which relies on clickCase and clickPosition set by the last tap.
 */
package com.im.doc.sharedentist.onlineExperts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.baselibrary.view.GridDividerItemDecoration;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.AlipayInfo;
import com.im.doc.sharedentist.bean.CaseResponse;
import com.im.doc.sharedentist.bean.ExpertCase;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.PayResult;
import com.im.doc.sharedentist.bean.WXPayResult;
import com.im.doc.sharedentist.bean.WxPayInfo;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExpertsCaseListActivity extends BaseActivity {
    /**
     * Tags the Message that carries an Alipay result from the pay thread to mHandler;
     * handleMessage ignores any other what value.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Intent extra key under which startAction stores the uid and initView reads it back.
     */
    private static String UID = "uid";
    /**
     * 1-based page number shared by refresh and load-more. Refresh resets it to 1, and load-more
     * raises it before the request and lowers it again if that request fails.
     */
    int curpage = 1;
    int pageSize = 20;
    SwipeRefreshLayout swipeLayout;
    RecyclerView recy;
    /**
     * Binds one case row: avatar, name, keyword chips, tag, complaint, price, date, and a grid of
     * up to five case pictures.
     */
    BaseQuickAdapter<ExpertCase,BaseViewHolder> adapter = new BaseQuickAdapter<ExpertCase, BaseViewHolder>(R.layout.expert_case_new_item) {
        @Override
        protected void convert(BaseViewHolder helper, final ExpertCase item) {
            //头像
            ImageView imageView = helper.getView(R.id.userPhoto_ImageView);
            ImageLoaderUtils.displayRound(ExpertsCaseListActivity.this,imageView,FormatUtil.checkValue(item.userPhoto));
            //名字
            helper.setText(R.id.nickName_TextView,FormatUtil.checkValue(item.nickName));
            //关键字
            final TextView keywordsTextView = helper.getView(R.id.keywords_TextView);
            String keywords = item.keywords;
            // Null or empty keywords hide the view, so a recycled row never shows the previous
            // case's chips.
            if(TextUtils.isEmpty(keywords)){
                keywordsTextView.setVisibility(View.GONE);
                keywordsTextView.setText(FormatUtil.checkValue(item.keywords));
            }else{
                keywordsTextView.setVisibility(View.VISIBLE);

                // Keywords are rebuilt so each one becomes a padded chip. For "a,b", words is " a  ,
                // b  ," and dropping the last comma gives trimmedWords = " a  , b  ".
                String[] kws = keywords.split(",");
                String words = "";
                for(int i = 0;i < kws.length;i ++){
                    words += " "+kws[i]+"  ,";
                }
                // Drops only the final comma, so splitting again yields exactly one piece per
                // keyword.
                String trimmedWords = words.substring(0,words.length() - 1);

                // split keeps the comma-split pieces to measure span bounds, and plainWords is the
                // same text without commas. For "a,b", split is [" a  ", " b  "] and plainWords is
                // " a   b  ", so the offsets in split line up with plainWords.
                String[] split = trimmedWords.split(",");
                String plainWords = trimmedWords.replaceAll(",", "");

                SpannableString spannableString = new SpannableString(plainWords);
                int index = 0;
                for(int i = 0;i < split.length;i ++){
                    // index is the end of the current piece in plainWords. Each span ends at
                    // index - 1, so the last space stays uncoloured and separates the chips. For
                    // " a  " at 0..4, the colour covers " a " at 0..3.
                    index += split[i].length();
                    // Both spans use the same bounds, so the text colour and the chip background
                    // always cover the same characters.
                    ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.colorAccent));
                    spannableString.setSpan(span,index - split[i].length(),index - 1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    BackgroundColorSpan bgSpan = new BackgroundColorSpan(Color.parseColor("#EAF9FA"));
                    spannableString.setSpan(bgSpan,index - split[i].length(),index - 1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                keywordsTextView.setText(spannableString);
            }
            //专家标识
            ImageView expertTag_ImageView = helper.getView(R.id.expertTag_ImageView);
            // Only doctorLevel 6 shows the tag; every other value hides it, which also resets
            // recycled rows.
            if(item.doctorLevel == 6){
                expertTag_ImageView.setVisibility(View.VISIBLE);
            }else{
                expertTag_ImageView.setVisibility(View.GONE);
            }
            //主诉
            helper.setText(R.id.mainDesc_TextView,"主诉：" + FormatUtil.checkValue(item.mainDesc));
            //价格
            helper.setText(R.id.sells_TextView,item.price > 0 ? "¥" + FormatUtil.reserveCapital(item.price) : "免费");
            //发布时间
            helper.setText(R.id.finishDt_TextView,"发布于：" + FormatUtil.checkValue(item.finishDt));
            //病例图片
            RecyclerView pic_RecyclerView = helper.getView(R.id.pic_RecyclerView);
            // Forwards touches on the picture grid to the row view, so tapping a picture still
            // reaches the row's click handling instead of being consumed by the inner list.
            pic_RecyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return helper.getConvertView().onTouchEvent(event);
                }
            });
            // A new inner adapter is built each time a row binds. It sizes cells with picWith,
            // which initView computes before any data is loaded.
            BaseQuickAdapter picAdapter = new BaseQuickAdapter<String,BaseViewHolder>(R.layout.experts_case_list_item) {
                @Override
                protected void convert(BaseViewHolder helper, String item) {

                    // The cell root and the image are both set to picWith, so every cell is the
                    // same square across the five columns.
                    helper.getConvertView().setLayoutParams(new ViewGroup.LayoutParams(picWith,picWith));

                    ImageView case_ImageView = helper.getView(R.id.case_ImageView);
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) case_ImageView.getLayoutParams();
                    linearParams.width = picWith;
                    linearParams.height = picWith;
                    case_ImageView.setLayoutParams(linearParams);

                    ImageLoaderUtils.displayThumbnail(ExpertsCaseListActivity.this,case_ImageView,item);
                }
            };
            pic_RecyclerView.setLayoutManager(new GridLayoutManager(ExpertsCaseListActivity.this,5));

            // The shared decoration is removed before it is added; without this, each rebind of a
            // recycled row would stack another divider and widen the gaps.
            pic_RecyclerView.removeItemDecoration(gridDividerItemDecoration);
            pic_RecyclerView.addItemDecoration(gridDividerItemDecoration);
            picAdapter.bindToRecyclerView(pic_RecyclerView);

            // Gathers the non-empty picture fields in a fixed order: check, imaging, then
            // operation.
            ArrayList<String> temporary = new ArrayList<String>();
            String checkPictures = item.checkPictures;
            if(!TextUtils.isEmpty(checkPictures)){
                temporary.add(checkPictures);
            }
            String imagingPictures = item.imagingPictures;
            if(!TextUtils.isEmpty(imagingPictures)){
                temporary.add(imagingPictures);
            }
            String operationPictures = item.operationPictures;
            if(!TextUtils.isEmpty(operationPictures)){
                temporary.add(operationPictures);
            }

            // Flattens the comma-separated lists into at most five URLs and skips empty pieces.
            // For check "a,b,c" and imaging "d,,e,f", the result is a, b, c, d, e, and f is
            // dropped.
            ArrayList<String> resultData = new ArrayList<String>();
            for(String s : temporary){
                // Stops scanning the remaining fields once five pictures are collected; the inner
                // check stops within a field.
                if(resultData.size() >= 5){
                    break;
                }
                String[] picArray = s.split(",");
                if(null != picArray && picArray.length > 0){
                    for(String pic : picArray){
                        if(resultData.size() >= 5){
                            break;
                        }
                        if(!TextUtils.isEmpty(pic)){
                            resultData.add(pic);
                        }
                    }
                }
            }
            picAdapter.replaceData(resultData);
        }
    };
    /**
     * Case and adapter position of the last tap; gotoNext uses both after a payment returns.
     */
    private ExpertCase clickCase;
    private int clickPosition;
    /**
     * Refresh reloads page 1 and disables load-more while it runs, so a scroll cannot request page
     * 2 at the same time; doctorcaseList turns load-more back on in its callback.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            curpage = 1;
            adapter.setEnableLoadMore(false);
            doctorcaseList(true);
        }
    };
    private String uid;
    private GridDividerItemDecoration gridDividerItemDecoration;
    /**
     * Side length in pixels of one square picture cell.
     */
    int picWith;
    /**
     * Chosen payment method, 1 for Alipay and 2 for WeChat; doctorcaseBuy reads it to pick the
     * prepay call.
     */
    int payWay = 1;

    /**
     * Built on the thread that creates the activity, so results sent from the Alipay thread are
     * handled on that thread, where views can be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // msg.obj is the map returned by payV2 in getAlipayPayPrepay.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUitl.showShort("支付成功");
                        gotoNext(true);
                    } else {
                        // Every status other than the success one leads to gotoNext(false), which
                        // changes nothing; 6001 only selects a different toast.
                        if (TextUtils.equals(resultStatus, "6001")) {
                            ToastUitl.showShort("用户取消支付");
                        }else{
                            ToastUitl.showShort("支付失败:" + payResult);
                        }
                        gotoNext(false);
                    }
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * Launches this screen; the uid selects whose cases doctorcaseList loads.
     */
    public static void startAction(Context context, String uid){
        Intent it = new Intent(context, ExpertsCaseListActivity.class);
        it.putExtra(UID, uid);
        context.startActivity(it);
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_experts_case_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        View back_ImageView = toolbar.findViewById(R.id.back_ImageView);
        back_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title_TextView = toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("病例库");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);
        recy = (RecyclerView) findViewById(R.id.recy);
        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(onRefreshListener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recy.setLayoutManager(linearLayoutManager);
        adapter.bindToRecyclerView(recy);
        // Load-more advances the page first. If the request fails, doctorcaseList steps it back,
        // so the same page is requested again.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                curpage ++;
                doctorcaseList(false);
            }
        },recy);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Stored for gotoNext, which updates this row after a purchase.
                clickPosition = position;
                clickCase = (ExpertCase) adapter.getItem(position);
                // Unbought paid cases open the payment sheet, unbought free ones are bought
                // directly, and bought ones open the detail screen.
                if(clickCase.isBought == 0){
                    if(clickCase.price > 0){
                        showPayWayDialog();
                    }else{
                        doctorcaseBuy();
                    }
                }else{
                    CaseDetailActivity.startAction(ExpertsCaseListActivity.this,clickCase.id + "");
                }
            }
        });
        // The decoration and picWith are created before the onRefresh call below, because row
        // binding uses both.
        gridDividerItemDecoration = new GridDividerItemDecoration(DisplayUtil.mm2px(this,10),getResources().getColor(R.color.white));
        // Screen width minus a 60-unit mm2px margin, split into five columns. If the width is 1080
        // px and the margin comes to 90 px, each cell is 198 px.
        picWith = (DisplayUtil.getScreenWidth(this) - DisplayUtil.mm2px(this,60)) / 5;
        uid = getIntent().getStringExtra(UID);
        EventBus.getDefault().register(this);
        onRefresh();
    }

    /**
     * isRefresh chooses between replacing the adapter data and appending to it, and it also
     * decides whether a failure rolls back curpage.
     */
    private void doctorcaseList(final boolean isRefresh) {
        BaseInterfaceManager.doctorcaseList(this,uid,null,null,null,null,null,curpage, pageSize, new Listener<Integer, CaseResponse>() {
            @Override
            public void onCallBack(Integer integer, CaseResponse data) {
                // 200 is the success status that every server callback in this class checks for.
                if(integer == 200){
                    List<ExpertCase> list = data.list;
                    if(null != list){
                        // The empty layout is set only when page 1 comes back with no rows.
                        if(curpage == 1 && list.size() == 0){
                            adapter.setEmptyView(R.layout.base_empty_layout);
                        }
                        if(isRefresh){
                            adapter.setNewData(list);
                        }else{
                            adapter.addData(list);
                        }
                        // A short page marks the end. With pageSize 20, a page of 20 rows allows
                        // another load, while 7 rows stop further loads.
                        if(list.size() < pageSize){
                            adapter.loadMoreEnd(false);
                        }else{
                            adapter.loadMoreComplete();
                        }
                    }
                }else if(!isRefresh){
                    curpage --;
                    adapter.loadMoreFail();
                }
                // Runs after every response, success or not, so load-more is re-enabled and the
                // spinner stops even on errors.
                adapter.setEnableLoadMore(true);
                swipeLayout.setRefreshing(false);
            }
        });
    }

    private void onRefresh(){
        // Calling the listener directly does not show the spinner, so it is turned on here first.
        swipeLayout.setRefreshing(true);
        onRefreshListener.onRefresh();
    }

    private void showPayWayDialog(){
        // Reset to match the default Alipay check, so a WeChat choice from an earlier dialog does
        // not carry over.
        payWay = 1;
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.pay_way, null);
        final CheckBox alipay_CheckBox = layout.findViewById(R.id.Alipay_CheckBox);
        final CheckBox weChat_CheckBox = layout.findViewById(R.id.WeChat_CheckBox);
        TextView price_TextView = layout.findViewById(R.id.price_TextView);
        alipay_CheckBox.setBackground(getResources().getDrawable(R.drawable.blue_gary_checkbox_selector));
        alipay_CheckBox.setChecked(true);
        weChat_CheckBox.setBackground(getResources().getDrawable(R.drawable.blue_gary_checkbox_selector));
        weChat_CheckBox.setChecked(false);
        price_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
        price_TextView.setText("¥" + FormatUtil.reserveCapital(clickCase.price));
        View close_ImageView = layout.findViewById(R.id.close_ImageView);
        close_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The two rows act as a single choice: each tap checks one box, clears the other and
        // updates payWay.
        layout.findViewById(R.id.Alipay_LinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipay_CheckBox.setChecked(true);
                weChat_CheckBox.setChecked(false);
                payWay = 1;
            }
        });
        layout.findViewById(R.id.WeChat_LinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipay_CheckBox.setChecked(false);
                weChat_CheckBox.setChecked(true);
                payWay = 2;
            }
        });
        TextView toPay_TextView = layout.findViewById(R.id.toPay_TextView);
        toPay_TextView.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        toPay_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(payWay == 0){
                    ToastUitl.showShort("请选择支付方式");
                    return;
                }
                // The dialog closes before the request, and the payment continues in doctorcaseBuy
                // with the payWay current at this moment.
                dialog.dismiss();
                doctorcaseBuy();
            }
        });
        dialog.setView(layout);
        Window dialogWindow = dialog.getWindow();
        // A transparent background and zero decor padding let the sheet span the full screen width
        // at the bottom.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        // 设置显示的位置
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0 , 0, 0, 0);
        dialogWindow.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width  = DisplayUtil.getScreenWidth(ExpertsCaseListActivity.this);
        layoutParams.height = DisplayUtil.mm2px(ExpertsCaseListActivity.this,400);
        dialogWindow.setAttributes(layoutParams);
        dialog.show();
    }

    private void doctorcaseBuy(){
        // The server answer is either "FREE", which opens the case at once, or an order id that
        // goes to the prepay call for the current payWay. A non-200 status or empty data does
        // nothing.
        BaseInterfaceManager.doctorcaseBuy(this, clickCase.id + "", new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer integer, String data) {
                if(integer == 200 && !TextUtils.isEmpty(data)){
                    if("FREE".equals(data)){
                        gotoNext(true);
                    }else if(payWay == 1){
                        getAlipayPayPrepay(data);
                    }else if(payWay == 2){
                        getWxPayPrepay(data);
                    }
                }
            }
        });
    }

    private void getWxPayPrepay(String orderId) {
        // Requests signed WeChat pay parameters for the order and hands them to the WeChat app;
        // the outcome arrives later as a WXPayResult event.
        BaseInterfaceManager.getWxPayPrepay(this, orderId, "4", new Listener<Integer, WxPayInfo>() {
            @Override
            public void onCallBack(Integer integer, WxPayInfo wxPayInfo) {
                if (integer == 200) {
                    final IWXAPI wxApi = WXAPIFactory.createWXAPI(ExpertsCaseListActivity.this, "YOUR_WECHAT_APP_ID", false);
                    wxApi.registerApp("YOUR_WECHAT_APP_ID");
                    PayReq req = new PayReq();
                    req.appId = wxPayInfo.appid;
                    req.partnerId = wxPayInfo.partnerid;
                    req.prepayId = wxPayInfo.prepayid;
                    req.nonceStr = wxPayInfo.noncestr;
                    req.timeStamp = wxPayInfo.timestamp;
                    req.packageValue = "Sign=WXPay";
                    req.sign = wxPayInfo.sign;
                    wxApi.sendReq(req);
                }
            }
        });
    }

    private void getAlipayPayPrepay(String orderId){
        // Fetches the signed Alipay order string. payV2 blocks until the user finishes, so it runs
        // on its own thread and posts the result map to mHandler.
        BaseInterfaceManager.getAlipayPayPrepay(this, orderId, "4", new Listener<Integer, AlipayInfo>() {
            @Override
            public void onCallBack(Integer integer, AlipayInfo data) {
                if(integer == 200){
                    final String info = data.data;
                    if(!TextUtils.isEmpty(info)){
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(ExpertsCaseListActivity.this);
                                Map<String, String> result = alipay.payV2(info, false);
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
     * Receives WeChat pay results on the main thread; it only works because initView registers
     * this activity with EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WXPayResult event) {
        gotoNext(event.isPaySucceed);
    }

    /**
     * On success, marks the tapped case bought, redraws its row and opens its detail. On failure
     * nothing changes, so the case stays unbought and another tap offers payment again.
     */
    private void gotoNext(boolean isSucc){
        if(isSucc){
            clickCase.isBought = 1;
            adapter.notifyItemChanged(clickPosition,clickCase);
            CaseDetailActivity.startAction(ExpertsCaseListActivity.this,clickCase.id + "");
        }
    }
}
