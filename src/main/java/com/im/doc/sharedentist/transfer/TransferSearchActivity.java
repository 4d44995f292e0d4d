/*
 * Lets the user type or pick a transfer search term and returns it to the calling activity as the
 * "text" extra of a RESULT_OK result. Past terms live in AppCache's transfer history list.
 * measureTextLength lays these terms into rows by measuring each term's pixel width with
 * measure_TextView's paint, and NameAdater shows each row as a horizontal list of tappable terms.
 * Pressing the keyboard's search action or tapping a history term goes through gotoNext. gotoNext
 * moves the term to the front of the history, keeps only the terms of the first four rows when
 * there are more, saves the list and finishes.
 */
package com.im.doc.sharedentist.transfer;

import android.app.Activity;
import android.content.Intent;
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

public class TransferSearchActivity extends BaseActivity {

    EditText search_EditText;//搜索
    LinearLayout more_LinearLayout;//更多
    TextView measure_TextView;//测文字宽度
    /**
     * Cap on the width of one history term's TextView: screen width minus mm2px(this, 20). It is
     * set in initView and read by every inner convert when a term is bound.
     */
    int maxitemWith;//item最大宽度
    private NameAdater historyAdater;//历史搜索adater

    /**
     * The chosen term comes back through onActivityResult with this requestCode, in the "text"
     * extra.
     */
    public static void startAction(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, TransferSearchActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.right_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        final ImageView clear_ImageView = findViewById(R.id.clear_ImageView);
        clear_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search_EditText.setText("");
            }
        });
        search_EditText = findViewById(R.id.search_EditText);
        search_EditText.setHint("请输入您需要的转让信息");
        search_EditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. It is consumed (returns true) even when the
                // trimmed text is empty; in that case nothing is submitted and the screen stays
                // open.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String search = search_EditText.getText().toString().trim();
                    if (!TextUtils.isEmpty(search)) {
                        gotoNext(search);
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
                // The clear button shows only while the text has a non-blank character, so
                // whitespace-only input hides it.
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
            public void onClick(View view) {
                // Expands the list to every history row rather than the first four, then hides
                // this row.
                List<String> hispList = AppCache.getInstance().getHistoryTransferSearchList();
                List<ProductSearchName> hispNameList = measureTextLength(hispList);
                historyAdater.replaceData(hispNameList);
                more_LinearLayout.setVisibility(View.GONE);

            }
        });
        RecyclerView history_RecyclerView = findViewById(R.id.history_RecyclerView);
        history_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        historyAdater = new NameAdater();
        historyAdater.bindToRecyclerView(history_RecyclerView);
        findViewById(R.id.delete_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The confirm dialog opens only when FormatUtil.checkListEmpty accepts the stored
                // history. Only a callback value of 1 clears both the stored list and the shown
                // rows.
                if (FormatUtil.checkListEmpty(AppCache.getInstance().getHistoryTransferSearchList())) {
                    DialogUtil.showDoubleDialog(TransferSearchActivity.this, null, "确认删除全部历史记录？", "取消", "确定", true, new Listener<Integer, String>() {
                        @Override
                        public void onCallBack(Integer integer, String s) {
                            if (integer == 1) {
                                AppCache.getInstance().setHistoryTransferSearchList(new ArrayList<String>());
                                List<ProductSearchName> hispNameList = new ArrayList<>();
                                historyAdater.replaceData(hispNameList);
                                more_LinearLayout.setVisibility(View.GONE);
                            }
                        }
                    });
                }

            }
        });
        List<String> hispList = AppCache.getInstance().getHistoryTransferSearchList();
        List<ProductSearchName> hispNameList = measureTextLength(hispList);
        maxitemWith = DisplayUtil.getScreenWidth(this) - DisplayUtil.mm2px(this, 20);
        // At start, rows beyond the fourth are left out; subList gives a view of the first four
        // rows.
        if (hispNameList.size() > 4) {
            historyAdater.replaceData(hispNameList.subList(0, 4));
            more_LinearLayout.setVisibility(View.VISIBLE);
        } else {
            historyAdater.replaceData(hispNameList);
            more_LinearLayout.setVisibility(View.GONE);
        }
        more_LinearLayout.setVisibility(View.GONE);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus is forced on every resume so the soft keyboard opens on the search box straight
        // away.
        search_EditText.setFocusable(true);
        search_EditText.setFocusableInTouchMode(true);
        search_EditText.requestFocus();
        KeyBoardUtils.openKeybord(search_EditText, this);
    }


    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_resume_search;
    }

    /**
     * Splits the terms, in order, into rows that fit the screen width minus mm2px(this, 5). Each
     * term costs itemMargin + itemWidth + its text width. A row closes after a term when the row's
     * total plus the next term's cost reaches realWidth, or when there is no next term. Example
     * with realWidth 1000 and costs 400, 400, 300: 400 + 400 = 800 keeps the row open; 800 + 300 =
     * 1100 closes [a, b]; the last term closes [c]. A term wider than the row gets a row of its
     * own. Rejected input gives an empty list.
     */
    private List<ProductSearchName> measureTextLength(List<String> hpsNameList) {
        List<ProductSearchName> productSearchNameList = new ArrayList<>();
        if (FormatUtil.checkListEmpty(hpsNameList)) {
            int itemWidth = DisplayUtil.mm2px(this, 15);
            int itemMargin = DisplayUtil.mm2px(this, 16);
            int realWidth = DisplayUtil.getScreenWidth(this) - DisplayUtil.mm2px(this, 5);
            float lastWidth = 0;
            List<String> hns = new ArrayList<>();
            for (int i = 0; i < hpsNameList.size(); i++) {
                String s = hpsNameList.get(i);
                measure_TextView.setText(FormatUtil.checkValue(s));
                // The text size of measure_TextView's paint decides the measured width, so it
                // drives the whole layout.
                float _NameWidth = itemMargin + itemWidth + measure_TextView.getPaint().measureText(s);
                float nextNameWidth = 0;
                if (i < hpsNameList.size() - 1) {
                    String nexStr = hpsNameList.get(i + 1);
                    measure_TextView.setText(FormatUtil.checkValue(nexStr));
                    nextNameWidth = measure_TextView.getPaint().measureText(nexStr) + itemMargin + itemWidth;
                }
                lastWidth += _NameWidth;
                hns.add(s);
                if (lastWidth + nextNameWidth >= realWidth) {//下一个放不下,提交当前行
                    ProductSearchName pr = new ProductSearchName();
                    pr.hpsNameList = hns;
                    productSearchNameList.add(pr);
                    hns = new ArrayList<>();
                    lastWidth = 0;
                } else if (nextNameWidth == 0) {
                    ProductSearchName pr = new ProductSearchName();
                    pr.hpsNameList = hns;
                    productSearchNameList.add(pr);
                    hns = new ArrayList<>();
                    lastWidth = 0;
                }
            }
        }
        return productSearchNameList;
    }


    /**
     * Binds one row of terms per item. Each bind builds a fresh horizontal adapter for that row's
     * terms and treats a null term list as empty. Tapping a term submits it through gotoNext.
     */
    class NameAdater extends BaseQuickAdapter<ProductSearchName, BaseViewHolder> {

        public NameAdater() {
            super(R.layout.experts_good_parent_list_item);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, ProductSearchName goodAtBeanJsons) {
            RecyclerView gtRecyclerView = baseViewHolder.getView(R.id.goodat_chail_RecyclerView);
            gtRecyclerView.setLayoutManager(new LinearLayoutManager(TransferSearchActivity.this, LinearLayoutManager.HORIZONTAL, false));
            BaseQuickAdapter adater = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.case_search_history_keyword_item) {
                @Override
                protected void convert(BaseViewHolder helper, String item) {
                    TextView name_TextView = helper.getView(R.id.name_TextView);
                    // maxitemWith keeps a long term from running past the screen edge.
                    name_TextView.setMaxWidth(maxitemWith);
                    name_TextView.setText(FormatUtil.checkValue(item));
                    name_TextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            gotoNext(item);

                        }
                    });

                }
            };
            adater.bindToRecyclerView(gtRecyclerView);
            List<String> list = goodAtBeanJsons.hpsNameList;
            if (list == null) {
                list = new ArrayList<>();
            }
            adater.replaceData(list);

        }
    }

    /**
     * 保存搜索历史并返回搜索词
     */
    private void gotoNext(String search) {
        List<String> hispList = AppCache.getInstance().getHistoryTransferSearchList();
        if (hispList == null) {
            hispList = new ArrayList<>();
        }
        // A repeated term is removed first, so it appears only once, at the front.
        if (hispList.contains(search)) {
            hispList.remove(search);
        }
        hispList.add(0, search);
        List<ProductSearchName> hispNameList = measureTextLength(hispList);
        // With more than four rows, the saved history is cut to the terms of the first four rows.
        // For example, eleven terms filling six rows are saved as only the terms in rows one to
        // four. Otherwise the whole list is saved.
        if (hispNameList.size() > 4) {
            more_LinearLayout.setVisibility(View.VISIBLE);
            hispNameList = hispNameList.subList(0, 4);
            List<String> tempFindList = new ArrayList<>();
            for (ProductSearchName pr : hispNameList) {
                List<String> tb = pr.hpsNameList;
                if (FormatUtil.checkListEmpty(tb)) {
                    tempFindList.addAll(tb);
                }
            }
            // If the first four rows yield no terms, the uncut list is kept.
            if (FormatUtil.checkListEmpty(tempFindList)) {
                hispList = tempFindList;
            }
        } else {
            more_LinearLayout.setVisibility(View.GONE);
        }
        more_LinearLayout.setVisibility(View.GONE);
        historyAdater.replaceData(hispNameList);
        AppCache.getInstance().setHistoryTransferSearchList(hispList);
        // The result is set before finish so the caller receives RESULT_OK with the term.
        Intent intent = new Intent();
        intent.putExtra("text", search);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

}
