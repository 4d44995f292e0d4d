package com.im.doc.sharedentist.recruit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.EduExperience;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.callback.DialogCallback;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.ChoosePickerUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists the user's education experiences. The toolbar's right action adds one and tapping a row
 * edits it, both in a form dialog.
 */
public class EducationExperienceListActivity extends BaseActivity {

    MyAdapter myAdapter;
    ChoosePickerUtil choosePickerUtil = new ChoosePickerUtil();

    @Override
    public void attachPresenterView() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_education_experience_list;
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
        title_TextView.setText("教育经历");
        TextView right_TextView = toolbar.findViewById(R.id.right_TextView);
        right_TextView.setText("新增");
        right_TextView.setVisibility(View.VISIBLE);
        right_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(null);
            }
        });
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);
        RecyclerView eduExperienceList_RecyclerView = findViewById(R.id.eduExperienceList_RecyclerView);
        eduExperienceList_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        myAdapter = new MyAdapter();
        myAdapter.bindToRecyclerView(eduExperienceList_RecyclerView);
        myAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                showEditDialog(myAdapter.getItem(position));
            }
        });
        jobsResumeEduList();
    }

    /**
     * Shows the loading dialog and closes it whatever code comes back. The empty layout is set
     * when checkListEmpty fails for the returned list.
     */
    private void jobsResumeEduList() {
        showDialog(this);
        BaseInterfaceManager.jobsResumeEduList(this,
                AppCache.getInstance().getUser().uid,
                new Listener<Integer, List<EduExperience>>() {
                    @Override
                    public void onCallBack(Integer code, List<EduExperience> list) {
                        dismissDialog();
                        if (code == 200) {
                            // Replaces the whole list, so a reload after a save shows the server's
                            // order and content.
                            myAdapter.replaceData(list);
                            if (!FormatUtil.checkListEmpty(list)) {
                                myAdapter.setEmptyView(R.layout.base_empty_layout);
                            }
                        }
                    }
                });
    }

    /**
     * item null adds a new experience; otherwise the dialog edits it.
     */
    private void showEditDialog(final EduExperience item) {
        // Layout fields for the dialog. They are filled from item when editing and left blank when
        // adding.
        View view = getLayoutInflater().inflate(R.layout.dialog_edu_experience, null);
        final EditText school_EditText = view.findViewById(R.id.school_EditText);
        final EditText major_EditText = view.findViewById(R.id.major_EditText);
        final TextView education_TextView = view.findViewById(R.id.education_TextView);
        final TextView startDt_TextView = view.findViewById(R.id.startDt_TextView);
        final TextView endDt_TextView = view.findViewById(R.id.endDt_TextView);
        if (item != null) {
            school_EditText.setText(FormatUtil.checkValue(item.school));
            major_EditText.setText(FormatUtil.checkValue(item.major));
            education_TextView.setText(FormatUtil.checkValue(item.education));
            startDt_TextView.setText(FormatUtil.checkValue(item.startDt));
            endDt_TextView.setText(FormatUtil.checkValue(item.endDt));
        }
        education_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePickerUtil.ShowOptionsPickerView(EducationExperienceListActivity.this, education_TextView, "请选择学历",
                        getResources().getStringArray(R.array.resume_education_array));
            }
        });
        startDt_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePickerUtil.ShowYMDPickerView(EducationExperienceListActivity.this, startDt_TextView);
            }
        });
        endDt_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePickerUtil.ShowYMDPickerView(EducationExperienceListActivity.this, endDt_TextView);
            }
        });

        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(item == null ? "新增教育经历" : "编辑教育经历")
                .setView(view)
                .setNegativeButton("取消", null)
                .setPositiveButton("保存", null)
                .create();
        // getButton only returns the button once the dialog is shown, so show() must come before
        // the listener below.
        dialog.show();
        // Set after show() so an incomplete form keeps the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String school = school_EditText.getText().toString().trim();
                String startDt = startDt_TextView.getText().toString().trim();
                String endDt = endDt_TextView.getText().toString().trim();
                // School and both dates are required. Major and education may be sent empty.
                if (TextUtils.isEmpty(school)) {
                    ToastUitl.showShort("请输入学校名称");
                    return;
                }
                if (TextUtils.isEmpty(startDt) || TextUtils.isEmpty(endDt)) {
                    ToastUitl.showShort("请选择在校时间");
                    return;
                }
                // The dialog closes before the request goes out. If the server rejects the save,
                // only a toast is shown.
                dialog.dismiss();
                save(item, school, major_EditText.getText().toString().trim(),
                        education_TextView.getText().toString().trim(), startDt, endDt);
            }
        });
    }

    /**
     * A null item posts to the add endpoint. Otherwise it posts to the modify endpoint with the
     * item's id. Every other field is sent in both cases, so an edit overwrites all of them.
     */
    private void save(EduExperience item, String school, String major, String education, String startDt, String endDt) {
        PostRequest<LzyResponse> request;
        if (item == null) {
            request = OkGo.post("http://203.0.113.10:8083/jobs/resume/edu");
        } else {
            request = OkGo.post("http://203.0.113.10:8083/jobs/resume/edu/modify");
            request.params("id", item.id);
        }
        // The tag lets onDestroy cancel a save still in flight.
        request.tag(this);
        request.params("uid", AppCache.getInstance().getUser().uid);
        request.params("school", school);
        request.params("major", major);
        request.params("education", education);
        request.params("startDt", startDt);
        request.params("endDt", endDt);
        request.execute(new DialogCallback<LzyResponse>(this) {
            @Override
            public void onSuccess(Response<LzyResponse> response) {
                LzyResponse lzyResponse = response.body();
                if (lzyResponse.ret == 0) {
                    ToastUitl.showShort("保存成功");
                    // Reloads the list from the server instead of patching the adapter locally.
                    jobsResumeEduList();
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
        // Cancels tagged requests before the activity goes away. The event below is posted on
        // every destroy, whether or not anything was saved.
        OkGo.getInstance().cancelTag(this);
        // PublishResumeActivity reloads the education list on this event.
        EventBus.getDefault().post("eduexperience_return");
        super.onDestroy();
    }

    class MyAdapter extends BaseQuickAdapter<EduExperience, BaseViewHolder> {

        public MyAdapter() {
            super(R.layout.resume_details_edu_experience_list_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, EduExperience item) {
            helper.setText(R.id.school_TextView, FormatUtil.checkValue(item.school));
            // Education and major share one line, joined by a space. The dates below are joined by
            // "-".
            helper.setText(R.id.education_major_TextView, FormatUtil.checkValue(item.education) + " " + FormatUtil.checkValue(item.major));
            helper.setText(R.id.startDt_endDt_TextView, FormatUtil.checkValue(item.startDt) + "-" + FormatUtil.checkValue(item.endDt));
        }
    }
}
