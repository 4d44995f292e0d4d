// Stand-in for OkGo 3 (not served), on OkHttp 3.12. The app's Application sets it up with
// `OkGo.getInstance().init(this).setOkHttpClient(client)`; without a client a plain OkHttpClient is used.
// execute(): onStart on the caller's thread, then the call; conversion runs on OkHttp's threads and
// onCacheSuccess/onSuccess/onError/onFinish are posted to the main looper. A cancelled request delivers nothing.
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.ResponseBody;

public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Running> running = new ArrayList<>();
    private final Map<String, byte[]> memoryCache = new ConcurrentHashMap<>();
    private Application context;
    private OkHttpClient okHttpClient;

    private OkGo() {
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    /** Gives the cache a home under the app's cache dir (FIRST_CACHE_THEN_REQUEST bodies survive a restart). */
    public OkGo init(Application app) {
        this.context = app;
        return this;
    }

    public OkGo setOkHttpClient(OkHttpClient client) {
        this.okHttpClient = client;
        return this;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return okHttpClient;
    }

    /** Cancels every pending request made with this tag; their callbacks are not called. */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        List<Running> hit = new ArrayList<>();
        synchronized (running) {
            for (Running r : running) {
                if (tag.equals(r.tag)) {
                    hit.add(r);
                }
            }
            running.removeAll(hit);
        }
        for (Running r : hit) {
            r.cancel();
        }
    }

    public <T> void execute(Request<T, ? extends Request> request, final Callback<T> callback) {
        callback.onStart(request);
        final Running r = new Running(request.getTag());
        final okhttp3.Request httpRequest;
        try {
            httpRequest = request.generateRequest();
        } catch (RuntimeException e) {
            deliverError(r, callback, e, null);
            return;
        }
        final String cacheKey = request.getCacheMode() == CacheMode.NO_CACHE ? null : request.getCacheKey();
        synchronized (running) {
            running.add(r);
        }
        final OkHttpClient client = getOkHttpClient();
        final byte[] cached = cacheKey == null ? null : readCache(cacheKey);
        if (cached != null) {
            client.dispatcher().executorService().execute(new Runnable() {
                @Override
                public void run() {
                    deliverCache(r, callback, httpRequest, cached);
                    send(r, client, callback, httpRequest, cacheKey);
                }
            });
        } else {
            send(r, client, callback, httpRequest, cacheKey);
        }
    }

    private <T> void deliverCache(final Running r, final Callback<T> callback, okhttp3.Request httpRequest, byte[] body) {
        okhttp3.Response raw = new okhttp3.Response.Builder()
                .request(httpRequest)
                .protocol(Protocol.HTTP_1_1)
                .code(200)
                .message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json; charset=utf-8"), body))
                .build();
        final Response<T> response;
        try {
            response = Response.success(callback.convertResponse(raw), raw);
        } catch (Throwable e) {
            // A stored body that no longer converts is skipped; the network answer follows.
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!r.isCanceled()) {
                    callback.onCacheSuccess(response);
                }
            }
        });
    }

    private <T> void send(final Running r, OkHttpClient client, final Callback<T> callback,
                          okhttp3.Request httpRequest, final String cacheKey) {
        Call call = client.newCall(httpRequest);
        if (!r.setCall(call)) {
            return;
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(r, callback, e, null);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                int code = raw.code();
                if (code == 404 || code >= 500) {
                    raw.close();
                    deliverError(r, callback, new IllegalStateException("HTTP " + code + " " + raw.message()), raw);
                    return;
                }
                byte[] body = null;
                try {
                    if (cacheKey != null && raw.isSuccessful() && raw.body() != null) {
                        body = raw.body().bytes();
                        raw = raw.newBuilder().body(ResponseBody.create(raw.body().contentType(), body)).build();
                    }
                    T result = callback.convertResponse(raw);
                    if (body != null) {
                        writeCache(cacheKey, body);
                    }
                    deliverSuccess(r, callback, Response.success(result, raw));
                } catch (Throwable e) {
                    deliverError(r, callback, e, raw);
                }
            }
        });
    }

    private <T> void deliverSuccess(final Running r, final Callback<T> callback, final Response<T> response) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (r.finish()) {
                    callback.onSuccess(response);
                    callback.onFinish();
                }
            }
        });
    }

    private <T> void deliverError(final Running r, final Callback<T> callback, Throwable e, okhttp3.Response raw) {
        final Response<T> response = Response.error(e, raw);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (r.finish()) {
                    callback.onError(response);
                    callback.onFinish();
                }
            }
        });
    }

    // ---- FIRST_CACHE_THEN_REQUEST store: files under the app cache dir once init() was called, else memory ----

    private File cacheFile(String key) {
        if (context == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            File dir = new File(context.getCacheDir(), "okgo");
            return new File(dir, String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] readCache(String key) {
        File file = cacheFile(key);
        if (file == null) {
            return memoryCache.get(key);
        }
        try {
            return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        } catch (IOException e) {
            return null;
        }
    }

    private void writeCache(String key, byte[] body) {
        File file = cacheFile(key);
        if (file == null) {
            memoryCache.put(key, body);
            return;
        }
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(body);
        } catch (IOException e) {
            file.delete();
        }
    }

    /** One executing request: its tag, its OkHttp call once sent, and whether it was cancelled or finished. */
    private final class Running {
        final Object tag;
        private Call call;
        private boolean canceled;
        private boolean done;

        Running(Object tag) {
            this.tag = tag;
        }

        synchronized boolean setCall(Call call) {
            if (canceled) {
                return false;
            }
            this.call = call;
            return true;
        }

        synchronized boolean isCanceled() {
            return canceled;
        }

        void cancel() {
            Call toCancel;
            synchronized (this) {
                canceled = true;
                toCancel = call;
            }
            if (toCancel != null) {
                toCancel.cancel();
            }
        }

        /** True once, for the final delivery, unless cancelled. */
        boolean finish() {
            synchronized (running) {
                running.remove(this);
            }
            synchronized (this) {
                if (canceled || done) {
                    return false;
                }
                done = true;
                return true;
            }
        }
    }
}
