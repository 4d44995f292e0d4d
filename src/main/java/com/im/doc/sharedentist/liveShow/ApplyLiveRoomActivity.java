/*
 * Collects a live-room application (topic, description, one cover image, certificate photos, a
 * room expiry time and an optional live start time) and submits it. Picked images are compressed
 * to local copies in onActivityResult; the cover is shown in setIcon_ImageView and the
 * certificates in a horizontal list that always ends with an add-photo placeholder. Submitting
 * checks the form, then uploads the images one at a time in a chain where each upload success
 * calls lastPicCheck again: the cover first, then the certificates in list order, collecting the
 * server paths. Once the success count covers every image, the form and the joined paths are
 * posted; on ret 0 a LiveRoom event is posted on EventBus and the screen closes.
 */
package com.im.doc.sharedentist.liveShow;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TimePicker;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.manager.BaseApplication;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.FileUploadResponse;
import com.im.doc.sharedentist.bean.LiveRoom;
import com.im.doc.sharedentist.bean.Picture;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.callback.DialogCallback;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.utils.FileUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.bither.util.NativeUtil;

import org.greenrobot.eventbus.EventBus;

public class ApplyLiveRoomActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.setIcon_ImageView)
    ImageView setIcon_ImageView;
    @BindView(R.id.roomName_EditText)
    EditText roomName_EditText;
    @BindView(R.id.remark_EditText)
    EditText remark_EditText;
    @BindView(R.id.liveTime_EditText)
    EditText liveTime_EditText;
    @BindView(R.id.photo_RecyclerView)
    RecyclerView photo_RecyclerView;
    @BindView(R.id.expiredDt_EditText)
    EditText expiredDt_EditText;
    @BindView(R.id.submit_Button)
    Button submit_Button;
    @BindView(R.id.liveTimeDate_ImageView)
    ImageView liveTimeDate_ImageView;
    @BindView(R.id.liveTimeTime_ImageView)
    ImageView liveTimeTime_ImageView;
    @BindView(R.id.expiredDtDate_ImageView)
    ImageView expiredDtDate_ImageView;
    @BindView(R.id.expiredDtTime_ImageView)
    ImageView expiredDtTime_ImageView;
    /**
     * Cover image state: pictureList holds the local paths used for display and upload, and
     * ImagesList holds the matching ImageItems passed to the preview screen.
     */
    List<Picture> pictureList = new ArrayList<>();
    ArrayList<ImageItem> ImagesList = new ArrayList<>();
    private User user;
    private String roomName;
    private String remark;
    private String liveContent;
    private String liveTime;
    private String expiredDt;
    /**
     * Adapter for the certificate list only; it is bound to certificatepictureList, so the list
     * and the adapter data must be replaced together.
     */
    private BaseQuickAdapter<Picture, BaseViewHolder> pictureAdapter;
    private int maxImgCount = 8;//允许选择图片最大数
    /**
     * Request codes that route onActivityResult: 100 and 101 for cover select and preview, 102 and
     * 103 for certificate select and preview.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    public static final int REQUEST_CERTIFICATE_CODE_SELECT  = 102;
    public static final int REQUEST_CERTIFICATE_CODE_PREVIEW  = 103;
    /**
     * Certificate photos plus the trailing placeholder, so its size is always the real count plus
     * one.
     */
    List<Picture> certificatepictureList = new ArrayList<>();
    ArrayList<ImageItem> certificateImagesList = new ArrayList<>();
    /**
     * Server file paths returned by the uploads: picStringList gets at most the single cover path,
     * and certificatePicStringList gets one path per certificate, in upload order.
     */
    List<String> picStringList = new ArrayList<>();
    List<String> certificatePicStringList = new ArrayList<>();
    int i = 0;
    /**
     * A single Calendar backs both the live time and the expiry fields, so each dialog opens on
     * whatever was last picked for either field, and setting only a time keeps the date last
     * picked.
     */
    Calendar calendar = Calendar.getInstance(Locale.CHINA);
    @Override
    public void attachPresenterView() {
        
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_live_room;
    }
    /**
     * Placeholder with no localPath and a random uid; the adapter draws it as the add-photo icon,
     * and the list logic keeps it as the last element.
     */
    private Picture emptyCertificatePicture;
    //已上传成功的图片数
    int picUploadSussedCount = 0;
    @Override
    public void initView(Bundle savedInstanceState) {
        // The cached user is read here, but upLoadData reads it again at submit time.
        user = AppCache.getInstance().getUser();
        toolbar.setTitle("申请直播间");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal layout so the certificate thumbnails and the add button sit in one row.
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        photo_RecyclerView.setLayoutManager(linearLayoutManager);
        emptyCertificatePicture = new Picture();
        emptyCertificatePicture.uid = UUID.randomUUID().toString();
        certificatepictureList.add(emptyCertificatePicture);
        pictureAdapter = new BaseQuickAdapter<Picture, BaseViewHolder>(R.layout.pic_item,certificatepictureList) {
            @Override
            protected void convert(BaseViewHolder helper, Picture item) {
                ImageView pic_ImageView = helper.getView(R.id.pic_ImageView);
                String path =  item.localPath;
                // An empty localPath marks the placeholder, which shows the add-photo drawable
                // instead of a thumbnail.
                if(TextUtils.isEmpty(path)){
                    ImageLoaderUtils.display(ApplyLiveRoomActivity.this,pic_ImageView,R.mipmap.addphoto);
                }else{
                    ImageLoaderUtils.displayThumbnail(ApplyLiveRoomActivity.this,pic_ImageView,path);
                }
            }
        };
        photo_RecyclerView.setAdapter(pictureAdapter);
        //图片点击
        pictureAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // 显示图片
                ImagePicker.getInstance().setMultiMode(true);
                // Tapping the placeholder opens the grid for more picks; the limit is maxImgCount
                // minus the list size including the placeholder, so with no photos yet it is 8 - 1
                // = 7.
                if(TextUtils.isEmpty(certificatepictureList.get(position).localPath)){
                    ImagePicker.getInstance().setSelectLimit(maxImgCount - certificatepictureList.size());
                    Intent intent = new Intent(ApplyLiveRoomActivity.this,ImageGridActivity.class);
                    startActivityForResult(intent,REQUEST_CERTIFICATE_CODE_SELECT);
                }else {
                    // Tapping a real photo opens the delete-capable preview on the whole
                    // certificate set; positions line up because the placeholder is last and
                    // cannot be tapped into this branch.
                    Intent intent = new Intent(ApplyLiveRoomActivity.this, ImagePreviewDelActivity.class);
                    intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, certificateImagesList);
                    intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                    intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                    startActivityForResult(intent, REQUEST_CERTIFICATE_CODE_PREVIEW);
                }
            }
        });
    }


    @OnClick({R.id.setIcon_ImageView, R.id.submit_Button,R.id.liveTimeDate_ImageView,R.id.liveTimeTime_ImageView,R.id.expiredDtDate_ImageView,R.id.expiredDtTime_ImageView})
    public void onClick(View view) {
        switch (view.getId()) {
            // Each date or time dialog writes only its own fields into the shared calendar, then
            // reformats the full calendar value into the target field.
            case R.id.liveTimeDate_ImageView:
                DatePickerDialog liveTimeDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        updateTimeShow(liveTime_EditText);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                liveTimeDatePickerDialog.show();
                break;
            case R.id.liveTimeTime_ImageView:
                TimePickerDialog liveTimeTimePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        updateTimeShow(liveTime_EditText);
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
                liveTimeTimePickerDialog.show();
                break;
            case R.id.expiredDtDate_ImageView:
                DatePickerDialog expiredDtDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        updateTimeShow(expiredDt_EditText);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                expiredDtDatePickerDialog.show();
                break;
            case R.id.expiredDtTime_ImageView:
                TimePickerDialog expiredDtTimePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        updateTimeShow(expiredDt_EditText);
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
                expiredDtTimePickerDialog.show();
                break;
            case R.id.setIcon_ImageView:
                // With no cover yet, the shared ImagePicker singleton is set for a single cropped
                // pick, one screen wide and a third of the screen high; otherwise the current
                // cover opens in preview so it can be removed.
                if(pictureList.size() == 0){
                    ImagePicker imagePicker = ImagePicker.getInstance();
                    imagePicker.setMultiMode(false);
                    imagePicker.setCrop(true);                            //允许裁剪（单选才有效）
                    int displayWidth = DisplayUtil.getScreenWidth(this);
                    int displayHeight = DisplayUtil.getScreenHeight(this);
                    imagePicker.setFocusWidth(displayWidth);             //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
                    imagePicker.setFocusHeight(displayHeight / 3);            //裁剪框的高度。单位像素（圆形自动取宽高最小值）
                    imagePicker.setOutPutX(displayWidth);                 //保存文件的宽度。单位像素
                    imagePicker.setOutPutY(displayHeight / 3);                //保存文件的高度。单位像素
                    imagePicker.setSelectLimit(1);
                    Intent intent = new Intent(ApplyLiveRoomActivity.this, ImageGridActivity.class);
                    startActivityForResult(intent,REQUEST_CODE_SELECT);
                }else {
                    Intent intent = new Intent(ApplyLiveRoomActivity.this,ImagePreviewDelActivity.class);
                    intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, ImagesList);
                    intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0);
                    intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS,true);
                    startActivityForResult(intent, REQUEST_CODE_PREVIEW);
                }
                break;
            case R.id.submit_Button:
                // Checks run in order and stop at the first failure: topic, description, cover, at
                // least one certificate (size above 1 because of the placeholder), then expiry.
                roomName = roomName_EditText.getText().toString().trim();
                if (TextUtils.isEmpty(roomName)) {
                    ToastUitl.showShort("请输入直播主题");
                    return;
                }
                remark = remark_EditText.getText().toString().trim();
                if (TextUtils.isEmpty(remark)) {
                    ToastUitl.showShort("请输入直播说明");
                    return;
                }
                if (pictureList.size() == 0) {
                    ToastUitl.showShort("请选择封面");
                    return;
                }
                if (certificatepictureList.size() <= 1) {
                    ToastUitl.showShort("请选择证件照片");
                    return;
                }
                expiredDt = expiredDt_EditText.getText().toString().trim();
                if (TextUtils.isEmpty(expiredDt)) {
                    ToastUitl.showShort("请输入房间期限");
                    return;
                }
                // The live time is read without any check, so an empty value is submitted as is.
                liveTime = liveTime_EditText.getText().toString().trim();
                // The progress dialog opens before the upload chain and is closed only in the
                // final callbacks or on an upload error.
                showDialog(this);
                lastPicCheck();
                break;
        }
    }
    /**
     * Writes the whole calendar value, date and time, in TimeUtil's year-to-second format, so a
     * field also shows parts set through the other field's dialogs.
     */
    private void updateTimeShow(EditText editText){
        editText.setText(TimeUtil.getStringByFormat(calendar.getTime(), TimeUtil.dateFormatYMDHMS));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CODE_ITEMS arrives from the picker grid with new selections; RESULT_CODE_BACK
        // arrives from the preview with the set that is left after deletions.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // A cover pick replaces the earlier cover list, since only one image may be chosen
                // in this mode.
                pictureList.clear();
                for (ImageItem item : images) {
                    String picturePath = item.path;
                    String  userPicPath = FileUtils.createUserFolderPath();
                    // Each pick is compressed into the user folder under a timestamp name, and
                    // item.path is rewritten so that a later preview shows the compressed copy,
                    // not the original.
                    File destinationFile = new File(userPicPath, TimeUtil.getCurrentTimeStamp() + ".jpg");
                    //use native.so 压缩图片
                    NativeUtil.compressBitmap(item.path, destinationFile.getAbsolutePath());
                    item.path = destinationFile.getAbsolutePath();
                    Picture picture = new Picture();
                    picture.localPath = destinationFile.getAbsolutePath();
                    pictureList.add(picture);
                    ImagesList.add(item);
                }
                ImageLoaderUtils.displayThumbnail(this, setIcon_ImageView,pictureList.get(0).localPath);
            } else if(data != null && requestCode == REQUEST_CERTIFICATE_CODE_SELECT){
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // The placeholder is taken out before the new photos are appended and then added
                // back, so it stays last.
                certificatepictureList.remove(emptyCertificatePicture);
                for (ImageItem item : images) {
                    String picturePath = item.path;
                    String  userPicPath = FileUtils.createUserFolderPath();
                    File destinationFile = new File(userPicPath, TimeUtil.getCurrentTimeStamp() + ".jpg");
                    //use native.so 压缩图片
                    NativeUtil.compressBitmap(item.path, destinationFile.getAbsolutePath());
                    item.path = destinationFile.getAbsolutePath();
                    Picture picture = new Picture();
                    picture.localPath = destinationFile.getAbsolutePath();
                    certificatepictureList.add(picture);
                    certificateImagesList.add(item);
                }
                certificatepictureList.add(emptyCertificatePicture);
                pictureAdapter.replaceData(certificatepictureList);
            }else {
                // Reached when picker items arrive without data or for an unexpected request code.
                ToastUitl.showShort("没有数据");
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
           if(data != null && requestCode == REQUEST_CODE_PREVIEW){
                // The preview returns the remaining items, so the cover lists are rebuilt from it;
                // if every image was deleted, the add-photo icon comes back and the next tap opens
                // the picker again.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    pictureList.clear();
                    ImagesList.clear();
                    for (ImageItem item:images) {
                        Picture picture = new Picture();
                        picture.localPath = item.path;
                        pictureList.add(picture);
                        ImagesList.add(item);
                    }
                    if(pictureList.size()>0){
                        ImageLoaderUtils.displayThumbnail(this, setIcon_ImageView,pictureList.get(0).localPath);
                    }else {
                        ImageLoaderUtils.display(this, setIcon_ImageView,R.mipmap.addphoto);
                    }

                }
            }else if(data != null && requestCode == REQUEST_CERTIFICATE_CODE_PREVIEW){
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    // The certificate lists are rebuilt from the preview result, and the
                    // placeholder is appended again before the adapter is refreshed.
                    certificatepictureList.clear();
                    certificateImagesList.clear();
                    for (ImageItem item:images) {
                        Picture picture = new Picture();
                        picture.localPath = item.path;
                        certificatepictureList.add(picture);
                        certificateImagesList.add(item);
                    }
                    certificatepictureList.add(emptyCertificatePicture);
                    pictureAdapter.replaceData(certificatepictureList);
                }
            }
        }
    }

    /**
     * One step of the sequential upload, driven by picUploadSussedCount. The total needed is the
     * cover count plus the certificate count minus the placeholder. Example with 1 cover and 2
     * certificates: the list size is 3, so the total is 1 + 3 - 1 = 3; count 0 uploads the cover,
     * count 1 uploads certificate index 0, count 2 uploads index 1, and count 3 equals 3, so the
     * form is posted.
     */
    private void lastPicCheck() {
        String picPath = "";
        if((pictureList.size() + certificatepictureList.size()-1) == picUploadSussedCount){
            upLoadData();
        } else {
            if(pictureList.size() > 0 && picStringList.size() == 0){
                picPath = pictureList.get(0).localPath;
            }else if(certificatepictureList.size()>0 && certificatePicStringList.size() < certificatepictureList.size()){
                // The index is count minus one because the cover always takes the first upload, so
                // certificate k is uploaded when the count is k + 1.
                picPath = certificatepictureList.get(picUploadSussedCount-1).localPath;
            }
            upLoadPic(picPath);
        }
    }

    private void upLoadPic(String imgPath) {
        // The shown number is one-based: the first image reads as 1.
        udapteDialog("正在上传图片" + (picUploadSussedCount + 1) + "...");
        OkGo.<LzyResponse<FileUploadResponse>>post("http://api.dentalapp.example/upload")
                .tag(this)
                .params("file", new File(imgPath))
                .execute(new DialogCallback<LzyResponse<FileUploadResponse>>(this) {
                    @Override
                    public void onStart(Request<LzyResponse<FileUploadResponse>, ? extends Request> request) {
                        System.out.println("正在上传中..: ");
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<FileUploadResponse>> response) {
                        LzyResponse<FileUploadResponse> body = response.body();
                        FileUploadResponse data = body.data;
                        // The returned path is routed with the same test that lastPicCheck used to
                        // pick the file, so both branches must stay in step or paths land in the
                        // wrong list.
                        if (pictureList.size() > 0 && picStringList.size() == 0) {
                            picStringList.add(data.filePath);
                        } else if(certificatepictureList.size() > 0 && certificatePicStringList.size() < certificatepictureList.size()){
                            certificatePicStringList.add(data.filePath);
                        }
                        // The counter goes up only on success, and calling lastPicCheck here
                        // starts the next upload or the final post.
                        picUploadSussedCount++;
                        lastPicCheck();
                    }

                    @Override
                    public void onError(Response<LzyResponse<FileUploadResponse>> response) {
                        System.out.println("上传出错:" +response.message());
                        ToastUitl.showShort("图片上传出错");
                        // On failure the counter and the stored paths are kept, so a later submit
                        // carries on from the image that failed rather than from the start.
                        dismissDialog();
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                        //这里回调上传进度
                        System.out.println("uploadProgress: " +progress);
                    }


                });
    }

    /**
     * Final post: the text fields and the uploaded path lists are joined by FormatUtil and sent
     * together with the current user's uid.
     */
    private void upLoadData() {
        udapteDialog("上传数据中...");
        User user = AppCache.getInstance().getUser();
        OkGo.<LzyResponse>post("http://203.0.113.10:8083/livev2/add")
                .tag(this)
                .params("roomName", roomName)
                .params("remark", remark)
                .params("picture", FormatUtil.listToString(picStringList))
                .params("certPics", FormatUtil.listToString(certificatePicStringList))
                .params("expiredDt", expiredDt)
                .params("liveTime", liveTime)
                .params("uid", user.uid)
                .execute(new DialogCallback<LzyResponse>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse> response) {
                        LzyResponse body = response.body();
                        // ret 0 means success; the empty LiveRoom event lets subscribers react to
                        // the new application before this screen finishes.
                        if (body.ret == 0) {
                            ToastUitl.showShort("申请成功");
                            EventBus.getDefault().post(new LiveRoom());
                            finish();
                        } else {
                            // For any other ret, the server message is shown and the form stays
                            // open for another try.
                            ToastUitl.showShort(body.msg);
                        }
                        dismissDialog();
                    }

                    @Override
                    public void onError(Response<LzyResponse> response) {
                        ToastUitl.showShort(response.getException().getMessage());
                        dismissDialog();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // The crop, size, multi-mode and limit settings changed here live on the shared
        // ImagePicker singleton, so the application's picker setup is run again when the screen is
        // destroyed.
        BaseApplication.initImagepicker();
        // Cancels the upload and submit requests tagged with this activity, so their callbacks do
        // not run after it is gone.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
