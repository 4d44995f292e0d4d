/*
 * Builds the personal page: the user's name, avatar and keywords, VIP status, mall order counts,
 * visitor count, the ious credit panel and the certification label. initView sizes the top bars,
 * registers for EventBus events and then starts one BaseInterfaceManager request per section, and
 * each callback fills only its own views. fresh repeats three of those requests, and the event
 * handlers repeat the VIP, user and certification ones. OnClick sends taps to other screens; the
 * myious tap reads the ious field saved by the last mallIousDetail callback, and setVipData also
 * updates the shared VIP flag in AppCache.
 */
package com.im.doc.sharedentist.my;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.attestation.CertificationResultsActivity;
import com.im.doc.sharedentist.attestation.ChooseAttestationTypeActivity;
import com.im.doc.sharedentist.bean.Attestation;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.MallStat;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.bean.VipInfo;
import com.im.doc.sharedentist.dentistRing.BigImagePagerActivity;
import com.im.doc.sharedentist.dentistRing.DentistRingActivity;
import com.im.doc.sharedentist.fragment.BaseFragment;
import com.im.doc.sharedentist.mall.bean.Ious;
import com.im.doc.sharedentist.mall.commodity.MyFootPrintListActivity;
import com.im.doc.sharedentist.mall.commodity.ShopCollectionListActivity;
import com.im.doc.sharedentist.mall.order.AfterSaleListActivity;
import com.im.doc.sharedentist.mall.order.AllOrderActivity;
import com.im.doc.sharedentist.mall.order.MallCommodityCollectionListActivity;
import com.im.doc.sharedentist.mall.order.MyInvoiceActivity;
import com.im.doc.sharedentist.mall.order.ReceivingAddressManagementActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.onlineExperts.MyCaseListPublishedActivity;
import com.im.doc.sharedentist.onlineExperts.WithdrawDepositActivity;
import com.im.doc.sharedentist.setting.SettingActivity;
import com.im.doc.sharedentist.transfer.MyTranferListActivity;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.im.doc.sharedentist.utils.UrlUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFragment extends BaseFragment {

    @BindView(R.id.nickname_TextView)
    TextView nickname_TextView;
    @BindView(R.id.keyword_TextView)
    TextView keyword_TextView;
    @BindView(R.id.icon_ImageView)
    ImageView icon_ImageView;
    @BindView(R.id.pingDaningCount_TextView)
    TextView pingDaningCount_TextView;
    @BindView(R.id.waitPayCount_TextView)
    TextView waitPayCount_TextView;
    @BindView(R.id.waitDeliveredCount_TextView)
    TextView waitDeliveredCount_TextView;
    @BindView(R.id.waitReceivedCount_TextView)
    TextView waitReceivedCount_TextView;
    @BindView(R.id.evaluateCount_TextView)
    TextView evaluateCount_TextView;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.v_topBg)
    View vTopBg;
    @BindView(R.id.ll_top)
    View llTop;
    @BindView(R.id.renzheng_TextView)
    TextView renzheng_TextView;
    @BindView(R.id.renzheng_ImageView)
    ImageView renzheng_ImageView;
    @BindView(R.id.visitorNum_TextView)
    TextView visitorNum_TextView;
    @BindView(R.id.tv_vip_status)
    TextView tvVipStatus;
    @BindView(R.id.ll_open_vip)
    LinearLayout llOpenVip;
    @BindView(R.id.tv_xufei)
    TextView tvXufei;
    @BindView(R.id.meProductCollects_TextView)
    TextView meProductCollects_TextView;
    @BindView(R.id.meShopCollects_TextView)
    TextView meShopCollects_TextView;
    @BindView(R.id.meFoots_TextView)
    TextView meFoots_TextView;
    @BindView(R.id.myious_LinearLayout)
    LinearLayout myious_LinearLayout;
    @BindView(R.id.free_TextView)
    TextView free_TextView;
    @BindView(R.id.total_TextView)
    TextView total_TextView;
    @BindView(R.id.repayTotal_TextView)
    TextView repayTotal_TextView;
    @BindView(R.id.repayLastDt_TextView)
    TextView repayLastDt_TextView;

    /**
     * Result of the most recent mallIousDetail callback, stored even when that response failed or
     * was null; the myious tap reads its linkUrl.
     */
    Ious ious;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // Pads both top views by the safe-area height from AppCache, so the header sits below the
        // status area.
        DisplayUtil.setTopPaddingAndHeight(vTopBg, AppCache.getInstance().getSafeAreaHeight());
        DisplayUtil.setTopPaddingAndHeight(llTop, AppCache.getInstance().getSafeAreaHeight());

        // Turns on the three @Subscribe handlers below, which then run on the main thread.
        EventBus.getDefault().register(this);

        // setUserInfo reads AppCache directly; each of the five calls after it starts its own
        // request and touches only its own views.
        setUserInfo();
        vipUid();
        mallOrderStat();
        getVisitorNum();
        mallIousDetail();

        // false: this call only refreshes the certification label and never navigates.
        getCertLast(false);
    }

    @Override
    public void initPresenter() {

    }


    /**
     * Refreshes only order counts, ious and visitor count; user info, VIP and certification are
     * refreshed through the EventBus handlers.
     */
    public void fresh(){
        mallOrderStat();
        mallIousDetail();
        getVisitorNum();
    }
    public void setUserInfo() {
        // MainActivity's token check can answer before this tab's view exists; initView fills it then.
        if (nickname_TextView == null) {
            return;
        }
        // Reads the cached user without a null check, so a user must be in AppCache by the time
        // the view exists.
        User user = AppCache.getInstance().getUser();

        nickname_TextView.setText(FormatUtil.checkValue(user.nickName));
        ImageLoaderUtils.displayRound(getActivity(), icon_ImageView, user.photo);

        String keyword = "";
        if (!TextUtils.isEmpty(user.keywords)) {
            // Shows comma-separated keywords with a spaced bar between them, e.g. "a,b" becomes "a
            // |  b"; empty or null keywords give an empty string before checkValue.
            keyword = user.keywords.replaceAll(",", "  |  ");
        }
        keyword_TextView.setText(FormatUtil.checkValue(keyword));
    }

    /**
     * click chooses whether the fetched certificate also drives navigation; a response code other
     * than 200 changes nothing and opens nothing.
     */
    public void getCertLast(boolean click) {
        BaseInterfaceManager.getCertLast(getActivity(), false, new Listener<Integer, Attestation>() {
            @Override
            public void onCallBack(Integer code, Attestation cert) {
                if (code == 200) {
                    // Only status 1 counts as certified; a null certificate or any other status
                    // shows the prompt text with its icon visible. INVISIBLE keeps the icon's
                    // space in the layout.
                    if (cert != null && cert.status == 1) {
                        renzheng_TextView.setText("已认证");
                        renzheng_ImageView.setVisibility(View.INVISIBLE);
                    } else {
                        renzheng_TextView.setText("去认证");
                        renzheng_ImageView.setVisibility(View.VISIBLE);
                    }
                    if (click) {
                        // With no certificate or type 0 the user starts by choosing a type;
                        // otherwise the existing certificate's result screen opens.
                        if (cert == null || cert.type == 0) {
                            startActivity(ChooseAttestationTypeActivity.class);
                        } else {
                            CertificationResultsActivity.startAction(getActivity(), cert);
                        }
                    }
                }
            }
        });
    }

    public void vipUid() {
        BaseInterfaceManager.vipUid(getActivity(), new Listener<Integer, VipInfo>() {

            @Override
            public void onCallBack(Integer status, VipInfo vipInfo) {
                // Any code other than 200 is handled as "not a VIP", which also sets the cached
                // VIP flag to false.
                if (status == 200) {
                    setVipData(vipInfo);
                } else {
                    setVipData(null);
                }
            }
        });
    }

    /**
     * On code 200 fills the three collection totals and the five order badges; on any other code
     * every count keeps its previous text.
     */
    public void mallOrderStat() {
        BaseInterfaceManager.mallOrderStat(parentActivity, new Listener<Integer, MallStat>() {

            @Override
            public void onCallBack(Integer code, MallStat stat) {
                if (code == 200) {
                    // The int is joined to "" first because TextView.setText(int) would read a
                    // number as a string resource id.
                    meProductCollects_TextView.setText("" + stat.meProductCollects);
                    meShopCollects_TextView.setText("" + stat.meShopCollects);
                    meFoots_TextView.setText("" + stat.meFoots);

                    int numPay = stat.unpaidNum;
                    // Each badge tops out at "99+", e.g. 150 shows "99+" and 42 shows "42"; a
                    // count of 0 or below is set but hidden with INVISIBLE, which keeps its space.
                    if (numPay > 99) {
                        waitPayCount_TextView.setText("99+");
                    } else {
                        waitPayCount_TextView.setText("" + numPay);
                    }
                    waitPayCount_TextView.setVisibility(numPay > 0 ? View.VISIBLE : View.INVISIBLE);

                    int numPingDan = stat.unionOnNum;
                    if (numPingDan > 99) {
                        pingDaningCount_TextView.setText("99+");
                    } else {
                        pingDaningCount_TextView.setText("" + numPingDan);
                    }
                    pingDaningCount_TextView.setVisibility(numPingDan > 0 ? View.VISIBLE : View.INVISIBLE);

                    int numUndelivered = stat.unsendNum;
                    if (numUndelivered > 99) {
                        waitDeliveredCount_TextView.setText("99+");
                    } else {
                        waitDeliveredCount_TextView.setText("" + numUndelivered);
                    }
                    waitDeliveredCount_TextView.setVisibility(numUndelivered > 0 ? View.VISIBLE : View.INVISIBLE);

                    int numUnreceived = stat.unreceiveNum;
                    if (numUnreceived > 99) {
                        waitReceivedCount_TextView.setText("99+");
                    } else {
                        waitReceivedCount_TextView.setText("" + numUnreceived);
                    }
                    waitReceivedCount_TextView.setVisibility(numUnreceived > 0 ? View.VISIBLE : View.INVISIBLE);

                    int numEvaluate = stat.uncommentNum;
                    if (numEvaluate > 99) {
                        evaluateCount_TextView.setText("99+");
                    } else {
                        evaluateCount_TextView.setText("" + numEvaluate);
                    }
                    evaluateCount_TextView.setVisibility(numEvaluate > 0 ? View.VISIBLE : View.INVISIBLE);
                }
            }
        });
    }

    public void getVisitorNum() {
        BaseInterfaceManager.getVisitorNum(getActivity(), new Listener<Integer, Integer>() {
            @Override
            public void onCallBack(Integer code, Integer visitorNum) {
                // The response code is not checked here; the text is set from visitorNum whenever
                // the view field is non-null.
                if (visitorNum_TextView != null) {
                    visitorNum_TextView.setText("" + visitorNum);
                }
            }
        });
    }

    public void mallIousDetail() {
        BaseInterfaceManager.mallIousDetail(parentActivity, new Listener<Integer, Ious>() {

            @Override
            public void onCallBack(Integer code, Ious result) {
                // Stored before the success check, so a failed response replaces an earlier result
                // and the myious tap then finds no link.
                ious = result;
                // The panel shows only for code 200 with a non-null free amount; otherwise it is
                // removed from the layout with GONE.
                if (code == 200 && result != null && result.free != null) {
                    free_TextView.setText(FormatUtil.reserveCapital(result.free));
                    total_TextView.setText("总额度" + FormatUtil.reserveCapital(result.total));
                    try {
                        // A positive repayTotal shows as an amount and zero or below shows the
                        // paid-off text; if the conversion throws, the exception is printed, the
                        // old text stays and the due date and panel still update.
                        if (Double.valueOf(result.repayTotal) > 0) {
                            repayTotal_TextView.setText(FormatUtil.reserveCapital(result.repayTotal));
                        } else {
                            repayTotal_TextView.setText("本期已还清");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    repayLastDt_TextView.setText("还款日：" + result.repayLastDt);
                    myious_LinearLayout.setVisibility(View.VISIBLE);
                } else {
                    myious_LinearLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Every id listed here reaches this method, and the switch picks the screen to open for each
     * one.
     */
    @OnClick({R.id.evaluate_LinearLayout, R.id.waitReceived_LinearLayout, R.id.waitDelivered_LinearLayout, R.id.waitPay_LinearLayout,
            R.id.bianji_LinearLayout, R.id.setting_LinearLayout, R.id.myDongtai_LinearLayout, R.id.renzheng_RelativeLayout, R.id.visitor_LinearLayout,
            R.id.case_LinearLayout, R.id.myCollection_LinearLayout, R.id.receivingAddress_LinearLayout, R.id.shopcollection_LinearLayout,
            R.id.vip_LinearLayout, R.id.myInvoice_LinearLayout, R.id.afterSale_LinearLayout, R.id.transfer_LinearLayout,
            R.id.pingDaning_LinearLayout, R.id.ll_allOrder, R.id.Myfootprint_LinearLayout, R.id.ll_doctor_wallet, R.id.myious_LinearLayout,
            R.id.icon_ImageView})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.evaluate_LinearLayout:
                // The order screen gets a tab index per entry: 0 all orders, 1 waitPay, 2
                // pingDaning, 3 waitDelivered, 4 waitReceived, 5 evaluate.
                AllOrderActivity.startAction(parentActivity, 5);
                break;
            case R.id.waitReceived_LinearLayout:
                AllOrderActivity.startAction(parentActivity, 4);
                break;
            case R.id.waitDelivered_LinearLayout:
                AllOrderActivity.startAction(parentActivity, 3);
                break;
            case R.id.waitPay_LinearLayout:
                AllOrderActivity.startAction(parentActivity, 1);
                break;
            case R.id.ll_allOrder:
                AllOrderActivity.startAction(parentActivity, 0);
                break;

            case R.id.pingDaning_LinearLayout:
                AllOrderActivity.startAction(parentActivity, 2);
                break;
            case R.id.afterSale_LinearLayout:
                startActivity(AfterSaleListActivity.class);
                break;

            case R.id.bianji_LinearLayout:
                startActivity(MyInfoActivity1.class);
                break;
            case R.id.setting_LinearLayout:
                startActivity(SettingActivity.class);
                break;
            case R.id.renzheng_RelativeLayout:
                // true, so after the label is refreshed the fetched certificate also decides which
                // certification screen opens.
                getCertLast(true);
                break;
            case R.id.visitor_LinearLayout:
                startActivity(VisitorActivity.class);
                break;
            case R.id.vip_LinearLayout:
                startActivity(MTBRechargeActivity.class);
                break;
            case R.id.myInvoice_LinearLayout:
                startActivity(MyInvoiceActivity.class);
                break;

            case R.id.case_LinearLayout:
                startActivity(MyCaseListPublishedActivity.class);
                break;
            case R.id.myCollection_LinearLayout:
                startActivity(MallCommodityCollectionListActivity.class);
                break;
            case R.id.receivingAddress_LinearLayout:
                startActivity(ReceivingAddressManagementActivity.class);
                break;
            case R.id.shopcollection_LinearLayout:
                startActivity(ShopCollectionListActivity.class);
                break;

            case R.id.transfer_LinearLayout:
                startActivity(MyTranferListActivity.class);
                break;
            case R.id.Myfootprint_LinearLayout:
                startActivity(MyFootPrintListActivity.class);
                break;
            case R.id.ll_doctor_wallet:
                // The wallet opens only for a certificate with status 1; otherwise a two-button
                // dialog asks the user to certify first. A code other than 200 does nothing.
                BaseInterfaceManager.getCertLast(getActivity(), true, new Listener<Integer, Attestation>() {
                    @Override
                    public void onCallBack(Integer status, Attestation attestation) {
                        if (status == 200) {
                            if (attestation != null && attestation.status == 1) {
                                //已认证
                                Intent intent = new Intent(getActivity(), WithdrawDepositActivity.class);
                                startActivity(intent);
                            } else {
                                //未认证
                                DialogUtil.showDoubleDialog(parentActivity, "", "开通医生钱包功能，请先进行身份认证",
                                        "取消", "立即认证", true, new Listener<Integer, String>() {

                                            @Override
                                            public void onCallBack(Integer state, String text) {
                                                // Only a dialog callback state of 1 continues, then
                                                // the same choice as getCertLast: no certificate or
                                                // type 0 leads to type selection, else the result
                                                // screen.
                                                if (state == 1) {
                                                    if (attestation == null || attestation.type == 0) {
                                                        startActivity(ChooseAttestationTypeActivity.class);
                                                    } else {
                                                        CertificationResultsActivity.startAction(getActivity(), attestation);
                                                    }
                                                }
                                            }
                                        });
                            }
                        }
                    }
                });
                break;
            case R.id.myious_LinearLayout:
                // ious is null before the first response and the link may be empty, in which case
                // the tap does nothing.
                if (ious != null && !TextUtils.isEmpty(ious.linkUrl)) {
                    UrlUtil.skipByLink(parentActivity, ious.linkUrl);
                }
                break;
            case R.id.myDongtai_LinearLayout:
                Intent intent = new Intent(getActivity(), DentistRingActivity.class);
                // Opens the ring screen with the user's own uid as friendUid, so it shows this
                // user's posts.
                intent.putExtra("friendUid", AppCache.getInstance().getUser().uid);
                startActivity(intent);
                break;
            case R.id.icon_ImageView:
                ArrayList<String> imageList = new ArrayList<>();
                // A one-item list opened at index 0 shows only the current avatar, read again from
                // AppCache at tap time.
                imageList.add(AppCache.getInstance().getUser().photo);
                BigImagePagerActivity.startImagePagerActivity(getActivity(), imageList, 0);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String key) {
        // Only the "VIP_change" string refetches VIP status; any other posted String is ignored.
        if ("VIP_change".equals(key)) {
            vipUid();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(User user) {
        // The posted User is not read; the view is refilled from AppCache.
        setUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDongtaiEventMainThread(Attestation cert) {
        // The posted certificate is ignored; the latest one is fetched again, only to refresh the
        // label.
        getCertLast(false);
    }

    public void setVipData(VipInfo vip) {
        // VIP means a non-null info with status 1: the end date is converted from the date-time
        // format to a date-only format, the open button is hidden, the renew text is shown and
        // AppCache records true.
        if (vip != null && vip.status == 1) {
            tvVipStatus.setText("脉推年卡有效期至：" + TimeUtil.getStringByFormat(vip.endDt, TimeUtil.dateFormatYMDHMS, TimeUtil.dateFormatYMD));
            tvVipStatus.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            llOpenVip.setVisibility(View.GONE);
            tvXufei.setVisibility(View.VISIBLE);

            AppCache.getInstance().setIsVip(true);
        } else {
            // Span offsets are fixed to this 17-character text: 0 to 9 covers up to and including
            // the comma, 9 to 11 the next two characters, and 11 to 17 the rest. Changing the text
            // means changing the offsets, since setSpan throws when an end passes the text length.
            SpannableString spanString = new SpannableString("专享四大专属特权，招聘提速2-3倍");
            int textColor1 = Color.parseColor("#372c18");
            int textColor2 = Color.parseColor("#6D4806");
            spanString.setSpan(new ForegroundColorSpan(textColor1), 0, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new ForegroundColorSpan(textColor2), 9, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new ForegroundColorSpan(textColor1), 11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // size2 and textColor2 set the middle two characters apart from the parts on either
            // side, which use size1 and textColor1.
            int size1 = DisplayUtil.mm2px(parentActivity, 12);
            int size2 = DisplayUtil.mm2px(parentActivity, 16);
            spanString.setSpan(new AbsoluteSizeSpan(size1), 0, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new AbsoluteSizeSpan(size2), 9, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new AbsoluteSizeSpan(size1), 11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvVipStatus.setText(spanString);
            // Bold here and NORMAL in the VIP branch, set each time because the same view switches
            // between both states.
            tvVipStatus.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            llOpenVip.setVisibility(View.VISIBLE);
            tvXufei.setVisibility(View.GONE);

            AppCache.getInstance().setIsVip(false);
        }
    }
}
