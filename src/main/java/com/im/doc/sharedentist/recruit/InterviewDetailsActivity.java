package com.im.doc.sharedentist.recruit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Delivery;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;

import java.util.ArrayList;

/**
 * 面试邀请详情：一条简历对一个职位收到的面试邀请
 */
public class InterviewDetailsActivity extends BaseActivity {
    private static final String RECRUIT_ID = "recruitId";
    private static final String RESUME_ID = "resumeId";

    private String recruitId;
    private String resumeId;
    private Delivery delivery;

    /**
     * Both ids are passed as strings. They filter the invitation list so only the one pair is
     * returned.
     */
    public static void startAction(Activity activity, String recruitId, String resumeId) {
        Intent intent = new Intent(activity, InterviewDetailsActivity.class);
        intent.putExtra(RECRUIT_ID, recruitId);
        intent.putExtra(RESUME_ID, resumeId);
        activity.startActivity(intent);
    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_interview_details;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        recruitId = getIntent().getStringExtra(RECRUIT_ID);
        resumeId = getIntent().getStringExtra(RESUME_ID);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title_TextView = toolbar.findViewById(R.id.title_TextView);
        title_TextView.setText("面试邀请");
        setStatusBarFull(toolbar);
        setSupportActionBar(toolbar);

        findViewById(R.id.recruitDetail_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until getInterview has stored a delivery that carries a recruit.
                if (delivery != null && delivery.recruit != null) {
                    Intent intent = new Intent(InterviewDetailsActivity.this, RecruitDetailsActivity.class);
                    intent.putExtra("Recruit", delivery.recruit);
                    startActivity(intent);
                }
            }
        });

        getInterview();
    }

    /**
     * Requests page 1 with page size 1 for this resume and job post, with a null status. Only the
     * first entry is shown.
     */
    private void getInterview() {
        BaseInterfaceManager.beInviteList(this, 1, 1, resumeId, recruitId, null, new Listener<Integer, ArrayList<Delivery>>() {
            @Override
            public void onCallBack(Integer code, ArrayList<Delivery> list) {
                // setViewData runs only for a 200 reply whose list passes checkListEmpty, so
                // get(0) has an element.
                if (code == 200 && FormatUtil.checkListEmpty(list)) {
                    setViewData(list.get(0));
                }
            }
        });
    }

    private void setViewData(Delivery item) {
        // Stored here so the detail link can open the post later.
        delivery = item;
        // Without a recruit, the title and company views keep their layout text.
        if (item.recruit != null) {
            ((TextView) findViewById(R.id.recruitTitle_TextView)).setText(FormatUtil.checkValue(item.recruit.title));
            ((TextView) findViewById(R.id.corFullName_TextView)).setText(FormatUtil.checkValue(item.recruit.corFullName));
        }
        ((TextView) findViewById(R.id.ivDate_TextView)).setText(FormatUtil.checkValue(item.ivDate) + " " + FormatUtil.checkValue(item.ivTime));
        ((TextView) findViewById(R.id.address_TextView)).setText(FormatUtil.checkValue(item.address));
        ((TextView) findViewById(R.id.contact_TextView)).setText(FormatUtil.checkValue(item.contact));
        ((TextView) findViewById(R.id.phone_TextView)).setText(FormatUtil.checkValue(item.phone));
        ((TextView) findViewById(R.id.remark_TextView)).setText(FormatUtil.checkValue(item.remark));
    }
}
