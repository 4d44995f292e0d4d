package com.im.doc.sharedentist.repair;

import static com.im.doc.sharedentist.AppTestSupport.post;
import static com.im.doc.sharedentist.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.compile.CompileInputActivity;
import com.im.doc.sharedentist.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import stub.api.ApiServer;

/** Job 33 RP-DOOR-TRACK: the clinic picks an applicant, pays, confirms the arrival and the finished repair. */
@RunWith(RobolectricTestRunner.class)
public class RepairTrackTest {

    @BeforeClass
    public static void servers() {
        // before the application is made: it reads the host setting when it starts
        AppTestSupport.startServers();
    }

    @Test
    public void anApplicantIsPaidArrivesAndTheRepairIsFinished() throws Exception {
        User clinic = AppTestSupport.login("13800003301");
        String orderId = post(clinic, "/maintain/order/add", "clinic", "海珠口腔", "addrName", "江南西", "lat", "23.100000",
                "lng", "113.270000", "item", "牙椅维修", "content", "灯不亮", "picUrls", "")
                .replaceAll("(?s).*\"data\":\"(\\d+)\".*", "$1");
        // a technician of the seeded company applies, asking 80 for the visit
        User technician = AppTestSupport.login("13800003302");
        post(technician, "/maintain/corp/staffreg", "cid", "100000");
        assertTrue(post(technician, "/maintain/order/apply/add", "orderId", orderId, "distance", "3000", "workTime",
                "2026-12-20 10:00:00", "maintenanceCost", "0", "materialCost", "0", "freight", "80").contains("\"ret\":0"));

        // the clinic again (a new login: a new token)
        User me = AppTestSupport.login("13800003301");
        ApplyMyOrderMaintenanceManListActivity applicants = Robolectric.buildActivity(
                ApplyMyOrderMaintenanceManListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ApplyMyOrderMaintenanceManListActivity.class)
                        .putExtra("orderId", orderId)).setup().get();
        RecyclerView list = applicants.findViewById(R.id.apply_RecyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitFor(() -> adapter.getData().size() == 1);
        // the order itself has to be in before a pick is taken
        waitFor(() -> {
            list.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount()).itemView.performClick();
            return shadowOf(applicants).peekNextStartedActivity() != null;
        });
        Intent picked = shadowOf(applicants).getNextStartedActivity();
        assertEquals(MaintenanceManDetailActivity.class.getName(), picked.getComponent().getClassName());

        MaintenanceManDetailActivity detail = Robolectric.buildActivity(MaintenanceManDetailActivity.class, picked).setup().get();
        idle();
        detail.findViewById(R.id.allow_TextView).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("¥80.00", ((TextView) pay.findViewById(R.id.price_TextView)).getText().toString());
        pay.findViewById(R.id.WeChat_LinearLayout).performClick();
        pay.findViewById(R.id.toPay_TextView).performClick();
        // the payment provider's side: the pending WeChat payment of the application is paid, WeChat reports back
        String applyId = call(me, "/maintain/order/apply/list?orderId=" + orderId).replaceAll("(?s).*?\"id\":(\\d+).*", "$1");
        AtomicBoolean confirmed = new AtomicBoolean();
        waitFor(() -> confirmed.get() || ApiServer.confirmPayment(applyId, "9") && confirmed.compareAndSet(false, true));
        WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        wx.onResp(paid);
        waitFor(detail::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(MyPublishedRepairOrderDetailActivity.class.getName(), opened.getComponent().getClassName());

        // the technician sets out; the clinic confirms he arrived, then that the repair is done
        post(technician, "/maintain/order/setout", "id", orderId);
        MyPublishedRepairOrderDetailActivity order = Robolectric.buildActivity(MyPublishedRepairOrderDetailActivity.class,
                opened).setup().get();
        waitFor(() -> call(me, "/maintain/order/detail?orderId=" + orderId).contains("\"status\":3"));
        idle();
        waitFor(() -> {
            order.findViewById(R.id.allow_TextView).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && "维修员是否已到达目的地?".equals(text(d));
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.right_TextView).performClick();
        waitFor(() -> call(me, "/maintain/order/detail?orderId=" + orderId).contains("\"status\":4"));
        waitFor(() -> {
            order.findViewById(R.id.allow_TextView).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && "您的维修项目是否全部完成?".equals(text(d));
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.right_TextView).performClick();
        waitFor(order::isFinishing);
        assertEquals("维修完成", ShadowToast.getTextOfLatestToast());
        assertTrue(call(me, "/maintain/order/detail?orderId=" + orderId).contains("\"status\":5"));
    }

    @Test
    public void aPartNamedWhileThePhoneTurnsLeavesTheReportOpen() {
        AppTestSupport.login("13800003302");
        ActivityController<AddInspectionActivity> report = Robolectric.buildActivity(AddInspectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddInspectionActivity.class)
                        .putExtra("orderId", "1").putExtra("applyId", "1")).setup();
        report.get().findViewById(R.id.addPart_LinearLayout).performClick();
        idle();
        RecyclerView parts = report.get().findViewById(R.id.accessory_RecyclerView);
        parts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name_LinearLayout).performClick();
        Intent nameEditor = shadowOf(report.get()).getNextStartedActivityForResult().intent;
        // the phone turns while the part's name is being typed
        report.recreate();
        shadowOf(report.get()).receiveResult(nameEditor, -1, new Intent().putExtra(CompileInputActivity.RESULT_TEXT, "水管"));
        assertFalse(report.get().isFinishing());
    }

    private static String text(Dialog dialog) {
        TextView content = dialog.findViewById(R.id.content_TextView);
        return content == null ? null : content.getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String call(User user, String path) {
        try (okhttp3.Response answer = new OkHttpClient().newCall(new Request.Builder()
                .url("http://" + System.getProperty("sharedentist.host") + path + "&auid=" + user.uid + "&token=" + user.token)
                .build()).execute()) {
            return answer.body().string();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
