package com.im.doc.sharedentist;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.sharedentist.app.AppApplication;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.LonginResponseData;
import com.im.doc.sharedentist.bean.User;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import stub.api.ApiServer;
import stub.chat.ChatServer;

/** Shared test set-up: the backend and chat stand-ins on this machine, a logged-in user, waiting for answers. */
public final class AppTestSupport {
    private static int apiPort;
    private static int chatPort;

    private AppTestSupport() {
    }

    /** Starts both stand-ins once and points the app's fixed addresses (the two settings) at them; call it in
     *  {@code @BeforeClass}: AppApplication reads the settings when it is created, before {@code @Before}. */
    public static synchronized void startServers() {
        try {
            if (apiPort == 0) {
                apiPort = ApiServer.start(0);
                chatPort = ChatServer.start(0);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty(AppApplication.HOST_PROPERTY, "127.0.0.1:" + apiPort);
        System.setProperty("sharedentist.chat", "127.0.0.1:" + chatPort);
    }

    /** Logs a user in as NewLoginActivity2 does: the SMS code from the stand-in's gateway, /newlogin, the user cached. */
    public static User login(String phone) {
        startServers();
        pause();
        try {
            OkHttpClient client = new OkHttpClient.Builder().readTimeout(10, TimeUnit.SECONDS).build();
            String base = "http://127.0.0.1:" + apiPort;
            client.newCall(new Request.Builder().url(base + "/captcha")
                    .post(new FormBody.Builder().add("phone", phone).build()).build()).execute().close();
            String json = client.newCall(new Request.Builder().url(base + "/newlogin")
                    .post(new FormBody.Builder().add("did", "test-device").add("phone", phone)
                            .add("code", ApiServer.smsCode(phone)).build()).build()).execute().body().string();
            LzyResponse<LonginResponseData> answer = new Gson().fromJson(json,
                    new TypeToken<LzyResponse<LonginResponseData>>() { }.getType());
            LonginResponseData data = answer.data;
            User user = data.user;
            user.xmppJid = user.uid + "@chat.example";
            user.xmppPassword = data.xmppPassword;
            user.ckey = data.ckey;
            user.skey = data.skey;
            AppCache.getInstance().setUser(user);
            AppCache.getInstance().setAdmUids(data.admUids);
            AppCache.getInstance().setAuthorities(user.authorities);
            return user;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A user's pause before the next tap: the app's tap guard (AntiShakeUtil, keyed by view id, in real time)
     *  forgets the taps before it, including those of earlier tests in this JVM. */
    @SuppressWarnings("unchecked")
    public static void pause() {
        ((java.util.Map<String, Long>) org.robolectric.util.ReflectionHelpers.getStaticField(
                com.im.doc.baselibrary.utils.AntiShakeUtil.class, "map")).clear();
    }

    /** Runs the main looper (where network answers are delivered) until the condition holds, at most about 15 s
     *  of real time (Robolectric's clock is fake: each turn also moves it on by 20 ms). */
    public static void waitFor(BooleanSupplier condition) {
        boolean met = condition.getAsBoolean();
        for (int turn = 0; !met && turn < 750; turn++) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(20);
            try {
                new CountDownLatch(1).await(20, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            met = condition.getAsBoolean();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out waiting", met);
    }

    /** The backend as this user, outside the screens (another party's side of the exchange): a form POST, its answer. */
    public static String post(User user, String path, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder().add("auid", user.uid).add("token", user.token);
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        try (okhttp3.Response answer = new OkHttpClient().newCall(new Request.Builder()
                .url("http://" + System.getProperty("sharedentist.host") + path).post(form.build()).build()).execute()) {
            return answer.body().string();
        }
    }
}
