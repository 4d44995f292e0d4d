package com.im.doc.baselibrary.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.im.doc.baselibrary.manager.BaseApplication;

/**
 * Toasts shown from anywhere, through the application context.
 */
public class ToastUitl {

    public static void showShort(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void showLong(String message) {
        show(message, Toast.LENGTH_LONG);
    }

    private static void show(String message, int duration) {
        // Null or empty messages show nothing.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // The application context holds no activity. The call must run on a thread with a Looper,
        // normally the main thread.
        Toast.makeText(BaseApplication.getBaseAppContext(), message, duration).show();
    }
}
