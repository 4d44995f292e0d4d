package com.im.doc.sharedentist.attestation;

import static com.im.doc.sharedentist.recruit.ScreenSupport.call;
import static com.im.doc.sharedentist.recruit.ScreenSupport.fields;
import static com.im.doc.sharedentist.recruit.ScreenSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.recruit.ScreenSupport;
import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 57 CERT: a doctor applies for certification with the three required pictures; the result is "under review". */
@RunWith(RobolectricTestRunner.class)
public class CertTest {

    /** The device's photo gallery: one picture on the card. */
    public static class Gallery extends ContentProvider {
        static String picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                String col = projection[i];
                row[i] = MediaStore.Images.Media._ID.equals(col) ? 1L
                        : MediaStore.Images.Media.DATA.equals(col) ? picture
                        : MediaStore.Images.Media.MIME_TYPE.equals(col) ? "image/png"
                        : MediaStore.Images.Media.DISPLAY_NAME.equals(col) ? "card.png"
                        : MediaStore.Images.Media.SIZE.equals(col) ? new File(picture).length() : 40;
            }
            c.addRow(row);
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @BeforeClass
    public static void servers() {
        AppTestSupport.startServers();
    }

    @Before
    public void gallery() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff996633);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.picture = file.getAbsolutePath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    /** Taps a picture slot, then in the gallery the first picture and 完成. */
    private static void pick(Activity screen, int slot) {
        ScreenSupport.tap(screen.findViewById(slot));
        Activity gallery = ScreenSupport.open(ScreenSupport.nextStarted());
        GridView grid = find(gallery.getWindow().getDecorView(), GridView.class);
        AppTestSupport.waitFor(() -> grid.getAdapter().getCount() == 1);
        grid.performItemClick(null, 0, 0);
        findText(gallery.getWindow().getDecorView(), "完成").performClick();
        AppTestSupport.waitFor(gallery::isFinishing);
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The type chooser with "doctor" → the personal form filled in → 下一步. */
    private static void personalForm(String idCard) {
        ChooseAttestationTypeActivity choose = Robolectric.buildActivity(ChooseAttestationTypeActivity.class).setup().get();
        choose.findViewById(R.id.doctor_RadioButton).performClick();
        ScreenSupport.tap(choose.findViewById(R.id.next_TextView));
        PhysicianCertificationActivity form = ScreenSupport.open(ScreenSupport.nextStarted());
        ((TextView) form.findViewById(R.id.familyName_EditText)).setText("吴医生");
        ((TextView) form.findViewById(R.id.idCard_EditText)).setText(idCard);
        ((TextView) form.findViewById(R.id.occupation_TextView)).setText("口腔医生");
        TextView title = form.findViewById(R.id.title_TextView1);
        // The title picker offers the doctor titles the server lists.
        AppTestSupport.waitFor(() -> {
            java.util.List<String> titles = org.robolectric.util.ReflectionHelpers.getField(form, "titleList");
            return titles != null && titles.contains("主治医师");
        });
        title.setText("主治医师");
        ((TextView) form.findViewById(R.id.cityName_TextView)).setText("浙江省/杭州市");
        ScreenSupport.tap(form.findViewById(R.id.next_TextView));
    }

    @Test
    public void aDoctorWithTheThreePicturesIsUnderReview() {
        User me = AppTestSupport.login("13700000571");
        personalForm("330101199001010571");
        AppTestSupport.waitFor(() -> ScreenSupport.peekStarted() != null);
        UploadPhyCerActivity upload = ScreenSupport.open(ScreenSupport.nextStarted());

        ScreenSupport.tap(upload.findViewById(R.id.next_TextView));
        assertEquals("缺少身份证正面照片", ShadowToast.getTextOfLatestToast());
        pick(upload, R.id.cardFrontPhoto_ImageView);
        pick(upload, R.id.cardBackPhoto_ImageView);
        ScreenSupport.tap(upload.findViewById(R.id.next_TextView));
        assertEquals("缺少相关口腔行业证书", ShadowToast.getTextOfLatestToast());
        pick(upload, R.id.certFrontPhoto_ImageView);
        ScreenSupport.tap(upload.findViewById(R.id.next_TextView));
        AppTestSupport.waitFor(() -> "您已成功提交审核".equals(ShadowToast.getTextOfLatestToast()));

        Intent result = ScreenSupport.nextStarted();
        assertEquals(CertificationResultsActivity.class.getName(), result.getComponent().getClassName());
        CertificationResultsActivity page = ScreenSupport.open(result);
        assertEquals("审核中", ((TextView) page.findViewById(R.id.status_TextView)).getText().toString());

        JsonObject cert = call(me, "GET", "/cert/last", fields()).getAsJsonObject("data");
        assertEquals(2, cert.get("type").getAsInt());
        assertEquals(0, cert.get("status").getAsInt());
        JsonObject data = cert.getAsJsonObject("data");
        assertEquals(2, data.get("titleLevel").getAsInt());   // 主治医师
        for (String photo : new String[]{"cardFrontPhoto", "cardBackPhoto", "certFrontPhoto"}) {
            assertTrue(photo, data.get(photo).getAsString().contains("/files/"));
        }
    }

    @Test
    public void anIdCardAnotherUserHasAppliedWithStopsAtTheForm() {
        User other = AppTestSupport.login("13700000572");
        call(other, "POST", "/apply/doctor", fields("name", "郑医生", "idCard", "330101199001010572"));
        AppTestSupport.login("13700000573");
        personalForm("330101199001010572");
        // The check's answer (a refusal) arrives, and the upload screen is not opened.
        AppTestSupport.waitFor(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        assertNull(ScreenSupport.peekStarted());
    }
}
