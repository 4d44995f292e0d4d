package com.im.doc.sharedentist.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 37 JOB-ROLE: the jobs tab asks for a role once, remembers it per user, and can switch it. */
@RunWith(RobolectricTestRunner.class)
public class JobRoleTest {

    @BeforeClass
    public static void servers() {
        AppTestSupport.startServers();
    }

    /**
     * Idles after finding the tab so the child transaction JobFragment posts has run. Without it
     * the frame would still hold the previous screen after a click.
     */
    private static Fragment shown(ActivityController<AppCompatActivity> c) {
        JobFragment tab = (JobFragment) c.get().getSupportFragmentManager().findFragmentByTag("tab");
        shadowOf(Looper.getMainLooper()).idle();
        return tab.getChildFragmentManager().findFragmentById(R.id.job_FrameLayout);
    }

    @Test
    public void firstOpenAsksTheRoleThenKeepsItAndTheMenuSwitchesIt() {
        AppTestSupport.login("13700000371");
        ActivityController<AppCompatActivity> c = ScreenSupport.host(new JobFragment());
        assertTrue(shown(c) instanceof JobChooseFragment);

        // The resume option is the job-seeker choice; the assert below expects TYPE_SEEKER.
        shown(c).getView().findViewById(R.id.resume_LinearLayout).performClick();
        assertTrue(shown(c) instanceof RecruitListFragment);
        assertEquals(JobChooseFragment.TYPE_SEEKER, AppCache.getInstance().getJobChooseType());

        // Opened again, the tab goes straight to the chosen list.
        ActivityController<AppCompatActivity> again = ScreenSupport.host(new JobFragment());
        assertTrue(shown(again) instanceof RecruitListFragment);

        // 切换身份 in the list's menu brings the chooser back; recruiting shows the resume list.
        shown(again).getView().findViewById(R.id.iv_right).performClick();
        // The popup is read from the application shadow because the menu isn't part of the
        // fragment's view tree.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tv_switch).performClick();
        assertTrue(shown(again) instanceof JobChooseFragment);
        shown(again).getView().findViewById(R.id.recruitment_LinearLayout).performClick();
        assertTrue(shown(again) instanceof ResumeListFragment);
        assertEquals(JobChooseFragment.TYPE_RECRUITER, AppCache.getInstance().getJobChooseType());
    }

    @Test
    public void theRoleIsKeptPerAccount() {
        AppTestSupport.login("13700000372");
        // The role is stored while the first account is logged in. Switching accounts must bring
        // the chooser back, so it must not carry over.
        AppCache.getInstance().setJobChooseType(JobChooseFragment.TYPE_RECRUITER);
        AppTestSupport.login("13700000373");
        assertTrue(shown(ScreenSupport.host(new JobFragment())) instanceof JobChooseFragment);
    }
}
