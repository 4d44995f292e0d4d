/*
 * Lists the user's mall orders on six tabbed OrderListFragment pages and lets the user pay an
 * order from a dialog anchored to the bottom of the screen. initView gives each fragment its
 * status filter, attaches the fragments to a ViewPager linked to the TabLayout, opens the tab
 * index passed in the "type" extra and registers with EventBus. showPayWayDialog stores the order,
 * tracks the chosen method in payWay, and on confirmation calls one of four payment methods.
 * Successful wallet and credit payments, both event subscribers and the Alipay result handler all
 * end in refresh, which reloads the visible tab and asks it to update the other tabs.
 */
package com.im.doc.sharedentist.mall.order;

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
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.android.material.tabs.TabLayout;
import com.im.doc.baselibrary.adapter.BaseFragmentAdapter;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.baselibrary.view.ViewPagerFixed;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.AlipayInfo;
import com.im.doc.sharedentist.bean.Attestation;
import com.im.doc.sharedentist.bean.Commision;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.MallOrder;
import com.im.doc.sharedentist.bean.PayResult;
import com.im.doc.sharedentist.bean.SharePoster;
import com.im.doc.sharedentist.bean.WXPayResult;
import com.im.doc.sharedentist.bean.WxPayInfo;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.mall.bean.Ious;
import com.im.doc.sharedentist.mall.commodity.MallProductSearchActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.WeiXinShareUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllOrderActivity extends BaseActivity {

    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.viewPager)
    ViewPagerFixed viewPager;
    /**
     * Tab labels, in the same order as fragmentList; BaseFragmentAdapter receives both lists, so a
     * tab added or moved must change both lists, the setStatus indices and the index checks in
     * refresh together.
     */
    private List<String> titles = new ArrayList<>();
    public List<Fragment> fragmentList = new ArrayList<Fragment>();

    /**
     * The fragments are created when the activity is constructed, so initView can configure them
     * before the adapter attaches them, and refresh can reach the current page through these
     * fields.
     */
    public OrderListFragment allFragment = new OrderListFragment();
    public OrderListFragment waitPayFragment = new OrderListFragment();

    public OrderListFragment pingDaningFragment = new OrderListFragment();

    public OrderListFragment waitDeliveredFragment = new OrderListFragment();
    public OrderListFragment waitReceivedFragment = new OrderListFragment();
    public OrderListFragment waitEvaluateFragment = new OrderListFragment();

    /**
     * Message code that links the Alipay worker thread to the matching case in mHandler.
     */
    public static final int SDK_PAY_FLAG = 1;
    private WeiXinShareUtil weiXinShareUtil;
    /**
     * Order most recently passed to showPayWayDialog; its iousPay flag decides whether the credit
     * option is looked up.
     */
    private MallOrder mallOrder;

    /**
     * Intent extra key for the tab index to open, where 0 is the first tab and 5 is the last.
     */
    public static String TYPE = "type";

    public static void startAction(Context context, int type) {
        Intent intent = new Intent(context, AllOrderActivity.class);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_all_order;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        View view = findViewById(R.id.toolbar);
        view.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setStatusBarFull(view);
        // If the extra is missing, the first tab (index 0) opens.
        int type = getIntent().getIntExtra(TYPE, 0);
        // The last argument of each setStatus or setUnionStatus call matches that fragment's
        // position in fragmentList below, from 0 to 5.
        allFragment.setStatus("-1", null, null, 0);
        waitPayFragment.setStatus("0", "0", null, 1);
        // The third tab is set up with setUnionStatus, which takes two status strings, instead of
        // setStatus.
        pingDaningFragment.setUnionStatus("1", "0", 2);
        waitDeliveredFragment.setStatus("1", null, null, 3);
        waitReceivedFragment.setStatus("2", null, null, 4);
        waitEvaluateFragment.setStatus("3", null, "0", 5);
        titles.add("全部");
        titles.add("待付款");
        titles.add("拼单中");
        titles.add("待发货");
        titles.add("待收货");
        titles.add("待评价");
        fragmentList.add(allFragment);
        fragmentList.add(waitPayFragment);
        fragmentList.add(pingDaningFragment);
        fragmentList.add(waitDeliveredFragment);
        fragmentList.add(waitReceivedFragment);
        fragmentList.add(waitEvaluateFragment);
        BaseFragmentAdapter adapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragmentList, titles);
        // The limit equals the number of tabs (6), so no page is dropped when it is off screen,
        // and refresh always acts on a fragment that is still held by the pager.
        viewPager.setOffscreenPageLimit(titles.size());
        viewPager.setAdapter(adapter);
        tablayout.setupWithViewPager(viewPager);
        // This runs after setupWithViewPager, so the TabLayout also moves to the requested tab.
        viewPager.setCurrentItem(type);
        // Registration is needed for the two @Subscribe methods below to receive WXPayResult and
        // String events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void attachPresenterView() {

    }

    @OnClick({R.id.search_LinearLayout})
    public void OnClick(View v) {
        if (v.getId() == R.id.search_LinearLayout) {
            startActivity(MallProductSearchActivity.class);
        }
    }

    /**
     * items.payPrice must parse as a double, because both balance callbacks call
     * Double.parseDouble on it. The wallet and credit rows start hidden and appear only after
     * their asynchronous lookups succeed.
     */
    public void showPayWayDialog(MallOrder items) {
        this.mallOrder = items;
        // payWay codes: 0 none chosen, 1 Alipay, 2 WeChat, 3 wallet, 4 credit.
        payWay = 0;
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = getLayoutInflater().inflate(R.layout.pay_way, null);
        CheckBox alipay_CheckBox = view.findViewById(R.id.Alipay_CheckBox);
        CheckBox weChat_CheckBox = view.findViewById(R.id.WeChat_CheckBox);
        CheckBox wallet_CheckBox = view.findViewById(R.id.wallet_CheckBox);
        CheckBox ious_CheckBox = view.findViewById(R.id.ious_CheckBox);
        TextView price_TextView = view.findViewById(R.id.price_TextView);
        price_TextView.setText("¥" + FormatUtil.reserveCapital(items.payPrice));


        LinearLayout wallet_LinearLayout = view.findViewById(R.id.wallet_LinearLayout);
        wallet_LinearLayout.setVisibility(View.GONE);
        ImageView wallet_ImageView = view.findViewById(R.id.wallet_ImageView);
        TextView wallet_TextView = view.findViewById(R.id.wallet_TextView);


        LinearLayout iousLinearLayout = view.findViewById(R.id.ious_LinearLayout);
        iousLinearLayout.setVisibility(View.GONE);
        iousLinearLayout.setEnabled(false);
        ImageView ious_ImageView = view.findViewById(R.id.ious_ImageView);
        TextView ious_TextView = view.findViewById(R.id.ious_TextView);

        // The wallet row is considered only when the cached flag is "1". It then needs a
        // certification lookup, then a balance lookup, and each step depends on the one before.
        if ("1".equals(AppCache.getInstance().getWalletCheckMall())) {
            BaseInterfaceManager.getCertLast(AllOrderActivity.this, false, new Listener<Integer, Attestation>() {
                @Override
                public void onCallBack(Integer resultCode, Attestation data) {
                    if (resultCode == 200) {
                        // A certification with status 1 leads to the balance query. A null
                        // certification or any other status shows the row as disabled, with the
                        // gray icon and the unverified label.
                        if (data != null && data.status == 1) {
                            BaseInterfaceManager.commisionUid(AllOrderActivity.this, new Listener<Integer, Commision>() {
                                @Override
                                public void onCallBack(Integer resultCode, Commision data) {
                                    if (resultCode == 200) {
                                        Double selfCount = data.commision;
                                        if (selfCount != null) {
                                            wallet_LinearLayout.setVisibility(View.VISIBLE);
                                            wallet_TextView.setText("医生钱包（余额" + selfCount + "）");
                                            double val = Double.parseDouble(items.payPrice);
                                            // Example: a balance of 50.0 against payPrice "80.00"
                                            // gives 50 < 80, so the row is disabled and grayed. A
                                            // balance of 100.0 enables it.
                                            if (selfCount < val) {
                                                // A disabled LinearLayout does not fire its click
                                                // listener, so payWay cannot become 3 for a balance
                                                // that is too low.
                                                wallet_LinearLayout.setEnabled(false);
                                                wallet_ImageView.setImageResource(R.drawable.maiquan_icon_pay_moneyless);
                                                wallet_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                                            } else {
                                                wallet_LinearLayout.setEnabled(true);
                                                wallet_ImageView.setImageResource(R.drawable.maiquan_icon_pay_money);
                                                wallet_TextView.setTextColor(getResources().getColor(R.color.base_black_font));
                                            }
                                        } else {
                                            // If the response carries no balance, the wallet row
                                            // stays hidden.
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

        // The credit row is looked up only for orders whose iousPay equals 1. It appears only when
        // the result code is 200 and a free balance is returned; otherwise it stays hidden.
        if (mallOrder.iousPay == 1) {
            BaseInterfaceManager.mallIousDetail(this, new Listener<Integer, Ious>() {
                @Override
                public void onCallBack(Integer resultCode, Ious data) {
                    if (resultCode == 200 && data != null && data.free != null) {
                        iousLinearLayout.setVisibility(View.VISIBLE);
                        ious_TextView.setText("白条支付（余额" + data.free + "）");
                        double val = Double.parseDouble(items.payPrice);
                        // Same rule as the wallet: with free = 30.0 and payPrice "45.50", 30 <
                        // 45.5, so the row is disabled and shows the gray icon.
                        if (data.free < val) {
                            iousLinearLayout.setEnabled(false);
                            ious_ImageView.setImageResource(R.drawable.store_me_icon_iou_24_1);
                            ious_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                        } else {
                            iousLinearLayout.setEnabled(true);
                            ious_ImageView.setImageResource(R.drawable.store_me_icon_iou_24);
                            ious_TextView.setTextColor(getResources().getColor(R.color.base_black_font));
                        }
                    } else {
                        iousLinearLayout.setVisibility(View.GONE);
                    }
                }
            });
        }


        view.findViewById(R.id.close_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Each row's listener checks its own box, clears the other three by hand and sets its
        // payWay code. This manual clearing is what makes the choices mutually exclusive.
        View.OnClickListener alipayListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipay_CheckBox.setChecked(true);
                weChat_CheckBox.setChecked(false);
                wallet_CheckBox.setChecked(false);
                ious_CheckBox.setChecked(false);
                payWay = 1;
            }
        };
        view.findViewById(R.id.Alipay_LinearLayout).setOnClickListener(alipayListener);
        view.findViewById(R.id.WeChat_LinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipay_CheckBox.setChecked(false);
                weChat_CheckBox.setChecked(true);
                wallet_CheckBox.setChecked(false);
                ious_CheckBox.setChecked(false);

                payWay = 2;
            }
        });
        // This listener fires only when the balance check above has enabled the row.
        wallet_LinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipay_CheckBox.setChecked(false);
                weChat_CheckBox.setChecked(false);
                wallet_CheckBox.setChecked(true);
                ious_CheckBox.setChecked(false);

                payWay = 3;
            }
        });

        iousLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipay_CheckBox.setChecked(false);
                weChat_CheckBox.setChecked(false);
                wallet_CheckBox.setChecked(false);
                ious_CheckBox.setChecked(true);

                payWay = 4;
            }
        });

        view.findViewById(R.id.toPay_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guard against confirming with no method chosen. The dialog stays open so the
                // user can pick one.
                if (payWay == 0) {
                    ToastUitl.showShort("请选择支付方式");
                    return;
                }
                // The dialog closes before the payment call starts. Each call receives the order
                // id as a string.
                dialog.dismiss();
                if (payWay == 1) {
                    // The chosen payWay code decides which payment method runs.
                    getAlipayPayPrepay(items.id + "");
                } else if (payWay == 2) {
                    getWxPayPrepay(items.id + "");
                } else if (payWay == 3) {
                    commisionPay(items.id + "");
                } else if (payWay == 4) {
                    creditPay(items.id + "");
                }
            }
        });


        // Alipay is preselected, so payWay is 1 when the dialog first appears.
        alipay_CheckBox.setChecked(true);
        weChat_CheckBox.setChecked(false);
        payWay = 1;

        dialog.setView(view);
        Window window = dialog.getWindow();
        // A transparent background, bottom gravity and zero decor padding let the layout fill the
        // screen width at the bottom edge.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);

        //设置弹出动画
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = DisplayUtil.getScreenWidth(this);
        // The width is the full screen width; the height is converted from 400 layout units by
        // DisplayUtil.mm2px.
        layoutParams.height = DisplayUtil.mm2px(this, 400);//设置高度
        window.setAttributes(layoutParams);
        dialog.show();
    }

    /**
     * Holds the selection for the currently open dialog. The row listeners write it, the pay
     * button reads it, and each new showPayWayDialog call resets it.
     */
    int payWay = 0;

    /**
     * 医生钱包支付
     */
    public void commisionPay(String mallId) {
        // Only a 200 result shows the success toast and refreshes the lists; any other result is
        // ignored here.
        BaseInterfaceManager.commisionPay(this, "2", mallId, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer resultCode, String data) {
                if (resultCode == 200) {
                    ToastUitl.showShort("支付成功");
                    refresh();
                }
            }
        });
    }

    /**
     * 医生白条支付
     */
    public void creditPay(String mallId) {
        // Same flow as commisionPay, but through the credit payment call.
        BaseInterfaceManager.creditPay(this, "2", mallId, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer resultCode, String data) {
                if (resultCode == 200) {
                    ToastUitl.showShort("支付成功");
                    refresh();
                }
            }
        });
    }

    /**
     * 微信预支付
     */
    public void getWxPayPrepay(String mallId) {
        // The server returns signed prepay parameters, which are copied into a PayReq and sent to
        // the WeChat app. The activity learns the outcome later through the WXPayResult event, not
        // in this callback.
        BaseInterfaceManager.getWxPayPrepay(this, mallId, "2", new Listener<Integer, WxPayInfo>() {
            @Override
            public void onCallBack(Integer resultCode, WxPayInfo info) {
                if (resultCode == 200) {
                    // The API object is created and registered with the app id before sendReq. A
                    // new instance is created on every payment.
                    IWXAPI api = WXAPIFactory.createWXAPI(AllOrderActivity.this, "WX_APP_ID_PLACEHOLDER", false);
                    api.registerApp("WX_APP_ID_PLACEHOLDER");
                    PayReq request = new PayReq();
                    request.appId = info.appid;
                    //商户号
                    request.partnerId = info.partnerid;
                    //订单号
                    request.prepayId = info.prepayid;
                    //固定的值
                    request.packageValue = "Sign=WXPay";
                    //随机串
                    request.nonceStr = info.noncestr;
                    //时间戳
                    request.timeStamp = info.timestamp;
                    //签名
                    request.sign = info.sign;
                    api.sendReq(request);
                }
            }
        });
    }

    /**
     * 支付宝预支付
     */
    public void getAlipayPayPrepay(String mallId) {
        // The server returns a signed order string in data.data. If that string is empty, nothing
        // further happens.
        BaseInterfaceManager.getAlipayPayPrepay(this, mallId, "2", new Listener<Integer, AlipayInfo>() {
            @Override
            public void onCallBack(Integer resultCode, AlipayInfo data) {
                if (resultCode == 200) {
                    String orderInfo = data.data;   // 订单信息

                    if (!TextUtils.isEmpty(orderInfo)) {
                        // PayTask.payV2 blocks until the Alipay flow returns, so it runs on a new
                        // thread. Its result map is posted to mHandler, which handles it on the
                        // main thread.
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                PayTask payTask = new PayTask(AllOrderActivity.this);
                                Map<String, String> result = payTask.payV2(orderInfo, false);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };

                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }


                }
            }
        });
    }

    /**
     * A null poster does nothing. The share helper is created on first use and reused for later
     * calls.
     */
    public void showInviteFriendsDialog(SharePoster poster) {
        if (poster == null) {
            return;
        }
        if (weiXinShareUtil == null) {
            weiXinShareUtil = new WeiXinShareUtil(this);
        }
        weiXinShareUtil.showInviteFriendsDialog(AllOrderActivity.this, poster.preview, poster.detail);
    }

    /**
     * The contents of the WXPayResult are not read; any WeChat payment result simply reloads the
     * lists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WXPayResult result) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        // Only these two event strings trigger a refresh, and both do the same thing. Any other
        // string is ignored.
        if ("order_change".equals(event)) {
            refresh();
        } else if ("pay_callback".equals(event)) {
            refresh();
        }
    }

    /**
     * Finds the visible page by its index, reloads it, and calls its freshOtherFragment so the
     * other tabs can update. An index outside 0 to 5 does nothing.
     */
    private void refresh() {
        if (viewPager.getCurrentItem() == 0) {
            allFragment.refresh();
            allFragment.freshOtherFragment();
        } else if (viewPager.getCurrentItem() == 1) {
            waitPayFragment.refresh();
            waitPayFragment.freshOtherFragment();
        } else if (viewPager.getCurrentItem() == 2) {
            pingDaningFragment.refresh();
            pingDaningFragment.freshOtherFragment();
        } else if (viewPager.getCurrentItem() == 3) {
            waitDeliveredFragment.refresh();
            waitDeliveredFragment.freshOtherFragment();
        } else if (viewPager.getCurrentItem() == 4) {
            waitReceivedFragment.refresh();
            waitReceivedFragment.freshOtherFragment();
        } else if (viewPager.getCurrentItem() == 5) {
            waitEvaluateFragment.refresh();
            waitEvaluateFragment.freshOtherFragment();
        }
    }

    /**
     * The handler is created while the activity is constructed on the main thread, so
     * handleMessage runs on the main thread, where toasts and refresh can touch views.
     */
    public Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // The return value of getResult is not used. Only the status code decides
                    // which toast is shown.
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUitl.showShort("支付成功");
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        ToastUitl.showShort("用户取消支付");
                    } else {
                        ToastUitl.showShort("支付失败:" + payResult);
                    }
                    // The lists are refreshed whatever the outcome, so the page reflects the
                    // order's current state.
                    refresh();
                    break;
                }

            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pay-result messages still queued, so handleMessage does not run for this
        // destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
    }
}
