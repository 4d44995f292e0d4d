package com.im.doc.sharedentist.my;

import static com.im.doc.sharedentist.recruit.ScreenSupport.call;
import static com.im.doc.sharedentist.recruit.ScreenSupport.fields;
import static com.im.doc.sharedentist.recruit.ScreenSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.ScreenSteps;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.recruit.ScreenSupport;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.api.ApiServer;

/** Job 58 COIN-VIP: the annual card is bought from the Me tab; only a payment the provider confirms makes a member. */
@RunWith(RobolectricTestRunner.class)
public class CoinVipTest {

    @BeforeClass
    public static void servers() {
        AppTestSupport.startServers();
    }

    /** Logged out, as the app does on leaving an account (the member flag goes with it). */
    @After
    public void loggedOut() {
        AppCache.getInstance().clearCache();
    }

    /** Me tab → VIP row → the recharge screen → the annual card → the pay sheet, once the cert check has answered. */
    private static Dialog paySheetForTheAnnualCard(View me) {
        ScreenSupport.tap(me.findViewById(R.id.vip_LinearLayout));
        Intent recharge = ScreenSupport.nextStarted();
        while (!MTBRechargeActivity.class.getName().equals(recharge.getComponent().getClassName())) {
            recharge = ScreenSupport.nextStarted();
        }
        MTBRechargeActivity screen = ScreenSupport.open(recharge);
        View root = screen.getWindow().getDecorView();
        androidx.recyclerview.widget.RecyclerView cards = screen.findViewById(R.id.vip_RecyclerView);
        AppTestSupport.waitFor(() -> cards.getAdapter().getItemCount() == 2);
        cards.scrollToPosition(1);
        AppTestSupport.waitFor(() -> findText(root, "年卡") != null);
        findText(root, "年卡").performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        TextView wallet = sheet.findViewById(R.id.wallet_TextView);
        AppTestSupport.waitFor(() -> "医生钱包（未认证）".equals(wallet.getText().toString()));
        // Not certified: the doctor's wallet can't pay; Alipay is chosen.
        assertFalse(sheet.findViewById(R.id.wallet_LinearLayout).isEnabled());
        assertEquals("¥298.00", ((TextView) sheet.findViewById(R.id.price_TextView)).getText().toString());
        return sheet;
    }

    private static int vipStatus(User user) {
        return call(user, "GET", "/vip/uid", fields()).getAsJsonObject("data").get("status").getAsInt();
    }

    @Test
    public void aPaymentLeftUnfinishedMakesNoMember() {
        User user = AppTestSupport.login("13700000581");
        View me = ScreenSupport.host(new MeFragment()).get().getWindow().getDecorView();
        Dialog sheet = paySheetForTheAnnualCard(me);
        sheet.findViewById(R.id.toPay_TextView).performClick();
        AppTestSupport.waitFor(() -> "用户取消支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, vipStatus(user));
        assertFalse(AppCache.getInstance().getIsVip());
    }

    @Test
    public void aConfirmedPaymentShowsTheCardsEndDateOnTheMeTab() {
        User user = AppTestSupport.login("13700000582");
        View me = ScreenSupport.host(new MeFragment()).get().getWindow().getDecorView();
        Dialog sheet = paySheetForTheAnnualCard(me);
        ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(getClass().getClassLoader(),
                "com.alipay.sdk.app.PayTask"), "answerNextPayment",
                ReflectionHelpers.ClassParameter.from(String.class, "9000"),
                ReflectionHelpers.ClassParameter.from(String.class, ""),
                ReflectionHelpers.ClassParameter.from(String.class, ""));
        sheet.findViewById(R.id.toPay_TextView).performClick();
        AppTestSupport.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ScreenSupport.dialogText().contains("您已支付成功"));

        // The provider's notice for the card order (the test's own confirmation).
        assertTrue(ApiServer.confirmPayment(myVipOrder(user), "7"));
        assertEquals(1, vipStatus(user));

        View again = ScreenSupport.host(new MeFragment()).get().getWindow().getDecorView();
        String end = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                .format(new Date(System.currentTimeMillis() + 365 * 86400000L));
        TextView status = again.findViewById(R.id.tv_vip_status);
        AppTestSupport.waitFor(() -> status.getText().toString().equals("脉推年卡有效期至：" + end));
        assertTrue(AppCache.getInstance().getIsVip());

        // What the card opens: pinning a job post, and a stranger's resume contact without coins.
        android.app.Activity host = ScreenSupport.host(new MeFragment()).get();
        com.im.doc.sharedentist.recruit.PublishRecruitTwoActivity.startAction(host,
                new com.im.doc.sharedentist.bean.Recruit(), false);
        com.im.doc.sharedentist.recruit.PublishRecruitTwoActivity post = ScreenSupport.open(ScreenSupport.nextStarted());
        assertTrue(((android.widget.ToggleButton) post.findViewById(R.id.isTop_ToggleButton)).isChecked());
        ScreenSupport.tap(post.findViewById(R.id.isTop_ToggleButton));
        assertFalse(ScreenSupport.dialogText().contains("置顶功能需包年用户"));

        User seeker = AppTestSupport.login("13700000583");
        JsonObject resume = call(seeker, "POST", "/jobs/resume", fields("familyName", "冯医生", "phone", "13912345678"))
                .getAsJsonObject("data");
        User member = AppTestSupport.login("13700000582");
        call(member, "POST", "/jobs/recruit", fields("title", "全科医生", "cityName", "温州市"));
        com.im.doc.sharedentist.bean.Resume open = new com.im.doc.sharedentist.bean.Resume();
        open.id = resume.get("id").getAsInt();
        com.im.doc.sharedentist.recruit.ResumeDetailsActivity page = ScreenSupport.open(new Intent(host,
                com.im.doc.sharedentist.recruit.ResumeDetailsActivity.class).putExtra("Resume", open));
        AppTestSupport.waitFor(() -> findText(page.getWindow().getDecorView(), "冯医生") != null);
        ScreenSupport.tap(page.findViewById(R.id.phone_LinearLayout));
        AppTestSupport.waitFor(() -> ScreenSupport.peekStarted() != null);
        Intent dial = ScreenSupport.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13912345678", dial.getData().toString());
        assertEquals(0, call(member, "GET", "/resume/order/list", fields()).getAsJsonArray("data").size());
    }

    /** 签到 from the account screen's tasks (the task asks for a contact): back on it, today is signed and paid. */
    @Test
    public void signingInShowsOnTheAccountScreen() {
        AppTestSupport.login("13700000584");
        MyAccountActivity account = ScreenSupport.open(new Intent(RuntimeEnvironment.getApplication(), MyAccountActivity.class));
        TextView sign = account.findViewById(R.id.sign_TextView);
        AppTestSupport.waitFor(() -> "签到".equals(sign.getText().toString()));
        ScreenSupport.tap(ScreenSteps.listRow(account, R.id.task_RecyclerView, "每日签到").findViewById(R.id.action_TextView));
        GetMTBActivity tasks = ScreenSupport.open(ScreenSupport.nextStarted());
        ScreenSupport.tap(ScreenSteps.listRow(tasks, R.id.recy, "每日签到").findViewById(R.id.action_TextView));
        RoboCursor contact = new RoboCursor();
        contact.setColumnNames(Arrays.asList(ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER));
        contact.setResults(new Object[][]{{1L, 0}});
        shadowOf(tasks.getContentResolver()).setCursor(contact);
        shadowOf(tasks).receiveResult(shadowOf(tasks).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1")));
        TextView coins = account.findViewById(R.id.mbi_TextView);
        // The sign label and the balance come back from two requests; both must land.
        AppTestSupport.waitFor(() -> "今日已签到".equals(sign.getText().toString()) && "5".equals(coins.getText().toString()));
        ScreenSteps.listRow(account, R.id.recy, new SimpleDateFormat("d日 +5", Locale.CHINA).format(new Date()));
    }

    /** The one card order this user can change is theirs. */
    private static String myVipOrder(User user) {
        for (int id = 1; id < 500; id++) {
            if (call(user, "POST", "/vip/order/update", fields("orderId", String.valueOf(id))).get("ret").getAsInt() == 0) {
                return String.valueOf(id);
            }
        }
        throw new AssertionError("no card order");
    }
}
