/*
 * Builds a mall home screen: a banner carousel, a category grid, a brand grid and three product
 * sections, all filled from one home payload. initView sizes and binds the lists, shows any cached
 * payload from a background read, then always requests fresh data through getMallHome. On success
 * getMallHome caches the result and calls setViewData to refill every section. The third section
 * loads further pages by curpage when the scroll view hits its bottom, gated by lcNoMoreData.
 * setViewData also restarts a countdown thread that ticks each second and posts to handler, which
 * repaints the holders kept in miaoShaHolderList; stopThread and onDestroy end it.
 */
package com.im.doc.sharedentist.mall.home;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.fragment.BaseFragment;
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
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.mall.commodity.CommodityDetailActivity;
import com.im.doc.sharedentist.mall.commodity.MallProductSearchActivity;
import com.im.doc.sharedentist.mall.commodity.StoreListActivity;
import com.im.doc.sharedentist.mall.commodity.StoreProductListActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.MallLinkUtil;
import com.im.doc.sharedentist.utils.UrlUtil;
import com.im.doc.sharedentist.view.CycleViewPagerCircular;

import java.util.ArrayList;
import java.util.List;

/**
 * Bind-annotated fields are assigned by MallHomeFragment1$$ViewBinder.bind and reset to null by
 * its unbind.
 */
public class MallHomeFragment1 extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.top_title_LinearLayout)
    LinearLayout topTitleLinearLayout;
    @Bind(R.id.homeSwipe)
    SwipeRefreshLayout homeSwipe;
    @Bind(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @Bind(R.id.cycle_view)
    CycleViewPagerCircular mCycleViewPager;
    @Bind(R.id.commodityType_recy)
    RecyclerView commodityType_recy;
    @Bind(R.id.brand_LinearLayout)
    LinearLayout brand_LinearLayout;
    @Bind(R.id.brand_recy)
    RecyclerView brand_recy;
    @Bind(R.id.miaoshao_LinearLayout)
    LinearLayout miaoshao_LinearLayout;
    @Bind(R.id.maioshaIntro_TextView)
    TextView maioshaIntro_TextView;
    @Bind(R.id.miaosha_recy)
    RecyclerView miaosha_recy;
    @Bind(R.id.qianggou_LinearLayout)
    LinearLayout qianggou_LinearLayout;
    @Bind(R.id.qianggouIntro_TextView)
    TextView qianggouIntro_TextView;
    @Bind(R.id.qianggou_recy)
    RecyclerView qianggou_recy;
    @Bind(R.id.caigou_LinearLayout)
    LinearLayout caigou_LinearLayout;
    @Bind(R.id.caigouIntro_TextView)
    TextView caigouIntro_TextView;
    @Bind(R.id.caigou_recy)
    RecyclerView caigou_recy;
    /**
     * Host activity cast once in initView; used for dialogs, navigation and runOnUiThread, so the
     * host must be a BaseActivity.
     */
    private BaseActivity parentActivity;

    /**
     * Current countdown runnable; its endThread flag is the stop signal checked on each loop pass,
     * and setViewData replaces it each time.
     */
    private MyThread timeRunable;

    /**
     * Thread running timeRunable; stopThread interrupts it so a pending one-second sleep ends at
     * once.
     */
    private Thread timeThread;
    private CaiGouAdapter caiGouAdapter;
    private MiaoShaAdapter miaoShaAdapter;
    private QiangGouAdapter qiangGouAdapter;
    private BrandAdapter brandAdapter;
    /**
     * Set only from a successful network response, not from the cached copy shown at start, so the
     * "more" links are ignored until that response arrives.
     */
    private MallHome mallHome;

    /**
     * Page of the third section; page 1 comes inside the home payload, so the scroll listener
     * increments first and its first request is page 2.
     */
    int curpage = 1;
    /**
     * A page with fewer than 50 items marks the end of the third section's paging.
     */
    int pageSize = 50;

    @Override
    public void initView(Bundle savedInstanceState) {
        parentActivity = (BaseActivity) getActivity();

        // Drives paging for the third section, since its adapter's load-more listener has an empty
        // body.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Bottom is reached when scrollY equals content height minus viewport height; e.g.
                // content 3000 px in an 1800 px viewport gives bottom at scrollY 1200. The test is
                // exact equality.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {//表示这时滑到底
                    if (!lcNoMoreData) {
                        curpage++;
                        mallActivityProduct();
                    }
                }
            }
        });
        homeSwipe.setColorSchemeResources(R.color.colorAccent, R.color.base_orange_font, R.color.red);
        homeSwipe.setOnRefreshListener(onRefreshListener);


        // Banner width is screen width less the DisplayUtil.mm2px(20) margin and height keeps a
        // 355:140 ratio; e.g. 1080 px screen with a 40 px margin gives 1040 wide and 1040*140/355
        // = 410 high after integer division.
        int realWidth = DisplayUtil.getScreenWidth(parentActivity);//得到屏幕的宽度
        int itemPictureWith = realWidth - DisplayUtil.mm2px(parentActivity, 20);
        int realHeith = itemPictureWith * 140 / 355;//高度
        ViewGroup.LayoutParams cyclePictureLayoutParams = mCycleViewPager.getLayoutParams();
        cyclePictureLayoutParams.width = itemPictureWith;
        cyclePictureLayoutParams.height = realHeith;
        mCycleViewPager.setLayoutParams(cyclePictureLayoutParams);
        mCycleViewPager.setIndicators(R.drawable.ad_select, R.drawable.ad_unselect);

        //商品类型
        commodityType_recy.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        // commodityTypeAdapter is a field initializer, so it already exists when this binds it to
        // the five-column grid.
        commodityTypeAdapter.bindToRecyclerView(commodityType_recy);

        brand_recy.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Three cells share the width left after two 17-unit margins, height kept at 115:48; e.g.
        // 1080 px screen with 68 px margin gives 1012/3 = 337 wide and 337*48/115 = 140 high.
        int itemWith = (realWidth - DisplayUtil.mm2px(parentActivity, 17 * 2)) / 3;//宽度
        int itemHeight = itemWith * 48 / 115;//高度
        brandAdapter = new BrandAdapter(itemWith, itemHeight);
        brandAdapter.bindToRecyclerView(brand_recy);

        //实例化秒杀
        miaosha_recy.addItemDecoration(new GridDividerItemDecoration(DisplayUtil.mm2px(parentActivity, 5), getResources().getColor(R.color.white)));
        // Each product grid gets a white divider of DisplayUtil.mm2px(5) between cells.
        miaosha_recy.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // This width also sizes the second section, which reuses itemWith before it is reassigned
        // for the third section.
        itemWith = (realWidth - DisplayUtil.mm2px(parentActivity, 10 * 3)) / 3;//宽度
        miaoShaAdapter = new MiaoShaAdapter(itemWith);
        miaoShaAdapter.bindToRecyclerView(miaosha_recy);

        //实例化抢购
        qianggou_recy.addItemDecoration(new GridDividerItemDecoration(DisplayUtil.mm2px(parentActivity, 5), getResources().getColor(R.color.white)));
        qianggou_recy.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        qiangGouAdapter = new QiangGouAdapter(itemWith);
        qiangGouAdapter.bindToRecyclerView(qianggou_recy);

        //实例化拼单
        caigou_recy.addItemDecoration(new GridDividerItemDecoration(DisplayUtil.mm2px(parentActivity, 5), getResources().getColor(R.color.white)));
        caigou_recy.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // The third section is two columns wide, so its cells share the screen width less a
        // 35-unit margin.
        itemWith = (realWidth - DisplayUtil.mm2px(parentActivity, 35)) / 2;//宽度
        caiGouAdapter = new CaiGouAdapter(itemWith);
        caiGouAdapter.bindToRecyclerView(caigou_recy);

        // The listener is attached but load-more stays disabled until the first getMallHome
        // response turns it on.
        lcRequestLoadMoreListener = new LcRequestLoadMoreListener();
        caiGouAdapter.setOnLoadMoreListener(lcRequestLoadMoreListener, caigou_recy);
        caiGouAdapter.setEnableLoadMore(false);

        //先从缓存中读取
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The cache is read on a worker thread, and the result is handed back to the UI
                // thread for all view work.
                final MallHome mallHome = AppCache.getInstance().getMallHome();
                parentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mallHome != null) {
                            setViewData(mallHome);
                        } else {
                            // A blocking dialog appears only when nothing is cached; getMallHome's
                            // callback dismisses it whatever the response code.
                            parentActivity.showDialog(parentActivity);
                        }
                        // Runs whether or not the cache had data, so the cached screen is always
                        // replaced by the network result when it succeeds.
                        getMallHome();
                    }
                });
            }
        });

        thread.start();
    }

    /**
     * Public entry that shows the spinner itself, then runs the same path as a user pull.
     */
    public void refresh() {
        homeSwipe.setRefreshing(true);
        onRefreshListener.onRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mall_home1;
    }

    @Override
    public void initPresenter() {

    }

    /**
     * Resets paging to page 1 and disables load-more; getMallHome's callback re-enables it.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            curpage = 1;
            caiGouAdapter.setEnableLoadMore(false);
            getMallHome();
        }
    };


    /**
     * Requests page curpage of the third section's list with the activity type argument "3" and
     * appends it. A full page of 50 keeps paging open; a short page ends it, e.g. 12 items sets
     * lcNoMoreData. Any code other than 200 also ends paging.
     */
    private void mallActivityProduct() {
        BaseInterfaceManager.mallActivityProduct(parentActivity, "3", curpage, pageSize, new Listener<Integer, List<MallCommodity>>() {
            @Override
            public void onCallBack(Integer code, List<MallCommodity> list) {
                if (code == 200) {
                    caiGouAdapter.addData(list);
                    if (list.size() < pageSize) {
                        caiGouAdapter.loadMoreEnd(false);
                        lcNoMoreData = true;
                    } else {
                        caiGouAdapter.loadMoreComplete();
                        lcNoMoreData = false;
                    }
                } else {
                    caiGouAdapter.loadMoreEnd(false);
                    lcNoMoreData = true;
                }
            }
        });
    }

    LcRequestLoadMoreListener lcRequestLoadMoreListener;

    /**
     * True stops the scroll listener from requesting more; getMallHome clears it, and setViewData
     * and mallActivityProduct set it from page sizes.
     */
    boolean lcNoMoreData;

    /**
     * Handles the two "more" ids the same way BOnClick does.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.moreLc_LinearLayout:
                if (mallHome != null) {
                    UrlUtil.skipByLink(parentActivity, mallHome.spellMoreUrl);
                }
                break;
            case R.id.moreQg_LinearLayout:
                if (mallHome != null) {
                    UrlUtil.skipByLink(parentActivity, mallHome.limitMoreUrl);
                }
                break;

        }
    }

    /**
     * onLoadMoreRequested has an empty body; paging is driven by the nested scroll listener
     * instead.
     */
    class LcRequestLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {

        @Override
        public void onLoadMoreRequested() {
        }
    }

    /**
     * Clears lcNoMoreData before requesting. The callback always stops the spinner, enables
     * load-more and dismisses the dialog; only code 200 replaces mallHome, writes it to AppCache
     * and repaints, so on failure the earlier content stays.
     */
    private void getMallHome() {
        lcNoMoreData = false;
        BaseInterfaceManager.getMallHome(parentActivity, new Listener<Integer, MallHome>() {
            @Override
            public void onCallBack(Integer code, MallHome home) {
                homeSwipe.setRefreshing(false);
                caiGouAdapter.setEnableLoadMore(true);
                if (code == 200) {
                    mallHome = home;
                    AppCache.getInstance().setMallHome(mallHome);
                    setViewData(mallHome);
                }
                parentActivity.dismissDialog();
            }
        });
    }

    private List<MallAdv> advertList;
    /**
     * Category cells show a logo and a name; a tap opens the item's url through
     * UrlUtil.skipByLink.
     */
    BaseQuickAdapter commodityTypeAdapter = new BaseQuickAdapter<HomeProductType, BaseViewHolder>(R.layout.home_product_type_item) {
        @Override
        protected void convert(BaseViewHolder helper, final HomeProductType item) {
            ImageView typeLogo_ImageView = helper.getView(R.id.typeLogo_ImageView);
            ImageLoaderUtils.displayThumbnailNoPlaceholder(getActivity(), typeLogo_ImageView, item.logo);
            helper.setText(R.id.typeName_TextView, FormatUtil.checkValue(item.name));
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlUtil.skipByLink(parentActivity, item.url);
                }
            });
        }
    };

    /**
     * Banner clicks act only while the pager is cycling; the reported position is shifted down by
     * one before indexing advertList, and the matching ad's link is opened.
     */
    private CycleViewPagerCircular.ImageCycleViewListener mAdCycleViewListener = new CycleViewPagerCircular.ImageCycleViewListener() {
        @Override
        public void onImageClick(String info, int position, View imageView) {
            if (mCycleViewPager.isCycle()) {
                position = position - 1;
                //banner的点击事件
                if (FormatUtil.checkListEmpty(advertList)) {
                    MallAdv mallAdv = advertList.get(position);
                    MallLinkUtil.gotoByLink(parentActivity, mallAdv.link);
                }

            }
        }
    };


    /**
     * Fills every section from one payload; each section with an empty list is hidden and its
     * adapter emptied, so nothing from an earlier payload remains. Both the cache path and the
     * network path call it on the UI thread.
     */
    private void setViewData(MallHome mallHome) {
        //轮播图
        if (FormatUtil.checkListEmpty(mallHome.advList)) {
            // advertList keeps the ads in the same order as urlList, so a banner position maps
            // straight to its ad.
            mCycleViewPager.setVisibility(View.VISIBLE);
            advertList = mallHome.advList;
            ArrayList<String> urlList = new ArrayList<>();
            for (MallAdv mallAdv : mallHome.advList) {
                urlList.add(mallAdv.picurl);
            }
            mCycleViewPager.setData(urlList, mAdCycleViewListener);
        } else {
            mCycleViewPager.setVisibility(View.GONE);
        }


        // Type ids 1, 2 and 3 supply the intro texts of the three product sections; id 2 also
        // supplies the dates for the second section's countdown. Other ids are ignored, and a
        // later entry with the same id overwrites an earlier one.
        MallCommodityType qianggouCommodityType = null;
        List<MallCommodityType> typeList = mallHome.typeList;
        if (FormatUtil.checkListEmpty(typeList)) {
            for (MallCommodityType mallCommodityType : typeList) {
                switch (mallCommodityType.id) {
                    case 1:
                        maioshaIntro_TextView.setText(FormatUtil.checkValue(mallCommodityType.intro));
                        break;
                    case 2:
                        qianggouIntro_TextView.setText(FormatUtil.checkValue(mallCommodityType.intro));
                        qianggouCommodityType = mallCommodityType;
                        break;
                    case 3:
                        caigouIntro_TextView.setText(FormatUtil.checkValue(mallCommodityType.intro));
                        break;
                }
            }
        }

        //商品类型
        List<HomeProductType> kingList = mallHome.kingList;
        // An empty list still calls replaceData so old categories are cleared.
        if (FormatUtil.checkListEmpty(kingList)) {
            commodityTypeAdapter.replaceData(kingList);
        } else {
            commodityTypeAdapter.replaceData(new ArrayList<HomeProductType>());
        }

        List<MallShop> shopList = mallHome.shopList;
        if (FormatUtil.checkListEmpty(shopList)) {
            brandAdapter.replaceData(shopList);
            brand_LinearLayout.setVisibility(View.VISIBLE);
        } else {
            brandAdapter.replaceData(new ArrayList<MallShop>());
            brand_LinearLayout.setVisibility(View.GONE);
        }

        // Stops the previous countdown and drops its queued ticks before a new list is shown, so
        // only one countdown thread runs.
        stopThread();
        List<MallCommodity> seckillList = mallHome.seckillList;
        if (FormatUtil.checkListEmpty(seckillList)) {

            // Each item gets its status text, countTime and showTime before the adapter binds, so
            // the first frame already shows times.
            for (int i = 0; i < seckillList.size(); i++) {
                //计算时间
                setMiaoShaShowTime(seckillList.get(i));
            }

            // Must be recreated before replaceData because convert adds each bound holder to it;
            // notifyData pairs the i-th remembered holder with item i.
            miaoShaHolderList = new ArrayList<>();

            miaoShaAdapter.replaceData(seckillList);
            miaoshao_LinearLayout.setVisibility(View.VISIBLE);

            // MyThread updates the items of seckillList in place, and notifyData reads them back
            // through getItem on every tick.
            timeRunable = new MyThread(seckillList, qianggouCommodityType);
            timeThread = new Thread(timeRunable);
            timeThread.start();
        } else {
            miaoShaAdapter.replaceData(new ArrayList<MallCommodity>());
            miaoshao_LinearLayout.setVisibility(View.GONE);
        }


        //会员抢购
        List<MallCommodity> limitList = mallHome.limitList;
        // Second-section items show prices only; the countdown text for this section is computed
        // by MyThread from the id-2 type dates.
        if (FormatUtil.checkListEmpty(limitList)) {
            qianggou_LinearLayout.setVisibility(View.VISIBLE);
            qiangGouAdapter.replaceData(limitList);

            qianggou_LinearLayout.setVisibility(View.VISIBLE);
        } else {
            qiangGouAdapter.replaceData(new ArrayList<MallCommodity>());
            qianggou_LinearLayout.setVisibility(View.GONE);
        }


        //0元拼单
        if (FormatUtil.checkListEmpty(mallHome.spellList)) {
            // A payload list shorter than 50 ends paging at once; an empty list hides the section
            // and leaves lcNoMoreData false.
            caiGouAdapter.replaceData(mallHome.spellList);
            if (mallHome.spellList.size() < pageSize) {
                caiGouAdapter.loadMoreEnd(false);
                lcNoMoreData = true;
            } else {
                caiGouAdapter.loadMoreComplete();
                lcNoMoreData = false;
            }
            caigou_LinearLayout.setVisibility(View.VISIBLE);
        } else {
            caiGouAdapter.replaceData(new ArrayList<MallCommodity>());
            lcNoMoreData = false;
            caigou_LinearLayout.setVisibility(View.GONE);

        }


    }

    /**
     * Target of the five listeners set by the view binder, dispatched by view id.
     */
    public void BOnClick(View v) {
        switch (v.getId()) {
            case R.id.mall_search_LinearLayout:
                parentActivity.startActivity(MallProductSearchActivity.class);
                break;
            // The scan action casts the host to MallHomeActivity, so any other host activity makes
            // this tap throw ClassCastException.
            case R.id.saomiao_ImageView:
                ((MallHomeActivity) getActivity()).saomiao();
                break;
            case R.id.moreLc_LinearLayout:
                if (mallHome != null) {
                    UrlUtil.skipByLink(parentActivity, mallHome.spellMoreUrl);
                }

                break;
            case R.id.moreQg_LinearLayout:
                if (mallHome != null) {
                    UrlUtil.skipByLink(parentActivity, mallHome.limitMoreUrl);
                }
                break;
            case R.id.moreBrand_LinearLayout:
                parentActivity.startActivity(StoreListActivity.class);
                break;
        }
    }

    /**
     * Third-section cells: a square image of itemImageWith, the sale price, a struck-through
     * original price, a buyer count, titles and a video mark.
     */
    class CaiGouAdapter extends BaseQuickAdapter<MallCommodity, BaseViewHolder> {
        int itemImageWith;

        public CaiGouAdapter(int itemImageWith) {
            super(R.layout.mall_home_caigou_item);
            this.itemImageWith = itemImageWith;
        }

        @Override
        protected void convert(BaseViewHolder helper, final MallCommodity item) {
            ImageView caigouPictures_ImageView = helper.getView(R.id.caigouPictures_ImageView);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) caigouPictures_ImageView.getLayoutParams();
            layoutParams.width = itemImageWith;
            layoutParams.height = itemImageWith;
            caigouPictures_ImageView.setLayoutParams(layoutParams);
            // Uses the first comma-separated entry of pictures as the thumbnail, or an empty
            // string when pictures is empty.
            String iconPicture = "";
            if (!TextUtils.isEmpty(item.pictures)) {
                iconPicture = item.pictures.split(",")[0];
            }
            ImageLoaderUtils.displayThumbnail(getActivity(), caigouPictures_ImageView, iconPicture);

            //typeName
            TextView caigouTypeName_TextView = helper.getView(R.id.caigouTypeName_TextView);
            // The tag falls back to a fixed hex colour, and Color.parseColor needs six or eight
            // hex digits after "#". The label is then set to GONE on every bind.
            caigouTypeName_TextView.setText(FormatUtil.checkValue(item.typeName));
            String typeColor = "FFBA25";
            if (!TextUtils.isEmpty(item.tagColor)) {
                typeColor = item.tagColor;
            }
            int color = Color.parseColor("#" + typeColor);
            caigouTypeName_TextView.setBackgroundColor(color);
            caigouTypeName_TextView.setVisibility(View.GONE);


            //拼单价
            helper.setText(R.id.caigouPrice_TextView, FormatUtil.reserveCapital(item.price));
            //原价
            TextView rawprice_TextView = helper.getView(R.id.rawprice_TextView);
            // The original price shows only when it is positive, and setFlags replaces the paint
            // flags with anti-aliasing plus strike-through.
            rawprice_TextView.setVisibility(View.VISIBLE);
            rawprice_TextView.setText(item.rawprice > 0 ? "￥" + FormatUtil.reserveCapital(item.rawprice) : "");

            rawprice_TextView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

            helper.setText(R.id.caigouSells_TextView, item.sells + "人购买");
            helper.setText(R.id.caigousubtitle_TextView, FormatUtil.checkValue(item.subtitle));
            helper.setText(R.id.caigoutitle_TextView, FormatUtil.checkValue(item.title));

            helper.setText(R.id.caigouSells_TextView, item.sells + "人购买");

            ImageView play_ImageView = helper.getView(R.id.play_ImageView);
            // The play mark appears only for items that carry a video url.
            play_ImageView.setVisibility(!TextUtils.isEmpty(item.videourl) ? View.VISIBLE : View.GONE);

            helper.getConvertView().setOnClickListener(new CommodityClcik(item));

        }
    }


    /**
     * Second-section cells; unlike the third section, the original price is shown even when it is
     * zero.
     */
    class QiangGouAdapter extends BaseQuickAdapter<MallCommodity, BaseViewHolder> {
        private int itemWith;

        public QiangGouAdapter(int itemWith) {
            super(R.layout.mall_qianggou_item);
            this.itemWith = itemWith;
        }

        @Override
        protected void convert(BaseViewHolder helper, final MallCommodity item) {
            ImageView qianggouPictures_ImageView = helper.getView(R.id.qianggouPictures_ImageView);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) qianggouPictures_ImageView.getLayoutParams();
            layoutParams.width = itemWith;
            layoutParams.height = itemWith;
            qianggouPictures_ImageView.setLayoutParams(layoutParams);
            String iconPicture = "";
            if (!TextUtils.isEmpty(item.pictures)) {
                iconPicture = item.pictures.split(",")[0];
            }
            ImageLoaderUtils.displayThumbnail(getActivity(), qianggouPictures_ImageView, iconPicture);
            helper.setText(R.id.title_TextView, FormatUtil.checkValue(item.title));
            helper.setText(R.id.subtitle_TextView, FormatUtil.checkValue(item.subtitle));
            //抢购价
            helper.setText(R.id.qianggouPrice_TextView, FormatUtil.reserveCapital(item.price));
            //原价
            TextView rawPrice_TextView = helper.getView(R.id.qianggouRawPrice_TextView);
            String priceStr = "￥" + FormatUtil.reserveCapital(item.rawprice);
            rawPrice_TextView.setText(priceStr);
            rawPrice_TextView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            ImageView play_ImageView = helper.getView(R.id.play_ImageView);
            play_ImageView.setVisibility(TextUtils.isEmpty(item.videourl) ? View.GONE : View.VISIBLE);
            helper.getConvertView().setOnClickListener(new CommodityClcik(item));
        }
    }


    /**
     * Holders bound by MiaoShaAdapter, recreated in setViewData and read by notifyData on each
     * tick; it must exist before convert first runs.
     */
    public List<BaseViewHolder> miaoShaHolderList;

    class MiaoShaAdapter extends BaseQuickAdapter<MallCommodity, BaseViewHolder> {
        private int mioashaItemWith;

        public MiaoShaAdapter(int mioashaItemWith) {
            super(R.layout.mall_miaosha_item);
            this.mioashaItemWith = mioashaItemWith;
        }

        /**
         * Refreshes only the status and time views of each remembered holder, without rebinding
         * images or prices. Locked items and items with negative countTime get the grey ended look
         * with 00:00:00; all others show showTime in red.
         */
        public void notifyData() {
            if (FormatUtil.checkListEmpty(miaoShaHolderList)) {
                for (int i = 0; i < miaoShaHolderList.size(); i++) {
                    BaseViewHolder baseViewHolder = miaoShaHolderList.get(i);
                    TextView timetStatu_TextView = baseViewHolder.getView(R.id.timetStatu_TextView);
                    TextView showTime_TextView = baseViewHolder.getView(R.id.showTime_TextView);

                    // Assumes the holder at index i shows item i, which holds while each item is
                    // bound once in order.
                    MallCommodity item = getItem(i);

                    timetStatu_TextView.setText(FormatUtil.checkValue(item.timetStatu));

                    if (item.isLocked == 1) {
                        timetStatu_TextView.setBackgroundResource(R.drawable.fillet98);
                        showTime_TextView.setText("00:00:00");
                        showTime_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                        showTime_TextView.setBackgroundResource(R.drawable.fillet99);
                    } else {
                        if (item.countTime < 0) {
                            timetStatu_TextView.setBackgroundResource(R.drawable.fillet98);
                            showTime_TextView.setText("00:00:00");
                            showTime_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                            showTime_TextView.setBackgroundResource(R.drawable.fillet99);
                        } else {
                            timetStatu_TextView.setBackgroundResource(R.drawable.fillet96);
                            showTime_TextView.setText(FormatUtil.checkValue(item.showTime));
                            showTime_TextView.setTextColor(getResources().getColor(R.color.red2));
                            showTime_TextView.setBackgroundResource(R.drawable.fillet97);
                        }
                    }
                }
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, final MallCommodity item) {
            // The contains check keeps a holder that is bound again from being added twice.
            if (!miaoShaHolderList.contains(helper)) {
                miaoShaHolderList.add(helper);
            }
            ImageView miaoshaPictures_ImageView = helper.getView(R.id.miaoshaPictures_ImageView);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) miaoshaPictures_ImageView.getLayoutParams();
            layoutParams.width = mioashaItemWith;
            layoutParams.height = mioashaItemWith;
            miaoshaPictures_ImageView.setLayoutParams(layoutParams);
            String iconPicture = "";
            if (!TextUtils.isEmpty(item.pictures)) {
                iconPicture = item.pictures.split(",")[0];
            }
            ImageLoaderUtils.displayThumbnail(getActivity(), miaoshaPictures_ImageView, iconPicture);


            helper.setText(R.id.title_TextView, FormatUtil.checkValue(item.title));

            TextView timetStatu_TextView = helper.getView(R.id.timetStatu_TextView);
            timetStatu_TextView.setText(FormatUtil.checkValue(item.timetStatu));


            TextView showTime_TextView = helper.getView(R.id.showTime_TextView);
            TextView miaoshaPrice1_TextView = helper.getView(R.id.miaoshaPrice1_TextView);

            if (item.isLocked == 1) {
                timetStatu_TextView.setBackgroundResource(R.drawable.fillet98);
                showTime_TextView.setText("00:00:00");
                showTime_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                showTime_TextView.setBackgroundResource(R.drawable.fillet99);
            } else {
                if (item.countTime < 0) {
                    timetStatu_TextView.setBackgroundResource(R.drawable.fillet98);
                    showTime_TextView.setText("00:00:00");
                    showTime_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                    showTime_TextView.setBackgroundResource(R.drawable.fillet99);
                } else {
                    timetStatu_TextView.setBackgroundResource(R.drawable.fillet96);
                    showTime_TextView.setText(FormatUtil.checkValue(item.showTime));
                    showTime_TextView.setTextColor(getResources().getColor(R.color.red2));
                    showTime_TextView.setBackgroundResource(R.drawable.fillet97);
                }
            }

            // Price and remaining stock are set only here, so ticks never touch them.
            miaoshaPrice1_TextView.setText(FormatUtil.reserveCapital(item.price));
            //还剩数量
            helper.setText(R.id.stock_TextView, "剩余" + item.stock + "件");

            ImageView play_ImageView = helper.getView(R.id.play_ImageView);
            play_ImageView.setVisibility(TextUtils.isEmpty(item.videourl) ? View.GONE : View.VISIBLE);

            helper.getConvertView().setOnClickListener(new CommodityClcik(item));

        }
    }

    /**
     * Brand cells of fixed size in a three-column grid, with divider views toggled by position.
     */
    class BrandAdapter extends BaseQuickAdapter<MallShop, BaseViewHolder> {

        private int brandItemWith;
        private int brandItemHeight;

        public BrandAdapter(int brandItemWith, int brandItemHeight) {
            super(R.layout.home_brand_item);
            this.brandItemWith = brandItemWith;
            this.brandItemHeight = brandItemHeight;
        }

        @Override
        protected void convert(BaseViewHolder helper, final MallShop item) {

            RelativeLayout root_RelativeLayout = helper.getView(R.id.root_RelativeLayout);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(brandItemWith, brandItemHeight);
            root_RelativeLayout.setLayoutParams(layoutParams);

            View driverRight_View = helper.getView(R.id.driverRight_View);
            View driverBottom_View = helper.getView(R.id.driverBottom_View);
            // Positions 0–2 form the first row and keep a bottom divider; positions 2 and 5 end
            // the first two rows and drop the right divider. Position 4, for example, has a right
            // divider and no bottom one.
            int layoutPosition = helper.getLayoutPosition();
            if (layoutPosition <= 2) {
                driverBottom_View.setVisibility(View.VISIBLE);
            } else {
                driverBottom_View.setVisibility(View.GONE);
            }
            if (layoutPosition != 2 && layoutPosition != 5) {
                driverRight_View.setVisibility(View.VISIBLE);
            } else {
                driverRight_View.setVisibility(View.GONE);
            }

            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies uid into id before opening the shop screen, so that screen receives
                    // the shop's uid as id.
                    item.id = item.uid;
                    StoreProductListActivity.startAction(parentActivity, item);
                }
            });

            ImageView brand_ImageView = helper.getView(R.id.brand_ImageView);
            ImageLoaderUtils.displayThumbnailNoPlaceholder(getActivity(), brand_ImageView, item.banner);
        }
    }


    /**
     * 计算时间
     *
     * @param mallCommodity
     * @return 倒计时毫秒数
     */
    private long setMiaoShaShowTime(MallCommodity mallCommodity) {
        // Returns countTime in milliseconds and also writes timetStatu and showTime onto the item.
        long secondsTime = 0;

        // Locked items only get the ended status; their countTime is left as it was.
        if (mallCommodity.isLocked == 1) {
            //已结束
            mallCommodity.timetStatu = "已结束";
        } else {

            if (!TextUtils.isEmpty(mallCommodity.startDate)) {
                // A positive difference from now to startDate means the sale has not begun, and
                // countTime becomes the milliseconds left until start.
                secondsTime = TimeUtil.getTimeDifferenceSSS(TimeUtil.dateFormatYMDHMS, TimeUtil.getCurrentDate(TimeUtil.dateFormatYMDHMS), mallCommodity.startDate);
                if (secondsTime > 0) {
                    //未开始
                    mallCommodity.timetStatu = "距开始";
                    mallCommodity.countTime = secondsTime;
                } else {
                    //开始之后才算开始
                    if (!TextUtils.isEmpty(mallCommodity.endDate)) {
                        // Once started, a positive difference to endDate means still running, and
                        // countTime becomes the milliseconds since start; otherwise countTime
                        // takes the non-positive difference to end.
                        secondsTime = TimeUtil.getTimeDifferenceSSS(TimeUtil.dateFormatYMDHMS, TimeUtil.getCurrentDate(TimeUtil.dateFormatYMDHMS), mallCommodity.endDate);
                        if (secondsTime > 0) {
                            //取消结束或者未结束
                            mallCommodity.timetStatu = "已开始";
                            //已开始
                            secondsTime = TimeUtil.getTimeDifferenceSSS(TimeUtil.dateFormatYMDHMS, mallCommodity.startDate, TimeUtil.getCurrentDate(TimeUtil.dateFormatYMDHMS));
                        } else {
                            //已结束
                            mallCommodity.timetStatu = "已结束";
                        }
                        mallCommodity.countTime = secondsTime;
                    }
                }
            }
        }


        // Days are folded into hours; e.g. 90,061,000 ms gives 1 day, 1 h, 1 m, 1 s and so shows
        // "25:01:01". Parts of one digit get a leading zero.
        long countTime = mallCommodity.countTime;
        long day = countTime / (24 * 60 * 60 * 1000);
        secondsTime = countTime - day * (24 * 60 * 60 * 1000);
        long h = secondsTime / (60 * 60 * 1000);
        secondsTime = secondsTime - h * (60 * 60 * 1000);
        long m = secondsTime / (60 * 1000);
        long s = (secondsTime - m * (60 * 1000)) / 1000;

        String hString = (day * 24 + h) + "";
        String mString = m + "";
        String sString = s + "";

        String showTime = (hString.length() == 1 ? "0" + hString : hString) + ":" + (mString.length() == 1 ? "0" + mString : mString) + ":" + (sString.length() == 1 ? "0" + sString : sString);
        mallCommodity.showTime = showTime;

        return countTime;
    }

    /**
     * 计算时间
     *
     * @param startDate 开始时间
     * @param endDate   结束时间
     */
    private String setQiangGouShowTime(String startDate, String endDate) {
        // Builds "status-dd:hh:mm:ss" counting down to start, or to end once started, and returns
        // a fixed ended text after the end. For example, 2 d 3 h 4 m 5 s before end gives the
        // running status followed by "-02:03:04:05". Without startDate the status is empty and
        // every part is 00.
        long secondsTime = 0;
        String status = "";

        if (!TextUtils.isEmpty(startDate)) {
            secondsTime = TimeUtil.getTimeDifferenceSSS(TimeUtil.dateFormatYMDHMS, TimeUtil.getCurrentDate(TimeUtil.dateFormatYMDHMS), startDate);
            if (secondsTime > 0) {
                //未开始
                status = "距开始";
            } else {

                if (!TextUtils.isEmpty(endDate)) {
                    secondsTime = TimeUtil.getTimeDifferenceSSS(TimeUtil.dateFormatYMDHMS, TimeUtil.getCurrentDate(TimeUtil.dateFormatYMDHMS), endDate);
                    if (secondsTime > 0) {
                        //取消结束或者未结束
                        status = "距结束";
                    } else {
                        //已结束
                        return "已结束";
                    }
                }
            }
        }

        // Unlike setMiaoShaShowTime, days are a separate two-digit field rather than folded into
        // hours.
        long day = secondsTime / (24 * 60 * 60 * 1000);
        secondsTime = secondsTime - day * (24 * 60 * 60 * 1000);
        long h = secondsTime / (60 * 60 * 1000);
        secondsTime = secondsTime - h * (60 * 60 * 1000);
        long m = secondsTime / (60 * 1000);
        long s = (secondsTime - m * (60 * 1000)) / 1000;

        String ds = day + "";
        ds = ds.length() == 1 ? "0" + ds : ds;

        String hs = h + "";
        hs = hs.length() == 1 ? "0" + hs : hs;

        String ms = m + "";
        ms = ms.length() == 1 ? "0" + ms : ms;

        String ss = s + "";
        ss = ss.length() == 1 ? "0" + ss : ss;

        return status + "-" + ds + ":" + hs + ":" + ms + ":" + ss;
    }

    /**
     * Countdown loop for the first section; one instance runs per setViewData call until
     * stopThread ends it.
     */
    class MyThread implements Runnable {

        List<MallCommodity> mallCommodityList;

        boolean endThread;
        private final MallCommodityType qianggouCommodityType;

        public MyThread(List<MallCommodity> seckillList, MallCommodityType qianggouCommodityType) {
            this.mallCommodityList = seckillList;
            this.qianggouCommodityType = qianggouCommodityType;
        }

        @Override
        public void run() {
            while (!endThread) {
                try {
                    // Thread.interrupted also clears the flag; an interrupt during sleep throws
                    // InterruptedException, and the catch below ends the loop. Any other exception
                    // in a tick also ends it.
                    if (Thread.interrupted()) {
                        break;
                    }

                    Thread.sleep(1000);//线程暂停1秒，单位毫秒
                    for (int i = 0; i < mallCommodityList.size(); i++) {

                        MallCommodity item = mallCommodityList.get(i);
                        // The decrement is stored on the item, but for items with dates the next
                        // tick recomputes countTime from the clock.
                        long secondsTime = setMiaoShaShowTime(item);
                        if (secondsTime > 1000) {
                            secondsTime = secondsTime - 1000;
                            item.countTime = secondsTime;
                        }
                    }

                    // The second-section text is only computed when a type with id 2 was present.
                    String qianggouCountTime = "";
                    if (qianggouCommodityType != null) {
                        qianggouCountTime = setQiangGouShowTime(qianggouCommodityType.startDt, qianggouCommodityType.endDt);
                    }
                    // Tick code 1 makes handleMessage call notifyData; obj holds the
                    // second-section text only when that text is non-empty.
                    Message message = new Message();
                    message.what = 1;
                    if (!TextUtils.isEmpty(qianggouCountTime)) {
                        message.obj = qianggouCountTime;
                    }
                    handler.sendMessage(message);

                } catch (Exception e) {
                    break;
                }
            }
        }
    }

    /**
     * Created by the no-argument constructor, so it is bound to the looper of the thread that
     * builds the fragment, and ticks from the worker thread are handled there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (miaoShaAdapter != null) {
                        miaoShaAdapter.notifyData();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Opens the detail screen for the item captured when the cell was bound.
     */
    class CommodityClcik implements View.OnClickListener {

        MallCommodity commodity;

        public CommodityClcik(MallCommodity item) {
            this.commodity = item;
        }

        @Override
        public void onClick(View view) {
            CommodityDetailActivity.startAction(parentActivity, commodity);
        }
    }

    //停止倒计时线程
    public void stopThread() {
        // Removes every pending tick so none repaints after the countdown stops.
        handler.removeCallbacksAndMessages(null);
        // Sets the flag and drops the reference so setViewData can start a fresh runnable.
        if (timeRunable != null) {
            timeRunable.endThread = true;
            timeRunable = null;
        }
        // Interrupting wakes the thread from its sleep so it exits without waiting up to a second.
        if (timeThread != null) {
            timeThread.interrupt();
            timeThread = null;
        }
    }

    /**
     * The countdown is stopped before the superclass teardown, so no tick runs once the fragment
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        stopThread();
        super.onDestroy();
    }
}
