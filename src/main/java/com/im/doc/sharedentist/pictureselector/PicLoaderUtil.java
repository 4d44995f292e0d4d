/*
 * Reports whether an image load for a context should go ahead. It returns false only when the
 * context is an Activity, or directly wraps one, that is null, finishing or destroyed.
 */
package com.im.doc.sharedentist.pictureselector;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class PicLoaderUtil {
    public static boolean assertValidRequest(Context context) {
        if (context instanceof Activity) {
            return !isDestroy((Activity) context);
        }
        if (context instanceof ContextWrapper) {
            ContextWrapper contextWrapper = (ContextWrapper) context;
            if (contextWrapper.getBaseContext() instanceof Activity) {
                Activity activity = (Activity) contextWrapper.getBaseContext();
                return !isDestroy(activity);
            }
        }
        // Contexts that are not, and do not directly wrap, an Activity are always treated as
        // valid.
        return true;
    }

    private static boolean isDestroy(Activity mActivity) {
        return mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed();
    }
}
