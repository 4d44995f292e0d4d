/*
 * Lets the user pick one specification of a mall commodity and then a quantity for each of its
 * stock packages, for a joint (group) purchase, before moving on to order confirmation.
 * startAction packs the commodity, union id, spec id and default flag into the Intent, and
 * initView reads them back and fills three lists. The first list holds the specifications. The
 * second holds packages laid out in rows by measureTextLength. The third has one editable count
 * row per selected package, and its header view holds the other two lists. specClickPosition,
 * clickPackageList, vstockList and each Stock's chooseNum are shared by all three adapters. Every
 * count change ends in setBottomData, which recomputes the totals; the submit button builds the
 * order strings and starts ConfirmationOrderActivity.
 */
package com.im.doc.sharedentist.mall.commodity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.MallCommodity;
import com.im.doc.sharedentist.bean.ParentStock;
import com.im.doc.sharedentist.bean.Sqecifications;
import com.im.doc.sharedentist.bean.Stock;
import com.im.doc.sharedentist.bean.UnionInfo;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.mall.order.ConfirmationOrderActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.KeyBoardUtils;
import com.im.doc.sharedentist.utils.SoftKeyBoardListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JointBuyChooseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys, written by startAction and read back in initView under the same names.
     */
    private static String MALLCOMMODITY = "mallcommodity";
    private static String SPECID = "specid";
    private static String UNIONID = "unionId";
    private static String ISDEF = "isdef";
    private TextView chooseCount_TextView;
    private TextView totalPrice_TextView;
    private TextView remainCountTitle_TextView;
    private TextView remainCount_TextView;
    RecyclerView packageNum_RecyclerView;


    /**
     * A specid of 0 or less means no single spec is forced; isdef equal to 1 turns on default-spec
     * mode, which hides the spec chooser and lifts the union-total limit in every check below.
     */
    public static void startAction(Context context, MallCommodity mallCommodity, String unionId, int specid, int isdef) {
        Intent intent = new Intent(context, JointBuyChooseActivity.class);
        intent.putExtra(MALLCOMMODITY, mallCommodity);
        intent.putExtra(UNIONID, unionId);
        intent.putExtra(SPECID, specid);
        intent.putExtra(ISDEF, isdef);
        context.startActivity(intent);
    }

    /**
     * Builds the views, then filters mallCommodity.specList in place according to isdef and
     * specid, shows the first remaining spec, and preselects the first package of the first layout
     * row. When a union id was passed, it also asks for the union's remaining size. The early
     * return for a bad spec list leaves the lists empty, but the toolbar and submit listener are
     * already wired by then.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) toolbar.findViewById(R.id.title_TextView)).setText("选择规格数量");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        // The extras are read here before anything uses mallCommodity; the code below dereferences
        // it without a null check.
        Intent intent = getIntent();
        mallCommodity = intent.getParcelableExtra(MALLCOMMODITY);
        unionid = intent.getStringExtra(UNIONID);
        int specid = intent.getIntExtra(SPECID, 0);
        isdef = intent.getIntExtra(ISDEF, 0);

        measure_TextView = findViewById(R.id.measure_TextView);
        LayoutInflater inflater = getLayoutInflater();
        // The header is inflated without a parent and later attached to packageNumAdapter, so the
        // picture, spec grid and package rows scroll together with the count rows.
        View header_view = inflater.inflate(R.layout.activity_joint_buy_choose_header, null);
        picurl_ImageView = header_view.findViewById(R.id.picurl_ImageView);
        TextView title_TextView = header_view.findViewById(R.id.title_TextView);
        price_TextView = header_view.findViewById(R.id.price_TextView);
        stock_TextView = header_view.findViewById(R.id.stock_TextView);
        LinearLayout spec_LinearLayout = header_view.findViewById(R.id.spec_LinearLayout);
        RecyclerView spec_RecyclerView = header_view.findViewById(R.id.spec_RecyclerView);
        spec_RecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        spec_RecyclerView.setAdapter(specAdapter);
        TextView specTitle_TextView = header_view.findViewById(R.id.specTitle_TextView);
        // Falls back to a fixed label when the commodity has no specTitle; either way the label
        // gets the multi-select suffix.
        specTitle_TextView.setText(TextUtils.isEmpty(mallCommodity.specTitle) ? "规格(可多选)" : mallCommodity.specTitle + "(可多选)");

        RecyclerView package_RecyclerView = header_view.findViewById(R.id.package_RecyclerView);
        package_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        package_RecyclerView.setAdapter(parentStockApter);

        packageNum_RecyclerView = findViewById(R.id.packageNum_RecyclerView);
        packageNum_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        packageNum_RecyclerView.setAdapter(packageNumAdapter);

        chooseCount_TextView = findViewById(R.id.chooseCount_TextView);
        totalPrice_TextView = findViewById(R.id.totalPrice_TextView);
        remainCountTitle_TextView = findViewById(R.id.remainCountTitle_TextView);
        remainCount_TextView = findViewById(R.id.remainCount_TextView);
        TextView submit_TextView = findViewById(R.id.submit_TextView);
        submit_TextView.setOnClickListener(this);
        // While the soft keyboard is open the submit button is hidden, so it cannot be pressed
        // while a count field is still being edited.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                submit_TextView.setVisibility(View.GONE);
            }

            @Override
            public void keyBoardHide(int height) {
                submit_TextView.setVisibility(View.VISIBLE);
            }
        });


        // From here on, item positions in packageNum_RecyclerView are one higher than indexes in
        // packageNumAdapter.getData(), because of this header.
        packageNumAdapter.addHeaderView(header_view);

        // Registration lets onEventMainThread close this screen when a payment-finished message is
        // posted.
        EventBus.getDefault().register(this);


        // Only the first entry of the comma-separated pictures string is shown; an empty or
        // missing pictures value shows the no-picture drawable.
        String s = "";
        if (!TextUtils.isEmpty(mallCommodity.pictures)) {
            String[] pics = mallCommodity.pictures.split(",");
            s = pics[0];
        }
        if (TextUtils.isEmpty(s)) {
            picurl_ImageView.setImageResource(R.drawable.shop_nopic);
        } else {
            ImageLoaderUtils.displayThumbnail(this, picurl_ImageView, s);
        }
        title_TextView.setText(FormatUtil.checkValue(mallCommodity.title));
        price_TextView.setText("¥" + FormatUtil.reserveCapital(mallCommodity.price));
        stock_TextView.setText("总库存" + mallCommodity.stock + "件");

        // The loop does not break, so when several specs have isDef equal to 1, the last one
        // becomes the default.
        Sqecifications defsQecifications = null;
        List<Sqecifications> qecificationsList = mallCommodity.specList;
        if (FormatUtil.checkListEmpty(qecificationsList)) {
            for (int i = 0; i < qecificationsList.size(); i++) {
                Sqecifications sqecifications = qecificationsList.get(i);
                if (sqecifications.isDef == 1) {
                    defsQecifications = sqecifications;
                }
            }
            // These branches edit mallCommodity.specList itself. In default mode the list shrinks
            // to the default spec alone; otherwise the default spec is taken out and only the
            // others stay selectable.
            if (isdef == 1) {
                // 只保留默认规格，并隐藏规格选择
                spec_LinearLayout.setVisibility(View.GONE);
                if (defsQecifications != null) {
                    qecificationsList.clear();
                    qecificationsList.add(defsQecifications);
                }
            } else {
                if (defsQecifications != null) {
                    qecificationsList.remove(defsQecifications);
                }
            }
            // The package rows are built from mallCommodity.stockList and do not depend on which
            // specs survived the filtering above.
            measureTextLength();
            // With a positive specid the list is cut down to the first spec with that id. If no
            // spec matches, the list becomes empty and the check below stops setup.
            if (specid > 0) {
                ArrayList<Sqecifications> arrayList = new ArrayList<>();
                for (Sqecifications sQecifications : qecificationsList) {
                    if (specid == sQecifications.id) {
                        arrayList.add(sQecifications);
                        break;
                    }
                }
                qecificationsList.clear();
                qecificationsList.addAll(arrayList);
            }

            // Reached when filtering left no spec, for example when specid names a spec that is
            // not in the list.
            if (!FormatUtil.checkListEmpty(qecificationsList)) {
                ToastUitl.showShort("商品数据有误");
                return;
            }
            // Index 0 is the spec that specClickPosition points at by default, so its picture and
            // price replace the commodity-level ones set earlier.
            specAdapter.replaceData(qecificationsList);
            Sqecifications sqecifications = qecificationsList.get(0);
            if (TextUtils.isEmpty(sqecifications.picurl)) {
                picurl_ImageView.setImageResource(R.drawable.shop_nopic);
            } else {
                ImageLoaderUtils.displayThumbnail(this, picurl_ImageView, sqecifications.picurl);
            }
            price_TextView.setText("¥" + FormatUtil.reserveCapital(sqecifications.price));

            // The first package of the first row is preselected, so the count list starts with one
            // row. That Stock's chooseNum is not set here; if it is 0, the count watcher rewrites
            // the field to 1 on bind.
            if (FormatUtil.checkListEmpty(vstockList)) {
                ParentStock parentStock = vstockList.get(0);
                if (parentStock != null && FormatUtil.checkListEmpty(parentStock.cstockList)) {
                    Stock stock = parentStock.cstockList.get(0);
                    clickPackageList.add(stock);
                }
                parentStockApter.replaceData(vstockList);
                packageNumAdapter.replaceData(clickPackageList);
            }
            // Called after the adapters are filled, so the totals read the preselected row.
            setBottomData();

            // A union id means the user is joining an existing group order, so the button label
            // changes and the remaining group size is fetched to cap the counts.
            if (!TextUtils.isEmpty(unionid)) {
                submit_TextView.setText("拼单购买");
                mallOrderUnion(unionid);
            }
        }


    }

    private TextView measure_TextView;


    /**
     * Packs the stock names into rows that fit the screen width, using the measured text width of
     * each name. An item's width is max(text + padding, item_min) + padding. A row closes when the
     * next item would push it to the usable width or when the current item is the last one. For
     * example, with padding 10, item_min 84, usable width 390 and text widths 50, 100 and 60, the
     * item widths are 94, 120 and 94. The running totals are 94, 214 and 308, all under 390, so
     * all three items share one row.
     */
    private void measureTextLength() {
        vstockList.clear();
        List<Stock> stockList = mallCommodity.stockList;
        // The padding is counted twice per item, once inside the text box and once as the gap
        // after it, and the screen width is reduced by one padding for the outer margin.
        int item_padding = DisplayUtil.mm2px(this, 10);
        int item_min = DisplayUtil.mm2px(this, 12 * 7);
        int width = DisplayUtil.getScreenWidth(this) - item_padding;
        if (FormatUtil.checkListEmpty(stockList)) {
            ArrayList<Stock> arrayList = new ArrayList<>();
            float item_check_x = 0;
            for (int i = 0; i < stockList.size(); i++) {
                Stock sqecifications = stockList.get(i);
                measure_TextView.setText(FormatUtil.checkValue(sqecifications.pname));
                // The width is measured with measure_TextView's paint, so the result follows that
                // view's text size and font. A null pname is measured as its display value.
                float textWidth = measure_TextView.getPaint().measureText(FormatUtil.checkValue(sqecifications.pname));
                textWidth = textWidth + item_padding;
                if (textWidth < item_min) {
                    textWidth = item_min;
                }
                // grid_width is the space this item takes in the row, including the gap that
                // follows it.
                float grid_width = textWidth + item_padding;
                float next_width = 0;
                // The next item's width is measured ahead of time so a row can be closed before it
                // would overflow; for the last item next_width stays 0.
                if (i < stockList.size() - 1) {
                    Stock sqecifications_next = stockList.get(i + 1);
                    measure_TextView.setText(FormatUtil.checkValue(sqecifications_next.pname));
                    float nextTextWidth = measure_TextView.getPaint().measureText(FormatUtil.checkValue(sqecifications_next.pname));
                    nextTextWidth = nextTextWidth + item_padding;
                    if (nextTextWidth < item_min) {
                        nextTextWidth = item_min;
                    }
                    next_width = nextTextWidth + item_padding;
                }

                // The current item is always added before the fit test, so every row holds at
                // least one item, even when a single name is wider than the screen.
                item_check_x = item_check_x + grid_width;
                arrayList.add(sqecifications);
                // When both the current and the next item fit, the row stays open unless this is
                // the last item. On the last item (next_width 0) either branch closes the row, so
                // every stock ends up in exactly one row.
                if (item_check_x + next_width < width) {
                    if (next_width == 0) {
                        ParentStock parentStock = new ParentStock();
                        parentStock.cstockList = arrayList;
                        vstockList.add(parentStock);
                        arrayList = new ArrayList<>();
                        item_check_x = 0;
                    }
                } else {
                    ParentStock parentStock = new ParentStock();
                    parentStock.cstockList = arrayList;
                    vstockList.add(parentStock);
                    arrayList = new ArrayList<>();
                    item_check_x = 0;
                }

            }

        }
    }

    /**
     * Fetches the union and, on code 200, resets the selection to the first spec and sets that
     * spec's min to the seats still open. For example, unionSize 10 and unionNum 3 give min 7,
     * which then caps the total count in all add, edit and submit checks.
     */
    private void mallOrderUnion(String unionId) {
        BaseInterfaceManager.mallOrderUnion(this, unionId, new Listener<Integer, UnionInfo>() {
            @Override
            public void onCallBack(Integer code, UnionInfo unionInfo) {
                if (code == 200) {
                    specClickPosition = 0;
                    specAdapter.notifyDataSetChanged();

                    if (FormatUtil.checkListEmpty(vstockList)) {
                        parentStockApter.replaceData(vstockList);
                    }

                    Sqecifications sqecifications = specAdapter.getItem(specClickPosition);
                    // This overwrites min on the Sqecifications object inside specAdapter, which
                    // is the same object the limit checks read later through getItem.
                    sqecifications.min = unionInfo.unionSize - unionInfo.unionNum;
                    setBottomData();

                }
            }
        });
    }

    /**
     * Rows of packages built by measureTextLength. Each ParentStock is one horizontal row in
     * parentStockApter.
     */
    List<ParentStock> vstockList = new ArrayList<>();

    /**
     * Index into specAdapter of the spec being bought. Its price is used for every count row and
     * its min is the cap on the total count.
     */
    public int specClickPosition = 0;

    /**
     * Spec grid with three columns. The item at specClickPosition is drawn highlighted, and a tap
     * moves the selection, which changes the price and limit used everywhere else.
     */
    BaseQuickAdapter<Sqecifications, BaseViewHolder> specAdapter = new BaseQuickAdapter<Sqecifications, BaseViewHolder>(R.layout.mall_commodity_spc_item) {
        @Override
        protected void convert(BaseViewHolder helper, Sqecifications item) {
            TextView sname_TextView = (TextView) helper.getView(R.id.sname_TextView);
            sname_TextView.setText(FormatUtil.checkValue(item.sname));
            if (specClickPosition == helper.getLayoutPosition()) {
                sname_TextView.setBackgroundResource(R.drawable.fillet79);
                sname_TextView.setTextColor(getResources().getColor(R.color.red2));
            } else {
                sname_TextView.setBackgroundResource(R.drawable.fillet107);
                sname_TextView.setTextColor(getResources().getColor(R.color.base_black_font));
            }
            // The click listener is set again on each bind and captures this bind's item, so the
            // image and price shown are those of the tapped spec.
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FormatUtil.checkListEmpty(vstockList)) {
                        parentStockApter.replaceData(vstockList);
                    }

                    // The whole spec grid and the count list are redrawn, because the highlight
                    // moves and every count row shows the price of the selected spec.
                    specClickPosition = helper.getLayoutPosition();
                    notifyDataSetChanged();
                    packageNumAdapter.notifyDataSetChanged();
                    if (TextUtils.isEmpty(item.picurl)) {
                        picurl_ImageView.setImageResource(R.drawable.shop_nopic);
                    } else {
                        ImageLoaderUtils.displayThumbnail(JointBuyChooseActivity.this, picurl_ImageView, item.picurl);
                    }
                    price_TextView.setText("¥" + FormatUtil.reserveCapital(item.price));

                    setBottomData();
                }
            });
        }
    };

    /**
     * Packages currently chosen, in sorted order. It sets the highlight in the package rows and is
     * the data handed to packageNumAdapter, so both lists show the same selection.
     */
    ArrayList<Stock> clickPackageList = new ArrayList<>();

    /**
     * Each row binds a fresh horizontal child adapter to its nested RecyclerView, so no package
     * adapter outlives a single bind of its row.
     */
    BaseQuickAdapter<ParentStock, BaseViewHolder> parentStockApter = new BaseQuickAdapter<ParentStock, BaseViewHolder>(R.layout.experts_good_parent_list_item) {
        @Override
        protected void convert(BaseViewHolder helper, ParentStock item) {
            RecyclerView goodat_chail_RecyclerView = (RecyclerView) helper.getView(R.id.goodat_chail_RecyclerView);
            goodat_chail_RecyclerView.setLayoutManager(new LinearLayoutManager(JointBuyChooseActivity.this, LinearLayoutManager.HORIZONTAL, false));
            BaseQuickAdapter<Stock, BaseViewHolder> itemChiAdapter = new BaseQuickAdapter<Stock, BaseViewHolder>(R.layout.mall_joint_buy_spc_item1) {
                @Override
                protected void convert(BaseViewHolder helper1, Stock qecifications) {
                    int layoutPosition = helper1.getLayoutPosition();
                    TextView sname_TextView = (TextView) helper1.getView(R.id.sname_TextView);
                    // The name is capped at the screen width minus a margin, so one long name can
                    // take a row of its own without running off screen.
                    sname_TextView.setMaxWidth(DisplayUtil.getScreenWidth(JointBuyChooseActivity.this) - DisplayUtil.mm2px(JointBuyChooseActivity.this, 20));
                    sname_TextView.setText(FormatUtil.checkValue(qecifications.pname));
                    // Packages with stock below 1 are drawn disabled and their taps are ignored
                    // below; otherwise the highlight follows membership in clickPackageList.
                    if (qecifications.stock < 1) {
                        sname_TextView.setBackgroundResource(R.drawable.fillet94);
                        sname_TextView.setTextColor(getResources().getColor(R.color.light_white));
                    } else {
                        if (clickPackageList.contains(qecifications)) {
                            sname_TextView.setBackgroundResource(R.drawable.fillet79);
                            sname_TextView.setTextColor(getResources().getColor(R.color.red2));
                        } else {
                            sname_TextView.setBackgroundResource(R.drawable.fillet107);
                            sname_TextView.setTextColor(getResources().getColor(R.color.base_black_font));
                        }
                    }
                    helper1.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The count resets to 1 on every tap, before the stock check, so a
                            // package that is chosen again starts from 1 rather than from its old
                            // count.
                            qecifications.chooseNum = 1;
                            if (qecifications.stock < 1) {
                                return;
                            }
                            if (clickPackageList.contains(qecifications)) {
                                clickPackageList.remove(qecifications);
                            } else {

                                // Before adding, the counts already chosen are summed. If they
                                // already equal the spec's min, no new package can be added. For
                                // example, with min 5 and rows holding 2 and 3, 5 - 5 is 0 and the
                                // add is refused. In default mode (isdef 1) the limit is skipped.
                                List<Stock> packageNumListData = packageNumAdapter.getData();
                                int count = 0;
                                if (packageNumListData != null) {
                                    for (Stock qecifications1 : packageNumListData) {
                                        int chooseNum = qecifications1.chooseNum;
                                        if (chooseNum > 0) {
                                            count = count + chooseNum;
                                        }
                                    }
                                }
                                Sqecifications sqecifications = specAdapter.getItem(specClickPosition);
                                if (sqecifications != null) {
                                    int minCount = sqecifications.min;// 拼单总数
                                    if (minCount - count == 0 && isdef != 1) {
                                        Toast.makeText(JointBuyChooseActivity.this, "不能超过拼单总数", Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                }

                                clickPackageList.add(qecifications);
                            }
                            // Collections.sort needs Stock to be Comparable, and it keeps the
                            // count rows in the same order however the packages were tapped.
                            Collections.sort(clickPackageList);
                            // A chosen package with a count of 0 is raised to 1, so submit does
                            // not reject it as an invalid quantity.
                            for (Stock qecifications1 : clickPackageList) {
                                if (qecifications1.chooseNum == 0) {
                                    qecifications1.chooseNum = 1;
                                }
                            }
                            notifyDataSetChanged();
                            packageNumAdapter.replaceData(clickPackageList);

                            // After the count list is replaced, the scroll to the tapped package's
                            // row is posted 100 ms later instead of being run at once.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    List<Stock> packageNumListData = packageNumAdapter.getData();
                                    for (int i = 0; i < packageNumListData.size(); i++) {
                                        Stock qecifications1 = packageNumListData.get(i);
                                        if (qecifications1.id == qecifications.id) {
                                            // 列表有头部，位置需加1
                                            packageNum_RecyclerView.scrollToPosition(i + 1);
                                            break;
                                        }
                                    }
                                }
                            }, 100);

                        }
                    });
                }
            };
            itemChiAdapter.bindToRecyclerView(goodat_chail_RecyclerView);
            itemChiAdapter.replaceData(item.cstockList);
        }
    };

    private ImageView picurl_ImageView;
    private TextView price_TextView;
    private TextView stock_TextView;
    private TextView title_TextView;

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_joint_buy_choose;
    }


    /**
     * One editable row per chosen package. Each change is checked against the package's stock and
     * the spec's min, then written to chooseNum and to the bottom totals.
     */
    BaseQuickAdapter<Stock, BaseViewHolder> packageNumAdapter = new BaseQuickAdapter<Stock, BaseViewHolder>(R.layout.mall_spec_list_choose_item) {
        @Override
        protected void convert(BaseViewHolder helper, Stock item) {

            helper.setText(R.id.sname_TextView, FormatUtil.checkValue(item.pname));

            // The price comes from the selected spec, not the package, so switching specs changes
            // every row's price; setBottomData multiplies by the same value.
            Sqecifications sqecifications = specAdapter.getItem(specClickPosition);

            helper.setText(R.id.price_TextView, "¥" + FormatUtil.reserveCapital(sqecifications.price));
            helper.setText(R.id.stock_TextView, "库存" + item.stock);
            EditText count_TextView = helper.getView(R.id.count_TextView);
            ImageView less_View = helper.getView(R.id.less_View);
            ImageView add_View = helper.getView(R.id.add_View);
            // This reads the text left in a recycled field before setText below; once setText
            // fires the watcher, afterTextChanged sets the icons again from the new value.
            String count_TextViewText = count_TextView.getText().toString().trim();
            count_TextViewText = TextUtils.isEmpty(count_TextViewText) ? "0" : count_TextViewText;
            int count = Integer.parseInt(count_TextViewText);
            if (count > 1) {
                less_View.setImageResource(R.drawable.store_home_icon_minus_black);
                if (count < item.stock) {
                    add_View.setImageResource(R.drawable.store_home_icon_plus_black);
                } else {
                    add_View.setImageResource(R.drawable.store_home_icon_plus_gray);
                }
            } else {
                less_View.setImageResource(R.drawable.store_home_icon_minus_gray);
            }

            // 复用的输入框先移除旧的监听
            if (count_TextView.getTag() instanceof TextWatcher) {
                TextWatcher textWatcher = (TextWatcher) count_TextView.getTag();
                count_TextView.removeTextChangedListener(textWatcher);
            }
            // The watcher is kept in the view's tag so the next bind of this recycled field can
            // remove it; otherwise an old watcher would keep writing into a package from an
            // earlier bind.
            TextWatcher textWatcher = new TextWatcher() {
                // Last value that passed both checks; a rejected edit is rolled back to it. It
                // starts empty, so a rejected first value clears the field and sets chooseNum to
                // 0.
                String lastText = "";

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int changedCount) {
                    String text = s.toString();
                    // A value starting with 0, such as "0" or "05", is replaced by "1". This
                    // setText runs the watcher again for "1", and then this pass carries on with
                    // the new text.
                    if (text.startsWith("0")) {
                        count_TextView.setText("1");
                        count_TextView.setSelection(1);
                    }
                    String count_TextViewText = count_TextView.getText().toString().trim();
                    if (!TextUtils.isEmpty(count_TextViewText)) {
                        int count = Integer.parseInt(count_TextViewText);
                        // Above the package's stock, the field and chooseNum go back to the last
                        // accepted value. That setText runs the watcher again, and the old value
                        // passes.
                        if (count > item.stock) {
                            Toast.makeText(JointBuyChooseActivity.this, "不能超过库存数", Toast.LENGTH_SHORT).show();
                            int intText = 0;
                            if (!TextUtils.isEmpty(lastText)) {
                                intText = Integer.parseInt(lastText);
                            }
                            item.chooseNum = intText;
                            count_TextView.setText(lastText);
                            count_TextView.setSelection(lastText.length());
                            return;
                        } else {
                            item.chooseNum = count;
                        }
                    } else {
                        item.chooseNum = 0;
                    }

                    // The total is summed after chooseNum has been updated, so it includes this
                    // edit. For example, with min 5, another row at 3 and this field changed to 3,
                    // the total is 6; 5 - 6 is below 0, so the field goes back to its previous
                    // value. In default mode the limit is skipped.
                    List<Stock> packageNumListData = packageNumAdapter.getData();
                    int count = 0;
                    for (Stock qecifications1 : packageNumListData) {
                        int chooseNum = qecifications1.chooseNum;
                        if (chooseNum > 0) {
                            count = count + chooseNum;
                        }
                    }
                    Sqecifications sqecifications = specAdapter.getItem(specClickPosition);
                    if (sqecifications != null) {
                        int minCount = sqecifications.min;// 拼单总数
                        if (minCount - count < 0 && isdef != 1) {
                            Toast.makeText(JointBuyChooseActivity.this, "不能超过拼单总数", Toast.LENGTH_SHORT).show();
                            int intText = 0;
                            if (!TextUtils.isEmpty(lastText)) {
                                intText = Integer.parseInt(lastText);
                            }
                            item.chooseNum = intText;
                            count_TextView.setText(lastText);
                            count_TextView.setSelection(lastText.length());
                            return;
                        }
                    }
                    // lastText only advances once both checks have passed, and then the bottom
                    // totals are refreshed.
                    lastText = count_TextViewText;
                    setBottomData();
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // An empty field counts as 0, so the minus icon turns gray and only the plus
                    // icon can raise the count.
                    String count_TextViewText = count_TextView.getText().toString().trim();
                    count_TextViewText = TextUtils.isEmpty(count_TextViewText) ? "0" : count_TextViewText;
                    int count = Integer.parseInt(count_TextViewText);
                    if (count > 1) {
                        less_View.setImageResource(R.drawable.store_home_icon_minus_black);
                        if (count < item.stock) {
                            add_View.setImageResource(R.drawable.store_home_icon_plus_black);
                        } else {
                            add_View.setImageResource(R.drawable.store_home_icon_plus_gray);
                        }
                    } else {
                        less_View.setImageResource(R.drawable.store_home_icon_minus_gray);
                    }
                }
            };
            // The watcher is attached before the bound value is set, so the value from chooseNum
            // goes through the same checks and the totals update on bind.
            count_TextView.addTextChangedListener(textWatcher);
            count_TextView.setTag(textWatcher);
            count_TextView.setText(item.chooseNum + "");
            // Minus lowers the count by one but never below 1; at 1 it only shows a message, so
            // zero cannot be reached this way.
            less_View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String count_TextViewText = count_TextView.getText().toString().trim();
                    count_TextViewText = TextUtils.isEmpty(count_TextViewText) ? "0" : count_TextViewText;
                    int count = Integer.parseInt(count_TextViewText);
                    if (count > 1) {
                        count = count - 1;
                        item.chooseNum = count;
                        count_TextView.setText(count + "");
                        count_TextView.setSelection(count_TextView.getText().toString().trim().length());
                        setBottomData();
                    } else {
                        Toast.makeText(JointBuyChooseActivity.this, "购买数量不能为0", Toast.LENGTH_SHORT).show();
                    }
                    if (count > 1) {
                        less_View.setImageResource(R.drawable.store_home_icon_minus_black);
                        if (count < item.stock) {
                            add_View.setImageResource(R.drawable.store_home_icon_plus_black);
                        } else {
                            add_View.setImageResource(R.drawable.store_home_icon_plus_gray);
                        }
                    } else {
                        less_View.setImageResource(R.drawable.store_home_icon_minus_gray);
                    }
                }
            });
            add_View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Plus is refused when the chosen total has already reached the spec's min,
                    // unless in default mode. For example, with min 4 and rows at 1 and 3, 4 - 4
                    // is 0, so no row can grow.
                    List<Stock> packageNumListData = getData();
                    int count = 0;
                    for (Stock qecifications1 : packageNumListData) {
                        int chooseNum = qecifications1.chooseNum;
                        if (chooseNum > 0) {
                            count = count + chooseNum;
                        }
                    }
                    Sqecifications sqecifications = specAdapter.getItem(specClickPosition);
                    if (sqecifications != null) {
                        int minCount = sqecifications.min;// 拼单总数
                        if (minCount - count <= 0 && isdef != 1) {
                            Toast.makeText(JointBuyChooseActivity.this, "不能超过拼单总数", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    String count_TextViewText = count_TextView.getText().toString().trim();
                    count_TextViewText = TextUtils.isEmpty(count_TextViewText) ? "0" : count_TextViewText;
                    int count1 = Integer.parseInt(count_TextViewText);

                    // Plus then stops at the package's stock; count1 is only raised while it is
                    // below item.stock.
                    if (count1 < item.stock) {
                        count1 = count1 + 1;
                        item.chooseNum = count1;
                        count_TextView.setText(count1 + "");
                        count_TextView.setSelection(count_TextView.getText().toString().trim().length());
                        setBottomData();
                    } else {
                        Toast.makeText(JointBuyChooseActivity.this, "不能超过库存数", Toast.LENGTH_SHORT).show();
                    }
                    if (count1 > 1) {
                        less_View.setImageResource(R.drawable.store_home_icon_minus_black);
                        if (count1 < item.stock) {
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
    private MallCommodity mallCommodity;
    private AlertDialog stockDialog;
    String unionid;

    /**
     * Hiding the keyboard and moving focus to the price text takes focus off any count field
     * before the submit checks read the counts.
     */
    @Override
    public void onClick(View v) {
        KeyBoardUtils.hideSoftKeyboard(this);
        price_TextView.setFocusable(true);
        price_TextView.setFocusableInTouchMode(true);
        price_TextView.requestFocus();
        switch (v.getId()) {
            case R.id.submit_TextView:
                // -1 stands for no spec chosen; the other paths in this class set
                // specClickPosition to 0 or to a tapped layout position.
                if (specClickPosition == -1) {
                    ToastUitl.showShort("请选择发起拼单采购总数");
                    return;
                }
                List<Stock> packageNumListData = packageNumAdapter.getData();
                if (!FormatUtil.checkListEmpty(packageNumListData)) {
                    ToastUitl.showShort("请选择规格");
                    return;
                }
                Sqecifications qecifications = specAdapter.getItem(specClickPosition);
                // The spec part always has a quantity of 1; the real quantities go in the package
                // string.
                String chooseText = qecifications.productId + ":" + qecifications.id + ":1";
                String packageText = "";
                boolean ischoosePacke = true;
                int count = 0;
                // Builds "id:count;" for each row. For example, package 11 at 2 and package 12 at
                // 3 give "11:2;12:3;" and a total of 5. The first row with a count of 0 or less
                // stops the loop and the submit.
                for (Stock qecifications1 : packageNumListData) {
                    int chooseNum = qecifications1.chooseNum;
                    if (chooseNum > 0) {

                        packageText = packageText + qecifications1.id + ":" + qecifications1.chooseNum + ";";
                        count = count + chooseNum;
                    } else {
                        ischoosePacke = false;
                        break;
                    }
                }
                if (!ischoosePacke) {
                    Toast.makeText(this, "存在所选规格的购买数量不正确，请修改", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(packageText)) {
                    ToastUitl.showShort("请选择规格数量");
                    return;
                }

                // Unlike the add check, which refuses at exactly min, this check allows a total
                // equal to min and only rejects totals above it.
                if (count > qecifications.min && isdef != 1) {
                    ToastUitl.showShort("不能超过拼单总数，请修改数量");
                    return;
                }

                // unionid is passed as read from the Intent, so it is null when no union was
                // given.
                ConfirmationOrderActivity.startAction(this, chooseText, packageText, unionid);
                break;
        }

    }

    /**
     * Recomputes the bottom bar from the count rows. The price is total × selected spec price. The
     * remaining value is min - total and can go negative, which brings up a warning unless in
     * default mode. For example, min 7, a total of 5 and price 20 give a price of 100 and a
     * remaining value of 2.
     */
    private void setBottomData() {
        int count = 0;
        List<Stock> packageNumListData = packageNumAdapter.getData();
        for (Stock qecifications1 : packageNumListData) {
            int chooseNum = qecifications1.chooseNum;
            if (chooseNum > 0) {
                count = count + chooseNum;
            }
        }
        chooseCount_TextView.setText(count + "");
        Sqecifications sqecifications = specAdapter.getItem(specClickPosition);
        if (sqecifications != null) {

            totalPrice_TextView.setText(FormatUtil.reserveCapital(count * sqecifications.price));
            // Without a union id the label reads as seats still needed; with one it reads as seats
            // still open. The number under it is the same min - total either way.
            remainCountTitle_TextView.setText(TextUtils.isEmpty(unionid) ? "还需拼" : "可选");
            int minCount = sqecifications.min;// 拼单总数
            int overCount = minCount - count;
            remainCount_TextView.setText(overCount + "");
            if (overCount < 0 && isdef != 1) {
                Toast.makeText(this, "不能超过拼单总数，请修改数量", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 1 means default-spec mode: a single default spec, no spec chooser, and no union-total limit.
     */
    int isdef;

    /**
     * Delivered on the main thread; only the "pay_finish" message closes the screen, and all other
     * strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String eventMsg) {
        if ("pay_finish".equals(eventMsg)) {
            finish();
        }
    }

}
