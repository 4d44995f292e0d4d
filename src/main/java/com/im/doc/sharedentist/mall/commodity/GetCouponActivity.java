/*
 * Lists mall coupons in a pull-to-refresh list that pages in more as the user scrolls. It can
 * claim a coupon or follow a coupon's link. The search key and value come from the intent and go
 * with every list request. Paging uses the same shared curpage scheme as the review screen:
 * refresh resets to page 1 and replaces the rows, and load-more advances and appends. Each row's
 * button reads useStatus at click time: unclaimed coupons are claimed, and a successful claim sets
 * that coupon's status to 1 and rebinds just its row.
 */
package com.im.doc.sharedentist.mall.commodity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.mall.bean.Coupon;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.UrlUtil;

import java.util.List;

public class GetCouponActivity extends BaseActivity{
    private static String SEARCHKEY = "searchkey";
    private static String SEARCHVAL = "searchval";
    @BindView(R.id.shopswipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.shopmcollection_recy)
    RecyclerView mcollection_recy;
     /**
      * Read from the intent in initView and passed unchanged to every mallCouponlist call.
      */
     String searchkey,searchval;

    public static void startAction(Context context,String searchkey,String searchval) {
        Intent intent = new Intent(context, GetCouponActivity.class);
        intent.putExtra(SEARCHKEY,searchkey);
        intent.putExtra(SEARCHVAL,searchval);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_grt_coupon;
    }
    @Override
    public void initView(Bundle savedInstanceState) {


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        View view = toolbar.findViewById(R.id.back_ImageView);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) toolbar.findViewById(R.id.title_TextView)).setText("优惠券");
        this.setStatusBarFull(toolbar);
        this.setSupportActionBar(toolbar);

        mcollection_recy.setLayoutManager(new LinearLayoutManager(this));
        mcollection_recy.setAdapter(adapter);
        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(onRefreshListener);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                curpage++;
                mallCouponlist(false);
            }
        }, mcollection_recy);
        // Read before refresh, because the first request sends them.
        searchkey = getIntent().getStringExtra(SEARCHKEY);
        searchval = getIntent().getStringExtra(SEARCHVAL);
        refresh();
    }

    @Override
    public void attachPresenterView() {

    }

    int curpage=1;
    int pageSize=20;


    /**
     * Shows the spinner itself, since calling the listener directly does not; every list reply
     * turns it off.
     */
    private void refresh(){
        swipeLayout.setRefreshing(true);
        onRefreshListener.onRefresh();
    }

    /**
     * Load-more stays off while page 1 loads, so a scroll at the bottom cannot request page 2
     * against a list about to be replaced.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener=new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            curpage=1;
            adapter.setEnableLoadMore(false);
            mallCouponlist(true);
        }
    };

    BaseQuickAdapter<Coupon,BaseViewHolder> adapter=new BaseQuickAdapter<Coupon,BaseViewHolder>(R.layout.activity_coupon_list_item) {
        @Override
        protected void convert(final BaseViewHolder helper, final Coupon item) {

            helper.setText(R.id.val_TextView,FormatUtil.reserveCapital(Double.valueOf(item.val))+"");
            helper.setText(R.id.forPrice_TextView,"满"+FormatUtil.reserveCapital(Double.valueOf(item.forPrice))+"元可用");
            String endDt = item.endDt;
            // endDt is parsed with TimeUtil.dateFormatYMDHMS and shown as "yyyy.MM.dd HH:mm" after
            // "有效期至".
            String endDtstr = "有效期至" + TimeUtil.getStringByFormat(endDt, TimeUtil.dateFormatYMDHMS, "yyyy.MM.dd HH:mm");
            helper.setText(R.id.endDt_TextView,endDtstr);

            TextView remark=helper.getView(R.id.remark_TextView);
            String remarkstr=item.remark;
            // Rows without a remark hide the remark view; rows with one show it, which undoes the
            // hiding a recycled row may carry.
            if(TextUtils.isEmpty(remarkstr)){
                remark.setVisibility(View.GONE);
            }else{
                remark.setVisibility(View.VISIBLE);
                remark.setText(remarkstr);
            }
            TextView get_TextView=helper.getView(R.id.get_TextView);
            int useStatus = item.useStatus;
            String link = item.link;
            // Button text: status 1 with a link shows "去使用", status 1 without a link shows "已领取",
            // and any other status shows "领取".
            if(useStatus==1){
                if(TextUtils.isEmpty(link)){
                    get_TextView.setText("已领取");
                }else{
                    get_TextView.setText("去使用");
                }
            }else{
                get_TextView.setText("领取");
            }
            get_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status is read again at click time, so after a claim sets it to 1 a second
                    // tap does not claim again, even before the row is redrawn.
                    int userStatus1 = item.useStatus;
                    // A claimed coupon with a link opens that link and closes this screen; one
                    // without a link does nothing when tapped.
                    if(userStatus1==1){
                        if(!TextUtils.isEmpty(item.link)){
                            UrlUtil.skipByLink(GetCouponActivity.this,item.link);
                           finish();
                        }
                    }else{
                        // The claim reply finds the coupon by its id and writes the new status back
                        // into it.
                        mallCouponReceive(item.id);
                    }
                }
            });
        }
    };

    /**
     * Unlike the review screen, both reply paths share the closing steps here: load-more is turned
     * back on and the spinner is stopped on any code.
     */
    private void mallCouponlist( final boolean isRefresh){
        BaseInterfaceManager.mallCouponlist(this, curpage, pageSize, searchkey, searchval, new Listener<Integer, List<Coupon>>() {
            @Override
            public void onCallBack(Integer code, List<Coupon> data) {
                if(code==200){
                    if(curpage==1&&data.size()==0){
                        adapter.setEmptyView(R.layout.base_empty_layout);
                    }
                    if(isRefresh){
                        adapter.setNewData(data);
                    }else{
                        adapter.addData(data);
                    }
                    // With pageSize 20, a page of fewer than 20 coupons ends paging; exactly 20
                    // lets load-more ask for the next page.
                    if(data.size()<pageSize){
                        //没有更多数据
                        adapter.loadMoreEnd(false);
                    }else{
                        adapter.loadMoreComplete();
                    }
                }else if(!isRefresh){
                    curpage--;
                    adapter.loadMoreFail();
                }
                adapter.setEnableLoadMore(true);
                swipeLayout.setRefreshing(false);
            }
        });
    }

    private void mallCouponReceive(final int id){
        BaseInterfaceManager.mallCouponReceive(this, id + "", new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer code, String data) {
                if(code==200){
                    // The toast shows the text the server sent back; a non-200 reply changes
                    // nothing.
                    ToastUitl.showShort(data);
                    // The coupon is looked up by id, since the list may have been refreshed
                    // while the claim was in flight.
                    List<Coupon> list = adapter.getData();
                    for (int i = 0; i < list.size(); i++) {
                        Coupon item = list.get(i);
                        if (item.id == id) {
                            item.useStatus=1;
                            // Data index plus the header count gives the adapter position; with
                            // one header, the coupon at index 3 is row 4. Passing the item as
                            // payload rebinds only that row.
                            adapter.notifyItemChanged(i + adapter.getHeaderLayoutCount(), item);
                            break;
                        }
                    }
                }
            }
        });
    }
}
