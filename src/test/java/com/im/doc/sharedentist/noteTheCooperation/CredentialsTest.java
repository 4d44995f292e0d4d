package com.im.doc.sharedentist.noteTheCooperation;

import static com.im.doc.sharedentist.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.BackOffice;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.ScreenSteps;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Job 52 CRED: buying a priced cooperation listing with coins, and the certification gate on publishing. */
@RunWith(RobolectricTestRunner.class)
public class CredentialsTest {

    @BeforeClass
    public static void servers() {
        // before the application is made: it reads the host setting when it starts
        AppTestSupport.startServers();
        // another user's listing, as /credentials/add stores it at the configured 5 coins, approved by the back office
        JsonObject listing = new JsonObject();
        listing.addProperty("title", "出租口腔执业医师证");
        listing.addProperty("intro", "执业医师证出租，可配合年检");
        listing.addProperty("type", 1);
        listing.addProperty("signDt", "2018-06-01");
        listing.addProperty("phone", "02088880000");
        listing.addProperty("cityName", "广东省/广州市");
        // The same 5 coins that earnCoins grants, so a purchase takes the balance from 5 to 0.
        listing.addProperty("price", 5);
        listing.addProperty("status", 1);
        // Owned by user 100000, so every buyer below sees another user's listing.
        BackOffice.insert("credentials", listing, 100000);
    }

    /** The listing (5 coins, by another user) opened from the list. */
    private static CredentialsDetailActivity openSeededListing() {
        // Opens the list screen, taps the listing, and builds its detail screen from the recorded
        // intent. Robolectric records started activities but does not launch them.
        NoteTheCooperationActivity list = Robolectric.buildActivity(NoteTheCooperationActivity.class).setup().get();
        RecyclerView recy = list.findViewById(R.id.recy);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) recy.getAdapter();
        waitFor(() -> !adapter.getData().isEmpty());
        // Header views take the first adapter positions, so the first listing sits at
        // getHeaderLayoutCount(). This relies on the seeded listing being first.
        recy.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount()).itemView.performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(CredentialsDetailActivity.class.getName(), started.getComponent().getClassName());
        CredentialsDetailActivity detail = Robolectric.buildActivity(CredentialsDetailActivity.class, started).setup().get();
        TextView title = detail.findViewById(R.id.mtitle_TextView);
        // The detail loads asynchronously; the title is empty until it arrives.
        waitFor(() -> title.getText().length() > 0);
        assertEquals("出租口腔执业医师证", title.getText().toString());
        return detail;
    }

    @Test
    public void aNonVipPaysCoinsToCallTheListedPhone() throws Exception {
        earnCoins("13800005201");
        // The wallet cached by the second login shows the coins from the task.
        assertEquals(5, AppCache.getInstance().getUser().wallet.mbi);
        CredentialsDetailActivity detail = openSeededListing();

        detail.findViewById(R.id.phone_LinearLayout).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        assertEquals("购买此信息需扣除", ((TextView) buy.findViewById(R.id.remind_TextView)).getText().toString());
        // The buy dialog states the price before anything is charged.
        assertEquals("5", ((TextView) buy.findViewById(R.id.price_TextView)).getText().toString());
        buy.findViewById(R.id.sure_TextView).performClick();

        waitFor(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
        // Dialing starts only after the purchase succeeds, and it uses the listing's phone.
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02088880000", dial.getDataString());
        // The balance is 5 − 5 = 0.
        assertEquals(0, AppCache.getInstance().getUser().wallet.mbi);
    }

    @Test
    public void withTooFewCoinsTheTopUpPromptShowsAndNothingIsBought() {
        // No coins are earned here, so the balance is below the 5-coin price.
        AppTestSupport.login("13800005202");
        CredentialsDetailActivity detail = openSeededListing();

        detail.findViewById(R.id.phone_LinearLayout).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("购买此信息需扣除5个脉推币", ((TextView) prompt.findViewById(R.id.mbi_TextView)).getText().toString());
        // The top-up prompt has no price field, which tells it apart from the buy dialog.
        assertNull(prompt.findViewById(R.id.price_TextView));
        // No dial intent, so nothing was bought.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void rentingOutNeedsADoctorOrClinicCertification() {
        AppTestSupport.login("13800005203");
        PublishCredentialsActivity publish = Robolectric.buildActivity(PublishCredentialsActivity.class).setup().get();
        TextView type = publish.findViewById(R.id.type_TextView);

        publish.findViewById(R.id.type_LinearLayout).performClick();
        ScreenSteps.pick("出租");
        // Waits until the latest showing dialog carries content_TextView, not just any dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.content_TextView) != null);
        assertEquals("发布出租信息需要通过【医生认证】或【机构认证】",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_TextView)).getText().toString());
        // The refused type is not written into the row.
        assertEquals("", type.getText().toString());

        // wanting to rent needs no certification
        ShadowDialog.getLatestDialog().dismiss();
        publish.findViewById(R.id.type_LinearLayout).performClick();
        ScreenSteps.pick("求租");
        assertEquals("求租", type.getText().toString());
        // Choosing to rent relabels the date row.
        assertEquals("执业年限", ((TextView) publish.findViewById(R.id.signDtTitle_TextView)).getText().toString());
    }

    /** Logs in, finishes the seeded 5-coin check-in task on the backend, and logs in again to cache the wallet. */
    private static void earnCoins(String phone) throws Exception {
        User user = AppTestSupport.login(phone);
        try (okhttp3.Response answer = new OkHttpClient().newCall(new Request.Builder()
                .url("http://" + System.getProperty("sharedentist.host") + "/task/call/back")
                .post(new FormBody.Builder().add("auid", user.uid).add("token", user.token).add("taskId", "1").build())
                .build()).execute()) {
            // "ret":0 is the backend's success answer; anything else means no coins were credited.
            assertTrue(answer.body().string().contains("\"ret\":0"));
        }
        assertNotNull(AppTestSupport.login(phone).wallet);
    }
}
