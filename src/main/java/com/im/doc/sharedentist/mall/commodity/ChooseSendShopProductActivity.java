/*
 * Lets the user pick one product from a shop's listing and send it elsewhere in the app. Pages of
 * that shop's products, filtered by the search keyword, load into a two-column staggered grid
 * through pull-to-refresh and load-more. Tapping an item opens its detail page. Tapping its send
 * button asks for confirmation, then posts a Shop object on the default EventBus and closes the
 * screen. The fields curpage, keyword and shopId feed every request, and initView must read shopId
 * before its closing refresh() call starts the first load.
 */
package com.im.doc.sharedentist.mall.commodity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.MallCommodity;
import com.im.doc.sharedentist.bean.Shop;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.im.doc.sharedentist.utils.KeyBoardUtils;
import com.im.doc.sharedentist.utils.SpannableStringUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChooseSendShopProductActivity extends BaseActivity {
    @BindView(R.id.keyword_EditText)
    EditText keyword_EditText;

    @BindView(R.id.swipe)
    SwipeRefreshLayout swipeLayout;

    @BindView(R.id.recy)
    RecyclerView recy;


    /**
     * Extra key that startAction writes the shop id under and initView reads it back from.
     */
    private static String SHOPID = "shopId";
    private String shopId;

    private String keyword;
    /**
     * curpage is 1-based. pageSize is both the requested page size and the last-page threshold: a
     * page with fewer than 20 items ends load-more.
     */
    int curpage = 1, pageSize = 20;

    /**
     * Opens the picker for one shop from any Context. The id travels as an intent extra.
     */
    public static void startAction(Context activity, String shopId) {
        Intent intent = new Intent(activity, ChooseSendShopProductActivity.class);
        intent.putExtra(SHOPID, shopId);
        activity.startActivity(intent);
    }



    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) toolbar.findViewById(R.id.title_TextView)).setText("选择商品");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);


        // Two columns stacked vertically. Items of different heights fill whichever column is
        // shorter.
        recy.setLayoutManager(new StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL));
        recy.addItemDecoration(new StaggeredDividerItemDecoration(this, DisplayUtil.mm2px(this, 3)));

        // Turning off the item animator stops change animations when pages are added or replaced.
        recy.setItemAnimator(null);
        productAdapter.bindToRecyclerView(recy);
        // Each load-more step moves to the next page before the request; a failed request steps
        // curpage back.
        productAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                curpage++;
                mallShopProduct(false);
            }
        }, recy);

        // Read before the refresh() at the end of this method, since every request sends shopId.
        shopId = getIntent().getStringExtra(SHOPID);

        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(onRefreshListener);

        // Only the keyboard's search action is handled. Any other action returns false so the
        // default handling still runs. The trimmed text becomes the keyword and the list reloads
        // from page 1.
        keyword_EditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    String s = keyword_EditText.getText().toString().trim();
                    keyword = s;
                    KeyBoardUtils.closeKeybord(ChooseSendShopProductActivity.this, recy);
                    keyword_EditText.clearFocus();
                    refresh();
                    return true;
                }
                return false;
            }
        });


        // First load, run through the same path as a manual pull-to-refresh.
        refresh();
    }


    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_send_shop_product;
    }


    /**
     * Calling setRefreshing(true) only shows the spinner and does not fire the listener, so
     * onRefresh is called directly.
     */
    public void refresh() {
        //加载之前开启刷新
        swipeLayout.setRefreshing(true);
        //加载数据
        onRefreshListener.onRefresh();
    }

    /**
     * Resets to page 1 and turns load-more off while the refresh runs, so a scroll cannot start a
     * page request alongside it. The request callback turns it back on.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            curpage = 1;
            productAdapter.setEnableLoadMore(false);
            mallShopProduct(true);
        }
    };


    /**
     * Binds each MallCommodity to a grid cell: thumbnail, badges, title, price, stock, video
     * marker, and the open and send actions.
     */
    BaseQuickAdapter productAdapter = new BaseQuickAdapter<MallCommodity, BaseViewHolder>(R.layout.mall_shop_choose_product_item) {
        @Override
        protected void convert(BaseViewHolder helper, MallCommodity item) {
            View topMargin_View = helper.getView(R.id.topMargin_View);
            // Position without header rows. In the two-column grid, positions 0 and 1 form the
            // first row, and only that row shows the top spacer.
            int position = helper.getLayoutPosition() - getHeaderLayoutCount();
            if (position == 0 || position == 1) {
                topMargin_View.setVisibility(View.VISIBLE);
            } else {
                topMargin_View.setVisibility(View.GONE);
            }

            ImageView caigouPictures_ImageView = helper.getView(R.id.caigouPictures_ImageView);
            // pictures holds a comma-separated list and only the first entry is shown. For
            // example, "a.jpg,b.jpg" gives "a.jpg". With no pictures the loader is given an empty
            // string.
            String imgaeurl = "";
            if (!TextUtils.isEmpty(item.pictures)) {
                imgaeurl = item.pictures.split(",")[0];
            }
            ImageLoaderUtils.displayThumbnail(ChooseSendShopProductActivity.this, caigouPictures_ImageView, imgaeurl);

            // Stored as hex without '#', which is added when parsing below. A missing value falls
            // back to the default colour.
            String tagColor = !TextUtils.isEmpty(item.tagColor) ? item.tagColor : "FFBA25";


            TextView caigoutitle_TextView = helper.getView(R.id.caigoutitle_TextView);

            String title = item.title;
            // With an empty title, the badge views and the title text are not touched.
            if (!TextUtils.isEmpty(title)) {
                TextView typeName_TextView = helper.getView(R.id.typeName_TextView);
                TextView mtOwn_TextView = helper.getView(R.id.mtOwn_TextView);
                String typeName = item.typeName;
                typeName_TextView.setText(FormatUtil.checkValue(typeName));

                typeName_TextView.setBackgroundColor(Color.parseColor("#" + tagColor));

                // The title is indented so it starts after the badges drawn over it. Each visible
                // badge adds one width of 35 mm converted to pixels. With mtOwn == 1 and a
                // non-empty typeName the indent is 2 × width; with neither it is 0.
                int leftMargin = 0;
                int width = DisplayUtil.mm2px(ChooseSendShopProductActivity.this, 35);
                if (item.mtOwn == 1) {
                    mtOwn_TextView.setVisibility(View.VISIBLE);

                    leftMargin += width;
                } else {
                    mtOwn_TextView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(typeName)) {
                    typeName_TextView.setVisibility(View.VISIBLE);
                    leftMargin += width;
                } else {
                    typeName_TextView.setVisibility(View.GONE);
                }
                caigoutitle_TextView.setText(new SpannableStringUtils.Builder()
                        .append(title)
                        .setLeadingMargin(leftMargin, 0)
                        .create());
            }

            helper.setText(R.id.caigouPrice_TextView, FormatUtil.reserveCapital(item.price));
            TextView rawprice_TextView = helper.getView(R.id.rawprice_TextView);
            // The stock count, with its label, goes into rawprice_TextView.
            rawprice_TextView.setText("库存:" + item.stock);

            ImageView play_ImageView = helper.getView(R.id.play_ImageView);
            // The play icon appears only when the item has a video URL.
            play_ImageView.setVisibility(TextUtils.isEmpty(item.videourl) ? View.GONE : View.VISIBLE);

            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                                                           @Override
                                                           public void onClick(View view) {
                                                               CommodityDetailActivity.startAction(ChooseSendShopProductActivity.this, item);
                                                           }
                                                       }
            );
            // Sending needs confirmation. Only callback code 1 builds and posts the Shop, so any
            // other code leaves the screen open.
            helper.getView(R.id.send_TextView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtil.showDoubleDialog(ChooseSendShopProductActivity.this, "",
                            "确定发送该商品吗", "取消", "确定",
                            true, new Listener<Integer, String>() {
                                @Override
                                public void onCallBack(Integer integer, String s) {
                                    if (integer == 1) {
                                        // Only id, pictures, title and price are copied. Whatever
                                        // subscribes to Shop events receives it after this screen
                                        // finishes.
                                        Shop shop = new Shop();
                                        shop.productId = item.id;
                                        shop.pictures = item.pictures;
                                        shop.title = item.title;
                                        shop.price = item.price;
                                        EventBus.getDefault().post(shop);
                                        finish();
                                    }
                                }
                            });


                }
            });
        }
    };


    /**
     * isRefresh replaces the list, otherwise the page is appended. The spinner stops and load-more
     * is turned back on for any code, but the data changes only on 200; a failed load-more is
     * marked failed and its page is stepped back.
     */
    private void mallShopProduct(boolean isRefresh) {
        // The null arguments are filters this screen leaves unset. Page, size, shop and keyword
        // come from the activity's fields at call time.
        BaseInterfaceManager.mallShopProduct(this, curpage, pageSize, shopId, null,
                keyword, null, null, null, new Listener<Integer, List<MallCommodity>>() {
                    @Override
                    public void onCallBack(Integer code, List<MallCommodity> commodityList) {
                        //加载成功
                        if (code == 200) {
                            // The empty view is set only when the first page itself comes back
                            // empty.
                            if (curpage == 1 && commodityList.size() == 0) {
                                productAdapter.setEmptyView(R.layout.base_empty_layout);
                            }
                            if (isRefresh) {
                                productAdapter.setNewData(commodityList);
                            } else {
                                productAdapter.addData(commodityList);
                            }
                            //判断是否还有下一页，如果没有就隐藏
                            if (commodityList.size() < pageSize) {
                                productAdapter.loadMoreEnd(false);
                            } else {
                                productAdapter.loadMoreComplete();
                            }
                        } else if (!isRefresh) {
                            curpage--;
                            productAdapter.loadMoreFail();
                        }
                        // Reverses the disabling done in onRefresh. Together with the next line it
                        // runs for every response code.
                        productAdapter.setEnableLoadMore(true);
                        swipeLayout.setRefreshing(false);
                    }
                });
    }


}
