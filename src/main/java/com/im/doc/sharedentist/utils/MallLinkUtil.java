package com.im.doc.sharedentist.utils;

import android.app.Activity;
import android.text.TextUtils;

/**
 * Opens a mall banner or entry link.
 */
public class MallLinkUtil {

    public static void gotoByLink(Activity activity, String link) {
        // A null or empty link does nothing and never reaches UrlUtil.
        if (TextUtils.isEmpty(link)) {
            return;
        }
        UrlUtil.skipByLink(activity, link);
    }
}
