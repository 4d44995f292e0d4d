/*
 * Shows the user's after-sale requests as a paged list with pull-to-refresh. initView wires the
 * RecyclerView, adapter and swipe layout, then refresh loads page 1. Scrolling to the end
 * increments curpage and fetches the next page. Both paths call mallOrderServiceList, whose
 * callback either replaces or appends rows and sets the load-more footer from the page size. Each
 * row shows the product, the refund type and a status text, and links to the shop's home and to
 * RefundDetailActivity.
 */
package com.im.doc.sharedentist.mall.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.AfterSale;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.MallProduct;
import com.im.doc.sharedentist.bean.MallShop;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.mall.utils.StoreHomeGoUtil;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;

import java.util.List;

public class AfterSaleListActivity extends BaseActivity {

    RecyclerView recy;
    SwipeRefreshLayout swipe;


    /**
     * curpage is 1-based and shared by refresh and load-more; pageSize is both the request size
     * and the threshold for detecting the last page.
     */
    int curpage = 1, pageSize = 20;

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            curpage = 1;
            // Load-more is switched off while a refresh is running so that a page-2 request cannot
            // race the page-1 reload. It is switched back on when the page-1 response arrives.
            adapter.setEnableLoadMore(false);
            mallOrderServiceList(true);
        }
    };

    /**
     * Created as a field initializer, but only attached to the RecyclerView in initView.
     */
    BaseQuickAdapter adapter = new BaseQuickAdapter<AfterSale, BaseViewHolder>(R.layout.after_sale_item) {
        @Override
        protected void convert(BaseViewHolder helper, final AfterSale item) {
            MallProduct product=item.product;
            helper.getView(R.id.shop_LinearLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads item.product again when clicked; only shopId is used, converted to a
                    // string for StoreHomeGoUtil.
                    MallProduct product=item.product;
                    MallShop mallShop=new MallShop();
                    mallShop.id=product.shopId;
                    StoreHomeGoUtil.whereGoto(AfterSaleListActivity.this,mallShop.id+"");
                }
            });
            helper.setText(R.id.shopName_TextView, FormatUtil.checkValue(product.shopName));
            ImageView pic_ImageView=helper.getView(R.id.pic_ImageView);
            // productPhoto may hold several comma-separated URLs, and only the first is shown:
            // "a.jpg,b.jpg" displays a.jpg, while a null or empty value passes a null image.
            String img=null;
            if(!TextUtils.isEmpty(product.productPhoto)){
                String[]imgs=product.productPhoto.split(",");
                if(imgs.length>0){
                    img=imgs[0];
                }
            }
            ImageLoaderUtils.displayThumbnail(AfterSaleListActivity.this, pic_ImageView, img);

            helper.setText(R.id.title_TextView, FormatUtil.checkValue(product.productName));
            helper.setText(R.id.itemcount_TextView, "x" + product.num);//购物数量
            helper.setText(R.id.specName_TextView, FormatUtil.checkValue(product.specName));//商品规格

            // Any type other than 1 is shown as return-and-refund.
            helper.setText(R.id.type_TextView, item.type == 1 ? "仅退款" : "退货退款");//退款类型

            TextView statusTextView=helper.getView(R.id.status_TextView);//状态
            // Statuses 0 and 1 share the waiting text; 2 to 5 map to refunding, failed, closed and
            // succeeded in that order.
            if(item.status==0||item.status==1){
                statusTextView.setText("请等待商家处理");
            }else if(item.status==2){
                statusTextView.setText("退款中");
            }else if(item.status==3){
                statusTextView.setText("退款失败");
            }else if(item.status==4){
                statusTextView.setText("退款关闭");
            }else if(item.status==5){
                statusTextView.setText("退款成功");
            }
            helper.getView(R.id.lookDetail_TextView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RefundDetailActivity.startAction(AfterSaleListActivity.this,item.id);
                }
            });

        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_after_sale_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        View backImageView = toolbar.findViewById(R.id.back_ImageView);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView textView = toolbar.findViewById(R.id.title_TextView);
        textView.setText("退换/售后");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);


        swipe = findViewById(R.id.swipe);
        recy = findViewById(R.id.recy);

        recy.setLayoutManager(new LinearLayoutManager(this));
        // bindToRecyclerView also sets the adapter on recy, which is what lets the empty view and
        // load-more footer attach.
        adapter.bindToRecyclerView(recy);
        swipe.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipe.setOnRefreshListener(onRefreshListener);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // curpage is advanced before the request. On a failed response it is rolled
                // back, and the footer shows the failure.
                curpage++;
                mallOrderServiceList(false);
            }
        }, recy);

        // The first load goes through the same path as a pull-to-refresh, with the spinner shown.
        refresh();
    }

    private void refresh() {
        // setRefreshing(true) does not trigger the listener, so onRefresh is called directly
        // afterwards.
        swipe.setRefreshing(true);
        onRefreshListener.onRefresh();
    }

    /********************************************************************************
     * 获取列表
     ********************************************************************************/
    private void mallOrderServiceList(final boolean isRefresh) {
        BaseInterfaceManager.mallOrderServiceList(this, null, curpage, pageSize, new Listener<Integer, List<AfterSale>>() {
            @Override
            public void onCallBack(Integer code, List<AfterSale> afterSaleList) {
                // Only code 200 counts as success, and in that case afterSaleList is used without
                // a null check.
                if (code.intValue() == 200) {
                    if (curpage == 1) {
                        // The empty layout is set only when the first page comes back empty.
                        if(afterSaleList.size()==0){
                            adapter.setEmptyView(R.layout.base_empty_layout);
                        }
                    }
                    if(isRefresh)adapter.setNewData(afterSaleList);
                    else adapter.addData(afterSaleList);
                    // A short page ends paging: with 20 per page, 7 results shows the end footer,
                    // while exactly 20 allows one more request even if that page turns out empty.
                    if (afterSaleList.size() < pageSize) adapter.loadMoreEnd(false);
                    else adapter.loadMoreComplete();
                    // Turns load-more back on after onRefresh disabled it.
                    adapter.setEnableLoadMore(true);
                    swipe.setRefreshing(false);
                } else if (isRefresh) {
                    adapter.setEnableLoadMore(true);
                    swipe.setRefreshing(false);
                } else {
                    // Undoes the increment from onLoadMoreRequested, so a retry asks for the same
                    // page again.
                    curpage--;
                    adapter.loadMoreFail();
                }
            }
        });
    }

    @Override
    public void attachPresenterView() {

    }
}
