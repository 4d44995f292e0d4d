package com.im.doc.baselibrary.utils;

import android.app.Activity;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

/**
 * Real screen height against the height apps get, for phones with a navigation bar or a tall
 * (18:9 and up) screen.
 */
public class FullScreenDisplayUtil {

    /** Height of the whole display, navigation bar included. */
    public static int getRealHight(Activity activity) {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(point);
        return point.y;
    }

    /** Height available to the app, without the navigation bar. */
    public static int getNoHasVirtualKey(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /** A screen whose long side is at least twice the short side (18:9 and taller). */
    public static boolean isAllScreenDevice(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        float width = Math.min(point.x, point.y);
        float height = Math.max(point.x, point.y);
        // Comparing the long side to the short side makes the check ignore rotation, and width > 0
        // avoids dividing by zero. A 2160x1080 screen gives 2.0 and counts; 1920x1080 gives 1.78
        // and does not.
        return width > 0 && height / width >= 1.97f;
    }

    /** True when a navigation bar is laid out at the bottom of the decor view. */
    public static boolean isNavigationBarExist(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decorView.getChildCount(); i++) {
            View child = decorView.getChildAt(i);
            // A visible navigationBarBackground child settles it. Otherwise any gap between real
            // and usable height is taken as a navigation bar.
            if (child.getId() == android.R.id.navigationBarBackground && child.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return getRealHight(activity) > getNoHasVirtualKey(activity);
    }
}
