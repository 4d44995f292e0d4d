/*
 * Collects the count, total and memo for a red packet, checks them against the limits in a
 * RedPacketSetting, then opens a bottom pay dialog and sends the order. initView reads the
 * setting, type and group id from the fragment arguments and fits the total field to cash (digits
 * and a dot) or coins (digits only). A tap on send runs OnClick, which parses and validates the
 * inputs and keeps the trimmed texts in the size, total and memo fields. showPayWayDialog then
 * lets the user pick Alipay, WeChat or the wallet, and redpacketSend posts those same strings and
 * hands the returned order id to the host GiveRedEnvelopesActivity for payment.
 */
package com.im.doc.sharedentist.redPacket;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.MoneyTextWatcher;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Attestation;
import com.im.doc.sharedentist.bean.Commision;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.RedPacketSetting;
import com.im.doc.sharedentist.fragment.BaseFragment;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.DialogUtil;

/**
 * 赠送红包
 */

public class GiveRedEnvelopesFragment extends BaseFragment {

    @BindView(R.id.size_LinearLayout)
    LinearLayout size_LinearLayout;

    @BindView(R.id.size_EditText)
    EditText size_EditText;


    @BindView(R.id.totalTitle_TextView)
    TextView totalTitle_TextView;
    @BindView(R.id.total_EditText)
    EditText total_EditText;

    @BindView(R.id.memo_EditText)
    EditText memo_EditText;

    @BindView(R.id.notice_TextView)
    TextView notice_TextView;

    /**
     * Host activity, cast in initView; it runs the three payment flows and is the context for the
     * validation dialogs.
     */
    GiveRedEnvelopesActivity parentActivity;

    private int type = 1;//1现金红包 2脉推币

    /**
     * Written to AppCache as soon as the pay dialog opens, and initView prefills the memo field
     * from that cache, so the last memo carries over to the next form.
     */
    String memo;

    /**
     * Trimmed texts read in OnClick and sent unchanged by redpacketSend, so the server receives
     * what the user typed, not the parsed numbers.
     */
    String size;
    String total;
    /**
     * Chosen payment: 0 none, 1 Alipay, 2 WeChat, 3 wallet, matching the branches in
     * redpacketSend.
     */
    int payWay = 0;
    /**
     * Limits for this form: moneySize caps the count, moneyMax caps the total and groupNotice
     * fills the notice text; the limit fields are strings, parsed again on each send tap.
     */
    private RedPacketSetting redPacketSetting;
    String toGroupId;
    String toUid;

    /**
     * Builds the form for one red packet kind: type 1 is cash, any other value is treated as
     * coins. toUid is never set here, so it reaches the send request as null. The values are kept
     * in arguments, so a fragment rebuilt by the system reads them back in initView.
     */
    public GiveRedEnvelopesFragment(RedPacketSetting redPacketSetting, int type, String toGroupId) {
        Bundle args = new Bundle();
        args.putSerializable("redPacketSetting", redPacketSetting);
        args.putInt("type", type);
        args.putString("toGroupId", toGroupId);
        setArguments(args);
    }

    /**
     * No-argument form used when the fragment is re-created; used directly without setArguments,
     * getArguments() in initView returns null and the first read throws.
     */
    public GiveRedEnvelopesFragment() {
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_give_red_envelopes;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The cast requires the fragment to be hosted by GiveRedEnvelopesActivity; any other host
        // throws ClassCastException here.
        this.parentActivity = (GiveRedEnvelopesActivity) getActivity();
        redPacketSetting = (RedPacketSetting) getArguments().getSerializable("redPacketSetting");
        // getInt returns 0 when the key is missing, and 0 takes the coin branch below.
        type = getArguments().getInt("type");
        toGroupId = getArguments().getString("toGroupId");

        if (type == 1) {//现金红包
            totalTitle_TextView.setText("红包总金额");
            // The key listener limits typed characters and allows a dot for cash; a text with
            // several dots such as 1.2.3 still gets through and is caught later when
            // Double.parseDouble throws in OnClick.
            total_EditText.setKeyListener(new NumberKeyListener() {
                @Override
                protected char[] getAcceptedChars() {

                    char[] numberChars = {'1', '2', '3', '4', '5', '6', '7', '8', '9', '0', '.'};
                    return numberChars;
                }

                @Override
                public int getInputType() {
                    // TYPE_CLASS_NUMBER asks the input method for a numeric keyboard; the accepted
                    // characters above do the actual filtering.
                    return InputType.TYPE_CLASS_NUMBER;
                }
            });

        } else {//脉推币
            totalTitle_TextView.setText("脉推币总数");

            total_EditText.setKeyListener(new NumberKeyListener() {
                @Override
                protected char[] getAcceptedChars() {
                    // Coins are whole numbers, so the dot is left out.
                    char[] numberChars = {'1', '2', '3', '4', '5', '6', '7', '8', '9', '0'};
                    return numberChars;
                }

                @Override
                public int getInputType() {
                    return InputType.TYPE_CLASS_NUMBER;
                }
            });
        }


        size_EditText.addTextChangedListener(new MoneyTextWatcher(size_EditText));
        total_EditText.addTextChangedListener(new MoneyTextWatcher(total_EditText));

        notice_TextView.setText(FormatUtil.checkValue(redPacketSetting.groupNotice));

        // Prefills the memo stored by the last showPayWayDialog call.
        memo_EditText.setText(FormatUtil.checkValue(AppCache.getInstance().getGameSponsorshipMemo()));
    }

    @OnClick({R.id.send_TextView})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.send_TextView:
                // The count is checked before total and memo are read, so an empty count stops
                // without reading the other fields.
                size = size_EditText.getText().toString().trim();
                if (TextUtils.isEmpty(size)) {
                    ToastUitl.showShort("请输入红包个数");
                    return;
                }

                total = total_EditText.getText().toString().trim();
                memo = memo_EditText.getText().toString().trim();
                if (TextUtils.isEmpty(total)) {
                    ToastUitl.showShort("请输入红包总数");
                    return;
                }

                // Any parse failure in this block, such as a count of 1.5, a total of 1.2.3, or a
                // missing or non-numeric moneySize or moneyMax in the setting, lands in the catch
                // and shows a format toast.
                try {
                    //面值 个数 备注
                    int size2 = Integer.parseInt(size);
                    if (size2 <= 0) {
                        //请输入红包个数
                        DialogUtil.showSimpleSingleDialog(parentActivity, "请输入红包个数");
                        return;
                    }

                    double face = Double.parseDouble(total);

                    //个数与总金额上限
                    int moneySize = Integer.parseInt(redPacketSetting.moneySize);
                    // Checks run in the order count cap, positive total, total cap, per-packet
                    // floor; the first that fails shows a dialog and nothing is sent. With
                    // moneySize 100, a count of 120 stops here.
                    if (size2 > moneySize) {
                        DialogUtil.showSimpleSingleDialog(parentActivity, "最多只能发" + moneySize + "个现金红包");
                    } else if (face <= 0) {
                        //请输入红包总金额
                        DialogUtil.showSimpleSingleDialog(parentActivity, "请输入红包总金额");
                    } else {
                        double moneyMax = Double.parseDouble(redPacketSetting.moneyMax);
                        if (face > moneyMax) {
                            DialogUtil.showSimpleSingleDialog(parentActivity, "最多只能发" + FormatUtil.reserveCapital(moneyMax) + "元红包");
                            return;
                        }

                        //最小一角
                        if (face / size2 < 0.1) {
                            DialogUtil.showSimpleSingleDialog(parentActivity, "每个红包最低0.1元");
                            return;
                        }
                        //显示支付方式
                        showPayWayDialog(face);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The type picks the wording: count or cash total for type 1, count or coin
                    // total otherwise.
                    ToastUitl.showShort(type == 1 ? "红包个数或者总金额格式错误" : "红包个数或者脉推币总数格式错误");
                    return;
                }
                break;
        }


    }

    /**
     * 支付方式选择
     */
    private void showPayWayDialog(double price) {
        // The memo is cached before any payment is chosen or sent, so it persists even if the
        // dialog is then closed.
        AppCache.getInstance().setGameSponsorshipMemo(memo);
        // Starts at Alipay to match the box checked at the end of this method.
        payWay = 1;
        final AlertDialog payWayDialogdialog = new AlertDialog.Builder(getActivity()).create();
        View view = getLayoutInflater().inflate(R.layout.red_envelopes_pay_way, null);
        final CheckBox alipay_CheckBox = (CheckBox) view.findViewById(R.id.Alipay_CheckBox);
        final CheckBox weChat_CheckBox = (CheckBox) view.findViewById(R.id.WeChat_CheckBox);
        final CheckBox wallet_CheckBox = (CheckBox) view.findViewById(R.id.wallet_CheckBox);
        final LinearLayout wallet_LinearLayout = (LinearLayout) view.findViewById(R.id.wallet_LinearLayout);
        // The wallet row stays hidden until the two async lookups below decide what to show, and
        // remains hidden if the certificate lookup returns anything but 200.
        wallet_LinearLayout.setVisibility(View.INVISIBLE);
        final ImageView wallet_ImageView = (ImageView) view.findViewById(R.id.wallet_ImageView);
        final TextView wallet_TextView = (TextView) view.findViewById(R.id.wallet_TextView);

        //先判断是否认证
        BaseInterfaceManager.getCertLast(getActivity(), false, new Listener<Integer, Attestation>() {
            @Override
            public void onCallBack(Integer integer, Attestation attestation) {
                if (integer == 200) {
                    if (null != attestation && attestation.status == 1) {
                        //显示佣金信息
                        BaseInterfaceManager.commisionUid(parentActivity, new Listener<Integer, Commision>() {
                            @Override
                            public void onCallBack(Integer status, Commision commision) {
                                if (status == 200) {
                                    Double totalCommision = commision.commision;
                                    if (null != totalCommision) {
                                        wallet_LinearLayout.setVisibility(View.VISIBLE);
                                        wallet_TextView.setText("医生钱包（余额" + totalCommision + "）");

                                        // The wallet is offered only when the balance covers the
                                        // amount: a balance of 50.0 with a price of 88 disables
                                        // and greys the row, 100.0 enables it. A disabled row gets
                                        // no click callback, so payWay cannot become 3.
                                        if (totalCommision < price) {
                                            wallet_LinearLayout.setEnabled(false);
                                            wallet_ImageView.setImageResource(R.drawable.maiquan_icon_pay_moneyless);
                                            wallet_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                                        } else {
                                            wallet_LinearLayout.setEnabled(true);
                                            wallet_ImageView.setImageResource(R.drawable.maiquan_icon_pay_money);
                                            wallet_TextView.setTextColor(getResources().getColor(R.color.base_black_font));
                                        }
                                    } else {
                                        // A null balance hides the row again.
                                        wallet_LinearLayout.setEnabled(false);
                                        wallet_LinearLayout.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }
                        });

                    } else {
                        // Shown but disabled, so the user sees why the wallet is unavailable.
                        wallet_LinearLayout.setEnabled(false);
                        wallet_LinearLayout.setVisibility(View.VISIBLE);
                        wallet_TextView.setText("医生钱包（未认证）");
                        wallet_ImageView.setImageResource(R.drawable.maiquan_icon_pay_moneyless);
                        wallet_TextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
                    }
                }

            }
        });


        view.findViewById(R.id.close_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payWayDialogdialog.dismiss();
            }
        });

        // The three rows act as radio buttons: each tap checks one box, clears the other two and
        // records its payWay code.
        view.findViewById(R.id.Alipay_LinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipay_CheckBox.setChecked(true);
                weChat_CheckBox.setChecked(false);
                wallet_CheckBox.setChecked(false);
                payWay = 1;
            }
        });


        view.findViewById(R.id.WeChat_LinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipay_CheckBox.setChecked(false);
                weChat_CheckBox.setChecked(true);
                wallet_CheckBox.setChecked(false);
                payWay = 2;
            }
        });


        view.findViewById(R.id.wallet_LinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipay_CheckBox.setChecked(false);
                weChat_CheckBox.setChecked(false);
                wallet_CheckBox.setChecked(true);
                payWay = 3;
            }
        });


        view.findViewById(R.id.toPay_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (payWay == 0) {
                    ToastUitl.showShort("请选择支付方式");
                    return;
                }
                // The dialog closes before the send request; the request result then decides which
                // payment flow starts.
                payWayDialogdialog.dismiss();
                redpacketSend(payWay);

            }
        });

        alipay_CheckBox.setChecked(true);
        weChat_CheckBox.setChecked(false);
        // Not cancelable: back presses and outside taps are ignored, leaving the close icon and
        // the pay button as the only ways out.
        payWayDialogdialog.setCancelable(false);
        payWayDialogdialog.setView(view);
        // Transparent background, zero decor padding, bottom gravity and full width make the
        // dialog a bottom sheet that enters with the given animation.
        Window window = payWayDialogdialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.mypopwindow_anim_style);//添加动画
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        payWayDialogdialog.show();
    }

    /**
     * Posts the order with type as a string plus the raw total, count, memo, group id and toUid;
     * on status 200 the returned order id goes to the host's Alipay, WeChat or wallet flow by
     * payWay. Other statuses do nothing here, and the pay dialog is already closed.
     */
    public void redpacketSend(final int payWay) {
        BaseInterfaceManager.redpacketSend(parentActivity, type + "", total, size, memo, 0, toGroupId, toUid, new Listener<Integer, Long>() {
            @Override
            public void onCallBack(Integer status, Long orderId) {
                if (status == 200) {
                    if (payWay == 1) {//支付宝  预下单
                        parentActivity.getAlipayPayPrepay(orderId + "");
                    } else if (payWay == 2) {//微信
                        parentActivity.getWxPayPrepay(orderId + "");
                    } else if (payWay == 3) {//钱包
                        parentActivity.commisionPay(orderId + "");
                    }
                }
            }
        });
    }
}
