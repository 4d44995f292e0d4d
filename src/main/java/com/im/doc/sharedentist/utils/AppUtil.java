/*
 * Static helpers that answer questions about the running app: its package name, which activity is
 * at the top of the frontmost task, whether the app counts as in the foreground, and whether its
 * notifications are allowed. The two task queries ask ActivityManager.getRunningTasks for at most
 * one task, so they only ever look at the frontmost task. The foreground check asks the system
 * nothing and reads a counter shared with BaseAppLifeCycle.
 */
package com.im.doc.sharedentist.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.im.doc.sharedentist.app.BaseAppLifeCycle;

import java.util.List;

public class AppUtil {
    private static final String TAG = "AppUtil";
    /**
     * 获取包名
     *
     * @param context
     * @return
     */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 获取栈顶Activity
     *
     * @param context
     */
    public static String getTopActivityName(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos != null) {
            // Index 0 is the only entry that can exist, because the request above was limited to
            // one task.
            ComponentName f = runningTaskInfos.get(0).topActivity;
            return f.getClassName();
        } else {
            return null;
        }
    }

    /**
     * 判断app是不是在前台
     *
     * @param context
     * @return
     */
    public static boolean isRunningForeground(Context context) {
        // Any nonzero count of started activities means foreground, so the answer is only as
        // current as BaseAppLifeCycle's updates to that counter.
        return BaseAppLifeCycle.activityStartCount != 0;
    }

    /**
     * 判断栈顶Activity的短类名是否包含指定名称
     *
     * @return
     */
    public static boolean activityIsForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(1);
        for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
            // This is a substring test on the short class name, so a className of "Main" also
            // matches a top activity whose short name is ".MainActivity".
            if (taskInfo.topActivity.getShortClassName().contains(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断通知是否打开
     *
     * @param context
     */
    public static boolean isNotificationEnabled(Context context) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        boolean isOpened = manager.areNotificationsEnabled();
        if (!isOpened) {
            return false;
        }
        return true;
    }
}
