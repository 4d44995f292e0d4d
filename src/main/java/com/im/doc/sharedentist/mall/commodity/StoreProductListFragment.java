/*
 * Shows one shop's products as a paged, two-column staggered grid, with pull-to-refresh and
 * load-more. The host calls bindData (shop, tag, keyword, category) and bindSortData, then
 * refresh, which resets to page 1 and replaces the list. Scrolling to the end advances the shared
 * page counter and appends the next page. Both paths go through mallShopProduct, whose callback
 * fills the adapter, ends or completes load-more, and stops the spinner. Each row is bound in the
 * adapter's convert, which lays out badges, prices, commission and a click to the detail screen.
 */
package com.im.doc.sharedentist.mall.commodity;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.view.StaggeredDividerItemDecoration;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.MallCommodity;
import com.im.doc.sharedentist.fragment.BaseFragment;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.SpannableStringUtils;

import java.util.List;

//店铺--产品列表
public class StoreProductListFragment extends BaseFragment {
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recy)
    RecyclerView recy;
    private int shopId;
    private int tag;
    String keyword, shopCategory;
    String sortKey, sortType;

    /**
     * These values are read on every request, so call this before refresh; shopId and tag are
     * later sent as decimal strings.
     */
    public void bindData(int shopId, int tag, String keyword, String shopCategory) {
        this.shopId = shopId;
        this.tag = tag;
        this.keyword = keyword;
        this.shopCategory = shopCategory;
    }

    /**
     * New sort values only affect the next request, so a refresh is needed to re-sort rows already
     * shown.
     */
    public void bindSortData(String sortKey, String sortType) {
        this.sortKey = sortKey;
        this.sortType = sortType;
    }

    /**
     * Page numbers start at 1, and each request asks for up to pageSize rows.
     */
    int curpage = 1;
    int pageSize = 20;

    StoreProductListActivity parentActivity;

    @Override
    public void initPresenter() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.store_product_list_fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The hosting activity must be a StoreProductListActivity, or this cast throws
        // ClassCastException.
        parentActivity = (StoreProductListActivity) getActivity();
        recy.setLayoutManager(new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL));
        recy.addItemDecoration(new StaggeredDividerItemDecoration(parentActivity,
                DisplayUtil.mm2px(parentActivity, 3)));
        recy.setItemAnimator(null);
        productAdapter.bindToRecyclerView(recy);
        productAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is advanced before the request and is rolled back if the
                // call fails.
                curpage += 1;
                mallShopProduct(false);
            }
        }, recy);
        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(onRefreshListener);
    }

    /**
     * Shows the spinner itself, because onRefresh is called directly rather than by a pull
     * gesture.
     */
    public void refresh() {
        swipeLayout.setRefreshing(true);
        onRefreshListener.onRefresh();
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            curpage = 1;
            // Load-more stays off while page 1 reloads, so a scroll can't start a second request;
            // the callback turns it back on whatever the outcome.
            productAdapter.setEnableLoadMore(false);
            mallShopProduct(true);
        }
    };

    //店铺详情 商品
    private void mallShopProduct(final boolean isRefresh) {
        // Concatenating with "" turns the int ids into strings, e.g. shopId 42 becomes "42".
        BaseInterfaceManager.mallShopProduct(parentActivity, curpage, pageSize,
                +shopId + "", tag + "", keyword, sortKey, sortType, shopCategory,
                new Listener<Integer, List<MallCommodity>>() {
                    @Override
                    public void onCallBack(Integer state, List<MallCommodity> data) {
                        // Only status 200 changes the list; on a failed refresh the old rows stay
                        // and only the spinner stops.
                        if (state == 200) {
                            // The empty view is installed only when the very first page comes back
                            // with no rows.
                            if (curpage == 1 && data.size() == 0) {
                                productAdapter.setEmptyView(R.layout.base_empty_layout);
                            }
                            if (isRefresh) {
                                productAdapter.setNewData(data);
                            } else {
                                productAdapter.addData(data);
                            }
                            // A page shorter than pageSize is taken as the last one: with pageSize
                            // 20, a reply of 13 rows ends load-more, while exactly 20 allows
                            // another request.
                            if (data.size() < pageSize) {
                                productAdapter.loadMoreEnd(false);
                            } else {
                                productAdapter.loadMoreComplete();
                            }
                        } else if (!isRefresh) {
                            curpage -= 1;
                            productAdapter.loadMoreFail();
                        }
                        productAdapter.setEnableLoadMore(true);
                        swipeLayout.setRefreshing(false);
                    }
                });
    }

    BaseQuickAdapter productAdapter = new BaseQuickAdapter<MallCommodity, BaseViewHolder>(R.layout.mall_public_product_item) {
        @Override
        protected void convert(BaseViewHolder helper, final MallCommodity item) {
            //rawprice (number, optional): 零售价
            View topMarginView = helper.getView(R.id.topMargin_View);
            int pos = helper.getAdapterPosition();
            // Positions 0 and 1 form the top row of the two-column grid, so only they show the top
            // spacer.
            if (pos == 0 || pos == 1) {
                topMarginView.setVisibility(View.VISIBLE);
            } else {
                topMarginView.setVisibility(View.GONE);
            }
            ImageView imageView = helper.getView(R.id.caigouPictures_ImageView);
            String pictures = "";
            if (!TextUtils.isEmpty(item.pictures)) {
                // pictures is a comma-separated list, and only the first entry is used as the
                // thumbnail; when it is empty, "" is passed to the loader.
                String[] piccc = item.pictures.split(",");
                pictures = piccc[0];
            }
            ImageLoaderUtils.displayThumbnail(parentActivity, imageView, pictures);

            // Hex digits without '#', which is prefixed at parseColor, so an item's tagColor must
            // be in the same form.
            String tagColor = "FFBA25";
            if (!TextUtils.isEmpty(item.tagColor)) {
                tagColor = item.tagColor;
            }

            TextView title_TextView = helper.getView(R.id.caigoutitle_TextView);
            String title = item.title;
            // With an empty title, neither the badge views nor the title text are set in this
            // pass.
            if (!TextUtils.isEmpty(title)) {
                TextView typeName_TextView = helper.getView(R.id.typeName_TextView);
                TextView mtOwn_TextView = helper.getView(R.id.mtOwn_TextView);
                String typeName = item.typeName;
                typeName_TextView.setText(FormatUtil.checkValue(typeName));
                typeName_TextView.setBackgroundColor(Color.parseColor("#" + tagColor));

                int px35 = DisplayUtil.mm2px(parentActivity, 35);
                // the own-brand tag is always hidden here
                item.mtOwn = 0;
                // Each visible badge adds px35 to the title's leading margin, e.g. a typeName
                // alone gives px35, so the title is indented past the badges.
                int leftMargin = 0;
                if (item.mtOwn == 1) {
                    leftMargin += px35;
                    mtOwn_TextView.setVisibility(View.VISIBLE);
                } else {
                    mtOwn_TextView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(typeName)) {
                    leftMargin += px35;
                    typeName_TextView.setVisibility(View.VISIBLE);
                } else {
                    typeName_TextView.setVisibility(View.GONE);
                }
                SpannableStringBuilder spannableStringBuilder = new SpannableStringUtils
                        .Builder()
                        .append(title)
                        .setLeadingMargin(leftMargin, 0)
                        .create();
                title_TextView.setText(spannableStringBuilder);
            }
            helper.setText(R.id.caigouPrice_TextView, FormatUtil.reserveCapital(item.price));

            TextView rawprice_TextView = helper.getView(R.id.rawprice_TextView);
            // The struck-through original price appears only for type 1 items with a positive
            // rawprice.
            if (item.type == 1 && item.rawprice > 0) {
                rawprice_TextView.setVisibility(View.VISIBLE);
                rawprice_TextView.setText("¥" + FormatUtil.reserveCapital(item.rawprice));
                TextPaint tp1 = rawprice_TextView.getPaint();
                // setFlags replaces the paint's whole flag set with strike-through plus
                // anti-aliasing.
                tp1.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                rawprice_TextView.setVisibility(View.GONE);
            }

            TextView commission_TextView = helper.getView(R.id.commission_TextView);
            // Commission shows only when the cached user's manager flag is 1 and the item's
            // commission is positive; the text is set even when hidden.
            commission_TextView.setVisibility(AppCache.getInstance().getUser().manager == 1 && item.commission > 0 ? View.VISIBLE : View.GONE);
            commission_TextView.setText("佣金¥" + FormatUtil.reserveCapital(item.commission));

            helper.setText(R.id.caigouSells_TextView, item.sells + "人购买");

            helper.getView(R.id.play_ImageView).setVisibility(!TextUtils.isEmpty(item.videourl) ? View.VISIBLE : View.GONE);
            // The listener is set again on each bind, so a recycled row always opens the item it
            // currently shows.
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //商品详情
                    CommodityDetailActivity.startAction(parentActivity, item);
                }
            });
        }
    };

}
