package com.im.doc.sharedentist;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.main.MainActivity;
import com.im.doc.sharedentist.main.NewLoginActivity;
import com.im.doc.sharedentist.main.NewLoginActivity2;
import com.im.doc.sharedentist.main.WelcomeActivity;
import com.im.doc.sharedentist.my.LessPersonalDataActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The start (README): the app run from its launcher under Robolectric, against the stand-ins. A new
 * user goes from the splash through consent, the guide and the login screens to the main tabs; then
 * the app is closed and opened again, and the cached user goes straight to the main tabs. Each
 * screen is printed as it comes up. Input is typed into the screens' fields.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AppStart {

    private static final String PHONE = "13800138000";
    private static final int[] TABS = {R.id.message_RelativeLayout, R.id.job_RelativeLayout, R.id.mall_RelativeLayout,
            R.id.teaching_RelativeLayout, R.id.my_RelativeLayout};

    @BeforeClass
    public static void servers() {
        AppTestSupport.startServers();
        say("stand-ins up: backend " + System.getProperty("sharedentist.host") + ", chat " + System.getProperty("sharedentist.chat"));
    }

    @Test
    public void start() {
        say("\n######## first run: a new install ########");
        say("(the phone allows the app its location)");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        Activity screen = AppHost.launch(launcher());
        show(screen);
        consent();
        WelcomeActivity guide = next(WelcomeActivity.class);
        ViewPager pages = guide.findViewById(R.id.guide_vp);
        for (int i = 1; i < pages.getAdapter().getCount(); i++) {
            pages.setCurrentItem(i);
            AppHost.idle();
            say("(swipe) guide page " + (i + 1) + " of " + pages.getAdapter().getCount());
        }
        show(guide);
        say("> tap " + AppHost.text(guide, R.id.ib_start));
        AppHost.click(guide, R.id.ib_start);

        NewLoginActivity login = next(NewLoginActivity.class);
        say("> type " + PHONE + ", tick the agreement, tap " + AppHost.text(login, R.id.next_TextView));
        NewLoginActivity2 two = AppHost.enterPhone(login, PHONE);
        show(two);
        String code = AppHost.smsCode(PHONE);
        say("> the stand-in's SMS log has code " + code + "; type it, one digit a box");
        AppHost.enterCode(two, code);
        LessPersonalDataActivity form = next(LessPersonalDataActivity.class);
        say("> pick an avatar, type a nickname, pick the city, the first identity and its keyword, tap 下一步");
        AppHost.fillProfile(form, "王医生");
        show(form);
        mainTabs(next(MainActivity.class));
        assertTrue(AppCache.getInstance().getUser() != null);

        say("\n######## the app is closed ########");
        AppHost.down();

        say("\n######## second run: the cached user ########");
        show(AppHost.launch(launcher()));
        mainTabs(next(MainActivity.class));
        AppHost.down();
        say("\n######## end ########");
    }

    private static Intent launcher() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** The privacy dialog, when the splash shows it: printed, then 同意. */
    private void consent() {
        AppHost.waitFor("the splash to go on", () -> ShadowDialog.getLatestDialog() != null || AppHost.hasNext());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View root = dialog.getWindow().getDecorView();
            show("dialog", root);
            TextView ok = root.findViewById(R.id.tv_ok);
            say("> tap " + ok.getText());
            ok.performClick();
            AppHost.idle();
        }
    }

    /** Brings up the screens the app asks for, printing each, until one of the given type. */
    private <T extends Activity> T next(Class<T> type) {
        while (true) {
            AppHost.waitFor("a screen", AppHost::hasNext);
            Activity a = AppHost.next();
            settle();
            if (a instanceof MainActivity) {
                say("== MainActivity (its tabs follow) ==");
            } else {
                show(a);
            }
            if (type.isInstance(a)) {
                return type.cast(a);
            }
        }
    }

    /** The main screen once /check has answered; then each of the five tabs. */
    private void mainTabs(MainActivity main) {
        say("(the network is up)");
        AppHost.networkUp();
        AppHost.awaitChat();
        settle();
        // Screens the app opened over the main one (the splash ad).
        Activity over;
        while ((over = AppHost.next()) != null) {
            show(over);
            AppHost.settle(4000);
        }
        settle();
        ViewPager pager = main.findViewById(R.id.viewPager);
        for (int i = 0; i < TABS.length; i++) {
            say("> tap the tab " + main.getResources().getResourceEntryName(TABS[i]));
            AppHost.click(main, TABS[i]);
            settle();
            Fragment tab = main.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + pager.getCurrentItem());
            show("MainActivity tab " + i + " (" + (tab == null ? "?" : tab.getClass().getSimpleName()) + ")",
                    tab == null || tab.getView() == null ? main.getWindow().getDecorView() : tab.getView());
        }
    }

    private static void settle() {
        AppHost.settle(1500);
    }

    private static void show(Activity a) {
        show(a.getClass().getSimpleName(), a.getWindow().getDecorView());
    }

    /** Prints the visible texts of a screen, list rows one a line. */
    private static void show(String name, View root) {
        say("== " + name + " ==");
        List<String> texts = new ArrayList<>();
        collect(root, texts, "  ");
        for (String t : texts) {
            say(t);
        }
    }

    private static void collect(View v, List<String> out, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof RecyclerView || v instanceof AbsListView) {
            ViewGroup list = (ViewGroup) v;
            int items = v instanceof RecyclerView ? ((RecyclerView) v).getAdapter().getItemCount() : ((AbsListView) v).getCount();
            out.add(indent + "list (" + items + " items, " + list.getChildCount() + " on screen):");
            for (int i = 0; i < list.getChildCount(); i++) {
                List<String> row = new ArrayList<>();
                collect(list.getChildAt(i), row, "");
                out.add(indent + "  - " + String.join(" | ", row));
            }
            return;
        }
        if (v instanceof com.tencent.smtt.sdk.WebView) {
            out.add(indent + "web page: " + ((com.tencent.smtt.sdk.WebView) v).getUrl());
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String s = t.getText().toString().trim();
            if (s.isEmpty() && v instanceof EditText && t.getHint() != null) {
                s = "[" + t.getHint() + "]";
            }
            if (!s.isEmpty()) {
                out.add(indent + s.replace('\n', ' '));
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out, indent);
            }
        }
    }

    private static void say(String s) {
        System.out.println(s);
    }
}
