/*
 * Shows one shop's products as a two-column grid with pull-to-refresh and load-more, optionally
 * headed by an ad banner and a coupon card. The host activity must be a StoreProductListActivity
 * and must call bindData, and optionally bindSortData, before the view is created, because
 * initView reads those fields to build the header and send the first request. Each request sends
 * the page, page size, shop id, tag, keyword, sort fields and category. A refresh resets to page 1
 * and replaces the list, while load-more advances the page and appends. curpage is shared by the
 * refresh listener, the load-more listener and the response callback.
 */
package com.im.doc.sharedentist.mall.commodity;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.view.StaggeredDividerItemDecoration;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.MallAdv;
import com.im.doc.sharedentist.bean.MallCommodity;
import com.im.doc.sharedentist.fragment.BaseFragment;
import com.im.doc.sharedentist.mall.bean.Coupon;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.SpannableStringUtils;
import com.im.doc.sharedentist.utils.UrlUtil;
import com.im.doc.sharedentist.view.CycleViewPagerCircular;

import java.util.ArrayList;
import java.util.List;

/**
 * des 店铺分类Fragment
 */
public class StoreProductHomeListFragment extends BaseFragment {

    @BindView(R.id.swipe)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recy)
    RecyclerView recy;
    private int shopId;
    private int tag;
    private List<MallAdv> advList;
    StoreProductListActivity parentActivity;
    //广告View
    CycleViewPagerCircular mCycleViewPager;
    //广告地址链接
    private ArrayList<String> imgUrls = new ArrayList<>();
    /**
     * keyword and shopCategory filter the product request, and either one being non-empty also
     * hides the ad banner.
     */
    String keyword;
    String shopCategory;
    private Coupon coupon;
    /**
     * Sort fields are read on every request, so after bindSortData they take effect on the next
     * request; calling refresh() reloads from page 1 with them.
     */
    String sortKey;
    String sortType;

    /**
     * 绑定数据
     *
     * @param shopId
     * @param tag
     */
    public void bindData(int shopId, int tag, List<MallAdv> advList, Coupon coupon, String keyword, String shopCategory) {
        // These values are only read later, in initView and mallShopProduct, so calling bindData
        // after the view exists does not rebuild the header.
        this.shopId = shopId;
        this.tag = tag;
        this.advList = advList;
        this.coupon = coupon;
        this.keyword = keyword;
        this.shopCategory = shopCategory;
    }

    //绑定排序数据
    public void bindSortData(String sortKey, String sortType) {
        this.sortKey = sortKey;
        this.sortType = sortType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.store_product_home_list_fragment;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Throws ClassCastException if the fragment is hosted by any other activity type.
        this.parentActivity = (StoreProductListActivity) getActivity();

        //初始化头部
        View headerView = getLayoutInflater().inflate(R.layout.store_product_home_list_header, null);
        // Both helpers run even when the first returns true, because each one also sets its own
        // part of the header to visible or gone.
        boolean isShow0 = initAdv(headerView);//处理广告部分
        boolean isShow1 = initCoupon(headerView);//处理优惠券部分
        //如果广告与优惠券部分有一个可见，则设置头部
        if (isShow0 || isShow1) {
            // The adapter is a field initializer, so it already exists here, and the header is
            // attached before the adapter is bound to the RecyclerView.
            productAdapter.addHeaderView(headerView);//添加头
        }

        // Two-column staggered grid; convert relies on this column count when it gives the first
        // two items a top margin.
        recy.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recy.addItemDecoration(new StaggeredDividerItemDecoration(parentActivity, DisplayUtil.mm2px(parentActivity, 3)));
        recy.setItemAnimator(null);
        productAdapter.bindToRecyclerView(recy);
        productAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is incremented before the request is sent. A failed request rolls it
                // back, so the next load-more asks for the same page again.
                curpage++;
                mallShopProduct(false);
            }
        }, recy);
        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(onRefreshListener);
        refresh();
    }

    //处理广告
    private boolean initAdv(View headerView) {
        mCycleViewPager = headerView.findViewById(R.id.cycle_view);
        // The banner appears only on the unfiltered shop list: a list that checkListEmpty rejects,
        // or any keyword or category filter, hides it. Since advList is iterated just below, a
        // true result from checkListEmpty is taken to mean the list has entries.
        if (!FormatUtil.checkListEmpty(advList) || !TextUtils.isEmpty(keyword) || !TextUtils.isEmpty(shopCategory)) {
            mCycleViewPager.setVisibility(View.GONE);
            return false;
        }
        mCycleViewPager.setIndicators(R.drawable.ad_select, R.drawable.ad_unselect);
        // Cleared first so repeated calls do not pile up URLs; imgUrls keeps advList order, so
        // banner indexes line up with the ads.
        imgUrls.clear();
        for (int i = 0; i < advList.size(); i++) {
            MallAdv mallAdv = advList.get(i);
            imgUrls.add(mallAdv.picurl);
        }
        mCycleViewPager.setVisibility(View.VISIBLE);
        mCycleViewPager.setData(imgUrls, mAdCycleViewListener);
        return true;
    }

    //处理优惠券
    private boolean initCoupon(View headerView) {
        LinearLayout coupon_LinearLayout = headerView.findViewById(R.id.coupon_LinearLayout);
        if (coupon != null) {
            coupon_LinearLayout.setVisibility(View.VISIBLE);
            coupon_LinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GetCouponActivity.startAction(parentActivity, "shopId", "" + shopId);
                }
            });
            TextView val_TextView = coupon_LinearLayout.findViewById(R.id.val_TextView);
            TextView forPrice_TextView = coupon_LinearLayout.findViewById(R.id.forPrice_TextView);
            TextView endDt_TextView = coupon_LinearLayout.findViewById(R.id.endDt_TextView);
            TextView remark_TextView = coupon_LinearLayout.findViewById(R.id.remark_TextView);
            val_TextView.setText("" + FormatUtil.reserveCapital(coupon.val));
            forPrice_TextView.setText("满" + FormatUtil.reserveCapital(coupon.forPrice) + "元可用");
            // endDt arrives in the TimeUtil.dateFormatYMDHMS pattern and is shown as yyyy.MM.dd
            // HH:mm.
            String endDt = TimeUtil.getStringByFormat(coupon.endDt, TimeUtil.dateFormatYMDHMS, "yyyy.MM.dd HH:mm");
            endDt_TextView.setText("有效期至" + endDt);
            // An empty remark hides its line instead of leaving a blank row in the card.
            if (TextUtils.isEmpty(coupon.remark)) {
                remark_TextView.setVisibility(View.GONE);
            } else {
                remark_TextView.setVisibility(View.VISIBLE);
                remark_TextView.setText(coupon.remark);
            }
            return true;
        } else {
            coupon_LinearLayout.setVisibility(View.GONE);
            return false;
        }
    }

    private CycleViewPagerCircular.ImageCycleViewListener mAdCycleViewListener = new CycleViewPagerCircular.ImageCycleViewListener() {
        @Override
        public void onImageClick(String iconUrl, int position, View imageView) {
            // Clicks only navigate when the pager cycles; its position is then shifted down by
            // one, so pager position 1 maps to advList index 0.
            if (mCycleViewPager != null && mCycleViewPager.isCycle()) {
                position = position - 1;
                if (FormatUtil.checkListEmpty(advList)) {
                    MallAdv mallAdv = advList.get(position);
                    UrlUtil.skipByLink(parentActivity, mallAdv.link);
                }
            }
        }
    };


    //刷新监听器
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Refresh starts again from page 1 and turns load-more off until the response callback
            // turns it back on, so a load-more cannot fire while the first page is loading.
            curpage = 1;
            productAdapter.setEnableLoadMore(false);
            mallShopProduct(true);
        }
    };

    //适配器
    BaseQuickAdapter productAdapter = new BaseQuickAdapter<MallCommodity, BaseViewHolder>(R.layout.mall_public_product_item) {
        @Override
        protected void convert(BaseViewHolder helper, MallCommodity item) {

            //加头边距
            View topMargin_View = helper.getView(R.id.topMargin_View);
            // Positions are counted after any header. Example: with the header present, layout
            // positions 1 and 2 become 0 and 1, the first row of both columns, which get the top
            // margin.
            int pos = helper.getLayoutPosition() - getHeaderLayoutCount();
            if (pos == 0 || pos == 1) {
                topMargin_View.setVisibility(View.VISIBLE);
            } else {
                topMargin_View.setVisibility(View.GONE);
            }
            //设置图片
            ImageView pic = helper.getView(R.id.caigouPictures_ImageView);
            String picUrl = "";
            if (!TextUtils.isEmpty(item.pictures)) {
                // Only the first entry of a comma-separated picture list is shown, e.g.
                // "a.jpg,b.jpg" gives "a.jpg"; with no pictures an empty URL goes to the loader.
                picUrl = item.pictures.split(",")[0];
            }
            ImageLoaderUtils.displayThumbnail(parentActivity, pic, picUrl);
            // Default tag background when the item has none. It is written without the leading #
            // that is added below, and Color.parseColor throws IllegalArgumentException if
            // item.tagColor is not a colour it accepts.
            String tagColor = "FFBA25";
            if (!TextUtils.isEmpty(item.tagColor)) {
                tagColor = item.tagColor;
            }
            //设置标题
            TextView title = helper.getView(R.id.caigoutitle_TextView);
            String titleAlias = item.title;

            if (!TextUtils.isEmpty(titleAlias)) {
                TextView typeName_TextView = helper.getView(R.id.typeName_TextView);
                TextView mtOwn_TextView = helper.getView(R.id.mtOwn_TextView);
                String typeName = item.typeName;
                typeName_TextView.setText(FormatUtil.checkValue(typeName));
                typeName_TextView.setBackgroundColor(Color.parseColor("#" + tagColor));
                int pw = DisplayUtil.mm2px(parentActivity, 35);
                item.mtOwn = 0;
                // paddingLeft grows by pw for each visible badge and becomes the title's
                // first-line leading margin, so the text starts after the badges. Example: with
                // only the typeName badge visible, the first line is indented by one pw.
                int paddingLeft = 0;

                if (item.mtOwn == 1) {
                    mtOwn_TextView.setVisibility(View.VISIBLE);
                    paddingLeft += pw;
                } else {
                    mtOwn_TextView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(typeName)) {//商品标签
                    typeName_TextView.setVisibility(View.VISIBLE);
                    paddingLeft += pw;
                } else {
                    typeName_TextView.setVisibility(View.GONE);
                }
                title.setText(new SpannableStringUtils.Builder()
                        .append(titleAlias)
                        .setLeadingMargin(paddingLeft, 0)
                        .create());
            }

            //商品价格
            helper.setText(R.id.caigouPrice_TextView, FormatUtil.reserveCapital(item.price));
            //原价
            TextView rawprice_TextView = helper.getView(R.id.rawprice_TextView);
            // The struck-through original price shows only for items of type 1 with a positive
            // rawprice.
            if (item.type == 1 && item.rawprice > 0) {
                rawprice_TextView.setVisibility(View.VISIBLE);
                rawprice_TextView.setText("¥" + FormatUtil.reserveCapital(item.rawprice));
                rawprice_TextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); /* 设置中划线并加清晰 */
            } else {
                rawprice_TextView.setVisibility(View.GONE);
            }

            TextView commission_TextView = helper.getView(R.id.commission_TextView);
            // The commission badge is visible only to users whose manager flag is 1 and only for a
            // positive commission; its text is set either way.
            if (AppCache.getInstance().getUser().manager == 1 && item.commission > 0) {
                commission_TextView.setVisibility(View.VISIBLE);
            } else {
                commission_TextView.setVisibility(View.GONE);
            }
            commission_TextView.setText("佣金" + "¥" + FormatUtil.reserveCapital(item.commission));
            //销量
            helper.setText(R.id.caigouSells_TextView, item.sells + "人购买");
            ImageView play_ImageView = helper.getView(R.id.play_ImageView);
            if (TextUtils.isEmpty(item.videourl)) {
                play_ImageView.setVisibility(View.GONE);
            } else {
                play_ImageView.setVisibility(View.VISIBLE);
            }
            //Holder监听
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommodityDetailActivity.startAction(parentActivity, item);
                }
            });
        }
    };


    /**
     * Shows the spinner itself, because calling onRefresh directly does not; the host can call
     * this to reload, for example after new sort fields.
     */
    public void refresh() {
        swipeLayout.setRefreshing(true);
        onRefreshListener.onRefresh();
    }


    /**
     * 1-based page index, moved by refresh, by load-more and by the failure rollback in the
     * callback.
     */
    int curpage = 1;
    /**
     * A page shorter than this is taken as the last one.
     */
    int pageSize = 20;

    private void mallShopProduct(boolean isRefresh) {
        BaseInterfaceManager.mallShopProduct(parentActivity, curpage, pageSize, "" + shopId, "" + tag, keyword, sortKey, sortType, shopCategory, new Listener<Integer, List<MallCommodity>>() {
            @Override
            public void onCallBack(Integer code, List<MallCommodity> products) {
                if (code == 200) {
                    // An empty first page installs the empty-state layout.
                    if (curpage == 1 && products.size() == 0) {
                        productAdapter.setEmptyView(R.layout.base_empty_layout);
                    }
                    if (isRefresh) {
                        productAdapter.setNewData(products);
                    } else {
                        productAdapter.addData(products);
                    }
                    // Example: 20 items means more may follow and load-more stays available; 13
                    // items ends load-more, so no further page is requested.
                    if (products.size() < pageSize) {
                        productAdapter.loadMoreEnd(false);
                    } else {
                        productAdapter.loadMoreComplete();
                    }
                } else if (!isRefresh) {
                    curpage--;
                    productAdapter.loadMoreFail();
                }
                // Runs for every response code, so after either outcome the spinner stops and
                // load-more works again.
                productAdapter.setEnableLoadMore(true);
                swipeLayout.setRefreshing(false);
            }
        });
    }
}
