/*
 * Lists the products of one mall category in a two-column paged grid, with popups that filter by
 * subcategory or brand and header buttons that sort by price or sales. initView reads the
 * MallCategory that startAction put in the intent, starts loading the brand and subcategory lists
 * the popups need, and triggers the first refresh. Every filter or sort change updates the shared
 * fields categoryId, brand, sortKey and sortType and then calls refresh(). refresh() reloads from
 * page 1 and replaces the grid. Scrolling to the end bumps curpage and appends the next page, so
 * getMallProductList reads all of these fields on every request.
 */
package com.im.doc.sharedentist.mall.type;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.view.GridDividerItemDecoration;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Brand;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.MallCategory;
import com.im.doc.sharedentist.bean.MallCommodity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.mall.commodity.CommodityDetailActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;

import java.util.List;

public class TertiaryClassificationActivity extends BaseActivity {

    @BindView(R.id.Category_TextView)
    TextView CategoryTextView;
    @BindView(R.id.Category_ImageView)
    ImageView CategoryImageView;
    @BindView(R.id.brand_TextView)
    TextView brandTextView;
    @BindView(R.id.brand_ImageView)
    ImageView brandImageView;
    @BindView(R.id.price_TextView)
    TextView priceTextView;
    @BindView(R.id.price_ImageView)
    ImageView priceImageView;
    @BindView(R.id.sales_TextView)
    TextView salesTextView;
    @BindView(R.id.sales_ImageView)
    ImageView salesImageView;
    @BindView(R.id.topdriver_View)
    View topdriver_View;
    @BindView(R.id.threeType_RecyclerView)
    RecyclerView threeType_RecyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    /**
     * Extra key shared by startAction, which writes the category, and initView, which reads it
     * back.
     */
    private static String MALLCATEGORY = "mallcategory";

    /**
     * The category must be non-null, because initView reads its cname and id with no null check.
     */
    public static void startAction(Context context, MallCategory mallCategory) {
        Intent intent = new Intent(context, TertiaryClassificationActivity.class);
        intent.putExtra(MALLCATEGORY, mallCategory);
        context.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        toolbar.setBackgroundColor(getResources().getColor(R.color.red2));
        setStatusBarFull(toolbar);
        MallCategory mallCategory = getIntent().getParcelableExtra(MALLCATEGORY);
        toolbar.setTitle(mallCategory.cname);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Both start as the opened category's id turned into a string, e.g. 12 becomes "12".
        // parentId never changes afterwards; it is the value categoryId returns to when "全部" is
        // picked in the category popup.
        categoryId = mallCategory.id + "";
        parentId = mallCategory.id + "";
        threeType_RecyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        threeType_RecyclerView.addItemDecoration(new GridDividerItemDecoration(2, getResources().getColor(R.color.driver_line)));

        productAdapter.bindToRecyclerView(threeType_RecyclerView);
        // curpage is advanced before the request. If the request fails, getMallProductList steps
        // it back so the same page is asked for again.
        productAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                curpage++;
                getMallProductList(false);
            }
        }, threeType_RecyclerView);
        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        onRefreshListener = new MyOnRefreshListener();
        swipeLayout.setOnRefreshListener(onRefreshListener);
        // These two lists load alongside the first product refresh. Each popup stays closed until
        // its own list has arrived.
        mallBrandList();
        mallCategoryList();
        refresh();

    }

    /**
     * setRefreshing(true) only shows the spinner and does not fire the listener, so onRefresh is
     * called directly. Programmatic reloads then take the same path as a pull-to-refresh.
     */
    private void refresh() {
        swipeLayout.setRefreshing(true);
        onRefreshListener.onRefresh();
    }

    /**
     * 获得品牌列表
     */
    private void mallBrandList() {
        // Asks for page 1 with a page size of 99999 to get every brand in one call. On a 200 reply
        // a placeholder brand named "全部" is inserted at index 0 of the returned list. Any other
        // code leaves brandList null, and the brand popup then never opens.
        BaseInterfaceManager.mallBrandList(this, 1, 99999, new Listener<Integer, List<Brand>>() {
            @Override
            public void onCallBack(Integer result, List<Brand> brands) {
                if (result == 200) {
                    brandList = brands;
                    Brand brand = new Brand();
                    brand.cname = "全部";
                    brandList.add(0, brand);
                }
            }
        });
    }

    /**
     * 获取产品列表
     *
     * @param isupdate boolean
     */
    private void getMallProductList(final boolean isupdate) {
        // Each call sends the current filter and sort fields along with curpage and pageSize.
        // isupdate is true for a refresh and false for a load-more.
        BaseInterfaceManager.getMallProductList(this, null, null, categoryId, keyword, brand, sortKey, sortType, null, null, curpage, pageSize, new Listener<Integer, List<MallCommodity>>() {
            @Override
            public void onCallBack(Integer result, List<MallCommodity> mallProductList) {
                if (result == 200) {
                    // The empty view is set only when the first page comes back with no items; an
                    // empty later page just ends paging.
                    if (curpage == 1 && mallProductList.size() == 0) {
                        productAdapter.setEmptyView(R.layout.base_empty_layout);
                    }
                    // A refresh replaces the whole list, while a load-more appends to what is
                    // already shown.
                    if (isupdate) {
                        productAdapter.setNewData(mallProductList);
                    } else {
                        productAdapter.addData(mallProductList);
                    }
                    // A short page marks the end. With pageSize 20, a reply of 13 items calls
                    // loadMoreEnd and paging stops. A reply of exactly 20 calls loadMoreComplete,
                    // so one more request is made even if that page turns out to be empty.
                    if (mallProductList.size() < pageSize) {
                        productAdapter.loadMoreEnd(false);
                    } else {
                        productAdapter.loadMoreComplete();
                    }
                } else if (!isupdate) {
                    curpage--;
                    productAdapter.loadMoreFail();
                }
                // This runs on failure too, so the spinner stops and load-more, which was disabled
                // during refresh, comes back. A failed load-more steps curpage back.
                productAdapter.setEnableLoadMore(true);
                swipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 获取分类列表
     */
    private void mallCategoryList() {
        // Fetches the subcategories of the category this screen was opened with (parentId), once,
        // from initView. Until the reply arrives categoryList is null and the popup will not open.
        BaseInterfaceManager.mallCategoryList(this, parentId, curpage, 9999999, new Listener<Integer, List<MallCategory>>() {
            @Override
            public void onCallBack(Integer code, List<MallCategory> mallCategories) {
                // On success a "全部" entry is put at index 0, just as for brands. Real
                // subcategories therefore sit at position 1 and up in the popup.
                if (code == 200) {
                    categoryList = mallCategories;
                    MallCategory mallCategory = new MallCategory();
                    mallCategory.cname = "全部";
                    categoryList.add(0, mallCategory);
                }
            }
        });
    }

    /**
     * Category and brand open their popups. Price and sales each set their own sort and reload
     * from page 1.
     */
    @OnClick({R.id.Category_LinearLayout, R.id.brand_LinearLayout, R.id.price_LinearLayout, R.id.sales_LinearLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.Category_LinearLayout:
                showCategoryPop();
                break;
            case R.id.brand_LinearLayout:
                showBrandPop();
                break;
            case R.id.price_LinearLayout:
                priceTextView.setTextColor(getResources().getColor(R.color.red2));
                salesTextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                // Tapping price again flips the direction; tapping it while another key or no key
                // is active starts with ascending. So taps go asc, desc, asc, and so on. The arrow
                // icon shows the new direction.
                if ("price".equals(sortKey)) {
                    if ("asc".equals(sortType)) {
                        priceImageView.setImageResource(R.drawable.icon_shangcheng_paixu_xiangxia_press_2);
                        sortType = "desc";
                    } else {
                        priceImageView.setImageResource(R.drawable.icon_shangcheng_paixu_xiangshang_press_2);
                        sortType = "asc";
                    }
                } else {
                    priceImageView.setImageResource(R.drawable.icon_shangcheng_paixu_xiangshang_press_2);
                    sortType = "asc";
                }
                // Only one sort button looks active at a time, so the sales arrow goes back to its
                // neutral icon.
                salesImageView.setImageResource(R.drawable.icon_shangcheng_paixu_normal_2);

                // sortKey is set only after the checks above, because they compare against the key
                // that was active before this tap.
                sortKey = "price";

                refresh();

                break;
            case R.id.sales_LinearLayout:
                priceTextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                salesTextView.setTextColor(getResources().getColor(R.color.red2));
                priceImageView.setImageResource(R.drawable.icon_shangcheng_paixu_normal_2);
                // Works like the price case: repeated taps on sales alternate asc and desc, and
                // switching from another key starts ascending.
                if ("sells".equals(sortKey)) {
                    if ("asc".equals(sortType)) {
                        salesImageView.setImageResource(R.drawable.icon_shangcheng_paixu_xiangxia_press_2);
                        sortType = "desc";
                    } else {
                        salesImageView.setImageResource(R.drawable.icon_shangcheng_paixu_xiangshang_press_2);
                        sortType = "asc";

                    }
                } else {
                    salesImageView.setImageResource(R.drawable.icon_shangcheng_paixu_xiangshang_press_2);
                    sortType = "asc";
                }
                sortKey = "sells";
                refresh();

                break;
        }
    }

    private MyOnRefreshListener onRefreshListener;

    /**
     * Serves both the swipe gesture and refresh(). Load-more is switched off so that no page
     * request can run during the reload; getMallProductList switches it back on when the reply
     * comes in.
     */
    class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            curpage = 1;
            productAdapter.setEnableLoadMore(false);
            getMallProductList(true);
        }
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tertiary_classification;
    }

    /**
     * curpage is 1-based and is reset to 1 by every refresh. pageSize is also the threshold that
     * decides whether more pages exist.
     */
    int curpage = 1;
    int pageSize = 20;
    private String categoryId;
    private String brand;
    private String keyword;
    private String parentId;
    private List<MallCategory> categoryList;
    private List<Brand> brandList;
    /**
     * Each holds the popup row that is currently selected, or -1 when nothing or "全部" is selected.
     * Because "全部" is row 0, a real selection is always 1 or higher. The dismiss handlers also
     * read these values to color the header buttons.
     */
    int categoryClickPosition = -1;
    int brandClickPosition = -1;
    /**
     * 选择分类弹窗
     */
    private PopupWindow categoryPop;
    /**
     * sortKey is null, "price" or "sells", and sortType is null, "asc" or "desc". Picking a
     * category or brand sets both back to null.
     */
    String sortKey, sortType;
    BaseQuickAdapter productAdapter = new BaseQuickAdapter<MallCommodity, BaseViewHolder>(R.layout.mall_product_category_item) {
        @Override
        protected void convert(BaseViewHolder helper, final MallCommodity item) {
            ImageView caigouPictures_ImageView = helper.getView(R.id.caigouPictures_ImageView);
            String pic = "";
            // pictures is a comma-separated string, and only its first entry is used as the
            // thumbnail. For "a.jpg,b.jpg" that gives "a.jpg". An empty or null value passes "" to
            // the image loader.
            if (!TextUtils.isEmpty(item.pictures)) {
                pic = item.pictures.split(",")[0];
            }
            ImageLoaderUtils.displayThumbnail(TertiaryClassificationActivity.this, caigouPictures_ImageView, pic);
            TextView typeName_TextView = helper.getView(R.id.caigouTypeName_TextView);
            typeName_TextView.setText(FormatUtil.checkValue(item.typeName));
            // tagColor is a hex string without the leading '#', and the shown fallback is used
            // when it is empty. A value that is not valid hex makes Color.parseColor throw while
            // the row is being bound.
            String tagColor = !TextUtils.isEmpty(item.tagColor) ? item.tagColor : "FFBA25";
            typeName_TextView.setBackgroundColor(Color.parseColor("#" + tagColor));
            helper.setText(R.id.caigouPrice_TextView, "¥" + FormatUtil.reserveCapital(Double.valueOf(item.price)));
            helper.setText(R.id.caigousubtitle_TextView, FormatUtil.checkValue(item.subtitle));
            helper.setText(R.id.caigoutitle_TextView, FormatUtil.checkValue(item.title));
            helper.setText(R.id.caigouSells_TextView, item.sells + "人付款");

            // The listener is set again on every bind, so a recycled row always opens the product
            // it currently shows.
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommodityDetailActivity.startAction(TertiaryClassificationActivity.this, item);
                }
            });
        }
    };

    /**
     * 选择分类弹窗
     */
    private void showCategoryPop() {
        // Does nothing until mallCategoryList has filled categoryList.
        if (categoryList == null) {
            return;
        }
        // The popup and its adapter are built on the first open and reused afterwards. The rows
        // are filled from categoryList only at that point.
        if (categoryPop == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.mall_product_category_pop, null);
            RecyclerView category_RecyclerView = contentView.findViewById(R.id.category_RecyclerView);
            category_RecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            BaseQuickAdapter<MallCategory, BaseViewHolder> adapter = new BaseQuickAdapter<MallCategory, BaseViewHolder>(R.layout.mall_product_three_category_item) {
                @Override
                protected void convert(BaseViewHolder helper, final MallCategory item) {
                    ImageView choose_ImageView = helper.getView(R.id.choose_ImageView);
                    TextView threecname_TextView = helper.getView(R.id.threecname_TextView);
                    threecname_TextView.setText(FormatUtil.checkValue(item.cname));
                    // The row's position is captured at bind time. The click handler uses it to
                    // record which row is selected.
                    final int layoutPosition = helper.getLayoutPosition();
                    if (categoryClickPosition == layoutPosition) {
                        choose_ImageView.setImageResource(R.drawable.radius_red2_bg);
                        threecname_TextView.setTextColor(getResources().getColor(R.color.red2));
                    } else {
                        choose_ImageView.setImageResource(R.drawable.radius_gray_light_bg);
                        threecname_TextView.setTextColor(getResources().getColor(R.color.base_gray_font));
                    }
                    helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Picking "全部" clears the selection and puts categoryId back to
                            // parentId, so the list again covers the whole category this screen
                            // was opened with.
                            if ("全部".equals(item.cname)) {
                                categoryClickPosition = -1;
                                categoryId = parentId;
                            } else {
                                categoryClickPosition = layoutPosition;
                                categoryId = item.id + "";
                            }
                            // Rebinds every row so the red highlight moves to the newly selected
                            // row.
                            notifyDataSetChanged();
                            categoryPop.dismiss();
                            // A new category clears any sort and resets both sort buttons to
                            // neutral before reloading from page 1.
                            sortKey = null;
                            sortType = null;
                            priceTextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                            salesTextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                            priceImageView.setImageResource(R.drawable.icon_shangcheng_paixu_normal_2);
                            salesImageView.setImageResource(R.drawable.icon_shangcheng_paixu_normal_2);
                            refresh();
                        }
                    });
                }
            };
            adapter.bindToRecyclerView(category_RecyclerView);
            adapter.replaceData(categoryList);
            categoryPop = new PopupWindow(this);
            contentView.findViewById(R.id.cancale_View).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    categoryPop.dismiss();
                }
            });
            categoryPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            categoryPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            categoryPop.setContentView(contentView);
            // 设置弹出窗体的背景
            categoryPop.setBackgroundDrawable(new ColorDrawable(0));
            categoryPop.setOutsideTouchable(true);
            categoryPop.setFocusable(true);
            // When the popup closes, the arrow points down again. It stays red if a subcategory is
            // selected and turns gray when "全部" or nothing is selected.
            categoryPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (categoryClickPosition == -1) {
                        CategoryImageView.setImageResource(R.drawable.icon_shangcheng_paixu_xiangxia_normal);
                        CategoryTextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                    } else {
                        CategoryImageView.setImageResource(R.drawable.icon_shangcheng_paixu_xiangxia_press);
                        CategoryTextView.setTextColor(getResources().getColor(R.color.red2));
                    }
                }
            });
        }
        // While the popup is open, the arrow points up and uses the same red or gray rule as on
        // close.
        categoryPop.showAsDropDown(topdriver_View);
        if (categoryClickPosition == -1) {
            CategoryImageView.setImageResource(R.drawable.icon_shangcheng_paixu_xiangshang_normal);
            CategoryTextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
        } else {
            CategoryImageView.setImageResource(R.drawable.icon_shangcheng_paixu_xiangshang_press);
            CategoryTextView.setTextColor(getResources().getColor(R.color.red2));
        }
    }

    /**
     * 选择品牌弹窗
     */
    private PopupWindow brandPop;

    /**
     * 选择品牌弹窗
     */
    private void showBrandPop() {
        // Does nothing until mallBrandList has filled brandList.
        if (brandList == null) {
            return;
        }

        // Built lazily once in the same way as the category popup, reusing the same popup layout
        // but with brand rows.
        if (brandPop == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.mall_product_category_pop, null);
            RecyclerView category_RecyclerView = contentView.findViewById(R.id.category_RecyclerView);
            category_RecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            BaseQuickAdapter<Brand, BaseViewHolder> adapter = new BaseQuickAdapter<Brand, BaseViewHolder>(R.layout.mall_product_three_category_item) {
                @Override
                protected void convert(BaseViewHolder helper, final Brand item) {
                    ImageView choose_ImageView = helper.getView(R.id.choose_ImageView);
                    TextView threecname_TextView = helper.getView(R.id.threecname_TextView);
                    threecname_TextView.setText(FormatUtil.checkValue(item.cname));
                    final int layoutPosition = helper.getLayoutPosition();
                    if (brandClickPosition == layoutPosition) {
                        choose_ImageView.setImageResource(R.drawable.radius_red2_bg);
                        threecname_TextView.setTextColor(getResources().getColor(R.color.red2));
                    } else {
                        choose_ImageView.setImageResource(R.drawable.radius_gray_light_bg);
                        threecname_TextView.setTextColor(getResources().getColor(R.color.base_gray_font));
                    }
                    helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // "全部" sets brand to null, so the next product request carries no
                            // brand value. Any other row sends that brand's id as a string.
                            if ("全部".equals(item.cname)) {
                                brandClickPosition = -1;
                                brand = null;
                            } else {
                                brandClickPosition = layoutPosition;
                                brand = item.id + "";
                            }
                            notifyDataSetChanged();
                            brandPop.dismiss();
                            // Changing the brand clears the sort and resets both sort buttons,
                            // just as choosing a category does.
                            sortKey = null;
                            sortType = null;
                            priceTextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                            salesTextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                            priceImageView.setImageResource(R.drawable.icon_shangcheng_paixu_normal_2);
                            salesImageView.setImageResource(R.drawable.icon_shangcheng_paixu_normal_2);
                            refresh();
                        }
                    });
                }
            };
            adapter.bindToRecyclerView(category_RecyclerView);
            adapter.replaceData(brandList);
            brandPop = new PopupWindow(this);
            contentView.findViewById(R.id.cancale_View).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    brandPop.dismiss();
                }
            });
            brandPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            brandPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            brandPop.setContentView(contentView);
            // 设置弹出窗体的背景
            brandPop.setBackgroundDrawable(new ColorDrawable(0));
            brandPop.setOutsideTouchable(true);
            brandPop.setFocusable(true);
            brandPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Resets the brand arrow to point down, red only if a specific brand is
                    // selected.
                    if (brandClickPosition == -1) {
                        brandImageView.setImageResource(R.drawable.icon_shangcheng_paixu_xiangxia_normal);
                        brandTextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                    } else {
                        brandImageView.setImageResource(R.drawable.icon_shangcheng_paixu_xiangxia_press);
                        brandTextView.setTextColor(getResources().getColor(R.color.red2));
                    }
                }
            });
        }


        brandPop.showAsDropDown(topdriver_View);
        // While the popup is open, the arrow points up and uses the same red or gray rule as on
        // close.
        if (brandClickPosition == -1) {
            brandImageView.setImageResource(R.drawable.icon_shangcheng_paixu_xiangshang_normal);
            brandTextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
        } else {
            brandImageView.setImageResource(R.drawable.icon_shangcheng_paixu_xiangshang_press);
            brandTextView.setTextColor(getResources().getColor(R.color.red2));
        }
    }

}
