package com.im.doc.sharedentist.repair;

import static com.im.doc.sharedentist.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.compile.CompileInputActivity;
import com.im.doc.sharedentist.location.ChooseLocationActivity;
import com.oblevex.mediapicker.entity.Photo;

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

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Job 32 RP-DOOR: a clinic books an on-site equipment repair. */
@RunWith(RobolectricTestRunner.class)
public class DoorRepairTest {

    @BeforeClass
    public static void servers() {
        // before the application is made: it reads the host setting when it starts
        AppTestSupport.startServers();
    }

    @Before
    public void phoneIsInGuangzhou() {
        System.setProperty("stub.location", "23.131710,113.324520");
        // Granted up front so the location request runs without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void aRepairWithItemsPlaceProblemAndPhotoIsPublished() throws Exception {
        AppTestSupport.login("13800003201");
        // Clears the cached fix so the wait below proves this screen fetched a new one.
        AppCache.getInstance().setLocation(null);
        DoorRepairActivity door = Robolectric.buildActivity(DoorRepairActivity.class).setup().get();
        // the first fix is cached for the other repair screens
        waitFor(() -> AppCache.getInstance().getLocation() != null);
        assertEquals(23.131710, AppCache.getInstance().getLocation().getLatitude(), 1e-6);

        door.findViewById(R.id.clinic_LinearLayout).performClick();
        CompileInputActivity clinic = child(door, CompileInputActivity.class);
        ((EditText) clinic.findViewById(R.id.text_EditText)).setText("天河口腔门诊");
        // Back on the input screen finishes it with the text as its result. returnResult asserts
        // that it finished.
        clinic.onBackPressed();
        returnResult(door, clinic);

        // A turn of the main loop before each click, since clicks are debounced a turn.
        idle();
        door.findViewById(R.id.project_LinearLayout).performClick();
        RepairProjectActivity project = child(door, RepairProjectActivity.class);
        RecyclerView items = project.findViewById(R.id.project_RecyclerView);
        // Waits for the items to load from the server. The first row is the one the assert below
        // expects as 牙椅维修.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) items.getAdapter()).getData().size() > 1);
        items.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        project.findViewById(R.id.sure_TextView).performClick();
        returnResult(door, project);
        assertEquals("牙椅维修", ((TextView) door.findViewById(R.id.project_TextView)).getText().toString());

        idle();
        door.findViewById(R.id.where_LinearLayout).performClick();
        Intent where = shadowOf(door).getNextStartedActivity();
        assertEquals(ChooseLocationActivity.class.getName(), where.getComponent().getClassName());
        // The location screen returns coordinates as strings, not doubles.
        shadowOf(door).receiveResult(where, Activity.RESULT_OK, new Intent()
                .putExtra("locationLatitude", "23.130000").putExtra("locationLongitude", "113.320000")
                .putExtra("locationName", "天河城").putExtra("locationAddress", "广州市天河区天河路208号"));

        idle();
        door.findViewById(R.id.problem_LinearLayout).performClick();
        Intent problem = shadowOf(door).getNextStartedActivity();
        assertEquals(EquipmentProblemActivity.class.getName(), problem.getComponent().getClassName());
        Photo photo = new Photo();
        photo.path = photoFile().getAbsolutePath();
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(photo);
        shadowOf(door).receiveResult(problem, Activity.RESULT_OK,
                new Intent().putExtra("text", "牙椅升降失灵").putExtra("photoList", photos));

        idle();
        door.findViewById(R.id.publish_TextView).performClick();
        // Publishing first asks for confirmation. The right-hand button goes ahead.
        ShadowDialog.getLatestDialog().findViewById(R.id.right_TextView).performClick();
        waitFor(door::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals("天河口腔门诊", AppCache.getInstance().getLastPublishDoorRepairClinic());

        // Once published, the screen opens the applicants list for the new order with its id.
        Intent applicants = shadowOf(door).getNextStartedActivity();
        assertEquals(ApplyMyOrderMaintenanceManListActivity.class.getName(), applicants.getComponent().getClassName());
        // the new order, as the server keeps it, waits for technicians
        String orderId = applicants.getStringExtra("orderId");
        User me = AppCache.getInstance().getUser();
        String order;
        // Reads the order straight from the server with the user's own credentials.
        // try-with-resources closes the response.
        try (okhttp3.Response answer = new OkHttpClient().newCall(new Request.Builder().url("http://"
                + System.getProperty("sharedentist.host") + "/maintain/order/detail?orderId=" + orderId
                + "&auid=" + me.uid + "&token=" + me.token).build()).execute()) {
            order = answer.body().string();
        }
        // The order text is the failure message. "/files/" shows the photo was uploaded.
        assertTrue(order, order.contains("\"clinic\":\"天河口腔门诊\"") && order.contains("\"item\":\"牙椅维修\"")
                && order.contains("\"addrName\":\"天河城\"") && order.contains("\"content\":\"牙椅升降失灵\"")
                && order.contains("/files/") && order.contains("\"status\":1"));
    }

    @Test
    public void withoutRepairItemsNothingIsPublished() throws Exception {
        AppTestSupport.login("13800003202");
        // The clinic is pre-filled, so the missing repair items are the only thing left to fail.
        AppCache.getInstance().setLastPublishDoorRepairClinic("天河口腔门诊");
        DoorRepairActivity door = Robolectric.buildActivity(DoorRepairActivity.class).setup().get();
        idle();
        door.findViewById(R.id.where_LinearLayout).performClick();
        Intent where = shadowOf(door).getNextStartedActivity();
        shadowOf(door).receiveResult(where, Activity.RESULT_OK, new Intent()
                .putExtra("locationLatitude", "23.130000").putExtra("locationLongitude", "113.320000")
                .putExtra("locationName", "天河城").putExtra("locationAddress", "广州市天河区天河路208号"));
        idle();
        door.findViewById(R.id.publish_TextView).performClick();
        assertEquals("请选择您要维修的项目", ShadowToast.getTextOfLatestToast());
        // Rejected before the confirmation dialog is ever shown.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Holds the intent child() consumed until returnResult hands the result back. Only one child
     * may be open at a time.
     */
    private static Intent childIntent;

    /** The screen the parent just started, built from the parent's own intent. */
    private static <T extends Activity> T child(Activity parent, Class<T> type) {
        Intent started = shadowOf(parent).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        childIntent = started;
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** Hands the child's result back to the parent, as the system does when the child finishes. */
    private static void returnResult(Activity parent, Activity child) {
        // The result is only read once the child has finished.
        assertEquals(true, child.isFinishing());
        shadowOf(parent).receiveResult(childIntent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** One turn of the main loop: lists lay out, and the next click is taken (clicks are debounced a turn). */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File photoFile() throws Exception {
        // nanoTime keeps file names apart across calls and tests.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "fault-" + System.nanoTime() + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
