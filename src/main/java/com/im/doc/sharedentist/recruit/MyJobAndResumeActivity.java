package com.im.doc.sharedentist.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Resume;
import com.im.doc.sharedentist.callback.DialogCallback;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

/**
 * 招聘和简历管理：我的简历（查看、编辑；没有时去发布），下面是我发布的招聘（RecruitManagementFragment）
 */
public class MyJobAndResumeActivity extends BaseActivity {

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_job_and_resume;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title_TextView = toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("招聘和简历管理");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        findViewById(R.id.myResume_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMyResumeList();
            }
        });

        // Add the fragment only on a fresh start. After recreation the fragment manager restores
        // the existing one, and adding it again would stack a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container_FrameLayout, new RecruitManagementFragment())
                    .commit();
        }
    }

    /**
     * Asks for at most one resume (curpage 1, pageSize 1) for the current user. If there is one,
     * its details open in edit mode; if not, the publish screen opens. When ret is not 0, the
     * server's msg is shown in a dialog.
     */
    public void getMyResumeList() {
        // The request is tagged with this activity so OkGo can cancel it by that tag.
        OkGo.<LzyResponse<ArrayList<Resume>>>get("http://203.0.113.1:8083/jobs/resume/uid").tag(this).params("curpage", 1).params("pageSize", 1).params("uid", AppCache.getInstance().getUser().uid).execute(new DialogCallback<LzyResponse<ArrayList<Resume>>>(MyJobAndResumeActivity.this) {
            @Override
            public void onSuccess(Response<LzyResponse<ArrayList<Resume>>> response) {
                LzyResponse<ArrayList<Resume>> resumeList = response.body();
                if (resumeList.ret == 0) {
                    // The true branch reads element 0, so it relies on checkListEmpty returning
                    // true only for a list with at least one item.
                    if (FormatUtil.checkListEmpty(resumeList.data)) {
                        Resume resume = resumeList.data.get(0);
                        AppCache.getInstance().setMyLastResum(resume);
                        Intent intent = new Intent(MyJobAndResumeActivity.this, ResumeDetailsActivity.class);
                        // canEdit is set before putExtra so the edit flag goes out with the extra.
                        resume.canEdit = true;
                        intent.putExtra("Resume", resume);
                        startActivity(intent);
                    } else {
                        startActivity(PublishResumeActivity.class);
                    }
                } else {
                    DialogUtil.showSimpleSingleDialog(MyJobAndResumeActivity.this, resumeList.msg);
                }
            }

            @Override
            public void onError(Response<LzyResponse<ArrayList<Resume>>> response) {
                super.onError(response);
                DialogUtil.showSimpleSingleDialog(MyJobAndResumeActivity.this, response.getException().getMessage());
            }
        });
    }
}
