// Stand-in for the unserved AppUpdate library: only the members this app calls, written from its callers.
package com.azhon.appupdate.config;

import com.azhon.appupdate.listener.OnDownloadListener;

/**
 * Download options. Only the listener is acted on: the app installs the apk itself from
 * {@link OnDownloadListener#done}, so the notification and toast options are kept but unused.
 */
public class UpdateConfiguration {

    private boolean enableLog;
    private boolean jumpInstallPage;
    private boolean showNotification;
    private boolean showBgdToast;
    private OnDownloadListener onDownloadListener;

    public UpdateConfiguration setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
        return this;
    }

    public UpdateConfiguration setJumpInstallPage(boolean jumpInstallPage) {
        this.jumpInstallPage = jumpInstallPage;
        return this;
    }

    public UpdateConfiguration setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
        return this;
    }

    public UpdateConfiguration setShowBgdToast(boolean showBgdToast) {
        this.showBgdToast = showBgdToast;
        return this;
    }

    public UpdateConfiguration setOnDownloadListener(OnDownloadListener onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
        return this;
    }

    public OnDownloadListener getOnDownloadListener() {
        return onDownloadListener;
    }
}
