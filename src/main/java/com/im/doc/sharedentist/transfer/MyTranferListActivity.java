/*
 * Shows the current user's own transfer listings as a paged, pull-to-refresh list, and lets the
 * user open, edit, delete or publish one. initView builds the adapter and its listeners, then runs
 * the refresh listener once; that resets the page counter and productId and fetches page one,
 * while scrolling to the end increments curpage and appends the next page. The fields curpage,
 * productId and adapter are shared by the refresh listener, the load-more listener and the list
 * callback. Every response, good or failed, re-enables load-more and stops the refresh spinner. A
 * successful delete, or any Shop posted on EventBus, triggers the same full refresh.
 */
package com.im.doc.sharedentist.transfer;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.app.AppConstant;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Shop;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.callback.DialogCallback;
import com.im.doc.sharedentist.callback.JsonCallback;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself on EventBus in initView and unregisters in onDestroy, so those two calls must
 * stay paired.
 */
public class MyTranferListActivity extends BaseActivity {

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.base_empty_layout)
    LinearLayout base_empty_layout;

    private User user;
    /**
     * One-based page number. The load-more listener increments it before fetching, a refresh
     * resets it to 1, and a failed load-more decrements it again.
     */
    int curpage = 1;
    /**
     * Any page that comes back with fewer rows than this ends load-more.
     */
    int pageSize = 10;
    /**
     * Set to 0 on refresh, then to the productId of the first row of page one, and sent with every
     * list request after that.
     */
    int productId ;

    private OnRefreshListener onRefreshListener;
    private BaseQuickAdapter<Shop, BaseViewHolder> adapter;

    @Override
    public void attachPresenterView() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });

        // 标题
        TextView title_TextView = (TextView) toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("我的合作转让");

        // 编辑
        ImageView right_ImageView = (ImageView) toolbar.findViewById(R.id.right_ImageView);
        right_ImageView.setImageResource(R.drawable.maiquan_icon_edit);
        right_ImageView.setVisibility(View.VISIBLE);
        right_ImageView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                toPublish();
            }
        });


        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        // Read before the first refresh at the end of initView, because getMyProductList sends
        // user.uid with every request.
        user = AppCache.getInstance().getUser();

        (adapter = new BaseQuickAdapter<Shop, BaseViewHolder>(R.layout.myshop_list_item) {

            @Override
            protected void convert(BaseViewHolder helper, final Shop item) {
                ImageView pictures_ImageView = helper.getView(R.id.pictures_ImageView);
                // Pictures is a comma-separated list and only its first entry is shown:
                // "a.jpg,b.jpg" yields "a.jpg", which BaseUtil.getNetPic then converts.
                String pic1 = "";
                String pictures = item.pictures;
                if(!TextUtils.isEmpty(pictures)){
                    String[] pics = pictures.split(",");
                    pic1 = pics[0];
                    pic1 = BaseUtil.getNetPic(pic1);
                }
                ImageLoaderUtils.displayThumbnail(MyTranferListActivity.this, pictures_ImageView, pic1);

                helper.setText(R.id.title_TextView, FormatUtil.checkValue(item.title));
                helper.setText(R.id.price_TextView, "" + FormatUtil.reserveCapital(item.price));
                // All slashes are stripped from the city name before display.
                helper.setText(R.id.cityName_TextView, FormatUtil.checkValue(item.cityName + "").replace("/", ""));

                ImageView auditStatus_ImageView = helper.getView(R.id.auditStatus_ImageView);
                int auditStatus = item.auditStatus;
                // Rows are recycled, so the badge is made visible again on each bind. Otherwise a
                // GONE left by an earlier row would hide it here.
                auditStatus_ImageView.setVisibility(View.VISIBLE);
                // Only auditStatus values 0, 1 and 2 choose a badge drawable. Any other value
                // hides the badge.
                if(auditStatus == 0){
                    auditStatus_ImageView.setImageResource(R.drawable.commonality_imag_audit_orange);
                }else if(auditStatus == 1){
                    auditStatus_ImageView.setImageResource(R.drawable.commonality_imag_pass_blue);
                }else if(auditStatus == 2){
                    auditStatus_ImageView.setImageResource(R.drawable.commonality_imag_refuse_gray);
                }else{
                    auditStatus_ImageView.setVisibility(View.GONE);
                }

                // Listeners are rebound on every bind so each one captures the Shop of the row
                // currently shown.
                helper.getView(R.id.edit_Button).setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View view) {
                        // Opens the publish screen with this Shop as the "Shop" extra, reusing the
                        // same activity that toPublish opens empty.
                        Intent intent = new Intent(MyTranferListActivity.this, PublishTranferActivity.class);
                        intent.putExtra("Shop", item);
                        startActivity(intent);
                    }
                });

                helper.getView(R.id.delete_Button).setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(MyTranferListActivity.this);
                        dialog.setTitle("温馨提示");
                        dialog.setMessage("确定要删除该商品吗?");
                        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletion runs only after the user confirms. The negative button
                                // just closes the dialog.
                                deleteMyProduct(item);
                            }
                        });

                        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        dialog.show();
                    }
                });

            }
        }).setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap anywhere else on the row opens the detail screen with the tapped Shop.
                Shop item = (Shop) adapter.getItem(position);
                Intent intent = new Intent(MyTranferListActivity.this, TransferDetailActivity.class);
                intent.putExtra("Shop", item);
                startActivity(intent);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is advanced before the request. If the request fails, onError
                // rolls it back so the next attempt asks for the same page.
                curpage++;
                getMyProductList(false);
            }
        }, recy);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recy.setLayoutManager(layoutManager);
        recy.setAdapter(adapter);

        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        onRefreshListener = new OnRefreshListener();
        swipeLayout.setOnRefreshListener(onRefreshListener);

        // 订阅者
        EventBus.getDefault().register(this);

        // Runs last, because onRefresh uses the adapter and the listener assigned above. It
        // performs the initial load of page one.
        onRefreshListener.onRefresh();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_shop_list;
    }

    /**
     * 下拉刷新监听
     */
    class OnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh()
        {
            // Resetting productId to 0 means the next page-one response sets it again from that
            // page's first row.
            productId = 0;
            curpage = 1;
            // Load-more is switched off while page one is loading so a scroll cannot start a
            // second request. The list callback turns it back on.
            adapter.setEnableLoadMore(false);
            getMyProductList(true);
        }
    }

    private void deleteMyProduct(final Shop shop){
        // Deletes by productId. When ret is 0 the whole list is reloaded from page one instead of
        // removing the row locally.
        OkGo.<LzyResponse>post("http://203.0.113.10:8083/transfer/delete")
                .tag(this)
                .params("productId", shop.productId)
                .execute(new DialogCallback<LzyResponse>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse> response) {
                        LzyResponse lzyResponse = response.body();
                        if(lzyResponse.ret == 0){
                            ToastUitl.showShort("该商品删除成功");
                            onRefreshListener.onRefresh();
                        }else
                            ToastUitl.showShort(lzyResponse.msg);
                    }

                    @Override
                    public void onError(Response<LzyResponse> response) {
                        // Shows the exception message that the network layer attached to the
                        // failed response.
                        ToastUitl.showShort(response.getException().getMessage());
                    }
                });
    }

    private void getMyProductList(final boolean isRefresh){
        // The empty view is hidden before every request and shown again only when page one comes
        // back empty.
        base_empty_layout.setVisibility(View.GONE);
        OkGo.<LzyResponse<ArrayList<Shop>>>get("http://203.0.113.10:8083/transfer/uid")
                .tag(this)
                .params("uid", user.uid)
                .params("curpage", curpage)
                .params("pageSize", pageSize)
                .params("productId", productId)
                .execute(new JsonCallback<LzyResponse<ArrayList<Shop>>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<ArrayList<Shop>>> response) {
                        LzyResponse<ArrayList<Shop>> result = response.body();
                        if(result.data != null){
                            // A refresh replaces the adapter's data, while a load-more appends to
                            // it.
                            if(isRefresh){
                                adapter.setNewData(result.data);
                            }else{
                                adapter.addData(result.data);
                            }

                            // Only page one sets productId, so later pages keep sending the value
                            // taken from the first row.
                            if(curpage == 1){
                                if(result.data.size() > 0){
                                    productId = result.data.get(0).productId;
                                }else{
                                    // 适配第一个Item的样式
                                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(base_empty_layout.getLayoutParams());
                                    // Gives the empty view a 50dp top margin, converted to pixels,
                                    // inside its RelativeLayout parent.
                                    lp.setMargins(0, DisplayUtil.dip2px(50), 0, 0);
                                    base_empty_layout.setLayoutParams(lp);

                                    base_empty_layout.setVisibility(View.VISIBLE);
                                }
                            }

                            // With pageSize 10, a page of 7 rows ends load-more, while a full page
                            // of 10 leaves it open for another request.
                            if(result.data.size() < pageSize){
                                adapter.loadMoreEnd(false);
                            }else{
                                adapter.loadMoreComplete();
                            }
                        }else{
                            // When data is null the list is left unchanged and load-more stays
                            // available.
                            adapter.loadMoreComplete();
                        }
                        // Runs for every successful response, so a refresh always re-enables
                        // load-more and stops the spinner.
                        adapter.setEnableLoadMore(true);
                        swipeLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Response<LzyResponse<ArrayList<Shop>>> response) {
                        super.onError(response);
                        // Marks the load-more footer as failed. A failed refresh keeps curpage at
                        // 1, and a failed load-more undoes its increment.
                        adapter.loadMoreFail();
                        if(!isRefresh){
                            curpage--;
                        }
                        ToastUitl.showShort(response.getException().getMessage());
                        adapter.setEnableLoadMore(true);
                        swipeLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Any Shop posted on EventBus, whatever its content, reloads the list on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Shop shop) {
        onRefreshListener.onRefresh();
    }

    @Override
    public void onDestroy() {
        // Both request methods tag their calls with this activity, so this cancels any request
        // still pending for the list or a delete.
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void toPublish(){
        // When BaseUtil.isAllowed rejects TRANSFER_PUBLISH, the publish screen is not opened.
        if(!BaseUtil.isAllowed(this, AppConstant.TRANSFER_PUBLISH)){
            return;
        }

        startActivity(PublishTranferActivity.class);
    }
}
