/*
 * Shows a paged, pull-to-refresh list of ExpertCase rows whose source depends on status: "4" reads
 * BaseInterfaceManager.doctorcaseOrderUid, and any other value reads doctorcaseUid filtered by
 * that status. swipeLayout and recy are injected through @BindView, after which initView wires
 * them to the adapter and starts the first refresh. A refresh resets curpage and replaces the
 * data, while load-more advances curpage and appends. MyListen handles both kinds of response
 * against the shared curpage, adapter and spinner. Rows show keyword chips, price, buyer count, a
 * fallback date and up to five thumbnails.
 */
package com.im.doc.sharedentist.onlineExperts;

import android.app.Activity;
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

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
import com.im.doc.sharedentist.fragment.BaseFragment;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;

import java.util.ArrayList;
import java.util.List;

public class MyCaseListFragment extends BaseFragment {


    /**
     * Shared by every row's thumbnail grid; created in initView, so no row may be bound before
     * then.
     */
    private GridDividerItemDecoration gridDividerItemDecoration;

    @BindView(R.id.swipe)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recy)
    RecyclerView recy;

    /**
     * curpage is the 1-based page last requested; a page shorter than pageSize marks the end of
     * the list.
     */
    int curpage = 1, pageSize = 20;
    /**
     * Cached from getActivity() in initView and used as the Context for requests, image loading
     * and navigation.
     */
    Activity parentActivity;
    int picWith;
    // 为"4"时显示已购买的病例
    private String status;

    /**
     * Must be called before initView runs, because the first refresh and every item click call
     * status.equals.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_case_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        parentActivity = getActivity();
        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(onRefreshListener);
        LinearLayoutManager llm = new LinearLayoutManager(parentActivity);
        recy.setLayoutManager(llm);

        // adapter is a field initialized when the fragment is constructed, so it already exists
        // here.
        adapter.bindToRecyclerView(recy);
        // curpage is advanced before the request; MyListen steps it back when that page fails, so
        // a retry requests the same page.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                curpage++;
                doctorcaseUid(false);
            }
        }, recy);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ExpertCase expertCase = (ExpertCase) adapter.getItem(position);
                // The third argument is true for every status other than "4".
                CaseDetailActivity.startAction(parentActivity, "" + expertCase.id, !status.equals("4"));
            }
        });
        // Divider spacing here is 10 mm2px, while the cell size below still assumes a 60 mm2px
        // margin across five columns.
        gridDividerItemDecoration = new GridDividerItemDecoration(DisplayUtil.mm2px(parentActivity, 10f),
                getResources().getColor(R.color.white));
        // e.g. if the margin converts to 120 px, a 1080 px screen gives (1080 - 120) / 5 = 192 px
        // squares.
        picWith = (DisplayUtil.getScreenWidth(parentActivity) - DisplayUtil.mm2px(parentActivity, 60f)) / 5;
        onRefresh();
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Load-more stays disabled until MyListen re-enables it, so no further page is
            // requested while the refresh is pending.
            curpage = 1;
            adapter.setEnableLoadMore(false);
            doctorcaseUid(true);
        }
    };

    /**
     * Callable from outside the fragment; it shows the spinner and calls the listener directly,
     * because setRefreshing in code does not notify it.
     */
    public void onRefresh() {
        swipeLayout.setRefreshing(true);
        onRefreshListener.onRefresh();
    }

    /**
     * The order endpoint receives no status, so every status of "4" produces the same request.
     */
    private void doctorcaseUid(final boolean isRefre) {
        if (status.equals("4")) {
            BaseInterfaceManager.doctorcaseOrderUid(parentActivity, curpage, pageSize, new MyListen(isRefre));
        } else {
            BaseInterfaceManager.doctorcaseUid(parentActivity, status, curpage, pageSize, new MyListen(isRefre));
        }
    }


    /**
     * Each request gets its own MyListen holding that request's refresh flag, while curpage is
     * read from the fragment when the response arrives.
     */
    class MyListen extends Listener<Integer, CaseResponse> {

        private boolean isRefresh;

        public MyListen(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        @Override
        public void onCallBack(Integer code, CaseResponse response) {
            if (code == 200) {
                List<ExpertCase> dataList = response.list;
                if (dataList != null) {
                    // The empty layout is attached only when page 1 returns no items.
                    if (curpage == 1) {
                        if (dataList.size() == 0) {
                            adapter.setEmptyView(R.layout.base_empty_layout);
                        }
                    }
                    if (isRefresh) {
                        adapter.setNewData(dataList);
                    } else {
                        adapter.addData(dataList);
                    }

                    // With pageSize 20, a page of 20 keeps load-more ready for the next page,
                    // while a page of 13 ends paging.
                    if (dataList.size() < pageSize) {
                        adapter.loadMoreEnd(false);
                    } else {
                        adapter.loadMoreComplete();
                    }
                }
            }
            // Only a failed load-more rolls curpage back and shows the retry state; a failed
            // refresh leaves the list untouched.
            if (!isRefresh && (code != 200 || response.list == null)) {
                curpage--;
                adapter.loadMoreFail();
            }
            // Runs after success and failure alike, re-enabling load-more and stopping the
            // spinner.
            adapter.setEnableLoadMore(true);
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * Binds one ExpertCase per row; each bind builds a fresh inner adapter for the row's
     * five-column thumbnail grid.
     */
    BaseQuickAdapter<ExpertCase, BaseViewHolder> adapter = new BaseQuickAdapter<ExpertCase, BaseViewHolder>(R.layout.expert_case_new_item) {
        @Override
        protected void convert(final BaseViewHolder helper, ExpertCase item) {
            ExpertCase expertCase = item;
            ImageView userPhotoImageView;
            userPhotoImageView = helper.getView(R.id.userPhoto_ImageView);
            ImageLoaderUtils.displayRound(parentActivity, userPhotoImageView, FormatUtil.checkValue(expertCase.userPhoto));
            helper.setText(R.id.nickName_TextView, FormatUtil.checkValue(expertCase.nickName));
            TextView keywords_TextView = helper.getView(R.id.keywords_TextView);
            if (TextUtils.isEmpty(expertCase.keywords)) {
                keywords_TextView.setVisibility(View.GONE);
                keywords_TextView.setText(FormatUtil.checkValue(expertCase.keywords));
            } else {
                keywords_TextView.setVisibility(View.VISIBLE);
                String word = "";
                // Keywords become padded chips: "a,bc" builds " a  , bc  ,", trimming the last
                // comma gives pieces " a  " and " bc  ", and removing commas gives " a   bc  ".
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
                // Each span stops one character short of its piece, leaving a space as an
                // uncoloured gap; for the example the ranges are [0,3) and [4,8).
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
            // Positive prices get a currency sign via FormatUtil.reserveCapital; zero or negative
            // prices show a fixed label.
            helper.setText(R.id.sells_TextView,
                    expertCase.price > 0 ? "¥" + FormatUtil.reserveCapital(Double.valueOf(expertCase.price)) : "免费");
            // hits is shown followed by a fixed suffix.
            helper.setText(R.id.hits_TextView, "" + expertCase.hits + "人购买");
            TextView finishDtTextView = helper.getView(R.id.finishDt_TextView);
            // Takes the first non-empty date of finishDt, updateDt and createDt; createDt is used
            // as the last resort even when it is empty.
            if (!TextUtils.isEmpty(expertCase.finishDt)) {
                finishDtTextView.setText(FormatUtil.checkValue(expertCase.finishDt));
            } else if (!TextUtils.isEmpty(expertCase.updateDt)) {
                finishDtTextView.setText(FormatUtil.checkValue(expertCase.updateDt));
            } else {
                finishDtTextView.setText(FormatUtil.checkValue(expertCase.createDt));
            }
            RecyclerView pic_RecyclerView = helper.getView(R.id.pic_RecyclerView);
            // Hands the grid's touches to the row's root view so taps on thumbnails count as taps
            // on the row.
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
                    // Each cell is forced to a picWith square; the cast requires case_ImageView's
                    // parent to be a LinearLayout.
                    helper.getConvertView().setLayoutParams(new ViewGroup.LayoutParams(picWith, picWith));
                    ImageView case_ImageView = helper.getView(R.id.case_ImageView);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) case_ImageView.getLayoutParams();
                    lp.width = picWith;
                    lp.height = picWith;
                    case_ImageView.setLayoutParams(lp);
                    ImageLoaderUtils.displayThumbnail(parentActivity, case_ImageView, item);
                }
            };
            GridLayoutManager glm = new GridLayoutManager(parentActivity, 5);
            pic_RecyclerView.setLayoutManager(glm);
            // Rows are recycled, so the shared decoration is removed before adding it to avoid
            // stacking it on one grid.
            pic_RecyclerView.removeItemDecoration(gridDividerItemDecoration);
            pic_RecyclerView.addItemDecoration(gridDividerItemDecoration);
            adapter.bindToRecyclerView(pic_RecyclerView);
            // Picture fields are comma-separated lists read in the order check, imaging,
            // operation.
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
            // At most five non-empty URLs are kept: check "a,b,c" plus imaging "d,,e,f" yields a,
            // b, c, d, e.
            ArrayList<String> urls = new ArrayList<>();
            for (String s : imgs) {
                if (urls.size() >= 5) {//最多只显示5张，大于5跳出
                    break;
                }
                String[] tmp = s.split(",");
                // A field made only of commas splits into an empty array and is skipped.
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
            adapter.replaceData(urls);
        }
    };

}
