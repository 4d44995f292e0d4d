/*
 * Runs the entry screen of live-show search: a search box, a two-column grid of server-supplied
 * keywords, and above the grid a header that holds the locally cached search history. History
 * strings from AppCache are packed by measureTextLength into rows that fit the screen width, and
 * NameAdater renders each row as a horizontal list of tappable labels. Every route into a search
 * goes through gotoNext: the IME search key, a grid keyword, a suggestion row or a history label.
 * gotoNext opens LiveSearchActivity, moves the keyword to the front of the cached history, saves
 * it and closes this screen. The activity also registers with EventBus so that a SearchEvent can
 * refill the search box.
 */
package com.im.doc.sharedentist.liveShow;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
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
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.LiveKeyWord;
import com.im.doc.sharedentist.bean.ProductSearchName;
import com.im.doc.sharedentist.bean.SearchEvent;
import com.im.doc.sharedentist.main.BaseActivity;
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

public class LiveSearchHomeActivity extends BaseActivity {
    EditText search_EditText;
    /**
     * Used only for measuring: measureTextLength sets each history label on it and reads the text
     * width from its paint.
     */
    TextView measure_TextView;
    /**
     * Largest pixel width a history label may take: screen width minus 20mm in px. It is set in
     * initView and applied by NameAdater's inner adapter.
     */
    int maxitemWith;
    /**
     * Header control that expands the history from its first four rows to all rows; it hides
     * itself once clicked.
     */
    LinearLayout more_LinearLayout;
    /**
     * The InflateParams suppression covers inflating the history header with a null parent. The
     * header is then attached through findAdater.addHeaderView, so it scrolls together with the
     * keyword grid. The method ends by requesting the keyword grid from the server.
     */
    @SuppressLint("InflateParams")
    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar appbar_Toolbar = findViewById(R.id.toolbar);
        appbar_Toolbar.findViewById(R.id.right_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setStatusBarFull(appbar_Toolbar);
        appbar_Toolbar.setTitle("");
        setSupportActionBar(appbar_Toolbar);

        search_EditText = findViewById(R.id.search_EditText);
        ImageView clear_ImageView = findViewById(R.id.clear_ImageView);
        measure_TextView = findViewById(R.id.measure_TextView);

        RecyclerView find_RecyclerView = findViewById(R.id.find_RecyclerView);

        RecyclerView inputKeyWord_RecyclerView = findViewById(R.id.inputKeyWord_RecyclerView);

        // Two columns; findAdater's convert uses the parity of each item's layout position to
        // decide which dividers to draw.
        find_RecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        findAdater.bindToRecyclerView(find_RecyclerView);

        inputKeyWord_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        inputKeyWordAdater.bindToRecyclerView(inputKeyWord_RecyclerView);

        View headerView = getLayoutInflater().inflate(R.layout.mall_product_search_header, null);
        RecyclerView history_RecyclerView = headerView.findViewById(R.id.history_RecyclerView);
        history_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        historyAdater = new NameAdater();
        historyAdater.bindToRecyclerView(history_RecyclerView);
        findAdater.addHeaderView(headerView);

        // These rows are built before maxitemWith is assigned, but measureTextLength uses its own
        // width limits and does not read that field.
        List<String> dataList = AppCache.getInstance().getLiveHistorySearchList();
        List<ProductSearchName> searchName = measureTextLength(dataList);
        more_LinearLayout = headerView.findViewById(R.id.more_LinearLayout);
        clear_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_EditText.setText("");
            }
        });

        search_EditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action even when the trimmed text is empty,
                // so a blank search does nothing.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyWord = search_EditText.getText().toString().trim();
                    if(!TextUtils.isEmpty(keyWord)){
                        gotoNext(keyWord);
                    }
                    return true;
                }
                return false;
            }
        });

        headerView.findViewById(R.id.delete_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog appears only when FormatUtil.checkListEmpty accepts the
                // cached history. gotoNext and measureTextLength apply the same check before they
                // use a list.
                if(FormatUtil.checkListEmpty(AppCache.getInstance().getLiveHistorySearchList())){
                    DialogUtil.showDoubleDialog(LiveSearchHomeActivity.this, null, "确认删除全部历史记录？", "取消", "确定",
                            true, new Listener<Integer, String>() {
                                @Override
                                public void onCallBack(Integer tag, String msg) {
                                    // Tag 1 is the value this callback treats as confirmation.
                                    // Clearing writes an empty list to the cache, empties the
                                    // history rows and hides the expand control.
                                    if (tag == 1) {
                                        AppCache.getInstance().setLiveHistorySearchList(new ArrayList<>());
                                        List<ProductSearchName> searchNames = new ArrayList<>();
                                        historyAdater.replaceData(searchNames);
                                        more_LinearLayout.setVisibility(View.GONE);
                                    }
                                }
                            });
                }

            }
        });
        TextView batch_TextView = headerView.findViewById(R.id.batch_TextView);
        // The control starts hidden; when shown, a click re-requests the keyword list.
        batch_TextView.setVisibility(View.GONE);
        batch_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getKeyWordList();
            }
        });

        more_LinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows are rebuilt from the cache instead of reusing the trimmed list, so every
                // row is shown, not just the first four.
                List<String> dataList = AppCache.getInstance().getLiveHistorySearchList();
                List<ProductSearchName> searchName = measureTextLength(dataList);
                historyAdater.replaceData(searchName);
                more_LinearLayout.setVisibility(View.GONE);
            }
        });


        // This is assigned before the history rows are handed to historyAdater below, so the inner
        // label views read a set value when they are bound.
        maxitemWith = DisplayUtil.getScreenWidth(this) - DisplayUtil.mm2px(this, 20);
        // At most four rows are shown at first, and a fifth or later row makes the expand control
        // visible. For example, six rows show rows 0 to 3 through subList(0, 4).
        if (searchName.size() > 4) {
            historyAdater.replaceData(searchName.subList(0, 4));
            more_LinearLayout.setVisibility(View.VISIBLE);
        } else {
            historyAdater.replaceData(searchName);
            more_LinearLayout.setVisibility(View.GONE);
        }

        // Registration lets onEventMainThread receive SearchEvent posts on the main thread.
        EventBus.getDefault().register(this);
        more_LinearLayout.setVisibility(View.GONE);
        getKeyWordList();
    }
    /**
     * Fetches keywords from the server. On tag 200, the keyword field of each LiveKeyWord becomes
     * one grid cell, in the order received, replacing the previous grid. Any other tag leaves the
     * grid unchanged.
     */
    private void getKeyWordList() {
        BaseInterfaceManager.getKeyWordList(this, new Listener<Integer, List<LiveKeyWord>>() {
            @Override
            public void onCallBack(Integer tag, List<LiveKeyWord> keyWordList) {
                if(tag == 200){
                    List<String> names = new ArrayList<>();
                    for (LiveKeyWord keyWord : keyWordList){
                        names.add(keyWord.keyword);
                    }
                    findAdater.replaceData(names);
                }
            }
        });
    }
    /**
     * Grid adapter for server keywords; tapping a cell starts a search with its text.
     */
    BaseQuickAdapter<String, BaseViewHolder> findAdater = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.product_search_keyword_find_item) {
        @Override
        protected void convert(BaseViewHolder helper, final String item) {
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoNext(item);
                }
            });
            TextView name_TextView = helper.getView(R.id.name_TextView);
            View rightDriver_View = helper.getView(R.id.rightDriver_View);
            View bottomDriver_View = helper.getView(R.id.bottomDriver_View);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bottomDriver_View.getLayoutParams();
            // getLayoutPosition counts the header view as position 0, so the first keyword sits at
            // position 1. At positions BaseUtil.isOdd accepts, the right divider is hidden and the
            // bottom divider gets a 10mm right margin. Other positions show the right divider with
            // no margin.
            if (BaseUtil.isOdd(helper.getLayoutPosition())) {
                rightDriver_View.setVisibility(View.INVISIBLE);
                params.setMargins(0, 0, DisplayUtil.mm2px(LiveSearchHomeActivity.this, 10), 0);
            } else {
                rightDriver_View.setVisibility(View.VISIBLE);
                params.setMargins(0, 0, 0, 0);
            }
            // Margins are set in both branches because a recycled view keeps the params it was
            // given for its previous position.
            bottomDriver_View.setLayoutParams(params);
            name_TextView.setText(FormatUtil.checkValue(item));
        }
    };

    /**
     * Suggestion list adapter. Each row is colored against the search box text at bind time, so a
     * row rebound after the text changes reflects the new text.
     */
    BaseQuickAdapter<String, BaseViewHolder> inputKeyWordAdater = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.input_keyword_result_item) {
        @Override
        protected void convert(BaseViewHolder helper, final String item) {
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoNext(item);
                }
            });
            TextView name_TextView = helper.getView(R.id.name_TextView);
            String keyWord = search_EditText.getText().toString().trim();
            SpannableString spannableString = SpanStringUtils.getExpressionString(LiveSearchHomeActivity.this, 1, item);
            // highlight the typed keyword inside the suggestion
            if (item.contains(keyWord)) {
                // Example: item "dental implant" with keyword "implant" gives start 7, so grey
                // covers 0..7, red covers 7..14 and the last grey span is 14..14, which is empty.
                // An empty search box matches at index 0, so the red span is empty and the whole
                // item is grey.
                int start = item.indexOf(keyWord);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.base_gray_font)),
                        0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red2)),
                        start, start + keyWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.base_gray_font)),
                        start + keyWord.length(), item.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            name_TextView.setText(spannableString);
        }
    };


    /**
     * Created and bound in initView; holds one ProductSearchName per packed history row.
     */
    NameAdater historyAdater;

    /**
     * Each outer item is one packed row. On every bind, convert builds a fresh horizontal adapter
     * for that row, caps each label at maxitemWith and sends taps to gotoNext.
     */
    class NameAdater extends BaseQuickAdapter<ProductSearchName, BaseViewHolder> {
        public NameAdater() {
            super(R.layout.experts_good_parent_list_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, ProductSearchName item) {
            RecyclerView recyclerView = helper.getView(R.id.goodat_chail_RecyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(LiveSearchHomeActivity.this, LinearLayoutManager.HORIZONTAL, false));
            BaseQuickAdapter<String, BaseViewHolder> adater = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.mall_product_search_find_item) {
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
            adater.bindToRecyclerView(recyclerView);
            List<String> names = item.hpsNameList;
            // A row whose name list is null gets an empty list, so the inner adapter always
            // receives a list.
            if(names == null){
                names = new ArrayList<>();
            }
            adater.replaceData(names);
        }
    }

    /**
     * Starts LiveSearchActivity with the keyword and hides the keyboard. It then updates and
     * stores the history before finish() closes this screen.
     */
    private void gotoNext(String keyWord){
        LiveSearchActivity.startAction(this, keyWord);
        KeyBoardUtils.closeKeybord(LiveSearchHomeActivity.this, search_EditText);
        List<String> dataList = AppCache.getInstance().getLiveHistorySearchList();
        if(dataList == null){
            dataList = new ArrayList<>();
        }
        // remove(Object) drops the first matching entry, so a repeated keyword moves to the front
        // instead of appearing twice. Example: history [a, b] with keyword b becomes [b, a].
        if(dataList.contains(keyWord)){
            dataList.remove(keyWord);
        }
        dataList.add(0, keyWord);

        List<ProductSearchName> searchName = measureTextLength(dataList);
        // When the updated history needs more than four rows, only the names in the first four
        // rows are kept, flattened in their original order. The saved history therefore shrinks to
        // what the collapsed header can show.
        if(searchName.size() > 4){
            more_LinearLayout.setVisibility(View.VISIBLE);
            searchName = searchName.subList(0, 4);
            List<String> names2 = new ArrayList<>();
            for (ProductSearchName name : searchName){
                List<String> names = name.hpsNameList;
                if(FormatUtil.checkListEmpty(names)){
                    names2.addAll(names);
                }
            }
            // If those four rows yield no names, the untrimmed list is saved instead.
            if(FormatUtil.checkListEmpty(names2)){
                dataList = names2;
            }
        }else {
            more_LinearLayout.setVisibility(View.GONE);
        }
        more_LinearLayout.setVisibility(View.GONE);
        historyAdater.replaceData(searchName);
        AppCache.getInstance().setLiveHistorySearchList(dataList);
        finish();
    }
    /**
     * Packs labels into rows greedily. Each label costs its text width plus 16mm padding plus a
     * 10mm margin, against a limit of screen width minus 10mm. A row closes when the running total
     * plus the next label's cost reaches the limit, or after the last label. Example with limit
     * 1000 and costs 400, 400, 300: after the second label, 800 + 300 reaches 1000, so the row [1,
     * 2] closes, and the third label closes alone at the end. A label wider than the limit gets a
     * row of its own.
     */
    private List<ProductSearchName> measureTextLength(List<String> historySearchNames) {
        List<ProductSearchName> searchNames = new ArrayList<>();
        // When checkListEmpty rejects the input, the empty result means zero rows.
        if (!FormatUtil.checkListEmpty(historySearchNames)) {
            return searchNames;
        }
        List<String> tempList = new ArrayList<>();
        float useWithth = 0f;
        int recycleLeftMargin = DisplayUtil.mm2px(this, 10);
        int itemLeftPadding = DisplayUtil.mm2px(this, 16);
        int maxWidth = DisplayUtil.getScreenWidth(this) - recycleLeftMargin;
        for (int i = 0; i < historySearchNames.size(); i++) {
            String name = historySearchNames.get(i);
            measure_TextView.setText(FormatUtil.checkValue(name));
            float textWith = measure_TextView.getPaint().measureText(name);
            textWith += itemLeftPadding;
            textWith += recycleLeftMargin;
            //下一个标签
            float nextWith = 0;
            // The last label has no successor, so nextWith stays 0 there, which is how the else
            // branch below closes the final row.
            if (i < historySearchNames.size() - 1) {
                String name2 = historySearchNames.get(i + 1);
                measure_TextView.setText(FormatUtil.checkValue(name2));
                nextWith = measure_TextView.getPaint().measureText(name2);
                nextWith += itemLeftPadding;
                nextWith += recycleLeftMargin;
            }
            useWithth += textWith;
            tempList.add(name);
            if (useWithth + nextWith >= maxWidth) {
                // Resetting the total starts the next row at zero width.
                useWithth = 0;
                ProductSearchName productSearchName = new ProductSearchName();
                productSearchName.hpsNameList = tempList;
                searchNames.add(productSearchName);
                tempList = new ArrayList<>();
            } else {
                if (nextWith == 0) {
                    ProductSearchName productSearchName = new ProductSearchName();
                    productSearchName.hpsNameList = tempList;
                    searchNames.add(productSearchName);
                    tempList = new ArrayList<>();
                }
            }
        }
        return searchNames;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus and keyboard are requested on every resume, not only at creation, so returning to
        // this screen puts the cursor back in the search box.
        search_EditText.setFocusable(true);
        search_EditText.setFocusableInTouchMode(true);
        search_EditText.requestFocus();
        KeyBoardUtils.openKeybord(search_EditText, this);
    }

    /**
     * 监听结果集点击，设置搜索框数值
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SearchEvent messageEvent) {
        // Only SearchEvents carrying exactly this tag are handled; after filling the box, the
        // cursor is moved to the end of the text.
        if ("return_mall_product_search".equals(messageEvent.tag)) {
            search_EditText.setText(messageEvent.keyWord);
            search_EditText.setSelection(messageEvent.keyWord.length());
        }
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_home_search;
    }

}
