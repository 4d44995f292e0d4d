package com.im.doc.sharedentist.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.manager.AppManager;
import com.im.doc.baselibrary.utils.FormatUtil;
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

import java.util.ArrayList;

/**
 * Second login step: sends an SMS code to the phone number from NewLoginActivity and logs in
 * with the four digits as soon as the last one is typed.
 */
public class LoginActivityTwo extends BaseActivity implements View.OnKeyListener, TextWatcher, View.OnFocusChangeListener {

    private static String PHONE = "phone";
    @BindView(R.id.progress_ImageView)
    ImageView progress_ImageView;
    @BindView(R.id.allCaptcha_EditText)
    EditText allCaptcha_EditText;
    @BindView(R.id.captcha1_EditText)
    EditText captcha1_EditText;
    @BindView(R.id.captcha2_EditText)
    EditText captcha2_EditText;
    @BindView(R.id.captcha3_EditText)
    EditText captcha3_EditText;
    @BindView(R.id.captcha4_EditText)
    EditText captcha4_EditText;
    @BindView(R.id.captcha_TextView)
    TextView captcha_TextView;
    @BindView(R.id.next_TextView)
    TextView next_TextView;
    ArrayList<EditText> editTextList;

    private String phone;
    private long endTime;

    public static void startAction(Activity activity, String phone) {
        Intent intent = new Intent(activity, LoginActivityTwo.class);
        intent.putExtra(PHONE, phone);
        activity.startActivity(intent);
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_login2;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusBarFull(null);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        phone = getIntent().getStringExtra(PHONE);

        captcha1_EditText.setOnKeyListener(this);
        captcha2_EditText.setOnKeyListener(this);
        captcha3_EditText.setOnKeyListener(this);
        captcha4_EditText.setOnKeyListener(this);
        editTextList = new ArrayList<>();
        editTextList.add(captcha1_EditText);
        editTextList.add(captcha2_EditText);
        editTextList.add(captcha3_EditText);
        editTextList.add(captcha4_EditText);
        captcha1_EditText.addTextChangedListener(this);
        captcha2_EditText.addTextChangedListener(this);
        captcha3_EditText.addTextChangedListener(this);
        captcha4_EditText.addTextChangedListener(this);
        captcha1_EditText.setOnFocusChangeListener(this);
        captcha2_EditText.setOnFocusChangeListener(this);
        captcha3_EditText.setOnFocusChangeListener(this);
        captcha4_EditText.setOnFocusChangeListener(this);

        getCaptcha(phone);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            backFocus();
        }
        return false;
    }

    private void backFocus() {
        long curTime = System.currentTimeMillis();
        for (int index = 3; index >= 0; index--) {
            EditText editText = editTextList.get(index);
            String txt = editText.getText() + "";
            if (txt.length() >= 1 && curTime - endTime > 100) {
                editText.setText("");
                editText.setCursorVisible(true);
                editText.requestFocus();
                endTime = curTime;
                return;
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() != 0) {
            focus();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            focus();
        }
    }

    private void focus() {
        if (!FormatUtil.checkListEmpty(editTextList)) return;
        int size = editTextList.size();
        for (int index = 0; index < size; index++) {
            EditText editText = editTextList.get(index);
            if (editText.getText().length() < 1) {
                editText.setCursorVisible(true);
                editText.requestFocus();
                return;
            }
            editText.setCursorVisible(false);
        }

        if (captcha4_EditText.getText().length() > 0) {
            login();
        }

    }

    private CountDownTimer downTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (next_TextView != null) {
                next_TextView.setBackground(getResources().getDrawable(R.drawable.fillet61));
                next_TextView.setEnabled(false);
                next_TextView.setText("重新发送（" + millisUntilFinished / 1000 + "s）");
            }
        }

        @Override
        public void onFinish() {
            if (next_TextView != null) {
                next_TextView.setBackground(getResources().getDrawable(R.drawable.fillet62));
                next_TextView.setEnabled(true);
                next_TextView.setText("重新发送");
            }
        }
    };

    private void getCaptcha(final String phone) {
        captcha_TextView.setText("正在获取验证码...");
        next_TextView.setEnabled(false);
        next_TextView.setText("重新发送");
        BaseInterfaceManager.getCaptcha(this, phone, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer result, String s) {
                if (result == 200) {
                    downTimer.start();
                    captcha_TextView.setText("已发送验证码至" + phone);

                    captcha1_EditText.setFocusable(true);
                    captcha1_EditText.setFocusableInTouchMode(true);
                    captcha1_EditText.requestFocus();
                    KeyBoardUtils.openKeybord(captcha1_EditText, LoginActivityTwo.this);

                } else {
                    captcha_TextView.setText("获取验证码失败，请重新获取");
                    next_TextView.setBackground(getResources().getDrawable(R.drawable.fillet62));
                    next_TextView.setEnabled(true);
                    next_TextView.setText("重新发送");
                }
            }
        });
    }

    public void login() {
        String code1 = this.captcha1_EditText.getText().toString().trim();
        if (TextUtils.isEmpty(code1)) {
            return;
        }
        String code2 = this.captcha2_EditText.getText().toString().trim();
        if (TextUtils.isEmpty(code2)) {
            return;
        }
        String code3 = this.captcha3_EditText.getText().toString().trim();
        if (TextUtils.isEmpty(code3)) {
            return;
        }
        String code4 = this.captcha4_EditText.getText().toString().trim();
        if (TextUtils.isEmpty(code4)) {
            return;
        }

        KeyBoardUtils.closeKeybord(this, captcha4_EditText);

        String did=DeviceUtils.getPhoneSign(this);
        OkGo.<LzyResponse<LonginResponseData>>post("http://203.0.113.10:8083/newlogin")//
                .tag(this)//
                .params("did", did)
                .params("phone", phone)
                .params("code", code1 + code2 + code3 + code4)
                .execute(new DialogCallback<LzyResponse<LonginResponseData>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<LonginResponseData>> response) {
                        LzyResponse body = response.body();
                        if (body.ret == 0) {
                            LonginResponseData data = (LonginResponseData) body.data;
                            User user = data.user;
                            if (user.status == 2) {
                                clearCaptcha();
                                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivityTwo.this);
                                builder.setTitle("温馨提示");
                                builder.setMessage("您的账号被暂停使用");
                                builder.setPositiveButton("我知道了", null);
                                builder.show();
                            } else {
                                user.xmppJid = user.uid + "@chat.example";
                                user.xmppPassword = data.xmppPassword;
                                user.ckey = data.ckey;
                                user.skey = data.skey;
                                AppCache.getInstance().setUser(user);
                                AppCache.getInstance().setAdmUids(data.admUids);
                                AppCache.getInstance().setAuthorities(user.authorities);
                                startActivity(MainActivity.class);
                                AppManager.getAppManager().finishActivity(NewLoginActivity.class);
                                finish();
                            }
                        } else {
                            ToastUitl.showShort(body.msg);
                            clearCaptcha();
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<LonginResponseData>> response) {
                        ToastUitl.showShort(response.getException().getMessage());
                        clearCaptcha();
                    }
                });
    }

    public void clearCaptcha() {
        captcha1_EditText.setText("");
        captcha2_EditText.setText("");
        captcha3_EditText.setText("");
        captcha4_EditText.setText("");
        captcha1_EditText.setFocusable(true);
        captcha1_EditText.setFocusableInTouchMode(true);
        captcha1_EditText.requestFocus();
    }


    @OnClick({R.id.back_ImageView, R.id.next_TextView})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_ImageView:
                finish();
                break;
            case R.id.next_TextView:
                getCaptcha(phone);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (downTimer != null) downTimer.cancel();
        super.onDestroy();
    }
}
