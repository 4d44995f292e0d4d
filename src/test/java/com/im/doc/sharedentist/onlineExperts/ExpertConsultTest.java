package com.im.doc.sharedentist.onlineExperts;

import static com.im.doc.sharedentist.ScreenSteps.await;
import static com.im.doc.sharedentist.ScreenSteps.dialogWith;
import static com.im.doc.sharedentist.ScreenSteps.listRow;
import static com.im.doc.sharedentist.ScreenSteps.startedOf;
import static com.im.doc.sharedentist.ScreenSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.BackOffice;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.ScreenSteps;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Contacts;
import com.im.doc.sharedentist.bean.Experts;
import com.im.doc.sharedentist.bean.ExpertsService;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.chat.ChattingActivity;
import com.im.doc.sharedentist.main.PayActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** EXP-CONSULT (44): book an expert's slot, pay, and the consultation chat opens. */
@RunWith(RobolectricTestRunner.class)
public class ExpertConsultTest {

    /** Before the Application is created, so that its HTTP client is pointed at the stand-ins. */
    @BeforeClass
    public static void servers() {
        AppTestSupport.startServers();
    }

    @Test
    public void slotThenPayOpensTheChatForTheOrder() {
        User doctor = AppTestSupport.login("13900000441");
        // an approved expert taking consultations, with a morning opened tomorrow and a price for service 4 (implants)
        JsonObject expert = consultingExpert("钱专家");
        expert = BackOffice.insert("experts", expert, Long.parseLong(doctor.uid));
        long expertId = expert.get("id").getAsLong();
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                .format(new Date(System.currentTimeMillis() + 86400000L));
        JsonObject slot = new JsonObject();
        slot.addProperty("expertId", expertId);
        slot.addProperty("theDate", tomorrow);
        slot.addProperty("theTime", 1);
        BackOffice.insert("expertSchedules", slot, Long.parseLong(doctor.uid));
        JsonObject price = new JsonObject();
        price.addProperty("expertId", expertId);
        price.addProperty("serviceId", 4);
        price.addProperty("price", 50);
        BackOffice.insert("expertPrices", price, Long.parseLong(doctor.uid));

        User patient = AppTestSupport.login("13900000442");
        ExpertsService service = new ExpertsService();
        service.expertId = (int) expertId;
        service.serviceId = 4;
        service.price = 50;
        service.cname = "钱专家";
        service.uid = Integer.parseInt(doctor.uid);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ChooseExpertTimeActivity.class)
                .putExtra("ExpertsService", service);
        // a rival books the same slot first and leaves the pay page: an unpaid order holds no slot
        AppTestSupport.login("13900000443");
        ActivityController<ChooseExpertTimeActivity> rival = Robolectric.buildActivity(ChooseExpertTimeActivity.class, i).setup();
        ((EditText) rival.get().findViewById(R.id.count_EditText)).setText("1");
        tap(listRow(rival.get(), R.id.recy, tomorrow.substring(5) + " "));
        tap(rival.get().findViewById(R.id.pay_TextView));
        Intent[] rivalPay = new Intent[1];
        await(() -> (rivalPay[0] = startedOf(PayActivity.class)) != null);
        rival.destroy();
        AppTestSupport.login("13900000442");
        ChooseExpertTimeActivity screen = Robolectric.buildActivity(ChooseExpertTimeActivity.class, i).setup().get();
        ((EditText) screen.findViewById(R.id.count_EditText)).setText("2");

        tap(screen.findViewById(R.id.pay_TextView));
        assertEquals("请选择合作时间", ShadowToast.getTextOfLatestToast());
        String day = tomorrow.substring(5);
        tap(listRow(screen, R.id.recy, day + " "));
        tap(screen.findViewById(R.id.pay_TextView));
        Intent[] pay = new Intent[1];
        await(() -> (pay[0] = startedOf(PayActivity.class)) != null);
        assertEquals("3", pay[0].getStringExtra("paytype"));
        JsonObject order = BackOffice.last("expertOrders");
        assertEquals(pay[0].getStringExtra("orderid"), order.get("id").getAsString());
        assertEquals(patient.uid, order.get("uid").getAsString());

        ScreenSteps.payWithAlipay(pay[0]);
        assertEquals("paid", 1, order.get("status").getAsInt());
        assertEquals("the price shown is billed, not price × teeth", 50, order.get("paid").getAsDouble(), 0);
        Intent chat = startedOf(ChattingActivity.class);
        assertNotNull(chat);
        Contacts contact = (Contacts) chat.getSerializableExtra("CHAT_WITH_USER_KEY");
        assertEquals(doctor.uid + "_" + order.get("id").getAsString() + "_" + expertId + "@chat.example", contact.jid);
        await(screen::isFinishing);

        // the rival's 支付 on its open order is refused: the patient's paid order holds the slot
        AppTestSupport.login("13900000443");
        Robolectric.buildActivity(PayActivity.class, rivalPay[0]).setup();
        await(() -> dialogWith(R.id.toPay_TextView) != null);
        Dialog sheet = dialogWith(R.id.toPay_TextView);
        tap(sheet.findViewById(R.id.Alipay_LinearLayout));
        tap(sheet.findViewById(R.id.toPay_TextView));
        await(() -> ScreenSteps.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "该时段不可预约") != null);
    }

    @Test
    public void anExpertWithGoodAtItemsGoesThroughAnIntent() {
        User doctor = AppTestSupport.login("13900000444");
        JsonObject expert = consultingExpert("孙专家");
        expert.addProperty("goodat", "种植,正畸");
        expert = BackOffice.insert("experts", expert, Long.parseLong(doctor.uid));
        AppTestSupport.login("13900000445");
        Experts[] shown = new Experts[1];
        BaseInterfaceManager.consultDetail(RuntimeEnvironment.getApplication(), expert.get("id").getAsString(),
                new Listener<Integer, Experts>() {
                    @Override
                    public void onCallBack(Integer code, Experts item) {
                        shown[0] = item;
                    }
                });
        await(() -> shown[0] != null);
        assertEquals(2, shown[0].goodatList.size());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpertsDetailActivity.class)
                .putExtra("experts", shown[0]);
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        received.setExtrasClassLoader(Experts.class.getClassLoader());
        Experts back = received.getParcelableExtra("experts");
        assertEquals("孙专家", back.cname);
        assertEquals("正畸", back.goodatList.get(1).goodat);
    }

    @Test
    public void aFirstOpeningBeforeAnyFixListsTheExpertsOnceTheFixArrives() {
        User doctor = AppTestSupport.login("13900000446");
        JsonObject expert = consultingExpert("周专家");
        BackOffice.insert("experts", expert, Long.parseLong(doctor.uid));
        AppTestSupport.login("13900000447");
        AppCache.getInstance().setLocation(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        ActivityController<OnlineExpertsListActivity> list =
                Robolectric.buildActivity(OnlineExpertsListActivity.class).setup();
        await(() -> AppCache.getInstance().getLocation() != null);
        assertNotNull(listRow(list.get(), R.id.recy, "周专家"));
    }

    /** An approved expert who takes consultations, not yet stored. */
    private static JsonObject consultingExpert(String cname) {
        JsonObject expert = new JsonObject();
        expert.addProperty("cname", cname);
        expert.addProperty("status", 1);
        expert.addProperty("isConsult", 1);
        return expert;
    }
}
