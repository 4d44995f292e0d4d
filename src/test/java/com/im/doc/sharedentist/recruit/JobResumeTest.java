package com.im.doc.sharedentist.recruit;

import static com.im.doc.sharedentist.recruit.ScreenSupport.call;
import static com.im.doc.sharedentist.recruit.ScreenSupport.fields;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Resume;
import com.im.doc.sharedentist.bean.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 39 JOB-RESUME: publish my resume, then take it offline and back. */
@RunWith(RobolectricTestRunner.class)
public class JobResumeTest {

    @BeforeClass
    public static void servers() {
        AppTestSupport.startServers();
    }

    /** What the pickers and the input screen write into the form's fields. */
    private static void fillIn(PublishResumeActivity a) {
        String[][] values = {{"familyName", "王医生"}, {"sex", "女"}, {"birthday", "1990-05-01"},
                {"phone", "13700000390"}, {"selfAppraisal", "十年临床经验"}, {"title1", "主治医师"},
                {"goodat", "根管治疗"}, {"maxEducation", "本科"}, {"area", "浙江省/杭州市"}, {"workYear", "5-10年"},
                {"status", "在职-考虑机会"}, {"position", "牙体牙髓医生"}, {"salary", "10-15K"},
                {"workPlace", "浙江省/杭州市"}, {"type", "多点执业"}};
        for (String[] v : values) {
            int id = a.getResources().getIdentifier(v[0] + "_TextView", "id", a.getPackageName());
            ((TextView) a.findViewById(id)).setText(v[1]);
        }
    }

    private static void save(PublishResumeActivity a) {
        a.findViewById(R.id.toolbar).findViewById(R.id.right_TextView).performClick();
    }

    @Test
    public void aResumeWithPhotoIsPublishedAndCanGoOfflineAndBack() {
        User me = AppTestSupport.login("13700000391");
        PublishResumeActivity form = Robolectric.buildActivity(PublishResumeActivity.class).setup().get();
        form.findViewById(R.id.photo_ImageView).performClick();
        ScreenSupport.pickPicture(form);
        fillIn(form);
        save(form);
        assertTrue(ScreenSupport.dialogText().contains("确定要发布该信息吗？"));
        ScreenSupport.clickInDialog(R.id.right_TextView);
        AppTestSupport.waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(form.isFinishing());

        JsonArray mine = call(me, "GET", "/jobs/resume/uid", fields()).getAsJsonArray("data");
        assertEquals(1, mine.size());
        JsonObject saved = mine.get(0).getAsJsonObject();
        assertEquals("王医生", saved.get("familyName").getAsString());
        assertEquals(1, saved.get("type").getAsInt());      // 多点执业
        assertEquals(4, saved.get("status").getAsInt());    // the third state, counted from 2
        String photo = saved.get("photo").getAsString();
        assertTrue(photo, photo.contains("/files/"));

        // My own resume's page: offline hides it from recruiters, online shows it again.
        Resume resume = new Resume();
        resume.id = saved.get("id").getAsInt();
        resume.canEdit = true;
        ResumeDetailsActivity page = Robolectric.buildActivity(ResumeDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ResumeDetailsActivity.class).putExtra("Resume", resume))
                .setup().get();
        TextView offline = page.findViewById(R.id.offline_TextView);
        // the layout already says 下线: the resume's own state is shown once its name is
        TextView name = page.findViewById(R.id.familyName_TextView);
        AppTestSupport.waitFor(() -> "王医生".equals(name.getText().toString()));
        assertEquals("下线", offline.getText().toString());
        offline.performClick();
        AppTestSupport.waitFor(() -> "下线成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, listedForRecruiters(me, resume.id));
        offline.performClick();
        AppTestSupport.waitFor(() -> "上线成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, listedForRecruiters(me, resume.id));

        page.findViewById(R.id.refresh_LinearLayout).performClick();
        AppTestSupport.waitFor(() -> "刷新成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static int listedForRecruiters(User user, int resumeId) {
        int n = 0;
        for (com.google.gson.JsonElement e : call(user, "GET", "/jobs/resume/list", fields("pageSize", "100"))
                .getAsJsonArray("data")) {
            n += e.getAsJsonObject().get("id").getAsInt() == resumeId ? 1 : 0;
        }
        return n;
    }

    @Test
    public void nothingIsSentWithoutAPhotoOrWithAFieldLeftEmpty() {
        User me = AppTestSupport.login("13700000392");
        PublishResumeActivity form = Robolectric.buildActivity(PublishResumeActivity.class).setup().get();
        fillIn(form);
        save(form);
        assertEquals("请上传照片", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.photo_ImageView).performClick();
        ScreenSupport.pickPicture(form);
        ((TextView) form.findViewById(R.id.salary_TextView)).setText("");
        save(form);
        assertEquals("请选择期望月薪", ShadowToast.getTextOfLatestToast());
        assertEquals("", ScreenSupport.dialogText());
        assertEquals(0, call(me, "GET", "/jobs/resume/uid", fields()).getAsJsonArray("data").size());
    }
}
