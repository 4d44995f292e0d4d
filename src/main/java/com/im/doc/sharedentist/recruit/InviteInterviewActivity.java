package com.im.doc.sharedentist.recruit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.bigkoo.pickerview.TimePickerView;
import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Recruit;
import com.im.doc.sharedentist.bean.Resume;
import com.im.doc.sharedentist.callback.DialogCallback;
import com.im.doc.sharedentist.callback.JsonCallback;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.utils.ChoosePickerUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 邀请面试：选择自己发布的职位，填写面试时间、地址和联系方式后发出邀请
 */
public class InviteInterviewActivity extends BaseActivity {
    private static final String RESUME = "Resume";

    TextView recruit_TextView;
    TextView ivDate_TextView;
    TextView ivTime_TextView;
    EditText address_EditText;
    EditText contact_EditText;
    EditText phone_EditText;
    EditText remark_EditText;

    private Resume resume;
    private List<Recruit> recruitList = new ArrayList<>();
    private Recruit recruit;
    ChoosePickerUtil choosePickerUtil = new ChoosePickerUtil();

    public static void startAction(Activity activity, Resume resume) {
        Intent intent = new Intent(activity, InviteInterviewActivity.class);
        intent.putExtra(RESUME, resume);
        activity.startActivity(intent);
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite_interview;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Requires the Resume extra set by startAction. Its familyName and id are read without a
        // null check.
        resume = (Resume) getIntent().getSerializableExtra(RESUME);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title_TextView = toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("邀请面试");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        TextView familyName_TextView = findViewById(R.id.familyName_TextView);
        familyName_TextView.setText(FormatUtil.checkValue(resume.familyName));
        recruit_TextView = findViewById(R.id.recruit_TextView);
        ivDate_TextView = findViewById(R.id.ivDate_TextView);
        ivTime_TextView = findViewById(R.id.ivTime_TextView);
        address_EditText = findViewById(R.id.address_EditText);
        contact_EditText = findViewById(R.id.contact_EditText);
        phone_EditText = findViewById(R.id.phone_EditText);
        remark_EditText = findViewById(R.id.remark_EditText);

        recruit_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseRecruit();
            }
        });
        ivDate_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePickerUtil.ShowYMDPickerView(InviteInterviewActivity.this, ivDate_TextView);
            }
        });
        ivTime_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TimePickerView.Builder(InviteInterviewActivity.this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        ivTime_TextView.setText(TimeUtil.getStringByFormat(date.getTime(), TimeUtil.dateFormatHM));
                    }
                }).setType(new boolean[]{false, false, false, true, true, false}).build().show();
            }
        });
        findViewById(R.id.send_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendInvite();
            }
        });

        getMyRecruitList();
    }

    /**
     * The invitation is for one of my own job posts; the first one is picked until the user chooses.
     */
    private void getMyRecruitList() {
        // Only the first 100 of the user's own posts are loaded, so only those can be picked. An
        // empty result leaves recruit null, and sendInvite then stops at the post check.
        OkGo.<LzyResponse<ArrayList<Recruit>>>get("http://203.0.113.10:8083/jobs/recruit/uid")
                .tag(this)
                .params("curpage", 1)
                .params("pageSize", 100)
                .params("uid", AppCache.getInstance().getUser().uid)
                .execute(new JsonCallback<LzyResponse<ArrayList<Recruit>>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<ArrayList<Recruit>>> response) {
                        LzyResponse<ArrayList<Recruit>> lzyResponse = response.body();
                        if (FormatUtil.checkListEmpty(lzyResponse.data)) {
                            recruitList = lzyResponse.data;
                            // The first post is preselected so the form is usable without opening
                            // the chooser.
                            setRecruit(recruitList.get(0));
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<ArrayList<Recruit>>> response) {
                        super.onError(response);
                        ToastUitl.showShort(response.getException().getMessage());
                    }
                });
    }

    private void setRecruit(Recruit item) {
        recruit = item;
        recruit_TextView.setText(FormatUtil.checkValue(item.title));
        // Address and phone are overwritten only when the post has them, so a switch to a post
        // without them keeps what is already there.
        if (!TextUtils.isEmpty(item.corAddress)) {
            address_EditText.setText(item.corAddress);
        }
        if (!TextUtils.isEmpty(item.phone)) {
            phone_EditText.setText(item.phone);
        }
        // Contact is filled with the nickname only while empty, so switching posts never
        // overwrites a typed contact.
        if (TextUtils.isEmpty(contact_EditText.getText().toString().trim())) {
            contact_EditText.setText(FormatUtil.checkValue(AppCache.getInstance().getUser().nickName));
        }
    }

    private void chooseRecruit() {
        // The chooser stays closed until the list has loaded with at least one post.
        if (!FormatUtil.checkListEmpty(recruitList)) {
            return;
        }
        // Titles are built in list order, so the dialog's index maps straight back into
        // recruitList.
        String[] titles = new String[recruitList.size()];
        for (int i = 0; i < recruitList.size(); i++) {
            titles[i] = FormatUtil.checkValue(recruitList.get(i).title);
        }
        new AlertDialog.Builder(this)
                .setTitle("请选择面试职位")
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setRecruit(recruitList.get(which));
                    }
                })
                .show();
    }

    private void sendInvite() {
        String ivDate = ivDate_TextView.getText().toString().trim();
        String ivTime = ivTime_TextView.getText().toString().trim();
        String address = address_EditText.getText().toString().trim();
        String phone = phone_EditText.getText().toString().trim();
        // Checks run in form order and stop at the first missing field. Contact and remark are
        // optional.
        if (recruit == null) {
            ToastUitl.showShort("请选择面试职位");
            return;
        }
        if (TextUtils.isEmpty(ivDate) || TextUtils.isEmpty(ivTime)) {
            ToastUitl.showShort("请选择面试时间");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            ToastUitl.showShort("请输入面试地址");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUitl.showShort("请输入联系电话");
            return;
        }
        OkGo.<LzyResponse>post("http://203.0.113.10:8083/jobs/invite")
                .tag(this)
                .params("recruitId", recruit.id)
                .params("resumeId", resume.id)
                .params("ivDate", ivDate)
                .params("ivTime", ivTime)
                .params("address", address)
                .params("contact", contact_EditText.getText().toString().trim())
                .params("phone", phone)
                .params("remark", remark_EditText.getText().toString().trim())
                .execute(new DialogCallback<LzyResponse>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse> response) {
                        LzyResponse lzyResponse = response.body();
                        if (lzyResponse.ret == 0) {
                            ToastUitl.showShort("邀请成功");
                            // ResumeDetailsActivity marks the resume as invited on this event.
                            EventBus.getDefault().post(resume);
                            // Closes only after a successful invite. A rejected one keeps the form
                            // open with the server message.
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
        // Cancels the tagged list and invite requests.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
