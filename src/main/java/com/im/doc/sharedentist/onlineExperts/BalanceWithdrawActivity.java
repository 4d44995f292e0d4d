/*
 * Lets a user withdraw a balance to an Alipay account, using a Commision passed in by startAction.
 * initView restricts the amount keys by Commision.type and shows the balance and withdrawable
 * amount; if no account is on file, tapping the account row opens SetAlipayAccountActivity, and
 * onActivityResult stores the returned account and real name. Submitting validates the account,
 * name and amount, then sends a commission cashout for type 0 or a repair-wallet cashout for type
 * 1. On success each path posts its own EventBus string and closes after the user confirms.
 */
package com.im.doc.sharedentist.onlineExperts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.MoneyTextWatcher;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Commision;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.im.doc.sharedentist.utils.KeyBoardUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 余额提现
 */
public class BalanceWithdrawActivity extends BaseActivity implements View.OnClickListener {


    /**
     * The same key is used to write the Parcelable in startAction and read it in initView, so the
     * two must stay in sync.
     */
    private static String COMMISION = "commision";
    private static String FROMTYPE="fromType";

    public static void startAction(Context context, Commision commision){
        Intent intent = new Intent(context,BalanceWithdrawActivity.class);
        intent.putExtra(COMMISION, commision);
        context.startActivity(intent);
    }

    LinearLayout zfb_LinearLayout;
    TextView zfb_TextView, remind_TextView;
    EditText commision_EditText;

    /**
     * Filled only by onActivityResult; submission reads the account from zfb_TextView instead, so
     * an account from the Commision is used without passing through this field.
     */
    private String account;
    private String realname;

    Commision mcommision;

    /**
     * The set of keys the amount field accepts; type 0 allows whole numbers only, type 1 also
     * allows a decimal point.
     */
    char[] chars;

    @Override
    public int getLayoutId() {
        return R.layout.activity_balance_withdraw;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) toolbar.findViewById(R.id.title_TextView)).setText("余额提现");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        // Commision is read as a Parcelable, so callers must start this screen through startAction
        // or an intent carrying the same key.
        mcommision = getIntent().getParcelableExtra(COMMISION);

        zfb_LinearLayout = findViewById(R.id.zfb_LinearLayout);
        zfb_LinearLayout.setOnClickListener(this);
        zfb_TextView = findViewById(R.id.zfb_TextView);
        ImageView zfbImage = findViewById(R.id.zfb_ImageView);

        commision_EditText = findViewById(R.id.commision_EditText);
        remind_TextView = findViewById(R.id.remind_TextView);

        findViewById(R.id.ok_TextView).setOnClickListener(this);

        if (mcommision.type == 0) {
            chars = new char[]{'1', '2', '3', '4', '5', '6', '7', '8', '9', '0'};
        } else {
            chars = new char[]{'1', '2', '3', '4', '5', '6', '7', '8', '9', '0', '.'};
        }
        commision_EditText.setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return chars;
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_NUMBER;
            }
        });

        commision_EditText.addTextChangedListener(new MoneyTextWatcher(commision_EditText));

        // An account counts as set only when both account and real name are present; with either
        // missing the row prompts the user to set one.
        if (mcommision != null) {
            if (!TextUtils.isEmpty(mcommision.account) && !TextUtils.isEmpty(mcommision.realname)) {
                zfb_TextView.setText(mcommision.account);
                realname = mcommision.realname;
            } else {
                zfb_TextView.setHint("点击设置收款支付宝账号");
            }
            // Shows the total balance and the withdrawable amount, which is the limit the submit
            // check compares against.
            remind_TextView.setText("账户余额¥" + FormatUtil.reserveCapital(mcommision.commision) + "，可提现" + FormatUtil.reserveCapital(mcommision.forCashout));

        }
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zfb_LinearLayout:
                // An existing account from the Commision is locked and only an info dialog is
                // shown; otherwise the setup screen opens with request code 99, matched in
                // onActivityResult.
                if (mcommision != null && !TextUtils.isEmpty(mcommision.account) && !TextUtils.isEmpty(mcommision.realname)) {
                    DialogUtil.showSimpleSingleDialog(BalanceWithdrawActivity.this, "支付宝账户不可修改，如需修改，请联系客服");
                } else {
                    SetAlipayAccountActivity.startAction(BalanceWithdrawActivity.this, account, realname, 99);
                }
                break;
            case R.id.ok_TextView:
                try {
                    String realAccount = zfb_TextView.getText().toString().trim();
                    if (TextUtils.isEmpty(realAccount)) {
                        DialogUtil.showSimpleSingleDialog(BalanceWithdrawActivity.this, "请设置支付宝账号信息");
                        return;
                    }
                    // realname comes either from the Commision or from the setup screen's result;
                    // an account shown without a name still blocks submission.
                    if (TextUtils.isEmpty(realname)) {
                        DialogUtil.showSimpleSingleDialog(BalanceWithdrawActivity.this, "请设置支付宝用户名");
                        return;
                    }
                    String realCommision = commision_EditText.getText().toString().trim();
                    if (TextUtils.isEmpty(realCommision)) {
                        DialogUtil.showSimpleSingleDialog(BalanceWithdrawActivity.this, "请输入提现金额");
                        return;
                    }
                    // Input such as a lone "." makes parseDouble throw, which lands in the catch
                    // below and shows the exception message as a toast.
                    double realCommisionNum = Double.parseDouble(realCommision);
                    // Type 0 amounts must be at least 100 and a multiple of 100; e.g. 250 is
                    // rejected, 300 passes.
                    if (mcommision.type == 0) {
                        if (realCommisionNum < 100) {
                            DialogUtil.showSimpleSingleDialog(BalanceWithdrawActivity.this, "提现金额不能小于100元");
                            return;
                        } else {
                            if (realCommisionNum % 100 != 0) {
                                DialogUtil.showSimpleSingleDialog(BalanceWithdrawActivity.this, "提现金额必须是100的整数倍");
                                return;
                            }
                        }

                    }

                    // Mainly matters for type 1, where values like 0 or 0.00 pass the key filter
                    // but are not positive.
                    if (realCommisionNum <= 0) {
                        DialogUtil.showSimpleSingleDialog(BalanceWithdrawActivity.this, "提现金额不能为0");
                        return;
                    }

                    // Checked last, so format errors are reported before an insufficient-balance
                    // message.
                    if (realCommisionNum > mcommision.forCashout) {
                        DialogUtil.showSimpleSingleDialog(BalanceWithdrawActivity.this, "您账户可提现金额不足");
                        return;
                    }

                    KeyBoardUtils.hideSoftKeyboard(this);

                    // Only types 0 and 1 send a request; any other type passes validation and then
                    // nothing is submitted.
                    if (mcommision.type == 0)
                        commisionCashout(realCommision, realAccount, realname);
                    else if (mcommision.type == 1)
                        maintainWalletCashoutAdd(realCommision, realAccount, realname);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUitl.showShort(e.getMessage());
                }

                break;
            default:
                break;
        }
    }

    /**
     * 医维修提现申请
     *
     * @param realCommision 实际提现金额
     * @param realAccount   支付宝账号
     * @param realname      支付宝名称
     */
    private void maintainWalletCashoutAdd(String realCommision, String realAccount, String realname) {
        BaseInterfaceManager.maintainWalletCashoutAdd(this, realCommision, realAccount, realname, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer integer, String s) {
                if (integer == 200) {
                    // Posted before the dialog so listeners refresh the repair wallet even if the
                    // user never confirms.
                    EventBus.getDefault().post("repairor_wallet_change");
                    DialogUtil.showSimpleSingleCallBackDialog(BalanceWithdrawActivity.this, "您发起的提现申请，审核通过后，将在1个工作日内到账，请注意查收！", false, new Listener<Integer, String>() {
                        @Override
                        public void onCallBack(Integer integer, String s) {
                            // Only a callback value of 1 closes the screen after a successful
                            // request.
                            if (integer == 1) {
                                finish();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 佣金提现申请
     *
     * @param realCommision 实际提现金额
     * @param realAccount   支付宝账号
     * @param realname      支付宝名称
     */
    private void commisionCashout(String realCommision, String realAccount, String realname) {
        BaseInterfaceManager.commisionCashout(BalanceWithdrawActivity.this, realCommision, realAccount, realname, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer integer, String s) {
                if (integer == 200) {
                    // Posted before the dialog so listeners refresh the commission balance even if
                    // the user never confirms.
                    EventBus.getDefault().post("commission_change");
                    DialogUtil.showSimpleSingleCallBackDialog(BalanceWithdrawActivity.this, "您发起的提现申请，审核通过后，将在1个工作日内到账，请注意查收！", false, new Listener<Integer, String>() {
                        @Override
                        public void onCallBack(Integer integer, String s) {
                            if (integer == 1) {
                                finish();
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 99 with RESULT_OK is handled; a cancelled setup leaves the account and
        // name as they were.
        if ((requestCode == 99 && resultCode == RESULT_OK)) {
            account = data.getStringExtra("account");
            realname = data.getStringExtra("realname");
            // The returned account is what submission later reads from the TextView, while
            // realname feeds the name check directly.
            zfb_TextView.setText(FormatUtil.checkValue(account));
        }
    }
}
