/*
 * Shows one after-sale refund request, identified by a long service id from the intent, and lets
 * the user cancel it or apply again. initView binds the views, hides the four state panels and
 * calls mallOrderServiceDetail. On a 200 answer the AfterSale is stored in afterSale, and
 * setViewData picks a panel and fills the texts and picture grid. Cancelling asks for
 * confirmation, calls mallOrderServiceCancel, posts "refund_change" and reloads the detail.
 * Reapplying opens AfterSaleActivity with the refund's product and closes this screen. Both click
 * paths read afterSale, which is set only by a successful detail load.
 */
package com.im.doc.sharedentist.mall.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.AfterSale;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.MallProduct;
import com.im.doc.sharedentist.dentistRing.BigImagePagerActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.DialogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 退款详情
 */

public class RefundDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key that startAction writes and initView reads for the service id.
     */
    private static String SERVICEID = "serviceid";

    private TextView status_TextView;
    private TextView time_TextView;
    private LinearLayout applying_LinearLayout;
    private TextView remind1_TextView;
    private TextView remind2_TextView;
    private TextView cancle_TextView;
    private LinearLayout reapply_LinearLayout;
    private TextView reapply_TextView;
    private LinearLayout cancale_LinearLayout;
    private LinearLayout refunded_LinearLayout;
    private TextView money1_TextView;
    private TextView payWay_TextView;
    private ImageView pic_ImageView;
    private TextView ptitle_TextView;
    private TextView specName_TextView;
    private TextView itemprice_TextView;
    private TextView itemcount_TextView;
    private TextView reason_TextView;
    private TextView money_TextView;
    private TextView createDt_TextView;
    private TextView num_TextView;
    private TextView content_TextView;
    private RecyclerView picRcy;

    /**
     * Holds -1 when the extra is missing. It is sent to the server as a decimal string.
     */
    private long serviceId;
    /**
     * Null until the first 200 response, and replaced on every reload.
     */
    private AfterSale afterSale;


    public static void startAction(Context context,long serviceId){
        Intent intent =new Intent(context,RefundDetailActivity.class);
        intent.putExtra(SERVICEID, serviceId);
        context.startActivity(intent);
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView title_TextView = toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("退款详情");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        status_TextView = (TextView) findViewById(R.id.status_TextView);
        time_TextView = (TextView) findViewById(R.id.time_TextView);
        applying_LinearLayout = (LinearLayout) findViewById(R.id.applying_LinearLayout);
        remind1_TextView = (TextView) findViewById(R.id.remind1_TextView);
        remind2_TextView = (TextView) findViewById(R.id.remind2_TextView);
        cancle_TextView = (TextView) findViewById(R.id.cancle_TextView);
        cancle_TextView.setOnClickListener(this);
        reapply_LinearLayout = (LinearLayout) findViewById(R.id.reapply_LinearLayout);
        reapply_TextView = (TextView) findViewById(R.id.reapply_TextView);
        reapply_TextView.setOnClickListener(this);
        cancale_LinearLayout = (LinearLayout) findViewById(R.id.cancale_LinearLayout);
        refunded_LinearLayout = (LinearLayout) findViewById(R.id.refunded_LinearLayout);
        money1_TextView = (TextView) findViewById(R.id.money1_TextView);
        payWay_TextView = (TextView) findViewById(R.id.payWay_TextView);
        pic_ImageView = (ImageView) findViewById(R.id.pic_ImageView);
        ptitle_TextView = (TextView) findViewById(R.id.ptitle_TextView);
        specName_TextView = (TextView) findViewById(R.id.specName_TextView);
        itemprice_TextView = (TextView) findViewById(R.id.itemprice_TextView);
        itemcount_TextView = (TextView) findViewById(R.id.itemcount_TextView);
        reason_TextView = (TextView) findViewById(R.id.reason_TextView);
        money_TextView = (TextView) findViewById(R.id.money_TextView);
        createDt_TextView = (TextView) findViewById(R.id.createDt_TextView);
        num_TextView = (TextView) findViewById(R.id.num_TextView);
        content_TextView = (TextView) findViewById(R.id.content_TextView);
        picRcy = findViewById(R.id.recy);
        // Lays out the refund pictures in a five-column grid.
        picRcy.setLayoutManager(new GridLayoutManager(this,5));
        picAdapter.bindToRecyclerView(picRcy);

        serviceId = getIntent().getLongExtra(SERVICEID,-1);
        // The panels start hidden so nothing state-specific shows before the response arrives.
        applying_LinearLayout.setVisibility(View.GONE);
        reapply_LinearLayout.setVisibility(View.GONE);
        cancale_LinearLayout.setVisibility(View.GONE);
        refunded_LinearLayout.setVisibility(View.GONE);
        mallOrderServiceDetail();
    }

    /**
     * Tapping a thumbnail opens BigImagePagerActivity over the whole picture list, starting at the
     * tapped position.
     */
    BaseQuickAdapter<String,BaseViewHolder> picAdapter=new BaseQuickAdapter<String,BaseViewHolder>(R.layout.refund_details_pic_item) {
        @Override
        protected void convert(final BaseViewHolder helper, String item) {
            ImageView imageView=helper.getView(R.id.pic_ImageView);
            ImageLoaderUtils.displayThumbnail(RefundDetailActivity.this,imageView,item);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<String> data = picAdapter.getData();
                    BigImagePagerActivity.startImagePagerActivity(RefundDetailActivity.this,data,helper.getLayoutPosition());
                }
            });
        }
    };

    /**
     * A non-200 answer leaves the screen as it is. This is called again after a cancel so the new
     * status is shown.
     */
    private void mallOrderServiceDetail(){
        BaseInterfaceManager.mallOrderServiceDetail(this, ""+serviceId, new Listener<Integer, AfterSale>() {
            @Override
            public void onCallBack(Integer state, AfterSale afterSale) {
                if(state==200){
                    RefundDetailActivity.this.afterSale = afterSale;
                    setViewData();
                }
            }
        });
    }

    /**
     * All four panels are hidden again first because this also runs after a cancel, and the
     * earlier panel would otherwise stay visible. Statuses 0 and 1 show the applying panel with a
     * countdown. Status 2 reuses that panel with other reminder texts and hides the time. Statuses
     * 3, 4 and 5 show the reapply, cancale and refunded panels with updateDt. Any other status
     * shows no panel and keeps the previous status text.
     */
    private void setViewData(){
        applying_LinearLayout.setVisibility(View.GONE);
        reapply_LinearLayout.setVisibility(View.GONE);
        cancale_LinearLayout.setVisibility(View.GONE);
        refunded_LinearLayout.setVisibility(View.GONE);
        if(afterSale.status==0||afterSale.status==1){
            status_TextView.setText("请等待商家处理");
            // The deadline is createDt plus afterSale.expired hours, in dateFormatYMDHMS. For
            // example, a creation at 10:00:00 with expired 48 gives a deadline two days later at
            // 10:00:00.
            String s = TimeUtil.getStringByOffset(afterSale.createDt, TimeUtil.dateFormatYMDHMS, Calendar.HOUR_OF_DAY, afterSale.expired);
            setTimingTime(s);
            applying_LinearLayout.setVisibility(View.VISIBLE);
        }else if(afterSale.status==2){
            status_TextView.setText("退款中");
            time_TextView.setVisibility(View.GONE);
            applying_LinearLayout.setVisibility(View.VISIBLE);
            remind1_TextView.setText("商家已同意您的申请，确认退款后货款将原路退回。");
            remind2_TextView.setText("如需退货，请联系商家退货，商家需要收到货物后给您确认退款");
        }else if(afterSale.status==3){
            status_TextView.setText("退款失败");
            reapply_LinearLayout.setVisibility(View.VISIBLE);
            time_TextView.setText(FormatUtil.checkValue(afterSale.updateDt));
        }else if(afterSale.status==4){
            status_TextView.setText("退款关闭");
            cancale_LinearLayout.setVisibility(View.VISIBLE);
            time_TextView.setText(FormatUtil.checkValue(afterSale.updateDt));
        }else if(afterSale.status==5){
            status_TextView.setText("退款成功");
            refunded_LinearLayout.setVisibility(View.VISIBLE);
            time_TextView.setText(FormatUtil.checkValue(afterSale.updateDt));
        }

        // The refund amount appears here and again in the summary line below.
        money1_TextView.setText("¥"+ FormatUtil.reserveCapital(afterSale.money));
        payWay_TextView.setText(FormatUtil.checkValue(afterSale.payTypeText));
        MallProduct product = afterSale.product;
        String image=null;
        // productPhoto is a comma-separated list and its first entry becomes the thumbnail. When
        // it is empty, image stays null and null is passed to the loader.
        if(!TextUtils.isEmpty(product.productPhoto)){
            String[] split= product.productPhoto.split(",");
            if(split.length>0){
                image=split[0];
            }
        }

        ImageLoaderUtils.displayThumbnail(this,pic_ImageView,image);
        ptitle_TextView.setText(FormatUtil.checkValue(product.productName));
        specName_TextView.setText(FormatUtil.checkValue(product.specName));
        itemprice_TextView.setText("¥"+ FormatUtil.reserveCapital(product.price));
        itemcount_TextView.setText("x"+product.num);
        reason_TextView.setText("退款原因："+FormatUtil.checkValue(afterSale.reason));
        money_TextView.setText("退款金额：¥"+FormatUtil.reserveCapital(afterSale.money));
        createDt_TextView.setText("申请时间："+FormatUtil.checkValue(afterSale.createDt));
        num_TextView.setText("退款编号："+afterSale.id);
        content_TextView.setText(FormatUtil.checkValue(afterSale.content));
        // Empty pieces are dropped, so "a,,b" gives [a, b]. When picurls is empty the adapter is
        // not touched and keeps any earlier list.
        String picurls = afterSale.picurls;
        if(!TextUtils.isEmpty(picurls)){
            String[] split = picurls.split(",");
            List<String> list=new ArrayList<>();
            for(int i=0;i<split.length;i++){
                String s = split[i];
                if(!TextUtils.isEmpty(s)){
                    list.add(s);
                }
            }
            picAdapter.replaceData(list);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if(viewId==R.id.cancle_TextView){
            DialogUtil.showDoubleDialog(this, "确认撤销退款?", "确定", "取消", true, new Listener<Integer, String>() {
                @Override
                public void onCallBack(Integer integer, String s) {
                    // Only callback value 1 goes on to cancel. Any other value closes the dialog
                    // with no request.
                    if(integer==1){
                        mallOrderServiceCancel();
                    }
                }
            });
        }else if(viewId==R.id.reapply_TextView){
            MallProduct product = afterSale.product;
            // If afterSale has no product, the button does nothing and the screen stays open.
            if(product!=null){
                AfterSaleActivity.startAction(RefundDetailActivity.this,product);
                finish();
            }
        }
    }

    private void mallOrderServiceCancel(){
        // Sends afterSale.id, not serviceId. On 200 it posts "refund_change" so other EventBus
        // subscribers can react, then reloads this detail.
        BaseInterfaceManager.mallOrderServiceCancel(this, "" + afterSale.id, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer state, String s) {
                if(state==200){
                    EventBus.getDefault().post("refund_change");
                    mallOrderServiceDetail();
                }
            }
        });
    }

    /**
     * The difference from now to expired is treated as milliseconds and split into whole days,
     * hours and minutes, dropping seconds. For example, 93,780,000 ms gives 1 day, leaving
     * 7,380,000, which gives 2 hours, leaving 180,000, which gives 3 minutes, so the text is
     * "还剩1天2时3分". Zero units are left out, so a past or sub-minute deadline shows only "还剩". An
     * empty expired leaves the time text unchanged.
     */
    private void setTimingTime(final String expired){
        if(!TextUtils.isEmpty(expired)){
            String currentDateStr = TimeUtil.getCurrentDate(TimeUtil.dateFormatYMDHMS);
            long timeDifferenceSSS = TimeUtil.getTimeDifferenceSSS(TimeUtil.dateFormatYMDHMS, currentDateStr, expired);
            long day=timeDifferenceSSS/(1000*60*60*24);
            long daySurp = timeDifferenceSSS-day*(1000*60*60*24);
            long hour = daySurp/(1000*60*60);
            long hourSurp =daySurp-hour*(1000*60*60);
            long minute=hourSurp/(1000*60);

            String time="还剩"+(day>0?(day+"天"):"")+(hour>0?(hour+"时"):"")+(minute>0?(minute+"分"):"");
            if(time_TextView!=null){
                time_TextView.setText(FormatUtil.checkValue(time));
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_refund_detail;
    }
}
