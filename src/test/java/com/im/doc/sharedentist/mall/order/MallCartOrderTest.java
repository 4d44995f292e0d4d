package com.im.doc.sharedentist.mall.order;

import static com.im.doc.sharedentist.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.BackOffice;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.ScreenSteps;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.mall.cart.ShoppingCartActivity;
import com.im.doc.sharedentist.mall.home.MallHomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stub.api.ApiServer;

/** Jobs 21 MALL-CART-ORDER, 22 PAY (mall order sheet) and 28 MALL-ADDR-INV (addresses). */
@RunWith(RobolectricTestRunner.class)
public class MallCartOrderTest {

    @BeforeClass
    public static void servers() {
        // before the Application is made: it reads the host setting once
        AppTestSupport.startServers();
    }

    @Test
    public void cartItemsAreSettledWithANewAddressAndACancelledPaymentLeavesTheOrderUnpaid() throws Exception {
        User user = AppTestSupport.login("13800002101");
        server(user, "/mall/cart/batch/add", "items", "1:11:1;2:21:1;");

        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        waitFor(() -> cart.findViewById(R.id.bottom_LinearLayout).getVisibility() == View.VISIBLE);
        cart.findViewById(R.id.shopCheckBox_LinearLayout).performClick();
        assertEquals("结算(2)", ((TextView) cart.findViewById(R.id.ok_TextView)).getText().toString());
        cart.findViewById(R.id.ok_TextView).performClick();
        Intent toConfirm = shadowOf(cart).getNextStartedActivity();
        assertEquals(ConfirmationOrderActivity.class.getName(), toConfirm.getComponent().getClassName());

        ConfirmationOrderActivity confirm = Robolectric.buildActivity(ConfirmationOrderActivity.class, toConfirm).setup().get();
        TextView total = confirm.findViewById(R.id.allOrderPrice_TextView);
        // 128 + 89, above the shop's free-freight line of 199
        waitFor(() -> total.getText().toString().contains("217"));
        confirm.findViewById(R.id.submission_TextView).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes clicks again once the looper has run

        // no address yet: the picker list, its add row, the new address saved, then picked
        confirm.findViewById(R.id.noDefaultAddRess_LinearLayout).performClick();
        Intent toPicker = shadowOf(confirm).getNextStartedActivity();
        ActivityController<ReceivingAddressManagementActivity> pickerScreen = Robolectric.buildActivity(ReceivingAddressManagementActivity.class, toPicker).setup();
        ReceivingAddressManagementActivity picker = pickerScreen.get();
        RecyclerView rows = picker.findViewById(R.id.recy);
        picker.findViewById(R.id.add_LinearLayout).performClick();
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class,
                shadowOf(picker).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.name_EditText)).setText("张医生");
        ((EditText) add.findViewById(R.id.phone_EditText)).setText("13800002101");
        ((TextView) add.findViewById(R.id.area_TextView)).setText("广东省/广州市/天河区");
        ((EditText) add.findViewById(R.id.address_EditText)).setText("体育西路1号");
        add.findViewById(R.id.toolbar).findViewById(R.id.right_TextView).performClick();
        waitFor(add::isFinishing);
        // "address_change" reloads the list
        waitFor(() -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 1
                && rows.findViewHolderForAdapterPosition(0) != null
                && rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_content) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_content).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(confirm).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        pickerScreen.pause().stop().destroy(); // finished: the phone destroys it, so it hears no later "address_change"
        assertEquals("张医生", ((TextView) confirm.findViewById(R.id.name_TextView)).getText().toString());

        // submit: the orders are made and the pay sheet opens with Alipay chosen; the SDK answers "cancelled"
        AppTestSupport.pause();
        confirm.findViewById(R.id.submission_TextView).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.toPay_TextView) != null);
        String orderId = ReflectionHelpers.getField(confirm, "orderId");
        ShadowDialog.getLatestDialog().findViewById(R.id.toPay_TextView).performClick();
        waitFor(() -> "用户取消支付".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(confirm.isFinishing());
        assertEquals(AllOrderActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, order(user, orderId).get("orderStatus").getAsInt());
        // the settled lines left the cart
        assertEquals("[]", server(user, "/cart/list").get("data").toString());
    }

    @Test
    public void aCountTypedForACheckedCartLineChangesTheTotal() throws Exception {
        User user = AppTestSupport.login("13800002103");
        server(user, "/mall/cart/batch/add", "items", "1:11:1;2:21:1;");
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        waitFor(() -> ScreenSteps.findText(cart, "光固化复合树脂") != null);
        cart.findViewById(R.id.shopCheckBox_LinearLayout).performClick();
        assertEquals("217.00", ((TextView) cart.findViewById(R.id.totalPrice_TextView)).getText().toString());
        View row = ScreenSteps.findText(cart, "光固化复合树脂");
        while (row.findViewById(R.id.count_TextView) == null) {
            row = (View) row.getParent();
        }
        EditText count = row.findViewById(R.id.count_TextView);
        count.requestFocus();
        count.setText("3");
        shadowOf(Looper.getMainLooper()).idle();
        // 128 × 3 + 89
        assertEquals("473.00", ((TextView) cart.findViewById(R.id.totalPrice_TextView)).getText().toString());
    }

    @Test
    public void theCartTabsSelectAllBoxChecksEveryLine() throws Exception {
        User user = AppTestSupport.login("13800002104");
        server(user, "/mall/cart/batch/add", "items", "1:11:1;2:21:1;");
        // the window first, so the pages have their views before the first resume's answers come in, as on a phone
        MallHomeActivity home = Robolectric.buildActivity(MallHomeActivity.class).create().start().postCreate(null)
                .visible().resume().get();
        ScreenSteps.tap(home.findViewById(R.id.cart_LinearLayout));
        View cart = ((Fragment) ReflectionHelpers.getField(home, "shoppingCartFragment")).getView();
        waitFor(() -> cart.findViewById(R.id.bottom_LinearLayout).getVisibility() == View.VISIBLE);
        CheckBox all = cart.findViewById(R.id.shop_CheckBox);
        ScreenSteps.tap(all);
        assertTrue(all.isChecked());
        assertEquals("217.00", ((TextView) cart.findViewById(R.id.totalPrice_TextView)).getText().toString());
        assertEquals("结算(2)", ((TextView) cart.findViewById(R.id.ok_TextView)).getText().toString());
    }

    @Test
    public void anAlipayPaymentTheProviderConfirmsMarksTheOrderPaid() throws Exception {
        User user = AppTestSupport.login("13800002201");
        server(user, "/address/add", "name", "李医生", "phone", "13800002201", "area", "北京市/北京市/朝阳区",
                "address", "建国路2号", "isDef", "1");
        ConfirmationOrderActivity confirm = Robolectric.buildActivity(ConfirmationOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConfirmationOrderActivity.class)
                        .putExtra("items", "1:11:2;")).setup().get();
        TextView total = confirm.findViewById(R.id.allOrderPrice_TextView);
        waitFor(() -> total.getText().toString().contains("256"));
        confirm.findViewById(R.id.submission_TextView).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.toPay_TextView) != null);
        String orderId = ReflectionHelpers.getField(confirm, "orderId");
        assertEquals(0, order(user, orderId).get("orderStatus").getAsInt());

        // the Alipay sheet reports success; the provider's notice (the test's own) settles the order
        ReflectionHelpers.callStaticMethod(Class.forName("com.alipay.sdk.app.PayTask"), "answerNextPayment",
                ReflectionHelpers.ClassParameter.from(String.class, "9000"),
                ReflectionHelpers.ClassParameter.from(String.class, ""),
                ReflectionHelpers.ClassParameter.from(String.class, ""));
        ShadowDialog.getLatestDialog().findViewById(R.id.toPay_TextView).performClick();
        waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ApiServer.confirmPayment(orderId, "2"));
        assertEquals(1, order(user, orderId).get("orderStatus").getAsInt());
        assertEquals(AllOrderActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDoctorWalletIsOfferedOnlyOnceCertifiedAndThenPaysFromTheBalance() throws Exception {
        User user = AppTestSupport.login("13800002202");
        // the wallet is switched on for the mall (MainActivity stores BIM.mtwalletCheck's answer)
        AppCache.getInstance().setWalletCheckMall("1");
        server(user, "/address/add", "name", "周医生", "phone", "13800002202", "area", "江苏省/南京市/鼓楼区",
                "address", "中山路7号", "isDef", "1");

        Dialog sheet = paySheet("2:21:1;");
        TextView wallet = sheet.findViewById(R.id.wallet_TextView);
        waitFor(() -> "医生钱包（未认证）".equals(wallet.getText().toString()));
        assertFalse(sheet.findViewById(R.id.wallet_LinearLayout).isEnabled());

        // certified and holding a balance, on the stand-in's side
        long uid = Long.parseLong(user.uid);
        JsonObject cert = new JsonObject();
        cert.addProperty("type", 0);
        cert.addProperty("status", 1);
        BackOffice.insert("certs", cert, uid);
        JsonObject balance = new JsonObject();
        balance.addProperty("commision", 500.0);
        balance.addProperty("total", 500.0);
        BackOffice.insert("commissions", balance, uid);

        ConfirmationOrderActivity[] page = new ConfirmationOrderActivity[1];
        Dialog certified = paySheet("2:21:1;", page);
        TextView wallet2 = certified.findViewById(R.id.wallet_TextView);
        waitFor(() -> "医生钱包（余额500.0）".equals(wallet2.getText().toString()));
        assertTrue(certified.findViewById(R.id.wallet_LinearLayout).isEnabled());
        String orderId = ReflectionHelpers.getField(page[0], "orderId");
        certified.findViewById(R.id.wallet_LinearLayout).performClick();
        certified.findViewById(R.id.toPay_TextView).performClick();
        waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, order(user, orderId).get("orderStatus").getAsInt());
        // 89 and the 10 freight below the free-freight line
        assertEquals(401.0, server(user, "/commision/uid").getAsJsonObject("data").get("commision").getAsDouble(), 0.001);
    }

    @Test
    public void payForMeWithNoSavedAddressAsksForOneFirst() throws Exception {
        AppTestSupport.login("13800002102");
        ConfirmationOrderActivity confirm = Robolectric.buildActivity(ConfirmationOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConfirmationOrderActivity.class)
                        .putExtra("items", "1:11:1;")).setup().get();
        TextView total = confirm.findViewById(R.id.allOrderPrice_TextView);
        waitFor(() -> total.getText().toString().contains("138"));
        AppTestSupport.pause();
        confirm.findViewById(R.id.helpPay_TextView).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
    }

    /** The confirm page for the items, submitted with the default address: its pay sheet. */
    private static Dialog paySheet(String items, ConfirmationOrderActivity... page) throws InterruptedException {
        ConfirmationOrderActivity confirm = Robolectric.buildActivity(ConfirmationOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConfirmationOrderActivity.class).putExtra("items", items))
                .setup().get();
        if (page.length > 0) {
            page[0] = confirm;
        }
        TextView name = confirm.findViewById(R.id.name_TextView);
        TextView total = confirm.findViewById(R.id.allOrderPrice_TextView);
        waitFor(() -> name.getText().length() > 0 && total.getText().toString().contains("99"));
        Dialog before = ShadowDialog.getLatestDialog();
        AppTestSupport.pause();
        confirm.findViewById(R.id.submission_TextView).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.toPay_TextView) != null);
        return ShadowDialog.getLatestDialog();
    }

    static JsonObject order(User user, String orderId) throws Exception {
        return server(user, "/mall/order/detail?orderId=" + orderId).getAsJsonObject("data");
    }

    /** A call to the backend stand-in as the logged-in user (set-up and checks outside the screens under test). */
    static JsonObject server(User user, String path, String... fields) throws Exception {
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(10, TimeUnit.SECONDS).build();
        String url = "http://" + System.getProperty("sharedentist.host") + path;
        Request.Builder request;
        if (fields.length == 0) {
            url += (path.contains("?") ? "&" : "?") + "auid=" + user.uid + "&token=" + user.token;
            request = new Request.Builder().url(url);
        } else {
            FormBody.Builder form = new FormBody.Builder().add("auid", user.uid).add("token", user.token);
            for (int i = 0; i < fields.length; i += 2) {
                form.add(fields[i], fields[i + 1]);
            }
            request = new Request.Builder().url(url).post(form.build());
        }
        String body = client.newCall(request.build()).execute().body().string();
        JsonObject answer = JsonParser.parseString(body).getAsJsonObject();
        assertEquals(body, 0, answer.get("ret").getAsInt());
        return answer;
    }
}
