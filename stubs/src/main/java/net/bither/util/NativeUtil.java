// Stand-in for the unserved bither libjpeg compressor: only the members this app calls, written from its callers.
package net.bither.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * JPEG compression with Bitmap.compress.
 */
public class NativeUtil {

    private static final int QUALITY = 80;
    /** Longest side kept when a file is recompressed. */
    private static final int MAX_SIDE = 1920;

    public static void compressBitmap(String srcPath, String outPath) {
        Bitmap bitmap = decode(srcPath, MAX_SIDE);
        if (bitmap == null) {
            return;
        }
        compressBitmap(bitmap, outPath);
        bitmap.recycle();
    }

    public static void compressBitmap(Bitmap bitmap, String outPath) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(outPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Returns the image re-encoded as JPEG with the quality (and, if needed, the size) lowered
     * until it takes at most {@code maxKb} kilobytes.
     */
    public static Bitmap compressBitmapBySize(String path, int maxKb) {
        Bitmap bitmap = decode(path, MAX_SIDE);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxKb * 1024) {
            out.reset();
            if (quality > 10) {
                quality -= 10;
            } else {
                Bitmap smaller = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 2),
                        Math.max(1, bitmap.getHeight() / 2), true);
                bitmap.recycle();
                bitmap = smaller;
                if (bitmap.getWidth() == 1 || bitmap.getHeight() == 1) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                    break;
                }
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        byte[] bytes = out.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static Bitmap decode(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
