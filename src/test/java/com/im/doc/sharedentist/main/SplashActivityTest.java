package com.im.doc.sharedentist.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.im.doc.sharedentist.AppHost;
import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** ST-PRIV and ST-GUIDE: what the launcher screen does on a first run and after it. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @BeforeClass
    public static void servers() {
        AppTestSupport.startServers();
    }

    @After
    public void close() {
        AppHost.down();
    }

    /**
     * Starting through the package's launch intent checks that the manifest's launcher entry is
     * SplashActivity.
     */
    private static Activity launcher() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = AppHost.launch(intent);
        assertTrue(splash instanceof SplashActivity);
        return splash;
    }

    private static View consentDialog() {
        AppHost.waitFor("the privacy dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The decor view lets the dialog's buttons be found by id.
        return dialog.getWindow().getDecorView();
    }

    @Test
    public void firstRunAsksConsentThenShowsTheGuideThenLogin() {
        launcher();
        View dialog = consentDialog();
        dialog.findViewById(R.id.tv_ok).performClick();

        WelcomeActivity guide = AppHost.awaitScreen(WelcomeActivity.class);
        ViewPager pages = guide.findViewById(R.id.guide_vp);
        // The start button stays hidden until the last guide page.
        assertEquals(View.GONE, guide.findViewById(R.id.ib_start).getVisibility());
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        // Idling lets the page-change callback show the start button before it is clicked.
        AppHost.idle();
        AppHost.click(guide, R.id.ib_start);

        AppHost.awaitScreen(NewLoginActivity.class);
        // Consent records a non-empty secret version.
        assertTrue(AppCache.getInstance().getNewSecretVerson().length() > 0);
    }

    @Test
    public void afterConsentAndGuideWithoutCachedUserSplashGoesToLogin() {
        launcher();
        consentDialog().findViewById(R.id.tv_ok).performClick();
        AppHost.awaitScreen(WelcomeActivity.class);
        AppHost.down();
        // Reset so the check below sees only dialogs from the second launch.
        ShadowDialog.reset();

        launcher();
        AppHost.awaitScreen(NewLoginActivity.class);
        // Consent is remembered and the guide already shown, so neither appears again.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusingConsentClosesTheApp() {
        Activity splash = launcher();
        consentDialog().findViewById(R.id.tv_no).performClick();
        AppHost.idle();

        assertTrue(splash.isFinishing());
        assertFalse(AppHost.hasNext());
        // Refusing leaves the secret version empty, so the next launch asks again.
        assertEquals("", AppCache.getInstance().getNewSecretVerson());
    }
}
