package com.im.doc.baselibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

/**
 * Screen sizes and unit conversions. Layout sizes in "mm" are design units of a 360-wide
 * screen: on a 1080 px wide screen 1 mm is 3 px.
 */
public class DisplayUtil {

    private static final float DESIGN_WIDTH = 360f;

    public static int mm2px(Context context, float mm) {
        // The + 0.5f rounds to the nearest pixel: 10 mm on a 1080 px wide screen is 30 px.
        return (int) (mm * getScreenWidth(context) / DESIGN_WIDTH + 0.5f);
    }

    public static int dip2px(float dp) {
        // Uses the system density, so no context is needed.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics leaves out the navigation bar, so this is the usable height, not the real
        // one.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /** Pixels per dp. */
    public static float getScale(Activity activity) {
        return activity.getResources().getDisplayMetrics().density;
    }

    /** Pads the view's top by the safe-area height and makes it that much taller. */
    public static void setTopPaddingAndHeight(View view, int safeAreaHeight) {
        if (view == null) {
            return;
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + safeAreaHeight,
                view.getPaddingRight(), view.getPaddingBottom());
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only a fixed height grows. MATCH_PARENT and WRAP_CONTENT are negative and are left as
        // they are. Calling this twice adds the safe area twice.
        if (params != null && params.height > 0) {
            params.height += safeAreaHeight;
            view.setLayoutParams(params);
        }
    }

    public static void setSize(View view, int width, int height) {
        // The view must already have layout params; both dimensions are replaced.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    /** The status bar height, or the notch height when a display cutout is taller. */
    public static int getStatusBarHeightWithNotchSize(Activity activity) {
        int statusBarHeight = 0;
        // Looked up by name in the framework resources; if it is not found the height stays 0.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Root insets are null until the decor view is attached, so until then only the status
            // bar height counts.
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            if (cutout != null) {
                statusBarHeight = Math.max(statusBarHeight, cutout.getSafeInsetTop());
            }
        }
        return statusBarHeight;
    }
}
