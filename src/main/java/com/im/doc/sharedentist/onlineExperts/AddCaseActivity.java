/*
 * Provides the screen for creating a new case record, or editing an existing one, with patient
 * details, text descriptions and three photo groups: check, imaging and operation. Each group has
 * a grid of locally picked photos and a grid of photo URLs already stored on the server. The save
 * flow runs in a fixed order: checkValue snapshots the form and queues the local photo paths, then
 * upLoadPic and lastPicCheck upload the photos one at a time, and doctorcaseAdd merges the
 * returned names with the remaining server paths before calling the add or update request. The
 * picType field carries the target grid from a tile tap to onActivityResult.
 */
package com.im.doc.sharedentist.onlineExperts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.CaseBasedataResponse;
import com.im.doc.sharedentist.bean.CaseChangeEvent;
import com.im.doc.sharedentist.bean.Compile;
import com.im.doc.sharedentist.bean.ExpertCase;
import com.im.doc.sharedentist.bean.Extras;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.compile.CompileInputActivity;
import com.im.doc.sharedentist.dentistRing.BigImagePagerActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.ChoosePickerUtil;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.im.doc.sharedentist.utils.FileUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.bither.util.NativeUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 新增病例
 */
public class AddCaseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the case id. A non-empty value switches the screen into edit mode in
     * initView.
     */
    private static String CASEID = "caseId";

    /* 图片选择结果回调 */
    public static final int REQUEST_CODE_SELECT = 100;
    /* 图片预览回调 */
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * The old_* layouts and grids show photos already on the server. They stay hidden until
     * setData makes them visible in edit mode.
     */
    private LinearLayout old_check_LinearLayout;
    private RecyclerView old_check_RecyclerView;
    private LinearLayout old_imaging_LinearLayout;
    private RecyclerView old_imaging_RecyclerView;
    private LinearLayout old_operation_LinearLayout;
    private RecyclerView old_operation_RecyclerView;
    /**
     * Stays null in create mode and holds the loaded case in edit mode. doctorcaseAdd checks it to
     * choose between add and update, and the save listener checks it to choose the event's
     * changeType.
     */
    private ExpertCase expertCase;

    /**
     * Left empty; this screen calls BaseInterfaceManager directly instead of using a presenter.
     */
    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_case;
    }

    /**
     * Pass null or an empty id to open the screen for a new case. Pass an existing case id to load
     * that case and edit it.
     */
    public static void startAction(Context from, String id) {
        Intent intent = new Intent(from, AddCaseActivity.class);
        intent.putExtra(CASEID, id);
        from.startActivity(intent);
    }

    /**
     * Shared helper that shows an options picker and writes the chosen entry into the given
     * TextView. The department, sex, title and price fields use it.
     */
    ChoosePickerUtil choosePickerUtil = new ChoosePickerUtil();

    /**
     * These TextViews both display the form and serve as its data source, because checkValue reads
     * every submitted value back from their text.
     */
    TextView departmentArray_TextView,
            mainDesc_TextView,
            patientName_TextView,
            sex_TextView,
            age_TextView,

            checkDesc_TextView,
            imagingDesc_TextView,
            planDesc_TextView,
            operationDesc_TextView,
            summary_TextView,

            caseTitle_TextView,
            priceList_TextView;

    private RecyclerView check_RecyclerView;
    private RecyclerView imaging_RecyclerView;
    private RecyclerView operation_RecyclerView;
    /**
     * Adapters for locally picked photos, built with types 1, 2 and 3 for check, imaging and
     * operation. The type selects the matching online adapter and photo cap.
     */
    PicAdater checkAdater, imagingAdater, operationAdater;
    /**
     * Adapters holding the URL strings of photos already stored on the server, one per photo
     * group.
     */
    OnlinePicAdater ocheckAdater, oimagingAdater, ooperationAdater;

    /**
     * Filled by doctorcaseBasedata from the server lists. They stay null until a successful
     * response arrives, and onClick skips the department and price pickers while they are null.
     */
    String[] departmentArray, priceArray;
    /**
     * Kept in full, rather than only as display strings, so doctorcaseAdd can map the chosen price
     * text back to its key.
     */
    private List<Extras> priceList;

    @Override
    public void initView(Bundle savedInstanceState) {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        View back_ImageView = toolbar.findViewById(R.id.back_ImageView);
        back_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView right_TextView = toolbar.findViewById(R.id.right_TextView);
        right_TextView.setText("保存");
        right_TextView.setVisibility(View.VISIBLE);
        right_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar save button passes false, so the only field required here is the
                // main complaint.
                checkValue(false);
            }
        });

        final TextView title_TextView = toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("新增病例");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        departmentArray_TextView = (TextView) findViewById(R.id.departmentArray_TextView);
        departmentArray_TextView.setOnClickListener(this);
        mainDesc_TextView = (TextView) findViewById(R.id.mainDesc_TextView);
        mainDesc_TextView.setOnClickListener(this);
        patientName_TextView = (TextView) findViewById(R.id.patientName_TextView);
        patientName_TextView.setOnClickListener(this);
        sex_TextView = (TextView) findViewById(R.id.sex_TextView);
        sex_TextView.setOnClickListener(this);
        age_TextView = (TextView) findViewById(R.id.age_TextView);
        age_TextView.setOnClickListener(this);

        checkDesc_TextView = (TextView) findViewById(R.id.checkDesc_TextView);
        checkDesc_TextView.setOnClickListener(this);

        imagingDesc_TextView = (TextView) findViewById(R.id.imagingDesc_TextView);
        imagingDesc_TextView.setOnClickListener(this);
        planDesc_TextView = (TextView) findViewById(R.id.planDesc_TextView);
        planDesc_TextView.setOnClickListener(this);
        operationDesc_TextView = (TextView) findViewById(R.id.operationDesc_TextView);
        operationDesc_TextView.setOnClickListener(this);
        summary_TextView = (TextView) findViewById(R.id.summary_TextView);
        summary_TextView.setOnClickListener(this);

        caseTitle_TextView = (TextView) findViewById(R.id.caseTitle_TextView);
        caseTitle_TextView.setOnClickListener(this);

        priceList_TextView = (TextView) findViewById(R.id.priceList_TextView);
        priceList_TextView.setOnClickListener(this);

        check_RecyclerView = (RecyclerView) findViewById(R.id.check_RecyclerView);
        old_check_LinearLayout = (LinearLayout) findViewById(R.id.old_check_LinearLayout);
        old_check_RecyclerView = (RecyclerView) findViewById(R.id.old_check_RecyclerView);

        imaging_RecyclerView = (RecyclerView) findViewById(R.id.imaging_RecyclerView);
        old_imaging_LinearLayout = (LinearLayout) findViewById(R.id.old_imaging_LinearLayout);
        old_imaging_RecyclerView = (RecyclerView) findViewById(R.id.old_imaging_RecyclerView);

        operation_RecyclerView = (RecyclerView) findViewById(R.id.operation_RecyclerView);
        old_operation_LinearLayout = (LinearLayout) findViewById(R.id.old_operation_LinearLayout);
        old_operation_RecyclerView = (RecyclerView) findViewById(R.id.old_operation_RecyclerView);

        // Every photo grid uses five columns. Each local grid starts with one ImageItem whose path
        // is empty, and PicAdater draws that item as the add-photo tile.
        check_RecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        checkAdater = new PicAdater(1);
        checkAdater.bindToRecyclerView(check_RecyclerView);
        checkAdater.addData(new ImageItem());

        old_check_RecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        ocheckAdater = new OnlinePicAdater();
        ocheckAdater.bindToRecyclerView(old_check_RecyclerView);

        imaging_RecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        imagingAdater = new PicAdater(2);
        imagingAdater.bindToRecyclerView(imaging_RecyclerView);
        imagingAdater.addData(new ImageItem());

        old_imaging_RecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        oimagingAdater = new OnlinePicAdater();
        oimagingAdater.bindToRecyclerView(old_imaging_RecyclerView);

        operation_RecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        operationAdater = new PicAdater(3);
        operationAdater.bindToRecyclerView(operation_RecyclerView);
        operationAdater.addData(new ImageItem());

        old_operation_RecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        ooperationAdater = new OnlinePicAdater();
        ooperationAdater.bindToRecyclerView(old_operation_RecyclerView);

        // Base data is requested first. In edit mode the case detail is requested next as a
        // separate call, and the title switches to the edit wording.
        doctorcaseBasedata();
        String stringExtra = getIntent().getStringExtra(CASEID);
        if (!TextUtils.isEmpty(stringExtra)) {
            title_TextView.setText("修改病例");
            doctorcaseDetail(stringExtra);
        }
    }

    private void doctorcaseDetail(String caseId) {
        // The case is stored and the form filled only on code 200. On any other code expertCase
        // stays null, so a later save would create a new case.
        BaseInterfaceManager.doctorcaseDetail(this, caseId, new Listener<Integer, ExpertCase>() {
            @Override
            public void onCallBack(Integer integer, ExpertCase s) {
                if (integer == 200) {
                    expertCase = s;
                    setData();
                }
            }
        });
    }

    /**
     * Copies the loaded case into the form and the online photo grids. The local grids keep only
     * their add tile, because photos already on the server live in the old_* grids.
     */
    private void setData() {
        departmentArray_TextView.setText(FormatUtil.checkValue(expertCase.department));
        mainDesc_TextView.setText(FormatUtil.checkValue(expertCase.mainDesc));
        patientName_TextView.setText(FormatUtil.checkValue(expertCase.patientName));
        sex_TextView.setText(FormatUtil.checkValue(expertCase.patientGender));
        age_TextView.setText(FormatUtil.checkValue(expertCase.patientAge));

        checkDesc_TextView.setText(FormatUtil.checkValueReturnWu(expertCase.checkDesc));
        imagingDesc_TextView.setText(FormatUtil.checkValueReturnWu(expertCase.imagingDesc));
        planDesc_TextView.setText(FormatUtil.checkValueReturnWu(expertCase.planDesc));
        operationDesc_TextView.setText(FormatUtil.checkValueReturnWu(expertCase.operationDesc));
        summary_TextView.setText(FormatUtil.checkValueReturnWu(expertCase.summary));

        // Maps the level number to a title string. Levels not listed leave the title empty.
        // doctorcaseAdd holds the reverse mapping, so the two must be changed together.
        int doctorLevel = expertCase.doctorLevel;
        if (doctorLevel == 6) {
            caseTitle_TextView.setText("专家");
        } else if (doctorLevel == 5) {
            caseTitle_TextView.setText("主任医师");
        } else if (doctorLevel == 4) {
            caseTitle_TextView.setText("执业医师");
        } else if (doctorLevel == 3) {
            caseTitle_TextView.setText("副主任医师");
        } else if (doctorLevel == 2) {
            caseTitle_TextView.setText("主治医师");
        }

        // A price of 200 shows as "200元", and a price of zero or less shows "免费". doctorcaseAdd
        // later looks up this exact text among the priceList values to find the price key.
        priceList_TextView.setText(expertCase.price > 0 ? expertCase.price + "元" : "免费");


        // The three containers are shown in edit mode even when the case has no pictures in that
        // group.
        old_check_LinearLayout.setVisibility(View.VISIBLE);
        old_imaging_LinearLayout.setVisibility(View.VISIBLE);
        old_operation_LinearLayout.setVisibility(View.VISIBLE);

        // The stored value is a comma-separated list. Empty pieces are dropped, so "a.jpg,,b.jpg,"
        // yields ["a.jpg", "b.jpg"]. The same parsing repeats below for imaging and operation
        // pictures.
        String checkPictures = expertCase.checkPictures;
        if (!TextUtils.isEmpty(checkPictures)) {
            String[] split = checkPictures.split(",");
            List<String> hasCheckPic = new ArrayList<>();
            for (String s : split) {
                if (!TextUtils.isEmpty(s)) {
                    hasCheckPic.add(s);
                }
            }
            ocheckAdater.replaceData(hasCheckPic);
        }

        String imagingPictures = expertCase.imagingPictures;
        if (!TextUtils.isEmpty(imagingPictures)) {
            String[] split = imagingPictures.split(",");
            List<String> hasCheckPic = new ArrayList<>();
            for (String s : split) {
                if (!TextUtils.isEmpty(s)) {
                    hasCheckPic.add(s);
                }
            }
            oimagingAdater.replaceData(hasCheckPic);
        }

        String operationPictures = expertCase.operationPictures;
        if (!TextUtils.isEmpty(operationPictures)) {
            String[] split = operationPictures.split(",");
            List<String> hasCheckPic = new ArrayList<>();
            for (String s : split) {
                if (!TextUtils.isEmpty(s)) {
                    hasCheckPic.add(s);
                }
            }
            ooperationAdater.replaceData(hasCheckPic);
        }
    }

    /**
     * Builds the picker arrays from the value of each Extras entry, so index i of priceArray
     * matches priceList.get(i). On any non-200 code the arrays stay null and the matching pickers
     * stay disabled.
     */
    private void doctorcaseBasedata() {
        BaseInterfaceManager.doctorcaseBasedata(this, new Listener<Integer, CaseBasedataResponse>() {
            @Override
            public void onCallBack(Integer integer, CaseBasedataResponse bean) {
                if (integer == 200) {
                    List<Extras> departmentList = bean.departmentList;
                    if (FormatUtil.checkListEmpty(departmentList)) {
                        departmentArray = new String[departmentList.size()];
                        for (int i = 0; i < departmentList.size(); i++) {
                            Extras extras = departmentList.get(i);
                            departmentArray[i] = extras.value;
                        }
                    }

                    priceList = bean.priceList;
                    if (FormatUtil.checkListEmpty(priceList)) {
                        priceArray = new String[priceList.size()];
                        for (int i = 0; i < priceList.size(); i++) {
                            Extras extras = priceList.get(i);
                            priceArray[i] = extras.value;
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取不为空的图片集合
     */
    private ArrayList<ImageItem> getNoEmptyImageList(List<ImageItem> mImageData) {
        // Returns a new list without the add-photo placeholder, so callers can add to it or pass
        // it on without changing the adapter's own data.
        ArrayList<ImageItem> selectedImageNoNullList = new ArrayList<>();
        if (FormatUtil.checkListEmpty(mImageData)) {
            for (ImageItem item : mImageData) {
                if (!TextUtils.isEmpty(item.path)) {
                    selectedImageNoNullList.add(item);
                }
            }
        }
        return selectedImageNoNullList;
    }

    /**
     * Adds or removes the trailing add-photo tile in one local grid. The cap is 5 photos for the
     * check and imaging grids and 10 for the operation grid, minus the photos already online. For
     * example, type 1 with 1 online photo gives needAddCount 4. If the grid holds 3 local photos
     * and no placeholder, 3 < 4 appends the tile. With 4 photos nothing is added. The return value
     * is the adapter's live data list.
     */
    private List<ImageItem> addOrRemoveEmptyImage(int type) {
        int picMaxCount = 5;
        int onlinePicCount = 0;
        BaseQuickAdapter adapter = null;

        if (type == 1) {
            adapter = checkAdater;
            onlinePicCount = ocheckAdater.getItemCount();
        } else if (type == 2) {
            adapter = imagingAdater;
            onlinePicCount = oimagingAdater.getItemCount();
        } else if (type == 3) {
            adapter = operationAdater;
            picMaxCount = 10;
            onlinePicCount = ooperationAdater.getItemCount();
        }

        int needAddCount = picMaxCount - onlinePicCount;

        // data.size() includes the placeholder when one is present. The removal branch drops the
        // last item, because addData always appends the placeholder at the end.
        List data = adapter.getData();
        if (data.size() < needAddCount) {
            if (!existEmptyImage(data)) {
                adapter.addData(new ImageItem());
            }
        } else {
            if (existEmptyImage(data)) {
                adapter.remove(data.size() - 1);
            }
        }
        return data;
    }

    /**
     * Returns true when any item has a null or empty path, which marks the add-photo placeholder.
     */
    private boolean existEmptyImage(List<ImageItem> list) {
        boolean flag = false;
        if (FormatUtil.checkListEmpty(list)) {
            for (ImageItem item : list) {
                if (TextUtils.isEmpty(item.path)) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * Picker fields are filled through choosePickerUtil. Free-text fields open
     * CompileInputActivity with a title, the current trimmed text, a hint and per-field numeric
     * and string settings, along with the target TextView.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.departmentArray_TextView:
                // Guards against opening a picker before doctorcaseBasedata has produced the
                // department array.
                if (departmentArray != null) {
                    choosePickerUtil.ShowOptionsPickerView(this, departmentArray_TextView, "请选择类别", departmentArray);
                }
                break;
            case R.id.mainDesc_TextView:
                CompileInputActivity.startAction(this, new Compile("填写主诉", mainDesc_TextView.getText().toString().trim(), "填写主诉", 21, null), mainDesc_TextView);
                break;
            case R.id.patientName_TextView:
                CompileInputActivity.startAction(this, new Compile("填写患者姓名", patientName_TextView.getText().toString().trim(), "填写患者姓名", 20, null), patientName_TextView);
                break;
            case R.id.sex_TextView:
                choosePickerUtil.ShowOptionsPickerView(this, sex_TextView, "请选择性别", getResources().getStringArray(R.array.sex_array));
                break;
            case R.id.age_TextView:
                CompileInputActivity.startAction(this, new Compile("填写年龄", age_TextView.getText().toString().trim(), "填写年龄", 3, "2"), age_TextView);
                break;

            case R.id.checkDesc_TextView:
                CompileInputActivity.startAction(this, new Compile("填写术前检查描述", checkDesc_TextView.getText().toString().trim(), "填写术前检查描述", 1000, null), checkDesc_TextView);
                break;

            case R.id.imagingDesc_TextView:
                CompileInputActivity.startAction(this, new Compile("填写影像学检查的描述", imagingDesc_TextView.getText().toString().trim(), "填写影像学检查的描述", 1000, null), imagingDesc_TextView);
                break;
            case R.id.planDesc_TextView:
                CompileInputActivity.startAction(this, new Compile("填写诊疗计划", planDesc_TextView.getText().toString().trim(), "填写诊疗计划", 1000, null), planDesc_TextView);
                break;
            case R.id.operationDesc_TextView:
                CompileInputActivity.startAction(this, new Compile("填写诊疗过程描述", operationDesc_TextView.getText().toString().trim(), "填写诊疗过程描述", 1000, null), operationDesc_TextView);
                break;
            case R.id.summary_TextView:
                CompileInputActivity.startAction(this, new Compile("填写总结", summary_TextView.getText().toString().trim(), "填写总结", 1000, null), summary_TextView);
                break;

            case R.id.caseTitle_TextView:
                choosePickerUtil.ShowOptionsPickerView(this, caseTitle_TextView, "请选择我的职称", getResources().getStringArray(R.array.case_title_array));
                break;
            case R.id.priceList_TextView:
                // Same guard for the price array, which exists only after a successful base-data
                // response.
                if (priceArray != null) {
                    choosePickerUtil.ShowOptionsPickerView(this, priceList_TextView, "请选择该病例建议价", priceArray);
                }
                break;
        }
    }

    /**
     * Snapshot of the form taken by checkValue. doctorcaseAdd reads it later, after the
     * asynchronous uploads finish, instead of reading the views again.
     */
    private String department;
    private String mainDesc;
    private String patientName;
    private String sex;
    private String age;

    private String checkDesc;
    private String imagingDesc;
    private String planDesc;
    private String operationDesc;
    private String summary;

    /**
     * Comma-separated picture names, one per group. checkValue resets each to null, upLoadPic
     * appends the uploaded names, and doctorcaseAdd appends existing server paths and strips the
     * last comma.
     */
    String checkPictureList;
    String imagingPictureList;
    String operationPictureList;

    /**
     * Records which local grid (1, 2 or 3) started the picker or preview, so onActivityResult
     * knows which adapter receives the result.
     */
    private int picType;

    private String caseTitleStr;
    private String priceStr;

    /**
     * Reads every field into the snapshot fields before validating. With isSubmit true, each field
     * is checked in form order, and the first missing field shows its toast and stops the save.
     * With false, only the main complaint is required. Image lists come from getNoEmptyImageList,
     * so the placeholder never counts as a photo.
     */
    private void checkValue(boolean isSubmit) {

        department = departmentArray_TextView.getText().toString().trim();
        mainDesc = mainDesc_TextView.getText().toString().trim();
        patientName = patientName_TextView.getText().toString().trim();
        sex = sex_TextView.getText().toString().trim();
        age = age_TextView.getText().toString().trim();

        ArrayList<ImageItem> selectedCheckNoEmptyImageList = getNoEmptyImageList(checkAdater.getData());
        checkDesc = checkDesc_TextView.getText().toString().trim();

        ArrayList<ImageItem> selectedImagingNoEmptyImageList = getNoEmptyImageList(imagingAdater.getData());
        imagingDesc = imagingDesc_TextView.getText().toString().trim();
        planDesc = planDesc_TextView.getText().toString().trim();

        ArrayList<ImageItem> selectedOperationNoEmptyImageList = getNoEmptyImageList(operationAdater.getData());
        operationDesc = operationDesc_TextView.getText().toString().trim();
        summary = summary_TextView.getText().toString().trim();

        caseTitleStr = caseTitle_TextView.getText().toString().trim();
        priceStr = priceList_TextView.getText().toString().trim();

        if (isSubmit) {
            if (TextUtils.isEmpty(department)) {
                ToastUitl.showShort("请选择所属类别");
                return;
            }

            if (TextUtils.isEmpty(mainDesc)) {
                ToastUitl.showShort("请填写主诉");
                return;
            }

            if (TextUtils.isEmpty(patientName)) {
                ToastUitl.showShort("请患者姓名");
                return;
            }

            if (TextUtils.isEmpty(sex)) {
                ToastUitl.showShort("请选择性别");
                return;
            }

            if (TextUtils.isEmpty(age)) {
                ToastUitl.showShort("请填写年龄");
                return;
            }

            if (!FormatUtil.checkListEmpty(selectedCheckNoEmptyImageList)) {
                ToastUitl.showShort("至少上传一张术前检查照片");
                return;
            }

            if (TextUtils.isEmpty(checkDesc)) {
                ToastUitl.showShort("请填写术前检查描述");
                return;
            }

            if (!FormatUtil.checkListEmpty(selectedImagingNoEmptyImageList)) {
                ToastUitl.showShort("至少上传一张影像学检查照片");
                return;
            }

            if (TextUtils.isEmpty(imagingDesc)) {
                ToastUitl.showShort("请填写影像学检查的描述");
                return;
            }

            if (TextUtils.isEmpty(planDesc)) {
                ToastUitl.showShort("请填写诊疗计划");
                return;
            }

            if (!FormatUtil.checkListEmpty(selectedOperationNoEmptyImageList)) {
                ToastUitl.showShort("至少上传一张手术过程照片");
                return;
            }

            if (TextUtils.isEmpty(operationDesc)) {
                ToastUitl.showShort("请填写手术过程描述");
                return;
            }

            if (TextUtils.isEmpty(summary)) {
                ToastUitl.showShort("请填写此例手术总结");
                return;
            }

            if (TextUtils.isEmpty(caseTitleStr)) {
                ToastUitl.showShort("请选择我的职称");
                return;
            }

            if (TextUtils.isEmpty(priceStr)) {
                ToastUitl.showShort("请选择该病例建议价");
                return;
            }
        } else {
            if (TextUtils.isEmpty(mainDesc)) {
                ToastUitl.showShort("请填写主诉");
                return;
            }
        }

        // Resets the upload state on every save attempt, so a retry after a failed upload starts
        // again from the first photo with empty accumulators.
        uploadedPicCount = 0;
        localPicList.clear();
        checkPictureList = null;
        imagingPictureList = null;
        operationPictureList = null;

        // Each queue entry is the group tag, a "$", then the local path, for example
        // "checkPictures$/path/123.jpg". upLoadPic splits the entry on "$" to route the returned
        // name into the right accumulator. The queue order is check, then imaging, then operation
        // photos.
        for (ImageItem item : selectedCheckNoEmptyImageList) {
            localPicList.add("checkPictures" + "$" + item.path);
        }
        for (ImageItem item : selectedImagingNoEmptyImageList) {
            localPicList.add("imagingPictures" + "$" + item.path);
        }
        for (ImageItem item : selectedOperationNoEmptyImageList) {
            localPicList.add("operationPictures" + "$" + item.path);
        }

        // Callback code 1 is the confirm button. Confirming shows the progress dialog and starts
        // the upload chain. Cancelling leaves the prepared queue unused until the next save.
        DialogUtil.showDoubleDialog(this, null, "确定保存病例吗?", "取消", "确定", true, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer integer, String s) {
                if (integer == 1) {
                    showDialog(AddCaseActivity.this);
                    lastPicCheck();
                }
            }
        });
    }

    /**
     * uploadedPicCount is both the number of finished uploads and the index of the next queue
     * entry to send.
     */
    int uploadedPicCount;
    List<String> localPicList = new ArrayList<>();

    /**
     * Called first on confirm and again after each successful upload. With 3 queued photos it
     * uploads indices 0, 1 and 2, then the count reaches 3 and matches the queue size, so the data
     * is submitted. An empty queue goes straight to submission.
     */
    private void lastPicCheck() {
        if (uploadedPicCount == localPicList.size()) {//照片上传完成
            doctorcaseAdd();
        } else {//还有照片没有上传成功
            upLoadPic();
        }
    }


    private void doctorcaseAdd() {
        String checkPics = null, imagingPics = null, operationPics = null;

        String priceType = null;
        try {
            if (FormatUtil.checkListEmpty(ocheckAdater.getData())) {
                List<String> data = ocheckAdater.getData();
                for (String onlinePicUrl : data) {
                    URL url = new URL(onlinePicUrl);
                    String path = url.getPath();
                    this.checkPictureList = FormatUtil.checkValue(this.checkPictureList) + path + ",";
                }
            }
            checkPics = !TextUtils.isEmpty(checkPictureList) && checkPictureList.endsWith(",") ? checkPictureList.substring(0, checkPictureList.length() - 1) : null;

            if (FormatUtil.checkListEmpty(oimagingAdater.getData())) {
                List<String> data = oimagingAdater.getData();
                for (String onlinePicUrl : data) {
                    URL url = new URL(onlinePicUrl);
                    String path = url.getPath();
                    this.imagingPictureList = FormatUtil.checkValue(this.imagingPictureList) + path + ",";
                }
            }
            imagingPics = !TextUtils.isEmpty(imagingPictureList) && imagingPictureList.endsWith(",") ? imagingPictureList.substring(0, imagingPictureList.length() - 1) : null;

            if (FormatUtil.checkListEmpty(ooperationAdater.getData())) {
                List<String> data = ooperationAdater.getData();
                for (String onlinePicUrl : data) {
                    URL url = new URL(onlinePicUrl);
                    String path = url.getPath();
                    this.operationPictureList = FormatUtil.checkValue(this.operationPictureList) + path + ",";
                }
            }
            operationPics = !TextUtils.isEmpty(operationPictureList) && operationPictureList.endsWith(",") ? operationPictureList.substring(0, operationPictureList.length() - 1) : null;

        } catch (Exception e) {
            e.printStackTrace();
            ToastUitl.showShort(e.getMessage());
        }

        // Finds the price entry whose value equals the displayed price text and sends its key. No
        // match leaves priceType null.
        if (FormatUtil.checkListEmpty(priceList)) {
            for (int i = 0; i < priceList.size(); i++) {
                Extras extras = priceList.get(i);
                if (priceStr.equals(extras.value)) {
                    priceType = extras.key;
                    break;
                }
            }
        }

        // Reverse of the mapping in setData. A title not listed here sends a null level.
        String doctorLevel = null;
        if ("专家".equals(caseTitleStr)) {
            doctorLevel = "6";
        } else if ("主任医师".equals(caseTitleStr)) {
            doctorLevel = "5";
        } else if ("副主任医师".equals(caseTitleStr)) {
            doctorLevel = "3";
        } else if ("主治医师".equals(caseTitleStr)) {
            doctorLevel = "2";
        } else if ("执业医师".equals(caseTitleStr)) {
            doctorLevel = "4";
        }

        // Empty strings become null, so BaseInterfaceManager receives null for any field the user
        // left blank.
        department = TextUtils.isEmpty(department) ? null : department;
        mainDesc = TextUtils.isEmpty(mainDesc) ? null : mainDesc;
        patientName = TextUtils.isEmpty(patientName) ? null : patientName;
        sex = TextUtils.isEmpty(sex) ? null : sex;
        age = TextUtils.isEmpty(age) ? null : age;

        checkPics = TextUtils.isEmpty(checkPics) ? null : checkPics;
        checkDesc = TextUtils.isEmpty(checkDesc) ? null : checkDesc;
        imagingPics = TextUtils.isEmpty(imagingPics) ? null : imagingPics;
        imagingDesc = TextUtils.isEmpty(imagingDesc) ? null : imagingDesc;
        planDesc = TextUtils.isEmpty(planDesc) ? null : planDesc;
        operationPics = TextUtils.isEmpty(operationPics) ? null : operationPics;
        operationDesc = TextUtils.isEmpty(operationDesc) ? null : operationDesc;
        summary = TextUtils.isEmpty(summary) ? null : summary;
        priceType = TextUtils.isEmpty(priceType) ? null : priceType;

        // Updates the text of the progress dialog opened on confirm. The dialog is dismissed only
        // in listener.
        udapteDialog("正在上传数据...");
        if (expertCase == null) {
            BaseInterfaceManager.doctorcaseAdd(this, department, mainDesc, patientName, sex, age, checkPics, checkDesc, imagingPics, imagingDesc, planDesc, operationPics, operationDesc, summary, priceType, doctorLevel, listener);
        } else {
            BaseInterfaceManager.doctorcaseUpdate(this, expertCase.id + "", department, mainDesc, patientName, sex, age, checkPics, checkDesc, imagingPics, imagingDesc, planDesc, operationPics, operationDesc, summary, priceType, doctorLevel, listener);
        }
    }

    /**
     * Shared by the add and update calls. The dialog is always dismissed. On code 200 it posts a
     * CaseChangeEvent with changeType 1 for a new case or 2 for an edited one, then closes the
     * screen. On any other code the screen stays open with the form intact.
     */
    Listener listener = new Listener<Integer, String>() {
        @Override
        public void onCallBack(Integer integer, String caseId) {
            dismissDialog();
            if (integer == 200) {
                ToastUitl.showShort("保存成功");
                CaseChangeEvent event = new CaseChangeEvent();
                if (expertCase == null) {
                    event.changeType = 1;
                } else {
                    event.changeType = 2;
                }
                EventBus.getDefault().post(event);

                finish();
            }
        }
    };

    /**
     * Uploads the queue entry at index uploadedPicCount. The progress text is 1-based, so with
     * uploadedPicCount 1 it reads "正在上传图片2中...". The tag is captured as final so the callback can
     * append the returned name to the matching group.
     */
    private void upLoadPic() {
        int picCount = uploadedPicCount + 1;
        udapteDialog("正在上传图片" + picCount + "中...");
        String[] split = localPicList.get(uploadedPicCount).split("\\$");
        final String tag = split[0];
        String pic = split[1];
        BaseInterfaceManager.uploadPic(this, pic, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer integer, String picSuffix) {
                // The counter advances and the chain continues only on code 200. For any other
                // code, the dialog is dismissed and neither lastPicCheck nor doctorcaseAdd is called.
                if (integer == 200) {
                    uploadedPicCount++;

                    if ("checkPictures".equals(tag)) {
                        checkPictureList = FormatUtil.checkValue(checkPictureList) + picSuffix + ",";
                    } else if ("imagingPictures".equals(tag)) {
                        imagingPictureList = FormatUtil.checkValue(imagingPictureList) + picSuffix + ",";
                    } else if ("operationPictures".equals(tag)) {
                        operationPictureList = FormatUtil.checkValue(operationPictureList) + picSuffix + ",";
                    }

                    // Recursion through lastPicCheck keeps uploads strictly sequential, one
                    // request in flight at a time.
                    lastPicCheck();//继续上传下一张或提交数据
                } else {
                    dismissDialog();
                    ToastUitl.showShort("图片上传失败，请重试");
                }
            }
        });
    }


    /**
     * Grid of URL strings for photos already on the server. Tapping a photo opens the full-screen
     * pager at that position. Deleting removes the URL from the list, so doctorcaseAdd leaves it
     * out of the submitted pictures.
     */
    class OnlinePicAdater extends BaseQuickAdapter<String, BaseViewHolder> {
        public OnlinePicAdater() {
            super(R.layout.add_case_pic_item);
        }

        @Override
        protected void convert(final BaseViewHolder helper, String item) {
            ImageView pic_ImageView = helper.getView(R.id.pic_ImageView);
            ImageView delete_ImageView = helper.getView(R.id.delete_ImageView);

            ImageLoaderUtils.displayThumbnail(AddCaseActivity.this, pic_ImageView, item);
            delete_ImageView.setVisibility(View.VISIBLE);

            pic_ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BigImagePagerActivity.startImagePagerActivity(AddCaseActivity.this, getData(), helper.getLayoutPosition());
                }
            });

            delete_ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    remove(helper.getLayoutPosition());
                }
            });
        }
    }


    /**
     * Grid of local ImageItems plus the trailing add-photo tile. The type links the grid to its
     * online adapter, its photo cap and the picType used by onActivityResult.
     */
    class PicAdater extends BaseQuickAdapter<ImageItem, BaseViewHolder> {
        private final int type;

        public PicAdater(int type) {
            super(R.layout.add_case_pic_item);
            this.type = type;
        }

        @Override
        protected void convert(final BaseViewHolder helper, final ImageItem item) {
            ImageView pic_ImageView = helper.getView(R.id.pic_ImageView);
            ImageView delete_ImageView = helper.getView(R.id.delete_ImageView);

            // The placeholder shows the add-photo image with the delete button INVISIBLE, which
            // keeps the tile size the same as real photos.
            if (TextUtils.isEmpty(item.path)) {
                pic_ImageView.setImageResource(R.mipmap.addphoto);
                delete_ImageView.setVisibility(View.INVISIBLE);
            } else {
                ImageLoaderUtils.displayThumbnail(AddCaseActivity.this, pic_ImageView, item.path);
                delete_ImageView.setVisibility(View.VISIBLE);
            }

            pic_ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // picType is set before launching the picker or preview, because
                    // onActivityResult has no other way to learn which grid to update.
                    picType = type;
                    if (TextUtils.isEmpty(item.path)) {
                        int onlinePicCount = 0;

                        if (type == 1) {
                            onlinePicCount = ocheckAdater.getItemCount();
                        } else if (type == 2) {
                            onlinePicCount = oimagingAdater.getItemCount();
                        } else if (type == 3) {
                            onlinePicCount = ooperationAdater.getItemCount();
                        }

                        // getItemCount() includes the trailing placeholder tile, and the +1
                        // cancels it out. For example, with 2 local photos plus the placeholder
                        // and 1 online photo, the limit is 10 - 3 - 1 + 1 = 7. The cap matches
                        // addOrRemoveEmptyImage: 10 for the operation grid and 5 for the check and
                        // imaging grids.
                        int picMaxCount = type == 3 ? 10 : 5;
                        int canAddCount = picMaxCount - getItemCount() - onlinePicCount + 1;
                        ImagePicker.getInstance().setSelectLimit(canAddCount);
                        Intent intent = new Intent(AddCaseActivity.this, ImageGridActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_SELECT);
                    } else {
                        Intent intent = new Intent(AddCaseActivity.this, ImagePreviewDelActivity.class);
                        intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, getNoEmptyImageList(getData()));
                        intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, helper.getLayoutPosition());
                        intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                        startActivityForResult(intent, REQUEST_CODE_PREVIEW);
                    }
                }
            });

            delete_ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // After a delete, the add tile is recalculated, so a grid that was full gets
                    // its tile back.
                    remove(helper.getLayoutPosition());
                    addOrRemoveEmptyImage(type);
                }
            });
        }
    }

    /**
     * The target adapter comes from picType, which the last tile tap set. For picker results, each
     * chosen image is compressed into a new timestamp-named .jpg in the user folder, and its path
     * is replaced. The grid then becomes its existing photos plus the new ones, and the add tile
     * is recalculated.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        BaseQuickAdapter adapter = null;
        if (picType == 1) {
            adapter = checkAdater;
        } else if (picType == 2) {
            adapter = imagingAdater;
        } else if (picType == 3) {
            adapter = operationAdater;
        }

        if (ImagePicker.RESULT_CODE_ITEMS == resultCode) {
            //添加图片返回
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                for (ImageItem image : images) {
                    String url = image.path;
                    File file = new File(FileUtils.createUserFolderPath(), TimeUtil.getCurrentTimeStamp() + ".jpg");
                    NativeUtil.compressBitmap(image.path, file.getAbsolutePath());
                    image.path = file.getAbsolutePath();
                }

                ArrayList<ImageItem> hasImages = getNoEmptyImageList(adapter.getData());
                // getNoEmptyImageList returns a new list, so new images are appended after the
                // existing photos without the placeholder ending up in the middle.
                hasImages.addAll(images);
                adapter.replaceData(hasImages);
                addOrRemoveEmptyImage(picType);
            } else {
                // Shown when the picker reports items but no intent came back, or the request code
                // was not the picker's.
                ToastUitl.showShort("没有数据");
            }
        } else if (ImagePicker.RESULT_CODE_BACK == resultCode) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                // The preview returns the possibly shortened list, which replaces the grid. The
                // add tile is then recalculated.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    adapter.replaceData(images);
                    addOrRemoveEmptyImage(picType);
                }
            }
        }
    }

    /**
     * Asks for confirmation before leaving, because unsaved input would be lost. The toolbar back
     * arrow calls this method too. Code 1 is the confirm button.
     */
    @Override
    public void onBackPressed() {
        DialogUtil.showDoubleDialog(this, null, "信息未保存，确定要退出吗?", "取消", "确认", true, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer integer, String s) {
                if (integer == 1) {
                    finish();
                }
            }
        });
    }
}
