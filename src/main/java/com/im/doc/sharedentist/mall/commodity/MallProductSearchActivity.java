/*
 * Runs a product search screen: a header row holds the saved search history, packed into rows that
 * fit the screen width, above a two-column grid of hot keywords fetched from the server, and
 * typing fills a list of server suggestions with the typed part highlighted. initView wires the
 * views, reads the history from AppCache and the starting keyword, hint or MallShop from the
 * launching Intent, and fetches hot keywords unless the previous screen is an order screen. Every
 * keyword tap, suggestion tap, history tap or search key press ends in gotoNext. gotoNext routes
 * the keyword by the store and the previous activity, moves the keyword to the front of the
 * history, saves it and finishes this screen.
 */
package com.im.doc.sharedentist.mall.commodity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.manager.AppManager;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.MallShop;
import com.im.doc.sharedentist.bean.ProductFindKeyword;
import com.im.doc.sharedentist.bean.ProductSearchName;
import com.im.doc.sharedentist.bean.SearchEvent;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.mall.order.AllOrderActivity;
import com.im.doc.sharedentist.mall.order.OrderSearchActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.im.doc.sharedentist.utils.KeyBoardUtils;
import com.zejian.emotionkeyboard.utils.SpanStringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MallProductSearchActivity extends BaseActivity {


    EditText search_EditText;

    /**
     * Hot-keyword grid adapter; its header view (added in initView) carries the hot section and
     * the history list.
     */
    BaseQuickAdapter<String, BaseViewHolder> findAdater = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.product_search_keyword_find_item) {
        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoNext(item);
                }
            });
            View rightDriver_View = helper.getView(R.id.rightDriver_View);
            View bottomDriver_View = helper.getView(R.id.bottomDriver_View);
            TextView name_TextView = helper.getView(R.id.name_TextView);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomDriver_View.getLayoutParams();
            int layoutPosition = helper.getLayoutPosition();
            // Odd and even layout positions get different divider handling: odd hides the right
            // divider and gives the bottom divider a right margin of 10 mm converted to px, even
            // shows the right divider with no margin.
            if (BaseUtil.isOdd(layoutPosition)) {
                rightDriver_View.setVisibility(View.INVISIBLE);
                layoutParams.setMargins(0, 0, DisplayUtil.mm2px(MallProductSearchActivity.this, 10), 0);
            } else {
                rightDriver_View.setVisibility(View.VISIBLE);
                layoutParams.setMargins(0, 0, 0, 0);
            }
            bottomDriver_View.setLayoutParams(layoutParams);
            String name = FormatUtil.checkValue(item);
            name_TextView.setText(name);

        }
    };


    /**
     * Holds the history rows built by measureTextLength; each row is one ProductSearchName.
     */
    NameAdater historyAdater;

    /**
     * The "more" control under the history; tapping it shows every history row instead of the
     * first four.
     */
    LinearLayout more_LinearLayout;
    /**
     * Intent extra keys shared by the startAction methods and initView.
     */
    private static String KEYWORD = "keyword";
    private static String HINT = "hint";
    private static String MALLSHOP = "mallshop";
    private static String HOMEPRODUCTTYPE = "homeproducttype";
    /**
     * Store scope read from the Intent; when set, gotoNext writes the chosen keyword into it and
     * hands it on instead of starting a plain search.
     */
    MallShop store;

    /**
     * Opens the search scoped to a store; initView uses the store's productKeyword, if any, as the
     * starting text.
     */
    public static void startAction(Context context, MallShop store) {
        Intent intent = new Intent(context, MallProductSearchActivity.class);
        intent.putExtra(MALLSHOP, store);
        context.startActivity(intent);
    }
    /**
     * Opens the search with a starting keyword, which initView puts in the field and uses for a
     * suggestion request.
     */
    public static void startAction(Context context, String keyword) {
        Intent intent = new Intent(context, MallProductSearchActivity.class);
        intent.putExtra(KEYWORD, keyword);
        context.startActivity(intent);
    }

    /**
     * Opens the search with a custom hint; pressing search with an empty field then searches for
     * that hint text.
     */
    public static void startActionWithhint(Context context, String hint) {
        Intent intent = new Intent(context, MallProductSearchActivity.class);
        intent.putExtra(HINT, hint);
        context.startActivity(intent);
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.right_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        setStatusBarFull(toolbar);
        toolbar.setTitle("");
        // measure_TextView must be found before measureTextLength runs below, because that method
        // measures text with its paint.
        search_EditText = findViewById(R.id.search_EditText);
        ImageView clear_ImageView = findViewById(R.id.clear_ImageView);
        measure_TextView = findViewById(R.id.measure_TextView);
        RecyclerView find_RecyclerView = findViewById(R.id.find_RecyclerView);
        RecyclerView inputKeyWord_RecyclerView = findViewById(R.id.inputKeyWord_RecyclerView);
        find_RecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        findAdater.bindToRecyclerView(find_RecyclerView);
        inputKeyWord_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        inputKeyWordAdater.bindToRecyclerView(inputKeyWord_RecyclerView);
        // The header is inflated without a parent and added to the hot-keyword grid, so the hot
        // section and history scroll together with the grid.
        View inflate = getLayoutInflater().inflate(R.layout.mall_product_search_header, null);
        LinearLayout hot_LinearLayout = inflate.findViewById(R.id.hot_LinearLayout);
        RecyclerView history_RecyclerView = inflate.findViewById(R.id.history_RecyclerView);
        history_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        historyAdater = new NameAdater();
        historyAdater.bindToRecyclerView(history_RecyclerView);
        findAdater.addHeaderView(inflate);

        String keyword = getIntent().getStringExtra(KEYWORD);
        String shintString = getIntent().getStringExtra(HINT);
        store = getIntent().getParcelableExtra(MALLSHOP);
        // Both branches set the same default hint; a store's non-empty productKeyword replaces any
        // keyword passed in the Intent.
        if (store == null) {

            search_EditText.setHint("请输入商品名称");
        } else {
            if (!TextUtils.isEmpty(store.productKeyword)) {

                keyword = store.productKeyword;
            }
            search_EditText.setHint("请输入商品名称");

        }

        List<String> historyProductSearchList = AppCache.getInstance().getHistoryProductSearchList();
        // History rows are computed now but only shown after maxitemWith is set further down.
        List<ProductSearchName> productSearchNames = measureTextLength(historyProductSearchList);
        more_LinearLayout = inflate.findViewById(R.id.more_LinearLayout);

        clear_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_EditText.setText("");
            }
        });
        search_EditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled and consumed; other actions return false
                // and fall through to the system.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = search_EditText.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyword)) {
                        gotoNext(keyword);
                    } else {

                        // With an empty field, the hint itself is searched unless it is still the
                        // default hint, so a hint passed through startActionWithhint acts as a
                        // ready-made search.
                        String keyword2 = search_EditText.getHint().toString().trim();
                        if (!"请输入商品名称".equals(keyword2)) {

                            gotoNext(keyword2);
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        search_EditText.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString().trim();
                // Empty or whitespace-only text hides the clear button and the suggestion list.
                if (TextUtils.isEmpty(keyword)) {

                    clear_ImageView.setVisibility(View.GONE);
                    inputKeyWord_RecyclerView.setVisibility(View.GONE);
                } else {
                    clear_ImageView.setVisibility(View.VISIBLE);
                    AppManager appManager = AppManager.getAppManager();
                    Activity activity = appManager.preActivity();
                    Class<? extends Activity> aClass = activity.getClass();
                    // When the previous screen is the order list, no suggestions are fetched, and
                    // the suggestion list's visibility is left as it was.
                    if (aClass.equals(AllOrderActivity.class)) {


                    } else {

                        // Old suggestions are cleared before the request so stale entries do not
                        // show while the new result is pending.
                        inputKeyWordAdater.replaceData(new ArrayList<String>());
                        inputKeyWord_RecyclerView.setVisibility(View.VISIBLE);
                        mallProductShowkeyword(keyword);
                    }
                }
            }
        });
        inflate.findViewById(R.id.delete_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The confirm dialog only opens when FormatUtil.checkListEmpty passes for the
                // saved history.
                if (FormatUtil.checkListEmpty(AppCache.getInstance().getHistoryProductSearchList())) {

                    DialogUtil.showDoubleDialog(MallProductSearchActivity.this, null, "确认删除全部历史记录？", "取消", "确定", true, new Listener<Integer, String>() {
                        @Override
                        public void onCallBack(Integer button, String msg) {
                            // Button 1 clears both the saved history and the shown rows and hides
                            // the "more" control.
                            if (button == 1) {
                                AppCache.getInstance().setHistoryProductSearchList(new ArrayList<>());
                                List<ProductSearchName> productSearchNames = new ArrayList<>();
                                historyAdater.replaceData(productSearchNames);
                                more_LinearLayout.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        });
        inflate.findViewById(R.id.batch_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Refetches the hot keywords into the grid.
                mallProductKeyword();
            }
        });
        more_LinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the saved history so every packed row is shown, not just the first
                // four.
                List<String> historyProductSearchList = AppCache.getInstance().getHistoryProductSearchList();
                List<ProductSearchName> productSearchNames = measureTextLength(historyProductSearchList);
                historyAdater.replaceData(productSearchNames);
                more_LinearLayout.setVisibility(View.GONE);
            }
        });
        // Widest a single history chip may be: screen width minus 20 mm in px; set before the
        // history rows are bound below so their chips use it.
        maxitemWith = DisplayUtil.getScreenWidth(this) - DisplayUtil.mm2px(this, 20);

        // More than four rows shows only the first four with "more" visible, but the later line in
        // this method hides "more" again whatever the count.
        if (productSearchNames.size() > 4) {
            historyAdater.replaceData(productSearchNames.subList(0, 4));
            more_LinearLayout.setVisibility(View.VISIBLE);
        } else {
            historyAdater.replaceData(productSearchNames);
            more_LinearLayout.setVisibility(View.GONE);
        }

        EventBus.getDefault().register(this);
        if (!TextUtils.isEmpty(keyword)) {
            // setText also runs the TextWatcher above, so a suggestion request can go out from
            // there as well as from the explicit call after it.
            search_EditText.setText(keyword);
            search_EditText.setSelection(keyword.length());
            inputKeyWord_RecyclerView.setVisibility(View.VISIBLE);
            mallProductShowkeyword(keyword);
        }
        // A hint from the Intent replaces the default hint set earlier, which also changes what
        // the search key falls back to.
        if (!TextUtils.isEmpty(shintString)) {

            search_EditText.setHint(shintString);
        }
        more_LinearLayout.setVisibility(View.GONE);
        // Coming from either order screen hides the hot section and skips the hot-keyword request.
        Class<? extends Activity> aClass = AppManager.getAppManager().preActivity().getClass();
        if (aClass.equals(AllOrderActivity.class) || aClass.equals(OrderSearchActivity.class)) {
            hot_LinearLayout.setVisibility(View.GONE);
        } else {

            mallProductKeyword();
        }
    }

    /**
     * Fetches suggestions for the typed keyword; on code 200 the keyword field of each result
     * replaces the suggestion list, and other codes leave the list as it was cleared.
     */
    private void mallProductShowkeyword(String keyword) {

        BaseInterfaceManager.mallProductShowkeyword(this, keyword, new Listener<Integer, List<ProductFindKeyword>>() {
            @Override
            public void onCallBack(Integer code, List<ProductFindKeyword> productFindKeywords) {
                if (code == 200) {

                    List<String> data = new ArrayList<>();
                    for (ProductFindKeyword productFindKeyword : productFindKeywords) {
                        data.add(productFindKeyword.keyword);
                    }
                    inputKeyWordAdater.replaceData(data);
                }
            }
        });

    }

    /**
     * Fetches hot keywords; on code 200 their keyword strings replace the grid data, and other
     * codes keep the current grid.
     */
    private void mallProductKeyword() {

        BaseInterfaceManager.mallProductKeyword(this, new Listener<Integer, List<ProductFindKeyword>>() {
            @Override
            public void onCallBack(Integer code, List<ProductFindKeyword> productFindKeywords) {
                if (code == 200) {

                    List<String> data = new ArrayList<>();
                    for (ProductFindKeyword productFindKeyword : productFindKeywords) {
                        data.add(productFindKeyword.keyword);
                    }
                    findAdater.replaceData(data);
                }
            }
        });
    }

    /**
     * Suggestion list adapter; each row shows a suggestion with the current field text
     * highlighted.
     */
    BaseQuickAdapter<String, BaseViewHolder> inputKeyWordAdater = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.input_keyword_result_item) {
        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoNext(item);
                }
            });
            TextView name_TextView = helper.getView(R.id.name_TextView);
            // The highlight uses the field text at bind time, not the text the suggestions were
            // fetched for.
            String keyword = search_EditText.getText().toString().trim();
            SpannableString redBold = SpanStringUtils.getExpressionString(MallProductSearchActivity.this, 1, item);
            // Only the first occurrence is marked: for item "abcde" and keyword "bc", indexOf
            // gives 1, so [0,1) is gray, [1,3) red and [3,5) gray; without a match the text keeps
            // the spans from getExpressionString.
            if (item.contains(keyword)) {

                int i = item.indexOf(keyword);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.base_gray_font));
                redBold.setSpan(foregroundColorSpan, 0, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.red2));
                redBold.setSpan(foregroundColorSpan1, i, i + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.base_gray_font));
                redBold.setSpan(foregroundColorSpan2, i + keyword.length(), item.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


            }
            name_TextView.setText(redBold);
        }
    };

    /**
     * Single exit for every search path: closes the keyboard, routes the keyword, rewrites the
     * history and finishes this screen.
     */
    private void gotoNext(String keyword) {
        KeyBoardUtils.closeKeybord(this, search_EditText);
        // Read before routing; the same list is edited below and written back at the end.
        List<String> historyProductSearchList = AppCache.getInstance().getHistoryProductSearchList();

        // Without a store: a result list already below this screen is refreshed through a
        // SearchEvent, the order list opens an order search, and anything else opens a new result
        // list.
        if (store == null) {
            AppManager appManager = AppManager.getAppManager();
            Activity activity = appManager.preActivity();
            Class<? extends Activity> aClass = activity.getClass();
            if (aClass.equals(MallProductSearchResultListActivity.class)) {

                SearchEvent searchEvent = new SearchEvent();
                searchEvent.tag = "refresh_mall_product_search";
                searchEvent.keyWord = keyword;
                EventBus.getDefault().post(searchEvent);

            } else if (aClass.equals(AllOrderActivity.class)) {

                OrderSearchActivity.startAction(this, keyword);

            } else {

                MallProductSearchResultListActivity.startAction(this, keyword);
            }
        } else {

            // With a store the keyword travels inside the store object; category 0 refreshes an
            // existing result list by posting the store or starts one, and any other category only
            // posts the store.
            store.productKeyword = keyword;
            if (store.category == 0) {
                AppManager appManager = AppManager.getAppManager();
                Activity activity = appManager.preActivity();
                Class<? extends Activity> aClass = activity.getClass();
                if (aClass.equals(MallProductSearchResultListActivity.class)) {

                    EventBus.getDefault().post(store);
                } else {

                    MallProductSearchResultListActivity.startActionFromStore(this, store);
                }
            } else {

                EventBus.getDefault().post(store);
            }
        }
        if (historyProductSearchList == null) {

            historyProductSearchList = new ArrayList<>();
        }

        // Removing an existing copy before inserting at index 0 keeps the keyword once, at the
        // front: history [a,b,c] with b chosen becomes [b,a,c].
        if (historyProductSearchList.contains(keyword)) {

            historyProductSearchList.remove(keyword);

        }

        historyProductSearchList.add(0, keyword);
        List<ProductSearchName> productSearchNames = measureTextLength(historyProductSearchList);
        // When packing gives more than four rows, the saved history is cut to the keywords in the
        // first four rows, so saved history never grows past what four rows can show.
        if (productSearchNames.size() > 4) {

            more_LinearLayout.setVisibility(View.VISIBLE);
            productSearchNames = productSearchNames.subList(0, 4);
            List<String> tempString = new ArrayList<>();
            for (ProductSearchName productSearchName : productSearchNames) {
                List<String> hpsNameList = productSearchName.hpsNameList;
                if (FormatUtil.checkListEmpty(hpsNameList)) {
                    tempString.addAll(hpsNameList);
                }
            }
            // If the first four rows yield no keywords, the untrimmed list is saved.
            if (FormatUtil.checkListEmpty(tempString)) {

                historyProductSearchList = tempString;
            }
        } else {

            more_LinearLayout.setVisibility(View.GONE);

        }
        more_LinearLayout.setVisibility(View.GONE);
        historyAdater.replaceData(productSearchNames);
        AppCache.getInstance().setHistoryProductSearchList(historyProductSearchList);
        // The screen closes after every search, so the updated rows are only seen when it is
        // opened again.
        finish();

    }

    /**
     * Set in initView; 0 until then.
     */
    int maxitemWith;
    /**
     * Used only for its paint to measure keyword widths in measureTextLength.
     */
    TextView measure_TextView;

    // Splits the keywords into rows whose measured widths fit the screen width.
    private List<ProductSearchName> measureTextLength(List<String> keydata) {

        // Returns an empty list when FormatUtil.checkListEmpty does not pass for the input.
        List<ProductSearchName> ProductSearchNames = new ArrayList<>();

        if (FormatUtil.checkListEmpty(keydata)) {


            // Each chip is counted as its text width plus 16 mm and 10 mm in px, and the usable
            // row width is the screen width minus 10 mm.
            int padding8 = DisplayUtil.mm2px(this, 10);
            int padding16 = DisplayUtil.mm2px(this, 16);
            int mScreenWith = DisplayUtil.getScreenWidth(this) - padding8;
            float linWidth = 0;
            List<String> strings = new ArrayList<>();
            for (int i = 0; i < keydata.size(); i++) {
                String curKeyItem = keydata.get(i);

                String curProductItem = FormatUtil.checkValue(curKeyItem);
                measure_TextView.setText(curProductItem);
                float curItemWidth = measure_TextView.getPaint().measureText(curKeyItem);
                curItemWidth = curItemWidth + padding16 + padding8;


                // The next chip's width is looked ahead so a row is closed before adding the next
                // chip would reach the row width; for the last keyword it stays 0.
                float nextItemWidth = 0;
                if (i < keydata.size() - 1) {

                    String nextKeyItem = keydata.get(i + 1);
                    String nextProductItem = FormatUtil.checkValue(nextKeyItem);
                    measure_TextView.setText(nextProductItem);
                    nextItemWidth = measure_TextView.getPaint().measureText(nextKeyItem);
                    nextItemWidth = nextItemWidth + padding16 + padding8;


                }
                linWidth = linWidth + curItemWidth;
                strings.add(curKeyItem);
                // Example with row width 1000 and chips 400, 400, 400: after the first, 400+400 <
                // 1000 so the row stays open; after the second, 800+400 ≥ 1000 closes [1st,2nd];
                // the third has no next chip, so the 0 branch closes [3rd] alone.
                if (linWidth + nextItemWidth >= mScreenWith) {
                    linWidth = 0;
                    ProductSearchName ProductSearchName = new ProductSearchName();
                    ProductSearchName.hpsNameList = strings;
                    ProductSearchNames.add(ProductSearchName);
                    strings = new ArrayList<>();
                } else if (nextItemWidth == 0) {
                    linWidth = 0;
                    ProductSearchName ProductSearchName = new ProductSearchName();
                    ProductSearchName.hpsNameList = strings;
                    ProductSearchNames.add(ProductSearchName);
                    strings = new ArrayList<>();
                }


            }
        }

        return ProductSearchNames;
    }

    /**
     * Adapter for history rows; each row is a horizontal list of keyword chips.
     */
    class NameAdater extends BaseQuickAdapter<ProductSearchName, BaseViewHolder> {
        public NameAdater() {
            super(R.layout.experts_good_parent_list_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, ProductSearchName item) {

            RecyclerView goodat_chail_RecyclerView = helper.getView(R.id.goodat_chail_RecyclerView);
            goodat_chail_RecyclerView.setLayoutManager(new LinearLayoutManager(MallProductSearchActivity.this, RecyclerView.HORIZONTAL, false));
            // A new inner adapter is created and bound on every bind, so a recycled row never
            // shows the keywords of its previous row.
            BaseQuickAdapter<String, BaseViewHolder> nameAdater = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.mall_product_search_find_item) {
                @Override
                protected void convert(BaseViewHolder helper, String item) {

                    TextView textView = helper.getView(R.id.name_TextView);

                    // Caps each chip at maxitemWith so one long keyword cannot run past the
                    // screen.
                    textView.setMaxWidth(maxitemWith);
                    String checkValue = FormatUtil.checkValue(item);
                    textView.setText(checkValue);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gotoNext(item);
                        }
                    });
                }
            };
            nameAdater.bindToRecyclerView(goodat_chail_RecyclerView);
            List<String> keydata = item.hpsNameList;
            // A row without a keyword list binds as empty.
            if (keydata == null) {
                keydata = new ArrayList<>();
            }
            nameAdater.replaceData(keydata);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus is requested on each resume, not only at creation.
        search_EditText.setFocusable(true);
        search_EditText.setFocusableInTouchMode(true);
        search_EditText.requestFocus();
    }

    /**
     * Receives keywords sent back to this screen: tag "return_mall_product_search" puts the
     * keyword in the field with the cursor at its end, which also runs the TextWatcher.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SearchEvent event) {
        if ("return_mall_product_search".equals(event.tag)) {
            search_EditText.setText(event.keyWord);
            search_EditText.setSelection(event.keyWord.length());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mall_product_search;
    }
}
