package com.im.doc.sharedentist.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppApplication;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Verson;
import com.im.doc.sharedentist.bean.Welcome;
import com.im.doc.sharedentist.main.utils.SplashAdvUtil;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.CheckSecretUpdateUtil;
import com.im.doc.sharedentist.utils.DeviceUtils;
import com.lzy.okgo.model.Response;

/**
 * The launcher. It asks for consent to the privacy terms when the server has a version the user
 * has not agreed to, then opens the guide (new install or version), the main screen with the
 * splash ad (a user is cached) or the login screen.
 */
public class SplashActivity extends BaseActivity {

    /**
     * The dialog text; CheckSecretUpdateUtil links its 《服务协议》 and 《隐私协议》.
     */
    private static final String SECRET_CONTENT = "我们非常重视您的个人信息和隐私保护。在您使用我们的服务前，"
            + "请仔细阅读并充分理解《服务协议》和《隐私协议》，我们将严格按照协议约定收集、使用和保护您的个人信息。"
            + "如您同意，请点击“同意”开始使用我们的服务。";

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // There is no bar to pad here. This only sets the window fullscreen and caches the
        // safe-area height.
        setStatusBarFull(null);
        checkSecret();
    }

    /**
     * CheckSecretUpdateUtil answers only when it shows the dialog and the user agrees, so the
     * server's version is compared here first and the util is asked only when it will show it.
     */
    private void checkSecret() {
        BaseInterfaceManager.checkAppUpdate(this, new Listener<Integer, Response<LzyResponse<Verson>>>() {
            @Override
            public void onCallBack(Integer code, Response<LzyResponse<Verson>> response) {
                // A non-200 code, a null response or a null body leaves verson null. That skips
                // the dialog and goes straight on.
                Verson verson = null;
                if (code == 200 && response != null && response.body() != null) {
                    verson = response.body().data;
                }
                String agreed = AppCache.getInstance().getNewSecretVerson();
                // The dialog is shown only when the server's version differs from the one last
                // agreed to.
                if (verson != null && !agreed.equals(verson.secretPrincipleVersion)) {
                    new CheckSecretUpdateUtil().checkUpdate(SplashActivity.this, "欢迎使用" + getString(R.string.app_name) + "！" + SECRET_CONTENT, new Listener<Integer, String>() {
                        @Override
                        public void onCallBack(Integer type, String s) {
                            // Only type 0 leads on. Any other answer leaves the splash screen in
                            // place.
                            if (type == 0) {
                                goOn();
                            }
                        }
                    });
                } else {
                    // With no agreed version stored, lazyInit is not run here.
                    if (!TextUtils.isEmpty(agreed)) {
                        AppApplication.getInstance().lazyInit();
                    }
                    goOn();
                }
            }
        });
    }

    private void goOn() {
        Welcome welcome = AppCache.getInstance().getWelcome();
        // The guide appears again whenever the cached Welcome is missing, is not shown, or records
        // a version code other than the installed one. So each upgrade shows it once more.
        if (welcome == null || !welcome.isShow || welcome.verson != DeviceUtils.getVersionCode(this)) {
            startActivity(WelcomeActivity.class);
        } else if (AppCache.getInstance().getUser() != null) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("autoLogin", true);
            startActivity(intent);
            // The ad screen opens over MainActivity.
            SplashAdvUtil.setSplashAdv(this);
        } else {
            startActivity(NewLoginActivity.class);
        }
        // Every branch finishes, so back never returns to the splash.
        finish();
    }
}
