/*
 * Collects a dentist's listing from a form, checks it, can upload one cropped avatar, and posts
 * the listing to the server. initView sets up the shared ImagePicker for one 600x600 cropped pick
 * and starts loading city data through mHandler; the city picker is blocked until that load
 * reports success. onActivityResult keeps avatarPicList and avatarImagesList in step, and the
 * avatar click opens either the picker or the preview, depending on whether a picture is held.
 * Publishing checks the required fields in a fixed order and asks for confirmation. It then runs
 * uploadPic, which calls uploadData, or calls uploadData directly; on success uploadData posts a
 * ShareDentis on EventBus and offers a share screen.
 */
package com.im.doc.sharedentist.shareDentist;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.app.AppConstant;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Picture;
import com.im.doc.sharedentist.bean.ShareDentis;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.ChoosePickerUtil;
import com.im.doc.sharedentist.utils.FileUtils;
import com.im.doc.sharedentist.utils.KeyBoardUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.okgo.OkGo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.bither.util.NativeUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 发布医生信息 Activity
 */

public class PublishShareDentisActivity extends BaseActivity {
    /**
     * Request code for a new pick from ImageGridActivity; onActivityResult handles it only when
     * the result code is RESULT_CODE_ITEMS.
     */
    public static final int REQUEST_CODE_PIC_SEL = 100;
    /**
     * Request code for the preview/delete screen; onActivityResult handles it only when the result
     * code is RESULT_CODE_BACK.
     */
    public static final int REQUEST_CODE_PIC_PRE = 101;
    /**
     * The view fields below are assigned by PublishShareDentisActivity_ViewBinding and set back to
     * null by its unbind.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.good_EditText)
    EditText good_EditText;
    @BindView(R.id.salary_EditText)
    EditText salary_EditText;
    @BindView(R.id.familyName_EditText)
    EditText familyName_EditText;
    @BindView(R.id.sex_TextView)
    TextView sex_TextView;
    @BindView(R.id.age_EditText)
    EditText age_EditText;
    @BindView(R.id.titleLevel_EditText)
    EditText titleLevel_EditText;
    /**
     * Declared as TextView although the id names an EditText; the binding casts to TextView, and
     * the text comes from an options picker rather than typing.
     */
    @BindView(R.id.workYear_EditText)
    TextView workYear_EditText;
    /**
     * Declared as EditText although the id names a TextView; the binding casts to EditText and the
     * user types the value.
     */
    @BindView(R.id.dentalTime_TextView)
    EditText dentalTime_TextView;
    @BindView(R.id.contactPhone_EditText)
    EditText contactPhone_EditText;
    @BindView(R.id.cityName_TextView)
    TextView cityName_TextView;
    @BindView(R.id.avatar_ImageView)
    ImageView avatar_ImageView;
    @BindView(R.id.intro_EditText)
    EditText intro_EditText;

    /**
     * Taken from the inflated menu so its title can be set to the publish label.
     */
    private MenuItem gMenuItem;
    /**
     * These strings are trimmed snapshots taken in the publish click handler; uploadData reads
     * them later, so they must be filled before it runs.
     */
    private String good;
    private String salary;
    private String familyName;
    private String sex;
    private String age;
    private String titleLevel;
    private String workYear;
    private String dentalTime;
    private String contactPhone;
    private String cityName;
    private String intro;

    /**
     * Paired with avatarImagesList: entry i of each refers to the same image, and entry 0 is the
     * one shown in avatar_ImageView and uploaded.
     */
    List<Picture> avatarPicList  = new ArrayList<>();
    /**
     * Handed to ImagePreviewDelActivity so the user can view or delete the chosen image.
     */
    ArrayList<ImageItem> avatarImagesList = new ArrayList<>();

    /**
     * Shared by the three option pickers and by the worker thread that runs initCityDataAll.
     */
    ChoosePickerUtil choosePickerUtil = new ChoosePickerUtil();
    /**
     * Becomes true only when mHandler receives MSG_LOAD_CITY_SUCCESS; if parsing fails it stays
     * false, and the city picker keeps refusing to open.
     */
    private boolean isLoaded;

    /**
     * Read from AppCache in initView; uploadData reads its uid and nickName, so a user must be
     * cached before publishing.
     */
    private User user;

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_share_dentis;
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        toolbar.setTitle("发布信息");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Publishing goes through this toolbar listener rather than onOptionsItemSelected.
        toolbar.setOnMenuItemClickListener(onMenuItemClick);

        user = AppCache.getInstance().getUser();

        // Starts city data loading by sending MSG_LOAD_CITY_DATA; the city picker stays disabled
        // until the handler receives MSG_LOAD_CITY_SUCCESS and sets isLoaded.
        mHandler.sendEmptyMessage(AppConstant.MSG_LOAD_CITY_DATA);

        // ImagePicker is a singleton, so these settings stay in force for other screens until
        // onDestroy calls BaseApplication.initImagepicker.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setMultiMode(false);
        imagePicker.setCrop(true);
        // The crop frame and the output size are both 600 pixels on each side, so the saved avatar
        // is a 600x600 image.
        imagePicker.setFocusWidth(600);
        imagePicker.setFocusHeight(600);
        imagePicker.setOutPutX(600);
        imagePicker.setOutPutY(600);
        imagePicker.setSelectLimit(1);
    }

    /**
     * Only these four views take clicks; the other fields are typed directly.
     */
    @OnClick({R.id.avatar_ImageView,R.id.cityName_TextView,R.id.sex_TextView,R.id.workYear_EditText})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.sex_TextView:
                KeyBoardUtils.closeKeybord(this, sex_TextView);
                // The picker writes the chosen entry of sex_array into sex_TextView, and the
                // publish check later reads it back from there.
                choosePickerUtil.ShowOptionsPickerView(this, sex_TextView,"请选择性别",getResources().getStringArray(R.array.sex_array));
                break;
            case R.id.workYear_EditText:
                KeyBoardUtils.closeKeybord(this, workYear_EditText);
                choosePickerUtil.ShowOptionsPickerView(this, workYear_EditText,"请选择工作年限",getResources().getStringArray(R.array.workYear_array));
                break;
            case R.id.cityName_TextView:
                KeyBoardUtils.closeKeybord(this, sex_TextView);
                // isLoaded is checked so the city picker is never opened before the worker thread
                // has finished initCityDataAll.
                if (isLoaded) {
                    choosePickerUtil.ShowCityPickerView(cityName_TextView);
                } else {
                    Toast.makeText(this, "Please waiting until the data is parsed", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.avatar_ImageView:
                // With no picture, the grid picker opens. With one, it opens in the preview at
                // position 0, where it can be deleted.
                if(avatarPicList.size() == 0) {
                    // The limit is set to 1 again before each pick because the singleton may have
                    // been changed since initView.
                    ImagePicker.getInstance().setSelectLimit(1);
                    Intent intent = new Intent(this, ImageGridActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_PIC_SEL);
                } else {
                    Intent intent1 = new Intent(this, ImagePreviewDelActivity.class);
                    intent1.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, avatarImagesList);
                    intent1.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0);
                    intent1.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                    startActivityForResult(intent1, REQUEST_CODE_PIC_PRE);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Handles two results. A new selection appends compressed copies to both lists. A preview
     * return replaces both lists with what the user kept. avatarPicList and
     * avatarImagesList must stay the same length and in the same order.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the result code and the request code must match before either list is changed; any
        // other combination is ignored.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == REQUEST_CODE_PIC_SEL){
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Each picked image is compressed into a new .jpg in the user folder, named by the
                // current timestamp, and image.path is rewritten to that copy. Both lists then
                // point to the compressed file.
                for (ImageItem image : images) {
                    String path = image.path;
                    String usePath = FileUtils.createUserFolderPath();
                    File file1 = new File(usePath, TimeUtil.getCurrentTimeStamp() + ".jpg");
                    NativeUtil.compressBitmap(image.path, file1.getAbsolutePath());
                    image.path = file1.getAbsolutePath();

                    Picture picture = new Picture();
                    picture.localPath = file1.getAbsolutePath();
                    avatarPicList.add(picture);
                    avatarImagesList.add(image);
                }

                // Shows entry 0. The picker opens only while the list is empty and allows one
                // pick, so this is the image just chosen.
                ImageLoaderUtils.displayCornerThumbnailNoPlaceholder(this, avatar_ImageView, avatarPicList.get(0).localPath);
            }

        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PIC_PRE){
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                // A null extra leaves the current selection and thumbnail as they are.
                if(images != null) {
                    avatarPicList.clear();
                    avatarImagesList.clear();

                    // Paths are copied without recompressing; the items came from
                    // avatarImagesList, whose paths were already rewritten to compressed copies.
                    for(ImageItem imageItem : images) {
                        Picture dentistryOrgPic = new Picture();
                        dentistryOrgPic.localPath = imageItem.path;
                        avatarPicList.add(dentistryOrgPic);
                        avatarImagesList.add(imageItem);
                    }

                    // When the user deleted everything in the preview, the thumbnail is cleared
                    // with resource 0, and the next click opens the picker again.
                    if(avatarPicList.size() == 0) {
                        avatar_ImageView.setImageResource(0);
                    } else {
                        ImageLoaderUtils.displayCornerThumbnailNoPlaceholder(this, avatar_ImageView, avatarPicList.get(0).localPath);
                    }
                }
            }
        }
    }

    /**
     * Message codes are MSG_LOAD_CITY_DATA to start parsing on a worker thread,
     * MSG_LOAD_CITY_SUCCESS when city data is ready, and MSG_LOAD_CITY_FAILED when parsing failed.
     * initCityDataAll receives this handler, and the codes are assumed to match what it sends back.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // There is no default case, so any other message code is ignored.
            switch (msg.what) {
                case AppConstant.MSG_LOAD_CITY_DATA:
                    // City data is parsed off the main thread. MSG_LOAD_CITY_SUCCESS or
                    // MSG_LOAD_CITY_FAILED arrives back through this handler, which then runs on
                    // the thread that created it.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            choosePickerUtil.initCityDataAll(PublishShareDentisActivity.this, mHandler);
                        }
                    }).start();
                    break;
                case AppConstant.MSG_LOAD_CITY_SUCCESS:
                    isLoaded = true;
                    break;
                case AppConstant.MSG_LOAD_CITY_FAILED:
                    // Failure only shows a toast; isLoaded stays false, and nothing here starts
                    // the load again.
                    ToastUitl.showShort("Parse Failed");
                    break;
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_recruit, menu);
        gMenuItem = menu.findItem(R.id.publish_item);
        gMenuItem.setTitle("发布");
        return true;
    }

    /**
     * Returns false at the first empty required field, after a toast naming that field; otherwise
     * returns true, also for other menu items.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            int id = item.getItemId();
            // Required fields are checked in this order: good, salary, familyName, sex, age,
            // titleLevel, workYear, dentalTime, contactPhone, cityName. The first empty one stops
            // the check.
            if(id == R.id.publish_item) {

                //擅长领域
                good = good_EditText.getText().toString().trim();
                if (TextUtils.isEmpty(good)){
                    ToastUitl.showShort("请输入擅长领域");
                    return false;
                }

                //薪资要求
                salary = salary_EditText.getText().toString().trim();
                if (TextUtils.isEmpty(salary)){
                    ToastUitl.showShort("请输入薪资要求");
                    return false;
                }
                //医生姓名
                familyName = familyName_EditText.getText().toString().trim();
                if (TextUtils.isEmpty(familyName)){
                    ToastUitl.showShort("请输入医生姓名");
                    return false;
                }

                //性别
                sex = sex_TextView.getText().toString().trim();
                if (TextUtils.isEmpty(sex)){
                    ToastUitl.showShort("请选择性别");
                    return false;
                }

                //年龄
                age = age_EditText.getText().toString().trim();
                if (TextUtils.isEmpty(age)){
                    ToastUitl.showShort("请输入年龄");
                    return false;
                }
                //职称
                titleLevel = titleLevel_EditText.getText().toString().trim();
                if (TextUtils.isEmpty(titleLevel)){
                    ToastUitl.showShort("请输入职称");
                    return false;
                }
                //工作年限
                workYear = workYear_EditText.getText().toString().trim();
                if (TextUtils.isEmpty(workYear)){
                    ToastUitl.showShort("请选择工作年限");
                    return false;
                }
                //坐诊时间
                dentalTime = dentalTime_TextView.getText().toString().trim();
                if (TextUtils.isEmpty(dentalTime)){
                    ToastUitl.showShort("请输入坐诊时间");
                    return false;
                }
                //联系电话
                contactPhone = contactPhone_EditText.getText().toString().trim();
                if (TextUtils.isEmpty(contactPhone)){
                    ToastUitl.showShort("请输入联系电话");
                    return false;
                }

                cityName = cityName_TextView.getText().toString().trim();
                if (TextUtils.isEmpty(cityName)){
                    ToastUitl.showShort("请选择期望工作地点");
                    return false;
                }
                // intro is read but not checked, so it may be empty.
                intro = intro_EditText.getText().toString().trim();

                AlertDialog.Builder builder = new AlertDialog.Builder(PublishShareDentisActivity.this);
                builder.setTitle("温馨提示");
                builder.setMessage("确定要发布该信息吗？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // One progress dialog covers both uploads; uploadPic and uploadData change
                        // its text and close it in their callbacks.
                        showDialog(PublishShareDentisActivity.this);

                        // With a picture, uploadData gets the string returned by uploadPic;
                        // without one, it gets null for the picture.
                        if(avatarPicList.size() > 0) {
                            uploadPic();
                        } else {
                            uploadData(null);
                        }

                    }
                });

                builder.setNegativeButton("取消",null);
                builder.show();
            }
            return true;
        }
    };

    /**
     * Uploads only the first picture. uploadData runs only when the code is 200. On any other
     * code, the progress dialog is dismissed and a toast is shown.
     */
    private void uploadPic() {
        // Only avatarPicList entry 0 is sent, which matches the single-pick limit.
        udapteDialog("上传图片中...");
        BaseInterfaceManager.uploadPic(PublishShareDentisActivity.this, avatarPicList.get(0).localPath, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer integer, String s) {
                if(integer == 200) {
                    uploadData(s);
                } else {
                    dismissDialog();
                    ToastUitl.showShort("图片上传失败");
                }
            }
        });
    }

    /**
     * s is the string from a successful uploadPic, or null when there is no avatar. Sends every
     * snapshot field plus user.uid and user.nickName. The callback always closes the progress
     * dialog, and the event and share dialog follow only on code 200.
     */
    private void uploadData(String s) {
        udapteDialog("上传数据中...");
        BaseInterfaceManager.publishShareDoctor(PublishShareDentisActivity.this, good, salary, familyName,
                sex, age, titleLevel, workYear, dentalTime, contactPhone, cityName, s,
                user.uid, user.nickName, intro, new Listener<Integer, LzyResponse<ShareDentis>>() {
                    @Override
                    public void onCallBack(Integer code, LzyResponse<ShareDentis> response) {
                        dismissDialog();
                        if(code == 200) {
                            //发布成功后，通知列表更新
                            ShareDentis shareDentis = new ShareDentis();
                            EventBus.getDefault().post(shareDentis);

                            AlertDialog.Builder builder = new AlertDialog.Builder(PublishShareDentisActivity.this);
                            builder.setTitle("温馨提示");
                            builder.setMessage("发布成功，是否分享到朋友圈");
                            builder.setPositiveButton("分享", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Uses the ShareDentis returned by the server, not the empty
                                    // one posted above, so the details screen shows the published
                                    // record.
                                    ShareDentis shareDentis = response.data;
                                    Intent intent = new Intent(PublishShareDentisActivity.this, ShareDentisDetailsActivity.class);
                                    intent.putExtra("isShowShare", true);
                                    intent.putExtra("ShareDentis", shareDentis);
                                    startActivity(intent);
                                    finish();
                                }
                            });

                            // Both buttons finish this activity, so after a successful publish the
                            // form always closes.
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    finish();
                                }
                            });
                            builder.show();
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back always asks first; only the positive button calls finish, so typed input is lost
        // only after confirmation.
        AlertDialog.Builder builder = new AlertDialog.Builder(PublishShareDentisActivity.this);
        builder.setTitle("温馨提示");
        builder.setMessage("信息未保存，确定要退出吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        builder.setNegativeButton("取消",null);
        builder.show();
    }

    @Override
    protected void onDestroy() {
        // Restores the shared ImagePicker settings changed in initView before other screens use
        // the picker.
        BaseApplication.initImagepicker();
        // Cancels any OkGo request tagged with this activity.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
