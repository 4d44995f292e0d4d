/*
 * Shows a paged, pull-to-refresh list of ExpertCase rows fetched by
 * BaseInterfaceManager.doctorcaseOrderUid. initView wires the toolbar, swipe layout and adapter,
 * then starts the first refresh. A refresh resets curpage to 1 and replaces the data, while a
 * load-more request advances curpage and appends. Both paths share curpage, the adapter and the
 * spinner, and every response callback re-enables load-more and stops the spinner. MAdapter binds
 * each row, styling the keyword chips and filling a five-column thumbnail grid.
 */
package com.im.doc.sharedentist.onlineExperts;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.view.GridDividerItemDecoration;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.CaseResponse;
import com.im.doc.sharedentist.bean.ExpertCase;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;

import java.util.ArrayList;
import java.util.List;

public class MyBuyedCaseListActivity extends BaseActivity {


    /**
     * Created in initView; the refresh listener and the response callback both dereference it, so
     * neither may run before initView.
     */
    MAdapter adapter;

    /**
     * One decoration instance is shared by every row's thumbnail grid, which is why convert
     * removes it before adding it again.
     */
    GridDividerItemDecoration gridDividerItemDecoration;
    /**
     * Side length in pixels of each square thumbnail, computed once in initView and read by every
     * inner grid bind.
     */
    int picWith;
    SwipeRefreshLayout swipeLayout;
    RecyclerView recy;

    /**
     * curpage is the 1-based page last requested; pageSize is both the request size and the
     * threshold that decides whether more pages exist.
     */
    int curpage = 1, pageSize = 20;

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        ImageView imageView = toolbar.findViewById(R.id.back_ImageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView textView = toolbar.findViewById(R.id.title_TextView);
        textView.setText("已购买");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        swipeLayout = findViewById(R.id.swipe);
        recy = findViewById(R.id.recy);
        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(onRefreshListener);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recy.setLayoutManager(llm);
        adapter = new MAdapter();
        adapter.bindToRecyclerView(recy);
        // Load-more advances curpage before requesting, and the callback steps it back if that
        // page fails, so a retry asks for the same page again.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                curpage++;
                doctorcaseOrderUid(false);
            }
        }, recy);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked row's ExpertCase id is passed to the detail screen as a string.
                ExpertCase expertCase = (ExpertCase) adapter.getItem(position);
                CaseDetailActivity.startAction(MyBuyedCaseListActivity.this, "" + expertCase.id);
            }
        });
        gridDividerItemDecoration = new GridDividerItemDecoration(DisplayUtil.mm2px(this, 5f),
                getResources().getColor(R.color.white));
        // Screen width minus a 60 mm2px margin, split across five columns; e.g. if the margin
        // converts to 120 px, a 1080 px screen gives (1080 - 120) / 5 = 192 px squares.
        picWith = (DisplayUtil.getScreenWidth(this) - DisplayUtil.mm2px(this, 60f)) / 5;
        // Shows the spinner and loads page 1 as soon as the view is set up.
        onRefresh();
    }

    /**
     * Resets to page 1 and disables load-more so reaching the bottom cannot request another page
     * while the refresh is in flight; the response callback turns it back on.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            curpage = 1;
            adapter.setEnableLoadMore(false);
            doctorcaseOrderUid(true);
        }
    };

    /**
     * setRefreshing(true) called in code does not notify the refresh listener, so the listener is
     * invoked directly after showing the spinner.
     */
    private void onRefresh() {
        swipeLayout.setRefreshing(true);
        onRefreshListener.onRefresh();
    }

    /**
     * isRefre decides whether the returned page replaces the list or is appended; the request is
     * asynchronous and the callback reads curpage when the response arrives.
     */
    private void doctorcaseOrderUid(final boolean isRefre) {
        BaseInterfaceManager.doctorcaseOrderUid(MyBuyedCaseListActivity.this, curpage, pageSize, new Listener<Integer, CaseResponse>() {
            @Override
            public void onCallBack(Integer code, CaseResponse response) {
                if (code == 200) {
                    List<ExpertCase> dataList = response.list;
                    if (dataList != null) {
                        // The empty layout is attached only when the first page comes back with no
                        // items.
                        if (curpage == 1) {
                            if (dataList.size() == 0) {
                                adapter.setEmptyView(R.layout.base_empty_layout);
                            }
                        }
                        if (isRefre) {
                            adapter.setNewData(dataList);
                        } else {
                            adapter.addData(dataList);
                        }

                        // A short page means the end was reached: with pageSize 20, a page of 20
                        // leaves load-more ready for the next page, while a page of 13 ends
                        // paging.
                        if (dataList.size() < pageSize) {
                            adapter.loadMoreEnd(false);
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }
                }
                // Only a failed load-more rolls curpage back and shows the retry state; a failed
                // refresh leaves the current list and curpage at 1.
                if (!isRefre && (code != 200 || response.list == null)) {
                    curpage--;
                    adapter.loadMoreFail();
                }
                // Runs after success and failure alike, undoing the disable done at refresh start
                // and stopping the spinner.
                adapter.setEnableLoadMore(true);
                swipeLayout.setRefreshing(false);
            }
        });

    }

    /**
     * Binds one ExpertCase per row using expert_case_new_item; each bind builds a fresh inner
     * adapter and layout manager for the row's thumbnail grid.
     */
    class MAdapter extends BaseQuickAdapter<ExpertCase, BaseViewHolder> {
        public MAdapter() {
            super(R.layout.expert_case_new_item);
        }

        @Override
        protected void convert(final BaseViewHolder helper, ExpertCase item) {
            ExpertCase expertCase = item;
            ImageView userPhotoImageView;
            userPhotoImageView = helper.getView(R.id.userPhoto_ImageView);
            ImageLoaderUtils.displayRound(MyBuyedCaseListActivity.this, userPhotoImageView, FormatUtil.checkValue(expertCase.userPhoto));
            helper.setText(R.id.nickName_TextView, FormatUtil.checkValue(expertCase.nickName));
            TextView keywords_TextView = helper.getView(R.id.keywords_TextView);
            if (TextUtils.isEmpty(expertCase.keywords)) {
                keywords_TextView.setVisibility(View.GONE);
                keywords_TextView.setText(FormatUtil.checkValue(expertCase.keywords));
            } else {
                keywords_TextView.setVisibility(View.VISIBLE);
                // Each keyword becomes a padded chip: e.g. "a,bc" builds word " a  , bc  ,",
                // dropping the last comma gives newKey [" a  ", " bc  "], and removing commas
                // gives the 9-char text " a   bc  ".
                String word = "";
                String key[] = expertCase.keywords.split(",");
                for (int i = 0; i < key.length; i++) {
                    word += " " + key[i] + "  ,";
                }
                word = word.substring(0, word.length() - 1);
                String newKey[] = word.split(",");
                // 去掉逗号
                String newstr = word.replaceAll(",", "");

                SpannableString spannableString = new SpannableString(newstr);
                int sum = 0;
                // Spans cover each piece except its last space, which stays uncoloured as a gap;
                // in the example the ranges are [0,3) and [4,8), with sum advancing by 4 then 5.
                for (int i = 0; i < newKey.length; i++) {
                    int start = newKey[i].length();
                    ForegroundColorSpan cs = new ForegroundColorSpan(getResources().getColor(R.color.colorAccent));
                    spannableString.setSpan(cs, sum, sum + start - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // 设置高亮样式一
                    BackgroundColorSpan backgroundSpan = new BackgroundColorSpan(Color.parseColor("#EAF9FA"));
                    spannableString.setSpan(backgroundSpan, sum, sum + start - 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sum = sum + start;
                }
                keywords_TextView.setText(spannableString);
            }
            ImageView expertTag_ImageView = helper.getView(R.id.expertTag_ImageView);
            // The tag image is shown only when doctorLevel is 6.
            expertTag_ImageView.setVisibility(expertCase.doctorLevel == 6 ? View.VISIBLE : View.GONE);
            helper.setText(R.id.mainDesc_TextView, "主诉：" + FormatUtil.checkValue(expertCase.mainDesc));
            // Positive prices get a currency sign and pass through FormatUtil.reserveCapital; zero
            // or negative prices show a fixed label.
            helper.setText(R.id.sells_TextView,
                    expertCase.price > 0 ? "¥" + FormatUtil.reserveCapital(Double.valueOf(expertCase.price)) : "免费");
            helper.setText(R.id.finishDt_TextView, "发布于：" + FormatUtil.checkValue(expertCase.finishDt));
            RecyclerView pic_RecyclerView = helper.getView(R.id.pic_RecyclerView);
            // Forwards the grid's touches to the row's root view so taps on thumbnails reach the
            // row instead of being consumed by the inner RecyclerView.
            pic_RecyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // 触摸事件交给整个条目处理
                    return helper.getConvertView().onTouchEvent(event);
                }
            });
            final BaseQuickAdapter adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.experts_case_list_item) {
                @Override
                protected void convert(final BaseViewHolder helper, String item) {
                    // Forces each cell to a picWith square; the cast below requires
                    // case_ImageView's parent in experts_case_list_item to be a LinearLayout.
                    helper.getConvertView().setLayoutParams(new ViewGroup.LayoutParams(picWith, picWith));
                    ImageView case_ImageView = helper.getView(R.id.case_ImageView);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) case_ImageView.getLayoutParams();
                    lp.width = picWith;
                    lp.height = picWith;
                    case_ImageView.setLayoutParams(lp);
                    ImageLoaderUtils.displayThumbnail(MyBuyedCaseListActivity.this, case_ImageView, item);
                }
            };
            GridLayoutManager glm = new GridLayoutManager(MyBuyedCaseListActivity.this, 5);
            pic_RecyclerView.setLayoutManager(glm);
            // Rows are recycled, so the shared decoration is removed first to keep it from being
            // stacked on the same grid more than once.
            pic_RecyclerView.removeItemDecoration(gridDividerItemDecoration);
            pic_RecyclerView.addItemDecoration(gridDividerItemDecoration);
            adapter.bindToRecyclerView(pic_RecyclerView);
            // Each picture field holds a comma-separated list; fields are read in the order check,
            // imaging, operation.
            ArrayList<String> imgs = new ArrayList<>();
            String pic = expertCase.checkPictures;
            if (!TextUtils.isEmpty(pic)) {
                imgs.add(pic);
            }
            pic = expertCase.imagingPictures;
            if (!TextUtils.isEmpty(pic)) {
                imgs.add(pic);
            }
            pic = expertCase.operationPictures;
            if (!TextUtils.isEmpty(pic)) {
                imgs.add(pic);
            }
            // Collects at most five non-empty URLs across the fields: e.g. check "a,b,c" and
            // imaging "d,,e,f" give a, b, c, d, e, skipping the empty entry and dropping f.
            ArrayList<String> urls = new ArrayList<>();
            for (String s : imgs) {
                if (urls.size() >= 5) {//最多只显示5张，大于5跳出
                    break;
                }
                String[] tmp = s.split(",");
                // split returns an empty array for a field that is only commas, and such a field
                // is skipped.
                if (tmp == null || tmp.length <= 0) {
                    continue;
                }
                for (String t : tmp) {
                    if (urls.size() >= 5) {
                        break;
                    }

                    if (TextUtils.isEmpty(t)) {
                        continue;
                    }
                    urls.add(t);
                }
            }
            // replaceData swaps the whole list, so a recycled row never keeps thumbnails from its
            // previous case.
            adapter.replaceData(urls);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_buyed_case_list;
    }

    @Override
    public void attachPresenterView() {

    }

}
