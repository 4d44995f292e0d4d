package com.im.doc.sharedentist.redPacket;

import static com.im.doc.sharedentist.ScreenSteps.await;
import static com.im.doc.sharedentist.ScreenSteps.dialogWith;
import static com.im.doc.sharedentist.ScreenSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.BackOffice;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.ScreenSteps;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.maiquan.TopicChatActivity;

import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.api.ApiServer;

/** RED (56): sponsor contest red packets (count + total, limits from the server's settings, pay). */
@RunWith(RobolectricTestRunner.class)
public class RedPacketSponsorTest {

    /** Before the Application is created, so that its HTTP client is pointed at the stand-ins. */
    @BeforeClass
    public static void servers() {
        AppTestSupport.startServers();
    }

    private static void alipayAnswersNext(String status) {
        try {
            Method answer = Class.forName("com.alipay.sdk.app.PayTask")
                    .getDeclaredMethod("answerNextPayment", String.class, String.class, String.class);
            answer.setAccessible(true);
            answer.invoke(null, status, "", "");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the latest dialog shows text. */
    private static boolean dialogShows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        boolean shown = d != null && d.isShowing() && ScreenSteps.findText(d.getWindow().getDecorView(), text) != null;
        if (d != null) {
            d.dismiss();
        }
        return shown;
    }

    @Test
    public void countAndTotalWithinLimitsPayThenPacketIsSentAndPaid() {
        User me = AppTestSupport.login("13900000561");
        RedPacketSponsorshipActivity screen = Robolectric.buildActivity(RedPacketSponsorshipActivity.class).setup().get();
        TextView notice = screen.findViewById(R.id.notice_TextView);
        await(() -> "拼手气红包".equals(notice.getText().toString()));
        EditText size = screen.findViewById(R.id.size_EditText);
        EditText total = screen.findViewById(R.id.total_EditText);

        tap(screen.findViewById(R.id.send_TextView));
        assertEquals("请输入红包个数", ShadowToast.getTextOfLatestToast());
        // the server's limits: at most 100 packets, at most 200 yuan, at least 0.01 yuan each
        size.setText("101");
        total.setText("10");
        tap(screen.findViewById(R.id.send_TextView));
        assertTrue(dialogShows("最多只能发100个红包"));
        size.setText("10");
        total.setText("300");
        tap(screen.findViewById(R.id.send_TextView));
        assertTrue(dialogShows("最多只能发200.00元红包"));
        total.setText("0.05");
        tap(screen.findViewById(R.id.send_TextView));
        assertTrue(dialogShows("每个红包最低0.01元"));
        total.setText("abc");
        tap(screen.findViewById(R.id.send_TextView));
        assertEquals("红包个数或者总金额格式错误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // 10 packets, 50 yuan, paid with Alipay
        total.setText("50");
        tap(screen.findViewById(R.id.send_TextView));
        await(() -> dialogWith(R.id.toPay_TextView) != null);
        alipayAnswersNext("9000");
        tap(dialogWith(R.id.toPay_TextView).findViewById(R.id.toPay_TextView));
        await(screen::isFinishing);
        assertEquals("红包已发出，感谢您的赞助", ShadowToast.getTextOfLatestToast());

        JsonObject packet = BackOffice.last("redpackets");
        assertEquals(me.uid, packet.get("uid").getAsString());
        assertEquals(10, packet.get("size").getAsInt());
        assertEquals(50.0, packet.get("total").getAsDouble(), 0.001);
        // the provider's notice settles the bill: the packet goes live
        assertTrue(ApiServer.confirmPayment(packet.get("id").getAsString(), "8"));
        assertEquals(1, packet.get("status").getAsInt());
    }

    @Test
    public void aGroupPacketFormKeepsTheGroupsSettingsWhenTheScreenTurns() {
        AppTestSupport.login("13900000562");
        // the topic circle's group chat → + → 红包
        TopicChatActivity chat = Robolectric.buildActivity(TopicChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TopicChatActivity.class).putExtra("topicId", "1"))
                .setup().get();
        tap(chat.findViewById(R.id.btn_multimedia));
        GridView apps = chat.findViewById(R.id.gv_apps);
        apps.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        apps.layout(0, 0, 1080, apps.getMeasuredHeight());
        tap((View) ScreenSteps.find(apps, TextView.class, "红包").getParent());
        Intent give = ScreenSteps.startedOf(GiveRedEnvelopesActivity.class);
        ActivityController<GiveRedEnvelopesActivity> screen = Robolectric.buildActivity(GiveRedEnvelopesActivity.class,
                give).setup();
        await(() -> ScreenSteps.findText(screen.get(), "群红包") != null);

        // the phone turns: the rebuilt form still has the group's notice and limits
        screen.recreate();
        await(() -> ScreenSteps.findText(screen.get(), "群红包") != null);
        ((EditText) screen.get().findViewById(R.id.size_EditText)).setText("101");
        ((EditText) screen.get().findViewById(R.id.total_EditText)).setText("10");
        tap(screen.get().findViewById(R.id.send_TextView));
        assertTrue(dialogShows("最多只能发100个现金红包"));
    }
}
