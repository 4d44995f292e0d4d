package com.im.doc.baselibrary.utils;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

public class ImageUtil {

    /** {width, height} of a local image file, read from its header; {0, 0} when unreadable. */
    public static int[] getImageWidthHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (!TextUtils.isEmpty(path)) {
            BitmapFactory.decodeFile(path, options);
        }
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    /** A path on the device's shared storage. */
    public static boolean isLocalImg(String path) {
        return !TextUtils.isEmpty(path) && path.contains("/storage/emulated/");
    }

    public static boolean isNetImg(String path) {
        return !TextUtils.isEmpty(path) && path.startsWith("http");
    }
}
