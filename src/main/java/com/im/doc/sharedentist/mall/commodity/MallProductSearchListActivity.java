/*
 * Shows a paged two-column product grid in one of four modes: free keyword, a home product type's
 * searchKey/searchVal pair, a category, or a shop. The mode depends on which Intent extra a start
 * method set. initView copies the extras into the query fields and calls refresh. refresh shows
 * the spinner and runs onRefreshListener, which resets curpage to 1 and calls getMallProductList.
 * That method picks the shop or general endpoint and hands the result to a MyListen, which
 * replaces or appends adapter data and sets the load-more state. The sort headers cycle
 * sortKey/sortType before refreshing, and EventBus events from the search screen change keyword
 * and refresh.
 */
package com.im.doc.sharedentist.mall.commodity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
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
import com.im.doc.sharedentist.bean.HomeProductType;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.MaProSeaKWEvent;
import com.im.doc.sharedentist.bean.MallCategory;
import com.im.doc.sharedentist.bean.MallCommodity;
import com.im.doc.sharedentist.bean.MallShop;
import com.im.doc.sharedentist.erweima.zxing.activity.CaptureActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.mall.utils.StoreHomeGoUtil;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.im.doc.sharedentist.utils.KeyBoardUtils;
import com.im.doc.sharedentist.utils.SoftKeyBoardListener;
import com.im.doc.sharedentist.utils.SpannableStringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MallProductSearchListActivity extends BaseActivity {
    /**
     * Extra keys. Each start method sets only one of them, while initView reads all four, so the
     * unused extras come back null.
     */
    private static String KEYWORD = "keyword";
    private static String HOMEPRODUCTTYPE = "homeproducttype";
    private static String CATEGORY = "category";
    private static String STORE = "store";

    public static void startAction(Context context, String keyword) {
        Intent intent = new Intent(context, MallProductSearchListActivity.class);
        intent.putExtra(KEYWORD, keyword);
        context.startActivity(intent);
    }

    /**
     * In this mode initView copies the type's searchKey and searchVal into the query; only the
     * general endpoint receives them.
     */
    public static void startActionFromHomeProType(Context context, HomeProductType homeProductType) {
        Intent intent = new Intent(context, MallProductSearchListActivity.class);
        intent.putExtra(HOMEPRODUCTTYPE, homeProductType);
        context.startActivity(intent);
    }

    /**
     * The category's cname is shown in the search field, and its id becomes the category filter
     * string.
     */
    public static void startCategoryAction(Context context, MallCategory mallCategory) {
        Intent intent = new Intent(context, MallProductSearchListActivity.class);
        intent.putExtra(CATEGORY, mallCategory);
        context.startActivity(intent);
    }

    /**
     * Store mode switches getMallProductList to the shop endpoint and hides the shop-name row on
     * every card.
     */
    public static void startActionFromStore(Context context, MallShop store) {
        Intent intent = new Intent(context, MallProductSearchListActivity.class);
        intent.putExtra(STORE, store);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mall_product_search_list;
    }

    @Override
    public void attachPresenterView() {

    }

    /**
     * Query state read on every page request; a change only reaches the server on the next refresh
     * or load-more.
     */
    String searchKey, searchVal;
    private String keyword;
    private String category;
    HomeProductType homeProductType;
    MallCategory mallCategory;
    /**
     * Assigned only when a store extra is present, so the general endpoint receives null for it.
     */
    private String shopId;
    MallShop store;

    @Override
    public void initView(Bundle savedInstanceState) {

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        // The field cannot gain focus or show a cursor, so a tap reaches the click binding, which
        // opens the separate search screen, instead of editing text here.
        search_EditText.setCursorVisible(false);
        search_EditText.setFocusable(false);
        search_EditText.setFocusableInTouchMode(false);
        search_EditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME search action takes the trimmed text as the new keyword and reloads from
                // page 1. Other actions return false and are left to the system.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = v.getText().toString().trim();
                    refresh();
                    return true;
                }
                return false;
            }
        });
        // Two columns, scrolling vertically. Positions 0 and 1 therefore form the first row, which
        // convert relies on for its top spacer.
        recy.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recy.addItemDecoration(new StaggeredDividerItemDecoration(this, DisplayUtil.mm2px(this, 3)));//间隔
        recy.setItemAnimator(null);//关闭 默认 动画
        // The adapter must be bound to recy before the load-more listener, which is also attached
        // against recy.
        productAdapter.bindToRecyclerView(recy);
        productAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page counter goes up before the request is sent. A failed load winds it
                // back, so the next load-more asks for the same page again.
                curpage++;
                getMallProductList(false);
            }
        }, recy);

        swipeLayout.setColorSchemeResources(R.color.colorAccent, R.color.base_orange_font, R.color.red);
        swipeLayout.setOnRefreshListener(onRefreshListener);
        // Whenever the soft keyboard opens, the grid is emptied and paging restarts at page 1.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                productAdapter.replaceData(new ArrayList<MallCommodity>());
                curpage = 1;
            }

            @Override
            public void keyBoardHide(int height) {

            }
        });
        // Registers this activity for the two @Subscribe handlers at the end; both run on the main
        // thread.
        EventBus.getDefault().register(this);

        // Order matters here. keyword comes from its extra first, and store mode then overwrites
        // it with store.productKeyword. category from a category extra is replaced only when
        // store.category is above 0.
        keyword = getIntent().getStringExtra(KEYWORD);
        homeProductType = getIntent().getParcelableExtra(HOMEPRODUCTTYPE);
        if (homeProductType != null) {
            searchKey = homeProductType.searchKey;
            searchVal = homeProductType.searchVal;
        }
        mallCategory = getIntent().getParcelableExtra(CATEGORY);
        if (mallCategory != null) {
            search_EditText.setText(FormatUtil.checkValue(mallCategory.cname));
            category = mallCategory.id + "";
        }

        store = getIntent().getParcelableExtra(STORE);
        if (store != null) {
            shopId = store.id + "";//店铺 搜索
            keyword = store.productKeyword;
            // A store category of 0 or less leaves category as it was, which is null unless a
            // category extra also came.
            if (store.category > 0) {
                category = store.category + "";
            }
        }
        // An empty keyword leaves the field as set above, so in category mode the category name
        // stays visible.
        if (!TextUtils.isEmpty(keyword)) {
            search_EditText.setText(keyword);
        }
        // Width limits for shop names on a card. Example: on a 1080px screen, if mm2px gives 69
        // for 23, 96 for 32 and 105 for 35, own0 = (1080 - 69) / 2 - 96 = 505 - 96 = 409 and own1
        // = 409 - 105 = 304, leaving room for the own label.
        shopNameMaxWidth_own0 = (DisplayUtil.getScreenWidth(this) - DisplayUtil.mm2px(this, 23)) / 2 - DisplayUtil.mm2px(this, 32);
        shopNameMaxWidth_own1 = shopNameMaxWidth_own0 - DisplayUtil.mm2px(this, 35);
        refresh();
    }


    /**
     * setRefreshing(true) only shows the spinner and does not call the listener, so onRefresh is
     * invoked directly to actually load.
     */
    private void refresh() {
        swipeLayout.setRefreshing(true);
        onRefreshListener.onRefresh();
    }

    int shopNameMaxWidth_own0, shopNameMaxWidth_own1;
    @Bind(R.id.search_EditText)
    TextView search_EditText;

    // 综合
    @Bind(R.id.synthesis_TextView)
    TextView synthesis_TextView;

    @Bind(R.id.price_TextView)
    TextView priceTextView;
    @Bind(R.id.price_ImageView)
    ImageView priceImageView;

    @Bind(R.id.sales_TextView)
    TextView salesTextView;
    @Bind(R.id.sales_ImageView)
    ImageView salesImageView;

    /**
     * sortKey is "sells", "price" or null, and sortType is "asc", "desc" or null. A null pair
     * requests the default ordering that the synthesis header selects.
     */
    String sortKey, sortType;

    /**
     * Every sort change ends in refresh, so the list restarts at page 1 with the new order.
     */
    @OnClick({R.id.search_EditText, R.id.synthesis_TextView, R.id.price_LinearLayout, R.id.sales_LinearLayout, R.id.saomiao_ImageView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.saomiao_ImageView:
                checkPermission();
                break;
            case R.id.sales_LinearLayout://销量
                synthesis_TextView.setTextColor(getResources().getColor(R.color.base_black_font));
                priceTextView.setTextColor(getResources().getColor(R.color.base_black_font));
                salesTextView.setTextColor(getResources().getColor(R.color.red2));
                priceImageView.setImageResource(R.drawable.icon_shangcheng_paixu_normal_2);

                // Repeated taps on sales cycle through ascending, then descending, then off.
                // Coming from price or default order, the first tap starts at ascending. Example:
                // sortKey "price", sortType "desc", tap sales gives "sells"/"asc".
                if ("sells".equals(sortKey)) {
                    if (TextUtils.isEmpty(sortType)) {
                        salesImageView.setImageResource(R.drawable.icon_shangcheng_paixu_xiangshang_press_2);
                        sortType = "asc";
                    } else if ("asc".equals(sortType)) {
                        salesImageView.setImageResource(R.drawable.icon_shangcheng_paixu_xiangxia_press_2);
                        sortType = "desc";
                    } else if ("desc".equals(sortType)) {
                        salesImageView.setImageResource(R.drawable.icon_shangcheng_paixu_normal_2);
                        salesTextView.setTextColor(getResources().getColor(R.color.base_black_font));//当不在选中时，颜色还原；
                        sortType = null;
                        sortKey = null;
                    }
                } else {
                    salesImageView.setImageResource(R.drawable.icon_shangcheng_paixu_xiangshang_press_2);
                    sortType = "asc";
                    sortKey = "sells";
                }
                refresh();
                break;
            case R.id.price_LinearLayout://价格
                synthesis_TextView.setTextColor(getResources().getColor(R.color.base_black_font));
                priceTextView.setTextColor(getResources().getColor(R.color.red2));
                salesTextView.setTextColor(getResources().getColor(R.color.base_black_font));

                // The price cycle works the same way: asc, then desc, then off, with any other key
                // first jumping to asc.
                if ("price".equals(sortKey)) {
                    if ("asc".equals(sortType)) {
                        priceImageView.setImageResource(R.drawable.icon_shangcheng_paixu_xiangxia_press_2);
                        sortType = "desc";
                    } else if ("desc".equals(sortType)) {
                        priceImageView.setImageResource(R.drawable.icon_shangcheng_paixu_normal_2);
                        priceTextView.setTextColor(getResources().getColor(R.color.base_black_font));//当不在选中时，颜色还原；
                        sortType = null;
                        sortKey = null;
                    }
                } else {
                    priceImageView.setImageResource(R.drawable.icon_shangcheng_paixu_xiangshang_press_2);
                    sortType = "asc";
                    sortKey = "price";
                }

                // The sales arrow is reset after either price branch, because only one header
                // shows an active arrow.
                salesImageView.setImageResource(R.drawable.icon_shangcheng_paixu_normal_2);
                refresh();
                break;
            // Default order clears both sort fields and resets every header colour and arrow.
            case R.id.synthesis_TextView://综合
                synthesis_TextView.setTextColor(getResources().getColor(R.color.red2));
                priceTextView.setTextColor(getResources().getColor(R.color.base_black_font));
                salesTextView.setTextColor(getResources().getColor(R.color.base_black_font));
                priceImageView.setImageResource(R.drawable.icon_shangcheng_paixu_normal_2);
                salesImageView.setImageResource(R.drawable.icon_shangcheng_paixu_normal_2);
                sortKey = null;
                sortType = null;

                refresh();
                break;
            // Store mode passes the store itself, so the next search stays inside that shop; other
            // modes pass the current field text. With no store, category or type and an empty
            // keyword, the tap does nothing.
            case R.id.search_EditText:
                if (store != null) {//店内商品搜索
                    MallProductSearchActivity.startAction(this, store);
                } else if (mallCategory != null) {//商品搜索 界面 回显搜索条件 分类搜索
                    MallProductSearchActivity.startAction(this, search_EditText.getText().toString().trim());
                } else if (homeProductType != null) {//商品搜索 界面 回显搜索条件 区规则
                    MallProductSearchActivity.startAction(this, search_EditText.getText().toString().trim());
                } else if (!TextUtils.isEmpty(keyword)) {//商品搜索 界面 回显搜索条件 关键字搜索
                    MallProductSearchActivity.startAction(this, search_EditText.getText().toString().trim());
                }
                break;
        }
    }

    /**
     * Page size is 20 items, and curpage is 1-based. refresh sets curpage to 1, and load-more
     * raises it before requesting.
     */
    int pageSize = 20, curpage = 1;

    /**
     * searchKey and searchVal go only to the general endpoint. In that branch shopId is still
     * null, because it is set only in store mode. A new MyListen per call carries whether this
     * request replaces or appends.
     */
    private void getMallProductList(final boolean isRefresh) {
        if (store == null) {
            BaseInterfaceManager.getMallProductList(this, shopId, null, category, keyword, null, sortKey, sortType, searchKey, searchVal, curpage, pageSize, new MyListen(isRefresh));
        } else {
            BaseInterfaceManager.mallShopProduct(this, curpage, pageSize, shopId, null, keyword, sortKey, sortType, category, new MyListen(isRefresh));
        }
    }

    /**
     * Load-more is switched off while page 1 loads, so a scroll cannot send a page-2 request that
     * would append before the replacement arrives. MyListen switches it back on.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            search_EditText.clearFocus();
            KeyBoardUtils.closeKeybord(MallProductSearchListActivity.this, search_EditText);
            curpage = 1;
            productAdapter.setEnableLoadMore(false);
            getMallProductList(true);
        }
    };


    @Bind(R.id.swipe)
    SwipeRefreshLayout swipeLayout;

    @Bind(R.id.recy)
    RecyclerView recy;

    /**
     * Binds one product card. Views are recycled, so every visibility and listener is set on each
     * call rather than only when needed.
     */
    BaseQuickAdapter productAdapter = new BaseQuickAdapter<MallCommodity, BaseViewHolder>(R.layout.mall_public_product_item) {
        @Override
        protected void convert(BaseViewHolder helper, final MallCommodity item) {
            View topMargin_View = helper.getView(R.id.topMargin_View);
            int adapterPosition = helper.getAdapterPosition();
            // The first two adapter positions are the first row of the two-column grid and get the
            // top spacer; all others hide it.
            if (adapterPosition == 0 || adapterPosition == 1) {
                topMargin_View.setVisibility(View.VISIBLE);
            } else {
                topMargin_View.setVisibility(View.GONE);
            }

            ImageView caigouPictures_ImageView = helper.getView(R.id.caigouPictures_ImageView);
            String url = "";
            if (!TextUtils.isEmpty(item.pictures)) {
                // Only the first of the comma-separated picture URLs is used. Example:
                // "a.jpg,b.jpg" loads "a.jpg", and an empty pictures value passes an empty url.
                url = item.pictures.split(",")[0];
            }
            ImageLoaderUtils.displayThumbnail(MallProductSearchListActivity.this, caigouPictures_ImageView, url);

            // Tag colour is hex without a leading '#', which is added before Color.parseColor.
            // tagColor must therefore be six or eight hex digits for parsing to succeed.
            String color = "FFBA25";
            if (!TextUtils.isEmpty(item.tagColor)) {
                color = item.tagColor;
            }
            TextView caigoutitle_TextView = helper.getView(R.id.caigoutitle_TextView);
            LinearLayout shopName_LinearLayout = helper.getView(R.id.shopName_LinearLayout);
            TextView shopName_TextView = helper.getView(R.id.shopName_TextView);
            if (store == null) {
                shopName_LinearLayout.setVisibility(View.VISIBLE);
                shopName_TextView.setText(FormatUtil.checkValue(item.shopName));
            } else {
                shopName_LinearLayout.setVisibility(View.GONE);
            }
            // The shop link is bound even when the row is hidden in store mode; it opens the card
            // item's own shop, not the page's store.
            shopName_LinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StoreHomeGoUtil.whereGoto(MallProductSearchListActivity.this, item.shopId + "");
                }
            });
            // The type tag, own label, shop-name width and title are all updated only when the
            // title is non-empty.
            String productName = item.title;
            if (!TextUtils.isEmpty(productName)) {
                TextView tagName_TextView = helper.getView(R.id.typeName_TextView);
                TextView mtOwn_TextView = helper.getView(R.id.mtOwn_TextView);
                String typeName = item.typeName;
                tagName_TextView.setText(FormatUtil.checkValue(typeName));
                tagName_TextView.setBackgroundColor(Color.parseColor("#" + color));
                // The title's first line is indented 35 units so it starts after the type tag
                // drawn over it. With no typeName, the indent drops to 0 and the tag is hidden.
                int commodityTitleLeftMargin = DisplayUtil.mm2px(MallProductSearchListActivity.this, 35);//预留物管标签位置
                // mtOwn == 1 shows the own label and swaps in the narrower shop-name width, so
                // both fit on one row.
                if (item.mtOwn == 1) {//自有
                    mtOwn_TextView.setVisibility(View.VISIBLE);
                    shopName_TextView.setMaxWidth(shopNameMaxWidth_own1);
                } else {
                    shopName_TextView.setMaxWidth(shopNameMaxWidth_own0);
                    mtOwn_TextView.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(typeName)) {
                    tagName_TextView.setVisibility(View.VISIBLE);
                    commodityTitleLeftMargin += 0;
                } else {
                    tagName_TextView.setVisibility(View.GONE);
                    commodityTitleLeftMargin = 0;
                }

                caigoutitle_TextView.setText(new SpannableStringUtils.Builder().append(productName).setLeadingMargin(commodityTitleLeftMargin, 0).create());
            }

            helper.setText(R.id.caigouPrice_TextView, FormatUtil.reserveCapital(item.price));
            TextView rawprice_TextView = helper.getView(R.id.rawprice_TextView);
            // A struck-through original price is shown only for type 1 items with rawprice above
            // 0.
            if (item.type == 1 && item.rawprice > 0) {
                rawprice_TextView.setVisibility(View.VISIBLE);
                rawprice_TextView.setText("¥" + FormatUtil.reserveCapital(item.rawprice));
                rawprice_TextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线并加清晰
            } else {
                rawprice_TextView.setVisibility(View.GONE);
            }


            TextView commission_TextView = helper.getView(R.id.commission_TextView);
            // Commission is visible only when the logged-in user's manager flag is 1 and the
            // item's commission is above 0. The text is set in both cases.
            commission_TextView.setVisibility(AppCache.getInstance().getUser().manager == 1 && item.commission > 0 ? View.VISIBLE : View.GONE);
            commission_TextView.setText("佣金¥" + FormatUtil.reserveCapital(item.commission));


            helper.setText(R.id.caigouSells_TextView, item.sells + "人购买");
            ImageView play_ImageView = helper.getView(R.id.play_ImageView);
            play_ImageView.setVisibility(!TextUtils.isEmpty(item.videourl) ? View.VISIBLE : View.GONE);

            // The current keyword is stamped onto the item before the detail screen opens with it.
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.kw = keyword;
                    CommodityDetailActivity.startAction(MallProductSearchListActivity.this, item);
                }
            });

        }
    };

    /**
     * Per-request callback. isRefresh decides whether the returned list replaces the adapter data
     * or is appended to it.
     */
    class MyListen extends Listener<Integer, List<MallCommodity>> {
        boolean isRefresh;

        public MyListen(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        @Override
        public void onCallBack(Integer integer, List<MallCommodity> t) {
            // 200 is treated as success. An empty first page installs the empty layout, and
            // setNewData with that empty list clears any earlier items.
            if (integer == 200) {
                if (curpage == 1 && t.size() == 0) {
                    productAdapter.setEmptyView(R.layout.base_empty_layout);
                }
                if (isRefresh) {
                    productAdapter.setNewData(t);
                } else {
                    productAdapter.addData(t);
                }
                // A short page ends paging. Example: 13 items, below 20, calls loadMoreEnd.
                // Exactly 20 calls loadMoreComplete, so the next scroll asks for the following
                // page, and if that page returns 0 items, paging ends then.
                if (t.size() < pageSize) {
                    productAdapter.loadMoreEnd(false);
                } else {
                    productAdapter.loadMoreComplete();
                }
            } else if (!isRefresh) {
                curpage--;
                productAdapter.loadMoreFail();
            }
            // Runs for every outcome, so the spinner stops and load-more works again even after a
            // failure.
            productAdapter.setEnableLoadMore(true);
            swipeLayout.setRefreshing(false);
        }
    }


    /**
     * Only the camera is requested, since scanning needs nothing else.
     */
    String[] permissionList = new String[]{
            Manifest.permission.CAMERA};

    //---------------------------------------------扫码----------------------------------------------------------------------------------------------------------
    public void checkPermission() {
        // Each permission's result is reported to onAccepted separately, in three cases: granted,
        // denied but askable again, or denied for good.
        PermissionsHelper.init(this).requestEachPermissions(permissionList,
                new IPermissionListenerWrap.IEachPermissionListener() {
                    @Override
                    public void onAccepted(Permission permission) {
                        // Only a granted camera permission starts the scanner. The two denial
                        // branches show a dialog and never scan.
                        if (permission.granted) {
                            // `permission.name` is granted !
                            goScanner();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // Denied permission without ask never again
                            DialogUtil.showSimpleSingleCallBackDialog(MallProductSearchListActivity.this, "您拒绝了使用相机权限，为了您的正常使用，请重新授予", true, new Listener<Integer, String>() {
                                @Override
                                public void onCallBack(Integer integer, String s) {

                                }
                            });
                        } else {
                            // Denied permission with ask never again
                            // Need to go to the settings
                            DialogUtil.showSimpleSingleCallBackDialog(MallProductSearchListActivity.this, "您禁用了使用相机权限，为了您的正常使用，请手动去设置授予", true, new Listener<Integer, String>() {
                                @Override
                                public void onCallBack(Integer integer, String s) {
                                    // Opens this app's system details page, so the user can grant
                                    // the camera permission by hand.
                                    Uri packageURI = Uri.parse("package:" + getPackageName());
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                    startActivityForResult(intent, 99);
                                }
                            });
                        }
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        // Errors during the request are only shown as a short toast; the scanner
                        // is not started.
                        ToastUitl.showShort(throwable.getMessage());
                    }
                });
    }


    /**
     * The scanner is launched without a request code, so no scan result returns to this screen.
     */
    private void goScanner() {

        Intent intent = new Intent();
        intent.setClass(this, CaptureActivity.class);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MallShop shop) {
        // Only an event for the same shop id as the one shown is acted on. store.productKeyword is
        // updated too, so the next tap on the search field passes the new keyword to the search
        // screen. An empty keyword still triggers a refresh, while the field keeps its old text.
        if (store != null && store.id == shop.id) {
            keyword = shop.productKeyword;
            store.productKeyword = shop.productKeyword;
            if (!TextUtils.isEmpty(keyword)) {
                search_EditText.setText(keyword);
            }
            refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MaProSeaKWEvent searchEvent) {
        // Events with any other tag are ignored. A matching event replaces the field text and
        // keyword even when empty, then reloads from page 1.
        if ("refresh_mall_product_search".equals(searchEvent.tag)) {
            //商品搜索 界面 搜索条件 动态刷新
            search_EditText.setText(searchEvent.keyWord);
            keyword = searchEvent.keyWord;
            refresh();
        }
    }
}
