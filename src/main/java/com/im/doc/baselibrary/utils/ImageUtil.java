package com.im.doc.baselibrary.utils;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;

public class ImageUtil {

    /** {width, height} of a local image file, read from its header; {0, 0} when unreadable. */
    public static int[] getImageWidthHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read; no pixels are decoded and decodeFile returns null.
        options.inJustDecodeBounds = true;
        if (!TextUtils.isEmpty(path)) {
            BitmapFactory.decodeFile(path, options);
        }
        // A failed decode leaves -1 in outWidth and outHeight, which is clamped to 0 here.
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    /** A file on the device: a path that is not a net address and exists. */
    public static boolean isLocalImg(String path) {
        return !TextUtils.isEmpty(path) && !isNetImg(path) && new File(path).exists();
    }

    public static boolean isNetImg(String path) {
        // Any text starting with "http" counts, so "https" does too.
        return !TextUtils.isEmpty(path) && path.startsWith("http");
    }
}
