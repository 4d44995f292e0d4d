package com.im.doc.sharedentist.setting;

import static com.im.doc.sharedentist.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.User;
import com.lzy.imagepicker.bean.ImageItem;

import org.junit.Before;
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

/** Job 11 MSG-REPORT: report a user from the chat: a reason, text and a photo, then "提交成功". */
@RunWith(RobolectricTestRunner.class)
public class ReportUserTest {

    private User peer;

    /** Before the Application is made: it reads the backend's address once. */
    @BeforeClass
    public static void servers() {
        AppTestSupport.startServers();
    }

    @Before
    public void setUp() {
        peer = AppTestSupport.login("13700000112");
        // Logged in last, so the screens run as this user and report the peer.
        AppTestSupport.login("13700000111");
    }

    /**
     * A 40 × 30 JPEG at quality 90 in the cache directory, rewritten on every call.
     */
    private static File photo() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "report.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Presses the positive button of the latest dialog, which must be an AppCompat AlertDialog.
     */
    private static void confirm() {
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void reasonTextAndPhotoAreReported() throws Exception {
        ReportReasonListActivity list = Robolectric.buildActivity(ReportReasonListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReportReasonListActivity.class)
                        .putExtra("objid", peer.uid)).setup().get();
        RecyclerView reasons = list.findViewById(R.id.recy);
        reasons.measure(0, 0);
        // Measured and laid out by hand so view holders exist before one is looked up.
        reasons.layout(0, 0, 1080, 1920);
        // Position 1 is the reason the feedback screen must prefill, checked below.
        reasons.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent next = shadowOf(list).getNextStartedActivityForResult().intent;
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, next).setup().get();
        EditText content = feedback.findViewById(R.id.content_EditText);
        assertEquals("该用户发布色情图文", content.getText().toString());
        assertEquals("举报原因", ((TextView) feedback.findViewById(R.id.reporttitle_TextView)).getText().toString());
        content.setText("该用户发布色情图文，多次发送");

        ImageItem item = new ImageItem();
        item.path = photo().getAbsolutePath();
        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(item);
        Intent result = new Intent().putExtra("extra_result_items", picked);
        // Delivers the picker's result directly, with result code 1004 and the picked items under
        // the picker's key.
        feedback.onActivityResult(FeedbackActivity.REQUEST_CODE_SELECT, 1004, result);
        RecyclerView photos = feedback.findViewById(R.id.photo_RecyclerView);
        // One picked photo makes the adapter count 2.
        assertEquals(2, photos.getAdapter().getItemCount());

        feedback.findViewById(R.id.submit_TextView).performClick();
        confirm();

        waitFor(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(feedback).getResultCode());
    }

    @Test
    public void emptyTextIsNotSubmitted() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)
                        .putExtra("content", "其他违规内容").putExtra("objid", peer.uid)).setup().get();
        ((EditText) feedback.findViewById(R.id.content_EditText)).setText("   ");
        // Text of spaces only counts as empty and is refused.
        feedback.findViewById(R.id.submit_TextView).performClick();

        assertEquals("请输入您的反馈内容", ShadowToast.getTextOfLatestToast());
        // A refused submission leaves the screen open.
        assertFalse(feedback.isFinishing());
    }
}
