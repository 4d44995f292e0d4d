/*
 * Shows a paged, pull-to-refresh list of expert cases that match a search keyword passed in the
 * start intent, and lets the user open or buy a case. initView wires the list and calls onRefresh,
 * which loads page one through doctorcaseList. The callback of doctorcaseList replaces or appends
 * rows and drives the adapter's load-more state using curpage and pageSize. Tapping a row records
 * clickCase and clickPosition; unbought paid cases go through showPayWayDialog, which sets payWay,
 * and then doctorcaseBuy, which starts an Alipay or WeChat payment. Both payment paths end in
 * gotoNext, reached from mHandler for Alipay and from an EventBus event for WeChat, which marks
 * the case bought and opens its detail screen.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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

public class CaseSearchrResultListActivity extends BaseActivity {

    /**
     * Intent extra key written by startAction and read back in initView, so both sides must use
     * this same key.
     */
    private static String SEARCHKEYWORD = "searchKeyword";
    /**
     * One decoration instance, spaced mm2px(5) and white, is shared by the picture grid of every
     * row; each bind removes it before adding it.
     */
    private GridDividerItemDecoration gridDividerItemDecoration;
    /**
     * Side length in pixels of each square thumbnail, computed once in initView and read by every
     * row's picture adapter.
     */
    int picWith;
    /**
     * Message.what value that tags Alipay results posted from the payment thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private String orderId;

    /**
     * Entry point for other screens; the keyword becomes both the toolbar title and the search
     * term sent to the server.
     */
    public static void startAction(Context mContext, String searchKeyword) {
        Intent starter = new Intent(mContext, CaseSearchrResultListActivity.class);
        starter.putExtra(SEARCHKEYWORD, searchKeyword);
        mContext.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_case_search_result_list;
    }

    @Override
    public void attachPresenterView() {

    }

    SwipeRefreshLayout swipeLayout;
    RecyclerView recy;
     private PopupWindow titlePop, hotPop;
     private PopupWindow roomPop;

    @Override
    public void initView(Bundle savedInstanceState) {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title_TextView = (TextView) toolbar.findViewById(R.id.title_TextView);
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);
        recy = (RecyclerView) findViewById(R.id.recy);
        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(onRefreshListener);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        recy.setLayoutManager(lm);

        // The load-more listener below is tied to recy as well, so scrolling to the end of the
        // list asks for the next page.
        adapter.bindToRecyclerView(recy);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {

                // The page is advanced before the request and is moved back if the request
                // fails, so the same page is asked for again on the next load-more.
                curpage++;
                doctorcaseList(false);

            }
        }, recy);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position and case are kept in fields because payment finishes asynchronously,
                // and gotoNext needs them later to update this row and open its detail.
                clickPosition = position;
                clickCase = (ExpertCase)adapter.getItem(position);
                if(clickCase.isBought==0){//该病例未购买
                    if(clickCase.price>0){//当前病例价格大于0
                        //跳转支付宝或者微信
                        showPayWayDialog();
                    }else{//当前病例价格为0
                        // Free cases skip the dialog and go straight to the buy request, whose
                        // FREE reply leads to gotoNext.
                        doctorcaseBuy();
                    }
                }else{//当前病例已购买
                    CaseDetailActivity.startAction(CaseSearchrResultListActivity.this, clickCase.id+"");
                }
            }
        });

        // The keyword must be read before onRefresh runs at the end, since doctorcaseList sends it
        // as the search term.
        searchKeyword = getIntent().getStringExtra(SEARCHKEYWORD);
        title_TextView.setText(FormatUtil.checkValue(searchKeyword));
        gridDividerItemDecoration = new GridDividerItemDecoration(DisplayUtil.mm2px(this,5), getResources().getColor(R.color.white));
        // Five thumbnails share the screen width minus a mm2px(60) margin; for example, with a
        // 1080 px screen and a margin of 120 px, each cell is (1080 - 120) / 5 = 192 px.
        picWith = (DisplayUtil.getScreenWidth(this) - DisplayUtil.mm2px(this,60))/5;
        // Registration lets onEventMainThread receive WeChat payment results.
        EventBus.getDefault().register(this);
        // Shows the spinner and loads page one as soon as the screen opens.
        onRefresh();
    }


    /**
     * Requests page curpage of size pageSize for searchKeyword, leaving the other filters null.
     * isRefresh true replaces the list and false appends to it; whatever the result, the callback
     * re-enables load-more and hides the spinner.
     */
    private void doctorcaseList(final boolean isRefresh) {

        BaseInterfaceManager.doctorcaseList(this, null, searchKeyword, null,null,null,null, curpage, pageSize, new Listener<Integer, CaseResponse>() {

            @Override
            public void onCallBack(Integer integer, CaseResponse caseResponse) {
                if(integer==200){
                    List<ExpertCase> data = caseResponse.list;
                    if(data!=null) {
                        // The empty view is set only when the first page is empty, so an empty
                        // later page keeps the rows already shown.
                        if(curpage==1&&data.size()==0) {
                            adapter.setEmptyView(R.layout.base_empty_layout);
                        }

                        if(isRefresh)
                            adapter.setNewData(data);
                        else
                            adapter.addData(data);

                        // With pageSize 20, a page of 13 items ends paging; a full page of 20
                        // leaves it open, so a further request may return 0 items and end it then.
                        if (data.size() < pageSize) {//加载完毕，没有更多数据，显示没有更多数据项，且点击无效
                            adapter.loadMoreEnd(false);
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }
                } else if (!isRefresh) {
                    curpage--;
                    adapter.loadMoreFail();
                }

                adapter.setEnableLoadMore(true);
                swipeLayout.setRefreshing(false);
            }
        });

    }

    /**
     * The spinner is turned on by hand because calling the listener directly, unlike a user pull,
     * does not start it.
     */
    private void onRefresh() {
        swipeLayout.setRefreshing(true);
        onRefreshListener.onRefresh();
    }

    /**
     * Pages are counted from 1; onRefreshListener resets curpage to 1, and each load-more adds
     * one.
     */
    int curpage = 1;
    int pageSize = 20;
    private String searchKeyword = null;
    /**
     * Row adapter that fills avatar, name, highlighted keywords, expert badge, chief complaint,
     * price, publish date and a grid of up to five thumbnails for each case.
     */
    BaseQuickAdapter<ExpertCase,BaseViewHolder> adapter = new BaseQuickAdapter<ExpertCase,BaseViewHolder>(R.layout.expert_case_new_item){

        @Override
        protected void convert(BaseViewHolder helper, ExpertCase item) {

            ImageView userPhoto = helper.getView(R.id.userPhoto_ImageView);
            ImageLoaderUtils.displayRound(CaseSearchrResultListActivity.this, userPhoto, FormatUtil.checkValue(item.userPhoto));

            helper.setText(R.id.nickName_TextView, FormatUtil.checkValue(item.nickName));

            TextView keywords_TextView = helper.getView(R.id.keywords_TextView);
            String keywordArrStr = item.keywords;
            if (TextUtils.isEmpty(keywordArrStr)) {
                keywords_TextView.setVisibility(View.GONE);
                keywords_TextView.setText(FormatUtil.checkValue(item.keywords));
            } else {
                keywords_TextView.setVisibility(View.VISIBLE);
                // Each keyword is padded to " word  ," and the final comma is cut off, then the
                // string is split again so each piece's length gives its span range. For "a,bc"
                // this yields the pieces " a  " and " bc  ", the text " a   bc  ", and coloured
                // ranges [0,3) and [4,8), each leaving out its last space so the chips stay
                // visually apart.
                String[] keyworldArr = keywordArrStr.split(",");
                String keywords = "";
                for (int i = 0; i < keyworldArr.length; i++) {
                    keywords += " " + keyworldArr[i] + "  ,";
                }
                keywords = keywords.substring(0, keywords.length() - 1);
                String[] rowsiatwords = keywords.split(",");
                // 改变背景色和字体颜色的效果
                String keywordstyles = keywords.replaceAll(",", "");
                SpannableString span = new SpannableString(keywordstyles);
                int mBegin = 0;
                int mEnd = 0;

                // mBegin and mEnd walk the pieces in order; because the commas were removed, each
                // piece's length maps straight onto a stretch of keywordstyles.
                for (int i = 0; i < rowsiatwords.length; i++) {
                    mEnd = rowsiatwords[i].length() + mBegin;
                    span.setSpan(new ForegroundColorSpan(CaseSearchrResultListActivity.this.getResources().getColor(R.color.colorAccent)), mBegin, mEnd - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    span.setSpan(new BackgroundColorSpan(Color.parseColor("#EAF9FA")), mBegin, mEnd - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mBegin = mEnd;
                }
                keywords_TextView.setText(span);
            }

            ImageView expertTag_ImageView = helper.getView(R.id.expertTag_ImageView);
            expertTag_ImageView.setVisibility(item.doctorLevel==6?View.VISIBLE:View.GONE);

            helper.setText(R.id.mainDesc_TextView, "主诉："+FormatUtil.checkValue(item.mainDesc));

            // Prices above zero are formatted with a yuan sign; zero or less is shown as free.
            String price = item.price>0? "¥"+FormatUtil.reserveCapital(item.price): "免费";
            helper.setText(R.id.sells_TextView, price);

            helper.setText(R.id.finishDt_TextView, "发布于："+FormatUtil.checkValue(item.finishDt));

            RecyclerView pic_RecyclerView = helper.getView(R.id.pic_RecyclerView);
            // Touches on the inner picture grid are handed to the row's own view, and that view's
            // return value decides whether the grid consumes them, so taps on thumbnails can reach
            // the row.
            pic_RecyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return helper.getConvertView().onTouchEvent(event);
                }
            });

            // A new inner adapter is built on every bind, so a recycled row never keeps the
            // pictures of the case it showed before.
            BaseQuickAdapter adapter = new BaseQuickAdapter<String,BaseViewHolder>(R.layout.experts_case_list_item){

                @Override
                protected void convert(BaseViewHolder helper, String item) {
                    // Cells are forced square at picWith so that five fit across the grid set up
                    // below.
                    helper.getConvertView().setLayoutParams(new ViewGroup.LayoutParams(picWith, picWith));

                    ImageView imageView = helper.getView(R.id.case_ImageView);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                    layoutParams.width = picWith;
                    layoutParams.height = picWith;
                    imageView.setLayoutParams(layoutParams);

                    ImageLoaderUtils.displayThumbnail(CaseSearchrResultListActivity.this, imageView, item);
                }
            };
            // Five columns match both the five-picture cap and the division by five used for
            // picWith.
            pic_RecyclerView.setLayoutManager(new GridLayoutManager(CaseSearchrResultListActivity.this, 5));

            // A recycled row may already carry the shared decoration, and adding it again would
            // stack the spacing, so it is removed first.
            pic_RecyclerView.removeItemDecoration(gridDividerItemDecoration);
            pic_RecyclerView.addItemDecoration(gridDividerItemDecoration);

            adapter.bindToRecyclerView(pic_RecyclerView);

            // Picture sources are read in a fixed order, check, then imaging, then operation, and
            // each one is a comma-separated string.
            ArrayList<String> picList = new ArrayList<>();
            String checkPictures = item.checkPictures;
            if(!TextUtils.isEmpty(checkPictures)) picList.add(checkPictures);

            String imagingPictures = item.imagingPictures;
            if(!TextUtils.isEmpty(imagingPictures)) picList.add(imagingPictures);

            String operationPictures = item.operationPictures;
            if(!TextUtils.isEmpty(operationPictures)) picList.add(operationPictures);

            // Takes at most five non-empty entries across the sources in order; for example, check
            // "a,b" and imaging "c,,d,e,f" give a, b, c, d, e, with the empty entry skipped and f
            // dropped.
            ArrayList<String> pics = new ArrayList<>();
            for (String pic:picList) {
                if(pics.size()>=5) break;
                String[] pictures = pic.split(",");
                if(pictures==null||pictures.length<=0) continue;
                for (String picture:pictures) {
                    if(pics.size()>=5) break;
                    if(TextUtils.isEmpty(picture)) continue;
                    pics.add(picture);
                }
            }
            // replaceData swaps in the whole list for this case, so nothing is carried over from
            // an earlier bind.
            adapter.replaceData(pics);
        }
    };

    /**
     * Load-more is disabled while page one loads, so a page-two request cannot run alongside the
     * refresh; the callback of doctorcaseList enables it again.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            curpage = 1;
            adapter.setEnableLoadMore(false);
            doctorcaseList(true);
        }
    };


    /**
     * Builds a bottom dialog for choosing Alipay or WeChat to pay for clickCase. payWay is reset
     * to Alipay each time so that the checked box and the field agree; tapping either option row
     * flips both boxes and payWay together.
     */
    private void showPayWayDialog() {
        payWay = 1;
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = getLayoutInflater().inflate(R.layout.pay_way, null);
        final CheckBox Alipay_CheckBox = (CheckBox) view.findViewById(R.id.Alipay_CheckBox);
        final CheckBox WeChat_CheckBox = (CheckBox) view.findViewById(R.id.WeChat_CheckBox);
        final TextView price_TextView = (TextView) view.findViewById(R.id.price_TextView);

        Alipay_CheckBox.setBackground(getResources().getDrawable(R.drawable.blue_gary_checkbox_selector));
        Alipay_CheckBox.setChecked(true);
        WeChat_CheckBox.setBackground(getResources().getDrawable(R.drawable.blue_gary_checkbox_selector));
        WeChat_CheckBox.setChecked(false);

        price_TextView.setTextColor(getResources().getColor(R.color.colorAccent));
        price_TextView.setText(""+"¥"+FormatUtil.reserveCapital(clickCase.price));

        view.findViewById(R.id.close_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.Alipay_LinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Alipay_CheckBox.setChecked(true);
                WeChat_CheckBox.setChecked(false);
                payWay = 1;
            }
        });
        view.findViewById(R.id.WeChat_LinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Alipay_CheckBox.setChecked(false);
                WeChat_CheckBox.setChecked(true);
                payWay = 2;
            }
        });

        TextView tyToPay = (TextView) view.findViewById(R.id.toPay_TextView);
        tyToPay.setBackgroundColor(getResources().getColor(R.color.colorAccent));

        tyToPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(payWay==0) {
                    ToastUitl.showShort("请选择支付方式");
                }else{
                    // doctorcaseBuy reads payWay in its callback, so the choice made here picks
                    // the payment channel once the order id arrives.
                    dialog.dismiss();
                    doctorcaseBuy();
                }
            }
        });

        dialog.setView(view);
        Window window = dialog.getWindow();
        // A transparent background and zero padding let the inflated layout fill the window; the
        // window is as wide as the screen and mm2px(400) tall.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width =  DisplayUtil.getScreenWidth(this);
        lp.height = DisplayUtil.mm2px(this,400);
        window.setAttributes(lp);
        dialog.show();
    }


    /**
     * Asks the server to buy clickCase. A 200 reply of FREE counts as paid and goes to gotoNext;
     * any other non-empty reply is kept as the order id and sent to the channel chosen by payWay,
     * 1 for Alipay and 2 for WeChat. Other status codes or an empty reply do nothing.
     */
    private void doctorcaseBuy() {
        BaseInterfaceManager.doctorcaseBuy(this, clickCase.id + "", new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer val, String str) {
                if (val == 200 && !TextUtils.isEmpty(str)) {
                    if ("FREE".equals(str)) {
                        gotoNext(true);
                    }else {
                        orderId = str;
                        if(payWay==1){
                            getAlipayPayPrepay(str);
                        }else if(payWay==2){
                            getWxPayPrepay(str);
                        }
                    }
                }
            }
        });
    }

    /**
     * Fetches WeChat prepay parameters for the order and hands them to the WeChat app through
     * IWXAPI. The outcome is not returned here; it arrives as a WXPayResult event handled by
     * onEventMainThread.
     */
    private void getWxPayPrepay(String orderId) {
        BaseInterfaceManager.getWxPayPrepay(this, orderId, "4", new Listener<Integer, WxPayInfo>() {

            @Override
            public void onCallBack(Integer resultCode, WxPayInfo payInfo) {
                if (resultCode == 200) {
                    IWXAPI api = WXAPIFactory.createWXAPI(CaseSearchrResultListActivity.this, "YOUR_WX_APP_ID", false);
                    api.registerApp("YOUR_WX_APP_ID");
                    PayReq request = new PayReq();
                    request.appId = payInfo.appid;
                    request.partnerId = payInfo.partnerid;
                    request.prepayId = payInfo.prepayid;
                    request.nonceStr = payInfo.noncestr;
                    request.timeStamp = payInfo.timestamp;
                    request.packageValue = "Sign=WXPay";
                    request.sign = payInfo.sign;
                    api.sendReq(request);
                }
            }
        });
    }

    /**
     * Fetches the Alipay order string and runs PayTask.payV2 on a new thread, since payV2 blocks
     * until the payment ends. The result map is posted to mHandler so it is handled on the main
     * thread; a non-200 code or empty data starts nothing.
     */
    private void getAlipayPayPrepay(String orderId) {

        BaseInterfaceManager.getAlipayPayPrepay(this, orderId, "4", new Listener<Integer, AlipayInfo>() {

            @Override
            public void onCallBack(Integer resultCode, AlipayInfo payInfo) {
                if (resultCode == 200) {
                    final String data = payInfo.data;
                    if (!TextUtils.isEmpty(data)) {
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(CaseSearchrResultListActivity.this);
                                Map<String, String> result = alipay.payV2(data, false);
                                // The message carries the raw result map, and SDK_PAY_FLAG lets
                                // handleMessage recognise it.
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        // 在子线程中调起支付
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                }
            }
        });
    }

    /**
     * 1 means Alipay and 2 means WeChat; set by the pay dialog and read when doctorcaseBuy's reply
     * arrives. It keeps its last value when a free case calls doctorcaseBuy directly.
     */
    int payWay = 1;
    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * handleMessage runs on the main thread and can show toasts and touch the adapter.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUitl.showShort("支付成功");
                        gotoNext(true);
                    } else {
                        // Every status other than success, cancellation included, ends in
                        // gotoNext(false), which leaves the row and clickCase unchanged.
                        if (TextUtils.equals(resultStatus, "6001")) {
                            ToastUitl.showShort("用户取消支付");
                        } else {
                            ToastUitl.showShort("支付失败:"+payResult);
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
    private int clickPosition;
    private ExpertCase clickCase;

    /**
     * 微信支付结果回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WXPayResult payResult) {

        // ThreadMode.MAIN delivers this on the main thread, so gotoNext can update the adapter; it
        // acts on clickCase from the last tap.
        gotoNext(payResult.isPaySucceed);
    }

    /**
     * Success updates only the local copy: isBought becomes 1, so a later tap on the row opens the
     * detail directly instead of asking for payment again, and notifyItemChanged redraws just that
     * row. Failure does nothing.
     */
    private void gotoNext(boolean isPaySucced){
        if(isPaySucced){
            clickCase.isBought = 1;
            adapter.notifyItemChanged(clickPosition,clickCase);
            CaseDetailActivity.startAction(CaseSearchrResultListActivity.this, clickCase.id+"");
        }
    }
}
