/*
 * Lists the current user's own products in pages, with pull to refresh, load-more, edit and
 * delete. A refresh resets the page to 1 and replaces the adapter's data, and load-more advances
 * the page and appends. Both paths go through getMyProductList, whose callbacks re-enable
 * load-more and stop the spinner. The productId field is taken from the first item of page 1 and
 * is sent with every later page request. A deletion, or any Shop posted on the EventBus, starts a
 * fresh refresh. Pending requests are tagged with the activity and cancelled in onDestroy.
 */
package com.im.doc.sharedentist.shop;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.app.AppConstant;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.Web.WebActivity;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Clinic;
import com.im.doc.sharedentist.bean.Shop;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.callback.DialogCallback;
import com.im.doc.sharedentist.callback.JsonCallback;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.Bind;

public class MyShopListActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @Bind(R.id.recy)
    RecyclerView recy;
    @Bind(R.id.base_empty_layout)
    LinearLayout base_empty_layout;

    private BaseQuickAdapter<Shop, BaseViewHolder> adapter;
    /**
     * If BaseUtil.isAllowed rejects MALL_PUBLISH, the handler returns false without opening the
     * publish screen. Any other menu item is reported as handled with no action.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClick=new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.publish_item:
                    if (!BaseUtil.isAllowed(MyShopListActivity.this, AppConstant.MALL_PUBLISH)) return false;

                    startActivity(PublishShopActivity.class);
                    break;
            }
            return true;
        }
    };

    private OnRefreshListener onRefreshListener;
    private User user;
    /**
     * Page numbers start at 1, and each request asks for pageSize items. A reply with fewer than
     * pageSize items is treated as the last page.
     */
    int curpage = 1;
    int pageSize = 10;
    /**
     * Stays 0 until page 1 returns items. After that it holds the first item's productId and is
     * sent as a parameter with each request.
     */
    int  productId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_shop_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusBarFull(toolbar);
        toolbar.setTitle("我的商城");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setOnMenuItemClickListener(onMenuItemClick);
        // The cached user is read once here, and getMyProductList uses its uid, so a user must be
        // cached before this screen starts.
        user = AppCache.getInstance().getUser();

        adapter = new BaseQuickAdapter<Shop, BaseViewHolder>(R.layout.myshop_list_item) {
            @Override
            protected void convert(BaseViewHolder helper, final Shop item) {
                ImageView pictures_ImageView = helper.getView(R.id.pictures_ImageView);
                String logoUrl="";
                // pictures holds comma-separated paths, and only the first becomes the thumbnail.
                // For example, "a.jpg,b.jpg" shows a.jpg. When pictures is empty, the image loader
                // gets an empty url.
                if(!TextUtils.isEmpty(item.pictures)){
                    // logo要显示第一张
                    logoUrl= BaseUtil.getNetPic(item.pictures.split(",")[0]);
                }
                ImageLoaderUtils.displayThumbnail(MyShopListActivity.this, pictures_ImageView, logoUrl);
                helper.setText(R.id.title_TextView, FormatUtil.checkValue(item.title));
                // The price is rounded half-up to a whole number for display, so 12.5 shows as 13
                // and 12.4 as 12.
                helper.setText(R.id.price_TextView, "￥：" + new BigDecimal(item.price).setScale(0, BigDecimal.ROUND_HALF_UP));
                helper.setText(R.id.cityName_TextView,FormatUtil.checkValue(""+item.cityName));
                helper.getView(R.id.edit_Button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MyShopListActivity.this,PublishShopActivity.class);
                        // The whole Shop goes to PublishShopActivity under the "Shop" key, so that
                        // screen can open in edit mode for this item.
                        intent.putExtra("Shop", item);
                        startActivity(intent);
                    }
                });
                helper.getView(R.id.delete_Button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MyShopListActivity.this);
                        builder.setTitle("温馨提示");
                        builder.setMessage("确定要删除该商品吗?");
                        // Deletion only starts after the user confirms. The cancel button does
                        // nothing beyond closing the dialog.
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteMyProduct(item);
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.show();
                    }
                });
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Shop data = (Shop) adapter.getItem(position);
                // A row click opens the product's web page in WebActivity, built from the product
                // id.
                String url = "http://m.shop.example/mall/deta.html?pid=" + data.productId;
                WebActivity.startAction(MyShopListActivity.this, url, "", "", "", true);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // curpage is advanced before the request and is rolled back if the request
                // fails.
                curpage++;
                getMyProductList(false);
            }
        }, recy);
        LinearLayoutManager manager=new LinearLayoutManager(this);
        recy.setLayoutManager(manager);
        recy.setAdapter(adapter);
        swipeLayout.setColorSchemeResources(R.color.colorAccent, R.color.base_orange_font, R.color.red);
        onRefreshListener = new OnRefreshListener();
        swipeLayout.setOnRefreshListener(onRefreshListener);
        // Registered before the first load, so a Shop event posted from any later screen triggers
        // a refresh.
        EventBus.getDefault().register(this);
        // Calls the listener directly for the first load, which fetches page 1 as a refresh.
        onRefreshListener.onRefresh();
    }

    /**
     * Load-more is disabled during a refresh so a page append cannot overlap it. The success and
     * error callbacks in getMyProductList turn it back on.
     */
    class OnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            curpage = 1;
            adapter.setEnableLoadMore(false);
            getMyProductList(true);
        }
    }

    /**
     * Asks the server for the user's shop certification. Only when the call succeeds with ret 0
     * and status 1 does it refresh the list, and every other outcome, including errors, is
     * ignored.
     */
    private void getMyShopDetail() {
        OkGo.<LzyResponse<Clinic>>get("http://203.0.113.10:8083/shop/detail").tag(this)
                .params("uid", AppCache.getInstance().getUser().uid)
                .execute(new DialogCallback<LzyResponse<Clinic>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<Clinic>> response) {
                LzyResponse<Clinic> lzyResponse = response.body();
                if (lzyResponse.ret == 0) {
                    Clinic shop = lzyResponse.data;
                    if (shop != null) {
                        if (shop.status == 1) {
                            // 认证通过
                            onRefreshListener.onRefresh();
                        }
                    }
                }
            }

            @Override
            public void onError(Response<LzyResponse<Clinic>> response) {

            }
        });
    }

    /**
     * Non-cancelable prompt to get shop certification. The confirm button only closes the dialog,
     * and the cancel button also finishes this activity.
     */
    private void showShopCertifiedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("通过商家认证的用户才能发布商品，现在就去认证吧!\n\n提示: 旧版app上传的商品不会消失，将会在商家认证后显示");
        builder.setPositiveButton("去认证", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MyShopListActivity.this.finish();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * On ret 0 the list is refreshed from page 1 so the removed product disappears. Otherwise the
     * server's msg is shown, and a network failure shows the exception message.
     */
    private void deleteMyProduct(final Shop item) {
        OkGo.<LzyResponse>post("http://203.0.113.10:8083/product/delete").tag(this)
                .params("productId", item.productId)
                .execute(new DialogCallback<LzyResponse>(this) {
            @Override
            public void onSuccess(Response<LzyResponse> response) {
                LzyResponse lzyResponse = response.body();
                if (lzyResponse.ret == 0) {
                    ToastUitl.showShort("该商品删除成功");
                    onRefreshListener.onRefresh();
                }else{
                    ToastUitl.showShort(lzyResponse.msg);
                }
            }

            @Override
            public void onError(Response<LzyResponse> response) {
                ToastUitl.showShort(response.getException().getMessage());
            }
        });
    }

    /**
     * The empty view is hidden before each request and shown again only when page 1 comes back
     * empty.
     */
    private void getMyProductList(final boolean isRefresh) {
        base_empty_layout.setVisibility(View.GONE);
        OkGo.<LzyResponse<ArrayList<Shop>>>get("http://203.0.113.10:8083/product/uid").tag(this)
                .params("uid", user.uid)
                .params("curpage",curpage)
                .params("pageSize",pageSize)
                .params("productId",productId)
                .execute(new JsonCallback<LzyResponse<ArrayList<Shop>>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<ArrayList<Shop>>> response) {
                        LzyResponse<ArrayList<Shop>> result = response.body();
                        if (result.data != null) {
                            // A refresh replaces the adapter's data, and a load-more appends to
                            // it.
                            if (isRefresh) {
                                adapter.setNewData(result.data);
                            } else {
                                adapter.addData(result.data);
                            }

                            // On page 1, a non-empty result records the first item's productId,
                            // which later page requests send along. An empty result shows the
                            // empty view.
                            if(curpage==1){
                                if(result.data.size()>0){
                                    productId=result.data.get(0).productId;
                                }else{
                                    // The empty view's current layout params are copied into
                                    // RelativeLayout params so a 50dp top margin can be added
                                    // while keeping its size.
                                    RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(base_empty_layout.getLayoutParams());
                                    params.setMargins(0,DisplayUtil.dip2px(50),0,0);
                                    base_empty_layout.setLayoutParams(params);
                                    base_empty_layout.setVisibility(View.VISIBLE);
                                }
                            }

                            // With pageSize 10, a page of 7 items ends loading. A page of exactly
                            // 10 leaves load-more on, and the next request may return 0 items and
                            // end it then.
                            if (result.data.size() < pageSize) {
                                adapter.loadMoreEnd(false);
                            } else {
                                adapter.loadMoreComplete();
                            }
                        } else {
                            // A null data list completes this load without touching the list, so
                            // load-more can fire again.
                            adapter.loadMoreComplete();
                        }
                        // Runs on every successful reply, so the load-more that a refresh turned
                        // off is always restored and the spinner always stops.
                        adapter.setEnableLoadMore(true);
                        swipeLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Response<LzyResponse<ArrayList<Shop>>> response) {
                        super.onError(response);
                        // Only a failed load-more gives its page back. For example, failing on
                        // page 3 sets curpage back to 2, so the next attempt asks for page 3
                        // again. A refresh leaves curpage at 1.
                        if (!isRefresh && curpage > 1) {
                            curpage--;
                        }
                        adapter.loadMoreFail();
                        ToastUitl.showShort(response.getException().getMessage());
                        adapter.setEnableLoadMore(true);
                        swipeLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the recruit menu and relabels its publish item, whose clicks go to
        // onMenuItemClick.
        getMenuInflater().inflate(R.menu.menu_recruit, menu);
        menu.findItem(R.id.publish_item).setTitle("发布产品");
        return true;
    }

    @Override
    public void attachPresenterView() {

    }

    /**
     * Any Shop posted on the default EventBus, whatever its content, reloads the list from page 1
     * on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Shop  item) {
        onRefreshListener.onRefresh();
    }

    @Override
    public void onDestroy() {
        // Cancels the requests tagged with this activity so their callbacks do not update views of
        // a destroyed screen. The activity then leaves the EventBus.
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
