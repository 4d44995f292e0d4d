package com.im.doc.sharedentist.mall.order;

import static com.im.doc.sharedentist.AppTestSupport.waitFor;
import static com.im.doc.sharedentist.mall.order.MallCartOrderTest.order;
import static com.im.doc.sharedentist.mall.order.MallCartOrderTest.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.BackOffice;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 25 MALL-ORDERS: the status tabs, cancelling an unpaid order, confirming receipt of a shipped one. */
@RunWith(RobolectricTestRunner.class)
public class MallOrdersTest {

    @BeforeClass
    public static void servers() {
        // before the Application is made: it reads the host setting once
        AppTestSupport.startServers();
    }

    @Test
    public void aCancelledOrderLeavesUnpaidAndAReceivedOneMovesToReview() throws Exception {
        User user = AppTestSupport.login("13800002501");
        // Only the second order is shipped; the first stays unpaid.
        String unpaid = settle(user, "1:11:1;");
        String shipped = settle(user, "2:21:1;");
        ship(shipped);

        AllOrderActivity orders = Robolectric.buildActivity(AllOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AllOrderActivity.class).putExtra("type", 1)).setup().get();
        RecyclerView unpaidRows = orders.waitPayFragment.getView().findViewById(R.id.recy);
        waitFor(() -> rows(unpaidRows) == 1 && unpaidRows.findViewHolderForAdapterPosition(0) != null);
        View cancel = unpaidRows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cancle_TextView);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        confirm("确认取消订单？");
        waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        // Cancelling takes the order off the unpaid tab, and the server then reports status 4 for
        // it.
        waitFor(() -> rows(unpaidRows) == 0);
        assertEquals(4, order(user, unpaid).get("orderStatus").getAsInt());

        // Page 4 hosts waitReceivedFragment. No animation is used, so the page is shown straight
        // away.
        orders.viewPager.setCurrentItem(4, false);
        RecyclerView toReceive = orders.waitReceivedFragment.getView().findViewById(R.id.recy);
        waitFor(() -> rows(toReceive) == 1 && toReceive.findViewHolderForAdapterPosition(0) != null);
        toReceive.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sureReceive_TextView).performClick();
        confirm("确认收货？");
        waitFor(() -> "确定收货成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> rows(toReceive) == 0);
        // Confirming receipt takes the order off the to-receive tab with status 3, and it then
        // shows on the review tab at page 5.
        assertEquals(3, order(user, shipped).get("orderStatus").getAsInt());

        orders.viewPager.setCurrentItem(5, false);
        RecyclerView toReview = orders.waitEvaluateFragment.getView().findViewById(R.id.recy);
        waitFor(() -> rows(toReview) == 1 && toReview.findViewHolderForAdapterPosition(0) != null);
        assertEquals(View.VISIBLE, toReview.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.Evaluation_TextView).getVisibility());
    }

    /**
     * Counts adapter data, not bound views. Callers also wait for a view holder before clicking
     * inside a row.
     */
    static int rows(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /**
     * Checks that the latest dialog is showing with the expected question, then presses its right
     * button. The idle runs the queued work and lets ButterKnife take the next click.
     */
    static void confirm(String question) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(question, ((android.widget.TextView) dialog.findViewById(R.id.content_TextView)).getText().toString());
        dialog.findViewById(R.id.right_TextView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An order of the items placed as the confirm page does (set-up). */
    static String settle(User user, String items) throws Exception {
        return server(user, "/settle/order", "items", items, "name", "王医生", "phone", user.phone,
                "area", "上海市/上海市/浦东新区", "address", "世纪大道3号").get("data").getAsString();
    }

    /** The seller ships the order (the shop's side, outside the app). */
    static void ship(String orderId) {
        // Updates the stored order record in place by id. An id with no match changes nothing and
        // raises no error.
        for (JsonObject o : BackOffice.records("mallOrders")) {
            if (o.get("id").getAsString().equals(orderId)) {
                BackOffice.set(o, "payStatus", 1);
                BackOffice.set(o, "orderStatus", 2);
            }
        }
    }
}
