/*
 * Catches uncaught throwables by two routes and turns each into a crash report. The instance is
 * installed as the default uncaught exception handler, and it also posts a runnable to the main
 * looper that re-runs Looper.loop() inside a try/catch, so a throwable raised while the main
 * thread dispatches a message is caught and the loop restarted instead of the thread dying. Both
 * routes call handleException, which starts a worker thread that fills the shared infos map with
 * package version and Build fields, then writes them with the stack traces to external storage and
 * posts the throwable to CrashReport. init must run with the Application before any crash, since
 * both report steps read context.
 */
package com.im.doc.sharedentist.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.sharedentist.bean.User;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class GlobalCrashCapture implements Thread.UncaughtExceptionHandler {
    /**
     * Lazily created singleton; instance() builds it on the first call and returns the same object
     * afterwards.
     */
    private static GlobalCrashCapture instance;
    private Application context;
    /**
     * Only read by the loop in looperException and starts true, so that loop re-enters
     * Looper.loop() after every caught throwable.
     */
    private boolean running = true;

    private GlobalCrashCapture() {
    }

    public void init(Application appContext) {
        // context is stored before either handler is installed because handleException passes it
        // to collectDeviceInfo and CrashReport.
        this.context = appContext;
        looperException();
        Thread.setDefaultUncaughtExceptionHandler(this);

    }

    public static GlobalCrashCapture instance() {
        if (instance == null) {
            instance = new GlobalCrashCapture();
        }
        return instance;
    }


    /**
     * 循环Looper 捕获异常
     */
    private void looperException() {

        // The posted runnable runs inside the main thread's own loop, and calling Looper.loop()
        // there nests a loop that dispatches all later messages, so their exceptions land in this
        // catch.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    try {
                        Looper.loop();
                    } catch (Throwable e) {
                        handleException(e);
                    }
                }
            }
        });
    }

    /**
     * 处理系统抛给主线程异常
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Reached for throwables that end any thread, including main-thread ones that escape the
        // nested loop in looperException.
        handleException(e);
    }


    /**
     * Shared between collectDeviceInfo, which fills it, and saveCrashInfo2File, which reads it;
     * entries are replaced by key, so repeated crashes overwrite values rather than adding rows.
     */
    private Map<String, String> infos = new HashMap<String, String>();

    /**
     * 处理系统抛出的异常
     *
     * @param ex 异常
     */
    private void handleException(Throwable ex) {

            // Prints the trace on the crashing thread before the report work is handed to a
            // separate thread.
            ex.printStackTrace();

            new Thread() {
                @Override
                public void run() {
                    // Looper.prepare gives the worker thread its own message queue, and
                    // Looper.loop below keeps that thread alive after the report is saved.
                    Looper.prepare();
                    // 收集设备信息
                    collectDeviceInfo(context);
                    // 保存错误报告文件
                    saveCrashInfo2File(ex);
                    Looper.loop();
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
    }

    private void handleNotSignException() {

    }

    /**
     * 收集设备参数信息
     */
    public void collectDeviceInfo(Context ctx) {

        // A missing package only logs the NameNotFoundException; Build fields are still collected
        // below. A null versionName is stored as the text "null", and versionCode becomes a
        // string, e.g. 42 gives "42".
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);

            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                infos.put("versionName", versionName);
                infos.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reads every declared field of Build by reflection with get(null), keyed by field name,
        // e.g. "MODEL" maps to the device model; a field that throws, such as one with a null
        // value failing at toString, is logged through SysLogBiz and skipped so the rest are still
        // read.
        Field[] fields = Build.class.getDeclaredFields();

        for (Field field : fields) {
            try {
                field.setAccessible(true);
                infos.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
                SysLogBiz.saveCrashInfoFile(SysLogBiz.getExceptionInfo(e));
            }
        }
    }

    /**
     * 保存错误信息到文件中
     */
    private String saveCrashInfo2File(Throwable e) {

        // Report layout is one key=value line per infos entry, followed by the trace text.
        StringBuffer sb = new StringBuffer();

        for (Map.Entry<String, String> entry : infos.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        // After the main trace, each cause in the chain is printed again as its own full trace.
        Throwable cause = e.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        try {
            String time = TimeUtil.getCurrentTimeStamp();
            String fileName = "crash-" + time + ".txt";
            // The file is written only when external storage is mounted; otherwise no file is
            // created, but the report is still posted and the file name is still returned.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ShareDentist/Log/";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(path + fileName);
                fos.write(sb.toString().getBytes());
                fos.close();
            }
            //发送给开发人员
            User user = AppCache.getInstance().getUser();
            if (user != null) {
                CrashReport.putUserData(context, "userId", user.uid);
                CrashReport.putUserData(context, "userPhone", user.phone);
            }
            CrashReport.postCatchedException(e);

            return fileName;
        } catch (Exception e2) {
            SysLogBiz.saveCrashInfoFile(SysLogBiz.getExceptionInfo(e2));
        }
        return null;
    }

}
