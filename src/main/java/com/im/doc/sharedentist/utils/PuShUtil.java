package com.im.doc.sharedentist.utils;

import android.app.Activity;
import android.util.Log;

import com.im.doc.sharedentist.utils.brand.RomUtil;

/**
 * Registers the phone with its vendor's push service. A vendor service that answers with a
 * token posts PublicEventBusEvent{tag "push_token_change", title vendor, otherData token}.
 */
public class PuShUtil {

    public static void registerPush(Activity activity) {
        String vendor = RomUtil.isEmui() ? "HUAWEI" : RomUtil.isMiui() ? "XIAOMI" : "XG";
        // No vendor push SDK is part of this build, so no registration is made and no token comes back.
        Log.d("PuShUtil", "push vendor " + vendor + ": no push SDK in this build");
    }
}
