/*
 * Shows the user's paged product browsing history with pull-to-refresh and load-more, and lets the
 * user clear all of it or delete the selected entries. initView wires up the toolbar, list and
 * refresh listener, then starts the first load. The refresh listener and the load-more listener
 * both call mallProductUserfoot, and they share curpage with its callback. Selection is stored in
 * each FootPrint's isCheck flag and kept in step with the select-all box shop_CheckBox by the row
 * handler and onClick. Deletion sends a comma-joined id string to the server and empties the list
 * on success.
 */
package com.im.doc.sharedentist.mall.commodity;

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
import com.im.doc.sharedentist.bean.FootPrint;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.MallCommodity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class MyFootPrintListActivity extends BaseActivity {

    @BindView(R.id.shopswipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.shopmcollection_recy)
    RecyclerView mcollection_recy;
    @BindView(R.id.shop_CheckBox)
    CheckBox shop_CheckBox;


    /**
     * Has no bind annotation; initView assigns it from the toolbar.
     */
    TextView right_TextView;
    @BindView(R.id.manager_RelativeLayout)
    RelativeLayout manager_RelativeLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_foot_print_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar     toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView title_TextView = (TextView) toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("我的足迹");
        right_TextView = (TextView) toolbar.findViewById(R.id.right_TextView);
        right_TextView.setVisibility(View.VISIBLE);
        right_TextView.setText("清空");
        right_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manager();
            }
        });
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        // adapter is a field initializer, so it already exists when initView attaches it.
        mcollection_recy.setLayoutManager(new LinearLayoutManager(this));
        mcollection_recy.setAdapter(adapter);
        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(onRefreshListener);
        // Load-more advances curpage before the request, and the callback steps it back if the
        // request fails.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                curpage = curpage + 1;
                mallProductUserfoot(false);
            }
        },mcollection_recy);

       // Shows the spinner and runs the same path as a user pull.
       refresh();
    }
    private void refresh(){
        swipeLayout.setRefreshing(true);
        onRefreshListener.onRefresh();
    }
    @Override
    public void attachPresenterView() {

    }
    /**
     * curpage is a 1-based page index shared by both listeners and the callback. pageSize is also
     * the threshold that detects the last page.
     */
    int curpage = 1;
    int pageSize = 20;
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Refresh clears select-all and turns load-more off so no load-more request runs while
            // page 1 loads. The callback turns it back on.
            shop_CheckBox.setChecked(false);
            curpage = 1;
            adapter.setEnableLoadMore(false);
           mallProductUserfoot(true);
        }
    };
    private void mallProductUserfoot(final boolean isRefresh) {

        BaseInterfaceManager .mallProductUserfoot(this,curpage,pageSize,new Listener<Integer, List<FootPrint>>() {
            @Override
            public void onCallBack(Integer code, List<FootPrint> footPrints) {
                // Only code 200 counts as success. When a refresh fails, the current rows stay and
                // only the spinner stops.
                if(code==200){
                    // The empty view is set only when page 1 comes back with no items.
                    if(curpage==1&&footPrints.size()==0){
                        adapter.setEmptyView(R.layout.base_empty_layout);
                    }
                    if (isRefresh) {
                        adapter.setNewData(footPrints);
                    } else {
                        adapter.addData(footPrints);
                        if(FormatUtil.checkListEmpty(footPrints)){
                            shop_CheckBox.setChecked(false);
                        }
                    }
                    // A short page ends paging. With pageSize 20, a page of 13 items calls
                    // loadMoreEnd, while a full page of 20 keeps load-more available.
                    if (footPrints.size() < pageSize) {
                        adapter.loadMoreEnd(false);
                    } else {
                        adapter.loadMoreComplete();
                    }
                } else if (!isRefresh) {
                    // Undoes the increment from the load-more listener, so the next attempt asks
                    // for the same page again.
                    curpage = curpage - 1;
                    adapter.loadMoreFail();
                }
                // Runs for every outcome, so load-more is turned back on after a refresh even if
                // the refresh failed.
                adapter.setEnableLoadMore(true);
                swipeLayout.setRefreshing(false);
            }
        });
    }
    BaseQuickAdapter<FootPrint, BaseViewHolder> adapter = new BaseQuickAdapter<FootPrint, BaseViewHolder>(R.layout.activity_product_footprint_list_item) {
        @Override
        protected void convert(BaseViewHolder helper, final FootPrint item) {
           // The whole row opens the detail screen; only the product id is copied into a fresh
           // MallCommodity.
           helper.getConvertView().setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   MallCommodity mallCommodity = new MallCommodity();
                   mallCommodity.id=item.productId;
                   CommodityDetailActivity.startAction(MyFootPrintListActivity.this,mallCommodity);
               }
           });
            final LinearLayout itemCheckBox_LinearLayout= (LinearLayout) helper.getView(R.id.itemCheckBox_LinearLayout);
            // The per-item checkbox area is hidden on every bind.
            itemCheckBox_LinearLayout.setVisibility(View.GONE);
            final CheckBox item_CheckBox = (CheckBox) helper.getView(R.id.item_CheckBox);
            // The checkbox state comes from the model flag, so a recycled row shows its own item's
            // selection.
            item_CheckBox.setChecked(item.isCheck);

            itemCheckBox_LinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    item_CheckBox.setChecked(!item_CheckBox.isChecked());
                    item.isCheck=item_CheckBox.isChecked();
                    // Counts the checked items across all loaded data. Select-all is checked only
                    // when every item is checked, so 3 of 5 leaves it unchecked.
                    List<FootPrint> checks = getData();
                    int checkNum=0;
                    for (FootPrint footPrint : checks){
                        if(footPrint.isCheck){
                            checkNum =checkNum+1;
                        }
                    }
                    if(checkNum!=checks.size()){
                        shop_CheckBox.setChecked(false);
                    }else{
                        shop_CheckBox.setChecked(true);
                    }
                }
            });

            ImageView productPhoto_ImageView= (ImageView) helper.getView(R.id.productPhoto_ImageView);
            ImageLoaderUtils.displayCornerThumbnail(MyFootPrintListActivity.this,productPhoto_ImageView, FormatUtil.checkValue(item.productPhoto));

            helper.setText(R.id.productName_TextView, FormatUtil.checkValue(item.productName));
        }
    };

    private void manager() {
        DialogUtil.showDoubleDialog(this, "", "确定清空所有足迹？", "取消", "确定", true, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer code, String data) {
                // Only code 1 from the dialog continues, and it passes "0" as the id string.
                if(code==1){
                    mallProductUserfootRemove("0");
                }
            }
        });
    }

    @OnClick({R.id.shopCheckBox_LinearLayout,R.id.delete_TextView})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shopCheckBox_LinearLayout:
                // Toggles select-all, then copies its new state to every loaded item.
                // notifyDataSetChanged redraws the rows from isCheck.
                shop_CheckBox.setChecked(!shop_CheckBox.isChecked());
                List<FootPrint> footPrints=adapter.getData();
                if(FormatUtil.checkListEmpty(footPrints)){
                    for (FootPrint footPrint:footPrints){
                        footPrint.isCheck=shop_CheckBox.isChecked();
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.delete_TextView:
                List<FootPrint> checks = adapter.getData();
                // Appends each checked id followed by a comma. For ids 7 and 9 this gives "7,9,",
                // and the trailing comma is then trimmed to "7,9".
                String footIds="";
                if(FormatUtil.checkListEmpty(checks)){
                    for (FootPrint footPrint : checks){
                        if(footPrint.isCheck){
                            footIds=footIds+footPrint.id+",";
                        }
                    }
                }
                // With nothing checked the string stays empty, so a toast is shown and no request
                // is sent.
                if(TextUtils.isEmpty(footIds)){
                    ToastUitl.showShort("请选择足迹");
                    return;
                }
                if(footIds.endsWith(",")){
                    footIds=footIds.substring(0,footIds.length()-1);
                }
                mallProductUserfootRemove(footIds);
                break;
        }
    }

    private void mallProductUserfootRemove(String footIds) {
        BaseInterfaceManager. mallProductUserfootRemove(this,footIds,new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer code, String s) {
                if(code==200){
                  ToastUitl.showShort("清空成功");
                  // On success the adapter is replaced with an empty list and the empty view is
                  // shown.
                  adapter.replaceData(new ArrayList<FootPrint>());
                  adapter.setEmptyView(R.layout.base_empty_layout);
                }
            }
        });
    }
}
