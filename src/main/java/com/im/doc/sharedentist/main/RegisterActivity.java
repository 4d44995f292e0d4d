/*
 * Runs a phone-number sign-up screen that also serves as password recovery, chosen by the
 * "whereFrom" intent extra. initView sets the title, hint and button text for the chosen mode. One
 * click handler checks the phone, captcha and both password fields in order, then branches to
 * reset or registration. Requesting a captcha takes two requests: the first returns the SMS
 * endpoint URL, and the second posts the phone number there. Success starts a 60-second countdown
 * that locks the button. A successful registration goes straight into login, which caches the user
 * in AppCache and opens MainActivity.
 */
package com.im.doc.sharedentist.main;

import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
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
import com.im.doc.sharedentist.bean.VerifyAPIResponse;
import com.im.doc.sharedentist.callback.DialogCallback;
import com.im.doc.sharedentist.callback.JsonCallback;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

/**
 * 手机号注册
 */

public class RegisterActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.phone_EditText)
    EditText phone_EditText;
    @Bind(R.id.captcha_EditText)
    EditText captcha_EditText;
    @Bind(R.id.getcaptcha_Button)
    Button getcaptcha_Button;
    @Bind(R.id.pwd_EditText)
    EditText pwd_EditText;
    @Bind(R.id.commitpwd_EditText)
    EditText commitpwd_EditText;
    @Bind(R.id.register_Button)
    Button register_Button;
    /**
     * Holds the intent extra that picks the mode; the value "forget" means password reset. It is
     * read in initView and read again on submit to choose the request.
     */
    private String whereFrom;
    /**
     * Set true on every countdown tick and false when the countdown finishes, so it tracks whether
     * the captcha button is currently locked.
     */
    private boolean runningThree;


    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void attachPresenterView() {

    }


    @Override
    public void initView(Bundle savedInstanceState) {
        whereFrom = getIntent().getStringExtra("whereFrom");
        if ("forget".endsWith(whereFrom)) {
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setTitle("找回密码");
            pwd_EditText.setHint("请输入新密码");
            register_Button.setText("提交");
        } else {
            // Register mode hides the toolbar, but the toolbar is still installed as the action
            // bar below.
            SetTranslanteBar();
            toolbar.setVisibility(View.GONE);
            toolbar.setTitle("注册");
            pwd_EditText.setHint("请输入密码");
            register_Button.setText("注册");
        }
        // Installing the toolbar in both modes means getSupportActionBar() has a bar to return on
        // the next line.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @OnClick({R.id.getcaptcha_Button, R.id.register_Button})
    public void OnClick(View view) {
        // The phone number is checked before the button is identified, so neither a captcha
        // request nor a submission runs without a number.
        String trim = phone_EditText.getText().toString().trim();
        if (TextUtils.isEmpty(trim)) {
            ToastUitl.showShort("请输入手机号码");
            return;
        }
        switch (view.getId()) {
            case R.id.getcaptcha_Button:
                getCaptcha(trim);
                break;
            case R.id.register_Button:
                // The checks run in order: captcha, password, confirmation, then a match between
                // the two passwords. The first failure shows a toast and returns. Trimming makes
                // whitespace-only input count as empty and strips spaces around the password.
                String captcha = captcha_EditText.getText().toString().trim();
                if (TextUtils.isEmpty(captcha)) {
                    ToastUitl.showShort("请输入验证码");
                    return;
                }
                String pwd = pwd_EditText.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    ToastUitl.showShort("请输入密码");
                    return;
                }
                String commitPwd = commitpwd_EditText.getText().toString().trim();
                if (TextUtils.isEmpty(commitPwd)) {
                    ToastUitl.showShort("请再一次输入密码");
                    return;
                }
                if (!pwd.equals(commitPwd)) {
                    ToastUitl.showShort("密码确认错误");
                    return;
                }
                if ("forget".equals(whereFrom)) {
                    resetPwd(trim, pwd, captcha);
                } else {
                    RegisterUser(trim, pwd, captcha);
                }
                break;
        }
    }

    private void resetPwd(final String trim, final String pwd, final String captcha) {
        // The listener does not inspect its Integer and String arguments. Whenever it fires, the
        // screen reports success and finishes.
        BaseInterfaceManager.resetPassword(this, trim, pwd, captcha, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer integer, String s) {
                ToastUitl.showShort("密码修改成功");
                finish();
            }
        });
    }


    /**
     * Runs for 60000 ms and ticks every 1000 ms. The label uses integer division, so 42300 ms
     * remaining shows as "42秒".
     */
    private CountDownTimer downTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // The null check skips ticks that arrive after the views are no longer bound.
            if (getcaptcha_Button != null) {
                runningThree = true;
                getcaptcha_Button.setBackground(getResources().getDrawable(R.drawable.fillet8));
                getcaptcha_Button.setEnabled(false);
                getcaptcha_Button.setText((millisUntilFinished / 1000 + "秒"));
            }
        }

        @Override
        public void onFinish() {
            runningThree = false;
            // Restores the normal background, re-enables the button and shows the retry label.
            getcaptcha_Button.setBackground(getResources().getDrawable(R.drawable.bottom_sent));
            getcaptcha_Button.setEnabled(true);
            getcaptcha_Button.setText("重新获取");
        }
    };

    /**
     * 获取验证码接口
     *
     * @param phone
     */
    private void getCaptcha(final String phone) {
        try {
            String url = "http://203.0.113.10:8082/sms/getapi";
            // The first request sends no parameters. Tagging it with the activity lets OkGo group
            // it by tag.
            PostRequest<LzyResponse<VerifyAPIResponse>> request = OkGo.<LzyResponse<VerifyAPIResponse>>post(url).tag(this);
            request.execute(new JsonCallback<LzyResponse<VerifyAPIResponse>>() {
                @Override
                public void onSuccess(final Response<LzyResponse<VerifyAPIResponse>> response) {
                    // A nonzero ret or missing data shows the server message and stops, so the SMS
                    // request is only sent with a URL taken from a successful response.
                    if (response.body().ret != 0 || response.body().data == null) {
                        ToastUitl.showShort(response.body().msg);
                        return;
                    }
                    final VerifyAPIResponse data = response.body().data;
                    String url = data.url;
                    try {
                        PostRequest request = OkGo.post(url).tag(this);
                        // The second request posts only the phone number to the URL the server
                        // just returned.
                        request.params("phone", phone);
                        request.execute(new DialogCallback<LzyResponse>(RegisterActivity.this) {
                            @Override
                            public void onSuccess(Response<LzyResponse> response) {
                                LzyResponse lzyResponse = response.body();
                                if (lzyResponse.ret == 0) {
                                    // The countdown starts only after the server confirms the send
                                    // with ret 0. A failed send leaves the button enabled for
                                    // another try.
                                    downTimer.start();
                                } else {
                                    ToastUitl.showShort(lzyResponse.msg);
                                }
                            }

                            @Override
                            public void onError(Response<LzyResponse> response) {
                                Throwable exception = response.getException();
                                // Transport failures show the exception message directly as a
                                // toast.
                                ToastUitl.showShort(exception.getMessage());
                            }
                        });

                    } catch (Exception e) {
                        Log.e("okgo", e.getMessage(), e);
                    }
                }
            });
        } catch (Exception e) {
            Log.e("okgo", e.getMessage(), e);
        }
    }

    /**
     * 注册用户
     *
     * @param phone
     * @param pwd
     * @param code
     */
    private void RegisterUser(final String phone, final String pwd, String code) {
        // Sends the trimmed phone, password and captcha as form parameters.
        PostRequest user = OkGo.post("http://203.0.113.10:8082/user").tag(this);
        user.params("phone", phone);
        user.params("password", pwd);
        user.params("code", code);
        user.execute(new DialogCallback<LzyResponse>(this) {
            @Override
            public void onSuccess(Response<LzyResponse> response) {
                LzyResponse lzyResponse = response.body();
                // ret 0 means the account was created. The same phone and password are reused to
                // log in at once, so the user does not type them again.
                if (lzyResponse.ret == 0) {
                    ToastUitl.showShort("注册成功");
                    //进入登录
                    login(phone, pwd);
                } else {
                    ToastUitl.showShort(lzyResponse.msg);
                }
            }

            @Override
            public void onError(Response<LzyResponse> response) {
                Throwable exception = response.getException();
                ToastUitl.showShort(exception.getMessage());
            }
        });
    }

    /**
     * 登录接口
     */
    private void login(final String userName, final String pwd) {
        PostRequest login = OkGo.post("http://203.0.113.10:8082/login").tag(this);
        login.params("phone", userName);
        login.params("password", pwd);
        login.execute(new DialogCallback<LzyResponse<LonginResponseData>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<LonginResponseData>> response) {
                LzyResponse<LonginResponseData> body = response.body();
                if (body.ret != 0 || body.data == null) {
                    ToastUitl.showShort(body.msg);
                    return;
                }
                LonginResponseData longinResponseData = body.data;
                // Before caching, the returned user gets the entered password, an XMPP jid built
                // from uid plus a fixed domain suffix, and the XMPP password from the login
                // response.
                User user = longinResponseData.user;
                user.password = pwd;
                user.xmppJid = user.uid + "@chat.example";
                user.xmppPassword = longinResponseData.xmppPassword;
                AppCache.getInstance().setUser(user);
                startActivity(MainActivity.class);
            }

            @Override
            public void onError(Response<LzyResponse<LonginResponseData>> response) {
                // Starts from the response message but replaces it with the exception's text
                // whenever that text is non-empty.
                String message = response.message();
                if (!TextUtils.isEmpty(response.getException().toString())) {
                    message = response.getException().toString();
                }
                ToastUitl.showShort(message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy stops pending ticks and the finish callback from
        // touching the button after the screen is destroyed.
        downTimer.cancel();
        super.onDestroy();
    }
}
