package com.im.doc.sharedentist.utils.notch;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Notch support of Huawei phones before Android 9, through the vendor's own classes; on other
 * phones those classes are missing and nothing happens.
 */
public class HwNotchUtils {

    private static final int FLAG_NOTCH_SUPPORT = 0x00010000;

    public static boolean hasNotch(Activity activity) {
        try {
            // Loaded through the activity's class loader. Where the class is missing, the
            // exception leads to false.
            Class<?> util = activity.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = util.getMethod("hasNotchInScreen");
            // A null result fails on unboxing inside the try, so it also gives false.
            return (Boolean) get.invoke(util);
        } catch (Exception e) {
            return false;
        }
    }

    /** Lets the window draw into the notch area. */
    public static void setFullScreenWindowLayoutInDisplayCutout(Window window) {
        if (window == null) {
            return;
        }
        // The flag is set on the window's current attributes.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        try {
            Class<?> layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor<?> con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsExObj = con.newInstance(layoutParams);
            Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
            method.invoke(layoutParamsExObj, FLAG_NOTCH_SUPPORT);
            // The decor view is laid out again so a window that is already shown picks up the
            // flag.
            window.getWindowManager().updateViewLayout(window.getDecorView(), window.getDecorView().getLayoutParams());
        } catch (Exception e) {
            // On phones without the vendor class this is logged, and the window stays as it was.
            e.printStackTrace();
        }
    }
}
