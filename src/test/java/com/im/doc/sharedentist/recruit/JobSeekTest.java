package com.im.doc.sharedentist.recruit;

import static com.im.doc.sharedentist.recruit.ScreenSupport.call;
import static com.im.doc.sharedentist.recruit.ScreenSupport.fields;
import static com.im.doc.sharedentist.recruit.ScreenSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.recruit.adapter.RecruitOtherListAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 38 JOB-SEEK: a job seeker lists jobs, opens one and delivers a resume. */
@RunWith(RobolectricTestRunner.class)
public class JobSeekTest {

    @BeforeClass
    public static void servers() {
        AppTestSupport.startServers();
    }

    @Test
    public void seekerOpensAJobAndDeliversOnlyOnceTheyHaveAResume() {
        User boss = AppTestSupport.login("13700000381");
        call(boss, "POST", "/jobs/recruit", fields("title", "口腔正畸医生", "cityName", "杭州市", "type", "1"));
        call(boss, "POST", "/jobs/recruit", fields("title", "口腔全科医生", "cityName", "杭州市", "type", "0",
                "salary", "10-15K", "corFullName", "杭州齿科门诊"));
        // Logging in the second account makes it the app's user. The boss's posts stay on the
        // server.
        User me = AppTestSupport.login("13700000382");
        // Sets the role ahead of time so the tab opens the job list, not the chooser.
        AppCache.getInstance().setJobChooseType(JobChooseFragment.TYPE_SEEKER);

        View tab = ScreenSupport.host(new JobFragment()).get().getWindow().getDecorView();
        // The list loads from the server asynchronously, so poll rather than assert at once.
        AppTestSupport.waitFor(() -> findText(tab, "口腔全科医生") != null);
        ScreenSupport.clickRow(tab, "口腔全科医生");
        // nextStarted consumes the intent, so a later nextStarted sees the next screen.
        Intent intent = ScreenSupport.nextStarted();
        assertEquals(RecruitDetailsActivity.class.getName(), intent.getComponent().getClassName());
        RecruitDetailsActivity details = ScreenSupport.open(intent);
        AppTestSupport.waitFor(() -> findText(details.getWindow().getDecorView(), "杭州齿科门诊") != null);
        // Under the post: the recruiter's other post, not the post itself.
        assertEquals("口腔正畸医生", ((RecruitOtherListAdapter) ((androidx.recyclerview.widget.RecyclerView) details
                .findViewById(R.id.others_RecyclerView)).getAdapter()).getData().stream().map(o -> o.title)
                .collect(java.util.stream.Collectors.joining(",")));

        // No resume yet: the "publish a resume" dialog instead of a delivery.
        details.findViewById(R.id.delivery_LinearLayout).performClick();
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.publish_TextView) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.publish_TextView).performClick();
        assertEquals(PublishResumeActivity.class.getName(), ScreenSupport.nextStarted().getComponent().getClassName());
        // Showing the publish dialog must leave the server's delivery list empty.
        assertEquals(0, call(boss, "GET", "/delivery/list", fields()).getAsJsonArray("data").size());

        // The resume is posted straight to the server. The second tap only succeeds if delivery
        // checks for a resume at tap time.
        call(me, "POST", "/jobs/resume", fields("familyName", "李医生", "position", "全科"));
        details.findViewById(R.id.delivery_LinearLayout).performClick();
        AppTestSupport.waitFor(() -> "投递成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray received = call(boss, "GET", "/delivery/list", fields()).getAsJsonArray("data");
        assertEquals(1, received.size());
        assertEquals("李医生", received.get(0).getAsJsonObject().getAsJsonObject("resume").get("familyName").getAsString());

        // Delivered: a second tap sends nothing more.
        ShadowToast.reset();
        details.findViewById(R.id.delivery_LinearLayout).performClick();
        // Runs any posted work first, so a late toast or request can't slip past the asserts.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(1, call(boss, "GET", "/delivery/list", fields()).getAsJsonArray("data").size());

        // 聊天 addresses the recruiter on the chat domain.
        ScreenSupport.tap(details.findViewById(R.id.chat_LinearLayout));
        // Peeks instead of consuming so the wait leaves the intent for nextStarted below.
        AppTestSupport.waitFor(() -> ScreenSupport.peekStarted() != null);
        Object with = ScreenSupport.nextStarted().getSerializableExtra("CHAT_WITH_USER_KEY");
        assertEquals(boss.uid + "@chat.example", ((com.im.doc.sharedentist.bean.Contacts) with).jid);
    }

    /** The titles of the jobs the list holds. */
    private static java.util.List<String> titles(View tab) {
        java.util.List<String> out = new java.util.ArrayList<String>();
        androidx.recyclerview.widget.RecyclerView list = tab.findViewById(R.id.recy);
        // Every item in this list's adapter is a Recruit.
        for (Object item : ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).getData()) {
            out.add(((com.im.doc.sharedentist.bean.Recruit) item).title);
        }
        return out;
    }

    @Test
    public void theNationwideChoiceListsEveryCityAndACityOnlyItsOwn() {
        User boss = AppTestSupport.login("13700000383");
        call(boss, "POST", "/jobs/recruit", fields("title", "正畸医生", "cityName", "成都市", "type", "1"));
        call(boss, "POST", "/jobs/recruit", fields("title", "种植医生", "cityName", "西安市", "type", "0"));
        AppTestSupport.login("13700000384");
        AppCache.getInstance().setJobChooseType(JobChooseFragment.TYPE_SEEKER);
        View tab = ScreenSupport.host(new JobFragment()).get().getWindow().getDecorView();
        AppTestSupport.waitFor(() -> titles(tab).contains("正畸医生") && titles(tab).contains("种植医生"));

        // The city the picker writes into the area field narrows the list.
        android.widget.TextView area = tab.findViewById(R.id.tv_area);
        // Writes the city as the picker would, without opening it.
        area.setText("成都市");
        // The latest tab reloads using the area field's current text.
        tab.findViewById(R.id.tv_latest).performClick();
        // Waits for the other city's post to drop out, then checks that exactly the Chengdu post
        // remains.
        AppTestSupport.waitFor(() -> !titles(tab).contains("种植医生"));
        assertEquals(java.util.Arrays.asList("正畸医生"), titles(tab));
        // 推荐 sets the area back to 全国, which asks for no city at all.
        tab.findViewById(R.id.tv_recommend).performClick();
        AppTestSupport.waitFor(() -> titles(tab).contains("种植医生"));
        assertEquals("全国", area.getText().toString());
    }
}
