package com.im.doc.sharedentist.recruit;

import static com.im.doc.sharedentist.recruit.ScreenSupport.call;
import static com.im.doc.sharedentist.recruit.ScreenSupport.fields;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.my.MTBRechargeActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job 41 JOB-POST: a recruiter publishes a job in two steps; pinning it needs the annual card. */
@RunWith(RobolectricTestRunner.class)
public class JobPostTest {

    @BeforeClass
    public static void servers() {
        AppTestSupport.startServers();
    }

    /** Logged out, as the app does on leaving an account (the member flag goes with it). */
    @Before
    public void loggedOut() {
        AppCache.getInstance().clearCache();
    }

    private static void set(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The recruiter tab's menu → 发布招聘 → step one filled in → 下一步 → step two. */
    private static PublishRecruitTwoActivity stepTwo() {
        AppCache.getInstance().setJobChooseType(JobChooseFragment.TYPE_RECRUITER);
        android.view.View tab = ScreenSupport.host(new JobFragment()).get().getWindow().getDecorView();
        tab.findViewById(R.id.iv_right).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tv_publish).performClick();
        Intent one = ScreenSupport.nextStarted();
        assertEquals(PublishRecruitOneActivity.class.getName(), one.getComponent().getClassName());
        PublishRecruitOneActivity first = ScreenSupport.open(one);
        ScreenSupport.tap(first.findViewById(R.id.next_TextView));
        assertEquals("请填写企业名称", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        set(first, R.id.corFullName_TextView, "宁波微笑口腔");
        set(first, R.id.cityName_TextView, "宁波市");
        set(first, R.id.corAddress_TextView, "中山路88号");
        set(first, R.id.phone_EditText, "057400000000");
        set(first, R.id.intro_EditText, "连锁口腔门诊");
        ScreenSupport.tap(first.findViewById(R.id.next_TextView));
        Intent two = ScreenSupport.nextStarted();
        assertEquals(PublishRecruitTwoActivity.class.getName(), two.getComponent().getClassName());
        return ScreenSupport.open(two);
    }

    @Test
    public void aJobIsPublishedInTwoSteps() {
        User me = AppTestSupport.login("13700000411");
        PublishRecruitTwoActivity second = stepTwo();
        set(second, R.id.title_EditText, "口腔助理");
        set(second, R.id.type_TextView, "实习");
        set(second, R.id.salary_TextView, "5-8K");
        set(second, R.id.treatment_TextView, "五险一金");
        set(second, R.id.positionDesc_EditText, "协助医生完成诊疗");
        set(second, R.id.education_TextView, "大专");
        ScreenSupport.tap(second.findViewById(R.id.publish_TextView));
        assertEquals("请选择工作经验", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        set(second, R.id.workYear_TextView, "1-3年");
        ScreenSupport.tap(second.findViewById(R.id.publish_TextView));
        assertTrue(ScreenSupport.dialogText().contains("确定要发布该信息吗？"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(() -> ScreenSupport.dialogText().contains("发布成功，是否分享到朋友圈"));

        JsonArray mine = call(me, "GET", "/jobs/recruit/uid", fields()).getAsJsonArray("data");
        assertEquals(1, mine.size());
        JsonObject saved = mine.get(0).getAsJsonObject();
        assertEquals("口腔助理", saved.get("title").getAsString());
        assertEquals(2, saved.get("type").getAsInt());     // 实习
        assertEquals("宁波微笑口腔", saved.get("corFullName").getAsString());
        assertEquals("中山路88号", saved.get("corAddress").getAsString());
        assertEquals(0, saved.get("isTop").getAsInt());
        // 招聘管理 names the post's type as its details do
        Activity manage = ScreenSupport.open(new Intent(RuntimeEnvironment.getApplication(), RecruitManagementActivity.class));
        AppTestSupport.waitFor(() -> ScreenSupport.findText(manage.getWindow().getDecorView(), "口腔助理") != null);
        assertTrue(ScreenSupport.findText(manage.getWindow().getDecorView(), "实习") != null);
    }

    @Test
    public void pinningToTheTopAsANonMemberIsRefusedAndOffersTheAnnualCard() {
        AppTestSupport.login("13700000412");
        PublishRecruitTwoActivity second = stepTwo();
        ToggleButton top = second.findViewById(R.id.isTop_ToggleButton);
        assertFalse(top.isChecked());
        ScreenSupport.tap(top);
        assertFalse(top.isChecked());
        assertTrue(ScreenSupport.dialogText().contains("置顶功能需包年用户才能使用"));
        ScreenSupport.clickInDialog(R.id.right_TextView);
        assertEquals(MTBRechargeActivity.class.getName(), ScreenSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void theApplicantsStayListedWhenTheReceivedResumesScreenTurns() {
        User boss = AppTestSupport.login("13700000413");
        JsonObject recruit = call(boss, "POST", "/jobs/recruit", fields("title", "正畸医生", "cityName", "杭州市"))
                .getAsJsonObject("data");
        User seeker = AppTestSupport.login("13700000414");
        JsonObject resume = call(seeker, "POST", "/jobs/resume", fields("familyName", "钱医生", "position", "正畸"))
                .getAsJsonObject("data");
        call(seeker, "POST", "/jobs/post", fields("recruitId", recruit.get("id").getAsString(),
                "resumeId", resume.get("id").getAsString()));
        AppTestSupport.login("13700000413");

        // 招聘管理 → the post → its received resumes
        Activity manage = ScreenSupport.open(new Intent(RuntimeEnvironment.getApplication(), RecruitManagementActivity.class));
        AppTestSupport.waitFor(() -> ScreenSupport.findText(manage.getWindow().getDecorView(), "正畸医生") != null);
        ScreenSupport.clickRow(manage.getWindow().getDecorView(), "正畸医生");
        Activity details = ScreenSupport.open(ScreenSupport.nextStarted());
        ScreenSupport.tap(details.findViewById(R.id.receiveResume_TextView));
        Intent received = ScreenSupport.nextStarted();
        assertEquals(ReceiveResumeActivity.class.getName(), received.getComponent().getClassName());
        ActivityController<ReceiveResumeActivity> screen = Robolectric.buildActivity(ReceiveResumeActivity.class,
                received).setup();
        AppTestSupport.waitFor(() -> ScreenSupport.findText(screen.get().getWindow().getDecorView(), "钱医生") != null);

        // the phone turns: the rebuilt list is still this post's applicants
        screen.recreate();
        AppTestSupport.waitFor(() -> ScreenSupport.findText(screen.get().getWindow().getDecorView(), "钱医生") != null);
    }
}
