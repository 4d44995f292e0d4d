/*
 * Signs a user in with a phone number and a verification code sent to that phone. initView
 * pre-fills the form from the cached user and keeps the code button enabled only while the phone
 * field has text. onClick checks the phone number, then either asks the server for a code, which
 * starts a 60-second countdown, or posts the login. A successful login stores the user and chat
 * credentials in AppCache and opens MainActivity. onDestroy cancels the requests tagged with this
 * activity and stops the countdown.
 */
package com.im.doc.sharedentist.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.appcompat.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.LonginResponseData;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.callback.DialogCallback;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.DeviceUtils;
import com.im.doc.sharedentist.utils.KeyBoardUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class LoginActivity extends BaseActivity {
    @Bind(R.id.userId_EditText)
    EditText userId_EditText;
    @Bind(R.id.captcha_EditText)
    EditText captcha_EditText;
    @Bind(R.id.pwd_EditText)
    EditText pwd_EditText;
    @Bind(R.id.login_Button)
    Button login_Button;
    @Bind(R.id.getcaptcha_Button)
    Button getcaptcha_Button;


    private Intent intent;

    /**
     * Runs for 60000 ms with a tick every 1000 ms and is started only after the server accepts a
     * code request. Integer division turns the time left into whole seconds, so 42500 ms left
     * shows "42S".
     */
    private CountDownTimer downTimer = new CountDownTimer(60 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // 防止计时过程中重复点击
            if (getcaptcha_Button != null) {
                // This runs on every tick, so it overrides the text watcher, which turns the
                // button back on whenever the phone text changes. The button stays off for the
                // whole countdown. The null checks guard against ticks arriving after the views
                // are unbound.
                getcaptcha_Button.setBackground(getResources().getDrawable(R.drawable.fillet8));
                getcaptcha_Button.setEnabled(false);
                getcaptcha_Button.setText(millisUntilFinished / 1000 + "S");
            }
        }

        @Override
        public void onFinish() {
            if (getcaptcha_Button != null) {
                // Puts back the enabled style and label so another code can be requested.
                getcaptcha_Button.setBackground(getResources().getDrawable(R.drawable.fillet33));
                getcaptcha_Button.setEnabled(true);
                getcaptcha_Button.setText("获取验证码");
            }

        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        SetTranslanteBar();
        User user = AppCache.getInstance().getUser();
        // With a cached user the phone and password fields are filled in and the code button
        // starts enabled, whatever the phone value is. Without one it starts disabled until text
        // is typed.
        if (user != null) {
            userId_EditText.setText(user.phone);
            pwd_EditText.setText(user.password);
            getcaptcha_Button.setEnabled(true);
            getcaptcha_Button.setBackground(getResources().getDrawable(R.drawable.fillet33));
        } else {
            getcaptcha_Button.setEnabled(false);
            getcaptcha_Button.setBackground(getResources().getDrawable(R.drawable.fillet8));
        }

        // Only checks that the trimmed phone text is non-empty. The exact length is checked later,
        // in onClick.
        userId_EditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString().trim())) {
                    getcaptcha_Button.setEnabled(false);
                    getcaptcha_Button.setBackground(getResources().getDrawable(R.drawable.fillet8));
                } else {
                    getcaptcha_Button.setEnabled(true);
                    getcaptcha_Button.setBackground(getResources().getDrawable(R.drawable.fillet33));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @OnClick({R.id.getcaptcha_Button, R.id.login_Button})
    public void onClick(View view) {
        // Both buttons share this handler, so both requests need a non-empty trimmed phone number
        // of exactly 11 characters. "138 0000" fails that check before any request is sent.
        KeyBoardUtils.closeKeybord(this, login_Button);
        String phone = userId_EditText.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUitl.showShort("请输入手机号码");
            return;
        } else {
            if (phone.length() != 11) {
                ToastUitl.showShort("请输入正确的手机号码");

                return;
            }
        }
        switch (view.getId()) {
            case R.id.getcaptcha_Button:
                getCaptcha(phone);
                break;
            case R.id.login_Button:
                login(phone);
                break;
        }

    }

    private void getCaptcha(String phone) {
        BaseInterfaceManager.getCaptcha(this, phone, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer integer, String s) {
                // The countdown starts only on status 200. Any other status leaves the button
                // enabled so the user can try again.
                if (integer == 200) {
                    downTimer.start();
                }
            }
        });
    }

    private void login(String phone) {
        // The code is checked only on login, so requesting a code needs just the phone number.
        String code = captcha_EditText.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUitl.showShort("请输入验证码");
            return;
        }
        // The device signature is sent as a form parameter together with the phone number and the
        // code.
        String did = DeviceUtils.getPhoneSign(this);
        OkGo.<LzyResponse<LonginResponseData>>post("http://203.0.113.1:8082//newlogin")//
                .tag(this)//
                .params("did", did)//
                .params("phone", phone)//
                .params("code", code)//
                .execute(new DialogCallback<LzyResponse<LonginResponseData>>(this) {

                    @Override
                    public void onSuccess(Response<LzyResponse<LonginResponseData>> response) {
                        LzyResponse<LonginResponseData> longinResponseDataLzyResponse = response.body();
                        // A ret of 0 means success. Any other value shows the server's msg as a
                        // toast.
                        if (longinResponseDataLzyResponse.ret == 0) {
                            LonginResponseData data = longinResponseDataLzyResponse.data;
                            User user = data.user;
                            // Status 2 shows the suspended-account dialog and stays on this screen
                            // without caching the user.
                            if (user.status == 2) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);

                                builder.setTitle("温馨提示");

                                builder.setMessage("您的账号被暂停使用");

                                builder.setPositiveButton("我知道了", null);

                                builder.show();
                            } else {
                                // The chat JID is built from the uid plus a fixed domain. The chat
                                // password and both keys are copied from the response data onto
                                // the user before caching, so later screens can read them all from
                                // AppCache.
                                user.xmppJid = user.uid + "@chat.example";
                                user.xmppPassword = data.xmppPassword;
                                user.ckey = data.ckey;
                                user.skey = data.skey;
                                AppCache.getInstance().setUser(user);
                                AppCache.getInstance().setAuthorities(user.authorities);
                                OkGo.getInstance().cancelTag(this);
                                LoginActivity.this.startActivity(MainActivity.class);
                                finish();
                            }

                        } else {
                            ToastUitl.showShort(longinResponseDataLzyResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<LonginResponseData>> response) {
                        // Network and parsing failures reach this point and show the exception
                        // message.
                        ToastUitl.showShort(response.getException().getMessage());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancelling the tagged requests stops their callbacks from touching this screen after it
        // is gone. Cancelling the timer stops further ticks.
        OkGo.getInstance().cancelTag(this);
        if (downTimer != null) {
            downTimer.cancel();
        }
        super.onDestroy();
    }
}
