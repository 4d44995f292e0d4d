/*
 * Collects an Alipay account and real name from the user and hands them back to the caller that
 * started this screen for a result. startAction launches it with optional prefill values, initView
 * copies any non-empty prefill into the two fields, and tapping the confirm button checks both
 * trimmed fields before returning them with RESULT_OK. Leaving by the back button finishes without
 * setResult, so the caller sees RESULT_CANCELED and gets no extras.
 */
package com.im.doc.sharedentist.onlineExperts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.main.BaseActivity;

public class SetAlipayAccountActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Extra keys for the prefill values only; the result intent in onClick writes the same text as
     * literals, so renaming these changes what the caller must send but not what it gets back.
     */
    private static String ACCOUNT = "account";
    private static String REALNAME = "realname";

    /**
     * 开启界面
     */
    public static void startAction(Activity activity, String account, String realname, int requestCode) {
        Intent intent = new Intent(activity, SetAlipayAccountActivity.class);
        intent.putExtra(ACCOUNT, account);
        intent.putExtra(REALNAME, realname);
        // The caller must handle onActivityResult with the same requestCode to read the "account"
        // and "realname" extras set in onClick.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_alipay_account;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView titleTextView = toolbar.findViewById(R.id.title_TextView);
        titleTextView.setText("设置收款账号");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        account_EditText = findViewById(R.id.account_EditText);
        realname_EditText = findViewById(R.id.realname_EditText);
        findViewById(R.id.ok_TextView).setOnClickListener(this);

        String account = getIntent().getStringExtra(ACCOUNT);
        // A null or empty prefill leaves the field blank for the user to fill in.
        if (!TextUtils.isEmpty(account)) {
            account_EditText.setText(account);
        }

        String realname = getIntent().getStringExtra(REALNAME);
        if (!TextUtils.isEmpty(realname)) {
            realname_EditText.setText(realname);
        }
    }

    @Override
    public void attachPresenterView() {

    }

    EditText account_EditText;
    EditText realname_EditText;


    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.ok_TextView) {
            // Input is trimmed, so a whitespace-only account counts as empty; the account is
            // checked before the name, so at most one toast shows per tap.
            String account = account_EditText.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                ToastUitl.showShort("请输入支付宝账号");
                return;
            }

            String realname = realname_EditText.getText().toString().trim();
            if (TextUtils.isEmpty(realname)) {
                ToastUitl.showShort("请输入真实姓名");
                return;
            }

            Intent intent = new Intent();
            // Result keys match the text of ACCOUNT and REALNAME, which is what a caller reading
            // the result relies on.
            intent.putExtra("account", account);
            intent.putExtra("realname", realname);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
