package com.im.doc.sharedentist.illness;

import static com.im.doc.sharedentist.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.ScreenSteps;
import com.im.doc.sharedentist.bean.Contacts;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.chat.ChattingActivity;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Job 50 ILL-PUB: a clinic publishes a patient case and accepts one of the doctors who applied for it. */
@RunWith(RobolectricTestRunner.class)
public class IllnessTest {

    @BeforeClass
    public static void servers() {
        // before the application is made: it reads the host setting when it starts
        AppTestSupport.startServers();
    }

    @Test
    public void aPublishedCaseIsAppliedForAndTheDoctorAccepted() throws Exception {
        // The clinic logs in last, so the screens run as the clinic. The doctors' tokens are still
        // used for their direct calls.
        User doctor = AppTestSupport.login("13800005002");
        User other = AppTestSupport.login("13800005004");
        User clinic = AppTestSupport.login("13800005001");

        PublishCaseActivity publish = Robolectric.buildActivity(PublishCaseActivity.class).setup().get();
        ((EditText) publish.findViewById(R.id.project_EditText)).setText("左下后牙疼痛两周");
        ((EditText) publish.findViewById(R.id.name_EditText)).setText("张三");
        ((EditText) publish.findViewById(R.id.age_EditText)).setText("35");
        // Gender is picked from a list and is required, as the second test shows.
        publish.findViewById(R.id.gender_TextView).performClick();
        ScreenSteps.pick("男");
        // One turn of the main loop lets the pick land and clears the click debounce before the
        // next tap.
        idle();
        RecyclerView photos = publish.findViewById(R.id.photo_RecyclerView);
        // Position 0 of the photo list is the cell that opens the picker.
        photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.pic_ImageView).performClick();
        Intent picker = shadowOf(publish).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());
        ImageItem photo = new ImageItem();
        photo.path = photoFile().getAbsolutePath();
        ArrayList<ImageItem> chosen = new ArrayList<>();
        chosen.add(photo);
        // The picker's reply is handed back directly, carrying one real image file.
        shadowOf(publish).receiveResult(picker, 1004, new Intent().putExtra("extra_result_items", chosen));
        idle();

        publish.findViewById(R.id.publish_TextView).performClick();
        // The right button of the confirm dialog sends the case.
        ShadowDialog.getLatestDialog().findViewById(R.id.right_TextView).performClick();
        waitFor(publish::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // the doctor applies (his side of the referral)
        String illnessId = firstCaseOf(clinic);
        // Order matters: the doctor applies last and is expected at row 0 below, which is the row
        // that is accepted and chatted with.
        post(other, "/illness/apply", "illnessId", illnessId);
        post(doctor, "/illness/apply", "illnessId", illnessId);

        HistoryPublishActivity history = Robolectric.buildActivity(HistoryPublishActivity.class).setup().get();
        RecyclerView cases = history.findViewById(R.id.recy);
        BaseQuickAdapter<?, ?> caseAdapter = (BaseQuickAdapter<?, ?>) cases.getAdapter();
        waitFor(() -> caseAdapter.getData().size() == 1);
        // Header rows come before the data, so the first case sits at the header count.
        Button applicants = cases.findViewHolderForAdapterPosition(caseAdapter.getHeaderLayoutCount()).itemView
                .findViewById(R.id.chat_Button);
        assertEquals("2人申请", applicants.getText().toString());
        applicants.performClick();
        Intent started = shadowOf(history).getNextStartedActivity();
        ReceivedApplyActivity applies = Robolectric.buildActivity(ReceivedApplyActivity.class, started).setup().get();
        RecyclerView list = applies.findViewById(R.id.recy);
        BaseQuickAdapter<?, ?> applyAdapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitFor(() -> applyAdapter.getData().size() == 2);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        Button agree = row.findViewById(R.id.agree_Button);
        assertEquals("同意", agree.getText().toString());
        agree.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // First the success toast, then row 0's button turning into the phone action, which shows
        // the accepted state.
        waitFor(() -> "同意申请成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> "电话联系".equals(((Button) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.agree_Button)).getText().toString()));

        // a case is confirmed once: the other doctor's 同意 is refused and his application reads refused (2)
        idle();
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.agree_Button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "该病例已确认接诊医生，不可修改".equals(ShadowToast.getTextOfLatestToast()));
        // The second applicant's own application list shows him as refused.
        assertTrue(call(other, "/illness/doctorApply/list", null).contains("\"isAgree\":2"));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chat_Button).performClick();
        Intent chat = shadowOf(applies).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        Contacts with = (Contacts) chat.getSerializableExtra("CHAT_WITH_USER_KEY");
        // The chat partner's jid is the doctor's uid at the chat domain.
        assertEquals(doctor.uid + "@chat.example", with.jid);
    }

    @Test
    public void aCaseWithoutTheGenderIsNotSent() {
        AppTestSupport.login("13800005003");
        PublishCaseActivity publish = Robolectric.buildActivity(PublishCaseActivity.class).setup().get();
        ((EditText) publish.findViewById(R.id.project_EditText)).setText("牙龈出血");
        ((EditText) publish.findViewById(R.id.name_EditText)).setText("李四");
        ((EditText) publish.findViewById(R.id.age_EditText)).setText("40");
        // Clears the click debounce so the publish tap is not swallowed.
        idle();
        // With no gender picked, the case is stopped with a toast before any confirm dialog and
        // the screen stays open.
        publish.findViewById(R.id.publish_TextView).performClick();
        assertEquals("请选择患者性别", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(publish.isFinishing());
    }

    /** One turn of the main loop: lists lay out, and the next click is taken (clicks are debounced a turn). */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String firstCaseOf(User user) throws Exception {
        String json = call(user, "/illness?uid=" + user.uid, null);
        // Takes the first illnessId number in the body. If there is none, the pattern does not
        // match and the whole body comes back unchanged.
        return json.replaceAll("(?s).*?\"illnessId\":(\\d+).*", "$1");
    }

    private static String post(User user, String path, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // fields are name and value pairs; an odd count throws on the last name.
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        return call(user, path, form);
    }

    /** The backend as this user, outside the screens (another party's side of the exchange). */
    private static String call(User user, String path, FormBody.Builder form) throws Exception {
        String url = "http://" + System.getProperty("sharedentist.host") + path;
        Request.Builder request = new Request.Builder();
        if (form == null) {
            // GET requests carry the credentials as query parameters, joined with & when the path
            // already has a query.
            request.url(url + (url.contains("?") ? "&" : "?") + "auid=" + user.uid + "&token=" + user.token);
        } else {
            // POST requests get auid and token added to the form.
            request.url(url).post(form.add("auid", user.uid).add("token", user.token).build());
        }
        // The response is closed once its body has been read.
        try (okhttp3.Response answer = new OkHttpClient().newCall(request.build()).execute()) {
            return answer.body().string();
        }
    }

    private static File photoFile() throws Exception {
        // nanoTime keeps each file name distinct.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "case-" + System.nanoTime() + ".jpg");
        // A small 40x30 bitmap written as JPEG at quality 90 gives a real image on disk.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
