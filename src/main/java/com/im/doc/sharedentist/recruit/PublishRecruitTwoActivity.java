/*
 * Drives the second screen for publishing or editing a recruitment post. It receives a Recruit
 * from the previous step through the intent, and pre-fills the form only when that Recruit is
 * editable. The user fills each field through option pickers, a text-input screen and a
 * multi-select popup for welfare items. On confirmation it uploads the local pictures one at a
 * time, chained through lastPicCheck, upLoadPic and their callbacks. It then posts the whole form
 * to a create or modify endpoint. The shared fields picStringList and upLoadPicPosition carry the
 * upload progress across those asynchronous callbacks.
 */
package com.im.doc.sharedentist.recruit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.FullScreenDisplayUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Compile;
import com.im.doc.sharedentist.bean.FileUploadResponse;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.Recruit;
import com.im.doc.sharedentist.callback.DialogCallback;
import com.im.doc.sharedentist.callback.JsonCallback;
import com.im.doc.sharedentist.chat.ChatMessageFragment;
import com.im.doc.sharedentist.compile.CompileInputActivity;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.my.MTBRechargeActivity;
import com.im.doc.sharedentist.utils.BaseUtil;
import com.im.doc.sharedentist.utils.ChoosePickerUtil;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.im.doc.sharedentist.utils.KeyBoardUtils;
import com.im.doc.sharedentist.utils.SoftKeyBoardListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 发布招聘详情编辑页
 */
public class PublishRecruitTwoActivity extends BaseActivity {

    /**
     * Intent extra keys shared by both startAction overloads and read back in initView.
     */
    private static final String RECRUIT = "recruit";
    private static final String SHOWSHARE = "showShare";
    @BindView(R.id.publish_TextView)
    TextView publish_TextView;
    @BindView(R.id.title_EditText)
    TextView title_EditText;
    @BindView(R.id.type_TextView)
    TextView type_TextView;
    @BindView(R.id.salary_TextView)
    TextView salary_TextView;
    @BindView(R.id.treatment_TextView)
    TextView treatment_TextView;
    @BindView(R.id.isTop_ToggleButton)
    ToggleButton isTop_ToggleButton;

    @BindView(R.id.positionDesc_EditText)
    TextView positionDesc_EditText;  //职位描述 内容
    @BindView(R.id.education_TextView)
    TextView education_TextView;
    @BindView(R.id.doctorTitle_TextView)
    TextView doctorTitle_TextView;
    @BindView(R.id.workYear_TextView)
    TextView workYear_TextView;
    /**
     * Carries the data gathered on the previous step: company name, city, address, intro, phone
     * and the two picture lists. Its canEdit flag chooses between editing an existing post and
     * creating a new one.
     */
    private Recruit recruit;
    /**
     * Read from the intent and defaults to true when the extra is absent, so the two-argument
     * startAction behaves as if sharing were requested.
     */
    private boolean showShare;
    ChoosePickerUtil choosePickerUtil = new ChoosePickerUtil();
    /**
     * Filled from the views when publish is tapped and read later by submitData. That read happens
     * only after the dialog confirms and any picture uploads finish.
     */
    private String title;
    private String salary;
    private String treatment;
    private String positionDesc;
    private String education;
    private String doctorTitle;
    private String workYear;
    /**
     * Welfare items currently ticked in the popup. It is a field, so earlier picks stay
     * highlighted when the popup is reopened.
     */
    List<String> chooseTreatmentList = new ArrayList<>();
    /**
     * Server-side picture paths sent as workEvn. Newly uploaded paths are added first, in upload
     * order, and submitData then appends the existing online paths.
     */
    List<String> picStringList = new ArrayList<>();
    /**
     * Index into recruit.localPicPathList of the next picture to upload. It is reset to 0 on every
     * confirmation, so a retry after a failed upload starts again from the first picture.
     */
    int upLoadPicPosition = 0;


    /**
     * Uses request code 1, and the caller receives RESULT_OK only when the server accepts the
     * post. Without a showShare extra, showShare falls back to true.
     */
    public static void startAction(Activity activity, Recruit recruit) {
        Intent intent = new Intent(activity, PublishRecruitTwoActivity.class);
        intent.putExtra(RECRUIT, recruit);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * @param showShare 显示分享页
     */
    public static void startAction(Activity activity, Recruit recruit, boolean showShare) {
        Intent intent = new Intent(activity, PublishRecruitTwoActivity.class);
        intent.putExtra(RECRUIT, recruit);
        intent.putExtra(SHOWSHARE, showShare);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    public void attachPresenterView() {
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // The custom toolbar supplies its own back button and title view, which replace the
        // default action bar navigation.
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView mTitleTextView = mToolbar.findViewById(R.id.title_TextView);
        mTitleTextView.setText("发布招聘");
        setStatusBarFull(mToolbar);
        setSupportActionBar(mToolbar);
        setSupportActionBar(mToolbar);

        recruit = (Recruit) getIntent().getSerializableExtra(RECRUIT);
        showShare = getIntent().getBooleanExtra(SHOWSHARE, true);

        // Hides the publish button while the soft keyboard is up and shows it again when the
        // keyboard closes.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                publish_TextView.setVisibility(View.GONE);
            }

            @Override
            public void keyBoardHide(int height) {
                publish_TextView.setVisibility(View.VISIBLE);
            }
        });
        // Sets the initial "top" state from VIP status for new posts. For editable posts,
        // setViewData overwrites it straight after.
        isTop_ToggleButton.setChecked(AppCache.getInstance().getIsVip());
        setViewData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_recruit_two;
    }

    /**
     * Returns early for a new post, leaving every field empty. recruit.type is used as an index
     * into recruittype_array, so it must lie between 0 and the array length minus 1.
     */
    private void setViewData() {
        if (!recruit.canEdit) {
            return;
        }
        title_EditText.setText(FormatUtil.checkValue(recruit.title));
        String[] titles = getResources().getStringArray(R.array.recruittype_array);
        type_TextView.setText(FormatUtil.checkValue(titles[recruit.type]));
        salary_TextView.setText(FormatUtil.checkValue(recruit.salary));
        treatment_TextView.setText(FormatUtil.checkValue(recruit.treatment));
        positionDesc_EditText.setText(FormatUtil.checkValue(recruit.positionDesc));
        education_TextView.setText(FormatUtil.checkValue(recruit.education));
        doctorTitle_TextView.setText(FormatUtil.checkValue(recruit.doctorTitle));
        workYear_TextView.setText(FormatUtil.checkValue(recruit.workYear));
        // Any non-zero isTop counts as pinned. The check that follows forces it off for non-VIP
        // users, so a post kept pinned from earlier loses the flag when a non-VIP user edits it.
        isTop_ToggleButton.setChecked(recruit.isTop == 0 ? false : true);
        if (!AppCache.getInstance().getIsVip()) {
            isTop_ToggleButton.setChecked(false);
        }
    }

    @OnClick({R.id.title_EditText, R.id.type_TextView, R.id.salary_TextView, R.id.treatment_TextView,
            R.id.positionDesc_EditText, R.id.education_TextView, R.id.doctorTitle_TextView,
            R.id.workYear_TextView, R.id.publish_TextView, R.id.isTop_ToggleButton})
    public void OnClick(View view) {
        KeyBoardUtils.closeKeybord(PublishRecruitTwoActivity.this, type_TextView);
        switch (view.getId()) {
            case R.id.title_EditText:
                // Opens the text-input screen with the current value, a limit of 30 characters and
                // this view as the target. The description field below uses the same path with a
                // limit of 2000.
                CompileInputActivity.startAction(this, new Compile("招聘岗位", title_EditText.getText().toString().trim(), 30, ""), title_EditText);
                break;
            case R.id.type_TextView:
                choosePickerUtil.ShowOptionsPickerView(this, type_TextView, "请选择招聘类型", getResources().getStringArray(R.array.recruittype_array));
                break;
            case R.id.salary_TextView:
                choosePickerUtil.ShowOptionsPickerView(PublishRecruitTwoActivity.this, salary_TextView, "请选择薪资待遇", getResources().getStringArray(R.array.salary_array));
                break;
            case R.id.treatment_TextView:
                showTreatmentPopupWindow();
                break;
            case R.id.positionDesc_EditText:
                CompileInputActivity.startAction(this, new Compile("职位描述", positionDesc_EditText.getText().toString().trim(), 2000, ""), positionDesc_EditText);
                break;
            case R.id.education_TextView:
                choosePickerUtil.ShowOptionsPickerView(PublishRecruitTwoActivity.this, education_TextView, "请选择学历要求", getResources().getStringArray(R.array.education_array));
                break;
            case R.id.doctorTitle_TextView:
                choosePickerUtil.ShowOptionsPickerView(PublishRecruitTwoActivity.this, doctorTitle_TextView, "请选择职称要求", getResources().getStringArray(R.array.doctorTitle_array));
                break;
            case R.id.workYear_TextView:
                choosePickerUtil.ShowOptionsPickerView(PublishRecruitTwoActivity.this, workYear_TextView, "请选择工作经验", getResources().getStringArray(R.array.workYear_array));
                break;
            // Non-VIP users cannot keep the toggle on: it is reset to unchecked at once. A dialog
            // then offers the recharge screen, which opens only when the callback passes 1.
            case R.id.isTop_ToggleButton:
                if (!AppCache.getInstance().getIsVip()) {
                    isTop_ToggleButton.setChecked(false);
                    DialogUtil.showDoubleDialog(PublishRecruitTwoActivity.this, null, "置顶功能需包年用户才能使用，\n是否开通包年服务？", "不开通",
                            "开通", true, new Listener<Integer, String>() {
                                @Override
                                public void onCallBack(Integer integer, String s) {
                                    if (integer == 1) {
                                        startActivity(MTBRechargeActivity.class);
                                    }
                                }
                            });
                }
                break;
            // Validates in form order and stops at the first empty required field with a toast.
            // doctorTitle is read but never checked, so it may be empty. Each value is also stored
            // in a field for submitData.
            case R.id.publish_TextView:
                title = title_EditText.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    ToastUitl.showShort("请填写招聘岗位");
                    return;
                }
                if (TextUtils.isEmpty(type_TextView.getText().toString().trim())) {
                    ToastUitl.showShort("请选择招聘类型");
                    return;
                }
                salary = salary_TextView.getText().toString().trim();
                if (TextUtils.isEmpty(salary)) {
                    ToastUitl.showShort("请选择薪资待遇");
                    return;
                }
                treatment = treatment_TextView.getText().toString().trim();
                if (TextUtils.isEmpty(treatment)) {
                    ToastUitl.showShort("请选择福利待遇");
                    return;
                }
                positionDesc = positionDesc_EditText.getText().toString().trim();
                if (TextUtils.isEmpty(positionDesc)) {
                    ToastUitl.showShort("请填写职位描述");
                    return;
                }
                education = education_TextView.getText().toString().trim();
                if (TextUtils.isEmpty(education)) {
                    ToastUitl.showShort("请选择学历要求");
                    return;
                }
                doctorTitle = doctorTitle_TextView.getText().toString().trim();
                workYear = workYear_TextView.getText().toString().trim();
                if (TextUtils.isEmpty(workYear)) {
                    ToastUitl.showShort("请选择工作经验");
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(PublishRecruitTwoActivity.this);
                builder.setTitle("温馨提示");
                builder.setMessage("确定要发布该信息吗？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Shows the progress dialog and clears results from any earlier attempt
                        // before starting the upload chain. Without the reset, a second tap would
                        // send duplicate paths.
                        showDialog(PublishRecruitTwoActivity.this);
                        picStringList.clear();
                        upLoadPicPosition = 0;
                        lastPicCheck();
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.show();
                break;
        }
    }

    /**
     * Decides each step of the upload chain. With two local pictures, position 0 and 1 each call
     * upLoadPic, and once position reaches 2 it equals the size, so submitData runs. When
     * checkListEmpty rejects the list, nothing is uploaded and the form goes straight to
     * submitData.
     */
    private void lastPicCheck() {
        List<String> localPicPathList = recruit.localPicPathList;
        if (FormatUtil.checkListEmpty(localPicPathList)) {
            if (upLoadPicPosition == localPicPathList.size()) {
                submitData();
            } else {
                upLoadPic();
            }
        } else {
            submitData();
        }
    }

    /**
     * Uploads the picture at upLoadPicPosition. The dialog shows a 1-based count, so the first
     * upload reads 1.
     */
    private void upLoadPic() {
        udapteDialog("正在上传图片" + (upLoadPicPosition + 1) + "...");
        OkGo.<LzyResponse<FileUploadResponse>>post("http://api.dentalhub.example/upload")//
                .tag(this)//
                .params("file", new File(recruit.localPicPathList.get(upLoadPicPosition)))
                .execute(new DialogCallback<LzyResponse<FileUploadResponse>>(this) {

                    @Override
                    public void onSuccess(Response<LzyResponse<FileUploadResponse>> response) {
                        // Stores the returned server path and advances the index. It then
                        // re-enters lastPicCheck, which either uploads the next picture or submits
                        // the form.
                        FileUploadResponse fileUploadResponse = response.body().data;
                        picStringList.add(fileUploadResponse.filePath);
                        upLoadPicPosition++;
                        lastPicCheck();
                    }

                    @Override
                    public void onError(Response<LzyResponse<FileUploadResponse>> response) {
                        // A failed upload ends the chain here. The form is not submitted, and
                        // picStringList keeps the paths uploaded so far until the next
                        // confirmation clears it.
                        System.out.println("上传出错:" + response.getException().getMessage());
                        ToastUitl.showShort("图片上传出错");
                        PublishRecruitTwoActivity.this.dismissDialog();
                    }

                    @Override
                    public void onStart(Request<LzyResponse<FileUploadResponse>, ? extends Request> request) {

                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                        System.out.println("uploadProgress: " + progress);
                    }


                });
    }

    /**
     * Maps the displayed type label to its server code: "0", "1" or "2". Any other label gives
     * null for the type parameter.
     */
    private void submitData() {
        String interTypeString = type_TextView.getText().toString().trim();
        String type;
        if ("全职".equals(interTypeString)) {
            type = "0";
        } else if ("多点执业".equals(interTypeString)) {
            type = "1";
        } else if ("实习".equals(interTypeString)) {
            type = "2";
        } else {
            type = null;
        }
        // The id is sent only when editing, and the same flag selects the modify endpoint. A new
        // post sends a null id to the create endpoint.
        String recruitId = null;
        String url;
        if (recruit.canEdit) {
            recruitId = recruit.id + "";
            url = "http://203.0.113.10:8083/jobs/recruit/modify";
        } else {
            url = "http://203.0.113.10:8083/jobs/recruit";
        }

        udapteDialog("正在上传数据...");

        //设置图片数据
        String picHost;
        // Existing online pictures are full URLs. Each one has the host prefix removed so that
        // only the relative path is sent, and a fallback host is used when recruit.picHost is
        // empty. For example, with a 20-character host, each full path is cut from index 20
        // onward. Every path must start with that host for the cut to be correct.
        if (FormatUtil.checkListEmpty(recruit.onlinePicPathList)) {
            picHost = recruit.picHost;
            if (TextUtils.isEmpty(picHost)) {
                picHost = "http://img.dentalhub.example";
            }
            for (String picFullPath : recruit.onlinePicPathList) {
                String picPath = picFullPath.substring(picHost.length(), picFullPath.length());
                picStringList.add(picPath);
            }
        }


        // Joins uploaded paths, followed by the online ones, into a single string with
        // FormatUtil.listToString.
        String workEvn = FormatUtil.listToString(picStringList);

        // Sends the details from the previous step together with this screen's validated fields.
        // The toggle state is sent as 1 or 0.
        OkGo.<LzyResponse<Recruit>>post(url)//
                .tag(this)
                .params("id", recruitId)
                .params("corFullName", recruit.corFullName)
                .params("cityName", recruit.cityName)
                .params("corAddress", recruit.corAddress)
                .params("intro", recruit.intro)
                .params("workEvn", workEvn)
                .params("title", title)
                .params("type", type)
                .params("salary", salary)
                .params("treatment", treatment)
                .params("positionDesc", positionDesc)
                .params("education", education)
                .params("doctorTitle", doctorTitle)
                .params("workYear", workYear)
                .params("phone", recruit.phone)
                .params("uid", AppCache.getInstance().getUser().uid)
                .params("isTop", isTop_ToggleButton.isChecked() ? 1 : 0)
                .execute(new JsonCallback<LzyResponse<Recruit>>() {

                    @Override
                    public void onSuccess(Response<LzyResponse<Recruit>> response) {
                        dismissDialog();
                        LzyResponse<Recruit> lzyResponse = response.body();
                        // A ret of 0 means success. Other values leave the user on the form and
                        // show the server's message. The dialog is already dismissed in both
                        // cases.
                        if (lzyResponse.ret == 0) {
                            setResult(RESULT_OK);
                            // Posts the string event recruit_modify to any EventBus subscribers.
                            EventBus.getDefault().post("recruit_modify");
                            if (recruit.canEdit) {
                                ToastUitl.showShort("修改成功");
                                finish();
                            } else {
                                // Only new posts with sharing enabled reach this branch. It sets
                                // the static flag on ChatMessageFragment and shows a dialog that
                                // cannot be cancelled, so the screen finishes only through one of
                                // its two buttons.
                                if (showShare) {
                                    ChatMessageFragment.isPublishRecruited = true;
                                    AlertDialog.Builder builder = new AlertDialog.Builder(PublishRecruitTwoActivity.this);
                                    builder.setTitle("温馨提示");
                                    builder.setMessage("发布成功，是否分享到朋友圈");
                                    builder.setPositiveButton("分享", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Opens the details screen with the Recruit returned
                                            // by the server, marked editable and with sharing
                                            // turned on.
                                            Recruit recruit = lzyResponse.data;
                                            Intent intent = new Intent(PublishRecruitTwoActivity.this, RecruitDetailsActivity.class);
                                            recruit.canEdit = true;
                                            intent.putExtra("Recruit", recruit);
                                            intent.putExtra("isShowShare", true);
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    });
                                    builder.setCancelable(false);
                                    builder.show();
                                } else {
                                    ToastUitl.showShort("发布成功");
                                    finish();
                                }
                            }
                        } else {
                            ToastUitl.showShort(lzyResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<Recruit>> response) {
                        // Shows the exception message and closes the dialog. The filled form
                        // stays, so the user can tap publish again.
                        ToastUitl.showShort(response.getException().getMessage());
                        dismissDialog();
                    }
                });
    }

    /**
     * Draws each welfare item with a 4dp rounded, 1dp stroke: the accent colour when selected,
     * light grey otherwise. Tapping an item toggles whether it is in chooseTreatmentList.
     * notifyDataSetChanged then redraws the whole grid, because the look depends only on list
     * membership.
     */
    BaseQuickAdapter treatmentAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.treatment_choose_item) {
        @Override
        protected void convert(BaseViewHolder helper, final String item) {
            TextView mTextView = helper.getView(R.id.treatment_TextView);
            mTextView.setText(item);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(DisplayUtil.dip2px(4));
            if (chooseTreatmentList.contains(item)) {
                gradientDrawable.setStroke(DisplayUtil.dip2px(1), getResources().getColor(R.color.colorAccent));
                mTextView.setTextColor(getResources().getColor(R.color.colorAccent));
            } else {
                gradientDrawable.setStroke(DisplayUtil.dip2px(1), getResources().getColor(R.color.base_light_gray_font));
                mTextView.setTextColor(getResources().getColor(R.color.base_light_gray_font));
            }
            mTextView.setBackground(gradientDrawable);
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chooseTreatmentList.contains(item)) {
                        chooseTreatmentList.remove(item);
                    } else {
                        chooseTreatmentList.add(item);
                    }
                    notifyDataSetChanged();
                }
            });

        }
    };

    /**
     * 显示福利待遇选择窗口
     */
    private void showTreatmentPopupWindow() {
        // Builds a fresh popup on each open, using a three-column grid. The adapter data is
        // replaced with the fixed welfare list every time, but chooseTreatmentList is kept, so
        // earlier choices reappear as selected.
        View view = LayoutInflater.from(this).inflate(R.layout.choose_treatment, null);
        RecyclerView mRecyclerView = view.findViewById(R.id.treatment_RecyclerView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(treatmentAdapter);
        List<String> treatmentList = new ArrayList<>();
        treatmentList.add("五险一金");
        treatmentList.add("包吃");
        treatmentList.add("包住");
        treatmentList.add("周末双休");
        treatmentList.add("年底双薪");
        treatmentList.add("房补");
        treatmentList.add("话补");
        treatmentList.add("交通补助");
        treatmentList.add("饭补");
        treatmentList.add("加班补助");
        treatmentAdapter.replaceData(treatmentList);
        final PopupWindow mBottomSheetPop = new PopupWindow(this);
        TextView finnish_TextView = view.findViewById(R.id.finnish_TextView);
        finnish_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetPop.dismiss();
                // Collects the selected items in the grid's display order, not the order they were
                // tapped. For example, tapping the third item and then the first gives first,
                // third. The result is joined with BaseUtil.listToString and shown in the
                // treatment field.
                List<String> chooseStringList = new ArrayList<>();
                for (String string : (List<String>) treatmentAdapter.getData()) {
                    for (String string2 : chooseTreatmentList) {
                        if (string.equals(string2)) {
                            chooseStringList.add(string);
                            break;
                        }
                    }
                }
                String chooseString = BaseUtil.listToString(chooseStringList);
                treatment_TextView.setText(FormatUtil.checkValue(chooseString));
            }
        });

        mBottomSheetPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mBottomSheetPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetPop.setContentView(view);
        // A transparent background is set together with outside-touchable and focusable. Together
        // they let the popup close when the user taps outside it or presses back.
        mBottomSheetPop.setBackgroundDrawable(new ColorDrawable(0));
        mBottomSheetPop.setAnimationStyle(R.style.mypopwindow_anim_normal_style);
        mBottomSheetPop.setOutsideTouchable(true);
        mBottomSheetPop.setFocusable(true);
        mBottomSheetPop.setClippingEnabled(false);
        // Restores full window brightness on every way of closing, whether Finish, an outside tap
        // or back. This pairs with the 0.6 dimming applied after the popup is shown.
        mBottomSheetPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
        // Moves the bottom-anchored popup up by the difference between the real screen height and
        // the height without virtual keys. For example, 2340 minus 2214 gives 126 pixels. On
        // full-screen devices the offset is applied only when a navigation bar is present;
        // otherwise it stays 0.
        int distanceY = 0;
        if (FullScreenDisplayUtil.isAllScreenDevice(this)) {
            if (FullScreenDisplayUtil.isNavigationBarExist(this)) {
                distanceY = FullScreenDisplayUtil.getRealHight(this) - FullScreenDisplayUtil
                        .getNoHasVirtualKey(this);
            }
        } else {
            distanceY = FullScreenDisplayUtil.getRealHight(this) - FullScreenDisplayUtil
                    .getNoHasVirtualKey(this);
        }
        mBottomSheetPop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, distanceY);
        backgroundAlpha(0.6f);
    }
}
