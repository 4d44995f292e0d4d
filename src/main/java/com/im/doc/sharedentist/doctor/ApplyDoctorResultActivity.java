package com.im.doc.sharedentist.doctor;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.im.doc.baselibrary.manager.AppManager;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.main.BaseActivity;

/**
 * Shown after a certification application was submitted; WHERE_FROM names the application.
 */
public class ApplyDoctorResultActivity extends BaseActivity {
    public static final String WHERE_FROM = "where_from";
    public static final String DOCTOR = "doctor";

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_doctor_result;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        TextView title_TextView = toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("提交成功");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        TextView result_TextView = findViewById(R.id.result_TextView);
        if (DOCTOR.equals(getIntent().getStringExtra(WHERE_FROM))) {
            result_TextView.setText("您的医生认证资料已提交，请等待工作人员审核！");
        } else {
            result_TextView.setText("您的资料已提交，请等待工作人员审核！");
        }
        findViewById(R.id.finish_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    @Override
    public void onBackPressed() {
        close();
    }

    /**
     * The filled-in application form is closed too, so back does not return to it.
     */
    private void close() {
        AppManager.getAppManager().finishActivity(ApplyDoctorActivity.class);
        finish();
    }
}
