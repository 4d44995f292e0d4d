/*
 * Shows the signed-in user's profile and lets each field be edited, saving every change to the
 * server one field at a time. Values come from the AppCache user. Nickname and intro are edited in
 * CompileActivity and come back through onActivityResult, sex and city are chosen in
 * ChoosePickerUtil pickers, and the avatar goes through the ImagePicker crop screen, native
 * compression and an upload, then a save of the returned path. saveUserInfo is the single write
 * path: each caller fills one field, and on success it merges the non-empty values into the cached
 * user and posts that user on EventBus. City data is parsed on a background thread started from
 * the Handler, and the city picker stays closed until that thread reports success.
 */
package com.im.doc.sharedentist.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.app.AppConstant;
import com.im.doc.sharedentist.bean.Compile;
import com.im.doc.sharedentist.bean.FileUploadResponse;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Picture;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.callback.JsonCallback;
import com.im.doc.sharedentist.compile.CompileActivity;
import com.im.doc.sharedentist.erweima.MyQRcodeActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.utils.ChoosePickerUtil;
import com.im.doc.sharedentist.utils.FileUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.bither.util.NativeUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人资料
 */

public class MyInfoActivity1 extends BaseActivity  {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.photo_ImageView)
    ImageView photo_ImageView;
    @Bind(R.id.nickName_TextView)
    TextView nickName_TextView;
    @Bind(R.id.phone_TextView)
    TextView phone_TextView;
    @Bind(R.id.sex_TextView)
    TextView sex_TextView;
    @Bind(R.id.cityName_TextView)
    TextView cityName_TextView;
    @Bind(R.id.myErweima_LinearLayout)
    LinearLayout myErweima_LinearLayout;
    /**
     * Bound as a TextView despite its name; its text changes only in setViewData and in the intro
     * branch of onActivityResult.
     */
    @Bind(R.id.intro_EditText)
    TextView intro_EditText;

    private Thread thread;
    /**
     * Set to true only by MSG_LOAD_CITY_SUCCESS on the Handler, and checked before the city picker
     * opens.
     */
    private boolean isLoaded;
    /**
     * Kept in step with avatarImagesList: both lists are cleared and filled together in the same
     * order, and index 0 is the avatar that is shown and uploaded.
     */
    List<Picture> avatarPicList = new ArrayList<>();
    ArrayList<ImageItem> avatarImagesList = new ArrayList<>();

    /**
     * Request code for ImageGridActivity, checked together with ImagePicker.RESULT_CODE_ITEMS in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_PIC_SEL = 100;//图片选择
    /**
     * Checked only in the RESULT_CODE_BACK branch of onActivityResult.
     */
    public static final int REQUEST_CODE_PIC_PRE = 101;//图片预览

    /**
     * Captured once in initView. saveUserInfo sends its uid and the compressed-file folder is
     * named by it, so it must be non-null before either runs.
     */
    private User user;
    /**
     * Holds the parsed city data, which the background parse fills and the city picker later
     * reads.
     */
    ChoosePickerUtil choosePickerUtil = new ChoosePickerUtil();

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusBarFull(toolbar);
        toolbar.setTitle("个人资料");
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Only queues the request on the main looper; the parse starts from the Handler on a new
        // thread, so initView returns before city data exists.
        mHandler.sendEmptyMessage(AppConstant.MSG_LOAD_CITY_DATA);
        user = AppCache.getInstance().getUser();
        // Sets up the shared ImagePicker singleton early; the same settings are applied again on
        // every avatar click.
        initImagepickers();
        setViewData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_info1;
    }

    public void setViewData() {
        // Reads the cache again instead of the field so it shows the latest cached user, and
        // returns without touching the views when no user is cached.
        User user = AppCache.getInstance().getUser();
        if (user == null) return;
        ImageLoaderUtils.displayCornerAvatar(this, photo_ImageView, user.photo);
        nickName_TextView.setText(FormatUtil.checkValue(user.nickName));
        phone_TextView.setText(FormatUtil.checkValue(user.phone));
        sex_TextView.setText(FormatUtil.checkValue(user.sex));
        cityName_TextView.setText(FormatUtil.checkValue(user.cityName));
        intro_EditText.setText(FormatUtil.checkValue(user.intro));
    }

    /**
     * 拿到 Handler 对象，获取子线程转换的数据
     */
    private Handler mHandler = new Handler() {
        // The Handler is created as a field while the activity is built, so these messages run on
        // the main thread and isLoaded is only written there.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AppConstant.MSG_LOAD_CITY_DATA:
                    //start parse data from file
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // mHandler is passed in so the parser can reply with
                            // MSG_LOAD_CITY_SUCCESS or MSG_LOAD_CITY_FAILED.
                            choosePickerUtil.initCityData(MyInfoActivity1.this, mHandler);//子线程中解析省市区数据
                        }
                    }).start();
                    break;

                case AppConstant.MSG_LOAD_CITY_SUCCESS:
                    isLoaded = true;
                    break;

                case AppConstant.MSG_LOAD_CITY_FAILED:
                    ToastUitl.showShort("Parse Failed");
                    break;
            }
        }
    };


    /**
     * 修改头像，昵称，性别，地区，自我介绍
     */
    private void saveUserInfo(final String nickName, final String photo, final String sex, final String cityName, final String intro) {

        // The request is tagged with this activity, so OkGo can cancel it by that tag. Each caller
        // passes exactly one non-null field and the rest as null.
        OkGo.<LzyResponse>post("http://203.0.113.10:8082/user/modify")//
                .tag(this)//
                .params("uid", user.uid)//
                .params("nickName", nickName)//
                .params("photo", photo)//
                .params("sex", sex)//
                .params("cityName", cityName)//
                .params("intro", intro)//
                .execute(new JsonCallback<LzyResponse>() {

                    @Override
                    public void onSuccess(Response<LzyResponse> response) {
                        LzyResponse lzyResponse = response.body();
                        // A ret of 0 means success; any other value shows the server's msg and
                        // leaves the cache unchanged.
                        if (lzyResponse.ret == 0) {
                            // The cached User is updated rather than the field. Null or empty
                            // arguments leave their cached values as they were, so only the edited
                            // field changes.
                            User user = AppCache.getInstance().getUser();
                            if (user != null) {
                                if (!TextUtils.isEmpty(nickName)) {
                                    user.nickName = nickName;
                                }
                                if (!TextUtils.isEmpty(sex)) {
                                    user.sex = sex;
                                }
                                if (!TextUtils.isEmpty(cityName)) {
                                    user.cityName = cityName;
                                }
                                if (!TextUtils.isEmpty(intro)) {
                                    user.intro = intro;
                                }
                                if (!TextUtils.isEmpty(photo)) {
                                    // The upload answers with a path that is joined to the image
                                    // host prefix to form the full photo URL kept in the cache.
                                    user.photo = "http://img.dental-app.example" + photo;
                                }
                                AppCache.getInstance().setUser(user);
                                ToastUitl.showShort("保存成功");
                                // Posts the updated user so EventBus subscribers to User events
                                // can refresh.
                                EventBus.getDefault().post(user);
                            }
                        } else {
                            ToastUitl.showShort(lzyResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse> response) {
                        super.onError(response);
                        ToastUitl.showShort(response.getException().getMessage());
                    }
                });
    }

    /**
     * Sends the compressed file as the multipart field "file". The avatar is saved in a second
     * request: on success the returned filePath goes to saveUserInfo with every other field null.
     * The progress dialog opened in onStart is dismissed on both success and error.
     */
    private void upLoadPic(final String localFile) {
        OkGo.<LzyResponse<FileUploadResponse>>post("http://api.dental-app.example/upload")//
                .tag(this)//
                .params("file", new File(localFile))//
                .execute(new JsonCallback<LzyResponse<FileUploadResponse>>() {
                    @Override
                    public void onStart(Request<LzyResponse<FileUploadResponse>, ? extends Request> request) {
                        showDialog(MyInfoActivity1.this, "正在上传头像...");
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<FileUploadResponse>> response) {
                        dismissDialog();
                        FileUploadResponse fileUploadResponse = response.body().data;
                        saveUserInfo(null, fileUploadResponse.filePath,
                                null, null, null);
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

    @OnClick({R.id.photo_ImageView, R.id.nickName_LinearLayout, R.id.sex_LinearLayout, R.id.cityName_LinearLayout,
            R.id.myErweima_LinearLayout, R.id.intro_LinearLayout, R.id.keyword_LinearLayout})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.photo_ImageView:
                // Applies the single-select square-crop settings to the shared singleton right
                // before the grid opens.
                initImagepickers();
                startActivityForResult(new Intent(MyInfoActivity1.this, ImageGridActivity.class), REQUEST_CODE_PIC_SEL);
                break;
            case R.id.nickName_LinearLayout:
                String nickName = nickName_TextView.getText().toString().trim();
                // Request code 1 routes the edited value back to the nickname branch of
                // onActivityResult.
                CompileActivity.startAction(this, new Compile("昵称", nickName, "请输入昵称", 15, ""), 1);
                break;
            case R.id.sex_LinearLayout:
                // Only the chosen string is saved; the Integer index passed to the callback is not
                // used.
                choosePickerUtil.ShowOptionsPickerViewCallBack(MyInfoActivity1.this, sex_TextView, "请选择性别", getResources().getStringArray(R.array.sex_array), new Listener<Integer, String>() {
                    @Override
                    public void onCallBack(final Integer aLong, final String s) {
                        saveUserInfo(null, null, s, null, null);
                    }
                });
                break;
            case R.id.cityName_LinearLayout:
                // Until the background parse succeeds, a toast is shown instead of the city
                // picker.
                if (isLoaded) {
                    choosePickerUtil.ShowCityPickerCallBack(cityName_TextView, new Listener<Integer, String>() {
                        @Override
                        public void onCallBack(Integer aLong, String s) {
                            saveUserInfo(null, null, null, s, null);
                        }
                    });
                } else {
                    Toast.makeText(MyInfoActivity1.this, "Please waiting until the data is parsed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.myErweima_LinearLayout:
                startActivity(new Intent(this, MyQRcodeActivity.class));
                break;
            case R.id.intro_LinearLayout:
                String intro = intro_EditText.getText().toString().trim();
                // Request code 2 routes the edited value back to the intro branch of
                // onActivityResult.
                CompileActivity.startAction(this, new Compile("自我介绍", intro, "请输入自我介绍", 200, ""), 2);
                break;
            case R.id.keyword_LinearLayout:
                startActivity(new Intent(this, MyKeyWordActivity.class));
                break;
            case R.id.visitor_LinearLayout:
                startActivity(new Intent(this, VisitorActivity.class));
                break;
            case R.id.myManage_TextView:
                startActivity(new Intent(this, MyPublishManagementActivity.class));
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both editor screens return the new value under the "text" extra.
        if (resultCode == RESULT_OK) {
            String text = data.getStringExtra("text");
            if (requestCode == 1) {
                // An empty nickname is refused with a dialog and nothing is saved, so the
                // displayed name stays. The intro branch accepts empty text.
                if (TextUtils.isEmpty(text)) {
                    new AlertDialog.Builder(this)
                            .setTitle("温馨提示")
                            .setMessage("昵称不能为空")
                            .setPositiveButton("我知道了", null)
                            .show();
                    return;
                }
                nickName_TextView.setText(FormatUtil.checkValue(text));
                saveUserInfo(text, null, null, null, null);
            } else if (requestCode == 2) {
                intro_EditText.setText(FormatUtil.checkValue(text));
                saveUserInfo(null, null, null, null, text);
            }
        }// 图片选择结果回调
        else if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // Runs after a pick and crop in ImageGridActivity; the items arrive under
            // EXTRA_RESULT_ITEMS.
            if (data != null && requestCode == REQUEST_CODE_PIC_SEL) {
                final ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                avatarImagesList.clear();
                avatarPicList.clear();
                // The select limit is 1, so one item is expected, but the loop handles any count;
                // only index 0 is displayed and uploaded.
                for (ImageItem imageItem : images) {
                    final String path = imageItem.path;
                    String mDestinatePath;
                    if (FileUtils.isSdCardAvailable()) {
                        // Files go to a folder named by the user's uid, under external storage
                        // when the SD card is available and under the system root directory
                        // otherwise.
                        mDestinatePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ShareDentist/" + user.uid;
                    } else {
                        mDestinatePath = Environment.getRootDirectory().getAbsolutePath() + "/ShareDentist/" + user.uid;
                    }
                    //创建文件夹
                    File fileFolder = new File(mDestinatePath);
                    if (!fileFolder.exists()) {
                        fileFolder.mkdirs();
                    }
                    //创建本地文件
                    final File localFile = new File(mDestinatePath, TimeUtil.getCurrentTimeStamp() + ".jpg");
                    //压缩并保存到本地
                    NativeUtil.compressBitmap(imageItem.path, localFile.getAbsolutePath());
                    //将图片路径修改为压缩后的路径
                    imageItem.path = localFile.getAbsolutePath();
                    Picture picture = new Picture();
                    picture.localPath = localFile.getAbsolutePath();
                    avatarPicList.add(picture);
                    avatarImagesList.add(imageItem);
                }
                //展示压缩后的图片
                ImageLoaderUtils.displayCornerAvatar(this, photo_ImageView, avatarPicList.get(0).localPath);
                // The new avatar is shown at once from the local file, before the upload and save
                // have finished.
                upLoadPic(avatarPicList.get(0).localPath);
            }
        }
        //返回一个图片选择，重新显示所有图片。
        else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            // Results coming back from preview rebuild both lists from the returned items without
            // compressing or uploading anything.
            if (data != null && requestCode == REQUEST_CODE_PIC_PRE) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    avatarPicList.clear();
                    avatarImagesList.clear();
                    for (ImageItem image : images) {
                        Picture picture = new Picture();
                        picture.localPath = image.path;
                        avatarPicList.add(picture);
                        avatarImagesList.add(image);
                    }
                    // An empty list clears the avatar view by setting resource 0; otherwise the
                    // first item is shown.
                    if (avatarPicList.size() == 0) {
                        photo_ImageView.setImageResource(0);
                    } else {
                        ImageLoaderUtils.displayCornerAvatar(this, photo_ImageView, avatarPicList.get(0).localPath);
                    }
                }
            }
        }
    }


    /**
     * 设置ImagePicker的参数
     */
    private void initImagepickers() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setMultiMode(false);
        imagePicker.setCrop(true);        //允许裁剪
        // The crop box and output file are square at 80% of the display width; for example, a
        // width of 1080 gives 864 for the box and for both output sides.
        int focusWidth = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        imagePicker.setFocusWidth(focusWidth);   //裁剪框的宽度。单位像素
        imagePicker.setFocusHeight(focusWidth);  //裁剪框的高度。单位像素
        imagePicker.setOutPutX(focusWidth);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(focusWidth);//保存文件的高度。单位像素
        // Together with setMultiMode(false), this limits the grid to a single avatar image.
        imagePicker.setSelectLimit(1);    //选中数量限制
    }

    /**
     * Required by BaseActivity; this screen attaches nothing here.
     */
    @Override
    public void attachPresenterView() {

    }
}
