/*
 * Runs the recruit keyword search screen. A typed or tapped keyword goes through gotoNext, which
 * closes any open RecruitListActivity, opens a new one with the keyword, moves the keyword to the
 * front of the history kept in AppCache, and finishes this screen. The history is shown as rows
 * packed to the screen width by measureTextLength, which measures each keyword with the hidden
 * measure_TextView. NameAdater draws each row as a horizontal list of clickable keywords. After a
 * search only the keywords of the first four rows are kept, and more_LinearLayout reloads the full
 * history when tapped.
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

public class RecruitSearchActivity extends BaseActivity {

    EditText search_EditText;
    /**
     * Used only for measuring: measureTextLength reads keyword widths from its paint, not from its
     * laid-out size.
     */
    TextView measure_TextView;
    /**
     * Maximum width in px of one keyword view, set in initView to the screen width minus
     * DisplayUtil.mm2px(this, 20). The inner adapter reads it when it binds keyword views.
     */
    int maxitemWith;

    private NameAdater historyAdater;
    /**
     * Tapping it replaces the shown rows with rows built from every stored keyword, then hides it.
     */
    LinearLayout more_LinearLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_resume_search;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar's right text acts as cancel and finishes the screen without searching.
        toolbar.findViewById(R.id.right_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        final ImageView clear_ImageView = (ImageView) findViewById(R.id.clear_ImageView);
        clear_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_EditText.setText("");
            }
        });
        search_EditText = (EditText) findViewById(R.id.search_EditText);
        search_EditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed. Blank input is ignored but still returns
                // true, so the key does nothing else.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String s = search_EditText.getText().toString().trim();
                    if (!TextUtils.isEmpty(s)) {
                        gotoNext(s);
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
                // The clear icon is visible only while the trimmed text is non-empty. The clear
                // button's setText("") triggers this and hides the icon.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    clear_ImageView.setVisibility(View.GONE);
                } else {
                    clear_ImageView.setVisibility(View.VISIBLE);
                }
            }
        });
        measure_TextView = (TextView) findViewById(R.id.measure_TextView);
        more_LinearLayout = (LinearLayout) findViewById(R.id.more_LinearLayout);
        more_LinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the rows from the whole stored history, not just the first four rows.
                List<String> historyList = AppCache.getInstance().getHistoryRecruitSearchList();
                List<ProductSearchName> result = measureTextLength(historyList);
                historyAdater.replaceData(result);
                more_LinearLayout.setVisibility(View.GONE);
            }
        });
        RecyclerView searchRecy = (RecyclerView) findViewById(R.id.history_RecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        searchRecy.setLayoutManager(layoutManager);
        historyAdater = new NameAdater();
        historyAdater.bindToRecyclerView(searchRecy);
        findViewById(R.id.delete_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> historyList = AppCache.getInstance().getHistoryRecruitSearchList();
                // The dialog appears only when the stored history passes checkListEmpty. A
                // callback value of 1 wipes the AppCache history and the shown rows.
                if (FormatUtil.checkListEmpty(historyList)) {
                    DialogUtil.showDoubleDialog(RecruitSearchActivity.this, null, "确认删除全部历史记录？", "取消", "确定", true, new Listener<Integer, String>() {
                        @Override
                        public void onCallBack(Integer integer, String s) {
                            if (integer == 1) {
                                AppCache.getInstance().setHistoryRecruitSearchList(new ArrayList<String>());
                                ArrayList<ProductSearchName> arrayList = new ArrayList<>();
                                historyAdater.replaceData(arrayList);
                                more_LinearLayout.setVisibility(View.GONE);
                            }
                        }
                    });

                }


            }
        });

        List<String> historyList = AppCache.getInstance().getHistoryRecruitSearchList();
        List<ProductSearchName> result = measureTextLength(historyList);
        // Computed after packing, which does not use it; NameAdater reads it later when keyword
        // views are bound.
        maxitemWith = DisplayUtil.getScreenWidth(this) - DisplayUtil.mm2px(this, 20);
        // Start with at most four rows: with six packed rows, rows 0 to 3 are shown.
        if (result.size() > 4) {
            result = result.subList(0, 4);
            historyAdater.replaceData(result);
            more_LinearLayout.setVisibility(View.VISIBLE);

        } else {
            historyAdater.replaceData(result);
            more_LinearLayout.setVisibility(View.GONE);
        }
        more_LinearLayout.setVisibility(View.GONE);
    }

    /**
     * 获取名称TextView宽度，多行显示
     */
    private List<ProductSearchName> measureTextLength(List<String> resultList) {
        // Greedy row packing. Each keyword's width is its measured text plus pxgzc + pxxs. The
        // keyword joins the current row, and the row closes once the running sum plus the next
        // keyword's width reaches maxmWith, or after the last keyword. Example with maxmWith 1000
        // and widths 300, 400, 350: after the first, 300+400 < 1000, so the row continues. After
        // the second, 700+350 >= 1000, so row [1,2] closes. The third has no successor, so row [3]
        // closes.
        List<ProductSearchName> totblaNames = new ArrayList<>();
        // A list rejected by FormatUtil.checkListEmpty yields an empty row list.
        if (FormatUtil.checkListEmpty(resultList)) {
            //空格
            int pxgzc = DisplayUtil.mm2px(this, 15);
            //横向margin
            int pxxs = DisplayUtil.mm2px(this, 16);
            // The row limit is the screen width minus DisplayUtil.mm2px(this, 5), which is wider
            // than maxitemWith.
            int maxmWith = DisplayUtil.getScreenWidth(this) - DisplayUtil.mm2px(this, 5);
            float sumWith = 0;
            //名称；
            List<String> names = new ArrayList<>();
            for (int z = 0; z < resultList.size(); z++) {
                float itemWith = 0;
                String nameStr = resultList.get(z);
                measure_TextView.setText(FormatUtil.checkValue(nameStr));
                float nameWith = measure_TextView.getPaint().measureText(nameStr);
                //加上横向padding和空隙大小；
                nameWith += pxgzc + pxxs;
                //占用行位置
                itemWith += nameWith;
                //加上下个TextView 宽度，以便判断是否换行;
                float nestNameWith = 0;
                // The last keyword has no successor, so nestNameWith stays 0, and the else branch
                // below then closes its row.
                if (z < (resultList.size() - 1)) {
                    String nestNameStr = resultList.get(z + 1);
                    measure_TextView.setText(FormatUtil.checkValue(nestNameStr));
                    nestNameWith = measure_TextView.getPaint().measureText(nestNameStr);
                    //加上横向padding和空隙大小；
                    nestNameWith += pxgzc + pxxs;
                }
                //累加所有名称宽度
                sumWith += nameWith;
                names.add(nameStr);
                // A keyword wider than the limit is never split. Its row closes as soon as it is
                // added, because the sum alone already reaches maxmWith.
                if (sumWith + nestNameWith >= maxmWith) {
                    ProductSearchName productSearchName = new ProductSearchName();
                    productSearchName.hpsNameList = names;
                    totblaNames.add(productSearchName);
                    names = new ArrayList<>();
                    sumWith = 0;
                } else {
                    // Handles the last keyword, whose partial row would otherwise never be added
                    // to the result.
                    if (nestNameWith == 0) {
                        ProductSearchName productSearchName = new ProductSearchName();
                        productSearchName.hpsNameList = names;
                        totblaNames.add(productSearchName);
                        names = new ArrayList<>();
                        sumWith = 0;
                    }
                }


            }
        }
        return totblaNames;
    }

    /**
     * @param keyWord 搜索关键字
     */
    private void gotoNext(String keyWord) {
        // Any RecruitListActivity already open is closed through AppManager before a new one is
        // started with the keyword.
        AppManager.getAppManager().finishActivity(RecruitListActivity.class);
        RecruitListActivity.startAction(this, keyWord);
        List<String> historyList = AppCache.getInstance().getHistoryRecruitSearchList();
        // A null history from AppCache starts a new list.
        if (historyList == null) {
            historyList = new ArrayList<>();
        }
        // Removes an earlier entry of the same keyword, so the keyword moves to the front instead
        // of appearing twice.
        if (historyList.contains(keyWord)) {
            historyList.remove(keyWord);
        }
        historyList.add(0, keyWord);
        List<ProductSearchName> resultList = measureTextLength(historyList);
        // Beyond four rows, the history is cut to the keywords in the first four rows. For
        // example, six rows of three keywords each keep 12 keywords, and that cut list is what
        // gets saved.
        if (resultList.size() > 4) {
            more_LinearLayout.setVisibility(View.VISIBLE);
            resultList = resultList.subList(0, 4);
            List<String> mm = new ArrayList<>();
            for (ProductSearchName productSearchName : resultList) {
                List<String> nameList = productSearchName.hpsNameList;
                if (FormatUtil.checkListEmpty(nameList)) {
                    mm.addAll(nameList);
                }

            }
            if (FormatUtil.checkListEmpty(mm)) {
                historyList = mm;
            }
        } else {
            more_LinearLayout.setVisibility(View.GONE);
        }
        more_LinearLayout.setVisibility(View.GONE);
        // Shows the rows, at most four after the cut above, even though the activity finishes
        // right after.
        historyAdater.replaceData(resultList);
        // Saves after the cut, so the stored history fits four packed rows at the current screen
        // width.
        AppCache.getInstance().setHistoryRecruitSearchList(historyList);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus and the keyboard are requested on every resume, not only the first time the screen
        // is shown.
        search_EditText.setFocusable(true);
        search_EditText.setFocusableInTouchMode(true);
        search_EditText.requestFocus();
        //显示输入法
        KeyBoardUtils.openKeybord(search_EditText, this);
    }

    @Override
    public void attachPresenterView() {

    }

    /**
     * Each item is one packed row, and an inner adapter lists its keywords horizontally.
     */
    class NameAdater extends BaseQuickAdapter<ProductSearchName, BaseViewHolder> {

        public NameAdater() {
            super(R.layout.experts_good_parent_list_item);

        }

        @Override
        protected void convert(BaseViewHolder helper, ProductSearchName item) {
            RecyclerView haputRecy = (RecyclerView) helper.getView(R.id.goodat_chail_RecyclerView);
            // A new layout manager and nested adapter are created on every bind, so a recycled row
            // view gets new ones instead of keeping the old adapter.
            haputRecy.setLayoutManager(new LinearLayoutManager(RecruitSearchActivity.this, LinearLayoutManager.HORIZONTAL, false));
            BaseQuickAdapter<String, BaseViewHolder> haputAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.case_search_history_keyword_item) {
                @Override
                protected void convert(BaseViewHolder helper, final String item) {
                    TextView name_TextView = (TextView) helper.getView(R.id.name_TextView);
                    // Caps a long keyword so its view cannot exceed maxitemWith px.
                    name_TextView.setMaxWidth(maxitemWith);
                    name_TextView.setText(FormatUtil.checkValue(item));
                    name_TextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a history keyword runs the same search path as the IME
                            // search action.
                            gotoNext(item);
                        }
                    });

                }
            };
            haputAdapter.bindToRecyclerView(haputRecy);
            List<String> names = item.hpsNameList;
            // A row whose hpsNameList is null is shown as empty.
            if (names == null) {
                names = new ArrayList<>();
            }
            haputAdapter.replaceData(names);
        }

    }


}
