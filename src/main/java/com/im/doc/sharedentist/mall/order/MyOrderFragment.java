/*
 * Shows the mall's personal page inside MallHomeActivity: the user's avatar and nickname, badge
 * counts for orders in each state, collection and footprint totals, an optional credit (ious) row,
 * and a shop-entry button whose label depends on whether the user already has a shop. initView
 * must run first because it sets parentActivity, which every request and navigation call uses.
 * fresh then sends three server requests; their callbacks each update their own views, and two of
 * them store values (ious, shopHomeUrl) that later clicks read. onClick routes each tapped row to
 * an activity or link, and reuses certLast2 for the shop-entry row.
 */
package com.im.doc.sharedentist.mall.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.MallStat;
import com.im.doc.sharedentist.bean.ShopEnter;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.fragment.BaseFragment;
import com.im.doc.sharedentist.mall.bean.Ious;
import com.im.doc.sharedentist.mall.commodity.MyFootPrintListActivity;
import com.im.doc.sharedentist.mall.commodity.ShopCollectionListActivity;
import com.im.doc.sharedentist.mall.home.MallHomeActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.setting.FeedbackActivity;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.im.doc.sharedentist.utils.UrlUtil;

/**
 * 我的订单
 */

public class MyOrderFragment extends BaseFragment {
    @BindView(R.id.header_ImageView)
    ImageView header_ImageView;
    @BindView(R.id.nickName_TextView)
    TextView nickName_TextView;

    @BindView(R.id.waitPayCount_TextView)
    TextView waitPayCount_TextView;
    @BindView(R.id.waitDeliveredCount_TextView)
    TextView waitDeliveredCount_TextView;
    @BindView(R.id.waitReceivedCount_TextView)
    TextView waitReceivedCount_TextView;
    @BindView(R.id.evaluateCount_TextView)
    TextView evaluateCount_TextView;
    @BindView(R.id.meProductCollects_TextView)
    TextView meProductCollects_TextView;
    @BindView(R.id.meShopCollects_TextView)
    TextView meShopCollects_TextView;
    @BindView(R.id.meFoots_TextView)
    TextView meFoots_TextView;
    @BindView(R.id.ious_LinearLayout)
    LinearLayout ious_LinearLayout;
    @BindView(R.id.iousDriver_View)
    View iousDriver_View;
    @BindView(R.id.unpaid_TextView)
    TextView unpaid_TextView;
    @BindView(R.id.pingDaningCount_TextView)
    TextView pingDaningCount_TextView;
    @BindView(R.id.shopEnter_TextView)
    TextView shopEnter_TextView;



    /**
     * Set in initView from getActivity(). mallOrderStat also sets the visibility of this
     * activity's orderDain_TextView for the combined order badge.
     */
    public MallHomeActivity parentActivity;
    /**
     * Written only when certLast2 gets a non-empty shop URL, so an earlier value survives a later
     * response without one.
     */
    public String shopHomeUrl;//店铺首页地址
    /**
     * Holds the last argument mallIousDetail received, even when the request failed or the
     * argument was null. That is why the ious click path checks for null and an empty linkUrl
     * before following it.
     */
    private Ious ious;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_order;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The cast throws ClassCastException if this fragment is hosted by any activity other than
        // MallHomeActivity.
        parentActivity = (MallHomeActivity) getActivity();
        // The cached user is dereferenced directly, so a user must already be in AppCache before
        // this view is built.
        User user = AppCache.getInstance().getUser();
        ImageLoaderUtils.displayCornerThumbnail(parentActivity,header_ImageView,user.photo);
        nickName_TextView.setText(FormatUtil.checkValue(user.nickName));
    }
    /**
     * Reloads all server-driven parts of the page. Call it only after initView, since each request
     * passes parentActivity. certLast2 gets false here, so it updates the shop-entry label and
     * opens nothing.
     */
    public void fresh(){
        mallOrderStat();
        mallIousDetail();//白条
        certLast2(false);//开店单

    }

    @OnClick({R.id.myOrder_LinearLayout,R.id.shopcollection_LinearLayout,R.id.ious_LinearLayout,R.id.waitPay_LinearLayout,R.id.waitDelivered_LinearLayout,R.id.waitReceived_LinearLayout,
            R.id.evaluate_LinearLayout,R.id.Myfootprint_LinearLayout,R.id.myCollection_LinearLayout,R.id.receivingAddress_LinearLayout,
            R.id.help_LinearLayout,R.id.about_LinearLayout,R.id.pingDaning_LinearLayout,R.id.fackback_LinearLayout,R.id.shopEnter_LinearLayout,
            R.id.myInvoice_LinearLayout,R.id.afterSale_LinearLayout})
    public void onClick(View v){
        // The order-status rows pass integers to AllOrderActivity.startAction that are not in row
        // order: pingDaning passes 2 while waitDelivered passes 3. When changing a row, check the
        // integer it passes as well as the target screen.
        switch (v.getId()){
            case R.id.myOrder_LinearLayout:
                //我的订单
                AllOrderActivity.startAction(parentActivity,0);
                break;
            case R.id.Myfootprint_LinearLayout:
                //我的足迹
                parentActivity.startActivity(MyFootPrintListActivity.class);
                break;
            case R.id.shopcollection_LinearLayout:
                //我的收藏
                parentActivity.startActivity(ShopCollectionListActivity.class);
                break;
            case R.id.ious_LinearLayout:
                //白条
                if (ious!=null&&!TextUtils.isEmpty(ious.linkUrl)){
                    UrlUtil.skipByLink(parentActivity,ious.linkUrl);
                }

                break;
            case R.id.waitPay_LinearLayout:
                //待付款
                AllOrderActivity.startAction(parentActivity,1);
                break;
            case R.id.waitDelivered_LinearLayout:
                //待发货
                AllOrderActivity.startAction(parentActivity,3);
                break;
            case R.id.waitReceived_LinearLayout:
                //待收货
                AllOrderActivity.startAction(parentActivity,4);

                break;
            case R.id.evaluate_LinearLayout:
                //待评价
                AllOrderActivity.startAction(parentActivity,5);
                break;
            case R.id.pingDaning_LinearLayout:
                //拼单中
                AllOrderActivity.startAction(parentActivity,2);
                break;
            case R.id.myCollection_LinearLayout:
                //我的喜好
                parentActivity.startActivity(MallCommodityCollectionListActivity.class);

                break;
            case R.id.receivingAddress_LinearLayout:
                //收货地址
                parentActivity.startActivity(ReceivingAddressManagementActivity.class);
                break;
            case R.id.myInvoice_LinearLayout:
                //申请发票
                parentActivity.startActivity(MyInvoiceActivity.class);
                break;
            case R.id.afterSale_LinearLayout:
                //售后管理
                parentActivity.startActivity(AfterSaleListActivity.class);
                break;
            case R.id.shopEnter_LinearLayout:
                // Passing true makes the callback act on the result. It shows the entry-process
                // dialog when there is no shop yet, or opens the shop home link when there is one.
                certLast2(true);
                break;
            case R.id.fackback_LinearLayout:
                //意见反馈
                FeedbackActivity.startAction(parentActivity,true);
                break;
            case R.id.help_LinearLayout:
                //帮助
                UrlUtil.skipByLink(parentActivity,"http://m.mall-help.example/share/helpPage/index.html");
                break;
            case R.id.about_LinearLayout:
                //关于
                UrlUtil.skipByLink(parentActivity,"http://m.mall-help.example/share/helpPage/aboutMall.html");
                break;
            default:
                break;
        }
    }


    /**
     * 白条
     */
    public void mallIousDetail() {

        BaseInterfaceManager.mallIousDetail(parentActivity, new Listener<Integer, Ious>() {
            @Override
            public void onCallBack(Integer integer, Ious arg) {
                ious = arg;
                // The row and its divider appear only when the code is 200, the response is
                // non-null and its free field is set; any other result hides both. The unpaid
                // marker shows only when unpaid equals 1, so values such as 0 or 2 hide it.
                if (integer==200&&arg!= null&&arg.free!=null) {
                    ious_LinearLayout.setVisibility(View.VISIBLE);
                    iousDriver_View.setVisibility(View.VISIBLE);
                    unpaid_TextView.setVisibility(arg.unpaid==1?View.VISIBLE:View.GONE);
                } else {
                    ious_LinearLayout.setVisibility(View.GONE);
                    iousDriver_View.setVisibility(View.GONE);

                }
            }
        });
    }
    public void mallOrderStat() {

        BaseInterfaceManager.mallOrderStat(parentActivity, new Listener<Integer, MallStat>() {
            @Override
            public void onCallBack(Integer integer, MallStat arg) {
                // A non-200 code changes nothing, so the previous counts stay on screen.
                if (integer==200) {
                    meProductCollects_TextView.setText("" + arg.meProductCollects);
                    meShopCollects_TextView.setText("" + arg.meShopCollects);
                    meFoots_TextView.setText("" + arg.meFoots);
                    // Each order count is capped for display: 150 shows as "99+" and 99 shows as
                    // "99". A count of 0 still sets the text "0", but the badge becomes INVISIBLE,
                    // which keeps its layout space.
                    int unpaidNum = arg.unpaidNum;
                    if (unpaidNum>99){
                        waitPayCount_TextView.setText("99+");
                    }
                    else {
                        waitPayCount_TextView.setText(""+unpaidNum);
                    }
                    waitPayCount_TextView.setVisibility(unpaidNum>0?View.VISIBLE:View.INVISIBLE);
                    int unionOnNum = arg.unionOnNum;
                    if (unionOnNum>99){
                        pingDaningCount_TextView.setText("99+");
                    }
                    else {
                        pingDaningCount_TextView.setText(""+unionOnNum);
                    }
                    pingDaningCount_TextView.setVisibility(unionOnNum>0?View.VISIBLE:View.INVISIBLE);
                    int unsendNum = arg.unsendNum;
                    if (unsendNum>99){
                        waitDeliveredCount_TextView.setText("99+");
                    }
                    else {
                        waitDeliveredCount_TextView.setText(""+unsendNum);
                    }
                    waitDeliveredCount_TextView.setVisibility(unsendNum>0?View.VISIBLE:View.INVISIBLE);
                    int unreceiveNum = arg.unreceiveNum;
                    if (unreceiveNum>99){
                        waitReceivedCount_TextView.setText("99+");
                    }
                    else {
                        waitReceivedCount_TextView.setText(""+unreceiveNum);
                    }
                    waitReceivedCount_TextView.setVisibility(unreceiveNum>0?View.VISIBLE:View.INVISIBLE);
                    int uncommentNum = arg.uncommentNum;
                    if (uncommentNum>99){
                        evaluateCount_TextView.setText("99+");
                    }
                    else {
                        evaluateCount_TextView.setText(""+uncommentNum);
                    }
                    evaluateCount_TextView.setVisibility(uncommentNum>0?View.VISIBLE:View.INVISIBLE);
                    // The activity-level badge sums four counts and leaves out unionOnNum. For
                    // example, unpaid 0, unsent 2, unreceived 0 and uncommented 1 give 3, so the
                    // badge shows unless AppCache reports isMallMeClick as true. A total of 0
                    // always hides it.
                    if (unpaidNum+unsendNum+unreceiveNum+uncommentNum>0){
                        boolean mallMeClick = AppCache.getInstance().isMallMeClick();
                        parentActivity.orderDain_TextView.setVisibility(mallMeClick?View.INVISIBLE:View.VISIBLE);
                    }
                    else {
                        parentActivity.orderDain_TextView.setVisibility(View.INVISIBLE);
                    }

                }
            }
        });
    }

    /**
     * 开店单
     */
    public void certLast2(final boolean isClick) {
        BaseInterfaceManager.certLast2(parentActivity, new Listener<Integer,ShopEnter>() {
            @Override
            public void onCallBack(Integer integer,ShopEnter arg) {
                // A non-200 code or a null body leaves the label unchanged and, even when isClick
                // is true, opens nothing.
                if (integer==200&&arg!=null){
                   // An empty shopHomeUrl means no shop yet: the label reads "apply to open a
                   // shop" and a tap shows arg.noMsg in a dialog. Otherwise the URL is stored, the
                   // label switches to "order management" and a tap opens that URL.
                   if (TextUtils.isEmpty(arg.shopHomeUrl)){
                       shopEnter_TextView.setText("申请开店");
                       if (isClick){
                           DialogUtil.showSimpleSingleDialog(parentActivity,"入驻流程",arg.noMsg);
                       }
                   }
                   else {
                       shopHomeUrl = arg.shopHomeUrl;
                       shopEnter_TextView.setText("订单管理");
                       if (isClick){
                           UrlUtil.skipByLink(parentActivity,shopHomeUrl);
                       }
                   }
                }


            }
        });
    }
}
