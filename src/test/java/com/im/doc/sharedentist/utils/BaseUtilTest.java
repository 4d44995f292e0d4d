package com.im.doc.sharedentist.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import com.im.doc.baselibrary.manager.BaseApplication;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Authority;
import com.im.doc.sharedentist.bean.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BaseUtilTest {

    private static Authority authority(int code, int status) {
        Authority authority = new Authority();
        authority.authority = code;
        authority.status = status;
        return authority;
    }

    @Before
    public void logIn() {
        User user = new User();
        user.uid = "1001";
        AppCache.getInstance().setUser(user);
        // 103 comment granted, 601 jobs listed but no longer in force.
        AppCache.getInstance().setAuthorities(Arrays.asList(authority(103, 1), authority(601, 0)));
    }

    @After
    public void logOut() {
        AppCache.getInstance().setUser(null);
        AppCache.getInstance().clearCache();
    }

    @Test
    public void aGrantedCodeIsAllowedSilently() {
        assertTrue(BaseUtil.isAllowed(RuntimeEnvironment.getApplication(), 103));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCodeThatIsInactiveOrMissingIsRefusedWithTheMessage() {
        assertFalse(BaseUtil.isAllowed(RuntimeEnvironment.getApplication(), 601));
        assertEquals(BaseUtil.NOT_ALLOWED_MESSAGE, ShadowToast.getTextOfLatestToast());
        assertFalse(BaseUtil.isAllowed(RuntimeEnvironment.getApplication(), 104));
    }

    @Test
    public void theSilentCheckAppliesTheSameRule() {
        assertTrue(BaseUtil.isAllowedNoRemand(RuntimeEnvironment.getApplication(), 103));
        assertFalse(BaseUtil.isAllowedNoRemand(RuntimeEnvironment.getApplication(), 601));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void authoritiesSurviveAReloadFromStorage() {
        AppCache.getInstance().clearCache();
        assertTrue(BaseUtil.isAllowedNoRemand(RuntimeEnvironment.getApplication(), 103));
    }

    @Test
    public void nobodyLoggedInHoldsNoPermission() {
        AppCache.getInstance().setUser(null);
        AppCache.getInstance().clearCache();
        assertFalse(BaseUtil.isAllowedNoRemand(RuntimeEnvironment.getApplication(), 103));
    }

    @Test
    public void aRoundedImageWithAnEmptyPathShowsThePlaceholderPicture() {
        ImageView image = new ImageView(RuntimeEnvironment.getApplication());
        image.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        image.layout(0, 0, 100, 100);
        ImageLoaderUtils.displayPicassoCorner(RuntimeEnvironment.getApplication(), image, "", 10);
        AppTestSupport.waitFor(() -> image.getDrawable() != null);
    }
}
