/*
 * Lets a signed-in user with no nickname set one, plus an optional avatar, before going to the
 * main screen. initView sets the toolbar title, reads the cached user, sets up the image picker
 * for one cropped image and starts the location permission check. A picked image is compressed
 * into a per-user folder and recorded in two lists that are kept in the same order. Saving checks
 * the nickname, uploads the avatar first if there is one, then posts the uid, nickname, photo
 * value and a city string built from the last location fix. Location updates run between onResume
 * and onPause.
 */
package com.im.doc.sharedentist.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.manager.BaseApplication;
import com.im.doc.baselibrary.utils.GlideRoundImage;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Picture;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.callback.DialogCallback;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.FileUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.bither.util.NativeUtil;

public class NoNickNameActivity extends BaseActivity implements TencentLocationListener {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tx_ImageView)
    ImageView tx_ImageView;
    @Bind(R.id.nickName_EditText)
    EditText nickName_EditText;
    @Bind(R.id.save_Button)
    Button save_Button;
    /**
     * txPiclist and txImagesList are always changed together, and index 0 is the avatar in both.
     * The Picture list gives the local path used for display and upload. The ImageItem list is
     * handed to the preview screen.
     */
    List<Picture> txPiclist = new ArrayList<>();
    ArrayList<ImageItem> txImagesList = new ArrayList<>();
    private User user;
    private String nickName;


    private TencentLocationManager mLocationManager;
    /**
     * Holds the last successful location fix and stays null until the first one arrives.
     * saveUserInfo reads it to build the city name.
     */
    TencentLocation tencentLocation;
    /**
     * Lets onResume skip its first call, because initView has already started the location check.
     */
    private boolean isFirst = true;


    @Override
    public int getLayoutId() {
        return R.layout.activity_no_nick_name;
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {

        TextView title_TextView = (TextView) toolbar.findViewById(R.id.title_TextView);
        toolbar.setTitle("");
        title_TextView.setVisibility(View.VISIBLE);
        title_TextView.setText("设置昵称");
        setSupportActionBar(toolbar);
        user = AppCache.getInstance().getUser();
        initImagePicker();
        initLocation();
    }

    private void initLocation() {
        mLocationManager = TencentLocationManager.getInstance(this);
        checkLocation();
    }

    /**
     * Sets up the shared picker singleton for a single cropped 600x600 image. onDestroy calls
     * BaseApplication.initImagepicker because these settings change the process-wide instance.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setMultiMode(false);
        imagePicker.setCrop(true);        //允许裁剪（单选才有效）
        imagePicker.setFocusWidth(600);   //裁剪框的宽度
        imagePicker.setFocusHeight(600);  //裁剪框的高度
        imagePicker.setOutPutX(600);//保存文件的宽度
        imagePicker.setOutPutY(600);//保存文件的高度
        imagePicker.setSelectLimit(1);
    }

    @OnClick({R.id.tx_ImageView, R.id.nickName_EditText, R.id.save_Button})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tx_ImageView:
                // With no avatar yet, a tap opens the picker grid. Otherwise it opens the
                // preview-and-delete screen on item 0. Each screen's result comes back in
                // onActivityResult under its own request code.
                if (txPiclist.size() == 0) {
                    // Sets the limit back to 1 before each pick.
                    ImagePicker.getInstance().setSelectLimit(1);
                    startActivityForResult(new Intent(this, ImageGridActivity.class), REQUEST_CODE_PIC_SEL);
                } else {
                    Intent intent2 = new Intent(this, ImagePreviewDelActivity.class);
                    intent2.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, txImagesList);
                    intent2.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0);
                    intent2.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                    startActivityForResult(intent2, REQUEST_CODE_PIC_PRE);
                }
                break;
            case R.id.save_Button:
                nickName = nickName_EditText.getText().toString().trim();
                if (TextUtils.isEmpty(nickName)) {
                    ToastUitl.showShort("请输入您的昵称");

                    return;
                }
                // The progress dialog is shown once here. upLoadPic and saveUserInfo change its
                // text, and every path that ends the save dismisses it.
                showDialog(this);
                // With no avatar the photo parameter is sent as null. Otherwise the compressed
                // local file is uploaded first.
                if (txPiclist.size() == 0) {
                    saveUserInfo(null);
                } else {
                    upLoadPic(txPiclist.get(0).localPath);
                }


                break;
        }

    }

    private void upLoadPic(String path) {
        udapteDialog("上传头像中...");
        BaseInterfaceManager.uploadPic(this, path, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer integer, String s) {
                // On status 200 the string s is passed on as the photo value to save. On failure
                // the dialog is closed and the profile is not saved.
                if (integer == 200) {
                    saveUserInfo(s);

                } else {
                    NoNickNameActivity.this.dismissDialog();
                    ToastUitl.showShort("头像上传失败");
                }
            }
        });
    }

    private void saveUserInfo(String path) {
        udapteDialog("上传数据中...");
        // The city is sent as "province/city/district", for example "A/B/C", or as an empty string
        // when no fix has arrived yet.
        String cityName = "";
        if (tencentLocation != null) {
            cityName = tencentLocation.getProvince() + "/" + tencentLocation.getCity() + "/" + tencentLocation.getDistrict();
        }
        OkGo.<LzyResponse>post("http://203.0.113.1:8082/user/modify")//
                .tag(this)//
                .params("uid", user.uid)//
                .params("nickName", nickName)//
                .params("photo", path)//
                .params("cityName", cityName)//
                .execute(new DialogCallback<LzyResponse>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse> response) {
                        LzyResponse lzyResponse = response.body();
                        NoNickNameActivity.this.dismissDialog();
                        if (lzyResponse.ret == 0) {
                            ToastUitl.showShort("上传成功");

                            // Only the nickname is written back to the cached user before it is
                            // stored again.
                            AppCache appCache = AppCache.getInstance();
                            User user = appCache.getUser();
                            user.nickName = nickName;
                            appCache.setUser(user);
                            Intent intent = new Intent(NoNickNameActivity.this, MainActivity.class);
                            // The autoLogin extra is set to true for MainActivity.
                            intent.putExtra("autoLogin", true);
                            startActivity(intent);
                            finish();
                        } else {
                            ToastUitl.showShort(lzyResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse> response) {
                        super.onError(response);
                        ToastUitl.showShort(response.getException().getMessage());
                        NoNickNameActivity.this.dismissDialog();
                    }
                });
    }

    /**
     * These request codes tell a result from the picker grid apart from a result from the preview
     * screen.
     */
    public static final int REQUEST_CODE_PIC_SEL = 100;
    public static final int REQUEST_CODE_PIC_PRE = 101;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker uses its own result codes instead of RESULT_OK: RESULT_CODE_ITEMS for a new
        // selection and RESULT_CODE_BACK when returning from preview.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == REQUEST_CODE_PIC_SEL) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Each picked image is compressed into a new JPEG named by the current timestamp,
                // under ShareDentist/<uid>. It goes to external storage when an SD card is
                // available, otherwise under the root directory. item.path is changed to point at
                // the compressed file, so the preview screen shows that copy.
                for (ImageItem item : images) {
                    String path = item.path;
                    String dirAbs;
                    if (FileUtils.isSdCardAvailable()) {
                        dirAbs = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ShareDentist/" + user.uid;

                    } else {
                        dirAbs = Environment.getRootDirectory().getAbsolutePath() + "/ShareDentist/" + user.uid;

                    }
                    File dir = new File(dirAbs);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File outPutFile = new File(dirAbs, TimeUtil.getCurrentTimeStamp() + ".jpg");
                    NativeUtil.compressBitmap(item.path, outPutFile.getAbsolutePath());
                    item.path = outPutFile.getAbsolutePath();
                    Picture picture = new Picture();
                    picture.localPath = outPutFile.getAbsolutePath();
                    txPiclist.add(picture);
                    txImagesList.add(item);
                }
                // Shows the first avatar center-cropped and rounded, fading it in.
                Glide.with(this).load(txPiclist.get(0).localPath).transform(new CenterCrop(), new GlideRoundImage(this)).diskCacheStrategy(DiskCacheStrategy.ALL).transition(DrawableTransitionOptions.withCrossFade()).into(tx_ImageView);
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PIC_PRE) {
                // The preview screen returns the items left after any deletions. Both lists are
                // rebuilt from those items so they stay in step. If none are left, the image is
                // cleared and the next tap opens the grid again.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    txPiclist.clear();
                    txImagesList.clear();
                    for (ImageItem item : images) {
                        Picture picture = new Picture();
                        picture.localPath = item.path;
                        txPiclist.add(picture);
                        txImagesList.add(item);
                    }
                    if (txPiclist.size() == 0) {
                        tx_ImageView.setImageResource(0);
                    } else {
                        Glide.with(this).load(txPiclist.get(0).localPath).transform(new CenterCrop(), new GlideRoundImage(this)).diskCacheStrategy(DiskCacheStrategy.ALL).transition(DrawableTransitionOptions.withCrossFade()).into(tx_ImageView);
                    }
                }
            }
        }

    }


    @Override
    protected void onDestroy() {
        BaseApplication.initImagepicker();
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        // Only successful fixes replace the stored location. A failure is logged and the previous
        // fix is kept.
        if (error == TencentLocation.ERROR_OK) {
            this.tencentLocation = location;
        } else {
            Log.e("location", "location failed:" + reason);
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each later resume checks again, restarting the updates that onPause stopped.
        if (!isFirst) {
            checkLocation();
        }
        isFirst = false;
    }


    private void checkLocation() {
        // Asks for both coarse location and phone-state permissions. Updates start only when they
        // are granted. If they are denied, tencentLocation stays null and the city is sent empty.
        checkPermission(this, new AcpListener() {
            @Override
            public void onGranted() {
                startLocation();
            }

            @Override
            public void onDenied(List<String> list) {

            }
        }, android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.READ_PHONE_STATE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops location updates while the screen is not in the foreground.
        stopLocation();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    public void checkPermission(Context context, AcpListener permissionListener, String... permission) {
        AcpOptions.Builder builder = new AcpOptions.Builder();
        AcpOptions acpOptions = builder.setPermissions(permission).build();
        Acp.getInstance(context).request(acpOptions, permissionListener);
    }

    private void startLocation() {
        TencentLocationRequest request = TencentLocationRequest.create();
        // Asks for an update every 50000 ms at admin-area level, so province, city and district
        // are available for the city string.
        request.setInterval(50000);
        request.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);
        mLocationManager.requestLocationUpdates(request, this);
    }

    private void stopLocation() {
        mLocationManager.removeUpdates(this);
    }
}
