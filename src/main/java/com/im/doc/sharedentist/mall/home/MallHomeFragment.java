/*
 * Builds the mall home screen: an ad carousel, a grid of category entries, brand tiles, seckill
 * and flash-sale grids and a paged list of group-buy items. initView sizes the views, reads any
 * cached MallHome on a worker thread, shows it on the UI thread and then always calls getMallHome,
 * whose result is cached and passed to setViewData to fill every section. setViewData also
 * restarts a one-second timer thread (MyThread) that recomputes the countdown text for each
 * seckill item and posts a message to the handler so notifyData can repaint the visible rows.
 * Later group-buy pages are fetched by mallActivityProduct when the scroll view reaches its
 * bottom. lcLoading, lcNoMoreData and lcRequestSeq are shared between that scroll listener, the
 * home request and the page callbacks.
 */
package com.im.doc.sharedentist.mall.home;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.view.GridDividerItemDecoration;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.HomeProductType;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.MallAdv;
import com.im.doc.sharedentist.bean.MallCommodity;
import com.im.doc.sharedentist.bean.MallCommodityType;
import com.im.doc.sharedentist.bean.MallHome;
import com.im.doc.sharedentist.bean.MallShop;
import com.im.doc.sharedentist.fragment.BaseFragment;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.mall.commodity.CommodityDetailActivity;
import com.im.doc.sharedentist.mall.commodity.MallProductSearchActivity;
import com.im.doc.sharedentist.mall.commodity.StoreListActivity;
import com.im.doc.sharedentist.mall.utils.StoreHomeGoUtil;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.UrlUtil;
import com.im.doc.sharedentist.view.CycleViewPagerCircular;

import java.util.ArrayList;
import java.util.List;

public class MallHomeFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.commodityType_recy)
    RecyclerView commodityType_recy;
    @BindView(R.id.brand_LinearLayout)
    LinearLayout brand_LinearLayout;
    @BindView(R.id.brand_recy)
    RecyclerView brand_recy;
    @BindView(R.id.miaosha_recy)
    RecyclerView miaosha_recy;
    @BindView(R.id.miaoshao_LinearLayout)
    LinearLayout miaoshao_LinearLayout;
    @BindView(R.id.maioshaIntro_TextView)
    TextView maioshaIntro_TextView;
    @BindView(R.id.qianggou_LinearLayout)
    LinearLayout qianggou_LinearLayout;
    @BindView(R.id.qianggouIntro_TextView)
    TextView qianggouIntro_TextView;
    @BindView(R.id.qianggou_recy)
    RecyclerView qianggou_recy;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.top_title_LinearLayout)
    LinearLayout topTitleLinearLayout;
    @BindView(R.id.cycle_view)
    CycleViewPagerCircular mCycleViewPager;
    @BindView(R.id.caigou_LinearLayout)
    LinearLayout caigou_LinearLayout;
    @BindView(R.id.caigouIntro_TextView)
    TextView caigouIntro_TextView;
    @BindView(R.id.caigou_recy)
    RecyclerView caigou_recy;

    @BindView(R.id.homeSwipe)
    SwipeRefreshLayout homeSwipe;

    private BrandAdapter brandAdapter;
    private MiaoShaAdapter miaoShaAdapter;
    private QiangGouAdapter qiangGouAdapter;
    private CaiGouAdapter caiGouAdapter;
    private BaseActivity parentActivity;
    private List<MallAdv> advertList;
    private MallHome mallHome;
    /**
     * Filled by MiaoShaAdapter.convert with each holder it binds, and replaced by a new list in
     * setViewData before the seckill data is swapped; notifyData walks it on every timer tick.
     */
    public List<BaseViewHolder> miaoShaHolderList;
    int curpage = 1;//页数
    int pageSize =50;//每页显示条数
    /**
     * Set by setViewData and mallActivityProduct when a page comes back shorter than pageSize or
     * fails, and cleared when the home page is reloaded; while true the scroll listener requests
     * no more pages.
     */
    boolean lcNoMoreData;//拼团已加载完数据
    /**
     * True while the home request or a page request is in flight, so reaching the bottom of the
     * scroll view cannot start a second request.
     */
    boolean lcLoading;//拼团请求进行中
    /**
     * Each page request keeps a copy of this counter and drops its callback if the counter has
     * moved on, so a page that started before a reload cannot append to the new list.
     */
    int lcRequestSeq;//首页重新加载的次数
    LcRequestLoadMoreListener  lcRequestLoadMoreListener;
    /**
     * A pull-to-refresh resets paging to the first page and turns off the group-buy adapter's
     * load-more until the home response turns it back on.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            curpage =1;
            caiGouAdapter.setEnableLoadMore(false);
            getMallHome();
        }
    };
    @Override
    public void initPresenter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mall_home1;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The host is cast to BaseActivity because its dialog, runOnUiThread and
        // startActivity(Class) helpers are used throughout.
        parentActivity = (BaseActivity) getActivity();
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                View contentView = v.getChildAt(0);
                // Bottom is reached when scrollY equals the child's height minus the viewport
                // height. For a 3000 px child in a 1800 px viewport, that is scrollY 1200. Only
                // that exact value triggers a page load.
                if (scrollY == contentView.getMeasuredHeight() - v.getMeasuredHeight()) { // 检查是否为底部
                    if (!lcNoMoreData && !lcLoading){
                        lcLoading = true;
                        // curpage is raised before the request, so the first scroll after a home
                        // load asks for page 2; the home response itself supplies page 1 through
                        // spellList.
                        curpage++;
                        mallActivityProduct();//加载产品
                    }
                }
            }
        });
        homeSwipe.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        homeSwipe.setOnRefreshListener(onRefreshListener);
        // The ad keeps a 355:140 shape after a horizontal margin. For example, on a 1080 px screen
        // where the margin works out to 40 px, width is 1040 and height is 1040 * 140 / 355 = 410
        // in integer division.
        int screenWidth = DisplayUtil.getScreenWidth(parentActivity);
        int itemMargin = DisplayUtil.mm2px(parentActivity,20);
        int adWidth = screenWidth  - itemMargin;
        int adHeight = adWidth  * 140 / 355;
        ViewGroup.LayoutParams layoutParams =  mCycleViewPager.getLayoutParams();
        layoutParams.width  = adWidth ;
        layoutParams.height = adHeight ;
        mCycleViewPager.setLayoutParams(layoutParams);
        mCycleViewPager.setIndicators(R.drawable.ad_select,R.drawable.ad_unselect);
        commodityType_recy.setLayoutManager(new GridLayoutManager(getActivity(),5));
        commodityTypeAdapter.bindToRecyclerView(commodityType_recy);
        brand_recy.setLayoutManager(new GridLayoutManager(getActivity(),3));
        // Three brand tiles share the width left after the margins, and their height follows a
        // 115:48 ratio. A 345 px tile is 345 * 48 / 115 = 144 px tall.
        int brandWidth =( screenWidth - DisplayUtil.mm2px(parentActivity,34)) /3;
        int brandHeight = brandWidth*  48 / 115 ;//图片比例115:48
        brandAdapter = new BrandAdapter(brandWidth,brandHeight);
        brandAdapter.bindToRecyclerView(brand_recy);
        miaosha_recy.addItemDecoration(new GridDividerItemDecoration(DisplayUtil.mm2px(parentActivity,5),getResources().getColor(R.color.white)));//设置间隔区域
        miaosha_recy.setLayoutManager(new GridLayoutManager(getActivity(),3));
        // The same square cell width is used for both the seckill and the flash-sale grids, each
        // with three columns.
        int miaoshaItemWidth = (screenWidth - DisplayUtil.mm2px(parentActivity,30)) /3;
        miaoShaAdapter = new MiaoShaAdapter(miaoshaItemWidth);
        miaoShaAdapter.bindToRecyclerView(miaosha_recy);
        qianggou_recy.addItemDecoration(new GridDividerItemDecoration(DisplayUtil.mm2px(parentActivity,5),getResources().getColor(R.color.white)));//设置间隔区域
        qianggou_recy.setLayoutManager(new GridLayoutManager(getActivity(),3));
        qiangGouAdapter = new QiangGouAdapter(miaoshaItemWidth);
        qiangGouAdapter.bindToRecyclerView(qianggou_recy);

        caigou_recy.addItemDecoration(new GridDividerItemDecoration(DisplayUtil.mm2px(parentActivity,5),getResources().getColor(R.color.white)));//设置间隔区域
        caigou_recy.setLayoutManager(new GridLayoutManager(getActivity(),2));
        // Group-buy items use a two-column grid, and each image is a square half of the width left
        // after the margins.
        int caigouItemWidth = (screenWidth - DisplayUtil.mm2px(parentActivity,35)) /2;
        caiGouAdapter = new CaiGouAdapter(caigouItemWidth);
        caiGouAdapter.bindToRecyclerView(caigou_recy);
         lcRequestLoadMoreListener = new   LcRequestLoadMoreListener();
        // The adapter's load-more stays disabled until the first home response, and the listener
        // passed here has an empty body, so further pages come only from the scroll listener
        // above.
        caiGouAdapter.setOnLoadMoreListener(lcRequestLoadMoreListener, caigou_recy);
        caiGouAdapter.setEnableLoadMore(false);
        // The cache read runs off the main thread, and its result is handed back through
        // runOnUiThread because setViewData touches views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //优先取缓存，并从网上取值
                final MallHome mallHomeCache =  AppCache.getInstance().getMallHome();
                parentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With cached data the screen fills at once and no dialog is shown.
                        // Without it, a dialog covers the wait, and the getMallHome callback
                        // dismisses it.
                        if (mallHomeCache!=null){
                            setViewData(mallHomeCache);
                        }else{
                            parentActivity.showDialog(parentActivity);
                        }
                        getMallHome();
                    }
                });
            }
        }
        ).start();

    }
    /**
     * SwipeRefreshLayout.setRefreshing does not call the refresh listener, so the listener is
     * invoked directly after the spinner is turned on.
     */
    public void refresh(){
        homeSwipe.setRefreshing(true);
        onRefreshListener.onRefresh();
    }

    /**
     * 按分类获取商品(3-采购，返回可能比较多，分页)
     */

    private void mallActivityProduct(){
        // The sequence number is captured before the asynchronous call. If getMallHome runs before
        // the response arrives, the callback sees a different lcRequestSeq and returns without
        // touching lcLoading or the adapter.
        final int seq = lcRequestSeq;
        BaseInterfaceManager.mallActivityProduct(parentActivity,"3", curpage, pageSize, new Listener<Integer, List<MallCommodity>>() {
            @Override
            public void onCallBack(Integer code, List<MallCommodity> mallCommodities) {
                if (seq != lcRequestSeq) {
                    return;
                }
                lcLoading = false;
                // A full page of pageSize (50) items leaves paging open, while a shorter page such
                // as 12 items ends it. Any non-200 code also ends paging, so a failed page is not
                // retried by further scrolling.
                if (code == 200){
                    caiGouAdapter.addData(mallCommodities);
                    if (mallCommodities.size()<pageSize){
                        caiGouAdapter.loadMoreEnd(false);
                        lcNoMoreData= true;
                    }else{
                        caiGouAdapter.loadMoreComplete();
                        lcNoMoreData = false;
                    }
                }else{
                    caiGouAdapter.loadMoreEnd(false);
                    lcNoMoreData = true;
                }
            }
        });
    }

    /**
     * Category entries are shown in a five-column grid, each with a logo and name. A tap hands the
     * entry's url to UrlUtil.skipByLink.
     */
    BaseQuickAdapter commodityTypeAdapter= new BaseQuickAdapter<HomeProductType, BaseViewHolder>(R.layout.home_product_type_item) {
        @Override
        protected void convert(BaseViewHolder helper, final HomeProductType item) {
            ImageView typeLogo_ImageView = helper.getView(R.id.typeLogo_ImageView);
            ImageLoaderUtils.displayThumbnailNoPlaceholder(getActivity(),typeLogo_ImageView,item.logo);
            helper.setText(R.id.typeName_TextView, FormatUtil.checkValue(item.name));
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlUtil.skipByLink(parentActivity,item.url);
                }
            });
        }
    };
    /**
     * Brand tiles get explicit pixel sizes from the constructor, computed in initView, so every
     * tile keeps the 115:48 ratio regardless of the item layout.
     */
    class BrandAdapter extends BaseQuickAdapter<MallShop, BaseViewHolder> {
        private int brandItemWith;
        private int brandItemHeight;
        public BrandAdapter(int brandItemWith,int brandItemHeight){
            super(R.layout.home_brand_item);
            this.brandItemWith = brandItemWith;
            this.brandItemHeight = brandItemHeight;
        }
        @Override
        protected void convert(BaseViewHolder helper, final MallShop item) {
            RelativeLayout root_RelativeLayout=  helper.getView(R.id.root_RelativeLayout);
            ViewGroup.LayoutParams rootParams=new ViewGroup.LayoutParams(brandItemWith, brandItemHeight);
            root_RelativeLayout.setLayoutParams(rootParams);
            View driverRight = helper.getView(R.id.driverRight_View);
            View driverBottom = helper.getView(R.id.driverBottom_View);
            // Dividers assume a three-column grid. Positions 0 to 2 (the first row) show a bottom
            // divider, and positions 2 and 5 (the last column of the first two rows) hide their
            // right divider.
            int position = helper.getLayoutPosition();
            if (position<=2){

                driverBottom.setVisibility(View.VISIBLE);
            }else{
                driverBottom.setVisibility(View.GONE);
            }
            if (position==2||position==5){
                driverRight.setVisibility(View.GONE);
            }else{
                driverRight.setVisibility(View.VISIBLE);
            }
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shop's uid is copied into id before navigating, so the id passed to
                    // StoreHomeGoUtil as text is the uid.
                    item.id = item.uid;
                    StoreHomeGoUtil.whereGoto(parentActivity,item.id +"");
                }
            });
            ImageView brand_ImageView = helper.getView(R.id.brand_ImageView);
            ImageLoaderUtils.displayThumbnailNoPlaceholder(getActivity(),brand_ImageView,item.banner);
        }
    }

    /**
     * 秒杀商品Thread
     */
    private MyThread timeRunable;
    /**
     * timeRunable and timeThread always refer to the single running countdown. stopThread clears
     * both before setViewData starts a new one.
     */
    private Thread timeThread;
    /**
     * Once started, the loop wakes each second until endThread is set or the thread is
     * interrupted. An interrupt during sleep throws InterruptedException, and the catch block ends
     * the loop.
     */
    class MyThread implements Runnable{
        List<MallCommodity> mallCommodityList;
        boolean endThread ;
        private final MallCommodityType qianggouCommodityType;

        public MyThread(List<MallCommodity> mallCommodityList, MallCommodityType qianggouCommodityType){
            this.mallCommodityList = mallCommodityList;
            this.qianggouCommodityType = qianggouCommodityType;
        }

        @Override
        public void run() {
            while (!endThread&&!Thread.interrupted()){
                try {
                    Thread.sleep(1000);
                    // setMiaoShaShowTime recomputes status, countTime and showTime from the clock
                    // for items with a startDate. The one-second decrement that follows therefore
                    // lasts past the next tick only for items whose countTime is not recomputed,
                    // such as locked items or items without a startDate.
                    for(int i=0;i<mallCommodityList.size();i++){
                        MallCommodity mallCommodity =mallCommodityList.get(i);
                        long countTime = setMiaoShaShowTime(mallCommodity);
                        if (countTime>1000) {
                            mallCommodity.countTime = countTime - 1000;
                        }
                    }
                    String time = "";
                    // The flash-sale countdown string is built from the type with id 2 only when
                    // setViewData found one. Otherwise time stays empty and message.obj is left
                    // null.
                    if (qianggouCommodityType!=null) {
                         time = setQiangGouShowTime(qianggouCommodityType.startDt, qianggouCommodityType.endDt);
                    }
                    Message message = new Message();
                    message.what = 1;
                    if (!TextUtils.isEmpty(time)){
                        message.obj = time;
                    }
                    // The handler runs the view update on the thread whose looper it was created
                    // with, rather than on this timer thread.
                    handler.sendMessage(message);
                }catch (Exception e) {
                    break;
                }
            }

        }
    }
    /**
     * 广告轮播监听
     */

    private CycleViewPagerCircular.ImageCycleViewListener mAdCycleViewListener=  new CycleViewPagerCircular.ImageCycleViewListener() {
        @Override
        public void onImageClick(String imageURL, int position, View imageView) {
            // Only in cycle mode is the reported position shifted down by one before indexing
            // advertList, so a reported 1 opens the first ad's link.
            if (mCycleViewPager.isCycle()) {
                position = position - 1;
                //广告点击
                if (FormatUtil.checkListEmpty(advertList)){
                    MallAdv mallAdv= advertList.get(position);
                    UrlUtil.skipByLink(parentActivity,mallAdv.link);
                }
            }
        }
    };

    class MiaoShaAdapter extends BaseQuickAdapter<MallCommodity, BaseViewHolder> {
        private int mioashaItemWith;
        public MiaoShaAdapter(int mioashaItemWith){
            super(R.layout.mall_miaosha_item);
            this.mioashaItemWith = mioashaItemWith;

        }

        /**
         * 刷新秒杀指定的状态显示
         */
        public void notifyData(){
            // The i-th collected holder is paired with adapter item i. Locked items and items with
            // a negative countTime get the grey ended styling with 00:00:00, and all others show
            // showTime in red.
            if (FormatUtil.checkListEmpty(miaoShaHolderList)) {
                for (int i = 0; i < miaoShaHolderList.size(); i++) {
                    BaseViewHolder baseViewHolder = miaoShaHolderList.get(i);
                    TextView timetStatu_TextView = baseViewHolder.getView(R.id.timetStatu_TextView);
                    TextView showTime_TextView = baseViewHolder.getView(R.id.showTime_TextView);
                    MallCommodity mallCommodity = getItem(i);
                    timetStatu_TextView.setText(FormatUtil.checkValue(mallCommodity.timetStatu));
                    if (mallCommodity.isLocked == 1){
                        timetStatu_TextView.setBackgroundResource(R.drawable.fillet98);
                        showTime_TextView.setText("00:00:00");
                        showTime_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                        showTime_TextView.setBackgroundResource(R.drawable.fillet99);
                    }else if (mallCommodity.countTime<0){
                        timetStatu_TextView.setBackgroundResource(R.drawable.fillet98);
                        showTime_TextView.setText("00:00:00");
                        showTime_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                        showTime_TextView.setBackgroundResource(R.drawable.fillet99);
                    }else{
                        timetStatu_TextView.setBackgroundResource(R.drawable.fillet96);
                        showTime_TextView.setText( FormatUtil.checkValue(mallCommodity.showTime));
                        showTime_TextView.setTextColor(getResources().getColor(R.color.red2));
                        showTime_TextView.setBackgroundResource(R.drawable.fillet97);
                    }
                }
            }
        }
        @Override
        protected void convert(BaseViewHolder helper, final MallCommodity item) {
            // Holders are collected so that notifyData can repaint countdown text on each tick
            // without a full rebind. The contains check keeps a recycled holder from being added
            // twice.
            if (!miaoShaHolderList.contains(helper)) {
                miaoShaHolderList.add(helper);
            }
            ImageView miaoshaPictures_ImageView = helper.getView(R.id.miaoshaPictures_ImageView);
            RelativeLayout.LayoutParams rootParams = (RelativeLayout.LayoutParams) miaoshaPictures_ImageView.getLayoutParams();
            rootParams.width  = mioashaItemWith;
            rootParams.height  = mioashaItemWith;
            miaoshaPictures_ImageView.setLayoutParams(rootParams);
             // pictures holds a comma-separated list, and only the first entry is used as the
             // thumbnail. An empty field gives an empty URL.
             String picURL = TextUtils.isEmpty(item.pictures)?"":item.pictures.split(",")[0];
            ImageLoaderUtils.displayThumbnail(getActivity(),miaoshaPictures_ImageView,picURL);
            helper.setText(R.id.title_TextView, FormatUtil.checkValue(item.title));
            TextView timetStatu_TextView = helper.getView(R.id.timetStatu_TextView);
            timetStatu_TextView.setText(FormatUtil.checkValue(item.timetStatu));
            TextView showTime_TextView = helper.getView(R.id.showTime_TextView);
            TextView miaoshaPrice_TextView =helper.getView(R.id.miaoshaPrice1_TextView);
            if (item.isLocked == 1){
                timetStatu_TextView.setBackgroundResource(R.drawable.fillet98);
                showTime_TextView.setText("00:00:00");
                showTime_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                showTime_TextView.setBackgroundResource(R.drawable.fillet99);
            }else if (item.countTime<0){
                timetStatu_TextView.setBackgroundResource(R.drawable.fillet98);
                showTime_TextView.setText("00:00:00");
                showTime_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                showTime_TextView.setBackgroundResource(R.drawable.fillet99);
            }else{
                timetStatu_TextView.setBackgroundResource(R.drawable.fillet96);
                showTime_TextView.setText( FormatUtil.checkValue(item.showTime));
                showTime_TextView.setTextColor(getResources().getColor(R.color.red2));
                showTime_TextView.setBackgroundResource(R.drawable.fillet97);
            }
            miaoshaPrice_TextView.setText( FormatUtil.reserveCapital(item.price));
            // Stock is shown as the count wrapped in the remaining-items label, for example a
            // stock of 8 renders inside that label as 8.
            helper.setText(R.id.stock_TextView, "剩余"+item.stock+"件");
            ImageView playImg = helper.getView(R.id.play_ImageView);
            playImg.setVisibility(TextUtils.isEmpty(item.videourl)?View.GONE:View.VISIBLE);
            helper.getConvertView().setOnClickListener(new CommodityClcik(item));
        }
    }
    /**
     * Each bound row gets its own listener holding that row's MallCommodity, which opens
     * CommodityDetailActivity with it.
     */
    class CommodityClcik implements View.OnClickListener{
        MallCommodity commodity ;
        public CommodityClcik(MallCommodity commodity) {
            this.commodity = commodity;
        }

        @Override
        public void onClick(View v) {
            CommodityDetailActivity.startAction(parentActivity, commodity);
        }
    }
    class QiangGouAdapter extends BaseQuickAdapter<MallCommodity, BaseViewHolder> {
        private int itemWith;
        public QiangGouAdapter(int itemWith){
            super(R.layout.mall_qianggou_item);
            this.itemWith = itemWith;
        }
        @Override
        protected void convert(BaseViewHolder helper, final MallCommodity item) {
            ImageView qianggouPictures_ImageView = helper.getView(R.id.qianggouPictures_ImageView);
            RelativeLayout.LayoutParams rootParams = (RelativeLayout.LayoutParams) qianggouPictures_ImageView.getLayoutParams();
            rootParams.width  = itemWith;
            rootParams.height  = itemWith;
            qianggouPictures_ImageView.setLayoutParams(rootParams);
            String picURL = TextUtils.isEmpty(item.pictures)?"":item.pictures.split(",")[0];
            ImageLoaderUtils.displayThumbnail(getActivity(),qianggouPictures_ImageView,picURL);
            helper.setText(R.id.title_TextView, FormatUtil.checkValue(item.title));
            helper.setText(R.id.subtitle_TextView, FormatUtil.checkValue(item.subtitle));
            helper.setText(R.id.qianggouPrice_TextView, FormatUtil.reserveCapital(item.price));
            TextView qianggouRawPrice_TextView = helper.getView(R.id.qianggouRawPrice_TextView);
            // The original price is struck through and shown only when rawprice is above zero;
            // otherwise the view is given empty text.
            qianggouRawPrice_TextView.setText( item.rawprice>0?"¥"+FormatUtil.reserveCapital(item.rawprice):"");
            qianggouRawPrice_TextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            ImageView playImg = helper.getView(R.id.play_ImageView);
            playImg.setVisibility(TextUtils.isEmpty(item.videourl)?View.GONE:View.VISIBLE);
            helper.getConvertView().setOnClickListener(new CommodityClcik(item));
        }
    }

    class CaiGouAdapter extends BaseQuickAdapter<MallCommodity, BaseViewHolder> {
        int itemImageWith;
        public CaiGouAdapter(int itemImageWith){
            super(R.layout.mall_home_caigou_item);
            this.itemImageWith = itemImageWith;
        }
        @Override
        protected void convert(BaseViewHolder helper, final MallCommodity item) {
            ImageView caigouPictures_ImageView = helper.getView(R.id.caigouPictures_ImageView);
            RelativeLayout.LayoutParams rootParams = (RelativeLayout.LayoutParams)caigouPictures_ImageView.getLayoutParams();
            rootParams.width  = itemImageWith;
            rootParams.height  = itemImageWith;
            caigouPictures_ImageView.setLayoutParams(rootParams);

            String picURL = TextUtils.isEmpty(item.pictures)?"":item.pictures.split(",")[0];
            ImageLoaderUtils.displayThumbnail(getActivity(),caigouPictures_ImageView,picURL);

            TextView caigouTypeName_TextView = helper.getView(R.id.caigouTypeName_TextView);
            caigouTypeName_TextView.setText(FormatUtil.checkValue(item.typeName));
            // A missing tag color falls back to FFBA25, and a "#" is added before it. A tagColor
            // that is not valid hex makes Color.parseColor throw IllegalArgumentException. The tag
            // view is hidden right after it is styled.
            String tagColor =TextUtils.isEmpty(item.tagColor)?"FFBA25":item.tagColor;
            caigouTypeName_TextView.setBackgroundColor(Color.parseColor("#"+tagColor));
            caigouTypeName_TextView.setVisibility(View.GONE);
            helper.setText( R.id.caigouPrice_TextView, FormatUtil.reserveCapital(item.price));
            TextView rawprice_TextView = helper.getView(R.id.rawprice_TextView);
            rawprice_TextView.setVisibility(View.VISIBLE);
            rawprice_TextView.setText( item.rawprice>0?"¥"+FormatUtil.reserveCapital(item.rawprice):"");
            rawprice_TextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            helper.setText(R.id.caigouSells_TextView, item.sells+"人购买");
            helper.setText(R.id.caigousubtitle_TextView, FormatUtil.checkValue(item.subtitle));
            helper.setText(R.id.caigoutitle_TextView, FormatUtil.checkValue(item.title));
            helper.setText(R.id.caigouSells_TextView, item.sells+"人购买");
            ImageView playImg = helper.getView(R.id.play_ImageView);
            playImg.setVisibility(TextUtils.isEmpty(item.videourl)?View.GONE:View.VISIBLE);
            helper.getConvertView().setOnClickListener(new CommodityClcik(item));
        }
    }

    /**
     * The body does nothing, so the adapter's own load-more trigger fetches no data. Paging goes
     * through the scroll listener in initView.
     */
    class LcRequestLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener{

        @Override
        public void onLoadMoreRequested() {

        }
    }

    /**
     * Handles the same two "more" links as BOnClick, opening the group-buy or flash-sale list URL
     * from the last loaded MallHome. Nothing happens before the first successful response.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.moreLc_LinearLayout://更多拼团
                if (mallHome!=null)
                    UrlUtil.skipByLink(parentActivity,mallHome.spellMoreUrl);
                break;
            case R.id.moreQg_LinearLayout://更多抢购
                if (mallHome!=null) {
                    UrlUtil.skipByLink(parentActivity,mallHome.limitMoreUrl);
                }
                break;

        }
    }
    /**
     * 商城首页：秒杀、抢购、采购、品牌
     */

    private void getMallHome(){
        // Bumping lcRequestSeq makes any page request still in flight discard its result. Setting
        // lcLoading keeps scrolling from starting a page request until this response arrives.
        lcNoMoreData = false;
        lcLoading = true;
        lcRequestSeq++;
        BaseInterfaceManager.getMallHome(parentActivity, new Listener<Integer, MallHome>() {
            @Override
            public void onCallBack(Integer code, MallHome mallHomes) {
                // The spinner is stopped, load-more is re-enabled and the dialog is dismissed for
                // every response code. Only a 200 replaces the cache and the screen, so on failure
                // the previously shown data stays.
                lcLoading = false;
                homeSwipe.setRefreshing(false);
                caiGouAdapter.setEnableLoadMore(true);
                if (code == 200){
                    mallHome = mallHomes;
                    AppCache.getInstance().setMallHome(mallHome);
                    setViewData(mallHome);
                }
                parentActivity.dismissDialog();
            }
        });
    }

    /**
     * Used for both the cached and the fresh MallHome. Each section is either filled and shown or
     * emptied and hidden, so stale items from an earlier load never remain.
     */
    private void setViewData(MallHome mallHome) {
        List<MallAdv> mallAdvList = mallHome.advList;
        //轮播广告
        if (FormatUtil.checkListEmpty(mallAdvList)){
            mCycleViewPager.setVisibility(View.VISIBLE);
            advertList = mallAdvList;
            ArrayList<String> pictureUrlList = new ArrayList<>();
            for (MallAdv mallAdv : mallHome.advList) {
                pictureUrlList.add(mallAdv.picurl);
            }
            // advertList is replaced only when new ads exist. The click listener indexes into it
            // with the pager position, so the URL list and advertList have the same order.
            mCycleViewPager.setData(pictureUrlList, mAdCycleViewListener);
        }else{
            mCycleViewPager.setVisibility(View.GONE);
        }
        //描述文字
        List<MallCommodityType> mallCommodityTypeList = mallHome.typeList;
        // The type with id 2 is kept so the countdown thread can build flash-sale text from its
        // startDt and endDt. Types with ids other than 1, 2 or 3 are ignored.
        MallCommodityType qianggouCommodityType = null;
        if (FormatUtil.checkListEmpty(mallCommodityTypeList)){
            for (MallCommodityType mallCommodityType : mallCommodityTypeList) {
                int mallType = mallCommodityType.id;
                switch (mallType) {
                    case 1://秒杀
                        maioshaIntro_TextView.setText(FormatUtil.checkValue(mallCommodityType.intro));
                        break;
                    case 2://抢购
                        qianggouCommodityType = mallCommodityType;
                        qianggouIntro_TextView.setText(FormatUtil.checkValue(mallCommodityType.intro));
                        break;
                    case 3://采购
                        caigouIntro_TextView.setText(FormatUtil.checkValue(mallCommodityType.intro));
                        break;
                }
            }
        }
        //分类入口
        List<HomeProductType> homeProductTypeList= mallHome.kingList;
        if (FormatUtil.checkListEmpty(homeProductTypeList)){
            commodityTypeAdapter.replaceData(homeProductTypeList);
        }else{
            commodityTypeAdapter.replaceData(new ArrayList<HomeProductType>());
        }
        //品牌
        List<MallShop> brandList= mallHome.shopList;
        if (FormatUtil.checkListEmpty(brandList)){
            brandAdapter.replaceData(brandList);
            brand_LinearLayout.setVisibility(View.VISIBLE);
        }else{
            brandAdapter.replaceData(new ArrayList<MallShop>());
            brand_LinearLayout.setVisibility(View.GONE);
        }
        //秒杀
        stopThread();
        List<MallCommodity> miaoShaList =  mallHome.seckillList;
        if (FormatUtil.checkListEmpty(miaoShaList)){
            // Each item's status and showTime are computed once before binding, so the first draw
            // already has countdown text rather than waiting a second for the timer.
            for (int i = 0; i < miaoShaList.size(); i++) {
                MallCommodity mallCommodity = miaoShaList.get(i);
              setMiaoShaShowTime(mallCommodity);
            }
            // A fresh holder list must exist before replaceData, because convert adds every holder
            // it binds to it.
            miaoShaHolderList = new ArrayList<>();
            miaoShaAdapter.replaceData(miaoShaList);
            miaoshao_LinearLayout.setVisibility(View.VISIBLE);
            timeRunable = new MyThread(miaoShaList,qianggouCommodityType);
            timeThread = new Thread(timeRunable);
            timeThread.start();
        }else{
            miaoShaAdapter.replaceData(new ArrayList<MallCommodity>());
            miaoshao_LinearLayout.setVisibility(View.GONE);
        }
        //抢购
        List<MallCommodity> qiangGouList =  mallHome.limitList;
        if (FormatUtil.checkListEmpty(qiangGouList)){
            qianggou_LinearLayout.setVisibility(View.VISIBLE);
            qiangGouAdapter.replaceData(qiangGouList);
            qianggou_LinearLayout.setVisibility(View.VISIBLE);
        }else{
            qiangGouAdapter.replaceData(new ArrayList<MallCommodity>());
            qianggou_LinearLayout.setVisibility(View.GONE);
        }
        //拼团采购
        List<MallCommodity> caiGouList =  mallHome.spellList;
        if (FormatUtil.checkListEmpty(caiGouList)){
            caiGouAdapter.replaceData(caiGouList);
            // The home response carries the first group-buy page. As with later pages, fewer than
            // pageSize items marks the end, for example 30 of 50.
            if (mallHome.spellList.size()<pageSize){
                caiGouAdapter.loadMoreEnd(false);
                lcNoMoreData = true;
            }else{
                caiGouAdapter.loadMoreComplete();
                lcNoMoreData = false;
            }
            caigou_LinearLayout.setVisibility(View.VISIBLE);
        }else{
            caiGouAdapter.replaceData(new ArrayList<MallCommodity>());
            // With no group-buy items the flag is left false, so reaching the bottom of the scroll
            // view still requests page 2.
            lcNoMoreData = false;
            caigou_LinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Click bindings for the search box, the scan icon, the brand list and the two "more" links.
     */
    @OnClick({R.id.mall_search_LinearLayout,R.id.moreBrand_LinearLayout,R.id.moreLc_LinearLayout,R.id.moreQg_LinearLayout,R.id.saomiao_ImageView})
    public void BOnClick(View view) {
        switch (view.getId()) {
            case R.id.mall_search_LinearLayout:
                parentActivity.startActivity(MallProductSearchActivity.class);
                break;
            case R.id.saomiao_ImageView:
                ((MallHomeActivity)getActivity()).saomiao();
                break;
            case R.id.moreBrand_LinearLayout:
                parentActivity.startActivity(StoreListActivity.class);
                break;
            case R.id.moreLc_LinearLayout://更多拼团
                if (mallHome!=null)
                    UrlUtil.skipByLink(parentActivity,mallHome.spellMoreUrl);
                break;
            case R.id.moreQg_LinearLayout://更多抢购
                if (mallHome!=null) {
                    UrlUtil.skipByLink(parentActivity,mallHome.limitMoreUrl);
                }
                break;

        }
    }

    /**
     * The method sets the status text and countTime, then formats countTime in milliseconds as
     * hours:minutes:seconds. Locked items keep their previous countTime. Before the start,
     * countTime is the remaining time to startDate. After the start and before endDate, it is
     * recomputed from startDate to now. After the end, it holds the non-positive difference to
     * endDate.
     */
    private long setMiaoShaShowTime(MallCommodity mallCommodity) {
        if (mallCommodity.isLocked==1){
            mallCommodity.timetStatu = "已结束";
        }else if (!TextUtils.isEmpty(mallCommodity.startDate)){
            long countTime = TimeUtil.getTimeDifferenceSSS(TimeUtil.dateFormatYMDHMS,TimeUtil.getCurrentDate(TimeUtil.dateFormatYMDHMS),mallCommodity.startDate);
            if (countTime>0){
                mallCommodity.timetStatu = "距开始";
                mallCommodity.countTime = countTime;
            }else if (!TextUtils.isEmpty(mallCommodity.endDate)){
                countTime = TimeUtil.getTimeDifferenceSSS(TimeUtil.dateFormatYMDHMS,TimeUtil.getCurrentDate(TimeUtil.dateFormatYMDHMS),mallCommodity.endDate);
                if (countTime>0){
                    mallCommodity.timetStatu = "已开始";
                    countTime = TimeUtil.getTimeDifferenceSSS(TimeUtil.dateFormatYMDHMS,mallCommodity.startDate,TimeUtil.getCurrentDate(TimeUtil.dateFormatYMDHMS));
                }else{
                    mallCommodity.timetStatu = "已结束";
                }
                mallCommodity.countTime = countTime;
            }
        }
        long countTime = mallCommodity.countTime;
        long persecondlong = 1000;//一秒时间
        long perMinutelong = persecondlong * 60;//一分时间
        long perHourlong = perMinutelong * 60;//一小时时间
        long perDaylong = perHourlong * 24;//一天时间
        long daylong = countTime/perDaylong; //天
        long hourlong = (countTime - daylong*perDaylong)/perHourlong;//小时
        long minutelong = (countTime -daylong*perDaylong -hourlong*perHourlong)/perMinutelong;//分
        long secondlong = (countTime -daylong*perDaylong -hourlong*perHourlong-minutelong*perMinutelong)/persecondlong;//秒
        // Days are folded into the hour field instead of shown separately. For example, 90061000
        // ms is 1 day, 1 hour, 1 minute and 1 second, which is rendered as 25:01:01.
        String hourString = hourlong+daylong*24+"";
        // Only single-digit values get a leading zero, so 5 becomes 05 while 125 hours stays 125.
        if (hourString.length()==1){
            hourString = "0"+hourString;
        }
        String minuteString = minutelong+"";
        if (minuteString.length()==1){
            minuteString = "0"+minuteString;
        }
        String secondString = secondlong+"";
        if (secondString.length()==1){
            secondString = "0"+secondString;
        }
        mallCommodity.showTime = hourString+":"+minuteString+":"+secondString;
        return countTime;
    }
    /**
     * 抢购倒计时文字，格式：状态-天:时:分:秒
     */
    private String setQiangGouShowTime(String startDate,String endDate) {
        // If startDate is empty, the status stays empty and countTime stays 0, so the result is
        // "-00:00:00:00". If the item has started but endDate is empty, the status is also empty
        // and the time shown is from the start difference.
        String countTimeStatus = "";
        long countTime = 0L;
        if (!TextUtils.isEmpty(startDate)){
                 countTime = TimeUtil.getTimeDifferenceSSS(TimeUtil.dateFormatYMDHMS,TimeUtil.getCurrentDate(TimeUtil.dateFormatYMDHMS),startDate);
                if (countTime>0){
                    countTimeStatus = "距开始";
                }else if (!TextUtils.isEmpty(endDate)){
                    countTime = TimeUtil.getTimeDifferenceSSS(TimeUtil.dateFormatYMDHMS,TimeUtil.getCurrentDate(TimeUtil.dateFormatYMDHMS),endDate);
                    // Once endDate is reached, the ended status text is returned alone, with no
                    // time part.
                    if (countTime<=0){
                        return "已结束";
                    }
                    countTimeStatus = "距结束";
                }

            }

        long persecondlong = 1000;//一秒时间
        long perMinutelong = persecondlong * 60;//一分时间
        long perHourlong = perMinutelong * 60;//一小时时间
        long perDaylong = perHourlong * 24;//一天时间
        long daylong = countTime/perDaylong; //天
        long hourlong = (countTime - daylong*perDaylong)/perHourlong;//小时
        long minutelong = (countTime -daylong*perDaylong -hourlong*perHourlong)/perMinutelong;//分
        long secondlong = (countTime -daylong*perDaylong -hourlong*perHourlong-minutelong*perMinutelong)/persecondlong;//秒
        String day  = daylong+"";
        if (day.length()==1){
            day = "0"+day;
        }
        String hourString = hourlong+"";
        if (hourString.length()==1){
            hourString = "0"+hourString;
        }
        String minuteString = minutelong+"";
        if (minuteString.length()==1){
            minuteString = "0"+minuteString;
        }
        String secondString = secondlong+"";
        if (secondString.length()==1){
            secondString = "0"+secondString;
        }
        // Unlike the seckill text, days get their own field here. For example, 90061000 ms before
        // the start gives the not-yet-started status followed by -01:01:01:01.
        return countTimeStatus+"-"+day+":"+hourString+":"+minuteString+":"+secondString;
    }
    /**
     * Only what == 1 messages act, and they only repaint seckill rows. The flash-sale text in obj
     * is not read here.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what ==1){
                //秒杀文字
                if (miaoShaAdapter!=null){
                    miaoShaAdapter.notifyData();
                }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Pending ticks are removed first so no queued repaint runs after the stop. Setting endThread
     * together with interrupting the thread ends the loop either at its next check or from inside
     * sleep.
     */
    public void stopThread(){
        handler.removeCallbacksAndMessages(null);
        if (timeRunable!=null) {
            timeRunable.endThread = true;
            timeRunable = null;
        }
        if (timeThread!=null) {
            timeThread.interrupt();
            timeThread = null;
        }

    }
    @Override
    public void onDestroy() {
        // The timer thread is stopped here; otherwise it would keep posting ticks after the
        // fragment is destroyed.
        stopThread();
        super.onDestroy();
    }
}
