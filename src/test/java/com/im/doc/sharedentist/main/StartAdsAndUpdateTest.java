package com.im.doc.sharedentist.main;

import static com.im.doc.sharedentist.ScreenSteps.await;
import static com.im.doc.sharedentist.ScreenSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.BackOffice;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.HomeAdv;
import com.im.doc.sharedentist.bean.Welcome;
import com.im.doc.sharedentist.liveShow.NewVideoTeachingActivity;
import com.im.doc.sharedentist.main.utils.SplashAdvUtil;
import com.im.doc.sharedentist.utils.CheckAppUpdateUtil;
import com.im.doc.sharedentist.utils.DeviceUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.api.ApiServer;

/** ST-ADV (3), ST-UPDATE (6), HOME-AD (7): what the start shows over the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartAdsAndUpdateTest {

    /** Before the Application is created, so that its HTTP client is pointed at the stand-ins. */
    @BeforeClass
    public static void servers() {
        AppTestSupport.startServers();
    }


    /**
     * A subscriber without a thread mode runs on whichever thread posts, which need not be the
     * test thread, so the list is synchronized.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private ActivityController<MainActivity> main;

    @Subscribe
    public void onEvent(String event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        AppTestSupport.login("13900000601");
        // The default bus lives for the whole process; tearDown unregisters so that an earlier
        // test's instance collects no later events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // main stays null when a test fails before startMain runs.
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    private MainActivity startMain() {
        // the token check answers after the first layout, as on a device (the server waits for its lock)
        synchronized (ApiServer.class) {
            main = Robolectric.buildActivity(MainActivity.class).setup();
        }
        return main.get();
    }

    /** The screens started so far, oldest first. */
    private static List<String> started() {
        List<String> out = new ArrayList<String>();
        Intent i;
        // Drains Robolectric's queue of started intents, so a bare call also serves to forget
        // everything started so far.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // The queue hands out the newest start first, so inserting at the front leaves the
            // list oldest first. An intent without a component is listed by its action.
            out.add(0, i.getComponent() == null ? String.valueOf(i.getAction()) : i.getComponent().getClassName());
        }
        return out;
    }

    private static Intent startedOf(Class<?> screen) {
        List<Intent> all = new ArrayList<Intent>();
        Intent i;
        // Drains the whole queue, so every start besides the match is lost to later checks.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            all.add(i);
        }
        // The drained list is newest first, so this returns the latest start of the screen.
        for (Intent x : all) {
            if (x.getComponent() != null && x.getComponent().getClassName().equals(screen.getName())) {
                return x;
            }
        }
        return null;
    }

    private static Dialog shownDialogWith(int viewId) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also keeps dialogs that were already dismissed, so only one still
            // showing counts.
            if (d.isShowing() && d.findViewById(viewId) != null) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void splashAdIsCachedByMainThenShownOverMainOncePerDayAndCountsDown() {
        startMain();
        // MainActivity fetches and caches the splash ad list, and the SplashActivity built below
        // reads it from the cache.
        await(() -> AppCache.getInstance().getSplashStartAdvList() != null
                && !AppCache.getInstance().getSplashStartAdvList().isEmpty());

        // the next start: guide seen, privacy terms agreed, a user cached
        Welcome welcome = new Welcome();
        welcome.isShow = true;
        welcome.verson = DeviceUtils.getVersionCode(RuntimeEnvironment.getApplication());
        AppCache.getInstance().setWelcome(welcome);
        AppCache.getInstance().setNewSecretVerson("1");
        // Forgets MainActivity's own start so that the next reads begin with what the splash
        // screen starts.
        started();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(splash::isFinishing);
        // Newest first: the ad was started after MainActivity, so it is read before it.
        Intent ad = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashAdvActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("the ad opens over the main screen", MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, ad.getIntExtra(SplashAdvActivity.TIME, 0));
        assertTrue(ad.getStringExtra(SplashAdvActivity.PATH).endsWith("/files/seed-start.png"));

        ActivityController<SplashAdvActivity> adc = Robolectric.buildActivity(SplashAdvActivity.class, ad).setup();
        SplashAdvActivity adv = adc.get();
        // the countdown's first tick: 3 seconds left
        assertEquals("3", ((TextView) adv.findViewById(R.id.time_TextView)).getText().toString());
        // the picture arrives: today is recorded as shown
        await(() -> Boolean.TRUE.equals(AppCache.getInstance().getSplashAdvShowed().get(TimeUtil.getToday())));
        // Four seconds covers the three-second countdown with one second to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue("closes after its time", adv.isFinishing());
        adc.destroy();
        assertTrue(events.contains("splashadv_finished"));

        // once a day: the same start again opens no ad and only reports it is finished
        events.clear();
        // Clears the first run's starts before the second splash screen is built.
        started();
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(again::isFinishing);
        List<String> screens = started();
        assertTrue(screens.contains(MainActivity.class.getName()));
        assertFalse(screens.contains(SplashAdvActivity.class.getName()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertTrue(events.contains("splashadv_finished"));
    }

    @Test
    public void splashAdRules() {
        MainActivity host = startMain();
        started();
        HomeAdv adv = new HomeAdv();
        adv.picurl = "http://127.0.0.1:1/none.png";
        List<HomeAdv> list = new ArrayList<HomeAdv>();
        list.add(adv);

        // expired, or no display time: no ad
        adv.config = "time=3,endt=2000-01-01 00:00:00";
        // Each rule is checked by changing the one ad, storing the list again and letting
        // SplashAdvUtil decide.
        AppCache.getInstance().setSplashStartAdvList(list);
        SplashAdvUtil.setSplashAdv(host);
        adv.config = "endt=2099-01-01 00:00:00";
        AppCache.getInstance().setSplashStartAdvList(list);
        SplashAdvUtil.setSplashAdv(host);
        // a broken config entry: no ad either
        adv.config = "time=3,endt";
        AppCache.getInstance().setSplashStartAdvList(list);
        SplashAdvUtil.setSplashAdv(host);
        assertFalse(started().contains(SplashAdvActivity.class.getName()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Each of the three rejected configs reports finished once, hence 3.
        assertEquals(3, Collections.frequency(events, "splashadv_finished"));

        // shown on another day: shown again today
        HashMap<String, Boolean> yesterday = new HashMap<String, Boolean>();
        // Only an entry under today's key blocks the ad. An entry for any other date does not.
        yesterday.put("2000-01-01", true);
        AppCache.getInstance().setSplashAdvShowed(yesterday);
        adv.config = "time=5,endt=2099-01-01 00:00:00";
        // The mtgoto=videoteach link is what leads the tap to NewVideoTeachingActivity.
        adv.link = "http://m.apphost.example/x.html?mtgoto=videoteach";
        AppCache.getInstance().setSplashStartAdvList(list);
        SplashAdvUtil.setSplashAdv(host);
        // This also drains the started intents, so the later startedOf sees only what the tap
        // starts.
        Intent ad = startedOf(SplashAdvActivity.class);
        assertEquals(5, ad.getIntExtra(SplashAdvActivity.TIME, 0));

        // a tap on an ad with a link opens the linked screen and closes the ad
        ActivityController<SplashAdvActivity> adc = Robolectric.buildActivity(SplashAdvActivity.class, ad).setup();
        tap(adc.get().findViewById(R.id.pic_ImageView));
        assertNotNull(startedOf(NewVideoTeachingActivity.class));
        assertTrue(adc.get().isFinishing());

        // the login failing underneath stops the countdown: the ad stays
        ActivityController<SplashAdvActivity> second = Robolectric.buildActivity(SplashAdvActivity.class, ad).setup();
        EventBus.getDefault().post("MAIN_LOGIN_FIAL");
        // Ten seconds is twice the configured time of 5, so a running countdown would have closed
        // the ad by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(second.get().isFinishing());
    }

    @Test
    public void homeAdsAfterCheckStepThroughOnCloseAndLiveAdOpensVideoTeaching() {
        JsonObject homeAd = null;
        // If several records are positioned HOME, the last one is the one changed.
        for (JsonObject a : BackOffice.records("homeAdvs")) {
            if ("HOME".equals(a.get("position").getAsString())) {
                homeAd = a;
            }
        }
        BackOffice.set(homeAd, "type", "LIVE");
        try {
            startMain();
            // the two unexpired DEFAULT ads (START, HOME) in one dialog, shown when the first picture arrives
            await(() -> shownDialogWith(R.id.adv_ImageView) != null);
            Dialog dialog = shownDialogWith(R.id.adv_ImageView);
            assertFalse(shadowOf(dialog).isCancelable());
            // the first ad (type 0): close steps to the next
            tap(dialog.findViewById(R.id.close_ImageView));
            assertTrue(dialog.isShowing());
            // the LIVE ad: a tap opens video teaching (auth 901, which the user has)
            tap(dialog.findViewById(R.id.adv_ImageView));
            assertFalse(dialog.isShowing());
            assertNotNull("video teaching opened", startedOf(NewVideoTeachingActivity.class));
        } finally {
            // The records outlive this test within the class, so the seeded type is put back even
            // when an assertion fails.
            BackOffice.set(homeAd, "type", "0");
        }
    }

    @Test
    public void newerVersionShowsUpdateDialogThreeSecondsAfterMainAndForceDownloadsAtOnce() {
        JsonObject version = BackOffice.config("appVersion");
        BackOffice.set(version, "verCode", 2);
        BackOffice.set(version, "ver", "2.0");
        BackOffice.set(version, "content", "修复了若干问题");
        try {
            startMain();
            // MainActivity's update check is delayed, and advancing the main looper three seconds
            // lets it start.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            await(() -> shownDialogWith(R.id.update_now_TextView) != null);
            Dialog dialog = shownDialogWith(R.id.update_now_TextView);
            assertTrue(((TextView) dialog.findViewById(R.id.update_title_TextView)).getText().toString().endsWith("2.0正式上线"));
            assertEquals("修复了若干问题", ((TextView) dialog.findViewById(R.id.msg_TextView)).getText().toString());
            assertFalse(shadowOf(dialog).isCancelable());
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.bottom_LinearLayout).getVisibility());
            // The cancel button closes an update that is not forced.
            tap(dialog.findViewById(R.id.update_cancale_TextView));
            assertFalse(dialog.isShowing());

            // force = 1: the download starts at once, without the buttons
            BackOffice.set(version, "force", 1);
            BackOffice.set(version, "url", "http://127.0.0.1:1/app-2.0.apk");
            // Asks again directly instead of waiting for MainActivity's delayed check, which has
            // already run.
            new CheckAppUpdateUtil(main.get()).checkAppUpdate(true);
            await(() -> shownDialogWith(R.id.update_now_TextView) != null);
            Dialog forced = shownDialogWith(R.id.update_now_TextView);
            assertEquals(View.GONE, forced.findViewById(R.id.bottom_LinearLayout).getVisibility());
            assertEquals(View.VISIBLE, forced.findViewById(R.id.progressBar_RelativeLayout).getVisibility());
        } finally {
            // Back to the seeded values: the same-version test needs verCode 1 to equal the
            // installed versionCode of 1.
            BackOffice.set(version, "verCode", 1);
            BackOffice.set(version, "ver", "1.0");
            BackOffice.set(version, "force", 0);
            BackOffice.set(version, "url", "");
            BackOffice.set(version, "content", "当前已是最新版本");
        }
    }

    @Test
    public void sameVersionShowsNoDialogAndSettingsCheckSaysLatest() {
        startMain();
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // The installed code equals the seeded verCode of 1, so there is nothing newer to offer.
        assertEquals(1, info.versionCode);
        new CheckAppUpdateUtil(main.get()).checkAppUpdate(false);
        await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // MainActivity's own delayed check runs and its answer comes in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Waits until no HTTP call is in flight. Otherwise a missing dialog could mean only that
        // the answer has not come yet.
        await(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        assertNull(shownDialogWith(R.id.update_now_TextView));
    }
}
