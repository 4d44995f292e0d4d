/*
 * Shows the mall shopping cart as a list of shops, each holding its own nested list of products,
 * and keeps a running total and a selected-item count in the bottom bar. Cart data comes from
 * BaseInterfaceManager.getCartList. Each product's quantity is mirrored into an AppCache map keyed
 * "productId_specId", so counts edited here are applied again on the next reload. Checkbox clicks
 * at product, shop and select-all level write the isCheck and isChecked flags on the shared
 * MallOrder and MallProduct objects and then recompute the totals from scratch, while quantity
 * edits patch the shown total by the price difference. The settle, collect and remove actions read
 * those same flags; collect and remove finish by deleting on the server and reloading.
 */
package com.im.doc.sharedentist.mall.cart;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.MallCommodity;
import com.im.doc.sharedentist.bean.MallOrder;
import com.im.doc.sharedentist.bean.MallProduct;
import com.im.doc.sharedentist.bean.MallShop;
import com.im.doc.sharedentist.fragment.BaseFragment;
import com.im.doc.sharedentist.mall.commodity.CommodityDetailActivity;
import com.im.doc.sharedentist.mall.home.MallHomeActivity;
import com.im.doc.sharedentist.mall.order.ConfirmationOrderActivity;
import com.im.doc.sharedentist.mall.utils.StoreHomeGoUtil;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.im.doc.sharedentist.utils.SoftKeyBoardListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Description : 购物车
 */
public class ShoppingCartFragment extends BaseFragment {

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.management_LinearLayout)
    LinearLayout management_LinearLayout;
    @BindView(R.id.price_LinearLayout)
    LinearLayout price_LinearLayout;
    @BindView(R.id.shop_CheckBox)
    CheckBox shop_CheckBox;
    @BindView(R.id.totalPrice_TextView)
    TextView totalPrice_TextView;
    @BindView(R.id.ok_TextView)
    TextView ok_TextView;
    @BindView(R.id.cart_RecyclerView)
    RecyclerView cartRecyclerView;
    @BindView(R.id.bottom_LinearLayout)
    LinearLayout bottom_LinearLayout;

    /**
     * Hosting activity, set in initView. Every click handler, image load and server call below
     * uses it, so nothing may run before initView.
     */
    private MallHomeActivity parentActivity;

    /**
     * Outer adapter with one row per shop (MallOrder). Each bind builds a fresh inner adapter for
     * that shop's products. Handlers inside call back into this field to refresh a shop row.
     */
    BaseQuickAdapter shopQuickAdapter = new BaseQuickAdapter<MallOrder, BaseViewHolder>(R.layout.cart_shop_item) {

        @Override
        protected void convert(BaseViewHolder shopHelper, final MallOrder mallOrder) {
            // Tapping the shop header opens that shop's home page, using the order's shopId as a
            // string.
            shopHelper.getView(R.id.shop_LinearLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MallShop shop = new MallShop();
                    shop.id = mallOrder.shopId;
                    StoreHomeGoUtil.whereGoto(parentActivity, "" + shop.id);
                }
            });
            LinearLayout shopItemLayout = shopHelper.getView(R.id.shopItem_LinearLayout);
            CheckBox shopItem_CheckBox = shopHelper.getView(R.id.shopItem_CheckBox);
            // Restores the shop checkbox from the model flag, because recycled rows keep whatever
            // state their views last showed.
            shopItem_CheckBox.setChecked(mallOrder.isCheck);
            TextView shopName_TextView = shopHelper.getView(R.id.shopName_TextView);
            shopName_TextView.setText(FormatUtil.checkValue(mallOrder.shopName));
            // 商品
            RecyclerView recy = (RecyclerView) shopHelper.getView(R.id.recy);
            // A null product list is swapped for an empty one, so the inner adapter and the
            // divider check below always have a list to work with.
            List<MallProduct> mallProducts = mallOrder.productList;
            if (mallProducts == null) {
                mallProducts = new ArrayList<>();
            }
            // Final copy so the inner adapter's anonymous class can read the list size when
            // deciding which row is last.
            final List<MallProduct> finalProductList = mallProducts;
            // Inner adapter for one shop's products. It handles selection, quantity editing and
            // the stock limits for each product row.
            BaseQuickAdapter commodityAdapter = new BaseQuickAdapter<MallProduct, BaseViewHolder>(R.layout.cart_commodity_item) {

                @Override
                protected void convert(BaseViewHolder helper, final MallProduct mallProduct) {
                    // Tapping anywhere on the product row opens its detail page; only productId is
                    // filled in on the MallCommodity passed along.
                    helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MallCommodity commodity = new MallCommodity();
                            commodity.id = mallProduct.productId;
                            CommodityDetailActivity.startAction(parentActivity, commodity);
                        }
                    });
                    View driverView = helper.getView(R.id.driver_View);
                    // Hides the divider under the last product of the shop. For example, with 3
                    // products only position 2 gets INVISIBLE, which keeps its space in the
                    // layout.
                    int layoutPosition = helper.getLayoutPosition();
                    if (layoutPosition == finalProductList.size() - 1) {
                        driverView.setVisibility(View.INVISIBLE);
                    } else {
                        driverView.setVisibility(View.VISIBLE);
                    }
                    LinearLayout commodityLayout = helper.getView(R.id.commodity_LinearLayout);
                    final CheckBox commodity_CheckBox = helper.getView(R.id.commodity_CheckBox);
                    // Restores the product checkbox from mallProduct.isChecked, for the same
                    // reason as the shop checkbox.
                    commodity_CheckBox.setChecked(mallProduct.isChecked);
                    ImageView pictureView = helper.getView(R.id.pic_ImageView);
                    ImageLoaderUtils.displayThumbnail(parentActivity, pictureView, mallProduct.productPhoto);
                    helper.setText(R.id.title_TextView, FormatUtil.checkValue(mallProduct.productName));
                    helper.setText(R.id.specName_TextView, FormatUtil.checkValue(mallProduct.specName));
                    helper.setText(R.id.itemprice_TextView, "¥" + FormatUtil.reserveCapital(mallProduct.price));
                    final EditText count_EditText = (EditText) helper.getView(R.id.count_TextView);
                    final ImageView less_View = (ImageView) helper.getView(R.id.less_View);
                    final ImageView add_View = (ImageView) helper.getView(R.id.add_View);
                    // Row views are recycled, so the EditText may still carry a watcher bound to
                    // another product. That watcher is kept in the view's tag and removed here.
                    // Otherwise the old watcher would still change the total and the cache for the
                    // wrong product.
                    if (count_EditText.getTag() instanceof TextWatcher) {
                        count_EditText.removeTextChangedListener((TextWatcher) count_EditText.getTag());
                    }
                    TextWatcher textWatcher = new TextWatcher() {

                        // Last accepted quantity text. It is restored when an entry goes over
                        // stock, and it is filled by the first setText at bind time.
                        String lastText = "";

                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            // Any text starting with "0" is replaced with "1", so "0" or "05"
                            // becomes "1". This keeps a typed quantity from being zero or having a
                            // leading zero. The setText call fires this watcher again for the new
                            // text.
                            if (charSequence.toString().startsWith("0")) {
                                count_EditText.setText("1");
                                count_EditText.setSelection(1);
                            }
                            String text = count_EditText.getText().toString().trim();
                            if (!TextUtils.isEmpty(text)) {
                                // Parses the trimmed text; an empty field skips this and is
                                // treated as quantity 0 in the else branch.
                                int count = Integer.parseInt(text);
                                int stock = mallProduct.stock;
                                // Over stock: with stock 5, typing 7 puts the previous text back,
                                // for example "5", and returns early, so neither the total nor num
                                // changes.
                                if (count > stock) {
                                    // The warning shows only when the parent pager is at index 3
                                    // and the soft keyboard is up. Programmatic setText calls made
                                    // while the keyboard is hidden do not toast.
                                    if (parentActivity.viewPager.getCurrentItem() == 3 && keyBoardShow) {
                                        Toast.makeText(parentActivity, "不能超过库存数", Toast.LENGTH_SHORT).show();
                                    }
                                    if (!TextUtils.isEmpty(lastText)) {
                                        count_EditText.setText(lastText);
                                        count_EditText.setSelection(lastText.length());
                                    }
                                    return;
                                }
                                // adjustTotalPrice must run before num is updated, because it
                                // works out the price change from the old num and the new count.
                                adjustTotalPrice(mallProduct, count);
                                mallProduct.num = count;
                            } else {
                                adjustTotalPrice(mallProduct, 0);
                                mallProduct.num = 0;
                            }
                            // Records the accepted text only after the checks pass, so an
                            // over-stock value is never used for a later revert.
                            lastText = text;
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // Uses the final text, with empty read as 0, to set the minus and plus
                            // icons and to store the count in the cart cache.
                            String count_String = count_EditText.getText().toString().trim();
                            count_String = TextUtils.isEmpty(count_String) ? "0" : count_String;
                            int count = Integer.parseInt(count_String);
                            // Icon rule: minus is active only above 1, and plus is active only
                            // while below stock. At count 1 only minus is set, to gray. Example:
                            // stock 5 and count 5 give a black minus and a gray plus.
                            if (count > 1) {
                                less_View.setImageResource(R.drawable.store_home_icon_minus_black);
                                if (count < mallProduct.stock) {
                                    add_View.setImageResource(R.drawable.store_home_icon_plus_black);
                                } else {
                                    add_View.setImageResource(R.drawable.store_home_icon_plus_gray);
                                }
                            } else {
                                less_View.setImageResource(R.drawable.store_home_icon_minus_gray);
                            }
                            // The cache map may be absent, for example after an empty cart cleared
                            // it, so a new map is made and stored back.
                            Map<String, String> productCount = AppCache.getInstance().getCartProductCount();
                            if (productCount == null) {
                                productCount = new HashMap<>();
                            }
                            productCount.put(mallProduct.productId + "_" + mallProduct.specId, count + "");
                            AppCache.getInstance().setCartProductCount(productCount);
                        }
                    };
                    // The watcher is attached before setText so the initial bind goes through it
                    // and sets lastText. adjustTotalPrice returns at once here, because the new
                    // count equals mallProduct.num.
                    count_EditText.addTextChangedListener(textWatcher);
                    // Stored in the tag so the next bind of this recycled view can detach it.
                    count_EditText.setTag(textWatcher);
                    count_EditText.setText(mallProduct.num + "");
                    // Sets the initial icon state from the bound quantity, using the same rule as
                    // afterTextChanged.
                    String count_String = count_EditText.getText().toString().trim();
                    count_String = TextUtils.isEmpty(count_String) ? "0" : count_String;
                    int count = Integer.parseInt(count_String);
                    if (count > 1) {
                        less_View.setImageResource(R.drawable.store_home_icon_minus_black);
                        if (count < mallProduct.stock) {
                            add_View.setImageResource(R.drawable.store_home_icon_plus_black);
                        } else {
                            add_View.setImageResource(R.drawable.store_home_icon_plus_gray);
                        }
                    } else {
                        less_View.setImageResource(R.drawable.store_home_icon_minus_gray);
                    }
                    // Toggling a product marks the shop as checked only when every product in that
                    // shop is checked. The totals are then recomputed over all shops, not just
                    // this one.
                    commodityLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commodity_CheckBox.setChecked(!commodity_CheckBox.isChecked());
                            mallProduct.isChecked = commodity_CheckBox.isChecked();
                            List<MallProduct> products = getData();
                            int checkItems = 0;
                            for (MallProduct product : products) {
                                if (product.isChecked) {
                                    checkItems++;
                                }
                            }
                            mallOrder.isCheck = checkItems == products.size();
                            // Refreshes just this shop row, with mallOrder as the payload, so its
                            // checkbox reflects the new isCheck.
                            shopQuickAdapter.notifyItemChanged(shopHelper.getLayoutPosition(), mallOrder);
                            List<MallOrder> data = shopQuickAdapter.getData();
                            // Full recount: for each checked product, add price × num. Example: 2
                            // × "12.50" plus 1 × "3.00" gives 28.00 with 2 checked products. A
                            // null price counts as 0.00.
                            BigDecimal priceTotal = new BigDecimal("0.00");
                            int checkOrders = 0;
                            int checkProducts = 0;
                            for (MallOrder order : data) {
                                if (order.isCheck) {
                                    checkOrders++;
                                }
                                List<MallProduct> orderProducts = order.productList;
                                if (orderProducts == null) continue;
                                for (MallProduct orderProduct : orderProducts) {
                                    if (orderProduct.isChecked) {
                                        checkProducts++;
                                        BigDecimal count = new BigDecimal(Integer.toString(orderProduct.num));
                                        BigDecimal price = new BigDecimal("0.00");
                                        if (orderProduct.price != null) {
                                            price = new BigDecimal(orderProduct.price);
                                        }
                                        priceTotal = priceTotal.add(price.multiply(count));
                                    }
                                }
                            }
                            // Select-all is ticked only when every shop is checked. With no shops,
                            // 0 == 0 leaves it ticked.
                            shop_CheckBox.setChecked(checkOrders == data.size());
                            totalPrice_TextView.setText(FormatUtil.reserveCapital(priceTotal));
                            // The settle button shows the number of checked product rows, not the
                            // sum of their quantities.
                            ok_TextView.setText(checkProducts > 0 ? "结算(" + checkProducts + ")" : "结算");
                        }
                    });
                    // Decrement does nothing at 1 or below, so the quantity never drops under 1
                    // through this button.
                    less_View.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String countText = count_EditText.getText().toString().trim();
                            int countLess = Integer.parseInt(TextUtils.isEmpty(countText) ? "0" : countText);
                            if (countLess > 1) {
                                countLess--;
                                // num is set before setText on purpose. The watcher's
                                // adjustTotalPrice then sees no change and returns, and the manual
                                // subtraction below is the only change to the total. Example:
                                // price 12.50, count 3 to 2, total 37.50 becomes 25.00.
                                mallProduct.num = countLess;
                                count_EditText.setText(countLess + "");
                                Map<String, String> productCount = AppCache.getInstance().getCartProductCount();
                                if (productCount == null) {
                                    productCount = new HashMap<>();
                                }
                                productCount.put(mallProduct.productId + "_" + mallProduct.specId, countLess + "");
                                AppCache.getInstance().setCartProductCount(productCount);
                                if (mallProduct.isChecked) {
                                    BigDecimal price = new BigDecimal("0.00");
                                    if (mallProduct.price != null) {
                                        price = new BigDecimal(mallProduct.price);
                                    }
                                    String totalPriceString = totalPrice_TextView.getText().toString().trim();
                                    // The current total is read back from the TextView, so its
                                    // text must stay a plain number that BigDecimal can parse.
                                    BigDecimal totalPrice = new BigDecimal(totalPriceString);
                                    totalPrice = totalPrice.subtract(price);
                                    totalPrice_TextView.setText(FormatUtil.reserveCapital(totalPrice));
                                }
                                // Re-applies the icon rule after the decrement; at 1 the minus
                                // turns gray.
                                if (countLess > 1) {
                                    less_View.setImageResource(R.drawable.store_home_icon_minus_black);
                                    if (countLess < mallProduct.stock) {
                                        add_View.setImageResource(R.drawable.store_home_icon_plus_black);
                                    } else {
                                        add_View.setImageResource(R.drawable.store_home_icon_plus_gray);
                                    }
                                } else {
                                    less_View.setImageResource(R.drawable.store_home_icon_minus_gray);
                                }
                            }
                        }
                    });
                    // Increment is allowed only below stock; at or above stock it shows the
                    // over-stock toast instead.
                    add_View.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String countAdd = count_EditText.getText().toString().trim();
                            countAdd = TextUtils.isEmpty(countAdd) ? "0" : countAdd;
                            int count = Integer.parseInt(countAdd);
                            int stock = mallProduct.stock;
                            if (count < stock) {
                                count++;
                                // As with decrement, num is updated before setText so the watcher
                                // skips its own adjustment and only the single price added below
                                // counts.
                                mallProduct.num = count;
                                count_EditText.setText(count + "");
                                // Moves the cursor to the end of the new number, for example after
                                // "10".
                                count_EditText.setSelection((count + "").length());
                                Map<String, String> productCount = AppCache.getInstance().getCartProductCount();
                                if (productCount == null) {
                                    productCount = new HashMap<>();
                                }
                                productCount.put(mallProduct.productId + "_" + mallProduct.specId, count + "");
                                AppCache.getInstance().setCartProductCount(productCount);
                                if (mallProduct.isChecked) {
                                    BigDecimal price = new BigDecimal("0.00");
                                    if (mallProduct.price != null) {
                                        price = new BigDecimal(mallProduct.price);
                                    }
                                    String totalPriceString = totalPrice_TextView.getText().toString().trim();
                                    BigDecimal totalPrice = new BigDecimal(totalPriceString);
                                    totalPrice = totalPrice.add(price);
                                    totalPrice_TextView.setText(FormatUtil.reserveCapital(totalPrice));
                                }
                            } else {
                                Toast.makeText(parentActivity, "不能超过库存数", Toast.LENGTH_SHORT).show();
                            }
                            // Refreshes the icons from the count after the click, whether the
                            // increment happened or not.
                            if (count > 1) {
                                less_View.setImageResource(R.drawable.store_home_icon_minus_black);
                                if (count < stock) {
                                    add_View.setImageResource(R.drawable.store_home_icon_plus_black);
                                } else {
                                    add_View.setImageResource(R.drawable.store_home_icon_plus_gray);
                                }
                            } else {
                                less_View.setImageResource(R.drawable.store_home_icon_minus_gray);
                            }
                        }
                    });
                }
            };
            // Each shop bind gives the nested RecyclerView a new layout manager and adapter, then
            // loads that shop's products.
            recy.setLayoutManager(new LinearLayoutManager(parentActivity));
            recy.setAdapter(commodityAdapter);
            commodityAdapter.replaceData(mallProducts);
            // Toggling a shop sets every product in it to the same state, redraws that shop's
            // products, and recomputes the totals over all shops.
            shopItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shopItem_CheckBox.setChecked(!shopItem_CheckBox.isChecked());
                    mallOrder.isCheck = shopItem_CheckBox.isChecked();
                    // Reads the inner adapter's list, the same product objects held in
                    // mallOrder.productList, so the flags set here are seen by the recount.
                    List<MallProduct> orderProducts = commodityAdapter.getData();
                    for (MallProduct orderProduct : orderProducts) {
                        orderProduct.isChecked = mallOrder.isCheck;
                    }
                    commodityAdapter.notifyDataSetChanged();
                    // getData here is the outer adapter's shop list, since this listener is inside
                    // the outer convert.
                    List<MallOrder> data = getData();
                    BigDecimal priceTotal = new BigDecimal("0.00");
                    int checkOrders = 0;
                    int checkProducts = 0;
                    for (MallOrder order : data) {
                        if (order.isCheck) {
                            checkOrders++;
                        }
                        orderProducts = order.productList;
                        if (orderProducts == null) continue;
                        for (MallProduct orderProduct : orderProducts) {
                            if (orderProduct.isChecked) {
                                checkProducts++;
                                BigDecimal count = new BigDecimal(Integer.toString(orderProduct.num));
                                BigDecimal price = new BigDecimal("0.00");
                                if (orderProduct.price != null) {
                                    price = new BigDecimal(orderProduct.price);
                                }
                                priceTotal = priceTotal.add(price.multiply(count));
                            }
                        }
                    }
                    // Updates select-all and the bottom bar in the same way as the product toggle.
                    shop_CheckBox.setChecked(checkOrders == data.size());
                    totalPrice_TextView.setText(FormatUtil.reserveCapital(priceTotal));
                    ok_TextView.setText(checkProducts > 0 ? "结算(" + checkProducts + ")" : "结算");
                }
            });

        }
    };

    /**
     * Binds the shop adapter, sets up pull-to-refresh and tracks the soft keyboard, then loads the
     * cart. The order matters: refresh needs parentActivity and onRefreshListener set first.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        parentActivity = (MallHomeActivity) getActivity();
        cartRecyclerView.setLayoutManager(new LinearLayoutManager(parentActivity));
        shopQuickAdapter.bindToRecyclerView(cartRecyclerView);
        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        onRefreshListener = new MyOnRefreshListener();
        swipeLayout.setOnRefreshListener(onRefreshListener);
        // Keyboard visibility feeds keyBoardShow, which limits the over-stock toast to manual
        // typing. The height is also saved in AppCache.
        SoftKeyBoardListener.setListener(parentActivity, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                AppCache.getInstance().setKeyboardHeight(height);
                keyBoardShow = true;
            }

            @Override
            public void keyBoardHide(int height) {
                keyBoardShow = false;
            }
        });
        refresh();
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shopping_cart;
    }

    /**
     * Leaves management mode (the title goes back to "管理" and the price bar returns), shows the
     * spinner and calls the refresh listener directly to reload.
     */
    public void refresh() {
        parentActivity.left_TextView.setText("管理");
        management_LinearLayout.setVisibility(View.GONE);
        price_LinearLayout.setVisibility(View.VISIBLE);
        // setRefreshing(true) does not call onRefresh, so it is called by hand on the next line.
        swipeLayout.setRefreshing(true);
        onRefreshListener.onRefresh();
    }

    /**
     * Shared by the swipe gesture and refresh; assigned in initView.
     */
    private MyOnRefreshListener onRefreshListener;

    class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // Turns off the adapter's load-more while reloading, because the cart is fetched as
            // one list.
            shopQuickAdapter.setEnableLoadMore(false);
            getCartList();
        }
    }

    /**
     * Resets the bottom bar to nothing selected before fetching, because fresh server data comes
     * with its own selection flags.
     */
    public void getCartList() {
        shop_CheckBox.setChecked(false);
        totalPrice_TextView.setText("0.00");
        ok_TextView.setText("结算");
        BaseInterfaceManager.getCartList(parentActivity, new Listener<Integer, List<MallOrder>>() {
            @Override
            public void onCallBack(Integer integer, List<MallOrder> datas) {
                swipeLayout.setRefreshing(false);
                // Only a 200 result changes the list; any other code just stops the spinner.
                if (integer == 200) {
                    shopQuickAdapter.replaceData(datas);
                    // When checkListEmpty returns false, the empty-cart view is shown, the bottom
                    // bar is hidden and the quantity cache is cleared.
                    if (!FormatUtil.checkListEmpty(datas)) {
                        shopQuickAdapter.setEmptyView(R.layout.empty_cart);
                        bottom_LinearLayout.setVisibility(View.GONE);
                        AppCache.getInstance().setCartProductCount(null);
                    } else {
                        bottom_LinearLayout.setVisibility(View.VISIBLE);
                        // Otherwise the server list is matched against the cached quantities.
                        Map<String, String> productCount = AppCache.getInstance().getCartProductCount();
                        if (productCount == null) {
                            productCount = new HashMap<>();
                        }
                        List<String> cartKeys = new ArrayList<>();
                        for (MallOrder data : datas) {
                            List<MallProduct> productList = data.productList;
                            if (FormatUtil.checkListEmpty(productList)) {
                                for (MallProduct product : productList) {
                                    // A cached count overrides the server num for the same
                                    // "productId_specId" key, and the result is written back.
                                    // Example: cache {"5_7":"3"} and a server num of 1 show 3.
                                    String cartKey = product.productId + "_" + product.specId;
                                    cartKeys.add(cartKey);
                                    String count = productCount.get(cartKey);
                                    if (!TextUtils.isEmpty(count)) {
                                        product.num = Integer.parseInt(count);
                                    }
                                    productCount.put(cartKey, product.num + "");
                                }
                            }
                        }
                        // Drops cache entries whose key is no longer in the cart. Example: "8_1"
                        // left over from a deleted item is removed.
                        for (Iterator<Map.Entry<String, String>> it = productCount.entrySet().iterator(); it.hasNext(); ) {
                            Map.Entry<String, String> item = it.next();
                            String key = item.getKey();
                            if (!cartKeys.contains(key)) {
                                it.remove();
                            }
                        }
                        AppCache.getInstance().setCartProductCount(productCount);
                    }
                }
            }
        });
    }

    /**
     * Select-all handler. By the time it runs the CheckBox has already toggled, so isChecked() is
     * the new state, which is copied to every shop and product while the total is summed.
     */
    @OnClick(R.id.shop_CheckBox)
    public void onViewClicked() {
        List<MallOrder> data = shopQuickAdapter.getData();
        BigDecimal priceTotal = new BigDecimal("0.00");
        int checkProducts = 0;
        for (MallOrder order : data) {
            order.isCheck = shop_CheckBox.isChecked();
            List<MallProduct> datas = order.productList;
            if (datas == null) continue;
            for (MallProduct aData : datas) {
                aData.isChecked = shop_CheckBox.isChecked();
                if (aData.isChecked) {
                    checkProducts++;
                    BigDecimal count = new BigDecimal(Integer.toString(aData.num));
                    BigDecimal price = new BigDecimal("0.00");
                    if (aData.price != null) {
                        price = new BigDecimal(aData.price);
                    }
                    priceTotal = priceTotal.add(price.multiply(count));
                }
            }
        }
        // A full redraw rebinds every shop row, which in turn rebuilds every product list with the
        // new flags.
        shopQuickAdapter.notifyDataSetChanged();
        totalPrice_TextView.setText(FormatUtil.reserveCapital(priceTotal));
        ok_TextView.setText(checkProducts > 0 ? "结算(" + checkProducts + ")" : "结算");
    }

    /**
     * Settle: no checked product gives a toast; a checked product whose status is not 1 gives the
     * marker string and a dialog; otherwise the id string goes to order confirmation.
     */
    @OnClick(R.id.ok_TextView)
    public void okViewClicked() {
        String ids = getItems(false);
        if (TextUtils.isEmpty(ids)) {
            ToastUitl.showShort("请选择商品");
            return;
        } else if ("商品已失效".equals(ids)) {
            DialogUtil.showSimpleSingleDialog(parentActivity, "您选择了未生效的商品，请取消选中后再下单");
            return;
        }
        ConfirmationOrderActivity.startAction(parentActivity, ids);
    }

    /**
     * Builds "productId:specId:num;" for each checked product, for example "5:7:2;9:3:1;". When
     * isCollectison is false, the first checked product with status other than 1 replaces the
     * whole result with the marker "商品已失效" and the scan stops.
     */
    private String getItems(boolean isCollectison) {
        List<MallOrder> data = shopQuickAdapter.getData();
        String ids = "";
        boolean enable = true;
        if (FormatUtil.checkListEmpty(data)) {
            for (MallOrder order : data) {
                // The break only leaves the product loop; this check at the start of the next shop
                // returns the marker instead of adding more ids.
                if (!enable) {
                    return ids;
                }
                List<MallProduct> orderProduces = order.productList;
                if (FormatUtil.checkListEmpty(orderProduces)) {
                    for (MallProduct product : orderProduces) {
                        if (product.isChecked) {
                            // Collect and remove call this with true, which includes products
                            // whatever their status.
                            if (isCollectison) {
                                ids += product.productId + ":" + product.specId + ":" + product.num + ";";
                            } else {
                                int status = product.status;
                                if (status != 1) {
                                    enable = false;
                                    ids = "商品已失效";
                                    break;
                                }
                                ids += product.productId + ":" + product.specId + ":" + product.num + ";";
                            }
                        }
                    }
                }
            }
        }
        return ids;
    }

    /**
     * True while the soft keyboard is shown; written by the listener registered in initView.
     */
    boolean keyBoardShow;

    /**
     * Changes the shown total by price × (newNum − num), and only for checked products whose count
     * really changed. Example: price 10, num 2, new 5 adds 30. The caller must update num
     * afterwards.
     */
    private void adjustTotalPrice(MallProduct product, int newNum) {
        if (!product.isChecked || newNum == product.num) {
            return;
        }
        BigDecimal price = new BigDecimal("0.00");
        if (product.price != null) {
            price = new BigDecimal(product.price);
        }
        // Relies on the total text being a parseable number, as set by getCartList and by every
        // recount.
        BigDecimal totalPrice = new BigDecimal(totalPrice_TextView.getText().toString().trim());
        totalPrice = totalPrice.add(price.multiply(new BigDecimal(Integer.toString(newNum - product.num))));
        totalPrice_TextView.setText(FormatUtil.reserveCapital(totalPrice));
    }

    /**
     * Switches between normal mode ("管理": price bar shown) and management mode ("完成": collect and
     * remove bar shown) by using the button's own text as the state.
     */
    public void managementClicked(final TextView management_TextView) {
        if ("管理".equals(management_TextView.getText().toString().trim())) {
            management_TextView.setText("完成");
            management_LinearLayout.setVisibility(View.VISIBLE);
            price_LinearLayout.setVisibility(View.GONE);
        } else {
            management_TextView.setText("管理");
            management_LinearLayout.setVisibility(View.GONE);
            price_LinearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Collect: builds a comma-joined list of checked productIds, for example "5,9", and trims the
     * trailing comma. With nothing checked it shows a toast and stops.
     */
    @OnClick(R.id.collection_TextView)
    public void collectionClicked() {
        List<MallOrder> data = shopQuickAdapter.getData();
        String ids = "";
        // When checkListEmpty returns false for the shop list, nothing happens, not even the
        // toast.
        if (FormatUtil.checkListEmpty(data)) {
            for (MallOrder order : data) {
                List<MallProduct> orderProduces = order.productList;
                if (FormatUtil.checkListEmpty(orderProduces)) {
                    for (MallProduct product : orderProduces) {
                        if (product.isChecked) {
                            ids += product.productId + ",";
                        }
                    }
                }
            }
            if (TextUtils.isEmpty(ids)) {
                ToastUitl.showShort("请选择商品");
                return;
            } else {
                if (ids.endsWith(",")) {
                    ids = ids.substring(0, ids.length() - 1);
                }
            }
            addCollection(ids);
        }
    }

    /**
     * After a successful collect, the same checked products are removed from the cart. false is
     * passed so only the collect toast is shown, then the cart reloads.
     */
    private void addCollection(String ids) {
        BaseInterfaceManager.addCollection(parentActivity, ids, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer integer, String s) {
                if (integer == 200) {
                    ToastUitl.showShort("收藏成功");
                    // Uses the "id:spec:num;" form from getItems, not the comma list sent to the
                    // collect call.
                    String ids = getItems(true);
                    if (!TextUtils.isEmpty(ids)) {
                        mallCartDel(ids, false);
                    }
                }
            }
        });
    }

    /**
     * Remove: takes every checked product whatever its status, asks for confirmation, and deletes
     * only when the dialog callback reports 1.
     */
    @OnClick(R.id.removeCart_TextView)
    public void removeCartClicked() {
        final String ids = getItems(true);
        if (TextUtils.isEmpty(ids)) {
            ToastUitl.showShort("请选择商品");
        } else {
            DialogUtil.showDoubleDialog(parentActivity, "确定要将选中的商品移出购物车吗？", "确定", "取消"
                    , true, new Listener<Integer, String>() {
                        @Override
                        public void onCallBack(Integer anInt, String dummy) {
                            if (anInt == 1) {
                                mallCartDel(ids, true);
                            }
                        }
                    });
        }
    }

    /**
     * Deletes the given items on the server. On 200 it shows a toast only if isRemind is set, then
     * reloads through getCartList, which also resets the totals and the cache.
     */
    private void mallCartDel(String ids, final boolean isRemind) {
        BaseInterfaceManager.mallCartDel(parentActivity, ids, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer integer, String s) {
                if (integer == 200) {
                    if (isRemind) {
                        ToastUitl.showShort("删除成功");
                    }
                    getCartList();
                }
            }
        });
    }

}
