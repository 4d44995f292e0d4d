/*
 * Lets a user apply as a shop or edit an existing application. On start it asks the server for the
 * user's current application; if one exists, the form is filled, the review status is shown and
 * the save button switches into edit mode. Saving validates the required fields, uploads the
 * chosen licence photo, and then posts either a new application or a modification, depending on
 * whether an application was loaded. Meanwhile a worker thread parses a bundled region file into
 * three index-aligned lists for the cascading city picker, and mHandler sets isLoaded once parsing
 * finishes.
 */
package com.im.doc.sharedentist.shop;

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
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Picture;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.callback.DialogCallback;
import com.im.doc.sharedentist.callback.JsonCallback;
import com.im.doc.sharedentist.doctor.ApplyDoctorResultActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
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
 * 商家入驻
 */
public class ApplyShopActivity extends BaseActivity {
    /**
     * Request codes for the grid picker that chooses a new licence image and for the preview
     * screen that can delete it; onActivityResult checks them together with the picker's result
     * codes to tell the two flows apart.
     */
    public static final int REQUEST_CODE_PIC_SEL = 100;
    public static final int REQUEST_CODE_PIC_PRE = 101;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.status_TextView)
    TextView status_TextView;
    @Bind(R.id.clinicName_EditText)
    EditText clinicName_EditText;
    @Bind(R.id.name_EditText)
    EditText name_EditText;
    @Bind(R.id.intro_EditText)
    EditText intro_EditText;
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
    @Bind(R.id.save_Button)
    Button save_Button;
    /**
     * Read once in initView; its uid keys every request and the local image folder, so it must be
     * non-null before any of those run.
     */
    private User user;
    /**
     * Stays null until the server returns an existing application; upLoadPic tests it to choose
     * between creating and modifying.
     */
    private Clinic clinic;

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusBarFull(toolbar);
        toolbar.setTitle("商家认证");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        user = AppCache.getInstance().getUser();
        // The picker is a shared singleton, so single-select is set here for the one licence photo
        // and multi-select is restored in onDestroy.
        ImagePicker.getInstance().setMultiMode(false);
        // Region parsing is started before the detail request; OnClick refuses to open the city
        // picker until MSG_LOAD_SUCCESS has set isLoaded.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
        getShopDetail();
    }

    /**
     * 获取诊所详情
     */
    private void getShopDetail() {
        // Only a 200 code with ret 0 fills the form; a nonzero ret shows the server message, and
        // any other code is ignored, leaving the form in create mode.
        BaseInterfaceManager.getShopDetail(this, user.uid, new Listener<Integer, Response<LzyResponse<Clinic>>>() {
            @Override
            public void onCallBack(Integer code, Response<LzyResponse<Clinic>> response) {
                if (code == 200) {
                    LzyResponse<Clinic> bean = response.body();
                    if (bean.ret == 0) {
                        clinic = bean.data;
                        setViewDate(clinic);
                    } else {
                        ToastUitl.showShort(bean.msg);
                    }
                }
            }
        });
    }

    /**
     * Status 0, 1 and 2 show under review, approved, and rejected with the reason appended; any
     * other value leaves the now visible status view with its layout text. The button label
     * written last is the exact string OnClick compares against to detect edit mode, so the two
     * must stay identical.
     */
    private void setViewDate(Clinic clinic) {
        status_TextView.setVisibility(View.VISIBLE);
        if (clinic.status == 0) {
            status_TextView.setText("审核中");
        } else if (clinic.status == 1) {
            status_TextView.setText("审核通过");
        } else if (clinic.status == 2) {
            status_TextView.setText("审核未通过：" + clinic.reason);
        }
        clinicName_EditText.setText(FormatUtil.checkValue(clinic.clinicName));
        intro_EditText.setText(FormatUtil.checkValue(clinic.intro));
        name_EditText.setText(FormatUtil.checkValue(clinic.name));
        mobile_EditText.setText(FormatUtil.checkValue(clinic.mobile));
        cityName_TextView.setText(FormatUtil.checkValue(clinic.cityName));
        address_EditText.setText(FormatUtil.checkValue(clinic.address));
        String bzLicenceFrontPhoto = clinic.bzLicenceFrontPhoto;
        ImageLoaderUtils.displayThumbnail(this, bzLicenceFrontPhoto_ImageView, BaseUtil.getNetPic(bzLicenceFrontPhoto));
        save_Button.setText("修改审核资料");
    }

    @OnClick({R.id.cityName_TextView, R.id.addPhoto_ImageView, R.id.bzLicenceFrontPhoto_ImageView, R.id.save_Button})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.cityName_TextView:
                // The keyboard is closed first so it does not cover the picker.
                KeyBoardUtils.closeKeybord(this, cityName_TextView);
                if (isLoaded) {
                    ShowPickerView();
                } else {
                    Toast.makeText(this, "Please waiting until the data is parsed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.bzLicenceFrontPhoto_ImageView:
                // With no licence image picked, the grid picker opens with a limit of one image.
                // Otherwise the preview screen opens on the picked image at index 0, where the
                // user can delete it.
                if (bzLicenceFrontPiclist.size() == 0) {
                    ImagePicker.getInstance().setSelectLimit(1);
                    Intent intent = new Intent(this, ImageGridActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_PIC_SEL);
                } else {
                    Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                    intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, bzLicenceFrontImagesList);
                    intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0);
                    intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                    startActivityForResult(intentPreview, REQUEST_CODE_PIC_PRE);
                }
                break;
            case R.id.save_Button:
                // Required fields are checked in form order, and the first empty one stops the
                // save with its own prompt; intro is never required.
                if (TextUtils.isEmpty(clinicName_EditText.getText().toString().trim())) {
                    ToastUitl.showShort("请输入营业执照全称");
                    return;
                }
                if (TextUtils.isEmpty(name_EditText.getText().toString().trim())) {
                    ToastUitl.showShort("请输入商城简称");
                    return;
                }
                if (TextUtils.isEmpty(mobile_EditText.getText().toString().trim())) {
                    ToastUitl.showShort("请输入联系电话");
                    return;
                }
                if (TextUtils.isEmpty(cityName_TextView.getText().toString().trim())) {
                    ToastUitl.showShort("请选择所在地区");
                    return;
                }
                if (TextUtils.isEmpty(address_EditText.getText().toString().trim())) {
                    ToastUitl.showShort("请输入详细地址");
                    return;
                }
                // In edit mode the user must first confirm a new review. If no new licence image
                // was picked, the path already on the server is reused and the upload is skipped;
                // a newly picked image is uploaded first.
                if ("修改审核资料".equals(save_Button.getText().toString().trim())) {
                    new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("您的信息将会重新进入审核流程，确定要修改资料吗？")
                            .setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            showDialog(ApplyShopActivity.this);
                            if (bzLicenceFrontPiclist.size() == 0) {
                                clinicModify(clinic.bzLicenceFrontPhoto);
                            } else {
                                upLoadPic(bzLicenceFrontPiclist.get(0).localPath);
                            }
                        }
                    }).create().show();
                } else {
                    // In create mode a licence image is mandatory, because submitData needs the
                    // uploaded path.
                    if (bzLicenceFrontPiclist.size() == 0) {
                        ToastUitl.showShort("请选择营业执照照片");
                        return;
                    }
                    // The progress dialog opened here is retitled by udapteDialog during the
                    // upload and submit steps and closed by dismissDialog on every success or
                    // error path that ends the chain.
                    showDialog(this);
                    upLoadPic(bzLicenceFrontPiclist.get(0).localPath);
                }
                break;
        }
    }

    /**
     * 上传营业执照图片
     */
    private void upLoadPic(String path) {
        // Sends the compressed local file as the file parameter, tagged with this activity so
        // cancelTag in onDestroy aborts it.
        PostRequest<LzyResponse<FileUploadResponse>> request = OkGo.<LzyResponse<FileUploadResponse>>post("http://api.upload-host.example/upload").tag(this)
                .params("file", new File(path));
        request.execute(new JsonCallback<LzyResponse<FileUploadResponse>>() {
            @Override
            public void onStart(Request<LzyResponse<FileUploadResponse>, ? extends Request> request) {
                udapteDialog("正在上传图片...");
            }

            @Override
            public void onSuccess(Response<LzyResponse<FileUploadResponse>> response) {
                // The server path from the upload becomes the bzLicenceFrontPhoto parameter of the
                // next request; the dialog stays open across both requests.
                String url_severPath = response.body().data.filePath;
                //判断是增加还是修改
                if (clinic == null) {
                    submitData(url_severPath);
                } else {
                    clinicModify(url_severPath);
                }
            }

            @Override
            public void onError(Response<LzyResponse<FileUploadResponse>> response) {
                // An upload failure ends the chain here and closes the dialog, with no retry.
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
     * 查询商家信息
     */
    private void getMyClinicDetail() {
        // Reads the user's application by uid and fills the form the same way getShopDetail does;
        // errors are ignored.
        GetRequest<LzyResponse<Clinic>> request = OkGo.<LzyResponse<Clinic>>get("http://203.0.113.10:8082/clinic/detail").tag(this)
                .params("uid", user.uid);
        request.execute(new DialogCallback<LzyResponse<Clinic>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<Clinic>> response) {
                LzyResponse<Clinic> bean = response.body();
                if (bean.ret == 0) {
                    clinic = bean.data;
                    setViewDate(clinic);
                } else {
                    ToastUitl.showShort(bean.msg);
                }
            }

            @Override
            public void onError(Response<LzyResponse<Clinic>> response) {
            }
        });
    }

    /**
     * 提交入驻信息
     */
    private void submitData(String bzLicenceFrontPhoto) {
        // Creates a new application with status 0 and cityCode sent as the fixed value "0". The
        // region goes only as the picker's slash-joined text, and intro is not sent in this
        // request.
        udapteDialog("正在上传数据...");
        final String clinicName = clinicName_EditText.getText().toString().trim();
        final String name = name_EditText.getText().toString().trim();
        String mobile = mobile_EditText.getText().toString().trim();
        String cityName = cityName_TextView.getText().toString().trim();
        String address = address_EditText.getText().toString().trim();
        PostRequest<LzyResponse> request = OkGo.<LzyResponse>post("http://203.0.113.10:8082/shop").tag(this).
                params("uid", user.uid).
                params("status", 0).
                params("bzLicenceFrontPhoto", bzLicenceFrontPhoto).
                params("cityName", cityName).
                params("cityCode", "0").
                params("clinicName", clinicName).
                params("name", name).
                params("address", address).
                params("mobile", mobile);
        request.execute(new JsonCallback<LzyResponse>() {
            @Override
            public void onSuccess(Response<LzyResponse> response) {
                dismissDialog();
                LzyResponse bean = response.body();
                // On success the cached user is given userType 1 and written back so later screens
                // see the new role. ApplyDoctorResultActivity is then started and this screen
                // closes.
                if (bean.ret == 0) {
                    User user = AppCache.getInstance().getUser();
                    user.userType = 1;
                    AppCache.getInstance().setUser(user);
                    Intent intent = new Intent(ApplyShopActivity.this, ApplyDoctorResultActivity.class).
                            putExtra(ApplyDoctorResultActivity.WHERE_FROM, ApplyDoctorResultActivity.DOCTOR);
                    startActivity(ApplyDoctorResultActivity.class);
                    finish();
                } else {
                    ToastUitl.showShort(bean.msg);
                }
            }

            @Override
            public void onError(Response<LzyResponse> response) {
                // An error response may carry no body, so the message is shown only when present;
                // the dialog closes either way.
                LzyResponse bean = response.body();
                if (bean != null && bean.msg != null) {
                    ToastUitl.showShort(bean.msg);
                }

                dismissDialog();
            }
        });
    }

    /**
     * 修改商家信息
     */
    private void clinicModify(String bzLicenceFrontPhoto) {
        // Resends the whole form, including intro, with status reset to 0, the value setViewDate
        // shows as under review. bzLicenceFrontPhoto is either the freshly uploaded path or the
        // one already stored on the server.
        udapteDialog("正在上传数据...");
        String clinicName = clinicName_EditText.getText().toString().trim();
        String name = name_EditText.getText().toString().trim();
        String mobile = mobile_EditText.getText().toString().trim();
        String cityName = cityName_TextView.getText().toString().trim();
        String address = address_EditText.getText().toString().trim();
        String intro = intro_EditText.getText().toString().trim();
        PostRequest<LzyResponse> request = OkGo.<LzyResponse>post("http://203.0.113.10:8082/shop/modify").tag(this).
                params("uid", user.uid).
                params("status", 0).
                params("bzLicenceFrontPhoto", bzLicenceFrontPhoto).
                params("cityName", cityName).
                params("cityCode", "0").
                params("clinicName", clinicName).
                params("name", name).
                params("address", address).
                params("mobile", mobile).
                params("intro", intro);
        request.execute(new JsonCallback<LzyResponse>() {
            @Override
            public void onSuccess(Response<LzyResponse> response) {
                dismissDialog();
                LzyResponse bean = response.body();
                // Success only shows a notice and closes; the cached user is left unchanged,
                // unlike in submitData.
                if (bean.ret == 0) {
                    ToastUitl.showShort("修改成功");
                    finish();
                } else {
                    ToastUitl.showShort(bean.msg);
                }
            }

            @Override
            public void onError(Response<LzyResponse> response) {
                LzyResponse bean = response.body();
                if (bean != null && bean.msg != null) {
                    ToastUitl.showShort(bean.msg);
                }

                dismissDialog();
            }
        });
    }


    /**
     * Parallel lists for the licence image. Picture entries hold the local path used for upload
     * and the thumbnail, and ImageItem entries are handed to the preview screen. They are always
     * filled and cleared together, so index 0 of each refers to the same file.
     */
    List<Picture> bzLicenceFrontPiclist = new ArrayList<>();
    ArrayList<ImageItem> bzLicenceFrontImagesList = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A grid pick returns RESULT_CODE_ITEMS, while leaving the preview returns
        // RESULT_CODE_BACK with the images still kept. The request code is also checked, so a
        // result code from the other flow is ignored.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_PIC_SEL) {
                ArrayList<ImageItem> pciInfo = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                String newLocalPath;
                // Each picked image is compressed into a per-user folder, on external storage when
                // an SD card is available and under the system root directory otherwise. The
                // ImageItem's path is rewritten to the copy so preview and upload use the same
                // file.
                for (ImageItem temp : pciInfo) {
                    newLocalPath = temp.path;
                    String path;
                    if (FileUtils.isSdCardAvailable()) {
                        path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ShareDentist/" + user.uid;
                    } else {
                        path = Environment.getRootDirectory().getAbsolutePath() + "/ShareDentist/" + user.uid;
                    }
                    File file = new File(path);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // Named by the current timestamp; for uid 42 with an SD card this gives
                    // <external storage>/ShareDentist/42/<timestamp>.jpg.
                    File newFile = new File(path, TimeUtil.getCurrentTimeStamp() + ".jpg");
                    NativeUtil.compressBitmap(temp.path, newFile.getAbsolutePath());
                    temp.path = newFile.getAbsolutePath();
                    Picture picture = new Picture();
                    picture.localPath = newFile.getAbsolutePath();
                    bzLicenceFrontPiclist.add(picture);
                    bzLicenceFrontImagesList.add(temp);
                }
                // The grid opens only when the lists are empty and with a limit of one, so index 0
                // is the image just added.
                ImageLoaderUtils.displayThumbnail(this, bzLicenceFrontPhoto_ImageView, bzLicenceFrontPiclist.get(0).localPath);
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == REQUEST_CODE_PIC_PRE) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    // The lists are rebuilt from what the user kept. An empty result clears the
                    // thumbnail, and the next tap then reopens the grid picker.
                    bzLicenceFrontPiclist.clear();
                    bzLicenceFrontImagesList.clear();
                    for (ImageItem temp : images) {
                        Picture picture = new Picture();
                        picture.localPath = temp.path;
                        bzLicenceFrontPiclist.add(picture);
                        bzLicenceFrontImagesList.add(temp);
                    }
                    if (bzLicenceFrontPiclist.size() == 0) {
                        bzLicenceFrontPhoto_ImageView.setImageResource(0);
                    } else {
                        ImageLoaderUtils.displayThumbnail(this, bzLicenceFrontPhoto_ImageView, bzLicenceFrontPiclist.get(0).localPath);
                    }
                }
            }
        }
    }

    /**
     * Cascading picker data: options1Items holds provinces, options2Items[i] the city names of
     * province i, and options3Items[i][c] the district names of city c in that province. All three
     * must share indices; initJsonData builds them in one pass.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    private void ShowPickerView() {
        // The chosen indices are looked up in all three levels and joined with slashes. For
        // example, 0,1,2 gives province 0's name, its second city and that city's third district
        // as "P/C/D"; a city with no districts yields an empty last part and a trailing slash.
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String tx = options1Items.get(options1).getPickerViewText()
                        + "/" +
                        options2Items.get(options1).get(options2)
                        + "/" +
                        options3Items.get(options1).get(options2).get(options3);
                cityName_TextView.setText(tx);
            }
        }).setTitleText("城市选择").setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();

        // The same three lists are handed over on every open, so the picker always reflects the
        // data parsed once at start.
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }

    /**
     * Runs on the worker thread started by mHandler. options1Items is replaced, but the two nested
     * lists are appended to, so the method must run only once; the thread null check in mHandler
     * ensures that. Completion is posted through mHandler instead of writing isLoaded from this
     * thread.
     */
    private void initJsonData() {
        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");
        ArrayList<JsonBean> jsonBean = parseData(JsonData);
        options1Items = jsonBean;
        for (int i = 0; i < jsonBean.size(); i++) {
            ArrayList<String> CityList = new ArrayList<>();
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();
            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);
                ArrayList<String> City_AreaList = new ArrayList<>();
                // A city whose area list is null or empty gets one empty entry, so the third
                // picker column always has an item at every city index.
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    City_AreaList.add("");
                } else {
                    for (int d = 0; d < jsonBean.get(i).getCityList().get(c).getArea().size(); d++) {
                        String AreaName = jsonBean.get(i).getCityList().get(c).getArea().get(d).getName();
                        City_AreaList.add(AreaName);
                    }
                }
                Province_AreaList.add(City_AreaList);
            }
            options2Items.add(CityList);
            options3Items.add(Province_AreaList);
        }
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    /**
     * Parses the JSON array text element by element into JsonBean objects with Gson. On any
     * exception it posts MSG_LOAD_FAILED and returns the entries parsed before the failure, which
     * may be none.
     */
    public ArrayList<JsonBean> parseData(String result) {
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < array.length(); i++) {
                JsonBean entity = gson.fromJson(array.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

    /**
     * Written only in handleMessage, on the thread that created the activity, and read by OnClick
     * on that same thread.
     */
    private boolean isLoaded = false;
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;
    private Thread thread;
    /**
     * Built in a field initializer, so it is bound to the looper of the thread that constructs the
     * activity; the worker thread reaches the UI state only through messages sent to it.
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
                    Toast.makeText(ApplyShopActivity.this, "Parse Failed", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Cancels every request tagged with this activity so no callback touches the form after
        // destruction, then restores the shared picker to multi-select.
        OkGo.getInstance().cancelTag(this);
        ImagePicker.getInstance().setMultiMode(true);
        super.onDestroy();
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_shop;
    }

}
