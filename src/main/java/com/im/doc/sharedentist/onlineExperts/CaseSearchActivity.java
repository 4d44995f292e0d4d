/*
 * Search screen for cases: a keyword submitted from the keyboard, or a tapped history keyword,
 * goes to gotoNext. gotoNext opens the result screen, moves that keyword to the front of the
 * history list held in AppCache, saves it and closes this screen. To show the history,
 * measureTextLength measures each keyword with the hidden measure_TextView and groups the keywords
 * into ProductSearchName rows that fit the screen width. NameAdater draws each row as a horizontal
 * list. initView must run before gotoNext or measureTextLength, because it assigns
 * measure_TextView, more_LinearLayout, historyAdater and maxitemWith.
 */
package com.im.doc.sharedentist.onlineExperts;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.ProductSearchName;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.im.doc.sharedentist.utils.KeyBoardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 案例搜索
 */
public class CaseSearchActivity extends BaseActivity {

    /**
     * Widest a single history keyword view may grow, in pixels: the screen width minus mm2px(20),
     * set in initView and read when each keyword is bound.
     */
    int maxitemWith;
    EditText search_EditText;
    TextView measure_TextView;
    LinearLayout more_LinearLayout;

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.right_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setStatusBarFull(toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        final ImageView clear_ImageView = findViewById(R.id.clear_ImageView);
        clear_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_EditText.setText("");
            }
        });
        search_EditText = findViewById(R.id.search_EditText);
        // The search action returns true even when the trimmed keyword is empty, so an empty
        // search is consumed and nothing opens.
        search_EditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        String keyword = search_EditText.getText().toString().trim();
                        if (!TextUtils.isEmpty(keyword)) {
                            gotoNext(keyword);
                        }
                        return true;
                    default:
                        return false;
                }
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
                // The clear button is shown only while the trimmed text is non-empty, so text made
                // only of spaces hides it.
                String keyword = s.toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    clear_ImageView.setVisibility(View.GONE);
                } else {
                    clear_ImageView.setVisibility(View.VISIBLE);
                }
            }
        });
        measure_TextView = findViewById(R.id.measure_TextView);
        more_LinearLayout = findViewById(R.id.more_LinearLayout);
        more_LinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows every history row, not just the first four, then hides the button that
                // asked for them.
                List list = AppCache.getInstance().getHistoryCaseSearchList();
                list = measureTextLength(list);
                historyAdater.replaceData(list);
                more_LinearLayout.setVisibility(View.GONE);
            }
        });
        RecyclerView history_RecyclerView = findViewById(R.id.history_RecyclerView);
        history_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        historyAdater = new NameAdater();
        historyAdater.bindToRecyclerView(history_RecyclerView);
        findViewById(R.id.delete_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List list = AppCache.getInstance().getHistoryCaseSearchList();
                if (FormatUtil.checkListEmpty(list)) {
                    // Asks for confirmation only when FormatUtil.checkListEmpty accepts the stored
                    // history; a callback value of 1 is the confirming choice, which empties both
                    // the cache and the visible rows.
                    DialogUtil.showDoubleDialog(CaseSearchActivity.this, null, "确认删除全部历史记录？",
                            "取消", "确定", true, new Listener<Integer, String>() {
                                @Override
                                public void onCallBack(Integer integer, String s) {
                                    if (integer == 1) {
                                        AppCache.getInstance().setHistoryCaseSearchList(new ArrayList());
                                        List newList = new ArrayList();
                                        historyAdater.replaceData(newList);
                                        more_LinearLayout.setVisibility(View.GONE);
                                    }
                                }
                            });
                }
            }
        });
        // History rows are built first; the width cap is set next, before any row can be bound,
        // because bound keyword views read maxitemWith.
        List list = AppCache.getInstance().getHistoryCaseSearchList();
        list = measureTextLength(list);
        maxitemWith = DisplayUtil.getScreenWidth(this) - DisplayUtil.mm2px(this, 20);
        // The limit of four counts rows, not keywords, so how many keywords show depends on their
        // lengths.
        if (list.size() > 4) {
            list = list.subList(0, 4);
            historyAdater.replaceData(list);
            more_LinearLayout.setVisibility(View.VISIBLE);
        } else {
            historyAdater.replaceData(list);
            more_LinearLayout.setVisibility(View.GONE);
        }
        more_LinearLayout.setVisibility(View.GONE);
    }

    /**
     * Groups keywords into rows. Each keyword's width is its measured text plus mm2px(16) and
     * mm2px(15), and a row closes once its width plus the next keyword's width reaches the screen
     * width minus mm2px(5). Example with a limit of 1000 and widths 400, 400 and 300: after the
     * first, 400+400 is below 1000, so it continues; after the second, 800+300 reaches 1000,
     * closing row [first, second]; the last has no next width and closes row [third]. An input
     * that FormatUtil.checkListEmpty rejects yields an empty list.
     */
    private List<ProductSearchName> measureTextLength(List<String> hopNamesList) {
        List<ProductSearchName> list = new ArrayList<>();
        if (FormatUtil.checkListEmpty(hopNamesList)) {
            int globallyPadding = DisplayUtil.mm2px(this, 15);
            int Padding = DisplayUtil.mm2px(this, 16);
            int maxWitdth = DisplayUtil.getScreenWidth(this) - DisplayUtil.mm2px(this, 5);
            List<String> itemNameList = new ArrayList<>();
            float w_w = 0;
            for (int i = 0; i < hopNamesList.size(); i++) {
                String hopName = hopNamesList.get(i);
                String name = FormatUtil.checkValue(hopName);
                measure_TextView.setText(name);
                // Width comes from the paint of measure_TextView, so it follows that view's text
                // size and typeface.
                float textw = measure_TextView.getPaint().measureText(hopName);
                textw += Padding + globallyPadding;
                float textw_next = 0;
                // Looking one keyword ahead lets a row close before an item that would overflow
                // it; for the last item textw_next stays 0.
                if (i < hopNamesList.size() - 1) {
                    String neme_next = hopNamesList.get(i + 1);
                    measure_TextView.setText(FormatUtil.checkValue(neme_next));
                    textw_next += measure_TextView.getPaint().measureText(neme_next);
                    textw_next += Padding + globallyPadding;
                }
                w_w += textw;
                itemNameList.add(hopName);
                if (w_w + textw_next >= maxWitdth) {
                    ProductSearchName productSearchName = new ProductSearchName();
                    productSearchName.hpsNameList = itemNameList;
                    list.add(productSearchName);
                    itemNameList = new ArrayList<>();
                    w_w = 0;
                } else {
                    // A next width of 0 means this is the last keyword, so the partly filled row
                    // is closed and not lost.
                    if (textw_next == 0) {
                        ProductSearchName productSearchName = new ProductSearchName();
                        productSearchName.hpsNameList = itemNameList;
                        list.add(productSearchName);
                        itemNameList = new ArrayList<>();
                        w_w = 0;
                    }
                }
            }
        }
        return list;
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_case_search;
    }

    private NameAdater historyAdater;

    /**
     * Opens the results first, then updates the stored history and finishes this screen.
     */
    private void gotoNext(String keyword) {
        CaseSearchrResultListActivity.startAction(this, keyword);
        List list = AppCache.getInstance().getHistoryCaseSearchList();
        if (list == null) {
            list = new ArrayList();
        }
        // Removing an existing copy before inserting at index 0 keeps each keyword once, with the
        // newest first.
        if (list.contains(keyword)) {
            list.remove(keyword);
        }
        list.add(0, keyword);
        List<ProductSearchName> pName = measureTextLength(list);
        // When the history lays out into more than four rows, only the keywords in the first four
        // rows are kept and saved, so older keywords past that point are dropped from AppCache.
        if (pName.size() <= 4) {
            more_LinearLayout.setVisibility(View.GONE);
        } else {
            more_LinearLayout.setVisibility(View.VISIBLE);
            pName = pName.subList(0, 4);
            List list0 = new ArrayList();
            for (ProductSearchName productSearchName : pName) {
                List<String> list1 = productSearchName.hpsNameList;
                if (FormatUtil.checkListEmpty(list1)) {
                    list0.addAll(list1);
                }
            }
            // The trimmed list replaces the history only if it passes FormatUtil.checkListEmpty;
            // otherwise the untrimmed list is saved.
            if (FormatUtil.checkListEmpty(list0)) {
                list = list0;
            }
        }
        more_LinearLayout.setVisibility(View.GONE);
        historyAdater.replaceData(pName);
        AppCache.getInstance().setHistoryCaseSearchList(list);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen resumes, focus returns to the search box and the keyboard opens.
        search_EditText.setFocusable(true);
        search_EditText.setFocusableInTouchMode(true);
        search_EditText.requestFocus();
        KeyBoardUtils.openKeybord(search_EditText, CaseSearchActivity.this);
    }

    /**
     * Binds one ProductSearchName row per item. Each row holds a nested horizontal RecyclerView of
     * its keywords.
     */
    class NameAdater extends BaseQuickAdapter<ProductSearchName, BaseViewHolder> {
        public NameAdater() {
            super(R.layout.experts_good_parent_list_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, ProductSearchName item) {
            // A new layout manager and a new keyword adapter are attached on every bind, so a
            // recycled row view shows only the current row's keywords.
            RecyclerView recyclerView = helper.getView(R.id.goodat_chail_RecyclerView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(CaseSearchActivity.this, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            BaseQuickAdapter naa = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.case_search_history_keyword_item) {
                @Override
                protected void convert(BaseViewHolder helper, String item) {
                    TextView name_TextView = helper.getView(R.id.name_TextView);
                    // The width cap lets a long keyword stay within maxitemWith.
                    name_TextView.setMaxWidth(maxitemWith);
                    name_TextView.setText(FormatUtil.checkValue(item));
                    name_TextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a history keyword searches it again through the same path as
                            // typing it, which also moves it to the front of the history.
                            gotoNext(item);
                        }
                    });
                }
            };
            naa.bindToRecyclerView(recyclerView);
            List<String> list = item.hpsNameList;
            // A row without a name list is shown as empty.
            if (list == null) {
                list = new ArrayList<>();
            }
            naa.replaceData(list);
        }
    }
}
