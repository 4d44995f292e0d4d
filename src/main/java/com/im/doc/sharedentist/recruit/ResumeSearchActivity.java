/*
 * Resume search screen: a keyword box with a clear button, plus a search history from AppCache
 * shown as rows of keyword chips sized to fit the screen width. measureTextLength packs the
 * history strings into ProductSearchName rows by measured pixel width, and NameAdater shows each
 * row as a horizontal list of chips. Typed searches and chip taps both go through gotoNext.
 * gotoNext opens ResumeListActivity with the key, moves the key to the front of the stored
 * history, saves it and finishes this screen. The history is held only in AppCache and is read
 * fresh by each handler rather than kept in a field.
 */
package com.im.doc.sharedentist.recruit;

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
import com.im.doc.baselibrary.manager.AppManager;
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

public class ResumeSearchActivity extends BaseActivity {


    EditText search_EditText;
    /**
     * Hidden helper view whose Paint measures keyword widths; it must be looked up before
     * measureTextLength first runs.
     */
    TextView measure_TextView;
    LinearLayout more_LinearLayout;
    /**
     * Maximum pixel width of one chip: screen width minus 20mm converted to px, set in initView
     * before the first replaceData.
     */
    int maxitemWith;
    private NameAdater historyAdater;

    @Override
    public void attachPresenterView() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_resume_search;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        View right_TextView = toolbar.findViewById(R.id.right_TextView);
        right_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        ImageView clear_ImageView = findViewById(R.id.clear_ImageView);
        clear_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the TextWatcher below, which hides this button again.
                search_EditText.setText("");
            }
        });
        search_EditText = findViewById(R.id.search_EditText);
        search_EditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    // Returning true consumes the search action even when the trimmed key is
                    // empty, so a blank search does nothing.
                    case EditorInfo.IME_ACTION_SEARCH:
                        // Only a non-empty trimmed key starts a search, so leading and trailing
                        // spaces never reach the history.
                        String key = search_EditText.getText().toString().trim();
                        if (!TextUtils.isEmpty(key)) {
                            gotoNext(key);
                        }
                        break;
                    default:
                        return false;
                }
                return true;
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
                // The clear button shows only when the trimmed text is non-empty, so
                // whitespace-only input keeps it hidden.
                if (TextUtils.isEmpty(s.toString().trim())) {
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
                // Expands to the full history: every packed row replaces the four-row preview and
                // the "more" bar is hidden.
                List<String> allHistoryList = AppCache.getInstance().getHistoryResumeSearchList();
                List<ProductSearchName> backList = measureTextLength(allHistoryList);
                historyAdater.replaceData(backList);
                more_LinearLayout.setVisibility(View.GONE);
            }
        });
        RecyclerView history_RecyclerView = findViewById(R.id.history_RecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        history_RecyclerView.setLayoutManager(linearLayoutManager);
        historyAdater = new NameAdater();
        historyAdater.bindToRecyclerView(history_RecyclerView);
        View delete_TextView = findViewById(R.id.delete_TextView);
        delete_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> allHistoryList = AppCache.getInstance().getHistoryResumeSearchList();
                // The confirm dialog opens only when checkListEmpty accepts the stored history;
                // callback type 1 saves an empty list to AppCache and empties the adapter.
                if (FormatUtil.checkListEmpty(allHistoryList)) {
                    DialogUtil.showDoubleDialog(ResumeSearchActivity.this,
                            null,
                            "确认删除全部历史记录？",
                            "取消",
                            "确定",
                            true,
                            new Listener<Integer, String>() {
                                @Override
                                public void onCallBack(Integer aType, String aData) {
                                    if (aType == 1) {
                                        AppCache.getInstance().setHistoryResumeSearchList(new ArrayList<String>());
                                        List<ProductSearchName> backList = new ArrayList<>();
                                        historyAdater.replaceData(backList);
                                        more_LinearLayout.setVisibility(View.GONE);
                                    }
                                }
                            });
                }

            }
        });
        // First display: with more than four packed rows only rows 0 to 3 are shown, otherwise all
        // rows.
        List<String> allHistoryList = AppCache.getInstance().getHistoryResumeSearchList();
        List<ProductSearchName> backList = measureTextLength(allHistoryList);
        maxitemWith = DisplayUtil.getScreenWidth(ResumeSearchActivity.this) - DisplayUtil.mm2px(ResumeSearchActivity.this, 20);
        if (backList.size() > 4) {
            historyAdater.replaceData(backList.subList(0, 4));
            more_LinearLayout.setVisibility(View.VISIBLE);
        } else {
            historyAdater.replaceData(backList);
            more_LinearLayout.setVisibility(View.GONE);
        }
        more_LinearLayout.setVisibility(View.GONE);
    }

    /**
     * Binds one packed history row: the item's hpsNameList becomes a horizontal RecyclerView of
     * keyword chips, with a new child adapter built on each bind, and a null list gives an empty
     * row.
     */
    class NameAdater extends BaseQuickAdapter<ProductSearchName, BaseViewHolder> {

        public NameAdater() {
            super(R.layout.experts_good_parent_list_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, ProductSearchName item) {

            RecyclerView goodat_chail_RecyclerView = helper.getView(R.id.goodat_chail_RecyclerView);
            goodat_chail_RecyclerView.setLayoutManager(new LinearLayoutManager(ResumeSearchActivity.this, LinearLayoutManager.HORIZONTAL, false));
            BaseQuickAdapter caseTypeAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.case_search_history_keyword_item) {
                @Override
                protected void convert(BaseViewHolder helper, String item) {
                    TextView hps_keyword_TextView = helper.getView(R.id.name_TextView);
                    // Caps each chip at maxitemWith, so one very long keyword is held to the
                    // screen width minus 20mm instead of widening its row.
                    hps_keyword_TextView.setMaxWidth(maxitemWith);
                    hps_keyword_TextView.setText(FormatUtil.checkValue(item));
                    hps_keyword_TextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tapped chip runs the same search path as the keyboard action, so
                            // it also moves that keyword to the front of the history.
                            gotoNext(item);
                        }
                    });
                }
            };
            caseTypeAdapter.bindToRecyclerView(goodat_chail_RecyclerView);
            List<String> hpsNameList = item.hpsNameList;
            if (hpsNameList == null) {
                hpsNameList = new ArrayList<>();
            }
            caseTypeAdapter.replaceData(hpsNameList);

        }
    }

    /**
     * Greedily packs keywords into rows whose summed chip widths stay below the screen width minus
     * 5mm, keeping their order. An empty or rejected list yields an empty result. A row always
     * takes at least one keyword, even one wider than the limit.
     */
    private List<ProductSearchName> measureTextLength(List<String> initList) {
        List<ProductSearchName> result = new ArrayList<>();
        if (FormatUtil.checkListEmpty(initList)) {
            int leftrightPadding = DisplayUtil.mm2px(this, 15);
            int keywordPadding = DisplayUtil.mm2px(this, 16);
            int maxWidth = DisplayUtil.getScreenWidth(this) - DisplayUtil.mm2px(this, 5);
            List<String> hpsNameList = new ArrayList<>();
            float totalWidth = 0;
            for (int i = 0; i < initList.size(); i++) {
                String getP = initList.get(i);
                measure_TextView.setText(FormatUtil.checkValue(getP));
                // Chip width is the text width from the measuring view's Paint plus 16mm and 15mm
                // of padding, both converted to px.
                float pWidth = measure_TextView.getPaint().measureText(getP) + keywordPadding + leftrightPadding;
                float nextWidth = 0;
                // The next keyword's width is looked up ahead of time, so a row closes before a
                // keyword that would overflow it; for the last keyword it stays 0.
                if (i < initList.size() - 1) {
                    String getNext = initList.get(i + 1);
                    measure_TextView.setText(FormatUtil.checkValue(getNext));
                    nextWidth = measure_TextView.getPaint().measureText(getNext) + keywordPadding + leftrightPadding;
                }
                totalWidth += pWidth;
                hpsNameList.add(getP);
                // Example with a limit of 1000 and widths 400, 400, 300: i=0 gives 400+400 < 1000,
                // so the row stays open; i=1 gives 800+300 >= 1000, so row [a, b] closes; i=2 has
                // next 0, so row [c] closes.
                if (totalWidth + nextWidth >= maxWidth) {
                    ProductSearchName hPro = new ProductSearchName();
                    hPro.hpsNameList = hpsNameList;
                    result.add(hPro);
                    hpsNameList = new ArrayList<>();
                    totalWidth = 0;
                } else {
                    // nextWidth is 0 only for the last keyword, so this branch flushes the final
                    // partial row.
                    if (nextWidth == 0) {
                        ProductSearchName hPro = new ProductSearchName();
                        hPro.hpsNameList = hpsNameList;
                        result.add(hPro);
                        hpsNameList = new ArrayList<>();
                        totalWidth = 0;
                    }
                }
            }
        }
        return result;
    }


    /**
     * Asks AppManager to finish any ResumeListActivity before starting a new one with the key.
     * Then moves the key to the front of the history: an existing copy is removed and the key is
     * inserted at index 0, so repeats do not pile up. If packing gives more than four rows, only
     * the keywords in the first four rows are saved. For example, 12 keywords packing into 5 rows
     * keep only those in rows 1 to 4.
     */
    private void gotoNext(String key) {
        AppManager.getAppManager().finishActivity(ResumeListActivity.class);
        ResumeListActivity.startAction(ResumeSearchActivity.this, key);
        List<String> ResumeSearchList = AppCache.getInstance().getHistoryResumeSearchList();
        if (ResumeSearchList == null) {
            ResumeSearchList = new ArrayList<>();
        }
        if (ResumeSearchList.contains(key)) {
            ResumeSearchList.remove(key);
        }
        ResumeSearchList.add(0, key);
        List<ProductSearchName> backList = measureTextLength(ResumeSearchList);
        if (backList.size() > 4) {
            more_LinearLayout.setVisibility(View.VISIBLE);
            backList = backList.subList(0, 4);
            List<String> childList = new ArrayList<>();
            for (ProductSearchName productSearchName : backList) {
                List<String> hpsNameList = productSearchName.hpsNameList;
                if (FormatUtil.checkListEmpty(hpsNameList)) {
                    childList.addAll(hpsNameList);
                }
            }
            if (FormatUtil.checkListEmpty(childList)) {
                ResumeSearchList = childList;
            }
        } else {
            more_LinearLayout.setVisibility(View.GONE);
        }
        more_LinearLayout.setVisibility(View.GONE);
        historyAdater.replaceData(backList);

        // The trimmed or full list is written back to AppCache before finish, so the next time
        // this screen opens it reads the updated order.
        AppCache.getInstance().setHistoryResumeSearchList(ResumeSearchList);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume focuses the search box and opens the soft keyboard, so typing can start at
        // once.
        search_EditText.setFocusable(true);
        search_EditText.setFocusableInTouchMode(true);
        search_EditText.requestFocus();
        KeyBoardUtils.openKeybord(search_EditText, ResumeSearchActivity.this);
    }
}
