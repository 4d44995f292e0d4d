/*
 * Runs the first login screen. As the user types, the next button is enabled only while the
 * trimmed phone text is exactly 11 characters long, and the bottom bar hides whenever the soft
 * keyboard is shown. A next tap closes the keyboard and repeats the length check. It also requires
 * the agreement box to be ticked, runs the app's lazy initialization, and only then opens the
 * second step with the number.
 */
package com.im.doc.sharedentist.main;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.im.doc.baselibrary.manager.AppManager;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppApplication;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.utils.KeyBoardUtils;
import com.im.doc.sharedentist.utils.SoftKeyBoardListener;
import com.im.doc.sharedentist.utils.UrlUtil;

/**
 * First login step: it collects an 11-character phone number and agreement to the terms, then
 * passes the number on to NewLoginActivity2.
 */
public class NewLoginActivity extends BaseActivity {

    @BindView(R.id.lprogress_ImageView)
    ImageView progress_ImageView;
    @BindView(R.id.phone_EditText)
    EditText phone_EditText;
    @BindView(R.id.next_TextView)
    TextView next_TextView;
    @BindView(R.id.bottom_LinearLayout)
    LinearLayout bottom_LinearLayout;
    @BindView(R.id.agree_CheckBox)
    CheckBox agree_CheckBox;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_login;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Sets a full-screen status bar with light styling.
        setStatusBarFull(null);
        setStatuBarLight(true);

        phone_EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only the ends are trimmed: " 13800000000 " counts as 11 characters and enables
                // next, while twelve digits disable it again.
                String phone = charSequence.toString().trim();
                if (!TextUtils.isEmpty(phone) && (phone.length() == 11)) {
                    next_TextView.setEnabled(true);
                    // The background is swapped in step with the enabled state, so the button's
                    // look matches whether it can be tapped.
                    next_TextView.setBackground(getResources().getDrawable(R.drawable.fillet62));
                } else {
                    next_TextView.setEnabled(false);
                    next_TextView.setBackground(getResources().getDrawable(R.drawable.fillet61));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The callbacks hide the bottom bar while the keyboard is up and restore it on hide.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // The measured keyboard height is stored in the shared AppCache singleton, where
                // other code can read it.
                AppCache.getInstance().setKeyboardHeight(height);
                bottom_LinearLayout.setVisibility(View.GONE);
            }

            @Override
            public void keyBoardHide(int height) {
                bottom_LinearLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void attachPresenterView() {

    }

    /**
     * A single handler serves four views and tells them apart by id.
     */
    @OnClick({R.id.agree_LinearLayout, R.id.xieyi1_TextView, R.id.xieyi2_TextView, R.id.next_TextView})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.agree_LinearLayout:
                // Tapping anywhere on the agreement row flips the checkbox, so the tap target is
                // not limited to the box itself.
                agree_CheckBox.setChecked(!agree_CheckBox.isChecked());
                break;
            case R.id.xieyi1_TextView:
                UrlUtil.skipByLink(this, "http://m.app.example/contract/user.html?nomorebtn=1");
                break;
            case R.id.xieyi2_TextView:
                UrlUtil.skipByLink(this, "http://m.app.example/contract/secret.html?nomorebtn=1");
                break;
            case R.id.next_TextView:
                // The keyboard is closed before validation, so a failure toast appears without the
                // keyboard in the way.
                KeyBoardUtils.closeKeybord(this, phone_EditText);
                String phone = phone_EditText.getText().toString().trim();
                // This repeats the 11-character rule from the text watcher and rejects with a
                // toast, leaving the user on this screen.
                if (phone.length() != 11) {
                    ToastUitl.showShort("请输入正确的手机号码");
                    return;
                }
                // Agreement to the service terms and privacy policy is required; without it the
                // handler returns before any initialization runs.
                if (!agree_CheckBox.isChecked()) {
                    ToastUitl.showShort("请先勾选同意《服务协议》和《隐私政策》");
                    return;
                }
                //进入登录二步页面
                AppApplication.getInstance().lazyInit();
                // Runs only after both checks pass, so lazyInit is never triggered by a rejected
                // tap.
                NewLoginActivity2.startAction(this, phone);
                break;

        }
    }

    /**
     * Back does not simply finish this screen; it hands control to AppManager's AppExit.
     */
    @Override
    public void onBackPressed() {
        AppManager.getAppManager().AppExit(this);
    }
}
