/*
 * Edits and publishes a job-seeker resume. The form is prefilled from a Resume passed in the
 * intent, and each row opens a picker or a text-input screen that writes its result back into the
 * row's TextView. The save button reads those TextViews back and validates them in a fixed order.
 * After the user confirms, it uploads any newly chosen photo and then posts all fields. The
 * TextViews hold the form state, two Handlers load city data in the background for the two city
 * pickers, and the work and education summaries are refetched when their list screens report back
 * over EventBus.
 */
package com.im.doc.sharedentist.recruit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Compile;
import com.im.doc.sharedentist.bean.EduExperience;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Resume;
import com.im.doc.sharedentist.bean.WorkExperience;
import com.im.doc.sharedentist.callback.JsonCallback;
import com.im.doc.sharedentist.compile.CompileInputActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.ChoosePickerUtil;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.im.doc.sharedentist.utils.FileUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.bither.util.NativeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublishResumeActivity extends BaseActivity {

    @BindView(R.id.phone_TextView)
    TextView phone_TextView;
    @BindView(R.id.salary_TextView)
    TextView salary_TextView;
    @BindView(R.id.workPlace_TextView)
    TextView workPlace_TextView;
    @BindView(R.id.position_TextView)
    TextView position_TextView;
    @BindView(R.id.photo_ImageView)
    ImageView photo_ImageView;
    @BindView(R.id.familyName_TextView)
    TextView familyName_TextView;
    @BindView(R.id.sex_TextView)
    TextView sex_TextView;
    @BindView(R.id.birthday_TextView)
    TextView birthday_TextView;
    @BindView(R.id.maxEducation_TextView)
    TextView maxEducation_TextView;
    @BindView(R.id.workYear_TextView)
    TextView workYear_TextView;
    @BindView(R.id.title1_TextView)
    TextView title1_TextView;
    @BindView(R.id.goodat_TextView)
    TextView goodat_TextView;
    @BindView(R.id.status_TextView)
    TextView status_TextView;
    @BindView(R.id.selfAppraisal_TextView)
    TextView selfAppraisal_TextView;
    @BindView(R.id.workExperience_TextView)
    TextView workExperience_TextView;
    @BindView(R.id.eduExperience_TextView)
    TextView eduExperience_TextView;
    @BindView(R.id.area_TextView)
    TextView area_TextView;
    @BindView(R.id.type_TextView)
    TextView type_TextView;
    /**
     * Besides the area city picker, this instance also shows every plain option picker on the form
     * (salary, work years, status, type, title, education, sex). It loads its city data through
     * initCityData.
     */
    ChoosePickerUtil areaChoosePickerUtil1;
    /**
     * Used only for the expected-work-city picker, and it loads its data through initCityDataAll
     * instead.
     */
    ChoosePickerUtil workPlaceChoosePickerUtil;
    /**
     * Passed when launching the image grid and matched again in onActivityResult to recognise the
     * picked photo.
     */
    public static final int REQUEST_CODE_PIC_SEL = 100;
    /**
     * Set true only when the matching Handler receives message 2. Until then, tapping the area or
     * work-place row does nothing.
     */
    private boolean workPlaceisLoaded, areaisLoaded;
    /**
     * Snapshot of the form, written by checkValue during validation and read by submitData. photo
     * is set separately, in lastPicCheck or in the upload callback; setViewData never fills these
     * fields.
     */
    String photo, familyName, sex, birthday, phone, position, salary, workPlace, maxEducation, area, workYear, title, goodat,
            status, selfAppraisal;
    /**
     * Absolute path of the compressed copy of a newly picked photo. When it is non-empty, the
     * photo must be uploaded before the form is submitted.
     */
    private String localPhotoPath;
    /**
     * Null means a new resume is created. Non-null means the modify endpoint is used with its id,
     * and its photo is the fallback when no new photo is picked.
     */
    Resume resume;
    private static final String RESUME = "resume";

    /**
     * Pass null to publish a new resume. The Resume travels as a Serializable extra and is read
     * back with getSerializableExtra in initView.
     */
    public static void startAction(Context activity, Resume resume) {
        Intent intent = new Intent(activity, PublishResumeActivity.class);
        intent.putExtra(RESUME, resume);
        activity.startActivity(intent);
    }

    /**
     * The picker utilities are created before their Handlers get message 1, so the worker threads
     * the Handlers start always find a non-null field. resume is read from the intent before
     * setViewData uses it.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        View viewById = toolbar.findViewById(R.id.back_ImageView);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes through onBackPressed so the toolbar arrow shows the same exit-save
                // dialog as the system back key instead of finishing at once.
                onBackPressed();
            }
        });
        TextView titleText = toolbar.findViewById(R.id.title_TextView);
        titleText.setText("编辑简历");
        TextView right_TextView = toolbar.findViewById(R.id.right_TextView);
        right_TextView.setText("保存");
        right_TextView.setVisibility(View.VISIBLE);
        right_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving first only validates; network work starts after the confirmation dialog.
                checkValue();
            }
        });
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        areaChoosePickerUtil1 = new ChoosePickerUtil();
        // Message 1 makes the Handler start a background thread that parses city data. The Handler
        // treats a later message 2 as loaded and 3 as failed.
        areaHandler.sendEmptyMessage(1);
        workPlaceChoosePickerUtil = new ChoosePickerUtil();
        workPlaceHandler.sendEmptyMessage(1);
        resume = (Resume) getIntent().getSerializableExtra(RESUME);
        EventBus.getDefault().register(this);
        // Both summaries are fetched by the current user's uid, independently of whether a resume
        // was passed in.
        jobsResumeWorkList();
        jobsResumeEduList();
        setViewData();
    }

    /**
     * Prefills only when a resume exists and canEdit is true. Otherwise the form stays empty, but
     * a non-null resume still sends submitData to the modify endpoint. Any exception here is
     * printed and skips the remaining setters.
     */
    private void setViewData() {
        try {
            if (resume == null || !resume.canEdit) {
                return;
            }
            ImageLoaderUtils.displayRound(PublishResumeActivity.this, photo_ImageView, resume.photo);
            familyName_TextView.setText(FormatUtil.checkValue(resume.familyName));
            sex_TextView.setText(FormatUtil.checkValue(resume.sex));
            birthday_TextView.setText(FormatUtil.checkValue(resume.birthday));
            phone_TextView.setText(FormatUtil.checkValue(resume.phone));
            selfAppraisal_TextView.setText(FormatUtil.checkValue(resume.selfAppraisal));
            title1_TextView.setText(FormatUtil.checkValue(resume.title));
            goodat_TextView.setText(FormatUtil.checkValue(resume.goodat));
            maxEducation_TextView.setText(FormatUtil.checkValue(resume.maxEducation));
            area_TextView.setText(FormatUtil.checkValue(resume.area));
            workYear_TextView.setText(FormatUtil.checkValue(resume.workYear));
            // Stored status codes start at 2, so code 2 shows array entry 0 and code 3 shows entry
            // 1. Codes below 2 leave the status row empty, so the user must choose one before
            // saving. submitData applies the reverse mapping, i + 2.
            int j = resume.status;
            if (j >= 2) {
                String[] status_array = getResources().getStringArray(R.array.job_search_status_array);
                status_TextView.setText(status_array[j - 2]);
            }
            position_TextView.setText(FormatUtil.checkValue(resume.position));
            salary_TextView.setText(FormatUtil.checkValue(resume.salary));
            workPlace_TextView.setText(FormatUtil.checkValue(resume.workPlace));
            String[] types = getResources().getStringArray(R.array.recruittype_array);
            // resume.type is used directly as an index into recruittype_array.
            type_TextView.setText(FormatUtil.checkValue(types[resume.type]));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The photo check comes first. A new resume requires a freshly picked local photo, while an
     * existing one accepts its stored photo URL instead. Each field is then read trimmed from its
     * TextView, and the first empty one shows its toast and stops, so this order decides which
     * message the user sees.
     */
    private void checkValue() {
        if (resume == null) {
            if (TextUtils.isEmpty(localPhotoPath)) {
                ToastUitl.showShort("请上传照片");
                return;
            }
        } else {
            if (TextUtils.isEmpty(localPhotoPath) && TextUtils.isEmpty(resume.photo)) {
                ToastUitl.showShort("请上传照片");
                return;
            }
        }
        familyName = familyName_TextView.getText().toString().trim();
        if (TextUtils.isEmpty(familyName)) {
            ToastUitl.showShort("请输入姓名");
            return;
        }
        sex = sex_TextView.getText().toString().trim();
        if (TextUtils.isEmpty(sex)) {
            ToastUitl.showShort("请选择性别");
            return;
        }
        birthday = birthday_TextView.getText().toString().trim();
        if (TextUtils.isEmpty(birthday)) {
            ToastUitl.showShort("请选择出生日期");
            return;
        }
        phone = phone_TextView.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUitl.showShort("请输入联系电话");
            return;
        }
        selfAppraisal = selfAppraisal_TextView.getText().toString().trim();
        if (TextUtils.isEmpty(selfAppraisal)) {
            ToastUitl.showShort("请输入自我介绍");
            return;
        }
        title = title1_TextView.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUitl.showShort("请选择职称");
            return;
        }
        goodat = goodat_TextView.getText().toString().trim();
        if (TextUtils.isEmpty(goodat)) {
            ToastUitl.showShort("请输入擅长领域");
            return;
        }
        maxEducation = maxEducation_TextView.getText().toString().trim();
        if (TextUtils.isEmpty(maxEducation)) {
            ToastUitl.showShort("请选择学历");
            return;
        }
        area = area_TextView.getText().toString().trim();
        if (TextUtils.isEmpty(area)) {
            ToastUitl.showShort("请选择所在地区");
            return;
        }
        workYear = workYear_TextView.getText().toString().trim();
        if (TextUtils.isEmpty(workYear)) {
            ToastUitl.showShort("请选择工作年限");
            return;
        }
        status = status_TextView.getText().toString().trim();
        if (TextUtils.isEmpty(status)) {
            ToastUitl.showShort("请选择求职状态");
            return;
        }
        position = position_TextView.getText().toString().trim();
        if (TextUtils.isEmpty(position)) {
            ToastUitl.showShort("请输入期望职位");
            return;
        }
        salary = salary_TextView.getText().toString().trim();
        if (TextUtils.isEmpty(salary)) {
            ToastUitl.showShort("请选择期望月薪");
            return;
        }
        workPlace = workPlace_TextView.getText().toString().trim();
        if (TextUtils.isEmpty(workPlace)) {
            ToastUitl.showShort("请选择期望城市");
            return;
        }
        // The type is validated here but kept local; submitData reads it again from the TextView
        // to map it to an id.
        String type = type_TextView.getText().toString().trim();
        if (TextUtils.isEmpty(type)) {
            ToastUitl.showShort("请选择求职类型");
            return;
        }
        // Only callback value 1 continues. The progress dialog is shown before lastPicCheck so
        // that upDialog calls later in the chain can change its text.
        DialogUtil.showDoubleDialog(this, null, "确定要发布该信息吗？", "取消", "确定", true, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer which, String text) {
                if (which == 1) {
                    showDialog(PublishResumeActivity.this);
                    lastPicCheck();
                }
            }
        });
    }

    /**
     * A newly picked photo always takes priority over the stored URL. Without one, the existing
     * resume's photo is reused. For a new resume, checkValue has already guaranteed a local path,
     * so this branch runs only when editing.
     */
    private void lastPicCheck() {
        if (!TextUtils.isEmpty(localPhotoPath)) {
            upLoadPic();
        } else {
            if (resume != null) {
                photo = resume.photo;
            }
            submitData();
        }
    }

    /**
     * Submission is chained inside the upload callback, so the form is posted only after the photo
     * URL is known. On failure, the progress dialog is closed and nothing is posted.
     */
    private void upLoadPic() {
        udapteDialog("正在上传图片...");
        BaseInterfaceManager.uploadPic(this, localPhotoPath, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer code, final String photoUrl) {
                if (code == 200) {
                    photo = photoUrl;
                    submitData();
                } else {
                    dismissDialog();
                    ToastUitl.showShort("图片上传失败");
                }
            }
        });
    }

    /**
     * Chooses the create or modify endpoint from whether resume is null; for a create, the id
     * parameter stays null. The type label is mapped back to a number by matching literal strings,
     * and an unmatched label leaves typeId null. The status is found by its position in
     * job_search_status_array plus 2, so the third entry sends 4; no match sends 0.
     */
    private void submitData() {
        String url = null;
        String id = null;
        if (resume == null) {
            url = "http://203.0.113.10:8083/jobs/resume";
        } else {
            id = resume.id + "";
            url = "http://203.0.113.10:8083/jobs/resume/modify";
        }
        String type = type_TextView.getText().toString().trim();
        String typeId = null;
        if ("全职".equals(type)) {
            typeId = "0";
        } else if ("多点执业".equals(type)) {
            typeId = "1";
        } else if ("实习".equals(type)) {
            typeId = "2";
        }
        String[] status_string = getResources().getStringArray(R.array.job_search_status_array);
        int statusId = 0;
        for (int i = 0; i < status_string.length; i++) {
            if (status.equals(status_string[i])) {
                statusId = i + 2;
                break;
            }
        }
        udapteDialog("正在上传数据...");
        // The request is tagged with this activity, and every form value comes from the snapshot
        // fields filled by checkValue, not from the views.
        OkGo.<LzyResponse<Resume>>post(url)
                .tag(this)
                .params("id", id)
                .params("uid", AppCache.getInstance().getUser().uid)
                .params("photo", photo)
                .params("familyName", familyName)
                .params("sex", sex)
                .params("birthday", birthday)
                .params("maxEducation", maxEducation)
                .params("workYear", workYear)
                .params("title", title)
                .params("goodat", goodat)
                .params("phone", phone)
                .params("selfAppraisal", selfAppraisal)
                .params("position", position)
                .params("type", typeId)
                .params("salary", salary)
                .params("workPlace", workPlace)
                .params("area", area)
                .params("status", statusId)
                .execute(new JsonCallback<LzyResponse<Resume>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<Resume>> response) {
                        dismissDialog();
                        LzyResponse<Resume> lzyResponse = response.body();
                        // A ret of 0 means success. The result is set and "resume_modify" is
                        // posted before finish, so both the caller and EventBus subscribers learn
                        // of the change. Any other ret shows the server message and keeps the form
                        // open with the dialog closed.
                        if (lzyResponse.ret == 0) {
                            setResult(RESULT_OK);
                            EventBus.getDefault().post("resume_modify");
                            if (resume != null) {
                                ToastUitl.showShort("修改成功");
                                finish();
                            } else {
                                ToastUitl.showShort("发布成功");
                                finish();
                            }
                        } else {
                            ToastUitl.showShort(lzyResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<Resume>> response) {
                        dismissDialog();
                        // Transport or parsing errors show the exception message and leave the
                        // form open for another try.
                        ToastUitl.showShort(response.getException().getMessage());
                    }
                });
    }

    @Override
    public void attachPresenterView() {

    }

    /**
     * Each row writes its result straight into its TextView, and checkValue later reads it from
     * there. The text-input rows pass the current trimmed text so the input screen starts from it,
     * along with the TextView that receives the result.
     */
    @OnClick({R.id.salary_LinearLayout, R.id.position_LinearLayout, R.id.phone_LinearLayout, R.id.area_LinearLayout,
            R.id.selfAppraisal_LinearLayout, R.id.goodat_LinearLayout, R.id.familyName_LinearLayout, R.id.birthday_LinearLayout,
            R.id.sex_LinearLayout, R.id.maxEducation_LinearLayout, R.id.title1_LinearLayout, R.id.workYear_LinearLayout,
            R.id.status_LinearLayout, R.id.educationExperience_LinearLayout, R.id.workExperience_LinearLayout, R.id.workPlace_LinearLayout,
            R.id.type_LinearLayout,
            R.id.photo_ImageView})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.salary_LinearLayout:
                // All option pickers share one ChoosePickerUtil instance and differ only in the
                // target TextView, the prompt and the string array.
                areaChoosePickerUtil1.ShowOptionsPickerView(this, salary_TextView, "请选择期望月薪", getResources().getStringArray(R.array.salary_array));
                break;
            case R.id.familyName_LinearLayout:
                CompileInputActivity.startAction(this, new Compile("姓名", familyName_TextView.getText().toString().trim(), 5, ""), familyName_TextView);
                break;
            case R.id.phone_LinearLayout:
                CompileInputActivity.startAction(this, new Compile("联系电话", phone_TextView.getText().toString().trim(), 15, "1"), phone_TextView);
                break;
            case R.id.position_LinearLayout:
                CompileInputActivity.startAction(this, new Compile("请输入期望职位", position_TextView.getText().toString().trim(), 20, ""), position_TextView);
                break;
            case R.id.goodat_LinearLayout:
                CompileInputActivity.startAction(this, new Compile("擅长领域", goodat_TextView.getText().toString().trim(), 20, ""), goodat_TextView);
                break;
            case R.id.selfAppraisal_LinearLayout:
                CompileInputActivity.startAction(this, new Compile("自我介绍", selfAppraisal_TextView.getText().toString().trim(), 200, ""), selfAppraisal_TextView);
                break;
            case R.id.area_LinearLayout:
                // A tap before loading finishes is ignored without feedback.
                if (areaisLoaded) {
                    areaChoosePickerUtil1.ShowCityPickerView(area_TextView);
                }
                break;
            case R.id.workYear_LinearLayout:
                areaChoosePickerUtil1.ShowOptionsPickerView(this, workYear_TextView, "请选择工作年限", getResources().getStringArray(R.array.workYear_publish_resume_array));
                break;
            case R.id.status_LinearLayout:
                areaChoosePickerUtil1.ShowOptionsPickerView(this, status_TextView, "请选择求职状态", getResources().getStringArray(R.array.job_search_status_array));
                break;
            case R.id.type_LinearLayout:
                areaChoosePickerUtil1.ShowOptionsPickerView(this, type_TextView, "请选择求职类型", getResources().getStringArray(R.array.recruittype_array));
                break;
            case R.id.title1_LinearLayout:
                areaChoosePickerUtil1.ShowOptionsPickerView(this, title1_TextView, "请选择职称", getResources().getStringArray(R.array.doctorTitle_array));
                break;
            case R.id.maxEducation_LinearLayout:
                areaChoosePickerUtil1.ShowOptionsPickerView(PublishResumeActivity.this, maxEducation_TextView, "请选择学历", getResources().getStringArray(R.array.resume_education_array));
                break;
            case R.id.sex_LinearLayout:
                areaChoosePickerUtil1.ShowOptionsPickerView(this, sex_TextView, "请选择性别", getResources().getStringArray(R.array.sex_array));
                break;
            case R.id.birthday_LinearLayout:
                // The allowed range is computed from the current time: from 100 years ago to 16
                // years ago. If today falls in year Y, only dates between the same day in Y-100
                // and Y-16 can be picked.
                Calendar startCalendar = Calendar.getInstance();
                startCalendar.add(Calendar.YEAR, -100);
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.add(Calendar.YEAR, -16);
                String startTime = birthday_TextView.getText().toString().trim();
                // With no birthday yet, the picker opens on the latest allowed date. Otherwise it
                // opens on the stored date, which the else branch parses.
                if (TextUtils.isEmpty(startTime)) {
                    TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            String time = TimeUtil.getStringByFormat(date.getTime(), TimeUtil.dateFormatYMD);
                            birthday_TextView.setText(time);
                        }
                    }).setType(new boolean[]{true, true, true, false, false, false})
                            .setDate(endCalendar)
                            .setRangDate(startCalendar, endCalendar)
                            .build();
                    pvTime.show();
                } else {
                    Calendar selectedDate = Calendar.getInstance();
                    // The text is parsed with the same dateFormatYMD used when writing it, so a
                    // chosen date round-trips through the TextView.
                    Date currentDate = TimeUtil.getDateByFormat(startTime, TimeUtil.dateFormatYMD);
                    selectedDate.setTime(currentDate);
                    TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            String time = TimeUtil.getStringByFormat(date.getTime(), TimeUtil.dateFormatYMD);
                            birthday_TextView.setText(time);
                        }
                    }).setType(new boolean[]{true, true, true, false, false, false})
                            .setDate(selectedDate)
                            .setRangDate(startCalendar, endCalendar)
                            .build();
                    pvTime.show();
                }
                break;
            case R.id.workExperience_LinearLayout:
                // These list screens report back through EventBus keys, which onEventMainThread
                // uses to refresh the summary rows.
                startActivity(WorkExperienceListActivity.class);
                break;
            case R.id.educationExperience_LinearLayout:
                startActivity(EducationExperienceListActivity.class);
                break;
            case R.id.workPlace_LinearLayout:
                if (workPlaceisLoaded) {
                    workPlaceChoosePickerUtil.ShowCityPickerView(workPlace_TextView);
                }
                break;
            case R.id.photo_ImageView:
                // ImagePicker is a shared singleton, so it is set up for single, square, cropped
                // selection before every launch.
                initImagepickers();
                Intent intent = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent, REQUEST_CODE_PIC_SEL);//REQUEST_CODE为自定义一个常量
                break;
        }
    }

    /**
     * The work-city data is parsed on a fresh thread so the main thread does not block. Messages 2
     * and 3 arrive back on this Handler, which sets the loaded flag on the main thread or shows a
     * toast.
     */
    private Handler workPlaceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {//子线程中解析的省市区数据
                            workPlaceChoosePickerUtil.initCityDataAll(PublishResumeActivity.this, workPlaceHandler);
                        }
                    }).start();
                    break;
                case 2:
                    workPlaceisLoaded = true;
                    break;
                case 3:
                    ToastUitl.showShort("Parse Failed");
                    break;
            }
        }
    };
    /**
     * Same flow as workPlaceHandler, but it fills areaChoosePickerUtil1 with initCityData and sets
     * areaisLoaded.
     */
    private Handler areaHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {//子线程中解析的省市区数据
                            areaChoosePickerUtil1.initCityData(PublishResumeActivity.this, areaHandler);
                        }
                    }).start();
                    break;
                case 2:
                    areaisLoaded = true;
                    break;
                case 3:
                    ToastUitl.showShort("Parse Failed");
                    break;
            }
        }
    };

    private void initImagepickers() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setMultiMode(false);
        imagePicker.setCrop(true);        //允许裁剪（单选才有效）
        // The crop box and output image are squares 80% of the display width; on a 1080-pixel-wide
        // screen, that is 864 by 864 pixels.
        int cropLittleImageWidth = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        imagePicker.setFocusWidth(cropLittleImageWidth);        //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(cropLittleImageWidth);
        imagePicker.setOutPutX(cropLittleImageWidth);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(cropLittleImageWidth);//保存文件的高度。单位像素
        imagePicker.setSelectLimit(1);
    }

    /**
     * A picked image is compressed into a new file, remembered as localPhotoPath, and previewed.
     * Any other screen started for a result that returns RESULT_OK makes this activity pass
     * RESULT_OK on and finish.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_PIC_SEL) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                for (ImageItem imageItem : images) {
                    String tempPath = FileUtils.createUserFolderPath();
                    // The timestamped name gives each pick its own file in the user folder. With
                    // the select limit of 1, the loop runs once; if there were more items, the
                    // last one would win.
                    File tempFile = new File(tempPath, TimeUtil.getCurrentTimeStamp() + ".jpg");
                    localPhotoPath = tempFile.getAbsolutePath();
                    NativeUtil.compressBitmap(imageItem.path, localPhotoPath);
                }
                ImageLoaderUtils.displayRound(this, photo_ImageView, localPhotoPath);
            }
        } else if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_resume;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String key) {
        if ("workexperience_return".equals(key)) {
            jobsResumeWorkList();
        } else if ("eduexperience_return".equals(key)) {
            jobsResumeEduList();
        }
    }

    /**
     * Joins company names with a space after each one; for example, two companies A and B give "A
     * B ". On a non-200 code, the row keeps its previous text.
     */
    private void jobsResumeWorkList() {
        BaseInterfaceManager.jobsResumeWorkList(this, AppCache.getInstance().getUser().uid, new Listener<Integer, List<WorkExperience>>() {
            @Override
            public void onCallBack(Integer code, List<WorkExperience> list) {
                if (code == 200) {
                    String companys = "";
                    for (WorkExperience workExperience : list) {
                        companys += workExperience.company + " ";
                    }
                    workExperience_TextView.setText(FormatUtil.checkValue(companys));
                }
            }
        });
    }

    /**
     * Builds the school summary the same way as the company list, with a space after each name; on
     * a non-200 code, the row is left unchanged.
     */
    private void jobsResumeEduList() {
        BaseInterfaceManager.jobsResumeEduList(this, AppCache.getInstance().getUser().uid, new Listener<Integer, List<EduExperience>>() {
            @Override
            public void onCallBack(Integer code, List<EduExperience> list) {
                if (code == 200) {
                    String schools = "";
                    for (EduExperience item : list) {
                        schools += item.school + " ";
                    }
                    eduExperience_TextView.setText(FormatUtil.checkValue(schools));
                }
            }
        });
    }

    /**
     * Back never finishes the activity directly here; the decision is left to the exit-save
     * dialog.
     */
    @Override
    public void onBackPressed() {
        DialogUtil.showExitSaveDialog(this);
    }
}
