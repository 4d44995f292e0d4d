package com.im.doc.sharedentist.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Helpers for WeChat share requests.
 */
public class WeiXinUtil {

    /** PNG bytes of a bitmap, for a message thumbnail. */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality value.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // The bitmap is recycled only after compress has read it. The caller must not draw it
            // afterwards.
            bmp.recycle();
        }
        return output.toByteArray();
    }

    /** A request id unique to this send: the type followed by the current time. */
    public static String buildTransaction(String type) {
        // A null type gives the time alone rather than "null" followed by the time.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
