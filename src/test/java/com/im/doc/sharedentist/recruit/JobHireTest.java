package com.im.doc.sharedentist.recruit;

import static com.im.doc.sharedentist.recruit.ScreenSupport.call;
import static com.im.doc.sharedentist.recruit.ScreenSupport.fields;
import static com.im.doc.sharedentist.recruit.ScreenSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Recruit;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.my.MTBRechargeActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 40 JOB-HIRE: a recruiter browses resumes, pays coins for a stranger's contact, invites an applicant. */
@RunWith(RobolectricTestRunner.class)
public class JobHireTest {

    @BeforeClass
    public static void servers() {
        AppTestSupport.startServers();
    }

    /** Logged out, as the app does on leaving an account (the member flag goes with it). */
    @Before
    public void loggedOut() {
        AppCache.getInstance().clearCache();
    }

    @Test
    public void aPaidResumeAsksForCoinsAndWithoutThemSendsToTheRechargeScreen() {
        User seeker = AppTestSupport.login("13700000401");
        call(seeker, "POST", "/jobs/resume", fields("familyName", "赵医生", "phone", "13811112222",
                "position", "修复医生", "type", "0"));
        User boss = AppTestSupport.login("13700000402");
        call(boss, "POST", "/jobs/recruit", fields("title", "修复医生", "cityName", "南京市"));
        // Set before the fragment is hosted, so the tab opens in recruiter mode and lists resumes.
        AppCache.getInstance().setJobChooseType(JobChooseFragment.TYPE_RECRUITER);

        View tab = ScreenSupport.host(new JobFragment()).get().getWindow().getDecorView();
        AppTestSupport.waitFor(() -> findText(tab, "赵医生") != null);
        ScreenSupport.clickRow(tab, "赵医生");
        Intent intent = ScreenSupport.nextStarted();
        assertEquals(ResumeDetailsActivity.class.getName(), intent.getComponent().getClassName());
        ResumeDetailsActivity page = ScreenSupport.open(intent);
        AppTestSupport.waitFor(() -> findText(page.getWindow().getDecorView(), "修复医生") != null);

        // Not a member, no coins: the phone button asks for 10 coins and offers only the recharge screen.
        page.findViewById(R.id.phone_LinearLayout).performClick();
        TextView price = ShadowDialog.getLatestDialog().findViewById(R.id.mbi_TextView);
        assertEquals("购买此份简历需扣除10个脉推币", price.getText().toString());
        // With no coins the confirm button leads to recharge, not to a purchase.
        ScreenSupport.clickInDialog(R.id.sure_TextView);
        Intent next = ScreenSupport.nextStarted();
        assertEquals(MTBRechargeActivity.class.getName(), next.getComponent().getClassName());
        // Only the recharge screen was started, and the empty order list below shows that nothing
        // was bought.
        assertNull(ScreenSupport.nextStarted());
        assertEquals(0, call(boss, "GET", "/resume/order/list", fields()).getAsJsonArray("data").size());
    }

    @Test
    public void anApplicantsResumeNeedsNoCoinsToInviteThemToAnInterview() {
        // The order of logins decides who acts: the boss posts the job, the seeker applies, then
        // the boss reads the applications.
        User boss = AppTestSupport.login("13700000403");
        JsonObject recruit = call(boss, "POST", "/jobs/recruit", fields("title", "儿牙医生", "cityName", "苏州市",
                "corAddress", "苏州市人民路1号", "phone", "051200000000")).getAsJsonObject("data");
        User seeker = AppTestSupport.login("13700000404");
        JsonObject resume = call(seeker, "POST", "/jobs/resume", fields("familyName", "孙医生", "position", "儿牙",
                "phone", "13922223333"))
                .getAsJsonObject("data");
        call(seeker, "POST", "/jobs/post", fields("recruitId", recruit.get("id").getAsString(),
                "resumeId", resume.get("id").getAsString()));
        AppTestSupport.login("13700000403");

        Recruit mine = new Recruit();
        mine.id = recruit.get("id").getAsInt();
        // startAction needs a running activity to start from. A bare AppCompatActivity serves, and
        // the started intent is opened by hand.
        ReceiveResumeActivity.startAction(org.robolectric.Robolectric.buildActivity(
                androidx.appcompat.app.AppCompatActivity.class).setup().get(), mine);
        ReceiveResumeActivity received = ScreenSupport.open(ScreenSupport.nextStarted());
        AppTestSupport.waitFor(() -> findText(received.getWindow().getDecorView(), "孙医生") != null);
        ScreenSupport.clickRow(received.getWindow().getDecorView(), "孙医生");
        ResumeDetailsActivity page = ScreenSupport.open(ScreenSupport.nextStarted());
        AppTestSupport.waitFor(() -> findText(page.getWindow().getDecorView(), "儿牙") != null);

        // An applicant's 电话 dials the seeker at once; 聊天 addresses the seeker on the chat domain.
        page.findViewById(R.id.phone_LinearLayout).performClick();
        // peekStarted waits without taking the intent, and nextStarted then takes it, so the next
        // wait does not see this one.
        AppTestSupport.waitFor(() -> ScreenSupport.peekStarted() != null);
        // An applicant's resume dials the stored phone directly, with no coin dialog.
        assertEquals("tel:13922223333", ScreenSupport.nextStarted().getDataString());
        page.findViewById(R.id.chat_LinearLayout).performClick();
        AppTestSupport.waitFor(() -> ScreenSupport.peekStarted() != null);
        Object with = ScreenSupport.nextStarted().getSerializableExtra("CHAT_WITH_USER_KEY");
        // This jid is the seeker's uid alone, unlike the per-order jid of expert chats.
        assertEquals(seeker.uid + "@chat.example", ((com.im.doc.sharedentist.bean.Contacts) with).jid);

        page.findViewById(R.id.inviteInterview_LinearLayout).performClick();
        AppTestSupport.waitFor(() -> ScreenSupport.peekStarted() != null);
        Intent invite = ScreenSupport.nextStarted();
        assertEquals(InviteInterviewActivity.class.getName(), invite.getComponent().getClassName());
        InviteInterviewActivity form = ScreenSupport.open(invite);
        TextView job = form.findViewById(R.id.recruit_TextView);
        // The recruit title arrives asynchronously. Sending before it shows would not prove the
        // invite carries this job.
        AppTestSupport.waitFor(() -> "儿牙医生".equals(job.getText().toString()));

        form.findViewById(R.id.send_TextView).performClick();
        // Sending without a date and time must stop at the toast.
        assertEquals("请选择面试时间", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.ivDate_TextView)).setText("2027-01-05");
        ((TextView) form.findViewById(R.id.ivTime_TextView)).setText("09:30");
        form.findViewById(R.id.send_TextView).performClick();
        AppTestSupport.waitFor(() -> "邀请成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(form.isFinishing());

        // This is read as the seeker with status "1". The address comes from the recruit's
        // corAddress, since the form never typed one.
        JsonArray invites = call(seeker, "GET", "/be/invite/list", fields("status", "1")).getAsJsonArray("data");
        assertEquals(1, invites.size());
        JsonObject got = invites.get(0).getAsJsonObject();
        assertEquals("苏州市人民路1号", got.get("address").getAsString());
        assertEquals("09:30", got.get("ivTime").getAsString());
        assertEquals("儿牙医生", got.getAsJsonObject("recruit").get("title").getAsString());
    }
}
