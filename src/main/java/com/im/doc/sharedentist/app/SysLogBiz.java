package com.im.doc.sharedentist.app;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes the crash handler's own failures to a daily log file in the app's files (Log/).
 */
public class SysLogBiz {

    private static final String TAG = "SysLogBiz";

    public static String getExceptionInfo(Exception e) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        printWriter.close();
        return writer.toString();
    }

    public static void saveCrashInfoFile(String info) {
        Log.e(TAG, info);
        Context context = AppApplication.getAppContext();
        // Before AppApplication.onCreate there is no context, and only logcat gets the text.
        if (context == null) {
            return;
        }
        // External app files first; internal files when external storage is not available.
        File dir = context.getExternalFilesDir("Log");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "Log");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        Date now = new Date();
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(now);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(now);
        // One file per day, named syslog-yyyy-MM-dd.txt, and each entry starts with its time.
        File file = new File(dir, "syslog-" + day + ".txt");
        FileOutputStream fos = null;
        try {
            // true appends, so all entries of one day go into the same file.
            fos = new FileOutputStream(file, true);
            fos.write((time + "\n" + info + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e(TAG, "write failed", e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
