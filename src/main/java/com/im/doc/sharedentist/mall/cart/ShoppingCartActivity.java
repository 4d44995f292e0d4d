/*
 * Shows the user's mall cart grouped by shop and lets them select items, change quantities,
 * delete, move items to favourites or check out. getCartList loads the list of MallOrder groups
 * into shopQuickAdapter, and each shop row builds its own nested adapter of MallProduct rows.
 * Selection lives in the beans (MallOrder.isCheck, MallProduct.isChecked). The footer total is
 * either recomputed from them or adjusted in place by parsing the total's own text. Edited
 * quantities are kept in AppCache under keys of the form productId_specId and reapplied to each
 * reload. The right toolbar label doubles as the mode flag: "管理" means normal mode and "完成" means
 * management mode, and canChoose reads it.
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

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.DisplayUtil;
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
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.mall.commodity.CommodityDetailActivity;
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
 * Handles its own clicks for the select-all row, the favourites and remove buttons and the
 * checkout button; all four are routed through onClick by view id.
 */
public class ShoppingCartActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Toolbar button whose text is both the visible label and the mode state read by canChoose and
     * manage; changing its strings changes selection behaviour.
     */
    TextView right_TextView;
    SwipeRefreshLayout swipeLayout;
    RecyclerView cartRecyclerView;
    /**
     * Holds the selected total as plain text; changeProductNum and the plus/minus handlers parse
     * it back with new BigDecimal, so it must always hold a parseable decimal such as 0.00.
     */
    TextView totalPrice_TextView;
    LinearLayout bottom_LinearLayout;
    /**
     * Delete/favourite bar shown only in management mode; manage swaps it with price_LinearLayout.
     */
    LinearLayout management_LinearLayout;
    TextView collection_TextView;
    TextView removeCart_TextView;
    LinearLayout price_LinearLayout;
    TextView ok_TextView;
    /**
     * Image corner radius in pixels, set once in initView from DisplayUtil.mm2px(6.0) and used for
     * every product thumbnail.
     */
    int corner;
    /**
     * Updated by the soft keyboard listener; the over-stock toast in the quantity watcher is shown
     * only while this is true.
     */
    boolean keyBoardShow ;
    /**
     * Footer select-all box, kept checked only when every shop group has isCheck set.
     */
    CheckBox shop_CheckBox;

    /**
     * Pull-to-refresh handler; load-more is turned off before the reload and is not turned back on
     * anywhere in this class.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            shopQuickAdapter.setEnableLoadMore(false);
            getCartList();
        }
    };
    /**
     * Adapter for shop groups; each bound group creates a fresh inner adapter for its products, so
     * per-product listeners close over both the product and its MallOrder.
     */
    BaseQuickAdapter shopQuickAdapter = new BaseQuickAdapter<MallOrder, BaseViewHolder>(R.layout.cart_shop_item) {
        @Override
        protected void convert(BaseViewHolder shophelper, final MallOrder mallOrder) {
            // Tapping the shop header opens that shop's home via StoreHomeGoUtil, passing only the
            // shop id as a string.
            shophelper.getView(R.id.shop_LinearLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MallShop shop = new MallShop();
                    shop.id = mallOrder.shopId;
                    StoreHomeGoUtil.whereGoto(ShoppingCartActivity.this,shop.id+"");
                }
            });
            // Row that toggles the whole shop; it is made invisible for the shopId 0 group so that
            // group cannot be bulk-selected.
            final LinearLayout shopItem_LinearLayout = shophelper.getView(R.id.shopItem_LinearLayout);
            final CheckBox shopItem_CheckBox = shophelper.getView(R.id.shopItem_CheckBox);
            shopItem_CheckBox.setChecked(mallOrder.isCheck);
            ImageView shopicon_ImageView = shophelper.getView(R.id.shopicon_ImageView);
            TextView shopName_TextView = shophelper.getView(R.id.shopName_TextView);
            ImageView gotoShop_ImageView = shophelper.getView(R.id.gotoShop_ImageView);
            TextView clearInvalid_TextView = shophelper.getView(R.id.clearInvalid_TextView);
            shopName_TextView.setText(FormatUtil.checkValue(mallOrder.shopName));
            // A group with shopId 0 is rendered as the invalid-items group: no shop checkbox, icon
            // or arrow, and a clear-invalid button instead.
            if (mallOrder.shopId== 0) {
                shopItem_LinearLayout.setVisibility(View.INVISIBLE);
                shopicon_ImageView.setVisibility(View.GONE);
                gotoShop_ImageView.setVisibility(View.GONE);
                clearInvalid_TextView.setVisibility(View.VISIBLE);
            } else {
                shopItem_LinearLayout.setVisibility(View.VISIBLE);
                shopicon_ImageView.setVisibility(View.VISIBLE);
                gotoShop_ImageView.setVisibility(View.VISIBLE);
                clearInvalid_TextView.setVisibility(View.GONE);
            }
            clearInvalid_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks for confirmation before removing every product in this group; the
                    // callback acts only when the dialog reports 1.
                    DialogUtil.showDoubleDialog(mContext, "", "确认清空所有失效商品吗？", "我再想想", "删除", true, new Listener<Integer, String>() {
                        @Override
                        public void onCallBack(Integer integer, String s) {
                            if (integer == 1) {
                                List<MallProduct> productList = mallOrder.productList;
                                // Every product in the group is encoded as productId:specId:num;
                                // and concatenated, e.g. products 12/3 with num 2 and 15/0 with
                                // num 1 give 12:3:2;15:0:1;. mallCartDel is called with false, so
                                // no success toast appears, and the cart reloads on success.
                                if (FormatUtil.checkListEmpty(productList)) {
                                    String cartItems = "";
                                    for (MallProduct product : productList) {
                                        cartItems += product.productId + ":" + product.specId + ":" + product.num + ";";
                                    }
                                    mallCartDel(cartItems,false);
                                }

                            }
                        }
                    });
                }
            });

            // Each shop row hosts a nested RecyclerView whose adapter is rebuilt on every bind.
            RecyclerView recy = (RecyclerView) shophelper.getView(R.id.recy);
            List<MallProduct> mallProducts = mallOrder.productList;
            // A null product list is swapped for an empty one so the nested adapter and the
            // divider check below never see null.
            if (mallProducts == null) {
                mallProducts = new ArrayList<>();
            }
            // Final copy captured by the inner adapter so convert can compare positions against
            // the list size.
            final List<MallProduct> finalMallProducts = mallProducts;
            BaseQuickAdapter commodityAdapter = new BaseQuickAdapter<MallProduct, BaseViewHolder>(R.layout.cart_commodity_item) {
                @Override
                protected void convert(final BaseViewHolder holder, final MallProduct product) {
                    // Tapping anywhere on a product row opens its detail page with just the
                    // product id set.
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MallCommodity commodity = new MallCommodity();
                            commodity.id = product.productId;
                            CommodityDetailActivity.startAction(ShoppingCartActivity.this, commodity);
                        }
                    });
                    View driver_View = holder.getView(R.id.driver_View);
                    // Hides the divider under the last product of the shop, e.g. with 3 products
                    // the row at position 2 has none.
                    if (holder.getLayoutPosition() == finalMallProducts.size() - 1) {
                        driver_View.setVisibility(View.INVISIBLE);
                    } else {
                        driver_View.setVisibility(View.VISIBLE);
                    }
                    final LinearLayout commodity_LinearLayout = holder.getView(R.id.commodity_LinearLayout);
                    final CheckBox commodity_CheckBox = holder.getView(R.id.commodity_CheckBox);
                    // The checkbox mirrors the bean; the bean, not the view, is the source of
                    // truth when rows are recycled.
                    commodity_CheckBox.setChecked(product.isChecked);
                    ImageView pic_ImageView = (ImageView) holder.getView(R.id.pic_ImageView);
                    ImageLoaderUtils.displayCorner(ShoppingCartActivity.this, pic_ImageView, product.productPhoto, corner);
                    ImageView iv_sold_out = (ImageView) holder.getView(R.id.iv_sold_out);
                    TextView tv_less_stock = (TextView) holder.getView(R.id.tv_less_stock);
                    LinearLayout ll_specname = (LinearLayout) holder.getView(R.id.ll_specname);
                    TextView itemprice_TextView = (TextView) holder.getView(R.id.itemprice_TextView);
                    LinearLayout ll_chooseCount = holder.getView(R.id.ll_chooseCount);
                    // ll_spe is the parent of the quantity stepper, so hiding it also hides the
                    // stepper.
                    View ll_spe = (View) ll_chooseCount.getParent();
                    LinearLayout ll_reset_spe = (LinearLayout) holder.getView(R.id.ll_reset_spe);
                    //重新选择规格
                    holder.getView(R.id.tv_choose_spec).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reselecting a spec opens the detail page with removeCartItems set to
                            // productId:specId:num (no trailing semicolon), identifying the cart
                            // line to replace.
                            MallCommodity commodity=new MallCommodity();
                            commodity.id=product.productId;
                            commodity.removeCartItems=product.productId+":"+product.specId+":"+product.num;
                            CommodityDetailActivity.startAction(ShoppingCartActivity.this, commodity);
                        }
                    });
                    // Status 1 rows are checked in order: total spec stock below 1 shows the
                    // sold-out badge with no stepper; selected-spec stock below 1 hides spec and
                    // stepper and offers reselect; stock at or below num clamps num to stock and
                    // shows the remaining count; otherwise the row is normal. Other statuses get
                    // grey price and no stepper.
                    if (product.status == 1) {
                        //正常
                        //如果该商品规格库存总数为0,显示已售完
                        if (product.stockSum < 1) {
                            iv_sold_out.setVisibility(View.VISIBLE);
                            tv_less_stock.setVisibility(View.GONE);
                            ll_specname.setVisibility(View.VISIBLE);
                            ll_spe.setVisibility(View.VISIBLE);
                            ll_chooseCount.setVisibility(View.GONE);
                            ll_reset_spe.setVisibility(View.GONE);
                        } else if (product.stock < 1) {
                            //所选规格无库存，请重新选择规格
                            iv_sold_out.setVisibility(View.GONE);
                            tv_less_stock.setVisibility(View.GONE);
                            ll_specname.setVisibility(View.GONE);
                            ll_spe.setVisibility(View.GONE);
                            ll_reset_spe.setVisibility(View.VISIBLE);
                        } else if (product.stock <= product.num) {
                            //商品规格有库存并且选择的个数大于现有库存显示仅剩X件
                            product.num = product.stock;
                            // Reached when stock <= num, including equality: with stock 3 and num
                            // 5, num was just clamped to 3 and the label reads 仅剩3件; with stock 3
                            // and num 3 the label still shows.
                            iv_sold_out.setVisibility(View.GONE);
                            tv_less_stock.setVisibility(View.VISIBLE);
                            tv_less_stock.setText("仅剩" + product.stock + "件");
                            ll_specname.setVisibility(View.VISIBLE);
                            ll_spe.setVisibility(View.VISIBLE);
                            ll_chooseCount.setVisibility(View.VISIBLE);
                            ll_reset_spe.setVisibility(View.GONE);
                        } else {
                            //正常
                            iv_sold_out.setVisibility(View.GONE);
                            tv_less_stock.setVisibility(View.GONE);
                            ll_specname.setVisibility(View.VISIBLE);
                            ll_spe.setVisibility(View.VISIBLE);
                            ll_chooseCount.setVisibility(View.VISIBLE);
                            ll_reset_spe.setVisibility(View.GONE);
                        }
                        // Only valid rows use the main mall colour for the price; invalid rows
                        // switch to grey below, so the colour is set in every branch for recycled
                        // views.
                        itemprice_TextView.setTextColor(getResources().getColor(R.color.mall_main_color));
                    } else {
                        //失效
                        iv_sold_out.setVisibility(View.GONE);
                        tv_less_stock.setVisibility(View.GONE);
                        ll_specname.setVisibility(View.VISIBLE);
                        ll_spe.setVisibility(View.VISIBLE);
                        itemprice_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                        ll_chooseCount.setVisibility(View.GONE);
                        ll_reset_spe.setVisibility(View.GONE);
                    }


                    // Unselectable rows get the disabled checkbox drawable and a disabled row, so
                    // their click listener does not toggle them; in management mode canChoose is
                    // true for every row.
                    if (canChoose(product)) {
                        commodity_CheckBox.setBackgroundResource(R.drawable.red_gary_checkbox_selector);
                        commodity_LinearLayout.setEnabled(true);
                    } else {
                        commodity_CheckBox.setBackgroundResource(R.drawable.icon_shangcheng_enable);
                        commodity_LinearLayout.setEnabled(false);
                    }

                    holder.setText(R.id.title_TextView, FormatUtil.checkValue(product.productName));
                    holder.setText(R.id.specName_TextView, FormatUtil.checkValue(product.specName));
                    // Price text is built from the string price via FormatUtil.reserveCapital with
                    // a ¥ prefix.
                    itemprice_TextView.setText("¥" + FormatUtil.reserveCapital(product.price));
                    final EditText count_EditText = (EditText) holder.getView(R.id.count_TextView);
                    final ImageView less_View = (ImageView) holder.getView(R.id.less_View);
                    final ImageView add_View = (ImageView) holder.getView(R.id.add_View);

                    // Views are recycled, so the watcher attached for a previous product is taken
                    // from the tag and removed first; otherwise typing would also update that
                    // earlier product and the total.
                    if (count_EditText.getTag() instanceof TextWatcher) {
                        count_EditText.removeTextChangedListener((TextWatcher) count_EditText.getTag());
                    }
                    // Quantity watcher: rejects a leading zero, caps the value at stock, pushes
                    // changes into the total through changeProductNum, and in afterTextChanged
                    // updates the stepper icons and the AppCache count map.
                    TextWatcher textWatcher = new TextWatcher() {
                        // Last accepted value, used to restore the field when input exceeds stock;
                        // it starts empty and is seeded by the setText at bind time.
                        String beforeText = "";

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Any leading zero resets the field to 1, e.g. typing 05 or 0 yields
                            // 1; the nested setText re-enters this watcher before the code below
                            // runs.
                            if (s.toString().startsWith("0")) {
                                count_EditText.setText("1");
                                count_EditText.setSelection(1);
                            }

                            // Re-read from the field rather than s, because the zero check above
                            // may have replaced the text.
                            String newText = count_EditText.getText().toString().trim();

                            if (!TextUtils.isEmpty(newText)) {
                                // With stock 5, typing 57 after 5 shows the toast (only if the
                                // keyboard is up) and restores 5; the early return skips
                                // changeProductNum so the total stays unchanged.
                                if (Integer.parseInt(newText) > product.stock) {
                                    if (keyBoardShow) {
                                        Toast.makeText(ShoppingCartActivity.this, "不能超过库存数", Toast.LENGTH_SHORT).show();
                                    }
                                    // If no value has been accepted yet, the over-stock text is
                                    // left in place and only the early return applies.
                                    if (!TextUtils.isEmpty(beforeText)) {
                                        count_EditText.setText(beforeText);
                                        count_EditText.setSelection(beforeText.length());
                                    }
                                    return;
                                } else {
                                    //数量改变
                                    changeProductNum(product, Integer.parseInt(newText));
                                    // Runs after changeProductNum, which has already moved the
                                    // total by price times the difference and stored the new num.
                                    beforeText = newText;
                                }
                            } else {
                                // An emptied field counts as 0, so a checked row's price times its
                                // old num is removed from the total until a number is typed again.
                                changeProductNum(product, 0);
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            String countstr = count_EditText.getText().toString().trim();
                            // An empty field parses as 0 here, so the minus icon turns grey and
                            // the AppCache entry is stored as 0.
                            int count = Integer.parseInt(TextUtils.isEmpty(countstr) ? "0" : countstr);

                            // Minus is active only above 1, and plus only below stock, matching
                            // the limits enforced in the click handlers.
                            if (count > 1) {
                                less_View.setImageResource(R.drawable.store_home_icon_minus_black);
                            } else {
                                less_View.setImageResource(R.drawable.store_home_icon_minus_gray);
                            }

                            if (count < product.stock) {
                                add_View.setImageResource(R.drawable.store_home_icon_plus_black);
                            } else {
                                add_View.setImageResource(R.drawable.store_home_icon_plus_gray);
                            }

                            // Saves the current count under productId_specId so getCartList can
                            // restore it over the server's num on the next load.
                            Map<String, String> cartProductCount = AppCache.getInstance().getCartProductCount();
                            if (cartProductCount == null) {
                                cartProductCount = new HashMap<>();
                            }
                            cartProductCount.put(product.productId + "_" + product.specId, count + "");
                            AppCache.getInstance().setCartProductCount(cartProductCount);
                        }
                    };
                    // The watcher is added before the initial setText so that call seeds
                    // beforeText; because num already equals the text, changeProductNum leaves the
                    // total alone.
                    count_EditText.addTextChangedListener(textWatcher);
                    // Stored in the tag so the next bind of this recycled view can detach it.
                    count_EditText.setTag(textWatcher);
                    count_EditText.setText(product.num + "");
                    // The icon is set again here because, when the text is unchanged, setText may
                    // not repaint it through the watcher.
                    String s2 = count_EditText.getText().toString().trim();
                    int count = Integer.parseInt(TextUtils.isEmpty(s2) ? "0" : s2);

                    if (count > 1) {
                        less_View.setImageResource(R.drawable.store_home_icon_minus_black);
                    } else {
                        less_View.setImageResource(R.drawable.store_home_icon_minus_gray);
                    }


                    // Toggles one product, sets the shop's isCheck to whether every product in it
                    // is checked, then recomputes the whole footer from all groups.
                    commodity_LinearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commodity_CheckBox.setChecked(!commodity_CheckBox.isChecked());
                            product.isChecked = commodity_CheckBox.isChecked();
                            // getData here is the inner product adapter's data, i.e. this shop's
                            // products only.
                            List<MallProduct> data = getData();
                            int checkCount = 0;
                            for (MallProduct mallProduct : data) {
                                if (mallProduct.isChecked) {
                                    checkCount++;
                                }
                            }
                            // E.g. 2 of 3 products checked leaves the shop unchecked; all 3 checks
                            // it.
                            mallOrder.isCheck = checkCount == data.size();
                            // Asks the outer adapter to refresh this shop row so its shop checkbox
                            // shows the new isCheck.
                            shopQuickAdapter.notifyItemChanged(shophelper.getLayoutPosition(), mallOrder);
                            List<MallOrder> orders = shopQuickAdapter.getData();
                            // Total counts only checked products that canChoose accepts: prices
                            // 12.50 x 3 and 8 x 1 give 45.50 and goods 2, so the button reads
                            // 结算(2).
                            BigDecimal bigDecimal = new BigDecimal("0.00");
                            int goods = 0;
                            int shopCount = 0;
                            // Shops are counted in the same pass so the select-all box is checked
                            // only when every shop is checked.
                            for (MallOrder mallOrder : orders) {
                                if (mallOrder.isCheck) {
                                    shopCount++;
                                }
                                List<MallProduct> mallProducts = mallOrder.productList;
                                // A shop whose productList is null adds nothing and is skipped.
                                if (mallProducts == null) {
                                    continue;
                                }
                                for (MallProduct mallProduct : mallProducts) {
                                    if (mallProduct.isChecked && canChoose(mallProduct)) {
                                        goods++;
                                        // num goes through a string so the multiplication stays
                                        // exact in BigDecimal; a null price counts as 0.00.
                                        BigDecimal bigDecimal1 = new BigDecimal(Integer.toString(mallProduct.num));
                                        BigDecimal bigDecimal2 = new BigDecimal("0.00");
                                        if (mallProduct.price != null) {
                                            bigDecimal2 = new BigDecimal(mallProduct.price);
                                        }
                                        bigDecimal = bigDecimal.add(bigDecimal2.multiply(bigDecimal1));
                                    }
                                }
                            }
                            shop_CheckBox.setChecked(shopCount == orders.size());
                            totalPrice_TextView.setText(FormatUtil.reserveCapital(bigDecimal));
                            // The checkout label shows the count of selected lines, not the summed
                            // quantity.
                            ok_TextView.setText(goods > 0 ? "结算(" + goods + ")" : "结算");

                        }
                    });

                    // Minus stops at 1; a count already at 1 or an empty field (parsed as 0)
                    // leaves everything unchanged.
                    less_View.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String text = count_EditText.getText().toString().trim();
                            int count = Integer.parseInt(TextUtils.isEmpty(text) ? "0" : text);
                            if (count > 1) {
                                count--;
                                // num is set before setText so the watcher sees no difference and
                                // skips changeProductNum; the single price subtraction below is
                                // the only total adjustment.
                                product.num = count;
                                count_EditText.setText(count + "");

                                Map<String, String> cartProductCount = AppCache.getInstance().getCartProductCount();
                                if (cartProductCount == null) {
                                    cartProductCount = new HashMap<>();
                                }
                                cartProductCount.put(product.productId + "_" + product.specId, count + "");
                                AppCache.getInstance().setCartProductCount(cartProductCount);
                                // For a checked row with total 45.50 and price 12.50, the total
                                // becomes 33.00.
                                if (product.isChecked) {
                                    BigDecimal bigDecimal1 = new BigDecimal("0.00");
                                    if (product.price != null) {
                                        bigDecimal1 = new BigDecimal(product.price);
                                    }
                                    String s2 = totalPrice_TextView.getText().toString().trim();
                                    BigDecimal bigDecimal2 = new BigDecimal(s2).subtract(bigDecimal1);

                                    totalPrice_TextView.setText(FormatUtil.reserveCapital(bigDecimal2));
                                }

                                // After decrementing, plus is re-enabled when the count is below
                                // stock, e.g. stock 3 going from 3 to 2 turns plus black.
                                if (count > 1) {
                                    less_View.setImageResource(R.drawable.store_home_icon_minus_black);

                                    if (count < product.stock) {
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

                    // Plus stops at stock; at the limit it shows the toast and leaves the count,
                    // AppCache and total unchanged.
                    add_View.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String text = count_EditText.getText().toString().trim();
                            int count = Integer.parseInt(TextUtils.isEmpty(text) ? "0" : text);
                            if (count < product.stock) {
                                count++;
                                // As in the minus handler, num is updated before setText so only
                                // the explicit addition below changes the total.
                                product.num = count;
                                count_EditText.setText(count + "");
                                // Keeps the cursor at the end of the new number, e.g. after 9
                                // becomes 10 it sits after position 2.
                                count_EditText.setSelection((count + "").length());
                                Map<String, String> cartProductCount = AppCache.getInstance().getCartProductCount();
                                if (cartProductCount == null) {
                                    cartProductCount = new HashMap<>();
                                }
                                cartProductCount.put(product.productId + "_" + product.specId, count + "");
                                AppCache.getInstance().setCartProductCount(cartProductCount);
                                if (product.isChecked) {
                                    BigDecimal bigDecimal1 = new BigDecimal("0.00");
                                    if (product.price != null) {
                                        bigDecimal1 = new BigDecimal(product.price);
                                    }
                                    String s1 = totalPrice_TextView.getText().toString().trim();
                                    BigDecimal bigDecimal2 = new BigDecimal(s1).add(bigDecimal1);

                                    totalPrice_TextView.setText(FormatUtil.reserveCapital(bigDecimal2));
                                }
                            } else {
                                Toast.makeText(ShoppingCartActivity.this, "不能超过库存数", Toast.LENGTH_SHORT).show();
                            }

                            // Icons are refreshed on both paths, including when the stock limit
                            // rejected the click.
                            if (count > 1) {
                                less_View.setImageResource(R.drawable.store_home_icon_minus_black);

                                if (count < product.stock) {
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
            // Every bind attaches a new layout manager and adapter to the nested list, then fills
            // it with this shop's products.
            recy.setLayoutManager(new LinearLayoutManager(ShoppingCartActivity.this));
            recy.setAdapter(commodityAdapter);
            commodityAdapter.replaceData(mallProducts);
            // Shop-level toggle: copies the shop's new state onto all its products, rebinds them,
            // then recomputes the footer from every group.
            shopItem_LinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shopItem_CheckBox.setChecked(!shopItem_CheckBox.isChecked());
                    mallOrder.isCheck = shopItem_CheckBox.isChecked();
                    // Reads from the inner adapter, which holds the same list replaceData received
                    // above.
                    List<MallProduct> data = commodityAdapter.getData();
                    for (MallProduct mallProduct : data) {
                        mallProduct.isChecked = mallOrder.isCheck;
                    }
                    commodityAdapter.notifyDataSetChanged();
                    // getData here resolves to the outer adapter, giving every shop group for the
                    // footer totals.
                    List<MallOrder> orders = getData();
                    BigDecimal bigDecimal = new BigDecimal("0.00");
                    int goods = 0;
                    int shopCount = 0;
                    for (MallOrder mallOrder : orders) {
                        if (mallOrder.isCheck) {
                            shopCount++;
                        }
                        List<MallProduct> mallProducts = mallOrder.productList;
                        if (mallProducts == null) {
                            continue;
                        }
                        for (MallProduct mallProduct : mallProducts) {
                            if (mallProduct.isChecked && canChoose(mallProduct)) {
                                goods++;
                                BigDecimal bigDecimal1 = new BigDecimal(Integer.toString(mallProduct.num));
                                BigDecimal bigDecimal2 = new BigDecimal("0.00");
                                if (mallProduct.price != null) {
                                    bigDecimal2 = new BigDecimal(mallProduct.price);
                                }
                                bigDecimal = bigDecimal.add(bigDecimal2.multiply(bigDecimal1));
                            }
                        }
                    }
                    // Same summing rule as the product toggle: only checked rows that canChoose
                    // accepts add price times num.
                    shop_CheckBox.setChecked(shopCount == orders.size());
                    totalPrice_TextView.setText(FormatUtil.reserveCapital(bigDecimal));
                    ok_TextView.setText(goods > 0 ? "结算(" + goods + ")" : "结算");
                }
            });
        }
    };
    /**
     * Products listed in the low-stock dialog at checkout; getItems clears it on every call.
     */
    List<MallProduct> lessProduct = new ArrayList<>();
    /**
     * Handle returned by DialogUtil.showCustomlog so the dialog's own button can dismiss it.
     */
    Object lessDia = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shopping_cart;
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public void initView(Bundle arg0) {
        // Back arrow simply finishes the activity.
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = toolbar.findViewById(R.id.title_TextView);
        title.setText("购物车");

        right_TextView = (TextView) toolbar.findViewById(R.id.right_TextView);
        right_TextView.setVisibility(View.VISIBLE);
        right_TextView.setText("管理");
        // The right button switches between normal and management mode; see manage.
        right_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manage();
            }
        });

        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        cartRecyclerView = (RecyclerView) findViewById(R.id.cart_RecyclerView);
        // Select-all row, favourites, remove and checkout all use this activity as their listener
        // and are told apart by id in onClick.
        findViewById(R.id.shopCheckBox_LinearLayout).setOnClickListener(this);
        shop_CheckBox = (CheckBox) findViewById(R.id.shop_CheckBox);
        totalPrice_TextView = (TextView) findViewById(R.id.totalPrice_TextView);
        bottom_LinearLayout = (LinearLayout) findViewById(R.id.bottom_LinearLayout);
        management_LinearLayout = (LinearLayout) findViewById(R.id.management_LinearLayout);
        collection_TextView = (TextView) findViewById(R.id.collection_TextView);
        collection_TextView.setOnClickListener(this);
        removeCart_TextView = (TextView) findViewById(R.id.removeCart_TextView);
        removeCart_TextView.setOnClickListener(this);
        price_LinearLayout = (LinearLayout) findViewById(R.id.price_LinearLayout);
        ok_TextView = (TextView) findViewById(R.id.ok_TextView);
        ok_TextView.setOnClickListener(this);
        cartRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Binding the outer adapter to the list lets it set empty views later in getCartList.
        shopQuickAdapter.bindToRecyclerView(cartRecyclerView);
        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(onRefreshListener);
        // Tracks the soft keyboard; the height is also cached in AppCache for use elsewhere.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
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
        // Computed after the views are set up but before any bind that needs it, since binding
        // starts only once data arrives.
        corner = DisplayUtil.mm2px(mContext, 6.0F);

    }

    /**
     * Shows the refresh spinner and runs the same path as a pull-to-refresh.
     */
    public void refresh() {
        swipeLayout.setRefreshing(true);
        onRefreshListener.onRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // First resume loads with the spinner; later resumes, e.g. back from order confirmation,
        // reload silently.
        if (isFirst) {
            refresh();
        } else {
            getCartList();
        }
        isFirst = false;
    }

    /**
     * Declared after onResume, which Java allows for fields; it is true until the first resume
     * ends.
     */
    boolean isFirst = true;

    /**
     * Reloads the cart and merges locally edited quantities from AppCache, dropping cached keys
     * for products no longer in the cart.
     */
    public void getCartList() {
        // The footer is reset before the request so it shows nothing selected while the new groups
        // are bound.
        shop_CheckBox.setChecked(false);
        totalPrice_TextView.setText("0.00");
        ok_TextView.setText("结算");
        BaseInterfaceManager.getCartList(this, new Listener<Integer, List<MallOrder>>() {
            @Override
            public void onCallBack(Integer integer, List<MallOrder> mallOrders) {
                // The spinner is stopped for every result, but the list changes only on code 200.
                swipeLayout.setRefreshing(false);
                if (integer == 200) {
                    shopQuickAdapter.replaceData(mallOrders);
                    // When checkListEmpty returns false the empty-cart layout is shown, the footer
                    // hidden and the cached counts cleared.
                    if (!FormatUtil.checkListEmpty(mallOrders)) {
                        shopQuickAdapter.setEmptyView(R.layout.empty_cart);
                        bottom_LinearLayout.setVisibility(View.GONE);
                        AppCache.getInstance().setCartProductCount(null);
                    } else {
                        bottom_LinearLayout.setVisibility(View.VISIBLE);
                        Map<String, String> cartProductCount = AppCache.getInstance().getCartProductCount();
                        if (cartProductCount == null) {
                            cartProductCount = new HashMap<>();
                        }
                        // Collects every key present in this response so stale cache entries can
                        // be pruned after the merge.
                        List<String> keyList = new ArrayList<>();
                        for (MallOrder mallOrder : mallOrders) {
                            List<MallProduct> mallProducts = mallOrder.productList;
                            if (FormatUtil.checkListEmpty(mallProducts)) {
                                for (MallProduct mallProduct : mallProducts) {
                                    String key = mallProduct.productId + "_" + mallProduct.specId;
                                    keyList.add(key);

                                    // A cached count overrides the server's num, e.g. server num 1
                                    // and cached 4 gives num 4; without a cache entry the server
                                    // value is stored.
                                    String countStr = cartProductCount.get(key);
                                    if (!TextUtils.isEmpty(countStr)) {
                                        mallProduct.num = Integer.parseInt(countStr);
                                    }
                                    cartProductCount.put(key, mallProduct.num + "");
                                }
                            }
                        }
                        // The iterator's remove is used so entries can be dropped while iterating
                        // without ConcurrentModificationException.
                        for (Iterator<Map.Entry<String, String>> itr = cartProductCount.entrySet().iterator(); itr.hasNext(); ) {
                            Map.Entry<String, String> entry = itr.next();
                            if (!keyList.contains(entry.getKey())) {
                                itr.remove();
                            }
                        }
                        // The merged, pruned map is written back so the next load starts from the
                        // same counts.
                        AppCache.getInstance().setCartProductCount(cartProductCount);
                    }
                }
            }
        });
    }

    //是否可选
    private boolean canChoose(MallProduct mallProduct) {
        // In management mode (label not 管理) every product is selectable so invalid items can be
        // deleted or favourited; in normal mode only status 1 with both stockSum and stock at
        // least 1 qualifies.
        return !"管理".equals(right_TextView.getText().toString().trim()) || (mallProduct.status == 1 && mallProduct.stockSum >= 1 && mallProduct.stock >= 1);
    }

    //数量改变时同步合计
    private void changeProductNum(MallProduct product, int newNum) {
        // Adjusts the total by price times the change, e.g. total 30.00, price 10, num 2 to 5
        // gives 60.00; unchecked or unselectable rows and unchanged counts skip the total. num is
        // updated in every case.
        if (product.isChecked && canChoose(product) && newNum != product.num) {
            BigDecimal price = product.price != null ? new BigDecimal(product.price) : new BigDecimal("0.00");
            BigDecimal total = new BigDecimal(totalPrice_TextView.getText().toString().trim())
                    .add(price.multiply(new BigDecimal(Integer.toString(newNum - product.num))));
            totalPrice_TextView.setText(FormatUtil.reserveCapital(total));
        }
        product.num = newNum;
    }

    /**
     * Switches mode by the current label. Entering management only swaps the bars; leaving it
     * recomputes the total because canChoose becomes strict again and some checked rows may no
     * longer count.
     */
    private void manage() {
        if ("管理".equals(right_TextView.getText().toString().trim())) {
            right_TextView.setText("完成");
            management_LinearLayout.setVisibility(View.VISIBLE);
            price_LinearLayout.setVisibility(View.GONE);
        } else {
            right_TextView.setText("管理");
            management_LinearLayout.setVisibility(View.GONE);
            price_LinearLayout.setVisibility(View.VISIBLE);
            // Same summing rule as elsewhere, over checked rows that canChoose now accepts.
            int goods = 0;
            List<MallOrder> data = shopQuickAdapter.getData();
            BigDecimal bigDecimal = new BigDecimal("0.00");
            for (MallOrder mallOrder : data) {
                List<MallProduct> mallProducts = mallOrder.productList;
                if (mallProducts == null) {
                    continue;
                }
                for (MallProduct mallProduct : mallProducts) {
                    if (mallProduct.isChecked && canChoose(mallProduct)) {
                        goods++;
                        BigDecimal bigDecimal1 = new BigDecimal(Integer.toString(mallProduct.num));
                        BigDecimal bigDecimal2 = new BigDecimal("0.00");
                        if (mallProduct.price != null) {
                            bigDecimal2 = new BigDecimal(mallProduct.price);
                        }
                        bigDecimal = bigDecimal.add(bigDecimal2.multiply(bigDecimal1));
                    }
                }
            }
            totalPrice_TextView.setText(FormatUtil.reserveCapital(bigDecimal));
            ok_TextView.setText(goods > 0 ? "结算(" + goods + ")" : "结算");
        }
        // Rebinding every row re-applies canChoose to the checkbox styles for the new mode.
        shopQuickAdapter.notifyDataSetChanged();
    }

    /**
     * 删除购物车商品
     *
     * @param cartItems 商品项，格式为 商品id:规格id:数量;
     * @param remaind   是否有删除成功的提示
     */
    private void mallCartDel(String cartItems, final boolean remaind) {

        // Sends the productId:specId:num; list to the server; on code 200 it optionally toasts,
        // then reloads the cart, which also refreshes the footer.
        BaseInterfaceManager.mallCartDel(this, cartItems, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer integer, String s) {
                if (integer == 200) {
                    if (remaind) {
                        ToastUitl.showShort("删除成功");
                    }
                    getCartList();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches the four footer and bar controls registered in initView.
        switch (v.getId()) {
            case R.id.shopCheckBox_LinearLayout:
                // Select-all flips the box and copies its state onto every shop and product,
                // including ones canChoose rejects; only choosable rows add to the total.
                shop_CheckBox.setChecked(!shop_CheckBox.isChecked());
                List<MallOrder> data = shopQuickAdapter.getData();
                int goods = 0;
                BigDecimal bigDecimal = new BigDecimal("0.00");
                for (MallOrder mallOrder : data) {
                    mallOrder.isCheck = shop_CheckBox.isChecked();
                    List<MallProduct> mallProducts = mallOrder.productList;
                    if (mallProducts == null) {
                        continue;
                    }
                    for (MallProduct mallProduct : mallProducts) {
                        mallProduct.isChecked = shop_CheckBox.isChecked();
                        if (mallProduct.isChecked && canChoose(mallProduct)) {
                            goods++;
                            BigDecimal bigDecimal1 = new BigDecimal(Integer.toString(mallProduct.num));
                            BigDecimal bigDecimal2 = new BigDecimal("0.00");
                            if (mallProduct.price != null) {
                                bigDecimal2 = new BigDecimal(mallProduct.price);
                            }
                            bigDecimal = bigDecimal.add(bigDecimal2.multiply(bigDecimal1));
                        }
                    }
                }
                // A full rebind is needed because every shop and product checkbox may have
                // changed.
                shopQuickAdapter.notifyDataSetChanged();
                totalPrice_TextView.setText(FormatUtil.reserveCapital(bigDecimal));
                ok_TextView.setText(goods > 0 ? "结算(" + goods + ")" : "结算");
                break;
            // Builds a comma list of checked product ids, e.g. 3,7, by trimming the trailing comma
            // from 3,7,. specId is ignored, so two specs of one product give the id twice.
            case R.id.collection_TextView:
                data = shopQuickAdapter.getData();
                if (FormatUtil.checkListEmpty(data)) {
                    String productIds = "";
                    for (MallOrder mallOrder : data) {
                        List<MallProduct> mallProducts = mallOrder.productList;
                        if (FormatUtil.checkListEmpty(mallProducts)) {
                            for (MallProduct mallProduct : mallProducts) {
                                if (mallProduct.isChecked) {
                                    productIds += mallProduct.productId + ",";
                                }
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(productIds)) {
                        if (productIds.endsWith(",")) {
                            productIds = productIds.substring(0, productIds.length() - 1);
                        }
                        // addCollection then removes the favourited items from the cart on
                        // success.
                        addCollection(productIds);
                    } else {
                        ToastUitl.showShort("请选择商品");
                    }
                }
                break;
            case R.id.removeCart_TextView:
                // getItems(true) includes every checked line whatever its status.
                String cartItem = getItems(true);
                if (!TextUtils.isEmpty(cartItem)) {
                    // Confirmation dialog; only a result of 1 deletes, with a success toast since
                    // remaind is true.
                    DialogUtil.showDoubleDialog(this, "确定要将选中的商品移出购物车吗？", "确定", "取消", true, new Listener<Integer, String>() {
                        @Override
                        public void onCallBack(Integer integer, String s) {
                            if (integer == 1) {
                                mallCartDel(cartItem,true);
                            }
                        }
                    });
                } else {
                    ToastUitl.showShort("请选择商品");
                }
                break;
            case R.id.ok_TextView:
                // getItems is called before the lessProduct check because it clears lessProduct
                // first.
                String items = getItems(false);
                if (FormatUtil.checkListEmpty(lessProduct)) {
                    //库存不足
                    lessDia = DialogUtil.showCustomlog(this, R.layout.cart_less_product, new Listener<Integer, View>() {
                        // The dialog callback reports 200 when its view is ready; the list and
                        // close button are wired up then.
                        @Override
                        public void onCallBack(Integer integer, View v) {
                            switch (integer) {
                                case 200:
                                    //初始化
                                    RecyclerView rv = (RecyclerView) v.findViewById(R.id.rv);
                                    rv.setLayoutManager(new LinearLayoutManager(mContext));
                                    BaseQuickAdapter<MallProduct, BaseViewHolder> lessProductAdapter = new BaseQuickAdapter<MallProduct, BaseViewHolder>(R.layout.cart_less_product_item) {
                                        @Override
                                        protected void convert(BaseViewHolder holder, MallProduct mallProduct) {
                                            //商品图标
                                            ImageView pic_ImageView = (ImageView) holder.getView(R.id.pic_ImageView);
                                            ImageLoaderUtils.displayCorner(ShoppingCartActivity.this, pic_ImageView, mallProduct.productPhoto, corner);
                                            holder.setText(R.id.title_TextView,
                                                    FormatUtil.checkValue(mallProduct.productName));
                                            holder.setText(R.id.specName_TextView,
                                                    FormatUtil.checkValue(mallProduct.specName));
                                        }
                                    };

                                    rv.setAdapter(lessProductAdapter);
                                    // Shows the products held in lessProduct, each with image,
                                    // name and spec.
                                    lessProductAdapter.replaceData(lessProduct);
                                    v.findViewById(R.id.tv).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Closing the dialog also reloads the cart so the
                                            // quantities shown match the server.
                                            DialogUtil.dismissCustomlog(lessDia);
                                            getCartList();
                                        }
                                    });
                                    break;
                            }
                        }
                    });

                } else {
                    // An empty string means nothing selectable was checked.
                    if (TextUtils.isEmpty(items)) {
                        ToastUitl.showShort("请选择商品");
                        return;
                    }
                    // getItems returns this literal instead of items when a checked product has a
                    // status other than 1, so the comparison must match its text exactly.
                    if ("商品已失效".equals(items)) {
                        DialogUtil.showSimpleSingleDialog(this, "您选择了已失效的商品，请取消选中后再下单");
                        return;
                    }
                    // The productId:specId:num; list is handed to order confirmation as is.
                    ConfirmationOrderActivity.startAction(this, items);
                }
                break;
        }
    }

    /*加入收藏
     * @param productIds 示例: 1,2,3
     * */
    private void addCollection(String productIds) {
        // Calls the favourites endpoint; on code 200 it shows a toast and removes the currently
        // checked lines from the cart without a second toast.
        BaseInterfaceManager.addCollection(this, productIds, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer integer, String s) {
                if (integer == 200) {
                    ToastUitl.showShort("收藏成功");
                    // Re-reads the checked lines when the response arrives, so the cart lines
                    // removed are those checked at that moment.
                    String items = getItems(true);
                    if (!TextUtils.isEmpty(items)) {
                        mallCartDel(items,false);
                    }
                }
            }
        });
    }

    /**
     * 获取选中的商品
     *
     * @param containNotSale 是否包含已失效的商品
     */
    private String getItems(boolean containNotSale) {
        // Builds productId:specId:num; for checked lines. With containNotSale true every checked
        // line is kept. With false, status 1 lines are kept only if canChoose accepts them, and
        // the first checked line of another status replaces the whole result with 商品已失效.
        String cartItems = "";
        List<MallOrder> data = shopQuickAdapter.getData();
        lessProduct.clear();
        if (FormatUtil.checkListEmpty(data)) {
            // Cleared on the invalid-product case to stop the scan of later shops.
            boolean loopEnd = true;
            for (MallOrder mallOrder : data) {
                // The break below only leaves the inner loop; this check at the top of the next
                // shop returns the marker. If the invalid product is in the last shop the loop
                // ends and the final return gives the same marker.
                if (!loopEnd) {
                    return cartItems;
                }
                List<MallProduct> mallProducts = mallOrder.productList;
                if (FormatUtil.checkListEmpty(mallProducts)) {
                    for (MallProduct mallProduct : mallProducts) {
                        if (mallProduct.isChecked) {
                            if (!containNotSale) {
                                if (mallProduct.status == 1) {
                                    if (canChoose(mallProduct)) {
                                        cartItems += mallProduct.productId + ":" + mallProduct.specId + ":" + mallProduct.num + ";";
                                    }
                                } else {
                                    cartItems = "商品已失效";
                                    loopEnd = false;
                                    break;
                                }
                            } else {
                                // Used for delete and favourite flows, where invalid lines must be
                                // included.
                                cartItems += mallProduct.productId + ":" + mallProduct.specId + ":" + mallProduct.num + ";";
                            }
                        }

                    }
                }
            }
        }
        return cartItems;
    }
}
