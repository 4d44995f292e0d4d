package com.im.doc.sharedentist.onlineExperts;

import static com.im.doc.sharedentist.ScreenSteps.await;
import static com.im.doc.sharedentist.ScreenSteps.dialogWith;
import static com.im.doc.sharedentist.ScreenSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.BackOffice;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.ScreenSteps;
import com.im.doc.sharedentist.bean.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** EXP-BE (46): apply to become an expert. */
@RunWith(RobolectricTestRunner.class)
public class ApplyExpertTest {

    /** Before the Application is created, so that its HTTP client is pointed at the stand-ins. */
    @BeforeClass
    public static void servers() {
        AppTestSupport.startServers();
    }

    /**
     * The back office's expert record for this user's uid, or null when the user has not applied.
     */
    private static JsonObject expertOf(User user) {
        for (JsonObject e : BackOffice.records("experts")) {
            if (e.get("uid").getAsString().equals(user.uid)) {
                return e;
            }
        }
        return null;
    }

    @Test
    public void nameEmptyIsRefusedCompleteFormIsSubmittedForReview() {
        User me = AppTestSupport.login("13900000461");
        ApplyExpertsActivity form = Robolectric.buildActivity(ApplyExpertsActivity.class).setup().get();
        // Looked up inside the toolbar, since dialog buttons use the same right_TextView id.
        TextView submit = form.findViewById(R.id.toolbar).findViewById(R.id.right_TextView);
        tap(submit);
        // Fields are checked in order: name first, then title.
        assertEquals("请输入专家姓名", ShadowToast.getTextOfLatestToast());

        // what the input page and the pickers write back into the rows
        ((TextView) form.findViewById(R.id.cname_TextView)).setText("张专家");
        ((TextView) form.findViewById(R.id.phone_TextView)).setText("13900000461");
        tap(submit);
        // With name and phone filled, the title is the next field refused.
        assertEquals("请选择职称", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.doctorTitle_TextView)).setText("主任医师");
        ((TextView) form.findViewById(R.id.goodat_TextView)).setText("种植,正畸");
        tap(submit);

        // confirm, then the acknowledgement closes the form
        await(() -> dialogWith(R.id.content_TextView) != null);
        Dialog confirm = dialogWith(R.id.content_TextView);
        assertEquals("确定提交申请吗？", ((TextView) confirm.findViewById(R.id.content_TextView)).getText().toString());
        // Nothing is stored until the confirmation is accepted.
        assertNull(expertOf(me));
        tap(confirm.findViewById(R.id.right_TextView));
        // The acknowledgement uses the same content_TextView id as the confirmation, so the wait
        // is on its text.
        await(() -> dialogWith(R.id.content_TextView) != null && ScreenSteps.findText(
                dialogWith(R.id.content_TextView).getWindow().getDecorView(), "您的资料已提交") != null);
        JsonObject expert = expertOf(me);
        assertNotNull(expert);
        assertEquals("张专家", expert.get("cname").getAsString());
        assertEquals("主任医师", expert.get("doctorTitle").getAsString());
        assertEquals("种植,正畸", expert.get("goodat").getAsString());
        // A new application starts at status 0.
        assertEquals("under review", 0, expert.get("status").getAsInt());
        // Accepting the acknowledgement must close the form.
        tap(dialogWith(R.id.content_TextView).findViewById(R.id.right_TextView));
        await(form::isFinishing);
    }
}
