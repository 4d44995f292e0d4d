package com.im.doc.sharedentist.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.im.doc.sharedentist.AppHost;
import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.ScreenSteps;
import com.im.doc.sharedentist.app.AppCache;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.api.ApiServer;

/** OLD-MISC (67): registering with a password (RegisterActivity) and the older code login (LoginActivity). */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {

    @BeforeClass
    public static void servers() {
        AppTestSupport.startServers();
    }

    @After
    public void close() {
        // Clears the cached user too, since these screens log in without going through AppHost.
        AppHost.down();
        AppCache.getInstance().setUser(null);
    }

    @Test
    public void registerWithCodeAndPasswordLogsInAndOpensMain() {
        String phone = "13700006701";
        ActivityController<RegisterActivity> c = Robolectric.buildActivity(RegisterActivity.class,
                new Intent().putExtra("whereFrom", "register")).setup();
        RegisterActivity reg = c.get();
        AppHost.type(reg, R.id.phone_EditText, phone);
        ScreenSteps.tap(reg.findViewById(R.id.getcaptcha_Button));
        // smsCode stays null until the code has been sent.
        ScreenSteps.await(() -> ApiServer.smsCode(phone) != null);
        AppHost.type(reg, R.id.captcha_EditText, ApiServer.smsCode(phone));
        AppHost.type(reg, R.id.pwd_EditText, "secret1");
        AppHost.type(reg, R.id.commitpwd_EditText, "secret2");
        ScreenSteps.tap(reg.findViewById(R.id.register_Button));
        // A mismatched confirmation is refused before anything is registered.
        assertEquals("密码确认错误", ShadowToast.getTextOfLatestToast());

        // Only the confirmation is retyped; the other fields keep their values.
        AppHost.type(reg, R.id.commitpwd_EditText, "secret1");
        ScreenSteps.tap(reg.findViewById(R.id.register_Button));
        ScreenSteps.await(() -> AppCache.getInstance().getUser() != null);
        assertEquals(phone, AppCache.getInstance().getUser().phone);
        assertEquals("secret1", AppCache.getInstance().getUser().password);
        assertNotNull(ScreenSteps.startedOf(MainActivity.class));
        c.destroy();
    }

    @Test
    public void codeLoginThroughTheDoubleSlashPathReachesMain() {
        String phone = "13700006702";
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = c.get();
        // A seven-digit number is refused locally before any request is sent.
        AppHost.type(login, R.id.userId_EditText, "1370000");
        ScreenSteps.tap(login.findViewById(R.id.login_Button));
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        AppHost.type(login, R.id.userId_EditText, phone);
        ScreenSteps.tap(login.findViewById(R.id.getcaptcha_Button));
        ScreenSteps.await(() -> ApiServer.smsCode(phone) != null);
        AppHost.type(login, R.id.captcha_EditText, ApiServer.smsCode(phone));
        ScreenSteps.tap(login.findViewById(R.id.login_Button));
        ScreenSteps.await(login::isFinishing);
        assertEquals(phone, AppCache.getInstance().getUser().phone);
        assertNotNull(AppCache.getInstance().getUser().token);
        assertNotNull(ScreenSteps.startedOf(MainActivity.class));
        c.destroy();
    }

    @Test
    public void wrongCodeIsRefusedAndNobodyIsLoggedIn() {
        String phone = "13700006703";
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = c.get();
        AppHost.type(login, R.id.userId_EditText, phone);
        ScreenSteps.tap(login.findViewById(R.id.getcaptcha_Button));
        ScreenSteps.await(() -> ApiServer.smsCode(phone) != null);
        // Picks whichever of 0000 or 1111 differs from the issued code, so the entry is always
        // wrong.
        AppHost.type(login, R.id.captcha_EditText, ApiServer.smsCode(phone).equals("0000") ? "1111" : "0000");
        ScreenSteps.tap(login.findViewById(R.id.login_Button));
        ScreenSteps.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AppCache.getInstance().getUser());
        assertNull(ScreenSteps.startedOf(MainActivity.class));
        c.destroy();
    }
}
