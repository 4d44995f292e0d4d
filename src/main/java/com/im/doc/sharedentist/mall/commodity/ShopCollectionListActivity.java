/*
 * Lists the user's favourited shops page by page, with pull-to-refresh, load-more and a manage
 * mode for removing several shops at once. The toolbar's right text is itself the mode state.
 * manager flips it between two labels, shows or hides the bottom bar and clears every selection,
 * and convert reads the same label to show or hide each row's checkbox. Selection lives in each
 * StoreCollection's isCheck, which the row and bottom-bar click handlers keep in step with the
 * select-all box. Deleting joins the selected shop ids into one comma-separated string and, on
 * success, reloads from page 1.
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
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.MallShop;
import com.im.doc.sharedentist.bean.StoreCollection;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.mall.utils.StoreHomeGoUtil;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;

import java.util.List;

public class ShopCollectionListActivity extends BaseActivity{

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_collection_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView title = (TextView)toolbar.findViewById(R.id.title_TextView);
        title.setText("店铺收藏");
        // Its text doubles as the mode flag that convert and manager read; the label set here
        // means normal mode.
        right_TextView = toolbar.findViewById(R.id.right_TextView);
        right_TextView.setVisibility(View.VISIBLE);
        right_TextView.setText("管理");
        right_TextView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                manager();
            }
        });
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        mcollection_recy.setLayoutManager(new LinearLayoutManager(this));
        // adapter is built in a field initializer, so it already exists here.
        mcollection_recy.setAdapter(adapter);

        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(onRefreshListener);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                curpage++;
                mallShopCollections(false);
            }
        }, mcollection_recy);
        refresh();
    }
    @Override
    public void attachPresenterView() {
    }
    private void refresh(){
        swipeLayout.setRefreshing(true);
        // Calling onRefresh directly does not show the spinner, so it is switched on first.
        onRefreshListener.onRefresh();
    }
    int curpage = 1;
    int pageSize = 20;
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Select-all is cleared because the whole list is about to be replaced.
            shop_CheckBox.setChecked(false);
            curpage = 1;
            // Load-more is off during the reload and is turned back on in the callback.
            adapter.setEnableLoadMore(false);
            mallShopCollections(true);
        }
    };
    TextView right_TextView;
    @BindView(R.id.shopswipeLayout) SwipeRefreshLayout swipeLayout;
    @BindView(R.id.shopmcollection_recy) RecyclerView mcollection_recy;
    @BindView(R.id.manager_RelativeLayout) RelativeLayout manager_RelativeLayout;
    @BindView(R.id.shop_CheckBox) CheckBox shop_CheckBox;
    BaseQuickAdapter<StoreCollection, BaseViewHolder> adapter = new BaseQuickAdapter<StoreCollection, BaseViewHolder>(R.layout.activity_shop_collection_list_item) {

        @Override
        protected void convert(final BaseViewHolder helper, final StoreCollection item) {
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MallShop mallShop = new MallShop();
                    mallShop.id = item.shopId;
                    // Tapping a row opens the shop's home screen, passing only its shopId as a
                    // string.
                    StoreHomeGoUtil.whereGoto(ShopCollectionListActivity.this,mallShop.id + "");
                }
            });
            LinearLayout itemCheckBox_LinearLayout = helper.getView(R.id.itemCheckBox_LinearLayout);
            // Row checkboxes show only while the right label reads anything other than the
            // normal-mode text; manager calls notifyDataSetChanged so this check runs again after
            // each switch.
            itemCheckBox_LinearLayout.setVisibility("管理".equals(right_TextView.getText().toString().trim()) ? View.GONE:View.VISIBLE);
            final CheckBox item_CheckBox = helper.getView(R.id.item_CheckBox);
            item_CheckBox.setChecked(item.isCheck);
            itemCheckBox_LinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the checkbox area flips the box, copies its state into the item and
                    // recounts all items. With 3 of 3 rows checked the select-all box turns on;
                    // with 2 of 3 it turns off.
                    item_CheckBox.setChecked(!item_CheckBox.isChecked());
                    item.isCheck = item_CheckBox.isChecked();

                    List<StoreCollection> list = getData();
                    int num = 0;
                    for(StoreCollection s:list){
                        if(s.isCheck) num++;
                    }
                    shop_CheckBox.setChecked(num == list.size() ? true:false);
                }
            });
            ImageView photo_ImageView = helper.getView(R.id.photo_ImageView);
            ImageLoaderUtils.displayThumbnail(ShopCollectionListActivity.this,photo_ImageView, FormatUtil.checkValue(item.logo));
            helper.setText(R.id.name_TextView, FormatUtil.checkValue(item.shopName));
            helper.setText(R.id.collects_TextView,item.productOnsellNum + "件商品");

        }
    };
    private void mallShopCollections(final boolean isRefresh){
        BaseInterfaceManager.mallShopCollections(this,curpage,pageSize,new Listener<Integer, List<StoreCollection>>() {
            @Override
            public void onCallBack(Integer code, List<StoreCollection> b) {
                if(200 == code){
                    // Only an empty first page shows the empty layout.
                    if(1 == curpage){
                        if(b.size() == 0) {
                            adapter.setEmptyView(R.layout.base_empty_layout);
                        }
                    }
                    if(isRefresh){
                        adapter.setNewData(b);
                    }else {
                        adapter.addData(b);
                        // When checkListEmpty accepts the appended page, select-all is turned off,
                        // since it can no longer cover every row.
                        if(FormatUtil.checkListEmpty(b)){
                            shop_CheckBox.setChecked(false);
                        }
                    }
                    // Fewer rows than pageSize means the last page was reached: 5 of 20 ends
                    // load-more, while 20 of 20 allows another request.
                    if(b.size() < pageSize){
                        adapter.loadMoreEnd(false);
                    }else {
                        adapter.loadMoreComplete();
                    }

                }else if(!isRefresh){
                    curpage--;
                    adapter.loadMoreFail();
                }
                adapter.setEnableLoadMore(true);
                swipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Handles the two bottom-bar views, whose clicks ShopCollectionListActivity_ViewBinding routes
     * here.
     */
    @OnClick({R.id.shopCheckBox_LinearLayout,R.id.delete_TextView})
    public void onClick(View view){
        switch(view.getId()){
            case R.id.shopCheckBox_LinearLayout:
                // Select-all flips and its state is copied to every item; notifyDataSetChanged
                // then redraws all row checkboxes from isCheck.
                shop_CheckBox.setChecked(!shop_CheckBox.isChecked());
                List<StoreCollection> list = adapter.getData();
                if(FormatUtil.checkListEmpty(list)){
                    for(StoreCollection s:list){
                        s.isCheck = shop_CheckBox.isChecked();
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.delete_TextView:
                // Collects the shopId of each checked item, each followed by a comma: shops 12 and
                // 34 give "12,34,", which is trimmed below to "12,34". With nothing checked the
                // string stays empty and only a toast is shown.
                List<StoreCollection> storeCollectionList = adapter.getData();
                String startCollectionIds = "";
                if(FormatUtil.checkListEmpty(storeCollectionList)){
                    for(StoreCollection storeCollection:storeCollectionList){
                        if(storeCollection.isCheck) startCollectionIds += (storeCollection.shopId + ",");
                    }
                }
                if(TextUtils.isEmpty(startCollectionIds)){
                    ToastUitl.showShort("请选择店铺");
                    return;
                }
                if(startCollectionIds.endsWith(",")) startCollectionIds = startCollectionIds.substring(0,startCollectionIds.length()-1);
                mallShopCollectionRemove(startCollectionIds);
                break;
        }
    }
    /**
     * Sends the joined ids for removal. On a 200 reply it shows a toast, clears select-all and
     * reloads from page 1; any other code changes nothing.
     */
    private void mallShopCollectionRemove(String startCollectionIds){
        BaseInterfaceManager.mallShopCollectionRemove(this,startCollectionIds,new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer code, String b) {
                if(200 == code){
                    ToastUitl.showShort("删除成功");
                    shop_CheckBox.setChecked(false);
                    refresh();
                }
            }
        });
    }
    /**
     * Switches between normal and manage mode based on the right label's text and shows the bottom
     * bar only in manage mode. In both directions it unchecks every item and the select-all box.
     */
    private void manager(){
        if("管理".equals(right_TextView.getText().toString().trim())){
            manager_RelativeLayout.setVisibility(View.VISIBLE);
            right_TextView.setText("完成");
        }else {
            manager_RelativeLayout.setVisibility(View.GONE);
            right_TextView.setText("管理");
        }
        shop_CheckBox.setChecked(false);
        List<StoreCollection> list = adapter.getData();
        if(FormatUtil.checkListEmpty(list)){
            for(StoreCollection s:list){
                s.isCheck = false;
            }
        }
        // Rebinds every row so convert applies the new checkbox visibility and the cleared isCheck
        // values.
        adapter.notifyDataSetChanged();
    }
}
