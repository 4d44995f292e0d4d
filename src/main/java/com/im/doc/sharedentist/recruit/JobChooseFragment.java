package com.im.doc.sharedentist.recruit;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.fragment.BaseFragment;

/**
 * Asks whether the user looks for a job or recruits, stores the choice and shows the matching
 * list in the parent JobFragment.
 */
public class JobChooseFragment extends BaseFragment {
    /**
     * Values of AppCache's job choose type.
     */
    public static final String TYPE_SEEKER = "1";
    /**
     * Stored through setJobChooseType. JobFragment reads it back on its next initView to skip this
     * chooser.
     */
    public static final String TYPE_RECRUITER = "2";

    @BindView(R.id.title_RelativeLayout)
    RelativeLayout title_RelativeLayout;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_job_choose;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        DisplayUtil.setTopPaddingAndHeight(title_RelativeLayout, AppCache.getInstance().getSafeAreaHeight());
    }

    @OnClick({R.id.resume_LinearLayout, R.id.recruitment_LinearLayout})
    public void OnClick(View view) {
        // Must be hosted inside JobFragment; any other parent fails this cast.
        JobFragment jobFragment = (JobFragment) getParentFragment();
        switch (view.getId()) {
            case R.id.resume_LinearLayout:
                //我要求职
                AppCache.getInstance().setJobChooseType(TYPE_SEEKER);
                // The type is stored before the swap, so later visits open this list directly.
                jobFragment.setFragment(new RecruitListFragment());
                break;
            case R.id.recruitment_LinearLayout:
                //我要招聘
                AppCache.getInstance().setJobChooseType(TYPE_RECRUITER);
                jobFragment.setFragment(new ResumeListFragment());
                break;
        }
    }
}
