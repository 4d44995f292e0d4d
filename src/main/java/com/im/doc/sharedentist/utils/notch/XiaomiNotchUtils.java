package com.im.doc.sharedentist.utils.notch;

import android.app.Activity;
import android.view.Window;

import java.lang.reflect.Method;

/**
 * Notch support of Xiaomi phones before Android 9, through MIUI's system property and window
 * flags; elsewhere it finds no notch and does nothing.
 */
public class XiaomiNotchUtils {

    /** Draw into the notch, in portrait and in landscape. */
    private static final int FLAG_NOTCH = 0x00000100 | 0x00000200 | 0x00000400;

    public static boolean hasNotch(Activity activity) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method getInt = systemProperties.getMethod("getInt", String.class, int.class);
            // A missing property reads as the default 0, which means no notch.
            return (Integer) getInt.invoke(null, "ro.miui.notch", 0) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    public static void setFullScreenWindowLayoutInDisplayCutout(Window window) {
        try {
            // If the method is missing or the window is null, the exception is logged and no flags
            // change.
            Method addExtraFlags = Window.class.getMethod("addExtraFlags", int.class);
            addExtraFlags.invoke(window, FLAG_NOTCH);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
