/*
 * Runs the doctor-certification form: the user enters a name, ID number, title and city and
 * attaches one photo per document slot, then submits the application or resubmits an existing one.
 * Each slot keeps a Picture list, which feeds the uploads, and a parallel ImageItem list, which
 * feeds the preview-and-delete screen. Both lists are filled in onActivityResult. Saving validates
 * the form, then lastPicCheck and upLoadPic call each other to upload one local photo at a time,
 * writing each returned path into that slot's URL field. When the success count equals the number
 * of pending photos, the form is posted by submitData for a new application, or by alterDoctor
 * once getMyDoctorDetail has loaded an existing record into doctor. A Handler parses city data off
 * the main thread and sets isLoaded, which gates the city picker.
 */
package com.im.doc.sharedentist.doctor;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.manager.BaseApplication;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Doctor;
import com.im.doc.sharedentist.bean.FileUploadResponse;
import com.im.doc.sharedentist.bean.JsonBean;
import com.im.doc.sharedentist.bean.Picture;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.callback.DialogCallback;
import com.im.doc.sharedentist.callback.JsonCallback;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.ChoosePickerUtil;
import com.im.doc.sharedentist.utils.FileUtils;
import com.im.doc.sharedentist.utils.KeyBoardUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.bither.util.NativeUtil;

public class ApplyDoctorActivity extends BaseActivity {
    /**
     * Message codes for mHandler: LOAD_DATA starts city parsing on a worker thread, and SUCCESS or
     * FAILED report the parse result back on the main thread.
     */
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;
    /**
     * Request codes come in pairs for each document slot. The _SEL code opens the picker grid when
     * the slot is empty, and the _PRE code opens the preview/delete screen when it already holds a
     * photo; onActivityResult tells them apart by requestCode.
     */
    public static final int REQUEST_CODE_IDFORE_SEL = 100;
    public static final int REQUEST_CODE_IDFORE_PRE = 101;
    public static final int REQUEST_CODE_IDBEHIND_SEL = 102;
    public static final int REQUEST_CODE_IDBEHIND_PRE = 103;

    public static final int REQUEST_CODE_CERTFRONT_SEL = 104;
    public static final int REQUEST_CODE_CERTFRONT_PRE = 105;
    public static final int REQUEST_CODE_CERTBACK_SEL = 106;
    public static final int REQUEST_CODE_CERTBACK_PRE = 107;
    public static final int REQUEST_CODE_LICENSEFRONT_SEL = 108;
    public static final int REQUEST_CODE_LICENSEFRONT_PRE = 109;
    public static final int REQUEST_CODE_LICENSEBACK_SEL = 110;
    public static final int REQUEST_CODE_LICENSEBACK_PRE = 111;
    public static final int REQUEST_CODE_TITLEFRONT_SEL = 112;
    public static final int REQUEST_CODE_TITLEFRONT_PRE = 113;
    public static final int REQUEST_CODE_TITLEBACK_SEL = 114;
    public static final int REQUEST_CODE_TITLEBACK_PRE = 115;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.status_TextView)
    TextView status_TextView;
    @BindView(R.id.familyName_EditText)
    EditText familyName_EditText;
    @BindView(R.id.idCard_EditText)
    EditText idCard_EditText;
    @BindView(R.id.position_TextView)
    TextView position_TextView;
    @BindView(R.id.cityName_TextView)
    TextView cityName_TextView;
    @BindView(R.id.identityFore_ImageView)
    ImageView identityFore_ImageView;
    @BindView(R.id.identityBehind_ImageView)
    ImageView identityBehind_ImageView;
    @BindView(R.id.certFront_ImageView)
    ImageView certFront_ImageView;
    @BindView(R.id.certBack_ImageView)
    ImageView certBack_ImageView;
    @BindView(R.id.licenseFront_ImageView)
    ImageView licenseFront_ImageView;
    @BindView(R.id.licenseBack_ImageView)
    ImageView licenseBack_ImageView;
    @BindView(R.id.titleFront_ImageView)
    ImageView titleFront_ImageView;
    @BindView(R.id.titleBack_ImageView)
    ImageView titleBack_ImageView;
    @BindView(R.id.save_Button)
    Button save_Button;


    /**
     * Current user from AppCache; its uid identifies the applicant in every request, so it must be
     * set before any request is sent.
     */
    private User user;
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Becomes true only when mHandler receives MSG_LOAD_SUCCESS. Until then, tapping the city
     * field shows a wait toast instead of the picker.
     */
    private boolean isLoaded;
    /**
     * Each slot has a Picture list, whose localPath is what gets uploaded, and an ImageItem list
     * in step with it, which is handed to ImagePreviewDelActivity. A slot is only filled when
     * empty and the picker limit is 1, so each list holds at most one entry, read at index 0.
     */
    List<Picture> idfForePiclist = new ArrayList<>();
    ArrayList<ImageItem> idfForeImagesList = new ArrayList<>();
    List<Picture> idBehindPiclist = new ArrayList<>();
    ArrayList<ImageItem> idBehindImagesList = new ArrayList<>();
    List<Picture> certFrontPiclist = new ArrayList<>();
    ArrayList<ImageItem> certFrontImagesList = new ArrayList<>();
    List<Picture> certBackPiclist = new ArrayList<>();
    ArrayList<ImageItem> certBackImagesList = new ArrayList<>();
    List<Picture> licenseFrontPiclist = new ArrayList<>();
    ArrayList<ImageItem> licenseFrontImagesList = new ArrayList<>();
    List<Picture> licenseBackPiclist = new ArrayList<>();
    ArrayList<ImageItem> licenseBackImagesList = new ArrayList<>();
    List<Picture> titleFrontPiclist = new ArrayList<>();
    ArrayList<ImageItem> titleFrontImagesList = new ArrayList<>();
    List<Picture> titleBackPiclist = new ArrayList<>();
    ArrayList<ImageItem> titleBackImagesList = new ArrayList<>();
    /**
     * Server paths for the uploaded photos. They stay null or empty until an upload succeeds or
     * alterDoctor copies the stored value in. lastPicCheck treats an empty field as a slot that
     * still needs uploading.
     */
    String cardFrontPhoto;
    String cardBackPhoto;
    String certFrontPhoto;
    String certBackPhoto;
    String licenseFrontPhoto;
    String licenseBackPhoto;
    String titleFrontPhoto;
    String titleBackPhoto;
    /**
     * Number of uploads that succeeded in the current save. lastPicCheck compares it with the
     * number of pending photos to decide between uploading the next one and posting the form.
     */
    int picUploadSussedCount = 0;
    /**
     * One helper serves both the city picker, whose data mHandler loads through it, and the
     * title-level options picker.
     */
    ChoosePickerUtil choosePickerUtil = new ChoosePickerUtil();
    private Thread thread;

    @Override
    public void attachPresenterView() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_doctor;
    }

    /**
     * Non-null only after getMyDoctorDetail succeeds. Its presence switches saving to the
     * resubmission path (confirmation dialog, no photo checks, alterDoctor) and supplies fallback
     * photo paths.
     */
    private Doctor doctor;

    @Override
    public void initView(Bundle savedInstanceState) {
        // Sets up the toolbar, then starts city parsing and configures the shared ImagePicker
        // singleton for single-image selection without cropping.
        setStatusBarFull(toolbar);
        user = AppCache.getInstance().getUser();
        toolbar.setTitle("医师认证");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Only posts a message, so the heavy city parsing starts from the handler on a worker
        // thread and does not block view setup.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
        // ImagePicker is a process-wide singleton, so these settings stay in force for other
        // screens until onDestroy runs the application's picker setup again.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setMultiMode(false);
        imagePicker.setCrop(false);        //不进行裁剪
        imagePicker.setSelectLimit(1);    //选中数量限制
        // The "alter" extra marks an edit of an existing application. Without it doctor stays null
        // and the screen acts as a fresh application.
        boolean alter = getIntent().getBooleanExtra("alter", false);
        if (alter) {
            getMyDoctorDetail();
        }
    }

    private void getMyDoctorDetail() {
        // Fetches the user's existing application by uid. The request is tagged with this activity
        // so onDestroy can cancel it.
        OkGo.<LzyResponse<Doctor>>get("http://203.0.113.10:8083/doctor/detail")//
                .tag(this)//
                .params("uid", user.uid)
                .execute(new DialogCallback<LzyResponse<Doctor>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<Doctor>> response) {
                        LzyResponse<Doctor> lzyResponse = response.body();
                        // ret 0 marks success. Any other value only shows the server message and
                        // leaves doctor null, so a later save follows the new-application path.
                        if (lzyResponse.ret == 0) {
                            doctor = lzyResponse.data;
                            setViewDate(doctor);
                        } else {
                            ToastUitl.showShort(lzyResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<Doctor>> response) {
                    }
                });
    }

    /**
     * Fills the form from a stored application. Photos are shown from network paths, but the local
     * Picture lists stay empty, so tapping a prefilled slot opens the picker rather than the
     * preview screen.
     */
    private void setViewDate(Doctor doctor) {
        status_TextView.setVisibility(View.VISIBLE);
        // Status 0 shows "under review", 1 shows "approved", and 2 shows "rejected" with the
        // server's reason appended. Any other value leaves the label visible with its layout text.
        if (doctor.status == 0) {
            status_TextView.setText("审核中");
        } else if (doctor.status == 1) {
            status_TextView.setText("审核通过");
        } else if (doctor.status == 2) {
            status_TextView.setText("审核未通过：" + doctor.reason);
        }
        familyName_EditText.setText(FormatUtil.checkValue(doctor.familyName));
        idCard_EditText.setText(FormatUtil.checkValue(doctor.idCard));
        // The title is stored as an integer level and shown as text. alterDoctor and submitData
        // convert it back with BaseUtil.getLevelByText, so the two mappings must agree.
        position_TextView.setText(BaseUtil.getTextByLevel(doctor.titleLevel));
        cityName_TextView.setText(FormatUtil.checkValue(doctor.cityName));
        ImageLoaderUtils.displayThumbnail(this, identityFore_ImageView, BaseUtil.getNetPic(doctor.cardFrontPhoto));
        ImageLoaderUtils.displayThumbnail(this, identityBehind_ImageView, BaseUtil.getNetPic(doctor.cardBackPhoto));
        ImageLoaderUtils.displayThumbnail(this, certBack_ImageView, BaseUtil.getNetPic(doctor.certBackPhoto));
        ImageLoaderUtils.displayThumbnail(this, licenseBack_ImageView, BaseUtil.getNetPic(doctor.licenseBackPhoto));
        ImageLoaderUtils.displayThumbnail(this, titleBack_ImageView, BaseUtil.getNetPic(doctor.titleBackPhoto));
        // The button label changes to "modify review materials", matching the switch to the
        // resubmission path that doctor now triggers.
        save_Button.setText("修改审核资料");
    }


    @OnClick({R.id.identityFore_ImageView, R.id.save_Button, R.id.cityName_TextView, R.id.position_TextView
            , R.id.identityBehind_ImageView, R.id.certFront_ImageView, R.id.certBack_ImageView
            , R.id.licenseFront_ImageView, R.id.licenseBack_ImageView
            , R.id.titleFront_ImageView, R.id.titleBack_ImageView,})
    public void OnClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.cityName_TextView:
                // Closes the soft keyboard first so it does not cover the picker that slides up.
                KeyBoardUtils.closeKeybord(this, cityName_TextView);
                if (isLoaded) {
                    choosePickerUtil.ShowCityPickerView(cityName_TextView);
                } else {
                    Toast.makeText(this, "Please waiting until the data is parsed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.position_TextView:
                KeyBoardUtils.closeKeybord(this, position_TextView);
                // The options come from the titleLevel_array resource. The text chosen must be one
                // BaseUtil.getLevelByText understands, or the submitted level will not match.
                String[] titleLevel_array = getResources().getStringArray(R.array.titleLevel_array);
                choosePickerUtil.ShowOptionsPickerView(ApplyDoctorActivity.this, position_TextView, "请选择职称", titleLevel_array);
                break;
            case R.id.identityFore_ImageView:
                // An empty slot opens the grid to pick one image. A filled slot opens the preview
                // of its single item at position 0, with EXTRA_FROM_ITEMS set so the result comes
                // back as the edited list.
                if (idfForePiclist.size() == 0) {
                    intent = new Intent(ApplyDoctorActivity.this, ImageGridActivity.class);
                    // The limit is set again before every pick because the singleton's limit can
                    // be changed elsewhere.
                    ImagePicker.getInstance().setSelectLimit(1);
                    startActivityForResult(intent, REQUEST_CODE_IDFORE_SEL);
                } else {
                    intent = new Intent(ApplyDoctorActivity.this, ImagePreviewDelActivity.class);
                    intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, idfForeImagesList);
                    intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0);
                    intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                    startActivityForResult(intent, REQUEST_CODE_IDFORE_PRE);
                }
                break;
            case R.id.identityBehind_ImageView:
                if (idBehindPiclist.size() == 0) {
                    intent = new Intent(ApplyDoctorActivity.this, ImageGridActivity.class);
                    ImagePicker.getInstance().setSelectLimit(1);
                    startActivityForResult(intent, REQUEST_CODE_IDBEHIND_SEL);
                } else {
                    intent = new Intent(ApplyDoctorActivity.this, ImagePreviewDelActivity.class);
                    intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, idBehindImagesList);
                    intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0);
                    intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                    startActivityForResult(intent, REQUEST_CODE_IDBEHIND_PRE);
                }
                break;
            case R.id.certFront_ImageView:
                if (certFrontPiclist.size() == 0) {
                    intent = new Intent(ApplyDoctorActivity.this, ImageGridActivity.class);
                    ImagePicker.getInstance().setSelectLimit(1);
                    startActivityForResult(intent, REQUEST_CODE_CERTFRONT_SEL);
                } else {
                    intent = new Intent(ApplyDoctorActivity.this, ImagePreviewDelActivity.class);
                    intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, certFrontImagesList);
                    intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0);
                    intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                    startActivityForResult(intent, REQUEST_CODE_CERTFRONT_PRE);
                }
                break;
            case R.id.certBack_ImageView:
                if (certBackPiclist.size() == 0) {
                    intent = new Intent(ApplyDoctorActivity.this, ImageGridActivity.class);
                    ImagePicker.getInstance().setSelectLimit(1);
                    startActivityForResult(intent, REQUEST_CODE_CERTBACK_SEL);
                } else {
                    intent = new Intent(ApplyDoctorActivity.this, ImagePreviewDelActivity.class);
                    intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, certBackImagesList);
                    intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0);
                    intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                    startActivityForResult(intent, REQUEST_CODE_CERTBACK_PRE);
                }
                break;
            case R.id.licenseFront_ImageView:
                if (licenseFrontPiclist.size() == 0) {
                    intent = new Intent(ApplyDoctorActivity.this, ImageGridActivity.class);
                    ImagePicker.getInstance().setSelectLimit(1);
                    startActivityForResult(intent, REQUEST_CODE_LICENSEFRONT_SEL);
                } else {
                    intent = new Intent(ApplyDoctorActivity.this, ImagePreviewDelActivity.class);
                    intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, licenseFrontImagesList);
                    intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0);
                    intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                    startActivityForResult(intent, REQUEST_CODE_LICENSEFRONT_PRE);
                }
                break;
            case R.id.licenseBack_ImageView:
                if (licenseBackPiclist.size() == 0) {
                    intent = new Intent(ApplyDoctorActivity.this, ImageGridActivity.class);
                    ImagePicker.getInstance().setSelectLimit(1);
                    startActivityForResult(intent, REQUEST_CODE_LICENSEBACK_SEL);
                } else {
                    intent = new Intent(ApplyDoctorActivity.this, ImagePreviewDelActivity.class);
                    intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, licenseBackImagesList);
                    intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0);
                    intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                    startActivityForResult(intent, REQUEST_CODE_LICENSEBACK_PRE);
                }
                break;
            case R.id.titleFront_ImageView:
                if (titleFrontPiclist.size() == 0) {
                    intent = new Intent(ApplyDoctorActivity.this, ImageGridActivity.class);
                    ImagePicker.getInstance().setSelectLimit(1);
                    startActivityForResult(intent, REQUEST_CODE_TITLEFRONT_SEL);
                } else {
                    intent = new Intent(ApplyDoctorActivity.this, ImagePreviewDelActivity.class);
                    intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, titleFrontImagesList);
                    intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0);
                    intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                    startActivityForResult(intent, REQUEST_CODE_TITLEFRONT_PRE);
                }
                break;
            case R.id.titleBack_ImageView:
                if (titleBackPiclist.size() == 0) {
                    intent = new Intent(ApplyDoctorActivity.this, ImageGridActivity.class);
                    ImagePicker.getInstance().setSelectLimit(1);
                    startActivityForResult(intent, REQUEST_CODE_TITLEBACK_SEL);
                } else {
                    intent = new Intent(ApplyDoctorActivity.this, ImagePreviewDelActivity.class);
                    intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, titleBackImagesList);
                    intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0);
                    intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                    startActivityForResult(intent, REQUEST_CODE_TITLEBACK_PRE);
                }
                break;
            case R.id.save_Button:
                // The four text fields are checked in order and the first empty one stops the save
                // with a prompt, so no upload starts until all are filled.
                if (TextUtils.isEmpty(familyName_EditText.getText().toString().trim())) {
                    ToastUitl.showShort("请输入您的姓名");
                    return;
                }
                if (TextUtils.isEmpty(idCard_EditText.getText().toString().trim())) {
                    ToastUitl.showShort("请输入您的身份证号码");
                    return;
                }
                if (TextUtils.isEmpty(position_TextView.getText().toString().trim())) {
                    ToastUitl.showShort("请选择您的职称");
                    return;
                }
                if (TextUtils.isEmpty(cityName_TextView.getText().toString().trim())) {
                    ToastUitl.showShort("请选择您的所在地区");
                    return;
                }
                // For a resubmission, a dialog warns that the data goes back into review. Photo
                // checks are skipped because any slot left empty falls back to the stored path in
                // alterDoctor.
                if (doctor != null) {
                    new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("您的信息将会重新进入审核流程，确定要修改资料吗？")
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The progress dialog is shown before the chain starts. Each
                                    // step updates its text, and submitData, alterDoctor or an
                                    // upload error dismisses it.
                                    showDialog(ApplyDoctorActivity.this);
                                    lastPicCheck();
                                }
                            }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
                } else {
                    // A new application requires the ID front and back and the inside pages of the
                    // qualification and practice certificates. The title photo is optional.
                    if (idfForePiclist.size() == 0) {
                        ToastUitl.showShort("请选择身份证正面照片");
                        return;
                    }
                    // The ImageItem list is kept in step with the Picture list, so its size gives
                    // the same answer here.
                    if (idBehindImagesList.size() == 0) {
                        ToastUitl.showShort("请选择身份证背面照片");
                        return;
                    }
                    if (certBackPiclist.size() == 0) {
                        ToastUitl.showShort("请选择医师资格证书内页照片");
                        return;
                    }
                    if (licenseBackPiclist.size() == 0) {
                        ToastUitl.showShort("请选择医师执业证书内页照片");
                        return;
                    }
                    showDialog(this);
                    lastPicCheck();
                }
                break;
        }
    }

    /**
     * Posts the edited application. It runs only from lastPicCheck after every newly picked photo
     * has been uploaded, so the URL fields hold either fresh paths or, after the fallback below,
     * the stored ones.
     */
    private void alterDoctor() {
        udapteDialog("正在上传数据...");
        String familyName = familyName_EditText.getText().toString().trim();
        String idCard = idCard_EditText.getText().toString().trim();
        // Turns the displayed title text back into the integer level that setViewDate turned into
        // text.
        int titleLevel = BaseUtil.getLevelByText(position_TextView.getText().toString().trim());
        String cityName = cityName_TextView.getText().toString().trim();

        // 未重新上传的照片沿用已提交的地址
        if (TextUtils.isEmpty(cardFrontPhoto)) {
            cardFrontPhoto = doctor.cardFrontPhoto;
        }
        if (TextUtils.isEmpty(cardBackPhoto)) {
            cardBackPhoto = doctor.cardBackPhoto;
        }
        if (TextUtils.isEmpty(certBackPhoto)) {
            certBackPhoto = doctor.certBackPhoto;
        }
        if (TextUtils.isEmpty(licenseBackPhoto)) {
            licenseBackPhoto = doctor.licenseBackPhoto;
        }
        if (TextUtils.isEmpty(titleBackPhoto)) {
            titleBackPhoto = doctor.titleBackPhoto;
        }

        // Sends status 0 and an empty reason, so the resubmitted record re-enters review and drops
        // any earlier rejection reason.
        OkGo.<LzyResponse>post("http://203.0.113.10:8083/doctor/uid")//
                .tag(this)//
                .params("uid", user.uid)//
                .params("familyName", familyName)
                .params("idCard", idCard)
                .params("titleLevel", titleLevel)
                .params("cityName", cityName)
                .params("cardFrontPhoto", cardFrontPhoto)
                .params("cardBackPhoto", cardBackPhoto)
                .params("certBackPhoto", certBackPhoto)
                .params("licenseBackPhoto", licenseBackPhoto)
                .params("titleBackPhoto", titleBackPhoto)
                .params("reason", "")
                .params("status", 0)
                .params("cityCode", "0")
                .execute(new JsonCallback<LzyResponse>() {
                    @Override
                    public void onSuccess(Response<LzyResponse> response) {
                        LzyResponse lzyResponse = response.body();
                        dismissDialog();
                        // The count is reset on both outcomes so a later save counts uploads from
                        // zero.
                        picUploadSussedCount = 0;
                        if (lzyResponse.ret == 0) {
                            ToastUitl.showShort("修改成功");
                            finish();
                        } else {
                            ToastUitl.showShort(lzyResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse> response) {
                        ToastUitl.showShort(response.getException().getMessage());
                        dismissDialog();
                        picUploadSussedCount = 0;
                    }
                });

    }

    /**
     * Uploads one local file and, on success, files the returned path under the first slot that
     * has a local photo but no URL. It then calls lastPicCheck again, which either uploads the
     * next photo or posts the form.
     */
    private void upLoadPic(String picPath) {
        // The dialog shows a 1-based index: with one upload already done, it reads upload photo 2.
        udapteDialog("正在上传照片" + (picUploadSussedCount + 1) + "...");
        OkGo.<LzyResponse<FileUploadResponse>>post("http://api.files.example/upload")//
                .tag(this)//
                .params("file", new File(picPath))//
                .execute(new JsonCallback<LzyResponse<FileUploadResponse>>() {
                    @Override
                    public void onStart(Request<LzyResponse<FileUploadResponse>, ? extends Request> request) {
                        System.out.println("正在上传中..: ");
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<FileUploadResponse>> response) {
                        FileUploadResponse fileUploadResponse = response.body().data;
                        // This priority order must match the one in lastPicCheck that chose the
                        // file. Otherwise a path would land in the wrong field. With ID-front and
                        // certificate-back photos pending, the first success fills cardFrontPhoto
                        // and the second fills certBackPhoto.
                        if (idfForePiclist.size() > 0 && TextUtils.isEmpty(cardFrontPhoto)) {
                            cardFrontPhoto = fileUploadResponse.filePath;
                        } else if (idBehindPiclist.size() > 0 && TextUtils.isEmpty(cardBackPhoto)) {
                            cardBackPhoto = fileUploadResponse.filePath;
                        } else if (certBackPiclist.size() > 0 && TextUtils.isEmpty(certBackPhoto)) {
                            certBackPhoto = fileUploadResponse.filePath;
                        } else if (licenseBackPiclist.size() > 0 && TextUtils.isEmpty(licenseBackPhoto)) {
                            licenseBackPhoto = fileUploadResponse.filePath;
                        } else if (titleBackPiclist.size() > 0 && TextUtils.isEmpty(titleBackPhoto)) {
                            titleBackPhoto = fileUploadResponse.filePath;
                        }
                        // The count goes up only after a path is stored, so lastPicCheck sees one
                        // fewer pending slot on its next pass.
                        picUploadSussedCount++;
                        lastPicCheck();
                    }

                    @Override
                    public void onError(Response<LzyResponse<FileUploadResponse>> response) {
                        System.out.println("上传出错:" + response.message());
                        ToastUitl.showShort("图片上传出错");
                        dismissDialog();
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                        System.out.println("uploadProgress: " + progress);
                    }
                });

    }

    /**
     * Drives the sequential upload chain. It sums the local photos in the five submitted slots and
     * compares that sum with the success count. When they are equal, it posts the form; otherwise
     * it uploads the next slot whose URL is still empty.
     */
    private void lastPicCheck() {
        // Example: ID front, ID back and certificate back are picked, so picSum is 3. Calls with a
        // count of 0, 1 and 2 each upload one photo, and the call with a count of 3 posts the
        // form.
        int picSum = idfForePiclist.size() + idBehindPiclist.size() + certBackPiclist.size() + licenseBackPiclist.size() + titleBackPiclist.size();
        if (picSum == picUploadSussedCount) {
            // doctor decides the endpoint: null means a first application through submitData,
            // otherwise a modification through alterDoctor.
            if (doctor == null) {
                submitData();
            } else {
                alterDoctor();
            }
        } else {
            // Slots are scanned in a fixed order: ID front, ID back, certificate back, license
            // back, title back. A slot counts only if it has a local photo and no server path yet.
            String picPath = "";
            if (idfForePiclist.size() > 0 && TextUtils.isEmpty(cardFrontPhoto)) {
                picPath = idfForePiclist.get(0).localPath;
            } else if (idBehindPiclist.size() > 0 && TextUtils.isEmpty(cardBackPhoto)) {
                picPath = idBehindPiclist.get(0).localPath;
            } else if (certBackPiclist.size() > 0 && TextUtils.isEmpty(certBackPhoto)) {
                picPath = certBackPiclist.get(0).localPath;
            } else if (licenseBackPiclist.size() > 0 && TextUtils.isEmpty(licenseBackPhoto)) {
                picPath = licenseBackPiclist.get(0).localPath;
            } else if (titleBackPiclist.size() > 0 && TextUtils.isEmpty(titleBackPhoto)) {
                picPath = titleBackPiclist.get(0).localPath;
            }
            upLoadPic(picPath);
        }
    }

    /**
     * Posts a first application using the paths collected by the upload chain. Slots without a
     * photo send their URL field unset.
     */
    private void submitData() {
        udapteDialog("正在上传数据...");
        String familyName = familyName_EditText.getText().toString().trim();
        String idCard = idCard_EditText.getText().toString().trim();
        int titleLevel = BaseUtil.getLevelByText(position_TextView.getText().toString().trim());
        String cityName = cityName_TextView.getText().toString().trim();
        OkGo.<LzyResponse>post("http://203.0.113.10:8083/doctor")//
                .tag(this)//
                .params("uid", user.uid)//
                .params("familyName", familyName)
                .params("idCard", idCard)
                .params("titleLevel", titleLevel)
                .params("cityName", cityName)
                .params("cardFrontPhoto", cardFrontPhoto)
                .params("cardBackPhoto", cardBackPhoto)
                .params("certBackPhoto", certBackPhoto)
                .params("licenseBackPhoto", licenseBackPhoto)
                .params("titleBackPhoto", titleBackPhoto)
                .params("reason", "")
                .params("status", 0)
                .params("cityCode", "0")
                .execute(new JsonCallback<LzyResponse>() {
                    @Override
                    public void onSuccess(Response<LzyResponse> response) {
                        LzyResponse lzyResponse = response.body();
                        // On ret 0 the result screen opens, marked as coming from the doctor flow.
                        // This activity stays in the back stack, and the dialog is dismissed
                        // either way.
                        if (lzyResponse.ret == 0) {
                            startActivity(new Intent(ApplyDoctorActivity.this, ApplyDoctorResultActivity.class).putExtra(ApplyDoctorResultActivity.WHERE_FROM, ApplyDoctorResultActivity.DOCTOR));
                        } else {
                            ToastUitl.showShort(lzyResponse.msg);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == REQUEST_CODE_IDFORE_SEL) {
                // Each picked image is compressed into a new timestamp-named .jpg in the user
                // folder. The item's path is then pointed at the copy, so both the upload and the
                // preview use the compressed file.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                for (ImageItem imageItem : images) {
                    String path = imageItem.path;
                    String dirPath = FileUtils.createUserFolderPath();
                    File dir = new File(dirPath, TimeUtil.getCurrentTimeStamp() + ".jpg");
                    NativeUtil.compressBitmap(imageItem.path, dir.getAbsolutePath());
                    imageItem.path = dir.getAbsolutePath();
                    Picture picture = new Picture();
                    picture.localPath = dir.getAbsolutePath();
                    idfForePiclist.add(picture);
                    idfForeImagesList.add(imageItem);
                }
                // Only index 0 is shown because the slot holds a single image under the limit of
                // 1.
                ImageLoaderUtils.displayThumbnail(this, identityFore_ImageView, idfForePiclist.get(0).localPath);
            } else if (data != null && requestCode == REQUEST_CODE_IDBEHIND_SEL) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                for (ImageItem imageItem : images) {
                    String path = imageItem.path;
                    String dirPath = FileUtils.createUserFolderPath();
                    File dir = new File(dirPath, TimeUtil.getCurrentTimeStamp() + ".jpg");
                    NativeUtil.compressBitmap(imageItem.path, dir.getAbsolutePath());
                    imageItem.path = dir.getAbsolutePath();
                    Picture picture = new Picture();
                    picture.localPath = dir.getAbsolutePath();
                    idBehindPiclist.add(picture);
                    idBehindImagesList.add(imageItem);
                }
                ImageLoaderUtils.displayThumbnail(this, identityBehind_ImageView, idBehindPiclist.get(0).localPath);
            } else if (data != null && requestCode == REQUEST_CODE_CERTFRONT_SEL) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                for (ImageItem imageItem : images) {
                    String path = imageItem.path;
                    String dirPath = FileUtils.createUserFolderPath();
                    File dir = new File(dirPath, TimeUtil.getCurrentTimeStamp() + ".jpg");
                    NativeUtil.compressBitmap(imageItem.path, dir.getAbsolutePath());
                    imageItem.path = dir.getAbsolutePath();
                    Picture picture = new Picture();
                    picture.localPath = dir.getAbsolutePath();
                    certFrontPiclist.add(picture);
                    certFrontImagesList.add(imageItem);
                }
                ImageLoaderUtils.displayThumbnail(this, certFront_ImageView, certFrontPiclist.get(0).localPath);
            } else if (data != null && requestCode == REQUEST_CODE_CERTBACK_SEL) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                for (ImageItem imageItem : images) {
                    String path = imageItem.path;
                    String dirPath = FileUtils.createUserFolderPath();
                    File dir = new File(dirPath, TimeUtil.getCurrentTimeStamp() + ".jpg");
                    NativeUtil.compressBitmap(imageItem.path, dir.getAbsolutePath());
                    imageItem.path = dir.getAbsolutePath();
                    Picture picture = new Picture();
                    picture.localPath = dir.getAbsolutePath();
                    certBackPiclist.add(picture);
                    certBackImagesList.add(imageItem);
                }
                ImageLoaderUtils.displayThumbnail(this, certBack_ImageView, certBackPiclist.get(0).localPath);
            } else if (data != null && requestCode == REQUEST_CODE_LICENSEFRONT_SEL) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                for (ImageItem imageItem : images) {
                    String path = imageItem.path;
                    String dirPath = FileUtils.createUserFolderPath();
                    File dir = new File(dirPath, TimeUtil.getCurrentTimeStamp() + ".jpg");
                    NativeUtil.compressBitmap(imageItem.path, dir.getAbsolutePath());
                    imageItem.path = dir.getAbsolutePath();
                    Picture picture = new Picture();
                    picture.localPath = dir.getAbsolutePath();
                    licenseFrontPiclist.add(picture);
                    licenseFrontImagesList.add(imageItem);
                }
                ImageLoaderUtils.displayThumbnail(this, licenseFront_ImageView, licenseFrontPiclist.get(0).localPath);
            } else if (data != null && requestCode == REQUEST_CODE_LICENSEBACK_SEL) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                for (ImageItem imageItem : images) {
                    String path = imageItem.path;
                    String dirPath = FileUtils.createUserFolderPath();
                    File dir = new File(dirPath, TimeUtil.getCurrentTimeStamp() + ".jpg");
                    NativeUtil.compressBitmap(imageItem.path, dir.getAbsolutePath());
                    imageItem.path = dir.getAbsolutePath();
                    Picture picture = new Picture();
                    picture.localPath = dir.getAbsolutePath();
                    licenseBackPiclist.add(picture);
                    licenseBackImagesList.add(imageItem);
                }
                ImageLoaderUtils.displayThumbnail(this, licenseBack_ImageView, licenseBackPiclist.get(0).localPath);
            } else if (data != null && requestCode == REQUEST_CODE_TITLEFRONT_SEL) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                for (ImageItem imageItem : images) {
                    String path = imageItem.path;
                    String dirPath = FileUtils.createUserFolderPath();
                    File dir = new File(dirPath, TimeUtil.getCurrentTimeStamp() + ".jpg");
                    NativeUtil.compressBitmap(imageItem.path, dir.getAbsolutePath());
                    imageItem.path = dir.getAbsolutePath();
                    Picture picture = new Picture();
                    picture.localPath = dir.getAbsolutePath();
                    titleFrontPiclist.add(picture);
                    titleFrontImagesList.add(imageItem);
                }
                ImageLoaderUtils.displayThumbnail(this, titleFront_ImageView, titleFrontPiclist.get(0).localPath);
            } else if (data != null && requestCode == REQUEST_CODE_TITLEBACK_SEL) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                for (ImageItem imageItem : images) {
                    String path = imageItem.path;
                    String dirPath = FileUtils.createUserFolderPath();
                    File dir = new File(dirPath, TimeUtil.getCurrentTimeStamp() + ".jpg");
                    NativeUtil.compressBitmap(imageItem.path, dir.getAbsolutePath());
                    imageItem.path = dir.getAbsolutePath();
                    Picture picture = new Picture();
                    picture.localPath = dir.getAbsolutePath();
                    titleBackPiclist.add(picture);
                    titleBackImagesList.add(imageItem);
                }
                ImageLoaderUtils.displayThumbnail(this, titleBack_ImageView, titleBackPiclist.get(0).localPath);
            }
            // 预览图
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == REQUEST_CODE_IDFORE_PRE) {
                // A null list leaves the slot as it was. An empty list clears both lists and the
                // image.
                List<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    idfForePiclist.clear();
                    idfForeImagesList.clear();
                    for (ImageItem imageItem : images) {
                        Picture picture = new Picture();
                        picture.localPath = imageItem.path;
                        idfForePiclist.add(picture);
                        idfForeImagesList.add(imageItem);
                    }
                    // Resource 0 clears the ImageView so a deleted photo is no longer shown.
                    if (idfForePiclist.size() == 0) {
                        identityFore_ImageView.setImageResource(0);
                    } else {
                        ImageLoaderUtils.displayThumbnail(this, identityFore_ImageView, idfForePiclist.get(0).localPath);
                    }
                }
            } else if (data != null && requestCode == REQUEST_CODE_IDBEHIND_PRE) {
                List<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    idBehindPiclist.clear();
                    idBehindImagesList.clear();
                    for (ImageItem imageItem : images) {
                        Picture picture = new Picture();
                        picture.localPath = imageItem.path;
                        idBehindPiclist.add(picture);
                        idBehindImagesList.add(imageItem);
                    }
                    if (idBehindPiclist.size() == 0) {
                        identityBehind_ImageView.setImageResource(0);
                    } else {
                        ImageLoaderUtils.displayThumbnail(this, identityBehind_ImageView, idBehindPiclist.get(0).localPath);
                    }
                }
            } else if (data != null && requestCode == REQUEST_CODE_CERTFRONT_PRE) {
                List<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    certFrontPiclist.clear();
                    certFrontImagesList.clear();
                    for (ImageItem imageItem : images) {
                        Picture picture = new Picture();
                        picture.localPath = imageItem.path;
                        certFrontPiclist.add(picture);
                        certFrontImagesList.add(imageItem);
                    }
                    if (certFrontPiclist.size() == 0) {
                        certFront_ImageView.setImageResource(0);
                    } else {
                        ImageLoaderUtils.displayThumbnail(this, certFront_ImageView, certFrontPiclist.get(0).localPath);
                    }
                }
            } else if (data != null && requestCode == REQUEST_CODE_CERTBACK_PRE) {
                List<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    certBackPiclist.clear();
                    certBackImagesList.clear();
                    for (ImageItem imageItem : images) {
                        Picture picture = new Picture();
                        picture.localPath = imageItem.path;
                        certBackPiclist.add(picture);
                        certBackImagesList.add(imageItem);
                    }
                    if (certBackPiclist.size() == 0) {
                        certBack_ImageView.setImageResource(0);
                    } else {
                        ImageLoaderUtils.displayThumbnail(this, certBack_ImageView, certBackPiclist.get(0).localPath);
                    }
                }
            } else if (data != null && requestCode == REQUEST_CODE_LICENSEFRONT_PRE) {
                List<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    licenseFrontPiclist.clear();
                    licenseFrontImagesList.clear();
                    for (ImageItem imageItem : images) {
                        Picture picture = new Picture();
                        picture.localPath = imageItem.path;
                        licenseFrontPiclist.add(picture);
                        licenseFrontImagesList.add(imageItem);
                    }
                    if (licenseFrontPiclist.size() == 0) {
                        licenseFront_ImageView.setImageResource(0);
                    } else {
                        ImageLoaderUtils.displayThumbnail(this, licenseFront_ImageView, licenseFrontPiclist.get(0).localPath);
                    }
                }
            } else if (data != null && requestCode == REQUEST_CODE_LICENSEBACK_PRE) {
                List<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    licenseBackPiclist.clear();
                    licenseBackImagesList.clear();
                    for (ImageItem imageItem : images) {
                        Picture picture = new Picture();
                        picture.localPath = imageItem.path;
                        licenseBackPiclist.add(picture);
                        licenseBackImagesList.add(imageItem);
                    }
                    if (licenseBackPiclist.size() == 0) {
                        licenseBack_ImageView.setImageResource(0);
                    } else {
                        ImageLoaderUtils.displayThumbnail(this, licenseBack_ImageView, licenseBackPiclist.get(0).localPath);
                    }
                }
            } else if (data != null && requestCode == REQUEST_CODE_TITLEFRONT_PRE) {
                List<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    titleFrontPiclist.clear();
                    titleFrontImagesList.clear();
                    for (ImageItem imageItem : images) {
                        Picture picture = new Picture();
                        picture.localPath = imageItem.path;
                        titleFrontPiclist.add(picture);
                        titleFrontImagesList.add(imageItem);
                    }
                    if (titleFrontPiclist.size() == 0) {
                        titleFront_ImageView.setImageResource(0);
                    } else {
                        ImageLoaderUtils.displayThumbnail(this, titleFront_ImageView, titleFrontPiclist.get(0).localPath);
                    }
                }
            } else if (data != null && requestCode == REQUEST_CODE_TITLEBACK_PRE) {
                List<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    titleBackPiclist.clear();
                    titleBackImagesList.clear();
                    for (ImageItem imageItem : images) {
                        Picture picture = new Picture();
                        picture.localPath = imageItem.path;
                        titleBackPiclist.add(picture);
                        titleBackImagesList.add(imageItem);
                    }
                    if (titleBackPiclist.size() == 0) {
                        titleBack_ImageView.setImageResource(0);
                    } else {
                        ImageLoaderUtils.displayThumbnail(this, titleBack_ImageView, titleBackPiclist.get(0).localPath);
                    }
                }
            }
        }
    }

    /**
     * Created on the main thread, so it is bound to the main looper. The worker thread reports
     * back through it, and isLoaded is only ever set on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // City parsing runs on a new thread, and the handler is passed in so the parser
                // can post MSG_LOAD_SUCCESS or MSG_LOAD_FAILED.
                case MSG_LOAD_DATA:
                    // 开子线程解析数据
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            choosePickerUtil.initCityDataAll(ApplyDoctorActivity.this, mHandler);
                        }
                    }).start();
                    break;
                case MSG_LOAD_SUCCESS:
                    //解析数据完成
                    isLoaded = true;
                    break;
                case MSG_LOAD_FAILED:
                    ToastUitl.showShort("Parse Failed");
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // initView reconfigured the shared ImagePicker, so the application's own picker setup is
        // run again for other screens.
        BaseApplication.initImagepicker();
        // Cancels every request tagged with this activity, so no callback later updates views or
        // dialogs of a destroyed screen.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
