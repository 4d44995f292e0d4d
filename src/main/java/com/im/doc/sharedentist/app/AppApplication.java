package com.im.doc.sharedentist.app;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import cn.ittiger.database.SQLiteDB;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.im.doc.baselibrary.manager.BaseApplication;
import com.lzy.okgo.OkGo;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's Application. onCreate sets up what the app needs before any screen: the activity
 * lifecycle tracker, the crash handler, OkGo and the local database. Third-party SDKs start only in
 * lazyInit, once the user has agreed to the privacy terms.
 */
public class AppApplication extends BaseApplication {

    private static final String TAG = "AppApplication";
    /**
     * The one fixed-address setting: "host:port". When set, every OkGo request to a 203.0.113.x
     * or *.example host goes to this address instead; Glide fetches pictures through OkGo's client.
     */
    public static final String HOST_PROPERTY = "sharedentist.host";
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    private static AppApplication instance;
    private static SQLiteDB tigerDB;
    private boolean lazyInited;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Started first, so activity callbacks are seen from the first screen on.
        new BaseAppLifeCycle().init(this);
        // Its nested Looper.loop() would block Robolectric's main looper (the test thread) for good.
        if (!"robolectric".equals(Build.FINGERPRINT)) {
            GlobalCrashCapture.instance().init(this);
        }
        // OkGo's client is set before Glide is pointed at it, so pictures share its timeouts and
        // the fixed-address interceptor.
        OkGo.getInstance().init(this).setOkHttpClient(buildOkHttpClient());
        Glide.get(this).getRegistry().replace(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(OkGo.getInstance().getOkHttpClient()));
        tigerDB = new SQLiteDB(this, "sharedentist.db");
    }

    public static AppApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static SQLiteDB getTigerDB() {
        return tigerDB;
    }

    /**
     * Starts the SDKs (X5 web core, WeChat). Runs once; called after privacy consent.
     */
    public void lazyInit() {
        // The flag is set before the SDK calls, so a failure in them is not retried on a later
        // call.
        if (lazyInited) {
            return;
        }
        lazyInited = true;
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean isX5) {
                Log.d(TAG, "X5 core loaded: " + isX5);
            }
        });
        IWXAPI api = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID, true);
        api.registerApp(WECHAT_APP_ID);
    }

    private OkHttpClient buildOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS);
        // Read from a Java system property; when it is unset or empty, requests go unchanged.
        String address = System.getProperty(HOST_PROPERTY);
        if (!TextUtils.isEmpty(address)) {
            builder.addInterceptor(new FixedAddressInterceptor(address));
        }
        return builder.build();
    }

    /**
     * Re-points requests for the code's fixed hosts (203.0.113.x, *.example) to one address, over
     * plain http. The original host:port travels in the X-Original-Host header.
     */
    private static class FixedAddressInterceptor implements Interceptor {
        private final String host;
        private final int port;

        FixedAddressInterceptor(String address) {
            // Only the last colon splits: "localhost:8080" gives port 8080, "localhost" gives port
            // 80. A port that is not a number throws NumberFormatException while the client is
            // built.
            int colon = address.lastIndexOf(':');
            this.host = colon < 0 ? address : address.substring(0, colon);
            this.port = colon < 0 ? 80 : Integer.parseInt(address.substring(colon + 1));
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl url = request.url();
            String originalHost = url.host();
            // Requests to any other host go unchanged.
            if (originalHost.startsWith("203.0.113.") || originalHost.endsWith(".example")) {
                // Runs of slashes in the path become one, e.g. //api//list becomes /api/list; the
                // query is kept.
                HttpUrl newUrl = url.newBuilder().scheme("http").host(host).port(port).encodedPath(url.encodedPath().replaceAll("/{2,}", "/")).build();
                request = request.newBuilder()
                        .url(newUrl)
                        .header("X-Original-Host", originalHost + ":" + url.port())
                        .build();
            }
            return chain.proceed(request);
        }
    }
}
