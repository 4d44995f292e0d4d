package com.im.doc.sharedentist.erweima.zxing.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.utils.UrlUtil;

import java.io.InputStream;

/**
 * 扫一扫：从相机预览帧或相册里选的图片识别二维码。
 * Started for a result (GetScan), the text goes back in the "scanResult" extra; otherwise the
 * link is opened like a tapped one.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {

    /**
     * Request code for the album pick. onActivityResult acts only on this code.
     */
    private static final int REQUEST_CODE_ALBUM = 1;

    @BindView(R.id.preview_SurfaceView)
    SurfaceView preview_SurfaceView;

    private Camera camera;
    /**
     * True while the preview surface exists. The camera can only be opened once there is a surface
     * to draw on.
     */
    private boolean hasSurface;
    /**
     * Set by the first handled result. It stops frame polling and keeps a late frame or album
     * result from being handled a second time.
     */
    private boolean decoded;
    /**
     * Posts the delayed frame retries on the main thread. closeCamera drops any that are still
     * pending.
     */
    private final Handler handler = new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) toolbar.findViewById(R.id.title_TextView)).setText("扫一扫");
        TextView right_TextView = (TextView) toolbar.findViewById(R.id.right_TextView);
        right_TextView.setVisibility(View.VISIBLE);
        right_TextView.setText("相册");
        right_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_CODE_ALBUM);
            }
        });
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        preview_SurfaceView.getHolder().addCallback(this);
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the surface may not exist yet. In that case surfaceCreated opens the
        // camera instead.
        if (hasSurface) {
            openCamera(preview_SurfaceView.getHolder());
        }
    }

    @Override
    protected void onPause() {
        // Releases the camera while paused so other apps can use it. onResume opens it again.
        closeCamera();
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        openCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        closeCamera();
    }

    private void openCamera(SurfaceHolder holder) {
        // Both onResume and surfaceCreated call this, so the guard keeps the camera from being
        // opened twice.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            // Camera.open returns null on a device without a back-facing camera. The album route
            // still works then.
            if (camera == null) {
                return;
            }
            // Only the on-screen preview is rotated for portrait. Frames passed to decodeFrame
            // stay in sensor orientation, which QR decoding does not depend on.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            requestFrame();
        } catch (Exception e) {
            e.printStackTrace();
            closeCamera();
            ToastUitl.showShort("相机不可用，可从相册选择二维码图片");
        }
    }

    private void closeCamera() {
        // Drops a pending retry so requestFrame does not run against a released camera.
        handler.removeCallbacksAndMessages(null);
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    // 每次取一帧预览，识别不出就稍后再取
    private void requestFrame() {
        // Polling ends once the camera is closed or a result has been handled.
        if (camera == null || decoded) {
            return;
        }
        // A one-shot callback delivers a single frame per request. So at most one decode is in
        // flight, and the next frame is asked for only after a failed decode.
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(final byte[] data, Camera cam) {
                // The field is null if the camera was closed after this frame was queued.
                if (data == null || camera == null) {
                    return;
                }
                // The size is read here while the camera is open, because the background decode
                // must not touch the camera.
                final Camera.Size size = cam.getParameters().getPreviewSize();
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... voids) {
                        return decodeFrame(data, size.width, size.height);
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        // No code in this frame, so another frame is tried 300 ms later.
                        if (TextUtils.isEmpty(result)) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    requestFrame();
                                }
                            }, 300);
                        } else {
                            handleResult(result);
                        }
                    }
                }.execute();
            }
        });
    }

    private static String decodeFrame(byte[] data, int width, int height) {
        try {
            // The whole frame is used as the crop. Only the leading width×height luminance bytes
            // of the preview frame are read.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException | IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a URI, is ignored.
        if (requestCode == REQUEST_CODE_ALBUM && resultCode == RESULT_OK && data != null && data.getData() != null) {
            final Uri uri = data.getData();
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... voids) {
                    // loadBitmap returns null when the image cannot be read.
                    return QRCodeDecoder.syncDecodeQRCode(loadBitmap(uri));
                }

                @Override
                protected void onPostExecute(String result) {
                    // A failed album decode only shows a toast. The camera scan keeps running.
                    if (TextUtils.isEmpty(result)) {
                        ToastUitl.showShort("二维码解析失败");
                    } else {
                        handleResult(result);
                    }
                }
            }.execute();
        }
    }

    // 大图按比例缩小到长边不超过 1024 再识别
    private Bitmap loadBitmap(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions and allocates no pixels.
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sampleSize = 1;
            // Example: 4000×3000 gives 4000/1, 4000/2 = 2000, 4000/4 = 1000 ≤ 1024, so sampleSize
            // is 4 and the image decodes at about 1000×750.
            while (Math.max(options.outWidth, options.outHeight) / sampleSize > 1024) {
                sampleSize *= 2;
            }
            // These are fresh options, so the second pass decodes pixels instead of only bounds.
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void handleResult(String result) {
        // A camera frame and an album result can both arrive. Only the first one is handled.
        if (decoded) {
            return;
        }
        decoded = true;
        closeCamera();
        // This is non-null only when the activity was started for a result, as GetScan does.
        if (getCallingActivity() != null) {
            Intent intent = new Intent();
            intent.putExtra("scanResult", result);
            setResult(RESULT_OK, intent);
        } else {
            UrlUtil.skipByLink(this, result);
        }
        finish();
    }
}
