package com.im.doc.sharedentist.setting;

import static com.im.doc.sharedentist.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.main.NewLoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** ME-SET (63): feedback, do-not-disturb, logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @BeforeClass
    public static void servers() {
        AppTestSupport.startServers();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void feedbackIsSentAfterConfirming() {
        AppTestSupport.login("13900063001");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.feedback_LinearLayout).performClick();
        Intent asked = shadowOf(setting).getNextStartedActivity();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, asked).setup().get();

        feedback.findViewById(R.id.submit_TextView).performClick();
        assertEquals("请输入您的反馈内容", ShadowToast.getTextOfLatestToast());
        idle();

        ((EditText) feedback.findViewById(R.id.content_EditText)).setText("聊天页面打不开");
        feedback.findViewById(R.id.submit_TextView).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(feedback).getResultCode());
    }

    @Test
    public void doNotDisturbIsKeptAndLogoutClearsTheUserAndOpensLogin() {
        AppTestSupport.login("13900063002");
        boolean before = AppCache.getInstance().getMessageDisturb();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SwitchCompat disturb = setting.findViewById(R.id.messageDisturb_Switch);
        assertEquals(before, disturb.isChecked());
        disturb.performClick();
        assertEquals(!before, AppCache.getInstance().getMessageDisturb());
        idle();

        setting.findViewById(R.id.logout_TextView).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The left button keeps the user logged in.
        ask.findViewById(R.id.left_TextView).performClick();
        assertFalse(AppCache.getInstance().getUser() == null);
        idle();

        setting.findViewById(R.id.logout_TextView).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.right_TextView).performClick();
        idle();
        assertNull(AppCache.getInstance().getUser());
        assertEquals(NewLoginActivity.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setting.isFinishing());
    }
}
