package com.im.doc.sharedentist.utils.brand;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Which vendor system the phone runs, from its system properties.
 */
public class RomUtil {

    public static boolean isEmui() {
        // Either the property or the manufacturer name is enough, and the name is matched
        // regardless of case.
        return !TextUtils.isEmpty(getProp("ro.build.version.emui")) || "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getProp("ro.miui.ui.version.name")) || "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    static String getProp(String name) {
        try {
            // SystemProperties is reached by reflection. Any failure returns null, which the
            // checks treat like an empty property.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            return (String) get.invoke(null, name);
        } catch (Exception e) {
            return null;
        }
    }
}
