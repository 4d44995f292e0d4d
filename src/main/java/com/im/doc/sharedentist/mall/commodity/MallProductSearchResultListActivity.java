/*
 * Shows mall products in a two-column staggered grid, filtered by whichever launch extra the
 * screen got: a keyword, a home product type, a category, a store or a brand. initView copies that
 * extra into the filter fields, and refresh() then runs the same page-1 path as a pull-to-refresh.
 * getMallProductList picks one of three BaseInterfaceManager queries from those fields. Each reply
 * reaches a MyListen, which replaces or appends the adapter data and decides whether more pages
 * remain. Sort-header clicks and EventBus events change keyword or the sort pair and reload, and
 * every request reads curpage, keyword and the sort pair as they are at call time.
 */
package com.im.doc.sharedentist.mall.commodity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.baselibrary.view.StaggeredDividerItemDecoration;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.activePermissions.permission.IPermissionListenerWrap;
import com.im.doc.sharedentist.activePermissions.permission.Permission;
import com.im.doc.sharedentist.activePermissions.permission.PermissionsHelper;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Brand;
import com.im.doc.sharedentist.bean.HomeProductType;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.MallCategory;
import com.im.doc.sharedentist.bean.MallCommodity;
import com.im.doc.sharedentist.bean.MallShop;
import com.im.doc.sharedentist.bean.SearchEvent;
import com.im.doc.sharedentist.erweima.zxing.activity.CaptureActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.mall.utils.StoreHomeGoUtil;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.im.doc.sharedentist.utils.SpannableStringUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MallProductSearchResultListActivity extends BaseActivity {
    /**
     * Intent extra keys, one for each static starter below; initView reads all five, so only the
     * key the caller used yields a value.
     */
    private static String KEYWORD = "keyword";
    private static String BRAND = "brand";
    private static String HOMEPRODUCTTYPE = "homeproducttype";
    private static String CATEGORY = "category";
    private static String STORE = "store";
    @BindView(R.id.search_TextView)
    TextView search_TextView;
    @BindView(R.id.synthesis_TextView)
    TextView synthesis_TextView;
    @BindView(R.id.price_TextView)
    TextView priceTextView;
    @BindView(R.id.price_ImageView)
    ImageView priceImageView;
    @BindView(R.id.sales_TextView)
    TextView salesTextView;
    @BindView(R.id.sales_ImageView)
    ImageView salesImageView;
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipeLayout;
    /**
     * Filter values handed unchanged to the list requests; any left null is sent as null.
     */
    private String category;
    private String searchKey;
    private String searchVal;
    private String keyword;
    private String brand;
    private String shopId;
    /**
     * sortKey holds "price", "sells" or null, and sortType holds "asc", "desc" or null; the header
     * clicks always set or clear them together.
     */
    private String sortKey;
    private String sortType;

    HomeProductType homeProductType;
    MallCategory mallCategory;
    MallShop store;
    /**
     * Pixel cap for the shop-name label in each card, computed once in initView from the screen
     * width.
     */
    int shopNameMaxWidth_own0;
    /**
     * Pixel width added to the title's leading margin for each visible label (own-store mark and
     * type name).
     */
    int labelWith;
    /**
     * One-based page index; load-more raises it before requesting, and a failed load-more lowers
     * it again in MyListen.
     */
    int curpage = 1;
    /**
     * Also used as the last-page test: a reply shorter than this ends load-more.
     */
    int pageSize = 20;
    String[] permissionList = new String[]{Manifest.permission.CAMERA};
    /**
     * Reset to page 1 and turn load-more off, so a scroll-triggered page cannot be requested while
     * the refresh is in flight; MyListen turns it back on when any reply arrives.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Must be set before the request, because getMallProductList reads curpage when it
            // builds the call.
            curpage = 1;
            productAdapter.setEnableLoadMore(false);
            getMallProductList(true);
        }
    };

    /**
     * Plain keyword search; the keyword also becomes the search box text.
     */
    public static void startAction(Context context, String keyword) {
        Intent starter = new Intent(context, MallProductSearchResultListActivity.class);
        starter.putExtra(KEYWORD, keyword);
        context.startActivity(starter);
    }

    /**
     * Home product type launch; its searchKey/searchVal pair is sent with the keyword and general
     * queries.
     */
    public static void startActionFromHomeProType(Context context, HomeProductType homeProductType) {
        Intent starter = new Intent(context, MallProductSearchResultListActivity.class);
        starter.putExtra(HOMEPRODUCTTYPE, homeProductType);
        context.startActivity(starter);
    }

    /**
     * Category launch; the category id filters results and its name fills the search box.
     */
    public static void startCategoryAction(Context context, MallCategory mallCategory) {
        Intent starter = new Intent(context, MallProductSearchResultListActivity.class);
        starter.putExtra(CATEGORY, mallCategory);
        context.startActivity(starter);
    }

    /**
     * Store launch; results are limited to that shop and the shop-name row is hidden in each card.
     */
    public static void startActionFromStore(Context context, MallShop store) {
        Intent starter = new Intent(context, MallProductSearchResultListActivity.class);
        starter.putExtra(STORE, store);
        context.startActivity(starter);
    }

    /**
     * Brand launch; the brand id is sent only by the general list query.
     */
    public static void startActionFromBrand(Context context, Brand brand) {
        Intent starter = new Intent(context, MallProductSearchResultListActivity.class);
        starter.putExtra(BRAND, brand);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mall_product_search_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        // Two columns, so adapter positions 0 and 1 form the top row, which convert relies on for
        // its top spacing.
        recy.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recy.addItemDecoration(new StaggeredDividerItemDecoration(this, DisplayUtil.mm2px(this, 3)));
        recy.setItemAnimator(null);
        productAdapter.bindToRecyclerView(recy);
        // Load-more raises curpage and requests with isRefresh false, so MyListen appends the
        // reply instead of replacing the list.
        productAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                curpage++;
                getMallProductList(false);
            }
        }, recy);

        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(onRefreshListener);

        // Registration lets the two onEventMainThread handlers below receive MallShop and
        // SearchEvent posts.
        EventBus.getDefault().register(this);

        //keyword
        keyword = getIntent().getStringExtra(KEYWORD);
        // A home product type contributes only the searchKey/searchVal pair and leaves the search
        // box text unchanged.
        homeProductType = getIntent().getParcelableExtra(HOMEPRODUCTTYPE);
        if (homeProductType != null) {
            searchKey = homeProductType.searchKey;
            searchVal = homeProductType.searchVal;
        }
        // The category id is turned into a string because the request methods take string filters.
        mallCategory = getIntent().getParcelableExtra(CATEGORY);
        if (mallCategory != null) {
            search_TextView.setText(FormatUtil.checkValue(mallCategory.cname));
            category = mallCategory.id + "";
        }

        // A store sets shopId and uses its productKeyword as the keyword; a store category of 0 or
        // less leaves category as it was.
        store = getIntent().getParcelableExtra(STORE);
        if (store != null) {
            shopId = store.id + "";
            keyword = store.productKeyword;
            if (store.category > 0) {
                category = store.category + "";
            }
        }

        // Kept in a local so the brand field can hold just the id string the request needs.
        Brand brand2 = getIntent().getParcelableExtra(BRAND);
        if (brand2 != null) {
            brand = brand2.id + "";
            search_TextView.setText(FormatUtil.checkValue(brand2.cname));
        }

        // Runs after the category and brand branches, so a non-empty keyword (including a store's
        // productKeyword) overrides the name they put in the search box.
        if (!TextUtils.isEmpty(keyword)) {
            search_TextView.setText(keyword);
        }

        // Half the screen width minus one margin, less a second margin; for example, if the screen
        // is 1080 px and the two conversions give 60 and 84 px, the cap is (1080 - 60) / 2 - 84 =
        // 426 px.
        shopNameMaxWidth_own0 = (DisplayUtil.getScreenWidth(this) - DisplayUtil.mm2px(this, 23)) / 2 - DisplayUtil.mm2px(this, 32);
        labelWith = DisplayUtil.mm2px(this, 35);

        // First load of page 1 through the same path as a pull-to-refresh.
        refresh();
    }

    /**
     * Calling the listener directly does not show the spinner, so it is switched on here; MyListen
     * turns it off.
     */
    private void refresh() {
        swipeLayout.setRefreshing(true);
        onRefreshListener.onRefresh();
    }

    @OnClick({R.id.search_TextView, R.id.synthesis_TextView, R.id.price_LinearLayout, R.id.sales_LinearLayout, R.id.saomiao_ImageView})
    public void onViewClicked(View view) {
        // The search box, the three sort headers and the scan icon are routed here by view id.
        switch (view.getId()) {
            case R.id.search_TextView:
                // A store launch reopens search scoped to that store; every other launch passes
                // the current box text, and if no filter field is set the click does nothing.
                if (store != null) {
                    MallProductSearchActivity.startAction(this, store);
                } else if (mallCategory != null) {
                    MallProductSearchActivity.startAction(this, search_TextView.getText().toString().trim());
                } else if (homeProductType != null) {
                    MallProductSearchActivity.startAction(this, search_TextView.getText().toString().trim());
                } else if (!TextUtils.isEmpty(brand)) {
                    MallProductSearchActivity.startAction(this, search_TextView.getText().toString().trim());
                } else if (!TextUtils.isEmpty(keyword)) {
                    MallProductSearchActivity.startAction(this, search_TextView.getText().toString().trim());
                }
                break;
            // Default ordering clears both sort fields, so the request sends no sort, and resets
            // both arrow icons.
            case R.id.synthesis_TextView:
                //综合
                synthesis_TextView.setTextColor(getResources().getColor(R.color.red2));
                priceTextView.setTextColor(getResources().getColor(R.color.base_black_font));
                salesTextView.setTextColor(getResources().getColor(R.color.base_black_font));
                priceImageView.setImageResource(R.drawable.icon_shangcheng_paixu_normal_2);
                salesImageView.setImageResource(R.drawable.icon_shangcheng_paixu_normal_2);

                sortKey = null;
                sortType = null;
                refresh();
                break;
            case R.id.price_LinearLayout:
                //价格排序
                synthesis_TextView.setTextColor(getResources().getColor(R.color.base_black_font));
                priceTextView.setTextColor(getResources().getColor(R.color.red2));
                salesTextView.setTextColor(getResources().getColor(R.color.base_black_font));

                // Price cycles none to asc to desc and back to none; for example, three taps send
                // price/asc, then price/desc, then no sort.
                if ("price".equals(sortKey)) {
                    if ("asc".equals(sortType)) {
                        //当前升序，切换到降序
                        priceImageView.setImageResource(R.drawable.icon_shangcheng_paixu_xiangxia_press_2);
                        sortType = "desc";
                    } else if ("desc".equals(sortType)) {
                        //当前降序，切换到无排序
                        priceImageView.setImageResource(R.drawable.icon_shangcheng_paixu_normal_2);
                        // Leaving the price sort also drops the header's highlight color set just
                        // above.
                        priceTextView.setTextColor(getResources().getColor(R.color.base_black_font));
                        sortType = null;
                        sortKey = null;
                    }
                } else {
                    //无排序,切换到升序
                    priceImageView.setImageResource(R.drawable.icon_shangcheng_paixu_xiangshang_press_2);
                    sortType = "asc";
                    sortKey = "price";
                }

                // Switching to price always clears the sales arrow, since only one sort key is
                // active at a time.
                salesImageView.setImageResource(R.drawable.icon_shangcheng_paixu_normal_2);
                refresh();
                break;
            case R.id.sales_LinearLayout:
                //销量排序
                synthesis_TextView.setTextColor(getResources().getColor(R.color.base_black_font));
                priceTextView.setTextColor(getResources().getColor(R.color.base_black_font));
                salesTextView.setTextColor(getResources().getColor(R.color.red2));

                // Switching to sales always clears the price arrow before the sales state is
                // worked out.
                priceImageView.setImageResource(R.drawable.icon_shangcheng_paixu_normal_2);

                // Sales follows the same none, asc, desc cycle, and also handles sortKey "sells"
                // with an empty sortType by moving to asc.
                if ("sells".equals(sortKey)) {
                    if (TextUtils.isEmpty(sortType)) {
                        //无排序，切换到升序
                        salesImageView.setImageResource(R.drawable.icon_shangcheng_paixu_xiangshang_press_2);
                        sortType = "asc";
                    } else if ("asc".equals(sortType)) {
                        //当前升序，切换到降序
                        salesImageView.setImageResource(R.drawable.icon_shangcheng_paixu_xiangxia_press_2);
                        sortType = "desc";
                    } else if ("desc".equals(sortType)) {
                        //当前降序，切换到无排序
                        salesImageView.setImageResource(R.drawable.icon_shangcheng_paixu_normal_2);
                        salesTextView.setTextColor(getResources().getColor(R.color.base_black_font));
                        sortType = null;
                        sortKey = null;
                    }
                } else {
                    //无排序切换到升序
                    salesImageView.setImageResource(R.drawable.icon_shangcheng_paixu_xiangshang_press_2);
                    sortType = "asc";
                    sortKey = "sells";
                }
                refresh();
                break;
            case R.id.saomiao_ImageView:
                // The scanner opens only after the camera permission check grants access.
                checkPermission();
                break;
        }
    }

    @Override
    public void attachPresenterView() {

    }

    /**
     * A non-empty keyword always uses the search query, even for a store launch, where shopId
     * limits it; a store without a keyword uses the shop product query, which gets no brand or
     * searchKey/searchVal; otherwise the general query runs with the brand filter.
     */
    private void getMallProductList(boolean isRefresh) {
        if (!TextUtils.isEmpty(keyword)) {
            // The search query receives searchKey/searchVal but passes null where the general
            // query receives brand.
            BaseInterfaceManager.getEsMallProductList(this, shopId, null, category, keyword, null, sortKey, sortType, searchKey, searchVal, curpage, pageSize, new MyListen(isRefresh));
        } else if (store != null) {
            BaseInterfaceManager.mallShopProduct(this, curpage, pageSize, shopId, null, keyword, sortKey, sortType, category, new MyListen(isRefresh));
        } else {
            BaseInterfaceManager.getMallProductList(this, shopId, null, category, keyword, brand, sortKey, sortType, searchKey, searchVal, curpage, pageSize, new MyListen(isRefresh));
        }
    }

    /**
     * Handles each requested permission separately: granted opens the scanner; denied with a
     * rationale shows a notice whose callback does nothing; denied without a rationale shows a
     * notice whose callback opens this app's system settings page.
     */
    public void checkPermission() {
        PermissionsHelper.init(this)
                .requestEachPermissions(permissionList, new IPermissionListenerWrap.IEachPermissionListener() {
                    @Override
                    public void onAccepted(Permission permission) {
                        if (permission.granted) {
                            goScanner();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            DialogUtil.showSimpleSingleCallBackDialog(MallProductSearchResultListActivity.this, "您拒绝了使用相机权限，为了您的正常使用，请重新授予", true, new Listener<Integer, String>() {
                                @Override
                                public void onCallBack(Integer integer, String s) {
                                }
                            });
                        } else {
                            DialogUtil.showSimpleSingleCallBackDialog(MallProductSearchResultListActivity.this, "您禁用了使用相机权限，为了您的正常使用，请手动去设置授予", true, new Listener<Integer, String>() {
                                @Override
                                public void onCallBack(Integer integer, String s) {
                                    Uri packageURI = Uri.parse("package:" + getPackageName());
                                    // The settings screen is addressed by a "package:" URI built
                                    // from this app's package name.
                                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                    startActivityForResult(intent, 99);
                                }
                            });
                        }
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        // Any exception from the permission request is shown only as a short toast
                        // of its message.
                        ToastUitl.showShort(throwable.getMessage());
                    }
                });
    }

    private void goScanner() {
        startActivity(new Intent(this, CaptureActivity.class));
    }

    //商品列表适配器
    BaseQuickAdapter productAdapter = new BaseQuickAdapter<MallCommodity, BaseViewHolder>(R.layout.mall_public_product_item2) {

        // Binds one product card; all views come from the recycled holder, so each visibility is
        // set in both branches to clear state left by an earlier item.
        @Override
        protected void convert(BaseViewHolder helper, MallCommodity item) {
            View topMargin_View = helper.getView(R.id.topMargin_View);
            // Only the two cards in the first row get the top spacer.
            if (helper.getAdapterPosition() == 0 || helper.getAdapterPosition() == 1) {
                topMargin_View.setVisibility(View.VISIBLE);
            } else {
                topMargin_View.setVisibility(View.GONE);
            }

            ImageView caigouPictures_ImageView = helper.getView(R.id.caigouPictures_ImageView);
            String pic = "";
            if (!TextUtils.isEmpty(item.pictures)) {
                // The pictures field is comma-separated and only the first entry is shown; with no
                // pictures an empty string is passed to the image loader.
                pic = item.pictures.split(",")[0];
            }
            ImageLoaderUtils.displayThumbnail(MallProductSearchResultListActivity.this, caigouPictures_ImageView, pic);
            // Default tag color as hex digits, used when the item has none; the "#" is added when
            // it is parsed.
            String tagColor = "FFBA25";
            if (!TextUtils.isEmpty(item.tagColor)) {
                tagColor = item.tagColor;
            }
            TextView caigoutitle_TextView = helper.getView(R.id.caigoutitle_TextView);
            LinearLayout shopName_LinearLayout = helper.getView(R.id.shopName_LinearLayout);
            TextView shopName_TextView = helper.getView(R.id.shopName_TextView);
            shopName_TextView.setMaxWidth(shopNameMaxWidth_own0);
            // Inside a store every item is from that shop, so the shop-name row is hidden.
            if (store != null) {
                shopName_LinearLayout.setVisibility(View.GONE);
            } else {
                shopName_LinearLayout.setVisibility(View.VISIBLE);
                shopName_TextView.setText(FormatUtil.checkValue(item.shopName));
            }
            // The click listener is attached even when the row is hidden and opens the item's shop
            // through StoreHomeGoUtil.
            shopName_LinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StoreHomeGoUtil.whereGoto(MallProductSearchResultListActivity.this, item.shopId + "");
                }
            });

            // The labels and title are only rebound when the item has a title.
            String title = item.title;
            if (!TextUtils.isEmpty(title)) {
                TextView typeName_TextView = helper.getView(R.id.typeName_TextView);
                TextView mtOwn_TextView = helper.getView(R.id.mtOwn_TextView);
                String typeName = item.typeName;
                typeName_TextView.setText(FormatUtil.checkValue(typeName));
                typeName_TextView.setBackgroundColor(Color.parseColor("#" + tagColor));
                // Labels overlay the start of the title, so the title is indented by one labelWith
                // per visible label; for example, own-store plus a type name gives 2 × labelWith,
                // and neither gives 0.
                int leftMargin = 0;
                if (item.mtOwn == 1) {
                    mtOwn_TextView.setVisibility(View.VISIBLE);
                    leftMargin = leftMargin + labelWith;
                } else {
                    mtOwn_TextView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(typeName)) {
                    typeName_TextView.setVisibility(View.VISIBLE);
                    leftMargin = leftMargin + labelWith;
                } else {
                    typeName_TextView.setVisibility(View.GONE);
                }
                // leftMargin goes in as the first margin value and 0 as the second.
                Spanned spannableString = new SpannableStringUtils.Builder().append(title).setLeadingMargin(leftMargin, 0).create();
                caigoutitle_TextView.setText(spannableString);
            }


            helper.setText(R.id.caigouPrice_TextView, FormatUtil.reserveCapital(item.price));
            //原价
            TextView rawprice_TextView = helper.getView(R.id.rawprice_TextView);
            // The original price shows only for type 1 items with a positive raw price.
            if (item.type == 1 && item.rawprice > 0) {
                rawprice_TextView.setVisibility(View.VISIBLE);
                rawprice_TextView.setText("¥" + FormatUtil.reserveCapital(item.rawprice));
                // setFlags replaces all paint flags with exactly anti-alias and strike-through.
                rawprice_TextView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                rawprice_TextView.setVisibility(View.GONE);
            }
            //佣金
            TextView commission_TextView = helper.getView(R.id.commission_TextView);
            // Commission shows only when the cached user has manager 1 and the item's commission
            // is positive; its text is set either way.
            if (AppCache.getInstance().getUser().manager == 1 && item.commission > 0) {
                commission_TextView.setVisibility(View.VISIBLE);
            } else {
                commission_TextView.setVisibility(View.GONE);
            }
            commission_TextView.setText("佣金¥" + FormatUtil.reserveCapital(item.commission));
            helper.setText(R.id.caigouSells_TextView, item.sells + "人购买");
            ImageView play_ImageView = helper.getView(R.id.play_ImageView);
            // The play icon marks items that have a video URL.
            play_ImageView.setVisibility(TextUtils.isEmpty(item.videourl) ? View.GONE : View.VISIBLE);
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The current keyword is stored on the item just before the detail screen
                    // opens.
                    item.kw = keyword;
                    CommodityDetailActivity.startAction(MallProductSearchResultListActivity.this, item);
                }
            });
        }
    };

    /**
     * Each request gets its own instance, so the reply knows whether it answers a refresh or a
     * load-more.
     */
    class MyListen extends Listener<Integer, List<MallCommodity>> {
        boolean isRefresh;

        public MyListen(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        @Override
        public void onCallBack(Integer integer, List<MallCommodity> commodityList) {
            // Only result code 200 counts as success; any other code leaves the list as it was.
            if (integer == 200) {
                // The empty layout is installed only when page 1 comes back with no items.
                if (curpage == 1 && commodityList.size() == 0) {
                    productAdapter.setEmptyView(R.layout.base_empty_layout);
                }
                if (isRefresh) {
                    productAdapter.setNewData(commodityList);
                } else {
                    productAdapter.addData(commodityList);
                }
                // For example, with pageSize 20, a reply of 13 ends load-more, while a full reply
                // of 20 leaves it open, so one more request is made and may return nothing.
                if (commodityList.size() < pageSize) {
                    productAdapter.loadMoreEnd(false);
                } else {
                    productAdapter.loadMoreComplete();
                }
            } else if (!isRefresh) {
                // A failed load-more puts the page number back so the same page is retried.
                curpage--;
                productAdapter.loadMoreFail();
            }
            // Runs for every reply, undoing the disable done in onRefresh and stopping the spinner
            // started in refresh.
            productAdapter.setEnableLoadMore(true);
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * Acts only on an update for the store shown here, matched by id; the new productKeyword
     * replaces keyword and is copied into the store, and the list reloads from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MallShop mallShop) {
        if (store != null && store.id == mallShop.id) {
            this.keyword = mallShop.productKeyword;
            store.productKeyword = mallShop.productKeyword;
            // An empty new keyword leaves the old text in the search box, though the reload no
            // longer sends it.
            if (!TextUtils.isEmpty(keyword)) {
                search_TextView.setText(keyword);
            }
            refresh();
        }
    }

    /**
     * Only events tagged "refresh_mall_product_search" apply; the new keyword replaces the old
     * one, so a non-empty value sends the reload through the keyword search branch of
     * getMallProductList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SearchEvent event) {
        if ("refresh_mall_product_search".equals(event.tag)) {
            search_TextView.setText(event.keyWord);
            keyword = event.keyWord;
            refresh();
        }
    }
}
