// Stand-in for the unserved AppUpdate library: only the members this app calls, written from its callers.
package com.azhon.appupdate.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.listener.OnDownloadListener;
import com.azhon.appupdate.utils.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the apk over HTTP into the app's cache folder and reports progress to the
 * configuration's listener.
 */
public class DownloadManager {

    private static DownloadManager manager;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String apkName;
    private String apkUrl;
    /**
     * Stored but unused: this stub shows no notification, unlike the library, whose download
     * notification uses this icon.
     */
    private int smallIcon;
    private boolean showNewerToast;
    private UpdateConfiguration configuration = new UpdateConfiguration();
    private boolean downloading;

    private DownloadManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Constant.AUTHORITIES = this.context.getPackageName() + ".fileProvider";
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (manager == null) {
            manager = new DownloadManager(context);
        }
        return manager;
    }

    public DownloadManager setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public DownloadManager setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public DownloadManager setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    public DownloadManager setShowNewerToast(boolean showNewerToast) {
        this.showNewerToast = showNewerToast;
        return this;
    }

    public DownloadManager setConfiguration(UpdateConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    /**
     * Starts the download on a background thread; ignored while one is running.
     */
    public synchronized void download() {
        if (downloading) {
            return;
        }
        downloading = true;
        final OnDownloadListener listener = configuration.getOnDownloadListener();
        final String url = apkUrl;
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        final File apk = new File(dir, apkName);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.start();
                }
            }
        });
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(url, apk, listener);
                    finished();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.done(apk);
                            }
                        }
                    });
                } catch (final Exception e) {
                    finished();
                    apk.delete();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.error(e);
                            }
                        }
                    });
                }
            }
        }, "AppUpdateDownload");
        thread.setDaemon(true);
        thread.start();
    }

    private void fetch(String url, File apk, final OnDownloadListener listener) throws IOException {
        Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            ResponseBody body = response.body();
            final int max = (int) body.contentLength();
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(apk);
            try {
                byte[] buffer = new byte[8192];
                int total = 0;
                int lastPercent = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    total += read;
                    int percent = max > 0 ? (int) (100L * total / max) : -1;
                    if (percent != lastPercent || max <= 0) {
                        lastPercent = percent;
                        final int progress = total;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.downloading(max, progress);
                                }
                            }
                        });
                    }
                }
            } finally {
                out.close();
            }
        } finally {
            response.close();
        }
    }

    private synchronized void finished() {
        downloading = false;
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
