/*
 * Shows the user's collected products as a paged list with pull-to-refresh, load-more and a manage
 * mode for removing several collections at once. initView wires up the toolbar and the list, then
 * calls refresh(), which runs the refresh listener; that listener resets to page 1 and calls
 * getProductCollections(true). Load-more raises curpage and calls getProductCollections(false),
 * which appends the reply instead of replacing the list. Selection state lives in each row's
 * isCheck plus the shop_CheckBox select-all box. The toolbar's right text ("管理" or "完成") doubles
 * as the manage-mode flag, read by both manager() and row binding.
 */
package com.im.doc.sharedentist.mall.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.MallCommodity;
import com.im.doc.sharedentist.bean.MallCommodityCollection;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.mall.commodity.CommodityDetailActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;

import java.util.List;

/**
 * 商品收藏
 */
public class MallCommodityCollectionListActivity extends BaseActivity {

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.mcollection_recy)
    RecyclerView mcollection_recy;
    @BindView(R.id.manager_RelativeLayout)
    RelativeLayout manager_RelativeLayout;
    @BindView(R.id.shop_CheckBox)
    CheckBox shop_CheckBox;
    /**
     * Not bound by ButterKnife; initView assigns it before attaching the adapter, and row binding
     * reads its text, so it must be set before any row is bound.
     */
    TextView right_TextView;

    /**
     * 1-based page number sent with each request; refresh resets it to 1 and load-more raises it
     * by one.
     */
    int curpage = 1;
    /**
     * Rows asked for per page; a reply with fewer rows than this is taken as the last page.
     */
    int pageSize = 20;
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Select-all is cleared because the reload replaces every row.
            shop_CheckBox.setChecked(false);
            curpage = 1;
            // Load-more is off while page 1 loads so a scroll to the bottom cannot start a second
            // request at the same time; getProductCollections turns it back on in both result
            // branches.
            adapter.setEnableLoadMore(false);
            getProductCollections(true);
        }
    };
    /**
     * Row adapter over the loaded collections; each row shows its checkbox cell only in manage
     * mode and opens the product's detail screen when tapped.
     */
    BaseQuickAdapter adapter = new BaseQuickAdapter<MallCommodityCollection, BaseViewHolder>(R.layout.mall_commodity_collection_details_item) {

        @Override
        protected void convert(BaseViewHolder holder, final MallCommodityCollection item) {
            LinearLayout itemCheckBox_LinearLayout = holder.getView(R.id.itemCheckBox_LinearLayout);
            // Manage mode is read from the toolbar text: "管理" means normal mode, so the checkbox
            // cell is hidden; any other text ("完成") shows it.
            String name = right_TextView.getText().toString().trim();
            int visibility = "管理".equals(name) ? View.GONE : View.VISIBLE;
            itemCheckBox_LinearLayout.setVisibility(visibility);
            final CheckBox item_CheckBox = holder.getView(R.id.item_CheckBox);
            // The checkbox mirrors the stored flag so a recycled row does not keep the previous
            // row's tick.
            item_CheckBox.setChecked(item.isCheck);
            itemCheckBox_LinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the box, stores the result on the item, then recounts every loaded
                    // row: select-all is ticked only when all are checked, e.g. 3 of 3 ticks it
                    // and 2 of 3 clears it.
                    item_CheckBox.setChecked(!item_CheckBox.isChecked());
                    item.isCheck = item_CheckBox.isChecked();
                    List<MallCommodityCollection> data = getData();
                    int count = 0;
                    for (MallCommodityCollection mallCommodityCollection : data) {
                        if (mallCommodityCollection.isCheck) {
                            count++;
                        }
                    }
                    shop_CheckBox.setChecked(count == data.size());
                }
            });
            ImageView productPhoto_ImageView = holder.getView(R.id.productPhoto_ImageView);
            ImageLoaderUtils.displayCornerThumbnail(MallCommodityCollectionListActivity.this, productPhoto_ImageView, FormatUtil.checkValue(item.productPhoto));
            holder.setText(R.id.productName_TextView, FormatUtil.checkValue(item.productName));
            holder.setText(R.id.collects_TextView, item.collects + "人收藏");
            holder.setText(R.id.productPrice_TextView, FormatUtil.reserveCapital(item.productPrice));
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the id is filled in, so the detail screen receives a product carrying
                    // just productId.
                    MallCommodity mallCommodity = new MallCommodity();
                    mallCommodity.id = item.productId;
                    CommodityDetailActivity.startAction(MallCommodityCollectionListActivity.this, mallCommodity);
                }
            });
        }
    };

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        View back_ImageView = toolbar.findViewById(R.id.back_ImageView);
        back_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView title_TextView = (TextView) toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("商品收藏");
        right_TextView = (TextView) toolbar.findViewById(R.id.right_TextView);
        right_TextView.setVisibility(View.VISIBLE);
        right_TextView.setText("管理");
        right_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manager();
            }
        });
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        mcollection_recy.setLayoutManager(new LinearLayoutManager(this));
        mcollection_recy.setAdapter(adapter);
        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(onRefreshListener);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is advanced before the request so getProductCollections sends
                // the next page.
                curpage = curpage + 1;
                getProductCollections(false);
            }
        }, mcollection_recy);
        refresh();
    }

    /**
     * Calling the listener directly does not show the spinner, so setRefreshing(true) comes first;
     * getProductCollections clears it when the reply arrives.
     */
    private void refresh() {
        swipeLayout.setRefreshing(true);
        onRefreshListener.onRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mall_commodity_collection_list;
    }

    @Override
    public void attachPresenterView() {

    }

    /**
     * 获取商品收藏列表
     */
    private void getProductCollections(final boolean isRefresh) {
        // Fetches one page using the current curpage and pageSize; isRefresh decides whether the
        // reply replaces the list (refresh) or is appended (load-more).
        BaseInterfaceManager.getProductCollections(this, curpage, pageSize, null, new Listener<Integer, List<MallCommodityCollection>>() {
            @Override
            public void onCallBack(Integer integer, List<MallCommodityCollection> mallCommodityCollectionList) {
                if (integer == 200) {
                    // The empty view is set only when page 1 comes back with no rows.
                    if (curpage == 1 && mallCommodityCollectionList.size() == 0) {
                        adapter.setEmptyView(R.layout.base_empty_layout);
                    }
                    if (isRefresh) {
                        adapter.setNewData(mallCommodityCollectionList);
                    } else {
                        adapter.addData(mallCommodityCollectionList);
                        if (FormatUtil.checkListEmpty(mallCommodityCollectionList)) {
                            shop_CheckBox.setChecked(false);
                        }
                    }
                    // A short page ends load-more: with pageSize 20, a reply of 20 rows allows
                    // another request, while a reply of 13 marks the list as finished.
                    if (mallCommodityCollectionList.size() < pageSize) {
                        adapter.loadMoreEnd(false);
                    } else {
                        adapter.loadMoreComplete();
                    }
                    // Load-more is re-enabled and the spinner stopped on status 200. On any other
                    // status the same happens, and a failed load-more steps the page back.
                    adapter.setEnableLoadMore(true);
                    swipeLayout.setRefreshing(false);
                } else {
                    if (!isRefresh) {
                        curpage = curpage - 1;
                        adapter.loadMoreFail();
                    }
                    adapter.setEnableLoadMore(true);
                    swipeLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 批量删除商品收藏
     *
     * @param productId 商品编号，多个以逗号分隔
     */
    private void productCollectionRemove(String productId) {
        // Removes every id in the comma-joined string in one request; on 200 the whole list
        // reloads from page 1, which also clears select-all, and any other status changes nothing
        // here.
        BaseInterfaceManager.productCollectionRemove(this, productId, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer integer, String s) {
                if (integer == 200) {
                    ToastUitl.showShort("删除成功");
                    refresh();
                }
            }
        });
    }

    private void manager() {
        // Toggles manage mode by swapping the toolbar text between "管理" and "完成" and showing or
        // hiding the bar that holds select-all and delete.
        String name = right_TextView.getText().toString().trim();
        if ("管理".equals(name)) {
            manager_RelativeLayout.setVisibility(View.VISIBLE);
            right_TextView.setText("完成");
        } else {
            manager_RelativeLayout.setVisibility(View.GONE);
            right_TextView.setText("管理");
        }
        // Entering or leaving manage mode clears every selection; notifyDataSetChanged rebinds all
        // rows so each re-reads the toolbar text and shows or hides its checkbox cell.
        shop_CheckBox.setChecked(false);
        List<MallCommodityCollection> data = adapter.getData();
        if (FormatUtil.checkListEmpty(data)) {
            for (MallCommodityCollection mallCommodityCollection : data) {
                mallCommodityCollection.isCheck = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.delete_TextView, R.id.shopCheckBox_LinearLayout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shopCheckBox_LinearLayout:
                // Flips select-all and copies the new state to every row loaded so far; pages
                // loaded later keep their own flags.
                shop_CheckBox.setChecked(!shop_CheckBox.isChecked());
                List<MallCommodityCollection> data = adapter.getData();
                if (FormatUtil.checkListEmpty(data)) {
                    for (MallCommodityCollection mallCommodityCollection : data) {
                        mallCommodityCollection.isCheck = shop_CheckBox.isChecked();
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.delete_TextView:
                // Builds a comma-joined id list from the checked rows, e.g. rows 12 and 15 checked
                // give "12,15,", which becomes "12,15" once the trailing comma is cut.
                String productIds = "";
                List<MallCommodityCollection> data1 = adapter.getData();
                if (FormatUtil.checkListEmpty(data1)) {
                    for (MallCommodityCollection mallCommodityCollection : data1) {
                        if (mallCommodityCollection.isCheck) {
                            productIds += mallCommodityCollection.productId + ",";
                        }
                    }
                }
                // An empty string means no row is checked, so a prompt is shown and no request is
                // sent.
                if (TextUtils.isEmpty(productIds)) {
                    ToastUitl.showShort("请选择商品");
                    return;
                }
                if (productIds.endsWith(",")) {
                    productIds = productIds.substring(0, productIds.length() - 1);
                }
                productCollectionRemove(productIds);
                break;
        }
    }


}
