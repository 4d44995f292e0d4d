package com.im.doc.sharedentist.erweima.zxing.activity;

import static com.im.doc.sharedentist.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.MallCommodity;
import com.im.doc.sharedentist.mall.commodity.CommodityDetailActivity;
import com.im.doc.sharedentist.mall.type.MallTypeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;


/** Job 31 SCAN: the scanner opened from the mall reads a product's QR code from the camera and opens that product. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @BeforeClass
    public static void servers() {
        // before the Application is made: it reads the host setting once
        AppTestSupport.startServers();
    }

    @Test
    public void aProductCodeSeenByTheCameraOpensThatProduct() throws Exception {
        AppTestSupport.login("13800003101");
        // Granted before the scanner opens, so the camera is available.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MallTypeActivity mall = Robolectric.buildActivity(MallTypeActivity.class).setup().get();
        mall.findViewById(R.id.saomiao_ImageViewT).performClick();
        Intent toScanner = shadowOf(mall).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), toScanner.getComponent().getClassName());

        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, toScanner).setup().get();
        // the preview surface comes up; the camera delivers a frame showing a product's code
        SurfaceView preview = scanner.findViewById(R.id.preview_SurfaceView);
        // Robolectric does not create the surface, so the callback is called by hand. It opens the
        // camera into the private field read below.
        scanner.surfaceCreated(preview.getHolder());
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        Camera.Parameters parameters = camera.getParameters();
        // The preview size must match the frame built below, SIZE × SIZE, or the buffer is read
        // with the wrong width.
        parameters.setPreviewSize(SIZE, SIZE);
        camera.setParameters(parameters);
        shadowOf(camera).invokePreviewCallback(frame("http://m.mallhost.example/mall2/pro/detail.html?mtgoto=product&pid=2"));

        waitFor(scanner::isFinishing);
        Intent opened = shadowOf(scanner).getNextStartedActivity();
        assertEquals(CommodityDetailActivity.class.getName(), opened.getComponent().getClassName());
        MallCommodity product = opened.getParcelableExtra("mallcommodity");
        // pid=2 in the scanned URL becomes product id 2.
        assertEquals(2, product.id);
    }

    private static final int SIZE = 240;

    /** A preview frame (NV21: the grey plane, then the colour plane) of the QR code of text. */
    private static byte[] frame(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
        // NV21 takes w×h×3/2 bytes. For 240 that is 57600 grey bytes plus 28800 colour bytes,
        // 86400 in all.
        byte[] frame = new byte[SIZE * SIZE * 3 / 2];
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                // Dark modules are 0 and light ones are 255. The matrix is indexed (x, y), while
                // the frame is stored row by row.
                frame[y * SIZE + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        for (int i = SIZE * SIZE; i < frame.length; i++) {
            // 128 in both colour channels means no colour, so the frame is plain grey.
            frame[i] = (byte) 128;
        }
        return frame;
    }
}
