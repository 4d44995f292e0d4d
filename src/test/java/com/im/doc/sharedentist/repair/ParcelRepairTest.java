package com.im.doc.sharedentist.repair;

import static com.im.doc.sharedentist.AppTestSupport.post;
import static com.im.doc.sharedentist.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.BackOffice;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Contacts;
import com.im.doc.sharedentist.bean.MtLocation;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.compile.CompileInputActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import stub.api.ApiServer;

/** Job 34 RP-MAIL: a parcel repair order sent by the clinic itself gets its courier and tracking number. */
@RunWith(RobolectricTestRunner.class)
public class ParcelRepairTest {

    @BeforeClass
    public static void servers() {
        // before the application is made: it reads the host setting when it starts
        AppTestSupport.startServers();
    }

    @Test
    public void theTrackingNumberOfASelfSentParcelMovesTheOrderOn() throws Exception {
        User clinic = AppTestSupport.login("13800003401");
        // the order as SendRepairActivity sends it: one device, the sender, the nearest shop (by uid), sent by ourselves
        String orderId = post(clinic, "/maintain/percel/order/add", "accessoryList[0].name", "高速手机",
                "accessoryList[0].brand", "NSK", "accessoryList[0].model", "PANA-MAX", "accessoryList[0].num", "1",
                "shopId", "100000", "senderName", "王医生", "senderPhone", "13800003401", "senderArea", "广东省广州市天河区",
                "senderAddress", "天河路1号", "kdType", "2").replaceAll("(?s).*\"data\":\"(\\d+)\".*", "$1");

        PercelOrderDetailActivity detail = Robolectric.buildActivity(PercelOrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PercelOrderDetailActivity.class)
                        .putExtra("orderId", orderId)).setup().get();
        TextView status = detail.findViewById(R.id.orderStatus_TextView);
        waitFor(() -> "已向维修网点下单，请填写快递信息".equals(status.getText().toString()));
        assertEquals("维修服务网点：共享牙医寄修中心", ((TextView) detail.findViewById(R.id.realname_TextView)).getText().toString());

        // no courier chosen yet
        idle();
        detail.findViewById(R.id.sure_TextView).performClick();
        assertEquals("请选择快递公司", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        idle();
        detail.findViewById(R.id.kdcn_LinearLayout).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        find(picker.getWindow().getDecorView(), "确定").performClick();
        assertEquals("顺丰速运", ((TextView) detail.findViewById(R.id.kdcn_TextView)).getText().toString());

        idle();
        detail.findViewById(R.id.kdno_LinearLayout).performClick();
        Intent started = shadowOf(detail).getNextStartedActivity();
        CompileInputActivity number = Robolectric.buildActivity(CompileInputActivity.class, started).setup().get();
        ((EditText) number.findViewById(R.id.text_EditText)).setText("SF1234567890");
        number.onBackPressed();
        shadowOf(detail).receiveResult(started, shadowOf(number).getResultCode(), shadowOf(number).getResultIntent());

        idle();
        detail.findViewById(R.id.sure_TextView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_TextView).performClick();
        waitFor(() -> "物流信息已提交".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> "快递已寄出，等待维修网点收货".equals(status.getText().toString()));
        String order = call(clinic, "/maintain/percel/order/detail?orderId=" + orderId);
        assertTrue(order, order.contains("\"spNo\":\"SF1234567890\""));

        // the shop's chat: its uid on the chat domain, the conversation the shop sees, titled with the shop's name
        idle();
        detail.findViewById(R.id.chat_LinearLayout).performClick();
        Contacts with = (Contacts) shadowOf(detail).getNextStartedActivity().getSerializableExtra("CHAT_WITH_USER_KEY");
        assertEquals("100000@chat.example", with.jid);
        assertEquals("共享牙医客服", with.nickName);

        // the shop's reports (its side) at 4: the ticked ones are paid as type 12 (ids joined); the row shows their total
        String both = report(orderId, 180) + "," + report(orderId, 260);
        BackOffice.set(BackOffice.last("percelOrders"), "status", 4);
        assertTrue(post(clinic, "/alipay/orderinfo", "type", "12", "orderId", both).contains("440.00"));
        assertTrue(ApiServer.confirmPayment(both, "12"));
        assertTrue(call(clinic, "/maintain/percel/order/detail?orderId=" + orderId).contains("\"status\":5"));
        assertTrue(call(clinic, "/maintain/percel/order/mylist?statusArray=5").contains("\"reportPayAmount\":440.0"));

        // the shop sends the device back (its side): 确认维修完成 leaves the order 7, which the app reads 已完成
        BackOffice.set(BackOffice.last("percelOrders"), "status", 6);
        post(clinic, "/maintain/percel/order/finish", "orderId", orderId);
        assertTrue(call(clinic, "/maintain/percel/order/detail?orderId=" + orderId).contains("\"status\":7"));
    }

    @Test
    public void minusOnAClearedDeviceCountLeavesItEmpty() {
        AppTestSupport.login("13800003402");
        MtLocation here = new MtLocation();
        here.setLatitude(23.13171);
        here.setLongitude(113.32452);
        here.setProvince("广东省");
        here.setCity("广州市");
        AppCache.getInstance().setLocation(here);
        SendRepairActivity send = Robolectric.buildActivity(SendRepairActivity.class).setup().get();
        idle();
        View row = ((RecyclerView) send.findViewById(R.id.accessory_RecyclerView)).findViewHolderForAdapterPosition(0).itemView;
        EditText count = row.findViewById(R.id.count_TextView);
        count.setText("");
        row.findViewById(R.id.less_View).performClick();
        assertEquals("", count.getText().toString());
    }

    @Test
    public void aFirstOpeningBeforeAnyFixBuildsTheFormOnceTheFixArrives() {
        AppTestSupport.login("13800003403");
        AppCache.getInstance().setLocation(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        ActivityController<SendRepairActivity> send = Robolectric.buildActivity(SendRepairActivity.class).setup();
        // the form is built: its first, empty device row is there
        waitFor(() -> ((RecyclerView) send.get().findViewById(R.id.accessory_RecyclerView)).getAdapter()
                .getItemCount() == 1);
    }

    private static long report(String orderId, double fee) {
        JsonObject r = new JsonObject();
        r.addProperty("percelOrderId", Long.parseLong(orderId));
        r.addProperty("totalAmount", fee);
        r.addProperty("status", 1);
        return BackOffice.insert("repairReports", r, 0).get("id").getAsLong();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String call(User user, String path) throws Exception {
        try (okhttp3.Response answer = new OkHttpClient().newCall(new Request.Builder()
                .url("http://" + System.getProperty("sharedentist.host") + path + "&auid=" + user.uid + "&token=" + user.token)
                .build()).execute()) {
            return answer.body().string();
        }
    }
}
