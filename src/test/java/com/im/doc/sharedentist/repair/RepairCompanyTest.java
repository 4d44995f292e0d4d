package com.im.doc.sharedentist.repair;

import static com.im.doc.sharedentist.AppTestSupport.post;
import static com.im.doc.sharedentist.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.BackOffice;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.ScreenSteps;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.onlineExperts.BalanceWithdrawActivity;
import com.im.doc.sharedentist.onlineExperts.SetAlipayAccountActivity;
import com.im.doc.sharedentist.utils.UrlUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stub.api.ApiServer;

/** Job 36 RP-TECH-ACCT: joining a repair company by its QR link; the withdrawal checks of the technician's wallet. */
@RunWith(RobolectricTestRunner.class)
public class RepairCompanyTest {

    @BeforeClass
    public static void servers() {
        // before the application is made: it reads the host setting when it starts
        AppTestSupport.startServers();
    }

    @Test
    public void aTechnicianJoinsTheCompanyFromItsQrLink() {
        // the owner of the seeded company shows its QR code
        AppTestSupport.login("40000000000");
        RepairCompanyManagementActivity company = Robolectric.buildActivity(RepairCompanyManagementActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RepairCompanyManagementActivity.class)
                        .putExtra("uid", "100000")).setup().get();
        // The click is retried until it starts an activity, as it may do nothing before the
        // company has loaded.
        waitFor(() -> {
            company.findViewById(R.id.ewm_LinearLayout).performClick();
            return shadowOf(company).peekNextStartedActivity() != null;
        });
        Intent qr = shadowOf(company).getNextStartedActivity();
        assertEquals(RepairCompanyEwmActivity.class.getName(), qr.getComponent().getClassName());
        String link = qr.getStringExtra("url");
        // The QR link must carry the bindcom target that the scanner routes to the join question.
        assertTrue(link, link.contains("mtgoto=bindcom"));

        // a technician scans it: the scanner hands the link on and closes, the question shows on the screen below
        AppTestSupport.login("13800003601");
        // Built first so a screen lies under the scanner; the last assertion checks joining leaves
        // it open.
        MaintenanceManMyInfoActivity below = Robolectric.buildActivity(MaintenanceManMyInfoActivity.class).setup().get();
        idle();
        RepairCompanyEwmActivity scanner = Robolectric.buildActivity(RepairCompanyEwmActivity.class, qr).setup().get();
        // Handing the link on must close the scanner and raise the join question on the screen
        // below.
        UrlUtil.skipByLink(scanner, link);
        assertTrue(scanner.isFinishing());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定要加入该公司吗", ((TextView) ask.findViewById(R.id.content_TextView)).getText().toString());
        // In this dialog the left button is the one that joins.
        ask.findViewById(R.id.left_TextView).performClick();
        waitFor(() -> "已加入共享牙医维修服务".equals(ShadowToast.getTextOfLatestToast()));

        // his centre now offers to leave the company, under the company's name
        MaintenanceManMyInfoActivity centre = Robolectric.buildActivity(MaintenanceManMyInfoActivity.class).setup().get();
        TextView name = centre.findViewById(R.id.nickName_TextView);
        waitFor(() -> "共享牙医维修服务".equals(name.getText().toString()));
        assertEquals("解绑公司", ((TextView) centre.findViewById(R.id.right_TextView)).getText().toString());
        assertFalse(below.isFinishing());
    }

    @Test
    public void aWithdrawalAboveWhatCanBeWithdrawnIsRefused() throws Exception {
        User technician = AppTestSupport.login("13800003602");
        // a member of the seeded company, with nothing earned yet
        try (okhttp3.Response joined = new OkHttpClient().newCall(new Request.Builder()
                .url("http://" + System.getProperty("sharedentist.host") + "/maintain/corp/staffreg")
                .post(new FormBody.Builder().add("auid", technician.uid).add("token", technician.token)
                        .add("cid", "100000").build()).build()).execute()) {
            // Joined through the backend directly; the withdrawal screen is the part under test.
            assertTrue(joined.body().string().contains("\"ret\":0"));
        }
        MaintenanceManMyInfoActivity centre = Robolectric.buildActivity(MaintenanceManMyInfoActivity.class).setup().get();
        TextView available = centre.findViewById(R.id.available_TextView);
        // The wallet figure loads asynchronously; withdrawing before it shows would test an empty
        // balance.
        waitFor(() -> available.getText().toString().startsWith("可提现"));
        idle();
        centre.findViewById(R.id.withdrawal_TextView).performClick();
        Intent started = shadowOf(centre).getNextStartedActivity();
        assertEquals(BalanceWithdrawActivity.class.getName(), started.getComponent().getClassName());
        BalanceWithdrawActivity withdraw = Robolectric.buildActivity(BalanceWithdrawActivity.class, started).setup().get();

        withdraw.findViewById(R.id.ok_TextView).performClick();
        // With no Alipay account set, the amount is not checked yet.
        assertEquals("请设置支付宝账号信息", dialogText());

        // Dismissed so the next dialog read is the new one, not this one again.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        withdraw.findViewById(R.id.zfb_LinearLayout).performClick();
        Intent alipay = shadowOf(withdraw).getNextStartedActivity();
        assertEquals(SetAlipayAccountActivity.class.getName(), alipay.getComponent().getClassName());
        // The account screen's result is delivered by hand, as the system would on return.
        shadowOf(withdraw).receiveResult(alipay, Activity.RESULT_OK,
                new Intent().putExtra("account", "tech@example.com").putExtra("realname", "陈师傅"));
        assertEquals("tech@example.com", ((TextView) withdraw.findViewById(R.id.zfb_TextView)).getText().toString());
        ((EditText) withdraw.findViewById(R.id.commision_EditText)).setText("200");
        idle();
        withdraw.findViewById(R.id.ok_TextView).performClick();
        // 200 is asked while nothing has been earned, so the balance check refuses it.
        assertEquals("您账户可提现金额不足", dialogText());
    }

    @Test
    public void aFinishedOrderStaysInTheCompanyOrdersWithWhatWasPaidAfterTheMemberLeaves() throws Exception {
        // a member's order, as the clinic and he take it on their phones: an 80 visit and 100 of parts, paid and finished
        User clinic = AppTestSupport.login("13800003603");
        String orderId = post(clinic, "/maintain/order/add", "clinic", "越秀口腔", "addrName", "北京路", "item", "洁牙机维修")
                .replaceAll("(?s).*\"data\":\"(\\d+)\".*", "$1");
        User technician = AppTestSupport.login("13800003604");
        post(technician, "/maintain/corp/staffreg", "cid", "100000");
        post(technician, "/maintain/order/apply/add", "orderId", orderId, "workTime", "2026-12-20 10:00:00", "freight", "80");
        String applyId = BackOffice.last("repairApplies").get("id").getAsString();
        // Type 9 pays the application (the visit); the report below is paid as type 10.
        post(clinic, "/wxpay/prepay", "type", "9", "orderId", applyId);
        assertTrue(ApiServer.confirmPayment(applyId, "9"));
        post(technician, "/maintain/order/setout", "id", orderId);
        post(technician, "/maintain/order/arrive", "id", orderId);
        post(technician, "/maintain/order/report/add", "orderId", orderId, "accessoryList[0].totalAmount", "100");
        String reportId = BackOffice.last("repairReports").get("id").getAsString();
        post(clinic, "/wxpay/prepay", "type", "10", "orderId", reportId);
        assertTrue(ApiServer.confirmPayment(reportId, "10"));
        assertTrue(post(clinic, "/maintain/order/finish", "id", orderId).contains("\"ret\":0"));
        // The member leaves only after the order is finished; the company's list must still show
        // it.
        post(technician, "/maintain/corp/staff/unreg", "uid", technician.uid);

        // the seeded company takes 10 % of the visit and 5 % of the parts: its list keeps what each side was paid
        AppTestSupport.login("40000000000");
        RepairCompanyOrderListActivity orders = Robolectric.buildActivity(RepairCompanyOrderListActivity.class).setup().get();
        View row = ScreenSteps.listRow(orders, R.id.recy, "维修项目：洁牙机维修");
        // Commission is 10 % of 80 plus 5 % of 100: 8 + 5 = 13.0; the technician keeps 80 + 100 −
        // 13 = 167.0.
        assertTrue(ScreenSteps.findText(row, "维修员收入：167.0") != null && ScreenSteps.findText(row, "公司抽成：13.0") != null);
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_TextView)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
