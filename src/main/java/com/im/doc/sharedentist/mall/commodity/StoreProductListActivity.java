package com.im.doc.sharedentist.mall.commodity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.MallShop;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;

/**
 * 店铺首页: a shop's header (logo, name, product count, collect) over its products. Opened with
 * a keyword or a shop category it lists the matching products only; otherwise it has a home tab
 * and an all-products tab, the latter sortable by sales or price.
 */
public class StoreProductListActivity extends BaseActivity implements View.OnClickListener {

    private static String MALLSHOP = "MallShop";
    private static String KEYWORD = "keyword";
    private static String SHOPCATEGORY = "shopCategory";

    private MallShop mallShop;
    private String keyword;
    private String shopCategory;

    private ImageView logo_ImageView;
    private TextView name_TextView;
    private TextView productNum_TextView;
    private TextView collection_TextView;
    private TextView home_TextView;
    private TextView all_TextView;
    private View sort_LinearLayout;
    private TextView sales_TextView;
    private TextView price_TextView;

    private StoreProductHomeListFragment homeFragment;
    private StoreProductListFragment listFragment;
    private String sortKey;
    private String sortType;

    public static void startAction(Activity activity, MallShop mallShop) {
        startAction(activity, mallShop, null, null);
    }

    /**
     * keyword and shopCategory may be null. If either one is non-empty, the tabs are hidden and
     * the page opens straight on the filtered list.
     */
    public static void startAction(Activity activity, MallShop mallShop, String keyword, String shopCategory) {
        Intent intent = new Intent(activity, StoreProductListActivity.class);
        intent.putExtra(MALLSHOP, mallShop);
        intent.putExtra(KEYWORD, keyword);
        intent.putExtra(SHOPCATEGORY, shopCategory);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_store_product_list;
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Both startAction overloads put this extra, and the code below reads its id and name
        // directly.
        mallShop = getIntent().getParcelableExtra(MALLSHOP);
        keyword = getIntent().getStringExtra(KEYWORD);
        shopCategory = getIntent().getStringExtra(SHOPCATEGORY);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title_TextView = toolbar.findViewById(R.id.title_TextView);
        // A keyword becomes the title. Otherwise the passed-in shop name is shown until
        // setShopData replaces it.
        title_TextView.setText(TextUtils.isEmpty(keyword) ? FormatUtil.checkValue(mallShop.name) : keyword);
        toolbar.findViewById(R.id.right_ImageView).setOnClickListener(this);
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        logo_ImageView = findViewById(R.id.logo_ImageView);
        name_TextView = findViewById(R.id.name_TextView);
        productNum_TextView = findViewById(R.id.productNum_TextView);
        collection_TextView = findViewById(R.id.collection_TextView);
        home_TextView = findViewById(R.id.home_TextView);
        all_TextView = findViewById(R.id.all_TextView);
        sort_LinearLayout = findViewById(R.id.sort_LinearLayout);
        sales_TextView = findViewById(R.id.sales_TextView);
        price_TextView = findViewById(R.id.price_TextView);
        findViewById(R.id.shop_LinearLayout).setOnClickListener(this);
        findViewById(R.id.classify_TextView).setOnClickListener(this);
        collection_TextView.setOnClickListener(this);
        home_TextView.setOnClickListener(this);
        all_TextView.setOnClickListener(this);
        sales_TextView.setOnClickListener(this);
        price_TextView.setOnClickListener(this);

        // The product list does not load by itself: it is refreshed once its view exists.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState) {
                // Registered before any transaction below commits, so the list's first view
                // creation is always caught. Hide and show keep the view, so an existing list is
                // not reloaded by this.
                if (f == listFragment) {
                    listFragment.refresh();
                }
            }
        }, false);

        // Tabs appear only on the plain shop page. The home fragment is added once and afterwards
        // only hidden or shown.
        if (TextUtils.isEmpty(keyword) && TextUtils.isEmpty(shopCategory)) {
            homeFragment = new StoreProductHomeListFragment();
            homeFragment.bindData(mallShop.id, 0, null, null, null, null);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_FrameLayout, homeFragment).commit();
            setTabColor(true);
        } else {
            // homeFragment stays null in this mode, and showList() allows for that.
            findViewById(R.id.tab_LinearLayout).setVisibility(View.GONE);
            showList();
        }
        // Runs in both modes. The header is filled only when the call succeeds.
        mallShopInfo();
    }

    private void mallShopInfo() {
        BaseInterfaceManager.mallShopInfo(false, this, mallShop.id + "", null, new Listener<Integer, MallShop>() {
            @Override
            public void onCallBack(Integer code, MallShop shop) {
                // With any other code or a null shop, the header keeps its layout defaults and the
                // title stays as set in initView.
                if (code == 200 && shop != null) {
                    // keep the id the products are listed by
                    shop.id = mallShop.id;
                    mallShop = shop;
                    setShopData();
                }
            }
        });
    }

    private void setShopData() {
        ImageLoaderUtils.displayCornerAvatar(this, logo_ImageView, mallShop.logo);
        name_TextView.setText(FormatUtil.checkValue(mallShop.name));
        // For example, productNum 12 shows "12件商品".
        productNum_TextView.setText(mallShop.productNum + "件商品");
        // collectStatus 1 means already collected. Any other value offers to collect.
        collection_TextView.setText(mallShop.collectStatus == 1 ? "已收藏" : "收藏");
        // A search keyword keeps its title. Otherwise the title follows the refreshed shop name.
        if (TextUtils.isEmpty(keyword)) {
            TextView title_TextView = findViewById(R.id.toolbar).findViewById(R.id.title_TextView);
            title_TextView.setText(FormatUtil.checkValue(mallShop.name));
        }
    }

    /**
     * The first call creates the list with the shop id, keyword and category and no sort. Later
     * calls only unhide it, so its rows and sort are kept.
     */
    private void showList() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (listFragment == null) {
            listFragment = new StoreProductListFragment();
            listFragment.bindData(mallShop.id, 0, keyword, shopCategory);
            transaction.add(R.id.fragment_FrameLayout, listFragment);
        } else {
            transaction.show(listFragment);
        }
        transaction.commit();
        // The sort bar belongs to the list only. selectTab(true) hides it again.
        sort_LinearLayout.setVisibility(View.VISIBLE);
    }

    private void setTabColor(boolean home) {
        // Exactly one tab is red: the selected one.
        home_TextView.setTextColor(getResources().getColor(home ? R.color.red2 : R.color.base_black_font));
        all_TextView.setTextColor(getResources().getColor(home ? R.color.base_black_font : R.color.red2));
    }

    private void selectTab(boolean home) {
        setTabColor(home);
        if (home) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (listFragment != null) {
                transaction.hide(listFragment);
            }
            // homeFragment is set only in the tabbed mode, where initView adds it.
            transaction.show(homeFragment).commit();
            sort_LinearLayout.setVisibility(View.GONE);
        } else {
            showList();
        }
    }

    /**
     * Sales and price each cycle ascending, descending, unsorted; picking the other key starts
     * again at ascending.
     */
    private void sortBy(String key) {
        // Example: tapping price three times gives asc, then desc, then no sort. Tapping sales
        // while price is asc switches to sells asc.
        if (key.equals(sortKey)) {
            if ("asc".equals(sortType)) {
                sortType = "desc";
            } else {
                sortKey = null;
                sortType = null;
            }
        } else {
            sortKey = key;
            sortType = "asc";
        }
        // With no key the arrow is still worked out, but neither label uses it.
        String arrow = "asc".equals(sortType) ? "↑" : "↓";
        sales_TextView.setText("sells".equals(sortKey) ? "销量" + arrow : "销量");
        price_TextView.setText("price".equals(sortKey) ? "价格" + arrow : "价格");
        sales_TextView.setTextColor(getResources().getColor("sells".equals(sortKey) ? R.color.red2 : R.color.base_black_font));
        price_TextView.setTextColor(getResources().getColor("price".equals(sortKey) ? R.color.red2 : R.color.base_black_font));
        // The list is rebound and reloaded on every tap, including the tap that clears sorting.
        listFragment.bindSortData(sortKey, sortType);
        listFragment.refresh();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.right_ImageView) {
            MallProductSearchActivity.startAction(this, mallShop);
        } else if (id == R.id.shop_LinearLayout) {
            StoreDetailActivity.startAction(this, mallShop.id + "");
        } else if (id == R.id.classify_TextView) {
            StoreProductClassificationActivity.startAction(this, mallShop.id + "");
        } else if (id == R.id.collection_TextView) {
            // Collecting only goes one way here. A tap when the shop is already collected does
            // nothing.
            if (mallShop.collectStatus != 1) {
                mallShopCollectionAdd();
            }
        } else if (id == R.id.home_TextView) {
            selectTab(true);
        } else if (id == R.id.all_TextView) {
            selectTab(false);
        } else if (id == R.id.sales_TextView) {
            sortBy("sells");
        } else if (id == R.id.price_TextView) {
            sortBy("price");
        }
    }

    private void mallShopCollectionAdd() {
        BaseInterfaceManager.mallShopCollectionAdd(this, mallShop.id + "", new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer code, String msg) {
                // Only 200 changes state. On any other code, collectStatus and the label stay as
                // they were, so a later tap tries again.
                if (code == 200) {
                    ToastUitl.showShort("收藏成功");
                    mallShop.collectStatus = 1;
                    collection_TextView.setText("已收藏");
                }
            }
        });
    }
}
