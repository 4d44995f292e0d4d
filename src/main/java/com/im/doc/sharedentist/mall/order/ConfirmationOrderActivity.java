/*
 * Runs the checkout screen for mall orders. It loads the buyer's first saved address, asks the
 * server to price the cart items (optionally a group buy carrying package and union ids) and shows
 * one row per shop with products, packages, freight, coupons, invoice, certificate and remark
 * choices. Each change to coupon, freight or address calls placeOrder again, which re-sends the
 * current choices and replaces the list with the server's recalculated orders, while remarks and
 * invoices survive those refreshes through localCacheOrderMap. Row clicks record
 * mallOrderPosition, and the dialogs and onActivityResult read it to know which order they edit.
 * Submitting calls settleOrder to create the order, then either starts a pay-for-me flow or opens
 * a payment dialog, and every payment outcome ends in gotoNext.
 */
package com.im.doc.sharedentist.mall.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.manager.AppManager;
import com.im.doc.baselibrary.utils.AntiShakeUtil;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.AlipayInfo;
import com.im.doc.sharedentist.bean.Attestation;
import com.im.doc.sharedentist.bean.Commision;
import com.im.doc.sharedentist.bean.Compile;
import com.im.doc.sharedentist.bean.Freight;
import com.im.doc.sharedentist.bean.Invoice;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.MallAddress;
import com.im.doc.sharedentist.bean.MallOrder;
import com.im.doc.sharedentist.bean.MallProduct;
import com.im.doc.sharedentist.bean.Package;
import com.im.doc.sharedentist.bean.PayResult;
import com.im.doc.sharedentist.bean.SystemNotification;
import com.im.doc.sharedentist.bean.WXPayResult;
import com.im.doc.sharedentist.bean.WxPayInfo;
import com.im.doc.sharedentist.compile.CompileInputActivity;
import com.im.doc.sharedentist.dentistRing.BigImagePagerActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.mall.bean.Coupon;
import com.im.doc.sharedentist.mall.bean.Ious;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 确认订单页面
 */
public class ConfirmationOrderActivity extends BaseActivity {
	
	@BindView(R.id.recy)
	RecyclerView recy;
	@BindView(R.id.noDefaultAddRess_LinearLayout)
	LinearLayout noDefaultAddRess_LinearLayout;
	@BindView(R.id.defaultAddRess_LinearLayout)
	LinearLayout defaultAddRess_LinearLayout;
	@BindView(R.id.addAddress_TextView)
	TextView addAddress_TextView;
	@BindView(R.id.coupon_LinearLayout)
	LinearLayout coupon_LinearLayout;
	/**
	 * The dpyh pair shows the summed shop-coupon discount and the ptyh pair the summed
	 * platform-coupon discount; placeOrder hides each pair when its sum is not above zero.
	 */
	@BindView(R.id.dpyhb_TextView)
	TextView dpyhb_TextView;
	@BindView(R.id.dpyhj_TextView)
	TextView dpyhj_TextView;
	@BindView(R.id.ptyhb_TextView)
	TextView ptyhb_TextView;
	@BindView(R.id.ptyhj_TextView)
	TextView ptyhj_TextView;
	/**
	 * Screen-level row for the platform coupon, not the per-shop coupon rows inside the list; it
	 * shows "-¥" plus the platform discount when a platform coupon is chosen.
	 */
	@BindView(R.id.coupon_TextView)
	TextView coupon_TextView;
	@BindView(R.id.allOrderPrice_TextView)
	TextView allOrderPrice_TextView;
	@BindView(R.id.phone_TextView)
	TextView phone_TextView;
	@BindView(R.id.name_TextView)
	TextView name_TextView;
	/**
	 * Pay-for-me entry; placeOrder shows it only when the server returns exactly one order.
	 */
	@BindView(R.id.helpPay_TextView)
	TextView helpPay_TextView;
	@BindView(R.id.allCount_TextView)
	TextView allCount_TextView;

	private static String MALLORDERLIST = "mallOrderList";

	/**
	 * Plain checkout: only the item string is passed, so unionPackages stays null and every
	 * union-specific branch below is skipped.
	 */
	public static void startAction(Context context, String items){
		Intent intent = new Intent(context, ConfirmationOrderActivity.class);
		intent.putExtra(ITEMS, items);
		context.startActivity(intent);
	}

	/**
	 * Group-buy checkout: a non-empty unionPackages switches settleOrder, gotoNext and the
	 * notification handler to their union paths, and unionId is forwarded to both server calls.
	 */
	public static void startAction(Context context, String items, String unionPackages, String unionId){
		Intent intent = new Intent(context, ConfirmationOrderActivity.class);
		intent.putExtra(ITEMS, items);
		intent.putExtra(PACKAGES, unionPackages);
		intent.putExtra(UNIONID, unionId);
		context.startActivity(intent);
	}
	
	/**
	 * Null until getAddressList finds a saved address or the picker returns one; both submit paths
	 * refuse to continue while it is null.
	 */
	private MallAddress address;
	/**
	 * Area of the chosen address, sent with every placeOrder request; it is null on the first
	 * request if the buyer has no saved address.
	 */
	private String area;
	/**要支付的商品*/
	private static String ITEMS = "items";
	/**
	 * Item selection string from the intent, forwarded unchanged to placeOrder and settleOrder.
	 */
	private String items;

	private static String PACKAGES = "packages";
	private static String UNIONID = "unionId";
	public String unionPackages;
	private String unionId;
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_confirmation_order;
	}
	
	@Override
	public void initView(Bundle savedInstanceState) {
		// Sets up the toolbar, registers for EventBus before any payment can start so WXPayResult
		// and SystemNotification events reach this screen, then reads the extras and starts
		// loading the address.
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		((TextView)toolbar.findViewById(R.id.title_TextView)).setText("确认订单");
		toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		setStatusBarFull(toolbar);
		setSupportActionBar(toolbar);
		EventBus.getDefault().register(this);
		
		recy.setLayoutManager(new LinearLayoutManager(ConfirmationOrderActivity.this));
		recy.setAdapter(baseQuickAdapter);
		
		// The extras must be read before getAddressList, because its callback triggers placeOrder,
		// which sends items, unionPackages and unionId.
		items = getIntent().getStringExtra(ITEMS);
		unionPackages = getIntent().getStringExtra(PACKAGES);
		unionId = getIntent().getStringExtra(UNIONID);
		getAddressList();
	}
	
	/**
	 * 获取收货地址
	 */
	private void getAddressList() {
		// Uses the first address the server returns as the default; an empty list shows the
		// add-address row instead.
		BaseInterfaceManager.getAddressList(this, new Listener<Integer, List<MallAddress>>() {
			@Override
			public void onCallBack(Integer resultCode, List<MallAddress> mallAddressList) {
				if(resultCode == 200){
					if(FormatUtil.checkListEmpty(mallAddressList)){
						address = mallAddressList.get(0);
						ConfirmationOrderActivity.this.area = address.area;
						//展示默认地址
						noDefaultAddRess_LinearLayout.setVisibility(View.GONE);
						defaultAddRess_LinearLayout.setVisibility(View.VISIBLE);
						
						name_TextView.setText(FormatUtil.checkValue(address.name));
						phone_TextView.setText(FormatUtil.checkValue(address.phone));
						// Joins area and street with the area's "/" separators removed, so area
						// "A/B" and address "No.1" display as "ABNo.1".
						addAddress_TextView.setText(FormatUtil.checkValue(address.area).replace("/", "") + FormatUtil.checkValue(address.address));
						
					}else{
						noDefaultAddRess_LinearLayout.setVisibility(View.VISIBLE);
						defaultAddRess_LinearLayout.setVisibility(View.GONE);
					}
				}
				// Runs whatever the result code, so the order list is priced even when the address
				// request fails; in that case area is still null.
				placeOrder();
			}
		});
	}
	
	/**
	 * One row per shop order: nested lists for products and packages, the pre-coupon price, the
	 * chosen freight type, and clickable rows that record the row position before opening their
	 * dialog or editor.
	 */
	BaseQuickAdapter<MallOrder, BaseViewHolder> baseQuickAdapter = new BaseQuickAdapter<MallOrder, BaseViewHolder>(R.layout.mall_submission_order_item) {
		@Override
		protected void convert(BaseViewHolder helper, MallOrder item) {
			
			TextView shopName_TextView = (TextView) helper.getView(R.id.shopName_TextView);//店铺名称
			shopName_TextView.setText(FormatUtil.checkValue(item.shopName));
			RecyclerView recy = (RecyclerView) helper.getView(R.id.recy);
			List<MallProduct> productList = item.productList;
			MallOrder mallOrder = item;
			
			// Product rows inside a shop; each row is rebuilt on every bind of its parent.
			BaseQuickAdapter<MallProduct, BaseViewHolder> shopQuickAdapter = new BaseQuickAdapter<MallProduct, BaseViewHolder>(R.layout.mall_confirmation_order_commodity__item) {
				@Override
				protected void convert(BaseViewHolder helper, MallProduct item) {
					ImageView pic_ImageView = (ImageView) helper.getView(R.id.pic_ImageView);//商品图片
					if(TextUtils.isEmpty(item.productPhoto)){
						pic_ImageView.setImageResource(R.drawable.shop_nopic);
					}else {
						ImageLoaderUtils.displayCornerThumbnail(ConfirmationOrderActivity.this, pic_ImageView, item.productPhoto);
					}
					helper.setText(R.id.title_TextView, FormatUtil.checkValue(item.productName));//商品名
					TextView specName_TextView = (TextView) helper.getView(R.id.specName_TextView);//商品规格
					TextView lcSpecName_TextView = (TextView) helper.getView(R.id.lcspecName_TextView);
					TextView itemprice_TextView = (TextView) helper.getView(R.id.itemprice_TextView);//商品价格
					TextView itemcount_TextView = (TextView) helper.getView(R.id.itemcount_TextView);//商品数量
					
					String price = FormatUtil.reserveCapital(item.price);
					// For group-buy orders the unit price is folded into the spec line as
					// "¥price/件  spec" and the plain spec view is hidden.
					if(mallOrder.unionId != null){
						specName_TextView.setVisibility(View.GONE);
						lcSpecName_TextView.setVisibility(View.VISIBLE);
						lcSpecName_TextView.setText("¥" + price + "/件" + "  " + FormatUtil.checkValue(item.specName));
					}else{
						specName_TextView.setVisibility(View.VISIBLE);
						lcSpecName_TextView.setVisibility(View.GONE);
						specName_TextView.setText(FormatUtil.checkValue(item.specName));
					}
					itemprice_TextView.setText("¥" + price);
					itemcount_TextView.setText("x" + item.num);
				}
			};
			// The nested RecyclerView gets a fresh layout manager and adapter on every bind, so
			// recycled shop rows never keep a previous shop's products.
			recy.setLayoutManager(new LinearLayoutManager(ConfirmationOrderActivity.this));
			shopQuickAdapter.bindToRecyclerView(recy);
			shopQuickAdapter.replaceData(productList);
			

			//套餐（本拼）
			if(FormatUtil.checkListEmpty(item.packageList)){
				// Package rows appear only when the order carries a non-empty package list.
				RecyclerView package_RecyclerView = (RecyclerView) helper.getView(R.id.package_RecyclerView);
				package_RecyclerView.setVisibility(View.VISIBLE);

				BaseQuickAdapter<Package, BaseViewHolder> packageAdapter = new BaseQuickAdapter<Package, BaseViewHolder>(R.layout.package_item) {
					@Override
					protected void convert(BaseViewHolder helper, Package item) {
						helper.setText(R.id.pname_TextView, FormatUtil.checkValue(item.pname));
						helper.setText(R.id.pnum_TextView, "x" + item.num);
					}
				};
				package_RecyclerView.setLayoutManager(new LinearLayoutManager(ConfirmationOrderActivity.this));
				packageAdapter.bindToRecyclerView(package_RecyclerView);
				packageAdapter.replaceData(item.packageList);
			}
			
			//数量价格
			helper.setText(R.id.count_TextView, "共" + item.productNum + "件" +"  运费¥" + FormatUtil.reserveCapital(item.freight));
			// Displayed price adds the platform coupon amount back onto payPrice: payPrice 90 with
			// couponAmount 10 shows ¥100 (as formatted by reserveCapital), while the header total
			// and the platform discount line show the deducted figures.
			BigDecimal couponAmount = new BigDecimal(item.couponAmount);
			BigDecimal price = new BigDecimal(item.payPrice).add(couponAmount);
			helper.setText(R.id.price_TextView, "¥"+FormatUtil.reserveCapital(price));
			
			
			//运费
			String type = "";
			// Shows the type of the first freight option flagged selected == 1, or an empty text
			// when none is flagged or the list is empty.
			List<Freight> freightList = item.freightList;
			if(FormatUtil.checkListEmpty(freightList)){
				for(Freight freight : freightList){
					if(freight.selected == 1){
						type = freight.type;
						break;
					}
				}
			}
			helper.setText(R.id.freight_TextView, FormatUtil.checkValue(type));
			// Stores this row's position before opening the dialog, because showExpressDialog
			// edits the order at mallOrderPosition.
			helper.getView(R.id.freight_LinearLayout).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mallOrderPosition = helper.getLayoutPosition();
					showExpressDialog(item.freightList);
				}
			});
			
			//优惠券
			LinearLayout coupon_LinearLayout = (LinearLayout) helper.getView(R.id.coupon_LinearLayout);
			TextView coupon_TextView = (TextView) helper.getView(R.id.coupon_TextView);
			// Only shop coupons reach this list, because placeOrder moves coupons with shopId 0
			// into platformCouponList; the row is hidden when the shop has none.
			if(FormatUtil.checkListEmpty(item.couponList)){
				coupon_LinearLayout.setVisibility(View.VISIBLE);
				if(item.shopCouponId > 0){
					coupon_TextView.setText("-¥" + FormatUtil.reserveCapital(item.shopCouponAmount));
				}else{
					coupon_TextView.setText("");
				}
				coupon_LinearLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						mallOrderPosition = helper.getLayoutPosition();
						showCouponDialog(item.couponList, true);
					}
				});
			}else {
				coupon_LinearLayout.setVisibility(View.GONE);
			}
			
			// An entry here holds a remark or invoice the buyer edited locally; it wins over the
			// server copy, because placeOrder replaces the orders with fresh objects that lack
			// those edits.
			MallOrder localOrder = localCacheOrderMap.get(item.id);
			//发票
			TextView invoice_TextView = (TextView) helper.getView(R.id.invoice_TextView);
			Invoice invoice = item.invoice;
			if(localOrder != null){
				invoice = localOrder.invoice;
			}
			if(invoice != null){
				invoice_TextView.setText(FormatUtil.checkValue(invoice.title));
			}else {
				invoice_TextView.setText("不开发票");
			}
			helper.getView(R.id.invoice_LinearLayout).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mallOrderPosition = helper.getLayoutPosition();
					showInvoiceDialog();
				}
			});
			
			//凭证
			helper.setText(R.id.license_TextView, item.withCert == 1 ? "需要":"不需要");
			// withCert is 1 for "需要" and anything else shows "不需要"; the license dialog changes it
			// and it is sent with the next placeOrder or settleOrder call.
			helper.getView(R.id.license_LinearLayout).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mallOrderPosition = helper.getLayoutPosition();
					showLicenseDialog();
				}
			});
			
			//留言
			TextView leaveWord_TextView = (TextView) helper.getView(R.id.leaveWord_TextView);
			String remark = item.remark;
			if(localOrder != null){
				remark = localOrder.remark;
			}
			leaveWord_TextView.setText(FormatUtil.checkValue(remark));
			helper.getView(R.id.leaveWord_LinearLayout).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mallOrderPosition = helper.getLayoutPosition();
					String text = leaveWord_TextView.getText().toString().trim();
					// Opens the text editor with the current remark; its result arrives in
					// onActivityResult as request 99.
					Compile compile = new Compile("买家留言", text, "建议留言前先与商家沟通确认", 100, null);
					CompileInputActivity.startAction(ConfirmationOrderActivity.this, compile ,99, getResources().getColor(R.color.red2));
				}
			});
		}
	};
	
	/**
	 * Sends the current selections to the server and rebuilds the list and totals from the reply.
	 * On the first call the adapter is still empty, so every id string and platformCouponList stay
	 * null. Each id string is "shopId:value" pairs joined by ";".
	 */
	private void placeOrder(){
		List<MallOrder> mallOrderList = baseQuickAdapter.getData();
		String shopIdCountIds = null;
		String remarkIds = null;
		String freightIds = null;
		if(FormatUtil.checkListEmpty(mallOrderList)){
			for(MallOrder order : mallOrderList){
				int shopId = order.shopId;
				if(order.shopCouponId > 0){
					int shopCouponId = order.shopCouponId;
					// Shop-coupon pairs are added only for orders with a chosen coupon: shop 5
					// with coupon 12 and shop 7 without one gives "5:12;".
					shopIdCountIds = FormatUtil.checkValue(shopIdCountIds) + shopId + ":" + shopCouponId + ";";
				}
				int withCert = order.withCert;
				// Despite its name, this string carries the certificate flag of every shop, for
				// example "5:1;7:0".
				remarkIds = FormatUtil.checkValue(remarkIds) + shopId + ":" + withCert + ";";
				if(FormatUtil.checkListEmpty(order.freightList)){
					for(Freight freight: order.freightList){
						if(freight.selected == 1){
							// Only the first option flagged selected is sent for each shop,
							// because of the break below.
							freightIds = FormatUtil.checkValue(freightIds) + order.shopId + ":" + freight.freightId + ";";
							break;
						}
					}
				}
			}
			// The platform coupon uses shop id 0 and is appended after the shop coupons, so the
			// example above becomes "5:12;0:3;" for platform coupon 3.
			if(FormatUtil.checkListEmpty(platformCouponList)){
				if(platformCouponId > 0){
					shopIdCountIds = FormatUtil.checkValue(shopIdCountIds) + 0 + ":" + platformCouponId + ";";
				}
			}
		}
		// Drops the trailing ";", turning "5:12;0:3;" into "5:12:0:3" minus the last separator,
		// that is "5:12;0:3"; null or empty strings are sent as they are.
		if(!TextUtils.isEmpty(shopIdCountIds)){
			if(shopIdCountIds.endsWith(";")){
				shopIdCountIds = shopIdCountIds.substring(0, shopIdCountIds.length() - 1);
			}
		}
		if(!TextUtils.isEmpty(remarkIds)){
			if(remarkIds.endsWith(";")){
				remarkIds = remarkIds.substring(0, remarkIds.length() - 1);
			}
		}
		if(!TextUtils.isEmpty(freightIds)){
			if(freightIds.endsWith(";")){
				freightIds = freightIds.substring(0, freightIds.length() - 1);
			}
		}
		// placetimes is sent with each request and increased after each success.
		BaseInterfaceManager.placeOrder(this, area, items, shopIdCountIds, remarkIds, placetimes, unionPackages, unionId, freightIds, new Listener<Integer, List<MallOrder>>() {
			@Override
			public void onCallBack(Integer resultCode, List<MallOrder> mallOrderInfoList) {
				if(resultCode == 200){
					// Totals start from zero, and the platform coupon list and id are reset, so
					// they reflect only this reply.
					BigDecimal allPrice = new BigDecimal("0.00");
					platformCouponList = new ArrayList<>();
					platformCouponId = 0;
					placetimes ++;
					double couponAmountSum = 0d;
					double shopCouponAmountSum = 0d;
					int orderNumSum = 0;
					for(MallOrder item: mallOrderInfoList){
						// Each order overwrites platformCouponId, so the last order's couponId is
						// the one used when the coupon dialog preselects a platform coupon.
						platformCouponId = item.couponId;
						couponAmountSum += item.couponAmount;
						shopCouponAmountSum += item.shopCouponAmount;
						BigDecimal price = new BigDecimal(item.payPrice);
						allPrice = allPrice.add(price);
						orderNumSum += item.productNum;
						// Splits each order's coupons: shopId 0 goes to the shared
						// platformCouponList (added once, as judged by Coupon.equals), and the
						// rest stays on the order as its shop coupon list.
						List<Coupon> allCouponList = item.couponList;
						ArrayList<Coupon> couponList = new ArrayList<>();
						if(FormatUtil.checkListEmpty(allCouponList)){
							for(Coupon coupon: allCouponList){
								if(coupon.shopId == 0){
									if(!platformCouponList.contains(coupon)){
										platformCouponList.add(coupon);
									}
								}else {
									couponList.add(coupon);
								}
							}
						}
						item.couponList = couponList;
					}
					allCount_TextView.setText("共" + orderNumSum + "件");
					allOrderPrice_TextView.setText(FormatUtil.reserveCapital(allPrice));
					// Replacing the data rebinds every row with the new objects; local remark and
					// invoice edits come back through localCacheOrderMap.
					baseQuickAdapter.replaceData(mallOrderInfoList);
					
					// The platform coupon row stays visible while any platform coupon exists; its
					// text is empty when none is chosen.
					if(FormatUtil.checkListEmpty(platformCouponList)){
						coupon_LinearLayout.setVisibility(View.VISIBLE);
						if(ConfirmationOrderActivity.this.platformCouponId > 0){
							coupon_TextView.setText("-¥" + FormatUtil.reserveCapital(couponAmountSum));
						}else {
							coupon_TextView.setText("");
						}
					}else {
						coupon_LinearLayout.setVisibility(View.GONE);
					}
					if(shopCouponAmountSum > 0){
						dpyhb_TextView.setVisibility(View.VISIBLE);
						dpyhj_TextView.setVisibility(View.VISIBLE);
						dpyhj_TextView.setText("-" + FormatUtil.reserveCapital(shopCouponAmountSum) + "元");
					}else{
						dpyhb_TextView.setVisibility(View.GONE);
						dpyhj_TextView.setVisibility(View.GONE);
					}
					if(couponAmountSum > 0){
						ptyhb_TextView.setVisibility(View.VISIBLE);
						ptyhj_TextView.setVisibility(View.VISIBLE);
						ptyhj_TextView.setText("-" + FormatUtil.reserveCapital(couponAmountSum) + "元");
					}else{
						ptyhb_TextView.setVisibility(View.GONE);
						ptyhj_TextView.setVisibility(View.GONE);
					}
					//当要支付的订单多于一个是不能找人代付，只有一个时是可以找人代付的
					if(mallOrderInfoList.size() > 1) {
						// With several orders the pay-for-me button is hidden, as the comment
						// above states, because settleOrder's single orderId flow serves one
						// order.
						helpPay_TextView.setVisibility(View.GONE);
					}else{
						helpPay_TextView.setVisibility(View.VISIBLE);
					}
				}else{
					// On failure the list and totals are cleared, and the price text becomes "0",
					// which showPayWayDialog later parses as the total.
					baseQuickAdapter.replaceData(new ArrayList<MallOrder>());
					allCount_TextView.setText("共0件");
					allOrderPrice_TextView.setText("0");
				}
			}
		});
	}
	
	/**
	 * Starts at 1 and grows by one after each successful placeOrder reply.
	 */
	int placetimes = 1;
	List<Coupon> platformCouponList;
	int platformCouponId;
	/**
	 * Selection index in the open coupon dialog: -2 means nothing was preselected or touched, -1
	 * means the buyer cleared a selection, and 0 or more is the chosen row.
	 */
	int couponClickPosiotion = -2;
	
	/**
	 * Shows shop coupons (isShopCoupon true, edited on the order at mallOrderPosition) or platform
	 * coupons (edited on platformCouponId) in a bottom sheet, preselecting the coupon now in use,
	 * and calls placeOrder on confirm to reprice.
	 */
	private void showCouponDialog(List<Coupon> couponList, boolean isShopCoupon){
		couponClickPosiotion = -2;
		//计算锁定优惠券
		if(isShopCoupon){
			// Preselects the row whose id equals the order's shopCouponId; if none matches, the
			// index stays -2.
			MallOrder order = baseQuickAdapter.getItem(mallOrderPosition);
			if(order.shopCouponId > 0){
				for(int i = 0; i < couponList.size(); i++){
					Coupon coupon = couponList.get(i);
					if(order.shopCouponId == coupon.id){
						couponClickPosiotion = i;
						break;
					}
				}
			}
		}else{
			if(platformCouponId > 0){
				for(int i = 0; i < couponList.size(); i++){
					Coupon coupon = couponList.get(i);
					if(platformCouponId == coupon.id){
						couponClickPosiotion = i;
						break;
					}
				}
			}
		}
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		View inflate = getLayoutInflater().inflate(R.layout.pay_choose_coupon, null);
		RecyclerView recy = (RecyclerView) inflate.findViewById(R.id.recy);
		recy.setLayoutManager(new LinearLayoutManager(this));
		
		BaseQuickAdapter<Coupon, BaseViewHolder> adapter = new BaseQuickAdapter<Coupon, BaseViewHolder>(R.layout.pay_choose_coupon_list_item) {
			@Override
			protected void convert(final BaseViewHolder helper, final Coupon item) {
				LinearLayout root_LinearLayout = (LinearLayout) helper.getView(R.id.root_LinearLayout);
				TextView yuan_TextView = (TextView) helper.getView(R.id.yuan_TextView);
				TextView val_TextView = (TextView) helper.getView(R.id.val_TextView);
				TextView forPrice_TextView = (TextView) helper.getView(R.id.forPrice_TextView);
				TextView endDt_TextView = (TextView) helper.getView(R.id.endDt_TextView);
				CheckBox coupon_CheckBox = (CheckBox) helper.getView(R.id.coupon_CheckBox);
				
				val_TextView.setText("" + FormatUtil.reserveCapital(item.val));
				forPrice_TextView.setText("满" + FormatUtil.reserveCapital(item.forPrice) + "元可用");
				endDt_TextView.setText("有效期至" + TimeUtil.getStringByFormat(item.endDt, TimeUtil.dateFormatYMDHMS, "yyyy.MM.dd HH:mm"));
				int layoutPosition = helper.getLayoutPosition();
				// Rows are rebound through notifyDataSetChanged after each tap, so only the row at
				// couponClickPosiotion shows as checked.
				coupon_CheckBox.setChecked(couponClickPosiotion == layoutPosition);
				int gray_color = getResources().getColor(R.color.base_light_gray_font);
				int red_color = getResources().getColor(R.color.red2);
				// available == 1 draws the coupon in red with a checkbox; other coupons are grey,
				// their checkbox is invisible and taps on them are ignored below.
				if(item.available == 1){ //优惠券可用
					root_LinearLayout.setBackground(getResources().getDrawable(R.drawable.fillet157));
					yuan_TextView.setTextColor(red_color);
					val_TextView.setTextColor(red_color);
					forPrice_TextView.setTextColor(red_color);
					endDt_TextView.setTextColor(red_color);
					coupon_CheckBox.setVisibility(View.VISIBLE);
				}else{
					root_LinearLayout.setBackground(getResources().getDrawable(R.drawable.fillet158));
					yuan_TextView.setTextColor(gray_color);
					val_TextView.setTextColor(gray_color);
					forPrice_TextView.setTextColor(gray_color);
					endDt_TextView.setTextColor(gray_color);
					coupon_CheckBox.setVisibility(View.INVISIBLE);
				}
				helper.getConvertView().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(item.available == 1){
							int layoutPosition = helper.getLayoutPosition();
							// Tapping the checked row again clears it to -1, and tapping another
							// row moves the selection there.
							if(couponClickPosiotion != layoutPosition){
								couponClickPosiotion = layoutPosition;
							}else {
								couponClickPosiotion = -1;
							}
							notifyDataSetChanged();
						}
					}
				});
				
			}
		};
		adapter.bindToRecyclerView(recy);
		adapter.replaceData(couponList);
		recy.scrollToPosition(couponClickPosiotion);
		inflate.findViewById(R.id.sure_TextView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// -2 means the buyer neither had nor touched a selection, so confirming changes
				// nothing and skips the server call.
				if(couponClickPosiotion == -2){
					return;
				}
				if(isShopCoupon){
					MallOrder order = baseQuickAdapter.getItem(mallOrderPosition);
					//没有选择优惠券，重置优惠券id
					if(couponClickPosiotion < 0){
						// A cleared selection sets the id to 0, and placeOrder then leaves that
						// shop out of the coupon string.
						order.shopCouponId = 0;
					}else{
						Coupon coupon = adapter.getItem(couponClickPosiotion);
						order.shopCouponId = coupon.id;
					}
				}else{
					//没有选择优惠券，重置优惠券id
					if(couponClickPosiotion < 0){
						platformCouponId = 0;
					}else{
						Coupon coupon = adapter.getItem(couponClickPosiotion);
						platformCouponId = coupon.id;
					}
				}
				// Reprices with the new coupon; the reply replaces the list, so the discount shown
				// comes from the server.
				placeOrder();
			}
		});
		dialog.setView(inflate);
		Window window = dialog.getWindow();
		// Transparent full-width sheet pinned to the bottom with no decor padding; the other
		// dialogs repeat this window setup.
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setGravity(Gravity.BOTTOM);
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setWindowAnimations(R.style.mypopwindow_anim_style);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = DisplayUtil.getScreenWidth(this);
		wl.height = DisplayUtil.mm2px(this, 400);
		window.setAttributes(wl);
		dialog.show();
	}
	
	/**
	 * Sets the certificate flag of the order at mallOrderPosition to 0 or 1 and rebinds only that
	 * row; no new price is requested here.
	 */
	private void showLicenseDialog(){
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		View inflate = getLayoutInflater().inflate(R.layout.whether_to_cert, null);
		inflate.findViewById(R.id.nocert_TextView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MallOrder item = baseQuickAdapter.getItem(mallOrderPosition);
				item.withCert = 0;
				baseQuickAdapter.notifyItemChanged(mallOrderPosition, item);
				dialog.dismiss();
			}
		});
		inflate.findViewById(R.id.toCert_TextView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MallOrder item = baseQuickAdapter.getItem(mallOrderPosition);
				item.withCert = 1;
				baseQuickAdapter.notifyItemChanged(mallOrderPosition, item);
				dialog.dismiss();
			}
		});
		inflate.findViewById(R.id.cancleCert_TextView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setView(inflate);
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setGravity(Gravity.BOTTOM);
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setWindowAnimations(R.style.mypopwindow_anim_style);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = DisplayUtil.getScreenWidth(this);
		wl.height = DisplayUtil.mm2px(this, 134);
		window.setAttributes(wl);
		dialog.show();
	}
	
	/**
	 * Lets the buyer pick a freight option for the order at mallOrderPosition. The choice marks
	 * exactly one option selected, stores the list on the order and reprices through placeOrder,
	 * since freight is part of the request.
	 */
	private void showExpressDialog(List<Freight> freightList){
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		View inflate = getLayoutInflater().inflate(R.layout.choose_express, null);
		inflate.findViewById(R.id.cancle_TextView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		RecyclerView recy = (RecyclerView) inflate.findViewById(R.id.recy);
		recy.setLayoutManager(new LinearLayoutManager(this));
		BaseQuickAdapter<Freight, BaseViewHolder> adapter = new BaseQuickAdapter<Freight, BaseViewHolder>(R.layout.choose_express_item) {
			@Override
			protected void convert(final BaseViewHolder helper, final Freight item) {
				TextView express_TextView = (TextView) helper.getView(R.id.express_TextView);
				express_TextView.setText(FormatUtil.checkValue(item.type));
				helper.getConvertView().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						item.selected = 1;
						MallOrder order = baseQuickAdapter.getItem(mallOrderPosition);
						List<Freight> freightList = getData();
						int layoutPosition = helper.getLayoutPosition();
						// Rewrites every flag, so the tapped index ends as the only option with
						// selected == 1.
						for(int i = 0; i < freightList.size(); i++){
							Freight freight = freightList.get(i);
							if(i == layoutPosition){
								freight.selected = 1;
							}else{
								freight.selected = 0;
							}
						}
						order.freightList = freightList;
						placeOrder();
						dialog.dismiss();
					}
				});
				
			}
		};
		recy.setAdapter(adapter);
		// A null freight list is shown as an empty list.
		if(freightList == null){
			freightList = new ArrayList<>();
		}
		adapter.replaceData(freightList);
		dialog.setView(inflate);
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setGravity(Gravity.BOTTOM);
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setWindowAnimations(R.style.mypopwindow_anim_style);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = DisplayUtil.getScreenWidth(this);
		window.setAttributes(wl);
		dialog.show();
	}
	
	/**
	 * 当前操作的订单在列表中的位置
	 */
	private int mallOrderPosition;
	
	/**
	 * The no-invoice choice clears the invoice on the order at mallOrderPosition; choosing one
	 * opens the invoice list, whose pick returns as request 97.
	 */
	private void showInvoiceDialog(){
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		View inflate = getLayoutInflater().inflate(R.layout.whether_to_invoice, null);
		inflate.findViewById(R.id.noInvoice_TextView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MallOrder order = baseQuickAdapter.getItem(mallOrderPosition);
				order.invoice = null;
				baseQuickAdapter.notifyItemChanged(mallOrderPosition, order);
				dialog.dismiss();
			}
		});
		inflate.findViewById(R.id.toInvoice_TextView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				MyInvoiceActivity.startActionForResult(ConfirmationOrderActivity.this, 97, true);
			}
		});
		inflate.findViewById(R.id.cancleInvoice_TextView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setView(inflate);
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setGravity(Gravity.BOTTOM);
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setWindowAnimations(R.style.mypopwindow_anim_style);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = DisplayUtil.getScreenWidth(this);
		wl.height = DisplayUtil.mm2px(this, 134);
		window.setAttributes(wl);
		dialog.show();
	}
	
	/**记录localOrder*/
	HashMap<Integer, MallOrder> localCacheOrderMap = new HashMap<>();
	
	@OnClick({R.id.noDefaultAddRess_LinearLayout, R.id.defaultAddRess_LinearLayout, R.id.coupon_LinearLayout, R.id.helpPay_TextView, R.id.submission_TextView})
	public void onClck(View view){
		// AntiShakeUtil.check returning true means the click counts as a repeat and is ignored.
		if(AntiShakeUtil.check(view.getId())){
			return;
		}
		switch(view.getId()){
		case R.id.noDefaultAddRess_LinearLayout://选择地址
		case R.id.defaultAddRess_LinearLayout:
			// Both address rows open the address manager; the chosen address returns as request
			// 98.
			ReceivingAddressManagementActivity.startActionForResult(this, 98, true);
			break;
		case R.id.coupon_LinearLayout://选择优惠券
			// The platform coupon dialog opens only when the last reply held platform coupons.
			if(FormatUtil.checkListEmpty(platformCouponList)){
				showCouponDialog(platformCouponList, false);
			}
			break;
		case R.id.helpPay_TextView://找人代付
			if(address == null){
				ToastUitl.showShort("请选择收货地址");
				return;
			}
			// Creates the order and then takes the pay-for-me path instead of the payment dialog.
			settleOrder(true);
			break;
		case R.id.submission_TextView://创建订单，并选择支付方式
			// A recipient address is required for normal checkout as well as for pay-for-me.
			if(address == null){
				ToastUitl.showShort("请选择收货地址");
				return;
			}
			settleOrder(false);
			break;
		}
	}
	
	/**
	 * 确定订单
	 */
	private void settleOrder(boolean helpPay){
		// Creates the order from the rows now shown. It does nothing when the list is empty. It
		// builds "shopId:value" strings for coupons, packages, remarks, invoices, freight and
		// certificate flags, prefers locally edited remarks and invoices, and on success either
		// starts pay-for-me or opens the payment dialog.
		List<MallOrder> mallOrderList = baseQuickAdapter.getData();
		if(FormatUtil.checkListEmpty(mallOrderList)){
			String shopIdCountIds = null;
			String packageIds = null;
			String remarkIds = null;
			String invoiceId = null;
			String freightIds = null;
			String withCertIds = null;
			for(MallOrder order : mallOrderList){
				int shopId = order.shopId;
				if(order.shopCouponId > 0){
					int shopCouponId = order.shopCouponId;
					shopIdCountIds = FormatUtil.checkValue(shopIdCountIds) + shopId + ":" + shopCouponId + ";";
				}
				List<Package> allPackageList = order.packageList;
				if(FormatUtil.checkListEmpty(allPackageList)){
					for(Package ccpackage: allPackageList){
						String packageId = ccpackage.packageId;
						int num = ccpackage.num;
						// Every package of every order is sent as "packageId:num", for example
						// "p1:2;p2:1;".
						packageIds = FormatUtil.checkValue(packageIds) + packageId + ":" + num + ";";
					}
				}
				MallOrder localOrder = localCacheOrderMap.get(order.id);
				// Local edits from localCacheOrderMap win, and shops with an empty remark are left
				// out; here the remark text itself is the value, unlike placeOrder's remarkIds.
				String remark = localOrder != null ? localOrder.remark : order.remark;
				if(!TextUtils.isEmpty(remark)){
					remarkIds = FormatUtil.checkValue(remarkIds) + order.shopId + ":" + remark + ";";
				}
				Invoice invoice = localOrder != null ? localOrder.invoice : order.invoice;
				if(invoice != null){
					// Only shops with an invoice are included, each paired with that invoice's id.
					invoiceId = FormatUtil.checkValue(invoiceId) + order.shopId + ":" + invoice.id + ";";
				}
				
				if(FormatUtil.checkListEmpty(order.freightList)){
					for(Freight freight: order.freightList){
						if(freight.selected == 1){
							// Every option flagged selected is appended; showExpressDialog keeps
							// that to one per shop.
							freightIds = FormatUtil.checkValue(freightIds) + order.shopId + ":" + freight.freightId + ";";
						}
					}
				}
				int withCert = order.withCert;
				// Every shop is listed with its flag, for example "5:1;7:0".
				withCertIds = FormatUtil.checkValue(withCertIds) + shopId + ":" + withCert + ";";
			}
			
			//拼接优惠券
			MallOrder order = mallOrderList.get(0);
			// The platform coupon id comes from the first order and is appended with shop id 0
			// after the shop coupons.
			if(order.couponId > 0){
				shopIdCountIds = FormatUtil.checkValue(shopIdCountIds) + 0 + ":" + order.couponId + ";";
			}
			
			if(!TextUtils.isEmpty(shopIdCountIds)){
				if(shopIdCountIds.endsWith(";")){
					shopIdCountIds = shopIdCountIds.substring(0, shopIdCountIds.length() - 1);
				}
			}
			if(!TextUtils.isEmpty(withCertIds)){
				if(withCertIds.endsWith(";")){
					withCertIds = withCertIds.substring(0, withCertIds.length() - 1);
				}
			}
			if(!TextUtils.isEmpty(freightIds)){
				if(freightIds.endsWith(";")){
					freightIds = freightIds.substring(0, freightIds.length() - 1);
				}
			}

			// The address fields are read from address, which onClck has checked for null; items
			// and unionId are forwarded from the intent.
			BaseInterfaceManager.settleOrder(this, address.name, address.area, address.phone, address.address, address.isDef, items, shopIdCountIds, withCertIds, packageIds, unionId, remarkIds, invoiceId, freightIds, new Listener<Integer, String>() {
				@Override
				public void onCallBack(Integer resultCode, String orderId) {
					// Requires both success and a non-empty order id; the id is kept on the
					// activity for the payment calls, gotoNext and the notification handler.
					if(resultCode == 200 && !TextUtils.isEmpty(orderId)){
						ConfirmationOrderActivity.this.orderId = orderId;
						//找人代付
						if(helpPay){
							// For a normal order, gotoNext(false) posts pay_finish, opens the
							// order list and finishes this screen before the pay-for-me screen
							// starts. For a group buy, the order detail is fetched and its
							// pay-for-me QR code is shown full screen, and the order id is
							// recorded so the later payment notification can be matched.
							if(TextUtils.isEmpty(unionPackages)){//非拼单支付
								gotoNext(false);
								AskForHelpPayActivity.startAction(ConfirmationOrderActivity.this, ConfirmationOrderActivity.this.orderId);
							}else{
								//拼单支付
								BaseInterfaceManager.mallOrderDetail(ConfirmationOrderActivity.this, ConfirmationOrderActivity.this.orderId, new Listener<Integer, MallOrder>() {
									@Override
									public void onCallBack(Integer resultCode, MallOrder order) {
										if(resultCode == 200 && order != null && !TextUtils.isEmpty(order.behalfPayQrcode)){
											helpPayUnionorderIdList.add(ConfirmationOrderActivity.this.orderId);
											List<String> beans = new ArrayList<>();
											beans.add(order.behalfPayQrcode);
											BigImagePagerActivity.startImagePagerActivity(ConfirmationOrderActivity.this, beans, 0);
										}
									}
								});
							}
						}else {
							showPayWayDialog();
						}
					}
				}
			});
		}
	}
	
	/**
	 * Payment method in the dialog: 0 none, 1 Alipay, 2 WeChat, 3 wallet, 4 credit.
	 */
	int payWay = 0;
	
	/**
	 * Builds the payment sheet. Its total is read back from allOrderPrice_TextView, wallet and
	 * credit rows start hidden and appear only after their server checks, and Alipay is
	 * preselected, so payWay is 1 on open.
	 */
	private void showPayWayDialog(){
		payWay = 0;
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		View inflate = getLayoutInflater().inflate(R.layout.pay_way, null);
		final CheckBox alipay_CheckBox = (CheckBox) inflate.findViewById(R.id.Alipay_CheckBox);
		final CheckBox weChat_CheckBox = (CheckBox) inflate.findViewById(R.id.WeChat_CheckBox);
		final CheckBox wallet_CheckBox = (CheckBox) inflate.findViewById(R.id.wallet_CheckBox);
		final CheckBox ious_CheckBox = (CheckBox) inflate.findViewById(R.id.ious_CheckBox);
		TextView price_TextView = (TextView) inflate.findViewById(R.id.price_TextView);
		
		String allPrice = this.allOrderPrice_TextView.getText().toString().trim();
		price_TextView.setText("¥" + FormatUtil.reserveCapital(allPrice));
		final LinearLayout wallet_LinearLayout = (LinearLayout) inflate.findViewById(R.id.wallet_LinearLayout);
		// The wallet row is shown only when the cached wallet flag is "1"; it is shown disabled
		// and greyed when the certificate status is not 1, and otherwise it depends on the
		// commission query.
		wallet_LinearLayout.setVisibility(View.GONE);
		final ImageView wallet_ImageView = (ImageView) inflate.findViewById(R.id.wallet_ImageView);
		final TextView wallet_TextView = (TextView) inflate.findViewById(R.id.wallet_TextView);
		final LinearLayout ious_LinearLayout = (LinearLayout) inflate.findViewById(R.id.ious_LinearLayout);
		ious_LinearLayout.setVisibility(View.GONE);
		ious_LinearLayout.setEnabled(false);
		final ImageView ious_ImageView = (ImageView) inflate.findViewById(R.id.ious_ImageView);
		final TextView ious_TextView = (TextView) inflate.findViewById(R.id.ious_TextView);
		//我的钱包是否选择商家
		if("1".equals(AppCache.getInstance().getWalletCheckMall())) {
			//查询医生认证信息
			BaseInterfaceManager.getCertLast(this, false, new Listener<Integer, Attestation>() {
				@Override
				public void onCallBack(Integer resultCode, Attestation attestation) {
					if (resultCode == 200) {
						if (attestation != null && attestation.status == 1) {
							BaseInterfaceManager.commisionUid(ConfirmationOrderActivity.this, new Listener<Integer, Commision>() {
								@Override
								public void onCallBack(Integer resultCode, Commision commision) {
									if (resultCode == 200) {
										Double commisionDouble = commision.commision;
										// A null commission hides the row, because the inline
										// comment marks it as a wallet that was never opened.
										if (commisionDouble != null) {//非null代表已经开通申请了钱包功能
											wallet_LinearLayout.setVisibility(View.VISIBLE);
											wallet_TextView.setText("医生钱包（余额" + commisionDouble + "）");
											double allPriceDouble = Double.parseDouble(allPrice);
											// Balance against total: balance 50 and total 80
											// disables the row. A disabled view does not run its
											// click listener, so payWay cannot become 3.
											if (commisionDouble < allPriceDouble) {//判断钱是否足够
												wallet_LinearLayout.setEnabled(false);
												wallet_ImageView.setImageResource(R.drawable.maiquan_icon_pay_moneyless);
												wallet_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
											} else {
												wallet_LinearLayout.setEnabled(true);
												wallet_ImageView.setImageResource(R.drawable.maiquan_icon_pay_money);
												wallet_TextView.setTextColor(getResources().getColor(R.color.base_black_font));
											}
										} else {
											wallet_LinearLayout.setEnabled(false);
											wallet_LinearLayout.setVisibility(View.GONE);
										}
									}
								}
							});
						} else {
							wallet_LinearLayout.setEnabled(false);
							wallet_LinearLayout.setVisibility(View.VISIBLE);
							wallet_TextView.setText("医生钱包（未认证）");
							wallet_ImageView.setImageResource(R.drawable.maiquan_icon_pay_moneyless);
							wallet_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
						}
					}
				}
			});
		}
		//赊账
		List<MallOrder> data = baseQuickAdapter.getData();
		// The credit row is requested only when every order has iousPay == 1; a single shop
		// without it keeps the row hidden and disabled.
		if (FormatUtil.checkListEmpty(data)) {
			boolean allShopsCheckedIous = true;
			Iterator<MallOrder> iterator = data.iterator();
			while (iterator.hasNext()) {
				MallOrder next = iterator.next();
				if (next.iousPay != 1) {
					allShopsCheckedIous = false;
				}
			}
			if (allShopsCheckedIous) {
				BaseInterfaceManager.mallIousDetail(this, new Listener<Integer, Ious>() {
					@Override
					public void onCallBack(Integer resultCode, Ious ious) {
						if (resultCode == 200 && ious != null && ious.free != null) {
							ious_LinearLayout.setVisibility(View.VISIBLE);
							ious_TextView.setText("白条支付（余额" + ious.free + "）");
							double allPriceDouble = Double.parseDouble(allPrice);
							// Credit works like the wallet: free 50 against total 80 leaves the
							// row disabled, so payWay cannot become 4.
							if (ious.free < allPriceDouble) {//判断钱是否足够
								ious_LinearLayout.setEnabled(false);
								ious_ImageView.setImageResource(R.drawable.store_me_icon_iou_24_1);
								ious_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
							} else {
								ious_LinearLayout.setEnabled(true);
								ious_ImageView.setImageResource(R.drawable.store_me_icon_iou_24);
								ious_TextView.setTextColor(getResources().getColor(R.color.base_black_font));
							}
						} else {
							ious_LinearLayout.setVisibility(View.GONE);
						}
					}
				});
			}
		}
		inflate.findViewById(R.id.close_ImageView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog is not cancelable, so this close button is the way out without
				// paying; for a normal order gotoNext(false) still opens the order list, because
				// the order already exists.
				dialog.dismiss();
				gotoNext(false);
			}
		});
		inflate.findViewById(R.id.Alipay_LinearLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alipay_CheckBox.setChecked(true);
				weChat_CheckBox.setChecked(false);
				wallet_CheckBox.setChecked(false);
				ious_CheckBox.setChecked(false);
				payWay = 1;
			}
		});
		inflate.findViewById(R.id.WeChat_LinearLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alipay_CheckBox.setChecked(false);
				weChat_CheckBox.setChecked(true);
				wallet_CheckBox.setChecked(false);
				ious_CheckBox.setChecked(false);
				payWay = 2;
			}
		});
		wallet_LinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alipay_CheckBox.setChecked(false);
				weChat_CheckBox.setChecked(false);
				wallet_CheckBox.setChecked(true);
				ious_CheckBox.setChecked(false);
				payWay = 3;
			}
		});
		ious_LinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alipay_CheckBox.setChecked(false);
				weChat_CheckBox.setChecked(false);
				wallet_CheckBox.setChecked(false);
				ious_CheckBox.setChecked(true);
				payWay = 4;
			}
		});
		inflate.findViewById(R.id.toPay_TextView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Dispatches on payWay with the orderId stored by settleOrder; each payment path
				// ends in gotoNext.
				if(payWay == 0){
					ToastUitl.showShort("请选择支付方式");
					return;
				}
				dialog.dismiss();
				if(payWay == 1){
					getAlipayPayPrepay(orderId);
				}else if(payWay == 2){
					getWxPayPrepay(orderId);
				}else if (payWay == 3) {
					commisionPay(orderId);
				}else if (payWay == 4) {
					creditPay(orderId);
				}
			}
		});
		// Alipay is the default, matching payWay 1, so confirming at once pays by Alipay.
		alipay_CheckBox.setChecked(true);
		weChat_CheckBox.setChecked(false);
		payWay = 1;
		
		dialog.setCancelable(false);
		dialog.setView(inflate);
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setGravity(Gravity.BOTTOM);
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setWindowAnimations(R.style.mypopwindow_anim_style);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = DisplayUtil.getScreenWidth(this);
		wl.height = DisplayUtil.mm2px(this, 400);
		window.setAttributes(wl);
		dialog.show();
	}

	/**
	 * Pays from the wallet balance; only a 200 reply shows success and moves on, and any other
	 * code leaves the screen as it is.
	 */
	public void commisionPay(String orderId){
		BaseInterfaceManager.commisionPay(this, "2", orderId, new Listener<Integer, String>() {
			@Override
			public void onCallBack(Integer resultCode, String result) {
				if(resultCode == 200){
					ToastUitl.showShort("支付成功");
					gotoNext(true);
				}
			}
		});
	}

	/**
	 * Pays on credit with the same rules as commisionPay: success moves on through gotoNext(true),
	 * and any other code leaves the screen as it is.
	 */
	public void creditPay(String orderId) {
		BaseInterfaceManager.creditPay(this, "2", orderId, new Listener<Integer, String>() {
			@Override
			public void onCallBack(Integer resultCode, String result) {
				if (resultCode == 200) {
					ToastUitl.showShort("支付成功");
					gotoNext(true);
				}
			}
		});
	}
	
	/**
	 * Order id returned by settleOrder; gotoNext and the notification handler strip "_" from it
	 * and parse the rest as the order's integer id.
	 */
	private String orderId;
	
	/**
	 * 微信预付款
	 */
	private void getWxPayPrepay(String orderId){
		// Fetches WeChat prepay data and hands a PayReq to the WeChat app; the outcome arrives
		// later as a WXPayResult EventBus event, not in this callback.
		BaseInterfaceManager.getWxPayPrepay(this, orderId, "2", new Listener<Integer, WxPayInfo>() {
			@Override
			public void onCallBack(Integer resultCode, WxPayInfo mWxPayInfo) {
				if(resultCode == 200){
					IWXAPI api = WXAPIFactory.createWXAPI(ConfirmationOrderActivity.this, "YOUR_WECHAT_APP_ID", false);
					// 将该app注册到微信
					api.registerApp("YOUR_WECHAT_APP_ID");
					PayReq request = new PayReq();
					request.appId = mWxPayInfo.appid;
					request.partnerId = mWxPayInfo.partnerid;
					request.prepayId = mWxPayInfo.prepayid;
					request.nonceStr = mWxPayInfo.noncestr;
					request.timeStamp = mWxPayInfo.timestamp;
					// WeChat's app-pay request uses the fixed package value "Sign=WXPay"; the
					// other fields come from the server's prepay reply.
					request.packageValue = "Sign=WXPay";
					request.sign = mWxPayInfo.sign;
					api.sendReq(request);
				}
			}
		});
	}
	
	/**
	 * 支付宝支付
	 */
	private void getAlipayPayPrepay(String orderId){
		// Fetches the signed Alipay order string and runs the SDK payment; an empty string or a
		// non-200 reply starts nothing.
		BaseInterfaceManager.getAlipayPayPrepay(this, orderId, "2", new Listener<Integer, AlipayInfo>() {
			@Override
			public void onCallBack(Integer resultCode, AlipayInfo alipayInfo) {
				if(resultCode == 200){
					final String alipayInfo_data = alipayInfo.data;
					if(!TextUtils.isEmpty(alipayInfo_data)){
						// PayTask.payV2 blocks until the Alipay screen returns, so it runs on a
						// new thread and sends its result map to mHandler on the main thread.
						Runnable payRunnable = new Runnable() {
							@Override
							public void run() {
								PayTask alipay = new PayTask(ConfirmationOrderActivity.this);
								Map<String, String> result = alipay.payV2(alipayInfo_data, false);
								Message msg = new Message();
								msg.what = SDK_PAY_FLAG;
								msg.obj = result;
								mHandler.sendMessage(msg);
							}
						};
						new Thread(payRunnable).start();
					}
				}
			}
		});
	}
	
	/**
	 * Message code that tags Alipay results posted to mHandler.
	 */
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * Created with the main looper, so handleMessage can update the UI; onDestroy removes its
	 * pending messages.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// Any status other than "9000" counts as failure, and "6001" only changes the
					// toast text.
					ToastUitl.showShort("支付成功");
					gotoNext(true);
				} else {
					if (TextUtils.equals(resultStatus, "6001")) {
						ToastUitl.showShort("用户取消支付");
					} else {
						ToastUitl.showShort("支付失败:" + payResult);
					}

					// For a normal order this still opens the order list; for a group buy
					// gotoNext(false) does nothing, so the buyer stays on this screen.
					gotoNext(false);
				}
				break;
			}
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are handled only on RESULT_OK and read the request codes 98 (address), 99
		// (remark) and 97 (invoice) set by the launchers above.
		if(resultCode == RESULT_OK){
			if(requestCode == 98){
				// The new address replaces the shown one, and its area is sent again through
				// placeOrder so the list and totals are refreshed.
				address = data.getParcelableExtra("MallAddress");
				//展示默认地址
				noDefaultAddRess_LinearLayout.setVisibility(View.GONE);
				defaultAddRess_LinearLayout.setVisibility(View.VISIBLE);
				
				name_TextView.setText(FormatUtil.checkValue(address.name));
				phone_TextView.setText(FormatUtil.checkValue(address.phone));
				addAddress_TextView.setText(FormatUtil.checkValue(address.area).replace("/", "") + FormatUtil.checkValue(address.address));
				area = address.area;
				placeOrder();//刷新列表数据
			}else if(requestCode == 99){//编辑买家留言暂存本地
				String remark = data.getStringExtra("text");
				MallOrder order = baseQuickAdapter.getItem(mallOrderPosition);
				order.remark = remark;
				// The edited order is also stored by id, so later placeOrder refreshes, which
				// build new objects, still show and submit this remark.
				localCacheOrderMap.put(order.id, order);
				baseQuickAdapter.notifyItemChanged(mallOrderPosition, order);
			}else if(requestCode == 97){//选择发票回调
				Invoice  invoice = data.getParcelableExtra("Invoice");
				MallOrder order = baseQuickAdapter.getItem(mallOrderPosition);
				order.invoice = invoice;
				// Stored for the same reason as the remark, so the chosen invoice survives
				// repricing and is sent by settleOrder.
				localCacheOrderMap.put(order.id, order);
				baseQuickAdapter.notifyItemChanged(mallOrderPosition, order);
			}
		}
	}
	@Override
	public void attachPresenterView() {
		
	}
	
	/**
	 * WeChat payment results reach this screen through EventBus on the main thread and finish the
	 * same way as Alipay results.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(WXPayResult payResult) {
		gotoNext(payResult.isPaySucceed);
	}

	/**
	 * Group-buy order ids whose pay-for-me QR code was shown; a later system notification is acted
	 * on only if its id is in this list.
	 */
	List<String> helpPayUnionorderIdList = new ArrayList<>();

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SystemNotification message) {
		try {
			// Acts only for group buys, only for notification type "53" and only for recorded
			// order ids. It posts pay_finish and offers to view the order; either button closes
			// the QR viewer and this screen.
			if (!TextUtils.isEmpty(unionPackages) && "53".equals(message.type) && helpPayUnionorderIdList.contains(message.id)) {
				EventBus.getDefault().post("pay_finish");
				DialogUtil.showDoubleDialog(AppManager.getAppManager().currentActivity(), "", "您的拼单订单已支付成功！", "知道了", "查看订单", false, new Listener<Integer, String>() {
					@Override
					public void onCallBack(Integer resultCode, String text) {
						if (resultCode != 0) {
							// Removes "_" before parsing, so "12_34" becomes order id 1234; a
							// parse failure is caught and printed by the catch below.
							String orderIds = orderId.replace("_", "");
							MallOrder orderInfo = new MallOrder();
							orderInfo.id = Integer.parseInt(orderIds);
							UnionOrderDetailActivity.startAction(ConfirmationOrderActivity.this, orderInfo);
						}
						AppManager.getAppManager().finishActivity(BigImagePagerActivity.class);
						finish();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 支付结果
	 *
	 * @param isSucceed
	 */
	private void gotoNext(boolean isSucceed) {
		// For a normal order it always posts pay_finish, opens the order list and finishes, even
		// when payment failed or was closed. For a group buy it moves on only after a success with
		// a known order id.
		if (TextUtils.isEmpty(unionPackages)) {
			EventBus.getDefault().post("pay_finish");
			AllOrderActivity.startAction(ConfirmationOrderActivity.this, 0);
			ConfirmationOrderActivity.this.finish();
		} else {
			if (isSucceed && !TextUtils.isEmpty(orderId)) {
				EventBus.getDefault().post("pay_finish");
				String orderIds = orderId.replace("_", "");
				MallOrder orderInfo = new MallOrder();
				orderInfo.id = Integer.parseInt(orderIds);
				UnionOrderDetailActivity.startAction(ConfirmationOrderActivity.this, orderInfo);
				ConfirmationOrderActivity.this.finish();
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any queued Alipay result, so handleMessage cannot run gotoNext after this activity
		// is destroyed.
		mHandler.removeCallbacksAndMessages(null);
	}
}
