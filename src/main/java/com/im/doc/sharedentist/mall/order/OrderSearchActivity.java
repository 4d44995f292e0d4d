/*
 * Shows the user's mall orders that match a keyword from the launching intent, as a paged list
 * with pull-to-refresh. initView wires the toolbar, attaches orderAdapter to the RecyclerView,
 * registers for EventBus events, reads the keyword and calls refresh. refresh shows the spinner
 * and runs the refresh listener, which resets curpage to 1 and requests a page through
 * getMyOrderlist. MyListen then replaces or appends rows, settles the paging state and stops the
 * spinner. For each order row, the adapter picks visible action buttons from orderStatus and from
 * whether the order has a positive unionId; confirm-receipt, cancel and delete call the server,
 * post "order_change" and reload.
 */
package com.im.doc.sharedentist.mall.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.MallCommodity;
import com.im.doc.sharedentist.bean.MallOrder;
import com.im.doc.sharedentist.bean.MallProduct;
import com.im.doc.sharedentist.bean.MallShop;
import com.im.doc.sharedentist.bean.SharePoster;
import com.im.doc.sharedentist.bean.UnionInfo;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.main.PayActivity;
import com.im.doc.sharedentist.mall.commodity.CommodityDetailActivity;
import com.im.doc.sharedentist.mall.commodity.LookMallRegActivity;
import com.im.doc.sharedentist.mall.commodity.MallProductSearchActivity;
import com.im.doc.sharedentist.mall.utils.StoreHomeGoUtil;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.im.doc.sharedentist.utils.WeiXinShareUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单搜索
 */
public class OrderSearchActivity extends BaseActivity {

    /**
     * Intent extra key that startAction writes and initView reads back as the search keyword.
     */
    public static String KEYWORD = "keyword";

    public static void startAction(Context context, String keyword) {
        Intent intent = new Intent(context, OrderSearchActivity.class);
        intent.putExtra(KEYWORD, keyword);
        context.startActivity(intent);
    }

    @BindView(R.id.search_TextView)
    TextView search_TextView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recy)
    RecyclerView recy;

    /**
     * Each row action handler stores its row's order here before acting on it.
     */
    private MallOrder clickMallOrder;

    private String keyword;
    /**
     * Page index starts at 1. A refresh resets it to 1, load-more raises it before requesting, and
     * a failed load-more lowers it again.
     */
    int curpage = 1;
    /**
     * A page shorter than this tells MyListen there is no further page.
     */
    int pageSize = 20;
    /**
     * Load-more is switched off while page 1 is fetched, so both requests cannot change curpage at
     * once; MyListen turns it back on.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            curpage = 1;
            orderAdapter.setEnableLoadMore(false);
            getMyOrderlist(true);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_search;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Despite the variable name, this is the toolbar's right TextView, and tapping it closes
        // the screen.
        View close_LinearLayout = toolbar.findViewById(R.id.right_TextView);
        close_LinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View search_LinearLayout = toolbar.findViewById(R.id.search_LinearLayout);
        // Opens product search and finishes this screen, so going back does not return to these
        // results.
        search_LinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MallProductSearchActivity.class);
                finish();
            }
        });

        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        recy.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached before the load-more listener below is registered with the same
        // RecyclerView.
        orderAdapter.bindToRecyclerView(recy);

        swipeLayout.setColorSchemeResources(BaseUtil.getSrlSchemeResource());
        swipeLayout.setOnRefreshListener(onRefreshListener);

        // curpage is raised before the request, so MyListen sees the new page number and steps it
        // back on failure.
        orderAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                curpage += 1;
                getMyOrderlist(false);
            }
        }, recy);

        // Registration lets onEventMainThread receive the string events posted by this and other
        // screens.
        EventBus.getDefault().register(this);

        // The keyword is read before refresh(), because getMyOrderlist sends it with every page
        // request.
        keyword = getIntent().getStringExtra(KEYWORD);
        search_TextView.setText(FormatUtil.checkValue(keyword));
        refresh();
    }

    @Override
    public void attachPresenterView() {

    }

    /**
     * Both "order_change" and "pay_callback" reload from page 1, and other strings are ignored.
     * This screen posts "order_change" itself after delete, cancel or confirm, so that event also
     * comes back here as well as triggering the direct refresh call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String str) {
        if ("order_change".equals(str)) {
            refresh();
        } else if ("pay_callback".equals(str)) {
            refresh();
        }
    }

    /**
     * Calling onRefresh directly does not animate, so the spinner is turned on by hand first. The
     * null check skips the reload once the views are unbound.
     */
    public void refresh() {
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(true);
            onRefreshListener.onRefresh();
        }
    }

    /**
     * Rows are recycled, so each bind first hides every action button and resets its text. The
     * status switch then shows only the buttons that fit this order, and no state from an earlier
     * row carries over.
     */
    BaseQuickAdapter orderAdapter = new BaseQuickAdapter<MallOrder, BaseViewHolder>(R.layout.my_order_item) {
        @Override
        protected void convert(BaseViewHolder helper, MallOrder item) {
            // Only the shop id is set on the new MallShop; it is passed as a string to
            // StoreHomeGoUtil.
            helper.getView(R.id.shop_LinearLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //进入店铺
                    MallShop mallShop = new MallShop();
                    mallShop.id = item.shopId;
                    StoreHomeGoUtil.whereGoto(OrderSearchActivity.this, "" + mallShop.id);
                }
            });
            helper.setText(R.id.shopName_TextView, FormatUtil.checkValue(item.shopName));

            TextView status_TextView = helper.getView(R.id.status_TextView);
            TextView afterSale_TextView = helper.getView(R.id.afterSale_TextView);
            afterSale_TextView.setVisibility(View.GONE);
            afterSale_TextView.setText("申请售后");
            afterSale_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickMallOrder = item;
                    OrderDetailActivity.startAction(OrderSearchActivity.this, item);
                }
            });
            TextView logistics_TextView = helper.getView(R.id.logistics_TextView);
            logistics_TextView.setVisibility(View.GONE);
            logistics_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickMallOrder = item;
                    DeliveryDetailActivity.startAction(OrderSearchActivity.this, item.id);
                }
            });
            TextView sureReceive_TextView = helper.getView(R.id.sureReceive_TextView);
            sureReceive_TextView.setVisibility(View.GONE);
            sureReceive_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order is acted on only when the dialog calls back with 1; any other
                    // value does nothing.
                    DialogUtil.showDoubleDialog(OrderSearchActivity.this, "确认收货？", "确定", "取消", true, new Listener<Integer, String>() {
                        @Override
                        public void onCallBack(Integer t1, String t2) {
                            if (t1 == 1) {
                                clickMallOrder = item;
                                mallOrderFinish(item.id);
                            }
                        }
                    });
                }
            });
            TextView delete_TextView = helper.getView(R.id.delete_TextView);
            delete_TextView.setVisibility(View.GONE);
            delete_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.showDoubleDialog(OrderSearchActivity.this, "确认删除订单？", "确定", "取消", true, new Listener<Integer, String>() {
                        @Override
                        public void onCallBack(Integer t1, String t2) {
                            if (t1 == 1) {
                                clickMallOrder = item;
                                mallOrderdelete(item.id);
                            }
                        }
                    });
                }
            });
            TextView cancle_TextView = helper.getView(R.id.cancle_TextView);
            cancle_TextView.setVisibility(View.GONE);
            cancle_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.showDoubleDialog(OrderSearchActivity.this, "确认取消订单？", "确定", "取消", true, new Listener<Integer, String>() {
                        @Override
                        public void onCallBack(Integer t1, String t2) {
                            if (t1 == 1) {
                                clickMallOrder = item;
                                mallOrderCancle(item.id);
                            }
                        }
                    });
                }
            });
            TextView Evaluation_TextView = helper.getView(R.id.Evaluation_TextView);
            Evaluation_TextView.setVisibility(View.GONE);
            Evaluation_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickMallOrder = item;
                    PublishedEvaluationActivity.startAction(OrderSearchActivity.this, item);
                }
            });

            TextView helpPay_TextView = helper.getView(R.id.helpPay_TextView);
            helpPay_TextView.setVisibility(View.GONE);
            helpPay_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickMallOrder = item;
                    AskForHelpPayActivity.startAction(OrderSearchActivity.this, item.id + "");
                }
            });
            TextView toPay_TextView = helper.getView(R.id.toPay_TextView);
            toPay_TextView.setVisibility(View.GONE);
            toPay_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickMallOrder = item;
                    // Sends the order id and productPrice as strings with fixed flags. The last
                    // flag is "1" only when iousPay is 1, otherwise "0".
                    PayActivity.startAction(OrderSearchActivity.this, item.id + "", item.productPrice + "", "2", "1", "1", "1", item.iousPay == 1 ? "1" : "0", "", "");
                }
            });
            TextView lcDetail_TextView = helper.getView(R.id.lcDetail_TextView);
            lcDetail_TextView.setVisibility(View.GONE);
            lcDetail_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickMallOrder = item;
                    UnionOrderDetailActivity.startAction(OrderSearchActivity.this, item);
                }
            });

            TextView continueBuy_TextView = helper.getView(R.id.continueBuy_TextView);
            continueBuy_TextView.setVisibility(View.GONE);
            continueBuy_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickMallOrder = item;
                    // The first product is used only when FormatUtil.checkListEmpty returns true.
                    // The commodity page then gets its productId, specId and the order's unionId.
                    if (FormatUtil.checkListEmpty(item.productList)) {
                        MallProduct mallProduct = item.productList.get(0);
                        MallCommodity mallCommodity = new MallCommodity();
                        mallCommodity.id = mallProduct.productId;
                        mallCommodity.specId = mallProduct.specId;
                        mallCommodity.unionId = item.unionId + "";
                        CommodityDetailActivity.startAction(OrderSearchActivity.this, mallCommodity);
                    }
                }
            });

            TextView inviteFriends_TextView = helper.getView(R.id.lcinviteFriends_TextView);
            inviteFriends_TextView.setVisibility(View.GONE);
            inviteFriends_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //邀请好友
                    clickMallOrder = item;
                    // Asks the server for the union info of this order, and mallOrderUnion shows
                    // the share dialog from the reply.
                    mallOrderUnion(item.unionId + "");
                }
            });

            // Status codes 0 to 4 each set their own text and buttons. A positive unionId changes
            // texts and adds the union detail button. Any other status shows only that detail
            // button for union orders.
            switch (item.orderStatus) {
                case 0:
                    status_TextView.setText("等待买家付款");
                    cancle_TextView.setVisibility(View.VISIBLE);
                    helpPay_TextView.setVisibility(View.VISIBLE);
                    toPay_TextView.setVisibility(View.VISIBLE);

                    // A null unionId counts as no union, so the null check must come before the
                    // comparison.
                    if (item.unionId != null && item.unionId > 0) {
                        lcDetail_TextView.setVisibility(View.VISIBLE);
                    }

                    break;
                case 1:
                    if (item.unionId != null && item.unionId > 0) {
                        // A union is complete once unionNum reaches unionSize: for example, 3 of 3
                        // shows the success text and 2 of 3 shows in progress.
                        if (item.unionNum >= item.unionSize) {
                            status_TextView.setText("拼单成功，待发货");
                        } else {
                            status_TextView.setText("拼单中");
                        }
                        lcDetail_TextView.setVisibility(View.VISIBLE);
                        continueBuy_TextView.setVisibility(View.VISIBLE);
                        inviteFriends_TextView.setVisibility(View.VISIBLE);
                    } else {
                        status_TextView.setText("等待卖家发货");
                        afterSale_TextView.setVisibility(View.VISIBLE);
                        afterSale_TextView.setText("退款");
                    }
                    break;
                case 2:
                    status_TextView.setText("卖家已发货");
                    logistics_TextView.setVisibility(View.VISIBLE);
                    afterSale_TextView.setVisibility(View.VISIBLE);
                    sureReceive_TextView.setVisibility(View.VISIBLE);
                    // Union orders label the after-sale button as after-sale; other orders label
                    // it as a refund.
                    if (item.unionId != null && item.unionId > 0) {
                        lcDetail_TextView.setVisibility(View.VISIBLE);
                        afterSale_TextView.setText("申请售后");
                    } else {
                        afterSale_TextView.setText("退款");
                    }
                    break;
                case 3:
                    if (item.unionId != null && item.unionId > 0) {
                        status_TextView.setText("拼单成功");
                        lcDetail_TextView.setVisibility(View.VISIBLE);
                    } else {
                        status_TextView.setText("交易成功");
                    }
                    afterSale_TextView.setText("申请售后");
                    afterSale_TextView.setVisibility(View.VISIBLE);
                    delete_TextView.setVisibility(View.VISIBLE);
                    // A commentStatus other than 0 or 1 leaves the evaluation button hidden by the
                    // reset above.
                    if (item.commentStatus == 0) {
                        Evaluation_TextView.setVisibility(View.VISIBLE);
                    } else if (item.commentStatus == 1) {
                        Evaluation_TextView.setVisibility(View.GONE);
                    }
                    break;
                case 4:
                    status_TextView.setText("交易关闭");
                    if (item.unionId != null && item.unionId > 0) {
                        lcDetail_TextView.setVisibility(View.VISIBLE);
                        // For a closed order, refund is offered only if it is a union order and
                        // payStatus is 1.
                        if (item.payStatus == 1) {
                            afterSale_TextView.setText("退款");
                            afterSale_TextView.setVisibility(View.VISIBLE);
                        }
                    }
                    delete_TextView.setVisibility(View.VISIBLE);
                    break;
                default:
                    if (item.unionId != null && item.unionId > 0) {
                        lcDetail_TextView.setVisibility(View.VISIBLE);
                    }
                    break;
            }

            // Tapping anywhere on the row opens order detail. This view is also captured so the
            // nested product rows can pass their touches to it.
            View parentConvertView = helper.getConvertView();
            parentConvertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickMallOrder = item;
                    OrderDetailActivity.startAction(OrderSearchActivity.this, item);
                }
            });

            RecyclerView recy = helper.getView(R.id.recy);

            // 商品适配器内的 item 是商品，这里保留订单供其判断拼单
            MallOrder mallOrder = item;
            // A new nested adapter is built on each bind, holding the order's productList
            // directly.
            BaseQuickAdapter orderProductAdapter = new BaseQuickAdapter<MallProduct, BaseViewHolder>(R.layout.mall_order_product_item, item.productList) {
                @Override
                protected void convert(BaseViewHolder helper, MallProduct item) {
                    ImageView pic_ImageView = helper.getView(R.id.pic_ImageView);
                    String imgUrl = null;
                    // productPhoto is a comma-separated list and only its first entry is shown. An
                    // empty field passes a null URL to the thumbnail loader.
                    if (!TextUtils.isEmpty(item.productPhoto)) {
                        String[] imgArr = item.productPhoto.split(",");
                        if (imgArr != null && imgArr.length > 0) {
                            imgUrl = imgArr[0];
                        }
                    }
                    ImageLoaderUtils.displayThumbnail(OrderSearchActivity.this, pic_ImageView, imgUrl);
                    helper.setText(R.id.title_TextView, FormatUtil.checkValue(item.productName));

                    String checkPrice = FormatUtil.reserveCapital(item.price);
                    helper.setText(R.id.itemprice_TextView, "¥" + checkPrice);

                    helper.setText(R.id.itemcount_TextView, "x" + item.num);

                    TextView specName_TextView = helper.getView(R.id.specName_TextView);
                    TextView lcspecName_TextView = helper.getView(R.id.lcspecName_TextView);
                    // For union orders the unit price is shown next to the spec name in a separate
                    // view, and the plain spec view is hidden.
                    if (mallOrder.unionId != null && mallOrder.unionId > 0) {
                        specName_TextView.setVisibility(View.GONE);
                        lcspecName_TextView.setVisibility(View.VISIBLE);
                        lcspecName_TextView.setText("¥" + checkPrice + "/件  " + FormatUtil.checkValue(item.specName));
                    } else {
                        specName_TextView.setVisibility(View.VISIBLE);
                        lcspecName_TextView.setVisibility(View.GONE);
                        specName_TextView.setText(FormatUtil.checkValue(item.specName));
                    }

                    TextView cert_TextView = helper.getView(R.id.cert_TextView);
                    // INVISIBLE rather than GONE keeps the row layout the same whether or not
                    // certificate images exist.
                    cert_TextView.setVisibility(TextUtils.isEmpty(item.regpic) ? View.INVISIBLE : View.VISIBLE);
                    cert_TextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(item.regpic)) {
                                // Each comma-separated entry of regpic becomes one list item,
                                // passed with "1" and the product id as a string.
                                String[] regpics = item.regpic.split(",");
                                if (regpics != null && regpics.length > 0) {
                                    ArrayList<String> regList = new ArrayList<>();
                                    for (String reg : regpics) {
                                        regList.add(reg);
                                    }
                                    LookMallRegActivity.startAction(OrderSearchActivity.this, regList, "1", item.productId + "");
                                }
                            }
                        }
                    });

                    // Touches on a product row go to the parent order row's onTouchEvent, so
                    // tapping the nested list acts like tapping the order and opens its detail.
                    helper.getConvertView().setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return parentConvertView.onTouchEvent(event);
                        }
                    });
                }
            };

            LinearLayout lcProgress_LinearLayout = helper.getView(R.id.lcProgress_LinearLayout);
            if (item.unionId != null && item.unionId > 0) {
                lcProgress_LinearLayout.setVisibility(View.VISIBLE);
                ProgressBar progressBar = helper.getView(R.id.progress_bar);
                TextView unionJoined_TextView = helper.getView(R.id.unionJoined_TextView);
                TextView unionNoJoin_TextView = helper.getView(R.id.unionNoJoin_TextView);
                TextView progress_TextView = helper.getView(R.id.progress_TextView);
                unionJoined_TextView.setText("已拼单" + item.unionNum + "件");

                // lcJoinNum is the target and currentNum the joined count capped at that target.
                // If unionNum exceeds unionSize and unionSize is 0, the target becomes unionNum;
                // otherwise the count is capped at unionSize. Example: 7 joined of 5 gives 5/5,
                // "还差0件" and 100%. 2 of 5 gives 3 remaining and 40%.
                int lcJoinNum = item.unionSize;
                int currentNum = item.unionNum;
                if (item.unionNum > item.unionSize) {
                    if (item.unionSize == 0) {
                        lcJoinNum = item.unionNum;
                    } else {
                        currentNum = item.unionSize;
                    }
                }

                unionNoJoin_TextView.setText("还差" + (lcJoinNum - currentNum) + "件");
                // Float division before the int cast truncates, so 1 of 3 gives 33. If both are 0,
                // 0/0 is NaN and the cast gives 0.
                int progress = (int) ((float) currentNum / (float) lcJoinNum * 100);
                progress_TextView.setText(progress + "%");
                progressBar.setProgress(progress);

            } else {
                lcProgress_LinearLayout.setVisibility(View.GONE);
            }

            // Each bind gives the nested list a new layout manager before attaching its adapter.
            recy.setLayoutManager(new LinearLayoutManager(OrderSearchActivity.this));
            orderProductAdapter.bindToRecyclerView(recy);

            // The product count and total come from the order's productNum and payPrice, not from
            // summing the product rows.
            helper.setText(R.id.productCount_TextView, "共计" + item.productNum + "件商品" + "  合计：");
            helper.setText(R.id.orderTotalPrice_TextView, "¥" + FormatUtil.reserveCapital(item.payPrice));
        }
    };

    /**
     * Created on the first invite and reused afterwards.
     */
    private WeiXinShareUtil weiXinShareUtil;

    /**
     * Only a 200 reply opens the share dialog; any other code does nothing.
     */
    private void mallOrderUnion(String unionid) {
        BaseInterfaceManager.mallOrderUnion(this, unionid, new Listener<Integer, UnionInfo>() {
            @Override
            public void onCallBack(Integer t1, UnionInfo t2) {
                if (t1 == 200) {
                    SharePoster sharePoster = t2.sharePoster;
                    showInviteFriendsDialog(sharePoster);
                }
            }
        });
    }

    /**
     * A null poster returns without a dialog.
     */
    public void showInviteFriendsDialog(SharePoster sharePoster) {
        if (sharePoster == null) {
            return;
        }

        if (weiXinShareUtil == null) {
            weiXinShareUtil = new WeiXinShareUtil(this);
        }
        weiXinShareUtil.showInviteFriendsDialog(this, sharePoster.preview, sharePoster.detail);
    }

    /**
     * Delete, cancel and confirm-receipt share one pattern: send the id as a string, and on 200
     * show a toast, post "order_change" and reload from page 1. Any other code is silent.
     */
    private void mallOrderdelete(int id) {
        BaseInterfaceManager.mallOrderdelete(this, id + "", new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer t1, String t2) {
                if (t1 == 200) {
                    ToastUitl.showShort("删除成功");
                    EventBus.getDefault().post("order_change");
                    OrderSearchActivity.this.refresh();
                }
            }
        });
    }

    private void mallOrderCancle(int id) {
        BaseInterfaceManager.mallOrderCancle(this, id + "", new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer t1, String t2) {
                if (t1 == 200) {
                    ToastUitl.showShort("取消成功");
                    EventBus.getDefault().post("order_change");
                    OrderSearchActivity.this.refresh();
                }
            }
        });
    }

    private void mallOrderFinish(int id) {
        BaseInterfaceManager.mallOrderFinish(this, id + "", new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer t1, String t2) {
                if (t1 == 200) {
                    ToastUitl.showShort("确定收货成功");
                    EventBus.getDefault().post("order_change");
                    OrderSearchActivity.this.refresh();
                }
            }
        });
    }


    /**
     * "-1" and the two nulls are fixed. Only keyword, curpage and pageSize change between
     * requests, and the callback is told whether to replace or append.
     */
    private void getMyOrderlist(boolean isRefresh) {
        BaseInterfaceManager.getMyOrderlist(this, "-1", null, null, keyword, curpage, pageSize, new MyListen(isRefresh));
    }

    /**
     * Each request gets its own listener, carrying whether that request was a refresh.
     */
    class MyListen extends Listener<Integer, List<MallOrder>> {
        boolean isRefresh;

        public MyListen(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        @Override
        public void onCallBack(Integer t1, List<MallOrder> t2) {
            if (t1 == 200) {
                // The empty view is set only when page 1 returns no orders.
                if (curpage == 1) {
                    if (t2.size() == 0) {
                        orderAdapter.setEmptyView(R.layout.base_empty_layout);
                    }
                }
                if (isRefresh) {
                    orderAdapter.setNewData(t2);
                } else {
                    orderAdapter.addData(t2);
                }
                // A full page of 20 keeps load-more open, and a shorter one ends it. If exactly 20
                // remain, the next request returns 0 rows and ends it then.
                if (t2.size() < pageSize) {
                    orderAdapter.loadMoreEnd(false);
                } else {
                    orderAdapter.loadMoreComplete();
                }
            } else if (!isRefresh) {
                curpage -= 1;
                orderAdapter.loadMoreFail();
            }
            // This runs even when the request fails, so the spinner always stops and load-more is
            // re-enabled. After a failed load-more, curpage steps back so the same page is asked again.
            orderAdapter.setEnableLoadMore(true);
            swipeLayout.setRefreshing(false);
        }
    }
}
