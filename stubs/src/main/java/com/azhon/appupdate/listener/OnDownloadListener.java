// Stand-in for the unserved AppUpdate library: only the members this app calls, written from its callers.
package com.azhon.appupdate.listener;

import java.io.File;

/**
 * Download events, all on the main thread.
 */
public interface OnDownloadListener {
    void start();

    /** {@code max} is the file length in bytes (-1 if the server sends none), {@code progress} the bytes so far. */
    void downloading(int max, int progress);

    void done(File apk);

    void cancel();

    void error(Exception e);
}
