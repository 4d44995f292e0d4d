package com.im.doc.sharedentist.mall.order;

import static com.im.doc.sharedentist.AppTestSupport.waitFor;
import static com.im.doc.sharedentist.mall.order.MallCartOrderTest.order;
import static com.im.doc.sharedentist.mall.order.MallCartOrderTest.server;
import static com.im.doc.sharedentist.mall.order.MallOrdersTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.BackOffice;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.compile.CompileInputActivity;
import com.im.doc.sharedentist.bean.MallOrder;
import com.im.doc.sharedentist.bean.MallProduct;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 26 MALL-REVIEW and 27 MALL-AFTERSALE, on orders the shop has shipped or completed. */
@RunWith(RobolectricTestRunner.class)
public class MallReviewAfterSaleTest {

    @BeforeClass
    public static void servers() {
        // before the Application is made: it reads the host setting once
        AppTestSupport.startServers();
    }

    @Test
    public void aCompletedOrderIsReviewedWithStarsAndTextAfterTheTextIsAskedFor() throws Exception {
        User user = AppTestSupport.login("13800002601");
        String id = settle(user, "1:11:1;");
        status(id, 3);
        PublishedEvaluationActivity review = review(user, id);
        View row = ((RecyclerView) review.findViewById(R.id.evaluateProduct_RecyclerView))
                .findViewHolderForAdapterPosition(0).itemView;

        review.findViewById(R.id.submit_TextView).performClick();
        assertEquals("请填写商品评论", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();

        // four stars, then the text typed on the input screen
        RecyclerView stars = row.findViewById(R.id.productEvaluation_RecyclerView);
        stars.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.star_ImageView).performClick();
        typeReview(review, row, "固化快，颜色自然");

        review.findViewById(R.id.submit_TextView).performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        assertEquals("确定提交评价？", ((TextView) sure.findViewById(R.id.content_TextView)).getText().toString());
        sure.findViewById(R.id.right_TextView).performClick();
        waitFor(() -> {
            Intent next = shadowOf(review).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(EvaluationPublishSuccedActivity.class.getName());
        });
        JsonObject comment = BackOffice.last("mallComments");
        assertEquals(4, comment.get("score").getAsInt());
        assertEquals("固化快，颜色自然", comment.get("content").getAsString());
        assertEquals(1, order(user, id).get("commentStatus").getAsInt());
    }

    @Test
    public void untouchedServiceAndDeliveryStarsAreSentAsTheFiveStarsShown() throws Exception {
        User user = AppTestSupport.login("13800002602");
        String id = settle(user, "1:11:1;");
        status(id, 3);
        PublishedEvaluationActivity review = review(user, id);
        typeReview(review, ((RecyclerView) review.findViewById(R.id.evaluateProduct_RecyclerView))
                .findViewHolderForAdapterPosition(0).itemView, "发货快");

        review.findViewById(R.id.submit_TextView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_TextView).performClick();
        waitFor(() -> shadowOf(review).peekNextStartedActivity() != null);
        JsonObject comment = BackOffice.last("mallComments");
        assertEquals("5", comment.get("shopScore").getAsString());
        assertEquals("5", comment.get("deliveryScore").getAsString());
    }

    @Test
    public void aRefundNeedsAReasonAndThenWaitsForTheShopWithACancelOption() throws Exception {
        User user = AppTestSupport.login("13800002701");
        String id = settle(user, "2:21:2;");
        status(id, 2);
        MallProduct line = new Gson().fromJson(order(user, id).getAsJsonArray("productList").get(0), MallProduct.class);
        AfterSaleActivity kind = Robolectric.buildActivity(AfterSaleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AfterSaleActivity.class).putExtra("product", line))
                .setup().get();
        kind.findViewById(R.id.returnsAndRefunds_LinearLayout).performClick();
        ApplicationForRefundActivity apply = Robolectric.buildActivity(ApplicationForRefundActivity.class,
                shadowOf(kind).getNextStartedActivity()).setup().get();

        apply.findViewById(R.id.submit_TextView).performClick();
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();

        apply.findViewById(R.id.refundReason_LinearLayout).performClick();
        RecyclerView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.refundReason_RecyclerView);
        waitFor(() -> reasons.findViewHolderForAdapterPosition(1) != null);
        reasons.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        apply.findViewById(R.id.submit_TextView).performClick();
        waitFor(apply::isFinishing);
        assertTrue(kind.isFinishing());

        JsonObject sale = BackOffice.last("afterSales");
        assertEquals("商品破损", sale.get("reason").getAsString());
        assertEquals("178.00", sale.get("money").getAsString());
        RefundDetailActivity detail = Robolectric.buildActivity(RefundDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RefundDetailActivity.class)
                        .putExtra("serviceid", sale.get("id").getAsLong())).setup().get();
        TextView status = detail.findViewById(R.id.status_TextView);
        waitFor(() -> "请等待商家处理".equals(status.getText().toString()));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.cancle_TextView).getVisibility());
    }

    /** The review screen of the user's order, once its first product row is shown. */
    private static PublishedEvaluationActivity review(User user, String id) throws Exception {
        MallOrder mallOrder = new Gson().fromJson(order(user, id), MallOrder.class);
        PublishedEvaluationActivity review = Robolectric.buildActivity(PublishedEvaluationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PublishedEvaluationActivity.class)
                        .putExtra("mallorder", mallOrder)).setup().get();
        RecyclerView products = review.findViewById(R.id.evaluateProduct_RecyclerView);
        waitFor(() -> products.findViewHolderForAdapterPosition(0) != null);
        return review;
    }

    /** Taps the row's text, types it on the input screen and goes back with it. */
    private static void typeReview(PublishedEvaluationActivity review, View row, String text) {
        row.findViewById(R.id.evacontent_TextView).performClick();
        Intent toInput = shadowOf(review).getNextStartedActivity();
        CompileInputActivity input = Robolectric.buildActivity(CompileInputActivity.class, toInput).setup().get();
        ((EditText) input.findViewById(R.id.text_EditText)).setText(text);
        input.onBackPressed();
        shadowOf(review).receiveResult(toInput, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void status(String orderId, int orderStatus) {
        for (JsonObject o : BackOffice.records("mallOrders")) {
            if (o.get("id").getAsString().equals(orderId)) {
                BackOffice.set(o, "payStatus", 1);
                BackOffice.set(o, "orderStatus", orderStatus);
            }
        }
    }
}
