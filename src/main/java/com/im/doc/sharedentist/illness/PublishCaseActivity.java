/*
 * Shows a dental case form in one of two modes, chosen in initView from the launching Intent: a
 * read-only detail view filled from a server lookup, or an editable form the user completes and
 * publishes. In the editable mode, tooth-position checkboxes feed yaweiListStr, and picked photos
 * are compressed and held in localPicAdater with a trailing add-photo placeholder. Publishing
 * validates the fields, uploads the photos one at a time through lastPicCheck and upLoadPic, and
 * then posts the form to the server. The detail mode binds onlinePicAdater instead and locks every
 * input.
 */
package com.im.doc.sharedentist.illness;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Illness;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Share;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.callback.DialogCallback;
import com.im.doc.sharedentist.callback.JsonCallback;
import com.im.doc.sharedentist.dentistRing.BigImagePagerActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.ChoosePickerUtil;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.im.doc.sharedentist.utils.FileUtils;
import com.im.doc.sharedentist.utils.KeyBoardUtils;
import com.im.doc.sharedentist.utils.SoftKeyBoardListener;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.bither.util.NativeUtil;

import org.greenrobot.eventbus.EventBus;

public class PublishCaseActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Request codes passed to startActivityForResult so onActivityResult can tell a fresh pick
     * from a return from the preview-and-delete screen.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    @BindView(R.id.photo_RecyclerView)
    RecyclerView photo_RecyclerView;
    @BindView(R.id.publish_TextView)
    TextView publish_TextView;
    @BindView(R.id.rootView)
    LinearLayout rootView;
    @BindView(R.id.gender_TextView)
    TextView gender_TextView;
    @BindView(R.id.project_EditText)
    EditText project_EditText;
    @BindView(R.id.name_EditText)
    EditText name_EditText;
    @BindView(R.id.age_EditText)
    EditText age_EditText;
    @BindView(R.id.remark_EditText)
    EditText remark_EditText;
    /**
     * Intent extra key shared by startAction and initView for the case id.
     */
    private static String ILLNESSID = "illnessId";
    /**
     * A non-empty value means the screen is in read-only detail mode; onBackPressed also checks it
     * to decide whether to ask before leaving.
     */
    String illnessId;
    private User user;
    /**
     * Filled by checkValidity and read later by publishIllness, so validation must run before a
     * publish request is built.
     */
    private String projectName, name, gender, age;

    /**
     * Sends only the id string, so a non-empty id opens the detail mode and an empty or null id
     * opens a blank form.
     */
    public static void startAction(Context context, String illnessId) {
        Intent intent = new Intent(context, PublishCaseActivity.class);
        intent.putExtra(ILLNESSID, illnessId);
        context.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView titleTextView = toolbar.findViewById(R.id.title_TextView);
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        user = AppCache.getInstance().getUser();
        findYaWeiView();
        SoftKeyBoardListener.setListener(PublishCaseActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                publish_TextView.setVisibility(View.GONE);
            }

            @Override
            public void keyBoardHide(int height) {
                publish_TextView.setVisibility(View.VISIBLE);
            }
        });
        // Five columns, equal to maxImgCount, so a full set of photos fits in one row.
        photo_RecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        illnessId = getIntent().getStringExtra(ILLNESSID);
        // An Illness object passed as an extra takes priority over the plain id: a positive
        // illnessId is turned into a string, and otherwise outid is used, e.g. illnessId 0 with
        // outid "x9" gives "x9".
        Illness illness = (Illness) getIntent().getSerializableExtra("Illness");
        if (illness != null) {
            illnessId = illness.illnessId > 0 ? "" + illness.illnessId : illness.outid;
        }
        // Detail mode disables all inputs, hides the publish button and never attaches the
        // checkbox listeners, so filling the boxes from server data does not change yaweiListStr.
        if (!TextUtils.isEmpty(illnessId)) {
            titleTextView.setText("病例详情");
            project_EditText.setEnabled(false);
            name_EditText.setEnabled(false);
            gender_TextView.setEnabled(false);
            age_EditText.setEnabled(false);
            remark_EditText.setEnabled(false);
            publish_TextView.setVisibility(View.GONE);
            // Each mode binds a different adapter to the same RecyclerView; only the one bound
            // here is ever shown.
            onlinePicAdater.bindToRecyclerView(photo_RecyclerView);
            getIllnessDetail(illnessId);
        } else {
            titleTextView.setText("填写病例");
            setYaWeiCheckedListen();
            localPicAdater.bindToRecyclerView(photo_RecyclerView);
            // Starts the form with a single placeholder item (empty path), which the adapter draws
            // as the add-photo tile.
            localPicAdater.addData(new ImageItem());
        }
    }

    /**
     * Fetches one case by id with a GET request and passes the returned Illness to setViewData. A
     * ret other than 0 shows the server message. Network errors show a message only when a
     * response body exists, and otherwise fail silently.
     */
    private void getIllnessDetail(String illnessId) {
        String url = "http://203.0.113.1:8083/illness/detail";
        GetRequest request = OkGo.get(url)
                .tag(this)
                .params("id", "" + illnessId);
        request.execute(new DialogCallback<LzyResponse<Illness>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<Illness>> response) {
                LzyResponse<Illness> lzyResponse = response.body();
                if (lzyResponse.ret == 0) {
                    Illness illness = lzyResponse.data;
                    setViewData(illness);
                } else {
                    ToastUitl.showShort(lzyResponse.msg);
                }
            }

            @Override
            public void onError(Response<LzyResponse<Illness>> response) {
                if (response.body() != null) {
                    ToastUitl.showShort(response.body().msg);
                }
            }
        });
    }

    /**
     * Copies the case into the locked form and removes the gender field's drawables so it no
     * longer looks selectable.
     */
    private void setViewData(Illness illness) {
        project_EditText.setText(FormatUtil.checkValue(illness.projectName));
        name_EditText.setText(FormatUtil.checkValue(illness.name));
        gender_TextView.setEnabled(false);
        gender_TextView.setText(FormatUtil.checkValue(illness.gender));
        gender_TextView.setCompoundDrawables(null, null, null, null);
        // The age is turned into a string by concatenation before checkValue, so the value shown
        // always has text even when no age is stored.
        age_EditText.setText(FormatUtil.checkValue("" + illness.age));
        remark_EditText.setText(FormatUtil.checkValue(illness.remark));
        setYaWeiChecked(illness.position);

        String pictures = illness.pictures;
        if (!TextUtils.isEmpty(pictures)) {
            // Splits the comma-joined URL list and drops empty pieces, e.g. "a.jpg,,b.jpg" gives
            // two thumbnails.
            String picsArr[] = pictures.split(",");
            ArrayList<String> imageUrlList = new ArrayList<>();
            for (int i = 0; i < picsArr.length; i++) {
                String picUrl = picsArr[i];
                if (!TextUtils.isEmpty(picUrl)) {
                    imageUrlList.add(picUrl);
                }
            }
            onlinePicAdater.replaceData(imageUrlList);
        }
    }

    /**
     * Parses a comma-separated list of position numbers such as "3,17" and checks the matching
     * boxes; any other token, such as "0" or "33", is ignored. All 32 boxes are then disabled so
     * the detail view cannot be edited.
     */
    private void setYaWeiChecked(String position1) {
        String position[] = position1.split(",");
        for (int i = 0; i < position.length; i++) {
            String positionStr = position[i];
            if (positionStr.equals("1")) {
                yawei1_CheckBox.setChecked(true);
            } else if (positionStr.equals("2")) {
                yawei2_CheckBox.setChecked(true);
            } else if (positionStr.equals("3")) {
                yawei3_CheckBox.setChecked(true);
            } else if (positionStr.equals("4")) {
                yawei4_CheckBox.setChecked(true);
            } else if (positionStr.equals("5")) {
                yawei5_CheckBox.setChecked(true);
            } else if (positionStr.equals("6")) {
                yawei6_CheckBox.setChecked(true);
            } else if (positionStr.equals("7")) {
                yawei7_CheckBox.setChecked(true);
            } else if (positionStr.equals("8")) {
                yawei8_CheckBox.setChecked(true);
            } else if (positionStr.equals("9")) {
                yawei9_CheckBox.setChecked(true);
            } else if (positionStr.equals("10")) {
                yawei10_CheckBox.setChecked(true);
            } else if (positionStr.equals("11")) {
                yawei11_CheckBox.setChecked(true);
            } else if (positionStr.equals("12")) {
                yawei12_CheckBox.setChecked(true);
            } else if (positionStr.equals("13")) {
                yawei13_CheckBox.setChecked(true);
            } else if (positionStr.equals("14")) {
                yawei14_CheckBox.setChecked(true);
            } else if (positionStr.equals("15")) {
                yawei15_CheckBox.setChecked(true);
            } else if (positionStr.equals("16")) {
                yawei16_CheckBox.setChecked(true);
            } else if (positionStr.equals("17")) {
                yawei17_CheckBox.setChecked(true);
            } else if (positionStr.equals("18")) {
                yawei18_CheckBox.setChecked(true);
            } else if (positionStr.equals("19")) {
                yawei19_CheckBox.setChecked(true);
            } else if (positionStr.equals("20")) {
                yawei20_CheckBox.setChecked(true);
            } else if (positionStr.equals("21")) {
                yawei21_CheckBox.setChecked(true);
            } else if (positionStr.equals("22")) {
                yawei22_CheckBox.setChecked(true);
            } else if (positionStr.equals("23")) {
                yawei23_CheckBox.setChecked(true);
            } else if (positionStr.equals("24")) {
                yawei24_CheckBox.setChecked(true);
            } else if (positionStr.equals("25")) {
                yawei25_CheckBox.setChecked(true);
            } else if (positionStr.equals("26")) {
                yawei26_CheckBox.setChecked(true);
            } else if (positionStr.equals("27")) {
                yawei27_CheckBox.setChecked(true);
            } else if (positionStr.equals("28")) {
                yawei28_CheckBox.setChecked(true);
            } else if (positionStr.equals("29")) {
                yawei29_CheckBox.setChecked(true);
            } else if (positionStr.equals("30")) {
                yawei30_CheckBox.setChecked(true);
            } else if (positionStr.equals("31")) {
                yawei31_CheckBox.setChecked(true);
            } else if (positionStr.equals("32")) {
                yawei32_CheckBox.setChecked(true);
            }
        }
        yawei1_CheckBox.setEnabled(false);
        yawei2_CheckBox.setEnabled(false);
        yawei3_CheckBox.setEnabled(false);
        yawei4_CheckBox.setEnabled(false);
        yawei5_CheckBox.setEnabled(false);
        yawei6_CheckBox.setEnabled(false);
        yawei7_CheckBox.setEnabled(false);
        yawei8_CheckBox.setEnabled(false);
        yawei9_CheckBox.setEnabled(false);
        yawei10_CheckBox.setEnabled(false);
        yawei11_CheckBox.setEnabled(false);
        yawei12_CheckBox.setEnabled(false);
        yawei13_CheckBox.setEnabled(false);
        yawei14_CheckBox.setEnabled(false);
        yawei15_CheckBox.setEnabled(false);
        yawei16_CheckBox.setEnabled(false);
        yawei17_CheckBox.setEnabled(false);
        yawei18_CheckBox.setEnabled(false);
        yawei19_CheckBox.setEnabled(false);
        yawei20_CheckBox.setEnabled(false);
        yawei21_CheckBox.setEnabled(false);
        yawei22_CheckBox.setEnabled(false);
        yawei23_CheckBox.setEnabled(false);
        yawei24_CheckBox.setEnabled(false);
        yawei25_CheckBox.setEnabled(false);
        yawei26_CheckBox.setEnabled(false);
        yawei27_CheckBox.setEnabled(false);
        yawei28_CheckBox.setEnabled(false);
        yawei29_CheckBox.setEnabled(false);
        yawei30_CheckBox.setEnabled(false);
        yawei31_CheckBox.setEnabled(false);
        yawei32_CheckBox.setEnabled(false);
    }


    @Override
    public void attachPresenterView() {

    }

    /**
     * References to the 32 tooth-position boxes; they are null until findYaWeiView runs, which
     * initView does before either setYaWeiCheckedListen or setYaWeiChecked uses them.
     */
    CheckBox yawei1_CheckBox, yawei2_CheckBox, yawei3_CheckBox, yawei4_CheckBox,
            yawei5_CheckBox, yawei6_CheckBox, yawei7_CheckBox, yawei8_CheckBox,
            yawei9_CheckBox, yawei10_CheckBox, yawei11_CheckBox, yawei12_CheckBox,
            yawei13_CheckBox, yawei14_CheckBox, yawei15_CheckBox, yawei16_CheckBox,
            yawei17_CheckBox, yawei18_CheckBox, yawei19_CheckBox, yawei20_CheckBox,
            yawei21_CheckBox, yawei22_CheckBox, yawei23_CheckBox, yawei24_CheckBox,
            yawei25_CheckBox, yawei26_CheckBox, yawei27_CheckBox, yawei28_CheckBox,
            yawei29_CheckBox, yawei30_CheckBox, yawei31_CheckBox, yawei32_CheckBox;

    private void findYaWeiView() {
        //牙位选择
        yawei1_CheckBox = (CheckBox) findViewById(R.id.yawei1_CheckBox);
        yawei2_CheckBox = (CheckBox) findViewById(R.id.yawei2_CheckBox);
        yawei3_CheckBox = (CheckBox) findViewById(R.id.yawei3_CheckBox);
        yawei4_CheckBox = (CheckBox) findViewById(R.id.yawei4_CheckBox);
        yawei5_CheckBox = (CheckBox) findViewById(R.id.yawei5_CheckBox);
        yawei6_CheckBox = (CheckBox) findViewById(R.id.yawei6_CheckBox);
        yawei7_CheckBox = (CheckBox) findViewById(R.id.yawei7_CheckBox);
        yawei8_CheckBox = (CheckBox) findViewById(R.id.yawei8_CheckBox);
        yawei9_CheckBox = (CheckBox) findViewById(R.id.yawei9_CheckBox);
        yawei10_CheckBox = (CheckBox) findViewById(R.id.yawei10_CheckBox);
        yawei11_CheckBox = (CheckBox) findViewById(R.id.yawei11_CheckBox);
        yawei12_CheckBox = (CheckBox) findViewById(R.id.yawei12_CheckBox);
        yawei13_CheckBox = (CheckBox) findViewById(R.id.yawei13_CheckBox);
        yawei14_CheckBox = (CheckBox) findViewById(R.id.yawei14_CheckBox);
        yawei15_CheckBox = (CheckBox) findViewById(R.id.yawei15_CheckBox);
        yawei16_CheckBox = (CheckBox) findViewById(R.id.yawei16_CheckBox);
        yawei17_CheckBox = (CheckBox) findViewById(R.id.yawei17_CheckBox);
        yawei18_CheckBox = (CheckBox) findViewById(R.id.yawei18_CheckBox);
        yawei19_CheckBox = (CheckBox) findViewById(R.id.yawei19_CheckBox);
        yawei20_CheckBox = (CheckBox) findViewById(R.id.yawei20_CheckBox);
        yawei21_CheckBox = (CheckBox) findViewById(R.id.yawei21_CheckBox);
        yawei22_CheckBox = (CheckBox) findViewById(R.id.yawei22_CheckBox);
        yawei23_CheckBox = (CheckBox) findViewById(R.id.yawei23_CheckBox);
        yawei24_CheckBox = (CheckBox) findViewById(R.id.yawei24_CheckBox);
        yawei25_CheckBox = (CheckBox) findViewById(R.id.yawei25_CheckBox);
        yawei26_CheckBox = (CheckBox) findViewById(R.id.yawei26_CheckBox);
        yawei27_CheckBox = (CheckBox) findViewById(R.id.yawei27_CheckBox);
        yawei28_CheckBox = (CheckBox) findViewById(R.id.yawei28_CheckBox);
        yawei29_CheckBox = (CheckBox) findViewById(R.id.yawei29_CheckBox);
        yawei30_CheckBox = (CheckBox) findViewById(R.id.yawei30_CheckBox);
        yawei31_CheckBox = (CheckBox) findViewById(R.id.yawei31_CheckBox);
        yawei32_CheckBox = (CheckBox) findViewById(R.id.yawei32_CheckBox);
    }

    /**
     * Called only in the editable mode, so only there do check changes reach onCheckedChanged and
     * record positions.
     */
    private void setYaWeiCheckedListen() {
        //牙位选择
        yawei1_CheckBox.setOnCheckedChangeListener(this);
        yawei2_CheckBox.setOnCheckedChangeListener(this);
        yawei3_CheckBox.setOnCheckedChangeListener(this);
        yawei4_CheckBox.setOnCheckedChangeListener(this);
        yawei5_CheckBox.setOnCheckedChangeListener(this);
        yawei6_CheckBox.setOnCheckedChangeListener(this);
        yawei7_CheckBox.setOnCheckedChangeListener(this);
        yawei8_CheckBox.setOnCheckedChangeListener(this);
        yawei9_CheckBox.setOnCheckedChangeListener(this);
        yawei10_CheckBox.setOnCheckedChangeListener(this);
        yawei11_CheckBox.setOnCheckedChangeListener(this);
        yawei12_CheckBox.setOnCheckedChangeListener(this);
        yawei13_CheckBox.setOnCheckedChangeListener(this);
        yawei14_CheckBox.setOnCheckedChangeListener(this);
        yawei15_CheckBox.setOnCheckedChangeListener(this);
        yawei16_CheckBox.setOnCheckedChangeListener(this);
        yawei17_CheckBox.setOnCheckedChangeListener(this);
        yawei18_CheckBox.setOnCheckedChangeListener(this);
        yawei19_CheckBox.setOnCheckedChangeListener(this);
        yawei20_CheckBox.setOnCheckedChangeListener(this);
        yawei21_CheckBox.setOnCheckedChangeListener(this);
        yawei22_CheckBox.setOnCheckedChangeListener(this);
        yawei23_CheckBox.setOnCheckedChangeListener(this);
        yawei24_CheckBox.setOnCheckedChangeListener(this);
        yawei25_CheckBox.setOnCheckedChangeListener(this);
        yawei26_CheckBox.setOnCheckedChangeListener(this);
        yawei27_CheckBox.setOnCheckedChangeListener(this);
        yawei28_CheckBox.setOnCheckedChangeListener(this);
        yawei29_CheckBox.setOnCheckedChangeListener(this);
        yawei30_CheckBox.setOnCheckedChangeListener(this);
        yawei31_CheckBox.setOnCheckedChangeListener(this);
        yawei32_CheckBox.setOnCheckedChangeListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_case;
    }

    @OnClick({R.id.gender_TextView, R.id.publish_TextView})
    public void OnClick(View v) {
        // Closes the soft keyboard first, so the picker or confirm dialog opened next is not left
        // under it.
        KeyBoardUtils.closeKeybord(this, project_EditText);
        switch (v.getId()) {
            case R.id.gender_TextView:
                String[] sexArr = getResources().getStringArray(R.array.sex_array);
                // The chosen option is written into gender_TextView, which checkValidity later
                // reads as the gender value.
                choosePickerUtil.ShowOptionsPickerView(this, gender_TextView, "请选择性别", sexArr);
                break;
            case R.id.publish_TextView:
                // Rebuilds the list of real photos from the adapter without the placeholder, and
                // empties the uploaded URLs, so every publish attempt uploads all photos again
                // from index 0.
                localImageList.clear();
                localImageList = getNoEmptyImageList(localPicAdater.getData());
                uploadedImageList.clear();
                if (checkValidity()) {
                    DialogUtil.showDoubleDialog(PublishCaseActivity.this, null, "确定发布病例吗?", "取消", "确定", true, new Listener<Integer, String>() {
                        @Override
                        public void onCallBack(Integer result, String s) {
                            // Only a result of 1 from the double-button dialog starts the upload
                            // chain; any other result leaves the form untouched.
                            if (result == 1) {
                                showDialog(PublishCaseActivity.this);
                                lastPicCheck();
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * Drives the sequential upload: while fewer URLs have been collected than there are local
     * photos, it uploads the next one, and once the counts match it publishes. With no photos, 0
     * equals 0 and the case is published at once. With 3 photos, it runs upLoadPic three times and
     * then publishIllness.
     */
    private void lastPicCheck() {
        if (uploadedImageList.size() == localImageList.size()) {
            publishIllness();
        } else {
            upLoadPic();
        }
    }

    /**
     * Checks the required fields in order and stops at the first empty one with a matching toast.
     * As a side effect it stores the trimmed values in the fields publishIllness sends. Remark,
     * photos and positions are optional, and age is only checked for being non-empty, not for
     * being a number.
     */
    private boolean checkValidity() {
        projectName = project_EditText.getText().toString().trim();
        if (TextUtils.isEmpty(projectName)) {
            ToastUitl.showShort("请输入患者主诉");
            return false;
        }
        name = name_EditText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUitl.showShort("请输入患者姓名");
            return false;
        }
        gender = gender_TextView.getText().toString().trim();
        if (TextUtils.isEmpty(gender)) {
            ToastUitl.showShort("请选择患者性别");
            return false;
        }
        age = age_EditText.getText().toString().trim();
        if (TextUtils.isEmpty(age)) {
            ToastUitl.showShort("请输入患者年龄");
            return false;
        }
        return true;
    }

    private void upLoadPic() {
        // The progress text counts from 1, so while the second photo uploads, uploadedImageList
        // holds 1 URL and the text shows 2.
        udapteDialog("正在上传图片" + (uploadedImageList.size() + 1) + "中...");
        // The index of the next photo equals the number already uploaded, which keeps the URLs in
        // the same order as the local list.
        BaseInterfaceManager.uploadPic(this, localImageList.get(uploadedImageList.size()).path, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer code, String url) {
                // Only code 200 counts as success; it records the URL and calls back into
                // lastPicCheck for the next step. Any other code closes the progress dialog and
                // ends the chain, and the next publish click restarts it from the first photo.
                if (code == 200) {
                    uploadedImageList.add(url);
                    lastPicCheck();
                } else {
                    dismissDialog();
                    ToastUitl.showShort("图片上传失败");
                }
            }
        });
    }

    /**
     * Sends the form as a POST, with the photo URLs and checked positions each joined into one
     * string by BaseUtil.listToString.
     */
    private void publishIllness() {
        udapteDialog("正在上传数据");
        String pictures = null;
        // pictures stays null unless FormatUtil.checkListEmpty accepts the uploaded list, so a
        // case without photos sends no URL string.
        if (FormatUtil.checkListEmpty(uploadedImageList)) {
            pictures = BaseUtil.listToString(uploadedImageList);
        }
        PostRequest request = OkGo.post("http://203.0.113.1:8083/illness")
                .tag(this)
                .params("uid", AppCache.getInstance().getUser().uid)
                .params("projectName", projectName)
                .params("name", name)
                .params("gender", gender)
                .params("age", age)
                .params("remark", remark_EditText.getText().toString().trim())
                .params("pictures", pictures)
                .params("position", BaseUtil.listToString(yaweiListStr))
                .params("doctorLevel", 0);
        request.execute(new JsonCallback<LzyResponse<Share>>() {
            @Override
            public void onSuccess(Response<LzyResponse<Share>> response) {
                dismissDialog();
                LzyResponse<Share> resultBean = response.body();
                // On success with data, the returned Share is posted on the EventBus for other
                // screens to receive, and the activity closes. If ret is 0 but data is null, only
                // the progress dialog closes and the form stays open.
                if (resultBean.ret == 0) {
                    if (resultBean.data != null) {
                        EventBus.getDefault().post(resultBean.data);
                        ToastUitl.showShort("发布成功");
                        finish();
                    }
                } else {
                    DialogUtil.showSimpleSingleDialog(PublishCaseActivity.this, resultBean.msg);
                }
            }

            @Override
            public void onError(Response<LzyResponse<Share>> response) {
                dismissDialog();
                // Shows the exception message from the failed request in a single-button dialog.
                DialogUtil.showSimpleSingleDialog(PublishCaseActivity.this, response.getException().getMessage());
            }
        });
    }

    /**
     * Builds the gender options picker opened from OnClick.
     */
    ChoosePickerUtil choosePickerUtil = new ChoosePickerUtil();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The image picker's own result codes tell the two paths apart: RESULT_CODE_ITEMS comes
        // back from the grid after selecting, and RESULT_CODE_BACK comes back from the preview
        // screen.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                List<ImageItem> picLists = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                // Each picked image is compressed by NativeUtil into a new jpg in the user folder,
                // named by the current timestamp, and the item's path is switched to the
                // compressed copy, so later uploads send the copy.
                for (ImageItem item : picLists) {
                    String oldPath = item.path;
                    String newDir = FileUtils.createUserFolderPath();
                    File imgFile = new File(newDir, TimeUtil.getCurrentTimeStamp() + ".jpg");
                    NativeUtil.compressBitmap(item.path, imgFile.getAbsolutePath());
                    item.path = imgFile.getAbsolutePath();
                }
                // Appends the new picks after the existing real photos and drops the old
                // placeholder, then addOrRemoveEmptyImage puts a placeholder back at the end if
                // there is room.
                ArrayList<ImageItem> datas = getNoEmptyImageList(localPicAdater.getData());
                datas.addAll(picLists);
                localPicAdater.replaceData(datas);
                addOrRemoveEmptyImage();
            } else {
                ToastUitl.showShort("没有数据");
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                // The preview screen returns the list that remains after any deletions; it
                // replaces the adapter contents, and a placeholder is then added back.
                ArrayList<ImageItem> previewData = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (previewData != null) {
                    localPicAdater.replaceData(previewData);
                    addOrRemoveEmptyImage();
                }
            }
        }
    }

    /**
     * Numbers of the checked tooth positions in the order they were checked. CheckBox fires its
     * listener only when the state changes, so a number is added at most once and remove by value
     * takes out that string. Example: check 3, check 1, uncheck 3 gives ["1"].
     */
    private List<String> yaweiListStr = new ArrayList<>();

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.yawei1_CheckBox:
                if (b) {
                    yaweiListStr.add("1");
                } else {
                    yaweiListStr.remove("1");
                }
                break;
            case R.id.yawei2_CheckBox:
                if (b) {
                    yaweiListStr.add("2");
                } else {
                    yaweiListStr.remove("2");
                }
                break;
            case R.id.yawei3_CheckBox:
                if (b) {
                    yaweiListStr.add("3");
                } else {
                    yaweiListStr.remove("3");
                }
                break;
            case R.id.yawei4_CheckBox:
                if (b) {
                    yaweiListStr.add("4");
                } else {
                    yaweiListStr.remove("4");
                }
                break;
            case R.id.yawei5_CheckBox:
                if (b) {
                    yaweiListStr.add("5");
                } else {
                    yaweiListStr.remove("5");
                }
                break;
            case R.id.yawei6_CheckBox:
                if (b) {
                    yaweiListStr.add("6");
                } else {
                    yaweiListStr.remove("6");
                }
                break;
            case R.id.yawei7_CheckBox:
                if (b) {
                    yaweiListStr.add("7");
                } else {
                    yaweiListStr.remove("7");
                }
                break;
            case R.id.yawei8_CheckBox:
                if (b) {
                    yaweiListStr.add("8");
                } else {
                    yaweiListStr.remove("8");
                }
                break;
            case R.id.yawei9_CheckBox:
                if (b) {
                    yaweiListStr.add("9");
                } else {
                    yaweiListStr.remove("9");
                }
                break;
            case R.id.yawei10_CheckBox:
                if (b) {
                    yaweiListStr.add("10");
                } else {
                    yaweiListStr.remove("10");
                }
                break;
            case R.id.yawei11_CheckBox:
                if (b) {
                    yaweiListStr.add("11");
                } else {
                    yaweiListStr.remove("11");
                }
                break;
            case R.id.yawei12_CheckBox:
                if (b) {
                    yaweiListStr.add("12");
                } else {
                    yaweiListStr.remove("12");
                }
                break;
            case R.id.yawei13_CheckBox:
                if (b) {
                    yaweiListStr.add("13");
                } else {
                    yaweiListStr.remove("13");
                }
                break;
            case R.id.yawei14_CheckBox:
                if (b) {
                    yaweiListStr.add("14");
                } else {
                    yaweiListStr.remove("14");
                }
                break;
            case R.id.yawei15_CheckBox:
                if (b) {
                    yaweiListStr.add("15");
                } else {
                    yaweiListStr.remove("15");
                }
                break;
            case R.id.yawei16_CheckBox:
                if (b) {
                    yaweiListStr.add("16");
                } else {
                    yaweiListStr.remove("16");
                }
                break;
            case R.id.yawei17_CheckBox:
                if (b) {
                    yaweiListStr.add("17");
                } else {
                    yaweiListStr.remove("17");
                }
                break;
            case R.id.yawei18_CheckBox:
                if (b) {
                    yaweiListStr.add("18");
                } else {
                    yaweiListStr.remove("18");
                }
                break;
            case R.id.yawei19_CheckBox:
                if (b) {
                    yaweiListStr.add("19");
                } else {
                    yaweiListStr.remove("19");
                }
                break;
            case R.id.yawei20_CheckBox:
                if (b) {
                    yaweiListStr.add("20");
                } else {
                    yaweiListStr.remove("20");
                }
                break;
            case R.id.yawei21_CheckBox:
                if (b) {
                    yaweiListStr.add("21");
                } else {
                    yaweiListStr.remove("21");
                }
                break;
            case R.id.yawei22_CheckBox:
                if (b) {
                    yaweiListStr.add("22");
                } else {
                    yaweiListStr.remove("22");
                }
                break;
            case R.id.yawei23_CheckBox:
                if (b) {
                    yaweiListStr.add("23");
                } else {
                    yaweiListStr.remove("23");
                }
                break;
            case R.id.yawei24_CheckBox:
                if (b) {
                    yaweiListStr.add("24");
                } else {
                    yaweiListStr.remove("24");
                }
                break;
            case R.id.yawei25_CheckBox:
                if (b) {
                    yaweiListStr.add("25");
                } else {
                    yaweiListStr.remove("25");
                }
                break;
            case R.id.yawei26_CheckBox:
                if (b) {
                    yaweiListStr.add("26");
                } else {
                    yaweiListStr.remove("26");
                }
                break;
            case R.id.yawei27_CheckBox:
                if (b) {
                    yaweiListStr.add("27");
                } else {
                    yaweiListStr.remove("27");
                }
                break;
            case R.id.yawei28_CheckBox:
                if (b) {
                    yaweiListStr.add("28");
                } else {
                    yaweiListStr.remove("28");
                }
                break;
            case R.id.yawei29_CheckBox:
                if (b) {
                    yaweiListStr.add("29");
                } else {
                    yaweiListStr.remove("29");
                }
                break;
            case R.id.yawei30_CheckBox:
                if (b) {
                    yaweiListStr.add("30");
                } else {
                    yaweiListStr.remove("30");
                }
                break;
            case R.id.yawei31_CheckBox:
                if (b) {
                    yaweiListStr.add("31");
                } else {
                    yaweiListStr.remove("31");
                }
                break;
            case R.id.yawei32_CheckBox:
                if (b) {
                    yaweiListStr.add("32");
                } else {
                    yaweiListStr.remove("32");
                }
                break;
        }
    }

    //添加图片
    private ArrayList<ImageItem> localImageList = new ArrayList<>();
    /**
     * localImageList holds the photos waiting to upload, and uploadedImageList holds the URLs
     * returned so far, in the same order. The size of the second list is the index of the next
     * photo to upload.
     */
    private ArrayList<String> uploadedImageList = new ArrayList<>();

    /**
     * Adapter for the editable form. An item with an empty path is the placeholder, drawn as the
     * add icon with the delete button hidden; any other item shows its thumbnail with a visible
     * delete button. The placeholder is always kept last, so the position of a real photo is also
     * its index in the list without the placeholder.
     */
    BaseQuickAdapter localPicAdater = new BaseQuickAdapter<ImageItem, BaseViewHolder>(R.layout.add_case_pic_item) {
        @Override
        protected void convert(BaseViewHolder helper, final ImageItem item) {
            ImageView picImageView = (ImageView) helper.getView(R.id.pic_ImageView);
            ImageView delete_ImageView = (ImageView) helper.getView(R.id.delete_ImageView);
            if (TextUtils.isEmpty(item.path)) {
                picImageView.setImageResource(R.mipmap.addphoto);
                delete_ImageView.setVisibility(View.INVISIBLE);
            } else {
                ImageLoaderUtils.displayThumbnail(PublishCaseActivity.this, picImageView, item.path);
                delete_ImageView.setVisibility(View.VISIBLE);
            }
            picImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the placeholder opens the picker, limited to the free slots; with 3
                    // photos already present the limit is 5 - 3 = 2.
                    if (TextUtils.isEmpty(item.path)) {
                        List<ImageItem> picLists = getData();
                        ArrayList<ImageItem> datas = getNoEmptyImageList(picLists);
                        int size = maxImgCount - datas.size();
                        ImagePicker.getInstance().setSelectLimit(size);
                        Intent intent = new Intent(PublishCaseActivity.this, ImageGridActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_SELECT);
                    } else {
                        // Tapping a real photo opens the preview-and-delete screen on the real
                        // photos only, starting at the tapped position. That position is correct
                        // because the placeholder sits after every real photo.
                        ArrayList<ImageItem> datas = getNoEmptyImageList(getData());
                        Intent intent = new Intent(PublishCaseActivity.this, ImagePreviewDelActivity.class);
                        intent.putExtra("extra_image_items", datas);
                        intent.putExtra("selected_image_position", helper.getLayoutPosition());
                        intent.putExtra("extra_from_items", true);
                        startActivityForResult(intent, REQUEST_CODE_PREVIEW);
                    }
                }
            });
            delete_ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the tapped row, then makes sure an add tile exists again when the
                    // list dropped below the maximum.
                    int position = helper.getLayoutPosition();
                    remove(position);
                    addOrRemoveEmptyImage();
                }
            });
        }
    };

    /**
     * Read-only adapter for server photos. The delete button is always hidden, and tapping opens a
     * full-screen pager over all URLs, starting at the tapped one.
     */
    BaseQuickAdapter onlinePicAdater = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.add_case_pic_item) {
        @Override
        protected void convert(BaseViewHolder helper, final String imageUrl) {
            ImageView picImageView = (ImageView) helper.getView(R.id.pic_ImageView);
            ImageView delete_ImageView = (ImageView) helper.getView(R.id.delete_ImageView);
            delete_ImageView.setVisibility(View.INVISIBLE);
            ImageLoaderUtils.displayThumbnail(PublishCaseActivity.this, picImageView, imageUrl);
            picImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<String> list = getData();
                    BigImagePagerActivity.startImagePagerActivity(PublishCaseActivity.this, list, helper.getLayoutPosition());
                }
            });
        }
    };

    /**
     * Returns a new list holding only items with a non-empty path, which strips the placeholder.
     * The result is never null, and it is empty when FormatUtil.checkListEmpty rejects the input.
     */
    private ArrayList<ImageItem> getNoEmptyImageList(List<ImageItem> datas) {
        ArrayList<ImageItem> datas1 = new ArrayList<>();
        if (FormatUtil.checkListEmpty(datas)) {
            for (ImageItem item : datas) {
                if (!TextUtils.isEmpty(item.path)) {
                    datas1.add(item);
                }
            }
        }
        return datas1;
    }

    /**
     * Largest number of entries the local photo grid holds; it sets both the picker limit and when
     * the add tile is shown.
     */
    private int maxImgCount = 5;

    /**
     * Keeps at most one placeholder at the end of the list. Below maxImgCount entries it appends
     * one if none exists, e.g. 2 photos become 2 photos plus the add tile. At maxImgCount or more
     * entries it removes the last item if a placeholder exists, so with 5 real photos no add tile
     * is shown.
     */
    private List<ImageItem> addOrRemoveEmptyImage() {
        List<ImageItem> datas = localPicAdater.getData();
        if (datas.size() < maxImgCount) {
            boolean exist = existEmptyImage(datas);
            if (!exist) {
                localPicAdater.addData(new ImageItem());
            }
        } else {
            boolean exist = existEmptyImage(datas);
            if (exist) {
                localPicAdater.remove(datas.size() - 1);
            }
        }
        return datas;
    }

    /**
     * True as soon as any item has an empty path, which is how the placeholder is recognized.
     */
    private boolean existEmptyImage(List<ImageItem> datas) {
        if (FormatUtil.checkListEmpty(datas)) {
            for (ImageItem item : datas) {
                if (TextUtils.isEmpty(item.path)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A new form asks for confirmation before closing, since unsent input would be lost. The
     * detail view has nothing to lose and closes at once.
     */
    @Override
    public void onBackPressed() {
        if (TextUtils.isEmpty(illnessId)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("温馨提示");
            builder.setMessage("信息未保存，确定要退出吗？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
            builder.setNegativeButton("取消", null);
            builder.show();
        } else {
            finish();
        }
    }
}
