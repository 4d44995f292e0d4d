/*
 * Search entry screen that keeps a recent-keyword history in AppCache and hands the chosen keyword
 * back to the calling activity as a result. measureTextLength packs the history into rows by
 * measuring each keyword with measure_TextView against the screen width. NameAdater renders each
 * row as a horizontal list of tappable keywords. Only the first three rows are shown until the
 * more button reloads the full history. The IME search key and a tap on a history keyword both end
 * in gotoNext, which moves the keyword to the front of the history, sets the result and finishes.
 */
package com.im.doc.sharedentist.repair;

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

public class RepairHistorySearchActivity extends BaseActivity {

    /**
     * Used as a measuring tool: measureTextLength sets each keyword on it and reads widths from
     * its paint.
     */
    TextView measure_TextView;
    EditText search_EditText;
    private NameAdater historyAdater;
    /**
     * Cap in pixels on one keyword's width, the screen width less DisplayUtil.mm2px(this, 20), so
     * a long keyword cannot run past its row.
     */
    int maxitemWith;
    LinearLayout more_LinearLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_resume_search;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The right-hand toolbar text closes the screen without setting a result.
        toolbar.findViewById(R.id.right_TextView).setOnClickListener(new View.OnClickListener() {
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
                // Clearing the text triggers afterTextChanged below, which hides this clear button
                // again.
                search_EditText.setText("");
            }
        });
        // The clear listener above reads this field only when clicked, by which time it has been
        // assigned.
        search_EditText = findViewById(R.id.search_EditText);
        search_EditText.setHint("灭菌器");
        search_EditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The trimmed text is passed even when empty; gotoNext then skips the history
                    // but still returns the empty keyword as the result.
                    String keyword = search_EditText.getText().toString().trim();
                    gotoNext(keyword);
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
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the trimmed text is non-empty, so
                // whitespace alone keeps it hidden.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    clear_ImageView.setVisibility(View.GONE);
                } else {
                    clear_ImageView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        measure_TextView = findViewById(R.id.measure_TextView);


        more_LinearLayout = findViewById(R.id.more_LinearLayout);
        more_LinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the whole history from AppCache and shows every row, not just the first
                // three, then hides the button.
                List<String> historyList = AppCache.getInstance().getHistoryRepairSearchList();
                List<ProductSearchName> mList = measureTextLength(historyList);
                historyAdater.replaceData(mList);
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
                // The confirm dialog opens only when FormatUtil.checkListEmpty passes for the
                // stored history, the same check measureTextLength uses before packing rows.
                if (FormatUtil.checkListEmpty(AppCache.getInstance().getHistoryRepairSearchList())) {
                    DialogUtil.showDoubleDialog(RepairHistorySearchActivity.this, null, "确认删除全部历史记录？", "取消", "确定",
                            true, new Listener<Integer, String>() {
                                @Override
                                public void onCallBack(Integer status, String data) {
                                    // Status 1 clears both the stored history and the shown rows;
                                    // any other status leaves them untouched.
                                    if (status == 1) {
                                        AppCache.getInstance().setHistoryRepairSearchList(new ArrayList<String>());
                                        List<ProductSearchName> mList = new ArrayList<>();
                                        historyAdater.replaceData(mList);
                                        more_LinearLayout.setVisibility(View.GONE);
                                    }
                                }
                            });
                }
            }
        });

        List<String> historyList = AppCache.getInstance().getHistoryRepairSearchList();
        List<ProductSearchName> mList = measureTextLength(historyList);
        // Computed before replaceData hands rows to the adapter, so each keyword view's cap comes
        // from this value.
        maxitemWith = DisplayUtil.getScreenWidth(this) - DisplayUtil.mm2px(this, 20);
        // At most three packed rows are shown at first. With five rows, the first three are shown
        // and the more button appears.
        if (mList.size() > 3) {
            mList = mList.subList(0, 3);
            historyAdater.replaceData(mList);
            more_LinearLayout.setVisibility(View.VISIBLE);
        } else {
            historyAdater.replaceData(mList);
            more_LinearLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Each item is one packed row; convert builds a nested horizontal adapter for that row's
     * keywords.
     */
    class NameAdater extends BaseQuickAdapter<ProductSearchName, BaseViewHolder> {

        public NameAdater() {
            super(R.layout.experts_good_parent_list_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, ProductSearchName item) {
            RecyclerView goodat_chail_RecyclerView = helper.getView(R.id.goodat_chail_RecyclerView);
            // A fresh layout manager and adapter are created every time a row binds, replacing
            // whatever the recycled holder showed before.
            goodat_chail_RecyclerView.setLayoutManager(new LinearLayoutManager(RepairHistorySearchActivity.this, LinearLayoutManager.HORIZONTAL, false));
            BaseQuickAdapter chailadapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.case_search_history_keyword_item) {
                @Override
                protected void convert(BaseViewHolder helper, final String item) {
                    TextView name_TextView = helper.getView(R.id.name_TextView);
                    name_TextView.setMaxWidth(maxitemWith);
                    name_TextView.setText(FormatUtil.checkValue(item));
                    name_TextView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            gotoNext(item);

                        }
                    });
                }
            };
            chailadapter.bindToRecyclerView(goodat_chail_RecyclerView);
            List<String> mList = item.hpsNameList;
            // A row whose keyword list is null renders as an empty row.
            if (mList == null) {
                mList = new ArrayList<>();
            }
            chailadapter.replaceData(mList);
        }
    }

    // Groups the keywords into rows that fit within the screen width
    private List<ProductSearchName> measureTextLength(List<String> strings) {
        // Packs greedily, where each keyword's width is its text width plus margin plus padding. A
        // row closes when its width plus the next keyword's width reaches maxWidth, or after the
        // last keyword. Example with maxWidth 1000 and widths 400, 400, 300: after the first
        // keyword, 400+400 is below 1000, so the row stays open. After the second, 800+300 reaches
        // 1000, closing row [1,2]. The third has no next keyword and closes row [3]. A keyword
        // wider than maxWidth still gets a row of its own.
        List<ProductSearchName> mList = new ArrayList<>();
        if (FormatUtil.checkListEmpty(strings)) {
            int paddingLeftRight = DisplayUtil.mm2px(this, 15);
            int margin = DisplayUtil.mm2px(this, 16);
            int maxWidth = DisplayUtil.getScreenWidth(this) - DisplayUtil.mm2px(this, 5);
            float mWidth = 0;
            ArrayList<String> mSingleList = new ArrayList<>();
            for (int i = 0; i < strings.size(); i++) {
                float mTempWidth = 0;
                String mString = strings.get(i);
                measure_TextView.setText(FormatUtil.checkValue(mString));
                mTempWidth += measure_TextView.getPaint().measureText(mString) + margin + paddingLeftRight;
                String mNextString;
                float mNextTempWidth = 0;
                // For the last keyword mNextTempWidth stays 0, which the else-if branch below uses
                // to close the final row.
                if (i < strings.size() - 1) {
                    mNextString = strings.get(i + 1);
                    measure_TextView.setText(FormatUtil.checkValue(mNextString));
                    mNextTempWidth += measure_TextView.getPaint().measureText(mNextString) + margin + paddingLeftRight;
                }
                mWidth += mTempWidth;
                mSingleList.add(mString);
                if (mWidth + mNextTempWidth >= maxWidth) {
                    ProductSearchName mName = new ProductSearchName();
                    mName.hpsNameList = mSingleList;
                    mList.add(mName);
                    mSingleList = new ArrayList<>();
                    mWidth = 0;
                } else if (mNextTempWidth == 0) {
                    ProductSearchName mName = new ProductSearchName();
                    mName.hpsNameList = mSingleList;
                    mList.add(mName);
                    mSingleList = new ArrayList<>();
                    mWidth = 0;
                }
            }
        }
        return mList;
    }

    private void gotoNext(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            List<String> mHistoryList = AppCache.getInstance().getHistoryRepairSearchList();
            if (mHistoryList == null) {
                mHistoryList = new ArrayList<>();
            }
            // An existing copy is removed before inserting at index 0, so a repeated search moves
            // to the front instead of appearing twice; for example, [a, b, c] followed by a search
            // for b gives [b, a, c].
            if (mHistoryList.contains(keyword)) {
                mHistoryList.remove(keyword);
            }
            mHistoryList.add(0, keyword);
            // The list is written back to AppCache so the next opening shows the new order.
            AppCache.getInstance().setHistoryRepairSearchList(mHistoryList);
        }
        Intent mIntent = new Intent();
        mIntent.putExtra("keyword", keyword);
        // The caller reads the keyword from the "keyword" extra of this RESULT_OK intent.
        setResult(Activity.RESULT_OK, mIntent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus is requested and the keyboard opened on every resume, so returning to the screen
        // lets the user type straight away.
        search_EditText.setFocusable(true);
        search_EditText.setFocusableInTouchMode(true);
        search_EditText.requestFocus();
        KeyBoardUtils.openKeybord(search_EditText, this);
    }

    @Override
    public void attachPresenterView() {

    }
}
