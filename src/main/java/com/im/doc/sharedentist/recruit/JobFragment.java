package com.im.doc.sharedentist.recruit;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.fragment.BaseFragment;

/**
 * Jobs tab of MainActivity: holds the job list ("1", job seekers), the resume list ("2",
 * recruiters) or, before the user has chosen, JobChooseFragment.
 */
public class JobFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_job;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Any value other than the two types, including none, shows the chooser.
        String type = AppCache.getInstance().getJobChooseType();
        if (JobChooseFragment.TYPE_SEEKER.equals(type)) {
            setFragment(new RecruitListFragment());
        } else if (JobChooseFragment.TYPE_RECRUITER.equals(type)) {
            setFragment(new ResumeListFragment());
        } else {
            setFragment(new JobChooseFragment());
        }
    }

    public void setFragment(Fragment fragment) {
        // Allows state loss so a choice made after the state was saved does not throw. A swap made
        // then may not survive restoration.
        getChildFragmentManager().beginTransaction().replace(R.id.job_FrameLayout, fragment).commitAllowingStateLoss();
    }
}
