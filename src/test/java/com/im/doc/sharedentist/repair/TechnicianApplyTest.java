package com.im.doc.sharedentist.repair;

import static com.im.doc.sharedentist.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppApplication;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.RepairOrder;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.bean.XiaoXi;
import com.im.doc.sharedentist.compile.CompileInputActivity;
import com.im.doc.sharedentist.manager.JaxmppManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stub.api.ApiServer;

/** Job 35 RP-TECH: a technician finds a repair order near him and applies for it with his fee. */
@RunWith(RobolectricTestRunner.class)
public class TechnicianApplyTest {

    @BeforeClass
    public static void servers() {
        // before the application is made: it reads the host setting when it starts
        AppTestSupport.startServers();
    }

    @Before
    public void phoneIsInGuangzhou() {
        System.setProperty("stub.location", "23.131710,113.324520");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void aNearbyOrderIsAppliedForWithAFeeAtLeastTheFloor() throws Exception {
        User clinic = AppTestSupport.login("13800003501");
        assertTrue(post(clinic, "/maintain/order/add", "clinic", "珠江口腔", "addrName", "体育中心", "addrDetail",
                "广州市天河区体育西路", "lat", "23.137000", "lng", "113.321000", "item", "牙椅维修", "content", "水路漏水",
                "picUrls", "").contains("\"ret\":0"));
        // the technician belongs to the seeded repair company
        User technician = AppTestSupport.login("13800003502");
        assertTrue(post(technician, "/maintain/corp/staffreg", "cid", "100000").contains("\"ret\":0"));
        AppCache.getInstance().setLocation(null);

        // no position cached yet: the list says so and closes, while the first fix is taken
        // (before the screen is drawn, so before the fix arrives)
        CanApplyRepairOrderListActivity first = Robolectric.buildActivity(CanApplyRepairOrderListActivity.class)
                .create().start().resume().get();
        Dialog noFix = ShadowDialog.getLatestDialog();
        assertEquals("无法获取到当前位置，请检查是否开启了GPS和定位权限",
                ((TextView) noFix.findViewById(R.id.content_TextView)).getText().toString());
        noFix.findViewById(R.id.right_TextView).performClick();
        assertTrue(first.isFinishing());
        waitFor(() -> AppCache.getInstance().getLocation() != null);

        CanApplyRepairOrderListActivity list = Robolectric.buildActivity(CanApplyRepairOrderListActivity.class).setup().get();
        RecyclerView recy = list.findViewById(R.id.recy);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) recy.getAdapter();
        // other orders may be open too: this clinic's is the one applied for
        waitFor(() -> row(adapter, "珠江口腔") >= 0);
        int row = row(adapter, "珠江口腔") + adapter.getHeaderLayoutCount();
        recy.scrollToPosition(row);
        idle();
        recy.findViewHolderForAdapterPosition(row).itemView.performClick();
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(ApplyRepairOrderActivity.class.getName(), started.getComponent().getClassName());

        ApplyRepairOrderActivity apply = Robolectric.buildActivity(ApplyRepairOrderActivity.class, started).setup().get();
        TextView clinicName = apply.findViewById(R.id.clinic_TextView);
        waitFor(() -> clinicName.getText().toString().contains("珠江口腔"));
        idle();
        apply.findViewById(R.id.workTime_LinearLayout).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        find(picker.getWindow().getDecorView(), "确定").performClick();
        assertTrue(((TextView) apply.findViewById(R.id.workTime_TextView)).getText().length() > 0);

        EditText fee = apply.findViewById(R.id.freightPrice_TextView);
        fee.setText("30");
        idle();
        apply.findViewById(R.id.apply_TextView).performClick();
        assertEquals("上门维修服务费不得低于50.0", ShadowToast.getTextOfLatestToast());

        fee.setText("80");
        idle();
        apply.findViewById(R.id.apply_TextView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_TextView).performClick();
        waitFor(apply::isFinishing);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MaintenanceManOrderDetailActivity.class.getName(),
                shadowOf(apply).getNextStartedActivity().getComponent().getClassName());
        String mine = call(technician, "/maintain/order/apply/mylist?curpage=1&pageSize=10", null);
        assertTrue(mine, mine.contains("\"freightPrice\":80"));

        // the clinic's phone: the assistant's notice (type 43) names the order, so a tap opens its applicants
        AppTestSupport.login("13800003501");
        JaxmppManager.getInstance().checkLogin();
        String orderId = mine.replaceAll("(?s).*?\"orderId\":(\\d+).*", "$1");
        waitFor(() -> AppApplication.getTigerDB().queryAll(XiaoXi.class).stream()
                .anyMatch(x -> "43".equals(x.notificationType) && orderId.equals(x.otherId)));
        JaxmppManager.getInstance().disconnect(true);
        waitFor(() -> JaxmppManager.jaxmpp == null);
    }

    @Test
    public void theRepairFeeAndAccessoriesPickedGoWithTheApplication() throws Exception {
        User clinic = AppTestSupport.login("13800003501");
        String orderId = post(clinic, "/maintain/order/add", "clinic", "越秀口腔", "addrName", "北京路", "addrDetail",
                "广州市越秀区北京路", "lat", "23.125000", "lng", "113.268000", "item", "牙椅维修", "content", "灯不亮",
                "picUrls", "").replaceAll("(?s).*?\"data\":\"?(\\d+).*", "$1");
        User technician = AppTestSupport.login("13800003502");
        post(technician, "/maintain/corp/staffreg", "cid", "100000");

        ApplyRepairOrderActivity apply = Robolectric.buildActivity(ApplyRepairOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ApplyRepairOrderActivity.class).putExtra("orderId", orderId))
                .setup().get();
        waitFor(() -> ((TextView) apply.findViewById(R.id.clinic_TextView)).getText().toString().contains("越秀口腔"));
        idle();
        apply.findViewById(R.id.workTime_LinearLayout).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        idle();
        apply.findViewById(R.id.workPrice_LinearLayout).performClick();
        shadowOf(apply).receiveResult(shadowOf(apply).getNextStartedActivityForResult().intent, -1,
                new Intent().putExtra(CompileInputActivity.RESULT_TEXT, "120"));
        idle();
        apply.findViewById(R.id.withAccessories_LinearLayout).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertEquals("是", ((TextView) apply.findViewById(R.id.withAccessories_TextView)).getText().toString());
        ((EditText) apply.findViewById(R.id.freightPrice_TextView)).setText("80");
        idle();
        apply.findViewById(R.id.apply_TextView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_TextView).performClick();
        waitFor(apply::isFinishing);
        String mine = call(technician, "/maintain/order/apply/mylist?curpage=1&pageSize=10&orderId=" + orderId, null);
        assertTrue(mine, mine.contains("\"workPrice\":120") && mine.contains("\"withAccessories\":1"));
    }

    @Test
    public void aRepairFinishedWithoutAReportOpensForTheTechnician() throws Exception {
        User clinic = AppTestSupport.login("13800003503");
        String orderId = post(clinic, "/maintain/order/add", "clinic", "番禺口腔", "addrName", "市桥", "lat", "23.000000",
                "lng", "113.350000", "item", "牙椅维修", "content", "灯不亮", "picUrls", "")
                .replaceAll("(?s).*\"data\":\"(\\d+)\".*", "$1");
        User technician = AppTestSupport.login("13800003504");
        post(technician, "/maintain/corp/staffreg", "cid", "100000");
        assertTrue(post(technician, "/maintain/order/apply/add", "orderId", orderId, "distance", "3000", "workTime",
                "2026-12-20 10:00:00", "maintenanceCost", "0", "materialCost", "0", "freight", "80").contains("\"ret\":0"));
        // the clinic picks and pays him; he sets out and arrives; the clinic confirms the repair done, no report sent
        clinic = AppTestSupport.login("13800003503");
        String applyId = call(clinic, "/maintain/order/apply/list?orderId=" + orderId, null)
                .replaceAll("(?s).*?\"id\":(\\d+).*", "$1");
        post(clinic, "/wxpay/prepay", "type", "9", "orderId", applyId);
        assertTrue(ApiServer.confirmPayment(applyId, "9"));
        technician = AppTestSupport.login("13800003504");
        assertTrue(post(technician, "/maintain/order/setout", "id", orderId).contains("\"ret\":0"));
        assertTrue(post(technician, "/maintain/order/arrive", "id", orderId).contains("\"ret\":0"));
        clinic = AppTestSupport.login("13800003503");
        assertTrue(post(clinic, "/maintain/order/finish", "id", orderId).contains("\"ret\":0"));

        AppTestSupport.login("13800003504");
        MaintenanceManOrderDetailActivity detail = Robolectric.buildActivity(MaintenanceManOrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MaintenanceManOrderDetailActivity.class)
                        .putExtra("orderId", orderId)).setup().get();
        TextView title = detail.findViewById(R.id.toolbar).findViewById(R.id.title_TextView);
        waitFor(() -> "已完成".equals(title.getText().toString()));
    }

    @Test
    public void aFirstOpeningBeforeAnyFixListsTheNearbyOrdersOnceTheFixArrives() throws Exception {
        User clinic = AppTestSupport.login("13800003505");
        post(clinic, "/maintain/order/add", "clinic", "越秀口腔", "addrName", "北京路", "lat", "23.125000", "lng",
                "113.270000", "item", "牙椅维修", "content", "不升降", "picUrls", "");
        User technician = AppTestSupport.login("13800003506");
        post(technician, "/maintain/corp/staffreg", "cid", "100000");
        AppCache.getInstance().setLocation(null);

        ActivityController<CanApplyRepairOrderListActivity> list =
                Robolectric.buildActivity(CanApplyRepairOrderListActivity.class).setup();
        waitFor(() -> row((BaseQuickAdapter<?, ?>) ((RecyclerView) list.get().findViewById(R.id.recy)).getAdapter(),
                "越秀口腔") >= 0);
    }

    private static int row(BaseQuickAdapter<?, ?> adapter, String clinic) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (clinic.equals(((RepairOrder) adapter.getData().get(i)).clinic)) {
                return i;
            }
        }
        return -1;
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

    private static String post(User user, String path, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        return call(user, path, form);
    }

    /** The backend as this user, outside the screens (the other party's side of the exchange). */
    private static String call(User user, String path, FormBody.Builder form) throws Exception {
        String url = "http://" + System.getProperty("sharedentist.host") + path;
        Request.Builder request = new Request.Builder();
        if (form == null) {
            request.url(url + (url.contains("?") ? "&" : "?") + "auid=" + user.uid + "&token=" + user.token);
        } else {
            request.url(url).post(form.add("auid", user.uid).add("token", user.token).build());
        }
        try (okhttp3.Response answer = new OkHttpClient().newCall(request.build()).execute()) {
            assertNotNull(answer.body());
            return answer.body().string();
        }
    }
}
