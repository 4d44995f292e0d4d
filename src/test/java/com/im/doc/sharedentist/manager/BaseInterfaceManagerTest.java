package com.im.doc.sharedentist.manager;

import static com.im.doc.sharedentist.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.bean.Listener;
import com.lzy.okgo.OkGo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;

/** The server-call contract the callers rely on: 200 with the data, the server's ret with its msg, -2 offline. */
@RunWith(RobolectricTestRunner.class)
public class BaseInterfaceManagerTest {

    /**
     * Must run before the Application is created, since the Application reads the host setting
     * only once.
     */
    @BeforeClass
    public static void servers() {
        AppTestSupport.startServers();
    }

    private static Object[] captcha(String phone) {
        AtomicReference<Object[]> answer = new AtomicReference<>();
        Context ctx = RuntimeEnvironment.getApplication();
        BaseInterfaceManager.getCaptcha(ctx, phone, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer status, String text) {
                // The status and the text are stored together, so one null check covers both.
                answer.set(new Object[]{status, text});
            }
        });
        waitFor(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void successRefusalAndNetworkErrorReachTheListener() {
        assertEquals(200, captcha("13700137000")[0]);

        // A malformed number gets the server's refusal: its ret of 1 and its message, passed
        // through unchanged.
        Object[] refused = captcha("123");
        assertEquals(1, refused[0]);
        assertEquals("请输入正确的手机号码", refused[1]);

        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        // Every request is sent to loopback port 1, where the connection is expected to fail, so
        // the listener sees the network-error result.
        OkGo.getInstance().setOkHttpClient(client.newBuilder().addInterceptor(chain -> chain.proceed(chain.request()
                .newBuilder().url(chain.request().url().newBuilder().host("127.0.0.1").port(1).build()).build())).build());
        try {
            Object[] offline = captcha("13700137001");
            assertEquals(-2, offline[0]);
            assertEquals("网络繁忙，请稍后再试", offline[1]);
        } finally {
            // OkGo is shared by everything in the process, so the real client is put back even
            // when an assertion fails.
            OkGo.getInstance().setOkHttpClient(client);
        }
    }
}
