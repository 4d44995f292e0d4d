package com.im.doc.sharedentist.onlineExperts;

import static com.im.doc.sharedentist.ScreenSteps.await;
import static com.im.doc.sharedentist.ScreenSteps.dialogWith;
import static com.im.doc.sharedentist.ScreenSteps.started;
import static com.im.doc.sharedentist.ScreenSteps.startedOf;
import static com.im.doc.sharedentist.ScreenSteps.tap;
import static com.im.doc.sharedentist.ScreenSteps.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.BackOffice;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.ScreenSteps;
import com.im.doc.sharedentist.bean.User;

import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.api.ApiServer;

/** CASE-BUY (47): browse published cases, buy a paid one, open a free one. */
@RunWith(RobolectricTestRunner.class)
public class CaseBuyTest {

    /** Before the Application is created, so that its HTTP client is pointed at the stand-ins. */
    @BeforeClass
    public static void servers() {
        AppTestSupport.startServers();
    }

    /** A case its author published and the operator approved (status 2). */
    private static JsonObject publishedCase(User author, String mainDesc, double price) {
        JsonObject c = new JsonObject();
        c.addProperty("mainDesc", mainDesc);
        c.addProperty("department", "牙周科");
        // A price of 20 is shown as ¥20.00; a price of 0 makes the case free.
        c.addProperty("price", price);
        c.addProperty("status", 2);
        // The third argument is the author's uid, which makes the author the owner of the case.
        return BackOffice.insert("cases", c, Long.parseLong(author.uid));
    }

    private static void alipayAnswersNext(String status) {
        // Looked up reflectively, so this compiles against any PayTask. The call sets the status
        // the next payment reports, and 9000 is what this test passes for a paid order.
        try {
            Method answer = Class.forName("com.alipay.sdk.app.PayTask")
                    .getDeclaredMethod("answerNextPayment", String.class, String.class, String.class);
            answer.setAccessible(true);
            answer.invoke(null, status, "", "");
        } catch (ReflectiveOperationException e) {
            // Any lookup or call failure aborts the test, since later steps depend on the queued
            // answer.
            throw new IllegalStateException(e);
        }
    }

    /** The list row showing text, scrolled into view (the list shows one row or two at a time). */
    private static TextView row(Activity list, String text) {
        RecyclerView rv = list.findViewById(R.id.recy);
        TextView[] found = new TextView[1];
        await(() -> {
            // Scrolls to each position in turn and lays the list out again, because only the
            // visible rows have views to search.
            for (int i = 0; i < rv.getAdapter().getItemCount() && found[0] == null; i++) {
                rv.scrollToPosition(i);
                // Reuses the list's current size, so the list must already have been laid out once
                // by setup.
                rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
                rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
                found[0] = ScreenSteps.findText(rv, text);
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void tapRow(TextView inRow) {
        View v = inRow;
        // Climbs from the text to the nearest ancestor that takes clicks, which is the row itself.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        tap(v);
    }

    @Test
    public void paidCaseGoesThroughThePaySheetAndOpensAfterPaymentFreeCaseOpensDirectly() {
        User author = AppTestSupport.login("13900000471");
        JsonObject paid = publishedCase(author, "重度牙周炎", 20);
        JsonObject free = publishedCase(author, "前牙美学修复", 0);
        AppTestSupport.login("13900000472");

        Activity list = Robolectric.buildActivity(CaseListActivity.class).setup().get();
        row(list, "重度牙周炎");
        row(list, "¥20.00");
        started();

        // a paid case: the pay sheet with its price; Alipay cancelled: nothing opens
        tapRow(row(list, "重度牙周炎"));
        await(() -> dialogWith(R.id.toPay_TextView) != null);
        Dialog sheet = dialogWith(R.id.toPay_TextView);
        assertEquals("¥20.00", ((TextView) sheet.findViewById(R.id.price_TextView)).getText().toString());
        // No answer is queued before this tap; the cancel toast is expected, and no detail screen
        // opens.
        tap(sheet.findViewById(R.id.toPay_TextView));
        await(() -> "用户取消支付".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(startedOf(CaseDetailActivity.class));

        // again, paid: the provider confirms the order and the case opens
        tapRow(row(list, "重度牙周炎"));
        await(() -> dialogWith(R.id.toPay_TextView) != null);
        // Queued before the touch, since the payment reads it when it starts.
        alipayAnswersNext("9000");
        // a finger on 支付, with the wallet (未认证) and 白条 rows in the sheet
        View toPay = dialogWith(R.id.toPay_TextView).findViewById(R.id.toPay_TextView);
        int[] at = new int[2];
        // The centre of the button in window coordinates. For example, at (40, 1700) with size
        // 200×100 it is (140, 1750).
        toPay.getLocationInWindow(at);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down/up pair through the root view, so the sheet's own touch handling sees the
            // tap.
            toPay.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                    at[0] + toPay.getWidth() / 2f, at[1] + toPay.getHeight() / 2f, 0));
        }
        // Runs the work posted to the main thread by the tap before waiting on its result.
        shadowOf(Looper.getMainLooper()).idle();
        Intent[] detail = new Intent[1];
        await(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        detail[0] = startedOf(CaseDetailActivity.class);
        assertNotNull(detail[0]);
        assertEquals(paid.get("id").getAsString(), detail[0].getStringExtra("caseId"));
        // The newest order is the one just paid, and it must be for the paid case.
        JsonObject order = BackOffice.last("caseOrders");
        assertEquals(paid.get("id").getAsLong(), order.get("caseId").getAsLong());
        // Waits for the payment record of this order before the provider confirms it.
        await(() -> BackOffice.records("payments").stream().anyMatch(p -> p.get("orderId").getAsString()
                .equals(order.get("id").getAsString())));
        ApiServer.confirmPayment(order.get("id").getAsString(), "4");
        assertEquals(1, order.get("status").getAsInt());

        // bought: a tap opens it without the sheet
        ShadowToast.reset();
        tapRow(row(list, "重度牙周炎"));
        // Checked at once: a bought case opens on the tap, with no pay sheet in between.
        assertNotNull(startedOf(CaseDetailActivity.class));

        // a free case opens directly
        tapRow(row(list, "前牙美学修复"));
        // The intent is captured inside the wait, so the detail can be built from it below.
        await(() -> (detail[0] = startedOf(CaseDetailActivity.class)) != null);
        assertEquals(free.get("id").getAsString(), detail[0].getStringExtra("caseId"));

        // the detail page shows the case
        Activity page = Robolectric.buildActivity(CaseDetailActivity.class, detail[0]).setup().get();
        waitForText(page, "前牙美学修复");
    }
}
