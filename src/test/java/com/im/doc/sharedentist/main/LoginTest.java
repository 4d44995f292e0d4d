package com.im.doc.sharedentist.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.im.doc.sharedentist.AppHost;
import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.User;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** AUTH-LOGIN and AUTH-SESSION against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void servers() {
        AppTestSupport.startServers();
    }

    @After
    public void close() {
        // Shuts the app down after each test so the next launch starts fresh.
        AppHost.down();
    }

    @Test
    public void newUserLogsInWithTheSmsCodeAndReachesMain() {
        MainActivity main = AppHost.logIn("13700000001");

        User user = AppCache.getInstance().getUser();
        assertEquals("13700000001", user.phone);
        assertNotNull(user.token);
        // The chat JID is the uid with the chat domain appended.
        assertEquals(user.uid + "@chat.example", user.xmppJid);
        assertNotNull(user.xmppPassword);
        assertTrue(main.findViewById(R.id.viewPager).isShown());
    }

    @Test
    public void wrongCodeIsRefusedAndTheBoxesCleared() {
        NewLoginActivity2 two = AppHost.enterPhone((NewLoginActivity) AppHost.start(), "13700000002");
        String code = AppHost.smsCode("13700000002");
        // Picks whichever of 0000 or 1111 differs from the issued code, so the entry is always
        // wrong.
        AppHost.enterCode(two, code.equals("0000") ? "1111" : "0000");

        AppHost.waitFor("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", AppHost.text(two, R.id.captcha1_EditText));
        assertEquals("", AppHost.text(two, R.id.captcha4_EditText));
        assertNull(AppCache.getInstance().getUser());
        // A refused code must start no further screen.
        assertFalse(AppHost.hasNext());
    }

    @Test
    public void tokenTheServerRejectsShowsTheLogoutDialog() {
        AppHost.logIn("13700000003");
        // Closing the app first makes the next start run from the cached user alone.
        AppHost.down();
        User user = AppCache.getInstance().getUser();
        user.token = "not-issued";
        AppCache.getInstance().setUser(user);

        // The next launch: the splash takes the cached user to MainActivity, whose token check fails.
        assertTrue(AppHost.start() instanceof MainActivity);
        AppHost.waitFor("the logout dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(R.id.content_TextView);
        assertEquals("登录已失效，请重新登录", message.getText().toString());
        // The right-hand button confirms the logout.
        dialog.findViewById(R.id.right_TextView).performClick();
        AppHost.idle();

        assertNull(AppCache.getInstance().getUser());
        AppHost.awaitScreen(NewLoginActivity.class);
    }
}
