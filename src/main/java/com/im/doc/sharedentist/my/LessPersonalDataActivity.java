/*
 * Collects a new user's profile (avatar, nickname, city, identity type and keywords) and saves it
 * to the server before opening MainActivity. initView builds the keyword grid, then starts three
 * background jobs: city picker data loads on a worker thread reporting through mHandler, the
 * keyword catalogue is fetched into keywordList, and a location request fills the city field.
 * Choosing an identity type filters keywordList into the grid, and tapping tiles toggles words in
 * chooseList. Submitting validates the fields in screen order, copies them into fields, optionally
 * uploads the compressed avatar, then posts everything through saveUserInfo.
 */
package com.im.doc.sharedentist.my;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.app.AppConstant;
import com.im.doc.sharedentist.bean.KeyWord;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.SingleClick;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.callback.JsonCallback;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.main.MainActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.ChoosePickerUtil;
import com.im.doc.sharedentist.utils.FileUtils;
import com.im.doc.sharedentist.utils.KeyBoardUtils;
import com.im.doc.sharedentist.utils.SoftKeyBoardListener;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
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

public class LessPersonalDataActivity extends BaseActivity implements TencentLocationListener {
    ScrollView scrollView;
    ImageView photo_ImageView;
    EditText nickName_EditText;
    TextView city_TextView;
    TextView type_TextView;
    TextView next_TextView;
    LinearLayout keyboard_LinearLayout;
    RecyclerView keyboard_RecyclerView;
    LinearLayout addKeyWord_LinearLayout;
    EditText content_EditText;
    Button add_Button;
    private String cityName;
    private String nickName;
    private String keywords;
    ChoosePickerUtil choosePickerUtil = new ChoosePickerUtil();
    private boolean isLoaded;
    private String[]stringArray;
    /**
     * The LOAD message starts a worker thread that passes this same handler to initCityData, so
     * the result comes back as a SUCCESS or FAILED message handled below.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AppConstant.MSG_LOAD_CITY_DATA:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            choosePickerUtil.initCityData(LessPersonalDataActivity.this,mHandler);
                        }
                    }).start();

                    break;
                case AppConstant.MSG_LOAD_CITY_SUCCESS:
                    // Set once the picker data has been parsed.
                    isLoaded = true;
                    break;

                case AppConstant.MSG_LOAD_CITY_FAILED:
                    ToastUitl.showShort("Parse Failed");
                    break;
            }
        }
    };
    /**
     * Created in initLocation, which initView calls before onResume, so the start and stop calls
     * below always find it set.
     */
    private TencentLocationManager mLocationManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_less_personal_data;
    }

    @Override
    public void attachPresenterView() {

    }

    @SingleClick
    public void OnClick(View view) {
        // Closes the soft keyboard before any action, so pickers and dialogs are not covered by
        // it.
        KeyBoardUtils.closeKeybord(this, city_TextView);//关闭键盘
        switch (view.getId()) {
            case R.id.photo_ImageView:
                initImagepickers();
                startActivityForResult(new Intent(this, ImageGridActivity.class), REQUEST_CODE_PIC_SEL);
                break;
            case R.id.next_TextView:
                User user = AppCache.getInstance().getUser();
                // An avatar is required unless the account already has a photo other than the
                // default one. For example, if user.photo equals the default image and nothing was
                // picked, this stops here.
                if (user != null && (TextUtils.isEmpty(user.photo) || "http://img.dental-app.example/head.png".equals(user.photo)) && TextUtils.isEmpty(localPhotoPath)) {
                    ToastUitl.showShort("请选择头像");
                    return;
                }
                nickName = nickName_EditText.getText().toString().trim();
                if (TextUtils.isEmpty(nickName)) {
                    ToastUitl.showShort("请输入昵称");
                    return;
                }
                cityName = city_TextView.getText().toString().trim();
                if (TextUtils.isEmpty(cityName)) {
                    ToastUitl.showShort("请选择城市");
                    return;
                }
                type = type_TextView.getText().toString().trim();
                if (TextUtils.isEmpty(type)) {
                    ToastUitl.showShort("请选择用户身份");
                    return;
                }
                // The code treats checkListEmpty as true when the list has items, so this fires
                // when no keyword is selected.
                if (!FormatUtil.checkListEmpty(chooseList)) {
                    ToastUitl.showShort("请选择关键词");
                    return;

                }
                // The nickname, city and keyword values are stored in fields because saveUserInfo
                // reads them later, possibly from the upload callback.
                keywords = BaseUtil.listToString(chooseList);
                showDialog(this);
                // With no stored photo, the avatar check above guarantees that localPhotoPath is
                // set, so an upload always happens. With a stored photo and no new pick, null is
                // sent as the photo. A newly picked image is always uploaded first.
                if (TextUtils.isEmpty(user.photo)) {
                    uploadPic();
                } else {
                    if (TextUtils.isEmpty(localPhotoPath)) {
                        saveUserInfo(null);
                    } else {
                        uploadPic();
                    }
                }
                break;
            case R.id.city_TextView:
                choosePickerUtil.ShowCityPickerView(city_TextView);
                break;
            case R.id.type_TextView:
                stringArray = getResources().getStringArray(R.array.usertype_array);
                choosePickerUtil.ShowOptionsPickerViewCallBack(this, type_TextView, "请选择用户身份", stringArray, new Listener<Integer, String>() {

                    @Override
                    public void onCallBack(Integer responseCode, String result) {
                        // Read after the picker has written the chosen label into type_TextView.
                        final String type = type_TextView.getText().toString().trim();

                        // Selected keywords belong to the previous identity, so they are dropped
                        // whenever the type is picked again.
                        chooseList.clear();
                        keyboard_LinearLayout.setVisibility(View.VISIBLE);
                        // If the catalogue has not arrived yet, the grid is left as it was.
                        if (FormatUtil.checkListEmpty(keywordList)) {
                            List<KeyWord> list = new ArrayList<>();
                            for (KeyWord entity : keywordList) {
                                // Each identity label keeps only the catalogue entries whose type
                                // code is paired with it here. A label that is not listed keeps
                                // none.
                                if ("医生(护士)".equals(type)) {
                                    if (entity.type == 2) {
                                        list.add(entity);

                                    }
                                } else if ("机构(医院/门诊/诊所)".equals(type)) {
                                    if (entity.type == 3) {
                                        list.add(entity);

                                    }
                                } else if ("医生+机构".equals(type)) {
                                    if (entity.type == 4) {
                                        list.add(entity);

                                    }
                                } else if ("商家(企业/工厂/服务商)".equals(type)) {
                                    if (entity.type == 1) {
                                        list.add(entity);

                                    }
                                }else if ("义齿技工".equals(type)) {
                                    if (entity.type == 6) {
                                        list.add(entity);

                                    }
                                }else if ("售后维修员".equals(type)) {
                                    if (entity.type ==7) {
                                        list.add(entity);

                                    }
                                }


                            }
                            // The id -1 entry is a sentinel tile that opens the custom keyword
                            // input. It is appended only when at least one keyword matched, so it
                            // is always last.
                            if (FormatUtil.checkListEmpty(list)) {
                                KeyWord keyWord = new KeyWord();
                                keyWord.word = "自定义关键词";
                                keyWord.id = -1;
                                list.add(keyWord);
                            }
                            adater.replaceData(list);

                        }
                    }
                });
                break;

            case R.id.add_Button:
                String content = content_EditText.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                boolean isExist = false;
                // Duplicates are checked against the words currently in the grid, not against
                // chooseList or the full catalogue.
                List<KeyWord> data = adater.getData();
                for (KeyWord entity : data) {
                    if (content.equals(entity.word)) {
                        isExist = true;
                        break;
                    }
                }
                if (isExist) {
                    ToastUitl.showShort("该关键词已存在");
                    content_EditText.setText("");
                    return;
                }
                KeyWord keyWord = new KeyWord();
                keyWord.word = content;
                // A custom word is selected as soon as it is added.
                chooseList.add(content);
                int count = adater.getItemCount();

                // Inserts before the last tile so that the custom-keyword sentinel stays at the
                // end. For example, with 4 keywords plus the sentinel, count is 5, the new word
                // goes to index 4 and the sentinel moves to 5. This assumes the grid is not empty.
                adater.addData(count-1, keyWord);
                content_EditText.setText("");
                // Posted so the scroll runs after the new tile has been laid out.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
                break;
        }
    }

    /**
     * Uploads localPhotoPath. Only a 200 response continues to saveUserInfo, with the returned
     * result used as the photo value. Other codes stop the flow here.
     */
    private void uploadPic() {
        udapteDialog("正在上传头像...");
        BaseInterfaceManager.uploadPic(LessPersonalDataActivity.this,
                localPhotoPath, new Listener<Integer, String>() {
                    @Override
                    public void onCallBack(Integer responseCode, String result) {
                        switch (responseCode) {
                            case 200:
                                saveUserInfo(result);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Posts the profile with the values captured in OnClick. A null path leaves the photo
     * unchanged as far as this code sends it. A body ret of 0 means success and replaces this
     * screen with MainActivity. Any other ret shows the server's msg. Transport errors show the
     * exception message.
     */
    private void saveUserInfo(String path) {
        udapteDialog("正在上传数据...");
        OkGo.<LzyResponse>post("http://203.0.113.10:8083/user/modify")
                .tag(this)
                .params("uid", AppCache.getInstance().getUser().uid)
                .params("photo", path)
                .params("nickName", nickName)
                .params("cityName", cityName)
                .params("keywords", keywords)
                .params("isChk", 1)
                .execute(new JsonCallback<LzyResponse>() {
                    @Override
                    public void onSuccess(Response<LzyResponse> response) {
                        dismissDialog();
                        LzyResponse baseResponse=response.body();
                        if(baseResponse.ret==0){
                            ToastUitl.showShort("保存成功");
                            startActivity(MainActivity.class);
                            finish();
                        }else{
                            ToastUitl.showShort(baseResponse.msg);
                        }

                    }

                    @Override
                    public void onError(Response<LzyResponse> response) {
                        super.onError(response);
                        dismissDialog();
                        ToastUitl.showShort(response.getException().getMessage());
                    }
                });

    }

    BaseQuickAdapter<KeyWord, BaseViewHolder> adater;
    List<KeyWord> keywordList;

    /**
     * Fills keywordList with the whole keyword catalogue. The type picker callback filters it
     * later, so tiles can only appear after this has returned 200.
     */
    private void getUserKeywordListByType() {
        BaseInterfaceManager.getUserKeywordListByType(LessPersonalDataActivity.this, new Listener<Integer, List<KeyWord>>() {
            @Override
            public void onCallBack(Integer responseCode, List<KeyWord> result) {
                switch (responseCode) {
                    case 200:
                        keywordList = result;
                        break;

                    default:
                        break;
                }
            }
        });
    }

    private String localPhotoPath;
    public static final int REQUEST_CODE_PIC_SEL = 100;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only results from the picker started with REQUEST_CODE_PIC_SEL.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null && requestCode == REQUEST_CODE_PIC_SEL) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            // Each picked image is compressed into the user folder under a timestamp name. Because
            // the select limit is 1, normally one file is written. If there were more,
            // localPhotoPath would keep the last one.
            for (ImageItem imageItem : images) {
                String cachePath = FileUtils.createUserFolderPath();
                String imgName = TimeUtil.getCurrentTimeStamp() + ".jpg";
                File cacheFile = new File(cachePath, imgName);
                localPhotoPath = cacheFile.getAbsolutePath();
                NativeUtil.compressBitmap(imageItem.path, localPhotoPath);
            }
            ImageLoaderUtils.displayCornerAvatar(this, photo_ImageView, localPhotoPath);

        }
    }

    /**
     * 初始化图片选择器参数
     */
    private void initImagepickers() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setMultiMode(false);
        imagePicker.setCrop(true);

        // The crop frame and output are a square at 80% of the screen width. For example, a 1080
        // px wide display gives 864 × 864.
        int width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        imagePicker.setFocusWidth(width);
        imagePicker.setFocusHeight(width);
        imagePicker.setOutPutX(width);
        imagePicker.setOutPutY(width);
        imagePicker.setSelectLimit(1);
    }
    /**
     * Only the first color is used, for the custom-keyword sentinel tile.
     */
    String[] randomColor = new String[]{"#FED275", "#FF8588", "#78F3FC"};
    /**
     * Makes onResume start location only on the first resume. Later resumes do not restart the
     * updates that onPause removed.
     */
    private boolean isFirst = true;

    private void initLocation() {
        mLocationManager = TencentLocationManager.getInstance(this);
        checkLocation();
    }


    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        // Failed fixes are only logged, and updates keep running until a fix succeeds or onPause
        // stops them.
        if (TencentLocation.ERROR_OK == error) {
            if (null != location) {
                String address = "";
                String province = location.getProvince();
                String city = location.getCity();
                String area = location.getDistrict();

                // Joins the non-empty parts of province, city and district with "/". For example,
                // a province and a city with an empty district give "province/city". All three
                // empty give "".
                if (TextUtils.isEmpty(province)) {
                    if (TextUtils.isEmpty(city)) {
                        if (TextUtils.isEmpty(area)) {
                            address = "";
                        } else {
                            address = area;
                        }
                    } else {
                        if (TextUtils.isEmpty(area)) {
                            address = city;
                        } else {
                            address = city + "/" + area;
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(city)) {
                        if (TextUtils.isEmpty(area)) {
                            address = province;

                        } else {
                            address = province + "/" + area;

                        }
                    } else {
                        if (TextUtils.isEmpty(area)) {
                            address = province + "/" + city;

                        } else {
                            address = province + "/" + city + "/" + area;

                        }
                    }
                }
                User user = AppCache.getInstance().getUser();
                String currentCity = city_TextView.getText().toString();
                // The located address is written only when the account has no saved city or the
                // field is still empty, so a city already shown from the profile is kept.
                if (TextUtils.isEmpty(user.cityName) || TextUtils.isEmpty(currentCity)) {
                    city_TextView.setText(FormatUtil.checkValue(address));
                }
                // One good fix is enough, so updates stop after the first successful callback.
                stopLocation();
            }
        } else {
            Log.e("location", "location failed:" + reason);
        }
    }

    protected void onResume() {
        super.onResume();
        if (isFirst) {
            checkLocation();
        }
        isFirst = false;
    }

    private void checkLocation() {
        // Location starts only after both permissions are granted. If they are denied, nothing
        // happens and the city must be picked by hand.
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

    protected void onPause() {
        super.onPause();
        stopLocation();
    }

    /**
     * Requests the given runtime permissions through Acp and reports the outcome to listener.
     */
    public void checkPermission(Context context, AcpListener listener, String... permissions) {
        Acp.getInstance(context).request(
                new AcpOptions.Builder()
                        .setPermissions(permissions)
                        .build(),
                listener);
    }


    private void startLocation() {
        TencentLocationRequest request = TencentLocationRequest.create();
        // The admin-area level is requested so that the province, city and district fields are
        // filled.
        request.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);
        mLocationManager.requestLocationUpdates(request, LessPersonalDataActivity.this);
    }

    private void stopLocation() {
        mLocationManager.removeUpdates(this);
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }

    /**
     * Holds the words of the selected tiles. Submit requires it to be non-empty, and convert uses
     * it to color each tile.
     */
    List<String> chooseList = new ArrayList<>();
    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LessPersonalDataActivity.this.finish();
            }
        });
        TextView title = (TextView) toolbar.findViewById(R.id.title_TextView);
        title.setText("填写个人资料");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        // Lays content out under the status bar and switches the status bar to dark icons to suit
        // the light toolbar.
        getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR );// 设置状态栏字体颜色


        // Starts the background city data load through the handler.
        mHandler.sendEmptyMessage(AppConstant.MSG_LOAD_CITY_DATA);

        GridLayoutManager manager = new GridLayoutManager(this, 3);
        keyboard_RecyclerView.setLayoutManager(manager);
        // Nested scrolling is turned off so the grid scrolls together with the outer ScrollView
        // instead of on its own.
        keyboard_RecyclerView.setNestedScrollingEnabled(false);

        adater = new BaseQuickAdapter<KeyWord, BaseViewHolder>(R.layout.keyword_delete_item) {
            @Override
            protected void convert(final BaseViewHolder helper, final KeyWord item) {
                TextView word_TextView = helper.getView(R.id.word_TextView);
                word_TextView.setText(FormatUtil.checkValue(item.word));
                ImageView delete_ImageView = helper.getView(R.id.delete_ImageView);
                int position = helper.getPosition();
                GradientDrawable gradientDrawable = new GradientDrawable();
                final String word = item.word;
                // Selected tiles are colored with the highlight color and white text. Unselected
                // tiles are grey, except the sentinel, which uses randomColor[0].
                if(chooseList.contains(word)){
                    gradientDrawable.setColor(Color.parseColor( "#78F3FC"));
                   word_TextView.setTextColor(0xffffffff);
                }else{
                    if (item.id == -1) {
                        gradientDrawable.setColor(Color.parseColor(randomColor[0]));
                    } else {
                        gradientDrawable.setColor(Color.parseColor("#DDDDDD"));
                    }
                    word_TextView.setTextColor(getResources().getColor(R.color.base_black_font));

                }
                gradientDrawable.setCornerRadius(DisplayUtil.dip2px(4));
                word_TextView.setBackground(gradientDrawable);
                word_TextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The sentinel tile opens the custom input panel and hides the submit
                        // button. It is never added to chooseList.
                        if (item.id == -1) {//自定义关键词

                            content_EditText.setFocusable(true);
                            content_EditText.setFocusableInTouchMode(true);
                            content_EditText.requestFocus();

                            addKeyWord_LinearLayout.setVisibility(View.VISIBLE);
                            next_TextView.setVisibility(View.GONE);

                            KeyBoardUtils.openKeybord(content_EditText, LessPersonalDataActivity.this);
                        }else{
                            if(chooseList.contains(word)){
                                chooseList.remove(word);
                            }else{
                                chooseList.add(word);
                            }
                            // Refreshes every tile so that selection colors match chooseList.
                            notifyDataSetChanged();
                        }

                    }
                });

            }


        };
        keyboard_RecyclerView.setAdapter(adater);


        // When the keyboard shows, submit is hidden. When it hides, submit comes back and the
        // custom input panel closes, so an unfinished custom word is dismissed with the keyboard.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                next_TextView.setVisibility(View.GONE);
            }

            @Override
            public void keyBoardHide(int height) {
                addKeyWord_LinearLayout.setVisibility(View.GONE);
                next_TextView.setVisibility(View.VISIBLE);
            }
        });
        nickName_EditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the nickname field closes the custom keyword panel.
                addKeyWord_LinearLayout.setVisibility(View.GONE);

            }
        });
        // The profile is filled in before location starts, so that onLocationChanged can see
        // whether a city is already shown.
        setData();
        getUserKeywordListByType();
        initLocation();


    }

    /**
     * Set from the identity field on submit and checked only for being non-empty. It is not sent
     * in saveUserInfo.
     */
    private String type;

    /**
     * Pre-fills the avatar and nickname from the cached user. The city is set only when one is
     * stored, which leaves the field empty for the location result.
     */
    private void setData() {
        User user = AppCache.getInstance().getUser();
        if (user != null) {
            ImageLoaderUtils.displayCornerAvatar(this, photo_ImageView, FormatUtil.checkValue(user.photo));
            nickName_EditText.setText(FormatUtil.checkValue(user.nickName));
            if (!TextUtils.isEmpty(user.cityName)) {
                city_TextView.setText(FormatUtil.checkValue(user.cityName));
            }

        }

    }

}
