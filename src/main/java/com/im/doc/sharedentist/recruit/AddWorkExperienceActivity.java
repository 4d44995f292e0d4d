package com.im.doc.sharedentist.recruit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.WorkExperience;
import com.im.doc.sharedentist.callback.DialogCallback;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.utils.ChoosePickerUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import org.greenrobot.eventbus.EventBus;

/**
 * 新增或编辑一条工作经历；保存后通知工作经历列表刷新
 */
public class AddWorkExperienceActivity extends BaseActivity {
    /**
     * This extra key is shared by startAction and initView and must match in both.
     */
    private static final String WORK_EXPERIENCE = "WorkExperience";

    EditText company_EditText;
    EditText department_EditText;
    TextView startDt_TextView;
    TextView endDt_TextView;
    EditText content_EditText;

    private WorkExperience workExperience;
    ChoosePickerUtil choosePickerUtil = new ChoosePickerUtil();

    /**
     * Pass null to add a new entry, or an existing record to edit it. The record travels as a
     * Serializable extra.
     */
    public static void startAction(Activity activity, WorkExperience workExperience) {
        Intent intent = new Intent(activity, AddWorkExperienceActivity.class);
        intent.putExtra(WORK_EXPERIENCE, workExperience);
        activity.startActivity(intent);
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_work_experience;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // null means a new entry. This choice sets both the title and which endpoint save() calls.
        workExperience = (WorkExperience) getIntent().getSerializableExtra(WORK_EXPERIENCE);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title_TextView = toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText(workExperience == null ? "新增工作经历" : "编辑工作经历");
        TextView right_TextView = toolbar.findViewById(R.id.right_TextView);
        right_TextView.setText("保存");
        right_TextView.setVisibility(View.VISIBLE);
        right_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        company_EditText = findViewById(R.id.company_EditText);
        department_EditText = findViewById(R.id.department_EditText);
        startDt_TextView = findViewById(R.id.startDt_TextView);
        endDt_TextView = findViewById(R.id.endDt_TextView);
        content_EditText = findViewById(R.id.content_EditText);
        startDt_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePickerUtil.ShowYMDPickerView(AddWorkExperienceActivity.this, startDt_TextView);
            }
        });
        endDt_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePickerUtil.ShowYMDPickerView(AddWorkExperienceActivity.this, endDt_TextView);
            }
        });

        if (workExperience != null) {
            company_EditText.setText(FormatUtil.checkValue(workExperience.company));
            department_EditText.setText(FormatUtil.checkValue(workExperience.department));
            startDt_TextView.setText(FormatUtil.checkValue(workExperience.startDt));
            endDt_TextView.setText(FormatUtil.checkValue(workExperience.endDt));
            content_EditText.setText(FormatUtil.checkValue(workExperience.content));
        }
    }

    private void save() {
        String company = company_EditText.getText().toString().trim();
        // The dates are read back from the text the picker wrote, in whatever format it uses.
        String startDt = startDt_TextView.getText().toString().trim();
        String endDt = endDt_TextView.getText().toString().trim();
        // Only the company and both dates are required. Department and content may be sent empty.
        if (TextUtils.isEmpty(company)) {
            ToastUitl.showShort("请输入公司名称");
            return;
        }
        if (TextUtils.isEmpty(startDt) || TextUtils.isEmpty(endDt)) {
            ToastUitl.showShort("请选择在职时间");
            return;
        }
        PostRequest<LzyResponse> request;
        // Adding and editing use different endpoints. Only an edit sends the record id.
        if (workExperience == null) {
            request = OkGo.post("http://203.0.113.10:8083/jobs/resume/work");
        } else {
            request = OkGo.post("http://203.0.113.10:8083/jobs/resume/work/modify");
            request.params("id", workExperience.id);
        }
        // Tagged so onDestroy can cancel the request before its callback runs.
        request.tag(this);
        request.params("uid", AppCache.getInstance().getUser().uid);
        request.params("company", company);
        request.params("department", department_EditText.getText().toString().trim());
        request.params("startDt", startDt);
        request.params("endDt", endDt);
        request.params("content", content_EditText.getText().toString().trim());
        request.execute(new DialogCallback<LzyResponse>(this) {
            @Override
            public void onSuccess(Response<LzyResponse> response) {
                LzyResponse lzyResponse = response.body();
                // Only ret 0 closes the screen. Otherwise the server's message is shown and the
                // input stays for a retry.
                if (lzyResponse.ret == 0) {
                    ToastUitl.showShort("保存成功");
                    // Subscribers must match this exact string to refresh the work experience
                    // list.
                    EventBus.getDefault().post("workexperience_change");
                    finish();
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

    @Override
    protected void onDestroy() {
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
