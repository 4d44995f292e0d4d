package com.oblevex.mediapicker.util;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUtil {

    /** The path names a file on this device. */
    public static boolean isLocalFile(String path) {
        return !TextUtils.isEmpty(path) && !path.startsWith("http") && new File(path).exists();
    }

    /** Size in bytes of a file on the web, from a HEAD request; 0 when unknown. Runs network I/O. */
    public static long getOnLineFileSize(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            long length = connection.getContentLengthLong();
            return Math.max(length, 0);
        } catch (IOException e) {
            return 0;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
