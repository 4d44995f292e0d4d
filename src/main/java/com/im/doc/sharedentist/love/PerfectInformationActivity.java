/*
 * Collects a profile of avatar, name, birth year and month, sex and city, in one of two modes
 * chosen by whether the launching intent carries a LovePersonalData. In create mode (no extra),
 * the screen asks for location permission on each resume, tracks location to prefill the city and
 * coordinates, uploads the avatar and passes the filled object to UpdateTitleGoodAtActivity. In
 * edit mode the fields are prefilled, sex cannot change, and saving uploads any new avatar before
 * updateMyLoveProfile. Avatar picks arrive through onActivityResult into two parallel lists. City
 * choices come from data parsed on a worker thread and reported through mHandler.
 */
package com.im.doc.sharedentist.love;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.app.AppConstant;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.LoveConfig;
import com.im.doc.sharedentist.bean.LovePersonalData;
import com.im.doc.sharedentist.bean.Picture;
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
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.mapsdk.raster.model.LatLng;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.bither.util.NativeUtil;

import org.greenrobot.eventbus.EventBus;

public class PerfectInformationActivity extends BaseActivity implements TencentLocationListener {

    /**
     * Each bound field is assigned by the view binder before initView runs its setup and is set to
     * null again by unbind.
     */
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.headimg1_ImageView)
    ImageView headimg1_ImageView;
    @Bind(R.id.takePhoto_ImageView)
    ImageView takePhoto_ImageView;
    @Bind(R.id.fullName_EditText)
    EditText fullName_EditText;
    @Bind(R.id.photoNotice_TextView)
    TextView photoNotice_TextView;

    @Bind(R.id.birthday_TextView)
    TextView birthday_TextView;
    @Bind(R.id.man_LinearLayout)
    LinearLayout man_LinearLayout;
    @Bind(R.id.man_ImageView)
    ImageView man_ImageView;
    @Bind(R.id.man_TextView)
    TextView man_TextView;
    @Bind(R.id.woman_LinearLayout)
    LinearLayout woman_LinearLayout;
    @Bind(R.id.woman_ImageView)
    ImageView woman_ImageView;
    @Bind(R.id.woman_TextView)
    TextView woman_TextView;
    @Bind(R.id.city_TextView)
    TextView city_TextView;
    @Bind(R.id.next_Button)
    Button next_Button;

    /**
     * These request codes let onActivityResult tell a fresh pick from a return from the
     * preview/delete screen.
     */
    public static final int REQUEST_CODE_PIC_SEL = 100;
    public static final int REQUEST_CODE_PIC_PRE = 101;

    /**
     * These lists are kept in step. avatarPicList holds the local paths that get uploaded, and
     * only index 0 is ever sent. avatarImagesList is handed to the preview screen. Both start
     * empty even in edit mode.
     */
    List<Picture> avatarPicList = new ArrayList<>();
    ArrayList<ImageItem> avatarImagesList = new ArrayList<>();

    User user = AppCache.getInstance().getUser();
    /**
     * The same instance is filled by the worker thread in initCityData and later shows the picker,
     * which is why showing it waits for isLoaded.
     */
    ChoosePickerUtil choosePickerUtil = new ChoosePickerUtil();

    /**
     * Null means create mode, non-null means edit mode. OnClick, onResume and onPause all branch
     * on this field.
     */
    private LovePersonalData lovePersonalData;
    private static final String LOVEPERSONALDATA = "LovePersonalData";

    /**
     * Passing null starts create mode. setViewData reads the object back with getSerializableExtra
     * under the same key.
     */
    public static void startAction(Context context, LovePersonalData lovePersonalData) {
        Intent intent = new Intent(context, PerfectInformationActivity.class);
        intent.putExtra(LOVEPERSONALDATA, lovePersonalData);
        context.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusBarFull(toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.base_yellow));
        toolbar.setTitle("我的资料");
        // setSupportActionBar must come first, or getSupportActionBar on the next line has no bar
        // to return.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Sets lovePersonalData, which decides the mode for everything after it, and in create
        // mode creates the location manager.
        setViewData();
        // MSG_LOAD_CITY_DATA starts parsing the city data on a worker thread. choosePickerUtil
        // posts MSG_LOAD_CITY_SUCCESS or MSG_LOAD_CITY_FAILED back to mHandler, and the city
        // picker stays disabled until MSG_LOAD_CITY_SUCCESS arrives.
        mHandler.sendEmptyMessage(AppConstant.MSG_LOAD_CITY_DATA);
        initImagepickers();
        // Fetches the text shown in photoNotice_TextView from the server config.
        getLoveConfig();
    }

    private void getLoveConfig() {
        BaseInterfaceManager.getLoveConfig(this, new Listener<Integer, LoveConfig>() {
            @Override
            public void onCallBack(Integer code, LoveConfig object) {
                photoNotice_TextView.setText(FormatUtil.checkValue(object.photoNotice));
            }
        });
    }

    /**
     * Edit mode copies the stored values into the views. Sex 1 highlights the man option, sex 2
     * the woman option, and any other value highlights neither. The sex field is copied too, so a
     * save sends the stored value.
     */
    private void setViewData() {
        lovePersonalData = (LovePersonalData) getIntent().getSerializableExtra(LOVEPERSONALDATA);
        if (lovePersonalData != null) {
            takePhoto_ImageView.setVisibility(View.GONE);
            ImageLoaderUtils.displayCornerAvatar(this, headimg1_ImageView, lovePersonalData.headimg1);
            fullName_EditText.setText(FormatUtil.checkValue(lovePersonalData.fullname));
            birthday_TextView.setText(FormatUtil.checkValue(lovePersonalData.birthday));
            if (lovePersonalData.sex == 1) {
                man_LinearLayout.setBackground(getResources().getDrawable(R.drawable.fillet27));
                man_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_thqs_man_press));
                man_TextView.setTextColor(getResources().getColor(R.color.white));
            } else if (lovePersonalData.sex == 2) {
                woman_LinearLayout.setBackground(getResources().getDrawable(R.drawable.fillet27));
                woman_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_thqs_woman));
                woman_TextView.setTextColor(getResources().getColor(R.color.white));
            }

            city_TextView.setText(FormatUtil.checkValue(lovePersonalData.city));
            sex = lovePersonalData.sex;
            next_Button.setText("保存");
        } else {
            // The location manager exists only in create mode. onResume and onPause test the same
            // condition before calling startLocation and stopLocation, which use it.
            mLocationManager = TencentLocationManager.getInstance(this);
        }
    }

    @OnClick({R.id.headimg1_ImageView, R.id.birthday_TextView, R.id.man_LinearLayout, R.id.woman_LinearLayout, R.id.city_TextView, R.id.next_Button})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.headimg1_ImageView:
                // With no avatar yet, this opens the grid picker. Otherwise it opens the
                // preview/delete screen on image 0, whose result can remove the avatar.
                if (avatarPicList.size() == 0) {
                    // The picker settings live in the shared ImagePicker instance, so the limit of
                    // 1 is set again just before opening it.
                    ImagePicker.getInstance().setSelectLimit(1);
                    Intent intent1 = new Intent(this, ImageGridActivity.class);
                    startActivityForResult(intent1, REQUEST_CODE_PIC_SEL);
                } else {
                    Intent intent = new Intent(this, ImagePreviewDelActivity.class);
                    intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, avatarImagesList);
                    intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0);
                    intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                    startActivityForResult(intent, REQUEST_CODE_PIC_PRE);
                }
                break;
            case R.id.birthday_TextView:
                Calendar startDate = Calendar.getInstance();
                // The range runs from 100 years ago to 18 years ago. If the current year is Y,
                // only years Y-100 through Y-18 can be chosen, and the wheel opens on the latest
                // allowed date.
                startDate.add(Calendar.YEAR, -100);
                Calendar endDate = Calendar.getInstance();
                endDate.add(Calendar.YEAR, -18);
                TimePickerView timepicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        String birthday = TimeUtil.getStringByFormat(date.getTime(), TimeUtil.dateFormatYM);
                        birthday_TextView.setText(birthday);
                    }
                }).setType(new boolean[]{true, true, false, false, false, false})
                        .setDate(endDate).setRangDate(startDate, endDate).build();
                timepicker.show();
                break;
            case R.id.man_LinearLayout:
                // Sex is locked in edit mode, so a tap only shows a dialog. In create mode the man
                // option is highlighted, the woman option reset, and sex becomes 1.
                if (lovePersonalData != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("温馨提示");
                    builder.setMessage("不允许修改性别哦");
                    builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                } else {
                    man_LinearLayout.setBackground(getResources().getDrawable(R.drawable.fillet27));
                    man_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_thqs_man_press));
                    man_TextView.setTextColor(getResources().getColor(R.color.white));

                    woman_LinearLayout.setBackground(getResources().getDrawable(R.drawable.fillet28));
                    woman_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_thqs_woman_2));
                    woman_TextView.setTextColor(getResources().getColor(R.color.base_yellow));
                    sex = 1;
                }
                break;
            case R.id.woman_LinearLayout:
                // This mirrors the man branch. In create mode it highlights the woman option and
                // sets sex to 2.
                if (lovePersonalData != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("温馨提示");
                    builder.setMessage("不允许修改性别哦");
                    builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                } else {
                    man_LinearLayout.setBackground(getResources().getDrawable(R.drawable.fillet28));
                    man_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_thqs_man_norman));
                    man_TextView.setTextColor(getResources().getColor(R.color.base_yellow));

                    woman_LinearLayout.setBackground(getResources().getDrawable(R.drawable.fillet27));
                    woman_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_thqs_woman));
                    woman_TextView.setTextColor(getResources().getColor(R.color.white));
                    sex = 2;
                }
                break;
            case R.id.city_TextView:
                // Hides the soft keyboard, which the name field may have opened, before the picker
                // appears.
                KeyBoardUtils.closeKeybord(this, city_TextView);
                // isLoaded becomes true only on MSG_LOAD_CITY_SUCCESS. After a parse failure every
                // tap keeps showing this toast.
                if (isLoaded) {
                    choosePickerUtil.ShowCityPickerView(city_TextView);
                } else {
                    Toast.makeText(this, "Please waiting until the data is parsed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.next_Button:
                // Checks run in order: avatar (create mode only), name, birthday, sex (create mode
                // only), city. The first failure shows a toast and returns before any dialog
                // opens. Edit mode skips the avatar check because the profile already has one.
                if (lovePersonalData == null && avatarPicList.size() == 0) {
                    ToastUitl.showShort("请选择头像");
                    return;
                }
                // The trimmed values are stored in fields because updateMyLoveProfile reads
                // fullName, birthday and city from them after the async upload.
                fullName = fullName_EditText.getText().toString().trim();
                if (TextUtils.isEmpty(fullName)) {
                    ToastUitl.showShort("请输入姓名");
                    return;
                }
                birthday = birthday_TextView.getText().toString().trim();
                if (TextUtils.isEmpty(birthday)) {
                    ToastUitl.showShort("请选择出生年月");
                    return;
                }
                if (lovePersonalData == null && sex == 0) {
                    ToastUitl.showShort("请选择性别");
                    return;
                }
                city = city_TextView.getText().toString().trim();
                if (TextUtils.isEmpty(city)) {
                    ToastUitl.showShort("请选择长居城市");
                    return;
                }
                // Every path past this point ends in a network callback that calls dismissDialog.
                showDialog(this);
                if (lovePersonalData == null) {
                    LovePersonalData personalData = new LovePersonalData();
                    personalData.fullname = fullName;
                    personalData.birthday = birthday;
                    personalData.sex = sex;
                    personalData.city = city;
                    // Coordinates are sent only if a location fix has arrived, converted to
                    // strings by concatenation. Otherwise lng and lat stay unset.
                    if(myNowlatLng!=null){
                        personalData.lng = myNowlatLng.getLongitude()+"";
                        personalData.lat = myNowlatLng.getLatitude()+"";
                    }
                    uploadPic(personalData);
                } else {
                    // In edit mode avatarPicList holds only images picked on this screen. With
                    // none, headimg1 is set to null and the profile is saved without an upload.
                    if (avatarPicList.size() == 0) {
                        lovePersonalData.headimg1 = null;
                        updateMyLoveProfile();
                        return;
                    }
                    uploadPic(lovePersonalData);
                }
                break;
        }
    }

    /**
     * Uploads only the first picked image. Callers reach this only when avatarPicList is
     * non-empty. On code 200, create mode moves on to the next step carrying the uploaded image's
     * returned value, and edit mode saves. Any other code only closes the dialog.
     */
    private void uploadPic(final LovePersonalData personalData) {
        // Changes the text of the dialog opened in OnClick.
        udapteDialog("上传图片中...");
        BaseInterfaceManager.uploadPic(PerfectInformationActivity.this, avatarPicList.get(0).localPath, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer code, String object) {
                dismissDialog();
                if (code == 200) {
                    if (lovePersonalData == null) {
                        personalData.headimg1 = object;
                        // The flag is set false on the object passed to the next screen.
                        personalData.canModified = false;//可修改标识
                        UpdateTitleGoodAtActivity.startAction(PerfectInformationActivity.this, personalData);
                    } else {
                        lovePersonalData.headimg1 = object;
                        updateMyLoveProfile();
                    }
                }
            }
        });
    }

    /**
     * Sends lovePersonalData.headimg1 along with the fullName, sex (as a string), birthday and
     * city fields that OnClick just stored, and null for the other parameters. On code 200 it
     * shows a toast, posts a new empty LovePersonalData on the default EventBus and finishes.
     * Otherwise it shows the returned string.
     */
    private void updateMyLoveProfile() {
        BaseInterfaceManager.updateMyLoveProfile(this, AppCache.getInstance().getUser().uid, lovePersonalData.headimg1, null, null, fullName, sex + "", birthday, city, null, null, null, null, null, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer code, String object) {
                dismissDialog();
                if (code == 200) {
                    ToastUitl.showShort("保存成功");
                    EventBus.getDefault().post(new LovePersonalData());
                    finish();
                } else {
                    ToastUitl.showShort(object);
                }
            }
        });
    }

    /**
     * Sets up single selection with a square crop whose side is the screen width, for both the
     * crop frame and the output. For example, a width of 1080 gives a 1080x1080 frame and image.
     * These settings stay on the shared instance.
     */
    private void initImagepickers() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setMultiMode(false);//单选
        imagePicker.setCrop(true);
        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        imagePicker.setFocusWidth(width);
        imagePicker.setFocusHeight(width);
        imagePicker.setOutPutX(width);
        imagePicker.setOutPutY(width);
        imagePicker.setSelectLimit(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code picks the branch and the request code confirms which screen returned.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == REQUEST_CODE_PIC_SEL) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Each picked image is compressed into a new .jpg in the user folder, named by the
                // current timestamp. The ImageItem path is then pointed at that file, so later
                // previews and the upload use the compressed copy.
                for (ImageItem imageItem : images) {
                    String oldPath = imageItem.path;//原图路径
                    String folderPath = FileUtils.createUserFolderPath();
                    //压缩并重命名照片
                    File file = new File(folderPath, TimeUtil.getCurrentTimeStamp() + ".jpg");
                    String newPath = file.getAbsolutePath();
                    NativeUtil.compressBitmap(imageItem.path, newPath);
                    imageItem.path = newPath;//重命名后的新图

                    Picture item = new Picture();
                    item.localPath = file.getAbsolutePath();
                    avatarPicList.add(item);

                    avatarImagesList.add(imageItem);
                }
                // The camera hint is hidden and the first picture is shown as the avatar.
                takePhoto_ImageView.setVisibility(View.GONE);
                ImageLoaderUtils.displayCornerAvatar(this, headimg1_ImageView, avatarPicList.get(0).localPath);
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PIC_PRE) {
                // The preview screen returns the list that remains after any deletion. Both lists
                // are rebuilt from it, and its paths are already the compressed copies.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                // A null list leaves both lists as they were.
                if (images == null) {
                    return;
                }
                avatarPicList.clear();
                avatarImagesList.clear();
                for (ImageItem imageItem : images) {
                    Picture item = new Picture();
                    item.localPath = imageItem.path;
                    avatarPicList.add(item);

                    avatarImagesList.add(imageItem);
                }
                // If the only image was deleted, the placeholder and camera hint come back, and
                // create mode's submit check asks for an avatar again.
                if (avatarPicList.size() == 0) {
                    headimg1_ImageView.setImageResource(R.drawable.fillet26);
                    takePhoto_ImageView.setVisibility(View.VISIBLE);
                } else {
                    takePhoto_ImageView.setVisibility(View.GONE);
                    ImageLoaderUtils.displayCornerAvatar(this, headimg1_ImageView, avatarPicList.get(0).localPath);
                }
            }
        }
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_perfect_information;
    }

    /**
     * fullName, birthday and city are filled only while OnClick validates a submit. sex is 0 until
     * a sex option or edit-mode data sets it to 1 or 2.
     */
    private String fullName, birthday, city;
    int sex;

    private boolean isLoaded;
    /**
     * Runs on the main thread, so isLoaded and the toasts are handled there. MSG_LOAD_CITY_DATA
     * moves the slow parsing to a worker thread, which reports back through this handler.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AppConstant.MSG_LOAD_CITY_DATA:
                    // A new thread starts each time this message arrives, and initView sends it
                    // once.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            choosePickerUtil.initCityData(PerfectInformationActivity.this, mHandler);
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

    @Override
    protected void onResume() {
        super.onResume();
        // Create mode only. Permission is requested on every resume, and updates start only when
        // coarse location and phone state are both granted. Denial does nothing, so coordinates
        // and the auto-filled city stay unset.
        if (lovePersonalData == null) {
            checkPermission(this, new AcpListener() {
                @Override
                public void onGranted() {
                    startLocation();
                }

                @Override
                public void onDenied(List<String> permissions) {

                }
            }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same guard as onResume, so stopLocation runs only when the location manager
        // exists.
        if (lovePersonalData == null) {
            stopLocation();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {
    }

    /**
     * Wraps an Acp request for the given permissions, and the listener receives the grant or
     * denial.
     */
    public void checkPermission(Context context, AcpListener acpListener, String...
            permissions) {
        Acp.getInstance(context)
                .request(new AcpOptions.Builder()
                                .setPermissions(permissions)
                                .build(),
                        acpListener);
    }

    private TencentLocationManager mLocationManager;
    private LatLng myNowlatLng;

    private void startLocation() {
        TencentLocationRequest request = TencentLocationRequest.create();
        // Asks for an update every 50000 ms (50 s). The admin-area level makes fixes carry the
        // province, city and district names read in onLocationChanged.
        request.setInterval(50000);
        request.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);
        // Registers this activity, so fixes arrive in onLocationChanged.
        mLocationManager.requestLocationUpdates(request, this);
    }

    private void stopLocation() {
        mLocationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        // A successful fix replaces myNowlatLng, and a later submit reads it. A failure is only
        // logged, leaving the last coordinates in place.
        if (error == TencentLocation.ERROR_OK) {
            // 定位成功
            myNowlatLng = new LatLng(location.getLatitude(), location.getLongitude());
            String provinceName = location.getProvince();//省
            String cityName = location.getCity();//市
            String districtName = location.getDistrict();//区

            // The three names are joined with no separator. A fix fills the city only while none
            // is shown, so a city the user picked is kept.
            if (TextUtils.isEmpty(city_TextView.getText().toString().trim())) {
                city_TextView.setText(FormatUtil.checkValue(provinceName) + FormatUtil.checkValue(cityName) + FormatUtil.checkValue(districtName));
            }
        } else {
            // 定位失败
            Log.e("location", "location failed:" + reason);
        }
    }
}
