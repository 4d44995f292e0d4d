package com.im.doc.sharedentist;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.main.MainActivity;
import com.im.doc.sharedentist.main.NewLoginActivity;
import com.im.doc.sharedentist.main.NewLoginActivity2;
import com.im.doc.sharedentist.main.WelcomeActivity;
import com.im.doc.sharedentist.manager.JaxmppManager;
import com.im.doc.sharedentist.my.LessPersonalDataActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.okgo.OkGo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.api.ApiServer;
import telnolor.jaxmpp.core.client.Connector;

/**
 * The host's part for screen tests and the start (the stand-ins and the settings come from
 * AppTestSupport.startServers): an activity manager that brings up the screens the app asks for,
 * the launcher start, a user's login through the app's own login screens, the network coming up.
 */
public final class AppHost {

    private static final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private static ActivityController<? extends Activity> top;
    /** The screens the app asked for and not yet brought up, oldest first. */
    private static final Deque<Intent> asked = new ArrayDeque<>();

    private AppHost() {
    }

    /** Closes the screens and the chat connection a test left behind (the process stays, as on a phone). */
    public static void down() {
        waitFor("the app's requests", () -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        idle();
        JaxmppManager.getInstance().disconnect(true);
        waitFor("the chat connection to close", () -> JaxmppManager.jaxmpp == null);
        if (live(top)) {
            top.pause().stop();
        }
        for (ActivityController<? extends Activity> c : controllers) {
            if (live(c)) {
                c.destroy();
            }
        }
        controllers.clear();
        top = null;
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        asked.clear();
        idle();
    }

    /** Runs what is due on the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Keeps the main thread running, its clock going with real time, until done holds (server answers arrive on other threads). */
    public static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the app run for a while (answers arrive, screens draw). */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor("", () -> System.currentTimeMillis() >= end);
    }

    /** Brings up a screen as the system does on startActivity: the top one pauses, the new one resumes, then the old one stops. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        Class<T> type;
        try {
            type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        ActivityController<? extends Activity> below = live(top) ? top : null;
        if (below != null) {
            below.pause();
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        top = controller;
        if (below != null) {
            below.stop();
        }
        reapFinished();
        return controller.get();
    }

    /** The screens the app asked for with startActivity, oldest first (Robolectric hands them out newest first). */
    private static Deque<Intent> asked() {
        List<Intent> newest = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            newest.add(intent);
        }
        for (int i = newest.size() - 1; i >= 0; i--) {
            asked.add(newest.get(i));
        }
        return asked;
    }

    /** Whether the app has asked for a screen not yet brought up. */
    public static boolean hasNext() {
        return !asked().isEmpty();
    }

    /** The oldest screen the app asked for and not yet brought up, brought up; null when there is none. */
    public static Activity next() {
        reapFinished();
        Intent intent = asked().poll();
        return intent == null ? null : launch(intent);
    }

    /** Waits until the app asks for a screen of this type (passing over others it asks for) and brings it up. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T awaitScreen(Class<T> type) {
        Intent[] found = new Intent[1];
        waitFor(type.getSimpleName(), () -> {
            Deque<Intent> queue = asked();
            while (!queue.isEmpty()) {
                Intent intent = queue.poll();
                if (intent.getComponent().getClassName().equals(type.getName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return (T) launch(found[0]);
    }

    private static boolean live(ActivityController<? extends Activity> c) {
        return c != null && !c.get().isDestroyed();
    }

    /** Screens that finished under the top one are destroyed (they are stopped already). */
    private static void reapFinished() {
        for (ActivityController<? extends Activity> c : controllers) {
            if (c != top && live(c) && c.get().isFinishing()) {
                c.destroy();
            }
        }
    }

    /** Types text into a field of the screen. */
    public static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        field.requestFocus();
        field.setText(text);
        idle();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** NewLoginActivity: the phone number, the agreement ticked, Next; then NewLoginActivity2 once the code is sent. */
    public static NewLoginActivity2 enterPhone(NewLoginActivity login, String phone) {
        type(login, R.id.phone_EditText, phone);
        click(login, R.id.agree_LinearLayout);
        click(login, R.id.next_TextView);
        NewLoginActivity2 two = awaitScreen(NewLoginActivity2.class);
        waitFor("the SMS code", () -> text(two, R.id.captcha_TextView).startsWith("已发送验证码至"));
        return two;
    }

    /** NewLoginActivity2: one digit a box; the last one logs in. */
    public static void enterCode(NewLoginActivity2 two, String code) {
        int[] boxes = {R.id.captcha1_EditText, R.id.captcha2_EditText, R.id.captcha3_EditText, R.id.captcha4_EditText};
        for (int i = 0; i < boxes.length; i++) {
            type(two, boxes[i], code.substring(i, i + 1));
        }
    }

    /** The code the stand-in's SMS gateway sent to this phone. */
    public static String smsCode(String phone) {
        return ApiServer.smsCode(phone);
    }

    /** The launcher starts the app; the privacy terms are agreed and the guide passed when they come up. Returns the screen after them. */
    public static Activity start() {
        Application app = RuntimeEnvironment.getApplication();
        AppTestSupport.pause();
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        while (true) {
            waitFor("the splash to go on", () -> consentDialog() != null || hasNext());
            Dialog consent = consentDialog();
            if (consent != null) {
                consent.findViewById(R.id.tv_ok).performClick();
                idle();
                continue;
            }
            Activity screen = next();
            if (!(screen instanceof WelcomeActivity)) {
                return screen;
            }
            ViewPager pages = screen.findViewById(R.id.guide_vp);
            pages.setCurrentItem(pages.getAdapter().getCount() - 1);
            click(screen, R.id.ib_start);
        }
    }

    private static Dialog consentDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_ok) != null ? dialog : null;
    }

    /** From the launcher, a user without a cached login logs in through NewLoginActivity and NewLoginActivity2 (a new
     *  user fills in the profile form first); returns the MainActivity that follows. */
    public static MainActivity logIn(String phone) {
        NewLoginActivity2 two = enterPhone((NewLoginActivity) start(), phone);
        enterCode(two, smsCode(phone));
        waitFor("the screen after the login", AppHost::hasNext);
        Activity after = next();
        if (after instanceof LessPersonalDataActivity) {
            fillProfile((LessPersonalDataActivity) after, "医生" + phone.substring(7));
            return awaitScreen(MainActivity.class);
        }
        return (MainActivity) after;
    }

    /** LessPersonalDataActivity: an avatar picked, the nickname typed, the city (from the location, else picked), the first
     *  identity and its first keyword, 下一步. */
    public static void fillProfile(LessPersonalDataActivity form, String nickName) {
        click(form, R.id.photo_ImageView);
        Intent picker = asked().pollLast();
        ImageItem photo = new ImageItem();
        photo.path = photoFile().getAbsolutePath();
        ArrayList<ImageItem> chosen = new ArrayList<>();
        chosen.add(photo);
        shadowOf(form).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, chosen));
        type(form, R.id.nickName_EditText, nickName);
        waitFor("the form's requests", () -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        if (text(form, R.id.city_TextView).isEmpty()) {
            waitFor("the city data", () -> org.robolectric.util.ReflectionHelpers.<Boolean>getField(form, "isLoaded"));
            click(form, R.id.city_TextView);
            clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        }
        click(form, R.id.type_TextView);
        Dialog picked = ShadowDialog.getLatestDialog();
        clickText(picked.getWindow().getDecorView(), "确定");
        RecyclerView words = form.findViewById(R.id.keyboard_RecyclerView);
        waitFor("the keywords", () -> words.getChildCount() > 0);
        words.getChildAt(0).findViewById(R.id.word_TextView).performClick();
        idle();
        click(form, R.id.next_TextView);
    }

    private static void clickText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            root.performClick();
            idle();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    /** A small picture in the app's cache, as the album would give. */
    public static File photoFile() {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo-" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    /** What the app's logout does (chat off, the cached user cleared), then the app is closed. */
    public static void logOut() {
        JaxmppManager.getInstance().disconnect(true);
        AppCache.getInstance().setUser(null);
        AppCache.getInstance().clearCache();
        down();
    }

    /** Once MainActivity listens for the network (after its token check), the system tells it the network is up; that starts the chat login. */
    public static void networkUp() {
        Application app = RuntimeEnvironment.getApplication();
        waitFor("MainActivity's token check", () -> {
            for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
                if (w.getIntentFilter().hasAction(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    return true;
                }
            }
            return false;
        });
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    /** A user logs in through the login screens, the network comes up and the chat login is done. */
    public static MainActivity chatIn(String phone) {
        if (JaxmppManager.jaxmpp != null) {
            // A connection an earlier test left open would be reused as this user's.
            JaxmppManager.getInstance().disconnect(true);
            waitFor("the chat connection to close", () -> JaxmppManager.jaxmpp == null);
        }
        MainActivity main = logIn(phone);
        networkUp();
        awaitChat();
        return main;
    }

    /** After networkUp: waits until JaxmppManager's connection is up. */
    public static void awaitChat() {
        waitFor("the chat login", () -> JaxmppManager.jaxmpp != null
                && JaxmppManager.jaxmpp.getConnector().getState() == Connector.State.connected);
    }
}
