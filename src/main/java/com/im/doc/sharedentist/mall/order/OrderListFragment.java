/*
 * Shows one tab of the user's mall orders as a paged, pull-to-refresh list; each row's buttons
 * depend on the order's status and on whether it is a union order (unionId above zero). The host
 * AllOrderActivity sets the filter through setStatus or setUnionStatus. initView then binds
 * orderAdapter and loads page one, and getMyOrderlist hands each page to MyListen, which replaces
 * or extends the adapter data. Row actions record the tapped order in clickMallOrder and call the
 * order API. On success they reload this list and, through freshOtherFragment, the sibling tabs.
 * An "order_change" EventBus string triggers the same reload from the visible tab.
 */
package com.im.doc.sharedentist.mall.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.MallCommodity;
import com.im.doc.sharedentist.bean.MallOrder;
import com.im.doc.sharedentist.bean.MallProduct;
import com.im.doc.sharedentist.bean.MallShop;
import com.im.doc.sharedentist.bean.SharePoster;
import com.im.doc.sharedentist.bean.UnionInfo;
import com.im.doc.sharedentist.fragment.BaseFragment;
import com.im.doc.sharedentist.mall.commodity.CommodityDetailActivity;
import com.im.doc.sharedentist.mall.commodity.LookMallRegActivity;
import com.im.doc.sharedentist.mall.utils.StoreHomeGoUtil;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment keeps paging state (curpage, pageSize) and the last tapped order as fields shared
 * by the adapter, the API callbacks and the EventBus handler.
 */
public class OrderListFragment extends BaseFragment{

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recy)
    RecyclerView recy;

    /**
     * Cast from getActivity in initView; every API call, dialog and sibling refresh goes through
     * it, so none of them may run before initView.
     */
    private AllOrderActivity parentActivity;
    /**
     * These filter values are sent unchanged with each list request, and unionStatus also decides
     * which endpoint is used.
     */
    String orderStatus;
    String payStatus;
    String unionStatus;
    String commentStatus;
    /**
     * Position of this fragment's page in the host viewPager; it is compared with the current
     * pager item to pick the one tab that handles order_change, and a value of 0 skips the
     * allFragment refresh.
     */
    private int tabPosition;

    /**
     * 1-based page number: reset to 1 on refresh, incremented before a load-more, and stepped back
     * if that load fails.
     */
    int curpage=1;
    /**
     * Sent as the page size and also used by MyListen as the threshold that marks the last page.
     */
    int pageSize=20;

    /**
     * The order the user last acted on from a row; freshOtherFragment reads its orderStatus, so
     * every action path sets it before the request whose success leads there.
     */
    private MallOrder clickMallOrder;

    /**
     * Configures a normal order tab and leaves unionStatus unset, so getMyOrderlist uses the
     * general endpoint; call it before initView, because initView loads page one with these
     * values.
     */
    public void setStatus(String orderStatus,String payStatus,String commentStatus,int tabPosition){
       this.orderStatus =orderStatus;
       this.payStatus =payStatus;
       this.commentStatus =commentStatus;
       this.tabPosition =tabPosition;
    }

    /**
     * Configures a union order tab; a non-empty unionStatus routes getMyOrderlist to
     * mallOrderUnionList, which is not sent payStatus or commentStatus.
     */
    public void setUnionStatus(String orderStatus,String unionStatus,int tabPosition){
        this.orderStatus =orderStatus;
        this.unionStatus =unionStatus;
        this.tabPosition =tabPosition;
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_list_fragment;
    }

    /**
     * Called both by pull-to-refresh and by refresh. Load-more stays disabled until MyListen
     * re-enables it, so a load-more cannot run during the page-one reload and change curpage under
     * it.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            curpage = 1;
            orderAdapter.setEnableLoadMore(false);
            getMyOrderlist(true);
        }
    };

    @Override
    public void initView(Bundle savedInstanceState) {
        // The cast assumes this fragment is only ever hosted by AllOrderActivity.
        parentActivity = (AllOrderActivity) getActivity();
        recy.setLayoutManager(new LinearLayoutManager(parentActivity));
        // Binding the adapter to the list is what lets it attach its empty view and the load-more
        // footer.
        orderAdapter.bindToRecyclerView(recy);
        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(onRefreshListener);
        // Advances curpage before the request, e.g. from 1 to 2; MyListen undoes the step if the
        // request fails.
        orderAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                ++curpage;
                getMyOrderlist(false);
            }
        }, recy);
        // Every instance of this fragment subscribes, which is why onEventMainThread checks
        // tabPosition before it acts.
        EventBus.getDefault().register(this);
        // The first load uses the filter stored by setStatus or setUnionStatus before the view was
        // created.
        refresh();
    }

    /**
     * Shows the spinner and reloads page one. While swipeLayout is still null, that is before the
     * views are bound, the call does nothing, so sibling tabs can call it safely at any time.
     */
    public void refresh(){
        if (swipeLayout != null){
            swipeLayout.setRefreshing(true);
            onRefreshListener.onRefresh();
        }
    }

    /**
     * Fetches the union info for unionId and, on a 200 result, passes its share poster to the
     * host's invite dialog; any other result is silently ignored.
     */
    private void mallOrderUnion(String unionId) {
        BaseInterfaceManager.mallOrderUnion(parentActivity, unionId, new Listener<Integer, UnionInfo>() {
            @Override
            public void onCallBack(Integer integer, UnionInfo unionInfo) {
                if (integer == 200){
                    SharePoster sharePoster = unionInfo.sharePoster;
                    parentActivity.showInviteFriendsDialog(sharePoster);
                }
            }
        });
    }

    /**
     * One callback type serves both list endpoints; isRefresh chooses between replacing and
     * appending the adapter data.
     */
    class MyListen extends Listener<Integer, List<MallOrder>>{
        boolean isRefresh;

        public MyListen(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        @Override
        public void onCallBack(Integer integer, List<MallOrder> mallOrders) {
            if (integer==200){
                // The empty view is set only when the first page is empty; an empty later page
                // just ends loading through the size check below.
                if (curpage == 1 && mallOrders.size() == 0) {
                    orderAdapter.setEmptyView(R.layout.base_empty_layout);
                }
                if (isRefresh){
                    orderAdapter.setNewData(mallOrders);
                }else {
                    orderAdapter.addData(mallOrders);
                }
                // A page shorter than pageSize is the last one: 13 rows out of 20 calls
                // loadMoreEnd(false). Exactly 20 rows assumes more remain, and if the next request
                // returns 0 rows, that call ends loading.
                if (mallOrders.size()<pageSize){
                    orderAdapter.loadMoreEnd(false);
                }else {
                    orderAdapter.loadMoreComplete();
                }
            }else if (!isRefresh){
                curpage -= 1;
                orderAdapter.loadMoreFail();
            }
            // Runs for every result, success or not: it re-enables the load-more that onRefresh
            // disabled and stops the spinner.
            orderAdapter.setEnableLoadMore(true);
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * 刷新另一个（可能会存在的）fragment
     */
    public void freshOtherFragment(){
        // Refreshes parentActivity.allFragment unless this fragment is at tab 0. It then refreshes
        // the sibling that matches clickMallOrder's status: 0 goes to waitDeliveredFragment, 1 to
        // waitReceivedFragment and 2 to waitEvaluateFragment, and other statuses refresh no
        // sibling. clickMallOrder must be non-null here.
        if (tabPosition != 0){
            parentActivity.allFragment.refresh();
        }
        if (clickMallOrder.orderStatus==0){
            parentActivity.waitDeliveredFragment.refresh();
        }else if (clickMallOrder.orderStatus==1){
            parentActivity.waitReceivedFragment.refresh();
        }else if (clickMallOrder.orderStatus==2){
            parentActivity.waitEvaluateFragment.refresh();
        }
    }

    /**
     * Delete, cancel and finish share one pattern: send the id as a string; on 200, show a toast,
     * reload this list and refresh the siblings. Any other code leaves every list unchanged.
     */
    private void mallOrderdelete(int id){
        BaseInterfaceManager.mallOrderdelete(parentActivity, ""+id, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer integer, String s) {
                if (integer == 200){
                    ToastUitl.showShort("删除成功");
                    refresh();
                    freshOtherFragment();
                }
            }
        });
    }

    private void mallOrderCancle(int id){
        BaseInterfaceManager.mallOrderCancle(parentActivity, ""+id, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer integer, String s) {
                if (integer == 200){
                    ToastUitl.showShort("取消成功");
                    refresh();
                    freshOtherFragment();
                }
            }
        });
    }

    private void mallOrderFinish(int id){
        BaseInterfaceManager.mallOrderFinish(parentActivity, ""+id, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer integer, String s) {
                if (integer == 200){
                    ToastUitl.showShort("确定收货成功");
                    refresh();
                    freshOtherFragment();
                }
            }
        });
    }

    /**
     * An empty or null unionStatus selects the general order list; otherwise the union list
     * endpoint is used with the same page and size.
     */
    private void getMyOrderlist(boolean isRefresh){
        if (TextUtils.isEmpty(unionStatus)){
            // The null argument fills a filter parameter that this tab never sets.
            BaseInterfaceManager.getMyOrderlist(parentActivity,orderStatus,payStatus,commentStatus,null,curpage,pageSize,new MyListen(isRefresh));
        }else {
            BaseInterfaceManager.mallOrderUnionList(parentActivity, orderStatus, unionStatus, curpage, pageSize, new MyListen(isRefresh));
        }
    }

    /**
     * Outer adapter with one row per order; each row holds its own nested product list.
     */
    BaseQuickAdapter<MallOrder, BaseViewHolder> orderAdapter = new BaseQuickAdapter<MallOrder, BaseViewHolder>(R.layout.my_order_item) {
        @Override
        protected void convert(final BaseViewHolder helper, final MallOrder item) {
            helper.getView(R.id.shop_LinearLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MallShop mallShop = new MallShop();
                    mallShop.id = item.shopId;
                    // Only the shop id is passed on, as a string; StoreHomeGoUtil decides which
                    // screen to open.
                    StoreHomeGoUtil.whereGoto(parentActivity,""+mallShop.id);
                }
            });

            helper.setText(R.id.shopName_TextView, FormatUtil.checkValue(item.shopName));
            TextView status_textView = helper.getView(R.id.status_TextView);

            TextView afterSale_TextView = helper.getView(R.id.afterSale_TextView);
            // Rows are recycled, so every action view is hidden and its listener rebound on each
            // bind. The status branches below then show only the views that apply, so a reused row
            // never keeps another order's buttons.
            afterSale_TextView.setVisibility(View.GONE);
            // The default label is restored here because the status branches may switch it to the
            // refund label.
            afterSale_TextView.setText("申请售后");
            afterSale_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickMallOrder = item;
                    OrderDetailActivity.startAction(parentActivity,item);
                }
            });

            TextView logistics_TextView = helper.getView(R.id.logistics_TextView);
            logistics_TextView.setVisibility(View.GONE);
            logistics_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickMallOrder = item;
                    DeliveryDetailActivity.startAction(parentActivity,item.id);
                }
            });

            TextView sureReceive_TextView = helper.getView(R.id.sureReceive_TextView);
            sureReceive_TextView.setVisibility(View.GONE);
            sureReceive_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order is recorded and finished only when the dialog callback reports 1;
                    // any other value closes the dialog without a request.
                    DialogUtil.showDoubleDialog(parentActivity, "确认收货？", "确定",
                            "取消", true, new Listener<Integer, String>() {
                        @Override
                        public void onCallBack(Integer integer, String s) {
                            if (integer==1){
                                clickMallOrder = item;
                                mallOrderFinish(item.id);
                            }
                        }
                    });
                }
            });

            TextView delete_TextView = helper.getView(R.id.delete_TextView);
            delete_TextView.setVisibility(View.GONE);
            delete_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.showDoubleDialog(parentActivity, "确认删除订单？", "确定",
                            "取消", true, new Listener<Integer, String>() {
                        @Override
                        public void onCallBack(Integer integer, String s) {
                            if (integer==1){
                                clickMallOrder = item;
                                mallOrderdelete(item.id);
                            }
                        }
                    });
                }
            });

            TextView cancle_TextView = helper.getView(R.id.cancle_TextView);
            cancle_TextView.setVisibility(View.GONE);
            cancle_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.showDoubleDialog(parentActivity, "确认取消订单？", "确定",
                            "取消", true, new Listener<Integer, String>() {
                        @Override
                        public void onCallBack(Integer integer, String s) {
                            if (integer==1){
                                clickMallOrder = item;
                                mallOrderCancle(item.id);
                            }
                        }
                    });

                }
            });

            TextView Evaluation_TextView = helper.getView(R.id.Evaluation_TextView);
            Evaluation_TextView.setVisibility(View.GONE);
            Evaluation_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickMallOrder = item;
                    PublishedEvaluationActivity.startAction(parentActivity,item);
                }
            });

            TextView helpPay_TextView = helper.getView(R.id.helpPay_TextView);
            helpPay_TextView.setVisibility(View.GONE);
            helpPay_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickMallOrder = item;
                    AskForHelpPayActivity.startAction(parentActivity,""+item.id);
                }
            });

            TextView toPay_TextView = helper.getView(R.id.toPay_TextView);
            toPay_TextView.setVisibility(View.GONE);
            toPay_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickMallOrder = item;
                    parentActivity.showPayWayDialog(item);
                }
            });

            TextView lcDetail_TextView = helper.getView(R.id.lcDetail_TextView);
            lcDetail_TextView.setVisibility(View.GONE);
            lcDetail_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickMallOrder = item;
                    UnionOrderDetailActivity.startAction(parentActivity,item);
                }
            });

            TextView continueBuy_TextView = helper.getView(R.id.continueBuy_TextView);
            continueBuy_TextView.setVisibility(View.GONE);
            continueBuy_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickMallOrder = item;
                    // Only the first product is reopened: a commodity is built from its productId
                    // and specId plus the order's unionId as a string. Nothing happens when
                    // FormatUtil.checkListEmpty rejects the list.
                    if (FormatUtil.checkListEmpty(item.productList)){
                        MallProduct mallProduct = item.productList.get(0);
                        MallCommodity mallCommodity = new MallCommodity();
                        mallCommodity.id = mallProduct.productId;
                        mallCommodity.specId = mallProduct.specId;
                        mallCommodity.unionId =""+item.unionId;
                        CommodityDetailActivity.startAction(parentActivity,mallCommodity);
                    }
                }
            });

            TextView lcinviteFriends_TextView = helper.getView(R.id.lcinviteFriends_TextView);
            lcinviteFriends_TextView.setVisibility(View.GONE);
            lcinviteFriends_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickMallOrder = item;
                    mallOrderUnion(""+item.unionId);
                }
            });

            // Picks the status text and visible buttons from orderStatus, which is checked for 0
            // to 4. For example, status 2 on a non-union order shows logistics, refund and
            // confirm-receipt.
            if (item.orderStatus==0){
                status_textView.setText("等待买家付款");
                cancle_TextView.setVisibility(View.VISIBLE);
                helpPay_TextView.setVisibility(View.VISIBLE);
                toPay_TextView.setVisibility(View.VISIBLE);
                if (item.unionId!=null && item.unionId>0){
                    lcDetail_TextView.setVisibility(View.VISIBLE);
                }
            }else if (item.orderStatus==1){
                if (item.unionId!=null && item.unionId>0){
                    // The completed text is chosen when unionNum reaches unionSize: 3 of 3 shows
                    // it, 2 of 3 shows the in-progress text.
                    if (item.unionNum>=item.unionSize){
                        status_textView.setText("拼单成功，待发货");
                    }else {
                        status_textView.setText("拼单中");
                    }
                    lcDetail_TextView.setVisibility(View.VISIBLE);
                    continueBuy_TextView.setVisibility(View.VISIBLE);
                    lcinviteFriends_TextView.setVisibility(View.VISIBLE);
                }else {
                    status_textView.setText("等待卖家发货");
                    afterSale_TextView.setVisibility(View.VISIBLE);
                    afterSale_TextView.setText("退款");
                }
            }else if (item.orderStatus==2){
                status_textView.setText("卖家已发货");
                logistics_TextView.setVisibility(View.VISIBLE);
                afterSale_TextView.setVisibility(View.VISIBLE);
                sureReceive_TextView.setVisibility(View.VISIBLE);
                if (item.unionId!=null && item.unionId>0){
                    lcDetail_TextView.setVisibility(View.VISIBLE);
                    afterSale_TextView.setText("申请售后");
                }else {
                    afterSale_TextView.setText("退款");
                }
            }else if (item.orderStatus==3){
                if (item.unionId!=null && item.unionId>0){
                    status_textView.setText("拼单成功");
                    lcDetail_TextView.setVisibility(View.VISIBLE);
                }else {
                    status_textView.setText("交易成功");
                }
                afterSale_TextView.setText("申请售后");
                afterSale_TextView.setVisibility(View.VISIBLE);
                delete_TextView.setVisibility(View.VISIBLE);
                // A commentStatus of 0 shows the evaluation button; any other value leaves it
                // hidden from the reset above.
                if (item.commentStatus==0){
                    Evaluation_TextView.setVisibility(View.VISIBLE);
                }else if (item.commentStatus==1){
                    Evaluation_TextView.setVisibility(View.GONE);
                }
            }else if (item.orderStatus==4){
                status_textView.setText("交易关闭");
                if (item.unionId!=null && item.unionId>0){
                    lcDetail_TextView.setVisibility(View.VISIBLE);
                    // A closed union order offers the refund button only when payStatus is 1.
                    if (item.payStatus==1){
                        afterSale_TextView.setText("退款");
                        afterSale_TextView.setVisibility(View.VISIBLE);
                    }
                }
                delete_TextView.setVisibility(View.VISIBLE);
            }else {
                // For any status outside 0 to 4, the only change is the union detail button on
                // union orders.
                if (item.unionId!=null && item.unionId>0){
                    lcDetail_TextView.setVisibility(View.VISIBLE);
                }
            }

            // Declared final because the product rows' touch listener below forwards events to
            // this view.
            final View parentConvertView = helper.getConvertView();
            parentConvertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickMallOrder = item;
                    OrderDetailActivity.startAction(parentActivity,item);
                }
            });

            RecyclerView recy = helper.getView(R.id.recy);
            // A new inner adapter is built on every bind over item.productList and bound to this
            // row's nested list.
            BaseQuickAdapter<MallProduct, BaseViewHolder> myAdapter = new BaseQuickAdapter<MallProduct, BaseViewHolder>(R.layout.mall_order_product_item,item.productList) {
                @Override
                protected void convert(BaseViewHolder helper, final MallProduct product) {
                    ImageView pic_ImageView = helper.getView(R.id.pic_ImageView);
                    String imgUrl = null;
                    // productPhoto holds comma-separated URLs and only the first becomes the
                    // thumbnail; an empty value passes a null URL to the loader.
                    if (!TextUtils.isEmpty(product.productPhoto)){
                        String[] split = product.productPhoto.split(",");
                        if (split.length>0){
                            imgUrl = split[0];
                        }
                    }
                    ImageLoaderUtils.displayThumbnail(parentActivity,pic_ImageView,imgUrl);
                    helper.setText(R.id.title_TextView, FormatUtil.checkValue(product.productName));
                    String price = FormatUtil.reserveCapital(product.price);
                    helper.setText(R.id.itemprice_TextView,"¥"+price);
                    helper.setText(R.id.itemcount_TextView,"x"+product.num);
                    TextView specName_TextView = helper.getView(R.id.specName_TextView);
                    TextView lcspecName_TextView = helper.getView(R.id.lcspecName_TextView);
                    // Union orders show the price inline, as "¥", the price, "/件", two spaces and
                    // the spec name, instead of the plain spec line.
                    if (item.unionId!=null && item.unionId>0){
                        specName_TextView.setVisibility(View.GONE);
                        lcspecName_TextView.setVisibility(View.VISIBLE);
                        lcspecName_TextView.setText("¥"+price+"/件"+"  "+FormatUtil.checkValue(product.specName));
                    }else {
                        specName_TextView.setVisibility(View.VISIBLE);
                        lcspecName_TextView.setVisibility(View.GONE);
                        specName_TextView.setText(FormatUtil.checkValue(product.specName));
                    }

                    TextView cert_TextView = helper.getView(R.id.cert_TextView);
                    // INVISIBLE rather than GONE keeps the certificate slot's space, so rows line
                    // up whether or not regpic is present.
                    cert_TextView.setVisibility(TextUtils.isEmpty(product.regpic)?View.INVISIBLE:View.VISIBLE);
                    cert_TextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // regpic is split on commas into a URL list, which is passed with the
                            // product id to LookMallRegActivity.
                            if (!TextUtils.isEmpty(product.regpic)){
                                String[] split = product.regpic.split(",");
                                if (split!=null&&split.length>0){
                                    ArrayList<String> urls = new ArrayList<>();
                                    for (String url : split) {
                                        urls.add(url);
                                    }
                                    LookMallRegActivity.startAction(parentActivity,urls,"1",""+product.productId);
                                }
                            }
                        }
                    });

                    // Product rows return the outer row's onTouchEvent result, so a tap on a
                    // product is handled by the order row and opens the order detail instead of
                    // being swallowed by the nested list.
                    helper.getConvertView().setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return parentConvertView.onTouchEvent(event);
                        }
                    });
                }
            };
            LinearLayout lcProgress_LinearLayout = helper.getView(R.id.lcProgress_LinearLayout);
            if (item.unionId!=null && item.unionId>0){
                lcProgress_LinearLayout.setVisibility(View.VISIBLE);
                ProgressBar progressBar = helper.getView(R.id.progress_bar);
                TextView unionJoined_TextView = helper.getView(R.id.unionJoined_TextView);
                TextView unionNoJoin_TextView = helper.getView(R.id.unionNoJoin_TextView);
                TextView progress_TextView = helper.getView(R.id.progress_TextView);
                unionJoined_TextView.setText("已拼单"+item.unionNum+"件");
                // Local copies are clamped for display only. With num 7 and size 5, num becomes 5,
                // so 0 remain and 100% is shown. With size 0 and num 3, size becomes 3, also 100%.
                int unionSizeDe = item.unionSize;
                int unionNumDe = item.unionNum;
                if (unionNumDe>unionSizeDe){
                    if (unionSizeDe==0){
                        unionSizeDe=unionNumDe;
                    }else {
                        unionNumDe = unionSizeDe;
                    }
                }
                unionNoJoin_TextView.setText("还差"+(unionSizeDe-unionNumDe)+"件");
                // With num 2 and size 5 the progress is (int)(0.4 × 100) = 40. If both are 0, 0f/0
                // is NaN and the int cast gives 0.
                int per = (int) ((unionNumDe*1f/unionSizeDe)*100);
                progress_TextView.setText(per+"%");
                progressBar.setProgress(per);
            }else {
                lcProgress_LinearLayout.setVisibility(View.GONE);
            }
            // A fresh layout manager and adapter are attached on every bind, replacing those left
            // by the row's previous order.
            recy.setLayoutManager(new LinearLayoutManager(parentActivity));
            myAdapter.bindToRecyclerView(recy);
            helper.setText(R.id.productCount_TextView,"共计"+item.productNum+"件商品  合计：");
            helper.setText(R.id.orderTotalPrice_TextView,"¥"+FormatUtil.reserveCapital(item.payPrice));
        }
    };

    @Override
    public void initPresenter() {

    }


    /**
     * Runs on the main thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String action) {
        if ("order_change".equals(action)){
            // Every instance receives the event, so only the fragment whose tab is currently shown
            // reloads and refreshes its siblings, then switches the pager to tab 0.
            if (tabPosition == parentActivity.viewPager.getCurrentItem()){
                refresh();
                freshOtherFragment();
                if (tabPosition!=0){
                    parentActivity.viewPager.setCurrentItem(0);
                }
            }
        }
    }

}
