package com.im.doc.sharedentist.mall.order;

import static com.im.doc.sharedentist.AppTestSupport.waitFor;
import static com.im.doc.sharedentist.mall.order.MallCartOrderTest.order;
import static com.im.doc.sharedentist.mall.order.MallOrdersTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.main.PayActivity;
import com.im.doc.sharedentist.utils.UrlUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.api.ApiServer;

/** Job 23 PAY-HELP: a friend opens the help-pay link of my unpaid order and pays it. */
@RunWith(RobolectricTestRunner.class)
public class PayHelpTest {

    /**
     * Must run before the Application is created, since the Application reads the host setting
     * only once.
     */
    @BeforeClass
    public static void servers() {
        // before the Application is made: it reads the host setting once
        AppTestSupport.startServers();
    }

    @Test
    public void aFriendOpensTheHelpPayLinkAndPaysMyOrder() throws Exception {
        User me = AppTestSupport.login("13800002301");
        String id = settle(me, "1:12:1;");

        // Logging in as the friend makes the friend the current user, so the link below is opened
        // by someone other than the buyer.
        User friend = AppTestSupport.login("13800002302");
        FragmentActivity chat = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The order id travels in the link's query. skipByLink is expected to turn this link into
        // the help-pay detail screen.
        UrlUtil.skipByLink(chat, "http://m.apphost.example/helppay.html?mtgoto=helppay&orderId=" + id);
        Intent toDetail = shadowOf(chat).getNextStartedActivity();
        assertEquals(AskForHelpPayDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        AskForHelpPayDetailActivity detail = Robolectric.buildActivity(AskForHelpPayDetailActivity.class, toDetail).setup().get();
        View pay = detail.findViewById(R.id.toPay_TextView);
        // a viewer other than the buyer is offered the pay button
        waitFor(() -> pay.getVisibility() == View.VISIBLE);
        AppTestSupport.pause();
        pay.performClick();
        Intent toPay = shadowOf(detail).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), toPay.getComponent().getClassName());

        PayActivity payScreen = Robolectric.buildActivity(PayActivity.class, toPay).setup().get();
        // The stub PayTask is loaded by name. The answer has to be queued before the pay button is
        // tapped, because that tap consumes it. This answer leads to the success toast below.
        ReflectionHelpers.callStaticMethod(Class.forName("com.alipay.sdk.app.PayTask"), "answerNextPayment",
                ReflectionHelpers.ClassParameter.from(String.class, "9000"),
                ReflectionHelpers.ClassParameter.from(String.class, ""),
                ReflectionHelpers.ClassParameter.from(String.class, ""));
        ShadowDialog.getLatestDialog().findViewById(R.id.Alipay_LinearLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.toPay_TextView).performClick();
        waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // Success on the client only closes the screen. The order is not settled until the
        // provider's notice below.
        assertTrue(payScreen.isFinishing());
        // the provider's notice (the test's own) settles my order
        assertTrue(ApiServer.confirmPayment(id, "2"));
        // The order is read back as the buyer, which shows that the friend's payment settled the
        // buyer's order.
        assertEquals(1, order(me, id).get("orderStatus").getAsInt());
    }
}
