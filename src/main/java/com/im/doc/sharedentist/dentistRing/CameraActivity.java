package com.im.doc.sharedentist.dentistRing;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照或拍小视频，结果交回启动它的界面：
 * 101 照片（picPath），102 视频（picPath 封面，videoPath），103 相机不可用。
 * features: 1 只拍照，2 只录像，3 都可以。
 */
public class CameraActivity extends BaseActivity {

    private static final String FEATURES = "features";
    private static final int REQUEST_PHOTO = 1;
    private static final int REQUEST_VIDEO = 2;
    /**
     * 小视频最长秒数
     */
    private static final int VIDEO_MAX_SECONDS = 10;

    @BindView(R.id.takePhoto_TextView)
    TextView takePhoto_TextView;
    @BindView(R.id.takeVideo_TextView)
    TextView takeVideo_TextView;

    private Uri photoUri;

    public static void startAction(Activity activity, int requestCode, int features) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra(FEATURES, features);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        int features = getIntent().getIntExtra(FEATURES, 3);
        takePhoto_TextView.setVisibility(features == 2 ? View.GONE : View.VISIBLE);
        takeVideo_TextView.setVisibility(features == 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void attachPresenterView() {

    }

    @OnClick({R.id.back_ImageView, R.id.takePhoto_TextView, R.id.takeVideo_TextView})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.back_ImageView:
                finish();
                break;
            case R.id.takePhoto_TextView:
                takePhoto();
                break;
            case R.id.takeVideo_TextView:
                takeVideo();
                break;
        }
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        photoUri = null;
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 没有输出地址时相机只回一张缩略图
        if (photoUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        }
        try {
            startActivityForResult(intent, REQUEST_PHOTO);
        } catch (ActivityNotFoundException | SecurityException e) {
            cameraUnavailable();
        }
    }

    private void takeVideo() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, VIDEO_MAX_SECONDS);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        try {
            startActivityForResult(intent, REQUEST_VIDEO);
        } catch (ActivityNotFoundException | SecurityException e) {
            cameraUnavailable();
        }
    }

    private void cameraUnavailable() {
        setResult(103);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            if (requestCode == REQUEST_PHOTO) {
                deletePhotoUri();
            }
            return;
        }
        String folder = FileUtils.createUserFolderPath();
        if (requestCode == REQUEST_PHOTO) {
            File picFile = new File(folder, TimeUtil.getCurrentTimeStamp() + ".jpg");
            boolean saved;
            if (photoUri != null) {
                saved = copy(photoUri, picFile);
                deletePhotoUri();
            } else {
                Bitmap bitmap = data == null || data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
                saved = save(bitmap, picFile);
            }
            if (saved) {
                Intent intent = new Intent();
                intent.putExtra("picPath", picFile.getAbsolutePath());
                setResult(101, intent);
                finish();
            }
        } else if (requestCode == REQUEST_VIDEO && data != null && data.getData() != null) {
            String name = TimeUtil.getCurrentTimeStamp();
            File videoFile = new File(folder, name + ".mp4");
            File coverFile = new File(folder, name + ".jpg");
            if (copy(data.getData(), videoFile)) {
                save(getVideoCover(videoFile.getAbsolutePath()), coverFile);
                Intent intent = new Intent();
                intent.putExtra("picPath", coverFile.getAbsolutePath());
                intent.putExtra("videoPath", videoFile.getAbsolutePath());
                setResult(102, intent);
                finish();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoUri = savedInstanceState.getParcelable("photoUri");
    }

    private void deletePhotoUri() {
        if (photoUri != null) {
            try {
                getContentResolver().delete(photoUri, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            photoUri = null;
        }
    }

    private Bitmap getVideoCover(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            return retriever.getFrameAtTime(0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean copy(Uri uri, File file) {
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean save(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
