/*
 * Collects an organisation's verification details (full name, short name, phone, region, address
 * and two licence photos), then either submits them as a new application or, when opened with the
 * "alter" extra, loads the existing record and sends changes to the modify endpoint. Region
 * choices come from a bundled JSON file parsed on a background thread, and the picker is enabled
 * only after the Handler reports success. Each licence photo is compressed on selection and kept
 * in a pair of parallel lists. On save, lastPicCheck and upLoadPic call each other, uploading one
 * photo at a time until the upload counter matches the number of selected photos, and then the
 * form is posted.
 */
package com.im.doc.sharedentist.company;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.GetJsonDataUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Clinic;
import com.im.doc.sharedentist.bean.FileUploadResponse;
import com.im.doc.sharedentist.bean.JsonBean;
import com.im.doc.sharedentist.bean.Picture;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.callback.DialogCallback;
import com.im.doc.sharedentist.callback.JsonCallback;
import com.im.doc.sharedentist.doctor.ApplyDoctorResultActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.FileUtils;
import com.im.doc.sharedentist.utils.KeyBoardUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.bither.util.NativeUtil;

import org.json.JSONArray;

/**
 * Two shared pieces of state decide the save path. The clinic field is non-null only after an
 * existing record has loaded, and that routes the final post to clinicModify. The save button's
 * text switches validation into edit mode.
 */
public class ApplyCompanyActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.status_TextView)
    TextView status_TextView;
    @Bind(R.id.clinicName_EditText)
    EditText clinicName_EditText;
    @Bind(R.id.name_EditText)
    EditText name_EditText;
    @Bind(R.id.mobile_EditText)
    EditText mobile_EditText;
    @Bind(R.id.cityName_TextView)
    TextView cityName_TextView;
    @Bind(R.id.address_EditText)
    EditText address_EditText;
    @Bind(R.id.addPhoto_ImageView)
    ImageView addPhoto_ImageView;
    @Bind(R.id.bzLicenceFrontPhoto_ImageView)
    ImageView bzLicenceFrontPhoto_ImageView;
    @Bind(R.id.bzLicenceBackPhoto_ImageView)
    ImageView bzLicenceBackPhoto_ImageView;
    @Bind(R.id.save_Button)
    Button save_Button;
    
    //图片选择器
    public static final int REQUEST_CODE_PIC_SEL = 100;
    /**
     * The four request codes keep the front-photo and back-photo flows apart in onActivityResult,
     * so each flow has its own code for picking an image and its own code for returning from the
     * preview.
     */
    public static final int REQUEST_CODE_PIC_PRE = 101;
    public static final int REQUEST_CODE_BACK_PIC_SEL = 102;
    public static final int REQUEST_CODE_BACK_PIC_PRE = 103;

    /**
     * Read from AppCache in initView. Its uid is sent with every request and also names the folder
     * that compressed photos are written to.
     */
    private User user;
    /**
     * Stays null for a new application. It is set only by a successful detail fetch, and
     * lastPicCheck uses it to choose between the create request and the modify request.
     */
    private Clinic clinic;
    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_company;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        this.setStatusBarFull(toolbar);
        toolbar.setTitle("机构认证");
        setSupportActionBar(toolbar);
        // 设置显示返回箭头
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        user = AppCache.getInstance().getUser();
        // ImagePicker is a singleton, so single-pick mode set here stays in force for the whole
        // app until onDestroy switches multi mode back on.
        ImagePicker.getInstance().setMultiMode(false);

        //准备地址数据
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);

        // When the launcher passes alter=true, the existing record is fetched and the screen
        // switches into edit mode once the data arrives.
        if (getIntent().getBooleanExtra("alter", false)){
            getMyClinicDetail();
        }
    }

    //显示已提交的机构资料
    private void setViewDate(Clinic clinic){
        // Status 0 maps to the pending label, 1 to approved, and 2 to rejected with the server's
        // reason appended. Any other value leaves the label visible with its text unchanged.
        status_TextView.setVisibility(View.VISIBLE);
        if (clinic.status == 0){
            status_TextView.setText("审核中");
        } else if(clinic.status == 1){
            status_TextView.setText("审核通过");
        }else if (clinic.status == 2){
            status_TextView.setText("审核未通过：" + clinic.reason);
        }

        clinicName_EditText.setText(FormatUtil.checkValue(clinic.clinicName));
        name_EditText.setText(FormatUtil.checkValue(clinic.name));
        mobile_EditText.setText(FormatUtil.checkValue(clinic.mobile));
        cityName_TextView.setText(FormatUtil.checkValue(clinic.cityName));
        address_EditText.setText(FormatUtil.checkValue(clinic.address));


        // Existing licence images are shown from their server paths, but the local picture lists
        // stay empty. In edit mode the photo taps therefore open the picker rather than the
        // preview, and no upload happens unless a new photo is chosen.
        ImageLoaderUtils.displayThumbnail(this, bzLicenceFrontPhoto_ImageView, BaseUtil.getNetPic(clinic.bzLicenceFrontPhoto));
        ImageLoaderUtils.displayThumbnail(this, bzLicenceBackPhoto_ImageView, BaseUtil.getNetPic(clinic.bzLicenceBackPhoto));
        // This label is the mode flag that the save handler compares against, so both places must
        // use the same string.
        save_Button.setText("修改审核资料");

    }
    /**
     * A single handler serves the region field, both photo slots and the save button. Taps on the
     * add-photo image are bound but fall through the switch and do nothing.
     */
    @OnClick({R.id.cityName_TextView, R.id.addPhoto_ImageView,R.id.bzLicenceFrontPhoto_ImageView,R.id.bzLicenceBackPhoto_ImageView,R.id.save_Button})
    public void OnClick(View view) {
        switch (view.getId()){
            case R.id.cityName_TextView:
                KeyBoardUtils.closeKeybord(this, cityName_TextView);
                // isLoaded becomes true only after the background parse posts MSG_LOAD_SUCCESS.
                // Until then the options lists may still be filling, so the picker is not opened.
                if (isLoaded){
                    ShowPickerView();
                }else{
                    Toast.makeText(ApplyCompanyActivity.this, "Please waiting until the data is parsed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.bzLicenceFrontPhoto_ImageView:
                // An empty slot opens the grid picker limited to one image. A filled slot opens
                // the preview screen, where the image can be removed, passing the ImageItem list
                // starting at position 0.
                if (bzLicenceFrontPiclist.size() == 0){
                    ImagePicker.getInstance().setSelectLimit(1);
                    Intent intent = new Intent(ApplyCompanyActivity.this, ImageGridActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_PIC_SEL);
                }else{
                    Intent intent = new Intent(ApplyCompanyActivity.this, ImagePreviewDelActivity.class);
                    intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, bzLicenceFrontImagesList);
                    intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0);
                    intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                    startActivityForResult(intent, REQUEST_CODE_PIC_PRE);
                }
                break;
            // Mirrors the front-photo branch but uses the back-photo lists and the BACK request
            // codes, so the results land in the second slot.
            case R.id.bzLicenceBackPhoto_ImageView:
                if (bzLicenceBackPiclist.size() == 0) {
                    ImagePicker.getInstance().setSelectLimit(1);
                    Intent intent = new Intent(ApplyCompanyActivity.this, ImageGridActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_BACK_PIC_SEL);
                } else {
                    Intent intent = new Intent(ApplyCompanyActivity.this, ImagePreviewDelActivity.class);
                    intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, bzLicenceBackImagesList);
                    intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0);
                    intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                    startActivityForResult(intent, REQUEST_CODE_BACK_PIC_PRE);
                }
                break;
            case R.id.save_Button:
                // The required text fields are checked in screen order, and the first empty one
                // (after trimming whitespace) shows its prompt and cancels the save.
                if (TextUtils.isEmpty(clinicName_EditText.getText().toString().trim())){
                    ToastUitl.showShort("请输入企业全称");
                    return;
                }
                if (TextUtils.isEmpty(name_EditText.getText().toString().trim())){
                    ToastUitl.showShort("请输入企业简称");
                    return;
                }
                if (TextUtils.isEmpty(mobile_EditText.getText().toString().trim())){
                    ToastUitl.showShort("请输入电话号码");
                    return;
                }
                if (TextUtils.isEmpty(cityName_TextView.getText().toString().trim())){
                    ToastUitl.showShort("请选择所在地区");
                    return;
                }
                if (TextUtils.isEmpty(address_EditText.getText().toString().trim())){
                    ToastUitl.showShort("请输入详细地址");
                    return;
                }
                // In edit mode the user must confirm that changes send the record back to review,
                // and the two photos are not required because the server already holds them. The
                // progress dialog is shown before the upload chain starts, because upLoadPic and
                // the submit methods only update its text.
                if ("修改审核资料".equals(save_Button.getText().toString().trim())){
                    new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("您的信息将会重新进入审核流程，确定要修改资料吗？").setNegativeButton("取消",null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            showDialog(ApplyCompanyActivity.this);
                            lastPicCheck();
                        }
                    }).create().show();
                }else {
                    // A new application must have both photos selected before anything is
                    // uploaded.
                    if (bzLicenceFrontPiclist.size() == 0) {
                        ToastUitl.showShort("请选择营业执照照片");
                        return;
                    }
                    if (bzLicenceBackPiclist.size() == 0) {
                        ToastUitl.showShort("请选择医疗许可证照片");
                        return;
                    }
                    showDialog(ApplyCompanyActivity.this);
                    lastPicCheck();
                }
                    break;
        }
    }

    /**
     * Each Picture list drives the upload count, and the matching ImageItem list feeds the preview
     * screen. onActivityResult always adds to or rebuilds both lists together. The two String
     * fields hold the server paths returned by the uploads and are sent as form values.
     */
    List<Picture> bzLicenceFrontPiclist = new ArrayList<>();
    ArrayList<ImageItem> bzLicenceFrontImagesList = new ArrayList<>();
    List<Picture> bzLicenceBackPiclist = new ArrayList<>();
    ArrayList<ImageItem> bzLicenceBackImagesList = new ArrayList<>();
    String bzLicenceFrontPhoto;
    String bzLicenceBackPhoto;
    /**
     * Counts photos already uploaded in this screen's lifetime. It is never reset, so a failed
     * upload followed by another save continues from the photo that is still missing.
     */
    int picUploadSussedCount = 0;//上传成功或无需上传的个数计数

    /**
     * Works as a loop through callbacks. It uploads one photo, upLoadPic's success callback calls
     * back in, and the loop ends once the count equals the photos selected. Example with one front
     * and one back photo: count 0 of 2 uploads the front, count 1 of 2 uploads the back, and count
     * 2 of 2 posts the form. With both lists empty, 0 equals 0 and the form is posted right away.
     */
    private void lastPicCheck(){
        if ((bzLicenceFrontPiclist.size() + bzLicenceBackPiclist.size()) == picUploadSussedCount){
            if (clinic == null){
                submitData();
            }else{
                clinicModify();
            }
        }
        else{
            String tmpPicPath = "";
            // The front photo goes first while its server path is still empty. After the front
            // path is set, the back photo is chosen. The same test in onSuccess decides which
            // field receives the returned path.
            if (bzLicenceFrontPiclist.size() > 0 && TextUtils.isEmpty(bzLicenceFrontPhoto)){
                tmpPicPath = bzLicenceFrontPiclist.get(0).localPath;
            }else if (bzLicenceBackPiclist.size() > 0 && TextUtils.isEmpty(bzLicenceBackPhoto)){
                tmpPicPath = bzLicenceBackPiclist.get(0).localPath;
            }
            upLoadPic(tmpPicPath);
        }

    }

    private void upLoadPic(String picPath){
        // The number shown is one-based. With picUploadSussedCount at 1 the dialog reports photo
        // 2.
        udapteDialog("正在上传照片" + (picUploadSussedCount + 1) + "..." );
        // Sends the compressed local file as a multipart field named "file". Tagging the request
        // with the activity lets onDestroy cancel it.
        OkGo.<LzyResponse<FileUploadResponse>>post("http://api.clinic-app.example/upload")        // 请求方式和请求url
                .tag(this)                       // 请求的 tag, 主要用于取消对应的请求
                .params("file", new File(picPath))          // 使用multipart上传文件
                .execute(new JsonCallback<LzyResponse<FileUploadResponse>>() {
                    @Override
                    public void onStart(Request<LzyResponse<FileUploadResponse>, ? extends Request> request) {
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                        System.out.println("uploadProgress: " + progress);
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<FileUploadResponse>> response) {
                        FileUploadResponse data = response.body().data;
                        // Repeats the selection test from lastPicCheck, so the returned path fills
                        // the same slot whose file was just sent, and later checks then move on to
                        // the other slot.
                        if (bzLicenceFrontPiclist.size() > 0 && TextUtils.isEmpty(bzLicenceFrontPhoto)){
                            bzLicenceFrontPhoto = data.filePath;
                        } else if (bzLicenceBackPiclist.size() > 0 && TextUtils.isEmpty(bzLicenceBackPhoto)){
                            bzLicenceBackPhoto = data.filePath;
                        }
                        // The counter must go up before lastPicCheck runs again, because the
                        // equality test is what ends the chain.
                        picUploadSussedCount ++;
                        lastPicCheck();
                    }

                    @Override
                    public void onError(Response<LzyResponse<FileUploadResponse>> response) {
                        // On failure the dialog is closed and the counter and stored paths are
                        // left as they are, so pressing save again re-uploads only the slot whose
                        // path is still empty.
                        System.out.println("上传出错:" + response.message());
                        ToastUitl.showShort("图片上传出错");
                        dismissDialog();
                    }
                });
    }

/*
    获取机构信息
            GET请求
    @uid:用户id*/
    private void getMyClinicDetail() {
        // Queries the current user's record by uid. A ret of 0 stores the record in clinic, which
        // switches later saves to the modify request, and fills the form. Any other ret shows the
        // server message.
        GetRequest<LzyResponse<Clinic>> request = OkGo.<LzyResponse<Clinic>>get("http://203.0.113.10:8082/clinic/detail").tag(this);
        request.params("uid", user.uid);
        request.execute(new DialogCallback<LzyResponse<Clinic>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<Clinic>> response) {
                LzyResponse<Clinic> data = response.body();
                if (data.ret == 0){
                    clinic = data.data;
                    setViewDate(clinic);
                } else {
                    ToastUitl.showShort(data.msg);
                }
            }

            @Override
            public void onError(Response<LzyResponse<Clinic>> response) {
            }
        });

    }

    /*申请机构认证
            POST提交，表单
    @uid:用户id
    @status：审核状态
    @bzLicenceFrontPhoto：营业执照
    @bzLicenceBackPhoto：医疗许可证
    @cityName:城市名称
    @cityCode:城市代码
    @clinicName:企业名称（全称）
    @name:企业名称（简称）
    @address:详细地址
    @mobile:联系电话*/
    private void submitData() {
        // Posts the trimmed form values with status 0 and cityCode fixed at "0". The region is
        // sent as the joined text from the picker, and the photo fields are the paths gathered by
        // the upload chain.
        udapteDialog("正在上传数据...");
        String clinicName = clinicName_EditText.getText().toString().trim();
        String name = name_EditText.getText().toString().trim();
        String mobile = mobile_EditText.getText().toString().trim();
        String cityName = cityName_TextView.getText().toString().trim();;
        String address = address_EditText.getText().toString().trim();
        PostRequest<LzyResponse> request = OkGo.<LzyResponse>post("http://203.0.113.10:8082/clinic").tag(this)
                .params("uid", user.uid)
                .params("status", 0)
                .params("bzLicenceFrontPhoto", bzLicenceFrontPhoto)
                .params("bzLicenceBackPhoto", bzLicenceBackPhoto)
                .params("cityName", cityName)
                .params("cityCode", "0")
                .params("clinicName", clinicName)
                .params("name", name)
                .params("address", address)
                .params("mobile", mobile);

        // The dialog is closed first on both success and error. A ret of 0 opens the result
        // screen, and any other value shows the server message.
        request.execute(new JsonCallback<LzyResponse>() {
            @Override
            public void onSuccess(Response<LzyResponse> response) {
                dismissDialog();
                LzyResponse data = response.body();
                if (data.ret == 0){
                    Intent intent = new Intent(ApplyCompanyActivity.this, ApplyDoctorResultActivity.class);
                    intent.putExtra(ApplyDoctorResultActivity.WHERE_FROM, ApplyDoctorResultActivity.DOCTOR);
                    startActivity(ApplyDoctorResultActivity.class);
                } else {
                    ToastUitl.showShort(data.msg);
                }
            }

            @Override
            public void onError(Response<LzyResponse> response) {
                // The error body can be null, for example when the connection fails, so a message
                // is shown only if both the body and its msg are present.
                LzyResponse data = response.body();
                if (data != null && data.msg != null){
                    ToastUitl.showShort(data.msg);
                }
                dismissDialog();
            }
        });
    }

    /*修改机构资料
    POST提交，表单
    @uid:用户id
*/
    private void clinicModify() {
        // Sends the same fields as submitData, again with status 0, to the modify endpoint. On ret
        // 0 it shows a success toast and closes the screen.
        udapteDialog("正在上传数据...");
        String clinicName = clinicName_EditText.getText().toString().trim();
        String name = name_EditText.getText().toString().trim();
        String mobile = mobile_EditText.getText().toString().trim();
        String cityName = cityName_TextView.getText().toString().trim();;
        String address = address_EditText.getText().toString().trim();
        PostRequest<LzyResponse> request = OkGo.<LzyResponse>post("http://203.0.113.10:8082/clinic/modify").tag(this)
                .params("uid", user.uid)
                .params("status", 0)
                .params("bzLicenceFrontPhoto", bzLicenceFrontPhoto)
                .params("bzLicenceBackPhoto", bzLicenceBackPhoto)
                .params("cityName", cityName)
                .params("cityCode", "0")
                .params("clinicName", clinicName)
                .params("name", name)
                .params("address", address)
                .params("mobile", mobile);

        request.execute(new JsonCallback<LzyResponse>() {
            @Override
            public void onSuccess(Response<LzyResponse> response) {
                dismissDialog();
                LzyResponse data = response.body();
                if (data.ret == 0){
                    ToastUitl.showShort("修改成功");
                    finish();
                } else {
                    ToastUitl.showShort(data.msg);
                }
            }

            @Override
            public void onError(Response<LzyResponse> response) {
                // Uses the same null guard as submitData, because an error response may arrive
                // without a parsed body.
                LzyResponse data = response.body();
                if (data != null && data.msg != null){
                    ToastUitl.showShort(data.msg);
                }
                dismissDialog();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CODE_ITEMS comes back from the grid picker with newly chosen images, and
        // RESULT_CODE_BACK comes back from the preview screen with the list that is left.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == REQUEST_CODE_PIC_SEL) {
                // Each picked image is recompressed into a new file named with a timestamp. The
                // ImageItem path is pointed at that file, so the preview and the upload both use
                // the compressed copy rather than the original.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                for (ImageItem imageItem : images){
                    //压缩
                    String compressActivityDir = imageItem.path;
                    String compressActivityResPath = null;
                    // Uses the external storage root when FileUtils reports it available,
                    // otherwise the system root directory, and puts a per-user subfolder under
                    // either one.
                    if (FileUtils.isSdCardAvailable()){
                        compressActivityResPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ShareDentist/" + user.uid;
                    }
                    else{
                        compressActivityResPath = Environment.getRootDirectory().getAbsolutePath() + "/ShareDentist/" + user.uid;
                    }
                    File cacheDir = new File(compressActivityResPath);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    File file = new File(compressActivityResPath, TimeUtil.getCurrentTimeStamp() + ".jpg");
                    // Compression writes straight to the destination path, so that folder is
                    // created with mkdirs first when it is missing.
                    NativeUtil.compressBitmap(imageItem.path, file.getAbsolutePath());
                    imageItem.path = file.getAbsolutePath();
                    Picture picture = new Picture();
                    picture.localPath = file.getAbsolutePath();
                    bzLicenceFrontPiclist.add(picture);
                    bzLicenceFrontImagesList.add(imageItem);
                }
                // Shows the first entry. With the selection limit of 1 that is the image just
                // picked.
                ImageLoaderUtils.displayThumbnail(this, bzLicenceFrontPhoto_ImageView, bzLicenceFrontPiclist.get(0).localPath);
            }else
            if (data != null && requestCode == REQUEST_CODE_BACK_PIC_SEL) {
                // Same compress-and-record steps as the front branch, but the results go into the
                // back-photo lists and image view.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                for (ImageItem imageItem : images){
                    //压缩
                    String compressActivityDir = imageItem.path;
                    String compressActivityResPath = null;
                    if (FileUtils.isSdCardAvailable()){
                        compressActivityResPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ShareDentist/" + user.uid;
                    }
                    else{
                        compressActivityResPath = Environment.getRootDirectory().getAbsolutePath() + "/ShareDentist/" + user.uid;
                    }
                    File cacheDir = new File(compressActivityResPath);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    File file = new File(compressActivityResPath, TimeUtil.getCurrentTimeStamp() + ".jpg");
                    NativeUtil.compressBitmap(imageItem.path, file.getAbsolutePath());
                    imageItem.path = file.getAbsolutePath();
                    Picture picture = new Picture();
                    picture.localPath = file.getAbsolutePath();
                    bzLicenceBackPiclist.add(picture);
                    bzLicenceBackImagesList.add(imageItem);
                }
                ImageLoaderUtils.displayThumbnail(this, bzLicenceBackPhoto_ImageView, bzLicenceBackPiclist.get(0).localPath);
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PIC_PRE) {
                // The preview returns the surviving items, so both lists are cleared and rebuilt
                // from that result. This keeps the Picture list and the ImageItem list the same
                // length.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    bzLicenceFrontPiclist.clear();
                    bzLicenceFrontImagesList.clear();
                    for (ImageItem imageItem : images) {
                        Picture picture = new Picture();
                        picture.localPath = imageItem.path;
                        bzLicenceFrontPiclist.add(picture);
                        bzLicenceFrontImagesList.add(imageItem);
                    }
                    // If the image was deleted in the preview the list is now empty and the view
                    // is cleared with resource 0. The next tap then opens the picker again.
                    if (bzLicenceFrontPiclist.size() == 0){
                        bzLicenceFrontPhoto_ImageView.setImageResource(0);
                    }else{
                        ImageLoaderUtils.displayThumbnail(this, bzLicenceFrontPhoto_ImageView, bzLicenceFrontPiclist.get(0).localPath);
                    }
                }
            }else
                //预览图片返回
                if (data != null && requestCode == REQUEST_CODE_BACK_PIC_PRE) {
                    // Same rebuild as the front preview branch, applied to the back-photo lists
                    // and image view.
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                    if (images != null) {
                        bzLicenceBackPiclist.clear();
                        bzLicenceBackImagesList.clear();
                        for (ImageItem imageItem : images) {
                            Picture picture = new Picture();
                            picture.localPath = imageItem.path;
                            bzLicenceBackPiclist.add(picture);
                            bzLicenceBackImagesList.add(imageItem);
                        }
                        if (bzLicenceBackPiclist.size() == 0){
                            bzLicenceBackPhoto_ImageView.setImageResource(0);
                        }else{
                            ImageLoaderUtils.displayThumbnail(this, bzLicenceBackPhoto_ImageView, bzLicenceBackPiclist.get(0).localPath);
                        }
                    }
            }
        }
    }

    /**
     * The three levels are indexed in parallel. options2Items.get(p) holds the cities of province
     * p, and options3Items.get(p).get(c) holds the areas of city c. They are filled on the parse
     * thread and read only after isLoaded is set.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Builds a fresh three-level picker on every call and feeds it the preloaded lists.
     */
    private void ShowPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + "/" + options2Items.get(options1)
                        .get(options2) + "/" + options3Items.get(options1).get(options2).get(options3);
                // The selection is stored only as joined display text, "province/city/area". For a
                // city with no area data the third part is the empty placeholder, which gives text
                // ending in "/".
                cityName_TextView.setText(tx);
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();

        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }
    /**
     * Runs on the worker thread started by the Handler. It reads province.json from the app's
     * files, converts it to beans, and builds the two nested name lists, then posts
     * MSG_LOAD_SUCCESS.
     */
    private void initJsonData() {
        String JsonData = new GetJsonDataUtil().getJson(this,"province.json");
        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体
        /**
         * 添加省份数据
         */
        options1Items = jsonBean;
        // Each province adds exactly one entry to options2Items and one to options3Items, so index
        // i points to the same province in all three lists.
        for (int i = 0; i < jsonBean.size(); i++){
            ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++){//遍历该省份的所有城市
                String cityName = jsonBean.get(i).getCityList().get(c).getName();
                cityList.add(cityName);//添加城市

                ArrayList<String> city_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，则添加为空
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        ||jsonBean.get(i).getCityList().get(c).getArea().size() == 0){
                    // A city without areas still gets one entry, the empty string, so the picker's
                    // third column always has a position 0 to select.
                    city_AreaList.add("");
                }else{
                    for (int j = 0; j < jsonBean.get(i).getCityList().get(c).getArea().size(); j++){
                        String AreaName = jsonBean.get(i).getCityList().get(c).getArea().get(j).getName();
                        city_AreaList.add(AreaName);
                    }
                }
                province_AreaList.add(city_AreaList);
            }

            /**
             * 添加城市数据
             */
            options2Items.add(cityList);
            /**
             * 添加地区数据
             */
            options3Items.add(province_AreaList);
        }
        // Sent even after parseData has posted MSG_LOAD_FAILED, so the picker is then enabled with
        // whatever entries were parsed before the error.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    /**
     * Converts each element of the JSON array into a JsonBean. On any exception it posts
     * MSG_LOAD_FAILED and returns the beans collected so far, which is an empty list if the text
     * was not a valid array.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(),JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;

    /**
     * Written only by the Handler and read by the region click handler, so both run on the thread
     * that created the Handler.
     */
    private boolean isLoaded = false;
    /**
     * Kept so that a repeated MSG_LOAD_DATA does not start a second parse that would add every
     * province to the lists again.
     */
    private Thread thread;

    /**
     * Moves the parse results back to the Handler's thread. MSG_LOAD_DATA starts the worker once,
     * MSG_LOAD_SUCCESS enables the picker, and MSG_LOAD_FAILED shows a toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_LOAD_DATA:
                    if (thread == null) {//如果已创建就不再重新创建子线程了

                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 写子线程中的操作,解析省市区数据
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;

                case MSG_LOAD_SUCCESS:
                    isLoaded = true;
                    break;

                case MSG_LOAD_FAILED:
                    Toast.makeText(ApplyCompanyActivity.this, "Parse Failed", Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };

    @Override
    public void attachPresenterView() {

    }
    @Override
    protected void onDestroy() {
        // Cancels every request tagged with this activity, so an in-flight upload, fetch or submit
        // does not call back into a destroyed screen.
        OkGo.getInstance().cancelTag(this);
        // Restores the picker singleton's multi mode that initView turned off, for other screens
        // that share it.
        ImagePicker.getInstance().setMultiMode(true);
        super.onDestroy();
    }

}
